/*
 * Encodes six-digit UPC-E data as bars and human-readable text. validate keeps input only when
 * exactly six characters remain. appendCheckSum expands those digits to an eleven-character UPC-A
 * form, weights it 3/1 from the right, and appends a seventh character as the check digit.
 * translate uses that check digit and the number system to choose set A or B for each of the six
 * digits, placed between a normal and a special guard. convertToHRI calls appendCheckSum on its
 * argument itself. The upceNumberSystem field is read by the expansion, the parity choice and the
 * HRI text, so set it before these calls.
 */
package com.daldario.barcode.inner.spec.upcean;

import com.daldario.barcode.inner.IBarcode;
import com.daldario.barcode.inner.core.AbstractBar;
import com.daldario.barcode.inner.core.PaintableText;
import com.daldario.barcode.inner.message.UserInput;
import com.daldario.barcode.inner.spec.util.UtilFun;

/**
 * The UPCE barcode specification.
 */
public class SpecUPCE extends SpecUPCEAN
{
    /**
     * Digits in one symbol: validate accepts exactly this many, and translate and
     * calculateBarNumber size the digit area from it.
     */
    private static int SYMBOL_LENGTH     = 6;
    
    /**
     * Parity values stored in the two tables below; translate compares against SET_A and treats
     * anything else as set B.
     */
    private static int SET_A = 0;
    private static int SET_B = 1;
    
    /**
     * Parity table for number system 0: the row is picked by the check digit and the column by
     * digit position. For example, check digit 3 gives B,B,A,A,A,B for the six digits.
     */
    protected static int ENCODE_NUMBER_SET_0[][]  = {{ SET_B, SET_B, SET_B, SET_A, SET_A, SET_A }, //0
        { SET_B, SET_B, SET_A, SET_B, SET_A, SET_A }, //1
        { SET_B, SET_B, SET_A, SET_A, SET_B, SET_A }, //2
        { SET_B, SET_B, SET_A, SET_A, SET_A, SET_B }, //3
        { SET_B, SET_A, SET_B, SET_B, SET_A, SET_A }, //4
        { SET_B, SET_A, SET_A, SET_B, SET_B, SET_A }, //5
        { SET_B, SET_A, SET_A, SET_A, SET_B, SET_B }, //6
        { SET_B, SET_A, SET_B, SET_A, SET_B, SET_A }, //7
        { SET_B, SET_A, SET_B, SET_A, SET_A, SET_B }, //8
        { SET_B, SET_A, SET_A, SET_B, SET_A, SET_B }}; //9
    
    /**
     * Parity table for number system 1: each row is the exact inverse of the same row in
     * ENCODE_NUMBER_SET_0.
     */
    protected static int ENCODE_NUMBER_SET_1[][]  = {{ SET_A, SET_A, SET_A, SET_B, SET_B, SET_B }, //0
        { SET_A, SET_A, SET_B, SET_A, SET_B, SET_B }, //1
        { SET_A, SET_A, SET_B, SET_B, SET_A, SET_B }, //2
        { SET_A, SET_A, SET_B, SET_B, SET_B, SET_A }, //3
        { SET_A, SET_B, SET_A, SET_A, SET_B, SET_B }, //4
        { SET_A, SET_B, SET_B, SET_A, SET_A, SET_B }, //5
        { SET_A, SET_B, SET_B, SET_B, SET_A, SET_A }, //6
        { SET_A, SET_B, SET_A, SET_B, SET_A, SET_B }, //7
        { SET_A, SET_B, SET_A, SET_B, SET_B, SET_A }, //8
        { SET_A, SET_B, SET_B, SET_A, SET_B, SET_A }}; //9
    
    /** UPCE Number System */
    private int upceNumberSystem;

    /**
     * Construct a specification.
     */
    public SpecUPCE()
    {
        type = IBarcode.UPCE;

        ascenderFullRatio = 0.932653f;
        featureChecksum = FEATURE_REQUIRED;
        featureQuietZone = FEATURE_REQUIRED;
        featureBearerBar = FEATURE_OPTIONAL;
        featureHRI = FEATURE_OPTIONAL;

        quietZoneType = IBarcode.QUIETZONE_LEFTRIGHT;
        bearerBarType = IBarcode.BEARERBAR_NONE;

        // Any nonzero value counts as system 1 in the UPC-A expansion and in the table choice.
        upceNumberSystem = 0; // default number system 0
    }

