/*
 * Turns a raw barcode text and an optional supplementary text into an int sequence in which plain
 * characters keep their char values and escapes or GS1 application identifiers become marker codes
 * from 0x1a0000 upward. assignDataMessage stores both texts and, by the FNC1-in-first-position
 * feature flag, runs either the plain parser or the GS1 parser; the GS1 path then rebuilds the
 * sequence to insert separators after variable-length AIs. Each recognised escape is also recorded
 * in the shared CtrlFuncMgr with a position. Once the encoder hands back the values it used,
 * setValidMsgValSeq splits them into primary and supplementary parts. FeatureSupport must be set
 * before assignDataMessage, since parsing reads it.
 */
package com.daldario.barcode.inner.message;

import com.daldario.barcode.inner.app.gs1.GS1Message;

/**
 * Holds mutable per-message state; ctrlFuncMgr is created once and never cleared here, so a second
 * assignDataMessage call adds its control items to those of the first.
 */
public class UserInput {
    /*
     UserInput contains original message (which without any packaging),
     secondary message (which contains extra information string),
     macro/tilde characters and the position of these characters,
     buffers for packaged message for barcode library.
    */
    // max char number: 8000 * 4 bytes (int)
    public final static int MAX_CHAR_NUM = 8000;

    // ENCODE METHOD
    public final static int ENCODE_SPECIAL_CODE_BASE        = 0x1a0000;
    /**
     * An AI marker of BASE + n says that n AI digits follow; the _1ST forms add 16 for an AI that
     * opens the sequence, so a 2-digit AI at the start is 0x1a0100 + 2 + 16 = 0x1a0112.
     */
    public final static int ENCODE_GS1_AI_BASE              = 0x1a0100;
    public final static int ENCODE_GS1_AI_2                 = (ENCODE_GS1_AI_BASE + 2);
    public final static int ENCODE_GS1_AI_3                 = (ENCODE_GS1_AI_BASE + 3);
    public final static int ENCODE_GS1_AI_4                 = (ENCODE_GS1_AI_BASE + 4);
    public final static int ENCODE_GS1_AI_5                 = (ENCODE_GS1_AI_BASE + 5);
    public final static int ENCODE_GS1_AI_6                 = (ENCODE_GS1_AI_BASE + 6);
    public final static int ENCODE_GS1_AI_7                 = (ENCODE_GS1_AI_BASE + 7);
    public final static int ENCODE_GS1_AI_2_1ST             = (ENCODE_GS1_AI_2 + 16);
    public final static int ENCODE_GS1_AI_3_1ST             = (ENCODE_GS1_AI_3 + 16);
    public final static int ENCODE_GS1_AI_4_1ST             = (ENCODE_GS1_AI_4 + 16);
    public final static int ENCODE_GS1_AI_5_1ST             = (ENCODE_GS1_AI_5 + 16);
    public final static int ENCODE_GS1_AI_6_1ST             = (ENCODE_GS1_AI_6 + 16);
    public final static int ENCODE_GS1_AI_7_1ST             = (ENCODE_GS1_AI_7 + 16);
    /**
     * BASE + 32 = 0x1a0120, written by applyGS1Seperator right after the marker of an AI that
     * follows a variable-length one.
     */
    public final static int ENCODE_GS1_AI_SEPERATOR         = (ENCODE_GS1_AI_BASE + 32);
    public final static int ENCODE_SPECIAL_CODE_END         = 0x1affff;
    /**
     * filterFunctionCharacter drops every value at or above this base, so the GS1 markers and
     * separator below it survive filtering while tilde, ECI, SJIS, macro, supplementary and
     * symbology codes do not.
     */
    public final static int ENCODE_FUNCTION_VALUE_BASE      = 0x2a0000;
    /**
     * parseRawMessage picks the supplementary marker by text length: 2 gives _2, 5 gives _5, any
     * other length gives _N.
     */
    public static final int ENCODE_SUPPLEMENTARY_MSG_2       = (ENCODE_FUNCTION_VALUE_BASE + 1);
    public final static int ENCODE_SUPPLEMENTARY_MSG_5       = (ENCODE_FUNCTION_VALUE_BASE + 2);
    public final static int ENCODE_SUPPLEMENTARY_MSG_N       = (ENCODE_FUNCTION_VALUE_BASE + 15);
    public final static int ENCODE_TILDE_VALUE       = 0x2a0100;
    public final static int ENCODE_ECI_VALUE                 = 0x2a0200;
    public final static int ENCODE_FNC1_VALUE                = 0x2a0400;
    public final static int ENCODE_FNC1_1ST_VALUE            = (ENCODE_FNC1_VALUE + 1);
    public final static int ENCODE_FNC1_2ND_VALUE            = (ENCODE_FNC1_VALUE + 2);
    public final static int ENCODE_SJIS_VALUE                = 0x2a0800;
    public final static int ENCODE_MACRO_VALUE               = 0x2a1000;
    public final static int ENCODE_FILE_ID_VALUE             = (ENCODE_MACRO_VALUE + 1);
    public final static int ENCODE_READER_PROG_VALUE         = 0x2a2000;
    public final static int ENCODE_MACRO_5_VALUE             = (ENCODE_READER_PROG_VALUE + 1);
    public final static int ENCODE_MACRO_6_VALUE             = (ENCODE_READER_PROG_VALUE + 2);

