/*
 * Configures and renders barcode images for many one- and two-dimensional symbologies, chosen by
 * the int codes below. Callers set options through the setters and then call a renderBarcode
 * variant. createBarcode checks the FNC1/GS1 rules and loads the data into the shared UserInput.
 * It then fetches a BasicSpec for the type, configureBarcodeSpec copies the symbology options onto
 * it, constructBarcode lets PaintableBarcode verify, translate and size the symbol, and
 * printBarcode paints it into the bufferedImage field, which is returned or written as GIF, JPEG
 * or PNG to a stream or file. Measures stay in the chosen unit and are turned into pixels at the
 * set resolution each time resetMeasures runs, and every render overwrites the shared spec,
 * painter state and image. Failures become BarcodeRuntimeException, and exceptionMode chooses
 * whether they are rethrown, replaced by a drawn error image, or returned as false or null.
 */
package com.daldario.barcode.inner;

import com.daldario.barcode.inner.core.PaintableBarcode;
import com.daldario.barcode.inner.images.GIFEncoder;
import com.daldario.barcode.inner.images.PNGEncoder;
import com.daldario.barcode.inner.message.UserInput;
import com.daldario.barcode.inner.spec.BarcodeSpec;
import com.daldario.barcode.inner.spec.BasicSpec;
import com.daldario.barcode.inner.spec.codabar.SpecCodabar;
import com.daldario.barcode.inner.spec.datamatrix.SpecDataMatrix;
import com.daldario.barcode.inner.spec.pdf417.SpecPDF417;
import com.daldario.barcode.inner.spec.qrcode.SpecQRCode;
import com.daldario.barcode.inner.spec.rss.SpecRSSExpandedStacked;
import com.daldario.barcode.inner.spec.rss.SpecRSSLimited;
import com.daldario.barcode.inner.spec.upcean.SpecISBN;
import com.daldario.barcode.inner.spec.upcean.SpecISSN;
import com.daldario.barcode.inner.spec.upcean.SpecUPCE;
import com.daldario.barcode.inner.spec.upcean.SpecUPCEAN;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.Serializable;


public class BarcodeSymbologyInner implements Serializable, IBarcode
{
    /**
     * Symbology codes for setType, looked up through BarcodeSpec.GetBarcodeEncode and compared one
     * by one in configureBarcodeSpec. The values are not contiguous: 6, 17 and 27 to 30 are
     * skipped, ISBN_2 and ISSN_5 sit at 46 and 47, and the matrix types start at 101, so tests
     * must use the names rather than numeric ranges.
     */
    public static final int CODABAR                 = 0;

    public static final int CODE11                  = 1;

    public static final int CODE2OF5                = 2;

    public static final int CODE39                  = 3;

    public static final int CODE39EX                = 4;

    public static final int CODE93                  = 5;


    /**
     * EAN and UPC types come in plain, _2 and _5 forms. For any type whose spec reports
     * isTypeWithAddOn, constructBarcode translates the sData text as a separate message and
     * configureBarcodeSpec applies supHeight.
     */
    public static final int EAN8                    = 7;

    public static final int EAN8_2                  = 8;

    public static final int EAN8_5                  = 9;

    public static final int EAN13                   = 10;

    public static final int EAN13_2                 = 11;

    public static final int EAN13_5                 = 12;

    public static final int ISBN                    = 13;

    public static final int ISBN_5                  = 14;

    public static final int ISSN                    = 15;

    public static final int ISSN_2                  = 16;
    
    public static final int ISBN_2                  = 46;
    
    public static final int ISSN_5                  = 47;

    public static final int ITF14                   = 18;

    public static final int INTERLEAVED25           = 19;

    public static final int IDENTCODE               = 20;

    public static final int LEITCODE                = 21;

    public static final int CODE128                 = 22;

    public static final int CODE128A                = 23;

    public static final int CODE128B                = 24;

    public static final int CODE128C                = 25;

    /**
     * createBarcode forces FNC1 first position for this type, so its data must pass the GS1 check
     * whatever fnc1Mode holds.
     */
    public static final int EAN128                  = 26;


    public static final int MSI                     = 31;
    
    public static final int MSI10                   = 32;
    
    public static final int MSI11                   = 33;
    
    public static final int MSI1010                 = 34;
    
    public static final int MSI1110                 = 35;

    public static final int ONECODE                 = 36;

    public static final int PLANET                  = 37;

    public static final int POSTNET                 = 38;

    public static final int RM4SCC                  = 39;


    public static final int UPCA                    = 40;

    public static final int UPCA_2                  = 41;

    public static final int UPCA_5                  = 42;

    public static final int UPCE                    = 43;

    public static final int UPCE_2                  = 44;

    public static final int UPCE_5                  = 45;
    
    public static final int RSS14                    = 48;
    
    public static final int RSS14STACKED             = 49;

    public static final int RSS14STACKEDOMNI         = 50;

    public static final int RSSLIMITED               = 51;

    public static final int RSSEXPANDED              = 52;
    
    public static final int RSSEXPANDEDSTACKED       = 53;

    /**
     * Only PDF417, DATAMATRIX and QRCODE receive the data mode, error level, size, version, macro
     * and structured-append settings in configureBarcodeSpec. DATAMATRIX and QRCODE are also the
     * only types besides EAN128 that accept FNC1 first position.
     */
    public static final int PDF417                   = 101;

    public static final int DATAMATRIX               = 102;

    public static final int QRCODE                   = 103;
    

    /**
     * Painter that receives the spec, translated message, colors, fonts and pixel measures. Its
     * width, height and margin fields also set the size of the image printBarcode allocates and
     * the values the getGeneratedBarcodeImage methods report.
     */
    private PaintableBarcode                    aBarcode;

    /**
     * Last rendered image: the barcode from printBarcode or the error image from
     * createExceptionImage. renderBarcode() returns this same object, and the save methods encode
     * it.
     */
    private BufferedImage                       bufferedImage;
    
    /**
     * Holds the main and supplementary messages, the tilde and FNC1 feature flags, and the control
     * items that configureBarcodeSpec adds for matrix symbologies.
     */
    private UserInput                           userInput;
    
    /**
     * Null until the first render. resetMeasures forces one-pixel bars for autoResizing only once
     * a spec exists, so the constructor's call never does.
     */
    private BasicSpec                           barcodeSpec                     = null;


    /**
     * -1 matches none of the type constants above.
     */
    private int type                                = -1;

    private String data                             = "";

    /**
     * Supplementary message. constructBarcode translates it only when the spec reports
     * isTypeWithAddOn and the raw text is not empty.
     */
    private String sData                            = "";

    /**
     * Passed to the painter twice per render, through updateFeatureStatus and
     * assignFeatureParameters, together with quietZone, bearerBar and showText.
     */
    private boolean addCheckSum;


    /**
     * Copied to every spec, whatever its type.
     */
    private boolean showCheckSumChar                = true;

    /**
     * Becomes the spec's descender ratio for POSTNET and PLANET only.
     */
    private float shortTallRatio                    = 0.4F;
    
    /**
     * The start and stop characters are applied only to CODABAR specs.
     */
    private char startChar                          = 'A';

    private char stopChar                           = 'A';

    /**
     * Interval width ratio, applied only to CODE39 and CODE39EX together with showStartStopInText.
     */
    private float I                                 = 1.0F;

    private boolean showStartStopInText             = true;

    /**
     * Wide-to-narrow ratio, set on every spec whatever its type.
     */
    private float N                                 = 2.0F;

    /**
     * Bearer bar thicknesses in the current unit; resetMeasures converts both with zero allowed.
     */
    private float bearerBarHori                     = 1.0F;

    private float bearerBarVert                     = 1.0F;

    /**
     * Applied only to UPCE, UPCE_2 and UPCE_5 specs.
     */
    private int upceNumberSystem                    = 0;

    /**
     * Supplementary-to-prime ratio for add-on types. supSpace below is a distance in the current
     * unit that resetMeasures converts to pixels.
     */
    private float supHeight                         = 0.8F;

    private float supSpace                          = 15.0F;
    
    /**
     * Applied only to RSSLIMITED.
     */
    private boolean compositeSymbol                 = false;

    /**
     * Applied only to RSSEXPANDEDSTACKED.
     */
    private int segmentWidth                        = 2;      
     
    /**
     * Copied into the UserInput feature flags at the start of each render.
     */
    private boolean processTilde                    = false;
    
