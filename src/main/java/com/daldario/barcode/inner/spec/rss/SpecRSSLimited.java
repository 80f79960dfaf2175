/*
 * Checks thirteen-digit input that starts with 0 or 1 and lays it out as one row of 46 slots that
 * alternate between space and bar: a two-element start pattern, then the element widths from
 * RSSLimitedEncoder, then a two-element stop pattern. No check character is added, and the
 * human-readable text is the message digits as a single line. The compositeSymbol flag is passed
 * to the encoder inside translate, so it must be set before that call.
 */
package com.daldario.barcode.inner.spec.rss;

import com.daldario.barcode.inner.IBarcode;
import com.daldario.barcode.inner.core.AbstractBar;
import com.daldario.barcode.inner.core.PaintableText;
import com.daldario.barcode.inner.message.UserInput;
import com.daldario.barcode.inner.spec.BasicSpec;
import com.daldario.barcode.inner.spec.util.UtilFun;

/**
 * Data of 13 digits which starts with the digit 0 or 1 may be converted into
 * the RSS Limited barcode.
 */
public class SpecRSSLimited extends BasicSpec {
	/**
	 * Covers the whole message; after function characters are removed, validate rejects any other
	 * length.
	 */
	private static final int SYMBOL_LENGTH = 13;
	
	private static int N_BAR = 1;
	private static int N_SPACE = 1;
	/**
	 * Start and stop are each one narrow space followed by one narrow bar, so each fills one even
	 * slot and one odd slot.
	 */
	private static int[] ENCODE_START = {N_SPACE, N_BAR};
	private static int[] ENCODE_STOP = {N_SPACE, N_BAR};	
	
	public SpecRSSLimited() {
		type = IBarcode.RSSLIMITED;
		typeTwoWidth = false;
		featureChecksum = FEATURE_UNSUPPORTED;
		featureQuietZone = FEATURE_OPTIONAL;
		featureBearerBar = FEATURE_UNSUPPORTED;
		featureHRI = FEATURE_OPTIONAL;
		quietZoneType = IBarcode.QUIETZONE_NONE;
		bearerBarType = IBarcode.BEARERBAR_NONE;			
		compositeSymbol = false;
	}
	
	@Override
	protected boolean validate(int aCharVal) {
		if (aCharVal >= '0' && aCharVal <= '9') {
			return true;
		}
		else {
			return false;
		}	
	}
	
	@Override
	public final int[] validate(int[] srcValSeq) {
		srcValSeq = UserInput.filterFunctionCharacter(srcValSeq);
		
		int[] desValSeq = null;
		
		// Accepts exactly 13 values whose first is ASCII '0' or '1'; in every other case the
		// method returns null.
		if (srcValSeq.length == SYMBOL_LENGTH && (srcValSeq[0] == 0x30 || srcValSeq[0] == 0x31)) {
			desValSeq = new int[SYMBOL_LENGTH];
			System.arraycopy(srcValSeq, 0, desValSeq, 0, SYMBOL_LENGTH);
		}

		return desValSeq;		
	}
	
	@Override
	public int[] convertCodeword(UserInput userInput) {
		return userInput.getValidMsgValSeq(true);
	}	
	
	@Override
	public int[] appendCheckSum(int[] codewordSeq) {
		// Returns the same array, so no check character is appended, which matches featureChecksum
		// being unsupported.
		return codewordSeq;
	}	
	
	@Override
	public final AbstractBar[] translate(int[] codewordSeq) {
		// The slot count must equal 2 start widths plus the encoder's widths plus 2 stop widths.
		// Each slot is created here before assignBarValue sets its type and width.
		AbstractBar[] result = new AbstractBar[calculateBarNumber()];
		
		for (int i = 0; i < result.length; i++) {
			result[i] = new AbstractBar();
		}

		int pos = 0;
		// left margin 
		pos = assignBarValue(result, pos, ENCODE_START, false);
	
		// data
		int []elementWidths = RSSLimitedEncoder.getSymbolElementWidths(codewordSeq, compositeSymbol);
		// Parity comes from the absolute slot index, so the data keeps alternating from where the
		// start pattern ended.
		pos = assignBarValue(result, pos, elementWidths, false);
	
		// right margin
		assignBarValue(result, pos, ENCODE_STOP, true);
	
		return result;		
	}
	/**
	 * Fixed at 46 slots whatever the codewords are.
	 */
	private int calculateBarNumber() {
		return 46;
	}
	
	/**
	 * Even slots become spaces (type 1) and odd slots become bars (type 0), so slot 0 is the
	 * start pattern's space. Returns the next free slot.
	 */
	private int assignBarValue(AbstractBar[] target, int startId, int[] src, boolean lastChar) {
		int tmpId = startId;
		for (int i = 0; i < src.length; i++) {
			// 偶数SPACE  奇数BAR
			if ((tmpId%2) == 1) {
				target[tmpId].setType(AbstractBar.TYPE_BAR);
			}
			else {
				target[tmpId].setType(AbstractBar.TYPE_SPACE);
			}
			// Widths are stored as given, in modules.
			target[tmpId].setModuleWidth(src[i]);
			target[tmpId].setInterval(false);
			tmpId++;
		}
		return tmpId;			
	}
	
	// 获取HRI信息
	@Override
	public PaintableText[] convertToHRI(int[] msgSeqVal, boolean hasChecksum) {
		PaintableText[] result = new PaintableText[1];
		result[0] = new PaintableText();

		// Since appendCheckSum returns its input unchanged, the text is the message digits whether
		// or not this branch runs.
		if (hasChecksum && showCheckSumChar == true) {
			msgSeqVal = appendCheckSum(msgSeqVal);
		}
		result[0].textStr = UtilFun.convertToString(msgSeqVal);
		result[0].distanceY = textMarginInPixel;		
		return result;	
	}
	
	/** Whether the symbol is encoded as part of a composite symbol */
	private boolean compositeSymbol;

	/**
	 * @return if this is a composite symbol
	 */
	public boolean getCompositeSymbol() {
		return compositeSymbol;
	}

	/**
	 * @param compositeSymbol
	 */
	public void setCompositeSymbol(boolean compositeSymbol) {
		// Takes effect on the next translate call, where the value is passed to RSSLimitedEncoder.
		this.compositeSymbol = compositeSymbol;
	}	
}
