/*
 * Holds Data Matrix codeword constants and the last steps of building a codeword stream.
 * addPadCharacter fills the data up to a given size, and addErrorCodewords splits the data into
 * blocks, adds Reed-Solomon error codewords to each through ReedSolomon.process, and reads the
 * blocks back out interleaved.
 */
package com.daldario.barcode.inner.spec.datamatrix;

import com.daldario.barcode.inner.math.ReedSolomon;

class DataMatrixUtil {
    private static int MAX_CODEWORD_PER_SYMBOL = 2178;
    protected static int MAX_DATA_CODEWORD_PER_SYMBOL = 1558;
    protected static int CODEWORD_PAD = 129;
    protected static int CODEWORD_LATCH_TO_C40 = 230;
    protected static int CODEWORD_LATCH_TO_BASE256 = 231;
    protected static int CODEWORD_FNC1_HEADER = 232;
    protected static int CODEWORD_STRUCTURED_APPEND = 233;
    protected static int CODEWORD_READER_PROGRAMMING = 234;
    protected static int CODEWORD_UPPER_SHIFT = 235;
    protected static int CODEWORD_05_MACRO = 236;
    protected static int CODEWORD_06_MACRO = 237;
    protected static int CODEWORD_LATCH_TO_X12 = 238;
    protected static int CODEWORD_LATCH_TO_TEXT = 239;
    protected static int CODEWORD_LATCH_TO_EDIFACT = 240;
    protected static int CODEWORD_ECI_CHARACTER = 241;

    public DataMatrixUtil() {
    }

    /**
     * Requires size of at least codewords.length, otherwise the copy overruns result. A pad at
     * 0-based position i is 129 + (149 * (i + 1) % 253 + 1), reduced by 254 when over 254; with 3
     * codewords, i 4 gives 240, 369 is too big, so 115.
     */
    public int[] addPadCharacter(int[] codewords, int size) {
        int[] result = new int[size];
        for (int i = 0; i < codewords.length; i++)
            result[i] = codewords[i];
        // First pad is plain, the following ones are randomised by position
        for (int i = codewords.length; i < size; i++)
            if (i == codewords.length) {
                result[i] = CODEWORD_PAD;
            } else {
                int tmp = 149 * (i + 1) % 253 + 1;
                if (CODEWORD_PAD + tmp <= 254)
                    result[i] = (CODEWORD_PAD + tmp);
                else
                    result[i] = (tmp - 125);
            }
        return result;
    }

    /**
     * Codeword i goes to block i % blockNum at place i / blockNum, and output reads place 0 of
     * every block, then place 1, and so on; the result has codewords.length + errLen entries.
     */
    public int[] addErrorCodewords(int[] codewords, int errLen, int blockNum) {
        ReedSolomon rsTool = new ReedSolomon();
        int[] result = new int[codewords.length + errLen];
        int dataSize;
        int errSize;
        if (blockNum == 1) {
            // process fills buf with the error codewords after the data, and result keeps the
            // first codewords.length + errLen entries.
            int[] buf = new int[codewords.length + errLen + 1];
            System.arraycopy(codewords, 0, buf, 0, codewords.length);
            rsTool.process(buf, codewords.length, errLen, 256, 301);
            System.arraycopy(buf, 0, result, 0, result.length);
            return result;
        }
        // Largest symbol: first 8 blocks carry 156 data codewords, the last 2 carry 155
        if (blockNum == 10) {
            int[][] codewordBlocks = new int[10][219];
            for (int i = 0; i < codewords.length; i++) {
                codewordBlocks[(i % blockNum)][(i / blockNum)] = codewords[i];
            }
            for (int i = 0; i < blockNum; i++)
                if (i < 8)
                    rsTool.process(codewordBlocks[i], 156, 62, 256, 301);
                else
                    rsTool.process(codewordBlocks[i], 155, 62, 256, 301);
            int len = 0;
            // Blocks 8 and 9 have only 217 entries, so place 217 skips them: 8 * 218 + 2 * 217 =
            // 2178 codewords in all.
            for (int j = 0; j < 218; j++) {
                for (int i = 0; i < blockNum; i++) {
                    if ((i < 8) || (j != 217)) {
                        result[len++] = codewordBlocks[i][j];
                    }
                }
            }
            return result;
        }
        // Both lengths must divide evenly by blockNum; for example, 4 data codewords in 2 blocks
        // give c0, c2 and c1, c3.
        dataSize = codewords.length / blockNum;
        errSize = errLen / blockNum;
        int[][] codewordBlocks = new int[blockNum][dataSize + errSize + 1];
        for (int i = 0; i < codewords.length; i++)
            codewordBlocks[(i % blockNum)][(i / blockNum)] = codewords[i];
        for (int i = 0; i < blockNum; i++) {
            rsTool.process(codewordBlocks[i], dataSize, errSize, 256, 301);
        }
        int len = 0;
        for (int j = 0; j < dataSize + errSize; j++) {
            for (int i = 0; i < blockNum; i++) {
                result[len++] = codewordBlocks[i][j];
            }
        }
        return result;
    }
}
