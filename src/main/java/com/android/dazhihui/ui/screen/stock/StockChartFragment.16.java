package com.android.dazhihui.ui.screen.stock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.ILogoutListener;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.AbstractRequest;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.StockLandTitle;
import com.android.dazhihui.ui.widget.StockLandView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;
import com.android.dazhihui.util.WrapUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.drateto.core.OHLCItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.bean.TickItem;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.config.SseSdk;
import com.drateto.core.network.TCPManager;
import com.drateto.core.request.L2TickRequestV2;
import com.drateto.core.request.RegisterRequest;
import com.drateto.core.request.TickRequest;
import com.drateto.core.request.chart.AfterHoursChartRequest;
import com.drateto.core.request.chart.AfterHoursChartResponse;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.L2TickResponseV2;
import com.drateto.core.response.RegisterResponse;
import com.drateto.core.response.TickResponse;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

public class StockChartFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener, View.OnClickListener, StockChartPager.OnPageChangeListener, NetworkManager.MarketDispatchListener, ILoginListener, StockBottomFastWidget.TradeViewShowState, ILogoutListener, StockBottomFastWidget.ChangeFaceListener, StockBottomFastWidget.RefreshListener, IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener, IBondDetailSwitchView.BondDetailSwitchViewPullDownListener {
    public static boolean request = false;
    private Vector<String> debtCode;
    private NioRequest debtReq;
    private int nowPeriodValue;
    public NioRequest extraRequest3;
    public NioRequest mRefreshRequest;
    private NioRequest mDynamicReq;
    private int tmpExRight;

    public enum FragmentStatus {
        RESUME,
        STOP
    }

    private boolean isPushRefrush = false;
    private ArrayList<QuoteItem> mList;
    private ListView mNameListView;
    private StockLandTitle mStockLandTitle;
    private StockLandView mStockLandView;
    private StockVo mStockVo;
    private int mCurrentPage = 0;
    public TextView headerTextView;
    private boolean isKlineDeal = true;
    private FragmentStatus mFmtStatus = FragmentStatus.RESUME;
    private boolean mAddPushComplete = true;
    private StockChartContainer mCurrentContainer;
    /**
     * Slots 0 to 5 are the minute periods and slots 6 and 7 are quarter and year. Only
     * updateLandBottomView reads this array, after remapping periods 9 and 11 onto 6 and 7.
     */
    private final String[] mMinPeriodArray = {"1分钟", "5分钟", "15分钟", "30分钟", "60分钟", "120分钟", "季线", "年线"};
    public long lastMarketDispatchTime;
    private String ohlChatType;

