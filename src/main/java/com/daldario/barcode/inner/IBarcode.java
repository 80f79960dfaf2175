package com.daldario.barcode.inner;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;

 /**
 * IBarcode is an interface for generating barcode.
 * 
 * The package com.daldario.barcode can generate various linear bar codes and 2D bar code based on different pattern.
 * Every barcode has its own properties to be set and a renderBarcode method
 * to generate the image.
 *  
 * Otherwise, corresponding exceptions will be thrown. 
 * 
 */
public interface IBarcode {

	// Barcode types
	/**
	 * This constant is used for setting <code>type</code> for creating Codabar barcode.
	 */
	public final static int CODABAR			= 0;
	/**
	 * This constant is used for setting <code>type</code> for creating Code 11 barcode.
	 */
	public final static int CODE11			= 1;
	/**
	 * This constant is used for setting <code>type</code> for creating Code 2 of 5 barcode.
	 */
	public final static int CODE2OF5		= 2;
	/**
	 * This constant is used for setting <code>type</code> for creating Code 3 of 9 barcode.
	 */
	public final static int CODE39			= 3;
	/**
	 * This constant is used for setting <code>type</code> for creating Code 3 of 9 extended barcode.
	 */
	public final static int CODE39EX		= 4;
	/**
	 * This constant is used for setting <code>type</code> for creating Code 93 barcode.
	 */
	public final static int CODE93			= 5;
	
	/**
	 * This constant is used for setting <code>type</code> for creating EAN 8 barcode.
	 */
	public final static int EAN8			= 7;

