package com.daldario.barcode.inner.spec.upcean;

import com.daldario.barcode.inner.core.AbstractBar;
import com.daldario.barcode.inner.core.PaintableText;
import com.daldario.barcode.inner.message.UserInput;
import com.daldario.barcode.inner.spec.BasicSpec;
import com.daldario.barcode.inner.spec.util.UtilFun;

/**
 * UPC and EAN specifications.
 */

public abstract class SpecUPCEAN extends BasicSpec {
    /** number of horizontal units on each UPC bar */
    protected static int BAR_X = 1;
    /**
     * Widths are in modules, and each digit pattern below sums to 7 modules; for example, set A
     * '0' is 3+2+1+1.
     */
    protected static int BAR_2X = 2;
    protected static int BAR_3X = 3;
    protected static int BAR_4X = 4;

    /** number of horizontal units on each UPC space */
    protected static int SPACE_X = 1;
    protected static int SPACE_2X = 2;
    protected static int SPACE_3X = 3;
    protected static int SPACE_4X = 4;

    /** calculator of number of bars needed */
    protected static int BAR_PER_CHAR = 4;

    /** characters that can be encoded */
    protected static char ENCODEABLE_CHAR_SET[] = { '0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9' };

    /** normal side guard pattern */
    protected static int NORMAL_GUARD[] = { BAR_X, SPACE_X, BAR_X };

    /** central guard pattern */
    protected static int CENTRE_GUARD[] = { SPACE_X, BAR_X, SPACE_X, BAR_X,
            SPACE_X };

    /** special guard pattern */
    protected static int SPECIAL_GUARD[] = { SPACE_X, BAR_X, SPACE_X, BAR_X,
            SPACE_X, BAR_X };

    /** add-on guard pattern */
    protected static int ADDON_GUARD[] = { BAR_X, SPACE_X, BAR_2X };

    /** sequence of add-on part delineator */
    protected static int ADDON_DELINEATOR[] = { SPACE_X, BAR_X };

    /** encoding patterns for SET A */
    protected static int ENCODE_CHAR_A[][] = {
            { SPACE_3X, BAR_2X, SPACE_X, BAR_X }, // 0
            { SPACE_2X, BAR_2X, SPACE_2X, BAR_X }, // 1
            { SPACE_2X, BAR_X, SPACE_2X, BAR_2X }, // 2
            { SPACE_X, BAR_4X, SPACE_X, BAR_X }, // 3
            { SPACE_X, BAR_X, SPACE_3X, BAR_2X }, // 4
            { SPACE_X, BAR_2X, SPACE_3X, BAR_X }, // 5
            { SPACE_X, BAR_X, SPACE_X, BAR_4X }, // 6
            { SPACE_X, BAR_3X, SPACE_X, BAR_2X }, // 7
            { SPACE_X, BAR_2X, SPACE_X, BAR_3X }, // 8
            { SPACE_3X, BAR_X, SPACE_X, BAR_2X }, // 9
    };

    /** encoding patterns for SET B */
    protected static int ENCODE_CHAR_B[][] = {
            { SPACE_X, BAR_X, SPACE_2X, BAR_3X }, // 0
            { SPACE_X, BAR_2X, SPACE_2X, BAR_2X }, // 1
            { SPACE_2X, BAR_2X, SPACE_X, BAR_2X }, // 2
            { SPACE_X, BAR_X, SPACE_4X, BAR_X }, // 3
            { SPACE_2X, BAR_3X, SPACE_X, BAR_X }, // 4
            { SPACE_X, BAR_3X, SPACE_2X, BAR_X }, // 5
            { SPACE_4X, BAR_X, SPACE_X, BAR_X }, // 6
            { SPACE_2X, BAR_X, SPACE_3X, BAR_X }, // 7
            { SPACE_3X, BAR_X, SPACE_2X, BAR_X }, // 8
            { SPACE_2X, BAR_X, SPACE_X, BAR_3X }, // 9
    };

