package com.daldario.barcode.inner.spec.qrcode;

import com.daldario.barcode.inner.message.CtrlFuncMgr;
import com.daldario.barcode.inner.message.CtrlItem;
import com.daldario.barcode.inner.message.UserInput;

/**
 * QRCodeEncoder provides functions to do encoding of input message.
 *    
 */
class QRCodeEncoder {
    /** length of mode indicator */
    private static final int MODE_INDICATOR_LENGTH = 4;

    /** define mode indicator value of Extended Channel Interpretation (ECI) */
    private static final int MODE_INDICATOR_ECI = 0x7;

    /** define mode indicator value of Numeric Characters mode */
    private static final int MODE_INDICATOR_NUMERIC = 0x1;

    /** define mode indicator value of Alphanumeric Characters mode */
    private static final int MODE_INDICATOR_ALPHANUMERIC = 0x2;

    /** define mode indicator value of 8bit Byte mode */
    private static final int MODE_INDICATOR_BYTE = 0x4;

    /** define mode indicator value of Kanji mode */
    private static final int MODE_INDICATOR_KANJI = 0x8;

    /** define mode indicator value of Structured Append mode */
    private static final int MODE_INDICATOR_STRUCTURED_APPEND = 0x3;

    /** define mode indicator value of FNC1 in 1st Position */
    private static final int MODE_INDICATOR_FNC1_1ST = 0x5;

    /** define mode indicator value of FNC1 in 2nd Position */
    private static final int MODE_INDICATOR_FNC1_2ND = 0x9;

    /** define mode indicator value of End of Message */
    private static final int MODE_INDICATOR_TERMINATOR = 0x0;

    /** internal mode index of Alphanumeric Characters mode */
    private static final int MODE_ALPHANUMERIC = 1;

    /** internal mode index of 8bit Byte mode */
    private static final int MODE_BYTE = 2;

    /** internal mode index of Numeric Characters mode */
    private static final int MODE_NUMERIC = 3;

    /** internal mode index of Kanji mode */
    private static final int MODE_KANJI = 4;

    /** system mode: 0 - automatic mode, 1 to 4 - fixed internal mode index */
    public int sysMode = 0;

    /** User configured version */
    public int version = 1;

    /** current running mode index */
    private int currMode;

    /** Byte stream used to store current input value of bit */
    private BitStream values = null;

    /** source input value stream */
    private int[] srcStream = null;

    /** control function manager */
    private CtrlFuncMgr ctrlFuncMgr;

    /**
     * {@link QRCodeEncoder} Constructor.
     */
    public QRCodeEncoder() {
        // The bit stream must exist before reset() runs, because reset() clears it.
        values = new BitStream();

        // Field initializers have already run, so sysMode is 0 here and the starting mode is
        // Alphanumeric.
        reset();
    }

    /**
     * Reset all fields.
     */
    private void reset() {
    	values.reset();
        srcStream = null;
        ctrlFuncMgr = null;

        // Values 1 to 4 are used as the internal mode index itself; 0 and any other value fall
        // through to the automatic start.
        switch (sysMode) {
        	case MODE_ALPHANUMERIC:
        	case MODE_BYTE:
        	case MODE_NUMERIC:
        	case MODE_KANJI:
        		currMode = sysMode;
        		break;
        	default:
        		// starts with Alphanumeric Characters mode when System is running in automatic mode
        		currMode = MODE_ALPHANUMERIC;
        		break;
        	
        }
    }

    /**
     * Get the integer array of codeword after conversion of original input message.
     * @return values
     */
    public int[] getValues() {
    	// Builds from every bit appended since construction. processMessage never calls reset(),
    	// so a second message is appended after the first.
    	return this.values.buildCodewords();
    }

    /**
     * Process input message.
     * @param userInput UserInput
     */
    public void processMessage(UserInput userInput) {
    	srcStream = userInput.getValidMsgValSeq(true);
        ctrlFuncMgr = userInput.getCtrlFuncMgr();

        // Only 0 selects automatic segmentation. Any other sysMode is taken as a fixed mode, and a
        // value outside 1 to 4 yields just the header indicators and the terminator.
        if (sysMode == SpecQRCode.MODE_AUTO) {
        	processDataStream(this.srcStream, 0, srcStream.length, userInput);
        } else {
        	processDataStream(this.srcStream, 0, srcStream.length, sysMode, userInput);
        }
    }

