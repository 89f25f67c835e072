/*
 * Shows the reply to a paged trade query both as a TableLayoutGroup table and as a pull-to-refresh
 * list, as an abstract base for the query screens. onCreateView loads the column headers and field
 * codes for the category, runs the subclass hooks that set the table-kind flags, and reorders the
 * columns so the name or code column comes first. sendTableRequest builds a paged request from
 * new_beginID, number and lastAccmount. handleResponse takes only the reply to the newest request,
 * turns its rows into cell strings, colours and row codes, and adds them at the begin id. The
 * paging fields are shared by both scroll paths, and clearTable resets them.
 */
package com.android.dazhihui.ui.delegate.model.screen;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.delegate.adapter.NewInfoAdapter;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.screen.interfaces.ListSwitchOnClickListener;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.util.AWalkingDictionary;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.ui.widget.refreshView.DzhRefreshListView;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.TradeFlagHelper;
import com.android.dazhihui.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply initView, sendFirstRequest and onTableRowClick. They may also override the
 * no-op hooks such as setTableFlag, handData, dealDh and handlerQueryCategory, which the base
 * calls at fixed points in view setup and in response handling.
 */
public abstract class TradeTableBaseFragment extends DelegateBaseFragment implements ListSwitchOnClickListener {
    /**
     * When sortField equals this value, handleResponse reverses the order of the reply rows
     * instead of sorting them by a field.
     */
    public static final String REVERSE_SORT = "reverse_sort";
    // set when the stock name and code columns were merged for an "other" table
    public boolean new_hasMoreData;
    /**
     * When set, this listener replaces the built-in "no record" background. It is told true for an
     * empty result or a cleared table, and false once rows arrive.
     */
    public EmptyStateListener mListener;
    private String codeField;
    private String firstHeader;
    /**
     * These keep the dictionary order of the columns as loaded by refreshHead. The adjust methods
     * give headers and fields new arrays, so these two still hold the unreordered columns that the
     * adapter and the row-click hook receive.
     */
    public String[] dictHeaders;
    public String[] dictFields;
    private boolean hasMoreData;
    /**
     * This holds the column labels as shown, after any reordering. It is index-aligned with
     * fields, and handleResponse builds one cell per entry of headers.
     */
    public String[] headers;
    private ListView itemListView;
    public String[] fields;
    public TableLayoutGroup tableLayout;
    public int mCategory;
    /**
     * mClickedRow holds the index of the row last tapped in the table, saved before the bounds
     * check.
     */
    private int mClickedRow;
    /**
     * This is false while a request sent by sendTableRequest is pending. It becomes true once a
     * reply with an OK DataHolder arrives.
     */
    private boolean mIsQueryEnd;
    public View mRootView;
    public int mTabPostion;
    public FrameLayout flCustomTableLayout;
    private String nameField;
    public DzhRefreshListView tableLayoutListView;
    public NewInfoAdapter infoAdapter;
    /**
     * This holds the latest request sent by sendTableRequest. Replies, timeouts and errors are
     * matched against it by identity, so the result of an older, replaced request is ignored.
     */
    private TradeNioRequest queryRequest;
    /**
     * requestId is the query id that is passed to TradeHelper.getDataHolder. It comes from
     * setDefaultRequestId(mCategory) and is overwritten by refreshHead.
     */
    private int requestId;
    // set when the stock name and code columns were merged into the first column
    public boolean isNameCodeMerged;
    /**
     * This holds the "1972" value of the last reply, which sendTableRequest sends back to continue
     * from it. Null means start over, and the request then sends an empty string.
     */
    private String lastAccmount;
    private TableLayoutGroup.TableLayoutData taladata;
    /**
     * number is the row count asked for per request (field "1277"). The first page asks for 20, or
     * 100 under the isZhongXinJianTou flag, and later list pages ask for 10 (or 100).
     */
    public int number = TradeFlagHelper.isZhongXinJianTou() ? 100 : 20;
    /**
     * new_beginID is the first row index of the next request (field "1206"). The table and the
     * adapter use it as the offset at which the returned rows are placed.
     */
    private int new_beginID = 0;
    /**
     * pageEnd is the row index the list view has requested up to. Each pull from the bottom moves
     * new_beginID to pageEnd and then adds number to it, for example 20 becomes 30.
     */
    public int pageEnd = !TradeFlagHelper.isZhongXinJianTou() ? 20 : 100;
    /**
     * totalRows is -1 while the total is unknown. handleResponse reads it from field "1289", and
     * when that is -1 it falls back to the row count of a short page.
     */
    public int totalRows = -1;
    public String[][] data = null;
    public int[][] colors = null;
    private FrameLayout mTopView = null;
    private FrameLayout mContentView = null;
    private FrameLayout mBottomView = null;
    private FrameLayout mParrentBottomView = null;
    public LayoutInflater mLayoutInflater = null;
    public boolean isHolding = false;
    public boolean isStockTable = false;
    public boolean isOtherTable = false;
    public boolean isFundTable = false;
    public boolean isStockNameTable = false;
    public boolean isStockCodeTable = false;
    public boolean isMarketFlagTable = false;
    public boolean isFinancialTable = false;
    public String other_stock_code_field = "";
    public boolean isOfferTable = false;
    // stock table set by the query pages: name and code merged into the first column, as isStockTable
    public boolean isSpecialTable = false;
    // name column first, as isStockNameTable (no stock column: the business name "1083" goes first)
    public boolean isSortTable = false;
    // columns stay in dictionary order
    public boolean isPlainTable = false;
    public String sortField = "";
    public String extraField = "";
    public String query_sdate = "";
    public String query_edate = "";
    // sorts rows by sortField in descending order, empty values last
    public Comparator<Hashtable> DATAHOLDER_COMPARATOR = (first, second) -> {
        if (first != null && !TextUtils.isEmpty((String) first.get(this.sortField))) {
            if (second != null && !TextUtils.isEmpty((String) second.get(this.sortField))) {
                return ((String) second.get(this.sortField)).compareTo((String) first.get(this.sortField));
            }
            return 1;
        }
        return (second != null && !TextUtils.isEmpty((String) second.get(this.sortField))) ? -1 : 0;
    };

