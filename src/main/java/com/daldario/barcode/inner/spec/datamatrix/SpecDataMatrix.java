/*
 * Holds the Data Matrix symbol settings and turns user input into a grid of dark and light
 * modules. convertCodeword runs DataMatrixEncoder in the chosen data mode to get data codewords.
 * appendCheckSum may enlarge sizeMode, then pads and appends error codewords. translate2D builds
 * the grid from the same sizeMode: it draws each data region's border, then fills data modules
 * from a placement table. The size tables are all indexed by sizeMode, so appendCheckSum must run
 * on the same instance before translate2D, or the grid may not match the codewords.
 */
package com.daldario.barcode.inner.spec.datamatrix;

import com.daldario.barcode.inner.IBarcode;
import com.daldario.barcode.inner.core.AbstractBar;
import com.daldario.barcode.inner.core.PaintableText;
import com.daldario.barcode.inner.message.UserInput;
import com.daldario.barcode.inner.spec.BasicSpec;

/**
 * Per-symbology settings and the codeword-to-module steps for Data Matrix, built on the BasicSpec
 * defaults.
 */
public class SpecDataMatrix extends BasicSpec {

	/**
	 * Values stored in dataMode and copied into the encoder's sysMode; validate also switches on
	 * them.
	 */
	public final static int MODE_AUTO = 0;
	public final static int MODE_ASCII = 1;
	public final static int MODE_C40 = 2;
	public final static int MODE_TEXT = 3;
	public final static int MODE_X12 = 4;
	public final static int MODE_EDIFACT = 5;
	public final static int MODE_BASE256 = 6;
	public final static int MODE_CUSTOMER = 7;
	
	/**
	 * Each format value is the row index used in every size table below, so the tables must keep
	 * this order.
	 */
	public final static int FORMAT_10X10 = 0;
	public final static int FORMAT_12X12 = 1;
	public final static int FORMAT_14X14 = 2;
	public final static int FORMAT_16X16 = 3;
	public final static int FORMAT_18X18 = 4;
	public final static int FORMAT_20X20 = 5;
	public final static int FORMAT_22X22 = 6;
	public final static int FORMAT_24X24 = 7;
	public final static int FORMAT_26X26 = 8;
	public final static int FORMAT_32X32 = 9;
	public final static int FORMAT_36X36 = 10;
	public final static int FORMAT_40X40 = 11;
	public final static int FORMAT_44X44 = 12;
	public final static int FORMAT_48X48 = 13;
	public final static int FORMAT_52X52 = 14;
	public final static int FORMAT_64X64 = 15;
	public final static int FORMAT_72X72 = 16;
	public final static int FORMAT_80X80 = 17;
	public final static int FORMAT_88X88 = 18;
	public final static int FORMAT_96X96 = 19;
	public final static int FORMAT_104X104 = 20;
	public final static int FORMAT_120X120 = 21;
	public final static int FORMAT_132X132 = 22;
	public final static int FORMAT_144X144 = 23;
	/**
	 * Rectangular formats start at index 24, right after the square ones.
	 */
	public final static int FORMAT_8X18 = 24;
	public final static int FORMAT_8X32 = 25;
	public final static int FORMAT_12X26 = 26;
	public final static int FORMAT_12X36 = 27;
	public final static int FORMAT_16X36 = 28;
	public final static int FORMAT_16X48 = 29;
	
    /**
     * Module values used throughout; BAR_X also serves as the module width of 1.
     */
    private static int BAR_X = 1;
    private static int SPACE_X = 0;
    
    /**
     * Square formats fill indices 0 to 23, so an index below this count is square.
     */
    public static int NUM_OF_SQUR_SYMBOL = 24;
    private static int NUM_OF_RECT_SYMBOL = 6;
	