    /**
     * Init view data(data sequence without checksum)
     * @param srcValSeq
     *            source view-data
     * @return view data array(byte[0] ~ byte[expectedLength - 1]) or null
     *         without any characters in overflow
     */
    @Override
    public int[] validate(int[] srcValSeq)
    {
        // Function characters are removed before the length test, so they never count toward the
        // six.
        srcValSeq = UserInput.filterFunctionCharacter(srcValSeq);

        int desValSeq[] = null;
        // Any other length yields null; the characters themselves are not checked to be digits
        // here.
        if (srcValSeq.length == SYMBOL_LENGTH)
        {
            desValSeq = new int[SYMBOL_LENGTH];
            System.arraycopy(srcValSeq, 0, desValSeq, 0, SYMBOL_LENGTH);
        }
        return desValSeq;
    }

    /**
     * Append check sum to view data's end
     * 
     * @param codewordSeq
     * Expected length view data
     * 
     * @return Codeword Sequence
     */
    @Override
    public final int[] appendCheckSum(int[] codewordSeq)
    {
        // The checksum is taken over the expanded UPC-A digits, not over the six UPC-E digits.
        int upcaData[] = convertUPCEtoUPCA(codewordSeq);

        int total = 0;
        int len = upcaData.length;
        // i counts from the right, so the rightmost digit gets weight 3. For input 012345 the
        // expansion is 00123400005; weighting from the right gives 15+0+0+0+0+4+9+2+3+0+0 = 33,
        // and the check digit is 7.
        for (int i = 0; i < len; i++) {
            int val = upcaData[len - 1 - i];
            int weight = (i % 2 == 0) ? 3 : 1;
            // Non-digit characters add nothing to the total and are skipped without error.
            if ((val >= '0') && (val <= '9')) {
                total += (val - '0') * weight;
            }
        }
        
        // The outer modulo turns a remainder of 0 into check digit 0 instead of 10.
        total = (10 - total % 10) % 10;

        int desValSeq[] = new int[codewordSeq.length + 1];
        // The check digit is stored as a character code, like the input digits.
        desValSeq[codewordSeq.length] = total + '0';
        System.arraycopy(codewordSeq, 0, desValSeq, 0, codewordSeq.length);

        return desValSeq;
    }

    /**
     * Returns the number-system digit followed by ten digits, laid out according to the last UPC-E
     * digit; it reads indexes 0 to 5, so the input needs at least six entries.
     */
    private int[] convertUPCEtoUPCA(int[] codewordSeq) 
    {
        int result[] = new int[11];
        
        result[0] = upceNumberSystem == 0 ? '0' : '1';
        
        // A last digit of 0 to 2 becomes the third digit, and four zeros come before the remaining
        // three digits, e.g. 123450 expands after the system digit to 1200000345.
        if (codewordSeq[5] == '0' || codewordSeq[5] == '1' || codewordSeq[5] == '2')
        {
            result[1] = codewordSeq[0];
            result[2] = codewordSeq[1];
            result[3] = codewordSeq[5];
            result[4] = '0';
            result[5] = '0';
            result[6] = '0';
            result[7] = '0';
            result[8] = codewordSeq[2];
            result[9] = codewordSeq[3];
            result[10] = codewordSeq[4];
        }
        else if (codewordSeq[5] == '3')
        {
            result[1] = codewordSeq[0];
            result[2] = codewordSeq[1];
            result[3] = codewordSeq[2];
            result[4] = '0';
            result[5] = '0';
            result[6] = '0';
            result[7] = '0';
            result[8] = '0';
            result[9] = codewordSeq[3];
            result[10] = codewordSeq[4];
        }
        else if (codewordSeq[5] == '4')
        {
            result[1] = codewordSeq[0];
            result[2] = codewordSeq[1];
            result[3] = codewordSeq[2];
            result[4] = codewordSeq[3];
            result[5] = '0';
            result[6] = '0';
            result[7] = '0';
            result[8] = '0';
            result[9] = '0';
            result[10] = codewordSeq[4];
        }
        else
        {
            // A last digit of 5 to 9, or any other value, stays last after four zeros, e.g. 123456
            // becomes 1234500006.
            result[1] = codewordSeq[0];
            result[2] = codewordSeq[1];
            result[3] = codewordSeq[2];
            result[4] = codewordSeq[3];
            result[5] = codewordSeq[4];
            result[6] = '0';
            result[7] = '0';
            result[8] = '0';
            result[9] = '0';
            result[10] = codewordSeq[5]; 
        }
        return result;
    }

