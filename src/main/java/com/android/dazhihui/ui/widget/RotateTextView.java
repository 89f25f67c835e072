/*
 * Draws a single line of text turned on its side by laying it along a vertical path instead of
 * rotating the canvas. Size, colour, text and direction come from the verticaltextview attributes
 * or the setters, which request a new layout and redraw as needed. Measurement swaps the axes:
 * width comes from the text size, and height comes from the measured length of the text.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;

/**
 * 
 * 竖版文字控件
 */
public class RotateTextView extends View {
	private TextPaint mTextPaint;
	private String mText = "";
	private int mTextSize;
	public Rect textBounds = new Rect();
	/**
	 * 0 draws bottom to top; any other value draws top to bottom.
	 */
	private int direction;

	public RotateTextView(Context context) {
		this(context, null);
	}

	public RotateTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.verticaltextview);

		CharSequence text = a
				.getString(R.styleable.verticaltextview_vertext);
		if (text != null) {
			mText = text.toString();
		}
		// The default of 15 applies only when the attribute is absent; an attribute value of 0
		// leaves the paint at the 15 set in init but sets mTextSize to 0.
		mTextSize = a.getDimensionPixelOffset(
				R.styleable.verticaltextview_vertextSize, 15);
		
		if (mTextSize > 0) {
			mTextPaint.setTextSize(mTextSize);
		}

		mTextPaint.setColor(a.getColor(
				R.styleable.verticaltextview_vertextColor,
				Color.BLACK));
		// 方向 默认0为自下而上
		direction = a.getInt(R.styleable.verticaltextview_direction, 0);

		a.recycle();

		requestLayout();
		invalidate();
	}

	private final void init() {
		mTextPaint = new TextPaint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setTextSize(15);
		mTextPaint.setColor(Color.BLACK);
		mTextPaint.setTextAlign(Align.CENTER);
	}

	private int measureHeight(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		int result = specSize;

		if (specMode != MeasureSpec.EXACTLY) {
			// The text's horizontal extent becomes the height; under AT_MOST it is capped, so a
			// 120 px string within a 100 px limit measures 100.
			int desire = textBounds.width();// 竖向布局计算长度

			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(desire, specSize);
			} else {
				result = desire;
			}
		}
		return result;
	}

	private int measureWidth(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		int result = specSize;

		if (specMode != MeasureSpec.EXACTLY) {
			int desire = mTextSize;

			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(desire, specSize);
			} else {
				result = desire;
			}
		}
		return result;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Path mPath = new Path();

		if (direction == 0) {
			mPath.moveTo(getWidth(), getHeight());
			mPath.lineTo(getWidth(), 0);
		} else {
			// Runs down a line offset right of centre by half the text size; with a width of 40
			// and a size of 20, the line is at x = 30.
			mPath.moveTo((getWidth() >> 1) + (mTextSize >> 1), 0);
			mPath.lineTo((getWidth() >> 1) + (mTextSize >> 1), getHeight());
		}
		
		canvas.drawTextOnPath(mText, mPath, 0, -5, mTextPaint);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		String s = "";
		if (mText != null && !mText.equals("")) {
			s = mText;
		} else {
			// A placeholder string gives an empty view a nonzero height.
			s = "000";
		}

		mTextPaint.getTextBounds(s, 0, s.length(), textBounds);
		setMeasuredDimension(measureWidth(widthMeasureSpec),
				measureHeight(heightMeasureSpec));
	}

	public void setText(String text) {
		mText = text;
		requestLayout();
		invalidate();
	}

	public void setTextColor(int color) {
		mTextPaint.setColor(color);
		invalidate();
	}

	public void setTextSize(int size) {
		mTextSize = size;
		mTextPaint.setTextSize(size);
		requestLayout();
		invalidate();
	}
}
