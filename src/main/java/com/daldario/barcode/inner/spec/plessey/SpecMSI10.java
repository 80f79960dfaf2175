/*
 * Sets up MSI with one required mod 10 check digit. The constructor marks the checksum as
 * required, appendCheckSum appends that digit, and the human-readable text recomputes it from the
 * message whenever it is to be shown.
 */
package com.daldario.barcode.inner.spec.plessey;

import com.daldario.barcode.inner.IBarcode;
import com.daldario.barcode.inner.core.PaintableText;
import com.daldario.barcode.inner.spec.util.UtilFun;

public class SpecMSI10 extends SpecMSI {
  public SpecMSI10() {
    type = IBarcode.MSI10;
    // Only the type and the checksum requirement change. Bar widths, the wide-to-narrow ratio of 3
    // and the quiet-zone settings are inherited from the SpecMSI constructor, which runs first.
    featureChecksum = FEATURE_REQUIRED;
  }

  @Override
  public final int[] appendCheckSum(int[] codewordSeq) {
    return calculateMod10Checksum(codewordSeq);
  }

  /**
   * Whether the check digit is shown depends on showCheckSumChar. The hasChecksum argument is not
   * consulted.
   */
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
