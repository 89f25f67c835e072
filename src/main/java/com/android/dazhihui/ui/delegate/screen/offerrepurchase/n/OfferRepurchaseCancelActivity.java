/*
 * Lists pending offer-repurchase entrustments and lets the user cancel one after confirming. A
 * query of type 12286 fills dataList, and the adapter renders each row as a card: the first four
 * label/value pairs are always visible and the rest sit in a section that folds open. The send
 * button on a card opens a confirm dialog, and confirming sends a type 12288 request carrying that
 * row's "1042" and "1800" values. handleResponse tells the two replies apart by comparing the
 * request with the queryRequest and request12288 fields. A successful cancel resets paging and
 * queries again. The headers and fields arrays, loaded from dictionary key 12287, drive the row
 * layout, the stored columns and the dialog content.
 */
package com.android.dazhihui.ui.delegate.screen.offerrepurchase.n;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.util.AWalkingDictionary;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.refreshView.DzhRefreshListView;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 要约回购撤单
 */
public class OfferRepurchaseCancelActivity extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {

    /**
     * Keeps the latest cancel request so handleResponse can recognise its reply by reference; each
     * new cancel replaces it.
     */
    private TradeNioRequest request12288;

    private String mTitle;// 标题
    private DzhHeader mDzhHeader;// 头部
    private ArrayList<Hashtable<String, String>> dataList; // 存储数据
    private LayoutInflater inflate;// 用于从XML中构建View
    private String[] headers;
    private String[] fields;
    /**
     * Row total taken from field "1289" of each query reply; it stays 0 until the first reply
     * arrives, so a pull-up before then only closes the indicator.
     */
    private int totalCount;
    public DzhRefreshListView refreshListView;// 下拉刷新控件
    private ListView itemListView;
    private TradeNioRequest queryRequest;
    /**
     * number, new_beginID and loadedCount are paging counters; refreshTable and the header refresh
     * button both reset them to 20, 0 and 20, and only the pull-up handler advances them.
     */
    public int number = 20; // 请求个数
    private int new_beginID = 0;
    public int loadedCount = 20; // 下拉已加载的条目数
    private MyAdapter myAdapter;

    /**
     * refreshHead must run before any reply or row binding, because handleResponse and getView
     * index headers and fields; the adapter is set earlier, but dataList is still empty then, so
     * no row is bound yet.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.offerrepurchase_cancel_layout);
        initData();
        initViews();
        refreshHead();// 获取表头和字段
        sendQuery(true);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Missing "title" extra gives an empty title; with no extras at all mTitle stays null.
            mTitle = bundle.getString("title", "");
        }
        dataList = new ArrayList<Hashtable<String, String>>();
    }

    private void initViews() {
        inflate = LayoutInflater.from(this);
        mDzhHeader = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        mDzhHeader.create(this, this);
        refreshListView = (DzhRefreshListView) findViewById(R.id.cardlist_listview);
        initRefreshListView();
    }

    private void initRefreshListView() {
        refreshListView.setScrollingWhileRefreshingEnabled(true);
        // Only pulling up at the bottom of the list triggers onRefresh, so this is load-more
        // rather than reload.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Worked example with totalCount 35: the first pull sets new_beginID 20 and
                // loadedCount 30, the second sets new_beginID 30 and loadedCount 40, and the third
                // finds 40 not below 35, so it takes the else branch.
                if (loadedCount < totalCount) {
                    number = 10;
                    new_beginID = loadedCount;
                    loadedCount += number;
                    sendQuery(true);
                } else {
                    // Nothing more to load, so the indicator is closed after a 100 ms delay posted
                    // on the thread running this callback.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            refreshListView.onRefreshComplete(true);// 刷新完成
                        }
                    }, 100);
                }
            }
        });
        itemListView = refreshListView.getRefreshableView();
        myAdapter = new MyAdapter();
        itemListView.setAdapter(myAdapter);
    }

    private void refreshHead() {
        // Row 0 holds the display labels and row 1 the field codes; headers[i] labels fields[i],
        // so both arrays must stay the same length.
        String[][] headersTemp = AWalkingDictionary.getHeadersAndFields(String.valueOf(12287));
        headers = headersTemp[0];
        fields = headersTemp[1];
    }

    /** 刷新 */
    private void refreshTable() {
        // Clears the list on screen at once, so stale rows are not shown while the reload is in
        // flight.
        dataList.clear();
        myAdapter.notifyDataSetChanged();
        new_beginID = 0;
        number = 20;
        loadedCount = 20;
        sendQuery(true);
    }

