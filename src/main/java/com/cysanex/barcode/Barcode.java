package com.cysanex.barcode;

import com.daldario.barcode.inner.BarcodeSymbologyInner;
import com.daldario.barcode.inner.IBarcode;

import java.awt.Font;

/**
 * <code>Barcode</code> is a convenience class providing a simple API to generate
 * different linear barcode types.
 * <pre>
 * Barcode barcode = new Barcode();
 * barcode.setSymbology(Barcode.CODE39);
 * barcode.setCode(&quot;HALLO WELT&quot;);
 * barcode.setResolution(72);
 * barcode.setAddChecksum(true);
 * barcode.setLeftMargin(5);
 * barcode.setRightMargin(5);
 * barcode.setBarHeight(15);
 * barcode.setDisplayStartStopChar(true);
 * barcode.drawImage2File(&quot;c:\\mycode.png&quot;);
 * </pre>
 */
public class Barcode extends AbstractBarcode {

  /** Constant for CODABAR. */
  public static final int CODABAR = 1;

  /** Constant for CODE11. */
  public static final int CODE11 = 2;

  /** Constant for CODE25. */
  public static final int CODE25 = 3;

  /** Constant for INTERLEAVED25. */
  public static final int INTERLEAVED25 = 4;

  /** Constant for ITF14. */
  public static final int ITF14 = 5;

  /** Constant for IDENTCODE. */
  public static final int IDENTCODE = 6;

  /** Constant for LEITCODE. */
  public static final int LEITCODE = 7;

  /** Constant for CODE39. */
  public static final int CODE39 = 8;

  /** Constant for CODE39EX. */
  public static final int CODE39EX = 9;

  /** Constant for CODE93. */
  public static final int CODE93 = 10;

  /** Constant for CODE128. */
  public static final int CODE128 = 11;

  /** Constant for CODE128A. */
  public static final int CODE128A = 12;

  /** Constant for CODE128B. */
  public static final int CODE128B = 13;

  /** Constant for CODE128C. */
  public static final int CODE128C = 14;

  /** Constant for EAN128. */
  public static final int EAN128 = 15;

  /** Constant for EAN8. */
  public static final int EAN8 = 16;

  /** Constant for EAN8_2. */
  public static final int EAN8_2 = 17;

  /** Constant for EAN8_5. */
  public static final int EAN8_5 = 18;

  /** Constant for EAN13. */
  public static final int EAN13 = 19;

  /** Constant for EAN13_2. */
  public static final int EAN13_2 = 20;

  /** Constant for EAN13_5. */
  public static final int EAN13_5 = 21;

  /** Constant for UPCA. */
  public static final int UPCA = 22;

  /** Constant for UPCA_2. */
  public static final int UPCA_2 = 23;

  /** Constant for UPCA_5. */
  public static final int UPCA_5 = 24;

  /** Constant for UPCE. */
  public static final int UPCE = 25;

  /** Constant for UPCE_2. */
  public static final int UPCE_2 = 26;

  /** Constant for UPCE_5. */
  public static final int UPCE_5 = 27;

  /** Constant for ISBN. */
  public static final int ISBN = 28;

  /** Constant for ISBN_2. */
  public static final int ISBN_2 = 29;

  /** Constant for ISBN_5. */
  public static final int ISBN_5 = 30;

  /** Constant for ISSN. */
  public static final int ISSN = 31;

  /** Constant for ISSN_2. */
  public static final int ISSN_2 = 32;

  /** Constant for ISSN_5. */
  public static final int ISSN_5 = 33;

  /** Constant for MSI. */
  public static final int MSI = 34;

  /** Constant for PLANET. */
  public static final int PLANET = 35;

  /** Constant for POSTNET. */
  public static final int POSTNET = 36;

  /** Constant for ONECODE. */
  public static final int ONECODE = 37;

  /** Constant for RM4SCC. */
  public static final int RM4SCC = 38;

