/*
 * Encodes a digit string as a linear symbol in which each digit becomes five bar elements, two of
 * them wide, framed by a fixed start and stop pattern. validate strips function characters,
 * convertCodeword takes the valid message values, appendCheckSum leaves them unchanged, and
 * translate turns them into AbstractBar elements whose widths count narrow modules. convertToHRI
 * builds the caption printed with the bars.
 */
package com.daldario.barcode.inner.spec.code2of5;

import com.daldario.barcode.inner.IBarcode;
import com.daldario.barcode.inner.core.AbstractBar;
import com.daldario.barcode.inner.core.PaintableText;
import com.daldario.barcode.inner.message.UserInput;
import com.daldario.barcode.inner.spec.BasicSpec;
import com.daldario.barcode.inner.spec.util.UtilFun;

public class SpecCode2of5 extends BasicSpec {
    private static int N_BAR = 1;
    private static int W_BAR = 2;
    private static int BAR_PER_CHAR = 5;
    private static char[] ENCODEABLE_CHAR_SET = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
    private static int[] ENCODE_START = {W_BAR, W_BAR, N_BAR};
    private static int[] ENCODE_STOP = {W_BAR, N_BAR, W_BAR};
    /**
     * Indexed by digit value 0 to 9; each row lists the five element widths for that digit, and
     * every row holds exactly two W_BAR entries.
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

    public SpecCode2of5() {
        type = IBarcode.CODE2OF5;
        wideNarrowRatio = 3.0f;
        featureChecksum = FEATURE_UNSUPPORTED;
        featureQuietZone = FEATURE_OPTIONAL;
        featureBearerBar = FEATURE_OPTIONAL;
        featureHRI = FEATURE_OPTIONAL;
        quietZoneType = IBarcode.QUIETZONE_LEFTRIGHT;
        bearerBarType = IBarcode.BEARERBAR_NONE;

    }


    /**
     * Accepts only the ASCII digits '0' to '9' (0x30 to 0x39); any other character value is
     * rejected.
     */
    protected boolean validate(int aCharVal) {
        if ((aCharVal < 0x30) || (aCharVal > 0x39)) {
            return false;
        }
        return true;
    }

    public final int[] validate(int[] srcValSeq) {
        return UserInput.filterFunctionCharacter(srcValSeq);
    }


    public int[] convertCodeword(UserInput userInput) {
        return userInput.getValidMsgValSeq(true);
    }

    public final int[] appendCheckSum(int[] codewordSeq) {
        return codewordSeq;
    }

    public AbstractBar[] translate(int[] codewordSeq) {


        // Sized as start plus stop plus five per digit, so "12" gives 3 + 3 + 10 = 16 elements,
        // filled in order with start first and stop last.
        AbstractBar[] result = new AbstractBar[calculateBarNumber(codewordSeq)];
        for (int i = 0; i < result.length; i++) {
            result[i] = new AbstractBar();
        }
        int pos = 0;
        pos = assignBarValue(result, pos, ENCODE_START, false);
        int val;
        for (int i = 0; i < codewordSeq.length; i++) {
            // Codewords are expected to be ASCII digits, since each value minus 0x30 is used
            // directly as a row index into ENCODE_CHAR.
            val = codewordSeq[i] - 0x30;
            if (val >= 0 | val <= 9)
                pos = assignBarValue(result, pos, ENCODE_CHAR[val], false);
        }
        // Passing true leaves only the final stop element with interval false; every other
        // element, all of type 0, keeps interval true.
        assignBarValue(result, pos, ENCODE_STOP, true);
        return result;
    }

    private int calculateBarNumber(int[] msgValSeq) {
        int result = ENCODE_START.length + ENCODE_STOP.length;
        result += msgValSeq.length * BAR_PER_CHAR;
        return result;
    }

    private int assignBarValue(AbstractBar[] target, int startId, int[] src, boolean lastChar) {
        int tmpId = startId;
        for (int i = 0; i < src.length; i++) {
            target[tmpId].setType(0);
            target[tmpId].setModuleWidth(src[i]);
            target[tmpId].setInterval(!((i >= src.length - 1) && lastChar));
            tmpId++;
        }
        return tmpId;
    }

    /**
     * The caption is the message digits as one string, placed textMarginInPixel from the bars;
     * hasChecksum is ignored because this symbology adds no check digit.
     */
    public PaintableText[] convertToHRI(int[] msgSeqVal, boolean hasChecksum) {
        PaintableText[] result = new PaintableText[1];
        result[0] = new PaintableText();

        result[0].textStr = UtilFun.convertToString(msgSeqVal);

        result[0].distanceY = textMarginInPixel;

        return result;
    }

}
