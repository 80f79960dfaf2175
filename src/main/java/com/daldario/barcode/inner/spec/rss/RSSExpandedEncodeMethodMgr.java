/*
 * Turns a parsed GS1 message into the bit string of an RSS Expanded data field, which is then read
 * back as 12-bit data characters. The constructor does all the work. processEncodeMethodType
 * inspects the element count, the AIs and some values to choose an encodation method.
 * encodeMessage then appends a linkage bit, the method's prefix bits, its fixed compressed fields
 * and, for the variable-length methods, a general-purpose compaction of the remaining data. The
 * 0/1 Bytes in values and the character count in numDataChar are the only state shared between
 * construction and the two public readers, isValid and getDataCharacters.
 */
package com.daldario.barcode.inner.spec.rss;

import com.daldario.barcode.inner.app.gs1.GS1Element;
import com.daldario.barcode.inner.app.gs1.GS1Message;

import java.util.ArrayList;

class RSSExpandedEncodeMethodMgr
{
    /**
     * Method ids, compared only by identity. Each name after METHODE_ spells the prefix bits that
     * encodeMessage writes for it; NONE means no method could be chosen and nothing is encoded.
     */
    protected static int ENCODE_METHODE_NONE = 0;
    protected static int ENCODE_METHODE_1 = 1;
    protected static int ENCODE_METHODE_00 = 2;
    protected static int ENCODE_METHODE_0100 = 3;
    protected static int ENCODE_METHODE_0101 = 4;
    protected static int ENCODE_METHODE_01100 = 5;
    protected static int ENCODE_METHODE_01101 = 6;
    protected static int ENCODE_METHODE_0111000 = 7;
    protected static int ENCODE_METHODE_0111001 = 8;
    protected static int ENCODE_METHODE_0111010 = 9;
    protected static int ENCODE_METHODE_0111011 = 10;
    protected static int ENCODE_METHODE_0111100 = 11;
    protected static int ENCODE_METHODE_0111101 = 12;
    protected static int ENCODE_METHODE_0111110 = 13;
    protected static int ENCODE_METHODE_0111111 = 14;
    
    /**
     * Modes of the general-purpose compaction state machine; the loop starts in NUMERIC_ENCODATION
     * and moves between the three only by writing a latch pattern.
     */
    private static int NUMERIC_ENCODATION = 1;
    private static int ALPHANUMERIC_ENCODATION = 2;
    private static int ISOIEC646_ENCODATION = 3; 
    
    /**
     * Message being encoded; it may be null, which processEncodeMethodType turns into
     * ENCODE_METHODE_NONE.
     */
    private GS1Message gs1Msg;
    private int encodeMethodType;
    /**
     * One Byte per bit, most significant first, starting with the linkage bit at index 0;
     * updateVariableLengthSymbolBitField rewrites bits in place by index, so the order of appends
     * matters.
     */
    private ArrayList<Byte> values;
    /**
     * Bit count rounded up to whole 12-bit characters, set at the end of encodeMessage; it stays 0
     * when no method was chosen.
     */
    private int numDataChar;
    
    /**
     * The method must be chosen before encodeMessage runs, because the dispatch reads
     * encodeMethodType. The values list must also exist before that call, since every encoder
     * appends to it.
     */
    public RSSExpandedEncodeMethodMgr(GS1Message gs1Msg, boolean linkageFlag)
    {
        this.gs1Msg = gs1Msg;
        this.encodeMethodType = processEncodeMethodType();
        this.values = new ArrayList<Byte>();
        this.numDataChar = 0;
        
        encodeMessage(linkageFlag);
    }

    /**
     * A message counts as valid only when a method was chosen and the result needs 3 to 21
     * characters. For example, the 84 bits of a 0111 method give 7 characters and pass.
     */
    public boolean isValid()
    {
        if (this.encodeMethodType == ENCODE_METHODE_NONE)
            return false;
        
        if ((this.numDataChar < 3) || (this.numDataChar > 21))
            return false;
        
        return true;
    }
    
    /**
     * Each character is built by shifting left once per bit and adding 1 for a nonzero bit. This
     * reads bits i*12 to i*12+11, so bits 0-11 equal to 000000000101 yield 5.
     */
    public int[] getDataCharacters()
    {
        int[] result = new int[this.numDataChar];
       
        for (int i = 0; i < this.numDataChar; ++i)
        {
            result[i] = 0;
            
            for (int j = 0; j < 12; ++j)
            {
                result[i] *= 2;
                
                Byte bitVal = this.values.get(i * 12 + j);
                if (bitVal.byteValue() != 0)
                {
                    result[i] += 1;
                }
            }
            
        } // for
        
        return result;
    }
    
