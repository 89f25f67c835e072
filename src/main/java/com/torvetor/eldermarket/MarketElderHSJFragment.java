/*
 * Shows eight Shanghai–Shenzhen stock ranking lists, one per tab title, each capped at ten rows.
 * refresh bundles one WrapRequest per list index into a single NioRequest, which it registers as
 * the periodic auto request and sends. buildRequest reads the parallel parameter arrays by that
 * same index. Each reply goes from handleResponse to read2990Data, which decodes rows into
 * MarketStockVo objects and picks the target list by matching the echoed property (or confirmID
 * 0x39) against the request table. showData then posts that list to dataHandler under the list
 * index, and changeToMore opens the full ranking screen for a chosen index.
 */
package com.torvetor.eldermarket;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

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
import com.android.dazhihui.ui.model.stock.Stock3402Vo;
import com.android.dazhihui.ui.model.stock.Stock3402Wrap;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;
import com.torvetor.eldermarket.adapter.MarketElderListAdapter;
import com.torvetor.eldermarket.widget.ElderIndexTopLayout;
import com.torvetor.market.MarketNewListActivity;

import java.util.ArrayList;

/**
 * 市场HS-沪深
 */
public class MarketElderHSJFragment extends MarketElderBaseFragment {
    /**
     * List indices. They must match the order of tabTitles, the request parameter arrays and the
     * createAdapter cases, because one index picks the tab, its request parameters, its adapter
     * and the message code sent to dataHandler.
     */
    private static int LIST_ZF     = 0;
    private static int LIST_DF     = LIST_ZF + 1;
    private static int LIST_FIVEZDF= LIST_DF + 1;
    private static int LIST_FUND_FLOW= LIST_FIVEZDF + 1;
    private static int LIST_HAND_OVER= LIST_FUND_FLOW + 1;
    private static int LIST_LB = LIST_HAND_OVER + 1;
    private static int LIST_CJE = LIST_LB + 1;
    private static int LIST_CJZT = LIST_CJE + 1;
    /**
     * Sent as the request count and enforced again while decoding, so at most ten rows per list
     * reach the adapter.
     */
    private static final int DISPLAY_2955_COUNT = 10;

    /**
     * One list per tab, created once on the first refresh.
     */
    private ArrayList<ArrayList<MarketStockVo>> voList = new ArrayList<>();
    /**
     * The combined request currently set as the auto request. The callbacks compare against it by
     * identity, so only its extra-data flag is touched. It is replaced on every refresh.
     */
    private NioRequest mAutoRequest;
    /**
     * Property codes per list index. buildRequest passes them through addListType30 and then
     * addListType34. read2990Data repeats the same transform on literal copies of these values to
     * recognise which list a reply answers, so changing a value here also requires changing it
     * there.
     */
    private int[] requestType = {
            536904184,
            536904176,
            536903840,
            536908944,
            536904185,
            536904188,
            536903809,
            536870912};
    /**
     * Turn value per list; only index 1 sends 1.
     */
    private int[] turn = {0, 1, 0, 0, 0, 0,0,0};
    /**
     * Sequence per list. The values for LIST_HAND_OVER, LIST_LB and LIST_CJE (21, 20 and 3) are
     * the same ones changeToMore passes as sequenceID for those lists.
     */
    private int[] sequenceId = {
            1,
            1,
            25,
            17,
            21,
            20,
            3,
            1,
    };
    /**
     * List type used when TradeHelper.isHqServiceSuooprtBJMarket() is false: 0 for the first seven
     * lists and 0x39 for the last.
     */
    private int[] requestId = {0, 0, 0, 0, 0, 0,0,0x39};
    /**
     * List type used when that check is true: 0x2000 for the first seven lists, while the last
     * keeps 0x39 either way. read2990Data accepts confirmID 0, 0x2000 and 0x39 so that replies
     * from both tables decode.
     */
    private int[] requestHsjId = {0x2000, 0x2000, 0x2000, 0x2000, 0x2000, 0x2000,0x2000,0x39};
    /**
     * Header view added above the rows in initView; onFragmentChanged starts and stops it.
     */
    private ElderIndexTopLayout mTopLayout;

