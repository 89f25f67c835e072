/*
 * Shows a live table of bond bidding entries for one bond code. Each request pairs a 3373 list
 * query with a 3360 market-date query. handleResponse resets the cached Bond3373 when the market
 * date changes, merges each list reply into that cache, and keeps requesting while the cache
 * reports a gap. Only when the list is complete does it rebuild the whole table, newest key first.
 * Polling through the auto-request runs only while the table is scrolled to its top. The type
 * argument picks the column headers and request kind, and only type 3 rows open
 * BondBiddingDetailScreen.
 */
package com.android.dazhihui.ui.screen.stock;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.bond.Bond3360;
import com.android.dazhihui.ui.model.stock.bond.Bond3373;
import com.android.dazhihui.ui.model.stock.bond.BondApiKt;
import com.android.dazhihui.ui.model.stock.bond.BondBiddingItem;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.BondDataFormatUtilKt;
import com.android.dazhihui.util.WrapUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class BondBiddingListFragment extends BaseFragment {
    private static final String TAG = BondBiddingListFragment.class.getSimpleName();
    private TableLayoutGroup mTableLayout;
    private int type;

    /**
     * 当前债券代码
     */
    private String code;

    /**
     * 一次请求多少档数据
     */
    private int requestLength;

    /**
     * 最新收盘价
     */
    private int closePrice;
    private int decimalLength;
    /**
     * Cached list that later 3373 replies are merged into. A null value makes the next reply
     * replace it outright.
     */
    private Bond3373 bond3373;

    /**
     * 行情市场日期
     */
    private int marketDate;
    /**
     * Loaded in onActivityCreated, before any response can arrive, because handleResponse sizes
     * each row's content and colors by its length.
     */
    private String[] headerNames;

    /**
     * For pos 0, or with no usable cache, the request has position -1 and start 0. Otherwise start
     * is always size - 1, and position is the smallest cached key, keyAt(0). For example, keys [5,
     * 10, 15] with pos 2 give start 2 and position 5. If that smallest key is 0, null is returned
     * and nothing is sent. The count is negative requestLength, and start travels as extra data.
     */
    @Nullable
    private NioRequest getRequest(int pos) {
        NioRequest request = new NioRequest();
        int start = 0;
        int position = -1;
        if (pos > 0 && bond3373 != null && bond3373.getItems() != null && pos <= bond3373.getItems().size()) {
            int size = bond3373.getItems().size();
            start = pos <= size ? size - 1 : pos;
            position = bond3373.getItems().keyAt(bond3373.getItems().size() - 1 - start);
            if (position == 0) {
                return null;
            }
        }
        // The request kind byte is 4 for type 3 and 3 for any other type.
        request.addWrapRequest(WrapUtil.create3373Wrap((byte) (type == 3 ? 4 : 3), (short) 7, position, -requestLength, code));
        request.setWhatThis("债券列表-3373-type=" + type + ",start=" + start + ",position:" + position);
        request.setRequestListener(this);
        request.setExtraData(start);
        return request;
    }


    public void hideProgress() {

    }

    public void showProgress() {

    }

    /**
     * 初始化页面
     */
    private void initTabGroup() {
        mTableLayout.resetTableLayout();
        mTableLayout.setHeaderHaveBottomDividerLine(false);
        mTableLayout.setFirstColomnMaxWidth(0.4f);
        mTableLayout.setmContentColumnClickArray(new boolean[]{false});
        mTableLayout.setHeaderColumn(headerNames);
        mTableLayout.setColumnAlign(Paint.Align.CENTER);
        mTableLayout.setFirstColumnHeadAlign(Paint.Align.CENTER);
        mTableLayout.changeLookFace(SettingManager.getInstance().getLookFace());

        // Pulling at the top drops the cache so the reply rebuilds the list from scratch; pulling
        // at the bottom requests from the first row position the table reports.
        mTableLayout.setOnLoadingListener(new TableLayoutGroup.OnLoadingListener() {
            @Override
            public void loadingUp() {
                bond3373 = null;
                requestBondList(0, false);
            }

            @Override
            public void loadingDown(int firstPosition) {
                requestBondList(firstPosition, false);
            }
        });

        mTableLayout.setOnContentScrollChangeListener(new TableLayoutGroup.OnContentScrollChangeListener() {
            @Override
            public void onScrollYChange(int scrollY, int lastPage) {
                // Whatever position resetFirstPosition gives back decides polling: 0 keeps the
                // auto-request, and anything above 0 cancels it.
                setAutoRefresh(resetFirstPosition(scrollY));
            }
        });

        mTableLayout.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {
            @Override
            public void onTableHeaderClick(int columnId) {

            }

            @Override
            public void onTableRowClick(TableLayoutGroup.TableLayoutData data, int rowId) {
                if (type == 3) {
                    // attachObj[0] holds the BondBiddingItem key that handleResponse stored for
                    // the row.
                    Object key = data.attachObj[0];
                    BondBiddingDetailScreen.start(getActivity(), code, (Integer) key, closePrice, decimalLength);
                }
            }

            @Override
            public void onTableColumnClick(TableLayoutGroup.TableLayoutData data, int rowId, int columnId) {
                // A click on any cell behaves like a click on the row.
                onTableRowClick(data, rowId);
            }

            @Override
            public void onTablePlateClick(TableLayoutGroup.TableLayoutData data) {

            }
        });
    }


    public static BondBiddingListFragment newInstance(String code, int type, int closePrice, int decimalLength) {
        BondBiddingListFragment fragment = new BondBiddingListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("code", code);
        bundle.putInt("closePrice", closePrice);
        bundle.putInt("decimalLength", decimalLength);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The market-date query rides on the same request as the list query, so both replies arrive
     * together. A null from getRequest means there is nothing to fetch.
     */
    private void sendBondRequest(int pos) {
        NioRequest request = getRequest(pos);
        if (request == null) {
            return;
        }
        request.addWrapRequest(WrapUtil.create3360MarketDateWrap(code));
        registRequestListener(request);
        sendRequest(request);
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        if (mTableLayout != null) {
            mTableLayout.changeLookFace(lookFace);
        }
        if (lookFace == null || getActivity() == null) {
            return;
        }
        // Only BLACK and WHITE get their own header and background colors; the table is skinned
        // again afterwards so the new colors are applied.
        switch (lookFace) {
            case BLACK:
                if (mTableLayout != null) {
                    mTableLayout.setHeaderSeparatorColorRes(0);
                    mTableLayout.setHeaderResId(R.color.option_black_blue1);
                    mTableLayout.setBackgroundColor(getActivity().getResources().getColor(
                            R.color.theme_black_market_list_bg));
                    mTableLayout.changeLookFace(lookFace);
                }
                break;
            case WHITE:
                if (mTableLayout != null) {
                    mTableLayout.setHeaderSeparatorColorRes(0);
                    mTableLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_white_market_list_bg));
                    mTableLayout.setHeaderResId(R.color.white);
                    mTableLayout.changeLookFace(lookFace);
                }
                break;
        }
    }

    public void requestBondList(int pos, boolean showDialog) {
        sendBondRequest(pos);
        if (showDialog) {
            showProgress();
        }
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        NioResponse resp = (NioResponse) response;
        // A 3360 reply only records a positive market date. The first date is just stored; a
        // later, different date drops the cache and empties the table, so lists from two market
        // days are never merged.
        if (resp.getData().protocolType == 3360) {
            Bond3360 res = Bond3360.parse3360(resp);
            int mDate = 0;
            if (res != null && res.item != null) {
                mDate = res.item.getMarketDate();
            }
            if (mDate > 0) {
                if (this.marketDate > 0 && mDate != this.marketDate) {
                    bond3373 = null;
                    mTableLayout.refreshData(new ArrayList<TableLayoutGroup.TableLayoutData>(), 0);
                }
                this.marketDate = mDate;
            }
        } else if (resp.getData().protocolType == 3373) {
            Bond3373 bond3373 = BondApiKt.parse3373(resp);
            if (bond3373 != null && bond3373.getItems() != null) {
                String _3373 = "3373 数据请求成功:" + bond3373;
                // The first reply after a reset becomes the cache, and later replies are merged
                // into it with update.
                if (this.bond3373 == null) {
                    this.bond3373 = bond3373;
                } else {
                    this.bond3373.update(bond3373);
                }
                // 判断是否有询价数据
                SparseArray<BondBiddingItem> items = this.bond3373.getItems();
                if (items == null) {
                    return;
                }
                // 如果有占位，则还得继续请求
                if (this.bond3373.hasGap()) {
                    sendBondRequest(this.bond3373.getStartPosition());
                    return;
                }
                ArrayList<TableLayoutGroup.TableLayoutData> datas = new ArrayList<>();
                // SparseArray keeps keys in ascending order, so walking it backwards puts the
                // largest key in the first row.
                for (int i = items.size() - 1; i >= 0; i--) {
                    BondBiddingItem item = items.valueAt(i);
                    if (item == null) {
                        // A single null entry abandons the rebuild, and the table keeps its
                        // previous rows.
                        return;
                    }
                    //设置table
                    TableLayoutGroup.TableLayoutData itemData = new TableLayoutGroup.TableLayoutData();
                    // 拼接表格内容
                    String[] content = new String[headerNames.length];
                    int[] colors = new int[headerNames.length];
                    // Every cell starts white; formatBondBiddingDetail fills in the text and may
                    // override a cell's color.
                    Arrays.fill(colors, Color.WHITE);
                    BondDataFormatUtilKt.formatBondBiddingDetail(item, headerNames, content, colors, closePrice, decimalLength);
                    itemData.rowData = content;
                    itemData.rowColor = colors;
                    itemData.attachObj = new Object[]{item.getKey()};
                    datas.add(itemData);
                }
                mTableLayout.refreshData(datas, 0);
            }
        }
        hideProgress();
    }

    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        hideProgress();
    }

    @Override
    public void netException(IRequest request, Exception e) {
        super.netException(request, e);
        hideProgress();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Type 3 uses the sell column titles, and every other type uses the answer titles.
        if (type == 3) {
            headerNames = getResources().getStringArray(R.array.bond_bidding_sell_title);
        } else {
            headerNames = getResources().getStringArray(R.array.bond_bidding_answer_title);
        }
        // Both values must be set before the first request: getRequest reads requestLength, and
        // initTabGroup passes headerNames to the table.
        requestLength = StockController.getInstance().getRequestTableLength();
        initTabGroup();
        // 请求第0页数据
        sendBondRequest(0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, code stays null and type, closePrice and decimalLength stay 0.
            code = bundle.getString("code");
            type = bundle.getInt("type");
            closePrice = bundle.getInt("closePrice");
            decimalLength = bundle.getInt("decimalLength");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LayoutInflater inflater0 = LayoutInflater.from(getContext());
        View view = inflater0.inflate(R.layout.market_tablelayout_fragment, container, false);
        mTableLayout = view.findViewById(R.id.table_tableLayout);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the cache makes the first reply after resuming replace the list instead of
        // merging into stale rows.
        bond3373 = null;
        requestData(0, false);
        setAutoRefresh(0);
        // This runs after requestData, so this period is the one in effect, and it uses the same
        // 5-second fallback.
        int timeRank = StockController.getInstance().getTimeRank();
        setAutoRequestPeriod((timeRank > 0 ? timeRank : 5) * 1000L);
        startAutoRequestPeriod();
    }

    @Override
    public void refresh() {
        super.refresh();
        if (mTableLayout != null) {
            // A manual refresh reloads from the first visible row. Before the view exists, it
            // falls back to the top.
            int currentPos = mTableLayout.getContentVisibleBeginPosition();
            requestData(currentPos, true);
        } else {
            requestData(0, true);
        }
    }


    /**
     * A time rank of 0 or less becomes 5, so the polling period is timeRank × 1000 ms, for example
     * 3 → 3000 ms and 0 → 5000 ms. Only a page-0 request keeps polling; any other page clears the
     * auto-request.
     */
    public void requestData(int page, boolean hasRefreshImg) {
        int timeRank = StockController.getInstance().getTimeRank();
        if (timeRank <= 0) {
            timeRank = 5;
        }
        setAutoRequestPeriod(timeRank * 1000L);
        sendBondRequest(page);
        if (page == 0) {
            setAutoRefresh(page);
        } else {
            setAutoRequest(null);
        }
        if (hasRefreshImg) {
            showProgress();
        }
    }

    /**
     * Builds the same combined 3373 and 3360 request as sendBondRequest, but registers it as the
     * repeating auto-request instead of sending it once. Any position above 0 cancels polling.
     */
    public void setAutoRefresh(int pos) {
        if (pos > 0) {
            setAutoRequest(null);
            return;
        }
        NioRequest request = getRequest(pos);
        if (request == null) {
            return;
        }
        request.addWrapRequest(WrapUtil.create3360MarketDateWrap(code));
        setAutoRequest(request);
    }
}
