package com.cysanex.barcode;

import com.daldario.barcode.inner.BarcodeSymbologyInner;
import com.cysanex.barcode.jasper.IRenderer;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * <code>AbstractBarcode</code> is the abstract-base class that is used by all barcode
 * classes. It provides common properties such as margins, sizes, supported units,
 * rotation, etc.
 * 
 * <p>
 * All drawXXX-methods are convenience methods which are simply delegating to the
 * underlying renderer.
 * </p>
 */
public abstract class AbstractBarcode implements Serializable, IRenderer {

  /** Unit of measurement identifier for unit pixel */
  public static final int UOM_PIXEL = 0;

  /** Unit of measurement identifier for unit centimeter */
  public static final int UOM_CM = 1;

  /** Unit of measurement identifier for unit inch */
  public static final int UOM_INCH = 2;

  /** Rotation identifier for no rotation at all */
  public static final int ROTATE_0 = 0;

  /** Rotation identifier for rotating 90 degree */
  public static final int ROTATE_90 = 1;

  /** Rotation identifier for rotating 180 degree */
  public static final int ROTATE_180 = 2;

  /** Rotation identifier for rotating 270 degree */
  public static final int ROTATE_270 = 3;

  /** Unspecified/not set ECI */
  public static final int ECI_UNSPECIFIED = -1;

  /** Valid ranges from 0 to 999999 */
  public static final int ECI_MAX_VALUE = 999999;

  /** Default value for ECI is 000003 (Latin-1) */
  public static final int ECI_DEFAULT = 3;

  /** FNC1 mode: None (default) */
  public static final int FNC1_NONE = 0;
  // -- End Of Constants

  /**
   * A &quot;~&quot; character in the code is interpreted as a command to generate &quot;special
   * characters&quot;. Default is <code>false</code> (disabled).
   */
  protected boolean processTilde = false;

  /**
   * The Extended Channel Interpretation (ECI) is a number in the range of 0 to 999999.
   * The default-value is '3' (Latin-1/ISO8859-1).
   */
  protected int eci = ECI_DEFAULT;

  /** The FNC1 (Function Number 1) mode. Default is {@link #FNC1_NONE}. */
  protected int fnc1Mode = FNC1_NONE;

  /** Application Identifier (AI) */
  protected int ai = 0;

  /** The unit of measurement. Default is UOM_PIXEL. */
  protected int barcodeUnit = UOM_PIXEL;

  /** The left side margin. */
  protected float leftMargin;

  /** The right side margin. */
  protected float rightMargin;

  /** The top side margin. */
  protected float topMargin;

  /** The bottom side margin. */
  protected float bottomMargin = 0;

  /** The resolution in dpi for the images generated. */
  protected int resolution;

  /** The rotation used for the barcode image. */
  protected int rotate;

  /** The width of the whole barcode image. */
  protected float barcodeWidth;

  /** The height of the whole barcode image. */
  protected float barcodeHeight;

  /** Actual renderer instance. */
  private BarcodeSymbologyInner renderer;

  /**
   * Default constructor. Only internal settings are initialized.
   */
  public AbstractBarcode() {
    // Margins start at zero here, and bottomMargin is zeroed at its declaration. The matrix-code
    // subclasses repeat this, and they treat a margin of exactly -1 as a request for a default
    // quiet zone.
    topMargin = 0;
    rightMargin = 0;
    leftMargin = 0;
    // 72 dpi is used until setResolution is called.
    resolution = 72;
    rotate = ROTATE_0;
    barcodeWidth = 0;
    barcodeHeight = 0;

    // The renderer stays null until one of the draw methods runs. The getGeneratedBarcodeImage*
    // getters depend on that.
    renderer = null;
  }

  /**
   * Creates and sets up the barcode (renderer) instance for further use by the
   * subclasses.
   *
   * @return a newly created barcode instance
   */
  protected abstract BarcodeSymbologyInner createRenderer();

  /**
   * Draws the barcode image to a output stream.
   * 
   * @param stream the stream to write to.
   * @return Returns <code>true</code> on success, <code>false</code> on failure.
   * @throws Exception
   */
  public boolean drawOnStream(OutputStream stream) throws Exception {
    // Every draw method builds a fresh renderer from the current properties. Setter calls made
    // after an earlier draw therefore take effect, and the field always holds the renderer of the
    // latest draw.
    renderer = createRenderer();
    return renderer.renderBarcode(stream);
  }

  /**
   * Draws the barcode to a buffered image, which may be used for further processing.
   * 
   * @return the buffered image
   * @throws Exception
   */
  public BufferedImage drawImage() throws Exception {
    // Same rebuild as in drawOnStream. The image is returned from the new renderer's renderBarcode() as is.
    renderer = createRenderer();
    return renderer.renderBarcode();
  }

