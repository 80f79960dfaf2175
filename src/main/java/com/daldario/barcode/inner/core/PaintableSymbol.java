/*
 * Lays out and paints the bars of a symbol. updateDimension first places the primary bars in a row
 * and the optional secondary bars after a gap. It then stacks the rows of the two-dimensional bar
 * grid, and sets the symbol's total width and height. updateBarDimension gives each bar its
 * colour, width, height and top-left corner from the pixel settings held here, so those setters
 * must run before updateDimension. paint then draws the bars at the positions already computed,
 * shifted by the given offsets.
 */
package com.daldario.barcode.inner.core;

import java.awt.Color;
import java.awt.Graphics;

class PaintableSymbol extends PaintableRect {
    public PaintableBar[] bars = null;
    public PaintableBar[] sBars = null;
    public PaintableBar[][] bars2D = null;
    private int moduleWidthInPixel = 1;
    private boolean isTwoWidth = false;
    private float wideNarrowRatio = 2;
    private int moduleHeightInPixel = 80;
    /**
     * Full height used for secondary bars; they are moved down so their bottoms line up with the
     * primary bars.
     */
    private int sModuleHeightInPixel = 64;
    private float trackFullRatio = 1;
    private float ascenderFullRatio = 1;
    private float descenderFullRatio = 1;

    private float intervalWidthRatio = 1;
    private int symbolIntervalInPixel = 1;
    private Color darkBarColor = Color.BLACK;
    private Color lightBarColor = Color.WHITE;

    public PaintableSymbol() {
    }

    public int getModuleWidthInPixel() {
        return this.moduleWidthInPixel;
    }

    public void setModuleWidthInPixel(int moduleWidthInPixel) {
        this.moduleWidthInPixel = moduleWidthInPixel;
    }

    public boolean isTwoWidth() {
        return this.isTwoWidth;
    }

    public void setTwoWidth(boolean isTwoWidth) {
        this.isTwoWidth = isTwoWidth;
    }

    public float getWideNarrowRatio() {
        return this.wideNarrowRatio;
    }

    public void setWideNarrowRatio(float wideNarrowRatio) {
        this.wideNarrowRatio = wideNarrowRatio;
    }

    public int getModuleHeightInPixel() {
        return this.moduleHeightInPixel;
    }

    public void setModuleHeightInPixel(int moduleHeightInPixel) {
        this.moduleHeightInPixel = moduleHeightInPixel;
    }

    public int getsModuleHeightInPixel() {
        return this.sModuleHeightInPixel;
    }

    public void setsModuleHeightInPixel(int sModuleHeightInPixel) {
        this.sModuleHeightInPixel = sModuleHeightInPixel;
    }

    public float getTrackFullRatio() {
        return this.trackFullRatio;
    }

    public void setTrackFullRatio(float trackFullRatio) {
        this.trackFullRatio = trackFullRatio;
    }

    public float getAscenderFullRatio() {
        return this.ascenderFullRatio;
    }

    public void setAscenderFullRatio(float ascenderFullRatio) {
        this.ascenderFullRatio = ascenderFullRatio;
    }

    public float getDescenderFullRatio() {
        return this.descenderFullRatio;
    }

    public void setDescenderFullRatio(float descenderFullRatio) {
        this.descenderFullRatio = descenderFullRatio;
    }

    public float getIntervalWidthRatio() {
        return this.intervalWidthRatio;
    }

    public void setIntervalWidthRatio(float intervalWidthRatio) {
        this.intervalWidthRatio = intervalWidthRatio;
    }

    /**
     * The gap is the ratio times the module width, truncated, and never below 1 pixel: ratio 1.5
     * with 3 px gives 4, and ratio 0.2 with 2 px gives 1.
     */
    public int getIntervalWidthInPixel(int moduleWidthInPixel) {
        float intervalWidth = this.intervalWidthRatio * moduleWidthInPixel;

        return intervalWidth > 1 ? (int)intervalWidth : 1;
    }

