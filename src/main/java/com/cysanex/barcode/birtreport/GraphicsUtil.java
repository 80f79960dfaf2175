package com.cysanex.barcode.birtreport;

import org.eclipse.birt.report.model.api.DimensionHandle;
import org.eclipse.birt.report.model.api.ExtendedItemHandle;
import org.eclipse.birt.report.model.api.StyleHandle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Transform;
import org.eclipse.swt.widgets.Display;

/**
 * Utility class for the use of swt.
 */
public class GraphicsUtil {

	/**
	 * Created by the constructor. cleanUp disposes whichever display is set at that time,
	 * including one passed to setDisplay.
	 */
	private Display display = null;

	public GraphicsUtil() {
		// An SWT Display belongs to the thread that creates it, so every GC, Font and Image made
		// here must be used on that thread.
		display = new Display();
	}

	/**
	 * Gets the display to use.
	 * 
	 * @return Display
	 */
	public Display getDisplay() {
		return display;
	}

	/**
	 * Sets the display to use.
	 * 
	 * @param display
	 */
	public void setDisplay(Display display) {
		this.display = display;
	}

	/**
	 * 
	 * @param modelHandle
	 * @return an image with the text on it
	 */
	public Image createRotatedText(ExtendedItemHandle modelHandle) {

		// The defaults are empty text, -45 degrees, Arial and 12 points. A rotate value that is
		// not a number also falls back to -45.
		String text = "";
		// Determine the text string
		if (modelHandle.getProperty("displayText") != null)
			text = (String) modelHandle.getProperty("displayText");

		Integer angle = -45;
		// Determine the angle of the rotation
		if (modelHandle.getProperty("rotate") != null) {
			try {
				angle = Integer.parseInt((String) modelHandle
						.getProperty("rotate"));
			} catch (NumberFormatException nfe) {
				angle = -45;
			}
		}

		String fontFamily = "Arial";
		// Determine the font family name
		if (modelHandle.getProperty("fontFamily") != null)
			fontFamily = (String) modelHandle.getProperty("fontFamily");

		StyleHandle labelStyle = modelHandle.getPrivateStyle();

		// Determine the font size
		DimensionHandle fontSize = labelStyle.getFontSize();

		int height = 12;
		String units = fontSize.getUnits();
		// Only point sizes are read, and any other unit keeps 12. The measure is truncated, so
		// 10.5pt becomes 10.
		if (units.compareToIgnoreCase("pt") == 0) {
			height = (int) fontSize.getMeasure();
		}

		// Create the font
		if (display == null) {
			// SWT.error throws, so a null display never reaches font creation.
			SWT.error(SWT.ERROR_THREAD_INVALID_ACCESS);
		}
		FontData fontData = new FontData(fontFamily, height, SWT.NORMAL);
		Font font = new Font(display, fontData);

		// Create an image with the string
		try {
			// First determine the extent of the string
			GC gc = new GC(display);
			// The font must be set before measuring, because textExtent depends on it.
			gc.setFont(font);
			gc.getFontMetrics();
			Point pt = gc.textExtent(text);
			gc.dispose();

			Image stringImage = new Image(display, pt.x, pt.y);
			gc = new GC(stringImage);
			gc.setFont(font);
			gc.drawText(text, 0, 0);

			// rotate the image
			Image image = rotateImage(stringImage, angle.doubleValue());

			// dispose the graphics resources; at 0 degrees the result is stringImage itself
			gc.dispose();
			font.dispose();
			if (image != stringImage)
				stringImage.dispose();

			return image;
		} catch (Exception exc) {
			exc.printStackTrace();
		}

		return null;

	}

	/**
	 * Rotates the image provided by an arbitrary amount
	 * 
	 * @param img
	 * @param degrees
	 * @return image which is rotated
	 */
	private Image rotateImage(final Image img, final double degrees) {
		// Angles 360 degrees and larger are possible, so normalize. Positive
		// offset added.
		final double deg360Deg = degrees % 360
				+ ((degrees < 0) ? (360) : (0));

		// modulus of degrees with respect to 90 degree rotations.
		final double degSinCosRange = deg360Deg % 90;

		// a degree is equivalent to 2*Math.PI rads/360. The argument of the
		// trigonometric functions below is given in radians.
		final double degRads = Math.toRadians(deg360Deg);
		final double degRadsSinCosRange = Math.toRadians(degSinCosRange);

		// zero case
		if (deg360Deg == 0.) {
			// A zero angle returns the input image itself, not a copy.
			return img;
		}

		// finding which 90 degree rotation range the degrees belongs to
		// quadrant1 =1, quadrant2=2, quadrant3=3, quadrant4=4
		int quadrant = 0;
		// Example: -45 is normalized to 315 and falls in quadrant 4, which leaves 45 degrees
		// within its range.
		if (deg360Deg < 90.) {
			quadrant = 1;
		} else if (deg360Deg >= 90. && deg360Deg < 180.) {
			quadrant = 2;
		} else if (deg360Deg >= 180. && deg360Deg < 270.) {
			quadrant = 3;
		} else if (deg360Deg >= 270.) {
			quadrant = 4;
		}

		// the height and width of the original image will proportionally change
		final int oldY = img.getBounds().height;
		final int oldX = img.getBounds().width;

		// Extents of the rotated image, computed from the angle within the
		// current 90 degree range.
		final double baseSub = Math.sin(degRadsSinCosRange) * oldY
				+ Math.cos(degRadsSinCosRange) * oldX;

		// For -45 on a 100 x 20 image, both extents are (20 + 100) * 0.707 ≈ 84, giving an 84 x 84
		// result.
		final double baseAdd = Math.cos(degRadsSinCosRange) * oldY
				+ Math.sin(degRadsSinCosRange) * oldX;

		double x = 0.;
		int newXTop = 0;
		int newYTop = 0;

		// In quadrants 1 and 3 the new width follows baseSub. In quadrants 2 and 4 the axes swap.
		if (quadrant == 1 || quadrant == 3) {
			x = Math.sin(degRadsSinCosRange) * oldY;
			newXTop = (int) baseSub;
			newYTop = (int) baseAdd;
		} else {
			x = Math.sin(degRadsSinCosRange) * oldX;
			newXTop = (int) baseAdd;
			newYTop = (int) baseSub;
		}

		// The shifts move the rotated content back onto the canvas. Quadrants 3 and 4 subtract the
		// old width, and quadrants 2 and 3 add the old height.
		final int shiftX = (int) (Math.cos(degRads) * x)
				- ((quadrant == 3 || quadrant == 4) ? (oldX) : (0));

		final int shiftY = (int) (Math.sin(degRads) * x)
				+ ((quadrant == 2 || quadrant == 3) ? (oldY) : (0));

		// begin drawing new image
		final Image newImg = new Image(display, newXTop, newYTop);

		final GC newGC = new GC(newImg);

		// here is where the old image is rotated and copied into the new
		// one.
		final Transform tr = new Transform(display);
		// SWT Transform.rotate takes degrees, not radians.
		tr.rotate((float) deg360Deg);
		newGC.setTransform(tr);

		newGC.setBackground(display.getSystemColor(SWT.COLOR_WHITE));

		newGC.drawImage(img, shiftX, -shiftY);
		newGC.dispose();
		tr.dispose();
		return newImg;
	}

	/**
	 * Cleanup the display resources. Call at the end.
	 */
	public void cleanUp() {
		// Once the display is disposed, further calls do nothing.
		if (display != null && !display.isDisposed()) {
			display.dispose();
		}
	}

}