    /** encoding patterns for SET C */
    protected static int ENCODE_CHAR_C[][] = {
            { BAR_3X, SPACE_2X, BAR_X, SPACE_X }, // 0
            { BAR_2X, SPACE_2X, BAR_2X, SPACE_X }, // 1
            { BAR_2X, SPACE_X, BAR_2X, SPACE_2X }, // 2
            { BAR_X, SPACE_4X, BAR_X, SPACE_X }, // 3
            { BAR_X, SPACE_X, BAR_3X, SPACE_2X }, // 4
            { BAR_X, SPACE_2X, BAR_3X, SPACE_X }, // 5
            { BAR_X, SPACE_X, BAR_X, SPACE_4X }, // 6
            { BAR_X, SPACE_3X, BAR_X, SPACE_2X }, // 7
            { BAR_X, SPACE_2X, BAR_X, SPACE_3X }, // 8
            { BAR_3X, SPACE_X, BAR_X, SPACE_2X }, // 9
    };

    /** SET A */
    protected static int SET_A = 0;

    /** SET B */
    protected static int SET_B = 1;

    /** decision pattern for add-on part 5-digit code */
    private static int ADDON_ENCODE_NUMBER_SET[][] = {
            { SET_B, SET_B, SET_A, SET_A, SET_A }, // 0
            { SET_B, SET_A, SET_B, SET_A, SET_A }, // 1
            { SET_B, SET_A, SET_A, SET_B, SET_A }, // 2
            { SET_B, SET_A, SET_A, SET_A, SET_B }, // 3
            { SET_A, SET_B, SET_B, SET_A, SET_A }, // 4
            { SET_A, SET_A, SET_B, SET_B, SET_A }, // 5
            { SET_A, SET_A, SET_A, SET_B, SET_B }, // 6
            { SET_A, SET_B, SET_A, SET_B, SET_A }, // 7
            { SET_A, SET_B, SET_A, SET_A, SET_B }, // 8
            { SET_A, SET_A, SET_B, SET_A, SET_B } // 9
    };

    /** height ratio to the symbol height of the add-on part */
    private static float ADDON_PART_HEIGHT_RATIO = 0.95F;

    /* ///////////////////////////////////////////////////////////////////////////////
     * Constructor.
     *///////////////////////////////////////////////////////////////////////////////
    public SpecUPCEAN() {
        // Digit patterns use widths from 1 to 4 modules, so the symbol is not a two-width code.
        supplementaryPrimeRatio = 0.892057F;
        typeTwoWidth = false;
        typeContinuous = true;
        typeSingleColor = false;
        typeSingelHeight = false;
    }

    protected boolean validate(int aCharVal) {
        // Only ASCII digits are accepted, which matches ENCODEABLE_CHAR_SET.
        if (aCharVal >= '0' && aCharVal <= '9') {
            return true;
        } else {
            return false;
        }
    }

    public int[] convertCodeword(UserInput userInput) {
        return userInput.getValidMsgValSeq(true);
    }

    /**
     * assign bar width values to the object array
     * 
     * @param target
     *            complete bar array
     * @param startId
     *            index from where the assignment will be made
     * @param src
     *            value array
     * 
     * @return the index of the last modified element + 1
     */
    protected int assignBarValue(AbstractBar target[], int startId, int src[],
            boolean lastChar, boolean barFirst) {
        int i, tmpId = startId;
        // Elements alternate: even indices get type 0 when barFirst is true and odd indices the
        // other type. target must hold non-null bars from startId to startId + src.length - 1.
        for (i = 0; i < src.length; i++) {
            if (i % 2 == 0) { // element 0
                target[tmpId].setType(barFirst ? 0 : 1);
            } else { // element 1
                target[tmpId].setType(barFirst ? 1 : 0);
            }
            target[tmpId].setModuleWidth(src[i]);
            target[tmpId].setInterval(false);

            tmpId++;
        }
        // This is the next free index, so calls can be chained to lay patterns end to end.
        return tmpId;
    }

