/*
 * Shows three ranked stock lists for one market (gainers, losers and turnover), refreshed on a
 * timer. Each refresh sends one NioRequest holding a sub-request per list title, built from a
 * RequestParam in protocol 3402 or 2990, depending on TradeHelper. Each sub-response is decoded
 * into MarketStockVo rows. RequestParam.getIndex works out which list the rows belong to, and the
 * rows reach the base class through uiHandler with that index as the message what. Widgets in the
 * floating header are resumed when the lists are visible and paused when hidden. mAutoRequest's
 * extra data flags whether a network failure should still show a toast.
 */
package com.torvetor.market;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock2990Vo;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;
import com.torvetor.market.adapter.MarketNewListAdapter;
import com.torvetor.market.utils.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class MarketBJFragment extends MarketNewBaseFragment {
    /**
     * Rows shown per list; also the base request count from which the losers list's count is
     * derived.
     */
    private static final int DISPLAY_2955_COUNT = 10;
    /** 北交所数据分为3个类型:涨幅榜,跌幅榜,成交额 **/
    private static final int LIST_ZF = 0;
    private static final int LIST_DF = 1;
    private static final int LIST_CJE = 2;

    private NioRequest mAutoRequest;
    private ArrayList<ArrayList<MarketStockVo>> voList = new ArrayList<>();

    /**
     * Request settings for one list, chosen from its title; a title that matches no case keeps the
     * field defaults.
     */
    public static class RequestParam {
        /** 支持北交所行情时为8300, 否则为47 **/
        public int protocolCode = TradeHelper.isHqServiceSuooprtBJMarket() ? 8300 : 47;

        public int sortFlag = 536870912;
        public int sequenceId = 0;
        public byte sortType = 0;
        public int requestCount = DISPLAY_2955_COUNT;
        public String typeName;

        public static final String TYPE_DATA_ZFB_NAME = "涨幅榜";
        public static final String TYPE_DATA_DFB_NAME = "跌幅榜";
        public static final String TYPE_DATA_CJB_NAME = "成交额";
        public static final int TYPE_DATA_ZFB = 0;
        public static final int TYPE_DATA_DFB = 1;
        public static final int TYPE_DATA_CJB = 2;

        public RequestParam(@NonNull String typeName) {
            this.typeName = typeName;
            /* 根据type设置 sequenceId, sortType, sortFlag, requestCount */
            updateItem(typeName);
        }

        private void updateItem(@NonNull String typeName) {
            switch (typeName) {
                case TYPE_DATA_ZFB_NAME:
                    sequenceId = 1;
                    sortType = 0;
                    sortFlag = 536870912;
                    requestCount = DISPLAY_2955_COUNT;
                    break;
                case TYPE_DATA_DFB_NAME:
                    sequenceId = 1;
                    sortType = 1;
                    sortFlag = 536870912;
                    //  比涨幅榜多请求一条数据, 以便通过数量区分涨幅榜和跌幅榜
                    requestCount = DISPLAY_2955_COUNT + 1;
                    break;
                case TYPE_DATA_CJB_NAME:
                    sequenceId = 3;
                    sortType = 0;
                    sortFlag = 536870915;
                    requestCount = DISPLAY_2955_COUNT;
                    break;
                default:
                    break;
            }
        }

        /** 根据sortFlag 和 requestCount 参数来判断对应的是 type 哪个数据 **/
        public static int getIndex(long sortFlag, int requestCount) {
            if (sortFlag == 536870912L) {
                if (requestCount == DISPLAY_2955_COUNT) {
                    return LIST_ZF;
                } else {
                    return LIST_DF;
                }
            } else {
                return LIST_CJE;
            }
        }
    }

    // 记录悬浮布局中的小部件,便于改变其运行状态
    private List<View> widgetList = new ArrayList<>();

    /**
     * The order of listTitles sets list positions 0, 1 and 2, and these must line up with LIST_ZF,
     * LIST_DF and LIST_CJE.
     */
    public MarketBJFragment() {
        adapterType = 15;
        listTitles = new String[]{RequestParam.TYPE_DATA_ZFB_NAME, RequestParam.TYPE_DATA_DFB_NAME, RequestParam.TYPE_DATA_CJB_NAME};
        extraTitles = null;
    }

    @Override
    public MarketNewListAdapter createListAdapter(int position) {
        // Gainers and losers share column variant 0, while turnover uses variant 6.
        switch (position) {
            case LIST_ZF:
            case LIST_DF:
                return new MarketNewListAdapter(null, adapterType, 0, getActivity(), adapterListener);
            case LIST_CJE:
                return new MarketNewListAdapter(null, adapterType, 6, getActivity(), adapterListener);
            default:
                return new MarketNewListAdapter(null, adapterType, position, getActivity(), adapterListener);
        }
    }

    @Override
    public void changeToMore(int position) {
        /* 根据position 判断点击的哪个列表的跳转按钮, 打开对应排序的市场列表页面 */
        RequestParam param = new RequestParam(listTitles[position]);
        // Carries the clicked list's sequenceId and sortType into the market list page, on child 1
        // of the "沪深市场" market vo, so that page opens with the same sort.
        Bundle bundle = new Bundle();
        MarketVo vo = MarketManager.get().getMarketVo("沪深市场");
        bundle.putInt("child_index", 1);
        vo.setCurrentChild(1);
        bundle.putInt("sequenceID", param.sequenceId);
        bundle.putByte("SortType", param.sortType);
        bundle.putParcelable("market_vo", vo);
        Intent intent = Functions.getMarketListIntent(getActivity());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void initView() {
        // initData runs before initTopLayout, so stale cache and adapter rows are cleared before
        // the header is attached.
        super.initView();
        initData();
        initTopLayout();
    }

    @Override
    public void refresh() {
        super.refresh();
        viewResume();
        // Creates one empty row list per title, but only the first time, so later refreshes keep
        // the existing lists.
        if (voList.size() == 0) {
            for (int i = 0; i < listTitles.length; i++) {
                ArrayList<MarketStockVo> marketStockVoArrayList = new ArrayList<>();
                voList.add(marketStockVoArrayList);
            }
        }
        // The period is in seconds and 0 falls back to 5; for example, a time rank of 3 gives a
        // 3000 ms period.
        int refreshTime = StockController.getInstance().getTimeRank();
        if (refreshTime == 0) {
            refreshTime = 5;
        }
        setAutoRequestPeriod(refreshTime * 1000L);
        /* 涨跌榜自动刷新请求 */
        mAutoRequest = getRequest();
        mAutoRequest.setWhatThis("北交所----自动包  NioRequest");
        // Setting the flag to true marks this request as freshly sent. handleResponse and
        // handleTimeout clear it, so netException shows a toast only for a failure that comes
        // before any response or timeout since the last refresh.
        mAutoRequest.setExtraData(true);
        registRequestListener(mAutoRequest);
        setAutoRequest(mAutoRequest);
        sendRequest(mAutoRequest);
        startAutoRequestPeriod();
        showProgress();
    }

    @Override
    public void onFragmentChanged(boolean fragmentState) {
        /* fragmentState : 是不是在用户区域, true就是被隐藏 , false就是显示出来 */
        super.onFragmentChanged(fragmentState);
        // Refreshes only when shown and the base class reports the fragment visible; in every
        // other case the header widgets are paused.
        if (!fragmentState && isFragmentIsShow()) {
            refresh();//添加网络请求
        } else {
            viewStop(); //悬浮窗小部件停止
        }

    }

    private NioRequest getRequest() {
        // One sub-request per title, in title order, all sent together as a single packet.
        WrapRequest[] request = new WrapRequest[listTitles.length];
        for (int i = 0; i < request.length; i++) {
            RequestParam param = new RequestParam(listTitles[i]);
            request[i] = buildRequest(param);
        }
        return new NioRequest(request);
    }

    private WrapRequest buildRequest(RequestParam param) {
        // Both layouts write: market short, sort flag, sequence byte, sort-type byte, a zero
        // short, then the count. The sort flag is 8 bytes in 3402 and 4 bytes in 2990, and
        // read2990Data reads it back with the matching width.
        if (TradeHelper.isHqServiceSuooprtBJMarket()) {
            WrapRequest request = new WrapRequest(3402);
            request.writeShort(8300);
            request.writeLong(param.sortFlag);
            request.writeByte(param.sequenceId);
            request.writeByte(param.sortType);
            request.writeShort(0);
            request.writeShort(param.requestCount);
            return request;
        } else {
            WrapRequest request = null;
            request = new WrapRequest(2990);
            request.writeShort(param.protocolCode);
            request.writeInt(param.sortFlag);
            request.writeByte(param.sequenceId);
            request.writeByte(param.sortType);
            request.writeShort(0);
            request.writeShort(param.requestCount);
            return request;
        }
    }

    @Override
    public void handleResponse(IRequest requestBase, IResponse responseBase) {
        /* 自动包收到响应后重置提示标记 */
        if (requestBase == mAutoRequest) {
            requestBase.setExtraData(false);
        }
        NioResponse wrapResponse = (NioResponse) responseBase;
        if (wrapResponse == null) {
            return;
        }
        NioResponse.ResponseData rb = wrapResponse.getData();
        if (rb == null || rb.data == null || rb.data.length == 0) {
            return;
        }
        try {
            switch (rb.protocolType) {
                case 3402:
                case 2990:
                    read2990Data(rb);
                    break;
            }
        } catch (Exception e) {
            String message = rb.protocolType + "数据解析失败：" + e.toString();
            Log.e("MarketBJFragment", message, e);
        } finally {
            hideProgress();
        }
    }

    /* 2990 8300公用这个解析，处理数据 */
    private void read2990Data(NioResponse.ResponseData rb) {
        /* 先放入一个列表,然后刷新列表 */
        ArrayList<MarketStockVo> srcVoList = new ArrayList();
        ParseResponse response = new ParseResponse(rb.data);
        int type = response.readShort();
        // The width of the sort id follows the protocol, matching what buildRequest wrote.
        long sort_id = (rb.protocolType == 3402) ? response.readLong() : response.readInt();
        // Skips the short that buildRequest sent as 0.
        response.readShort();
        int stockcount = response.readShort();
        // A single Stock2990Vo is reused for every row. Each decode overwrites it, so
        // formatMarketStockVo must copy its values out before the next row is decoded.
        Stock2990Vo stockvo = new Stock2990Vo();
        // Rows are capped at DISPLAY_2955_COUNT. For example, the losers list asks for 11 rows,
        // but only 10 are decoded, and the 11th only serves to identify the list.
        for (int i = 0; i < stockcount && i < DISPLAY_2955_COUNT; i++) {
            MarketStockVo vo = new MarketStockVo();
            /* 2990或3402个股数据的解析公用一个  */
            stockvo.decode(response, type, sort_id);
            formatMarketStockVo(stockvo, vo);
            srcVoList.add(vo);
        }
        response.close();
        // The count the server returned is passed as stockcount to pick the target list.
        int index = RequestParam.getIndex(sort_id, stockcount);
        showData(index, srcVoList);
    }

    private void formatMarketStockVo(Stock2990Vo stockvo, MarketStockVo vo) {
        vo.setStockCode(stockvo.code);
        vo.checkIsSelfStock();
        vo.setStockName(stockvo.name);
        vo.setDecl(stockvo.decLen);
        vo.setZs(stockvo.zshou);

        vo.setZxData(stockvo.zx);
        vo.setCje(stockvo.cje);
        vo.setType(stockvo.type);
        vo.ggss = stockvo.ggsm;
        vo.setLb(stockvo.lb);
        vo.isKStock = stockvo.isKStock;
        vo.gdr = stockvo.gdr;

        vo.isCDR = stockvo.isCDR;
        vo.isBJStock = stockvo.isBJStock;
        // Formats the rate: "--" is kept as is, a value containing "-" gets a "%", and any other
        // value gets "+" and "%". For example, "1.23" becomes "+1.23%" and "-0.50" becomes
        // "-0.50%".
        String zfStr = Drawer.formatIncreasedRate(stockvo.zsu, Drawer.formatPrice(stockvo.zx, stockvo.decLen));
        if (zfStr.trim().equals("--")) {
            vo.setFiveZf(zfStr);
        } else if (zfStr.contains("-")) {
            vo.setFiveZf(zfStr + "%");
        } else {
            vo.setFiveZf("+" + zfStr + "%");
        }
        vo.setLoanable(stockvo.isLoanable);
        vo.setFiveColor(Drawer.getFiveColor(stockvo.zsu + 10000, 10000));
        // Net fund flow is inflow minus outflow. A formatted value without a minus sign gets a "+"
        // prefix, and the same difference picks the color.
        String str = Functions.formatNumStringWan(stockvo.drzjlr - stockvo.drzjlc);
        vo.setJe((str.contains("-") ? str : ("+" + str)));
        // 资金
        vo.setJeColor(Drawer.getFiveColor(stockvo.drzjlr - stockvo.drzjlc));
        // A placeholder "--" gets no "%" suffix.
        String strHsl = Drawer.formatRateHuge1000_2(stockvo.hs);
        if (strHsl.trim().equals("--")) {
            vo.setHsl(strHsl);
        } else {
            vo.setHsl(strHsl + "%");
        }
        LookFace lookFace = SettingManager.getInstance().getLookFace();
        // The turnover-rate text color follows the current skin: gray on WHITE, a light blue-gray
        // otherwise.
        if (lookFace == LookFace.WHITE) {
            vo.setHslColor(0xff666666);
        } else {
            vo.setHslColor(0xffa9b4c0);
        }
    }

    private void showData(int index, ArrayList<MarketStockVo> list) {
        // The list index becomes the message what and the rows become obj; the base class's
        // uiHandler routes them to the matching list.
        Message msg = uiHandler.obtainMessage(index, list);
        uiHandler.sendMessage(msg);
    }

    /**
     * 清空缓存数据并重置各列表的数据
     */
    public void initData() {
        // Clears the shared cache and empties each adapter, so no rows from a previous load stay
        // visible.
        if (dataCache != null) {
            dataCache.clear();
        }
        if (listAdapters != null && listAdapters.length > 0) {
            for (MarketNewListAdapter marketNewListAdapter : listAdapters) {
                marketNewListAdapter.setData(null, marketNewListAdapter);
            }
        }
    }

    /**
     * 恢复悬浮窗内部小部件的运行状态
     */
    private void viewResume() {
        ViewManager.Companion.resumeAction(widgetList);
    }

    /**
     * 暂停悬浮窗内部小部件的运行状态
     */
    private void viewStop() {
        ViewManager.Companion.pauseAction(widgetList);
    }

    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        // Clearing the flag on timeout means a later network exception for this request shows no
        // toast.
        if (request == mAutoRequest) {
            request.getExtraData();
            request.setExtraData(false);
        }
    }

    @Override
    public void netException(IRequest request, Exception e) {
        // A toast appears only while the flag is still Boolean.TRUE, and the flag is then cleared
        // so the same request cannot raise it twice.
        if (request == mAutoRequest) {
            boolean type = request.getExtraData() == Boolean.TRUE;
            if (type) {
                showShortToast(R.string.request_data_exception);
            }
            request.setExtraData(false);
        }
    }

    private void initTopLayout() {
        /* 初始化新的悬浮窗内的 LinearLayout */
        LinearLayout llNewLayout = new LinearLayout(getActivity());
        llNewLayout.setOrientation(LinearLayout.VERTICAL);
        // Pauses and forgets any widgets from an earlier header before getTopLayout fills
        // widgetList with the new ones, so old widgets do not keep running.
        ViewManager.Companion.pauseAction(widgetList);
        widgetList.clear();
        LinearLayout ll = ViewManager.Companion.getTopLayout(getActivity(), widgetList, 1673, "1", llNewLayout);
        listView.addHeaderView(ll);
    }
}
