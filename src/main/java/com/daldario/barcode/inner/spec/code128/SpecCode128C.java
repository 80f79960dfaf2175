/*
 * Encodes an all-digit message in Code 128 set C by packing each pair of digits into one codeword
 * after the start C codeword, with validation padding an odd-length sequence first.
 */
package com.daldario.barcode.inner.spec.code128;

import com.daldario.barcode.inner.IBarcode;
import com.daldario.barcode.inner.message.UserInput;

public class SpecCode128C extends SpecCode128{
	
	public SpecCode128C(){
		type = IBarcode.CODE128C;
	}
	
	@Override
	protected boolean validate(int aCharVal) {
		if(aCharVal >= '0' && aCharVal <='9'){
			return true;
		}else{
			return false;
		}
	}

	@Override
	public final int[] validate(int[] srcValSeq) {
		srcValSeq = UserInput.filterFunctionCharacter(srcValSeq);
		int[] desValSeq = srcValSeq;
		// An odd count gets a trailing '0', so "12345" becomes "123450" and later encodes as 12,
		// 34, 50.
		if(srcValSeq.length % 2 != 0){
			desValSeq = new int[srcValSeq.length+1];
			System.arraycopy(srcValSeq, 0, desValSeq, 0, srcValSeq.length);
			desValSeq[srcValSeq.length] = '0';
		}
		return desValSeq;
	}

	@Override
	public final int[] convertCodeword(UserInput userInput) {
		int[] msgValSeq = userInput.getValidMsgValSeq(true);
		// (length+1)/2 leaves room for a final unpaired digit, plus one slot for the start
		// codeword.
		int[] result = new int[(msgValSeq.length+1)/2 + 1];
		result[0] = ENCODE_START_C_ID;
		for(int i=0; i<msgValSeq.length; i+=2){
			int val1 = msgValSeq[i] - 48;
			int val2 = 0;
			// If an odd-length sequence still arrives here, the last digit is paired with 0.
			if(i + 1 < msgValSeq.length){
				val2 = msgValSeq[i+1] - 48;
			}
			// Each pair becomes tens*10+units; '3','4' gives 34, stored at slot i/2+1 behind the
			// start.
			result[i/2 + 1] = val1 * 10 + val2; 
		}
		return result;
	}
}
