/*
 * Builds GS1-128 symbols in which AI marker values are dropped from the bars but shown as
 * parenthesised digits in the human-readable text. The path is convertCodeword (drop markers, then
 * the shared minimum-width encoder with FNC1 after the start), appendCheckSum (mod-103 weighted
 * sum) and translate (codewords to bars). Each of these steps filters out the same marker ranges,
 * and convertToHRI turns each marker plus its following digits into "(digits)".
 */
package com.daldario.barcode.inner.spec.code128;

import com.daldario.barcode.inner.IBarcode;
import com.daldario.barcode.inner.core.AbstractBar;
import com.daldario.barcode.inner.core.PaintableText;
import com.daldario.barcode.inner.message.UserInput;
import com.daldario.barcode.inner.spec.util.UtilFun;

public class SpecEAN128 extends SpecCode128{
	
	
	
	public SpecEAN128(){
		type = IBarcode.EAN128;
		// Marks the checksum as required for this symbol type.
		featureChecksum = FEATURE_REQUIRED;
	}
	
	@Override
	public int[] validate(int[] srcValSeq) {
		return UserInput.filterFunctionCharacter(srcValSeq);
	}
	
	@Override
	public int[] convertCodeword(UserInput userInput) {
		int[] msgValSeq = userInput.getValidMsgValSeq(true);
		
		int[] tmpArray = new int[msgValSeq.length];
		int tmpIdx = 0;
		for(int idx = 0; idx < msgValSeq.length; idx++){
			// Both the plain and the _1ST marker ranges count as AI markers; only the marker is
			// dropped, so the AI digits after it still reach the encoder.
			if(msgValSeq[idx] >= UserInput.ENCODE_GS1_AI_2 && msgValSeq[idx] <= UserInput.ENCODE_GS1_AI_7
					|| msgValSeq[idx] >= UserInput.ENCODE_GS1_AI_2_1ST && msgValSeq[idx] <= UserInput.ENCODE_GS1_AI_7_1ST){ 
				;//忽略所有的AI
			}else if(msgValSeq[idx] == UserInput.ENCODE_GS1_AI_SEPERATOR){ // FNC1 keeps its marker value, which Code128Util encodes as FNC1
				tmpArray[tmpIdx++] = msgValSeq[idx];
			}else{
				tmpArray[tmpIdx++] = msgValSeq[idx];
			}
		}
		msgValSeq = new int[tmpIdx];
		System.arraycopy(tmpArray, 0, msgValSeq, 0, tmpIdx);
		
		
		// Passing true makes the encoder emit FNC1 right after the start codeword.
		return Code128Util.convertCodewordToMinSymbolWidth(msgValSeq, true);
	}

	@Override
	public final int[] appendCheckSum(int[] codewordSeq) {
		int[] tmpArray = new int[codewordSeq.length];
		int tmpIdx = 0;
		for(int idx = 0; idx < codewordSeq.length; idx++){
			if(codewordSeq[idx] >= UserInput.ENCODE_GS1_AI_2 && codewordSeq[idx] <= UserInput.ENCODE_GS1_AI_7
					|| codewordSeq[idx] >= UserInput.ENCODE_GS1_AI_2_1ST && codewordSeq[idx] <= UserInput.ENCODE_GS1_AI_7_1ST){ 
				;//忽略所有的AI
			}else{
				tmpArray[tmpIdx++] = codewordSeq[idx];
			}
		}
		
		// The start codeword has weight 1 and each following kept codeword has weight equal to its
		// position; e.g. 104 + 1*33 + 2*34 = 205, and 205 % 103 = 102.
		int total = codewordSeq[0];
		for(int i=1; i<tmpIdx; i++){
			total += i * tmpArray[i];
		}
		total %= 0x67;
		
		return UtilFun.appendChecksum(codewordSeq, total);
	}
	
