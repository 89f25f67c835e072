/*
 * Keeps the parent adapter's rows, binding and clicks, and can cap the row count at the host
 * page's rowCount. The cap works only after both chained setters have been called.
 */
package com.android.dazhihui.ui.model.stock.market;

import android.content.Context;

import com.android.dazhihui.ui.screen.stock.market.MarketBaseFragment;

import java.util.List;

/**
 * 沪深行情首页的分组列表：在 {@link MarketListAdapter} 之上，可按分组把行数调整为页面设置的
 * 行数，并在点击时交给所在页面处理。
 */
public class MarketHSListAdapter extends MarketListAdapter {
	private boolean isAdjust;
	private MarketBaseFragment mMarketBaseFragment;

	public MarketHSListAdapter(List<MarketStockVo> stockList, int type, Context context,
			MarketAdapterItmeOnClickListener clickListener, int subType) {
		super(stockList, type, context, clickListener, subType);
	}

	/**
	 * When set, at most the host page's row count is shown.
	 */
	public MarketHSListAdapter setIsAdjust(boolean isAdjust) {
		this.isAdjust = isAdjust;
		// Returns this, so the two setters can be chained after construction.
		return this;
	}

	public MarketHSListAdapter setmMarketBaseFragment(MarketBaseFragment fragment) {
		this.mMarketBaseFragment = fragment;
		return this;
	}

	@Override
	public int getCount() {
		int count = super.getCount();
		// The cap applies only when enabled, a page is set and its rowCount is positive. E.g. 20
		// rows with rowCount 10 show 10, and with rowCount 0 all 20 show.
		if (isAdjust && mMarketBaseFragment != null && mMarketBaseFragment.rowCount > 0) {
			count = Math.min(count, mMarketBaseFragment.rowCount);
		}
		return count;
	}
}
