/*
 * Encodes text as a Code 39 barcode. The constructor sets the options this symbology allows, and
 * validate(int) accepts the 43 characters the lookup tables can encode. appendCheckSum adds a
 * modulo-43 check character. translate turns the character sequence into an array of AbstractBar
 * elements: the start pattern, one nine-element pattern per character, then the stop pattern.
 * convertToHRI builds the single human-readable text line shown with the bars, optionally adding
 * the check character and asterisks.
 */
package com.daldario.barcode.inner.spec.code39;

import com.daldario.barcode.inner.IBarcode;
import com.daldario.barcode.inner.core.AbstractBar;
import com.daldario.barcode.inner.core.PaintableText;
import com.daldario.barcode.inner.message.UserInput;
import com.daldario.barcode.inner.spec.BasicSpec;
import com.daldario.barcode.inner.spec.util.UtilFun;

public class SpecCode39 extends BasicSpec {

	/**
	 * Element widths are given in modules: a narrow element is 1 module and a wide element is 2,
	 * for bars and spaces alike.
	 */
	private static int N_BAR = 1, W_BAR = 2;
	private static int N_SPACE = 1, W_SPACE = 2;
	/**
	 * Each encoded character uses nine elements, so calculateBarNumber multiplies the message
	 * length by this value.
	 */
	private static int BAR_PER_CHAR = 9;

	/**
	 * A character's position in this array is both its checksum value and its row in ENCODE_CHAR,
	 * so both arrays must keep the same order and length.
	 */
	private static char ENCODEABLE_CHAR_SET[] = {
			'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C',
			'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
			'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '-', '.', ' ',
			'$', '/', '+', '%' };

