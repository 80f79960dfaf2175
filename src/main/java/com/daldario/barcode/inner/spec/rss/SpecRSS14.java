package com.daldario.barcode.inner.spec.rss;

import com.daldario.barcode.inner.IBarcode;
import com.daldario.barcode.inner.core.AbstractBar;
import com.daldario.barcode.inner.core.PaintableText;
import com.daldario.barcode.inner.message.UserInput;
import com.daldario.barcode.inner.spec.BasicSpec;
import com.daldario.barcode.inner.spec.util.UtilFun;

/**
 * Support GS1 databar basic type
 * 
 */
public class SpecRSS14 extends BasicSpec {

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
     * Checksum is marked unsupported because appendCheckSum returns the codewords unchanged, so no
     * check character is ever added.
     */
    public SpecRSS14() {
        this.type = IBarcode.RSS14;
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
     * Validate the input character is valid according to GS1 databar specification
     * </p>
     * 
     * @param aCharVal
     *            the Ascii Code of character
     * @return true if valid others false
     */
    @Override
    protected boolean validate(int aCharVal) {
        // 0~9
        if (aCharVal >= 48 && aCharVal <= 57
           ) {
            // Only ASCII digits '0' to '9' (48 to 57) pass.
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
        // only 14 digits starting with '0' or '1' are accepted
        int[] desValSeq = null;
        // Anything but exactly 14 characters with a leading '0' or '1' (48 or 49) yields null, so
        // callers must handle a null result.
        if (srcValSeq.length == 14 && (srcValSeq[0]==48 || srcValSeq[0]==49)) {
            // A new array is returned, so later changes to the result do not touch the filtered
            // input.
            desValSeq = new int[14];
            System.arraycopy(srcValSeq, 0, desValSeq, 0, 14);
        }
        return desValSeq;
    }

    /**
     * <p>
     * Convert to the codeword sequence
     * </p>
     * <ol>
     * <li>Gs1 databar has no specific codeword</li>
     * <li>Codeword sequence is equivalent with the input user data</li>
     * </ol>
     * 
     * @param userInput
     *            :user input data definition
     * @return Codeword
     */
    @Override
    public int[] convertCodeword(UserInput userInput) {
        // The validated message values go straight to the encoder as codewords.
        return userInput.getValidMsgValSeq(true);
    }

    /**
     * <p>
     * Add the checksum character to the Codeword sequence
     * </p>
     * <ol>
     * <li>Checksum is already contained in the input data</li>
     * </ol>
     * 
     * @param codewordSeq
     *            codeword sequence
     * @return codeword sequence with checksum
     */
    @Override
    public int[] appendCheckSum(int[] codewordSeq) {
        // Returned unchanged; convertToHRI relies on this, so its text is the validated message as
        // is.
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
        // Fixed size of 46: 2 start bars, 2 stop bars, and 42 element widths; a longer width array
        // from the encoder would overrun it.
        AbstractBar[] result = new AbstractBar[calculateBarNumber()];
        for (int i = 0; i < result.length; i++) {
            result[i] = new AbstractBar();
        }
        int pos = 0;
        // The start pattern fills indices 0 and 1, so the element widths begin at index 2.
        pos = assignBarValue(result, pos, ENCODE_START, false);

        // the encode information
        int[] elementWidths = RSS14Encoder.getSymbolElementWidths(codewordSeq);
        pos = assignBarValue(result, pos, elementWidths, false);

        // the end of the bar sequence
        assignBarValue(result, pos, ENCODE_STOP, true);
        return result;
    }

    /**
     * The bar count does not depend on the input, because the message is always 14 digits.
     */
    private int calculateBarNumber() {
        return 46;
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
        // Type follows the absolute index, not i, so bars and spaces keep alternating across
        // start, data and stop. Index 0 is the leading space of the start pattern, so even indices
        // get type 1 and odd indices get type 0.
        int tmpId = startId;
        for (int i = 0; i < src.length; i++) {
            if (tmpId % 2 == 1) {
                target[tmpId].setType(AbstractBar.TYPE_BAR);
            } else {
                target[tmpId].setType(AbstractBar.TYPE_SPACE);
            }
            // Each entry is a width in modules, taken from src without scaling.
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
        // Since appendCheckSum is a no-op here, the text is the same whether or not the checksum
        // flag is set.
        if (hasChecksum && showCheckSumChar) {
            msgSeqVal = appendCheckSum(msgSeqVal);
        }
        result[0].textStr = UtilFun.convertToString(msgSeqVal);
        result[0].distanceY = textMarginInPixel;
        return result;
    }

    private static final int SYMBOL_LENGTH             = 14;

}
