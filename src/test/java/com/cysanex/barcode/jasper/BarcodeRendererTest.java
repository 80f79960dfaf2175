package com.cysanex.barcode.jasper;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.cysanex.barcode.Decoding;

import jasper.JasperExample;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintImage;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;

/** Fills the example report through JasperReports and reads every barcode on page 1 back. */
public class BarcodeRendererTest {

  @Test
  public void exampleReportBarcodesReadBack() throws Exception {
    JasperPrint print = JasperExample.fill();
    // Zoom 1: the engine draws one pixel per point, so the page keeps the trial label pure red.
    BufferedImage page = (BufferedImage) JasperPrintManager.printPageToImage(print, 0, 1f);
    List<String> fields = Arrays.asList("linear", "qr", "pdf417", "datamatrix");
    int read = 0;
    for (JRPrintElement e : print.getPages().get(0).getElements()) {
      if (e instanceof JRPrintImage) {
        BufferedImage area = page.getSubimage(e.getX(), e.getY(), e.getWidth(), e.getHeight());
        String expected = JasperExample.ROWS[read / 4][1 + fields.indexOf(e.getKey())];
        assertEquals(e.getKey(), expected, Decoding.decode(area).getText());
        read++;
      }
    }
    assertEquals(8, read);
  }
}