  /** Bearer bar: frame around the ITF14 */
  public static final int BEARER_BAR_FRAME = 1;

  /** Bearer bar: horizontal line above and below the ITF14 */
  public static final int BEARER_BAR_HORIZONTAL = 2;
  // -- End Of Constants

  /** Code to be represented by the barcode. */
  private String code = "1234";

  /** Supplement code. */
  private String supplementCode = "";

  /** The symbology to be drawn. */
  private int symbology = CODE128;

  /** <code>true</code> enables the usage of the checksum for the barcode. */
  private boolean addChecksum = false;

  /** <code>true</code> enables that the barcode will be complemented by its number code. */
  private boolean displayText = true;

  /** The font to be used for the text below the barcode. */
  private Font textFont = new Font("Arial", Font.PLAIN, 11);

  /** Width of each bar. */
  private float barWidth = 3;

  /** Height of each bar. */
  private float barHeight = 60;

  /** <code>true</code> enables that the start and stop characters will be displayed. */
  private boolean displayStartStopChar;

  /** Codabar start-character. */
  private char codabarStartChar = 'A';

  /** Codabar stop-character. */
  private char codabarStopChar = 'A';
  
  /** Width of the narrow bar. The default is 1.0. */
  private float narrowBarWidth = 1f;
  
  /** Ratio for wide bar/narrow bar. The default is 2.0 */
  private float barRatio = 2f;

  /** Style of the bearer bars for ITF14. Default is {@link #BEARER_BAR_FRAME}. */
  private int bearerBarStyle = BEARER_BAR_FRAME;

  /** Width of the bearer bars for ITF14. The value is the factor to be applied to barWidth. */
  private float bearerBarWidth = 2.0f;

  /**
   * Constructs a new <code>Barcode</code> object using the following default
   * settings:
   * <ul>
   * <li>symbology: CODE128</li>
   * <li>add check character: <code>false</code></li>
   * <li>display code: <code>true</code></li>
   * <li>text font: Arial, plain, 11</li>
   * <li>bar width: 3.0</li>
   * <li>bar height: 60.0</li>
   * <li>flag for start-/stop-char: <code>true</code></li>
   * </ul>
   * 
   * The internal defaults of the base-class <code>AbstractBarcode</code> are not
   * changed.
   */
  public Barcode() {
    // The field has no initializer and would otherwise be false. The class default is true.
    displayStartStopChar = true;
  }

  @Override
  protected BarcodeSymbologyInner createRenderer() {
    // A new renderer is built per draw. The symbology-specific calls come first and applySettings
    // comes last.
    BarcodeSymbologyInner renderer = new BarcodeSymbologyInner();
    // The public symbology constants are not the renderer's ids; toSymbologyId translates them.
    // For example, CODE128 (11) becomes 22.
    renderer.setType(toSymbologyId(symbology));
    renderer.setData(code);
    renderer.setSData(supplementCode);
    renderer.setAddCheckSum(addChecksum);
    renderer.setShowText(displayText);
    renderer.setTextFont(textFont);
    // barWidth is also the base of the ITF14 bearer bar width below.
    renderer.setBarWidth(barWidth);
    renderer.setBarHeight(barHeight);

    // Passed for every symbology, not only those with wide and narrow bars.
    renderer.setI(narrowBarWidth);
    renderer.setN(barRatio);
    
    // Bearer bars apply only to ITF14. Every other symbology passes 0 to setBearerBar, whatever
    // bearerBarStyle holds.
    if (symbology == ITF14) {
      // bearerBarWidth is a factor on barWidth. With the defaults 2.0 and 3, both bearer bar
      // widths receive 6.0.
      if (bearerBarStyle == BEARER_BAR_FRAME) {
        renderer.setBearerBar(BEARER_BAR_FRAME);
        renderer.setBearerBarHori(bearerBarWidth * barWidth);
        renderer.setBearerBarVert(bearerBarWidth * barWidth);
      } else { // BEARER_BAR_HORIZONTAL
        renderer.setBearerBar(BEARER_BAR_HORIZONTAL);
        renderer.setBearerBarHori(bearerBarWidth * barWidth);
        // The horizontal style passes the bearer width to setBearerBarHori only and 0 to
        // setBearerBarVert.
        renderer.setBearerBarVert(0.0F);
      }
    } else {
      // no bearer bars
      renderer.setBearerBar(IBarcode.BEARERBAR_NONE);
    }
    renderer.setShowStartStopInText(displayStartStopChar);
    renderer.setStartChar(codabarStartChar);
    renderer.setStopChar(codabarStopChar);

    // Called last, so the shared settings from AbstractBarcode follow the symbology setup.
    this.applySettings(renderer);
    return renderer;
  }