    /**
     * 查询请求
     */
    private void sendQuery(boolean isShowProgress) {
        String request = String.valueOf(12286);
        // Takes the default data for request type 12286 from TradeHelper and adds no fields of its
        // own here.
        DataHolder dataHolder = TradeHelper.getDataHolder(request);
        TradePack[] tradePacks = new TradePack[] { new TradePack(dataHolder.getData()) };
        queryRequest = new TradeNioRequest(tradePacks);
        // The listener is registered before sending, so the reply reaches handleResponse, where it
        // is matched against queryRequest.
        registRequestListener(queryRequest);
        sendRequest(queryRequest, isShowProgress);
    }

    /**
     * 撤单请求
     */
    private void sendRequest12288(Hashtable<String, String> cdjg) {
        // Reads the row as stored by handleResponse, so these values are already trimmed and
        // passed through changeWithFields.
        String cdwth = Functions.nonNull(cdjg.get("1042"));// 委托号
        String wtph = Functions.nonNull(cdjg.get("1800"));// 委托批号

        String request = String.valueOf(12288);
        DataHolder dataHolder = TradeHelper.getDataHolder(request)
                .setString("1042", cdwth)
                .setString("1800", wtph);

        TradePack[] tradePacks = new TradePack[] { new TradePack(dataHolder.getData()) };
        request12288 = new TradeNioRequest(tradePacks);
        registRequestListener(request12288);
        sendRequest(request12288, true);
    }

    /**
     * 撤单确认框
     */
    private void isConfirm(final Hashtable<String, String> cdjg) {
        DialogModel model = DialogModel.create();
        // Lists every header with its value from the row, so the user sees the whole entrustment;
        // stored values go through changeWithFields a second time here.
        for (int i = 0; i < fields.length; i++) {
            model.add(headers[i] + ":", TradeHelper.changeWithFields(fields[i], cdjg.get(fields[i])));
        }
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("撤单");
        dialog.setTableContent(model.getTableList());
        dialog.setContent("你确认吗？");
        dialog.setConfirm(getResources().getString(R.string.confirm), new BaseDialog.DialogListener() {

            @Override
            public void onListener() {
                // The cancel request goes out only from the confirm button; the cancel button gets
                // no listener.
                sendRequest12288(cdjg);
            }
        });
        dialog.setCancel(getString(R.string.cancel), null);
        dialog.show(this);
    }

    @Override
    public void changeLookFace(LookFace lookface) {
        super.changeLookFace(lookface);
        mDzhHeader.changeLookFace();
    }

    @Override
    public void getTitle(DzhHeader header) {
        mDzhHeader = header;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
        titleObjects.mTitle = mTitle;
        titleObjects.style = 8232;
        titleObjects.mRightDrawable = getResources().getDrawable(R.drawable.icon_refresh);
        titleObjects.mListener = this;
    }

    @Override
    public boolean OnChildClick(View v) {
        // Tag 0 closes the screen and tag 3 reloads from the first page; any other tag is ignored,
        // and the method always returns false.
        int id = (Integer) v.getTag();
        if (id == 0) {// 左边logo按钮
            finish();
        } else if (id == 3) {// 刷新按钮
            dataList.clear();
            myAdapter.notifyDataSetChanged();
            new_beginID = 0;
            number = 20;
            loadedCount = 20;
            sendQuery(true);
        }
        return false;
    }

    /**
     * Binds dataList rows to expandable cards; each row view builds one name/value TextView pair
     * per header once, and recycled views reuse them.
     */
    public class MyAdapter extends BaseAdapter {
        public ViewHold holder;
        public InfoClickListener clickListener;

