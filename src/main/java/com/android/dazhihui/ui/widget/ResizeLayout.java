/*
 * A RelativeLayout that, after the normal handling, passes each size change (new and old width and
 * height) to one optional listener. Setting a listener replaces the previous one, and null stops
 * reporting.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ResizeLayout extends RelativeLayout{
	private OnResizeListener mListener;
	
	public interface OnResizeListener {
		void OnResize(int w, int h, int oldw, int oldh);
	}
	
	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		if(mListener != null) {
			mListener.OnResize(w, h, oldw, oldh);
		}
	}
	
	public void setOnResizeListener(OnResizeListener l) {
		mListener = l;
	}

}
