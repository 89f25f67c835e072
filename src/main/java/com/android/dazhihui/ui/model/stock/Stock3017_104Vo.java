/*
 * Decodes a reply with the same frame as Stock3017Vo (an error byte, two shorts, then a JSON
 * string) and maps the JSON with Gson into Data: paging counts, the current stock's rank and
 * history, and a list of ranked stocks. The result is stored in the public stock field.
 * parse(byte[]) reports only whether reading the frame succeeded.
 */
package com.android.dazhihui.ui.model.stock;

import android.text.TextUtils;

import com.android.dazhihui.network.packet.ParseResponse;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class Stock3017_104Vo implements Serializable {
    private static final String TAG = "Stock3017_104Vo";

    public Data stock;


    private Data parseJson(String json){
        Data d = new Data();
        try {
            // If Gson throws, the empty Data made first is returned, so stock ends up non-null
            // with zero and null fields.
            d = new Gson().fromJson(json, Data.class);
        } catch (Exception e) {
            //解析失败时返回空数据
        }
        return d;
    }

 /*
    * 解析返回数据
    * */
    private void parse(ParseResponse in){
        // ErrorNo     byte
        byte ErrorNo = in.readByte();
        // PageNo     short
        short PageNo = in.readShort();
        // PageCount   short
        short PageCount = in.readShort();
        // 响应的 JSON 字符串
        String str = in.readString();
        // An empty string leaves the previous stock unchanged.
        if(!TextUtils.isEmpty(str)){
            stock = parseJson(str);
        }
    }

    public boolean parse(byte data[]){
        ParseResponse in = new ParseResponse(data);
        boolean r;
        try {
            parse(in);
            r = true;
        } catch (Exception e) {
            r = false;
        }
        return r;
    }


    /**
     * Field names match the JSON keys exactly, which is how Gson maps them.
     */
    public class Data implements Serializable {

        public int Pos;
        public int Num;
        public int Total;
        public CurrStkBean CurrStk;
        public List<ItemBean> Item;

    }

    public static class CurrStkBean implements Serializable {

        public String StkCode;
        public String StkName;
        public int Rank;
        public List<List<Integer>> HisData;

    }

    public static class ItemBean implements Serializable {

        public String StkCode;
        public String StkName;
        public int Rank;
        public String zxj;
        public String zdf;

        public int rateColor;
        public List<List<Integer>> HisData;

    }

}
