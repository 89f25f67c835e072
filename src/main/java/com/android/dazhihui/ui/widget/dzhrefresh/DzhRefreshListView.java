/*
 * A ListView pull-to-refresh view that supplies its own loading layouts: DzhRotateLoadingLayout
 * for the end and DzhLoadingLayout for every other mode. All five constructors pass straight
 * through to PullToRefreshListView.
 */
package com.android.dazhihui.ui.widget.dzhrefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

public class DzhRefreshListView extends PullToRefreshListView {
	public DzhRefreshListView(Context context) {
		super(context);
	}

	public DzhRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DzhRefreshListView(Context context,
			PullToRefreshBase.Mode mode) {
		super(context, mode);
	}

	public DzhRefreshListView(Context context, PullToRefreshBase.Mode mode,
							  PullToRefreshBase.AnimationStyle animStyle) {
		super(context, mode, animStyle);
	}

	public DzhRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public LoadingLayout createLoadingLayout(Context context,
							  PullToRefreshBase.Mode mode, TypedArray attrs) {
		// Only PULL_FROM_END gets the footer layout. BOTH, MANUAL_REFRESH_ONLY and any unlisted
		// mode fall through to the header layout, which receives the same mode, scroll direction
		// and attributes.
		switch (mode) {
			case PULL_FROM_END:
				DzhRotateLoadingLayout footerLayout = new DzhRotateLoadingLayout(
						context, mode, getPullToRefreshScrollDirection(), attrs);
				return footerLayout;
			case PULL_FROM_START:
			case BOTH:
			case MANUAL_REFRESH_ONLY:
			default:
				DzhLoadingLayout headerLayout = new DzhLoadingLayout(context, mode,
						getPullToRefreshScrollDirection(), attrs);
				return headerLayout;
		}
	}
}
