package com.android.dazhihui.common.indicator;

/**
 * <pre>
 *     desc   : 指标公用接口
 * </pre>
 */

public interface ICommonTab {

    /**
     * Of these methods, the indicator adapter reads only getTitle, for the tab text.
     */
    int getCountid();

    /**
     * 指标名称展示用
     *
     * @return
     */
    String getTitle();


    //===============================================================
    //以下是指标需要用到的
    //============================================================

    /**
     * 用不到把extendStockCode extendMarketType 以及extendExplain返回 null
     *
     * @return
     */
    String getExtendStockCode();

    String getExtendStockName();

    int getExtendMarketType();

    String getExtendExplain();


}
