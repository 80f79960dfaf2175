package com.cysanex.barcode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.junit.Test;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.datamatrix.DataMatrixReader;
import com.google.zxing.datamatrix.decoder.Decoder;
import com.google.zxing.datamatrix.detector.Detector;

public class DataMatrixTest {

  private static DataMatrix dm(String code, int mode, int format) {
    DataMatrix dm = new DataMatrix();
    dm.setCode(code);
    dm.setDataMode(mode);
    dm.setFormatMode(format);
    dm.setModuleSize(4);
    dm.setLeftMargin(-1);
    dm.setRightMargin(-1);
    dm.setTopMargin(-1);
    dm.setBottomMargin(-1);
    return dm;
  }

  private static Result read(DataMatrix dm) throws Exception {
    return Decoding.decodeDrawn(dm::drawImage, new DataMatrixReader(), null);
  }

  @Test
  public void drawsAReadableSymbol() throws Exception {
    DataMatrix dm = dm("Hello Data Matrix", DataMatrix.MODE_AUTO, DataMatrix.FORMAT_10X10);
    assertEquals("Hello Data Matrix", read(dm).getText());
  }

  @Test
  public void everyModeReadsBack() throws Exception {
    Object[][] modes = {{DataMatrix.MODE_AUTO, "Auto: 1234567890 \u00e4\u00f6\u00fc"}, {DataMatrix.MODE_ASCII, "ascii 12345!"},
        {DataMatrix.MODE_C40, "C40 UPPER 123"}, {DataMatrix.MODE_TEXT, "text lower 123"},
        {DataMatrix.MODE_X12, "X12*DATA>1 2\r"}, {DataMatrix.MODE_EDIFACT, "EDIFACT:=?!"},
        {DataMatrix.MODE_BASE256, "bytes \u0001\u00ff\u0080"},
        // Upper Shift in ASCII and after the C40/Text unlatch, two X12 values left, three EDIFACT
        // values, a Base 256 length of two codewords
        {DataMatrix.MODE_ASCII, "caf\u00e9"},
        {DataMatrix.MODE_C40, "ABCD\u00c9"}, {DataMatrix.MODE_TEXT, "abcd\u00e9"}, {DataMatrix.MODE_X12, "AB"},
        {DataMatrix.MODE_EDIFACT, "ABC"}, {DataMatrix.MODE_BASE256, "b".repeat(260)}};
    for (Object[] mode : modes) {
      assertEquals(mode[1], read(dm((String) mode[1], (Integer) mode[0], DataMatrix.FORMAT_10X10)).getText());
    }
  }

  @Test
  public void squareRectangularAndMultiBlockSizes() throws Exception {
    // format, modules a side (width), five modules of quiet zone on each side
    int[][] formats = {{DataMatrix.FORMAT_24X24, 24}, {DataMatrix.FORMAT_64X64, 64}, {DataMatrix.FORMAT_144X144, 144},
        {DataMatrix.FORMAT_16X48, 48}};
    char[] data = new char[300];
    Arrays.fill(data, '7');
    for (int[] format : formats) {
      String text = new String(data, 0, format[1] == 144 ? 300 : 20);
      DataMatrix dm = dm(text, DataMatrix.MODE_AUTO, format[0]);
      assertEquals(text, read(dm).getText());
      assertEquals((format[1] + 10) * 4, dm.getGeneratedBarcodeImageWidthInPixel());
    }
  }

  @Test
  public void dataTooLongGrowsTheSymbolOrFails() throws Exception {
    DataMatrix grown = dm("More than fits in ten by ten", DataMatrix.MODE_ASCII, DataMatrix.FORMAT_10X10);
    assertEquals("More than fits in ten by ten", read(grown).getText());
    BufferedImage image = grown.drawImage();
    assertEquals(image.getWidth(), image.getHeight());
    char[] tooLong = new char[4000];
    Arrays.fill(tooLong, '9');
    assertNull(dm(new String(tooLong), DataMatrix.MODE_AUTO, DataMatrix.FORMAT_144X144).drawImage());
  }

  @Test
  public void structuredAppendAndGs1() throws Exception {
    DataMatrix part = dm("PART", DataMatrix.MODE_ASCII, DataMatrix.FORMAT_16X16);
    part.setStructuredAppend(true);
    part.setSymbolIndex(1);
    part.setSymbolCount(3);
    part.setFileID(254 * 2 + 5);
    // 233, (index << 4) + (17 - count), file ID / 254 + 1, file ID % 254 + 1, then "PART" in ASCII
    byte[] expected = {(byte) 233, 30, 3, 6, 'P' + 1, 'A' + 1, 'R' + 1, 'T' + 1};
    assertArrayEquals(expected, Arrays.copyOf(codewords(part), expected.length));

    DataMatrix gs1 = dm("(01)09501101530008(17)201231", DataMatrix.MODE_AUTO, DataMatrix.FORMAT_16X16);
    gs1.setFnc1Mode(DataMatrix.FNC1_ENABLE);
    Result result = read(gs1);
    assertEquals("]d2", result.getResultMetadata().get(ResultMetadataType.SYMBOLOGY_IDENTIFIER));
    assertEquals("0109501101530008\u001d17201231", result.getText().substring(1));
  }

  @Test
  public void eciSequencesReadBack() throws Exception {
    // ECI 4 (ISO 8859-2) between two digits, after which the digits cannot share a codeword
    DataMatrix pair = dm("1~70000042", DataMatrix.MODE_ASCII, DataMatrix.FORMAT_10X10);
    pair.setProcessTilde(true);
    assertArrayEquals(new byte[] {'1' + 1, (byte) 241, 5, '2' + 1}, Arrays.copyOf(codewords(pair), 4));
    // ECI 4 before text that auto mode packs in Text or Base 256; 0xB1 reads as a-ogonek there
    String[][] cases = {{"0", "~7000004abcdefghijkl", "abcdefghijkl"},
        {"0", "~7000004" + "\u00b1".repeat(8), "\u0105".repeat(8)},
        // ECI 3 (ISO 8859-1) before each character or triple
        {"1", "~7000003\u00e9".repeat(6), "\u00e9".repeat(6)},
        {"3", "abc~7000003def~7000003ghi~7000003jkl~7000003mno", "abcdefghijklmno"}};
    for (String[] c : cases) {
      DataMatrix dm = dm(c[1], Integer.parseInt(c[0]), DataMatrix.FORMAT_10X10);
      dm.setProcessTilde(true);
      assertEquals(c[2], read(dm).getText());
    }
  }

  /** The data codewords of a drawn symbol, as a reader corrects them. */
  private static byte[] codewords(DataMatrix dm) throws Exception {
    Exception failure = null;
    for (int i = 0; i < 20; i++) {
      try {
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(
            Decoding.cleanCopy(dm.drawImage()))));
        return new Decoder().decode(new Detector(bitmap.getBlackMatrix()).detect().getBits()).getRawBytes();
      } catch (Exception e) {
        failure = e;
      }
    }
    throw failure;
  }
}