    public interface EmptyStateListener {
        void onEmptyState(Boolean flag);
    }

    /**
     * initView runs in onCreateView after the views are found but before the flag hooks and
     * initTable. It is the place to call setHeaderFields and to add the top, bottom or content
     * views.
     */
    public abstract void initView();

    /**
     * This receives the tapped row's data and index together with the dictionary-order headers and
     * fields, not the reordered ones. It is only called for an index inside the table's data
     * model.
     */
    public abstract void onTableRowClick(TableLayoutGroup.TableLayoutData tableLayoutData, int i, String[] strArr, String[] strArr2);

    /**
     * sendFirstRequest is called at the end of onCreateView, and only when the fragment is visible
     * to the user at that moment.
     */
    public abstract void sendFirstRequest();

    /**
     * This uses the codeField, nameField and firstHeader given through setHeaderFields. The
     * nameField column, labelled firstHeader, is placed first and the code column is dropped. It
     * needs at least four columns with headers and fields of equal length. If neither field is
     * present, nothing is removed but the nameField column is still added at the front.
     */
    private void adjustCommonHeadersAndFields() {
        if (this.headers != null && this.fields != null && this.headers.length == this.fields.length && this.headers.length >= 4) {
            int nameIndex = -1;
            int codeIndex = -1;
            for (int i = 0; i < this.fields.length; i++) {
                if (this.fields[i].equals(this.codeField)) {
                    codeIndex = i;
                }
                if (this.fields[i].equals(this.nameField)) {
                    nameIndex = i;
                }
            }
            List<String> newheaders = new ArrayList();
            List<String> newfields = new ArrayList();
            for (String header : this.headers) {
                newheaders.add(header);
            }
            for (String field : this.fields) {
                newfields.add(field);
            }
            // The higher index is removed first so that the lower index still points at the same
            // column. For fields [A, code, B, name], removing index 3 and then index 1 leaves [A,
            // B]. Removing index 1 first would shift the name column to index 2.
            if (nameIndex > codeIndex) {
                newheaders.remove(nameIndex);
                newfields.remove(nameIndex);
                if (codeIndex > -1) {
                    newheaders.remove(codeIndex);
                    newfields.remove(codeIndex);
                }
            } else {
                if (codeIndex > -1) {
                    newheaders.remove(codeIndex);
                    newfields.remove(codeIndex);
                }
                if (nameIndex > -1) {
                    newheaders.remove(nameIndex);
                    newfields.remove(nameIndex);
                }
            }
            newheaders.add(0, this.firstHeader);
            newfields.add(0, this.nameField);
            this.headers = newheaders.toArray(new String[newheaders.size()]);
            this.fields = newfields.toArray(new String[newfields.size()]);
        }
    }

    /**
     * This merges the "6002" and "2363" columns into a single "名称/代码" column keyed by "2363" and
     * places it first. When either field is missing, the columns are left unchanged.
     */
    private void adjustFinancialHeadersAndFields() {
        if (this.headers != null && this.fields != null) {
            int financialNameIndex = -1;
            int stockCodeIndex = -1;
            for (int i = 0; i < this.fields.length; i++) {
                if (this.fields[i].equals("6002")) {
                    stockCodeIndex = i;
                }
                if (this.fields[i].equals("2363")) {
                    financialNameIndex = i;
                }
            }
            if (!(financialNameIndex == -1 || stockCodeIndex == -1)) {
                List<String> newheaders = new ArrayList();
                for (String header : this.headers) {
                    newheaders.add(header);
                }
                List<String> newfields = new ArrayList();
                for (String field : this.fields) {
                    newfields.add(field);
                }
                if (financialNameIndex > stockCodeIndex) {
                    newheaders.remove(financialNameIndex);
                    newfields.remove(financialNameIndex);
                    newheaders.remove(stockCodeIndex);
                    newfields.remove(stockCodeIndex);
                } else {
                    newheaders.remove(stockCodeIndex);
                    newfields.remove(stockCodeIndex);
                    newheaders.remove(financialNameIndex);
                    newfields.remove(financialNameIndex);
                }
                newheaders.add(0, "名称/代码");
                newfields.add(0, "2363");
                this.headers = newheaders.toArray(new String[newheaders.size()]);
                this.fields = newfields.toArray(new String[newfields.size()]);
            }
        }
    }

    /**
     * This merges the "1090" and "1091" columns into a single "名称" column keyed by "1091" and
     * places it first. When either field is missing, the columns are left unchanged.
     */
    private void adjustFundHeadersAndFields() {
        if (this.headers != null && this.fields != null) {
            int infoNameIndex = -1;
            int fundNameIndex = -1;
            for (int i = 0; i < this.fields.length; i++) {
                if (this.fields[i].equals("1090")) {
                    fundNameIndex = i;
                }
                if (this.fields[i].equals("1091")) {
                    infoNameIndex = i;
                }
            }
            if (!(infoNameIndex == -1 || fundNameIndex == -1)) {
                List<String> newheaders = new ArrayList();
                for (String header : this.headers) {
                    newheaders.add(header);
                }
                List<String> newfields = new ArrayList();
                for (String field : this.fields) {
                    newfields.add(field);
                }
                if (infoNameIndex > fundNameIndex) {
                    newheaders.remove(infoNameIndex);
                    newfields.remove(infoNameIndex);
                    newheaders.remove(fundNameIndex);
                    newfields.remove(fundNameIndex);
                } else {
                    newheaders.remove(fundNameIndex);
                    newfields.remove(fundNameIndex);
                    newheaders.remove(infoNameIndex);
                    newfields.remove(infoNameIndex);
                }
                newheaders.add(0, "名称");
                newfields.add(0, "1091");
                this.headers = newheaders.toArray(new String[newheaders.size()]);
                this.fields = newfields.toArray(new String[newfields.size()]);
            }
        }
    }

