/*
 * Shows a paged, auto-refreshing table of latest bond prices. getNioRequest builds a 3362 request
 * from the current filter map, tags it with the start row and sends it through NetworkManager;
 * handleResponse turns the reply into table rows placed at that start row. The filter popup's
 * onCommit and onReset swap the filter, clear the table and request from row 0, while refresh,
 * scrolling and the loop timer request from the visible or given position. Timeouts, network
 * errors and empty or unparsable replies all end in refreshErrorData.
 */
package com.torvetor.market;

import android.os.Bundle;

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
import com.android.dazhihui.ui.widget.stockchart.bond.BondListFilterPop;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.SharedPreferencesUtil;
import com.android.dazhihui.util.TableLayoutUtils;
import com.android.dazhihui.util.WrapUtil;
import com.torvetor.eldermarket.widget.ElderTableLayoutGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 债券最新价-3362
 * </p>
 */
public class MarketBondNewPriceListFragment extends MarketBaseBondListFragment implements BondListFilterPop.OnChooseListener {
    /**
     * Argument key whose string is read into title in onActivityCreated.
     */
    public final static String TITLE_KEY = "TITLE_KEY";
    private static final String TAG = "MarketBondMoreListFragment";
    //筛选项
    private Map<Integer, BondFilterItem> filterEntity;

    /**
     * Holds only the batch from the latest reply; it is cleared before each fill and handed to
     * refreshData.
     */
    private List<ElderTableLayoutGroup.TableLayoutData> tableLayoutDataList = new ArrayList<>();

    private String title;

    /**
     * Each protocol field takes the id of one filter key, or a default when the key is absent: key
     * 7 (sort direction) defaults to 2, keys 0 to 3 default to -1, the rest to 0. The casts to
     * short or byte keep only the low bits of larger ids.
     */
    private NioRequest getNioRequest(int start) {
        WrapRequest wrapRequest = WrapUtil.create3362Wrap(
                (short) getParam(filterEntity, 8, 0), //排序类别
                (byte) getParam(filterEntity, 4, 0), //证券类别
                (byte) getParam(filterEntity, 7, 2), //顺序逆序
                (byte) getParam(filterEntity, 5, 0), //交易状态
                (byte) getParam(filterEntity, 6, 0), //剩余年限
                (byte) getParam(filterEntity, 3, -1), //计息方式
                (byte) getParam(filterEntity, 2, -1), //债券品种
                (short) getParam(filterEntity, 0, -1), //利率类型
                (short) getParam(filterEntity, 1, -1), //交易场所
                start, requestTableLength, 1023L //请求字段
        );

        NioRequest nioRequest = new NioRequest();
        nioRequest.addWrapRequest(wrapRequest);
        // The start row travels with the request so handleResponse can place rows at that offset
        // and decide whether more rows remain; without it replies would be treated as starting at
        // row 0.
        nioRequest.setExtraData(start);
        nioRequest.setWhatThis("债券筛选-3362");
        // Routes the reply, timeout or network error back to this fragment's handlers.
        nioRequest.setRequestListener(this);
        return nioRequest;
    }

    /**
     * Returns the chosen item's id, or def when no filter has been committed or the key was not
     * chosen.
     */
    private int getParam(Map<Integer, BondFilterItem> filterEntity, int key, int def) {
        if (filterEntity == null) {
            return def;
        }

        BondFilterItem bondFilterItem = filterEntity.get(key);

        if (bondFilterItem == null) {
            return def;
        }

        return bondFilterItem.getId();
    }

    public static MarketBondNewPriceListFragment newInstance(Bundle extras) {
        MarketBondNewPriceListFragment fragment = new MarketBondNewPriceListFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString(TITLE_KEY);
        }

