/*
 * Maps an integer barcode type to a new encoder object for that symbology. The single static
 * factory switches on the type constants declared in IBarcode and returns a new instance of the
 * matching BasicSpec subclass. Every call therefore yields an independent object, and changing its
 * ratios, text flags or type does not affect other callers. A type with no case here produces null
 * rather than an exception, so callers must check the result before calling verify, validate,
 * convertCodeword or translate on it.
 */
package com.daldario.barcode.inner.spec;

import com.daldario.barcode.inner.IBarcode;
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
 * Holds no state and serves only as a home for the lookup method.
 */
public class BarcodeSpec {

    /**
     * Builds the encoder for one type code. For example, IBarcode.CODE128C returns a new
     * SpecCode128C, and a value that matches no case falls to the default branch and returns null.
     * Case labels must be distinct compile-time constants, so adding a symbology needs a distinct
     * constant in IBarcode, a Spec class and a case here; a duplicate value fails to compile.
     */
    public static BasicSpec GetBarcodeEncode(int type) {
        switch (type) {
        // Linear symbologies from the codabar, code11, code2of5 and code39 packages; every case
        // returns directly, so no case can fall through into the next one.
        case IBarcode.CODABAR:
            return new SpecCodabar();
        case IBarcode.CODE11:
            return new SpecCode11();
        case IBarcode.CODE2OF5:
            return new SpecCode2of5();
        case IBarcode.CODE39:
            return new SpecCode39();
        case IBarcode.CODE39EX:
            return new SpecCode39Ex();
        case IBarcode.CODE93:
            return new SpecCode93();
            
        // EAN-8 and EAN-13 each map to three classes from the upcean package: the base class plus
        // its _2 and _5 forms.
        case IBarcode.EAN8:
            return new SpecEAN8();
        case IBarcode.EAN8_2:
            return new SpecEAN8_2();
        case IBarcode.EAN8_5:
            return new SpecEAN8_5();
            
        case IBarcode.EAN13:
            return new SpecEAN13();
        case IBarcode.EAN13_2:
            return new SpecEAN13_2();
        case IBarcode.EAN13_5:
            return new SpecEAN13_5();
            
        // Only ISBN, ISBN_5, ISSN and ISSN_2 are handled in this group, while ISBN_2 and ISSN_5
        // appear further down. A switch matches by value, so where a case sits in the list does
        // not change which class is returned.
        case IBarcode.ISBN:
            return new SpecISBN();
        case IBarcode.ISBN_5:
            return new SpecISBN_5();
            
        case IBarcode.ISSN:
            return new SpecISSN();
        case IBarcode.ISSN_2:
            return new SpecISSN_2();        
        
        // ITF14, Interleaved25, Identcode and Leitcode all come from the code2of5 package, like
        // CODE2OF5 above.
        case IBarcode.ITF14:
            return new SpecITF14();
        case IBarcode.INTERLEAVED25:
            return new SpecInterleaved25();
            
        case IBarcode.IDENTCODE:
            return new SpecIdentcode();
        case IBarcode.LEITCODE:
            return new SpecLeitcode();
            
        // Each Code 128 type, including EAN128, has its own class, so the variant is fixed by the
        // type code rather than by a setting on a shared object.
        case IBarcode.CODE128:
            return new SpecCode128();
        case IBarcode.CODE128A:
            return new SpecCode128A();
        case IBarcode.CODE128B:
            return new SpecCode128B();
        case IBarcode.CODE128C:
            return new SpecCode128C();
        case IBarcode.EAN128:
            return new SpecEAN128();

        // The five MSI type codes map one-to-one to five classes in the plessey package.
        case IBarcode.MSI:
            return new SpecMSI();
        case IBarcode.MSI10:
            return new SpecMSI10();
        case IBarcode.MSI11:
            return new SpecMSI11();
        case IBarcode.MSI1010:
            return new SpecMSI1010();
        case IBarcode.MSI1110:
            return new SpecMSI1110();
            
        // Types from the mutitrack package; BasicSpec's translate2D and its indexed translate
        // return null unless the returned class overrides them.
        case IBarcode.ONECODE:
            return new SpecOneCode();
        case IBarcode.PLANET:
            return new SpecPlanet();
        case IBarcode.POSTNET:
            return new SpecPostNet();            
        case IBarcode.RM4SCC:
            return new SpecRM4SCC();
            
        // UPC-A and UPC-E follow the same base, _2 and _5 pattern as the EAN groups.
        case IBarcode.UPCA:
            return new SpecUPCA();
        case IBarcode.UPCA_2:
            return new SpecUPCA_2();
        case IBarcode.UPCA_5:
            return new SpecUPCA_5();
            
        case IBarcode.UPCE:
            return new SpecUPCE();
        case IBarcode.UPCE_2:
            return new SpecUPCE_2();
        case IBarcode.UPCE_5:
            return new SpecUPCE_5();

        case IBarcode.ISBN_2:
            return new SpecISBN_2();
        case IBarcode.ISSN_5:
            return new SpecISSN_5();
            
        // Six RSS types, each a separate class in the rss package.
        case IBarcode.RSS14:
            return new SpecRSS14();
        case IBarcode.RSS14STACKED:
            return new SpecRSS14Stacked();
        case IBarcode.RSS14STACKEDOMNI:
            return new SpecRSS14StackedOmni();
        case IBarcode.RSSLIMITED:
            return new SpecRSSLimited();
        case IBarcode.RSSEXPANDED:
            return new SpecRSSExpanded();
        case IBarcode.RSSEXPANDEDSTACKED:
            return new SpecRSSExpandedStacked();

        // PDF417, DataMatrix and QR Code each come from their own package.
        case IBarcode.PDF417:
            return new SpecPDF417();
        case IBarcode.DATAMATRIX:
            return new SpecDataMatrix();
        case IBarcode.QRCODE:
            return new SpecQRCode();
        // Any value not matched above yields null; an unknown type never throws here.
        default:
            return null;
        }
    }

}
