/*
 * Compiles the barcodes.jrxml design, fills it with one record for each ROWS entry and exports the
 * result as a PDF. fill turns each five-string row into a map and passes the maps and a Title
 * parameter to the fill manager; main exports the filled print to the first argument's path or a
 * default under target. The design path is relative, so the working directory must be the project
 * root.
 */
package jasper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;

/**
 * Compiles examples/jasper/barcodes.jrxml, fills it from a small in-memory data source and
 * exports it to PDF. Run from the project root (see README).
 */
public class JasperExample {

  /** The records: name, Code 128, QR Code, PDF417 and Data Matrix data. */
  public static final String[][] ROWS = {
      {"Order 10001", "ORD-10001", "https://example.com/order/10001", "Order 10001, 3 items", "DM 10001"},
      {"Order 10002", "ORD-10002", "https://example.com/order/10002", "Order 10002, 7 items", "DM 10002"},
  };

  public static JasperPrint fill() throws Exception {
    JasperReport report = JasperCompileManager.compileReport("examples/jasper/barcodes.jrxml");
    List<Map<String, ?>> records = new ArrayList<>();
    // Column order matters: row[1] becomes "linear" and row[4] becomes "datamatrix", so reordering
    // ROWS changes which barcode shows which text.
    for (String[] row : ROWS) {
      Map<String, Object> record = new HashMap<>();
      record.put("name", row[0]);
      record.put("linear", row[1]);
      record.put("qr", row[2]);
      record.put("pdf417", row[3]);
      record.put("datamatrix", row[4]);
      records.add(record);
    }
    Map<String, Object> parameters = new HashMap<>();
    parameters.put("Title", "Barcodes in JasperReports");
    // The map collection data source finds each field's value by map key, so these keys must match
    // the design's field names.
    return JasperFillManager.fillReport(report, parameters, new JRMapCollectionDataSource(records));
  }

  public static void main(String[] args) throws Exception {
    String pdf = args.length > 0 ? args[0] : "target/jasper-barcodes.pdf";
    JasperExportManager.exportReportToPdfFile(fill(), pdf);
    System.out.println("Wrote " + pdf);
  }
}
