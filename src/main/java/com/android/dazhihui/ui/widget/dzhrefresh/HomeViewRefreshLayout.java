/*
 * A vertical pull-to-refresh wrapper whose content is a HomeView created in createRefreshableView.
 * That method also caches the view's list and top layout. The header for pulling from the start,
 * and for any mode other than PULL_FROM_END, is a DzhLoadingLayout; PULL_FROM_END uses the
 * library's default loading layout. Whether a pull may begin is decided by the HomeListView's
 * scrollTop and scrollBottom, and both checks answer false until the list exists.
 */
package com.android.dazhihui.ui.widget.dzhrefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.HomeListView;
import com.android.dazhihui.ui.widget.IndexTopLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

/**
 * 首页列表刷新
 * 
 */
public class HomeViewRefreshLayout extends PullToRefreshBase<HomeView> {

	private HomeView mHomeView;
	private HomeListView mHomeListView;
	private IndexTopLayout mTopLayout;

	public HomeViewRefreshLayout(Context context) {
		super(context);
	}

	public HomeViewRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeViewRefreshLayout(Context context, Mode mode) {
		super(context, mode);
	}

	public HomeViewRefreshLayout(Context context, Mode mode, AnimationStyle animStyle) {
		super(context, mode, animStyle);
	}

	public HomeViewRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 切换镜像
	 */
	public void changeLookFace(LookFace face) {
		// getHomeView() is null until createRefreshableView() has run, so this must not be called before then.
		getHomeView().getTopLayout().changeLookFace(face);
		// The sort layout gets the same face as the top layout, so both header parts switch
		// together.
		getHomeView().getSortLayout().changeLookFace(face);
	}

	@Override
	public Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	public LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
		// Only PULL_FROM_END falls through to the superclass layout; every other mode value takes
		// the default branch.
		switch (mode) {
			case PULL_FROM_END:
				return super.createLoadingLayout(context, mode, attrs);
			case PULL_FROM_START:
			default:
				return new DzhLoadingLayout(context, mode, getPullToRefreshScrollDirection(), attrs);
		}
	}

	@Override
	public HomeView createRefreshableView(Context context, AttributeSet attrs) {
		// Caches the list and top layout. isReadyForPullEnd() and isReadyForPullStart() return false until this has run.
		mHomeView = new HomeView(context, attrs);
		mHomeListView = mHomeView.getHomeListView();
		// The vertical scroll bar is turned off on the cached list.
		mHomeListView.setVerticalScrollBarEnabled(false);
		mTopLayout = mHomeView.getTopLayout();
		return mHomeView;
	}

	/**
	 * 获取首页视图.
	 * 
	 * @return 首页视图
	 */
	public HomeView getHomeView() {
		return mHomeView;
	}

	@Override
	public boolean isReadyForPullEnd() {
		if (mHomeListView != null) {
			// The list decides whether it is scrolled to the bottom, which is when a pull from the
			// end may start.
			return mHomeListView.scrollBottom();
		}
		return false;
	}

	@Override
	public boolean isReadyForPullStart() {
		if (mHomeListView != null) {
			return mHomeListView.scrollTop();
		}
		return false;
	}

}
