/*
 * Stores a barcode's settings as named properties on a BIRT extended item handle and turns them
 * into drawn barcode bytes on request. constructBarcode reads the stored symbology position and
 * builds a DataMatrix, PDF417, QRCode or linear Barcode object. It copies the relevant properties
 * onto that object, applies the caller's width and height, and draws into an in-memory stream.
 * Every getter and setter goes straight through the one handle, so the settings live in the report
 * model and not in this object. The static string arrays list the offered choices. Several stored
 * values are zero-based positions in those arrays, and constructBarcode adds fixed offsets to turn
 * them into real counts or versions.
 */
package com.cysanex.barcode.birtreport;

import com.cysanex.barcode.AbstractBarcode;
import com.cysanex.barcode.Barcode;
import com.cysanex.barcode.DataMatrix;
import com.cysanex.barcode.PDF417;
import com.cysanex.barcode.QRCode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.eclipse.birt.report.model.api.ExtendedItemHandle;
import org.eclipse.birt.report.model.api.activity.SemanticException;
import org.eclipse.birt.report.model.api.extension.ReportItem;

/**
 * Apart from the handle, this item keeps no barcode state of its own. Each call to
 * constructBarcode builds a fresh library object from whatever the model holds at that moment.
 */
public class BarcodeItem extends ReportItem {

	public static final String EXTENSION_NAME = "BirtBarcode"; //$NON-NLS-1$

	/**
	 * These are the property keys passed to the handle's get and set calls, and each getter and
	 * setter pair below uses exactly one of them. A key changed here must still match the property
	 * name the report model holds for this item.
	 */
	public static final String Code = "code"; //$NON-NLS-1$
	public static final String Symbology = "symbology"; //$NON-NLS-1$
	public static final String SupplementCode = "supplementCode"; //$NON-NLS-1$
	public static final String AddChecksum = "addChecksum"; //$NON-NLS-1$
	public static final String DisplayText = "displayText"; //$NON-NLS-1$
	public static final String TextFont  = "textFont"; //$NON-NLS-1$
	public static final String BarWidth = "barWidth"; //$NON-NLS-1$
	public static final String BarHeight = "barHeight"; //$NON-NLS-1$
	public static final String DisplayStartStopChar = "displayStartStopChar"; //$NON-NLS-1$
	public static final String I = "i"; //$NON-NLS-1$
	public static final String BarRatio = "barRatio"; //$NON-NLS-1$
	public static final String CodabarStartChar = "codabarStartChar"; //$NON-NLS-1$
	public static final String CodabarStopChar = "codabarStopChar"; //$NON-NLS-1$
	public static final String BearerBarStyle = "bearerBarStyle"; //$NON-NLS-1$
	public static final String BearerBarWidth = "bearerBarWidth"; //$NON-NLS-1$

	/**
	 * Keys for the two-dimensional symbologies. StructuredAppend, SymbolCount and SymbolIndex feed
	 * DataMatrix, QRCode and PDF417 alike, while FileID feeds only DataMatrix and PDF417.
	 */
	public static final String DATAMATRIXT_DATA_MODE = "dataMatrixDataMode"; //$NON-NLS-1$
	public static final String DATAMATRIXT_FORMAT_MODE = "dataMatrixFormatMode"; //$NON-NLS-1$
	public static final String StructuredAppend = "StructuredAppend"; //$NON-NLS-1$
	public static final String SymbolCount = "symbolCount"; //$NON-NLS-1$
	public static final String SymbolIndex = "symbolIndex"; //$NON-NLS-1$
	public static final String FileID = "fileID"; //$NON-NLS-1$
	public static final String PDF417_DATA_MODE = "pdf417DataMode"; //$NON-NLS-1$
	public static final String PDF417_ECL = "pdf417Ecl"; //$NON-NLS-1$
	public static final String RowCount = "rowCount"; //$NON-NLS-1$
	public static final String ColumnCount = "columnCount"; //$NON-NLS-1$
	public static final String Truncated = "truncated"; //$NON-NLS-1$
	public static final String FunctionMode = "functionMode"; //$NON-NLS-1$
	public static final String QRCODE_DATA_MODE = "qrCodeDataMode"; //$NON-NLS-1$
	public static final String QRCODE_ECL = "qrCodeEcl"; //$NON-NLS-1$
	public static final String Parity = "parity"; //$NON-NLS-1$
	public static final String Version = "version"; //$NON-NLS-1$



	public static final String ProcessTilde = "processTilde"; //$NON-NLS-1$
	public static final String Eci = "eci"; //$NON-NLS-1$

