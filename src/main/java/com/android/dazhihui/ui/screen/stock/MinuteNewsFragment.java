/*
 * Shows one stock's news list, loaded over HTTP or from the on-device cache. init reads the stock
 * code and URL suffix from the fragment's bundle and attaches a fresh adapter and click handler to
 * the list. It then loads from the cache when offline, or calls sendData when no page is loaded
 * yet. sendData, loadMoreData and handleResponse feed dealNewsResponse, which decodes the page,
 * caches it under the stock code and refreshes the list. When a ViewPager and page index are set,
 * getListViewHeight sizes the pager to fit every row.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.network.NetSettingConst;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.HttpResponse;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.ui.model.stock.StockNewItem;
import com.android.dazhihui.ui.model.stock.StockNewsVo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;
import com.torvetor.news.NewsDetailActivity;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 股票资讯、公告、研报信息
 */
public class MinuteNewsFragment extends BaseFragment {

    public static final String URL_SUFFIX = "url_suffix";
    private StockNewsVo mStockNewsVo;
    private View rootView;
    private ListView mListView;
    private MyStockNewsAdapter mStockNewsAdapter;
    private ArrayList<StockNewItem> mStockNews;
    private Context mContex;
    private int stockMarket;
    private String mStockCode;
    private HttpRequest mRequestNews;
    private Toast mToast;
    private String STOCK_NEWS_END = "list/1.json";

    /**
     * Position of this fragment's page in mViewPage; -1 until setIndex is called, so it matches no
     * pager item before then.
     */
    private int currentIndex = -1;
    private boolean isCache;
    /**
     * Path appended to the per-stock base URL; init replaces it with the bundle's "url_suffix", or
     * STOCK_NEWS_END when the bundle has none.
     */
    private String mUrlSuffix = "";
    private ViewPager mViewPage;
    /**
     * Last computed height layout; setUserVisibleHint reapplies it to the pager when this page
     * becomes visible.
     */
    private LinearLayout.LayoutParams params;

    /**
     * Dropping mStockNewsVo makes init call sendData again when the network is available; init is
     * rerun only if a list has been loaded before.
     */
    public void clear() {
        mStockNewsVo = null;
        if (mStockNews != null) {
            mStockNews.clear();
            init();
        }
    }

    public int getIndex() {
        return this.currentIndex;
    }

    /**
     * Must run after init, because it reads mStockNewsAdapter. Each row is built and measured with
     * an unspecified size, and its height plus one divider is added to the total. For example, 3
     * rows of 100 px with a 1 px divider give 303.
     */
    public int getListViewHeight() {
        int totalHeight = 0;
        int count = this.mStockNewsAdapter.getCount();//ListView的总高度=每一项的高度总和
        for (int i = 0; i < count; i++) {
            View listItem = this.mStockNewsAdapter.getView(i, null, this.mListView);
            listItem.measure(0, 0);  //通知ListView子控件测量宽高
            totalHeight += listItem.getMeasuredHeight() + this.mListView.getDividerHeight();
        }
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.height = totalHeight;
        // Only while the pager is showing this fragment's page is the height written into the
        // pager's own params. Otherwise the standalone params are kept for setUserVisibleHint to
        // apply later.
        if (mViewPage != null && mViewPage.getCurrentItem() == currentIndex) {
            params = (LinearLayout.LayoutParams) mViewPage.getLayoutParams();
            params.height = totalHeight;
            mViewPage.setLayoutParams(params);
        }
        return totalHeight;
    }

    public void setIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setPage(ViewPager page) {
        mViewPage = page;
    }

    public class MyStockNewsAdapter extends BaseAdapter
    {

        /**
         * True while showing cached data; getCount then caps the list at 10 rows.
         */
        private boolean isCache;
        private StockNewItem item;
        private String title;
        private String fromatTime;
        private String mColorStr = "<font color=\"#DAA520\">";
        private String mColorStr1 = "</font>";
        private String mColorStr2 = "<font color=\"white\">";
        /**
         * Fixed when the adapter is created; init creates a new adapter each time it runs.
         */
        private String curTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        public void refresh() {
            notifyDataSetChanged();
        }

        public void refresh(boolean ischache) {
            this.isCache = ischache;
            notifyDataSetChanged();
        }

