package com.cysanex.barcode.birtreport;

import org.eclipse.birt.report.designer.ui.views.IPageGenerator;
import org.eclipse.birt.report.designer.ui.views.attributes.ICategoryPage;
import org.eclipse.birt.report.designer.ui.views.attributes.TabPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Builds the property view of a barcode item: one tab for each category that
 * BarcodeCategoryProviderFactory names for the input, in its order, each holding its page built
 * by buildUI and filled from the input.
 */
public class BarcodePageGenerator implements IPageGenerator {

	private CTabFolder tabFolder;

	/**
	 * @param input the selection as the designer gives it (a List of element handles) or one handle
	 */
	public void createControl(Composite parent, Object input) {
		tabFolder = new CTabFolder(parent, SWT.TOP | SWT.BORDER);
		ICategoryPage[] categories = BarcodeCategoryProviderFactory.getInstance()
				.getCategoryProvider(input).getCategories();
		for (ICategoryPage category : categories) {
			// The General page is longer than a view is high, so every page scrolls.
			ScrolledComposite scroller = new ScrolledComposite(tabFolder, SWT.V_SCROLL | SWT.H_SCROLL);
			Composite content = new Composite(scroller, SWT.NONE);
			content.setLayout(new FillLayout());
			TabPage page = category.createPage();
			page.buildUI(content);
			page.setInput(input);
			page.refresh();
			scroller.setContent(content);
			scroller.setExpandHorizontal(true);
			scroller.setExpandVertical(true);
			scroller.setMinSize(content.computeSize(SWT.DEFAULT, SWT.DEFAULT));

			CTabItem item = new CTabItem(tabFolder, SWT.NONE);
			item.setText(category.getCategoryKey());
			item.setControl(scroller);
		}
		tabFolder.setSelection(0);
	}

	public Control getControl() {
		return tabFolder;
	}
}
