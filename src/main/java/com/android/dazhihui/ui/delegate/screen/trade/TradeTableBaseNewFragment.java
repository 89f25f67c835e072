/*
 * Fetches a trade query page by page and shows the rows in one of two lists, with the saved query
 * style choosing which is visible. One is a grid-style ListView fed by ListViewAdapter, the other
 * a pull-to-refresh card list fed by NewInfoAdapter. onCreateView picks requestId through
 * setDefaultRequestId, loads column headers and field codes for requestId + 1, wires both lists
 * and calls the subclass's sendFirstRequest when visible. sendTableRequest asks for number rows
 * from new_beginID, and handleResponse appends the returned rows to mDataShow and their colours to
 * mDataColor, which stay index-aligned. Pulling from the end asks for the next ten rows, and
 * subclasses customise through the empty or pass-through hook methods.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.adapter.NewInfoAdapter;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.util.AWalkingDictionary;
import com.android.dazhihui.ui.delegate.util.JsonAWalkingDictionary;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.ui.widget.refreshView.DzhRefreshListView;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public abstract class TradeTableBaseNewFragment extends DelegateBaseFragment {
    /**
     * Row count of the latest response only, unlike totalCount.
     */
    private int mTableCount;
    public String[] fieldCodes;
    public String[] jsonColumnTitles;
    public String[] jsonColumnKeys;
    public int mCategory;
    private View mRootView;
    private LinearLayout mLlTable;
    private ListView mListView;
    private DzhRefreshListView refreshListView;
    private ListView itemListView;
    private ListViewAdapter mListViewAdapter;
    private TradeNioRequest queryRequest;
    private Vector<Integer> mDataColor;
    /**
     * Every row received since the last clearTable, keyed by field code; mDataColor holds one
     * colour per row at the same index.
     */
    private Vector<Hashtable<String, String>> mDataShow;
    private boolean mIsQueryEnd;
    public String[] headerNames;
    private boolean hasMoreData;
    /**
     * Field 1289 of the last response; the pull handler decides between hasMoreData and a
     * row-count check depending on whether this is -1.
     */
    private int totalCount;
    private NewInfoAdapter infoAdapter;
    private int requestId;
    /**
     * number is the page size requested, new_beginID the first row index sent as field 1206, and
     * rowLimit the row count requested so far. The first page is rows 0 to 19, and each later page
     * adds ten.
     */
    public int number = 20;
    private int new_beginID = 0;
    public int rowLimit = 20;
    /**
     * Sent as field 1972, as an empty string while null; clearTable resets it to null.
     */
    private String str1972;
    private ItemClickListener mClickListener;

    public interface ItemClickListener {
        void onClick(Hashtable<String, String> clickData);
    }

    public void setItemClickListener(ItemClickListener listener) {
        mClickListener = listener;
    }

    private void findViews() {
        mLlTable = (LinearLayout) mRootView.findViewById(R.id.ll_table);
        refreshListView = (DzhRefreshListView) mRootView.findViewById(R.id.cardlist_listview);
        mListView = (ListView) mRootView.findViewById(R.id.xc_listView);
    }

    /**
     * Must run before any response or clearTable, because it creates the row and colour vectors
     * that they fill and the grid adapter reads.
     */
    private void registerListener() {
        mLlTable.setVisibility(View.VISIBLE);
        mDataColor = new Vector<>();
        mDataShow = new Vector<>();
        mListViewAdapter = new ListViewAdapter(getActivity());
        mListView.setAdapter(mListViewAdapter);

        initRefreshListView();
        queryStyle = SettingManager.getInstance().getQueryStyle();
        showTableOrListView(queryStyle);
    }

    private void initRefreshListView() {
        refreshListView.setScrollingWhileRefreshingEnabled(true);
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example with totalCount 45: after the first page rowLimit is 20. Pulls request
                // rows from 20, 30 and 40, ten each, raising rowLimit to 50. The next pull finds
                // 50 not below 45 and only ends the indicator. With totalCount -1, hasMoreData
                // decides instead.
                if (totalCount == -1) {
                    if (TradeTableBaseNewFragment.this.hasMoreData) {
                        number = 10;
                        TradeTableBaseNewFragment.this.new_beginID = rowLimit;
                        TradeTableBaseNewFragment.this.rowLimit += number;
                        sendTableRequest(true);
                    } else { // 刷新
                        // No request is sent on this path, so the pull indicator is ended here
                        // after 100 ms rather than by handleResponse.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshListView.onRefreshComplete(true);
                            }
                        }, 100);
                    }
                } else {
                    if (rowLimit < totalCount) {
                        number = 10;
                        new_beginID = rowLimit;
                        rowLimit += number;
                        sendTableRequest(true);
                    } else { // 刷新
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshListView.onRefreshComplete(true);
                            }
                        }, 100);
                    }
                }
            }
        });

        itemListView = refreshListView.getRefreshableView();
        infoAdapter = new NewInfoAdapter((BaseActivity) getActivity());

        // The local fieldNames and fieldCodes shadow the fields: the card list always takes its
        // dictionary from entry 11147, whatever requestId is.
        String funcNo = "11147";
        String[][] headersAndFields = AWalkingDictionary.getHeadersAndFields(funcNo);
        String[] fieldNames = headersAndFields[0];
        String[] fieldCodes = headersAndFields[1];
        // If either array is missing, the lookup falls back to one empty column, so the adapter
        // never receives null arrays.
        if (fieldNames == null || fieldCodes == null) {   // 异常返回
            fieldNames = new String[]{""};
            fieldCodes = new String[]{""};
        }
        itemListView.setAdapter(infoAdapter);
        // A subclass's changes to the adapter are made before setDictionary and setShowType run.
        setInfoAdapterProperty(infoAdapter);
        infoAdapter.setDictionary(fieldNames, fieldCodes);
        infoAdapter.setShowType(3);
    }

    public void setInfoAdapterProperty(NewInfoAdapter infoAdapter) {

    }

    /**
     * Empties both adapters' data and returns paging to a first page of 20 rows from index 0.
     * Nothing is sent; refreshTable does that.
     */
    public void clearTable() {
        infoAdapter.clearData();
        mDataShow.clear();
        mDataColor.clear();

        new_beginID = 0;
        number = 20;
        rowLimit = 20;
        str1972 = null;
    }

    @Override
    public void initCategory() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // mCategory stays 0 when there are no arguments or no key. configTableHead later turns
            // it into requestId through setDefaultRequestId.
            mCategory = arguments.getInt("category", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // configTableHead needs no views, so it runs first. findViews must precede
        // registerListener, which uses the found views. The first request goes out only if the
        // fragment is visible to the user now.
        mRootView = inflater.inflate(R.layout.trade_base_table_new_layout, container, false);
        configTableHead();
        findViews();
        registerListener();
        initExtraViews();
        if (getUserVisibleHint()) {
            sendFirstRequest();
        }
        return mRootView;
    }


    private void configTableHead() {
        requestId = setDefaultRequestId(mCategory);     // 设置默认基本id
        refreshHead(requestId);
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        // Ends the pull indicator before any check, so it also stops on failures. A null pack or a
        // DataHolder that is not OK shows a toast and changes nothing else.
        refreshListView.onRefreshComplete(true);
        if (request instanceof TradeNioRequest) {
            TradePack pack = ((TradeNioResponse) response).getTradePack();
            if (pack == null) {
                Toast toast = Toast.makeText(getActivity(), "　　连接失败，请重试!", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            if (TradePack.existDB(pack, getActivity())) {
                DataHolder dh = DataHolder.getFrom(pack.getData());
                if (!dh.isOK()) {
                    Toast toast = Toast.makeText(getActivity(), dh.getMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                mTableCount = dh.getRowCount();
                totalCount = dh.getInt("1289"); // 返回的总条数
                // infoAdapter, mDataShow and mDataColor append across pages; a page from row 0
                // starts infoAdapter afresh.
                if (new_beginID == 0) {
                    infoAdapter.clearData();
                }
                infoAdapter.addDataList(dh, new_beginID);
                mListViewAdapter.setCountTotal(totalCount);

                // An empty page shows the no-record background on both lists while earlier rows
                // stay in mDataShow.
                if (mTableCount == 0) {
                    mListView.setBackgroundResource(R.drawable.norecord);
                    itemListView.setBackgroundResource(R.drawable.norecord);

                } else {
                    mListView.setBackgroundColor(Color.WHITE);
                    itemListView.setBackgroundColor(getResources().getColor(R.color.white));
                    // hasMoreData changes only when totalCount is -1. For number 10, a page of 10
                    // rows means more may follow, while 7 rows means the end.
                    if (totalCount == -1) {
                        // 列表有更多数据时为-1，没更多数据时为实际的总条数
                        if (mTableCount == number) {
                            hasMoreData = true;
                        } else {
                            hasMoreData = false;
                        }
                    }
                    if (mTableCount > 0) {
                        Hashtable<String, String> hashtable;
                        // Each row maps every field code from refreshHead to its text, reading
                        // null as empty, plus field 1021, which is always stored.
                        for (int i = 0; i < mTableCount; i++) {
                            hashtable = new Hashtable<String, String>();
                            for (int j = 0; j < fieldCodes.length; j++) {
                                if (fieldCodes[j].equals("1320")) {       // 1320字段追加百分号
                                    if (TextUtils.isEmpty(dh.getString(i, fieldCodes[j]))) {
                                        hashtable.put("1320", "");
                                    } else {
                                        // Example: a value 12.5 is stored as 12.5%, while an empty
                                        // value stays empty with no sign.
                                        hashtable.put("1320", dh.getString(i, fieldCodes[j]) + "%");
                                    }
                                } else {
                                    hashtable.put(fieldCodes[j], Functions.nonNull(dh.getString(i, fieldCodes[j])));
                                }
                            }
                            hashtable.put("1021", dh.getString(i, "1021", ""));
                            mDataShow.add(hashtable);
                        }

                        // Starting at the current colour count colours only the rows just
                        // appended, keeping mDataColor the same length as mDataShow.
                        for (int j = mDataColor.size(); j < mDataShow.size(); j++) {
                            // The sign of 1065 picks the colour: red above zero, green below
                            // (black if detached), black at zero. Missing, empty or "--" counts as zero;
                            // any other non-numeric text makes parseDouble throw
                            // NumberFormatException.
                            String state = mDataShow.get(j).get("1065");  // 根据1065字段的正负决定颜色
                            if (TextUtils.isEmpty(state) || state.equals("--")) {
                                state = "0";
                            }
                            double color = Double.parseDouble(state);
                            int cellColor = Color.BLACK;
                            int downColor = isAdded() ? getResources().getColor(R.color.color_FF0DB800) : Color
                                    .BLACK;
                            if (color != 0) {
                                cellColor = (color > 0) ? Color.RED : downColor;
                            }
                            mDataColor.add(new Integer(cellColor));
                        }
                        // The card list receives the whole colour vector again after each page.
                        infoAdapter.setColors2(mDataColor);
                    }
                    mListViewAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    public void initExtraViews() {

    }

    /**
     * Applied to each outgoing holder after fields 1206, 1277 and 1972 are set. A subclass can add
     * fields or return a different holder, and the returned one is what gets sent.
     */
    public DataHolder handlerQueryCategory(DataHolder holder) {
        return holder;
    }

    /**
     * By default the category itself is the request id; the table columns come from the dictionary
     * entry for this id plus one.
     */
    public int setDefaultRequestId(int category) {
        return category;
    }

    public abstract void sendFirstRequest();


    /**
     * Example: requestId 500 reads headers and field codes from dictionary entry 501, and missing
     * arrays fall back to one empty column. jsonColumnKeys and jsonColumnTitles change only when
     * the JSON dictionary has at least two entries, otherwise keeping earlier values.
     * ListViewAdapter.getView reads jsonColumnKeys[0] to [7], so that entry needs at least eight
     * keys.
     */
    public void refreshHead(int requestId) {
        this.requestId = requestId;
        int queryFuncCode = requestId + 1;
        String funcNo = String.valueOf(queryFuncCode);
        String[][] headersAndFields = AWalkingDictionary.getHeadersAndFields(funcNo);
        this.headerNames = headersAndFields[0];
        this.fieldCodes = headersAndFields[1];
        if (headerNames == null || fieldCodes == null) {   // 异常返回
            headerNames = new String[]{""};
            fieldCodes = new String[]{""};
        }
        List dictionary =
                JsonAWalkingDictionary.getInstance().getJsonDictionary(String.valueOf(queryFuncCode));
        if (dictionary != null && dictionary.size() >= 2) {
            jsonColumnKeys = (String[]) dictionary.get(0);
            jsonColumnTitles = (String[]) dictionary.get(1);
        }
    }

    /**
     * Order matters: the subclass hook clears its own state first, then clearTable resets paging,
     * so the request sent asks for rows 0 to 19.
     */
    public void refreshTable() {
        clearSthElseBefRefresh();
        clearTable();
        sendTableRequest(true);
    }

    public void clearSthElseBefRefresh() {

    }

    public void sendTableRequest(boolean result) {
        // Returns without sending when TradeHelper reports no login.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        mIsQueryEnd = false;
        // Field 1206 carries the first row index and 1277 the row count, both taken from the
        // paging fields set by clearTable and the pull handler.
        DataHolder holder = TradeHelper.getDataHolder(String.valueOf(requestId))
                .setInt("1206", new_beginID)
                .setInt("1277", number);
        holder.setString("1972", str1972 == null ? "" : str1972);
        holder = handlerQueryCategory(holder);
        // The request carries a single pack. The fragment registers for its response before
        // sending, and result is passed to sendRequest unchanged.
        TradePack requestPackage = new TradePack(holder.getData());
        TradePack[] reqestPackages = new TradePack[1];
        reqestPackages[0] = requestPackage;
        queryRequest = new TradeNioRequest(reqestPackages);
        Object extra = setRequestExtraData();
        queryRequest.setExtraData(extra);
        registRequestListener(queryRequest);
        sendRequest(queryRequest, result);
    }

    /**
     * Hook whose return value is attached to every query request; null by default.
     */
    public Object setRequestExtraData() {
        return null;
    }

    /**
     * Grid-style adapter that reads mDataShow and mDataColor from the enclosing fragment.
     * countTotal only stores the last totalCount for getCountTotal.
     */
    public class ListViewAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private int countTotal;

        public ListViewAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public class ViewHolder {
            public LinearLayout contentLayout;
            public TextView name;
            public TextView value;
            public TextView firstValue1;
            public TextView firstValue2;
            public TextView secondValue1;
            public TextView secondValue2;
            public TextView thirdValue1;
            public TextView thirdValue2;

        }

        @Override
        public int getCount() {
            return mDataShow.size();
        }

        public int getCountTotal() {
            return countTotal;
        }

        @Override
        public Object getItem(int i) {
            return mDataShow.get(i);
        }


        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View v, ViewGroup vg) {
            ViewHolder viewHolder;
            // Row views are recycled: a new one is inflated and its holder stored in the tag only
            // when none is passed in.
            if (v == null) {
                viewHolder = new ViewHolder();
                v = mInflater.inflate(R.layout.xc_layout_listview_item, null);
                viewHolder.contentLayout = (LinearLayout) v.findViewById(R.id.xc_list_content);
                viewHolder.name = (TextView) v.findViewById(R.id.xcData0name);
                viewHolder.value = (TextView) v.findViewById(R.id.xcData0value);
                viewHolder.firstValue1 = (TextView) v.findViewById(R.id.xcData1value1);
                viewHolder.firstValue2 = (TextView) v.findViewById(R.id.xcData1value2);
                viewHolder.secondValue1 = (TextView) v.findViewById(R.id.xcData2value1);
                viewHolder.secondValue2 = (TextView) v.findViewById(R.id.xcData2value2);
                viewHolder.thirdValue1 = (TextView) v.findViewById(R.id.xcData3value1);
                viewHolder.thirdValue2 = (TextView) v.findViewById(R.id.xcData3value2);
                v.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) v.getTag();
            }

            final Hashtable<String, String> row = mDataShow.get(position);

            // The listener is reset on every bind, so a recycled view reports the row it now
            // shows, not the one it first held.
            viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mClickListener != null) {
                        mClickListener.onClick(row);
                    }
                }
            });

            // Each text view shows the row value under one of the first eight JSON column keys; a
            // key absent from the row shows as empty text.
            viewHolder.name.setText(row.get(jsonColumnKeys[0]));
            viewHolder.value.setText(row.get(jsonColumnKeys[1]));
            viewHolder.firstValue1.setText(row.get(jsonColumnKeys[2]));
            viewHolder.firstValue2.setText(row.get(jsonColumnKeys[3]));
            viewHolder.secondValue1.setText(row.get(jsonColumnKeys[4]));
            viewHolder.secondValue2.setText(row.get(jsonColumnKeys[5]));
            viewHolder.thirdValue1.setText(row.get(jsonColumnKeys[6]));
            viewHolder.thirdValue2.setText(row.get(jsonColumnKeys[7]));


            // All eight cells share the row's colour from mDataColor at the same position.
            viewHolder.name.setTextColor(mDataColor.get(position));
            viewHolder.value.setTextColor(mDataColor.get(position));
            viewHolder.firstValue1.setTextColor(mDataColor.get(position));
            viewHolder.firstValue2.setTextColor(mDataColor.get(position));
            viewHolder.secondValue1.setTextColor(mDataColor.get(position));
            viewHolder.secondValue2.setTextColor(mDataColor.get(position));
            viewHolder.thirdValue1.setTextColor(mDataColor.get(position));
            viewHolder.thirdValue2.setTextColor(mDataColor.get(position));
            return v;
        }

        public void setCountTotal(int countTotal) {
            this.countTotal = countTotal;
        }
    }

    /**
     * 表格和条目显示状态切换
     *
     * @param style
     */
    public void showTableOrListView(QueryStyle style) {
        // ORIGINAL shows the grid table and hides the card list; any other style does the reverse.
        // The null checks let this run before the views are found.
        queryStyle = style;
        if (queryStyle == QueryStyle.ORIGINAL) {
            if (null != mLlTable) {
                mLlTable.setVisibility(View.VISIBLE);
            }
            if (null != refreshListView) {
                refreshListView.setVisibility(View.GONE);
            }
        } else {
            if (null != mLlTable) {
                mLlTable.setVisibility(View.GONE);
            }
            if (null != refreshListView) {
                refreshListView.setVisibility(View.VISIBLE);
            }
        }
    }
}
