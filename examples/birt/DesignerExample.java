package birt;

import java.util.Collections;

import org.eclipse.birt.core.framework.Platform;
import org.eclipse.birt.report.designer.ui.views.IPageGenerator;
import org.eclipse.birt.report.model.api.DesignConfig;
import org.eclipse.birt.report.model.api.ExtendedItemHandle;
import org.eclipse.birt.report.model.api.IDesignEngine;
import org.eclipse.birt.report.model.api.IDesignEngineFactory;
import org.eclipse.birt.report.model.api.ReportDesignHandle;
import org.eclipse.birt.report.model.api.SessionHandle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import com.cysanex.barcode.birtreport.BarcodeImageUI;
import com.cysanex.barcode.birtreport.BarcodePageGeneratorFactory;
import com.ibm.icu.util.ULocale;

/**
 * Plays the BIRT Report Designer's part for a BirtBarcode item: a new design gets the item (the
 * extension comes from the project's plugin.xml, which the platform registers), and a window shows
 * the item's placeholder image from BarcodeImageUI beside the property tabs that the page generator
 * from BarcodePageGeneratorFactory builds for it. Run from the project root under an X display;
 * argument: [screenshot.png] saves the window to that file and closes it instead of waiting.
 */
public class DesignerExample {

  public static void main(String[] args) throws Exception {
    DesignConfig config = new DesignConfig();
    Platform.startup(config);
    try {
      IDesignEngine engine = ((IDesignEngineFactory) Platform
          .createFactoryObject(IDesignEngineFactory.EXTENSION_DESIGN_ENGINE_FACTORY))
          .createDesignEngine(config);
      SessionHandle session = engine.newSessionHandle(ULocale.ENGLISH);
      ReportDesignHandle design = session.createDesign();
      ExtendedItemHandle item = design.getElementFactory().newExtendedItem("barcode1", "BirtBarcode");
      design.getBody().add(item);
      item.setProperty("code", "ITEM-10001");

      Display display = new Display();
      Shell shell = new Shell(display);
      shell.setText("BirtBarcode: barcode1");
      shell.setLayout(new GridLayout(2, false));

      Label placeholder = new Label(shell, SWT.BORDER);
      placeholder.setImage(new BarcodeImageUI().getImage(item));
      placeholder.setLayoutData(new GridData(SWT.CENTER, SWT.TOP, false, false));

      IPageGenerator generator = (IPageGenerator) new BarcodePageGeneratorFactory()
          .getAdapter(item, IPageGenerator.class);
      // The designer hands its selection over as a list of handles.
      generator.createControl(shell, Collections.singletonList(item));
      generator.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

      shell.setSize(1060, 800);
      shell.open();
      if (args.length > 0) {
        save(shell, args[0]);
        shell.close();
      }
      while (!shell.isDisposed()) {
        if (!display.readAndDispatch()) {
          display.sleep();
        }
      }
      display.dispose();
      session.closeAll(false);
    } finally {
      Platform.shutdown();
    }
  }

  /** Lets the window draw, then copies it into a PNG. */
  private static void save(Shell shell, String file) {
    Display display = shell.getDisplay();
    long end = System.currentTimeMillis() + 1500;
    while (System.currentTimeMillis() < end) {
      if (!display.readAndDispatch()) {
        display.timerExec(50, () -> { });
        display.sleep();
      }
    }
    Rectangle area = shell.getClientArea();
    Image shot = new Image(display, area.width, area.height);
    GC gc = new GC(shell);
    gc.copyArea(shot, 0, 0);
    gc.dispose();
    ImageLoader loader = new ImageLoader();
    loader.data = new ImageData[] {shot.getImageData()};
    loader.save(file, SWT.IMAGE_PNG);
    shot.dispose();
    System.out.println("Wrote " + file);
  }
}