        public int getCount() {
            if (MinuteNewsFragment.this.mStockNews == null) {
                return 0;
            }
            // With 25 cached items, getCount returns 10; after refresh(false), it returns all 25.
            if (this.isCache) {
                return Math.min(10, MinuteNewsFragment.this.mStockNews.size());
            }
            return MinuteNewsFragment.this.mStockNews.size();
        }

        public Object getItem(int arg0) {
            if (MinuteNewsFragment.this.mStockNews == null) {
                return null;
            }
            return MinuteNewsFragment.this.mStockNews.get(arg0);
        }

        public long getItemId(int arg0) {
            return arg0;
        }

        public View getView(int index, View view, ViewGroup arg2) {

            Holder holder;
            if (view == null) {
                holder = new Holder();
                view = LayoutInflater.from(MinuteNewsFragment.getHostContext(MinuteNewsFragment.this)).inflate(R.layout.ui_stock_newitem, null);
                holder.title = (TextView) view.findViewById(R.id.stocknew_title);
                holder.time = (TextView) view.findViewById(R.id.stocknew_time);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            this.item = (StockNewItem) MinuteNewsFragment.this.mStockNews.get(index);

            if (item != null) {

                // The title is wrapped in an opening white font tag and rendered through
                // Html.fromHtml.
                this.title = this.mColorStr2 + item.getTitle();

                holder.title.setText(Html.fromHtml(title));
                fromatTime = item.getOtime();
                // The time strings are expected to begin with yyyy-MM-dd like curTime. Type 2
                // shows the source and characters 5 to 9 (month and day), so otime needs at least
                // 10 characters.
                if (item.getType() == 2) {
                    holder.time.setText(item.getSource() + "   " + fromatTime.subSequence(5, 10));
                } else if (item.getType() == 4) {
                    // Type 4 prefixes an empty gold font element, so only the white time shows.
                    // Items dated today show characters 11 to 15 (hour and minute); older items
                    // show characters 5 to 15, which drop only the year.
                    if (fromatTime.startsWith(curTime)) {
                        holder.time.setText(Html.fromHtml(mColorStr + mColorStr1 + mColorStr2 + "    "
                                + fromatTime.subSequence(11, 16) + mColorStr1));
                    } else {
                        holder.time.setText(Html.fromHtml(mColorStr + mColorStr1 + mColorStr2 + "    "
                                + fromatTime.subSequence(5, 16) + mColorStr1));
                    }
                } else {
                    // The other types use the same today or earlier choice as type 4, but as plain
                    // text; otime must have at least 16 characters.
                    if (fromatTime.startsWith(curTime)) {
                        holder.time.setText(fromatTime.subSequence(11, 16));
                    } else {
                        holder.time.setText(fromatTime.subSequence(5, 16));
                    }
                }
            } else {
                holder.title.setText("");
                holder.time.setText("");
            }
            return view;
        }


        public class Holder {
            public TextView title;
            public TextView time;

            public Holder() {
            }
        }

    }


    /**
     * The URL is stored as the current page before the adapter check, so loadMoreData can compare
     * it with the last page.
     */
    private void dealNewsResponse(String url, String text) {
        if (this.mStockNewsVo == null) {
            this.mStockNewsVo = new StockNewsVo();
        }
        this.mStockNewsVo.setCurPage(url);
        if (this.mStockNewsAdapter == null) {
            // With no adapter yet, the response is not decoded or shown.
            return;
        }
        if (text != null) {
            this.mStockNewsVo.decode(text);
            // Only an error-free decode replaces the list and writes the page to the cache under
            // the stock code, for getNewsFromCache to read when offline.
            if (this.mStockNewsVo.getError() == 0) {
                this.mStockNews = this.mStockNewsVo.getNews();
                DzhApplication.getAppInstance()
                        .getInnerCacheMgr().serializeObjectToCache(this.mStockCode, "dzhcahe", this.mStockNewsVo);
            }
            // This runs even on a decode error: it lifts the 10-row cache cap and redraws whatever
            // list is held.
            this.mStockNewsAdapter.refresh(false);
            // getListViewHeight is called here to resize the pager to the new rows.
            String h = "listview height:" + getListViewHeight();
            if (this.mStockNews != null && this.mStockNews.size() != 0 &&
                    this.mStockNewsVo.getLastPage() != null &&
                    this.mStockNewsVo.getLastPage().equals(this.mStockNewsVo.getCurPage())) {
            }
        }
    }