	/**
	 * Keys for sizing and placement: unit, four margins, resolution, rotation and overall width
	 * and height. Unit, margins, resolution and rotation are copied onto every symbology that
	 * constructBarcode builds.
	 */
	public static final String BarcodeUnit = "barcodeUnit"; //$NON-NLS-1$
	public static final String LeftMargin = "leftMargin"; //$NON-NLS-1$
	public static final String RightMargin = "rightMargin"; //$NON-NLS-1$
	public static final String TopMargin = "topMargin"; //$NON-NLS-1$
	public static final String BottomMargin = "bottomMargin"; //$NON-NLS-1$
	public static final String Resolution = "resolution"; //$NON-NLS-1$
	public static final String Rotate = "rotate"; //$NON-NLS-1$
	public static final String BarcodeHeight = "barcodeHeight"; //$NON-NLS-1$
	public static final String BarcodeWidth = "barcodeWidth"; //$NON-NLS-1$

	/**
	 * Symbology choices in stored order. constructBarcode branches on the position in this array,
	 * so inserting or reordering entries shifts the meaning of every stored value after that
	 * point. QRCODE sits at 38, DATAMATRIX at 39 and PDF417 at 40, which matches the three
	 * two-dimensional branches.
	 */
	public static final String[] BARCODE_ITEM_OPTIONS = { "CODABAR", "CODE11", "CODE25", "INTERLEAVED25", "ITF14", //$NON-NLS-1$
			"IDENTCODE", "LEITCODE", "CODE39", "CODE39EX", "CODE93", "CODE128", "CODE128A", "CODE128B", "CODE128C", "EAN128", //$NON-NLS-5$
			"EAN8", "EAN8_2", "EAN8_5", //$NON-NLS-8$
			"EAN13", "EAN13_2", "EAN13_5", //$NON-NLS-11$
			"UPCA", "UPCA_2", "UPCA_5", "UPCE", "UPCE_2", "UPCE_5", //$NON-NLS-17$
			"ISBN", "ISBN_2", "ISBN_5", "ISSN", "ISSN_2", "ISSN_5", //$NON-NLS-23$
			"MSI", "PLANET", "POSTNET", "ONECODE", "RM4SCC", //$NON-NLS-28$
			"QRCODE", "DATAMATRIX", "PDF417" }; //$NON-NLS-31$

	/**
	 * Position 1 is "true", which matches convertInt2Boolean, where only the stored value 1 counts
	 * as true.
	 */
	public static final String[] BARCODE_BOOLEAN_OPTIONS = { "false", "true" }; //$NON-NLS-1$
	/**
	 * constructBarcode looks up the stored start or stop index here and takes its first character,
	 * so index 2 yields 'C'.
	 */
	public static final String[] BARCODE_CODABAR_CHAR_OPTIONS = { "A", "B", "C", "D" }; //$NON-NLS-1$
	public static final String[] BARCODE_ITF14_BEARERBAR = { "NONE", "FRAME" }; //$NON-NLS-1$
	public static final String[] BARCODE_UOM = { "UOM_PIXEL", "UOM_CM", "UOM_INCH" }; //$NON-NLS-1$


	public static final String[] BARCODE_ROTATE = { "0", "90", "180", "270" }; //$NON-NLS-1$
	/**
	 * Choice labels for the two-dimensional settings, offered in this order. The matching
	 * properties reach the library as the stored ints, with no lookup in these arrays.
	 */
	public static final String[] BARCODE_DM_DATA_MODE = { "AUTO", "ASCII", "C40", "TEXT", "X12", "EDIFACT", "BASE256" }; //$NON-NLS-1$
	public static final String[] BARCODE_DM_FORMAT_MODE = { "FORMAT_10X10", "FORMAT_12X12", "FORMAT_14X14", "FORMAT_16X16", //$NON-NLS-1$
			"FORMAT_18X18","FORMAT_20X20","FORMAT_22X22","FORMAT_24X24","FORMAT_26X26","FORMAT_32X32","FORMAT_36X36","FORMAT_40X40","FORMAT_44X44","FORMAT_48X48","FORMAT_52X52","FORMAT_64X64","FORMAT_72X72","FORMAT_80X80", //$NON-NLS-18$
			"FORMAT_88X88","FORMAT_96X96","FORMAT_104X104","FORMAT_120X120","FORMAT_132X132","FORMAT_144X144", //$NON-NLS-6$
			"FORMAT_8X18","FORMAT_8X32","FORMAT_12X26","FORMAT_12X36","FORMAT_16X36","FORMAT_16X48"}; //$NON-NLS-6$
	public static final String[] BARCODE_FNC1_MODE = { "None", "Enable" }; //$NON-NLS-1$
	public static final String[] BARCODE_PDF_DATA_MODE = { "AUTO", "TEXT", "BYTE", "NUMERIC" }; //$NON-NLS-1$
	public static final String[] BARCODE_PDF_ECL = { "ECL_0", "ECL_1", "ECL_2", "ECL_3", "ECL_4", "ECL_5", "ECL_6", "ECL_7", "ECL_8" }; //$NON-NLS-9$

	/**
	 * The constructor fills this array with "3" through "90". It needs 88 slots because 90 - 3 + 1
	 * = 88, and slot k stands for k + 3 rows, the same offset constructBarcode adds to RowCount.
	 */
	public static final String[] BARCODE_PDF_ROW_COUNT = new String[88];
	/**
	 * Filled with "1" through "30". Slot k stands for k + 1 columns, which matches the + 1 that
	 * constructBarcode applies to ColumnCount.
	 */
	public static final String[] BARCODE_PDF_COLUMN_COUNT = new String[30];

