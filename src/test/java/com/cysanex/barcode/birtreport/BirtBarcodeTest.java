package com.cysanex.barcode.birtreport;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import birt.BirtExample;

import com.cysanex.barcode.Decoding;

/**
 * Runs examples/birt/barcodes.rptdesign through BIRT's ReportEngine (the BirtBarcode item comes
 * from the project's plugin.xml) and reads the barcode images of the HTML output back.
 */
public class BirtBarcodeTest {

  private static final String DESIGN = "examples/birt/barcodes.rptdesign";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** Renders the design and decodes its images in document order. */
  private List<String> renderAndRead(String design) throws Exception {
    File html = BirtExample.render(design, tmp.newFolder());
    URL base = html.toURI().toURL();
    Matcher img = Pattern.compile("<img[^>]*src=\"([^\"]+)\"")
        .matcher(new String(Files.readAllBytes(html.toPath()), "UTF-8"));
    List<String> texts = new ArrayList<>();
    while (img.find()) {
      texts.add(Decoding.decode(ImageIO.read(new URL(base, img.group(1)))).getText());
    }
    return texts;
  }

  @Test
  public void eachImageReadsBackToItsRowsValue() throws Exception {
    // Per row: Code 128, QR Code, PDF417, Data Matrix, as the design's expressions give them.
    assertEquals(Arrays.asList(
        "ITEM-10001", "Apples #10001", "Item 10001: Apples", "DM10001",
        "ITEM-10002", "Pears #10002", "Item 10002: Pears", "DM10002",
        "ITEM-10003", "Plums #10003", "Item 10003: Plums", "DM10003"), renderAndRead(DESIGN));
  }

  @Test
  public void expressionWithoutValueIsDrawnAsNull() throws Exception {
    // onRowSets passes the value through String.valueOf, so no value becomes the text "null".
    String text = new String(Files.readAllBytes(Paths.get(DESIGN)), "UTF-8");
    File design = tmp.newFile("null.rptdesign");
    Files.write(design.toPath(), text.replace("\"ITEM-\" + row[\"ID\"]", "null").getBytes("UTF-8"));
    List<String> read = renderAndRead(design.getPath());
    assertEquals(Arrays.asList("null", "null", "null"), Arrays.asList(read.get(0), read.get(4), read.get(8)));
  }
}
