/*
 * Logs any uncaught exception along with its thread's name. It then passes the exception to the
 * handler it replaced, so normal crash handling still happens.
 */
package com.android.dazhihui.ui.model;

import android.util.Log;

import com.android.dazhihui.DzhApplication;

/**
 * 全局未捕获异常处理：记录异常后交给原来的处理器。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler";
	private final DzhApplication application;
	private final Thread.UncaughtExceptionHandler defaultHandler;

	public CrashHandler(DzhApplication application, Thread.UncaughtExceptionHandler defaultHandler) {
		this.application = application;
		this.defaultHandler = defaultHandler;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaught exception in " + (thread != null ? thread.getName() : "?"), ex);
		// The != this check keeps the handler from calling itself when it was also passed in as
		// the old handler.
		if (defaultHandler != null && defaultHandler != this) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
