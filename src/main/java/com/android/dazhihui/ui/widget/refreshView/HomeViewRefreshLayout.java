/*
 * Wraps a HomeView in the pull-to-refresh base. createRefreshableView builds the view and caches
 * its list and top layout, and the pull-readiness checks ask that list whether it is at its top or
 * bottom. Pulls from the start use DzhLoadingLayout, while pulls from the end keep the library's
 * own layout. changeLookFace passes a look change to the top and sort layouts.
 */
package com.android.dazhihui.ui.widget.refreshView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.HomeListView;
import com.android.dazhihui.ui.widget.IndexTopLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

public class HomeViewRefreshLayout extends PullToRefreshBase<HomeView>
{
	private IndexTopLayout mTopLayout;
	private HomeView mHomeView;
	private HomeListView mHomeListView;

	public HomeViewRefreshLayout(Context context)
	{
		super(context);
	}

	/**
	 * createRefreshableView() must have run first; before that mHomeView is null and this call throws.
	 */
	public void changeLookFace(LookFace lf)
	{
		this.mHomeView.getTopLayout().changeLookFace(lf);
		this.mHomeView.getSortLayout().changeLookFace(lf);
	}

	/**
	 * 向外提供接口用来实现下拉和上拉操作交给自定义view提供状态切换
	 */
	@Override
	public LoadingLayout createLoadingLayout(Context context, final Mode mode, TypedArray attrs)
	{
		// Only PULL_FROM_END goes to the superclass; BOTH and every other mode fall through to the
		// custom header.
		switch (mode)
		{
			case PULL_FROM_END:
				return super.createLoadingLayout(context, mode, attrs);
			case PULL_FROM_START:
			case BOTH:
			case MANUAL_REFRESH_ONLY:
			default:
				return new DzhLoadingLayout(context, mode, getPullToRefreshScrollDirection(), attrs);
		}
	}

	public HomeView getHomeView()
	{
		return mHomeView;
	}

	@Override
	public Orientation getPullToRefreshScrollDirection()
	{
		// Fixed to VERTICAL whatever the construction arguments, and this is also the direction
		// the loading layouts receive.
		return Orientation.VERTICAL;
	}

	@Override
	public boolean isReadyForPullEnd()
	{
		// Returns false until createRefreshableView() has created the list.
		if (mHomeListView != null)
			return mHomeListView.scrollBottom();
		return false;
	}

	@Override
	public boolean isReadyForPullStart()
	{
		// Returns false until createRefreshableView() has created the list.
		if (mHomeListView != null)
			return mHomeListView.scrollTop();
		return false;
	}

	@Override
	public HomeView createRefreshableView(Context context, AttributeSet attrs)
	{
		// Caches the list for the readiness checks and hides its vertical scrollbar. This call is
		// what makes mHomeView non-null for changeLookFace and getHomeView.
		mHomeView = new HomeView(context, attrs);
		mHomeListView = mHomeView.getHomeListView();
		mHomeListView.setVerticalScrollBarEnabled(false);
		mTopLayout = mHomeView.getTopLayout();
		return mHomeView;
	}

	public HomeViewRefreshLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public HomeViewRefreshLayout(Context context, Mode mode)
	{
		super(context, mode);
	}

	public HomeViewRefreshLayout(Context context, Mode mode, AnimationStyle animStyle)
	{
		super(context, mode, animStyle);
	}

}
