/*
 * Builds the list of Data Matrix codewords for a user message in a fixed-size buffer.
 * processMessage takes the message values and their control functions, then either encodes
 * everything in the single mode named by sysMode or, in auto mode, walks the input and picks a
 * mode for each segment with a cost look-ahead. Both paths first write header codewords (reader
 * programming or a macro, then structured append, then FNC1). Each segment then goes to a per-mode
 * converter, and its count-prefixed result is appended together with latch and ECI codewords. The
 * values buffer and length are grown only through appendCodeword and are read through getValues
 * and getLength once processMessage has run.
 */
package com.daldario.barcode.inner.spec.datamatrix;

import com.daldario.barcode.inner.message.CtrlFuncMgr;
import com.daldario.barcode.inner.message.CtrlItem;
import com.daldario.barcode.inner.message.UserInput;

/**
 * DataMatrixEncoder class is used for encoding the WinText to DataMatrix data
 */

class DataMatrixEncoder {
    // the sysMode of Data Matrix Barcode
    public int sysMode;

    /**
     * The mode the auto path is encoding in. The getConsecutive methods and processLookAheadTest
     * read it, and the getConsecutive methods overwrite it when the look-ahead picks a different
     * mode.
     */
    private int currMode;

    // origin data of winText
    private int srcStream[];

    /**
     * Output codewords. length is both the number written so far and the next free index.
     */
    private int[] values;
    private int length;
    /**
     * Set in processMessage. The header methods and all converters read it, so they must not run
     * before processMessage assigns it.
     */
    private CtrlFuncMgr ctrlFuncMgr;


    // the constructor method of DataMatrixEncoder class
    public DataMatrixEncoder() {
        // Assigned before reset so that reset's switch sees auto mode and sets currMode to ASCII.
        sysMode = SpecDataMatrix.MODE_AUTO;
        values = new int[DataMatrixUtil.MAX_DATA_CODEWORD_PER_SYMBOL];
        reset();
    }

    private void reset() {
        length = 0;
        srcStream = null;
        ctrlFuncMgr = null;
        // Any sysMode that names a concrete mode becomes the starting mode. Auto, or any other
        // value, starts in ASCII.
        switch (sysMode) {
            case SpecDataMatrix.MODE_ASCII:
            case SpecDataMatrix.MODE_C40:
            case SpecDataMatrix.MODE_TEXT:
            case SpecDataMatrix.MODE_X12:
            case SpecDataMatrix.MODE_EDIFACT:
            case SpecDataMatrix.MODE_BASE256:
                currMode = sysMode;
                break;
            default:
                currMode = SpecDataMatrix.MODE_ASCII;
                break;
        }
    }

    public int[] getValues() {
        return values;
    }

    public int getLength() {
        return length;
    }

    /**
     * Encoding winText to Data Matrix string
     */
    public void processMessage(UserInput userInput) {

        srcStream = userInput.getValidMsgValSeq(true);

        ctrlFuncMgr = userInput.getCtrlFuncMgr();

        // Auto mode chooses modes per segment. Any other sysMode encodes the whole message in that
        // one mode, with no look-ahead.
        if (sysMode == SpecDataMatrix.MODE_AUTO) {
            processDataStream(srcStream, 0, srcStream.length, userInput);
        } else {
            processDataStream(srcStream, 0, srcStream.length, sysMode, userInput);
        }
    }

    // modes: 1 ASCII, 2 C40, 3 Text, 4 X12, 5 EDIFACT, 6 Base 256
    private void processDataStream(int[] srcStream, int offset, int dataLen, int mode, UserInput userInput) {
        // Header codewords must come before any data codeword, in this order: reader programming
        // or a macro, then structured append, then FNC1.
        processSpecialHeader();
        processStructuredAppend();
        processFNC1Feature(userInput);
        // A mode value not listed here writes the headers and no data codewords.
        switch (mode) {
            case SpecDataMatrix.MODE_ASCII:
                processASCIIStream(srcStream, offset, dataLen);
                break;
            case SpecDataMatrix.MODE_C40:
                processC40Stream(srcStream, offset, dataLen);
                break;
            case SpecDataMatrix.MODE_TEXT:
                processTextStream(srcStream, offset, dataLen);
                break;
            case SpecDataMatrix.MODE_X12:
                processX12Stream(srcStream, offset, dataLen);
                break;
            case SpecDataMatrix.MODE_EDIFACT:
                processEDIFACTStream(srcStream, offset, dataLen);
                break;
            case SpecDataMatrix.MODE_BASE256:
                processBase256Stream(srcStream, offset, dataLen);
                break;
        }
    }

