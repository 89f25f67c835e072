/*
 * Holds a cash-spot account query row as one keyed string, the special business category, marked
 * @Multiline; the value stays raw text and is null until set.
 */
package com.android.dazhihui.ui.model.trade;

import com.android.dazhihui.mvp.model.trade.Multiline;
import com.android.dazhihui.mvp.model.trade.ParamKey;
import com.android.dazhihui.mvp.model.trade.TradeResultBasic;

/**
 * 现金现货账户查询
 */
@Multiline
public class Bean12764 extends TradeResultBasic {


    @ParamKey(Key = "1739")
    private String str1739; //特殊业务类别


    public String getStr1739() {
        return str1739;
    }

    public void setStr1739(String str1739) {
        this.str1739 = str1739;
    }
}
