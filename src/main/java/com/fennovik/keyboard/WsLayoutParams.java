/*
 * Layout parameters that add a position (x, y), a cell size and four padding values as public
 * mutable fields to the inherited width and height. None of the constructors sets these extra
 * fields, so they read 0 until assigned.
 */
package com.fennovik.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class WsLayoutParams extends ViewGroup.LayoutParams {

	public int x;
	public int y;
	
	public int cellHeight;
	public int cellWidth;
	
	public int paddingTop;
	public int paddingBottom;
	public int paddingLeft;
	public int paddingRight;
	
	public WsLayoutParams(Context c, AttributeSet attrs) {
		super(c, attrs);
	}

	public WsLayoutParams(int width, int height) {
		super(width, height);

	}
	
	public WsLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
