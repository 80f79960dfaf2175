package com.daldario.barcode.inner.core;

import com.daldario.barcode.inner.IBarcode;
import com.daldario.barcode.inner.message.UserInput;
import com.daldario.barcode.inner.spec.BasicSpec;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

/**
 * A data structure for obtaining the characteristics of each module of
 * a barcode in terms of position, dimension, and color.
 * Barcodes include 1D or 2D symbology.
 */
public class PaintableBarcode extends PaintableRect {

	/**
	 * These component objects are created once and reused. Later translate calls overwrite their
	 * arrays in place.
	 */
	private PaintableSymbol paintableSymbol = new PaintableSymbol();   // 儲存Symbol的產生結果
	private PaintableQuietZone paintableQuietZone = new PaintableQuietZone();
	private PaintableBearerBar paintableBearerBar = new PaintableBearerBar();
	private PaintableHRI paintableHRI = new PaintableHRI();

	// 產生barocde圖形物件(處理一、二維的圖形物件)
	private BasicSpec barcodeSpec = null;

	// Feature status
	private boolean hasChecksum  = false;
	private int bearerBarType = IBarcode.BEARERBAR_NONE;
	private int quietZoneType = IBarcode.QUIETZONE_NONE;
	private boolean hasHRI = true;

	// Configurable cosmetic attributes
	public Font textFont = new Font("Arial", Font.PLAIN, 9);
	public Color textColor = Color.BLACK;
	public Font minorTextFont1 = new Font("Arial", Font.PLAIN, 9);
	public Color minorTextColor1 = Color.BLACK;
	public int barWidth = 1;
	public int barHeight = 80;
	public int leftMargin = 0;
	public int rightMargin = 0;
	public int topMargin = 0;
	public int bottomMargin = 0;
	public int textMargin = 0;
	public int shortBar = 32;
	public int tallBar = 80;
	public int bearerBarHori = 3;
	public int bearerBarVert = 3;
	public int supSpace;
	public Color barColor = Color.BLACK;
	public Color spaceColor = Color.WHITE;
    private boolean showLabel = false;
    private  String labelText = "";
    private Font labelFont = new Font("Arial", Font.PLAIN, 12);
    private Color labelColor = Color.RED;
    private int displayDivisor = 1;
    private int labelMode = 0;

	public PaintableBarcode() {
	}



    // Validate user input and update feature status
	/*
	         未過濾的條碼屬性(Feature)狀態對於barcodeSpec是未知的
	         必須於此函數裡決定barcode spec是否支援要求的新屬性
	     */
	public void updateFeatureStatus(boolean hasChecksum, int quietZoneType,
                                    int bearerBarType, boolean hasHRI) {
		// Requires barcodeSpec to be set. Only the values the spec accepts are stored, and later
		// steps read these fields rather than the requested arguments.
		this.hasChecksum = barcodeSpec.validateChecksum(hasChecksum);
		this.quietZoneType = barcodeSpec.validateQuietZone(quietZoneType);
		this.bearerBarType = barcodeSpec.validateBearerBar(bearerBarType);
		this.hasHRI = barcodeSpec.validateHRI(hasHRI);
	}