	/**
	 * This constant is used for setting <code>type</code> for creating EAN 8 2 barcode.
	 */
	public final static int EAN8_2			= 8;
	/**
	 * This constant is used for setting <code>type</code> for creating EAN 8 5 barcode.
	 */
	public final static int EAN8_5			= 9;
	/**
	 * This constant is used for setting <code>type</code> for creating EAN 13 barcode.
	 */
	public final static int EAN13			= 10;
	/**
	 * This constant is used for setting <code>type</code> for creating EAN 13 2 barcode.
	 */
	public final static int EAN13_2			= 11;
	/**
	 * This constant is used for setting <code>type</code> for creating EAN 13 5 barcode.
	 */
	public final static int EAN13_5			= 12;
	/**
	 * This constant is used for setting <code>type</code> for creating ISBN barcode.
	 */
	public final static int ISBN			= 13;
	/**
	 * This constant is used for setting <code>type</code> for creating ISBN 5 barcode.
	 */
	public final static int ISBN_5			= 14;
	/**
	 * This constant is used for setting <code>type</code> for creating ISSN barcode.
	 */
	public final static int ISSN			= 15;
	/**
	 * This constant is used for setting <code>type</code> for creating ISSN 2 barcode.
	 */
	public final static int ISSN_2			= 16;	
	/**
	 * This constant is used for setting <code>type</code> for creating ITF 14 barcode.
	 */
	public final static int ITF14			= 18;
	/**
	 * This constant is used for setting <code>type</code> for creating Interleaved 2 of 5 barcode.
	 */
	public final static int INTERLEAVED25	= 19;
	/**
	 * This constant is used for setting <code>type</code> for creating Identcode barcode.
	 */
	public final static int IDENTCODE		= 20;
	/**
	 * This constant is used for setting <code>type</code> for creating Leitcode barcode.
	 */
	public final static int LEITCODE		= 21;
	/**
	 * This constant is used for setting <code>type</code> for creating Code 128 barcode.
	 */
	public final static int CODE128			= 22;
	/**
	 * This constant is used for setting <code>type</code> for creating Code 128A barcode.
	 */
	public final static int CODE128A		= 23;
	/**
	 * This constant is used for setting <code>type</code> for creating Code 128B barcode.
	 */
	public final static int CODE128B		= 24;
	/**
	 * This constant is used for setting <code>type</code> for creating Code 128C barcode.
	 */
	public final static int CODE128C		= 25;
	/**
	 * This constant is used for setting <code>type</code> for creating EAN 128 barcode.
	 */
	public final static int EAN128			= 26;
	/**
	 * This constant is used for setting <code>type</code> for creating SSCC18 (Serial Shipping Container Code) barcode.
	 */
	public final static int SSCC18			= 30;
	/**
	 * This constant is used for setting <code>type</code> for creating MSI barcode.
	 */
	public final static int MSI				= 31;
	/**
	 * This constant is used for setting <code>type</code> for creating MSI (Check Digit mod 10) barcode.
	 */
	public final static int MSI10			= 32;
	/**
	 * This constant is used for setting <code>type</code> for creating MSI (Check Digit mod 11) barcode.
	 */
	public final static int MSI11			= 33;
	/**
	 * This constant is used for setting <code>type</code> for creating MSI (Check Digit mod 1010) barcode.
	 */
	public final static int MSI1010			= 34;
	/**
	 * This constant is used for setting <code>type</code> for creating MSI (Check Digit mod 1110) barcode.
	 */
	public final static int MSI1110			= 35;
	/**
	 * This constant is used for setting <code>type</code> for creating One Code barcode.
	 */
	public final static int ONECODE			= 36;
	/**
	 * This constant is used for setting <code>type</code> for creating PLANET barcode.
	 */
	public final static int PLANET			= 37;
	/**
	 * This constant is used for setting <code>type</code> for creating POSTNET barcode.
	 */
	public final static int POSTNET			= 38;
	/**
	 * This constant is used for setting <code>type</code> for creating RM4SCC (KIX) barcode.
	 */
	public final static int RM4SCC			= 39;
	/**
	 * This constant is used for setting <code>type</code> for creating UPC A barcode.
	 */
	public final static int UPCA			= 40;
	/**
	 * This constant is used for setting <code>type</code> for creating UPC A 2 barcode.
	 */
	public final static int UPCA_2			= 41;
	/**
	 * This constant is used for setting <code>type</code> for creating UPC A 5 barcode.
	 */
	public final static int UPCA_5			= 42;
	/**
	 * This constant is used for setting <code>type</code> for creating UPC E barcode.
	 */
	public final static int UPCE			= 43;
	/**
	 * This constant is used for setting <code>type</code> for creating UPC E 2 barcode.
	 */
	public final static int UPCE_2			= 44;
	/**
	 * This constant is used for setting <code>type</code> for creating UPC E 5 barcode.
	 */
	public final static int UPCE_5			= 45;
	/**
	 * This constant is used for setting <code>type</code> for creating ISBN 2 barcode.
	 */
	public final static int ISBN_2			= 46;
	/**
	 * This constant is used for setting <code>type</code> for creating ISSN 5 barcode.
	 */
	public final static int ISSN_5			= 47;	
	/**
	 * This constant is used for setting <code>type</code> for creating RSS-14 barcode.
	 */
	public final static int RSS14			= 48;
	/**
	 * This constant is used for setting <code>type</code> for creating RSS-14 Stacked barcode.
	 */
	public final static int RSS14STACKED	= 49;
	/**
	 * This constant is used for setting <code>type</code> for creating RSS-14 Stacked omnidirectional barcode.
	 */
	public final static int RSS14STACKEDOMNI= 50;
	/**
	 * This constant is used for setting <code>type</code> for creating RSS Limited barcode.
	 */
	public final static int RSSLIMITED		= 51;
	/**
	 * This constant is used for setting <code>type</code> for creating RSS Expanded barcode.
	 */
	public final static int RSSEXPANDED 	= 52;
	/**
	 * This constant is used for setting <code>type</code> for creating RSS Expanded Stacked barcode.
	 */
	public final static int RSSEXPANDEDSTACKED = 53;
	/**
	 * This constant is used for setting <code>type</code> for creating PDF 417 barcode.
	 */
	public static final int PDF417 	      	= 101;
	/**
     * This constant is used for setting <code>type</code> for creating DATAMATRIX barcode.
     */
	public static final int DATAMATRIX    	= 102;
	/**
	 * This constant is used for setting <code>type</code> for creating QRCode barcode.
	 */
	public static final int QRCODE 		  	= 103;
	
	// About UnitOfMeasure
	/**
	 * This constant is used for setting <code>uom</code> for unit of measurement by pixels.
	 */
	public final static int UOM_PIXEL		= 0;
	/**
	 * This constant is used for setting <code>uom</code> for unit of measurement by centimetres.
	 */
	public final static int UOM_CM			= 1;
	/**
	 * This constant is used for setting <code>uom</code> for unit of measurement by inches.
	 */
	public final static int UOM_INCH		= 2;
	
