/*
 * Shows a paged, periodically refreshed table of bond latest quotes that the user can narrow
 * through a filter pop-up. getNioRequest builds a 3362 request from the current filter map and a
 * start offset. It stores that offset on the request so handleResponse can place the returned rows
 * at the same position and decide whether more rows remain. The initial load, auto-loop, refresh,
 * load-down and load-up paths all funnel through sendDefRequest. onCommit and onReset replace the
 * filter map, clear the table and request again from offset 0.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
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

public class MarketBondNewPriceListFragment extends BaseMarketBondListFragment implements BondListFilterPop.OnChooseListener {
    private static final String TAG = "MarketBondMoreListFragment";
    public static final String TITLE_KEY = "TITLE_KEY";
    private List<TableLayoutGroup.TableLayoutData > tableLayoutDataList = new ArrayList<>();
    /**
     * Filter choices keyed by slot number 0 to 8; null means no filter, so every getParam call
     * falls back to its default.
     */
    private Map<Integer, BondFilterItem> filterEntity;
    /**
     * Read from the arguments under TITLE_KEY; a null or empty value makes the header show the
     * default caption.
     */
    private String title;

    public MarketBondNewPriceListFragment() {
    }

    @Override
    public void beforeOnActivityCreated() {
        super.beforeOnActivityCreated();
        // Sets inherited request state before the base class continues its activity-created work.
        sequenceID = 8;
        sortColumn = 0;
        sortType = 0;
    }

    private NioRequest getNioRequest(int start) {
        // Each filter slot maps to one argument, and defaults apply to empty slots, e.g. slot 7
        // sends 2 and slots 0 to 3 send -1. The ids are narrowed to short or byte, so values
        // outside those ranges wrap.
        WrapRequest wrapRequest = WrapUtil.create3362Wrap(
                (short) getParam(filterEntity, 8, 0),
                (byte) getParam(filterEntity, 4, 0),
                (byte) getParam(filterEntity, 7, 2),
                (byte) getParam(filterEntity, 5, 0),
                (byte) getParam(filterEntity, 6, 0),
                (byte) getParam(filterEntity, 3, -1),
                (byte) getParam(filterEntity, 2, -1),
                (short) getParam(filterEntity, 0, -1),
                (short) getParam(filterEntity, 1, -1),
                start, requestLength, 1023L);
        NioRequest nioRequest = new NioRequest();
        nioRequest.addWrapRequest(wrapRequest);
        // The start offset rides on the request; handleResponse reads it back for the load-down
        // check and for refreshData's position.
        nioRequest.setExtraData(start);
        String describe = "债券筛选-3362";
        nioRequest.setWhatThis(describe);
        // Responses, timeouts and network errors for this request come back to handleResponse,
        // handleTimeout and netException here.
        nioRequest.setRequestListener(this);
        String logMessage = "请求数据,start=" + start;
        return nioRequest;
    }

    /**
     * Returns the chosen item's id for the key, or defaultValue when the map is null or has no
     * item under that key.
     */
    private int getParam(Map<Integer, BondFilterItem> entity, int key, int defaultValue) {
        int value = defaultValue;
        if (entity != null) {
            BondFilterItem filterItem = entity.get(key);
            if (filterItem!=null){
                return filterItem.getId();
            }
        }
        return value;
    }

    public static MarketBondNewPriceListFragment newInstance(Bundle arguments){
        MarketBondNewPriceListFragment fragment=new MarketBondNewPriceListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
        titleObjects.style = 18472;
        titleObjects.mMoreDrawable = getResources().getDrawable(R.drawable.icon_black_search);
        titleObjects.mTitle = TextUtils.isEmpty(title) ? "债券最新报价":title;
        titleObjects.mRightStr = "筛选";
        titleObjects.mListener = view -> {
            // The view tag must be an Integer: 0 closes the activity, 2 opens search, and 3 opens
            // the filter pop-up. Any other tag does nothing but is still reported as handled.
            int tag = (int) view.getTag();
            switch (tag) {
                case 0:
                    getActivity().finish();
                    break;
                case 2:
                    //点击了搜索
                    Intent searchIntent = new Intent(getActivity(), SearchStockActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is set on the search intent before it is started from
                    // the hosting activity.
                    searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(searchIntent);
                    break;
                case 3:
                    if(getActivity()!=null){
                        // The pop-up reports back through onCommit or onReset, which both restart
                        // paging at 0.
                        BondListFilterPop filterPop = new BondListFilterPop(getActivity());
                        filterPop.setOnChooseListener(this);
                        filterPop.showPop(header);
                    }
                    break;
            }
            return true;
        };
    }

    @Override
    public boolean OnChildClick(View v) {
        return false;
    }

    @Override
    public TableLayoutUtils.TableLayoutConfig getChildHeaderConfig() {
        return TableLayoutUtils.getConfig("债券最新报价");
    }

    /**
     * Always stops the loading indicator. It wipes the rows only when a filter is active, so an
     * unfiltered list keeps its last rows after a failure or an empty reply.
     */
    private void refreshErrorData(){
        if (mTableLayout != null){
            mTableLayout.finishLoading();
            if (filterEntity!=null) {
                tableLayoutDataList.clear();
                mTableLayout.clearDataModel();
            }
        }
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        NioResponse nioResponse = (NioResponse) response;
        // Only 3362 replies are handled here; they are decoded by the 3359 parser.
        if (nioResponse.getData().protocolType == 3362) {
            final Bond3359 data = Bond3359.parse3359(nioResponse);
            if (data==null){
                refreshErrorData();
                return;
            }
            String logMessage = "3359 数据请求成功" + data.items;
            List<BondDetailItem> list = data.items;
            if (list != null && list.size() > 0) {
                mTableLayout.finishLoading();
                // Load-down stays enabled while rows remain past this batch's start offset.
                // Example: total 50, count 10, start 40 gives 50 > 50, so load-down is disabled.
                mTableLayout.setLoadingDown(data.total > (data.count + (request.getExtraData() != null ? (int) request.getExtraData() : 0)));
                tableLayoutDataList.clear();
                for (int i = 0, length = list.size(); i < length; i++) {
                    TableLayoutGroup.TableLayoutData tableLayoutData = new TableLayoutGroup.TableLayoutData();
                    // Text and colour arrays match the header column count, and getNewPriceData
                    // fills each column in header order.
                    String[] text = new String[headerNames.length];
                    int[] color = new int[headerNames.length];
                    //设置新价
                    BondDetailItem.getNewPriceData(headerNames,text,color,list.get(i));
                    tableLayoutData.rowData = text;
                    tableLayoutData.rowColor = color;
                    // The display code goes through getRealCode, while attachObj keeps the raw
                    // code for opening the detail page.
                    tableLayoutData.stockCode = Functions.getRealCode(list.get(i).code);
                    tableLayoutData.stockType = list.get(i).type;
                    //处理需要跳转
                    tableLayoutData.attachObj = new Object[]{list.get(i).code};
                    //添加到集合中
                    tableLayoutDataList.add(tableLayoutData);
                }
                // Falls back to 0 when the request carries no offset. For example, a batch
                // requested with start 40 is drawn from row 40.
                int startPosition = 0;
                if (request.getExtraData() != null) {
                    startPosition = (int) request.getExtraData();
                }
                mTableLayout.refreshData(tableLayoutDataList, startPosition);
                moveTableLayout();
            }else {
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
    public void netException(IRequest request, Exception exception) {
        super.netException(request, exception);
        refreshErrorData();
    }

    @Override
    public boolean needAutoRequest() {
        return true;
    }

    @Override
    public void autoLoopRequest(int firstVisibleChildPositon) {
        super.autoLoopRequest(firstVisibleChildPositon);
        NioRequest nioRequest = getNioRequest(firstVisibleChildPositon);
        NetworkManager.getInstance().sendRequest(nioRequest);
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        if(lookFace!=null){
            // Both themes apply the same steps and differ only in the background colour resource;
            // nothing is changed unless the header exists.
            switch (lookFace){
                case WHITE:
                    if(header != null){
                        header.changeLookFace(lookFace);
                        mTableLayout.setHeaderSeparatorColorRes(0);
                        mTableLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_white_market_list_bg));
                        mTableLayout.changeLookFace(lookFace);
                    }
                    break;
                case BLACK:
                    if(header != null){
                        header.changeLookFace(lookFace);
                        mTableLayout.setHeaderSeparatorColorRes(0);
                        mTableLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_black_market_list_bg));
                        mTableLayout.changeLookFace(lookFace);
                    }
                    break;
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is read from the arguments first, then the first page is requested from the
        // current visible start and the periodic request loop begins.
        Bundle arguments=getArguments();
        if (arguments!=null){
            title=arguments.getString(TITLE_KEY);
        }
        int position = mTableLayout.getContentVisibleBeginPosition();
        sendDefRequest(position);
        startLoopRequest();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (filterEntity!=null) {
            // With a filter applied, leaving the view overwrites the stored filter choice with an
            // empty string.
            SharedPreferencesUtil.getInstance(getActivity()).saveString("BOND_CHOOSE_RESULT_KEY","");
        }
    }

    private void resetTabGtoup(){
        if (tableLayoutDataList != null) {
            tableLayoutDataList.clear();
            mTableLayout.clearDataModel();
        }
    }

    private void sendDefRequest(int tabSize){
        NioRequest nioRequest = getNioRequest(tabSize);
        NetworkManager.getInstance().sendRequest(nioRequest);
    }

    @Override
    public void getTitle(DzhHeader header) {

    }

    @Override
    public void refresh() {
        super.refresh();
        if (mTableLayout!=null){
            int position = mTableLayout.getContentVisibleBeginPosition();
            sendDefRequest(position);
        } else {
            sendDefRequest(0);
        }
    }

    @Override
    public void sendChildLoadDownRequest(int position) {
        sendDefRequest(position);
    }

    @Override
    public void sendChildLoadUpRequest() {
        sendDefRequest(0);
    }

    @Override
    public void onCommit(Map<Integer, BondFilterItem> entity) {
        // The new filter replaces the old one and stale rows are cleared before the request from
        // 0.
        this.filterEntity=entity;
        resetTabGtoup();
        final int start = 0;
        sendDefRequest(start);
    }

    @Override
    public void onReset() {
        // Clearing the map makes every getParam call return its default, which gives the
        // unfiltered query.
        this.filterEntity=null;
        resetTabGtoup();
        final int start = 0;
        sendDefRequest(start);
    }
}
