/*
 * Computes a MACD study over the intraday minute prices of a StockVo for the chart. doParam must
 * run first: it fills mPaintData, which setCurrentIndex reads for the title strings.
 * updateMaxMinAndDistance scans the same rows for the scale that updateLabels then formats. Values
 * are rounded to integers in the price's fixed-point units and formatted with the stock's decimal
 * length.
 */
package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.util.StockHelper;

/**
 * 分时 MACD：由分时价格（第 1 列）计算 EMA12、EMA26，
 * 结果每行为 {EMA12, EMA26, DIF, DEA, MACD}，均为价格单位（与分时价格同精度）。
 */
public class MacdData extends LocalMinParamBase<int[][]> {

	private static final int SHORT = 12;
	private static final int LONG = 26;
	private static final int MID = 9;

	public MacdData(StockVo stockVo) {
		super(stockVo);
	}

	@Override
	public void doParam() {
		int[][] data = stockVo.getMinData();
		if (data == null) {
			return;
		}
		int len = stockVo.getMinLength();
		// The buffer is reused and reallocated only when the row count changes; rows at or past
		// getMinLength keep values from earlier runs.
		if (mPaintData == null || mPaintData.length != data.length) {
			mPaintData = new int[data.length][5];
		}
		double emaShort = 0, emaLong = 0, dea = 0;
		for (int i = 0; i < len && i < data.length; i++) {
			int price = data[i][1];
			// Seeding both EMAs with the first price makes DIF 0 at the first point.
			if (i == 0) {
				emaShort = price;
				emaLong = price;
				dea = 0;
			} else {
				// EMA with weight 2/(N+1). Example: previous 1000 and price 1013 give (2*1013 +
				// 11*1000) / 13 = 1002.
				emaShort = (2 * price + (SHORT - 1) * emaShort) / (SHORT + 1);
				emaLong = (2 * price + (LONG - 1) * emaLong) / (LONG + 1);
			}
			double dif = emaShort - emaLong;
			// DEA is the 9-period EMA of DIF and is pinned to 0 on the first point.
			dea = i == 0 ? 0 : (2 * dif + (MID - 1) * dea) / (MID + 1);
			mPaintData[i][0] = (int) Math.round(emaShort);
			mPaintData[i][1] = (int) Math.round(emaLong);
			mPaintData[i][2] = (int) Math.round(dif);
			mPaintData[i][3] = (int) Math.round(dea);
			// The bar is twice DIF minus DEA; DIF 5 and DEA 3 give 4.
			mPaintData[i][4] = (int) Math.round(2 * (dif - dea));
		}
	}

	@Override
	public void setCurrentIndex(int index) {
		if (mPaintData == null) {
			return;
		}
		// An index outside the data, such as a cursor past the last minute, falls back to the
		// latest point. With no minutes the method returns and leaves the titles unchanged.
		if (index >= stockVo.getMinLength() || index < 0) {
			index = stockVo.getMinLength() - 1;
		}
		if (index < 0) {
			return;
		}
		if (titleArray == null) {
			titleArray = new String[4];
		}
		int decimal = stockVo.getmDecimalLen();
		titleArray[0] = "MACD(" + SHORT + "," + LONG + "," + MID + ")  ";
		titleArray[1] = "DIF:" + StockChartUtility.formatPrice(mPaintData[index][2], decimal);
		titleArray[2] = "DEA:" + StockChartUtility.formatPrice(mPaintData[index][3], decimal);
		titleArray[3] = "MACD:" + StockChartUtility.formatPrice(mPaintData[index][4], decimal);
	}

	@Override
	public boolean support() {
		// Futures always have it; other stocks only when the attached view asks for "MACD".
		return StockHelper.isFuture(stockVo) || (decision != null && decision.support("MACD"));
	}

	@Override
	public void updateLabels() {
		if (scaleLabels == null) {
			scaleLabels = new String[3];
		}
		int decimal = stockVo.getmDecimalLen();
		scaleLabels[0] = StockChartUtility.formatPrice(max, decimal);
		scaleLabels[1] = StockChartUtility.formatPrice((max + min) / 2, decimal);
		scaleLabels[2] = StockChartUtility.formatPrice(min, decimal);
	}

	@Override
	public void updateMaxMinAndDistance() {
		int len = Math.min(stockVo.getMinLength(), mPaintData == null ? 0 : mPaintData.length);
		// Starting at 0 keeps zero inside the range, so the zero line stays in view even when all
		// values have one sign. Only columns 2 to 4 (DIF, DEA, MACD) are scanned; the EMA columns
		// are left out of the scale.
		max = 0;
		min = 0;
		for (int i = 0; i < len; i++) {
			for (int j = 2; j < 5; j++) {
				max = Math.max(max, mPaintData[i][j]);
				min = Math.min(min, mPaintData[i][j]);
			}
		}
		distance = max - min;
	}
}
