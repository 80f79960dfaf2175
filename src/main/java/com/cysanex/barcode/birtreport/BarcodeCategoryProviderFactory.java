/*
 * Builds the list of property-editor categories (tabs) for a report item in the BIRT designer,
 * pairing a custom general page with ten of BIRT's standard attribute pages. One shared factory
 * instance is created when the class loads and handed out through getInstance(). Each
 * getCategoryProvider call then builds a new CategoryProvider from three matching arrays.
 */
package com.cysanex.barcode.birtreport;

import org.eclipse.birt.report.designer.internal.ui.views.attributes.page.AdvancePropertyPage;
import org.eclipse.birt.report.designer.internal.ui.views.attributes.page.AlterPage;
import org.eclipse.birt.report.designer.internal.ui.views.attributes.page.BookMarkExpressionPage;
import org.eclipse.birt.report.designer.internal.ui.views.attributes.page.BordersPage;
import org.eclipse.birt.report.designer.internal.ui.views.attributes.page.ItemMarginPage;
import org.eclipse.birt.report.designer.internal.ui.views.attributes.page.NamedExpressionsPage;
import org.eclipse.birt.report.designer.internal.ui.views.attributes.page.SectionPage;
import org.eclipse.birt.report.designer.internal.ui.views.attributes.page.TOCExpressionPage;
import org.eclipse.birt.report.designer.internal.ui.views.attributes.page.UserPropertiesPage;
import org.eclipse.birt.report.designer.internal.ui.views.attributes.page.VisibilityPage;
import org.eclipse.birt.report.designer.internal.ui.views.attributes.provider.CategoryProvider;
import org.eclipse.birt.report.designer.ui.views.attributes.providers.CategoryProviderFactory;
import org.eclipse.birt.report.designer.ui.views.attributes.providers.ICategoryProvider;
import org.eclipse.birt.report.designer.ui.views.attributes.providers.ICategoryProviderFactory;

public class BarcodeCategoryProviderFactory extends CategoryProviderFactory {

    /**
     * Created eagerly when the class loads and never reassigned here, so getInstance() does not
     * return null.
     */
    private static ICategoryProviderFactory instance = new BarcodeCategoryProviderFactory();

    /**
     * Protected rather than private, so subclasses and classes in this package can still create
     * their own factories besides the shared one.
     */
    protected BarcodeCategoryProviderFactory() {
    }

    public static ICategoryProviderFactory getInstance() {
        return instance;
    }

    /**
     * The input argument is not read, so every selection gets the same eleven categories, each
     * time in a freshly built provider.
     */
    public ICategoryProvider getCategoryProvider(Object input) {
        // The three arrays line up by position: entry i of each describes one tab, so index 3
        // pairs "AltText" with "ImagePageGenerator.List.AltText" and AlterPage. Adding, removing
        // or reordering a tab must change all three arrays together so they stay the same length
        // and in step.
        CategoryProvider provider = new CategoryProvider(
            new String[] {
                "General",
                "Borders",
                "Margin",
                "AltText",
                "Section",
                "Visibility",
                "TOC",
                "Bookmark",
                "UserProperties",
                "NamedExpressions",
                "AdvanceProperty"},
            new String[] {
                "DataPageGenerator.List.General",
                "DataPageGenerator.List.Borders",
                "DataPageGenerator.List.Margin",
                "ImagePageGenerator.List.AltText",
                "DataPageGenerator.List.Section",
                "DataPageGenerator.List.Visibility",
                "DataPageGenerator.List.TOC",
                "DataPageGenerator.List.Bookmark",
                "ReportPageGenerator.List.UserProperties",
                "ReportPageGenerator.List.NamedExpressions",
                "ReportPageGenerator.List.AdvancedProperty"},
            new Class[] {
                BarcodeGeneralPage.class,
                BordersPage.class,
                ItemMarginPage.class,
                AlterPage.class,
                SectionPage.class,
                VisibilityPage.class,
                TOCExpressionPage.class,
                BookMarkExpressionPage.class,
                UserPropertiesPage.class,
                NamedExpressionsPage.class,
                AdvancePropertyPage.class
            });
        return provider;
    }
}
