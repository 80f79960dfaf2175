/*
 * Builds barcode objects for report code: each static method creates a fresh Barcode, DataMatrix,
 * PDF417 or QRCode, copies its arguments in through setters, and returns it typed as IRenderer,
 * ready to be wrapped in a BarcodeRenderer. Nothing is shared between calls and no argument is
 * checked here, so range and format rules are left to the barcode classes. Any property an
 * overload does not take keeps the value the new object starts with. The longest overload of each
 * name sets every property its shorter forms set.
 */
package com.cysanex.barcode.jasper;

import com.cysanex.barcode.Barcode;
import com.cysanex.barcode.DataMatrix;
import com.cysanex.barcode.PDF417;
import com.cysanex.barcode.QRCode;

public class BarcodeFactory
{
	// Linear barcodes
	public static IRenderer createLinear( int symbology, String code )
	{
		// Smallest linear form: bar sizes, margins, resolution, text display and checksum all keep
		// the defaults of a new Barcode, so only the symbology constant and the code decide the
		// output.
		Barcode barcode = new Barcode();
		barcode.setCode( code );
		barcode.setSymbology( symbology );
		return( barcode );
	}

	
	/**
	 * The checksum flag is stored as given; whether and how a check digit is added for the chosen
	 * symbology is decided inside Barcode.
	 */
	public static IRenderer createLinear( int symbology, String code, boolean addChecksum )
	{
		Barcode barcode = new Barcode();
		barcode.setCode( code );
		barcode.setSymbology( symbology );
		barcode.setAddChecksum( addChecksum );
		return( barcode );
	}

	
	/**
	 * The supplement is stored apart from code rather than joined to it, and nothing here ties it
	 * to the chosen symbology.
	 */
	public static IRenderer createLinear( int symbology, String code, String supplementCode )
	{
		Barcode barcode = new Barcode();		
		barcode.setCode( code );
		barcode.setSymbology( symbology );
		barcode.setSupplementCode( supplementCode );
		return( barcode );
	}

	
	/**
	 * Supplement and checksum together; every size and margin still comes from the Barcode
	 * defaults.
	 */
	public static IRenderer createLinear( int symbology, String code, String supplementCode, boolean addChecksum )
	{
		Barcode barcode = new Barcode();
		barcode.setCode( code );
		barcode.setSymbology( symbology );
		barcode.setSupplementCode( supplementCode );
		barcode.setAddChecksum( addChecksum );
		return( barcode );
	}

	
	/**
	 * Fullest linear form. The arguments arrive as barWidth then barHeight, although the setters
	 * run height first. The four margins are separate values, unlike the single margin of the
	 * DataMatrix and QR forms.
	 */
	public static IRenderer createLinear( int symbology, String code, String supplementCode,
			float barWidth, float barHeight,
			float leftMargin, float rightMargin, float topMargin, float bottomMargin,
			int resolution, boolean displayText, boolean addChecksum )
	{
		Barcode barcode = new Barcode();
		barcode.setCode( code );
		barcode.setSymbology( symbology );
		barcode.setSupplementCode( supplementCode );
		barcode.setBarHeight( barHeight );
		barcode.setBarWidth( barWidth );
		barcode.setLeftMargin( leftMargin );
		barcode.setRightMargin( rightMargin );
		barcode.setTopMargin( topMargin );
		barcode.setBottomMargin( bottomMargin );
		barcode.setResolution( resolution );
		barcode.setDisplayText( displayText );
		barcode.setAddChecksum( addChecksum );
		return( barcode );
	}


	// Matrix code
	public static IRenderer createDataMatrix( String data, int dataMode, int formatMode )
	{
		// Minimal DataMatrix: data mode and format mode are raw ints passed straight on, while
		// module size, resolution, margins and tilde handling keep their defaults.
		DataMatrix datamatrix = new DataMatrix();
		datamatrix.setCode( data );
		datamatrix.setDataMode( dataMode );
		datamatrix.setFormatMode( formatMode );
		return( datamatrix );
	}


	public static IRenderer createDataMatrix( String data, int dataMode, int formatMode, float moduleSize )
	{
		DataMatrix datamatrix = new DataMatrix();
		datamatrix.setCode( data );
		datamatrix.setDataMode( dataMode );
		datamatrix.setFormatMode( formatMode );
		datamatrix.setModuleSize( moduleSize );
		return( datamatrix );
	}