    /**
     * Full symbol rows and columns, border modules included.
     */
    public static int[][] SYMBOL_SIZE = {{10, 10},
    									{12, 12},
    									{14, 14},
    									{16, 16},
    									{18, 18},
    									{20, 20},
    									{22, 22},
    									{24, 24},
    									{26, 26},
    									{32, 32},
    									{36, 36},
    									{40, 40},
    									{44, 44},
    									{48, 48},
    									{52, 52},
    									{64, 64},
    									{72, 72},
    									{80, 80},
    									{88, 88},
    									{96, 96},
    									{104, 104},
    									{120, 120},
    									{132, 132},
    									{144, 144},
    									{8, 18},
    									{8, 32},
    									{12, 26},
    									{12, 36},
    									{16, 36},
    									{16, 48},
	};
    
	/**
	 * Mapping-matrix size, the symbol without each region's two border rows and columns; for
	 * example 32x32 with 2x2 regions gives 32 - 2*2 = 28.
	 */
	private static final int DATA_MATRIX_SIZE[][] = {{8, 8},
  											{10, 10},
  											{12, 12},
  											{14, 14},
  											{16, 16},
  											{18, 18},
  											{20, 20},
  											{22, 22},
  											{24, 24},
  											{28, 28},
  											{32, 32},
  											{36, 36},
  											{40, 40},
  											{44, 44},
  											{48, 48},
  											{56, 56},
  											{64, 64},
  											{72, 72},
  											{80, 80},
  											{88, 88},
  											{96, 96},
  											{108, 108},
  											{120, 120},
  											{132, 132},
  											{6, 16},
  											{6, 28},
  											{10, 24},
  											{10, 32},
  											{14, 32},
  											{14, 44},
	};
	
	/**
	 * Data size of one region; adding 2 gives its framed block, so two 14x14 regions per side fill
	 * 2*(14+2) = 32.
	 */
	public static int[][] DATA_REGION_SIZE = {{8, 8}, 
												{10, 10},
  												{12, 12},
  												{14, 14},
  												{16, 16},
  												{18, 18},
  												{20, 20},
  												{22, 22},
  												{24, 24},
  												{14, 14},
  												{16, 16},
  												{18, 18},
  												{20, 20},
  												{22, 22},
  												{24, 24},
  												{14, 14},
  												{16, 16},
  												{18, 18},
  												{20, 20},
  												{22, 22},
  												{24, 24},
  												{18, 18},
  												{20, 20},
  												{22, 22},
  												{6, 16},
  												{6, 14},
  												{10, 24},
  												{10, 16},
  												{14, 16},
  												{14, 22},
	};
	
	/**
	 * Region counts; square counts are perfect squares laid out root by root, rectangular ones sit
	 * in a single row.
	 */
	public static int[] NUM_OF_DATA_REGION = {1, 1, 1, 1, 1, 1, 1, 1, 1, 
												4, 4, 4, 4, 4, 4, 
												16, 16, 16, 16, 16, 16,
												36, 36, 36, 
												1, 2, 1, 2, 2, 2,
	};
	
	/**
	 * Block count handed to addErrorCodewords for interleaving.
	 */
	private static final int NUM_OF_INTERLEAVED_BLOCK[] = {1, 1, 1, 1, 1, 1, 1, 1, 1, 
													1, 1, 1, 1, 1,
													2, 2, 4, 4, 4, 4,
													6, 6, 8, 10, 
													1, 1, 1, 1, 1, 1,
	};
	
	/**
	 * Each entry equals data plus error codewords at that index, for example 3 + 5 = 8 for 10x10,
	 * which is also 8*8/8 mapping bits.
	 */
	private static int NUM_OF_TOTAL_CODEWORD[] =  {8, 12, 18, 24, 32, 40, 50, 60, 72, 
													98, 128, 162, 200, 242, 288,  
													392,512,648, 800, 968, 1152, 
													1458, 1800, 2178,
													12, 21, 30, 40, 56, 77,
	};
	
