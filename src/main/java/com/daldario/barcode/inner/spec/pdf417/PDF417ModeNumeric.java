/*
 * Encodes a run of ASCII digits as numeric-mode codewords, inserting an ECI codeword sequence
 * wherever ctrlFuncMgr has an ECI item at a group's start position. Digits are taken in groups of
 * 44, each prefixed with a leading 1 and converted to 15 base-900 codewords, most significant
 * first. A shorter remainder is converted the same way.
 */
package com.daldario.barcode.inner.spec.pdf417;

import com.daldario.barcode.inner.math.ULong256;
import com.daldario.barcode.inner.message.CtrlFuncMgr;
import com.daldario.barcode.inner.message.CtrlItem;

/**
 * PDF417 numerical mode encoder
 * 
 * @project daldario
 */
class PDF417ModeNumeric {

  /*
    Convert to Numeric Mode codeword
   */
  public static int[] convert(int[] srcStream, int offset, int dataLen, CtrlFuncMgr ctrlFuncMgr) {
    int[] codewords = new int[dataLen + 1];

    int numCharGroup = dataLen / 44;
    int remainedChars = dataLen % 44;

    int len = 0;

    // ECI items are checked only at the run's start and after each full 44-digit group.
    CtrlItem item = ctrlFuncMgr.getECICtrlItem(offset);
    if (item != null) {
      int[] eciSeq = ECIUtil.getECICodewordSeq(item.getValue());
      System.arraycopy(eciSeq, 0, codewords, len+1, eciSeq.length);
      len += eciSeq.length;
    }

    for (int i = 0; i < numCharGroup; i++) {
      // The leading 1 keeps leading zeros from being lost in the conversion.
      ULong256 val = new ULong256("1");
      for (int j = 0; j < 44; j++) {
        val = ULong256.mul(val, new ULong256(10L));
        val = ULong256.add(val, new ULong256(convertChar(srcStream[offset + i*44 + j])));
      }

      int[] tmp = new int[15];
      for (int j = 0; j < 15; j++) {
        tmp[j] = ULong256.mod(val, 900);
        val = ULong256.div(val, 900);
      }

      for (int j = 0; j < 15; j++) {
        codewords[++len] = tmp[14-j];
      }

      item = ctrlFuncMgr.getECICtrlItem(offset + (i+1) * 44);
      if (item != null) {
        int[] eciSeq = ECIUtil.getECICodewordSeq(item.getValue());
        System.arraycopy(eciSeq, 0, codewords, len+1, eciSeq.length);
        len += eciSeq.length;
      }
    }

    if (remainedChars > 0) {
      ULong256 val = new ULong256("1");
      for (int j = 0; j < remainedChars; j++) {
        val = ULong256.mul(val, new ULong256(10L));
        val = ULong256.add(val, new ULong256(convertChar(srcStream[offset + numCharGroup*44 + j])));
      }

      // r leftover digits need r/3 plus 1 codewords; for example, 13 digits give 5.
      int tmpNum = remainedChars / 3 + 1;
      int[] tmp = new int[tmpNum];
      for (int j = 0; j < tmpNum; j++) {
        tmp[j] = ULong256.mod(val, 900);
        val = ULong256.div(val, 900);
      }

      for (int j = 0; j < tmpNum; j++) {
        codewords[++len] = tmp[tmpNum-1-j];
      }
    }

    codewords[0] = len;

    return codewords;
  }

  private static long convertChar(int aCharVal) {
    // For example, ASCII '7' (55) becomes 7.
    return aCharVal - 48;
  }

}
