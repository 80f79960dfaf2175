package com.daldario.barcode.inner.spec.rss;

import com.daldario.barcode.inner.IBarcode;
import com.daldario.barcode.inner.core.AbstractBar;
import com.daldario.barcode.inner.core.PaintableText;
import com.daldario.barcode.inner.message.UserInput;
import com.daldario.barcode.inner.spec.BasicSpec;
import com.daldario.barcode.inner.spec.util.UtilFun;

/**
 * Support GS1 databar expanded stacked type
 * 
 * 
 */
public class SpecRSSExpandedStacked extends BasicSpec {

    /**
     * BAR width
     */
    private static int     N_BAR                    = 1;
    /**
     * SPACE width
     */
    private static int     N_SPACE                  = 1;
    /**
     * Start identifier of barcode
     */
    private static int[] ENCODE_START               = new int[] { N_SPACE, N_BAR }; // SPACE : BAR
    /**
     * Stop identifier of barcode
     */
    private static int[] ENCODE_STOP                = new int[] { N_SPACE, N_BAR }; // SPACE : BAR

    /**
     * One character occupies 17 modules
     */
    private static int         MODULE_PER_CHARACTER = 17;

    /**
     * One finder pattern occupies 15 modules
     */
    private static int         MODULE_PER_FINDER_PATTERN = 15;

    /**
     * The SEGMENT is composed of two characters and a finder pattern
     */
    private static int         MODULE_PER_SEGMENT_PAIR   = 2 * MODULE_PER_CHARACTER
                                                                   + MODULE_PER_FINDER_PATTERN;

    /**
     * segmentWidth is the number of symbol characters per row; it defaults to 2.
     */
    public SpecRSSExpandedStacked() {
        this.type = IBarcode.RSSEXPANDEDSTACKED;
        this.typeTwoWidth = false;
        this.featureChecksum = BasicSpec.FEATURE_UNSUPPORTED;
        this.featureQuietZone = BasicSpec.FEATURE_OPTIONAL;
        this.featureBearerBar = BasicSpec.FEATURE_UNSUPPORTED;
        this.featureHRI = BasicSpec.FEATURE_OPTIONAL;
        this.quietZoneType = IBarcode.QUIETZONE_NONE;
        this.bearerBarType = IBarcode.BEARERBAR_NONE;
        this.segmentWidth = 2;//Default value
    }

