package com.daldario.barcode.inner.spec.rss;

import com.daldario.barcode.inner.IBarcode;
import com.daldario.barcode.inner.core.AbstractBar;

/**
 * Support GS1 databar stacked omni directional type
 * 
 */
public class SpecRSS14StackedOmni extends SpecRSS14 {

    /**
     * Stacked omni directional row number
     */
    private static int ROW_NUM = 5;

    /**
     * Human-readable text is unsupported for this stacked form, unlike the single-row SpecRSS14.
     */
    public SpecRSS14StackedOmni() {
        this.type = IBarcode.RSS14STACKEDOMNI;
        this.typeTwoWidth = false;
        this.featureChecksum = FEATURE_UNSUPPORTED;
        this.featureQuietZone = FEATURE_OPTIONAL;
        this.featureBearerBar = FEATURE_UNSUPPORTED;
        this.featureHRI = FEATURE_UNSUPPORTED;
        this.quietZoneType = IBarcode.QUIETZONE_NONE;
        this.bearerBarType = IBarcode.BEARERBAR_NONE;
    }

    @Override
    public AbstractBar[] translate(int[] codewordSeq) {
        // No single-row output is produced; this type renders only through translate2D.
        return null;

    }

    @Override
    public AbstractBar[][] translate2D(int[] codewordSeq) {
        // Five rows of 50 modules each: symbol rows at 0 and 4, with three separator rows between
        // them.
        AbstractBar[][] result = new AbstractBar[ROW_NUM][SYMBOL_ELEMENT_NUM_PER_ROW];
        int[][] bitMatrix = new int[ROW_NUM][SYMBOL_ELEMENT_NUM_PER_ROW];
        for (int i = 0; i < ROW_NUM; i++) {
            result[i] = new AbstractBar[SYMBOL_ELEMENT_NUM_PER_ROW];
            for (int j = 0; j < result[i].length; j++) {
                result[i][j] = new AbstractBar();
            }
            bitMatrix[i] = new int[SYMBOL_ELEMENT_NUM_PER_ROW];
        }

        // calculate the stacked barcode sequence from codeword
        int[] elementWidths = RSS14Encoder.getSymbolElementWidths(codewordSeq);
        // The omni layout is filled by its own encoder method; only the value 1 in bitMatrix is
        // drawn as a bar.
        RSS14StackedEncoder.transformElementToModuleOmni(bitMatrix, elementWidths);

        assignBarValue(result[0], 0, bitMatrix[0], false);
        // Rows 1 to 3 are separators, so they take the fixed module height.
        assignBarValue(result[1], 0, bitMatrix[1], true);
        assignBarValue(result[2], 0, bitMatrix[2], true);
        assignBarValue(result[3], 0, bitMatrix[3], true);
        assignBarValue(result[4], 0, bitMatrix[4], false);
        return result;
    }

    /**
     * <p>
     * Assign the AbstractBar's type and moduleWidth properties
     * </p>
     * 
     * @param target
     *            the AbstractBar sequence array to be assigned value
     * @param startId
     *            the start index of AbstractBar array from which begins to assign
     * @param src
     *            the bar's module width value
     * @param isSeperator
     *            indicate whether it is the RSS14 stack barcode seperator
     * @return the next index of AbstractBar to be assigned value
     */
    private int assignBarValue(AbstractBar target[], int startId, int[] src, boolean isSeperator) {
        // Every entry is one module wide. A value of 1 gives type 0 and any other value gives type
        // 1. src must not be longer than target, since writing starts at startId.
        int tmpId = startId;
        for (int i = 0; i < src.length; i++) {
            if (src[i] == 1) {
                target[tmpId].setType(AbstractBar.TYPE_BAR);
            } else {
                target[tmpId].setType(AbstractBar.TYPE_SPACE);
            }
            target[tmpId].setModuleWidth(1.0F);
            if (isSeperator) {
                // Only separator rows get a height of 1.0; symbol rows keep the AbstractBar
                // default height.
                target[tmpId].setModuleHeight(1.0F);
            }
            target[tmpId].setInterval(false);
            tmpId++;
        }
        return tmpId;
    }


    private static final int SYMBOL_ELEMENT_NUM_PER_ROW = 50;

}
