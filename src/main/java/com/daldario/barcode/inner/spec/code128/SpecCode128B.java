/*
 * Encodes a message wholly in Code 128 set B: single values from 32 to 127 pass validation, and
 * convertCodeword emits the set B start code followed by one codeword per value.
 */
package com.daldario.barcode.inner.spec.code128;

import com.daldario.barcode.inner.IBarcode;
import com.daldario.barcode.inner.message.UserInput;

public class SpecCode128B extends SpecCode128{

	public SpecCode128B(){
		type = IBarcode.CODE128B;
	}
	
	@Override
	protected boolean validate(int aCharVal) {
		// Both bounds are inclusive, so after subtracting 32 codewords fall in 0–95.
		if(aCharVal >= 32 && aCharVal <=127){
			return true;
		}else{
			return false;
		}
	}

	@Override
	public final int[] validate(int[] srcValSeq) {
		return UserInput.filterFunctionCharacter(srcValSeq);
	}

	@Override
	public final int[] convertCodeword(UserInput userInput) {
		int[] msgValSeq = userInput.getValidMsgValSeq(true);
		// Index 0 holds the start code, so each value shifts to index i+1.
		int[] result = new int[msgValSeq.length + 1];
		result[0] = ENCODE_START_B_ID;
		for(int i=0; i<msgValSeq.length; i++){
			int val = msgValSeq[i];
			// A set B codeword is the character minus 32, e.g. space gives 0 and '~' (126) gives
			// 94.
			result[i+1] = val - 32;
		}
		return result;
	}
}
