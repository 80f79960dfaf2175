/*
 * Validates twelve EAN-13 digits, appends the mod-10 check digit and draws the symbol. The layout
 * is left guard, six left-half digits whose A/B sets depend on the first digit, centre guard, six
 * right-half digits in set C, then right guard. The first digit gets no bars of its own: it only
 * selects the parity row and is printed under the left guard. The human-readable text is split
 * into three pieces whose bar ranges follow the same layout as translate.
 */
package com.daldario.barcode.inner.spec.upcean;

import com.daldario.barcode.inner.IBarcode;
import com.daldario.barcode.inner.core.AbstractBar;
import com.daldario.barcode.inner.core.PaintableText;
import com.daldario.barcode.inner.message.UserInput;
import com.daldario.barcode.inner.spec.util.UtilFun;

public class SpecEAN13 extends SpecUPCEAN {

	/**
	 * Input holds twelve digits; the thirteenth, the check digit, is added by appendCheckSum.
	 */
	private static int SYMBOL_LENGTH = 12;
	
	/** ENCODE_NUMBER_SET[first digit][position] indicates which char set each left-hand digit uses. */
	protected static int[][] ENCODE_NUMBER_SET = {
		{
			SET_A, SET_A, SET_A, SET_A, SET_A, SET_A
		},
		{
			SET_A, SET_A, SET_B, SET_A, SET_B, SET_B
		},
		{
			SET_A, SET_A, SET_B, SET_B, SET_A, SET_B
		},
		{
			SET_A, SET_A, SET_B, SET_B, SET_B, SET_A
		},
		{
			SET_A, SET_B, SET_A, SET_A, SET_B, SET_B
		},
		{
			SET_A, SET_B, SET_B, SET_A, SET_A, SET_B
		},
		{
			SET_A, SET_B, SET_B, SET_B, SET_A, SET_A
		},
		{
			SET_A, SET_B, SET_A, SET_B, SET_A, SET_B
		},
		{
			SET_A, SET_B, SET_A, SET_B, SET_B, SET_A
		},
		{
			SET_A, SET_B, SET_B, SET_A, SET_B, SET_A
		}
	};		
	
	public SpecEAN13()
	{		
		type = IBarcode.EAN13;
		ascenderFullRatio = 0.932653f;
		featureChecksum = FEATURE_REQUIRED;
		featureQuietZone = FEATURE_REQUIRED;
		featureBearerBar = FEATURE_OPTIONAL;
		featureHRI = FEATURE_OPTIONAL;
		quietZoneType = IBarcode.QUIETZONE_LEFTRIGHT;
		bearerBarType = IBarcode.BEARERBAR_NONE;				
	}
	
	@Override
	public int[] validate(int[] srcValSeq) {
		srcValSeq = UserInput.filterFunctionCharacter(srcValSeq);
		
		int[] desValSeq = null;
		
		// Any length other than 12, counted after function characters are removed, yields null.
		if (srcValSeq.length == SYMBOL_LENGTH) {
			desValSeq = new int[SYMBOL_LENGTH];
			System.arraycopy(srcValSeq, 0, desValSeq, 0, SYMBOL_LENGTH);
		}
		
		return desValSeq;
	}	
			
	@Override
	public final int[] appendCheckSum(int[] codewordSeq) {
		int len = codewordSeq.length;
		int total = 0;
		// Weights run from the rightmost value: 3, 1, 3, and so on. Values that are not ASCII
		// digits add nothing. For 400638133393 the weighted sum is 89, so the check digit is (10 -
		// 9) % 10 = 1.
		for (int i = 0; i < len; i++) {
			int val = codewordSeq[len - 1 - i];
			int weight = (i%2==0)?3:1;
			if (val >= 0x30 && val <= 0x39) {
				total += (val-0x30)*weight;
			}
		}
				
		// The outer % 10 turns a sum that is already a multiple of 10 into check digit 0 rather
		// than 10.
		total = (10-total%10)%10;
		int[] desValSeq = new int[codewordSeq.length+1];
		// The check digit is stored as an ASCII digit in the last cell, and the input is copied in
		// front of it.
		desValSeq[codewordSeq.length] = total + 0x30;	
		System.arraycopy(codewordSeq, 0, desValSeq, 0, codewordSeq.length);
		return desValSeq;
	}
			
