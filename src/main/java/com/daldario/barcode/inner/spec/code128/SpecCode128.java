/*
 * Encodes a message as a Code 128 symbol for the shared BasicSpec pipeline. Input values are
 * range-checked and filtered, turned into codewords by Code128Util, given a weighted modulo-103
 * check codeword, and then expanded into an array of AbstractBar modules using the start,
 * character and stop width tables. translate reads the first codeword as the start character and
 * every later codeword as an index into ENCODE_CHAR, so it expects a sequence that already begins
 * with a start codeword. The human-readable text is built separately from the raw message values.
 */
package com.daldario.barcode.inner.spec.code128;

import com.daldario.barcode.inner.IBarcode;
import com.daldario.barcode.inner.core.AbstractBar;
import com.daldario.barcode.inner.core.PaintableText;
import com.daldario.barcode.inner.message.UserInput;
import com.daldario.barcode.inner.spec.BasicSpec;
import com.daldario.barcode.inner.spec.util.UtilFun;

/**
 * Spec for Code 128.
 */
public class SpecCode128 extends BasicSpec {
	/*
	 * bar and space module widths, 1 ~ 4.
	 */
	private static int BAR_X = 1;

	private static int BAR_2X = 2;

	private static int BAR_3X = 3;

	private static int BAR_4X = 4;

	private static int SPACE_X = 1;

	private static int SPACE_2X = 2;

	private static int SPACE_3X = 3;

	private static int SPACE_4X = 4;
	
	/**
	 * Each start character and each ENCODE_CHAR entry takes exactly this many bar and space
	 * elements, while ENCODE_STOP has seven, which is why calculateBarNumber adds
	 * ENCODE_STOP.length separately.
	 */
	protected static int BAR_PER_CHAR=6;
	/*
	 * Encoding related constant
	 */

	protected static int ENCODE_START_A_ID = 103;

	protected static int ENCODE_START_B_ID = 104;

	protected static int ENCODE_START_C_ID = 105;

	protected static int ENCODE_CONVERT_TO_SET_A_ID = 101;

	protected static int ENCODE_CONVERT_TO_SET_B_ID = 100;

	protected static int ENCODE_CONVERT_TO_SET_C_ID = 99;

	protected static int ENCODE_SHIFT_ID = 98;

	protected static int ENCODE_FNC1 = 102;

	/**
	 * These separator values sit far above the largest ENCODE_CHAR index of 102, so they can never
	 * be confused with a codeword value.
	 */
	protected static int SEPERATOR_FNC1 = 0x1000;

	protected static int SEPERATOR_FNC1_END = 0x1001;
	/*
	 * Encoding bar and space pattern
	 */
	protected static int[] ENCODE_START_A = { BAR_2X, SPACE_X, BAR_X,
			SPACE_4X, BAR_X, SPACE_2X };

	protected static int[] ENCODE_START_B = { BAR_2X, SPACE_X, BAR_X,
			SPACE_2X, BAR_X, SPACE_4X };

	protected static int[] ENCODE_START_C = { BAR_2X, SPACE_X, BAR_X,
			SPACE_2X, BAR_3X, SPACE_2X };

	protected static int[] ENCODE_STOP = { BAR_2X, SPACE_3X, BAR_3X, SPACE_X,
			BAR_X, SPACE_X, BAR_2X };

