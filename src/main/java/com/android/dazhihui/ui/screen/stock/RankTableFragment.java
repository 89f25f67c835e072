/*
 * Fills a TableLayoutGroup whose columns come from the subclass and whose rows come from 3402
 * replies. Loading up or down, scrolling, header clicks and refresh() all lead to request(start)
 * or setAuto(start). Each call replaces one of two request fields: the one-off request, or the
 * periodic request for the rows in view. handleResponse accepts replies only to the current two
 * and hands the decoded rows to the table at their start row. Sorting is held in mSequenceId, the
 * sort id of the sorted column, and mSortType, the direction byte, which is 0 or 1.
 */
package com.android.dazhihui.ui.screen.stock;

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
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock3402Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.market.MarketBaseFragment;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.LinkageJumpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * A sortable, paged table of the self-stock "more" pages (SelfStockMoneyParentFragment):
 * the stocks or blocks of the list named by "market_vo" — 沪深A股 (rank type 0x00), 沪深京
 * (0x2000), 行业板块 (0x71), 概念板块 (0x72), 板块综合 (0x69) — with the columns of the
 * subclass. "plate_list_sequence" is the initial sort column id.
 * <p>
 * Requests (3402, as ZiJinSecondFragment): short rank type, long property, byte sort id,
 * byte direction, short start, short count {@link #PAGE_SIZE}; the page in view is requested
 * again every few seconds. Reply: short rank type, long property, short total, short count,
 * records (Stock3402Vo).
 */
public abstract class RankTableFragment extends MarketBaseFragment {
    /**
     * Rows per request, sent as the count field of every request.
     */
    public static final int PAGE_SIZE = 30;

    protected MarketVo mMarketVo;
    protected TableLayoutGroup mTable;
    /**
     * The sort id sent in requests. It is 1 unless "plate_list_sequence" gives a non-zero id.
     */
    protected int mSequenceId = 1;
    /**
     * Direction byte sent in requests. Clicking the sorted column again toggles it between 0 and
     * 1, and the table is told true when it is 0.
     */
    protected byte mSortType = 0;
    /**
     * First visible row after the base class's resetFirstPosition; the periodic request starts
     * from this row.
     */
    private int mFirstPosition;
    private NioRequest mRequest;
    private NioRequest mAutoRequest;
    /**
     * A copy of the subclass titles, so replacing the first title with the list name leaves the
     * subclass array untouched.
     */
    private String[] mHeaders;

    /** Column titles (first the name column, whose title is replaced by the list name). */
    protected abstract String[] getHeaders();

    /** Sort id of each column, 0 for a column that does not sort. */
    protected abstract int[] getSortIds();

    /** 3402 property: which fields the records carry. */
    protected abstract long getProperty();

    /** Rank type of a list name. */
    public static int rankTypeOf(String name) {
        // Null and unknown names map to 0x00; for example "行业板块" gives 0x71.
        if (name == null) {
            return 0x00;
        }
        switch (name) {
            case "板块综合":
                return 0x69;
            case "行业板块":
                return 0x71;
            case "概念板块":
                return 0x72;
            case "沪深京":
                return 0x2000;
            default:
                return 0x00;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment arguments are used, or the base class bundle when there are none.
        Bundle args = getArguments() != null ? getArguments() : getBundle();
        if (args != null) {
            mMarketVo = args.getParcelable("market_vo");
            int sequence = args.getInt("plate_list_sequence", 0);
            // 0 means the argument is absent, so the default sort id stays.
            if (sequence != 0) {
                mSequenceId = sequence;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        mHeaders = getHeaders().clone();
        if (mMarketVo != null && mMarketVo.getName() != null) {
            mHeaders[0] = mMarketVo.getName();
        }
        final int[] sortIds = getSortIds();
        mTable = new TableLayoutGroup(context);
        mTable.setHeaderColumn(mHeaders);
        boolean[] clickable = new boolean[mHeaders.length];
        // Column 1 is selected when no column's sort id matches mSequenceId.
        int selected = 1;
        // The loop is bounded by both arrays, so columns beyond sortIds stay unclickable, and
        // column 0 never sorts. Example: sortIds {0, 1, 5, 0} with mSequenceId 5 gives clickable
        // {false, true, true, false} and selects column 2.
        for (int i = 0; i < mHeaders.length && i < sortIds.length; i++) {
            clickable[i] = i > 0 && sortIds[i] != 0;
            if (i > 0 && sortIds[i] == mSequenceId) {
                selected = i;
            }
        }
        mTable.setColumnClickable(clickable);
        mTable.setContinuousLoading(true);
        mTable.setSelectedColumn(selected, mSortType == 0);
        mTable.setOnLoadingListener(new TableLayoutGroup.OnLoadingListener() {
            @Override
            public void loadingDown(int start) {
                request(start, false);
            }

            @Override
            public void loadingUp() {
                // Loading upward always restarts from row 0.
                request(0, false);
            }
        });
        mTable.setOnContentScrollChangeListener(new TableLayoutGroup.OnContentScrollChangeListener() {
            @Override
            public void onScrollYChange(int firstPosition, int oldFirstPosition) {
                mFirstPosition = resetFirstPosition(firstPosition);
                // Scrolling re-arms the periodic request for the new first visible row without
                // sending a one-off request.
                setAuto(mFirstPosition);
            }
        });
        mTable.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {
            @Override
            public void onTableHeaderClick(int column) {
                // Clicks on column 0, on columns beyond sortIds, or on columns with sort id 0 are
                // ignored.
                if (column <= 0 || column >= sortIds.length || sortIds[column] == 0) {
                    return;
                }
                // Clicking the sorted column flips the direction. Clicking another sortable column
                // switches to its sort id with direction 0.
                if (sortIds[column] == mSequenceId) {
                    mSortType = (byte) (mSortType == 0 ? 1 : 0);
                } else {
                    mSequenceId = sortIds[column];
                    mSortType = 0;
                }
                mTable.setSelectedColumn(column, mSortType == 0);
                // Rows from the old order are cleared before the first page of the new order is
                // requested.
                mTable.clearDataModel();
                request(0, true);
            }

            @Override
            public void onTableRowClick(TableLayoutGroup.TableLayoutData data, int row) {
                openRow(data);
            }

            @Override
            public void onTableColumnClick(TableLayoutGroup.TableLayoutData data, int row, int column) {
                openRow(data);
            }

            @Override
            public void onTablePlateClick(TableLayoutGroup.TableLayoutData data) {
            }
        });
        root.addView(mTable, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        rootView = root;
        mRootView = root;
        // Applies the current look to the newly built table.
        changeLookFace(mLookFace);
        return root;
    }

    WrapRequest build(int start) {
        // Fields are written in the order of the reply layout: rank type, property, sort id,
        // direction, start and count. The label names the class, the list and the start row.
        WrapRequest w = new WrapRequest(3402);
        w.writeShort(rankTypeOf(mMarketVo != null ? mMarketVo.getName() : null));
        w.writeLong(getProperty());
        w.writeByte(mSequenceId);
        w.writeByte(mSortType);
        w.writeShort(start);
        w.writeShort(PAGE_SIZE);
        w.setWhatThis(getClass().getSimpleName() + "-" + (mMarketVo != null ? mMarketVo.getName() : "")
                + "-begin=" + start);
        return w;
    }

    protected void request(int start, boolean progress) {
        if (mMarketVo == null || mTable == null) {
            return;
        }
        // Replacing mRequest makes handleResponse ignore any reply to the request it replaced.
        mRequest = new NioRequest(build(start));
        // The start row travels with the request so the reply's rows are placed where they belong.
        mRequest.setExtraData(start);
        registRequestListener(mRequest);
        sendRequest(mRequest);
        // The periodic request is re-armed for the same start row, so the rows just asked for keep
        // refreshing.
        setAuto(start);
        if (progress) {
            showProgress();
        }
    }

    private void setAuto(int start) {
        if (mMarketVo == null) {
            return;
        }
        mAutoRequest = new NioRequest(build(start));
        mAutoRequest.setExtraData(start);
        registRequestListener(mAutoRequest);
        int period = StockController.getInstance().getTimeRank();
        // The period is in seconds from StockController, with 5 used when it is 0 or negative; for
        // example, 3 gives 3000 ms.
        setAutoRequestPeriod((period <= 0 ? 5 : period) * 1000L);
        setAutoRequest(mAutoRequest);
        startAutoRequestPeriod();
    }

    @Override
    public void refresh() {
        // Reloads from the first visible row, or from 0 before the table exists.
        request(mTable != null ? mTable.getContentVisibleBeginPosition() : 0, true);
    }

    @Override
    public void changeSubMarketIndex(int subIndex) {
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        if ((request != mRequest && request != mAutoRequest) || !(response instanceof NioResponse)
                || mTable == null) {
            return;
        }
        NioResponse.ResponseData data = ((NioResponse) response).getData();
        if (data == null || data.protocolType != 3402 || data.data == null) {
            return;
        }
        // A request without an Integer start places its rows from row 0.
        int start = request.getExtraData() instanceof Integer ? (Integer) request.getExtraData() : 0;
        ParseResponse p = new ParseResponse(data.data);
        List<TableLayoutGroup.TableLayoutData> rows = new ArrayList<>();
        int total = 0;
        try {
            int rankType = p.readShort();
            long property = p.readLong();
            total = p.readShort();
            int count = p.readShort();
            for (int i = 0; i < count; i++) {
                Stock3402Vo vo = new Stock3402Vo();
                // Decoding stops at the first record that fails, and the rows decoded before it
                // are kept.
                if (!vo.decode(p, rankType, property)) {
                    break;
                }
                String[] values = new String[mHeaders.length];
                int[] colors = new int[mHeaders.length];
                // Values are filled by column title. Column 0 is then set to the stock name,
                // because its title is the list name.
                vo.getData(mHeaders, values, colors, 0);
                values[0] = vo.name;
                TableLayoutGroup.TableLayoutData row = new TableLayoutGroup.TableLayoutData(values, colors);
                row.stockCode = vo.code;
                row.stockName = vo.name;
                row.drawStockCode = true;
                row.attachObj = new Object[]{vo.code, vo.cfg};
                row.updateTag(vo);
                rows.add(row);
            }
        } catch (RuntimeException ignore) {
        }
        p.close();
        // Loading down stays on while rows remain past those received. Example: start 30, 30 rows,
        // total 75 gives 60 < 75, so it stays on; start 60, 15 rows gives 75, so it turns off.
        mTable.setLoadingDown(start + rows.size() < total);
        mTable.refreshData(rows, start);
        mTable.finishLoading();
        hideProgress();
    }

    private void openRow(TableLayoutGroup.TableLayoutData clicked) {
        if (mTable == null || getActivity() == null) {
            return;
        }
        // Only rows with a code are counted, so index is the clicked row's position among those.
        // If the clicked row is not found in the model, index stays 0 and the first stock opens.
        List<TableLayoutGroup.TableLayoutData> model = mTable.getDataModel();
        Vector<StockVo> stocks = new Vector<>();
        int index = 0;
        for (TableLayoutGroup.TableLayoutData d : model) {
            if (d == null || d.stockCode == null) {
                continue;
            }
            if (d == clicked) {
                index = stocks.size();
            }
            // The stocks are passed in table order, so the chart can page through the neighbours
            // of the clicked row.
            stocks.add(new StockVo(d.stockName, d.stockCode, d.stockType, d.loannable));
        }
        if (stocks.isEmpty()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock_vo", stocks.get(index));
        LinkageJumpUtil.gotoStockChart(getActivity(), stocks, index, bundle);
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // A null look leaves the table's colours unchanged.
        if (mTable != null && lookFace != null) {
            mTable.changeLookFace(lookFace);
        }
    }
}