    private void processDataStream(int[] srcStream, int offset, int dataLen, UserInput userInput) {

        // Current processed length
        int processedLen = 0;

        int N;

        processSpecialHeader();

        processStructuredAppend();

        processFNC1Feature(userInput);

        // use ASCII mode to process at first
        currMode = SpecDataMatrix.MODE_ASCII;

        // Each step consumes N characters and may change currMode. N is 0 when the mode changes at
        // the first character; no empty segment is written then, and the next pass encodes from
        // the same position in the new mode.
        while (processedLen < dataLen) {
            // The getConsecutive helpers treat their third argument as an end index, not a count.
            // Passing dataLen works because processMessage always starts at offset 0.
            int currPos = offset + processedLen;
            N = 0;

            switch (currMode) {
                // The ASCII call needs no N > 0 guard, because the ASCII converter writes nothing
                // for zero characters. The other converters' callers always append a latch, so an
                // empty segment there would still emit one.
                case SpecDataMatrix.MODE_ASCII:
                    N = getConsecutiveASCIIChar(srcStream, currPos, dataLen);
                    processASCIIStream(srcStream, currPos, N);
                    break;
                case SpecDataMatrix.MODE_C40:
                    N = getConsecutiveC40Char(srcStream, currPos, dataLen);
                    if (N > 0) processC40Stream(srcStream, currPos, N);
                    break;
                case SpecDataMatrix.MODE_TEXT:
                    N = getConsecutiveTextChar(srcStream, currPos, dataLen);
                    if (N > 0) processTextStream(srcStream, currPos, N);
                    break;
                case SpecDataMatrix.MODE_X12:
                    N = getConsecutiveX12Char(srcStream, currPos, dataLen);
                    if (N > 0) processX12Stream(srcStream, currPos, N);
                    break;
                case SpecDataMatrix.MODE_EDIFACT:
                    N = getConsecutiveEDIFACTChar(srcStream, currPos, dataLen);
                    if (N > 0) processEDIFACTStream(srcStream, currPos, N);
                    break;
                case SpecDataMatrix.MODE_BASE256:
                    N = getConsecutiveBase256Char(srcStream, currPos, dataLen);
                    if (N > 0) processBase256Stream(srcStream, currPos, N);
                    break;
            }

            processedLen += N;
        }

    }

    private void processSpecialHeader() {
        CtrlItem item;

        // reader programming control item
        item = ctrlFuncMgr.getCtrlItem(UserInput.ENCODE_READER_PROG_VALUE);
        // Only an item at message position 0 counts. The first match returns, so at most one of
        // these three codewords is written.
        if (item != null && item.getPos() == 0) {
            appendCodeword(DataMatrixUtil.CODEWORD_READER_PROGRAMMING);
            return;
        }
        // 05 macro control item
        item = ctrlFuncMgr.getCtrlItem(UserInput.ENCODE_MACRO_5_VALUE);
        if (item != null && item.getPos() == 0) {
            appendCodeword(DataMatrixUtil.CODEWORD_05_MACRO);
            return;
        }
        // 06 macro control item
        item = ctrlFuncMgr.getCtrlItem(UserInput.ENCODE_MACRO_6_VALUE);
        if (item != null && item.getPos() == 0) {
            appendCodeword(DataMatrixUtil.CODEWORD_06_MACRO);
        }
    }

    private void processStructuredAppend() {
        CtrlItem item;

        item = ctrlFuncMgr.getMacroCtrlItem();

        if (item != null) {
            // The item value packs the symbol position in its high 16 bits and the symbol count in
            // its low 16 bits.
            int symbolPosition = ((item.getValue() >> 16) & 0xFFFF);
            int symbolCount = (item.getValue() & 0xFFFF);
            // The upper four bits hold the position mod 16, and the rest is 16 minus (count - 1)
            // mod 16. For example, position 1 of 3 gives (1 << 4) + (16 - 2) = 30.
            int seqId = (((symbolPosition % 16) << 4) + (16 - ((symbolCount - 1) % 16)));
            appendCodeword(DataMatrixUtil.CODEWORD_STRUCTURED_APPEND);
            appendCodeword(seqId);
            item = ctrlFuncMgr.getFileIdCtrlItem();
            // default file id is 0
            int fileID = 0;
            if (item != null) {
                fileID = item.getValue();
            }
            // The file id is split into two base-254 digits, each offset by 1. For example, 300
            // gives 300 / 254 + 1 = 2 and 300 % 254 + 1 = 47.
            appendCodeword(fileID / 254 + 1);
            appendCodeword(fileID % 254 + 1);
        }

    }