	// About Angle
	/**
	 * This constant is used for setting <code>rotate</code> to 0 degrees for these barcodes.
	 */
	public final static int ANGLE_0			= 0;
	/**
	 * This constant is used for setting <code>rotate</code> to 90 Degrees for these barcodes.
	 */
	public final static int ANGLE_90		= 1;
	/**
	 * This constant is used for setting <code>rotate</code> to 180 Degrees for these barcodes.
	 */
	public final static int ANGLE_180		= 2;
	/**
	 * This constant is used for setting <code>rotate</code> to 270 Degrees for these barcodes.
	 */
	public final static int ANGLE_270		= 3;
	
	// Bearer Bar
	/**
	 * This constant is used for setting <code>bearerBar</code> to unspecified for these barcodes.
	 */
	public final static int BEARERBAR_UNSPECIFIED 	= 	-1;
	/**
	 * This constant is used for setting <code>bearerBar</code> to none for these barcodes.
	 */
	public final static int BEARERBAR_NONE			= 	0;
	/**
	 * This constant is used for setting <code>bearerBar</code> to frame for these barcodes.
	 */
	public final static int BEARERBAR_FRAME			= 	1;
	/**
	 * This constant is used for setting <code>bearerBar</code> to Top Bottom for these barcodes.
	 */
	public final static int BEARERBAR_TOPBOTTOM		= 	2;
	
	
	// Quietzone
	/**
	 * This constant is used for setting <code>quietZone</code> to unspecified for these barcodes.
	 */
	public final static int QUIETZONE_UNSPECIFIED 	= 	-1;
	/**
	 * This constant is used for setting <code>quietZone</code> to none for these barcodes.
	 */
	public final static int QUIETZONE_NONE			= 	0;
	/**
	 * This constant is used for setting <code>quietZone</code> to round for all around on four edges.
	 */
	public final static int QUIETZONE_ROUND			= 	1;
	/**
	 * This constant is used for setting <code>quietZone</code> to left right.
	 */
	public final static int QUIETZONE_LEFTRIGHT		= 	2;
	
	// Encoding Error
	/**
	 * This constant is used for setting <code>errorCode</code> to none for these barcodes.
	 */
	public final static int	ERR_NONE                    = 0x00000000;
	/**
	 * This constant is used for setting <code>errorCode</code> to unacceptable character for these barcodes.
	 */
	public final static int ERR_UNACCEPTABLE_CHARACTER  = 0x00000001;
	/**
	 * This constant is used for setting <code>errorCode</code> to invalid data length for these barcodes.
	 */
	public final static int ERR_INVALID_DATA_LENGTH     = 0x00000002;
	/**
	 * This constant is used for setting <code>errorCode</code> to invalid data input for these barcodes.
	 */
	public final static int ERR_INVALID_DATA_INPUT      = 0x00000003;
	/**
	 * This constant is used for setting <code>errorCode</code> to invalid dimension configuration for these barcodes.
	 */
	public final static int ERR_INVALID_DIMENSION_CFG   = 0x00000010;
	/**
	 * This constant is used for setting <code>errorCode</code> to invalid barcode dimension configuration for these barcodes.
	 */
	public final static int ERR_INVALID_BARCODE_DIMENSION_INPUT = 0x00000020;
	/**
	 * This constant is used for setting <code>errorCode</code> to data encode failed for these barcodes. 
	 */
	public final static int ERR_DATA_ENCODE_FAILED      = 0x00000100;
	/**
	 * This constant is used for setting <code>errorCode</code> to no valid specification for these barcodes.
	 */
	public final static int ERR_NO_VALID_SPEC           = 0x00001000;
	/**
	 * This constant is used for setting <code>errorCode</code> to unsupported image format for these barcodes.
	 */
	public final static int ERR_UNSUPPORT_IMAGE_FORMAT  = 0x00010000;
	/**
	 * This constant is used for setting <code>errorCode</code> to print image failed for these barcodes.
	 */
	public final static int ERR_PRINT_IMAGE_FAILED      = 0x00010001;
	/**
	 * This constant is used for setting <code>errorCode</code> to undefined for these barcodes.
	 */
	public final static int ERR_UNDEFINED        = 0xFFFFFFFF>>>2;
	// ECI
	/**
	 * If the ECI mode is set with value -1 when creating a barcode, it means that no ECI is specified.
	 */
	public final static int ECI_UNSPECIFIED  = -1;
	/**
	 * It is the maximum value for ECI values that ECI_Value can be set.
	 */
	public final static int ECI_MAX_VALUE     = 999999;
	/**
	 * This is a default value of ECI. It is ECI code 3 or ISO/IEC8859-1 character set. 
	 */
	public final static int ECI_DEFAULT       = 3;
	