    /**
     * The order of the checks decides the method when several match. For example, 01 "9..." with
     * 3103 "001750" satisfies both 0100 and 0111000, and 0100 wins because it is tested first. A
     * first AI other than 01 always means method 00, and 01 messages that fit no compressed layout
     * fall back to method 1.
     */
    private int processEncodeMethodType()
    {
        if ((this.gs1Msg == null) || (this.gs1Msg.getElementNum() == 0))
            return ENCODE_METHODE_NONE;
        
        GS1Element firstElem = this.gs1Msg.getElementAtIndex(0);
        
        if (!firstElem.getAIStr().equals("01"))
            return ENCODE_METHODE_00;
        
        if (isValidMethod0100())
            return ENCODE_METHODE_0100;
        else if (isValidMethod0101())
            return ENCODE_METHODE_0101;
        else
        {
            int tmp = 0;
            if ((tmp = getEncodeMethod0111Group()) != ENCODE_METHODE_NONE)
            {
                return tmp;
            }
        }
        
        if (isValidMethod01100())
            return ENCODE_METHODE_01100;
        else if (isValidMethod01101())
            return ENCODE_METHODE_01101;
        
        return ENCODE_METHODE_1;
    }
    
    /**
     * The linkage bit must come first, because updateVariableLengthSymbolBitField offsets and the
     * compaction's 36-bit minimum are counted from index 0. Each branch passes the prefix bits
     * that match its method id.
     */
    private void encodeMessage(boolean linkageFlag)
    {
        if (this.encodeMethodType == ENCODE_METHODE_NONE)
        {
            // The message is invalid, just return.
            return;
        }
        
        // Process linkage flag.
        this.values.add(new Byte((byte)(linkageFlag ? 1 : 0)));
        
        if (this.encodeMethodType == ENCODE_METHODE_1)
        {
            encodeMessageWithMethod1();
        }
        else if (this.encodeMethodType == ENCODE_METHODE_00)
        {
            encodeMessageWithMethod00();
        }
        else if (this.encodeMethodType == ENCODE_METHODE_0100)
        {
            encodeMessageWithMethod0100();
        }
        else if (this.encodeMethodType == ENCODE_METHODE_0101)
        {
            encodeMessageWithMethod0101();
        }
        else if (this.encodeMethodType == ENCODE_METHODE_01100)
        {
            encodeMessageWithMethod01100();
        }
        else if (this.encodeMethodType == ENCODE_METHODE_01101)
        {
            encodeMessageWithMethod01101();
        }
        else if (this.encodeMethodType == ENCODE_METHODE_0111000)
        {
            encodeMessageWithMethod0111Group("0111000");
        }
        else if (this.encodeMethodType == ENCODE_METHODE_0111001)
        {
            encodeMessageWithMethod0111Group("0111001");
        }
        else if (this.encodeMethodType == ENCODE_METHODE_0111010)
        {
            encodeMessageWithMethod0111Group("0111010");
        }
        else if (this.encodeMethodType == ENCODE_METHODE_0111011)
        {
            encodeMessageWithMethod0111Group("0111011");
        }
        else if (this.encodeMethodType == ENCODE_METHODE_0111100)
        {
            encodeMessageWithMethod0111Group("0111100");
        }
        else if (this.encodeMethodType == ENCODE_METHODE_0111101)
        {
            encodeMessageWithMethod0111Group("0111101");
        }
        else if (this.encodeMethodType == ENCODE_METHODE_0111110)
        {
            encodeMessageWithMethod0111Group("0111110");
        }
        else if (this.encodeMethodType == ENCODE_METHODE_0111111)
        {
            encodeMessageWithMethod0111Group("0111111");
        }
        
        // Ceiling division: 60 bits give 5 characters and 61 give 6.
        this.numDataChar = this.values.size() / 12;
        if ((this.values.size() % 12) != 0)
        {
            this.numDataChar += 1;
        }
    }
    
    /**
     * Layout: prefix "1", a 2-bit length field at index 2, the first digit of the 01 data in 4
     * bits, then 40 bits for the next 12 digits. This gives 48 bits, followed by the compacted
     * data of elements from index 1 onward.
     */
    private void encodeMessageWithMethod1()
    {
        encodeEncodationMethodField("1");
        // Placeholder for the two bits that updateVariableLengthSymbolBitField sets once the final
        // length is known.
        encodeWithNumber(0, 2);
        GS1Element firstElem = this.gs1Msg.getElementAtIndex(0);
        
        encodeAI01WithFirstCharacter(firstElem.getDataContent());
        // Compression for other AIs.
        if (this.gs1Msg.getElementNum() > 1)
        {
            ArrayList<Integer> dataSeq = gs1Msg.parseElementsToDataSeq(1);
            if (dataSeq == null)
                return;
            
            processGeneralPurposeDataCompaction(dataSeq);
        }
        
        // Index 2 is the first bit of the placeholder: the linkage bit sits at 0 and prefix "1" at
        // 1.
        updateVariableLengthSymbolBitField(2);
    }
    
    /**
     * All elements, including the first, go through general-purpose compaction after the prefix
     * "00" and the 2-bit placeholder.
     */
    private void encodeMessageWithMethod00()
    {
        encodeEncodationMethodField("00");
        encodeWithNumber(0, 2);
        // Compression for all AIs.
        if (this.gs1Msg.getElementNum() > 0)
        {
            ArrayList<Integer> dataSeq = gs1Msg.parseElementsToDataSeq(0);
            if (dataSeq == null)
                return;
            
            processGeneralPurposeDataCompaction(dataSeq);
        }
        
        // The linkage bit and the prefix "00" occupy indices 0 to 2, so the placeholder starts at
        // 3.
        updateVariableLengthSymbolBitField(3);
    }
    
