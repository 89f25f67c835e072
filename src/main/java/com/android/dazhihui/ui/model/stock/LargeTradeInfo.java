/*
 * Snapshot of the large-order table, with the in-flow text and sell totals set after construction.
 * The constructor stores the given arrays and vector references without copying, so a later change
 * by the caller shows here. The buy arrays are parallel by tier, as are the sell arrays.
 * getBuyRatio and getSellRatio replace a null array with an empty one, so drawing code can loop
 * over the result without a null check.
 */
package com.android.dazhihui.ui.model.stock;

import java.util.Vector;

/**
 * 分时页“大单”表格的数据：单位、买卖单数与比率、按档位的买卖股数与占比、大单明细。
 */
public class LargeTradeInfo {
	public final String unit;
	public final int buyOrder;
	public final int sellOrder;
	public final String sellRate;
	public final String buyRate;
	public final int[] buyVolumes;
	public final float[] buyPercents;
	public final int[] sellVolumes;
	public final float[] sellPercents;
	public final int buyCount;
	public final int sellCount;
	public final long totalVolume;
	public final Vector<StockVo.Api2931Item> items;
	private String inFlow;
	private float[] sellAll;

	public LargeTradeInfo(String unit, int buyOrder, int sellOrder, String sellRate, String buyRate, int[] buyVolumes,
			float[] buyPercents, int[] sellVolumes, float[] sellPercents, int buyCount, int sellCount, long totalVolume,
			Vector<StockVo.Api2931Item> items) {
		this.unit = unit;
		this.buyOrder = buyOrder;
		this.sellOrder = sellOrder;
		this.sellRate = sellRate;
		this.buyRate = buyRate;
		this.buyVolumes = buyVolumes;
		this.buyPercents = buyPercents;
		this.sellVolumes = sellVolumes;
		this.sellPercents = sellPercents;
		this.buyCount = buyCount;
		this.sellCount = sellCount;
		this.totalVolume = totalVolume;
		this.items = items;
	}

	/** 各档买入股数占比（百分数，与 buyVolumes 同序）。 */
	public float[] getBuyRatio() {
		// When present, returns the stored array itself, not a copy, so writes to it change this
		// object.
		return buyPercents == null ? new float[0] : buyPercents;
	}

	/** 各档卖出股数占比（百分数，与 sellVolumes 同序）。 */
	public float[] getSellRatio() {
		return sellPercents == null ? new float[0] : sellPercents;
	}

	public String getInFlow() {
		return inFlow;
	}

	public void setInFlow(String inFlow) {
		this.inFlow = inFlow;
	}

	public void setSellAll(float[] sellAll) {
		this.sellAll = sellAll;
	}
}
