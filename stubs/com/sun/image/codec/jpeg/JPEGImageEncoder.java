/*
 * Stand-in for the JDK's removed com.sun.image.codec.jpeg API: writes the image through the
 * javax.imageio JPEG writer with the quality and JFIF density of the given settings.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageOutputStream;

import org.w3c.dom.Element;

public class JPEGImageEncoder {
    private final OutputStream out;
    private JPEGEncodeParam param = new JPEGEncodeParam();

    JPEGImageEncoder(OutputStream out) {
        this.out = out;
    }

    /**
     * This stub ignores the image and returns fixed defaults, unlike the JDK encoder, which
     * derives its defaults from the image.
     */
    public JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image) {
        return new JPEGEncodeParam();
    }

    public void setJPEGEncodeParam(JPEGEncodeParam param) {
        this.param = param;
    }

    public void encode(BufferedImage image, JPEGEncodeParam param) throws IOException {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        ImageWriteParam writeParam = writer.getDefaultWriteParam();
        writeParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        writeParam.setCompressionQuality(param.quality);
        IIOMetadata metadata = writer.getDefaultImageMetadata(new ImageTypeSpecifier(image), writeParam);
        String format = metadata.getNativeMetadataFormatName();
        Element tree = (Element) metadata.getAsTree(format);
        Element jfif = (Element) tree.getElementsByTagName("app0JFIF").item(0);
        jfif.setAttribute("resUnits", String.valueOf(param.densityUnit));
        jfif.setAttribute("Xdensity", String.valueOf(param.xDensity));
        jfif.setAttribute("Ydensity", String.valueOf(param.yDensity));
        metadata.setFromTree(format, tree);
        ImageOutputStream ios = ImageIO.createImageOutputStream(out);
        writer.setOutput(ios);
        writer.write(null, new IIOImage(image, null, metadata), writeParam);
        ios.flush();
        writer.dispose();
    }
}