    /**
     * Matches exactly two elements: 01 data starting with '9', then 3103 whose value parses as an
     * int no greater than 32767.
     */
    private boolean isValidMethod0100()
    {
        if (this.gs1Msg.getElementNum() != 2)
            return false;
        
        GS1Element firstElem = this.gs1Msg.getElementAtIndex(0);
        if (!firstElem.getAIStr().equals("01"))
            return false;
        
        if (firstElem.getDataContent().charAt(0) != '9')
            return false;
        
        GS1Element secondElem = this.gs1Msg.getElementAtIndex(1);
        if (!secondElem.getAIStr().equals("3103"))
            return false;
        
        try
        {
            int value = Integer.parseInt(secondElem.getDataContent());
            // 32767 is the largest value 15 bits can hold, the width encodeMessageWithMethod0100
            // uses.
            if (value > 32767)
            {
                return false;
            }
        }
        catch (Exception eg)
        {
            return false;
        }
        
        return true;
    }
    
    /**
     * Fixed 60-bit result: linkage 1, prefix 4, 40 bits for 01 digits 1-12 and 15 for the weight,
     * exactly 5 characters, so no padding or length field is needed.
     */
    private void encodeMessageWithMethod0100()
    {
        encodeEncodationMethodField("0100");
        
        GS1Element firstElem = this.gs1Msg.getElementAtIndex(0);
        encodeAI01WithoutFirstCharacter(firstElem.getDataContent());
        // Compression for weight.
        GS1Element secondElem = this.gs1Msg.getElementAtIndex(1);
        int val = 0; 
        
        try
        {
            val = Integer.parseInt(secondElem.getDataContent());
        }
        catch (Exception eg)
        {}
        // If parsing fails here, val stays 0. isValidMethod0100 has already rejected unparsable
        // data before this method is chosen.
        encodeWithNumber(val, 15);
    }

    /**
     * Accepts 3202 up to 9999 or 3203 up to 22767 as the second of exactly two elements. Any other
     * AI or unparsable data gives false.
     */
    private boolean isValidMethod0101()
    {
        if (this.gs1Msg.getElementNum() != 2)
            return false;
        
        GS1Element firstElem = this.gs1Msg.getElementAtIndex(0);
        if (!firstElem.getAIStr().equals("01"))
            return false;
        
        if (firstElem.getDataContent().charAt(0) != '9')
            return false;
        
        GS1Element secondElem = this.gs1Msg.getElementAtIndex(1);

        try
        {
            if (secondElem.getAIStr().equals("3202"))
            {
                int value = Integer.parseInt(secondElem.getDataContent());
                if (value > 9999)
                    return false;
                
                return true;
            }
            else if (secondElem.getAIStr().equals("3203"))
            {
                int value = Integer.parseInt(secondElem.getDataContent());
                // The 22767 limit leaves room for the 10000 offset added when encoding: 22767 +
                // 10000 = 32767, the 15-bit maximum.
                if (value > 22767)
                    return false;
                
                return true;
            }
            else
            {
                return false;
            }
        }
        catch (Exception eg)
        {
            return false;
        }
    }

    private void encodeMessageWithMethod0101()
    {
        encodeEncodationMethodField("0101");
        
        GS1Element firstElem = this.gs1Msg.getElementAtIndex(0);
        encodeAI01WithoutFirstCharacter(firstElem.getDataContent());
        // Compression for weight.
        GS1Element secondElem = this.gs1Msg.getElementAtIndex(1);
        int val = 0; 
        
        try
        {
            val = Integer.parseInt(secondElem.getDataContent());
            if (secondElem.getAIStr().equals("3203"))
            {
                // The offset keeps the two AIs apart in one field: 3202 values stay in 0-9999,
                // while 3203 "001250" becomes 11250.
                val += 10000;
            }
        }
        catch (Exception eg)
        {}
        encodeWithNumber(val, 15);
    }

    /**
     * Needs at least two elements, 01 data starting with '9', and a second AI 3920 to 3923; any
     * elements after that are carried by the compaction.
     */
    private boolean isValidMethod01100()
    {
        if (this.gs1Msg.getElementNum() < 2)
            return false;
        
        GS1Element firstElem = this.gs1Msg.getElementAtIndex(0);
        if (!firstElem.getAIStr().equals("01"))
            return false;
        
        if (firstElem.getDataContent().charAt(0) != '9')
            return false;
        
        GS1Element secondElem = this.gs1Msg.getElementAtIndex(1);
        if (!secondElem.getAIStr().equals("3920") &&
            !secondElem.getAIStr().equals("3921") &&
            !secondElem.getAIStr().equals("3922") &&
            !secondElem.getAIStr().equals("3923"))
        {
            return false;
        }
        
        return true;
    }

