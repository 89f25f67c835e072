/*
 * Picks which IStockDetailData implementation fills the detail panel for a given StockVo. It tests
 * conditions in a fixed order, and the first one that matches decides the result. This makes the
 * order of the branches a priority list. Several branches also depend on DzhConstCustom feature
 * switches, and DefaultStockDetail is the fallback.
 */
package com.android.dazhihui.ui.screen.stock.detail;

import androidx.annotation.NonNull;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;

/**
 *
 * 股票类型生产工厂
 *
 */
public class StockDetailFactory {

    /**
     * 根据当前需要展示的股票，获取对应的股票详情填充数据的对象
     */
    @NonNull
    public static IStockDetailData getStockDetail(StockVo vo) {
        // These values are read once at the start, but a few branches call vo.getType() and
        // vo.getCode() again.
        int type = vo.getType();
        int marketType = vo.getMarketType();
        int stockRank = vo.getStockExtendRank();
        int transWay = vo.getTransferWay();
        long stockStatus = vo.getStockExtendedStatus();
        //北交所股票
        if ((StockHelper.isBjsStock(vo.getCode())
                && DzhConstCustom.isSupportBJStockExchange() && vo.getType() != 3 &&
                (vo.getType() != 0 || !DzhConstCustom.isSupportNorthernSyndromeFifty())) ||
                (DzhConstCustom.isSupportThreeMarketStock20200107() && StockHelper.isShenSanBan(marketType) && !StockHelper.isSanBanIndex(vo))) {
            // This is chosen for a BJS code when BJS support is on and the type is not 3. Type 0
            // is also excluded when the NorthernSyndromeFifty switch is on. It is also chosen for
            // a ShenSanBan market that is not a SanBan index, when that switch is on.
            return new NewThreeMarketDetail();
        } else if (DzhConstCustom.isSupportNewThreeMarketAfterRlueChange20180501() &&
                StockHelper.isNewThreeMarketStock(type, marketType) &&
                (stockRank == 1 || stockRank == 2) && (transWay > 0)) {
            //新三板旧的竞价规则的填充方式
            return new OldThreeMarketDetail();
        } else if (StockHelper.isNewThreeMarketStock(type, marketType) &&
                (stockRank == 1 || stockRank == 2) && ((transWay > 0))) {
            //新三板普通类型的填充数据方式
            return new NormalThreeMarketDetail();
        } else if (StockHelper.isHLT_GDR(vo)) {
            // This is reached only after both three-market branches fail. Those two branches test
            // the same stock conditions, so the Normal branch is used only when the rule-change
            // switch is off.
            return new HltGdrDetail();
        } else if (StockHelper.isChuangYeBan(vo)) {
            return new ChuangYeBanDetail();
        } else if (StockHelper.isCDR(stockStatus)) {
            return new CDRDetail();
        } else if (vo.getStockChartDetailLabels() != null && StockHelper.isKeChuang(stockStatus)) {
            // KeChuang is chosen only when the StockVo has non-null chart detail labels.
            return new KeChuangDetail();
        } else if (type == 0 && (StockHelper.isHsMarket(vo.getCode())
                || (DzhConstCustom.isSupportNorthernSyndromeFifty()
                && Functions.getMarket(vo.getCode()) == 19))) {
            // Type 0 indexes go here when the code is in the HS market, or when it is market 19
            // and the NorthernSyndromeFifty switch is on.
            return new HSIndexDetail();
        } else if (StockHelper.isFundStock(type) && type != 10 && type != 42) {
            // Fund types go here except ETF (10) and 公募REITs (42).
            return new FundNotETFDetail();
        } else if (StockHelper.isHKStock(type, marketType)) {
            return new HKStockDetail();
        } else if (type == 15) {
            // Type 15 is the 回购 code in REITSDetail.getTypeName.
            return new RepoDetail();
        } else if (type == 3 || (!DzhConstCustom.isSupportBJSOConvertibleBond() && type == 12)) {
            // Type 12 convertible bonds go here only while BJS convertible bond support is off.
            // Type 3 bonds always go here.
            return new DebtOrCovBondDetail();
        } else if (stockRank == 140) {
            //公募REITs
            return new REITSDetail();
        } else {
            // REITSDetail is chosen by stockRank 140, not by type 42. Anything that matches no
            // branch falls through to DefaultStockDetail.
            return new DefaultStockDetail();
        }
    }
}
