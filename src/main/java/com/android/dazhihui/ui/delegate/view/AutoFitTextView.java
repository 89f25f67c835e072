/*
 * Shrinks the font on every draw until the current text fits the view's width minus horizontal
 * padding, measuring with a copy of the view's paint, then draws normally.
 */
package com.android.dazhihui.ui.delegate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 根据可用宽度自动缩小字体的TextView
 */
public class AutoFitTextView extends TextView {
    private float mTextSize;
    private Paint mTextPaint;

    public AutoFitTextView(Context context) {
        super(context);
    }

    public AutoFitTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

    }

    /**
     * Starts from the current text size, so this only ever lowers it. With 180px available and
     * text measuring 190px at 20px, the size steps down 19, 18 and on until the text fits or
     * reaches 1; textWidth only gates the call.
     */
    private void refitText(String text, int textWidth) {
        if(text!= null && textWidth>0){
            mTextPaint = new Paint();
            mTextPaint.set(this.getPaint());
            int availableTextWidth = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
            float stringWidth = mTextPaint.measureText(text);
            //每次都要获取
            mTextSize = this.getTextSize();
            //调整字体
            while(stringWidth > availableTextWidth && mTextSize > 1){
                mTextPaint.setTextSize(--mTextSize);
                stringWidth = mTextPaint.measureText(text);
            }
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        String text = this.getText().toString();
        int textWidth = this.getWidth();
        refitText(text, textWidth);
        super.onDraw(canvas);
    }


}
