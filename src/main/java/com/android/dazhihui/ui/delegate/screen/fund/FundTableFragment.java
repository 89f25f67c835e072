/*
 * Runs the fund query screens, where mCategory picks the default request id, the date range and
 * style, any extra query fields and the list adapter layout. For cancellable categories, a row tap
 * or a tap on the right field builds a confirmation dialog. Confirming it sends one of four cancel
 * requests. Each cancel request is kept in a field so handleResponse can match the reply by
 * reference, show the server text or a fallback with the returned field, and refresh the table.
 * Category 8 works differently: it hands the tapped row's fund code back to the calling activity
 * and closes it.
 */
package com.android.dazhihui.ui.delegate.screen.fund;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.adapter.NewInfoAdapter;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.InfoModel;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.screen.TradeNormalQueryFragment;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Hashtable;

public class FundTableFragment extends TradeNormalQueryFragment {
	/**
	 * handleResponse recognises a reply by comparing the request object with these fields. Each
	 * send overwrites its field, so only the latest request of each kind is matched.
	 */
	private TradeNioRequest request_11902, request_12700, request_12428,
			request_12810; // 基金撤销, 基金撤销(新接口), ETF取消申购, ETF权益取消申购
	// 记录类查询 / 可撤单查询（setTableFlag 按类别设置）
	private boolean mIsRecordQuery;
	private boolean mCancelable;

	@Override
	public int setDefaultRequestId(int requestid) {
		// Maps a category to a request id, so category 3 gives 11908 and category 7 gives 11912.
		// Any category not listed falls back to the parent, using the id passed in.
		int requestId;
		if (mCategory == 1
				|| mCategory == 3
				|| mCategory == 4) {
			requestId = 11908;
		} else if (mCategory == 2) {
			requestId = 12426;
		} else if (mCategory == 6
				|| mCategory == 7) {
			requestId = 11912;
		} else if (mCategory == 8) {
			requestId = 11906;
		} else {
			requestId = super.setDefaultRequestId(requestid);
		}
		return requestId;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reads the stored query style again on every resume, so the table or list mode follows
		// the value held by SettingManager.
		queryStyle = SettingManager.getInstance().getQueryStyle();
		showTableOrListView(queryStyle);
	}

	@Override
	public TradeNormalQueryFragment.NormalQueryObj setQueryObj(TradeNormalQueryFragment.NormalQueryObj obj) {
		// mCategory is compared both with small category numbers and with request-id values such
		// as 11912 and 12920. A category not listed leaves obj as it came in. Styles 16 and 9 also
		// set startDate -6 and endDate 0, the same span as the first tab offset passed to
		// setTabDate below.
		switch (mCategory) {
		case 1:
		case 4:
		case 7:
		case 11912:
		case 12708:
		case 12920:
			obj.style = 16;
			obj.startDate = -6;
			obj.endDate = 0;
			break;
		case 2:
		case 3:
		case 6:
		case 11906:
		case 11926:
		case 12374:
		case 12696:
		case 12702:
		case 12898:
		case 12912:
		case 12914:
			obj.style = 2;
			break;
		case 8:
		case 11908:
		case 12426:
		case 12698:
			obj.style = 3;
			break;
		case 12800:
			// Category 12800 reads a boolean argument stored under the key "12800": true gives
			// style 2 and false gives style 3. The same flag also chooses the fields in
			// handleQueryRequest and the adapter type in setInfoAdapterProperty, so all three must
			// agree.
			Bundle arg = getArguments();
			if (arg != null && arg.getBoolean(String.valueOf(12800), false)) {
				obj.style = 2;
			} else {
				obj.style = 3;
			}
			break;
		case 11916:
		case 12692:
			obj.style = 4;
			break;
		case 12086:
			obj.style = 9;
			obj.startDate = -6;
			obj.endDate = 0;
			break;
		}
		// When the build flag is 8661, the tab offsets are replaced with -6, -15 and -30 for every
		// category, after the switch has run.
		if (DzhConstCustom.getFlag() == 8661) {
			setTabDate("近一周", "近半月", "近一月", -6, -15, -30);
		}
		return obj;
	}

