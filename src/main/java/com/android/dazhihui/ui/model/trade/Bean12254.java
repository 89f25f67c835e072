/*
 * Holds a credit-customer query result as one keyed string, the credit account, stored unchanged
 * and null until set, with no @Multiline marker.
 */
package com.android.dazhihui.ui.model.trade;

import com.android.dazhihui.mvp.model.trade.ParamKey;
import com.android.dazhihui.mvp.model.trade.TradeResultBasic;

/**
 * 信用客户信息查询
 */

public class Bean12254 extends TradeResultBasic {

    @ParamKey(Key = "1598")
    private String str1598; //信用账户

    public String getStr1598() {
        return str1598;
    }

    public void setStr1598(String str1598) {
        this.str1598 = str1598;
    }
}