    /**
     * Used by PDF417, Data Matrix and QR Code. ecl goes to PDF417 and QR Code, and the row and
     * column counts and the truncated flag go to PDF417 only.
     */
    private int dataMode                            = 1;

    private int ecl                                 = 2;

    private int rowCount                            = 3;

    private int columnCount                         = 5;

    private boolean truncated                       = false;
    
    /**
     * PDF417 macro settings. configureBarcodeSpec adds them as control items only when isMacro is
     * true.
     */
    private boolean isMacro                         = false;
    
    private int macroSegmentIndex                   = 0;
    
    private int macroSegmentCount                   = 0;
    
    private int macroFileIndex                      = 0;
    
    /**
     * Copied to the Data Matrix spec's sizeMode.
     */
    private int formatMode                          = 0;
 
    /**
     * Structured append for Data Matrix and QR Code. Data Matrix sends fileID with the packed
     * index and count, while QR Code sends parity in its place.
     */
    private boolean isStructuredAppend              = false;

    private int symbolCount                         = 1;
    
    private int symbolIndex                         = 1;
    
    private int fileID                              = 0;

    private int parity                              = 0;
    
    /**
     * Read by QR Code only.
     */
    private int version                             = 1;

    /**
     * Read by QR Code only; a control item is added just when this differs from ECI_DEFAULT.
     */
    private int eci                                 = ECI_DEFAULT;

    /**
     * The caller's FNC1 choice. Data Matrix and QR Code read this field directly when adding
     * control items, while createBarcode substitutes first position for EAN128.
     */
    private int fnc1Mode                            = FNC1_NONE;

    /**
     * Value sent with the FNC1 second-position control item for Data Matrix and QR Code.
     */
    private int applicationIndicator                = 0;
    

    /**
     * Unit of every float measure. convertToPixel treats any value other than UOM_CM and UOM_INCH
     * as pixels. getGeneratedBarcodeImageWidth and Height return 0 for any value besides the three
     * known units.
     */
    private int uom                                 = UOM_PIXEL;

    /**
     * Overall size including margins. resetMeasures subtracts the margins and overwrites the
     * painter's size only when the remainder is positive.
     */
    private float barcodeWidth                      = 0.0F;

    private float barcodeHeight                     = 0.0F;
    
    
    private float cpi                               = 0.0F;

    /**
     * Module size in the current unit, converted with zero disallowed. barHeight also feeds the
     * UPC/EAN text margin shift in configureBarcodeSpec.
     */
    private float barWidth                          = 0.0F;

    private float barHeight                         = 0.0F;

    
    /**
     * Margins in the current unit. They are converted with zero allowed and added around the
     * painter's size when the image is allocated.
     */
    private float leftMargin                        = 0.0F;

    private float rightMargin                       = 0.0F;

    private float topMargin                         = 0.0F;

    private float bottomMargin                      = 0.0F;

    // values at or below -1000 mean that no explicit text margin was set
    private float textMargin                        = -10000;


    /**
     * When true and a spec is set, resetMeasures starts from one-pixel bars and
     * calculateBarcodeDimension receives the flag.
     */
    private boolean autoResizing                    = false;

    /**
     * Passed unchanged to calculateBarcodeDimension.
     */
    private int barAlignment                        = 1;

    /**
     * Bar and space colors. backgroundColor also clears the trial strip in printBarcode, while the
     * error image and the Graphics path fill with white.
     */
    private Color foreColor                         = Color.BLACK;

    private Color backgroundColor                   = Color.WHITE;

    private Color textColor                         = Color.BLACK;

    /**
     * Scaled by BarcodeUtils.getFontSize for resolution and unit, then given to the painter as
     * minorTextFont1 with topTextColor as its color.
     */
    private Font topTextFont                        = new Font("Arial", 0, 12);

    private Color topTextColor                      = Color.BLACK;

    /**
     * Applied only to ISBN and ISSN specs.
     */
    private boolean showTopText                     = true;

    /**
     * 1 rethrows render errors, 2 replaces the image with createExceptionImage, and any other
     * value makes the render methods return false or null.
     */
    private int exceptionMode                       = 0;

    /**
     * Text drawn on the error image; an empty message yields a blank white image made of padding
     * only.
     */
    private String exceptionMessage                 = "";

    private Font exceptionFont                      = new Font("Arial", 0, 12);

    private Color exceptionColor                    = Color.BLACK;

    /**
     * Chooses the padding around the error text in createExceptionImage: 0, 2, or any other value.
     */
    private int exceptionPosition                   = 1;

    /**
     * Pixel size of the last error image; 0 means none was drawn. createBarcode clears both at its
     * start.
     */
    private int exceptionImageWidthInPixel          = 0;

    private int exceptionImageHeightInPixel         = 0;

    /**
     * Dots per inch used for unit conversion, font scaling and the JPEG density fields.
     */
    private int resolution                          = 72;

    
    /**
     * ANGLE_0 and ANGLE_180 keep the painter's width as the image width; other values swap width
     * and height.
     */
    private int rotate                              = ANGLE_0;

    private int quietZone                           = QUIETZONE_UNSPECIFIED;

    private int bearerBar                           = BEARERBAR_NONE;

    private boolean showText                        = true;
 
    /**
     * Font for the human-readable text, scaled like topTextFont. configureBarcodeSpec also
     * subtracts its descent from the text margin.
     */
    private Font textFont                           = new Font("Arial", 0, 24);

    /**
     * Trial label settings, handed to the painter in both printBarcode methods. The image
     * printBarcode also draws the message itself for trialPosition 1.
     */
    private boolean trialFlag                       = true;

    /**
     * displayFrequency keeps this at 1 or more; getRandomResult shows the label about once in this
     * many renders.
     */
    private int trialDisplayFrequency               = 3;

    private String trialMessage                     = "samplebarcodes";

    private Font trialFont                          = new Font("Arial", 0, 12);

    private Color trialColor                        = Color.RED;

    private int trialPosition                       = 0;

    private int imageFormat                         = GIF;
    
    /**
     * Creates the painter and input holder before resetMeasures, which writes into aBarcode. At
     * this point all measures are still zero, and barcodeSpec is null, so no one-pixel bars are
     * forced.
     */
    public BarcodeSymbologyInner()
    {
        aBarcode = new PaintableBarcode();
        userInput = new UserInput();
        barcodeSpec = null;
        bufferedImage = null;
        resetMeasures();
    }

    /**
     * Converts a measure in the current unit to whole pixels through BarcodeUtils at the current
     * resolution. allowZero is passed through unchanged; callers pass true for margins, overall
     * sizes, bearer bars and spacing, and false for bar width and height.
     */
    private int convertToPixel(float f, boolean allowZero)
    {
        if (uom == UOM_CM)
        {
            return BarcodeUtils.getSizePixelfromCM(resolution, f, allowZero);
                       
        }
        else if (uom == UOM_INCH)
        {
            return BarcodeUtils.getSizePixelfromInch(resolution, f, allowZero);            
        }
        else
        {
            return BarcodeUtils.getSizePixelfromPixel(f, allowZero);
        }
    }

    /**
     * Recomputes every pixel measure of the painter from the user's unit values. It runs in the
     * constructor and again in constructBarcode after the spec is set, so setter changes reach the
     * painter only on the next render.
     */
    private void resetMeasures()
    {
        // Example: barcodeWidth 300 with leftMargin 10 and rightMargin 20 leaves 270, which is
        // converted to pixels for the painter's width. A result of 0 or less, as with the default
        // zero width, leaves the painter's width as it was.
        float barcodeWidthWithoutMargin = barcodeWidth - leftMargin - rightMargin;
        float barcodeHeightWithoutMargin = barcodeHeight - topMargin - bottomMargin;

        if (barcodeWidthWithoutMargin > 0.0F)
        {
            aBarcode.width = convertToPixel(barcodeWidthWithoutMargin, true);
        }

        if (barcodeHeightWithoutMargin > 0.0F)
        {
            aBarcode.height = convertToPixel(barcodeHeightWithoutMargin, true);
        }

        // Bar sizes are converted with zero disallowed. constructBarcode rejects any bar size
        // under one pixel after updateBarcodeDimensionParameters.
        aBarcode.barWidth = convertToPixel(barWidth, false);
        aBarcode.barHeight = convertToPixel(barHeight, false);

        // With auto resizing, the user's bar size is replaced by one pixel and the final size is
        // left to calculateBarcodeDimension.
        if (barcodeSpec != null && autoResizing)
        {
            aBarcode.barWidth = 1;
            aBarcode.barHeight = 1;
        }

        aBarcode.leftMargin = convertToPixel(leftMargin, true);
        aBarcode.rightMargin = convertToPixel(rightMargin, true);
        aBarcode.topMargin = convertToPixel(topMargin, true);
        aBarcode.bottomMargin = convertToPixel(bottomMargin, true);

        aBarcode.bearerBarHori = convertToPixel(bearerBarHori, true);
        aBarcode.bearerBarVert = convertToPixel(bearerBarVert, true);

        aBarcode.supSpace = convertToPixel(supSpace, true);
    }