	// FNC1 Mode
	/**
	 * The constant defines FNC1 is not used in 2D Barcode.
	 */
	public final static int FNC1_NONE				=	0;
	/**
	 * The constant defines FNC1 is used in 2D Barcode in the first position.
	 */
	public final static int FNC1_1ST_POS		=	1;
	/**
	 * The constant defines FNC1 is used in 2D Barcode in the second position.
	 */
	public final static int	FNC1_2ND_POS		=	2;
	
	// output format
	/**
	 * This constant is used for setting <code>imageType</code> to GIF format for these barcodes.
	 */
	public final static int GIF				=	0;
	/**
	 * This constant is used for setting <code>imageType</code> to JPG format for these barcodes.
	 */
	public final static int JPG				=	1;
	/**
	 * This constant is used for setting <code>imageType</code> to PNG format for these barcodes.
	 */
	public final static int PNG				=	2;
	
	/**
	 * Render the barcode image to the target given by a string.
	 * 
	 * @param imageFile the render target
	 * @return	true if rendering succeeds. Otherwise, false is returned.
	 * @throws Exception exception occurred while encoding or rendering
	 */
	public abstract boolean 	renderBarcode(java.lang.String imageFile) throws java.lang.Exception;
	
	/**
	 * Render the barcode image to an output stream.
	 * @param out the output stream for the generated bar code
	 * @return true if rendering succeeds. Otherwise, false is returned.
	 * @throws Exception exception occurred while encoding or rendering
	 */
	public abstract boolean 	renderBarcode(java.io.OutputStream out) throws java.lang.Exception;

	/**
	 * Render the barcode image.
	 * 
	 * @return Image of generated barcode. 
	 * @throws Exception when encoding or rendering fails.
	 */
	public abstract BufferedImage renderBarcode()throws java.lang.Exception;
	
	/**
	 * Render the barcode onto a Graphics2D object within the given area.
	 * 
	 * @param g2d the Graphics2D object of AWT.
	 * @param rect the rectangle showing the rendering area to be drew on Graphics2D.
	 * @throws Exception when encoding or rendering fails.
	 */
	public abstract void		renderBarcode(java.awt.Graphics2D g2d,java.awt.geom.Rectangle2D rect)throws java.lang.Exception;

	
	/**
	 * Get the data used for HRT (Human Readable Text).
	 * 
	 * @return result data used to encode which can be seen by users to describe the generated barcode
	 */
	public abstract java.lang.String getSData();
	
	/**
	 * Set the data used for HRT (Human Readable Text).
	 * 
	 * @param sData data for HRT
	 */
	public abstract void 		setSData(java.lang.String sData);
	
	/**
	 * Get the data of original data. The data is used for encoding barcode. 
	 * Corresponding string is rendered as barcodes.
	 * 
	 * @return original data
	 */
	public abstract java.lang.String getData();	
	
	/**
	 * Set the original data to be encoded.
	 * 
	 * @param data original data
	 */
	public abstract void 		setData(java.lang.String data);
	
	/**
	 * Get the barcode type.
	 * 
	 * Valid values: 
	 * 
	 * CODABAR, CODE11, CODE2OF5, CODE39, CODE39EX, CODE93,
	 * EAN8, EAN8_2, EAN8_5, EAN13, EAN13_2, EAN13_5,
	 * ISBN, ISBN_2, ISBN_5, ISSN, ISSN_2, ISSN_5,
	 * ITF14, INTERLEAVED25, IDENTCODE,
	 * LEITCODE, CODE128, CODE128A, CODE128B,
	 * CODE128C, EAN128, SSCC18, MSI, MSI10,
	 * MSI11, MSI1010, MSI1110, ONECODE, PLANET,
	 * POSTNET, RM4SCC,
	 * RSS14, RSS14STACKED, RSS14STACKEDOMNI RSSLIMITED RSSEXPANDED RSSEXPANDEDSTACKED
	 * 
	 * @return barcode type constant
	 */
	public abstract int 		getType();
	
	/**
	 * Set the barcode type.
	 * See <code>getType</code> for valid barcode type.
	 * 
	 * @param nType barcode type constant
	 */
	public abstract void 		setType(int nType);
	
	/**
	 * Get whether add the checksum or not.
	 * 
	 * @return true if checksum enable
	 */
	public abstract boolean 	isAddCheckSum();
	