	/**
	 * Start and stop patterns hold the same sequence; assignBarValue reads each one like a
	 * character row, with even indexes as bars and odd indexes as spaces.
	 */
	private static int ENCODE_START[] = { N_BAR, W_SPACE, N_BAR, N_SPACE,
			W_BAR, N_SPACE, W_BAR, N_SPACE, N_BAR };
	private static int ENCODE_STOP[] = { N_BAR, W_SPACE, N_BAR, N_SPACE, W_BAR,
			N_SPACE, W_BAR, N_SPACE, N_BAR };
	/**
	 * Row i encodes ENCODEABLE_CHAR_SET[i]. Each row alternates bar and space, starting and ending
	 * with a bar.
	 */
	private static int ENCODE_CHAR[][] = {
			{ N_BAR, N_SPACE, N_BAR, W_SPACE, W_BAR, N_SPACE, W_BAR, N_SPACE,
					N_BAR },
			{ W_BAR, N_SPACE, N_BAR, W_SPACE, N_BAR, N_SPACE, N_BAR, N_SPACE,
					W_BAR },
			{ N_BAR, N_SPACE, W_BAR, W_SPACE, N_BAR, N_SPACE, N_BAR, N_SPACE,
					W_BAR },
			{ W_BAR, N_SPACE, W_BAR, W_SPACE, N_BAR, N_SPACE, N_BAR, N_SPACE,
					N_BAR },
			{ N_BAR, N_SPACE, N_BAR, W_SPACE, W_BAR, N_SPACE, N_BAR, N_SPACE,
					W_BAR },
			{ W_BAR, N_SPACE, N_BAR, W_SPACE, W_BAR, N_SPACE, N_BAR, N_SPACE,
					N_BAR },
			{ N_BAR, N_SPACE, W_BAR, W_SPACE, W_BAR, N_SPACE, N_BAR, N_SPACE,
					N_BAR },
			{ N_BAR, N_SPACE, N_BAR, W_SPACE, N_BAR, N_SPACE, W_BAR, N_SPACE,
					W_BAR },
			{ W_BAR, N_SPACE, N_BAR, W_SPACE, N_BAR, N_SPACE, W_BAR, N_SPACE,
					N_BAR },
			{ N_BAR, N_SPACE, W_BAR, W_SPACE, N_BAR, N_SPACE, W_BAR, N_SPACE,
					N_BAR },
			{ W_BAR, N_SPACE, N_BAR, N_SPACE, N_BAR, W_SPACE, N_BAR, N_SPACE,
					W_BAR },
			{ N_BAR, N_SPACE, W_BAR, N_SPACE, N_BAR, W_SPACE, N_BAR, N_SPACE,
					W_BAR },
			{ W_BAR, N_SPACE, W_BAR, N_SPACE, N_BAR, W_SPACE, N_BAR, N_SPACE,
					N_BAR },
			{ N_BAR, N_SPACE, N_BAR, N_SPACE, W_BAR, W_SPACE, N_BAR, N_SPACE,
					W_BAR },
			{ W_BAR, N_SPACE, N_BAR, N_SPACE, W_BAR, W_SPACE, N_BAR, N_SPACE,
					N_BAR },
			{ N_BAR, N_SPACE, W_BAR, N_SPACE, W_BAR, W_SPACE, N_BAR, N_SPACE,
					N_BAR },
			{ N_BAR, N_SPACE, N_BAR, N_SPACE, N_BAR, W_SPACE, W_BAR, N_SPACE,
					W_BAR },
			{ W_BAR, N_SPACE, N_BAR, N_SPACE, N_BAR, W_SPACE, W_BAR, N_SPACE,
					N_BAR },
			{ N_BAR, N_SPACE, W_BAR, N_SPACE, N_BAR, W_SPACE, W_BAR, N_SPACE,
					N_BAR },
			{ N_BAR, N_SPACE, N_BAR, N_SPACE, W_BAR, W_SPACE, W_BAR, N_SPACE,
					N_BAR },
			{ W_BAR, N_SPACE, N_BAR, N_SPACE, N_BAR, N_SPACE, N_BAR, W_SPACE,
					W_BAR },
			{ N_BAR, N_SPACE, W_BAR, N_SPACE, N_BAR, N_SPACE, N_BAR, W_SPACE,
					W_BAR },
			{ W_BAR, N_SPACE, W_BAR, N_SPACE, N_BAR, N_SPACE, N_BAR, W_SPACE,
					N_BAR },
			{ N_BAR, N_SPACE, N_BAR, N_SPACE, W_BAR, N_SPACE, N_BAR, W_SPACE,
					W_BAR },
			{ W_BAR, N_SPACE, N_BAR, N_SPACE, W_BAR, N_SPACE, N_BAR, W_SPACE,
					N_BAR },
			{ N_BAR, N_SPACE, W_BAR, N_SPACE, W_BAR, N_SPACE, N_BAR, W_SPACE,
					N_BAR },
			{ N_BAR, N_SPACE, N_BAR, N_SPACE, N_BAR, N_SPACE, W_BAR, W_SPACE,
					W_BAR },
			{ W_BAR, N_SPACE, N_BAR, N_SPACE, N_BAR, N_SPACE, W_BAR, W_SPACE,
					N_BAR },
			{ N_BAR, N_SPACE, W_BAR, N_SPACE, N_BAR, N_SPACE, W_BAR, W_SPACE,
					N_BAR },
			{ N_BAR, N_SPACE, N_BAR, N_SPACE, W_BAR, N_SPACE, W_BAR, W_SPACE,
					N_BAR },
			{ W_BAR, W_SPACE, N_BAR, N_SPACE, N_BAR, N_SPACE, N_BAR, N_SPACE,
					W_BAR },
			{ N_BAR, W_SPACE, W_BAR, N_SPACE, N_BAR, N_SPACE, N_BAR, N_SPACE,
					W_BAR },
			{ W_BAR, W_SPACE, W_BAR, N_SPACE, N_BAR, N_SPACE, N_BAR, N_SPACE,
					N_BAR },
			{ N_BAR, W_SPACE, N_BAR, N_SPACE, W_BAR, N_SPACE, N_BAR, N_SPACE,
					W_BAR },
			{ W_BAR, W_SPACE, N_BAR, N_SPACE, W_BAR, N_SPACE, N_BAR, N_SPACE,
					N_BAR },
			{ N_BAR, W_SPACE, W_BAR, N_SPACE, W_BAR, N_SPACE, N_BAR, N_SPACE,
					N_BAR },
			{ N_BAR, W_SPACE, N_BAR, N_SPACE, N_BAR, N_SPACE, W_BAR, N_SPACE,
					W_BAR },
			{ W_BAR, W_SPACE, N_BAR, N_SPACE, N_BAR, N_SPACE, W_BAR, N_SPACE,
					N_BAR },
			{ N_BAR, W_SPACE, W_BAR, N_SPACE, N_BAR, N_SPACE, W_BAR, N_SPACE,
					N_BAR },
			{ N_BAR, W_SPACE, N_BAR, W_SPACE, N_BAR, W_SPACE, N_BAR, N_SPACE,
					N_BAR },
			{ N_BAR, W_SPACE, N_BAR, W_SPACE, N_BAR, N_SPACE, N_BAR, W_SPACE,
					N_BAR },
			{ N_BAR, W_SPACE, N_BAR, N_SPACE, N_BAR, W_SPACE, N_BAR, W_SPACE,
					N_BAR },
			{ N_BAR, N_SPACE, N_BAR, W_SPACE, N_BAR, W_SPACE, N_BAR, W_SPACE,
					N_BAR } };

	public SpecCode39() {
		this.type = IBarcode.CODE39;

		this.wideNarrowRatio = 3F;

		this.featureChecksum = FEATURE_OPTIONAL;
		this.featureQuietZone = FEATURE_OPTIONAL;
		this.featureBearerBar = FEATURE_OPTIONAL;
		this.featureHRI = FEATURE_OPTIONAL;

		this.quietZoneType = IBarcode.QUIETZONE_LEFTRIGHT;
		this.bearerBarType = IBarcode.BEARERBAR_NONE;

	}

