package com.daldario.barcode.inner.spec.util;

/**
 * Helpers shared by the symbology specs.
 */
public class UtilFun {

    /**
     * Turns a sequence of character values into a string, one char per value.
     */
    public static String convertToString(int[] valSeq) {
        StringBuffer buf = new StringBuffer(valSeq.length);
        for (int i = 0; i < valSeq.length; i++) {
            buf.append((char) valSeq[i]);
        }
        return buf.toString();
    }

    /**
     * Returns a new sequence: the given one with the checksum value added at its end.
     */
    public static int[] appendChecksum(int[] valSeq, int checksum) {
        int[] result = new int[valSeq.length + 1];
        System.arraycopy(valSeq, 0, result, 0, valSeq.length);
        result[valSeq.length] = checksum;
        return result;
    }
}
