package com.cysanex.barcode.jasper;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import net.sf.jasperreports.engine.JRAbstractSvgRenderer;

public class BarcodeRenderer extends JRAbstractSvgRenderer
{
	private IRenderer renderer = null;
	

	public BarcodeRenderer( IRenderer r )
	{
		renderer = r;
	}
	
	
	public void render( Graphics2D grx, Rectangle2D rectangle )
	{
		try
		{
			renderer.drawOnGraphics( grx, rectangle );
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}
}
