/*
 * Stores binary bond market-data responses, chosen by protocol number, into the StockVo's bond
 * model, then tells the chart's bond views which parts to redraw. parseBondResponse is the entry
 * point. It drops the response unless the fragment, its current container and its StockVo all
 * exist. It then applies 3352, 3355, 3360, 3372 and 3374, which need only the chart container.
 * After that, and only if a BondContainer exists, it applies 3353, 3354, 3356, 3357, 3358 and
 * 3373. Each handler first passes the parsed packet to a BondVo update method, then picks
 * refreshes from the container's mode, deal type and detail switch mode, and may ask the fragment
 * for older history.
 */
package com.android.dazhihui.util;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.Bond3352;
import com.android.dazhihui.ui.model.stock.bond.Bond3353;
import com.android.dazhihui.ui.model.stock.bond.Bond3354;
import com.android.dazhihui.ui.model.stock.bond.Bond3355;
import com.android.dazhihui.ui.model.stock.bond.Bond3356;
import com.android.dazhihui.ui.model.stock.bond.Bond3357;
import com.android.dazhihui.ui.model.stock.bond.Bond3358;
import com.android.dazhihui.ui.model.stock.bond.Bond3360;
import com.android.dazhihui.ui.model.stock.bond.Bond3373;
import com.android.dazhihui.ui.model.stock.bond.BondApiKt;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderGroup;
import com.android.dazhihui.ui.widget.stockchart.bond.BondContainer;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;

/**
 * Holds only static helpers and keeps no state of its own; all data goes into the StockVo and the
 * views passed in.
 */
public class StockChartParserUtil {

    public static final String TAG = "BondResponse";

    /**
     * Returns null when there is no data, the protocol type differs from the expected one, or the
     * payload is null or zero-length, so a null result means nothing to parse; otherwise the raw
     * bytes are wrapped for parsing.
     */
    @Nullable
    public static ParseResponse checkResponse(@NonNull NioResponse withResponse,int protocol){
        NioResponse.ResponseData data = withResponse.getData();
        byte[] datas;
        // The payload is assigned inside the condition; short-circuit order means data.data is
        // read only after data has been checked for null and for the protocol.
        if (data == null || data.protocolType != protocol
          || (datas = data.data) == null || datas.length == 0){
            String logInfo = "checkResponse result is empty,protocol is "+protocol;
            return null;
        }
        return new ParseResponse(datas);
    }

    //检查是否是债券响应
    public static boolean isBondResponse(int protocol){
        // Lists nine protocols; 3352 and 3355, which parseBondResponse also handles, are not among
        // them, so isBondResponse(3352) returns false.
        switch (protocol){
            case 3360:  // 债券新版汇总信息
            case 3372:  // 债券净代码对照
            case 3373:  // 债券板块成交
            case 3374:  // 债券行情信息
            case 3353:  // 债券成交
            case 3354:  // 债券买卖档报价
            case 3356:  // 债券分价表
            case 3357:  // 债券最新成交明细流推
            case 3358:  // 债券逐笔成交
                return true;
        }
        return false;
    }

    /**
     * A null fragment, current container or StockVo makes the whole response be ignored with no
     * model update.
     */
    public static void parseBondResponse(NioRequest request,NioResponse response,boolean isCache,StockChartFragment holder){
        if (holder == null){
            return;
        }
        StockChartContainer chartContainer = holder.getCurrentContainer();
        if (chartContainer == null){
            return;
        }
        StockVo stockVo = holder.getStockVo();
        if (stockVo == null){
            return;
        }
        NioResponse.ResponseData responseData = response.getData();
        // This first group needs no BondContainer, so a 3360 summary still updates the header and
        // previous close before the bond area exists.
        if (responseData.protocolType == 3352) {  //债券信息
            stockVo.getBondVo().update3352(Bond3352.parse3352(response));
            String logInfo = stockVo.getBondVo().getBond3352()+"";
        } else if (responseData.protocolType == 3355) {//债券摆盘
            stockVo.getBondVo().update3355(Bond3355.parse3355(response));
            String logInfo = stockVo.getBondVo().getBond3355()+"";
        } else if (responseData.protocolType == 3360) { //债券新版汇总信息3360
            handleBond3360DetailData(response,chartContainer,stockVo);
        } else if (responseData.protocolType == 3372) { //债券净代码对照3372
            handleBond3372DetailData(response,chartContainer,stockVo);
        } else if (responseData.protocolType == 3374) { //债券行情信息3374
            handleBond3374DetailData(response,chartContainer,stockVo);
        }

        // The list-type protocols below refresh BondContainer views, so they are dropped entirely
        // when the chart has no bond container.
        BondContainer bondContainer = chartContainer.getBondContainer();
        if (bondContainer == null){
            return;
        }
        if(responseData.protocolType == 3353) {  //债券成交
            handleBond3353HistoryDealData(response,stockVo,bondContainer,holder);
        }else if (responseData.protocolType == 3354){  //债券买卖档报价
            handleBond3354QuoteData(response,stockVo,isCache,bondContainer);
        }else if (responseData.protocolType == 3356){  //债券分价表
            handleBond3356QuoteData(response,stockVo,bondContainer,holder);
        }else if (responseData.protocolType == 3357){  //债券最新成交明细流推
            handleBond3357MatchDealData(response,stockVo,bondContainer,holder);
        }else if (responseData.protocolType == 3358){  //债券逐笔成交
            handleBond3358MatchMinuteData(response,stockVo,bondContainer);
        }else if (responseData.protocolType == 3373) {//债券板块成交3373
           handleBond3373DetailData(response,chartContainer,stockVo,bondContainer);
        }
    }

