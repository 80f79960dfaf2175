/*
 * Serves PDF417 barcode images over HTTP. Each GET or POST request has its query or form
 * parameters copied onto a fresh PDF417 symbol. The inherited prepareResponse then picks an output
 * format from the request and response, and the inherited writeImage renders the symbol into the
 * response stream. The servlet declares no fields of its own, so nothing built for one request is
 * kept for the next.
 */
package com.cysanex.barcode.servlet;

import com.cysanex.barcode.PDF417;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Relies on AbstractServlet for the shared parseBoolean, prepareResponse and writeImage helpers;
 * this subclass only decides which request parameters reach the symbol and which setter each one
 * feeds.
 */
public class PDF417Servlet extends AbstractServlet {

    /**
     * {@inheritDoc}
     * @see javax.servlet.GenericServlet#init()
     */
    public void init() throws ServletException {}
    
    /**
     * Builds a PDF417 symbol from the request parameters.
     * @param aRequest the request, or null for a default symbol
     * @return the configured symbol
     */
    private PDF417 createPdf417(HttpServletRequest aRequest) {
        // A new symbol per call keeps one request's settings from carrying into the next; any
        // property whose parameter is absent keeps whatever value the PDF417 constructor gives it.
        PDF417 pdf417 = new PDF417();
        if (aRequest != null) {
            // Each parameter is applied only when present, so a request with just data=ABC changes
            // the code and leaves every other property untouched; an empty value such as data= is
            // still non-null and is passed through.
            if (aRequest.getParameter("data") != null) {
                pdf417.setCode(aRequest.getParameter("data"));
            }
            if (aRequest.getParameter("data-mode") != null) {
                // Numeric parameters go through Integer.parseInt or Float.parseFloat, so a value
                // like ecl=high throws NumberFormatException, which doGet turns into a
                // ServletException before any image is written.
                pdf417.setDataMode(Integer.parseInt(aRequest.getParameter("data-mode")));
            }
            if (aRequest.getParameter("ecl") != null) {
                pdf417.setEcl(Integer.parseInt(aRequest.getParameter("ecl")));
            }
            if (aRequest.getParameter("row-count") != null) {
                pdf417.setRowCount(Integer.parseInt(aRequest.getParameter("row-count")));
            }
            if (aRequest.getParameter("column-count") != null) {
                pdf417.setColumnCount(Integer.parseInt(aRequest.getParameter("column-count")));
            }
            if (aRequest.getParameter("truncated") != null) {
                // Boolean flags use the inherited parseBoolean with a fallback argument; truncated
                // and macro pass false, while process-tilde below passes true.
                pdf417.setTruncated(parseBoolean(aRequest.getParameter("truncated"), false));
            }
            if (aRequest.getParameter("function-mode") != null) {
                pdf417.setFunctionMode(Integer.parseInt(aRequest.getParameter("function-mode")));
            }
            if (aRequest.getParameter("macro") != null) {
                pdf417.setMacro(parseBoolean(aRequest.getParameter("macro"), false));
            }
            if (aRequest.getParameter("macro-segment-index") != null) {
                // The three macro numbers are set on their own checks, so they are passed to the
                // symbol whether or not the macro flag is given.
                pdf417.setMacroSegmentIndex(Integer.parseInt(aRequest.getParameter("macro-segment-index")));
            }
            if (aRequest.getParameter("macro-segment-count") != null) {
                pdf417.setMacroSegmentCount(Integer.parseInt(aRequest.getParameter("macro-segment-count")));
            }
            if (aRequest.getParameter("macro-file-index") != null) {
                pdf417.setMacroFileIndex(Integer.parseInt(aRequest.getParameter("macro-file-index")));
            }
            if (aRequest.getParameter("x") != null) {
                // The one-letter parameter x is what sets the bar width, parsed as a float so
                // fractional values such as x=0.5 are kept.
                pdf417.setBarWidth(Float.parseFloat(aRequest.getParameter("x")));
            }
            if (aRequest.getParameter("bar-ratio") != null) {
                pdf417.setBarRatio(Integer.parseInt(aRequest.getParameter("bar-ratio")));
            }
            if (aRequest.getParameter("process-tilde") != null) {
                pdf417.setProcessTilde(parseBoolean(aRequest.getParameter("process-tilde"), true));
            }
            if (aRequest.getParameter("eci") != null) {
                pdf417.setEci(Integer.parseInt(aRequest.getParameter("eci")));
            }
            if (aRequest.getParameter("fnc1-mode") != null) {
                pdf417.setFnc1Mode(Integer.parseInt(aRequest.getParameter("fnc1-mode")));
            }
            if (aRequest.getParameter("ai") != null) {
                pdf417.setAi(Integer.parseInt(aRequest.getParameter("ai")));
            }
            if (aRequest.getParameter("barcode-unit") != null) {
                pdf417.setBarcodeUnit(Integer.parseInt(aRequest.getParameter("barcode-unit")));
            }
            if (aRequest.getParameter("left-margin") != null) {
                pdf417.setLeftMargin(Float.parseFloat(aRequest.getParameter("left-margin")));
            }
            if (aRequest.getParameter("right-margin") != null) {
                pdf417.setRightMargin(Float.parseFloat(aRequest.getParameter("right-margin")));
            }
            if (aRequest.getParameter("top-margin") != null) {
                pdf417.setTopMargin(Float.parseFloat(aRequest.getParameter("top-margin")));
            }
            if (aRequest.getParameter("bottom-margin") != null) {
                pdf417.setBottomMargin(Float.parseFloat(aRequest.getParameter("bottom-margin")));
            }
            if (aRequest.getParameter("dpi") != null) {
                // Resolution and rotation are whole numbers; dpi=300.5 or angle=90.0 fails in
                // Integer.parseInt.
                pdf417.setResolution(Integer.parseInt(aRequest.getParameter("dpi")));
            }
            if (aRequest.getParameter("angle") != null) {
                pdf417.setRotate(Integer.parseInt(aRequest.getParameter("angle")));
            }
            if (aRequest.getParameter("barcode-width") != null) {
                // Width and height are parsed as floats, so values such as 2.5 are accepted.
                pdf417.setBarcodeWidth(Float.parseFloat(aRequest.getParameter("barcode-width")));
            }
            if (aRequest.getParameter("barcode-height") != null) {
                pdf417.setBarcodeHeight(Float.parseFloat(aRequest.getParameter("barcode-height")));
            }
        }
        else {
            // With no request at all, the symbol carries only the fixed text PDF-417 and no other
            // property is touched.
            pdf417.setCode("PDF-417");
        }
        return pdf417;
    }
    
    /**
     * {@inheritDoc}
     * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    public void doGet(HttpServletRequest aRequest, HttpServletResponse aResponse) throws ServletException {
        try {
            // The symbol is built before prepareResponse runs, so a malformed parameter fails
            // before the response is set up or its output stream is opened.
            PDF417 pdf417 = createPdf417(aRequest);
            // prepareResponse returns the format name that writeImage then uses to encode the
            // image.
            String format = prepareResponse(aRequest, aResponse);
            writeImage(pdf417, format, aResponse.getOutputStream());
        }
        catch (Exception e) {
            // Every failure, including parse errors and I/O errors from the output stream, reaches
            // the container as a ServletException wrapping the original cause.
            throw new ServletException(e);
        }
    }

    /**
     * {@inheritDoc}
     * @see javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    public void doPost(HttpServletRequest aRequest, HttpServletResponse aResponse) throws ServletException {
        // POST is handled exactly like GET, so form-encoded body parameters are read through the
        // same getParameter calls.
        doGet(aRequest, aResponse);
    }
}
