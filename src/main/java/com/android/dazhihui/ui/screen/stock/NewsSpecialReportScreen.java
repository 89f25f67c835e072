/*
 * Opens a special report from the "url" extra. init picks the mode: an address not ending in
 * ".json" loads into a web view and nothing else runs; otherwise it builds a summary row and a
 * list, then request() fetches the document. handleResponse walks the JSON with the recursive
 * parse, filling mItems with group headers and articles in walk order and filling a two-slot
 * title/summary array. It then updates the header, the summary and the adapter. A row click goes
 * to open(), which routes by the ending of the article address.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.HttpResponse;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.widget.MyWebView;
import com.torvetor.news.NewsDetailActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A news special report (专题, news items of type "2"), from the "url" extra.
 * <p>
 * A ".json" report is read and shown as its title, its summary and the list of its articles:
 * every object with a "title" and a "url" found in the document, grouped under the "name" or
 * "title" of the array holding them. An article opens NewsDetailActivity (".json") or the
 * browser. Any other address is shown as a web page.
 */
public class NewsSpecialReportScreen extends BaseActivity {
    public static final String EXTRA_URL = "url";

    /** One line of the report: a group header (url null) or an article. */
    static final class Item {
        final String title;
        final String url;
        final String source;
        final String time;

        Item(String title, String url, String source, String time) {
            this.title = title;
            this.url = url;
            this.source = source;
            this.time = time;
        }
    }

