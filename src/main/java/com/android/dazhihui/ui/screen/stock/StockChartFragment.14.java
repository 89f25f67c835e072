package com.android.dazhihui.ui.screen.stock;
import android.view.View;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.ILogoutListener;
import com.android.dazhihui.PreferencesManager;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.stockchart.KChartDDEView;
import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LoadType;
import com.android.dazhihui.util.StockChartWrapUtil;
import com.android.dazhihui.util.StockHelper;
import com.android.dazhihui.util.WrapUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.drateto.core.config.SseSdk;
import com.drateto.core.network.Network;

public class StockChartFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener,
        View.OnClickListener, StockChartPager.OnPageChangeListener, NetworkManager.MarketDispatchListener,
        ILoginListener, StockBottomFastWidget.TradeViewShowState, ILogoutListener,
        StockBottomFastWidget.ChangeFaceListener, StockBottomFastWidget.RefreshListener,
        IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
        IBondDetailSwitchView.BondDetailSwitchViewPullDownListener {
    /**
     * Static, so the flag is shared by every instance of this fragment, not held per screen.
     */
    public static boolean request;
    private StockChartContainer mCurrentContainer;
    private NioRequest mDynamicReq;
    private NioRequest mReq2918;
    private NioRequest mReq2919;
    private NioRequest mReq2920;
    private NioRequest mReq2928;
    private NioRequest mReq2939;
    private StockVo mStockVo;
    /**
     * Starts as RESUME, so the first request schedules re-polling before any stop is recorded.
     */
    private FragmentStatus mFmtStatus = FragmentStatus.RESUME;
    private boolean isPushRefrush = false;

    public enum FragmentStatus {
        RESUME,
        STOP
    }

    private void requestDynamicData(boolean isLazy, boolean isTimeTick) {
        // Nothing is sent until both the stock and mReq2939 are set. A call made before that is
        // dropped silently.
        if (this.mStockVo != null && this.mReq2939 != null) {
            String logText = "requestDynamicData: " + System.currentTimeMillis();
            if (Functions.checkSzy(this.mStockVo)) {
                // Status 0 picks level 2 or 1 and requests. Status 1 returns without sending
                // anything. Any other status registers instead. No regular dynamic request is
                // built on this path.
                if (Network.authStatus != 0) {
                    if (Network.authStatus != 1) {
                        szyRegister();
                        return;
                    }
                    return;
                } else if (getSzyLevel2Limit(this.mStockVo)) {
                    SseSdk.permission().setLevel("2");
                    gotoRequestSzy();
                    return;
                } else {
                    SseSdk.permission().setLevel("1");
                    gotoRequestSzy();
                    return;
                }
            } else if (checkGotoSzMarket(this.mStockVo)) {
                sendBaseRequest(isTimeTick);
            } else {
                // the time-tick part only counts while the static request flag is set
                boolean isTimeTickRequest = isTimeTick & request;
                this.mDynamicReq = new NioRequest();
                this.mDynamicReq.setWhatThis("动态数据");
                addKeChuangWrap(this.mDynamicReq, isLazy, isTimeTickRequest);
                addXinSanBanWrap(this.mDynamicReq);
                WrapRequest req2940 = new WrapRequest(2940);
                req2940.writeString(this.mStockVo.getCode());
                this.mDynamicReq.addWrapRequest(req2940);
                // The push-refresh flag travels with the request as extra data, so the response
                // handler can tell push refreshes from others.
                this.mDynamicReq.setExtraData(this.isPushRefrush);
                if (StockHelper.isCDR(this.mStockVo.getStockExtendedStatus()) || StockHelper.isHLT_GDR(this.mStockVo)) {
                    WrapRequest req3216 = new WrapRequest(3216);
                    req3216.writeString(this.mStockVo.getCode());
                    this.mDynamicReq.addWrapRequest(req3216);
                }
                StockChartContainer.SwitchType mSwitchType = this.mCurrentContainer.getSwitchType();
                // Message 6 is cleared on every non-Szy, non-Sz-market call, whichever chart type
                // is shown.
                this.mRequestHandler.removeMessages(6);
                // Minute chart, bond deal and bond quote share the same minute-data packet. Any
                // other switch type besides K-line sends only 2940 and the optional wraps added
                // above.
                if (mSwitchType == StockChartContainer.SwitchType.MIN_CHART
                        || mSwitchType == StockChartContainer.SwitchType.BOND_DEAL
                        || mSwitchType == StockChartContainer.SwitchType.BOND_QUOTE) {
                    int marketType = this.mStockVo.getMarketType();
                    // Pending messages 0 and 1 are cleared before either can be posted again
                    // below. Without this, repeated calls would stack several delayed refreshes.
                    this.mRequestHandler.removeMessages(0);
                    this.mRequestHandler.removeMessages(1);
                    this.mCurrentContainer.updatePlateAbnormalChangeDate();
                    if (needRequest3301() || isLazy) {
                        WrapRequest req3301 = new WrapRequest(3301);
                        req3301.writeString(this.mStockVo.getCode());
                        req3301.writeShort(this.mStockVo.getStock3301Vo().getIndex());
                        this.mDynamicReq.addWrapRequest(req3301);
                    }
                    if (needRequest3311(this.mStockVo) || isTimeTickRequest) {
                        WrapRequest req3311 = new WrapRequest(3311);
                        req3311.writeString(this.mStockVo.getCode());
                        req3311.writeShort(this.mStockVo.getStock3311Vo().getIndex());
                        this.mDynamicReq.addWrapRequest(req3311);
                    }
                    WrapRequest req2942 = WrapUtil.create2942Wrap(this.mStockVo);
                    if (StockChartWrapUtil.need2942Wrap(this.mCurrentContainer, this.mStockVo)) {
                        this.mDynamicReq.addWrapRequest(req2942);
                    } else {
                        WrapRequest minuteDealReq = StockChartWrapUtil.createMinuteDealWrap(this.mCurrentContainer, this.mStockVo);
                        if (minuteDealReq != null) {
                            this.mDynamicReq.addWrapRequest(minuteDealReq);
                        }
                    }
                    if (DzhConstCustom.isSupportThreeMarketStock20200107()) {
                        if (StockHelper.isShenSanBan(this.mStockVo.getMarketType())) {
                            WrapRequest req3212 = new WrapRequest(3212);
                            req3212.writeString(this.mStockVo.getCode());
                            req3212.writeShort(this.mStockVo.getSanBanIndex());
                            this.mDynamicReq.addWrapRequest(req3212);
                        }
                    }
                    send3320InRequest(this.mDynamicReq, true);
                    // The extended quote set is added when minute data is still incomplete
                    // (minIndex below minTotalPoint). It is also added for KeChuang after-hours
                    // trading, ChuangYeBan after hours, a lazy load, or a time tick.
                    if (this.mStockVo.getMinIndex() < this.mStockVo.getMinTotalPoint()
                            || (StockHelper.isKeChuang(this.mStockVo.getStockExtendedStatus()) && this.mStockVo.getStock3302Vo().isAfterHoursTrading())
                            || isLazy || StockHelper.isChuangYeBanPanHou(this.mStockVo) || isTimeTickRequest) {
                        // Futures outside market type 10 get 2941 here. Market type 9 additionally
                        // gets 2204.
                        if (StockHelper.isFutureStock(this.mStockVo.getType()) && this.mStockVo.getMarketType() != 10) {
                            WrapRequest req2941 = new WrapRequest(2941);
                            req2941.writeString(this.mStockVo.getCode());
                            req2941.writeInt(0);
                            req2941.writeShort(20);
                            this.mDynamicReq.addWrapRequest(req2941);
                            if (marketType == 9) {
                                WrapRequest req2204 = new WrapRequest(2204);
                                req2204.writeString(this.mStockVo.getCode());
                                this.mDynamicReq.addWrapRequest(req2204);
                            }
                        }
                        if (marketType == 15 || marketType == 11 || marketType == 12 || marketType == 1 || marketType == 0 || marketType == 13 || this.mStockVo.getType() == 5 || marketType == 16 || marketType == 19 || marketType == 14 || marketType == 6) {
                            WrapRequest req2204 = new WrapRequest(2204);
                            req2204.writeString(this.mStockVo.getCode());
                            this.mDynamicReq.addWrapRequest(req2204);
                            // The level-2 wraps are added when either the regular or the Szy
                            // level-2 limit passes.
                            if (getLevel2Limit(this.mStockVo) || getSzyLevel2Limit(this.mStockVo)) {
                                if (needRequest3305() || isLazy) {
                                    WrapRequest req3305 = new WrapRequest(3305);
                                    req3305.writeString(this.mStockVo.getCode());
                                    this.mDynamicReq.addWrapRequest(req3305);
                                }
                                if (needRequest3315(this.mStockVo) || isTimeTickRequest) {
                                    WrapRequest req3315 = new WrapRequest(3315);
                                    req3315.writeString(this.mStockVo.getCode());
                                    this.mDynamicReq.addWrapRequest(req3315);
                                }
                                WrapRequest req2917 = new WrapRequest(2917);
                                req2917.writeString(this.mStockVo.getCode());
                                req2917.writeInt(this.mStockVo.getApi2917Data().queueId);
                                this.mDynamicReq.addWrapRequest(req2917);
                                // 2915 is skipped once the per-user "keyboard_ten_speed_name"
                                // preference is true. An absent preference reads as false, so it
                                // is sent by default.
                                if (!PreferencesManager.getInstance().getBoolean("keyboard_ten_speed_name", UserManager.getInstance().getUserName(), false)) {
                                    WrapRequest req2915 = new WrapRequest(2915);
                                    req2915.writeString(this.mStockVo.getCode());
                                    this.mDynamicReq.addWrapRequest(req2915);
                                }
                                // Message 1 is posted only for level-2 users, 3000 ms after this
                                // request is built.
                                this.mRequestHandler.sendEmptyMessageDelayed(1, 3000);
                            }
                            // Bjs stocks, and ShenSanBan stocks when that support is on, take 3211
                            // in place of 2941. Both use the same start 0 and count 20.
                            if (StockHelper.isBjsStock(this.mStockVo.getCode()) || (DzhConstCustom.isSupportThreeMarketStock20200107() && StockHelper.isShenSanBan(this.mStockVo.getMarketType()))) {
                                WrapRequest req3211 = new WrapRequest(3211);
                                req3211.writeString(this.mStockVo.getCode());
                                req3211.writeInt(0);
                                req3211.writeShort(20);
                                this.mDynamicReq.addWrapRequest(req3211);
                            } else {
                                WrapRequest req2941 = new WrapRequest(2941);
                                req2941.writeString(this.mStockVo.getCode());
                                req2941.writeInt(0);
                                req2941.writeShort(20);
                                this.mDynamicReq.addWrapRequest(req2941);
                            }
                            if (StockHelper.isHSIndex(this.mStockVo.getCode())) {
                                WrapRequest req2965 = new WrapRequest(2965);
                                req2965.writeString(this.mStockVo.getCode());
                                req2965.writeShort(0);
                                this.mDynamicReq.addWrapRequest(req2965);
                            }
                            WrapRequest req2922 = new WrapRequest(2922);
                            req2922.writeString(this.mStockVo.getCode());
                            req2922.writeInt(0);
                            this.mDynamicReq.addWrapRequest(req2922);
                            WrapRequest req2923 = new WrapRequest(2923);
                            req2923.writeString(this.mStockVo.getCode());
                            req2923.writeInt(0);
                            this.mDynamicReq.addWrapRequest(req2923);
                            WrapRequest req2924 = new WrapRequest(2924);
                            req2924.writeString(this.mStockVo.getCode());
                            req2924.writeInt(0);
                            this.mDynamicReq.addWrapRequest(req2924);
                        } else if (StockHelper.isHKStock(this.mStockVo.getType(), marketType)) {
                            WrapRequest req2204 = new WrapRequest(2204);
                            req2204.writeString(this.mStockVo.getCode());
                            this.mDynamicReq.addWrapRequest(req2204);
                            WrapRequest req2941 = new WrapRequest(2941);
                            req2941.writeString(this.mStockVo.getCode());
                            req2941.writeInt(0);
                            req2941.writeShort(20);
                            this.mDynamicReq.addWrapRequest(req2941);
                            // For HK stocks, the 2915 wrap, timer 1 and queue refresh happen only
                            // with level-2 access.
                            if (getLevel2Limit(this.mStockVo)) {
                                if (!PreferencesManager.getInstance().getBoolean("keyboard_ten_speed_name", UserManager.getInstance().getUserName(), false)) {
                                    WrapRequest req2915 = new WrapRequest(2915);
                                    req2915.writeString(this.mStockVo.getCode());
                                    this.mDynamicReq.addWrapRequest(req2915);
                                }
                                this.mRequestHandler.sendEmptyMessageDelayed(1, 3000);
                                if (this.mCurrentContainer != null) {
                                    this.mCurrentContainer.getMinChartContainer().getmBottomView().getHKQueueView().refresh(this.mStockVo.getCode());
                                }
                            }
                        }
                        if (StockHelper.isIndexOrPlate(this.mStockVo.getType(), marketType)) {
                            request2206Data();
                        }
                        if (StockHelper.isFundStock(this.mStockVo.getType())) {
                            WrapRequest req2994 = new WrapRequest(2994);
                            req2994.writeString(this.mStockVo.getCode());
                            this.mDynamicReq.addWrapRequest(req2994);
                        }
                    }
                    // Re-polling is armed only while the fragment is not stopped. The delay is
                    // getTimeMinute() times 1000 ms, so a value of 5 posts message 0 after 5000
                    // ms.
                    if (this.mFmtStatus != FragmentStatus.STOP) {
                        this.mRequestHandler.sendEmptyMessageDelayed(0, StockController.getInstance().getTimeMinute() * 1000);
                    }
                } else if (mSwitchType == StockChartContainer.SwitchType.KLINE_CHART) {
                    // Message 2 is cleared before it is re-posted at the end of this branch, so
                    // only one K-line refresh is ever pending.
                    this.mRequestHandler.removeMessages(2);
                    WrapRequest req2944 = new WrapRequest(2944);
                    if (needRequest3303() || isLazy) {
                        WrapRequest req3303 = new WrapRequest(3303);
                        req3303.writeString(this.mStockVo.getCode());
                        // The write order is code, period byte, start time, count 150, then
                        // ex-rights byte. The receiver reads fields in this order, so it must not
                        // change.
                        req3303.writeByte(this.mCurrentContainer.getKChartContainer().getKLinePeriodValue());
                        req3303.writeInt(this.mStockVo.getStock3303Vo().getTime());
                        req3303.writeShort(150);
                        int exRights = StockVo.getExRights();
                        // Ex-rights mode maps 1 to 1 and 0 to 2. Every other value maps to 0.
                        req3303.writeByte(exRights == 1 ? 1 : exRights == 0 ? 2 : 0);
                        this.mDynamicReq.addWrapRequest(req3303);
                    }
                    if (needRequest3313() || isTimeTickRequest) {
                        WrapRequest req3313 = new WrapRequest(3313);
                        req3313.writeString(this.mStockVo.getCode());
                        req3313.writeByte(this.mCurrentContainer.getKChartContainer().getKLinePeriodValue());
                        req3313.writeInt(this.mStockVo.getStock3313Vo().getTime());
                        req3313.writeShort(150);
                        int exRights = StockVo.getExRights();
                        req3313.writeByte(exRights == 1 ? 1 : exRights == 0 ? 2 : 0);
                        this.mDynamicReq.addWrapRequest(req3313);
                    }
                    req2944.writeString(this.mStockVo.getCode());
                    req2944.writeByte(this.mCurrentContainer.getKChartContainer().getKLinePeriodValue());
                    req2944.writeInt(0);
                    req2944.writeShort(150);
                    // The trailing ex-rights byte is written only when the container needs
                    // ex-rights. Otherwise the 2944 payload ends after the count.
                    if (this.mCurrentContainer.getKChartContainer().getNeedExRight()) {
                        int exRights = StockVo.getExRights();
                        req2944.writeByte(exRights == 1 ? 1 : exRights == 0 ? 2 : 0);
                    }
                    this.mDynamicReq.addWrapRequest(req2944);
                    // 2933 is added only for the day period, with the same start 0 and count 150
                    // as 2944.
                    if (this.mCurrentContainer.getKChartContainer().getKLinePeriod() == KChartMiddleLayout.KLinePeriod.PERIOD_DAY) {
                        WrapRequest req2933 = new WrapRequest(2933);
                        req2933.writeString(this.mStockVo.getCode());
                        req2933.writeInt(0);
                        req2933.writeShort(150);
                        this.mDynamicReq.addWrapRequest(req2933);
                    }
                    switch (this.mCurrentContainer.getKChartContainer().getKLinePeriodValue()) {
                        case 7:
                        case 8:
                        case 9:
                            WrapRequest req2958 = new WrapRequest(2958);
                            req2958.writeString(this.mStockVo.getCode());
                            byte b = (byte) 0;
                            // 2958 uses a different mapping from 3303, 3313 and 2944: only
                            // ex-rights 1 writes 1, and everything else, including 0, writes 0.
                            if (StockVo.getExRights() == 1) {
                                b = (byte) 1;
                            }
                            req2958.writeByte(b);
                            this.mDynamicReq.addWrapRequest(req2958);
                            break;
                    }
                    // Same rule as the minute path: message 2 is re-armed only when not stopped,
                    // after getTimeMinute() * 1000 ms.
                    if (this.mFmtStatus != FragmentStatus.STOP) {
                        this.mRequestHandler.sendEmptyMessageDelayed(2, StockController.getInstance().getTimeMinute() * 1000);
                    }
                }
                // The listener is registered before the request is sent, so the response is not
                // dispatched before anyone is listening for it.
                registRequestListener(this.mDynamicReq);
                sendRequest(this.mDynamicReq);
                request2955AttrData();
                request3329();
                if (mSwitchType == StockChartContainer.SwitchType.KLINE_CHART) {
                    KChartDDEView.DDEModel ddeM = this.mCurrentContainer.getKChartContainer().getDDEModel();
                    // The DDE series request runs only for K-line period value 7 and always starts
                    // from index 0. DDX has no case in this switch, so it is never requested here.
                    if (this.mCurrentContainer.getKChartContainer().getKLinePeriodValue() == 7) {
                        switch (ddeM) {
                            case DDY:
                                requestKDDY2919(true);
                                break;
                            case DDZ:
                                requestKDDZ2920(true);
                                break;
                            case SUPL:
                                requestKSupl2928(true);
                                break;
                            default:
                                break;
                        }
                    }
                }
                requestBondCenterData(LoadType.INIT_DATA);
                onStockChartNoop();
                // Volume history and the 2978 and 2915 registrations are skipped for US stocks.
                // They are also skipped for HK stocks unless the user has level-2 access.
                if (!StockHelper.isUSStock(this.mStockVo.getType(), this.mStockVo.getMarketType())
                        && (!StockHelper.isHKStock(this.mStockVo.getType(), this.mStockVo.getMarketType()) || getLevel2Limit(this.mStockVo))) {
                    if (mSwitchType == StockChartContainer.SwitchType.KLINE_CHART) {
                        requestVolumeHistory(true);
                    }
                    sendRegist2978Request();
                    regist2915Request();
                }
            }
        }
    }

    private void requestKDDX2918(boolean isReset) {
        if (this.mStockVo != null) {
            this.mReq2918 = new NioRequest();
            this.mReq2918.setRequestType(NioRequest.NioRequestType.NO_SCREEN);
            WrapRequest req2918 = new WrapRequest(2918);
            req2918.writeString(this.mStockVo.getCode());
            // A reset starts the series at 0. Otherwise it resumes from the stock's stored DDX
            // index day.
            if (isReset) {
                req2918.writeInt(0);
            } else {
                req2918.writeInt(this.mStockVo.getKDDXIndexDay());
            }
            int kDataLen = 0;
            int[][] kData = this.mStockVo.getKData();
            int[][] kDDX = this.mStockVo.getKDDX();
            if (kDDX != null) {
                kDataLen = kDDX.length;
            }
            // The count is the gap between the K-line rows and the rows already held for this
            // series, used only when it is between 1 and 149. A null kData, a gap of zero or less,
            // or a gap of 150 or more sends 150. For example, 200 K rows and 120 held rows send
            // 80; 400 and 100 send 150.
            if (kData == null || kData.length - kDataLen <= 0 || kData.length - kDataLen >= 150) {
                req2918.writeShort(150);
            } else {
                req2918.writeShort(kData.length - kDataLen);
            }
            this.mReq2918.addWrapRequest(req2918);
            registRequestListener(this.mReq2918);
            sendRequest(this.mReq2918);
        }
    }

    private void requestKDDY2919(boolean isReset) {
        if (this.mStockVo != null) {
            this.mReq2919 = new NioRequest();
            this.mReq2919.setRequestType(NioRequest.NioRequestType.NO_SCREEN);
            WrapRequest req2919 = new WrapRequest(2919);
            req2919.writeString(this.mStockVo.getCode());
            if (isReset) {
                req2919.writeInt(0);
            } else {
                req2919.writeInt(this.mStockVo.getKDDYIndexDay());
            }
            int kDataLen = 0;
            int[][] kData = this.mStockVo.getKData();
            int[][] kDDY = this.mStockVo.getKDDY();
            if (kDDY != null) {
                kDataLen = kDDY.length;
            }
            // Unlike 2918, this count has no upper cap. A positive gap is sent as is, so 400 K
            // rows and 100 held rows send 300. Only a null kData or a gap of zero or less falls
            // back to 150.
            if (kData == null || kData.length - kDataLen <= 0) {
                req2919.writeShort(150);
            } else {
                req2919.writeShort(kData.length - kDataLen);
            }
            this.mReq2919.addWrapRequest(req2919);
            registRequestListener(this.mReq2919);
            sendRequest(this.mReq2919);
        }
    }

    private void requestKDDZ2920(boolean isReset) {
        if (this.mStockVo != null) {
            this.mReq2920 = new NioRequest();
            this.mReq2920.setRequestType(NioRequest.NioRequestType.NO_SCREEN);
            WrapRequest req2920 = new WrapRequest(2920);
            req2920.writeString(this.mStockVo.getCode());
            if (isReset) {
                req2920.writeInt(0);
            } else {
                req2920.writeInt(this.mStockVo.getKDDZIndexDay());
            }
            int kDataLen = 0;
            int[][] kData = this.mStockVo.getKData();
            int[][] kDDZ = this.mStockVo.getKDDZ();
            if (kDDZ != null) {
                kDataLen = kDDZ.length;
            }
            // Same rule as 2919: a positive gap is sent uncapped, and otherwise the count is 150.
            if (kData == null || kData.length - kDataLen <= 0) {
                req2920.writeShort(150);
            } else {
                req2920.writeShort(kData.length - kDataLen);
            }
            this.mReq2920.addWrapRequest(req2920);
            registRequestListener(this.mReq2920);
            sendRequest(this.mReq2920);
        }
    }

    private void requestKSupl2928(boolean isReset) {
        if (this.mStockVo != null) {
            this.mReq2928 = new NioRequest();
            this.mReq2928.setRequestType(NioRequest.NioRequestType.NO_SCREEN);
            WrapRequest req2928 = new WrapRequest(2928);
            req2928.writeString(this.mStockVo.getCode());
            if (isReset) {
                req2928.writeInt(0);
            } else {
                req2928.writeInt(this.mStockVo.getKSuplIndexDay());
            }
            int kDataLen = 0;
            int[][] kData = this.mStockVo.getKData();
            int[][] temp = this.mStockVo.getKSupl();
            if (temp != null) {
                kDataLen = temp.length;
            }
            // Same rule as 2919: a positive gap is sent uncapped, and otherwise the count is 150.
            if (kData == null || kData.length - kDataLen <= 0) {
                req2928.writeShort(150);
            } else {
                req2928.writeShort(kData.length - kDataLen);
            }
            this.mReq2928.addWrapRequest(req2928);
            registRequestListener(this.mReq2928);
            sendRequest(this.mReq2928);
        }
    }
}
