package com.daldario.barcode.inner.spec.pdf417;

import com.google.zxing.pdf417.PDF417Common;

/**
 * PDF417 codeword values, error correction and the bar patterns of the three clusters
 * (ISO/IEC 15438)
 * 
 * @project daldario
 */
class PDF417Util {

  public static final int CODEWORD_LATCH_TO_TEXT = 900;
  public static final int CODEWORD_LATCH_TO_BYTE = 901;      // byte count not a multiple of 6
  public static final int CODEWORD_LATCH_TO_NUMERIC = 902;
  public static final int CODEWORD_SHIFT_TO_BYTE = 913;
  public static final int CODEWORD_READER_INIT = 921;
  public static final int CODEWORD_MACRO_TERMINATOR = 922;
  public static final int CODEWORD_LATCH_TO_BYTE_2 = 924;    // byte count a multiple of 6
  public static final int CODEWORD_MACRO_MARKER = 928;

  /**
   * Pad codeword; 900 is also the text latch, which a reader skips at the end of the data.
   */
  public static final int CODEWORD_PAD = 900;

  /**
   * Start and stop patterns as bar/space widths in modules, bar first. The stop pattern of a
   * truncated symbol is a single one-module bar.
   */
  public static final int[] START_PATTERN = {8, 1, 1, 1, 1, 1, 1, 3};
  public static final int[] STOP_PATTERN = {7, 1, 1, 3, 1, 1, 1, 2, 1};
  public static final int[] STOP_PATTERN_TRUNCATED = {1};

  /**
   * CLUSTER_PATTERNS[c][v] is the 17-module pattern of codeword v in cluster 0, 3 or 6 (c = 0, 1,
   * 2), one bit per module, the first module (always a bar) in bit 16. The 2787 patterns are
   * ZXing's table of the standard; each is sorted into its cluster by the bar widths b1..b4:
   * (b1 - b2 + b3 - b4 + 9) mod 9.
   */
  private static int[][] CLUSTER_PATTERNS = new int[3][929];

  static {
    for (int i = 0; i < PDF417Common.SYMBOL_TABLE.length; i++) {
      int symbol = PDF417Common.SYMBOL_TABLE[i];
      int[] widths = getWidths(symbol);
      int cluster = (widths[0] - widths[2] + widths[4] - widths[6] + 9) % 9;
      CLUSTER_PATTERNS[cluster / 3][PDF417Common.getCodeword(symbol)] = symbol;
    }
  }

  /**
   * Bar/space widths of the codeword value in the cluster of the row (row % 3 gives 0, 1, 2 for
   * clusters 0, 3, 6): 8 elements, bar first, 17 modules in all.
   */
  public static int[] getCodewordWidths(int clusterIdx, int codewordVal) {
    return getWidths(CLUSTER_PATTERNS[clusterIdx][codewordVal]);
  }

  private static int[] getWidths(int symbol) {
    int[] widths = new int[8];
    int element = 0;
    int prevBit = 1;
    for (int bit = 16; bit >= 0; bit--) {
      int val = (symbol >> bit) & 0x01;
      if (val != prevBit) {
        element++;
        prevBit = val;
      }
      widths[element]++;
    }
    return widths;
  }

  /*
    Error correction codewords: 2^(ecl+1) of them, over GF(929), in the order they follow the data
   */
  public static int[] getErrorCodewords(int[] dataCodewords, int ecl) {
    int k = 1 << (ecl + 1);
    int[] coef = getGeneratorCoefficients(k);
    int[] e = new int[k];

    // The data polynomial times x^k is divided by the generator; e holds the remainder, highest
    // term in e[k-1].
    for (int i = 0; i < dataCodewords.length; i++) {
      int t1 = (dataCodewords[i] + e[k - 1]) % 929;
      for (int j = k - 1; j >= 1; j--) {
        e[j] = (e[j - 1] + 929 - (t1 * coef[j]) % 929) % 929;
      }
      e[0] = (929 - (t1 * coef[0]) % 929) % 929;
    }

    // The error codewords are the negated remainder, highest term first.
    int[] result = new int[k];
    for (int j = 0; j < k; j++) {
      result[j] = (929 - e[k - 1 - j]) % 929;
    }
    return result;
  }

  /**
   * Coefficients a[0]..a[k-1] of g(x) = (x - 3)(x - 3^2)...(x - 3^k) = x^k + a[k-1]x^(k-1) + ... +
   * a[0], mod 929; e.g. k = 2 gives 27, 917.
   */
  private static int[] getGeneratorCoefficients(int k) {
    int[] g = new int[k + 1];
    g[0] = 1;
    int root = 1;
    for (int i = 1; i <= k; i++) {
      root = (root * 3) % 929;
      // multiply by (x - root): new g[j] = g[j-1] - root * g[j]
      for (int j = i; j >= 1; j--) {
        g[j] = (g[j - 1] + 929 - (root * g[j]) % 929) % 929;
      }
      g[0] = (929 - (root * g[0]) % 929) % 929;
    }
    int[] coef = new int[k];
    System.arraycopy(g, 0, coef, 0, k);
    return coef;
  }

}