	// Assign predefined (default) dimension parameters
	public void assignFeatureParameters(boolean hasChecksum, int quietZoneType,
                                        int bearerBarType, boolean hasHRI) {
        // Sufficient space must be provided for robust scanning
        int leftRightQ = this.barWidth * 10;
        // Quiet zone is ten module widths: barWidth 2 gives 20 px per side. The switches read the
        // fields from updateFeatureStatus, not the parameters, so that must run first.
        int topBottomQ = this.barWidth * 10;

        // (1)  Assign undetermined dimension parameters
        //      possibly depending on barcode symbologies

        // (1.1) align the paintableQuietZone with paintableSymbol left assigned quiet zone size
        switch (this.quietZoneType) {
            case IBarcode.QUIETZONE_ROUND: // Quiet zone on all sides
                this.paintableQuietZone.leadingWidth = leftRightQ;
                this.paintableQuietZone.trailingWidth = leftRightQ;
                this.paintableQuietZone.topWidth = topBottomQ;
                this.paintableQuietZone.bottomWidth = topBottomQ;
                break;
            case IBarcode.QUIETZONE_LEFTRIGHT: // Leading & Trailing quiet zone only
                this.paintableQuietZone.leadingWidth = leftRightQ;
                this.paintableQuietZone.trailingWidth = leftRightQ;
                this.paintableQuietZone.topWidth = 0;
                this.paintableQuietZone.bottomWidth = 0;
                break;
            default: // No quiet zone at all
                // Any quietZoneType other than 1 or 2 removes the quiet zone on all sides.
                this.paintableQuietZone.leadingWidth = 0;
                this.paintableQuietZone.trailingWidth = 0;
                this.paintableQuietZone.topWidth = 0;
                this.paintableQuietZone.bottomWidth = 0;
        }

        // (1.2)
        switch (this.bearerBarType) {
            // Bearer thickness comes from bearerBarHori and bearerBarVert, not barWidth. Only
            // expand() scales it later.
            case IBarcode.BEARERBAR_FRAME: // Bearer bar with left, right, top, and bottom
                this.paintableBearerBar.leftWidth = this.bearerBarHori;
                this.paintableBearerBar.rightWidth = this.bearerBarHori;
                this.paintableBearerBar.topWidth = this.bearerBarVert;
                this.paintableBearerBar.bottomWidth = this.bearerBarVert;
                break;
            case IBarcode.BEARERBAR_TOPBOTTOM: // Bearer bar with top and bottom
                this.paintableBearerBar.leftWidth = 0;
                this.paintableBearerBar.rightWidth = 0;
                this.paintableBearerBar.topWidth = this.bearerBarVert;
                this.paintableBearerBar.bottomWidth = this.bearerBarVert;
                break;
            // Covers type 0 and any unknown type.
            default:
                this.paintableBearerBar.leftWidth = 0;
                this.paintableBearerBar.rightWidth = 0;
                this.paintableBearerBar.topWidth = 0;
                this.paintableBearerBar.bottomWidth = 0;
                break;
        }
	}

	/**
	 *
	 *  1.	利用spec(bcf)產生symbol
	 * 	2.	利用spec(bcf)產生visualization
	 * 	3.  之後透過PaintableSymbol去畫Symbol
	 *
	 * */
	public int translateMessage(UserInput userMsg) {
		// Status 4096 is returned before any state is touched.
		if (this.barcodeSpec == null) {
            return IBarcode.ERR_NO_VALID_SPEC; // barcodeSpec not correctly loaded
        }

		// 1. 呼叫Spec產生Symbolic Character的字元序列
		int[] msgVal = this.barcodeSpec.convertCodeword(userMsg);
		// 2. 若要加checksum就加入並回傳結果(已updateFeatureStatus)
		if (this.hasChecksum) {
            // The checksum is appended before translate, so the produced bars include it.
            msgVal = this.barcodeSpec.appendCheckSum(msgVal);
        }
		
		// 3. 呼叫Spec產生bar陣列: one-dim or two-dim
		AbstractBar[][] primaryBars2D;

		// Both translate and translate2D are consulted. When either returns null or empty, the
		// matching array in paintableSymbol is cleared, so bars of an earlier type are not drawn.
		AbstractBar[] primaryBars = this.barcodeSpec.translate(msgVal);
		if (primaryBars != null && primaryBars.length>0){
			this.paintableSymbol.bars =  new PaintableBar[primaryBars.length];
			for(int i=0; i < primaryBars.length; i++) {
				this.paintableSymbol.bars[i] = new PaintableBar();
				this.paintableSymbol.bars[i].abstractBar = primaryBars[i];
			}
		} else {
			this.paintableSymbol.bars = null;
		}
		
		primaryBars2D = this.barcodeSpec.translate2D(msgVal);
		if (primaryBars2D != null && primaryBars2D.length>0){

			// Every row is allocated with the column count of row 0.
			this.paintableSymbol.bars2D = new PaintableBar[primaryBars2D.length][primaryBars2D[0].length]  ;
			for(int i=0; i < primaryBars2D.length; i++)
				for(int j=0; j< primaryBars2D[i].length; j++) {
					this.paintableSymbol.bars2D[i][j] = new PaintableBar();
					this.paintableSymbol.bars2D[i][j].abstractBar = primaryBars2D[i][j];
				}
		} else {
			this.paintableSymbol.bars2D = null;
		}


		// Returns 0 whenever a spec is present, even if neither translation produced bars.
		return 0;
	}

	
	