        public MyAdapter() {
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.offerrepurchase_cancel_item, null);
                holder = new ViewHold();
                holder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
                holder.showLayout = (LinearLayout) convertView.findViewById(R.id.ll_show);
                holder.showLayout1 = (LinearLayout) convertView.findViewById(R.id.ll_show1);
                holder.showLayout2 = (LinearLayout) convertView.findViewById(R.id.ll_show2);
                holder.goneLayout = (LinearLayout) convertView.findViewById(R.id.ll_gone);
                holder.goneLayout1 = (LinearLayout) convertView.findViewById(R.id.ll_gone1);
                holder.goneLayout2 = (LinearLayout) convertView.findViewById(R.id.ll_gone2);
                holder.sendBtn = (Button) convertView.findViewById(R.id.send_btn);
                holder.arrowIcon = (ImageView) convertView.findViewById(R.id.iv);
                View[] childView = new View[headers.length];
                holder.names = new TextView[headers.length];
                holder.sources = new TextView[headers.length];
                for (int i = 0; i < childView.length; i++) {
                    childView[i] = inflate.inflate(R.layout.info_query_item, null);
                    holder.names[i] = (TextView) childView[i].findViewById(R.id.tv_name);
                    holder.sources[i] = (TextView) childView[i].findViewById(R.id.tv_source);
                    // Worked example with 7 headers: indexes 0 and 2 go to showLayout1, 1 and 3 to
                    // showLayout2, 4 and 6 to goneLayout1, and 5 to goneLayout2.
                    if (i < 4) {
                        if (i % 2 == 0) {
                            holder.showLayout1.addView(childView[i]);
                        } else {
                            holder.showLayout2.addView(childView[i]);
                        }
                    } else {
                        if (i % 2 == 0) {
                            holder.goneLayout1.addView(childView[i]);
                        } else {
                            holder.goneLayout2.addView(childView[i]);
                        }
                    }
                }
                // The arrow appears only when there are at least 5 headers, which is exactly when
                // something lands in the fold-out section.
                if (headers.length < 5) {
                    holder.arrowIcon.setVisibility(View.GONE);
                } else {
                    holder.arrowIcon.setVisibility(View.VISIBLE);
                }
                // One expand listener is made per row view and stored under the arrow's id as a
                // keyed tag, so a recycled view gets back its own listener.
                clickListener = new InfoClickListener();
                holder.arrowIcon.setOnClickListener(clickListener);
                holder.showLayout.setOnClickListener(clickListener);
                holder.goneLayout.setOnClickListener(clickListener);
                convertView.setTag(holder.arrowIcon.getId(), clickListener);
                convertView.setTag(holder);
            } else {
                holder = (ViewHold) convertView.getTag();
                // 复用行自己的展开监听器
                clickListener = (InfoClickListener) convertView.getTag(holder.arrowIcon.getId());
            }
            // The expanded flag lives in the holder, so the fold state belongs to the recycled
            // view rather than to the data row.
            if (holder.expanded) {
                holder.arrowIcon.setImageResource(R.drawable.list_arrow_up_selector);
                holder.goneLayout.setVisibility(View.VISIBLE);
            } else {
                holder.arrowIcon.setImageResource(R.drawable.list_arrow_down_selector);
                holder.goneLayout.setVisibility(View.GONE);
            }

            @SuppressWarnings("unchecked")
            final Hashtable<String, String> item = (Hashtable<String, String>) dataList.get(position);
            holder.titleTv.setText(item.get("1037") + " " + item.get("1036"));

            // j counts the visible slots; fields 1037 and 1036 already appear in the title, so
            // they take no slot and later pairs shift left. All slots are hidden first, so the
            // trailing slots left over by the skips stay hidden.
            int j = 0;
            for (int i = 0; i < headers.length; i++) {
                holder.names[i].setVisibility(View.GONE);
                holder.sources[i].setVisibility(View.GONE);
                // 跳过"1037"和"1036"
                if (!TextUtils.isEmpty("1037") && "1037".equals(fields[i])) {
                    continue;
                }
                if (!TextUtils.isEmpty("1036") && "1036".equals(fields[i])) {
                    continue;
                }
                if (j < headers.length) {
                    holder.names[j].setVisibility(View.VISIBLE);
                    holder.sources[j].setVisibility(View.VISIBLE);
                    holder.names[j].setText(headers[i] + "：");
                    String source = TradeHelper.changeWithFields(fields[i], item.get(fields[i]));
                    source = Functions.nonNull(source);
                    // Blank or whitespace-only values display as "--".
                    if(source.trim().equals("")){
                        source = "--";
                    }
                    holder.sources[j].setText(source);
                    j++;
                } else {
                    j++;
                }
            }

