/*
 * A ViewPager whose paging can be switched off with setEnable. It also swallows
 * IllegalArgumentException and ArrayIndexOutOfBoundsException from the base touch handling.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MinuteChartViewPage extends ViewPager {
	/**
	 * Despite the name, true turns paging off: both touch methods then return false and let events
	 * pass on.
	 */
	private boolean enable = false;

	public MinuteChartViewPage(Context context) {
		super(context);
	}
	
	public MinuteChartViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(enable) {
			return false;
		}
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException | ArrayIndexOutOfBoundsException ex) {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(enable) {
			return false;
		}
		try {
			super.onTouchEvent(ev);
		} catch (IllegalArgumentException | ArrayIndexOutOfBoundsException ex) {
			// Touches are still reported as consumed after a caught exception, matching the normal
			// path below.
			return true;
		}
		return true;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}
}
