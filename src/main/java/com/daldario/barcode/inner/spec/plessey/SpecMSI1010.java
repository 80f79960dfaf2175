/*
 * MSI variant that makes the checksum mandatory and uses two mod-10 check digits, the second
 * computed over the message plus the first.
 */
package com.daldario.barcode.inner.spec.plessey;

import com.daldario.barcode.inner.IBarcode;
import com.daldario.barcode.inner.core.PaintableText;
import com.daldario.barcode.inner.spec.util.UtilFun;

public class SpecMSI1010 extends SpecMSI {
  public SpecMSI1010() {
    type = IBarcode.MSI1010;
    featureChecksum = FEATURE_REQUIRED;
  }


  /**
   * Example: "1234" becomes "12344" after the first pass. The second pass over "12344" gives
   * 4*2+4+3*2+2+1*2=22, check 8, so the result is "123448".
   */
  @Override
  public final int[] appendCheckSum(int[] codewordSeq) {
    int[] buf = calculateMod10Checksum(codewordSeq);
    return calculateMod10Checksum(buf);
  }

  @Override
  public PaintableText[] convertToHRI(int[] msgSeqVal, boolean hasChecksum) {
    if (showCheckSumChar) {
      msgSeqVal = appendCheckSum(msgSeqVal);
    }
    PaintableText[] result = new PaintableText[1];
    result[0] = new PaintableText();
    result[0].textStr = UtilFun.convertToString(msgSeqVal);
    result[0].distanceY = textMarginInPixel;

    return result;
  }

}