    private void processFNC1Feature(UserInput userInput) {
        if (userInput.getFeatureSupport().isFNC1In1stPos()) {
            appendCodeword(DataMatrixUtil.CODEWORD_FNC1_HEADER);
        }
    }

    private void processASCIIStream(int[] srcStream, int offset, int dataLen) {
        // No latch is written, since the symbol starts in ASCII. The C40 and EDIFACT results shown
        // end with their own unlatch back to ASCII.
        int[] result = DataMatrixASCII.convert(srcStream, offset, dataLen, ctrlFuncMgr);
        appendCodewords(result, false);
    }

    private void processC40Stream(int[] srcStream, int offset, int dataLen) {
        // C40 (and Text, which also gets ctrlFuncMgr) writes ECIs itself inside unlatch/latch
        // pairs, so no ECI is added before this latch.
        int[] result = DataMatrixC40.convert(srcStream, offset, dataLen, ctrlFuncMgr);
        appendCodeword(DataMatrixUtil.CODEWORD_LATCH_TO_C40);
        appendCodewords(result, false);
    }

    private void processTextStream(int[] srcStream, int offset, int dataLen) {
        int[] result = DataMatrixText.convert(srcStream, offset, dataLen, ctrlFuncMgr);
        appendCodeword(DataMatrixUtil.CODEWORD_LATCH_TO_TEXT);
        appendCodewords(result, false);
    }

    private void processX12Stream(int[] srcStream, int offset, int dataLen) {
        // The X12 converter gets no control functions. Only an ECI at the segment's first
        // character is written, ahead of the latch.
        int[] result = DataMatrixX12.convert(srcStream, offset, dataLen);
        appendECIAt(offset);
        appendCodeword(DataMatrixUtil.CODEWORD_LATCH_TO_X12);
        appendCodewords(result, false);
    }

    private void processEDIFACTStream(int[] srcStream, int offset, int dataLen) {
        int[] result = DataMatrixEDIFACT.convert(srcStream, offset, dataLen);
        appendECIAt(offset);
        appendCodeword(DataMatrixUtil.CODEWORD_LATCH_TO_EDIFACT);
        appendCodewords(result, false);
    }

    private void processBase256Stream(int[] srcStream, int offset, int dataLen) {
        // The ECI must be appended before length is read. The Base 256 converter uses length as
        // the number of codewords before the latch to compute each randomised codeword's position.
        // An ECI added afterwards would shift every position by the ECI's size.
        appendECIAt(offset);
        int[] result = DataMatrixBase256.convert(srcStream, offset, dataLen, length);
        appendCodeword(DataMatrixUtil.CODEWORD_LATCH_TO_BASE256);
        appendCodewords(result, false);
    }

    /**
     * X12, EDIFACT and Base 256 carry no ECI, so one at the segment's start goes before its
     * latch, still in ASCII.
     */
    private void appendECIAt(int offset) {
        CtrlItem item = ctrlFuncMgr.getECICtrlItem(offset);
        // true: ECI sequences come without a count slot, so every element is copied.
        if (item != null) appendCodewords(ECIUtil.getECICodewordSeq(item.getValue()), true);
    }

    private int getConsecutiveASCIIChar(int[] strStream, int offset, int length) {
        int cnt;

        // In ASCII, a digit pair is packed into one codeword, so both digits are skipped without a
        // look-ahead. Any other character runs the look-ahead, and the segment ends just before
        // the first character where another mode wins.
        for (cnt = offset; cnt < length; cnt++) {
            if (cnt < length - 1 && isDigitCharacter(strStream[cnt]) && isDigitCharacter(strStream[cnt + 1])) {
                cnt++;
            } else {
                int nextMode = processLookAheadTest(strStream, cnt, length);
                if (nextMode != currMode) {
                    currMode = nextMode;
                    break;
                }
            }
        }

        return cnt - offset;
    }

