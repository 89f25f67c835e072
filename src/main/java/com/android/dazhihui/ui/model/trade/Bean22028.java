/*
 * Holds a backend password verification exchange as five keyed strings: trading password, account
 * type, shareholder code, verification type and a correctness flag. Each has a plain getter and
 * setter, and the class has no @Multiline marker.
 */
package com.android.dazhihui.ui.model.trade;

import com.android.dazhihui.mvp.model.trade.ParamKey;
import com.android.dazhihui.mvp.model.trade.TradeResultBasic;

/**
 * 后台密码验证2
 */

public class Bean22028 extends TradeResultBasic {


    /**
     * The password is held as an ordinary String field and is returned as-is by getStr1123 to any
     * holder of the bean.
     */
    @ParamKey(Key = "1123")
    private String str1123;     //交易密码

    @ParamKey(Key = "6203")
    private String str6203;     //帐号类型 0：股东帐号 1：资金帐号 2：信用帐号 (可能不要)

    @ParamKey(Key = "6001")
    private String str6001;     //股东代码

    /**
     * Per the noted codes, type "0" sends a password for checking and type "1" sends none, so
     * str1123 is meaningful only alongside "0".
     */
    @ParamKey(Key = "6842")
    private String str6842;     //验证类型  0 传入密码验证 1 未传入密码 验证是否设置过

    /**
     * The correctness flag is kept as a raw string, so callers read it after the check and compare
     * it against the expected code themselves.
     */
    @ParamKey(Key = "6843")
    private String str6843;     //是否密码正确

    public String getStr1123() {
        return str1123;
    }

    public String getStr6001() {
        return str6001;
    }

    public String getStr6203() {
        return str6203;
    }

    public String getStr6842() {
        return str6842;
    }

    public String getStr6843() {
        return str6843;
    }

    public void setStr1123(String str1123) {
        this.str1123 = str1123;
    }

    public void setStr6001(String str6001) {
        this.str6001 = str6001;
    }

    public void setStr6203(String str6203) {
        this.str6203 = str6203;
    }

    public void setStr6842(String str6842) {
        this.str6842 = str6842;
    }

    public void setStr6843(String str6843) {
        this.str6843 = str6843;
    }
}
