/*
 * Measures and places children in rows across the width minus padding, starting a new row whenever
 * the next child's margin-inclusive width would overrun it. onMeasure and onLayout apply the same
 * wrap rule and the same row limit, so the rows measured are the rows placed. onLayout relies on
 * the measured sizes onMeasure left on each child. GONE children are ignored by both passes. The
 * layout params overrides make every child carry MarginLayoutParams, which both passes cast to.
 */
package com.torvetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, wrapping to a new row when a child does not fit. With a
 * row limit (setMaxRows) the children of later rows are not shown.
 */
public class FlowLayout extends ViewGroup {
    /**
     * Row limit; Integer.MAX_VALUE means no limit.
     */
    private int maxRows = Integer.MAX_VALUE;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxRows(int maxRows) {
        // Zero or a negative count turns the limit off instead of hiding everything; requestLayout
        // runs both passes again with the new limit.
        this.maxRows = maxRows <= 0 ? Integer.MAX_VALUE : maxRows;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED width gives unbounded room, so rows never wrap; otherwise the room is the
        // spec size less the horizontal padding.
        int available = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int rowWidth = 0;
        int rowHeight = 0;
        int rows = 1;
        int usedHeight = 0;
        int maxWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the whole parent spec with no width used, so a single
            // child may be as wide as the row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Wrap only when the row already holds something: with 300 px of room and children
            // 120, 120 and 100 px wide, the third makes 340 and starts row two, while a lone 350
            // px child still takes a row of its own instead of leaving one empty.
            if (rowWidth > 0 && rowWidth + w > available) {
                // At the limit the loop stops, so this child and every later one add neither width
                // nor height.
                if (rows >= maxRows) {
                    break;
                }
                usedHeight += rowHeight;
                maxWidth = Math.max(maxWidth, rowWidth);
                rows++;
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += w;
            rowHeight = Math.max(rowHeight, h);
        }
        // The last row is never closed by the wrap step, so it is added here.
        usedHeight += rowHeight;
        maxWidth = Math.max(maxWidth, rowWidth);
        // EXACTLY takes the spec size; otherwise it is the widest row plus padding, capped by the
        // spec size under AT_MOST, e.g. rows of 240 and 100 px with 16 px padding each side give
        // 272.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(maxWidth + getPaddingLeft() + getPaddingRight(),
                widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        // Height is the sum of the row heights (each the tallest child in its row) plus padding,
        // fitted to the height spec by resolveSize.
        int height = resolveSize(usedHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge of the room in the same coordinates as x, which starts at the left padding,
        // so the test below matches onMeasure's room of width minus both paddings.
        int available = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int rows = 1;
        boolean hidden = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same wrap test as onMeasure; once a row past the limit is reached, hidden stays true
            // and every later child is skipped.
            if (!hidden && x > getPaddingLeft() && x + w > available) {
                if (rows >= maxRows) {
                    hidden = true;
                } else {
                    rows++;
                    x = getPaddingLeft();
                    y += rowHeight;
                    rowHeight = 0;
                }
            }
            if (hidden) {
                // A zero-size frame makes the child draw nothing.
                child.layout(0, 0, 0, 0);
                continue;
            }
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Margins are copied when the given params have them; plain params become margin params
        // with zero margins.
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Returning false for other params makes ViewGroup convert them through
        // generateLayoutParams(p) when a child is added, so the casts in both passes hold.
        return p instanceof MarginLayoutParams;
    }
}
