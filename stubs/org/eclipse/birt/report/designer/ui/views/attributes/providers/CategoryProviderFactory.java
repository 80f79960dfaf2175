/*
 * Stand-in for the BIRT Report Designer's CategoryProviderFactory, the factory of the built-in
 * elements' property tabs. Here: only the base that an item's own factory extends; the built-in
 * elements' tabs are not needed.
 */
package org.eclipse.birt.report.designer.ui.views.attributes.providers;

public abstract class CategoryProviderFactory implements ICategoryProviderFactory {

	protected CategoryProviderFactory() {
	}
}
