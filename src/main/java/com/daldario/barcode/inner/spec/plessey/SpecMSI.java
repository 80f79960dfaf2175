/*
 * Encodes a digit string as MSI bars and spaces. The constructor sets the symbology type, a 3:1
 * wide-to-narrow ratio and which features are optional. The checksum methods append one check
 * digit, stored as a character code. translate turns the codeword sequence into alternating bar
 * and space widths, framed by the start and stop patterns. Digits stay as character codes ('0' to
 * '9') throughout, so lookups and arithmetic subtract '0' first. Subclasses chain
 * calculateMod10Checksum and calculateMod11Checksum to build their own check digits.
 */
package com.daldario.barcode.inner.spec.plessey;

import com.daldario.barcode.inner.IBarcode;
import com.daldario.barcode.inner.core.AbstractBar;
import com.daldario.barcode.inner.core.PaintableText;
import com.daldario.barcode.inner.message.UserInput;
import com.daldario.barcode.inner.spec.BasicSpec;
import com.daldario.barcode.inner.spec.util.UtilFun;

public class SpecMSI extends BasicSpec {
  private static int N_BAR = 1;
  private static int N_SPACE = N_BAR;
  private static int W_BAR = 2;
  private static int W_SPACE = W_BAR;
  /**
   * Each digit pattern holds four bar-space pairs, matching the eight entries in every ENCODE_CHAR
   * row; calculateBarNumber relies on this count.
   */
  private static int BAR_PER_CHAR = 2 * 4;

  private static char[] ENCODEABLE_CHAR_SET = {
      '0',  '1',  '2',  '3',  '4',  '5',  '6',  '7',  '8',  '9'};

  private static int[] ENCODE_START = {
      W_BAR, N_SPACE};
  private static int[] ENCODE_STOP = {N_BAR, W_SPACE, N_BAR};


  /**
   * The row index is the digit value. In each pair, wide bar plus narrow space stands for a 1 bit
   * of the digit's 4-bit binary form, most significant pair first; e.g. 5 = 0101 gives
   * narrow-wide, wide-narrow, narrow-wide, wide-narrow.
   */
  private static int[][] ENCODE_CHAR = {
      {N_BAR, W_SPACE, N_BAR, W_SPACE, N_BAR, W_SPACE, N_BAR, W_SPACE}, // 0
      {N_BAR, W_SPACE, N_BAR, W_SPACE, N_BAR, W_SPACE, W_BAR, N_SPACE}, // 1
      {N_BAR, W_SPACE, N_BAR, W_SPACE, W_BAR, N_SPACE, N_BAR, W_SPACE}, // 2
      {N_BAR, W_SPACE, N_BAR, W_SPACE, W_BAR, N_SPACE, W_BAR, N_SPACE}, // 3
      {N_BAR, W_SPACE, W_BAR, N_SPACE, N_BAR, W_SPACE, N_BAR, W_SPACE}, // 4
      {N_BAR, W_SPACE, W_BAR, N_SPACE, N_BAR, W_SPACE, W_BAR, N_SPACE}, // 5
      {N_BAR, W_SPACE, W_BAR, N_SPACE, W_BAR, N_SPACE, N_BAR, W_SPACE}, // 6
      {N_BAR, W_SPACE, W_BAR, N_SPACE, W_BAR, N_SPACE, W_BAR, N_SPACE}, // 7
      {W_BAR, N_SPACE, N_BAR, W_SPACE, N_BAR, W_SPACE, N_BAR, W_SPACE}, // 8
      {W_BAR, N_SPACE, N_BAR, W_SPACE, N_BAR, W_SPACE, W_BAR, N_SPACE}, // 9
  };



  public SpecMSI() {
    type = IBarcode.MSI;
    wideNarrowRatio = 3;

    featureChecksum = FEATURE_OPTIONAL;
    featureQuietZone = FEATURE_OPTIONAL;
    featureBearerBar = FEATURE_OPTIONAL;
    featureHRI = FEATURE_OPTIONAL;

    quietZoneType = IBarcode.QUIETZONE_LEFTRIGHT;

    bearerBarType = IBarcode.BEARERBAR_NONE;
  }


