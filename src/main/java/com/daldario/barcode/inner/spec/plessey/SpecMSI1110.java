/*
 * MSI variant that makes the checksum mandatory and uses two check digits: a mod-11 digit, then a
 * mod-10 digit over the message with that digit appended.
 */
package com.daldario.barcode.inner.spec.plessey;

import com.daldario.barcode.inner.IBarcode;
import com.daldario.barcode.inner.core.PaintableText;
import com.daldario.barcode.inner.spec.util.UtilFun;

public class SpecMSI1110 extends SpecMSI {
  public SpecMSI1110() {
    type = IBarcode.MSI1110;
    featureChecksum = FEATURE_REQUIRED;
  }


  @Override
  public final int[] appendCheckSum(int[] codewordSeq) {
    int[] buf = calculateMod11Checksum(codewordSeq);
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
