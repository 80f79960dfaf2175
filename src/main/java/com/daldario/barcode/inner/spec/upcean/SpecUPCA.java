/*
 * Encodes UPC-A: eleven input digits, a computed twelfth check digit, bar patterns for both halves
 * and the printed digits beneath them. The constructor makes the checksum and quiet zone required
 * and leaves bearer bars and printed text optional. validate checks only the count after
 * filtering. appendCheckSum must run before translate, which reads indices 0 to 11, whereas
 * convertToHRI appends the check digit itself. The add-on subclasses reuse this class and draw
 * their own supplementary bars.
 */
package com.daldario.barcode.inner.spec.upcean;

import com.daldario.barcode.inner.IBarcode;
import com.daldario.barcode.inner.core.AbstractBar;
import com.daldario.barcode.inner.core.PaintableText;
import com.daldario.barcode.inner.message.UserInput;
import com.daldario.barcode.inner.spec.util.UtilFun;

/**
 * <p>
 * Description: UPC-A
 * </p>
 */
public class SpecUPCA extends SpecUPCEAN {
    private static int SYMBOL_LENGTH = 11;

    public SpecUPCA() {
        this.type = IBarcode.UPCA;

        this.ascenderFullRatio = 0.932653F;

        this.featureChecksum = FEATURE_REQUIRED;

        this.featureQuietZone = FEATURE_REQUIRED;

        this.featureBearerBar = FEATURE_OPTIONAL;
        this.featureHRI = FEATURE_OPTIONAL;

        this.quietZoneType = IBarcode.QUIETZONE_LEFTRIGHT;
        this.bearerBarType = IBarcode.BEARERBAR_NONE;
    }

    public int[] validate(int[] srcValSeq) {
        int[] desValSeq;

        srcValSeq = UserInput.filterFunctionCharacter(srcValSeq);

        desValSeq = null;

        // The count is taken after filtering; the values are not checked to be digits, and the
        // result is a fresh copy.
        if (srcValSeq.length != SYMBOL_LENGTH) {
            return null;
        }
        desValSeq = new int[SYMBOL_LENGTH];

        System.arraycopy(srcValSeq, 0, desValSeq, 0, SYMBOL_LENGTH);

        return desValSeq;
    }

    // mod-10 check digit, weights 3 and 1 from the rightmost digit
    public final int[] appendCheckSum(int[] codewordSeq) {
        int i;
        int len = codewordSeq.length;
        int sum = 0;
        int[] desValSeq;
        int weight;
        int val;
        for (i = 0; i < len; i++) {
            // Walks from the rightmost value, so the last input digit gets weight 3 and weights
            // alternate 3, 1 leftward; non-digits add nothing but still use up a weight position.
            val = codewordSeq[len - 1 - i];
            weight = i % 2 == 0 ? 3 : 1;
            if (val >= '0' && val <= '9') {
                sum += (val - '0') * weight;
            }
        }
        // For 03600029145 the weighted sum is 58, so (10 - 8) % 10 = 2 and the check digit is 2; a
        // sum ending in 0 gives 0 rather than 10.
        sum = ((10 - (sum % 10)) % 10);

        // The check digit is stored as a character code after the original values, so the result
        // is one entry longer than the input.
        desValSeq = new int[codewordSeq.length + 1];
        desValSeq[codewordSeq.length] = sum + '0';
        System.arraycopy(codewordSeq, 0, desValSeq, 0, codewordSeq.length);
        return desValSeq;
    }

