/*
 * Serves as a base bean for order results, holding stock name and code, shareholder code, market
 * flag, order status, price, quantity and direction as keyed strings under @Multiline. Nothing is
 * parsed, so price and quantity stay text and unset fields read as null. The class is not final,
 * so subclasses inherit these fields and accessors.
 */
package com.android.dazhihui.ui.model.trade;

import com.android.dazhihui.mvp.model.trade.Multiline;
import com.android.dazhihui.mvp.model.trade.ParamKey;
import com.android.dazhihui.mvp.model.trade.TradeResultBasic;

/**
 * 委托基类
 */
@Multiline
public class EntrustBean extends TradeResultBasic {

    @ParamKey(Key = "1042")
    private String str1042;  //股票名称

    @ParamKey(Key = "1208")
    private String str1208;   //股东代码

    @ParamKey(Key = "1396")
    private String str1396;   //沪深标识

    @ParamKey(Key = "1864")
    private String str1864;   //委托状态

    @ParamKey(Key = "1800")
    private String str1800;   //股票代码

    /**
     * Price and quantity stay strings, so a caller must parse a value such as "10.50" before doing
     * arithmetic; null or empty text will fail that parse.
     */
    @ParamKey(Key = "6224")
    private String str6224;   //委托价格

    @ParamKey(Key = "6220")
    private String str6220;   //委托数量

    /**
     * Direction is kept as a raw code string and is never checked against any set of values in
     * this class.
     */
    @ParamKey(Key = "6221")
    private String str6221;   //方向

    /**
     * Accessors follow the str<key> naming, so each one maps to its field by the key number alone.
     */
    public String getStr1042() {
        return str1042;
    }

    public String getStr1208() {
        return str1208;
    }

    public String getStr1396() {
        return str1396;
    }

    public String getStr1800() {
        return str1800;
    }

    public String getStr1864() {
        return str1864;
    }

    public String getStr6220() {
        return str6220;
    }

    public String getStr6221() {
        return str6221;
    }

    public String getStr6224() {
        return str6224;
    }

    public void setStr1042(String str1042) {
        this.str1042 = str1042;
    }

    public void setStr1208(String str1208) {
        this.str1208 = str1208;
    }

    public void setStr1396(String str1396) {
        this.str1396 = str1396;
    }

    public void setStr1800(String str1800) {
        this.str1800 = str1800;
    }

    public void setStr1864(String str1864) {
        this.str1864 = str1864;
    }

    public void setStr6220(String str6220) {
        this.str6220 = str6220;
    }

    public void setStr6221(String str6221) {
        this.str6221 = str6221;
    }

    public void setStr6224(String str6224) {
        this.str6224 = str6224;
    }
}
