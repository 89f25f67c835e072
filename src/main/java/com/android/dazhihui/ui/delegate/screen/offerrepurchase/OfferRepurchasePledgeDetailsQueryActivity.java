/*
 * Lists pledge detail records returned by a trade query. Each record is a card whose title joins
 * two fields and whose body lays out the remaining labelled columns in two alternating stacks.
 * init reads the title from the intent, builds the header and the pull-up list, loads column
 * labels and field ids from the dictionary, and sends the first query. handleResponse appends each
 * returned row to dataList and refreshes MyAdapter, so pages accumulate. Pulling from the list end
 * asks for another page while loadedCount is below the server-reported totalCount, and the
 * response, timeout and network-failure callbacks all end the refresh animation for the current
 * query.
 */
package com.android.dazhihui.ui.delegate.screen.offerrepurchase;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.refreshView.DzhRefreshListView;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class OfferRepurchasePledgeDetailsQueryActivity extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
    /**
     * Rows received so far, each mapping a field id to its trimmed value; responses only add to
     * this list and never clear it.
     */
    private ArrayList<Hashtable<String, String>> dataList;
    /**
     * Parallel with headers: headers[k] labels the value stored under fields[k], and both lose the
     * columns removed by adjustHeadersAndFields.
     */
    private String[] fields;
    public DzhRefreshListView refreshListView;
    private String[] headers;
    private LayoutInflater inflate;
    private ListView itemListView;
    private DzhHeader mDzhHeader;
    private MyAdapter myAdapter;
    /**
     * Paging counters. The first query is counted as loading 20 rows; each later pull sets the
     * page size to 10, moves new_beginID to the old loadedCount and grows loadedCount by 10. With
     * totalCount 35, pulls give begin ids 20 and then 30, after which loadedCount 40 stops further
     * queries.
     */
    private int new_beginID = 0;
    public int number = 20;
    public int loadedCount = 20;
    private TradeNioRequest queryRequest;
    /**
     * The header and field arrays exactly as the dictionary returned them, kept before the two
     * title columns are removed.
     */
    private String[] srcFields;
    private String[] srcHeaders;
    private String mTitle;
    /**
     * Row total read from each successful reply and compared against loadedCount to decide whether
     * a pull loads more.
     */
    private int totalCount;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.offerrepurchase_cancel_layout);
        initData();
        initViews();
        // headers and fields must be set here before any reply arrives, because handleResponse and
        // getView both index these arrays.
        refreshHead();
        sendQuery(true);
    }

    /**
     * Holds the views of one card so recycled rows skip findViewById; nameViews and sourceViews
     * hold one label/value pair per header.
     */
    public class ViewHold {
        public TextView titleView;
        public LinearLayout leftLayout;
        public LinearLayout rightLayout;
        public Button sendButton;
        public TextView[] nameViews;
        public TextView[] sourceViews;

        public ViewHold() {
        }
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.mTitle = bundle.getString("name_Mark", "");
        }
        this.dataList = new ArrayList<>();
    }

    public class MyAdapter extends BaseAdapter {
        public MyAdapter() {
        }

        @Override
        public int getCount() {
            return OfferRepurchasePledgeDetailsQueryActivity.this.dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return OfferRepurchasePledgeDetailsQueryActivity.this.dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHold viewHold;
            // A new card gets one name/value cell per header, with even indexes in the left stack
            // and odd ones in the right, so five headers give three left and two right. Recycled
            // cards reuse this layout, which stays valid because headers do not change after
            // refreshHead.
            if (convertView == null) {
                convertView = OfferRepurchasePledgeDetailsQueryActivity.this.inflate.inflate(R.layout.offerrepurchase_cancel_item, (ViewGroup) null);
                viewHold = new ViewHold();
                viewHold.titleView = (TextView) convertView.findViewById(R.id.title_tv);
                viewHold.leftLayout = (LinearLayout) convertView.findViewById(R.id.ll_show1);
                viewHold.rightLayout = (LinearLayout) convertView.findViewById(R.id.ll_show2);
                viewHold.sendButton = (Button) convertView.findViewById(R.id.send_btn);
                viewHold.titleView.setGravity(Gravity.LEFT);
                // The send button of the shared item layout is hidden, since these cards have no
                // action.
                viewHold.sendButton.setVisibility(View.GONE);
                int length = OfferRepurchasePledgeDetailsQueryActivity.this.headers.length;
                View[] views = new View[length];
                viewHold.nameViews = new TextView[length];
                viewHold.sourceViews = new TextView[length];
                for (int i = 0; i < length; i++) {
                    views[i] = OfferRepurchasePledgeDetailsQueryActivity.this.inflate.inflate(R.layout.info_query_item, (ViewGroup) null);
                    viewHold.nameViews[i] = (TextView) views[i].findViewById(R.id.tv_name);
                    viewHold.sourceViews[i] = (TextView) views[i].findViewById(R.id.tv_source);
                    if (i % 2 == 0) {
                        viewHold.leftLayout.addView(views[i]);
                    } else {
                        viewHold.rightLayout.addView(views[i]);
                    }
                }
                convertView.setTag(viewHold);
            } else {
                viewHold = (ViewHold) convertView.getTag();
            }
            Hashtable<String, String> item = OfferRepurchasePledgeDetailsQueryActivity.this.dataList.get(position);
            viewHold.titleView.setGravity(Gravity.LEFT);
            // The title joins the values for field ids 1037 and 1036 with a space between them.
            viewHold.titleView.setText(item.get("1037") + " " + item.get("1036"));
            for (int k = 0; k < OfferRepurchasePledgeDetailsQueryActivity.this.headers.length; k++) {
                viewHold.nameViews[k].setText(OfferRepurchasePledgeDetailsQueryActivity.this.headers[k] + "：");
                viewHold.sourceViews[k].setText(item.get(OfferRepurchasePledgeDetailsQueryActivity.this.fields[k]));
            }
            return convertView;
        }
    }

    private void initViews() {
        this.inflate = LayoutInflater.from(this);
        this.mDzhHeader = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        this.mDzhHeader.create(this, this);
        this.refreshListView = (DzhRefreshListView) findViewById(R.id.cardlist_listview);
        initRefreshListView();
    }

    private void initRefreshListView() {
        this.refreshListView.setScrollingWhileRefreshingEnabled(true);
        this.refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        this.refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // More rows exist only while loadedCount is below totalCount. Otherwise no query
                // is sent, and the indicator is closed after 100 ms so the pull gesture still
                // finishes.
                if (OfferRepurchasePledgeDetailsQueryActivity.this.loadedCount < OfferRepurchasePledgeDetailsQueryActivity.this.totalCount) {
                    OfferRepurchasePledgeDetailsQueryActivity.this.number = 10;
                    OfferRepurchasePledgeDetailsQueryActivity offerRepurchasePledgeDetailsQueryActivity = OfferRepurchasePledgeDetailsQueryActivity.this;
                    offerRepurchasePledgeDetailsQueryActivity.new_beginID = offerRepurchasePledgeDetailsQueryActivity.loadedCount;
                    OfferRepurchasePledgeDetailsQueryActivity offerRepurchasePledgeDetailsQueryActivity2 = OfferRepurchasePledgeDetailsQueryActivity.this;
                    offerRepurchasePledgeDetailsQueryActivity2.loadedCount = offerRepurchasePledgeDetailsQueryActivity2.loadedCount + OfferRepurchasePledgeDetailsQueryActivity.this.number;
                    OfferRepurchasePledgeDetailsQueryActivity.this.sendQuery(true);
                    return;
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        OfferRepurchasePledgeDetailsQueryActivity.this.refreshListView.onRefreshComplete(true);
                    }
                }, 100);
            }
        });
        // The adapter is attached to the inner ListView held by the pull-to-refresh wrapper.
        this.itemListView = (ListView) this.refreshListView.getRefreshableView();
        this.myAdapter = new MyAdapter();
        this.itemListView.setAdapter(this.myAdapter);
    }

    private void refreshHead() {
        // Column labels come back in element 0 and field ids in element 1 for dictionary key
        // 22033.
        String[][] headersAndFields = AWalkingDictionary.getHeadersAndFields(String.valueOf(22033));
        this.headers = headersAndFields[0];
        this.fields = headersAndFields[1];
        this.srcHeaders = this.headers;
        this.srcFields = this.fields;
        // Fields 1036 and 1037 are dropped from the body columns because the card title already
        // shows them.
        adjustHeadersAndFields("1036");
        adjustHeadersAndFields("1037");
    }

    // Removes the column whose field id equals the given one from headers and fields.
    private void adjustHeadersAndFields(String what) {
        // Only the first matching field is removed, and the same index is then removed from
        // headers, so both arrays must be the same length for the pairing to hold. When the id is
        // absent or either array is null, nothing changes.
        String[] oldHeaders = this.headers;
        if (oldHeaders != null && this.fields != null) {
            int index = -1;
            int i = 0;
            while (true) {
                String[] fieldArray = this.fields;
                if (i >= fieldArray.length) {
                    break;
                } else if (fieldArray[i].equals(what)) {
                    index = i;
                    break;
                } else {
                    i++;
                }
            }
            if (index != -1) {
                List<String> headersData = new ArrayList<>();
                for (String header : oldHeaders) {
                    headersData.add(header);
                }
                List<String> fieldsData = new ArrayList<>();
                for (String field : this.fields) {
                    fieldsData.add(field);
                }
                headersData.remove(index);
                fieldsData.remove(index);
                this.headers = headersData.toArray(new String[headersData.size()]);
                this.fields = fieldsData.toArray(new String[fieldsData.size()]);
            }
        }
    }

    private void sendQuery(boolean isPageNo) {
        // Each call builds a fresh request and stores it in queryRequest; the callbacks compare
        // against it by identity, so replies to earlier requests are not processed.
        DataHolder dataHolder = TradeHelper.getDataHolder(String.valueOf(12210));
        this.queryRequest = new TradeNioRequest(new TradePack[]{new TradePack(dataHolder.getData())});
        registRequestListener(this.queryRequest);
        sendRequest(this.queryRequest, isPageNo);
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        // The refresh indicator is closed for every response, before the request check.
        this.refreshListView.onRefreshComplete(true);
        TradePack tradePack = ((TradeNioResponse) response).getTradePack();
        if (TradePack.existDB(tradePack, this) && request == this.queryRequest) {
            DataHolder holder = DataHolder.getFrom(tradePack.getData());
            if (holder.isOK()) {
                // totalCount is overwritten by every successful reply.
                this.totalCount = holder.getInt("1289");
                int rowCount = holder.getRowCount();
                if (rowCount != 0) {
                    this.itemListView.setBackgroundColor(getResources().getColor(R.color.white));
                    Hashtable<String, String> hashtable;
                    for (int i = 0; i < rowCount; i++) {
                        hashtable = new Hashtable<>();
                        // Only the columns left after adjustHeadersAndFields are copied into the
                        // row map, and each value is trimmed.
                        for (int j = 0; j < this.headers.length; j++) {
                            hashtable.put(this.fields[j], Functions.nonNull(holder.getString(i, this.fields[j])).trim());
                        }
                        this.dataList.add(hashtable);
                    }
                    this.myAdapter.notifyDataSetChanged();
                    return;
                }
                // A reply with zero rows shows the no-record background, and rows already in
                // dataList stay.
                this.itemListView.setBackgroundResource(R.drawable.norecord);
                return;
            }
            // A failed reply shows the server message through promptTrade.
            promptTrade(holder.getMessage());
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        // Only the current query's timeout stops the refresh indicator.
        if (request == this.queryRequest) {
            this.refreshListView.onRefreshComplete(true);
        }
    }

    @Override
    public void netException(IRequest request, Exception ex) {
        super.netException(request, ex);
        // Only a network failure of the current query stops the refresh indicator.
        if (request == this.queryRequest) {
            this.refreshListView.onRefreshComplete(true);
        }
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        this.mDzhHeader.changeLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
        titleObjects.mTitle = this.mTitle;
        titleObjects.style = 8232;
        titleObjects.mRightDrawable = getResources().getDrawable(R.drawable.icon_refresh);
        titleObjects.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.mDzhHeader = header;
    }

    @Override
    public boolean OnChildClick(View v) {
        // Tag 0 on a header child closes the screen; every click returns false.
        if (((Integer) v.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }
}
