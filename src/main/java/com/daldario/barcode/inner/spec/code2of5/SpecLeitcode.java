/*
 * Specializes the interleaved two-of-five encoder for a 13-digit code with a mandatory check digit
 * computed with weights 4 and 9. validate returns null unless exactly 13 characters remain after
 * function characters are stripped, and convertToHRI groups the 14 digits with dots and spaces
 * while bars come from the parent class.
 */
package com.daldario.barcode.inner.spec.code2of5;

import com.daldario.barcode.inner.IBarcode;
import com.daldario.barcode.inner.core.PaintableText;
import com.daldario.barcode.inner.message.UserInput;
import com.daldario.barcode.inner.spec.util.UtilFun;

public class SpecLeitcode extends SpecInterleaved25 {
    private static int SYMBOL_LENGTH = 13;

    public SpecLeitcode() {
        type = IBarcode.LEITCODE;
        wideNarrowRatio = 3.0f;
        featureChecksum = FEATURE_REQUIRED;
    }

    public int[] validate(int[] srcValSeq) {
        srcValSeq = UserInput.filterFunctionCharacter(srcValSeq);
        int[] desValSeq = null;
        // Any other length yields null rather than a truncated or padded copy.
        if (srcValSeq.length == SYMBOL_LENGTH) {
            desValSeq = new int[SYMBOL_LENGTH];
            System.arraycopy(srcValSeq, 0, desValSeq, 0, SYMBOL_LENGTH);
        }
        return desValSeq;
    }


    public int[] appendCheckSum(int[] srcValSeq) {
        int len = srcValSeq.length;
        int total = 0;
        int val;
        int weight;

        for (int i = 0; i < len; i++) {
            val = srcValSeq[len - 1 - i];
            // Same 4 and 9 weighting as SpecIdentcode, starting with 4 at the rightmost digit;
            // "12" gives 17 and check digit 3.
            weight = ((i % 2) == 0) ? 4 : 9;
            if ((val >= 0x30) && (val <= 0x39)) {
                total += (val - 0x30) * weight;
            }
        }
        total = (10 - total % 10) % 10;
        return UtilFun.appendChecksum(srcValSeq, total + 0x30);
    }

    public PaintableText[] convertToHRI(int[] msgSeqVal, boolean hasChecksum) {
        // The check digit is always appended, whatever hasChecksum says.
        int[] finalData = appendCheckSum(msgSeqVal);
        String data = UtilFun.convertToString(finalData);

        PaintableText[] result = new PaintableText[1];
        result[0] = new PaintableText();
        // The 14 digits print grouped 5.3 3.2 1, such as "12345.678 901.23 c" with c the check
        // digit.
        result[0].textStr = data.substring(0, 5) + ".";
        result[0].textStr += data.substring(5, 8) + " ";
        result[0].textStr += data.substring(8, 11) + ".";
        result[0].textStr += data.substring(11, 13) + " ";
        result[0].textStr += data.substring(13, 14);


        result[0].distanceY = textMarginInPixel;

        return result;

    }

}
