/*
 * Pull-to-refresh list that keeps the library's list behaviour but uses this package's loading
 * layouts, which it supplies through createLoadingLayout.
 */
package com.android.dazhihui.ui.widget.refreshView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

public class DzhRefreshListView extends PullToRefreshListView
{

	public DzhRefreshListView(Context context)
	{
		super(context);
	}

	@Override
	public LoadingLayout createLoadingLayout(Context context, final Mode mode, TypedArray attrs)
	{
		// PULL_FROM_END gets the rotating footer. Every other mode, BOTH included, falls through
		// to the DzhLoadingLayout header, and both receive this view's scroll direction.
		switch (mode)
		{
			case PULL_FROM_END:
				return new DzhRotateLoadingLayout(context, mode, getPullToRefreshScrollDirection(), attrs);
			case PULL_FROM_START:
			case BOTH:
			case MANUAL_REFRESH_ONLY:
			default:
				return new DzhLoadingLayout(context, mode, getPullToRefreshScrollDirection(), attrs);
		}
	}

	public DzhRefreshListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public DzhRefreshListView(Context context, Mode mode)
	{
		super(context, mode);
	}

	public DzhRefreshListView(Context context, Mode mode, AnimationStyle animStyle)
	{
		super(context, mode, animStyle);
	}

}