    /**
     * Sets all four per-tab arrays to length eight and every flag to true. getRequest sizes its
     * batch from tabTitles.length, so that array must not grow past the request parameter arrays.
     */
    public MarketElderHSJFragment(){
        super();
        String[] ss = new String[]{"涨幅榜", "跌幅榜", "5分钟涨幅榜", "资金流", "换手率", "量比", "成交额", "触及涨停"};
        tabTitles = ss;
        expandable = new boolean[] { true, true, true, true, true, true,true,true};
        expanded = new boolean[] { true, true, true, true, true, true,true,true };
        expandPending = new boolean[] { true, true, true, true, true, true,true,true };
    }
    /**
     * Builds list i's request. The property is requestType[i] through both addListType transforms,
     * the list type comes from requestHsjId or requestId depending on the market-support check,
     * and rows are asked for from position 0 with a count of 10. For example, i = 7 always gets
     * list type 0x39, sequence 1 and turn 0.
     */
    private WrapRequest buildRequest(int i) {
        long property;
        property = Functions.addListType34(Functions.addListType30(requestType[i]));
        int listType = TradeHelper.isHqServiceSuooprtBJMarket()?requestHsjId[i]:requestId[i];
        return Stock3402Wrap.getMarketListWrapBuilder().
                setListType(listType).
                setProperty(property).
                setSequence(sequenceId[i]).
                setTurn(turn[i]).
                setStart(0).
                setCount(DISPLAY_2955_COUNT).
                setWhat("3402 综合页股票排行列表").buildWrap();

    }
    /**
     * Index order here defines the slot each WrapRequest fills in the single batched NioRequest.
     */
    private NioRequest getRequest() {
        WrapRequest[] request = new WrapRequest[tabTitles.length];
        for(int i=0;i<request.length;i++)
            request[i] = buildRequest(i);

        return new NioRequest(request);
    }
    /**
     * Reads, in order, a confirmID short, a property long, one skipped short and a row count
     * short, then the rows. Null or empty data, or any other protocol type, returns without
     * posting, and any exception is swallowed, so a bad packet leaves the shown list unchanged.
     */
    private void read2990Data(NioResponse.ResponseData data) {
        try{
            if(data==null||data.data==null||data.data.length<=0)return;
            int protocolType = data.protocolType;
            if(protocolType!=2990&&protocolType!=3402)return;
            ParseResponse resp = new ParseResponse(data.data);
            int confirmID = resp.readShort();
            long property = resp.readLong();
            resp.readShort();
            int count = resp.readShort();
            ArrayList<MarketStockVo> list = new ArrayList<MarketStockVo>();
            // Rows are decoded only for the three list types this class requests. For any other
            // confirmID the list stays empty and no routing branch below matches, so nothing is
            // posted.
            if(confirmID==0||confirmID==0x39||confirmID==0x2000){
                // A single decode target is overwritten for each row, and the vo setters read it
                // before the next decode.
                Stock3402Vo stock = new Stock3402Vo();
                for(int i = 0; i<count; i++){
                    // Stops after ten rows, so bytes for any further rows stay unread.
                    if(i >= DISPLAY_2955_COUNT) {
                        break;
                    }
                    MarketStockVo vo = new MarketStockVo();
                    stock.decode(resp, confirmID, property);
                    vo.update(stock);
                    String allPrice = Drawer.formatPrice(stock.zx,stock.decLen);
                    String rate = Drawer.formatIncreasedRate(stock.zsu,allPrice);
                    vo.updateDealState(stock);
                    // '--' is kept as is, a value containing a minus sign gets only '%', and any
                    // other value gets a leading '+' as well. For example '1.23' becomes '+1.23%'
                    // and '-0.50' becomes '-0.50%'.
                    if (rate.trim().equals("--")) {
                        vo.setFiveZf(rate);
                    } else if (rate.contains("-")) {
                        vo.setFiveZf(rate + '%');
                    } else {
                        vo.setFiveZf("+" + rate + '%');
                    }
                    vo.setLoanable(stock.isLoanable);
                    vo.setFiveColor(Drawer.getColor3x(stock.zsu+10000, 10000));
                    // Net flow is drzjlr minus drzjlc. Any formatted result without a minus sign
                    // gets a '+' prefix, which includes zero.
                    String sb = Functions.formatNumStringWan(stock.drzjlr-stock.drzjlc);
                    if(!sb.contains("-")){
                        sb = "+"+sb;
                    }
                    vo.setJe(sb);
                    vo.setJeColor(Drawer.getColor3x(stock.drzjlr-stock.drzjlc));
                    sb = Drawer.formatRateHuge1000_2(stock.hs);
                    if(sb.trim().equals("--")){
                        vo.setHsl(sb);
                    }else{
                        vo.setHsl(sb + '%');
                    }
                    // The turnover colour is one of two fixed greys chosen by the white or dark
                    // look setting, not by the value.
                    if (SettingManager.getInstance().getLookFace() == LookFace.WHITE) {
                        vo.setHslColor(0xFF666666);
                    } else {
                        vo.setHslColor(0xFFA9B4C0);
                    }
                    list.add(vo);
                }
            }
            resp.close();
            // Each branch compares the echoed property with the same transform of one requestType
            // value. For example, confirmID 0x2000 with the transformed 536904184 goes to LIST_ZF.
            // The last list is matched by confirmID 0x39 alone.
            if((confirmID==0||confirmID==0x2000)&&property==Functions.addListType34(Functions.addListType30(536904184))){//综合首页涨幅榜
                showData(LIST_ZF, list);
            }else if((confirmID==0||confirmID==0x2000)&&property==Functions.addListType34(Functions.addListType30(536904176))){
                //综合首页跌幅榜
                showData(LIST_DF, list);
            }else if((confirmID==0||confirmID==0x2000)&&property==Functions.addListType34(Functions.addListType30(536903840))){//综合首页5分钟涨幅榜
                showData(LIST_FIVEZDF, list);
            }else if((confirmID==0||confirmID==0x2000)&&property==Functions.addListType34(Functions.addListType30(536908944))){//综合首页资金流
                showData(LIST_FUND_FLOW, list);
            }else if((confirmID==0||confirmID==0x2000)&&property==Functions.addListType34(Functions.addListType30(536904185))){//综合首页换手率
                showData(LIST_HAND_OVER, list);
            }else if((confirmID==0||confirmID==0x2000)&&property==Functions.addListType34(Functions.addListType30(536904188))){//综合首页量比
                showData(LIST_LB, list);
            }else if((confirmID==0||confirmID==0x2000)&&property==Functions.addListType34(Functions.addListType30(536903809))){//综合首页成交额
                showData(LIST_CJE, list);
            }else if(confirmID==0x39){
                showData(LIST_CJZT, list);
            }
        }catch(Exception e){
        }

    }

