/*
 * Pull-to-refresh and pull-up-to-load container. Children added from outside go into an inner
 * content frame, with a header above the top edge and a footer below the bottom edge; scrolling
 * this whole view reveals them (negative scrollY shows the header, positive shows the footer).
 * onInterceptTouchEvent takes a vertical drag once isRefreshViewScroll finds the content at an
 * edge and records mPullState. onTouchEvent then feeds each move to pullHeader or
 * footerPrepareToRefresh, and on release starts a refresh, a load, or an animated return driven by
 * the Scroller in computeScroll. Subclasses build and draw the header through the abstract
 * methods, and content implementing OnScrollPeakListener has its own header, content and flings
 * moved from here.
 */
package com.android.dazhihui.ui.widget.dzhrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;

import java.util.Date;

public abstract class BaseRefreshView extends FrameLayout {
	/**
	 * Values 2 to 4 are used by mHeaderState and mFooterState; 0, 1 and 5 are used by mPullState,
	 * which selects the gesture onTouchEvent handles.
	 */
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;
	private static final int PULL_UP_STATE = 0;
	private static final int PULL_DOWN_STATE = 1;
	private static final int PULL_NONE_STATE = 5;

	/**
	 * The int value is passed unchanged to showRefreshResult by onHeaderRefreshComplete.
	 */
	public enum RefreshState {
		STATE_NONE(0), STATE_SUCCESS(1), STATE_FAIL(2);
		private int state;

		RefreshState(int state) {
			this.state = state;
		}

		public int getState() {
			return this.state;
		}
	}

	/**
	 * Holds every child added through the overridden addView; it is child 2 of this view, after
	 * the header and footer.
	 */
	private FrameLayout contentBody;
	private boolean enableNestedRefresh = true;
	public View headerView;
	private View mCommonView;
	/**
	 * Stays -1 until setTotalPage is called; isLastPage turns true only when nowPage equals it
	 * exactly.
	 */
	private int totalPage = -1;
	/**
	 * Reset to 1 by completeRefresh and incremented by onFooterLoadComplete.
	 */
	private int nowPage = 1;
	private boolean isEnableRefreshing = true;
	private boolean isEnableLoad = true;
	/**
	 * initContentAdapterView sets at most one of mAdapterView, mRecyclerView, mScrollView,
	 * nestedScrollView and mCommonView, according to the content's type.
	 */
	private AdapterView<?> mAdapterView;
	private Date lastUpdateDate;
	/**
	 * Created on the first fling of OnScrollPeakListener content and reused afterwards.
	 */
	private FlingView mFlingView;
	private RotateAnimation mFlipAnimation;
	private RotateAnimation mReverseFlipAnimation;
	private LayoutInflater mInflater;
	private int mFooterState;
	private int mHeaderState;
	public int pullDistance;     // distance needed to trigger a refresh: 1.1x the header height
	private ImageView mFooterImageView;
	private TextView mFooterTextView;
	private ProgressBar mFooterProgressBar;
	private OnFooterLoadListener mOnFooterLoadListener;
	private int mPullState;    /** assigned after user's dragging screen */
	/**
	 * Set by pullHeader and footerPrepareToRefresh when the pull reaches 100 percent; read on
	 * release.
	 */
	private boolean isReleaseRefresh = false;
	private boolean isReleaseLoad = false;
	/**
	 * Both hold raw screen coordinates, so this view's own scrolling does not change the measured
	 * deltas.
	 */
	private int mLastMotionY;
	private int mLastMotionX;
	private int mTouchSlop;

	private boolean isLastPage = false;
	private ScrollView mScrollView;
	private NestedScrollView nestedScrollView;
	private RecyclerView mRecyclerView;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;

	private View mFooterView;
	/**
	 * Obtained lazily on the first touch event and recycled on up or cancel.
	 */
	private VelocityTracker mVelocityTracker = null;

	/** Fling velocity bounds. */
	private int mMaximumVelocity;
	private int mMinimumVelocity;
	/**
	 * Animates this view's own scroll position; each step is applied in computeScroll.
	 */
	private Scroller mScroller;
	public Toast toast;

	// ============================================================public method
	public BaseRefreshView(Context context) {
		this(context, null);
	}

