/*
 * Shows a paged bond screening table whose query comes from filter choices made in a popup. Every
 * load path goes through sendDefRequest and then getBondFilterRequest: the first load in
 * onActivityCreated, the periodic loop, refresh, load up/down, and filter commit or reset.
 * getBondFilterRequest reads the shared filterEntity map to build the request. The page's start
 * position travels as the request's extra data. handleResponse reads it back to place the rows and
 * to decide whether more rows can load below.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.model.stock.bond.Bond3359;
import com.android.dazhihui.ui.model.stock.bond.BondDetailItem;
import com.android.dazhihui.ui.model.stock.bond.BondFilterItem;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.ui.widget.stockchart.bond.BondListFilterPop;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.SharedPreferencesUtil;
import com.android.dazhihui.util.TableLayoutUtils;
import com.android.dazhihui.util.WrapUtil;
import com.torvetor.home.search.SearchStockActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MarketBondFilterListFragment extends BaseMarketBondListFragment implements BondListFilterPop.OnChooseListener{
    private static final String TAG = "MarketBondMoreListFragment";
    /**
     * Chosen filter items keyed by filter slot number. The map is null until the first commit and
     * again after a reset, and getParam then uses the default for every slot.
     */
    private Map<Integer, BondFilterItem> filterEntity;
    /**
     * Reused for each reply: cleared, then refilled with one row per returned bond.
     */
    private List<TableLayoutGroup.TableLayoutData> tableLayoutDataList = new ArrayList<>();

    /**
     * 3362 债券筛选请求
     *
     * @param position 起始位置
     */
    private NioRequest getBondFilterRequest(int position) {
        // Each protocol field reads a fixed filter slot, here 8, 4, 7, 5, 6, 3, 2, 0 and 1 in
        // argument order. A missing slot takes the default given, for example -1 for slots 0 to 3
        // and 2 for slot 7. The casts keep only the low bits of an item id. Position and
        // requestLength select the page, and 1023L is passed through unchanged.
        WrapRequest wrap = WrapUtil.create3362Wrap((short) getParam(filterEntity, 8, 0),
                ((byte) getParam(filterEntity, 4, 0)),
                (byte) getParam(filterEntity, 7, 2),
                (byte) getParam(filterEntity, 5, 0),
                (byte) getParam(filterEntity, 6, 0),
                (byte) getParam(filterEntity, 3, -1),
                (byte) getParam(filterEntity, 2, -1),
                (short) getParam(filterEntity, 0, -1),
                (short) getParam(filterEntity, 1, -1),
                position,
                requestLength,
                1023L);

        NioRequest request = new NioRequest();
        request.addWrapRequest(wrap);
        // The start position is stored so handleResponse can place the rows at the offset they
        // were requested from.
        request.setExtraData(position);
        request.setWhatThis("债券筛选-3362");
        // Replies, timeouts and network errors for this request come back to this fragment's
        // handlers.
        request.setRequestListener(this);
        return request;
    }

    /**
     * Returns the id of the item stored under key, or paramsDef when the map is null or has no
     * item for that key. For example, a null map with key 4 and default 0 gives 0.
     */
    private int getParam(Map<Integer, BondFilterItem> entity, int key, int paramsDef) {
        if (entity != null) {
            BondFilterItem bondFilterItem = entity.get(key);
            if (bondFilterItem != null) {
                paramsDef = bondFilterItem.getId();
            }
        }
        return paramsDef;
    }

    @Override
    public boolean OnChildClick(View view) {
        return false;
    }

    @Override
    public void getTitle(DzhHeader header) {
    }

    @Override
    public boolean needAutoRequest() {
        return true;
    }

    public static MarketBondFilterListFragment newInstance() {
        Bundle args = new Bundle();
        MarketBondFilterListFragment fragment = new MarketBondFilterListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stops the loading indicator and empties the table. Empty or unparsable replies, timeouts and
     * network errors all end here. The null check covers calls made before the table exists.
     */
    private void refreshErrorData() {
        if (mTableLayout != null) {
            mTableLayout.finishLoading();
            mTableLayout.clearDataModel();
        }
    }

    private void sendDefRequest(int loadMoreStartPos) {
        sendRequest(getBondFilterRequest(loadMoreStartPos));
    }

    @Override
    public void autoLoopRequest(int nextReqPos) {
        // The base class's loop step runs first, then the page at nextReqPos is requested with the
        // current filters.
        super.autoLoopRequest(nextReqPos);
        sendDefRequest(nextReqPos);
    }

    @Override
    public void beforeOnActivityCreated() {
        super.beforeOnActivityCreated();
        // Sets the inherited sort state before onActivityCreated sends the first request.
        sequenceID = 8;
        sortColumn = 0;
        sortType = 0;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // Only WHITE and BLACK restyle the header and table. Inside each case the table is touched
        // only when a header exists.
        if (null != lookFace) {
            DzhHeader.TitleObjects titleObj = null;
            if (header != null) {
                titleObj = header.getTitleObj();
            }
            switch (lookFace) {
                case WHITE:
                    if (this.header != null) {
                        if (titleObj != null) {
                            // Swaps the search icon in the title's "more" slot to match the theme.
                            titleObj.mMoreDrawable = getResources().getDrawable(R.drawable.icon_white_search);
                        }
                        this.header.changeLookFace(lookFace);
                        mTableLayout.setHeaderSeparatorColorRes(0);
                        mTableLayout.setBackgroundColor(getActivity()
                                .getResources().getColor(R.color.theme_white_market_list_bg));
                        mTableLayout.changeLookFace(lookFace);
                    }
                    break;
                case BLACK:
                    if (this.header != null) {
                        if (titleObj != null) {
                            titleObj.mMoreDrawable = getResources().getDrawable(R.drawable.icon_black_search);
                        }
                        this.header.changeLookFace(lookFace);
                        mTableLayout.setHeaderSeparatorColorRes(0);
                        mTableLayout.setBackgroundColor(getActivity()
                                .getResources().getColor(R.color.theme_black_market_list_bg));
                        mTableLayout.changeLookFace(lookFace);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObj) {
        titleObj.style = 16424;
        titleObj.mTitle = "债券市场筛选";
        titleObj.mRightStr = "筛选";
        titleObj.mListener = v -> {
            // The clicked view's tag holds the button id. 3 opens the filter popup, 2 opens stock
            // search and 0 closes the activity. Every path returns true, so any click counts as
            // handled.
            int id = (int) v.getTag();
            switch (id) {
                case 3:
                    // With no activity attached the popup is skipped, but the click is still
                    // consumed.
                    if (getActivity() == null) {
                        return true;
                    }
                    BondListFilterPop bondListFilterPop = new BondListFilterPop(getActivity());

                    bondListFilterPop.showPop(header);

                    // Choices made in the popup come back through onCommit or onReset.
                    bondListFilterPop.setOnChooseListener(MarketBondFilterListFragment.this);
                    break;
                case 2:
                    Intent intent = new Intent(getActivity(), SearchStockActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                    break;
                case 0:
                    getActivity().finish();
                    break;
                default:
                    break;
            }
            return true;
        };
    }

    @Override
    public TableLayoutUtils.TableLayoutConfig getChildHeaderConfig() {
        // Column layout is looked up by the key "债券筛选".
        return TableLayoutUtils.getConfig("债券筛选");
    }
    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        NioResponse nioResponse = (NioResponse) response;
        // Only replies with protocol type 3362 are handled. Any other reply gets just the base
        // handling.
        if (nioResponse.getData().protocolType == 3362) {

            // The reply body is decoded with the Bond3359 parser. A null result clears the table.
            Bond3359 oriData = Bond3359.parse3359(nioResponse);

            if (oriData != null) {
                String msg = "3359 数据请求成功" + oriData.items;
                List<BondDetailItem> items = oriData.items;
                if (items != null && items.size() > 0) {
                    //显示表格
                    mTableLayout.finishLoading();
                    // This adds the page's start offset. Example: total 100, count 30 and offset
                    // 30 gives 100 > 60, so loading down stays enabled.
                    mTableLayout.setLoadingDown(oriData.total > oriData.count
                            + (request.getExtraData() != null ? (int) request.getExtraData() : 0));
                    tableLayoutDataList.clear();
                    for (int i = 0; i < items.size(); i++) {
                        TableLayoutGroup.TableLayoutData tableLayoutData = new TableLayoutGroup.TableLayoutData();
                        // Arrays are sized to the header column count, and getNewPriceData fills
                        // the text and color for each column.
                        String[] temp = new String[headerNames.length];
                        int[] tempColor = new int[headerNames.length];
                        BondDetailItem.getNewPriceData(headerNames, temp, tempColor, items.get(i));
                        tableLayoutData.rowData = temp;
                        tableLayoutData.rowColor = tempColor;
                        // The table gets the code normalized by getRealCode, while the raw code is
                        // kept in attachObj.
                        tableLayoutData.stockCode = Functions.getRealCode(items.get(i).code);
                        tableLayoutData.stockType = items.get(i).type;
                        tableLayoutData.attachObj = new Object[]{items.get(i).code};
                        tableLayoutDataList.add(tableLayoutData);
                    }
                    // The rows go in at the page's start offset. For example, a page requested
                    // from 30 is drawn starting at row 30, and a request without extra data starts
                    // at 0.
                    int contentVisibleBeginPosition = 0;
                    if (request.getExtraData() != null) {
                        contentVisibleBeginPosition = (int) request.getExtraData();
                    }
                    mTableLayout.refreshData(tableLayoutDataList, contentVisibleBeginPosition);
                    moveTableLayout();

                } else {
                    refreshErrorData();
                }
            } else {
                refreshErrorData();
            }

        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        refreshErrorData();
    }

    @Override
    public void netException(IRequest request, Exception e) {
        super.netException(request, e);
        refreshErrorData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first page starts at the table's current visible position, and the periodic loop
        // starts only after that request.
        sendDefRequest(mTableLayout.getContentVisibleBeginPosition());
        startLoopRequest();
    }

    @Override
    public void onCommit(Map<Integer, BondFilterItem> filterEntity) {
        // A new filter set starts again from position 0, because earlier offsets belong to the old
        // result set.
        this.filterEntity = filterEntity;
        sendDefRequest(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A filter was committed during this view, so the saved choice string is overwritten with
        // an empty value.
        if (filterEntity != null) {
            SharedPreferencesUtil instance = SharedPreferencesUtil.getInstance(getActivity());
            instance.saveString("BOND_CHOOSE_RESULT_KEY", "");
        }
    }

    @Override
    public void onReset() {
        // Dropping the map makes every request field fall back to its getParam default.
        this.filterEntity = null;
        sendDefRequest(0);
    }

    @Override
    public void refresh() {
        // Reloads the page now visible, or the first page when the table is absent.
        super.refresh();
        if (mTableLayout != null) {
            sendDefRequest(mTableLayout.getContentVisibleBeginPosition());
        } else {
            sendDefRequest(0);
        }
    }

    @Override
    public void sendChildLoadDownRequest(int loadMoreStartPos) {
        sendDefRequest(loadMoreStartPos);
    }

    @Override
    public void sendChildLoadUpRequest() {
        // Loading up always reloads from the top.
        sendDefRequest(0);
    }
}
