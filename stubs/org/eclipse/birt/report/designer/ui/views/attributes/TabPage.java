/*
 * Stand-in for the BIRT Report Designer's TabPage, one property page. Here: buildUI puts one empty
 * composite into the parent and that is the page's control; setInput and refresh do nothing
 * unless a page overrides them.
 */
package org.eclipse.birt.report.designer.ui.views.attributes;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public abstract class TabPage {

	private Composite container;

	public void buildUI(Composite parent) {
		container = new Composite(parent, SWT.NONE);
	}

	public void setInput(Object input) {
	}

	public void refresh() {
	}

	public Control getControl() {
		return container;
	}
}
