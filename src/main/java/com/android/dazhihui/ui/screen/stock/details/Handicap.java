/*
 * Contract for a stock's market-data panel: initialization fills the titles, values and colors
 * that the getters then return.
 */
package com.android.dazhihui.ui.screen.stock.details;

import android.content.res.Resources;

import com.android.dazhihui.ui.model.stock.StockVo;

public interface Handicap {

    /**
     * 初始化标题及数据展示
     * @param vo
     */
    void initialization(StockVo vo);

    /**
     * 获取标题
     * @return
     */
    String[] marketDataTitles();

    /**
     * 获取数据值
     * @return
     */
    String[] marketDataValues();

    /**
     * 获取数据颜色
     */
    int[] marketDataColors();

    /**
     * AbstractHandicap returns an empty array for both securities-info methods, and no class here
     * overrides them.
     */
    String[] securitiesInfoValues();

    String[] securitiesInfoTitles();

    /**
     * 资源
     * @return
     */
    Resources getResources();
}
