/*
 * Horizontal scroll menu whose single LinearLayout child holds the menu first and the content
 * second. onMeasure sizes them to a quarter of the screen width and a full screen width. A scroll
 * x equal to the menu width means closed, 0 means open, and isOpen tracks which. Touches are
 * intercepted only after setEnableFlib(true), and on release the view snaps to whichever side is
 * nearer.
 */
package com.android.dazhihui.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class SlidingMenu extends HorizontalScrollView {
	private boolean once;
	private int mMenuWidth;
	private int mScreenWidth;
	private int mMenuRightPadding;
	private boolean isOpen = false;
	private int mHalfMenuWidth;
	private boolean isEnable=false;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 定义自己属性的时候，当使用到了自定义的style的时候，第三个参数就可以表现其作用 获得屏幕宽度
	 */
	public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The context is cast to Activity to read the display width in pixels.
		WindowManager wm = ((Activity) context).getWindowManager();
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		mScreenWidth = outMetrics.widthPixels;
		// 右边留出屏幕的3/4
		mMenuRightPadding = mScreenWidth * 3 / 4;
	}

	public void closeMenu(){
		if (isOpen) {
			this.smoothScrollTo(mMenuWidth, 0);
			isOpen=false;
		}
	}
	public boolean isOpen(){
		return isOpen;
	}

	/**
	 * 未启用时不拦截触摸事件
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(!isEnable){
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * 布局变化时滚动到菜单宽度处
	 */
	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			// 将菜单隐藏
			this.scrollTo(mMenuWidth, 0);
			isOpen = false;
			once = true;
		}
	}

	/**
	 * 设置菜单和内容的宽度
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Widths are written only until the first changed layout sets once.
		if (!once) {
			LinearLayout wrapper = (LinearLayout) this.getChildAt(0);
			ViewGroup menu = (ViewGroup) wrapper.getChildAt(0);
			ViewGroup content = (ViewGroup) wrapper.getChildAt(1);
			// Example: a 1080-pixel screen gives padding 810, a menu width of 270 and a half width
			// of 135.
			mMenuWidth = mScreenWidth - mMenuRightPadding;
			mHalfMenuWidth = mMenuWidth / 2;
			menu.getLayoutParams().width = mMenuWidth;
			content.getLayoutParams().width = mScreenWidth;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	/**
	 * ACTION_UP或ACTION_CANCEL的时候，根据滚动距离决定打开或关闭菜单
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// 将菜单宽度的一半与ScrollX进行比较
			int scrollX = getScrollX();
			// With a 270-pixel menu, a release at scrollX 200 closes the menu and a release at 100
			// opens it.
			if (scrollX > mHalfMenuWidth) {
				smoothScrollTo(mMenuWidth, 0);
				isOpen = false;
			} else {
				smoothScrollTo(0, 0);
				isOpen = true;
			}
			// UP and CANCEL are consumed here, so the scroll view's own fling on release never runs.
			return true;
		}
		return super.onTouchEvent(ev);
	}

	public void openMenu() {
		if (isOpen) {
			return;
		}
		this.smoothScrollTo(0, 0);
		isOpen = true;
	}
	public void setEnableFlib(boolean b){
		isEnable=b;
	}

	public void toggle() {
		if (isOpen) {
			closeMenu();
		} else {
			openMenu();
		}
	}
}
