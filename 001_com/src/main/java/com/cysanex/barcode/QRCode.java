package com.cysanex.barcode;

import com.daldario.barcode.inner.BarcodeSymbologyInner;

/**
 * Collects QR Code settings and passes them to a BarcodeSymbologyInner built with type 103.
 * Margins of -1 ask for an automatic quiet zone.
 */
public class QRCode extends AbstractBarcode {

    public static final int MODE_AUTO = 0;
    public static final int MODE_ALPHANUMERIC = 1;
    public static final int MODE_BYTE = 2;
    public static final int MODE_NUMERIC = 3;
    public static final int MODE_KANJI = 4;
    public static final int MODE_CUSTOMER = 5;

    public static int ECL_L = 0;
    public static int ECL_M = 1;
    public static int ECL_Q = 2;
    public static int ECL_H = 3;
    
    public static final int FNC1_1ST_POS = 1;
    public static final int FNC1_2ND_POS = 2;

    private String code;
    private int dataMode;
    private int ecl;
    private boolean isStructuredAppend;
    private int symbolCount;
    private int symbolIndex;
    private int parity;
    private int version;
    private float moduleSize;

    /**
     * All margins start at 0, which adds no quiet zone. Only -1 triggers the 4-module default.
     */
    public QRCode() {
        code = "";
        dataMode = MODE_AUTO;
        ecl = ECL_L;
        isStructuredAppend = false;
        symbolCount = 0;
        symbolIndex = 0;
        parity = 0;
        version = 1;
        moduleSize = 3;
        leftMargin = 0;
        rightMargin = 0;
        topMargin = 0;
        bottomMargin = 0;
    }

    @Override
    protected BarcodeSymbologyInner constructBarcodeInner() {
        BarcodeSymbologyInner myBarcode = new BarcodeSymbologyInner();
        myBarcode.setType(103);
        myBarcode.setData(code);
        myBarcode.setDataMode(dataMode);
        myBarcode.setEcl(ecl);
        myBarcode.setStructuredAppend(isStructuredAppend);
        myBarcode.setSymbolCount(symbolCount);
        myBarcode.setSymbolIndex(symbolIndex);
        myBarcode.setParity(parity);
        myBarcode.setVersion(version);
        // Width and height both use moduleSize, so modules are square.
        myBarcode.setBarWidth(moduleSize);
        myBarcode.setBarHeight(moduleSize);
        setBarcodeInnerBasicSetting(myBarcode);
        // This runs after the basic settings so that an automatic quiet zone replaces any margin
        // those settings copied.
        setMinQuiteZone(myBarcode);
        return myBarcode;
    }

    /**
     * Replaces each side set to -1 with 4 modules. With the default moduleSize of 3, that is 12.
     */
    private void setMinQuiteZone(final BarcodeSymbologyInner myBarcode) {
        if (leftMargin == -1) {
            myBarcode.setLeftMargin(4.0f * moduleSize);
        }
        if (rightMargin == -1) {
            myBarcode.setRightMargin(4.0f * moduleSize);
        }
        if (topMargin == -1) {
            myBarcode.setTopMargin(4.0f * moduleSize);
        }
        if (bottomMargin == -1) {
            myBarcode.setBottomMargin(4.0f * moduleSize);
        }
    }

    public String getCode() {
        return code;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    /**
     * Replaces code with one "~9" marker followed by the decimal value of each element. For
     * example, {1, 2} becomes "~91~92". A null array leaves code unchanged.
     */
    public void setKanjiData(final int[] binaryData) {
        StringBuffer buf = new StringBuffer();
        if (binaryData == null) {
            return;
        }
        for (int i = 0; i < binaryData.length; i++) {
            buf.append("~9").append(binaryData[i]);
        }
        code = buf.toString();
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

    public boolean isStructuredAppend() {
        return isStructuredAppend;
    }

    public void setStructuredAppend(final boolean structuredAppend) {
        isStructuredAppend = structuredAppend;
    }

    public int getSymbolCount() {
        return symbolCount;
    }

    public void setSymbolCount(final int symbolCount) {
        this.symbolCount = symbolCount;
    }

    public int getSymbolIndex() {
        return symbolIndex;
    }

    public void setSymbolIndex(final int symbolIndex) {
        this.symbolIndex = symbolIndex;
    }

    public int getParity() {
        return parity;
    }

    public void setParity(final int parity) {
        this.parity = parity;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(final int version) {
        this.version = version;
    }

    public float getModuleSize() {
        return moduleSize;
    }

    public void setModuleSize(float moduleSize) {
        this.moduleSize = moduleSize;
    }
}
