/*
 * Keeps one 2978 push subscription for the stock and bond shown in two linked containers, and
 * applies each pushed item to the data model and views of the container whose code it matches.
 * Registration happens in the constructor, in requestData, and whenever onStockChange or
 * onBondChange sees a new code; clearRequest cancels it. Responses to the registration request are
 * parsed, and each item comes back through onCallback, which sets the shared mCurrentContainer
 * before handle2978Data and the process/save steps read it. Those steps run in a fixed order,
 * because the minute-deal step compares new totals with values that later steps then overwrite.
 */
package com.android.dazhihui.ui.screen.stock.linkage;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.stock.chart.params.StockChartFragmentKt;

import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.model.stock.Stock2978Item;
import com.android.dazhihui.ui.model.stock.Stock2978Parser;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.ui.screen.view.IMinChartContainer;
import com.android.dazhihui.ui.screen.view.IMinChartDetailSwitchView;
import com.android.dazhihui.ui.screen.view.IStockBondFragment;
import com.android.dazhihui.ui.screen.view.IStockChartContainer;
import com.android.dazhihui.ui.widget.linkage.StockBondContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.Objects;
import com.android.dazhihui.util.StockHelper;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * 股债联动2978推送管理器
 *
 */
public class StockBondPushManager<F extends Fragment & IStockBondFragment> extends BaseRequestManager<F> implements
        Stock2978Parser.Callback {

    /**
     * Only index 1 is written into the registration request, and it is written twice.
     */
    private final int[] ATTR_2978 = {0x1020, 1073664803};

    /**
     * The two containers are fixed at construction; pushed items are matched against their current
     * data models.
     */
    private final StockBondContainer<F> mStockCurrentContainer;
    private final StockBondContainer<F> mBondCurrentContainer;

    /**
     * Identity of the latest registration request; handleResponse parses only responses to this
     * object.
     */
    @Nullable
    private NioRequest mRegister2978Req;

    /**
     * Created on first pushed data and then reused, with this manager as its callback.
     */
    @Nullable
    private Stock2978Parser stock2978Parser;

    /**
     * Models whose codes were last registered; onStockChange and onBondChange compare them with
     * the containers' current models to detect a switch.
     */
    private StockVo stock;
    private StockVo bond;

    /**
     * Set by onCallback for each pushed item; every process/save method reads the model from it,
     * so they are only valid during a callback.
     */
    private StockBondContainer<F> mCurrentContainer;

    public StockBondPushManager(@NonNull F fragment,
                                StockBondContainer<F> stockContainer,
                                StockBondContainer<F> bondContainer) {
        super(fragment);
        mStockCurrentContainer = stockContainer;
        mBondCurrentContainer = bondContainer;
        stock = mStockCurrentContainer.getDataModel();
        bond = mBondCurrentContainer.getDataModel();
        onDataChange();
    }

    /**
     * A code is subscribed only when it is non-empty and the minute index is below the total point
     * count. Its cumulative volume is zeroed and flagged so the first push after registration
     * yields a zero volume delta instead of the whole day's volume.
     */
    private void addValidCode(StockBondContainer<F> container, Vector<String> codeList) {
        StockVo stockChartVo;
        if(container != null){
            stockChartVo = container.getDataModel();
        } else {
            stockChartVo = null;
        }
        if (stockChartVo != null
                && !TextUtils.isEmpty(stockChartVo.getCode())
                && stockChartVo.getMinIndex() < stockChartVo
                    .getMinTotalPoint()) {
            stockChartVo.setCjl2978(0);
            stockChartVo.setRegister2978Push(true);
            codeList.add(stockChartVo.getCode());
        }
    }

    /**
     * The bond container is checked first, so if both models share the pushed code the bond
     * container wins; null means the item belongs to neither.
     */
    @Nullable
    private StockBondContainer<F> findCurrentStock(Stock2978Item stock2978) {
        StockVo stockChartVo = mBondCurrentContainer.getDataModel();
        if (stockChartVo != null
                && Functions.isSameStock(stock2978.code,
                stockChartVo)) {
            return mBondCurrentContainer;
        }
        stockChartVo = mStockCurrentContainer.getDataModel();
        if (stockChartVo != null
                && Functions.isSameStock(stock2978.code,
                stockChartVo)) {
            return mStockCurrentContainer;
        }
        return null;
    }

    /**
     * A code mismatch here cancels the whole subscription rather than skipping the single item.
     */
    private void handle2978Data(Stock2978Item data) {
        StockVo stockChartVo = mCurrentContainer.getDataModel();
        if (stockChartVo == null) {
            return;
        }
        if (!Functions
                .isSameStock(data.code, stockChartVo)) {
            requestUnRegister2978Data();
            return;
        }
        processOthers(data);
        mCurrentContainer.updateTitle();
    }

    private void onDataChange() {
        requestRegister2978Data();
        markRunning();
    }

    /**
     * The parser is passed this manager as its callback, so parsed items are delivered to
     * onCallback.
     */
    private void parse2978Data(byte[] data) {
        if (stock2978Parser == null) {
            stock2978Parser = new Stock2978Parser(this);
        }
        stock2978Parser.parse(data);
    }

    private static void postInvalidate(@Nullable View v) {
        if(v != null) {
            v.postInvalidate();
        }
    }

    /**
     * Acts only when bit 5 of property is set. The previous close is rewritten only if it changed,
     * and only the minute chart has its price range reset and its price view redrawn.
     */
    private void processCpFromBit5(Stock2978Item stock2978) {
        if (0 == (stock2978.property & 0x20)) {
            return;
        }
        StockVo stockChartVo = mCurrentContainer
                .getDataModel();
        int cp = stock2978.zuoShou;
        if (stockChartVo.getCp() != cp) {
            stockChartVo.setCp(cp);
            if (mCurrentContainer.getSwitchType() == IStockChartContainer.SwitchType.MIN_CHART) {
                StockBondRequestManager<F, StockBondContainer<F>> manager = mCurrentContainer.getStockBondRequestManager();
                if(manager != null) {
                    manager.resetMinMaxPriceAndMinPrice();
                }
                postInvalidate(mCurrentContainer.getMinChartContainer().getTreadPriceView());
            }
        }
    }

    /**
     * @return 五档行情数据 fiveRange[行][列]，行0-4为卖5至卖1，行5-9为买1至买5，
     * 列依次为价格、量、颜色
     */
    private int[][] processFiveRangeAndDealDataFromBit20to29(@NonNull Stock2978Item stock2978) {
        // Bits 20 to 29 gate this step; if none is set it returns null and the minute-deal step
        // skips the bid/ask marker.
        if (0 == ((0x3ff00000 & stock2978.property))) {
            return null;
        }
        int[][] fiveRange = null;
        StockVo stockChartVo = mCurrentContainer
                .getDataModel();
        fiveRange = new int[10][3];
        int[] dealData = new int[20];
        int cp = stockChartVo.getCp();
        // Sell level i goes to row 4-i and buy level i to row 5+i, so sell 1 and buy 1 meet at
        // rows 4 and 5. In dealData each level takes a price/volume pair: for i = 2 the sell pair
        // is at indices 4 and 5 and the buy pair at 14 and 15.
        for (int i = 0; i < 5; i++) {
            fiveRange[4 - i][0] = stock2978.sellPrice[i];
            dealData[i << 1] = stock2978.sellPrice[i];
            fiveRange[4 + (1 + i)][0] = stock2978.buyPrice[i];
            dealData[10 + (i << 1)] = stock2978.buyPrice[i];
            fiveRange[4 - i][1] = stock2978.sellVolume[i];
            dealData[1 + (i << 1)] = stock2978.sellVolume[i];
            fiveRange[4 + (1 + i)][1] = stock2978.buyVolume[i];
            dealData[10 + (1 + (i << 1))] = stock2978.buyVolume[i];

            fiveRange[4 - i][2] = StockChartUtility.getFiveColor(fiveRange[4 - i][0], cp);
            fiveRange[4 + (1 + i)][2] = StockChartUtility.getFiveColor(
                    fiveRange[4 + (1 + i)][0], cp);
        }
        stockChartVo.setMinFiveRange(fiveRange);
        stockChartVo.set2940DealsData(dealData, 2978);
        return fiveRange;
    }

    /**
     * 处理分时成交数据
     *
     * 数据格式{时间、价格、增长的成交量、走势颜色、方向颜色、持仓增量、内外盘类型、持仓量、标记}
     */
    private void processMinDealDataFromBit9_12_14_15_17_18_20_21(@NonNull Stock2978Item stock2978) {
        // Runs only when all eight of bits 9, 12, 14, 15, 17, 18, 20 and 21 are set; a partial
        // mask such as 0x200 alone returns here.
        if ((0x36d200 & stock2978.property) != 0x36d200) {
            return;
        }
        StockVo stockChartVo = mCurrentContainer
                .getDataModel();
        int time = stock2978.time;
        int zxjOrMcj = stock2978.latestPrice;
        int kcbXS = stock2978.zuoChiCangLiang;// 科创板汇总现手
        // Volume is a cumulative total; the pooled lots are added only when positive and the model
        // is on either of the two boards checked.
        long cjl = StockChartUtility.parseLong(stock2978.volume);
        if (kcbXS > 0
                && (StockHelper.isKeChuang(stockChartVo)
                || StockHelper.isChuangYeBan(stockChartVo))) {
            cjl = cjl + kcbXS;
        }
        int latestPNum = stock2978.xianShou;// 最新现手
        long np = StockChartUtility.parseLong(stock2978.neiPan);
        int chiCang = stock2978.chiCangLiang;// 持仓量（未平仓量）
        int[] dealData;
        int[][] fiveRange = processFiveRangeAndDealDataFromBit20to29(stock2978);

        // 科创板盘后交易或创业板盘后时段，价格取 chiCangLiang 字段
        boolean isEnableNeipanprice = false;
        if (StockHelper.isKeChuang(stockChartVo.getStockExtendedStatus())) {
            isEnableNeipanprice = (stockChartVo.getStock3302Vo().isAfterHoursTrading()) ? true : false;
        }

        if (isEnableNeipanprice || StockHelper.isChuangYeBanPanHou(stockChartVo)) {
            zxjOrMcj = chiCang;
        }
        dealData = new int[9];
        // Integer division drops the last two decimal digits of the time, for example 93015
        // becomes 930.
        dealData[0] = time / 100;
        dealData[1] = zxjOrMcj;
        // Read before saveCjlFromBit14 and saveNpFromBit17 overwrite them later in processOthers,
        // so both act as the previous push's totals.
        long cjl2978 = stockChartVo.getCjl2978();
        long npStock = stockChartVo.getNP2978();

        int lastChiCang = chiCang;
        List<int[]> minDealData = stockChartVo.getMinDealData();
        // With no earlier rows, the last open interest equals the current one, so the increment in
        // slot 5 is 0.
        if (minDealData.size() > 0) {
            lastChiCang = minDealData.get(minDealData.size() - 1)[7];
        }
        int colour = StockChartFragment.getType(chiCang, lastChiCang,
                latestPNum, stock2978.latestPrice, np > npStock ? 0 : 1);
        // The new row's volume is the growth since the last push: a stored 1000 and a pushed 1250
        // give 250. Right after registration the stored value is 0 and the flag is set, so the
        // result is 0 and no row is added.
        dealData[2] = (int) (cjl - (cjl2978 == 0 && stockChartVo
                .getRegister2978Push() ? cjl : cjl2978));
        dealData[3] = StockChartUtility.getFiveColor(zxjOrMcj,
                stockChartVo.getCp());

        if (np > npStock) {// 内盘增加，绿色
            dealData[4] = 0xFF4CA92A;
        } else {// 否则红色
            dealData[4] = 0xFFEF3939;
        }
        dealData[5] = chiCang - lastChiCang;// 持仓量增量
        dealData[6] = colour;// 内外盘类型
        dealData[7] = chiCang;// 持仓量（未平仓量）

        // 卖一与买一价格相同且量相同时做标记
        if ((fiveRange != null && fiveRange[4][0] != 0
                && fiveRange[4][0] == fiveRange[5][0] && fiveRange[4][1] != 0 && fiveRange[4][1] == fiveRange[5][1])) {
            dealData[8] = 1;
        }

        StringBuilder sb = new StringBuilder("DebugMinDetail  minDealDataItem:");
        sb.append(Arrays.toString(dealData));
        // Only rows with positive volume growth are kept; the in-memory list holds at most 20
        // rows, dropping the oldest first.
        if (dealData[2] > 0) {
            stockChartVo.saveMinDealData(dealData);
            minDealData.add(dealData);
            if (minDealData.size() > 20) {
                minDealData.remove(0);
            }
            sb.append("add push data");
        }
    }

    /**
     * Order matters: the minute-deal row is built from the stored previous volume and outer-disk
     * totals before the save steps replace them with this push's values. Previous-close updates
     * are skipped for the stock types that Functions.isCommFutures accepts.
     */
    private void processOthers(@NonNull Stock2978Item stock2978) {
        int stockType = processStockTypeFromBit1(stock2978);
        if (!Functions.isCommFutures(stockType)) {
            processCpFromBit5(stock2978);
        }
        saveZxjFromBit12(stock2978);
        processMinDealDataFromBit9_12_14_15_17_18_20_21(stock2978);
        savePushTimeFromBit9(stock2978);
        saveCjlFromBit14(stock2978);
        saveNpFromBit17(stock2978);
        saveCcFromBit18(stock2978);
        mCurrentContainer.updateTitle();
        IMinChartContainer<F> minChartContainer = mCurrentContainer.getMinChartContainer();
        if(minChartContainer != null){
            postInvalidate(minChartContainer.getIndexSwitchView());
        }
        if(minChartContainer == null){
            return;
        }
        // The trade-queue panel is refreshed only when hasLimitRight is false; the detail panel is
        // refreshed on every push that reaches this point.
        if(!StockChartFragmentKt.hasLimitRight(mCurrentContainer.getDataModel())){
            ((IMinChartDetailSwitchView) minChartContainer.getDetailSwitchView()).updateView(
                    IMinChartDetailSwitchView.MinChartDetailSwitchType.TRADE_QUEUE_DATA);
        }
        ((IMinChartDetailSwitchView) minChartContainer.getDetailSwitchView()).updateView(
                IMinChartDetailSwitchView.MinChartDetailSwitchType.STOCK_DETAIL_DATA_ONE);
    }

    /**
     * When bit 1 is set, the pushed type is used and the model's decimal length is updated from
     * the push; otherwise the model's stored type is returned unchanged.
     */
    private int processStockTypeFromBit1(@NonNull Stock2978Item stock2978) {
        int stockType;
        StockVo stockChartVo = mCurrentContainer
                .getDataModel();
        if ((stock2978.property & 2) != 0) {
            stockChartVo.setmDecimalLen(stock2978.decimal);
            stockType = stock2978.type;
        } else {
            stockType = stockChartVo.getType();
        }
        return stockType;
    }

    private void requestRegister2978Data() {
        // Both containers may contribute a code; if neither qualifies nothing is sent and
        // mRegister2978Req keeps its earlier value.
        Vector<String> codeList = new Vector<>();
        addValidCode(mStockCurrentContainer, codeList);
        addValidCode(mBondCurrentContainer, codeList);

        if (codeList.size() > 0) {
            // 请求2978推送
            WrapRequest wrapReq = new WrapRequest(2978);
            wrapReq.setWhatThis("注册2978行情推送");
            // The body is a leading byte, two attribute ints and the code list; the unregister
            // request sends only a byte of 0.
            wrapReq.writeByte(2);
            wrapReq.writeInt(ATTR_2978[1]);
            wrapReq.writeInt(ATTR_2978[1]);// 请求属性值
            wrapReq.writeVector(codeList);// 代码数组
            mRegister2978Req = new NioRequest();
            mRegister2978Req.setWhatThis("mRegister2978Req");
            mRegister2978Req.setRequestType(NioRequest.NioRequestType.NO_SCREEN);
            mRegister2978Req.addWrapRequest(wrapReq);
            // The request is attached to this manager's listener and to PushManager before it is
            // sent, so replies reach handleResponse.
            registRequestListener(mRegister2978Req);
            PushManager.getInstance().regist2978Request(mRegister2978Req);
            sendRequest(mRegister2978Req);
        }
    }

    /**
     * Stores open interest only when bit 18 is set.
     */
    private void saveCcFromBit18(@NonNull Stock2978Item stock2978) {
        if ((stock2978.property & 0x40000) != 0x40000) {
            return;
        }

        StockVo stockChartVo = mCurrentContainer
                .getDataModel();
        stockChartVo.setmCc(stock2978.chiCangLiang);
    }

    /**
     * Saves the cumulative volume from bit 14, adding the pooled lots under the same board rule as
     * the minute-deal step. Clearing the register flag makes later pushes subtract this stored
     * total instead of treating the first push specially.
     */
    private void saveCjlFromBit14(@NonNull Stock2978Item stock2978) {
        if (0 == (stock2978.property & 0x4000)) {
            return;
        }
        StockVo stockChartVo = mCurrentContainer
                .getDataModel();
        int kcbXS = stock2978.zuoChiCangLiang;// 科创板汇总现手
        long cjl2978 = StockChartUtility.parseLong(stock2978.volume);
        if (kcbXS > 0
                && (StockHelper.isKeChuang(stockChartVo) || StockHelper
                .isChuangYeBan(stockChartVo))) {
            cjl2978 = cjl2978 + kcbXS;
        }
        stockChartVo.setCjl2978(cjl2978);
        stockChartVo.setRegister2978Push(false);
    }

    private void saveNpFromBit17(@NonNull Stock2978Item stock2978) {
        if ((stock2978.property & 0x20000) != 0x20000) {
            return;
        }
        StockVo stockChartVo = mCurrentContainer
                .getDataModel();
        stockChartVo.setNP2978(StockChartUtility.parseLong(stock2978.neiPan));
    }

    private void savePushTimeFromBit9(Stock2978Item stock2978) {
        if (0 == (stock2978.property & 0x200)) {
            return;
        }
        StockVo stockChartVo = mCurrentContainer
                .getDataModel();
        stockChartVo.savePushTime(stock2978.time);
    }

    private void saveZxjFromBit12(@NonNull Stock2978Item stock2978) {
        if (0 == (stock2978.property & 0x1000)) {
            return;
        }
        StockVo stockChartVo = mCurrentContainer
                .getDataModel();
        int zxj = stock2978.latestPrice;
        stockChartVo.setZxj(zxj);
        // A zero price is stored but never widens the range. Because of the else-if, one push
        // moves at most one of mUp and mDp, and the title is refreshed only when one of them
        // changes.
        if (zxj != 0) {
            if (zxj > stockChartVo.getmUp()) {
                stockChartVo.setmUp(zxj);
                mCurrentContainer.updateTitle();
            } else if (zxj < stockChartVo.getmDp()) {
                stockChartVo.setmDp(zxj);
                mCurrentContainer.updateTitle();
            }
        }
    }

    @Override
    public void requestData() {
        onDataChange();
    }

    @Override
    public void clearRequest() {
        super.clearRequest();
        requestUnRegister2978Data();
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        // Compared by reference, so replies to older registration requests are not parsed.
        if (request == mRegister2978Req) {
            parse2978Data(((NioResponse) response).getData().data);
        }
    }

    /**
     * Objects.equals treats two null codes as equal and null versus non-null as a change; only a
     * change re-registers the push and replaces the stored bond model.
     */
    public void onBondChange() {

        String code = bond != null ? bond.getCode() : null;
        StockBondContainer<F> container = this.mBondCurrentContainer;
        StockVo stockVo = null;
        if(container != null){
            stockVo = container.getDataModel();
        }
        String dataModel = stockVo != null ? stockVo.getCode() : null;
        if (!Objects.equals(code, dataModel)) {
            bond = stockVo;
            onDataChange();
        }
    }

    @Override
    public void onCallback(Stock2978Item stock2978, int size, Stock2978Parser parser) {
        mCurrentContainer = findCurrentStock(stock2978);
        if (mCurrentContainer == null) {
            return;
        }
        handle2978Data(stock2978);
    }

    /**
     * Same check as onBondChange, applied to the stock container and the stored stock model.
     */
    public void onStockChange() {

        String code = stock != null ? stock.getCode() : null;
        StockBondContainer<F> container = this.mStockCurrentContainer;
        StockVo stockVo = null;
        if(container != null){
            stockVo = container.getDataModel();
        }
        String dataModel = stockVo != null ? stockVo.getCode() : null;
        if (!Objects.equals(code, dataModel)) {
            stock = stockVo;
            onDataChange();
        }
    }

    /**
     * Sent without acknowledgement after PushManager drops its registration; clearRequest and
     * handle2978Data call it.
     */
    public void requestUnRegister2978Data() {
        WrapRequest wrapReq = new WrapRequest(2978);
        wrapReq.writeByte(0);
        NioRequest nioReq = new NioRequest(wrapReq);
        nioReq.setRequestType(NioRequest.NioRequestType.NO_SCREEN);
        nioReq.setNeedAck(false);
        PushManager.getInstance().unregist2978Request();
        sendRequest(nioReq);
    }
}
