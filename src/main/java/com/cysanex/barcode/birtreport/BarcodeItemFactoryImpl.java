/*
 * Creates the report item for a barcode element and also serves as its own message source.
 * newReportItem builds a BarcodeItem only for an extended item whose extension name is
 * BirtBarcode, and returns null for anything else. Both getMessage variants ignore the locale and
 * look the key up through Messages.
 */
package com.cysanex.barcode.birtreport;

import com.ibm.icu.util.ULocale;

import java.util.Locale;

import org.eclipse.birt.report.model.api.DesignElementHandle;
import org.eclipse.birt.report.model.api.ExtendedItemHandle;
import org.eclipse.birt.report.model.api.extension.IMessages;
import org.eclipse.birt.report.model.api.extension.IReportItem;
import org.eclipse.birt.report.model.api.extension.ReportItemFactory;

/**
 * Creates the BirtBarcode element's IReportItem object.
 */
public class BarcodeItemFactoryImpl extends ReportItemFactory implements
		IMessages {

	public IReportItem newReportItem(DesignElementHandle modelHanlde) {
		if (modelHanlde instanceof ExtendedItemHandle
				&& "BirtBarcode"
						.equals(((ExtendedItemHandle) modelHanlde)
								.getExtensionName()))
			return new BarcodeItem((ExtendedItemHandle) modelHanlde);
		return null;
	}

	public IMessages getMessages() {
		// Returning this lets the same object answer the message lookups.
		return this;
	}

	public String getMessage(String key, Locale locale) {
		return Messages.getString(key);
	}

	/**
	 * The variant the model calls: resolved the same way.
	 */
	public String getMessage(String key, ULocale locale) {
		return Messages.getString(key);
	}

}
