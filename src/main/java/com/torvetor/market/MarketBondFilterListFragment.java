/*
 * Shows a bond list narrowed by choices from a filter pop-up, and keeps it refreshed. Each load
 * path ends in sendDefRequest: first show, refresh, the auto loop, pull up or down, reset and
 * commit. sendDefRequest builds one wrapped request from the current filterEntity and a start
 * offset, and stores that offset as the request's extra data. handleResponse reads the offset back
 * to decide whether more rows can load and where the rows go in the table. Network errors,
 * timeouts, an unparsed reply and an empty list all clear the table through refreshErrorData.
 */
package com.torvetor.market;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.model.stock.bond.Bond3359;
import com.android.dazhihui.ui.model.stock.bond.BondDetailItem;
import com.android.dazhihui.ui.model.stock.bond.BondFilterItem;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.bond.BondListFilterPop;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.SharedPreferencesUtil;
import com.android.dazhihui.util.TableLayoutUtils;
import com.android.dazhihui.util.WrapUtil;
import com.torvetor.eldermarket.widget.ElderTableLayoutGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 债券筛选
 */
public class MarketBondFilterListFragment extends MarketBaseBondListFragment
		implements BondListFilterPop.OnChooseListener {
	private static final String TAG = "MarketBondMoreListFragment";

	/**
	 * Filter choices keyed by position 0 to 8, each read by getBondFilterRequest; null, as after
	 * onReset or before any commit, makes every key fall back to its default.
	 */
	private Map<Integer, BondFilterItem> filterEntity;
	//tableLayout显示设置
	private List<ElderTableLayoutGroup.TableLayoutData> tableLayoutDataList = new ArrayList<>();

	public static MarketBondFilterListFragment newInstance() {
		Bundle args = new Bundle();
		MarketBondFilterListFragment fragment = new MarketBondFilterListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void beforeOnActivityCreated() {
		super.beforeOnActivityCreated();

		// Sort state for the base list, set in the callback that runs before onActivityCreated so
		// it is in place when the first request goes out.
		sortSequenceId = 8;
		sortColumnIndex = 0;
		sortOrder = 0;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loads from the first visible row rather than 0, then starts the repeating refresh loop.
		sendDefRequest(tableLayout.getContentVisibleBeginPosition());
		startLoopRequest();
	}

	@Override
	public void changeLookFace(LookFace value) {
		super.changeLookFace(value);
		if (value != null) {
			switch (value) {
				case BLACK:
					//黑色夜间模式
					tableLayout.setHeaderSeparatorColorRes(0);
					tableLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_3x_black_market_bg));
					tableLayout.changeLookFace(value);
					break;
				case WHITE:
					//白色护眼模式
					tableLayout.setHeaderSeparatorColorRes(0);
					tableLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_3x_white_market_bg));
					tableLayout.changeLookFace(value);
					break;
			}
		}

	}

	@Override
	public void onReset() {
		// Dropping the choices and reloading from row 0 puts every filter back to its default in
		// the next request.
		filterEntity = null;
		sendDefRequest(0);
	}

	@Override
	public void onCommit(Map<Integer, BondFilterItem> entity) {
		// The committed map replaces the old one, and the list restarts at row 0 because the
		// earlier offset belonged to a different result set.
		filterEntity = entity;
		sendDefRequest(0);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Only when a filter is held does this overwrite the stored choice with an empty string.
		if (filterEntity != null) {
			SharedPreferencesUtil.getInstance(getActivity()).saveString("BOND_CHOOSE_RESULT_KEY", "");
		}
	}

	@Override
	public TableLayoutUtils.TableLayoutConfig getChildHeaderConfig() {
		return TableLayoutUtils.getConfig("债券筛选");
	}

	@Override
	public void refresh() {
		super.refresh();
		// 刷新
		if (tableLayout != null) {
			sendDefRequest(tableLayout.getContentVisibleBeginPosition());
		} else {
			sendDefRequest(0);
		}
	}

	@Override
	public boolean needAutoRequest() {
		return true;
	}

	@Override
	public void autoLoopRequest(int clientRefreshCount) {
		super.autoLoopRequest(clientRefreshCount);
		// The loop's refresh count is forwarded as the start offset of the request.
		sendDefRequest(clientRefreshCount);
	}

	@Override
	public void sendChildLoadUpRequest() {
		sendDefRequest(0);
	}

	@Override
	public void sendChildLoadDownRequest(int start) {
		sendDefRequest(start);
	}

	@Override
	public void netException(IRequest request, Exception e) {
		super.netException(request, e);
		refreshErrorData();
	}

	@Override
	public void handleTimeout(IRequest request) {
		super.handleTimeout(request);
		refreshErrorData();
	}

	private void refreshErrorData() {
		// The table may be null here, so the check keeps an error that arrives without a view from
		// throwing; otherwise it stops loading and empties the rows.
		if (tableLayout != null) {
			tableLayout.finishLoading();
			tableLayout.clearDataModel();
		}
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);
		NioResponse nioResponse = (NioResponse) response;
		switch (nioResponse.getData().protocolType) {
			case 3362://3362 债券筛选协议
				Bond3359 bond = Bond3359.parse3359(nioResponse);
				// A reply that cannot be parsed is handled like an error and empties the table.
				if (bond == null) {
					refreshErrorData();
					return;
				}
				String showTxt = "3359 数据请求成功" + bond.items ;
				List<BondDetailItem> items = bond.items;

				if (items != null && items.size() > 0) {
					tableLayout.finishLoading();
					// This adds the page's start offset; for example, total 100, count 20 and
					// offset 20 gives 100 > 40, so more rows can load.
					tableLayout.setLoadingDown(bond.total > bond.count + (request.getExtraData() != null ? (int) request.getExtraData() : 0));
					tableLayoutDataList.clear();
					// Each item becomes one row: getNewPriceData fills text and colour for every
					// header column, the raw code is kept in attachObj, and stockCode holds the
					// getRealCode form.
					for (int i = 0; i < items.size(); i++) {
						ElderTableLayoutGroup.TableLayoutData tableLayoutData = new ElderTableLayoutGroup.TableLayoutData();
						String[] rowData = new String[headerTitles.length];
						int[] rowColor = new int[headerTitles.length];
						BondDetailItem.getNewPriceData(headerTitles,rowData,rowColor,items.get(i));

						tableLayoutData.rowData = rowData;
						tableLayoutData.rowColor = rowColor;
						tableLayoutData.stockCode = Functions.getRealCode(items.get(i).code);
						tableLayoutData.stockType = items.get(i).type;
						tableLayoutData.attachObj = new Object[]{items.get(i).code};
						tableLayoutDataList.add(tableLayoutData);
					}
					// The same start offset stored by getBondFilterRequest says where this page's
					// rows are placed.
					int firstRowId = request.getExtraData() != null ? (int) request.getExtraData() : 0;
					tableLayout.refreshData(tableLayoutDataList, firstRowId);
					moveTableLayout();
				} else {
					refreshErrorData();
				}
				break;
		}
	}

	private void sendDefRequest(int start) {
		sendRequest(getBondFilterRequest(start));
	}

	private NioRequest getBondFilterRequest(int start) {
		// Each getParam call reads one filter key with its own default; with no filter, key 7
		// gives 2 and keys 0 to 3 give -1. The casts narrow each id to byte or short, so an id
		// outside that range wraps.
		WrapRequest req = WrapUtil.create3362Wrap((short) getParam(filterEntity, 8, 0),
				(byte) getParam(filterEntity, 4, 0),
				(byte)getParam(filterEntity, 7, 2),
				(byte)getParam(filterEntity, 5,0),
				(byte) getParam(filterEntity, 6,0),
				(byte) getParam(filterEntity, 3,-1),
				(byte) getParam(filterEntity, 2,-1),
				(short) getParam(filterEntity, 0,-1),
				(short) getParam(filterEntity, 1,-1),
				start, requestTableLength,
				1023L);
		NioRequest request = new NioRequest();
		request.addWrapRequest(req);
		// The start offset travels with the request so handleResponse can use it for the paging
		// check and the first row id.
		request.setExtraData(start);
		request.setWhatThis("债券筛选-3362");
		request.setRequestListener(this);
		return request;
	}

	private int getParam(Map<Integer, BondFilterItem> filterEntity, int type,int defaultValue) {

		// Returns the chosen item's id when the map has an entry for type, otherwise defaultValue;
		// a null map and a missing key both give the default.
		int id = defaultValue;
		if (filterEntity != null) {
			BondFilterItem entity = filterEntity.get(type);
			if (entity != null) {
				id = entity.getId();
			}
		}

		return id;
	}

}
