/*
 * Converts a run of character codes into PDF417 text-compaction codewords. Four sub-mode tables
 * give each character a value from 0 to 29 in the uppercase, lowercase, mixed or punctuation
 * sub-mode. convert walks the input starting in uppercase. When a character fits the current
 * sub-mode it emits the character's value directly; otherwise it first inserts a one-character
 * shift or one or two latch values. The value stream is padded to even length, packed two at a
 * time into base-30 codewords, and preceded by a count. The only shared state is the static table,
 * which the class fills once and afterwards only reads.
 */
package com.daldario.barcode.inner.spec.pdf417;

/**
 * TEXT COMPACTION MODE
 */

class PDF417ModeText {
    /**
     * Sub-mode flags are single bits, so getSubMode can OR together every sub-mode that holds a
     * character and callers can test membership with a bitwise AND.
     */
    private static int SUB_MODE_ALPHA = 0x0001;
    private static int SUB_MODE_LOWER = 0x0002;
    private static int SUB_MODE_MIXED = 0x0004;
    private static int SUB_MODE_PUNCTUATION = 0x0008;
    /**
     * Control characters are listed by code point in the mixed and punctuation rows; LF appears
     * only in the punctuation row.
     */
    private static int CHAR_HT = 9;
    private static int CHAR_LF = 10;
    private static int CHAR_CR = 13;
    /**
     * Values 257 to 262 exceed any 8-bit character code and mark table cells that are mode
     * switches; getCodeValue(int, int) finds their position, e.g. CHAR_LATCH_TO_MIXED sits at
     * index 28 in the uppercase row.
     */
    private static int CHAR_LATCH_TO_ALPHA = 257;
    private static int CHAR_SHIFT_TO_ALPHA = 258;
    private static int CHAR_LATCH_TO_LOWER = 259;
    private static int CHAR_LATCH_TO_MIXED = 260;
    private static int CHAR_LATCH_TO_PUNCT = 261;
    private static int CHAR_SHIFT_TO_PUNCT = 262;
    /**
     * 29 serves twice: as the filler that evens out an odd-length value stream, and as the
     * shift-to-punctuation value at index 29 of the uppercase, lowercase and mixed rows.
     */
    private static int PAD_VALUE = 0x001D;
    /**
     * Rows 0 to 3 are the uppercase, lowercase, mixed and punctuation sub-modes in that order,
     * each with 30 entries; an entry's index is the 0–29 value emitted for it, so one row lookup
     * both tests and encodes.
     */
    private static int[][] ENCODEABLE_CHAR_SET;


    static {
        ENCODEABLE_CHAR_SET = new int[][] {
                new int[] {	65,  66,  67,  68,  69,  70,  71,  72,
                        73,  74,  75,  76,  77,  78,  79,  80,
                        81,  82,  83,  84,  85,  86,  87,  88,
                        89,  90,  32,  CHAR_LATCH_TO_LOWER,
                        CHAR_LATCH_TO_MIXED, CHAR_SHIFT_TO_PUNCT },

                new int[] {	97,  98,  99,  100, 101, 102, 103, 104,
                        105, 106, 107, 108, 109, 110, 111, 112,
                        113, 114, 115, 116, 117, 118, 119, 120,
                        121, 122, 32,  CHAR_SHIFT_TO_ALPHA,
                        CHAR_LATCH_TO_MIXED, CHAR_SHIFT_TO_PUNCT },
                new int[] {	48,  49,  50,  51,  52,  53,  54,  55,
                        56,  57,  38,  CHAR_CR, CHAR_HT,  44,
                        58,  35,  45,  46,  36,  47,  43,  37,
                        42,  61,  94,  CHAR_LATCH_TO_PUNCT, 32,
                        CHAR_LATCH_TO_LOWER,  CHAR_LATCH_TO_ALPHA,
                        CHAR_SHIFT_TO_PUNCT },
                new int[] {	59,  60,  62,  64,  91,  92,  93,  95,
                        96,  126, 33,  CHAR_CR, CHAR_HT,  44,
                        58,  CHAR_LF, 45,  46,  36,  47,  34,
                        124, 42,  40,  41,  63,  123, 125, 39,
                        CHAR_LATCH_TO_ALPHA } };
    }


