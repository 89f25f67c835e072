/*
 * Shows short messages as toasts and keeps the current one in a shared static field, so each show
 * method cancels the previous toast before making its own. The overload with gravity ignores calls
 * that come within 2.5 s of the last call it accepted. showToast shows a stock toast centred on
 * the screen. The two-argument makeToast builds a toast inside an outlined container and starts a
 * timer that cancels it after 3 s, using getToast and setToast to check and clear the field.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;

public class ToastMaker {

	/**
	 * This field is shared by all three show methods, so showing one toast replaces whichever
	 * toast is current.
	 */
	private static Toast mToast;
	public static Toast getToast() {
		return mToast;
	}

	public static Toast setToast(Toast pmToast) {
		mToast = pmToast;
		return mToast;
	}
	/**
	 * Milliseconds of the last call the gravity overload accepted. Only that overload reads or
	 * writes this value.
	 */
	private static long lastTime=0l;//查两次信息的最后一次时间差
	/**
	 * 在版面的某个位置显示一条只有内容的小提示框
	 */
	public static void makeToast(Context context, int gravity, String msg) {
		// For example, calls at 1000 ms and 3000 ms are 2000 ms apart, which is below 2500, so the
		// second is dropped. A call at 3600 ms is shown.
		if(System.currentTimeMillis() - lastTime < 2500l) {
			return;
		}
		lastTime = System.currentTimeMillis();

		// The previous toast is cancelled so that the new one replaces it instead of queuing
		// behind it.
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
		mToast = new Toast(context);
		mToast.setDuration(Toast.LENGTH_SHORT);
		mToast.setGravity(gravity, 0, 0);
		LinearLayout toastll = new LinearLayout(context);
		TextView toasttv = new TextView(context);
		toasttv.setBackgroundResource(R.drawable.stock_chart_toast_bg);
		int padding = context.getResources().getDimensionPixelSize(
				R.dimen.dip12);
		toasttv.setPadding(padding, padding, padding, padding);
		toasttv.setGravity(Gravity.CENTER);
		toasttv.setSingleLine();
		toasttv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
		toasttv.setTextColor(Color.WHITE);
		toasttv.setText(msg);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		params.leftMargin = 2;
		params.topMargin = 2;
		params.rightMargin = 2;
		params.bottomMargin = 2;
		toastll.addView(toasttv, params);
		mToast.setView(toastll);
		mToast.show();
	}

	/**
	 * showToast 显示系统原生的Toast 效果
	 */
	public static void showToast(Context context,String msg) {
		// This path does not throttle or use the timer, so it replaces any current toast
		// immediately.
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
		mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.show();
	}

	private static CountDownTimer mTimer;
	public static void makeToast(Context context, String msg) {
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
		// Only one dismiss timer runs at a time. The timer's shownToast check also stops an older
		// timer from cancelling a newer toast.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		mToast = new Toast(context);
		mToast.setDuration(Toast.LENGTH_SHORT);
		// This container draws a thin border around the text view.
		LinearLayout toastll = new ToastLinearLayout(context);
		TextView toasttv = new TextView(context);
		toasttv.setBackgroundColor(0xAA000000);
		int vpadding = context.getResources().getDimensionPixelSize(R.dimen.dip8);
		int hpadding = context.getResources().getDimensionPixelSize(R.dimen.dip35);
		toasttv.setPadding(hpadding, vpadding, hpadding, vpadding);
		toasttv.setGravity(Gravity.CENTER);
		toasttv.setSingleLine();
		toasttv.setTextSize(18);
		toasttv.setTextColor(Color.WHITE);
		toasttv.setText(msg);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		params.leftMargin = 2;
		params.topMargin = 2;
		params.rightMargin = 2;
		params.bottomMargin = 2;
		toastll.addView(toasttv, params);
		mToast.setView(toastll);
		mToast.show();
		// The toast is dismissed after 3000 ms, and the ticks are ignored. It cancels only the
		// toast shown here, if that toast is still current when the timer fires.
		final Toast shownToast = mToast;
		mTimer = new CountDownTimer(3000, 1000) {
			//当计时结束 取消Toast
			@Override
			public void onTick(long millisUntilFinished) {
			}
			@Override
			public void onFinish() {
				if(ToastMaker.getToast() != null && ToastMaker.getToast() == shownToast) {
					ToastMaker.getToast().cancel();
					ToastMaker.setToast(null);
				}
			}
		}.start();
	}


	/**
	 * 自定义LinearLayout
	 */
	public static class ToastLinearLayout extends LinearLayout{
		/**
		 * A single Paint is created in init and reused on every draw.
		 */
		private Paint paint;

		public ToastLinearLayout(Context context, AttributeSet attrs,
				int defStyleAttr) {
			super(context, attrs, defStyleAttr);
			init();
		}
		public ToastLinearLayout(Context context, AttributeSet attrs) {
			super(context, attrs);
			init();
		}
		public ToastLinearLayout(Context context) {
			super(context);
			init();
		}
		/**
		 * 初始化数据到当前
		 */
		private void init() {
			paint = new Paint();
			paint.setColor(0xAA3A83DF);
		}

		@Override
		public void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			canvas.save();
			paint.setStyle(Paint.Style.STROKE);
			paint.setAntiAlias(true);
			paint.setStrokeWidth(2);
			// The rectangle is drawn 2 px short on the right and bottom so the stroke stays
			// inside. A 200 px wide layout, for example, gets a right edge at 198.
			canvas.drawRect(0, 0, this.getWidth() - paint.getStrokeWidth(), this.getHeight()-paint.getStrokeWidth(), paint);
			canvas.restore();
		}
	}
}
