/*
 * Gallery whose fling moves exactly one item: instead of the default fling it sends a single DPAD
 * key press.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 每次滑动只移动一项的Gallery
 */
public class SlowlyGallery extends Gallery {

	public SlowlyGallery(Context context) {
		super(context);
	}

	public SlowlyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlowlyGallery(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
		boolean isLeftMove = isScrollingLeft(e1, e2);
		int keyCode;
		if (isLeftMove) {
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		} else {
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		onKeyDown(keyCode, null);
		return true;
	}

	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		// True when the finger moved right; that maps to DPAD_LEFT, which selects the previous
		// item.
		return e2.getX() > e1.getX();
	}

}