    /**
     * assign bars with different heights
     */
    protected void assignBarHeight(AbstractBar target[], int startId,
            int stopId, int type, float ratio) {
        int i;
        // stopId is exclusive.
        for (i = startId; i < stopId; i++) {
            switch (type) {
            case 2: // tracking
                target[i].setTracker(ratio);
                break;
            case 3: // ascending
                target[i].setAscender(ratio);
                break;
            case 4: // descending
                target[i].setDescender(ratio);
                break;
            // Any other type resets the element to full height and ignores ratio.
            default:
                target[i].setHeightRatio(1F);
                break;
            }
        }
    }

    /**
     * translate a 2-digit add-on code into its bar array (SUPPLEMENTARY-2)
     */
    protected AbstractBar[] translateSupplementary2(String sData) {
        if (sData == null) {
            return null;
        }
        // For two digits this is 3 guard + 2 delineator + 2*4 digit elements = 13.
        AbstractBar result[] = new AbstractBar[calculateBarNumber(sData)];

        // initialize bar elements
        int i;
        for (i = 0; i < result.length; i++) {
            result[i] = new AbstractBar();
        }

        int pos = 0, prevPos = 0;
        // main part of the add-on barcode
        int val, val2, tmpVal;

        // (1) add-on guard pattern
        pos = assignBarValue(result, pos, ADDON_GUARD, false, true);

        // (2) first add-on digit
        val = sData.charAt(0) - '0';
        // sData needs at least two characters, or charAt throws StringIndexOutOfBoundsException.
        val2 = sData.charAt(1) - '0';
        // Parity comes from the two-digit value mod 4: 0 gives A,A; 1 gives A,B; 2 gives B,A; 3
        // gives B,B. For "34", 34 % 4 = 2, so the first digit uses set B and the second uses set
        // A.
        tmpVal = val * 10 + val2;
        // Marks where the digits start, so the guard stays outside the shortened range.
        prevPos = pos;
        if (val >= 0 | val <= 9) {
            if (tmpVal % 4 < 2) { // SET A
                pos = assignBarValue(result, pos, ENCODE_CHAR_A[val], false,
                        false);
            } else { // SET B, will not produce SET C
                pos = assignBarValue(result, pos, ENCODE_CHAR_B[val], false,
                        false);
            }
        }

        // (3) delineator
        pos = assignBarValue(result, pos, ADDON_DELINEATOR, false, false);

        // (4) second add-on digit
        if (val2 >= 0 | val2 <= 9) {
            if (tmpVal % 2 == 0) { // SET A
                pos = assignBarValue(result, pos, ENCODE_CHAR_A[val2], true,
                        false);
            } else { // SET B, will not produce SET C
                pos = assignBarValue(result, pos, ENCODE_CHAR_B[val2], true,
                        false);
            }
        }

        // assign the height of the main part
        assignBarHeight(result, prevPos, pos - 1, 4,
                ADDON_PART_HEIGHT_RATIO);
        return result;
    }

