package com.cysanex.barcode.jasper;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public interface IRenderer
{
	void drawOnGraphics( Graphics2D arg1, Rectangle2D arg2 ) throws Exception;
}
