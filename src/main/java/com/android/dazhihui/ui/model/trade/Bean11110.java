/*
 * Holds a fund-account query result as two keyed strings, account type and fund account, with
 * plain accessors under @Multiline; values stay unchanged and read as null until set.
 */
package com.android.dazhihui.ui.model.trade;

import com.android.dazhihui.mvp.model.trade.Multiline;
import com.android.dazhihui.mvp.model.trade.ParamKey;
import com.android.dazhihui.mvp.model.trade.TradeResultBasic;

/**
 * 资金帐号查询
 */
@Multiline
public class Bean11110 extends TradeResultBasic {


    /**
     * Key 1061 carries a different label in Bean12124, where it is the Shanghai/Shenzhen flag.
     */
    @ParamKey(Key = "1061")
    private String str1061;    //帐户类型

    @ParamKey(Key = "1078")
    private String str1078;    //资金账号

    public String getStr1061() {
        return str1061;
    }

    public String getStr1078() {
        return str1078;
    }

    public void setStr1061(String str1061) {
        this.str1061 = str1061;
    }

    public void setStr1078(String str1078) {
        this.str1078 = str1078;
    }
}
