package com.android.dazhihui.ui.screen.stock;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.ILogoutListener;
import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.ShortThreadManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.Stock3320Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.widget.IndexStockChartBottomWidget;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.stockchart.MinChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.JsonRequestUtils;
import com.android.dazhihui.util.StockHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.drateto.core.OHLCItem;
import com.drateto.core.OrderQuantityItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.request.OHLCRequestV3;
import com.drateto.core.request.QuoteDetailRequest;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.OHLCResponse;
import com.drateto.core.response.QuoteResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

public class StockChartFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener, View.OnClickListener, StockChartPager.OnPageChangeListener,
		NetworkManager.MarketDispatchListener, ILoginListener, StockBottomFastWidget.TradeViewShowState,
		ILogoutListener, StockBottomFastWidget.ChangeFaceListener, StockBottomFastWidget.RefreshListener,
		IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
		IBondDetailSwitchView.BondDetailSwitchViewPullDownListener {

	// DPIndex控件
	private IndexStockChartBottomWidget mDpIndexWidget;

	private StockVo mStockVo;
	public NioRequest mRefreshRequest;
	private NioRequest mPlateLinkageReq;

	public TextView headerTextView;

	private int tmpExRight;

	private NioRequest mReqExtend;
	public NioRequest extraRequest2;
	public NioRequest extraRequest3;

	private ArrayList<QuoteItem> mList;
	private StockChartContainer mCurrentContainer;

	public Vector<String> selfStockCodes = new Vector<String>();
	public List<SelfStock> selfStocks;
	private int nowPeriodValue;
	private String ohlChatType;

	public static boolean request = false;

	public enum FragmentStatus {
		RESUME, STOP
	}
	private FragmentStatus mFmtStatus = FragmentStatus.RESUME;

	public boolean autoRefresh = true;

	private boolean isKlineDeal = true;


	public static enum StockType {
		INDEX, STOCK, OTHERS, NONE, FUND, STOCKH, STOCK_HK, STOCK_US, STOCK_GOLD
	}

	private void requestKlineData() {
		if (!isAdded()) {
			return;
		}
		// With no quote items yet, the quote detail is fetched first. Its callback stores the
		// items and calls back into this method when the K-line chart is shown.
		if (mList == null || mList.size() == 0) {
			requestSzyMinChart();
			return;
		}
		// isKlineDeal marks a K-line request in flight. While one is pending, a period change is
		// retried every 100 ms until the reply clears the flag. A call for the same period just
		// returns.
		if (!isKlineDeal) {
			if (mCurrentContainer.getKChartContainer().getKLinePeriodValue() != nowPeriodValue) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						requestKlineData();
					}
				}, 100);
			}
			return;
		} else {
			isKlineDeal = false;
		}
		// The period is captured here so the callback can drop a reply for a period no longer on
		// screen.
		nowPeriodValue = mCurrentContainer.getKChartContainer().getKLinePeriodValue();
		// Period 6 and any unlisted value fall back to "dayk".
		switch (nowPeriodValue) {
		case 1:
			ohlChatType = "m1";
			break;
		case 2:
			ohlChatType = "m5";
			break;
		case 3:
			ohlChatType = "m15";
			break;
		case 4:
			ohlChatType = "m30";
			break;
		case 5:
			ohlChatType = "m60";
			break;
		case 7:
			ohlChatType = "dayk";
			break;
		case 8:
			ohlChatType = "weekk";
			break;
		case 9:
			ohlChatType = "monthk";
			break;
		default:
			ohlChatType = "dayk";
			break;
		}
		// Defaults to 2. It is overridden only while the ex-right button is visible and
		// StockVo.getExRights() returns exactly 1 or 0.
		tmpExRight = 2;
		if (mCurrentContainer.getKChartContainer().getExRightBtnVisibility()) {
			int exRights = StockVo.getExRights();
			if (exRights == 1) {
				tmpExRight = 1;
			} else if (exRights == 0){
				tmpExRight = 0;
			}
		}

		String key = "requestKlineData: ohlChatType:" + ohlChatType
				+ " tmpExRight:" + tmpExRight;

		OHLCRequestV3 request = new OHLCRequestV3();
		request.send(mList.get(0), ohlChatType, tmpExRight, null, new IResponseInfoCallback<OHLCResponse>() {
			@Override
			public void exception(final ErrorInfo errorInfo) {
				// The flag is cleared on failure too, or no later K-line request could ever be
				// sent.
				isKlineDeal = true;
				Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void callback(OHLCResponse response) {
				isKlineDeal = true;
				// The flag is already cleared, so a stale reply only unblocks the next request and
				// draws nothing.
				if (mCurrentContainer.getKChartContainer().getKLinePeriodValue() != nowPeriodValue) {
					return;
				}
				CopyOnWriteArrayList<OHLCItem> historyItems = response.historyItems;
				// Only the newest 150 bars are kept. For example, 400 items keep indexes 250 to
				// 399. A null or shorter list is passed on unchanged.
				if(historyItems != null && historyItems.size()>150){
					final CopyOnWriteArrayList<OHLCItem> item = new CopyOnWriteArrayList<>();
					for(int i=historyItems.size()-150;i<historyItems.size();i++){
						item.add(historyItems.get(i));
					}
					dealKline2944DataWith(item);
				}else{
					dealKline2944DataWith(historyItems);
				}
				sendPublicKlineRequest();

			}
		});

		// Any pending message 8 is removed first, so at most one 3-second refresh is queued.
		// Nothing is rescheduled once the fragment is STOP.
		mRequestHandler.removeMessages(8);
		if (mFmtStatus != FragmentStatus.STOP) {
			mRequestHandler.sendEmptyMessageDelayed(8, 3000);
		}
	}

	private void requestPlateLinkage() {
		if (mStockVo == null) {
			return;
		}
		WrapRequest req = new WrapRequest(0x0B9D);
		req.writeShort(2);
		req.writeString(mStockVo.getCode());
		mPlateLinkageReq = new NioRequest(req);
		mPlateLinkageReq.setRequestListener(this);
		NetworkManager.getInstance().sendRequest(mPlateLinkageReq);
	}

	private void requestSzyMinChart() {
		if (!isAdded()) {
			return;
		}
		String key = "requestSzyMinChart" + System.currentTimeMillis();
		QuoteDetailRequest quoteDetailRequest = new QuoteDetailRequest();
		quoteDetailRequest.send(
				Functions.getSzyCode(mStockVo.getCode()),
				new IResponseInfoCallback<QuoteResponse>() {
					@Override
					public void exception(final ErrorInfo errorInfo) {
						Toast.makeText(getActivity(),
									errorInfo.getErr_code()+errorInfo.getMessage(),
									Toast.LENGTH_LONG).show();
					}

					@Override
					public void callback(QuoteResponse response) {
						String key = "requestSzyMinChart callback: " + System.currentTimeMillis();
						StockChartContainer.SwitchType switchType = mCurrentContainer.getSwitchType();
						// The first reply in K-line mode only fills mList and starts the K-line
						// request. It skips the stock-id check and header update below.
						if (switchType == StockChartContainer.SwitchType.KLINE_CHART && mList == null) {
							mList = response.quoteItems;
							requestKlineData();
							return;
						}

						mList = response.quoteItems;
						if (mList == null || mList.size() == 0) {
							return;
						}
						// The reply is dropped when it belongs to a different stock than the one
						// now shown.
						if (!mList.get(0).id.equals(Functions.getSzyCode(mStockVo.getCode()))) {
							return;
						}
						applyStockHeader(mList);
						// In K-line mode only the header is refreshed. The five/ten-level and
						// order-queue data are not dispatched.
						if (switchType == StockChartContainer.SwitchType.KLINE_CHART) {
							return;
						}

						// baseData stays 0 when the previous close is empty or not positive.
						// Otherwise it is the close times getPriceMultiple(), truncated by
						// intValue(). With a multiple of 100, "10.25" gives 1025.
						int baseData = 0;
						if (!TextUtils.isEmpty(mList.get(0).preClosePrice)
								&& Functions.parseFloat(mList.get(0).preClosePrice) > 0) {
							baseData = Functions.multiply(mList.get(0).preClosePrice,
									getPriceMultiple()).intValue();
						}
						ArrayList<String> buyprice = mList.get(0).buyPrices;
						ArrayList<String> buyvolume = mList.get(0).buyVolumes;
						ArrayList<String> sellprice = mList.get(0).sellPrices;
						ArrayList<String> sellvolume = mList.get(0).sellVolumes;
						dispatchFiveTenData(baseData, buyprice, sellprice, buyvolume, sellvolume);

						ArrayList<OrderQuantityItem> orderBuyList = response.OrderQuantityBuyList;
						ArrayList<OrderQuantityItem> orderSellList = response.OrderQuantitySellList;
						String buyPrice = mList.get(0).buyPrice;
						String sellPrice = mList.get(0).sellPrice;
						String buyVolume = mList.get(0).buyVolume;
						String sellVolume = mList.get(0).sellVolume;
						dispatchBuySellList(orderBuyList, orderSellList, buyPrice, sellPrice, buyVolume, sellVolume);
						// mAddPushComplete is a one-shot. The push subscription and the 3301
						// dispatch run once per time the flag is set.
						if (mAddPushComplete) {
							mAddPushComplete = false;
							callSubscribeSzyMinChartData();
							if (checkNeedRequest3301()
									|| (StockChartFragment.request && StockHelper.isChuangYeBan(mStockVo))) {
								dispatchSzy3301(mList.get(0));
							}
						}
					}
				});
	}

	private void requetExternDataAfter2939(boolean isKeChuang, boolean isKeChuangRefresh) {
		// Nothing is requested until the 2939 data is present.
		if (mStockVo == null || mStockVo.getmData2939() == null) {
			return;
		}
		mReqExtend = new NioRequest();
		mReqExtend.setWhatThis("mReqExtend");
		// For KeChuang requests, addKeChuangWrap replaces the 3304/3314 requests.
		if (!isKeChuang && !isKeChuangRefresh) {
			if (needRequest3304()) {
				WrapRequest wrapRequest = new WrapRequest(3304);
				wrapRequest.writeString(mStockVo.getCode());
				mReqExtend.addWrapRequest(wrapRequest);
			}
			if (needRequest3314()) {
				WrapRequest wrapRequest = new WrapRequest(3314);
				wrapRequest.writeString(mStockVo.getCode());
				mReqExtend.addWrapRequest(wrapRequest);
			}
		} else {
			addKeChuangWrap(mReqExtend);
		}
		StockChartContainer.SwitchType switchType = mCurrentContainer.getSwitchType();
		// The per-type extras below are added only for the minute chart and the two bond views.
		// The 3216/3217 pair further down is added for any view.
		if (switchType == StockChartContainer.SwitchType.MIN_CHART
				|| switchType == StockChartContainer.SwitchType.BOND_DEAL
				|| switchType == StockChartContainer.SwitchType.BOND_QUOTE) {
			// The branches are exclusive and the first match wins. The Hu/Shen stock test
			// therefore takes precedence over the index and code-specific cases.
			if (StockHelper.isHsStock(mStockVo.getType(), mStockVo.getMarketType())) {
				WrapRequest wrapRequest = new WrapRequest(2976);
				wrapRequest.writeString(mStockVo.getCode());
				wrapRequest.writeInt(-1);
				wrapRequest.writeShort(4);
				wrapRequest.writeInt(ShortThreadManager.getInstance().getRequestType(true));
				mReqExtend.addWrapRequest(wrapRequest);

				addSelfStock3205Requests();

				wrapRequest = new WrapRequest(2931);
				wrapRequest.writeString(mStockVo.getCode());
				wrapRequest.writeShort(mStockVo.getApi2931().position);
				wrapRequest.writeShort(1000);
				mReqExtend.addWrapRequest(wrapRequest);

				wrapRequest = new WrapRequest(2930);
				wrapRequest.writeString(mStockVo.getCode());
				mReqExtend.addWrapRequest(wrapRequest);

				wrapRequest = new WrapRequest(2973);
				wrapRequest.writeShort(4);
				wrapRequest.writeString(mStockVo.getCode());
				mReqExtend.addWrapRequest(wrapRequest);
			} else if (DzhConstCustom.isSupportNorthernSyndromeFifty() && "BJ899050".equals(mStockVo.getCode())) {
				WrapRequest wrapRequest = new WrapRequest(3408);
				wrapRequest.writeInt(0);
				wrapRequest.writeLong(15L);
				wrapRequest.writeInt(0);
				wrapRequest.writeInt(20);
				wrapRequest.writeByte(2);
				wrapRequest.writeByte(0);
				wrapRequest.writeString(mStockVo.getCode());
				mReqExtend.addWrapRequest(wrapRequest);
			} else if (StockHelper.isDPIndex(mStockVo.getCode())) {
				// Both 2955 result lists are emptied before the four 2955 requests are queued.
				mStockVo.getHsIndex2955Data().clear();
				mStockVo.getPlate2955Data().clear();
				add2955Request(105, 0);
				add2955Request(105, 1);
				add2955Request(0, 0);
				add2955Request(0, 1);

				addSelfStock3205Requests();

				request2929Data();
			} else if (mStockVo.getType() == 0 && mStockVo.getMarketType() == 4) {
				WrapRequest wrapRequest = new WrapRequest(2955);
				wrapRequest.writeShort(4095);
				wrapRequest.writeShort(34841);
				wrapRequest.writeByte(1);
				wrapRequest.writeByte(0);
				wrapRequest.writeShort(0);
				wrapRequest.writeShort(20);
				wrapRequest.writeString(mStockVo.getCode());
				mReqExtend.addWrapRequest(wrapRequest);
			} else if (StockHelper.isUSIndex(mStockVo.getType(), mStockVo.getCode())
					|| StockHelper.isHKIndex(mStockVo.getType(), mStockVo.getCode())) {
				WrapRequest wrapRequest = new WrapRequest(2955);
				String code = mStockVo.getCode();
				// Codes not listed below keep 208, the same id as IXSPX.
				int indexId = 208;
				if (code.equals("IXDJIA")) {
					indexId = 2300;
				} else if (code.equals("IXSPX")) {
					indexId = 208;
				} else if (code.equals("IXNDX")) {
					indexId = 210;
				} else if (code.equals("HKHSI")) {
					indexId = 2000;
				} else if (code.equals("HKHSCEI")) {
					indexId = 2001;
				}
				wrapRequest.writeShort(indexId);
				wrapRequest.writeShort(34841);
				wrapRequest.writeByte(1);
				wrapRequest.writeByte(0);
				wrapRequest.writeShort(0);
				wrapRequest.writeShort(10);
				mReqExtend.addWrapRequest(wrapRequest);
			} else if (mStockVo.getCode().equals("SH000016")) {
				WrapRequest wrapRequest = new WrapRequest(2955);
				wrapRequest.writeShort(56);
				wrapRequest.writeShort(34833);
				wrapRequest.writeByte(1);
				wrapRequest.writeByte(0);
				wrapRequest.writeShort(0);
				wrapRequest.writeShort(20);
				mReqExtend.addWrapRequest(wrapRequest);
			} else if (mStockVo.getCode().equals("SZ399300")
					|| mStockVo.getCode().equals("SH000300")) {
				WrapRequest wrapRequest = new WrapRequest(2955);
				wrapRequest.writeShort(26);
				wrapRequest.writeShort(34833);
				wrapRequest.writeByte(1);
				wrapRequest.writeByte(0);
				wrapRequest.writeShort(0);
				wrapRequest.writeShort(20);
				mReqExtend.addWrapRequest(wrapRequest);
			} else if (StockHelper.isSanBanIndex(mStockVo)) {
				WrapRequest wrapRequest = new WrapRequest(2955);
				wrapRequest.writeShort(JsonRequestUtils.getInstance().getSanbanIndexId(mStockVo.getCode()));
				wrapRequest.writeShort(34833);
				wrapRequest.writeByte(1);
				wrapRequest.writeByte(0);
				wrapRequest.writeShort(0);
				wrapRequest.writeShort(20);
				wrapRequest.writeString(mStockVo.getCode());
				mReqExtend.addWrapRequest(wrapRequest);
			}
			if (StockHelper.isCDR(mStockVo.getStockExtendedStatus())) {
				WrapRequest wrapRequest = new WrapRequest(3214);
				wrapRequest.writeString(mStockVo.getCode());
				wrapRequest.writeShort(0);
				wrapRequest.writeShort(50);
				wrapRequest.writeByte(0);
				wrapRequest.writeByte(1);
				mReqExtend.addWrapRequest(wrapRequest);
			}
		}
		if (StockHelper.isCDR(mStockVo.getStockExtendedStatus()) || StockHelper.isHLT_GDR(mStockVo)) {
			WrapRequest wrapRequest = new WrapRequest(3216);
			wrapRequest.writeString(mStockVo.getCode());
			mReqExtend.addWrapRequest(wrapRequest);
			wrapRequest = new WrapRequest(3217);
			wrapRequest.writeString(mStockVo.getCode());
			mReqExtend.addWrapRequest(wrapRequest);
		}
		// The request is registered and sent only if at least one wrap was added. Otherwise
		// nothing goes out.
		if (mReqExtend.getWrapRequestList().size() > 0) {
			registRequestListener(mReqExtend);
			sendRequest(mReqExtend);
		}
	}

	// Adds the two 3205 requests: market-wide (type 3) and the user's self-selected stocks (type 0)
	private void addSelfStock3205Requests() {
		// These requests are appended to mReqExtend, so it must already be created.
		WrapRequest wrapRequest = new WrapRequest(3205);
		wrapRequest.writeByte(3);
		wrapRequest.writeInt(-1);
		wrapRequest.writeShort(4);
		wrapRequest.writeInt(
				ShortThreadManager.getInstance().getRequestType(true));
		mReqExtend.addWrapRequest(wrapRequest);

		selfStocks = SelfSelectedStockManager.getInstance()
				.getSelfStockVector();
		// The code list is rebuilt on every call and holds only entries whose type is 1.
		selfStockCodes.clear();
		for (int i = 0; i < selfStocks.size(); i++) {
			if (selfStocks.get(i).type == 1) {
				selfStockCodes.add(selfStocks.get(i)
						.getStockCode());
			}
		}
		wrapRequest = new WrapRequest(3205);
		wrapRequest.writeByte(0);
		wrapRequest.writeInt(-1);
		wrapRequest.writeShort(4);
		wrapRequest.writeInt(
				ShortThreadManager.getInstance().getRequestType(true));
		wrapRequest.writeVector(selfStockCodes);
		mReqExtend.addWrapRequest(wrapRequest);
	}

	/**
	 * Appends one 2955 request to mReqExtend, so mReqExtend must already be created. The
	 * dapan-index branch calls this four times with plate ids 105 and 0, each with sort order 0
	 * and 1.
	 */
	private void add2955Request(int plateId, int sortOrder) {
		WrapRequest wrapRequest = new WrapRequest(2955);
		wrapRequest.writeShort(plateId);
		wrapRequest.writeShort(37904);
		wrapRequest.writeByte(17);
		wrapRequest.writeByte(sortOrder);
		wrapRequest.writeShort(0);
		wrapRequest.writeShort(3);
		mReqExtend.addWrapRequest(wrapRequest);
	}

	private void resetStockType(boolean refresh) {
		StockType stockType = StockChartUtility.getStockType(mStockVo);
		// The container receives the StockVo before its stock type is set. The bottom widget then
		// updates its buttons from that state.
		mCurrentContainer.setStockVo(mStockVo);
		mCurrentContainer.setStockType(stockType, refresh);
		mDpIndexWidget.updateButtonsByStockType();
	}

	// Adds the 3320 request when KChartParamManager says it is needed
	private void send3320InRequest(NioRequest mReqExtend, boolean nowDeal) {
		MinChartContainer pager = mCurrentContainer.getMinChartContainer();
		// The before-trade view is refreshed only when a minute-chart container exists and the
		// minute chart is the current view.
		if (pager != null
				&& mCurrentContainer.getSwitchType() == StockChartContainer.SwitchType.MIN_CHART) {
			pager.updateBoforeTradeViewAccordingToStockType();
		}
		Stock3320Vo vo = mStockVo.getStock3320Vo();
		if(KChartParamManager.getInstance().needRequest(mStockVo, nowDeal)){
			mReqExtend.addWrapRequest(vo.getWrapRequest());
		}
	}

}