    /**
     * Renders the barcode and encodes it to out in imageFormat, leaving the stream open. Returns
     * true on success and false when createBarcode refuses the FNC1/GS1 setup. In exceptionMode 2
     * it writes the error image and still returns false.
     */
    public boolean renderBarcode(OutputStream out) throws BarcodeRuntimeException
   {
    	 boolean result = true;
        try
        {
            // A false here comes from the FNC1 checks and is returned without an exception in
            // every exceptionMode.
            if (!createBarcode())
            {
                return false;
            }
        }
        catch (BarcodeRuntimeException bre)
        {   
            // Mode 1 rethrows with the same error code. Mode 2 swaps in the error image and still
            // writes it but reports false. Other modes give up without writing.
            if (exceptionMode == 1)
            {
                throw new BarcodeRuntimeException(bre.getError());
            }else
            if (exceptionMode == 2)
            {
            	result = false;
                createExceptionImage();           
            }
            else
            {
                return false;
            }
        }

        // Encoding errors are thrown only in mode 1, and then as ERR_MSG_INVALID_PARAMETERS
        // whatever the cause.
        int errCode = saveToImage(out);


        if (errCode != 0)
        {
            if (exceptionMode == 1)
            {
                throw new BarcodeRuntimeException(BarcodeRuntimeException.ERR_MSG_INVALID_PARAMETERS);
            }
            else
            {
                return false;
            }
        }

        return result;
    }

    /**
     * Returns the rendered image, or null on failure; in mode 2 the error image is returned in its
     * place.
     */
    public BufferedImage renderBarcode() throws BarcodeRuntimeException
    {
       
        try
        {
            if (!createBarcode())
            {
                return null;
            }
        }
        catch (BarcodeRuntimeException bre)
        {   
            if (exceptionMode == 1)
            {
                throw new BarcodeRuntimeException(bre.getError());
            }else if (exceptionMode == 2)
            {
                
                createExceptionImage();           
            }
            else
            {
                return null;
            }
        }
        return  bufferedImage;     
    }
    
    /**
     * Writes the image to the named file, with the same return values and exceptionMode handling
     * as the OutputStream variant. saveToFile errors, including an unsupported imageFormat,
     * surface as ERR_MSG_INVALID_PARAMETERS in mode 1.
     */
    public boolean renderBarcode(String imageFile) throws BarcodeRuntimeException
    {
    	 boolean result = true;
        try
        {
            if (!createBarcode())
            {
                return false;
            }
        }
        catch (BarcodeRuntimeException bre)
        {   
            if (exceptionMode == 1)
            {
                throw new BarcodeRuntimeException(bre.getError());
            }
            else
            if (exceptionMode == 2)
            {   
            	result = false;
                createExceptionImage();
            }
            else
            {
                return false;
            }
        }

        int errCode = saveToFile(imageFile);


        if (errCode != 0)
        {
            if (exceptionMode == 1)
            {
                throw new BarcodeRuntimeException(BarcodeRuntimeException.ERR_MSG_INVALID_PARAMETERS);
            }
            else
            {
                return false;
            }
        }
        return result;
    }
    
    /**
     * Paints the barcode straight into g inside barcodeArea instead of building an image. It
     * repeats createBarcode's FNC1 checks and returns quietly when they fail. There is no
     * exceptionMode handling here: exceptions from configureBarcodeSpec and constructBarcode reach
     * the caller as thrown.
     */
    public void renderBarcode(Graphics2D g, Rectangle2D barcodeArea) throws Exception{
         userInput.getFeatureSupport().setTilde(processTilde);
         userInput.getFeatureSupport().setFNC1In1stPos(false);
        
        int fnc1 = fnc1Mode;
        if (type == EAN128)
        {
            fnc1 = FNC1_1ST_POS;
        }

        if (fnc1 == FNC1_1ST_POS)
        {
            if (type == EAN128 ||
                    type == DATAMATRIX ||
                    type == QRCODE)
            {
                userInput.getFeatureSupport().setFNC1In1stPos(true);

                if (!userInput.validateGS1CompatibleMessage(data))
                {
                    return;
                }
            }
            else
            {
                return;
            }
        }
       

        userInput.assignDataMessage(data,sData);

        barcodeSpec = BarcodeSpec.GetBarcodeEncode(type);          

        configureBarcodeSpec();  
      
        constructBarcode();
        
        // Uses the Graphics form of printBarcode, so the trial strip of the image path is not
        // reserved or drawn.
        printBarcode(g, barcodeArea);
        
    }

    /**
     * Runs the full pipeline into bufferedImage and returns true, or returns false when the FNC1
     * setup is refused. Every other failure is thrown as BarcodeRuntimeException.
     */
    private boolean createBarcode() throws BarcodeRuntimeException
    {
        userInput.getFeatureSupport().setTilde(processTilde);
        userInput.getFeatureSupport().setFNC1In1stPos(false);
        // A new render forgets the size of an earlier error image.
        exceptionImageWidthInPixel = 0;
        exceptionImageHeightInPixel = 0;
        
        // EAN128 always uses FNC1 mode 1. The fnc1Mode field keeps the caller's setting for later
        // renders of other types.
        int fnc1 = fnc1Mode;
        if (type == EAN128)
        {
            fnc1 = FNC1_1ST_POS;
        }

        // FNC1 in first position is accepted only for EAN128, Data Matrix and QR Code, and the
        // data must then pass validateGS1CompatibleMessage. Any other type with this mode is
        // refused.
        if (fnc1 == FNC1_1ST_POS)
        {
            if (type == EAN128 ||
                    type == DATAMATRIX ||
                    type == QRCODE)
            {
                userInput.getFeatureSupport().setFNC1In1stPos(true);

                if (!userInput.validateGS1CompatibleMessage(data))
                {
                    return false;
                }
            }
            else
            {
                return false;
            }
        }

        userInput.assignDataMessage(data,sData);
        
        // Fetched on every render, so a setType change takes effect before configureBarcodeSpec
        // copies the current options onto the spec.
        barcodeSpec = BarcodeSpec.GetBarcodeEncode(type);
             
        // Configuration failures of any kind, including a failed cast to a spec class, are
        // reported as ERR_MSG_INVALID_PARAMETERS. Construction failures below are reported as
        // ERR_MSG_INVALID_DATA_MESSAGE.
        try
        {
            int errorCode = configureBarcodeSpec();
            
            if(errorCode!=0)
            {
                throw new BarcodeRuntimeException(BarcodeRuntimeException.ERR_MSG_INVALID_PARAMETERS);
            }
        }catch(Exception e)
        {
            throw new BarcodeRuntimeException(BarcodeRuntimeException.ERR_MSG_INVALID_PARAMETERS);
        }
        try
        {
            
            int errorCode = constructBarcode();
            
            if(errorCode!=0)
            {
                throw new BarcodeRuntimeException(BarcodeRuntimeException.ERR_MSG_INVALID_DATA_MESSAGE);
            }
            if(aBarcode == null)
            {
                throw new BarcodeRuntimeException(BarcodeRuntimeException.ERR_MSG_INVALID_DATA_MESSAGE);
            }
            
        }
        catch (Exception e)
        {
            throw new BarcodeRuntimeException(BarcodeRuntimeException.ERR_MSG_INVALID_DATA_MESSAGE);
        }
        // A nonzero code from printBarcode means an exception was caught while allocating or
        // drawing the image.
        int errorCode = printBarcode();
        if(errorCode!= 0)
        {
            throw new BarcodeRuntimeException(BarcodeRuntimeException.ERR_MSG_INVALID_DATA_MESSAGE);
        }
        if (bufferedImage != null)
        {
            return true;
        }
        else
        {
            throw new BarcodeRuntimeException(BarcodeRuntimeException.ERR_MSG_INVALID_DATA_MESSAGE);
        }
    }
    