	@Override
	public void setTableFlag() {
		// Because of the else-if, a category sets at most one of the two flags, and a category in
		// neither list leaves both false.
		if (mCategory == 3
				|| mCategory == 4
				|| mCategory == 6
				|| mCategory == 7
				|| mCategory == 8
				|| mCategory == 12920
				|| mCategory == 12912
				|| mCategory == 12914) {
			mIsRecordQuery = true;
		} else if (mCategory == 2
				|| mCategory == 12800
				|| mCategory == 12426) {
			mCancelable = true;
		}
	}

	@Override
	public DataHolder handleQueryRequest(DataHolder dataHolder) {
		// Adds category-specific fields to the outgoing query. For example, categories 3 and 6 set
		// both 1022 and 1023 to TradeHelper.getEndDate(). A category not listed returns the holder
		// unchanged.
		switch (mCategory) {
		case 3:
		case 6:
			dataHolder.setString("1022", TradeHelper.getEndDate()).setString(
					"1023", TradeHelper.getEndDate());
			break;
		case 11908:
			dataHolder.setString("1022", TradeHelper.getEndDate()).setString("1023", TradeHelper.getEndDate())
					.setString("1214", "1");
			break;
		case 11916:
			dataHolder.setString("1321", "0");
			break;
		case 12086: {
			dataHolder.setString("1010", "");
			break;
		}
		case 12426:
			dataHolder.setString("1214", "1");
			break;
		case 12692:
		case 12696:
		case 12698:
		case 12708:
			dataHolder.setString("2315", "2");
			break;
		case 12702:
			dataHolder.setString("1214", "0").setString("2315", "2");
			break;
		case 12800:
			Bundle arg = getArguments();
			if (arg != null && arg.getBoolean(String.valueOf(12800), false)) {
				dataHolder.setString("2315", "2");
			} else {
				dataHolder.setString("2315", "2").setString("1026", "1");
			}
			// Whichever branch ran, the request ends with 1011 set to "1" and 2315 set to "2". The
			// only difference is that the false-flag case also sends 1026 as "1".
			dataHolder.setString("1011", "1").setString("2315", "2");
			break;
		case 12898:
			dataHolder.setString("1011", "1").setString("2315", "2");
			break;
		case 12912:
			dataHolder.setString("1214", "0");
			break;
		}
		return dataHolder;
	}

	@Override
	public void setInfoAdapterProperty(NewInfoAdapter adapter) {
		// Left icon and show type 4 are set first as defaults, and the branches below override
		// them for their categories.
		super.setInfoAdapterProperty(adapter);
		adapter.setShowLeftIcon(true);
		adapter.setShowType(4);
		if (mCategory == 8) {
			adapter.setShowType(4);
			adapter.setNeedBackField("1090");
		} else if (mCategory == 12086) {
			adapter.setShowType(4);
			adapter.setShowRightField(true);
			adapter.setRightField("1038");
		} else if (mCategory == 12426
				|| mCategory == 12800) {
			// Category 12426 checks the same "12800" argument. When it is true, the rows use show
			// type 0 with no cancel hook. Otherwise they use show type 3, and a right-field tap
			// goes through openOperate to the cancel confirmation.
			Bundle arg = getArguments();
			if (arg != null && arg.getBoolean(String.valueOf(12800), false)) {
				adapter.setShowType(0);
			} else {
				adapter.setShowType(3);
				adapter.setRightFieldClickListener(new NewInfoAdapter.RightFieldClickListener() {
					@Override
					public void click(InfoModel model, String[] flags, String[] params) {
						openOperate(FundTableFragment.this, model, flags, params);
					}
				});
			}
		} else if (mCategory == 2) {
			adapter.setShowType(0);
		}
	}