    /**
     * 逐笔成交数据处理
     * @param response bytes
     */
    private static void handleBond3358MatchMinuteData(NioResponse response, StockVo vo , BondContainer bondContainer) {
        // Mode and deal type are read before the model changes, and they decide the refresh at the
        // end.
        BondConst.BondMode mode = bondContainer.getMode();
        BondConst.BondDeal dealType = bondContainer.getDealType();
        Bond3358 tmpLocalBond3358 = vo.getBondVo().getBond3358();
        Bond3358 tmpRealBond3358 = Bond3358.parse3358(response);
        // Example: stored end position 240 and new end position 1 clears the minute data and
        // rebinds the view; a new end position of 5 does not, because only 0 or 1 counts as a
        // restart.
        if (tmpLocalBond3358 != null && tmpRealBond3358 != null){
            // 收到了历史之前的，就清空分时图数据。
            if (tmpRealBond3358.getEndPosition() < tmpLocalBond3358.getEndPosition()
          && (tmpRealBond3358.getEndPosition() == 0 || tmpRealBond3358.getEndPosition() == 1)){
                vo.cleanMinData();
                bondContainer.resetView();
                bondContainer.onChangeStock(vo);
            }
        }

        // The update runs after any reset, so a restarted sequence goes into emptied minute data;
        // the current previous close is passed along with it.
        vo.getBondVo().update3358(tmpRealBond3358, vo.getCp());
        String logInfo = vo.getBondVo().getBond3358()+"";
        String modeInfo = "StockChartParserUtil handleBond3358AllDealData"
                +" BondMode:"+bondContainer.getMode()
                +",BondDeal:"+bondContainer.getDealType()
                +",SwitchDetailMode:"+bondContainer.getDetailSwitchMode();
        //处理成交列表
        if (mode == BondConst.BondMode.DEAL && dealType == BondConst.BondDeal.MATCH) {
            // Only DEAL mode with the MATCH deal type redraws the minute-deal list; other
            // combinations keep the new data without a redraw here.
            bondContainer.onMinuteDealDataChange();
        }
    }

    /**
     * 债券逐笔委托流推处理
     * @param response bytes
     */
    private static void handleBond3357MatchDealData(NioResponse response, StockVo vo,
                BondContainer bondContainer,StockChartFragment fragment) {
        // Nothing here refreshes or fetches unless the deal type is MATCH, although the packet is
        // always stored first.
        BondConst.BondDeal dealType = bondContainer.getDealType();
        vo.getBondVo().update3357(Bond3357.parse3357(response));
        String logInfo = vo.getBondVo().getBond3357()+"";
        BondConst.BondMode mode = bondContainer.getMode();
        String modeInfo = "StockChartParserUtil handleBond3357MatchDealData"
                +" BondMode:"+bondContainer.getMode()
                +",BondDeal:"+bondContainer.getDealType()
                +",SwitchDetailMode:"+bondContainer.getDetailSwitchMode();
        // Inside MATCH, the bottom list and the switch-detail view are refreshed independently,
        // one keyed on the container mode and one on the detail switch mode.
        if (dealType == BondConst.BondDeal.MATCH) {
            if (bondContainer.getMode() == BondConst.BondMode.DEAL){
                bondContainer.onBottomListDataChange();
            }
            if (bondContainer.getDetailSwitchMode() == IBondDetailSwitchView.BondDetailSwitchViewMode.DEAL){
                bondContainer.onSwitchDetailDataChange();
            }
            //是否拉取更多最新成交明细数据
            if (vo.getBondVo().needRequestMoreMatchDealData()
                    && mode == BondConst.BondMode.DEAL){
                // Pages older deals by asking the fragment for a FETCH_HISTORY load in DEAL mode;
                // with a non-BIDDING deal type, createBondCenterDataRequestWrap then adds a 3353
                // request only if the stored deal position is positive or -1.
                fragment.requestBondCenterData(LoadType.FETCH_HISTORY,BondConst.BondMode.DEAL);
            }
        }
    }


