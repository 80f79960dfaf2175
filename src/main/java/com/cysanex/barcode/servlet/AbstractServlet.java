/*
 * Helpers shared by the barcode servlets. prepareResponse picks GIF or JPEG and sets no-cache
 * headers, and writeImage needs the format it returns, so prepareResponse must run first.
 * parseFont and parseBoolean turn request strings into values.
 */
package com.cysanex.barcode.servlet;

import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import com.cysanex.barcode.AbstractBarcode;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class AbstractServlet extends HttpServlet
{
	protected String prepareResponse( HttpServletRequest req, HttpServletResponse resp )
	{
		String contentType = "jpeg";

		if( req != null )
		{
			if( req.getParameter( "ImageFormat" ) != null )
			{
				contentType = req.getParameter( "ImageFormat" ).toLowerCase();
			}

			// Case is ignored because of the lowercasing above, so GIF becomes gif. A value of
			// png, an empty value or a missing request all give jpeg.
			if( contentType.compareTo( "gif" ) != 0 )
			{
				contentType = "jpeg";
			}
		}

		resp.setContentType( "image/" + contentType );
		resp.setHeader( "Pragma", "no-cache" );
		resp.setHeader( "Cache-Control", "no-cache" );
		// Expires at time 0 marks each image as already stale, so caches should fetch it again.
		resp.setDateHeader( "Expires", 0 );
			
		return( contentType );
	}

	/**
	 * Writes the barcode in the format that prepareResponse chose: GIF as drawOnStream gives it,
	 * else JPEG. A failed draw writes nothing, as drawOnStream does.
	 */
	protected void writeImage( AbstractBarcode barcode, String format, OutputStream stream ) throws Exception
	{
		if( format.equals( "gif" ) )
		{
			barcode.drawOnStream( stream );
		}
		else
		{
			BufferedImage image = barcode.drawImage();
			if( image != null )
			{
				ImageIO.write( image, format, stream );
			}
		}
	}


	/**
	 * Parses name|style|size, e.g. Arial|bold|12 gives a bold 12-point Arial. Fewer than three
	 * tokens or a size that is not an integer gives null, and extra tokens are ignored.
	 */
	protected Font parseFont( String param )
	{
		String str[] = split( param );
		if( str == null )
		{
			return( null );
		}
		
		if( str.length < 3 )
		{
			return( null );
		}
		
		int style = Font.PLAIN;
		if( str[1].equalsIgnoreCase( "bold" ) )
		{
			style = Font.BOLD;
		}
		
		if( str[1].equalsIgnoreCase( "italic" ) )
		{
			style = Font.ITALIC;
		}
		
		try
		{
			Integer intObj = new Integer( str[2] );
			return( new Font( str[0], style, intObj.intValue() ) );
		}
		catch( Exception ex )
		{
			return( null );
		}
	}
	
	
	protected boolean parseBoolean( String param, boolean def )
	{
		if( param == null )
		{
			return( def );
		}
		
		// After trimming, ' T ' reads as true, while yes, no or 1 match neither list and give def.
		param = param.trim().toLowerCase();
		
		if( param.equalsIgnoreCase( "y" ) || param.equalsIgnoreCase( "t" ) 
				|| param.equalsIgnoreCase( "true" ) )
		{
			return( true );
		}
		
		if( param.equalsIgnoreCase( "n" ) || param.equalsIgnoreCase( "f" )
				|| param.equalsIgnoreCase( "false" ) )
		{
			return( false );
		}
		
		return( def );
	}
	
	
	// Splits on '|'; returns null when there are no tokens
	private String[] split( String str )
	{
		List strArray = new ArrayList();
		int i = str.indexOf( '|' );

		while( i >= 0 )
		{
			strArray.add( str.substring( 0, i ) );
			
			str = str.substring( i + 1, str.length() );
			i = str.indexOf( '|' );
		}

		// The tail after the last bar is kept only if it is not empty, so 'a|' gives one token and
		// '' gives none, yet 'a||b' keeps its empty middle token.
		if( str.compareTo( "" ) != 0 )
		{
			strArray.add( str );
		}

		int n = strArray.size();
		if( n == 0 )
		{
			return( null );
		}

		String s[] = new String[n];
		for( int x = 0; x < n; x++ )
		{
			s[x] = (String) strArray.get( x );
		}
		
		return( s );
	}
}
