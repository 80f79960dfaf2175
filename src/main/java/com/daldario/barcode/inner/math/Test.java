/*
 * Finds and fixes symbol errors in interleaved Reed-Solomon blocks over GF(256), using the field
 * polynomial 0x12d, and writes the fixes into the caller's array. The constructor fills the log
 * and antilog tables that multiply and divide need. For each block, checkCodeArray builds
 * syndromes (setParitySymbols), reduces them (getErrorSymbolsNum), solves for locator coefficients
 * (setErrorFixSymbols), finds roots (getErrorSymbolsPos), then rebuilds the system
 * (updatePolyVals) and solves again for the values it XORs in. Every step reads and writes the
 * instance's scratch arrays and totalCodeLen, so the steps must run in this order on one instance.
 */
package com.daldario.barcode.inner.math;

public class Test {
	/**
	 * Indexed by size type: data codewords per block, e.g. index 26 gives 16.
	 */
	private static final int[] DATA_CODE_LENGTH_TABLE = {
		3,   5,   8,   12,   18,  22,  30,
		36,  44,   62,  86, 114, 144, 174,
	   102, 140,   92, 114, 144, 174, 136,
		175, 163, 156, 5,10,16,22,32, 49
	};
	
	/**
	 * Indexed by size type: check codewords per block; half of it is t, the most errors a block is
	 * solved for, and 2t syndromes are computed.
	 */
	private static final int[] CHECK_CODE_LENGTH_TABLE = {
		5,  7,  10, 12, 14, 18, 20, 24, 28,
		36,42,  48, 56, 68, 42, 56, 36, 48,
		56, 68,  56, 68, 62, 62, 7,11,14,18,24,28
	};
	
	/**
	 * Indexed by size type: number of interleaved blocks; block b owns array indices b, b+count,
	 * b+2*count and so on.
	 */
	private static final int[] REED_SOLOMON_CODE_NUM_TABLE = {
		1,1,1,1,1,1,1,1,1,1,1,1,1,1,2,
		2,4,4,4,4,6,6,8,10,1,1,1,1,1,1
	};
	
	
	/**
	 * XORed in whenever doubling passes 255; it brings the value back below 256, e.g. 256 ^ 301 =
	 * 45.
	 */
	private int basePrime = 0x012d; //301
	private final int GF_254=254;
	private final int GF_255=255;
	private final int GF_256=256;
	/**
	 * Row stride of polyVals and the length of the per-error arrays; the largest t in the tables
	 * is 68/2 = 34, which fits.
	 */
	private final int MAX_ERROR_SYMBOL_NUM = 37;
	private final int MAX_SYMBOLS_NUM=GF_256;
	
	/**
	 * log[x] is the exponent e with 2^e = x; log[0] stays 0, so callers test for zero before using
	 * it.
	 */
	private int[] log;
	private int[] alog;
	
	private int[] symbolExpVals;//指数数据
	private int[] scratchSymbols;
	private int[] paritySymbols;
	/**
	 * A matrix whose row r, column c is stored at c + 37*r; it first holds syndromes and later the
	 * system for error values.
	 */
	private int[] polyVals;
	private int[] errorFixSymbols;
	/**
	 * Exponents of the error positions found by the root search; 0 stands for 255.
	 */
	private int[] errorSymbolPositions;

	/**
	 * Data plus check length of the block being decoded; checkCodeArray sets it before
	 * getErrorSymbolsPos reads it.
	 */
	private int totalCodeLen;

	Test() {
		alog = new int[GF_255];
		log = new int[GF_256];

		int i, t;

		for (i = 0; i < GF_256; i++)
			log[i] = 0;

		t = 1;
		// Each step doubles t and reduces it by the mask, so alog[i] holds 2^i in the field for i
		// from 0 to 254.
		for (i = 0; i < GF_255; i++) {
			alog[i] = t;
			log[t] = i;
			t <<= 1;
			if (t > GF_255)
				t ^= basePrime;
		}
		
		symbolExpVals = new int[MAX_SYMBOLS_NUM];
		scratchSymbols= new int[MAX_SYMBOLS_NUM];
		paritySymbols = new int[MAX_SYMBOLS_NUM];
		polyVals= new int[MAX_ERROR_SYMBOL_NUM * ( MAX_ERROR_SYMBOL_NUM+10 )];
		errorFixSymbols = new int[MAX_ERROR_SYMBOL_NUM];
		errorSymbolPositions= new int[MAX_ERROR_SYMBOL_NUM];
	}
	
	
	/**
	 * 获得二维码数据中的纠错位
	 * @param codeArray 编码好的数据矩阵
	 * @param sizeType 二维码尺寸类型
	 * @return 纠错位数量 -1：无法纠错
	 */
	int getErrorBitNum(int[] codeArray, int sizeType) {
		return checkCodeArray(codeArray, sizeType);
	}


