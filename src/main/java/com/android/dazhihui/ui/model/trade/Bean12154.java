/*
 * Holds a margin-trading account query result as a single keyed string with a getter and setter,
 * marked @Multiline; the value is null until set.
 */
package com.android.dazhihui.ui.model.trade;

import com.android.dazhihui.mvp.model.trade.Multiline;
import com.android.dazhihui.mvp.model.trade.ParamKey;
import com.android.dazhihui.mvp.model.trade.TradeResultBasic;

/**
 * 融资融券帐号查询
 */
@Multiline
public class Bean12154 extends TradeResultBasic {


    @ParamKey(Key = "6187")
    private String str6187;

    public String getStr6187() {
        return str6187;
    }

    public void setStr6187(String str6187) {
        this.str6187 = str6187;
    }
}
