/*
 * Draws one row of label/value pairs, with labels in white and values in per-item colours,
 * shrinking the font until the row fits. setType picks which label array to use and a background.
 * setText feeds values for types 0 to 2, and setTextThree feeds them for type 3. The setters do
 * not redraw, so callers must trigger a redraw themselves. clear empties only the type-3 lists and
 * redraws.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.util.BaseFuction;

import java.util.ArrayList;

public class MinuteDetailCtrl extends View {
	private Context mContex;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mWidth, mHeight;
	private int mTextSize;
	private int mMinHeight;

	/**
	 * Reassigned on every onDraw to one of the four label arrays according to mType.
	 */
	private String[] mStrs = null;
	private String[] mStrs0 = null;
	private String[] mStrs1 = null;
	private String[] mStrs2 = null;
	private String[] mStrs3 = null;
	private ArrayList<String> mText = new ArrayList<String>();
	/**
	 * Stays null until setText is called; onDraw skips drawing while the colour list is missing.
	 */
	private ArrayList<Integer> mColor = null;
	private ArrayList<String> mText3 = new ArrayList<String>();
	private ArrayList<Integer> mColor3 = null;
	private int mType = 0;
	private ArrayList<String> text;
	private ArrayList<Integer> color_2;

	public MinuteDetailCtrl(Context context) {
		this(context, null);
	}

	public MinuteDetailCtrl(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MinuteDetailCtrl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContex = context;
		Resources res = context.getResources();
		mMinHeight = res.getDimensionPixelSize(R.dimen.dip35);
		mTextSize = res.getDimensionPixelSize(R.dimen.subMenuFontWidth);

		mStrs0 = res.getStringArray(R.array.minutectrl_label);
		mStrs1 = res.getStringArray(R.array.fundline_laber);
		mStrs2 = res.getStringArray(R.array.fundline_laber1);
		mStrs3 = res.getStringArray(R.array.minutectrl_label_two);
	}
	
	/**
	 * setTextThree stores the caller's lists by reference, so this empties those same list
	 * objects.
	 */
	public void clear() {
		if (mText3 != null)
		    mText3.clear();
		if (mColor3 != null)
		    mColor3.clear();
		
		// postInvalidate allows clear to be called from a non-UI thread.
		postInvalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		text = mText;
		color_2 = mColor;
		if (mType == 1) {
			mStrs = mStrs1;
		} else if (mType == 2) {
			mStrs = mStrs2;
		} else if (mType == 3) {
			mStrs = mStrs3;
			text = mText3;
			color_2 = mColor3;
		} else if (mType == 0) {
			mStrs = mStrs0;
		}
		if (text == null) {
		    return;
        }

		// Types 0 and 3 always draw exactly five pairs; types 1 and 2 draw one pair per value
		// supplied.
		int l = 5;
		if (mType == 2 || mType == 1) {
			l = text.size();
		}
		// Drawing is skipped entirely if there are fewer values or colours than pairs, instead of
		// indexing past the end.
		if (text.size() < l || color_2 == null || color_2.size() < l) {
			return;
		}
		int w = 0;
		//逐步缩小字号直到所有标签和数值能放下
		do {
			w = 0;
			for (int i = 0; i < l; i++) {
				if (text != null) {
				    // Label width is estimated as character count times text size, while the
				    // value's width is measured.
				    w += mStrs[i].length() * mTextSize;
				    w += BaseFuction.stringWidthWithSize(text.get(i), mTextSize);
				}
			}
			// The size is reduced after measuring, so the loop overshoots by 2; the +2 below
			// restores the last size that fit. mTextSize persists between draws, so the font never
			// grows back.
			mTextSize -= 2;

		} while (w > mWidth - 2 * (2 * text.size() + 1));

		mTextSize += 2;
		int min = 0;

		// Leftover width is split into 2n+1 equal gaps: one before each label, one before each
		// value, and one at the end. For example, width 500, content 390 and five pairs gives
		// 110/11 = 10 px per gap.
		min = (mWidth - w) / (2 * text.size() + 1);

		int y = (int) ((mHeight - mTextSize) / 2);

		int x = min;
		mPaint.setTextSize(mTextSize);
		for (int i = 0; i < l; i++) {
			mPaint.setColor(Color.WHITE);
			BaseFuction.drawStringWithP(mStrs[i], x, y, Align.LEFT, canvas,
					mPaint);
			x += (mStrs[i].length() * mTextSize + min);
			mPaint.setColor(color_2.get(i));
			BaseFuction.drawStringWithP(text.get(i), x, y, Align.LEFT, canvas,
					mPaint);

			x += BaseFuction.stringWidthWithSize(text.get(i), mTextSize) + min;
		}

	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// Width is taken as given; a non-exact height is capped at the 35dip minimum-height
		// dimension.
		if (heightSpecMode != MeasureSpec.EXACTLY) {
			heightSize = Math.min(mMinHeight, heightSize);
		}
		setMeasuredDimension(widthSize, heightSize);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mWidth = w;
		mHeight = h;
	}

	public void setText(ArrayList<String> text, ArrayList<Integer> col) {
		mText = text;
		mColor = col;
	}

	public void setTextThree(ArrayList<String> text, ArrayList<Integer> col) {
		mText3 = text;
		mColor3 = col;
	}

	/**
	 * Does not redraw; types 1 and 2 keep whatever background was set before.
	 */
	public void setType(int type) {
		mType = type;
		if (type == 3) {//K线界面布局
			setBackgroundColor(mContex.getResources().getColor(R.color.kline_tech_text_bg));
		} else if (type == 0){ //分时界面布局
			setBackgroundColor(mContex.getResources().getColor(R.color.menutem_bg_color));
		}

	}

}