    public final static int ENCODE_SYMBOLOGY_FUNCTION_VALUE_BASE   =  0x400000;
    public final static int ENCODE_CODE128_FUNCTION_VALUE_BASE     =  0x400100;
    public final static int ENCODE_CODE128_FUNCTION_VALUE_END      =  0x4001ff;

    // ESCAPE MARK
    private final static int ESCAPE_DATA_MAX_LEN             = 10;
    /**
     * Escape parsers fill an int array as {count, code, data}: count 1 means code only, count 2
     * means a data value follows.
     */
    private final static char ESCAPE_TILDE                   = '~';
    private final static String ESCAPE_FNC1                  = "[FNC1]";
    private final static int ESCAPE_FNC1_LENGTH              = ESCAPE_FNC1.length();
    private final static String ESCAPE_FNC1_1ST              = "[FNC1-1]";
    private final static int ESCAPE_FNC1_1ST_LENGTH          = ESCAPE_FNC1_1ST.length();
    private final static String ESCAPE_FNC1_2ND              = "[FNC1-2]";
    /**
     * The second-position form is the 8-character header plus 3 digits, so total length is 11 and
     * data length 11 - 8 = 3.
     */
    private final static int ESCAPE_FNC1_2ND_LENGTH          = ESCAPE_FNC1_2ND.length() + 3;
    private final static int ESCAPE_FNC1_2ND_HEADER_LENGTH   = ESCAPE_FNC1_2ND.length();
    private final static int ESCAPE_FNC1_2ND_DATA_LENGTH     = ESCAPE_FNC1_2ND_LENGTH - ESCAPE_FNC1_2ND_HEADER_LENGTH;

    // feature settings used while parsing
    private FeatureSupport featureSupport = new FeatureSupport();
    /**
     * Set by assignDataMessage from the feature flag, not from validateGS1CompatibleMessage.
     */
    private boolean _fGS1Message = false;

    // original msg, supplementary msg
    private String rawMsg = "";
    private String rawSMsg = "";
    private String rawCCMsg; // CC = Composite Code

    // data for packaged message
    private int[] msgValSeq = null;
    // real data for primary and supplementary message
    private int[] validPrimeMsgValSeq = null;
    private int[] validSupplementarySeq = null;

    // data for function codes
    private CtrlFuncMgr ctrlFuncMgr = new CtrlFuncMgr();

    public boolean isGS1Compatible() {
        return _fGS1Message;
    }

