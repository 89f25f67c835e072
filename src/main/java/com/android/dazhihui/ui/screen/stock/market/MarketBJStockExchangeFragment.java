/*
 * Fetches and shows the Beijing exchange ranking lists (gainers, losers, turnover) and, when the
 * index feature is on, an index list. refresh bundles one request per list title, plus an optional
 * index request, into a single NioRequest that is re-sent on a timer. handleResponse sends index
 * replies (function 107) into dataMap and ranking replies through read2990Data. read2990Data maps
 * each reply back to its list index and posts it to uiHandler. mAutoRequest's extra data is a
 * Boolean that lets a network error show a toast only until the first response or timeout for that
 * request.
 */
package com.android.dazhihui.ui.screen.stock.market;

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
import com.android.dazhihui.ui.model.stock.market.MarketHSListAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketListAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 北交所
 */
public class MarketBJStockExchangeFragment extends MarketBaseFragment {

    /**
     * Caps the rows decoded per ranking reply and is the default row count in RequestParam.
     */
    private static final int DISPLAY_2955_COUNT = 10;
    /**
     * Index codes written into the function-107 request; set by initIndexCode.
     */
    private Vector<String> mHKZSCode;
    /**
     * The bundle built by the latest refresh; callbacks compare by identity, so an older bundle no
     * longer matches once refresh runs again.
     */
    private NioRequest mAutoRequest;
    private ArrayList<ArrayList<MarketStockVo>> voList = new ArrayList();

    /**
     * These match the positions in listTitles and RequestParam's TYPE_DATA_* values, so a list
     * index, an adapter index and a reply's mapped index all agree.
     */
    private static final int LIST_ZF = 0;
    private static final int LIST_DF = 1;
    private static final int LIST_CJE = 2;

    public MarketBJStockExchangeFragment() {
        // The order of listTitles fixes the order of sub-requests in getRequest and the column
        // numbers passed to changeToMore.
        marketType = 15;
        listTitles = new String[]{RequestParam.TYPE_DATA_ZFB_NAME, RequestParam.TYPE_DATA_DFB_NAME, RequestParam.TYPE_DATA_CJB_NAME};
        extraTitles = null;
        if (DzhConstCustom.isSupportNorthernSyndromeFifty()) {
            initIndexCode();
        }
    }

    /**
     * Both layouts write sequence, sort type, a zero short and count in the same order. They
     * differ in protocol, the leading code and the flags width: the 3402 layout uses 64-bit flags,
     * the 2990 layout 32-bit. read2990Data reads flags with the matching width.
     */
    private WrapRequest buildRequest(RequestParam param) {
        WrapRequest request;
        if (TradeHelper.isHqServiceSuooprtBJMarket()) {
            request = new WrapRequest(3402);
            request.writeShort(8300);
            request.writeLong(param.flags);
            request.writeByte(param.sequenceId);
            request.writeByte(param.sortType);
            request.writeShort(0);
            request.writeShort(param.count);
        } else {
            request = new WrapRequest(2990);
            request.writeShort(param.requestCode);
            request.writeInt(param.flags);
            request.writeByte(param.sequenceId);
            request.writeByte(param.sortType);
            request.writeShort(0);
            request.writeShort(param.count);
        }
        return request;
    }

