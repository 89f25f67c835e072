/*
 * Shows the watch list's quotes in a table whose columns depend on mCurrentMode. refresh sends one
 * request at once and registers a second one as the periodic auto request. handleResponse accepts
 * replies only to those two current requests, replaces mRecords with the parsed rows and passes
 * them to show. show sorts a copy by the chosen header through sortValue, so mRecords keeps the
 * reply order, and a header tap only changes mSortColumn and mSortDesc before calling show again.
 * A row tap opens the stock chart with every shown row, in shown order.
 */
package com.android.dazhihui.ui.screen.stock.market;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.QuoteListRecord;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.LinkageJumpUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

/**
 * The watch list as a table, first tab of the self-stock "more" pages
 * (SelfStockMoneyParentFragment). {@link #mCurrentMode} picks the columns: {@link #MODE_QUOTE}
 * (101) quotes, {@link #MODE_DDE} (106) big orders, {@link #MODE_FUND} (107) fund flow,
 * {@link #MODE_FINANCE} (1006) valuation.
 * <p>
 * Request: 2990 — short 107, int property of the mode, the codes of the watch list; the reply
 * (short kind, int property, short total, short count, records) is shown in the list's order;
 * a tap on a column header sorts the rows here (descending, then ascending, then the list's own
 * order again). Refreshed every few seconds.
 */
public class SelfStockMoreListFragment extends MarketBaseFragment {
    /**
     * The mode values are also the keys of headersOf and propertyOf; any other value falls back to
     * the quote columns and property.
     */
    public static final int MODE_QUOTE = 101;
    public static final int MODE_DDE = 106;
    public static final int MODE_FUND = 107;
    public static final int MODE_FINANCE = 1006;

    /** Page mode, set by the creating page before the view is made. */
    public int mCurrentMode = MODE_QUOTE;

    /**
     * Null until onCreateView runs; refresh, show and openRow return early while it is null.
     */
    private TableLayoutGroup mTable;
    private String[] mHeaders;
    private NioRequest mAutoRequest;
    private NioRequest mRequest;
    private final List<QuoteListRecord> mRecords = new ArrayList<>();
    /**
     * -1 means the list's own order. Column 0 (the name) is never clickable, and show sorts only
     * for columns above 0.
     */
    private int mSortColumn = -1;
    private boolean mSortDesc = true;

    /**
     * The header text also picks the cell content in getData and the sort key in sortValue, so
     * renaming a header changes both.
     */
    public static String[] headersOf(int mode) {
        switch (mode) {
            case MODE_DDE:
                return new String[]{"自选股", "最新", "涨幅%", "DDX", "净额", "成交额"};
            case MODE_FUND:
                return new String[]{"自选股", "最新", "涨幅%", "净额", "流入", "流出", "占成交额%"};
            case MODE_FINANCE:
                return new String[]{"自选股", "最新", "涨幅%", "市盈率", "换手%", "成交额"};
            case MODE_QUOTE:
            default:
                return new String[]{"自选股", "最新", "涨幅%", "涨跌", "涨速%", "换手%", "量比", "成交额"};
        }
    }