	/**
	 * msgVal is used as given, and no checksum is added here. Returns 256 when the spec yields no
	 * supplementary bars, leaving sBars unchanged.
	 */
	public int translateSMessage(int[] msgVal) {

		if (this.barcodeSpec == null) {
            return IBarcode.ERR_NO_VALID_SPEC; // barcodeSpec not correctly loaded
        }
		
		// 1 selects the supplementary symbol
		AbstractBar[] sBar =  this.barcodeSpec.translate(msgVal, 1);
		

			if (sBar != null && sBar.length > 0) {
				this.paintableSymbol.sBars = new PaintableBar[sBar.length];
				for (int i = 0; i < sBar.length; i++) {
					this.paintableSymbol.sBars[i] = new PaintableBar();
					this.paintableSymbol.sBars[i].abstractBar = sBar[i];
				}
				return 0;
			}
			return IBarcode.ERR_DATA_ENCODE_FAILED;
	}
	
	
	// prepare HRI for PI & 2DCharcter
	public void prepareHRI(int[] primaryValSeq, int[] supplementValSeq) {
		// With HRI off, textStrs keeps whatever it held before.
		if (!this.hasHRI) return;
		
		// Each text gets parentSymbol set to the bar array it labels. Primary texts come first and
		// point to bars; supplement texts follow and point to sBars.
		PaintableText[] hri = this.barcodeSpec.convertToHRI(primaryValSeq,
			this.hasChecksum);
		PaintableText[] supplementHRI = this.barcodeSpec.convertToHRI(
				supplementValSeq, this.hasChecksum,
				1);
		
		
		// If the primary HRI is empty, the supplement HRI is dropped as well and textStrs is not
		// replaced.
		if (hri != null && hri.length > 0) {

			if (supplementHRI != null && supplementHRI.length > 0) {

				this.paintableHRI.textStrs = new PaintableText[hri.length
						+ supplementHRI.length];

				for (int i = 0; i < hri.length; i++) {
					this.paintableHRI.textStrs[i] = hri[i];
					this.paintableHRI.textStrs[i].parentSymbol = 
						this.paintableSymbol.bars;
				}

				for (int i = hri.length; i < this.paintableHRI.textStrs.length; i++) {
					this.paintableHRI.textStrs[i] = supplementHRI[i
							- hri.length];
					this.paintableHRI.textStrs[i].parentSymbol = 
						this.paintableSymbol.sBars;
				}
			} else {
				this.paintableHRI.textStrs = new PaintableText[hri.length];
				for (int i = 0; i < this.paintableHRI.textStrs.length; i++) {
					this.paintableHRI.textStrs[i] = hri[i];
					this.paintableHRI.textStrs[i].parentSymbol = 
						this.paintableSymbol.bars;
				}
			}
			
		}
		
	}
	

	// Set the default colors
	public void updateBarcodeColor() {
		// Background, quiet zone and HRI area use spaceColor, while the bearer bar uses barColor.
		// Colour setters only take effect once this runs.
		this.color = this.spaceColor;
		this.paintableBearerBar.color = this.barColor;
		this.paintableQuietZone.color = this.spaceColor;
        this.paintableSymbol.setDarkBarColor(this.barColor);
        this.paintableSymbol.setLightBarColor(this.spaceColor);
        this.paintableHRI.color = this.spaceColor;
        this.paintableHRI.textColor = this.textColor;
        this.paintableHRI.minorTextColor1 = this.minorTextColor1;
	}