	@Override
	public void show() {
		// Returns early while tableLayout does not exist yet. Only the listed categories refresh
		// here.
		if (tableLayout == null)
			return;
		if (mCategory == 12086
				|| mCategory == 4
				|| mCategory == 3
				|| mCategory == 6
				|| mCategory == 7
				|| mCategory == 12426
				|| mCategory == 2) {
			refreshTable();
		}
	}

	@Override
	public void showTableOrListView(QueryStyle queryStyle) {
		// Category 8 always shows the content group and hides tableLayoutListView, whatever the saved
		// query style.
		if (mCategory == 8) { // 禁止切换模式
			if (tableLayout != null)
				tableLayout.setVisibility(View.VISIBLE);
			if (tableLayoutListView != null) {
				tableLayoutListView.setVisibility(View.GONE);
			}
		} else {
			super.showTableOrListView(queryStyle);
		}
	}

	// ETF撤单
	public void sendETFFundCancel(final Hashtable<String, String> data) {
		// Each send method returns quietly when not logged in. Every field read from the row
		// passes through Functions.nonNull before it is copied.
		if (!TradeHelper.hasLogined()) {
			return;
		}
		String myKey = Functions.nonNull(data.get("1036"));
		String stockCode = Functions.nonNull(data.get("1042"));
		String entrustBs = Functions.nonNull(data.get("1021"));
		String entrustNo = Functions.nonNull(data.get("1019"));
		String marketNo = Functions.nonNull(data.get("1800"));
		// Builds a single-pack 12428 request that copies fields 1036, 1019, 1042, 1021 and 1800
		// under the same keys. It registers the request and then sends it, and the reply is
		// handled in handleResponse.
		DataHolder dataHolder = TradeHelper.getDataHolder("12428") // ETF基金撤单
				.setString("1036", myKey).setString("1019", entrustNo)
				.setString("1042", stockCode).setString("1021", entrustBs)
				.setString("1800", marketNo);
		TradePack[] requestPacks = new TradePack[1];
		requestPacks[0] = new TradePack(dataHolder.getData());
		request_12428 = new TradeNioRequest(requestPacks);
		registRequestListener(request_12428);
		sendRequest(request_12428, true);
	}

	// ETF权益取消申购
	public void sendETFRgFundCancel(final Hashtable<String, String> data) {
		if (!TradeHelper.hasLogined()) {
			return;
		}
		String myKey = Functions.nonNull(data.get("1036"));
		String userInfo = Functions.nonNull(data.get("1040"));
		String reserve = Functions.nonNull(data.get("1041"));
		String buyAmount = Functions.nonNull(data.get("1906"));
		String entrustNo = Functions.nonNull(data.get("1021"));
		String shareHolder = Functions.nonNull(data.get("1019"));
		String marketNo = Functions.nonNull(data.get("1800"));
		// The local names do not follow the keys. The value read from 1021 goes out as 1021 and
		// the value from 1019 as 1019. Only row field 1036 is moved, to key 1417, and 1026 is
		// always sent as "1".
		DataHolder dataHolder = TradeHelper.getDataHolder("12810") // ETF权益撤单
				.setString("1417", myKey).setString("1026", "1").setString("1019", shareHolder)
				.setString("1040", userInfo).setString("1041", reserve)
				.setString("1906", buyAmount).setString("1021", entrustNo)
				.setString("1800", marketNo);
		TradePack[] requestPacks = new TradePack[1];
		requestPacks[0] = new TradePack(dataHolder.getData());
		request_12810 = new TradeNioRequest(requestPacks);
		registRequestListener(request_12810);
		sendRequest(request_12810, true);
	}

