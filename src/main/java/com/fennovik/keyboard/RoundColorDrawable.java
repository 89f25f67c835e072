/*
 * Draws the ColorDrawable's colour as an anti-aliased rounded rectangle that fills its bounds,
 * with a corner radius of 8 unless setRound changes it.
 */
package com.fennovik.keyboard;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;

public class RoundColorDrawable extends ColorDrawable {

	private float round = 8f;
	
	private Paint mPaint = new Paint();

	public RoundColorDrawable(int color) {
		super(color);
	}

	@Override
	public void draw(Canvas canvas) {
		// The colour is read on every draw, so setColor changes appear on the next draw.
		mPaint.setColor(getColor());
		mPaint.setAntiAlias(true);
		Rect r = getBounds();
		RectF rect = new RectF(r.left, r.top, r.right, r.bottom);
		// The same radius is used for the x and y corners, so the corners are circular arcs.
		canvas.drawRoundRect(rect, round, round, mPaint);
	}

	/**
	 * 设置圆角大小
	 * 
	 * @param round
	 */
	public void setRound(float round) {
		this.round = round;
	}



}