    /**
     * Process a data stream of input message.
     * @param sStream source input stream
     * @param offset offset position in source stream
     * @param dLen data length 
     * @param mode mode in current stream
     * @param userInput user input
     */
    private void processDataStream(int[] sStream, int offset, int dLen, int mode, UserInput userInput) {    	
    	// This is the same flag processFNC1Feature tests, so the FNC1 indicator and the reduced
    	// counts in Alphanumeric and Byte segments go together.
    	boolean gs1Enable = userInput.getFeatureSupport().isFNC1In1stPos();

    	// Header order is fixed: Structured Append first, then the FNC1 indicator, then one data
    	// segment covering all dLen characters.
    	this.processStructuredAppend();
    	this.processFNC1Feature(userInput);
    	
        // Numeric and Kanji segments take no gs1Enable, so every character is counted there.
        if (mode == MODE_ALPHANUMERIC) {
        	this.processAlphanumericStream(sStream, offset, dLen, gs1Enable);
        } else if (mode == MODE_BYTE) {
        	this.processByteStream(sStream, offset, dLen, gs1Enable);
        } else if (mode == MODE_NUMERIC) {
        	this.processNumericStream(sStream, offset, dLen);
        } else if (mode == MODE_KANJI) {
        	this.processKanjiStream(sStream, offset, dLen);
        }

        // append TERMINATOR mode bit
        this.values.assign(MODE_INDICATOR_TERMINATOR, MODE_INDICATOR_LENGTH);
    }

    /**
     * Process a data stream of input message.
     * @param sStream source input stream
     * @param offset offset position in source stream
     * @param dLen data length 
     * @param userInput user input
     */
    private void processDataStream(int[] sStream, int offset, int dLen, UserInput userInput) {
    	boolean gs1Enable = userInput.getFeatureSupport().isFNC1In1stPos();

    	// This offset is relative to offset; the loop ends once the segments cover dLen
    	// characters.
    	int tmpOffset = 0;

        this.processStructuredAppend();
        this.processFNC1Feature(userInput);

        int N = 0;
        // Automatic segmentation always starts in Alphanumeric, whatever currMode reset() or an
        // earlier message left.
        this.currMode = MODE_ALPHANUMERIC;

        // Each pass either consumes N characters in the current mode or, with N of 0, only
        // switches currMode. Progress therefore needs every character to be accepted by a mode the
        // counters switch to.
        while (tmpOffset < dLen) {
            // The counters take an exclusive end index, not a count. dLen works as that end
            // because processMessage always starts at offset 0.
            int currPos = offset + tmpOffset;

            N = 0;

            // process with current mode
            if (this.currMode == MODE_NUMERIC) {
                N = this.getConsecutiveNumericChar(sStream, currPos, dLen);
                if (N > 0) {
                    this.processNumericStream(sStream, currPos, N);
                }
            } else if (this.currMode == MODE_ALPHANUMERIC) {
                N = this.getConsecutiveAlphanumericChar(sStream, currPos, dLen);
                if (N > 0) {
                    this.processAlphanumericStream(sStream, currPos, N, gs1Enable);
                }
            } else if (this.currMode == MODE_BYTE) {
                N = this.getConsecutiveByteChar(sStream, currPos, dLen);
                if (N > 0) {
                    this.processByteStream(sStream, currPos, N, gs1Enable);
                }
            } else if (this.currMode == MODE_KANJI) {
                N = this.getConsecutiveKanjiChar(sStream, currPos, dLen);
                if (N > 0) {
                    this.processKanjiStream(sStream, currPos, N);
                }
            }

            // N is 0 when the first character does not fit currMode; the counter has already
            // chosen the next mode.
            tmpOffset += N;
        }

        // append TERMINATOR mode bit
        this.values.assign(MODE_INDICATOR_TERMINATOR, MODE_INDICATOR_LENGTH);
    }

