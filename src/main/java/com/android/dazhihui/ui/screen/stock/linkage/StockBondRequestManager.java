/*
 * Fetches and decodes market data for one stock on a chart screen, and pushes the results into a
 * shared StockVo model and the chart container's views. Each request is a NioRequest made of one
 * or more WrapRequest packets, each tagged with a protocol number. handleNioRequest routes a
 * response by comparing it, by identity, with the request fields, so a response to a request whose
 * field has since been replaced matches nothing and is ignored. requestData starts a load by
 * clearing pending work and sending the static, dynamic and 3344 requests; parsing a response can
 * then chain more requests (dynamic again, CDR extras, 2990, plate linkage, volume ratio, earlier
 * K-line pages). Periodic refresh works by posting numbered delayed messages to StockBondHandler,
 * and these are re-posted only while the container view has a parent.
 */
package com.android.dazhihui.ui.screen.stock.linkage;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.stock.chart.params.StockChartFragmentKt;

import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.BuySellPriceVolume;
import com.android.dazhihui.ui.model.stock.DealTime;
import com.android.dazhihui.ui.model.stock.Stock3329Vo;
import com.android.dazhihui.ui.model.stock.Stock3344Vo;
import com.android.dazhihui.ui.model.stock.Stock3402Vo;
import com.android.dazhihui.ui.model.stock.Stock3402Wrap;
import com.android.dazhihui.ui.model.stock.Stock3404Vo;
import com.android.dazhihui.ui.model.stock.StockStatic;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.SupportDecision;
import com.android.dazhihui.ui.screen.view.IKChartContainer;
import com.android.dazhihui.ui.screen.view.IMinChartContainer;
import com.android.dazhihui.ui.screen.view.IMinChartDetailSwitchView;
import com.android.dazhihui.ui.screen.view.IMinChartIndexSwitchView;
import com.android.dazhihui.ui.screen.view.IStockBondFragment;
import com.android.dazhihui.ui.screen.view.IStockChartContainer;
import com.android.dazhihui.ui.screen.view.IStockChartFragment;
import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;
import com.android.dazhihui.util.WrapUtil;

import java.util.Map;
import java.util.Vector;
import java.util.WeakHashMap;

/**
 * F is the hosting fragment, which receives onGetStock/onGetBond after a 3329 decode; V is the
 * chart view that decides the switch type and owns the minute and K-line sub-containers. The
 * SupportDecision implementation is passed to Stock3345Vo in requestLiangBi.
 */
