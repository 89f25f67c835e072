/*
 * A refresh header built on BaseRefreshView, holding a DzhLoading progress view and a status
 * label. Pull updates pass the scroll offset to the loading view as its progress and switch the
 * label between pull and release text. When a refresh ends, result codes 1 to 3 fill the progress
 * to 100 and show a result message for one second before completeRefresh runs; any other code
 * completes at once.
 */
package com.android.dazhihui.ui.widget.dzhrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.dazhihui.R;

public class LoadAndRefreshView extends BaseRefreshView {
	/**
	 * Both fields are assigned only in createHeaderView; the header methods below throw if they
	 * run before it.
	 */
	public TextView statusText;
	public DzhLoading loadingView;

	public LoadAndRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadAndRefreshView(Context context) {
		super(context);
	}

	@Override
	public View createHeaderView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.refresh_header_new, this, false);
		loadingView = (DzhLoading) view.findViewById(R.id.dzhLoading);
		statusText = (TextView)view.findViewById(R.id.pull_to_refresh_text);
		return view;
	}

	@Override
	public void resetHeaderView() {
		loadingView.refresh(0);
		statusText.setText(R.string.pull_to_refresh_pull_label);
	}

	@Override
	public void showRefreshResult(final boolean succeed, int successNum) {
		loadingView.stopLoading();
		// 1: 成功, 2: 失败, 3: 完成
		if(successNum==1 ||successNum==2 ||successNum==3){
			// The progress is filled to 100 so the finished state shows before the header closes.
			loadingView.refresh(100);
			String str = "";
			if (successNum == 1) {
				str = "刷新成功";
			}else if(successNum ==2){
				str = "刷新失败";
			}else if(successNum ==3){
				str = "完成刷新";
			}
			statusText.setText(str);
			// completeRefresh is delayed by 1000 ms so the result text stays readable; succeed is
			// final so the Runnable can capture it.
			postDelayed(new Runnable() {
				@Override
				public void run() {
					completeRefresh(succeed);
				}
			},1000);
		}else{
			completeRefresh(succeed);
		}


	}

	@Override
	public void updateHeaderView(int headerView, int scrollOffset, int currentState) {
		// The offset is passed on unchanged as progress; resetHeaderView sets 0 and a finished
		// refresh sets 100. Other state values leave the label text as it is.
		loadingView.refresh((int) scrollOffset);
		// 1: 下拉中, 2: 松开刷新
		if (currentState == 1) {
			statusText.setText(R.string.pull_to_refresh_pull_label);
		}else if(currentState == 2){
			statusText.setText(R.string.pull_to_refresh_release_label);
		}
	}

	@Override
	public void showRefreshingHeader() {
		loadingView.startLoading();
		statusText.setText(R.string.pull_to_refresh_refreshing_label);
	}
}
