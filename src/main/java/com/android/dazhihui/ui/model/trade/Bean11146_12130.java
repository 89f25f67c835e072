/*
 * Holds one Shenzhen cross-market account result as three keyed strings: account type, shareholder
 * code and market flag, each with a plain getter and setter. Unlike most beans here, it has no
 * @Multiline marker.
 */
package com.android.dazhihui.ui.model.trade;

import com.android.dazhihui.mvp.model.trade.ParamKey;
import com.android.dazhihui.mvp.model.trade.TradeResultBasic;

/**
 * 深圳查询两地帐号
 */

public class Bean11146_12130 extends TradeResultBasic {


    @ParamKey(Key = "1061")
    private String str1061;   //帐户类型

    @ParamKey(Key = "6001")
    private String str6001;   //股东代码

    /**
     * The flag stays a string, so callers compare it against "1" or "0"; any other value, or null
     * when unset, matches neither market.
     */
    @ParamKey(Key = "6208")
    private String str6208;   //沪深标志  1 沪市 0 深市

    public String getStr1061() {
        return str1061;
    }

    public String getStr6001() {
        return str6001;
    }

    public String getStr6208() {
        return str6208;
    }

    public void setStr1061(String str1061) {
        this.str1061 = str1061;
    }

    public void setStr6001(String str6001) {
        this.str6001 = str6001;
    }

    public void setStr6208(String str6208) {
        this.str6208 = str6208;
    }
}
