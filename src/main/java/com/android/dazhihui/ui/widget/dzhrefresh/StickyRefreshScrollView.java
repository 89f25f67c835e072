/*
 * A vertical pull-to-refresh wrapper around a StickyScrollView. Pulling from the start, and any
 * mode except PULL_FROM_END, shows a DzhLoadingLayout header. PULL_FROM_END shows a
 * DzhRotateLoadingLayout footer whose label takes a colour resource. Pulls are allowed when the
 * scroll view sits exactly at the top, or when it has scrolled to the end of its first child.
 */
package com.android.dazhihui.ui.widget.dzhrefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.StickyScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

/**
 * 股票代码上啦刷新
 * 
 */
public class StickyRefreshScrollView extends PullToRefreshBase<StickyScrollView> {

	private StickyScrollView stickyScrollView;

	public StickyRefreshScrollView(Context context) {
		super(context);
	}

	public StickyRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickyRefreshScrollView(Context context, Mode mode) {
		super(context, mode);
	}

	public StickyRefreshScrollView(Context context, Mode mode, AnimationStyle animStyle) {
		super(context, mode, animStyle);
	}

	@Override
	public Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	public LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
		switch (mode) {
			case PULL_FROM_END:
				DzhRotateLoadingLayout dzhPull = new DzhRotateLoadingLayout(context, mode, getPullToRefreshScrollDirection(), attrs);
				// Only the footer's main label is recoloured, using the wo_news_bg colour
				// resource.
				dzhPull.setTextFooterColor(getContext().getResources().getColor(R.color.wo_news_bg));
				return dzhPull;
			case PULL_FROM_START:
			default:
				return new DzhLoadingLayout(context, mode, getPullToRefreshScrollDirection(), attrs);
		}
	}

	@Override
	public StickyScrollView createRefreshableView(Context context, AttributeSet attrs) {
		stickyScrollView = new StickyScrollView(context, attrs);
		// The scroll view gets the fixed id stick_stick_view, so every instance of this wrapper
		// shares that id.
		stickyScrollView.setId(R.id.stick_stick_view);
		return stickyScrollView;
	}

	@Override
	public boolean isReadyForPullEnd() {
		// Throws if called before createRefreshableView() has created the scroll view.
		View scrollViewChild = stickyScrollView.getChildAt(0);
		if (null != scrollViewChild) {
			// Compares with this wrapper's height, not the scroll view's. Example: a child 2000 px
			// tall and a wrapper 800 px tall allow the pull once scrollY reaches 1200.
			return stickyScrollView.getScrollY() >= (scrollViewChild.getHeight() - getHeight());
		}
		return false;
	}

	@Override
	public boolean isReadyForPullStart() {
		// Only an offset of exactly 0 counts as the top; any positive scrollY blocks the pull from
		// the start.
		return stickyScrollView.getScrollY() == 0;
	}

}