    /**
     * Accepts a text only if it has at least 3 characters, balanced non-nested brackets, at least
     * one AI (bracketed, or ~ai2 to ~ai7 when tilde escapes are on) and starts with '(' or a ~aiN
     * mark; for example "(01)123" counts one pair, starts with '(' and passes.
     */
    public boolean validateGS1CompatibleMessage(String srcStr) {
        if (srcStr.length() < 3) {
            return false;
        }
        int aiCnt = countMatchBrackets(srcStr);
        if (aiCnt < 0) {
            return false;
        }

        if (featureSupport.isTilde()) {
            for (int idx = 0; idx < srcStr.length(); idx++) {
                // The idx bound keeps idx + 3 inside the string, so a ~ai at the very end is
                // neither counted nor rejected.
                if (srcStr.charAt(idx) == ESCAPE_TILDE && idx < srcStr.length() - 3) {
                    if (srcStr.charAt(idx + 1) == 'a' && srcStr.charAt(idx + 2) == 'i') {
                        // One ~ai with a digit outside 2 to 7 rejects the whole text at once, even
                        // if other AIs are valid.
                        if (srcStr.charAt(idx + 3) < '2' || srcStr.charAt(idx + 3) > '7') {
                            return false;
                        }
                        aiCnt++;
                    }
                }
            }
        }

        if (aiCnt <= 0) {
            return false;
        }
        if (srcStr.charAt(0) != '(') {
            if (!featureSupport.isTilde()) {
                return false;
            }
            else {
                // With tilde escapes on, a text not starting with '(' must begin with a full
                // four-character ~aiN mark.
                if (srcStr.length() < 4) {
                    return false;
                }
                if (srcStr.charAt(0) != ESCAPE_TILDE || srcStr.charAt(1) != 'a' || srcStr.charAt(2) != 'i' || srcStr.charAt(3) < '2' || srcStr.charAt(3) > '7') {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Counts closed bracket pairs, returning -1 for a '(' inside an open pair, a ')' with no open
     * pair, or a pair left open at the end; "(01)(17)" gives 2 and "((" gives -1.
     */
    private int countMatchBrackets(String srcStr) {
        boolean isAI = false;
        int aiCnt = 0;

        for (int idx = 0; idx < srcStr.length(); idx++) {
            if (srcStr.charAt(idx) == '(') {
                if (isAI) return -1;
                isAI = isAI ? false : true;
                continue;
            } else if (srcStr.charAt(idx) == ')') {
                if (!isAI) return -1;
                isAI = isAI ? false : true;
                aiCnt++;
                continue;
            }
        }
        if (isAI) return -1;
        return aiCnt;
    }

    public void assignDataMessage(String data, String sData) {
        rawMsg = data;
        rawSMsg = sData;

        // Only the plain path appends the supplementary text; the GS1 path keeps rawSMsg but does
        // not encode it.
        if (featureSupport.isFNC1In1stPos()) {
            _fGS1Message = true;
            parseRawGS1Message();
        } else {
            _fGS1Message = false;
            parseRawMessage();
        }
    }

    /**
     * Copies characters into a scratch buffer of MAX_CHAR_NUM values; each tilde escape is logged
     * in ctrlFuncMgr at the current output index, and only tilde-value and SJIS escapes write
     * their data value into the output. Output longer than 8000 values throws
     * ArrayIndexOutOfBoundsException.
     */
    private void parseRawMessage() {
        int[] buf = new int[MAX_CHAR_NUM];
        int bufIdx = 0;
        int len = rawMsg.length();

        // change macro characters and put control sequences into the list
        for (int i = 0; i < len; i++) {
            char aChar = rawMsg.charAt(i);
            int escLen = 0;
            // A fresh array each pass keeps tmp[0] at 0 unless this tilde matched, so an unmatched
            // tilde is copied as a literal character.
            int[] tmp = new int[ESCAPE_DATA_MAX_LEN + 1];
            tmp[0] = 0;

            // Step 1: parse tilde escape sequences
            if (featureSupport.isTilde() && aChar == ESCAPE_TILDE) {
                escLen = parseEscapeTilde(tmp, i, len);
            }

            if (tmp[0] > 0) {
                // escLen counts characters after the tilde and the loop's own i++ skips the tilde,
                // so for "~065X" i goes from 0 to 3, the value 65 is written, and the next pass
                // reads 'X' at 4.
                i += (escLen > 0) ? escLen : 0;

                if (tmp[0] < 2) {
                    ctrlFuncMgr.addCtrlItem(tmp[1], 0, bufIdx);
                } else {
                    ctrlFuncMgr.addCtrlItem(tmp[1], tmp[2], bufIdx);
                }

                if (tmp[1] == ENCODE_TILDE_VALUE || tmp[1] == ENCODE_SJIS_VALUE) {
                    buf[bufIdx++] = tmp[2];
                }
            } else {
                buf[bufIdx++] = aChar;
            }
        }

        // Step 2: get supplementary message for linking with prime message
        if (rawSMsg != null && rawSMsg.length() > 0) {
            // setValidMsgValSeq later reads this length back to split the encoder's output.
            featureSupport.setSupplementaryLen(rawSMsg.length());
            if (rawSMsg.length() == 2) {
                buf[bufIdx++] = ENCODE_SUPPLEMENTARY_MSG_2;
            } else if (rawSMsg.length() == 5) {
                buf[bufIdx++] = ENCODE_SUPPLEMENTARY_MSG_5;
            } else {
                buf[bufIdx++] = ENCODE_SUPPLEMENTARY_MSG_N;
            }

            for (int i = 0; i < rawSMsg.length(); i++) {
                buf[bufIdx++] = rawSMsg.charAt(i);
            }
        }

        // set parameters of global array in the end of adding data to buffer
        msgValSeq = new int[bufIdx];
        // Trims the scratch buffer to the exact number of values written.
        System.arraycopy(buf, 0, msgValSeq, 0, bufIdx);
    }

    /**
     * Works like parseRawMessage but also turns ~aiN escapes and "(digits)" groups into AI
     * markers, using the first-position form when the marker is the first value written.
     */
    private void parseRawGS1Message() {
        int[] buf = new int[MAX_CHAR_NUM];
        int bufIdx = 0;
        int len = rawMsg.length();

        // change macro characters and put control sequences into the list
        for (int i = 0; i < len; i++) {
            char aChar = rawMsg.charAt(i);
            int escLen = 0;
            int[] tmp = new int[ESCAPE_DATA_MAX_LEN + 1];
            tmp[0] = 0;

            // Step 1: parse tilde escape sequences, including AI marks
            if (featureSupport.isTilde() && aChar == ESCAPE_TILDE) {
                escLen = parseEscapeTilde(tmp, i, len);
            }

            if (tmp[0] > 0) {
                i += (escLen > 0) ? escLen : 0;

                if (tmp[0] < 2) {
                    ctrlFuncMgr.addCtrlItem(tmp[1], 0, bufIdx);
                } else {
                    ctrlFuncMgr.addCtrlItem(tmp[1], tmp[2], bufIdx);
                }

                if (tmp[1] == ENCODE_TILDE_VALUE || tmp[1] == ENCODE_SJIS_VALUE) {
                    buf[bufIdx++] = tmp[2];
                }

                // Only the marker comes from the escape; the digits after ~aiN are copied as
                // ordinary characters by later passes.
                if (tmp[1] >= ENCODE_GS1_AI_2 && tmp[1] <= ENCODE_GS1_AI_7) {
                    if (bufIdx != 0) {
                        buf[bufIdx++] = tmp[1];
                    } else {
                        buf[bufIdx++] = tmp[1] + 0x0010;  // the first position
                    }
                }
            } else {
                // Step 2: parse bracketed GS1 AI
                if (aChar == '(') {
                    // Counts characters up to the next ')' or, when none follows, up to the end of
                    // the text.
                    int aiLen = 0;
                    for (int j = i + 1; j < len; j++) {
                        if (rawMsg.charAt(j) == ')') break;
                        aiLen++;
                    }

                    // A bracket length outside 2 to 7 still gets the 2-digit marker, yet all aiLen
                    // characters are copied after it.
                    int aiType = ENCODE_GS1_AI_2;
                    switch (aiLen) {
                        case 2: aiType = ENCODE_GS1_AI_2; break;
                        case 3: aiType = ENCODE_GS1_AI_3; break;
                        case 4: aiType = ENCODE_GS1_AI_4; break;
                        case 5: aiType = ENCODE_GS1_AI_5; break;
                        case 6: aiType = ENCODE_GS1_AI_6; break;
                        case 7: aiType = ENCODE_GS1_AI_7; break;
                    }

                    ctrlFuncMgr.addCtrlItem(aiType, 0, i);
                    if (bufIdx != 0) {
                        buf[bufIdx++] = aiType;
                    } else {
                        buf[bufIdx++] = aiType + 0x0010;  // the first position
                    }
                    for (int j = 0; j < aiLen; j++) {
                        buf[bufIdx++] = rawMsg.charAt(i + j + 1);
                    }

                    // Skips the AI digits and the ')'; with the loop's i++, "(01)9" goes from i =
                    // 0 to 3, so the next pass reads '9' at 4.
                    i += aiLen + 1;
                    continue;
                }

                buf[bufIdx++] = aChar;
            }
        }

        // add contents to array.
        msgValSeq = new int[bufIdx];
        System.arraycopy(buf, 0, msgValSeq, 0, bufIdx);

        // Step 3: add GS1 separators after variable-length AIs
        applyGS1Seperator();
    }

    /**
     * Rebuilds msgValSeq, reading the digits after each marker into currAI as a decimal number;
     * when the next marker appears and GS1Message.isVariableAI reports the previous AI as
     * variable, the separator goes right after that new marker. For "(10)AB(17)" the output is
     * 0x1a0112,'1','0','A','B',0x1a0102, then the separator only if AI 10 is variable, then
     * '1','7'.
     */
    private void applyGS1Seperator() {
        int[] buf = new int[MAX_CHAR_NUM];
        int bufIdx = 0;
        int currAI = 0;
        int len = 0;
        int i = 0;

        switch (msgValSeq[0]) {
            case ENCODE_GS1_AI_2_1ST: len = 2; break;
            case ENCODE_GS1_AI_3_1ST: len = 3; break;
            case ENCODE_GS1_AI_4_1ST: len = 4; break;
            case ENCODE_GS1_AI_5_1ST: len = 5; break;
            case ENCODE_GS1_AI_6_1ST: len = 6; break;
            case ENCODE_GS1_AI_7_1ST: len = 7; break;
        }
        // Any first value other than a first-position marker nulls the whole sequence.
        if (len == 0) {
            msgValSeq = null;
            return;
        }

        buf[bufIdx] = msgValSeq[0];
        i++;
        bufIdx++;
        for (int j = 0; j < len; j++) {
            int f = msgValSeq[i++];
            buf[bufIdx++] = f;
            currAI *= 10;
            // Subtracting '0' turns digit chars into numbers, so '0','1' give currAI = 1.
            currAI += f - '0';
        }

        while (i < msgValSeq.length) {
            len = 0;

            int f = msgValSeq[i++];
            buf[bufIdx++] = f;
            switch (f) {
                case ENCODE_GS1_AI_2: len = 2; break;
                case ENCODE_GS1_AI_3: len = 3; break;
                case ENCODE_GS1_AI_4: len = 4; break;
                case ENCODE_GS1_AI_5: len = 5; break;
                case ENCODE_GS1_AI_6: len = 6; break;
                case ENCODE_GS1_AI_7: len = 7; break;
            }

            // Non-marker values were already copied at the top of the loop and need no further
            // step.
            if (len > 0) {
                // a variable-length AI before this one needs a separator
                if (GS1Message.isVariableAI(currAI)) {
                    f = ENCODE_GS1_AI_SEPERATOR;
                    buf[bufIdx++] = f;
                }

                // parse AI
                currAI = 0;
                for (int j = 0; j < len; j++) {
                    f = msgValSeq[i++];
                    buf[bufIdx++] = f;
                    currAI *= 10;
                    currAI += f - '0';
                }
            } else {
                continue;
            }
        }

        // add contents to array.
        msgValSeq = new int[bufIdx];
        System.arraycopy(buf, 0, msgValSeq, 0, bufIdx);
    }

    /**
     * offset points at the tilde; returns how many characters follow it in the escape and fills
     * buf, trying in order three digits 0 to 255, six digits led by 6 (tilde value) or 9 (SJIS)
     * within 0 to 0xffff after removing the lead, seven digits led by 7 (ECI), then ~ai2 to ~ai7,
     * then ~rp, ~m5 and ~m6.
     */
    private int parseEscapeTilde(int[] buf, int offset, int totalLen) {
        int val = 0;

        do {
            // Six- and seven-digit forms are tried only after the first three digits exceed 255;
            // for "~612345", 612 is too large, so 612345 - 600000 = 12345 becomes a tilde value
            // and 6 is returned.
            if (offset < totalLen - 3 && isNumber(offset + 1, 3)) {
                val = toNumber(offset + 1, 3);
                if (isSingleByteVal(val)) {
                    int[] tmp = new int[] {2, ENCODE_TILDE_VALUE, val};
                    System.arraycopy(tmp, 0, buf, 0, tmp.length);
                    return 3;
                }
                else if (offset < totalLen - 6 && isNumber(offset + 1, 6) && toNumber(offset + 1, 1) == 6) {
                    val = toNumber(offset + 1, 6) - 600000;
                    if (isDoubleByteVal(val)) {
                        int[] tmp = new int[] {2, ENCODE_TILDE_VALUE, val};
                        System.arraycopy(tmp, 0, buf, 0, tmp.length);
                        return 6;
                    }
                }
                else if (offset < totalLen - 6 && isNumber(offset + 1, 6) && toNumber(offset + 1, 1) == 9) {
                    val = toNumber(offset + 1, 6) - 900000;
                    if (isDoubleByteVal(val)) {
                        int[]  tmp = new int[] {2, ENCODE_SJIS_VALUE, val};
                        System.arraycopy(tmp, 0, buf, 0, tmp.length);
                        return 6;
                    }
                }
                else if (offset < totalLen - 7 && isNumber(offset + 1, 7) && toNumber(offset + 1, 1) == 7) {
                    val = toNumber(offset + 1, 7) - 7000000;
                    int[] tmp = new int[] {2, ENCODE_ECI_VALUE, val};
                    System.arraycopy(tmp, 0, buf, 0, tmp.length);
                    return 7;
                }
            }

            // ~aiN fills only the code, with no data value, and consumes three characters.
            if (offset < totalLen - 3 && isAIElement(offset + 1, 3)) {
                int aiType = ENCODE_GS1_AI_2;
                switch (rawMsg.charAt(offset + 3) - '0') {
                    case 2: aiType = ENCODE_GS1_AI_2; break;
                    case 3: aiType = ENCODE_GS1_AI_3; break;
                    case 4: aiType = ENCODE_GS1_AI_4; break;
                    case 5: aiType = ENCODE_GS1_AI_5; break;
                    case 6: aiType = ENCODE_GS1_AI_6; break;
                    case 7: aiType = ENCODE_GS1_AI_7; break;
                }

                int[] tmp = new int[] {1, aiType};
                System.arraycopy(tmp, 0, buf, 0, tmp.length);
                return 3;
            }

            // look for ~rp tilde, ~m5 tilde and ~m6 tilde
            if (offset < totalLen - 2) {
                if (rawMsg.charAt(offset + 1) == 'r' && rawMsg.charAt(offset + 2) == 'p') {
                    int[] tmp = new int[] {1, ENCODE_READER_PROG_VALUE};
                    System.arraycopy(tmp, 0, buf, 0, tmp.length);
                    return 2;
                } else if (rawMsg.charAt(offset + 1) == 'm' && rawMsg.charAt(offset + 2) == '5') {
                    int[] tmp = new int[] {1, ENCODE_MACRO_5_VALUE};
                    System.arraycopy(tmp, 0, buf, 0, tmp.length);
                    return 2;
                } else if (rawMsg.charAt(offset + 1) == 'm' && rawMsg.charAt(offset + 2) == '6') {
                    int[] tmp = new int[] {1, ENCODE_MACRO_6_VALUE};
                    System.arraycopy(tmp, 0, buf, 0, tmp.length);
                    return 2;
                }
            }
        } while (false);
        // A zero result leaves buf untouched, so callers see tmp[0] == 0.
        return 0;
    }

    /**
     * Same convention as parseEscapeTilde: returns the escape length minus one and fills buf with
     * {count, code, data}; "[FNC1-2]" without three digits after it returns 7 while leaving buf
     * untouched.
     */
    private int parseEscapeFNC1(int[] buf, int offset, int totalLen) {
        String subStr;
        int val;

        do {
            if (offset < totalLen - ESCAPE_FNC1_LENGTH + 1) {
                subStr = rawMsg.substring(offset, offset + ESCAPE_FNC1_LENGTH);
                if (subStr.compareTo(ESCAPE_FNC1) == 0) {
                    int[] tmp = new int[] {1, ENCODE_FNC1_VALUE};
                    System.arraycopy(tmp, 0, buf, 0, tmp.length);
                    return ESCAPE_FNC1_LENGTH - 1;
                }
            } else {
                // Text too short to hold "[FNC1]" at this offset cannot match any of the three
                // forms.
                break;
            }

            if (offset < totalLen - ESCAPE_FNC1_1ST_LENGTH + 1) {
                subStr = rawMsg.substring(offset, offset + ESCAPE_FNC1_1ST_LENGTH);
                if (subStr.compareTo(ESCAPE_FNC1_1ST) == 0) {
                    int[] tmp = new int[] {1, ENCODE_FNC1_1ST_VALUE};
                    System.arraycopy(tmp, 0, buf, 0, tmp.length);
                    return ESCAPE_FNC1_1ST_LENGTH - 1;
                } else if (subStr.compareTo(ESCAPE_FNC1_2ND) == 0) {
                    if (offset < totalLen - ESCAPE_FNC1_2ND_LENGTH + 1 && isNumber(offset + ESCAPE_FNC1_2ND_LENGTH - ESCAPE_FNC1_2ND_DATA_LENGTH, ESCAPE_FNC1_2ND_DATA_LENGTH)) {
                        val = toNumber(offset + ESCAPE_FNC1_2ND_LENGTH - ESCAPE_FNC1_2ND_DATA_LENGTH, ESCAPE_FNC1_2ND_DATA_LENGTH);

                        int[] tmp = new int[] {2, ENCODE_FNC1_2ND_VALUE, val};
                        System.arraycopy(tmp, 0, buf, 0, tmp.length);
                        return ESCAPE_FNC1_2ND_LENGTH - 1;
                    }
                    return ESCAPE_FNC1_1ST_LENGTH - 1;
                }
            }
        } while (false);
        return 0;
    }

    /**
     * Keeps values below the function base in their order; [0x1a0112,'0','1',0x2a0100] becomes
     * [0x1a0112,'0','1'].
     */
    public static int[] filterFunctionCharacter(int[] srcValSeq) {
        int[] buf = new int[srcValSeq.length];
        int len = 0;
        for (int i = 0; i < srcValSeq.length; i++) {
            if (srcValSeq[i] < ENCODE_FUNCTION_VALUE_BASE) {
                buf[len++] = srcValSeq[i];
            }
        }
        int[] desValSeq = new int[len];
        System.arraycopy(buf, 0, desValSeq, 0, len);
        return desValSeq;
    }

    /**
     * Same as the one-argument form, but one chosen function code also passes through.
     */
    public static int[] filterFunctionCharacter(int[] srcValSeq, int validFuncCode) {
        int[] buf = new int[srcValSeq.length];
        int len = 0;
        for (int i = 0; i < srcValSeq.length; i++) {
            if (srcValSeq[i] < ENCODE_FUNCTION_VALUE_BASE || srcValSeq[i] == validFuncCode) {
                buf[len++] = srcValSeq[i];
            }
        }
        int[] desValSeq = new int[len];
        System.arraycopy(buf, 0, desValSeq, 0, len);
        return desValSeq;
    }

    // Utilities
    private boolean isSingleByteVal(int val) {
        if (val >= 0 && val <= 0xff) {
            return true;
        }
        return false;
    }

    private boolean isDoubleByteVal(int val) {
        if (val >= 0 && val <= 0xffff) {
            return true;
        }
        return false;
    }

    private boolean isNumber(char aChar) {
        if (aChar >= '0' && aChar <= '9') {
            return true;
        }
        return false;
    }

    private int toNumber(char aChar) {
        // Returns -1 for a non-digit; every shown caller checks isNumber over the same range
        // first.
        return isNumber(aChar) ? (aChar - '0') : (-1);
    }

    /**
     * Does no bounds check; callers test offset against the text length before calling.
     */
    private boolean isNumber(int offset, int len) {
        for (int i = 0; i < len; i++) {
            if (!isNumber(rawMsg.charAt(offset + i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a decimal number from len digits; seven digits peak at 9999999, well inside int
     * range.
     */
    private int toNumber(int offset, int len) {
        int result = 0;
        for (int i = 0; i < len; i++) {
            result *= 10;
            result += toNumber(rawMsg.charAt(offset + i));
        }
        return result;
    }

    private boolean isAIElement(int offset, int len) {
        if (rawMsg.charAt(offset) == 'a' && rawMsg.charAt(offset + 1) == 'i' &&
            (rawMsg.charAt(offset + 2) >= '2' && rawMsg.charAt(offset + 2) <= '7')) {
            return true;
        }
        return false;
    }

    public FeatureSupport getFeatureSupport() {
        return featureSupport;
    }

    public void setFeatureSupport(FeatureSupport newFSupport) {
        featureSupport = newFSupport;
    }

    public String getRawMsg() {
        return rawMsg;
    }

    public String getRawSMsg() {
        return rawSMsg;
    }

    /**
     * Returns the field itself, so callers share the array with this object.
     */
    public int[] getMsgValSeq() {
        return msgValSeq;
    }

    /**
     * Each value is followed by ", ", so [65, 66] gives "65, 66, "; needs a non-null msgValSeq.
     */
    public String getMsgValSeqStr() {
        String result = "";
        for (int i = 0; i < msgValSeq.length; i++) {

            result += msgValSeq[i] + ", ";
        }
        return result;
    }

    /**
     * Expects src laid out as primary values, one marker value, then exactly supplementaryLen
     * values; with length 10 and supplementaryLen 2, indices 0 to 6 are primary, 7 is skipped and
     * 8 to 9 are supplementary.
     */
    public void setValidMsgValSeq(int[] src) {
        int supplementaryLen = featureSupport.getSupplementaryLen();

        if (supplementaryLen > 0) {
            validPrimeMsgValSeq = new int[src.length - supplementaryLen - 1];
            validSupplementarySeq = new int[supplementaryLen];

            System.arraycopy(src, 0, validPrimeMsgValSeq, 0, validPrimeMsgValSeq.length);
            System.arraycopy(src, validPrimeMsgValSeq.length + 1, validSupplementarySeq, 0, supplementaryLen);
        } else {
            // Without a supplementary part the caller's array is stored directly, not copied.
            validPrimeMsgValSeq = src;
            validSupplementarySeq = null;
        }
    }

    public int[] getValidMsgValSeq(boolean isPrime) {
        return (isPrime) ? validPrimeMsgValSeq : validSupplementarySeq;
    }

    /**
     * Casts each value to char, so values above 0xffff lose their high bits; a null part yields
     * "".
     */
    public String getValidMsgString(boolean isPrime) {
        int[] src = getValidMsgValSeq(isPrime);
        String result = "";

        if (src != null) {
            for (int i = 0; i < src.length; i++) {
                // Each value is one char, so 233 stays 233 (e acute).
                result += (char) src[i];
            }
        } else {
            return result;
        }

        return result;
    }

    public CtrlFuncMgr getCtrlFuncMgr() {
        return ctrlFuncMgr;
    }
}
