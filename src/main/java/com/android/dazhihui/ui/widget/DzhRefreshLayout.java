/*
 * Wraps one scrollable body child with a pull-down header and a pull-up footer that sit just
 * outside its bounds and slide in as the user drags. dispatchTouchEvent locks each gesture to
 * horizontal or vertical and feeds it to a GestureDetector, whose onScroll adds the drag to
 * mOffset. adjust then shifts the views and moves mPullMode between the slide, load and idle
 * states. A release past the threshold pins the panel open, tells the OnLoadListener (if set)
 * which edge fired, and blocks touches until complete or completeRefresh resets offsets and
 * labels. onLayout places every child from mOffset, so mOffset must match the shifts applied in
 * adjust.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.dzhrefresh.DzhLoading;

/**
 * 下拉刷新组件
 *
 */
public class DzhRefreshLayout extends FrameLayout implements GestureDetector.OnGestureListener, Animation.AnimationListener {

	public static final int PULL_IDLE = 0; // 空闲
	public static final int PULL_SLIDE_FROM_TOP = 1; // 滑动向下拉动
	public static final int PULL_LOAD_FROM_TOP = 2; // 执行向下拉动
	public static final int PULL_SLIDE_FROM_BOTTOM = 3; // 滑动向上拉动
	public static final int PULL_LOAD_FROM_BOTTOM = 4; // 执行向上拉动
	/**
	 * dispatchTouchEvent returns true for every event in this state, so neither the gesture
	 * detector nor the children see touches until a complete call resets the mode to PULL_IDLE.
	 */
	public static final int PULL_DISABLE = 7; // 数据加载期间禁止刷新操作

	private GestureDetector mGDetector = new GestureDetector(this);
	private boolean isEnablePullFromBottom = false;
	private boolean isEnablePullFromTop = false;
	private int mPullMode = PULL_IDLE;
	/**
	 * Drag distance in pixels: negative while pulling from the top, positive while pulling from
	 * the bottom, 0 at rest; onLayout shifts every child by -mOffset.
	 */
	private int mOffset;

	private static final int TOUCH_MODE_DOWN = 0; // 按下
	private static final int TOUCH_MODE_X = 1; // X轴移动
	private static final int TOUCH_MODE_Y = 2; // Y轴移动
	private static final int TOUCH_MODE_UP = 3; // 抬起

	/**
	 * Direction lock for the current gesture; X gestures pass through with no pull handling.
	 */
	private int mTouchMode;
	private float mLastMotionY;
	private float mLastMotionX;
	/**
	 * Extra pixels beyond the header height that a top pull must travel before release triggers
	 * loading.
	 */
	private int showDistance = 5;

	/**
	 * Both arrays need at least two entries: index 0 is the pull hint and index 1 the release
	 * hint.
	 */
	private int[] mTopTipIds;
	private int[] mBottomTipIds;
	private Context mContext;
	private View mBodyView;
	private View mHeaderView;
	private View mBottomView;
	private int mHeadHeight;
	private int mBottomHeight;
	private int mHeight;

	private TextView tvHNotice;
	private ImageView ivFArrow;
	private TextView tvFNotice;
	private Animation mAnimRUp;
	private Animation mAnimRDown;
	private OnLoadListener mListener;

	private DzhLoading dzhLoading;

	public DzhRefreshLayout(Context context) {
		this(context, null);

	}

