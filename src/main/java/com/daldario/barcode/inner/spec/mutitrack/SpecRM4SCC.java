package com.daldario.barcode.inner.spec.mutitrack;

import com.daldario.barcode.inner.IBarcode;
import com.daldario.barcode.inner.core.AbstractBar;
import com.daldario.barcode.inner.core.PaintableText;
import com.daldario.barcode.inner.message.UserInput;
import com.daldario.barcode.inner.spec.BasicSpec;
import com.daldario.barcode.inner.spec.util.UtilFun;

/**
 * Each character draws as four bars of four kinds (full, ascender, descender, tracker), between an
 * ascender start bar and a full stop bar.
 */
public class SpecRM4SCC extends BasicSpec {
    private static int T_BAR = 1;
	private static int A_BAR = 2;
	private static int D_BAR = 3;
	private static int F_BAR = 4;
	private static int N_BAR = 1;
	private static int BAR_PER_CHAR = 4;		//number of bars contained with each character
	/**
	 * This reads as a 6x6 grid in row order. appendCheckSum picks the check character from it by
	 * row and column, so its order must stay the same as ENCODE_CHAR.
	 */
	private static char[] ENCODEABLE_CHAR_SET = {0x30, 0x31, 0x32, 0x33, 0x34, 0x35,
		 										 0x36, 0x37, 0x38, 0x39, 0x41, 0x42,
		 										 0x43, 0x44, 0x45, 0x46, 0x47, 0x48,
		 										 0x49, 0x4A, 0x4B, 0x4C, 0x4D, 0x4E,
		 										 0x4F, 0x50, 0x51, 0x52, 0x53, 0x54,
		 										 0x55, 0x56, 0x57, 0x58, 0x59, 0x5A};

	//the start bar pattern.
	private static int[] ENCODE_START = {A_BAR};

	//the end bar pattern.
	private static int[] ENCODE_STOP = {F_BAR};

	//36chars and their corresponding bar pattern.
	//should be exactly corresponding with ENCODEABLE_CHAR_SET.
	//each char's corresponding pattern should have 4 bars.
	private static int[][] ENCODE_CHAR = {	{T_BAR, T_BAR, F_BAR, F_BAR},		// 0
											{T_BAR, D_BAR, A_BAR, F_BAR},		// 1
											{T_BAR, D_BAR, F_BAR, A_BAR},		// 2
											{D_BAR, T_BAR, A_BAR, F_BAR},		// 3
											{D_BAR, T_BAR, F_BAR, A_BAR},		// 4
											{D_BAR, D_BAR, A_BAR, A_BAR},		// 5
											{T_BAR, A_BAR, D_BAR, F_BAR},		// 6
											{T_BAR, F_BAR, T_BAR, F_BAR},		// 7
											{T_BAR, F_BAR, D_BAR, A_BAR},		// 8
											{D_BAR, A_BAR, T_BAR, F_BAR},		// 9

											{D_BAR, A_BAR, D_BAR, A_BAR},		// A
											{D_BAR, F_BAR, T_BAR, A_BAR},		// B
											{T_BAR, A_BAR, F_BAR, D_BAR},		// C
											{T_BAR, F_BAR, A_BAR, D_BAR},		// D
											{T_BAR, F_BAR, F_BAR, T_BAR},		// E
											{D_BAR, A_BAR, A_BAR, D_BAR},		// F
											{D_BAR, A_BAR, F_BAR, T_BAR},		// G
											{D_BAR, F_BAR, A_BAR, T_BAR},		// H

											{A_BAR, T_BAR, D_BAR, F_BAR},		// I
											{A_BAR, D_BAR, T_BAR, F_BAR},		// J
											{A_BAR, D_BAR, D_BAR, A_BAR},		// K
											{F_BAR, T_BAR, T_BAR, F_BAR},		// L
											{F_BAR, T_BAR, D_BAR, A_BAR},		// M
											{F_BAR, D_BAR, T_BAR, A_BAR},		// N
											{A_BAR, T_BAR, F_BAR, D_BAR},		// O
											{A_BAR, D_BAR, A_BAR, D_BAR},		// P

											{A_BAR, D_BAR, F_BAR, T_BAR},		// Q
											{F_BAR, T_BAR, A_BAR, D_BAR},		// R
											{F_BAR, T_BAR, F_BAR, T_BAR},		// S
											{F_BAR, D_BAR, A_BAR, T_BAR},		// T
											{A_BAR, A_BAR, D_BAR, D_BAR},		// U
											{A_BAR, F_BAR, T_BAR, D_BAR},		// V
											{A_BAR, F_BAR, D_BAR, T_BAR},		// W
											{F_BAR, A_BAR, T_BAR, D_BAR},		// X

											{F_BAR, A_BAR, D_BAR, T_BAR},		// Y
											{F_BAR, F_BAR, T_BAR, T_BAR}		// Z
										  };

	public SpecRM4SCC() {
		type = IBarcode.RM4SCC;
		
		trackFullRatio = 0.333333f;
		ascenderFullRatio = 0.666666f;
		descenderFullRatio = 0.666666f;

		heightWidthRatio = 7.4f;
		intervalWidthRatio = 1.24f;

		featureChecksum = FEATURE_REQUIRED;		//required
		featureQuietZone = FEATURE_OPTIONAL;
		featureBearerBar = FEATURE_UNSUPPORTED;
		featureHRI = FEATURE_OPTIONAL;

		quietZoneType = IBarcode.QUIETZONE_LEFTRIGHT;
		bearerBarType = IBarcode.BEARERBAR_NONE;
	}

