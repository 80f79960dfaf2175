package com.cysanex.barcode;

import com.daldario.barcode.inner.BarcodeSymbologyInner;
import com.daldario.barcode.inner.IBarcode;

/**
 * <code>PDF417</code> is a convenience class providing a simple API to generate
 * PDF417 barcodes.
 * <p>
 * The defaults are resolution at 72 and a quiet zone of 0 on all sides (see
 * {@link AbstractBarcode}).
 * </p>
 * <pre>
 * PDF417 barcode = new PDF417();
 * barcode.setCode(&quot;HALLO WELT&quot;);
 * barcode.setDataMode(PDF417.MODE_BYTE);
 * barcode.setEcl(PDF417.ECL_8);
 * barcode.setResolution(72);
 * barcode.setBarWidth(0.8f);
 * barcode.setBarRatio(3);
 * barcode.setTruncated(false);
 * barcode.setRowCount(0);
 * barcode.setColumnCount(6);
 * barcode.drawImage2File(&quot;c:\\mycode.png&quot;);
 * </pre>
 */
public class PDF417 extends AbstractBarcode {

  /** Data mode AUTO */
  public static final int MODE_AUTO = 0;

  /** Data mode TEXT */
  public static final int MODE_TEXT = 1;

  /** Data mode BYTE */
  public static final int MODE_BYTE = 2;

  /** Data mode NUMERIC */
  public static final int MODE_NUMERIC = 3;

  /** Data mode CUSTOMER */
  public static final int MODE_CUSTOMER = 4;

  /** Error Correction Level: 0 */
  public static final int ECL_0 = 0;

  /** Error Correction Level: 1 */
  public static final int ECL_1 = 1;

  /** Error Correction Level: 2 */
  public static final int ECL_2 = 2;

  /** Error Correction Level: 3 */
  public static final int ECL_3 = 3;

  /** Error Correction Level: 4 */
  public static final int ECL_4 = 4;

  /** Error Correction Level: 5 */
  public static final int ECL_5 = 5;

  /** Error Correction Level: 6 */
  public static final int ECL_6 = 6;

  /** Error Correction Level: 7 */
  public static final int ECL_7 = 7;

  /** Error Correction Level: 8 */
  public static final int ECL_8 = 8;

  /** Function mode: None (default) */
  public static final int FM_NONE = 0;

  /** Function mode: Reader Initialisation */
  public static final int FM_READER_INITIALISATION = 1;
  // -- End Of Constants

  /** Code to be represented by the PDF417 barcode. */
  private String code = "";

  /** Data mode of the PDF417 barcode. Default is TEXT. */
  private int dataMode = MODE_TEXT;

  /** The error correction level. Default is level 2. */
  private int ecl = ECL_2;

  /** The number of rows. Default is 3 rows. */
  private int rowCount = 3;

  /** The number of columns. Default is 5 columns. */
  private int columnCount = 5;

  /** Truncated PDF417. Default is <code>false</code>. */
  private boolean truncated = false;

  /** Function mode of the PDF417 barcode. Default is FM_NONE. */
  private int functionMode = FM_NONE;

  /** <code>true</code> enables the creation of a macro barcode. */
  private boolean macro = false;

  /** Defines the current segment of the macro barcode. */
  private int macroSegmentIndex = 0;

  /** Defines the number of segments of the macro barcode. */
  private int macroSegmentCount = 0;

  /** Specifies the file index of the macro barcode. */
  private int macroFileIndex = 0;

  /** Specifies the bar width for the PDF417 code. */
  private float barWidth = 1f;

  /** Specifies the ratio used to compute the bar height from the bar width. */
  private float barRatio = 3;

  /**
   * Constructs a new <code>PDF417</code> object using the following default
   * settings:
   * <ul>
   * <li>code: ""</li>
   * <li>data mode: MODE_TEXT</li>
   * <li>error-correction level: ECL_2</li>
   * <li>#rows: 3</li>
   * <li>#cols: 5</li>
   * <li>bar width: 1.0</li>
   * <li>bar ratio: 3</li>
   * <li>margins: 0</li>
   * </ul>
   */
  public PDF417() {
    // The base constructor already sets these to 0. A value of exactly -1 instead asks for a
    // margin of five bar widths in applyMarginDefaults.
    leftMargin = 0;
    rightMargin = 0;
    topMargin = 0;
    bottomMargin = 0;
  }

  @Override
  protected BarcodeSymbologyInner createRenderer() {

    BarcodeSymbologyInner renderer = new BarcodeSymbologyInner();
    // A fixed value for this class, outside the 0 to 47 range of Barcode.toSymbologyId.
    renderer.setType(IBarcode.PDF417);
    renderer.setData(code);
    renderer.setDataMode(dataMode);
    renderer.setEcl(ecl);
    renderer.setRowCount(rowCount);
    renderer.setColumnCount(columnCount);
    renderer.setTruncated(truncated);
    renderer.setMacro(macro);
    renderer.setMacroSegmentIndex(macroSegmentIndex);
    renderer.setMacroSegmentCount(macroSegmentCount);
    renderer.setMacroFileIndex(macroFileIndex);
    renderer.setBarWidth(barWidth);
    // barRatio is multiplied by barWidth. The defaults give 3 * 1.0 = 3.0, and barRatio 3 with
    // barWidth 0.8 gives 2.4.
    renderer.setBarHeight(barRatio * barWidth);
    // Runs before the function mode block, so the values passed below follow those from
    // applySettings.
    this.applySettings(renderer);

    // Reader initialisation sets processTilde on this object and leaves it set. Later draws keep
    // tilde interpretation even after setFunctionMode(FM_NONE).
    if (functionMode == FM_READER_INITIALISATION) {
      // Enables "~" interpretation
      super.setProcessTilde(true);
      // applySettings has already passed the earlier processTilde value, so true is passed again
      // here.
      renderer.setProcessTilde(true);

      // The code is passed a second time with "~rp" in front, so "ABC" becomes "~rpABC". The code
      // field itself stays unchanged.
      renderer.setData("~rp" + code);
    }
    
    // Runs last, so the five-bar-width margins follow the raw -1 values passed by applySettings.
    this.applyMarginDefaults(renderer);

    return renderer;
  }

