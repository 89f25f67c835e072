/*
 * Holds a cross-market account query row as four keyed strings: shareholder code, application
 * flag, trade-restriction flag and market flag, each with matching accessors, under @Multiline.
 */
package com.android.dazhihui.ui.model.trade;

import com.android.dazhihui.mvp.model.trade.Multiline;
import com.android.dazhihui.mvp.model.trade.ParamKey;
import com.android.dazhihui.mvp.model.trade.TradeResultBasic;

/**
 * 两地帐号查询
 */
@Multiline
public class Bean12124 extends TradeResultBasic {

    /**
     * Fields here are public as well as having accessors, so other code can write them directly
     * without going through the setters.
     */
    @ParamKey(Key = "1462")
    public String str1462; //股东代码

    /**
     * The flag is a single-letter code kept as a string, so comparisons must match the letters
     * listed below exactly, including case.
     */
    @ParamKey(Key = "1463")
    public String str1463; //两地标志
    /*
        N：已申请
        Y：未申请
         */

    @ParamKey(Key = "1568")
    public String str1568; //限制买卖标志
    /*
        0：正常
        1：禁买
        2：禁卖
        3：双方向禁
         */


    @ParamKey(Key = "1061")
    public String str1061; //沪深标志
/*
    0：深股通
    1：沪市
    */


    public String getStr1061() {
        // Key 1061 is read here as the Shanghai/Shenzhen flag, while Bean11110 and Bean11146_12130
        // label the same key as account type.
        return str1061;
    }

    public String getStr1462() {
        return str1462;
    }

    public String getStr1463() {
        return str1463;
    }

    public String getStr1568() {
        return str1568;
    }

    public void setStr1061(String str1061) {
        this.str1061 = str1061;
    }

    public void setStr1462(String str1462) {
        this.str1462 = str1462;
    }

    public void setStr1463(String str1463) {
        this.str1463 = str1463;
    }

    public void setStr1568(String str1568) {
        this.str1568 = str1568;
    }
}
