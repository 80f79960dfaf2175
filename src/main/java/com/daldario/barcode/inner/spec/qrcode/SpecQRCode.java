package com.daldario.barcode.inner.spec.qrcode;

import com.daldario.barcode.inner.IBarcode;
import com.daldario.barcode.inner.core.AbstractBar;
import com.daldario.barcode.inner.core.PaintableText;
import com.daldario.barcode.inner.math.ReedSolomon;
import com.daldario.barcode.inner.message.UserInput;
import com.daldario.barcode.inner.spec.BasicSpec;

public class SpecQRCode extends BasicSpec {

    /** Data modes 1 to 4 are also the fixed mode indexes of QRCodeEncoder. */
    public final static int MODE_AUTO = 0;
    public final static int MODE_ALPHANUMERIC = 1;
    public final static int MODE_BYTE = 2;
    public final static int MODE_NUMERIC = 3;
    public final static int MODE_KANJI = 4;
    public final static int MODE_CUSTOMER = 5;

    public final static int ECL_L = 0;
    public final static int ECL_M = 1;
    public final static int ECL_Q = 2;
    public final static int ECL_H = 3;

    private static int BAR_X = 1;
    private static int SPACE_X = 0;

    private static final int MAX_VERSION = 40;

    /** pad codewords, used in turn to fill the data capacity */
    private static final int PAD_CODEWORD_1 = 0xEC;
    private static final int PAD_CODEWORD_2 = 0x11;

    /**
     * Data and error correction codewords of each version 1 to 40, e.g. 26 for version 1 (21x21).
     */
    public static final int[] NUM_OF_TOTAL_CODEWORD = {
        26, 44, 70, 100, 134, 172, 196, 242, 292, 346,
        404, 466, 532, 581, 655, 733, 815, 901, 991, 1085,
        1156, 1258, 1364, 1474, 1588, 1706, 1828, 1921, 2051, 2185,
        2323, 2465, 2611, 2761, 2876, 3034, 3196, 3362, 3532, 3706,
    };