public class StockBondRequestManager<F extends Fragment & IStockBondFragment,
        V extends View & IStockChartContainer<F>> extends BaseRequestManager<F> implements SupportDecision {

    public static final String TAG = "StockBondRequestManager";

    /**
     * Fixed for the manager's lifetime; its getSwitchType() decides which packets a dynamic
     * request carries, and whether it has a parent decides if refresh timers are posted again.
     */
    private final V mCurrentContainer;
    /**
     * Built in the constructor with a back reference to this manager; every timer here uses its
     * message codes (0 minute chart, 1 level-2, 2 K-line, 4 auto 2940, 310 3344, 403 plate
     * linkage), and clearRequest calls its onFragmentStop.
     */
    private final StockBondHandler<F, V> mRequestHandler;

    /**
     * 用于跟踪请求的code
     */
    private final Map<NioRequest, String> requestCodeMap = new WeakHashMap<>();

    /**
     * The one model that every parse method writes into. It stays null until onStockChange;
     * request builders return early on null, but most parse methods dereference it directly, which
     * relies on a request having been built from a non-null value.
     */
    private StockVo mStockVo;

    /**
     * Retry counter for timed-out dynamic requests, reset in requestData; handleTimeout retries
     * while it is 0 to 3, so one load gets at most four retries.
     */
    private int theTimeOutNumber = 0;

    /**
     * 第一次请求静态数据标记
     */
    private boolean firstStaticRequest = false;

    /**
     * Only compared in handleTimeout and netException, where matching resets it to null.
     */
    private NioRequest mReq2966;

    /**
     * 2939 静态数据
     */
    private NioRequest mReq2939;

    /**
     * Replaced on each requestExternDataAfter2939 call, even when the request ends up with no
     * packets and is not sent.
     */
    private NioRequest mReqExtend;

    /**
     * 动态数据
     */
    private NioRequest mDynamicReq;

    /**
     * 历史K线
     */
    private NioRequest mPastKReq;

    /**
     * Like mReq2919, mReq2920, mReq2928, mReq2958, mReq2206 and mRequest3339, this field is only
     * cleared in requestData and matched in handleNioRequest; matching sends the response to the
     * shared branch, which parses by the protocol number carried in the payload.
     */
    private NioRequest mReq2918;

    private NioRequest mReq2919;

    private NioRequest mReq2920;

    private NioRequest mReq2928;

    private NioRequest mReq2958;

    /**
     * 自动刷新 2940
     **/
    private NioRequest mAuto2940Req;

    /**
     * Matched in handleNioRequest to its own branch, which ignores empty payloads before calling
     * parse2955AttrData.
     */
    private NioRequest mReq2955Attr;

    /**
     * 逆回购数据
     **/
    private NioRequest mReq2990;

    /**
     * Cleared after a valid 3329 response is parsed, or when Stock3329Vo.getWrap returns null, so
     * a later duplicate response no longer matches.
     */
    private NioRequest mRequest3329;

    /**
     * Auto-refresh requests; each builder assigns a fresh instance, so a reply that arrives after
     * a newer request is sent goes unmatched.
     */
    private NioRequest mAutoLevel2Req;

    private NioRequest mAutoKChartReq;

    private NioRequest mAutoMinChartReq;

    private NioRequest mRequest3339;

    private NioRequest mReq2206;

    /**
     * Cleared on response, timeout and network exception alike, so any outcome ends the match.
     */
    private NioRequest mRequest3344;

    /**
     * Set to null at the start of each requestLiangBi call before a new one may be built.
     */
    private NioRequest mRequest3345;

    // 获取关联板块数据
    private NioRequest mPlateLinkageReq;

    /**
     * The handler is created after the container is stored, because handler messages call back
     * into this manager, which reads the container.
     */
    public StockBondRequestManager(@NonNull F fragment, @NonNull V container) {
        super(fragment);
        mCurrentContainer = container;
        mRequestHandler = new StockBondHandler<>(this);
    }

    /**
     * Casts without a type check, so callers must pass a NioResponse. It returns null when there
     * is no ResponseData or no byte array; an empty array is returned as is, for
     * isResponseDataValid to reject.
     */
    @Nullable
    private byte[] getNioResponseData(IResponse response) {
        final NioResponse.ResponseData data = ((NioResponse) response).getData();
        if (data == null || data.data == null) {
            return null;
        }
        return data.data;
    }

    /**
     * Only NioResponse instances are handled; any other response type is dropped without notice.
     */
    @Override
    public void handleResponse(IRequest request, IResponse response) {
        if (response instanceof NioResponse) {
            this.handleNioRequest((NioRequest) request, (NioResponse) response);
        }
    }

    /**
     * Market requests share one branch because a single NioRequest can carry several packets (for
     * example 2940, 2942 and 2204 in mDynamicReq), and each response reports its own protocolType.
     * Protocol numbers with no case here, such as 2204 or 2941, are skipped silently. The other
     * branches match one request each and apply their own empty-data rules.
     */
    private void handleNioRequest(NioRequest request, NioResponse response) {
        // 行情类请求，按协议号解析
        if (request == mAuto2940Req
                || request == mReq2939
                || request == mDynamicReq
                || request == mReq2918
                || request == mReq2919
                || request == mReq2920
                || request == mReq2928
                || request == mReq2958
                || request == mReqExtend
                || request == mAutoLevel2Req
                || request == mAutoMinChartReq
                || request == mAutoKChartReq
                || request == mReq2206
                || request == mPastKReq
                || request == mRequest3339) {
            NioResponse.ResponseData data = response.getData();
            if (data != null && data.data != null) {
                // An empty payload is ignored for every matched request except mReq2939; that one
                // still reaches parse2939Data, which returns on zero length.
                if (data.data.length == 0 && request != mReq2939) {
                    return;
                }
                int protocolType = data.protocolType;
                if (protocolType == 2939) {
                    parse2939Data(data.data);
                } else if (protocolType == 2940) {
                    parse2940Data(data.data);
                    // Removing message 4 before posting keeps at most one pending auto-2940 tick.
                    // Example: getTimeMinute() of 5 schedules the next tick after 5000 ms, and
                    // only if the container is attached.
                    mRequestHandler.removeMessages(4);
                    if (isVisible()) {
                        mRequestHandler.sendEmptyMessageDelayed(4,
                                ((long) StockController.getInstance().getTimeMinute() * 1000));
                    }
                } else if (protocolType == 2942) {
                    parse2942Data(data.data, response);
                } else if (protocolType == 2944) {
                    // The request is passed along so parse2944Data can look up the stock code
                    // recorded when the K-line packet was built.
                    parse2944Data(request, data.data);
                } else if (protocolType == 2915) {
                    parse2915Data(data.data);
                }
            }
        } else
            // 请求55attr数据
            if (request == mReq2955Attr) {
                NioResponse.ResponseData data = response.getData();
                if (data != null && data.data != null && data.data.length > 0) {
                    this.parse2955AttrData(data.data);
                }
            } else
                // 量比
                if (request == mRequest3345) {
                    // Unlike the 2955 branch, an empty array is passed through; Stock3345Vo.parse
                    // decides whether it is usable.
                    NioResponse.ResponseData data = response.getData();
                    if (data != null && data.data != null) {
                        this.parse3345LB(data.data);
                    }
                } else if (request == mPlateLinkageReq) { // 3404 获取关联板块数据
                    // The raw ResponseData, possibly null, is handed over; parsePlateLinkageReq
                    // does its own null and length checks.
                    parsePlateLinkageReq(response.getData());
                } else {
                    if (request == mRequest3329) {
                        // mRequest3329 is cleared only after a non-empty payload, so an empty
                        // reply leaves the request still matchable.
                        byte[] data = this.getNioResponseData(response);
                        if (isResponseDataValid(data)) {
                            this.parse3329Data(data);
                            mRequest3329 = null;
                        }
                    } else if (request == mRequest3344) {
                        // A missing payload becomes null, and parse3344Data clears mRequest3344 in
                        // any case.
                        NioResponse.ResponseData data = response.getData();
                        this.parse3344Data(data != null ? data.data : null);
                    } else if (request == mReq2990) { //2990
                        NioResponse.ResponseData data = response.getData();
                        if (data != null && data.data != null && data.data.length != 0) {
                            this.parse2990Data(data.data);
                        }
                    }
                }
    }

    private boolean isResponseDataValid(byte[] data) {
        return data != null && data.length > 0;
    }

    /**
     * Visibility here means the container is attached to a parent view; once it is detached, the
     * refresh timers stop re-posting themselves.
     */
    private boolean isVisible() {
        return mCurrentContainer.getParent() != null;
    }

    /**
     * The static request is sent again on each timeout. The dynamic request is rebuilt only while
     * the counter allows it, and clearRequest runs first so pending requests and handler messages
     * from the old attempt are dropped. The 2966 and 3344 fields are nulled so a late reply is
     * ignored.
     */
    @Override
    public void handleTimeout(final IRequest request) {
        if (mReq2939 == request) {
            this.request2939StaticData();
        } else if (mDynamicReq == request) {
            if (theTimeOutNumber <= 3) {
                this.clearRequest();
                this.requestDynamicData();
                theTimeOutNumber++;
            }
        } else if (mReq2966 == request) {
            mReq2966 = null;
        } else if (mRequest3344 == request) {
            mRequest3344 = null;
        }
    }

    /**
     * On a network error the static request is retried only if NetworkManager reports a
     * connection; the dynamic request gets no retry on this path.
     */
    @Override
    public void netException(final IRequest request, final Exception e) {
        if (mReq2939 == request) {
            if (NetworkManager.getInstance().isNetworkAvailable()) {
                this.request2939StaticData();
            }
        } else if (mReq2966 == request) {
            mReq2966 = null;
        } else if (mRequest3344 == request) {
            mRequest3344 = null;
        }
    }

    /**
     * Compares by reference: passing the same instance does nothing, while a different instance,
     * even for the same code, triggers a full reload.
     */
    public void onStockChange(StockVo vo) {
        if (vo == mStockVo) return;
        mStockVo = vo;
        requestData();
    }

    /**
     * Resends only the dynamic request, not the static or 3344 ones. The two flags force the extra
     * minute-chart packets (2204, trade details, 2922 to 2924) even after the session has ended.
     */
    public void onTabChange() {
        this.requestDynamicData(mStockVo != null
                        && StockHelper.isKeChuang(mStockVo.getStockExtendedStatus()),
                StockHelper.isChuangYeBan(mStockVo));
    }

    /**
     * 请求 2939 静态数据
     */
    private void request2939StaticData() {
        // Each call builds a new request and overwrites mReq2939, so a reply to an earlier static
        // request no longer matches and is dropped.
        if (mStockVo == null) return;
        mReq2939 = new NioRequest();
        mReq2939.setWhatThis("2939静态数据" + "-" + mStockVo.getCode());
        WrapRequest wrapRequest = new WrapRequest(2939);
        wrapRequest.writeString(mStockVo.getCode());
        mReq2939.addWrapRequest(wrapRequest);
        registRequestListener(mReq2939);
        sendRequest(mReq2939);
    }

    /**
     * 请求 2955-attr 数据
     */
    private void request2955AttrData() {
        if (mStockVo == null) {
            return;
        }
        mReq2955Attr = new NioRequest();
        mReq2955Attr.setWhatThis("mReq2955Attr");
        // NO_SCREEN is set on this request, and on mAuto2940Req, through setRequestType; the mode
        // is handled by the networking layer.
        mReq2955Attr.setRequestType(NioRequest.NioRequestType.NO_SCREEN);
        Vector<String> code = new Vector<>();
        code.add(mStockVo.getCode());
        // Builds a stock-list packet for exactly one code, with list type 106 and property mask
        // 4416; parse2955AttrData expects the matching header and field order.
        WrapRequest request = Stock3402Wrap.getStockListWrapBuilder()
                .setListType(106)
                .setProperty(4416L)
                .setVector(code)
                .buildWrap();
        mReq2955Attr.addWrapRequest(request);
        registRequestListener(mReq2955Attr);
        sendRequest(mReq2955Attr);
    }

    /**
     * 请求2990数据 逆回购数据
     */
    private void request2990Data() {
        if (mStockVo == null) {
            return;
        }
        // A new request is assigned before it is filled, so a reply to a previous 2990 request
        // stops matching at once.
        mReq2990 = new NioRequest();
        Vector<String> code = new Vector<>();
        code.add(mStockVo.getCode());
        WrapRequest request = Stock3402Wrap.getBrowserStockListWrapBuilder()
                .setProperty(0x6c00000)
                .setVector(code)
                .setWhat("分时-逆回购数据2990")
                .buildWrap();
        mReq2990.addWrapRequest(request);
        registRequestListener(mReq2990);
        sendRequest(mReq2990);
    }

    /**
     * 3329 可转债或可转债正股数据
     */
    private void request3329() {
        // Stock3329Vo.getWrap may return null, for example when the stock has no bond pairing; the
        // field is then cleared so no old reply can match.
        final WrapRequest request = Stock3329Vo.getWrap(mStockVo);
        if (request != null) {
            mRequest3329 = new NioRequest(request);
            mRequest3329.setWhatThis("3329 可转债或可转债正股数据请求");
            registRequestListener(mRequest3329);
            sendRequest(mRequest3329);
        } else {
            mRequest3329 = null;
        }
    }

    private void requestDynamicData() {
        // Both flags are false, so the extra minute-chart packets are added only under the
        // in-session or after-hours conditions; used by the timeout retry and by parse2939Data.
        this.requestDynamicData(false, false);
    }

    /**
     * 请求动态数据
     */
    private void requestDynamicData(boolean alwaysRequestKeChuangPankou, boolean isChuangYeBan) {
        // Always adds a 2940 packet. CDR and GDR stocks add 3216. Minute mode adds 2942,
        // optionally 3212 and the order-book group; K-line mode adds 2944 and optionally 2958.
        // After sending, 2955attr and 3329 go out as separate requests, so one call can send up to
        // three requests.
        if (mStockVo == null) {
            return;
        }

        mDynamicReq = new NioRequest();
        mDynamicReq.setWhatThis("动态数据");

        WrapRequest wrapRequest = new WrapRequest(2940);
        wrapRequest.writeString(mStockVo.getCode());
        mDynamicReq.addWrapRequest(wrapRequest);

        // The switch type is read once, so every packet in this request follows the same chart
        // mode even if the container changes mode during the build.
        IStockChartContainer.SwitchType switchType = getCurrentContainer().getSwitchType();
        //请求存托凭证行情
        if (StockHelper.isCDR(mStockVo.getStockExtendedStatus())
                || StockHelper.isHLT_GDR(mStockVo) || StockHelper.isGDR_Base(mStockVo.getStockExtendedStatus())) {
            WrapRequest wrapCDRSign = new WrapRequest(3216);
            wrapCDRSign.writeString(mStockVo.getCode());
            mDynamicReq.addWrapRequest(wrapCDRSign);
        }

        // 分时请求
        if (switchType == IStockChartContainer.SwitchType.MIN_CHART) {
            int marketType = mStockVo.getMarketType();

            // Pending minute-chart (0) and level-2 (1) ticks are cancelled so the rebuild does not
            // leave duplicates. Message 0 is posted again at the end; message 1 only when the
            // limit-right packets are added.
            mRequestHandler.removeMessages(0);
            mRequestHandler.removeMessages(1);

            /* 请求 2942 数据 */
            WrapRequest wrap2942 = WrapUtil.create2942Wrap(mStockVo);
            mDynamicReq.addWrapRequest(wrap2942);

            //深三板
            if (StockHelper.isShenSanBan(mStockVo.getMarketType())) {
                WrapRequest wrap3212 = new WrapRequest(3212);
                wrap3212.writeString(mStockVo.getCode());
                wrap3212.writeShort(mStockVo.getSanBanIndex());
                mDynamicReq.addWrapRequest(wrap3212);
            }

            // minIndex is written by parse2942Data from the server's position field. While it is
            // below getMinTotalPoint() the first condition holds; once they are equal, only the
            // KeChuang, ChuangYeBan or forcing flags can add the group below.
            int position = mStockVo.getMinIndex();

            //盘中、盘后或强制请求时，且为支持的市场，才附加以下数据
            if ((position < mStockVo.getMinTotalPoint()
                    || StockHelper.isKeChuang(mStockVo.getStockExtendedStatus()) && mStockVo.getStock3302Vo().isAfterHoursTrading()
                    || alwaysRequestKeChuangPankou
                    || StockHelper.isChuangYeBanPanHou(mStockVo)
                    || isChuangYeBan)
                    && (marketType == 15
                    || marketType == 16
                    || marketType == 17
                    || marketType == 11
                    || marketType == 12
                    || marketType == 1
                    || marketType == 0
                    || marketType == 14
                    || marketType == 13
                    || mStockVo.getType() == 5
                    || StockHelper.isBeiJingAStock(mStockVo.getType(), mStockVo.getMarketType()))) {

                //2204
                WrapRequest wrapTaiDie = new WrapRequest(2204);
                // Because && binds tighter than ||, the KeChuang test and the after-hours test
                // form one term of the OR, and the whole OR is then ANDed with the market check.
                // Example: marketType 1 with minIndex 100 and total 241 passes.
                wrapTaiDie.writeString(mStockVo.getCode());
                mDynamicReq.addWrapRequest(wrapTaiDie);

                // With limit rights the request also carries 2917, holding the queueId from the
                // last 2917 data, and 2915, whose reply fills the buy/sell queue; the level-2 tick
                // (message 1) is then scheduled for 2000 ms.
                if (StockChartFragmentKt.hasLimitRight(mStockVo)) {
                    WrapRequest request2917 = new WrapRequest(2917);
                    request2917.writeString(mStockVo.getCode());
                    request2917.writeInt(mStockVo.getApi2917Data().queueId);
                    mDynamicReq.addWrapRequest(request2917);

                    WrapRequest wrap2915 = new WrapRequest(2915);
                    wrap2915.writeString(mStockVo.getCode());
                    mDynamicReq.addWrapRequest(wrap2915);
                    mRequestHandler.sendEmptyMessageDelayed(1, 2000);
                }
                // 最近20笔成交明细
                if (StockHelper.isShenSanBan(mStockVo.getMarketType()) || StockHelper.isBeiJingAStock(mStockVo.getType(), mStockVo.getMarketType())) {
                    //3211
                    WrapRequest wrap3211 = new WrapRequest(3211);
                    // 3211 and 2941 are written the same way (code, int 0, short 20); the protocol
                    // number depends only on the ShenSanBan or BeiJing market test.
                    wrap3211.writeString(mStockVo.getCode());
                    wrap3211.writeInt(0);
                    wrap3211.writeShort(20);
                    mDynamicReq.addWrapRequest(wrap3211);
                } else {
                    WrapRequest wrap2941 = new WrapRequest(2941);
                    wrap2941.writeString(mStockVo.getCode());
                    wrap2941.writeInt(0);
                    wrap2941.writeShort(20);
                    mDynamicReq.addWrapRequest(wrap2941);
                }

                // On this initial load, 2922, 2923 and 2924 write 0, while requestAutoMinChartData
                // writes getMinIndex() into the same int slot.
                WrapRequest wrap2922 = new WrapRequest(2922);
                wrap2922.writeString(mStockVo.getCode());
                wrap2922.writeInt(0);
                mDynamicReq.addWrapRequest(wrap2922);

                WrapRequest wrap2923 = new WrapRequest(2923);
                wrap2923.writeString(mStockVo.getCode());
                wrap2923.writeInt(0);
                mDynamicReq.addWrapRequest(wrap2923);

                WrapRequest wrap2924 = new WrapRequest(2924);
                wrap2924.writeString(mStockVo.getCode());
                wrap2924.writeInt(0);
                mDynamicReq.addWrapRequest(wrap2924);
            }

            if (isVisible()) {
                mRequestHandler.sendEmptyMessageDelayed(0,
                        ((long) StockController.getInstance().getTimeMinute() * 1000));
            }

        } else
            // K线请求
            if (switchType == IStockChartContainer.SwitchType.KLINE_CHART) {
                // With no K-line container no 2944 packet is added, but message 2 is still posted
                // if the view is attached.
                if (getCurrentContainer().getKChartContainer() != null) {
                    mRequestHandler.removeMessages(2);

                    WrapRequest kRequest = new WrapRequest(2944);
                    // Records which stock this request was built for, so a 2944 reply that arrives
                    // after the user switches stock is dropped by parse2944Data. The WeakHashMap
                    // drops the entry once the request is no longer referenced.
                    requestCodeMap.put(mDynamicReq, mStockVo.getCode());
                    kRequest.writeString(mStockVo.getCode());
                    kRequest.writeByte(getCurrentContainer().getKChartContainer().getKLinePeriodValue());
                    kRequest.writeInt(0);
                    // Asks for 150 bars; parse2944Data compares the returned count with 150 to
                    // decide whether to page further back.
                    kRequest.writeShort(150);

                    //复权判断
                    if (getCurrentContainer().getKChartContainer().getNeedExRight()) {
                        int value = getCurrentContainer().getKChartContainer().getExRightValue();
                        // Maps the container's ex-right value to the wire byte: 1 becomes 1, 0
                        // becomes 2, and any other value, such as 2, becomes 0.
                        kRequest.writeByte(value == 1 ? 1 : value == 0 ? 2 : 0);
                    }

                    mDynamicReq.addWrapRequest(kRequest);

                    // 2958 is added only when Functions.isValidPeriodValue accepts the current
                    // period; its byte comes from the static StockVo.getExRights().
                    if (needShowExrightAccordingKLinePeriodValue()) {
                        WrapRequest request2958 = new WrapRequest(2958);
                        request2958.writeString(mStockVo.getCode());
                        request2958.writeByte(StockVo.getExRights() == 1 ? 1 : 0);
                        mDynamicReq.addWrapRequest(request2958);
                    }
                    mStockVo.setkLinePeriod(getCurrentContainer().getKChartContainer().getKLinePeriod());
                }

                // In K-line mode this path uses getTimeMinute() as the delay, while
                // requestAutoKChartData uses getTimeKline() for the same message 2.
                if (isVisible()) {
                    mRequestHandler.sendEmptyMessageDelayed(2,
                            ((long) StockController.getInstance().getTimeMinute() * 1000));
                }
            }
        // 注册监听器
        registRequestListener(mDynamicReq);
        // 发送请求
        sendRequest(mDynamicReq);

        // Sent after mDynamicReq as separate requests; each replaces its own field.
        request2955AttrData();

        // 可转债正股数据
        request3329();
    }

    /**
     * 请求 2939 之后的附加数据
     *
     * @param alwaysRequest 为 true 时即使没有 2939 数据也请求
     */
    private void requestExternDataAfter2939(boolean alwaysRequest) {
        // Passes false for both market flags; used by the auto minute-chart refresh.
        requestExternDataAfter2939(alwaysRequest, false, false);
    }

    /**
     * 请求 2939 之后的附加数据
     *
     * @param alwaysRequest 为 true 时即使没有 2939 数据也请求
     */
    private void requestExternDataAfter2939(boolean alwaysRequest, boolean isKeChuang, boolean isChuangYeBan) {
        // Returns when there is no stock, or when no 2939 data has arrived yet and the caller did
        // not force the request.
        if (mStockVo == null || mStockVo.getmData2939() == null && !alwaysRequest) {
            return;
        }

        // The field is replaced before any packet is known, so an earlier extend reply stops
        // matching even if nothing is sent this time.
        mReqExtend = new NioRequest();
        mReqExtend.setWhatThis("mReqExtend");

        // 存托凭证分时
        if (getCurrentContainer().getSwitchType() == IStockChartContainer.SwitchType.MIN_CHART) {
            if (StockHelper.isCDR(mStockVo.getStockExtendedStatus())) { // 存托凭证
                // CDR minute data (3214) is requested only in minute mode, with shorts 0 and 50
                // and bytes 0 and 1; requestAutoMinChartData writes the same layout.
                WrapRequest wrapCDRMin = new WrapRequest(3214);
                wrapCDRMin.writeString(mStockVo.getCode());
                wrapCDRMin.writeShort(0);
                wrapCDRMin.writeShort(50);
                wrapCDRMin.writeByte(0);
                wrapCDRMin.writeByte(1);
                mReqExtend.addWrapRequest(wrapCDRMin);
            }
        }

        // 存托凭证
        if (StockHelper.isCDR(mStockVo.getStockExtendedStatus())
                || StockHelper.isHLT_GDR(mStockVo) || StockHelper.isGDR_Base(mStockVo.getStockExtendedStatus())) { // 存托凭证
            //存托凭证行情
            WrapRequest wrapCDRStatic = new WrapRequest(3216);
            wrapCDRStatic.writeString(mStockVo.getCode());
            mReqExtend.addWrapRequest(wrapCDRStatic);
            //3217
            WrapRequest wrapCDRBonus = new WrapRequest(3217);
            wrapCDRBonus.writeString(mStockVo.getCode());
            mReqExtend.addWrapRequest(wrapCDRBonus);
        }

        // For stocks that are neither CDR nor GDR no packet is added, so nothing is registered or
        // sent.
        if (mReqExtend.getWrapRequestList().size() > 0) {
            registRequestListener(mReqExtend);
            sendRequest(mReqExtend);
        }
    }

    /**
     * 解析 2939 静态数据
     */
    private void parse2939Data(byte[] data) {
        // A zero-length payload returns without touching the model; the activity lookup inside
        // that branch changes nothing.
        if (mStockVo == null) return;
        if (data == null) return;
        if (data.length == 0) {
            Activity activity = fragment.getActivity();
            if (activity != null) {
                View decor = activity.getWindow().getDecorView();
                if (!activity.isFinishing() && decor == null) {
                }
            }
            return;
        }

        final ParseResponse parseResponse = new ParseResponse(data);
        final StockStatic stockStatic = StockStatic.parse2939(parseResponse);

        // A reply for a stock other than the current one, for example after a quick switch, is
        // closed and ignored so it cannot overwrite the new model.
        if (!Functions.isSameStock(stockStatic.code, mStockVo)) {
            parseResponse.close();
            return;
        }

        mStockVo.setStockStatic(stockStatic);
        mStockVo.setmData2939(stockStatic.data2939);

        final int[] result2939 = stockStatic.data2939;
        // data2939 is indexed by position: [0] type, [1] decimal length, [3] reference close, [4]
        // rise limit and [5] down limit, the two limits formatted with that decimal length.
        final int length = result2939[1]; //mDecimalLen

        mStockVo.setmDecimalLen(length);
        mStockVo.setUnit(stockStatic.unit);

        String riseLimit = StockChartUtility.formatPrice(stockStatic.data2939[4], length);
        String downLimit = Drawer.formatPrice(stockStatic.data2939[5], length);

        mStockVo.setRiseLimit(riseLimit);
        mStockVo.setDownLimit(downLimit);
        mStockVo.setmStockStatus(stockStatic.stockStatus);//股票状态
        mStockVo.setStockExtendRank(stockStatic.rankType);
        mStockVo.setmRatioAH(stockStatic.ratioAH);//AH对应股价比价
        mStockVo.setmCodeAH(stockStatic.codeAH);//AH对应代码
        mStockVo.setmTraderNumber(stockStatic.traderNumber);

        mStockVo.setTransferWay(stockStatic.transferType);//转让方式
        mStockVo.setStockExtendedStatus(stockStatic.stockExtendedStatus);//股票扩展状态
        mStockVo.setDelayMinutes(stockStatic.delay);//延时分钟数

        mStockVo.setStockDealState(stockStatic.state);

        // Packet choice in requestDynamicData depends on getType(), for example the type 5 and
        // BeiJing tests, so a corrected type forces a new dynamic request.
        if (stockStatic.data2939[0] != mStockVo.getType()) {
            mStockVo.setType(stockStatic.data2939[0]);
            requestDynamicData();
        }

        // ChuangYeBan stocks get a new dynamic request on every static parse, and KeChuang ones
        // only while firstStaticRequest is set; together with a type change this can send two
        // dynamic requests from one reply.
        if ((firstStaticRequest && StockHelper.isKeChuang(stockStatic.stockExtendedStatus))
                || StockHelper.isChuangYeBan(mStockVo)) {
            //重新请求动态数据
            requestDynamicData();
        }
        firstStaticRequest = false;

        // 是否融资融券 true 可融资融券；false 不可融资融券
        final boolean isLoanable = (stockStatic.rong == 1);
        mStockVo.setName(stockStatic.name);
        mStockVo.setLoanable(isLoanable);

        // The reference close is always saved as reallyCp; cp, and with it the minute-chart price
        // range, changes only when the value differs.
        final int cp = stockStatic.data2939[3];

        mStockVo.setReallyCp(cp);
        getCurrentContainer().updateTitle();

        // The fragment is cast to IStockChartFragment here, so convertible-bond screens require a
        // fragment that implements it.
        if (StockHelper.isConvertibleBond(mStockVo)) {
            ((IStockChartFragment) fragment).updateHeaderTitle();
        }

        if (mStockVo.getCp() != cp) {
            mStockVo.setCp(cp);

            if (getCurrentContainer().getSwitchType() == IStockChartContainer.SwitchType.MIN_CHART) {
                resetMinMaxPriceAndMinPrice();
                postInvalidate(getCurrentContainer().getMinChartContainer().getTreadPriceView());
            }
        }

        // 请求附加数据
        requestExternDataAfter2939(false, StockHelper.isKeChuang(mStockVo.getStockExtendedStatus()),
                StockHelper.isChuangYeBan(mStockVo));

        // 请求逆回购数据
        if (mStockVo.getType() == 15 ||
                !StockHelper.isHsIndexTemplate(mStockVo.getType(), mStockVo.getCode())) {
            // Reached when the type is 15, or when the code is not treated as an HS index
            // template.
            request2990Data();
        }

        // The buffer is closed before requestPlateLinkage, which sends only for type 1.
        parseResponse.close();

        requestPlateLinkage();
    }

    /**
     * 解析2940数据
     */
    private void parse2940Data(byte[] data) {
        // Fields are read strictly in wire order: current flag, latest, open, high, low, volume,
        // amount, inner volume, an int for setmXsVol, the 2940 value for setmJj, three optional
        // ints, two shorts, the deals, then the AH ratio and two MWORD values. Dropping or
        // reordering one read shifts every later field.
        if (data == null || data.length == 0) return;

        ParseResponse parseResponse = new ParseResponse(data);
        int isCurrent = parseResponse.readByte();
        mStockVo.setCCTag(isCurrent);
        int zxj = parseResponse.readInt(); //最新价
        mStockVo.setZxj(zxj);
        mStockVo.setmOp(parseResponse.readInt()); //今开
        // A zero high or low keeps the previous value, so a reply with no trade yet does not clear
        // the day's range.
        int result = parseResponse.readInt();
        if (result != 0) { //为0时不更新
            mStockVo.setmUp(result); //今最高
        }
        result = parseResponse.readInt();
        if (result != 0) { //为0时不更新
            mStockVo.setmDp(result);    //今最低
        }
        //==============当日总量／额
        int vol = parseResponse.readInt();
        mStockVo.setmVol(StockChartUtility.parseLong(vol));
        int cje = parseResponse.readInt();  //成交额
        mStockVo.setmTotalAmount(cje);
        int nowVol = parseResponse.readInt();
        mStockVo.setmNpVol(StockChartUtility.parseLong(nowVol)); //内盘
        mStockVo.setmXsVol(parseResponse.readInt());
        //=============当日总量／额
        int jjjz = parseResponse.readInt();
        mStockVo.setmJj(jjjz);
        // These three ints are present only when the first byte is 1; reading them otherwise would
        // misalign the rest.
        if (isCurrent == 1) {
            mStockVo.setmJs(parseResponse.readInt());
            mStockVo.setmCc(parseResponse.readInt());
            mStockVo.setmZc(parseResponse.readInt());
        }
        mStockVo.setmLb(parseResponse.readShort()); //量比
        // Each deal is a price/volume pair. Example: dealCount 10 gives a flat array of 20 ints
        // (p0, v0, p1, v1, ...) and 10 rows, each with a colour from getFiveColor against cp.
        int dealCount = parseResponse.readShort(); //成交明细数
        //==================成交明细====================
        int dealsAllData[] = new int[dealCount * 2];
        int dealsData[][] = new int[dealCount][3];
        for (int i = 0; i < dealCount; i++) {
            dealsAllData[i * 2] = parseResponse.readInt(); //价格
            dealsAllData[i * 2 + 1] = parseResponse.readInt(); //手数
            dealsData[i][0] = dealsAllData[i * 2];
            dealsData[i][1] = dealsAllData[i * 2 + 1];
            dealsData[i][2] = StockChartUtility.getFiveColor(dealsData[i][0], mStockVo.getCp()); //颜色
        }
        //==================成交明细================================
        mStockVo.set2940DealsData(dealsAllData, 2940);


        if (getCurrentContainer() != null) {
            // The five-level ranges are replaced only in minute mode and only when exactly 10 rows
            // arrived.
            if (getCurrentContainer().getSwitchType() == IStockChartContainer.SwitchType.MIN_CHART
                    && dealsData.length == 10) {
                mStockVo.setMinFiveRange(dealsData);//刷新五档
            }
        }

        mStockVo.resetDetailData(mStockVo.getType());

        // The UI refresh runs before the last fields are read; reading then continues from the
        // same buffer position.
        if (getCurrentContainer() != null) {
            getCurrentContainer().updateTitle();

            getCurrentContainer().getMinChartContainer().updateMiddleValue();

            IMinChartDetailSwitchView detailSwitchView = (IMinChartDetailSwitchView) getCurrentContainer().getMinChartContainer().getDetailSwitchView();
            detailSwitchView.updateView(IMinChartDetailSwitchView.MinChartDetailSwitchType.TRADE_QUEUE_DATA);

            detailSwitchView.updateView(IMinChartDetailSwitchView.MinChartDetailSwitchType.STOCK_DETAIL_DATA_ONE);
        }

        //AH 比价
        int ratioAB = parseResponse.readInt();
        // Overwrites the AH ratio set from the 2939 reply with this fresher value.
        mStockVo.setmRatioAH(ratioAB);

        //市值
        mStockVo.setTotalMarketValue(parseResponse.readMWORD()); //总市值
        mStockVo.setCirculationValue(parseResponse.readMWORD()); //流通市值

        parseResponse.close();
    }

    /**
     * 解析 2915 买卖队列数据
     */
    private void parse2915Data(byte[] data) {
        // There is no null or length check; it is only called from the branch that has already
        // rejected empty payloads. Four int totals come first, then a short row count, then
        // price/volume rows with a colour column added.
        ParseResponse parseResponse = new ParseResponse(data);
        BuySellPriceVolume buySellPriceVolume = mStockVo.getBuySellPriceVolume();
        buySellPriceVolume.setAverageBuyPrice(parseResponse.readInt());
        buySellPriceVolume.setTotalBuyVolume(parseResponse.readInt());
        buySellPriceVolume.setAverageSellPrice(parseResponse.readInt());
        buySellPriceVolume.setTotalSellVolume(parseResponse.readInt());
        int count = parseResponse.readShort();
        int rangeData[][] = new int[count][3];
        for (int i = 0; i < count; i++) {
            int price = parseResponse.readInt();
            rangeData[i][0] = price;
            rangeData[i][1] = parseResponse.readInt();
            rangeData[i][2] = StockChartUtility.getFiveColor(price, mStockVo.getCp()); //颜色
        }
        parseResponse.close();
        mStockVo.setMinLevel2Range(rangeData);
        ((IMinChartDetailSwitchView) getCurrentContainer().getMinChartContainer().getDetailSwitchView())
                .updateView(IMinChartDetailSwitchView.MinChartDetailSwitchType.TRADE_QUEUE_DATA);
    }

    /**
     * 解析2942数据
     */
    private void parse2942Data(byte[] data, IResponse response) {
        if (data == null || data.length <= 0) return;
        // isZip from the response tells the parser whether a trading-time section follows the
        // header.
        parse2942Data(data, ((NioResponse) response).isZip());
    }

    /**
     * 解析分时数据
     */
    private void parse2942Data(byte[] data, boolean isZip) {
        // The whole parse sits in one try. An exception, such as a missing buffer or an arraycopy
        // past the end, stops all later updates, but setMinIndex may already have run.
        try {
            ParseResponse parseResponse = new ParseResponse(data);
            int stockStatus = parseResponse.readByte();
            parseResponse.readByte();
            parseResponse.readByte();
            int position = parseResponse.readShort();

            // When the server restarts from position 0 or 1 while the local index is further on,
            // the stored minute data is cleared and the view reset, and this reply is not merged.
            // Example: local index 120 and incoming 1.
            if (position == 0 || position == 1) {
                if (mStockVo.getMinIndex() > position) {
                    mStockVo.cleanMinData();
                    getCurrentContainer().getMinChartContainer().resetView(true);
                    parseResponse.close();
                    return;
                }
            }
            mStockVo.setMinIndex(position);
            int totalCount = parseResponse.readShort();
            int preTotalPoint = mStockVo.getMinTotalPoint();
            int[][] preVol = mStockVo.getMinData();
            int preMinLength = mStockVo.getMinLength();
            long[] preTotalVolum = mStockVo.getMinTradeVolum();
            int[] preMinTime = mStockVo.getMinTime();
            int preCp = mStockVo.getCp();

            // The previous arrays are modified in place and written back to the model at the end.
            int preOffset = mStockVo.getMinOffset();
            // 带交易时间段的分时数据
            if (isZip) {
                mStockVo.setDealTime(DealTime.parse(parseResponse));
                int sum = mStockVo.getDealTime().sum;
                // Zipped replies carry DealTime; a non-positive sum defaults to 240 minutes,
                // giving 241 slots, and the incoming count is capped to that.
                if (sum <= 0) {
                    sum = 240;
                }
                preTotalPoint = sum + 1;
                totalCount = Math.min(totalCount, preTotalPoint);
                // 总点数变化时重新申请空间
                if (preVol == null || preVol.length != preTotalPoint) {
                    // The arrays are reallocated only when the slot count changes; otherwise the
                    // existing ones are reused and overwritten.
                    preVol = new int[preTotalPoint][];
                    preTotalVolum = new long[preTotalPoint];
                    preMinTime = new int[preTotalPoint];
                }
            }
            int result2942[][];
            long result2942Volum[] = new long[totalCount]; //总成交量累计
            // Status 1 adds a fifth int per point. The wire order is time, price, volume, average,
            // and the values are stored as columns 0, 1, 3 and 2.
            if (stockStatus == 1) {
                result2942 = new int[totalCount][5];
            } else {
                result2942 = new int[totalCount][4];
            }
            for (int i = 0; i < result2942.length; i++) {
                int min = parseResponse.readInt();
                result2942[i][0] = min;
                result2942[i][1] = parseResponse.readInt();
                result2942[i][3] = parseResponse.readInt(); //成交量
                result2942[i][2] = parseResponse.readInt(); //均价
                result2942Volum[i] = StockChartUtility.parseLong(result2942[i][3]);
                if (stockStatus == 1) {
                    result2942[i][4] = parseResponse.readInt();
                }
            }
            if (result2942.length > 0) {
                int newLength = result2942.length;
                // On the first fill, points are copied from index 0. Otherwise the code scans back
                // for the incoming first time and overwrites from there; with no match the points
                // are appended at the old length. Example: length 100, slot 99 holds the incoming
                // first time, 5 new points: copy at 99, offset 99, length 104.
                if (preMinLength == 0) {
                    System.arraycopy(result2942, 0, preVol, 0, newLength);
                    System.arraycopy(result2942Volum, 0, preTotalVolum, 0, newLength);
                    preMinLength = newLength;
                } else {
                    int firstTime = result2942[0][0];
                    //从后往前找与新数据第一个时间相同的位置
                    for (int i = preMinLength - 1; i >= 0; i--) {
                        if (preVol[i][0] == firstTime) {
                            preMinLength = i;
                            break;
                        }
                    }

                    System.arraycopy(result2942, 0, preVol, preMinLength, newLength);
                    System.arraycopy(result2942Volum, 0, preTotalVolum, preMinLength, newLength);
                    preOffset = preMinLength;
                    preMinLength = preMinLength + newLength;
                }
                // Forward fill. Slot 0's zero price or average becomes the previous close, each
                // later zero copies the previous slot, and cumulative volume is kept
                // non-decreasing. The loop stops before the last slot, and exceptions, such as a
                // null previous slot, are swallowed.
                try {
                    int nowPrice = preCp;
                    if (preVol[0][1] == 0) {
                        preVol[0][1] = nowPrice;
                    }
                    if (preVol[0][2] == 0) {
                        preVol[0][2] = nowPrice;
                    }
                    for (int i = 1; i < preVol.length - 1; i++) {
                        if (preVol[i] != null) {
                            preMinTime[i] = preVol[i][0];
                            if (preVol[i][1] == 0) {
                                preVol[i][1] = preVol[i - 1][1];
                            }
                            if (preVol[i][2] == 0) {
                                preVol[i][2] = preVol[i - 1][2];
                            }
                            if (preTotalVolum[i] == 0) preTotalVolum[i] = preTotalVolum[i - 1];
                            if (preTotalVolum[i] < preTotalVolum[i - 1]) {
                                preTotalVolum[i] = preTotalVolum[i - 1];
                            }
                        }
                    }
                } catch (Exception e) {
                }
                // Backward pass: zero prices left at the start are filled from the next slot.
                try {
                    // 无成交记录的价格逆向填充
                    for (int i = preVol.length - 2; i >= 0; i--) {
                        if (preVol[i] != null) {
                            if (preVol[i][1] == 0) {
                                preVol[i][1] = preVol[i + 1][1];
                            }
                            if (preVol[i][2] == 0) {
                                preVol[i][2] = preVol[i + 1][2];
                            }
                        }
                    }
                } catch (Exception e) {
                }
                // Zeros still left are set to the previous close, and column 3 becomes per-minute
                // volume as the difference of cumulative totals. Example: 1500 and 1200 give 300.
                // A null slot throws and only that index is skipped.
                for (int i = preVol.length - 1; i > 0; i--) {
                    try {
                        if (preVol[i][1] == 0) { //无成交记录时用昨收填充
                            preVol[i][1] = preCp;
                        }
                        if (preVol[i][2] == 0) {
                            preVol[i][2] = preCp;
                        }
                        preVol[i][3] = (int) (preTotalVolum[i] - preTotalVolum[i - 1]);
                    } catch (Exception e) {
                    }
                }
                // preVol[0] 为空时放弃本次数据
                preVol[0][3] = preVol[0][3];
            }
            // All six values are written back before resetDataPriceAndVol, which rebuilds the
            // display arrays from them.
            mStockVo.setMinTotalPoint(preTotalPoint);
            mStockVo.setMinData(preVol);
            mStockVo.setMinLength(preMinLength);
            mStockVo.setMinTradeVolum(preTotalVolum);
            mStockVo.setMinTime(preMinTime);
            mStockVo.setMinOffset(preOffset);
            resetDataPriceAndVol();

            postInvalidate(getCurrentContainer().getMinChartContainer().getTreadPriceView());

            // 更新量能的上下限
            IMinChartIndexSwitchView indexSwitchView = (IMinChartIndexSwitchView) getCurrentContainer().getMinChartContainer().getIndexSwitchView();
            indexSwitchView.resetVolDataModel();

            parseResponse.close();

            // In volume-ratio mode each minute update also requests 3345.
            if (indexSwitchView.getMode() == IMinChartIndexSwitchView.SwitchModel.LB) {
                requestLiangBi();
            }
            // The index view is redrawn only when VISIBLE, unlike the price view above, which
            // postInvalidate redraws whenever it exists.
            View view = getCurrentContainer().getMinChartContainer().getIndexSwitchView();
            if (view.getVisibility() == View.VISIBLE) {
                postInvalidate(view);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 解析K线数据
     */
    private void parse2944Data(NioRequest request, byte[] data) {
        String code = requestCodeMap.get(request);
        // A missing map entry (null) is not treated as a mismatch, so the reply is parsed.
        if (code != null && !Functions.isSameStock(code, mStockVo)) {
            return;
        }
        ParseResponse parseResponse = new ParseResponse(data);
        // The header is a status byte and a short count; status 1 adds an eighth int per bar.
        int stockStatus = parseResponse.readByte();
        int count = parseResponse.readShort();
        if (count > 0) {
            // 原数据
            int preKData[][] = mStockVo.getKData();
            long preKVol[] = mStockVo.getKVolData();
            long preKAmount[] = mStockVo.getKAmountData();
            int locYData[][] = mStockVo.getPrototypeKData();
            long locYVol[] = mStockVo.getPrototypeKVolData();
            // If the first new date is earlier than the first local date, the reply is an older
            // page. On the first load or for such a page, KIndexDay becomes the first date, which
            // requestPastKData then sends as its start.
            int locDay = -1; //新数据早于本地数据时，记录新数据第一个日期
            int result2944[][] = new int[count][];

            long result2944Vol[] = new long[count]; //成交量
            long result2944VolRight[] = new long[count];
            long result2944Amount[] = new long[count]; //成交额
            long result2944AmountRight[] = new long[count];

            for (int i = 0; i < result2944.length; i++) {
                int item[] = new int[8];
                item[0] = parseResponse.readInt(); //日期
                if (i == 0 && preKData != null
                        && item[0] < preKData[0][0]) {
                    locDay = item[0];
                }
                //服务器返回的第一个数据的日期
                if (i == 0 && (locDay != -1 || preKData == null)) {
                    mStockVo.setKIndexDay(item[0]);
                }

                if (preKData == null) {
                    // On the first load the last bar's date is saved as the current K-line day.
                    if (i == count - 1) {
                        mStockVo.setKNowDay(item[0]);
                    }
                }
                result2944[i] = item;
                item = result2944[i];
                item[1] = parseResponse.readInt(); //开
                item[2] = parseResponse.readInt(); //高
                item[3] = parseResponse.readInt(); //低
                item[4] = parseResponse.readInt(); //收

                // Full volume and amount are kept as longs, while item[5] holds volume divided by
                // 10000 and item[6] amount divided by 100. Example: volume 1,234,567 gives item[5]
                // 123.
                result2944Vol[i] = Drawer.parseLong(parseResponse.readInt()); //成交量
                result2944VolRight[i] = result2944Vol[i] / 10000;
                item[5] = (int) result2944VolRight[i];

                result2944Amount[i] = Drawer.parseLong(parseResponse.readInt());//成交额
                result2944AmountRight[i] = result2944Amount[i] / 100;

                item[6] = (int) result2944AmountRight[i];

                if (stockStatus == 1) {
                    item[7] = parseResponse.readInt();
                }
            }

            //发行价字段可能不存在
            int fxJ = Integer.MAX_VALUE;
            // The issue price is optional; if the read fails it stays Integer.MAX_VALUE.
            try {
                fxJ = parseResponse.readIntValue();
            } catch (Exception e) {
                //如没有此字段，容错处理
            }
            mStockVo.setIssuePrice(fxJ);
            parseResponse.close();

            IKChartContainer chartContainer = getCurrentContainer().getKChartContainer();

            // On the first load the same arrays serve as display data and as prototype data for
            // later merges.
            if (preKData == null) { //首次加载，直接赋值
                mStockVo.setPeriod(chartContainer != null ? chartContainer.getKLinePeriod() : KChartMiddleLayout.KLinePeriod.PERIOD_DAY);
                mStockVo.setKData(result2944);
                mStockVo.setKVolData(result2944Vol);
                mStockVo.setKAmountData(result2944Amount);

                mStockVo.setPrototypeKData(result2944);
                mStockVo.setPrototypeKVolData(result2944Vol);

                //偏移到最后一页
                if (result2944 != null && result2944.length > 0 && chartContainer != null) {
                    // Scrolls to the last page. Example: 150 bars with a 60-bar window gives
                    // offset 90.
                    int offset = Math.max(0, result2944.length - chartContainer.getKLineSize());

                    chartContainer.setKLineOffset(offset);
                }
            } else {
                if (locDay == -1) { //新数据接在本地数据之后
                    //k线日期对应
                    int startDay = result2944[0][0];
                    // Scans back for the bar whose date equals the first new date and overwrites
                    // from there. With no match locLen ends as preDataLen and the new bars are
                    // appended. A merge that would shorten the series returns without changing the
                    // model.
                    int locLen = 0;
                    int preDataLen = preKData.length;

                    for (int i = preDataLen - 1; i >= 0; i--) {
                        if (preKData[i][0] == startDay) {
                            locLen = i;
                            break;
                        }
                        locLen = preDataLen;
                    }
                    int newLen = locLen + result2944.length;

                    if (newLen < preDataLen) {
                        return;
                    }

                    int newKData[][] = new int[newLen][];
                    System.arraycopy(preKData, 0, newKData, 0, locLen);
                    System.arraycopy(result2944, 0, newKData, locLen, result2944.length);

                    long newKVolData[] = new long[newLen];
                    System.arraycopy(preKVol, 0, newKVolData, 0, locLen);
                    System.arraycopy(result2944Vol, 0, newKVolData, locLen, result2944.length);

                    long newKAmountData[] = new long[newLen];
                    System.arraycopy(preKAmount, 0, newKAmountData, 0, locLen);
                    System.arraycopy(result2944Amount, 0, newKAmountData, locLen, result2944.length);

                    ///////////////////用于本地拼接的原始k线数据///////////////////////////
                    int locDataY[][] = new int[newLen][];
                    System.arraycopy(locYData, 0, locDataY, 0, locLen);
                    System.arraycopy(result2944, 0, locDataY, locLen, result2944.length);

                    long locVolY[] = new long[newLen];
                    System.arraycopy(locYVol, 0, locVolY, 0, locLen);
                    System.arraycopy(result2944Vol, 0, locVolY, locLen, result2944.length);
                    ///////////////////用于本地拼接的原始k线数据///////////////////////////

                    mStockVo.setPeriod(chartContainer.getKLinePeriod());
                    mStockVo.setKData(newKData);
                    mStockVo.setKVolData(newKVolData);
                    mStockVo.setKAmountData(newKAmountData);
                    mStockVo.setPrototypeKData(locDataY);
                    mStockVo.setPrototypeKVolData(locVolY);
                    //处理最新数据偏移
                    if (newLen > preDataLen) {
                        // The offset advances only if the view already reached the old end.
                        // Example: old 150, new 151, window 60, offset 90: 60 + 90 >= 150, so
                        // offset becomes min(91, 91) = 91.
                        if (chartContainer.getKLineSize() + mStockVo.getKLineOffset() >= preDataLen) {
                            int max = Math.max(0, newLen - chartContainer.getKLineSize());
                            chartContainer.setKLineOffset(Math.min(mStockVo.getKLineOffset() + (newLen - preDataLen), max));
                        }
                    }
                } else { //新数据早于本地数据，拼在前面
                    // Older bars go in front, and the prototype arrays are rebuilt with their own
                    // length.
                    int len = preKData.length;
                    int total = len + result2944.length; //总长度
                    int newKData[][] = new int[total][];
                    System.arraycopy(result2944, 0, newKData, 0, result2944.length);
                    System.arraycopy(preKData, 0, newKData, result2944.length, len);

                    long newKVolData[] = new long[total];
                    System.arraycopy(result2944Vol, 0, newKVolData, 0, result2944.length);
                    System.arraycopy(preKVol, 0, newKVolData, result2944.length, len);

                    long newKAmountData[] = new long[total];
                    System.arraycopy(result2944Amount, 0, newKAmountData, 0, result2944.length);
                    System.arraycopy(preKAmount, 0, newKAmountData, result2944.length, len);

                    ///////////////////用于本地拼接的原始k线数据///////////////////////////
                    len = locYData.length;
                    total = len + result2944.length; //总长度
                    int locDataY[][] = new int[total][];
                    System.arraycopy(result2944, 0, locDataY, 0, result2944.length);
                    System.arraycopy(locYData, 0, locDataY, result2944.length, len);

                    long locVolY[] = new long[total];
                    System.arraycopy(result2944Vol, 0, locVolY, 0, result2944.length);
                    System.arraycopy(locYVol, 0, locVolY, result2944.length, len);
                    ///////////////////用于本地拼接的原始k线数据///////////////////////////

                    mStockVo.setPeriod(chartContainer.getKLinePeriod());
                    mStockVo.setKData(newKData);
                    mStockVo.setKVolData(newKVolData);
                    mStockVo.setKAmountData(newKAmountData);
                    mStockVo.setPrototypeKData(locDataY);
                    mStockVo.setPrototypeKVolData(locVolY);

                    int offset = Math.max(0, newKData.length - chartContainer.getKLineSize()); //最大偏移值
                    //视图偏移量(左右滑动时)
                    len = mStockVo.getKLineOffset() + (result2944.length);
                    // With offset 0 and fewer old bars than the window, it jumps to the last page;
                    // otherwise it shifts by the number of added bars, capped, so the same bars
                    // stay on screen. Example: offset 10, 150 added, total 300, window 60:
                    // min(160, 240) = 160.
                    if (mStockVo.getKLineOffset() == 0 &&
                            preKData.length < chartContainer.getKLineSize() //之前数据比可显示数据还少
                            ) {
                        chartContainer.setKLineOffset(offset);//偏移最大
                    } else {
                        chartContainer.setKLineOffset(Math.min(len, offset));
                    }
                }
            }
            if (chartContainer != null) {
                chartContainer.checkKLineOffset();
                // Paging continues while fewer than 50 bars are hidden on the left and the page
                // was full. Example: offset 30 with count 150 requests an earlier page.
                if (mStockVo.getKLineOffset() < 50
                        && count == 150) { // 继续请求更早的数据
                    mStockVo.setContinueRequest(true);
                    requestPastKData(mStockVo.getKLineOffset() <= 0);
                    chartContainer.updateCurrentIndexData();
                } else {
                    mStockVo.setContinueRequest(false);
                    chartContainer.updateCurrentIndexData();
                    chartContainer.updateView(false);
                }
            }
        } else {
            parseResponse.close();
        }
    }

    private boolean needShowExrightAccordingKLinePeriodValue() {
        IKChartContainer chartContainer = null;
        if (getCurrentContainer() != null) {
            chartContainer = getCurrentContainer().getKChartContainer();
        }
        // -1 is passed when there is no K-line container, and isValidPeriodValue decides what that
        // returns.
        int kLinePeriodValue = -1;
        if (chartContainer != null) {
            kLinePeriodValue = chartContainer.getKLinePeriodValue();
        }

        return Functions.isValidPeriodValue(kLinePeriodValue);
    }

    /**
     * 解析 55attr 数据
     */
    private void parse2955AttrData(byte[] data) {
        ParseResponse parseResponse = new ParseResponse(data);
        StockVo.Api2955_4416 api2955_4416 = mStockVo.getApi2955_4416Data();

        // Skips the list header (short, long, short), then reads the row count.
        parseResponse.readShort();
        parseResponse.readLong();
        parseResponse.readShort();
        int count = parseResponse.readShort();
        if (count > 0) {
            // With at least one row, two strings are skipped and the fields read in wire order; wb
            // is read as a signed short. An exception keeps whatever fields were already set.
            try {
                parseResponse.readString();
                parseResponse.readString();
                api2955_4416.decLen = parseResponse.readByte();
                api2955_4416.type = parseResponse.readByte();
                api2955_4416.cp = parseResponse.readInt();
                api2955_4416.kp = parseResponse.readInt();
                api2955_4416.lp = parseResponse.readInt();
                api2955_4416.up = parseResponse.readInt();
                api2955_4416.dp = parseResponse.readInt();
                api2955_4416.cje = parseResponse.readInt();
                api2955_4416.wb = parseResponse.readShortWithSign();
                api2955_4416.syl = parseResponse.readInt();
                api2955_4416.sjl = parseResponse.readInt();
                api2955_4416.zjlrDay = parseResponse.readInt();
                api2955_4416.zjlcDay = parseResponse.readInt();
                api2955_4416.zjlrDay5 = parseResponse.readInt();
                api2955_4416.zjlcDay5 = parseResponse.readInt();
                api2955_4416.zjcjeDay5 = parseResponse.readInt();
                api2955_4416.zjlrDay30 = parseResponse.readInt();
                api2955_4416.zjlcDay30 = parseResponse.readInt();
                api2955_4416.zjcjeDay30 = parseResponse.readInt();
            } catch (Exception e) {
            }
        }
        parseResponse.close();
    }

    /**
     * 请求3344数据
     */
    public void request3344Data() {
        // Sent even when no stock is set, with a null code. Message 310 is cancelled first and
        // posted again after 5000 ms only for a temporarily suspended stock.
        mRequest3344 = Stock3344Vo.buildRequest(mStockVo == null ? null : mStockVo.getCode());
        registRequestListener(mRequest3344);
        sendRequest(mRequest3344);

        mRequestHandler.removeMessages(310);

        if (mStockVo != null && mStockVo.isTemporarySuspension()) {
            mRequestHandler.sendEmptyMessageDelayed(310, 5000);
        }
    }

    private void parse3344Data(byte[] data) {
        // The title refreshes only when Stock3344Vo.parse succeeds; the request field is cleared
        // either way.
        if (mStockVo.getStock3344Vo().parse(data)) {
            getCurrentContainer().updateTitle();
        }
        mRequest3344 = null;
    }

    /**
     * 解析3329可转债或可转债正股数据
     */
    private void parse3329Data(byte[] data) {
        if (mStockVo.getStock3329Vo().decode(data)) {
            // After a successful decode, a convertible bond reports its underlying stock code to
            // the fragment, and any other stock reports its bond code.
            if (StockHelper.isConvertibleBond(mStockVo)) {
                fragment.onGetStock(mStockVo, mStockVo.getStock3329Vo().getStockCode());
            } else {
                fragment.onGetBond(mStockVo, mStockVo.getStock3329Vo().getBondCode());
            }
        }
    }

    /**
     * 解析逆回购数据
     */
    private void parse2990Data(byte[] data) {
        ParseResponse parseResponse = new ParseResponse(data);
        // The header is a short count and a long attribute mask used by Stock3402Vo.decode,
        // followed by two skipped shorts.
        int count = parseResponse.readShort();
        long attr = parseResponse.readLong();
        parseResponse.readShort();
        parseResponse.readShort();

        Stock3402Vo vo = new Stock3402Vo();
        if (!vo.decode(parseResponse, count, attr)) {
            parseResponse.close();
            return;
        }

        StockVo.Api2990 data2990 = mStockVo.getApi2990Data();

        data2990.kyr = vo.kyr;
        data2990.kqr = vo.kqr;
        data2990.sjzyts = vo.sjzyts;
        data2990.jqjj = vo.jqjj;
        data2990.jqzs = vo.jqzs;
        data2990.jqjjbp = vo.jqjjbp;
        data2990.ttmsyl = vo.ttmsyl;

        float jtsyl = 0;
        //如果有零，就返回0
        if ((vo.slbsy != 0 && vo.zx != 0)) {
            // The static yield is zx scaled by 10^decLen, divided by slbsy. Example: zx 12345,
            // decLen 2, slbsy 5 gives 123.45 / 5 = 24.69. If either input is zero it stays 0, and
            // a NaN result is also replaced by 0.
            jtsyl = ((float)vo.zx/(float)(Math.pow(10,vo.decLen))/vo.slbsy);
        }
        data2990.jtsyl = jtsyl;
        if(Float.isNaN(data2990.jtsyl)){//结果为NaN时赋值为0
            data2990.jtsyl = 0;
        }
        parseResponse.close();

        ((IMinChartDetailSwitchView) getCurrentContainer().getMinChartContainer().getDetailSwitchView())
                .updateView(IMinChartDetailSwitchView.MinChartDetailSwitchType.STOCK_DETAIL_DATA_ONE);
    }

    public void requestLiangBi() {
        // Returns at once unless the index view is in volume-ratio (LB) mode.
        if (((IMinChartIndexSwitchView) getCurrentContainer().getMinChartContainer().getIndexSwitchView()).getMode() != IMinChartIndexSwitchView.SwitchModel.LB) {
            return;
        }

        WrapRequest wrap3345 = null;

        if (mStockVo != null) {
            wrap3345 = mStockVo.getStock3345Vo().setDecision(this).getWrap();
        }

        // Cleared before the build, so when no packet can be made, a late reply to an older 3345
        // request no longer matches.
        mRequest3345 = null;
        if (wrap3345 != null) {
            mRequest3345 = new NioRequest(wrap3345);
            mRequest3345.setWhatThis("量比 " + mStockVo.getCode());
            registRequestListener(mRequest3345);
            sendRequest(mRequest3345);
        }
    }

    private void parse3345LB(byte[] data) {
        // The index view's LB model is reset only when the parse succeeds and the container chain
        // exists.
        if (mStockVo != null && mStockVo.getStock3345Vo().parse(data)) {
            IMinChartContainer minChartContainer = getCurrentContainer() != null ? getCurrentContainer().getMinChartContainer() : null;
            IMinChartIndexSwitchView indexSwitchView = minChartContainer != null ? (IMinChartIndexSwitchView) minChartContainer.getIndexSwitchView() : null;
            if (indexSwitchView != null) {
                indexSwitchView.resetLBDataModel();
            }
        }
    }

    /**
     * 解析 3404 关联板块数据
     */
    private void parsePlateLinkageReq(NioResponse.ResponseData data) {
        // Updates the title only for a non-empty payload; otherwise the previous Stock3404Vo is
        // kept.
        if (data != null && data.data != null && data.data.length != 0) {
            Stock3404Vo vo = new Stock3404Vo();
            vo.parse(data.data);
            mStockVo.setStock3404Vo(vo);
            getCurrentContainer().updateTitle();
        }
    }

    /**
     * A null view is skipped; View.postInvalidate queues the redraw, so parse callbacks may use it
     * from any thread.
     */
    private static void postInvalidate(View view) {
        if (view != null) {
            view.postInvalidate();
        }
    }

    /**
     * Fields are nulled first so replies to the replaced requests match nothing. clearRequest then
     * cancels pending work and timers before the static, dynamic and 3344 requests go out, and
     * markRunning comes last.
     */
    @Override
    public void requestData() {
        mReq2939 = null;
        mReqExtend = null;
        mDynamicReq = null;
        mPastKReq = null;
        mReq2918 = null;
        mReq2919 = null;
        mReq2920 = null;
        mReq2928 = null;
        mReq2958 = null;
        mReq2206 = null;
        mAutoLevel2Req = null;
        mRequest3329 = null;
        mAutoMinChartReq = null;
        mReq2955Attr = null;
        mAutoKChartReq = null;
        theTimeOutNumber = 0;

        // 移除上条协议
        clearRequest();
        /* 请求 2939 静态数据 */
        request2939StaticData();
        /* 请求动态数据 */
        requestDynamicData(mStockVo!= null &&StockHelper.isKeChuang(mStockVo.getStockExtendedStatus()),
                StockHelper.isChuangYeBan(mStockVo));
        /* 请求3344数据 */
        request3344Data();
        markRunning();
    }

    @Override
    public void clearRequest() {
        super.clearRequest();
        requestAdapter.clearRequest();
        // Timers are stopped too, so a refresh after this call comes only from new requests.
        mRequestHandler.onFragmentStop();
    }

    @NonNull
    public IStockChartContainer<F> getCurrentContainer() {
        return mCurrentContainer;
    }

    public StockBondHandler<F, V> getRequestHandler() {
        return mRequestHandler;
    }

    @Nullable
    public StockVo getStockVo() {
        return this.mStockVo;
    }

    public void requestAutoLevel2Data() {
        if (mStockVo == null) {
            return;
        }
        // Level-2 packets are sent only in minute mode, but message 1 is posted again every 2000
        // ms whenever a stock is set, without the visibility check.
        if (getCurrentContainer().getSwitchType() == IStockChartContainer.SwitchType.MIN_CHART) {
            mAutoLevel2Req = new NioRequest();
            mAutoLevel2Req.setWhatThis("mAutoLevel2Req");
            mAutoLevel2Req.setRequestType(NioRequest.NioRequestType.PROTOCOL_SPECIAL);
            WrapRequest req2204 = new WrapRequest(2204);
            req2204.writeString(mStockVo.getCode());
            mAutoLevel2Req.addWrapRequest(req2204);

            if (StockChartFragmentKt.hasLimitRight(mStockVo)) {
                WrapRequest wrap2915 = new WrapRequest(2915);
                wrap2915.writeString(mStockVo.getCode());
                mAutoLevel2Req.addWrapRequest(wrap2915);
            }

            registRequestListener(mAutoLevel2Req);
            sendRequest(mAutoLevel2Req);
        }
        mRequestHandler.removeMessages(1);
        mRequestHandler.sendEmptyMessageDelayed(1, 2000);
    }

    public void requestAuto2940() {
        if (mStockVo == null) {
            return;
        }
        mRequestHandler.removeMessages(4);
        // Sends only outside minute mode, where the minute refresh already carries 2940; the next
        // tick is scheduled when the 2940 reply is handled.
        if (getCurrentContainer().getSwitchType() != IStockChartContainer.SwitchType.MIN_CHART) {
            mAuto2940Req = new NioRequest();
            mAuto2940Req.setRequestType(NioRequest.NioRequestType.NO_SCREEN);
            mAuto2940Req.setWhatThis("mAuto2940Req");
            WrapRequest wrapDynamicReq = new WrapRequest(2940);
            wrapDynamicReq.writeString(mStockVo.getCode());
            mAuto2940Req.addWrapRequest(wrapDynamicReq);
            registRequestListener(mAuto2940Req);
            sendRequest(mAuto2940Req);
        }
    }

    /**
     * 请求更早的K线数据
     */
    public void requestPastKData(boolean atStart) {
        // Starts from KIndexDay, the earliest local date, so the reply is placed before the local
        // bars; the code is recorded for the stock check.
        if (mStockVo != null && getCurrentContainer().getKChartContainer() != null) {
            mPastKReq = new NioRequest();
            WrapRequest kRequest = new WrapRequest(2944);
            requestCodeMap.put(mPastKReq, mStockVo.getCode());
            kRequest.writeString(mStockVo.getCode());
            kRequest.writeByte(getCurrentContainer().getKChartContainer().getKLinePeriodValue());
            kRequest.writeInt(mStockVo.getKIndexDay());
            kRequest.writeShort(150);

            //复权判断
            if (getCurrentContainer().getKChartContainer().getNeedExRight()) {
                int value = getCurrentContainer().getKChartContainer().getExRightValue();
                kRequest.writeByte(value == 1 ? 1 : value == 0 ? 2 : 0);
            }

            mPastKReq.addWrapRequest(kRequest);
            registRequestListener(mPastKReq);
            sendRequest(mPastKReq);
        }
    }

    /**
     * 请求 3404 股票关联板块
     */
    public void requestPlateLinkage() {
        if (mStockVo == null) {
            return;
        }
        // Sent only for type 1; the request goes straight to NetworkManager with this object as
        // listener, not through sendRequest, and message 403 repeats it after getTimeMinute()
        // seconds.
        if (mStockVo.getType() != 1) {
            return;
        }
        WrapRequest wrap3404 = Stock3404Vo.getStockRelatedPlateWrap2(mStockVo.getCode());
        wrap3404.setWhatThis("3404-股票关联板块");
        mPlateLinkageReq = new NioRequest(wrap3404);
        mPlateLinkageReq.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(mPlateLinkageReq);
        mRequestHandler.removeMessages(403);
        mRequestHandler.sendEmptyMessageDelayed(403,
                ((long) StockController.getInstance().getTimeMinute() * 1000));
    }

    public void refresh() {
        IStockChartContainer.SwitchType switchType = getCurrentContainer().getSwitchType();
        // Minute mode on an HS stock with an index view clears the stored minute data before the
        // full reload; K-line mode reloads as is, and other modes do nothing.
        if (switchType == IStockChartContainer.SwitchType.MIN_CHART) {
            if (mStockVo != null
                    && StockHelper.isHsStock(mStockVo.getType(), mStockVo.getMarketType())
                    && getCurrentContainer().getMinChartContainer() != null
                    && getCurrentContainer().getMinChartContainer().getIndexSwitchView() != null) {
                mStockVo.cleanMinData();
            }
            requestData();
        } else if (switchType == IStockChartContainer.SwitchType.KLINE_CHART) {
            requestData();
        }
    }

    public void requestAutoMinChartData() {
        if (mStockVo == null) {
            return;
        }
        // Message 0 is cancelled first, so calling this outside minute mode stops the minute
        // refresh loop.
        mRequestHandler.removeMessages(0);

        IStockChartContainer.SwitchType switchType = getCurrentContainer().getSwitchType();
        if (switchType == IStockChartContainer.SwitchType.MIN_CHART) {
            mAutoMinChartReq = new NioRequest();
            mAutoMinChartReq.setWhatThis("mAutoMinChartReq");
            request3329();

            // 分时数据请求
            WrapRequest wrap2942 = WrapUtil.create2942Wrap(mStockVo);
            mAutoMinChartReq.addWrapRequest(wrap2942);
            // The same in-session test as in requestDynamicData, but with no forcing flags and no
            // market list.
            int position = mStockVo.getMinIndex();

            //盘中或盘后，需要请求loop，更新数据
            if (position < mStockVo.getMinTotalPoint()
                    || (StockHelper.isKeChuang(mStockVo.getStockExtendedStatus()) && mStockVo.getStock3302Vo().isAfterHoursTrading())
                    || StockHelper.isChuangYeBanPanHou(mStockVo)) {

                // Only futures and options add 2941 here.
                if (StockHelper.isFutureStock(mStockVo.getType())
                        || StockHelper.isOptionMarket(mStockVo)) { // 期货品种，或者期权品种
                    WrapRequest wrap2941 = new WrapRequest(2941);
                    wrap2941.writeString(mStockVo.getCode());
                    wrap2941.writeInt(0);
                    wrap2941.writeShort(20);
                    mAutoMinChartReq.addWrapRequest(wrap2941);
                }

                // 2940
                WrapRequest wrap2940 = new WrapRequest(2940);
                wrap2940.writeString(mStockVo.getCode());
                mAutoMinChartReq.addWrapRequest(wrap2940);
                // HS stocks add 2930 and 2973; 2973 writes a short 4 before the code.
                if (StockHelper.isHsStock(mStockVo.getType(), mStockVo.getMarketType())) {
                    WrapRequest req2930 = new WrapRequest(2930);
                    req2930.writeString(mStockVo.getCode());
                    mAutoMinChartReq.addWrapRequest(req2930);

                    WrapRequest req2973 = new WrapRequest(2973);
                    req2973.writeShort(4);
                    req2973.writeString(mStockVo.getCode());
                    mAutoMinChartReq.addWrapRequest(req2973);
                }
                // 2965
                if (StockHelper.isHSIndex(mStockVo.getCode())) {
                    WrapRequest req2965 = new WrapRequest(2965);
                    req2965.writeString(mStockVo.getCode());
                    req2965.writeShort(mStockVo.getMinIndex());
                    mAutoMinChartReq.addWrapRequest(req2965);
                }

                // These write getMinIndex() where the initial load wrote 0.
                WrapRequest wrap2922 = new WrapRequest(2922);
                wrap2922.writeString(mStockVo.getCode());
                wrap2922.writeInt(mStockVo.getMinIndex());
                mAutoMinChartReq.addWrapRequest(wrap2922);

                WrapRequest wrap2923 = new WrapRequest(2923);
                wrap2923.writeString(mStockVo.getCode());
                wrap2923.writeInt(mStockVo.getMinIndex());
                mAutoMinChartReq.addWrapRequest(wrap2923);

                WrapRequest wrap2924 = new WrapRequest(2924);
                wrap2924.writeString(mStockVo.getCode());
                wrap2924.writeInt(mStockVo.getMinIndex());
                mAutoMinChartReq.addWrapRequest(wrap2924);

                // 2955attr and the CDR extend data go out as separate requests, each replacing its
                // own field.
                request2955AttrData();
                requestExternDataAfter2939(false);
                if (StockHelper.isCDR(mStockVo.getStockExtendedStatus())) {
                    WrapRequest wrapCDR = new WrapRequest(3214);
                    wrapCDR.writeString(mStockVo.getCode());
                    wrapCDR.writeShort(0);
                    wrapCDR.writeShort(50);
                    wrapCDR.writeByte(0);
                    wrapCDR.writeByte(1);
                    mAutoMinChartReq.addWrapRequest(wrapCDR);
                }
            }

            registRequestListener(mAutoMinChartReq);
            sendRequest(mAutoMinChartReq);
            if (isVisible()) {
                mRequestHandler.sendEmptyMessageDelayed(0,
                        ((long) StockController.getInstance().getTimeMinute() * 1000));
            }
        }
    }

    public void requestAutoKChartData() {
        if (mStockVo == null) {
            return;
        }

        //港股、美股不请求
        if (StockHelper.isHKOrUSStock(mStockVo.getType(), mStockVo.getMarketType())) {
            // HK and US stocks return before message 2 is removed or posted, so no K-line refresh
            // runs for them.
            return;
        }

        mRequestHandler.removeMessages(2);
        if (getCurrentContainer().getSwitchType() == IStockChartContainer.SwitchType.KLINE_CHART) {
            if (getCurrentContainer().getKChartContainer() != null) {
                mAutoKChartReq = new NioRequest();
                mAutoKChartReq.setWhatThis("mAutoKChartReq");
                request3329();
                WrapRequest kRequest = new WrapRequest(2944);
                // Recorded so parse2944Data can drop the reply if the stock changes before it
                // arrives.
                requestCodeMap.put(mAutoKChartReq, mStockVo.getCode());
                kRequest.writeString(mStockVo.getCode());
                kRequest.writeByte(getCurrentContainer().getKChartContainer().getKLinePeriodValue());
                kRequest.writeInt(0);
                kRequest.writeShort(150);

                //复权判断
                if (getCurrentContainer().getKChartContainer().getNeedExRight()) {
                    int value = getCurrentContainer().getKChartContainer().getExRightValue();
                    kRequest.writeByte(value == 1 ? 1 : value == 0 ? 2 : 0);
                }

                mAutoKChartReq.addWrapRequest(kRequest);
                //注册监听器并发送请求
                registRequestListener(mAutoKChartReq);
                sendRequest(mAutoKChartReq);

                request2955AttrData();
            }

            //发送延迟自动请求消息
            if (isVisible()) {
                // The K-line tick uses getTimeKline(), unlike the minute-based delays elsewhere.
                mRequestHandler.sendEmptyMessageDelayed(2,
                        ((long) StockController.getInstance().getTimeKline() * 1000));
            }
        }
    }

    /**
     * reset Min Price data view.
     */
    public void resetDataPriceAndVol() {
        // Derives the display arrays from minute data: price from column 1, average from column 2,
        // and volume from column 3 at index 0, elsewhere as the difference of cumulative totals.
        // Example: totals 500 and 800 give 300 at index 1. The largest volume becomes mMaxVol.
        int preVol[][] = this.mStockVo.getMinData();
        int preAverage[] = this.mStockVo.getmAveragePrice();
        int curDatas[] = this.mStockVo.getCurrentData();
        int volum[] = this.mStockVo.getTradeVolum();
        if (preVol == null) {
            return;
        }
        // A length mismatch of the average array reallocates all three display arrays; the next
        // two checks cover the others separately.
        if (preAverage == null || preAverage.length != preVol.length) {
            preAverage = new int[preVol.length];
            curDatas = new int[preVol.length];
            volum = new int[preVol.length];
        }
        if (curDatas == null || curDatas.length != preVol.length) {
            curDatas = new int[preVol.length];
        }
        if (volum == null || volum.length != preVol.length) {
            volum = new int[preVol.length];
        }
        /*================修正数据------------------------*/
        long totalVolum[] = this.mStockVo.getMinTradeVolum();
        int maxHandsTotal = 0;
        for (int i = 0; i < this.mStockVo.getMinLength(); i++) {
            //生成界面中的所需数据
            curDatas[i] = preVol[i][1];
            preAverage[i] = preVol[i][2];
            if (i == 0) volum[i] = preVol[i][3];
            else volum[i] = (int) (totalVolum[i] - totalVolum[i - 1]);
            if (volum[i] > maxHandsTotal)
                maxHandsTotal = volum[i];
        }
        this.mStockVo.setCurrentData(curDatas);
        this.mStockVo.setmAveragePrice(preAverage);
        this.mStockVo.setTradeVolum(volum);

        this.mStockVo.setmMaxVol(maxHandsTotal);
        /*================修正数据结束------------------------*/

        //初始化中间值显示
        getCurrentContainer().getMinChartContainer().updateMiddleValue();
        getCurrentContainer().getMinChartContainer().resetBottomDateTimes();

        //初始化坐标轴
        resetMinMaxPriceAndMinPrice();
    }

    /**
     * 计算最大和最小值，初始化坐标轴
     */
    public void resetMinMaxPriceAndMinPrice() {
        if (mStockVo == null) return;

        int result2942[][] = null;
        int maxData = Integer.MIN_VALUE;
        int minData = Integer.MAX_VALUE;

        // ShenSanBan stocks with transfer type 'C' use a separate range that also includes
        // reference prices.
        boolean isShenSanBanTime = StockHelper.isShenSanBan(mStockVo.getMarketType())
                && mStockVo.getmTransferType() == 'C';
        if (isShenSanBanTime) {
            int mDp = mStockVo.getmDp();
            int mUp = mStockVo.getmUp();

            Map<Integer, Integer> sanBanReferencesPriceMap = mStockVo.getSanBanReferencesPriceMap();

            result2942 = mStockVo.getMinData();
            if (result2942 == null) {
                return;
            }
            int minIndex = mStockVo.getMinIndex();
            for (int i = 0; i < minIndex; i++) {
                //现价
                if (result2942[i][1] > maxData) {
                    maxData = result2942[i][1];
                }
                if (result2942[i][1] < minData) {
                    minData = result2942[i][1];
                }
                //参考价
                Integer price2941 = sanBanReferencesPriceMap.get(result2942[i][0]);
                if (price2941 != null) {
                    if (price2941 > maxData) {
                        maxData = price2941;
                    }
                    if (price2941 < minData) {
                        minData = price2941;
                    }
                }
            }

            mUp = Math.max(mUp, maxData);
            mDp = Math.min(mDp, minData);

            int base = mStockVo.getCp();
            //偏离最大的
            int disData = Math.max(Math.abs(mUp - base), Math.abs(mDp - base));
            // The range is symmetric around the reference close, using the larger deviation with a
            // minimum of 2, or 28 when high and low are zero and the deviation equals the base.
            // Example: cp 1000, high 1050, low 980 gives 1050 and 950.
            if (disData < 2) {
                disData = 2;
            } else if (disData == base && mUp == 0 && mDp == 0) {
                disData = 28;
            }
            maxData = base + disData;
            minData = base - disData;

            mStockVo.setStockDrawMaxMin(maxData, minData);
            return;
        }

        int position = mStockVo.getMinIndex();
        result2942 = mStockVo.getMinData();

        int mDp = mStockVo.getmDp();
        int mUp = mStockVo.getmUp();
        // Scans received points for price and average, and stores the index of the highest price
        // in dayHight. A non-positive day low is replaced by the scanned minimum.
        if (position > 0) {
            if (result2942 != null) {
                int minValue = Math.min(position, result2942.length);
                for (int i = 0; i < minValue; i++) {
                    //现价
                    if (result2942[i][1] > maxData) {
                        maxData = result2942[i][1];
                        mStockVo.mApiDoubleVol.dayHight = i;
                    }
                    if (result2942[i][1] < minData) {
                        minData = result2942[i][1];
                    }
                    //均价
                    if (result2942[i][2] > maxData)
                        maxData = result2942[i][2];
                    if (result2942[i][2] < minData)
                        minData = result2942[i][2];
                }
            }
            mUp = Math.max(mUp, maxData);
            if (mDp > 0) {
                mDp = Math.min(mDp, minData);
            } else {
                mDp = minData;
            }
        }

        int base = mStockVo.getCp();
        if (mStockVo.getType() == 0) {
            //偏离最大的
            int disData = Math.max(Math.abs(mUp - base), Math.abs(mDp - base));
            // Only when the deviation equals the base and both high and low are zero is it
            // replaced by 28.
            if (disData != base || mUp != 0 || mDp != 0) {

            } else {
                disData = 28;
            }
            if (base != 0) {
                //以昨收为中心，上下对称取范围
                int dis = (int) ((1 + ((disData * 100 * 2) / base)) * base / 200);
                // Integer margin formula. Example: base 1000, deviation 50: 50 * 200 / 1000 = 10,
                // then (1 + 10) * 1000 / 200 = 55, giving 1055 and 945. A zero base falls back to
                // 2 and 0.
                maxData = base + dis;
                minData = base - dis;
            } else {
                maxData = 2;
                minData = 0;
            }
        } else {
            int disData = Math.max(Math.abs(mUp - base), Math.abs(mDp - base));
            // The same symmetric rule for other types: 28 when high and low are zero and the
            // deviation equals the base, otherwise at least 2.
            if (mUp == 0 && mDp == 0 && disData == base) {
                disData = 28;
            } else {
                //不为零的情况
                if (disData < 2) {
                    disData = 2;
                }
            }
            maxData = base + disData;
            minData = base - disData;
        }

        mStockVo.setStockDrawMaxMin(maxData, minData);
    }

    @Override
    public boolean support(String funcName) {
        // Only "量比" returns true; requestLiangBi passes this object to Stock3345Vo through
        // setDecision.
        return "量比".equals(funcName);
    }

}