	/**
	 * The one margin argument is copied to all four sides, so margin 2 gives left, right, top and
	 * bottom of 2 each; uneven margins need a DataMatrix built directly. dpi goes to
	 * setResolution.
	 */
	public static IRenderer createDataMatrix( String data, int dataMode, int formatMode, int dpi, float moduleSize,
			boolean processTilde, float margin )
	{
		DataMatrix datamatrix = new DataMatrix();
		datamatrix.setCode( data );
		datamatrix.setDataMode( dataMode );
		datamatrix.setFormatMode( formatMode );
		datamatrix.setResolution( dpi );
		datamatrix.setModuleSize( moduleSize );
		datamatrix.setProcessTilde( processTilde );
		datamatrix.setLeftMargin( margin );
		datamatrix.setRightMargin( margin );
		datamatrix.setTopMargin( margin );
		datamatrix.setBottomMargin( margin );
		return( datamatrix );
	}


	// PDF417 
	public static IRenderer createPDF417( String data, int dataMode )
	{
		// Minimal PDF417: rows, columns, bar sizes, margins, error correction and macro settings
		// all keep PDF417 defaults.
		PDF417 pdf417 = new PDF417();
		pdf417.setCode( data );
		pdf417.setDataMode( dataMode );
		return( pdf417 );
	}


	/**
	 * Layout form with four separate margins; error correction level, truncation and macro
	 * settings keep their defaults.
	 */
	public static IRenderer createPDF417( String data, int dataMode, int rowCount, int columnCount,
			float barWidth, int barRatio, 
			float leftMargin, float rightMargin, float topMargin, float bottomMargin )
	{
		PDF417 pdf417 = new PDF417();

		pdf417.setCode( data );
		pdf417.setDataMode( dataMode );
		pdf417.setRowCount( rowCount );
		pdf417.setColumnCount( columnCount );
		pdf417.setBarWidth( barWidth );
		pdf417.setBarRatio( barRatio );
		pdf417.setLeftMargin( leftMargin );
		pdf417.setRightMargin( rightMargin );
		pdf417.setTopMargin( topMargin );
		pdf417.setBottomMargin( bottomMargin );
		return( pdf417 );
	}


	/**
	 * Adds the error correction level and truncation to the layout form, both stored as given.
	 */
	public static IRenderer createPDF417( String data, int dataMode, int rowCount, int columnCount,
			float barWidth, int barRatio, 
			float leftMargin, float rightMargin, float topMargin, float bottomMargin,
			int ecl, boolean truncated )
	{
		PDF417 pdf417 = new PDF417();

		pdf417.setCode( data );
		pdf417.setDataMode( dataMode );
		pdf417.setRowCount( rowCount );
		pdf417.setColumnCount( columnCount );
		pdf417.setBarWidth( barWidth );
		pdf417.setBarRatio( barRatio );
		pdf417.setLeftMargin( leftMargin );
		pdf417.setRightMargin( rightMargin );
		pdf417.setTopMargin( topMargin );
		pdf417.setBottomMargin( bottomMargin );
		pdf417.setEcl( ecl );
		pdf417.setTruncated( truncated );
		return( pdf417 );
	}


	/**
	 * Adds the macro flag, file index, segment index and segment count. They are stored as given,
	 * so the caller must keep the index within the count.
	 */
	public static IRenderer createPDF417( String data, int dataMode, int rowCount, int columnCount,
			float barWidth, int barRatio, 
			float leftMargin, float rightMargin, float topMargin, float bottomMargin,
			int ecl, boolean truncated, boolean macro, int macroFileIndex, int macroSegmentIndex,
			int macroSegmentCount )
	{
		PDF417 pdf417 = new PDF417();

		pdf417.setCode( data );
		pdf417.setDataMode( dataMode );
		pdf417.setRowCount( rowCount );
		pdf417.setColumnCount( columnCount );
		pdf417.setBarWidth( barWidth );
		pdf417.setBarRatio( barRatio );
		pdf417.setLeftMargin( leftMargin );
		pdf417.setRightMargin( rightMargin );
		pdf417.setTopMargin( topMargin );
		pdf417.setBottomMargin( bottomMargin );
		pdf417.setEcl( ecl );
		pdf417.setTruncated( truncated );

		pdf417.setMacro( macro );
		pdf417.setMacroFileIndex( macroFileIndex );
		pdf417.setMacroSegmentIndex( macroSegmentIndex );
		pdf417.setMacroSegmentCount( macroSegmentCount );
		return( pdf417 );
	}