    /**
     * Copies this object's options onto the fetched spec and, for matrix types, adds control items
     * to userInput. It always returns 0; problems such as a spec of an unexpected class surface as
     * exceptions.
     */
    private int configureBarcodeSpec() throws Exception{
        
        barcodeSpec.setShowCheckSumChar(showCheckSumChar);
        barcodeSpec.setWideNarrowRatio(N);
        
        // Scratch image used only to get a FontRenderContext for measuring textFont. This local
        // shadows the bufferedImage field, so the last render's image is untouched.
        BufferedImage bufferedImage = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);

        Graphics2D g2D = bufferedImage.createGraphics();
        
        FontRenderContext frc = g2D.getFontRenderContext();
        LineMetrics metrics = BarcodeUtils.getFontSize(textFont, resolution, uom).getLineMetrics("A", frc);
        // Default text margin of 5 pixels, used unless textMargin was set above -1000.
        int textMarginInPixel = 5;         
        
        if(textMargin > -1000)
        {
            textMarginInPixel = convertToPixel(textMargin, true);   
        }

        // The font descent, rounded to the nearest pixel, is taken off the margin: a margin of 5
        // with descent 3.2 gives 5 - (int)3.7 = 2.
        if (!(SpecUPCEAN.class.isInstance(barcodeSpec)))
        {
            textMarginInPixel = textMarginInPixel - ((int) (metrics.getDescent() + 0.5));
            barcodeSpec.setTextMarginInPixel(textMarginInPixel);
        }
        else
        {
            // UPC/EAN specs also subtract the (1 - ascender ratio) share of the user's bar height,
            // rounded up unless its fraction is below 0.1. Example: ratio 0.9 and a 50-pixel bar
            // height give a shift of 5.0 and (int)5.9 = 5. A 10-pixel margin with descent 3.2 then
            // becomes 10 - 5 - 3 = 2.
            double shift = (1 - barcodeSpec.getAscenderFullRatio()) * convertToPixel(barHeight, true);
            textMarginInPixel = textMarginInPixel - ((int) (shift + 0.9));

            textMarginInPixel = textMarginInPixel - ((int) (metrics.getDescent() + 0.5));
            barcodeSpec.setTextMarginInPixel(textMarginInPixel);
        } 
 
        // These casts rely on GetBarcodeEncode returning the matching spec class for the type; a
        // mismatch raises ClassCastException, which createBarcode reports as invalid parameters.
        if (barcodeSpec.getType() == UPCE ||
                barcodeSpec.getType() == UPCE_2 ||
                barcodeSpec.getType() == UPCE_5)
        {
            ((SpecUPCE) barcodeSpec).setUpceNumberSystem(upceNumberSystem);           
        }
        
        if (barcodeSpec.isTypeWithAddOn())
        {
            barcodeSpec.setSupplementaryPrimeRatio(supHeight);           
        }

        if (barcodeSpec.getType() == ISBN ||
                barcodeSpec.getType() == ISBN_2 ||
                barcodeSpec.getType() == ISBN_5 )
        {
            ((SpecISBN) barcodeSpec).showTopText = showTopText;           
        }
        
        if (barcodeSpec.getType() == ISSN ||
                barcodeSpec.getType() == ISSN_2 ||
                barcodeSpec.getType() == ISSN_5)
        {
            ((SpecISSN) barcodeSpec).showTopText = showTopText;           
        }
        
        if (barcodeSpec.getType() == CODE39 ||
                barcodeSpec.getType() == CODE39EX)
        {
            barcodeSpec.setIntervalWidthRatio(I);
            barcodeSpec.setShowStartStopInText(showStartStopInText);           
        }
        
        if (barcodeSpec.getType() == CODABAR)
        {
            ((SpecCodabar) barcodeSpec).setStartChar(startChar);
            ((SpecCodabar) barcodeSpec).setStopChar(stopChar);           
        }
        
        if (barcodeSpec.getType() == RSSLIMITED)
        {
            ((SpecRSSLimited) barcodeSpec).setCompositeSymbol(compositeSymbol);           
        }
        
        if (barcodeSpec.getType() == RSSEXPANDEDSTACKED)
        {
            ((SpecRSSExpandedStacked) barcodeSpec).setSegmentWidth(segmentWidth);           
        }
        
        if (barcodeSpec.getType() == POSTNET ||
            barcodeSpec.getType() == PLANET)
        {
            barcodeSpec.setDescenderFullRatio(shortTallRatio);           
        }
        
        if (barcodeSpec.getType() == PDF417)
        {
            ((SpecPDF417) barcodeSpec).dataMode = this.dataMode;
            ((SpecPDF417) barcodeSpec).ecl = this.ecl;
            ((SpecPDF417) barcodeSpec).rowCount = this.rowCount;
            ((SpecPDF417) barcodeSpec).columnCount = this.columnCount;
            ((SpecPDF417) barcodeSpec).truncated = this.truncated;
            
            // Macro items are added only for PDF417 with isMacro set.
            if(this.isMacro)
            {
               
                // Packs index and count into one int: index 2 and count 5 give 200005. The two
                // stay separable only while the count is below 100000.
                int macroEncode =  (this.macroSegmentIndex * 100000) +  this.macroSegmentCount;
                userInput.getCtrlFuncMgr().addCtrlItem(UserInput.ENCODE_MACRO_VALUE, macroEncode, 0);                
                userInput.getCtrlFuncMgr().addCtrlItem(UserInput.ENCODE_FILE_ID_VALUE, this.macroFileIndex, 0);
            }           
            
        }else if(barcodeSpec.getType()==DATAMATRIX)
        {
            ((SpecDataMatrix) barcodeSpec).dataMode =  this.dataMode;
            ((SpecDataMatrix) barcodeSpec).sizeMode = this.formatMode;
            // Reads fnc1Mode rather than the EAN128-adjusted value in createBarcode. First
            // position adds a bare item, and second position carries applicationIndicator.
            if (fnc1Mode == FNC1_1ST_POS)
            {
                userInput.getCtrlFuncMgr().addCtrlItem(UserInput.ENCODE_FNC1_1ST_VALUE,0,0);
            }
            else if (fnc1Mode == FNC1_2ND_POS)
            {
                userInput.getCtrlFuncMgr().addCtrlItem(UserInput.ENCODE_FNC1_2ND_VALUE, applicationIndicator, 0);
            }
 
            if(this.isStructuredAppend)
            {                
                // Puts the symbol index in the upper 16 bits and the count in the lower ones:
                // index 2 and count 4 give 131072 + 4 = 131076.
                int macroEncode =  (this.symbolIndex << 16) + this.symbolCount;              
                userInput.getCtrlFuncMgr().addCtrlItem(UserInput.ENCODE_MACRO_VALUE, macroEncode, 0);                
                userInput.getCtrlFuncMgr().addCtrlItem(UserInput.ENCODE_FILE_ID_VALUE, this.fileID, 0);
            }
            
        }else if(barcodeSpec.getType()==QRCODE)
        {
            ((SpecQRCode) barcodeSpec).dataMode = this.dataMode;                
            ((SpecQRCode) barcodeSpec).version = this.version;
            ((SpecQRCode) barcodeSpec).ecl = this.ecl;
            
            if (eci != ECI_DEFAULT)
            {
                userInput.getCtrlFuncMgr().addCtrlItem(UserInput.ENCODE_ECI_VALUE, eci, 0);
            }

            if (fnc1Mode == FNC1_1ST_POS)
            {
                userInput.getCtrlFuncMgr().addCtrlItem(UserInput.ENCODE_FNC1_1ST_VALUE, 0, 0);
            }
            else if (fnc1Mode == FNC1_2ND_POS)
            {
                userInput.getCtrlFuncMgr().addCtrlItem(UserInput.ENCODE_FNC1_2ND_VALUE, applicationIndicator, 0);
            }

            if (isStructuredAppend)
            {
                // Uses the same packing as Data Matrix; the parity goes in the file ID item.
                int macroEncode = (symbolIndex << 16) + symbolCount;
                userInput.getCtrlFuncMgr().addCtrlItem(UserInput.ENCODE_MACRO_VALUE, macroEncode, 0);
                userInput.getCtrlFuncMgr().addCtrlItem(UserInput.ENCODE_FILE_ID_VALUE, parity, 0);
            }
            
        }       
        
