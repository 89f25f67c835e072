/*
 * Reads a fixed sequence of floats, shorts and ints from one packet in decode. Most values are
 * exposed as display strings that show "--" for zero; the four up/down prices are returned as raw
 * ints.
 */
package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.util.Functions;

public class Stock3304Vo {
    private int down30Price;
    private int down60Price;
    private float faXingZiBen;
    private long guDongRenShu;
    private int jiaGeTianShu;
    private long jiaoYiLiang;
    private int shenBaoFanWei;
    private int shiZhiTianShu;
    private float tongGuTongQuan;
    private int up30Price;
    private int up60Price;
    private float zhuCeZiBen;

    /**
     * Only the first eight fields are reset; the up and down prices keep their previous values
     * until decode overwrites them.
     */
    private void clear() {
        this.zhuCeZiBen = 0.0f;
        this.faXingZiBen = 0.0f;
        this.tongGuTongQuan = 0.0f;
        this.shenBaoFanWei = 0;
        this.jiaGeTianShu = 0;
        this.shiZhiTianShu = 0;
        this.jiaoYiLiang = 0;
        this.guDongRenShu = 0;
    }

    /**
     * Reading must follow the packet layout exactly, since changing a read's width shifts every
     * later field. Any exception returns false, and the fields read before the failure keep their
     * new values.
     */
    public boolean decode(byte[] data) {
        clear();
        ParseResponse parseResponse = new ParseResponse(data);
        boolean decoded = false;
        try {
            this.zhuCeZiBen = parseResponse.readFloat();
            this.faXingZiBen = parseResponse.readFloat();
            this.tongGuTongQuan = parseResponse.readFloat();
            this.shenBaoFanWei = parseResponse.readShort();
            this.jiaGeTianShu = parseResponse.readShort();
            this.shiZhiTianShu = parseResponse.readShort();
            this.jiaoYiLiang = parseResponse.readIntToLong();
            this.guDongRenShu = parseResponse.readIntToLong();
            this.up30Price = parseResponse.readSignInt();
            this.up60Price = parseResponse.readSignInt();
            this.down30Price = parseResponse.readSignInt();
            this.down60Price = parseResponse.readSignInt();
            decoded = true;
        } catch (Exception e) {
        }
        parseResponse.close();
        return decoded;
    }

    public int getDown30Price() {
        return this.down30Price;
    }

    public int getDown60Price() {
        return this.down60Price;
    }

    public String getFaXingZiBenStr() {
        // The float is cut to a whole number before formatting, e.g. 12345.9f is passed to
        // Functions.formatVol as "12345".
        return this.faXingZiBen == 0.0f ? "--" : Functions.formatVol(String.valueOf((long) this.faXingZiBen));
    }

    public String getGuDongRenShuStr() {
        return this.guDongRenShu == 0 ? "--" : String.valueOf(this.guDongRenShu);
    }

    public String getJiaGeTianShuStr() {
        return this.jiaGeTianShu == 0 ? "--" : String.valueOf(this.jiaGeTianShu);
    }

    public String getJiaoYiLiangStr() {
        return this.jiaoYiLiang == 0 ? "--" : String.valueOf(this.jiaoYiLiang);
    }

    public String getShenBaoFanWeiStr() {
        return this.shenBaoFanWei == 0 ? "--" : String.valueOf(this.shenBaoFanWei);
    }

    public String getShiZhiTianShuStr() {
        return this.shiZhiTianShu == 0 ? "--" : String.valueOf(this.shiZhiTianShu);
    }

    public String getTongGuTongQuanStr() {
        // Unlike the two capital fields, this one is shown as a plain float, e.g. 1.5f gives
        // "1.5".
        return this.tongGuTongQuan == 0.0f ? "--" : String.valueOf(this.tongGuTongQuan);
    }

    public int getUp30Price() {
        return this.up30Price;
    }

    public int getUp60Price() {
        return this.up60Price;
    }

    public String getZhuCeZiBenStr() {
        return this.zhuCeZiBen == 0.0f ? "--" : Functions.formatVol(String.valueOf((long) this.zhuCeZiBen));
    }
}
