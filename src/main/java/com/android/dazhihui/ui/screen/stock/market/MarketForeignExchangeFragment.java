/*
 * Shows a market screen of five foreign-exchange panels (RMB series, global FX, precious metals,
 * dollar index, RMB central parity), each filled from a fixed list of codes. refresh() builds one
 * NioRequest bundling five protocol-2955 sub-requests with getRequest(), sends it once, and
 * registers a second copy as the periodic auto request. handleResponse() parses a 2955 reply into
 * MarketStockVo rows, works out the panel from the codes, and posts the rows to mHandler with the
 * panel index as the message type. The extra data Boolean.TRUE marks a request as still awaiting a
 * reply, so netException() shows a toast only for that case.
 */
package com.android.dazhihui.ui.screen.stock.market;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.adapter.MergeAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketHSListAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketListAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * 市场 外汇界面
 *
 */
public class MarketForeignExchangeFragment extends MarketBaseFragment {

	private static final String[] names_ = new String[] { "人民币系列",
			"全球外汇", "国际贵金属", "美元指数", "人民币中间价" };

	
	/**
	 * Repeating request handed to setAutoRequest; built once and reused by later refresh() calls.
	 */
	private NioRequest mAutoRequest;
	/**
	 * One-shot request, rebuilt on every refresh().
	 */
	private NioRequest mManualRequest;

	// 人民币系列
	public static int INDEX_RMB_SERIES_TYPE = 0;
	// 全球外汇
	public static int INDEX_GLOBAL_FOREIGN_TYPE = 1;
	// 国际贵金属
	public static int INDEX_GUIJINSHU_TYPE = 2;
	// 美元指数
	public static int INDEX_DOLLAR_TYPE = 3;
	// 人民币中间价
	public static int INDEX_RMB_CENTRAL_TYPE = 4;
	
	public View rootView;
	/**
	 * Scratch list reused by getRequest(): it is cleared and refilled with each group's codes
	 * before that group is written.
	 */
	private Vector<String> mIndexCode = new Vector<String>();;

	/**
	 * In each group's array, element 0 is the code handleResponse() tests for to tell which panel
	 * a reply belongs to.
	 */
	private String[] INDEX_RMB_SERIES_TYPE_STOCK_CODE = new String[] {
			"FEUSDCNY", "FEUSDCNH", "FECNYEUR", "FECNYJPY" };
	private String[] INDEX_GLOBAL_FOREIGN_TYPE_STOCK_CODE = new String[] {
			"FEEURUSD", "FEUSDJPY", "FEUSDHKD", "FEGBPUSD" };
	private String[] INDEX_GUIJINSHU_TYPE_STOCK_CODE = new String[] {
			"FEXAUUSD", "FEXAGUSD", "FEXPDUSD", "FEXPTUSD" };
	private String[] INDEX_DOLLAR_TYPE_STOCK_CODE = new String[] { "FEUDI" };
	private String[] INDEX_RMB_CENTRAL_TYPE_STOCK_CODE = new String[] {
			"IBUSDCNYC", "IBEURCNYC", "IBJPYCNYC", "IBHKDCNYC" };

	/**
	 * Static and shared by all instances; every constructor call re-puts the same entries, so
	 * repeated construction leaves it unchanged.
	 */
	public static HashMap<String, Integer> image_id = new HashMap<String, Integer>();

	public String[] tabNames = null;
	public MergeAdapter mergeAdapter = null;

	public MarketForeignExchangeFragment() {
		super();
		// mShowMore is false only for the dollar index, matching changeToMore(), which has no
		// branch for that panel.
		super.mMarketType = 12;
		tabNames = null;
		super.mTabCodes  = null;
		initImageId();
		super.mTabNames = new String[] { "人民币系列", "全球外汇", "国际贵金属",
				"美元指数", "人民币中间价" };
		super.mShowMore = new boolean[] { true, true, true, false, true };
	}

	private void initImageId() {

		image_id.put("FEUSDCNY", R.drawable.ibusdcnyh);
		image_id.put("FEUSDCNH", R.drawable.ibusdcnyh);
		image_id.put("FECNYEUR", R.drawable.fecnyeur);
		image_id.put("FECNYJPY", R.drawable.fecnyjpy);
		image_id.put("IBUSDCNYC", R.drawable.ibusdcnyh);
		image_id.put("IBEURCNYC", R.drawable.ibeurcnyc);
		image_id.put("IBJPYCNYC", R.drawable.ibjpycnyc);
		image_id.put("IBHKDCNYC", R.drawable.ibhkdcnyc);
		image_id.put("FEEURUSD", R.drawable.fxeurusd);
		image_id.put("FEUSDJPY", R.drawable.fxusdjpy);
		image_id.put("FEUSDHKD", R.drawable.fxusdhkd);
		image_id.put("FEGBPUSD", R.drawable.fxgbpusd);
		// Precious metals and the dollar index all map to one drawable.
		image_id.put("FEXAUUSD", R.drawable.ixndx);
		image_id.put("FEXAGUSD", R.drawable.ixndx);
		image_id.put("FEXPDUSD", R.drawable.ixndx);
		image_id.put("FEXPTUSD", R.drawable.ixndx);
		image_id.put("FEUDI", R.drawable.ixndx);
	}

