package com.daldario.barcode.inner.spec.datamatrix;

class DataMatrixBase256 {

    /**
     * convert Byte stream to B256 mode codeword of Data Matrix barcode
     *
     * @param srcStream the original byte stream to process
     * @param Position  the offset of byte stream
     * @param length    the number of character to process
     * @param cwPos     the number of codewords before the latch
     * @return the converted codeword values which first element of int[] represents the num of codeword
     */
    public static int[] convert(int[] srcStream, int Position, int length, int cwPos) {
        int buf[] = new int[2 * length + 3];
        int len = 0;
        int tmp;
        int i;

        // Lengths below 250 take one length codeword. Lengths 250..1555 take two: length / 250 +
        // 249, then length % 250. For example, 300 gives 250 and 50.
        if (length < 250) {
            buf[++len] = apply255StateAlgorithm(length, cwPos + 2);
        } else if (length < 1556) {
            buf[++len] = apply255StateAlgorithm(length / 250 + 249, cwPos + 2);
            buf[++len] = apply255StateAlgorithm(length % 250, cwPos + 3);
        }

        // tmp is where data positions start after the length field.
        tmp = length < 250 ? 2 : 3;

        for (i = 0; i < length; i++) {
            buf[++len] = apply255StateAlgorithm(srcStream[Position + i], cwPos + tmp + i + 1);
        }

        buf[0] = len;
        return buf;
    }

    /**
     * Randomises a value by its position as value + (149 * pos) % 255 + 1, wrapping by 256 above
     * 255. For example, value 0 at pos 2 gives 298 % 255 = 43, so 44.
     */
    private static int apply255StateAlgorithm(int value, int pos) {
        int tmp;

        tmp = value + (149 * pos) % 255 + 1;
        if (tmp <= 255) {
            return tmp;
        } else {
            return tmp - 256;
        }

    }
}