	public void updateBarcodeDimensionParameters() {
		// (1)  Modules
		this.paintableSymbol.setModuleWidthInPixel(this.barWidth);
		// A positive spec ratio fixes module height from barWidth and ignores barHeight. Example:
		// barWidth 3 and ratio 2.5 give 7 px, truncated.
		float specDefHeightWidthRatio = this.barcodeSpec.getHeightWidthRatio();
		if (specDefHeightWidthRatio > 0) {
            this.paintableSymbol.setModuleHeightInPixel(
                    (int)(this.barWidth * specDefHeightWidthRatio));
        } else { 	// with user-defined barHeight   // specDefHeightWidthRatio <= 0
			this.paintableSymbol.setModuleHeightInPixel(this.barHeight);
		}

		this.paintableSymbol.setTwoWidth(this.barcodeSpec.isTypeTwoWidth());
		float specDefWideNarrowRatio = this.barcodeSpec.getWideNarrowRatio();
		this.paintableSymbol.setWideNarrowRatio(specDefWideNarrowRatio);
		float specDefIntervalWidthRatio = this.barcodeSpec.getIntervalWidthRatio();
		this.paintableSymbol.setIntervalWidthRatio(specDefIntervalWidthRatio);

		// supplementaryModuleHeight
		float specSupplementaryPrimeRatio = this.barcodeSpec.getSupplementaryPrimeRatio();
		// Supplement height always scales barHeight, whichever branch was taken above. Example:
		// 0.9 × 80 gives 72 px.
		this.paintableSymbol.setsModuleHeightInPixel((int)(specSupplementaryPrimeRatio * this.barHeight));
		// symbolIntervalWidth
		this.paintableSymbol.setSymbolIntervalInPixel(this.supSpace);

		// (2)  Fonts
		this.paintableHRI.textFont = this.textFont;
		this.paintableHRI.minorTextFont1 = this.minorTextFont1;
	}

	/* 更新所有與dimension 有關的成員變數 */
	public void calculateBarcodeDimension(boolean isAutoresizing, int barAlignmentMode) {

		// On entry width and height hold the target area. updateBarcodeDimension overwrites them
		// with the natural size, so they are captured first.
		int targetWidth = this.width;
		int targetHeight = this.height;

		// paintable2DSymbol barcode dimension algorithm is
		// different from paintableSymbol
		if (this.paintableSymbol.bars2D == null || this.paintableSymbol.bars2D.length==0) {
			// The 1D path is used whenever there are no 2D bars.
			evaluate1DBarcodeDimension(isAutoresizing, barAlignmentMode,
					targetWidth, targetHeight);
		} else {
			evaluate2DBarcodeDimension(isAutoresizing, barAlignmentMode,
					targetWidth, targetHeight);
		}
	}

	/* To handle 1D Barcode */
	private void evaluate1DBarcodeDimension(boolean isAutoresizing,
                                            int barAlignmentMode, int targetWidth, int targetHeight) {
		// Update the size parameters
		updateBarcodeDimensionParameters();
		/* In order to get paintableSymbol, rectDim and barcodeDim*/
		updateBarcodeDimension();
        //If Autoresizing calculate the best barcode dimension based on the target width
        if (targetWidth > this.width) {
            if (isAutoresizing) {
                // Scaling is by a whole multiple, and the remainder goes to margins. Example:
                // target 500 and natural 180 give 2. If the natural width were 0 this division
                // would throw ArithmeticException.
                int multiply = targetWidth/this.width;
                // Only the leading and trailing quiet zones grow. The top and bottom quiet zones
                // keep their size.
                this.paintableQuietZone.expand(multiply, 1);
				this.paintableBearerBar.expand(multiply, multiply);
                this.barWidth *= multiply;
                updateBarcodeDimensionParameters();
                updateBarcodeDimension();
            }
            // Within the specified graphic area
            int extraSpace = targetWidth - this.width;
            //	Set left, right margin according to barcode alignment (0 = left, 2 = right, otherwise center)
            if (barAlignmentMode == 0) {
                // Mode 0 keeps the barcode at the left. Margins are added to, not reset, so
                // repeated calls accumulate.
                this.rightMargin += extraSpace;
            } else if (barAlignmentMode == 2) {
                this.leftMargin += extraSpace;
            } else {
                // The odd pixel goes to the right. Example: extra 7 gives left 3 and right 4.
                this.leftMargin += extraSpace / 2;
                this.rightMargin += extraSpace - (extraSpace / 2);
            }
        }
        //If Autoresizing calculate the best barcode dimension based on the target height
        if (targetHeight > this.height) {
            if (isAutoresizing) {
                // The whole height difference goes into barHeight. It only changes module height
                // when the spec ratio is <= 0; otherwise the leftover below becomes margin.
                this.barHeight += (targetHeight - this.height);
                updateBarcodeDimensionParameters();
                updateBarcodeDimension();
            }
            // Within the specified graphic area
            int extraSpace = targetHeight - this.height;

            // Center vertically
            this.topMargin += extraSpace / 2;
            // The odd pixel goes to the bottom margin.
            this.bottomMargin += extraSpace - (extraSpace / 2);
        }
	}

