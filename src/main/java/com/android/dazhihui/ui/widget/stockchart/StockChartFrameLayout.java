/*
 * Stacks the first two or three children top to bottom, each at its measured size starting at the
 * left edge, but only while the first child is visible. With the first child GONE, or with any
 * other child count, FrameLayout's normal overlapping layout is used. The first child's visibility
 * is the only one checked.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/*****************************************
 * 功能说明: 附图显示控制开关，对不需要显示附图的情况进行控制.
 ******************************************/
public class StockChartFrameLayout extends FrameLayout {

    public StockChartFrameLayout(Context context){
        this(context,null);
    }

    public StockChartFrameLayout(Context context, AttributeSet attributeSet){
        super(context,attributeSet);
        init();
    }

    private void init(){
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // With two children of measured heights 100 and 50, the first spans 0 to 100 and the
        // second 100 to 150. Padding and layout gravity are ignored in the stacked case.
        if(getChildCount() == 2){
            View v1 = getChildAt(0);
            View v2 = getChildAt(1);

            if(v1.getVisibility() == GONE){
                super.onLayout(changed, left, top, right, bottom);
            }else{
                v1.layout(0,0,v1.getMeasuredWidth(),v1.getMeasuredHeight());
                v2.layout(0,v1.getMeasuredHeight(),v2.getMeasuredWidth(),v1.getMeasuredHeight() + v2.getMeasuredHeight());
            }
        }else if(getChildCount() == 3){
            View v1 = getChildAt(0);
            View v2 = getChildAt(1);
            View v3 = getChildAt(2);

            // The three-child case uses the same rule: heights 100, 50 and 40 place the rows at 0,
            // 100 and 150, and the last ends at 190.
            if(v1.getVisibility() == GONE){
                super.onLayout(changed, left, top, right, bottom);
            }else{
                v1.layout(0,0,v1.getMeasuredWidth(),v1.getMeasuredHeight());
                v2.layout(0,v1.getMeasuredHeight(),v2.getMeasuredWidth(),v1.getMeasuredHeight() + v2.getMeasuredHeight());
                v3.layout(0,v1.getMeasuredHeight() + v2.getMeasuredHeight(),v3.getMeasuredWidth(),v1.getMeasuredHeight() + v2.getMeasuredHeight() + v3.getMeasuredHeight());
            }
        }else{
            super.onLayout(changed, left, top, right, bottom);
        }
    }
}
