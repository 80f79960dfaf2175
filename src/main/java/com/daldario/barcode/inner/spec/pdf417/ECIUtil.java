/*
 * Maps an ECI number to its PDF417 codeword sequence: a marker codeword chosen by the number's
 * range, followed by one or two value codewords.
 */
package com.daldario.barcode.inner.spec.pdf417;

/**
 * Helper utilities for PDF417 ECI process
 * 
 * @project daldario
 */
class ECIUtil {

  public static int[] getECICodewordSeq(int eciVal) {
    int[] result;
    if (eciVal < 900) {
      result = new int[2];
      result[0] = 927;
      result[1] = eciVal;
    } else if (eciVal < 810900) {
      result = new int[3];
      result[0] = 926;
      // For example, 1000 gives 926, 0, 100.
      result[1] = eciVal / 900 - 1;
      result[2] = eciVal % 900;
    } else {
      result = new int[2];
      result[0] = 925;
      result[1] = (eciVal - 810900) % 900;
    }

    return result;
  }
}