    /**
     * 债券分价表
     * @param responseData bytes
     */
    private static void handleBond3356QuoteData(NioResponse responseData, StockVo stockVo,
                   @Nullable BondContainer bondContainer,StockChartFragment fragment) {
        // The container is read before parsing, so mode and switch mode reflect the state when the
        // response arrived.
        BondConst.BondMode mode = bondContainer.getMode();
        IBondDetailSwitchView.BondDetailSwitchViewMode detailSwitchMode = bondContainer.getDetailSwitchMode();

        Bond3356 tmpBond = Bond3356.parse3356(responseData);
        // An absent or zero-count packet returns before the model update, leaving the previously
        // stored price table untouched.
        if (tmpBond == null || tmpBond.count == 0){
            return;
        }
        stockVo.getBondVo().update3356(tmpBond);
        String logInfo = "handleBond3356QuoteData:"+stockVo.getBondVo().getBond3356();
        String modeInfo = "StockChartParserUtil handleBond3356QuoteData"
                +" BondMode:"+bondContainer.getMode()
                +",BondDeal:"+bondContainer.getDealType()
                +",SwitchDetailMode:"+bondContainer.getDetailSwitchMode();
        // The minute list redraws only in QUOTE mode, while the bottom list below redraws for
        // every non-empty packet.
        if (mode == BondConst.BondMode.QUOTE){
            bondContainer.onMinuteDealDataChange();
        }
        if (detailSwitchMode == IBondDetailSwitchView.BondDetailSwitchViewMode.QUOTE){
            bondContainer.onSwitchDetailDataChange();
        }
        bondContainer.onBottomListDataChange();
        // Passing QUOTE as the reset mode means a history load for non-BIDDING deal types adds a
        // 3356 request from the stored quote position rather than a 3353.
        if (stockVo.getBondVo().needRequestMoreQuoteData() && mode == BondConst.BondMode.QUOTE){
            fragment.requestBondCenterData(LoadType.FETCH_HISTORY,BondConst.BondMode.QUOTE);
        }
    }

    /**
     * 处理债券买卖档报价
     * @param responseData bytes
     */
    private static void handleBond3354QuoteData(NioResponse responseData, StockVo vo, boolean isCache,BondContainer bondContainer) {
        // The current deal type and the cache flag go to the model together with the parsed quote.
        BondConst.BondDeal dealType = bondContainer.getDealType();

        vo.getBondVo().update3354(Bond3354.parse3354(responseData),dealType,isCache);

        String logInfo = vo.getBondVo().getBond3354(false)+"";
        String modeInfo = "StockChartParserUtil handleBond3354QuoteData"
                +" BondMode:"+bondContainer.getMode()
                +",BondDeal:"+bondContainer.getDealType()
                +",SwitchDetailMode:"+bondContainer.getDetailSwitchMode();

        // Unlike the other handlers, both views are refreshed on every 3354 response, whatever the
        // mode.
        bondContainer.onSwitchDetailDataChange();
        bondContainer.onBottomListDataChange();
    }
    /**
     * 处理债券成交数据
     * @param responseData bytes
     */
    private static void handleBond3353HistoryDealData(NioResponse responseData,StockVo vo, @Nullable BondContainer bondContainer,
                                                      StockChartFragment fragment){
        BondConst.BondMode mode = bondContainer.getMode();
        BondConst.BondDeal dealType = bondContainer.getDealType();

        // 成交历史数据
        Bond3353 tmpBond = Bond3353.parse3353(responseData);
        // An absent or zero-count history packet is ignored, so stored deals and views stay as
        // they were.
        if (tmpBond == null || tmpBond.count == 0){
            return;
        }
        vo.getBondVo().update3353(tmpBond);

        String logInfo = vo.getBondVo().getBond3353()+"";
        String modeInfo = "StockChartParserUtil handleBond3353DealData"
                +" BondMode:"+bondContainer.getMode()
        +",BondDeal:"+bondContainer.getDealType()
        +",SwitchDetailMode:"+bondContainer.getDetailSwitchMode();
        //处理成交列表
        if (mode == BondConst.BondMode.DEAL && dealType != BondConst.BondDeal.ALL
      && (dealType != BondConst.BondDeal.MATCH)){
            // Runs only in DEAL mode with a deal type that is neither ALL nor MATCH, which
            // includes BIDDING.
            bondContainer.onMinuteDealDataChange();
        }
        if (bondContainer.getSwitchDetailMode() == IBondDetailSwitchView.BondDetailSwitchViewMode.DEAL){
            bondContainer.onSwitchDetailDataChange();
        }
        bondContainer.onBottomListDataChange();

        //是否拉取更多成交数据
        if (vo.getBondVo().needRequestMoreDealData()
                && mode == BondConst.BondMode.DEAL && dealType != BondConst.BondDeal.ALL
      && dealType != BondConst.BondDeal.BIDDING){
            // BIDDING refreshes the minute list above but is excluded from history paging here,
            // while MATCH pages history without that refresh.
            fragment.requestBondCenterData(LoadType.FETCH_HISTORY, BondConst.BondMode.DEAL);
        }
    }