	// 基金撤销
	public void sendFundCancel(final Hashtable<String, String> data) {
		if (!TradeHelper.hasLogined()) {
			return;
		}
		// 基金代码
		String fundCode = Functions.nonNull(data.get("1090"));
		String operatingUnit = Functions.nonNull(data.get("1042"));
		String branchNo = Functions.nonNull(data.get("1038"));
		String marketNo = Functions.nonNull(data.get("1800"));
		// The order type is fixed at "0" and sent under key 1092, next to the fund code, 1042,
		// 1038 and the market.
		String orderType = "0";

		DataHolder dataHolder = TradeHelper.getDataHolder("11902")
				.setString("1090", fundCode).setString("1092", orderType)
				.setString("1042", operatingUnit).setString("1038", branchNo)
				.setString("1800", marketNo);
		TradePack[] requestPacks = new TradePack[1];
		requestPacks[0] = new TradePack(dataHolder.getData());
		request_11902 = new TradeNioRequest(requestPacks);
		registRequestListener(request_11902);
		sendRequest(request_11902, true);
	}

	// 基金撤销(新接口)
	public void sendFundCancelNew(final Hashtable<String, String> data) {
		if (!TradeHelper.hasLogined()) {
			return;
		}
		String marketNo = Functions.nonNull(data.get("1800"));
		// The new interface sends only the market field 1800 plus 2315 set to "2". No other row
		// field is included.
		DataHolder dataHolder = TradeHelper.getDataHolder("12700")
				.setString("1800", marketNo).setString("2315", "2");
		TradePack[] requestPacks = new TradePack[1];
		requestPacks[0] = new TradePack(dataHolder.getData());
		request_12700 = new TradeNioRequest(requestPacks);
		registRequestListener(request_12700);
		sendRequest(request_12700, true);
	}

	/**
	 * Static bridge used by the adapter's right-field listener to reach the private goToOperate.
	 */
	public static void openOperate(final FundTableFragment fmt,
			final InfoModel tdata, final String[] flags, final String[] params) {
		fmt.goToOperate(tdata, flags, params);
	}

	private void goToOperate(final InfoModel tdata, final String[] flags,
			final String[] params) {
		// Each dialog row pairs flags[i] plus ":" with params[i]'s value converted by
		// TradeHelper.changeWithFields. flags must be at least as long as params, or the loop
		// throws.
		Hashtable<String, String> data = tdata.getDataTable();
		DialogModel dialogModel = DialogModel.create();
		for (int i = 0; i < params.length; i++) {
			dialogModel.add(flags[i] + ":",
					TradeHelper.changeWithFields(params[i], data.get(params[i])));
		}
		isConfirm(dialogModel.getTableList(), data);
	}

	@Override
	public void handleTableRowClick(final TableLayoutGroup.TableLayoutData data, final int row,
			final String[] flags, final String[] params) {
		// The parent handles the click first. Then the category chooses between a detail dialog, a
		// cancel confirmation or returning to the caller.
		super.handleTableRowClick(data, row, flags, params);
		if (mCategory == 3
				|| mCategory == 4
				|| mCategory == 6
				|| mCategory == 7
				|| mCategory == 12086) {
			showJjdtDialog(row, flags, params);
		} else if (mCategory == 11908) {
			goToOperate(row, flags, params);
		}else if(mCategory == 8){
			// Category 8 returns field 1090 under the extra "code" with result code 2 and finishes
			// the host activity. No dialog is shown.
			Hashtable<String, String> idata = getmTradeData(row);
			String code = idata.get("1090");
			Bundle bd = new Bundle();
			Intent intent = new Intent();
			bd.putString("code", code);
			intent.putExtras(bd);
			getActivity().setResult(2, intent);
			getActivity().finish();
		}

		else if (mCategory == 12426
				|| mCategory == 12698) {
			goToOperate(row, flags, params);
		} else if (mCategory == 12800) {
			goToOperate(row, flags, params);
		}
	}

