/*
 * Writes the image given at construction to the given stream as GIF through ImageIO; encode
 * flushes the stream but leaves it open for the caller.
 */
package com.daldario.barcode.inner.images;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Writes an image to a stream in GIF format.
 */
public class GIFEncoder {
    private BufferedImage image;
    private OutputStream out;

    public GIFEncoder(BufferedImage image, OutputStream out) {
        this.image = image;
        this.out = out;
    }

    public void encode() throws IOException {
        // ImageIO.write returns false when no writer takes the image, which is raised here as an
        // IOException.
        if (!ImageIO.write(image, "gif", out)) {
            throw new IOException("no GIF writer");
        }
        out.flush();
    }
}
