/*
 * A grid view that listens to its own scrolling. On every scroll callback it records the first
 * visible position, the visible count and the total item count for its getters. It also notifies
 * an optional listener each time scrolling comes to rest. Touch-scroll and fling states are
 * received but ignored.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

public class MySelfStockGridView extends GridView implements AbsListView.OnScrollListener{

	public MySelfStockGridView(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}
	public MySelfStockGridView(Context context){
		super(context);
		init(context);
	}
	public MySelfStockGridView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context){
		// The grid registers itself as its own scroll listener; setting another OnScrollListener
		// would replace it, stopping both the stored counts and the idle callback.
		setOnScrollListener(this);
		setCacheColorHint(0);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState){
		switch(scrollState){
			// 当不滚动时
		case OnScrollListener.SCROLL_STATE_IDLE:
		   if(mScrollIdleListener != null){
			   mScrollIdleListener.notifyScrollStateIdel();
		   }
	       break;
		case SCROLL_STATE_TOUCH_SCROLL:
			//触摸滚动
			break;
		case SCROLL_STATE_FLING:
			//惯性滑动
			break;
		}
	}

	public int getFirstVisibleItem(){
		return firstVisibleItem;
	}
	public int getTotalItemCount(){
		return totalItemCount;
	}
	public int getVisibleItemCount(){
		return visibleItemCount;
	}

	public interface ScrollStateIdleListener{
		public void notifyScrollStateIdel();
	}

	private ScrollStateIdleListener mScrollIdleListener;
	public void setmScrollIdleListener(ScrollStateIdleListener mScrollIdleListener){
		this.mScrollIdleListener = mScrollIdleListener;
	}

	private int firstVisibleItem;
	private int visibleItemCount;
	private int totalItemCount;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){
		// The getters return the values from the last onScroll call; before any call, all three
		// return 0.
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		this.totalItemCount = totalItemCount;
	}
}
