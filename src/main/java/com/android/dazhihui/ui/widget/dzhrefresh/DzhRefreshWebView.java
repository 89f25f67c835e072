/*
 * Wraps a MyWebView in the pull-to-refresh base, so pulling from the top reloads the page and a
 * finished load ends the refresh. Every constructor runs init after super to install the shared
 * reload listener and a load listener. The readiness checks compare the scroll offset with the
 * scaled content height, and on API 9 and later an inner subclass reports overscroll to the
 * library.
 */
package com.android.dazhihui.ui.widget.dzhrefresh;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.android.dazhihui.ui.widget.MyWebView;
import com.handmark.pulltorefresh.library.OverscrollHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.R;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

public class DzhRefreshWebView extends PullToRefreshBase<MyWebView> {
	public DzhRefreshWebView(Context context) {
		super(context);
		init();
	}

	public DzhRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DzhRefreshWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public DzhRefreshWebView(Context context, PullToRefreshBase.Mode mode) {
		super(context, mode);
		init();
	}

	public DzhRefreshWebView(Context context, PullToRefreshBase.Mode mode,
							 PullToRefreshBase.AnimationStyle animStyle) {
		super(context, mode, animStyle);
		init();
	}

	/**
	 * 下拉刷新时重新加载页面
	 */
	@SuppressWarnings("unchecked")
	private static final PullToRefreshBase.OnRefreshListener<MyWebView> defaultOnRefreshListener = new PullToRefreshBase.OnRefreshListener<MyWebView>() {
		@Override
		public void onRefresh(PullToRefreshBase<MyWebView> refreshView) {
			// Holds no state and reaches the web view through the refreshView argument, so one
			// static instance serves every DzhRefreshWebView.
			refreshView.getRefreshableView().reload();
		}
	};

	private void init() {
		// Uses mRefreshableView, so it must run after the superclass constructor has set that
		// field.
		setOnRefreshListener(defaultOnRefreshListener);
		mRefreshableView.addWebViewLoadListener(mWebViewLoadListener);
	}

	private final MyWebView.WebViewLoadListener mWebViewLoadListener = new MyWebView.WebViewLoadListener() {
		@Override
		public void onPageFinished(WebView view, String url) {
			// Either this callback or progress reaching 100 ends the refresh, so whichever comes
			// first closes the header.
			onRefreshComplete();
		}

		@Override
		public void onProgressChanged(WebView view, int progress) {
			if (progress == 100) {
				onRefreshComplete();
			}
		}
	};

	@Override
	public LoadingLayout createLoadingLayout(Context context,
							  PullToRefreshBase.Mode mode, TypedArray attrs) {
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

	@Override
	public final PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
		return PullToRefreshBase.Orientation.VERTICAL;
	}

	@Override
	public boolean isReadyForPullEnd() {
		// Uses the scaled, floored content height: 1000 × 1.5 = 1500, so with a view height of 800
		// the end is ready once scrollY reaches 700.
		float exactContentHeight = (float) Math.floor(mRefreshableView
				.getContentHeight() * mRefreshableView.getScale());
		return mRefreshableView.getScrollY() >= (exactContentHeight - mRefreshableView
				.getHeight());
	}

	@Override
	public boolean isReadyForPullStart() {
		// Ready only at the very top; any positive scroll offset blocks the header pull.
		return mRefreshableView.getScrollY() == 0;
	}

	@Override
	public void onPtrRestoreInstanceState(Bundle savedInstanceState) {
		super.onPtrRestoreInstanceState(savedInstanceState);
		mRefreshableView.restoreState(savedInstanceState);
	}

	@Override
	public void onPtrSaveInstanceState(Bundle outState) {
		// The order matches onPtrRestoreInstanceState(): superclass first, then the web view.
		super.onPtrSaveInstanceState(outState);
		mRefreshableView.saveState(outState);
	}

	@SuppressWarnings("deprecation")
	@Override
	public MyWebView createRefreshableView(Context context, AttributeSet attrs) {
		MyWebView webView;
        try {
            // From API 9 the subclass is used so overscroll can be forwarded to the library; older
            // devices get a plain MyWebView.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                webView = new InternalWebViewSDK9(context, attrs);
            } else {
                webView = new MyWebView(context, attrs);
            }
        } catch (Exception e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                webView = new InternalWebViewSDK9(context, attrs);
            } else {
                webView = new MyWebView(context, attrs);
            }
        }
		webView.setId(R.id.webview);
		return webView;
	}

	@TargetApi(9)
	public final class InternalWebViewSDK9 extends MyWebView {

		/**
		 * Pending reset task. It is non-null while one is queued, so at most one reset is
		 * scheduled at a time.
		 */
		private Runnable reset = null;

		public InternalWebViewSDK9(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public InternalWebViewSDK9(Context context, AttributeSet attrs,
								   int defStyle) {
			super(context, attrs, defStyle);
		}

		public InternalWebViewSDK9(Context context) {
			super(context);
		}

		@Override
		public boolean overScrollBy(int deltaX, int deltaY, int scrollX,
									   int scrollY, int scrollRangeX, int scrollRangeY,
									   int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

			final boolean returnValue = super.overScrollBy(deltaX, deltaY,
					scrollX, scrollY, scrollRangeX, scrollRangeY,
					maxOverScrollX, maxOverScrollY, isTouchEvent);

			// Passes this view's own scroll range instead of the scrollRange argument, so the
			// helper works from the scaled content height.
			OverscrollHelper
					.overScrollBy(DzhRefreshWebView.this, deltaX, scrollX,
							deltaY, scrollY, getScrollRange(), 2, 1.5f,
							isTouchEvent);

			// 过度滚动状态在 200ms 后重置
			if (reset == null) {
				if (DzhRefreshWebView.this.getState() == PullToRefreshBase.State.OVERSCROLLING) {
					// Scheduled only when the overscroll has put the base into OVERSCROLLING.
					postDelayed(reset = new Runnable() {
						@Override
						public void run() {
							// Cleared first so the next overscroll can schedule a new reset. RESET
							// is applied only if nothing else has moved the state on in the
							// meantime, such as a refresh starting.
							reset = null;
							if (DzhRefreshWebView.this.getState() == PullToRefreshBase.State.OVERSCROLLING) {
								DzhRefreshWebView.this.setState(PullToRefreshBase.State.RESET);
							}
						}
					}, 200);
				}
			}
			return returnValue;
		}

		private int getScrollRange() {
			// Scaled, floored content height minus the inner height without padding, never below
			// 0: 1500 of content in an 820-pixel view with 10 pixels of padding top and bottom
			// gives 1500 - 800 = 700.
			double exactContentHeight = Math.floor(mRefreshableView
					.getContentHeight() * mRefreshableView.getScale());
			return (int) Math.max(0, exactContentHeight - (getHeight()
					- getPaddingBottom() - getPaddingTop()));
		}
	}
}
