/*
 * Validates UPC-A data followed by a two-digit add-on and draws the add-on's bars through the
 * indexed translate overload, inheriting the rest from SpecUPCA.
 */
package com.daldario.barcode.inner.spec.upcean;

import com.daldario.barcode.inner.IBarcode;
import com.daldario.barcode.inner.core.AbstractBar;
import com.daldario.barcode.inner.message.UserInput;
import com.daldario.barcode.inner.spec.util.UtilFun;

public class SpecUPCA_2 extends SpecUPCA {
    private static int SYMBOL_LENGTH = 11;
    private static int SUPPLEMENTARY_LENGTH = 2;

    public SpecUPCA_2() {
        this.type = IBarcode.UPCA_2;
        this.typeWithAddOn = true;
    }

    public final int[] validate(int[] srcValSeq) {
        int[] desValSeq;
        // 2752513 separates the main data from the 2-digit add-on
        srcValSeq = UserInput.filterFunctionCharacter(srcValSeq,
            UserInput.ENCODE_SUPPLEMENTARY_MSG_2);

        desValSeq = null;

        // Filtered input must be fourteen values: eleven main digits, the separator at index 11,
        // then two add-on digits; no prefix rule applies here.
        if (srcValSeq.length != SYMBOL_LENGTH + 1 + SUPPLEMENTARY_LENGTH
            || srcValSeq[SYMBOL_LENGTH] != UserInput.ENCODE_SUPPLEMENTARY_MSG_2) {
            return null;
        }

        desValSeq = new int[SYMBOL_LENGTH + 1 + SUPPLEMENTARY_LENGTH];
        System.arraycopy(srcValSeq, 0, desValSeq, 0, desValSeq.length);
        return desValSeq;
    }

    /**
     * The index argument is ignored, and the whole sequence becomes a string for
     * translateSupplementary2.
     */
    public AbstractBar[] translate(int[] finalData, int index) {
        return translateSupplementary2(UtilFun.convertToString(finalData));
    }

}
