/*
 * Checks ISBN-13 input and builds its printed text on top of the inherited EAN-13 encoding.
 * validate accepts exactly twelve values after function-character filtering, and the first three
 * must be 978 or 979. convertToHRI appends the check digit through appendCheckSum and splits the
 * thirteen digits between the two bar halves and the left margin. When showTopText is set, it also
 * adds a hyphenated ISBN line above the bars. showTopText is read only in convertToHRI, so
 * changing it affects later calls only.
 */
package com.daldario.barcode.inner.spec.upcean;

import com.daldario.barcode.inner.IBarcode;
import com.daldario.barcode.inner.core.PaintableText;
import com.daldario.barcode.inner.message.UserInput;
import com.daldario.barcode.inner.spec.util.UtilFun;

/**
 * <p>
 * Description: isbn-13
 * </p>
 */
public class SpecISBN extends SpecEAN13 {
    private static int SYMBOL_LENGTH = 12;

    /**
     * When false, convertToHRI returns three text elements instead of four and builds no top line.
     */
    public boolean showTopText;

    public SpecISBN() {
        this.type = IBarcode.ISBN;
        this.showTopText = true;
    }

    public int[] validate(int[] srcValSeq) {
        srcValSeq = UserInput.filterFunctionCharacter(srcValSeq);

        // The length is checked after filtering, so function characters do not count toward the
        // twelve; the thirteenth digit is added later in convertToHRI.
        if (srcValSeq.length != SYMBOL_LENGTH) {
            return null;
        }

        // ISBN-13 must start with 978 or 979
        if (srcValSeq[0] != '9' || srcValSeq[1] != '7'
            || (srcValSeq[2] != '8' && srcValSeq[2] != '9')) {
            return null;
        }

        // Returns the filtered array itself rather than a copy, and digits after the prefix are
        // not checked here.
        return srcValSeq;
    }

    public PaintableText[] convertToHRI(int[] finalData, boolean showCheckChar) {
        PaintableText[] result = null;
        PaintableText hriElement0;
        PaintableText hriElement1;
        PaintableText hriElement2;
        PaintableText hriElement3;
        String data;
        String topStr;
        finalData = appendCheckSum(finalData);
        data = UtilFun.convertToString(finalData);
        if (showTopText) {
            result = new PaintableText[4];
        } else {
            result = new PaintableText[3];
        }
        hriElement0 = result[0] = new PaintableText();
        // Digits 1 to 6 sit under the left half, which starts right after the left guard and spans
        // six characters of bars.
        hriElement0.textStr = data.substring(1, 7);
        hriElement0.startBarId = NORMAL_GUARD.length;
        hriElement0.stopBarId = hriElement0.startBarId + 6 * BAR_PER_CHAR;
        hriElement0.distanceX = 0;
        hriElement0.distanceY = textMarginInPixel;
        hriElement1 = result[1] = new PaintableText();
        // Digits 7 to 12, the last being the check digit, sit under the right half, which is
        // offset past the left guard, six characters and the centre guard.
        hriElement1.textStr = data.substring(7, 13);
        hriElement1.startBarId = NORMAL_GUARD.length + 6 * BAR_PER_CHAR
        + CENTRE_GUARD.length;
        hriElement1.stopBarId = hriElement1.startBarId + 6 * BAR_PER_CHAR;
        hriElement1.distanceX = 0;
        hriElement1.distanceY = textMarginInPixel;
        hriElement2 = result[2] = new PaintableText();
        // The leading digit has no bars of its own, so it is printed bottom-left across the left
        // guard, shifted 2 horizontally.
        hriElement2.textStr = data.substring(0, 1);
        hriElement2.startBarId = 0;
        hriElement2.stopBarId = NORMAL_GUARD.length;
        hriElement2.position = PaintableText.TEXT_POSITION_BOTTOMLEFT;
        hriElement2.distanceX = 2;
        hriElement2.distanceY = textMarginInPixel;

        if (showTopText) {
            hriElement3 = result[3] = new PaintableText();
            // For data 9781234567897 the top line reads ISBN 978-1-234567-89-7; the substring
            // bounds need exactly thirteen digits after appendCheckSum.
            topStr = "ISBN ";
            topStr += data.substring(0, 3) + "-";
            topStr += data.substring(3, 4) + "-";
            topStr += data.substring(4, 10) + "-";
            topStr += data.substring(10, 12) + "-";
            topStr += data.substring(12, 13);

            hriElement3.textStr = topStr;
            hriElement3.position = PaintableText.TEXT_POSITION_TOPCENTER;
            hriElement3.distanceX = 0;
            hriElement3.distanceY = 0;
            hriElement3.textType = 1;
        }
        return result;
    }

}