    /**
     * Copies the decoded row into the display model, then builds the formatted text fields and
     * their colours.
     */
    private void formatMarketStockVo(Stock2990Vo vo, MarketStockVo stockVo) {
        stockVo.setStockCode(vo.code);
        stockVo.checkIsSelfStock();
        stockVo.setStockName(vo.name);
        stockVo.setDecl(vo.decLen);
        stockVo.setZs(vo.zshou);
        stockVo.setZxData(vo.zx);
        stockVo.setCje(vo.cje);
        stockVo.setType(vo.type);
        stockVo.ggss = vo.ggsm;
        stockVo.setLb(vo.lb); //量比
        stockVo.isKStock = vo.isKStock;
        stockVo.gdr = vo.gdr;
        stockVo.isCDR = vo.isCDR;
        stockVo.isBJStock = vo.isBJStock;

        // 5分钟涨幅
        String patternFiveZf = Drawer.formatIncreasedRate(vo.zsu, Drawer.formatPrice(vo.zx, vo.decLen));
        // "--" means no value and is kept bare. Text that already has a minus sign only gets "%",
        // so "-0.50" becomes "-0.50%" and "1.23" becomes "+1.23%".
        if (patternFiveZf.trim().equals("--")) {
            stockVo.setFiveZf(patternFiveZf);
        }else if (patternFiveZf.contains("-")) {
            stockVo.setFiveZf(patternFiveZf + "%");
        }else {
            stockVo.setFiveZf("+" + patternFiveZf + "%");
        }
        stockVo.setLoanable(vo.isLoanable);
        stockVo.setFiveColor(Drawer.getFiveColor(vo.zsu + 10000, 10000));

        // 资金净流入
        String drjcje = Functions.formatNumStringWan(vo.drzjlr - vo.drzjlc);

        if (!drjcje.contains("-")) {
            drjcje = "+" +  drjcje;
        }
        stockVo.setJe(drjcje);
        stockVo.setJeColor(Drawer.getFiveColor(vo.drzjlr - vo.drzjlc));

        // The turnover rate follows the same "--" rule as the five-minute rise; any other text
        // gets "%".
        String patternFiveJlr = Drawer.formatRateHuge1000_2(vo.hs);
        if (patternFiveJlr.trim().equals("--")) {
            stockVo.setHsl(patternFiveJlr);
        }else {
            stockVo.setHsl(patternFiveJlr + "%");
        }

        // The turnover-rate colour depends only on the current skin, not on the value.
        if (SettingManager.getInstance().getLookFace() == LookFace.WHITE) {
            stockVo.setHslColor(-10066330);
        } else {
            stockVo.setHslColor(-5655360);
        }
    }

    /**
     * Ranking sub-requests fill slots 0 to length-1 in title order. When the index feature is on,
     * the index request takes the extra last slot.
     */
    private NioRequest getRequest() {
        int num = listTitles.length;
        WrapRequest[] requests = new WrapRequest[num];
        if(DzhConstCustom.isSupportNorthernSyndromeFifty()) {//支持显示北证50指数
            requests = new WrapRequest[num + 1];
            // Rebuilds the code list if it was never set or is empty, so the 107 request always
            // carries at least one code.
            if (mHKZSCode == null || mHKZSCode.size() == 0) {
                initIndexCode();
            }
            requests[num] = new WrapRequest(2990);
            requests[num].writeShort(107);
            requests[num].writeInt(0);
            requests[num].writeVector(mHKZSCode);
            requests[num].setWhatThis("北交所-指数-列表 TIME=");
        }
        for (int k = 0; k < num; ++ k) {
            requests[k] = buildRequest(new RequestParam(listTitles[k]));
        }
        return new NioRequest(requests);
    }

    /**
     * Decodes one ranking reply. The leading code is passed to every decode call, and the next
     * short is skipped. At most DISPLAY_2955_COUNT rows are kept even if count is larger, so the
     * losers list shows 10 of its 11 requested rows.
     */
    private void read2990Data(NioResponse.ResponseData data) {
        ArrayList<MarketStockVo> list = new ArrayList<>();
        ParseResponse response = new ParseResponse(data.data);
        int requestPramter = response.readShort();
        long flags;
        if(data.protocolType == 3402) {
            flags = response.readLong();
        }else {
            flags = response.readInt();
        }
        response.readShort();

        int count = response.readShort();
        // One Stock2990Vo is reused for every row, while each row gets a fresh MarketStockVo, so
        // the list holds no shared objects.
        Stock2990Vo vo = new Stock2990Vo();
        for (int i = 0; i < count && i < DISPLAY_2955_COUNT; ++ i) {
            MarketStockVo stockVo = new MarketStockVo();
            vo.decode(response, requestPramter, flags);
            formatMarketStockVo(vo, stockVo);
            list.add(stockVo);
        }
        response.close();

        // The index uses the reply's count, not the number of rows kept. Flags 0x20000000 with
        // count 10 gives gainers (0), and the same flags with 11 gives losers (1).
        int index = RequestParam.getIndex(flags, count);
        showData(index, list);
    }

    private void showData(int requestType, ArrayList<MarketStockVo> list) {
        // The list index becomes the message's what field, and the row list travels as its obj.
        Message msg = uiHandler.obtainMessage(requestType, list);
        uiHandler.sendMessage(msg);
    }

