/*
 * Checks a 7-digit EAN-8 message, appends its check digit, and turns it into bar elements and
 * readable text, using guard patterns, character tables and helpers inherited from SpecUPCEAN.
 * translate reads indices 0 to 7, so it needs the 8-value sequence with the check digit already
 * added. Left-half digits come from set A and right-half digits from set C, with the centre guard
 * between them. convertToHRI adds the check digit itself and splits the 8 digits into two groups
 * of four whose bar index ranges match the layout translate builds.
 */
package com.daldario.barcode.inner.spec.upcean;

import com.daldario.barcode.inner.IBarcode;
import com.daldario.barcode.inner.core.AbstractBar;
import com.daldario.barcode.inner.core.PaintableText;
import com.daldario.barcode.inner.message.UserInput;
import com.daldario.barcode.inner.spec.util.UtilFun;

public class SpecEAN8 extends SpecUPCEAN {

	private static int SYMBOL_LENGTH = 7;
	
	public SpecEAN8() {
		type = IBarcode.EAN8;
		ascenderFullRatio = 0.932653f;
		featureChecksum = FEATURE_REQUIRED;
		featureQuietZone = FEATURE_REQUIRED;
		featureBearerBar = FEATURE_OPTIONAL;
		featureHRI = FEATURE_OPTIONAL;
		quietZoneType = IBarcode.QUIETZONE_LEFTRIGHT;
		bearerBarType = IBarcode.BEARERBAR_NONE;				
	}
	
	/**
	 * Expects the 7 data digits without the check digit. Any other length returns null.
	 */
	@Override
	public int[] validate(int[] srcValSeq) {
		srcValSeq = UserInput.filterFunctionCharacter(srcValSeq);
		
		int[] desValSeq = null;
		
		if (srcValSeq.length == SYMBOL_LENGTH) {
			desValSeq = new int[SYMBOL_LENGTH];
			System.arraycopy(srcValSeq, 0, desValSeq, 0, SYMBOL_LENGTH);
		}
		
		return desValSeq;
	}	
	
	/**
	 * The rightmost digit has weight 3, and weights alternate 3,1 moving left. Non-digit values
	 * add nothing. Example: "1234567" sums to 21+6+15+4+9+2+3 = 60, so the check is (10-0)%10 = 0,
	 * giving "12345670".
	 */
	@Override
	public final int[] appendCheckSum(int[] codewordSeq) {
		int len = codewordSeq.length;
		int total = 0;
		for (int i = 0; i < len; i++) {
			int val = codewordSeq[len - 1 - i];
			int weight = (i%2==0)?3:1;
			if (val >= 0x30 && val <= 0x39) {
				total += (val-0x30)*weight;
			}
		}			
		
		// For a total of 57 this gives (10-7)%10 = 3, while for 60 the outer %10 turns 10 into 0.
		total = (10-total%10)%10;
		int[] desValSeq = new int[codewordSeq.length+1];
		desValSeq[codewordSeq.length] = total + 0x30;	
		System.arraycopy(codewordSeq, 0, desValSeq, 0, codewordSeq.length);
		return desValSeq;
	}
			
	@Override
	public final AbstractBar[] translate(int[] codewordSeq) {
		AbstractBar[] result = new AbstractBar[calculateBarNumber(codewordSeq)];
		
		for (int i = 0; i < result.length; i++) {
			result[i] = new AbstractBar();
		} 
		
		int pos = 0;
		int prevPos = 0;
	    
	    // left margin
	    pos = assignBarValue(result, pos, NORMAL_GUARD, false, true);
	    // prevPos marks where the left data starts, so the height step below gets only data
	    // elements.
	    prevPos = pos;
	    
	    // left data
	    for (int i = 0; i < 4; i++) {
	        int val = codewordSeq[i] - 0x30;
	        if (0 <= val | val <= 9) {
	             pos = assignBarValue(result, pos, ENCODE_CHAR_A[val], false, false);
	        }
	    }
	    // Only the elements between prevPos and pos are passed, so the guard elements lie outside
	    // the range.
	    assignBarHeight(result, prevPos, pos, 3, ascenderFullRatio);
	    
	    // middle margin
	    pos = assignBarValue(result, pos, CENTRE_GUARD, false, false);
	    prevPos = pos;
	    
	    // right data
	    for (int i = 4; i < 8; i++) {
	        int val = codewordSeq[i] - 0x30;
	        if (0 <= val | val <= 9) {
				pos = assignBarValue(result, pos, ENCODE_CHAR_C[val], false, true);
	        }
	    }
	    assignBarHeight(result, prevPos, pos, 3, ascenderFullRatio);
	    
	    // right margin
	    assignBarValue(result, pos, NORMAL_GUARD, true, true);
	    
	    return result;
	}	
	
	/**
	 * Unlike EAN-13, all 8 digits are drawn as bar characters, hence 7 + 1.
	 */
	private int calculateBarNumber(int[] msgValSeq) {
		int result = NORMAL_GUARD.length + CENTRE_GUARD.length + NORMAL_GUARD.length;
		result += (SYMBOL_LENGTH + 1) * BAR_PER_CHAR;
		return result;
	}
			
	@Override
	public PaintableText[] convertToHRI(int[] msgSeqVal, boolean hasChecksum) {
		int[] finalData = appendCheckSum(msgSeqVal);
		String data = UtilFun.convertToString(finalData);
		// All eight digits sit under the bars in two groups, so there is no separate leading-digit
		// text as in EAN-13.
		PaintableText[] result = new PaintableText[2];
		
		// left data
	    result[0] = new PaintableText();
	    result[0].textStr = data.substring(0, 4);
	    result[0].startBarId = NORMAL_GUARD.length;
	    result[0].stopBarId = result[0].startBarId + 4 * BAR_PER_CHAR;
	    result[0].distanceX = 0;
	    result[0].distanceY = textMarginInPixel; 
	    
	    // right data
	    result[1] = new PaintableText();
	    result[1].textStr = data.substring(4, 8);
	    // The right text starts after the left guard, the four left characters and the centre
	    // guard, matching the order translate uses.
	    result[1].startBarId = NORMAL_GUARD.length + 4 * BAR_PER_CHAR + CENTRE_GUARD.length;	 
	    result[1].stopBarId = result[1].startBarId + 4 * BAR_PER_CHAR;
	    result[1].distanceX = 0;
	    result[1].distanceY = textMarginInPixel; 

	    return result;		
	}
	
}