    /**
     * Builds one batched NioRequest for the current stock and sends it. Its contents depend on
     * whether the container shows the minute chart or the K-line. The mDynamicReq field is
     * replaced on every call. z forces the incremental 3311/3313 sub-requests.
     */
    private void sendBaseRequest(boolean z) {
        int i;
        this.mDynamicReq = new NioRequest();
        this.mDynamicReq.setServeAddressType(AbstractRequest.ServerAddressType.SZMARKET);
        this.mDynamicReq.setWhatThis("动态数据");
        NioRequest nioRequest = this.mDynamicReq;
        StockVo stockVo = this.mStockVo;
        addKeChuangWrap(nioRequest, false, StockHelper.isChuangYeBan(stockVo));
        WrapRequest wrapRequest = new WrapRequest(2940);
        wrapRequest.writeString(this.mStockVo.getCode());
        this.mDynamicReq.addWrapRequest(wrapRequest);
        this.mDynamicReq.setExtraData(this.isPushRefrush);
        // CDR and GDR stocks get both the 3216 and 3214 sub-requests, each checked by the same
        // condition.
        if (StockHelper.isCDR(this.mStockVo.getStockExtendedStatus()) || StockHelper.isHLT_GDR(this.mStockVo)) {
            WrapRequest wrapRequest2 = new WrapRequest(3216);
            wrapRequest2.writeString(this.mStockVo.getCode());
            this.mDynamicReq.addWrapRequest(wrapRequest2);
        }
        if (StockHelper.isCDR(this.mStockVo.getStockExtendedStatus()) || StockHelper.isHLT_GDR(this.mStockVo)) {
            WrapRequest wrapRequest3 = new WrapRequest(3214);
            wrapRequest3.writeString(this.mStockVo.getCode());
            wrapRequest3.writeShort(0);
            wrapRequest3.writeShort(50);
            wrapRequest3.writeByte(0);
            wrapRequest3.writeByte(1);
            this.mDynamicReq.addWrapRequest(wrapRequest3);
        }
        StockChartContainer.SwitchType switchType = this.mCurrentContainer.getSwitchType();
        if (switchType == StockChartContainer.SwitchType.MIN_CHART) {
            // Clears pending messages 0 and 1 before this pass schedules them again, so repeated
            // calls do not stack refresh timers.
            this.mRequestHandler.removeMessages(0);
            this.mRequestHandler.removeMessages(1);
            this.mCurrentContainer.updatePlateAbnormalChangeDate();
            // z forces 3311 into the batch even when needRequest3311 says it is not needed.
            if (needRequest3311(this.mStockVo) || z) {
                WrapRequest wrapRequest4 = new WrapRequest(3311);
                wrapRequest4.writeString(this.mStockVo.getCode());
                wrapRequest4.writeShort(this.mStockVo.getStock3311Vo().getIndex());
                this.mDynamicReq.addWrapRequest(wrapRequest4);
            }
            WrapRequest wrapRequest5 = new WrapRequest(2942);
            wrapRequest5.writeString(this.mStockVo.getCode());
            wrapRequest5.writeShort(0);
            this.mDynamicReq.addWrapRequest(wrapRequest5);
            send3320InRequest(this.mDynamicReq, true);
            // The minute sub-requests run only while points are still missing (minIndex <
            // minTotalPoint) or for an after-hours KeChuang stock. Otherwise the level-2 path runs
            // instead.
            if (this.mStockVo.getMinIndex() < this.mStockVo.getMinTotalPoint() || (StockHelper.isKeChuang(this.mStockVo.getStockExtendedStatus()) && this.mStockVo.getStock3302Vo().isAfterHoursTrading())) {
                int marketType = this.mStockVo.getMarketType();
                if (marketType == 11 || marketType == 12 || marketType == 14 || marketType == 1 || marketType == 0 || marketType == 13 || this.mStockVo.getType() == 5 || marketType == 16 || StockHelper.isSgt(this.mStockVo.getCode())) {
                    WrapRequest wrapRequest6 = new WrapRequest(2957);
                    wrapRequest6.writeString(this.mStockVo.getCode());
                    wrapRequest6.writeInt(0);
                    this.mDynamicReq.addWrapRequest(wrapRequest6);
                    WrapRequest wrapRequest7 = new WrapRequest(2204);
                    wrapRequest7.writeString(this.mStockVo.getCode());
                    this.mDynamicReq.addWrapRequest(wrapRequest7);
                    if (needRequest3315(this.mStockVo)) {
                        WrapRequest wrapRequest8 = new WrapRequest(3315);
                        wrapRequest8.writeString(this.mStockVo.getCode());
                        this.mDynamicReq.addWrapRequest(wrapRequest8);
                    }
                    WrapRequest wrapRequest9 = new WrapRequest(2915);
                    wrapRequest9.writeString(this.mStockVo.getCode());
                    this.mDynamicReq.addWrapRequest(wrapRequest9);
                    WrapRequest wrapRequest10 = new WrapRequest(2917);
                    wrapRequest10.writeString(this.mStockVo.getCode());
                    wrapRequest10.writeInt(this.mStockVo.getApi2917Data().queueId);
                    this.mDynamicReq.addWrapRequest(wrapRequest10);
                    // Schedules message 1 three seconds after building, alongside the 2917
                    // sub-request.
                    this.mRequestHandler.sendEmptyMessageDelayed(1, 3000);
                    WrapRequest wrapRequest11 = new WrapRequest(2941);
                    wrapRequest11.writeString(this.mStockVo.getCode());
                    wrapRequest11.writeInt(0);
                    wrapRequest11.writeShort(20);
                    this.mDynamicReq.addWrapRequest(wrapRequest11);
                }
            } else {
                requestLevel2Data();
            }
            if (this.mFmtStatus != FragmentStatus.STOP) {
                // The minute refresh is re-armed only while the fragment is not stopped.
                // getTimeMinute() is in seconds, so 5 becomes 5000 ms.
                this.mRequestHandler.sendEmptyMessageDelayed(0, ((long) (StockController.getInstance().getTimeMinute() * 1000)));
            }
        } else if (switchType == StockChartContainer.SwitchType.KLINE_CHART) {
            this.mRequestHandler.removeMessages(2);
            WrapRequest wrapRequest12 = new WrapRequest(2944);
            // z likewise forces 3313, which carries the last stored time and a count of 150.
            if (needRequest3313() || z) {
                WrapRequest wrapRequest13 = new WrapRequest(3313);
                wrapRequest13.writeString(this.mStockVo.getCode());
                wrapRequest13.writeByte(this.mCurrentContainer.getKChartContainer().getKLinePeriodValue());
                wrapRequest13.writeInt(this.mStockVo.getStock3313Vo().getTime());
                wrapRequest13.writeShort(150);
                // Maps the stored ex-rights setting to the byte sent: 1 stays 1, 0 becomes 2, and
                // any other value becomes 0. For example, getExRights() == 0 writes 2.
                int exRights = StockVo.getExRights();
                if (exRights == 1) {
                    i = 1;
                } else {
                    i = exRights == 0 ? 2 : 0;
                }
                wrapRequest13.writeByte(i);
                this.mDynamicReq.addWrapRequest(wrapRequest13);
            }
            wrapRequest12.writeString(this.mStockVo.getCode());
            wrapRequest12.writeByte(this.mCurrentContainer.getKChartContainer().getKLinePeriodValue());
            wrapRequest12.writeInt(0);
            wrapRequest12.writeShort(150);
            // Uses the same ex-rights mapping as above, but the byte is only appended when the
            // ex-right button is visible, so the 2944 payload is one byte shorter otherwise.
            if (this.mCurrentContainer.getKChartContainer().getExRightBtnVisibility()) {
                int exRights2 = StockVo.getExRights();
                wrapRequest12.writeByte(exRights2 == 1 ? 1 : exRights2 == 0 ? 2 : 0);
            }
            this.mDynamicReq.addWrapRequest(wrapRequest12);
            if (this.mFmtStatus != FragmentStatus.STOP) {
                // The K-line refresh uses the same rule as the minute refresh, with getTimeKline()
                // seconds converted to milliseconds.
                this.mRequestHandler.sendEmptyMessageDelayed(2, ((long) (StockController.getInstance().getTimeKline() * 1000)));
            }
        }
        // The listener is registered before the send so that the response to this batch is
        // handled.
        registRequestListener(this.mDynamicReq);
        sendRequest(this.mDynamicReq);
        // These follow-up requests go out separately, after the main batch has been sent.
        if (switchType == StockChartContainer.SwitchType.MIN_CHART) {
            request2955AttrData();
        } else if (switchType == StockChartContainer.SwitchType.KLINE_CHART) {
            sendRequest2933();
            sendPublicKlineRequest();
        }
        // HK and US stocks never send the 2978 registration.
        if (!StockHelper.isHKOrUSStock(this.mStockVo.getType(), this.mStockVo.getMarketType())) {
            sendRegist2978Request();
        }
    }

