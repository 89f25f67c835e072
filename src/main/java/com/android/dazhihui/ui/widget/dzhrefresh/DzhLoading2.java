/*
 * An ImageView that decodes a bitmap when it is constructed and takes a clamped fraction through
 * updateHeaderImage, leaving drawing and measuring to ImageView.
 */
package com.android.dazhihui.ui.widget.dzhrefresh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.dazhihui.R;

public class DzhLoading2 extends ImageView {

	private Paint paint;
	private Bitmap dzhBgBitmap;
	private Bitmap dzhArrowBitmap;

	private int num = 0;

	public DzhLoading2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public DzhLoading2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DzhLoading2(Context context) {
		super(context);
		init();
	}

	private void init() {

		dzhBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_tm);
	}

	public int getNum() {
		return num;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	public Rect dstRect = new Rect();
	public Rect srcRect = new Rect();
	/**
	 * Last clamped fraction from updateHeaderImage; starts at 1.
	 */
	private float scale = 1.0f;

	@Override
	public void onDraw(Canvas canvas) {

		super.onDraw(canvas);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Clamps the input to 0..1 before storing it, so 1.4 becomes 1 and -0.2 becomes 0;
	 * postInvalidate queues the redraw and, unlike invalidate, may be called off the UI thread.
	 */
	public void updateHeaderImage(float wid) {

		float minWid = Math.min(Math.max(wid, 0), 1);
		scale = minWid;

		postInvalidate();
	}
}
