/*
 * Progress bar drawn inside a rectangle given by setRect. start resets it to 0 and shows it,
 * setProgress redraws it at a new value, and end fills it to 100 and then hides the view 300 ms
 * later through hideTask.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.android.dazhihui.util.BaseFuction;

//进度条绘制
public class ProgressCtrl extends View {

	private int progress;
	private int width;
	private int height;
	private int x;
	private int y;
	private final Runnable hideTask = new Runnable() {
		public void run() {
			ProgressCtrl.this.setVisibility(GONE);
		}
	};

	public ProgressCtrl(Context context) {
		super(context);
	}

	public void end() {
		this.progress = 100;
		super.postInvalidate();
		super.postDelayed(hideTask, 300);
	}

	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		BaseFuction.setClip(this.x, this.y, this.width, this.height, canvas);
		BaseFuction.fillRect(this.x, this.y, this.width, this.height,
				Color.TRANSPARENT, canvas);
		// Filled width is width * progress / 100 in integer math: a 200 px rectangle at progress
		// 45 gives 90 px.
		BaseFuction.fillRect(this.x - 6, this.y, this.width * (this.progress
				* 100 / 100) / 100, this.height, -16097026, canvas);
		BaseFuction.fillRoundRect(this.x, this.y, this.width * (this.progress
				* 100 / 100) / 100, this.height, 6, 6, -16097026, canvas);
		canvas.restore();
	}

	public void setProgress(int progress) {
		this.progress = progress;
		super.postInvalidate();
	}

	public void setRect(Rectangle rt) {
		this.width = rt.getWidth();
		this.height = rt.getHeight();
		this.x = rt.getX();
		this.y = rt.getY();
	}

	public void start() {
		// Cancels a hide still pending from an earlier end, which would otherwise hide the bar in
		// the middle of the new run.
		super.removeCallbacks(hideTask);
		this.setVisibility(VISIBLE);
		this.progress = 0;
		super.postInvalidate();
	}
}
