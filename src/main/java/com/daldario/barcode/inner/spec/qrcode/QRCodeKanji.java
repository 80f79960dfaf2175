package com.daldario.barcode.inner.spec.qrcode;

/**
 * QRCodeKanji provides functions to do encoding of input message in KANJI mode.
 *    
 */
class QRCodeKanji {

    /** define maximum number of codeword per symbol */
    private static int MAX_CODEWORD_PER_SYMBOL = 2335;

    /**
     * Validate input message.
     * @param inputMsg input message of integer array
     * @return true - contains only valid Kanji characters.  false - otherwise.
     */
    static protected boolean validate(int[] inputMsg) {
        // An empty array counts as valid.
        for (int i = 0; i < inputMsg.length; i++) {
            if (!validate(inputMsg[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Validate character value.
     * @param ch character value
     * @return true - contains only valid Kanji characters.  false - otherwise.
     */
    static protected boolean validate(int ch) {
        // valid characters: Shift JIS character ranges:  8140 to 9FFC  and  E040 to EBBF
        if ((ch >= 0x8140 && ch <= 0x9FFC) || (ch >= 0xE040 && ch <= 0xEBBF)) {
            // Both ranges are inclusive double-byte Shift JIS values.
            return true;
        } else {
            return false;
        }
    }

    /**
     * convert character to integer
     * @param validChar - valid character
     * @return integer value of current code converted
     */
    private static int convert(int validChar) {
        int tmp = 0;
        // (a) Shift JIS value is less than or equal to 0x9FFC:
        if (validChar <= 0x9FFC) {
            // subtract 0x8140 from the Shift JIS value
            tmp = validChar - 0x8140;
        } else {
            // subtract 0xC140 from the Shift JIS value
            tmp = validChar - 0xC140;
        }
        // Example: 0x935F - 0x8140 = 0x121F, and 0x12 * 0xC0 + 0x1F = 3487. The highest value,
        // 0xEBBF, gives 42 * 192 + 127 = 8191, the largest 13-bit value.
        return (((tmp >> 8) & 0xFF) * 0xC0) + (tmp & 0xFF);
    }

    /**
     * convert to bit value.
     * @param srcStream source input stream
     * @param offset offset position
     * @param dataLen data length
     * @param bufStream source bit stream
     */
    static protected void convert(int[] srcStream, int offset, int dataLen, BitStream bufStream) {
    	for (int i = 0; i < dataLen; i++) {
    		// Each character takes exactly 13 bits; values must already pass validate(int).
    		bufStream.assign(convert(srcStream[offset + i]), 13);
        }
    }
}
