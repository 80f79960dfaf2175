/*
 * Turns ISSN-based input into EAN-13 data and builds its printed text. validate takes nine values
 * after filtering and prepends 977, which gives the twelve digits the inherited encoding works on.
 * convertToHRI appends the EAN check digit and places the bottom digits exactly as SpecISBN does.
 * When showTopText is set, it adds an ISSN line whose check character is computed separately by
 * mod 11. That line uses only the seven input digits after the prefix, so the last two input
 * values appear only in the bottom text.
 */
package com.daldario.barcode.inner.spec.upcean;

import com.daldario.barcode.inner.IBarcode;
import com.daldario.barcode.inner.core.PaintableText;
import com.daldario.barcode.inner.message.UserInput;
import com.daldario.barcode.inner.spec.util.UtilFun;

public class SpecISSN extends SpecEAN13 {
    private static int SYMBOL_LENGTH = 9;

    public boolean showTopText;

    public SpecISSN() {
        this.type = IBarcode.ISSN;
        this.showTopText = true;
    }

    public int[] validate(int[] srcValSeq) {
        int[] desValSeq;

        srcValSeq = UserInput.filterFunctionCharacter(srcValSeq);

        desValSeq = null;

        // Exactly nine values are needed, and they are not checked to be digits here.
        if (srcValSeq.length != SYMBOL_LENGTH) {
            return null;
        }
        // The three extra slots hold the prefix, so the result always has twelve entries.
        desValSeq = new int[SYMBOL_LENGTH + 3];

        // ISSN is encoded as EAN-13 with the 977 prefix
        desValSeq[0] = '9';
        desValSeq[1] = '7';
        desValSeq[2] = '7';

        System.arraycopy(srcValSeq, 0, desValSeq, 3, SYMBOL_LENGTH);

        return desValSeq;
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
        hriElement0.textStr = data.substring(1, 7);
        hriElement0.startBarId = NORMAL_GUARD.length;
        hriElement0.stopBarId = hriElement0.startBarId + 6 * BAR_PER_CHAR;
        hriElement0.distanceX = 0;
        hriElement0.distanceY = textMarginInPixel;
        hriElement1 = result[1] = new PaintableText();
        hriElement1.textStr = data.substring(7, 13);
        hriElement1.startBarId = NORMAL_GUARD.length + 6 * BAR_PER_CHAR
        + CENTRE_GUARD.length;
        hriElement1.stopBarId = hriElement1.startBarId + 6 * BAR_PER_CHAR;
        hriElement1.distanceX = 0;
        hriElement1.distanceY = textMarginInPixel;
        hriElement2 = result[2] = new PaintableText();
        hriElement2.textStr = data.substring(0, 1);
        hriElement2.startBarId = 0;
        hriElement2.stopBarId = NORMAL_GUARD.length;
        hriElement2.position = PaintableText.TEXT_POSITION_BOTTOMLEFT;
        hriElement2.distanceX = 2;
        hriElement2.distanceY = textMarginInPixel;

        if (showTopText) {
            hriElement3 = result[3] = new PaintableText();
            topStr = "ISSN ";
            // When data starts 9771234567, this builds ISSN 1234-567 and then appends the
            // character computed below, which is 9 for these digits.
            topStr += data.substring(3, 7) + "-";
            topStr += data.substring(7, 10);
            topStr = topStr + calculateISSNChecksumChar(finalData);
            hriElement3.textStr = topStr;
            hriElement3.position = PaintableText.TEXT_POSITION_TOPCENTER;
            hriElement3.distanceX = 0;
            hriElement3.distanceY = 0;
            hriElement3.textType = 1;
        }
        return result;
    }

    // mod-11 check character of the ISSN, 'X' stands for 10
    private char calculateISSNChecksumChar(int[] finalData) {
        int i;
        int total = 0;
        int weight = 8;
        // Weights run from 8 down to 2 over indices 3 to 9, which skips the prefix; for digits
        // 1234567 the sum is 8+14+18+20+20+18+14 = 112.
        for (i = 3; i < 10; i++) {
            total += weight * (finalData[i] - '0');
            weight--;
        }
        // 112 % 11 = 2 and (11 - 2) % 11 = 9, so '9' is returned; a remainder of 0 yields 0 rather
        // than 11, and a remainder of 1 yields 10, which is printed as X.
        total = ((11 - total % 11) % 11);
        return (total == 10) ? 'X' : (char) (total + '0');
    }
}
