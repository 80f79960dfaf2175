/*
 * Unsigned 128-bit integers kept as eight 16-bit words in longs, val[0] most significant, built
 * from decimal or hex strings or the low 32 bits of a long. The static add, sub, mul, div and mod
 * return new values computed word by word with carries or borrows. Decimal parsing goes through
 * mul and add, and toString prints all 32 hex digits.
 */
package com.daldario.barcode.inner.math;

public class ULong128 {

	// ULong128共有8个字长, 每个字长只使用低16位
	private static int NUM_OF_WORDS = 8;
	/**
	 * Results of getNumberSystem, also taken as sysType by the two-argument constructor.
	 */
	private static int SYS_INVALID = 0, SYS_DEC = 1, SYS_HEX = 2;
	private int sign = 0;

	private long[] val;

	public ULong128() {
		if (val == null)
			val = new long[NUM_OF_WORDS];
		reset();
	}

	/**
	 * Digits alone parse as decimal and any A-F makes the string hex; an empty string or other
	 * characters leave zero.
	 */
	public ULong128(String str) {
		if (val == null)
			val = new long[NUM_OF_WORDS];
		reset();
		int len = str.length();
		if (len == 0)
			return;

		int numSys = getNumberSystem(str);
		if (numSys == SYS_INVALID)
			return;

		convert(str, numSys);
	}

	/**
	 * Hex letters with SYS_DEC, or a sysType convert doesn't handle, leave zero, while a
	 * digits-only string can be read as hex.
	 */
	public ULong128(String str, int sysType) {
		if (val == null)
			val = new long[NUM_OF_WORDS];
		reset();
		int len = str.length();
		if (len == 0)
			return;

		int numSys = getNumberSystem(str);
		if (numSys == SYS_INVALID)
			return;

		if (numSys == SYS_HEX && sysType == SYS_DEC)
			return;	// 16 - 10, can't convert

		convert(str, sysType);
	}

	/**
	 * Keeps the low 32 bits only, e.g. 0x12345678 gives word 7 = 0x5678 and word 6 = 0x1234.
	 */
	public ULong128(long val) {
		if (this.val == null)
			this.val = new long[NUM_OF_WORDS];
		reset();
		this.val[NUM_OF_WORDS - 1] = val & 0xFFFF;
		this.val[NUM_OF_WORDS - 2] = (val >> 16) & 0xFFFF;
	}

	/**
	 * 将字符串对应的进制数转换为ULong128
	 * 
	 * @param str
	 * @param sysType
	 */
	private void convert(String str, int sysType) {
		str = str.toUpperCase();

		if (sysType == SYS_DEC) {
			// Horner's rule, value*10 + digit per character from the left; characters are not
			// checked here.
			ULong128 temp = new ULong128();
			ULong128 val10 = new ULong128();
			val10.val[NUM_OF_WORDS - 1] = 10;

			for (int i = 0; i < str.length(); i++) {
				temp = mul(temp, val10);
				temp = add(temp, new ULong128(str.charAt(i) - '0'));
			}

			for (int i = 0; i < NUM_OF_WORDS; i++)
				val[i] = temp.val[i];
			return;

		} else if (sysType == SYS_HEX) {
			// Reads digits from the right, four per word, filling word 7 toward word 0, e.g.
			// "1ABCD" gives word 7 = 0xABCD and word 6 = 1; digits past the 32nd are dropped.
			int idx = NUM_OF_WORDS - 1, val;
			for (int i = 0; i < str.length(); i++) {
				val = convertChar2Int(str.charAt(str.length() - i - 1));
				this.val[idx] += val << (i % 4 * 4);

				if (i % 4 == 3) {
					if (idx == 0)
						return;
					idx--;
				}
			}
			return;
		}

	}

	/**
	 * return 0 when invalid
	 */
	private int convertChar2Int(char aChar) {
		if (aChar >= '0' && aChar <= '9')
			return aChar - '0';
		if (aChar >= 'A' && aChar <= 'F')
			return aChar - 'A' + 10;
		if (aChar >= 'a' && aChar <= 'f')
			return aChar - 'A' + 10;
		return 0;
	}

	private void reset() {
		for (int i = 0; i < NUM_OF_WORDS; i++)
			val[i] = 0;
	}

	/**
	 * Any A-F or a-f switches the result to hex; any other non-digit returns invalid at once.
	 */
	private int getNumberSystem(String str) {
		char val;
		int result = SYS_DEC;
		for (int i = 0; i < str.length(); i++) {
			val = str.charAt(i);
			if (val >= '0' && val <= '9')
				continue;
			result = SYS_HEX;
			if (val >= 'A' && val <= 'F' || val >= 'a' && val <= 'f')
				continue;
			return SYS_INVALID;
		}
		return result;
	}