	/**
	 * Set whether add checksum or not.
	 * 
	 * @param addCheckSum true to enabled
	 */	
	public abstract void 		setAddCheckSum(boolean addCheckSum);
	
	/**
	 * Whether process tilde or not.
	 * 
	 * @return true if process tilde
	 */
	public abstract boolean 	isProcessTilde();
	
	/**
	 * Set whether process tilde or not.
	 * 
	 * @param processTilde true to enable
	 */
	public abstract void 		setProcessTilde(boolean processTilde);
	
	/**
	 * Get the data mode constant.
	 * 
	 * @return datamode value
	 */
	public abstract int 		getDataMode();
	
	/**
	 * Set the data mode constant.
	 * 
	 * @param nDataMode for datamatrix or qrcode
	 */	
	public abstract void 		setDataMode(int nDataMode);
	
	/**
	 * Error Correction Level.
	 * 
	 * @return error correction level
	 */
	public abstract int 		getEcl();
	
	/**
	 * Set the Error Correction Level.
	 * 
	 * @param nEcl error correction level
	 */
	public abstract void 		setEcl(int nEcl);
	
	/**
	 * RowCount for a barcode.
	 * 
	 * @return rowcount value
	 */
	public abstract int 		getRowCount();
	
	/**
	 * Set the RowCount for a barcode.
	 * 
	 * @param nRowCount rowcount value
	 */
	public abstract void 		setRowCount(int nRowCount);
	
	/**
	 * Column count for a barcode.
	 * 
	 * @return columncount value
	 */
	public abstract int 		getColumnCount();
	
	/**
	 * Set column count for a barcode.
	 * 
	 * @param nColumnCount columncount value
	 */
	public abstract void 		setColumnCount(int nColumnCount);
	
	/**
	 * Whether use truncated for a barcode.
	 * 
	 * @return true if truncated
	 */
	public abstract boolean 	isTruncated();
	
	/**
	 * Set whether to use truncated
	 * 
	 * @param bTruncated	true to enable
	 */
	public abstract void 		setTruncated(boolean bTruncated);
	
	/**
	 * Whether use macro pdf or not. This is for PDF417.
	 * 
	 * @return	true if use macro pdf
	 */
	public abstract boolean 	isMacro();
	
	/**
	 * Set the macro file mode. This is for PDF417.
	 * 
	 * @param nMacro true to enable
	 */
	public abstract void 		setMacro(boolean nMacro);
	
	/**
	 * The segment index value in a PDF417 macro message.
	 * 
	 * @return segment index value
	 */
	public abstract int 		getMacroSegmentIndex();
	
	/**
	 * Set the segment index value for a PDF417 macro message.
	 * 
	 * @param nSegmentIndex segment index
	 */
	public abstract void 		setMacroSegmentIndex(int nSegmentIndex);
	
	/**
	 * The segment count for PDF417 macro message.
	 * 
	 * @return segment count value
	 */
	public abstract int 		getMacroSegmentCount();
	
	/** 
	 * Set the segment count for a PDF417 macro message.
	 * 
	 * @param nSegmentCount segment count value
	 */
	public abstract void 		setMacroSegmentCount(int nSegmentCount);
	
	/**
	 * Macro File ID for a PDF417 macro message.
	 * 
	 * @return file id
	 */
	public abstract int 		getMacroFileIndex();
	
	/**
	 * Set the file ID for a PDF417 macro message.
	 * 
	 * @param nFileIndex macro file ID
	 */
	public abstract void 		setMacroFileIndex(int nFileIndex);
	
	/**
	 * Format Mode for a QRCode.
	 * 
	 * @return format mode value
	 */
	public abstract int 		getFormatMode();
	
	/**
	 * Set the formatting mode for a QRCode.
	 * 
	 * @param nFormatMode format mode value
	 */
	public abstract void 		setFormatMode(int nFormatMode);
	
	/**
	 * Indicate whether the QRCode is a structured append mode.
	 * 
	 * @return true if structured append is used
	 */
	public abstract boolean 	isStructuredAppend();
	
	/**
	 *  Set structure append for a QRCode.
	 * 
	 * @param nStructuredAppend structured append value
	 */
	public abstract void 		setStructuredAppend(boolean nStructuredAppend);
	
	/**
	 * Total symbol count in structure append for a QRCode
	 *  
	 * @return symbol count
	 */
	public abstract int 		getSymbolCount();
	