	public static final String[] BARCODE_QR_DATA_MODE = { "AUTO", "ALPHANUMERIC", "BYTE", "NUMERIC", "KANJI" }; //$NON-NLS-1$
	public static final String[] BARCODE_QR_ECL = { "ECL_L", "ECL_M", "ECL_Q", "ECL_H" }; //$NON-NLS-1$
	/**
	 * Filled with "1" through "40". Slot k stands for QR version k + 1, which is why
	 * constructBarcode passes getVersion() + 1.
	 */
	public static final String[] BARCODE_QR_VERSION = new String[40];

	/**
	 * The BIRT model element behind this item, set once in the constructor. Every property
	 * accessor reads or writes through it, and no values are cached here.
	 */
	private ExtendedItemHandle modelHandle;

	/**
	 * Fills the three static option arrays and records the handle. Because the arrays are static,
	 * each construction rewrites them with the same strings. Until the first BarcodeItem is built,
	 * they hold only nulls.
	 */
	BarcodeItem( ExtendedItemHandle handle )
	{
		// Each loop writes slot i minus its first value, so slot 0 gets the smallest choice and
		// every slot is filled exactly once per construction.
		for ( int i = 3; i <= 90; i++ )
		{
			BARCODE_PDF_ROW_COUNT[i - 3] = "" + i;
		}
		for ( int i = 1; i <= 30; i++ )
		{
			BARCODE_PDF_COLUMN_COUNT[i - 1] = "" + i;
		}
		for ( int i = 1; i <= 40; i++ )
		{
			BARCODE_QR_VERSION[i - 1] = "" + i;
		}
		this.modelHandle = handle;
	}

	public ExtendedItemHandle getModelHandle( )
	{
		return this.modelHandle;
	}

