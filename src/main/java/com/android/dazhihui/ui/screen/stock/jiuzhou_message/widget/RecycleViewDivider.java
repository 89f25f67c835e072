/*
 * Draws divider lines for a RecyclerView in two coordinated steps. getItemOffsets reserves mHeight
 * pixels after every item but the last, and onDraw paints a filled rectangle into exactly that
 * gap. Both steps call isVertical on every pass, so the current LinearLayoutManager's orientation
 * overrides the constructor argument. The two methods must use the same last-item rule; otherwise
 * lines would cover items or gaps would stay blank.
 */
package com.android.dazhihui.ui.screen.stock.jiuzhou_message.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider lines between the items of a RecyclerView: a line {@code height} pixels thick in
 * {@code color} after every item but the last — under the item in a vertical list, at its right
 * in a horizontal one. The direction follows the list's LinearLayoutManager; the orientation
 * given (LinearLayoutManager.VERTICAL or HORIZONTAL) is used for other layout managers.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private static final int DEFAULT_COLOR = 0xffe5e5e5;

    private final int mOrientation;
    private final int mHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RecycleViewDivider(Context context, int orientation) {
        // The default thickness is the screen density rounded, with a minimum of 1 px, which is
        // about 1 dp. For example, density 2.75 gives 3 px and density 0.75 gives 1 px.
        this(context, orientation, Math.max(1, Math.round(context.getResources().getDisplayMetrics().density)),
                DEFAULT_COLOR);
    }

    public RecycleViewDivider(Context context, int orientation, int height, int color) {
        mOrientation = orientation;
        // A negative height is clamped to 0, which reserves no space and draws zero-size
        // rectangles.
        mHeight = Math.max(height, 0);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    private boolean isVertical(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.VERTICAL;
        }
        return mOrientation == LinearLayoutManager.VERTICAL;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // Views without an adapter position and the last item get no offset. With an item count of
        // 1, count − 1 is 0, so the only item gets none.
        if (position == RecyclerView.NO_POSITION || position >= count - 1) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (isVertical(parent)) {
            outRect.set(0, 0, 0, mHeight);
        } else {
            outRect.set(0, 0, mHeight, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        boolean vertical = isVertical(parent);
        int count = parent.getChildCount();
        int last = state.getItemCount() - 1;
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            // Children at or past the last adapter position are skipped, matching the zero offset
            // they got in getItemOffsets.
            if (parent.getChildAdapterPosition(child) >= last) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (vertical) {
                // The line starts below the child's bottom margin, inside the gap added by
                // getItemOffsets. It spans the parent's width inside its left and right padding.
                int top = child.getBottom() + lp.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + mHeight, mPaint);
            } else {
                // The horizontal case mirrors the vertical one: the line starts right of the
                // child's right margin and runs between the parent's top and bottom padding.
                int left = child.getRight() + lp.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + mHeight,
                        parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
