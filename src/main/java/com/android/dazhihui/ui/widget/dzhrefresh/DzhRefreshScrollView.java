/*
 * A ScrollView pull-to-refresh view that keeps the library's own footer and replaces the header
 * with DzhLoadingLayout; its constructors pass straight through to the superclass.
 */
package com.android.dazhihui.ui.widget.dzhrefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

public class DzhRefreshScrollView extends PullToRefreshScrollView {
	public DzhRefreshScrollView(Context context) {
		super(context);
	}

	public DzhRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DzhRefreshScrollView(Context context,
			PullToRefreshBase.Mode mode) {
		super(context, mode);
	}

	public DzhRefreshScrollView(Context context, PullToRefreshBase.Mode mode,
								PullToRefreshBase.AnimationStyle animStyle) {
		super(context, mode, animStyle);
	}

	@Override
	public LoadingLayout createLoadingLayout(Context context,
							  PullToRefreshBase.Mode mode, TypedArray attrs) {
		LoadingLayout footerLayout;
		// PULL_FROM_END defers to the superclass, so the footer matches a plain
		// PullToRefreshScrollView. Every other mode, including BOTH and any unlisted value, builds
		// a DzhLoadingLayout.
		switch (mode) {
			case PULL_FROM_END:
				footerLayout = super.createLoadingLayout(context, mode, attrs);
				return footerLayout;
			case BOTH:
			case PULL_FROM_START:
			case MANUAL_REFRESH_ONLY:
			default:
				DzhLoadingLayout headerLayout = new DzhLoadingLayout(context, mode,
						getPullToRefreshScrollDirection(), attrs);
				return headerLayout;
		}
	}
}