	/**
	 * Builds the barcode that this item's properties describe and returns the bytes the library
	 * draws for it. code is the data to encode for every symbology, while supplementCode is passed
	 * only to the _2 and _5 add-on variants. The returned array is null when drawing throws,
	 * because that exception is caught before bytes is assigned.
	 */
	public byte[] constructBarcode( int width, int height, String code,
	                                String supplementCode )
	{
		// In-memory sink for drawOnStream; its contents become the return value.
		ByteArrayOutputStream baos = new ByteArrayOutputStream( );
		AbstractBarcode aBarcode = null;

		// Create AbstractBarcode; the stored symbology is an index into BARCODE_ITEM_OPTIONS
		int barcodeType = this.getSymbology( );
		// Position 39 is DATAMATRIX. The bar width property serves as its module size, and it
		// takes no bar height, bar ratio or checksum setting.
		if ( barcodeType == 39 )
		{
			DataMatrix dataMatrix = new DataMatrix( );
			dataMatrix.setCode( code );

			// Flag properties are stored as ints. convertInt2Boolean maps 1 to true and every
			// other value to false.
			dataMatrix.setProcessTilde( convertInt2Boolean( getProcessTilde( ) ) );
			dataMatrix.setDataMode( this.getDataMatrixDataMode( ) );
			dataMatrix.setFormatMode( this.getDataMatrixFormatMode( ) );
			dataMatrix.setFnc1Mode( this.getFunctionMode( ) );
			dataMatrix.setStructuredAppend( convertInt2Boolean( getStructuredAppend( ) ) );

			// The symbol count, index and file ID are passed whether or not structured append is
			// switched on.
			dataMatrix.setSymbolCount( this.getSymbolCount( ) );
			dataMatrix.setSymbolIndex( this.getSymbolIndex( ) );
			dataMatrix.setFileID( this.getFileID( ) );

			dataMatrix.setBarcodeUnit( getBarcodeUnit( ) );
			dataMatrix.setModuleSize( this.getBarWidth( ) );
			dataMatrix.setLeftMargin( this.getLeftMargin( ) );
			dataMatrix.setRightMargin( this.getRightMargin( ) );
			dataMatrix.setTopMargin( this.getTopMargin( ) );
			dataMatrix.setBottomMargin( this.getBottomMargin( ) );
			dataMatrix.setResolution( this.getResolution( ) );
			dataMatrix.setRotate( this.getRotate( ) );

			aBarcode = dataMatrix;
		}
		else if ( barcodeType == 40 )
		{
			// Position 40 is PDF417. RowCount and ColumnCount are stored as option positions, so a
			// stored row index of 0 becomes 3 rows and a stored column index of 4 becomes 5
			// columns.
			PDF417 pdf417 = new PDF417( );
			pdf417.setCode( code );

			pdf417.setProcessTilde( convertInt2Boolean( getProcessTilde( ) ) );
			pdf417.setDataMode( this.getPDF417DataMode( ) );
			pdf417.setEcl( getPDF417ECL( ) );
			pdf417.setRowCount( this.getRowCount( ) + 3 );
			pdf417.setColumnCount( this.getColumnCount( ) + 1 );
			pdf417.setTruncated( convertInt2Boolean( getTruncated( ) ) );
			// The shared structured-append keys drive PDF417's macro settings. StructuredAppend
			// turns macro on, and SymbolCount, SymbolIndex and FileID become the segment count,
			// segment index and file index.
			pdf417.setMacro( convertInt2Boolean( getStructuredAppend( ) ) );
			pdf417.setMacroSegmentCount( this.getSymbolCount( ) );
			pdf417.setMacroSegmentIndex( this.getSymbolIndex( ) );
			pdf417.setMacroFileIndex( this.getFileID( ) );
			pdf417.setBarcodeUnit( getBarcodeUnit( ) );
			// Unlike DataMatrix and QRCode, PDF417 takes a bar width together with a bar ratio
			// rather than a module size.
			pdf417.setBarWidth( getBarWidth( ) );
			pdf417.setBarRatio( getBarRatio( ) );
			pdf417.setLeftMargin( this.getLeftMargin( ) );
			pdf417.setRightMargin( this.getRightMargin( ) );
			pdf417.setTopMargin( this.getTopMargin( ) );
			pdf417.setBottomMargin( this.getBottomMargin( ) );
			pdf417.setResolution( this.getResolution( ) );
			pdf417.setRotate( this.getRotate( ) );
			aBarcode = pdf417;
		}
		else if ( barcodeType == 38 )
		{
			// Position 38 is QRCODE. It shares FNC1 mode and structured append with DataMatrix but
			// gets no file ID, and it uses bar width as its module size.
			QRCode qrCode = new QRCode( );
			qrCode.setCode( code );

			qrCode.setProcessTilde( convertInt2Boolean( getProcessTilde( ) ) );
			qrCode.setDataMode( this.getQRCodeDataMode( ) );
			qrCode.setEcl( this.getQRCodeECL( ) );
			qrCode.setFnc1Mode( this.getFunctionMode( ) );
			// Version is stored as a zero-based position, so a stored 0 requests version 1 and a
			// stored 39 requests version 40.
			qrCode.setVersion( this.getVersion( )+1 );
			qrCode.setParity( this.getParity( ) );

			qrCode.setStructuredAppend( convertInt2Boolean( getStructuredAppend( ) ) );
			qrCode.setSymbolCount( this.getSymbolCount( ) );
			qrCode.setSymbolIndex( this.getSymbolIndex( ) );

			qrCode.setBarcodeUnit( getBarcodeUnit( ) );
			qrCode.setModuleSize( this.getBarWidth( ) );
			qrCode.setLeftMargin( this.getLeftMargin( ) );
			qrCode.setRightMargin( this.getRightMargin( ) );
			qrCode.setTopMargin( this.getTopMargin( ) );
			qrCode.setBottomMargin( this.getBottomMargin( ) );
			qrCode.setResolution( this.getResolution( ) );
			qrCode.setRotate( this.getRotate( ) );

			aBarcode = qrCode;
		}
		else
		{
			// Positions 0 through 37 are linear symbologies drawn by a single Barcode object. Each
			// branch sets the symbology plus only the extra settings that symbology reads, and the
			// settings common to all of them follow after the chain. A stored value outside 0 to
			// 40 also lands here, matches no branch, and keeps whatever symbology a new Barcode
			// starts with.
			Barcode barcode = new Barcode( );

			// Linear symbologies in the library are numbered from 1, the option index from 0
			if ( barcodeType == 0 )
			{
				// Codabar is the one symbology here with selectable start and stop characters, in
				// addition to a bar ratio.
				barcode.setSymbology( Barcode.CODABAR );
				barcode.setBarRatio( getBarRatio( ) );

				// The stored start and stop values must lie between 0 and 3. This lookup runs
				// outside the try block, so any other value throws ArrayIndexOutOfBoundsException
				// out of constructBarcode.
				barcode.setCodabarStartChar( BARCODE_CODABAR_CHAR_OPTIONS[getCodabarStartChar( )].charAt( 0 ) );
				barcode.setCodabarStopChar( BARCODE_CODABAR_CHAR_OPTIONS[getCodabarStopChar( )].charAt( 0 ) );

			}
			else if ( barcodeType == 1 )
			{
				barcode.setSymbology( Barcode.CODE11 );
			}
			else if ( barcodeType == 2 )
			{
				barcode.setSymbology( Barcode.CODE25 );
				barcode.setBarRatio( getBarRatio( ) );
			}
			else if ( barcodeType == 3 )
			{
				barcode.setSymbology( Barcode.INTERLEAVED25 );
				barcode.setBarRatio( getBarRatio( ) );
			}
			else if ( barcodeType == 4 )
			{
				// ITF14 also takes a bearer bar style and width, and BARCODE_ITF14_BEARERBAR
				// offers NONE and FRAME as the style choices.
				barcode.setSymbology( Barcode.ITF14 );
				barcode.setBarRatio( getBarRatio( ) );
				barcode.setBearerBarStyle( getBearerBarStyle( ) );
				barcode.setBearerBarWidth( getBearerBarWidth( ) );
			}
			else if ( barcodeType == 5 )
			{
				barcode.setSymbology( Barcode.IDENTCODE );
				barcode.setBarRatio( getBarRatio( ) );
			}
			else if ( barcodeType == 6 )
			{
				barcode.setSymbology( Barcode.LEITCODE );
				barcode.setBarRatio( getBarRatio( ) );
			}
			else if ( barcodeType == 7 )
			{
				barcode.setSymbology( Barcode.CODE39 );
				barcode.setBarRatio( getBarRatio( ) );
				barcode.setI( getI( ) );
				barcode.setDisplayStartStopChar( convertInt2Boolean( getDisplayStartStopChar( ) ) );
			}
			else if ( barcodeType == 8 )
			{
				barcode.setSymbology( Barcode.CODE39EX );
				barcode.setBarRatio( getBarRatio( ) );
				barcode.setI( getI( ) );
				barcode.setDisplayStartStopChar( convertInt2Boolean( getDisplayStartStopChar( ) ) );
			}
			else if ( barcodeType == 9 )
			{
				barcode.setSymbology( Barcode.CODE93 );
			}
			else if ( barcodeType == 10 )
			{
				barcode.setSymbology( Barcode.CODE128 );
			}
			else if ( barcodeType == 11 )
			{
				barcode.setSymbology( Barcode.CODE128A );
			}
			else if ( barcodeType == 12 )
			{
				barcode.setSymbology( Barcode.CODE128B );
			}
			else if ( barcodeType == 13 )
			{
				barcode.setSymbology( Barcode.CODE128C );
			}
			else if ( barcodeType == 14 )
			{
				barcode.setSymbology( Barcode.EAN128 );
			}
			else if ( barcodeType == 15 )
			{
				barcode.setSymbology( Barcode.EAN8 );
			}
			else if ( barcodeType == 16 )
			{
				// Each _2 and _5 variant takes its supplement from the supplementCode argument.
				// The plain EAN, UPC, ISBN and ISSN branches set no supplement.
				barcode.setSymbology( Barcode.EAN8_2 );
				barcode.setSupplementCode( supplementCode );
			}
			else if ( barcodeType == 17 )
			{
				barcode.setSymbology( Barcode.EAN8_5 );
				barcode.setSupplementCode( supplementCode );
			}
			else if ( barcodeType == 18 )
			{
				barcode.setSymbology( Barcode.EAN13 );
			}
			else if ( barcodeType == 19 )
			{
				barcode.setSymbology( Barcode.EAN13_2 );
				barcode.setSupplementCode( supplementCode );
			}
			else if ( barcodeType == 20 )
			{
				barcode.setSymbology( Barcode.EAN13_5 );
				barcode.setSupplementCode( supplementCode );
			}
			else if ( barcodeType == 21 )
			{
				barcode.setSymbology( Barcode.UPCA );
			}
			else if ( barcodeType == 22 )
			{
				barcode.setSymbology( Barcode.UPCA_2 );
				barcode.setSupplementCode( supplementCode );
			}
			else if ( barcodeType == 23 )
			{
				barcode.setSymbology( Barcode.UPCA_5 );
				barcode.setSupplementCode( supplementCode );
			}
			else if ( barcodeType == 24 )
			{
				barcode.setSymbology( Barcode.UPCE );
			}
			else if ( barcodeType == 25 )
			{
				barcode.setSymbology( Barcode.UPCE_2 );
				barcode.setSupplementCode( supplementCode );
			}
			else if ( barcodeType == 26 )
			{
				barcode.setSymbology( Barcode.UPCE_5 );
				barcode.setSupplementCode( supplementCode );
			}
			else if ( barcodeType == 27 )
			{
				barcode.setSymbology( Barcode.ISBN );
			}
			else if ( barcodeType == 28 )
			{
				barcode.setSymbology( Barcode.ISBN_2 );
				barcode.setSupplementCode( supplementCode );
			}
			else if ( barcodeType == 29 )
			{
				barcode.setSymbology( Barcode.ISBN_5 );
				barcode.setSupplementCode( supplementCode );
			}
			else if ( barcodeType == 30 )
			{
				barcode.setSymbology( Barcode.ISSN );
			}
			else if ( barcodeType == 31 )
			{
				barcode.setSymbology( Barcode.ISSN_2 );
				barcode.setSupplementCode( supplementCode );
			}
			else if ( barcodeType == 32 )
			{
				barcode.setSymbology( Barcode.ISSN_5 );
				barcode.setSupplementCode( supplementCode );
			}
			else if ( barcodeType == 33 )
			{
				barcode.setSymbology( Barcode.MSI );
			}
			else if ( barcodeType == 34 )
			{
				barcode.setSymbology( Barcode.PLANET );
			}
			else if ( barcodeType == 35 )
			{
				barcode.setSymbology( Barcode.POSTNET );
			}
			else if ( barcodeType == 36 )
			{
				barcode.setSymbology( Barcode.ONECODE );
			}
			else if ( barcodeType == 37 )
			{
				barcode.setSymbology( Barcode.RM4SCC );
			}

			// Code, checksum, tilde processing, bar size and text display apply to every linear
			// symbology, and they are set once the symbology is chosen.
			barcode.setCode( code );
			barcode.setAddChecksum( convertInt2Boolean( getAddChecksum( ) ) );
			barcode.setProcessTilde( convertInt2Boolean( getProcessTilde( ) ) );
			barcode.setBarWidth( getBarWidth( ) );
			barcode.setBarHeight( getBarHeight( ) );
			barcode.setDisplayText( convertInt2Boolean( getDisplayText( ) ) );

			// Replaces the Barcode's current text font with a new Font object of the same family,
			// style and size.
			java.awt.Font currFont = barcode.getTextFont( );
			java.awt.Font textFont = new java.awt.Font( currFont.getFamily( ),
					currFont.getStyle( ), currFont.getSize( ) );
			barcode.setTextFont( textFont );
			// For linear codes, unit, margins, resolution and rotation go through a helper,
			// whereas the two-dimensional branches set the same values inline.
			setLinearBarcodeSizeText( barcode );
			aBarcode = barcode;
		}

		// Applied once after all branches, so every symbology receives the caller's width and
		// height.
		aBarcode.setBarcodeWidth( width );
		aBarcode.setBarcodeHeight( height );

		byte[] bytes = null;
		try
		{
			// Any exception thrown while drawing or copying leaves bytes null and is swallowed by
			// the outer catch, so callers must treat a null result as no barcode.
			aBarcode.drawOnStream( baos );
			bytes = baos.toByteArray( );
			if ( baos != null )
			{
				try
				{
					baos.close( );
				}
				catch ( IOException ex )
				{
					//do nothing
				}
			}
		}
		catch ( Exception e )
		{
			//do nothing
		}
		// This is null when drawing failed, and otherwise whatever bytes drawOnStream wrote, which
		// may be an empty array.
		return bytes;
	}

