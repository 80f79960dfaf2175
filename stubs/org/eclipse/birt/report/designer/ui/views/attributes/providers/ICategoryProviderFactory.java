/*
 * Stand-in for the BIRT Report Designer's ICategoryProviderFactory: gives the category provider
 * (the property tabs) for an input.
 */
package org.eclipse.birt.report.designer.ui.views.attributes.providers;

public interface ICategoryProviderFactory {

	ICategoryProvider getCategoryProvider(Object input);
}