	/**
	 * Adds exponents modulo 255; a zero operand gives 0 because zero has no logarithm.
	 */
	private int multiply(int a, int b) {
		if (a == 0 || b == 0)
			return 0;
		int z = log[a] + log[b];

		if (z > GF_254)
			z -= GF_255;

		return alog[z];
	}

	/**
	 * Subtracts exponents modulo 255; a zero divisor gives 0 instead of an exception.
	 */
	private int divide(int a, int b) {
		if (a == 0 || b == 0)
			return 0;
		int z = log[a] - log[b];

		if (z < 0)
			z += GF_255;

		if (z > GF_254)
			z -= GF_255;

		return alog[z];
	}

	/**
	 * Returns the number of corrected symbols summed over all blocks, or -1 at the first block
	 * that can't be solved; blocks fixed before that stay fixed in codeArray.
	 */
	private int checkCodeArray(int[] codeArray, int sizeType) {
		int dataSymboleNum = DATA_CODE_LENGTH_TABLE[sizeType];
		int checkSymboleNum = CHECK_CODE_LENGTH_TABLE[sizeType];
		int rsCodeNum = REED_SOLOMON_CODE_NUM_TABLE[sizeType];
		int i, tempDataSymboleNum, errorSymboleNum, totalErrorSymboleNum;
		tempDataSymboleNum = dataSymboleNum;
		totalErrorSymboleNum = 0;
		for( i=0; i<16; i++ ) {
			System.out.println((i+1) + ": " + polyVals[i]);
		}
		for (i = 0; i < rsCodeNum; i++) {
			// From block index 8 on, blocks carry one data codeword less, e.g. sizeType 23 has 10
			// blocks: 156 data in blocks 0-7, 155 in blocks 8 and 9.
			if (i == 8)
				tempDataSymboleNum--;
			totalCodeLen = tempDataSymboleNum + checkSymboleNum;
			setParitySymbols(codeArray, totalCodeLen, checkSymboleNum / 2, rsCodeNum, i);
				// The rank of the t by t+1 syndrome matrix is taken as the error count; 0 means
				// nothing to fix.
				errorSymboleNum = getErrorSymbolsNum(checkSymboleNum / 2);
				if (errorSymboleNum > 0) {
					// A zero pivot in row 0, column 0 would make the triangular solve divide by
					// zero, so the block counts as undecodable.
					if (polyVals[0] == 0)
						return -1;
	
					// This first solve yields the error-locator coefficients in errorFixSymbols.
					setErrorFixSymbols(errorSymboleNum);
					if (getErrorSymbolsPos(errorSymboleNum) == 0)
						return -1;
	
					updatePolyVals(errorSymboleNum);
					// After updatePolyVals the rank must equal the error count, or the values
					// can't be solved.
					if (getErrorSymbolsNum(errorSymboleNum) != errorSymboleNum)
						return -1;
	
					setErrorFixSymbols(errorSymboleNum);
					for (int j = 0; j < errorSymboleNum; j++) {
						// A position p is an exponent counted from the block's end, so the index
						// is totalCodeLen - p, e.g. p = 30 with length 30 is the first symbol.
						int symbolPos = totalCodeLen - (errorSymbolPositions[j]!=0?errorSymbolPositions[j]:GF_255);
						codeArray[i + symbolPos * rsCodeNum] ^= errorFixSymbols[j];
					}
				}
				totalErrorSymboleNum += errorSymboleNum;
		}
		return totalErrorSymboleNum;
	}