    /**
     * Reads dataLen codes starting at offset; buf allows three values per input character, the
     * most one step emits (two latches plus the character). The first element of the result is the
     * number of packed codewords that follow it.
     */
    public static int[] convert(int[] srcStream, int offset, int dataLen){
        int[] buf = new int[dataLen * 3];
        int len = 0;
        int currSubMode = SUB_MODE_ALPHA;
        for (int i = 0; i < dataLen; i++) {
            int nextVal = srcStream[offset + i];
            // The current mode argument has no effect; the mask lists every sub-mode that can hold
            // the character, e.g. space gives uppercase, lowercase and mixed.
            int nextValidMode = getSubMode((char)nextVal, currSubMode);
            if ((nextValidMode & currSubMode) > 0) {
                buf[len++] = getCodeValue((char)nextVal, currSubMode);
            } else {
                // A shift is assumed unless the following character does not fit the current
                // sub-mode, in which case a latch leaves the encoder in the new sub-mode for what
                // follows. Lookahead happens only while i is below dataLen - 2, so for the last
                // two characters the shift assumption stands.
                boolean isShift = true;
                if (i + 1 < (dataLen - 1)) {
                    int next2Val = srcStream[offset + i + 1];
                    int next2ValidMode = getSubMode((char)next2Val, currSubMode);
                    if (!((next2ValidMode & currSubMode) > 0)) {
                        isShift = false;
                    }
                }
                // Shifts exist only to punctuation from any sub-mode, or to uppercase from
                // lowercase; getMode with isShift true tries uppercase first, so 'A' inside
                // lowercase text costs 27 then 0 and currSubMode stays lowercase.
                if (isShift && isModeSupportShift(currSubMode, nextValidMode)) {
                    int nextMode = getMode(nextValidMode, true);
                    buf[len++] = getCodeShiftValue(currSubMode, nextMode);
                    buf[len++] = getCodeValue((char)nextVal, nextMode);
                } else {
                    // The latch target prefers uppercase, then lowercase, mixed, punctuation.
                    // Where no direct latch exists, two are chained: uppercase or lowercase reach
                    // punctuation through mixed, lowercase reaches uppercase through mixed, and
                    // punctuation reaches lowercase or mixed through uppercase.
                    int nextMode = getMode(nextValidMode, false);
                    if (currSubMode == SUB_MODE_ALPHA) {
                        if (nextMode == SUB_MODE_LOWER) {
                            buf[len++] = getCodeValue(CHAR_LATCH_TO_LOWER, SUB_MODE_ALPHA);
                        } else if (nextMode == SUB_MODE_MIXED) {
                            buf[len++] = getCodeValue(CHAR_LATCH_TO_MIXED, SUB_MODE_ALPHA);
                        } else {
                            // From uppercase to punctuation: 28 latches to mixed, then 25 in the
                            // mixed row latches on to punctuation.
                            buf[len++] = getCodeValue(CHAR_LATCH_TO_MIXED, SUB_MODE_ALPHA);
                            buf[len++] = getCodeValue(CHAR_LATCH_TO_PUNCT, SUB_MODE_MIXED);
                        }
                    } else if (currSubMode == SUB_MODE_LOWER) {
                        if (nextMode == SUB_MODE_ALPHA) {
                            buf[len++] = getCodeValue(CHAR_LATCH_TO_MIXED, SUB_MODE_LOWER);
                            buf[len++] = getCodeValue(CHAR_LATCH_TO_ALPHA, SUB_MODE_MIXED);
                        } else if (nextMode == SUB_MODE_MIXED) {
                            buf[len++] = getCodeValue(CHAR_LATCH_TO_MIXED, SUB_MODE_LOWER);
                        } else {
                            buf[len++] = getCodeValue(CHAR_LATCH_TO_MIXED, SUB_MODE_LOWER);
                            buf[len++] = getCodeValue(CHAR_LATCH_TO_PUNCT, SUB_MODE_MIXED);
                        }
                    } else if (currSubMode == SUB_MODE_MIXED) {
                        if (nextMode == SUB_MODE_ALPHA) {
                            buf[len++] = getCodeValue(CHAR_LATCH_TO_ALPHA, SUB_MODE_MIXED);
                        } else if (nextMode == SUB_MODE_LOWER) {
                            buf[len++] = getCodeValue(CHAR_LATCH_TO_LOWER, SUB_MODE_MIXED);
                        } else {
                            buf[len++] = getCodeValue(CHAR_LATCH_TO_PUNCT, SUB_MODE_MIXED);
                        }
                    } else {
                        if (nextMode == SUB_MODE_ALPHA) {
                            buf[len++] = getCodeValue(CHAR_LATCH_TO_ALPHA, SUB_MODE_PUNCTUATION);
                        } else if (nextMode == SUB_MODE_LOWER) {
                            buf[len++] = getCodeValue(CHAR_LATCH_TO_ALPHA, SUB_MODE_PUNCTUATION);
                            buf[len++] = getCodeValue(CHAR_LATCH_TO_LOWER, SUB_MODE_ALPHA);
                        } else {
                            buf[len++] = getCodeValue(CHAR_LATCH_TO_ALPHA, SUB_MODE_PUNCTUATION);
                            buf[len++] = getCodeValue(CHAR_LATCH_TO_MIXED, SUB_MODE_ALPHA);
                        }
                    }
                    // currSubMode changes only after a latch, never after a shift.
                    buf[len++] = getCodeValue((char)nextVal, nextMode);
                    currSubMode = nextMode;
                }
            }
        }

        // An odd count is topped up with 29 so every value has a partner; e.g. "Ab" yields 0, 27
        // (latch to lowercase), 1, then the pad 29, packed as 0*30+27 = 27 and 1*30+29 = 59,
        // giving {2, 27, 59}.
        if ((len % 2) != 0) {
            buf[len++] = PAD_VALUE;
        }
        // len now counts pairs; codewords[0] stores that count, and each later element is the
        // first value of a pair times 30 plus the second.
        len = (len / 2);
        int[] codewords = new int[len + 1];
        codewords[0] = len;
        for (int i = 0; i < len; i++)
            codewords[i + 1] = buf[i * 2] * 30 + buf[i * 2 + 1];
        return codewords;
    }