    private void sendLocal2942() {
        this.mDynamicReq = new NioRequest();
        this.mDynamicReq.setExtraData(false);
        WrapRequest create2942Wrap = WrapUtil.create2942Wrap(this.mStockVo);
        this.mDynamicReq.addWrapRequest(create2942Wrap);
        registRequestListener(this.mDynamicReq);
        sendRequest(this.mDynamicReq);
    }

    private void sendNationDebtRequest() {
        if (this.mStockVo != null) {
            if (StockHelper.isDebtRepoStock(this.mStockVo.getType()) && DzhConstCustom.supportNationDebt()) {
                // Only the last six characters of the code are sent, so "SH123456" becomes
                // "123456". A code shorter than six characters throws
                // StringIndexOutOfBoundsException.
                String substring = this.mStockVo.getCode().substring(this.mStockVo.getCode().length() - 6);
                // The vector is cleared first so that it holds exactly one code per request.
                this.debtCode.clear();
                this.debtCode.add(substring);
                WrapRequest wrapRequest = new WrapRequest(2990);
                wrapRequest.writeShort(107);
                wrapRequest.writeInt(12582912);
                wrapRequest.writeVector(this.debtCode);
                this.debtReq = new NioRequest(wrapRequest);
                registRequestListener(this.debtReq);
                sendRequest(this.debtReq, false);
            }
        }
    }

