/*
 * A scroll view that tracks reaching the end of its content: onScrollChanged sets a flag and calls
 * the BottomClick callback on every scroll change that reaches the bottom, and isBottom() returns
 * the flag or checks the current position.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class DzhScrollView extends ScrollView {
	private boolean isBottom=false;
	public DzhScrollView(Context context) {
		this(context,null);

	}
	public DzhScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DzhScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}
	public boolean isBottom(){
		if(isBottom)
			return true;
		else{
			
			// At the bottom when the visible bottom edge reaches the total content height.
			return getScrollY() + getHeight() >= computeVerticalScrollRange();
			
		}
	}
	
	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		if (t + getHeight() >= computeVerticalScrollRange()) {

			isBottom=true;
			if(bottomClick!=null){
				bottomClick.setBottomClick();
			}
		}
	}
	private BottomClick bottomClick;
	public interface BottomClick{
		public void setBottomClick();
	}
	public void setBottomClick(BottomClick bottomClick){
		this.bottomClick=bottomClick;
	}
}