  /**
   * Draws the barcode to an byte array, using
   * {@link #drawOnStream(OutputStream) drawOnStream(OutputStream)}.
   * 
   * @return a byte array if image generation succeeded, <code>null</code> otherwise
   * @throws Exception
   */
  public byte[] drawImage2Bytes() throws Exception {
    renderer = createRenderer();

    // The image is collected in memory. A false result from drawOnStream yields null, never a
    // partial array.
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    if (drawOnStream(stream)) {
      return stream.toByteArray();
    }

    return null;
  }

  /**
   * Draws the barcode to an image file.
   * 
   * @param fileName the name of the file to create
   * @return <code>true</code> if file was written, <code>false</code>otherwise
   * @throws Exception
   */
  public boolean drawImage2File(final String fileName) throws Exception {
    // fileName is handed to the renderer unchanged; no path checks are made here.
    renderer = createRenderer();
    return renderer.renderBarcode(fileName);
  }

  /**
   * Draws the barcode to a graphics instance.
   * 
   * @param g the graphics instance to use
   * @param area the area to use
   * @throws Exception
   */
  public void drawOnGraphics(Graphics2D g, Rectangle2D area) throws Exception {
    // The renderer is rebuilt on each call, so drawing into several areas uses the settings
    // current at each call.
    renderer = createRenderer();
    renderer.renderBarcode(g, area);
  }

  /**
   * Apply the settings which are implemented by this superclass to the renderer.
   * 
   * @param renderer
   */
  protected void applySettings(BarcodeSymbologyInner renderer) {
    // Subclasses call this after their own renderer setup, so the common values are passed after
    // the type-specific calls.
    renderer.setProcessTilde(processTilde);
    renderer.setEci(eci);
    renderer.setFnc1Mode(fnc1Mode);
    renderer.setApplicationIndicator(ai);
    renderer.setUOM(barcodeUnit);
    renderer.setLeftMargin(leftMargin);
    renderer.setRightMargin(rightMargin);
    renderer.setTopMargin(topMargin);
    renderer.setBottomMargin(bottomMargin);
    renderer.setResolution(resolution);
    renderer.setRotate(rotate);
    // The size passed on excludes the margins. With barcodeWidth 200 and left and right margins of
    // 10 each, 180 is passed, and the height is computed the same way. No check prevents a
    // negative result: width 0 with margins of 10 each gives -20.
    renderer.setBarcodeWidth(barcodeWidth - leftMargin - rightMargin);
    renderer.setBarcodeHeight(barcodeHeight - topMargin - bottomMargin);
  }

  // --------------------------------------------------------------------------
  // -- GETTER AND SETTER
  // --------------------------------------------------------------------------

  /**
   * Returns whether the tilde character is interpreted as a command.
   * 
   * @return Returns <code>true</code> if the tilde is interpreted as command. It returns
   *         <code>false</code> otherwise.
   */
  public boolean isProcessTilde() {
    return processTilde;
  }

  /**
   * Defines whether the tilde is interpreted as a command.
   * 
   * @param processTilde <code>true</code> enables that the tilde is used for
   *        interpretation. <code>false</code> disables this interpretation.
   */
  public void setProcessTilde(final boolean processTilde) {
    this.processTilde = processTilde;
  }

  /**
   * Returns the Extended Channel Interpretation (ECI) which is used for the barcode.
   * 
   * @return Returns the eci.
   * @see AbstractBarcode#ECI_UNSPECIFIED
   * @see AbstractBarcode#ECI_MAX_VALUE
   * @see AbstractBarcode#ECI_DEFAULT
   */
  public int getEci() {
    return eci;
  }

  /**
   * Sets the Extended Channel Interpretation (ECI). The default is 3 (Latin-1/ISO8859-1).
   * 
   * @param eci The ECI to set.
   * @see AbstractBarcode#ECI_UNSPECIFIED
   * @see AbstractBarcode#ECI_MAX_VALUE
   * @see AbstractBarcode#ECI_DEFAULT
   */
  public void setEci(final int eci) {
    // No range check is made. Values outside ECI_UNSPECIFIED to ECI_MAX_VALUE are stored as given.
    this.eci = eci;
  }

  /**
   * Returns the FNC1 (Function Number 1) mode.
   * 
   * @return the FNC1 mode
   * @see AbstractBarcode#FNC1_NONE
   */
  public int getFnc1Mode() {
    return fnc1Mode;
  }

  /**
   * Sets the FNC1 (Function Number 1) mode.
   * 
   * @param mode the FNC1 mode
   * @see AbstractBarcode#FNC1_NONE
   */
  public void setFnc1Mode(final int mode) {
    this.fnc1Mode = mode;
  }

  /**
   * Returns the Application Identifier (AI).
   * 
   * @return Returns the ai.
   */
  public int getAi() {
    return ai;
  }

  /**
   * Sets the Application Identifier (AI).
   * 
   * @param ai The ai to set.
   */
  public void setAi(final int ai) {
    this.ai = ai;
  }

  /**
   * @return Returns the unit of measurement for the barcode as defined in AbstractBarcode
   */
  public int getBarcodeUnit() {
    return barcodeUnit;
  }

