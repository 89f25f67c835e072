/*
 * Shows up to two news items about the user's self-selected stocks, each with that stock's price
 * change, in a panel that stays hidden until data arrives. sendRequest posts up to 50 stock codes
 * as JSON over HTTP. A non-empty reply fills dataList and calls sendStockMsgRequest, which
 * registers a binary 2955 quote request with the fragment's 10-second auto-request cycle. Each
 * quote reply goes from handleResponse to process2955Data and then updateZd, which writes changes
 * into the news items and rebinds the rows. The adapter reads dataList and vos directly, so those
 * two lists are the state that the network callbacks and the row binding share.
 */
package com.android.dazhihui.ui.delegate.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.mvp.model.ErrorBean;
import com.android.dazhihui.mvp.pack.http.HttpR;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.network.packet.http.HttpHeaders;
import com.android.dazhihui.network.packet.http.HttpMethod;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.torvetor.news.NewsConstant;
import com.torvetor.news.NewsDetailActivity;
import com.torvetor.news.NewsMoreListActivity;
import com.torvetor.news.OptionNewsActivity;
import com.torvetor.news.bean.OptionHomeNewsRequestBean;
import com.torvetor.news.bean.SelfStockNewsData;
import com.torvetor.news.bean.SelfStockNewsList;
import com.torvetor.news.presenter.NewsListPresenter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.koushikdutta.async.util.Charsets;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 委托页的自选股个股新闻
 * */
public class SelfStockNewsView extends LinearLayout implements IRequestListener {

    private RecyclerView rv;
    private RelativeLayout relTitle;
    private TextView mName;
    private TextView mMore;

    /**
     * Kept from the first sendRequest call only, and it must be set before sendStockMsgRequest
     * runs because that method removes, schedules and sends through it.
     */
    private BaseFragment homeFragment;
    private Context mContext;
    private MyAdapter adapter;
    private LayoutInflater inflater;
    /**
     * Theme used when binding rows; changeLookFace replaces it and triggers a rebind.
     */
    private LookFace mLookFace;
    /**
     * The current quote request; handleResponse ignores replies to any other request, and a newer
     * request removes this one from the fragment.
     */
    private NioRequest stockRequest;
    /**
     * HTTP builder from the last sendRequest, recycled when the view leaves the window.
     */
    private HttpR.Builder requestBuilder;

    /**
     * Quotes matched to news items, in dataList order and rebuilt on every quote reply; rows look
     * up their stock here when bound.
     */
    private List<MarketStockVo> vos = new ArrayList<>();
    /**
     * News items from the last non-empty HTTP reply, replaced in place so the adapter's reference
     * stays valid.
     */
    private ArrayList<SelfStockNewsData> dataList = new ArrayList<>();

    private final int DURATION_ATUO_REQUEST = 10000;


    public SelfStockNewsView(Context context) {
        this(context, null);
    }

    public SelfStockNewsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here, and mContext is assigned before init because
     * init's layout manager and click listener use it.
     */
    public SelfStockNewsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mContext = context;

