/*
 * Holds the result of a customer password check as one keyed string, the check ratio; it is not
 * parsed, so callers convert it themselves.
 */
package com.android.dazhihui.ui.model.trade;

import com.android.dazhihui.mvp.model.trade.ParamKey;
import com.android.dazhihui.mvp.model.trade.TradeResultBasic;

/**
 * 客户密码验证
 */
public class Bean22010 extends TradeResultBasic {

    @ParamKey(Key = "6225")
    private String str6225; //校验比例

    public String getStr6225() {
        return str6225;
    }

    public void setStr6225(String str6225) {
        this.str6225 = str6225;
    }
}
