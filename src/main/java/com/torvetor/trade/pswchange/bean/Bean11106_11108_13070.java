/*
 * Trade result bean marked @Multiline, whose str1208 field is filled from the reply value under
 * key 1208.
 */
package com.torvetor.trade.pswchange.bean;

import com.android.dazhihui.mvp.model.trade.Multiline;
import com.android.dazhihui.mvp.model.trade.ParamKey;
import com.android.dazhihui.mvp.model.trade.TradeResultBasic;

@Multiline
public class Bean11106_11108_13070 extends TradeResultBasic {
    @ParamKey(Key = "1208")
    public String str1208;

    public String getStr1208() {
        return str1208;
    }

    public void setStr1208(String str1208) {
        this.str1208 = str1208;
    }
}
