/*
 * Wraps a ListView in a FrameLayout with an optional header above it and an optional footer below
 * it, so that pulling past the top or bottom of the list reveals them and can trigger a load in
 * that direction. Touches enter through dispatchTouchEvent, which feeds a VelocityTracker and a
 * GestureDetector; the gesture onScroll turns drag distance into mOffsetY and the slide state, and
 * adjust() moves the three children to match and changes state when a threshold is crossed. On
 * release, adjust() either snaps back or holds the revealed view open, sets DISABLE and calls the
 * loading listener. A caller ends the load with completed(), which resets offsets, selection and
 * state on the UI thread.
 */
package com.android.dazhihui.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.dazhihui.R;

/**
 * Receives list scroll callbacks, gesture callbacks and animation callbacks itself; each is
 * registered in initData, the constructor or the set*LoadingAnimation methods.
 */
public class AppendList extends FrameLayout implements AbsListView.OnScrollListener,
		GestureDetector.OnGestureListener, Animation.AnimationListener {
	/**
	 * Passed to animationOver when the animation ends in a slide (cancel) state; ACTION_LOAD is
	 * passed in a load state.
	 */
	public static final int ACTION_CANCEL = 4001;

	/** 动画类型，执行状态 */
	public static final int ACTION_LOAD = 4000;

	/**
	 * DIRECTION_UP stands for the top (header) load and DIRECTION_DOWN for the bottom (footer)
	 * load in every listener call and in completed().
	 */
	public static final int DIRECTION_DOWN = 2200;

	/** 滑动的方向，向上，向下 */
	public static final int DIRECTION_UP = 2100;

	/**
	 * With DIRECTION_DOWN and reset, TYPE_APPEND scrolls to the first newly added row; any other
	 * type jumps back to row 0.
	 */
	public static final int TYPE_APPEND = 3000;

	/** 添加类型 */
	public static final int TYPE_REPLACE = 3001;

	/**
	 * DISABLE marks a load in progress: touches are swallowed until completed() runs or a new
	 * touch-down forces completion.
	 */
	private static final int DISABLE = 1001;

	/** 状态值 */
	private static final int NOR = 1000;

	/**
	 * SLIDE_* means the header or footer is being pulled but is short of its height; LOAD_* means
	 * the pull has passed that height and releasing will start a load.
	 */
	private static final int LOAD_BOTTOM = 2004;

	private static final int LOAD_TOP = 2002;

	private static final int SLIDE_BOTTOM = 2003;

	private static final int SLIDE_TOP = 2001;

	private View mBottomAnimView;

	private Animation mBottomBackAnim;

	/** 底部动画 */
	private Animation mBottomRunAnim;

	/**
	 * Holds one of NOR, DISABLE, SLIDE_TOP, LOAD_TOP, SLIDE_BOTTOM or LOAD_BOTTOM.
	 */
	private int mCurrentState;

	/**
	 * mDataFirstIndex, mDataTotal and mDataViewCount cache the last list scroll callback so the
	 * gesture onScroll can tell whether the last row is visible.
	 */
	private int mDataFirstIndex;

	private int mDataTotal;

	private int mDataViewCount;

	/**
	 * Measured once in initData; it is both the footer's height on screen and the pull distance
	 * needed to reach LOAD_BOTTOM.
	 */
	private int mFootHeight;

	private int mFootId;

	private View mFootView;

	private GestureDetector mGDetector;

	/** 头部布局的高度 */
	private int mHeadHeight;

	/**
	 * A layout resource id; 0 means no header view is created.
	 */
	private int mHeadId;

	private View mHeadView;

	/** 控件的高度 */
	private int mHeight;

	/** 列表的点击事件 */
	private AppendList.OnItemClickListener mItemClickListener;

	/** 列表 */
	private ListView mListView;

	/** 下拉刷新的监听器 */
	private OnLoadingListener mLoadingListener;

	/** 列表的长按事件 */
	private AppendList.OnItemLongClickListener mLongListener;

	/** 滑动距离 */
	private int mOffsetY;

	/**
	 * Adapter item count saved at touch-down and after a completed load, so an append can scroll
	 * to the first row that is new since then.
	 */
	private int mOldCount;

	/**
	 * Wraps the ListView's click callbacks so they reach the AppendList listeners only when no
	 * pull or load is active.
	 */
	private MyItemClickListener mClickListener;

	/** 滑动选择的背景 */
	private Drawable mSelector;

	private VelocityTracker mVelocityTracker;
	private MyItemLongListener mLongClickListener;

	private View mTopAnimView;

	private Animation mTopBackAnim;

	private Animation mTopRunAnim;

	private Context mApp;
	/**
	 * Cleared once a drag turns into a pull or crosses a threshold, and set again on touch-down
	 * and on completion, so the release of a pull is not taken as an item click.
	 */
	private boolean canClick;
	private final int mMaxActionNum = 2500;
	private int mDownX;
	private int mDownY;

	public AppendList(Context context) {
		this(context, null);
	}

	/*
	 * 添加附加属性构造
	 */
	public AppendList(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.canClick = true;
		this.mDownX = 0;
		this.mDownY = 0;
		this.mApp = context;
		// initialize() sets the default header and footer layouts and the listeners before
		// initData() inflates and wires them.
		initialize();
		TypedArray typedArray = context.obtainStyledAttributes(
				attrs, R.styleable.List);
		typedArray.recycle();
		initData();
	}

	public AppendList(Context context, int headId, int footId) {
		super(context, null);
		this.canClick = true;
		this.mDownX = 0;
		this.mDownY = 0;
		this.mApp = context;
		initialize();
		// These ids replace the defaults from initialize(); a 0 skips that view in initData().
		this.mHeadId = headId;
		this.mFootId = footId;
		initData();
	}

	/*
	 * 滑动事件处理 调整头部、列表和底部的位置
	 */
	private void adjust(int action) {
		// On release the children are snapped to the rest or loading position for the current
		// state; on move they follow mOffsetY. Example with mHeight 800 and mFootHeight 60 in
		// LOAD_BOTTOM: the footer's bottom is moved to 800 and the list's bottom to 740, keeping
		// the footer visible.
		if (action == MotionEvent.ACTION_UP) {
			int localListviewScrollTop = this.mListView.getTop();
			int i=0;
			if (mHeadView != null)
			{
				// i is the header's current top; offsetTopAndBottom moves by a delta, so
				// subtracting the current position lands the view on an absolute target.
				i = this.mHeadView.getTop();
			}
			int bottompadding = 0;
			if (mFootView != null) {
				bottompadding = this.mFootView.getBottom(); // 底部视图的底边
			}
			int listviewScroll = this.mListView.getBottom();
			switch (this.mCurrentState) {
			case SLIDE_TOP:
				if(this.mHeadView != null)
				{
					// Moves the header's top to -mHeadHeight, hiding it above the frame, and the
					// list back to top 0.
					this.mHeadView.offsetTopAndBottom(-i - this.mHeadHeight);
					this.mListView.offsetTopAndBottom(-localListviewScrollTop);
					this.mCurrentState = this.NOR;
					this.mOffsetY = 0;
					recoverAnimationView();
				}
				break;
			case LOAD_TOP:
				if (this.mHeadView != null) {
					mHeadView.offsetTopAndBottom(-i);
					mListView
							.offsetTopAndBottom(-localListviewScrollTop
									+ mHeadHeight);
					// Keeping mOffsetY at -mHeadHeight makes onLayout keep the header shown while
					// the load runs.
					mOffsetY = -mHeadHeight;
					mCurrentState = this.DISABLE;
					if(mLoadingListener != null && this.mHeadView != null)
						this.mLoadingListener.loading(this, this.DIRECTION_UP);
					if (mTopAnimView != null) {
						mTopAnimView.setVisibility(View.INVISIBLE);
						mTopAnimView.clearAnimation();
					}
				}
				break;
			case SLIDE_BOTTOM:
				if(this.mFootView != null)
				{
					// Moves the footer's bottom to mHeight + mFootHeight, hiding it below the
					// frame, and the list's bottom to mHeight.
					mFootView.offsetTopAndBottom(mHeight - bottompadding
							+ mFootHeight);
					mListView.offsetTopAndBottom(mHeight - listviewScroll);
					mCurrentState = this.NOR;
					mOffsetY = 0;
					recoverAnimationView();
				}
				break;
			case LOAD_BOTTOM:
				if (this.mFootView != null) {
					mFootView.offsetTopAndBottom(mHeight - bottompadding);
					mListView
							.offsetTopAndBottom(mHeight - listviewScroll
									- mFootHeight);
					mCurrentState = this.DISABLE; // 状态设置为禁用
					// A positive offset makes onLayout lift the list by the footer height so the
					// footer stays shown.
					mOffsetY = mFootHeight; // 移动的高度替换为底部的高度
					if(mLoadingListener != null)mLoadingListener.loading(this,
							this.DIRECTION_DOWN);
					if (this.mBottomAnimView != null) {
						this.mBottomAnimView.setVisibility(View.INVISIBLE);
						this.mBottomAnimView.clearAnimation();
					}
				}
				break;
			default:
				break;
			}

			// 手指抬起就回收速度追踪
			if (this.mVelocityTracker != null) {
				this.mVelocityTracker.recycle();
				this.mVelocityTracker = null;
			}
		} else {
			if (action != MotionEvent.ACTION_CANCEL) {
				this.mVelocityTracker.computeCurrentVelocity(1000,
						10000.0F);
				int velocity = (int) this.mVelocityTracker.getYVelocity();
				// Children follow the finger only for vertical speeds between -2000 and 2500 px/s,
				// the same window the gesture onScroll uses before it changes mOffsetY.
				if (velocity > -2000 && velocity < 2500) {
					// Puts the list's top at -mOffsetY; the header goes to -mHeadHeight - mOffsetY
					// and the footer to mHeight - mOffsetY, matching onLayout.
					this.mListView
							.offsetTopAndBottom(-this.mOffsetY
									- this.mListView.getTop());
					if (this.mCurrentState == this.SLIDE_TOP
							|| this.mCurrentState == this.LOAD_TOP) {
						if (this.mHeadView != null) {
							this.mHeadView.setVisibility(View.VISIBLE);
							this.mHeadView.offsetTopAndBottom(-this.mHeadHeight
									- this.mOffsetY
									- mHeadView.getTop());
						}
					} else if (this.mCurrentState == this.SLIDE_BOTTOM
							|| this.mCurrentState == this.LOAD_BOTTOM) {
						if (this.mFootView != null) {
							this.mFootView.setVisibility(View.VISIBLE);
							this.mFootView.offsetTopAndBottom(-this.mOffsetY
									- mFootView.getTop() + this.mHeight);
						}
					}

					// Threshold check: with mHeadHeight 60 and mOffsetY -70, the pull has passed
					// the header height, so SLIDE_TOP becomes LOAD_TOP and prepareLoading fires
					// once, on the change.
					if (-this.mOffsetY >= this.mHeadHeight && this.mHeadView!=null) {
						this.canClick = false;
						if (this.mCurrentState == this.SLIDE_TOP) {
							this.mCurrentState = this.LOAD_TOP;
							if (this.mTopAnimView != null) {
								this.mTopAnimView.startAnimation(this.mTopRunAnim);
							}
							if(this.mLoadingListener != null)mLoadingListener.prepareLoading(this,
									this.mHeadView, this.DIRECTION_UP);
						}
					} else if (this.mOffsetY >= this.mFootHeight && this.mFootView!=null) {
						this.canClick = false;
						if (this.mCurrentState == this.SLIDE_BOTTOM) {
							this.mCurrentState = this.LOAD_BOTTOM;
							if (this.mBottomAnimView != null) {
								this.mBottomAnimView.startAnimation(this.mBottomRunAnim);
							}
							if(this.mLoadingListener != null)mLoadingListener.prepareLoading(this,
									mFootView, this.DIRECTION_DOWN);
						}
					} else if (this.mCurrentState == this.LOAD_TOP
							&& this.mHeadView != null) {
						this.mCurrentState = this.SLIDE_TOP;
						if(this.mLoadingListener!=null)this.mLoadingListener.cancelLoading(this,
								this.mHeadView, this.DIRECTION_UP);
						if (this.mTopAnimView != null) {
							mTopAnimView.startAnimation(this.mTopBackAnim);
						}

					} else if (this.mCurrentState == this.LOAD_BOTTOM) {
						if (mFootView != null) {
							this.mCurrentState = this.SLIDE_BOTTOM;
							if(this.mLoadingListener!=null)this.mLoadingListener.cancelLoading(this,
									mFootView, this.DIRECTION_DOWN);
							if (this.mBottomAnimView != null) {
								this.mBottomAnimView
										.startAnimation(this.mBottomBackAnim);
							}
						}
					}
				}
			}
		}

		invalidate();
		return;
	}

	/*
	 * 获取列表最后一个ITEM的高度
	 */
	private int getLastItemHeight() {
		// Height of the child at index 1 plus one divider, used by processCompleted to place the
		// first appended row. With one item or none it is 0; with no such child it falls back to
		// the footer height when a footer exists.
		int itemHeight = 0;
		ListAdapter adapter = this.mListView.getAdapter();
		if (adapter != null && adapter.getCount() > 1) {
			View child = this.mListView.getChildAt(1);
			if (child != null) {
				measureView(child);
				itemHeight = child.getMeasuredHeight()
						+ this.mListView.getDividerHeight();
			} else if (this.mFootView == null)
				;
			else {
				itemHeight = this.mFootHeight;
			}
		}
		return itemHeight;
	}

	/**
	 * 设置控件属性
	 */
	private void initData() {
		try {
			if (this.mHeadId != 0) {
				// The header is added first, then the list, then the footer, so the footer is the
				// topmost child of the FrameLayout.
				this.mHeadView = LayoutInflater.from(this.mApp).inflate(
						this.mHeadId, null);
				addView(this.mHeadView);
				measureView(mHeadView);
				mHeadHeight = this.mHeadView.getMeasuredHeight();
			} else {
				this.mHeadView = null;
			}

			mListView = new ListView(mApp);
			Drawable listDrawable = getResources().getDrawable(
					R.drawable.main_list_divide);
			mListView.setDivider(listDrawable);
			addView(mListView);
			this.mListView.setSelector(R.color.transparent);
			// Saved so the selector can be restored after drags and loads.
			this.mSelector = this.mListView.getSelector();
			this.mListView.setCacheColorHint(0);
			if (this.mFootId != 0) {
				this.mFootView = LayoutInflater.from(this.mApp).inflate(
						mFootId, null);
				addView(this.mFootView);
				measureView(this.mFootView);
				this.mFootHeight = mFootView.getMeasuredHeight();
			} else {
				this.mFootView = null;
			}

			// This view gets the list's scroll callbacks; item clicks go through the wrapper
			// listeners built in initialize().
			this.mListView.setOnScrollListener(this);
			this.mListView.setOnItemClickListener(this.mClickListener);
			this.mListView
					.setOnItemLongClickListener(this.mLongClickListener);
		} catch (Exception e) {
		}
	}

	/*
	 * 控件初始化
	 */
	private void initialize() {
		this.mHeadId = R.layout.hj_ui_top;
		this.mFootId = R.layout.hj_ui_bottom;
		this.mGDetector = new GestureDetector(this);
		// 1000 is the NOR state.
		this.mCurrentState = 1000;
		this.mOffsetY = 0;
		this.canClick = true;
		this.mOldCount = 0;
		this.mClickListener = new MyItemClickListener();
		this.mLongClickListener = new MyItemLongListener();
	}

	/*
	 * 测量视图的高度
	 */
	private void measureView(View view) {
		ViewGroup.LayoutParams layoutParams = view
				.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Measures a detached view before layout: width comes from getChildMeasureSpec with a zero
		// parent spec, height is exact (1073741824 is MeasureSpec.EXACTLY) for a positive fixed
		// height and unspecified otherwise, so wrap_content views report their natural height.
		int i = ViewGroup.getChildMeasureSpec(0, 0,
				layoutParams.width);
		int j = layoutParams.height;
		int k = j > 0 ? View.MeasureSpec.makeMeasureSpec(j,
				1073741824) : View.MeasureSpec.makeMeasureSpec(0, 0);
		view.measure(i, k);
	}

	/*
	 * 完成刷新后的各项状态重置
	 */
	private void processCompleted(int direction, int actionType,
			boolean reset) {
		// With DIRECTION_UP but no header, the else branch reports the footer view instead.
		if(mLoadingListener!=null)
		{
			if (direction == this.DIRECTION_UP && this.mHeadView != null) {
				mLoadingListener.overLoading(this, this.mHeadView, direction);
			} else if (this.mFootView != null) {
				mLoadingListener.overLoading(this, this.mFootView, direction);
			}
		}
		
		// Order matters: animations are cleared and mOffsetY zeroed before the children are moved,
		// so a later onLayout also puts them at rest.
		this.canClick = true;

		invalidate();
		this.recoverAnimationView(); // 当动画结束后回复动画
		this.mOffsetY = 0;
		if (this.mHeadView != null) {
			// These are shifts relative to where the views sit; only the list is set to an
			// absolute top of 0.
			this.mHeadView.offsetTopAndBottom(-this.mHeadHeight);
		}
		if (this.mFootView != null) {
			mFootView.offsetTopAndBottom(this.mHeight + this.mFootHeight);
		}
		this.mListView.offsetTopAndBottom(-this.mListView.getTop());
		if (reset) {
			if (actionType == this.TYPE_APPEND) {
				if (direction == this.DIRECTION_UP) {
					this.mListView.setSelection(0);
				} else {
					if (this.mListView.getAdapter() != null) {
						int i = getLastItemHeight();
						int j = this.mListView.getAdapter().getCount();
						// Example: mOldCount 20, count now 30, mHeight 800, last-item height 60:
						// row 20 is placed 740 px from the top, so the first new row shows at the
						// bottom edge.
						if (j > this.mOldCount) {
							this.mListView.setSelectionFromTop(this.mOldCount,
									this.mHeight - i);
						} else {
							this.mListView.setSelection(this.mOldCount);
						}
					}

				}
			} else {
				this.mListView.setSelection(0);
			}
		}
		if (this.mListView.getAdapter() != null) {
			// Saved after any selection change so the next append measures from this count.
			this.mOldCount = this.mListView.getAdapter().getCount();
		}
		// State goes back to NOR last, so item clicks stay blocked until the reset is done.
		this.mCurrentState = this.NOR; // 状态返回到正常
		this.mListView.setSelector(this.mSelector);
	}

	/*
	 * 清除两个动画图标的动画并恢复显示
	 */
	private void recoverAnimationView() {
		if (mTopAnimView != null) {
			mTopAnimView.clearAnimation();
			mTopAnimView.setVisibility(View.VISIBLE);
		}

		if (mBottomAnimView != null) {
			mBottomAnimView.clearAnimation();
			mBottomAnimView.setVisibility(View.VISIBLE);
		}
	}

	public void addHeaderView(View view) {
		if (this.mListView != null)
			this.mListView.addHeaderView(view);
	}

	public void addListBottomView(View view) {
		if (mListView != null)
			mListView.addFooterView(view);
	}

	public void addListHeaderView(View view) {
		if (mListView != null)
			mListView.addHeaderView(view);
	}

	/**
	 * Can be called from any thread: the reset is posted to the UI thread through the context,
	 * which must therefore be an Activity.
	 */
	public void completed(final int direction, final int actionType,
			final boolean reset) {
		((Activity)mApp).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				processCompleted(direction, actionType, reset);
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// A new touch-down snapshots the item count and re-arms clicks; if a load is still shown,
		// it is ended at once as a top replace with reset, which sets NOR for the checks below.
		if(event.getAction()==MotionEvent.ACTION_DOWN)
		{
			if (this.mListView.getAdapter() != null) {
				this.mOldCount = this.mListView.getAdapter().getCount();
			}
			this.canClick = true;
			if(this.mCurrentState == NOR)
			{
				if(this.mLoadingListener!=null)this.mLoadingListener.prepareAnimation(mHeadView, mFootView);
			}
			else if(this.mCurrentState == DISABLE)
			{
				this.processCompleted(DIRECTION_UP, TYPE_REPLACE, true);
			}
		}
		// During a load every event is consumed here and never reaches the list.
		if(this.mCurrentState == DISABLE)
			return true;
		if(this.mCurrentState == NOR)
		{
			// An empty selector during moves keeps the pressed highlight from showing while the
			// list is dragged.
			if(event.getAction()==MotionEvent.ACTION_MOVE)
				this.mListView.setSelector(new ColorDrawable(0));
			else
				this.mListView.setSelector(this.mSelector);
			if(mTopAnimView!=null)
				mTopAnimView.clearAnimation();
			if(this.mBottomAnimView!=null)
				this.mBottomAnimView.clearAnimation();
			if(mVelocityTracker==null)
				this.mVelocityTracker = VelocityTracker.obtain();
			// The tracker must get the event before the detector, because the gesture onScroll
			// reads its velocity.
			this.mVelocityTracker.addMovement(event);
			this.mGDetector.onTouchEvent(event);
			this.adjust(event.getAction());
			// Only in NOR does the event reach the ListView, so the list scrolls on its own only
			// when no header or footer is pulled.
			return super.dispatchTouchEvent(event);
		}
		else
		{
			// While sliding or armed, events still drive the offset but are consumed so the list
			// itself does not scroll.
			this.mListView.setSelector(new BitmapDrawable());
			if(this.mVelocityTracker==null)
				this.mVelocityTracker = VelocityTracker.obtain();
			this.mVelocityTracker.addMovement(event);
			this.mGDetector.onTouchEvent(event);
			this.adjust(event.getAction());
			if(event.getAction()==MotionEvent.ACTION_UP)return true;
			return true;
		}
	}

	public ListAdapter getAdapter() {
		ListAdapter adapter = null;
		try {
			if (this.mListView != null)
				adapter = this.mListView.getAdapter();
		} catch (Exception e) {
		}
		return adapter;
	}

	public int getBottomViewsCount() {
		if (mListView != null)
			return mListView.getFooterViewsCount();
		return 0;
	}

	public int getHeaderViewsCount() {
		if (this.mListView != null)
			return this.mListView.getHeaderViewsCount();
		return 0;
	}

	public boolean isLoading() {
		return this.mCurrentState == this.DISABLE;
	}

	/**
	 * ListView wraps the adapter in a HeaderViewListAdapter once header or footer views are added,
	 * so the inner adapter is unwrapped before it is cast to BaseAdapter, the type setAdapter
	 * takes.
	 */
	public void notifyDataSetChanged() {
		if (mListView != null && mListView.getAdapter() != null)
		{
			ListAdapter adapter = mListView.getAdapter();
			if (adapter instanceof HeaderViewListAdapter) {
				adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
			}
			((BaseAdapter)adapter).notifyDataSetChanged();
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The reported view and action come from the current state when an animation ends, not
		// from which of the four animations finished.
		switch (mCurrentState) {
		case LOAD_TOP:
			if (mLoadingListener != null)
				mLoadingListener.animationOver(this.mTopAnimView,
						this.ACTION_LOAD);
			break;
		case SLIDE_TOP:
			if (mLoadingListener != null)
				mLoadingListener.animationOver(this.mTopAnimView,
						this.ACTION_CANCEL);
			break;
		case LOAD_BOTTOM:
			if (mLoadingListener != null)
				mLoadingListener.animationOver(this.mBottomAnimView,
						this.ACTION_LOAD);
			break;
		case SLIDE_BOTTOM:
			if (mLoadingListener != null)
				mLoadingListener.animationOver(this.mBottomAnimView,
						this.ACTION_CANCEL);
			break;
		default:
			break;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public boolean onDown(MotionEvent event) {
		return false;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onFling(MotionEvent e1,
			MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	public void onLongPress(MotionEvent event) {
	}

	/*
	 * 自定义控件中各项子控件的布局
	 */
	@Override
	public void onLayout(boolean changed, int left, int top,
			int right, int bottom) {
		int i;
		try {
			// mHeight is the frame height, reused by adjust() and processCompleted() for the
			// footer's rest position and the append scroll offset.
			i = bottom - top;
			this.mHeight = i;
			if (this.mHeadView != null) {
				// With mOffsetY 0 the header sits just above the top, the list fills the frame and
				// the footer sits just below it; a negative offset pushes all three down, a
				// positive one lifts them.
				this.mHeadView.layout(0, -this.mHeadHeight - this.mOffsetY,
						getWidth(), -this.mOffsetY);
			}
			this.mListView.layout(0, -this.mOffsetY, getWidth(), -this.mOffsetY
					+ this.mHeight);
			if (mFootView != null) {
				mFootView.layout(0, -this.mOffsetY + this.mHeight, getWidth(),
						-this.mOffsetY + this.mHeight + this.mFootHeight);
			}

		} catch (Exception e) {
		}
	}

	/*
	 * 重写监听器的滚动方法
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Cached for the bottom-edge test in the gesture onScroll.
		this.mDataTotal = totalItemCount;
		this.mDataFirstIndex = firstVisibleItem;
		this.mDataViewCount = visibleItemCount;
	}

	/*
	 * 重写监听器的滚动状态改变的方法，原始为空
	 */
	@Override
	public void onScrollStateChanged(AbsListView view,
			int scrollState) {
	}

	@Override
	public void onShowPress(MotionEvent event) {
	}

	/*
	 * 重写监听器的单击方法，原始为空
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}

	/*
	 * 重写监听器的划动事件
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if (mListView == null) {
			return false;
		}
		// Mostly horizontal drags and drags outside the -2000..2500 px/s window leave the offset
		// alone.
		if (Math.abs(e2.getX() - e1.getX()) > Math.abs(e2.getY()
				- e1.getY())) {
			return false;
		}
		this.mVelocityTracker.computeCurrentVelocity(1000, 10000.0F);
		int verticalVelocity = (int) this.mVelocityTracker.getYVelocity();
		if (!(verticalVelocity > -2000 && verticalVelocity < 2500)) {
			return false;
		}
		// distanceY is the previous minus the current finger position, so a downward drag is
		// negative; halving it makes the header or footer move at half the finger's speed.
		distanceY = (float) (0.5 * distanceY);
		// 取出子视图的第一个项作为参考对象
		if (this.mListView != null
				&& this.mListView.getCount() != 0
				&& this.mListView.getChildCount() != 0) {

			// A pull from the top starts only when row 0 is at the very top. Example: distanceY
			// -40 becomes -20, mOffsetY goes from 0 to -20, and it is clamped so it never becomes
			// positive.
			if (this.mListView.getFirstVisiblePosition() == 0
					&& this.mListView.getChildAt(0).getTop() == 0
					&& this.mHeadView != null) {

				if (distanceY < 0 && mCurrentState == NOR) {

					this.mListView.setPressed(false);
					this.canClick = false;
					this.mCurrentState = SLIDE_TOP;
				}
				if (mCurrentState != NOR) {
					this.mListView.setPressed(false);
					this.mOffsetY = (int) (this.mOffsetY + distanceY);
					if (this.mOffsetY > 0) {
						this.mOffsetY = 0;
					}
				}
			}

			// A pull from the bottom starts only when the last row's bottom matches this view's
			// height; mOffsetY then grows with upward drags and never goes below 0.
			if (mDataFirstIndex == mDataTotal - mDataViewCount
					&& this.mListView.getChildAt(mDataViewCount - 1).getBottom() == getMeasuredHeight()
					&& mFootView != null) {
				if (distanceY > 0 && mCurrentState == NOR) {
					this.mListView.setPressed(false);
					this.canClick = false;
					this.mCurrentState = this.SLIDE_BOTTOM;
				}
				if (mCurrentState != this.NOR) {
					this.mListView.setPressed(false);
					this.mOffsetY = (int) (distanceY + this.mOffsetY);
					if (this.mOffsetY < 0) {
						this.mOffsetY = 0;
					}
				}
			}
		}
		// Returns false so the detector never consumes the event; dispatchTouchEvent decides what
		// reaches the list.
		return false;
	}

	public void removeListBottomView(View view) {
		if (mListView != null)
			mListView.removeFooterView(view);
	}

	public void removeListHeaderView(View view) {
		if (mListView != null)
			mListView.removeHeaderView(view);
	}

	public void scrollPosition(int position) {
		if (this.mListView != null)
			this.mListView.setSelection(position);
	}

	public void setAdapter(BaseAdapter adapter) {
		if (mListView != null && adapter != null) {
			mListView.setAdapter(adapter);
			// Sets the baseline count for the first append.
			this.mOldCount = adapter.getCount();
		}
	}

	/**
	 * findViewById searches this view's tree, so animViewId must be inside the inflated footer or
	 * header; registering this view as listener makes onAnimationEnd report to the loading
	 * listener.
	 */
	public void setBotLoadingAnimation(Animation runAnim,
			Animation backAnim, int animViewId) {
		this.mBottomRunAnim = runAnim;
		this.mBottomBackAnim = backAnim;
		this.mBottomAnimView = findViewById(animViewId);
		if (this.mBottomRunAnim != null) {
			this.mBottomRunAnim.setAnimationListener(this);
		}
		if (this.mBottomBackAnim != null) {
			this.mBottomBackAnim.setAnimationListener(this);
		}
	}

	public void setCacheColorHint(int color) {
		if (this.mListView != null)
			this.mListView.setCacheColorHint(color);
	}

	public void setDivider(int resId) {
		if (this.mListView != null) {
			Drawable drawable = getResources().getDrawable(resId);
			this.mListView.setDivider(drawable);
		}
	}

	public void setDivider(Drawable drawable) {
		if (this.mListView != null)
			this.mListView.setDivider(drawable);
	}

	public void setDividerHeight(int height) {
		if (this.mListView != null)
			this.mListView.setDividerHeight(height);
	}

	public void setOnItemClickListener(
			AppendList.OnItemClickListener listener) {
		this.mItemClickListener = listener;
	}

	public void setOnItemLongClickListener(
			AppendList.OnItemLongClickListener listener) {
		this.mLongListener = listener;
	}

	public void setOnLoadingListener(OnLoadingListener listener) {
		// A null is ignored, so this cannot clear the listener; unbind() does.
		if (listener != null) {
			this.mLoadingListener = listener;
		}
	}

	public void setScrollingCacheEnabled(boolean enabled) {
		if (this.mListView != null)
			this.mListView.setScrollingCacheEnabled(enabled);
	}

	public void setSelection(int position) {
		if (this.mListView != null)
			this.mListView.setSelection(position);
	}

	/**
	 * 设置列表的选择背景
	 */
	public void setSelector(int resId) {
		if (mListView != null) {
			this.mListView.setSelector(resId);
			// Stored so the selector swapped out during drags and loads is restored to this one.
			mSelector = this.mListView.getSelector();
		}
	}

	public void setSelector(Drawable drawable) {
		if (mListView != null && drawable != null) {
			this.mListView.setSelector(drawable);
			mSelector = this.mListView.getSelector();
		}
	}

	/**
	 * 滑动的时候分别所用的动画
	 */
	public void setTopLoadingAnimation(Animation runAnim,
			Animation backAnim, int animViewId) {
		this.mTopRunAnim = runAnim;
		this.mTopBackAnim = backAnim;
		this.mTopAnimView = findViewById(animViewId);
		if (this.mTopRunAnim != null) {
			this.mTopRunAnim.setAnimationListener(this);
		}
		if (this.mTopBackAnim != null) {
			this.mTopBackAnim.setAnimationListener(this);
		}
	}

	/**
	 * Drops the context, the listeners and the animation callbacks; the view is not meant to be
	 * used afterwards.
	 */
	public void unbind() {
		this.mApp=null;
		this.mLoadingListener=null;
		this.mClickListener=null;
		this.mItemClickListener=null;
		this.mLongClickListener=null;
		this.mLongListener=null;
		if (this.mTopRunAnim != null) {
			this.mTopRunAnim.setAnimationListener(null);
		}
		if (this.mTopBackAnim != null) {
			this.mTopBackAnim.setAnimationListener(null);
		}
		if (this.mBottomRunAnim != null) {
			this.mBottomRunAnim.setAnimationListener(null);
		}
		if (this.mBottomBackAnim != null) {
			this.mBottomBackAnim.setAnimationListener(null);
		}
	}

	/**
	 * Forwards a click with this AppendList as parent, only in NOR state with clicks armed.
	 */
	public class MyItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (mItemClickListener != null &&
					mCurrentState == NOR && canClick) {
				mItemClickListener.onItemClick(AppendList.this, view, position, id);
			}
		}
	}

	public class MyItemLongListener implements
			AdapterView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Returns false when blocked, so the ListView treats the long press as not handled.
			if (mLongListener != null &&
					mCurrentState == NOR && canClick) {
				return mLongListener.onItemLongClick(AppendList.this, view,
						position, id);
			}
			return false;

		}
	}

	public static abstract interface OnItemClickListener {
		public abstract void onItemClick(View parent, View view,
				int position, long id);
	}

	public static abstract interface OnItemLongClickListener {
		public abstract boolean onItemLongClick(View parent,
				View view, int position, long id);
	}

	/**
	 * 下拉刷新监听器
	 **/
	public static abstract interface OnLoadingListener {

		// 每次加载数据完成调用
		public abstract void overLoading(View parent,
				View loadingView, int type);

		// 加载数据
		public abstract void loading(View parent, int type);

		// 取消加载
		public abstract void cancelLoading(View parent,
				View loadingView, int type);

		// 动画移动到界限 事件
		public abstract void prepareLoading(View parent,
				View loadingView, int type);

		// 动画结束
		public abstract void animationOver(View animationView, int state);

		// 滑动动作开始时的回调函数
		public abstract void prepareAnimation(View headView, View footView);

	}
}
