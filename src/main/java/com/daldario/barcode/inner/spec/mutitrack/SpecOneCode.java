/*
 * Encodes 20, 25, 29 or 31 digits as a symbol of 65 four-state bars. Input is checked and copied
 * by validate and passed unchanged through appendCheckSum. translate then folds the digits into
 * one 128-bit number and computes an 11-bit CRC over its low bytes. That number is split by
 * mixed-radix division into ten codewords, which the two generated tables turn into 13-bit
 * characters, and the CRC bits invert some of these characters. Each bar then takes its ascender
 * and descender from one bit of two characters. The code tables are static and are filled again by
 * every constructor call, always with the same contents.
 */
package com.daldario.barcode.inner.spec.mutitrack;

import com.daldario.barcode.inner.IBarcode;
import com.daldario.barcode.inner.core.AbstractBar;
import com.daldario.barcode.inner.core.PaintableText;
import com.daldario.barcode.inner.math.ULong128;
import com.daldario.barcode.inner.message.UserInput;
import com.daldario.barcode.inner.spec.BasicSpec;
import com.daldario.barcode.inner.spec.util.UtilFun;

/**
 * OneCode
 */
public class SpecOneCode extends BasicSpec {

    //Type
    private static int T_BAR = 1;
    private static int A_BAR = 2;
    private static int D_BAR = 3;
    private static int F_BAR = 4;

    private static int N_BAR = 1;
    private static int BAR_PER_SYMBOL = 65;
    private static int MAX_CHAR_PER_SYMBOL = 31;

    /**
     * 78 and 1287 are the counts of 13-bit values with exactly 2 and exactly 5 bits set (13 choose
     * 2 and 13 choose 5).
     */
    private static int TABLE_CODE_2_OF_13_SIZE = 78;
    private static int[] TABLE_CODE_2_OF_13 = new int[TABLE_CODE_2_OF_13_SIZE];
    private static int TABLE_CODE_5_OF_13_SIZE = 1287;
    private static int[] TABLE_CODE_5_OF_13 = new int[TABLE_CODE_5_OF_13_SIZE];

    /**
     * Each row gives one bar, in order: the descender character as a letter from 'A' to 'J' (read
     * as index 0 to 9 after subtracting 'A'), the bit index for the descender, then the same two
     * values for the ascender. For example, bar 0 takes its descender from character 7 bit 2 and
     * its ascender from character 4 bit 3.
     */
    private static int[][] BAR_TO_CHAR_MAP = { { 72, 2, 69, 3 }, { 66, 10, 65, 0 }, { 74, 12, 67, 8 },
            { 70, 5, 71, 11 }, { 73, 9, 68, 1 }, { 65, 1, 70, 12 }, { 67, 5, 66, 8 }, { 69, 4, 74, 11 },
            { 71, 3, 73, 10 }, { 68, 9, 72, 6 }, { 70, 11, 66, 4 }, { 73, 5, 67, 12 }, { 74, 10, 65, 2 },
            { 72, 1, 71, 7 }, { 68, 6, 69, 9 }, { 65, 3, 73, 6 }, { 71, 4, 67, 7 }, { 66, 1, 74, 9 },
            { 72, 10, 70, 2 }, { 69, 0, 68, 8 }, { 71, 2, 65, 4 }, { 73, 11, 66, 0 }, { 74, 8, 68, 12 },
            { 67, 6, 72, 7 }, { 70, 1, 69, 10 }, { 66, 12, 71, 9 }, { 72, 3, 73, 0 }, { 70, 8, 74, 7 },
            { 69, 6, 67, 10 }, { 68, 4, 65, 5 }, { 73, 4, 70, 7 }, { 72, 11, 66, 9 }, { 71, 0, 74, 6 },
            { 65, 6, 69, 8 }, { 67, 1, 68, 2 }, { 70, 9, 73, 12 }, { 69, 11, 71, 1 }, { 74, 5, 72, 4 },
            { 68, 3, 66, 2 }, { 65, 7, 67, 0 }, { 66, 3, 69, 1 }, { 71, 10, 68, 5 }, { 73, 7, 74, 4 },
            { 67, 11, 70, 6 }, { 65, 8, 72, 12 }, { 69, 2, 73, 1 }, { 70, 10, 68, 0 }, { 74, 3, 65, 9 },
            { 71, 5, 67, 4 }, { 72, 8, 66, 7 }, { 70, 0, 69, 5 }, { 67, 3, 65, 10 }, { 71, 12, 74, 2 },
            { 68, 11, 66, 6 }, { 73, 8, 72, 9 }, { 70, 4, 65, 11 }, { 66, 5, 67, 2 }, { 74, 1, 69, 12 },
            { 73, 3, 71, 6 }, { 72, 0, 68, 7 }, { 69, 7, 72, 5 }, { 65, 12, 66, 11 }, { 67, 9, 74, 0 },
            { 71, 8, 70, 3 }, { 68, 10, 73, 2 } };

