/*
 * Accepts an EAN-13 message followed by a marker and a five-digit supplement. Its translate(int[],
 * int) draws the supplement through the inherited translateSupplementary5, while the main symbol's
 * encoding and check digit come from SpecEAN13.
 */
package com.daldario.barcode.inner.spec.upcean;

import com.daldario.barcode.inner.IBarcode;
import com.daldario.barcode.inner.core.AbstractBar;
import com.daldario.barcode.inner.message.UserInput;
import com.daldario.barcode.inner.spec.util.UtilFun;

public class SpecEAN13_5  extends SpecEAN13 {

	private static int SYMBOL_LENGTH = 12;
	private static int SUPPLEMENTARY_LENGTH = 5;
	
	public SpecEAN13_5() {
		type = IBarcode.EAN13_5;
		typeWithAddOn = true;
	}
	
	@Override
	public final int[] validate(int[] srcValSeq) {
		srcValSeq = UserInput.filterFunctionCharacter(srcValSeq, UserInput.ENCODE_SUPPLEMENTARY_MSG_5);
		
		int[] desValSeq = null;
		// Expects 12 digits, the ENCODE_SUPPLEMENTARY_MSG_5 marker at index 12, then 5 supplement
		// values, 18 in all; otherwise null is returned.
		if (srcValSeq.length == SYMBOL_LENGTH + 1 + SUPPLEMENTARY_LENGTH 
				&& srcValSeq[SYMBOL_LENGTH] == UserInput.ENCODE_SUPPLEMENTARY_MSG_5) {
			desValSeq = new int[SYMBOL_LENGTH + 1 + SUPPLEMENTARY_LENGTH];
			System.arraycopy(srcValSeq, 0, desValSeq, 0, desValSeq.length);
		}
		
		return desValSeq;
	}
	
	@Override
	public AbstractBar[] translate(int[] codewordSeq, int index) {
		// The whole codeword array is converted to a string before being passed to the supplement
		// drawer.
		return translateSupplementary5(UtilFun.convertToString(codewordSeq));
	}	
}