	/**
	 * Row i holds the six module widths for codeword value i, so every codeword after the start
	 * must lie in 0..102 or the lookup in translate throws ArrayIndexOutOfBoundsException.
	 */
	protected static int[][] ENCODE_CHAR = { { BAR_2X, SPACE_X, BAR_2X,
			SPACE_2X, BAR_2X, SPACE_2X }, // 0
			{ BAR_2X, SPACE_2X, BAR_2X, SPACE_X, BAR_2X, SPACE_2X }, // 1
			{ BAR_2X, SPACE_2X, BAR_2X, SPACE_2X, BAR_2X, SPACE_X }, // 2
			{ BAR_X, SPACE_2X, BAR_X, SPACE_2X, BAR_2X, SPACE_3X }, // 3
			{ BAR_X, SPACE_2X, BAR_X, SPACE_3X, BAR_2X, SPACE_2X }, // 4
			{ BAR_X, SPACE_3X, BAR_X, SPACE_2X, BAR_2X, SPACE_2X }, // 5
			{ BAR_X, SPACE_2X, BAR_2X, SPACE_2X, BAR_X, SPACE_3X }, // 6
			{ BAR_X, SPACE_2X, BAR_2X, SPACE_3X, BAR_X, SPACE_2X }, // 7
			{ BAR_X, SPACE_3X, BAR_2X, SPACE_2X, BAR_X, SPACE_2X }, // 8
			{ BAR_2X, SPACE_2X, BAR_X, SPACE_2X, BAR_X, SPACE_3X }, // 9
			{ BAR_2X, SPACE_2X, BAR_X, SPACE_3X, BAR_X, SPACE_2X }, // 10
			{ BAR_2X, SPACE_3X, BAR_X, SPACE_2X, BAR_X, SPACE_2X }, // 11
			{ BAR_X, SPACE_X, BAR_2X, SPACE_2X, BAR_3X, SPACE_2X }, // 12
			{ BAR_X, SPACE_2X, BAR_2X, SPACE_X, BAR_3X, SPACE_2X }, // 13
			{ BAR_X, SPACE_2X, BAR_2X, SPACE_2X, BAR_3X, SPACE_X }, // 14
			{ BAR_X, SPACE_X, BAR_3X, SPACE_2X, BAR_2X, SPACE_2X }, // 15
			{ BAR_X, SPACE_2X, BAR_3X, SPACE_X, BAR_2X, SPACE_2X }, // 16
			{ BAR_X, SPACE_2X, BAR_3X, SPACE_2X, BAR_2X, SPACE_X }, // 17
			{ BAR_2X, SPACE_2X, BAR_3X, SPACE_2X, BAR_X, SPACE_X }, // 18
			{ BAR_2X, SPACE_2X, BAR_X, SPACE_X, BAR_3X, SPACE_2X }, // 19
			{ BAR_2X, SPACE_2X, BAR_X, SPACE_2X, BAR_3X, SPACE_X }, // 20
			{ BAR_2X, SPACE_X, BAR_3X, SPACE_2X, BAR_X, SPACE_2X }, // 21 
			{ BAR_2X, SPACE_2X, BAR_3X, SPACE_X, BAR_X, SPACE_2X }, // 22
			{ BAR_3X, SPACE_X, BAR_2X, SPACE_X, BAR_3X, SPACE_X }, // 23
			{ BAR_3X, SPACE_X, BAR_X, SPACE_2X, BAR_2X, SPACE_2X }, // 24
			{ BAR_3X, SPACE_2X, BAR_X, SPACE_X, BAR_2X, SPACE_2X }, // 25
			{ BAR_3X, SPACE_2X, BAR_X, SPACE_2X, BAR_2X, SPACE_X }, // 26
			{ BAR_3X, SPACE_X, BAR_2X, SPACE_2X, BAR_X, SPACE_2X }, // 27
			{ BAR_3X, SPACE_2X, BAR_2X, SPACE_X, BAR_X, SPACE_2X }, // 28
			{ BAR_3X, SPACE_2X, BAR_2X, SPACE_2X, BAR_X, SPACE_X }, // 29
			{ BAR_2X, SPACE_X, BAR_2X, SPACE_X, BAR_2X, SPACE_3X }, // 30
			{ BAR_2X, SPACE_X, BAR_2X, SPACE_3X, BAR_2X, SPACE_X }, // 31
			{ BAR_2X, SPACE_3X, BAR_2X, SPACE_X, BAR_2X, SPACE_X }, // 32
			{ BAR_X, SPACE_X, BAR_X, SPACE_3X, BAR_2X, SPACE_3X }, // 33
			{ BAR_X, SPACE_3X, BAR_X, SPACE_X, BAR_2X, SPACE_3X }, // 34
			{ BAR_X, SPACE_3X, BAR_X, SPACE_3X, BAR_2X, SPACE_X }, // 35
			{ BAR_X, SPACE_X, BAR_2X, SPACE_3X, BAR_X, SPACE_3X }, // 36
			{ BAR_X, SPACE_3X, BAR_2X, SPACE_X, BAR_X, SPACE_3X }, // 37
			{ BAR_X, SPACE_3X, BAR_2X, SPACE_3X, BAR_X, SPACE_X }, // 38
			{ BAR_2X, SPACE_X, BAR_X, SPACE_3X, BAR_X, SPACE_3X }, // 39
			{ BAR_2X, SPACE_3X, BAR_X, SPACE_X, BAR_X, SPACE_3X }, // 40
			{ BAR_2X, SPACE_3X, BAR_X, SPACE_3X, BAR_X, SPACE_X }, // 41
			{ BAR_X, SPACE_X, BAR_2X, SPACE_X, BAR_3X, SPACE_3X }, // 42
			{ BAR_X, SPACE_X, BAR_2X, SPACE_3X, BAR_3X, SPACE_X }, // 43
			{ BAR_X, SPACE_3X, BAR_2X, SPACE_X, BAR_3X, SPACE_X }, // 44
			{ BAR_X, SPACE_X, BAR_3X, SPACE_X, BAR_2X, SPACE_3X }, // 45
			{ BAR_X, SPACE_X, BAR_3X, SPACE_3X, BAR_2X, SPACE_X }, // 46
			{ BAR_X, SPACE_3X, BAR_3X, SPACE_X, BAR_2X, SPACE_X }, // 47
			{ BAR_3X, SPACE_X, BAR_3X, SPACE_X, BAR_2X, SPACE_X }, // 48
			{ BAR_2X, SPACE_X, BAR_X, SPACE_3X, BAR_3X, SPACE_X }, // 49
			{ BAR_2X, SPACE_3X, BAR_X, SPACE_X, BAR_3X, SPACE_X }, // 50
			{ BAR_2X, SPACE_X, BAR_3X, SPACE_X, BAR_X, SPACE_3X }, // 51
			{ BAR_2X, SPACE_X, BAR_3X, SPACE_3X, BAR_X, SPACE_X }, // 52
			{ BAR_2X, SPACE_X, BAR_3X, SPACE_X, BAR_3X, SPACE_X }, // 53
			{ BAR_3X, SPACE_X, BAR_X, SPACE_X, BAR_2X, SPACE_3X }, // 54
			{ BAR_3X, SPACE_X, BAR_X, SPACE_3X, BAR_2X, SPACE_X }, // 55
			{ BAR_3X, SPACE_3X, BAR_X, SPACE_X, BAR_2X, SPACE_X }, // 56
			{ BAR_3X, SPACE_X, BAR_2X, SPACE_X, BAR_X, SPACE_3X }, // 57
			{ BAR_3X, SPACE_X, BAR_2X, SPACE_3X, BAR_X, SPACE_X }, // 58
			{ BAR_3X, SPACE_3X, BAR_2X, SPACE_X, BAR_X, SPACE_X }, // 59
			{ BAR_3X, SPACE_X, BAR_4X, SPACE_X, BAR_X, SPACE_X }, // 60
			{ BAR_2X, SPACE_2X, BAR_X, SPACE_4X, BAR_X, SPACE_X }, // 61
			{ BAR_4X, SPACE_3X, BAR_X, SPACE_X, BAR_X, SPACE_X }, // 62
			{ BAR_X, SPACE_X, BAR_X, SPACE_2X, BAR_2X, SPACE_4X }, // 63
			{ BAR_X, SPACE_X, BAR_X, SPACE_4X, BAR_2X, SPACE_2X }, // 64
			{ BAR_X, SPACE_2X, BAR_X, SPACE_X, BAR_2X, SPACE_4X }, // 65
			{ BAR_X, SPACE_2X, BAR_X, SPACE_4X, BAR_2X, SPACE_X }, // 66
			{ BAR_X, SPACE_4X, BAR_X, SPACE_X, BAR_2X, SPACE_2X }, // 67
			{ BAR_X, SPACE_4X, BAR_X, SPACE_2X, BAR_2X, SPACE_X }, // 68
			{ BAR_X, SPACE_X, BAR_2X, SPACE_2X, BAR_X, SPACE_4X }, // 69
			{ BAR_X, SPACE_X, BAR_2X, SPACE_4X, BAR_X, SPACE_2X }, // 70
			{ BAR_X, SPACE_2X, BAR_2X, SPACE_X, BAR_X, SPACE_4X }, // 71
			{ BAR_X, SPACE_2X, BAR_2X, SPACE_4X, BAR_X, SPACE_X }, // 72
			{ BAR_X, SPACE_4X, BAR_2X, SPACE_X, BAR_X, SPACE_2X }, // 73
			{ BAR_X, SPACE_4X, BAR_2X, SPACE_2X, BAR_X, SPACE_X }, // 74
			{ BAR_2X, SPACE_4X, BAR_X, SPACE_2X, BAR_X, SPACE_X }, // 75
			{ BAR_2X, SPACE_2X, BAR_X, SPACE_X, BAR_X, SPACE_4X }, // 76
			{ BAR_4X, SPACE_X, BAR_3X, SPACE_X, BAR_X, SPACE_X }, // 77
			{ BAR_2X, SPACE_4X, BAR_X, SPACE_X, BAR_X, SPACE_2X }, // 78
			{ BAR_X, SPACE_3X, BAR_4X, SPACE_X, BAR_X, SPACE_X }, // 79
			{ BAR_X, SPACE_X, BAR_X, SPACE_2X, BAR_4X, SPACE_2X }, // 80
			{ BAR_X, SPACE_2X, BAR_X, SPACE_X, BAR_4X, SPACE_2X }, // 81
			{ BAR_X, SPACE_2X, BAR_X, SPACE_2X, BAR_4X, SPACE_X }, // 82
			{ BAR_X, SPACE_X, BAR_4X, SPACE_2X, BAR_X, SPACE_2X }, // 83
			{ BAR_X, SPACE_2X, BAR_4X, SPACE_X, BAR_X, SPACE_2X }, // 84
			{ BAR_X, SPACE_2X, BAR_4X, SPACE_2X, BAR_X, SPACE_X }, // 85
			{ BAR_4X, SPACE_X, BAR_X, SPACE_2X, BAR_X, SPACE_2X }, // 86
			{ BAR_4X, SPACE_2X, BAR_X, SPACE_X, BAR_X, SPACE_2X }, // 87
			{ BAR_4X, SPACE_2X, BAR_X, SPACE_2X, BAR_X, SPACE_X }, // 88
			{ BAR_2X, SPACE_X, BAR_2X, SPACE_X, BAR_4X, SPACE_X }, // 89
			{ BAR_2X, SPACE_X, BAR_4X, SPACE_X, BAR_2X, SPACE_X }, // 90
			{ BAR_4X, SPACE_X, BAR_2X, SPACE_X, BAR_2X, SPACE_X }, // 91
			{ BAR_X, SPACE_X, BAR_X, SPACE_X, BAR_4X, SPACE_3X }, // 92
			{ BAR_X, SPACE_X, BAR_X, SPACE_3X, BAR_4X, SPACE_X }, // 93
			{ BAR_X, SPACE_3X, BAR_X, SPACE_X, BAR_4X, SPACE_X }, // 94
			{ BAR_X, SPACE_X, BAR_4X, SPACE_X, BAR_X, SPACE_3X }, // 95
			{ BAR_X, SPACE_X, BAR_4X, SPACE_3X, BAR_X, SPACE_X }, // 96
			{ BAR_4X, SPACE_X, BAR_X, SPACE_X, BAR_X, SPACE_3X }, // 97
			{ BAR_4X, SPACE_X, BAR_X, SPACE_3X, BAR_X, SPACE_X }, // 98
			{ BAR_X, SPACE_X, BAR_3X, SPACE_X, BAR_4X, SPACE_X }, // 99
			{ BAR_X, SPACE_X, BAR_4X, SPACE_X, BAR_3X, SPACE_X }, // 100
			{ BAR_3X, SPACE_X, BAR_X, SPACE_X, BAR_4X, SPACE_X }, // 101
			{ BAR_4X, SPACE_X, BAR_X, SPACE_X, BAR_3X, SPACE_X } }; // 102