    private int getConsecutiveC40Char(int[] strStream, int offset, int length) {
        int cnt;

        for (cnt = offset; cnt < length; cnt++) {
            // Characters native to the current mode never end the segment. Only a non-native
            // character triggers a look-ahead, which may still keep the mode.
            if (!isNativeC40(strStream[cnt])) {
                int nextMode = processLookAheadTest(strStream, cnt, length);
                if (nextMode != currMode) {
                    currMode = nextMode;
                    break;
                }
            }
        }

        return cnt - offset;
    }

    private int getConsecutiveTextChar(int[] strStream, int offset, int length) {
        int cnt;

        for (cnt = offset; cnt < length; cnt++) {
            if (!isNativeText(strStream[cnt])) {
                int nextMode = processLookAheadTest(strStream, cnt, length);
                if (nextMode != currMode) {
                    currMode = nextMode;
                    break;
                }
            }
        }

        return cnt - offset;
    }

    private int getConsecutiveX12Char(int[] strStream, int offset, int length) {
        int cnt;

        for (cnt = offset; cnt < length; cnt++) {
            if (!isNativeX12(strStream[cnt])) {
                int nextMode = processLookAheadTest(strStream, cnt, length);
                if (nextMode != currMode) {
                    currMode = nextMode;
                    break;
                }
            }
        }

        return cnt - offset;
    }

    private int getConsecutiveEDIFACTChar(int[] strStream, int offset, int length) {
        int cnt;

        for (cnt = offset; cnt < length; cnt++) {
            if (!isNativeEDIFACT(strStream[cnt])) {
                int nextMode = processLookAheadTest(strStream, cnt, length);
                if (nextMode != currMode) {
                    currMode = nextMode;
                    break;
                }
            }
        }

        return cnt - offset;
    }

    private int getConsecutiveBase256Char(int[] strStream, int offset, int length) {
        int cnt;

        for (cnt = offset; cnt < length; cnt++) {
            // Base 256 has no native subset, so the look-ahead runs at every character.
            int nextMode = processLookAheadTest(strStream, cnt, length);
            if (nextMode != currMode) {
                currMode = nextMode;
                break;
            }
        }
        return cnt - offset;
    }

