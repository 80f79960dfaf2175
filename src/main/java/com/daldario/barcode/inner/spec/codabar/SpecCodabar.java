/*
 * Turns a Codabar message into a sequence of bars and spaces, and into its printed text line.
 * translate wraps the codeword values between a start letter and a stop letter. It looks up each
 * value's position in the encodable character list to pick a seven-element width pattern, and
 * writes the widths into a preallocated bar array. The start and stop letters are instance state,
 * set through their setters and used by every later translate call. No check character is added,
 * and the printed text keeps only digits and symbols, dropping the start and stop letters.
 */
package com.daldario.barcode.inner.spec.codabar;

import com.daldario.barcode.inner.IBarcode;
import com.daldario.barcode.inner.core.AbstractBar;
import com.daldario.barcode.inner.core.PaintableText;
import com.daldario.barcode.inner.message.UserInput;
import com.daldario.barcode.inner.spec.BasicSpec;
import com.daldario.barcode.inner.spec.util.UtilFun;

/**
 * Implements the CODABAR(NW-7, ASCII-25)'s standard draw process.
 * 
 */
public class SpecCodabar extends BasicSpec {

    //narrow bar, narrow space, wide bar, wide space
    private static int N_BAR = 1;
    private static int N_SPACE = 1;
    private static int W_BAR = 2;
    private static int W_SPACE = 2;
    /**
     * Each character, the start and stop letters included, takes exactly seven elements,
     * alternating bar and space and starting with a bar.
     */
    private static int BAR_PER_CHAR = 7;
    
    /**
     * Positions here match the rows of ENCODE_CHAR: the ten digits sit at 0 to 9, the six symbols
     * at 10 to 15, and the four letters 0x41 to 0x44, usable as start or stop, at 16 to 19.
     */
    private static char[] ENCODEABLE_CHAR_SET = 
        new char[]{0x30,0x31,0x32,0x33,0x34,0x35,0x36,0x37,0x38,0x39,
            0x2D,0x24,0x3A,0x2F,0x2E,0x2B,
            0x41,0x42,0x43,0x44};
    
    private static int[] ENCODE_START = 
        new int[]{N_BAR, N_SPACE, W_BAR, W_SPACE, N_BAR, W_SPACE, N_BAR};
    
    private static int[] ENCODE_STOP = 
        new int[]{N_BAR, N_SPACE, W_BAR, W_SPACE, N_BAR, W_SPACE, N_BAR};
    
    /**
     * Row i is the pattern for ENCODEABLE_CHAR_SET[i]; each entry is a module width, with even
     * entries bars and odd entries spaces.
     */
    private static int[][] ENCODE_CHAR = new int[][]{

        {N_BAR, N_SPACE, N_BAR, N_SPACE, N_BAR, W_SPACE, W_BAR}, // 0x30
        {N_BAR, N_SPACE, N_BAR, N_SPACE, W_BAR, W_SPACE, N_BAR}, // 0x31
        {N_BAR, N_SPACE, N_BAR, W_SPACE, N_BAR, N_SPACE, W_BAR}, // 0x32
        {W_BAR, W_SPACE, N_BAR, N_SPACE, N_BAR, N_SPACE, N_BAR}, // 0x33
        {N_BAR, N_SPACE, W_BAR, N_SPACE, N_BAR, W_SPACE, N_BAR}, // 0x34
        {W_BAR, N_SPACE, N_BAR, N_SPACE, N_BAR, W_SPACE, N_BAR}, // 0x35
        {N_BAR, W_SPACE, N_BAR, N_SPACE, N_BAR, N_SPACE, W_BAR}, // 0x36
        {N_BAR, W_SPACE, N_BAR, N_SPACE, W_BAR, N_SPACE, N_BAR}, // 0x37
        {N_BAR, W_SPACE, W_BAR, N_SPACE, N_BAR, N_SPACE, N_BAR}, // 0x38
        {W_BAR, N_SPACE, N_BAR, W_SPACE, N_BAR, N_SPACE, N_BAR}, // 0x39
        {N_BAR, N_SPACE, N_BAR, W_SPACE, W_BAR, N_SPACE, N_BAR}, // 0x2D
        {N_BAR, N_SPACE, W_BAR, W_SPACE, N_BAR, N_SPACE, N_BAR}, // 0x24
        {W_BAR, N_SPACE, N_BAR, N_SPACE, W_BAR, N_SPACE, W_BAR}, // 0x3A
        {W_BAR, N_SPACE, W_BAR, N_SPACE, N_BAR, N_SPACE, W_BAR}, // 0x2F
        {W_BAR, N_SPACE, W_BAR, N_SPACE, W_BAR, N_SPACE, N_BAR}, // 0x2E
        {N_BAR, N_SPACE, W_BAR, N_SPACE, W_BAR, N_SPACE, W_BAR}, // 0x2B
        {N_BAR, N_SPACE, W_BAR, W_SPACE, N_BAR, W_SPACE, N_BAR}, // 0x41
        {N_BAR, W_SPACE, N_BAR, W_SPACE, N_BAR, N_SPACE, W_BAR}, // 0x42
        {N_BAR, N_SPACE, N_BAR, W_SPACE, N_BAR, W_SPACE, W_BAR}, // 0x43
        {N_BAR, N_SPACE, N_BAR, W_SPACE, W_BAR, W_SPACE, N_BAR}// 0x44
    };

    /**
     * Letters drawn before and after the message; both start at 0x41, and the setters keep them
     * within 0x41 to 0x44.
     */
    private char startChar;
    private char stopChar;

