/*
 * Validates ISBN-13 data followed by a five-digit add-on and draws the add-on's bars through the
 * indexed translate overload, inheriting the rest from SpecISBN.
 */
package com.daldario.barcode.inner.spec.upcean;

import com.daldario.barcode.inner.IBarcode;
import com.daldario.barcode.inner.core.AbstractBar;
import com.daldario.barcode.inner.message.UserInput;
import com.daldario.barcode.inner.spec.util.UtilFun;

public class SpecISBN_5 extends SpecISBN {
    private static int SYMBOL_LENGTH = 12;
    private static int SUPPLEMENTARY_LENGTH = 5;

    public SpecISBN_5() {
        this.type = IBarcode.ISBN_5;
        this.typeWithAddOn = true;
    }

    public final int[] validate(int[] srcValSeq) {
        int[] desValSeq;
        // 2752514 separates the main data from the 5-digit add-on
        srcValSeq = UserInput.filterFunctionCharacter(srcValSeq,
            UserInput.ENCODE_SUPPLEMENTARY_MSG_5);

        desValSeq = null;

        // Filtered input must be eighteen values: twelve main digits, the separator at index 12,
        // then five add-on digits, and the same 978 or 979 prefix rule as SpecISBN applies.
        if (srcValSeq.length != SYMBOL_LENGTH + 1 + SUPPLEMENTARY_LENGTH
            || srcValSeq[SYMBOL_LENGTH] != UserInput.ENCODE_SUPPLEMENTARY_MSG_5) {
            return null;
        }

        if (srcValSeq[0] != '9' || srcValSeq[1] != '7'
            || (srcValSeq[2] != '8' && srcValSeq[2] != '9')) {
            return null;
        }

        desValSeq = new int[SYMBOL_LENGTH + 1 + SUPPLEMENTARY_LENGTH];
        System.arraycopy(srcValSeq, 0, desValSeq, 0, desValSeq.length);

        return desValSeq;
    }

    /**
     * The index argument is ignored, and the whole sequence, main data included, is converted to a
     * string for translateSupplementary5.
     */
    public AbstractBar[] translate(int[] finalData, int index) {
        return translateSupplementary5(UtilFun.convertToString(finalData));
    }
}
