/*
 * Draws a grid whose cells are separated by thin divider lines and that measures itself tall
 * enough to show every row. The divider color comes from the dividerColor styled attribute or from
 * setmDividerColor, and defaults to gray. onSizeChanged records the view size, and dispatchDraw
 * uses it as the length of each line, so the lines only reach across once a nonzero size has been
 * seen.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.android.dazhihui.R;

public class PopGridView extends GridView{
		
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mDividerColor = Color.GRAY;
	
	
	
	private Drawable bg; 

	public PopGridView(Context context) {
        super(context);
        // w is one dip in pixels, and half of it becomes the divider stroke width; every
        // constructor repeats the same two lookups.
        w=context.getResources().getDimensionPixelOffset(R.dimen.dip1);
        h=context.getResources().getDimensionPixelOffset(R.dimen.dip6);
    }

	public PopGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		w=context.getResources().getDimensionPixelOffset(R.dimen.dip1);
        h=context.getResources().getDimensionPixelOffset(R.dimen.dip6);
		
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.PopGridView);
		mDividerColor = a.getColor(R.styleable.PopGridView_dividerColor,
				Color.GRAY);
		a.recycle();
	}
	
    public PopGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        w=context.getResources().getDimensionPixelOffset(R.dimen.dip1);
        h=context.getResources().getDimensionPixelOffset(R.dimen.dip6);
        
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.PopGridView);
        mDividerColor = a.getColor(R.styleable.PopGridView_dividerColor,
                Color.GRAY);
        a.recycle();
    }

	@Override
	public void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		int childCount = getChildCount();
		int cols = getNumColumns();

		mPaint.setColor(mDividerColor);
		// Integer halving: a w of 3 px gives a 1 px stroke, and a w of 1 px gives 0, which Paint
		// draws as a one-pixel hairline.
		mPaint.setStrokeWidth(w/2);

		View tv;
		for(int i=0;i<childCount;i++) {
			tv = getChildAt(i);
			
			// vertical dividers between the cells of the first row
			if(cols!=1&&i/cols==0&&i%cols!=cols-1) {
				float x = tv.getRight();
				// Only cells in the first row draw vertical lines, but each line runs from 0 to
				// the full grid height, so it also divides every row below.
				canvas.drawLine(x, 0, x,mHeight, mPaint);
			}
	        
	        // horizontal divider above each new row
	        if (i % cols == 0&&i!=0) {
	            canvas.drawLine(0, tv.getTop(), mWidth, tv.getTop(), mPaint);
	        }
	    }
	}
	
	private int w;
	private int h;
	private int mHeight;
	private int mWidth;
	
	@Override  
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
	    // An AT_MOST limit this large lets GridView measure enough rows to fit every item instead
	    // of capping its height, so the grid does not scroll by itself.
	    int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,  
	                MeasureSpec.AT_MOST);  
	    super.onMeasure(widthMeasureSpec, expandSpec); 
	}  
	private int width;
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		// A zero height is ignored, which keeps the last usable size for the divider lengths.
		if(h!=0){
			mHeight=h;
			mWidth=w;
		}
	}
	
	public void setmDividerColor(int mDividerColor) {
		this.mDividerColor = mDividerColor;
	}
}
