/*
 * Stand-in for the BIRT Report Designer's CategoryProvider: tabs given as three arrays matched by
 * position (category key, label resource key, page class); the labels are keys into the
 * designer's own messages (not served) and are not kept. A page is made by the page class's
 * no-argument constructor. A class that is a PageWrapper (a custom page) gives the designer page
 * that wraps it, as the designer does for PageWrapper objects.
 */
package org.eclipse.birt.report.designer.internal.ui.views.attributes.provider;

import org.eclipse.birt.report.designer.ui.views.attributes.AttributesUtil;
import org.eclipse.birt.report.designer.ui.views.attributes.ICategoryPage;
import org.eclipse.birt.report.designer.ui.views.attributes.TabPage;
import org.eclipse.birt.report.designer.ui.views.attributes.providers.ICategoryProvider;

public class CategoryProvider implements ICategoryProvider {

	private final ICategoryPage[] categories;

	public CategoryProvider(String[] categoryKeys, String[] labels, Class[] pageClasses) {
		this.categories = new ICategoryPage[labels.length];
		for (int i = 0; i < labels.length; i++) {
			final String key = categoryKeys[i];
			final Class pageClass = pageClasses[i];
			this.categories[i] = new ICategoryPage() {

				public String getCategoryKey() {
					return key;
				}

				public TabPage createPage() {
					try {
						Object page = pageClass.getConstructor().newInstance();
						return page instanceof AttributesUtil.PageWrapper
								? ((AttributesUtil.PageWrapper) page).getPage()
								: (TabPage) page;
					} catch (ReflectiveOperationException e) {
						throw new IllegalStateException(e);
					}
				}
			};
		}
	}

	public ICategoryPage[] getCategories() {
		return categories;
	}
}
