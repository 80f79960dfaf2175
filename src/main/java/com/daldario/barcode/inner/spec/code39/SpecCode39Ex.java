package com.daldario.barcode.inner.spec.code39;

import com.daldario.barcode.inner.IBarcode;
import com.daldario.barcode.inner.core.PaintableText;
import com.daldario.barcode.inner.message.UserInput;
import com.daldario.barcode.inner.spec.util.UtilFun;

/**
 * Code 39 full ASCII: every ASCII character 0..127 is sent as one Code 39 character or as one of
 * the shift characters $, %, / or + followed by a second one.
 */
public class SpecCode39Ex extends SpecCode39 {

	/**
	 * The Code 39 characters for ASCII 0..127, indexed by the ASCII value.
	 */
	private static String[] FULL_ASCII = {
			"%U", "$A", "$B", "$C", "$D", "$E", "$F", "$G", "$H", "$I", "$J", "$K", "$L", "$M", "$N", "$O",
			"$P", "$Q", "$R", "$S", "$T", "$U", "$V", "$W", "$X", "$Y", "$Z", "%A", "%B", "%C", "%D", "%E",
			" ", "/A", "/B", "/C", "/D", "/E", "/F", "/G", "/H", "/I", "/J", "/K", "/L", "-", ".", "/O",
			"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "/Z", "%F", "%G", "%H", "%I", "%J",
			"%V", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
			"P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "%K", "%L", "%M", "%N", "%O",
			"%W", "+A", "+B", "+C", "+D", "+E", "+F", "+G", "+H", "+I", "+J", "+K", "+L", "+M", "+N", "+O",
			"+P", "+Q", "+R", "+S", "+T", "+U", "+V", "+W", "+X", "+Y", "+Z", "%P", "%Q", "%R", "%S", "%T" };

	public SpecCode39Ex() {
		this.type = IBarcode.CODE39EX;
	}

	protected boolean validate(int aCharVal) {
		return aCharVal >= 0 && aCharVal <= 127;
	}

	public int[] convertCodeword(UserInput userInput) {
		return toCode39(super.convertCodeword(userInput));
	}

	private static int[] toCode39(int[] asciiSeq) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < asciiSeq.length; i++) {
			buf.append(FULL_ASCII[asciiSeq[i]]);
		}
		int[] result = new int[buf.length()];
		for (int i = 0; i < result.length; i++) {
			result[i] = buf.charAt(i);
		}
		return result;
	}

	/**
	 * The text shows the message as given, not its shift pairs; a shown check character is the
	 * one computed over the encoded characters.
	 */
	public PaintableText[] convertToHRI(int[] msgSeqVal, boolean hasChecksum) {
		int[] textSeq = msgSeqVal;
		if (hasChecksum && showCheckSumChar) {
			int[] coded = appendCheckSum(toCode39(msgSeqVal));
			textSeq = UtilFun.appendChecksum(msgSeqVal, coded[coded.length - 1]);
		}
		return super.convertToHRI(textSeq, false);
	}
}