	/**
	 * Hands the parsed rows to the base class handler; type must be one of the INDEX_ constants so
	 * the rows reach the right panel.
	 */
	private void showData(int type,ArrayList<MarketStockVo> list){
		Message msg = mHandler.obtainMessage(type,list);
		mHandler.sendMessage(msg);
	}

	@Override
	public void gotoMinute(int type, int index, int decode) {
		// index picks the panel list and decode the row in it; out-of-range values return without
		// navigating.
		int pos = index;
		if (pos < 0 || pos >= mStockLists.size()) {
			return;
		}
		ArrayList<MarketStockVo> listAdapter = mStockLists.get(pos);
		if (listAdapter == null || decode >= listAdapter.size()) {
			return;
		}

		// Every row of the panel is converted, not just the tapped one, so the chart screen gets
		// the whole list plus the start position decode.
		Vector<StockVo> list = new Vector<StockVo>();
		for (int i = 0; i < listAdapter.size(); i++) {
			list.add(new StockVo(listAdapter.get(i).getStockName(),
					listAdapter.get(i).getStockCode(), listAdapter.get(i)
							.getType(), listAdapter.get(i).isLoanable(),
					listAdapter.get(i).getZx(), listAdapter.get(i).getZf(),
					listAdapter.get(i).getZd()));
		}
		Bundle bundle = null;
		bundle = new Bundle();
		StockVo stockVo = list.get(decode);
		bundle.putParcelable("stock_vo", stockVo);
		LinkageJumpUtil.gotoStockChart(this.getActivity(), list, decode, bundle);		
	}

