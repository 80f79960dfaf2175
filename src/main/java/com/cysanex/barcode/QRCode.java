package com.cysanex.barcode;

import com.daldario.barcode.inner.BarcodeSymbologyInner;
import com.daldario.barcode.inner.IBarcode;

/**
 * <code>QRCode</code> is a convenience class providing a simple API to generate
 * QRCode barcodes.
 * <p>
 * The defaults are resolution at 72 and a quiet zone of 0 on all sides (see
 * {@link AbstractBarcode}).
 * </p>
 * <pre>
 * QRCode barcode = new QRCode();
 * barcode.setCode(&quot;HALLO WELT&quot;);
 * barcode.setResolution(72);
 * barcode.setModuleSize(2.54f/8.0f);
 * barcode.drawImage2File(&quot;c:\\mycode.png&quot;);
 * </pre>
 */
public class QRCode extends AbstractBarcode {

  /** Data mode AUTO */
  public static final int MODE_AUTO = 0;

  /** Data mode ALPHANUMERIC */
  public static final int MODE_ALPHANUMERIC = 1;

  /** Data mode BYTE */
  public static final int MODE_BYTE = 2;

  /** Data mode NUMERIC */
  public static final int MODE_NUMERIC = 3;

  /** Data mode KANJI */
  public static final int MODE_KANJI = 4;

  /** Data mode CUSTOMER */
  public static final int MODE_CUSTOMER = 5;

  /** Error Correction Level L */
  public static int ECL_L = 0;

  /** Error Correction Level M */
  public static int ECL_M = 1;

  /** Error Correction Level Q */
  public static int ECL_Q = 2;

  /** Error Correction Level H */
  public static int ECL_H = 3;

  /** FNC1 mode for QRCodes: 1st position */
  public static final int FNC1_1ST_POS = 1;

  /** FNC1 mode for QRCodes: 2nd position */
  public static final int FNC1_2ND_POS = 2;
  // -- End Of Constants

  /** Code to be represented by the QRCode barcode. */
  private String code = "";

  /**
   * Data mode for the QRCode barcode.
   * Default is {@link #MODE_AUTO}.
   */
  private int dataMode = MODE_AUTO;

  /**
   * The error correction level. Default is {@link #ECL_L}.
   */
  private int ecl = QRCode.ECL_L;

  /** Specifies the parity of the QRCode. */
  private int parity = 0;

  /** Specifies the version (size) of the symbol. */
  private int version = 1;

  /** <code>true</code> in order to create a Structured Append QR-code. */
  private boolean structuredAppend = false;

  /** Specifies the number of symbols included in a structured append. */
  private int symbolCount = 0;

  /** Specifies the symbol index in case structured append is enabled. */
  private int symbolIndex = 0;

  /** Height and width of module for the QR code. One module is one dot. */
  private float moduleSize = 3f;

  /**
   * Constructs a new <code>QRCode</code> object using the following default
   * settings:
   * <ul>
   * <li>code: ""</li>
   * <li>data mode: MODE_AUTO</li>
   * <li>error-correction level: ECL_L</li>
   * <li>parity: 0</li>
   * <li>version: 1</li>
   * <li>structured append: disabled</li>
   * <li>margins: 0</li>
   * </ul>
   */
  public QRCode() {
    // The base constructor already sets these to 0. A value of exactly -1 instead asks for a
    // margin of four module sizes in applyMarginDefaults.
    leftMargin = 0;
    rightMargin = 0;
    topMargin = 0;
    bottomMargin = 0;
  }

  @Override
  protected BarcodeSymbologyInner createRenderer() {
    BarcodeSymbologyInner renderer = new BarcodeSymbologyInner();
    // A fixed value for this class, outside the 0 to 47 range of Barcode.toSymbologyId.
    renderer.setType(IBarcode.QRCODE);
    renderer.setData(code);
    renderer.setDataMode(dataMode);
    // The ECL_ constants of this class are not final. ecl starts with whatever ECL_L holds when
    // the object is created.
    renderer.setEcl(ecl);
    renderer.setStructuredAppend(structuredAppend);
    renderer.setSymbolCount(symbolCount);
    renderer.setSymbolIndex(symbolIndex);
    renderer.setParity(parity);
    renderer.setVersion(version);
    renderer.setBarWidth(moduleSize);
    // The same moduleSize goes to setBarWidth and setBarHeight, so each module has equal height and width.
    renderer.setBarHeight(moduleSize);
    this.applySettings(renderer);
    // Must run after applySettings, which has already passed the raw -1 for such margins.
    this.applyMarginDefaults(renderer);
    return renderer;
  }