	/**
	 * Capacity that appendCheckSum pads up to and checks input length against.
	 */
	private static int NUM_OF_DATA_CODEWORD[] =  {3, 5, 8, 12, 18, 22, 30, 36, 44, 
													62, 86, 114, 144, 174, 204, 
													280, 368, 456, 576, 696, 816,
													1050, 1304, 1558, 
													5, 10, 16, 22, 32, 49,
	};
		
	private static int NUM_OF_ERROR_CODEWORD[] =  {5, 7, 10, 12, 14, 18, 20, 24, 28, 
													36, 42, 48, 56, 68, 84, 
													112, 144, 192, 224, 272, 336, 
													408, 496, 620, 
													7, 11, 14, 18, 24, 28,
	};
	
	/**
	 * Index into the MODE_ constants.
	 */
	public int dataMode;
	/**
	 * Index into the format tables, 0 to 29; appendCheckSum may raise it.
	 */
	public int sizeMode;
	public int eci;
	
	/**
	 * Defaults to ASCII mode and the smallest square symbol; a checksum and a quiet zone are
	 * required, while bearer bars and human-readable text are not supported.
	 */
	public SpecDataMatrix() {
		type = IBarcode.DATAMATRIX;
		defaultBarWidth = 3;
		defaultBarHeight = 3;
		
		featureChecksum = FEATURE_REQUIRED;
		featureQuietZone = FEATURE_REQUIRED;
		featureBearerBar = FEATURE_UNSUPPORTED;
		featureHRI = FEATURE_UNSUPPORTED;
		
		quietZoneType = IBarcode.QUIETZONE_NONE;
		bearerBarType = IBarcode.BEARERBAR_NONE;
		
		dataMode = MODE_ASCII;
		sizeMode = FORMAT_10X10;
		eci = IBarcode.ECI_DEFAULT;
	}
	
	/**
	 * True when the value is allowed in the current dataMode; modes without their own case use the
	 * 0 to 255 range.
	 */
	protected boolean validate(int aCharVal) {
		switch (dataMode)
		{
			case MODE_ASCII:
				if ((aCharVal >= 0) && (aCharVal <= 255)) {
	                return true;
	            }
	            else {
	                return false;
	            }
			case MODE_BASE256:
				if ((aCharVal >= 0) && (aCharVal <= 255)) {
	                return true;
	            }
	            else {
	                return false;
	            }
			case MODE_C40:
				if ((aCharVal >= 0) && (aCharVal <= 255)) {
	                return true;
	            }
	            else {
	                return false;
	            }
			case MODE_TEXT:
				if ((aCharVal >= 0) && (aCharVal <= 255)) {
	                return true;
	            }
	            else {
	                return false;
	            }
			// EDIFACT accepts only values 32 to 94 and X12 only its set below; every other mode accepts
			// 0 to 255.
			case MODE_EDIFACT:
				if ((aCharVal >= 32) && (aCharVal <= 94)) {
	                return true;
	            }
	            else {
	                return false;
	            }
			// X12 accepts digits, upper-case letters, CR, space, '*' and '>'.
			case MODE_X12:
				if (((aCharVal >= 48) && (aCharVal <= 57)) 
						|| ((aCharVal >= 65) && (aCharVal <= 90)) 
						|| (aCharVal == 13)
						|| (aCharVal == 42)
						|| (aCharVal == 62)
						|| (aCharVal == 32)) {
	                return true;
	            }
	            else {
	                return false;
	            }
			default:
				if ((aCharVal >= 0) && (aCharVal <= 255)) {
	                return true;
	            }
	            else {
	                return false;
	            }
		}
	}
	
	/**
	 * Returns the sequence as given, without checking it.
	 */
	public int[] validate(int srcValSeq[]) {
		return srcValSeq;
	}
	
	/*****************************************************************
	 *       encode procedure
	 *****************************************************************/
	public int[] convertCodeword(UserInput userInput)
	{
		// Each call uses a new encoder, so no encoding state carries over between messages.
		DataMatrixEncoder tool = new DataMatrixEncoder();
		tool.sysMode = dataMode;
		tool.processMessage(userInput);
		
		// An empty result gives null, which appendCheckSum also passes on as null.
		if(tool.getLength() == 0) 
			return null;
		
		int[] buf = tool.getValues();
		int[] dataCodewords = new int[tool.getLength()];
		
		// Only the first getLength values are data codewords, so the copy is cut to that length.
		System.arraycopy(buf, 0, dataCodewords, 0, dataCodewords.length);
		
		return dataCodewords;
	}
	
