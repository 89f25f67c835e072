/*
 * Fits one row of children into the layout's width by giving the first child whatever width the
 * others leave. Each pass resets visible children to wrap_content and measures them with margins.
 * It then shrinks the first child, or restores it to wrap_content, before the normal LinearLayout
 * measure runs with these widths.
 */
package com.android.dazhihui.ui.delegate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * 流式布局
 * 专门为我们的 上下布局而写的
 * 主要功能是通过改变 对子控件的宽度,来进行换行
 */

public class AutoLineLinearlayout extends LinearLayout {
    private static final String TAG = "AutoLineLinearlayout";

    public AutoLineLinearlayout(Context context) {
        super(context);
    }

    public AutoLineLinearlayout(Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLineLinearlayout(Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //首先是测量控件自身的宽度
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        int selfWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec);
        int selfHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        //总共有多少个子控件,需要多少的宽度
        int needWidthSize = 0;
        // Gone children count as zero width; every child must use LinearLayout.LayoutParams for
        // the casts below.
        int[] childWidthArr = new int[getChildCount()];
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt.getVisibility() == View.GONE) {
                childWidthArr[i] = 0;
            } else {
                LayoutParams layoutParams = (LayoutParams) childAt.getLayoutParams();
                // Forcing wrap_content undoes the width set on a previous pass, so each child's
                // natural width is measured every time.
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                childAt.setLayoutParams(layoutParams);
                measureChild(childAt,widthMeasureSpec,heightMeasureSpec);
                //获取到子控件的布局参数
                final LayoutParams childLp = (LayoutParams) childAt.getLayoutParams();
                childWidthArr[i] = childAt.getMeasuredWidth() + childLp.leftMargin + childLp.rightMargin;
                needWidthSize = needWidthSize + childAt.getMeasuredWidth() + childLp.leftMargin + childLp.rightMargin;
            }
        }
        if (getChildCount() > 0 && needWidthSize > selfWidth) {
            //这里只是针对 只有一行水平显示的流式布局
            View childAt = getChildAt(0);
            LayoutParams layoutParams = (LayoutParams) childAt.getLayoutParams();
            // The first child gets the space left after the others, minus its own margins. Width
            // 300 with children 200, 80 and 60 and no margins needs 340, so the first becomes 300
            // - 140 = 160. With 10px margins on each side of the first, it becomes 300 - 140 - 20
            // = 140.
            layoutParams.width = selfWidth - (needWidthSize - childWidthArr[0]) - (layoutParams.leftMargin + layoutParams.rightMargin);
            childAt.setLayoutParams(layoutParams);
        } else if (getChildCount() > 0) {
            View childAt = getChildAt(0);
            LayoutParams layoutParams = (LayoutParams) childAt.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            childAt.setLayoutParams(layoutParams);
        }
        // The super pass measures the children again using the widths set above.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