    /**
     * The 2-bit placeholder follows the prefix here, at index 6. The AI's last digit then takes 2
     * bits, and the price digits go through compaction.
     */
    private void encodeMessageWithMethod01100()
    {
        encodeEncodationMethodField("01100");
        encodeWithNumber(0, 2);
        
        GS1Element firstElem = this.gs1Msg.getElementAtIndex(0);
        encodeAI01WithoutFirstCharacter(firstElem.getDataContent());
        // Compression for price.
        GS1Element secondElem = this.gs1Msg.getElementAtIndex(1);
        
        // The last digit of the AI, 0 to 3 after the validity check, so 3922 gives 2, written as
        // 10.
        int val = secondElem.getAIStr().charAt(3) - '0';
        encodeWithNumber(val % 4, 2);
        
        ArrayList<Integer> dataSeq = new ArrayList<Integer>();
        String tmpData = secondElem.getDataContent();
        
        for (int i = 0; i < tmpData.length(); ++i)
        {
            // Characters are stored as their char codes, the form the compaction expects, so '5'
            // is stored as 53.
            dataSeq.add(new Integer(tmpData.charAt(i)));
        }
        
        if (this.gs1Msg.getElementNum() > 2)
        {
            ArrayList<Integer> tmp = this.gs1Msg.parseElementsToDataSeq(2);
            if (tmp != null)
            {
                // The variable-length second element ends with FNC1.
                dataSeq.add(new Integer(GS1Message.CODEWORD_FNC1));
                for (int j = 0; j < tmp.size(); ++j)
                    dataSeq.add(tmp.get(j));
            }
        }
        
        // A message with only two elements sends just the price digits, with no trailing FNC1.
        processGeneralPurposeDataCompaction(dataSeq);
        // The linkage bit plus the five prefix bits fill indices 0 to 5.
        updateVariableLengthSymbolBitField(6);
    }
    
    /**
     * Same shape as isValidMethod01100, but for AIs 3930 to 3933.
     */
    private boolean isValidMethod01101()
    {
        if (this.gs1Msg.getElementNum() < 2)
            return false;
        
        GS1Element firstElem = this.gs1Msg.getElementAtIndex(0);
        if (!firstElem.getAIStr().equals("01"))
            return false;
        
        if (firstElem.getDataContent().charAt(0) != '9')
            return false;
        
        GS1Element secondElem = this.gs1Msg.getElementAtIndex(1);
        if (!secondElem.getAIStr().equals("3930") &&
            !secondElem.getAIStr().equals("3931") &&
            !secondElem.getAIStr().equals("3932") &&
            !secondElem.getAIStr().equals("3933"))
        {
            return false;
        }
        
        return true;
    }

    private void encodeMessageWithMethod01101()
    {
        encodeEncodationMethodField("01101");
        encodeWithNumber(0, 2);
        
        GS1Element firstElem = this.gs1Msg.getElementAtIndex(0);
        encodeAI01WithoutFirstCharacter(firstElem.getDataContent());
        // Compression for amount.
        GS1Element secondElem = this.gs1Msg.getElementAtIndex(1);
        
        int val = secondElem.getAIStr().charAt(3) - '0';
        encodeWithNumber(val % 4, 2);
        
        String tmpData = secondElem.getDataContent();
        // The first three data characters form a number no greater than 999, so it fits the 10-bit
        // field. For example, "978..." gives 978.
        int currencyCode = (tmpData.charAt(0) - '0') * 100 +
                            (tmpData.charAt(1) - '0') * 10 +
                            (tmpData.charAt(2) - '0');
        encodeWithNumber(currencyCode, 10);
        
        ArrayList<Integer> dataSeq = new ArrayList<Integer>();
        
        // The compaction starts after the three characters already packed into the currency field.
        for (int i = 3; i < tmpData.length(); ++i)
        {
            dataSeq.add(new Integer(tmpData.charAt(i)));
        }
        
        if (this.gs1Msg.getElementNum() > 2)
        {
            ArrayList<Integer> tmp = this.gs1Msg.parseElementsToDataSeq(2);
            if (tmp != null)
            {
                // The variable-length second element ends with FNC1.
                dataSeq.add(new Integer(GS1Message.CODEWORD_FNC1));
                for (int j = 0; j < tmp.size(); ++j)
                    dataSeq.add(tmp.get(j));
            }
        }
        
        processGeneralPurposeDataCompaction(dataSeq);
        updateVariableLengthSymbolBitField(6);
    }
    