	/* To handle 2D Barcode*/
	private void evaluate2DBarcodeDimension(boolean isAutoresizing,
                                            int barAlignmentMode, int targetWidth, int targetHeight) {
		// Update the size parameters
		this.updateBarcodeDimensionParameters();
		/* In order to get paintableSymbol, rectDim and barcodeDim*/
		this.updateBarcodeDimension();

		// Stays 1 without autoresizing, so the rescale below leaves sizes unchanged but still
		// recomputes layout.
		int multiplyX = 1;
		int multiplyY = 1;

		//If Autoresizing calculate integral scale factors based on the target area
		if (isAutoresizing) {
			if (targetWidth > this.width) {
				// Integer division. Example: target 300 over natural 70 gives 4.
				multiplyX = targetWidth / this.width;
			}
			if (targetHeight > this.height) {
				multiplyY = targetHeight / this.height;
			}
		}

		// Unlike the 1D path, the rescale runs unconditionally, and the quiet zone grows on all
		// four sides.
		this.barWidth *= multiplyX;
		this.barHeight *= multiplyY;
		this.paintableQuietZone.expand(multiplyX, multiplyY);
		this.paintableBearerBar.expand(multiplyX, multiplyY);
		this.updateBarcodeDimensionParameters();
        this.updateBarcodeDimension();

		// Within the specified graphic area
		int extraSpace = targetWidth - this.width;
		// Margins only grow. A barcode larger than the target gets no negative margin.
		if (extraSpace > 0) {
			// Set left, right margin according to barcode alignment (0 = left, 2 = right, otherwise center)
			if (barAlignmentMode == 0) {
				this.rightMargin += extraSpace;
			} else if (barAlignmentMode == 2) {
				this.leftMargin += extraSpace;
			} else {
				this.leftMargin += (extraSpace / 2);
				this.rightMargin += extraSpace - (extraSpace / 2);
			}
		}

		// Within the specified graphic area
		extraSpace = targetHeight - this.height;
		if (extraSpace > 0) {
			// Center vertically
			this.topMargin += (extraSpace / 2);
			this.bottomMargin += extraSpace - (extraSpace / 2);
		}
	}


