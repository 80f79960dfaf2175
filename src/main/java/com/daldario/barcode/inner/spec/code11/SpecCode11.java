/*
 * Encodes a Code 11 message of digits and hyphens into five-element bar patterns framed by fixed
 * start and stop patterns, and builds the matching text line. appendCheckSum always computes one
 * weighted modulo-11 check character. When the input has more than nine values it adds a second
 * one, computed over the data plus the first. translate then lays every codeword value into a
 * preallocated bar array, drawing any non-digit with the hyphen pattern. convertToHRI runs
 * appendCheckSum again on the message when the printed text should show the check characters.
 */
package com.daldario.barcode.inner.spec.code11;

import com.daldario.barcode.inner.IBarcode;
import com.daldario.barcode.inner.core.AbstractBar;
import com.daldario.barcode.inner.core.PaintableText;
import com.daldario.barcode.inner.message.UserInput;
import com.daldario.barcode.inner.spec.BasicSpec;
import com.daldario.barcode.inner.spec.util.UtilFun;

/**
 * Implements the CODE11’s standard draw process.
 * 
 */
public class SpecCode11 extends BasicSpec {

    //narrow bar, narrow space, wide bar, wide space
    private static int N_BAR = 1;
    private static int N_SPACE = 1;
    private static int W_BAR = 2;
    private static int W_SPACE = 2;
    private static int BAR_PER_CHAR = 5;
    
    private static char[] ENCODEABLE_CHAR_SET = 
        new char[]{0x30,0x31,0x32,0x33,0x34,0x35,0x36,0x37,0x38,0x39,0x2d};
    
    private static int[] ENCODE_START = 
        new int[]{N_BAR, N_SPACE, W_BAR, W_SPACE, N_BAR};
    
    private static int[] ENCODE_STOP = 
        new int[]{N_BAR, N_SPACE, W_BAR, W_SPACE, N_BAR};
    
    /**
     * Row n is the pattern for digit n, so translate indexes it by the value minus 0x30.
     */
    private static int[][] ENCODE_CHAR = new int[][]{
        {N_BAR, N_SPACE, N_BAR, N_SPACE, W_BAR}, // 0
        {W_BAR, N_SPACE, N_BAR, N_SPACE, W_BAR}, // 1
        {N_BAR, W_SPACE, N_BAR, N_SPACE, W_BAR}, // 2
        {W_BAR, W_SPACE, N_BAR, N_SPACE, N_BAR}, // 3
        {N_BAR, N_SPACE, W_BAR, N_SPACE, W_BAR}, // 4
        {W_BAR, N_SPACE, W_BAR, N_SPACE, N_BAR}, // 5
        {N_BAR, W_SPACE, W_BAR, N_SPACE, N_BAR}, // 6
        {N_BAR, N_SPACE, N_BAR, W_SPACE, W_BAR}, // 7
        {W_BAR, N_SPACE, N_BAR, W_SPACE, N_BAR}, // 8
        {W_BAR, N_SPACE, N_BAR, N_SPACE, N_BAR} // 9
        };
    
    /**
     * The hyphen has its own pattern because ENCODE_CHAR holds only digit rows.
     */
    private static int[] ENCODE_HYPHEN = 
        new int[]{N_BAR, N_SPACE, W_BAR, N_SPACE, N_BAR};

    public SpecCode11() {
        type = IBarcode.CODE11;
        featureChecksum = FEATURE_REQUIRED;
        featureQuietZone = FEATURE_OPTIONAL;
        featureBearerBar = FEATURE_OPTIONAL;
        featureHRI = FEATURE_OPTIONAL;
        quietZoneType = IBarcode.QUIETZONE_LEFTRIGHT;
        bearerBarType = IBarcode.BEARERBAR_NONE;
    }

