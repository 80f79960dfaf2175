/*
 * Serves a Barcode image built from request parameters. doGet builds the Barcode first, then lets
 * prepareResponse choose GIF or JPEG and set headers, then writes the image to the response
 * stream; POST takes the same path. Each request gets its own Barcode, and the servlet keeps no
 * state between requests. An absent parameter leaves the matching Barcode property at its default.
 * A malformed number, such as dpi=abc, throws during building and becomes a ServletException
 * before any header is set.
 */
package com.cysanex.barcode.servlet;

import com.cysanex.barcode.Barcode;

import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BarcodeServlet extends AbstractServlet 
{
	/**
	 * Nothing to prepare; all work happens per request.
	 */
	public void init() throws ServletException 
	{
		
	}

	
	/**
	 * Parameter names are case-sensitive, so Code=123 is ignored and the code keeps its default.
	 */
	private Barcode buildBarcode( HttpServletRequest req )
	{
		Barcode barcode = new Barcode();
		
		if( req != null )
		{			
			if( req.getParameter( "symbology" ) != null )
			{
				String param = req.getParameter( "symbology" );
		
				// Maps the numbers 1 to 38 onto symbology constants, e.g. symbology=19 selects
				// EAN13 and 36 selects POSTNET. The values are distinct, so at most one branch
				// fires. Any other value, such as 0, 39 or ' 5', leaves the Barcode's default
				// symbology.
				if (param.equalsIgnoreCase("1")) 
				{
				    barcode.setSymbology( Barcode.CODABAR );
				}
	
				if (param.equalsIgnoreCase("2")) 
				{
				    barcode.setSymbology( Barcode.CODE11 );
				}
	
				if (param.equalsIgnoreCase("3")) 
				{
				    barcode.setSymbology( Barcode.CODE25 );
				}
	
				if (param.equalsIgnoreCase("4")) 
				{
				    barcode.setSymbology( Barcode.INTERLEAVED25 );
				}
	
				if (param.equalsIgnoreCase("5")) 
				{
				    barcode.setSymbology( Barcode.ITF14 );
				}
	
				if (param.equalsIgnoreCase("6")) 
				{
				    barcode.setSymbology( Barcode.IDENTCODE );
				}
	
				if (param.equalsIgnoreCase("7")) 
				{
				    barcode.setSymbology( Barcode.LEITCODE );
				}
	
				if (param.equalsIgnoreCase("8")) 
				{
				    barcode.setSymbology( Barcode.CODE39 );
				}
	
				if (param.equalsIgnoreCase("9")) 
				{
				    barcode.setSymbology( Barcode.CODE39EX );
				}
	
				if (param.equalsIgnoreCase("10")) 
				{
				    barcode.setSymbology( Barcode.CODE93 );
				}
	
				if (param.equalsIgnoreCase("11")) 
				{
				    barcode.setSymbology( Barcode.CODE128 );
				}
	
				if (param.equalsIgnoreCase("12")) 
				{
				    barcode.setSymbology( Barcode.CODE128A );
				}
	
				if (param.equalsIgnoreCase("13")) 
				{
				    barcode.setSymbology( Barcode.CODE128B );
				}
	
				if (param.equalsIgnoreCase("14")) 
				{
				    barcode.setSymbology( Barcode.CODE128C );
				}
	
				if (param.equalsIgnoreCase("15")) 
				{
				    barcode.setSymbology( Barcode.EAN128 );
				}
	
				if (param.equalsIgnoreCase("16")) 
				{
				    barcode.setSymbology( Barcode.EAN8 );
				}
	
				if (param.equalsIgnoreCase("17")) 
				{
				    barcode.setSymbology( Barcode.EAN8_2 );
				}
	
				if (param.equalsIgnoreCase("18")) 
				{
				    barcode.setSymbology( Barcode.EAN8_5 );
				}
	
				if (param.equalsIgnoreCase("19")) 
				{
				    barcode.setSymbology( Barcode.EAN13 );
				}
	
				if (param.equalsIgnoreCase("20")) 
				{
				    barcode.setSymbology( Barcode.EAN13_2 );
				}
	
				if (param.equalsIgnoreCase("21")) 
				{
				    barcode.setSymbology( Barcode.EAN13_5 );
				}
	
				if (param.equalsIgnoreCase("22")) 
				{
				    barcode.setSymbology( Barcode.UPCA );
				}
	
				if (param.equalsIgnoreCase("23")) 
				{
				    barcode.setSymbology( Barcode.UPCA_2 );
				}
	
				if (param.equalsIgnoreCase("24")) 
				{
				    barcode.setSymbology( Barcode.UPCA_5 );
				}
	
				if (param.equalsIgnoreCase("25")) 
				{
				    barcode.setSymbology( Barcode.UPCE );
				}
	
				if (param.equalsIgnoreCase("26")) 
				{
				    barcode.setSymbology( Barcode.UPCE_2 );
				}
	
				if (param.equalsIgnoreCase("27")) 
				{
				    barcode.setSymbology( Barcode.UPCE_5 );
				}
	
				if (param.equalsIgnoreCase("28")) 
				{
				    barcode.setSymbology( Barcode.ISBN );
				}
	
				if (param.equalsIgnoreCase("29")) 
				{
				    barcode.setSymbology( Barcode.ISBN_2 );
				}
	
				if (param.equalsIgnoreCase("30")) 
				{
				    barcode.setSymbology( Barcode.ISBN_5 );
				}
	
				if (param.equalsIgnoreCase("31")) 
				{
				    barcode.setSymbology( Barcode.ISSN );
				}
	
				if (param.equalsIgnoreCase("32")) 
				{
				    barcode.setSymbology( Barcode.ISSN_2 );
				}
	
				if (param.equalsIgnoreCase("33")) 
				{
				    barcode.setSymbology( Barcode.ISSN_5 );
				}
	
				if (param.equalsIgnoreCase("34")) 
				{
				    barcode.setSymbology( Barcode.MSI );
				}	
	
				if( param.equalsIgnoreCase( "35" ) )
				{
				    barcode.setSymbology( Barcode.PLANET );
				}
	
				if( param.equalsIgnoreCase( "36" ) )
				{
				    barcode.setSymbology( Barcode.POSTNET );
				}
	
				if( param.equalsIgnoreCase( "37" ) )
				{
				    barcode.setSymbology( Barcode.ONECODE );
				}
	
				if( param.equalsIgnoreCase( "38" ) )
				{
				    barcode.setSymbology( Barcode.RM4SCC );
				}
			}
				
			if( req.getParameter( "code" ) != null )
			{
				// The text to encode; unlike the DataMatrix servlet, this parameter is named code,
				// not data.
				barcode.setCode( req.getParameter( "code" ) );
			}
		
			if( req.getParameter( "supplement-code" ) != null )
			{
				barcode.setSupplementCode( req.getParameter( "supplement-code" ) );
			}
			
			if( req.getParameter("add-checksum") != null )
			{
				// The false default applies only to an unrecognised value such as yes; an absent
				// parameter skips the setter altogether.
				barcode.setAddChecksum( parseBoolean( req.getParameter( "add-checksum" ), false ) );
			}
			
			if( req.getParameter("barcode-unit") != null )
			{
				barcode.setBarcodeUnit( Integer.parseInt( req.getParameter( "barcode-unit" ) ) );
			}
		
			if( req.getParameter( "bar-width" ) != null )
			{
				barcode.setBarWidth( Float.parseFloat( req.getParameter( "bar-width" ) ) );
			}
		
			if( req.getParameter( "bar-height" ) != null )
			{
				barcode.setBarHeight( Float.parseFloat( req.getParameter( "bar-height" ) ) );
			}
		
			if( req.getParameter( "left-margin" ) != null )
			{
				barcode.setLeftMargin( Float.parseFloat( req.getParameter( "left-margin" ) ) );
			}
		
			if( req.getParameter( "right-margin" ) != null )
			{
				barcode.setRightMargin( Float.parseFloat( req.getParameter( "right-margin" ) ) );
			}
		
			if( req.getParameter( "top-margin" ) != null )
			{
				barcode.setTopMargin( Float.parseFloat( req.getParameter( "top-margin" ) ) );
			}
		
			if( req.getParameter( "bottom-margin" ) != null )
			{
				barcode.setBottomMargin( Float.parseFloat( req.getParameter( "bottom-margin" ) ) );
			}
		
			if( req.getParameter( "dpi" ) != null )
			{
				barcode.setResolution( Integer.parseInt( req.getParameter( "dpi" ) ) );
			}
		
			if( req.getParameter( "angle" ) != null )
			{
				// The angle must be an integer, e.g. 90; 90.0 makes parseInt fail and the request
				// ends in a ServletException.
				barcode.setRotate( Integer.parseInt( req.getParameter( "angle" ) ) );
			}
		
			if( req.getParameter( "display-text" ) != null )
			{
				// For display-text, display-start-stop-char and process-tilde the fallback is
				// true, so an unrecognised value turns the feature on.
				barcode.setDisplayText( parseBoolean( req.getParameter( "display-text" ), true ) );
			}
		
			if( req.getParameter( "text-font" ) != null )
			{
				// The font is given as name|style|size; a malformed value makes parseFont return
				// null, and that null is passed to setTextFont.
				barcode.setTextFont( parseFont( req.getParameter( "text-font" ) ) );
			}
		
			if( req.getParameter( "display-start-stop-char" ) != null )
			{
				barcode.setDisplayStartStopChar( parseBoolean( req.getParameter( "display-start-stop-char" ), true ) );
			}
		
			if( req.getParameter( "i" ) != null )
			{
				// Parsed as a float, so values like 2.5 are accepted here.
				barcode.setI( Float.parseFloat( req.getParameter( "i" ) ) ); 
			}
		
			if( req.getParameter( "bar-ratio" ) != null )
			{
				barcode.setBarRatio( Float.parseFloat( req.getParameter( "bar-ratio" ) ) );
			}
			
			if( req.getParameter( "bearer-bar-style" ) != null )
			{
				barcode.setBearerBarStyle( Integer.parseInt( req.getParameter( "bearer-bar-style" ) ) );
			}
			
			if( req.getParameter( "bearer-bar-width" ) != null )
			{
				barcode.setBearerBarWidth( Float.parseFloat( req.getParameter( "bearer-bar-width" ) ) );
			}
		
			if( req.getParameter( "codabar-start-char" ) != null )
			{
				// Only the first character is used, so ABC gives A; an empty value makes charAt
				// throw and the request fails.
				barcode.setCodabarStartChar( req.getParameter( "codabar-start-char" ).charAt( 0 ) );
			}
		
			if( req.getParameter( "codabar-stop-char" ) != null )
			{
				barcode.setCodabarStopChar( req.getParameter( "codabar-stop-char" ).charAt( 0 ) );
			}
		
			if( req.getParameter( "process-tilde" ) != null )
			{
				barcode.setProcessTilde( parseBoolean( req.getParameter( "process-tilde" ), true ) );
			}		
		
			if( req.getParameter( "eci" ) != null )
			{
				barcode.setEci( Integer.parseInt( req.getParameter( "eci" ) ) );
			}
			
			if( req.getParameter( "fnc1-mode" ) != null )
			{
				barcode.setFnc1Mode( Integer.parseInt( req.getParameter( "fnc1-mode" ) ) );
			}
			
			if( req.getParameter( "ai" ) != null )
			{
				// ai is parsed as an int here, while the QR factory method takes it as a byte.
				barcode.setAi( Integer.parseInt( req.getParameter( "ai" ) ) );
			}
			
			if( req.getParameter( "barcode-width" ) != null )
			{
				// barcode-width and barcode-height are separate properties from bar-width and
				// bar-height, each set through its own setter.
				barcode.setBarcodeWidth( Float.parseFloat( req.getParameter( "barcode-width" ) ) );
			}
			
			if( req.getParameter( "barcode-height" ) != null )
			{
				barcode.setBarcodeHeight( Float.parseFloat( req.getParameter( "barcode-height" ) ) );
			}
		}
		else
		{
			// With no request there are no parameters, so the barcode gets a fixed placeholder
			// code instead.
			barcode.setCode( "no data" );
		}
		
		return( barcode );
	}
	

	public void doGet( HttpServletRequest request, HttpServletResponse response ) throws ServletException 
	{
		try
		{			
			Barcode barcode = buildBarcode( request );
			// Headers are set before getOutputStream and before any bytes are written, since a
			// committed response can no longer take headers.
			String format = prepareResponse( request, response );
			OutputStream stream = response.getOutputStream();
			writeImage( barcode, format, stream );
		}
		catch( Exception ex )
		{
			// Any failure, from number parsing to image writing, reaches the container as a
			// ServletException wrapping the cause.
			throw new ServletException( ex );
		}
	}


	public void doPost( HttpServletRequest request, HttpServletResponse response ) throws ServletException 
	{
		// POST takes the same path, so form-posted parameters work like query parameters.
		doGet( request, response );
	} 
}