	/**
	 * Copies the shared placement settings onto a linear barcode. It is called only from the
	 * linear branch, which sets the bar width and height itself.
	 */
	private void setLinearBarcodeSizeText( AbstractBarcode barcode )
	{
		barcode.setBarcodeUnit( getBarcodeUnit( ) );
		barcode.setLeftMargin( this.getLeftMargin( ) );
		barcode.setRightMargin( this.getRightMargin( ) );
		barcode.setTopMargin( this.getTopMargin( ) );
		barcode.setBottomMargin( this.getBottomMargin( ) );
		barcode.setResolution( this.getResolution( ) );
		barcode.setRotate( this.getRotate( ) );
	}

	/**
	 * Stored flags are positions in BARCODE_BOOLEAN_OPTIONS. Only 1 gives true, so 0, 2 and -1 all
	 * give false.
	 */
	private boolean convertInt2Boolean( int b )
	{
		if ( b == 1 )
		{
			return true;
		}
		return false;
	}

	/**
	 * The value is read fresh from the model on each call, and constructBarcode reads it once and
	 * branches on the result.
	 */
	public int getSymbology( )
	{
		return modelHandle.getIntProperty( Symbology );
	}

	/**
	 * Setters write straight to the model and pass on any SemanticException the handle raises.
	 * This class checks no ranges, so any validation is left to the handle.
	 */
	public void setSymbology( int symbology ) throws SemanticException
	{
		modelHandle.setProperty( Symbology, symbology );
	}