    /**
     * Process Structured Append feature.
     * 
     *     Structured Append Mode Indicator - 4bits<br>
     *     Position              - 4bits<br>
     *     Total Number of Symbols - 4bits<br>
     *     Parity Value           - 8bits<br>
     */
    private void processStructuredAppend() {
        // With no macro item there is no Structured Append header, and nothing is written.
        CtrlItem item = this.ctrlFuncMgr.getMacroCtrlItem();

        if (item == null) {
            return;
        }

        // Position sits in the high 16 bits and total symbols in the low 16. For example,
        // 0x00020005 gives position 2 and total 5, written as 2 and 4. Each field gets 4 bits (0
        // to 15), so totals run from 1 to 16.
        int pos = (item.getValue() >> 16) & 0xFFFF;
        int num = item.getValue() & 0xFFFF;
        // The parity comes in the file ID item, 0 without one.
        CtrlItem parityItem = this.ctrlFuncMgr.getFileIdCtrlItem();
        int pv = (parityItem == null) ? 0 : parityItem.getValue();

        // append Structured Append Mode Indicator
        this.values.assign(MODE_INDICATOR_STRUCTURED_APPEND, MODE_INDICATOR_LENGTH);
        // append Position
        this.values.assign(pos, MODE_INDICATOR_LENGTH);
        // append Total Number of Symbols
        this.values.assign(num - 1, MODE_INDICATOR_LENGTH);
        // append Parity Data
        this.values.assign(pv, 8);
    }

    /**
     * Process FNC1 feature.
     * @param userInput userInput
     */
    private void processFNC1Feature(UserInput userInput) {
        // only handle GS1 format message
        if (userInput.getFeatureSupport().isFNC1In1stPos()) {
            // This is a bare 4-bit indicator with no count or data, placed before the first data
            // segment.
            this.values.assign(MODE_INDICATOR_FNC1_1ST, MODE_INDICATOR_LENGTH);
        }
    }

    /**
     * Process Alphanumeric Characters Mode.    
     * @param aStream input stream
     * @param offset offset position in input stream
     * @param dLen data length
     * @param gs1Enable GS1 format enable flag
     */
    private void processAlphanumericStream(int[] aStream, int offset, int dLen, boolean gs1Enable) {
        // append Mode indicator
        this.values.assign(MODE_INDICATOR_ALPHANUMERIC, MODE_INDICATOR_LENGTH);

        // append character count indicator
        if (gs1Enable) {
            // 1.count real number of Alphanumeric char, those FNC1 can not be counted.
            int skipCharCnt = 0;
            // Values in this range are left out of the count but still passed to the converter.
            // For example, 10 values with 2 in range give a count of 8. A literal '%' is written
            // as "%%" and counts twice.
            for (int i = 0; i < dLen; i++) {
                if (aStream[offset + i] >= UserInput.ENCODE_GS1_AI_2_1ST && aStream[offset + i] <= UserInput.ENCODE_GS1_AI_7_1ST) {
                    skipCharCnt++;
                } else if (aStream[offset + i] == '%') {
                    skipCharCnt--;
                }
            }

            // 2.count it
            this.values.assign(dLen - skipCharCnt, getCountIndicatorLen(MODE_ALPHANUMERIC));
        } else {
            // The count width depends on version: 9 bits for versions 1 to 9, so at most 511
            // characters per segment there.
            this.values.assign(dLen, getCountIndicatorLen(MODE_ALPHANUMERIC));
        }

        // append data
        QRCodeAlphanumeric.convert(aStream, offset, dLen, this.values, gs1Enable);
    }