    /**
     * Refreshes the public data in one batch. Here 2922, 2923 and 2924 are written with 0, whereas
     * sendSzPublicRequest writes getMinIndex(). The 2931 count is 1000 here, against 30 there.
     */
    private void sendPublicRequest() {
        this.mRefreshRequest = new NioRequest();
        this.mRefreshRequest.setExtraData(this.isPushRefrush);
        WrapRequest wrapRequest = new WrapRequest(2931);
        wrapRequest.writeString(this.mStockVo.getCode());
        wrapRequest.writeShort(this.mStockVo.getApi2931().position);
        wrapRequest.writeShort(1000);
        this.mRefreshRequest.addWrapRequest(wrapRequest);
        WrapRequest wrapRequest2 = new WrapRequest(2930);
        wrapRequest2.writeString(this.mStockVo.getCode());
        this.mRefreshRequest.addWrapRequest(wrapRequest2);
        WrapRequest wrapRequest3 = new WrapRequest(2922);
        wrapRequest3.writeString(this.mStockVo.getCode());
        wrapRequest3.writeInt(0);
        this.mRefreshRequest.addWrapRequest(wrapRequest3);
        WrapRequest wrapRequest4 = new WrapRequest(2923);
        wrapRequest4.writeString(this.mStockVo.getCode());
        wrapRequest4.writeInt(0);
        this.mRefreshRequest.addWrapRequest(wrapRequest4);
        WrapRequest wrapRequest5 = new WrapRequest(2924);
        wrapRequest5.writeString(this.mStockVo.getCode());
        wrapRequest5.writeInt(0);
        this.mRefreshRequest.addWrapRequest(wrapRequest5);
        WrapRequest wrapRequest6 = new WrapRequest(2973);
        wrapRequest6.writeShort(4);
        wrapRequest6.writeString(this.mStockVo.getCode());
        this.mRefreshRequest.addWrapRequest(wrapRequest6);
        send3320InRequest(this.mRefreshRequest, true);
        // 2955 and 3329 go out as their own requests, so they can arrive before or after this
        // batch.
        request2955AttrData();
        registRequestListener(this.mRefreshRequest);
        request3329();
        sendRequest(this.mRefreshRequest);
    }

    private void sendQuoteDetail() {
        com.drateto.core.network.NetworkManager.getInstance().addIPush(this.mQuoteDetailPush);
        TCPManager.getInstance().subscribe(Functions.getSzyCode(this.mStockVo.getCode()));
    }

    private void sendRequest2933() {
        NioRequest nioRequest = new NioRequest();
        WrapRequest wrapRequest = new WrapRequest(2933);
        wrapRequest.writeString(this.mStockVo.getCode());
        wrapRequest.writeInt(0);
        wrapRequest.writeShort(150);
        nioRequest.addWrapRequest(wrapRequest);
        registRequestListener(nioRequest);
        sendRequest(nioRequest);
    }

