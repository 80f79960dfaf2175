package com.cysanex.barcode.servlet;

import com.cysanex.barcode.Barcode;

import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BarcodeServlet extends AbstractServlet 
{
	public void init() throws ServletException 
	{
		
	}

	
	private Barcode buildBarcode( HttpServletRequest req )
	{
		Barcode barcode = new Barcode();
		
		if( req != null )
		{			
			if( req.getParameter( "symbology" ) != null )
			{
				String param = req.getParameter( "symbology" );
		
				if (param.equalsIgnoreCase("1")) 
				{
				    barcode.setSymbology( 1 );
				}
	
				if (param.equalsIgnoreCase("2")) 
				{
				    barcode.setSymbology( 2 );
				}
	
				if (param.equalsIgnoreCase("3")) 
				{
				    barcode.setSymbology( 3 );
				}
	
				if (param.equalsIgnoreCase("4")) 
				{
				    barcode.setSymbology( 4 );
				}
	
				if (param.equalsIgnoreCase("5")) 
				{
				    barcode.setSymbology( 5 );
				}
	
				if (param.equalsIgnoreCase("6")) 
				{
				    barcode.setSymbology( 6 );
				}
	
				if (param.equalsIgnoreCase("7")) 
				{
				    barcode.setSymbology( 7 );
				}
	
				if (param.equalsIgnoreCase("8")) 
				{
				    barcode.setSymbology( 8 );
				}
	
				if (param.equalsIgnoreCase("9")) 
				{
				    barcode.setSymbology( 9 );
				}
	
				if (param.equalsIgnoreCase("10")) 
				{
				    barcode.setSymbology( 10 );
				}
	
				if (param.equalsIgnoreCase("11")) 
				{
				    barcode.setSymbology( 11 );
				}
	
				if (param.equalsIgnoreCase("12")) 
				{
				    barcode.setSymbology( 12 );
				}
	
				if (param.equalsIgnoreCase("13")) 
				{
				    barcode.setSymbology( 13 );
				}
	
				if (param.equalsIgnoreCase("14")) 
				{
				    barcode.setSymbology( 14 );
				}
	
				if (param.equalsIgnoreCase("15")) 
				{
				    barcode.setSymbology( 15 );
				}
	
				if (param.equalsIgnoreCase("16")) 
				{
				    barcode.setSymbology( 16 );
				}
	
				if (param.equalsIgnoreCase("17")) 
				{
				    barcode.setSymbology( 17 );
				}
	
				if (param.equalsIgnoreCase("18")) 
				{
				    barcode.setSymbology( 18 );
				}
	
				if (param.equalsIgnoreCase("19")) 
				{
				    barcode.setSymbology( 19 );
				}
	
				if (param.equalsIgnoreCase("20")) 
				{
				    barcode.setSymbology( 20 );
				}
	
				if (param.equalsIgnoreCase("21")) 
				{
				    barcode.setSymbology( 21 );
				}
	
				if (param.equalsIgnoreCase("22")) 
				{
				    barcode.setSymbology( 22 );
				}
	
				if (param.equalsIgnoreCase("23")) 
				{
				    barcode.setSymbology( 23 );
				}
	
				if (param.equalsIgnoreCase("24")) 
				{
				    barcode.setSymbology( 24 );
				}
	
				if (param.equalsIgnoreCase("25")) 
				{
				    barcode.setSymbology( 25 );
				}
	
				if (param.equalsIgnoreCase("26")) 
				{
				    barcode.setSymbology( 26 );
				}
	
				if (param.equalsIgnoreCase("27")) 
				{
				    barcode.setSymbology( 27 );
				}
	
				if (param.equalsIgnoreCase("28")) 
				{
				    barcode.setSymbology( 28 );
				}
	
				if (param.equalsIgnoreCase("29")) 
				{
				    barcode.setSymbology( 29 );
				}
	
				if (param.equalsIgnoreCase("30")) 
				{
				    barcode.setSymbology( 30 );
				}
	
				if (param.equalsIgnoreCase("31")) 
				{
				    barcode.setSymbology( 31 );
				}
	
				if (param.equalsIgnoreCase("32")) 
				{
				    barcode.setSymbology( 32 );
				}
	
				if (param.equalsIgnoreCase("33")) 
				{
				    barcode.setSymbology( 33 );
				}
	
				if (param.equalsIgnoreCase("34")) 
				{
				    barcode.setSymbology( 34 );
				}	
	
				if( param.equalsIgnoreCase( "35" ) )
				{
				    barcode.setSymbology( 35 );
				}
	
				if( param.equalsIgnoreCase( "36" ) )
				{
				    barcode.setSymbology( 36 );
				}
	
				if( param.equalsIgnoreCase( "37" ) )
				{
				    barcode.setSymbology( 37 );
				}
	
				if( param.equalsIgnoreCase( "38" ) )
				{
				    barcode.setSymbology( 38 );
				}
			}
				
			if( req.getParameter( "code" ) != null )
			{
				barcode.setCode( req.getParameter( "code" ) );
			}
		
			if( req.getParameter( "supplement-code" ) != null )
			{
				barcode.setSupplementCode( req.getParameter( "supplement-code" ) );
			}
			
			if( req.getParameter("add-checksum") != null )
			{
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
				barcode.setRotate( Integer.parseInt( req.getParameter( "angle" ) ) );
			}
		
			if( req.getParameter( "display-text" ) != null )
			{
				barcode.setDisplayText( parseBoolean( req.getParameter( "display-text" ), true ) );
			}
		
			if( req.getParameter( "text-font" ) != null )
			{
				barcode.setTextFont( parseFont( req.getParameter( "text-font" ) ) );
			}
		
			if( req.getParameter( "display-start-stop-char" ) != null )
			{
				barcode.setDisplayStartStopChar( parseBoolean( req.getParameter( "display-start-stop-char" ), true ) );
			}
		
			if( req.getParameter( "i" ) != null )
			{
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
				barcode.setAi( Integer.parseInt( req.getParameter( "ai" ) ) );
			}
			
			if( req.getParameter( "barcode-width" ) != null )
			{
				barcode.setBarcodeWidth( Float.parseFloat( req.getParameter( "barcode-width" ) ) );
			}
			
			if( req.getParameter( "barcode-height" ) != null )
			{
				barcode.setBarcodeHeight( Float.parseFloat( req.getParameter( "barcode-height" ) ) );
			}
		}
		else
		{
			barcode.setCode( "no data" );
		}
		
		return( barcode );
	}
	

	public void doGet( HttpServletRequest request, HttpServletResponse response ) throws ServletException 
	{
		try
		{			
			Barcode barcode = buildBarcode( request );
			String format = prepareResponse( request, response );
			OutputStream stream = response.getOutputStream();
			writeImage( barcode, format, stream );
		}
		catch( Exception ex )
		{
			throw new ServletException( ex );
		}
	}


	public void doPost( HttpServletRequest request, HttpServletResponse response ) throws ServletException 
	{
		doGet( request, response );
	} 
}