	@Override
	public String toString() {
		// sign stays 0, so the prefix is 0x, followed by four digits per word with leading zeros.
		String result = sign >= 0 ? "0x" : "-0x";
		long tmp;
		for (int i = 0; i < NUM_OF_WORDS; i++) {

			tmp = (val[i] & 0xF000) >> 12;
			result += tmp < 10 ? (char) ('0' + tmp) : (char) ('A' + tmp - 10);
			tmp = (val[i] & 0xF00) >> 8;
			result += tmp < 10 ? (char) ('0' + tmp) : (char) ('A' + tmp - 10);
			tmp = (val[i] & 0xF0) >> 4;
			result += tmp < 10 ? (char) ('0' + tmp) : (char) ('A' + tmp - 10);
			tmp = val[i] & 0xF;
			result += tmp < 10 ? (char) ('0' + tmp) : (char) ('A' + tmp - 10);
		}
		return result;
	}

	public static ULong128 add(ULong128 num1, ULong128 num2) {

		ULong128 result = new ULong128();
		long tmp = 0, total;
		// Carry moves from word 7 upward; a carry out of word 0 is dropped, so sums wrap modulo
		// 2^128.
		for (int i = NUM_OF_WORDS - 1; i > 0; i--) {
			total = num1.val[i] + num2.val[i] + tmp;
			result.val[i] = total & 0xFFFFL;
			tmp = (total >> 16) & 0xFFFF;
		}
		total = num1.val[0] + num2.val[0] + tmp;
		result.val[0] = total & 0xFFFFL;
		return result;
	}

	public static ULong128 sub(ULong128 num1, ULong128 num2) {
		ULong128 result = new ULong128();
		long tmp = 0;
		// A negative word borrows 0x10000 from the next higher word; num2 larger than num1 wraps
		// modulo 2^128.
		for (int i = NUM_OF_WORDS - 1; i > 0; i--) {
			long total = num1.val[i] - num2.val[i] - tmp;
			result.val[i] = (total) >= 0 ? (total) : (total + 0x10000L);
			tmp = (total) >= 0 ? 0 : 1;
		}
		long total = num1.val[0] - num2.val[0] - tmp;
		result.val[0] = (total) >= 0 ? (total) : (total + 0x10000L);
		return result;
	}

	/**
	 * return 1 when num1 > num2, -1 when num1 < num2, 0 when num1 == num2
	 */
	public static int compare(ULong128 num1, ULong128 num2) {
		// Words are compared from the most significant.
		for (int i = 0; i < NUM_OF_WORDS; i++) {
			if (num1.val[i] > num2.val[i])
				return 1;
			if (num1.val[i] < num2.val[i])
				return -1;
		}
		return 0;
	}

	public static ULong128 mul(ULong128 num1, ULong128 num2) {

		ULong128 result = new ULong128();
		// Word i weighs 2^(16*(7-i)), so word i times word j lands at word i+j-7. If i+j < 7, or
		// i+j = 7 with a product above 0xFFFF, the result is zero; otherwise the low half goes to
		// word i+j-7 and, when i+j >= 8, the high half to word i+j-8.
		for (int i = 0; i < NUM_OF_WORDS; i++) {
			if (num1.val[i] == 0)
				continue;
			for (int j = 0; j < NUM_OF_WORDS; j++) {
				if (num2.val[j] == 0)
					continue;
				if (i + j < NUM_OF_WORDS - 1)
					return new ULong128(); // 默认不处理大数乘法的截断
				ULong128 temp = new ULong128();
				long val = num1.val[i] * num2.val[j];
				temp.val[i+ j - (NUM_OF_WORDS - 1)] = val & 0xFFFFL;
				if (i+j < NUM_OF_WORDS && val > 0xFFFF)
					return new ULong128(); // 默认不处理大数乘法的截断
				if (i + j >= NUM_OF_WORDS)
					temp.val[i+ j - NUM_OF_WORDS] = (val >> 16) & 0xFFFF;
				result = add(result, temp);
			}
		}
		return result;
	}

	public static ULong128 div(ULong128 num1, int num2) {

		ULong128 result = new ULong128();
		int remained = 0;
		int tmp;
		// Long division from word 0: the remainder is shifted up 16 bits and joined to the next
		// word, which stays within int for divisors up to 32768; a zero divisor throws
		// ArithmeticException.
		for (int i = 0; i < NUM_OF_WORDS; i++) {
			tmp = (int) (num1.val[i] & 0xFFFFL) + (remained << 16);
			result.val[i] = tmp / num2;
			remained = tmp % num2;
		}
		return result;
	}

	/**
	 * Runs the same pass as div and returns only the final remainder, e.g. 1234 mod 10 gives 4.
	 */
	public static int mod(ULong128 num1, int num2) {

		ULong128 result = new ULong128();
		int remained = 0;
		int tmp;
		for (int i = 0; i < NUM_OF_WORDS; i++) {
			tmp = (int)(num1.val[i] & 0xFFFFL) + (remained << 16);
			result.val[i] = tmp / num2;
			remained = tmp % num2;
		}
		return remained;
	}

	/**
	 * idx 0 is the most significant word; valid range 0 to 7.
	 */
	public int getInt(int idx) {
		return (int) (val[idx] & 0xFFFFL);
	}

}