    /**
     * translate a 5-digit add-on code into its bar array (SUPPLEMENTARY-5)
     */
    protected AbstractBar[] translateSupplementary5(String sData) {
        if (sData == null) {
            return null;
        }
        AbstractBar result[] = new AbstractBar[calculateBarNumber(sData)];

        // initialize bar elements
        int i;
        for (i = 0; i < result.length; i++) {
            result[i] = new AbstractBar();
        }

        int pos = 0, prevPos = 0;
        // main part of the add-on barcode
        int val, val2, tmpVal = 0;

        // (1) add-on guard pattern
        pos = assignBarValue(result, pos, ADDON_GUARD, false, true);

        // (2) get the sum of the weighted character values
        for (i = 0; i < 5; i++) {
            val = sData.charAt(i) - '0';
            // Weights alternate 3 and 9 from the first digit. For "12345" the sum is 3+18+9+36+15
            // = 81, and 81 % 10 = 1 selects row {B,A,B,A,A}.
            tmpVal += (i % 2 == 0) ? val * 3 : val * 9;
        }
        tmpVal = tmpVal % 10;

        // (3) assign pattern for each digit
        prevPos = pos;
        // Only the first four digits are followed by a delineator; the fifth is written below.
        // That gives 3 + 4*(4+2) + 4 = 31 elements.
        for (i = 0; i < 4; i++) {
            val = sData.charAt(i) - '0';
            if (val >= 0 | val <= 9) {
                // Row tmpVal of ADDON_ENCODE_NUMBER_SET gives the set for each digit position.
                if (ADDON_ENCODE_NUMBER_SET[tmpVal][i] == SET_A) {
                    pos = assignBarValue(result, pos, ENCODE_CHAR_A[val],
                            false, false);
                } else { // SET_B, will not produce SET C
                    pos = assignBarValue(result, pos, ENCODE_CHAR_B[val],
                            false, false);
                }
            }
            // (4) delineator
            pos = assignBarValue(result, pos, ADDON_DELINEATOR, false, false);
        }

        // assign the height of the main part
        assignBarHeight(result, prevPos, pos, 4,
                ADDON_PART_HEIGHT_RATIO);

        // (5) last number
        val2 = sData.charAt(4) - '0';
        if (val2 >= 0 | val2 <= 9) {
            if (ADDON_ENCODE_NUMBER_SET[tmpVal][4] == SET_A) {
                pos = assignBarValue(result, pos, ENCODE_CHAR_A[val2], true,
                        false);
            } else { // SET_B, will not produce SET C
                pos = assignBarValue(result, pos, ENCODE_CHAR_B[val2], true,
                        false);
            }
        }

        return result;
    }

    /**
     * @return the total number of bars required for the give supplementary data
     */
    private int calculateBarNumber(String data) {
        // For 2 digits this is 3 + 2*1 + 2*4 = 13, and for 5 digits 3 + 2*4 + 5*4 = 31. It must
        // equal the number of elements the translate methods write, or assignBarValue runs past
        // the array.
        int result = // guard pattern
        ADDON_GUARD.length
                // delineator
                + ADDON_DELINEATOR.length * (data.length() - 1);
        // digits
        result += data.length() * BAR_PER_CHAR;
        return result;
    }

    public PaintableText[] convertToHRI(int msgSeqVal[], boolean hasChecksum,
            int index) {
        // convert message value sequence to valid characters in the symbol
        if (msgSeqVal == null || msgSeqVal.length == 0) {
            // Empty input gives null rather than an empty text array.
            return null;
        }

        String sData = UtilFun.convertToString(msgSeqVal);
        // if the supplementary data is invalid, no text can be displayed.
        if (sData == null || sData.length() == 0) {
            return null;
        }

        PaintableText result[] = new PaintableText[1];
        result[0] = new PaintableText();
        result[0].textStr = sData;
        result[0].position = PaintableText.TEXT_POSITION_TOPCENTER;
        // The text starts after the 3 add-on guard elements.
        result[0].startBarId = ADDON_GUARD.length;
        // Lengths other than 2 and 5 leave stopBarId unset.
        if (sData.length() == 2) {
            // For 2 digits this is 3 + 2 + 8 - 1 = 12, the last element index.
            result[0].stopBarId = ADDON_GUARD.length
                    + ADDON_DELINEATOR.length * (sData.length() - 1)
                    + sData.length() * BAR_PER_CHAR - 1;
        }
        if (sData.length() == 5) {
            // For 5 digits this is 3 + 8 + 20 - 3 = 28.
            result[0].stopBarId = ADDON_GUARD.length
                    + ADDON_DELINEATOR.length * (sData.length() - 1)
                    + sData.length() * BAR_PER_CHAR - 3;
        }
        result[0].distanceX = 0;
        result[0].distanceY = -2;

        return result;
    }
}