	/**
	 * Fixes the symbology settings: single-width style off, checksum required, and quiet zone,
	 * bearer bar and HRI optional, with left and right quiet zones and no bearer bar by default.
	 */
	public SpecCode128() {
		type = IBarcode.CODE128;
		typeTwoWidth = false;
		super.featureChecksum = FEATURE_REQUIRED;
		super.featureQuietZone = FEATURE_OPTIONAL;
		super.featureBearerBar = FEATURE_OPTIONAL;
		super.featureHRI = FEATURE_OPTIONAL;
		super.quietZoneType = IBarcode.QUIETZONE_LEFTRIGHT;
		super.bearerBarType = IBarcode.BEARERBAR_NONE;
	}

	@Override
	protected boolean validate(int aCharVal) {
		// Accepts only values 0 to 127 inclusive; any negative value or value of 128 or more is
		// rejected.
		if (aCharVal >= 0 && aCharVal <= 127) {
			return true;
		}
		return false;
	}

	/**
	 * Remove function code chars.
	 */
	@Override
	public int[] validate(int[] srcValSeq) {
		// Delegates to UserInput.filterFunctionCharacter and returns its result as the sequence
		// for later steps.
		return UserInput.filterFunctionCharacter(srcValSeq);
	}

	@Override
	public int[] convertCodeword(UserInput userInput) {
		// Passes the valid message values, fetched with true, to Code128Util along with false, and
		// returns its codewords unchanged; translate later treats element zero as the start
		// codeword.
		return Code128Util.convertCodewordToMinSymbolWidth(userInput
				.getValidMsgValSeq(true), false);
	}

