/*
 * Keeps an ordered list of CtrlItem records, each holding a type, value and position, filled by
 * addCtrlItem and emptied by reset. Every lookup scans from the earliest item added and returns
 * the first match, or null when nothing matches.
 */
package com.daldario.barcode.inner.message;

import java.util.ArrayList;

public class CtrlFuncMgr {
	private ArrayList ctrlItems = new ArrayList();	
	
	public void reset() {
		ctrlItems.clear();
	}
	
	public void addCtrlItem(int type, int value, int pos) {
		CtrlItem item = new CtrlItem(type, value, pos);
		ctrlItems.add(item);
	}
	
	/**
	 * Matches on type alone, so when types repeat the earliest item is returned.
	 */
	public CtrlItem getCtrlItem(int codeVal) {
		for(int i = 0; i < ctrlItems.size(); i++) {
			CtrlItem item = (CtrlItem)ctrlItems.get(i);
    	    if (item.getType() == codeVal) {
    	    	return item;
    	     }    	    	
		}
		
		return null;
	}
	
    /**
     * Both type and pos must match, so ECI items at different positions are found separately.
     */
    public CtrlItem getECICtrlItem(int pos) {
    	for(int i = 0; i < ctrlItems.size(); i++) {
    	 CtrlItem item = (CtrlItem)ctrlItems.get(i); 
           // ECI control type
           if (item.getType() == UserInput.ENCODE_ECI_VALUE 
           		&& item.getPos() == pos) {
              return item;
           }
    	}
        return null;
     }
	
    /**
     * Any of the three FNC1 types qualifies; the first one added wins.
     */
    public CtrlItem getFNC1CtrlItem() {
    	for(int i = 0; i < ctrlItems.size(); i++) {
    	 CtrlItem item = (CtrlItem)ctrlItems.get(i);    		
    	 // any of the FNC1 control types
    	 if(   item.getType()  == UserInput.ENCODE_FNC1_2ND_VALUE
    	    || item.getType()  == UserInput.ENCODE_FNC1_1ST_VALUE
    	    || item.getType()  == UserInput.ENCODE_FNC1_VALUE) {
            return item;
         }
    	}
        return null;
    } 
    
    public CtrlItem getMacroCtrlItem() {
    	for(int i = 0; i < ctrlItems.size(); i++) {
        	CtrlItem item = (CtrlItem)ctrlItems.get(i);  
	        // macro control type
	        if (item.getType()  == UserInput.ENCODE_MACRO_VALUE) {
	           return item;
	        }
    	}
       return null;
    }
	    
    public CtrlItem getFileIdCtrlItem() {
    	for(int i = 0; i < ctrlItems.size(); i++) {
        	CtrlItem item = (CtrlItem)ctrlItems.get(i);  
	        // file id control type
	        if (item.getType()  == UserInput.ENCODE_FILE_ID_VALUE) {
	           return item;
	        }
    	}
       return null;
    }
}