    public int getSymbolIntervalInPixel() {
        return this.symbolIntervalInPixel;
    }

    /**
     * Zero or negative values are ignored and the previous gap is kept.
     */
    public void setSymbolIntervalInPixel(int symbolIntervalInPixel) {
        if (symbolIntervalInPixel > 0) {
            this.symbolIntervalInPixel = symbolIntervalInPixel;
        }
    }

    public Color getDarkBarColor() {
        return this.darkBarColor;
    }

    public void setDarkBarColor(Color darkBarColor) {
        this.darkBarColor = darkBarColor;
    }

    public Color getLightBarColor() {
        return this.lightBarColor;
    }

    public void setLightBarColor(Color lightBarColor) {
        this.lightBarColor = lightBarColor;
    }

    /**
     * xPos runs left to right across every bar group, and yPos adds the height of each row laid
     * out; the final values become the symbol size.
     */
    public boolean updateDimension() {
        int xPos = 0;
        int yPos = 0;

        int i;

        int j;
        if (this.bars != null) {
            for (i = 0; i < this.bars.length; i++) {
                // A null entry is reported, takes no space, and does not end the layout.
                if (this.bars[i] == null) {
                    System.out.println("WARNING: null value in bars.");
                } else {
                    updateBarDimension(this.bars[i], xPos, 0, true);

                    xPos += this.bars[i].width;

                    if (this.bars[i].abstractBar.isInterval()) {
                        // An interval bar at the very end of the primary row gets no trailing gap.
                        if (i < this.bars.length - 1) {
                            xPos += getIntervalWidthInPixel(this.moduleWidthInPixel);
                        }
                    }
                }
            }

            // Any 2D rows start below the primary row.
            yPos += this.moduleHeightInPixel;
        }

        if (this.sBars != null) {
            // Secondary bars share the primary row's band, so they add width but no height.
            xPos = xPos + this.symbolIntervalInPixel;

            for (i = 0; i < this.sBars.length; i++) {
                if (this.sBars[i] == null) {
                    System.out.println("WARNING: null value in bars.");
                } else {
                    updateBarDimension(this.sBars[i], xPos, 0, false);

                    xPos += this.sBars[i].width;

                    if (this.sBars[i].abstractBar.isInterval()) {
                        xPos += getIntervalWidthInPixel(this.moduleWidthInPixel);
                    }
                }

            }

        }

        if (this.bars2D != null) {
            for (i = 0; i < this.bars2D.length; i++) {
                for (j = 0; j < this.bars2D[i].length; j++) {
                    updateBarDimension(this.bars2D[i][j], xPos, yPos, true);

                    xPos += this.bars2D[i][j].width;

                    if (this.bars2D[i][j].abstractBar.isInterval()) {
                        xPos += getIntervalWidthInPixel(this.moduleWidthInPixel);
                    }
                }
                // Every row after the first restarts at x 0; after the last row xPos is left at
                // that row's end, and that value becomes the width.
                if (i < this.bars2D.length - 1) {
                    xPos = 0;
                }

                // A positive module height makes the row that many module widths tall, e.g. 3
                // modules at 2 px gives 6 px; otherwise the row uses the full bar height.
                if (this.bars2D[i][0].abstractBar.getModuleHeight() > 0) {
                    yPos = (int)(yPos + (this.bars2D[i][0].abstractBar.getModuleHeight() * this.moduleWidthInPixel));
                } else {
                    yPos += this.moduleHeightInPixel;
                }
            }

        }

        this.width = xPos;
        this.height = yPos;

        return true;
    }