    private void sendSzPublicRequest() {
        this.extraRequest3 = new NioRequest();
        WrapRequest wrapRequest = new WrapRequest(2931);
        wrapRequest.writeString(this.mStockVo.getCode());
        wrapRequest.writeShort(this.mStockVo.getApi2931().position);
        wrapRequest.writeShort(30);
        this.extraRequest3.addWrapRequest(wrapRequest);
        WrapRequest wrapRequest2 = new WrapRequest(2930);
        wrapRequest2.writeString(this.mStockVo.getCode());
        this.extraRequest3.addWrapRequest(wrapRequest2);
        WrapRequest wrapRequest3 = new WrapRequest(2973);
        wrapRequest3.writeShort(4);
        wrapRequest3.writeString(this.mStockVo.getCode());
        this.extraRequest3.addWrapRequest(wrapRequest3);
        WrapRequest wrapRequest4 = new WrapRequest(2922);
        wrapRequest4.writeString(this.mStockVo.getCode());
        wrapRequest4.writeInt(this.mStockVo.getMinIndex());
        this.extraRequest3.addWrapRequest(wrapRequest4);
        WrapRequest wrapRequest5 = new WrapRequest(2923);
        wrapRequest5.writeString(this.mStockVo.getCode());
        wrapRequest5.writeInt(this.mStockVo.getMinIndex());
        this.extraRequest3.addWrapRequest(wrapRequest5);
        WrapRequest wrapRequest6 = new WrapRequest(2924);
        wrapRequest6.writeString(this.mStockVo.getCode());
        wrapRequest6.writeInt(this.mStockVo.getMinIndex());
        this.extraRequest3.addWrapRequest(wrapRequest6);
        request2955AttrData();
        registRequestListener(this.extraRequest3);
        sendRequest(this.extraRequest3);
    }

