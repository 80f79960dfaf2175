/*
 * Converts BIRT dimensions into whole pixel counts. A handle's absolute value is first converted
 * to points, then scaled at 96 pixels per 72 points and truncated.
 */
package com.cysanex.barcode.birtreport;

import org.eclipse.birt.report.model.api.DimensionHandle;
import org.eclipse.birt.report.model.api.metadata.DimensionValue;
import org.eclipse.birt.report.model.api.util.DimensionUtil;

/**
 * Contains methods to convert models of type DimensionHandle to Integer.
 */

public class ImageUtil {

	public static int convertDimensionHandleToInt(DimensionHandle handle) {
		// Needs an absolute value, since its units are read directly; the callers shown check for
		// null before calling.
		DimensionValue value = DimensionUtil.convertTo(handle
				.getAbsoluteValue(), handle.getAbsoluteValue().getUnits(), "PT");
		return convertDimensionValueToInt(value);
	}

	public static int convertDimensionValueToInt(DimensionValue value) {
		double measure = convertPointMeasureToPixelMeasure(value.getMeasure());
		// The cast drops the fraction, so 50 pt, which is 66.67 px, becomes 66.
		return (int) measure;
	}

	public static double convertPointMeasureToPixelMeasure(double measure) {
		return 96 * measure / 72;
	}

}
