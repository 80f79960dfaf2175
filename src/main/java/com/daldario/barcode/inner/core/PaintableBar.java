/*
 * Draws one bar as a filled rectangle in its color, tied to its abstract bar description.
 */
package com.daldario.barcode.inner.core;

import java.awt.Graphics;

class PaintableBar extends PaintableRect {

	public AbstractBar abstractBar = null;   // 要呼叫spec產生

	public PaintableBar() {

	}

	/**
	 * The rectangle's own x and y are offsets added to the caller's startX and startY.
	 */
	public void paint(Graphics g, int startX, int startY) {
		g.setColor(color);
        g.fillRect((startX + x), (startY + y), width, height);
	}

}
