/*
 * Turns raw touch input on a chart container into drag, pinch and fling results, which it reports
 * to the IBondTouchHolder given by setBondTouchHolder. mTouchModel is a small state machine. It
 * moves from idle to scaling when a second finger lands far enough away, and to dragging once one
 * finger passes the touch slop. A pinch that ends with a finger still down also becomes a drag.
 * While dragging or scaling, the parent is asked not to intercept, and up or cancel resets to
 * idle. On release a fast drag starts an OverScroller fling, and computeScroll feeds its per-frame
 * deltas back to the holder.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

public class BondTouchLayout extends LinearLayout implements View.OnLongClickListener {

    /**
     * Values of mTouchModel: idle, pinch scaling, and one-finger dragging.
     */
    private static final int SINGLE_TOUCH_STATUS = 1;//正常状态
    private static final int MULTI_TOUCH_STATUS = 2;//缩放状态
    private static final int SINGLE_FINGER_MOVE_STATUS = 3;//单指移动状态

    private static final int INVALID_POINTER = -1;//无效指针

    /**
     * Receives every scroll, scale, fling and long-press result; it must be set before touches
     * arrive, because calls on it are not null-checked.
     */
    private IBondTouchHolder mHolder;

    /**
     * 拖动与缩放的触发阈值
     */
    private int mTouchSlop;

    private int lastScrollX;//上一次惯性滚动的X轴位置
    private OverScroller mScroller; //惯性滚动器

    private VelocityTracker mVelocityTracker;//滚动速度获取

    //缩放相关属性
    private float mPointDistances = 1.0f;//多点间最新距离
    /**
     * Pinch distance when scaling began; each reported scale factor is the current distance
     * divided by this.
     */
    private float initialDistance;//多点间初始距离

    private int mTouchModel = SINGLE_TOUCH_STATUS;//触摸模式

    private float mLastTouchX;//最新滑动的点的位置
    private int mActivePointerId = INVALID_POINTER;//移动的触摸点的id

    private float mMaxVelocity, mMinVelocity;//允许的最大速率和最小速率


    /**
     * Updated on every intercepted event so onLongClick can report the last touch point.
     */
    private float currentX, currentY;//当前手指触摸的位置

    private void init() {
        final Context context = getContext();
        final ViewConfiguration configuration = ViewConfiguration.get(context);

        mTouchSlop = configuration.getScaledTouchSlop();

        final ViewConfiguration vc = ViewConfiguration.get(context);
        mMaxVelocity = vc.getScaledMaximumFlingVelocity();
        mMinVelocity = vc.getScaledMinimumFlingVelocity();

        mScroller = new OverScroller(context);//移动滚动器
    }

    public void setBondTouchHolder(IBondTouchHolder holder) {
        mHolder = holder;
    }


    public BondTouchLayout(Context context) {
        super(context);
        init();
    }

    public BondTouchLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BondTouchLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 按水平速度启动惯性滚动
     *
     * @param velocityX 水平速度
     */
    private void fling(int velocityX) {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        // The fling always starts at x 0 and computeScroll reports differences from lastScrollX,
        // so only relative travel matters; x is unbounded and y is pinned at 0.
        lastScrollX = 0;
        mScroller.fling(0, 0, velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        ViewCompat.postInvalidateOnAnimation(this);//在下一动画帧刷新
    }

    /**
     * 每帧根据惯性滚动器的位置变化把滚动距离交给holder处理.
     */
    @Override
    public void computeScroll() {
        if (!mScroller.isFinished()) {//判定Scroller是否已完成其滚动操作
            if (mScroller.computeScrollOffset()) {//判定当前计算的滚动X轴数据是否改变
                int currX = mScroller.getCurrX();

                // Example: lastScrollX 100 and currX 120 give dis 20. If the holder refuses it,
                // lastScrollX stays at 100, so at 140 the next frame offers the accumulated 40.
                int dis = currX - lastScrollX;
                boolean canMove = mHolder.canMoveDistance(dis);
                if (canMove) {
                    mHolder.onScrollDistance(dis);
                    lastScrollX = currX;
                }
                // Another frame is requested even when the holder refused the move, so the fling
                // keeps being checked until the scroller finishes.
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    /**
     * 拦截触摸事件，处理单指拖动与双指缩放.
     *
     * @param ev 触摸事件
     * @return 是否拦截
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Created lazily and recycled on up or cancel, so every gesture measures velocity from
        // fresh samples.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }

        final int action = ev.getActionMasked();
        mVelocityTracker.addMovement(ev);

        currentX = ev.getX();
        currentY = ev.getY();

        ev.toString();

        switch (action) {
            case MotionEvent.ACTION_DOWN://触点按下
                // A new touch stops any running fling.
                mScroller.abortAnimation();
                mLastTouchX = ev.getX();
                mActivePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_POINTER_DOWN://多点触动
                mPointDistances = distances(ev);
                // A pinch starts only when the two fingers are more than the slop apart; otherwise
                // the mode is unchanged and later moves count as a drag.
                if (mPointDistances > mTouchSlop) {//多点间距离超过阈值
                    getParent().requestDisallowInterceptTouchEvent(true);//向父元素请示不拦截view的触摸事件
                    mHolder.onScaleBegin();
                    initialDistance = mPointDistances;//记录缩放起始距离
                    mTouchModel = MULTI_TOUCH_STATUS;//缩放状态
                }
                break;
            case MotionEvent.ACTION_MOVE:
                processMoveEvent(ev);
                break;

            case MotionEvent.ACTION_UP:
                // Returning true after a drag or pinch takes the stream from the children, which
                // then receive ACTION_CANCEL instead of up, so the gesture does not end as a child
                // click.
                boolean checked = processUpEvent();
                if (checked) return true;
                break;
            case MotionEvent.ACTION_CANCEL:
                processCancelEvent();
                break;
            case MotionEvent.ACTION_POINTER_UP://多点抬起
                //缩放结束后转为单指移动状态
                onSecondaryPointerUp(ev);
                // Dragging continues from the finger that stays (index 0 or 1), so the next move
                // delta does not jump.
                mLastTouchX = ev.getX(ev.getActionIndex() == 0 ? 1 : 0);
                // The end of a pinch switches to dragging; any other mode is kept.
                float initial = mTouchModel == MULTI_TOUCH_STATUS ? SINGLE_FINGER_MOVE_STATUS : mTouchModel;
                mTouchModel = (int) initial;
                break;


        }

        // Moves are acted on here but not intercepted, so children keep receiving them until the
        // up event.
        return super.onInterceptTouchEvent(ev);
    }

    private void processCancelEvent() {
        mActivePointerId = INVALID_POINTER;
        // Parent interception is handed back only if this view claimed it by dragging or pinching.
        if (mTouchModel == MULTI_TOUCH_STATUS || mTouchModel == SINGLE_FINGER_MOVE_STATUS) {
            getParent().requestDisallowInterceptTouchEvent(false);
            mTouchModel = SINGLE_TOUCH_STATUS;
        }
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private boolean processUpEvent() {
        //侦测抬手的时候，初始位置的指针位置标志
        mActivePointerId = INVALID_POINTER;
        if (mTouchModel == MULTI_TOUCH_STATUS || mTouchModel == SINGLE_FINGER_MOVE_STATUS) {
            if (mTouchModel == SINGLE_FINGER_MOVE_STATUS) {
                // Velocity is in pixels per second, capped at one eighth of the system maximum;
                // for example, an 8000 maximum gives a 1000 cap. A fling starts only above the
                // minimum fling speed.
                mVelocityTracker.computeCurrentVelocity(1000, mMaxVelocity / 8.0f);//速度上限取最大速度的1/8
                int initialVelocity = (int) mVelocityTracker.getXVelocity();
                if (Math.abs(initialVelocity) > mMinVelocity) {
                    fling(initialVelocity);//实现惯性滚动
                }
            }
            getParent().requestDisallowInterceptTouchEvent(false);
            mTouchModel = SINGLE_TOUCH_STATUS;
            if (mVelocityTracker != null) {
                mVelocityTracker.recycle();
                mVelocityTracker = null;
            }
            return true;
        }
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        return false;
    }

    private void processMoveEvent(MotionEvent event) {
        if (mTouchModel == MULTI_TOUCH_STATUS) {
            float distances = distances(event);
            // Updates fire only when the distance has changed by more than the slop since the last
            // report; for example, an initial distance of 200 and a current one of 300 give a
            // factor of 1.5.
            if (Math.abs(distances - mPointDistances) > mTouchSlop) {
                mPointDistances = distances;
                mHolder.onScaleFactor(mPointDistances / initialDistance);
            }
        } else {
            float x = event.getX();
            float dis = x - mLastTouchX;
            // mLastTouchX is not advanced before the drag starts, so the first scroll includes the
            // whole distance moved, slop included.
            if (mTouchModel != SINGLE_FINGER_MOVE_STATUS && Math.abs(dis) > mTouchSlop && canMoveKline(event)) {
                //滚动状态,说明图层可以拖动,触发图层滚动事件
                mTouchModel = SINGLE_FINGER_MOVE_STATUS;
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (mTouchModel == SINGLE_FINGER_MOVE_STATUS && canMoveKline(event)) {
                mHolder.onScrollDistance(dis);
                mLastTouchX = event.getX();
            }
        }
    }

    private boolean canMoveKline(MotionEvent event) {
        // In landscape, movement is always allowed; otherwise the holder decides for the delta
        // since the last x.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE || mHolder.canMoveDistance(event.getX() - mLastTouchX);
    }

    @Override
    public boolean onLongClick(View v) {
        // This acts only when idle, and returns false so the long click is not reported as
        // consumed.
        if (mTouchModel == SINGLE_TOUCH_STATUS) {
            mHolder.changeMovePosition(currentX, currentY);
            mHolder.showMoveView(true);
        }
        return false;
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        int pointerIndex = ev.getActionIndex();
        int pointerId = ev.getPointerId(pointerIndex);
        // If the lifted pointer was the tracked one, tracking switches to the other of the first
        // two pointers.
        if (pointerId == mActivePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = (pointerIndex == 0) ? 1 : 0;
            mLastTouchX = ev.getX(newPointerIndex);
            mActivePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    private float distances(MotionEvent event) {
        float x, y;
        // Returns 0 with fewer than two pointers; otherwise the straight-line distance between the
        // first two, for example dx 30 and dy 40 give 50.
        if (event.getPointerCount() > 1) {//多点触控
            x = event.getX(0) - event.getX(1);
            y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        }
        return 0;
    }
}
