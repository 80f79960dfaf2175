/*
 * Checks this package's Reed-Solomon code end to end: encoded lets ReedSolomon.process append 14
 * check words to 16 data words, and the decoder class Test must report how many words it corrected
 * and restore the array in place. A second test captures what Test.main prints and checks it.
 */
package com.daldario.barcode.inner.math;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;



public class ReedSolomonTest {

  /**
   * The last line that Test.main prints must hold the last word of this sample's encoding.
   */
  private static final int[] SAMPLE = {16, 32, 12, 86, 97, 128, 236, 17, 236, 17, 236, 17, 236, 17, 236, 17};

  private static int[] encoded(int[] data) {
    // Slots 16 to 29 start at zero, and process fills them in place.
    int[] codewords = new int[30];
    System.arraycopy(data, 0, codewords, 0, 16);
    new ReedSolomon().process(codewords, 16, 14, 256, 301);
    return codewords;
  }

  /** The decoder in Test finds the check words consistent and repairs damaged symbols. */
  @org.junit.Test
  public void decoderRepairsWhatTheEncoderProtects() {
    int[] original = encoded(new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16});
    int[] clean = original.clone();
    assertEquals(0, new Test().getErrorBitNum(clean, 26));
    assertArrayEquals(original, clean);

    int[] damaged = original.clone();
    // One data word and two check words, including the last one, are damaged.
    damaged[3] ^= 0x55;
    damaged[20] ^= 0x0F;
    damaged[29] ^= 1;
    assertEquals(3, new Test().getErrorBitNum(damaged, 26));
    assertArrayEquals(original, damaged);

    // errors at 0, 1 and 16 give the error locator a zero coefficient
    damaged = original.clone();
    damaged[0] ^= 1;
    damaged[1] ^= 2;
    damaged[16] ^= 3;
    assertEquals(3, new Test().getErrorBitNum(damaged, 26));
    assertArrayEquals(original, damaged);
  }

  /**
   * The annotation is written in full because Test names this package's decoder class.
   */
  @org.junit.Test
  public void mainPrintsTheCheckedSample() throws Exception {
    // The console is restored in finally so that a failing main leaves later tests printing to it.
    PrintStream console = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out, true));
    try {
      Test.main(new String[0]);
    } finally {
      System.setOut(console);
    }
    String printed = out.toString();
    // the repaired sample is printed last: 16 data words and 14 check words
    assertTrue(printed.contains("RS Code Num: 1"));
    assertTrue(printed.endsWith("30: " + encoded(SAMPLE)[29] + System.lineSeparator()));
  }
}
