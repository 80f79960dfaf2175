/*
 * Validates ISSN data followed by a five-digit add-on, prefixes it with 977 as SpecISSN does, and
 * draws only the add-on bars through the indexed translate overload.
 */
package com.daldario.barcode.inner.spec.upcean;

import com.daldario.barcode.inner.IBarcode;
import com.daldario.barcode.inner.core.AbstractBar;
import com.daldario.barcode.inner.message.UserInput;
import com.daldario.barcode.inner.spec.util.UtilFun;

public class SpecISSN_5 extends SpecISSN {
    private static int SYMBOL_LENGTH = 9;
    private static int SUPPLEMENTARY_LENGTH = 5;

    public SpecISSN_5() {
        this.type = IBarcode.ISSN_5;
        this.typeWithAddOn = true;
    }

    public final int[] validate(int[] srcValSeq) {
        int[] desValSeq;
        int[] buf;
        // 2752514 separates the main data from the 5-digit add-on
        srcValSeq = UserInput.filterFunctionCharacter(srcValSeq,
            UserInput.ENCODE_SUPPLEMENTARY_MSG_5);

        buf = null;

        // Filtered input must be fifteen values: nine main values, the separator at index 9, then
        // five add-on digits; the main values are not checked to be digits.
        if (srcValSeq.length != SYMBOL_LENGTH + 1 + SUPPLEMENTARY_LENGTH
            || srcValSeq[SYMBOL_LENGTH] != UserInput.ENCODE_SUPPLEMENTARY_MSG_5) {
            return null;
        }

        buf = new int[SYMBOL_LENGTH + 1 + SUPPLEMENTARY_LENGTH];
        System.arraycopy(srcValSeq, 0, buf, 0, buf.length);

        desValSeq = null;
        if (buf != null) {
            // After the three-value prefix, the separator moves to index 12 and the result has
            // eighteen entries, the same layout SpecISBN_5 returns.
            desValSeq = new int[buf.length + 3];

            desValSeq[0] = '9';
            desValSeq[1] = '7';
            desValSeq[2] = '7';

            System.arraycopy(buf, 0, desValSeq, 3, buf.length);
        }
        return desValSeq;
    }

    /**
     * The index argument is ignored, and the full sequence, prefix and main data included, is
     * converted to a string for translateSupplementary5.
     */
    public AbstractBar[] translate(int[] finalData, int index) {
        return translateSupplementary5(UtilFun.convertToString(finalData));
    }

}
