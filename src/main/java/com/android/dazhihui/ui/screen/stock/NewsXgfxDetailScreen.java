/*
 * Shows the details of one new stock issue as a two-column list of labels and values. On init the
 * activity reads a string from the launching intent under DETAIL_JSON and, if it is non-empty,
 * sends it as the URL of an HTTP request through the base activity. When the response to that same
 * request arrives, the body is decoded as UTF-8 and parsed as a JSON object. Each top-level key
 * and its value are appended to dataList, and the adapter is notified. The adapter draws each pair
 * as a row and turns the key into a display label through TransXgfs.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.HttpResponse;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新股详情界面
 *
 */
public class NewsXgfxDetailScreen extends BaseActivity {
    /**
     * Intent extra name. The string stored under it is used as the request URL in initData.
     */
    public final static String DETAIL_JSON = "DETAIL_JSON";

    /**
     * If the intent lacks the extra, getStringExtra gives null. TextUtils.isEmpty treats null like
     * "", so no request is sent and the list stays empty.
     */
    private String json = "";
    /**
     * Each entry is a two-element array of {JSON key, value as text}, kept in the JSON iteration
     * order. handleResponse writes it and the adapter reads it. Nothing here clears it, so every
     * handled response appends more rows.
     */
    private List<String[]> dataList = new ArrayList<>();
    /**
     * Kept as a field so handleResponse can match the response to this request by identity.
     */
    private HttpRequest XGFXRequest;

    /**
     * 新股发行字段的键与显示名称
     */
    public static enum TransXgfs {
        aipe("aipe", "发行前市盈率"),
        bipe("bipe", "发行后市盈率"),
        djzjhj("djzjhj", "合计冻结资金(亿元)"),
        exchang2("exchang2", "市场信息"),

        fxfy("fxfy", "发行费用"),
        gpdm("gpdm", "股票代码"),
        gpdmqc("gpdmqc", "股票代码全称"),
        gpmc("gpmc", "股票名称"),

        id("id", "新股编号"),
        ipocost("ipocost", "发行费用"),
        ipofund("ipofund", "募资(亿元)"),
        ldate("ldate", "上市日"),

        offtfund("offtfund", "网下冻结资金(亿元)"),
        ofnum("ofnum", "网下发行量(万股)"),
        ofpnummax("ofpnummax", "网下拟配售数量上限"),
        ofpnummin("ofpnummin", "网下拟配售数量下限"),
        oipsdate("oipsdate", "网上申购日"),
        olaccpmax("olaccpmax", "上限"),
        olftfund("olftfund", "网上冻结资金(亿元)"),
        oliratio("oliratio", "中签率(%)"),
        olnum("olnum", "网上发行量(万股)"),
        olpimax("olpimax", "网上拟发行数量上限"),
        olpimin("olpimin", "网上拟发行数量下限"),
        olranndate("olranndate", "中签号公布日"),
        olratioanndate("olratioanndate", "中签率公布日"),
        olthawdate("olthawdate", "网上申购款解冻日"),

        pcode("pcode", "申购代码"),
        pnummax("pnummax", "拟发行数量上限"),
        pnummin("pnummin", "拟发行数量下限"),

        refundofpdate("refundofpdate", "网下配售申购资金退款日"),

        snum("snum", "发行量总额(万股)"),
        sprice("sprice", "发行价"),
        srzd("srzd", "首日涨跌"),
        sxje("sxje", "所需金额"),
        sxzh("sxzh", "所需账户"),
        sxzj("sxzj", "上限资金");
        private String key;
        private String value;

        private TransXgfs(String key, String value) {
            this.key = key;
            this.value = value;
        }

        /**
         * Scans all constants in declaration order and returns the first match. For example,
         * "sprice" gives "发行价". An unknown or null key gives "", so that row shows an empty label.
         * Both fxfy and ipocost map to the label "发行费用".
         */
        public static String getNameByKey(String key) {
            for (TransXgfs transXgfs : values()) {
                if (transXgfs.getKey().equals(key)) {
                    return transXgfs.getValue();
                }
            }
            return "";
        }

        /**
         * Getter method for property <tt>key</tt>.
         *
         * @return property value of key
         */
        public String getKey() {
            return key;
        }