    /**
     * Returns the mode with the lowest estimated codeword cost from offset onward. Each counter
     * starts with its switching overhead: 0 for the current mode, 1 for a latch from ASCII, 2 for
     * an unlatch plus a latch from another mode, and Base 256 carries an extra 0.25. The estimates
     * are fractional because C40, Text and X12 pack three values into two codewords and EDIFACT
     * packs four into three.
     */
    private int processLookAheadTest(int[] strStream, int offset, int length) {

        float cntASCII = 0.0f;
        float cntC40 = 1.0f;
        float cntText = 1.0f;
        float cntX12 = 1.0f;
        float cntEDF = 1.0f;
        float cntB256 = 1.25f;

        // Outside ASCII, returning to ASCII costs an unlatch and entering any other mode costs an
        // unlatch plus a latch, hence one more for each.
        if (currMode != SpecDataMatrix.MODE_ASCII) {
            cntASCII = 1.0f;
            cntC40 = 2.0f;
            cntText = 2.0f;
            cntX12 = 2.0f;
            cntEDF = 2.0f;
            cntB256 = 2.25f;
        }

        switch (currMode) {
            case SpecDataMatrix.MODE_C40:
                cntC40 = 0.0f;
                break;
            case SpecDataMatrix.MODE_TEXT:
                cntText = 0.0f;
                break;
            case SpecDataMatrix.MODE_X12:
                cntX12 = 0.0f;
                break;
            case SpecDataMatrix.MODE_EDIFACT:
                cntEDF = 0.0f;
                break;
            case SpecDataMatrix.MODE_BASE256:
                cntB256 = 0.0f;
                break;
        }

        // X12 and EDIFACT cannot encode a character outside their sets, so neither is chosen at
        // such a character.
        if (!isNativeX12(strStream[offset])) cntX12 = Float.MAX_VALUE;
        if (!isNativeEDIFACT(strStream[offset])) cntEDF = Float.MAX_VALUE;

        int currPos = offset;
        int currCharVal;
        float tmp;

        while (currPos < length) {
            currCharVal = strStream[currPos++];

            // calculate ASCII mode
            if (isDigitCharacter(currCharVal)) {
                // A digit costs half a codeword, because two digits pack into one.
                cntASCII = cntASCII + 0.5f;
            } else if (isExtendedASCII(currCharVal)) {
                // The ceiling charges a pending half from a lone digit as a whole codeword. An
                // extended character costs 2: Upper Shift plus its value.
                cntASCII = (float) Math.ceil(cntASCII) + 2;
            } else {
                cntASCII = (float) Math.ceil(cntASCII) + 1;
            }
            // calculate C40 mode
            if (isNativeC40(currCharVal)) {
                cntC40 = cntC40 + (2.0f / 3.0f);
            } else if (isExtendedASCII(currCharVal)) {
                cntC40 = cntC40 + (8.0f / 3.0f);
            } else {
                cntC40 = cntC40 + (4.0f / 3.0f);
            }
            // calculate Text mode
            if (isNativeText(currCharVal)) {
                cntText = cntText + (2.0f / 3.0f);
            } else if (isExtendedASCII(currCharVal)) {
                cntText = cntText + (8.0f / 3.0f);
            } else {
                cntText = cntText + (4.0f / 3.0f);
            }
            // calculate X12 mode
            if (isNativeX12(currCharVal)) {
                cntX12 = cntX12 + (2.0f / 3.0f);
            } else if (isExtendedASCII(currCharVal)) {
                cntX12 = cntX12 + (13.0f / 3.0f);
            } else {
                cntX12 = cntX12 + (10.0f / 3.0f);
            }
            // calculate EDIFACT mode
            if (isNativeEDIFACT(currCharVal)) {
                cntEDF = cntEDF + (3.0f / 4.0f);
            } else if (isExtendedASCII(currCharVal)) {
                cntEDF = cntEDF + (17.0f / 4.0f);
            } else {
                cntEDF = cntEDF + (13.0f / 4.0f);
            }
            // calculate Base 256 mode
            if (isFunctionCharacter(currCharVal)) {
                cntB256 = cntB256 + 4;
            } else {
                cntB256 = cntB256 + 1;
            }

            // once at least 4 characters are read, go to look ahead algorithm
            if (currPos - offset >= 4) {
                // ASCII mode
                tmp = cntASCII + 1.0f;
                if (tmp <= cntC40 && tmp <= cntText && tmp <= cntX12 && tmp <= cntEDF && tmp <= cntB256) {
                    return SpecDataMatrix.MODE_ASCII;
                }

                // Base 256 mode
                tmp = cntB256 + 1.0f;
                if (tmp <= cntASCII && tmp < cntC40 && tmp < cntText && tmp < cntX12 && tmp < cntEDF) {
                    return SpecDataMatrix.MODE_BASE256;
                }

                // EDIFACT mode
                tmp = cntEDF + 1.0f;
                if (tmp < cntASCII && tmp < cntC40 && tmp < cntText && tmp < cntX12 && tmp < cntB256) {
                    return SpecDataMatrix.MODE_EDIFACT;
                }
                // Text mode
                tmp = cntText + 1.0f;
                if (tmp < cntASCII && tmp < cntC40 && tmp < cntX12 && tmp < cntEDF && tmp < cntB256) {
                    return SpecDataMatrix.MODE_TEXT;
                }
                // X12 mode
                tmp = cntX12 + 1.0f;
                if (tmp < cntASCII && tmp < cntC40 && tmp < cntText && tmp < cntEDF && tmp < cntB256) {
                    return SpecDataMatrix.MODE_X12;
                }

                // C40 mode
                tmp = cntC40 + 1.0f;
                if (tmp < cntASCII && tmp < cntText && tmp < cntEDF && tmp < cntB256 && tmp <= cntX12) {
                    return SpecDataMatrix.MODE_C40;
                }
            }
        }

        // Reached only at end of data, when no early winner appeared. Costs are truncated to whole
        // numbers and compared in the order ASCII, Base 256, EDIFACT, Text, X12, with C40 as the
        // fallback. For example, "ABCD" from ASCII ends with ASCII 4, C40 3, Text 6, X12 3,
        // EDIFACT 4, Base 256 5. No check passes because of the tie between C40 and X12, so C40 is
        // returned.
        int[] cnt = {(int) cntASCII, (int) cntC40, (int) cntText, (int) cntX12, (int) cntEDF, (int) cntB256};

        if (cnt[0] <= cnt[1] && cnt[0] <= cnt[2] && cnt[0] <= cnt[3] && cnt[0] <= cnt[4] && cnt[0] <= cnt[5]) {
            return SpecDataMatrix.MODE_ASCII;
        }

        if (cnt[5] < cnt[0] && cnt[5] < cnt[1] && cnt[5] < cnt[2] && cnt[5] < cnt[3] && cnt[5] < cnt[4]) {
            return SpecDataMatrix.MODE_BASE256;
        }

        if (cnt[4] < cnt[0] && cnt[4] < cnt[1] && cnt[4] < cnt[2] && cnt[4] < cnt[3] && cnt[4] < cnt[5]) {
            return SpecDataMatrix.MODE_EDIFACT;
        }

        if (cnt[2] < cnt[0] && cnt[2] < cnt[1] && cnt[2] < cnt[3] && cnt[2] < cnt[4] && cnt[2] < cnt[5]) {
            return SpecDataMatrix.MODE_TEXT;
        }

        if (cnt[3] < cnt[0] && cnt[3] < cnt[1] && cnt[3] < cnt[2] && cnt[3] < cnt[4] && cnt[3] < cnt[5]) {
            return SpecDataMatrix.MODE_X12;
        }

        return SpecDataMatrix.MODE_C40;
    }