    /**
     * Accepts two or three elements whose first is 01 data starting with '9' and whose second is
     * 310x or 320x with a leading '0'. With three elements, the third AI (11, 13, 15 or 17) picks
     * one of four methods per weight family; any other third AI gives NONE.
     */
    private int getEncodeMethod0111Group()
    {
        if (this.gs1Msg.getElementNum() < 2)
            return ENCODE_METHODE_NONE;
        if (this.gs1Msg.getElementNum() > 3)
            return ENCODE_METHODE_NONE;
        
        GS1Element firstElem = this.gs1Msg.getElementAtIndex(0);
        if (!firstElem.getAIStr().equals("01"))
            return ENCODE_METHODE_NONE;
        
        if (firstElem.getDataContent().charAt(0) != '9')
            return ENCODE_METHODE_NONE;
        
        GS1Element secondElem = this.gs1Msg.getElementAtIndex(1);
        // The 20-bit weight field holds five weight digits, so the sixth (leading) one must be 0.
        if (!secondElem.getDataContent().startsWith("0"))
            return ENCODE_METHODE_NONE;
        
        if (secondElem.getAIStr().equals("3100") ||
            secondElem.getAIStr().equals("3101") ||
            secondElem.getAIStr().equals("3102") ||
            secondElem.getAIStr().equals("3103") ||
            secondElem.getAIStr().equals("3104") ||
            secondElem.getAIStr().equals("3105") ||
            secondElem.getAIStr().equals("3106") ||
            secondElem.getAIStr().equals("3107") ||
            secondElem.getAIStr().equals("3108") ||
            secondElem.getAIStr().equals("3109"))
        {
            // With two elements, 0111000 is chosen, the same id as the AI 11 case. The encoder
            // tells them apart by element count and writes the no-date value.
            if (this.gs1Msg.getElementNum() != 3)
            {
                return ENCODE_METHODE_0111000;
            }
            else
            {
                GS1Element thirdElem = this.gs1Msg.getElementAtIndex(2);
                
                if (thirdElem.getAIStr().equals("11"))
                    return ENCODE_METHODE_0111000;
                
                if (thirdElem.getAIStr().equals("13"))
                    return ENCODE_METHODE_0111010;
                
                if (thirdElem.getAIStr().equals("15"))
                    return ENCODE_METHODE_0111100;
                
                if (thirdElem.getAIStr().equals("17"))
                    return ENCODE_METHODE_0111110;
            }
        }
        else if (secondElem.getAIStr().equals("3200") ||
                 secondElem.getAIStr().equals("3201") ||
                 secondElem.getAIStr().equals("3202") ||
                 secondElem.getAIStr().equals("3203") ||
                 secondElem.getAIStr().equals("3204") ||
                 secondElem.getAIStr().equals("3205") ||
                 secondElem.getAIStr().equals("3206") ||
                 secondElem.getAIStr().equals("3207") ||
                 secondElem.getAIStr().equals("3208") ||
                 secondElem.getAIStr().equals("3209"))
        {
            if (this.gs1Msg.getElementNum() != 3)
            {
                return ENCODE_METHODE_0111001;
            }
            else
            {
                GS1Element thirdElem = this.gs1Msg.getElementAtIndex(2);
                
                if (thirdElem.getAIStr().equals("11"))
                    return ENCODE_METHODE_0111001;
                
                if (thirdElem.getAIStr().equals("13"))
                    return ENCODE_METHODE_0111011;
                
                if (thirdElem.getAIStr().equals("15"))
                    return ENCODE_METHODE_0111101;
                
                if (thirdElem.getAIStr().equals("17"))
                    return ENCODE_METHODE_0111111;
            }
        }
        
        return ENCODE_METHODE_NONE;
    }
    
    /**
     * Fixed 84-bit result, exactly 7 characters: linkage 1, prefix 7, 01 digits 40, weight 20 and
     * date 16. The date's AI is not written; it is implied by the prefix chosen in
     * getEncodeMethod0111Group.
     */
    private void encodeMessageWithMethod0111Group(String strMethod)
    {
        encodeEncodationMethodField(strMethod);
        
        GS1Element firstElem = this.gs1Msg.getElementAtIndex(0);
        encodeAI01WithoutFirstCharacter(firstElem.getDataContent());
        // Compression for weight.
        GS1Element secondElem = this.gs1Msg.getElementAtIndex(1);
        int val = 0; 
        
        try
        {
            int tmp = secondElem.getAIStr().charAt(3) - '0';
            // The AI's last digit becomes the hundred-thousands place and the data keeps its low
            // five digits. For example, 3103 "001750" gives 300000 + 1750 = 301750, and the
            // largest case, 999999, still fits 20 bits.
            val += tmp * 100000;
            
            val += Integer.parseInt(secondElem.getDataContent()) % 100000;
        }
        catch (Exception eg)
        {}
        
        encodeWithNumber(val, 20);
        
        // Value used when no date element is present.
        int dateVal = 38400;
        
        if (this.gs1Msg.getElementNum() == 3)
        {
            String dateStr = this.gs1Msg.getElementAtIndex(2).getDataContent();
            
            int yy = (dateStr.charAt(0) - '0') * 10 + (dateStr.charAt(1) - '0');
            int mm = (dateStr.charAt(2) - '0') * 10 + (dateStr.charAt(3) - '0');
            int dd = (dateStr.charAt(4) - '0') * 10 + (dateStr.charAt(5) - '0');
            
            // For example, "230415" gives 23*384 + 3*32 + 15 = 8943. The largest digits, 99/12/31,
            // give 38399, so 38400 lies just above every date value and fits in 16 bits.
            dateVal = (yy * 384) + ((mm - 1) * 32) + dd;
        }
        
        encodeWithNumber(dateVal, 16);
    }
    
    // Encode the encodation method field with input string bitStr.
    private void encodeEncodationMethodField(String bitStr)
    {
        byte val;
        
        for (int i = 0; i < bitStr.length(); ++i)
        {
            // Any character other than '0' is written as a 1 bit.
            val = (bitStr.charAt(i) == '0' ? (byte)0 : (byte)1);
            this.values.add(new Byte(val));
        }
    }
    
    // Encode the non-negative value val with the number of bits bitNum.
    private void encodeWithNumber(int val, int bitNum)
    {
        // Bits are taken least significant first and stored from the right, so encodeWithNumber(5,
        // 4) appends 0101; bits above bitNum are dropped.
        byte[] tmp = new byte[bitNum];
        
        for (int i = 0; i < bitNum; ++i)
        {
            tmp[bitNum - 1 - i] = (byte)(val % 2);
            val /= 2;
        }
        
        for (int i = 0; i < bitNum; ++i)
            this.values.add(new Byte(tmp[i]));
    }
    
