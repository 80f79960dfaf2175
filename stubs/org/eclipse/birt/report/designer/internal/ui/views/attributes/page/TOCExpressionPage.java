/*
 * Stand-in for the BIRT Report Designer's TOCExpressionPage, its standard "Table of Contents" property page. Here: an
 * empty page (TabPage's own), so that the tab exists.
 */
package org.eclipse.birt.report.designer.internal.ui.views.attributes.page;

import org.eclipse.birt.report.designer.ui.views.attributes.TabPage;

public class TOCExpressionPage extends TabPage {
}
