/*
 * GridView for places where every row must show at once: it measures to its full content height
 * and, after the cells are drawn, paints divider lines along cell edges in mDividerColor.
 * changeLookFace picks that colour from the look face, and for the white face it prefers the
 * drawable set with setWhiteDrawable. setNotDrawDivider turns the lines off, and setFullDivider
 * adds the outer border.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;

/**
 * Grid as high as all its cells that draws 1px lines between the cells (in the look face's
 * divider colour). With full dividers the outer edges get lines too.
 */
public class CustomGridView extends GridView {

    private boolean mNotDrawDivider;
    private boolean mFullDivider;
    private int mDividerColor;
    private ColorDrawable mWhiteDrawable;
    private final Paint mPaint = new Paint();

    public CustomGridView(Context context) {
        super(context);
        init();
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mDividerColor = getResources().getColor(R.color.theme_black_market_divider_line);
    }

    public void setNotDrawDivider(boolean notDraw) {
        mNotDrawDivider = notDraw;
        invalidate();
    }

    public void setFullDivider(boolean full) {
        mFullDivider = full;
        invalidate();
    }

    /** Divider colour of the white look face. */
    public void setWhiteDrawable(ColorDrawable drawable) {
        // The drawable's colour is read only in changeLookFace.
        mWhiteDrawable = drawable;
        invalidate();
    }

    public void changeLookFace(LookFace lookFace) {
        if (lookFace == LookFace.WHITE) {
            mDividerColor = mWhiteDrawable != null ? mWhiteDrawable.getColor() : getResources().getColor(R.color.theme_white_market_divider_line);
        } else {
            mDividerColor = getResources().getColor(R.color.theme_black_market_divider_line);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec this large lets the grid lay out all rows instead of scrolling. The
        // shift keeps the size clear of the two high bits that MeasureSpec uses for the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mNotDrawDivider || getChildCount() == 0) {
            return;
        }
        mPaint.setColor(mDividerColor);
        int columns = Math.max(1, getNumColumns());
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View cell = getChildAt(i);
            boolean lastColumn = (i + 1) % columns == 0;
            // The last row starts at count - ((count - 1) % columns + 1). With 7 cells in 3
            // columns this gives 7 - 1 = 6, so only cell 6 is in it; with 6 cells it gives 6 - 3 =
            // 3.
            boolean lastRow = i >= count - ((count - 1) % columns + 1);
            // Inner edges get a right and a bottom line. With full dividers the last column and
            // the last row get them too, and the first row and first column add top and left
            // lines.
            if (!lastColumn || mFullDivider) {
                canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), mPaint);
            }
            if (!lastRow || mFullDivider) {
                canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), mPaint);
            }
            if (mFullDivider && i < columns) {
                canvas.drawLine(cell.getLeft(), cell.getTop(), cell.getRight(), cell.getTop(), mPaint);
            }
            if (mFullDivider && i % columns == 0) {
                canvas.drawLine(cell.getLeft(), cell.getTop(), cell.getLeft(), cell.getBottom(), mPaint);
            }
        }
    }
}
