package com.daldario.barcode.inner.spec.datamatrix;

class DataMatrixEDIFACT {

    /**
     * convert Byte stream to EDIFACT mode codeword of Data Matrix Barcode
     *
     * @param srcStream the original byte stream to process
     * @param Offset    the offset of byte stream
     * @param dataLen   the number of character to process
     * @return the converted codeword values which first element of int[] represents the num of codeword
     */
    public static int[] convert(int[] srcStream, int Offset, int dataLen) {

        // A reader takes one or two codewords left at the end of a symbol as ASCII, so the last
        // group must not be that short: the one or two characters that would make it so follow
        // the unlatch in ASCII instead.
        int asciiLen = (dataLen + 1) % 4 % 3;
        if (asciiLen >= dataLen) asciiLen = 0;
        dataLen -= asciiLen;

        // Collects 6-bit values before packing. Index 0 is not reserved here.
        int buf[] = new int[4 * dataLen];
        int len = 0;
        int i;
        int charVal = 0;
        int val;
        int remained;

        for (i = 0; i < dataLen; i++) {
            charVal = srcStream[Offset + i];
            // 64..94 become value - 64 and 32..63 keep their value. Anything else becomes 0, the
            // same as '@'.
            buf[len++] = charMapping(charVal);
        }

        // 31 is the EDIFACT unlatch value. It always follows the data, even for empty input.
        buf[len++] = 31;
        // Pads to a multiple of four. When dataLen + 1 is already a multiple of four, this adds
        // four zeros; for example, dataLen 3 gives 8 values. Only the codewords up to the unlatch
        // are returned.
        remained = 4 - (dataLen + 1) % 4;

        for (i = 0; i < remained; i++) {
            buf[len++] = 0;
        }

        int[] tmp = buf;
        int tmpTotalLen = len;
        buf = new int[tmpTotalLen + 1];
        len = 0;

        for (i = 0; i < (tmpTotalLen / 4); i++) {
            // Four 6-bit values fill 24 bits, which are split into three codewords, high byte
            // first.
            val = (tmp[4 * i] << 18) + (tmp[4 * i + 1] << 12) + (tmp[4 * i + 2] << 6) + tmp[4 * i + 3];
            buf[++len] = (val >> 16) & 255;
            buf[++len] = (val >> 8) & 255;
            buf[++len] = val & 255;
        }

        // ceil(6 * (dataLen + 1) / 8) codewords; the zero values behind would read as ASCII 0.
        buf[0] = (3 * (dataLen + 1) + 3) / 4;
        for (i = 0; i < asciiLen; i++) {
            buf[++buf[0]] = srcStream[Offset + dataLen + i] + 1;
        }

        return buf;
    }

    private static int charMapping(int val) {
        if (val >= 64 && val <= 94) {
            return val - 64;
        } else if (val >= 32 && val <= 63) {
            return val;
        } else {
            return 0;
        }
    }
}
