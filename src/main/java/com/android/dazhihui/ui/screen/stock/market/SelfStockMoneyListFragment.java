/*
 * Fragment that shows four stock lists: fund flow and DDX for the user's self-selected stocks,
 * then fund flow and DDX for the whole Shanghai/Shenzhen market. refresh builds one batched
 * request of protocol-2955 sub-requests, sends it once and also installs it as a periodic auto
 * request. handleResponse decodes each 2955 reply into MarketStockVo rows and posts them to the
 * handler under a list index picked from the reply's hCode/lCode pair. The self-stock sub-requests
 * are added only while the self-selected list is non-empty, and in that case the replies blank
 * lists 0 and 1 instead.
 */
package com.android.dazhihui.ui.screen.stock.market;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.Stock2955Vo;
import com.android.dazhihui.ui.model.stock.market.MarketHSListAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketListAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.SelfStockMoreListScreen;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.List;

public class SelfStockMoneyListFragment extends MarketBaseFragment {
	/**
	 * These indices match the order of titles, the ids given to showData and the positions handled
	 * by changeToMore and newListAdapter.
	 */
	private static final int LIST_SELFSTOCK_MONEY = 0;
	private static final int LIST_SELFSTOCK_DDX = 1;
	private static final int LIST_HS_MONEY = 2;
	private static final int LIST_HS_DDX = 3;

	public static final int SELF_STOCK_MAX = 50;

	/**
	 * One row list per tab, created lazily by refresh, which adds one empty list per title the
	 * first time it runs.
	 */
	private ArrayList<ArrayList<MarketStockVo>> VoList = new ArrayList<ArrayList<MarketStockVo>>();

	//网络请求
	private NioRequest mManualRequest;
	/**
	 * Both requests are rebuilt on every refresh, so the self-stock check in getRequest reflects
	 * the list as it stood at that moment.
	 */
	private NioRequest mAutoRequest;

	private SelfSelectedStockManager mSSSMgr = SelfSelectedStockManager.getInstance();

	public SelfStockMoneyListFragment() {
		// Four titles, so four tabs; their order fixes the meaning of indices 0 to 3.
		pageSize = 10;
		titles = new String[] { "自选资金流", "自选 DDX", "沪深资金流", "沪深 DDX"};
		emptyView = null;
		dataAdapter = null;
	}

