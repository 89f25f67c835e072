/*
 * Logs the user out of trading after a stretch with no activity. Screens call check() on each
 * operation. check() first runs checkTimeout, which logs out and notifies both listeners if the
 * last activity is too old. Otherwise it stamps the time and re-posts a delayed main-thread check
 * for the full timeout. done() cancels the pending check and clears the stamp.
 */
package com.android.dazhihui.ui.delegate.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.util.DzhConstCustom;

/**
 * 交易保护：登录后超过在线时长（DelegateDataBase.TRADE_KEEP_ONLINE 分钟，未设置时取默认在线时间）
 * 没有操作，即退出交易账户并通知界面。每次操作调用 {@link #check()}。
 */
public class Protector {

	/** 快捷交易控件的回调 */
	public interface ProgectorListener {
		void onTradeProtectListener();
	}

	/** 交易菜单的回调：关闭登录提示框并显示未登录状态 */
	public interface ProtectLoginMsgListener {
		void clearDialog();

		void hasLoginOut();
	}

	private static Protector sInstance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable timeoutCheck = new Runnable() {
		@Override
		public void run() {
			checkTimeout();
		}
	};
	private long lastActiveTime = 0;
	private boolean isBackgroundTimeout = false;
	private ProgectorListener progectorListener;
	private ProtectLoginMsgListener protectLoginMsgListener;

	private Protector() {
	}

	public static synchronized Protector getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new Protector();
		}
		return sInstance;
	}

	/**
	 * 停止保护计时（断线、退出）
	 */
	public static synchronized void done() {
		if (sInstance != null) {
			sInstance.handler.removeCallbacks(sInstance.timeoutCheck);
			sInstance.lastActiveTime = 0;
		}
	}

	public void setProgectorListener(ProgectorListener listener) {
		this.progectorListener = listener;
	}

	public void setProtectLoginMsgListener(ProtectLoginMsgListener listener) {
		this.protectLoginMsgListener = listener;
	}

	/**
	 * 上次检查时是否因超时退出
	 */
	public boolean getIsBackgroundTimeout() {
		return isBackgroundTimeout;
	}

	private long getTimeoutMillis() {
		int minutes = DelegateDataBase.TRADE_KEEP_ONLINE;
		if (minutes <= 0) {
			minutes = DzhConstCustom.getDefaultOnlineTime();
		}
		// Converts minutes to milliseconds in long arithmetic, so 10 gives 600000. A non-positive
		// value from both sources disables protection.
		return minutes <= 0 ? 0 : minutes * 60L * 1000L;
	}

	/**
	 * 记录一次操作；已超时则退出
	 */
	public void check() {
		// Checking before stamping catches a timeout that the delayed runnable missed: Handler
		// delays are measured in uptime, which does not advance in deep sleep.
		if (checkTimeout()) {
			return;
		}
		isBackgroundTimeout = false;
		if (TradeHelper.hasLogined()) {
			lastActiveTime = System.currentTimeMillis();
			long timeout = getTimeoutMillis();
			handler.removeCallbacks(timeoutCheck);
			if (timeout > 0) {
				handler.postDelayed(timeoutCheck, timeout);
			}
		}
	}

	private boolean checkTimeout() {
		long timeout = getTimeoutMillis();
		// There is nothing to do when no one is logged in, when there is no stamp (it is 0 after
		// done or after a timeout), or when the timeout is disabled.
		if (!TradeHelper.hasLogined() || lastActiveTime == 0 || timeout <= 0
				|| System.currentTimeMillis() - lastActiveTime < timeout) {
			return false;
		}
		// The stamp is cleared first so that a second call cannot log out twice.
		lastActiveTime = 0;
		isBackgroundTimeout = true;
		handler.removeCallbacks(timeoutCheck);
		TradeHelper.logoutCurrentAccount();
		if (protectLoginMsgListener != null) {
			protectLoginMsgListener.clearDialog();
			protectLoginMsgListener.hasLoginOut();
		}
		if (progectorListener != null) {
			progectorListener.onTradeProtectListener();
		}
		return true;
	}
}