  /* Translates the internal symbology to the renderer symbology. */
  private int toSymbologyId(final int symbology) {
    // Maps the public constants to the renderer's ids. The ids are not in the same order as the
    // constants and leave gaps, so a new constant needs its own case here.
    int symbologyId;
    switch (symbology) {
    case Barcode.CODABAR:
      symbologyId = IBarcode.CODABAR;
      break;
    case Barcode.CODE11:
      symbologyId = IBarcode.CODE11;
      break;
    case Barcode.CODE25:
      symbologyId = IBarcode.CODE2OF5;
      break;
    case Barcode.INTERLEAVED25:
      symbologyId = IBarcode.INTERLEAVED25;
      break;
    case Barcode.ITF14:
      symbologyId = IBarcode.ITF14;
      break;
    case Barcode.IDENTCODE:
      symbologyId = IBarcode.IDENTCODE;
      break;
    case Barcode.LEITCODE:
      symbologyId = IBarcode.LEITCODE;
      break;
    case Barcode.CODE39:
      symbologyId = IBarcode.CODE39;
      break;
    case Barcode.CODE39EX:
      symbologyId = IBarcode.CODE39EX;
      break;
    case Barcode.CODE93:
      symbologyId = IBarcode.CODE93;
      break;
    case Barcode.CODE128:
      symbologyId = IBarcode.CODE128;
      break;
    case Barcode.CODE128A:
      symbologyId = IBarcode.CODE128A;
      break;
    case Barcode.CODE128B:
      symbologyId = IBarcode.CODE128B;
      break;
    case Barcode.CODE128C:
      symbologyId = IBarcode.CODE128C;
      break;
    case Barcode.EAN128:
      symbologyId = IBarcode.EAN128;
      break;
    case Barcode.EAN8:
      symbologyId = IBarcode.EAN8;
      break;
    case Barcode.EAN8_2:
      symbologyId = IBarcode.EAN8_2;
      break;
    case Barcode.EAN8_5:
      symbologyId = IBarcode.EAN8_5;
      break;
    case Barcode.EAN13:
      symbologyId = IBarcode.EAN13;
      break;
    case Barcode.EAN13_2:
      symbologyId = IBarcode.EAN13_2;
      break;
    case Barcode.EAN13_5:
      symbologyId = IBarcode.EAN13_5;
      break;
    case Barcode.UPCA:
      symbologyId = IBarcode.UPCA;
      break;
    case Barcode.UPCA_2:
      symbologyId = IBarcode.UPCA_2;
      break;
    case Barcode.UPCA_5:
      symbologyId = IBarcode.UPCA_5;
      break;
    case Barcode.UPCE:
      symbologyId = IBarcode.UPCE;
      break;
    case Barcode.UPCE_2:
      symbologyId = IBarcode.UPCE_2;
      break;
    case Barcode.UPCE_5:
      symbologyId = IBarcode.UPCE_5;
      break;
    case Barcode.ISBN:
      symbologyId = IBarcode.ISBN;
      break;
    case Barcode.ISBN_2:
      symbologyId = IBarcode.ISBN_2;
      break;
    case Barcode.ISBN_5:
      symbologyId = IBarcode.ISBN_5;
      break;
    case Barcode.ISSN:
      symbologyId = IBarcode.ISSN;
      break;
    case Barcode.ISSN_2:
      symbologyId = IBarcode.ISSN_2;
      break;
    case Barcode.ISSN_5:
      symbologyId = IBarcode.ISSN_5;
      break;
    case Barcode.MSI:
      symbologyId = IBarcode.MSI;
      break;
    case Barcode.PLANET:
      symbologyId = IBarcode.PLANET;
      break;
    case Barcode.POSTNET:
      symbologyId = IBarcode.POSTNET;
      break;
    case Barcode.ONECODE:
      symbologyId = IBarcode.ONECODE;
      break;
    case Barcode.RM4SCC:
      symbologyId = IBarcode.RM4SCC;
      break;
    // Unknown values, including 0 and negatives, fall back to the CODE128 id without failing. A
    // mistyped value in setSymbology therefore draws CODE128.
    default:
      // same as CODE128
      symbologyId = IBarcode.CODE128;
      break;
    }

    return symbologyId;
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
    // The value, including null, is stored as given.
    this.code = code;
  }