    /**
     * This serves the holding, stock, special, stock-name, sort and stock-code tables. "1036" and
     * "1037" are merged into "名称/代码" when a name column exists, and a code-only table gets a
     * leading "代码" column. When both are missing, holding, stock, special and stock-code tables
     * stay unchanged. The name and sort tables fall through to the "1083" business-name reordering
     * instead.
     */
    private void adjustHeadersAndFields() {
        if (this.headers != null && this.fields != null) {
            int stockCodeIndex = -1;
            int stockNameIndex = -1;
            for (int i = 0; i < this.fields.length; i++) {
                if (this.fields[i].equals("1036")) {
                    stockCodeIndex = i;
                }
                if (this.fields[i].equals("1037")) {
                    stockNameIndex = i;
                }
            }
            // A holding table needs both columns to be changed at all. The stock, special and
            // stock-code tables give up only when both columns are absent.
            if (this.isHolding) {
                if (stockNameIndex == -1 || stockCodeIndex == -1) {
                    return;
                }
            } else if ((this.isStockTable || this.isSpecialTable || this.isStockCodeTable) && stockNameIndex == -1 && stockCodeIndex == -1) {
                return;
            }
            List<String> newheaders = new ArrayList();
            for (String header : this.headers) {
                newheaders.add(header);
            }
            List<String> newfields = new ArrayList();
            for (String field : this.fields) {
                newfields.add(field);
            }
            if (stockNameIndex > stockCodeIndex) {
                newheaders.remove(stockNameIndex);
                newfields.remove(stockNameIndex);
                if (stockCodeIndex > -1) {
                    newheaders.remove(stockCodeIndex);
                    newfields.remove(stockCodeIndex);
                }
            } else {
                if (stockCodeIndex > -1) {
                    newheaders.remove(stockCodeIndex);
                    newfields.remove(stockCodeIndex);
                }
                if (stockNameIndex > -1) {
                    newheaders.remove(stockNameIndex);
                    newfields.remove(stockNameIndex);
                }
            }
            // isNameCodeMerged is set only on this path. handleResponse checks it to decide
            // whether each row's stockCode comes from "1036".
            if (stockNameIndex > -1) {
                newheaders.add(0, "名称/代码");
                newfields.add(0, "1037");
                this.isNameCodeMerged = true;
            } else if (stockCodeIndex > -1) {
                newheaders.add(0, "代码");
                newfields.add(0, "1036");
            } else {
                // This path is reached with both indexes at -1 and nothing removed. The lists
                // built above are dropped, and the "1083" reordering works from the original
                // arrays.
                adjustZjlsAndJgdHeadersAndFields();
                return;
            }
            this.headers = newheaders.toArray(new String[newheaders.size()]);
            this.fields = newfields.toArray(new String[newfields.size()]);
        }
    }

    /**
     * This works like adjustCommonHeadersAndFields but with fixed fields. "1037" goes first under
     * "品种", and "1036" is dropped. It needs at least four columns with headers and fields of equal
     * length. The "1037" column is added even when neither field is present.
     */
    private void adjustOfferHeadersAndFields() {
        if (this.headers != null && this.fields != null && this.headers.length == this.fields.length && this.headers.length >= 4) {
            int nameIndex = -1;
            int codeIndex = -1;
            for (int i = 0; i < this.fields.length; i++) {
                if (this.fields[i].equals("1036")) {
                    codeIndex = i;
                }
                if (this.fields[i].equals("1037")) {
                    nameIndex = i;
                }
            }
            List<String> newheaders = new ArrayList();
            List<String> newfields = new ArrayList();
            for (String header : this.headers) {
                newheaders.add(header);
            }
            for (String field : this.fields) {
                newfields.add(field);
            }
            if (nameIndex > codeIndex) {
                newheaders.remove(nameIndex);
                newfields.remove(nameIndex);
                if (codeIndex > -1) {
                    newheaders.remove(codeIndex);
                    newfields.remove(codeIndex);
                }
            } else {
                if (codeIndex > -1) {
                    newheaders.remove(codeIndex);
                    newfields.remove(codeIndex);
                }
                if (nameIndex > -1) {
                    newheaders.remove(nameIndex);
                    newfields.remove(nameIndex);
                }
            }
            newheaders.add(0, "品种");
            newfields.add(0, "1037");
            this.headers = newheaders.toArray(new String[newheaders.size()]);
            this.fields = newfields.toArray(new String[newfields.size()]);
        }
    }

    /**
     * When both "1036" and "1037" exist, they are merged into "名称/代码" and new_hasMoreData is set.
     * Otherwise the column whose field equals stockIndex is moved to the front with its own
     * header. An empty stockIndex means the current first field, and an unknown field leaves the
     * columns unchanged.
     */
    private void adjustOtherHeadersAndFields(String stockIndex) {
        if (this.headers != null && this.fields != null) {
            int stockCodeIndex = -1;
            int stockNameIndex = -1;
            for (int i = 0; i < this.fields.length; i++) {
                if (this.fields[i].equals("1036")) {
                    stockCodeIndex = i;
                }
                if (this.fields[i].equals("1037")) {
                    stockNameIndex = i;
                }
            }
            List<String> newheaders = new ArrayList();
            List<String> newfields = new ArrayList();
            for (String header : this.headers) {
                newheaders.add(header);
            }
            for (String field : this.fields) {
                newfields.add(field);
            }
            if (stockNameIndex == -1 || stockCodeIndex == -1) {
                if (TextUtils.isEmpty(stockIndex)) {
                    stockIndex = this.fields[0];
                }
                int stockColumn = -1;
                // The loop does not stop at the first match, so when the field appears more than
                // once, the last matching column is the one moved.
                for (int i2 = 0; i2 < this.fields.length; i2++) {
                    if (this.fields[i2].equals(stockIndex)) {
                        stockColumn = i2;
                    }
                }
                if (stockColumn == -1) {
                    return;
                }
                String header = this.headers[stockColumn];
                newheaders.remove(stockColumn);
                newfields.remove(stockColumn);
                newheaders.add(0, header);
                newfields.add(0, stockIndex);
            } else {
                this.new_hasMoreData = true;
                if (stockNameIndex > stockCodeIndex) {
                    newheaders.remove(stockNameIndex);
                    newfields.remove(stockNameIndex);
                    newheaders.remove(stockCodeIndex);
                    newfields.remove(stockCodeIndex);
                } else {
                    newheaders.remove(stockCodeIndex);
                    newfields.remove(stockCodeIndex);
                    newheaders.remove(stockNameIndex);
                    newfields.remove(stockNameIndex);
                }
                newheaders.add(0, "名称/代码");
                newfields.add(0, "1037");
            }
            this.headers = newheaders.toArray(new String[newheaders.size()]);
            this.fields = newfields.toArray(new String[newfields.size()]);
        }
    }