    @Override
    public void changeToMore(int column) {
        Bundle bundle = new Bundle();
        MarketVo vo = MarketManager.get().getMarketVo("沪深市场");
        if (column == -100) {
            if (DzhConstCustom.isSupportNorthernSyndromeFifty()) { // 北证50
                vo.setCurrentChild(MarketManager.get().getChildList("沪深市场"), "沪深京指数");
            } else {
                vo.setCurrentChild(MarketManager.get().getChildList("沪深市场"), "沪深指数");
            }
        } else {
            RequestParam param = new RequestParam(listTitles[column]);
            if (TradeHelper.isHqServiceSuooprtBJMarket()) {
                vo.setCurrentChild(MarketManager.get().getChildList("沪深市场"), "北证A股");
            } else {
                vo.setCurrentChild(MarketManager.get().getChildList("沪深市场"), "北交所");
            }
            bundle.putInt("sequenceID", param.sequenceId);
            bundle.putByte("SortType", param.sortType);
        }
        bundle.putParcelable("market_vo", vo);
        Intent intent = Functions.getMarketListIntent(getActivity());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public MarketListAdapter createListAdapter(int index) {
        MarketListAdapter adapter;
        if (index == LIST_ZF || index == LIST_DF) { // 涨跌
            adapter = new MarketHSListAdapter(null, LIST_ZF, getActivity(), adapterListener, 0);
        } else if (index == LIST_CJE) {
            adapter = new MarketHSListAdapter(null, 6, getActivity(), adapterListener, 0);
        } else {
            adapter = new MarketHSListAdapter(null, index, getActivity(), adapterListener, 0);
        }
        return adapter;
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // Clearing the flag first means a later netException on this request shows no toast.
        if (request == mAutoRequest) {
            request.setExtraData(Boolean.FALSE);
        }
        NioResponse nioResponse = (NioResponse) response;
        if (nioResponse == null) {
            return;
        }

        NioResponse.ResponseData responseData = nioResponse.getData();
        // Empty replies return before the try block, so the finally step that hides the progress
        // bar does not run for them.
        if (responseData == null || responseData.data == null || responseData.data.length == 0) {
            return;
        }
        try {
            if (responseData.protocolType == 2990) {
                ParseResponse parseResponse = new ParseResponse(responseData.data);
                int functionNum = parseResponse.readShort();
                // Function 107 is the index list. Its rows are code, name, decimals, type, then
                // six ints, of which previous close, latest and amount are kept.
                if(functionNum == 107){
                    int signal = parseResponse.readInt();
                    int timecode = parseResponse.readShort();
                    int goodsLength = parseResponse.readShort();
                    ArrayList<MarketStockVo> goodsList=new ArrayList<MarketStockVo>();
                    // A non-zero signal skips all rows, and dataMap keeps its earlier index data.
                    if (signal == 0) {
                        String goodsCode;
                        String goodsName;
                        MarketStockVo mvo;
                        try {
                            for (int j = 0; j < goodsLength; j++) {
                                mvo = new MarketStockVo();
                                goodsCode = parseResponse.readString();
                                goodsName = parseResponse.readString();
                                mvo.setStockCode(goodsCode);
                                mvo.setStockName(goodsName);
                                mvo.setDecl(parseResponse.readByte());
                                mvo.setType(parseResponse.readByte());
                                mvo.setZs(parseResponse.readInt());//昨收
                                parseResponse.readInt();//今开
                                mvo.setZxData(parseResponse.readInt());
                                parseResponse.readInt();//最高
                                parseResponse.readInt();//最低
                                mvo.setCje(parseResponse.readInt());
                                mvo.setLoanable(false);
                                goodsList.add(mvo);
                            }
                            // Index data is stored under the key one past the last ranking list,
                            // which matches the slot used in getRequest. If a row fails to parse,
                            // the inner catch skips this put, so the old data stays.
                            dataMap.put(listTitles.length, goodsList);
                            if(indexAdapter!=null){
                                indexAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            // 指数列表解析失败时不更新
                        }
                    }
                    parseResponse.close();
                }else {
                    read2990Data(responseData);
                }
            } else if (responseData.protocolType == 3402) {
                read2990Data(responseData);
            }
        } catch (Exception e) {
            String err = responseData.protocolType + "数据解析失败：" + e.toString();
            Log.e("MarketBJStockExchange", err, e);
        } finally {
            hideProgress();
        }
    }
    @Override
    public void handleTimeout(IRequest request) {
        // After the base timeout handling, only the auto request's flag is cleared, which stops
        // later toasts for it.
        super.handleTimeout(request);
        if (request == mAutoRequest) {
            Object obj = request.getExtraData();
            request.setExtraData(Boolean.FALSE);
        }
    }

    /**
     * Clears cached data and empties every adapter before refreshing, so stale rows are not shown
     * while the new request is pending.
     */
    public void initData(){
        if(null != dataMap){
            dataMap.clear();
        }
        if (null != listAdapters && listAdapters.length > 0) {
            for (MarketListAdapter adapter : listAdapters) {
                adapter.setData(null, adapter);
            }
        }
        refresh();
    }

    /**
     * Replaces the code list with a single code and sets the matching index title. It is called
     * from the constructor and again by getRequest if the list is empty.
     */
    public void initIndexCode() {
        mHKZSCode = new Vector<>();
        indexNames = new String[]{"北证50"};
        mHKZSCode.add("BJ899050");
    }

    @Override
    public void initView() {
        super.initView();
        initData();
    }

    @Override
    public void netException(IRequest request, Exception reason) {

        // A toast is shown only while the flag is still TRUE, meaning no response or timeout has
        // arrived yet for this bundle. The flag is then cleared, so at most one toast appears per
        // bundle.
        if (request == mAutoRequest) {
            Object obj = request.getExtraData();
            if(obj == Boolean.TRUE) {
                showShortToast(R.string.request_data_exception);
            }
            request.setExtraData(Boolean.FALSE);
            return;
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // 只有刚刚创建时
        if (voList.size() == 0) {
            // Adds one empty list per title, but only when voList is still empty, so repeated
            // refreshes do not add more.
            for (int k = 0; k < listTitles.length; ++ k) {
                ArrayList<MarketStockVo> vo = new ArrayList<>();
                voList.add(vo);
            }
        }

        // 自动请求
        int autoDuration = StockController.getInstance().getTimeRank();
        // A time rank of 0 falls back to 5 seconds. For example, a rank of 3 gives a 3000 ms
        // period.
        if (autoDuration == 0) {
            autoDuration = 5;
        }
        setAutoRequestPeriod(autoDuration * 1000L);
        // Each refresh builds a new bundle and marks it TRUE so its first network error can show a
        // toast.
        mAutoRequest = getRequest();
        mAutoRequest.setWhatThis("北交所----自动包  NioRequest");
        mAutoRequest.setExtraData(Boolean.TRUE);
        registRequestListener(mAutoRequest);
        setAutoRequest(mAutoRequest);
        sendRequest(mAutoRequest);
        startAutoRequestPeriod();
        // 显示进度条
        showProgress();
    }

    @Override
    public void show() {
        // Each show triggers a full refresh, which rebuilds and resends the auto request.
        super.show();
        refresh();
    }

    /**
     * Holds the request settings for one ranking list. The constructor sets them from the list's
     * title, and a title that matches no case keeps the field defaults.
     */
    public static class RequestParam {
        public static final int TYPE_DATA_ZFB = 0;
        public static final int TYPE_DATA_DFB = 1;
        public static final int TYPE_DATA_CJB = 2;
        public static final String TYPE_DATA_ZFB_NAME = "涨幅榜";
        public static final String TYPE_DATA_DFB_NAME = "跌幅榜";
        public static final String TYPE_DATA_CJB_NAME = "成交榜";
        public int requestCode = TradeHelper.isHqServiceSuooprtBJMarket() ? 8300 :
                47; // 数据协议码;
        public int flags = 0x20000000 ; // 涨幅榜-0x20000000；跌幅榜-0x20000000； 成交额-0x20000003
        public int sequenceId = 0;
        public byte sortType = 0;
        public int count = DISPLAY_2955_COUNT;
        public String typeName;

        public RequestParam(@NonNull String name) {
            typeName = name;
            updateItem(name);
        }

        private void updateItem(@NonNull String name) {
            switch (name) {
                case TYPE_DATA_ZFB_NAME:
                    // 涨幅榜
                    sequenceId = 1;
                    sortType = 0;
                    flags = 0x20000000;
                    count = 10;
                    break;
                case TYPE_DATA_DFB_NAME:
                    // 跌幅榜
                    sequenceId = 1;
                    sortType = 1;
                    flags = 0x20000000;
                    // Losers ask for one extra row only so their reply count (11) differs from the
                    // gainers' count (10).
                    count = 10 + 1;
                    break;
                case TYPE_DATA_CJB_NAME:
                    // 成交额
                    sequenceId = 3;
                    sortType = 0;
                    flags = 0x20000003;
                    count = 10;
                    break;
                default:
                    break;
            }
        }

        public static int getIndex(long flags, int count) {
            // 涨幅榜与跌幅榜标志相同，以返回数量区分
            if (flags == 0x20000000) {
                if (count == 10) {
                    return TYPE_DATA_ZFB;
                } else {
                    return TYPE_DATA_DFB;
                }
            } else {
                return TYPE_DATA_CJB;
            }
        }
    }

}
