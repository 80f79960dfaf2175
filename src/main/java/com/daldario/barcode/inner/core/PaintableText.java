/*
 * A text label tied to a range of bars from a parent bar array. updateLocation builds a reference
 * rectangle over those bars and places the label next to it according to position and alignment.
 * It relies on width and height already being set, as PaintableHRI.updateDimension does. paint
 * draws the string with the colour and font already prepared, moving down by the ascent because
 * drawString takes a baseline while y holds the top edge.
 */
package com.daldario.barcode.inner.core;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public class PaintableText extends PaintableRect {
    static public int TEXT_POSITION_TOPLEFT = 1;
    static public int TEXT_POSITION_TOPCENTER = 2;
    static public int TEXT_POSITION_TOPRIGHT = 3;

    static public int TEXT_POSITION_LEFT = 4;
    static public int TEXT_POSITION_INSIDE = 5;
    static public int TEXT_POSITION_RIGHT = 6;

    static public int TEXT_POSITION_BOTTOMLEFT = 7;
    static public int TEXT_POSITION_BOTTOMCENTER = 8;
    static public int TEXT_POSITION_BOTTOMRIGHT = 9;
    static public int TEXT_ALIGNMENT_CENTER = 16;
    static public int TEXT_ALIGNMENT_LEFT = 32;
    static public int TEXT_ALIGNMENT_RIGHT = 48;
    public PaintableBar[] parentSymbol;
    /**
     * In PaintableHRI, value 1 selects the minor font and colour and any other value the main
     * ones; the second constructor leaves it at the default 0.
     */
    public int textType;
    public String textStr;
    public int startBarId;
    public int stopBarId;
    public int position;
    public int alignment;
    /**
     * Pixel gap kept between the label and the bars, horizontally for side placements and
     * vertically for top and bottom ones.
     */
    public int distanceX;

    public int distanceY;

    public PaintableText() {
        super(Color.BLACK);
        this.parentSymbol = null;
        this.textType = 0;
        this.textStr = "";
        this.startBarId = -1;
        this.stopBarId = -1;

        this.position = TEXT_POSITION_BOTTOMCENTER;
        this.alignment = TEXT_ALIGNMENT_CENTER;
        this.distanceX = 5;
        this.distanceY = 5;
    }

    public PaintableText(PaintableBar[] parentBarcode) {
        super(Color.BLACK);
        this.parentSymbol = parentBarcode;
        this.textStr = "";
        this.startBarId = -1;
        this.stopBarId = -1;

        this.position = TEXT_POSITION_BOTTOMCENTER;
        this.alignment = TEXT_ALIGNMENT_CENTER;
        this.distanceX = 5;
        this.distanceY = 5;
    }

    public void updateLocation() {
        Rectangle refArea;
        int i;
        int maxBarHeight;
        if (this.parentSymbol == null) {
            return;
        }

        // If either id is -1 the label spans the whole array; the ids are overwritten, so later
        // calls keep that range.
        if ((this.startBarId == -1) || (this.stopBarId == -1)) {
            this.startBarId = 0;
            this.stopBarId = (this.parentSymbol.length - 1);
        }


        maxBarHeight = 0;
        // The tallest bar in the range sets where the text goes below the bars.
        for (i = this.startBarId; i <= this.stopBarId; i++) {
            maxBarHeight = Math.max(this.parentSymbol[i].height, maxBarHeight);
        }


        // The area runs from the start bar's left edge to the stop bar's right edge: a start x of
        // 10 and a stop x of 100 that is 2 px wide give width 92.
        refArea = new Rectangle(this.parentSymbol[this.startBarId].x, this.parentSymbol[this.startBarId].y, this.parentSymbol[this.stopBarId].x - this.parentSymbol[this.startBarId].x + this.parentSymbol[this.stopBarId].width, maxBarHeight);

        // Only centre alignment with the four placements below changes x and y; any other
        // combination leaves the label where it was. Centred below, a 40 px label over that 92 px
        // area gets x = 10 + (92 - 40) / 2 = 36.
        if (this.position == TEXT_POSITION_BOTTOMCENTER) {
            if (this.alignment == TEXT_ALIGNMENT_CENTER) {
                this.x = (refArea.x + (refArea.width - this.width) / 2);
                this.y = (refArea.y + refArea.height + this.distanceY);
            }
        } else if (this.position == TEXT_POSITION_BOTTOMLEFT) {
            if (this.alignment == TEXT_ALIGNMENT_CENTER) {
                this.x = (refArea.x - this.width - this.distanceX);
                this.y = (refArea.y + refArea.height + this.distanceY);
            }
        } else if (this.position == TEXT_POSITION_BOTTOMRIGHT) {
            if (this.alignment == TEXT_ALIGNMENT_CENTER) {
                this.x = (refArea.x + refArea.width + this.distanceX);
                this.y = (refArea.y + refArea.height + this.distanceY);
            }
        } else if (this.position == TEXT_POSITION_TOPCENTER) {
            if (this.alignment == TEXT_ALIGNMENT_CENTER) {
                this.x = (refArea.x + (refArea.width - this.width) / 2);
                this.y = (refArea.y - this.height - this.distanceY);
            }
        }
    }

    public void paint(Graphics g, int deltaX, int deltaY) {
        // y is the label's top edge, so the ascent of g's current font moves the baseline down to
        // match.
        int shift = g.getFontMetrics().getAscent();

        g.setColor(this.color);
        g.drawString(this.textStr, this.x + deltaX, this.y + deltaY + shift);

    }
}