    public static int propertyOf(int mode) {
        switch (mode) {
            case MODE_DDE:
                return 0x20008979;
            case MODE_FUND:
                return 0x20008179;
            case MODE_FINANCE:
                return 0x20008479;
            case MODE_QUOTE:
            default:
                return 0x20008079;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The headers are read from mCurrentMode only here, so a mode set after the view exists
        // changes the request property at the next build but not the columns.
        mHeaders = headersOf(mCurrentMode);
        mTable = new TableLayoutGroup(context);
        mTable.setHeaderColumn(mHeaders);
        // Column 0 stays false, so the name column cannot be tapped to sort.
        boolean[] clickable = new boolean[mHeaders.length];
        for (int i = 1; i < clickable.length; i++) {
            clickable[i] = true;
        }
        mTable.setColumnClickable(clickable);
        mTable.setContinuousLoading(false);
        mTable.setEmptyDisplayMessage("暂无自选股");
        mTable.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {
            @Override
            public void onTableHeaderClick(int column) {
                // Tapping the sorted column goes from descending to ascending to unsorted (-1);
                // tapping another column starts it descending.
                if (column == mSortColumn) {
                    if (mSortDesc) {
                        mSortDesc = false;
                    } else {
                        mSortColumn = -1;
                    }
                } else {
                    mSortColumn = column;
                    mSortDesc = true;
                }
                if (mSortColumn >= 0) {
                    mTable.setSelectedColumn(mSortColumn, mSortDesc);
                }
                // Showing the held records again applies the new order at once, without a new
                // request.
                show(mRecords);
            }

            @Override
            public void onTableRowClick(TableLayoutGroup.TableLayoutData data, int row) {
                openRow(row);
            }

            @Override
            public void onTableColumnClick(TableLayoutGroup.TableLayoutData data, int row, int column) {
                openRow(row);
            }

            @Override
            public void onTablePlateClick(TableLayoutGroup.TableLayoutData data) {
            }
        });
        root.addView(mTable, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        rootView = root;
        mRootView = root;
        // Applies the current theme to the table now that it exists, through the override at the
        // end.
        changeLookFace(mLookFace);
        return root;
    }

    WrapRequest build() {
        Vector<String> codes = SelfSelectedStockManager.getInstance().getSelfStockCodeVector();
        WrapRequest w = new WrapRequest(2990);
        w.writeShort(MarketListScreenFragment.KIND_CODE_LIST);
        w.writeInt(propertyOf(mCurrentMode));
        // A null watch list is sent as an empty code vector.
        w.writeVector(codes != null ? codes : new Vector<String>());
        w.setWhatThis("自选-更多-" + mCurrentMode);
        return w;
    }

    @Override
    public void refresh() {
        if (mTable == null) {
            return;
        }
        Vector<String> codes = SelfSelectedStockManager.getInstance().getSelfStockCodeVector();
        // An empty watch list clears the table, which then shows its empty message, and starts no
        // requests.
        if (codes == null || codes.isEmpty()) {
            mRecords.clear();
            show(mRecords);
            return;
        }
        // mRequest gets the first reply at once. mAutoRequest, built from the same codes, is
        // repeated by the base class every getTimeRank seconds, or every 5 seconds when that is 0
        // or less (3 gives 3000 ms). Each refresh replaces both fields, so replies to older
        // requests fail the identity check in handleResponse.
        mRequest = new NioRequest(build());
        registRequestListener(mRequest);
        sendRequest(mRequest);
        mAutoRequest = new NioRequest(build());
        registRequestListener(mAutoRequest);
        int period = StockController.getInstance().getTimeRank();
        setAutoRequestPeriod((period <= 0 ? 5 : period) * 1000L);
        setAutoRequest(mAutoRequest);
        startAutoRequestPeriod();
        showProgress();
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        if ((request != mRequest && request != mAutoRequest) || !(response instanceof NioResponse)) {
            return;
        }
        NioResponse.ResponseData data = ((NioResponse) response).getData();
        if (data == null || data.data == null || data.protocolType != 2990) {
            return;
        }
        List<QuoteListRecord> records = new ArrayList<>();
        ParseResponse p = new ParseResponse(data.data);
        // A short or bad record ends the loop, through decode returning false or a
        // RuntimeException, and the rows read so far are kept and shown.
        try {
            int kind = p.readShort();
            long property = p.readInt() & 0xffffffffL;
            p.readShort();
            int count = p.readShort();
            for (int i = 0; i < count; i++) {
                QuoteListRecord r = new QuoteListRecord();
                if (!r.decode(p, kind, property)) {
                    break;
                }
                records.add(r);
            }
        } catch (RuntimeException ignore) {
        }
        p.close();
        // The held rows are replaced as a whole, so a stock taken off the watch list disappears
        // with the next reply.
        mRecords.clear();
        mRecords.addAll(records);
        show(mRecords);
        hideProgress();
    }

    /** Value a column sorts by. */
    static double sortValue(QuoteListRecord r, String header) {
        if (header.contains("最新")) return r.zx;
        if (header.contains("涨幅")) return r.zshou == 0 ? 0 : (double) (r.zx - r.zshou) / r.zshou;
        if (header.contains("涨跌")) return r.zx - r.zshou;
        if (header.contains("涨速")) return r.zsu;
        if (header.contains("换手")) return r.hs;
        if (header.contains("量比")) return r.lb;
        if (header.contains("DDX")) return r.ddx;
        if (header.contains("占成交额")) return r.cje == 0 ? 0 : (double) (r.drzjlr - r.drzjlc) / r.cje;
        if (header.contains("净额")) return r.drzjlr - r.drzjlc;
        if (header.contains("流入")) return r.drzjlr;
        if (header.contains("流出")) return r.drzjlc;
        if (header.contains("市盈")) return r.syl;
        if (header.contains("成交额")) return r.cje;
        return 0;
    }

    private void show(List<QuoteListRecord> records) {
        if (mTable == null) {
            return;
        }
        // Sorting a copy keeps mRecords in reply order, which the third tap on a header brings
        // back.
        List<QuoteListRecord> shown = new ArrayList<>(records);
        // Collections.sort is stable, so rows with equal values keep their reply order.
        if (mSortColumn > 0 && mSortColumn < mHeaders.length) {
            final String header = mHeaders[mSortColumn];
            final boolean desc = mSortDesc;
            Collections.sort(shown, new Comparator<QuoteListRecord>() {
                @Override
                public int compare(QuoteListRecord a, QuoteListRecord b) {
                    int c = Double.compare(sortValue(a, header), sortValue(b, header));
                    // Negating the comparison gives descending order.
                    return desc ? -c : c;
                }
            });
        }
        List<TableLayoutGroup.TableLayoutData> rows = new ArrayList<>();
        for (QuoteListRecord r : shown) {
            TableLayoutGroup.TableLayoutData row = MarketListScreenFragment.toRow(r);
            String[] values = new String[mHeaders.length];
            int[] colors = new int[mHeaders.length];
            // getData fills each cell by its header; the first cell is then overwritten with the
            // stock name.
            r.getData(mHeaders, values, colors, 0);
            values[0] = r.name;
            row.rowData = values;
            row.rowColor = colors;
            rows.add(row);
        }
        mTable.clearDataModel();
        mTable.refreshData(rows, 0);
    }

    private void openRow(int row) {
        if (mTable == null || getActivity() == null) {
            return;
        }
        // The table's model is in shown (sorted) order, so row points to the stock that was
        // tapped.
        List<TableLayoutGroup.TableLayoutData> model = mTable.getDataModel();
        if (model == null || row < 0 || row >= model.size()) {
            return;
        }
        // Every shown row goes to the chart page together with the tapped position, so the chart
        // can step through the rest of the list.
        Vector<StockVo> stocks = new Vector<>();
        for (TableLayoutGroup.TableLayoutData d : model) {
            stocks.add(new StockVo(d.stockName, d.stockCode, d.stockType, d.loannable));
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock_vo", stocks.get(row));
        LinkageJumpUtil.gotoStockChart(getActivity(), stocks, row, bundle);
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        if (mTable != null && lookFace != null) {
            mTable.changeLookFace(lookFace);
        }
    }
}