    /**
     * Translate codeword to expected length bars.
     * @param codewordSeq
     *            codeword sequence
     * @return bar object array
     */
    @Override
    public final AbstractBar[] translate(int[] codewordSeq)
    {
        // The size depends only on constants, so callers must pass six digits plus the check
        // digit.
        AbstractBar result[] = new AbstractBar[calculateBarNumber(codewordSeq)];
        for (int i = 0; i < result.length; i++)
        {
            result[i] = new AbstractBar();
        }

        int pos = 0;
        int prevPos = 0; // location mark sequence start position for bearer bar

        // NORMAL_GUARD
        pos = assignBarValue(result, pos, NORMAL_GUARD, false, true);

        // location mark alignment start position
        prevPos = pos;

        // check digit selects the parity pattern
        int checkVal = codewordSeq[SYMBOL_LENGTH] - '0';
        // Only the six data digits become bars; the check digit at index 6 is encoded only through
        // the parity pattern.
        for (int i = 0; i < SYMBOL_LENGTH; i++)
        {
            int val = codewordSeq[i] - '0';

            // A non-digit position is skipped, so fewer bars are filled and the remaining
            // preallocated bars keep their defaults.
            if (val >= 0 && val <= 9)
            {
                // For example, with system 0 and check digit 7, the row is B,A,B,A,B,A, so the
                // first digit uses ENCODE_CHAR_B.
                int barType = upceNumberSystem == 0 ? ENCODE_NUMBER_SET_0[checkVal][i] : ENCODE_NUMBER_SET_1[checkVal][i]; 
                if (barType == SET_A) 
                {
                    pos = assignBarValue(result, pos, ENCODE_CHAR_A[val], false, false);
                }
                else
                {
                    pos = assignBarValue(result, pos, ENCODE_CHAR_B[val], false, false);
                }
            }
        }

        // assign effective area for location mark
        assignBarHeight(result, prevPos, pos, 3, ascenderFullRatio);

        // assign special guard
        assignBarValue(result, pos, SPECIAL_GUARD, true, false);

        return result;
    }

    /**
     * Calculate number of bars for expected length view-data
     * 
     * @param msgValSeq
     *            message view data
     * 
     * @return number of bars
     */
    private int calculateBarNumber(int[] msgValSeq)
    {
        // The total is the two guards plus BAR_PER_CHAR bars for each of the six digits; the
        // argument is not read.
        int result = NORMAL_GUARD.length + SPECIAL_GUARD.length;
        result += SYMBOL_LENGTH * BAR_PER_CHAR;
        return result;
    }

    /**
     * Generate HRI
     * @param msgSeqVal
     *            view data array
     * @return abstract text array
     */
    @Override
    public PaintableText[] convertToHRI(int[] msgSeqVal, boolean hasChecksum)
    {
        // The checksum is recomputed here, so the hasChecksum flag is not consulted.
        int finalData[] = appendCheckSum(msgSeqVal);

        String data = UtilFun.convertToString(finalData);

        PaintableText result[] = new PaintableText[3];
        // HRI strings left side
        result[0] = new PaintableText();
        // The first six characters are the data digits; index 6 holds the appended check digit.
        result[0].textStr = data.substring(0, 6);
        result[0].startBarId = NORMAL_GUARD.length;
        // The text spans exactly the bars of the six digits that follow the normal guard.
        result[0].stopBarId = result[0].startBarId + 6 * BAR_PER_CHAR;
        result[0].distanceX = 0;
        result[0].distanceY = textMarginInPixel;

        // HRI number system character
        result[1] = new PaintableText();
        // Shows the number system modulo 10, so a value of 1 prints "1" while any nonzero value
        // encodes as system 1.
        result[1].textStr = String.valueOf(upceNumberSystem % 10);
        result[1].startBarId = 0;
        result[1].stopBarId = NORMAL_GUARD.length;
        result[1].position = PaintableText.TEXT_POSITION_BOTTOMLEFT;
        result[1].distanceX = 2;
        result[1].distanceY = textMarginInPixel;

        // HRI check digit
        result[2] = new PaintableText();
        result[2].textStr =  data.substring(6, 7);
        // Starts at the last digit bar and spans the special guard width, so the check digit sits
        // to the right of the symbol.
        result[2].startBarId = NORMAL_GUARD.length + 6 * BAR_PER_CHAR - 1;
        result[2].stopBarId = result[2].startBarId + SPECIAL_GUARD.length;
        result[2].position = PaintableText.TEXT_POSITION_BOTTOMRIGHT;
        result[2].distanceX = 2;
        result[2].distanceY = textMarginInPixel;
        
        return result;
    }
    
    
    /**
     * Get the number system of UPCE
     * 
     * @return 0 or 1
     */
    public int getUpceNumberSystem()
    {
        return upceNumberSystem;
    }

    /**
     * Set the number system of UPCE
     * 
     * @param upceNumberSystem
     */
    public void setUpceNumberSystem(int upceNumberSystem)
    {
        // No range check is done: 0 selects system 0, and any other value is treated as system 1
        // when encoding.
        this.upceNumberSystem = upceNumberSystem;
    }
}
