/*
 * Lays out exactly two children: a top area that fills all height except a fixed peek strip, and a
 * bottom area below it that may be taller than what remains, so it extends past this layout's
 * bottom edge. With any other child count, measuring falls back to plain FrameLayout behaviour and
 * children are not positioned. The child references are reread on every measure and layout pass.
 */
package com.android.dazhihui.ui.widget.linkage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.R;

public class StockBondFrameLayout extends FrameLayout {

    private static final int CHILD_COUNT = 2;

    private View topLayout;
    private View bottomLayout;

    public StockBondFrameLayout(@NonNull Context context) {
        super(context);
    }

    public StockBondFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StockBondFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Height of the bottom child's strip left visible below the top area.
     */
    private int getBottomDisplayHeight() {
        return getContext().getResources().getDimensionPixelOffset(R.dimen.dip45);
    }

    /**
     * Upper bound for the bottom child's measured height.
     */
    private int getBottomTotalHeight() {
        return getContext().getResources().getDimensionPixelOffset(R.dimen.dip330);
    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == CHILD_COUNT) {
            topLayout = getChildAt(0);
            LayoutParams params = (LayoutParams) topLayout.getLayoutParams();
            // The top child is placed at its margins, spanning the width less its side margins and
            // using its measured height.
            topLayout.layout(params.leftMargin, params.topMargin, r - l - params.rightMargin, params.topMargin + topLayout
                    .getMeasuredHeight());

            bottomLayout = getChildAt(1);
            LayoutParams params2 = (LayoutParams) bottomLayout.getLayoutParams();
            // The bottom child starts below the top child's height and both adjoining margins. It
            // is stretched down to this layout's bottom minus its bottom margin, not to its own
            // measured height.
            bottomLayout.layout(params2.leftMargin, params.topMargin + topLayout.getMeasuredHeight() + params.bottomMargin + params2
                    .topMargin, r - l - params2.rightMargin, b - t - params2.bottomMargin);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == CHILD_COUNT) {
            topLayout = getChildAt(0);
            LayoutParams params = (LayoutParams) topLayout.getLayoutParams();
            int totalVerticalOffset = params.topMargin + params.bottomMargin;

            bottomLayout = getChildAt(1);
            LayoutParams params1 = (LayoutParams) bottomLayout.getLayoutParams();

            int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
            // Top height is the parent height minus the peek strip and the margins. For example,
            // with a 1000px parent, a 135px strip and no margins, the top child is measured at
            // exactly 865px.
            topLayout.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(parentHeight - getBottomDisplayHeight() - totalVerticalOffset -
                    params1.topMargin, MeasureSpec.EXACTLY));

            // The bottom child may choose any height up to the dip330 cap, regardless of how much
            // parent height is left.
            bottomLayout.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getBottomTotalHeight(), MeasureSpec.AT_MOST));

            int totalHeight = totalVerticalOffset + params1.topMargin + params1.bottomMargin;
            // Reported height is both children plus all four vertical margins, which can exceed
            // the height the parent offered.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), topLayout.getMeasuredHeight() + bottomLayout.getMeasuredHeight() +
                    totalHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