    private void showData(int type, ArrayList<MarketStockVo> list) {
        // The list index becomes the message code, so whatever handles dataHandler messages must
        // use the same LIST_ order.
        Message msg = dataHandler.obtainMessage(type, list);
        dataHandler.sendMessage(msg);
    }

    @Override
    public void changeToMore(int type) {
        Bundle bundle = new Bundle();
        ArrayList<MarketVo> childMapping = MarketManager.get().getChildList("决策");
        Intent intent = null;
        if(type == LIST_ZF){
            MarketVo vo = MarketManager.get().getMarketVo("沪深市场");
            vo.setCurrentChild(0);
            bundle.putParcelable("market_vo", vo);
            bundle.putByte("SortType", (byte)0);
            intent = new Intent(getActivity(), MarketNewListActivity.class);
            Functions.statisticsUserAction("", 23922);
        }else if(type == LIST_DF){
            MarketVo vo = MarketManager.get().getMarketVo("沪深市场");
            vo.setCurrentChild(0);
            bundle.putParcelable("market_vo", vo);
            bundle.putByte("SortType", (byte)1);
            intent = new Intent(getActivity(), MarketNewListActivity.class);
            Functions.statisticsUserAction("", 23924);
        }else if(type == LIST_FIVEZDF){
            bundle.putParcelable("market_vo", childMapping.get(3));
            intent = new Intent(getActivity(), MarketNewListActivity.class);
            Functions.statisticsUserAction("", 23925);
        }else if(type == LIST_FUND_FLOW){
            bundle.putParcelable("market_vo", childMapping.get(1));
            intent = new Intent(getActivity(), MarketNewListActivity.class);
            Functions.statisticsUserAction("", 23926);
        }else if(type == LIST_HAND_OVER){
            MarketVo vo = MarketManager.get().getMarketVo("沪深市场");
            vo.setCurrentChild(0);
            bundle.putParcelable("market_vo", vo);
            bundle.putInt("sequenceID", 21);
            intent = new Intent(getActivity(), MarketNewListActivity.class);
            Functions.statisticsUserAction("", 23927);
        }else if(type == LIST_LB){
            MarketVo vo = MarketManager.get().getMarketVo("沪深市场");
            vo.setCurrentChild(0);
            bundle.putParcelable("market_vo", vo);
            bundle.putInt("sequenceID", 20);
            intent = new Intent(getActivity(), MarketNewListActivity.class);
            Functions.statisticsUserAction("", 23928);
        }else if(type == LIST_CJE){
            MarketVo vo = MarketManager.get().getMarketVo("沪深市场");
            vo.setCurrentChild(0);
            bundle.putParcelable("market_vo", vo);
            bundle.putInt("sequenceID", 3);
            intent = new Intent(getActivity(), MarketNewListActivity.class);
            Functions.statisticsUserAction("", 23929);
        }else if(type == LIST_CJZT){
            MarketVo vo = MarketManager.get().getMarketVo("触及涨停");
            vo.setCurrentChild(0);
            bundle.putParcelable("market_vo", vo);
            bundle.putInt("sequenceID", 1);
            intent = new Intent(getActivity(), MarketNewListActivity.class);
        }
        if (intent != null) {
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public MarketElderListAdapter createAdapter(int index) {
        switch (index) {
            case 0:
            case 1:
                return new MarketElderListAdapter(null, 0, 0, getActivity(),
                        index);
            case 2:
                return new MarketElderListAdapter(null, 0,  1, getActivity(),
                        index);
            case 3:
                return new MarketElderListAdapter(null, 0,  2, getActivity(),
                        index);
            case 4:
                return new MarketElderListAdapter(null, 0,  3, getActivity(),
                        index);
            case 5:
                return new MarketElderListAdapter(null, 0,  8, getActivity(),
                        index);
            case 6:
                return new MarketElderListAdapter(null, 0,  6, getActivity(),
                        index);
            case 7:
                return new MarketElderListAdapter(null, 0,  9, getActivity(),
                        index);
        }
        return new MarketElderListAdapter<>(null, marketType, index, getActivity(),index);
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        if (request == mAutoRequest) {
            request.setExtraData(false);
        }
        NioResponse resp = ((NioResponse) response);
        if (resp != null) {
            NioResponse.ResponseData data = resp.getData();
            if (data != null && data.data != null && data.data.length != 0) {
                try {
                    int protocolType = data.protocolType;
                    if (protocolType == 2990 ||protocolType == 3402) {
                        read2990Data(data);
                    }
                }catch (Exception e) {
                    String error = data.protocolType + "数据解析失败：" + e.toString();
                } finally {
                    hideProgress();
                }
            }
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        if (request == mAutoRequest) {
            Object o = request.getExtraData();
            request.setExtraData(false);
        }
    }

    /**
     * 清空缓存和列表数据后重新请求
     */
    public void initData() {
        // Emptying the cache and every adapter first keeps stale rows off screen while the new
        // request is pending.
        if(stockListCache != null){
            stockListCache.clear();
        }
        if(listAdapters!= null && listAdapters.length > 0){
            for(MarketElderListAdapter adapter : listAdapters){
                adapter.setData(null, adapter);
            }
        }
        refresh();
    }

    @Override
    public void initView() {
        super.initView();
        mTopLayout = new ElderIndexTopLayout(getActivity());
        listView.addHeaderView(mTopLayout);
        initData();
    }

    @Override
    public void netException(IRequest request, Exception e) {
        if (request == mAutoRequest) {
            Object o = request.getExtraData();

            if (o == (Object) true) {
                showShortToast(R.string.request_data_exception);
            }
            request.setExtraData(false);
        }
    }

    @Override
    public void onFragmentChanged(boolean selected) {
        super.onFragmentChanged(selected);
        if(!selected){
            if (mTopLayout != null) {
                mTopLayout.start();
            }
        } else {
            if (mTopLayout != null) {
                mTopLayout.stop();
            }
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // The per-tab lists are created only on the first refresh; later refreshes keep them.
        if (voList.size() == 0) {
            for (int i = 0; i < tabTitles.length; i++) {
                ArrayList<MarketStockVo> list = new ArrayList<MarketStockVo>();
                voList.add(list);
            }
        }
        int rate = StockController.getInstance().getTimeRank();
        if (rate == 0) {
            rate = 5;
        }
        setAutoRequestPeriod(rate * 1000L);
        mAutoRequest = getRequest();
        mAutoRequest.setWhatThis("3402 综合页股票排行列表");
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
        refresh();
    }

}
