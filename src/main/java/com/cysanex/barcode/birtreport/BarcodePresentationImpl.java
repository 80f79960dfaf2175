package com.cysanex.barcode.birtreport;

import org.eclipse.birt.core.exception.BirtException;
import org.eclipse.birt.report.engine.extension.IBaseResultSet;
import org.eclipse.birt.report.engine.extension.IQueryResultSet;
import org.eclipse.birt.report.engine.extension.ReportItemPresentationBase;
import org.eclipse.birt.report.model.api.DimensionHandle;
import org.eclipse.birt.report.model.api.ExtendedItemHandle;
import org.eclipse.birt.report.model.api.extension.ExtendedElementException;
import org.eclipse.birt.report.model.api.metadata.DimensionValue;

/**
 * Contains method to build the barcode image for BIRT report
 */

public class BarcodePresentationImpl extends ReportItemPresentationBase {

	private BarcodeItem barcodeItem;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.birt.report.engine.extension.IReportItemPresentation#setModelObject
	 * (org.eclipse.birt.report.model.api.ExtendedItemHandle)
	 */
	public void setModelObject(ExtendedItemHandle modelHandle) {
		// The handle is stored before getReportItem is called, so it is kept even when that call
		// throws and barcodeItem is left unset.
		try {
			this.modelHandle = modelHandle;
			barcodeItem = (BarcodeItem) modelHandle.getReportItem();
		} catch (ExtendedElementException e) {
			e.printStackTrace();
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.birt.report.engine.extension.ReportItemPresentationBase#
	 * getOutputType()
	 */
	public int getOutputType() {
		// The engine treats the value returned by onRowSets as image data of the type given by
		// getImageMIMEType.
		return OUTPUT_AS_IMAGE;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.birt.report.engine.extension.ReportItemPresentationBase#
	 * getImageMIMEType()
	 */
	public String getImageMIMEType() {
		// The bytes from constructBarcode are declared to the engine as GIF.
		return "image/gif";
	}

	/**
	 * Sizes the barcode from the item's absolute width and height, falling back to 120 x 50 points
	 * (160 x 66 pixels). It then evaluates the code and supplement expressions and renders the
	 * barcode from their values.
	 */
	public Object onRowSets(IBaseResultSet[] results) throws BirtException {
		int width = ImageUtil
				.convertDimensionValueToInt(new DimensionValue(120.0, "PT"));

		int height = ImageUtil
				.convertDimensionValueToInt(new DimensionValue(50.0, "PT"));

		DimensionHandle widthDimH = modelHandle.getDimensionProperty("width");
		DimensionHandle heightDimH = modelHandle.getDimensionProperty("height");

		if (widthDimH.getAbsoluteValue() != null)
			width = ImageUtil.convertDimensionHandleToInt(widthDimH);

		if (heightDimH.getAbsoluteValue() != null)
			height = ImageUtil.convertDimensionHandleToInt(heightDimH);

		// no model handle or report item available
		if (modelHandle == null || barcodeItem == null) {
			return null; 	// this returns no image data
		}

		// Both values are expressions here and are replaced by their evaluated results below.
		String dataCode = this.barcodeItem.getCode(); 	// main barcode code
		String dataSupplement = this.barcodeItem.getSupplementCode(); 	// supplement code		

		// if result sets are available, evaluate against the first one
		if (results != null && results.length > 0) {
			if (results[0] instanceof IQueryResultSet) {
				IQueryResultSet rs = (IQueryResultSet) results[0];
				// A query result set starts before its first row, so it is advanced once to let
				// expressions read the first row's values.
				if (rs.isBeforeFirst()) {
					rs.next(); 	// move to the first row
				}
			}
			// String.valueOf turns a null result into the text "null" rather than a null
			// reference.
			dataCode = String.valueOf( results[0].evaluate(dataCode) );
			dataSupplement = String.valueOf(results[0].evaluate( dataSupplement) );

		} else { 	// otherwise evaluate in the report context
			dataCode = String.valueOf( this.context.evaluate(dataCode) );
			dataSupplement = String.valueOf(this.context.evaluate( dataSupplement ));	 
		}

		return this.barcodeItem.constructBarcode(width, height, dataCode, dataSupplement);
	}

}	// class
