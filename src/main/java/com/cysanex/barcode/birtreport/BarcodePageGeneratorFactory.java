package com.cysanex.barcode.birtreport;

import org.eclipse.birt.report.designer.ui.views.IPageGenerator;
import org.eclipse.core.runtime.IAdapterFactory;

/**
 * Implements the page generator factory. A class that implements IAdapterFactory
 * used by the eclipse adapter manager to help retrieve the page generator for
 * the extended element.
 */

public class BarcodePageGeneratorFactory implements IAdapterFactory {

	/**
	 * @param adaptableObject
	 * @param adapterType
	 * @return BarcodePageGenerator()
	 */
	public Object getAdapter(Object adaptableObject, Class adapterType) {
		// Returns a new generator for every request, whatever the adaptable object or requested
		// type.
		return new BarcodePageGenerator();
	}

	/**
	 * Only IPageGenerator is declared, so the adapter manager asks this factory for nothing else.
	 */
	public Class[] getAdapterList() {
		return new Class[] { IPageGenerator.class };
	}

}