	/**
	 * Syndrome i is the sum of c_j * 2^((n-j)(i+1)); instead of multiplying, each round adds n-j
	 * to symbol j's exponent. Row r of polyVals then receives syndromes r to r+t.
	 */
	private void setParitySymbols(int[] codeArray, int n, int t, int totalRSCodeNum, int rsCodeIndex) {
		System.out.println("Code Array Size: " + codeArray.length + "; n: " + n + "; t: " + t + "; RS Code Num: " + totalRSCodeNum + "; RS Code Index: " + rsCodeIndex);
		int i, j;
		int nextExp;
		int symbolExpVal;
		for (i = 0; i < n; i++) {
			// A zero symbol gets the marker 255, which the sum loop skips.
			symbolExpVal = codeArray[rsCodeIndex + i * totalRSCodeNum] != 0 ? log[codeArray[rsCodeIndex + i * totalRSCodeNum]] : GF_255;
			if (symbolExpVal != GF_255) {
				symbolExpVal += n - i;
				symbolExpVal = symbolExpVal <= GF_254 ? symbolExpVal : symbolExpVal - GF_255;
			}
			symbolExpVals[i] = symbolExpVal;
		}
		for (i = 0; i < t * 2; i++) {
			paritySymbols[i] = 0;
			for (j = 0; j < n; j++) {
				if (symbolExpVals[j] != GF_255) {
					paritySymbols[i] ^= alog[symbolExpVals[j]];
					nextExp = symbolExpVals[j] + (n - j);
					symbolExpVals[j] = nextExp <= GF_254 ? nextExp : nextExp - GF_255;
				}
			}
		}

		j = 0;
		for (i = 0; i < MAX_ERROR_SYMBOL_NUM * t; i += MAX_ERROR_SYMBOL_NUM) {
			for (int k = 0; k <= t; k++) {
				polyVals[i + k] = paritySymbols[j + k];
			}
			j++;
		}
	}

	/**
	 * Gaussian elimination over GF(256) on maxErrNum rows, with column maxErrNum as the right-hand
	 * side. A column with no nonzero entry is skipped, so the result is the number of pivots, the
	 * matrix's rank.
	 */
	private int getErrorSymbolsNum(int maxErrNum) {
		int i, j, k, temp;
		int errSymboleNum = 0;
		for (i = 0; i < maxErrNum; i++) {
			// A zero pivot is replaced by swapping in a lower row that has a nonzero entry in this
			// column.
			if (polyVals[i + MAX_ERROR_SYMBOL_NUM * errSymboleNum] == 0) {
				for (k = errSymboleNum + 1; k < maxErrNum; k++) {
					if (polyVals[i + MAX_ERROR_SYMBOL_NUM * k] != 0) {
						for (j = i; j <= maxErrNum; j++) {
							temp = polyVals[j + MAX_ERROR_SYMBOL_NUM * k];
							polyVals[j + MAX_ERROR_SYMBOL_NUM * k] = polyVals[j + MAX_ERROR_SYMBOL_NUM * errSymboleNum];
							polyVals[j + MAX_ERROR_SYMBOL_NUM * errSymboleNum] = temp;
						}
						break;
					}
				}
				if (k == maxErrNum) {
					errSymboleNum--;
					errSymboleNum++;
					continue;
				}
			}
			for (k = errSymboleNum + 1; k < maxErrNum; k++) {
				if (polyVals[i + MAX_ERROR_SYMBOL_NUM * k] != 0) {
					temp = divide(polyVals[i + MAX_ERROR_SYMBOL_NUM * k], polyVals[i + MAX_ERROR_SYMBOL_NUM * errSymboleNum]);
					polyVals[i + MAX_ERROR_SYMBOL_NUM * k] = 0;
					for (j = i + 1; j <= maxErrNum; j++) {
						polyVals[j + MAX_ERROR_SYMBOL_NUM * k] ^= multiply(temp, polyVals[j + MAX_ERROR_SYMBOL_NUM * errSymboleNum]);
					}
				}
			}
			errSymboleNum++;
		}
		return errSymboleNum;
	}

