/*
 * Holds one customer-information query result as nine string fields, each tagged with a @ParamKey
 * key string and given a plain getter and setter; the class extends TradeResultBasic and carries
 * the @Multiline marker. Values are stored exactly as set, with no parsing or checks, so the
 * opening date and registered capital stay raw text, and any field left unset reads back as null.
 */
package com.android.dazhihui.ui.model.trade;

import com.android.dazhihui.mvp.model.trade.Multiline;
import com.android.dazhihui.mvp.model.trade.ParamKey;
import com.android.dazhihui.mvp.model.trade.TradeResultBasic;

/**
 * 客户信息查询
 */
@Multiline
public class Bean11102 extends TradeResultBasic {


    /**
     * Field and accessor names repeat the key number, so changing a key here means renaming the
     * field and both accessors together to keep them aligned.
     */
    @ParamKey(Key = "1037")
    private String str1037; //客户姓名

    @ParamKey(Key = "1156")
    private String str1156; //公司名称

    @ParamKey(Key = "1021")
    private String str1021; //客户号

    @ParamKey(Key = "1167")
    private String str1167; //开户日期

    @ParamKey(Key = "1173")
    private String str1173; //注册资本

    @ParamKey(Key = "1172")
    private String str1172; //注册机构

    @ParamKey(Key = "1178")
    private String str1178; //联系电话

    @ParamKey(Key = "1181")
    private String str1181; //联系地址

    @ParamKey(Key = "1036")
    private String str1036; //法律性质

    /**
     * Each getter returns the stored reference unchanged, or null if its setter was never called.
     */
    public String getStr1021() {
        return str1021;
    }

    public String getStr1036() {
        return str1036;
    }

    public String getStr1037() {
        return str1037;
    }

    public String getStr1156() {
        return str1156;
    }

    public String getStr1167() {
        return str1167;
    }

    public String getStr1172() {
        return str1172;
    }

    public String getStr1173() {
        return str1173;
    }

    public String getStr1178() {
        return str1178;
    }

    public String getStr1181() {
        return str1181;
    }

    public void setStr1021(String str1021) {
        this.str1021 = str1021;
    }

    public void setStr1036(String str1036) {
        this.str1036 = str1036;
    }

    public void setStr1037(String str1037) {
        this.str1037 = str1037;
    }

    public void setStr1156(String str1156) {
        this.str1156 = str1156;
    }

    public void setStr1167(String str1167) {
        this.str1167 = str1167;
    }

    public void setStr1172(String str1172) {
        this.str1172 = str1172;
    }

    public void setStr1173(String str1173) {
        this.str1173 = str1173;
    }

    public void setStr1178(String str1178) {
        this.str1178 = str1178;
    }

    public void setStr1181(String str1181) {
        this.str1181 = str1181;
    }
}