    /** Update the barcode dimension by updating the layout and dimension of each of the components
     *  Make sure that the visibilities are updated prior to calculateBarcodeDimension */
    public void updateBarcodeDimension() {

        // (1) Update the locations and dimensions of the components within the barcode symbol
        //     including bearerBar, quietZone, symbol and HRI

        // (1.1) Relative positioning is used for placing the components
        updateComponentPosition(0, 0);
        // Order matters. Positions are set first, then the symbol is sized, then the quiet zone
        // wraps the symbol, then the bearer bar wraps the quiet zone, and HRI is placed last. Each
        // step reads the previous one.
        this.paintableSymbol.updateDimension();
        this.paintableHRI.updateDimension();

        // (2) Determine the barcode dimension accordingly
        // (2.1) Based on the current extrinsic settings of paintableQuietZone
        this.paintableQuietZone.width = this.paintableQuietZone.leadingWidth
                + this.paintableSymbol.width + this.paintableQuietZone.trailingWidth;
        this.paintableQuietZone.height = this.paintableQuietZone.topWidth
                + this.paintableSymbol.height + this.paintableQuietZone.bottomWidth;

        // (2.2) Based on the current extrinsic settings of paintableBearerBar
        //   Without bearer bar or quiet zone the corresponding widths may be 0
        this.paintableBearerBar.width = this.paintableBearerBar.leftWidth
                + this.paintableQuietZone.width + this.paintableBearerBar.rightWidth;
        this.paintableBearerBar.height = this.paintableBearerBar.topWidth
                + this.paintableQuietZone.height + this.paintableBearerBar.bottomWidth;

        // (2.3)  Based on the current extrinsic settings of paintableHRI
        this.paintableHRI.updateLocation();
        // Initialize with position (0,0), the final position (x,y) is achieved upon painting
        this.width = this.paintableBearerBar.width;
        this.height = this.paintableBearerBar.height;

        // (3) Shift the components down if the HRI's top edge is above zero, i.e. y < 0
        if (this.paintableHRI.boundary != null && this.paintableHRI.boundary.y < 0) {
            // Moves everything down so the HRI top lands at y = 0. Height grows by the shift,
            // width does not.
            int shiftY = 0 - this.paintableHRI.boundary.y;
            updateComponentPosition(0, shiftY);
            this.paintableSymbol.updateDimension();
            this.paintableHRI.updateLocation();
            this.height = this.paintableBearerBar.height + shiftY;
        }

        // (4) Consider if the HRI exceeds the bearer bar / quiet zone area
        int hriBottom = 0;
        if (this.paintableHRI != null && this.hasHRI) {
            if (this.paintableHRI.textStrs != null) {
                // 底部限制
                hriBottom = this.paintableHRI.textStrs[0].y + this.paintableHRI.textStrs[0].height;
            }

            // Height extends to the HRI bottom when it lies below the bearer bar.
            if (this.height < hriBottom) {
                this.height = hriBottom;
            }
        }
    }

    /**
     * Move paintableBearerBar to (x, y), then set related x,y of quietZone and symbol
     * @param x horizontal position of the bearer bar
     * @param y vertical position of the bearer bar
     */
    private void updateComponentPosition(int x, int y) {
        // Components nest: bearer bar, then quiet zone, then symbol. Example: bearer left 3 and
        // leading 10 put the symbol at x = 13.
        this.paintableBearerBar.x = x;
        this.paintableBearerBar.y = y;
        this.paintableQuietZone.x = this.paintableBearerBar.x + this.paintableBearerBar.leftWidth;
        this.paintableQuietZone.y = this.paintableBearerBar.y + this.paintableBearerBar.topWidth;
        this.paintableSymbol.x = this.paintableQuietZone.x + this.paintableQuietZone.leadingWidth;
        this.paintableSymbol.y = this.paintableQuietZone.y + this.paintableQuietZone.topWidth;
    }


    // 繪出圖
	public void paint(Graphics g, int rotatoryAngle) {

			// The full image includes the margins around the barcode.
			int imgWidth = this.width + this.leftMargin + this.rightMargin; //螢幕上所看到的圖形物件寬
			int imgHeight = this.height + this.topMargin + this.bottomMargin; //螢幕上所看到的圖形物件高

			// Update the absolute location of paintableBarcode prior to paintComponent
			this.x = this.leftMargin;
			this.y = this.topMargin;

			// create an image before rotating
			Graphics origGr = g;
			Image bufferImage = null;
			// With rotation, drawing goes to an offscreen image that is rotated and then drawn at
			// (0,0) on the original Graphics. Without rotation, g is used directly.
			if (rotatoryAngle != IBarcode.ANGLE_0) {
				// TYPE_BYTE_INDEXED reduces colours to that image type's fixed palette.
				BufferedImage tempImage = new BufferedImage(imgWidth, imgHeight, BufferedImage.TYPE_BYTE_INDEXED);
				g = tempImage.createGraphics();
				// Fill the background with this.color
				g.setColor(this.color);
				g.fillRect(0, 0, imgWidth, imgHeight);
				bufferImage = tempImage;
			}

			origGr.setColor(this.color);
	        g.fillRect(0, 0, imgWidth, imgHeight);
			paintBarcode(g);

			if (rotatoryAngle != IBarcode.ANGLE_0) {
				g.dispose();

				// 1 = 90, 2 = 180, 3 = 270 degrees
				int angleVal = 0;
				// Any other code leaves angleVal 0, so rotate returns null and the unrotated
				// buffer is drawn.
				if (rotatoryAngle == IBarcode.ANGLE_90) {
                    angleVal = 90;
                } else if (rotatoryAngle == IBarcode.ANGLE_180) {
                    angleVal = 180;
                } else if (rotatoryAngle == IBarcode.ANGLE_270) {
                    angleVal = 270;
                }

				Image temp = rotate(bufferImage, angleVal, imgWidth, imgHeight);

				if(temp == null) {
                    origGr.drawImage(bufferImage, 0, 0, null);
                } else {
                    origGr.drawImage(temp, 0, 0, null);
                }
			}
	}


