package com.daldario.barcode.inner.spec.upcean;

import com.daldario.barcode.inner.IBarcode;
import com.daldario.barcode.inner.core.AbstractBar;
import com.daldario.barcode.inner.message.UserInput;
import com.daldario.barcode.inner.spec.util.UtilFun;

/**
 * UPC-E with 5-digit supplementary data.
 */

public class SpecUPCE_5 extends SpecUPCE {

    /** length of a UPC-E symbol */
    private static int SYMBOL_LENGTH = 6;

    /** length of the supplementary data */
    private static int SUPPLEMENTARY_LENGTH = 5;

    public SpecUPCE_5() {
        type = IBarcode.UPCE_5;
        typeWithAddOn = true;
    }

    /**
     * validates the input value sequence: checks the length and the 5-digit
     * add-on functional character that follows the symbol
     */
    public final int[] validate(int srcValSeq[]) {
        // Filtering runs before the length check, so the count applies to the filtered sequence.
        srcValSeq = UserInput.filterFunctionCharacter(srcValSeq, UserInput.ENCODE_SUPPLEMENTARY_MSG_5);
        int desValSeq[] = null;
        // The expected layout is 6 symbol values, the add-on marker at index 6, then 5 add-on
        // digits, 12 in all. Any other length or marker returns null.
        if (srcValSeq.length == SYMBOL_LENGTH + 1 + SUPPLEMENTARY_LENGTH) {
            // the character after the symbol must be the add-on functional character
            if (srcValSeq[SYMBOL_LENGTH] == UserInput.ENCODE_SUPPLEMENTARY_MSG_5) {
                desValSeq = new int[SYMBOL_LENGTH + 1 + SUPPLEMENTARY_LENGTH];
                System.arraycopy(srcValSeq, 0, desValSeq, 0, desValSeq.length);
            }
        }

        return desValSeq;
    }

    public AbstractBar[] translate(int codewordSeq[], int index) {
        return translateSupplementary5(UtilFun.convertToString(codewordSeq));
    }
}
