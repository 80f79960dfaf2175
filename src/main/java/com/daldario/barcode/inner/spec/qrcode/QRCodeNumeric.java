package com.daldario.barcode.inner.spec.qrcode;

/**
 * QRCodeNumeric provides functions to do encoding of input message in NUMERIC mode.
 *    
 */
class QRCodeNumeric {

    /**
     * Validate input message.
     * @param inputMsg input message of integer array
     * @return true - contains only valid Numeric characters.  false - otherwise.
     */
    static protected boolean validate(int[] inputMsg) {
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
     * @return true - contains only valid Numeric characters.  false - otherwise.
     */
    static protected boolean validate(int ch) {
    	// valid character is '0' ~ '9'
        if (ch >= 0x30 && ch <= 0x39) {
            // Only ASCII '0' to '9' are accepted.
            return true;
        } else {
            return false;
        }
    }

    /**
     * convert to bit value.
     * @param srcStream source input stream
     * @param offset offset position
     * @param dataLen data length
     * @param bufStream source bit stream
     */
    static protected void convert(int[] srcStream, int offset, int dataLen, BitStream bufStream) {
    	// each set with 3 numeric data characters
        int[] digitGroups = QRCodeNumeric.getDigitGroups(srcStream, offset, dataLen);
        // Every entry but the last is a full group of three digits, at most 999, which fits 10
        // bits.
        for (int i = 0; i < digitGroups.length - 1; i++) {
        	// convert to 10 bits binary representation each
            bufStream.assign(digitGroups[i], 10);
        }

        // the last integer numbers has 3 cases.
        int remainedVal = digitGroups[digitGroups.length - 1];
        int lastCodeBit = 0;    // last codeword bit number
        // One leftover digit needs 4 bits (up to 9), and two need 7 (up to 99). With none, the
        // last entry is 0 and nothing is written. For example, "12345" gives 123 in 10 bits and 45
        // in 7.
        if (dataLen % 3 != 0) {
            lastCodeBit = (dataLen % 3 == 1) ? 4 : 7;
        }
        if (lastCodeBit == 4) {
        	// convert to 4 bits binary representation
            bufStream.assign(remainedVal, 4);
        } else if (lastCodeBit == 7) {
        	// convert to 7 bits binary representation
            bufStream.assign(remainedVal, 7);
        }
    }

    /**
     * Get the values of the 3-digit groups.
     * @param srcStream input character stream
     * @param offset offset position in Characters stream
     * @param dataLen Characters stream length
     * @return group values, the last one holding the leftover digits
     */
    private static int[] getDigitGroups(int[] srcStream, int offset, int dataLen) {
        int len = dataLen / 3;    // valid N of 3-numeric, N of 3-integer
        // One extra slot always holds the leftover digits, even when there are none; an empty
        // segment therefore writes no bits.
        int[] buf = new int[len + 1];

        for (int i = 0; i < len; i++) {
            // Leading zeros vanish from the value but survive through the fixed bit width: "012"
            // becomes 12.
            buf[i] = QRCodeNumeric.getDigitCharVal(srcStream[offset + i * 3]) * 100 +
                    QRCodeNumeric.getDigitCharVal(srcStream[offset + i * 3 + 1]) * 10 +
                    QRCodeNumeric.getDigitCharVal(srcStream[offset + i * 3 + 2]);
        }

        // remained Characters
        int remained = dataLen % 3;
        buf[len] = 0;
        for (int i = 0; i < remained; i++) {
            buf[len] *= 10;
            buf[len] += QRCodeNumeric.getDigitCharVal(srcStream[offset + len * 3 + i]);
        }

        return buf;
    }

    /**
     * Get digit character value.
     * @param charVal character value
     * @return digit character value
     */
    private static int getDigitCharVal(int charVal) {
    	// Assumes a character already accepted by validate(int).
    	return (charVal - 0x30);
    }
}
