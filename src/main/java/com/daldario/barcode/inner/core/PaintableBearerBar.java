/*
 * Holds the bearer bar's thickness for each side and is built with black; the owning barcode sets
 * these widths, scales them when autoresizing, and derives the frame's width and height from them.
 */
package com.daldario.barcode.inner.core;

import java.awt.Color;

class PaintableBearerBar extends PaintableRect {
	
	public int leftWidth = 0;
	public int rightWidth = 0;	
	public int topWidth = 0;
	public int bottomWidth = 0;
	
	public PaintableBearerBar() {
		super(Color.black);
	}
	
	/**
	 * Left and right scale by X, top and bottom by Y; a multiplier of 1 keeps a side unchanged.
	 */
	public void expand(int multiplierX, int multiplierY) {
		this.leftWidth *= multiplierX;
		this.rightWidth *= multiplierX;	
		this.topWidth *= multiplierY;
		this.bottomWidth *= multiplierY;
	}
	
	protected String ToString() {
		return "[Bearer Bar]: W=" + this.width + "; H=" + this.height 
			+ "; Color=" + this.color.toString() 
			+ "; L=" + this.leftWidth + "; R=" + this.rightWidth
			+ "; T=" + this.topWidth + "; B=" + this.bottomWidth;
	}

}
