package com.cysanex.barcode;

import com.daldario.barcode.inner.BarcodeSymbologyInner;
import com.daldario.barcode.inner.IBarcode;

/**
 * <code>DataMatrix</code> is a convenience class providing a simple API to generate
 * DataMatrix barcodes.
 * <p>
 * The defaults are resolution at 72 and a quiet zone of 0 on all sides (see
 * {@link AbstractBarcode}).
 * </p>
 * <pre>
 * DataMatrix barcode = new DataMatrix();
 * barcode.setCode(&quot;HALLO WELT&quot;);
 * barcode.setResolution(72);
 * barcode.setModuleSize(2.54f/8.0f);
 * barcode.drawImage2File(&quot;c:\\mycode.png&quot;);
 * </pre>
 */
public class DataMatrix extends AbstractBarcode {

  /** Data mode AUTO */
  public static final int MODE_AUTO = 0;

  /** Data mode ASCII */
  public static final int MODE_ASCII = 1;

  /** Data mode C40 */
  public static final int MODE_C40 = 2;

  /** Data mode TEXT */
  public static final int MODE_TEXT = 3;

  /** Data mode X12 */
  public static final int MODE_X12 = 4;

  /** Data mode EDIFACT */
  public static final int MODE_EDIFACT = 5;

  /** Data mode BASE256 */
  public static final int MODE_BASE256 = 6;

  /** Data mode CUSTOMER */
  public static final int MODE_CUSTOMER = 7;

  /** Symbol format 10x10 */
  public static final int FORMAT_10X10 = 0;

  /** Symbol format 12x12 */
  public static final int FORMAT_12X12 = 1;

  /** Symbol format 14x14 */
  public static final int FORMAT_14X14 = 2;

  /** Symbol format 16x16 */
  public static final int FORMAT_16X16 = 3;

  /** Symbol format 18x18 */
  public static final int FORMAT_18X18 = 4;

  /** Symbol format 20x20 */
  public static final int FORMAT_20X20 = 5;

  /** Symbol format 22x22 */
  public static final int FORMAT_22X22 = 6;

  /** Symbol format 24x24 */
  public static final int FORMAT_24X24 = 7;

  /** Symbol format 26x26 */
  public static final int FORMAT_26X26 = 8;

  /** Symbol format 32x32 */
  public static final int FORMAT_32X32 = 9;

  /** Symbol format 36x36 */
  public static final int FORMAT_36X36 = 10;

  /** Symbol format 40x40 */
  public static final int FORMAT_40X40 = 11;

  /** Symbol format 44x44 */
  public static final int FORMAT_44X44 = 12;

  /** Symbol format 48x48 */
  public static final int FORMAT_48X48 = 13;

  /** Symbol format 52x52 */
  public static final int FORMAT_52X52 = 14;

  /** Symbol format 64x64 */
  public static final int FORMAT_64X64 = 15;

  /** Symbol format 72x72 */
  public static final int FORMAT_72X72 = 16;

  /** Symbol format 80x80 */
  public static final int FORMAT_80X80 = 17;

  /** Symbol format 88x88 */
  public static final int FORMAT_88X88 = 18;

  /** Symbol format 96x96 */
  public static final int FORMAT_96X96 = 19;

  /** Symbol format 104x104 */
  public static final int FORMAT_104X104 = 20;

  /** Symbol format 120x120 */
  public static final int FORMAT_120X120 = 21;

  /** Symbol format 132x132 */
  public static final int FORMAT_132X132 = 22;

  /** Symbol format 144x144 */
  public static final int FORMAT_144X144 = 23;

  /** Symbol format 8x18 */
  public static final int FORMAT_8X18 = 24;

  /** Symbol format 8x32 */
  public static final int FORMAT_8X32 = 25;

  /** Symbol format 12x26 */
  public static final int FORMAT_12X26 = 26;

  /** Symbol format 12x36 */
  public static final int FORMAT_12X36 = 27;

  /** Symbol format 16x36 */
  public static final int FORMAT_16X36 = 28;

  /** Symbol format 16x48 */
  public static final int FORMAT_16X48 = 29;

  /** FNC1 mode: Enable */
  public static final int FNC1_ENABLE = 1;
  // -- End Of Constants

  /** Code to be represented by the DataMatrix barcode. */
  private String code = "";

  /**
   * Data mode for the DataMatrix barcode.
   * Default is {@link #MODE_AUTO}.
   */
  private int dataMode = MODE_AUTO;

  /**
   * Format (symbol size) of the DataMatrix barcode.
   * Default is {@link #FORMAT_10X10}.
   */
  private int formatMode = FORMAT_10X10;

  /** <code>true</code> in order to create a Structured Append DataMatrix barcode. */
  private boolean structuredAppend = false;

  /** Specifies the number of symbols included in a structured append. */
  private int symbolCount = 0;

  /** Specifies the symbol index in case structured append is enabled. */
  private int symbolIndex = 0;

  /** Specifies the file id in case structured append is enabled. */
  private int fileId = 0;

  /** Height and width of module for the DataMatrix code. One module is one dot. */
  private float moduleSize = 3f;

  /**
   * Constructs a new <code>DataMatrix</code> object using the following default
   * settings:
   * <ul>
   * <li>code: ""</li>
   * <li>data mode: MODE_AUTO</li>
   * <li>format mode: FORMAT_10x10</li>
   * <li>structured append: disabled</li>
   * <li>margins: 0</li>
   * </ul>
   */
  public DataMatrix() {
    // The base constructor already sets these to 0. A value of exactly -1 instead asks for a
    // margin of five module sizes in applyMarginDefaults.
    leftMargin = 0;
    rightMargin = 0;
    topMargin = 0;
    bottomMargin = 0;
  }

