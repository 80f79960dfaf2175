/*
 * Builds a report designer property page as a two-column SWT form of labels, combos and text
 * fields, and keeps those widgets in step with the barcode report item behind the current
 * selection. buildUI must run first: it lays the form into the last child composite of the parent
 * and tags each widget with a string property ID. setInput only stores the selection, and refresh
 * or postElementEvent then copy the item's values into the widgets through updateUI. Edits go back
 * one field at a time: losing focus hands that field's ID to updateModel, which parses the text or
 * takes the combo index and calls the matching setter. Combo settings are stored as plain
 * selection indexes, so each one means a position in the BarcodeItem option array that fills that
 * combo.
 */
package com.cysanex.barcode.birtreport;

import java.util.List;

import org.eclipse.birt.report.designer.ui.views.attributes.AttributesUtil;
import org.eclipse.birt.report.model.api.ExtendedItemHandle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class BarcodeGeneralPage extends AttributesUtil.PageWrapper {

	/**
	 * Created lazily by buildUI or refresh and disposed in dispose; it makes the labels and gives
	 * the form look in adaptFormStyle.
	 */
	protected FormToolkit toolkit;

	/**
	 * Either an element handle or a List whose first entry is used; getItem resolves it to the
	 * BarcodeItem on every read and write.
	 */
	protected Object input;

	/**
	 * Stays null until buildUI finds a child in the parent; refresh and postElementEvent do
	 * nothing while it is null or disposed.
	 */
	protected Composite contentpane;

	private Combo cmbBarcodeType;
	private Text txtData;

	private Combo cmbAddCheckSum;

	private Combo cmbCodabarStart;
	private Combo cmbCodabarStop;

	private Text txtI;
	/**
	 * Bound to the "barRatio" property, not to a property with its own name.
	 */
	private Text txtN;

	private Combo cmbCode39ShowStartStop;

	private Combo cmbProcessTilde;

	private Combo cmbITF14BearerBarStyle;
	private Text txtITF14BearerBarWidth;

	private Text txtSuppData;

	private Combo cmbFNC1;

	private Combo cmbDMDataMode;
	private Combo cmbDMFormatMode;

	private Combo cmbPDFDataMode;
	private Combo cmbPDFECL;
	private Combo cmbPDFRowCount;
	private Combo cmbPDFColumnCount;
	private Combo cmbPDFTruncated;

	private Combo cmbQRDataMode;
	private Combo cmbQRECL;
	private Combo cmbQRVersion;

	private Combo cmbStructureAppend;
	private Text txtSymbolCount;
	private Text txtSymbolIndex;
	private Text txtFileId;

	/**
	 * Size widgets; all the texts here are parsed as float except txtResolution, which must hold a
	 * whole number.
	 */
	private Combo cmbUOM;
	private Text txtXModule;
	private Text txtYModule;
	private Text txtLeftMargin;
	private Text txtRightMargin;
	private Text txtTopMargin;
	private Text txtBottomMargin;
	private Text txtResolution;
	private Combo cmbRotate;
	private Combo cmbShowText;

	public BarcodeGeneralPage() {
		super();
	}

	public void buildUI(Composite parent) {

		// Both buildUI and refresh create the toolkit only when it is null, so the first caller
		// creates it and the other reuses it.
		if (toolkit == null) {
			toolkit = new FormToolkit(Display.getCurrent());
			toolkit.setBorderStyle(SWT.NULL);
		}

		Control[] children = parent.getChildren();

		// With no children nothing is built, every widget field stays null, and contentpane stays
		// null so later refreshes return at once.
		if (children != null && children.length > 0) {

			// The last child is cast to Composite; a different control type there would throw
			// ClassCastException.
			contentpane = (Composite) children[children.length - 1];

			// Each row is a label then its widget; section titles and empty rows span both
			// columns, so the next label always starts a new row.
			GridLayout layout = new GridLayout(2, false);
			layout.marginLeft = 8;
			layout.verticalSpacing = 12;

			contentpane.setLayout(layout);

			// Barcode
			addSection(contentpane, "Barcode Settings: ");

			toolkit.createLabel(contentpane, "Barcode Symbology: ");
			cmbBarcodeType = new Combo(contentpane, SWT.READ_ONLY);
			// Index 10 is only shown until updateUI selects the item's stored symbology.
			addPropertyOptions(cmbBarcodeType, BarcodeItem.BARCODE_ITEM_OPTIONS, 10, "symbology");

			toolkit.createLabel(contentpane, "Code: ");
			// The code field alone is multi-line with scroll bars, which is why it gets height
			// hint 80 where the other texts get 12.
			txtData = new Text(contentpane, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
			addPropertyText(txtData, 200, 80, "1234", "code");

			toolkit.createLabel(contentpane, "Process Tilde: ");
			cmbProcessTilde = new Combo(contentpane, SWT.READ_ONLY);
			addPropertyOptions(cmbProcessTilde, BarcodeItem.BARCODE_BOOLEAN_OPTIONS, 0, "processTilde");

			toolkit.createLabel(contentpane, "Function Mode: ");
			cmbFNC1 = new Combo(contentpane, SWT.READ_ONLY);
			addPropertyOptions(cmbFNC1, BarcodeItem.BARCODE_FNC1_MODE, 0, "functionMode");

			addEmptyRow(contentpane);

			// Barcode Size
			addSection(contentpane, "Barcode Size Settings: ");

			toolkit.createLabel(contentpane, "Barcode Unit: ");
			cmbUOM = new Combo(contentpane, SWT.READ_ONLY);
			addPropertyOptions(cmbUOM, BarcodeItem.BARCODE_UOM, 0, "barcodeUnit");

			toolkit.createLabel(contentpane, "Bar Width: ");
			txtXModule = new Text(contentpane, SWT.SINGLE);
			addPropertyText(txtXModule, 200, 12, "3.0", "barWidth");

			toolkit.createLabel(contentpane, "Bar Height: ");
			txtYModule = new Text(contentpane, SWT.SINGLE);
			addPropertyText(txtYModule, 200, 12, "60.0", "barHeight");

			toolkit.createLabel(contentpane, "Left Margin: ");
			txtLeftMargin = new Text(contentpane, SWT.SINGLE);
			addPropertyText(txtLeftMargin, 200, 12, "0.0", "leftMargin");

			toolkit.createLabel(contentpane, "Right Margin: ");
			txtRightMargin = new Text(contentpane, SWT.SINGLE);
			addPropertyText(txtRightMargin, 200, 12, "0.0", "rightMargin");

			toolkit.createLabel(contentpane, "Top Margin: ");
			txtTopMargin = new Text(contentpane, SWT.SINGLE);
			addPropertyText(txtTopMargin, 200, 12, "0.0", "topMargin");

			toolkit.createLabel(contentpane, "Bottom Margin: ");
			txtBottomMargin = new Text(contentpane, SWT.SINGLE);
			addPropertyText(txtBottomMargin, 200, 12, "0.0", "bottomMargin");

			toolkit.createLabel(contentpane, "Resolution (in dpi): ");
			txtResolution = new Text(contentpane, SWT.SINGLE);
			// The default "72" is an integer string because updateModel parses this field with
			// Integer.parseInt; a value such as "72.5" would be rejected.
			addPropertyText(txtResolution, 200, 12, "72", "resolution");

			toolkit.createLabel(contentpane, "Rotate: ");
			cmbRotate = new Combo(contentpane, SWT.READ_ONLY);
			addPropertyOptions(cmbRotate, BarcodeItem.BARCODE_ROTATE, 0, "rotate");

			addEmptyRow(contentpane);

			// Linear Barcode
			addSection(contentpane, "Linear Barcode Settings: ");

			toolkit.createLabel(contentpane, "Add Check Sum: ");
			cmbAddCheckSum = new Combo(contentpane, SWT.READ_ONLY);
			addPropertyOptions(cmbAddCheckSum, BarcodeItem.BARCODE_BOOLEAN_OPTIONS, 0, "addChecksum");

			toolkit.createLabel(contentpane, "Codabar Start Char: ");
			cmbCodabarStart = new Combo(contentpane, SWT.READ_ONLY);
			addPropertyOptions(cmbCodabarStart, BarcodeItem.BARCODE_CODABAR_CHAR_OPTIONS, 0, "codabarStartChar");

			toolkit.createLabel(contentpane, "Codabar Stop Char: ");
			cmbCodabarStop = new Combo(contentpane, SWT.READ_ONLY);
			addPropertyOptions(cmbCodabarStop, BarcodeItem.BARCODE_CODABAR_CHAR_OPTIONS, 0, "codabarStopChar");

			toolkit.createLabel(contentpane, "I: ");
			txtI = new Text(contentpane, SWT.SINGLE);
			addPropertyText(txtI, 200, 12, "1.0", "i");

			toolkit.createLabel(contentpane, "BarRatio: ");
			txtN = new Text(contentpane, SWT.SINGLE);
			addPropertyText(txtN, 200, 12, "2.0", "barRatio");

			toolkit.createLabel(contentpane, "Show Code39 Start Stop Chars: ");
			cmbCode39ShowStartStop = new Combo(contentpane, SWT.READ_ONLY);
			// Defaults to index 1 of the boolean options, unlike most boolean combos here, which
			// start at 0.
			addPropertyOptions(cmbCode39ShowStartStop, BarcodeItem.BARCODE_BOOLEAN_OPTIONS, 1,
					"displayStartStopChar");

			toolkit.createLabel(contentpane, "ITF14 Bearer Bar Style: ");
			cmbITF14BearerBarStyle = new Combo(contentpane, SWT.READ_ONLY);
			addPropertyOptions(cmbITF14BearerBarStyle, BarcodeItem.BARCODE_ITF14_BEARERBAR, 1, "bearerBarStyle");

			toolkit.createLabel(contentpane, "ITF14 Bearer Bar Width: ");
			txtITF14BearerBarWidth = new Text(contentpane, SWT.SINGLE);
			addPropertyText(txtITF14BearerBarWidth, 200, 12, "2.0", "bearerBarWidth");

			toolkit.createLabel(contentpane, "UPC/EAN/ISSN/ISBN Supplement Data: ");
			txtSuppData = new Text(contentpane, SWT.SINGLE);
			addPropertyText(txtSuppData, 200, 12, "12", "supplementCode");

			toolkit.createLabel(contentpane, "Display Text: ");
			cmbShowText = new Combo(contentpane, SWT.READ_ONLY);
			addPropertyOptions(cmbShowText, BarcodeItem.BARCODE_BOOLEAN_OPTIONS, 1, "displayText");

			addEmptyRow(contentpane);

			// Matrix Barcode
			addSection(contentpane, "2D Barcode Settings: ");

			toolkit.createLabel(contentpane, "Data Matrix Data Mode: ");
			cmbDMDataMode = new Combo(contentpane, SWT.READ_ONLY);
			addPropertyOptions(cmbDMDataMode, BarcodeItem.BARCODE_DM_DATA_MODE, 0, "dataMatrixDataMode");

			toolkit.createLabel(contentpane, "Data Matrix Format Mode: ");
			cmbDMFormatMode = new Combo(contentpane, SWT.READ_ONLY);
			addPropertyOptions(cmbDMFormatMode, BarcodeItem.BARCODE_DM_FORMAT_MODE, 0, "dataMatrixFormatMode");

			toolkit.createLabel(contentpane, "PDF-417 Data Mode: ");
			cmbPDFDataMode = new Combo(contentpane, SWT.READ_ONLY);
			addPropertyOptions(cmbPDFDataMode, BarcodeItem.BARCODE_PDF_DATA_MODE, 0, "pdf417DataMode");

			toolkit.createLabel(contentpane, "PDF-417 ECL: ");
			cmbPDFECL = new Combo(contentpane, SWT.READ_ONLY);
			addPropertyOptions(cmbPDFECL, BarcodeItem.BARCODE_PDF_ECL, 2, "pdf417Ecl");

			toolkit.createLabel(contentpane, "PDF-417 Row Count: ");
			cmbPDFRowCount = new Combo(contentpane, SWT.READ_ONLY);
			addPropertyOptions(cmbPDFRowCount, BarcodeItem.BARCODE_PDF_ROW_COUNT, 0, "rowCount");

			toolkit.createLabel(contentpane, "PDF-417 Column Count: ");
			cmbPDFColumnCount = new Combo(contentpane, SWT.READ_ONLY);
			// Defaults to index 4 of the column count options until updateUI replaces it.
			addPropertyOptions(cmbPDFColumnCount, BarcodeItem.BARCODE_PDF_COLUMN_COUNT, 4, "columnCount");

			toolkit.createLabel(contentpane, "PDF-417 Truncated: ");
			cmbPDFTruncated = new Combo(contentpane, SWT.READ_ONLY);
			addPropertyOptions(cmbPDFTruncated, BarcodeItem.BARCODE_BOOLEAN_OPTIONS, 0, "truncated");

			toolkit.createLabel(contentpane, "QRCode Data Mode: ");
			cmbQRDataMode = new Combo(contentpane, SWT.READ_ONLY);
			addPropertyOptions(cmbQRDataMode, BarcodeItem.BARCODE_QR_DATA_MODE, 0, "qrCodeDataMode");

			toolkit.createLabel(contentpane, "QRCode ECL: ");
			cmbQRECL = new Combo(contentpane, SWT.READ_ONLY);
			addPropertyOptions(cmbQRECL, BarcodeItem.BARCODE_QR_ECL, 0, "qrCodeEcl");

			toolkit.createLabel(contentpane, "QRCode Version: ");
			cmbQRVersion = new Combo(contentpane, SWT.READ_ONLY);
			addPropertyOptions(cmbQRVersion, BarcodeItem.BARCODE_QR_VERSION, 1, "version");

			toolkit.createLabel(contentpane, "Matrix Barcode Structure Append: ");
			cmbStructureAppend = new Combo(contentpane, SWT.READ_ONLY);
			// The ID "StructuredAppend" starts with a capital letter and must be matched exactly
			// in updateModel or nothing is written.
			addPropertyOptions(cmbStructureAppend, BarcodeItem.BARCODE_BOOLEAN_OPTIONS, 0,
					"StructuredAppend");

			toolkit.createLabel(contentpane, "Matrix Barcode Symbol Count: ");
			txtSymbolCount = new Text(contentpane, SWT.SINGLE);
			addPropertyText(txtSymbolCount, 200, 12, "0", "symbolCount");

			toolkit.createLabel(contentpane, "Matrix Barcode Symbol Index: ");
			txtSymbolIndex = new Text(contentpane, SWT.SINGLE);
			addPropertyText(txtSymbolIndex, 200, 12, "0", "symbolIndex");

			toolkit.createLabel(contentpane, "Matrix Barcode File ID: ");
			txtFileId = new Text(contentpane, SWT.SINGLE);
			addPropertyText(txtFileId, 200, 12, "0", "fileID");

			// Three spanning blank rows leave room below the last field.
			addEmptyRow(contentpane);
			addEmptyRow(contentpane);
			addEmptyRow(contentpane);
		}
	}

	/**
	 * Nothing is read here; the widgets show the new element only after refresh or
	 * postElementEvent.
	 */
	public void setInput(Object input) {
		this.input = input;
	}

	/**
	 * Only the toolkit is disposed here; the widgets are children of contentpane and go when that
	 * composite is disposed.
	 */
	public void dispose() {
		if (toolkit != null)
			toolkit.dispose();
	}

	/**
	 * Recurses depth-first, so nested composites get the form look before their parent does.
	 */
	private void adaptFormStyle(Composite comp) {
		Control[] children = comp.getChildren();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof Composite)
				adaptFormStyle((Composite) children[i]);
		}

		toolkit.paintBordersFor(comp);
		toolkit.adapt(comp);
	}

	/**
	 * For an empty List the element stays the List itself, fails the handle check, and null is
	 * returned; in a non-empty List only the first entry counts.
	 */
	protected BarcodeItem getItem() {
		Object element = input;
		if (input instanceof List && ((List) input).size() > 0) {
			element = ((List) input).get(0);
		}
		if (element instanceof ExtendedItemHandle) {
			try {
				// An item that is not a BarcodeItem throws ClassCastException here, which the
				// catch prints before null is returned.
				return (BarcodeItem) ((ExtendedItemHandle) element).getReportItem();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Restyles the form and then reloads every widget from the item; the early return covers calls
	 * before buildUI or after disposal.
	 */
	public void refresh() {
		if (contentpane == null || contentpane.isDisposed())
			return;

		if (toolkit == null) {
			toolkit = new FormToolkit(Display.getCurrent());
			toolkit.setBorderStyle(SWT.NULL);
		}

		// Styling runs before the values are loaded, so the toolkit must exist by this point,
		// which the null check above ensures.
		adaptFormStyle(contentpane);
		updateUI();
	}

	/**
	 * Reloads the widgets like refresh, but without restyling.
	 */
	public void postElementEvent() {
		if (contentpane == null || contentpane.isDisposed())
			return;

		updateUI();
	}

	/**
	 * The prop string must exactly match the propID passed to addPropertyOptions or
	 * addPropertyText. An unmatched ID writes nothing. A failed parse, such as "abc" or "" in a
	 * numeric field, is caught and printed. The item keeps its old value, and the field shows it
	 * again.
	 */
	private void updateModel(String prop) {
		// The item is looked up fresh on each call, so a write goes to whatever input is current;
		// with no item nothing is written.
		BarcodeItem item = getItem();
		if (item != null) {
			try {
				if ("symbology".equals(prop)) {
					// The raw index is stored; getSelectionIndex gives -1 when no entry is
					// selected.
					item.setSymbology(cmbBarcodeType.getSelectionIndex());
				} else if ("code".equals(prop)) {
					item.setCode(txtData.getText());
				} else if ("addChecksum".equals(prop)) {
					item.setAddChecksum(cmbAddCheckSum.getSelectionIndex());
				} else if ("codabarStartChar".equals(prop)) {
					item.setCodabarStartChar(cmbCodabarStart.getSelectionIndex());
				} else if ("codabarStopChar".equals(prop)) {
					item.setCodabarStopChar(cmbCodabarStop.getSelectionIndex());
				} else if ("i".equals(prop)) {
					// For example "2.5" becomes 2.5f, and "1" becomes 1.0f.
					item.setI(Float.parseFloat(txtI.getText()));
				} else if ("barRatio".equals(prop)) {
					item.setBarRatio(Float.parseFloat(txtN.getText()));
				} else if ("displayStartStopChar".equals(prop)) {
					item.setDisplayStartStopChar(cmbCode39ShowStartStop.getSelectionIndex());
				} else if ("processTilde".equals(prop)) {
					item.setProcessTilde(cmbProcessTilde.getSelectionIndex());
				} else if ("bearerBarStyle".equals(prop)) {
					item.setBearerBarStyle(cmbITF14BearerBarStyle.getSelectionIndex());
				} else if ("bearerBarWidth".equals(prop)) {
					item.setBearerBarWidth(Float.parseFloat(txtITF14BearerBarWidth.getText()));
				} else if ("supplementCode".equals(prop)) {
					item.setSupplementCode(txtSuppData.getText());
				} else if ("dataMatrixDataMode".equals(prop)) {
					item.setDataMatrixDataMode(cmbDMDataMode.getSelectionIndex());
				} else if ("dataMatrixFormatMode".equals(prop)) {
					item.setDataMatrixFormatMode(cmbDMFormatMode.getSelectionIndex());
				} else if ("functionMode".equals(prop)) {
					item.setFunctionMode(cmbFNC1.getSelectionIndex());
				} else if ("pdf417DataMode".equals(prop)) {
					item.setPDF417DataMode(cmbPDFDataMode.getSelectionIndex());
				} else if ("pdf417Ecl".equals(prop)) {
					item.setPDF417ECL(cmbPDFECL.getSelectionIndex());
				} else if ("rowCount".equals(prop)) {
					item.setRowCount(cmbPDFRowCount.getSelectionIndex());
				} else if ("columnCount".equals(prop)) {
					item.setColumnCount(cmbPDFColumnCount.getSelectionIndex());
				} else if ("truncated".equals(prop)) {
					item.setTruncated(cmbPDFTruncated.getSelectionIndex());
				} else if ("qrCodeDataMode".equals(prop)) {
					item.setQRCodeDataMode(cmbQRDataMode.getSelectionIndex());
				} else if ("qrCodeEcl".equals(prop)) {
					item.setQRCodeECL(cmbQRECL.getSelectionIndex());
				} else if ("version".equals(prop)) {
					item.setVersion(cmbQRVersion.getSelectionIndex());
				} else if ("StructuredAppend".equals(prop)) {
					item.setStructuredAppend(cmbStructureAppend.getSelectionIndex());
				} else if ("symbolCount".equals(prop)) {
					// Integer.parseInt accepts "3" but rejects "3.0", so this field must hold a
					// whole number.
					item.setSymbolCount(Integer.parseInt(txtSymbolCount.getText()));
				} else if ("symbolIndex".equals(prop)) {
					item.setSymbolIndex(Integer.parseInt(txtSymbolIndex.getText()));
				} else if ("fileID".equals(prop)) {
					item.setFileID(Integer.parseInt(txtFileId.getText()));
				} else if ("barcodeUnit".equals(prop)) {
					item.setBarcodeUnit(cmbUOM.getSelectionIndex());
				} else if ("barWidth".equals(prop)) {
					item.setBarWidth(Float.parseFloat(txtXModule.getText()));
				} else if ("barHeight".equals(prop)) {
					item.setBarHeight(Float.parseFloat(txtYModule.getText()));
				} else if ("leftMargin".equals(prop)) {
					item.setLeftMargin(Float.parseFloat(txtLeftMargin.getText()));
				} else if ("rightMargin".equals(prop)) {
					item.setRightMargin(Float.parseFloat(txtRightMargin.getText()));
				} else if ("topMargin".equals(prop)) {
					item.setTopMargin(Float.parseFloat(txtTopMargin.getText()));
				} else if ("bottomMargin".equals(prop)) {
					item.setBottomMargin(Float.parseFloat(txtBottomMargin.getText()));
				} else if ("resolution".equals(prop)) {
					item.setResolution(Integer.parseInt(txtResolution.getText()));
				} else if ("rotate".equals(prop)) {
					item.setRotate(cmbRotate.getSelectionIndex());
				} else if ("displayText".equals(prop)) {
					item.setDisplayText(cmbShowText.getSelectionIndex());
				}
			} catch (Exception e) {
				e.printStackTrace();
				// The fields show the stored values again, so a rejected text does not stay.
				updateUI();
			}
		}
	}

	/**
	 * Writes every widget from the item; setText and select raise no focus events, so loading
	 * values does not trigger updateModel again.
	 */
	protected void updateUI() {
		BarcodeItem item = getItem();
		if (item != null) {

			// Combo.select ignores an index out of range, so a stored value beyond the option list
			// leaves the previous selection in view.
			cmbBarcodeType.select(item.getSymbology());

			// A null code shows as an empty field rather than the text "null".
			if (item.getCode() != null)
				txtData.setText(item.getCode());
			else
				txtData.setText("");

			cmbAddCheckSum.select(item.getAddChecksum());

			cmbCodabarStart.select(item.getCodabarStartChar());
			cmbCodabarStop.select(item.getCodabarStopChar());

			// Float concatenation gives Java's float form, for example 1.0f becomes "1.0", which
			// Float.parseFloat reads back unchanged.
			txtI.setText(item.getI() + "");
			txtN.setText(item.getBarRatio() + "");

			cmbCode39ShowStartStop.select(item.getDisplayStartStopChar());
			cmbProcessTilde.select(item.getProcessTilde());
			cmbITF14BearerBarStyle.select(item.getBearerBarStyle());
			txtITF14BearerBarWidth.setText(item.getBearerBarWidth() + "");

			if (item.getSupplementCode() != null)
				txtSuppData.setText(item.getSupplementCode());
			else
				txtSuppData.setText("");

			cmbFNC1.select(item.getFunctionMode());

			cmbDMDataMode.select(item.getDataMatrixDataMode());
			cmbDMFormatMode.select(item.getDataMatrixFormatMode());

			cmbPDFDataMode.select(item.getPDF417DataMode());
			cmbPDFECL.select(item.getPDF417ECL());
			cmbPDFRowCount.select(item.getRowCount());
			cmbPDFColumnCount.select(item.getColumnCount());
			cmbPDFTruncated.select(item.getTruncated());

			cmbQRDataMode.select(item.getQRCodeDataMode());
			cmbQRECL.select(item.getQRCodeECL());
			cmbQRVersion.select(item.getVersion());

			cmbStructureAppend.select(item.getStructuredAppend());
			// Integers show in plain form such as "0", which Integer.parseInt reads back.
			txtSymbolCount.setText(item.getSymbolCount() + "");
			txtSymbolIndex.setText(item.getSymbolIndex() + "");
			txtFileId.setText(item.getFileID() + "");

			cmbUOM.select(item.getBarcodeUnit());
			txtXModule.setText(item.getBarWidth() + "");
			txtYModule.setText(item.getBarHeight() + "");
			txtLeftMargin.setText(item.getLeftMargin() + "");
			txtRightMargin.setText(item.getRightMargin() + "");
			txtTopMargin.setText(item.getTopMargin() + "");
			txtBottomMargin.setText(item.getBottomMargin() + "");
			txtResolution.setText(item.getResolution() + "");
			cmbRotate.select(item.getRotate());

			cmbShowText.select(item.getDisplayText());
		}
	}

	/**
	 * Makes a title label that spans both grid columns, fills the row width and has a minimum
	 * height of 30.
	 */
	private void addSection(final Composite container, String title) {
		final Label sectionLabel = new Label(container, 1);
		sectionLabel.setText(title);

		GridData gd = new GridData();
		gd.horizontalSpan = 2;
		gd.horizontalAlignment = SWT.FILL;
		gd.minimumHeight = 30;
		sectionLabel.setLayoutData(gd);
	}

	/**
	 * A blank label spanning both columns ends the current row and adds vertical space.
	 */
	private void addEmptyRow(final Composite container) {
		final Label sectionLabel = new Label(container, 1);
		sectionLabel.setText("");

		GridData gd = new GridData();
		gd.horizontalSpan = 2;
		sectionLabel.setLayoutData(gd);
	}

	/**
	 * Fills the combo, selects the default, fixes its width at 200 and writes it to the model when
	 * the combo loses focus.
	 */
	private void addPropertyOptions(final Combo prop, String[] options, int defaultValue, final String propID) {
		for (int i = 0; i < options.length; i++)
			prop.add(options[i]);

		// defaultValue must be a valid index into options; an index out of range is ignored and
		// the combo starts with nothing selected.
		prop.select(defaultValue);

		GridData gd = new GridData();
		gd.widthHint = 200;
		prop.setLayoutData(gd);

		// A change is written only on focus loss, not on selection, so a new choice reaches the
		// item once focus moves to another control.
		prop.addFocusListener(new FocusAdapter() {

			public void focusLost(FocusEvent e) {
				updateModel(propID);
			}
		});
	}

	/**
	 * Sets the starting text and size hints, and writes the field to the model when it loses
	 * focus, so typing alone changes nothing until focus moves.
	 */
	private void addPropertyText(final Text prop, int textWidth, int textHeight, String defaultValue,
			final String propID) {
		prop.setText(defaultValue);

		GridData gd = new GridData();
		gd.widthHint = textWidth;
		gd.heightHint = textHeight;
		prop.setLayoutData(gd);

		// propID is final so the listener can capture it; each field gets its own listener bound
		// to its own ID.
		prop.addFocusListener(new FocusAdapter() {

			public void focusLost(FocusEvent e) {
				updateModel(propID);
			}
		});
	}
}
