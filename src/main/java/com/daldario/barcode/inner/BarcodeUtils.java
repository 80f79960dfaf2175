package com.daldario.barcode.inner;

import java.awt.Font;

/**
 * Common utils for the barcode package.
 * 
 */
public class BarcodeUtils {
	/**
	 * Unit of measure: PIXEL
	 */
	public static final int UnitOfMeasure_Pixel	= 0x0;
	/**
	 * Unit of measure: CM
	 */
	public static final int UnitOfMeasure_CM = 0x1;
	/**
	 * Unit of measure: Inch
	 */
	public static final int UnitOfMeasure_Inch = 0x2;
	
	/**
	 * Convert resolution value from DPI(DotPerInch) to PPC(PixelPerCentimeter).
	 * @param nResolution dpi value
	 * @return converted ppc value
	 */
	public static int convertDPI2PPC(final int nResolution){
		// The int cast truncates: 300 dpi gives 118.11, which is returned as 118.
		return (int)(nResolution/2.54);
	}
	
	/**
	 * Convert resolution value from DPI(DotPerInch) to PPC(PixelPerCentimeter).
	 * @param nResolution dpi value
	 * @return converted ppc value
	 */
	public static float convertDPI2PPC(final float nResolution){
		return nResolution/2.54F;
	}
	
	/**
	 * Convert resolution value from PPC(PixelPerCentimeter) to DPI(DotPerInch).
	 * @param resol ppc value
	 * @return converted dpi value
	 */
	public static int convertPPC2DPI(final int resol){
		// The int cast truncates: 118 ppc gives 299.72, returned as 299, so an int round trip does
		// not restore 300 dpi.
		return (int)(resol * 2.54);
	}
	
	/**
	 * Convert resolution value from PPC(PixelPerCentimeter) to DPI(DotPerInch).
	 * @param resol ppc value
	 * @return converted dpi value
	 */
	public static float convertPPC2DPI(final float resol){
		return resol * 2.54F;
	}
	
	/**
	 * Convert size value from inputUnit to outputUnit
	 * @param inputUnit input unit
	 * @param outputUnit output unit
	 * @param inputValue input value
	 * @param resolution dpi value
	 * @param bAllow0 whether to allow 0
	 * @return converted size
	 */
	public static float getSize(final int inputUnit, 
						final int outputUnit, 
						final float inputValue, 
						final int resolution,
						final boolean bAllow0){
		
		// Same unit returns the input as is, with no truncation and no bAllow0 floor, even for
		// pixels.
		if (inputUnit == outputUnit) {
			return inputValue;
		}
		
		float fRetValue = 0;
		
		if (inputUnit == UnitOfMeasure_CM){
			if (outputUnit == UnitOfMeasure_Inch){
				fRetValue = inputValue / 2.54F;
			}else{
				// Pixel results are whole, truncated pixels; with bAllow0 false anything under one
				// pixel becomes 1.
				fRetValue = getSizePixelfromCM(resolution, inputValue, bAllow0);
			}
		}else if (inputUnit == UnitOfMeasure_Inch){
			if (outputUnit == UnitOfMeasure_CM){
				fRetValue = inputValue * 2.54F;
			}else{
				fRetValue =  getSizePixelfromInch(resolution, inputValue, bAllow0);
			}
		}else{
			// Input here is pixels, and any output other than CM is treated as inch. Example: 300
			// px at 300 dpi gives 1 inch, or 300 / 118.11 ≈ 2.54 cm.
			float ppc=convertDPI2PPC((float)resolution);
			if (outputUnit == UnitOfMeasure_CM){
				fRetValue=inputValue/ppc;
			}else{
				fRetValue=inputValue/resolution;
			}
		}
		return fRetValue;
	}
	
	/**
	 * Convert the size value in pixels to a pixel count.
	 * @param sizePixel	pixels size from caller
	 * @param bAllow0 whether to allow 0
	 * @return	converted pixels size
	 */
	public static int getSizePixelfromPixel(final float sizePixel,final boolean bAllow0){
		// Truncates toward zero, so 2.9 becomes 2; with bAllow0 false any value below 1, negatives
		// included, returns 1.
		if(!bAllow0 && sizePixel < 1)
			return 1;
		return (int)sizePixel;
	}
	
	/**
	 * Convert the size value from CM to size in pixels.
	 * @param resolution dpi value
	 * @param sizeCM size in CM
	 * @param bAllow0 whether to allow 0
	 * @return the pixels size
	 */
	public static int getSizePixelfromCM(final int resolution, final float sizeCM, final boolean bAllow0){
		int resultPixels = 0;
		float ppc = convertDPI2PPC((float)resolution);
		// Example: 1 cm at 300 dpi gives 1 × 118.11, truncated to 118 pixels.
		resultPixels =  (int) (sizeCM * ppc);
		if(!bAllow0 && resultPixels < 1)
			return 1;
		return resultPixels;
	}
	
	/**
	 * Convert the size value from Inch to size in pixels.
	 * @param resolution dpi value
	 * @param sizeInch size in inches
	 * @param bAllow0 whether to allow 0
	 * @return the pixels size
	 */
	public static int getSizePixelfromInch(final int resolution,final float sizeInch,final boolean bAllow0){
		// Goes through CM, so the same truncation and floor-to-1 rules apply to inch input.
		float sizeCM = (float)(2.54 * sizeInch);
		return getSizePixelfromCM(resolution, sizeCM,bAllow0);
	}
	
	/**
	 * Convert the size value from pixels to CM.
	 * @param resolution dpi value
	 * @param sizePixel pixel size
	 * @return converted CM Size.
	 */
	public static float getSizeCM(final int resolution, final int sizePixel){	
		float ppc = convertDPI2PPC((float)resolution);
		// Gives the same value as getSizeCMfromPixel.
		return (float)(sizePixel * (1.0) / ppc);			
	}
	
	/**
	 * Get the size values in cm from size in pixels.
	 * @param resolution dpi value
	 * @param sizePixel pixels
	 * @return Size in cm
	 */
	public static float getSizeCMfromPixel(final int resolution,final int sizePixel){
		float ppc = convertDPI2PPC((float)resolution);
		return sizePixel/ppc;		
	}
	
	/**
	 * Get size in inches from size value in pixels
	 * @param resolution dpi value
	 * @param sizePixel pixels size
	 * @return Size in inches
	 */
	public static float getSizeInchfromPixel(final int resolution,final int sizePixel){
		return getSizeCMfromPixel(resolution, sizePixel)/2.54F;
	}
	
	/**
	 * Return font size based on resolution and unit of measure.
	 * @param aFont Font that to be calculated.
	 * @param resolution Resolution value in DPI.
	 * @param unit Unit of measure value.
	 * @return modified AWT Font.
	 */
	public static Font getFontSize(Font aFont, int resolution, int unit){
		
		// Only CM and inch sizing scale the font; pixel or any other unit returns the same Font
		// object.
		if ( unit != IBarcode.UOM_INCH && unit != IBarcode.UOM_CM ) {
			return aFont;
		}
		
		int currentSize = aFont.getSize();
		
		// Below 72 dpi a copy at the unchanged size is returned, so the font is never shrunk.
		if (resolution < 72.0){
			return new Font(aFont.getName(), aFont.getStyle(), currentSize);
		}
		
		// Treats the size as points (1/72 inch) and rounds half up. Example: 10 pt at 300 dpi
		// gives 10 × 300 / 72 + 0.5 = 42.17, so 42 pixels.
		double size = ( (double) currentSize) * resolution / 72.0 + 0.5;
		
		return new Font(aFont.getName(), aFont.getStyle(), (int)size);
	}
}
