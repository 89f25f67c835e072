/*
 * Draws a bitmap stretched over the whole view and keeps a progress counter between 0 and 100.
 * startLoading posts a runnable that steps the counter every 100 ms and reposts itself.
 * stopLoading, which also runs on detach, removes that runnable and zeroes the counter.
 */
package com.android.dazhihui.ui.widget.dzhrefresh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;

public class DzhLoading extends View {

	private Paint paint;
	private Bitmap dzhBgBitmap;

	private int num = 0;
	private int time = 100;

	public DzhLoading(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public DzhLoading(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DzhLoading(Context context) {
		super(context);
		init();
	}

	private void init() {

		dzhBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_tm);

		paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	}

	public int getNum() {
		return num;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopLoading();
	}

	/**
	 * Left and top stay zero, so every draw maps the entire bitmap onto the entire view and only
	 * the right and bottom edges change.
	 */
	public Rect dstRect = new Rect();
	public Rect srcRect = new Rect();

	@Override
	public void onDraw(Canvas canvas) {

		dstRect.right = this.getWidth();
		dstRect.bottom = this.getHeight();

		srcRect.right = dzhBgBitmap.getWidth();
		srcRect.bottom = dzhBgBitmap.getHeight();

		canvas.drawBitmap(dzhBgBitmap, srcRect, dstRect, paint);

		super.onDraw(canvas);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Clamps into 0..100 before redrawing: -5 becomes 0 and 130 becomes 100.
	 */
	public void refresh(int n) {
		if (n < 0) {
			n = 0;
		}
		num = n > 100 ? 100 : n;
		invalidate();
	}

	public void startLoading() {
		refresh(0);
		postDelayed(progressRunnable, time);
	}

	public void stopLoading() {
		removeCallbacks(progressRunnable);
		refresh(0);
	}

	public Runnable progressRunnable = new Runnable() {
		@Override
		public void run() {
			// Wraps before adding, so from a start at 0 the counter runs 20, 40, 60, 80, 100 and
			// then 20 again, never resting at 0 while the runnable runs.
			if (num == 100) {
				num = 0;
			}
			num += 20;
			refresh(num);
			postDelayed(this, time);
		}
	};
}
