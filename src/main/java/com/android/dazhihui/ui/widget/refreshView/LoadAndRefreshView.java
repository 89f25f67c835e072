/*
 * Header for BaseRefreshView that shows one notice text. It shows the pull label while pulling or
 * after a reset, the refreshing label during a refresh, and on completion a result text that stays
 * briefly before the header is finished.
 */
package com.android.dazhihui.ui.widget.refreshView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.util.DzhConstCustom;

/**
 * 刷新、加载布局
 * 
 */
public class LoadAndRefreshView extends BaseRefreshView {

	// 刷新控件
	public TextView noticeText;

	public LoadAndRefreshView(Context context) {
		super(context);
	}

	public LoadAndRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public View createHeaderView(LayoutInflater inflate) {
		View layout = null;
		// Refresh show mode 1 picks refresh_top_layout2 and any other value picks
		// refresh_top_layout; both must contain tv_notice, since every other method dereferences
		// noticeText.
		if (DzhConstCustom.getRefreshShowMode() == 1)
			layout = inflate.inflate(R.layout.refresh_top_layout2, null);
		else
			layout = inflate.inflate(R.layout.refresh_top_layout, null);
		// 找到刷新控件
		noticeText = (TextView) layout.findViewById(R.id.tv_notice);
		return layout;
	}

	@Override
	public void resetHeaderView() {
		// 设置显示文字
		noticeText.setText(R.string.pull_to_refresh_pull_label);
	}

	@Override
	public void completeHeaderRefresh(final boolean success,
			final int freshState) {
		final String result;
		// States 1, 2 and 3 show a success, failure or done text for 1000 ms before finishing, and
		// any other state finishes at once. The text depends only on freshState, while success is
		// passed on unchanged; for example, state 2 with success true shows the failure text but
		// finishes as a success.
		if (freshState == 1 || freshState == 2 || freshState == 3) {
			if (freshState == 1)
				result = "刷新成功";
			else if (freshState == 2)
				result = "刷新失败";
			else
				result = "完成刷新";
			noticeText.setText(result);
			this.postDelayed(new Runnable() {

				@Override
				public void run() {
					finishRefresh(success);
				}

			}, 1000);
		} else {
			finishRefresh(success);
		}
	}

	/**
	 * Ends the refresh: the header is reset and scrolled away; the update time is recorded only
	 * for a successful refresh.
	 */
	private void finishRefresh(boolean success) {
		resetHeaderRefresh(success);
	}

	@Override
	public void updateHeaderPull(int headerHeight, int distance,
			int finalPadding) {
		// The height, distance and padding arguments are not used; each call just sets the pull
		// label again.
		noticeText.setText(R.string.pull_to_refresh_pull_label);
	}

	@Override
	public void showHeaderRefreshing() {
		noticeText.setText(R.string.pull_to_refresh_refreshing_label);
	}

}