    /**
     * Builds the same bitmask as the two-argument overload from the four membership tests.
     */
    private static int getSubMode(char aChar) {
        int mode = 0x00000000;
        if (isModeAlpha(aChar)) {
            mode |= SUB_MODE_ALPHA;
        }
        if (isModeLower(aChar)) {
            mode |= SUB_MODE_LOWER;
        }
        if (isModeMixed(aChar)) {
            mode |= SUB_MODE_MIXED;
        }
        if (isModePunctuation(aChar)) {
            mode |= SUB_MODE_PUNCTUATION;
        }
        return mode;
    }

    /**
     * Dispatches on a single sub-mode flag; a combined mask or zero matches no branch and gives
     * -1.
     */
    private static int getCodeValue(char aChar, int mode) {
        if (mode == SUB_MODE_ALPHA) {
            return getAlphaCodeValue(aChar);
        } else if (mode == SUB_MODE_LOWER) {
            return getLowerCodeValue(aChar);
        } else if (mode == SUB_MODE_MIXED) {
            return getMixedCodeValue(aChar);
        } else if (mode == SUB_MODE_PUNCTUATION) {
            return getPunctuationCodeValue(aChar);
        } else {
            return -1;
        }
    }

    /**
     * Finds a raw value, usually a latch constant, in the row for mode and returns its first
     * index, or -1 if the row lacks it. A mode other than the four flags leaves tmp at 0 and
     * searches the uppercase row.
     */
    private static int getCodeValue(int aVal, int mode){
        int tmp = 0x0000;
        if (mode == SUB_MODE_ALPHA) {
            tmp = 0;
        } else if (mode == SUB_MODE_LOWER) {
            tmp = 1;
        } else if (mode == SUB_MODE_MIXED) {
            tmp = 2;
        } else if (mode == SUB_MODE_PUNCTUATION) {
            tmp = 3;
        }
        for (int i = 0; i < ENCODEABLE_CHAR_SET[tmp].length; i++) {
            if (ENCODEABLE_CHAR_SET[tmp][i] == aVal) {
                return i;
            }
        }
        return -1;
    }

    /*
     * currMode is not taken into account; the result is the set of all
     * sub-modes that can encode the character
     */
    private static int getSubMode(char aChar, int currMode) {
        int mode = 0x00000000;
        if (isModeAlpha(aChar)) {
            mode |= SUB_MODE_ALPHA;
        }
        if (isModeLower(aChar)) {
            mode |= SUB_MODE_LOWER;
        }
        if (isModeMixed(aChar)) {
            mode |= SUB_MODE_MIXED;
        }
        if (isModePunctuation(aChar)) {
            mode |= SUB_MODE_PUNCTUATION;
        }
        return mode;
    }

