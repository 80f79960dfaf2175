/*
 * Stand-in for the BIRT Report Designer's AttributesUtil, only its PageWrapper: a custom property
 * page that the designer wraps in one of its own pages. As in the designer, the wrapping page first
 * puts its container into the parent and then lets the custom page build into that parent (so
 * the container is the parent's last child); setInput and refresh are handed on.
 */
package org.eclipse.birt.report.designer.ui.views.attributes;

import org.eclipse.swt.widgets.Composite;

public class AttributesUtil {

	public abstract static class PageWrapper {

		private TabPage page;

		/** The designer's page that wraps this one. */
		public TabPage getPage() {
			if (page == null) {
				page = new TabPage() {

					public void buildUI(Composite parent) {
						super.buildUI(parent);
						PageWrapper.this.buildUI(parent);
					}

					public void setInput(Object input) {
						PageWrapper.this.setInput(input);
					}

					public void refresh() {
						PageWrapper.this.refresh();
					}
				};
			}
			return page;
		}

		public abstract void buildUI(Composite parent);

		public void setInput(Object input) {
		}

		public void refresh() {
		}
	}
}