  /* A margin of -1 is replaced by four module sizes. */
  private void applyMarginDefaults(BarcodeSymbologyInner renderer) {
    if (this.leftMargin == -1f) {
      // Only exactly -1f triggers the default. For example, moduleSize 3 gives a margin of 12:
      // four modules here, against five in DataMatrix.
      renderer.setLeftMargin(moduleSize * 4f);
    }

    if (this.rightMargin == -1f) {
      renderer.setRightMargin(moduleSize * 4f);
    }

    if (this.topMargin == -1f) {
      renderer.setTopMargin(moduleSize * 4f);
    }

    if (this.bottomMargin == -1f) {
      renderer.setBottomMargin(moduleSize * 4f);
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
   * Sets the text code to be represented by the barcode.
   * 
   * @param text the code to be represented by the barcode.
   */
  public void setCode(final String text) {
    this.code = text;
  }

  /**
   * Sets the code from kanji data. Each value is written as a &quot;~9&quot; sequence
   * followed by the value. A <code>null</code> array leaves the code unchanged.
   * 
   * @param data the kanji data values
   */
  public void setKanjiData(final int[] data) {
    StringBuffer buffer = new StringBuffer();
    // A null array returns before code is touched, while an empty array sets code to "".
    if (data == null) {
      return;
    }

    for (int i = 0; i < data.length; i++) {
      // Values are appended in decimal with no separator other than the next "~9", so {1, 22}
      // gives "~91~922".
      buffer.append("~9").append(data[i]);
    }

    // Replaces any code set by setCode; setCode likewise replaces kanji data.
    this.code = buffer.toString();
  }

  /**
   * @return Returns the data mode.
   */
  public int getDataMode() {
    return dataMode;
  }

  /**
   * Sets the encoding (&quot;data-mode&quot;) for the QRCode barcode.
   * 
   * @param dataMode The QR data mode to use.
   */
  public void setDataMode(final int dataMode) {
    this.dataMode = dataMode;
  }

  /**
   * @return Returns the Error Correction Level.
   */
  public int getEcl() {
    return ecl;
  }

  /**
   * Sets the error correction level. Valid values are:
   * <ul>
   * <li>{@link #ECL_L}</li>
   * <li>{@link #ECL_M}</li>
   * <li>{@link #ECL_Q}</li>
   * <li>{@link #ECL_H}</li>
   * </ul>
   * 
   * @param ecl The Error Correction Level to use.
   */
  public void setEcl(final int ecl) {
    this.ecl = ecl;
  }

  /**
   * @return Returns <code>true</code> if Structured Append is enabled; <code>false</code> otherwise.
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
   * Returns the parity for the QRCode barcode.
   * 
   * @return Returns the parity.
   */
  public int getParity() {
    return parity;
  }

  /**
   * Sets the parity for the QRCode barcode.
   * 
   * @param parity The parity to set.
   */
  public void setParity(final int parity) {
    this.parity = parity;
  }

  /**
   * Returns the version of the QRCode barcode.
   * 
   * @return Returns the version.
   */
  public int getVersion() {
    return version;
  }

  /**
   * Sets the version for the QRCode barcode.
   * 
   * @param version The version to set.
   */
  public void setVersion(final int version) {
    // No range check is made; the value is passed to setVersion as given.
    this.version = version;
  }

  /**
   * Returns the size of each module of the QR code. One module is the height and the
   * width of a dot in the QR code.
   * 
   * @return Returns the moduleSize.
   */
  public float getModuleSize() {
    return moduleSize;
  }

  /**
   * Set the module size. The module size is the height and the width of a dot
   * in the QR code.
   * 
   * @param dotSize The size of a dot.
   */
  public void setModuleSize(final float dotSize) {
    this.moduleSize = dotSize;
  }

}