    private String mUrl;
    private HttpRequest mRequest;
    /**
     * Filled by parse, and read by the adapter and the click listener. Each reply clears it.
     */
    private final List<Item> mItems = new ArrayList<>();
    private BaseAdapter mAdapter;
    private TextView mSummary;
    private com.android.dazhihui.ui.widget.DzhHeader mHeader;

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        mUrl = extras != null ? extras.getString(EXTRA_URL) : null;
        mHeader = ScreenKit.header(this, "专题");
        LinearLayout page = ScreenKit.page(this, mHeader);
        // A null address falls through to list mode, where request() sends nothing and the page
        // stays empty.
        if (mUrl != null && !mUrl.endsWith(".json")) {
            MyWebView web = new MyWebView(this);
            ScreenKit.fill(page, web);
            setContentView(page);
            web.loadUrl(mUrl);
            return;
        }
        mSummary = ScreenKit.row(this, "");
        mSummary.setVisibility(View.GONE);
        page.addView(mSummary);
        ListView list = new ListView(this);
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mItems.size();
            }

            @Override
            public Item getItem(int position) {
                return mItems.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused. Both branches set the text and the colour, so a row
                // recycled between a header and an article shows correctly.
                TextView t = convertView instanceof TextView ? (TextView) convertView
                        : ScreenKit.row(NewsSpecialReportScreen.this, "");
                Item item = getItem(position);
                if (item.url == null) {
                    t.setText(item.title);
                    t.setTextColor(0xff3d7fe0);
                } else {
                    StringBuilder sb = new StringBuilder(item.title);
                    // The second line is added only when source or time is present, and a missing
                    // one is left blank. For example, source "X" with no time gives the title, a
                    // newline, then "X" and two spaces.
                    if (!TextUtils.isEmpty(item.source) || !TextUtils.isEmpty(item.time)) {
                        sb.append('\n').append(item.source != null ? item.source : "")
                                .append("  ").append(item.time != null ? item.time : "");
                    }
                    t.setText(sb.toString());
                    t.setTextColor(ScreenKit.textColor());
                }
                return t;
            }
        };
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows also arrive here; open() ignores them.
                open(mItems.get(position));
            }
        });
        ScreenKit.fill(page, list);
        setContentView(page);
        request();
    }

    private void request() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        mRequest = new HttpRequest();
        mRequest.setUrl(mUrl);
        registRequestListener(mRequest);
        sendRequest(mRequest);
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // A reply to an earlier request, or a non-HTTP response, is ignored.
        if (request != mRequest || !(response instanceof HttpResponse)) {
            return;
        }
        byte[] content = ((HttpResponse) response).getContent();
        if (content == null) {
            return;
        }
        try {
            // nextValue returns an object, an array or a plain value; parse looks only into
            // objects and arrays.
            Object json = new org.json.JSONTokener(new String(content, "UTF-8")).nextValue();
            mItems.clear();
            // Slot 0 holds the report title and slot 1 the summary; the first value found in walk
            // order wins.
            String[] titleAndSummary = new String[2];
            parse(json, null, mItems, titleAndSummary);
            // When nothing was found, the header keeps its default title and the summary stays
            // hidden.
            if (!TextUtils.isEmpty(titleAndSummary[0])) {
                mHeader.setTitle(titleAndSummary[0]);
            }
            if (!TextUtils.isEmpty(titleAndSummary[1])) {
                mSummary.setText(titleAndSummary[1]);
                mSummary.setVisibility(View.VISIBLE);
            }
            mAdapter.notifyDataSetChanged();
        } catch (JSONException | java.io.UnsupportedEncodingException | ClassCastException e) {
            // An unreadable report leaves the page empty.
        }
    }

    /**
     * Walks the document: the first "title"/"summary" of an object without "url" become the
     * report's title and summary; objects with "title" and "url" become articles; an array of
     * articles is headed by the "name" (or "title") of the object holding it.
     */
    static void parse(Object node, String group, List<Item> out, String[] titleAndSummary)
            throws JSONException {
        if (node instanceof JSONObject) {
            JSONObject o = (JSONObject) node;
            String url = o.optString("url", null);
            String title = o.optString("title", null);
            // An object with both keys and a non-empty url is a leaf article, and its children are
            // not walked. An object whose url is empty is walked as a container.
            if (url != null && title != null && !url.isEmpty()) {
                out.add(new Item(title, url, o.optString("source", null), o.optString("otime", null)));
                return;
            }
            // Only objects that are not articles can supply the report title, taken in the order
            // the walk reaches them.
            if (titleAndSummary[0] == null && title != null) {
                titleAndSummary[0] = title;
            }
            if (titleAndSummary[1] == null && o.has("summary")) {
                titleAndSummary[1] = o.optString("summary");
            }
            // The group name is "name", else "columnname", else null. It is passed to every object
            // and array directly under this object, and each nested object works out its own.
            String name = o.optString("name", o.optString("columnname", null));
            JSONArray keys = o.names();
            if (keys == null) {
                return;
            }
            // Keys are visited in the order o.names() returns them, and that order decides which
            // title and summary come first.
            for (int i = 0; i < keys.length(); i++) {
                Object child = o.get(keys.getString(i));
                // Plain values under an object are skipped.
                if (child instanceof JSONObject || child instanceof JSONArray) {
                    parse(child, name, out, titleAndSummary);
                }
            }
        } else if (node instanceof JSONArray) {
            JSONArray a = (JSONArray) node;
            // At most one header per array, added just before the first child object that has a
            // "url" key. Example: under name "X", an array of two articles gives header "X" and
            // then both articles. An array with no such child adds no header.
            boolean headed = false;
            for (int i = 0; i < a.length(); i++) {
                Object child = a.get(i);
                if (!headed && group != null && child instanceof JSONObject
                        && ((JSONObject) child).has("url")) {
                    out.add(new Item(group, null, null, null));
                    headed = true;
                }
                // Every child is walked, so a nested array keeps the same group and can add its
                // own header.
                parse(child, group, out, titleAndSummary);
            }
        }
    }

    private void open(Item item) {
        // Header rows do nothing when clicked.
        if (item.url == null) {
            return;
        }
        if (item.url.endsWith(".json")) {
            // ".json" articles open in the news detail screen with the title and source. Any other
            // address opens BrowserActivity, passed under "nexturl".
            NewsDetailActivity.start(this, item.url, "", item.title, "专题", item.source, "", "");
        } else {
            Intent intent = new Intent(this, BrowserActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("nexturl", item.url);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