    /**
     * Reduces a multi-bit mask to one sub-mode by fixed priority; for a shift only uppercase and
     * punctuation are possible targets, and 0 comes back when nothing in the mask qualifies.
     */
    private static int getMode(int validMode, boolean isShift) {
        if (!isShift) {
            if ((validMode & SUB_MODE_ALPHA) > 0) {
                return SUB_MODE_ALPHA;
            } else if ((validMode & SUB_MODE_LOWER) > 0) {
                return SUB_MODE_LOWER;
            } else if ((validMode & SUB_MODE_MIXED) > 0) {
                return SUB_MODE_MIXED;
            } else if ((validMode & SUB_MODE_PUNCTUATION) > 0) {
                return SUB_MODE_PUNCTUATION;
            }
        } else {
            if ((validMode & SUB_MODE_ALPHA) > 0) {
                return SUB_MODE_ALPHA;
            } else if ((validMode & SUB_MODE_PUNCTUATION) > 0) {
                return SUB_MODE_PUNCTUATION;
            }
        }
        return 0;
    }

    /**
     * True when a one-character shift can carry the character: whenever it fits punctuation, or
     * when it fits uppercase while the encoder is in lowercase.
     */
    private static boolean isModeSupportShift(int currMode, int nextMode) {
        int vMode = 0;
        if ((nextMode & SUB_MODE_PUNCTUATION) != 0) {
            return true;
        } else if (currMode == SUB_MODE_LOWER) {
            vMode = (nextMode & SUB_MODE_ALPHA);
            if (vMode != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * From mixed every target counts; otherwise only the listed pairs of current and target
     * sub-mode return true.
     */
    private static boolean isModeSupportLatch(int currMode, int nextMode) {
        if (currMode == SUB_MODE_MIXED) {
            return true;
        } else if (currMode == SUB_MODE_ALPHA && nextMode == SUB_MODE_MIXED) {
            return true;
        } else if (currMode == SUB_MODE_LOWER && nextMode == SUB_MODE_MIXED) {
            return true;
        } else if (currMode == SUB_MODE_PUNCTUATION && nextMode == SUB_MODE_ALPHA) {
            return true;
        } else
            return false;
    }

    /**
     * Space belongs to the uppercase, lowercase and mixed rows, each time at value 26.
     */
    private static boolean isModeAlpha(char aChar) {
        if (aChar >= 'A' && aChar <= 'Z' || aChar == ' ') {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns 0–25 for 'A'–'Z' and 26 for space, matching row 0 positions.
     */
    private static int getAlphaCodeValue(char aChar) {
        if (aChar >= 'A' && aChar <= 'Z') {
            return aChar - 'A';
        } else if (aChar == ' ') {
            return 26;
        } else {
            return -1;
        }
    }

    private static boolean isModeLower(char aChar) {
        if (aChar >= 'a' && aChar <= 'z' || aChar == ' ') {
            return true;
        } else {
            return false;
        }
    }

    private static int getLowerCodeValue(char aChar) {
        if (aChar >= 'a' && aChar <= 'z') {
            return aChar - 'a';
        } else if (aChar == ' ') {
            return 26;
        } else {
            return -1;
        }
    }

    /**
     * Digits are tested by range because they occupy indices 0–9; the scan from index 10 covers
     * the remaining cells, including space, CR and HT.
     */
    private static boolean isModeMixed(char aChar) {
        if (aChar >= '0' && aChar <= '9') {
            return true;
        }
        for (int i = 10; i < ENCODEABLE_CHAR_SET[2].length; i++) {
            if (aChar == ENCODEABLE_CHAR_SET[2][i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Digits return their own numeric value, since '0'–'9' sit at indices 0–9.
     */
    private static int getMixedCodeValue(char aChar) {
        for (int i = 0; i < ENCODEABLE_CHAR_SET[2].length; i++) {
            if (aChar == ENCODEABLE_CHAR_SET[2][i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Row 3 is the only row holding LF; CR and HT appear here as well as in mixed.
     */
    private static boolean isModePunctuation(char aChar) {
        for (int i = 0; i < ENCODEABLE_CHAR_SET[3].length; i++) {
            if (aChar == ENCODEABLE_CHAR_SET[3][i]) {
                return true;
            }
        }
        return false;
    }

    private static int getPunctuationCodeValue(char aChar) {
        for (int i = 0; i < ENCODEABLE_CHAR_SET[3].length; i++) {
            if (aChar == ENCODEABLE_CHAR_SET[3][i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * currMode is not consulted; 29 is the shift-to-punctuation position in every row that has
     * one, and 27 is the shift-to-uppercase position in the lowercase row. Any other target gives
     * -1.
     */
    private static int getCodeShiftValue(int currMode, int nextMode) {
        if (nextMode == SUB_MODE_PUNCTUATION) {
            return PAD_VALUE;
        } else if (nextMode == SUB_MODE_ALPHA) {
            return 27;
        }
        return -1;
    }


}
