package com.daldario.barcode.inner.spec.rss;

import com.daldario.barcode.inner.IBarcode;
import com.daldario.barcode.inner.core.AbstractBar;

/**
 * Support GS1 databar stacked type
 * 
 */
public class SpecRSS14Stacked extends SpecRSS14 {

    /**
     * Stacked row number
     */
    private static int ROW_NUM = 3;

    /**
     * Human-readable text is unsupported for the stacked form, unlike the single-row SpecRSS14.
     */
    public SpecRSS14Stacked() {
        this.type = IBarcode.RSS14STACKED;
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
        // Three rows of 50 modules each: two symbol rows with a separator row between them.
        AbstractBar[][] result = new AbstractBar[ROW_NUM][SYMBOL_ELEMENT_NUM_PER_ROW];
        int[][] bitMatrix = new int[ROW_NUM][SYMBOL_ELEMENT_NUM_PER_ROW];
        for (int i = 0; i < ROW_NUM; i++) {
            result[i] = new AbstractBar[SYMBOL_ELEMENT_NUM_PER_ROW];
            for (int j = 0; j < result[i].length; j++) {
                result[i][j] = new AbstractBar();
            }
            bitMatrix[i] = new int[SYMBOL_ELEMENT_NUM_PER_ROW];
        }

        // calculate the stacked bar sequence from codeword
        int[] elementWidths = RSS14Encoder.getSymbolElementWidths(codewordSeq);
        // The encoder writes one value per module into bitMatrix; only the value 1 is drawn as a
        // bar.
        RSS14StackedEncoder.transformElementToModule(bitMatrix, elementWidths);

        assignBarValue(result[0], 0, bitMatrix[0], false);
        // The middle row is the separator, so it alone gets the fixed module height.
        assignBarValue(result[1], 0, bitMatrix[1], true);
        assignBarValue(result[2], 0, bitMatrix[2], false);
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
                // Only separator rows get a height of 1.0; the other rows keep the AbstractBar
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
