/*
 * Stand-in for the JDK's removed com.sun.image.codec.jpeg API: only the members the engine calls,
 * handing the work on to javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec {
    public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
        return new JPEGImageEncoder(out);
    }
}
