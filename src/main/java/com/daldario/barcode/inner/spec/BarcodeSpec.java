package com.daldario.barcode.inner.spec;

import com.daldario.barcode.inner.spec.codabar.SpecCodabar;
import com.daldario.barcode.inner.spec.code11.SpecCode11;
import com.daldario.barcode.inner.spec.code128.SpecCode128;
import com.daldario.barcode.inner.spec.code128.SpecCode128A;
import com.daldario.barcode.inner.spec.code128.SpecCode128B;
import com.daldario.barcode.inner.spec.code128.SpecCode128C;
import com.daldario.barcode.inner.spec.code128.SpecEAN128;
import com.daldario.barcode.inner.spec.code2of5.SpecCode2of5;
import com.daldario.barcode.inner.spec.code2of5.SpecITF14;
import com.daldario.barcode.inner.spec.code2of5.SpecIdentcode;
import com.daldario.barcode.inner.spec.code2of5.SpecInterleaved25;
import com.daldario.barcode.inner.spec.code2of5.SpecLeitcode;
import com.daldario.barcode.inner.spec.code39.SpecCode39;
import com.daldario.barcode.inner.spec.code39.SpecCode39Ex;
import com.daldario.barcode.inner.spec.code39.SpecCode93;
import com.daldario.barcode.inner.spec.datamatrix.SpecDataMatrix;
import com.daldario.barcode.inner.spec.mutitrack.SpecOneCode;
import com.daldario.barcode.inner.spec.mutitrack.SpecPlanet;
import com.daldario.barcode.inner.spec.mutitrack.SpecPostNet;
import com.daldario.barcode.inner.spec.mutitrack.SpecRM4SCC;
import com.daldario.barcode.inner.spec.pdf417.SpecPDF417;
import com.daldario.barcode.inner.spec.plessey.SpecMSI;
import com.daldario.barcode.inner.spec.plessey.SpecMSI10;
import com.daldario.barcode.inner.spec.plessey.SpecMSI1010;
import com.daldario.barcode.inner.spec.plessey.SpecMSI11;
import com.daldario.barcode.inner.spec.plessey.SpecMSI1110;
import com.daldario.barcode.inner.spec.qrcode.SpecQRCode;
import com.daldario.barcode.inner.spec.rss.SpecRSS14;
import com.daldario.barcode.inner.spec.rss.SpecRSS14Stacked;
import com.daldario.barcode.inner.spec.rss.SpecRSS14StackedOmni;
import com.daldario.barcode.inner.spec.rss.SpecRSSExpanded;
import com.daldario.barcode.inner.spec.rss.SpecRSSExpandedStacked;
import com.daldario.barcode.inner.spec.rss.SpecRSSLimited;
import com.daldario.barcode.inner.spec.upcean.SpecEAN13;
import com.daldario.barcode.inner.spec.upcean.SpecEAN13_2;
import com.daldario.barcode.inner.spec.upcean.SpecEAN13_5;
import com.daldario.barcode.inner.spec.upcean.SpecEAN8;
import com.daldario.barcode.inner.spec.upcean.SpecEAN8_2;
import com.daldario.barcode.inner.spec.upcean.SpecEAN8_5;
import com.daldario.barcode.inner.spec.upcean.SpecISBN;
import com.daldario.barcode.inner.spec.upcean.SpecISBN_2;
import com.daldario.barcode.inner.spec.upcean.SpecISBN_5;
import com.daldario.barcode.inner.spec.upcean.SpecISSN;
import com.daldario.barcode.inner.spec.upcean.SpecISSN_2;
import com.daldario.barcode.inner.spec.upcean.SpecISSN_5;
import com.daldario.barcode.inner.spec.upcean.SpecUPCA;
import com.daldario.barcode.inner.spec.upcean.SpecUPCA_2;
import com.daldario.barcode.inner.spec.upcean.SpecUPCA_5;
import com.daldario.barcode.inner.spec.upcean.SpecUPCE;
import com.daldario.barcode.inner.spec.upcean.SpecUPCE_2;
import com.daldario.barcode.inner.spec.upcean.SpecUPCE_5;

/**
 * Maps numeric barcode type codes to spec classes. The codes are not contiguous, and related
 * symbologies do not always sit next to each other, so look codes up here rather than infer them.
 */
public class BarcodeSpec {

    /**
     * Builds a new spec on every call, so setter changes on one instance never affect another.
     * Codes with no case return null, for example 6, 17, 27 to 30, 54 to 100 and anything above
     * 103, so callers must check the result before using it.
     */
    public static BasicSpec GetBarcodeEncode(int type) {
        switch (type) {
        case 0:
            return new SpecCodabar();
        case 1:
            return new SpecCode11();
        case 2:
            return new SpecCode2of5();
        case 3:
            return new SpecCode39();
        case 4:
            return new SpecCode39Ex();
        case 5:
            return new SpecCode93();
            
        case 7:
            return new SpecEAN8();
        case 8:
            return new SpecEAN8_2();
        case 9:
            return new SpecEAN8_5();
            
        case 10:
            return new SpecEAN13();
        case 11:
            return new SpecEAN13_2();
        case 12:
            return new SpecEAN13_5();
            
        // ISBN and ISSN are spread over two ranges. The plain ISBN is 13 and its 5-digit add-on is
        // 14, the plain ISSN is 15 and its 2-digit add-on is 16. The other two add-on variants are
        // 46 and 47.
        case 13:
            return new SpecISBN();
        case 14:
            return new SpecISBN_5();
            
        case 15:
            return new SpecISSN();
        case 16:
            return new SpecISSN_2();        
        
        case 18:
            return new SpecITF14();
        case 19:
            return new SpecInterleaved25();
            
        case 20:
            return new SpecIdentcode();
        case 21:
            return new SpecLeitcode();
            
        case 22:
            return new SpecCode128();
        case 23:
            return new SpecCode128A();
        case 24:
            return new SpecCode128B();
        case 25:
            return new SpecCode128C();
        case 26:
            return new SpecEAN128();

        case 31:
            return new SpecMSI();
        case 32:
            return new SpecMSI10();
        case 33:
            return new SpecMSI11();
        case 34:
            return new SpecMSI1010();
        case 35:
            return new SpecMSI1110();
            
        case 36:
            return new SpecOneCode();
        case 37:
            return new SpecPlanet();
        case 38:
            return new SpecPostNet();            
        case 39:
            return new SpecRM4SCC();
            
        case 40:
            return new SpecUPCA();
        case 41:
            return new SpecUPCA_2();
        case 42:
            return new SpecUPCA_5();
            
        case 43:
            return new SpecUPCE();
        case 44:
            return new SpecUPCE_2();
        case 45:
            return new SpecUPCE_5();

        // These two are numbered after the UPC codes rather than beside 13 to 16. Existing callers
        // depend on these exact values, so keep them when reordering cases.
        case 46:
            return new SpecISBN_2();
        case 47:
            return new SpecISSN_5();
            
        case 48:
            return new SpecRSS14();
        case 49:
            return new SpecRSS14Stacked();
        case 50:
            return new SpecRSS14StackedOmni();
        case 51:
            return new SpecRSSLimited();
        case 52:
            return new SpecRSSExpanded();
        case 53:
            return new SpecRSSExpandedStacked();

        // The two-dimensional symbologies start at 101. This leaves a gap after the linear and
        // postal codes, which end at 53.
        case 101:
            return new SpecPDF417();
        case 102:
            return new SpecDataMatrix();
        case 103:
            return new SpecQRCode();
        // An unknown code gives null rather than an exception.
        default:
            return null;
        }
    }

}