	/**
	 * Set symbol count in structure append for a QRCode
	 * 
	 * @param nSymbolCount symbol count
	 */
	public abstract void 		setSymbolCount(int nSymbolCount);
	
	/**
	 * The symbol index for a QRCode
	 * 
	 * @return symbol index
	 */
	public abstract int 		getSymbolIndex();
	
	/**
	 * Set symbol index for a QRCode
	 * 
	 * @param nSymbolIndex	symbol index
	 */
	public abstract void 		setSymbolIndex(int nSymbolIndex);
	
	/**
	 * File identifier in structure append for a QRCode
	 * 
	 * @return file id
	 */
	public abstract int 		getFileID();
	
	/**
	 * Set file Identifier in Structure Append for a QRCode
	 * 
	 * @param nFileID file identifier
	 */
	public abstract void 		setFileID(int nFileID);
	
	/**
	 * Parity of the whole structure append.
	 * 
	 * @return parity value for structure append
	 */
	public abstract int 		getParity();
	
	/**
	 * Set the parity of the whole structure append
	 * 
	 * @param nParity parity value for structure append
	 */
	public abstract void 		setParity(int nParity);
	
	/**
	 * The version for the QRCode.
	 * 
	 * @return version
	 */
	public abstract int 		getVersion();
	
	/**
	 * Set the version for the QRCode.
	 * 
	 * @param nVersion version
	 */
	public abstract void 		setVersion(int nVersion);
	
	/**
	 * The ECI (Extended Channel Interpretation) mode.
	 * 
	 * @return ECI mode
	 */
	public abstract int 		getEci();
	
	/**
	 *  Set the ECI (Extended Channel Interpretation) mode.
	 * 
	 * @param nECI Extended Channel Interpretation mode
	 */
	public abstract void 		setEci(int nECI);
	
	/**
	 * FNC1 Mode for a 2D barcode.
	 * 
	 * @return FNC1 mode
	 */
	public abstract int 		getFnc1Mode();
	
	/**
	 * Set FNC1 Mode for a 2D barcode.
	 * 
	 * Valid values: 
	 * FNC1_NONE, FNC1_1ST_POS, FNC1_2ND_POS
	 *  
	 * @param nFnc1Mode FNC1 mode
	 */
	public abstract void 		setFnc1Mode(int nFnc1Mode);
	
	/**
	 * The application indicator for a 2D barcode.
	 * 
	 * @return The application indicator code for 2D barcode
	 */
	public abstract int 		getApplicationIndicator();
	
	/**
	 * Set the application indicator for a 2D barcode.
	 * 
	 * @param nApplicationIndicator application indicator code
	 */
	public abstract void 		setApplicationIndicator(int nApplicationIndicator);
	
	/**
	 * The unit of measure used for barcode sizing.
	 * 
	 * @return unit of measure used for barcode size
	 */
	public abstract int 		getUOM();
	
	/**
	 * Set the unit of measure used for barcode sizing.
	 * 
	 * Valid values:
	 * UOM_CM	centimetre
	 * UOM_PIXEL	pixels
	 * UOM_INCH	Inch
	 * @param nUOM unit of measure used for barcode size
	 */
	public abstract void 		setUOM(int nUOM);
	
	/**
	 * Barcode width as the final bar pattern is rendered.
	 *
	 * @return The barcode width
	 */
	public abstract float 		getBarcodeWidth();
	
	/**
	 * Set the barcode width.
	 * See <code>getBarcodeWidth</code> for details
	 * 
	 * @param nWidth barcode width
	 */
	public abstract void 		setBarcodeWidth(float nWidth);
	
	/**
	 * Barcode height as the final bar pattern is rendered.
	 *
	 * @return The barcode height
	 */
	public abstract float 		getBarcodeHeight();
	
	/**
	 * Set the barcode height.
	 * See <code>getBarcodeHeight</code> for details
	 * 
	 * @param nHeight barcode height
	 */
	public abstract void 		setBarcodeHeight(float nHeight);
	
	/**
	 * Width of the main bar.
	 * @return The barWidth in the generated barcode image. 
	 */
	public abstract float 		getBarWidth();
	
	/**
	 * Width of the main bar.
	 * See <code>getBarWidth</code> for details
	 * 
	 * @param nBarWidth main bar width in pixels or valid unit of measurements that is associated
	 * with UOM property
	 */
	public abstract void 		setBarWidth(float nBarWidth);
	
	/**
	 * Height of the main bar.
	 * @return The height for the main bar when it displays in the generated barcode image.
	 */
	public abstract float 		getBarHeight();
	