    /**
     * Error correction blocks of each version (first index) and level L, M, Q, H (second index):
     * {error correction codewords per block, number of blocks with the smaller data count, data
     * codewords in each of them, number of blocks with one data codeword more, data codewords in
     * each of them}. The data capacity is the sum over both kinds of block, and the error
     * codewords of all blocks plus the capacity give NUM_OF_TOTAL_CODEWORD.
     */
    private static final int[][][] ERROR_CORRECTION_BLOCK = {
        {{7, 1, 19, 0, 0}, {10, 1, 16, 0, 0}, {13, 1, 13, 0, 0}, {17, 1, 9, 0, 0}},
        {{10, 1, 34, 0, 0}, {16, 1, 28, 0, 0}, {22, 1, 22, 0, 0}, {28, 1, 16, 0, 0}},
        {{15, 1, 55, 0, 0}, {26, 1, 44, 0, 0}, {18, 2, 17, 0, 0}, {22, 2, 13, 0, 0}},
        {{20, 1, 80, 0, 0}, {18, 2, 32, 0, 0}, {26, 2, 24, 0, 0}, {16, 4, 9, 0, 0}},
        {{26, 1, 108, 0, 0}, {24, 2, 43, 0, 0}, {18, 2, 15, 2, 16}, {22, 2, 11, 2, 12}},
        {{18, 2, 68, 0, 0}, {16, 4, 27, 0, 0}, {24, 4, 19, 0, 0}, {28, 4, 15, 0, 0}},
        {{20, 2, 78, 0, 0}, {18, 4, 31, 0, 0}, {18, 2, 14, 4, 15}, {26, 4, 13, 1, 14}},
        {{24, 2, 97, 0, 0}, {22, 2, 38, 2, 39}, {22, 4, 18, 2, 19}, {26, 4, 14, 2, 15}},
        {{30, 2, 116, 0, 0}, {22, 3, 36, 2, 37}, {20, 4, 16, 4, 17}, {24, 4, 12, 4, 13}},
        {{18, 2, 68, 2, 69}, {26, 4, 43, 1, 44}, {24, 6, 19, 2, 20}, {28, 6, 15, 2, 16}},
        {{20, 4, 81, 0, 0}, {30, 1, 50, 4, 51}, {28, 4, 22, 4, 23}, {24, 3, 12, 8, 13}},
        {{24, 2, 92, 2, 93}, {22, 6, 36, 2, 37}, {26, 4, 20, 6, 21}, {28, 7, 14, 4, 15}},
        {{26, 4, 107, 0, 0}, {22, 8, 37, 1, 38}, {24, 8, 20, 4, 21}, {22, 12, 11, 4, 12}},
        {{30, 3, 115, 1, 116}, {24, 4, 40, 5, 41}, {20, 11, 16, 5, 17}, {24, 11, 12, 5, 13}},
        {{22, 5, 87, 1, 88}, {24, 5, 41, 5, 42}, {30, 5, 24, 7, 25}, {24, 11, 12, 7, 13}},
        {{24, 5, 98, 1, 99}, {28, 7, 45, 3, 46}, {24, 15, 19, 2, 20}, {30, 3, 15, 13, 16}},
        {{28, 1, 107, 5, 108}, {28, 10, 46, 1, 47}, {28, 1, 22, 15, 23}, {28, 2, 14, 17, 15}},
        {{30, 5, 120, 1, 121}, {26, 9, 43, 4, 44}, {28, 17, 22, 1, 23}, {28, 2, 14, 19, 15}},
        {{28, 3, 113, 4, 114}, {26, 3, 44, 11, 45}, {26, 17, 21, 4, 22}, {26, 9, 13, 16, 14}},
        {{28, 3, 107, 5, 108}, {26, 3, 41, 13, 42}, {30, 15, 24, 5, 25}, {28, 15, 15, 10, 16}},
        {{28, 4, 116, 4, 117}, {26, 17, 42, 0, 0}, {28, 17, 22, 6, 23}, {30, 19, 16, 6, 17}},
        {{28, 2, 111, 7, 112}, {28, 17, 46, 0, 0}, {30, 7, 24, 16, 25}, {24, 34, 13, 0, 0}},
        {{30, 4, 121, 5, 122}, {28, 4, 47, 14, 48}, {30, 11, 24, 14, 25}, {30, 16, 15, 14, 16}},
        {{30, 6, 117, 4, 118}, {28, 6, 45, 14, 46}, {30, 11, 24, 16, 25}, {30, 30, 16, 2, 17}},
        {{26, 8, 106, 4, 107}, {28, 8, 47, 13, 48}, {30, 7, 24, 22, 25}, {30, 22, 15, 13, 16}},
        {{28, 10, 114, 2, 115}, {28, 19, 46, 4, 47}, {28, 28, 22, 6, 23}, {30, 33, 16, 4, 17}},
        {{30, 8, 122, 4, 123}, {28, 22, 45, 3, 46}, {30, 8, 23, 26, 24}, {30, 12, 15, 28, 16}},
        {{30, 3, 117, 10, 118}, {28, 3, 45, 23, 46}, {30, 4, 24, 31, 25}, {30, 11, 15, 31, 16}},
        {{30, 7, 116, 7, 117}, {28, 21, 45, 7, 46}, {30, 1, 23, 37, 24}, {30, 19, 15, 26, 16}},
        {{30, 5, 115, 10, 116}, {28, 19, 47, 10, 48}, {30, 15, 24, 25, 25}, {30, 23, 15, 25, 16}},
        {{30, 13, 115, 3, 116}, {28, 2, 46, 29, 47}, {30, 42, 24, 1, 25}, {30, 23, 15, 28, 16}},
        {{30, 17, 115, 0, 0}, {28, 10, 46, 23, 47}, {30, 10, 24, 35, 25}, {30, 19, 15, 35, 16}},
        {{30, 17, 115, 1, 116}, {28, 14, 46, 21, 47}, {30, 29, 24, 19, 25}, {30, 11, 15, 46, 16}},
        {{30, 13, 115, 6, 116}, {28, 14, 46, 23, 47}, {30, 44, 24, 7, 25}, {30, 59, 16, 1, 17}},
        {{30, 12, 121, 7, 122}, {28, 12, 47, 26, 48}, {30, 39, 24, 14, 25}, {30, 22, 15, 41, 16}},
        {{30, 6, 121, 14, 122}, {28, 6, 47, 34, 48}, {30, 46, 24, 10, 25}, {30, 2, 15, 64, 16}},
        {{30, 17, 122, 4, 123}, {28, 29, 46, 14, 47}, {30, 49, 24, 10, 25}, {30, 24, 15, 46, 16}},
        {{30, 4, 122, 18, 123}, {28, 13, 46, 32, 47}, {30, 48, 24, 14, 25}, {30, 42, 15, 32, 16}},
        {{30, 20, 117, 4, 118}, {28, 40, 47, 7, 48}, {30, 43, 24, 22, 25}, {30, 10, 15, 67, 16}},
        {{30, 19, 118, 6, 119}, {28, 18, 47, 31, 48}, {30, 34, 24, 34, 25}, {30, 20, 15, 61, 16}},
    };

