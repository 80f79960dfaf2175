/*
 * Collects variable-width fields into a fixed buffer of 1000 ints, then splits the filled part
 * into 8-bit codewords. Callers append with assign(value, bitNum), which writes one bit at a time
 * through the private assign and shiftPos, and finish with buildCodewords.
 */
package com.daldario.barcode.inner.spec.qrcode;

/**
 * Accumulates bits most significant first into 32-bit ints. bitIdx is the next free bit within
 * buf[wordIdx], counting down from 31.
 */
class BitStream {
  private static final int MAX_CODEWORD_NUM = 3706;
  private static final int MAX_BUFFER_SIZE = 1000;

  private int[] buf = new int[MAX_BUFFER_SIZE];
  private int wordIdx;
  private int bitIdx;


  public BitStream() {
      reset();
  }


  public void reset() {
    this.wordIdx = 0;
    this.bitIdx = 8 * 4 - 1;
  }


  /**
   * Every element is written with the same width bitNum.
   */
  public void assign(int[] value, int bitNum) {
    for (int i = 0; i < value.length; i++) {
      assign(value[i], bitNum);
    }
  }

  /**
   * Takes the low bitNum bits of value, most significant first, and drops any higher bits; e.g.
   * assign(0x13, 4) writes 0011.
   */
  public void assign(int value, int bitNum) {
    for (int i = 0; i < bitNum; i++) {
      int bitVal = (value >> (bitNum - i - 1)) & 1;
      assign(bitVal);
    }
  }

  /**
   * Counts started bytes, rounding a partly filled byte up: 3 full words plus 10 bits gives 12 + 1
   * + 1 = 14.
   */
  public int getCodewordNum() {
    if (this.bitIdx == 8 * 4 - 1) {
      return this.wordIdx * 4;
    }
    else if ( ( (8 * 4 - 1) - this.bitIdx) % 8 == 0) {
      return this.wordIdx * 4 + ( (8 * 4 - 1) - this.bitIdx) / 8;
    }
    else {
      return this.wordIdx * 4 +
          ( (8 * 4 - 1) - this.bitIdx) / 8 + 1;
    }
  }

  public int[] buildCodewords() {
    int num = getCodewordNum();
    int[] codewords = null;

    // Returns null, not an empty array, when nothing has been written.
    if (num != 0) {
      codewords = new int[num];
    }
    else {
      return codewords;
    }

    for (int i = 0; i < num; i++) {
      // Byte i comes from word i/4, highest byte first, so the bits of a partial last byte sit at
      // its high end.
      codewords[i] = (buf[i / 4] >> (3 - (i % 4)) * 8) & 0xFF;
    }

    return codewords;
  }



  private void assign(int bitVal) {
    this.buf[this.wordIdx] |= (bitVal << (this.bitIdx));
    shiftPos(1);
  }

  /**
   * Called only with 1 here, which moves bitIdx down one bit and rolls over to bit 31 of the next
   * word after bit 0.
   */
  private void shiftPos(int num) {
    this.wordIdx += num / (4 * 8);
    this.bitIdx -= num % (4 * 8);
    if (this.bitIdx < 0) {
      this.wordIdx++;
      this.bitIdx += (4 * 8);
    }
  }
}
