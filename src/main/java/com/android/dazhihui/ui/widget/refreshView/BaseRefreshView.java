/*
 * A pull-to-refresh container that scrolls itself to reveal a header above the content and a
 * footer below it. The header comes from a subclass, the footer from a layout, and both sit
 * outside the visible bounds. Drags past a threshold arm a refresh or page load, which starts on
 * release. Child views are placed inside an inner content frame. Moves are captured only when that
 * content is already at its top or bottom. Content that implements OnScrollPeakListener receives
 * every captured drag and release fling, and moves its own header and content. Page counters
 * decide when no further load is offered.
 */
package com.android.dazhihui.ui.widget.refreshView;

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

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;

import java.util.Date;

public abstract class BaseRefreshView extends FrameLayout {

	/**
	 * Values for mPullState, the direction of the drag that was captured; PULL_UP_STATE is 0,
	 * which is what onTouchEvent compares against.
	 */
	private static final int PULL_DOWN_STATE = 1;
	private static final int PULL_UP_STATE = 0;
	private static final int PULL_NONE_STATE = 5;

	/**
	 * Values for mHeaderState and mFooterState: still pulling, past the threshold, or loading.
	 */
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;
	/**
	 * Scroller，完成一些动画效果
	 */
	private Scroller mScroller;

	private AdapterView<?> mAdapterView;
	private ScrollView mScrollView;

	/**
	 * Added as the third child in init, after header and footer, so initContentAdapterView can
	 * find it at index 2; every view passed to addView ends up here.
	 */
	private FrameLayout contentBody;
	/**
	 * 上拉加载更多控件的状态，和下拉刷新控件的状态
	 */
	private int mFooterState, mHeaderState;

	private LayoutInflater mInflater;

	/**
	 * Set when the content is first classified and again by resetHeaderRefresh when asked; nothing
	 * shown here reads it.
	 */
	private Date lastUpdateDate;

	/**
	 * 上拉加载更多布局，上拉加载更多时，显示其中的组件
	 */
	private View mFooterView;

	private ImageView mFooterImageView;
	private TextView mFooterTextView;
	private ProgressBar mFooterProgressBar;
	/**
	 * 上拉加载更多的OnLoadListener监听器，处理用户的上拉加载更多时的逻辑。
	 */
	private OnFooterLoadListener mOnFooterLoadListener;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;

	/**
	 * Supplied by createHeaderView; its height sets both the pull threshold and how far
	 * headerScrollShow scrolls.
	 */
	public View headerView;

	private RotateAnimation mFlipAnimation;

	private RotateAnimation mReverseFlipAnimation;
	/**
	 * 记录既不是AdapterView也不是ScrollView的主体布局
	 */
	private View mCommonView;

	/**
	 * 总页数
	 */
	private int totalPage = -1;

	/**
	 * Page already shown, starting at 1; onFooterLoadComplete increments it and resetHeaderRefresh
	 * puts it back to 1.
	 */
	private int nowPage = 1;
	/**
	 * 是否允许下拉刷新和上拉加载更多
	 */
	private boolean isEnableRefreshing = true;
	private boolean isEnableLoad = true;

	/**
	 * 上次触摸的点的位置
	 */
	private int mLastMotionY;
	private int mLastMotionX;
	/**
	 * Header pull threshold in pixels, recomputed by onScrollDistance on every scroll step.
	 */
	public int pullDistance;
	/**
	 * 移动距离小于这个值不予拦截
	 */
	private int mTouchSlop;
	/**
	 * 为真时手指抬起后触发刷新或加载
	 */
	private boolean isReleaseRefresh = false;

	private boolean isReleaseLoad = false;
	/**
	 * Set by isRefreshViewScroll when a move is captured, then read by onTouchEvent to route the
	 * same gesture.
	 */
	private int mPullState;

	/**
	 * 如果最后一页设定为真
	 */
	private boolean isLastPage = false;
	/**
	 * 用来计算手指滑动的速度
	 */
	private VelocityTracker mVelocityTracker = null;

	/**
	 * Fling speed limits in pixels per second from ViewConfiguration; the maximum caps the
	 * measured speed and the minimum gates FlingView.
	 */
	private int mMaximumVelocity;
	private int mMinimumVelocity;

