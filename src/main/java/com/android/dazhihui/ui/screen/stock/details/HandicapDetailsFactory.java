/*
 * Picks the panel class for a StockVo and initializes it before returning it, so callers always
 * receive filled arrays.
 */
package com.android.dazhihui.ui.screen.stock.details;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.StockHelper;

public class HandicapDetailsFactory extends StockDetailsFactory{

    @Override
    public Handicap createHandiCap(StockVo vo){
        Handicap handicap;
        // Branches are tested top to bottom and the first match wins. For example, a StockVo with
        // extend rank 128 and type 1 that StockHelper also reports as 创业板 gets ChuangYeHandicap,
        // because that check comes before the 上证 one.
        if(StockHelper.isConvertibleBond(vo)) {
            //可转债
            handicap = new ConvertibleBondHandicap();
        } else if(vo.getStockExtendRank() == 140) {
            //REITs
            handicap = new REITsHandicap();
        } else if(StockHelper.isChuangYeBan(vo)) {
            //创业板
            handicap = new ChuangYeHandicap();
        } else if((vo.getStockExtendRank() == 128 || vo.getStockExtendRank() == 129) && (vo.getType() == 1 || vo.getType() == 16)) {
            //上证
            handicap = new ShanghaiHandicap();
        } else if((vo.getStockExtendRank() == 131 || vo.getStockExtendRank() == 138 || vo.getStockExtendRank() == 139) && (vo.getType() == 1 || vo.getType() == 16)) {
            //深证
            handicap = new ShenzhenHandicap();
        } else {
            //默认行情项
            handicap = new DefaultHandIcap();
        }
        handicap.initialization(vo);
        return handicap;
    }
}
