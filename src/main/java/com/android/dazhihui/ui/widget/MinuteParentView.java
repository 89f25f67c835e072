/*
 * A LinearLayout that, after drawing itself, overlays a red vertical cursor line and a horizontal
 * midline. The cursor's x position maps index onto 241 slots across the width. In landscape both
 * lines are shifted right by mMaxLeft. Drawing happens only while delayTime is non-negative and
 * index is not -1.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.android.dazhihui.util.BaseFuction;

public class MinuteParentView extends LinearLayout {
	private int mWidth, mHeight,index,w0,mMaxLeft,delayTime;
	private boolean mIsLand;

	public MinuteParentView(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
	}
	
	public MinuteParentView(Context context, AttributeSet attrs) {
		super(context,attrs);
	}
	
	
	
	private void  paintMoveLine(Canvas canvas){
		//内部直线
		if(delayTime < 0){
		}else{
			if(index!=-1){
				int x =-1;
				if(!mIsLand)
				{
					 // Integer division places slot index across the width; for example, width 482
					 // and index 120 gives 482*120/241 + 1 = 241.
					 x =(int) (w0*index/241)+1;	
				}else{
					 x =(int) (mMaxLeft+1 +w0*index/241);	
				}		
				
				BaseFuction.mPaint4.setColor(Color.RED);
				BaseFuction.drawLine(x, 2, x, mHeight, Color.RED, canvas);
				if(!mIsLand){
					// The midline spans nearly the full width at half height, drawn in a fixed
					// colour.
					BaseFuction.drawLine(1, mHeight / 2, mWidth - 2,mHeight / 2,
							-2628628, canvas);
				}else{
						BaseFuction.drawLine(mMaxLeft+1, mHeight / 2, mWidth - 4+mMaxLeft,mHeight / 2,
								-2628628, canvas);
				}

			}
		}		
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paintMoveLine(canvas);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {	
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {		
		return super.onTouchEvent(event);
	
	}
	
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mWidth = w;
		mHeight = h;
		// w0 mirrors the width so the cursor scale follows every resize.
		w0 = w;

	}
}
