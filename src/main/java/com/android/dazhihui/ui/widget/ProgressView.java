/*
 * Progress bar that fills the whole view. onSizeChanged sets the bar rectangle to the view's size,
 * start and end toggle the public visible flag that onDraw checks, and setProgress stores the
 * value and requests a redraw.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.util.BaseFuction;

public class ProgressView extends View {
	private int height;
	private int progress;
	private int width;
	private int x;
	private int y;
	/**
	 * Separate from View visibility: while the flag is false the view keeps its space and only the
	 * drawing is skipped.
	 */
	public boolean visible = false;

	public ProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void end() {
		this.progress = 100;
		// Neither end nor start requests a redraw, so the change shows on the next draw, such as
		// one triggered by setProgress.
		this.visible = false;
	}

	public void onDraw(Canvas canvas) {
		if (!this.visible) {
			return;
		}
		canvas.save();
		super.onDraw(canvas);
		BaseFuction.setClip(this.x, this.y, this.width, this.height, canvas);
		BaseFuction.fillRect(this.x, this.y, this.width, this.height, -7829368,
				canvas);
		// Integer math: a 300 px wide view at progress 50 fills 150 px.
		BaseFuction.fillRect(this.x, this.y, this.width * (this.progress * 100
				/ 100) / 100, this.height, -256, canvas);
		BaseFuction.fillRoundRect(this.x, this.y, this.width * (this.progress
				* 100 / 100) / 100, this.height, 6, 6, -256, canvas);
		canvas.restore();
	}

	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width is taken from the spec size whatever its mode.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int wmode = MeasureSpec.getMode(heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// default height of 6 unless the height is exact
		if (wmode != 1073741824) {
			height = 6;
		}
		setMeasuredDimension(width, height);
	}

	public void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
		super.onSizeChanged(xNew, yNew, xOld, yOld);
		this.x = 0;
		this.y = 0;
		this.width = xNew;
		this.height = yNew;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		super.postInvalidate();
	}

	public void start() {
		this.progress = 0;
		this.visible = true;
	}
}
