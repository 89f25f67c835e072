/*
 * Callback that receives a tapped row's list index and row position.
 */
package com.android.dazhihui.ui.model.stock.market;

/**
 * 行情列表行的点击：index 为列表（分组）序号，position 为行号。
 */
public interface MarketAdapterItmeOnClickListener {
	void gotoMinute(int index, int position);
}