	/**
	 * Back-substitution on the triangle left by getErrorSymbolsNum, right-hand side in column
	 * errorSymbolNum; a zero diagonal would yield 0 through divide.
	 */
	private void setErrorFixSymbols(int errorSymbolNum) {
		int j, temp;
		for (int i = errorSymbolNum - 1; i >= 0; i--) {
			temp = polyVals[errorSymbolNum + MAX_ERROR_SYMBOL_NUM * i];
			for (j = errorSymbolNum - 1; j > i; j--)
				temp ^= multiply(errorFixSymbols[j], polyVals[j + MAX_ERROR_SYMBOL_NUM * i]);
			errorFixSymbols[i] = divide(temp, polyVals[i + MAX_ERROR_SYMBOL_NUM * i]);
		}
	}

	/**
	 * Tests p = 1 to totalCodeLen: each step lowers exponent i by i+1, giving 1 + sum of
	 * coefficient * 2^(-(i+1)p), and each zero records p. Returns 1 only when a root is found for
	 * every error.
	 */
	private int getErrorSymbolsPos(int errorSymbolNum) {
		int symbolValue, tempErrorNum = 0;
		int[] expVals = new int[MAX_ERROR_SYMBOL_NUM];
		for (int i = 0; i < errorSymbolNum; i++)
			expVals[i] = log[errorFixSymbols[errorSymbolNum - 1 - i]];

		for (int symbolPos = 1; symbolPos <= totalCodeLen; symbolPos++) {
			symbolValue = 1;
			for (int i = 0; i < errorSymbolNum; i++) {
				if ((expVals[i] -= i + 1) < 0)
					expVals[i] += GF_255;
				// A zero coefficient has no log and adds nothing.
				if (errorFixSymbols[errorSymbolNum - 1 - i] != 0)
					symbolValue ^= alog[expVals[i]];
			}
			if (symbolValue == 0) {
				// 2^255 equals 2^0, so p of 255 or more is kept as 0.
				errorSymbolPositions[tempErrorNum] = symbolPos >= GF_255 ? 0 : symbolPos;
				if (++tempErrorNum >= errorSymbolNum)
					break;
			}
		}
		return tempErrorNum < errorSymbolNum ? 0 : 1;
	}

	/**
	 * Row i holds each position's power X_j^(i+1), made by adding its exponent once per row, with
	 * syndrome i as the right-hand side; the whole matrix is printed afterwards.
	 */
	private void updatePolyVals(int errorSymbolNum) {
		int i, j;
		int[] expValsBackup = new int[MAX_ERROR_SYMBOL_NUM];
		int[] expValsTemp = new int[MAX_ERROR_SYMBOL_NUM];
		for (i = 0; i < errorSymbolNum; i++)
			expValsBackup[i] = expValsTemp[i] = errorSymbolPositions[i];
		for (i = 0; i < errorSymbolNum; i++) {
			for (j = 0; j < errorSymbolNum; j++) {
				polyVals[j + MAX_ERROR_SYMBOL_NUM * i] = alog[expValsTemp[j]];
				if ((expValsTemp[j] += expValsBackup[j]) > GF_254)
					expValsTemp[j] -= GF_255;
			}
			polyVals[j + MAX_ERROR_SYMBOL_NUM * i] = paritySymbols[i];
		}
		for( i=0; i<polyVals.length; i++ ) {
			System.out.println((i+1) + ": " + polyVals[i]);
		}
	}

	/**
	 * sizeType 26 is one block of 30 with t = 7; whatever ReedSolomon.process leaves in data is
	 * decoded and each symbol printed.
	 */
	public static void main(String[] args) throws Exception {
		// sizeType 26 holds 16 data and 14 check codewords
		int[] data = new int[30];
		data[0] = 16; data[1] = 32; data[2] = 12; data[3] = 86;
		data[4] = 97;data[5] = 128; data[6] = 236; data[7] = 17;
		data[8] = 236; data[9] = 17; data[10] = 236; data[11] = 17;
		data[12] = 236; data[13] = 17; data[14] = 236; data[15] = 17;
		new ReedSolomon().process(data, 16, 14, 256, 301);
		new Test().getErrorBitNum(data, 26);
		for( int i=0; i<data.length; i++ ) {
			System.out.println((i+1) + ": " + data[i]);
		}
	}

}