	public String getCode( )
	{
		return modelHandle.getStringProperty( Code );
	}

	public void setCode( String code ) throws SemanticException
	{
		modelHandle.setStringProperty( Code, code );
	}

	public String getSupplementCode( )
	{
		return modelHandle.getStringProperty( SupplementCode );
	}

	public void setSupplementCode( String supplementCode )
			throws SemanticException
	{
		modelHandle.setStringProperty( SupplementCode, supplementCode );
	}

	public int getAddChecksum( )
	{
		return modelHandle.getIntProperty( AddChecksum );
	}

	public void setAddChecksum( int addChecksum ) throws SemanticException
	{
		modelHandle.setProperty( AddChecksum, addChecksum );
	}

	public int getDisplayText( )
	{
		return modelHandle.getIntProperty( DisplayText );
	}

	public void setDisplayText( int displayText ) throws SemanticException
	{
		modelHandle.setProperty( DisplayText, displayText );
	}

	public String getTextFont( )
	{
		return modelHandle.getStringProperty( TextFont );
	}

	public void setTextFont( String textFont ) throws SemanticException
	{
		modelHandle.setStringProperty( TextFont, textFont );
	}

	/**
	 * The handle returns float properties as double, and they are narrowed to float here. The
	 * other float getters follow the same pattern.
	 */
	public float getBarWidth( )
	{

		return (float) modelHandle.getFloatProperty( BarWidth );

	}

