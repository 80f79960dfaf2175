/*
 * Writes an ECI designator into a BitStream: the 4-bit value 7, then the assignment number in one,
 * two or three bytes, depending on its size.
 */
package com.daldario.barcode.inner.spec.qrcode;

class ECIUtil {
  public static void getECICodewordSeq(BitStream bufStream, int eciVal) {
    bufStream.assign(0x0007, 4);

    if (eciVal < 128) {
      bufStream.assign(eciVal, 8);
    }
    else if (eciVal < 16384) {
      // Adding 0x8000 sets the leading bits 10 of a 16-bit field; e.g. 1000 becomes 0x83E8,
      // written as 0x83 then 0xE8.
      bufStream.assign( ( (eciVal + 0x8000) >> 8) & 0xff, 8);
      bufStream.assign( (eciVal + 0x8000) & 0xff, 8);
    }
    else {
      // Adding 0xC00000 sets the top two bits of a 24-bit field for values of 16384 and up.
      int tmp = eciVal + 0xC00000;
      bufStream.assign( (tmp >> 16) & 0xff, 8);
      bufStream.assign( (tmp >> 8) & 0xff, 8);
      bufStream.assign( (tmp) & 0xff, 8);
    }
  }
}
