package com.cysanex.barcode.birtreport;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Display texts of the BirtBarcode item (messages.properties beside this class).
 */
public class Messages {

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle("com.cysanex.barcode.birtreport.messages"); //$NON-NLS-1$

	private Messages() {
	}

	/**
	 * Returns the text for the key, or the key between '!' marks when the bundle lacks it.
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
