/*
 * MSI variant that makes the checksum mandatory and uses a single mod-11 check digit, computed
 * with the repeating weights 2 through 7 from SpecMSI.
 */
package com.daldario.barcode.inner.spec.plessey;

import com.daldario.barcode.inner.IBarcode;
import com.daldario.barcode.inner.core.PaintableText;
import com.daldario.barcode.inner.spec.util.UtilFun;

public class SpecMSI11 extends SpecMSI {
  public SpecMSI11() {
    type = IBarcode.MSI11;
    featureChecksum = FEATURE_REQUIRED;
  }

  @Override
  public final int[] appendCheckSum(int[] codewordSeq) {
    return calculateMod11Checksum(codewordSeq);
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
