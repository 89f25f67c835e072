/*
 * Shows three ranking lists (rise, fall and turnover) for marketType 15, each up to 10 rows.
 * refresh() builds one NioRequest that bundles one sub-request per tab title and registers it as
 * the auto request, resent at the StockController interval. Requests use protocol 3402 when
 * TradeHelper.isHqServiceSuooprtBJMarket() is true, and 2990 otherwise. handleResponse decodes
 * either form into MarketStockVo rows, picks the target list from the returned flag and row count,
 * and posts it to dataHandler. The auto request's extra data is true from refresh until the first
 * response, timeout or error, so netException shows its toast at most once per refresh.
 */
package com.torvetor.eldermarket;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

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
import com.torvetor.eldermarket.adapter.MarketElderListAdapter;
import com.torvetor.market.MarketNewListActivity;

import java.util.ArrayList;

public class MarketElderBJFragment extends MarketElderBaseFragment {
    /** 显示几条数据 */
    private static final int DISPLAY_2955_COUNT = 10;

    /**
     * List indexes, in the same order as tabTitles, used as the message what in showData.
     */
    private static final int LIST_ZF = 0;
    private static final int LIST_DF = 1;
    private static final int LIST_CJE = 2;

    /**
     * refresh() fills this once with one empty list per tab.
     */
    private ArrayList<ArrayList<MarketStockVo>> voList = new ArrayList<ArrayList<MarketStockVo>>();

    public MarketElderBJFragment() {
        // sortFields is set to null because ordering comes from each sub-request's sequenceId and
        // sortType.
        marketType = 15;
        tabTitles = new String[]{"涨幅榜", "跌幅榜", "成交额"};
        expandable = new boolean[]{true, true, true};
        expanded = new boolean[]{true, true, true};
        expandPending = new boolean[]{true, true, true};

        sortFields = null;
    }

    private NioRequest mAutoRequest;

    /**
     * Builds one sub-request per tab title in title order, so the bundled request always carries
     * three queries.
     */
    private NioRequest getRequest() {
        int length = tabTitles.length;
        WrapRequest[] requests = new WrapRequest[length];
        for (int i = 0; i < length; i++) {
            RequestParam param = new RequestParam(tabTitles[i]);
            requests[i] = buildRequest(param);
        }
        return new NioRequest(requests);
    }

    public static class RequestParam {
        public int protocolId;
        public int flag;
        public int sequenceId;
        public byte sortType;
        public int count;
        public String typeName;

        public static final String TYPE_DATA_ZFB_NAME = "涨幅榜";
        public static final int TYPE_DATA_ZFB = 0;
        public static final String TYPE_DATA_DFB_NAME = "跌幅榜";
        public static final int TYPE_DATA_DFB = 1;
        public static final String TYPE_DATA_CJB_NAME = "成交额";
        public static final int TYPE_DATA_CJB = 2;

        public RequestParam(@NonNull String typeName) {
            // These are defaults. updateItem overwrites them for the three known names. Any other
            // name keeps sequenceId 0, sortType 0, flag 0x20000000 and count 10.
            protocolId = TradeHelper.isHqServiceSuooprtBJMarket() ? 8300 : 47;
            flag = 0x20000000;
            sequenceId = 0;
            sortType = 0;
            count = 10;
            this.typeName = typeName;
            updateItem(typeName);
        }

        /**
         * The fall list asks for 11 rows and the rise list for 10, with the same flag. getIndex
         * tells the two apart only by that count.
         */
        private void updateItem(@NonNull String name) {
            switch (name) {
                case RequestParam.TYPE_DATA_ZFB_NAME: //涨幅榜
                    sequenceId = 1;
                    sortType = 0;
                    flag = 0x20000000;
                    count = 10;
                    break;
                case RequestParam.TYPE_DATA_DFB_NAME: //跌幅榜
                    sequenceId = 1;
                    sortType = 1;
                    flag = 0x20000000;
                    count = 11;
                    break;
                case RequestParam.TYPE_DATA_CJB_NAME: //成交额
                    sequenceId = 3;
                    sortType = 0;
                    flag = 0x20000003;
                    count = 10;
                    break;
            }
        }

        /**
         * The result depends on the flag and the count. For example, flag 0x20000000 with count 10
         * gives LIST_ZF, flag 0x20000000 with count 11 gives LIST_DF, and any other flag gives
         * LIST_CJE.
         */
        public static int getIndex(long flag2955, int count) {
            if (flag2955 == 0x20000000L) {
                if (count == 10) {
                    return LIST_ZF;
                } else {
                    return LIST_DF;
                }
            } else {
                return LIST_CJE;
            }
        }
    }

