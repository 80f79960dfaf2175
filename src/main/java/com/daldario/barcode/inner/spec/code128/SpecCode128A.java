/*
 * Encodes a message entirely in Code 128 set A: after the start A codeword, each message value
 * maps one to one to a set A codeword.
 */
package com.daldario.barcode.inner.spec.code128;

import com.daldario.barcode.inner.IBarcode;
import com.daldario.barcode.inner.message.UserInput;

public class SpecCode128A extends SpecCode128{ 

	public SpecCode128A(){
		type = IBarcode.CODE128A;
	}
	
	@Override
	protected boolean validate(int aCharVal) {
		if(aCharVal >=0 && aCharVal <=95){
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
		int[] result = new int[msgValSeq.length + 1];
		result[0] = SpecCode128.ENCODE_START_A_ID;
		for(int i=0; i<msgValSeq.length; i++){
			int val = msgValSeq[i];
			// Control values 0-31 take codewords 64-95 and values 32-95 take 0-63; for example NUL
			// (0) gives 64 and 'A' (65) gives 33.
			result[i+1] = val < 32 ? (val + 64) : (val - 32);
		}
		return result;
	}
}
