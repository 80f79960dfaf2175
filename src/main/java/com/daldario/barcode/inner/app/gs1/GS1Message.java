package com.daldario.barcode.inner.app.gs1;

import java.util.ArrayList;

/**
 * GS1 Message is combination of GS1 Elements.
 * 
 */
public class GS1Message {
    public static final int CODEWORD_FNC1 = -1;
    
    // Application identifiers whose data content has variable length
    private static int[] VARIABLE_LENGTH_AI = 
    {
        10,21,22,240,241,242,250,251,253,254,
        30,37,3900,3901,3902,3903,3904,3905,3906,3907,
        3908,3909,3910,3911,3912,3913,3914,3915,
        3916,3917,3918,3919,3920,3921,3922,3923,
        3924,3925,3926,3927,3928,3929,3930,3931,
        3932,3933,3934,3935,3936,3937,3938,3939,
        400,401,402,403,420,421,422,423,424,425,
        426,7001,7002,7003,7030,7031,7032,7033,7034,7035,
        7036,7037,7038,7039,8001,8002,8003,8004,8005,8006,
        8007,8008,8018,8020,8100,8101,8102,
        90, 91, 92, 93, 94, 95, 96, 97, 98, 99
    };
    
    private ArrayList gs1Elements; // all the elements of GS1 
    
    /**
     * Default constructor of GS1
     * 
     */
    public GS1Message(){
        gs1Elements = new ArrayList();
    }

    /**
     * Construct Object of GS1 with elements ArrayList
     * @param gs1Elements ArrayList of GS1 elements
     */
    public GS1Message(ArrayList gs1Elements){
        // Always builds its own list, so later changes to the caller's list are not seen; null
        // gives an empty message.
        this.gs1Elements = new ArrayList();
        if (gs1Elements == null) {
            return;
        }        

        for(int idx = 0; idx < gs1Elements.size(); idx++){
            // Each item is cast, so a non-GS1Element entry throws ClassCastException while
            // copying.
            GS1Element obj = (GS1Element) gs1Elements.get(idx);
            this.gs1Elements.add(obj);
        }
    }

    /**
     * Determine if it is a variable length AI.
     * 
     * @param nAI number to Check
     * @return <code>true</code> if it is variable length AI.
     */
    public static boolean isVariableAI(int nAI){
        // Exact numeric match only, so each AI from 3900 to 3939 has to be listed one by one.
        for(int idxAI = 0; idxAI < VARIABLE_LENGTH_AI.length; idxAI++){
            if (VARIABLE_LENGTH_AI[idxAI] == nAI)
                return true;
        }
        
        return false;
    }
    
    /**
     * Add a GS1 element.
     * 
     * @param anElem GS1 element to be added to GS1 Message
     * @return the number of elements after adding
     */
    public int addElement(GS1Element anElem){
        // No check for null or duplicate elements.
        gs1Elements.add(anElem);
        return gs1Elements.size();
    }
    
    /**
     * @return the number of GS1Element
     */
    public int getElementNum(){
        if (gs1Elements == null)
            return 0;
        
        return gs1Elements.size();
    }
    
    /**
     * Get the GS1 Element by index. The <code>null</code> value will be 
     * returned if the index exceeds the number of Elements.
     * 
     * @param idx index of the GS1 Element to get
     * @return GS1Element with the provided index. 
     */
    public GS1Element getElementAtIndex(int idx){
        // Only the upper bound is checked; a negative idx reaches get and throws
        // IndexOutOfBoundsException.
        if(gs1Elements.size() > idx)
            return (GS1Element)gs1Elements.get(idx);
        
        return null;
    }
    
    /**
     * Convert GS1 Elements to value sequence
     * 
     * @param startIdx Start index
     * @return Converted Value Seq
     */
    public ArrayList parseElementsToDataSeq(int startIdx){
        // An empty message gives null, not an empty list.
        if(getElementNum() == 0){
            return null;
        }
        
        // Example: 5 elements and startIdx 2 convert 3 elements. A startIdx past the end gives a
        // negative count and an empty list.
        int elemNum = gs1Elements.size() - startIdx;
        
        return parseElementsToDataSeq(startIdx, elemNum);
    }
    
    /**
     * Get the element as the segment and convert to another value sequence.
     * 
     * @param startIdx Start index
     * @param elemNum The number of element to be converted
     * @return The segment of converted value
     */
    public ArrayList parseElementsToDataSeq(int startIdx, int elemNum){
        ArrayList result = new ArrayList();
        
        // Indices are not checked; startIdx + elemNum past the size throws
        // IndexOutOfBoundsException.
        for(int idx = 0; idx < elemNum; idx++){
            GS1Element currElem = (GS1Element)gs1Elements.get(startIdx + idx);    
            String strAI = currElem.getAIStr();
            int nAI = 0;
            
            for(int idxAI = 0; idxAI < strAI.length(); idxAI++){
                // AI and data codes are appended as character values. Example: AI "10" with data
                // "AB" gives 49, 48, 65, 66.
                result.add(new Integer(strAI.charAt(idxAI)));
                nAI = nAI * 10 + strAI.charAt(idxAI) - '0';
            }
            
            String strData = currElem.getDataContent();
            
            // Data content must be non-null here.
            for(int idxData = 0; idxData < strData.length(); idxData++){
                result.add(new Integer(strData.charAt(idxData)));
            }
            
            // Variable-length data followed by another element ends with FNC1.
            if (startIdx + idx + 1 < gs1Elements.size() && isVariableAI(nAI))
                result.add(new Integer(CODEWORD_FNC1));
        }
        
        return result;
    }
}
