/*
 * Stand-in for the JDK's removed com.sun.image.codec.jpeg API: the JPEG settings the engine sets.
 */
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {
    public static final int DENSITY_UNIT_DOTS_INCH = 1;

    float quality = 0.75f;
    int densityUnit = 0;
    int xDensity = 1;
    int yDensity = 1;

    public void setQuality(float quality, boolean forceBaseline) {
        this.quality = quality;
    }

    public void setXDensity(int xDensity) {
        this.xDensity = xDensity;
    }

    public void setYDensity(int yDensity) {
        this.yDensity = yDensity;
    }

    public void setDensityUnit(int densityUnit) {
        this.densityUnit = densityUnit;
    }
}