    // 繪出圖
    public void paint(Graphics g, int rotatoryAngle, Rectangle2D barcodeArea) {

        int imgWidth = this.width + this.leftMargin + this.rightMargin; //螢幕上所看到的圖形物件寬
        int imgHeight = this.height + this.topMargin + this.bottomMargin; //螢幕上所看到的圖形物件高

        // Update the absolute location of paintableBarcode prior to paintComponent
        this.x = this.leftMargin;
        this.y = this.topMargin;

        // Create an image before rotating
        BufferedImage image = new BufferedImage(imgWidth, imgHeight, BufferedImage.TYPE_BYTE_INDEXED);
        Graphics g2d = image.createGraphics();
        g2d.setColor(this.color);
        g2d.fillRect(0, 0, imgWidth, imgHeight);

        paintBarcode(g2d);
        g2d.dispose();

        // 1 = 90, 2 = 180, 3 = 270 degrees
        int angleVal = 0;
        if (rotatoryAngle == IBarcode.ANGLE_90) {
            angleVal = 90;
        } else if (rotatoryAngle == IBarcode.ANGLE_180) {
            angleVal = 180;
        } else if (rotatoryAngle == IBarcode.ANGLE_270) {
            angleVal = 270;
        }

        Image rotatedImg = null;
        if (rotatoryAngle != IBarcode.ANGLE_0) {
            rotatedImg = rotate (image, angleVal, imgWidth, imgHeight);
        }

        if(rotatedImg == null) {
            g.drawImage(image, (int) barcodeArea.getX(), (int) barcodeArea.getY(), null);
        } else {
            g.drawImage(rotatedImg, (int) barcodeArea.getX(), (int) barcodeArea.getY(), null);
        }
    }


