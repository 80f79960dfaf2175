/*
 * Stand-in for the BIRT Report Designer's ICategoryPage: one tab of a category provider, its key
 * and a way to make its page. (Its label is a key into the designer's own messages, not served.)
 */
package org.eclipse.birt.report.designer.ui.views.attributes;

public interface ICategoryPage {

	String getCategoryKey();

	TabPage createPage();
}
