/*
 * Builds the 深证 panel titles in code on the first initialization call and keeps them. Each call
 * then reallocates values and colors and fills them through the base helper.
 */
package com.android.dazhihui.ui.screen.stock.details;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.StockHelper;

import java.util.ArrayList;

public class ShenzhenHandicap extends AbstractHandicap {

    /**
     * 初始化数据
     * @param vo
     */
    @Override
    public void initialization(StockVo vo) {
        if (handicapTitles == null) {
            ArrayList<String> list = new ArrayList<String>();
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
            list.add("发行股本");
            // Unlike ChuangYeHandicap, these labels follow only the stock's own status, with no
            // TradeHelper check. isRegistrationSystem adds 表决权差异, 是否VIE架构 and 是否盈利, and
            // isShangShiChuQi adds the four limit-price labels. Example: both true gives 23 fixed
            // labels plus 7, 30 in all. Neither gives 23.
            if(StockHelper.isRegistrationSystem(vo.getStockExtendedStatus())) list.add("表决权差异");
            // The +30% and +60% labels go before 跌停 and their negatives after it. Adding or moving
            // any label shifts every later position in the arrays passed to fillValueAndColor.
            if(StockHelper.isShangShiChuQi(vo.getStockExtendedStatus())) {
                list.add("+30%临停价");
                list.add("+60%临停价");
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
            if(StockHelper.isRegistrationSystem(vo.getStockExtendedStatus())) list.add("是否VIE架构");//是否存在协议控制架构
            list.add("注册资本");
            if(StockHelper.isRegistrationSystem(vo.getStockExtendedStatus())) list.add("是否盈利");//是否盈利
            if(StockHelper.isShangShiChuQi(vo.getStockExtendedStatus())) {
                list.add("-30%临停价");
                list.add("-60%临停价");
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
