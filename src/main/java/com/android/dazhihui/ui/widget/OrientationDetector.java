/*
 * Turns sensor angles into 0/90/180/270 buckets. When the bucket changes, it releases the
 * activity's orientation by requesting SCREEN_ORIENTATION_UNSPECIFIED. It skips this when system
 * auto-rotate is off, when setLocked(true) was called, or when the activity is a MainScreen. The
 * activity is held weakly and ignored once it is gone or finishing.
 */
package com.android.dazhihui.ui.widget;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.android.dazhihui.ui.screen.stock.MainScreen;

import java.lang.ref.WeakReference;

/**
 * 只检测从横屏与竖屏只检测四次切换，对于旋转动作不监测
 */
public class OrientationDetector extends OrientationEventListener {

	/**
	 * A weak reference keeps this listener from holding a dead activity in memory.
	 */
	private WeakReference<Activity> mActivityRef;
	private int mOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;
	private boolean mIsLocked;

	public OrientationDetector(Activity activity) {
		super(activity);
		mActivityRef = new WeakReference<Activity>(activity);
	}

	public OrientationDetector(Activity activity, int rate) {
		super(activity, rate);
		mActivityRef = new WeakReference<Activity>(activity);
	}

	@Override
	public void onOrientationChanged(int orientation) {

		if (mActivityRef == null) {
			return;
		}

		if (mActivityRef.get() == null) {
			return;
		}

		if (mActivityRef.get().isFinishing()) {
			return;
		}

		int original = mOrientation;

		if (orientation == ORIENTATION_UNKNOWN) {
			mOrientation = ORIENTATION_UNKNOWN;
			return;
		}

		// Angles within 10° of 0 always snap to 0. Other angles update only within 10° of 90, 180
		// or 270, so 45 keeps the previous bucket.
		if (orientation <= 350 && orientation >= 10) {
			if (orientation > 80 && orientation < 100) {
				mOrientation = 90;
			} else if (orientation > 170 && orientation < 190) {
				mOrientation = 180;
			} else if (orientation > 260 && orientation < 280) {
				mOrientation = 270;
			}
		} else {
			mOrientation = 0;
		}

		boolean mIdle = false;

		try {
			// A value of 0 means auto-rotate is off. A missing setting leaves mIdle false, so the
			// detector keeps acting.
			mIdle = Settings.System.getInt(mActivityRef.get()
					.getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION) == 0;
		} catch (Settings.SettingNotFoundException e) {
		}

		if (mIdle) {
			return;
		}

		if (mIsLocked) {
			return;
		}

		// Acts only on a bucket change, so repeated events in the same bucket request nothing.
		if (original == mOrientation) {
			return;
		}

		if (mActivityRef.get() instanceof MainScreen) {
			return;
		}

		mActivityRef.get().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

	}

	/**
	 * 设置监听状态
	 * 
	 * @param isLocked
	 *            true锁定,不监听
	 */
	public void setLocked(boolean isLocked) {
		mIsLocked = isLocked;
	}
}
