package com.daldario.barcode.inner.core;

import java.awt.Color;

/**
 * A coloured rectangle in pixels; the base of every paintable part of a barcode. x and y are
 * relative to the owner that paints it.
 */
public class PaintableRect {
    public int x = 0;
    public int y = 0;
    public int width = 0;
    public int height = 0;
    public Color color = Color.BLACK;

    public PaintableRect() {
    }

    public PaintableRect(Color color) {
        this.color = color;
    }
}