    public final AbstractBar[] translate(int[] finalData) {
        AbstractBar[] result = null;
        int pos;
        int prevPos;
        int val;
        int i;
        // Every slot is filled with a fresh AbstractBar first, so a slot that no pattern reaches,
        // for example after a skipped non-digit, stays a default bar instead of null.
        result = new AbstractBar[calculateBarNumber(finalData)];
        for (i = 0; i < result.length; i++) {
            result[i] = new AbstractBar();
        }
        pos = 0;
        prevPos = 0;
        pos = assignBarValue(result, pos, NORMAL_GUARD, false, true);
        prevPos = pos;
        // Digits 0 to 5 use the A patterns on the left; a non-digit value writes nothing and
        // leaves pos unchanged.
        for (i = 0; i < 6; i++) {
            val = finalData[i] - '0';
            if (val >= 0 && val <= 9) {
                pos = assignBarValue(result, pos, ENCODE_CHAR_A[val], false,
                    false);
            }
        }
        // Height is applied only to the left data span, from the end of the left guard up to the
        // start of the centre guard.
        assignBarHeight(result, prevPos, pos, 3, ascenderFullRatio);

        pos = assignBarValue(result, pos, CENTRE_GUARD, false, false);
        prevPos = pos;

        // Digits 6 to 11, the last being the check digit, use the C patterns; finalData needs at
        // least twelve entries or this loop throws.
        for (i = 6; i < 12; i++) {
            val = finalData[i] - '0';
            if (val >= 0 && val <= 9) {
                pos = assignBarValue(result, pos, ENCODE_CHAR_C[val], false,
                    true);
            }
        }
        assignBarHeight(result, prevPos, pos, 3, ascenderFullRatio);
        // The returned position is not kept because the right guard is the last element written.
        assignBarValue(result, pos, NORMAL_GUARD, true, true);

        return result;
    }

    private int calculateBarNumber(int[] finalData) {
        // Counts both edge guards, the centre guard and twelve characters including the check
        // digit; finalData is not read.
        int result = NORMAL_GUARD.length + CENTRE_GUARD.length
            + NORMAL_GUARD.length;
        result += (SYMBOL_LENGTH + 1) * BAR_PER_CHAR;
        return result;
    }

    public PaintableText[] convertToHRI(int[] finalData, boolean showCheckChar) {
        PaintableText[] result = null;
        PaintableText hriElement0;
        PaintableText hriElement1;
        PaintableText hriElement2;
        PaintableText hriElement3;
        String data;
        finalData = appendCheckSum(finalData);
        data = UtilFun.convertToString(finalData);
        result = new PaintableText[4];

        hriElement0 = result[0] = new PaintableText();
        // The leading digit is printed separately, so only digits 1 to 5 go under the left half;
        // for 036000291452 this shows 36000, and the right half shows 29145.
        hriElement0.textStr = data.substring(1, 6);
        hriElement0.startBarId = NORMAL_GUARD.length;
        hriElement0.stopBarId = hriElement0.startBarId + 6 * BAR_PER_CHAR;
        hriElement0.distanceX = 0;
        hriElement0.distanceY = textMarginInPixel;

        hriElement1 = result[1] = new PaintableText();

        hriElement1.textStr = data.substring(6, 11);
        hriElement1.startBarId = NORMAL_GUARD.length + 6 * BAR_PER_CHAR
        + CENTRE_GUARD.length;
        hriElement1.stopBarId = hriElement1.startBarId + 6 * BAR_PER_CHAR;
        hriElement1.distanceX = 0;
        hriElement1.distanceY = textMarginInPixel;

        hriElement2 = result[2] = new PaintableText();
        // The leading digit is printed bottom-left across the left guard, shifted 2 horizontally.
        hriElement2.textStr = data.substring(0, 1);
        hriElement2.startBarId = 0;
        hriElement2.stopBarId = NORMAL_GUARD.length;
        hriElement2.position = PaintableText.TEXT_POSITION_BOTTOMLEFT;
        hriElement2.distanceX = 2;
        hriElement2.distanceY = textMarginInPixel;

        hriElement3 = result[3] = new PaintableText();
        // The check digit is printed bottom-right; its span starts one bar before the combined
        // length of the left guard, the centre guard and twelve characters, and covers
        // NORMAL_GUARD.length bars.
        hriElement3.textStr = data.substring(11, 12);
        hriElement3.startBarId = NORMAL_GUARD.length + CENTRE_GUARD.length + 12
        * BAR_PER_CHAR - 1;
        hriElement3.stopBarId = hriElement3.startBarId + NORMAL_GUARD.length;

        hriElement3.position = PaintableText.TEXT_POSITION_BOTTOMRIGHT;
        hriElement3.distanceX = 2;
        hriElement3.distanceY = textMarginInPixel;

        return result;

    }
}