	public void setBarWidth( float barWidth ) throws SemanticException
	{
		modelHandle.setProperty( BarWidth, barWidth );
	}

	public float getBarHeight( )
	{
		return (float) modelHandle.getFloatProperty( BarHeight );
	}

	public void setBarHeight( float barHeight ) throws SemanticException
	{
		modelHandle.setProperty( BarHeight, barHeight );
	}

	public int getDisplayStartStopChar( )
	{
		return modelHandle.getIntProperty( DisplayStartStopChar );
	}

	public void setDisplayStartStopChar( int displayStartStopChar )
			throws SemanticException
	{
		modelHandle.setProperty( DisplayStartStopChar, displayStartStopChar );
	}

	/**
	 * Read only by the CODE39 and CODE39EX branches of constructBarcode.
	 */
	public float getI( )
	{
		return (float) modelHandle.getFloatProperty( I );
	}

	public void setI( float iValue ) throws SemanticException
	{
		modelHandle.setProperty( I, iValue );
	}

	public float getBarRatio( )
	{
		return (float) modelHandle.getFloatProperty( BarRatio );
	}

	public void setBarRatio( float barRatio ) throws SemanticException
	{
		modelHandle.setProperty( BarRatio, barRatio );
	}

	public int getCodabarStartChar( )
	{
		return modelHandle.getIntProperty( CodabarStartChar );
	}

	public void setCodabarStartChar( int codabarStartChar )
			throws SemanticException
	{
		modelHandle.setProperty( CodabarStartChar, codabarStartChar );
	}

	public int getCodabarStopChar( )
	{
		return modelHandle.getIntProperty( CodabarStopChar );
	}

	public void setCodabarStopChar( int codabarStopChar )
			throws SemanticException
	{
		modelHandle.setProperty( CodabarStopChar, codabarStopChar );
	}

	public int getBearerBarStyle( )
	{
		return modelHandle.getIntProperty( BearerBarStyle );
	}

	public void setBearerBarStyle( int bearerBarStyle ) throws SemanticException
	{
		modelHandle.setProperty( BearerBarStyle, bearerBarStyle );
	}

	public float getBearerBarWidth( )
	{
		return (float) modelHandle.getFloatProperty( BearerBarWidth );
	}

	public void setBearerBarWidth( float bearerBarWidth )
			throws SemanticException
	{
		modelHandle.setProperty( BearerBarWidth, bearerBarWidth );
	}

	public int getDataMatrixDataMode( )
	{
		return modelHandle.getIntProperty( DATAMATRIXT_DATA_MODE );
	}

	public void setDataMatrixDataMode( int dataMatrixDataMode ) throws SemanticException
	{
		modelHandle.setProperty( DATAMATRIXT_DATA_MODE, dataMatrixDataMode );
	}

	public int getDataMatrixFormatMode( )
	{
		return modelHandle.getIntProperty( DATAMATRIXT_FORMAT_MODE );
	}

	public void setDataMatrixFormatMode( int formatMode ) throws SemanticException
	{
		modelHandle.setProperty( DATAMATRIXT_FORMAT_MODE, formatMode );
	}

	public int getStructuredAppend( )
	{
		return modelHandle.getIntProperty( StructuredAppend );
	}

	public void setStructuredAppend( int structuredAppend ) throws SemanticException
	{
		modelHandle.setProperty( StructuredAppend, structuredAppend );
	}

	public int getSymbolCount( )
	{
		return modelHandle.getIntProperty( SymbolCount );
	}

	public void setSymbolCount( int symbolCount ) throws SemanticException
	{
		modelHandle.setProperty( SymbolCount, symbolCount );
	}

	public int getSymbolIndex( )
	{
		return modelHandle.getIntProperty( SymbolIndex );
	}

	public void setSymbolIndex( int symbolIndex ) throws SemanticException
	{
		modelHandle.setProperty( SymbolIndex, symbolIndex );
	}

	public int getFileID( )
	{
		return modelHandle.getIntProperty( FileID );
	}

	public void setFileID( int fileID ) throws SemanticException
	{
		modelHandle.setProperty( FileID, fileID );
	}

	public int getPDF417DataMode( )
	{
		return modelHandle.getIntProperty( PDF417_DATA_MODE );
	}

	public void setPDF417DataMode( int pdf417DataMode ) throws SemanticException
	{
		modelHandle.setProperty( PDF417_DATA_MODE, pdf417DataMode );
	}

	public int getPDF417ECL( )
	{
		return modelHandle.getIntProperty( PDF417_ECL );
	}

	public void setPDF417ECL( int pdf417ECL ) throws SemanticException
	{
		modelHandle.setProperty( PDF417_ECL, pdf417ECL );
	}

	/**
	 * RowCount and ColumnCount are returned as option positions, not as real counts.
	 * constructBarcode adds 3 and 1 respectively before handing them to PDF417.
	 */
	public int getRowCount( )
	{
		return modelHandle.getIntProperty( RowCount );
	}