    /**
     * Static accessors through which the adapter and the click listener reach the fragment's
     * fields.
     */
    public static ArrayList getStockNews(MinuteNewsFragment fragment) {
        return fragment.mStockNews;
    }

    public static String getStockCode(MinuteNewsFragment fragment) {
        return fragment.mStockCode;
    }

    public static Context getHostContext(MinuteNewsFragment fragment) {
        return fragment.mContex;
    }

    @Override
    public void handleResponse(IRequest aRequest, IResponse aResponse) {
        if (aResponse instanceof HttpResponse) {
            HttpResponse response = (HttpResponse) aResponse;
            if (aRequest != null) {
                String content;
                // A response counts only if it belongs to the latest request; sendNewsRequest
                // replaces mRequestNews on every call, so replies to earlier requests are dropped.
                if (aRequest == this.mRequestNews) {
                    content = new String(response.getContent());
                    dealNewsResponse(this.mRequestNews.getUrl(), content);
                }
            }
        }
    }

    public void init() {
        if (this.mBundle != null) {
            // A StockVo in the bundle takes precedence over a plain "code" string.
            StockVo stockVo = (StockVo) this.mBundle.getParcelable("stock_vo");
            if (stockVo != null) {
                this.mStockCode = stockVo.getCode();
            } else {
                this.mStockCode = this.mBundle.getString("code");
            }
            this.mUrlSuffix = this.mBundle.getString("url_suffix", this.STOCK_NEWS_END);
        }

        mListView = (ListView) rootView.findViewById(R.id.minutelist);
        // A new adapter is created on every init, so it starts with the cache cap off and a fresh
        // curTime.
        this.mStockNewsAdapter = new MyStockNewsAdapter();
        mListView.setAdapter(this.mStockNewsAdapter);
        this.mStockNewsAdapter.refresh(false);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is checked against the current list, which can have changed since
                // the row was drawn.
                if (MinuteNewsFragment.getStockNews(MinuteNewsFragment.this) != null
                        && position <= MinuteNewsFragment.getStockNews(MinuteNewsFragment.this).size() - 1) {
                    String newsUrl = ((StockNewItem) MinuteNewsFragment.getStockNews(MinuteNewsFragment.this).get(position)).getUrl();
                    String typeCode = String.valueOf(((StockNewItem) MinuteNewsFragment.getStockNews(MinuteNewsFragment.this).get(position)).getType());
                    // Links containing "wap" are rebuilt on the mobile news host from that segment
                    // onward.
                    String url = newsUrl.indexOf("wap") >= 0
                            ? "https://mobile-news.example/" + newsUrl.substring(newsUrl.indexOf("wap"), newsUrl.length())
                            : newsUrl;

                    String title = "";
                    // Types 1 to 5 each choose a section-title resource and keep the item's own
                    // URL for the detail screen.
                    if (typeCode.equals("1")) {
                        title = MinuteNewsFragment.this.getResources().getString(R.string.news_xxdl);
                    } else if (typeCode.equals("2")) {
                        title = MinuteNewsFragment.this.getResources().getString(R.string.news_yjbg);
                    } else if (typeCode.equals("3")) {
                        title = MinuteNewsFragment.this.getResources().getString(R.string.news_gsxw);
                    } else if (typeCode.equals("4")) {
                        title = MinuteNewsFragment.this.getResources().getString(R.string.news_gsgg);
                    } else if (typeCode.equals("5")) {
                        title = MinuteNewsFragment.this.getResources().getString(R.string.news_zxyq);
                    } else {
                        // Types other than 1 to 5 open the link rebuilt on the mobile news host
                        // from its "wap" segment onward (the link itself without one), with an
                        // empty title.
                        newsUrl = url;
                    }
                    // Passes the link, item id, item title, section title, two empty strings, the
                    // stock code and the item's share type.
                    NewsDetailActivity.start(MinuteNewsFragment.this.getActivity(), newsUrl, ((StockNewItem) MinuteNewsFragment.getStockNews(MinuteNewsFragment.this).get(position)).getId(), ((StockNewItem) MinuteNewsFragment.getStockNews(MinuteNewsFragment.this).get(position)).getTitle(), title, "", "", MinuteNewsFragment.getStockCode(MinuteNewsFragment.this), ((StockNewItem) MinuteNewsFragment.getStockNews(MinuteNewsFragment.this).get(position)).getAdvTypeShare());
                }
            }
        });

        // Offline, the cache is read even if a page is already loaded. Online, a request is sent
        // only when nothing is loaded yet.
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            getNewsFromCache();
        } else if (this.mStockNewsVo == null) {
            sendData();
        }
    }

    private void getNewsFromCache() {
        // The anonymous subclass keeps StockNewsVo as the type argument the cache manager uses to
        // rebuild the object.
        TypeToken<StockNewsVo> typeToken = new TypeToken<StockNewsVo>() {
        };
        this.mStockNewsVo = (StockNewsVo) DzhApplication.getAppInstance()
                .getInnerCacheMgr().deserializeObjectFromCache(this.mStockCode, "dzhcahe", typeToken);
        if (this.mStockNewsVo != null) {
            this.mStockNews = this.mStockNewsVo.getNews();
        }
        // Cached rows are shown only when there are some and the adapter exists. refresh(true)
        // caps them at 10.
        if (this.mStockNews != null && this.mStockNews.size() > 0 && this.mStockNewsAdapter != null) {
            this.mStockNewsAdapter.refresh(true);
        } else {
            NetworkManager.getInstance().isNetworkAvailable();
        }
        isCache = true;
    }

    @Override
    public void loadMoreData() {
        if (this.mStockNewsVo == null) {
            return;
        }
        // A missing last page is treated the same as being on the last page, and the toast reports
        // that no more pages exist.
        if (this.mStockNewsVo.getLastPage() == null || this.mStockNewsVo.getLastPage().equals(this.mStockNewsVo.getCurPage())) {
            showToast("已加载到最后一页");
        } else {
            sendNewsRequest(this.mStockNewsVo.getNextPage());
        }
    }

    @Override
    public void handleTimeout(IRequest aRequest) {
    }

    @Override
    public void netException(IRequest aRequest, Exception exception) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity is kept as the context that the adapter inflates rows with.
        this.mContex = getActivity();
        this.rootView = inflater.inflate(R.layout.minute_new_layout, null);
        init();
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    public void sendData() {
        // Clearing the loaded page makes each call fetch afresh; setUserVisibleHint calls it every
        // time the page becomes visible.
        this.mStockNewsVo = null;
        if (this.mBundle != null) {
            StockVo stockVo = (StockVo) this.mBundle.getParcelable("stock_vo");
            if (stockVo != null) {
                this.mStockCode = stockVo.getCode();
            } else {
                this.mStockCode = this.mBundle.getString("code");
            }
        }
        if (!TextUtils.isEmpty(this.mStockCode)) {
            this.stockMarket = Functions.getMarket(this.mStockCode);
            // Requests are sent only for market 0, or for market 1 when the code is not an HS
            // index. Other codes get no request.
            if ((!StockHelper.isHSIndex(this.mStockCode) && this.stockMarket == 1) || this.stockMarket == 0) {
                // The URL is the base plus the code's first two characters, its last two, and the
                // rest from index 2. For example, "SH600000" with the default suffix gives
                // "SH/00/600000/list/1.json".
                sendNewsRequest(NetSettingConst.KLINE_URL_CONFIG + this.mStockCode.substring(0, 2) + "/" + this.mStockCode.substring(this.mStockCode.length() - 2) + "/" +
                        this.mStockCode.substring(2) + "/" + this.mUrlSuffix);
            }
        }

    }

    private void sendNewsRequest(String url) {
        // Each call replaces mRequestNews, so handleResponse accepts only this newest request.
        this.mRequestNews = new HttpRequest();
        this.mRequestNews.setUrl(url);
        this.mRequestNews.setRequestListener(this);
        sendRequest(this.mRequestNews);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            sendData();
            // The saved height is applied only when the pager's current item is this fragment's
            // page.
            if (params != null && mViewPage != null && mViewPage.getCurrentItem() == currentIndex) {
                mViewPage.setLayoutParams(params);
            }
        }
    }

    public void showToast(String text) {
        // One Toast is reused, so repeated messages replace each other instead of queueing.
        if (this.mToast != null) {
            this.mToast.setText(text);
        } else {
            this.mToast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
        }
        this.mToast.show();
    }


}
