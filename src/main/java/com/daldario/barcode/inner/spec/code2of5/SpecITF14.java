/*
 * Extends the interleaved 2 of 5 encoder with fixed-length input and a mandatory check digit.
 * validate keeps only an input of exactly 13 digits after filtering, and appendCheckSum adds a
 * mod-10 digit to it. Translation into bars, odd-length padding and the printed text all come from
 * SpecInterleaved25.
 */
package com.daldario.barcode.inner.spec.code2of5;

import com.daldario.barcode.inner.IBarcode;
import com.daldario.barcode.inner.message.UserInput;
import com.daldario.barcode.inner.spec.util.UtilFun;

public class SpecITF14 extends SpecInterleaved25 {
    private static final int SYMBOL_LENGTH = 13;

    public SpecITF14() {
        type = IBarcode.ITF14;

        // Checksum and quiet zone are both required here, where the parent leaves them optional.
        featureChecksum = FEATURE_REQUIRED;
        featureQuietZone = FEATURE_REQUIRED;
        featureBearerBar = FEATURE_OPTIONAL;
        featureHRI = FEATURE_OPTIONAL;
        quietZoneType = IBarcode.QUIETZONE_LEFTRIGHT;
        bearerBarType = IBarcode.BEARERBAR_FRAME;
    }

    public int[] validate(int[] srcValSeq) {
        srcValSeq = UserInput.filterFunctionCharacter(srcValSeq);
        int[] desValSeq = null;
        // Only exactly 13 digits after filtering are accepted; anything else returns null. The
        // check digit makes 14.
        if (srcValSeq.length == SYMBOL_LENGTH) {
            desValSeq = new int[SYMBOL_LENGTH];
            System.arraycopy(srcValSeq, 0, desValSeq, 0, SYMBOL_LENGTH);
        }
        return desValSeq;
    }

    public final int[] appendCheckSum(int[] srcValSeq) {
        int len = srcValSeq.length;
        int total = 0;
        int val;
        int weight;
        for (int i = 0; i < len; i++) {
            val = srcValSeq[len - 1 - i];
            // Weights run 3, 1, 3... from the rightmost digit. For "12": 2*3 + 1*1 = 7, so the
            // check digit is (10 - 7) % 10 = 3.
            weight = ((i % 2) == 0) ? 3 : 1;
            // A non-digit value adds nothing to the total but still uses up one weight position.
            if ((val >= 0x30) && (val <= 0x39)) {
                total += (val - 0x30) * weight;
            }
        }
        // The outer % 10 turns a total of 20 into (10 - 0) % 10 = 0, not 10.
        total = (10 - total % 10) % 10;
        // Adding 0x30 turns the check value back into an ASCII digit, so 3 becomes '3'.
        return UtilFun.appendChecksum(srcValSeq, total + 0x30);
    }
}
