/*
 * Pull-to-refresh container with three children: head (index 0), ListView (index 1) and foot
 * (index 2), all shifted by the shared drag offset mOffset. dispatchTouchEvent locks each gesture
 * to a horizontal or vertical axis and feeds the GestureDetector. The detector's onScroll grows
 * mOffset while the list sits at its top or bottom edge. adjust then moves the children and
 * switches mMode. Releasing past the head height enters DISABLE, which swallows all touches, and
 * calls OnLoadListener.load; complete hides head and foot and returns to NOR.
 */
package com.android.dazhihui.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;

public class PullDownView extends FrameLayout implements
		GestureDetector.OnGestureListener, Animation.AnimationListener,
		AbsListView.OnScrollListener {
	private Activity mAct;
	/**
	 * Built with this view as its listener, so onScroll below receives the drags that
	 * dispatchTouchEvent passes in.
	 */
	private GestureDetector mGDetector = new GestureDetector(this);

	/**
	 * Drag states: NOR is idle, SLIDE_* means pulled less than mHeadHeight, LOAD_* means pulled at
	 * least that far, and DISABLE holds while a load runs; the public LOAD_TOP and LOAD_BOTTOM
	 * values are the codes handed to OnLoadListener.load.
	 */
	private static final int DISABLE = 7;
	private static final int NOR = 0;
	private static final int SLIDE_TOP = 1;
	public static final int LOAD_TOP = 2;
	private static final int SLIDE_BOTTOM = 3;
	public static final int LOAD_BOTTOM = 4;
	private int mMode = NOR;

	private ImageView ivHArrow, ivFArrow;
	private TextView tvHNotice, tvFNotice, tvHIndex, tvFIndex;

	// 箭头轴动画加载
	private Animation mAnimRUp;
	private Animation mAnimRDown;

	// 列表由于拖拽而产生的总偏移量，向下为正
	private int mOffset = 0;

	// 加载更多的监听者
	private OnLoadListener mListener;

	// 控件高度
	private int mHeight;
	// Head的高度
	private int mHeadHeight;

	// 列表位置信息记录
	private int mDataFirstIndex;
	private int mDataTotal;
	private int mDataViewCount;

	// 主要用来判断在轻微拖动情况下时左右拖动还是上下拖动
	private static final int TOUCH_MODE_DOWN = 0;
	private static final int TOUCH_MODE_X = 1;
	private static final int TOUCH_MODE_Y = 2;
	private static final int TOUCH_MODE_UP = 3;

	/**
	 * Previous touch point, replaced on every move, so deltas are per event rather than measured
	 * from the down point.
	 */
	private float mLastMotionX;
	private float mLastMotionY;
	private int mTouchMode;

	/**
	 * The context is cast to Activity because complete relies on runOnUiThread; both arrow
	 * animations report back here, so their start and end update the notice text and arrow image.
	 */
	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mHeadHeight = getResources().getDimensionPixelSize(R.dimen.head_height);
		
		mAct = (Activity) context;

		mAnimRUp = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_up);
		mAnimRUp.setAnimationListener(this);

		mAnimRDown = AnimationUtils.loadAnimation(getContext(),
				R.anim.rotate_down);
		mAnimRDown.setAnimationListener(this);
	}

	/**
	 * Posts the reset to the UI thread, so a loader may call it from a background thread: arrows
	 * shown, spinners hidden, head and foot gone, children back at rest, and mode NOR with zero
	 * offset so touches are accepted again.
	 */
	public void complete(final int cmd) {
		mAct.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				View head = getChildAt(0);
				View list = getChildAt(1);
				View foot = getChildAt(2);

				// 复原箭头轴
				head.findViewById(R.id.iv_arrow).setVisibility(View.VISIBLE);
				head.findViewById(R.id.pb).setVisibility(View.GONE);
				head.setVisibility(View.GONE);

				// 复原箭头轴
				foot.findViewById(R.id.iv_arrow).setVisibility(View.VISIBLE);
				foot.findViewById(R.id.pb).setVisibility(View.GONE);
				foot.setVisibility(View.GONE);

				// head回到高度为0位置 list回到高度为0位置
				head.offsetTopAndBottom(-head.getTop() - mHeadHeight);
				list.offsetTopAndBottom(-list.getTop());
				// Moves the foot so its bottom is at mHeight + mHeadHeight, i.e. its top sits
				// exactly on the view's bottom edge.
				foot.offsetTopAndBottom(PullDownView.this.getViewHeight(PullDownView.this) - foot.getBottom() + mHeadHeight);

				PullDownView.this.getHeadNotice(PullDownView.this).setText(R.string.top_slide_notice);
				PullDownView.this.getFootNotice(PullDownView.this).setText(R.string.bottom_slide_notice);
				PullDownView.this.setMode(PullDownView.this, 0);
				// 偏移量不能忽略
				PullDownView.this.setOffset(PullDownView.this, 0);

				// 一定要刷新防止残影
				invalidate();
			}
		});
	}

	/**
	 * While a pull is in progress, events are consumed here and not passed on, so the list does
	 * not scroll under the moving head or foot.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 上一次触屏点
		// 设置触屏位置修正量
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mTouchMode = TOUCH_MODE_DOWN;
			mLastMotionX = ev.getX();
			mLastMotionY = ev.getY();
			break;

		case MotionEvent.ACTION_MOVE:
			float x = ev.getX(0);
			float y = ev.getY(0);
			int offsetX = (int) (mLastMotionX - x);
			int offsetY = (int) (mLastMotionY - y);
			mLastMotionX = x;
			mLastMotionY = y;

			// The axis is fixed by the first move whose deltas differ, e.g. dx 3 and dy 8 gives
			// TOUCH_MODE_Y; later moves keep it until the next ACTION_DOWN.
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

		// During a load every event is consumed here, before the gesture detector, so neither a
		// new pull nor the list reacts.
		if (mMode == DISABLE) {
			return true;
		}

		// 将事件交给手势处理
		mGDetector.onTouchEvent(ev);

		// UP事件进行修正 意思是横竖屏幕上一个不动一个动的时候
		if ((ev.getAction() == MotionEvent.ACTION_UP) && (mMode != NOR) && (mTouchMode != TOUCH_MODE_X)) {
			// 修改模式并交给adjust()函数修正
			mTouchMode = TOUCH_MODE_UP;
			// adjust snaps the children into place and may start a load; the event is then turned
			// into ACTION_CANCEL so the list treats the drag as aborted rather than as a tap or
			// fling.
			adjust(ev.getAction());

			ev.setAction(MotionEvent.ACTION_CANCEL);
			return super.dispatchTouchEvent(ev);
		}
		// 应该是属于抖动的情况
		else if (mTouchMode != TOUCH_MODE_X) {
			// The detector has already run, so adjust uses the mOffset and mMode that onScroll
			// just updated; for ACTION_DOWN adjust only redraws.
			adjust(ev.getAction());
		}

		// 拖拽时不继续向下传递
		if ((ev.getAction() == MotionEvent.ACTION_UP) || (mMode == NOR)
				|| (mTouchMode == TOUCH_MODE_X)) {
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				mTouchMode = TOUCH_MODE_UP;
			}
			return super.dispatchTouchEvent(ev);
		} else {
			return true;
		}
	}

	// 修正View位置
	private void adjust(int action) {

		View head = getChildAt(0);
		View list = getChildAt(1);
		View foot = getChildAt(2);

		// 松开归原，根据偏移量判断是否需要加载数据
		if (action == MotionEvent.ACTION_UP) {
			int top = list.getTop();
			int bottom = list.getBottom();
			int headTop = head.getTop();
			int footBottom = foot.getBottom();

			switch (mMode) {

			case SLIDE_TOP:
				head.offsetTopAndBottom(-headTop - mHeadHeight);
				list.offsetTopAndBottom(-top);
				mMode = NOR;
				mOffset = 0;
				break;
			// Example with mHeadHeight 100: the head top goes to 0 and the list top to 100, and
			// mOffset becomes -100 so onLayout keeps that position while DISABLE blocks input
			// until complete.
			case LOAD_TOP:
				head.offsetTopAndBottom(-headTop);
				list.offsetTopAndBottom(-top + mHeadHeight);
				head.findViewById(R.id.iv_arrow).setVisibility(View.GONE);
				head.findViewById(R.id.pb).setVisibility(View.VISIBLE);
				ivHArrow.setImageResource(R.drawable.arrow_down);
				tvHNotice.setText(R.string.load_notice);
				mMode = DISABLE;
				mOffset = -mHeadHeight;
				if (mListener != null) {
					mListener.load(LOAD_TOP);
				}
				break;

			case SLIDE_BOTTOM:
				// The foot returns to just below the view (top at mHeight) and the list bottom to
				// mHeight.
				foot.offsetTopAndBottom(mHeight - footBottom + mHeadHeight);
				list.offsetTopAndBottom(mHeight - bottom);
				mMode = NOR;
				mOffset = 0;
				break;

			case LOAD_BOTTOM:
				foot.offsetTopAndBottom(mHeight - footBottom);
				list.offsetTopAndBottom(mHeight - bottom - mHeadHeight);
				foot.findViewById(R.id.iv_arrow).setVisibility(View.GONE);
				foot.findViewById(R.id.pb).setVisibility(View.VISIBLE);
				ivFArrow.setImageResource(R.drawable.arrow_up);
				tvFNotice.setText(R.string.load_notice);
				mMode = DISABLE;
				// 偏移量很重要
				mOffset = mHeadHeight;
				// 回调不能少
				if (mListener != null) {
					mListener.load(LOAD_BOTTOM);
				}
				break;

			}
			// 拖拽过程量修正
		} else if (action == MotionEvent.ACTION_MOVE) {
			// list这个view的距离始终属于对齐状态
			list.offsetTopAndBottom(-mOffset - list.getTop());
			// 下拉和上拉的显示情况
			switch (mMode) {
			// The head is placed mHeadHeight above the list top; with mHeadHeight 100 and mOffset
			// -60 the list top is 60 and the head top is -40.
			case LOAD_TOP:
			case SLIDE_TOP:
				if (head != null && head.getVisibility() != View.VISIBLE) {
					head.setVisibility(View.VISIBLE);
				}
				head.offsetTopAndBottom(-mHeadHeight - mOffset - head.getTop());
				break;
			case LOAD_BOTTOM:
			case SLIDE_BOTTOM:
				if (foot != null && foot.getVisibility() != View.VISIBLE) {
					foot.setVisibility(View.VISIBLE);
				}
				// The foot top follows the list bottom: mOffset 30 puts it at mHeight - 30.
				foot.offsetTopAndBottom(-mOffset - foot.getTop() + mHeight);
				break;
			}

			// 对加载模式的处理
			if (-mOffset >= mHeadHeight) {
				// Crossing the head height turns SLIDE into LOAD and rotates the arrow; dropping
				// back below it reverses both, so the mode tells whether a release would load.
				if (mMode == SLIDE_TOP) {
					mMode = LOAD_TOP;
					head.findViewById(R.id.iv_arrow).startAnimation(mAnimRUp);
				}
			} else if (mOffset >= mHeadHeight) {
				if (mMode == SLIDE_BOTTOM) {
					mMode = LOAD_BOTTOM;
					foot.findViewById(R.id.iv_arrow).startAnimation(mAnimRDown);
				}
			} else if (mMode == LOAD_TOP) {
				mMode = SLIDE_TOP;
				head.findViewById(R.id.iv_arrow).startAnimation(mAnimRDown);
			} else if (mMode == LOAD_BOTTOM) {
				mMode = SLIDE_BOTTOM;
				foot.findViewById(R.id.iv_arrow).startAnimation(mAnimRUp);
			}
		}
		this.invalidate();
	}

	// 箭头交换动画进行箭头的交换
	@Override
	public void onAnimationEnd(Animation arg0) {
		// Sets the arrow image that matches the mode the rotation led to.
		switch (mMode) {
		case SLIDE_TOP:
			ivHArrow.setImageResource(R.drawable.arrow_down);
			break;
		case LOAD_TOP:
			ivHArrow.setImageResource(R.drawable.arrow_up);
			break;
		case SLIDE_BOTTOM:
			ivFArrow.setImageResource(R.drawable.arrow_up);
			break;
		case LOAD_BOTTOM:
			ivFArrow.setImageResource(R.drawable.arrow_down);
			break;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation arg0) {
		// The notice text changes as the rotation starts: a release prompt in LOAD modes, a slide
		// prompt in SLIDE modes.
		switch (mMode) {
		case SLIDE_TOP:
			tvHNotice.setText(R.string.top_slide_notice);
			break;
		case LOAD_TOP:
			tvHNotice.setText(R.string.release_notice);
			break;
		case SLIDE_BOTTOM:
			tvFNotice.setText(R.string.bottom_slide_notice);
			break;
		case LOAD_BOTTOM:
			tvFNotice.setText(R.string.release_notice);
			break;
		}
		this.invalidate();
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();

		// Head and foot layouts must contain iv_arrow, tv_notice and tv_index, and the middle
		// child must be a ListView; otherwise these lookups, the casts or the calls below fail.
		ivHArrow = (ImageView) getChildAt(0).findViewById(R.id.iv_arrow);
		tvHNotice = (TextView) getChildAt(0).findViewById(R.id.tv_notice);
		tvHIndex = (TextView) getChildAt(0).findViewById(R.id.tv_index);

		ivFArrow = (ImageView) getChildAt(2).findViewById(R.id.iv_arrow);
		tvFNotice = (TextView) getChildAt(2).findViewById(R.id.tv_notice);
		tvFIndex = (TextView) getChildAt(2).findViewById(R.id.tv_index);

		ivHArrow.setImageResource(R.drawable.arrow_down);
		ivFArrow.setImageResource(R.drawable.arrow_up);
		tvHNotice.setText(R.string.top_slide_notice);
		tvFNotice.setText(R.string.bottom_slide_notice);

		((ListView)getChildAt(1)).setOnScrollListener(this);
	}

	/**
	 * Positions derive from mOffset, which is negative when the list is pulled down and positive
	 * when pulled up: with mHeadHeight 100 and mOffset -100 the head spans 0..100 and the list
	 * starts at 100. mHeight is refreshed here for adjust and complete.
	 */
	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		// head
		getChildAt(0).layout(0, -mHeadHeight - mOffset, getMeasuredWidth(),
				-mOffset);
		// list
		getChildAt(1).layout(0, -mOffset, getMeasuredWidth(), getMeasuredHeight() - mOffset);
		// foot
		mHeight = getMeasuredHeight();
		getChildAt(2).layout(0, mHeight - mOffset, getMeasuredWidth(),
				mHeight - mOffset + mHeadHeight);
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Halving gives drag resistance: the content moves half as far as the finger.
		float offsetY = (float) (distanceY * 0.5);
		// ListView的监听器调用不了 在这里获取当前的List视图
		AdapterView list = (AdapterView) getChildAt(1);
		// Nothing is pulled for an empty list or before its rows are laid out.
		if (list != null && list.getCount() != 0 && list.getChildCount() != 0) {

			// Top edge reached means the first row is visible and flush with the top. A pull
			// starts only when dragging down (negative distanceY) on a vertically locked gesture;
			// once pulling, each move in either direction is added, truncated to int.
			if ((list.getFirstVisiblePosition() == 0)
					&& (list.getChildAt(0).getTop() == 0)) {
				if (offsetY < 0 && mMode == NOR && mTouchMode == TOUCH_MODE_Y) {
					mMode = SLIDE_TOP;
				}
				if (mMode != NOR) {
					mOffset = (int) (mOffset + offsetY);
				}
			}
			// The bottom edge uses the position recorded by the list's scroll callback: the last
			// item is visible and the last shown row ends at this view's bottom; dragging up
			// starts SLIDE_BOTTOM.
			if ((mDataFirstIndex == mDataTotal - mDataViewCount)
					&& (list.getChildAt(mDataViewCount - 1).getBottom() == this.getMeasuredHeight())) {
				if (offsetY > 0 && mMode == NOR && mTouchMode == TOUCH_MODE_Y) {
					mMode = SLIDE_BOTTOM;
				}
				if (mMode != NOR) {
					mOffset = (int) (offsetY + mOffset);
				}
			}
		}
		return false;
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
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	public void setNoticeIndex(String head, String foot) {
		tvHIndex.setText(head);
		tvFIndex.setText(foot);
	}

	/**
	 * Static accessors take the view explicitly; the Runnable in complete reaches this view's
	 * state through them.
	 */
	public static int getViewHeight(PullDownView pullDownView) {
		return pullDownView.mHeight;
	}
	
	public static int getHeadHeight(PullDownView pullDownView) {
		return pullDownView.mHeadHeight;
	}

	public static TextView getHeadNotice(PullDownView pullDownView) {
		return pullDownView.tvHNotice;
	}

	public static TextView getFootNotice(PullDownView pullDownView) {
		return pullDownView.tvFNotice;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		mListener = listener;
	}

	public static int setMode(PullDownView pullDownView, int mode) {
		pullDownView.mMode = mode;
		return mode;
	}

	public static int setOffset(PullDownView pullDownView, int offset) {
		pullDownView.mOffset = offset;
		return offset;
	}

	/**
	 * Receives LOAD_TOP or LOAD_BOTTOM on release past the threshold; the view stays in DISABLE
	 * until complete is called.
	 */
	public interface OnLoadListener {
		void load(int cmd);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Recorded for the bottom-edge test in the gesture onScroll; onFinishInflate registers
		// this listener on the ListView.
		mDataTotal = totalItemCount;
		mDataFirstIndex = firstVisibleItem;
		mDataViewCount = visibleItemCount;
	}

	public void changeLookFace(LookFace lookface) {
	}
}