	/**
	 * To rotate the barcode image
	 * @param image the barcode image
	 * @param angle rotation in degrees (90, 180 or 270)
	 * @param optWidth optimal width
	 * @param optHeight optimal height
	 * @return the rotated image, or null if the pixels could not be grabbed or the angle is unsupported
	 */
	protected Image rotate(Image image, int angle, int optWidth, int optHeight) {
			// optWidth and optHeight are clamped to the image size. Only that top-left region is
			// rotated.
			int width = image.getWidth(null);
			int height = image.getHeight(null);

			// Consider the optimal drawing region maybe narrower
			if (optWidth > width) {
                optWidth = width;
            }
			if (optHeight > height) {
                optHeight = height;
            }

			int[] pixels = new int[width * height];
			int[] dstPixels = new int[optWidth * optHeight];

			// grabPixels blocks until the pixels arrive. Interruption or an abort yields null.
			PixelGrabber pixelgrabber = new PixelGrabber(image, 0, 0, width, height, pixels, 0, width);
			try {
                pixelgrabber.grabPixels();
            } catch (InterruptedException e) {
                return null;
            }

			if ((pixelgrabber.getStatus() & ImageObserver.ABORT) != 0) {
                return null;
            }

			if (angle == 90) {
				for (int x = 0; x < optWidth; x++) {
					for (int y = 0; y < optHeight; y++) {
						// The top-left source pixel ends at the bottom-left. Output is optHeight
						// wide and optWidth tall.
						dstPixels[optHeight * (optWidth - (x + 1)) + y] = pixels[y * width + x];
					}
				}
				return Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(optHeight, optWidth, dstPixels, 0, optHeight));

			} else if(angle == 180) {
				for (int x = 0; x < optWidth; x++) {
					for (int y = 0; y < optHeight; y++) {
						// (x, y) maps to (optWidth-1-x, optHeight-1-y), and the dimensions stay
						// the same.
						dstPixels[(optHeight - (y + 1)) * optWidth + (optWidth - (x + 1))] = pixels[y * width + x];
					}
				}
				return Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(optWidth, optHeight, dstPixels, 0, optWidth));
			} else if(angle == 270) {
				for (int x = 0; x < optWidth; x++) {
					for (int y = 0; y < optHeight; y++) {
						// The top-left source pixel ends at the top-right. Output is optHeight
						// wide and optWidth tall.
						dstPixels[x * optHeight + (optHeight - (y + 1))] = pixels[y * width + x];
					}
				}
				return Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(optHeight, optWidth, dstPixels, 0, optHeight));
			}

			return null;

	}

	/**
	 * Paint order matters. The solid bearer rectangle is covered by the quiet zone, leaving only
	 * its border visible; symbol and HRI go on top.
	 */
	private void paintBarcode(Graphics g) {
		g.setColor(this.color);
		g.fillRect(this.x, this.y, this.width, this.height);
		if (this.paintableBearerBar.width > 0 && this.paintableBearerBar.height	> 0) {
			g.setColor(this.paintableBearerBar.color);
			g.fillRect((this.x + this.paintableBearerBar.x),
					(this.y + this.paintableBearerBar.y),
					this.paintableBearerBar.width, this.paintableBearerBar.height);
		}
		if (this.paintableQuietZone.width > 0 && this.paintableQuietZone.height	> 0) {
			g.setColor(this.paintableQuietZone.color);
			g.fillRect((this.x + this.paintableQuietZone.x),
					(this.y + this.paintableQuietZone.y),
					this.paintableQuietZone.width, this.paintableQuietZone.height);
		}
        this.paintableSymbol.paint(g, this.x, this.y);
		if(this.hasHRI) this.paintableHRI.paint(g, this.x, this.y);

        // The label is drawn 12 px below the symbol top. A labelMode other than 0 draws nothing.
        if(this.showLabel && getRandomResult()) {
            g.setColor(labelColor);
            g.setFont(labelFont);
            if(this.labelMode == 0) {
                g.drawString(labelText, this.x + this.paintableSymbol.x, this.y + this.paintableSymbol.y + 12);
            }
        }
	}

    // True always when displayDivisor < 2, otherwise for roughly one in displayDivisor calls
    private boolean getRandomResult() {
        // tmp is 0..999. With displayDivisor 4, true occurs for 250 of the 1000 values.
        int tmp = (int) (Math.random() * 1000);

        if(this.displayDivisor < 2) {
            return true;
        } else {
            if(tmp % this.displayDivisor == 0)
                return true;
            else return false;
        }
    }

	public BasicSpec getBarcodeSpec() {
		return barcodeSpec;
	}

	public void setBarcodeSpec(BasicSpec barcodeSpec) {
		this.barcodeSpec = barcodeSpec;
	}

	public void setBarColor(Color barColor) {
		this.barColor = barColor;
	}


	public void setSpaceColor(Color spaceColor) {
		this.spaceColor = spaceColor;
	}

    public void setShowLabel(boolean showLabel) {
        this.showLabel = showLabel;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public void setLabelFont(Font labelFont) {
        this.labelFont = labelFont;
    }

    public void setLabelColor(Color labelColor) {
        this.labelColor = labelColor;
    }

    public void setDisplayDivisor(int displayDivisor) {
        // Values below 2 are stored as 1, which always passes getRandomResult.
        this.displayDivisor = displayDivisor < 2 ? 1 : displayDivisor;
    }

    public void setLabelMode(int labelMode) {
        this.labelMode = labelMode;
    }
}
