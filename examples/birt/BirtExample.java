package birt;

import java.io.File;

import org.eclipse.birt.core.framework.Platform;
import org.eclipse.birt.report.engine.api.EngineConfig;
import org.eclipse.birt.report.engine.api.HTMLRenderOption;
import org.eclipse.birt.report.engine.api.IReportEngine;
import org.eclipse.birt.report.engine.api.IReportEngineFactory;
import org.eclipse.birt.report.engine.api.IRunAndRenderTask;

/**
 * Renders examples/birt/barcodes.rptdesign to HTML with BIRT's ReportEngine. The BirtBarcode item
 * comes from the project's plugin.xml (on the classpath), which the engine's platform registers.
 * Run from the project root; arguments: [design] [output folder].
 */
public class BirtExample {

  /** Renders the design into outDir/report.html, with its images in outDir/images. */
  public static File render(String design, File outDir) throws Exception {
    EngineConfig config = new EngineConfig();
    Platform.startup(config);
    IReportEngineFactory factory = (IReportEngineFactory) Platform
        .createFactoryObject(IReportEngineFactory.EXTENSION_REPORT_ENGINE_FACTORY);
    IReportEngine engine = factory.createReportEngine(config);
    try {
      File html = new File(outDir, "report.html");
      HTMLRenderOption options = new HTMLRenderOption();
      options.setOutputFormat(HTMLRenderOption.OUTPUT_FORMAT_HTML);
      options.setOutputFileName(html.getPath());
      options.setImageDirectory("images"); // relative: beside the HTML file, and so in its links
      IRunAndRenderTask task = engine.createRunAndRenderTask(engine.openReportDesign(design));
      task.setRenderOption(options);
      task.run();
      if (!task.getErrors().isEmpty()) {
        throw new IllegalStateException("report errors: " + task.getErrors());
      }
      task.close();
      return html;
    } finally {
      engine.destroy();
      Platform.shutdown();
    }
  }

  public static void main(String[] args) throws Exception {
    String design = args.length > 0 ? args[0] : "examples/birt/barcodes.rptdesign";
    File out = new File(args.length > 1 ? args[1] : "target/birt-example");
    System.out.println("Wrote " + render(design, out));
  }
}
