package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Tab title of the page indicators. It knows its position ({@link #mIndex}) and can carry a red
 * mark at its top right: 1 a small dot, 2 a middle dot, 3 a big dot, 0 none; optionally with a short
 * text ("new") or the time of the news it stands for.
 */
public class TabTextView extends TextView {

    public int mIndex;
    private int mRedHot;
    private String mRedText;
    private long mRedTime;
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TabTextView(Context context) {
        super(context);
        init();
    }

    public TabTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mDotPaint.setColor(0xFFEF3939);
    }

    public int getIndex() {
        return mIndex;
    }

    public void setRedHot(int type) {
        mRedHot = type;
        mRedText = null;
        invalidate();
    }

    /** Red mark for news of the given time. */
    public void setRedHot(int type, Long time) {
        mRedHot = type;
        mRedTime = time == null ? 0 : time;
        mRedText = null;
        invalidate();
    }

    /** Red mark with a short text beside the title. */
    public void setRedHot(int type, String text) {
        mRedHot = type;
        mRedText = text;
        invalidate();
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRedHot <= 0) {
            return;
        }
        float textWidth = getPaint().measureText(getText().toString());
        float textRight = (getWidth() + textWidth) / 2f;
        float textTop = (getHeight() - getTextSize()) / 2f;
        if (!TextUtils.isEmpty(mRedText)) {
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setTextSize(getTextSize() * 0.6f);
            float w = p.measureText(mRedText) + dp(6);
            float h = p.getTextSize() + dp(3);
            float left = Math.min(textRight + dp(1), getWidth() - w);
            float top = Math.max(0, textTop - h / 2);
            canvas.drawRoundRect(left, top, left + w, top + h, h / 2, h / 2, mDotPaint);
            p.setColor(Color.WHITE);
            canvas.drawText(mRedText, left + dp(3), top + h - dp(2) - p.descent() / 2, p);
            return;
        }
        float radius = mRedHot == 1 ? dp(2.5f) : mRedHot == 2 ? dp(3.5f) : dp(4.5f);
        float cx = Math.min(textRight + radius + dp(1), getWidth() - radius);
        float cy = Math.max(radius, textTop);
        canvas.drawCircle(cx, cy, radius, mDotPaint);
    }
}
