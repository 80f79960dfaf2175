/*
 * Lets JasperReports draw a barcode: render forwards the Graphics2D and the target rectangle to
 * the wrapped IRenderer.
 */
package com.cysanex.barcode.jasper;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import net.sf.jasperreports.engine.JRAbstractSvgRenderer;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.renderers.Graphics2DRenderable;

public class BarcodeRenderer extends JRAbstractSvgRenderer
	implements Graphics2DRenderable
{
	private IRenderer renderer = null;
	

	public BarcodeRenderer( IRenderer r )
	{
		renderer = r;
	}
	
	
	public void render( Graphics2D grx, Rectangle2D rectangle ) throws JRException
	{
		try
		{
			renderer.drawOnGraphics( grx, rectangle );
		}
		catch( Exception ex )
		{
			// Any drawing failure surfaces as a JRException that carries the underlying cause.
			throw new JRException( ex );
		}
	}
}