    /**
     * This moves the "1083" column to the front under the header "业务名称". When the field is absent,
     * the columns are left as they are.
     */
    private void adjustZjlsAndJgdHeadersAndFields() {
        if (this.headers != null && this.fields != null) {
            int infoNameIndex = -1;
            for (int i = 0; i < this.fields.length; i++) {
                if (this.fields[i].equals("1083")) {
                    infoNameIndex = i;
                }
            }
            if (infoNameIndex != -1) {
                List<String> newheaders = new ArrayList();
                for (String header : this.headers) {
                    newheaders.add(header);
                }
                List<String> newfields = new ArrayList();
                for (String field : this.fields) {
                    newfields.add(field);
                }
                newheaders.remove(infoNameIndex);
                newfields.remove(infoNameIndex);
                newheaders.add(0, "业务名称");
                newfields.add(0, "1083");
                this.headers = newheaders.toArray(new String[newheaders.size()]);
                this.fields = newfields.toArray(new String[newfields.size()]);
            }
        }
    }

    /**
     * The category first becomes requestId through the overridable setDefaultRequestId, and then
     * selects the dictionary columns. This runs before initTable, which reads the headers and
     * fields it loads.
     */
    private void configTableHead() {
        refreshHead(this.requestId = setDefaultRequestId(this.mCategory));
    }

    /**
     * The root view must already be inflated. All the later view code, including initView and the
     * set*View methods, relies on the frames found here.
     */
    private void findViews() {
        this.mContentView = (FrameLayout) this.mRootView.findViewById(R.id.flContent);
        this.mTopView = (FrameLayout) this.mRootView.findViewById(R.id.flTop);
        this.mBottomView = (FrameLayout) this.mRootView.findViewById(R.id.flBottom);
        this.mParrentBottomView = (FrameLayout) this.mRootView.findViewById(R.id.flParentBottom);
        this.tableLayout = (TableLayoutGroup) this.mRootView.findViewById(R.id.tableLayout);
        this.tableLayoutListView = (DzhRefreshListView) this.mRootView.findViewById(R.id.cardlist_listview);
    }

    /**
     * The three values are only used if all are non-empty and no earlier table flag matches in
     * initTable. They must be set before initTable runs, for example in initView.
     */
    public void setHeaderFields(String codeField, String nameField, String firstHeader) {
        this.codeField = codeField;
        this.nameField = nameField;
        this.firstHeader = firstHeader;
    }

    public void setTableFlag() {
    }

    public void setStockOptionsFlag() {
    }

    public void setSortField() {
    }

