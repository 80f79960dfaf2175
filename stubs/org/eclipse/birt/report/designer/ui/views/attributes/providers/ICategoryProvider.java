/*
 * Stand-in for the BIRT Report Designer's ICategoryProvider: the tabs (categories) of an
 * element's property page.
 */
package org.eclipse.birt.report.designer.ui.views.attributes.providers;

import org.eclipse.birt.report.designer.ui.views.attributes.ICategoryPage;

public interface ICategoryProvider {

	ICategoryPage[] getCategories();
}