	/**
	 * 设置总共有多少页面
	 */
	public void setTotalPage(int totalPage) {
		// Only ever sets isLastPage to true; with the default of -1 the page count never matches,
		// so counting alone never marks a last page.
		this.totalPage = totalPage;
		if (this.nowPage == this.totalPage) {
			isLastPage = true;
		}
	}

	public BaseRefreshView(Context context) {
		this(context, null);
	}

	public BaseRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Redirects every child, including those inflated from XML, into contentBody, whatever
		// index is given; internal views must use super.addView to stay direct children.
		contentBody.addView(child, -1, params);
	}

	public void animationScroll(int toYPos) {
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
		}
		// Duration is two milliseconds per pixel: returning from scrollY -110 to 0 gives dy 110
		// and a 220 ms animation, driven frame by frame by computeScroll.
		int dy = toYPos - getScrollY();
		mScroller.startScroll(getScrollX(), getScrollY(), 0, dy,
				Math.abs(dy) * 2);
		invalidate();
	}

	public abstract View createHeaderView(LayoutInflater inflate);

	private void addFooterView() {
		mFooterView = mInflater.inflate(R.layout.refresh_footer, this, false);
		mFooterImageView = (ImageView) mFooterView
				.findViewById(R.id.pull_to_load_image);
		mFooterTextView = (TextView) mFooterView
				.findViewById(R.id.pull_to_load_text);
		mFooterProgressBar = (ProgressBar) mFooterView
				.findViewById(R.id.pull_to_load_progress);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// super.addView bypasses the override, which would otherwise put the footer into
		// contentBody.
		super.addView(mFooterView, -1, params);
	}

	private void addHeaderView() {
		headerView = createHeaderView(mInflater);
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		super.addView(headerView, -1, params);
	}

	public void changeLookFace(LookFace face) {
	}

	public abstract void completeHeaderRefresh(boolean isSuccess, int delay);

	/**
	 * 上拉过程中的逻辑处理，当前大多为图标动画
	 *
	 * @param moveDistance
	 */
	private void footerPrepareToRefresh(int moveDistance) {
		// moveDistance指手指每次移动的距离
		moveDistance *= 0.8f;
		// A negative step (finger moving up) raises scrollY, revealing the footer; clamping at 0
		// stops it turning into a header pull.
		int scroll_y = getScrollY() - moveDistance;
		if (scroll_y < 0) {
			scroll_y = 0;
		}
		int s = scroll_y - getScrollY();
		scrollContent(s);
		// contentBody 上移
		if (mFooterState == REFRESHING)// 如果已经在刷新，不操作
		{
			return;
		}
		// The threshold is taken from the header height, not the footer's: a 100 px header gives
		// 110, so scrollY 55 maps to 50 and scrollY 110 or more maps to 100, which arms the load
		// on release.
		int pullDistanceNormal = (int) Math
				.round(headerView.getHeight() * 1.1);

		int newScrollYAbs = getScrollY();
		newScrollYAbs *= 100;
		newScrollYAbs /= pullDistanceNormal;
		newScrollYAbs = Math.abs(newScrollYAbs);
		newScrollYAbs = Math.max(0, Math.min(100, newScrollYAbs));
		if (newScrollYAbs == 100)
			isReleaseLoad = true;
		else
			isReleaseLoad = false;
		// The arrow animation and label change only when the state flips, not on every move.
		if (newScrollYAbs == 100 && mFooterState != RELEASE_TO_REFRESH) {
			mFooterTextView
					.setText(R.string.pull_to_refresh_footer_release_label);
			mFooterImageView.clearAnimation();
			mFooterImageView.startAnimation(mReverseFlipAnimation);
			mFooterState = RELEASE_TO_REFRESH;
		} else if (newScrollYAbs < 100 && mFooterState != PULL_TO_REFRESH) {
			mFooterImageView.clearAnimation();
			mFooterImageView.startAnimation(mFlipAnimation);
			mFooterTextView.setText(R.string.pull_to_refresh_footer_pull_label);
			mFooterState = PULL_TO_REFRESH;
		}

	}

	/**
	 * 上拉刷新控件的处理代码，在刷新时显示动画和旋转圈圈，设定主体布局为刷新状态，调用刷新代码
	 */
	private void footerRefreshing() {
		mFooterState = REFRESHING;
		mFooterImageView.setVisibility(View.GONE);
		mFooterImageView.clearAnimation();
		mFooterImageView.setImageDrawable(null);
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterTextView
				.setText(R.string.pull_to_refresh_footer_refreshing_label);
		// Scrolls to exactly the footer height so the footer stays in view while loading;
		// onFooterLoadComplete scrolls back.
		footerScrollShow();

		if (null != mOnFooterLoadListener) {
			// Asks for the page after the current one; nowPage advances only when
			// onFooterLoadComplete is called.
			mOnFooterLoadListener.onFooterLoad(this, nowPage + 1, totalPage);
		}
	}

	/**
	 * 初始化时设定动画
	 */
	private void init() {
		// Type 1 is Animation.RELATIVE_TO_SELF, so both arrows rotate about their own centre;
		// fillAfter keeps the final angle until the opposite flip runs.
		mFlipAnimation = new RotateAnimation(0.0F, -180.0F, 1, 0.5f, 1, 0.5f);
		mFlipAnimation.setInterpolator(new LinearInterpolator());
		mFlipAnimation.setDuration(250L);
		mFlipAnimation.setFillAfter(true);
		mReverseFlipAnimation = new RotateAnimation(-180.0f, 0.0F, 1, 0.5f, 1,
				0.5f);
		mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
		mReverseFlipAnimation.setDuration(250L);
		mReverseFlipAnimation.setFillAfter(true);

		mInflater = LayoutInflater.from(getContext());
		// The order header, footer, contentBody fixes the child indices 0, 1, 2 that
		// initContentAdapterView and onLayout rely on.
		addHeaderView();

		// 添加上拉动画
		addFooterView();

		contentBody = new FrameLayout(getContext());
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		super.addView(contentBody, -1, params);
		final ViewConfiguration configuration = ViewConfiguration
				.get(getContext());
		mTouchSlop = configuration.getScaledTouchSlop();
		mScroller = new Scroller(getContext());

		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();

	}

	private void initContentAdapterView() {
		// Only the first child of contentBody is classified: AdapterView, ScrollView or any other
		// view, each with its own edge test in isRefreshViewScroll.
		ViewGroup view = (ViewGroup) getChildAt(2);// 3个addView方法按顺序调用，分别是header，footer，contentBody
		View adaptbleView = view.getChildAt(0);
		if (adaptbleView == null)
			return;
		if (adaptbleView instanceof AdapterView<?>) {
			mAdapterView = (AdapterView<?>) adaptbleView;
			mAdapterView.setOverScrollMode(OVER_SCROLL_NEVER);
			mAdapterView.setHorizontalFadingEdgeEnabled(false);
			mAdapterView.setVerticalFadingEdgeEnabled(false);
		} else if (adaptbleView instanceof ScrollView) {
			mScrollView = (ScrollView) adaptbleView;
			mScrollView.setOverScrollMode(OVER_SCROLL_NEVER);
			mScrollView.setHorizontalFadingEdgeEnabled(false);
			mScrollView.setVerticalFadingEdgeEnabled(false);
		} else {
			mCommonView = adaptbleView;
		}
		lastUpdateDate = new Date();
	}

	/**
	 * 判断该次移动是否应该拦截
	 */
	private boolean isRefreshViewScroll(int moveY) {
		// While either side is loading, only content implementing OnScrollPeakListener can still
		// capture moves.
		if (mHeaderState == REFRESHING || mFooterState == REFRESHING) {
			if (!(mCommonView instanceof OnScrollPeakListener))
				return false;
		}
		if (!isEnableLoad && !isEnableRefreshing)
			return false;
		if (mAdapterView != null) {
			// 下拉
			if (moveY > 0) {
				View child = mAdapterView.getChildAt(0);
				if (child == null) {
					// 如果mAdapterView中没有数据,不拦截
					return false;
				}
				// 第一个条目在顶部时拦截
				if (mAdapterView.getFirstVisiblePosition() == 0
						&& child.getTop() == 0) {
					mPullState = PULL_DOWN_STATE;
					return true;
				}
				int top = child.getTop();
				int padding = mAdapterView.getPaddingTop();
				// Also captures when the first item is within 8 px of the list's top padding, so a
				// list with padding still counts as scrolled to top.
				if ((mAdapterView.getFirstVisiblePosition() == 0)
						&& (Math.abs(top - padding)) <= 8) {// 第一条item的位置小于8的时候也拦截
					mPullState = PULL_DOWN_STATE;
					return true;
				}
				// 上拉
			} else if (moveY < 0) {
				View lastChild = mAdapterView.getChildAt(mAdapterView
						.getChildCount() - 1);
				if (lastChild == null) {
					// 如果mAdapterView中没有数据,不拦截
					return false;
				}
				// 最后一个条目显示完全时才拦截
				if (lastChild.getBottom() <= mAdapterView.getHeight()
						&& mAdapterView.getLastVisiblePosition() == mAdapterView
								.getCount() - 1) {

					mPullState = PULL_UP_STATE;
					return true;
				}
			}
		}

		if (mScrollView != null) {
			// 子scrollView
			View childs = mScrollView.getChildAt(0);
			// For a ScrollView, a down move needs scroll position 0; an up move needs the child's
			// height to be covered by this view's height plus the current scroll.
			if (moveY > 0 && mScrollView.getScrollY() == 0) {
				mPullState = PULL_DOWN_STATE;
				return true;
			} else if (moveY < 0
					&& childs.getMeasuredHeight() <= getHeight()
							+ mScrollView.getScrollY()) {
				mPullState = PULL_UP_STATE;
				return true;
			}
		}

		if (null != mCommonView) {
			if (mCommonView instanceof OnScrollPeakListener) {
				OnScrollPeakListener onScrollPeakListener = (OnScrollPeakListener) mCommonView;
				// 下拉
				if (getScrollY() < 0 && moveY < 0) {
					mPullState = PULL_DOWN_STATE;
					return true;
				}

				else if (onScrollPeakListener.isScrollTop() && moveY > 0
						&& onScrollPeakListener.getHeaderHidden() < 0) {
					mPullState = PULL_NONE_STATE;
					return true;
				}
				// 顶部下拉
				else if (moveY > 0 && onScrollPeakListener.isScrollTop()) {
					mPullState = PULL_DOWN_STATE;
					return true;
				}
				// 顶部上推，头部未完全隐藏
				else if (onScrollPeakListener.isScrollTop()
						&& moveY < 0
						&& onScrollPeakListener.getHeaderHidden() > -onScrollPeakListener
								.getHeaderHeight()) {
					mPullState = PULL_NONE_STATE;
					return true;
				} else {
					// 其余情况也拦截
					mPullState = PULL_NONE_STATE;
					return true;
				}
			} else {
				// Plain content is captured only for a downward pull while it is unscrolled and
				// not moved above its parent's top.
				if (moveY > 0) {
					if (mCommonView.getScrollY() == 0)
						if (mCommonView.getTop() >= 0) {
							mPullState = PULL_DOWN_STATE;
							return true;
						}
				}
			}
		}
		return false;
	}

	private void measureView(View view) {
		ViewGroup.LayoutParams p = view.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}
		// Width comes from getChildMeasureSpec with a zero parent size; height is exact when the
		// layout gives a positive height, otherwise unconstrained, so the view reports its natural
		// height.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec
					.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		view.measure(childWidthSpec, childHeightSpec);

	}

	@Override
	public void computeScroll() {
		// Runs on each redraw while animationScroll's Scroller is active, applying its position
		// and keeping pullDistance current.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			onScrollDistance(getScrollY());
			invalidate();
		}
	}

	public void onHeaderReleaseToHidden() {
		scrollComplete();
	}

	public void onHeaderRefesh() {
		headerScrollShow();
	}

	/**
	 * 使上拉加载更多控件显示出来
	 */
	public void footerScrollShow() {
		animationScroll(mFooterView.getHeight());
	}

	/**
	 * 使下拉刷新控件显示出来
	 */
	public void headerScrollShow() {
		animationScroll(-headerView.getHeight());
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		initContentAdapterView();
	}

	public void onFooterLoadComplete() {
		scrollComplete();
		// 完成加载（加载中->点击加载更多
		mFooterImageView.setVisibility(View.VISIBLE);
		mFooterImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow);
		mFooterTextView.setText(R.string.pull_to_refresh_footer_pull_label);
		mFooterProgressBar.setVisibility(View.GONE);
		nowPage++;
		if (nowPage == totalPage) {
			isLastPage = true;
		}
		mFooterState = PULL_TO_REFRESH;
	}

	/* 完成正在刷新的状态 */
	public void onHeaderRefreshComplete(boolean upDateTime) {
		onHeaderRefreshComplete(upDateTime, 3);
	}

	public void onHeaderRefreshComplete(boolean updateTime, int delay) {
		// A header refresh reloads from the start, so the last-page flag is cleared before the
		// subclass finishes the header.
		isLastPage = false;
		mPullState = PULL_NONE_STATE;
		completeHeaderRefresh(updateTime, delay);
	}

	/**
	 * 复位下拉刷新控件并回到初始位置，需要时记录更新时间
	 */
	public void resetHeaderRefresh(boolean updateTime) {
		resetHeaderView();
		scrollComplete();
		if (updateTime) {
			lastUpdateDate = new Date();
		}
		nowPage = 1;
		mHeaderState = PULL_TO_REFRESH;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Raw screen coordinates are used so deltas stay valid while this view is itself scrolled.
		int y = (int) ev.getRawY();
		int x = (int) ev.getRawX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// mLastMotionY is not updated on moves here, so moveY is measured from the down point
			// and the slop test compares the whole drag so far.
			int moveY = y - mLastMotionY;
			int moveX = x - mLastMotionX;
			if (Math.abs(moveY) > mTouchSlop
					&& Math.abs(moveY) > Math.abs(moveX)
					&& isRefreshViewScroll(moveY)) {

				return true;
			}
		}
		return false;
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		// 隐藏掉下拉布局
		headerView.layout(0, -headerView.getMeasuredHeight(),
				headerView.getMeasuredWidth(), 0);
		// 上拉布局放在底部之外
		mFooterView.layout(0, getMeasuredHeight(),
				mFooterView.getMeasuredWidth(),
				getMeasuredHeight() + mFooterView.getMeasuredHeight());
		contentBody.layout(0, 0, contentBody.getMeasuredWidth(),
				contentBody.getMeasuredHeight());
	}

	/**
	 * 根据头部高度更新下拉刷新的临界距离
	 *
	 * @param scrollY
	 */
	public void onScrollDistance(int scrollY) {

		// The argument is not used; the threshold is 1.1 times the header height, e.g. 100 px
		// gives 110.
		pullDistance = (int) Math.round(headerView.getHeight() * 1.1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Any new touch stops a fling still running from the previous gesture.
		if (mFlingView != null) {
			mFlingView.clear();
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);

		int y = (int) event.getRawY();
		int x = (int) event.getRawX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// mLastMotionY is reset at the end of each move, so moveY here is the step since the
			// last event.
			int moveY = y - mLastMotionY;

			if (isEnableRefreshing && mPullState == PULL_DOWN_STATE) {// 下拉的过程中，没有松开
				moveHeaderByPull(moveY);
				if (null != mCommonView) {
					if (mCommonView instanceof OnScrollPeakListener) {
						// For OnScrollPeakListener content, pushing back up to scrollY 0 or to
						// scrollY equal to the header height ends the header pull, so later moves
						// go back to the content.
						if (moveY < 0
								&& getScrollY() == headerView.getHeight()) {
							mPullState = PULL_NONE_STATE;
						}
						if (moveY < 0 && getScrollY() == 0) {
							mPullState = PULL_NONE_STATE;
						}
					}
				}

			} else if (isEnableLoad && !isLastPage && mPullState == 0) {
				footerPrepareToRefresh(moveY);
			} else if (null != mCommonView) {
				if (mCommonView instanceof OnScrollPeakListener) {
					final OnScrollPeakListener onScrollPeakListener = (OnScrollPeakListener) mCommonView;
					// The header moves when it is partly shown, or when the content is at its top
					// with the header fully hidden and the finger moves down.
					if ((moveY > 0
							&& onScrollPeakListener.isScrollTop() && (onScrollPeakListener
							.getHeaderHidden() == -onScrollPeakListener
							.getHeaderHeight()))
							|| (onScrollPeakListener.getHeaderHidden() != -onScrollPeakListener
									.getHeaderHeight())) {
						// The new offset is clamped to [-headerHeight, 0] and turned back into a
						// step: with header height 120, offset -100 and moveY 30 the step is 30;
						// with moveY 150 the target clamps to 0 and the step is 100.
						int length = onScrollPeakListener.getHeaderHidden()
								+ moveY;
						if (length > 0) {
							length = 0;
						}
						if (length < -onScrollPeakListener
								.getHeaderHeight()) {
							length = -onScrollPeakListener
									.getHeaderHeight();
						}
						length -= onScrollPeakListener.getHeaderHidden();
						onScrollPeakListener.moveHeader(length);
					} else {
						if (onScrollPeakListener.isScrollBottom()) {
							// At the bottom the content decides first; a non-zero result means it
							// took the move for loading, so the content is not scrolled.
							int result = onScrollPeakListener.upToLoad(moveY,
									false);
							if (result != 0) {
								// 等待加载
							} else {
								onScrollPeakListener.moveContent(-moveY);
							}
						} else {
							onScrollPeakListener.moveContent(-moveY);
						}
					}
					// Once the content's header is fully shown and the finger still pulls down,
					// later moves drive the refresh header instead.
					if ((moveY > 0 && onScrollPeakListener.isScrollTop() && onScrollPeakListener
							.getHeaderHidden() == 0)) {
						mPullState = PULL_DOWN_STATE;
					} else {
						mPullState = PULL_NONE_STATE;
					}

				}

			}
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {

			// 测量手指在X或者Y轴上的移动速度,单位时间为1000，像素点为maxVelocity
			final VelocityTracker velocityTracker = mVelocityTracker;
			// Speed is in pixels per second, capped at the system maximum; positive means the
			// finger was moving down.
			velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
			int initialVelocity = (int) velocityTracker.getYVelocity();

			// 弹出刷新事件
			if (isEnableRefreshing && mPullState == PULL_DOWN_STATE) {
				// isReleaseRefresh was set by moveHeaderByPull when the pull reached the full
				// threshold; otherwise the header scrolls back out of view.
				if (isReleaseRefresh) {
					startHeaderRefresh();
					isReleaseRefresh = false;
				} else {
					onHeaderReleaseToHidden();
					mPullState = PULL_NONE_STATE;
				}
				// 弹出刷新事件
			} else if (isEnableLoad && !isLastPage && mPullState == 0) {
				if (!isReleaseLoad) {
					scrollComplete();
					mPullState = PULL_NONE_STATE;
				} else {
					footerRefreshing();
					isReleaseLoad = false;
				}
			} else if (isLastPage && isEnableLoad && mPullState == 0) {

				Toast.makeText(getContext(), "没有数据可加载了", Toast.LENGTH_SHORT)
						.show();

			} else if (null != mCommonView) {
				if (mCommonView instanceof OnScrollPeakListener) {
					OnScrollPeakListener onScrollPeakListener = (OnScrollPeakListener) mCommonView;
					if (Math.abs(initialVelocity) > mMinimumVelocity) {
						if (mFlingView == null) {
							// The fling view is created once, on the first fast release, and kept
							// inside contentBody for later gestures.
							mFlingView = new FlingView(getContext(),
									(OnScrollPeakListener) mCommonView);
							contentBody.addView(mFlingView);
						}
						mFlingView.fling(initialVelocity);
					}
					if (onScrollPeakListener.isScrollBottom()) {
						// Passing true tells the content the finger is up, so it can start a
						// pending load.
						onScrollPeakListener.upToLoad(0, true);
					}
				}
			}
			if (mVelocityTracker != null) {
				// The tracker is recycled at the end of each gesture and obtained again on the
				// next event.
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
		}
			break;
		}
		// Returning true for ACTION_DOWN keeps the rest of the gesture coming to this view even
		// when the base class does not consume it.
		return super.onTouchEvent(event)
				|| event.getAction() == MotionEvent.ACTION_DOWN;
	}

	public void scrollComplete() {
		animationScroll(0);
	}

	public void scrollContent(int s) {
		scrollBy(0, s);
		// Keeps pullDistance in step with the header height before callers read it.
		onScrollDistance(getScrollY());
		invalidate();// 重绘
	}

	/**
	 * 设置是否允许下拉刷新和上拉加载更多
	 */
	public void setEnableRefreshingOrLoad(boolean isEnableRefreshing,
			boolean isEnableLoad) {
		this.isEnableLoad = isEnableLoad;
		this.isEnableRefreshing = isEnableRefreshing;
	}

	public void setLastPage(boolean isLastPage) {
		this.isLastPage = isLastPage;
	}

	/**
	 * 设置上拉加载更多的监听器
	 *
	 * @param mOnLoadListener
	 */
	public void setOnFooterLoadListener(OnFooterLoadListener mOnLoadListener) {
		this.mOnFooterLoadListener = mOnLoadListener;
	}

	public void setOnHeaderRefreshListener(
			OnHeaderRefreshListener onHeaderRefreshListener) {
		mOnHeaderRefreshListener = onHeaderRefreshListener;
	}

	public void setShowLoadMore(boolean isShow) {
		if (isShow) {
			mFooterView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the footer measured, so footerScrollShow still
			// scrolls by its height.
			mFooterView.setVisibility(View.INVISIBLE);
		}
	}

	public abstract void showHeaderRefreshing();

	public void startHeaderRefresh() {
		// The state is set before the callbacks so isRefreshViewScroll already sees a refresh in
		// progress; the header is then scrolled fully into view.
		mHeaderState = REFRESHING;
		showHeaderRefreshing();
		onHeaderRefesh();
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	abstract public void resetHeaderView();

	/**
	 * 下拉过程中更新头部显示，type为2表示可松开刷新，1表示回到下拉状态，0表示状态未变
	 */
	abstract public void updateHeaderPull(int moveY, int newScrollYAbs, int type);

	/**
	 * 下拉过程中的逻辑处理，移动内容并更新下拉刷新控件的状态
	 */
	public void moveHeaderByPull(int moveY) {
		// Same damping as the footer: a 10 px finger step moves the content 8 px, and scrollY is
		// held at 0 or below.
		int distance = (int) (moveY * 0.8F);
		int scroll_y = getScrollY() - distance;
		if (scroll_y > 0) {
			scroll_y = 0;
		}
		scrollContent(scroll_y - getScrollY());
		// With pullDistance 110, scrollY -55 gives 50 and anything from -110 down gives 100, which
		// arms the refresh on release.
		int newScrollYAbs = Math.abs(getScrollY() * 100 / pullDistance);
		if (newScrollYAbs < 0) {
			newScrollYAbs = 0;
		}
		if (newScrollYAbs > 100) {
			newScrollYAbs = 100;
		}
		if (newScrollYAbs == 100)
			isReleaseRefresh = true;
		else
			isReleaseRefresh = false;
		// Type 2 is sent once on reaching the threshold and type 1 once on dropping back; moves in
		// between send 0 so the subclass can still track the distance.
		if (newScrollYAbs == 100 && mHeaderState != RELEASE_TO_REFRESH) {
			updateHeaderPull(distance, newScrollYAbs, 2);
			mHeaderState = RELEASE_TO_REFRESH;
		} else if (newScrollYAbs < 100 && mHeaderState != PULL_TO_REFRESH) {
			updateHeaderPull(distance, newScrollYAbs, 1);
			mHeaderState = PULL_TO_REFRESH;
		} else {
			updateHeaderPull(distance, newScrollYAbs, 0);
		}
	}

	private FlingView mFlingView;

	public int upToLoad(int moveY, boolean stopLoad) {
		// Toasts only while dragging, cancelling the previous one so repeated moves do not queue
		// several.
		if ((!stopLoad) && (isLastPage)) {
			if (toast != null) {
				toast.cancel();
			}
			toast = Toast.makeText(getContext(), "没有数据可加载了",
					Toast.LENGTH_SHORT);
			toast.show();
		}
		if (isEnableLoad && !isLastPage) {

			if (stopLoad) {
				if (isReleaseLoad) {
					footerRefreshing();
					isReleaseLoad = false;
				} else {
					scrollComplete();
				}
			} else {
				footerPrepareToRefresh(moveY);
			}
			// Returns the current scroll offset, non-zero while the footer is pulled out, or 0
			// when loading is off or on the last page; onTouchEvent treats a non-zero result from
			// OnScrollPeakListener content as a move used for loading.
			return this.getScrollY();
		}
		return 0;
	}

	/**
	 * 上拉加载更多的监听器
	 */
	public static interface OnFooterLoadListener {
		public void onFooterLoad(BaseRefreshView customListView,
				int pageToLoad, int maxPage);
	}

	/**
	 * 手指抬起后按速度惯性滚动主体布局
	 */
	public static class FlingView extends View {

		/**
		 * Zero-size helper placed in contentBody; it exists to get computeScroll callbacks that
		 * turn a fling into steps for OnScrollPeakListener content.
		 */
		private OnScrollPeakListener onScrollPeakListener;
		private int lastY;

		public FlingView(Context context, final OnScrollPeakListener l) {
			super(context);
			this.onScrollPeakListener = l;
			init();
		}

		private Scroller mScroller;

		private void init() {
			mScroller = new Scroller(getContext());
		}

		public void clear() {
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			invalidate();
		}

		@Override
		public void computeScroll() {
			if (mScroller.computeScrollOffset()) {
				// Each frame applies the change since the last frame, using the same
				// header-then-content rule as a drag in onTouchEvent.
				int yi = mScroller.getCurrY() - lastY;
				if ((yi > 0 && onScrollPeakListener.isScrollTop() && (onScrollPeakListener
						.getHeaderHidden() == -onScrollPeakListener
						.getHeaderHeight()))
						|| (onScrollPeakListener.getHeaderHidden() != -onScrollPeakListener
								.getHeaderHeight())) {
					int length = onScrollPeakListener.getHeaderHidden() + yi;
					if (length > 0) {
						length = 0;
					}
					if (length < -onScrollPeakListener
							.getHeaderHeight()) {
						length = -onScrollPeakListener
								.getHeaderHeight();
					}
					length -= onScrollPeakListener.getHeaderHidden();
					onScrollPeakListener.moveHeader(length);
				} else {
					onScrollPeakListener.moveContent(-yi);
				}
				lastY = mScroller.getCurrY();
				scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
				invalidate();
			}
		}

		public void fling(int velocityY) {
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			// Scroll position and lastY restart at 0 so the first frame's delta is measured from
			// the fling start.
			scrollTo(0, 0);
			invalidate();
			lastY = 0;
			// Y bounds are unlimited; the fling ends only when the Scroller decelerates to a stop
			// or clear aborts it.
			mScroller.fling(0, 0, 0, velocityY, 0, 0, Integer.MIN_VALUE,
					Integer.MAX_VALUE);

			invalidate();
		}
	}

	/**
	 * 下拉刷新的监听器
	 */
	public static interface OnHeaderRefreshListener {
		void onHeaderRefresh(BaseRefreshView customListView);
	}

	/**
	 * 主体布局自行处理头部与内容滚动时实现的接口
	 */
	public static interface OnScrollPeakListener {
		/**
		 * getHeaderHidden is read as an offset from -getHeaderHeight (fully hidden) to 0 (fully
		 * shown); moveHeader and moveContent take pixel steps.
		 */
		int getHeaderHeight();

		int getHeaderHidden();

		boolean isScrollBottom();

		boolean isScrollTop();

		void moveContent(int i);

		void moveHeader(int i);

		int upToLoad(int i, boolean b);
	}

	/**
	 * Last toast shown by upToLoad, kept so the next one can cancel it.
	 */
	public Toast toast;
}