        return 0;
    }
    
    /**
     * Attaches the spec to the painter, checks and translates the messages, applies colors, fonts
     * and measures, and sizes the symbol. Each failed step throws BarcodeRuntimeException; the
     * return value is always 0.
     */
    private int constructBarcode() throws Exception
    {
        aBarcode.setBarcodeSpec(barcodeSpec);
        
        // verify and then validate must both return 0 before any translation; either failure is
        // reported as an invalid data message.
        int errorCode = barcodeSpec.verify(userInput);

        if (errorCode != 0)
        {
            throw new BarcodeRuntimeException(BarcodeRuntimeException.ERR_MSG_INVALID_DATA_MESSAGE);
        }

        errorCode = barcodeSpec.validate(userInput);

        if (errorCode != 0)
        {
            throw new BarcodeRuntimeException(BarcodeRuntimeException.ERR_MSG_INVALID_DATA_MESSAGE);
        }

        // Fonts are scaled by BarcodeUtils.getFontSize for the resolution and unit before the
        // message is translated.
        aBarcode.textFont = BarcodeUtils.getFontSize(textFont, resolution, uom);
        
        aBarcode.minorTextFont1 = BarcodeUtils.getFontSize(topTextFont, resolution, uom);
        
        // The feature flags reach the painter before translateMessage. The same four values are
        // passed again through assignFeatureParameters after the measures are reset.
        aBarcode.updateFeatureStatus(addCheckSum,quietZone,bearerBar,showText);
        
        errorCode = aBarcode.translateMessage(userInput);
     
        if (errorCode != 0)
        {
            throw new BarcodeRuntimeException(BarcodeRuntimeException.ERR_MSG_INVALID_DATA_MESSAGE);
        }

        // The supplementary message is translated only for add-on capable specs with non-empty raw
        // sData, using the sequence from getValidMsgValSeq(false).
        if (barcodeSpec.isTypeWithAddOn() &&
                userInput.getRawSMsg().length() > 0)
        {
            errorCode = aBarcode.translateSMessage(userInput.getValidMsgValSeq(false));

            if (errorCode != 0)
            {
                throw new BarcodeRuntimeException(BarcodeRuntimeException.ERR_MSG_INVALID_DATA_MESSAGE);
            }
        }
        
        // Human-readable text is prepared from both valid sequences once all translation has
        // succeeded.
        aBarcode.prepareHRI(userInput.getValidMsgValSeq(true), userInput.getValidMsgValSeq(false));
        
        aBarcode.setBarColor(foreColor);

        aBarcode.setSpaceColor(backgroundColor);
       
        aBarcode.textColor = textColor;

        aBarcode.minorTextColor1 = topTextColor;

        // Runs after all four colors have been set on the painter.
        aBarcode.updateBarcodeColor();

        // Measures are reset here, after setBarcodeSpec, so the autoResizing rule in resetMeasures
        // sees the current spec.
        resetMeasures();
      
        aBarcode.assignFeatureParameters(addCheckSum,quietZone,bearerBar,showText);
        
        aBarcode.updateBarcodeDimensionParameters();
       
        
        // After updateBarcodeDimensionParameters, a bar narrower or shorter than one pixel is
        // reported as invalid parameters.
        if (aBarcode.barWidth < 1 ||
                aBarcode.barHeight < 1)
        {
                throw new BarcodeRuntimeException(BarcodeRuntimeException.ERR_MSG_INVALID_PARAMETERS);
        }

        // Final layout of the painter's width and height, which printBarcode uses for the image
        // size.
        aBarcode.calculateBarcodeDimension(autoResizing, barAlignment);
        
        return 0;        
    }
    
    /**
     * Picks a number from 0 to 999 and returns true when it divides evenly by
     * trialDisplayFrequency; frequencies below 2 always return true. With frequency 3, 334 of the
     * 1000 values (0, 3, ..., 999) pass, about one render in three.
     */
    private boolean getRandomResult()
    {
        int tmp = (int) (Math.random() * 1000);

        if (trialDisplayFrequency < 2)
        {
            return true;
        }
        else
        {
            if ((tmp % trialDisplayFrequency) == 0)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
    }

    /**
     * Allocates bufferedImage at the painter's size plus margins, lets the painter draw into it
     * with the rotation, and may add the trial message. Returns 0, or ERR_PRINT_IMAGE_FAILED when
     * anything throws.
     */
    private int printBarcode()
    {
        try
        {
            int imgWidth = aBarcode.width + aBarcode.leftMargin + aBarcode.rightMargin;
            int imgHeight = aBarcode.height + aBarcode.topMargin + aBarcode.bottomMargin;

            int trialFieldHeight = 0;

            // For trialPosition 1, a strip one trial-font line high is reserved. Under a quarter
            // turn it is added to imgWidth, which becomes the image height once the dimensions are
            // swapped below, so the strip lies along the bottom edge either way.
            if (trialFlag && getRandomResult() &&
                    trialPosition == 1)
            {
                // 1x1 scratch image used only for font metrics; the local name shadows the field.
                BufferedImage bufferedImage = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);

                Graphics2D g2D = bufferedImage.createGraphics();

                g2D.setFont(BarcodeUtils.getFontSize(trialFont, resolution, uom));
                
                trialFieldHeight = g2D.getFontMetrics().getHeight();

                if (rotate == 0 ||
                        rotate == 2)
                {
                    imgHeight = imgHeight + trialFieldHeight;
                }
                else
                {
                    imgWidth = imgWidth + trialFieldHeight;
                }
            }

            // Quarter turns swap the allocated width and height.
            if (rotate == ANGLE_0 ||
                    rotate == ANGLE_180)
            {
                bufferedImage = new BufferedImage(imgWidth, imgHeight, BufferedImage.TYPE_INT_RGB);
            }
            else
            {
                bufferedImage = new BufferedImage(imgHeight, imgWidth, BufferedImage.TYPE_INT_RGB);
            }
        
            // The painter receives the trial label settings on every render, whether trialFlag is
            // true or false.
            aBarcode.setShowLabel(trialFlag);
            aBarcode.setLabelText(trialMessage);
            aBarcode.setLabelFont(BarcodeUtils.getFontSize(trialFont, resolution, uom));
            aBarcode.setLabelColor(trialColor);
            aBarcode.setDisplayDivisor(trialDisplayFrequency);
            aBarcode.setLabelMode(trialPosition);

            Graphics2D g2D = bufferedImage.createGraphics();

            aBarcode.paint(g2D, rotate);

            // When this draw succeeds, the bottom band is cleared to backgroundColor. If no strip
            // was reserved, trialFieldHeight is 0 and nothing is filled.
            if (trialFlag && getRandomResult())
            {
                g2D.setColor(backgroundColor);

                if (rotate == 0 ||
                        rotate == 2)
                {
                    g2D.fillRect(0, imgHeight - trialFieldHeight, imgWidth, trialFieldHeight);
                }
                else
                {
                    g2D.fillRect(0, imgWidth - trialFieldHeight, imgHeight, trialFieldHeight);
                }

                g2D.setColor(trialColor);

                g2D.setFont(BarcodeUtils.getFontSize(trialFont, resolution, uom));

                // Only trialPosition 1 draws the message here, centred across the image with its
                // descent resting on the bottom edge. For example, image width 200 and message
                // width 90 give x = 100 - 45 = 55.
                if (trialPosition == 1)
                {
                    BufferedImage bufferedImage = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);

                    Graphics2D tmpG2D = bufferedImage.createGraphics();
                    tmpG2D.setFont(BarcodeUtils.getFontSize(trialFont, resolution, uom));

                    int trialMsgWidth = tmpG2D.getFontMetrics().stringWidth(trialMessage);

                    int xPos;
                    int yPos;

                    if (rotate == 0 ||
                            rotate == 2)
                    {
                        xPos = imgWidth / 2 - trialMsgWidth / 2;
                        yPos = imgHeight - tmpG2D.getFontMetrics().getDescent();
                    }
                    else
                    {
                        xPos = imgHeight / 2 - trialMsgWidth / 2;
                        yPos = imgWidth - tmpG2D.getFontMetrics().getDescent();
                    }

                    g2D.drawString(trialMessage, xPos, yPos);
                }
                
            }


            return 0;
        }
        catch (Exception ex)
        {
            return ERR_PRINT_IMAGE_FAILED;
        }
    }
    
    /**
     * Paints onto a caller's Graphics at barcodeArea's origin. It first fills a white rectangle of
     * the painter's size plus margins, swapped for quarter turns, then the painter draws inside
     * barcodeArea. No trial strip is reserved on this path.
     */
    private int printBarcode(Graphics graphics, Rectangle2D barcodeArea)
    {
        try
        {
            int imgWidth = aBarcode.width + aBarcode.leftMargin + aBarcode.rightMargin;          
            int imgHeight = aBarcode.height + aBarcode.topMargin + aBarcode.bottomMargin;

            graphics.setColor(Color.WHITE);
            if (rotate == ANGLE_0 ||
                    rotate == ANGLE_180)
            {
                graphics.fillRect((int)barcodeArea.getX(), (int)barcodeArea.getY(), imgWidth, imgHeight);
            }
            else
            {
                graphics.fillRect((int)barcodeArea.getX(), (int)barcodeArea.getY(), imgHeight, imgWidth);
            }
          
            aBarcode.setShowLabel(trialFlag);
            aBarcode.setLabelText(trialMessage);
            aBarcode.setLabelFont(BarcodeUtils.getFontSize(trialFont, resolution, uom));
            aBarcode.setLabelColor(trialColor);
            aBarcode.setDisplayDivisor(trialDisplayFrequency);
            aBarcode.setLabelMode(trialPosition);
       
            aBarcode.paint(graphics, rotate, barcodeArea);
            
            return 0;
        }
        catch (Exception ex)
        {
            return ERR_PRINT_IMAGE_FAILED;
        }
    }

    /**
     * Encodes bufferedImage to the named file in imageFormat. Returns 0 on success,
     * ERR_UNSUPPORT_IMAGE_FORMAT for an unknown format, or ERR_UNDEFINED for the runtime version
     * check or any I/O or encoding failure.
     */
    private int saveToFile(String imageFile)
    {
        if (imageFormat == GIF ||
                imageFormat == JPG ||
                imageFormat == PNG)
        {
        }
        else
        {
            return ERR_UNSUPPORT_IMAGE_FORMAT;
        }

        String jdkVer = System.getProperty("java.version");

        // A java.version beginning with "1.1" is refused before any file is touched.
        if (jdkVer.indexOf("1.1") == 0)
        {
            return ERR_UNDEFINED;
        }

        FileOutputStream out = null;
        try
        {
            File file = new File(imageFile);

            // An existing file is deleted first and a new one is written in its place.
            if (file.exists())
            {
                file.delete();
            }

            out = new FileOutputStream(file);

            if (imageFormat == JPG)
            {
                // JPEG goes through the com.sun.image.codec.jpeg encoder at quality 1, with X and
                // Y density set to resolution in dots per inch, so the file records the render
                // resolution.
                JPEGImageEncoder imgEncoder = JPEGCodec.createJPEGEncoder(out);

                JPEGEncodeParam imgEncoderParam = imgEncoder.getDefaultJPEGEncodeParam(bufferedImage);

                imgEncoderParam.setQuality(1f, true);

                imgEncoderParam.setXDensity(resolution);
                imgEncoderParam.setYDensity(resolution);
                imgEncoderParam.setDensityUnit(JPEGEncodeParam.DENSITY_UNIT_DOTS_INCH);

                imgEncoder.setJPEGEncodeParam(imgEncoderParam);
                imgEncoder.encode(bufferedImage, imgEncoderParam);
            }
            else if (imageFormat == GIF)
            {
               
               // GIF and PNG use this package's own encoders: GIFEncoder takes the image in its
               // constructor, while PNGEncoder takes it in encode.
               GIFEncoder gifencoder = new GIFEncoder(bufferedImage,out);
               gifencoder.encode();
                
                
            }else if (imageFormat == PNG)
            {
               
                PNGEncoder pngencoder = new PNGEncoder(out);
                pngencoder.encode(bufferedImage);
            }

            out.close();
        }
        catch (Exception ex)
        {
            // The file is released even when encoding fails.
            try
            {
                if (out != null)
                {
                    out.close();
                }
            }
            catch (Exception closeEx)
            {
            }
            return ERR_UNDEFINED;
        }

        return 0;
    }

    /**
     * Applies the same encoding as saveToFile to a caller's stream, which this method does not
     * close, so the caller keeps ownership of it.
     */
    private int saveToImage(OutputStream out)
    {
        String jdkVer = System.getProperty("java.version");

        if (jdkVer.indexOf("1.1") == 0)
        {
            return ERR_UNDEFINED;
        }

        try
        {
            if (imageFormat == JPG)
            {
                JPEGImageEncoder imgEncoder = JPEGCodec.createJPEGEncoder(out);

                JPEGEncodeParam imgEncoderParam = imgEncoder.getDefaultJPEGEncodeParam(bufferedImage);

                imgEncoderParam.setQuality(1f, true);

                imgEncoderParam.setXDensity(resolution);
                imgEncoderParam.setYDensity(resolution);
                imgEncoderParam.setDensityUnit(JPEGEncodeParam.DENSITY_UNIT_DOTS_INCH);

                imgEncoder.setJPEGEncodeParam(imgEncoderParam);
                imgEncoder.encode(bufferedImage, imgEncoderParam);
            }
            else if (imageFormat == GIF)
            {
               
               GIFEncoder gifencoder = new GIFEncoder(bufferedImage,out);
               gifencoder.encode();
                
                
            }else if (imageFormat == PNG)
            {
               
                PNGEncoder pngencoder = new PNGEncoder(out);
                pngencoder.encode(bufferedImage);
            }
            
        }
        catch (Exception ex)
        {
            return ERR_UNDEFINED;
        }

        return 0;
    }

    /**
     * Writes bufferedImage as GIF to out regardless of imageFormat, after the same runtime version
     * check as the other save methods.
     */
    private int saveToGIF(OutputStream out)
    {
        String jdkVer = System.getProperty("java.version");

        if (jdkVer.indexOf("1.1") == 0)
        {
            return ERR_UNDEFINED;
        }

        try
        {
            GIFEncoder gifencoder = new GIFEncoder(bufferedImage,out);
             gifencoder.encode();
        }
        catch (Exception ex)
        {
            return ERR_UNDEFINED;
        }

        return 0;
    }

    /**
     * Replaces bufferedImage with a white image carrying exceptionMessage in exceptionFont and
     * exceptionColor. It records the image's pixel size so the getGeneratedBarcodeImage methods
     * report it.
     */
    private void createExceptionImage()
    {
        if (bufferedImage != null)
        {
            bufferedImage = null;
        }

        int imageWidth = 0;
        int imageHeight = 0;

        int topSpace = 0;
        int bottomSpace = 0;
        int leftSpace = 0;
        int rightSpace = 0;

        // This local shadows the backgroundColor field, so the error image is always white.
        Color backgroundColor = Color.WHITE;

        // Padding depends on exceptionPosition. 0 puts the text at the top-left with 100 pixels to
        // its right and 40 below. 2 leaves 20 above and below and 100 to the right. Any other
        // value centres it, with 20 above and below and 50 on each side.
        if (exceptionPosition == 0)
        {
            topSpace = 0;
            leftSpace = 0;
            bottomSpace = 40;
            rightSpace = 100;
        }
        else if (exceptionPosition == 2)
        {
            topSpace = 20;
            leftSpace = 0;
            bottomSpace = 20;
            rightSpace = 100;
        }
        else
        {
            topSpace = 20;
            leftSpace = 50;
            bottomSpace = 20;
            rightSpace = 50;
        }
        // Example for the default position 1 with text 120 wide and 15 high: 50 + 50 + 120 = 220
        // by 20 + 20 + 15 = 55 pixels. An empty message gives just the padding, such as 100 by 40
        // for position 0.
        imageWidth = leftSpace + rightSpace;
        imageHeight = topSpace + bottomSpace;

        int textWidth = 0;
        int textHeight = 0;

        int textDescent = 0;

        // Text size is measured on a 1x1 scratch image with the font scaled for resolution and
        // unit.
        if (exceptionMessage.length() > 0)
        {
            BufferedImage bufImage = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
            Graphics2D bufG2d = bufImage.createGraphics();
            bufG2d.setFont(BarcodeUtils.getFontSize(exceptionFont, resolution, uom));
            bufG2d.setColor(exceptionColor);
            textWidth = bufG2d.getFontMetrics().stringWidth(exceptionMessage);
            textHeight = bufG2d.getFontMetrics().getHeight();

            textDescent = bufG2d.getFontMetrics().getDescent();

            imageWidth = imageWidth + textWidth;
            imageHeight = imageHeight + textHeight;
        }

        bufferedImage = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_RGB);

        Graphics2D g2d = bufferedImage.createGraphics();
        g2d.setColor(backgroundColor);
        g2d.fillRect(0, 0, imageWidth, imageHeight);

        if (exceptionMessage.length() > 0)
        {
            g2d = bufferedImage.createGraphics();
            g2d.setFont(BarcodeUtils.getFontSize(exceptionFont, resolution, uom));
            g2d.setColor(exceptionColor);

            // The baseline sits at topSpace plus line height minus descent, so the whole line fits
            // inside the padded area.
            g2d.drawString(exceptionMessage, leftSpace, topSpace + textHeight - textDescent);

        }

        exceptionImageWidthInPixel = imageWidth;
        exceptionImageHeightInPixel = imageHeight;

    }

     
    public void isTrial(boolean aFlag)
    {
        trialFlag = aFlag;
    }

     
    /**
     * Stores at least 1: zero or negative values become 1, which getRandomResult treats as showing
     * the label every time.
     */
    public void displayFrequency(int frequency)
    {
        trialDisplayFrequency = (frequency > 1) ? frequency : 1;
    }

     
    public void messageContent(String message)
    {
        trialMessage = message;
    }

     
    public void messageFontStyle(Font font)
    {
        trialFont = font;
    }

     
    public void messageColor(Color color)
    {
        trialColor = color;
    }

     
    /**
     * 1 reserves a strip below the barcode and draws the message there in printBarcode; the
     * painter also receives the value through setLabelMode.
     */
    public void messagePosition(int messagePosition)
    {
        trialPosition = messagePosition;
    }

    public String getData()
    {
        return this.data;
    }

    /**
     * Main message, loaded into userInput on the next render. When FNC1 first position is in
     * effect, it must pass the GS1 check.
     */
    public void setData(String barcodeData)
    {
        this.data = barcodeData;
    }

    public String getSData()
    {
        return this.sData;
    }

    public void setSData(String additionalBarcodeData)
    {
        this.sData = additionalBarcodeData;
    }

    public int getType()
    {
        return this.type;
    }

    /**
     * Takes one of the type constants; the matching spec is fetched on the next render.
     */
    public void setType(int bcType)
    {
        this.type = bcType;
    }

    public boolean isAddCheckSum()
    {
        return this.addCheckSum;
    }

    public void setAddCheckSum(boolean addCheckSum)
    {
        this.addCheckSum = addCheckSum;
    }

    public boolean isShowCheckSumChar()
    {
        return this.showCheckSumChar;
    }

    public void setShowCheckSumChar(boolean showCheckSumChar)
    {
        this.showCheckSumChar = showCheckSumChar;
    }
    
    public float getShortTallRatio()
    {
        return shortTallRatio;
    }

    public void setShortTallRatio(float shortTallRatio)
    {
        this.shortTallRatio = shortTallRatio;
    }
    
    public char getStartChar()
    {
        return startChar;
    }

    public void setStartChar(char startChar)
    {
        this.startChar = startChar;
    }

    public char getStopChar()
    {
        return stopChar;
    }

    public void setStopChar(char stopChar)
    {
        this.stopChar = stopChar;
    }

    public float getI()
    {
        return I;
    }

    public void setI(float i)
    {
        I = i;
    }

    public boolean isShowStartStopInText()
    {
        return showStartStopInText;
    }

    public void setShowStartStopInText(boolean showStartStopInText)
    {
        this.showStartStopInText = showStartStopInText;
    }

    public float getN()
    {
        return N;
    }

    public void setN(float n)
    {
        N = n;
    }

    public float getBearerBarHori()
    {
        return bearerBarHori;
    }

    public void setBearerBarHori(float bearerBarHori)
    {
        this.bearerBarHori = bearerBarHori;
    }

    public float getBearerBarVert()
    {
        return bearerBarVert;
    }

    public void setBearerBarVert(float bearerBarVert)
    {
        this.bearerBarVert = bearerBarVert;
    }

    public int getUpceNumberSystem()
    {
        return upceNumberSystem;
    }

    public void setUpceNumberSystem(int upceNumberSystem)
    {
        this.upceNumberSystem = upceNumberSystem;
    }
    
    public float getSupHeight()
    {
        return this.supHeight;
    }

    public void setSupHeight(float supHeight)
    {
        this.supHeight = supHeight;
    }

    public float getSupSpace()
    {
        return supSpace;
    }

    public void setSupSpace(float supSpace)
    {
        this.supSpace = supSpace;
    }
    
    public boolean getCompositeSymbol()
    {
        return compositeSymbol;
    }

    public void setCompositeSymbol(boolean compositeSymbol)
    {
        this.compositeSymbol = compositeSymbol;
    }

    public int getSegmentWidth()
    {
        return segmentWidth;
    }

    public void setSegmentWidth(int segmentWidth)
    {
        this.segmentWidth = segmentWidth;
    }
    
    public boolean isProcessTilde()
    {
        return processTilde;
    }

    public void setProcessTilde(boolean processTilde)
    {
        this.processTilde = processTilde;
    }
    
    public int getDataMode()
    {
        return dataMode;
    }

    public void setDataMode(int dataMode)
    {
        this.dataMode = dataMode;
    }
    
    public int getEcl()
    {
        return this.ecl;
    }

    public void setEcl(int ecl)
    {
        this.ecl = ecl;
    }

    public int getRowCount()
    {
        return this.rowCount;
    }

    public void setRowCount(int rowCount)
    {
        this.rowCount = rowCount;
    }

    public int getColumnCount()
    {
        return this.columnCount;
    }

    public void setColumnCount(int columnCount)
    {
        this.columnCount = columnCount;
    }

    public boolean isTruncated()
    {
        return this.truncated;
    }

    public void setTruncated(boolean truncated)
    {
        this.truncated = truncated;
    }
    
    public boolean isMacro()
    {
        return isMacro;
    }

    public void setMacro(boolean isMacro)
    {
        this.isMacro = isMacro;
    }

    public int getMacroSegmentIndex()
    {
        return macroSegmentIndex;
    }

    public void setMacroSegmentIndex(int macroSegmentIndex)
    {
        this.macroSegmentIndex = macroSegmentIndex;
    }

    public int getMacroSegmentCount()
    {
        return macroSegmentCount;
    }

    public void setMacroSegmentCount(int macroSegmentCount)
    {
        this.macroSegmentCount = macroSegmentCount;
    }

    public int getMacroFileIndex()
    {
        return macroFileIndex;
    }

    public void setMacroFileIndex(int macroFileIndex)
    {
        this.macroFileIndex = macroFileIndex;
    }
    
    public int getFormatMode()
    {
        return this.formatMode;
    }

    public void setFormatMode(int formatMode)
    {
        this.formatMode = formatMode;
    }
    
    public boolean isStructuredAppend()
    {
        return this.isStructuredAppend;
    }

    public void setStructuredAppend(boolean isStructuredAppend)
    {
        this.isStructuredAppend = isStructuredAppend;
    }

    public int getSymbolCount()
    {
        return symbolCount;
    }

    public void setSymbolCount(int symbolCount)
    {
        this.symbolCount = symbolCount;
    }

    public int getSymbolIndex()
    {
        return symbolIndex;
    }

    public void setSymbolIndex(int symbolIndex)
    {
        this.symbolIndex = symbolIndex;
    }

    public int getFileID()
    {
        return this.fileID;
    }

    public void setFileID(int fileID)
    {
        this.fileID = fileID;
    }
    
    public int getParity()
    {
        return parity;
    }

    public void setParity(int parity)
    {
        this.parity = parity;
    }

    public int getVersion()
    {
        return version;
    }

    public void setVersion(int version)
    {
        this.version = version;
    }

    public int getEci()
    {
        return eci;
    }

    public void setEci(int eci)
    {
        this.eci = eci;
    }
    
    public int getFnc1Mode()
    {
        return this.fnc1Mode;
    }

    public void setFnc1Mode(int func1Mode)
    {
        this.fnc1Mode = func1Mode;
    }
    
    public int getApplicationIndicator()
    {
        return applicationIndicator;
    }

    public void setApplicationIndicator(int applicationIndicator)
    {
        this.applicationIndicator = applicationIndicator;
    }
    
    public int getUOM()
    {
        return uom;
    }

    /**
     * Changes how every stored measure is read, but the stored numbers are not converted: a width
     * of 2 means 2 pixels, 2 cm or 2 inches depending on this setting.
     */
    public void setUOM(int uOM)
    {
        uom = uOM;
    }
   
    public float getBarcodeWidth()
    {
        return this.barcodeWidth;
    }

    public void setBarcodeWidth(float barcodeWidth)
    {
        this.barcodeWidth = barcodeWidth;
    }

    public float getBarcodeHeight()
    {
        return this.barcodeHeight;
    }

    public void setBarcodeHeight(float barcodeHeight)
    {
        this.barcodeHeight = barcodeHeight;
    }

    public float getBarWidth()
    {
        return this.barWidth;
    }

    public void setBarWidth(float barWidth)
    {
        this.barWidth = barWidth;
    }

    public float getBarHeight()
    {
        return this.barHeight;
    }

    public void setBarHeight(float barHeight)
    {
        this.barHeight = barHeight;
    }
   
    
    public float getCpi()
    {
        return this.cpi;
    }

    public void setCpi(float cpi)
    {
        this.cpi = cpi;
    }
    
    public float getLeftMargin()
    {
        return this.leftMargin;
    }

    public void setLeftMargin(float leftMargin)
    {
        this.leftMargin = leftMargin;
    }

    public float getRightMargin()
    {
        return this.rightMargin;
    }

    public void setRightMargin(float rightMargin)
    {
        this.rightMargin = rightMargin;
    }

    public float getTopMargin()
    {
        return this.topMargin;
    }

    public void setTopMargin(float topMargin)
    {
        this.topMargin = topMargin;
    }

    public float getBottomMargin()
    {
        return bottomMargin;
    }

    public void setBottomMargin(float bottomMargin)
    {
        this.bottomMargin = bottomMargin;
    }
    
    public float getTextMargin()
    {
        return textMargin;
    }

    /**
     * An explicit margin is converted with zero allowed. The font descent, and for UPC/EAN the
     * bar-height shift, are still subtracted from it in configureBarcodeSpec.
     */
    public void setTextMargin(float textMargin)
    {
        this.textMargin = textMargin;
    }
    
       
    public boolean getAutoResizing()
    {
        return this.autoResizing;
    }

    public void setAutoResizing(boolean isAutoResizing)
    {
        this.autoResizing = isAutoResizing;
    }
  
    public int getBarAlignment()
    {
        return this.barAlignment;
    }

    public void setBarAlignment(int barAlignment)
    {
        this.barAlignment = barAlignment;
    }

    
    public Color getForeColor()
    {
        return this.foreColor;
    }

    public void setForeColor(Color foreColor)
    {
        this.foreColor = foreColor;
    }

    public Color getBackgroundColor()
    {
        return this.backgroundColor;
    }

    public void setBackgroundColor(Color backgroundColor)
    {
        this.backgroundColor = backgroundColor;
    }

    public Color getTextColor()
    {
        return this.textColor;
    }

    public void setTextColor(Color textColor)
    {
        this.textColor = textColor;
    }
    
    public Font getTopTextFont()
    {
        return topTextFont;
    }

    public void setTopTextFont(Font font)
    {
        topTextFont = font;
    }

    public Color getTopTextColor()
    {
        return topTextColor;
    }

    public void setTopTextColor(Color color)
    {
        topTextColor = color;
    }
    
    public boolean getShowTopText()
    {
        return showTopText;
    }

    public void setShowTopText(boolean  flag)
    {
        showTopText = flag;
    }
   
    
    public int getExceptionMode()
    {
        return this.exceptionMode;
    }

    public void setExceptionMode(int mode)
    {
        this.exceptionMode = mode;
    }

    public String getExceptionMessage()
    {
        return this.exceptionMessage;
    }

    /**
     * A null message is ignored and the previous text kept, so createExceptionImage can always
     * call length() on it.
     */
    public void setExceptionMessage(String msg)
    {
        if (msg == null)
        {
            return;
        }

        this.exceptionMessage = msg;
    }

    public Font getExceptionFont()
    {
        return this.exceptionFont;
    }

    public void setExceptionFont(Font font)
    {
        this.exceptionFont = font;
    }

    public Color getExceptionColor()
    {
        return this.exceptionColor;
    }

    public void setExceptionColor(Color color)
    {
        this.exceptionColor = color;
    }

    public int getExceptionPosition()
    {
        return this.exceptionPosition;
    }

    public void setExceptionPosition(int position)
    {
        this.exceptionPosition = position;
    }

    
   
    public int getResolution()
    {
        return this.resolution;
    }

    public void setResolution(int resolution)
    {
        this.resolution = resolution;
    }

    public int getRotate()
    {
        return this.rotate;
    }

    public void setRotate(int rotate)
    {
        this.rotate = rotate;
    }
     
    public int getBearerBar()
    {
        return this.bearerBar;
    }

    public void setBearerBar(int bearerBar)
    {
        this.bearerBar = bearerBar;
    }
    
    public boolean isShowText()
    {
        return this.showText;
    }

    public void setShowText(boolean showText)
    {
        this.showText = showText;
    }
    
    public Font getTextFont()
    {
        return textFont;
    }

    public void setTextFont(Font textFont)
    {
        this.textFont = textFont;
    }
    
    /**
     * Reports the last image's width in the current unit, preferring the error image's size when
     * one was recorded. For UOM_PIXEL the pixel method is called again, and it applies the same
     * preference.
     */
    public float getGeneratedBarcodeImageWidth()
    {
        int imageWidth = getGeneratedBarcodeImageWidthInPixel();
        if (exceptionImageWidthInPixel > 0)
        {
            imageWidth = exceptionImageWidthInPixel;
        }

        switch (uom)
        {
            case UOM_PIXEL:
                return getGeneratedBarcodeImageWidthInPixel();

            case UOM_CM:
                return BarcodeUtils.getSizeCMfromPixel(resolution, imageWidth);

            case UOM_INCH:
                return BarcodeUtils.getSizeInchfromPixel(resolution, imageWidth);

            default:
                return 0.0F;
        }
    }

    /**
     * Follows the same uom rules as the width, using the height and the top and bottom margins (the
     * width and the side margins after a quarter turn).
     */
    public float getGeneratedBarcodeImageHeight()
    {
        int imageHeight = getGeneratedBarcodeImageHeightInPixel();
        if (exceptionImageHeightInPixel > 0)
        {
            imageHeight = exceptionImageHeightInPixel;
        }

        switch (uom)
        {
            case UOM_PIXEL:
                return getGeneratedBarcodeImageHeightInPixel();
            
            case UOM_CM:
                return BarcodeUtils.getSizeCMfromPixel(resolution, imageHeight);
            
            case UOM_INCH:
                return BarcodeUtils.getSizeInchfromPixel(resolution, imageHeight);
            
            default:
                return 0.0F;
        }
    }

    /**
     * The error image size wins whenever one was recorded. Quarter turns (rotate other than 0 and
     * 2) swap the image's width and height.
     */
    public int getGeneratedBarcodeImageWidthInPixel()
    {
        if (exceptionImageWidthInPixel > 0)
        {
            return exceptionImageWidthInPixel;
        }
        else
        {
            // Example: a width of 200 with margins 10 and 10 gives 220 for ANGLE_0. Under a
            // quarter turn, a height of 80 with margins 5 and 5 gives 90 instead.
            return (rotate == ANGLE_0 || rotate == ANGLE_180) ? aBarcode.width + aBarcode.leftMargin + aBarcode.rightMargin
                    : aBarcode.height + aBarcode.topMargin + aBarcode.bottomMargin;
        }
    }

    /**
     * Mirror of the width method above, with the roles of width and height exchanged.
     */
    public int getGeneratedBarcodeImageHeightInPixel()
    {
        if (exceptionImageHeightInPixel > 0)
        {
            return exceptionImageHeightInPixel;
        }
        else
        {
            return (rotate == ANGLE_0 || rotate == ANGLE_180) ? aBarcode.height + aBarcode.topMargin + aBarcode.bottomMargin
                    : aBarcode.width + aBarcode.leftMargin + aBarcode.rightMargin;
        }
    }

    public int getImageFormat()
    {
        return imageFormat;
    }

    /**
     * Read only when saving, so it can change between renders; saveToFile refuses any value other
     * than GIF, JPG or PNG.
     */
    public void setImageFormat(int imageFormat)
    {
        this.imageFormat = imageFormat;
    }
    
}
