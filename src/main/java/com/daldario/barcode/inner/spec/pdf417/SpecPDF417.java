package com.daldario.barcode.inner.spec.pdf417;

import com.daldario.barcode.inner.IBarcode;
import com.daldario.barcode.inner.core.AbstractBar;
import com.daldario.barcode.inner.core.PaintableText;
import com.daldario.barcode.inner.message.UserInput;
import com.daldario.barcode.inner.spec.BasicSpec;

/**
 * PDF417 spec: codewords from PDF417Encoder, then length descriptor, padding, macro control block
 * and error correction, then one row of bars per symbol row.
 * 
 * @project daldario
 */
public class SpecPDF417 extends BasicSpec {

  public final static int MODE_AUTO = 0;
  public final static int MODE_TEXT = 1;
  public final static int MODE_BYTE = 2;
  public final static int MODE_NUMERIC = 3;

  private static int MIN_ROW_COUNT = 3;
  private static int MAX_ROW_COUNT = 90;
  private static int MAX_COLUMN_COUNT = 30;
  private static int MAX_CODEWORD_COUNT = 928;

  public int dataMode;
  public int ecl;          // 0..8, 2^(ecl+1) error codewords
  public int rowCount;
  public int columnCount;  // data columns, without row indicators
  public boolean truncated;

  /**
   * Macro control block of the current message, kept from convertCodeword for appendCheckSum,
   * which puts it after the padding; null without macro.
   */
  private int[] macroCodewords;

  public SpecPDF417() {
    type = IBarcode.PDF417;
    defaultBarWidth = 1;
    defaultBarHeight = 3;

    // Bars and spaces are 1 to 8 modules wide, each drawn at its own width.
    typeTwoWidth = false;

    featureChecksum = FEATURE_REQUIRED;
    featureQuietZone = FEATURE_REQUIRED;
    featureBearerBar = FEATURE_UNSUPPORTED;
    featureHRI = FEATURE_UNSUPPORTED;

    quietZoneType = IBarcode.QUIETZONE_NONE;
    bearerBarType = IBarcode.BEARERBAR_NONE;

    dataMode = MODE_TEXT;
    ecl = 2;
    rowCount = 3;
    columnCount = 5;
    truncated = false;
  }

  protected boolean validate(int aCharVal) {
    switch (dataMode) {
      // Text compaction encodes printable ASCII plus tab, line feed and carriage return.
      case MODE_TEXT:
        if ((aCharVal >= 32 && aCharVal <= 126) || aCharVal == 9 || aCharVal == 10
            || aCharVal == 13) {
          return true;
        } else {
          return false;
        }
      case MODE_NUMERIC:
        if (aCharVal >= 48 && aCharVal <= 57) {
          return true;
        } else {
          return false;
        }
      default:
        if (aCharVal >= 0 && aCharVal <= 255) {
          return true;
        } else {
          return false;
        }
    }
  }

  public int[] validate(int[] srcValSeq) {
    return srcValSeq;
  }

  /*****************************************************************
   *       encode procedure
   *****************************************************************/
  public int[] convertCodeword(UserInput userInput) {
    PDF417Encoder tool = new PDF417Encoder();
    tool.sysMode = dataMode;
    tool.processMessage(userInput);

    macroCodewords = tool.getMacroCodewords();

    // An empty encoding gives null, which appendCheckSum passes through as null.
    if (tool.getLength() == 0)
      return null;

    int[] dataCodewords = new int[tool.getLength()];
    System.arraycopy(tool.getValues(), 0, dataCodewords, 0, dataCodewords.length);

    return dataCodewords;
  }