    /**
     * Process 8bit Byte Mode.     
     * @param bStream input stream
     * @param offset offset position in input stream
     * @param dLen data length
     * @param gs1Enable GS1 format enable flag
     */
    private void processByteStream(int[] bStream, int offset, int dLen, boolean gs1Enable) {
        // An ECI designator must come before a mode indicator, so the segment is split where a
        // later position carries one, and each part starts with its own designator.
        for (int i = 1; i < dLen; i++) {
            if (ctrlFuncMgr.getECICtrlItem(offset + i) != null) {
                processByteStream(bStream, offset, i, gs1Enable);
                processByteStream(bStream, offset + i, dLen - i, gs1Enable);
                return;
            }
        }
        CtrlItem eciItem = ctrlFuncMgr.getECICtrlItem(offset);
        if (eciItem != null) {
            ECIUtil.getECICodewordSeq(this.values, eciItem.getValue());
        }

        // append Mode indicator
        this.values.assign(MODE_INDICATOR_BYTE, MODE_INDICATOR_LENGTH);

        // append character count indicator
        if (gs1Enable) {
            // 1.count real number of byte char, those FNC1 can not be counted.
            int skipCharCnt = 0;
            // As in Alphanumeric mode, values in range are excluded from the count only, not from
            // the data.
            for (int i = 0; i < dLen; i++) {
                if (bStream[offset + i] >= UserInput.ENCODE_GS1_AI_2_1ST && bStream[offset + i] <= UserInput.ENCODE_GS1_AI_7_1ST) {
                    skipCharCnt++;
                }
            }

            // 2.count it
            this.values.assign(dLen - skipCharCnt, getCountIndicatorLen(MODE_BYTE));
        } else {
            // Byte counts get 8 bits for versions 1 to 9 and 16 bits above, limiting a segment to
            // 255 or 65535.
            this.values.assign(dLen, getCountIndicatorLen(MODE_BYTE));
        }

        // append data
        QRCodeByte.convert(bStream, offset, dLen, this.values, ctrlFuncMgr, gs1Enable);
    }

    /**
     * Process Numeric Characters Mode.     
     * @param nStream input stream
     * @param offset offset position in input stream
     * @param dLen data length
     */
    private void processNumericStream(int[] nStream, int offset, int dLen) {
        // append Mode indicator
        this.values.assign(MODE_INDICATOR_NUMERIC, MODE_INDICATOR_LENGTH);
        // append character count indicator
        this.values.assign(dLen, getCountIndicatorLen(MODE_NUMERIC));
        // append data
        QRCodeNumeric.convert(nStream, offset, dLen, this.values);
    }

    /**
     * Process Kanji character mode.     
     * @param kStream input stream
     * @param offset offset position in input stream
     * @param dLen data length
     */
    private void processKanjiStream(int[] kStream, int offset, int dLen) {
        // append Mode indicator
        this.values.assign(MODE_INDICATOR_KANJI, MODE_INDICATOR_LENGTH);
        // append character count indicator
        this.values.assign(dLen, getCountIndicatorLen(MODE_KANJI));
        // append data
        QRCodeKanji.convert(kStream, offset, dLen, this.values);
    }

    // ================================================================================
    // = Functions for auto mode
    // ================================================================================

    /**
     * Get number of consecutive alphanumeric characters.
     * @param strStream input string stream
     * @param offset offset position in input stream
     * @param length data length
     * @return number of consecutive alphanumeric characters 
     */
    private int getConsecutiveAlphanumericChar(int[] strStream, int offset, int length) {
        // cnt is an absolute index into strStream; the result is cnt - offset.
        int cnt = offset;

        // Reaching length leaves currMode unchanged, and the caller's loop ends there.
        for (; cnt < length; cnt++) {
            // not Alphanumeric character
            if (!QRCodeAlphanumeric.validate(strStream[cnt])) {
                // A non-Alphanumeric character goes to Byte if the Byte converter accepts it,
                // otherwise to Kanji without a Kanji check.
                if (QRCodeByte.validate(strStream[cnt])) {
                    this.currMode = MODE_BYTE;
                } else {
                    this.currMode = MODE_KANJI;
                }
                break;
            }

            // maybe Numeric Characters Mode is better
            if (QRCodeNumeric.validate(strStream[cnt])) {
                // get number of Numeric characters
                int N = this.getConsecutiveNumericChar(strStream, cnt, length);
                // A run of 14 or more digits ends this segment at its first digit and switches to
                // Numeric; shorter runs stay Alphanumeric. The nested count also rewrites currMode
                // where its run ends, and a later break here overwrites that.
                if (N > 13) {
                    this.currMode = MODE_NUMERIC;
                    break;
                }
            }
        }

        return (cnt - offset);
    }