    /**
     * The list view loads more rows only when pulled from its end. Each pull continues from
     * pageEnd, while the table's own scroll paging in initTable uses its begin id.
     */
    private void initRefreshListView() {
        this.tableLayoutListView.setScrollingWhileRefreshingEnabled(true);
        this.tableLayoutListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        this.tableLayoutListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // When the total is unknown, hasMoreData decides whether to fetch more. For
                // example, after a full first page of 20 rows, new_beginID becomes 20, number
                // becomes 10 and pageEnd becomes 30.
                if (TradeTableBaseFragment.this.totalRows == -1) {
                    if (TradeTableBaseFragment.this.hasMoreData) {
                        TradeTableBaseFragment tradeTableBaseFragment = TradeTableBaseFragment.this;
                        tradeTableBaseFragment.number = !TradeFlagHelper.isZhongXinJianTou() ? 10 : 100;
                        TradeTableBaseFragment.this.new_beginID = TradeTableBaseFragment.this.pageEnd;
                        TradeTableBaseFragment.this.pageEnd = TradeTableBaseFragment.this.pageEnd + TradeTableBaseFragment.this.number;
                        TradeTableBaseFragment.this.sendTableRequest(true);
                    } else {
                        // With nothing left to fetch, no request is sent. The refresh indicator is
                        // still closed, 100 ms later, through a Handler on the current thread's
                        // looper.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                TradeTableBaseFragment.this.tableLayoutListView.onRefreshComplete(true);
                            }
                        }, 100);
                    }
                } else if (TradeTableBaseFragment.this.pageEnd < TradeTableBaseFragment.this.totalRows) {
                    TradeTableBaseFragment tradeTableBaseFragment = TradeTableBaseFragment.this;
                    tradeTableBaseFragment.number = !TradeFlagHelper.isZhongXinJianTou() ? 10 : 100;
                    TradeTableBaseFragment.this.new_beginID = TradeTableBaseFragment.this.pageEnd;
                    TradeTableBaseFragment.this.pageEnd = TradeTableBaseFragment.this.pageEnd + TradeTableBaseFragment.this.number;
                    TradeTableBaseFragment.this.sendTableRequest(true);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TradeTableBaseFragment.this.tableLayoutListView.onRefreshComplete(true);
                        }
                    }, 100);
                }
            }
        });
        this.itemListView = (ListView) this.tableLayoutListView.getRefreshableView();
        // The adapter gets the dictionary-order columns rather than the reordered ones, and the
        // subclass can configure it through setInfoAdapterProperty before it is attached.
        this.infoAdapter = new NewInfoAdapter((BaseActivity) getActivity());
        setInfoAdapterProperty(this.infoAdapter);
        this.infoAdapter.setDictionary(this.dictHeaders, this.dictFields);
        this.itemListView.setAdapter(this.infoAdapter);
    }

    public void setInfoAdapterProperty(NewInfoAdapter infoAdapter) {
    }

    /**
     * Only the first matching flag applies, in this order: plain, stock-type, fund, financial,
     * then market flag, which skips reordering. Next come the setHeaderFields columns, then the
     * other table, then the offer table. The flag hooks run before this method in onCreateView.
     */
    private void initTable() {
        if (this.isPlainTable) {
            // no reordering
        } else if (this.isHolding || this.isStockTable || this.isSpecialTable || this.isStockNameTable || this.isSortTable || this.isStockCodeTable) {
            adjustHeadersAndFields();
        } else if (this.isFundTable) {
            adjustFundHeadersAndFields();
        } else if (this.isFinancialTable) {
            adjustFinancialHeadersAndFields();
        } else if (!this.isMarketFlagTable) {
            if (!TextUtils.isEmpty(this.codeField) && !TextUtils.isEmpty(this.nameField) && !TextUtils.isEmpty(this.firstHeader)) {
                adjustCommonHeadersAndFields();
            } else if (this.isOtherTable) {
                adjustOtherHeadersAndFields(this.other_stock_code_field);
            } else if (this.isOfferTable) {
                adjustOfferHeadersAndFields();
            }
        }
        // tableLayoutSetAgain runs before the default styling below, and tableLayoutSetAgain2 runs
        // after it. A subclass setting applied in the first hook can therefore be overwritten,
        // while one applied in the second hook wins.
        tableLayoutSetAgain(this.tableLayout);
        this.tableLayout.setHeaderColumn(this.headers);
        this.tableLayout.setPullDownLoading(false);
        this.tableLayout.setColumnClickable(null);
        this.tableLayout.setContinuousLoading(true);
        this.tableLayout.setHeaderBackgroundColor(getResources().getColor(R.color.list_background_gray));
        this.tableLayout.setHeaderDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
        this.tableLayout.setDrawHeaderSeparateLine(false);
        this.tableLayout.setHeaderTextColor(getResources().getColor(R.color.gray));
        this.tableLayout.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
        this.tableLayout.setHeaderHeight((int) getResources().getDimension(R.dimen.dip30));
        this.tableLayout.setLeftPadding(25);
        this.tableLayout.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
        this.tableLayout.setRowHighLightBackgroudDrawable(getResources().getDrawable(R.drawable.highlight_pressed_trade));
        this.tableLayout.setStockNameColor(getResources().getColor(R.color.list_header_text_color));
        this.tableLayout.setFirstColumnColorDifferent(true);
        tableLayoutSetAgain2(this.tableLayout);
        // Pulling down on the table resets paging to the first page without a loading dialog.
        // pageEnd is not reset here.
        this.tableLayout.setOnLoadingListener(new TableLayoutGroup.OnLoadingListener() {
            @Override
            public void loadingUp() {
                TradeTableBaseFragment.this.number = TradeFlagHelper.isZhongXinJianTou() ? 100 : 20;
                TradeTableBaseFragment.this.new_beginID = 0;
                TradeTableBaseFragment.this.sendTableRequest(false);
            }

            @Override
            public void loadingDown(int beginid) {
                if (TradeTableBaseFragment.this.totalRows == -1) {
                    if (TradeTableBaseFragment.this.hasMoreData) {
                        TradeTableBaseFragment tradeTableBaseFragment = TradeTableBaseFragment.this;
                        tradeTableBaseFragment.number = !TradeFlagHelper.isZhongXinJianTou() ? 10 : 100;
                        TradeTableBaseFragment.this.new_beginID = beginid;
                        TradeTableBaseFragment.this.sendTableRequest(false);
                        return;
                    }
                    TradeTableBaseFragment.this.tableLayout.finishLoading();
                } else if (beginid >= TradeTableBaseFragment.this.totalRows) {
                    TradeTableBaseFragment.this.tableLayout.finishLoading();
                } else {
                    TradeTableBaseFragment tradeTableBaseFragment = TradeTableBaseFragment.this;
                    tradeTableBaseFragment.number = !TradeFlagHelper.isZhongXinJianTou() ? 10 : 100;
                    TradeTableBaseFragment.this.new_beginID = beginid;
                    TradeTableBaseFragment.this.sendTableRequest(false);
                }
            }
        });
        this.tableLayout.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {
            @Override
            public void onTableRowClick(TableLayoutGroup.TableLayoutData tableLayoutData, int index) {
                TradeTableBaseFragment.this.mClickedRow = index;
                TradeTableBaseFragment.this.taladata = tableLayoutData;
                // The index is checked against the table's data model, so a tap outside the loaded
                // rows is recorded but does not reach the subclass.
                if (TradeTableBaseFragment.this.mClickedRow >= 0 && TradeTableBaseFragment.this.mClickedRow <= TradeTableBaseFragment.this.tableLayout.getDataModel().size() - 1) {
                    TradeTableBaseFragment.this.onTableRowClick(TradeTableBaseFragment.this.taladata, index, TradeTableBaseFragment.this.dictHeaders, TradeTableBaseFragment.this.dictFields);
                }
            }

            @Override
            public void onTableColumnClick(TableLayoutGroup.TableLayoutData tableLayoutData, int index, int field) {
            }

            @Override
            public void onTablePlateClick(TableLayoutGroup.TableLayoutData plateData) {
            }

            @Override
            public void onTableHeaderClick(int index) {
            }
        });
    }

    /**
     * An index of -1 means the column was not found, and in that case nothing is removed.
     */
    private void removeIndex(List<String> headerList, List<String> fieldList, int index) {
        if (index > -1) {
            headerList.remove(index);
            fieldList.remove(index);
        }
    }

    /**
     * This sorts the array in place into descending order by repeated exchanges and returns the
     * same array. For example, [1, 3, 2] becomes [3, 2, 1].
     */
    private int[] sortIndexs(int[] indexs) {
        int i = 0;
        while (true) {
            int length = indexs.length;
            int j = 1;
            if (i >= length - 1) {
                return indexs;
            }
            for (; j < indexs.length; j++) {
                if (indexs[i] < indexs[j]) {
                    int temp = indexs[i];
                    indexs[i] = indexs[j];
                    indexs[j] = temp;
                }
            }
            i++;
        }
    }

    /**
     * The default maps a category straight to the request id. configTableHead adds one to it as
     * the dictionary key, so category 0 loads the columns stored under "1".
     */
    public int setDefaultRequestId(int category) {
        return category;
    }

    /**
     * This resets paging to the first page and clears lastAccmount, so the next request starts
     * over with an empty "1972". It reports the empty state to the listener.
     */
    public void clearTable() {
        this.tableLayout.clearDataModel();
        this.infoAdapter.clearData();
        this.new_beginID = 0;
        this.number = TradeFlagHelper.isZhongXinJianTou() ? 100 : 20;
        this.pageEnd = !TradeFlagHelper.isZhongXinJianTou() ? 20 : 100;
        this.lastAccmount = null;
        this.tableLayout.scrollTop();
        if (this.mListener != null) {
            this.mListener.onEmptyState(Boolean.valueOf(true));
        }
    }

    /**
     * This hook runs after all rows are built and before they reach the table. It receives the
     * DataHolder so that rows can be changed or replaced.
     */
    public List<TableLayoutGroup.TableLayoutData> dealData(List<TableLayoutGroup.TableLayoutData> src, DataHolder dh) {
        return src;
    }

    /**
     * This hook runs after handListReqBack. Returning null stops handling of the reply before
     * totalRows or any view is touched.
     */
    public DataHolder dealDh(DataHolder dh) {
        return dh;
    }

    /**
     * Returning a non-null string replaces the cell's text and records it, keyed by field, in the
     * map handed to the adapter. Returning null leaves the cell to TradeHelper.changeWithFields.
     */
    public String handData(String fieldName, String data) {
        return null;
    }

    public void handListReqBack(DataHolder dh, IRequest request) {
    }

    /**
     * This hook runs after any sorting and before the rows are turned into cells, with the
     * reordered fields and the row count.
     */
    public void handSaveData(DataHolder dh, String[] fields, int rows) {
    }

    /**
     * Colour by field "1026": "0" or "109" uses the buy colour, "1" or "110" the sell colour.
     * Anything else, including a missing value, is opaque black.
     */
    public int handleColors(DataHolder dh, int index, int column) {
        String curState = dh.getString(index, "1026");
        if (curState == null) {
            return Color.BLACK;
        }
        if (curState.equals("0") || "109".equals(curState)) {
            return getResources().getColor(R.color.list_item_buy_color);
        }
        if (curState.equals("1") || "110".equals(curState)) {
            return getResources().getColor(R.color.list_item_sell_color);
        }
        return Color.BLACK;
    }

    /**
     * Colours a cell by field "1064", where an empty value or "--" counts as 0. For example,
     * "12.5" gives the buy colour, "-3" gives market_down_color, and 0 gives black.
     */
    public int handleColorsByYk(DataHolder dh, int index, int column) {
        String yk = dh.getString(index, "1064");
        if (TextUtils.isEmpty(yk) || yk.equals("--")) {
            yk = "0";
        }
        double stockyk = Util.getSafeDouble(yk);
        if (stockyk > 0.0d) {
            return getResources().getColor(R.color.list_item_buy_color);
        }
        if (stockyk < 0.0d) {
            return getResources().getColor(R.color.market_down_color);
        }
        return Color.BLACK;
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        // The refresh indicator is closed for every reply, including replies to older requests and
        // failed ones.
        this.tableLayoutListView.onRefreshComplete(true);
        if (request instanceof TradeNioRequest) {
            TradeNioResponse mResponse = (TradeNioResponse) response;
            TradePack tradePack = mResponse.getTradePack();
            // An empty pack is shown as a centred short toast and nothing
            // else changes.
            if (tradePack == null || tradePack.getData() == null || tradePack.getData().length == 0) {
                Toast toast = Toast.makeText(getActivity(), "　　连接失败，请重试!", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            // Only a reply to the newest query goes further. Replies to requests that have since
            // been replaced are dropped here.
            if (TradePack.existDB(tradePack, getActivity())) {
                TradeNioRequest mRequest = (TradeNioRequest) request;
                if (mRequest == this.queryRequest) {
                    DataHolder dh = DataHolder.getFrom(tradePack.getData());
                    handListReqBack(dh, request);
                    dh = dealDh(dh);
                    if (dh == null) {
                        return;
                    }
                    if (dh.isOK()) {
                        this.mIsQueryEnd = true;
                        // Field "1289" gives the server's total row count. When it is -1, the
                        // total is worked out from the page size below.
                        this.totalRows = dh.getInt("1289");
                        int rows = dh.getRowCount();
                        // A reply with no rows only counts as empty when the table holds no rows
                        // yet. A later page that comes back empty leaves the shown rows alone.
                        if (rows == 0 && this.tableLayout.getDataModel().size() <= 0) {
                            if (this.mListener != null) {
                                this.mListener.onEmptyState(Boolean.valueOf(true));
                                return;
                            }
                            // Without a listener, both views show the norecord background, and a
                            // wrap-content list view is stretched to match its parent so the
                            // background fills the space. The success path sets the height back to
                            // wrap content.
                            this.tableLayout.setBackgroundResource(R.drawable.norecord);
                            ViewGroup.LayoutParams params = this.itemListView.getLayoutParams();
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) params;
                            if (layoutParams.height == -2) {
                                layoutParams.height = -1;
                                this.itemListView.setLayoutParams(layoutParams);
                            }
                            this.itemListView.setBackgroundResource(R.drawable.norecord);
                            return;
                        } else if (this.mListener != null) {
                            this.mListener.onEmptyState(Boolean.valueOf(false));
                        }
                        // isAdded guards getResources, which needs the fragment to be attached.
                        // The same check skips colour work inside the row loop.
                        if (isAdded()) {
                            this.tableLayout.setBackgroundColor(getResources().getColor(R.color.white));
                            this.itemListView.setBackgroundColor(getResources().getColor(R.color.white));
                        }
                        // A full page means more may follow, and a short page fixes the total. For
                        // example, asking for 20 and getting 7 sets totalRows to 7. A single row
                        // is always taken as the last page.
                        if (this.totalRows == -1) {
                            if (rows != this.number || rows == 1) {
                                this.totalRows = rows;
                                this.hasMoreData = false;
                            } else {
                                this.hasMoreData = true;
                            }
                        }
                        List<TableLayoutGroup.TableLayoutData> dataModel = new ArrayList();
                        if (rows <= 0) {
                            return;
                        }
                        // The continuation value "1972" is taken from the last row when
                        // DzhConstCustom.isSMTrade is true, and from the first row otherwise.
                        // sendTableRequest sends it with the next request.
                        if (DzhConstCustom.isSMTrade()) {
                            this.lastAccmount = dh.getString(rows - 1, "1972");
                        } else {
                            this.lastAccmount = dh.getString(0, "1972");
                        }
                        if (!TextUtils.isEmpty(this.sortField)) {
                            if (TextUtils.equals(this.sortField, REVERSE_SORT)) {
                                // Arrays.asList writes through to the array that getBody returned,
                                // so the reverse or sort below reorders that array in place.
                                Collections.reverse(Arrays.asList(dh.getBody()));
                            } else {
                                Collections.sort(Arrays.asList(dh.getBody()), this.DATAHOLDER_COMPARATOR);
                            }
                        }
                        handSaveData(dh, this.fields, rows);
                        int[][] curColors = new int[rows][];
                        ArrayList<Map<String, String>> mListDatas = new ArrayList(rows);
                        for (int i = 0; i < rows; i++) {
                            TableLayoutGroup.TableLayoutData item = new TableLayoutGroup.TableLayoutData();
                            // There is one cell per column in headers, read through the
                            // index-aligned fields. If reading or trimming a value throws, the
                            // cell shows "-".
                            String[] colData = new String[this.headers.length];
                            int[] color = new int[this.headers.length];
                            Map<String, String> mapData = new HashMap();
                            for (int j = 0; j < this.headers.length; j++) {
                                try {
                                    colData[j] = Functions.nonNull(dh.getString(i, this.fields[j])).trim();
                                } catch (Exception e) {
                                    colData[j] = "-";
                                }
                                String handCData = handData(this.fields[j], colData[j]);
                                if (handCData != null) {
                                    colData[j] = handData(this.fields[j], colData[j]);
                                    mapData.put(this.fields[j], colData[j]);
                                } else {
                                    colData[j] = TradeHelper.changeWithFields(this.fields[j], colData[j]);
                                }
                                if (isAdded()) {
                                    // For a holding table replied to by function "11147", "12131",
                                    // "12351" or "22033", cells are coloured by the "1064" value.
                                    // All other replies are coloured by the "1026" state. When the
                                    // fragment is detached, every colour stays 0.
                                    if (this.isHolding && (dh.getFunc().equals("11147") || dh.getFunc().equals("12131") || dh.getFunc().equals("12351") || dh.getFunc().equals("22033"))) {
                                        color[j] = handleColorsByYk(dh, i, j);
                                    } else {
                                        color[j] = handleColors(dh, i, j);
                                    }
                                }
                            }
                            if (mapData.size() > 0) {
                                mListDatas.add(mapData);
                                this.infoAdapter.setHandData(mListDatas);
                            }
                            // The code kept with each row follows the column layout chosen in
                            // initTable. Merged stock columns use "1036", fund tables "1090",
                            // financial tables "6002", market-flag tables "2285" falling back to
                            // "2287", and otherwise codeField when set.
                            if (this.isHolding || ((this.isStockTable || this.isSpecialTable) && this.isNameCodeMerged) || (this.isOtherTable && this.new_hasMoreData) || this.isOfferTable || ((this.isStockNameTable || this.isSortTable) && this.isNameCodeMerged)) {
                                item.stockCode = dh.getString(i, "1036");
                            } else if (this.isFundTable) {
                                item.stockCode = dh.getString(i, "1090");
                            } else if (this.isFinancialTable) {
                                item.stockCode = dh.getString(i, "6002");
                            } else if (this.isMarketFlagTable) {
                                String canbuy = dh.getString(i, "2285");
                                if (TextUtils.isEmpty(canbuy)) {
                                    canbuy = dh.getString(i, "2287");
                                }
                                item.stockCode = canbuy;
                            } else if (!TextUtils.isEmpty(this.codeField)) {
                                item.stockCode = Functions.nonNull(dh.getString(i, this.codeField));
                            }
                            item.rowData = colData;
                            item.rowColor = color;
                            dataModel.add(item);
                            curColors[i] = color;
                        }
                        dataModel = dealData(dataModel, dh);
                        // The table, the data holder and the adapter all take the new rows at
                        // new_beginID, so a later page is added after the earlier rows rather than
                        // replacing them.
                        refreshDataHolder(dh, this.new_beginID);
                        this.tableLayout.refreshData(dataModel, this.new_beginID);
                        ViewGroup.LayoutParams itemPrams = this.itemListView.getLayoutParams();
                        FrameLayout.LayoutParams itemPramsL = (FrameLayout.LayoutParams) itemPrams;
                        if (itemPramsL.height != -2) {
                            itemPramsL.height = -2;
                            this.itemListView.setLayoutParams(itemPramsL);
                        }
                        this.infoAdapter.setColors(curColors);
                        this.infoAdapter.addDataList(dh, this.new_beginID);
                    } else {
                        // When the reply is not OK, its message is shown, and the paging state and
                        // shown rows stay as they were.
                        promptTrade(dh.getMessage());
                    }
                }
            }
        }
    }

    /**
     * This reports whether the latest sendTableRequest has received an OK reply.
     */
    public boolean isQueryEnd() {
        return this.mIsQueryEnd;
    }

    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        if (request == this.queryRequest) {
            this.tableLayout.finishLoading();
            this.tableLayoutListView.onRefreshComplete(true);
        }
        if (getActivity() == PushManager.getInstance().getCurrentActivity()) {
            showToast(1);
        }
    }

    @Override
    public void initCategory() {
        // Every value falls back to a default when the arguments are missing: 0 for category and
        // fundtabposition, and an empty string for the two query dates.
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.mCategory = arguments.getInt("category", 0);
            this.mTabPostion = arguments.getInt("fundtabposition", 0);
            this.query_sdate = arguments.getString("query_sdate", "");
            this.query_edate = arguments.getString("query_edate", "");
        }
    }

    @Override
    public void netException(IRequest request, Exception e) {
        super.netException(request, e);
        if (request == this.queryRequest) {
            this.tableLayout.finishLoading();
            this.tableLayoutListView.onRefreshComplete(true);
        }
        if (getActivity() == PushManager.getInstance().getCurrentActivity()) {
            showToast(9);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mRootView = inflater.inflate(R.layout.trade_base_table_layout, container, false);
        this.mLayoutInflater = inflater;
        configTableHead();
        findViews();
        showTableOrListView(QueryStyle.NEW);
        initView();
        setTableFlag();
        setStockOptionsFlag();
        setSortField();
        initTable();
        initRefreshListView();
        if (getUserVisibleHint()) {
            sendFirstRequest();
        }
        return this.mRootView;
    }

    /**
     * The dictionary key is pos + 1. headers and dictHeaders start as the same arrays, and they
     * part only when an adjust method assigns new arrays to headers.
     */
    public void refreshHead(int pos) {
        this.requestId = pos;
        String[][] heads = AWalkingDictionary.getHeadersAndFields(String.valueOf(pos + 1));
        this.headers = heads[0];
        this.fields = heads[1];
        this.dictHeaders = this.headers;
        this.dictFields = this.fields;
    }

    /**
     * This runs the subclass cleanup first, then resets the table and paging, and then re-queries
     * from row 0 with a loading dialog.
     */
    public void refreshTable() {
        clearSthElseBefRefresh();
        clearTable();
        sendTableRequest(true);
    }

    public void clearSthElseBefRefresh() {
    }

    /**
     * This hook receives the request holder after the paging fields and "1972" are set. Clearing
     * "1277" here makes the request unpaged.
     */
    public DataHolder handlerQueryCategory(DataHolder dh) {
        return dh;
    }

    /**
     * When the user is not logged in, this does nothing and the previous queryRequest stays
     * current.
     */
    public void sendTableRequest(boolean showLoadingDlg) {
        if (TradeHelper.hasLogined()) {
            this.mIsQueryEnd = false;
            DataHolder dh = TradeHelper.getDataHolder(String.valueOf(this.requestId)).setInt("1206", this.new_beginID).setInt("1277", this.number);
            if (this.lastAccmount == null) {
                dh.setString("1972", "");
            } else {
                dh.setString("1972", this.lastAccmount);
            }
            dh = handlerQueryCategory(dh);
            // When the hook left "1277" empty, number and pageEnd both become 10000. The pull-up
            // check then compares against 10000 instead of a page boundary.
            if (TextUtils.isEmpty(dh.getString("1277"))) {
                this.pageEnd = 10000;
                this.number = 10000;
            }
            TradePack[] pack = new TradePack[]{new TradePack(dh.getData())};
            // Replacing queryRequest here makes any reply still pending for the previous request
            // stale, because handleResponse compares by identity.
            this.queryRequest = new TradeNioRequest(pack);
            this.queryRequest.setExtraData(setRequestExtraData());
            registRequestListener(this.queryRequest);
            sendRequest(this.queryRequest, showLoadingDlg);
            return;
        }
    }

    public Object setRequestExtraData() {
        return null;
    }

    /**
     * The bottom frame keeps only the given view, which is sized to match the parent's width and
     * wrap its content. A null view leaves the frame unchanged.
     */
    public void setBottomView(View bottomView) {
        if (bottomView != null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -2);
            this.mBottomView.removeAllViews();
            this.mBottomView.addView(bottomView, params);
        }
    }

    /**
     * This replaces the content of the outer bottom frame in the same way as setBottomView. A null
     * view is ignored.
     */
    public void setParrentBottomView(View parentBottomView) {
        if (parentBottomView != null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -2);
            this.mParrentBottomView.removeAllViews();
            this.mParrentBottomView.addView(parentBottomView, params);
        }
    }

    /**
     * The container is looked up again on every call, and flCustomTableLayout stays null until a
     * non-null view is first passed in.
     */
    public void setCustomTableLayoutView(View view) {
        if (view != null) {
            this.flCustomTableLayout = (FrameLayout) this.mRootView.findViewById(R.id.customtableLayout);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -2);
            this.flCustomTableLayout.removeAllViews();
            this.flCustomTableLayout.addView(view, params);
        }
    }

    public void setEmptyStateListener(EmptyStateListener listener) {
        this.mListener = listener;
    }

    /**
     * The top frame keeps only the given view, which is sized to match the parent's width and wrap
     * its content. A null view is ignored.
     */
    public void setTopView(View topView) {
        if (topView != null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -2);
            this.mTopView.removeAllViews();
            this.mTopView.addView(topView, params);
        }
    }

    public void setTradeContentView(View mTradeContentView) {
        if (mTradeContentView != null) {
            setTradeContentView(mTradeContentView, new ViewGroup.LayoutParams(-1, -2));
        }
    }

    /**
     * The content frame is emptied and then given this view with the supplied layout params. A
     * null view or null params leaves it unchanged.
     */
    public void setTradeContentView(View mTradeContentView, ViewGroup.LayoutParams params) {
        if (mTradeContentView != null && params != null) {
            this.mContentView.removeAllViews();
            this.mContentView.addView(mTradeContentView, params);
        }
    }

    @Override
    public void showTableOrListView(QueryStyle style) {
        // ORIGINAL shows the list view and hides the table. Any other
        // style shows the table.
        if (style == QueryStyle.ORIGINAL) {
            if (this.tableLayout != null) {
                this.tableLayout.setVisibility(View.GONE);
            }
            if (this.tableLayoutListView != null) {
                this.tableLayoutListView.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        // When the table becomes visible again with rows already loaded, its current data model is
        // re-applied from row 0 after layout, through post.
        if (this.tableLayout != null) {
            this.tableLayout.setVisibility(View.VISIBLE);
            if (!(this.tableLayout.getDataModel() == null || this.tableLayout.getDataModel().isEmpty())) {
                this.tableLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        TradeTableBaseFragment.this.tableLayout.refreshData(TradeTableBaseFragment.this.tableLayout.getDataModel(), 0);
                    }
                });
            }
        }
        if (this.tableLayoutListView != null) {
            this.tableLayoutListView.setVisibility(View.GONE);
        }
    }

    /**
     * This hook runs before the default header and row styling in initTable, so that styling can
     * overwrite what it sets.
     */
    public void tableLayoutSetAgain(TableLayoutGroup tableLayout) {
    }

    /**
     * This hook runs after the default styling in initTable, so what it sets takes precedence.
     */
    public void tableLayoutSetAgain2(TableLayoutGroup tableLayout) {
    }
}
