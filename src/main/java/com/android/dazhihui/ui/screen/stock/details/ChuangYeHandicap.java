/*
 * Builds the panel titles for stocks the factory routes here as 创业板, assembling them in code
 * instead of reading a resource array. Titles are built once, on the first initialization call,
 * from that call's StockVo. Later calls keep those titles and only reallocate and refill the
 * values and colors.
 */
package com.android.dazhihui.ui.screen.stock.details;

import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.StockHelper;

import java.util.ArrayList;

public class ChuangYeHandicap extends AbstractHandicap {

    /**
     * 初始化数据
     * @param vo
     */
    @Override
    public void initialization(StockVo vo) {
        if (handicapTitles == null) {
            ArrayList<String> list = new ArrayList<>();
            list.add("涨停");
            list.add("振幅");
            list.add("委比");
            list.add("总手");
            list.add("金额");
            list.add("流通股");
            list.add("总股本");
            list.add("市盈率(动)");
            list.add("市盈率(静)");
            list.add("交易状态");
            list.add("上市初期");
            list.add("盘后量");
            list.add("发行股本");
            // When TradeHelper reports no mainboard transformation, every conditional label below
            // is added whatever the stock's status. Otherwise each one depends on the stock's
            // extended status. Example: with no transformation the list holds 25 fixed labels plus
            // 3 registration labels and 4 limit-price labels, 32 in all. With transformation and
            // neither status, it holds 25.
            if(!TradeHelper.isMarketMainboardTransformation() || StockHelper.isRegistrationSystem(vo.getStockExtendedStatus()))
                list.add("表决权差异");
            if(!TradeHelper.isMarketMainboardTransformation() || StockHelper.isShangShiChuQi(vo.getStockExtendedStatus())) {
                list.add("+60%临停价");
                list.add("-60%临停价");
            }
            list.add("跌停");
            list.add("均价");
            list.add("今开");
            list.add("外盘");
            list.add("内盘");
            list.add("流通值");
            list.add("总市值");
            list.add("市净率");
            list.add("市盈率(TTM)");
            list.add("发行方式");
            if(!TradeHelper.isMarketMainboardTransformation() || StockHelper.isRegistrationSystem(vo.getStockExtendedStatus()))
                list.add("是否VIE架构");
            list.add("盘后额");
            list.add("注册资本");
            if(!TradeHelper.isMarketMainboardTransformation() || StockHelper.isRegistrationSystem(vo.getStockExtendedStatus()))
                list.add("是否盈利");
            if(!TradeHelper.isMarketMainboardTransformation() || StockHelper.isShangShiChuQi(vo.getStockExtendedStatus())) {
                list.add("+30%临停价");
                list.add("-30%临停价");
            }
            handicapTitles = list.toArray(new String[list.size()]);
        }
        handicapColors = new int[handicapTitles.length];
        handicapValues = new String[handicapTitles.length];
        fillValueAndColor(vo);
    }

    @Override
    public String[] marketDataTitles() {
        return handicapTitles;
    }
}
