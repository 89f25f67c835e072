/*
 * Stores one stock's alert thresholds as mutable fields behind getters and setters, and
 * isWarningValid is its only logic. The float thresholds start at -1, so a negative value means
 * unset and 0 counts as set. The count fields and the land-mine value have setters only here. Of
 * these, only the land-mine value takes part in the validity check, alongside the float
 * thresholds.
 */
package com.android.dazhihui.ui.model.stock;

/**
 * 一只股票的预警设置：价格上下限、日涨跌幅、换手率、5 分钟涨跌幅（-1 表示未设置）。
 */
public class WarningItem {
	private String mWarningCode;
	private String mWarningName;
	/**
	 * Each float threshold defaults to -1 and is read as unset while it stays negative, so setting
	 * it back to -1 clears it.
	 */
	private float mOverPrice = -1;
	private float mBelowPrice = -1;
	private float mDayIncrease = -1;
	private int mDayIncreaseNum;
	private float mDayFall = -1;
	private int mDayFallNum;
	private float mDayHandOver = -1;
	private int mDayHandOverNum;
	/**
	 * Unlike the floats, this int defaults to 0, and the validity check needs it above 0, not
	 * merely non-negative.
	 */
	private int mDayLandMine;
	private int mDecimalNum;
	private float mfiveMinIncrease = -1;
	private float mfiveMinFall = -1;
	private int VA;

	/**
	 * An item is valid when it has a code and at least one threshold is set (not negative).
	 */
	public boolean isWarningValid() {
		// A null or empty code makes the item invalid, whatever thresholds are set.
		if (mWarningCode == null || mWarningCode.length() == 0) {
			return false;
		}
		// Example: a code with only mBelowPrice set to 0 passes, since 0 >= 0, while the same code
		// with every float at -1 and mDayLandMine at 0 fails; the count fields are never looked
		// at.
		return mOverPrice >= 0 || mBelowPrice >= 0 || mDayIncrease >= 0 || mDayFall >= 0
				|| mDayHandOver >= 0 || mfiveMinIncrease >= 0 || mfiveMinFall >= 0 || mDayLandMine > 0;
	}

	public String getmWarningCode() {
		return mWarningCode;
	}

	public void setmWarningCode(String mWarningCode) {
		this.mWarningCode = mWarningCode;
	}

	public String getmWarningName() {
		return mWarningName;
	}

	public void setmWarningName(String mWarningName) {
		this.mWarningName = mWarningName;
	}

	public float getmOverPrice() {
		return mOverPrice;
	}

	public void setmOverPrice(float mOverPrice) {
		this.mOverPrice = mOverPrice;
	}

	public float getmBelowPrice() {
		return mBelowPrice;
	}

	public void setmBelowPrice(float mBelowPrice) {
		this.mBelowPrice = mBelowPrice;
	}

	public float getmDayIncrease() {
		return mDayIncrease;
	}

	public void setmDayIncrease(float mDayIncrease) {
		this.mDayIncrease = mDayIncrease;
	}

	public void setmDayIncreaseNum(int mDayIncreaseNum) {
		this.mDayIncreaseNum = mDayIncreaseNum;
	}

	public float getmDayFall() {
		return mDayFall;
	}

	public void setmDayFall(float mDayFall) {
		this.mDayFall = mDayFall;
	}

	public void setmDayFallNum(int mDayFallNum) {
		this.mDayFallNum = mDayFallNum;
	}

	public float getmDayHandOver() {
		return mDayHandOver;
	}

	public void setmDayHandOver(float mDayHandOver) {
		this.mDayHandOver = mDayHandOver;
	}

	public void setmDayHandOverNum(int mDayHandOverNum) {
		this.mDayHandOverNum = mDayHandOverNum;
	}

	public void setmDayLandMine(int mDayLandMine) {
		this.mDayLandMine = mDayLandMine;
	}

	public int getmDecimalNum() {
		return mDecimalNum;
	}

	public void setmDecimalNum(int mDecimalNum) {
		this.mDecimalNum = mDecimalNum;
	}

	public float getMfiveMinIncrease() {
		return mfiveMinIncrease;
	}

	public void setMfiveMinIncrease(float mfiveMinIncrease) {
		this.mfiveMinIncrease = mfiveMinIncrease;
	}

	public float getMfiveMinFall() {
		return mfiveMinFall;
	}

	public void setMfiveMinFall(float mfiveMinFall) {
		this.mfiveMinFall = mfiveMinFall;
	}

	public int getVA() {
		return VA;
	}

	public void setVA(int VA) {
		this.VA = VA;
	}
}