    public SpecOneCode() {
        this.type = IBarcode.ONECODE;

        this.heightWidthRatio = 7.4f;
        this.intervalWidthRatio = 1.24f;

        this.trackFullRatio = 0.333333f;
        this.ascenderFullRatio = 0.666666f;
        this.descenderFullRatio = 0.666666f;

        // Checksum is unsupported because the error check is the CRC that convert builds into the
        // bars, so appendCheckSum returns its input unchanged.
        this.featureChecksum = FEATURE_UNSUPPORTED;
        this.featureQuietZone = FEATURE_OPTIONAL;
        this.featureBearerBar = FEATURE_OPTIONAL;
        this.featureHRI = FEATURE_OPTIONAL;

        this.quietZoneType = IBarcode.QUIETZONE_LEFTRIGHT;
        this.bearerBarType = IBarcode.BEARERBAR_NONE;

        // TABLE_CODE_2_OF_13
        generateTable(TABLE_CODE_2_OF_13, 2, TABLE_CODE_2_OF_13_SIZE);
        // TABLE_CODE_5_OF_13
        generateTable(TABLE_CODE_5_OF_13, 5, TABLE_CODE_5_OF_13_SIZE);
    }

    /**
     * Scans every 13-bit value in ascending order and keeps those with setBits ones. Each value
     * that differs from its bit reversal is stored from the front, paired with that reversal,
     * while palindromic values are stored from the back downward. For example, with setBits 2,
     * value 3 reverses to 6144, so slots 0 and 1 get 3 and 6144.
     */
    private void generateTable(int[] codeTable, int setBits, int size) {
        int codeIdx = 0;
        int invCnt = size - 1;
        for (int currNum = 0; currNum < (1 << 13) && codeIdx < size; currNum++) {
            // check amount of bits
            int cnt = 0;
            for (int i = 0; i < 13; i++) {
                if ((currNum & (1 << i)) > 0) {
                    cnt++;
                }
            }
            if (cnt == setBits) {
                int reverseNum = 0;
                for (int bitPos = 0; bitPos < 13; bitPos++) {
                    // Bit b moves to bit 12-b, mirroring the value within 13 bits.
                    reverseNum |= (((currNum >> bitPos) & 0x01) << (12 - bitPos));
                }
                // A value larger than its reversal is skipped, because it was already stored when
                // the smaller value of its pair was found.
                if (reverseNum > currNum) {
                    codeTable[codeIdx++] = currNum;
                    codeTable[codeIdx++] = reverseNum;
                } else if (reverseNum == currNum) {
                    codeTable[invCnt--] = currNum;
                }
            }
        }
    }

    @Override
    protected boolean validate(int aCharVal) {
        if (aCharVal >= '0' && aCharVal <= '9') {
            return true;
        }
        return false;
    }

