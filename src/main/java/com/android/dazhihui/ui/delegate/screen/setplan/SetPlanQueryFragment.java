/*
 * Runs the plan queries on top of the generic trade query fragment. It picks the display style,
 * date range and request fields from the function number in mCategory, which initCategory reads
 * from the "category" argument. In the cancellation category, tapping a row opens a confirmation
 * dialog built from that row's columns, and confirming sends a cancel request keyed by the row's
 * 1800 field. handleResponse finds that reply by request identity, shows the result or the error,
 * and on success reloads the table.
 */
package com.android.dazhihui.ui.delegate.screen.setplan;

import android.os.Bundle;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.screen.TradeNormalQueryFragment;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Hashtable;

public class SetPlanQueryFragment extends TradeNormalQueryFragment {
	/**
	 * Holds the latest cancel request so handleResponse can tell its reply from query replies by
	 * reference; each new cancel replaces it.
	 */
	private TradeNioRequest request_cancel;
	
	// 结果集的某行被点击

	@Override
	public void handleTableRowClick(TableLayoutGroup.TableLayoutData tableLayoutData, int row, String[] header,String[] columnId) {
		super.handleTableRowClick(tableLayoutData,row,header,columnId);
		// Only the cancellation list acts on row taps beyond the base handling.
		if (mCategory == SetPlanManager.SETPLAN_FUNCTION_CANCELLATION){
			goToOperate(row,header,columnId);
		}

	}
	
	/** 弹出撤单确认框 */
	private void goToOperate(final int row,String[] header,String[] columnId) {

		Hashtable<String, String> rowData = getmTradeData(row);

		DialogModel dModel = DialogModel.create();
		for (int i = 0; i < columnId.length; i++) {
			// Missing values show as empty text, and present ones are formatted per field id.
			// header is read by the same index as columnId, so it must be at least as long.
			String colValue = rowData.get(columnId[i]) == null ? "": TradeHelper.changeWithFields(columnId[i], rowData.get(columnId[i]));

			dModel.add(header[i]+":", colValue);
		}
		isConfirm(dModel.getTableList(), rowData);
	}
	
	private void isConfirm(ArrayList<String[]> tableList, final Hashtable<String, String> rowData) {
		BaseDialog dialog = new BaseDialog();
		
		
		dialog.setTitle(getString(R.string.ifwantcancel));
		dialog.setTableContent(tableList);
		dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				// The cancel goes out only after confirmation; the cancel button has no listener.
				sendCancel(rowData);
			}
		});
		dialog.setCancel(getString(R.string.cancel), null);
		dialog.show(getActivity());
	}

	@Override
	public TradeNormalQueryFragment.NormalQueryObj setQueryObj(TradeNormalQueryFragment.NormalQueryObj queryObj) {
		int mark_type = mCategory;
		// Categories outside these branches keep the base queryObj settings.
		if (mark_type == SetPlanManager.SETPLAN_FUNCTION_PRODUCT_QUERY || mark_type == SetPlanManager.SETPLAN_FUNCTION_DAY_ORDER_QUERY) {// 产品信息查询,当日委托查询
			queryObj.style = 2;
		}else if (mark_type == SetPlanManager.SETPLAN_FUNCTION_ORDER_QUERY || mark_type == SetPlanManager.SETPLAN_FUNCTION_TRADE_QUERY) {// 历史委托,委托成交查询
			queryObj.style = 16;
			// The default range -6 to 0 matches the first tab offset used below for flag 8661.
			queryObj.startDate = -6;
			queryObj.endDate = 0;
		}else if (mark_type == SetPlanManager.SETPLAN_FUNCTION_CANCELLATION) {// 可撤单
			queryObj.style = 3;
		}
		// Only under this flag are the range tabs relabelled to week, half-month and month, at
		// offsets -6, -15 and -30.
		if (DzhConstCustom.getFlag() == 8661) {
			setTabDate("近一周", "近半月", "近一月", -6, -15, -30);
		}
		return queryObj;
	}
	
	@Override
	public DataHolder handleQueryRequest(DataHolder dh) {
		int mark_type = mCategory;
		// Each category sends empty fields plus 2315 set to "2". Only the cancellation query adds
		// 1042, the product query leaves out 1026, and other categories leave dh unchanged.
		if (mark_type == SetPlanManager.SETPLAN_FUNCTION_PRODUCT_QUERY) {// 产品信息查询
			dh.setString("6002","").setString("6003","")
			.setString("1552","").setString("2315","2");
		}else if (mark_type == SetPlanManager.SETPLAN_FUNCTION_DAY_ORDER_QUERY) {// 当日委托查询
			dh.setString("6002","").setString("6003","").setString("1026","")
			.setString("1552","").setString("2315","2");
		}else if (mark_type == SetPlanManager.SETPLAN_FUNCTION_CANCELLATION) {// 可撤单查询
			dh.setString("6002","").setString("6003","").setString("1026","")
			.setString("1042","").setString("1552","")
			.setString("2315","2");
		}else if (mark_type == SetPlanManager.SETPLAN_FUNCTION_ORDER_QUERY) {// 历史委托查询
			dh.setString("6002","").setString("6003","").setString("1026","")
			.setString("1552","").setString("2315","2");
		}else if (mark_type == SetPlanManager.SETPLAN_FUNCTION_TRADE_QUERY) {// 委托成交查询
			dh.setString("6002","").setString("6003","").setString("1026","")
			.setString("1552","").setString("2315","2");
		}
		return dh;
	}
	
	@Override
	public void initCategory() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// With no argument, the category is 0, which matches no function number, so only the
			// base defaults apply.
			mCategory = bundle.getInt("category", 0);
			extraText = bundle.getString("filter");
		}
	}
	
	@Override
	public void show() {
		super.show();
		// Before the table exists there is nothing to refresh, so show stops here.
		if (tableLayout == null) {
			return;
		}
		// Reloads the cancellable list each time the fragment is shown.
		if (mCategory == SetPlanManager.SETPLAN_FUNCTION_CANCELLATION) {
			refreshTable();
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
	}

	//撤单
	public void sendCancel(Hashtable<String, String> rowData) {
		// When not logged in, no request is sent and nothing is shown.
		if (!TradeHelper.hasLogined()) {
			return;
		}
		
		String code = Functions.nonNull(rowData.get("1800"));
		
		// The cancel uses function 12852 with the row's 1800 value and the same 1552 and 2315
		// fields as the queries.
		DataHolder dh = TradeHelper.getDataHolder("12852");
		TradePack[] trades = { new TradePack(dh.setString("1800", code == null ? "" : code)
													.setString("1552","").setString("2315", "2").getData()) };
		request_cancel = new TradeNioRequest(trades);
		// Registers for the reply before sending, so the answer reaches handleResponse.
		registRequestListener(request_cancel);
		sendRequest(request_cancel, true);
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);
		TradePack pack = ((TradeNioResponse) response).getTradePack();
		
		if (request == request_cancel) {
			DataHolder dh = DataHolder.getFrom(pack.getData());
			if (dh.isOK()) {
				// On success, shows the 1208 value of result row 0 and reloads the list; otherwise
				// shows the returned message.
				promptTrade(dh.getString(0, "1208"));
				refreshTable();
			} else {
				promptTrade(dh.getMessage());
			}
		}
	}
}