	private void goToOperate(final int row, final String[] flags,
			final String[] params) {
		// Same as the InfoModel overload, except the row's data is fetched by index through
		// getmTradeData.
		Hashtable<String, String> data = getmTradeData(row);
		DialogModel dialogModel = DialogModel.create();
		for (int i = 0; i < params.length; i++) {
			dialogModel.add(flags[i] + ":",
					TradeHelper.changeWithFields(params[i], data.get(params[i])));
		}
		isConfirm(dialogModel.getTableList(), data);
	}

	private void isConfirm(final ArrayList<String[]> content, final Hashtable<String, String> data) {
		BaseDialog baseDialog = new BaseDialog();
		baseDialog.setTitle(getString(R.string.ifwantcancel));
		baseDialog.setTableContent(content);
		baseDialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				// The cancel request is chosen when the user confirms, not when the dialog is
				// built. Category 12426 sends 12428, and 12800 sends 12810. Any other category
				// sends 12700 when supportFundNewInter() is true and 11902 otherwise. For example,
				// category 11908 with the new interface sends 12700.
				if (mCategory == 12426) { // ETF
					sendETFFundCancel(data);
				} else if (mCategory == 12800) {
					sendETFRgFundCancel(data);
				} else {
					if (DzhConstCustom.supportFundNewInter()) {
						sendFundCancelNew(data);
					} else {
						sendFundCancel(data); // 普通基金
					}
				}
			}
		});
		baseDialog.setCancel(getString(R.string.cancel), null);
		baseDialog.show(getActivity());
	}

	/**
	 * 弹出基金动态详细对话框
	 */
	private void showJjdtDialog(final int Row, final String[] flags, final String[] params) {
		// Unlike the cancel dialog, values are shown raw, without changeWithFields and without a
		// colon after the label. A missing value shows as "".
		Hashtable<String, String> data = getmTradeData(Row);
		DialogModel dialogModel = DialogModel.create();
		for (int i = 0; i < params.length; i++) {
			dialogModel.add(flags[i], data.get(params[i]) == null ? "" : data.get(params[i]));
		}
		BaseDialog baseDialog = new BaseDialog();
		baseDialog.setTitle("详细信息");
		baseDialog.setTableContent(dialogModel.getTableList());
		baseDialog.setConfirm("确定", null);
		baseDialog.show(getActivity());
	}

	@Override
	public String handData(String flag, String v) {
		String value = v;
		// Only field 1338 of category 11916 is handled here: "00", "01", "10" and "11" map to
		// labels. Any other code in that field is shown unchanged and is not passed to the parent.
		if (mCategory == 11916 && "1338".equals(flag)) {
			if ("00".equals(value)) {
				value = "不可申认购";
			} else if ("01".equals(value)) {
				value = "可认购";
			} else if ("10".equals(value)) {
				value = "可申购";
			} else if ("11".equals(value)) {
				value = "可申认购";
			}
		} else {
			return super.handData(flag, value);
		}
		return value;
	}

	@Override
	public void handleResponse(final IRequest request,
			final IResponse response) {
		super.handleResponse(request, response);
		// The cast assumes every response reaching this fragment is a TradeNioResponse.
		TradePack pack = ((TradeNioResponse) response).getTradePack();
		if (request == request_11902 || request == request_12700
				|| request == request_12428 || request == request_12810) {
			// Only replies to the four cancel requests are handled here. On success it shows field
			// 1208 from the first row, or, when that is empty, a fallback text holding field 1042.
			// It then refreshes the table. On failure it shows the holder's message and does not
			// refresh.
			DataHolder dataHolder = DataHolder.getFrom(pack.getData());
			if (dataHolder.isOK()) {
				String message = Functions.nonNull(dataHolder.getString(0, "1208"));
				if (!TextUtils.isEmpty(message)) {
					promptTrade(message);
				} else {
					promptTrade(
							"　　撤单请求提交成功。合同号为：" + Functions.nonNull(dataHolder.getString(0, "1042")));
				}
				refreshTable();
			} else {
				promptTrade(dataHolder.getMessage());
			}
		}
	}

}
