/*
 * Paints a filled rounded box in a settable colour behind centred text. The constructors all run
 * init, which sets a 2dp horizontal padding and derives the stroke width from it. setBorderColor
 * stores the colour and invalidates, so the next onDraw paints the box and then the text over it.
 * The colour starts at 0, which is fully transparent, so no box shows until a colour is set.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Small tag (e.g. 融 for margin-tradable) drawn as text on a rounded box of its border colour (none
 * until one is set).
 */
public class BgTextView extends TextView {

    private int mBorderColor = 0;
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public BgTextView(Context context) {
        super(context);
        init();
    }

    public BgTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BgTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        setPadding(pad, 0, pad, 0);
        mBorderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Half the padding, but at least 1px. For example, at density 3 the padding is 6px, giving
        // a 3px stroke.
        mBorderPaint.setStrokeWidth(Math.max(1f, pad / 2f));
    }

    public void setDisplayText(String text) {
        setText(text);
    }

    public void setDisplayTextColor(int color) {
        setTextColor(color);
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mBorderPaint.getStrokeWidth() / 2f;
        // Inset by half the stroke, because a stroke straddles its path and would otherwise be
        // clipped at the view edges.
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        mBorderPaint.setColor(mBorderColor);
        // The corner radius is a sixth of the shorter side, so an 18px-high tag gets 3px corners.
        float r = Math.min(getHeight(), getWidth()) / 6f;
        canvas.drawRoundRect(mRect, r, r, mBorderPaint);
        // Called last so the text is drawn on top of the box.
        super.onDraw(canvas);
    }
}
