/*
 * Anything that can draw itself into a rectangle on a Graphics2D.
 */
package com.cysanex.barcode.jasper;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public interface IRenderer
{
	void drawOnGraphics( Graphics2D g, Rectangle2D area ) throws Exception;
}
