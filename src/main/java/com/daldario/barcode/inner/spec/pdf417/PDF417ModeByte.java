/*
 * Packs bytes into byte-mode codewords: each full group of six bytes is read as a base-256 number
 * and written as five base-900 codewords, most significant first, and leftover bytes are copied as
 * single codewords.
 */
package com.daldario.barcode.inner.spec.pdf417;

import com.daldario.barcode.inner.math.ULong128;

/**
 * PDF417 byte mode encoder
 * 
 * @project daldario
 */
class PDF417ModeByte {

  /*
    Convert to Byte Mode codeword
   */
  public static int[] convert(int[] srcStream, int offset, int dataLen) {
    int[] codewords = new int[dataLen + 1];

    int numCharGroup = dataLen / 6;     //number of 6*chars group
    int remainedChars = dataLen % 6;
    int len = 0;

    for (int i = 0; i < numCharGroup; i++) {
      ULong128 val = new ULong128();
      for (int j = 0; j < 6; j++) {
        val = ULong128.mul(val, new ULong128(256L));
        val = ULong128.add(val, new ULong128(srcStream[offset + i*6 + j]));
      }

      int[] tmp = new int[5];
      for (int j = 0; j < 5; j++) {
        tmp[j] = ULong128.mod(val, 900);
        val = ULong128.div(val, 900);
      }

      for (int j = 0; j < 5; j++) {
        codewords[++len] = tmp[4-j];
      }
    }

    for (int i = 0; i < remainedChars; i++) {
      codewords[++len] = srcStream[offset + dataLen - remainedChars + i];
    }

    // Element 0 holds the codeword count; for example, seven bytes give 5 plus 1, so 6.
    codewords[0] = len;

    return codewords;
  }

}
