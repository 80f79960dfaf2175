package com.cysanex.barcode;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.Callable;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Reader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/** Test helper: reads a drawn symbol back with ZXing. */
public final class Decoding {

  private Decoding() {
  }

  /**
   * Copies the image onto a white canvas with a border, turning the trial label's pure-red pixels
   * into background (the product's image is not touched).
   */
  public static BufferedImage cleanCopy(BufferedImage image) {
    BufferedImage copy = new BufferedImage(image.getWidth() + 40, image.getHeight() + 40, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = copy.createGraphics();
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, copy.getWidth(), copy.getHeight());
    g.drawImage(image, 20, 20, null);
    g.dispose();
    for (int y = 0; y < copy.getHeight(); y++) {
      for (int x = 0; x < copy.getWidth(); x++) {
        if ((copy.getRGB(x, y) & 0xFFFFFF) == 0xFF0000) {
          copy.setRGB(x, y, 0xFFFFFF);
        }
      }
    }
    return copy;
  }

  public static Result decode(BufferedImage image, Reader reader, Map<DecodeHintType, Object> extraHints)
      throws Exception {
    Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    if (extraHints != null) {
      hints.putAll(extraHints);
    }
    BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(cleanCopy(image))));
    return reader.decode(bitmap, hints);
  }

  /**
   * Draws and reads until a render reads back: the trial label, drawn on a random third of the
   * renders, may cover modules of a symbol. Gives up after 20 renders.
   */
  public static Result decodeDrawn(Callable<BufferedImage> draw, Reader reader, Map<DecodeHintType, Object> hints)
      throws Exception {
    ReaderException failure = null;
    for (int i = 0; i < 20; i++) {
      try {
        return decode(draw.call(), reader, hints);
      } catch (ReaderException e) {
        failure = e;
      }
    }
    throw failure;
  }

  public static Result decode(BufferedImage image) throws Exception {
    return decode(image, new MultiFormatReader(), null);
  }
}