    @Override
    public int[] validate(int[] srcValSeq) {

        // Remove function characters
        srcValSeq = UserInput.filterFunctionCharacter(srcValSeq);

        // Accept only the supported lengths
        int[] desValSeq = null;
        if (srcValSeq.length == 20 || srcValSeq.length == 25 || srcValSeq.length == 29 || srcValSeq.length == 31) {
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
        return codewordSeq;
    }

    @Override
    public AbstractBar[] translate(int[] codewordSeq) {
        // codewordSeq holds the ASCII digits '0'~'9'

        // encode its value
        int[] validMsg = new int[codewordSeq.length];
        for (int i = 0; i < codewordSeq.length; i++) {
            validMsg[i] = codewordSeq[i] - '0';
        }
        return convert(validMsg);
    }

    private AbstractBar[] convert(int[] validMsg) {

        int msgLen = validMsg.length;

        ULong128 val = convertDataField(validMsg);

        // Builds the 13 CRC input bytes: byte 0 is the low 8 bits of word 1 of val, and words 2
        // through 7 each give two bytes, high byte first, into bytes 1 to 12.
        int[] bytes = new int[13];
        bytes[0] = val.getInt(1) & 0xFF;
        for (int i = 2; i < 8; i++) {
            bytes[(i * 2) - 3] = (val.getInt(i) & 0xFF00) >> 8;
            bytes[(i * 2) - 2] = val.getInt(i) & 0xFF;
        }
        int crcVal = calculateCRC11(bytes);

        // Mixed-radix split: the last codeword is the remainder modulo 636, and the eight
        // codewords before it and the first one are remainders modulo 1365. This gives each first
        // codeword a range of 0 to 1364.
        int[] codewords = new int[10];
        codewords[9] = ULong128.mod(val, 636);
        val = ULong128.div(val, 636);

        for (int i = 8; i > 0; i--) {
            codewords[i] = ULong128.mod(val, 1365);
            val = ULong128.div(val, 1365);
        }
        codewords[0] = ULong128.mod(val, 1365);

        // Doubling makes the last codeword even. The first codeword is raised by 659 when CRC bit
        // 10 is set, so CRC bit 10 is carried in codeword 0.
        codewords[9] *= 2;
        codewords[0] = (crcVal & 0x400) != 0 ? codewords[0] + 659 : codewords[0];

        int[] characters = new int[10];
        for (int i = 0; i < 10; i++) {
            // Codewords below 1287 index the 5-of-13 table and the rest index the 2-of-13 table.
            // For example, 1290 selects TABLE_CODE_2_OF_13[3], and the largest, 1364, selects
            // index 77.
            if (codewords[i] < TABLE_CODE_5_OF_13_SIZE) {
                characters[i] = TABLE_CODE_5_OF_13[codewords[i]];
            } else {
                characters[i] = TABLE_CODE_2_OF_13[codewords[i] - TABLE_CODE_5_OF_13_SIZE];
            }
        }

        // CRC bits 0 to 9 each invert all 13 bits of the character with the same index.
        for (int i = 0; i < 10; i++) {
            if ((((crcVal >> i) & 1) != 0)) {
                characters[i] ^= 0x1FFF;
            }
        }

        // convert to patterns
        AbstractBar[] result = new AbstractBar[BAR_PER_SYMBOL];
        for (int i = 0; i < BAR_PER_SYMBOL; i++) {
            result[i] = new AbstractBar();
            // The descender bit adds 1 and the ascender bit adds 2. This gives 0 for a tracker, 1
            // for a descender, 2 for an ascender and 3 for a full bar in the switch below.
            int des = (characters[BAR_TO_CHAR_MAP[i][0] - 'A'] >> BAR_TO_CHAR_MAP[i][1]) & 1;
            int asc = (characters[BAR_TO_CHAR_MAP[i][2] - 'A'] >> BAR_TO_CHAR_MAP[i][3]) & 1;
            switch (des + asc * 2) {
            case 0:
                assignBarValue(result, i, T_BAR, i == BAR_PER_SYMBOL - 1);
                break;
            case 1:
                assignBarValue(result, i, D_BAR, i == BAR_PER_SYMBOL - 1);
                break;
            case 2:
                assignBarValue(result, i, A_BAR, i == BAR_PER_SYMBOL - 1);
                break;
            case 3:
                assignBarValue(result, i, F_BAR, i == BAR_PER_SYMBOL - 1);
                break;
            }
        }

        return result;
    }

    /**
     * Starts from a prefix chosen by routing length and adds the routing digits' decimal value.
     * For example, routing digits 12345 give 1 + 12345 = 12346. That total is multiplied by 10 and
     * the first digit is added, then it is multiplied by 5 and the second digit is added, and the
     * remaining 18 digits are then appended in base 10.
     */
    private ULong128 convertDataField(int[] validMsg) {

        int msgLen = validMsg.length;
        int routingCodeLen = msgLen - 20;

        /* compose data field (BIN-13) */
        ULong128 val = new ULong128();
        {
            // Any other routing length leaves val at a new zero ULong128; validate lets through
            // only lengths that reach one of these cases.
            switch (routingCodeLen) {
            case 0:
                val = new ULong128("0");
                break;
            case 5:
                val = new ULong128("1");
                break;
            case 9:
                val = new ULong128("100001");
                break;
            case 11:

                val = new ULong128("1000100001");
                break;
            }
        }
        
        if (routingCodeLen > 0) {
            ULong128 tmpVal = new ULong128(validMsg[20]);

            for (int i = 21; i < msgLen; i++) {
                tmpVal = ULong128.mul(tmpVal, new ULong128(10L));

                tmpVal = ULong128.add(tmpVal, new ULong128(validMsg[i]));
            }

            val = ULong128.add(val, tmpVal);
        }

        val = ULong128.mul(val, new ULong128(10L));
        val = ULong128.add(val, new ULong128(validMsg[0]));
        val = ULong128.mul(val, new ULong128(5L));
        val = ULong128.add(val, new ULong128(validMsg[1]));

        for (int i = 2; i < 20; i++) {
            val = ULong128.mul(val, new ULong128(10L));

            val = ULong128.add(val, new ULong128(validMsg[i]));
        }

        return val;
    }

    /**
     * Runs an 11-bit CRC with polynomial 0xF35 and initial value 0x7FF over 102 bits, most
     * significant bit first. The first byte contributes only its low 6 bits, because shifting it
     * by 5 aligns bit 5 with the tested bit 10 and starting at j=2 takes six steps. Each later
     * byte is shifted by 3 and contributes all 8 bits.
     */
    private int calculateCRC11(int[] bytes) {
        int poly = 0xF35;
        int crc = 0x7FF;
        for (int i = 0; i < 13; i++) {
            int start = (i == 0) ? 2 : 0;
            int shift = (i == 0) ? 5 : 3;
            int data = bytes[i] << shift;
            for (int j = start; j < 8; j++) {
                if (((crc ^ data) & 0x400) != 0) {
                    crc = ((crc << 1) ^ poly);
                } else {
                    crc = crc << 1;
                }
                // Masking after each shift keeps the register at 11 bits.
                crc &= 0x7FF;
                data <<= 1;
            }
        }
        return crc;
    }

    /**
     * Fills exactly one bar. A full bar gets typeEx 1, and the other bar kinds get their ascender,
     * descender or tracker ratio. Every bar except the last keeps an interval after it. The
     * returned next index is not used by convert.
     */
    private int assignBarValue(AbstractBar[] target, int startId, int src, boolean lastChar) {
        int tmpId = startId;

        target[tmpId].setType(0);

        if (src == F_BAR) {
            target[tmpId].setTypeEx(1);
        } else if (src == A_BAR) {
            target[tmpId].setAscender(this.ascenderFullRatio);
        } else if (src == D_BAR) {
            target[tmpId].setDescender(this.descenderFullRatio);
        } else {
            target[tmpId].setTracker(this.trackFullRatio);
        }

        target[tmpId].setModuleWidth(N_BAR);

        target[tmpId].setInterval(!lastChar);
        tmpId++;
        return tmpId;
    }

    @Override
    public PaintableText[] convertToHRI(int[] msgSeqVal, boolean hasChecksum) {
        PaintableText[] paintableText = new PaintableText[1];
        paintableText[0] = new PaintableText();

        String msgStr = UtilFun.convertToString(msgSeqVal);
        paintableText[0].textStr = msgStr.substring(0, 2) + " ";
        paintableText[0].textStr += msgStr.substring(2, 5) + " ";
        paintableText[0].textStr += msgStr.substring(5, 20);
        if (msgStr.length() > 20) {
            paintableText[0].textStr += " " + msgStr.substring(20);
        }

        paintableText[0].distanceY = textMarginInPixel;

        return paintableText;
    }
}