  /* A margin of -1 is replaced by five bar widths. */
  private void applyMarginDefaults(BarcodeSymbologyInner renderer) {
    // Only exactly -1f triggers the default. For example, barWidth 1 gives a margin of 5, and
    // barWidth 0.8 gives 4.
    if (this.leftMargin == -1f) {
      renderer.setLeftMargin(barWidth * 5f);
    }

    if (this.rightMargin == -1f) {
      renderer.setRightMargin(barWidth * 5f);
    }

    if (this.topMargin == -1f) {
      renderer.setTopMargin(barWidth * 5f);
    }

    if (this.bottomMargin == -1f) {
      renderer.setBottomMargin(barWidth * 5f);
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
   * @return Returns the dataMode.
   */
  public int getDataMode() {
    return dataMode;
  }

  /**
   * @param dataMode The dataMode to set.
   */
  public void setDataMode(final int dataMode) {
    this.dataMode = dataMode;
  }

  /**
   * @return Returns the ecl.
   */
  public int getEcl() {
    return ecl;
  }

  /**
   * @param ecl The ecl to set.
   */
  public void setEcl(final int ecl) {
    this.ecl = ecl;
  }

  /**
   * @return Returns the number of rows
   */
  public int getRowCount() {
    return rowCount;
  }

  /**
   * @param rowCount The number of rows to set
   */
  public void setRowCount(final int rowCount) {
    this.rowCount = rowCount;
  }

  /**
   * @return Returns the number of columns
   */
  public int getColumnCount() {
    return columnCount;
  }

  /**
   * @param columns The number of columns to set
   */
  public void setColumnCount(final int columns) {
    this.columnCount = columns;
  }

  /**
   * @return Returns TRUE if the PDF417 is truncated.
   */
  public boolean isTruncated() {
    return truncated;
  }

  /**
   * @param truncated TRUE means truncated PDF417.
   */
  public void setTruncated(final boolean truncated) {
    this.truncated = truncated;
  }

  /**
   * @return Returns the function mode.
   */
  public int getFunctionMode() {
    return functionMode;
  }

  /**
   * FunctionMode may be of FM_NONE (default) or FM_READER_INITIALISATION. Any other
   * value results in FM_NONE.
   * 
   * @param functionMode The functionMode to set.
   */
  public void setFunctionMode(final int functionMode) {
    // Any value other than FM_READER_INITIALISATION, such as 2 or -1, is stored as FM_NONE.
    // getFunctionMode therefore only ever returns 0 or 1.
    if (functionMode == FM_READER_INITIALISATION) {
      this.functionMode = functionMode;
    } else {
      this.functionMode = FM_NONE;
    }
  }

  /**
   * @return Returns the macro.
   */
  public boolean isMacro() {
    return macro;
  }

  /**
   * @param macro The macro to set.
   */
  public void setMacro(final boolean macro) {
    this.macro = macro;
  }

  /**
   * @return Returns Macro segment index.
   */
  public int getMacroSegmentIndex() {
    return macroSegmentIndex;
  }

  /**
   * Define the macro segment index
   * 
   * @param macroSegmentIndex The macroSegmentIndex to set.
   */
  public void setMacroSegmentIndex(final int macroSegmentIndex) {
    this.macroSegmentIndex = macroSegmentIndex;
  }

  /**
   * @return Returns the macro segment count.
   */
  public int getMacroSegmentCount() {
    return macroSegmentCount;
  }

  /**
   * Define the macro segment count.
   * 
   * @param macroSegmentCount The macro segment count to set.
   */
  public void setMacroSegmentCount(final int macroSegmentCount) {
    this.macroSegmentCount = macroSegmentCount;
  }

  /**
   * @return Returns the Index of the Macro PDF417s File.
   */
  public int getMacroFileIndex() {
    return macroFileIndex;
  }

  /**
   * @param macroFileID The macro file index to set.
   */
  public void setMacroFileIndex(final int macroFileID) {
    this.macroFileIndex = macroFileID;
  }

  /**
   * Returns the bar ratio of the barcode.
   * 
   * @return Returns the barRatio.
   */
  public float getBarRatio() {
    return barRatio;
  }

  /**
   * Defines the bar ratio.
   * 
   * @param barRatio The barRatio to set.
   */
  public void setBarRatio(final float barRatio) {
    // Also changes the value passed to setBarHeight, which is barRatio times barWidth.
    this.barRatio = barRatio;
  }

  /**
   * @return Returns the bar width.
   */
  public float getBarWidth() {
    return barWidth;
  }

  /**
   * Defines the bar width. Default value is 1.0.
   * 
   * @param barWidth The bar width to set.
   */
  public void setBarWidth(final float barWidth) {
    // Also scales the value passed to setBarHeight (times barRatio) and any -1 margin (times 5).
    this.barWidth = barWidth;
  }

}
