/*
 * Encodes 11 or 13 digits plus a mod-10 check digit as two-state bars: a full bar or a short bar
 * drawn with a descender ratio of 0.4. validate checks the length, appendCheckSum adds the check
 * digit and translate writes a start bar, five bars per digit and a stop bar. convertToHRI adds
 * the check digit itself before building the text, so the printed digits match the bars.
 */
package com.daldario.barcode.inner.spec.mutitrack;

import com.daldario.barcode.inner.IBarcode;
import com.daldario.barcode.inner.core.AbstractBar;
import com.daldario.barcode.inner.core.PaintableText;
import com.daldario.barcode.inner.message.UserInput;
import com.daldario.barcode.inner.spec.BasicSpec;
import com.daldario.barcode.inner.spec.util.UtilFun;

/**
 * PLANET contains ENCODE_START and ENCODE_STOP
 */
public class SpecPlanet extends BasicSpec {

    // Type
    private static int T_BAR = 1;
    private static int F_BAR = 2;

    private static int N_BAR = 1;
    private static int BAR_PER_CHAR = 5;

    // Valid char definition table and encode table
    private static char[] ENCODEABLE_CHAR_SET = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

    private static int ENCODE_START[] = { F_BAR };
    private static int ENCODE_STOP[] = { F_BAR };

    /**
     * Rows are indexed by digit value, and every row has exactly three full bars and two short
     * bars.
     */
    private static int ENCODE_CHAR[][] = { { T_BAR, T_BAR, F_BAR, F_BAR, F_BAR }, { F_BAR, F_BAR, F_BAR, T_BAR, T_BAR },
            { F_BAR, F_BAR, T_BAR, F_BAR, T_BAR }, { F_BAR, F_BAR, T_BAR, T_BAR, F_BAR },
            { F_BAR, T_BAR, F_BAR, F_BAR, T_BAR }, { F_BAR, T_BAR, F_BAR, T_BAR, F_BAR },
            { F_BAR, T_BAR, T_BAR, F_BAR, F_BAR }, { T_BAR, F_BAR, F_BAR, F_BAR, T_BAR },
            { T_BAR, F_BAR, F_BAR, T_BAR, F_BAR }, { T_BAR, F_BAR, T_BAR, F_BAR, F_BAR } };

    public SpecPlanet() {
        this.type = IBarcode.PLANET;

        this.intervalWidthRatio = 1.24f;

        this.descenderFullRatio = 0.4f;

        this.featureChecksum = FEATURE_REQUIRED;
        this.featureQuietZone = FEATURE_OPTIONAL;
        this.featureBearerBar = FEATURE_OPTIONAL;
        this.featureHRI = FEATURE_OPTIONAL;

        this.quietZoneType = IBarcode.QUIETZONE_LEFTRIGHT;
        this.bearerBarType = IBarcode.BEARERBAR_NONE;
    }

    @Override
    protected boolean validate(int aCharVal) {
        if (aCharVal >= '0' && aCharVal <= '9') {
            return true;
        }
        return false;
    }

    @Override
    public final int[] validate(int[] srcValSeq) {

        // Remove function characters
        srcValSeq = UserInput.filterFunctionCharacter(srcValSeq);

        // Accept only the supported lengths
        int[] desValSeq = null;
        if (srcValSeq.length == 11 || srcValSeq.length == 13) {
            desValSeq = new int[srcValSeq.length];
            System.arraycopy(srcValSeq, 0, desValSeq, 0, srcValSeq.length);
        }

        return desValSeq;
    }

    @Override
    public int[] convertCodeword(UserInput userInput) {
        return userInput.getValidMsgValSeq(true);
    }

    @Override
    public final int[] appendCheckSum(int[] codewordSeq) {
        int len = codewordSeq.length;
        int total = 0;
        for (int i = 0; i < len; i++) {
            total += codewordSeq[i] - '0';
        }

        int[] desValSeq = new int[codewordSeq.length + 1];
        System.arraycopy(codewordSeq, 0, desValSeq, 0, codewordSeq.length);

        desValSeq[codewordSeq.length] = ((10 - total % 10) % 10) + '0';

        return desValSeq;
    }

    @Override
    public AbstractBar[] translate(int[] codewordSeq) {
        // The array is sized before filling: for example, 12 digits with the check digit give 12*5
        // + 2 = 62 bars.
        AbstractBar[] result = new AbstractBar[this.calculateBarNumber(codewordSeq)];
        for (int i = 0; i < result.length; i++) {
            result[i] = new AbstractBar();
        }

        int pos = 0;
        pos = assignBarValue(result, pos, ENCODE_START, false);
        for (int i = 0; i < codewordSeq.length; i++) {
            int val = codewordSeq[i] - '0';
            if (val >= 0 | val <= 9) {
                pos = assignBarValue(result, pos, ENCODE_CHAR[val], false);
            }
        }
        assignBarValue(result, pos, ENCODE_STOP, true);

        return result;
    }

    private int calculateBarNumber(int[] msgValSeq) {
        return msgValSeq.length * BAR_PER_CHAR + ENCODE_START.length + ENCODE_STOP.length;
    }

    /**
     * Writes src.length bars from startId and returns the next free index, so calls chain through
     * one array. Only the final bar of the stop pattern has no interval after it.
     */
    private int assignBarValue(AbstractBar[] target, int startId, int[] src, boolean lastChar) {
        int tmpId = startId;

        for (int i = 0; i < src.length; i++) {
            target[tmpId].setType(0);

            if (src[i] == F_BAR) {
                target[tmpId].setTypeEx(1);
            } else {
                target[tmpId].setDescender(this.descenderFullRatio);
            }

            target[tmpId].setModuleWidth(N_BAR);

            target[tmpId].setInterval(!((i >= src.length - 1) && lastChar));

            tmpId++;
        }

        return tmpId;
    }

    @Override
    public PaintableText[] convertToHRI(int[] msgSeqVal, boolean hasChecksum) {
        int[] finalData = this.appendCheckSum(msgSeqVal);
        PaintableText[] paintableText = new PaintableText[1];
        paintableText[0] = new PaintableText();
        paintableText[0].textStr = UtilFun.convertToString(finalData);
        paintableText[0].distanceY = textMarginInPixel;

        return paintableText;
    }
}