	/**
	 * Posts the rows through the handler rather than touching views here; id is the tab index and
	 * a null list is also sent.
	 */
	private void showData(int id, ArrayList<MarketStockVo> voList) {
		Message msg = handler.obtainMessage(id, voList);
		handler.sendMessage(msg);
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		NioResponse caMoneyResp = (NioResponse) response;
		if(caMoneyResp == null)
			return;
		try {
			NioResponse.ResponseData data = caMoneyResp.getData();
			if (data != null) {
				if (data.protocolType == 2955) {
					ParseResponse inStream = new ParseResponse(data.data);
					int hCode = inStream.readShort();
					// Masked to 16 bits because the routing below compares against the low 16 bits
					// of the constants written in getRequest.
					int lCode = inStream.readShort() & 0xFFFF;
					inStream.readShort();
					int size = inStream.readShort();

					ArrayList<MarketStockVo> list = new ArrayList<MarketStockVo>();
					// One decoder object is reused for every row; each decode overwrites its
					// fields, and they are copied into a fresh MarketStockVo before the next row.
					Stock2955Vo stockVo =new Stock2955Vo();
					for (int i = 0; i < size; i++) {
						MarketStockVo result = new MarketStockVo();

						stockVo.decode(inStream,hCode,lCode);
						result.setStockCode(stockVo.code);
						result.setStockName(stockVo.name);
						result.setDecl(stockVo.decLen);  //给最新数据保留小数位数
						result.setZs(stockVo.zshou);
						result.setZxData(stockVo.zx);
						result.setCje(stockVo.cje);
						result.setType(stockVo.type);
						result.ggss=stockVo.ggsm;
						// The rate gets a sign and percent suffix unless it is the "--"
						// placeholder: "1.23" becomes "+1.23%", while "-0.50" becomes "-0.50%".
						String value = Drawer.formatIncreasedRate(stockVo.zsu, Drawer.formatPrice(stockVo.zx, stockVo.decLen));
						if (value.trim().equals("--")) {
							result.setFiveZf(value);
						} else {
							if (value.contains("-")) {
								value = value + "%";
							} else {
								value = "+" + value + "%";
							}
							result.setFiveZf(value);
						}
						result.setLoanable(stockVo.isLoanable);
						result.setFiveColor(Drawer.getFiveColor(stockVo.zsu + 10000, 10000));

						// Net inflow is inflow minus outflow; for example 300 in and 100 out gives
						// 200, which gets a leading "+" because the formatted text has no minus
						// sign.
						String jeStr = Functions.formatNumStringWan(stockVo.drzjlr
								- stockVo.drzjlc);
						if (!jeStr.contains("-")) {
							jeStr = "+" + jeStr;
						}
						result.setJe(jeStr);
						result.setJeColor(Drawer.getFiveColor(stockVo.drzjlr - stockVo.drzjlc));
						// Turnover gets a percent suffix unless it formats as "--"; its colour is
						// a fixed constant, not tied to sign.
						String hslStr = Drawer.formatRateHuge1000_2(stockVo.hs);
						if (hslStr.trim().equals("--")) {
							result.setHsl(hslStr);
						} else {
							result.setHsl(hslStr + "%");
						}
						result.setHslColor(-857518);
						result.setDDX(Drawer.formatPrice(stockVo.ddx,3));
						list.add(result);
					}
					inStream.close();
					// The hCode/lCode pair identifies the request: 107 means the self-stock
					// requests and 0 the market-wide ones. A reply with any other pair is decoded
					// but never shown.
					if(hCode == 107 && lCode == (1610652816 & 0xFFFF)) {
						showData(0, list);
					} else if(hCode == 107 && lCode == (1610647680 & 0xFFFF)) {
						showData(1, list);
					} else if(hCode == 0 && lCode == (1610652816 & 0xFFFF)) {
						showData(2, list);
					} else if(hCode == 0 && lCode == (1610647680 & 0xFFFF)) {
						showData(3, list);
					}
				}
				// With no self-selected stocks those two requests were never sent, so null
				// messages are posted for tabs 0 and 1. This runs for every response that carries
				// data.
				if(mSSSMgr.getSelfStockVectorSize() <= 0) {
					showData(0, null);
					showData(1, null);
				}
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void handleTimeout(IRequest request) {
		super.handleTimeout(request);
	};

	@Override
	public void netException(IRequest request, Exception e) {
		super.netException(request, e);
	}

	@Override
	public void beforeHidden() {
		super.beforeHidden();
	}

	@Override
	public void show() {
		// refresh runs before the base show, so the requests are already out when the fragment
		// becomes visible.
		refresh();
		super.show();
	}

	public NioRequest getRequest(String whichBag) {
		NioRequest caMoneyReq = null;
		List<WrapRequest> reqList = new ArrayList<WrapRequest>();

		// The self-stock code vector is written into both requests, which differ only in the
		// second short that selects fund flow or DDX.
		if (mSSSMgr.getSelfStockVectorSize() > 0) {

			WrapRequest zxReq = new WrapRequest(2955);
			zxReq.writeShort(107);
			zxReq.writeShort(1610652816);
			zxReq.writeVector(mSSSMgr.getSelfStockCodeVector(0, 4));
			zxReq.setWhatThis("自选资金-资金流" + whichBag);
			reqList.add(zxReq);

			WrapRequest zxDDXReq = new WrapRequest(2955);
			zxDDXReq.writeShort(107);
			zxDDXReq.writeShort(1610647680);
			zxDDXReq.writeVector(mSSSMgr.getSelfStockCodeVector(0, 4));
			zxDDXReq.setWhatThis("自选资金-DDX" + whichBag);
			reqList.add(zxDDXReq);
		}

		// The market-wide requests have no code vector; the fund-flow and DDX ones differ in the
		// second short and in the first byte after it.
		WrapRequest req1 = new WrapRequest(2955);
		req1.writeShort(0);
		req1.writeShort(1610652816);
		req1.writeByte(17);
		req1.writeByte(0);
		req1.writeShort(0);
		req1.writeShort(5);

		req1.setWhatThis("沪深市场资金-资金流" + whichBag);
		reqList.add(req1);

		WrapRequest req1DDX = new WrapRequest(2955);
		req1DDX.writeShort(0);
		req1DDX.writeShort(1610647680);
		req1DDX.writeByte(10);
		req1DDX.writeByte(0);
		req1DDX.writeShort(0);
		req1DDX.writeShort(5);

		req1DDX.setWhatThis("沪深市场资金-DDX" + whichBag);
		reqList.add(req1DDX);

		caMoneyReq = new NioRequest();
		// Sent with the BEFRORE_LOGIN request type.
		caMoneyReq.setRequestType(NioRequest.NioRequestType.BEFRORE_LOGIN);
		caMoneyReq.setWrapRequest(reqList);

		return caMoneyReq;
	}

	@Override
	public void refresh() {
		if(VoList.size() == 0) {
			for (int i = 0; i < titles.length; i++) {
				ArrayList<MarketStockVo> arrayList = new ArrayList<MarketStockVo>();
				VoList.add(arrayList);
			}
		}
		// The one-shot request gives a first result at once; the auto request built below repeats
		// the same query on the timer.
		mManualRequest = getRequest("-单次包");
		mManualRequest.setWhatThis("自选资金----单次包 NioRequest");
		registRequestListener(mManualRequest);
		sendRequest(mManualRequest);

		// The time rank is in seconds and 0 falls back to 5; for example a rank of 3 gives a 3000
		// ms period.
		int timeRank = StockController.getInstance().getTimeRank();
		if (timeRank == 0) {
			timeRank = 5;
		}
		setAutoRequestPeriod(timeRank * 1000);
		mAutoRequest = getRequest("-自动包");
		mAutoRequest.setWhatThis("自选资金----自动包  NioRequest");
		registRequestListener(mAutoRequest);
		setAutoRequest(mAutoRequest);

		startAutoRequestPeriod();
		showProgress();
	}
	/**
	 * 切换风格
	 * */
	@Override
	public void changeLookFace(LookFace lookFace) {
		super.changeLookFace(lookFace);
		if (lookFace == null) {
			return;
		}
		// Both styles are accepted but need nothing beyond the base class handling.
		switch (lookFace) {
		case BLACK:
			break;
		case WHITE:
			break;
		}
	}

	@Override
	public void changeToMore(int pos) {
		Bundle argument = new Bundle();
		// The market tabs open the generic market list with a child of this group: index 1 for
		// fund flow, index 0 for DDX. This needs at least two children.
		ArrayList<MarketVo> childList = MarketManager.get().getChildList("决策");
		switch (pos) {
		case LIST_SELFSTOCK_MONEY:
			// The self-stock tabs open the more-list screen with mode 1004 for fund flow and 1003
			// for DDX.
			Intent intentZXTZ = new Intent(getActivity(), SelfStockMoreListScreen.class);
			intentZXTZ.putExtra("mode", 1004);
			startActivity(intentZXTZ);
			break;
		case LIST_SELFSTOCK_DDX:
			Intent intent = new Intent(getActivity(), SelfStockMoreListScreen.class);
			intent.putExtra("mode", 1003);
			startActivity(intent);
			break;
		case LIST_HS_MONEY:
			argument.putParcelable("market_vo", childList.get(1));
			Intent it3 = Functions.getMarketListIntent(getActivity());
			MarketManager.get().setStatisticsUserAction("", "个股资金");
			it3.putExtras(argument);
			startActivity(it3);
			break;
		case LIST_HS_DDX:
			argument.putParcelable("market_vo", childList.get(0));
			Intent it4 = Functions.getMarketListIntent(getActivity());
			MarketManager.get().setStatisticsUserAction("", "DDE决策");
			it4.putExtras(argument);
			startActivity(it4);
			break;
		}
	}

	@Override
	public MarketListAdapter newListAdapter(int index) {
		switch (index) {
		case 0:
			// Fund-flow tabs use adapter type 2 and DDX tabs type 4; any other index is passed as
			// the type itself.
			return new MarketHSListAdapter(null, 2, getActivity(), columnSet, 0);
		case 1:
			return new MarketHSListAdapter(null, 4, getActivity(), columnSet, 0);
		case 2:
			return new MarketHSListAdapter(null, 2, getActivity(), columnSet, 0);
		case 3:
			return new MarketHSListAdapter(null, 4, getActivity(), columnSet, 0);
		default:
			return new MarketHSListAdapter(null, index, getActivity(), columnSet, 0);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	private BroadcastReceiver mSelfStockChangedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 注册本地广播监听器
		if (getActivity() != null) {
			// Registered only when an activity is attached; onDestroy unregisters under the same
			// condition.
			LocalBroadcastManager
					.getInstance(getActivity()).registerReceiver(mSelfStockChangedReceiver,
					new IntentFilter("com.android.dazhihui.action.SELF_STOCK_CHANGED"));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// 注销本地广播监听器
		if (getActivity() != null) {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mSelfStockChangedReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
