/*
 * Stand-in for the BIRT Report Designer's IPageGenerator (the designer is not served): the
 * designer asks an item's page generator to build the property pages for the selected item into
 * its property view. Here: only the two members the designer's part calls.
 */
package org.eclipse.birt.report.designer.ui.views;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public interface IPageGenerator {

	/** Builds the pages for input (the selection: a List of element handles) into parent. */
	void createControl(Composite parent, Object input);

	/** The control that createControl built. */
	Control getControl();
}