	/**
	 * return true if the ascii character is in this spec.
	 */
	protected boolean validate(int aCharVal) {
		if((aCharVal>=0X30 && aCharVal<=0x39) || (aCharVal>=0x41&& aCharVal<=0X5A)) {
			return true;
		}

		return false;
	}

	/**
	 * remove the function character flag from the source value sequence.
	 */
	public final int[] validate(int[] srcValSeq) {
		// Unlike PostNet, no length rule applies here; only function characters are removed.
		return(UserInput.filterFunctionCharacter(srcValSeq));
	}


	/**
	 * Convert the input data to codeword.
	 * override this function for some spec which need special treatment to the original input data.
	 */
	public int[] convertCodeword(UserInput userInput) {
		return(userInput.getValidMsgValSeq(true));
	}


	/**
	 * Append the check bit to code word. Note: If spec need a checksum, override this function.
	 */
	public final int[] appendCheckSum(int[] codewordSeq) {
		// A character at table index k sits at row k/6+1 and column k%6+1 of a 6x6 grid. The
		// column term (k+1)%6 gives 0 for column 6, which leaves the sum unchanged modulo 6.
		int len = (codewordSeq.length);
		int col = 0;
		int row = 0;

		// The sums do not depend on order, so walking from the end gives the same result. Values
		// outside 0-9 and A-Z add nothing.
		for(int i=0; i<len; i++) {
			int val = (codewordSeq[len-1-i]);
			if(val>=0X30&&val<=0X39) {
				col += ((val-0X30+1)%6);
				row += ((val-0X30)/6+1);
			} else if(val>=0X41&&val<=0X5A) {
				col += ((val-0X41+11)%6);
				row += ((val-0X41+10)/6+1);
			}
		}

		col %= 6;
		row %= 6;
		// A total divisible by 6 selects row or column 6 instead of 0. For example, "12" sums to
		// row 2 and column 5, selecting index 10, which is 'A'. An empty sequence gives row 6 and
		// column 6, which is 'Z'.
		col = (col==0)?6:col;
		row = (row==0)?6:row;

		//by adding the check character to the end of the codeword
		int[] desValSeq = new int[codewordSeq.length+1];
		//row and column select the check character
		desValSeq[codewordSeq.length] = ENCODEABLE_CHAR_SET[(row-1)*6+col-1];
		System.arraycopy(codewordSeq, 0, desValSeq, 0, codewordSeq.length);

		return(desValSeq);
	}


	/**
	 * translate the ascii values to decode patterns sequence. The value sequence input
	 * should not contain function characters.
	 */
	public AbstractBar[] translate(int[] codewordSeq) {
		// The bar count is 4 per character plus the start and stop bars. For example, seven
		// characters give 30 bars.
		AbstractBar[] result = new AbstractBar[calculateBarNumber(codewordSeq)];
		for (int i = 0; i < result.length; i++) {
			result[i] = new AbstractBar();
		}

		int pos = 0;
		pos = assignBarValue(result, pos, ENCODE_START, false);

		for(int i=0; i<codewordSeq.length; i++) {
			if(codewordSeq[i]>=0X30 && codewordSeq[i]<=0X39) {
				int val = (codewordSeq[i]-'0');
				pos = assignBarValue(result, pos, ENCODE_CHAR[val], false);
			} else if(codewordSeq[i]>=0X41 && codewordSeq[i]<=0X5A) {
				// Letters follow the ten digits in ENCODE_CHAR, so 'A' maps to index 10 and 'Z' to
				// 35.
				int val = (codewordSeq[i]-'A'+10);
				pos = assignBarValue(result, pos, ENCODE_CHAR[val], false);
			}
		}

		// Only the stop pattern is marked last, so only the final bar has no interval after it.
		assignBarValue(result, pos, ENCODE_STOP, true);
		
		return(result);
	}


	/**
	 * total number of bars: 4 per character plus the start and stop bars. Called by translate only
	 */
	private int calculateBarNumber(int[] msgValSeq) {
		int result = ( ENCODE_START.length + ENCODE_STOP.length );
		result += (	msgValSeq.length * BAR_PER_CHAR );
		return(result);
	}


	/**
	 * assign bars with specified bar pattern. The last character may not have an interval after it.
	 */
	private int assignBarValue(AbstractBar[] target, int startId, int[] src,
							   boolean lastChar) {
		int tmpId = startId;

		for (int i = 0; i < src.length; i++) {
			target[tmpId].setType(0);
			if (src[i] == F_BAR) {
				target[tmpId].setTypeEx(1);		//full height bar
			} else if (src[i] == A_BAR) {
				target[tmpId].setAscender(ascenderFullRatio);	//above the center line
			} else if (src[i] == D_BAR) {
				target[tmpId].setDescender(descenderFullRatio);	//below the center line
			} else {
				target[tmpId].setTracker(trackFullRatio); //update the tracker bar
			}

			target[tmpId].setModuleWidth(N_BAR);
			target[tmpId].setInterval((i<(src.length-1)) || !lastChar);
			tmpId ++;
		}

		return(tmpId);
	}


	/**
	 * The text is the sequence as passed; no check character is added here.
	 */
	public PaintableText[] convertToHRI(int[] msgSeqVal, boolean hasChecksum) {
		PaintableText[] result = new PaintableText[1];
		result[0] = new PaintableText();
		result[0].textStr = UtilFun.convertToString(msgSeqVal);
		result[0].distanceY = textMarginInPixel;

		return(result);
	}
}