	/**
	 * Height of the main bar.
	 * See <code>getBarHeight</code> for details
	 * 
	 * @param nBarHeight main bar height
	 */
	public abstract void 		setBarHeight(float nBarHeight);
	
	/**
	 * Charater per inch.
	 * 
	 * @return cpi
	 */
	public abstract float 		getCpi();
	
	/**
	 * Set the CPI.
	 * See <code>getCpi</code> for details
	 * 
	 * @param nCpi cpi value
	 */
	public abstract void 		setCpi(float nCpi);
	
	/**
	 * Left margin.
	 * @return The left margin is used to ajust spacing between the left edge of the generated 
	 * barcode image and the leftmost rendered pixel. 
	 */
	public abstract float 		getLeftMargin();
	
	/**
	 * Set left margin.  See <code>getLeftMargin</code> for details
	 * 
	 * @param nLeftMargin left margin value
	 */
	public abstract void 		setLeftMargin(float nLeftMargin);
	
	/**
	 * Right margin.
	 * @return	The right margin is used to ajust spacing between the right edge of the 
	 * generated barcode image and the rightmost rendered pixel. 
	 */
	public abstract float 		getRightMargin();
	
	/**
	 * Set the right margin.
	 * See <code>getRightMargin</code> for details
	 * 
	 * @param nRightMargin right margin value.
	 */
	public abstract void 		setRightMargin(float nRightMargin);
	
	/**
	 * Top margin.
	 * @return	The top margin used to ajust spacing between the top edge of the 
	 * generated barcode image and the topmost rendered pixel.
	 */
	public abstract float 		getTopMargin();
	
	/**
	 * Set the top margin.
	 * See <code>getTopMargin</code> for details
	 * 
	 * @param nTopMargin top margin value
	 */
	public abstract void 		setTopMargin(float nTopMargin);
	
	/**
	 * Bottom margin.
	 * @return	The bottom margin is used to ajust spacing between the bottom edge of the 
	 * generated barcode image and the bottommost rendered pixel.
	 */
	public abstract float 		getBottomMargin();
	
	/**
	 * Set the bottom margin.
	 * See <code>getBottomMargin</code> for details
	 * 
	 * @param nBottomMargin bottom margin value
	 */
	public abstract void 		setBottomMargin(float nBottomMargin);
	
	/**
	 * Text margin.
	 * @return The text margin in the genrated barcode image. 
	 */
	public abstract float 		getTextMargin();
	
	/**
	 * Set the text margin.
	 * See <code>getTextMargin</code> for details
	 * 
	 * @param nTextMargin text margin value
	 */
	public abstract void 		setTextMargin(float nTextMargin);
	
	/**
	 * Whether the generated barcode image is resized automatically.
	 * @return true if auto resizing is enabled
	 */
	public abstract boolean 	getAutoResizing();
	
	/**
	 * Set whether allow resizing.
	 * See <code>getAutoResizing</code> for details.
	 * 
	 * @param nAutoResize true or false
	 */
	public abstract void 		setAutoResizing(boolean nAutoResize);
	
	/**
	 * The barcode alignment in the generated barcode image
	 * 
	 * @return Alignment type
	 */
	public abstract int 		getBarAlignment();
	
	/**
	 * Set the alignment of the main bar.
	 *  
	 * @param nBarAlignment barcode alignment value
	 */
	public abstract void 		setBarAlignment(int nBarAlignment);
	
	/**
	 * Color used for the main bar.
	 * 
	 * @return Color for foreColor
	 */
	public abstract Color 		getForeColor();

	/**
	 * Set the main bar for barcode.
	 * See <code>getForeColor</code> for details
	 * 
	 * @param nForeColor for barcode image
	 */
	public abstract void 		setForeColor(Color nForeColor);

	/**
	 * Color used for the barcode image background.
	 * @return	Color for backcolor
	 */
	public abstract Color 		getBackgroundColor();

	/**
	 * Set the backcolor of the image.
	 * See <code>getBackgroundColor</code> for details
	 * 
	 * @param nBackColor back color for barcode image
	 */
	public abstract void 		setBackgroundColor(Color nBackColor);

	/**
	 * Color of the HRT (Human readable text).
	 * 
	 * @return Color of the HRT
	 */
	public abstract Color 		getTextColor();

