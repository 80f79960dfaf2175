/*
 * Serves a DataMatrix image built from request parameters, in the same build, prepare-response and
 * write order as BarcodeServlet, and keeps no state between requests. Absent parameters leave
 * DataMatrix defaults, and a malformed number fails the request with a ServletException.
 */
package com.cysanex.barcode.servlet;

import com.cysanex.barcode.DataMatrix;

import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DataMatrixServlet extends AbstractServlet 
{
	public void init() throws ServletException 
	{
		
	}

	
	private DataMatrix buildDataMatrix( HttpServletRequest req )
	{
		DataMatrix datamatrix = new DataMatrix();
		
		if( req != null )
		{
			if( req.getParameter( "data" ) != null )
			{
				// The text to encode comes from data here, not code.
				datamatrix.setCode( req.getParameter( "data" ) );
			}
			
			if( req.getParameter( "data-mode" ) != null )
			{
				datamatrix.setDataMode( Integer.parseInt( req.getParameter( "data-mode" ) ) );
			}
			
			if( req.getParameter( "format-mode" ) != null )
			{
				datamatrix.setFormatMode( Integer.parseInt( req.getParameter( "format-mode" ) ) );
			}
					
			if( req.getParameter( "structured-append" ) != null )
			{
				// structured-append falls back to false on an unrecognised value. symbol-count,
				// symbol-index and file-id below are stored as given, with no check that the index
				// fits the count.
				datamatrix.setStructuredAppend( parseBoolean( req.getParameter( "structured-append" ), false ) );
			}
			
			if( req.getParameter( "symbol-count" ) != null )
			{
				datamatrix.setSymbolCount( Integer.parseInt( req.getParameter( "symbol-count" ) ) );
			}
			
			if( req.getParameter( "symbol-index" ) != null )
			{
				datamatrix.setSymbolIndex( Integer.parseInt( req.getParameter( "symbol-index" ) ) );
			}
		
			if( req.getParameter( "file-id" ) != null )
			{
				datamatrix.setFileID( Integer.parseInt( req.getParameter( "file-id" ) ) );
			}
			
			if( req.getParameter( "module-size" ) != null )
			{
				// The module size must be a whole number because it goes through Integer.parseInt,
				// so module-size=3 works while 2.5 fails the request.
				datamatrix.setModuleSize( Integer.parseInt( req.getParameter( "module-size" ) ) );
			}
			
			if( req.getParameter( "process-tilde" ) != null )
			{
				// An unrecognised value falls back to true for tilde processing.
				datamatrix.setProcessTilde( parseBoolean( req.getParameter( "process-tilde" ), true ) );
			}
			
			if( req.getParameter( "eci" ) != null )
			{
				datamatrix.setEci( Integer.parseInt( req.getParameter( "eci" ) ) );
			}
			
			if( req.getParameter( "fnc1-mode" ) != null )
			{
				datamatrix.setFnc1Mode( Integer.parseInt( req.getParameter( "fnc1-mode" ) ) );
			}
			
			if( req.getParameter( "ai" ) != null )
			{
				datamatrix.setAi( Integer.parseInt( req.getParameter( "ai" ) ) );
			}
			
			// From here on, unit, margins, dpi, angle and overall size are read exactly as in
			// BarcodeServlet.
			if( req.getParameter( "barcode-unit" ) != null )
			{
				datamatrix.setBarcodeUnit( Integer.parseInt( req.getParameter( "barcode-unit" ) ) );
			}
		
			if( req.getParameter( "left-margin" ) != null )
			{
				datamatrix.setLeftMargin( Float.parseFloat( req.getParameter( "left-margin" ) ) );
			}
		
			if( req.getParameter( "right-margin" ) != null )
			{
				datamatrix.setRightMargin( Float.parseFloat( req.getParameter( "right-margin" ) ) );
			}
		
			if( req.getParameter( "top-margin" ) != null )
			{
				datamatrix.setTopMargin( Float.parseFloat( req.getParameter( "top-margin" ) ) );
			}
		
			if( req.getParameter( "bottom-margin" ) != null )
			{
				datamatrix.setBottomMargin( Float.parseFloat( req.getParameter( "bottom-margin" ) ) );
			}
		
			if( req.getParameter( "dpi" ) != null )
			{
				datamatrix.setResolution( Integer.parseInt( req.getParameter( "dpi" ) ) );
			}
		
			if( req.getParameter( "angle" ) != null )
			{
				datamatrix.setRotate( Integer.parseInt( req.getParameter( "angle" ) ) );
			}
		
			if( req.getParameter("barcode-width") != null )
			{
				datamatrix.setBarcodeWidth( Float.parseFloat( req.getParameter( "barcode-width" ) ) );
			}
			
			if( req.getParameter( "barcode-height" ) != null )
			{
				datamatrix.setBarcodeHeight( Float.parseFloat( req.getParameter( "barcode-height" ) ) );
			}	
		}
		else
		{
			// Without a request, the symbol encodes a fixed placeholder text.
			datamatrix.setCode( "data matrix" );
		}
		
		return( datamatrix );
	}
		

	public void doGet( HttpServletRequest request, HttpServletResponse response ) throws ServletException 
	{
		try
		{			
			// Building comes before prepareResponse, so a bad parameter fails before any header is
			// set.
			DataMatrix datamatrix = buildDataMatrix( request );
			String format = prepareResponse( request, response );
			OutputStream stream = response.getOutputStream();
			writeImage( datamatrix, format, stream );
		}
		catch( Exception ex )
		{
			// Parsing, drawing and writing failures all reach the container wrapped in a
			// ServletException.
			throw new ServletException( ex );
		}
	}


	public void doPost( HttpServletRequest request, HttpServletResponse response ) throws ServletException 
	{
		// POST is served exactly like GET.
		doGet( request, response );
	}
}