        init();
    }

    /**
     * @return 获取自选股的请求列表
     * */
    private List<WrapRequest> getWrapRequestList(List<SelfStockNewsData> list) {
        // Only the first two items' codes are requested, matching the adapter's two-row cap; with
        // five news items, just the codes of items 0 and 1 go out, and duplicate codes are sent
        // twice.
        Vector<String> codeList = new Vector();
        for(int i=0;i<list.size();i++){
            if(i >= 2){
                break;
            }
            SelfStockNewsData data = list.get(i);
            String stockCode = data.getStockcode();
            codeList.add(stockCode);
        }
        List<WrapRequest> requestList = new ArrayList<>();
        // 请求股票数据(2955)
        int size = codeList.size();
        // One packet with function 107 and sub-function 0 carrying the code vector;
        // process2955Data only parses records when the reply echoes this function and sub-function
        // pair.
        WrapRequest req = new WrapRequest(2955);
        req.writeShort(107); // 功能号
        req.writeShort(0); // 功能子号
        req.writeVector(codeList); // 股票代码
        req.setWhatThis("资讯-快讯-股票-自动请求-index=" + 0 + " total=" + size);
        requestList.add(req);
        return requestList;
    }

    /**
     * Inflates the panel layout into this view, looks up its children and connects the list to the
     * shared adapter.
     */
    private void init() {
        mLookFace = SettingManager.getInstance().getLookFace();
        inflater= (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.selfstock_news_view,this);
        rv = findViewById(R.id.rv);
        relTitle = findViewById(R.id.relTitle);
        mName = findViewById(R.id.home_news_name);
        mMore = findViewById(R.id.home_news_more_button);

        adapter = new MyAdapter();
        rv.setAdapter(adapter);
        // Vertical scrolling is refused so the list never scrolls inside its own bounds.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                // 是否可以滚动
                return false;
            }
        };
        rv.setLayoutManager(layoutManager);

        // 更多
        mMore.setOnClickListener(v->{
            // The call above records the user action; whichever activity is chosen receives the
            // same extras, with type set to the self-stock news type and self_news_all set to
            // true.
            Functions.statisticsUserAction("", 1148);
            Intent intent = null;
            if (DzhConstCustom.isSupportNewMarketStyle()) {
                intent = new Intent(mContext, OptionNewsActivity.class);
            } else {
                intent = new Intent(mContext, NewsMoreListActivity.class);
            }

            Bundle bundle = new Bundle();
            bundle.putString("url", "1");
            bundle.putInt("type", NewsListPresenter.NewsType.TYPE_SELF_STOCK_NEWS.getType());
            bundle.putString("name", mContext.getResources().getString(R.string.stock_self_news));
            bundle.putBoolean("self_news_all", true);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        });

    }

    /**
     * The reply begins with four shorts: function, sub-function, request number and record count.
     * Each record holds two strings, two bytes and six ints; only the first, third and sixth ints
     * are kept. The other reads still have to happen so the reader stays aligned with the next
     * record.
     */
    private void process2955Data(NioResponse.ResponseData data) {
        try {
            ParseResponse response = new ParseResponse(data.data);
            int funcNo = response.readShort();
            int subNo = response.readShort();
            int requestNo = response.readShort();
            int count = response.readShort();
            ArrayList<MarketStockVo> stockList = new ArrayList<MarketStockVo>();
            // For any other function number the list stays empty, and updateZd then clears vos
            // without matching any news item.
            if(funcNo == 107)
            {
                String code;
                String name;
                if ((funcNo == 107) && (subNo == 0))
                {
                    // 个股的场景
                    for (int i=0; i<count; i++)
                    {
                        MarketStockVo vo = new MarketStockVo();
                        code = response.readString();
                        name = response.readString();
                        vo.setStockCode(code);
                        vo.setStockName(name);
                        vo.setDecl(response.readByte());
                        vo.setType(response.readByte());
                        vo.setZs(response.readInt());
                        response.readInt();
                        vo.setZxData(response.readInt());
                        response.readInt();
                        response.readInt();
                        vo.setCje(response.readInt()); //成交金额
                        // 融资融券
                        vo.setLoanable(false);
                        stockList.add(vo);
                    }
                }
                response.close();
            }

            // Runs even when no records were read, so vos always reflects the latest parsed reply.
            updateZd(stockList);
        } catch (Exception e) {
        }
    }

    /**
     * Replaces any earlier quote request so only one is auto-repeated, then sends the new one
     * right away and lets the fragment repeat it every 10000 ms.
     */
    private void sendStockMsgRequest(List<SelfStockNewsData> list) {
        if (stockRequest!=null)
            homeFragment.removeRequest(stockRequest);
        stockRequest = new NioRequest();
        stockRequest.setWhatThis("资讯-快讯-股票-自动请求-NioRequest");
        stockRequest.setRequestType(NioRequest.NioRequestType.BEFRORE_LOGIN);
        stockRequest.setWrapRequest(getWrapRequestList(list));
        homeFragment.setAutoRequestPeriod(10000L);
        homeFragment.setAutoRequest(stockRequest);
        homeFragment.startAutoRequestPeriod();
        homeFragment.sendRequest(stockRequest);
        // Set last: the fragment's calls above make the fragment the request's listener.
        stockRequest.setRequestListener(this);
    }

    /**
     * For each news item in order, the first quote with an equal code supplies the change text and
     * is appended to vos. With items [A, B, A] and quotes [A], items 0 and 2 get A's change and
     * vos becomes [A, A]; B keeps its old value.
     */
    private void updateZd(ArrayList<MarketStockVo> stockList) {
        vos.clear();
        for (SelfStockNewsData data : dataList) {
            String stockcode = data.getStockcode();
            for (MarketStockVo vo : stockList) {
                String stockCode = vo.getCode();
                if (stockcode.equals(stockCode)){
                    data.setZf(vo.getZf());
                    vos.add(vo);
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Holds no copy of its own; it binds straight from the outer dataList and vos.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {

        private MyAdapter() {
        }

        /**
         * Returns the live list, not a copy.
         */
        public ArrayList<SelfStockNewsData> getData(){
            return dataList;
        }

        /**
         * Caps the rows at two: five items give 2 rows, one item gives 1 row.
         */
        @Override
        public int getItemCount() {
            if (dataList == null) {
                return 0;
            }
            if (dataList.size() <= 2) {
                return dataList.size();
            } else {
                return 2;
            }

        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view=inflater.inflate(R.layout.selfstock_news_item,parent,false);
            MyHolder holder=new MyHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            String timeFormat = Functions.handleTimeFormat(dataList.get(position).getOtime());
            holder.getTvTime().setText(timeFormat);
            holder.getTvTitle().setText(dataList.get(position).getTitle());
            holder.getTvStockName().setText(dataList.get(position).getStockname());
            // Badge colour follows the text prefix: "+1.23" gets a red background, "0.00" or "--"
            // gets grey, and anything else, such as "-0.50", gets green.
            String zf = dataList.get(position).getZf();
            if (zf.startsWith("+")){
                holder.getTvZf().setBackgroundColor(Color.parseColor("#ff6060"));
            } else if (zf.startsWith("0.0")||zf.equals("--")){
                holder.getTvZf().setBackgroundColor(Color.parseColor("#8d8d8d"));
            } else {
                holder.getTvZf().setBackgroundColor(Color.parseColor("#289b09"));
            }

            // TextUtils.isEmpty treats null the same as empty, so either one hides the source
            // label.
            if (TextUtils.isEmpty(dataList.get(position).getSource())) {
                holder.getTvSource().setVisibility(View.GONE);
            } else {
                holder.getTvSource().setVisibility(View.VISIBLE);
                holder.getTvSource().setText(dataList.get(position).getSource());
            }

            holder.getTvZf().setText(dataList.get(position).getZf());
            // The default tag holds the news item and the R.id.stock tag holds the matched quote;
            // the click listeners read both when a click happens, not when the row is bound.
            holder.itemView.setTag(dataList.get(position));
            // Stays null until a quote reply has matched this code, and a null quote makes the
            // stock-area click do nothing for codes without "BI".
            MarketStockVo stockVo = null;
            for (MarketStockVo vo : vos) {
                if (dataList.get(position).getStockcode().equals(vo.getCode())) {
                    stockVo = vo;
                    break;
                }
            }
            holder.itemView.setTag(R.id.stock, stockVo);

            // Only WHITE gets the light colours; every other theme value gets the dark set.
            if (mLookFace == LookFace.WHITE) {
                holder.getLine().setBackgroundColor(0xffdddddd);
                holder.getTopLine().setBackgroundColor(0xffdddddd);
                holder.getTvTitle().setTextColor(0xff343434);
                holder.getTvStockName().setTextColor(0xff343434);
                holder.getLayStock().setBackgroundResource(R.drawable.bg_white);
                holder.itemView.setBackgroundResource(R.drawable.bg_white);
            } else {
                holder.getLine().setBackgroundColor(0xff13232c);
                holder.getTopLine().setBackgroundColor(0xff13232c);
                holder.getTvTitle().setTextColor(0xffb4bfcc);
                holder.getTvStockName().setTextColor(0xffb4bfcc);
                holder.getLayStock().setBackgroundResource(R.drawable.functions_item_black_bg);
                holder.itemView.setBackgroundResource(R.drawable.functions_item_black_bg);
            }
        }

        /**
         * Listeners are attached once per holder and read the itemView tags at click time, so a
         * recycled holder always acts on the item bound to it at that moment.
         */
        public class MyHolder extends RecyclerView.ViewHolder {
            private View line;
            private View topLine;
            private LinearLayout layStock;
            private TextView tvTime;
            private TextView tvTitle;
            private TextView tvStockName;
            private TextView tvZf;
            private TextView tvSource;

            public MyHolder(View itemView) {
                super(itemView);
                line = itemView.findViewById(R.id.line);
                topLine = itemView.findViewById(R.id.topLine);
                layStock = itemView.findViewById(R.id.layStock);
                tvTime = itemView.findViewById(R.id.tvTime);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                tvSource = itemView.findViewById(R.id.tvSource);
                tvStockName = itemView.findViewById(R.id.tvStockName);
                tvZf = itemView.findViewById(R.id.tvZf);
                // Codes containing "BI" open the plate screen using a MarketVo built from the
                // code. Other codes need a matched quote, and they open the chart with a
                // one-element stock list at index 0, with the same StockVo also passed in the
                // bundle.
                layStock.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SelfStockNewsData data = (SelfStockNewsData)itemView.getTag();
                        MarketStockVo  vo = (MarketStockVo) itemView.getTag(R.id.stock);
                        String code = data.getStockcode();
                        if (code.contains("BI")) {
                            MarketVo marketVo = new MarketVo(data.getStockcode(),false,false,-1);
                            Functions.goToPlateScreen(mContext, marketVo, code);
                        } else {
                            if (vo==null)
                                return;
                            StockVo stockVo = new StockVo(
                                    vo.getName(),
                                    vo.getStockCode(), vo.getType(), vo.isLoanable());

                            Vector<StockVo> stockList = new Vector<StockVo>();
                            stockList.add(stockVo);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("stock_vo", stockList.get(0));
                            LinkageJumpUtil.gotoStockChart(mContext,
                                    stockList, 0, bundle);
                        }
                    }
                });
                // News type "1" to "5" selects a string resource for the detail page's tag title;
                // any other type uses the fixed title.
                itemView.setOnClickListener(v -> {
                    SelfStockNewsData data = (SelfStockNewsData)v.getTag();
                    String type = data.getType();
                    String tagTitle = "";
                    if (type.equals("1")) {
                        tagTitle = getResources().getString(R.string.news_xxdl);
                    } else if (type.equals("2")) {
                        tagTitle = getResources().getString(R.string.news_yjbg);
                    } else if (type.equals("3")) {
                        tagTitle = getResources().getString(R.string.news_gsxw);
                    } else if (type.equals("4")) {
                        tagTitle = getResources().getString(R.string.news_gsgg);
                    } else if (type.equals("5")) {
                        tagTitle = getResources().getString(R.string.news_zxyq);
                    }else {
                        tagTitle = "热点新闻";
                    }
                    NewsDetailActivity.start(mContext, data.getUrl(), "", data.getTitle(), tagTitle, data.getSource(),"", "");
                });
            }

            public View getLine() {
                return line;
            }

            public View getTopLine() {
                return topLine;
            }

            public LinearLayout getLayStock() {
                return layStock;
            }

            public TextView getTvTime() {
                return tvTime;
            }

            public TextView getTvTitle() {
                return tvTitle;
            }

            public TextView getTvStockName() {
                return tvStockName;
            }

            public TextView getTvZf() {
                return tvZf;
            }

            public TextView getTvSource() {
                return tvSource;
            }
        }
    }


    /**
     * Row colours come from the lookFace argument, but the title bar checks the global setting
     * from SettingManager, and only BLACK gets the dark title colours. The final notify rebinds
     * the rows with the new theme.
     */
    public void changeLookFace(LookFace lookFace) {
        mLookFace = lookFace;
        if (SettingManager.getInstance().getLookFace() == LookFace.BLACK) {
            relTitle.setBackgroundColor(0xff262d38);
            mName.setTextColor(0xffd6e0ed);
            mMore.setTextColor(0xff939495);
        } else {
            relTitle.setBackgroundColor(getResources().getColor(R.color.theme_white_main_screen_tab_bg_white));
            mName.setTextColor(getResources().getColor(R.color.theme_white_main_screen_tab_text));
            mMore.setTextColor(getResources().getColor(R.color.theme_white_main_screen_tab_text));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        if (request == stockRequest) {
            NioResponse.ResponseData sdata = ((NioResponse) response).getData();
            if (sdata == null) {
                return;
            }
            process2955Data(sdata);
        }
    }

    @Override
    public void handleTimeout(IRequest request) {

    }

    @Override
    public void netException(IRequest request, Exception exc) {

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (requestBuilder != null) {
            requestBuilder.recycle();
        }
    }

    /**
     * Returns the manager's vector itself; the caller handles null and empty.
     */
    private Vector<SelfStock> getFirstSelfStockVector() {
        return SelfSelectedStockManager.getInstance().getSelfStockVec();
    }


    /**
     * 发送请求
     */
    public void sendRequest(BaseFragment fragment) {
        setVisibility(View.GONE);
        if (homeFragment == null) {
            homeFragment = fragment;
        }
        String flagId = "1";
        int flag = Integer.parseInt(flagId);
        // 请求股票代码
        Vector<SelfStock> stockArrayList = getFirstSelfStockVector();
        // With no self-selected stocks, clearRequest is called on the fragment, the panel stays
        // hidden and no HTTP request is made.
        if (stockArrayList == null || stockArrayList.size() == 0) {
            homeFragment.clearRequest();
            setVisibility(View.GONE);
            return;
        }

        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        Map<String, String> params = new LinkedHashMap<String, String>();
        StringBuilder stockList = new StringBuilder();
        // Joins at most 50 codes with commas: ["600000", "000001"] becomes "600000,000001". The
        // list is known to be non-empty here, so at least one trailing comma exists for the delete
        // below.
        int min = Math.min(stockArrayList.size(), 50);
        for (int i = 0; i < min; i++) {
            stockList.append(stockArrayList.get(i).getCode()).append(",");
        }
        stockList.deleteCharAt(stockList.length() - 1);

        OptionHomeNewsRequestBean requestBean = new OptionHomeNewsRequestBean("",
                stockList.toString());
        String json = gson.toJson(requestBean);

        HttpHeaders headers = new HttpHeaders();
        headers.put("Content-Type", "application/json");
        // Posts the UTF-8 JSON body to the news URL, built by formatting the NewsConstant template
        // with DzhConstCustom.getFlag(), and parses the reply as SelfStockNewsList.
        requestBuilder = new HttpR.Builder<SelfStockNewsList>()
                .url(String.format(NewsConstant.Companion.getOPTION_HOME_NEWS_URL(), DzhConstCustom.getFlag()))
                .httpHeaders(headers)
                .httpMethod(HttpMethod.POST)
                .attach(json.getBytes(Charsets.UTF_8))
                .jsonClazz(SelfStockNewsList.class)
                .listener(response -> {
                    // Nothing notifies the adapter here; the new rows appear when the quote reply
                    // reaches updateZd. An empty reply or an error leaves the panel hidden.
                    if (response.getData().size() > 0) {
                        setVisibility(View.VISIBLE);
                        dataList.clear();
                        dataList.addAll(response.getData());
                        sendStockMsgRequest(response.getData());
                    } else {
                        setVisibility(View.GONE);
                    }
                }, (ErrorBean errorBean) -> setVisibility(View.GONE))
                .commit();

    }
}