	@Override
	public final AbstractBar[] translate(int[] codewordSeq) {
	    // codewordSeq must hold 13 ASCII digits at indices 0 to 12, as appendCheckSum returns
	    // them; a shorter array fails with an index error.
	    AbstractBar[] result = new AbstractBar[calculateBarNumber(codewordSeq)];
		
		for (int i = 0; i < result.length; i++) {
			result[i] = new AbstractBar();
		}

		int pos = 0;
		int prevPos = 0;
		
		// left margin 
		pos = assignBarValue(result, pos, NORMAL_GUARD, false, true);
		prevPos = pos;

		// The first digit picks a row of ENCODE_NUMBER_SET; for 4, the six left digits use A, B,
		// A, A, B, B.
		int firstVal = codewordSeq[0] - 0x30;

		for (int i = 1; i <= 6; i++) {
			int val = codewordSeq[i] - 0x30;

			if (0 <= val | val <= 9) {
				if (ENCODE_NUMBER_SET[firstVal][i-1] == SET_A) {
					pos = assignBarValue(result, pos, ENCODE_CHAR_A[val], false, false);
				}
				else {
					pos = assignBarValue(result, pos, ENCODE_CHAR_B[val], false, false);
				}
			}
		}
		// Only the slot range of the six left digits is passed, so the guard bars on either side
		// fall outside it.
		assignBarHeight(result, prevPos, pos, 3, ascenderFullRatio);

		// middle margin
		pos = assignBarValue(result, pos, CENTRE_GUARD, false, false);
		prevPos = pos;

		for (int i = 7; i <= 12; i++) {
			int val = codewordSeq[i] - 0x30;
			if (0 <= val | val <= 9) {
				// Every right-half digit, including the check digit at index 12, uses set C.
				pos = assignBarValue(result, pos, ENCODE_CHAR_C[val], false, true);
			}
		}
		assignBarHeight(result, prevPos, pos, 3, ascenderFullRatio);

		// right margin
		assignBarValue(result, pos, NORMAL_GUARD, true, true);

		return result;
	}
	
	private int calculateBarNumber(int[] msgValSeq) {
		// Twelve digits are drawn; the first is carried by the left-half parities and adds no
		// bars.
		int result = NORMAL_GUARD.length + CENTRE_GUARD.length + NORMAL_GUARD.length;
		result += SYMBOL_LENGTH * BAR_PER_CHAR;
		return result;
	}
			
	@Override
	public PaintableText[] convertToHRI(int[] msgSeqVal, boolean hasChecksum) {
		// The check digit is appended here regardless of hasChecksum, so data always has 13
		// characters.
		int[] finalData = appendCheckSum(msgSeqVal);
		String data = UtilFun.convertToString(finalData);
		PaintableText[] result = new PaintableText[3];

		// left data
		result[0] = new PaintableText();
		// Characters 1 to 6 sit over the left-half digit bars, which begin right after the left
		// guard.
		result[0].textStr = data.substring(1, 7);
		result[0].startBarId = NORMAL_GUARD.length;
		result[0].stopBarId = result[0].startBarId + 6 * BAR_PER_CHAR;
		result[0].distanceX = 0;
		result[0].distanceY = textMarginInPixel;

		// right data
		result[1] = new PaintableText();
		result[1].textStr = data.substring(7, 13);
		// Characters 7 to 12 begin after the left guard, six digits and the centre guard.
		result[1].startBarId = NORMAL_GUARD.length + 6 * BAR_PER_CHAR + CENTRE_GUARD.length;
		result[1].stopBarId = result[1].startBarId + 6 * BAR_PER_CHAR;
		result[1].distanceX = 0;
		result[1].distanceY = textMarginInPixel;

		// first data
		result[2] = new PaintableText();
		// The first character goes at the bottom left, spanning the left guard's slots and shifted
		// by distanceX.
		result[2].textStr = data.substring(0, 1);
		result[2].startBarId = 0;
		result[2].stopBarId = NORMAL_GUARD.length;
		result[2].position = PaintableText.TEXT_POSITION_BOTTOMLEFT;
		result[2].distanceX = 2;
		result[2].distanceY = textMarginInPixel;

		return result;
	}
	
}