    /**
     * The first digit takes 4 bits, then 40 bits cover digits 1 to 12, for 44 bits in all.
     */
    private void encodeAI01WithFirstCharacter(String strAI01)
    {
        encodeWithNumber(strAI01.charAt(0) - '0', 4);
        encodeAI01WithoutFirstCharacter(strAI01);
    }
    
    private void encodeAI01WithoutFirstCharacter(String strAI01)
    {
        // Encode 3 digit data unit.
        int value = 0;
        
        // Groups start at indices 1, 4, 7 and 10, so the data needs at least 13 characters and any
        // character at index 13 is not read. For example, "98712345678904" yields 871, 234, 567
        // and 890, each under 1000 and so within 10 bits.
        for (int idx = 1; idx < 12; idx += 3)
        {
            value = (strAI01.charAt(idx) - '0') * 100 +
                         (strAI01.charAt(idx + 1) - '0') * 10 +
                         (strAI01.charAt(idx + 2) - '0');
            encodeWithNumber(value, 10);
        } // for
    }
    
    /**
     * offset is the index of the 2-bit placeholder. The first bit becomes 1 when the character
     * count is even and the second when it exceeds 13. This must run after compaction has padded
     * to a whole number of characters, because size/12 drops a partial one. For example, 48 bits
     * give 4 characters, so only the first bit is set.
     */
    private void updateVariableLengthSymbolBitField(int offset)
    {
        int dataNum = this.values.size() / 12;
        if ((dataNum % 2) == 0)
        {
            this.values.remove(offset);
            this.values.add(offset, new Byte((byte)1));
        }
        
        if (dataNum > 13)
        {
            this.values.remove(offset + 1);
            this.values.add(offset + 1, new Byte((byte)1));
        }
    }
    
