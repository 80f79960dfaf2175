package com.daldario.barcode.inner.spec.code128;

import com.daldario.barcode.inner.message.UserInput;

// 接受一个字符值数组和一个是否出GS1码标志的布尔值
// 输出该输入对应的最小尺寸(整体宽度最短）的Code128码的码字数组
class Code128Util {
	
	/**
	 * Set ids are internal to this class. Only SpecCode128 start, switch and data codewords are
	 * written to the output.
	 */
	private static final int SET_A = 1;
	private static final int SET_B = 2;
	private static final int SET_C = 3;

	// 判断当前时刻处于哪个SET
	// 计算并且返回码字
	protected static int[] convertCodewordToMinSymbolWidth(int[] msgValSeq, boolean isGS1){
		// The buffer holds at most 2000 codewords and is trimmed to len before returning.
		int[] buf = new int[2000];
		int len = 0;
		int currSetMode = SET_B; // initial set mode
		int currPos = 0;
		// The start character fixes the first set, so currSetMode must match it before any data is
		// encoded.
		int startType = determinStartCharacter(msgValSeq);
		if(startType == SpecCode128.ENCODE_START_A_ID){
			currSetMode = SET_A;
		}else if(startType == SpecCode128.ENCODE_START_B_ID){
			currSetMode = SET_B;
		}else{
			currSetMode = SET_C;
		}
		buf[len++] = startType;
		if(isGS1){
			// For GS1 output, FNC1 is placed right after the start character, before any data.
			buf[len++] = SpecCode128.ENCODE_FNC1;
		}
		while(currPos < msgValSeq.length){

			// switch set
			if(currSetMode == SET_C){
				// stay at set c if there are at least two digits
				int numCnt = getContinueDigitNum(msgValSeq, currPos);
				// handle all the digits that has even number
				for(int i=0; i<numCnt/2; i++){
					// Two digits make one codeword, e.g. '0','7' give 7 and '1','2' give 12.
					buf[len++] = getCodewordValue(SET_C, msgValSeq[currPos], msgValSeq[currPos+1]);
					currPos+=2;
				}
				// when currPos comes to an odd-digit-number or the end, switch to set B or ENCODE_CONVERT_TO_SET_A
				if(numCnt % 2 == 0){ // no digit remains
					// FNC1 is taken in set C, so after an even digit run it is written without
					// leaving C.
					if(isFNC1(msgValSeq, currPos)){
						buf[len++] = SpecCode128.ENCODE_FNC1;
						currPos++;
						currSetMode = SET_C;
					}else{
						// Switch to A only when a control value is next and a lower-case value
						// follows it. Otherwise switch to B.
						if(currPos+2 < msgValSeq.length // below two statement shows there are more than two characters behind
								&& isCtrlChar(msgValSeq[currPos]) && isLowerCaseChar(msgValSeq[currPos+1])){
							buf[len++] = SpecCode128.ENCODE_CONVERT_TO_SET_A_ID;
							currSetMode = SET_A;
						}else{
							buf[len++] = SpecCode128.ENCODE_CONVERT_TO_SET_B_ID;
							currSetMode = SET_B;
						}
					}
				}else{// odd-digit remains
					// The one leftover digit is encoded in the new set, so the look-ahead starts
					// one value past it.
					if(currPos+3 < msgValSeq.length // below two statement shows there are more than two characters behind
							&& isCtrlChar(msgValSeq[currPos+1]) && isLowerCaseChar(msgValSeq[currPos+2])){
						buf[len++] = SpecCode128.ENCODE_CONVERT_TO_SET_A_ID;
						currSetMode = SET_A;
					}else{
						buf[len++] = SpecCode128.ENCODE_CONVERT_TO_SET_B_ID;
						currSetMode = SET_B;
					}
				}
			}else if(currSetMode == SET_A){
				// try to convert to set C when there are at least 4 digits.
				if(isDigit(msgValSeq[currPos])){
					// Move to C only if index currPos+4 exists and the four values from currPos
					// are digits. An odd run keeps its first digit in this set, e.g. "12345" gives
					// '1', CODE C, 23, 45.
					if(currPos + 4 < msgValSeq.length
							&& isAllDigit(msgValSeq, currPos, 4)){
						int numCnt = getContinueDigitNum(msgValSeq, currPos);
						if(numCnt % 2 == 1){
							buf[len++] = getCodewordValue(SET_A, msgValSeq[currPos++], 0);
						}
						buf[len++] = SpecCode128.ENCODE_CONVERT_TO_SET_C_ID;
						currSetMode = SET_C;
					}else{
						buf[len++] = getCodewordValue(SET_A, msgValSeq[currPos++], 0);
					}
					continue;
				}
				
				else if(isLowerCaseChar(msgValSeq[currPos])){ // decide whether to switch to B or use SHIFT
					// SHIFT puts just this value in B when a control value comes before the next
					// lower-case one. Otherwise the whole set switches to B.
					if(currPos + 2 < msgValSeq.length && isCtrlCharFirst(msgValSeq, currPos+1)){
						buf[len++] = SpecCode128.ENCODE_SHIFT_ID;
						buf[len++] = getCodewordValue(SET_B, msgValSeq[currPos++], 0); // will not check whether [currPos] is validated in set B.
					}else{
						buf[len++] = SpecCode128.ENCODE_CONVERT_TO_SET_B_ID;
						currSetMode = SET_B;
					}
					continue;
				}else{
					buf[len++] = getCodewordValue(SET_A, msgValSeq[currPos++], 0);
				}
			}else if(currSetMode == SET_B){
				// try to convert to set C when there are at least 4 digits.
				if(isDigit(msgValSeq[currPos])){
					if(currPos + 4 < msgValSeq.length
							&& isAllDigit(msgValSeq, currPos, 4)){
						int numCnt = getContinueDigitNum(msgValSeq, currPos);
						if(numCnt % 2 == 1){
							buf[len++] = getCodewordValue(SET_B, msgValSeq[currPos++], 0);
						}
						buf[len++] = SpecCode128.ENCODE_CONVERT_TO_SET_C_ID;
						currSetMode = SET_C;
					}else{
						buf[len++] = getCodewordValue(SET_B, msgValSeq[currPos++], 0);
					}
					continue;
				}
					
				else if(isCtrlChar(msgValSeq[currPos])){
					// This mirrors set A: SHIFT one control value into A unless another control
					// value comes before the next lower-case one.
					if(currPos + 2 < msgValSeq.length && !isCtrlCharFirst(msgValSeq, currPos+1)){
						buf[len++] = SpecCode128.ENCODE_SHIFT_ID;
						buf[len++] = getCodewordValue(SET_A, msgValSeq[currPos++], 0);
					}else{
						buf[len++] = SpecCode128.ENCODE_CONVERT_TO_SET_A_ID;
						currSetMode = SET_A;
					}
					continue;
				}else{
					buf[len++] = getCodewordValue(SET_B, msgValSeq[currPos++], 0);
				}
			}
		}
		// if the last is { A, B, C } set switch operation, cancel the latest switch operation
		if(buf[len-1] == SpecCode128.ENCODE_CONVERT_TO_SET_A_ID
				|| buf[len-1] == SpecCode128.ENCODE_CONVERT_TO_SET_B_ID
				|| buf[len-1] == SpecCode128.ENCODE_CONVERT_TO_SET_C_ID){
			len--;
		}
		int[] codeword = new int[len];
		System.arraycopy(buf, 0, codeword, 0, len);
		return codeword;
	}
	