    private void sendSzy2941(String str) {
        // An info level of exactly "1" selects the plain tick request; any other level, including
        // null, uses L2TickRequestV2. Both branches handle the result the same way.
        if (TextUtils.equals(SseSdk.permission().getInfoLevel(), "1")) {
            new TickRequest().send(Functions.getSzyCode(this.mStockVo.getCode()), "0,20,-1", str, new IResponseInfoCallback<TickResponse>() {
                @Override
                public void callback(TickResponse tickResponse) {
                    List<TickItem> list = tickResponse.tickItems;
                    // Dispatch and tick subscription happen only for a non-empty result. An empty
                    // result or an exception leaves ticks unsubscribed, with no retry.
                    if (list != null && !list.isEmpty()) {
                        StockChartFragment.dispatch2941Data(StockChartFragment.this, list);
                        com.drateto.core.network.NetworkManager.getInstance().addIPush(StockChartFragment.getTickPushOf(StockChartFragment.this));
                        // subscribeTick takes the first quote item, so the quote list must be
                        // non-empty by the time the response arrives.
                        TCPManager.getInstance().subscribeTick((QuoteItem) StockChartFragment.getQuoteListOf(StockChartFragment.this).get(0));
                    }
                }

                @Override
                public void exception(ErrorInfo errorInfo) {
                }
            });
            return;
        }
        new L2TickRequestV2().send(Functions.getSzyCode(this.mStockVo.getCode()), "0,20,-1", str, new IResponseInfoCallback<L2TickResponseV2>() {
            @Override
            public void callback(L2TickResponseV2 l2TickResponseV2) {
                List<TickItem> list = l2TickResponseV2.tickItems;
                if (list != null && !list.isEmpty()) {
                    StockChartFragment.dispatch2941Data(StockChartFragment.this, list);
                    com.drateto.core.network.NetworkManager.getInstance().addIPush(StockChartFragment.getTickPushOf(StockChartFragment.this));
                    TCPManager.getInstance().subscribeTick((QuoteItem) StockChartFragment.getQuoteListOf(StockChartFragment.this).get(0));
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
            }
        });
    }

    /**
     * The argument is not read. The first element of mList is subscribed, so mList must be
     * non-empty.
     */
    private void sendSzy2942(ArrayList<QuoteItem> arrayList) {
        com.drateto.core.network.NetworkManager.getInstance().addIPush(this.mLinePush);
        TCPManager.getInstance().subScribeLines(this.mList.get(0), "ChartTypeOneDay");
    }

    private void sendSzy3301(QuoteItem quoteItem) {
        new AfterHoursChartRequest().send(quoteItem, new IResponseInfoCallback<AfterHoursChartResponse>() {
            @Override
            public void callback(AfterHoursChartResponse afterHoursChartResponse) {
                CopyOnWriteArrayList<OHLCItem> copyOnWriteArrayList = afterHoursChartResponse.historyItems;
                // An empty or failed response leaves the after-hours totals unchanged.
                if (copyOnWriteArrayList != null && !copyOnWriteArrayList.isEmpty()) {
                    // shortValue() drops any fraction and keeps only the low 16 bits, so a trade
                    // count above 32767 wraps around. The total and the KeChuang points are
                    // updated before the items are handed on.
                    StockChartFragment.getStockVoOf(StockChartFragment.this).getStock3302Vo().setTotal(new BigDecimal(afterHoursChartResponse.tradeTimes).shortValue());
                    StockChartFragment.getStockVoOf(StockChartFragment.this).setKeChuangPoint();
                    StockChartFragment.callDeal3301Data(StockChartFragment.this, copyOnWriteArrayList);
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
            }
        });
    }

    private void showStockNameList() {
        // Orientation 1 is portrait and visibility 8 is GONE. Portrait always hides the list,
        // while landscape toggles it. setmExistList receives 0 for portrait, 1 when hiding and 2
        // when showing.
        if (getResources().getConfiguration().orientation == 1) {
            this.mNameListView.setVisibility(8);
            this.mStockLandTitle.setmExistList(0);
        } else if (this.mNameListView.getVisibility() == 0) {
            this.mNameListView.setVisibility(8);
            this.mStockLandTitle.setmExistList(1);
        } else {
            // The adapter is refreshed before the list becomes visible, and the list is then
            // scrolled to the current page.
            this.mStockListAdapter.notifyDataSetChanged();
            this.mNameListView.setVisibility(0);
            this.mNameListView.setSelection(this.mCurrentPage);
            this.mStockLandTitle.setmExistList(2);
        }
    }

    /**
     * All four steps key off mList.get(0), so mList must be non-empty. The local 2942 request goes
     * out before the line subscription starts.
     */
    private void subscribeSzyMinChartData() {
        sendQuoteDetail();
        sendSzy2941(this.mList.get(0).subtype);
        sendLocal2942();
        sendSzy2942(this.mList);
    }

    private void szyRegister() {
        initSseSdk();
        new RegisterRequest().send(new IResponseInfoCallback<RegisterResponse>() {
            @Override
            public void exception(ErrorInfo errorInfo) {
                String str = "exception: " + errorInfo.toString();
            }

            @Override
            public void callback(RegisterResponse registerResponse) {
                // Only a successful registration continues to the data requests; a failure or an
                // exception stops here.
                if (registerResponse.sucess) {
                    StockChartFragment.gotoRequestSzyOf(StockChartFragment.this);
                    return;
                }
                String str = "exception: " + registerResponse.message;
            }
        });
    }

    /**
     * Returns the value it assigns, so the call can be used inside an expression.
     */
    public static boolean setKlineDeal(StockChartFragment stockChartFragment, boolean z) {
        stockChartFragment.isKlineDeal = z;
        return z;
    }

    public static int getNowPeriodValue(StockChartFragment stockChartFragment) {
        return stockChartFragment.nowPeriodValue;
    }

    private void unSubScribeKlineData() {
        if (this.mList != null && !this.mList.isEmpty()) {
            // A null or empty mList makes this a no-op. Otherwise it unsubscribes the first item
            // with the stored ex-right and chart type.
            TCPManager.getInstance().unSubScribeKlines(new String[]{this.mList.get(0).id}, this.tmpExRight, this.ohlChatType);
        }
    }

    private void unSubscribeSzyMinChartData() {
        // Removes both push listeners and both subscriptions for the first item, and resets
        // mAddPushComplete to true. A null or empty mList leaves everything, including the flag,
        // untouched.
        if (this.mList != null && !this.mList.isEmpty()) {
            String str = "unSubscribeSzyMinChartData" + this.mList.get(0).id;
            com.drateto.core.network.NetworkManager.getInstance().removeIPush(this.mTickPush);
            com.drateto.core.network.NetworkManager.getInstance().removeIPush(this.mLinePush);
            TCPManager.getInstance().unsubscribeTick(new String[]{this.mList.get(0).id});
            TCPManager.getInstance().unSubScribeLines(new String[]{this.mList.get(0).id}, "ChartTypeOneDay");
            this.mAddPushComplete = true;
        }
    }

    private void updateLandBottomView() {
        if (this.mStockLandView != null) {
            // Orientation 2 is landscape. The five-day view takes priority over the switch type
            // and selects tab 1.
            if (this.mCurrentContainer.isFiveDayShowing() && getResources().getConfiguration().orientation == 2) {
                this.mStockLandView.setSelected(1);
            } else if (getResources().getConfiguration().orientation == 2) {
                StockChartContainer.SwitchType type = this.mCurrentContainer.getSwitchType();
                if (type == StockChartContainer.SwitchType.MIN_CHART) {
                    this.mCurrentContainer.showFiveDay(8);
                    this.mStockLandView.setSelected(0);
                } else if (type == StockChartContainer.SwitchType.KLINE_CHART) {
                    if (StockHelper.isBondNewStyle(this.mStockVo)) {
                        this.mCurrentContainer.showFiveDay(8);
                        this.mStockLandView.setSelected(8);
                        this.mCurrentContainer.changeTab(StockChartContainer.SwitchType.BOND_DEAL);
                    } else if (this.mCurrentContainer.getKChartContainer() != null) {
                        this.mCurrentContainer.showFiveDay(8);
                        // The period value is shifted down by one before lookup. Indices below 6
                        // read mMinPeriodArray directly, so period 2 becomes 1 and shows "5分钟".
                        // Other indices map to tab index - 4, so period 7 becomes 6 and selects
                        // tab 2.
                        int kLinePeriodValue = this.mCurrentContainer.getKChartContainer().getKLinePeriodValue() - 1;
                        if (kLinePeriodValue < 6 || kLinePeriodValue == 9 || kLinePeriodValue == 11) {
                            this.mStockLandView.setSelected(5);
                            // minute periods and the quarter/year periods share the "more" tab
                            if (kLinePeriodValue == 9) {
                                // 9 and 11 are remapped onto the last two array slots, 6 and 7, so
                                // the array never needs entries 8 to 11.
                                kLinePeriodValue = 6;
                            } else if (kLinePeriodValue == 11) {
                                kLinePeriodValue = 7;
                            }
                            this.mStockLandView.setViewText(this.mMinPeriodArray[kLinePeriodValue]);
                        } else {
                            this.mStockLandView.setSelected(kLinePeriodValue - 4);
                        }
                    }
                } else if (type == StockChartContainer.SwitchType.BOND_DEAL) {
                    this.mCurrentContainer.showFiveDay(8);
                    this.mStockLandView.setSelected(8);
                } else if (type == StockChartContainer.SwitchType.BOND_QUOTE) {
                    this.mCurrentContainer.showFiveDay(8);
                    this.mStockLandView.setSelected(9);
                } else if (this.mStockVo != null && StockHelper.isBondNewStyle(this.mStockVo) && getResources().getConfiguration().orientation == 2) {
                    this.mCurrentContainer.showFiveDay(8);
                    this.mStockLandView.setSelected(8);
                }
            }
            // The self-stock text refreshes whenever the land view exists, in either orientation.
            this.mStockLandView.updateSelfStockText();
        }
    }
}
