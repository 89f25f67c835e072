/*
 * ViewPager that settles conflicts with its parent over horizontal swipes. setEnable(true) turns
 * interception off entirely. Otherwise each UP or CANCEL clears mProcess, and a message 600 ms
 * later sets it back; in that gap every event is intercepted, so children get none. During a
 * gesture the pager blocks parent interception, except on the first or last page, where a swipe
 * off the end lets the parent take over.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

public class StockChartViewPage extends ViewPager {
	private boolean enable=false;
	private boolean slidingLeft;
	private boolean slidingRight;
	private float lastX;
	private int mTouchSlop;
	private float mStartY;
	private float mStartX;

	private boolean mProcess = true;

	public StockChartViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	/**
	 * Each release removes earlier pending messages first, so only the latest release's timer
	 * turns processing back on.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mProcess = true;
		}
	};

	public StockChartViewPage(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		if(enable){
			return false;
		}
		if(!mProcess){
			return true;
		}
		try{
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// DOWN is fed to onTouchEvent here so the pager's own drag tracking starts from
				// this event even though a child may receive it.
				onTouchEvent(event);
				getParent().requestDisallowInterceptTouchEvent(true);
				mStartY = event.getY();
				mStartX = event.getX();
				lastX = event.getX();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				slidingLeft = false;
				slidingRight = false;
				lastX = event.getX();
				getParent().requestDisallowInterceptTouchEvent(false);
				mHandler.removeCallbacksAndMessages(null);
				mHandler.sendMessageDelayed(Message.obtain(), 600);
				mProcess = false;
				break;
			}
			case MotionEvent.ACTION_MOVE:
				float y = event.getY();
				float x = event.getX();
				int dy = (int) Math.abs(y - mStartY);
				int dx = (int) Math.abs(x - mStartX);
				onTouchEvent(event);
				// Claims the gesture once horizontal travel passes the touch slop and exceeds
				// vertical travel. Example: with slop 16, dx 20 and dy 5 intercept; dx 20 and dy
				// 30 defer to ViewPager's own check.
				if(dx > mTouchSlop && dx > dy){
					return true;
				}else{
					return super.onInterceptTouchEvent(event);
				}
			}
		}catch(IllegalArgumentException ex){
			return false;
		}catch (ArrayIndexOutOfBoundsException ex){
			return false;
		}
		return super.onInterceptTouchEvent(event);
	}

	/**
	 * 以下为滑动手势冲突重写的部分代码
	 */
	public boolean onTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			getParent().requestDisallowInterceptTouchEvent(true);
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			/**
			 * 如果是第一页，向右滑动时允许父控件拦截，否则禁止其拦截
			 */
			if (getCurrentItem() == 0) {
				// On the first page, a finger moving left, toward the next page, latches
				// slidingRight and keeps the parent blocked for the rest of the gesture; moving
				// right before any latch releases the parent.
				if(lastX > ev.getX() || slidingRight){
					slidingRight = true;
					lastX = ev.getX();
					getParent().requestDisallowInterceptTouchEvent(true);
				} else {
					getParent().requestDisallowInterceptTouchEvent(false);
				}
				/**
				 * 如果是最后一页，向左滑动时允许父控件拦截，否则禁止其拦截
				 */
			} else if (getCurrentItem() == getAdapter().getCount() - 1) {
				// The last page mirrors this: rightward movement latches slidingLeft, and leftward
				// movement releases the parent.
				if (lastX < ev.getX() || slidingLeft) {
					slidingLeft = true;
					lastX = ev.getX();
					getParent().requestDisallowInterceptTouchEvent(true);
				} else {
					getParent().requestDisallowInterceptTouchEvent(false);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			getParent().requestDisallowInterceptTouchEvent(false);
			mHandler.removeCallbacksAndMessages(null);
			mHandler.sendMessageDelayed(Message.obtain(), 600);
			mProcess = false;
			lastX = ev.getX();
			slidingLeft = false;
			slidingRight = false;
			break;
		}
		try{
			// IllegalArgumentException and ArrayIndexOutOfBoundsException from ViewPager are
			// dropped, and the event is still reported as consumed.
			super.onTouchEvent(ev);
		}catch(IllegalArgumentException ex){}
		catch (ArrayIndexOutOfBoundsException ex){}
		return true;
	}
	
	/**
	 * 滑动事件的控制
	 */
	public void setEnable(boolean b){
		enable=b;
	}
}
