/*
 * A radio button that can draw a 1 dp divider along its right edge after its normal drawing. The
 * divider colour is chosen from the global look face whenever a background resource is set.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.screen.LookFace;
import com.blankj.utilcode.util.SizeUtils;

public class HeaderRadioButton extends RadioButton {

	private boolean mShowDivide;
	private Rect mDivide;
	private Paint mPaint = new Paint();

	public HeaderRadioButton(Context context) {
		super(context);
		init();
	}

	public HeaderRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	private void init() {
		// Default divider colour until setBackgroundResource picks one from the look face.
		mPaint.setColor(Color.parseColor("#688DF5"));
		mDivide = new Rect();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mShowDivide) {
			// Spans the full height and the last 1 dp of width, converted to pixels for the device
			// density.
			mDivide.set(getWidth() - SizeUtils.dp2px(1), 0, getWidth(), getHeight());
			canvas.drawRect(mDivide, mPaint);
		}
	}

	public HeaderRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init();
	}

	@Override
	public void setBackgroundResource(int resid) {
		// The WHITE look face gets one fixed colour and every other look face another, so callers
		// should set the background after switching theme.
		if (SettingManager.getInstance().getLookFace() == LookFace.WHITE) {
			mPaint.setColor(Color.parseColor("#688DF5"));
		} else {
			mPaint.setColor(Color.parseColor("#4B5663"));
		}
		super.setBackgroundResource(resid);
	}

	public void showDivide(boolean showDivide) {
		// Does not invalidate; the divider appears or disappears on the next redraw.
		this.mShowDivide = showDivide;
	}
}
