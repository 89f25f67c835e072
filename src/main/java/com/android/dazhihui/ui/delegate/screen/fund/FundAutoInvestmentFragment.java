/*
 * Lists the user's fund auto-investment plans and lets them close one. Each resume sends a 12086
 * query, and handleResponse either fills the adapter or shows the no-record image. Tapping a row's
 * right drawable builds a FundModel from that row and opens a confirmation dialog. Confirming
 * sends a 12084 request, and a successful reply starts a fresh query. The two request fields let
 * handleResponse match each reply to its request by identity, and the bottom bar opens
 * FundAddInvestmentActivity.
 */
package com.android.dazhihui.ui.delegate.screen.fund;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.adapter.NewInfoAdapter;
import com.android.dazhihui.ui.delegate.domain.FundModel;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.InfoModel;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.util.AWalkingDictionary;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.Util;

import java.util.Hashtable;

/**
 * 定投
 */
public class FundAutoInvestmentFragment extends DelegateBaseFragment {
	private LinearLayout mBottomLinear;
	private NewInfoAdapter mAdapter;
	private ListView mListView;
	private ImageView mNorecordImage;
	private View mRootView;
	private String[] headers;
	private String[] fields;
	/**
	 * Reassigned on every sendQuery, and replies are matched by reference, so a late reply to an
	 * older query matches neither field and is ignored.
	 */
	private TradeNioRequest request_12086; // 定投查询
	private TradeNioRequest request_12084; // 关闭定投

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
							 @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fund_auto_investment_fragment,
				container, false);
		// findViews must run first, because registerListener and initData both use the views it
		// looks up.
		findViews();
		registerListener();
		initData();
		return mRootView;
	}


	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreateView, so coming back from
		// the add screen reloads the list.
		sendQuery();
	}



	/**
	 * 取得控件对象
	 */
	private void findViews() {
		mListView = (ListView) mRootView.findViewById(R.id.listView);
		mNorecordImage = (ImageView) mRootView.findViewById(R.id.norecord);
		mBottomLinear = (LinearLayout) mRootView.findViewById(R.id.linear_bottom);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// 显示表头
		String[][] headersAndFields = AWalkingDictionary
				.getHeadersAndFields("12087");
		// Row 0 holds the column labels and row 1 the data keys. The click handler and the dialog
		// walk them by the same index, so they must be the same length.
		headers = headersAndFields[0];
		fields = headersAndFields[1];

		mAdapter = new NewInfoAdapter((BaseActivity) getActivity());
		mAdapter.setDictionary(headers, fields);
		mAdapter.setShowType(4);
		mAdapter.setRightDrawable(R.drawable.btn_selector_closeinvestment);
		mAdapter.setRightDrawableClickListener(new NewInfoAdapter.RightDrawableClickListener() {

			@Override
			public void click(InfoModel infoModel, String[] labels,
							  String[] keys) {

				// 点击区域，进行关闭定投处理
				FundModel fundModel = new FundModel();
				Hashtable<String, String> dataTable = infoModel.getDataTable();
				// These values are the ones closeInvestment later sends. Each lookup goes through
				// Functions.nonNull before being stored.
				fundModel.setFundCode(Functions
						.nonNull(dataTable.get("1090")));
				fundModel.setFundName(Functions
						.nonNull(dataTable.get("1091")));
				fundModel.setFundCompanyCode(Functions
						.nonNull(dataTable.get("1115")));
				fundModel.setTradeCode(Functions
						.nonNull(dataTable.get("1042")));
				fundModel.setTradeDate(Functions
						.nonNull(dataTable.get("1038")));
				// Builds one "label:  value" line per key; only the value is trimmed, so label
				// "Code" with value " 001 " gives "Code:  001".
				fundModel.setChild(new String[keys.length]);
				for (int i = 0; i < keys.length; i++) {
					fundModel.getChild()[i] = labels[i]
							+ ":  "
							+ Functions
							.nonNull(dataTable.get(keys[i]))
							.trim();
				}

				// The dialog does not read these child lines; it rebuilds its table from the same
				// row data.
				showCloseConfirm(FundAutoInvestmentFragment.this, fundModel, infoModel, labels, keys);
			}
		});
		mListView.setAdapter(mAdapter);
	}

	/**
	 * Static bridge that only forwards to the given fragment's isConfirm.
	 */
	public static void showCloseConfirm(FundAutoInvestmentFragment fundAutoInvestmentFragment, FundModel fundModel, InfoModel infoModel, String[] labels, String[] keys) {
		fundAutoInvestmentFragment.isConfirm(fundModel, infoModel, labels, keys);
	}

	private void isConfirm(final FundModel fundModel, InfoModel infoModel,
						   final String[] labels, final String[] keys) {
		final Hashtable<String, String> dataTable = infoModel.getDataTable();
		DialogModel dialogTitle = DialogModel.create();
		// Adds one table row per label with its trimmed value, so keys must be at least as long as
		// labels.
		for (int i = 0; i < labels.length; i++) {
			dialogTitle.add(labels[i],
					Util.getNonStr(dataTable.get(keys[i]))
							.trim());
		}
		BaseDialog mCancelDialog = new BaseDialog();
		mCancelDialog.setContent("是否确认关闭定投计划？");
		mCancelDialog.setTableContent(dialogTitle.getTableList());
		// The close request is sent only from this confirm callback; cancelling sends nothing.
		mCancelDialog.setConfirm("确定", new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				// 发送关闭定投请求
				invokeCloseInvestment(FundAutoInvestmentFragment.this, fundModel);
			}
		});
		mCancelDialog.setCancel("取消", null);
		mCancelDialog.show(getActivity());
	}

	public static void invokeCloseInvestment(FundAutoInvestmentFragment fundAutoInvestmentFragment, FundModel fundModel) {
		fundAutoInvestmentFragment.closeInvestment(fundModel);
	}

	/**
	 * 注册监听器
	 */
	private void registerListener() {
		// A plan added on the next screen shows up after returning, because onResume queries
		// again.
		mBottomLinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), FundAddInvestmentActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * 发送请求数据
	 */
	private void sendQuery() {
		// The query always uses this fixed date range rather than one the user picks.
		DataHolder requestParams = TradeHelper.getDataHolder("12086");
		//起始日期
		requestParams.setString("1022", "19800101");
		//结束日期
		requestParams.setString("1023", "20991230");
		requestParams.setString("1010", "1");
		TradePack[] tradePacks = { new TradePack(requestParams.getData()) };
		request_12086 = new TradeNioRequest(tradePacks);
		registRequestListener(request_12086);
		sendRequest(request_12086, true);
	}

	/**
	 * 发送关闭定投请求
	 * @param mFundModel 基金模型
	 */
	private void closeInvestment(FundModel mFundModel) {
		// Sends the company code, fund code, date and application number that the row click copied
		// from keys "1115", "1090", "1038" and "1042".
		DataHolder requestParams = TradeHelper.getDataHolder("12084");
		//公司代码
		requestParams.setString("1115", mFundModel.getFundCompanyCode());
		//基金代码
		requestParams.setString("1090", mFundModel.getFundCode());
		//委托日期
		requestParams.setString("1038", mFundModel.getTradeDate());
		//申请号
		requestParams.setString("1042", mFundModel.getTradeCode());
		TradePack[] tradePacks = { new TradePack(requestParams.getData()) };
		request_12084 = new TradeNioRequest(tradePacks);
		registRequestListener(request_12084);
		sendRequest(request_12084, true);
	}

	/*************************************
	 * "回调处理"
	 *************************************/
	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);
		TradeNioResponse rr = (TradeNioResponse) response;
		TradePack tradePack = rr.getTradePack();
		// Replies are processed only when TradePack.existDB returns true; any other reply is
		// dropped here.
		if (TradePack.existDB(tradePack, getActivity())) {
			DataHolder holder = DataHolder.getFrom(tradePack.getData());
			if (request == request_12086) {
				if (holder.isOK()) {
					// Both branches clear the adapter, so an empty result also removes rows left
					// from an earlier query.
					if (holder.getRowCount() > 0) {
						mNorecordImage.setVisibility(View.GONE);
						mAdapter.clearData();
						mAdapter.addDataList(holder, 0);
					} else {
						mNorecordImage.setVisibility(View.VISIBLE);
						mAdapter.clearData();
					}
				} else {
					promptTrade(holder.getMessage());
				}
			} else if (request == request_12084) {
				if (holder.isOK()) {
					// Even a successful close can carry a message under key "1208" in row 0, which
					// is shown only when it is non-empty.
					String existErrMsg = holder.getString(0, "1208");// 接口返回的提示信息
					if (!TextUtils.isEmpty(existErrMsg)) {
						promptTrade(existErrMsg);
					}
					//重新刷新页面
					sendQuery();
				} else {
					// A failed close only prompts the message and does not re-query, so the list
					// stays as it was.
					promptTrade(holder.getMessage());
				}
			}
		}
	}

}