        /**
         * Setter method for property <tt>key</tt>.
         *
         * @param key value to be assigned to property key
         */
        public void setKey(String key) {
            // Enum constants are single shared instances, so calling this changes the results of
            // getNameByKey everywhere in the process.
            this.key = key;
        }

        /**
         * Getter method for property <tt>value</tt>.
         *
         * @return property value of value
         */
        public String getValue() {
            return value;
        }

        /**
         * Setter method for property <tt>value</tt>.
         *
         * @param value value to be assigned to property value
         */
        public void setValue(String value) {
            this.value = value;
        }
    }

    private BaseAdapter detailAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // Guards against a null list, although the field is initialised at declaration.
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // A recycled row already carries its Holder in the tag, so findViewById runs only when
            // a row is first inflated.
            if (convertView == null) {
                holder = new Holder();
                convertView = getLayoutInflater().inflate(R.layout.xgfx_detail_item, parent, false);
                holder.key = (TextView) convertView.findViewById(R.id.keyName);
                holder.value = (TextView) convertView.findViewById(R.id.value);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            String[] detail = dataList.get(position);
            if (detail == null || detail.length < 2) return null;
            // Only the key is translated; the value is shown exactly as the JSON gave it.
            holder.key.setText(TransXgfs.getNameByKey(detail[0]));
            holder.value.setText(detail[1]);
            return convertView;
        }

        public class Holder {
            private TextView key;
            private TextView value;
        }
    };

    @Override
    public void init(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up the list and header by id.
        setContentView(R.layout.xgfx_detail_screen);
        Intent intent = getIntent();
        if (intent != null) {
            json = intent.getStringExtra(DETAIL_JSON);
        }
        initViews();
        // Runs after initViews, so the adapter is already attached when rows arrive.
        initData();
    }

    public void initViews() {
        ListView mList = (ListView) findViewById(R.id.mList);
        mList.setAdapter(detailAdapter);
        DzhHeader mHead = (DzhHeader) findViewById(R.id.customHeader);
        mHead.create(this, new DzhHeader.TitleCreator() {

            @Override
            public void createTitleObj(Context ctx, DzhHeader.TitleObjects mObjs) {
                mObjs.style = 40;
                mObjs.mTitle = "新股发行";
                mObjs.mListener = new DzhHeader.OnChildClickedListener() {

                    @Override
                    public boolean OnChildClick(View view) {
                        // The header tags each child view with its index. The cast unboxes the
                        // tag, so the tag must be an Integer. Index 0 closes the screen.
                        int index = (int) view.getTag();
                        if (index == 0) {
                            finish();
                        }
                        // Reports every child click as handled, including indexes other than 0.
                        return true;
                    }
                };
            }

            @Override
            public void getTitle(DzhHeader mThis) {

            }
        });
    }

    public void initData() {
        if (!TextUtils.isEmpty(json)) {
            XGFXRequest = new HttpRequest();
            XGFXRequest.setUrl(json);
            // The listener is registered before sending so that the response is routed to
            // handleResponse.
            registRequestListener(XGFXRequest);
            sendRequest(XGFXRequest);
        }
    }

    @Override
    public void netException(IRequest request, Exception e) {

    }

    @Override
    public void handleTimeout(IRequest request) {

    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // Identity check that ignores responses belonging to other requests.
        if (XGFXRequest == request) {
            // Assumes the response to an HttpRequest is an HttpResponse carrying the raw body
            // bytes.
            byte[] content = ((HttpResponse) response).getContent();
            try {
                String contentString = new String(content, "utf-8");
                String content2 = "content: " + contentString;
                try {
                    // Malformed JSON throws here, before any row is added, so the list stays as it
                    // was and only the toast appears.
                    JSONObject jsonObject = new JSONObject(contentString);
                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // getString turns non-string values into text. For example, the number
                        // 12.5 becomes "12.5", and a nested object becomes its JSON text in one
                        // row.
                        String value = jsonObject.getString(key);
                        String[] kv = {key, value};
                        dataList.add(kv);
                        String result = "result: " + value;
                    }
                    if (detailAdapter != null) {
                        // Without this call the ListView would keep showing the old row count and
                        // would not draw the new pairs.
                        detailAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // malformed content is reported to the user
                    Toast.makeText(this, "数据加载失败", Toast.LENGTH_SHORT).show();
                }
            } catch (UnsupportedEncodingException e) {
                // encoding failures are ignored
            }
        }
    }

}
