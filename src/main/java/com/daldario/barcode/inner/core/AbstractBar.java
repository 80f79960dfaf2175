package com.daldario.barcode.inner.core;

/**
 * 此類實作了 Abstract Bar
 * bar符號的基本表示式
 * 有 bar 或 space兩種基本型態 且具有不同的寬度
 * high bar, short bar, narrow bar, pitch, 等其他變形
 * 因此用 heightRatio, moduleWidth 來取代分別定義一堆類別 (Ascender, Descender, Tracker, etc)
 * pitch看成是條高為1 的space
 * tracker/ascender 看成高於1
 * descender 看成低於1
 *
 * heightRatio : 高的比率
 * moduleWidth : 寬的比率 e.g. type:space and width:1 => 這是一個 narrow space
 * type:1 width:3 => 這是一個 wide space type:0 width:2 => 這是一個 wide bar
 */

public class AbstractBar {

	/**
	 * Values for type. setType stores any int unchanged, so other values can reach this field.
	 */
	public static final int TYPE_BAR = 0;
	public static final int TYPE_SPACE = 1;

	/**
	 * Values for typeEx. It is set directly or through setAscender, setDescender and setTracker.
	 */
	public static final int TYPEEX_NONE = 0;
	public static final int TYPEEX_FULL = 1;
	public static final int TYPEEX_TRACKER = 2;
	public static final int TYPEEX_ASCENDER = 3;
	public static final int TYPEEX_DESCENDER = 4;

	private int type = TYPE_BAR;			// 為 bar or space
	private int typeEx = TYPEEX_NONE;
	private float moduleWidth = 1; 			// 值為正整數或無限大


	private float heightRatio = 1; 			// 高度比例, typically 1.0
	private boolean interval = false;

	/**
	 * Defaults to 0 and is kept separate from heightRatio. Nothing in this class derives one from
	 * the other.
	 */
	private float moduleHeight = 0;


	/**
	 * Sets typeEx and heightRatio together. Calling setDescender or setTracker afterwards
	 * overwrites both fields.
	 */
	public void setAscender(float ratio) {
		this.typeEx = TYPEEX_ASCENDER;
		this.heightRatio = ratio;
	}

	public void setDescender(float ratio) {
		this.typeEx = TYPEEX_DESCENDER;
		this.heightRatio = ratio;
	}

	public void setTracker(float ratio) {
		this.typeEx = TYPEEX_TRACKER;
		this.heightRatio = ratio;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getTypeEx() {
		return typeEx;
	}

	public void setTypeEx(int typeEx) {
		this.typeEx = typeEx;
	}

	public float getModuleWidth() {
		return moduleWidth;
	}

	public void setModuleWidth(float moduleWidth) {
		this.moduleWidth = moduleWidth;
	}

	public float getHeightRatio() {
		return heightRatio;
	}

	public void setHeightRatio(float heightRatio) {
		this.heightRatio = heightRatio;
	}

	public boolean isInterval() {
		return interval;
	}

	public void setInterval(boolean interval) {
		this.interval = interval;
	}


	public float getModuleHeight() {
		return moduleHeight;
	}

	public void setModuleHeight(float moduleHeight) {
		this.moduleHeight = moduleHeight;
	}


}