    /**
     * Encodes char codes, with GS1Message.CODEWORD_FNC1 as a separator, using three modes. The
     * index advances only when a character is written. A latch changes mode without consuming
     * anything, so the same character is looked at again in the new mode. When done, the bits are
     * padded to the next multiple of 12 using patterns the current mode can hold.
     */
    void processGeneralPurposeDataCompaction(ArrayList<Integer> dataSeq)
    {   
        // The current selector values for encodation.
        int currEncodeMode = NUMERIC_ENCODATION;
        
        // idx indicates the index of the current data char in dataSeq.
        int idx = 0;
        while (idx < dataSeq.size())
        {   
            if (currEncodeMode == NUMERIC_ENCODATION)
            {
                if (idx < dataSeq.size() - 1)
                {
                    // Check the next as well as the currently processing two
                    // characters whether they are both numeric characters.
                    int currCharVal = dataSeq.get(idx);
                    int nextCharVal = dataSeq.get(idx + 1);

                    // Because && binds tighter than ||, this is true when either character of the
                    // pair is neither a digit nor FNC1. In that case the 4-bit latch 0000 moves to
                    // alphanumeric mode, and idx stays put.
                    if (!isNumericCharacter(currCharVal) && currCharVal != GS1Message.CODEWORD_FNC1 || 
                        !isNumericCharacter(nextCharVal) && nextCharVal != GS1Message.CODEWORD_FNC1)
                    {
                        currEncodeMode = ALPHANUMERIC_ENCODATION;
                        encodeWithNumber(0, 4);
                    }
                    else
                    {
                        // Both are numeric characters, or one is FNC1, which counts as 10.
                        int currDigit = currCharVal == GS1Message.CODEWORD_FNC1 ? 10 : currCharVal - '0';
                        int nextDigit = nextCharVal == GS1Message.CODEWORD_FNC1 ? 10 : nextCharVal - '0';
                        int val = 11 * currDigit + nextDigit + 8;
                        // The digit pair becomes 11*first + second + 8, so 12 gives 21 and FNC1
                        // then 9 gives 127, both within 7 bits.
                        encodeWithNumber(val, 7);
                        
                        idx += 2;
                        continue;
                    }
                }
                else
                {
                    // Check the final character.
                    int currCharVal = dataSeq.get(idx);
                    if (!isNumericCharacter(currCharVal))
                    {
                        currEncodeMode = ALPHANUMERIC_ENCODATION;
                        encodeWithNumber(0, 4);
                    }
                    else
                    {
                        // A single final digit ends the compaction: as digit + 1 in 4 bits when 4
                        // to 6 bits are left before the character end (or the three-character
                        // minimum), else paired with FNC1 (10) in 7 bits.
                        int size = this.values.size();
                        int left = (size < 36) ? 36 - size : (12 - size % 12) % 12;
                        if (left >= 4 && left <= 6)
                            encodeWithNumber(currCharVal - '0' + 1, 4);
                        else
                            encodeWithNumber(11 * (currCharVal - '0') + 10 + 8, 7);
                        break;
                    }
                }
            } // if
            else if (currEncodeMode == ALPHANUMERIC_ENCODATION)
            {
                int currCharVal = dataSeq.get(idx);
                if (currCharVal == GS1Message.CODEWORD_FNC1)
                {
                    // FNC1 is 01111 and returns to numeric mode.
                    currEncodeMode = NUMERIC_ENCODATION;
                    encodeWithNumber(15, 5);
                    ++idx;
                }
                else if (isAlphanumericCharacter(currCharVal))
                {
                    // Check special case switch to numeric encodation mode.
                    if ((idx + 5 < dataSeq.size()) && 
                         isNumericSequence(dataSeq, idx, 6))
                    {
                        // A run of at least six digits, or a tail of exactly four or five digits,
                        // is cheaper in numeric mode. The 3-bit latch 000 switches there without
                        // consuming the character.
                        currEncodeMode = NUMERIC_ENCODATION;
                        encodeWithNumber(0, 3);
                    }
                    else if (((idx + 3) == dataSeq.size() - 1) &&
                            isNumericSequence(dataSeq, idx, 4))
                    {
                        currEncodeMode = NUMERIC_ENCODATION;
                        encodeWithNumber(0, 3);
                    }
                    else if (((idx + 4) == dataSeq.size() - 1) &&
                              isNumericSequence(dataSeq, idx, 5))
                    {
                        currEncodeMode = NUMERIC_ENCODATION;
                        encodeWithNumber(0, 3);
                    }
                    else 
                    {
                        encodeCharInAlphanumericMode(currCharVal);
                        ++idx;
                    }
                }
                else
                {
                    // A character outside the alphanumeric set latches to ISO/IEC 646 mode with
                    // 00100; the same character is then written by encodeCharInISOIEC646Mode.
                    currEncodeMode = ISOIEC646_ENCODATION;
                    encodeWithNumber(4, 5);
                }
            }
            else if (currEncodeMode == ISOIEC646_ENCODATION)
            {
                // With ten or more characters left, this mode leaves only when the next ten are
                // all alphanumeric: to numeric if the first four are digits, else to alphanumeric.
                int currCharVal = dataSeq.get(idx);
                
                if (currCharVal == GS1Message.CODEWORD_FNC1)
                {
                    // FNC1 is 01111 here too and returns to numeric mode.
                    currEncodeMode = NUMERIC_ENCODATION;
                    encodeWithNumber(15, 5);
                    ++idx;
                }
                else if (idx + 9 < dataSeq.size())
                {
                    if (isNumericSequence(dataSeq, idx, 4) && 
                            isAlphanumericSequence(dataSeq, idx, 10))
                    {
                        currEncodeMode = NUMERIC_ENCODATION;
                        encodeWithNumber(0, 3);
                    }
                    else if (isAlphanumericSequence(dataSeq, idx, 10))
                    {
                        currEncodeMode = ALPHANUMERIC_ENCODATION;
                        encodeWithNumber(4, 5);
                    }
                    else 
                    {
                        encodeCharInISOIEC646Mode(currCharVal);
                        ++idx;
                    }
                }
                else
                {
                    // Near the end, the mode is left only if every remaining character is
                    // alphanumeric. It goes to numeric when at least four remain and the first
                    // four are digits, or to alphanumeric when at least five remain.
                    int remained = dataSeq.size() - idx;
                    if (isAlphanumericSequence(dataSeq, idx, remained))
                    {
                        if (((idx + 3) < dataSeq.size()) && 
                                isNumericSequence(dataSeq, idx, 4))
                        {
                            currEncodeMode = NUMERIC_ENCODATION;
                            encodeWithNumber(0, 3);
                        }
                        else if (((idx + 4) < dataSeq.size()) &&
                                isAlphanumericSequence(dataSeq, idx, remained))
                        {
                            currEncodeMode = ALPHANUMERIC_ENCODATION;
                            encodeWithNumber(4, 5);
                        }
                        else 
                        {
                            encodeCharInISOIEC646Mode(currCharVal);
                            ++idx;
                        }
                    }
                    else
                    {
                        encodeCharInISOIEC646Mode(currCharVal);
                        ++idx;
                    }
                }
            }
            else
            {
                break;
            }
        } // while

        // In the end, add the zero padding bits if possible.
        int encodeBitNum = this.values.size();
        // symbolNum is the bit count rounded up to whole 12-bit characters; for example, 45 bits
        // give 4, so 3 pad bits are needed.
        int symbolNum = encodeBitNum / 12;
        if ((encodeBitNum % 12) != 0)
        {
            symbolNum += 1;
        }

        int padBitNum = symbolNum * 12 - encodeBitNum;
        if (padBitNum > 0)
        {
            // In numeric mode, the first four pad bits are 0000, the latch to alphanumeric. If
            // fewer than four are needed, only zeros are written, and padBitNum goes negative, so
            // no further padding follows.
            if (currEncodeMode == NUMERIC_ENCODATION)
            {
                if (padBitNum < 4)
                {
                    encodeWithNumber(0, padBitNum);
                    padBitNum = 0;
                }
                else
                {
                    encodeWithNumber(0, 4);
                }
                padBitNum -= 4;
            }

            if (padBitNum > 0)
            {
                // The rest is filled with 00100 repeated. The remainder cases write 0, 00, 001 or
                // 0010, the first 1 to 4 bits of that same pattern. For example, 8 pad bits in
                // numeric mode give 0000 then 0010.
                int cnt = padBitNum / 5;
                int remained = padBitNum % 5;
                
                for (int i = 0; i < cnt; ++i)
                {
                    encodeWithNumber(4, 5);
                }
                
                switch (remained)
                {
                    case 1:
                        encodeWithNumber(0, 1);
                        break;
                    case 2:
                        encodeWithNumber(0, 2);
                        break;
                    case 3:
                        encodeWithNumber(1, 3);
                        break;
                    case 4:
                        encodeWithNumber(2, 4);
                        break;
                } // switch
            } // if
        } // if
    }
    