  /**
   * 
   * @param barcodeUnit The unit of measurement for the barcode as defined in AbstractBarcode
   */
  public void setBarcodeUnit(final int barcodeUnit) {
    // Not checked against the UOM_ constants. The margins, width and height are read in this unit.
    this.barcodeUnit = barcodeUnit;
  }

  /**
   * 
   * @return Returns the left side margin as defined in the unit BarcodeUnit.
   */
  public float getLeftMargin() {
    return leftMargin;
  }

  /**
   * Sets the left side margin as defined in the unit BarcodeUnit.
   * 
   * @param leftMargin The leftMargin to set.
   */
  public void setLeftMargin(final float leftMargin) {
    this.leftMargin = leftMargin;
  }

  /**
   * 
   * @return Returns the right side margin as defined in the unit BarcodeUnit.
   */
  public float getRightMargin() {
    return rightMargin;
  }

  /**
   * Sets the right side margin as defined in the unit BarcodeUnit.
   * 
   * @param rightMargin The rightMargin to set.
   */
  public void setRightMargin(final float rightMargin) {
    this.rightMargin = rightMargin;
  }

  /**
   * 
   * @return Returns the top side margin as defined in the unit BarcodeUnit.
   */
  public float getTopMargin() {
    return topMargin;
  }

  /**
   * Sets the top side margin as defined in the unit BarcodeUnit.
   * 
   * @param topMargin The topMargin to set.
   */
  public void setTopMargin(final float topMargin) {
    this.topMargin = topMargin;
  }

  /**
   * 
   * @return Returns the bottom side margin as defined in the unit BarcodeUnit.
   */
  public float getBottomMargin() {
    return bottomMargin;
  }

  /**
   * Sets the bottom side margin as defined in the unit BarcodeUnit.
   * 
   * @param bottomMargin The bottomMargin to set.
   */
  public void setBottomMargin(final float bottomMargin) {
    this.bottomMargin = bottomMargin;
  }

  /**
   * @return Returns the resolution in dpi of the generated image.
   */
  public int getResolution() {
    return resolution;
  }

  /**
   * Sets the resolution in dpi for the generated image.
   * 
   * @param resolution The resolution in dpi to set.
   */
  public void setResolution(final int resolution) {
    this.resolution = resolution;
  }

  /**
   * @return Returns the rotation of the generated image.
   * @see AbstractBarcode#ROTATE_0
   * @see AbstractBarcode#ROTATE_90
   * @see AbstractBarcode#ROTATE_180
   * @see AbstractBarcode#ROTATE_270
   */
  public int getRotate() {
    return rotate;
  }

  /**
   * Sets the rotation for the generated image. Possible values are ROTATE_0, ROTATE_90,
   * ROTATE_180, and ROTATE_270.
   * 
   * @param rotate The rotation to set.
   * @see AbstractBarcode#ROTATE_0
   * @see AbstractBarcode#ROTATE_90
   * @see AbstractBarcode#ROTATE_180
   * @see AbstractBarcode#ROTATE_270
   */
  public void setRotate(final int rotate) {
    // Any int is stored, although only ROTATE_0 to ROTATE_270 (0 to 3) are defined.
    this.rotate = rotate;
  }

  /**
   * 
   * @return Returns the barcodeHeight
   */
  public float getBarcodeHeight() {
    return barcodeHeight;
  }

  /**
   * 
   * @param barcodeHeight Sets the barcode height to use
   */
  public void setBarcodeHeight(final float barcodeHeight) {
    this.barcodeHeight = barcodeHeight;
  }

  /**
   * 
   * @return Returns the barcodeWidth
   */
  public float getBarcodeWidth() {
    return barcodeWidth;
  }

  /**
   * 
   * @param barcodeWidth Sets the barcode width to use
   */
  public void setBarcodeWidth(final float barcodeWidth) {
    this.barcodeWidth = barcodeWidth;
  }

  /**
   * 
   * @return Returns the width of the generated barcode image.
   */
  public float getGeneratedBarcodeImageWidth() {
    // Valid only after a draw method has run; before that, renderer is null and this call throws
    // NullPointerException. The value describes the most recent draw and does not reflect setter
    // changes made since.
    return renderer.getGeneratedBarcodeImageWidth();
  }

  /**
   * 
   * @return Returns the height of the generated barcode image.
   */
  public float getGeneratedBarcodeImageHeight() {
    // Same precondition as getGeneratedBarcodeImageWidth: a draw method must have run first.
    return renderer.getGeneratedBarcodeImageHeight();
  }

  /**
   * 
   * @return Returns the width of the generated barcode image in pixel.
   */
  public int getGeneratedBarcodeImageWidthInPixel() {
    // Same precondition: a draw method must have run first, otherwise renderer is null.
    return renderer.getGeneratedBarcodeImageWidthInPixel();
  }

  /**
   * 
   * @return Returns the height of the generated barcode image in pixel.
   */
  public int getGeneratedBarcodeImageHeightInPixel() {
    // Same precondition: a draw method must have run first, otherwise renderer is null.
    return renderer.getGeneratedBarcodeImageHeightInPixel();
  }

}
