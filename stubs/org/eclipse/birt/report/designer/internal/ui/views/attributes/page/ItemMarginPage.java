/*
 * Stand-in for the BIRT Report Designer's ItemMarginPage, its standard "Margin" property page. Here: an
 * empty page (TabPage's own), so that the tab exists.
 */
package org.eclipse.birt.report.designer.internal.ui.views.attributes.page;

import org.eclipse.birt.report.designer.ui.views.attributes.TabPage;

public class ItemMarginPage extends TabPage {
}