    /**
     * True only for codes 48 to 57, the digits '0' to '9'. FNC1 is not counted, so callers test it
     * separately.
     */
    boolean isNumericCharacter(int charVal)
    {
        if (charVal < 48 || charVal > 57)
            return false;
        
        return true;
    }
    
    /**
     * The caller must make sure offset + length is within dataSeq; every call site checks the size
     * first. A length of 0 gives true.
     */
    boolean isNumericSequence(ArrayList<Integer> dataSeq, int offset, int length)
    {
        for (int i = 0; i < length; ++i)
        {
            int val =  dataSeq.get(offset + i);

            if (!isNumericCharacter(val))
            {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * The accepted set is exactly what encodeCharInAlphanumericMode can write: digits, uppercase
     * letters 65 to 90, and codes 42 and 44 to 47.
     */
    boolean isAlphanumericCharacter(int charVal)
    {
        if (!((charVal >= 48 && charVal <= 57)  ||
              (charVal >= 65 && charVal <= 90)  ||
              (charVal == 42) ||
              (charVal == 44) ||
              (charVal == 45) ||
              (charVal == 46) ||
              (charVal == 47)))
        {
            return false;
        }
        
        return true;
    }
    
    /**
     * Returns true when all length characters from offset are alphanumeric; like
     * isNumericSequence, it reads past the end only if the caller allows it.
     */
    boolean isAlphanumericSequence(ArrayList<Integer> dataSeq, int offset, int length)
    {
        for (int i = 0; i < length; ++i)
        {
            int val =  dataSeq.get(offset + i);

            if (!isAlphanumericCharacter(val))
            {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Digits give 5-bit values 5 to 14, which start with 0, like the 5-bit FNC1 (15) and latch (4)
     * patterns. Letters and the five listed codes give 6-bit values 32 to 62, which start with 1.
     * A code outside these branches appends no bits.
     */
    void encodeCharInAlphanumericMode(int currCharVal)
    {
        if (currCharVal >= 48 && currCharVal <= 57)
        {
            // '0' (48) becomes 5 and '9' (57) becomes 14.
            encodeWithNumber(currCharVal - 43, 5);
        }
        else if (currCharVal >= 65 && currCharVal <= 90)
        {
            // 'A' (65) becomes 32 and 'Z' (90) becomes 57, just below the punctuation values 58 to
            // 62.
            encodeWithNumber(currCharVal - 33, 6);
        }
        else if  (currCharVal == 42)
        {
            encodeWithNumber(58, 6);
        }
        else if (currCharVal == 44)
        {
            encodeWithNumber(59, 6);
        }
        else if (currCharVal == 45)
        {
            encodeWithNumber(60, 6);
        }
        else if (currCharVal == 46)
        {
            encodeWithNumber(61, 6);
        }
        else if (currCharVal == 47)
        {
            encodeWithNumber(62, 6);
        }
        return;
    }
    
    /**
     * Digits share the 5-bit values of alphanumeric mode, letters take 7 bits and the listed
     * punctuation codes take 8 bits from 232 to 252. Codes matching no branch append nothing.
     */
    void encodeCharInISOIEC646Mode(int currCharVal)
    {
        if ((currCharVal >= 48) && (currCharVal <= 57))
        {
            encodeWithNumber(currCharVal - 43, 5);
        }
        else if ((currCharVal >= 65) && (currCharVal <= 90))
        {
            // 'A' (65) becomes 64 and 'Z' becomes 89, followed by lowercase 'a' (97) at 90 through
            // 'z' at 115.
            encodeWithNumber(currCharVal - 1, 7);
        }
        else if ((currCharVal >= 97) && (currCharVal <= 122))
        {
            encodeWithNumber(currCharVal - 7, 7);
        }
        else if (currCharVal == 33)
        {
            encodeWithNumber(232, 8);
        }
        else if (currCharVal == 34)
        {
            encodeWithNumber(233, 8);
        }
        else if ((currCharVal >= 37) && (currCharVal <= 47))
        {
            // Codes 37 to 47 map in order to 234 to 244, between 233 and the 245 used for code 58.
            encodeWithNumber(currCharVal + 197, 8);
        }
        else if (currCharVal == 58)
        {
            encodeWithNumber(245, 8);
        }
        else if (currCharVal == 59)
        {
            encodeWithNumber(246, 8);
        }
        else if (currCharVal == 60)
        {
            encodeWithNumber(247, 8);
        }
        else if (currCharVal == 61)
        {
            encodeWithNumber(248, 8);
        }
        else if (currCharVal == 62)
        {
            encodeWithNumber(249, 8);
        }
        else if (currCharVal == 63)
        {
            encodeWithNumber(250, 8);
        }
        else if (currCharVal == 95)
        {
            encodeWithNumber(251, 8);
        }
        else if (currCharVal == 32)
        {
            encodeWithNumber(252, 8);
        }
    }
}
