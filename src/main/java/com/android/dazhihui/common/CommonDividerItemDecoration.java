/*
 * Draws a line after each item of a RecyclerView laid out in one direction, and reserves room for
 * it. getItemOffsets adds the drawable's intrinsic height below (vertical) or its intrinsic width
 * to the right (horizontal) of every item that hasDivider accepts, and onDraw paints the drawable
 * into that gap, inset by the parent's padding and the set margins. When no drawable is present,
 * both draw and reserve nothing.
 */
package com.android.dazhihui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider between the rows (vertical list) or columns (horizontal list) of a RecyclerView, with
 * optional margins, drawn with the theme's list divider unless a drawable is set.
 */
public class CommonDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private final boolean mShowLastDivider;
    private Drawable mDivider;
    private int mMarginLeft;
    private int mMarginRight;
    private int mMarginTop;
    private int mMarginBottom;

    /**
     * @param orientation     LinearLayout.VERTICAL or HORIZONTAL, as the list's layout manager
     * @param showLastDivider whether the last item gets a divider after it too
     */
    public CommonDividerItemDecoration(Context context, int orientation, boolean showLastDivider) {
        mOrientation = orientation;
        mShowLastDivider = showLastDivider;
        // Reads the theme's android:listDivider and recycles the TypedArray at once. If the theme
        // has none, mDivider stays null and nothing is drawn or reserved until setDrawable
        // supplies one.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    public Drawable getDrawable() {
        return mDivider;
    }

    public void setDrawable(Drawable drawable) {
        mDivider = drawable;
    }

    /**
     * Margins in pixels: left and right are along a vertical list's divider, top and bottom along
     * a horizontal one's.
     */
    public void setMargin(int left, int right, int top, int bottom) {
        mMarginLeft = left;
        mMarginRight = right;
        mMarginTop = top;
        mMarginBottom = bottom;
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // NO_POSITION covers a view that is being removed or not yet bound. Example: with 5 items
        // and showLastDivider false, positions 0 to 3 get a divider and 4 does not; with it true,
        // all five do.
        return position != RecyclerView.NO_POSITION && (mShowLastDivider || position < count - 1);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        // Only the attached children are visited, so dividers are drawn just for items currently
        // laid out.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayout.VERTICAL) {
                // The line starts below the child's bottom margin and follows its translation, so
                // it moves with an item during animations. Its height is the drawable's intrinsic
                // height, the same gap that getItemOffsets reserved.
                int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
                mDivider.setBounds(parent.getPaddingLeft() + mMarginLeft, top,
                        parent.getWidth() - parent.getPaddingRight() - mMarginRight, top + mDivider.getIntrinsicHeight());
            } else {
                // Mirrors the vertical case along x: the line starts right of the child's right
                // margin, is as wide as the intrinsic width and spans the parent's height less
                // padding and the top and bottom margins.
                int left = child.getRight() + lp.rightMargin + Math.round(child.getTranslationX());
                mDivider.setBounds(left, parent.getPaddingTop() + mMarginTop,
                        left + mDivider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom() - mMarginBottom);
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Items without a divider get zero offsets, so no empty gap is left after them, for
        // example after the last item when showLastDivider is false.
        if (mDivider == null || !hasDivider(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayout.VERTICAL) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
