/*
 * Encodes a run of source characters in Data Matrix Text mode. convert maps each character through
 * charMapping to one or two values from 0 to 39, putting 1 and 30 in front for characters 128 to
 * 255. It then packs every three values into two codewords, inserts any ECI sequence the
 * CtrlFuncMgr reports, and ends with an unlatch. Element 0 of the result holds the codeword count,
 * and the codewords follow from element 1.
 */
package com.daldario.barcode.inner.spec.datamatrix;

import com.daldario.barcode.inner.message.CtrlFuncMgr;
import com.daldario.barcode.inner.message.CtrlItem;
import com.daldario.barcode.inner.message.UserInput;

class DataMatrixText {
    public static int[] convert(int[] srcStream, int offset, int dataLen, CtrlFuncMgr ctrlFuncMgr) {
        // Each character yields at most four values (1, 30 and a pair), hence dataLen * 4 plus
        // slack.
        int[] buf = new int[dataLen * 4 + 10];
        int len = 0;
        int chr;
        int[] valArray;
        for (int i = 0; i < dataLen; i++) {
            chr = srcStream[i + offset];
            if ((chr >= 128) && (chr <= 255)) {
                buf[(len++)] = 1;
                buf[(len++)] = 30;
                chr -= 128;
            }
            valArray = charMapping(chr);
            // Characters for which charMapping returns null add no values.
            if (valArray != null)
                if (valArray.length == 1) {
                    buf[(len++)] = valArray[0];
                } else {
                    buf[(len++)] = valArray[0];
                    buf[(len++)] = valArray[1];
                }
        }
        // tmpTotalLen counts Text values, not source characters, so a triple can straddle two
        // characters.
        int tmpTotalLen = len;
        // Room for an ECI before every triple: unlatch, up to four codewords and the latch again.
        int[] codewords = new int[3 * tmpTotalLen + 10];
        len = 0;
        CtrlItem item;
        int[] eciSeq;
        for (int i = 0; i < tmpTotalLen / 3; i++) {
            // When an ECI item is found at this position, its sequence is written before the
            // triple's two codewords, in ASCII between unlatch 254 and latch 239.
            item = ctrlFuncMgr.getECICtrlItem(offset + i * 3);
            if (item != null) {
                eciSeq = ECIUtil.getECICodewordSeq(item.getValue());
                codewords[++len] = 254;
                System.arraycopy(eciSeq, 0, codewords, len + 1, eciSeq.length);
                len += eciSeq.length;
                codewords[++len] = DataMatrixUtil.CODEWORD_LATCH_TO_TEXT;
            }
            // Packs three values as 1600 * a + 40 * b + c + 1, split into high and low bytes: abc
            // gives 14, 15, 16, so 23017, written as 89 and 233.
            int val = buf[(i * 3)] * 1600 + buf[(i * 3 + 1)] * 40 + buf[(i * 3 + 2)] + 1;
            len++;
            codewords[len] = (val / 256);
            len++;
            codewords[len] = (val % 256);
        }
        int remained = tmpTotalLen % 3;
        // One value left over: 254, then the last source character % 128 + 1 (after Upper Shift 235
        // for values 128..255). Two left: the pair packs with a zero third value, then 254.
        if (remained == 1) {
            len++;
            codewords[len] = 254;
            if (srcStream[(offset + dataLen - 1)] >= 128) codewords[++len] = DataMatrixUtil.CODEWORD_UPPER_SHIFT;
            len++;
            // The leftover value is taken from the source character itself, not from buf.
            codewords[len] = (srcStream[(offset + dataLen - 1)] % 128 + 1);
        } else if (remained == 2) {
            int val = buf[(tmpTotalLen - 2)] * 1600 + buf[(tmpTotalLen - 1)] * 40 + 1;
            len++;
            codewords[len] = (val / 256);
            len++;
            codewords[len] = (val % 256);
            len++;
            codewords[len] = 254;
        } else {
            // With no values left over, only the unlatch is added.
            len++;
            codewords[len] = 254;
        }
        codewords[0] = len;
        return codewords;
    }

    /**
     * Returns a single basic-set value or a shift value plus a value: shift 0 for codes 0 to 31,
     * shift 1 for punctuation and for ENCODE_GS1_AI_2 to ENCODE_GS1_AI_7 (value 27), shift 2 for
     * backquote, capitals and 123 to 127. For example, 5 gives 9, a gives 14 and A gives 2, 1; any
     * other input returns null.
     */
    private static int[] charMapping(int val) {
        int[] result = null;
        if (val == 32) {
            result = new int[1];
            result[0] = 3;
        } else if ((val >= 48) && (val <= 57)) {
            result = new int[1];
            result[0] = (val - 44);
        } else if ((val >= 97) && (val <= 122)) {
            result = new int[1];
            result[0] = (val - 83);
        } else if ((val >= 0) && (val <= 31)) {
            result = new int[2];
            result[0] = 0;
            result[1] = val;
        } else if ((val >= 33) && (val <= 47)) {
            result = new int[2];
            result[0] = 1;
            result[1] = (val - 33);
        } else if ((val >= 58) && (val <= 64)) {
            result = new int[2];
            result[0] = 1;
            result[1] = (val - 43);
        } else if ((val >= 91) && (val <= 95)) {
            result = new int[2];
            result[0] = 1;
            result[1] = (val - 69);
        } else if ((val >= UserInput.ENCODE_GS1_AI_2) && (val <= UserInput.ENCODE_GS1_AI_7)) {
            result = new int[2];
            result[0] = 1;
            result[1] = 27;
        } else if (val == 96) {
            result = new int[2];
            result[0] = 2;
            result[1] = 0;
        } else if ((val >= 65) && (val <= 90)) {
            result = new int[2];
            result[0] = 2;
            result[1] = (val - 64);
        } else if ((val >= 123) && (val <= 127)) {
            result = new int[2];
            result[0] = 2;
            result[1] = (val - 96);
        }
        return result;
    }
}