	// QR-code
	public static IRenderer createQRCode( String data, int dataMode, int version )
	{
		// Minimal QR code: the version is passed as given, and error correction, module size,
		// margins, structured append, FNC1 and ECI keep QRCode defaults.
		QRCode qrcode = new QRCode();
		qrcode.setCode( data );
		qrcode.setDataMode( dataMode );
		qrcode.setVersion( version );
		return( qrcode );
	}


	public static IRenderer createQRCode( String data, int dataMode, int version, int errorCorrectionLevel )
	{
		QRCode qrcode = new QRCode();
		qrcode.setCode( data );
		qrcode.setDataMode( dataMode );
		qrcode.setVersion( version );
		qrcode.setEcl( errorCorrectionLevel );
		qrcode.setEcl( errorCorrectionLevel );
		return( qrcode );
	}


	/**
	 * One margin value goes to all four sides, as in the fullest DataMatrix form.
	 */
	public static IRenderer createQRCode( String data, int dataMode, int version, int errorCorrectionLevel,
			float moduleSize, float margin )
	{
		QRCode qrcode = new QRCode();
		qrcode.setCode( data );
		qrcode.setDataMode( dataMode );
		qrcode.setVersion( version );
		qrcode.setEcl( errorCorrectionLevel );
		qrcode.setModuleSize( moduleSize );
		qrcode.setLeftMargin( margin );
		qrcode.setRightMargin( margin );
		qrcode.setTopMargin( margin );
		qrcode.setBottomMargin( margin );
		return( qrcode );
	}


	/**
	 * Structured append form: the flag, symbol count and symbol index are stored as given, while
	 * module size and margins keep their defaults.
	 */
	public static IRenderer createQRCode( String data, int dataMode, int version, int errorCorrectionLevel,
			boolean structuredAppend, int symbolCount, int symbolIndex )
	{
		QRCode qrcode = new QRCode();
		qrcode.setCode( data );
		qrcode.setDataMode( dataMode );
		qrcode.setVersion( version );
		qrcode.setEcl( errorCorrectionLevel );
		qrcode.setStructuredAppend( structuredAppend );
		qrcode.setSymbolCount( symbolCount );
		qrcode.setSymbolIndex( symbolIndex );
		return( qrcode );
	}


	/**
	 * FNC1 form: the application indicator arrives as a byte and goes to setAi unchanged.
	 */
	public static IRenderer createQRCode( String data, int dataMode, int version, int errorCorrectionLevel,
			int fnc1Mode, byte appIndicator )
	{
		QRCode qrcode = new QRCode();
		qrcode.setCode( data );
		qrcode.setDataMode( dataMode );
		qrcode.setVersion( version );
		qrcode.setEcl( errorCorrectionLevel );
		qrcode.setFnc1Mode( fnc1Mode );
		qrcode.setAi( appIndicator );
		return( qrcode );
	}


	/**
	 * Fullest QR form: every argument reaches its own setter in the order listed, and margin again
	 * covers all four sides.
	 */
	public static IRenderer createQRCode( String data, int dataMode, int version, int errorCorrectionLevel,
			boolean structuredAppend, int symbolCount, int symbolIndex,
			int fnc1Mode, byte appIndicator, int eci,
			boolean processTilde, float moduleSize, float margin )
	{
		QRCode qrcode = new QRCode();
		qrcode.setCode( data );
		qrcode.setDataMode( dataMode );
		qrcode.setVersion( version );
		qrcode.setEcl( errorCorrectionLevel );
		qrcode.setStructuredAppend( structuredAppend );
		qrcode.setSymbolCount( symbolCount );
		qrcode.setSymbolIndex( symbolIndex );
		qrcode.setFnc1Mode( fnc1Mode );
		qrcode.setAi( appIndicator );
		qrcode.setEci( eci );
		qrcode.setProcessTilde( processTilde );
		qrcode.setModuleSize( moduleSize );
		qrcode.setLeftMargin( margin );
		qrcode.setRightMargin( margin );
		qrcode.setTopMargin( margin );
		qrcode.setBottomMargin( margin );
		return( qrcode );
	}
}