    public SpecCodabar() {
        type = IBarcode.CODABAR;
        featureChecksum = FEATURE_UNSUPPORTED;
        featureQuietZone = FEATURE_OPTIONAL;
        featureBearerBar = FEATURE_OPTIONAL;
        featureHRI = FEATURE_OPTIONAL;
        quietZoneType = IBarcode.QUIETZONE_LEFTRIGHT;
        bearerBarType = IBarcode.BEARERBAR_NONE;
        startChar = 0x41;
        stopChar = 0x41;
    }

    /**
     * Accepts only the ten digits and six symbols, so the start and stop letters fail here;
     * filterStartStopPattern relies on this to keep them out of the printed text.
     */
    protected boolean validate(int aCharVal) {
        if ((aCharVal >= 0x30 && aCharVal <= 0x39) || 
                aCharVal == 0x2D || aCharVal== 0x24 ||
                aCharVal == 0x3A || aCharVal == 0x2F ||
                aCharVal == 0x2E || aCharVal == 0x2B) {
            return true;
        } else {
            return false;
        }
    }

    public final int[] validate(int[] srcValSeq) {
        return UserInput.filterFunctionCharacter(srcValSeq);
    }

    public int[] convertCodeword(UserInput userInput) {
        return userInput.getValidMsgValSeq(true);
    }

    /**
     * No check character exists for this symbology here, so the sequence passes through unchanged,
     * matching FEATURE_UNSUPPORTED.
     */
    public final int[] appendCheckSum(int[] codewordSeq) {
        return codewordSeq;
    }

    public final AbstractBar[] translate(int[] codewordSeq) {
        // The array is sized for the message plus start and stop before any pattern is written,
        // and every slot gets its own AbstractBar so assignBarValue only sets fields.
        AbstractBar[] result = new AbstractBar[calculateBarNumber(codewordSeq)];
        for (int i = 0; i < result.length; i++) {
            result[i] = new AbstractBar();
        }
        int pos = 0;
        
        // Each assignBarValue call returns the next free slot, so pos carries the write position
        // through start, message and stop in that order.
        pos = assignBarValue(result, pos, ENCODE_CHAR[getEncodeCharIndex(startChar)], false);
        
        for (int i = 0; i < codewordSeq.length; i++) {
            int val = getEncodeCharIndex(codewordSeq[i]);
            if (val >= 20) {
                continue;
            }
            pos = assignBarValue(result, pos, ENCODE_CHAR[val], false);
        }
        
        // true marks the stop character, so its final element gets no interval flag.
        assignBarValue(result, pos, ENCODE_CHAR[getEncodeCharIndex(stopChar)], true);
        
        return result;
    }

    /**
     * Linear scan that returns the row index into ENCODE_CHAR, or -1 when the value is not in the
     * set.
     */
    private int getEncodeCharIndex(int aCharVal) {
        for (int i = 0; i < ENCODEABLE_CHAR_SET.length; i++) {
            if (aCharVal == ENCODEABLE_CHAR_SET[i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Example: a four-character message needs (4 + 2) * 7 = 42 elements.
     */
    private int calculateBarNumber(int[] msgValSeq) {
        int result = 0;
        result += (msgValSeq.length + 2) * BAR_PER_CHAR;
        return result;
    }

    /**
     * Writes one character pattern starting at startId and returns the index just past it; element
     * types alternate 0 at even positions and 1 at odd ones, following the bar/space order of the
     * tables.
     */
    private int assignBarValue(AbstractBar[] target, int startId, int[] src, boolean lastChar) {
        int tmpId = startId;
        for (int i = 0; i < src.length; i++) {
            if (i % 2 == 0) {
                target[tmpId].setType(0);
            } else {
                target[tmpId].setType(1);
            }

            target[tmpId].setModuleWidth(src[i]);
            // The interval flag is set only on the last element of a character, and not for the
            // final character, marking the gap between adjacent characters.
            target[tmpId].setInterval(i == src.length - 1 && !lastChar);

            tmpId++;
        }
        return tmpId;
    }

    /**
     * hasChecksum is not used because no check character is produced; a single text line is built
     * with distanceY set to textMarginInPixel.
     */
    public PaintableText[] convertToHRI(int[] msgSeqVal, boolean hasChecksum) {
        PaintableText[] result = new PaintableText[1];
        result[0] = new PaintableText();
        
        result[0].textStr = UtilFun.convertToString(filterStartStopPattern(msgSeqVal));
        
        result[0].distanceY = textMarginInPixel;
        return result;
    }

    /**
     * The first pass counts the kept values to size the array exactly, and the second copies them
     * in their original order; an input of only letters gives an empty array.
     */
    private int[] filterStartStopPattern(int[] msgSeqVal) {
        int cnt = 0;
        for(int i = 0; i < msgSeqVal.length; i++) {
            if (validate(msgSeqVal[i])) {
                cnt++;
            }
        }
        
        int[] result = new int[cnt];
        cnt = 0;
        for(int i = 0; i < msgSeqVal.length; i++) {
            if (validate(msgSeqVal[i])) {
                result[cnt++] = msgSeqVal[i];
            }
        }
        
        return result;
    }
    
    /**
     * A letter outside 0x41 to 0x44 falls back to 0x41 instead of failing, so translate finds a
     * table row for the start character.
     */
    public void setStartChar(char startChar) {
        if (startChar >= 0x41 && startChar <= 0x44) {
            this.startChar = startChar;
        } else {
            this.startChar = 0x41;
        }
    }

    public void setStopChar(char stopChar) {
        if (stopChar >= 0x41 && stopChar <= 0x44) {
            this.stopChar = stopChar;
        } else {
            this.stopChar = 0x41;
        }
    }
}
