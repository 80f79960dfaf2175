/*
 * Encodes digits as interleaved two-of-five, where each digit pair becomes ten alternating
 * elements: the first digit sets the widths of five bars and the second the widths of the five
 * spaces between them. translate pads odd input with a leading '0', emits a narrow start pattern,
 * the interleaved pairs and a stop pattern, tagging each element as bar (type 0) or space (type
 * 1). convertToHRI applies the optional weighted check digit and the same padding so the caption
 * matches the bars.
 */
package com.daldario.barcode.inner.spec.code2of5;

import com.daldario.barcode.inner.IBarcode;
import com.daldario.barcode.inner.core.AbstractBar;
import com.daldario.barcode.inner.core.PaintableText;
import com.daldario.barcode.inner.message.UserInput;
import com.daldario.barcode.inner.spec.BasicSpec;
import com.daldario.barcode.inner.spec.util.UtilFun;

public class SpecInterleaved25 extends BasicSpec {
    private static int N_BAR = 1;
    private static int W_BAR = 3;
    private static int BAR_PER_CHAR = 5;
    private static char[] ENCODEABLE_CHAR_SET = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
    private static int[] ENCODE_START = {N_BAR, N_BAR, N_BAR, N_BAR};
    private static int[] ENCODE_STOP = {W_BAR, N_BAR, N_BAR};
    /**
     * Row index is the digit value; each row gives five widths in modules, with wide elements
     * three modules here, and exactly two wide per row.
     */
    private static int[][] ENCODE_CHAR = {
            {N_BAR, N_BAR, W_BAR, W_BAR, N_BAR},
            {W_BAR, N_BAR, N_BAR, N_BAR, W_BAR},
            {N_BAR, W_BAR, N_BAR, N_BAR, W_BAR},
            {W_BAR, W_BAR, N_BAR, N_BAR, N_BAR},
            {N_BAR, N_BAR, W_BAR, N_BAR, W_BAR},
            {W_BAR, N_BAR, W_BAR, N_BAR, N_BAR},
            {N_BAR, W_BAR, W_BAR, N_BAR, N_BAR},
            {N_BAR, N_BAR, N_BAR, W_BAR, W_BAR},
            {W_BAR, N_BAR, N_BAR, W_BAR, N_BAR},
            {N_BAR, W_BAR, N_BAR, W_BAR, N_BAR}};

    public SpecInterleaved25() {
        type = IBarcode.INTERLEAVED25;

        featureChecksum = FEATURE_OPTIONAL;
        featureQuietZone = FEATURE_OPTIONAL;
        featureBearerBar = FEATURE_OPTIONAL;
        featureHRI = FEATURE_OPTIONAL;
        quietZoneType = IBarcode.QUIETZONE_LEFTRIGHT;

        bearerBarType = IBarcode.BEARERBAR_NONE;

    }


    protected boolean validate(int aCharVal) {
        if ((aCharVal < 0x30) || (aCharVal > 0x39)) {
            return false;
        }
        return true;
    }


    public int[] validate(int[] srcValSeq) {
        return UserInput.filterFunctionCharacter(srcValSeq);
    }


    public int[] convertCodeword(UserInput userInput) {
        return userInput.getValidMsgValSeq(true);
    }


    public int[] appendCheckSum(int[] codewordSeq) {
        int len = codewordSeq.length;
        int total = 0;
        int val;
        int weight;
        for (int i = 0; i < len; i++) {
            val = codewordSeq[len - 1 - i];
            // Weights run 3, 1, 3... from the rightmost digit; for "123" the total is 3*3 + 2*1 +
            // 1*3 = 14, so the check digit is (10 - 4) % 10 = 6, and the outer % 10 turns 10 into
            // 0 when the total is a multiple of ten. Non-digit values add nothing.
            weight = (i % 2) == 0 ? 3 : 1;
            if (val >= 0x30 && val <= 0x39) {
                total += (val - 0x30) * weight;
            }
        }
        total = (10 - total % 10) % 10;
        return UtilFun.appendChecksum(codewordSeq, total + 0x30);
    }

    public AbstractBar[] translate(int[] codewordSeq) {
        int[] encodedData;
        int[] tmp;
        // Padding runs before sizing so the pair loop below can always read i + 1; "123" becomes
        // "0123" and needs 4 + 3 + 20 = 27 elements.
        encodedData = applyPaddingFeature(codewordSeq);
        AbstractBar[] result = new AbstractBar[calculateBarNumber(encodedData)];
        for (int i = 0; i < result.length; i++) {
            result[i] = new AbstractBar();
        }
        int pos = 0;
        pos = assignBarValue(result, pos, ENCODE_START, false);


        int val1, val2;

        for (int i = 0; i < encodedData.length; i = i + 2) {

            val1 = encodedData[i] - 0x30;
            val2 = encodedData[i + 1] - 0x30;

            if ((val1 >= 0 | val1 <= 9) && ((val2 >= 0) | (val2 <= 9))) {
                // For digits 0 and 1 the interleave yields widths 1,3,1,1,3,1,3,1,1,3, with even
                // slots from digit 0 and odd slots from digit 1.
                tmp = new int[BAR_PER_CHAR * 2];
                for (int j = 0; j < BAR_PER_CHAR; j++) {
                    tmp[j * 2] = ENCODE_CHAR[val1][j];
                    tmp[j * 2 + 1] = ENCODE_CHAR[val2][j];
                }
                pos = assignBarValue(result, pos, tmp, false);
            }

        }
        assignBarValue(result, pos, ENCODE_STOP, true);
        return result;
    }

    private int calculateBarNumber(int[] srcValSeq) {
        int result = ENCODE_START.length + ENCODE_STOP.length;
        result += srcValSeq.length * BAR_PER_CHAR;
        return result;
    }

    private int assignBarValue(AbstractBar[] target, int startId, int[] src, boolean lastChar) {
        int tmpId = startId;

        for (int i = 0; i < src.length; i++) {
            // Type alternates by position within each segment; because the start pattern and every
            // digit pair have even length, the sequence stays bar, space, bar across segment
            // boundaries, and the three-element stop begins and ends with a bar.
            if (i % 2 == 0) {
                target[tmpId].setType(0);
            } else {
                target[tmpId].setType(1);
            }

            target[tmpId].setModuleWidth(src[i]);
            target[tmpId].setInterval(false);
            tmpId++;
        }
        return tmpId;
    }

    public PaintableText[] convertToHRI(int[] msgSeqVal, boolean hasChecksum) {

        int[] finalData = msgSeqVal;
        // The check digit is shown only when the caller reports one and showCheckSumChar is set;
        // padding follows so an odd-length caption gains the same leading '0' as the bars.
        if (hasChecksum && showCheckSumChar) {
            finalData = appendCheckSum(msgSeqVal);
        }

        finalData = applyPaddingFeature(finalData);

        PaintableText[] result = new PaintableText[1];
        result[0] = new PaintableText();

        result[0].textStr = UtilFun.convertToString(finalData);

        result[0].distanceY = textMarginInPixel;

        return result;
    }

    protected int[] applyPaddingFeature(int[] msgValSeq) {

        if ((msgValSeq.length % 2) == 1) {
            int[] desValSeq = new int[msgValSeq.length + 1];
            desValSeq[0] = 0x30;
            System.arraycopy(msgValSeq, 0, desValSeq, 1, msgValSeq.length);
            return desValSeq;
        }

        return msgValSeq;
    }
}
