package com.daldario.barcode.inner.spec.rss;

/**
 * Shared RSS (GS1 DataBar) arithmetic: the element widths of a character value.
 */
public class RSSUtil {

    /**
     * Number of ways to pick r of n.
     */
    private static int combins(int n, int r) {
        int minDenom, maxDenom;
        if (n - r > r) {
            minDenom = r;
            maxDenom = n - r;
        } else {
            minDenom = n - r;
            maxDenom = r;
        }
        int val = 1;
        int j = 1;
        for (int i = n; i > maxDenom; i--) {
            val *= i;
            if (j <= minDenom) {
                val /= j;
                j++;
            }
        }
        for (; j <= minDenom; j++) {
            val /= j;
        }
        return val;
    }

    /**
     * Returns the widths of the elements of one subset: val is the subset value, n the number of
     * modules it spans, elements the number of elements, maxWidth the widest an element may be.
     * With noNarrow false, patterns without a one-module element are left out of the count.
     */
    public static int[] getRSSwidths(int val, int n, int elements, int maxWidth, boolean noNarrow) {
        int[] widths = new int[elements];
        int narrowMask = 0;
        int bar;
        for (bar = 0; bar < elements - 1; bar++) {
            int elmWidth = 1;
            int subVal;
            narrowMask |= (1 << bar);
            while (true) {
                subVal = combins(n - elmWidth - 1, elements - bar - 2);
                if (!noNarrow && narrowMask == 0
                        && n - elmWidth - (elements - bar - 1) >= elements - bar - 1) {
                    subVal -= combins(n - elmWidth - (elements - bar), elements - bar - 2);
                }
                if (elements - bar - 1 > 1) {
                    int lessVal = 0;
                    for (int mxwElement = n - elmWidth - (elements - bar - 2); mxwElement > maxWidth; mxwElement--) {
                        lessVal += combins(n - elmWidth - mxwElement - 1, elements - bar - 3);
                    }
                    subVal -= lessVal * (elements - 1 - bar);
                } else if (n - elmWidth > maxWidth) {
                    subVal--;
                }
                val -= subVal;
                if (val < 0) break;
                elmWidth++;
                narrowMask &= ~(1 << bar);
            }
            val += subVal;
            n -= elmWidth;
            widths[bar] = elmWidth;
        }
        widths[bar] = n;
        return widths;
    }
}
