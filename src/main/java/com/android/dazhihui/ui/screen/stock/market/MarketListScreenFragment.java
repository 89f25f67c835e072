/*
 * Shows a paged, sortable quote table for one market, one block's constituents or the tender
 * offers, using MarketBaseFragment's request and auto-refresh calls. readArguments sets the
 * market, child index, sort column, direction and block code before the view is built, and getTab
 * and getCurrentMarket then choose which market buildRequest encodes. requestList sends a one-shot
 * page (the first page or a scroll load), while setAutoRefresh replaces the periodic request so it
 * starts at the first visible row. handleResponse accepts replies only to the latest request of
 * each kind and writes the decoded rows into the table at their start offset. Header taps change
 * the sort and reload from row 0; row taps open the chart or hand the pick back to a trade page.
 */
package com.android.dazhihui.ui.screen.stock.market;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.QuoteListRecord;
import com.android.dazhihui.ui.model.stock.Stock3332Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.LinkageJumpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The full, sortable quote list of one market (the "more" page of the market home and the tabs
 * of the market list screens).
 * <p>
 * Arguments (bundle or {@link #setBundle}): "market_vo" the market (its id is the list kind;
 * for a menu market the current child's id, switched with {@link #changeSubMarketIndex}),
 * "child_index", "sequenceID" the sort column id, "SortType" (byte, 0 descending, 1 ascending),
 * "bkStockCode" or "code" a block whose constituents are listed. The list is requested on every
 * resume (MarketBaseFragment).
 * <p>
 * Requests (2955): short kind, short field mask {@link #FIELD_MASK}, byte sort id, byte sort
 * direction, short start, short count ({@link #PAGE_SIZE}). A market given by a code list asks
 * for kind 107 with short 0 and the codes; a block's constituents use kind
 * {@link #KIND_BLOCK_MEMBERS} with the field mask, sort, start, count and then the block code.
 * The reply header is short kind, short mask, short total, short count, then the records
 * ({@link QuoteListRecord}). The market "三板要约" (新三板's 要约收购 选择) lists the tender offers
 * instead ({@link Stock3332Vo}, 3332, columns {@link #OFFER_HEADERS}); opened with "isThreeTrade"
 * from a trade page, a tapped row goes back to it as its "stock_vo" (the code "SO" + offer code).
 */
public class MarketListScreenFragment extends MarketBaseFragment {
    /**
     * Rows asked for per request; handleResponse compares start plus the rows received against the
     * total to decide whether more can be loaded.
     */
    public static final int PAGE_SIZE = 30;
    /** 2955 fields: volume unit, volume, volume ratio, turnover, speed/committee, marks, fund flow, loan. */
    public static final int FIELD_MASK = 0x81F9;
    public static final int KIND_CODE_LIST = 107;
    public static final int KIND_BLOCK_MEMBERS = 106;

    /** Column titles and the sort id of each (-1: not sortable). */
    static final String[] HEADERS = {"名称", "最新", "涨幅%", "涨跌", "涨速%", "换手%", "量比", "成交额", "净额"};
    /**
     * Parallel to HEADERS by index, and columnOfSortId maps an id back to its column: sort id 25
     * gives column 4 (涨速%), sort id 17 gives column 8 (净额).
     */
    static final int[] SORT_IDS = {-1, 0, 1, 2, 25, 21, 20, 3, 17};
    /** The tender offers' columns (SanBanYaoYue.getData keys; the first shows 要约简称). */
    static final String[] OFFER_HEADERS = {"名称", "要约代码", "标的代码", "回购/收购价格", "要约结束日期"};
    private static final String OFFERS = "三板要约";

    private TableLayoutGroup mTable;
    private MarketVo mMarketVo;
    /**
     * -1 means no explicit child, so getTab falls back to the market's own current child.
     */
    private int mChildIndex = -1;
    /**
     * Sort id 1 is the 涨幅% column; it stays unless a ranking or the bundle overrides it.
     */
    private int mSequenceId = 1;
    private byte mSortType = 0;
    private String mBlockCode;
    /**
     * The latest page and auto requests; handleResponse compares by identity, so replies to
     * requests that have since been replaced are dropped.
     */
    private NioRequest mRequest;
    private NioRequest mAutoRequest;
    /**
     * First visible row as adjusted by resetFirstPosition; auto refresh restarts from here so
     * periodic updates cover the rows on screen.
     */
    private int mFirstPosition;
    private boolean mFromTrade;

    public static MarketListScreenFragment newInstance(Bundle bundle) {
        MarketListScreenFragment fragment = new MarketListScreenFragment();
        // A null bundle becomes an empty one, so getBundle is non-null and readArguments never
        // falls back to getArguments for this instance.
        fragment.setBundle(bundle == null ? new Bundle() : bundle);
        return fragment;
    }

    /**
     * Sort precedence is a stored ranking for the tab, then one for the market, then explicit
     * "sequenceID"/"SortType" bundle values, which win. Example: ranking {25, 1} with no bundle
     * sort gives 涨速 ascending.
     */
    private void readArguments() {
        Bundle b = getBundle();
        if (b == null) {
            b = getArguments();
        }
        if (b == null) {
            return;
        }
        // The market is taken only once, so a later read keeps the instance whose current child
        // changeSubMarketIndex has set.
        if (mMarketVo == null) {
            mMarketVo = b.getParcelable("market_vo");
        }
        mChildIndex = b.getInt("child_index", mChildIndex);
        // getTab reads mMarketVo and mChildIndex, so it must run after both are set.
        int[] ranking = MarketManager.get().getRanking(getTab());
        if (ranking == null) {
            ranking = MarketManager.get().getRanking(mMarketVo);
        }
        if (ranking != null) {
            mSequenceId = ranking[0];
            mSortType = (byte) ranking[1];
        }
        mSequenceId = b.getInt("sequenceID", mSequenceId);
        mSortType = b.getByte("SortType", mSortType);
        String code = b.getString("bkStockCode");
        if (TextUtils.isEmpty(code)) {
            code = b.getString("code");
        }
        // An empty code counts as no block, so buildRequest falls through to the market's own
        // kind.
        mBlockCode = TextUtils.isEmpty(code) ? null : code;
        mFromTrade = b.getBoolean("isThreeTrade");
    }

    private boolean isOffers() {
        // Offers mode is chosen purely by the market's name matching OFFERS.
        return mMarketVo != null && OFFERS.equals(mMarketVo.getName());
    }

    public MarketVo getMarketVo() {
        return mMarketVo;
    }

    /** The tab shown: the current child of a menu market, else the market itself. */
    private MarketVo getTab() {
        if (mMarketVo == null) {
            return null;
        }
        if (mMarketVo.isMenu()) {
            List<MarketVo> children = MarketManager.get().getChildList(mMarketVo.getName());
            if (children != null && !children.isEmpty()) {
                // An explicit child index wins over the market's stored current child.
                int index = mChildIndex >= 0 ? mChildIndex : mMarketVo.getCurrentChild();
                // An out-of-range index falls back to the first child: index 5 with 3 children
                // lists child 0.
                if (index < 0 || index >= children.size()) {
                    index = 0;
                }
                return children.get(index);
            }
        }
        // A non-menu market, or a menu whose child list is null or empty, is its own tab.
        return mMarketVo;
    }

    /** The market actually listed: the tab, or the first market of a tab that ranks several (决策's 5分钟涨跌幅). */
    public MarketVo getCurrentMarket() {
        MarketVo tab = getTab();
        // Descends one more level only when the tab is a child distinct from the market and is
        // itself a menu.
        List<MarketVo> markets = tab != null && tab != mMarketVo && tab.isMenu()
                ? MarketManager.get().getChildList(tab.getName()) : null;
        return markets != null && !markets.isEmpty() ? markets.get(0) : tab;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be read first, because the headers, the clickable columns and the
        // selected column depend on isOffers and mSequenceId.
        readArguments();
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        mTable = new TableLayoutGroup(context);
        mTable.setHeaderColumn(isOffers() ? OFFER_HEADERS : HEADERS);
        boolean[] clickable = new boolean[isOffers() ? OFFER_HEADERS.length : HEADERS.length];
        // For offers the loop does not run, so every column stays unclickable; otherwise only
        // columns with a sort id of 0 or more are clickable, which excludes 名称.
        for (int i = 0; i < HEADERS.length && !isOffers(); i++) {
            clickable[i] = SORT_IDS[i] >= 0;
        }
        mTable.setColumnClickable(clickable);
        mTable.setContinuousLoading(true);
        // The second argument is true for descending (sort type 0).
        mTable.setSelectedColumn(columnOfSortId(mSequenceId), mSortType == 0);
        mTable.setOnLoadingListener(new TableLayoutGroup.OnLoadingListener() {
            @Override
            public void loadingDown(int start) {
                requestList(start, false);
            }

            @Override
            public void loadingUp() {
                // Pulling up reloads from the first row.
                requestList(0, false);
            }
        });
        mTable.setOnContentScrollChangeListener(new TableLayoutGroup.OnContentScrollChangeListener() {
            @Override
            public void onScrollYChange(int firstPosition, int oldFirstPosition) {
                // Moves the periodic request to the rows now on screen.
                mFirstPosition = resetFirstPosition(firstPosition);
                setAutoRefresh(mFirstPosition);
            }
        });
        mTable.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {
            @Override
            public void onTableHeaderClick(int column) {
                // Ignores out-of-range columns and those without a sort id.
                if (column < 0 || column >= SORT_IDS.length || SORT_IDS[column] < 0) {
                    return;
                }
                // Tapping the current column flips the direction; another column starts
                // descending. Sorting by 涨幅, a tap on 换手% gives id 21, type 0, and a second tap
                // gives type 1.
                if (SORT_IDS[column] == mSequenceId) {
                    mSortType = (byte) (mSortType == 0 ? 1 : 0);
                } else {
                    mSequenceId = SORT_IDS[column];
                    mSortType = 0;
                }
                mTable.setSelectedColumn(column, mSortType == 0);
                // Old rows are cleared so rows in the previous order are not mixed with the new
                // pages.
                mTable.clearDataModel();
                refresh();
            }

            @Override
            public void onTableRowClick(TableLayoutGroup.TableLayoutData data, int row) {
                openStock(row);
            }

            @Override
            public void onTableColumnClick(TableLayoutGroup.TableLayoutData data, int row, int column) {
                openStock(row);
            }

            @Override
            public void onTablePlateClick(TableLayoutGroup.TableLayoutData data) {
            }
        });
        root.addView(mTable, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        rootView = root;
        mRootView = root;
        // Styles the new table at once with the current look.
        changeLookFace(mLookFace);
        return root;
    }

    static int columnOfSortId(int sortId) {
        for (int i = 0; i < SORT_IDS.length; i++) {
            if (SORT_IDS[i] == sortId) {
                return i;
            }
        }
        // Unknown ids select column 2 (涨幅%); sort id 7, for example, gives 2.
        return 2;
    }

    /** Switches a menu market to its child {@code index} and lists it from the top. */
    @Override
    public void changeSubMarketIndex(int index) {
        mChildIndex = index;
        if (mMarketVo != null) {
            // Also stored on the market, so a later getTab still resolves this child if
            // mChildIndex is reset.
            mMarketVo.setCurrentChild(index);
        }
        // A ranking tab (决策's 涨幅排名, 跌幅排名...) lists by its own column and direction.
        int[] ranking = MarketManager.get().getRanking(getTab());
        // Without a ranking the previous column and direction are kept for the new child.
        if (ranking != null) {
            mSequenceId = ranking[0];
            mSortType = (byte) ranking[1];
        }
        if (mTable != null) {
            mTable.setSelectedColumn(columnOfSortId(mSequenceId), mSortType == 0);
            // Before the view exists only the fields change; refresh is then a no-op.
            mTable.clearDataModel();
        }
        refresh();
    }

    /** The request for rows from {@code start}. */
    WrapRequest buildRequest(int start) {
        MarketVo market = getCurrentMarket();
        // Precedence: offers, then a market defined by a code list, then a block, then the market
        // kind.
        if (isOffers()) {
            // Only start and PAGE_SIZE vary here; the other arguments are fixed.
            return Stock3332Vo.getWrap(start, PAGE_SIZE, 0, 0, 0x1ff, 0);
        }
        WrapRequest r = new WrapRequest(2955);
        // The code-list form writes neither sort nor start, so every page of such a market asks
        // for the same codes.
        if (market != null && market.hasStockList()) {
            ArrayList<String> codes = MarketManager.get().getStockCodeList(market.getName());
            r.writeShort(KIND_CODE_LIST);
            r.writeShort(0);
            // A null code list is sent as an empty vector.
            r.writeVector(new Vector<String>(codes != null ? codes : new ArrayList<String>()));
        } else if (mBlockCode != null) {
            r.writeShort(KIND_BLOCK_MEMBERS);
            r.writeShort(FIELD_MASK);
            r.writeByte(mSequenceId);
            r.writeByte(mSortType);
            r.writeShort(start);
            r.writeShort(PAGE_SIZE);
            r.writeString(mBlockCode);
        } else {
            // With no market the kind written is 0.
            r.writeShort(market != null ? market.getId() : 0);
            r.writeShort(FIELD_MASK);
            r.writeByte(mSequenceId);
            r.writeByte(mSortType);
            r.writeShort(start);
            r.writeShort(PAGE_SIZE);
        }
        r.setWhatThis("市场列表-" + (market != null ? market.getName() : "") + " start=" + start);
        return r;
    }

    public void requestList(int start, boolean showProgress) {
        // The start is stored on the request so the reply is placed at that row; replacing
        // mRequest makes replies to earlier pages ignored.
        mRequest = new NioRequest(buildRequest(start));
        mRequest.setExtraData(start);
        registRequestListener(mRequest);
        sendRequest(mRequest);
        if (showProgress) {
            showProgress();
        }
    }

    private void setAutoRefresh(int start) {
        // The period is in seconds, with 0 or less meaning 5: a rank time of 3 gives 3000 ms.
        int period = StockController.getInstance().getTimeRank();
        setAutoRequestPeriod((period <= 0 ? 5 : period) * 1000L);
        mAutoRequest = new NioRequest(buildRequest(start));
        mAutoRequest.setExtraData(start);
        registRequestListener(mAutoRequest);
        setAutoRequest(mAutoRequest);
        startAutoRequestPeriod();
    }

    @Override
    public void refresh() {
        // Nothing is sent before the view is built.
        if (mTable == null) {
            return;
        }
        requestList(0, true);
        setAutoRefresh(mFirstPosition);
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        if ((request != mRequest && request != mAutoRequest) || !(response instanceof NioResponse)) {
            return;
        }
        NioResponse.ResponseData data = ((NioResponse) response).getData();
        if (data == null || (data.protocolType != 2955 && data.protocolType != 3332) || data.data == null || mTable == null) {
            return;
        }
        // A request without an Integer start is placed at row 0.
        int start = request.getExtraData() instanceof Integer ? (Integer) request.getExtraData() : 0;
        ParseResponse p = new ParseResponse(data.data);
        List<TableLayoutGroup.TableLayoutData> rows = new ArrayList<>();
        int total = 0;
        // A parse failure ends decoding; the rows decoded so far are still shown.
        try {
            if (data.protocolType == 3332) {
                Stock3332Vo offer = new Stock3332Vo();
                offer.parseHeader(p);
                total = offer.getTotal();
                // Stops at the announced count or at the first record that fails to parse.
                for (int i = 0; i < offer.getCount() && offer.parseContent(p); i++) {
                    String[] values = new String[OFFER_HEADERS.length];
                    int[] colors = new int[OFFER_HEADERS.length];
                    offer.getData(OFFER_HEADERS, values, colors);
                    // Every offer cell gets the same color, overriding the colors from getData.
                    java.util.Arrays.fill(colors, com.android.dazhihui.util.Drawer.getColor(0));
                    TableLayoutGroup.TableLayoutData row = new TableLayoutGroup.TableLayoutData(values, colors);
                    // The "SO" prefix is the code a trade page receives back through openStock.
                    row.stockCode = "SO" + offer.getCode();
                    row.stockName = values[0];
                    rows.add(row);
                    // The same object is reused, so it is cleared between records.
                    offer.clear();
                }
            } else {
                int kind = p.readShort();
                // Read as unsigned 16 bits, so a mask of 0x81F9 stays 33273 and is not negative.
                int mask = p.readShort() & 0xffff;
                total = p.readShort();
                int count = p.readShort();
                QuoteListRecord record = new QuoteListRecord();
                for (int i = 0; i < count; i++) {
                    // One record object is reused; a failed decode stops the loop.
                    if (!record.decode(p, kind, mask)) {
                        break;
                    }
                    rows.add(toRow(record));
                }
            }
        } catch (RuntimeException ignore) {
        }
        p.close();
        // More pages are offered while rows remain: start 30 with 30 rows of 75 gives 60 < 75,
        // true; start 60 with 15 rows gives 75, false.
        mTable.setLoadingDown(start + rows.size() < total);
        mTable.refreshData(rows, start);
        mTable.finishLoading();
        hideProgress();
    }

    /**
     * Fills cells by header name and copies the code, name, type and flags that openStock uses to
     * build StockVo objects.
     */
    static TableLayoutGroup.TableLayoutData toRow(QuoteListRecord r) {
        String[] values = new String[HEADERS.length];
        int[] colors = new int[HEADERS.length];
        r.getData(HEADERS, values, colors, 0);
        TableLayoutGroup.TableLayoutData row = new TableLayoutGroup.TableLayoutData(values, colors);
        row.stockCode = r.code;
        row.stockName = r.name;
        row.stockType = r.type;
        row.drawStockCode = true;
        row.loannable = r.isLoanable;
        row.qable = r.isKStock;
        return row;
    }

    /**
     * Builds the list of every loaded row with a code, so the chart screen can page through them,
     * and opens it at the tapped row.
     */
    private void openStock(int row) {
        if (mTable == null || getActivity() == null) {
            return;
        }
        List<TableLayoutGroup.TableLayoutData> model = mTable.getDataModel();
        if (model == null || row < 0 || row >= model.size()) {
            return;
        }
        Vector<StockVo> stocks = new Vector<>();
        for (TableLayoutGroup.TableLayoutData d : model) {
            if (d != null && d.stockCode != null) {
                stocks.add(new StockVo(d.stockName, d.stockCode, d.stockType, d.loannable));
            }
        }
        TableLayoutGroup.TableLayoutData d = model.get(row);
        // From a trade page, the tapped row goes back as the result and the activity closes,
        // before the chart list is used.
        if (mFromTrade) {
            android.content.Intent picked = new android.content.Intent();
            picked.putExtra("stock_vo", new StockVo(d.stockName, d.stockCode, d.stockType, false));
            getActivity().setResult(android.app.Activity.RESULT_OK, picked);
            getActivity().finish();
            return;
        }
        // The tapped row is found by code in the filtered list; if it is not found, the first
        // stock is opened.
        int index = 0;
        for (int i = 0; i < stocks.size(); i++) {
            if (stocks.get(i).getCode().equals(d.stockCode)) {
                index = i;
                break;
            }
        }
        // Rows without codes give an empty list, and then nothing opens.
        if (stocks.isEmpty()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock_vo", stocks.get(index));
        LinkageJumpUtil.gotoStockChart(getActivity(), stocks, index, bundle);
    }

    @Override
    public void getTitle(DzhHeader header) {
        super.getTitle(header);
        MarketVo market = getCurrentMarket();
        // Only non-menu markets get their name as the title; menu markets keep the title set by
        // super.
        if (header != null && market != null && (mMarketVo == null || !mMarketVo.isMenu())) {
            header.setTitle(market.getName());
        }
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // The table is restyled only once the view exists.
        if (mTable != null && lookFace != null) {
            mTable.changeLookFace(lookFace);
        }
    }
}