	@Override
	public int[] appendCheckSum(int[] codewordSeq) {
		/*
		 * sum = START_CHAR + 1 * char1 + 2 * char2 + 3 * char3 + ... + n *
		 * charN, modulo 103
		 */
		int sum = codewordSeq[0];
		// Element zero has weight 1 and element i has weight i, so the start codeword and the
		// first data codeword both count once. For example, [104, 33, 34] gives 104 + 33 + 68 =
		// 205, and 205 % 103 = 102. An empty array fails at codewordSeq[0].
		for (int i = 1; i < codewordSeq.length; i++) {
			sum += i * codewordSeq[i];
		}
		// The result always lies in 0..102, so the appended check codeword is a valid ENCODE_CHAR
		// index when translate runs.
		sum = sum % 103;
		return UtilFun.appendChecksum(codewordSeq, sum);
	}

	@Override
	public AbstractBar[] translate(int[] codewordSeq) {
		// allocate virtual bars.
		AbstractBar[] result = new AbstractBar[calculateBarNumber(codewordSeq)];
		for (int i = 0; i < result.length; i++) {
			result[i] = new AbstractBar();
		}
		// pos is the next free slot. Each assignBarValue call returns the index just past what it
		// wrote, which chains the start, data and stop patterns end to end.
		int pos = 0;

		// encode start char first.
		if (codewordSeq[0] == ENCODE_START_A_ID) {
			pos = assignBarValue(result, pos, ENCODE_START_A, false);
		} else if (codewordSeq[0] == ENCODE_START_B_ID) {
			pos = assignBarValue(result, pos, ENCODE_START_B, false);
		} else if (codewordSeq[0] == ENCODE_START_C_ID) {
			pos = assignBarValue(result, pos, ENCODE_START_C, false);
		}
		// encode char for each content
		for (int i = 1; i < codewordSeq.length; i++) {
			// The loop starts at 1 because element zero was already drawn as the start pattern.
			pos = assignBarValue(result, pos, ENCODE_CHAR[codewordSeq[i]],
					false);
		}
		// encode stop char.
		assignBarValue(result, pos, ENCODE_STOP, true);
		return result;
	}

