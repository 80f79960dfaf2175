/*
 * Holds the text labels drawn next to a barcode and works out their pixel sizes, positions and
 * drawing style. updateDimension measures each label with the font metrics of a 1×1 scratch image.
 * It uses the minor font for textType 1 and the main font for any other value. updateLocation then
 * has each label place itself, which needs the width and height just measured, and gathers the
 * label origins into a boundary rectangle. paint sets each label's colour and font on the Graphics
 * and hands drawing to the label.
 */
package com.daldario.barcode.inner.core;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

class PaintableHRI extends PaintableRect {
    public PaintableText[] textStrs;
    public Font textFont;
    public Color textColor;

    public Font minorTextFont1;
    public Color minorTextColor1;

    /**
     * Set only by updateLocation, from label top-left corners rather than full text extents; it
     * stays null until a call finds two distinct x values and two distinct y values.
     */
    public Rectangle boundary;

    public PaintableHRI() {
        boundary = null;
        textStrs = null;
        textFont = new Font("Arial", Font.PLAIN, 12);
        textColor = Color.BLACK;

        minorTextFont1 = new Font("Arial", Font.PLAIN, 10);
        minorTextColor1 = Color.BLACK;
    }

    public boolean updateDimension() {
        int i;
        if (textStrs == null) {
            return false;
        }

        // The image exists only to obtain a Graphics2D whose font metrics give string widths and
        // line heights; its pixels are never used.
        BufferedImage renderImage = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2d = renderImage.createGraphics();

        for (i = 0; i < textStrs.length; i++) {
            if (textStrs[i].textType == 1) {
                g2d.setFont(this.minorTextFont1);
            } else {
                g2d.setFont(this.textFont);
            }

            textStrs[i].width = g2d.getFontMetrics().stringWidth(textStrs[i].textStr);
            textStrs[i].height = g2d.getFontMetrics().getHeight();
        }
        g2d.dispose();
        return true;
    }

    public void updateLocation() {
        // Out-of-range start values, so the first label's coordinates replace both the minimum and
        // the maximum.
        int xMin = 65535;
        int yMin = 65535;
        int xMax = -65535;
        int yMax = -65535;

        int i;

        if (textStrs == null) {
            return;
        }

        for (i = 0; i < textStrs.length; i++) {
            textStrs[i].updateLocation();
            if (textStrs[i].x < xMin) {
                xMin = textStrs[i].x;
            }
            if (textStrs[i].x > xMax) {
                xMax = textStrs[i].x;
            }

            if (textStrs[i].y < yMin) {
                yMin = textStrs[i].y;
            }
            if (textStrs[i].y > yMax) {
                yMax = textStrs[i].y;
            }
        }

        // Labels that share one row, such as two at y 90, give yMin equal to yMax, so the previous
        // boundary is kept.
        if (xMin < xMax && yMin < yMax) {
            boundary = new Rectangle(xMin, yMin, xMax - xMin, yMax - yMin);
        }
    }

    public void paint(Graphics g, int deltaX, int deltaY) {
        int i;
        if (textStrs == null) {
            return;
        }

        for (i = 0; i < textStrs.length; i++) {
            if (textStrs[i].textType == 1) {
                textStrs[i].color = this.minorTextColor1;

                // The font must be set on g before the label paints, since PaintableText.paint
                // reads the ascent from g's current font metrics.
                g.setFont(this.minorTextFont1);
            } else {
                textStrs[i].color = this.textColor;

                g.setFont(this.textFont);
            }
            textStrs[i].paint(g, deltaX, deltaY);
        }
    }
}
