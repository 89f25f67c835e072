/*
 * Holds at most one instance of each of four parameter objects for a single StockVo, each created
 * on its getter's first call and reused afterwards. onMinDataChange forwards the change only to
 * the instances already created; the getters return them typed as LocalMinParam of int[][].
 */
package com.android.dazhihui.ui.model.stock;

import androidx.annotation.NonNull;

public class LocalMinParamBundle {

	private MinParamKdj kdjData;
	private MacdData macdData;
	private MinParamRsi rsiData;
	private MinParamCcl cclData;
	private StockVo stockVo;


	public LocalMinParamBundle(@NonNull StockVo stockVo) {
		this.stockVo = stockVo;
	}

	public LocalMinParam<int[][]> getCclData() {
		if (cclData == null) {
			cclData = new MinParamCcl(stockVo);
		}
		return cclData;
	}

	public LocalMinParam<int[][]> getKdjData() {
		if (kdjData == null) {
			kdjData = new MinParamKdj(stockVo);
		}
		return kdjData;
	}

	public LocalMinParam<int[][]> getMacdData() {
		if (macdData == null) {
			macdData = new MacdData(stockVo);
		}
		return macdData;
	}

	public LocalMinParam<int[][]> getRsiData() {
		if (rsiData == null) {
			rsiData = new MinParamRsi(stockVo);
		}
		return rsiData;
	}

	public void onMinDataChange() {
		if (macdData != null) {
			macdData.onMinDataChange();
		}
		if (kdjData != null) {
			kdjData.onMinDataChange();
		}
		if (rsiData != null) {
			rsiData.onMinDataChange();
		}
		if (cclData != null) {
			cclData.onMinDataChange();
		}
	}
}