  /*****************************************************************
   *       generate error code
   *****************************************************************/
  public final int[] appendCheckSum(int[] codewordSeq) {
    if (codewordSeq == null) return null;

    int macroLen = (macroCodewords == null) ? 0 : macroCodewords.length;
    // data codewords counted by the length descriptor: itself, the data and the macro block
    int dataLen = 1 + codewordSeq.length + macroLen;
    int eccLen = 1 << (ecl + 1);

    // adjust the size if the codewords exceed rowCount x columnCount: the column count is kept and
    // rows are added; where that needs more than 90 rows or 928 codewords, one column more is
    // tried, up to 30. A symbol has at least 3 rows.
    if (rowCount * columnCount < dataLen + eccLen) {
      while (true) {
        rowCount = (dataLen + eccLen + columnCount - 1) / columnCount;
        if (rowCount <= MAX_ROW_COUNT && rowCount * columnCount <= MAX_CODEWORD_COUNT) break;
        columnCount++;
        if (columnCount > MAX_COLUMN_COUNT) {
          System.out.println("MESSAGE: exceed number of codewords.");
          return null;
        }
      }
    }
    if (rowCount < MIN_ROW_COUNT) {
      rowCount = MIN_ROW_COUNT;
    }
    // A symbol holds at most 928 codewords, whatever size was set.
    if (rowCount * columnCount > MAX_CODEWORD_COUNT) {
      System.out.println("MESSAGE: exceed number of codewords.");
      return null;
    }

    // Pad codewords fill the symbol between the data and the macro block, which must end the data.
    int padLen = rowCount * columnCount - dataLen - eccLen;
    int[] dataCodewords = new int[dataLen + padLen];
    dataCodewords[0] = dataLen + padLen;
    System.arraycopy(codewordSeq, 0, dataCodewords, 1, codewordSeq.length);
    for (int i = 0; i < padLen; i++) {
      dataCodewords[1 + codewordSeq.length + i] = PDF417Util.CODEWORD_PAD;
    }
    if (macroLen > 0) {
      System.arraycopy(macroCodewords, 0, dataCodewords, dataCodewords.length - macroLen, macroLen);
    }

    int[] eccCodewords = PDF417Util.getErrorCodewords(dataCodewords, ecl);

    int[] result = new int[dataCodewords.length + eccLen];
    System.arraycopy(dataCodewords, 0, result, 0, dataCodewords.length);
    System.arraycopy(eccCodewords, 0, result, dataCodewords.length, eccLen);
    return result;
  }

  public AbstractBar[] translate(int[] msgValSeq) {
    return null;
  }

  /**
   * One row of bars per symbol row, filled row by row from the codewords: start pattern, left row
   * indicator, columnCount codewords, right row indicator, stop pattern. A truncated symbol drops
   * the right row indicator and ends with a one-module bar. A null from appendCheckSum fails here,
   * which the engine reports as an invalid data message.
   */
  public AbstractBar[][] translate2D(int[] codewords) {
    int rowCnt = codewords.length / columnCount;
    AbstractBar[][] result = new AbstractBar[rowCnt][];

    for (int row = 0; row < rowCnt; row++) {
      int cluster = row % 3;
      // Row indicators carry the row group, 30 * (row / 3), plus by cluster the row count, the
      // error correction level or the column count.
      int rowGroup = (row / 3) * 30;
      int rowInfo = (rowCnt - 1) / 3;
      int eclInfo = ecl * 3 + (rowCnt - 1) % 3;
      int colInfo = columnCount - 1;
      int leftIndicator;
      int rightIndicator;
      if (cluster == 0) {
        leftIndicator = rowGroup + rowInfo;
        rightIndicator = rowGroup + colInfo;
      } else if (cluster == 1) {
        leftIndicator = rowGroup + eclInfo;
        rightIndicator = rowGroup + rowInfo;
      } else {
        leftIndicator = rowGroup + colInfo;
        rightIndicator = rowGroup + eclInfo;
      }

      // bar/space widths of the whole row, bar first: 8 per pattern, 9 in the stop pattern
      int[] widths = new int[8 * (columnCount + 3) + 9];
      int len = 0;
      len = appendWidths(widths, len, PDF417Util.START_PATTERN);
      len = appendWidths(widths, len, PDF417Util.getCodewordWidths(cluster, leftIndicator));
      for (int col = 0; col < columnCount; col++) {
        int[] cw = PDF417Util.getCodewordWidths(cluster, codewords[row * columnCount + col]);
        len = appendWidths(widths, len, cw);
      }
      if (truncated) {
        len = appendWidths(widths, len, PDF417Util.STOP_PATTERN_TRUNCATED);
      } else {
        len = appendWidths(widths, len, PDF417Util.getCodewordWidths(cluster, rightIndicator));
        len = appendWidths(widths, len, PDF417Util.STOP_PATTERN);
      }

      result[row] = new AbstractBar[len];
      for (int i = 0; i < len; i++) {
        result[row][i] = new AbstractBar();
        // Elements alternate bar (type 0) and space (type 1); every pattern but the closing stop
        // pattern has 8 elements, so each one starts with a bar.
        result[row][i].setType((i % 2 == 0) ? AbstractBar.TYPE_BAR : AbstractBar.TYPE_SPACE);
        result[row][i].setModuleWidth(widths[i]);
        result[row][i].setInterval(false);
      }
    }

    return result;
  }

  private int appendWidths(int[] target, int len, int[] src) {
    System.arraycopy(src, 0, target, len, src.length);
    return len + src.length;
  }

  public PaintableText[] convertToHRI(int[] msgSeqVal, boolean hasChecksum) {
    return null;
  }
}