	public DzhRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		mAnimRUp = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_up);
		mAnimRUp.setAnimationListener(this);
		mAnimRDown = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_down);
		mAnimRDown.setAnimationListener(this);

		mTopTipIds = new int[] { R.string.pull_to_refresh_pull_label, R.string.pull_to_refresh_release_label };
		mBottomTipIds = new int[] { R.string.bottom_slide_notice, R.string.release_notice };

		// Inflated without a parent and attached later in initViews, so measureView is the only
		// way to get their heights in the constructor.
		mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.refresh_top_layout, null);

		mBottomView = LayoutInflater.from(mContext).inflate(R.layout.refresh_bottom_layout, null);

		measureView(mHeaderView);
		measureView(mBottomView);

		this.mHeadHeight = mHeaderView.getMeasuredHeight();
		this.mBottomHeight = mBottomView.getMeasuredHeight();

		tvHNotice = (TextView) mHeaderView.findViewById(R.id.tv_notice);
		ivFArrow = (ImageView) mBottomView.findViewById(R.id.iv_arrow);
		tvFNotice = (TextView) mBottomView.findViewById(R.id.tv_notice);

		ivFArrow.setImageResource(R.drawable.arrow_up);
		tvHNotice.setText(mTopTipIds[0]);
		tvFNotice.setText(mBottomTipIds[0]);

		dzhLoading = (DzhLoading) mHeaderView.findViewById(R.id.dzhLoading);

		// Both panels stay hidden until pulling from that edge is enabled through the setters.
		mHeaderView.setVisibility(View.INVISIBLE);
		mBottomView.setVisibility(View.INVISIBLE);

	}

	/**
	 * On ACTION_UP, either snaps back or pins the header or footer open and starts loading. On
	 * ACTION_MOVE, moves the body and panel to follow mOffset and flips between slide and load
	 * modes as the threshold is crossed. offsetTopAndBottom is relative, so each shift subtracts
	 * the current position to reach an absolute target.
	 */
	private void adjust(int eventAction) {
		if (eventAction == MotionEvent.ACTION_UP) {
			final int BODY_TOP = mBodyView.getTop();
			final int HEADER_TOP = mHeaderView.getTop();
			final int BOTTOM_BOTTOM = mBottomView.getBottom();
			final int BODY_BOTTOM = mBodyView.getBottom();
			switch (mPullMode) {
			case PULL_SLIDE_FROM_TOP://下拉中松手
				// Header top goes to -mHeadHeight, fully above the visible area, and body top back
				// to 0.
				mHeaderView.offsetTopAndBottom(-HEADER_TOP - mHeadHeight);//headView 是相对父控件的
				mBodyView.offsetTopAndBottom(-BODY_TOP);//bodyView相对父控件
				mPullMode = PULL_IDLE;
				mOffset = 0;
				break;
			case PULL_LOAD_FROM_TOP://加载中
				mHeaderView.offsetTopAndBottom(-HEADER_TOP);
				// Header pinned at 0 with the body just below it; setting mOffset to -mHeadHeight
				// below makes onLayout keep this position.
				mBodyView.offsetTopAndBottom(-BODY_TOP + mHeadHeight);
				dzhLoading.startLoading();//刷新动画

				tvHNotice.setText(R.string.load_notice);
				mPullMode = PULL_DISABLE;
				mOffset = -mHeadHeight;
				if (this.isEnablePullFromTop) {
					if (mListener != null)
						mListener.load(PULL_LOAD_FROM_TOP);
				} else {
					// With top pulling disabled there is nothing to load, so the panel resets at
					// once.
					complete();
				}
				break;
			case PULL_SLIDE_FROM_BOTTOM:
				mBottomView.offsetTopAndBottom(mHeight - BOTTOM_BOTTOM
						+ mBottomHeight);
				mBodyView.offsetTopAndBottom(mHeight - BODY_BOTTOM);
				mPullMode = PULL_IDLE;
				mOffset = 0;
				break;
			case PULL_LOAD_FROM_BOTTOM:
				// The listener is called before the footer is pinned open at the bottom of the
				// view with its progress bar showing.
				if (this.isEnablePullFromBottom) {
					if (mListener != null)
						mListener.load(PULL_LOAD_FROM_BOTTOM);
					mBottomView.offsetTopAndBottom(mHeight - BOTTOM_BOTTOM);
					mBodyView.offsetTopAndBottom(mHeight - BODY_BOTTOM - mBottomHeight);
					mBottomView.findViewById(R.id.iv_arrow).setVisibility(View.GONE);
					mBottomView.findViewById(R.id.pb).setVisibility(View.VISIBLE);
					ivFArrow.setImageResource(R.drawable.arrow_up);
					tvFNotice.setText(R.string.load_notice);
					mPullMode = PULL_DISABLE;
					mOffset = mBottomHeight;
				} else {
					complete();
				}
				break;
			}
		} else if (eventAction == MotionEvent.ACTION_MOVE) {
			int offset = Math.abs(mOffset);
			// Pull progress as a percentage: with mHeadHeight 95 and showDistance 5, an mOffset of
			// -50 gives 50 * 100 / 100 = 50.
			dzhLoading.refresh(offset * 100 / (mHeadHeight + showDistance));//加载动画
			switch (mPullMode) {
			case PULL_SLIDE_FROM_TOP:
			case PULL_LOAD_FROM_TOP:

				mBodyView.offsetTopAndBottom(-mOffset - mBodyView.getTop());
				if (isEnablePullFromTop && mHeaderView != null
						&& mHeaderView.getVisibility() != View.VISIBLE) {
					mHeaderView.setVisibility(View.VISIBLE);
				}
				mHeaderView.offsetTopAndBottom(-mHeadHeight - mOffset
						- mHeaderView.getTop());
				break;
			case PULL_SLIDE_FROM_BOTTOM:
			case PULL_LOAD_FROM_BOTTOM:
				if (isEnablePullFromBottom && mBottomView != null
						&& mBottomView.getVisibility() != View.VISIBLE) {
					mBottomView.setVisibility(View.VISIBLE);
				}
				if (isEnablePullFromBottom) {
					mBodyView.offsetTopAndBottom(-mOffset - mBodyView.getTop());

					mBottomView.offsetTopAndBottom(-mOffset
							- mBottomView.getTop() + mHeight);
				}
				break;
			}

			// The top threshold is mHeadHeight + showDistance, the bottom one only mBottomHeight;
			// a negative mOffset can only pass the first check and a positive one only the second.
			if (-mOffset >= mHeadHeight + showDistance) {
				if (mPullMode == PULL_SLIDE_FROM_TOP) {
					mPullMode = PULL_LOAD_FROM_TOP;

					tvHNotice.setText(mTopTipIds[1]);
				}

			} else if (mOffset >= mBottomHeight) {
				if (mPullMode == PULL_SLIDE_FROM_BOTTOM) {
					mPullMode = PULL_LOAD_FROM_BOTTOM;
					// The rotation fires onAnimationStart and onAnimationEnd, which update the
					// footer text and arrow image for the new mode.
					mBottomView.findViewById(R.id.iv_arrow).startAnimation(mAnimRDown);
				}
			} else {
				// Dragging back under the threshold before release returns to slide mode, so that
				// release snaps back instead of loading.
				if (mPullMode == PULL_LOAD_FROM_TOP) {
					mPullMode = PULL_SLIDE_FROM_TOP;

					tvHNotice.setText(mTopTipIds[0]);
				} else if (mPullMode == PULL_LOAD_FROM_BOTTOM) {
					mPullMode = PULL_SLIDE_FROM_BOTTOM;
					mBottomView.findViewById(R.id.iv_arrow).startAnimation(mAnimRUp);
				}

			}
		}
		invalidate();
	}

	/**
	 * Measures a detached view with an unspecified height unless its params give a fixed positive
	 * height, so getMeasuredHeight yields its natural height.
	 */
	private void measureView(View headerView) {
		ViewGroup.LayoutParams p = headerView.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidhtSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;

		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		headerView.measure(childWidhtSpec, childHeightSpec);
	}

	public void complete() {
		if (mPullMode != PULL_IDLE) {
			complete(PULL_IDLE);
		}
	}

	/**
	 * Status 1 shows a success notice, 2 a failure notice and any other value a finished notice;
	 * the loading indicator is shown full, and the panels reset one second later.
	 */
	public void completeRefresh(int status) {
		dzhLoading.stopLoading();
		dzhLoading.refresh(100);

		String noticeStr = "";
		if (status == 1) {
			noticeStr = "刷新成功";
		} else if (status == 2) {
			noticeStr = "刷新失败";
		} else {
			noticeStr = "完成刷新";
		}
		tvHNotice.setText(noticeStr);

		postDelayed(new Runnable() {
			@Override
			public void run() {
				complete(PULL_IDLE);
			}
		}, 1000);

	}

	public void complete(final int pullMode) {
		// Posted, so the reset runs after the current event and reads the view positions as they
		// are at that moment.
		post(new Runnable() {
			@Override
			public void run() {

				final int BODY_TOP = mBodyView.getTop();
				final int HEADER_TOP = mHeaderView.getTop();
				final int BOTTOM_BOTTOM = mBottomView.getBottom();

				dzhLoading.stopLoading();
				dzhLoading.refresh(0);//刷新动画

				// Panels become GONE here; adjust makes them visible again on the next move if
				// their edge is enabled.
				mHeaderView.setVisibility(View.GONE);
				mBottomView.findViewById(R.id.iv_arrow).setVisibility(View.VISIBLE);
				mBottomView.findViewById(R.id.pb).setVisibility(View.GONE);
				mBottomView.setVisibility(View.GONE);

				mHeaderView.offsetTopAndBottom(-HEADER_TOP - mHeadHeight);
				mBodyView.offsetTopAndBottom(-BODY_TOP);
				mBottomView.offsetTopAndBottom(mHeight - BOTTOM_BOTTOM + mBottomHeight);

				tvHNotice.setText(mTopTipIds[0]);
				tvFNotice.setText(mBottomTipIds[0]);

				mPullMode = PULL_IDLE;
				mOffset = 0;
				invalidate();
			}
		});
	}

	public void setEnablePullFromBottom(boolean isEnablePullFromBottom) {
		this.isEnablePullFromBottom = isEnablePullFromBottom;
		if (isEnablePullFromBottom) {
			mBottomView.setVisibility(View.VISIBLE);
		} else {
			mBottomView.setVisibility(View.INVISIBLE);
		}
	}

	public void setEnablePullFromTop(boolean isEnablePullFromTop) {
		this.isEnablePullFromTop = isEnablePullFromTop;
		if (isEnablePullFromTop) {
			mHeaderView.setVisibility(View.VISIBLE);
		} else {
			mHeaderView.setVisibility(View.INVISIBLE);
		}
	}

	public void initAdvertUpPullView(String message) {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		if (!this.isEnabled()) {
			return super.dispatchTouchEvent(e);
		}
		int action = e.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mTouchMode = TOUCH_MODE_DOWN;
			mLastMotionX = e.getX();
			mLastMotionY = e.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float rawX = e.getX(0);
			float rawY = e.getY(0);
			int offsetX = (int) (mLastMotionX - rawX);
			int offsetY = (int) (mLastMotionY - rawY);
			mLastMotionX = rawX;
			mLastMotionY = rawY;
			// Decided once per gesture; equal x and y movement leaves the mode at DOWN so the next
			// move decides.
			if (mTouchMode == TOUCH_MODE_DOWN) {
				if (Math.abs(offsetY) < Math.abs(offsetX)) {
					mTouchMode = TOUCH_MODE_X;
				} else if (Math.abs(offsetY) > Math.abs(offsetX)) {
					mTouchMode = TOUCH_MODE_Y;
				} else {
					mTouchMode = TOUCH_MODE_DOWN;
				}
			}
			break;
		}

		if (mPullMode == PULL_DISABLE) {
			return true;
		} else {
			mGDetector.onTouchEvent(e);
		}

		// On release during a pull, adjust finishes or snaps back the pull, and children get a
		// cancel instead of the up.
		if (e.getAction() == MotionEvent.ACTION_UP && mPullMode != PULL_IDLE
				&& mTouchMode != TOUCH_MODE_X) {
			mTouchMode = TOUCH_MODE_UP;
			adjust(e.getAction());
			e.setAction(MotionEvent.ACTION_CANCEL);
			return super.dispatchTouchEvent(e);
		}
		if (mTouchMode != TOUCH_MODE_X) {
			adjust(e.getAction());
		}
		// During a pull, any other event is cancelled for the children and reported as handled.
		if (e.getAction() != MotionEvent.ACTION_UP && mPullMode != PULL_IDLE
				&& mTouchMode != TOUCH_MODE_X) {
			e.setAction(MotionEvent.ACTION_CANCEL);
			super.dispatchTouchEvent(e);
			return true;
		}
		if (e.getAction() == MotionEvent.ACTION_UP) {
			mTouchMode = TOUCH_MODE_UP;
		}

		return super.dispatchTouchEvent(e);
	}

	@Override
	public boolean onDown(MotionEvent e) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

		// The body is child 0 because initViews adds the header and footer after the inflated
		// body.
		View body = getChildAt(0);
		if (body == null) {
			return false;
		}
		// The drag is damped to 80%: a 10px finger move changes mOffset by 8px. distanceY is
		// negative when the finger moves down, which is what starts a top pull.
		float dy = (float) (distanceY * 0.8);
		boolean isScrollView = (body instanceof ScrollView);
		if (isScrollView || (body instanceof OnScrollPeakListener)) {
			ViewGroup vg = (ViewGroup) body;
			boolean atTop = false;
			boolean atBottom = false;
			if (isScrollView) {

				// A ScrollView is at the bottom when its content bottom minus scrollY equals this
				// layout's height; bodies of other types start no pull unless they implement
				// OnScrollPeakListener.
				atTop = vg.getScrollY() == 0;
				atBottom = vg.getChildAt(0).getBottom()
						- vg.getScrollY() == this.getMeasuredHeight();
			} else {
				atTop = ((OnScrollPeakListener) body).scrollTop();

				atBottom = ((OnScrollPeakListener) body).scrollBottom();
			}
			// When the body is at both edges and top pulling is enabled, the top branch wins.
			if (atTop && isEnablePullFromTop) {
				if (dy < 0 && mPullMode == PULL_IDLE
						&& mTouchMode == TOUCH_MODE_Y) {
					mPullMode = PULL_SLIDE_FROM_TOP;
				}
				if (mPullMode != PULL_IDLE) {
					mOffset = (int) (dy + mOffset);
					// Clamped so a top pull never crosses 0 into a bottom offset; the bottom
					// branch clamps the other way.
					mOffset = mOffset >= 0 ? 0 : mOffset;
				}
			} else if (atBottom && isEnablePullFromBottom) {
				if (dy > 0 && mPullMode == PULL_IDLE
						&& mTouchMode == TOUCH_MODE_Y) {
					mPullMode = PULL_SLIDE_FROM_BOTTOM;
				}
				if (mPullMode != PULL_IDLE) {
					mOffset = (int) (dy + mOffset);
					mOffset = mOffset <= 0 ? 0 : mOffset;
				}
			}
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		switch (mPullMode) {
		case PULL_LOAD_FROM_TOP:
			tvHNotice.setText(mTopTipIds[1]);
			break;
		case PULL_SLIDE_FROM_TOP:
			tvHNotice.setText(mTopTipIds[0]);
			break;
		case PULL_LOAD_FROM_BOTTOM:
			tvFNotice.setText(mBottomTipIds[1]);
			break;
		case PULL_SLIDE_FROM_BOTTOM:
			tvFNotice.setText(mBottomTipIds[0]);
			break;
		}
		invalidate();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		switch (mPullMode) {
		case PULL_LOAD_FROM_BOTTOM:
			ivFArrow.setImageResource(R.drawable.arrow_down);
			break;
		case PULL_SLIDE_FROM_BOTTOM:
			ivFArrow.setImageResource(R.drawable.arrow_up);
			break;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	/**
	 * Expects the body as child 0 and adds the header and footer after it; onLayout and adjust
	 * dereference mBodyView, so it must exist before layout.
	 */
	public void initViews() {
		addView(mHeaderView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(mBottomView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBottomHeight));
		mBodyView = this.getChildAt(0);
		if (mBodyView instanceof AdapterView<?> || mBodyView instanceof ScrollView) {
			mBodyView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			mBodyView.setHorizontalFadingEdgeEnabled(false);
			mBodyView.setVerticalFadingEdgeEnabled(false);
		}
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		// Header ends at -mOffset, body starts at -mOffset with this layout's height, and footer
		// starts at mHeight - mOffset.
		mHeaderView.layout(0, -mHeadHeight - mOffset, getMeasuredWidth(), -mOffset);
		mBodyView.layout(0, -mOffset, getMeasuredWidth(), getMeasuredHeight() - mOffset);
		mHeight = getMeasuredHeight();
		mBottomView.layout(0, mHeight - mOffset, getMeasuredWidth(), mHeight + mBottomHeight - mOffset);
	}

	/**
	 * For non-ScrollView bodies, reports whether the body is at its top or bottom edge so onScroll
	 * can start a pull.
	 */
	public interface OnScrollPeakListener {

		public boolean scrollTop();

		public boolean scrollBottom();
	}

	/**
	 * load receives PULL_LOAD_FROM_TOP or PULL_LOAD_FROM_BOTTOM; complete or completeRefresh must
	 * follow to unblock touches.
	 */
	public interface OnLoadListener {
		public void load(int indexId);
	}

	public void setOnLoadListener(OnLoadListener listener) {
		this.mListener = listener;
	}

	public void setRefreshTopTips(int[] refreshTopTpisIds) {
		// The array must hold at least two ids; the header hint resets to index 0 immediately.
		if (this.mTopTipIds != refreshTopTpisIds) {
			this.mTopTipIds = refreshTopTpisIds;
		}
		tvHNotice.setText(mTopTipIds[0]);
	}

	public void setRefreshBottomTips(int[] refreshBottomTipIds) {
		if (this.mBottomTipIds != refreshBottomTipIds) {
			this.mBottomTipIds = refreshBottomTipIds;
		}
		tvFNotice.setText(mBottomTipIds[0]);
	}

	public void changeLookFace(LookFace lf) {
	}
}
