/*
 * Serves QR Code images over HTTP. Every GET or POST copies the request parameters that are
 * present onto a new QRCode symbol. The inherited prepareResponse chooses the output format, and
 * the inherited writeImage encodes the symbol into the response body. Parameter parsing happens
 * first, so bad input stops the request before any output.
 */
package com.cysanex.barcode.servlet;

import com.cysanex.barcode.QRCode;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class QRCodeServlet extends AbstractServlet {

    /**
     * {@inheritDoc}
     * @see javax.servlet.GenericServlet#init()
     */
    public void init() throws ServletException {}
    
    /**
     * Builds a QR Code symbol from the request parameters.
     * @param aRequest the request, or null for a default symbol
     * @return the configured symbol
     */
    private QRCode createQrCode(HttpServletRequest aRequest) {
        // Built fresh on every call, so no request sees another's settings; unset properties keep
        // the QRCode constructor's values.
        QRCode qrCode = new QRCode();
        if (aRequest != null) {
            // Only parameters that appear in the request are applied; a present but empty data
            // value still replaces the code.
            if (aRequest.getParameter("data") != null) {
                qrCode.setCode(aRequest.getParameter("data"));
            }
            if (aRequest.getParameter("data-mode") != null) {
                // Integer parameters such as data-mode or ecl throw NumberFormatException on
                // non-numeric text like ecl=M; doGet wraps it in a ServletException.
                qrCode.setDataMode(Integer.parseInt(aRequest.getParameter("data-mode")));
            }
            if (aRequest.getParameter("ecl") != null) {
                qrCode.setEcl(Integer.parseInt(aRequest.getParameter("ecl")));
            }
            if (aRequest.getParameter("structured-append") != null) {
                // structured-append goes through parseBoolean with false as the fallback argument,
                // whereas process-tilde below passes true.
                qrCode.setStructuredAppend(parseBoolean(aRequest.getParameter("structured-append"), false));
            }
            if (aRequest.getParameter("symbol-count") != null) {
                // Symbol count and index are applied on their own checks, so they reach the symbol
                // even when structured-append is absent.
                qrCode.setSymbolCount(Integer.parseInt(aRequest.getParameter("symbol-count")));
            }
            if (aRequest.getParameter("symbol-index") != null) {
                qrCode.setSymbolIndex(Integer.parseInt(aRequest.getParameter("symbol-index")));
            }
            if (aRequest.getParameter("module-size") != null) {
                // Module size, parity and version must be whole numbers, for example
                // module-size=4; a value like 4.5 fails to parse.
                qrCode.setModuleSize(Integer.parseInt(aRequest.getParameter("module-size")));
            }
            if (aRequest.getParameter("parity") != null) {
                qrCode.setParity(Integer.parseInt(aRequest.getParameter("parity")));
            }
            if (aRequest.getParameter("version") != null) {
                qrCode.setVersion(Integer.parseInt(aRequest.getParameter("version")));
            }
            if (aRequest.getParameter("process-tilde") != null) {
                // The fallback passed for process-tilde is true, unlike the other boolean flags in
                // this method.
                qrCode.setProcessTilde(parseBoolean(aRequest.getParameter("process-tilde"), true));
            }
            if (aRequest.getParameter("eci") != null) {
                qrCode.setEci(Integer.parseInt(aRequest.getParameter("eci")));
            }
            if (aRequest.getParameter("fnc1-mode") != null) {
                qrCode.setFnc1Mode(Integer.parseInt(aRequest.getParameter("fnc1-mode")));
            }
            if (aRequest.getParameter("ai") != null) {
                qrCode.setAi(Integer.parseInt(aRequest.getParameter("ai")));
            }
            if (aRequest.getParameter("barcode-unit") != null) {
                qrCode.setBarcodeUnit(Integer.parseInt(aRequest.getParameter("barcode-unit")));
            }
            if (aRequest.getParameter("left-margin") != null) {
                qrCode.setLeftMargin(Float.parseFloat(aRequest.getParameter("left-margin")));
            }
            if (aRequest.getParameter("right-margin") != null) {
                qrCode.setRightMargin(Float.parseFloat(aRequest.getParameter("right-margin")));
            }
            if (aRequest.getParameter("top-margin") != null) {
                qrCode.setTopMargin(Float.parseFloat(aRequest.getParameter("top-margin")));
            }
            if (aRequest.getParameter("bottom-margin") != null) {
                qrCode.setBottomMargin(Float.parseFloat(aRequest.getParameter("bottom-margin")));
            }
            if (aRequest.getParameter("dpi") != null) {
                qrCode.setResolution(Integer.parseInt(aRequest.getParameter("dpi")));
            }
            if (aRequest.getParameter("angle") != null) {
                qrCode.setRotate(Integer.parseInt(aRequest.getParameter("angle")));
            }
            if (aRequest.getParameter("barcode-width") != null) {
                qrCode.setBarcodeWidth(Float.parseFloat(aRequest.getParameter("barcode-width")));
            }
            if (aRequest.getParameter("barcode-height") != null) {
                qrCode.setBarcodeHeight(Float.parseFloat(aRequest.getParameter("barcode-height")));
            }
        }
        else {
            // A null request yields a symbol whose only change from the constructor is the fixed
            // text QR-Code.
            qrCode.setCode("QR-Code");
        }
        return qrCode;
    }
    
    /**
     * {@inheritDoc}
     * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    public void doGet(HttpServletRequest aRequest, HttpServletResponse aResponse) throws ServletException {
        try {
            // Creating the symbol first means a parse failure is raised before prepareResponse
            // touches the response.
            QRCode qrCode = createQrCode(aRequest);
            String format = prepareResponse(aRequest, aResponse);
            // The format string returned by prepareResponse decides how writeImage encodes the
            // symbol into the response output stream.
            writeImage(qrCode, format, aResponse.getOutputStream());
        }
        catch (Exception e) {
            // Any exception, whether from parsing, response setup or writing, is rethrown as a
            // ServletException carrying the cause.
            throw new ServletException(e);
        }
    }

    /**
     * {@inheritDoc}
     * @see javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    public void doPost(HttpServletRequest aRequest, HttpServletResponse aResponse) throws ServletException {
        // POST shares the GET path, so parameters sent in a form body are read the same way as
        // query parameters.
        doGet(aRequest, aResponse);
    }
}
