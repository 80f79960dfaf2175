/*
 * Holds encoding feature flags: tilde handling, FNC1 in first or second position, and a
 * supplementary length.
 */
package com.daldario.barcode.inner.message;

public class FeatureSupport {
	private boolean isTilde = false;
	private boolean fnc1In1stPos = false;
	private boolean fnc1In2ndPos = false;
	private int supplementaryLen = 0;
	
	public boolean isTilde() {
		return isTilde;
	}
	
	public void setTilde(boolean tilde) {
		this.isTilde = tilde;
	}
	
	public boolean isFNC1In1stPos() {
		return fnc1In1stPos;
	}
	
	public void setFNC1In1stPos(boolean fnc1In1stPos) {
		this.fnc1In1stPos = fnc1In1stPos;
	}
	
	public boolean isFNC1In2ndPos() {
		return fnc1In2ndPos;
	}
	
	public void setFNC1In2ndPos(boolean fnc1In2ndPos) {
		this.fnc1In2ndPos = fnc1In2ndPos;
	}
	
	/**
	 * True only for a length above zero; a zero or negative length counts as having no
	 * supplementary.
	 */
	public boolean isSupplementary() {
		if(supplementaryLen > 0) {
			return true;
		}
		
		return false;
	}
	
	public int getSupplementaryLen() {
		return supplementaryLen;
	}
	
	public void setSupplementaryLen(int supplementaryLen) {
		this.supplementaryLen = supplementaryLen;
	}
}