	public BaseRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// init must run here so that contentBody exists before inflation calls the overridden
		// addView.
		init();
	}

	public void setOnFooterLoadListener(
			OnFooterLoadListener onFooterLoadListener) {
		mOnFooterLoadListener = onFooterLoadListener;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener onHeaderRefreshListener) {
		mOnHeaderRefreshListener = onHeaderRefreshListener;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(BaseRefreshView view);

	}

	public interface OnFooterLoadListener {
		void onFooterLoad(BaseRefreshView view, int nowPage, int totalPage);

	}

	/**
	 * Resets the last-page flag and pull state, then only calls showRefreshResult; this method
	 * does not scroll the header back itself.
	 */
	public void onHeaderRefreshComplete(boolean success, RefreshState state) {
		isLastPage = false;
		mPullState = PULL_NONE_STATE;
		showRefreshResult(success, state.state);
	}

	public void onHeaderRefreshComplete(boolean success, int state) {
		isLastPage = false;
		mPullState = PULL_NONE_STATE;
		showRefreshResult(success, state);
	}

	public void onHeaderReleaseToHidden() {
		scrollComplete();
	}

	/**
	 * call back refreshListener
	 */
	public void startHeaderRefresh() {
		// REFRESHING is set before the listener runs, so isRefreshViewScroll refuses new drags
		// during the refresh unless the content is an OnScrollPeakListener.
		mHeaderState = REFRESHING;
		showRefreshingHeader();
		onHeaderRefesh();
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	@Override
	public void addView(View view, int index, ViewGroup.LayoutParams params) {
		// The index is ignored and every child is appended to contentBody, so header, footer and
		// contentBody keep their positions; internal views use super.addView to bypass this.
		contentBody.addView(view, -1, params);
	}

	/**
	 * set load nums. default load
	 *
	 * @param totalPage
	 */
	public void setTotalPage(int totalPage) {
		// Example: with nowPage 1, setTotalPage(1) marks the last page at once, while
		// setTotalPage(3) waits until two loads have completed.
		this.totalPage = totalPage;
		if (nowPage == totalPage) {
			this.isLastPage = true;
		}
	}

	/**
	 * set refresh load
	 *
	 * @param isEnableRefreshing
	 * @param isEnableLoad
	 */
	public void setEnableRefreshingOrLoad(boolean isEnableRefreshing,
										  boolean isEnableLoad) {
		this.isEnableLoad = isEnableLoad;
		this.isEnableRefreshing = isEnableRefreshing;
	}

	/**
	 * set show loadMore footer
	 *
	 * @param isShow
	 */
	public void setShowLoadMore(boolean isShow) {
		if (isShow) {
			mFooterView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the footer laid out with its height, which
			// footerScrollShow scrolls by.
			mFooterView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * set last page
	 *
	 * @param isLast
	 */
	public void setLastPage(boolean isLast) {
		this.isLastPage = isLast;
	}

	/**
	 * set Is EnableNestedRefresh : use nestScrollVIew
	 *
	 * @param isEnable
	 */
	public void setEnableNestedRefresh(boolean isEnable) {
		// Read only for ScrollView and NestedScrollView content; when false, those contents never
		// start a pull.
		this.enableNestedRefresh = isEnable;
	}

	// ============================================================ private method

	private void init() {
		// header animation
		mFlipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF,
				0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		// Both arrow animations rotate 180 degrees about the centre in 250 ms, and setFillAfter
		// keeps the final angle after they end.
		mFlipAnimation.setInterpolator(new LinearInterpolator());
		mFlipAnimation.setDuration(250);
		mFlipAnimation.setFillAfter(true);
		mReverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF,
				0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
		mReverseFlipAnimation.setDuration(250);
		mReverseFlipAnimation.setFillAfter(true);

		mInflater = LayoutInflater.from(getContext());
		// Header and footer are added before contentBody so they become children 0 and 1 and
		// contentBody child 2, which initContentAdapterView relies on.
		addHeaderView();
		addFooterView();

		contentBody = new FrameLayout(getContext());
		super.addView(contentBody, -1, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));

		final ViewConfiguration configuration = ViewConfiguration.get(getContext());
		// The touch slop is the minimum drag before interception; the fling velocities bound the
		// release speed used in onTouchEvent.
		mTouchSlop = configuration.getScaledTouchSlop();
		mScroller = new Scroller(getContext());
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
	}


	private void addHeaderView() {
		// The subclass supplies the header; its height later sets pullDistance and the scroll
		// target of headerScrollShow.
		headerView = createHeaderView(mInflater);
		android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
				android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);
		super.addView(headerView, -1, params);
	}

	/**
	 * Add Footer View
	 */
	private void addFooterView() {
		// Inflated with attachToRoot false so that super.addView can attach it without the
		// redirect into contentBody.
		mFooterView = mInflater
				.inflate(R.layout.refresh_footer, this, false);
		mFooterImageView = (ImageView) mFooterView
				.findViewById(R.id.pull_to_load_image);
		mFooterTextView = (TextView) mFooterView
				.findViewById(R.id.pull_to_load_text);
		mFooterProgressBar = (ProgressBar) mFooterView
				.findViewById(R.id.pull_to_load_progress);
		android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		super.addView(mFooterView, -1, params);
	}

	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/*
	  * (non-Javadoc)
	  *
	  * @see android.view.View#onLayout(boolean, int, int, int, int)
	  */
	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		// header above the content, footer below it
		headerView.layout(0, -headerView.getMeasuredHeight(),
				headerView.getMeasuredWidth(), 0);
		// Both sit outside the visible area at scrollY 0; a 100 px header is fully shown at
		// scrollY -100, and the footer at scrollY equal to its own height.
		mFooterView.layout(0, getMeasuredHeight(),
				mFooterView.getMeasuredWidth(), getMeasuredHeight()
						+ mFooterView.getMeasuredHeight());
		contentBody.layout(0, 0, contentBody.getMeasuredWidth(), contentBody.getMeasuredHeight());
	}

	/**
	 * Detects the type of the content view and disables its over-scroll effects.
	 */
	private void initContentAdapterView() {
		// Child 2 is contentBody, and its first child is the content view; the method returns
		// early when no content was added.
		View contentView = ((ViewGroup) getChildAt(2)).getChildAt(0);
		if (contentView == null)
			return;
		if (contentView instanceof AdapterView<?>) {
			mAdapterView = (AdapterView<?>) contentView;
			mAdapterView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			mAdapterView.setHorizontalFadingEdgeEnabled(false);
			mAdapterView.setVerticalFadingEdgeEnabled(false);
		} else if (contentView instanceof RecyclerView) {
			mRecyclerView = (RecyclerView) contentView;
			mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			mRecyclerView.setHorizontalFadingEdgeEnabled(false);
			mRecyclerView.setVerticalFadingEdgeEnabled(false);
		} else if (contentView instanceof ScrollView) {
			mScrollView = (ScrollView) contentView;
			mScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			mScrollView.setHorizontalFadingEdgeEnabled(false);
			mScrollView.setVerticalFadingEdgeEnabled(false);
		}else if (contentView instanceof NestedScrollView) {
			nestedScrollView = (NestedScrollView) contentView;
			nestedScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			nestedScrollView.setHorizontalFadingEdgeEnabled(false);
			nestedScrollView.setVerticalFadingEdgeEnabled(false);
		} else {
			// Any other type becomes mCommonView; if it implements OnScrollPeakListener,
			// onTouchEvent drives its header and content directly.
			mCommonView = contentView;
		}
		// Initial last-update time; completeRefresh replaces it only after a successful refresh.
		lastUpdateDate = new Date();
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// Runs after the XML children have been added, so the content view is in contentBody.
		initContentAdapterView();
	}


	/**
	 * Pulls the footer up and updates its state.
	 */
	private void footerPrepareToRefresh(int moved) {
		int nowScrollY = getScrollY() - (int) (moved * 0.8f);   // the footer follows the finger at 0.8x
		// Footer scroll is positive, so a downward step that would pass 0 is clamped there.
		// Example: scrollY 20 and moved 50 gives 20 - 40 = -20, clamped to 0.
		if (nowScrollY < 0) {
			nowScrollY = 0;
		}
		scrollContent(nowScrollY - getScrollY());
		// While loading, the footer still follows the finger, but its label and arrow stay
		// unchanged.
		if (mFooterState == REFRESHING) {
			return;
		}
		double headerHeight = headerView.getHeight();
		// The load threshold comes from the header height, not the footer's. Example: a 100 px
		// header needs 110 px of footer scroll.
		int footerHeight = (int) Math.round(headerHeight * 1.1);

		int tempState = Math.max(0, Math.min(100, Math.abs((getScrollY() * 100 / footerHeight))));       // progress in 0 - 100
		// Example: footerHeight 110 and scrollY 55 gives 50, so a release does not load; scrollY
		// 110 or more clamps to 100 and arms the load.
		isReleaseLoad = tempState == 100;
		// The state checks start each arrow animation only once per crossing of the threshold, not
		// on every move.
		if (tempState == 100 && mFooterState != RELEASE_TO_REFRESH) {
			mFooterTextView.setText(R.string.pull_to_refresh_footer_release_label);
			mFooterImageView.clearAnimation();
			mFooterImageView.startAnimation(mReverseFlipAnimation);
			mFooterState = RELEASE_TO_REFRESH;
		} else if (tempState < 100 && mFooterState != PULL_TO_REFRESH) {
			mFooterImageView.clearAnimation();
			mFooterImageView.startAnimation(mFlipAnimation);
			mFooterTextView.setText(R.string.pull_to_refresh_footer_pull_label);
			mFooterState = PULL_TO_REFRESH;
		}
	}

	/**
	 * Shows the footer as loading and notifies the listener.
	 */
	private void footerRefreshing() {
		// Setting REFRESHING first makes footerPrepareToRefresh skip label changes and
		// isRefreshViewScroll reject new drags.
		mFooterState = REFRESHING;
		mFooterImageView.setVisibility(View.GONE);
		mFooterImageView.clearAnimation();
		mFooterImageView.setImageDrawable(null);
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterTextView.setText(R.string.pull_to_refresh_footer_refreshing_label);
		footerScrollShow();
		if (mOnFooterLoadListener != null) {
			// Passes the page to load next (2 when nowPage is 1) and totalPage, which is -1 if it
			// was never set.
			mOnFooterLoadListener.onFooterLoad(this, nowPage + 1, totalPage);
		}
	}


	/**
	 * Scrolls the footer back, restores the arrow and label, and advances nowPage, setting the
	 * last-page flag when nowPage now equals totalPage.
	 */
	public void onFooterLoadComplete() {
		scrollComplete();
		mFooterImageView.setVisibility(View.VISIBLE);
		mFooterImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow);
		mFooterTextView.setText(R.string.pull_to_refresh_footer_pull_label);
		mFooterProgressBar.setVisibility(View.GONE);
		nowPage += 1;
		if (nowPage == totalPage) {
			isLastPage = true;
		}
		mFooterState = PULL_TO_REFRESH;
	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Here the delta is measured from the down position, so it accumulates until the slop is
		// passed.
		final int y = (int) ev.getRawY();
		final int x = (int) ev.getRawX();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				mLastMotionY = y;
				mLastMotionX = x;
				break;
			}
			case MotionEvent.ACTION_MOVE:
				int deltaY = y - mLastMotionY;
				int deltaX = x - mLastMotionX;
				// Only a mostly vertical drag longer than the touch slop is considered; horizontal
				// drags stay with the children.
				if (Math.abs(deltaY) > mTouchSlop && Math.abs(deltaY) > Math.abs(deltaX)) {
					if (isRefreshViewScroll(deltaY)) {
						// Returning true sends later moves to onTouchEvent, which uses the
						// mPullState that isRefreshViewScroll has just set.
						return true;
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				break;
		}
		return false;
	}

	/**
	 * Decides whether this view should take over the vertical drag.
	 * @param deltaY
	 * @return
	 */
	private boolean isRefreshViewScroll(int deltaY) {

		// During a header or footer refresh, drags are refused unless the content implements
		// OnScrollPeakListener.
		if (mHeaderState == REFRESHING || mFooterState == REFRESHING) {
			if (mCommonView == null || !(mCommonView instanceof OnScrollPeakListener)) {
				return false;
			}
		}
		if (!isEnableLoad && !isEnableRefreshing) {
			return false;
		}

		// Each content block returns true only when the content is at the edge in the drag
		// direction, setting mPullState to match; otherwise control falls through to the final
		// false.
		if (mAdapterView != null) {
			if (deltaY > 0) {
				View child = mAdapterView.getChildAt(0);
				// An empty list has no child, so it never starts a pull.
				if (child == null) {
					return false;
				}
				if (mAdapterView.getFirstVisiblePosition() == 0 && child.getTop() == 0) {
					mPullState = PULL_DOWN_STATE;
					return true;
				}
				// This second check also accepts a first item whose top lies within 8 px of the
				// top padding, for example top 10 with padding 12.
				int top = child.getTop();
				int padding = mAdapterView.getPaddingTop();
				if ((mAdapterView.getFirstVisiblePosition() == 0 && Math.abs(top - padding) <= 8)) {// allow for the list's top padding
					mPullState = PULL_DOWN_STATE;
					return true;
				}

			} else if (deltaY < 0) {
				View lastChild = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
				if (lastChild == null) {
					return false;
				}
				// A pull-up needs the last item visible, with its bottom inside the list's height.
				if (lastChild.getBottom() <= mAdapterView.getHeight() && mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1) {
					mPullState = PULL_UP_STATE;
					return true;
				}
			}
		}
		// Only LinearLayoutManager is handled; another manager or a missing adapter skips this
		// block.
		if (mRecyclerView != null && mRecyclerView.getLayoutManager() instanceof LinearLayoutManager
				&& mRecyclerView.getAdapter() != null) {

			LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
			if (deltaY > 0) {
				// findViewByPosition returns null when item 0 is not laid out, which means the
				// list is not at its top.
				View child = linearLayoutManager.findViewByPosition(0);
				if (child == null) {
					return false;
				}
				if (linearLayoutManager.findFirstVisibleItemPosition() == 0 && child.getTop() == 0) {
					mPullState = PULL_DOWN_STATE;
					return true;
				}

				int top = child.getTop();
				int padding = mRecyclerView.getPaddingTop();
				if (linearLayoutManager.findFirstVisibleItemPosition() == 0
						&& Math.abs(top - padding) <= 8) {// allow for the RecyclerView's top padding
					mPullState = PULL_DOWN_STATE;
					return true;
				}

			} else if (deltaY < 0) {
				// The same check for the last adapter position: null means the last item is
				// off-screen.
				View lastChild = linearLayoutManager.findViewByPosition(mRecyclerView.getAdapter().getItemCount() - 1);
				if (lastChild == null) {
					return false;
				}
				if (lastChild.getBottom() <= mRecyclerView.getHeight()
						&& linearLayoutManager.findLastVisibleItemPosition() == mRecyclerView.getAdapter().getItemCount() - 1) {
					mPullState = PULL_UP_STATE;
					return true;
				}
			}
		}

		if (mScrollView != null) {
			View child = mScrollView.getChildAt(0);
			if (deltaY > 0) {
				if (mScrollView.getScrollY() == 0 && enableNestedRefresh) {
					mPullState = PULL_DOWN_STATE;
					return true;
				}
			} else if (deltaY < 0) {
				// The bottom counts as reached when the child's height fits within this view's
				// height plus the scroll offset.
				if (child.getMeasuredHeight() <= getHeight() + mScrollView.getScrollY() && enableNestedRefresh) {
					mPullState = PULL_UP_STATE;
					return true;
				}
			}
		}

		if (nestedScrollView != null) {
			View child = nestedScrollView.getChildAt(0);
			if (deltaY > 0) {
				if (nestedScrollView.getScrollY() == 0 && enableNestedRefresh) {
					mPullState = PULL_DOWN_STATE;
					return true;
				}
			} else if (deltaY < 0) {
				if (child.getMeasuredHeight() <= getHeight() + nestedScrollView.getScrollY() && enableNestedRefresh) {
					mPullState = PULL_UP_STATE;
					return true;
				}
			}
		}

		if (mCommonView != null) {
			if (mCommonView instanceof OnScrollPeakListener) {      // such a view always leaves its scrolling to this view
				OnScrollPeakListener commonView = (OnScrollPeakListener) mCommonView;
				// With the header already showing (negative scroll) and the finger moving up, the
				// pull-down gesture continues so the header can be pushed back.
				if (getScrollY() < 0 && deltaY < 0) {
					mPullState = PULL_DOWN_STATE;
					return true;
				}
				// Each branch here returns true and only chooses the mode. Moving down at the top
				// first reveals the content's own header while it is partly hidden; once it is
				// fully shown, the drag pulls this view's header.
				if (commonView.isScrollTop() && deltaY > 0 && commonView.getHeaderHidden() < 0) {
					mPullState = PULL_NONE_STATE;
					return true;
				} else if (deltaY > 0 && commonView.isScrollTop()) {
					mPullState = PULL_DOWN_STATE;
					return true;
				} else if (commonView.isScrollTop() && deltaY < 0 && commonView.getHeaderHidden() > -commonView.getHeaderHeight()) {
					mPullState = PULL_NONE_STATE;
					return true;
				} else {
					mPullState = PULL_NONE_STATE;
					return true;
				}
			}
			// A plain view supports only pull-down, when it is not scrolled and not shifted above
			// this view's top.
			if (deltaY > 0 && mCommonView.getScrollY() == 0 && mCommonView.getTop() >= 0) {
				mPullState = PULL_DOWN_STATE;
				return true;
			}
		}

		return false;
	}


	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Any new touch stops a running fling so the finger takes over.
		if (mFlingView != null) {
			mFlingView.clear();
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		final int y = (int) ev.getRawY();

		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				mLastMotionY = y;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				// deltaY > 0 means dragging down, deltaY < 0 dragging up
				int deltaY = y - mLastMotionY;

				// mLastMotionY is updated at the end of every move, so deltaY is the step since
				// the last event; the first step after interception still includes the distance
				// since the down event.
				if (isEnableRefreshing && mPullState == PULL_DOWN_STATE) {

					pullHeader(deltaY);

					if (mCommonView != null && mCommonView instanceof OnScrollPeakListener) {
						// header pushed back: hand scrolling back to the content
						if (deltaY < 0 && getScrollY() == headerView.getHeight()) {
							mPullState = PULL_NONE_STATE;
						}
						// Once the header is pushed back to scrollY 0, later moves go to the
						// OnScrollPeakListener branch below.
						if (deltaY < 0 && getScrollY() == 0) {
							mPullState = PULL_NONE_STATE;
						}
					}


				} else if (isEnableLoad && !isLastPage && mPullState == PULL_UP_STATE) {

					// Moving up gives a negative deltaY, which footerPrepareToRefresh turns into
					// positive footer scroll.
					footerPrepareToRefresh(deltaY);

				} else if (mCommonView != null && mCommonView instanceof OnScrollPeakListener) {
					OnScrollPeakListener commonView = (OnScrollPeakListener) mCommonView;

					if (deltaY > 0 && commonView.isScrollTop() && commonView.getHeaderHidden() == -commonView.getHeaderHeight()
							|| commonView.getHeaderHidden() != -commonView.getHeaderHeight()) {        // move the content's own header first

						// Clamps the content header offset to the range from minus its height to
						// 0. Example: height 60, hidden -60 and deltaY 20 give -40, so
						// moveHeader(20).
						int temp = commonView.getHeaderHidden() + (int) (deltaY);
						if (temp > 0) {
							temp = 0;
						}
						if (temp < -commonView.getHeaderHeight()) {
							temp = -commonView.getHeaderHeight();
						}
						commonView.moveHeader(temp - commonView.getHeaderHidden());

					} else {
						if (commonView.isScrollBottom()) {

							int lastState = commonView.upToLoad(deltaY, false);
							if (lastState == 0) {       // no footer pulled, scroll the content instead
								commonView.moveContent(-deltaY);
							}

						} else {
							// The content moves opposite to the finger delta, so moving the finger
							// up (negative) scrolls the content forward.
							commonView.moveContent(-deltaY);
						}
					}

					// Switching to PULL_DOWN_STATE only after the content header is fully shown at
					// the top lets the next downward move pull this view's header.
					if (deltaY > 0 && commonView.isScrollTop() && commonView.getHeaderHidden() == 0) {
						mPullState = PULL_DOWN_STATE;
					} else {
						mPullState = PULL_NONE_STATE;
					}
				}
				mLastMotionY = y;
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
				final VelocityTracker velocityTracker = mVelocityTracker;
				// Velocity is in pixels per second, capped at the system maximum; a positive value
				// means the finger moved down.
				velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
				int initialVelocity = (int) velocityTracker.getYVelocity();

				if (isEnableRefreshing && mPullState == PULL_DOWN_STATE) {
					if (isReleaseRefresh) {
						// A release past the threshold starts the refresh; otherwise the header
						// animates back to scrollY 0 and the gesture ends.
						startHeaderRefresh();
						isReleaseRefresh = false;
					} else {
						onHeaderReleaseToHidden();
						mPullState = PULL_NONE_STATE;
					}
				} else if (isEnableLoad && !isLastPage && mPullState == PULL_UP_STATE) {
					// Same rule for the footer: a release past the threshold starts the load,
					// otherwise the footer scrolls back.
					if (isReleaseLoad) {
						footerRefreshing();
						isReleaseLoad = false;
					} else {
						scrollComplete();
						mPullState = PULL_NONE_STATE;
					}
				} else if (isLastPage && isEnableLoad && mPullState == PULL_UP_STATE) {
					// On the last page, footerPrepareToRefresh was never called during the move,
					// so only a short toast is shown.
					Toast.makeText(this.getContext(), "\u6ca1\u6709\u6570\u636e\u53ef\u52a0\u8f7d\u4e86", Toast.LENGTH_SHORT).show();
					// no Data to load

				} else if (mCommonView != null && mCommonView instanceof OnScrollPeakListener) {
					OnScrollPeakListener commonView = (OnScrollPeakListener) mCommonView;
					// Releases below the minimum fling velocity do not fling.
					if (Math.abs(initialVelocity) > mMinimumVelocity) {

						if (mFlingView == null) {
							mFlingView = new FlingView(this.getContext(), commonView);
							// Added to contentBody so that its computeScroll runs as it is drawn.
							contentBody.addView(mFlingView);
						}
						mFlingView.fling(initialVelocity);
					}

					if (commonView.isScrollBottom()) {
						// Finishes any footer pull on the content through upToLoad with isStop
						// true.
						commonView.upToLoad(0, true);
					}
				}
				if (mVelocityTracker != null) {
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
				break;
			}
			default: {

			}

		}

		// Always returns true, so this view receives the rest of the gesture once it has taken it.
		super.onTouchEvent(ev);
		return true;
	}

	/**
	 * Smoothly scrolls to the given y position.
	 */
	public void animationScroll(int i) {
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
		}
		// The target is an absolute scrollY, and any running animation is aborted first. Example:
		// moving from -110 to 0 scrolls 110 px over 220 ms.
		int scrollY = i - getScrollY();
		mScroller.startScroll(getScrollX(), getScrollY(), 0, scrollY, Math.abs(scrollY) * 2);      // duration grows with distance
		invalidate();
	}

	/**
	 * Scrolls the header fully into view.
	 */
	public void headerScrollShow() {
		animationScroll(-headerView.getHeight());
	}

	/**
	 * Scrolls the footer fully into view.
	 */
	public void footerScrollShow() {
		animationScroll(mFooterView.getHeight());
	}

	/**
	 * Scrolls back to the resting position.
	 */
	public void scrollComplete() {
		animationScroll(0);
	}


	/**
	 * Scrolls the whole view by the given offset.
	 */
	public void scrollContent(int move) {
		scrollBy(0, move);
		// Recomputes pullDistance after each scroll, so pullHeader's threshold follows the current
		// header height.
		onScrollDistance(getScrollY());
		invalidate();
	}


	/**
	 * Pulls the header down and updates its state.
	 * @param moved
	 */
	public void pullHeader(int moved) {
		// Header scroll is negative; the result is clamped at 0 so that moving up cannot pass the
		// resting position into footer space.
		int nowScrollY = getScrollY() - (int) (moved * 0.8f);
		if (nowScrollY > 0) {
			nowScrollY = 0;
		}
		// scrollContent runs before the division, so onScrollDistance has already set pullDistance
		// from the header height.
		scrollContent(nowScrollY - getScrollY());
		int tempState = Math.abs((getScrollY() * 100 / pullDistance));      // progress in 0 - 100
		if (tempState < 0) {
			tempState = 0;
		}
		if (tempState > 100) {
			tempState = 100;
		}
		// Example: header height 100 gives pullDistance 110; scrollY -40 gives 4000 / 110 = 36
		// percent, and scrollY -110 or beyond reaches 100 and arms the refresh.
		isReleaseRefresh = tempState == 100;
		// The last argument is 2 when crossing into release, 1 when falling back below it and 0
		// for ordinary moves, so each state change is reported once.
		if (tempState == 100 && mHeaderState != RELEASE_TO_REFRESH) {
			updateHeaderView((int) (moved * 0.8f), tempState, 2);
			mHeaderState = RELEASE_TO_REFRESH;
		} else if (tempState < 100 && mHeaderState != PULL_TO_REFRESH) {
			updateHeaderView((int) (moved * 0.8f), tempState, 1);
			mHeaderState = PULL_TO_REFRESH;
		} else {
			updateHeaderView((int) (moved * 0.8f), tempState, 0);
		}
	}


	/**
	 * set refresh Result
	 */
	public void onHeaderRefreshComplete(boolean success) {
		// Defaults to state 3, which is passed to showRefreshResult.
		onHeaderRefreshComplete(success, 3);
	}

	/**
	 * Resets the header and scrolls back after a refresh.
	 */
	public void completeRefresh(boolean success) {
		// Also resets nowPage to 1 so that paging restarts; lastUpdateDate changes only on
		// success.
		resetHeaderView();
		scrollComplete();
		if (success) {
			lastUpdateDate = new Date();
		}
		nowPage = 1;
		mHeaderState = PULL_TO_REFRESH;
	}


	@Override
	public void computeScroll() {
		// first scroller#startScroll
		if (mScroller.computeScrollOffset()) {
			// Each frame applies the Scroller position and refreshes pullDistance; invalidate
			// schedules the next frame until the animation finishes.
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			onScrollDistance(getScrollY());
			invalidate(); // Keep on drawing untill the animation has
		}
	}

	/**
	 * pullDistance depends only on the header height: 1.1 times it, rounded, so 100 px gives 110.
	 */
	public void onScrollDistance(int scrollY) {
		double headerHeight = headerView.getHeight();
		pullDistance = (int) Math.round(headerHeight * 1.1);
	}

	// ============================================================abstract method
	/**
	 * createHeaderView
	 */
	public abstract View createHeaderView(LayoutInflater inflater);

	/**
	 * Resets the header view.
	 */
	public abstract void resetHeaderView();

	/**
	 * Updates the header while it is being pulled.
	 */
	public abstract void updateHeaderView(int moveY, int percent, int state);

	/**
	 * Shows the header as refreshing.
	 */
	public abstract void showRefreshingHeader();

	/**
	 * Shows the result of a refresh.
	 */
	public abstract void showRefreshResult(boolean success, int state);

	/**
	 * Called by startHeaderRefresh after showRefreshingHeader; here it scrolls the header fully
	 * into view.
	 */
	public void onHeaderRefesh() {
		headerScrollShow();
	}

	// ============================================================other class
	public interface OnScrollPeakListener {
		/**
		 * getHeaderHidden ranges from minus getHeaderHeight (hidden) to 0 (fully shown), as the
		 * clamping in onTouchEvent and FlingView expects.
		 */
		int getHeaderHeight();

		int getHeaderHidden();

		void moveHeader(int y);

		void moveContent(int y);

		boolean isScrollTop();

		boolean isScrollBottom();

		int upToLoad(int y, boolean isStop);
	}

	/**
	 * With isStop false it pulls the footer by y; with isStop true it ends the pull like a
	 * release. It returns 0 when loading is off or on the last page, otherwise the current
	 * scrollY.
	 */
	public int upToLoad(int y, boolean isStop) {

		if (!isStop) {
			if (isLastPage && y < 0) {
				// Cancelling the previous toast stops repeated drags from queuing messages.
				if (toast != null) {
					toast.cancel();
				}
				toast = Toast.makeText(this.getContext(), "\u6ca1\u6709\u6570\u636e\u53ef\u52a0\u8f7d\u4e86", Toast.LENGTH_SHORT);
				toast.show();
			}
		}

		// The toast above is still shown in this case, but no footer is pulled.
		if (!isEnableLoad || isLastPage) {
			return 0;
		}
		if (isStop) {
			if (isReleaseLoad) {
				footerRefreshing();
				isReleaseLoad = false;
			} else {
				scrollComplete();
			}
		} else {
			footerPrepareToRefresh(y);
		}
		return getScrollY();
	}


	/**
	 * Empty in this class.
	 */
	public void changeLookFace(LookFace lookFace) {

	}

	/**
	 * Drives fling scrolling for an OnScrollPeakListener content view.
	 */
	public static class FlingView extends View {
		private Scroller mScroller;
		private int lastY;
		private OnScrollPeakListener onScrollPeakListener;

		public FlingView(Context context, OnScrollPeakListener onScrollPeakListener) {
			super(context);
			this.onScrollPeakListener = onScrollPeakListener;
			init();
		}

		private void init() {
			mScroller = new Scroller(getContext());
		}

		/**
		 * Called on every touch event in onTouchEvent to stop a fling in progress.
		 */
		public void clear() {
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			invalidate();
		}

		@Override
		public void computeScroll() {
			if (mScroller.computeScrollOffset()) {

				// y is the change since the last frame and is applied like a touch step, to the
				// content header first and otherwise to the content.
				int y = mScroller.getCurrY() - lastY;

				if (y > 0 && onScrollPeakListener.isScrollTop() && onScrollPeakListener.getHeaderHidden() == -onScrollPeakListener.getHeaderHeight()
						|| onScrollPeakListener.getHeaderHidden() != -onScrollPeakListener.getHeaderHeight()) {


					int temp = onScrollPeakListener.getHeaderHidden() + (int) (y);
					if (temp > 0) {
						temp = 0;
					}
					if (temp < -onScrollPeakListener.getHeaderHeight()) {
						temp = -onScrollPeakListener.getHeaderHeight();
					}
					onScrollPeakListener.moveHeader(temp - onScrollPeakListener.getHeaderHidden());

				} else {
					onScrollPeakListener.moveContent(-y);
				}
				// The view's own scroll only follows the Scroller; the visible movement goes
				// through the listener.
				lastY = mScroller.getCurrY();
				// Scroll to the current place.
				scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
				invalidate(); // Keep on drawing until the animation has
			}
		}


		public void fling(int initialVelocity) {
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			// The fling restarts from 0 with no bounds, so it runs until its velocity decays;
			// lastY 0 matches the new start.
			scrollTo(0, 0);
			invalidate();
			lastY = 0;
			mScroller.fling(0, 0, 0, initialVelocity, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
			invalidate();
		}
	}

}
