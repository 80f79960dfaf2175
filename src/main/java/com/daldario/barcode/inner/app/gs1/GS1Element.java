package com.daldario.barcode.inner.app.gs1;

import java.util.ArrayList;

/**
 * Element of GS1 system.
 * Element := <AI, DataContent>
 *  
 */
public class GS1Element {
    
    private String aiStr; // Application identifier
    private String dataContent; // data content string
    
    /**
     * Constructor of GS1Element
     * 
     * @param aiStr Application Identifier
     * @param dataContent data content for this element
     */
    public GS1Element(String aiStr, String dataContent){
        this.aiStr = aiStr;
        this.dataContent = dataContent;
    }
    
    /**
     * @return the AI string
     */
    public String getAIStr(){
        return aiStr;
    }
    
    /**
     * @return the data of the content
     */
    public String getDataContent(){
        return dataContent;
    }
    
    /**
     * @return AI Value, or 0 if the AI string is not a number
     */
    public int getAIValue(){
        try {
            // Any parse failure, including null or non-digit text, returns 0, so that result can't
            // be told apart from an AI of "0" or "00".
            return Integer.valueOf(aiStr).intValue();
        } catch (Exception e) {
            return 0;
        }
    }
    
    /**
     * Get data Seq
     * 
     * @return Data Seq
     */
    public ArrayList getDataContentArray(){
        // Null and empty content both give null, not an empty list.
        if(dataContent == null)
            return null;
        
        if (dataContent.length() == 0)
            return null;
        
        ArrayList result = new ArrayList();
        for(int idx = 0; idx < dataContent.length(); idx++){
            // Each entry is the char code, e.g. '1' becomes 49.
            result.add(new Integer(dataContent.charAt(idx)));
        }
        
        return result;
    }
}