	@Override
	public AbstractBar[] translate(int[] codewordSeq) {
		int[] tmpArray = new int[codewordSeq.length];
		int tmpIdx = 0;
		for(int idx = 0; idx < codewordSeq.length; idx++){
			if(codewordSeq[idx] >= UserInput.ENCODE_GS1_AI_2 && codewordSeq[idx] <= UserInput.ENCODE_GS1_AI_7
					|| codewordSeq[idx] >= UserInput.ENCODE_GS1_AI_2_1ST && codewordSeq[idx] <= UserInput.ENCODE_GS1_AI_7_1ST){ 
				;//忽略所有的AI
			}else{
				tmpArray[tmpIdx++] = codewordSeq[idx];
			}
		}
		// The bar count comes from the array length, BAR_PER_CHAR bars per slot plus the stop
		// pattern.
		AbstractBar[] result = new AbstractBar[calculateBarNumber(tmpArray)];
		for(int i=0; i<result.length; i++){
			result[i] = new AbstractBar();
		}
		
		// handle start character

		int pos = 0;
		
		if(tmpArray[0] == ENCODE_START_A_ID){
			// assignBarValue returns the next free bar position, which is threaded through start,
			// data and stop.
			pos = assignBarValue(result, pos, ENCODE_START_A, false);
		}else if(tmpArray[0] == ENCODE_START_B_ID){
			pos = assignBarValue(result, pos, ENCODE_START_B, false);
		}else if(tmpArray[0] == ENCODE_START_C_ID){
			pos = assignBarValue(result, pos, ENCODE_START_C, false);
		}
		
		// handle data
		
		for(int i=1; i<tmpIdx; i++){
			// ENCODE_CHAR is indexed by codeword value, so every kept value must be a valid
			// codeword index.
			pos = assignBarValue(result, pos, ENCODE_CHAR[tmpArray[i]], false);
		}
		
		// handle stop character
		
		assignBarValue(result, pos, ENCODE_STOP, true);
		
		return result;
		
	}
	
	private int calculateBarNumber(int[] codewordSeq){
		return codewordSeq.length * BAR_PER_CHAR + ENCODE_STOP.length;
	}
	
	@Override
	public PaintableText[] convertToHRI(int[] msgSeqVal, boolean hasChecksum) {
		
		PaintableText[] result = new PaintableText[1];
		
		
	    int aiCnt = 0;
		for(int idx = 0; idx < msgSeqVal.length; idx++){
			if(msgSeqVal[idx] >= UserInput.ENCODE_GS1_AI_2 && msgSeqVal[idx] <= UserInput.ENCODE_GS1_AI_7
					|| msgSeqVal[idx] >= UserInput.ENCODE_GS1_AI_2_1ST && msgSeqVal[idx] <= UserInput.ENCODE_GS1_AI_7_1ST){
				aiCnt++;
			}
		}
		int tmpIdx = 0;
		// Each marker's single slot becomes '(' and ')', so one extra slot per marker is needed.
		int[] tmpArray = new int[msgSeqVal.length + aiCnt];
		for(int idx = 0; idx < msgSeqVal.length; idx++){
			if(msgSeqVal[idx] >= UserInput.ENCODE_GS1_AI_2 && msgSeqVal[idx] <= UserInput.ENCODE_GS1_AI_7
					|| msgSeqVal[idx] >= UserInput.ENCODE_GS1_AI_2_1ST && msgSeqVal[idx] <= UserInput.ENCODE_GS1_AI_7_1ST){
				// For example an AI_2 marker followed by '0','1','1','2' gives "(01)12".
				tmpArray[tmpIdx++] = '(';
				int aiLen = 2;
				// The marker kind alone gives how many AI digits follow it.
				switch(msgSeqVal[idx]){
				case UserInput.ENCODE_GS1_AI_2:
					aiLen = 2;
					break;
				case UserInput.ENCODE_GS1_AI_3:
					aiLen = 3;
					break;
				case UserInput.ENCODE_GS1_AI_4:
					aiLen = 4;
					break;
				case UserInput.ENCODE_GS1_AI_5:
					aiLen = 5;
					break;
				case UserInput.ENCODE_GS1_AI_6:
					aiLen = 6;
					break;
				case UserInput.ENCODE_GS1_AI_7:
					aiLen = 7;
					break;
				case UserInput.ENCODE_GS1_AI_2_1ST:
					aiLen = 2;
					break;
				case UserInput.ENCODE_GS1_AI_3_1ST:
					aiLen = 3;
					break;
				case UserInput.ENCODE_GS1_AI_4_1ST:
					aiLen = 4;
					break;
				case UserInput.ENCODE_GS1_AI_5_1ST:
					aiLen = 5;
					break;
				case UserInput.ENCODE_GS1_AI_6_1ST:
					aiLen = 6;
					break;
				case UserInput.ENCODE_GS1_AI_7_1ST:
					aiLen = 7;
					break;
				}
				// The marker must be followed by at least aiLen values, or this read runs past the
				// array.
				for(int j=0; j<aiLen; j++){
					tmpArray[tmpIdx++] = msgSeqVal[idx+j+1];
				}
				tmpArray[tmpIdx++] = ')';
				// Skips the copied AI digits so they are not emitted twice.
				idx += aiLen;
			}else{
				tmpArray[tmpIdx++] = msgSeqVal[idx];
			}
		}

		result[0] = new PaintableText();
		result[0].textStr = UtilFun.convertToString(tmpArray);
		// The text is placed textMarginInPixel below the bars.
		result[0].distanceY = textMarginInPixel;
		
		return result;
	}
}