    /**
     * <p>
     * Validate the input character is valid according to Gs1 expanded specification
     * </p>
     * 
     * @param aCharVal
     *            the Ascii Code of character
     * @return true if valid others false
     */
    @Override
    protected boolean validate(int aCharVal) {
        if (aCharVal >= 0 && aCharVal <= 127
           ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * <p>
     * Validate the input data sequence
     * </p>
     * <ol>
     * <li>Remove the function character from starting position of data if exist</li>
     * <li>Filter invalid characters according to the specific spec</li>
     * <ol>
     * 
     * @param srcValSeq
     *            source data definition
     * @return data after validation and filtering
     */
    @Override
    public final int[] validate(int[] srcValSeq) {
        // Filter the function operator character at head of message,
        srcValSeq = UserInput.filterFunctionCharacter(srcValSeq);
        return srcValSeq;
    }

    /**
     * <p>
     * Convert to the codeword sequence
     * </p>
     * 
     * @param userInput
     *            :user input data definition
     * @return Codeword
     */
    @Override
    public int[] convertCodeword(UserInput userInput) {
        return RSSExpandedEncoder.encodeMessage(userInput.getValidMsgValSeq(true));
    }

    /**
     * <p>
     * Add the checksum character to the Codeword sequence
     * </p>
     * 
     * @param codewordSeq
     *            codeword sequence
     * @return codeword sequence with checksum
     */
    @Override
    public int[] appendCheckSum(int[] codewordSeq) {
        return codewordSeq;
    }

    /**
     * <p>
     * Calculate the original bar sequence
     * </p>
     * 
     * @param codewordSeq
     *            codeword sequence with checksum
     * @return original bar sequence
     */
    @Override
    public AbstractBar[] translate(int[] codewordSeq) {
        return null;
    }

    @Override
    public AbstractBar[][] translate2D(int[] codewordSeq) {
        // A null or empty codeword sequence gives no symbol at all.
        if (codewordSeq == null || codewordSeq.length == 0) {
            return null;
        }

        // the row count
        int rowNum = (codewordSeq.length + 1) / segmentWidth;
        // There are codewords + 1 symbols, split into rows of segmentWidth, rounded up. For
        // example, 5 codewords with segmentWidth 4 give 6 symbols: 1 full row plus a partial row,
        // so 2 rows.
        boolean lastRowIsPartial = (((codewordSeq.length + 1) % segmentWidth) != 0);
        if (lastRowIsPartial) {
            rowNum++;
        }
        
        // total number of rows
        int totalRowNum = 4 * rowNum - 3;
        
        // total number of columnes
        int barNum = (segmentWidth / 2) * MODULE_PER_SEGMENT_PAIR + 4;
        
        // bar number per row
        int elementPerRow = calculateBarNumber(segmentWidth);
        
        // result and temporary bit matrix
        AbstractBar[][] result = new AbstractBar[totalRowNum][barNum];
        // Each symbol row sits at index i*4, with three separator rows between neighbours, hence
        // 4*rowNum-3 rows; for 2 rows that is 5. Width is 49 modules per segment pair plus 4; for
        // segmentWidth 2 that gives 53.
        int[][] bitMatrix = new int[totalRowNum][barNum];
        for (int i = 0; i < result.length; i++) {
            result[i] = new AbstractBar[barNum];
            for (int j = 0; j < result[i].length; j++) {
                result[i][j] = new AbstractBar();
            }
            bitMatrix[i] = new int[barNum];
        }
        
        // calculate the bar sequence from codeword
        int[] elementWidths = RSSExpandedEncoder.getSymbolElementWidths(codewordSeq);
        boolean reverseFlag;
        boolean exceptionFlag;
        int offset;

        for (int i = 0; i < rowNum; i++) {
            reverseFlag = false;
            exceptionFlag = false;
            // special process, if the segment number has 4 multiple
            if ((segmentWidth % 4) == 0) {
                // With a multiple of 4 symbols per row, odd rows are written right to left.
                reverseFlag = ((i % 2) == 1);
            }
            // special process, if it is the last row that has an
            // incomplete segment
            if (i == rowNum - 1 && lastRowIsPartial && (segmentWidth % 4) == 0) {
                // Where rows alternate direction, the partial last row is never reversed, and its
                // start pattern gains one extra leading space.
                reverseFlag = false;
                exceptionFlag = true;
            }
            // The start pattern alternates by row: space then bar on even rows, bar then space on
            // odd rows.
            bitMatrix[i * 4][0] = (i % 2 == 0) ? SPACE_MODULE : BAR_MODULE;
            bitMatrix[i * 4][1] = (i % 2 == 0) ? BAR_MODULE : SPACE_MODULE;
            offset = 2;
            if (exceptionFlag) {
                bitMatrix[i * 4][0] = SPACE_MODULE;
                bitMatrix[i * 4][1] = SPACE_MODULE;
                bitMatrix[i * 4][2] = BAR_MODULE;
                offset++;
            }
            // elementPerRow - 4 is the data elements per row; for segmentWidth 2 that is 25 - 4 =
            // 21.
            for (int j = 0; j < elementPerRow - 4; j++) {
                // Elements past the end of the width array are skipped, so a partial last row
                // stops early.
                if (i * (elementPerRow - 4) + j < elementWidths.length) {
                    // the moduleIdx indicates the index of the
                    // corresponding module of bitMatrix[i][j]
                    int moduleIdx;
                    // the element offset indicates which element
                    // is processed now
                    int elementOffset = i * (elementPerRow - 4) + j;
                    for (int k = 0; k < elementWidths[elementOffset]; k++) {
                        // fullfill the bitmatrix by the module
                        // value
                        if (!reverseFlag) {
                            moduleIdx = offset++;
                        } else {
                            moduleIdx = barNum - 1 - (offset++);
                        }
                        // the module value alternates with the element index in the
                        // whole symbol, as in the one-row symbol
                        bitMatrix[i * 4][moduleIdx] = elementOffset % 2;
                        // the last row is not compused, use the
                        // seperator definition
                        if (i != rowNum - 1) {
                            // The separator row just below takes the inverse of each symbol
                            // module.
                            bitMatrix[i * 4 + 1][moduleIdx] = (bitMatrix[i * 4][moduleIdx] == SPACE_MODULE) ? BAR_MODULE
                                    : SPACE_MODULE;
                        }
                        // the first row is not compused, use the
                        // seperator definition
                        if (i != 0) {
                            // The separator row just above also takes the inverse of the symbol
                            // module.
                            bitMatrix[i * 4 - 1][moduleIdx] = (bitMatrix[i * 4][moduleIdx] == SPACE_MODULE) ? BAR_MODULE
                                    : SPACE_MODULE;
                        }
                        // for these elements the separator module alternates
                        // with the previous separator module
                        if (elementOffset % 42 == 8 || elementOffset % 42 == 10
                                || elementOffset % 42 == 32) {
                            int prevModuleIdx;
                            if (!reverseFlag) {
                                // The previous module lies to the left when writing forward and to
                                // the right when reversed.
                                prevModuleIdx = moduleIdx - 1;
                            } else {
                                prevModuleIdx = moduleIdx + 1;
                            }
                            // the last row is not compused, use
                            // the seperator definition
                            if (i != rowNum - 1) {
                                bitMatrix[i * 4 + 1][moduleIdx] = (bitMatrix[i * 4 + 1][prevModuleIdx] == SPACE_MODULE) ? BAR_MODULE
                                        : SPACE_MODULE;
                            }
                            // the first row is not compused, use
                            // the seperator definition
                            if (i != 0) {
                                bitMatrix[i * 4 - 1][moduleIdx] = (bitMatrix[i * 4 - 1][prevModuleIdx] == SPACE_MODULE) ? BAR_MODULE
                                        : SPACE_MODULE;
                            }
                        }
                    }
                }
            }
            // The stop pattern follows the last written data module and goes on alternating
            // from it.
            bitMatrix[i * 4][offset] = (bitMatrix[i * 4][offset - 1] == BAR_MODULE) ? SPACE_MODULE : BAR_MODULE;
            offset++;
            bitMatrix[i * 4][offset] = (bitMatrix[i * 4][offset - 1] == BAR_MODULE) ? SPACE_MODULE : BAR_MODULE;
            if (i == rowNum - 1) {
                // Columns after the stop on the last row are marked unused; the separator pass
                // below reads this marker.
                for (int j = offset + 1; j < barNum; j++) {
                    bitMatrix[i * 4][j] = UNUSED_MODULE;
                }
            }
            assignBarValue(result[i * 4], 0, bitMatrix[i * 4], false);
        }

        // calculate the three separator rows between symbol rows
        for (int i = 0; i < rowNum - 1; i++) {
            // calculate the first and the last modules per row
            for (int j = 0; j < barNum; j++) {
                // This pass must run after all symbol rows, since it reads row i*4+4 and
                // overwrites parts of rows i*4+1 and i*4+3. The outer 4 columns of every separator
                // row are spaces.
                if (j < 4 || j >= barNum - 4) {
                    bitMatrix[i * 4 + 1][j] = SPACE_MODULE;
                    bitMatrix[i * 4 + 2][j] = SPACE_MODULE;
                    bitMatrix[i * 4 + 3][j] = SPACE_MODULE;
                    continue;
                }
                // The middle separator row alternates by column: even columns are spaces.
                bitMatrix[i * 4 + 2][j] = (j % 2 == 0) ? SPACE_MODULE : BAR_MODULE;
                if (bitMatrix[i * 4 + 4][j] == UNUSED_MODULE) {
                    // Where the next symbol row is unused, this column and the 3 to its left
                    // become spaces in the row just above; j is at least 4, so j-k never goes
                    // below 1.
                    for (int k = 0; k < 4; k++) {
                        bitMatrix[i * 4 + 3][j - k] = SPACE_MODULE;
                    }
                }
            }
            assignBarValue(result[i * 4 + 1], 0, bitMatrix[i * 4 + 1], true);
            assignBarValue(result[i * 4 + 2], 0, bitMatrix[i * 4 + 2], true);
            assignBarValue(result[i * 4 + 3], 0, bitMatrix[i * 4 + 3], true);
        }

        return result;
    }

    /**
     * <p>
     * Calculate the bar number
     * </p>
     * 
     * @return the bar number
     */
    private int calculateBarNumber(int symbolNum) {
        // Unlike SpecRSSExpanded, this count is per row: one finder for every two symbols, rounded
        // down. For example, segmentWidth 4 gives 32 + 10 + 4 = 46.
        int finderPatternNum = (symbolNum / 2);
        return symbolNum * 8 + finderPatternNum * 5 + 2 + 2;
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
        int tmpId = startId;
        for (int i = 0; i < src.length; i++) {
            // Only BAR_MODULE gives type 0; SPACE_MODULE and UNUSED_MODULE both give type 1.
            if (src[i] == BAR_MODULE) {
                target[tmpId].setType(AbstractBar.TYPE_BAR);
            } else {
                target[tmpId].setType(AbstractBar.TYPE_SPACE);
            }
            target[tmpId].setModuleWidth(1.0F);
            // Separator rows get a height of 1.0; symbol rows keep the default height.
            if (isSeperator) {
                target[tmpId].setModuleHeight(1.0F);
            }
            target[tmpId].setInterval(false);
            tmpId++;
        }
        return tmpId;
    }

    /**
     * <p>
     * Calculate the human readable information table
     * </p>
     * 
     * @param msgSeqVal
     *            input message's corresponding hex value
     * @param hasChecksum
     *            indicate whether the message sequence value has checksum value or not
     * @return human readable information array
     */
    @Override
    public PaintableText[] convertToHRI(int[] msgSeqVal, boolean hasChecksum) {
        PaintableText[] result = new PaintableText[1];
        result[0] = new PaintableText();
        if (hasChecksum && showCheckSumChar) {
            msgSeqVal = appendCheckSum(msgSeqVal);
        }
        result[0].textStr = UtilFun.convertToString(msgSeqVal);
        result[0].distanceY = textMarginInPixel;
        return result;
    }

    /**
     * <p>
     * Get the segment width
     * </p>
     * 
     * @return the segmentWidth
     */
    public int getSegmentWidth() {
        return segmentWidth;
    }

    /**
     * <p>
     * Set the segment width
     * </p>
     * 
     * @param segmentWidth
     *            the segmentWidth to set
     */
    public void setSegmentWidth(int segmentWidth) {
        // Only even values from 2 to 20 are accepted; any other value is ignored silently and the
        // previous width is kept.
        if (segmentWidth < 2 || segmentWidth > 20) {
            return;
        }
        if (segmentWidth % 2 != 0) {
            return;
        }
        this.segmentWidth = segmentWidth;
    }

    /**
     * 1 and 0 are bar and space modules; 2 marks columns after the stop pattern on the last row.
     */
    private static int BAR_MODULE      = 1;
    private static int SPACE_MODULE    = 0;
    private static int UNUSED_MODULE   = 2;

    /**
     * The segment number on each row
     */
    private int segmentWidth;
}
