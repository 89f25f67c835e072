/*
 * Abstract factory that maps a StockVo to its Handicap panel.
 */
package com.android.dazhihui.ui.screen.stock.details;

import com.android.dazhihui.ui.model.stock.StockVo;

public abstract class StockDetailsFactory {
    public abstract Handicap createHandiCap(StockVo vo);
}