    public int dataMode;
    public int version;
    public int ecl;

    public SpecQRCode() {
        type = IBarcode.QRCODE;
        defaultBarWidth = 3;
        defaultBarHeight = 3;

        featureChecksum = FEATURE_REQUIRED;
        featureQuietZone = FEATURE_REQUIRED;
        featureBearerBar = FEATURE_UNSUPPORTED;
        featureHRI = FEATURE_UNSUPPORTED;

        quietZoneType = IBarcode.QUIETZONE_NONE;
        bearerBarType = IBarcode.BEARERBAR_NONE;

        dataMode = MODE_AUTO;
        version = 1;
        ecl = ECL_L;
    }

    /**
     * Accepts what the data mode can encode. AUTO takes anything a Byte or a Kanji segment takes,
     * since the encoder falls back to those two.
     */
    protected boolean validate(int aCharVal) {
        switch (dataMode)
        {
            case MODE_AUTO:
                return QRCodeByte.validate(aCharVal) || QRCodeKanji.validate(aCharVal);
            case MODE_ALPHANUMERIC:
                return QRCodeAlphanumeric.validate(aCharVal);
            case MODE_BYTE:
                return QRCodeByte.validate(aCharVal);
            case MODE_NUMERIC:
                return QRCodeNumeric.validate(aCharVal);
            case MODE_KANJI:
                return QRCodeKanji.validate(aCharVal);
            default:
                if ((aCharVal >= 0) && (aCharVal <= 255)) {
                    return true;
                }
                else {
                    return false;
                }
        }
    }

    /**
     * Drops function characters and GS1 separators. In QR Code every AI marker after the first is
     * already encoded as FNC1, so the separator has nothing left to do.
     */
    public int[] validate(int srcValSeq[]) {
        srcValSeq = UserInput.filterFunctionCharacter(srcValSeq);
        int[] buf = new int[srcValSeq.length];
        int len = 0;
        for (int i = 0; i < srcValSeq.length; i++) {
            if (srcValSeq[i] != UserInput.ENCODE_GS1_AI_SEPERATOR) {
                buf[len++] = srcValSeq[i];
            }
        }
        int[] desValSeq = new int[len];
        System.arraycopy(buf, 0, desValSeq, 0, len);
        return desValSeq;
    }

    /*****************************************************************
     *       encode procedure
     *****************************************************************/
    public int[] convertCodeword(UserInput userInput)
    {
        int[] dataCodewords = encode(userInput);

        // adjust the version if number of data words exceeds. The character count indicators
        // are wider from version 10 and 27 on, so each larger version is encoded anew.
        while (dataCodewords != null && version < MAX_VERSION
                && dataCodewords.length > getNumOfDataCodeword(version, ecl)) {
            version++;
            dataCodewords = encode(userInput);
        }

        // An empty encoding gives null, which appendCheckSum passes through as null.
        return dataCodewords;
    }

    private int[] encode(UserInput userInput) {
        // A new encoder each time: the encoder keeps appending to the bits it holds.
        QRCodeEncoder tool = new QRCodeEncoder();
        tool.sysMode = dataMode;
        tool.version = version;
        tool.processMessage(userInput);
        return tool.getValues();
    }

