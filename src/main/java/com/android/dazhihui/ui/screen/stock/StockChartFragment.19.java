package com.android.dazhihui.ui.screen.stock;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.ILogoutListener;
import com.android.dazhihui.PreferencesManager;
import com.android.dazhihui.R;
import com.android.dazhihui.ShortThreadManager;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.AbstractRequest;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.widget.HistoryMinChartView;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.stockchart.KChartDDEView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer.SwitchType;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LoadType;
import com.android.dazhihui.util.StockChartWrapUtil;
import com.android.dazhihui.util.StockHelper;
import com.android.dazhihui.util.WrapUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import java.util.List;
import java.util.Vector;

public class StockChartFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener,
		View.OnClickListener, StockChartPager.OnPageChangeListener, NetworkManager.MarketDispatchListener,
		ILoginListener, StockBottomFastWidget.TradeViewShowState,ILogoutListener,

		StockBottomFastWidget.ChangeFaceListener,StockBottomFastWidget.RefreshListener,
		IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
		IBondDetailSwitchView.BondDetailSwitchViewPullDownListener{

	/**
	 * Filled by requestMinChartData with the codes of type-1 self-selected stocks.
	 */
	public Vector<String> selfStockCodes = new Vector<String>();
	public List<SelfStock> selfStocks;
	public static boolean request;
	public enum FragmentStatus{
		RESUME,
		STOP
	};
	/**
	 * STOP stops the minute and K-line refreshes from being rescheduled.
	 */
	private FragmentStatus mFmtStatus = FragmentStatus.RESUME;

	public int currentOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

	private StockVo mStockVo;

	private HistoryMinChartView history_minchart_view;

	private NioRequest mAutoLevel2Req;
	private NioRequest mAutoMinChartReq;
	private NioRequest mAutoKChartReq;
	private StockChartContainer mCurrentContainer;

    private NioRequest mBondDetailRequest;
	/**
	 * A null value means the Level-2 state of the bond is not yet known. See loginStatusChange.
	 */
	private Boolean bondHasLevel2Limit;



	public void requestKChartData() {
		if (mStockVo == null)
			return;
		if (StockHelper.isHKOrUSStock(mStockVo.getType(), mStockVo.getMarketType())) {
			return;
		}
		// Clears any pending message 2 before one is scheduled below, so only one delayed K-line
		// refresh is queued at a time.
		mRequestHandler.removeMessages(2);
		if (mCurrentContainer.getSwitchType() == SwitchType.KLINE_CHART) {

			mAutoKChartReq = new NioRequest();
			if (checkGotoSzMarket(mStockVo)) {
				mAutoKChartReq.setServeAddressType(AbstractRequest.ServerAddressType.SZMARKET);
			}
			mAutoKChartReq.setWhatThis("mAutoKChartReq");
			WrapRequest wrap = new WrapRequest(2944);
            addKeChuangWrap(mAutoKChartReq);

			// The 3303 and 3313 wraps are added before 2944 and carry the stored time from their
			// Vo. The 2944 wrap writes 0 in that slot. All three request 150 items.
			if(needRequest3303()){
				WrapRequest extraWrap = new WrapRequest(3303);
				extraWrap.writeString(mStockVo.getCode());
				extraWrap.writeByte(mCurrentContainer.getKChartContainer().getKLinePeriodValue());
				extraWrap.writeInt((mStockVo.getStock3303Vo().getTime()));
				extraWrap.writeShort(150);
				int extendStatus = StockVo.getExRights();
				// Maps the ex-rights setting to the wire byte: 1 sends 1, 0 sends 2, and any other
				// value sends 0. The same mapping is repeated for 3313 and for the 2944 wrap.
				extraWrap.writeByte(extendStatus == 1?1:(extendStatus == 0?2:0));
				mAutoKChartReq.addWrapRequest(extraWrap);
			}

			if(needRequest3313()){
				WrapRequest extraWrap = new WrapRequest(3313);
				extraWrap.writeString(mStockVo.getCode());
				extraWrap.writeByte(mCurrentContainer.getKChartContainer().getKLinePeriodValue());
				extraWrap.writeInt((mStockVo.getStock3313Vo().getTime()));
				extraWrap.writeShort(150);
				int extendStatus = StockVo.getExRights();
				extraWrap.writeByte(extendStatus == 1?1:(extendStatus == 0?2:0));
				mAutoKChartReq.addWrapRequest(extraWrap);
			}
			wrap.writeString(mStockVo.getCode());
			wrap.writeByte(mCurrentContainer.getKChartContainer().getKLinePeriodValue());
			wrap.writeInt(0);
			wrap.writeShort(150);
			// The ex-rights byte is appended only when the container asks for it. Otherwise the
			// 2944 wrap ends after the count.
			if (mCurrentContainer.getKChartContainer().getNeedExRight()) {
				int extendStatus = StockVo.getExRights();
				wrap.writeByte(extendStatus == 1?1:(extendStatus == 0?2:0));
			}
			mAutoKChartReq.addWrapRequest(wrap);

			registRequestListener(mAutoKChartReq);
			sendRequest(mAutoKChartReq);

            KChartDDEView.DDEModel ddeModel = mCurrentContainer.getKChartContainer().getDDEModel();
            // DDE indicators are only requested for period value 7
            if(mCurrentContainer.getKChartContainer().getKLinePeriodValue() == 7){
                switch (ddeModel) {
                    case DDY:
                        requestKDDY2919(true);
                        break;
                    case DDZ:
                        requestKDDZ2920(true);
                        break;
                    case SUPL:
                        requestKSupl2928(true);
                        break;
                }
            }

			// Attribute data is requested after every K-line send.
			request2955AttrData();
			if (mFmtStatus != FragmentStatus.STOP) {
				// The interval is in seconds and is converted to milliseconds, so getTimeKline()
				// of 5 gives a 5000 ms delay. No refresh is queued while the fragment is STOP.
				mRequestHandler.sendEmptyMessageDelayed(2,
						StockController.getInstance().getTimeKline() * 1000);
			}
		}
	}

	/**
	 * Does nothing unless the fragment is attached. For market types 1 and 0, a Szy break drops
	 * the Szy subscription and message 8. Without a break, the pending 0, 1 and 2 refreshes are
	 * dropped instead. Dynamic data is always re-requested.
	 */
	public void isBreak(){
		if (!isAdded()) {
			return;
		}
		int marketType = mStockVo.getMarketType();

		if (marketType == 1) {
			if (Functions.isSzyLevel2SzBreak) {
				unSubscribeSzyMinChartData();
				mRequestHandler.removeMessages(8);
			}
			else {
				mRequestHandler.removeMessages(0);
				mRequestHandler.removeMessages(1);
				mRequestHandler.removeMessages(2);
			}
		}
		else if (marketType == 0) {
			if (Functions.isSzyLevel2ShBreak) {
				unSubscribeSzyMinChartData();
				mRequestHandler.removeMessages(8);
			}
			else {
				mRequestHandler.removeMessages(0);
				mRequestHandler.removeMessages(1);
				mRequestHandler.removeMessages(2);

			}
		}
		requestDynamicData();
	}

	public boolean isHistoryMinChartViewVisiable() {

		if (history_minchart_view.getVisibility() == View.VISIBLE) {
			return true;
		}
		return false;
	}

	public void requestBondDetailData() {

		// Only new bonds send the detail request.
		if (StockHelper.isNewBond(mStockVo)) {
			String detailMessage = "requestBondDetailData mStockVo=" + (mStockVo != null ? mStockVo.getCode() : null);
			String TAG = "requestBondBottomList mStockVo=" + mStockVo;
			mCurrentContainer.getSwitchType();

			mBondDetailRequest = StockChartWrapUtil.createBondDetailData(mStockVo.getCode());
			mBondDetailRequest.setWhatThis("mBondDynamicDataRequest 债券盘口数据");
			registRequestListener(mBondDetailRequest);
			sendRequest(mBondDetailRequest);

		}

	}
	public void requestLevel2Data() {
		if (mStockVo == null) {
			return;
		}

		SwitchType switchType = mCurrentContainer.getSwitchType();
		if (switchType == SwitchType.MIN_CHART
				|| switchType == SwitchType.BOND_DEAL
				|| switchType == SwitchType.BOND_QUOTE
				) {
			mAutoLevel2Req = new NioRequest();
			if (checkGotoSzMarket(mStockVo)) {
				mAutoLevel2Req.setServeAddressType(AbstractRequest.ServerAddressType.SZMARKET);
			}
			mAutoLevel2Req.setWhatThis("mAutoLevel2Req");
			mAutoLevel2Req.setRequestType(NioRequest.NioRequestType.PROTOCOL_SPECIAL);
			WrapRequest request = new WrapRequest(2204);
			request.writeString(mStockVo.getCode());
			mAutoLevel2Req.addWrapRequest(request);
			// Without either Level-2 limit, only the 2204 wrap is sent.
			if (getLevel2Limit(mStockVo) || getSzyLevel2Limit(mStockVo)) {
				if (!StockHelper.isHKStock(mStockVo.getType(), mStockVo.getMarketType())) {

					if(needRequest3305()){
						request = new WrapRequest(3305);
						request.writeString(mStockVo.getCode());
						mAutoLevel2Req.addWrapRequest(request);
					}

					if(needRequest3315(mStockVo)){
						request = new WrapRequest(3315);
						request.writeString(mStockVo.getCode());
						mAutoLevel2Req.addWrapRequest(request);
					}

					request = new WrapRequest(2917);
					request.writeString(mStockVo.getCode());
					request.writeInt(mStockVo.getApi2917Data().queueId);
					mAutoLevel2Req.addWrapRequest(request);
				}

				// 2915 is added unless this user's stored flag is true. The flag defaults to
				// false.
				if (!PreferencesManager.getInstance().getBoolean(
						"keyboard_ten_speed_name",
						UserManager.getInstance().getUserName(), false)) {
					request = new WrapRequest(2915);
					request.writeString(mStockVo.getCode());
					mAutoLevel2Req.addWrapRequest(request);
				}

				if (StockHelper.isHKStock(mStockVo.getType(), mStockVo.getMarketType())) {
					if (mCurrentContainer != null) {
						mCurrentContainer.getMinChartContainer().getmBottomView().getHKQueueView().refresh(mStockVo.getCode());
					}
				}
			}
			registRequestListener(mAutoLevel2Req);
			sendRequest(mAutoLevel2Req);
		}
        // This does not clear a pending message 1 first, so callers remove it before calling, as
        // loginStatusChange does. It is queued for 3000 ms whatever the switch type or fragment
        // status.
        mRequestHandler.sendEmptyMessageDelayed(1, 3000);
	}

	public void requestMinChartData() {
		if (mStockVo == null) {
			return;
		}

		// Passes for every non-HK stock. HK stocks pass only when both Level-2 limits hold.
		if ((getLevel2Limit(mStockVo) && getSzyLevel2Limit(mStockVo)) || !StockHelper.isHKStock(mStockVo.getType(), mStockVo.getMarketType())) {
			// Keeps a single pending minute refresh, matching the one queued at the end.
			mRequestHandler.removeMessages(0);
			SwitchType switchType = mCurrentContainer.getSwitchType();
			if (switchType == SwitchType.MIN_CHART
					|| switchType == SwitchType.BOND_DEAL
					|| switchType == SwitchType.BOND_QUOTE
					) {
				mAutoMinChartReq = new NioRequest();
				mAutoMinChartReq.setWhatThis("mAutoMinChartReq");
				if (checkGotoSzMarket(mStockVo)) {
					mAutoMinChartReq.setServeAddressType(AbstractRequest.ServerAddressType.SZMARKET);
				}

				addKeChuangWrap(mAutoMinChartReq);

				// The 2942 wrap is always built but only added when need2942Wrap allows it.
				// Otherwise the minute-deal wrap is used, and a null result adds nothing.
				WrapRequest req = WrapUtil.create2942Wrap(mStockVo);
				if (StockChartWrapUtil.need2942Wrap(mCurrentContainer, mStockVo)) {
					mAutoMinChartReq.addWrapRequest(req);
				} else {
					req = StockChartWrapUtil.createMinuteDealWrap(mCurrentContainer, mStockVo);
					if (req != null) {
						mAutoMinChartReq.addWrapRequest(req);
					}
				}

				if(needRequest3301()){
					req = new WrapRequest(3301);
					req.writeString(mStockVo.getCode());
					req.writeShort(mStockVo.getStock3301Vo().getIndex());
					mAutoMinChartReq.addWrapRequest(req);
				}

				if(needRequest3311(mStockVo)){
					req = new WrapRequest(3311);
					req.writeString(mStockVo.getCode());
					req.writeShort(mStockVo.getStock3311Vo().getIndex());
					mAutoMinChartReq.addWrapRequest(req);
				}

				if (StockHelper.isBjsStock(mStockVo.getCode()) || (DzhConstCustom.isSupportThreeMarketStock20200107() && StockHelper.isShenSanBan(mStockVo.getMarketType()) &&  mStockVo.getTransferWay() == 67)) {
					req = new WrapRequest(3212);
					req.writeString(mStockVo.getCode());
					req.writeShort(mStockVo.getSanBanIndex());
					mAutoMinChartReq.addWrapRequest(req);
				}
				// The extra minute wraps are added only while the minute index is below the total
				// point count, or during Ke Chuang or Chuang Ye after-hours trading.
				if (mStockVo.getMinIndex() < mStockVo.getMinTotalPoint()

						|| ( StockHelper.isKeChuang(mStockVo.getStockExtendedStatus())&&mStockVo.getStock3302Vo().isAfterHoursTrading()) || StockHelper.isChuangYeBanPanHou(mStockVo)
						) {
					// Future stocks get 2941, except market type 10.
					if (StockHelper.isFutureStock(mStockVo.getType()) && mStockVo.getMarketType() != 10) {
						req = new WrapRequest(2941);
						req.writeString(mStockVo.getCode());
						req.writeInt(0);
						req.writeShort(20);
						mAutoMinChartReq.addWrapRequest(req);
					}

					req = new WrapRequest(2940);
					req.writeString(mStockVo.getCode());
					mAutoMinChartReq.addWrapRequest(req);
					// When the Szy Level-2 limit holds and the flag is 8646, this empty branch
					// skips the self-stock rebuild, the 2931 through 2994 wraps and
					// request2955AttrData.
					if (getSzyLevel2Limit(mStockVo) && DzhConstCustom.getFlag() == 8646) {
					} else {
						if (StockHelper.isHsStock(mStockVo.getType(), mStockVo.getMarketType())) {
							// selfStockCodes is cleared and rebuilt on every pass. It keeps only
							// entries whose type is 1.
							selfStocks = SelfSelectedStockManager.getInstance().getSelfStockVector();
							selfStockCodes.clear();
							for (int i = 0; i < selfStocks.size(); i++) {
								if (selfStocks.get(i).type == 1)
									selfStockCodes.add(selfStocks.get(i).getStockCode());
							}

							req = new WrapRequest(2931);
							req.writeString(mStockVo.getCode());
							req.writeShort(mStockVo.getApi2931().position);
							req.writeShort(30);
							mAutoMinChartReq.addWrapRequest(req);

							req = new WrapRequest(2930);
							req.writeString(mStockVo.getCode());
							mAutoMinChartReq.addWrapRequest(req);

							req = new WrapRequest(2973);
							req.writeShort(4);
							req.writeString(mStockVo.getCode());
							mAutoMinChartReq.addWrapRequest(req);
						}
						if (StockHelper.isHSIndex(mStockVo.getCode())) {
							req = new WrapRequest(2965);
							req.writeString(mStockVo.getCode());
							req.writeShort(mStockVo.getMinIndex());
							mAutoMinChartReq.addWrapRequest(req);
						}
						req = new WrapRequest(2922);
						req.writeString(mStockVo.getCode());
						req.writeInt(mStockVo.getMinIndex());
						mAutoMinChartReq.addWrapRequest(req);

						req = new WrapRequest(2923);
						req.writeString(mStockVo.getCode());
						req.writeInt(mStockVo.getMinIndex());
						mAutoMinChartReq.addWrapRequest(req);

						req = new WrapRequest(2924);
						req.writeString(mStockVo.getCode());
						req.writeInt(mStockVo.getMinIndex());
						mAutoMinChartReq.addWrapRequest(req);

						if(StockHelper.isIndexOrPlate(mStockVo.getType(), mStockVo.getMarketType())){
							request2206Data();
						}

						if (StockHelper.isFundStock(mStockVo.getType())) {
							req = new WrapRequest(2994);
							req.writeString(mStockVo.getCode());
							mAutoMinChartReq.addWrapRequest(req);
						}
						request2955AttrData();
					}
					// This runs whether or not the block above was skipped.
					requetExternDataAfter2939(false, false);
					if (StockHelper.isCDR(mStockVo.getStockExtendedStatus())) {
						WrapRequest mAutoPanHouNoticeRequest = new WrapRequest(3214);
						mAutoPanHouNoticeRequest.writeString(mStockVo.getCode());
						mAutoPanHouNoticeRequest.writeShort(0);
						mAutoPanHouNoticeRequest.writeShort(50);
						mAutoPanHouNoticeRequest.writeByte(0);
						mAutoPanHouNoticeRequest.writeByte(1);
						mAutoMinChartReq.addWrapRequest(mAutoPanHouNoticeRequest);

					}
				}
				registRequestListener(mAutoMinChartReq);
				sendRequest(mAutoMinChartReq);

                // Bond detail and bond center data are requested on every minute refresh, after
                // the minute request is sent.
                requestBondDetailData();
                requestBondCenterData(LoadType.REFRESH_LATEST);
				onStockChartNoop();
				if (mFmtStatus != FragmentStatus.STOP) {
					// The interval is in seconds, so getTimeMinute() of 3 gives 3000 ms. Nothing
					// is queued while STOP.
					mRequestHandler.sendEmptyMessageDelayed(0, StockController.getInstance().getTimeMinute() * 1000);
				}
			}
		}
	}

	@Override
	public void loginStatusChange(LoginStatus loginStatus) {
		if (loginStatus == LoginStatus.END_LOGIN) {

			if (mStockVo == null)
				return;
			if (mCurrentContainer != null) {
				SwitchType switchType = mCurrentContainer.getSwitchType();
				if (mCurrentContainer.getSwitchType() == SwitchType.MIN_CHART
						|| switchType == SwitchType.BOND_DEAL
						|| switchType == SwitchType.BOND_QUOTE
						) {
					if (mFmtStatus == StockChartFragment.FragmentStatus.RESUME) {
						if (getLevel2Limit(mStockVo)) {
							mRequestHandler.removeMessages(1);
							requestLevel2Data();
							// bondHasLevel2Limit acts as three states. null skips this block.
							// false clears the bond Level-2 data and reloads the bond container
							// once, then becomes true. It stays false if no bond container or bond
							// view is showing.
							if (null!=bondHasLevel2Limit && !(boolean)bondHasLevel2Limit) {
								mStockVo.getBondVo().clearLevel2Data();
								if (mCurrentContainer.getBondContainer() != null
										&& (switchType == SwitchType.BOND_DEAL
										|| switchType == SwitchType.BOND_QUOTE
									)) {
									mCurrentContainer.getBondContainer().onChangeStock(mStockVo);
                                    requestBondCenterData(LoadType.INIT_DATA);
									onStockChartNoop();
									bondHasLevel2Limit = true;
								}
							}
						} else if (getSzyLevel2Limit(mStockVo)) {
							PushManager pManager = PushManager.getInstance();
							// For Szy-supported builds on market type 0, dynamic data replaces the
							// Level-2 request. Messages 1 and 2 are dropped first so they are not
							// duplicated.
							if (pManager.getCurrentActivity().getResources().getBoolean(R.bool.isSupportSzy) &&
									mStockVo.getMarketType() == 0) {
								mRequestHandler.removeMessages(1);
								mRequestHandler.removeMessages(2);
								requestDynamicData();
							} else {
								mRequestHandler.removeMessages(1);
								requestLevel2Data();
							}
							if (null!=bondHasLevel2Limit && !(boolean)bondHasLevel2Limit) {
								mStockVo.getBondVo().clearLevel2Data();
								if (mCurrentContainer.getBondContainer() != null
										&& (switchType == SwitchType.BOND_DEAL
										|| switchType == SwitchType.BOND_QUOTE
										)) {
									mCurrentContainer.getBondContainer().onChangeStock(mStockVo);
									requestBondCenterData(LoadType.INIT_DATA);
									onStockChartNoop();
									bondHasLevel2Limit = true;
								}
							}
						}
					}
				}
				// Runs after END_LOGIN for any switch type, as long as a container exists.
				updateView(true);
			}
			ShortThreadManager.getInstance().initParams();
		}
		else if (loginStatus == LoginStatus.START_LOGIN) {
			// While STOP in a non-portrait mode, the activity is forced back to portrait only if
			// the configuration already reports portrait.
			if (mFmtStatus == StockChartFragment.FragmentStatus.STOP) {
				if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
					Configuration mConfiguration = getResources().getConfiguration();
					int ot = mConfiguration.orientation;
					if (ot == Configuration.ORIENTATION_PORTRAIT) {
						getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
				}
			}
		}
	}

	public void moveKchartNext() {
		if (mCurrentContainer != null) {
			mCurrentContainer.moveKchartNext();
		}
	}

	public void moveKchartPrevious() {
		if (mCurrentContainer != null) {
			mCurrentContainer.moveKchartPrevious();
		}
	}

}
