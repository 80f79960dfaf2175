package com.daldario.barcode.inner.spec.mutitrack;

import com.daldario.barcode.inner.IBarcode;
import com.daldario.barcode.inner.core.AbstractBar;
import com.daldario.barcode.inner.core.PaintableText;
import com.daldario.barcode.inner.message.UserInput;
import com.daldario.barcode.inner.spec.BasicSpec;
import com.daldario.barcode.inner.spec.util.UtilFun;

/**
 * Each digit draws as five bars, either full height or short descender bars, framed by one full
 * bar at each end.
 */
public class  SpecPostNet extends BasicSpec {
	private static int T_BAR = 1;
	private static int F_BAR = 2;
	private static int N_BAR = 1;
	private static int BAR_PER_CHAR = 5;		//number of bars contained with each character
	private static char[] ENCODEABLE_CHAR_SET = {0x30, 0x31, 0x32, 0x33, 0x34, 0x35,
												 0x36, 0x37, 0x38, 0x39};

	//the start bar pattern.
	private static int[] ENCODE_START = {F_BAR};

	//the end bar pattern.
	private static int[] ENCODE_STOP = {F_BAR};

	//10 characters and their corresponding bar pattern.
	//should be exactly corresponding with ENCODEABLE_CHAR_SET.
	//each char's corresponding pattern should have 5 bars.
	private static int[][] ENCODE_CHAR = {	{F_BAR, F_BAR, T_BAR, T_BAR, T_BAR},
											{T_BAR, T_BAR, T_BAR, F_BAR, F_BAR},
											{T_BAR, T_BAR, F_BAR, T_BAR, F_BAR},
											{T_BAR, T_BAR, F_BAR, F_BAR, T_BAR},
											{T_BAR, F_BAR, T_BAR, T_BAR, F_BAR},
											{T_BAR, F_BAR, T_BAR, F_BAR, T_BAR},
											{T_BAR, F_BAR, F_BAR, T_BAR, T_BAR},
											{F_BAR, T_BAR, T_BAR, T_BAR, F_BAR},
											{F_BAR, T_BAR, T_BAR, F_BAR, T_BAR},
											{F_BAR, T_BAR, F_BAR, T_BAR, T_BAR}};

	public SpecPostNet() {
		type = IBarcode.POSTNET;
		
		intervalWidthRatio = 1.24f;
		descenderFullRatio = 0.4f;

		featureChecksum = FEATURE_REQUIRED;		//required
		featureQuietZone = FEATURE_OPTIONAL;
		featureBearerBar = FEATURE_OPTIONAL;
		featureHRI = FEATURE_OPTIONAL;

		quietZoneType = IBarcode.QUIETZONE_LEFTRIGHT;
		bearerBarType = IBarcode.BEARERBAR_NONE;
	}

	/**
	 * return true if the ascii character  is in this spec.
	 */
	protected boolean validate(int aCharVal) {
		if((aCharVal>=0X30 && aCharVal<=0x39))
			return true;

		return false;
	}

	/**
	 * remove the function character flag and accept only sequences of 5, 9 or 11 characters.
	 * returns null if the length does not match.
	 */
	public final int[] validate(int[] srcValSeq) {
		int desValSeq[] = null;
		// Function characters are removed before the length test, so they never count toward the
		// 5, 9 or 11 characters.
		srcValSeq = UserInput.filterFunctionCharacter(srcValSeq);

		//length condition checking
		if(srcValSeq.length==5 || srcValSeq.length==9 || srcValSeq.length==11) {
			desValSeq = new int[srcValSeq.length];
			System.arraycopy(srcValSeq, 0, desValSeq, 0, srcValSeq.length);
		}

		// A null result means the filtered length was not 5, 9 or 11.
		return (desValSeq);
	}


	/**
	 * Convert the input data to codeword.
	 * override this function for some spec which need special treatment to the original input data.
	 */
	public int[] convertCodeword(UserInput userInput) {
		return(userInput.getValidMsgValSeq(true));		//filter function character
	}


	/**
	 * Append the check bit to code word. Note: If spec need a checksum, override this function.
	 */
	public final int[] appendCheckSum(int[] codewordSeq) {
		int len = (codewordSeq.length);
		int total = 0;
		// Every value is taken as an ASCII digit, so the sum relies on the input having passed
		// validate.
		for(int i=0; i<len; i++)
			total += (codewordSeq[i]-48);

		int[] desValSeq = new int[codewordSeq.length+1];
		System.arraycopy(codewordSeq, 0, desValSeq, 0, codewordSeq.length);
		// The outer %10 maps a sum already divisible by 10 to check digit 0 rather than 10. For
		// example, digits 1,2,3,4,5 sum to 15 and give check digit 5, while digits summing to 20
		// give 0.
		desValSeq[codewordSeq.length] = 0x30+(10-(total%10))%10;

		return(desValSeq);
	}


	/**
	 * translate the ascii values to decode patterns sequence. The value sequence input
	 * should not contain function characters.
	 */
	public AbstractBar[] translate(int[] codewordSeq) {
		// The bar count is 5 per character plus the start and stop bars. For example, six digits
		// give 32 bars.
		AbstractBar[] result = new AbstractBar[calculateBarNumber(codewordSeq)];
		for (int i = 0; i < result.length; i++) {
			result[i] = new AbstractBar();
		}

		int pos = 0;
		pos = assignBarValue(result, pos, ENCODE_START, false);

		for(int i=0; i<codewordSeq.length; i++) {
			int val = (codewordSeq[i]-'0');
			if (val>=0|val<=9)
				pos = assignBarValue(result, pos, ENCODE_CHAR[val], false);
		}

		// Only the stop pattern is passed lastChar true, so only the very last bar has no interval
		// after it.
		assignBarValue(result, pos, ENCODE_STOP, true);
		

		return(result);
	}


	/**
	 * total number of bars: 5 per character plus the start and stop bars. Called by translate only.
	 */
	private int calculateBarNumber(int[] msgValSeq) {
		return(msgValSeq.length * BAR_PER_CHAR + ENCODE_START.length + ENCODE_STOP.length);
	}


	/**
	 * assign bars with specified bar pattern. The last character may not have an interval after it.
	 */
	private int assignBarValue(AbstractBar[] target, int startId, int[] src,
							   boolean lastChar) {
		int tmpId = startId;

		for (int i=0; i<src.length; i++) {
			target[tmpId].setType(0);
			if (src[i] == F_BAR)
				target[tmpId].setTypeEx(1);		//full height bar
			else								//T_BAR
				target[tmpId].setDescender(descenderFullRatio);		//below the center line
			target[tmpId].setModuleWidth(N_BAR);
			// A bar gets an interval unless it is the final bar of a pattern marked lastChar.
			target[tmpId].setInterval((i<(src.length-1)) || !lastChar);
			tmpId ++;
		}

		// The next free index, which the caller passes on to the following pattern.
		return(tmpId);
	}


	public PaintableText[] convertToHRI(int[] msgSeqVal, boolean hasChecksum) {
		// The check digit is computed here, so msgSeqVal should hold the digits without it.
		int[] finalData = appendCheckSum(msgSeqVal);

		PaintableText[] result = new PaintableText[1];
		result[0] = new PaintableText();
		result[0].textStr = UtilFun.convertToString(finalData);
		result[0].distanceY = textMarginInPixel;

		return(result);
	}
}
