/*
 * A ProgressBar that draws two labels over its own bar: a fixed caption at the left and the
 * current percent, formatted as a percentage and right-aligned. setPercent is the entry point: it
 * stores the fraction for the label and turns it into an integer progress value for the bar before
 * redrawing.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.android.dazhihui.util.Functions;

import java.text.NumberFormat;

public class TxtProgressBar extends ProgressBar {
    /**
     * 提示的文本
     */

    public String text = "";
    public Context context;
    /**
     * 绘制文本的画笔
     */
    public Paint textPaint;
    public float percent;
    public NumberFormat percentFormat;

    public TxtProgressBar(Context context) {
        super(context);
        this.context = context;
        initText();
    }

    public TxtProgressBar(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initText();
    }

    public TxtProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initText();
    }

    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds dp to whole pixels; for example, 16 dp at density 1.5 gives 24 + 0.5, which
        // truncates to 24.
        return (int) (dpValue * scale + 0.5f);
    }

    private void initText() {
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(dip2px(context, 16));
        // The percent instance multiplies by 100 when formatting, so percent is expected as a
        // fraction: 0.1234 shows as 12.34%.
        percentFormat = NumberFormat.getPercentInstance();
        //最多显示2位小数
        percentFormat.setMaximumFractionDigits(2);
    }


    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Rect rect = new Rect();
        this.textPaint.getTextBounds(this.text, 0, this.text.length(), rect);

        FontMetrics fm = this.textPaint.getFontMetrics();
        // The baseline comes from the view height and the font height; height 60 with ascent -38
        // and descent 10 gives (60 + 48) / 2 = 54.
        float y = ((float) getHeight() + (float) Math.ceil(fm.descent - fm.ascent)) / 2.0F;
        canvas.drawText("现金", 20, y, this.textPaint);
        // Right-aligned with a 20 px margin, so x = width - measured text width - 20.
        canvas.drawText(percentFormat.format(percent), getWidth() - this.textPaint.measureText(percentFormat.format(percent)) - 20, y, this.textPaint);

    }

    public void setPercent(float percent) {
        this.percent = percent;
        int newProgress;
        // A nonzero value below 0.01 still gets progress 1 (0.004 gives 1), and a value strictly
        // between 0.99 and 1 is capped at 99.
        if(percent < 0.01 && percent > 0){
            newProgress = 1;
        }else if(percent > 0.99 && percent < 1){
            newProgress = 99;
        }else{
            // Otherwise the string form of percent and "100" go through Functions.multiply, and
            // the float result is truncated to an int.
            newProgress = (int) Functions.multiply(this.percent + "","100").floatValue();
        }
        setProgress(newProgress);
        invalidate();
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
    }

    public void setText(String text) {
        this.text = text;
    }

}
