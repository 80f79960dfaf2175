package com.daldario.barcode.inner.spec.datamatrix;

import com.daldario.barcode.inner.message.CtrlFuncMgr;
import com.daldario.barcode.inner.message.CtrlItem;
import com.daldario.barcode.inner.message.UserInput;

class DataMatrixC40 {

    /**
     * convert Byte stream to C40 mode codeword of Data Matrix Barcode
     *
     * @param srcStream   the original byte stream to process
     * @param Offset      the offset of byte stream
     * @param dataLen     the number of character to process
     * @param ctrlFuncMgr the CtrlFuncMgr of user input
     * @return the converted codeword values which first element of int[] represents the num of codeword
     */
    public static int[] convert(int[] srcStream, int Offset, int dataLen, CtrlFuncMgr ctrlFuncMgr) {

        // The first pass collects raw C40 values from index 0, with no count slot, so three
        // consecutive entries form one packing triple.
        int buf[] = new int[4 * dataLen + 10];
        int len = 0;
        int charVal = 0;
        int val;
        int i;
        int valArray[] = null;
        int remained;

        for (i = 0; i < dataLen; i++) {
            charVal = srcStream[Offset + i];
            // 128..255 are sent as Shift 2 (1) plus Upper Shift (30), then the low seven bits are
            // mapped as usual.
            if (charVal >= 128 && charVal <= 255) {
                buf[len++] = 1;
                buf[len++] = 30;
                charVal -= 128;
            }

            valArray = charMapping(charVal);

            // Values charMapping cannot map add nothing, so they are dropped from the output.
            if (valArray == null) continue;

            if (valArray.length == 1) {
                buf[len++] = valArray[0];
            } else {
                buf[len++] = valArray[0];
                buf[len++] = valArray[1];
            }

        }

        int[] tmp = buf;
        int tmpTotalLen = len;

        // Room for an ECI before every triple: unlatch, up to four codewords and the latch again.
        buf = new int[3 * tmpTotalLen + 10];
        len = 0;

        // Each triple packs into two codewords as c1 * 1600 + c2 * 40 + c3 + 1. For example, "ABC"
        // (14, 15, 16) gives 23017, which is 89 and 233.
        for (i = 0; i < (tmpTotalLen / 3); i++) {

            // An ECI is an ASCII codeword sequence, so it goes between unlatch 254 and latch 230.
            CtrlItem item = ctrlFuncMgr.getECICtrlItem(Offset + (i * 3));
            if (item != null) {
                int eciSeq[] = ECIUtil.getECICodewordSeq(item.getValue());
                buf[++len] = 254;
                System.arraycopy(eciSeq, 0, buf, len + 1, eciSeq.length);
                len += eciSeq.length;
                buf[++len] = DataMatrixUtil.CODEWORD_LATCH_TO_C40;
            }

            val = tmp[3 * i] * 1600 + tmp[3 * i + 1] * 40 + tmp[3 * i + 2] + 1;
            buf[++len] = val / 256;
            buf[++len] = val % 256;
        }
        remained = tmpTotalLen % 3;

        // A single leftover value is not packed. After unlatch 254, the last source character is
        // written in ASCII form as value % 128 + 1, after Upper Shift 235 for values 128..255.
        if (remained == 1) {
            buf[++len] = 254;
            if (srcStream[Offset + dataLen - 1] >= 128) buf[++len] = DataMatrixUtil.CODEWORD_UPPER_SHIFT;
            buf[++len] = srcStream[Offset + dataLen - 1] % 128 + 1;
        } else if (remained == 2) {
            val = tmp[tmpTotalLen - 2] * 1600 + tmp[tmpTotalLen - 1] * 40 + 1;
            buf[++len] = val / 256;
            buf[++len] = val % 256;
            buf[++len] = 254;
        } else {
            // With no leftover values, only the unlatch 254 is written.
            buf[++len] = 254;
        }
        buf[0] = len;
        return buf;
    }

    /**
     * Returns one value for the basic set, or a shift (0, 1 or 2) plus a value for the other sets.
     * Returns null when the value has no mapping. For example, ':' (58) gives {1, 15}.
     */
    private static int[] charMapping(int val) {
        int[] result = null;

        if (val == 32) {
            result = new int[1];
            result[0] = 3;
        } else if (val >= 48 && val <= 57) {
            result = new int[1];
            result[0] = val - 48 + 4;
        } else if (val >= 65 && val <= 90) {
            result = new int[1];
            result[0] = val - 65 + 14;
        } else if (val >= 0 && val <= 31) {
            result = new int[2];
            result[0] = 0;
            result[1] = val;
        } else if (val >= 33 && val <= 47) {
            result = new int[2];
            result[0] = 1;
            result[1] = val - 33;
        } else if (val >= 58 && val <= 64) {
            result = new int[2];
            result[0] = 1;
            result[1] = val - 43;
        } else if (val >= 91 && val <= 95) {
            result = new int[2];
            result[0] = 1;
            result[1] = val - 69;
        } else if (val >= UserInput.ENCODE_GS1_AI_2 && val <= UserInput.ENCODE_GS1_AI_7) {
            // FNC1 control characters
            result = new int[2];
            result[0] = 1;
            result[1] = 27;
        } else if (val >= 96 && val <= 127) {
            result = new int[2];
            result[0] = 2;
            result[1] = val - 96;
        }

        return result;
    }


}