	/*****************************************************************
	 *       generate error code
	 *****************************************************************/
	public final int[] appendCheckSum(int[] codewordSeq)
	{
		if(codewordSeq == null) return null;
		
		// adjust the size if number of data words exceeds
		if(NUM_OF_DATA_CODEWORD[sizeMode] < codewordSeq.length) {
			int i = 0;
			for(i = 0; i < NUM_OF_SQUR_SYMBOL; i++) {
				if(codewordSeq.length <= NUM_OF_DATA_CODEWORD[i]) {
					sizeMode = i;
					break;
				}
			}
			// More codewords than the 144x144 capacity of 1558: a message is printed and null is
			// returned.
			if(i >= NUM_OF_SQUR_SYMBOL) {
				System.out.println("MESSAGE: exceed number of codewords.");
				return null;
			}
		}
			
		DataMatrixUtil dmUtil = new DataMatrixUtil();
		// Pads up to the full data capacity before error codewords are computed over it; for the
		// 14x14 example, 8 data words plus 10 error words make 18.
		codewordSeq = dmUtil.addPadCharacter(codewordSeq, NUM_OF_DATA_CODEWORD[sizeMode]);
		codewordSeq = dmUtil.addErrorCodewords(codewordSeq, NUM_OF_ERROR_CODEWORD[sizeMode], NUM_OF_INTERLEAVED_BLOCK[sizeMode]);
		return codewordSeq;
	}
	
	public AbstractBar[] translate(int[] msgValSeq) {
		return null;
	}
	
	public AbstractBar[][] translate2D(int[] codewords) {
		// Uses sizeMode as left by appendCheckSum, so the codewords must come from that same size.
		int rowCount = SYMBOL_SIZE[sizeMode][0];
		int colCount = SYMBOL_SIZE[sizeMode][1];
		AbstractBar[][] result = new AbstractBar[rowCount][colCount];
		
		// initialize
		for (int i = 0; i < result.length; i++) {
			for (int j = 0; j < result[i].length; j++) {
				result[i][j] = new AbstractBar();
			}
		}
		
		// assign boundary
		int regionRows = 1; 
		int regionCols = 1;
		// A square symbol's regions form a grid with the root of the count on each side; for
		// example 16 regions give 4 by 4.
		if(sizeMode < NUM_OF_SQUR_SYMBOL) {
			regionRows = (int)Math.sqrt(NUM_OF_DATA_REGION[sizeMode]);
			regionCols = regionRows;
		}
		else {
			// Rectangular regions sit side by side in one row, for example two 8x16 blocks across
			// an 8x32 symbol.
			regionCols = NUM_OF_DATA_REGION[sizeMode];
		}
		for(int i = 0; i < regionRows; i++) {
			for(int j = 0; j < regionCols; j++) {
				assignRegionBoundary(result, i, j);
			}
		}
		
		// assign pixel value
		assignRegionValue(result, codewords);
		
		return result;
	}
	
	private void assignRegionBoundary(AbstractBar[][] target, int rowId, int colId) {
		// Each framed block is the region size plus 2; start and stop are its first and last row
		// and column.
		int startRow = rowId*(DATA_REGION_SIZE[sizeMode][0] + 2);
		int startCol = colId*(DATA_REGION_SIZE[sizeMode][1] + 2);
		int stopRow = startRow + (DATA_REGION_SIZE[sizeMode][0] + 2) - 1;
		int stopCol = startCol + (DATA_REGION_SIZE[sizeMode][1] + 2) - 1;
		// The left column is solid and the right column is dark on odd rows; block sizes are even,
		// so absolute parity gives the same pattern in every block.
		for(int i = startRow; i < stopRow; i++) {
			assignBarValue(target[i][startCol], BAR_X);
			int val = (((i%2) != 0)? BAR_X : SPACE_X);
			assignBarValue(target[i][stopCol], val);
		}
		// The top row is dark on even columns and the bottom row is solid.
		for(int i = startCol; i < stopCol; i++) {
			int val = (((i%2) == 0)? BAR_X : SPACE_X);
			assignBarValue(target[startRow][i], val);
			assignBarValue(target[stopRow][i], BAR_X);
		}
	}
	
