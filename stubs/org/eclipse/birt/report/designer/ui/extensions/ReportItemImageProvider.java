/*
 * Stand-in for the BIRT Report Designer's ReportItemImageProvider: the designer asks it for the
 * image that stands for an extended item in the layout editor.
 */
package org.eclipse.birt.report.designer.ui.extensions;

import org.eclipse.birt.report.model.api.ExtendedItemHandle;
import org.eclipse.swt.graphics.Image;

public abstract class ReportItemImageProvider {

	public abstract Image getImage(ExtendedItemHandle handle);
}
