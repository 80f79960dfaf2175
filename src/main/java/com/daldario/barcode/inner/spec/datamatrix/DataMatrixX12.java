/*
 * Encodes a run of source characters in Data Matrix X12 mode: each character maps to one value
 * from 0 to 39, every three values pack into two codewords, and an unlatch closes the run. Element
 * 0 of the result holds the codeword count.
 */
package com.daldario.barcode.inner.spec.datamatrix;

class DataMatrixX12 {
    public static int[] convert(int[] srcStream, int offset, int dataLen) {
        int[] buf = new int[dataLen * 3];
        int len = 0;
        for (int i = 0; i < dataLen; i++) {
            int chr = srcStream[(offset + i)];
            buf[(len++)] = charMapping(chr);
        }
        int tmpTotalLen = len;
        int[] codewords = new int[tmpTotalLen + 10];
        len = 0;
        for (int i = 0; i < tmpTotalLen / 3; i++) {
            // Packs the same way as Text mode, so ABC gives 14, 15, 16 and the codewords 89 and
            // 233.
            int val = buf[(i * 3)] * 1600 + buf[(i * 3 + 1)] * 40 + buf[(i * 3 + 2)] + 1;
            len++;
            codewords[len] = (val / 256);
            len++;
            codewords[len] = (val % 256);
        }
        int remained = tmpTotalLen % 3;
        // One value left over: 254, then the last source character % 128 + 1. Two left: 254, then
        // both characters that way, as a zero third value would read as CR.
        if (remained == 1) {
            len++;
            codewords[len] = 254;
            len++;
            codewords[len] = (srcStream[(offset + dataLen - 1)] % 128 + 1);
        } else if (remained == 2) {
            len++;
            codewords[len] = 254;
            len++;
            codewords[len] = (srcStream[(offset + dataLen - 2)] % 128 + 1);
            len++;
            codewords[len] = (srcStream[(offset + dataLen - 1)] % 128 + 1);
        } else {
            len++;
            codewords[len] = 254;
        }
        codewords[0] = len;
        return codewords;
    }

    /**
     * CR maps to 0, * to 1, > to 2, space to 3, digits to 4 to 13 and capitals to 14 to 39, so Z
     * gives 39; any other character also returns 0, the same as CR.
     */
    private static int charMapping(int val) {
        if (val == 13)
            return 0;
        if (val == 42)
            return 1;
        if (val == 62)
            return 2;
        if (val == 32)
            return 3;
        if ((val >= 48) && (val <= 57))
            return val - 48 + 4;
        if ((val >= 65) && (val <= 90))
            return val - 65 + 14;
        return 0;
    }
}