    protected boolean validate(int aCharVal) {
        if ((aCharVal >= 0x30 && aCharVal <= 0x39) || aCharVal == 0x2D) {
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
     * Example: for "123" the C character is the hyphen, giving "123-"; a ten-character input also
     * gets a K character computed over all eleven values, C included.
     */
    public int[] appendCheckSum(int[] codewordSeq) {
        int[] desValSeq = UtilFun.appendChecksum(codewordSeq, calculateCheckSum(codewordSeq, 'C'));
        if (codewordSeq.length > 9) {
            desValSeq = UtilFun.appendChecksum(desValSeq, calculateCheckSum(desValSeq, 'K'));
        }
        return desValSeq;
    }
    
    /**
     * Walks from the rightmost value leftward with weights 1, 2, 3 and so on; a digit counts its
     * face value and a hyphen counts 10. The weight wraps back to 1 after 10 for type 'C' and
     * after 9 for type 'K'. Example "123": 3*1 + 2*2 + 1*3 = 10, and 10 mod 11 = 10.
     */
    private int calculateCheckSum(int[] codewordSeq, char type) {
        
        int len = codewordSeq.length;

        int total = 0;
        int weight = 1;
        for (int i = 0; i < len; i++) {
            int val = codewordSeq[len - 1 - i];
            if (val >= 0x30 && val <= 0x39) {
                total += (val - 0x30) * weight;
            } else if (val == 0x2D) {
                total += 10 * weight;
            }
            
            weight++;
            if ((type == 'C' && weight > 10) || (type == 'K' && weight > 9)) {
                weight = 1;
            }
        }
        
        total = total % 11;
        // Remainders 0 to 9 become the digit characters and 10 becomes the hyphen, so the check
        // character is always one translate can draw.
        return (total == 10) ? 0x2D : 0x30 + total;
    }

    public final AbstractBar[] translate(int[] codewordSeq) {
        AbstractBar[] result = new AbstractBar[calculateBarNumber(codewordSeq)];
        for (int i = 0; i < result.length; i++) {
            result[i] = new AbstractBar();
        }
        int pos = 0;
        
        pos = assignBarValue(result, pos, ENCODE_START, false);
        
        for (int i = 0; i < codewordSeq.length; i++) {
            // Any value outside 0x30 to 0x39, the hyphen included, gets the hyphen pattern.
            int val = codewordSeq[i] - 0x30;
            if ((val < 0) | (val > 9)) {
                pos = assignBarValue(result, pos, ENCODE_HYPHEN, false);
            } else {
                pos = assignBarValue(result, pos, ENCODE_CHAR[val], false);
            }
        }
        
        // true marks the stop pattern, so its last element gets no interval flag.
        assignBarValue(result, pos, ENCODE_STOP, true);
        
        return result;
    }

    /**
     * Example: three digits plus one check character give 5 + 5 + 4 * 5 = 30 elements.
     */
    private int calculateBarNumber(int[] msgValSeq) {
        int result = 0;        
        result += ENCODE_START.length;
        result += ENCODE_STOP.length;
        result += msgValSeq.length * BAR_PER_CHAR;
        return result;
    }

    /**
     * Fills src.length consecutive slots from startId with types alternating 0 and 1, and returns
     * the next free index. The last element of each character except the stop gets the interval
     * flag.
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
            target[tmpId].setInterval(i == src.length - 1 && !lastChar);

            tmpId++;
        }
        return tmpId;
    }

    public PaintableText[] convertToHRI(int[] msgSeqVal, boolean hasChecksum) {
        PaintableText[] result = new PaintableText[1];
        result[0] = new PaintableText();
        
        // Check characters are recomputed from the message here, so the text shows them only when
        // the caller passes hasChecksum and showCheckSumChar is also set.
        if (hasChecksum && showCheckSumChar) {
            msgSeqVal = appendCheckSum(msgSeqVal);
        }
        result[0].textStr = UtilFun.convertToString(msgSeqVal);
        
        result[0].distanceY = textMarginInPixel;
        return result;
    }
}
