package com.cysanex.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.Test;

import com.daldario.barcode.inner.math.ULong128;
import com.daldario.barcode.inner.math.ULong256;
import com.daldario.barcode.inner.message.UserInput;
import com.daldario.barcode.inner.spec.pdf417.SpecPDF417;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.pdf417.PDF417Reader;
import com.google.zxing.pdf417.PDF417ResultMetadata;

public class PDF417Test {

  private static PDF417 pdf(String code, int mode, int ecl, int rows, int columns) {
    PDF417 pdf = new PDF417();
    pdf.setCode(code);
    pdf.setDataMode(mode);
    pdf.setEcl(ecl);
    pdf.setRowCount(rows);
    pdf.setColumnCount(columns);
    pdf.setBarWidth(2);
    pdf.setLeftMargin(-1);
    pdf.setRightMargin(-1);
    pdf.setTopMargin(-1);
    pdf.setBottomMargin(-1);
    return pdf;
  }

  private static Result read(PDF417 pdf) throws Exception {
    return Decoding.decodeDrawn(pdf::drawImage, new PDF417Reader(), null);
  }

  @Test
  public void drawsAReadableSymbol() throws Exception {
    Result result = read(pdf("Hello PDF417", PDF417.MODE_AUTO, PDF417.ECL_2, 6, 4));
    assertEquals("Hello PDF417", result.getText());
    assertEquals("2", result.getResultMetadata().get(ResultMetadataType.ERROR_CORRECTION_LEVEL));
  }

  @Test
  public void everyModeAndLevelReadsBack() throws Exception {
    Object[][] modes = {{PDF417.MODE_AUTO, "Auto 1234567890123 text"}, {PDF417.MODE_TEXT, "Text: a-z, A-Z & 0-9!\r\n"},
        {PDF417.MODE_BYTE, "bytes \u00e9\u00fc\u00ff\u0001"}, {PDF417.MODE_NUMERIC, "000123456789012345678901234567890"}};
    for (int ecl = PDF417.ECL_0; ecl <= PDF417.ECL_8; ecl++) {
      for (Object[] mode : modes) {
        Result result = read(pdf((String) mode[1], (Integer) mode[0], ecl, 0, 6));
        assertEquals(mode[1], result.getText());
        assertEquals(String.valueOf(ecl), result.getResultMetadata().get(ResultMetadataType.ERROR_CORRECTION_LEVEL));
      }
    }
  }

  @Test
  public void rowsColumnsRatioAndTruncation() throws Exception {
    PDF417 pdf = pdf("SIZE", PDF417.MODE_TEXT, PDF417.ECL_0, 10, 3);
    pdf.setBarRatio(3.5f);
    pdf.setLeftMargin(0);
    pdf.setRightMargin(0);
    pdf.setTopMargin(0);
    pdf.setBottomMargin(0);
    BufferedImage image = pdf.drawImage();
    // start 17, two row indicators, 17 a column, stop 18 modules of 2 pixels; 10 rows of 3.5 * 2
    assertEquals(2 * (17 + 17 + 3 * 17 + 17 + 18), image.getWidth());
    assertEquals(70, image.getHeight());

    pdf.setTruncated(true);
    // start, left row indicator, the columns, a one-module stop
    assertEquals(2 * (17 + 17 + 3 * 17 + 1), pdf.drawImage().getWidth());
    assertEquals("SIZE", read(pdf).getText());
  }

  @Test
  public void dataTooLongAddsRowsOrFails() throws Exception {
    String text = "This text needs more than three rows of two columns";
    assertEquals(text, read(pdf(text, PDF417.MODE_TEXT, PDF417.ECL_2, 3, 2)).getText());
    StringBuilder tooLong = new StringBuilder();
    for (int i = 0; i < 2000; i++) {
      tooLong.append((char) (i % 256));
    }
    assertNull(pdf(tooLong.toString(), PDF417.MODE_BYTE, PDF417.ECL_8, 3, 30).drawImage());
  }

  /** The big numbers behind byte and numeric compaction carry into higher words. */
  @Test
  public void bigNumbersCarry() {
    assertEquals(new ULong128(65536L).toString(), new ULong128("65536").toString());
    assertEquals(new ULong256(65536L).toString(), new ULong256("65536").toString());
    // 2^240 * 10 fills the top word only
    assertEquals(new ULong256("A" + "0".repeat(60)).toString(),
        ULong256.mul(new ULong256("1" + "0".repeat(60), 2), new ULong256(10L)).toString());
  }

  @Test
  public void macroAndReaderInitialisation() throws Exception {
    PDF417 segment = pdf("SEGMENT", PDF417.MODE_TEXT, PDF417.ECL_2, 0, 4);
    segment.setMacro(true);
    segment.setMacroSegmentIndex(2);
    segment.setMacroSegmentCount(3);
    segment.setMacroFileIndex(17);
    Result result = read(segment);
    assertEquals("SEGMENT", result.getText());
    PDF417ResultMetadata macro = (PDF417ResultMetadata) result.getResultMetadata()
        .get(ResultMetadataType.PDF417_EXTRA_METADATA);
    assertEquals(2, macro.getSegmentIndex());
    assertEquals("017", macro.getFileId());
    assertTrue(macro.isLastSegment());

    PDF417 init = pdf("PROGRAM", PDF417.MODE_TEXT, PDF417.ECL_2, 0, 4);
    init.setFunctionMode(PDF417.FM_READER_INITIALISATION);
    assertEquals("PROGRAM", read(init).getText());

    // the "~rp" that FM_READER_INITIALISATION puts in front becomes codeword 921 in the data
    UserInput input = new UserInput();
    input.getFeatureSupport().setTilde(true);
    input.assignDataMessage("~rpPROGRAM", "");
    SpecPDF417 spec = new SpecPDF417();
    spec.dataMode = PDF417.MODE_TEXT;
    spec.validate(input);
    assertEquals(921, spec.convertCodeword(input)[0]);
  }
}