        // The first page is requested from the visible row before the repeating requests start.
        sendDefRequest(tableLayout.getContentVisibleBeginPosition());
        startLoopRequest();
    }

    /**
     * 刷新出错时显示错误数据
     */
    private void refreshErrorData() {
        // Loading always stops, but rows are cleared only while a filter is active, so an
        // unfiltered table keeps its last data after a failed refresh.
        if (tableLayout != null) {
            tableLayout.finishLoading();
            if (filterEntity != null) {
                tableLayoutDataList.clear();
                tableLayout.clearDataModel();
            }
        }
    }

    /**
     * Clears both the row buffer and the table model so rows from the previous filter do not stay
     * on screen when the new result is drawn from row 0.
     */
    private void resetTabGtoup() {
        if (tableLayoutDataList != null) {
            tableLayoutDataList.clear();
            tableLayout.clearDataModel();
        }
    }

    private void sendDefRequest(int start) {
        NetworkManager.getInstance().sendRequest(getNioRequest(start));
    }

    @Override
    public void autoLoopRequest(int start) {
        super.autoLoopRequest(start);
        NetworkManager.getInstance().sendRequest(getNioRequest(start));
    }

    @Override
    public void beforeOnActivityCreated() {
        super.beforeOnActivityCreated();
        // Sets the base-class sort state before the base finishes its own activity setup.
        sortSequenceId = 8;
        sortColumnIndex = 0;
        sortOrder = 0;
    }

    @Override
    public void changeLookFace(LookFace lookFaceIn) {
        super.changeLookFace(lookFaceIn);
        if (lookFaceIn != null) {
            switch (lookFaceIn) {
                case WHITE:
                    // Both themes clear the header separator and differ only in the background
                    // colour.
                    tableLayout.setHeaderSeparatorColorRes(0);
                    tableLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_white_market_list_bg));
                    tableLayout.changeLookFace(lookFaceIn);
                    break;
                case BLACK:
                    tableLayout.setHeaderSeparatorColorRes(0);
                    tableLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_black_market_list_bg));
                    tableLayout.changeLookFace(lookFaceIn);
                    break;
            }
        }


    }

    @Override
    public TableLayoutUtils.TableLayoutConfig getChildHeaderConfig() {
        return TableLayoutUtils.getConfig("债券最新报价");
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        NioResponse nioResponse = (NioResponse) response;
        // Only 3362 replies are handled here; they are parsed with the Bond3359 parser, and a null
        // result is treated as an error.
        if (nioResponse.getData().protocolType == 3362) {
            Bond3359 bond3359 = Bond3359.parse3359(nioResponse);
            if (bond3359 == null) {
                refreshErrorData();
                return;
            }

            List<BondDetailItem> items = bond3359.items;
            // An empty item list counts as an error and goes through refreshErrorData.
            if (items != null && items.size() > 0) {
                tableLayout.finishLoading();
                // Loading down stays on while rows remain past this batch's start offset. With
                // total 100, count 30 and start 30, 100 > 60 and loading down stays on.
                tableLayout.setLoadingDown(bond3359.total > bond3359.count + (request.getExtraData() != null ? (int) request.getExtraData() : 0));
                tableLayoutDataList.clear();
                for (int i = 0; i < items.size(); i++) {
                    ElderTableLayoutGroup.TableLayoutData tableLayoutData = new ElderTableLayoutGroup.TableLayoutData();
                    // Both arrays have one slot per header column; getNewPriceData fills each
                    // slot's text and colour for the item.
                    String[] headerDatas = new String[headerTitles.length];
                    int[] rowColors = new int[headerTitles.length];

                    //获取请求数据
                    BondDetailItem.getNewPriceData(headerTitles, headerDatas, rowColors, items.get(i));

                    tableLayoutData.rowData = headerDatas;
                    tableLayoutData.rowColor = rowColors;
                    // stockCode holds the converted code, while attachObj keeps the raw code from
                    // the reply.
                    tableLayoutData.stockCode = Functions.getRealCode(items.get(i).code);
                    tableLayoutData.stockType = items.get(i).type;
                    tableLayoutData.attachObj = new Object[]{items.get(i).code};
                    tableLayoutDataList.add(tableLayoutData);
                }

                // The batch is drawn from the request's start row, so a request from row 30 fills
                // rows 30 onward.
                int refreshStartPosition = request.getExtraData() == null ? 0 : (int) request.getExtraData();
                tableLayout.refreshData(tableLayoutDataList, refreshStartPosition);
                moveTableLayout();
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
    public void onCommit(Map<Integer, BondFilterItem> filterEntity) {
        // A committed filter replaces the old one completely and the list restarts from row 0.
        this.filterEntity = filterEntity;
        resetTabGtoup();
        sendDefRequest(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // When a filter was in use, the saved choice string is cleared as the view is torn down.
        if (filterEntity != null) {
            SharedPreferencesUtil instance = SharedPreferencesUtil.getInstance(getActivity());
            instance.saveString("BOND_CHOOSE_RESULT_KEY", "");
        }
    }

    @Override
    public void onReset() {
        // A null filter makes getParam fall back to every default.
        filterEntity = null;
        resetTabGtoup();
        sendDefRequest(0);
    }

    @Override
    public void refresh() {
        super.refresh();
        // Re-requests from the first visible row so the rows on screen are refreshed; row 0 is
        // used when there is no table yet.
        if (tableLayout != null) {
            sendDefRequest(tableLayout.getContentVisibleBeginPosition());
        } else {
            sendDefRequest(0);
        }
    }

    @Override
    public void sendChildLoadDownRequest(int firstPosition) {
        // Loading down requests the page starting at the row the table passes in.
        sendDefRequest(firstPosition);
    }

    @Override
    public void sendChildLoadUpRequest() {
        // Loading up always restarts from row 0.
        sendDefRequest(0);
    }

    @Override
    public boolean needAutoRequest() {
        // Returning true enables the repeating requests that call autoLoopRequest.
        return true;
    }
}