	/**
	 * Set color of the HRT (Human Readable Text).
	 * See <code>getTextColor</code> for details
	 * 
	 * @param nTextColor text color for barcode
	 */
	public abstract void 		setTextColor(Color nTextColor);

	/**
	 * Get the font used for the top text.
	 * 
	 * @return AWT Font
	 */
	public abstract Font 		getTopTextFont();

	/**
	 * Set the font used for the top text.
	 * @param nTextFont	the font for text
	 */
	public abstract void 		setTopTextFont(Font nTextFont);

	/**
	 * Get top text color property.
	 */
	public abstract Color 		getTopTextColor();

	/**
	 * Set top text color property.
	 */
	public abstract void 		setTopTextColor(Color nTextColor);

	/**
	 * Get the exception mode.
	 */
	public abstract int 		getExceptionMode();
	
	/**
	 * Set the exception mode.
	 */
	public abstract void 		setExceptionMode(int nExceptionMode);

	/**
	 * Get the exception message.
	 */
	public abstract String 		getExceptionMessage();
	
	/**
	 * Set the exception message.
	 */
	public abstract void 		setExceptionMessage(String nExceptionMessage);

	/**
	 * Get the font of the exception message.
	 */
	public abstract Font 		getExceptionFont();
	
	/**
	 * Set the font of the exception message.
	 */
	public abstract void 		setExceptionFont(Font nExceptionFont);

	/**
	 * Get the color of the exception message.
	 */
	public abstract Color 		getExceptionColor();
	
	/**
	 * Set the color of the exception message.
	 */
	public abstract void 		setExceptionColor(Color nExceptionColor);

	/**
	 * Get the position of the exception message.
	 */
	public abstract int 		getExceptionPosition();
	
	/**
	 * Set the position of the exception message.
	 */
	public abstract void 		setExceptionPosition(int nExceptionPosition);

	/**
	 * Resolution of encoding barcode. This makes sense only if 
	 * the units used for barcode sizing is not pixel value.
	 * 
	 * @return resolution
	 */
	public abstract int 		getResolution();

	/**
	 * Set the resolution of the encoded barcode.
	 * 
	 * @param nResolution resolution to encode the barcode
	 */
	public abstract void 		setResolution(int nResolution);

	/**
	 * The rotation angle of the generated barcode image.
	 * 
	 * @return rotation value
	 */
	public abstract int 		getRotate();

	/**
	 * Set the rotation angle of the generated barcode image.
	 * 
	 * Valid values:
	 * ANGLE_0, ANGLE_90, ANGLE_180, ANGLE_270
	 * 
	 * @param nRotate rotation value
	 */
	public abstract void 		setRotate(int nRotate);

	/**
	 * Bearer bar used for certain type for barcodes in the generated barcode image.
	 * 
	 * @return bearer bar
	 */
	public abstract int 		getBearerBar();

	/**
	 * Set the bearer bar.
	 * 
	 * Valid values:
	 * BEARERBAR_UNSPECIFIED, BEARERBAR_NONE, BEARERBAR_FRAME, BEARERBAR_TOPBOTTOM
	 * 
	 * @param nBearerBar bearer bar value
	 */
	public abstract void 		setBearerBar(int nBearerBar);

	/**
	 * Whether display or not display the HRT in the barcode image.
	 * 
	 * @return true if shown
	 */
	public abstract boolean 	isShowText();

	/**
	 * Set whether to show the text for barcode
	 * 
	 * @param nShowText true to show
	 */
	public abstract void 		setShowText(boolean nShowText);

	/**
	 * The Font used for HRT.
	 * 
	 * @return AWT Font object
	 */
	public abstract Font 		getTextFont();

	/**
	 * Set font property used for HRT (human readable text).
	 * 
	 * @param nFont AWT Font for text
	 */
	public abstract void 		setTextFont(Font nFont);

	/**
	 *  Generated barcode image width. 
	 *  
	 * @return image width
	 */
	public abstract float 		getGeneratedBarcodeImageWidth();
	
	/**
	 * Generated barcode image height. 
	 * 
	 * @return image height
	 */
	public abstract float 		getGeneratedBarcodeImageHeight();
	
	/**
	 *  Generated barcode image width in pixel. 
	 *  
	 * @return the image width in pixels
	 */
	public abstract int 		getGeneratedBarcodeImageWidthInPixel();
	
	/**
	 * Generated barcode image height in pixel.
	 * 
	 * @return the image height in pixels
	 */
	public abstract int 		getGeneratedBarcodeImageHeightInPixel();
}
