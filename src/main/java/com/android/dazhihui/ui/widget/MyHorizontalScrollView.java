/*
 * A horizontal scroll view that reports each change of scroll position to one optional listener.
 * The listener receives the view itself with the new and old x and y offsets, so it can tell which
 * view moved.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView{

	private ScrollViewListener scrollViewListener = null;

	public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	public MyHorizontalScrollView(Context context){
		super(context);
	}
	public MyHorizontalScrollView(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	@Override
	public void onScrollChanged(int x, int y, int oldx, int oldy){
		// The superclass handles the change first; a newly set listener replaces the old one.
		super.onScrollChanged(x, y, oldx, oldy);
		if(scrollViewListener != null){
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
	public void setScrollViewListener(ScrollViewListener scrollViewListener){
		this.scrollViewListener = scrollViewListener;
	}
	public interface ScrollViewListener{
		void onScrollChanged(MyHorizontalScrollView scrollView,
									int x,int y,int oldx,int oldy);
	}
}