  /**
   * Returns the supplement digits, e.g. for UPC-A with supplement.
   * 
   * @return Returns the supplementCode.
   */
  public String getSupplementCode() {
    return supplementCode;
  }

  /**
   * Sets the supplement digits, e.g. for UPC-A with supplement.
   * 
   * @param supplementCode The supplementCode to set.
   */
  public void setSupplementCode(final String supplementCode) {
    this.supplementCode = supplementCode;
  }

  /**
   * Returns the type of barcode that shall be drawn.
   * 
   * @return the symbology
   */
  public int getSymbology() {
    return symbology;
  }

  /**
   * Sets the type of barcode that shall be drawn.
   * 
   * @param symbology the symbology to set
   */
  public void setSymbology(final int symbology) {
    // Not validated. An unknown value is only resolved later in toSymbologyId, which falls back to
    // CODE128.
    this.symbology = symbology;
  }

  /**
   * Returns whether a checksum will be added or not.
   * 
   * @return boolean
   */
  public boolean isAddChecksum() {
    return addChecksum;
  }

  /**
   * Defines whether a checksum will be calculated.
   * 
   * @param addChecksum <code>true</code> enables the usage of a checksum,<br>
   *        <code>false</code> disables the usage of a checksum.
   */
  public void setAddChecksum(final boolean addChecksum) {
    this.addChecksum = addChecksum;
  }

  /**
   * Returns whether the barcode will be drawn with a text.
   * 
   * @return <code>true</code> if the code will be displayed, <code>false</code>
   *         otherwise.
   */
  public boolean isDisplayText() {
    return displayText;
  }

  /**
   * Defines whether the encoded code text will be added to the barcode.
   * 
   * @param displayText <code>true</code> if the code text will be displayed, <code>false</code>
   *        otherwise.
   */
  public void setDisplayText(final boolean displayText) {
    this.displayText = displayText;
  }

  /**
   * Return the font used for the text below the barcode.
   * 
   * @return Font for the text below the barcode.
   */
  public Font getTextFont() {
    return textFont;
  }

  /**
   * Sets the font used for the text below the barcode.
   * 
   * @param textFont a not null font object.
   */
  public void setTextFont(final Font textFont) {
    this.textFont = textFont;
  }

  /**
   * Returns the width of a bar.
   * 
   * @return float the width of a bar.
   */
  public float getBarWidth() {
    return barWidth;
  }

  /**
   * Sets the width of a bar.
   * 
   * @param moduleWidth Width of a bar.
   */
  public void setBarWidth(final float moduleWidth) {
    // Also scales the ITF14 bearer bars, since their width is bearerBarWidth times this value.
    barWidth = moduleWidth;
  }

