/*
 * A single-line TextView that shrinks its font in 1 px steps until the text fits its width minus
 * horizontal padding. It refits whenever the size or the text changes. Each fit starts again from
 * mDefaultTextSize, which only the overridden setTextSize methods update.
 */
package com.torvetor.market.wight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class AutoFitSingleTextView extends AppCompatTextView {

    /**
     * A separate paint is used for measuring, so trial sizes never disturb the paint the view
     * draws with.
     */
    private Paint mTextPaint;
    /**
     * Starting size in pixels for every fit.
     */
    private float mDefaultTextSize;

    public AutoFitSingleTextView(Context context) {
        this(context, null);
    }

    public AutoFitSingleTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitSingleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttr();
    }


    private void initAttr(){
        mTextPaint = new Paint();
        mTextPaint.set(getPaint());

        mDefaultTextSize = getTextSize();
    }


    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        refitText(getText().toString(), getWidth());
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        // The width is 0 before layout, including when the superclass constructor sets text before
        // initAttr has run. In that case refitText returns at once, so the still-null mTextPaint
        // is never touched.
        refitText(text.toString(), getWidth());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void refitText(String text, int textWidth) {
        if (textWidth > 0) {
            int availableWidth = textWidth - getPaddingLeft() - getPaddingRight();
            float trySize = mDefaultTextSize;

            mTextPaint.setTextSize(trySize);
            // For example, with a 40 px default, 100 px available and text measuring 130 px, the
            // size drops by 1 until the text measures at most 100 px. The size never goes below 1
            // px, so text that cannot fit stays at 1 px.
            while (mTextPaint.measureText(text) > availableWidth && trySize > 1) {
                trySize -= 1;
                mTextPaint.setTextSize(trySize);
            }

            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
            invalidate();
        }
    }


    /**
     * Any size set here becomes the next starting size. refitText bypasses these overrides, so a
     * fitted size does not become the next start.
     */
    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);

        // getTextSize returns pixels after unit conversion, so setTextSize(16) in sp is stored as
        // its pixel equivalent.
        mDefaultTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);

        mDefaultTextSize = getTextSize();

    }

}
