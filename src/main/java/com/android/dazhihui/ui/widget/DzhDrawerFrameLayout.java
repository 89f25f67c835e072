/*
 * A FrameLayout that passes each computeScroll callback to one registered observer, so another
 * object can run scroll steps during this view's drawing.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DzhDrawerFrameLayout extends FrameLayout {
	public DzhDrawerFrameLayout(Context context) {
		this(context, null);
	}

	public DzhDrawerFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DzhDrawerFrameLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public DzhDrawerFrameLayout(Context context, AttributeSet attrs,
			int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	public interface ScrollObserver {
		public void drawerComputeScroll();
	}

	private ScrollObserver mScrollObserver;

	/**
	 * With no observer set, nothing happens here, since super is not called.
	 */
	@Override
	public void computeScroll() {
		if (null != this.mScrollObserver) {
			this.mScrollObserver.drawerComputeScroll();
		}
	}

	/**
	 * Only one observer is kept: a later call replaces it, and null removes it.
	 */
	public void setScrollObserver(ScrollObserver observer) {
		this.mScrollObserver = observer;
	}
}
