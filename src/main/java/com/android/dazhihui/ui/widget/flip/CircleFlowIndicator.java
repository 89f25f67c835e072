/*
 * Keeps a page index and a drag fraction, pushed in through onSwitched, and redraws from them. The
 * dot count is read from the attached flow on every measure and draw, so nothing shows until
 * setViewFlow is called. All sizes derive from one radius.
 */
package com.android.dazhihui.ui.widget.flip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Row of dots under a {@link ViewFlow}, one per page; the filled dot follows the current page
 * while the flow slides.
 */
public class CircleFlowIndicator extends View {

    private ViewFlow mViewFlow;
    private int mCurrent;
    private float mOffset;
    private float mRadius;
    private float mSpacing;
    private final Paint mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mInactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleFlowIndicator(Context context) {
        super(context);
        init();
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // This is a 3 dp radius in pixels, e.g. 6 px at density 2. Spacing of three radii, centre
        // to centre, leaves a gap of one radius between neighbouring dots.
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        mSpacing = mRadius * 3;
        mActivePaint.setColor(0xFFFFFFFF);
        mInactivePaint.setColor(0x80FFFFFF);
    }

    public void setViewFlow(ViewFlow viewFlow) {
        mViewFlow = viewFlow;
        mCurrent = 0;
        mOffset = 0;
        // A new flow can change the dot count and so the measured width, hence the relayout as
        // well as the redraw.
        requestLayout();
        invalidate();
    }

    /** The flow moved: index is its page, offset the part of a page it is dragged (-1..1). */
    public void onSwitched(int index, float offset) {
        mCurrent = index;
        mOffset = offset;
        invalidate();
    }

    private int count() {
        return mViewFlow == null ? 0 : mViewFlow.getViewsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = count();
        // The width covers each dot's diameter plus one gap between neighbours, e.g. 3 dots of
        // radius 6 px give 3*12 + 2*(18-12) = 48 px, plus 1 for rounding, plus the padding.
        int w = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + Math.max(0, count - 1) * (mSpacing - 2 * mRadius) + 1);
        int h = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        // With zero or one page there is nothing to indicate, so no dots are drawn.
        if (count <= 1) {
            return;
        }
        float total = (count - 1) * mSpacing;
        float startX = (getWidth() - total) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * mSpacing, cy, mRadius, mInactivePaint);
        }
        // The filled dot slides between slots by the drag fraction. Dragging back half a page from
        // page 0 of 4 gives -0.5, wrapped to 3.5, halfway between the last and first dots. A value
        // of 3 + 1 = 4 wraps to slot 0.
        float pos = mCurrent + mOffset;
        if (pos < 0) {
            pos += count;
        }
        pos = pos % count;
        canvas.drawCircle(startX + pos * mSpacing, cy, mRadius, mActivePaint);
    }
}