    /**
     * The 3402 form writes the flag as a long and the 2990 form writes it as an int. read2990Data
     * reads the same widths back by protocol type.
     */
    private WrapRequest buildRequest(RequestParam param) {
        if (TradeHelper.isHqServiceSuooprtBJMarket()) {
            WrapRequest request = new WrapRequest(3402);
            request.writeShort(8300);
            request.writeLong(param.flag);
            request.writeByte(param.sequenceId);
            request.writeByte(param.sortType);
            request.writeShort(0);
            request.writeShort(param.count);
            return request;
        } else {
            WrapRequest request = new WrapRequest(2990);
            request.writeShort(param.protocolId);
            request.writeInt(param.flag);
            request.writeByte(param.sequenceId);
            request.writeByte(param.sortType);
            request.writeShort(0);
            request.writeShort(param.count);
            return request;
        }
    }


    /**
     * Copies the decoded fields into the display object, then builds the formatted rate, net
     * amount and turnover strings with their colours.
     */
    private void formatMarketStockVo(Stock2990Vo stock, MarketStockVo marketStockVo) {
        marketStockVo.setStockCode(stock.code);
        marketStockVo.checkIsSelfStock();
        marketStockVo.setStockName(stock.name);// 股票名称
        marketStockVo.setDecl(stock.decLen);// 小数位数
        marketStockVo.setZs(stock.zshou);// 昨收
        marketStockVo.setZxData(stock.zx);// 最新数据
        marketStockVo.setCje(stock.cje);// 成交额
        marketStockVo.setType(stock.type);// 股票类型
        marketStockVo.ggss = stock.ggsm;// 股改说明
        marketStockVo.setLb(stock.lb);// 量比
        marketStockVo.isKStock = stock.isKStock;// 科创板
        marketStockVo.gdr = stock.gdr;// GDR
        marketStockVo.isCDR = stock.isCDR;// CDR
        marketStockVo.isBJStock = stock.isBJStock;// 北京证券标识

        String formatZdf = Drawer.formatIncreasedRate(stock.zsu, Drawer.formatPrice(stock.zx, stock.decLen));
        // "--" is kept as is. A value with a minus sign gets only "%", for example "-0.50" becomes
        // "-0.50%". Any other value gets "+" and "%", for example "1.23" becomes "+1.23%".
        if (formatZdf.trim().equals("--")) {
            marketStockVo.setFiveZf(formatZdf);
        } else {
            if (formatZdf.contains("-")) {
                marketStockVo.setFiveZf(formatZdf + "%");
            } else {
                marketStockVo.setFiveZf("+" + formatZdf + "%");
            }
        }
        // 判断是否可融资融券
        marketStockVo.setLoanable(stock.isLoanable);
        marketStockVo.setFiveColor(Drawer.getFiveColor(stock.zsu + 10000, 10000));// 字色

        // The net amount is inflow minus outflow, formatted in units of ten thousand. A result
        // with no minus sign gets a leading "+".
        String formatCje = Functions.formatNumStringWan(stock.drzjlr - stock.drzjlc);
        if (!formatCje.contains("-")) {
            formatCje = "+" + formatCje;
        }
        marketStockVo.setJe(formatCje);// 净额

        marketStockVo.setJeColor(Drawer.getFiveColor(stock.drzjlr - stock.drzjlc));// 字色

        String formatHsl = Drawer.formatRateHuge1000_2(stock.hs);
        if (formatHsl.trim().equals("--")) {
            marketStockVo.setHsl(formatHsl);
        } else {
            marketStockVo.setHsl(formatHsl + "%");
        }

        // The turnover colour follows the current look face, not the rate.
        if (SettingManager.getInstance().getLookFace() == LookFace.WHITE) {
            marketStockVo.setHslColor(0xff666666);
        } else {
            marketStockVo.setHslColor(0xffa9b4c0);
        }
    }

    /**
     * Reads the header (packet count, flag, a skipped short and the row count) and then decodes
     * rows. The flag is a long for 3402 and an int for 2990.
     */
    private void read2990Data(NioResponse.ResponseData responseData) {
        ArrayList<MarketStockVo> list = new ArrayList<>();
        ParseResponse parse = new ParseResponse(responseData.data);
        int packetCount = parse.readShort();
        long flag2955;
        if (responseData.protocolType == 3402) {
            flag2955 = parse.readLong();
        } else {
            flag2955 = parse.readInt();
        }
        parse.readShort();
        int dataCount = parse.readShort();
        Stock2990Vo stock = new Stock2990Vo();
        // Decodes at most DISPLAY_2955_COUNT rows, so an 11-row fall list yields 10 items. A
        // single Stock2990Vo is refilled for each row, while every row gets a new MarketStockVo.
        for (int i = 0; i < dataCount && i < DISPLAY_2955_COUNT; i++) {
            MarketStockVo marketStockVo = new MarketStockVo();
            stock.decode(parse, packetCount, flag2955);
            formatMarketStockVo(stock, marketStockVo);
            list.add(marketStockVo);
        }
        parse.close();

        // The index uses the row count reported in the header, not the number of rows kept. For
        // example, 11 reported rows with flag 0x20000000 still map to LIST_DF.
        int listIndex = RequestParam.getIndex(flag2955, dataCount);
        showData(listIndex, list);
    }