  /**
   * Gets the height of the barcode bars.
   * 
   * @return float height of the barcode bars.
   */
  public float getBarHeight() {
    return barHeight;
  }

  /**
   * Sets the height of the barcode bars.
   * 
   * @param height Height of the barcode bars.
   */
  public void setBarHeight(final float height) {
    barHeight = height;
  }

  /**
   * Returns whether the start and stop characters will be displayed or not.
   * 
   * @return Returns <code>true</code> if the start and stop characters will be displayed,
   *         <code>false</code> otherwise.
   */
  public boolean isDisplayStartStopChar() {
    return displayStartStopChar;
  }

  /**
   * Sets whether the start and stop characters will be displayed or not.
   * 
   * @param startStopChar The startStopChar to set.
   */
  public void setDisplayStartStopChar(final boolean startStopChar) {
    this.displayStartStopChar = startStopChar;
  }

  /**
   * @return the width of a narrow bar
   */
  public float getI() {
    return narrowBarWidth;
  }

  /**
   * Sets the module width (narrow bar width).
   * 
   * @param moduleWidth The narrow bar width to set.
   */
  public void setI(final float moduleWidth) {
    // Writes narrowBarWidth, which createRenderer passes to setI for every symbology.
    this.narrowBarWidth = moduleWidth;
  }

  /**
   * Returns the ratio of wide bar to narrow bar.
   * 
   * @return Returns the barRatio.
   */
  public float getBarRatio() {
    return barRatio;
  }

  /**
   * Sets the ratio of wide bar to narrow bar.
   * 
   * @param barRatio The barRatio to set.
   */
  public void setBarRatio(final float barRatio) {
    this.barRatio = barRatio;
  }

  /**
   * @return the start-character for CODABAR.
   */
  public char getCodabarStartChar() {
    return this.codabarStartChar;
  }

  /**
   * Sets the start-character for CODABAR.
   * 
   * @param codabarStartChar character
   */
  public void setCodabarStartChar(final char codabarStartChar) {
    this.codabarStartChar = codabarStartChar;
  }

  /**
   * @return the stop-character for CODABAR.
   */
  public char getCodabarStopChar() {
    return this.codabarStopChar;
  }

  /**
   * Sets the stop-character for CODABAR.
   * 
   * @param codabarStopChar character
   */
  public void setCodabarStopChar(final char codabarStopChar) {
    this.codabarStopChar = codabarStopChar;
  }

  /**
   * Returns the current bearer bar style for ITF14. The default is
   * {@link #BEARER_BAR_FRAME}.
   *
   * @return a bearer bar constant defining the current bearer bar style
   */
  public int getBearerBarStyle() {
    return this.bearerBarStyle;
  }

  /**
   * Sets the bearer bar style for ITF14. The default is {@link #BEARER_BAR_FRAME}.
   * Available styles are {@link #BEARER_BAR_FRAME} and
   * {@link #BEARER_BAR_HORIZONTAL}.
   *
   * @param style a bearer bar constant defining the bearer bar style to use
   */
  public void setBearerBarStyle(final int style) {
    // Only BEARER_BAR_FRAME selects the frame; any other value is drawn as horizontal bars. The
    // style is ignored for symbologies other than ITF14.
    this.bearerBarStyle = style;
  }

  /**
   * Returns the current bearer bar width. The value represents a factor to be applied to
   * the bar width to result in the bearer bar width. The default is 2.0.
   *
   * @return the bearer bar width factor
   */
  public float getBearerBarWidth() {
    return this.bearerBarWidth;
  }

  /**
   * Sets the bearer bar width. The value represents a factor to be applied to the bar
   * width to result in the bearer bar width. The default is 2.0.
   *
   * @param factor the bearer bar width factor to use
   */
  public void setBearerBarWidth(final float factor) {
    // For example, factor 1.5 with barWidth 3 gives a bearer width of 4.5.
    this.bearerBarWidth = factor;
  }

}
