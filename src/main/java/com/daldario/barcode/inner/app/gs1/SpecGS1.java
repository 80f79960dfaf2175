package com.daldario.barcode.inner.app.gs1;

/**
 * The specification of the GS1 Elements.
 * Specified AI requires length by itself.
 * 
 */
public class SpecGS1 {
    
    // format: AI, length. "0" means var. length
    // 'x' at the end matches any digit
    private static String[][] GS1_AI_LENGTH = {
        {"00","18"}, {"01","14"}, {"02","14"},
        {"10","0"},  {"11","6"},  {"12","6"},   
        {"13","6"},  {"15","6"},  {"17","6"},
        {"20","2"},  {"21","0"},  {"22","0"},
        {"240","0"},
        {"310x", "6"}, {"320x", "6"},
        {"392x", "0"}, {"393x", "0"}
    };
    
    /**
     * Check whether the string values are valid GS1 strings.
     * The first character should be "(";
     * 
     * @param srcValSeq the strings to be checked.
     * @return <code>true</code> if input string is a valid GS1 string.
     *         <code>false</code> if the input string is invalid GS1 Source.
     */
    public static boolean isValidGS1Message(int[] srcValSeq){
        // Only the first value is checked, so input that passes here can still be rejected by
        // parseStringToGS1Message.
        if(srcValSeq == null)
            return false;
        
        if(srcValSeq.length == 0)
            return false;
        
        // equals "("
        if(srcValSeq[0] != '(')
            return false;
        
        return true;
    }
    
    /**
     * To convert input string to GS1 object.
     * 
     * @param inputMessage the input string to be converted.
     * @return the converted GS1 Message object.
     */
    public static GS1Message parseStringToGS1Message(String inputMessage){
        if(inputMessage == null)
            return null;
        
        if(inputMessage.length() == 0)
            return null;
        
        // Each char becomes its UTF-16 code; a surrogate pair stays as two values.
        int[] srcValSeq = new int[inputMessage.length()];
        
        for(int idx = 0; idx < srcValSeq.length; idx++){
            srcValSeq[idx] = inputMessage.charAt(idx);
        }
        
        return parseStringToGS1Message(srcValSeq);
    }
    
    /**
     * To convert Value Seq to GS1 Message.
     * 
     * @param srcValSeq source value sequence which should be GS1 Message.
     * @return the GS1 Message object.
     */
    public static GS1Message parseStringToGS1Message(int[] srcValSeq){
        if(srcValSeq == null)
            return null;
        
        if(srcValSeq.length == 0)
            return null;
        
        // check for the first char
        if(srcValSeq[0] != '(')
            return null;
        
        GS1Message result = new GS1Message();

        String tmpAIStr = ""; // Temp AI Str
        String tmpDataContent = ""; // Temp data content
        boolean flagAI = false;
        
        for(int idx = 0; idx < srcValSeq.length; idx++){
            int currChar = srcValSeq[idx];
            
            // Every '(' starts a new AI, so data content can never contain '('.
            if(currChar == '('){ // AI Start
                // Example: "(01)(10)AB" yields one element, AI 10 with data "AB".
                if(!tmpAIStr.equals("") || !tmpDataContent.equals("")){
                    // only a complete element is added; an incomplete one is dropped
                    if (!tmpAIStr.equals("") && !tmpDataContent.equals("")){
                        if(!isValidAIElement(tmpAIStr, tmpDataContent))
                            return null; // invalid AI Element
                        
                        result.addElement(new GS1Element(tmpAIStr, tmpDataContent));
                    }
                    
                    tmpAIStr = "";
                    tmpDataContent = "";
                }
                
                flagAI = true;
                continue;
            }
            
            if(currChar == ')'){ // AI End    
                // A ')' is never stored, so data content can't contain it, and extra ')'
                // characters are ignored.
                flagAI = false; 
                continue;
            }
            
            if(flagAI){
                tmpAIStr += (char) currChar;
            } else{
                tmpDataContent += (char) currChar;
            }
        }
        
        // Input that ends inside an unclosed AI is rejected.
        if(flagAI)
            return null;
        
        // The last element is added only when both AI and data are non-empty, so "(01)" alone
        // gives an empty message rather than null.
        if (!tmpAIStr.equals("") && !tmpDataContent.equals("")){
            if(!isValidAIElement(tmpAIStr, tmpDataContent))
                return null; // invalid AI Element
            else
                result.addElement(new GS1Element(tmpAIStr, tmpDataContent));
        }
        
        return result;
    }
    
    /**
     * Check whether the input values are valid GS1 Element.
     * 
     * @param strAI AI String
     * @param strDataContent Data content
     * @return <code>true</code> if the two strings are valid GS1 Element.
     *         <code>false</code> if the two strings are <b>NOT</b> valid GS1 Element.
     */
    private static boolean isValidAIElement(String strAI, String strDataContent){
        if (strAI == null || strAI.length() == 0) {
            return false;
        }
        
        if (strDataContent == null) {
            return false;
        }
        
        try{
            // AIs with no rule, including non-digit ones like "AB", have no length check and
            // accept any content, e.g. "(99)anything".
            int ruleIdx = getRuleIndexByAI(strAI);
            
            if(ruleIdx == -1){
                return true;
            }
            
            // Check if the length of data content is valid
            int reqLen = Integer.parseInt(GS1_AI_LENGTH[ruleIdx][1]);
            
            // A table length of 0 means variable length; otherwise the length must match exactly,
            // e.g. AI 00 needs exactly 18 characters.
            if (reqLen != 0) {
                if (reqLen != strDataContent.length()) {
                    return false;
                }
            }
        } catch(Exception e){
            return false; // Invalid AI Element
        }
        
        return true;
    }
    
    /** 
     * Return the index based on the AI string.
     * 
     * @param strAI AI String
     * @return The index in the rule table
     */
    private static int getRuleIndexByAI(String strAI){
        if (strAI == null || strAI.length() == 0) {
            return -1;
        }
        
        for(int idx = 0; idx < GS1_AI_LENGTH.length; idx++){
            // Lengths must match first, so "0" never matches "00" and pattern "310x" is tested
            // only against 4-character AIs.
            if(strAI.length() != GS1_AI_LENGTH[idx][0].length()){
                continue;
            }
            
            if(GS1_AI_LENGTH[idx][0].equals(strAI)){
                return idx;
            }
            
            // 'x' is honoured only as the last character of a pattern.
            if(GS1_AI_LENGTH[idx][0].charAt(GS1_AI_LENGTH[idx][0].length() - 1) == 'x'){
                boolean isSame = true;
                
                for(int idxChar = 0; idxChar < GS1_AI_LENGTH[idx][0].length() - 1;
                    idxChar++){ 
                    if(strAI.charAt(idxChar) != GS1_AI_LENGTH[idx][0].charAt(idxChar)){
                        isSame = false;
                        break;
                    }
                }
                
                if (isSame) { // the last character must be [0-9]
                    // Example: "3103" matches "310x" and needs 6 characters; "310A" matches no
                    // rule, gets -1 and so passes with no length check.
                    if(strAI.charAt(strAI.length() - 1) >= '0' && strAI.charAt(strAI.length() - 1) <= '9')
                        return idx;
                }
            }
        }
        
        return -1;
    }
}