    /**
     * Get number of consecutive byte characters.
     * @param strStream input string stream
     * @param offset offset position in input stream
     * @param length data length
     * @return number of consecutive byte characters
     */
    private int getConsecutiveByteChar(int[] strStream, int offset, int length) {
        int cnt = offset;

        for (; cnt < length; cnt++) {
            // not byte character
            if (!QRCodeByte.validate(strStream[cnt])) {
                // Any character the Byte converter rejects is sent to Kanji.
                this.currMode = MODE_KANJI;
                break;
            }

            // maybe Numeric Characters Mode or Alphanumeric Characters Mode is better
            if (QRCodeNumeric.validate(strStream[cnt])) {
                // get number of Numeric characters
                int N = this.getConsecutiveNumericChar(strStream, cnt, length);
                // Byte gives way sooner than Alphanumeric: a run of 7 or more digits switches to
                // Numeric.
                if (N > 6) {
                    this.currMode = MODE_NUMERIC;
                    break;
                }
            } else if (QRCodeAlphanumeric.validate(strStream[cnt])) {
                // get number of Alphanumeric characters
                int N = this.getConsecutiveAlphanumericChar(strStream, cnt, length);
                // Only non-digit Alphanumeric characters reach this branch. A run of 7 or more,
                // digits included, switches to Alphanumeric. Both nested counts rewrite currMode
                // as a side effect.
                if (N > 6) {
                    this.currMode = MODE_ALPHANUMERIC;
                    break;
                }
            }
        }

        return (cnt - offset);
    }

    /**
     * Get number of consecutive numeric characters.
     * @param strStream input string stream
     * @param offset offset position in input stream
     * @param length data length
     * @return number of consecutive numeric characters 
     */
    private int getConsecutiveNumericChar(int[] strStream, int offset, int length) {
        int cnt = offset;

        for (; cnt < length; cnt++) {
            // not numeric character
            if (!QRCodeNumeric.validate(strStream[cnt])) {
                // After digits, the next mode is preferred in this order: Alphanumeric, then Byte,
                // then Kanji.
                if (QRCodeAlphanumeric.validate(strStream[cnt])) {
                    this.currMode = MODE_ALPHANUMERIC;
                } else if (QRCodeByte.validate(strStream[cnt])) {
                    this.currMode = MODE_BYTE;
                } else {
                    this.currMode = MODE_KANJI;
                }
                break;
            }
        }

        return (cnt - offset);
    }

    /**
     * Get consecutive Kanji characters.
     * @param strStream input string stream
     * @param offset offset position in input stream
     * @param length data length
     * @return number of consecutive Kanji characters
     */
    private int getConsecutiveKanjiChar(int[] strStream, int offset, int length) {
        int cnt = offset;

        for (; cnt < length; cnt++) {
            // not Kanji character
            if (!QRCodeKanji.validate(strStream[cnt])) {
                // Anything not Alphanumeric goes to Byte, whether or not Byte accepts it.
                if (QRCodeAlphanumeric.validate(strStream[cnt])) {
                    this.currMode = MODE_ALPHANUMERIC;
                } else {
                    this.currMode = MODE_BYTE;
                }
                break;
            }
        }

        return (cnt - offset);
    }

    /**
     * Get Character count indicator length.
     * @param mode internal mode index
     * @return character count indicator length
     */
    private int getCountIndicatorLen(int mode) {
        // Count widths come in version bands 1-9, 10-26 and 27-40. For example, version 12 in Byte
        // mode gives 16 bits.
        if (version >= 1 && version <= 9) {
            switch (mode) {
                case MODE_NUMERIC:
                    return 10;
                case MODE_ALPHANUMERIC:
                    return 9;
                case MODE_BYTE:
                    return 8;
                case MODE_KANJI:
                    return 8;
            }
        } else if (version >= 10 && version <= 26) {
            switch (mode) {
                case MODE_NUMERIC:
                    return 12;
                case MODE_ALPHANUMERIC:
                    return 11;
                case MODE_BYTE:
                    return 16;
                case MODE_KANJI:
                    return 10;
            }
        } else if (version >= 27 && version <= 40) {
            switch (mode) {
                case MODE_NUMERIC:
                    return 14;
                case MODE_ALPHANUMERIC:
                    return 13;
                case MODE_BYTE:
                    return 16;
                case MODE_KANJI:
                    return 12;
            }
        }

        // A version outside 1 to 40, or an unknown mode, gives a zero-width count.
        return 0;
    }
}
