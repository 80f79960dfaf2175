/*
 * Builds the placeholder image the report designer shows for a barcode element. getImage starts
 * from a 120 by 50 point default and keeps the element's own width or height only where that
 * dimension has an absolute value. It converts points to pixels through ImageUtil, and
 * createEmptyImage draws a caption on an image of that size.
 */
package com.cysanex.barcode.birtreport;

import org.eclipse.birt.report.designer.ui.extensions.ReportItemImageProvider;
import org.eclipse.birt.report.model.api.DimensionHandle;
import org.eclipse.birt.report.model.api.ExtendedItemHandle;
import org.eclipse.birt.report.model.api.metadata.DimensionValue;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Contains method to generate the placeholder image for the barcode element
 */

public class BarcodeImageUI extends ReportItemImageProvider {
	
	public Image getImage(ExtendedItemHandle handle) {
		// At 96 pixels per 72 points, 120 pt gives 160 px, and 50 pt gives 66 px after truncation.
		int width = ImageUtil
				.convertDimensionValueToInt(new DimensionValue(120.0, "PT"));

		int height = ImageUtil
				.convertDimensionValueToInt(new DimensionValue(50.0, "PT"));

		DimensionHandle widthDimH = handle.getDimensionProperty("width");
		DimensionHandle heightDimH = handle.getDimensionProperty("height");
		if (widthDimH.getAbsoluteValue() != null)
			width = ImageUtil.convertDimensionHandleToInt(widthDimH);
		if (heightDimH.getAbsoluteValue() != null)
			height = ImageUtil.convertDimensionHandleToInt(heightDimH);
		return createEmptyImage(width, height);

	}

	public Image createEmptyImage(int width, int height) {
		Image image = new Image(Display.getDefault(), width, height);
		GC gc = new GC(image);
		gc.drawString("Barcode Details", 0, 0);
		gc.dispose();
		return image;
	}

}
