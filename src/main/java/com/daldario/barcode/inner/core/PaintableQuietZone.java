/*
 * Keeps the four quiet-zone margins, built with white passed to the base constructor, and scales
 * them by integer factors.
 */
package com.daldario.barcode.inner.core;

import java.awt.Color;

class PaintableQuietZone extends PaintableRect {
    public int leadingWidth;
    public int trailingWidth;
    public int topWidth;
    public int bottomWidth;

    public PaintableQuietZone() {
        super(Color.WHITE);
        leadingWidth = 0;
        trailingWidth = 0;
        topWidth = 0;
        bottomWidth = 0;
    }

    /**
     * For example, leading 10 with multiplierX 3 becomes 30.
     */
    public void expand(int multiplierX, int multiplierY) {
        leadingWidth *= multiplierX;
        trailingWidth *= multiplierX;
        topWidth *= multiplierY;
        bottomWidth *= multiplierY;
    }
}