	public void setRowCount( int rowCount ) throws SemanticException
	{
		modelHandle.setProperty( RowCount, rowCount );
	}

	public int getColumnCount( )
	{
		return modelHandle.getIntProperty( ColumnCount );
	}

	public void setColumnCount( int columnCount ) throws SemanticException
	{
		modelHandle.setProperty( ColumnCount, columnCount );
	}

	public int getTruncated( )
	{
		return modelHandle.getIntProperty( Truncated );
	}

	public void setTruncated( int truncated ) throws SemanticException
	{
		modelHandle.setProperty( Truncated, truncated );
	}

	public int getFunctionMode( )
	{
		return modelHandle.getIntProperty( FunctionMode );
	}

	public void setFunctionMode( int nFNC1Mode ) throws SemanticException
	{
		modelHandle.setProperty( FunctionMode, nFNC1Mode );
	}

	public int getQRCodeDataMode( )
	{
		return modelHandle.getIntProperty( QRCODE_DATA_MODE );
	}

	public void setQRCodeDataMode( int qrCodeDataMode ) throws SemanticException
	{
		modelHandle.setProperty( QRCODE_DATA_MODE, qrCodeDataMode );
	}

	public int getQRCodeECL( )
	{
		return modelHandle.getIntProperty( QRCODE_ECL );
	}

	public void setQRCodeECL( int qrCodeECL ) throws SemanticException
	{
		modelHandle.setProperty( QRCODE_ECL, qrCodeECL );
	}

	public int getParity( )
	{
		return modelHandle.getIntProperty( Parity );
	}

	public void setParity( int parity ) throws SemanticException
	{
		modelHandle.setProperty( Parity, parity );
	}

	/**
	 * Returns the zero-based position, not the QR version itself, so any other caller must add 1
	 * just as constructBarcode does.
	 */
	public int getVersion( )
	{
		return modelHandle.getIntProperty( Version );
	}

	public void setVersion( int version ) throws SemanticException
	{
		modelHandle.setProperty( Version, version );
	}



	public int getProcessTilde( )
	{
		return modelHandle.getIntProperty( ProcessTilde );
	}

	public void setProcessTilde( int processTilde ) throws SemanticException
	{
		modelHandle.setProperty( ProcessTilde, processTilde );
	}


	/**
	 * Read for every symbology and passed to setBarcodeUnit as the stored int. BARCODE_UOM lists
	 * the pixel, centimetre and inch choices.
	 */
	public int getBarcodeUnit( )
	{
		return modelHandle.getIntProperty( BarcodeUnit );
	}

	public void setBarcodeUnit( int uom ) throws SemanticException
	{
		modelHandle.setProperty( BarcodeUnit, uom );
	}

	public float getLeftMargin( )
	{
		return (float) modelHandle.getFloatProperty( LeftMargin );
	}

	public void setLeftMargin( float lMargin ) throws SemanticException
	{
		modelHandle.setProperty( LeftMargin, lMargin );
	}

	public float getRightMargin( )
	{
		return (float) modelHandle.getFloatProperty( RightMargin );
	}

	public void setRightMargin( float rMargin ) throws SemanticException
	{
		modelHandle.setProperty( RightMargin, rMargin );
	}

	public float getTopMargin( )
	{
		return (float) modelHandle.getFloatProperty( TopMargin );
	}

	public void setTopMargin( float tMargin ) throws SemanticException
	{
		modelHandle.setProperty( TopMargin, tMargin );
	}

	public float getBottomMargin( )
	{
		return (float) modelHandle.getFloatProperty( BottomMargin );
	}

	public void setBottomMargin( float bMargin ) throws SemanticException
	{
		modelHandle.setProperty( BottomMargin, bMargin );
	}

	public int getResolution( )
	{
		return modelHandle.getIntProperty( Resolution );
	}

	public void setResolution( int resolution ) throws SemanticException
	{
		modelHandle.setProperty( Resolution, resolution );
	}

	/**
	 * The stored int is passed to setRotate unchanged, and BARCODE_ROTATE offers 0, 90, 180 and
	 * 270 as the choices.
	 */
	public int getRotate( )
	{
		return modelHandle.getIntProperty( Rotate );
	}

	public void setRotate( int rotate ) throws SemanticException
	{
		modelHandle.setProperty( Rotate, rotate );
	}
	
	public float getBarcodeWidth( )
	{

		return (float) modelHandle.getFloatProperty( BarcodeWidth );

	}
	
	public void setBarcodeWidth( float barcodeWidth ) throws SemanticException
	{
		modelHandle.setProperty( BarcodeWidth, barcodeWidth );
	}
	
	public float getBarcodeHeight( )
	{

		return (float) modelHandle.getFloatProperty( BarcodeHeight );

	}
	
	public void setBarcodeHeight( float barcodeHeight ) throws SemanticException
	{
		modelHandle.setProperty( BarcodeHeight, barcodeHeight );
	}
}
