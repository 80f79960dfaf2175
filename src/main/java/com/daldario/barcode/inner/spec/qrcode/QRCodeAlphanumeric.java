/*
 * Checks and packs QR alphanumeric data. validate accepts the 45 table characters plus the GS1
 * marker ranges from UserInput. convert maps each value to its table index and writes the indexes
 * in pairs as 11-bit fields, with a trailing single index written as 6 bits.
 */
package com.daldario.barcode.inner.spec.qrcode;

import com.daldario.barcode.inner.message.UserInput;

class QRCodeAlphanumeric {
  /**
   * A character's position in this array is the value it encodes, so the order cannot change.
   */
  private static char[] ENCODEABLE_CHAR_SET = {
      '0',  '1',  '2',  '3',  '4',  '5',  '6',  '7',  '8',  '9',
      'A',  'B',  'C',  'D',  'E',  'F',  'G',  'H',  'I',  'J',
      'K',  'L',  'M',  'N',  'O',  'P',  'Q',  'R',  'S',  'T',
      'U',  'V',  'W',  'X',  'Y',  'Z',  ' ',  '$',  '%',  '*',
      '+',  '-',  '.',  '/',  ':'};


  protected static boolean validate(int[] inputMsg) {
    for (int i = 0; i < inputMsg.length; i++) {
      if (!validate(inputMsg[i])) {
        return false;
      }
    }
    return true;
  }

  protected static boolean validate(int ch) {
    if (ch >= UserInput.ENCODE_GS1_AI_2 && ch <= UserInput.ENCODE_GS1_AI_7){
      return true;
    }
    if (ch >= UserInput.ENCODE_GS1_AI_2_1ST && ch <= UserInput.ENCODE_GS1_AI_7_1ST){
      return true;
    }
    if ( (ch >= '0' && ch <= '9') ||
        (ch >= 'A' && ch <= 'Z') ||
        (ch == ' ') ||
        (ch == '$') ||
        (ch == '%') ||
        (ch == '*') ||
        (ch == '+') ||
        (ch == '-') ||
        (ch == '.') ||
        (ch == '/') ||
        (ch == ':')
        ) {
      return true;
    }
    else {
      return false;
    }
  }


  /**
   * Reads dataLen values from srcStream starting at offset and writes only their data bits into
   * bufStream.
   */
  public static void convert(int[] srcStream, int offset, int dataLen, BitStream bufStream, boolean gs1Enable){
    int gs1EscCnt = 0;
    if (gs1Enable) {
      for (int i = 0; i < dataLen; i++) {
        // each literal '%' takes one more slot, as it is doubled below
        if (srcStream[offset + i] == '%') {
          gs1EscCnt++;
        }
      }
    }

    // Sized from the pre-count so the doubled '%' characters fit. Values matching neither branch
    // below leave their slot unused, so desIdx, not the array length, marks the end.
    int[] encodedStream = new int[dataLen + gs1EscCnt];
    int desIdx = 0;
    for (int i = 0; i < dataLen; i++) {
      // Values in 0x1A0102..0x1A0107 are written as '%', and with gs1Enable a literal '%' is
      // doubled below so the two remain distinguishable.
      if (srcStream[offset + i] >= UserInput.ENCODE_GS1_AI_2 && srcStream[offset + i] <= UserInput.ENCODE_GS1_AI_7) {
        encodedStream[desIdx++] = getEncodeCharIndex('%'); // The real FNC1 is character %.
      }
      else if (srcStream[offset + i] < 0xFF) {
        char tmp = (char)(srcStream[offset + i]);
        encodedStream[desIdx++] = getEncodeCharIndex(tmp);
        if (gs1Enable && tmp == '%') {
          encodedStream[desIdx++] = getEncodeCharIndex('%');
        }
      }
    }

    // A pair packs as first*45+second, at most 44*45+44=2024, which fits in 11 bits; e.g. "AB" is
    // 10*45+11=461.
    for (int i = 0; i < desIdx / 2; i++) {
      bufStream.assign(encodedStream[i * 2] * 45 +
                       encodedStream[i * 2 + 1], 11);
    }
    // An odd leftover index fits in 6 bits because indexes stop at 44.
    if (desIdx % 2 == 1) {
      bufStream.assign(encodedStream[desIdx - 1], 6);
    }
  }


  /**
   * Linear search of the table; a character outside it gives -1.
   */
  private static int getEncodeCharIndex(char aChar) {
    for (int i = 0; i < ENCODEABLE_CHAR_SET.length; i++) {
      if (aChar == ENCODEABLE_CHAR_SET[i]) {
        return i;
      }
    }
    return -1;
  }


}