    //债券新版汇总信息3360
    private static void handleBond3360DetailData(NioResponse responseData,
        @NonNull StockChartContainer chartContainer, @NonNull StockVo vo) {
        String logInfo = "handleBond3360DetailData mStockVo="+ (vo != null ? vo.getCode() : null);
        Bond3360 tmpBond = Bond3360.parse3360(responseData);
        // A failed parse or a packet without an item yields 0, which skips the date check and
        // keeps the stored market date.
        int marketDate = tmpBond != null && tmpBond.item != null
      ? tmpBond.item.getMarketDate() : 0;
        if (marketDate > 0){
            // 如果日期变化，就清除分时数据
            if (vo.getBondVo().isDateChanged(marketDate)){
                // The date-change check runs before setMarketDate stores the new date, so a new
                // trading day clears minute data and resets the bond view before the summary is
                // stored.
                vo.cleanMinData();
                if (chartContainer.getBondContainer() != null){
                    chartContainer.getBondContainer().resetView();
                    chartContainer.getBondContainer().onChangeStock(vo);
                }
            }
            vo.getBondVo().setMarketDate(marketDate);
        }

        vo.getBondVo().update3360(tmpBond);

        //更新前收
        if (tmpBond != null && tmpBond.item != null){
            // The previous close is taken only when the lowest property bit is set and the
            // packet's price decimals equal the stock's; for example 3 decimals against a stock
            // using 2 leaves cp unchanged, because the integer is scaled differently.
            if ((tmpBond.property & 0x01) != 0){
                byte decimal = tmpBond.priceDecimal;
                int cp = tmpBond.item.closePrice;
                if (decimal == vo.getmDecimalLen()) {
                    vo.setCp(cp);
                }
            }
        }

        // Reads back what update3360 stored instead of the parsed packet, so the redraws and deal
        // state below use the model's value.
        Bond3360 bond3360 = vo.getBondVo().getBond3360();
        String bondInfo = bond3360+"";
        // postInvalidate only schedules a redraw, so these calls may come from a non-UI thread;
        // each view is null-checked first.
        if (chartContainer.getmDetailView() != null){
            chartContainer.getmDetailView().postInvalidate();
        }
        if (chartContainer.getHolder() != null){
            View headerTitle = chartContainer.getHolder().getHeaderTitle();
            if (headerTitle != null){
                headerTitle.postInvalidate();
            }
        }

        StockChartHeaderGroup.updateBondHeaderView(chartContainer);

        BondContainer bondContainer = chartContainer.getBondContainer();
        if(bondContainer != null){
            bondContainer.getDetailSwitchView().postInvalidate();
            bondContainer.bondListView.postInvalidate();
        }
        // The deal state is updated from the stored summary item, using the container's current
        // look face.
        if (bond3360 != null && bond3360.item != null){
            BondWindowUtil.updateDealState(bond3360.item,chartContainer.getCurrentLookFace());
        }
    }

    //债券净代码对照3372，仅解析
    private static void handleBond3372DetailData(NioResponse responseData,
        @NonNull StockChartContainer chartContainer, @NonNull StockVo vo) {
        String logInfo = "handleBond3372DetailData " + BondApiKt.parse3372(responseData);
    }


    //债券行情信息3374，仅解析
    private static void handleBond3374DetailData(NioResponse responseData,
                                                 @NonNull StockChartContainer chartContainer, @NonNull StockVo vo) {
        String logInfo = "handleBond3374DetailData " + BondApiKt.parse3374(responseData);
    }

    /**
     * 处理 protocol 3373
     * @param responseData bytes
     * @param chartContainer chartContainer
     * @param vo vo
     */
    private static void handleBond3373DetailData(NioResponse responseData,
                 @NonNull StockChartContainer chartContainer,
                 @NonNull StockVo vo, BondContainer bondContainer) {
        // Reached only when a BondContainer exists; the parsed packet is stored and the bottom
        // list redrawn with no mode check.
        Bond3373 tmpBond = BondApiKt.parse3373(responseData);
        String logInfo = "handleBond3373DetailData " + tmpBond;
        vo.getBondVo().update3373(tmpBond);
        bondContainer.onBottomListDataChange();
    }
}