	private int calculateBarNumber(int[] codewordSeq) {
		// With n codewords the total is n * 6 + 7, matching 6 for the start, 6(n-1) for the rest
		// and 7 for the stop.
		return (codewordSeq.length * BAR_PER_CHAR + ENCODE_STOP.length);
	}

	/*
	 * assign values to each bar; even positions are bars, odd are spaces
	 */
	protected int assignBarValue(AbstractBar[] target, int startId, int[] src,
			boolean lastChar) {
		// Copies src into consecutive slots starting at startId and returns startId + src.length.
		// The caller must have allocated enough slots, otherwise an ArrayIndexOutOfBoundsException
		// is thrown.
		int tmpId = startId;
		for (int i = 0; i < src.length; i++) {
			// Parity is taken from the index within src, not within target, so every pattern
			// starts with type 0 wherever it lands.
			if (i % 2 == 0) {
				target[tmpId].setType(0);
			} else {
				target[tmpId].setType(1);
			}
			target[tmpId].setModuleWidth(src[i]);
			// Every element is marked as not an interval.
			target[tmpId].setInterval(false);
			tmpId++;
		}
		return tmpId;
	}

	@Override
	public PaintableText[] convertToHRI(int[] msgSeqVal, boolean hasChecksum) {
		// Always returns a single text item made from the message values, placed textMarginInPixel
		// below the bars; no checksum text is added.
		PaintableText[] result = new PaintableText[1]; // one component used
		result[0] = new PaintableText();
		result[0].textStr = UtilFun.convertToString(msgSeqVal);
		result[0].distanceY = textMarginInPixel;
		return result;
	}
}
