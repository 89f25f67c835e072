/*
 * Builds a 3017 request whose nested 106 sub-request carries the stock code as JSON, and decodes
 * the binary reply into a list of alert items for that stock. parse(byte[]) reads a header and
 * then a JSON string. parseJson walks the "Datas" array, parseData keeps the three known
 * categories, and isValid drops incomplete entries. The decoded Data is held in the stock field,
 * which getDisplayItems and haveYDCItem read, so they give an empty list or false until a parse
 * has stored a reply. Item is an inner class, so its display methods put the owning StockVo's name
 * into the title, content and jump URL.
 */
package com.android.dazhihui.ui.model.stock;

import android.text.Html;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.util.Functions;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Stock3017Vo {
    private StockVo stockVo;

    public Stock3017Vo(StockVo stockVo) {
        this.stockVo = stockVo;
    }

    private String getRequestJson() {
        // The code is inserted as-is, giving a one-field object of the form {"StkCode":"<code>"}.
        return String.format("{\"StkCode\":\"%s\"}", this.stockVo.getCode());
    }

    public NioRequest getRequest(){
        NioRequest request = new NioRequest();
        WrapRequest wrapRequest = new WrapRequest(3017);
        wrapRequest.setWhatThis("PROTOCOL_3017");
        // This byte is written to the outer request before the sub-request is nested, so it comes
        // first in the payload.
        wrapRequest.writeByte(3);
        // 子协议 106，携带请求的 JSON
        WrapRequest subRequest = new WrapRequest(106);
        subRequest.setWhatThis("PROTOCOL_3017_106");
        subRequest.writeStringTrade(getRequestJson());
        wrapRequest.writeSubWrapRequest(subRequest, (short) 0);
        request.setRequestType(NioRequest.NioRequestType.PROTOCOL_SPECIAL);
        request.addWrapRequest(wrapRequest);
        return request;
    }

    public static final String TAG = "Stock3017Vo";

    /**
     * Null until a reply with a non-empty JSON string is parsed; each such reply replaces it
     * whole.
     */
    private Data stock;

    /**
     * Returns a new list each call, so callers can change it without touching the stored list; the
     * Item objects themselves are shared.
     */
    public List<Item> getDisplayItems(){
        List<Item> list = new ArrayList<>();
        if(stock != null && stock.list != null){
            list.addAll(stock.list);
        }
        return list;
    }

    public boolean haveYDCItem(){
        if(stock != null && stock.list != null && !stock.list.isEmpty()){
            for(Item item : stock.list){
                if(item.cats == CAT_YDC){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * "AdTips" is read once and given to every item. d.list is set before the loop, so a failure
     * partway keeps the items added so far. If the JSON text itself cannot be read, list stays
     * null, which getDisplayItems treats as empty. Example: with three Datas entries where the
     * second has Cats 5, two items are kept.
     */
    private Data parseJson(String json){
        Data d = new Data();
        try {
            JSONObject object = new JSONObject(json);
            d.code = object.optString("StkCode");
            String ad = object.optString("AdTips");
            d.list = new ArrayList<>();
            JSONArray array = object.optJSONArray("Datas");
            // A missing or non-array "Datas" gives an empty list rather than a
            // NullPointerException.
            int len = array != null ? array.length() : 0;
            for(int i=0;i<len;i++){
                Item item = parseData(array.getJSONObject(i), ad);
                if(item != null && item.isValid()){
                    d.list.add(item);
                }
            }
        } catch (Exception e) {
            //解析失败时返回已解析的部分
        }
        return d;
    }

    public static final int CAT_YDC = 0;//异动池
    public static final int CAT_DSTX = 1;//大盘提醒
    public static final int CAT_RANK = 2;//热度排行

    /**
     * Returns null for categories other than CAT_YDC, CAT_DSTX and CAT_RANK, and when Cats is missing or not an int.
     * Other keys fall back to opt defaults, such as "" or 0.
     */
    public Item parseData(JSONObject object, String ad){
        try {
            int cats = object.getInt("Cats");
            if (cats == CAT_YDC || cats == CAT_DSTX || cats == CAT_RANK){
                long time = object.optLong("Time");
                int type = object.optInt("Type");
                int exptType = object.optInt("ExptType");
                String name = object.optString("TypeName");
                String title = object.optString("Title");
                String content = object.optString("Content");
                String url = object.optString("JumpURL");
                String stkCode = object.optString("StkCode");
                int Rank = object.optInt("Rank");
                int Total = object.optInt("Total");
                JSONArray topn = object.optJSONArray("TopN");
                List<TopNBean> topNBeanList = new ArrayList<>();
                if (topn != null){
                    // fastjson fills TopNBean by matching field names. A TopN array it cannot map
                    // throws its own exception type, not the org.json one caught here, so
                    // parseJson's catch ends the loop.
                    topNBeanList.addAll(JSON.parseArray(topn.toString(), TopNBean.class));
                }
                return new Item(time, cats, type, exptType, name, title, content, url, ad, stkCode,Rank,Total,topNBeanList);
            }
        } catch (JSONException e) {
        }
        return null;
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
        // The header fields are read only to move the reader to the string. An empty string leaves
        // any earlier stock in place.
        if(!TextUtils.isEmpty(str)){
            stock = parseJson(str);
        }
    }

    /**
     * Returns false only when reading the frame throws. Because parseJson swallows its own errors,
     * true can still come with an empty item list.
     */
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

    public class Data{
        public String code;
        public List<Item> list;

        /**
         * Private, so only parseJson creates instances.
         */
        private Data(){
        }
    }

    public class Item{
        public Item(long time, int cats, int type, int exptType, String name, String title, String content, String url, String ad, String stkCode, int Rank, int Total, List<TopNBean> topNBeanList){
            this.time = time;
            this.cats = cats;
            this.type = type;
            this.exptType = exptType;
            this.name = name;
            this.title = title;
            this.content = content;
            this.url = url;
            this.ad = ad;
            this.stkCode = stkCode;
            this.Rank = Rank;
            this.Total = Total;
            this.topNBeanList = topNBeanList;
        }


        /**
         * Rank items need only a title; other items need both title and content. For example, a
         * CAT_DSTX item with a title and empty content is rejected.
         */
        private boolean isValid(){
            if(cats == CAT_RANK){
                return !TextUtils.isEmpty(title);
            }
            //数据无效标志，title为空或者content为空
            if(TextUtils.isEmpty(title) || TextUtils.isEmpty(content)){
                return false;
            }
            return true;
        }

        public String getDisplayContent(){
            if(content != null){
                // Uses a regex with escaped braces, while getDisplayTitle uses a literal replace;
                // both swap every "{{StkName}}" for the stock name.
                return content.replaceAll("\\{\\{StkName\\}\\}", stockVo.getName());
            }
            return null;
        }
        public String getDisplayTitle(){
            if(title != null){
                return title.replace("{{StkName}}", stockVo.getName());
            }
            return null;
        }

        public String getJumpUrl(){
            // The placeholder is replaced by the URL-encoded stock name. With no name, the URL is
            // returned with the placeholder still in it.
            if(url != null && url.contains(NAME) && stockVo.getName() != null){
                return url.replace(NAME, URLEncoder.encode(stockVo.getName()));
            }
            return url;
        }

        /**
         * When b is false, the text first goes through Functions.replaceDigital with "**". Either
         * way the string is parsed as HTML into styled text, and null content gives null.
         */
        public CharSequence getDisplayContent(boolean b){
            String html = getDisplayContent();
            if(html != null){
                if(!b){
                    html = Functions.replaceDigital(html, "**");
                }
                return Html.fromHtml(html, null, null);
            }
            return null;
        }

        public final long time;
        public final String ad;
        public final String stkCode;
        public final int cats;

        public final String name;//市场提醒项目名称
        public final int type;//市场提醒消息类型
        public final String title;//市场提醒标题栏
        public final String content;

        private final String url;

        public final int exptType;//异动消息类型


        private static final String NAME = "########";//跳转链接中的占位串，替换为股票名称

        public final int Rank;//热门度排行
        public final int Total;

        public final List<TopNBean> topNBeanList;//热门度排行榜
    }

    /**
     * Public fields are named like the JSON keys so fastjson can fill them.
     */
    public static class TopNBean{
        public String StkCode;
        public String StkName;
        public int Rank;
    }
}
