/*
 * Shows the deal list of one bond bidding as a table, filled from paged 3353 replies that are
 * merged into one cached Bond3353 keyed by record key. Each outgoing request also carries a 3360
 * market-date query, and a new trading date empties both the cache and the table. Requests come
 * from startup, resume, the table's pull-up and pull-down paging, and a periodic auto request that
 * is kept only while the table sits at its top. A merged reply with a gap triggers a follow-up
 * request; otherwise the table is redrawn from the cache with the highest key first.
 */
package com.android.dazhihui.ui.screen.stock;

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
import com.android.dazhihui.ui.model.stock.bond.Bond3353;
import com.android.dazhihui.ui.model.stock.bond.Bond3360;
import com.android.dazhihui.ui.model.stock.bond.BondArrayModel;
import com.android.dazhihui.ui.model.stock.bond.BondDealItem;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.BondDataFormatUtilKt;
import com.android.dazhihui.util.WrapUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class BondBiddingDealListFragment extends BaseFragment {
    private static final String TAG = BondBiddingDealListFragment.class.getSimpleName();
    private TableLayoutGroup mTableLayout;
    private String[] headerNames;
    private int requestLength;
    private String code;
    /**
     * Previous close and decimal count come from the arguments and are passed to the row formatter
     * to price and colour each deal.
     */
    private int closePrice;
    private int decimalLength;
    /**
     * Records accumulated across replies; null means the next request built by getRequest asks for
     * the newest data.
     */
    private Bond3353 bond3353;
    //当前的天数
    private int marketDate;

    /**
     * onCreate reads the arguments back under these same keys.
     */
    public static BondBiddingDealListFragment newInstance(String stockCode, int closePrice, int decimalLength) {
        BondBiddingDealListFragment fragment = new BondBiddingDealListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("code", stockCode);
        bundle.putInt("closePrice", closePrice);
        bundle.putInt("decimalLength", decimalLength);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Sends the 3353 page from getRequest together with a 3360 market-date query in one request.
     * Nothing is sent when getRequest returns null.
     */
    private void sendBondRequest(int pos) {
        NioRequest request = getRequest(pos);
        if (request != null) {
            request.addWrapRequest(WrapUtil.create3360MarketDateWrap(code));
            registRequestListener(request);
            sendRequest(request);
        }
    }

    /**
     * Builds a 3353 request for the page at pos. With pos 0, no cache, or pos above the cached
     * count, position stays -1 and the newest records are requested. Otherwise startPos becomes
     * localSize - 1, so position is the key at index 0, the smallest cached key. For example, 30
     * cached items and pos 20 give startPos 29 and keyAt(0). If that smallest key is 0, null is
     * returned because nothing older can be fetched. The count is passed as the negative of
     * requestLength, and startPos is stored as extra data.
     */
    @Nullable
    private NioRequest getRequest(int pos) {
        NioRequest request = new NioRequest();
        //长度为0 的时候，相当于首次请求，默认使用 -1 作为最新数据的起始位置
        int position = -1;
        //从零开始，获取服务器上最新的数据
        int startPos = 0;
        if (pos > 0 && bond3353 != null && bond3353.getItems() != null && pos <= bond3353.getItems().size()) {
            int localSize = bond3353.getItems().size();
            startPos = pos;
            if (pos <= localSize) {
                startPos = localSize - 1;
            }

            position = bond3353.getItems().keyAt(bond3353.getItems().size() - 1 - startPos);
            if (position == 0) {
                return null;
            }
        }
        request.addWrapRequest(WrapUtil.create3353Wrap((byte) 5, (short) 7, position, -requestLength, code));
        request.setWhatThis("债券列表-3353- start=" + startPos + ",position:" + position);
        registRequestListener(request);
        request.setExtraData(startPos);
        return request;
    }

    /**
     * Called by the table's paging callbacks. refresh only decides whether the progress hook is
     * called.
     */
    public void requestPage(int pos, boolean refresh) {
        sendBondRequest(pos);
        if (refresh) {
            showProgress();
        }
    }

    /**
     * Sets up the table's columns and theme and wires its callbacks. Pulling down requests the
     * page from pos, pulling up drops the cache and reloads from the newest record, and scrolling
     * turns the auto request on or off.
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
        mTableLayout.setOnLoadingListener(new TableLayoutGroup.OnLoadingListener() {
            @Override
            public void loadingDown(int pos) {
                requestPage(pos, false);
            }

            @Override
            public void loadingUp() {
                // Clearing the cache first makes getRequest ignore the old keys and use position
                // -1.
                bond3353 = null;
                requestPage(0, false);
            }
        });
        // The value from resetFirstPosition goes to setAutoRefresh. Above 0 it stops the periodic
        // request; otherwise the request is rebuilt for the newest page.
        mTableLayout.setOnContentScrollChangeListener(new TableLayoutGroup.OnContentScrollChangeListener() {
            @Override
            public void onScrollYChange(int firstPosition, int preFirstPosition) {
                // resetFirstPosition uses the listener interface's default implementation
                setAutoRefresh(resetFirstPosition(firstPosition));
            }
        });
        mTableLayout.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {

            @Override
            public void onTableHeaderClick(int row) {
            }

            @Override
            public void onTableColumnClick(TableLayoutGroup.TableLayoutData tableLayoutData, int row, int column) {
                // Column clicks are forwarded to onTableRowClick, whose body is empty.
                onTableRowClick(tableLayoutData, row);
            }

            @Override
            public void onTableRowClick(TableLayoutGroup.TableLayoutData tableLayoutData, int row) {
            }

            @Override
            public void onTablePlateClick(TableLayoutGroup.TableLayoutData tableLayoutData) {

            }
        });
    }

    /**
     * Applies the theme to the table first. For BLACK and WHITE it also sets the header colour,
     * the background and a separator resource of 0, then reapplies the theme; other faces get only
     * the first call. getActivity is checked because the colours are read from its resources.
     */
    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        if (mTableLayout != null) {
            mTableLayout.changeLookFace(lookFace);
        }
        if (lookFace != null && getActivity() != null) {
            switch (lookFace) {
                case BLACK:
                    if (mTableLayout != null) {
                        mTableLayout.setHeaderSeparatorColorRes(0);
                        mTableLayout.setHeaderResId(R.color.option_black_blue1);
                        mTableLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_black_market_list_bg));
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
    }

    /**
     * A 3360 reply with a positive date is stored in marketDate. When it differs from a date
     * already known, the cache is also dropped and the table emptied; the first date is only
     * stored. A 3353 reply is merged into the cache, and if the merged records have a gap, the
     * page at the cache's start position is requested instead of redrawing.
     */
    @Override
    public void handleResponse(IRequest iRequest, IResponse iResponse) {
        super.handleResponse(iRequest, iResponse);
        NioResponse response = (NioResponse) iResponse;

        if (response.getData().protocolType == 3360) {
            Bond3360 t = Bond3360.parse3360(response);
            int date = t != null && t.item != null ? t.item.getMarketDate() : 0;
            if (date > 0) {
                if (marketDate > 0 && date != marketDate) {
                    bond3353 = null;
                    mTableLayout.refreshData(new ArrayList<>(), 0);
                }
                marketDate = date;
            }
        } else if (response.getData().protocolType == 3353) {
            Bond3353 bond3353V = Bond3353.parse3353(response);
            if (bond3353V != null && bond3353V.getItems() != null) {
                if (bond3353 == null) {
                    bond3353 = bond3353V;
                } else {
                    bond3353.update(bond3353V);
                }

                BondArrayModel<BondDealItem> bond = bond3353;
                SparseArray<BondDealItem> sparseArray = bond.getItems();
                //数据有间隔，重新请求
                if (bond.hasGap()) {
                    sendBondRequest(bond.getStartPosition());
                } else {
                    ArrayList<TableLayoutGroup.TableLayoutData> datas = new ArrayList<>();
                    // Walks the SparseArray from its highest index down, so rows appear in
                    // descending key order. A null value ends the method at once, which skips both
                    // the redraw and hideProgress.
                    for (int i = sparseArray.size() - 1; i >= 0; i--) {
                        BondDealItem dealItem = sparseArray.valueAt(i);
                        if (dealItem == null) {
                            return;
                        }
                        TableLayoutGroup.TableLayoutData data = new TableLayoutGroup.TableLayoutData();
                        String[] rowData = new String[headerNames.length];
                        int[] rowColor = new int[headerNames.length];
                        // Every colour starts at -1. formatDealDetail then fills the row text and
                        // colours from the deal, the close price and the decimal length.
                        Arrays.fill(rowColor, -1);
                        BondDataFormatUtilKt.formatDealDetail(dealItem, headerNames, rowData, rowColor, closePrice, decimalLength);
                        data.rowData = rowData;
                        data.rowColor = rowColor;
                        // Keeps the deal key on the row.
                        data.attachObj = new Object[]{dealItem.key};
                        datas.add(data);
                    }
                    mTableLayout.refreshData(datas, 0);
                }
            }
        }
        hideProgress();
    }

    @Override
    public void handleTimeout(IRequest iRequest) {
        super.handleTimeout(iRequest);
        hideProgress();
    }

    @Override
    public void netException(IRequest iRequest, Exception exc) {
        super.netException(iRequest, exc);
        hideProgress();
    }

    /**
     * The auto request is kept only for a table at its top, that is a startPosition of 0 or less.
     * In that case getRequest asks for the newest page, position -1, and a 3360 query is added as
     * in sendBondRequest. A positive position clears the auto request.
     */
    public void setAutoRefresh(int startPosition) {
        if (startPosition > 0) {
            setAutoRequest(null);
        } else {
            NioRequest request = getRequest(startPosition);
            if (request != null) {
                request.addWrapRequest(WrapUtil.create3360MarketDateWrap(code));
                setAutoRequest(request);
            }
        }

    }

    /**
     * Reloads from the first visible row, or from 0 when no view exists, and shows progress.
     */
    @Override
    public void refresh() {
        super.refresh();
        if (mTableLayout != null) {
            requestData(mTableLayout.getContentVisibleBeginPosition(), true);
        } else {
            requestData(0, true);
        }
    }

    /**
     * Sets the auto period to timeRank seconds, or to 5 seconds when timeRank is zero or negative;
     * for example, timeRank 3 gives 3000 ms. It then sends the page at position. Only position 0
     * keeps an auto request; any other position clears it.
     */
    public void requestData(int position, boolean refresh) {
        int timeRank = StockController.getInstance().getTimeRank();
        if (timeRank <= 0) {
            timeRank = 5;
        }
        setAutoRequestPeriod(timeRank * 1000L);
        sendBondRequest(position);
        if (position == 0) {
            setAutoRefresh(position);
        } else {
            setAutoRequest(null);
        }
        if (refresh) {
            showProgress();
        }
    }

    /**
     * Drops the cache so the first reply replaces it, then reloads from the newest record. It then
     * starts the periodic request with the same fallback period that requestData uses.
     */
    @Override
    public void onResume() {
        super.onResume();
        bond3353 = null;
        requestData(0, false);
        setAutoRefresh(0);
        int timeR = StockController.getInstance().getTimeRank();
        if (timeR <= 0) {
            timeR = 5;
        }
        setAutoRequestPeriod(timeR * 1000L);
        startAutoRequestPeriod();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            code = bundle.getString("code");
            closePrice = bundle.getInt("closePrice");
            decimalLength = bundle.getInt("decimalLength");
        }
    }

    /**
     * Header names must be loaded here, before initTabGroup and before any reply is formatted,
     * because each row's arrays are sized by headerNames.length.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        headerNames = getResources().getStringArray(R.array.bond_bidding_deal_title);
        requestLength = StockController.getInstance().getRequestTableLength();
        initTabGroup();
        sendBondRequest(0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.market_tablelayout_fragment, container, false);
        mTableLayout = view.findViewById(R.id.table_tableLayout);
        return view;
    }

    public void showProgress() {

    }

    public void hideProgress() {

    }
}
