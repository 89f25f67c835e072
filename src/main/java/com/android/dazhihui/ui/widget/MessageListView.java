/*
 * Reports whether the list sits exactly at its top or bottom edge, for a refresh layout that polls
 * it through the peak-listener methods. init registers the view as its own scroll listener.
 * onScroll caches the three position counts. scrollTop and scrollBottom combine those cached
 * counts with the first or last child's pixel edge. Before the first onScroll call all counts are
 * zero, so both checks return false.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class MessageListView extends ListView implements SelfStockRefreshLayout.OnScrollPeakListener, AbsListView.OnScrollListener {
	//监听自身滚动，记录可见条目位置，用于判断是否滑到顶部或底部
	private int firstVisibleItem;
	private int visibleItemCount;
	private int totalItemCount;

	public MessageListView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public MessageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MessageListView(Context context) {
		super(context);
		init();
	}

	private void init() {
		// Without this self-registration the cached counts stay zero and neither peak is ever
		// reported.
		setOnScrollListener(this);
	}

	/**
	 * 滑动到底部
	 */
	@Override
	public boolean scrollBottom() {
		// The last visible child is at index visibleItemCount - 1. For example, first 10, visible
		// 5 and total 15 means the last item is shown, but its bottom must also equal the measured
		// height, so a clipped last row does not count.
		return totalItemCount > 0
				&& (firstVisibleItem + visibleItemCount == totalItemCount)
				&& getChildAt(visibleItemCount - 1).getBottom() == getMeasuredHeight();
	}

	/**
	 * 滑动到顶部
	 */
	@Override
	public boolean scrollTop() {
		// The first row must be item 0 and its top flush with the list, not merely partly visible.
		return totalItemCount > 0 && (firstVisibleItem == 0)
				&& getChildAt(0).getTop() == 0;
	}

	//滑动状态监听
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	//记录firstVisibleItem、visibleItemCount、totalItemCount
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		this.totalItemCount = totalItemCount;
	}
}
