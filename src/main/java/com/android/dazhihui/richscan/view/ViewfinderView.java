/*
 * Draws the scanner viewfinder overlay: a shaded mask around a framing rectangle taken from
 * CameraManager, corner marks on that frame, a status hint below it, and a laser bitmap that steps
 * down the frame. Once resultBitmap is set, that bitmap replaces the marks and the laser. The
 * frame is fetched on the first draw that finds it available and then cached, and the laser's
 * travel bounds are fixed from it a single time. onSizeChanged records the view size used by the
 * mask, and onDraw keeps the animation going by posting delayed invalidations of the frame area.
 * onDetachedFromWindow recycles the bitmaps.
 */
package com.android.dazhihui.richscan.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.android.dazhihui.richscan.camera.CameraManager;

import com.android.dazhihui.richscan.R;
import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.HashSet;

public final class ViewfinderView extends View {
	/**
	 * Static, so it is shared by every instance and each constructor overwrites it. It scales dp
	 * values to pixels: with a density of 3, cornerLength is 75 px, cornerThickness 9 px,
	 * scanSpeed 6 px and laserHeight 9 px.
	 */
	public static float density;
	public int cornerLength;
	public int cornerThickness;
	/**
	 * Cached after the first non-null value from CameraManager, so later changes to the framing
	 * rect are not picked up by this view.
	 */
	public Rect frame;
	/**
	 * Filled by onSizeChanged and zero before the first layout; the mask rectangles extend to
	 * these bounds.
	 */
	public int height;
	/**
	 * Lower limit for scanLineY; reaching it sends the laser back to the top.
	 */
	public int scanLineBottom;
	/**
	 * Makes the scan-line bounds get computed only once, on the first draw that has a frame.
	 */
	public boolean scanInitialized;
	public final int backgroundColor;
	public final int maskColor;
	public final int frameColor;
	public final Paint paint;
	public Bitmap resultBitmap;
	/**
	 * Current top edge of the laser, advanced by scanSpeed on each animated draw.
	 */
	public int scanLineY;
	public Collection<ResultPoint> possibleResultPoints;
	public int width;
	public Bitmap laserBitmap;
	public int scanSpeed;
	public int laserHeight;
	public Bitmap cachedBitmap;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		density = displayMetrics.density;
		this.cornerLength = (int) (25.0f * density);
		this.paint = new Paint();
		Resources resources = getResources();
		this.maskColor = resources.getColor(R.color.viewfinder_mask);
		this.backgroundColor = resources.getColor(R.color.backgroud);
		this.frameColor = resources.getColor(R.color.viewfinder_frame);
		resources.getColor(R.color.viewfinder_laser);
		resources.getColor(R.color.possible_result_points);
		this.possibleResultPoints = new HashSet<>(5);
		// Decoded once here and stretched to the frame width at every draw.
		this.laserBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.qrcode_scan_line);
		this.cornerThickness = (int) (3 * density);
		this.scanSpeed = (int) (2.0F * density);
		this.laserHeight = (int) (3 * density);
	}

	@Override
	public void onDetachedFromWindow() {
		// Each bitmap is recycled only if present and not yet recycled, then nulled, so the null
		// checks in onDraw skip it afterwards.
		if (this.laserBitmap != null && !this.laserBitmap.isRecycled()) {
			this.laserBitmap.recycle();
			this.laserBitmap = null;
		}
		if (this.resultBitmap!= null && !this.resultBitmap.isRecycled()) {
			this.resultBitmap.recycle();
			this.resultBitmap = null;
		}
		if (this.cachedBitmap != null && !this.cachedBitmap.isRecycled()) {
			this.cachedBitmap.recycle();
			this.cachedBitmap = null;
		}

		super.onDetachedFromWindow();
	}

	@Override
	public void onDraw(Canvas canvas) {

		canvas.save();
		if (this.frame == null) {
			this.frame = CameraManager.instance.getFramingRect();
		}
		// With no frame yet there is nothing to draw around, and this path posts no further
		// invalidation.
		if (this.frame == null) {
			canvas.restore();
			return;
		}

		if (!this.scanInitialized) {
			this.scanInitialized = true;
			// The laser starts and ends one corner thickness inside the frame, so it never
			// overlaps the top and bottom corner bars.
			this.scanLineY = this.frame.top + this.cornerThickness;
			this.scanLineBottom = this.frame.bottom - this.cornerThickness;

		}

		int scanBackground;
		// The mask uses backgroundColor while a result is shown and maskColor while scanning.
		if (this.resultBitmap != null) {
			scanBackground = this.backgroundColor;
		} else {
			scanBackground = this.maskColor;
		}

		// Shade everything outside the frame
		this.paint.setColor(scanBackground);
		// Four bands cover the area outside the frame: a full-width band above, left and right
		// strips level with the frame, and a full-width band below.
		canvas.drawRect(0.0F, 0.0F, (float) this.width,
				(float) this.frame.top, this.paint);
		canvas.drawRect(0.0F, (float) this.frame.top,
				(float) this.frame.left, (float) (this.frame.bottom), this.paint);
		canvas.drawRect((float) (this.frame.right), (float) this.frame.top,
				(float) this.width, (float) (this.frame.bottom),
				this.paint);
		canvas.drawRect(0.0F, (float) (this.frame.bottom),
				(float) this.width, (float) this.height, this.paint);
		if (this.resultBitmap == null) {
			// Corner marks of the frame
			this.paint.setColor(this.frameColor);
			// Each corner is two bars, one cornerLength wide and cornerThickness tall and one the
			// other way round, both flush with the frame edge.
			canvas.drawRect(
					(float) this.frame.left,
					(float) this.frame.top,
					(float) (this.frame.left + this.cornerLength),
					(float) (this.frame.top + this.cornerThickness),
					this.paint);
			canvas.drawRect(
					(float) this.frame.left,
					(float) this.frame.top,
					(float) (this.frame.left + this.cornerThickness),
					(float) (this.frame.top + this.cornerLength),
					this.paint);
			canvas.drawRect(
					(float) this.frame.left,
					(float) (this.frame.bottom - this.cornerLength),
					(float) (this.frame.left + this.cornerThickness),
					(float) (this.frame.bottom), this.paint);
			canvas.drawRect(
					(float) this.frame.left,
					(float) (this.frame.bottom - this.cornerThickness),
					(float) (this.frame.left + this.cornerLength),
					(float) (this.frame.bottom), this.paint);
			canvas.drawRect(
					(float) (this.frame.right - this.cornerLength),
					(float) this.frame.top,
					(float) this.frame.right,
					(float) (this.frame.top + this.cornerThickness),
					this.paint);
			canvas.drawRect(
					(float) (this.frame.right - this.cornerThickness),
					(float) this.frame.top,
					(float) this.frame.right,
					(float) (this.frame.top + this.cornerLength),
					this.paint);
			canvas.drawRect(
					(float) (this.frame.right - this.cornerThickness),
					(float) (this.frame.bottom - this.cornerLength),
					(float) this.frame.right,
					(float) (this.frame.bottom), this.paint);
			canvas.drawRect(
					(float) (this.frame.right - this.cornerLength),
					(float) (this.frame.bottom - this.cornerThickness),
					(float) (this.frame.right),
					(float) (this.frame.bottom), this.paint);
			// The shared paint keeps these text settings, and the alpha of 255 also applies when
			// the laser bitmap is drawn later in this pass.
			this.paint.setColor(-6184800);
			this.paint.setTextSize(16.0F * density);
			this.paint.setAlpha(255);
			this.paint.setTextAlign(Paint.Align.CENTER);
			String mStatus = this.getResources().getString(
					R.string.richscan_msg_default_status);
			// With Align.CENTER the text is centred on the frame's horizontal midpoint, placed 40
			// dp below the frame bottom.
			canvas.drawText(mStatus,
					(float) ((this.frame.left + this.frame.right) / 2),
					(float) this.frame.bottom + 40.0F * density, this.paint);
		}

		if (this.resultBitmap != null) {

			this.paint.setAlpha(255);
			canvas.drawBitmap(this.resultBitmap, (float) this.frame.left,
					(float) this.frame.top, this.paint);
		} else {

			// Move the scan line down, wrapping back to the top of the frame
			this.scanLineY += this.scanSpeed;
			// For example, with frame top 300, bottom 900 and thickness 9, the laser runs from 309
			// until it reaches 891; at 6 px per frame it wraps after about 97 steps.
			if (this.scanLineY >= this.scanLineBottom) {
				this.scanLineY = this.frame.top + this.cornerThickness;
			}
			Rect laserRect;
			if (this.laserBitmap != null) {
				laserRect = new Rect();
				// The 6 px side inset is not scaled by density.
				laserRect.left = this.frame.left + 6;
				laserRect.right = this.frame.right - 6;
				laserRect.top = this.scanLineY;
				laserRect.bottom = laserRect.top + this.laserHeight;
				// A null source rect draws the whole laser bitmap stretched into laserRect.
				canvas.drawBitmap(this.laserBitmap,
						(Rect) null, laserRect,
						this.paint);
			}

			// Only the frame area is redrawn, about every 30 ms, so the mask outside it is not
			// repainted. No repost happens while a result bitmap is shown, which stops the
			// animation.
			this.postInvalidateDelayed(30L,
					this.frame.left,
					this.frame.top,
					this.frame.right,
					this.frame.bottom);
		}
		canvas.restore();
	}

	@Override
	public void onSizeChanged(int width, int height, int oldw, int oldh) {

		// Stored for the mask drawing in onDraw before the superclass is notified.
		this.width = width;
		this.height = height;

		super.onSizeChanged(width, height, oldw, oldh);
	}
}