            // A fresh listener is attached on every bind, capturing this position's row, so a
            // recycled button confirms the right entry.
            holder.sendBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isConfirm(item);
                }
            });

            // Points the row's reused expand listener at the current holder and position.
            clickListener.position = position;
            clickListener.holder = holder;
            return convertView;
        }
    }

    /**
     * Holds the views of one row card plus its fold state; names and sources are indexed by
     * display slot, not by header index.
     */
    public class ViewHold {
        public TextView titleTv;
        public LinearLayout showLayout;
        public LinearLayout showLayout1;
        public LinearLayout showLayout2;
        public LinearLayout goneLayout;
        public LinearLayout goneLayout1;
        public LinearLayout goneLayout2;
        public TextView[] names;
        public TextView[] sources;
        public ImageView arrowIcon;
        public Button sendBtn;
        public boolean expanded;
    }

    /**
     * Toggles the fold-out section of whichever holder getView last assigned, flipping the arrow
     * image along with it.
     */
    public class InfoClickListener implements View.OnClickListener {
        public int position;
        public ViewHold holder;

        @Override
        public void onClick(View v) {
            if (holder.expanded) {
                holder.goneLayout.setVisibility(View.GONE);
                holder.arrowIcon.setImageResource(R.drawable.list_arrow_down_selector);
                holder.expanded = false;
            } else {
                holder.goneLayout.setVisibility(View.VISIBLE);
                holder.arrowIcon.setImageResource(R.drawable.list_arrow_up_selector);
                holder.expanded = true;
            }
        }
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        // The pull indicator is closed for every response before any checks, so it never stays
        // spinning.
        refreshListView.onRefreshComplete(true);// 刷新完成，初始化下拉状态
        TradePack tradePack = ((TradeNioResponse) response).getTradePack();
        if (TradePack.existDB(tradePack, this)) {
            DataHolder dataHolder = DataHolder.getFrom(tradePack.getData());
            if (request == queryRequest) {
                if (!dataHolder.isOK()) {
                    promptTrade(dataHolder.getMessage());
                    return;
                }
                // An empty reply returns without clearing dataList and shows the no-record
                // background instead.
                totalCount = dataHolder.getInt("1289");
                int row = dataHolder.getRowCount();
                if (row == 0) {
                    itemListView.setBackgroundResource(R.drawable.norecord);
                    return;
                }
                // Each query reply replaces the whole list; every value is read with "" as
                // default, trimmed, then converted by changeWithFields.
                dataList.clear();
                for (int i = 0; i < row; i++) {
                    Hashtable<String, String> table = new Hashtable<String, String>();
                    for (int j = 0; j < fields.length; j++) {
                        table.put(fields[j], TradeHelper.changeWithFields(fields[j], dataHolder.getString(i, fields[j], "").trim()));
                    }
                    dataList.add(table);
                    myAdapter.notifyDataSetChanged();
                }
            } else if (request == request12288) {
                if (!dataHolder.isOK()) {
                    promptTrade(dataHolder.getMessage());
                    return;
                }
                // The success message shows field "1208" of the first row; refreshTable then
                // resets paging and queries again.
                promptTrade("赎回成功,委托编号为:"+dataHolder.getString(0, "1208", ""));
                refreshTable();
            }
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        // A timeout or network error closes the indicator only for the query request; a failed
        // cancel leaves the list as it is.
        if (request == queryRequest) {
            refreshListView.onRefreshComplete(true);// 刷新完成，初始化下拉状态
        }
    }

    @Override
    public void netException(IRequest errRequest, Exception error) {
        super.netException(errRequest, error);
        if (errRequest == queryRequest) {
            refreshListView.onRefreshComplete(true);// 刷新完成，初始化下拉状态
        }
    }
}
