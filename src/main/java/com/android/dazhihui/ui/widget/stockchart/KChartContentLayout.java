/*
 * Turns touches on the chart area into chart movement. A horizontal drag shifts the stock offset
 * of a KChartContainer holder, a two-finger spread or pinch changes the K-line width, and a fast
 * release starts a Scroller fling that computeScroll turns into further offset changes frame by
 * frame. The gesture state lives in mTouchModel and mLastTouchX, is set during the gesture and is
 * reset on UP or CANCEL. setHolder must be called before any touch arrives, because
 * onInterceptTouchEvent reads mHolder without a null check.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;

public class KChartContentLayout extends LinearLayout {
	private static final int INVALID_POINTER = -1;
	public int lastScrollX;
	private VelocityTracker mVelocityTracker;
	private float mMaxVelocity;
	private float mMinVelocity;
	private Scroller mScroller;
	private KChartContainer mHolder;
	private float mLastTouchX;
	private int mTouchSlop;
	/**
	 * Baseline for pinch steps; it is set at the second finger's down and reset after each width
	 * change, so every step needs a fresh 50px change.
	 */
	private float mPointDistances = 1.0f;// 两指头按下时有效点之间的距离
	public static final int SINGLE_TOUCH_STATUS = 1;// 手指触摸状态
	public static final int MUTI_TOUCH_STATUS = 2;// 多指触摸状态
	public static final int SINGLE_FINGER_MOVE_STATUS = 3;// 单指移动状态
	/**
	 * Moves from SINGLE_TOUCH_STATUS to MUTI_TOUCH_STATUS (pinch) or SINGLE_FINGER_MOVE_STATUS
	 * (drag), and goes back only on UP or CANCEL.
	 */
	private int mTouchModel = SINGLE_TOUCH_STATUS;
	private int mActivePointerId = INVALID_POINTER;	
	
	public KChartContentLayout(Context context) {
		super(context);
		init(context);		
	}

	public KChartContentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);		
	}

	public KChartContentLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);		
	}	
	
	private void init(Context context) {		
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mMaxVelocity = configuration.getScaledMaximumFlingVelocity();
		mMinVelocity = configuration.getScaledMinimumFlingVelocity();
		// An interpolator factor of 5 makes a fling slow down sharply after its start.
		mScroller = new Scroller(context, new DecelerateInterpolator(5));
	}		
	
	/**
	 * Landscape always allows movement; portrait needs the touch inside the K-line view and the
	 * holder's approval of the x distance since mLastTouchX.
	 */
	private boolean canMoveKline(MotionEvent event) {
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return true;
		} else if(mHolder.touchKlineView(event.getX(), event.getY())) {
			if(mHolder.canMoveKline(event.getX()-mLastTouchX))
				return true;
			else
				return false;
		} else {
			return false;
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Gestures are handled only in NORMAL display mode; in other modes every event goes
		// straight to the superclass.
		if (mHolder.getDisplayModel() == KChartContainer.DisplayModel.NORMAL) {
			final int action = ev.getAction();
			// The tracker is created at the first event of a gesture and recycled on UP or CANCEL,
			// so each gesture measures its own velocity.
			if(mVelocityTracker==null){
				mVelocityTracker=VelocityTracker.obtain();
			}
			mVelocityTracker.addMovement(ev);
			switch (action&MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// A new touch stops any running fling at once.
				mScroller.abortAnimation();	
				mLastTouchX = ev.getX();
				mActivePointerId = MotionEventCompat.getPointerId(ev, 0);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				//记录触屏有效点之间距离
				mPointDistances = distances(ev);
				// Fingers 10px apart or closer do not start a pinch; otherwise the parent is
				// barred from intercepting while the pinch runs.
				if(mPointDistances>10){
					this.getParent().requestDisallowInterceptTouchEvent(true);
					mTouchModel = MUTI_TOUCH_STATUS;						
				}					
				break;
			case MotionEvent.ACTION_POINTER_UP:
				onSecondaryPointerUp(ev);
			    // When one pinch finger lifts, the remaining finger continues as a drag; rebasing
			    // mLastTouchX on the active pointer stops a jump on the next move.
			    if(mTouchModel==MUTI_TOUCH_STATUS){
			    	mTouchModel = SINGLE_FINGER_MOVE_STATUS;
			    	mLastTouchX = ev.getX(ev.findPointerIndex(mActivePointerId));
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if(mTouchModel==MUTI_TOUCH_STATUS){// 当前手指触摸状态为两根手指触摸
					float currentPointDistances = distances(ev);
					float difPointDistances = currentPointDistances-mPointDistances;
					// Example: baseline 100 and current 170 give a change of 70, so the width
					// grows one step and the baseline becomes 170; a change of 200 or more is
					// ignored and leaves the baseline as it was.
					if(difPointDistances>50&&difPointDistances<200){
						mHolder.enlargeKLineWidth();
					    mPointDistances = currentPointDistances;
					}else if(difPointDistances<-50&&difPointDistances>-200){
						mHolder.reduceKLineWidth();
					    mPointDistances = currentPointDistances;
					}
				}else {
					// A drag starts only after travel passes the touch slop and movement is
					// allowed; the parent then loses the right to intercept until the gesture
					// ends.
					if (mTouchModel!=SINGLE_FINGER_MOVE_STATUS&&Math.abs(ev.getX() - mLastTouchX) > mTouchSlop //不是滑动状态且移动距离超过阈值
							&&canMoveKline(ev)) {		
						mTouchModel=SINGLE_FINGER_MOVE_STATUS;
						mHolder.resizeTimeTextView();
						getParent().requestDisallowInterceptTouchEvent(true);
					}
					if(mTouchModel==SINGLE_FINGER_MOVE_STATUS){
						// The int cast applies to the pixel difference, then integer division
						// gives whole K-lines: 25px with width 10 moves 2 lines, and -25px moves
						// -2.
						if(canMoveKline(ev))						
							mHolder.changeStockOffset((int) (ev.getX()-mLastTouchX)/ mHolder.getKLineWidth());				
						// The baseline moves only after a full line width of travel, so smaller
						// moves add up; when it moves, the leftover pixels (5 in the 25px case)
						// are dropped.
						if (Math.abs(ev.getX()-mLastTouchX)>=mHolder.getKLineWidth()) {
						    mLastTouchX = ev.getX();
						}
					}					

				}
				break;
			case MotionEvent.ACTION_UP:
				mActivePointerId=INVALID_POINTER;
				if(mTouchModel== MUTI_TOUCH_STATUS||mTouchModel==SINGLE_FINGER_MOVE_STATUS){//点击并滑动
					if(mTouchModel==SINGLE_FINGER_MOVE_STATUS){
						// Velocity is in pixels per second and capped at an eighth of the system
						// maximum; a fling starts only above the minimum fling velocity.
						mVelocityTracker.computeCurrentVelocity(1000, mMaxVelocity/8.0f);
						int  velocity = (int)mVelocityTracker.getXVelocity();
						if(Math.abs(velocity)>mMinVelocity){
							fling(velocity);
						}
					}
					getParent().requestDisallowInterceptTouchEvent(false);	// 允许父控件重新拦截Touch事件
					mTouchModel = SINGLE_TOUCH_STATUS;
					mHolder.resizeTimeTextView();
					if(mVelocityTracker!=null){
						mVelocityTracker.recycle();
						mVelocityTracker=null;
					}
					// Returning true after a drag or pinch intercepts the UP, so child views do
					// not also treat the gesture as a tap.
					return true;
				}else{
					mHolder.resizeTimeTextView();//重置移动时间段view的大小
					if(mVelocityTracker!=null){
						mVelocityTracker.recycle();
						mVelocityTracker=null;
					}
				}
				
				break;
			// Cancel performs the same reset as UP but starts no fling and intercepts nothing.
			case MotionEvent.ACTION_CANCEL:
				mActivePointerId=INVALID_POINTER;
				if(mTouchModel== MUTI_TOUCH_STATUS||mTouchModel==SINGLE_FINGER_MOVE_STATUS){//点击并滑动
					getParent().requestDisallowInterceptTouchEvent(false);
					mTouchModel = SINGLE_TOUCH_STATUS;
					mHolder.resizeTimeTextView();
					if(mVelocityTracker!=null){
						mVelocityTracker.recycle();
						mVelocityTracker=null;
					}
				}else{
					mHolder.resizeTimeTextView();//重置移动时间段view的大小
					if(mVelocityTracker!=null){
						mVelocityTracker.recycle();
						mVelocityTracker=null;
					}
				}
				break;
			}
		}
		// Every other path returns the superclass result, so the layout takes over the event
		// stream only on UP after a drag or pinch.
		return super.onInterceptTouchEvent(ev);
	}
	
	//计算两个有效点之间的距离
	private float distances(MotionEvent event) {
		float x, y;
		// With one pointer the result is 0, which is below the 10px pinch threshold.
		if(event.getPointerCount()>1){
			 x = event.getX(0)-event.getX(1);
		     y = event.getY(0)-event.getY(1);
		     return (float) Math.sqrt(x * x + y * y);
		}else{
			return 0;
		}
	}

	/**
	 * The fling starts at x 0 with no bounds; lastScrollX is reset so computeScroll measures
	 * progress from that origin.
	 */
	private void fling(int velocityX) {
		if(!mScroller.isFinished()){
			mScroller.abortAnimation();
		}
		lastScrollX=0;
		mScroller.fling(0, 0, velocityX,0,Integer.MIN_VALUE, Integer.MAX_VALUE,0,0);
		ViewCompat.postInvalidateOnAnimation(this);
	}
	
	/**
	 * Each frame, the scroller's distance since lastScrollX is turned into whole K-lines.
	 * lastScrollX advances only by the pixels used, so a remainder carries over: width 8 and
	 * distance 21 move 2 lines and advance 16, carrying 5. If the holder refuses the move,
	 * lastScrollX jumps to the current x and that distance is lost.
	 */
	@Override
	public void computeScroll() {
		if(mHolder==null) return;
		if(mScroller!=null&&!mScroller.isFinished()){
			if(mScroller.computeScrollOffset()){
				int offX = mScroller.getCurrX()-lastScrollX;
				if(mHolder.canMoveKline(offX)){
				   mHolder.changeStockOffset((int) offX/mHolder.getKLineWidth());
				   lastScrollX += offX/mHolder.getKLineWidth()*mHolder.getKLineWidth();
				}else{
				   lastScrollX = mScroller.getCurrX();
				}
				ViewCompat.postInvalidateOnAnimation(this);
			}
		}
	}
	/**
	 * 获取手指触屏状态
	 */
	public int getTouchModel(){
		return mTouchModel;
	}

	public void setHolder(KChartContainer mHolder) {
		this.mHolder = mHolder;
	}
	
	/**
	 * If the lifted pointer was the active one, tracking moves to the other of the first two
	 * pointers and mLastTouchX is rebased on it.
	 */
	private void onSecondaryPointerUp(MotionEvent ev) {
		final int pointerIndex = MotionEventCompat.getActionIndex(ev);
		final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
		if (pointerId == mActivePointerId) {
			final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
			mLastTouchX = MotionEventCompat.getX(ev, newPointerIndex);
			mActivePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
		}
	}	
}