	private static boolean isFNC1(int[] charValSeq, int offset){
		if(offset < charValSeq.length && charValSeq[offset] == UserInput.ENCODE_GS1_AI_SEPERATOR){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Returns true when, scanning from offset, a control value comes before any lower-case value.
	 * Returns false if a lower-case value comes first or neither appears.
	 */
	private static boolean isCtrlCharFirst(int[] charValSeq, int offset){
		for(int i=offset; i<charValSeq.length; i++){
			if(isLowerCaseChar(charValSeq[i])){
				return false;
			}
			if(isCtrlChar(charValSeq[i])){
				return true;
			}
		}
		return false;
	}
	
	// get number of digit continue
	private static int getContinueDigitNum(int[] charValSeq, int offset){
		int cnt = 0;
		for(int i=offset; i<charValSeq.length; i++){
			if(isDigit(charValSeq[i])){
				cnt++;
			}else{
				break;
			}
		}
		return cnt;
	}
		
	/**
	 * Positions past the end count as digits, so fewer than len remaining digits still returns
	 * true.
	 */
	private static boolean isAllDigit(int[] charValSeq, int offset, int len){
		int totalLen = charValSeq.length;
		for(int i=offset; i<offset+len && i < totalLen; i++){
			if(!isDigit(charValSeq[i])){
				return false;
			}
		}
		return true;
	}

	private static boolean isDigit(int aCharVal){
		if(aCharVal >= '0' && aCharVal <= '9'){
			return true;
		}else{
			return false;
		}
	}
	private static boolean isCtrlChar(int aCharVal){
		// Any value up to 31, negatives included, counts as control. Such values fit set A's 0–95
		// but not set B's 32–127.
		if(aCharVal <= 31){
			return true;
		}else{
			return false;
		}
	}
	private static boolean isLowerCaseChar(int aCharVal){
		// Values 96 to 127 lie outside set A's 0–95 but inside set B's 32–127.
		if(aCharVal >= 96 && aCharVal <= 127){
			return true;
		}else{
			return false;
		}
	}

	// 在任何一个set下，对一个原始ascii可输出字符，它的输出的码字值都有可能不同
	// 无论处在哪个set的编码状态下，都不校验输入的字符是否合法
	// 当处在B/A状态下，字符必须是单字符，即charVal
	// 当处于C状态下，字符必须是两个连续数字的整型，即charVal*10+charVal2
	private static int getCodewordValue(int set, int charVal, int charVal2){
		// The FNC1 marker value gives ENCODE_FNC1 in every set, so FNC1 passes through whatever
		// the current set. A plain 'f' (102) is data.
		if(charVal == UserInput.ENCODE_GS1_AI_SEPERATOR){
			return SpecCode128.ENCODE_FNC1;
		}
			
		switch(set){
			case SET_A:
				// e.g. 'A' (65) gives 33 and control value 13 gives 77.
				return charVal < 32 ? (charVal + 64) : (charVal - 32);
			case SET_B:
				return charVal - 32;
			case SET_C:
				return (charVal - 48) * 10 + (charVal2 - 48);
		}
		
		// Only reached for a set id other than the three constants.
		return -1;
	}
	
	// 根据首字符确定初始编码方式
	private static int determinStartCharacter(int[] msgValSeq){
		
		// 如果只有一个数字，则应该用B开始（即B组能输出单数字）
		// 如果只有两个数字，或者前四个字符都是数字，则用C开始
		// 如果是控制符号开始且其后跟随小写字符，则用A开始
		// 其它全部用B开始
		if(msgValSeq.length == 2 && isDigit(msgValSeq[0]) && isDigit(msgValSeq[1])){
			return SpecCode128.ENCODE_START_C_ID;
		}else if(msgValSeq.length >= 4 && isAllDigit(msgValSeq, 0, 4)){
			return SpecCode128.ENCODE_START_C_ID;
		}else if(msgValSeq.length > 1 && isCtrlChar(msgValSeq[0]) && isLowerCaseChar(msgValSeq[1])){
			return SpecCode128.ENCODE_START_A_ID;
		}else{
			return SpecCode128.ENCODE_START_B_ID;
		} 
	}
}
