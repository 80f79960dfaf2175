package com.cysanex.barcode;

import com.daldario.barcode.inner.BarcodeSymbologyInner;

/**
 * Collects PDF417 settings and passes them to a BarcodeSymbologyInner built with type 101. Margins
 * of -1 ask for an automatic quiet zone.
 */
public class PDF417 extends AbstractBarcode {

    public static final int MODE_AUTO = 0;
    public static final int MODE_TEXT = 1;
    public static final int MODE_BYTE = 2;
    public static final int MODE_NUMERIC = 3;
    public static final int MODE_CUSTOMER = 4;

    public static final int ECL_0 = 0;
    public static final int ECL_1 = 1;
    public static final int ECL_2 = 2;
    public static final int ECL_3 = 3;
    public static final int ECL_4 = 4;
    public static final int ECL_5 = 5;
    public static final int ECL_6 = 6;
    public static final int ECL_7 = 7;
    public static final int ECL_8 = 8;

    public static final int FM_NONE = 0;
    public static final int FM_READER_INITIALISATION = 1;

    private String code;
    private int dataMode;
    private int ecl;
    private int rowCount;
    private int columnCount;
    private boolean truncated;
    private int functionMode;
    private boolean isMacro;
    private int macroSegmentIndex;
    private int macroSegmentCount;
    private int macroFileIndex;
    private float barWidth;
    private float barRatio;

    /**
     * A margin of 0 adds no quiet zone. Only -1 triggers the 5 × barWidth default in
     * setMinQuiteZone.
     */
    public PDF417() {
        code = "";
        dataMode = MODE_TEXT;
        ecl = ECL_2;
        rowCount = 3;
        columnCount = 5;
        truncated = false;
        functionMode = FM_NONE;
        isMacro = false;
        macroSegmentIndex = 0;
        macroSegmentCount = 0;
        macroFileIndex = 0;
        barWidth = 1.0f;
        barRatio = 3.0f;
        leftMargin = 0;
        rightMargin = 0;
        topMargin = 0;
        bottomMargin = 0;
    }

    @Override
    protected BarcodeSymbologyInner constructBarcodeInner() {
        BarcodeSymbologyInner myBarcode = new BarcodeSymbologyInner();
        myBarcode.setType(101);
        myBarcode.setData(code);
        myBarcode.setDataMode(dataMode);
        myBarcode.setEcl(ecl);
        myBarcode.setRowCount(rowCount);
        myBarcode.setColumnCount(columnCount);
        myBarcode.setTruncated(truncated);
        myBarcode.setMacro(isMacro);
        myBarcode.setMacroSegmentIndex(macroSegmentIndex);
        myBarcode.setMacroSegmentCount(macroSegmentCount);
        myBarcode.setMacroFileIndex(macroFileIndex);
        myBarcode.setBarWidth(barWidth);
        // Height is derived from the ratio rather than stored. With the defaults, 3.0 × 1.0 gives
        // 3.0. A barWidth of 2 gives 6.0.
        myBarcode.setBarHeight(barRatio * barWidth);
        // Basic settings are applied before the reader-initialisation prefix, so the data override
        // below is the value left on the inner object.
        setBarcodeInnerBasicSetting(myBarcode);
        // Reader initialisation prepends "~rp" to the data and turns tilde processing on for this
        // object. Nothing here turns it back off.
        if (functionMode == FM_READER_INITIALISATION) {
            super.setProcessTilde(true);
            myBarcode.setData("~rp" + code);
        }
        // This runs after the basic settings so that an automatic quiet zone replaces any margin
        // those settings copied.
        setMinQuiteZone(myBarcode);
        return myBarcode;
    }

    /**
     * Replaces each side set to -1 with a quiet zone of 5 bar widths, for example 5.0 when
     * barWidth is 1.0. Other values are left as already set.
     */
    private void setMinQuiteZone(final BarcodeSymbologyInner myBarcode) {
        if (leftMargin == -1) {
            myBarcode.setLeftMargin(5.0f * barWidth);
        }
        if (rightMargin == -1) {
            myBarcode.setRightMargin(5.0f * barWidth);
        }
        if (topMargin == -1) {
            myBarcode.setTopMargin(5.0f * barWidth);
        }
        if (bottomMargin == -1) {
            myBarcode.setBottomMargin(5.0f * barWidth);
        }
    }

    public String getCode() {
        return code;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public int getDataMode() {
        return dataMode;
    }

    public void setDataMode(final int dataMode) {
        this.dataMode = dataMode;
    }

    public int getEcl() {
        return ecl;
    }

    public void setEcl(final int ecl) {
        this.ecl = ecl;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(final int rowCount) {
        this.rowCount = rowCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(final int columnCount) {
        this.columnCount = columnCount;
    }

    public boolean isTruncated() {
        return truncated;
    }

    public void setTruncated(final boolean truncated) {
        this.truncated = truncated;
    }

    public int getFunctionMode() {
        return functionMode;
    }

    /**
     * Anything other than FM_READER_INITIALISATION, including unknown values, is stored as
     * FM_NONE.
     */
    public void setFunctionMode(final int functionMode) {
        if (functionMode == PDF417.FM_READER_INITIALISATION) {
            this.functionMode = functionMode;
        }
        else {
            this.functionMode = PDF417.FM_NONE;
        }
    }

    public boolean isMacro() {
        return isMacro;
    }

    public void setMacro(boolean macro) {
        isMacro = macro;
    }

    public int getMacroSegmentIndex() {
        return macroSegmentIndex;
    }

    public void setMacroSegmentIndex(int macroSegmentIndex) {
        this.macroSegmentIndex = macroSegmentIndex;
    }

    public int getMacroSegmentCount() {
        return macroSegmentCount;
    }

    public void setMacroSegmentCount(int macroSegmentCount) {
        this.macroSegmentCount = macroSegmentCount;
    }

    public int getMacroFileIndex() {
        return macroFileIndex;
    }

    public void setMacroFileIndex(int macroFileIndex) {
        this.macroFileIndex = macroFileIndex;
    }

    public float getBarRatio() {
        return barRatio;
    }

    public void setBarRatio(float barRatio) {
        this.barRatio = barRatio;
    }

    public float getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

}