  @Override
  protected boolean validate(int aCharVal) {
    if (aCharVal >= '0' && aCharVal <= '9') {
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Filtering is delegated to UserInput.filterFunctionCharacter; declared final, so every MSI
   * subclass shares it.
   */
  @Override
  public final int[] validate(int[] srcValSeq) {
    return UserInput.filterFunctionCharacter(srcValSeq);
  }
  
  @Override
  public int[] convertCodeword(UserInput userInput) {
    return userInput.getValidMsgValSeq(true);
  }

  @Override
  public int[] appendCheckSum(int[] codewordSeq) {
    return calculateMod10Checksum(codewordSeq);
  }


  /**
   * Walks the values from the right, doubling the 1st, 3rd, 5th and so on and summing the digits
   * of any two-digit product; non-digit values are skipped but still advance the weight. Example:
   * "1234" gives 4*2=8, 3, 2*2=4, 1, total 16, check (10-6)%10=4, result "12344". An empty input
   * yields just '0'.
   */
  protected int[] calculateMod10Checksum(int[] srcValSeq) {
    int len = srcValSeq.length;
    int total = 0;
    for (int i = 0; i < len; i++) {
      int val = srcValSeq[len - 1 - i];
      int weight = i % 2 == 0 ? 2 : 1;
      if (val >= '0' && val <= '9') {
        int tmp = (val - '0') * weight;
        if (tmp > 9) {
          tmp = tmp / 10 + tmp % 10;
        }
        total += tmp;
      }
    }
    // The outer % 10 turns a sum that is already a multiple of ten into check 0 instead of 10.
    total = (10 - total % 10) % 10;

    int[] desValSeq = new int[srcValSeq.length + 1];
    desValSeq[srcValSeq.length] = total + '0';
    System.arraycopy(srcValSeq, 0, desValSeq, 0, srcValSeq.length);

    return desValSeq;
  }


  /**
   * Weights cycle 2, 3, 4, 5, 6, 7 starting from the rightmost value, and the weight advances even
   * for skipped non-digits. Example: "1234" gives 4*2+3*3+2*4+1*5=30, 30%11=8, check 11-8=3.
   */
  protected int[] calculateMod11Checksum(int[] srcValSeq) {
    int len = srcValSeq.length;
    int total = 0;
    int weight = 2;

    for (int i = 0; i < len; i++) {
      int val = srcValSeq[len - 1 - i];
      if (val >= '0' && val <= '9') {
        total += (val - '0') * weight;
      }
      weight++;
      if (weight > 7) {
        weight = 2;
      }
    }
    total = (11 - total % 11) % 11;

    int[] desValSeq = new int[srcValSeq.length + 1];
    desValSeq[srcValSeq.length] = total + '0';
    System.arraycopy(srcValSeq, 0, desValSeq, 0, srcValSeq.length);

    return desValSeq;
  }



  @Override
  public final AbstractBar[] translate(int[] codewordSeq) {
    // The array is sized up front from the input length, and every element is created before
    // assignBarValue writes into it.
    AbstractBar[] result = new AbstractBar[calculateBarNumber(codewordSeq)];
    for (int i = 0; i < result.length; i++) {
      result[i] = new AbstractBar();
    }
    int pos = 0;
    // pos is threaded through each call, so the start, digit and stop patterns land in consecutive
    // slots.
    pos = assignBarValue(result, pos, ENCODE_START, false);

    for (int i = 0; i < codewordSeq.length; i++) {
      // Converts the character code back to the digit that indexes ENCODE_CHAR.
      int val = codewordSeq[i] - '0';
      if (val >= 0 | val <= 9) {
        pos = assignBarValue(result, pos, ENCODE_CHAR[val], false);
      }
    }

    assignBarValue(result, pos, ENCODE_STOP, true);


    return result;
  }

  /**
   * Start (2) plus stop (3) plus eight elements per codeword; e.g. three digits give 5 + 24 = 29
   * bars and spaces.
   */
  private int calculateBarNumber(int[] msgValSeq) {
    int result = ENCODE_START.length + ENCODE_STOP.length;
    result += msgValSeq.length * BAR_PER_CHAR;

    return result;
  }

  /**
   * Even offsets within src get type 0 and odd offsets type 1, and the count restarts for each
   * pattern. The overall bar-space alternation still holds because the start and digit patterns
   * have even length. Returns the index just past the last slot written.
   */
  private int assignBarValue(AbstractBar[] target, int startId, int[] src,
                             boolean lastChar) {
    int tmpId = startId;
    for (int i = 0; i < src.length; i++) {
      if (i % 2 == 0) {
        target[tmpId].setType(0);
      }
      else {
        target[tmpId].setType(1);
      }
      target[tmpId].setModuleWidth(src[i]);
      target[tmpId].setInterval(false);
      tmpId++;
    }
    return tmpId;
  }


  @Override
  public PaintableText[] convertToHRI(int[] msgSeqVal, boolean hasChecksum) {
    if (hasChecksum) {
      msgSeqVal = appendCheckSum(msgSeqVal);
    }
    PaintableText[] result = new PaintableText[1];
    result[0] = new PaintableText();
    result[0].textStr = UtilFun.convertToString(msgSeqVal);
    result[0].distanceY = textMarginInPixel;

    return result;
  }


}
