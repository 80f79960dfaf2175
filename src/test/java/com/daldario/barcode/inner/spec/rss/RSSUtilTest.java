package com.daldario.barcode.inner.spec.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class RSSUtilTest {

  private static Set<String> patterns(int values, int modules, int widest, boolean noNarrow) {
    Set<String> patterns = new HashSet<>();
    for (int value = 0; value < values; value++) {
      int[] widths = RSSUtil.getRSSwidths(value, modules, 4, widest, noNarrow);
      assertEquals(modules, Arrays.stream(widths).sum());
      assertTrue(Arrays.stream(widths).allMatch(w -> w >= 1 && w <= widest));
      patterns.add(Arrays.toString(widths));
    }
    return patterns;
  }

  /** Every value of a subset gets its own pattern of the given width, within the widest element. */
  @Test
  public void widthsEnumerateTheSubset() {
    // RSS-14 outside character group 0: odd subset of 12 modules, widest element 8, 161 values
    assertEquals(161, patterns(161, 12, 8, true).size());
  }

  /** Without noNarrow, patterns lacking a one-module element are left out of the count. */
  @Test
  public void narrowRuleLeavesOutPatternsWithoutANarrowElement() {
    // 8 modules in 4 elements: 35 patterns, of which only 2-2-2-2 has no one-module element
    assertTrue(patterns(35, 8, 7, true).contains("[2, 2, 2, 2]"));
    Set<String> withNarrow = patterns(34, 8, 7, false);
    assertEquals(34, withNarrow.size());
    assertFalse(withNarrow.contains("[2, 2, 2, 2]"));
  }
}
