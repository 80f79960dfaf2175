package com.daldario.barcode.inner.spec.rss;

import com.daldario.barcode.inner.IBarcode;
import com.daldario.barcode.inner.core.AbstractBar;
import com.daldario.barcode.inner.core.PaintableText;
import com.daldario.barcode.inner.message.UserInput;
import com.daldario.barcode.inner.spec.BasicSpec;
import com.daldario.barcode.inner.spec.util.UtilFun;

/**
 * Support GS1 databar expanded type
 * 
 */
public class SpecRSSExpanded extends BasicSpec {

    /**
     * BAR width
     */
    private static int     N_BAR                = 1;
    /**
     * SPACE width
     */
    private static int     N_SPACE              = 1;
    /**
     * Start identifier of barcode
     */
    private static int[] ENCODE_START           = new int[] { N_SPACE, N_BAR }; // SPACE : BAR
    /**
     * Stop identifier of barcode
     */
    private static int[] ENCODE_STOP            = new int[] { N_SPACE, N_BAR }; // SPACE : BAR

    /**
     * Checksum is marked unsupported because appendCheckSum returns the codewords unchanged.
     */
    public SpecRSSExpanded() {
        this.type = IBarcode.RSSEXPANDED;
        this.typeTwoWidth = false;
        this.featureChecksum = BasicSpec.FEATURE_UNSUPPORTED;
        this.featureQuietZone = BasicSpec.FEATURE_OPTIONAL;
        this.featureBearerBar = BasicSpec.FEATURE_UNSUPPORTED;
        this.featureHRI = BasicSpec.FEATURE_OPTIONAL;
        this.quietZoneType = IBarcode.QUIETZONE_NONE;
        this.bearerBarType = IBarcode.BEARERBAR_NONE;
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
        // Any 7-bit ASCII value, 0 to 127, passes.
        if (aCharVal >= 0 && aCharVal <= 127) {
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
        // Only leading function characters are removed; length is not checked here.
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
        // Unlike SpecRSS14, the codewords are built by RSSExpandedEncoder from the validated
        // message.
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
        // Returned unchanged, so convertToHRI shows the message as validated.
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
    public final AbstractBar[] translate(int[] codewordSeq) {
        // The size must equal 2 start bars, plus the encoder's element widths, plus 2 stop bars,
        // or assignBarValue will overrun or leave default bars.
        AbstractBar[] result = new AbstractBar[calculateBarNumber(codewordSeq)];
        for (int i = 0; i < result.length; i++) {
            result[i] = new AbstractBar();
        }
        int pos = 0;
        pos = assignBarValue(result, pos, ENCODE_START, false);
        // the encode information
        int[] elementWidths = RSSExpandedEncoder.getSymbolElementWidths(codewordSeq);
        pos = assignBarValue(result, pos, elementWidths, false);
        // the end of the bar sequence
        assignBarValue(result, pos, ENCODE_STOP, true);
        return result;
    }

    /**
     * <p>
     * Calculate the bar number
     * </p>
     * 
     * @return the bar number
     */
    private int calculateBarNumber(int[] codewordSeq) {
        // There is one more symbol character than codewords. Each symbol takes 8 elements and each
        // finder pattern 5, with one finder for every two symbols, rounded up. For example, 3
        // codewords give 4 symbols and 2 finders: 32 + 10 + 2 + 2 = 46.
        int symbolNum = (codewordSeq.length + 1);
        int finderPatternNum = (symbolNum + 1) / 2;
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
     * @param lastChar
     *            indicate whether it handles the STOP character
     * @return the next index of AbstractBar to be assigned value
     */
    private int assignBarValue(AbstractBar target[], int startId, int[] src, boolean lastChar) {
        // Type follows the absolute index so colours alternate across start, data and stop. Index
        // 0 is the leading space of the start pattern, so even indices get type 1 and odd indices
        // get type 0.
        int tmpId = startId;
        for (int i = 0; i < src.length; i++) {
            if (tmpId % 2 == 1) {
                target[tmpId].setType(AbstractBar.TYPE_BAR);
            } else {
                target[tmpId].setType(AbstractBar.TYPE_SPACE);
            }
            target[tmpId].setModuleWidth(src[i]);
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

}