    /**
     * xPos and yPos are offsets within the symbol; isPrime picks the primary or secondary full
     * height.
     */
    private void updateBarDimension(PaintableBar aBar, int xPos, int yPos, boolean isPrime) {
        if (aBar.abstractBar.getType() == AbstractBar.TYPE_BAR) {
            aBar.color = this.darkBarColor;
        } else {
            aBar.color = this.lightBarColor;
        }

        // A one-module bar is one module wide. In two-width mode wider bars use the wide ratio,
        // e.g. 2.5 × 3 px = 7. Otherwise they use their module count times the module width,
        // truncated.
        if (aBar.abstractBar.getModuleWidth() == 1) {
            aBar.width = this.moduleWidthInPixel;
        } else {
            if (this.isTwoWidth == true) {
                aBar.width = (int)(this.wideNarrowRatio * this.moduleWidthInPixel);
            } else {
                aBar.width = (int)(aBar.abstractBar.getModuleWidth() * this.moduleWidthInPixel);
            }
        }

        // Bar coordinates are absolute, so the symbol's own x is added.
        aBar.x = (xPos + this.x);

        float fullBarHeight = isPrime == true ? this.moduleHeightInPixel : this.sModuleHeightInPixel;


        switch (aBar.abstractBar.getTypeEx()) {
            case AbstractBar.TYPEEX_NONE:
                aBar.height = (isPrime == true ? this.moduleHeightInPixel : this.sModuleHeightInPixel);
                break;
            case AbstractBar.TYPEEX_DESCENDER:
                // Descender heights are rounded and the other heights truncated: ratio 0.625 at 80
                // px gives 50.
                aBar.height = ((int)(aBar.abstractBar.getHeightRatio() * fullBarHeight + 0.5D));
                break;
            case AbstractBar.TYPEEX_FULL:
            case AbstractBar.TYPEEX_TRACKER:
            case AbstractBar.TYPEEX_ASCENDER:
            default:
                aBar.height = ((int)(aBar.abstractBar.getHeightRatio() * fullBarHeight));
        }

        // The cast applies to the module height alone, so a fractional value is truncated before
        // it multiplies the bar width: 3 modules on a 4 px bar gives 12 px, square with the
        // module.
        if (aBar.abstractBar.getModuleHeight() > 0) {
            aBar.height = ((int)aBar.abstractBar.getModuleHeight() * aBar.width);
        }
        aBar.y = this.y;

        switch (aBar.abstractBar.getTypeEx()) {
            case AbstractBar.TYPEEX_TRACKER:
                // A tracker is centred in the full height: a 30 px bar in 80 px starts 25 px down.
                aBar.y = (aBar.y + (int)((fullBarHeight - aBar.height) / 2.0F));

                break;
            case AbstractBar.TYPEEX_DESCENDER:
                // A descender hangs from the bottom edge: a 50 px bar in 80 px starts 30 px down.
                aBar.y = (aBar.y + (int)(fullBarHeight - aBar.height));
                break;
            case AbstractBar.TYPEEX_NONE:
            case AbstractBar.TYPEEX_FULL:
            case AbstractBar.TYPEEX_ASCENDER:
        }

        aBar.y = (aBar.y + yPos);
        if (!isPrime) {
            // With 80 px primary and 64 px secondary heights, secondary bars move down 16 px so
            // their bottoms match.
            aBar.y = (aBar.y + (this.moduleHeightInPixel - this.sModuleHeightInPixel));
        }
    }

    /**
     * Draws the primary bars, then the secondary bars, then the grid rows, each with the same
     * offsets.
     */
    public void paint(Graphics g, int deltaX, int deltaY) {
        if (this.bars != null) {
            for (int i = 0; i < this.bars.length; i++) {
                this.bars[i].paint(g, deltaX, deltaY);
            }
        }
        if (this.sBars != null) {
            for (int i = 0; i < this.sBars.length; i++) {
                this.sBars[i].paint(g, deltaX, deltaY);
            }
        }
        if (this.bars2D != null) {
            for (int i = 0; i < this.bars2D.length; i++) {
                for (int j = 0; j < this.bars2D[i].length; j++) {
                    this.bars2D[i][j].paint(g, deltaX, deltaY);
                }
            }
            return;
        }
    }
}
