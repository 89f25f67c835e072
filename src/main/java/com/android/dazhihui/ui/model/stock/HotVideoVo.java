/*
 * Holds the top-right hot live stream data. stocklist has a getter but no setter, so it is filled
 * only by deserialization and is null when absent.
 */
package com.android.dazhihui.ui.model.stock;

import java.util.ArrayList;

/**
 * 行情页右上角热门直播的数据：显示方式和推送列表。
 */
public class HotVideoVo {
	private String showType;
	private ArrayList<HotVideoPushStockVo> stocklist;

	public String getShowType() {
		return showType;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	public ArrayList<HotVideoPushStockVo> getStocklist() {
		return stocklist;
	}
}
