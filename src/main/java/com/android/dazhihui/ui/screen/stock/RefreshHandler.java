/*
 * Runs several repeating tasks on one Handler, using each RefreshRun's id as the message what
 * code. handleMessage calls run() for the matching task and, while it returns true, reposts the id
 * after refreshTime milliseconds. stopRefresh pauses every task through a handler-wide flag, and
 * continueRefresh restarts them all at once. removeRefresh, or run() returning false, drops a
 * single task.
 */
package com.android.dazhihui.ui.screen.stock;

import android.os.Handler;
import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * 多任务定时刷新数据
 */
public class RefreshHandler extends Handler {
	private List<RefreshRun> mRefreshList = new ArrayList<RefreshRun>();
	private boolean isCancel = false;

	public RefreshHandler() {
		super();
	}

	public void stopRefresh() {
		isCancel = true;
		// Only queued messages are removed here; the list is kept so that continueRefresh can
		// restart the same tasks.
		for (RefreshRun mRun : mRefreshList) {
			removeMessages(mRun.id);
		}
	}

	public void continueRefresh() {
		isCancel = false;
		for (RefreshRun mRun : mRefreshList) {
			// Each resumed task runs once straight away, then reschedules itself from
			// handleMessage.
			removeMessages(mRun.id);// 删除重复数据
			sendMessage(obtainMessage(mRun.id));
		}
	}

	public void removeRefresh(RefreshRun run) {
		run.isCancel = true;
		mRefreshList.remove(run);
		removeMessages(run.id);
	}

	public void addRefresh(RefreshRun run) {
		// A task that is already registered is ignored, so it never gets a second message chain.
		if (mRefreshList.contains(run))
			return;
		// Clearing the flag lets this task start. Tasks removed from the queue by stopRefresh stay
		// idle until continueRefresh is called.
		isCancel = false;
		mRefreshList.add(run);
		// 加入队列
		removeMessages(run.id);
		sendMessage(obtainMessage(run.id));
	}

	@Override
	public void handleMessage(Message msg) {
		if (isCancel)
			return;
		for (RefreshRun run : mRefreshList) {
			if (msg.what == run.id) {
				if (!run.isCancel && run.run()) {
					removeMessages(run.id);// 删除重复数据
					sendMessageDelayed(obtainMessage(run.id), run.refreshTime);
				} else
					mRefreshList.remove(run);
				return;
			}
		}
	}

	public void distroy() {
		stopRefresh();
		mRefreshList.clear();
	}

	public static abstract class RefreshRun {
		/** 刷新时间间隔, 单位毫秒 */
		public int refreshTime;
		/** 任务ID */
		public int id;
		public boolean isCancel = false;

		/**
		 * Constructor.
		 * 
		 * @param refreshTime
		 *            刷新时间间隔,单位毫秒
		 */
		public RefreshRun(int refreshTime) {
			this.refreshTime = refreshTime;
			SimpleDateFormat mFormatter = new SimpleDateFormat("HHmmssSSS", Locale.getDefault());
			String dateString = mFormatter.format(new Date());
			Random rand = new Random();
			// At 09:30:15.250 the format gives "093015250", parsed as 93015250. ANDing it with a
			// random int keeps only bits set in both, so the id is never negative.
			id = Integer.parseInt(dateString) & rand.nextInt();
		}

		/**
		 * 具体的执行方法
		 * 
		 * @return false 不再执行， true 继续执行
		 */
		public abstract boolean run();
	}
}
