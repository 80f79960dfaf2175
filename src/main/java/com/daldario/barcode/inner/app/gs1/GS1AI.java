package com.daldario.barcode.inner.app.gs1;

/**
 * All AIs of GS1 System.
 * 
 */
public class GS1AI {
    
    private String strAI; // AI string    
    
    /**
     * Construct the GS1 AI Object.
     * 
     */
    public GS1AI(){
    	// Starts as an empty string, never null.
    	strAI = "";
    }
    
    /**
     * @return Get the AI string.
     */
    public String getGS1AI(){
    	return strAI;
    }
}