  @Override
  protected BarcodeSymbologyInner createRenderer() {
    // A new renderer is built per draw: type-specific calls first, then the shared settings, then
    // the margin defaults.
    BarcodeSymbologyInner renderer = new BarcodeSymbologyInner();
    // A fixed value for this class, in place of a toSymbologyId result. It lies outside that
    // method's range of 0 to 47.
    renderer.setType(IBarcode.DATAMATRIX);
    renderer.setData(code);
    renderer.setDataMode(dataMode);
    renderer.setFormatMode(formatMode);
    renderer.setStructuredAppend(structuredAppend);
    renderer.setSymbolCount(symbolCount);
    renderer.setSymbolIndex(symbolIndex);
    renderer.setFileID(fileId);
    // The same moduleSize goes to setBarWidth and setBarHeight, so each module has equal height and width.
    renderer.setBarWidth(moduleSize);
    renderer.setBarHeight(moduleSize);
    this.applySettings(renderer);
    // Must run after applySettings. That call has already passed the raw -1 for such margins, and
    // these later calls pass the replacement.
    this.applyMarginDefaults(renderer);
    return renderer;
  }

  /* A margin of -1 is replaced by five module sizes. */
  private void applyMarginDefaults(BarcodeSymbologyInner renderer) {
    // Only exactly -1f triggers the default; other negative values go through unchanged. For
    // example, moduleSize 3 gives a margin of 15.
    if (this.leftMargin == -1f) {
      renderer.setLeftMargin(moduleSize * 5f);
    }

    if (this.rightMargin == -1f) {
      renderer.setRightMargin(moduleSize * 5f);
    }

    if (this.topMargin == -1f) {
      renderer.setTopMargin(moduleSize * 5f);
    }

    if (this.bottomMargin == -1f) {
      renderer.setBottomMargin(moduleSize * 5f);
    }
  }

  // ------------------------------------------------------------------------
  // GETTER/SETTER like JAVABEANS.
  // ------------------------------------------------------------------------

  /**
   * Returns the code to be represented by the barcode.
   * 
   * @return code the code to be represented by the barcode.
   */
  public String getCode() {
    return code;
  }

  /**
   * Sets the code to be represented by the barcode.
   * 
   * @param code the code to be represented by the barcode.
   */
  public void setCode(final String code) {
    this.code = code;
  }

  /**
   * @return Returns the data mode. Default is {@link #MODE_AUTO}.
   */
  public int getDataMode() {
    return dataMode;
  }

  /**
   * Set the data mode. Default is {@link #MODE_AUTO}.
   * 
   * @param dataMode The data mode to use.
   */
  public void setDataMode(final int dataMode) {
    this.dataMode = dataMode;
  }

  /**
   * @return Returns the format mode. Default is {@link #FORMAT_10X10}.
   */
  public int getFormatMode() {
    return formatMode;
  }

  /**
   * Set the format mode. Default is {@link #FORMAT_10X10}.
   * 
   * @param formatMode The format mode to use.
   */
  public void setFormatMode(final int formatMode) {
    // No range check is made. Values outside FORMAT_10X10 to FORMAT_16X48 (0 to 29) are stored as
    // given.
    this.formatMode = formatMode;
  }

  /**
   * @return Returns whether Structured Append is enabled.
   */
  public boolean isStructuredAppend() {
    return structuredAppend;
  }

  /**
   * Sets whether Structured Append should be enabled or not. Default is disabled.
   * 
   * @param enableStructuredAppend <code>true</code> if enabled (Structured Append), <code>false</code> otherwise
   *        (which is default).
   */
  public void setStructuredAppend(final boolean enableStructuredAppend) {
    this.structuredAppend = enableStructuredAppend;
  }

  /**
   * Specifies the number of symbols included in a structured append.
   * 
   * @return Returns the number of symbols.
   */
  public int getSymbolCount() {
    return symbolCount;
  }

  /**
   * Specifies the number of symbols included in a structured append.
   * 
   * @param symbolCount The number of symbols to set.
   */
  public void setSymbolCount(final int symbolCount) {
    this.symbolCount = symbolCount;
  }

  /**
   * Specifies the symbol index in case structured append is enabled.
   * 
   * @return Returns the symbol index.
   */
  public int getSymbolIndex() {
    return symbolIndex;
  }

  /**
   * Specifies the symbol index in case structured append is enabled.
   * 
   * @param symbolIndex The symbol index to set.
   */
  public void setSymbolIndex(final int symbolIndex) {
    this.symbolIndex = symbolIndex;
  }

  /**
   * Specifies the file ID for a structured append.
   * 
   * @return Returns the structured append file ID.
   */
  public int getFileID() {
    return fileId;
  }

  /**
   * Specifies the file ID for a structured append.
   * 
   * @param structuredAppendFileId The structured append file ID to set.
   */
  public void setFileID(final int structuredAppendFileId) {
    this.fileId = structuredAppendFileId;
  }

  /**
   * Returns the size of each module of the DataMatrix barcode. One module is the height
   * and the width of a dot in the barcode.
   * 
   * @return Returns the moduleSize.
   */
  public float getModuleSize() {
    return moduleSize;
  }

  /**
   * Set the module size. The module size is the height and the width of a dot
   * in the DataMatrix barcode.
   * 
   * @param dotSize The size of a dot.
   */
  public void setModuleSize(final float dotSize) {
    // Also scales any margin left at -1, which becomes five times this value.
    this.moduleSize = dotSize;
  }

}
