/*
 * Accepts an EAN-13 message followed by a marker and a two-digit supplement. Its translate(int[],
 * int) draws the supplement through the inherited translateSupplementary2, while translate(int[])
 * and the check-digit logic are inherited unchanged from SpecEAN13.
 */
package com.daldario.barcode.inner.spec.upcean;

import com.daldario.barcode.inner.IBarcode;
import com.daldario.barcode.inner.core.AbstractBar;
import com.daldario.barcode.inner.message.UserInput;
import com.daldario.barcode.inner.spec.util.UtilFun;

public class SpecEAN13_2 extends SpecEAN13 {

	private static int SYMBOL_LENGTH = 12;
	private static int SUPPLEMENTARY_LENGTH = 2;
	
	public SpecEAN13_2() {
		type = IBarcode.EAN13_2;
		typeWithAddOn = true;
	}
	
	@Override
	public final int[] validate(int[] srcValSeq) {
		srcValSeq = UserInput.filterFunctionCharacter(srcValSeq, UserInput.ENCODE_SUPPLEMENTARY_MSG_2);
		
		int[] desValSeq = null;
		
		// Expects 12 digits, the ENCODE_SUPPLEMENTARY_MSG_2 marker at index 12, then 2 supplement
		// values, 15 in all; anything else yields null.
		if (srcValSeq.length == SYMBOL_LENGTH + 1 + SUPPLEMENTARY_LENGTH
				&& srcValSeq[SYMBOL_LENGTH] == UserInput.ENCODE_SUPPLEMENTARY_MSG_2) {
			desValSeq = new int[SYMBOL_LENGTH + 1 + SUPPLEMENTARY_LENGTH];
			System.arraycopy(srcValSeq, 0, desValSeq, 0, desValSeq.length);
		}
		
		return desValSeq;
	}

	public String validate(String sData, int idx) {
		// Returns the first 12 characters, the main-symbol part; a shorter string throws
		// StringIndexOutOfBoundsException.
		return sData.substring(0, SYMBOL_LENGTH);
	}
	
	@Override
	public AbstractBar[] translate(int[] codewordSeq, int index) {
		// The whole codeword array is turned into a string before being passed on.
		return translateSupplementary2(UtilFun.convertToString(codewordSeq));
	}
}