	private int assignRegionValue(AbstractBar[][] target, int[] src) {
		DataMatrixPlacement dmPlacement = new DataMatrixPlacement();
		// Mapping size divided by 8 is the codeword count, for example 8*8/8 = 8 for 10x10.
		int[][] posTable = dmPlacement.
				GetBytePosMatrix(DATA_MATRIX_SIZE[sizeMode][0], DATA_MATRIX_SIZE[sizeMode][1], 
							DATA_MATRIX_SIZE[sizeMode][0]*DATA_MATRIX_SIZE[sizeMode][1]/8);
		int regionShiftRow = 0, regionShiftCol = 0;
		// regionShiftRow counts the boundary rows passed so far and regionShiftCol the boundary
		// columns in the current row, so subtracting them turns a symbol position into a
		// mapping-matrix position.
		for(int i = 0; i < SYMBOL_SIZE[sizeMode][0]; i++) {
			// Border rows are skipped and counted, so the remaining rows map one to one onto
			// mapping-matrix rows; in a 32x32 symbol row 17 comes after borders 0, 15 and 16,
			// giving mapping row 14.
			if(i%(DATA_REGION_SIZE[sizeMode][0]+2) == 0 
					|| i%(DATA_REGION_SIZE[sizeMode][0]+2) == DATA_REGION_SIZE[sizeMode][0]+1) {
				regionShiftRow++;
				continue;
			}
			else {
				// The column shift restarts on each data row because border columns repeat across
				// every row.
				regionShiftCol = 0;
			}
			for(int j = 0; j < SYMBOL_SIZE[sizeMode][1]; j++) {
				if(j%(DATA_REGION_SIZE[sizeMode][1]+2) == 0 
						|| j%(DATA_REGION_SIZE[sizeMode][1]+2) == DATA_REGION_SIZE[sizeMode][1]+1) {
					regionShiftCol++;
					continue;
				}
				// tens digit is the codeword number (1-based), units digit the bit number;
				// values below 10 are fixed fill modules
				int bitPos = posTable[i-regionShiftRow][j-regionShiftCol];
				int byteNum = (bitPos/10) - 1;
				int val = 0;
				if(byteNum >= 0) {
					// Bit 1 is the most significant bit, for example 23 reads bit 5 of the second
					// codeword: (src[1]>>5)&1.
					int bitNum = 8 - bitPos%10;
					val = (((src[byteNum]>>bitNum)&0x01) != 0)? BAR_X : SPACE_X;
				}
				else {
					// Fixed fill modules are dark for any nonzero value and light for 0.
					val = ((bitPos != 0)? BAR_X : SPACE_X);
				}
				assignBarValue(target[i][j], val);
			}
		}
		// Always 0.
		return 0;
	}
	
	private void assignBarValue(AbstractBar target, int val) {
		// Any value other than BAR_X is a light module.
		if(val == BAR_X) {
			target.setType(AbstractBar.TYPE_BAR);
		}
		else {
			target.setType(AbstractBar.TYPE_SPACE);	
		}
		// Every module gets width 1 with no gap after it.
		target.setModuleWidth(BAR_X);
		target.setInterval(false);
	}
	
	/**
	 * Returns no text, matching the unsupported HRI feature set in the constructor.
	 */
	public PaintableText[] convertToHRI(int[] msgSeqVal, boolean hasChecksum) {
		return null;
	}
}