    /**
     * Sends the list with the list index as the message what, so dataHandler can route it to the
     * matching tab.
     */
    private void showData(int type, ArrayList<MarketStockVo> list) {
        Message message = dataHandler.obtainMessage(type, list);
        dataHandler.sendMessage(message);
    }

    @Override
    public void changeToMore(int position) {
        // Opens the full list for the Shanghai–Shenzhen market with child 1 and this tab's sort
        // settings. For example, position 1 sends sequenceId 1 and sortType 1.
        final RequestParam param = new RequestParam(tabTitles[position]);
        Bundle bundle = new Bundle();
        MarketVo marketVo = MarketManager.get().getMarketVo("沪深市场");
        bundle.putInt("child_index", 1);
        marketVo.setCurrentChild(1);
        bundle.putInt("sequenceID", param.sequenceId);
        bundle.putByte("SortType", param.sortType);
        bundle.putParcelable("market_vo", marketVo);
        Intent intent = new Intent(getActivity(), MarketNewListActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public MarketElderListAdapter createAdapter(int type) {
        // Tabs 0 and 1 use mode 0, tab 2 uses mode 6, and any other type uses its own value as the
        // mode.
        if (type != 0 && type != 1) {
            if (type != 2) {
                return new MarketElderListAdapter<>(null, marketType, type, getActivity(), type);
            }
            return new MarketElderListAdapter<>(null, marketType, 6, getActivity(), type);
        }
        return new MarketElderListAdapter<>(null, marketType, 0, getActivity(), type);
    }

    @Override
    public void handleResponse(IRequest iRequest, IResponse iResponse) {
        // The first response clears the flag, so later network errors on this request show no
        // toast.
        if (iRequest == mAutoRequest) {
            iRequest.setExtraData(false);
        }
        NioResponse response = (NioResponse) iResponse;
        if (response == null) {
            return;
        }
        NioResponse.ResponseData responseData = response.getData();
        // Empty or missing payloads are dropped without parsing and without calling hideProgress.
        if (responseData == null || responseData.data == null || responseData.data.length == 0) {
            return;
        }
        try {
            switch (responseData.protocolType) {
                case 2990:
                case 3402:
                    read2990Data(responseData);
                    break;
            }
        } catch (Exception e) {
            String name = responseData.protocolType + "数据解析失败：" + e.toString();
            Log.e("MarketElderBJFragment", name, e);
        } finally {
            // 数据解析完成后关闭进度条
            hideProgress();
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        // A timeout also clears the flag, so a later error for this request shows no toast.
        if (request == mAutoRequest) {
            request.getExtraData();
            request.setExtraData(false);
        }
    }

    @Override
    public void netException(IRequest request, Exception e) {
        if (request == mAutoRequest) {
            // The toast appears only while the flag is still true, that is, before any response or
            // timeout since refresh() last set it.
            if (request.getExtraData() == Boolean.TRUE) {
                showShortToast(R.string.request_data_exception);
            }
            request.setExtraData(false);
        }
    }

    public void initData() {
        // Clears cached rows and empties every adapter before requesting, so old rows are not
        // shown while new data loads.
        if (stockListCache != null) {
            stockListCache.clear();
        }
        MarketElderListAdapter[] adapters = this.listAdapters;
        if (adapters != null && adapters.length > 0) {
            for (MarketElderListAdapter adapter : adapters) {
                adapter.setData(null, adapter);
            }
        }
        refresh();
    }

    @Override
    public void initView() {
        super.initView();
        initData();
    }

    @Override
    public void refresh() {
        super.refresh();
        if (voList.size() == 0) {
            for (int i = 0; i < tabTitles.length; i++) {
                ArrayList<MarketStockVo> list = new ArrayList<>();
                voList.add(list);
            }
        }
        // 设置请求间隔
        int timeRank = StockController.getInstance().getTimeRank();
        // A time rank of 0 falls back to 5 seconds. Otherwise the rank is taken as seconds, for
        // example 3 gives 3000 ms.
        long refreshTime = (timeRank == 0 ? 5 : timeRank) * 1000L;
        setAutoRequestPeriod(refreshTime);
        // A new auto request is built on every refresh, so the identity checks above match only
        // the latest one.
        mAutoRequest = getRequest();
        mAutoRequest.setWhatThis("北交所----自动包  NioRequest");
        // True marks that no response has arrived yet, which allows one error toast.
        mAutoRequest.setExtraData(true);
        registRequestListener(mAutoRequest);
        setAutoRequest(mAutoRequest);
        sendRequest(mAutoRequest);
        startAutoRequestPeriod();

        showProgress();
    }

    @Override
    public void show() {
        super.show();
        // Each show triggers a full refresh, which rebuilds and restarts the auto request.
        refresh();
    }
}
