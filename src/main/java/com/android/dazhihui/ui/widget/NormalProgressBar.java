/*
 * A ProgressBar that also paints a caption followed by a percentage over its bar. setPercent
 * stores a 0–1 fraction, turns it into a whole-number progress value and redraws. onDraw then
 * draws the caption 20px from the left, with the same fraction formatted as a percent (up to two
 * decimals) right after it. Each constructor stores the context before calling init, because init
 * needs it for the dp-to-pixel text size.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.android.dazhihui.util.Functions;

import java.text.NumberFormat;

public class NormalProgressBar extends ProgressBar {
	public String text = "";

	public Paint textPaint;
	public NumberFormat percentFormat;
	
	/**
	 * Rounds to the nearest pixel for positive values, e.g. 12dp at density 2.0 gives 24 + 0.5 =
	 * 24.5, cast to 24.
	 */
	private int dip2px(Context context, float dpValue) {  
		final float scale = context.getResources().getDisplayMetrics().density;  
		return (int) (dpValue * scale + 0.5f);  
	}  
    
	public Context context;
	public NormalProgressBar(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public NormalProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}
	
	public NormalProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	private void init() {
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(0xff3472f1);
		textPaint.setTextSize(dip2px(context, 12f));
		percentFormat = NumberFormat.getPercentInstance();
		percentFormat.setMaximumFractionDigits(2); //最大分数位数
	}
	
	public float percent;
	@Override
	public synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect rect = new Rect();
		textPaint.getTextBounds(text, 0, text.length(), rect);//计算文字所在矩形，可以得到宽高
		Paint.FontMetrics fm = textPaint.getFontMetrics(); 
		// The baseline sits at half of (view height + text height), raised 5px, so the text lands
		// slightly below the vertical middle.
		canvas.drawText(text, 20, (getHeight()+(float)Math.ceil(fm.descent - fm.ascent))/2 -5 , textPaint);  // 文字绘制到整控件的中下方
		// The percent starts where the caption ends (caption width + 20), so both read as one
		// line. It formats the raw fraction, so 0.5 shows as "50%".
		canvas.drawText(percentFormat.format(percent), textPaint.measureText(text)+20, (getHeight()+(float)Math.ceil(fm.descent - fm.ascent))/2 -5 , textPaint);  // 文字绘制到整控件的中下方
	}
	
	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
	}
	
	/**
	 * 设置比例
	 */
	public void setPercent(float percent) {
		this.percent = percent;
		int tempPos;
		// A small nonzero fraction becomes progress 1 and a fraction just under 1 becomes 99, so
		// the bar never looks empty or full when it is not, e.g. 0.004 gives 1 and 0.995 gives 99.
		if (percent < 0.01 && percent > 0) {
			//当前为0.1% ~ 0.9%时，为了区分0.0%，设置为1%显示
			tempPos = 1;
		} else if (percent > 0.99 && percent < 1) {
			//当前为99.9% ~ 99.0%时，为了区分100%，设置为99%显示
			tempPos = 99;
		} else {
			//为0%或100%或其他在0.0% ~ 99.9%之间时，使用实际数值
			tempPos = (int) Functions.multiply(this.percent+"", "100").floatValue();
		}
		setProgress(tempPos);
		invalidate();
	}
	
	/**
	 * 设置文字信息
	 */
	public void setText(String text) {
		// No invalidate here: the new caption shows on the next redraw, for example after
		// setPercent.
		this.text = text;
	}

}