    /*****************************************************************
     *       generate error code
     *****************************************************************/
    public final int[] appendCheckSum(int[] codewordSeq)
    {
        if (codewordSeq == null) return null;

        int numOfData = getNumOfDataCodeword(version, ecl);
        if (codewordSeq.length > numOfData) {
            System.out.println("MESSAGE: exceed number of codewords.");
            return null;
        }

        // fill the data capacity with the two pad codewords in turn
        int[] data = new int[numOfData];
        System.arraycopy(codewordSeq, 0, data, 0, codewordSeq.length);
        for (int i = codewordSeq.length; i < numOfData; i++) {
            data[i] = ((i - codewordSeq.length) % 2 == 0) ? PAD_CODEWORD_1 : PAD_CODEWORD_2;
        }

        // split the data into blocks, shorter blocks first
        int[] block = ERROR_CORRECTION_BLOCK[version - 1][ecl];
        int errLen = block[0];
        int blockNum = block[1] + block[3];
        int[][] dataBlocks = new int[blockNum][];
        int[][] errBlocks = new int[blockNum][];
        int offset = 0;
        for (int i = 0; i < blockNum; i++) {
            int len = (i < block[1]) ? block[2] : block[4];
            dataBlocks[i] = new int[len];
            System.arraycopy(data, offset, dataBlocks[i], 0, len);
            errBlocks[i] = getErrorCodewords(dataBlocks[i], errLen);
            offset += len;
        }

        // Output is interleaved column by column: the j-th data codeword of every block in turn
        // (the longer blocks have one more), then the j-th error codeword of every block.
        int[] result = new int[NUM_OF_TOTAL_CODEWORD[version - 1]];
        int len = 0;
        int maxDataLen = dataBlocks[blockNum - 1].length;
        for (int j = 0; j < maxDataLen; j++) {
            for (int i = 0; i < blockNum; i++) {
                if (j < dataBlocks[i].length) {
                    result[len++] = dataBlocks[i][j];
                }
            }
        }
        for (int j = 0; j < errLen; j++) {
            for (int i = 0; i < blockNum; i++) {
                result[len++] = errBlocks[i][j];
            }
        }
        return result;
    }

    /**
     * Data codeword capacity of a version (1 to 40) at an error correction level (0 to 3).
     */
    private static int getNumOfDataCodeword(int ver, int level) {
        int[] block = ERROR_CORRECTION_BLOCK[ver - 1][level];
        return block[1] * block[2] + block[3] * block[4];
    }

    /**
     * Reed-Solomon error codewords of one block over GF(256) with field polynomial 285 and the
     * generator polynomial whose roots are 2^0 .. 2^(errLen-1), highest term first.
     */
    private static int[] getErrorCodewords(int[] data, int errLen) {
        int[] buf = new int[data.length + errLen];
        System.arraycopy(data, 0, buf, 0, data.length);
        new ReedSolomon().process(buf, data.length, errLen, 256, 285, 0);
        int[] ecc = new int[errLen];
        System.arraycopy(buf, data.length, ecc, 0, errLen);
        return ecc;
    }

    public AbstractBar[] translate(int[] msgValSeq) {
        return null;
    }

    /**
     * The first index of result is the row, the second the column; the mask with the lowest
     * penalty score is applied.
     */
    public AbstractBar[][] translate2D(int[] codewords) {
        int size = 17 + 4 * version;

        QRCodeMask qrMask = new QRCodeMask();
        qrMask.setSize(size);
        qrMask.setCodeword(codewords);
        int maskType = qrMask.evaluate(version, ecl);
        int[][] moduleMatrix = qrMask.getModuleMatrix(maskType, version, ecl);

        AbstractBar[][] result = new AbstractBar[size][size];
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < size; j++) {
                result[i][j] = new AbstractBar();
                assignBarValue(result[i][j], (moduleMatrix[i][j] == 1) ? BAR_X : SPACE_X);
            }
        }
        return result;
    }

    private void assignBarValue(AbstractBar target, int val) {
        // Type 0 marks a dark module and type 1 a light one; every module is one unit wide.
        if (val == BAR_X) {
            target.setType(AbstractBar.TYPE_BAR);
        }
        else {
            target.setType(AbstractBar.TYPE_SPACE);
        }
        target.setModuleWidth(BAR_X);
        target.setInterval(false);
    }

    public PaintableText[] convertToHRI(int[] msgSeqVal, boolean hasChecksum) {
        return null;
    }
}