    private boolean isDigitCharacter(int aCharVal) {
        if (aCharVal >= 48 && aCharVal <= 57) {
            return true;
        }
        return false;
    }

    private boolean isExtendedASCII(int aCharVal) {
        if (aCharVal >= 128 && aCharVal <= 255) {
            return true;
        }
        return false;
    }

    private boolean isNativeC40(int aCharVal) {
        if ((aCharVal >= 48 && aCharVal <= 57) ||
                (aCharVal >= 65 && aCharVal <= 90) ||
                (aCharVal == 32)) {
            return true;
        }

        return false;
    }

    /**
     * Text's native set is digits, lower-case letters and space. C40's set is the same with
     * upper-case letters.
     */
    private boolean isNativeText(int aCharVal) {
        if ((aCharVal >= 48 && aCharVal <= 57) ||
                (aCharVal >= 97 && aCharVal <= 122) ||
                (aCharVal == 32)) {
            return true;
        }
        return false;
    }

    private boolean isNativeX12(int aCharVal) {
        // X12's set is digits, upper-case letters, space, carriage return (13), '*' (42) and '>'
        // (62).
        if ((aCharVal >= 48 && aCharVal <= 57) ||
                (aCharVal >= 65 && aCharVal <= 90) ||
                (aCharVal == 32) ||
                (aCharVal == 13) ||
                (aCharVal == 42) ||
                (aCharVal == 62)) {
            return true;
        }
        return false;
    }

    private boolean isNativeEDIFACT(int aCharVal) {
        // EDIFACT covers values 32 to 94. Its converter packs each as a 6-bit value.
        if (aCharVal >= 32 && aCharVal <= 94) {
            return true;
        }
        return false;
    }

    private boolean isFunctionCharacter(int aCharVal) {
        if (aCharVal == DataMatrixUtil.CODEWORD_FNC1_HEADER
                || aCharVal == DataMatrixUtil.CODEWORD_STRUCTURED_APPEND
                || aCharVal == DataMatrixUtil.CODEWORD_READER_PROGRAMMING) {
            return true;
        }
        return false;
    }

    private void appendCodeword(int codewordVal) {
        // Writing past MAX_DATA_CODEWORD_PER_SYMBOL codewords throws
        // ArrayIndexOutOfBoundsException, because values never grows.
        values[length++] = codewordVal;
    }

    private void appendCodewords(int[] codewordVals, boolean isAll) {
        // The true form is for arrays without a count prefix, as appendECIAt passes. Converter
        // results use the false form.
        if (isAll) {
            for (int i = 0; i < codewordVals.length; i++) {
                appendCodeword(codewordVals[i]);
            }
        } else {
            // The false form copies result[1..result[0]] and skips the count slot.
            for (int i = 1; i <= codewordVals[0]; i++) {
                appendCodeword(codewordVals[i]);
            }
        }
    }
}