	/**
	 * Accepts exactly the codes listed in ENCODEABLE_CHAR_SET; lowercase letters and all other
	 * symbols return false.
	 */
	protected boolean validate(int aCharVal) {
		if ((aCharVal >= 0x30 && aCharVal <= 0x39) // Ascii 0-9
				|| (aCharVal >= 0x41 && aCharVal <= 0x5A) || // Ascii A-Z
				aCharVal == 0x2D || // -
				aCharVal == 0x2E || // .
				aCharVal == 0x20 || // space/ascii 32
				aCharVal == 0x24 || // $
				aCharVal == 0x2F || // /
				aCharVal == 0x2B || // +
				aCharVal == 0x25) // %
			return true;
		return false;
	}

	public int[] validate(int[] srcValSeq) {
		return UserInput.filterFunctionCharacter(srcValSeq);
	}

	public int[] convertCodeword(UserInput userInput) {
		return userInput.getValidMsgValSeq(true);
	}

	/**
	 * Sums each character's index in ENCODEABLE_CHAR_SET and appends the character at index total
	 * % 43. For example, "AB" gives 10 + 11 = 21, so 'L' is appended. The input array is left
	 * unchanged and a new array one element longer is returned.
	 */
	public final int[] appendCheckSum(int[] codewordSeq) {
		int len = codewordSeq.length;

		int total = 0;
		for (int i = 0; i < len; i++) {
			total += getEncodeCharIndex(codewordSeq[i]);
		}

		int[] desValSeq = new int[codewordSeq.length + 1];
		System.arraycopy(codewordSeq, 0, desValSeq, 0, codewordSeq.length);
		desValSeq[codewordSeq.length] = ENCODEABLE_CHAR_SET[(total % 43)];

		return desValSeq;
	}

	/**
	 * The array is sized before filling. For example, two characters give 9 + 9 + 2 * 9 = 36
	 * elements, and the start pattern fills indexes 0 to 8.
	 */
	public AbstractBar[] translate(int[] codewordSeq) {
		AbstractBar[] result = new AbstractBar[calculateBarNumber(codewordSeq)];

		for (int i = 0; i < result.length; i++) {
			result[i] = new AbstractBar();
		}

		int pos = 0;
		pos = assignBarValue(result, pos, ENCODE_START, false);

		for (int i = 0; i < codewordSeq.length; i++) {

			int val = getEncodeCharIndex(codewordSeq[i]);
			if (val < 43)
				pos = assignBarValue(result, pos, ENCODE_CHAR[val], false);

		}

		assignBarValue(result, pos, ENCODE_STOP, true);

		return result;
	}

	/**
	 * Returns -1 when the value is not in the encodable set.
	 */
	private int getEncodeCharIndex(int aCharVal) {
		for (int i = 0; i < ENCODEABLE_CHAR_SET.length; i++) {
			if (aCharVal == ENCODEABLE_CHAR_SET[i]) {
				return i;
			}
		}
		return -1;
	}

	private int calculateBarNumber(int[] msgValSeq) {
		int result = ENCODE_START.length + ENCODE_STOP.length;
		result += msgValSeq.length * BAR_PER_CHAR;
		return result;
	}

	/**
	 * Writes src into target from startId onward and returns the next free index, so calls must
	 * follow the bar order. The interval flag is set only on the final element of a pattern, and
	 * never for the stop pattern, marking the gap that follows each start or character pattern.
	 */
	private int assignBarValue(AbstractBar[] target, int startId, int[] src,
			boolean lastChar) {
		int tmpId = startId;

		for (int i = 0; i < src.length; i++) {
			if (i % 2 == 0) // even number is bar
				target[tmpId].setType(0);
			else
				// odd number is space
				target[tmpId].setType(1);
			target[tmpId].setModuleWidth(src[i]);
			target[tmpId].setInterval(i == src.length - 1 && !lastChar);
			tmpId++;
		}
		return tmpId;
	}

	/**
	 * The check character is shown only when hasChecksum and showCheckSumChar are both true; it is
	 * recomputed here from msgSeqVal rather than taken from the encoded bars.
	 */
	public PaintableText[] convertToHRI(int[] msgSeqVal, boolean hasChecksum) {
		PaintableText[] result = new PaintableText[1];

		int[] tmpMsgSeqVal = null;
		if (hasChecksum && showCheckSumChar)
			tmpMsgSeqVal = appendCheckSum(msgSeqVal);
		else
			tmpMsgSeqVal = msgSeqVal;

		result[0] = new PaintableText();
		// The asterisks only decorate the text; the start and stop bars come from translate
		// regardless of this flag.
		if (showStartStopInText)
			result[0].textStr = '*' + UtilFun.convertToString(tmpMsgSeqVal)
					+ '*';
		else
			result[0].textStr = UtilFun.convertToString(tmpMsgSeqVal);
		result[0].distanceY = textMarginInPixel;

		return result;
	}
}
