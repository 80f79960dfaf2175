package com.daldario.barcode.inner.spec.datamatrix;

import com.daldario.barcode.inner.message.CtrlFuncMgr;
import com.daldario.barcode.inner.message.CtrlItem;
import com.daldario.barcode.inner.message.UserInput;

class DataMatrixASCII {
    /**
     * convert Byte stream to ASCII mode codeword of Data Matrix Barcode
     *
     * @param srcStream   the original byte stream to process
     * @param Offset      the offset of byte stream
     * @param dataLen     the number of character to process
     * @param ctrlFuncMgr the CtrlFuncMgr of user input
     * @return the converted codeword values which first element of int[] represents the num of codeword
     */
    static int[] convert(int[] srcStream, int Offset, int dataLen, CtrlFuncMgr ctrlFuncMgr) {
        // Index 0 is kept for the codeword count, so codewords start at index 1. A character takes
        // at most six: an ECI sequence of up to four codewords, then Upper Shift and its value.
        int buf[] = new int[6 * dataLen + 1];
        int len = 0;
        int i;
        int val;

        for (i = 0; i < dataLen; i++) {
            CtrlItem item = ctrlFuncMgr.getECICtrlItem(Offset + i);
            if (item != null) {
                int eciSeq[] = ECIUtil.getECICodewordSeq(item.getValue());
                System.arraycopy(eciSeq, 0, buf, len + 1, eciSeq.length);
                len += eciSeq.length;
            }
            // Two adjacent digits share one codeword. A single digit followed by a non-digit or by
            // an ECI, or the last character, takes the single-character path.
            if (i < dataLen - 1 && srcStream[Offset + i] >= '0' && srcStream[Offset + i] <= '9' &&
                    srcStream[Offset + i + 1] >= '0' && srcStream[Offset + i + 1] <= '9' &&
                    ctrlFuncMgr.getECICtrlItem(Offset + i + 1) == null) {
                val = (srcStream[Offset + i] - 48) * 10 + (srcStream[Offset + i + 1] - 48);
                // Digit pairs map to 130 + pair value, e.g. "42" gives 42 + 130 = 172.
                buf[++len] = val + 130;
                i++;
            } else {
                if (srcStream[Offset + i] < 128) {
                    // Values 0..127 become value + 1, e.g. 'A' (65) gives 66, and 128..255 the
                    // same after Upper Shift 235. Other values emit nothing unless they fall in
                    // the FNC1 range below.
                    buf[++len] = srcStream[Offset + i] + 1;
                } else if (srcStream[Offset + i] < 256) {
                    buf[++len] = DataMatrixUtil.CODEWORD_UPPER_SHIFT;
                    buf[++len] = srcStream[Offset + i] - 127;
                }

                // FNC1 control characters are encoded as codeword 232
                if (srcStream[Offset + i] >= UserInput.ENCODE_GS1_AI_2 && srcStream[Offset + i] <= UserInput.ENCODE_GS1_AI_7) {
                    buf[++len] = 232;
                }
            }
        }
        // Callers read result[1..result[0]].
        buf[0] = len;
        return buf;
    }
}
