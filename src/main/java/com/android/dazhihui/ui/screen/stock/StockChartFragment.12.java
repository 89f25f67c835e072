package com.android.dazhihui.ui.screen.stock;

import android.view.View;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.ILogoutListener;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.ui.model.stock.ShortThreadVo;
import com.android.dazhihui.ui.model.stock.Stock3214Vo;
import com.android.dazhihui.ui.model.stock.Stock3216Vo;
import com.android.dazhihui.ui.model.stock.Stock3217Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.widget.MinuteTradeCtrl;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.stockchart.KChartParamView;
import com.android.dazhihui.ui.widget.stockchart.MinChartContainer;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.MinChartListView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderGroup;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.StockHelper;
import com.android.dazhihui.zip.ZipUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Parses market packets into mStockVo and refreshes the views of mCurrentContainer. Some parsers
 * null-check the container and others do not.
 */
public class StockChartFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener,
        View.OnClickListener, StockChartPager.OnPageChangeListener, NetworkManager.MarketDispatchListener,
        ILoginListener, StockBottomFastWidget.TradeViewShowState, ILogoutListener,
        StockBottomFastWidget.ChangeFaceListener, StockBottomFastWidget.RefreshListener,
        IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
        IBondDetailSwitchView.BondDetailSwitchViewPullDownListener {
    private StockVo mStockVo;
    private StockChartContainer mCurrentContainer;

    /**
     * mFmtStatus decides whether the 3305/3315 polling message is queued again.
     */
    public enum FragmentStatus {
        RESUME, STOP
    }
    private FragmentStatus mFmtStatus = FragmentStatus.RESUME;

    private void parse2994Data(byte[] buffer){
        ParseResponse response = new ParseResponse(buffer);
        StockVo.Api2994 api2994 = mStockVo.getApi2994Data();
        int type = response.readByte();
        // Types 0, 1 and 2 are decoded. Any other type leaves api2994 unchanged but still triggers
        // the view update.
        if (type == 0 || type == 1 || type == 2) {// 0 为分级A； 1为分级B；2为分级母基
            api2994.fundType = type;
            api2994.premiumPrice = Drawer.formatPrice(response.readInt(), 3);
            api2994.montherFundRealTimeValue = Drawer.formatPrice(response.readInt(), 4);
            api2994.upMontherFundRise = Drawer.formatPrice(response.readInt(), 2);
            api2994.downMontherFundDown = Drawer.formatPrice(response.readInt(), 2);
            // The trailing field exists only for type 0 (hideProfit) or type 1 (priceLeverage).
            // Type 2 has none.
            if(type == 0){//分级A
                api2994.hideProfit = Drawer.formatPrice(response.readInt(), 3);
            }else if(type == 1){
                api2994.priceLeverage = Drawer.formatPrice(response.readInt(), 3);
            }
        }

        response.close();
        mCurrentContainer.getMinChartContainer().update2994Data();
    }



    private void parse2997Data(byte[] content) {
        ParseResponse parseResponse = new ParseResponse(content);
        String VLB = "" + parseResponse.readInt();
        String Wb = "" + parseResponse.readInt();
        // 涨 停
        String ZBZtPrice = StockChartUtility.formatPrice(
                parseResponse.readInt(), mStockVo.getmDecimalLen());
        // 跌 停
        String DbZtPrice = StockChartUtility.formatPrice(
                parseResponse.readInt(), mStockVo.getmDecimalLen());
        String ClosePrice = StockChartUtility.formatPrice(
                parseResponse.readInt(), mStockVo.getmDecimalLen());
        // Array order is VLB, Wb, limit-up, limit-down, close. Readers of set2997Data depend on
        // these positions.
        String buff[] = { VLB, Wb, ZBZtPrice, DbZtPrice, ClosePrice };
        mStockVo.set2997Data(buff);
        parseResponse.close();
    }


    private void parse3010Data(byte[] content, StockChartContainer.SwitchType type) {
        ParseResponse parseResponse = new ParseResponse(content);
        int b = parseResponse.readByte();
        // Only a first byte of 2 with packet type 1002 is decoded. Every other packet is only
        // closed, and the stored cost data stays as it was.
        if (b == 2) {
            int packetType = parseResponse.readShort();
            parseResponse.readShort();
            parseResponse.readShort();
            parseResponse.readInt();
            if (packetType == 1002) {
                parseResponse.readInt();
                int itemLen = parseResponse.readShort();
                byte[] itemsBuffer = null;// 压缩的数据
                try {
                    itemsBuffer = ZipUtil.decompressZlib(parseResponse
                            .readBytesWithLength(itemLen));// 解压内容
                } catch (IOException e) {
                }
                // If decompression fails, itemsBuffer stays null and neither chart's cost data is
                // touched.
                if (itemsBuffer != null) {
                    ParseResponse itemsResponse = new ParseResponse(
                            itemsBuffer);
                    int count = itemsResponse.readShort();
                    // A count of zero or less leaves the previously stored 3010 data in place
                    // instead of clearing it.
                    if (count > 0) {
                        ArrayList<StockVo.Api3010Item> items = new ArrayList<StockVo.Api3010Item>();
                        for (int i = 0; i < count; i++) {
                            int size = itemsResponse.readShort();// 这一条数据的长度
                            StockVo.Api3010Item item = mStockVo.new Api3010Item();
                            item.time = itemsResponse.readInt();// 当前时间
                            item.delen = itemsResponse.readByte();// 小数位
                            int priceListCount = itemsResponse.readShort();// 价量对信息条数
                            // packetPos counts the bytes of this item read so far after its length
                            // short: 4 for time, 1 for delen and 2 for the price-pair count make
                            // 7. With one price pair the total is 7 + 12 + 1 + 24 + 20 = 64, so a
                            // size of 70 skips 6 reserved bytes.
                            int packetPos = 7;
                            ArrayList<StockVo.Api3010PriceItem> priceList = new ArrayList<StockVo.Api3010PriceItem>();// 价量对
                            for (int j = 0; j < priceListCount; j++) {
                                StockVo.Api3010PriceItem priceItem = mStockVo.new Api3010PriceItem();
                                priceItem.price = itemsResponse.readInt();// 单价格
                                packetPos += 4;
                                priceItem.vol = itemsResponse.readInt();// 单价格成交量
                                packetPos += 4;
                                priceItem.bigVol = itemsResponse.readInt();// 单价格大单成交量
                                packetPos += 4;
                                priceList.add(priceItem);
                            }
                            item.priceList = priceList;
                            item.profit_rate = itemsResponse.readByte();// 获利余额比例
                            packetPos += 1;
                            item.averageCost = StockChartUtility.formatPrice(itemsResponse.readInt(), item.delen);// 平均成本
                            item.bigAverageCost = StockChartUtility.formatPrice(itemsResponse.readInt(), item.delen);// 大户平均成本
                            item.senvenLowLimite = StockChartUtility.formatPrice(itemsResponse.readInt(), item.delen);// 70%成本下限
                            item.senvenUpLimite = StockChartUtility.formatPrice(itemsResponse.readInt(), item.delen);// 70%成本上限
                            item.nineLowLimite = StockChartUtility.formatPrice(itemsResponse.readInt(), item.delen);// 90%成本下限
                            item.nineUpLimite =StockChartUtility.formatPrice(itemsResponse.readInt(), item.delen);// 90%成本上限
                            packetPos += 4*6;
                            item.result = itemsResponse.readInt();// 集中度
                            item.vol = itemsResponse.readInt();// 交易量
                            item.amount = itemsResponse.readLong();// 交易额
                            item.avPrice = itemsResponse.readInt();// 均价
                            packetPos += 4*2+8+4;
                            // Skipping the bytes past the known fields keeps the next item
                            // aligned. When size is not larger than packetPos, nothing is skipped.
                            if(size > packetPos){
                                int rest = size - packetPos;
                                try {
                                    itemsResponse.readBytesWithLength(rest);// 跳过预留的空间
                                } catch (Exception e) {
                                }
                            }
                            items.add(item);
                        }

                        // The decoded items go to the minute chart or the K-line store depending
                        // on the request type. Any other type decodes and drops them.
                        if (type == StockChartContainer.SwitchType.MIN_CHART) { // 分时数据回来了
                            mStockVo.refreshMinChart3010Data(items);
                            if (mCurrentContainer != null) {
                                mCurrentContainer.getMinChartContainer().getStockCostView().refresh();
                            }
                        } else if (type == StockChartContainer.SwitchType.KLINE_CHART) { // KLine数据回来了。
                            mStockVo.refreshKChart3010Data(items);
                            if (mCurrentContainer != null) {
                                mCurrentContainer.getKChartContainer().refreshStockCostView();
                            }
                        }
                    }
                    itemsResponse.close();
                }
            }
        }
        parseResponse.close();

    }

    private void parse3017Data(byte[] content) {
        ParseResponse response = new ParseResponse(content);
        response.readByte();
        int packageId = response.readShort();
        // The header is read only to check the id. The whole buffer, header included, is then
        // handed to the 3017 VO.
        if (packageId == 0x006a) {
            mStockVo.getStock3017Vo().parse(content);
            StockChartHeaderGroup.updateMajorEventLayout(mCurrentContainer);
        }
    }

    private void parse3205Data(byte[] content) {
        if (content == null)
            return;
        ParseResponse response = new ParseResponse(content);
        try {
            int stockCount = response.readByte();
            StockVo.Api2977 threadModel = null;
            // A count byte of 3 fills the all-stocks model. Any other value fills the self-stock
            // model.
            if (stockCount == 3) {
                threadModel = mStockVo.getmApi3205DataAll();
            } else {
                threadModel = mStockVo.getmApi3205DataSelfStock();
            }
            response.readInt();
            response.readInt();
            int threadCount = response.readShort();
            threadModel.items.clear();
            for (int i = 0; i < threadCount; i++) {
                ShortThreadVo svo = new ShortThreadVo();
                svo.decode3205(response);
                // Each thread is inserted at the front, so the list ends up in reverse of the
                // received order. The list is cleared first, so an exception midway leaves only
                // the threads decoded before it.
                threadModel.items.add(0, svo);
            }
        } catch (Exception ex) {
        }
        response.close();
    }

    // 解析3211：分时成交明细
    private void parse3211Data(byte[] content) {
        if (content == null || content.length == 0) {
            return;
        }
        ParseResponse response = new ParseResponse(content);
        int scale = response.readByte();
        response.readInt();
        int length = response.readShort();// 行数
        List<int[]> arrayList = mStockVo.getMinDealData();
        // The shared list is refilled in place. Empty content returns before this line and keeps
        // the old rows.
        arrayList.clear();
        int preNewPrice = 0;
        int time;
        int price;
        int htuCode;
        int volume;
        int color;
        int detailPriceColor;
        int offset;
        int newPrice;
        int red;
        int green;
        for (int i = 0; i < length; i++) {
            int[] volArray = new int[9];
            time = response.readInt();// 委托时间
            htuCode = response.readInt();
            // 最高位为内外盘标记，其余位为价格
            int side = htuCode >> 31;
            price = htuCode & 0x7fffffff;
            int code_binsVol = response.readInt();
            // An unsigned shift, so bins is 0 or 1. The low 31 bits of both words carry the value.
            int bins = code_binsVol >>> 31;
            volume = code_binsVol & 0x7fffffff;
            // With scale other than 1 there is no newPrice field, so newPrice and offset stay 0
            // for every row.
            if (scale == 1) {
                newPrice = response.readInt();
            }else{
                newPrice = 0;
            }
            offset = newPrice - preNewPrice;

            // color 为成交量柱的颜色类型编号
            if(Math.abs(offset)>volume){
                // 超出范围时
                color = 1;
            }else{
                // Volume is split by offset: volume 10 with offset 4 gives red 7 and green 3,
                // which is color 3 when price > 0. With offset 0 and volume 5, red is 2 and green
                // is 3.
                red = (volume + offset)/2;
                green = volume - red;
                if(red==0 && green>0){
                    color = 6;
                }else if(red>0 && green==0){
                    color = 5;
                }else {
                    if (price > 0) {
                        if (red > green) {// 买大于卖
                            color = 3;
                        } else if (red < green) {// 卖大于买
                            color = 2;
                        } else {// 买等于卖
                            color = 8;
                        }
                    } else {

                        if (red > green) {// 买大于卖
                            color = 1;
                        } else if (red < green) {// 卖大于买
                            color = 4;
                        } else {// 买等于卖
                            color = 7;
                        }
                    }
                }
            }
            preNewPrice = newPrice;
            // Row layout: 0 time, 1 price, 2 volume, 3 price color against Cp, 4 side color, 5
            // offset, 6 color type, 7 newPrice, 8 bins.
            volArray[0] = time;
            volArray[1] = price;
            volArray[2] = volume;
            if(StockHelper.isKeChuang(mStockVo)) {
                volArray[2] = volume * mStockVo.getUnit();
            }

            detailPriceColor = StockChartUtility.getFiveColor(price, mStockVo.getCp());
            volArray[3] = detailPriceColor;
            if (side == 0) {
                volArray[4] = -11753174;
            } else {
                volArray[4] = -1099463;
            }
            // The first row has no previous newPrice, so slot 5 stays 0.
            if (i != 0) {
                volArray[5] = offset;
            }
            volArray[6] = color;
            volArray[7] = newPrice;
            volArray[8] = bins;
            arrayList.add(volArray);
        }
        response.close();
        // 更新
        mCurrentContainer.getMinChartContainer().getDetailSwitchView()
                .updateView(MinChartDetailSwitchView.MinChartDetailSwitchType.DEAL_DETAIL_DATA);
        mCurrentContainer.getMinChartContainer().getmBottomView()
                .updataView();
    }
    // 解析三板参考价(3212)
    private void parse3212Data(byte[] data) {
        try{
            ParseResponse response = new ParseResponse(data);
            int num = response.readShort();
            Map<Integer, Integer>map = mStockVo.getSanBanReferencesPriceMap();
            // A num of 0 or 1 that is below the stored SanBan index clears the map and keeps the
            // index.
            if((num == 0 || num == 1) && mStockVo.getSanBanIndex() > num){
                response.close();
                map.clear();
                return;
            }
            int size = response.readShort();
            if(size > 0){
                for (int i = 0; i < size; i++) {
                    int time = response.readInt();
                    int value  = response.readInt();
                    // Entries merge into the existing map without clearing it. Keys are time /
                    // 100, so 93000 becomes 930, and a repeated key keeps the last value.
                    map.put(time / 100, value);
                }
            }
            mStockVo.setSanBanIndex(num);
            mStockVo.setSanBanReferencesPriceMap(map);
            resetMinMaxPriceAndMinPrice();
            mCurrentContainer.getMinChartContainer().getTreadPriceView().postInvalidate();
        }catch(Exception e){}
    }

    // 解析3214
    private void parse3214Data(byte[] content) {
        if (content == null) {
            return;
        }
        ParseResponse response = new ParseResponse(content);
        // Code, type and unit share are skipped. Only the result list is kept, and it replaces the
        // previous list whole.
        response.readString();// 股票代码
        response.readShort();// 股票类型
        response.readShort();// 单位份额
        int size = response.readShort();// 结果个数
        ArrayList<Stock3214Vo> stockList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            Stock3214Vo item = new Stock3214Vo();
            item.decode(response);
            stockList.add(item);
        }
        response.close();
        mStockVo.setStock3214List(stockList);
        // Only CDR stocks refresh the list view. Others just store the list.
        if(StockHelper.isCDR(mStockVo.getStockExtendedStatus()))
            mCurrentContainer.updataListView(MinChartListView.CDR_TYPE);
    }

    private void parse3216Data(byte[] buffer) {
        if (buffer == null) {
            return;
        }
        ParseResponse response = new ParseResponse(buffer);
        try {
            // An existing VO is reused, so decode updates it in place. A decode exception is
            // swallowed and leaves what was already decoded.
            Stock3216Vo stock3216 = mStockVo.getmStock3216Vo();
            if (stock3216 == null) {
                stock3216 = new Stock3216Vo();
            }
            stock3216.decode(response);
            mStockVo.setmStock3216Vo(stock3216);
        } catch (Exception ex) {
        }
        response.close();
    }

    private void parse3217Data(byte[] buffer) {
        if (buffer == null) {
            return;
        }
        ParseResponse response = new ParseResponse(buffer);
        try {
            // An existing VO is reused, as for 3216.
            Stock3217Vo stock3217Vo = mStockVo.getStock3217Vo();
            if (stock3217Vo == null) {
                stock3217Vo = new Stock3217Vo();
            }
            stock3217Vo.decode(response);
            mStockVo.setStock3217Vo(stock3217Vo);
        } catch (Exception ex) {
        }
        response.close();
    }

    private void parse3301Data(byte[] buffer) {
        // Views are redrawn only when decode reports success.
        if (mStockVo.getStock3301Vo().decode(buffer)) {
            MinChartContainer mcc = mCurrentContainer != null ? mCurrentContainer.getMinChartContainer() : null;
            if(mcc != null){
                postInvalidateIfNeed(mcc.getTreadPriceView());
                postInvalidateIfNeed(mcc.getTradeVolumnView());
                postInvalidateIfNeed(mcc.getIndexSwitchView());
            }
        }
    }

    private void parse3302Data(byte[] buffer) {
        // Captured before decode so a point change made by this packet can be detected.
        int oldCloseInt = mStockVo.getKeChuangPoint();
        boolean keChuangStyleChange = false;
        if (mStockVo.getStock3302Vo().decode(buffer)) {
            MinChartContainer mcc = mCurrentContainer != null ? mCurrentContainer.getMinChartContainer() : null;
            boolean needShowAfterHoursTrading = needShowAfterHoursTrading();
            // 显示盘后交易或科创点位变化时重绘分时各视图
            if (needShowAfterHoursTrading || oldCloseInt != mStockVo.getKeChuangPoint()) {
                keChuangStyleChange = true;
            }
            if(mcc != null){
                if(keChuangStyleChange){
                    postInvalidateIfNeed(mcc.getDetailSwitchView());
                    postInvalidateIfNeed(mcc.getTreadPriceView());
                    postInvalidateIfNeed(mcc.getTradeVolumnView());
                    postInvalidateIfNeed(mcc.getIndexSwitchView());
                }

                MinuteTradeCtrl minuteTradeCtrl = mcc.getmBottomView() != null ? mcc.getmBottomView().getmMintueTradeCtrl() : null;
                // The bottom trade control is refreshed only for after-hours display or KeChuang
                // style. It may be null, and postInvalidateIfNeed receives it as is.
                if(needShowAfterHoursTrading || (minuteTradeCtrl != null && minuteTradeCtrl.isKeChuangStyle())){
                    mCurrentContainer.getMinChartContainer().update2917Data();
                    postInvalidateIfNeed(minuteTradeCtrl);
                }
            }

            updateMinuteDetailInfoPopupValue();
        }
    }

    private void parse3303Data(byte[] buffer) {
        if (mStockVo.getStock3303Vo().decode(buffer)) {
            // Both the container and its K-chart container may be null. Nothing is redrawn then.
            KChartParamView paramPanel = mCurrentContainer != null? (mCurrentContainer.getKChartContainer() != null ?  mCurrentContainer.getKChartContainer().getParamView() :null):null;
            if(null != paramPanel){
                // The max value is reset before the redraw is posted.
                paramPanel.resetMaxValue();
                paramPanel.postInvalidate();
            }

        }
    }

    private void parse3304Data(byte[] buffer) {
        if (mStockVo.getStock3304Vo().decode(buffer)) {
            updateMinuteDetailInfoPopupValue();
        }

    }

    private void parse3305Data(byte[] buffer) {
        if (mStockVo.getStock3305Vo().decode(buffer) ) {
            mCurrentContainer.getMinChartContainer().update2917Data();
            mCurrentContainer.getMinChartContainer().getDetailSwitchView()
                    .updateView(MinChartDetailSwitchView.MinChartDetailSwitchType.DEAL_DETAIL_DATA);
            // Message 1 is rescheduled 3 s after each successful decode. Removing it first keeps
            // only one pending. Once the fragment is STOP, none is queued and the cycle ends.
            mRequestHandler.removeMessages(1);
            if(mFmtStatus != FragmentStatus.STOP){
                mRequestHandler.sendEmptyMessageDelayed(1, 3000L);
            }
        }
    }

    private void parse3311Data(byte[] buffer) {
        if (mStockVo.getStock3311Vo().decode(buffer)) {
            MinChartContainer mcc = mCurrentContainer != null ? mCurrentContainer.getMinChartContainer() : null;
            if(mcc != null){
                postInvalidateIfNeed(mcc.getTreadPriceView());
                postInvalidateIfNeed(mcc.getTradeVolumnView());
                postInvalidateIfNeed(mcc.getIndexSwitchView());
            }
        }
    }

    private void parse3312Data(byte[] buffer) {
        // Captured before decode, as in 3302.
        int oldCloseInt = mStockVo.getKeChuangPoint();
        boolean keChuangStyleChange = false;
        if (mStockVo.getStock3312Vo().decode(buffer)) {
            MinChartContainer mcc = mCurrentContainer != null ? mCurrentContainer.getMinChartContainer() : null;
            boolean needShowAfterHoursTrading = needShowAfterHoursTrading();
            // 显示盘后交易或科创点位变化时重绘分时各视图
            if (needShowAfterHoursTrading || oldCloseInt != mStockVo.getKeChuangPoint()) {
                keChuangStyleChange = true;
            }
            if(mcc != null){
                if(keChuangStyleChange){
                    postInvalidateIfNeed(mcc.getDetailSwitchView());
                    postInvalidateIfNeed(mcc.getTreadPriceView());
                    postInvalidateIfNeed(mcc.getTradeVolumnView());
                    postInvalidateIfNeed(mcc.getIndexSwitchView());
                }
                MinuteTradeCtrl minuteTradeCtrl = mcc.getmBottomView() != null ? mcc.getmBottomView().getmMintueTradeCtrl() : null;
                if(needShowAfterHoursTrading || (minuteTradeCtrl != null && minuteTradeCtrl.isKeChuangStyle())){
                    mCurrentContainer.getMinChartContainer().update2917Data();
                    postInvalidateIfNeed(minuteTradeCtrl);
                }
            }
            updateMinuteDetailInfoPopupValue();
        }
    }

    private void parse3313Data(byte[] buffer) {
        if (mStockVo.getStock3313Vo().decode(buffer)) {
            KChartParamView paramPanel = mCurrentContainer != null?(mCurrentContainer.getKChartContainer() != null?  mCurrentContainer.getKChartContainer().getParamView() :null):null;
            if(null != paramPanel){
                paramPanel.resetMaxValue();
                paramPanel.postInvalidate();
            }
        }
    }

    private void parse3314Data(byte[] buffer){
        if (mStockVo.getStock3314Vo().decode(buffer)) {
            updateMinuteDetailInfoPopupValue();
        }
    }

    private void parse3315Data(byte[] buffer){
        if (mStockVo.getStock3315Vo().decode(buffer)) {
            mCurrentContainer.getMinChartContainer().update2917Data();
            mCurrentContainer.getMinChartContainer().getDetailSwitchView()
                    .updateView(MinChartDetailSwitchView.MinChartDetailSwitchType.TRADE_QUEUE_DATA);
            // Same rescheduling as for 3305, but it refreshes the trade queue view.
            mRequestHandler.removeMessages(1);
            if(mFmtStatus != FragmentStatus.STOP){
                mRequestHandler.sendEmptyMessageDelayed(1, 3000L);
            }
        }
    }

    private void parse3320Data(byte[] buffer, boolean isInside) {
        if (mStockVo.getStock3320Vo().parse(buffer, isInside)) {
            resetMinMaxPriceAndMinPrice();
            // The price range is reset before the views are redrawn. Deal detail is refreshed from
            // the new 3320 data.
            MinChartContainer mcc = mCurrentContainer != null ? mCurrentContainer.getMinChartContainer() : null;
            if(mcc != null){
                mcc.updateBoforeTradeView();
                postInvalidateIfNeed(mcc.getTreadPriceView());
                MinChartDetailSwitchView view = mcc.getDetailSwitchView();
                view.updateView(MinChartDetailSwitchView.MinChartDetailSwitchType.DEAL_DETAIL_DATA);
                postInvalidateIfNeed(view);
            }
        }
    }

    /**
     * 转债数据解析
     */
    private void parse3329AttrData(byte[] buffer){
        ParseResponse response = new ParseResponse(buffer);
        // Decode is followed by refreshes of the detail view, the popup and the convertible bond
        // header.
        mStockVo.getApi3329Data().decode(response);
       mCurrentContainer.getmDetailView().postInvalidate();
       updateMinuteDetailInfoPopupValue();
       StockChartHeaderGroup.updateConvertibleBondView(mCurrentContainer);
    }

    private void parse3331Data(byte[] buffer) {
        if (mStockVo.getStock3331Vo().decode(buffer)) {
            updateMinuteDetailInfoPopupValue();
            MinChartContainer mcc = mCurrentContainer.getMinChartContainer();
            if(mcc != null){
                postInvalidateIfNeed(mcc.getDetailSwitchView());
            }
        }
    }

    private void parse3333Data(byte[] buffer) {
        if (mStockVo.getStock3333Vo().decode(buffer)) {
            updateMinuteDetailInfoPopupValue();
            MinChartContainer mcc = mCurrentContainer.getMinChartContainer();
            if(mcc != null){
                postInvalidateIfNeed(mcc.getDetailSwitchView());
            }
        }
    }
}