	@Override
	public void changeLookFace(LookFace lookFace) {
		// The base class is updated first; the background change below needs an attached activity
		// and an inflated rootView, and is skipped otherwise.
		super.changeLookFace(lookFace);

		if (lookFace == null || getActivity() == null) {
			return;
		}

		switch (lookFace) {
		case BLACK:
			if (rootView != null) {
				rootView.setBackgroundColor(getActivity()
						.getResources()
						.getColor(R.color.theme_black_market_bg));
			}
			break;

		case WHITE:
			if (rootView != null) {
				rootView.setBackgroundColor(getActivity()
						.getResources()
						.getColor(R.color.theme_white_market_bg));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public MarketListAdapter createListAdapter(int adapterIndex) {
		// the five foreign exchange tabs share list type 10; any other index is used as the list type itself
		if (adapterIndex != 0 && adapterIndex != 1 && adapterIndex != 2
				&& adapterIndex != 3 && adapterIndex != 4) {
			return new MarketHSListAdapter(null, adapterIndex, this.getActivity(),
					mAdapterOption, 0);
		}
		return new MarketHSListAdapter(null, 10, this.getActivity(),
				mAdapterOption, 0);
	}


	public NioRequest getRequest() {
		NioRequest request = null;
		mIndexCode.clear();
		
		// Five groups are written in the order RMB series, RMB central, global, metals, dollar,
		// which differs from the panel order; replies are matched to panels by code, not by
		// position.
		WrapRequest wrapRequest[] = new WrapRequest[5];
		
		wrapRequest[0] = new WrapRequest(2955);
		for (String str : INDEX_RMB_SERIES_TYPE_STOCK_CODE) {
			mIndexCode.add(str);
		}
		// Every group writes the same two shorts before its code vector.
		wrapRequest[0].writeShort(7 + 100);
		wrapRequest[0].writeShort(0);
		wrapRequest[0].writeVector(mIndexCode);
		wrapRequest[0].setWhatThis("市场-外汇-人民币系列");
		
		wrapRequest[1] = new WrapRequest(2955);
		mIndexCode.clear();
		for (String str : INDEX_RMB_CENTRAL_TYPE_STOCK_CODE) {
			mIndexCode.add(str);
		}
		wrapRequest[1].writeShort(7 + 100);
		wrapRequest[1].writeShort(0);
		wrapRequest[1].writeVector(mIndexCode);
		wrapRequest[1].setWhatThis("市场-外汇-人民币中间价");
		
		wrapRequest[2] = new WrapRequest(2955);
		mIndexCode.clear();
		for (String str : INDEX_GLOBAL_FOREIGN_TYPE_STOCK_CODE) {
			mIndexCode.add(str);
		}
		wrapRequest[2].writeShort(7 + 100);
		wrapRequest[2].writeShort(0);
		wrapRequest[2].writeVector(mIndexCode);
		wrapRequest[2].setWhatThis("市场-外汇-全球外汇");
		
		wrapRequest[3] = new WrapRequest(2955);
		mIndexCode.clear();
		for (String str : INDEX_GUIJINSHU_TYPE_STOCK_CODE) {
			mIndexCode.add(str);
		}
		wrapRequest[3].writeShort(7 + 100);
		wrapRequest[3].writeShort(0);
		wrapRequest[3].writeVector(mIndexCode);
		wrapRequest[3].setWhatThis("市场-外汇-国际贵金属");
		
		wrapRequest[4] = new WrapRequest(2955);
		mIndexCode.clear();
		for (String str : INDEX_DOLLAR_TYPE_STOCK_CODE) {
			mIndexCode.add(str);
		}
		wrapRequest[4].writeShort(7 + 100);
		wrapRequest[4].writeShort(0);
		wrapRequest[4].writeVector(mIndexCode);
		wrapRequest[4].setWhatThis("市场-外汇-美元指数");
		
		// All five sub-requests travel as one packet.
		request = new NioRequest(wrapRequest);

		return request;
	}

	@Override
	public void scrollTop(boolean bool) {
		// Scrolling to the top only reloads the data.
		refresh();
	}

	@Override
	public void show() {
		super.show();
		refresh();

	}

	@Override
	public void refresh() {
		super.refresh();
		
		// Extra data TRUE marks the request as pending until a reply, timeout or error resets it
		// to FALSE.
		mManualRequest = getRequest();
		mManualRequest.setExtraData(Boolean.TRUE);
		mManualRequest.setWhatThis("市场-外汇----单次包 NioRequest");
		registRequestListener(mManualRequest);
		sendRequest(mManualRequest);
		
		// A rank of 0 falls back to 5, so the period becomes 5 × 1000 = 5000 ms; otherwise rank
		// seconds are used.
		int timeRank = StockController.getInstance().getTimeRank();
		if(timeRank == 0 ){
			timeRank = 5;
		}
		setAutoRequestPeriod(timeRank * 1000);
		// The auto request is created and registered only once; later calls just restart the
		// period, possibly with a new rank.
		if (mAutoRequest == null) {
			mAutoRequest = getRequest();
			mAutoRequest.setWhatThis("市场-外汇----自动包  NioRequest");
			mAutoRequest.setExtraData(Boolean.TRUE);
			registRequestListener(mAutoRequest);
			setAutoRequest(mAutoRequest);
		}
		startAutoRequestPeriod();

		showProgress();
	}

	@Override
	public void changeToMore(int adapterIndex) {
		Bundle bundle = new Bundle();
		Intent intent = null;
		// RMB series builds its MarketVo directly from market id 2316; the other panels look
		// theirs up by name and do nothing when it is not registered.
		if (adapterIndex == INDEX_RMB_SERIES_TYPE) {
			MarketVo vo = new MarketVo(
					Functions.getMarketNameWithKind(2316),
					false, false, 2316);
			bundle.putParcelable("market_vo", vo);// 人民币系列
			intent = Functions.getMarketListIntent(getActivity());
			MarketManager.get().setStatisticsUserAction("", "外汇人民币系列");
			
		} else if (adapterIndex == INDEX_RMB_CENTRAL_TYPE) {
			MarketVo vo = MarketManager.get().getMarketVo("人民币外汇");
			if (vo == null) {
				return;
			}
			bundle.putParcelable("market_vo", vo);// 人民币中间价
			intent = Functions.getMarketListIntent(getActivity());
			MarketManager.get().setStatisticsUserAction("", "人民币外汇");
		} else if (adapterIndex == INDEX_GLOBAL_FOREIGN_TYPE) {
			MarketVo vo = MarketManager.get().getMarketVo("全球外汇");
			if (vo == null) {
				return;
			}
			bundle.putParcelable("market_vo", vo);// 全球外汇
			intent = Functions.getMarketListIntent(getActivity());
			MarketManager.get().setStatisticsUserAction("", "全球外汇");
		} else if (adapterIndex == INDEX_GUIJINSHU_TYPE) {
			MarketVo vo = MarketManager.get().getMarketVo("国际贵金属");
			if (vo == null) {
				return;
			}
			bundle.putParcelable("market_vo", vo);// 国际贵金属
			intent = Functions.getMarketListIntent(getActivity());
			MarketManager.get().setStatisticsUserAction("", "国际贵金属");
			
		}
		// For an index with no branch, such as the dollar index, intent stays null and nothing
		// starts.
		if (intent != null) {
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		try {
			// Only replies to this fragment's two requests are parsed; clearing the pending flag
			// first stops a later network error from showing a toast.
			if (request == mAutoRequest || request == mManualRequest) {
				request.setExtraData(Boolean.FALSE);
				NioResponse resp = (NioResponse) response;
				if (resp == null)
					return;

				NioResponse.ResponseData responseData = resp.getData();
				if (responseData != null) {
					if (responseData.protocolType == 2955) {
						if (responseData.protocolType == 2955) {
							ParseResponse response2 = new ParseResponse(responseData.data);
							// After the three header shorts comes the row count, then one
							// fixed-layout record per row.
							response2.readShort(); // 功能号
							response2.readShort(); // 功能子号
							response2.readShort(); // 协议字节长度
							
							int total = response2.readShort();
							
							ArrayList<MarketStockVo> list1 = new ArrayList<MarketStockVo>();
							
							// Set from the first non-empty code that contains a group's first
							// code; for example "FEEURUSD" gives INDEX_GLOBAL_FOREIGN_TYPE. Later
							// rows are not checked again.
							int getIndex = -1;
							for (int i = 0; i < total; i++) {
								
								MarketStockVo stockVo = new MarketStockVo();
								String code = response2.readString();
								String name = response2.readString();
								String log = "code=" + code + " name=" + name;
								if(getIndex == -1 && !TextUtils.isEmpty(code)){
									if(code.contains(INDEX_RMB_SERIES_TYPE_STOCK_CODE[0])){
										getIndex = MarketForeignExchangeFragment.INDEX_RMB_SERIES_TYPE;
									}else if(code.contains(INDEX_RMB_CENTRAL_TYPE_STOCK_CODE[0])){
										getIndex = MarketForeignExchangeFragment.INDEX_RMB_CENTRAL_TYPE;
									}else if(code.contains(INDEX_GLOBAL_FOREIGN_TYPE_STOCK_CODE[0])){
										getIndex = MarketForeignExchangeFragment.INDEX_GLOBAL_FOREIGN_TYPE;
									}else if(code.contains(INDEX_GUIJINSHU_TYPE_STOCK_CODE[0])){
										getIndex = MarketForeignExchangeFragment.INDEX_GUIJINSHU_TYPE;
									}else if(code.contains(INDEX_DOLLAR_TYPE_STOCK_CODE[0])){
										getIndex = MarketForeignExchangeFragment.INDEX_DOLLAR_TYPE;
									}
								}
								stockVo.setStockCode(code);
								stockVo.checkIsSelfStock();
								stockVo.setStockName(name);
								
								// Each record: code, name, decl byte, type byte, zs int, one
								// skipped int, zx int, two skipped ints, cje int. Every field must
								// be read in order to stay aligned with the next record.
								byte decl = response2.readByte();
								stockVo.setDecl(decl);
								
								byte type = response2.readByte();
								stockVo.setType(type);
								int zs = response2.readInt();
								stockVo.setZs(zs);
								
								response2.readInt();
								
								int zx = response2.readInt();
								stockVo.setZxData(zx);
								
								response2.readInt();
								response2.readInt();
								
								int cje = response2.readInt();
								stockVo.setCje(cje);
								
								stockVo.setLoanable(false);
								list1.add(stockVo);
							}
							response2.close();
							// When no code matched a group, the parsed rows are dropped, but the
							// progress indicator is still hidden.
							if(getIndex != -1){
								showData(getIndex,list1);
							}
							hideProgress();
						}
					}
				}
			}

		} catch (Exception e) {
		}
	}

	@Override
	public void handleTimeout(IRequest request) {
		super.handleTimeout(request);
		
		// Clearing the pending flag on timeout means a later netException for the same request
		// shows no toast.
		if (request == mAutoRequest || request == mManualRequest) {
			request.getExtraData();
			request.setExtraData(Boolean.FALSE);
		}
	}

	@Override
	public void netException(IRequest request, Exception e) {
		super.netException(request, e);
		if (request == mAutoRequest || request == mManualRequest) {
			Object obj = request.getExtraData();
			// The toast appears only while the request is still marked pending, i.e. it has had no
			// reply or timeout since it was last sent.
			if (obj == Boolean.TRUE) {
				showShortToast(R.string.request_data_exception);
			}
			request.setExtraData(Boolean.FALSE);

		}
	}
}
