/*
 * Tracks whether any activity of the app is in the foreground and tells registered listeners when
 * that changes. On resume the state turns foreground at once and listeners hear of it only when
 * the app was in the background. On pause, a check is posted for 500 ms later, and it switches to
 * background only if no resume has arrived by then, so moving from one activity to the next is not
 * reported as leaving the app. One instance lives in a static field and is registered with the
 * Application the first time it is requested.
 */
package com.android.dazhihui.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.android.dazhihui.DzhApplication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {
	public static final String TAG =ForegroundCallbacks.class.getName();
	public static final long CHECK_DELAY = 500;

	public static interface Listener {
		public void onBecameForeground(Activity activity);

		public void onBecameBackground(Activity activity);
	}

	private boolean foreground = false, paused = true;
	/**
	 * The no-argument Handler uses the looper of the thread that builds the instance, where the
	 * delayed checks then run.
	 */
	private Handler handler = new Handler();
	/**
	 * A copy-on-write list lets listeners be added or removed while a notification loop is
	 * iterating.
	 */
	private List<Listener> listeners = new CopyOnWriteArrayList<Listener>();

	private static ForegroundCallbacks instance;

	public static ForegroundCallbacks init(Application application) {
		if (instance == null) {
			instance = new ForegroundCallbacks();
			application.registerActivityLifecycleCallbacks(instance);
		}
		return instance;
	}

	public static ForegroundCallbacks get(Application application) {
		if (instance == null) {
			init(application);
		}
		return instance;
	}

	/**
	 * If the context's application object is not an Application, nothing is registered and null
	 * can be returned.
	 */
	public static ForegroundCallbacks get(Context ctx) {
		if (instance == null) {
			Context appContext = ctx.getApplicationContext();
			if (appContext instanceof Application) {
				init((Application) appContext);
			}
		}
		return instance;
	}
	public static ForegroundCallbacks get() {
		if (instance == null) {
			// Double-checked locking, so concurrent first calls register only one instance with
			// DzhApplication.
			synchronized (ForegroundCallbacks.class){
				if (instance == null) {
					instance = init(DzhApplication.getAppInstance());
				}
			}

		}
		return instance;
	}

	public boolean isForeground() {
		return foreground;
	}

	public boolean isBackground() {
		return !foreground;
	}

	public void addListener(Listener listener) {
		// A listener already in the list is not added again.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}

	}

	public void removeListener(Listener listener) {
		listeners.remove(listener);
	}

	@Override
	public void onActivityResumed(Activity activity) {
		paused = false;
		boolean wasBackground = !foreground;
		foreground = true;

		// Cancels a pending background check, so a resume within CHECK_DELAY of a pause keeps the
		// app in the foreground.
		handler.removeCallbacksAndMessages(null);

		if (wasBackground) {
			final String info = "went foreground activity="
					+ activity.getLocalClassName() + activity.getComponentName();
			for (Listener l : listeners) {
				// Each listener runs inside its own try, so an exception in one does not stop the
				// others.
				try {
					l.onBecameForeground(activity);
				} catch (Exception e) {
					String logInfo = "Listener threw exception!:" + e.toString();

				}
			}
		}
	}

	@Override
	public void onActivityPaused(final Activity activity) {
		paused = true;

		handler.removeCallbacksAndMessages(null);
		// For example, a pause followed by the next activity's resume 200 ms later clears this
		// check before it runs.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Both flags must still hold after the delay, meaning no resume came in between.
				if (foreground && paused) {
					foreground = false;
					for (Listener l : listeners) {
						try {
							l.onBecameBackground(activity);
						} catch (Exception e) {
							String logInfo = "Listener threw exception!:" + e.toString();
						}
					}
				}
			}
		}, CHECK_DELAY);

	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

	}

	@Override
	public void onActivityStarted(Activity activity) {

	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		// If the activity is destroyed while paused, the pending background check is left in
		// place.
		if (!paused) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

	}

}
