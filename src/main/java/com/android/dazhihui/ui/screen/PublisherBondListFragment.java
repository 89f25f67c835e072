/*
 * Shows one publisher's bonds in a scrolling table, filled by protocol 3364 requests that are also
 * re-sent on a timer. onCreate reads the publisher code from the arguments. onActivityCreated
 * loads the bond-market column headers and the page length, configures the table and requests
 * offset 0. Scrolling, paging, header clicks and refresh all go through getRequest, which tags
 * each request with its start offset. handleResponse turns the returned items into rows and places
 * them at that offset, and row clicks open the chart screen with every loaded row as the browse
 * list.
 */
package com.android.dazhihui.ui.screen;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.scroll.ScrollUtil;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.Bond3364;
import com.android.dazhihui.ui.model.stock.bond.BondDetailItem;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.android.dazhihui.util.TableLayoutUtils;
import com.android.dazhihui.util.WrapUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class PublisherBondListFragment extends BaseFragment {

    private static final String TAG = PublisherBondListFragment.class.getSimpleName();
    private String bondCode;
    private int publisherCode;
    private TableLayoutGroup mTableLayout;
    /**
     * The length of this array fixes how many cells each row built in handleResponse has. The same
     * array goes to BondDetailItem.getData, so cells follow header order.
     */
    private String[] headerNames;
    /**
     * Number of rows asked for per request, read once in onActivityCreated.
     */
    private int requestLength;

    public static PublisherBondListFragment newInstance(Bundle args) {
        PublisherBondListFragment fragment = new PublisherBondListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if(arguments != null){
            bondCode = arguments.getString("bondCode");
            publisherCode = arguments.getInt("publisherCode");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.market_tablelayout_fragment, container, false);
        mTableLayout = (TableLayoutGroup) view.findViewById(R.id.table_tableLayout);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // arraycopy gives headerNames its own array rather than the one held by the config.
        TableLayoutUtils.TableLayoutConfig config = TableLayoutUtils.getConfig("债券市场");
        if (config != null) {
            String[] headers = config.getHeaders();
            headerNames = new String[headers.length];
            System.arraycopy(headers,0,headerNames,0,headers.length);
        }
        // Order matters: headerNames and requestLength must be set before initTabGroup installs
        // the headers and getRequest uses the length.
        requestLength = StockController.getInstance().getRequestTableLength();
        initTabGroup();
        sendBondRequest(0);
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        // The base look is applied before the attach check, so the table restyles even without an
        // activity. The switch below needs getActivity() to resolve colour resources.
        super.changeLookFace(lookFace);
        if (mTableLayout != null) {
            mTableLayout.changeLookFace(lookFace);
        }

        if (lookFace == null || getActivity() == null) {
            return;
        }
        switch (lookFace) {
            case BLACK:
                if (mTableLayout != null) {
                    mTableLayout.setHeaderSeparatorColorRes(0);//不设置下划线
                    mTableLayout.setHeaderResId(R.color.option_black_blue1);
                    mTableLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_black_market_list_bg));
                    mTableLayout.changeLookFace(lookFace);
                }
                break;
            case WHITE:
                if (mTableLayout != null) {
                    mTableLayout.setHeaderSeparatorColorRes(0);//不设置下划线
                    mTableLayout.setBackgroundColor(getActivity().getResources().getColor(
                            R.color.theme_white_market_list_bg));
                    mTableLayout.setHeaderResId(R.color.white);
                    mTableLayout.changeLookFace(lookFace);
                }
                break;
        }
    }

    private void sendBondRequest(final int page){
        NioRequest request = getRequest(page);
        sendRequest(request);
    }

    @NonNull
    private NioRequest getRequest(final int page) {
        NioRequest request = new NioRequest();
        // The request carries the publisher code, the start offset and requestLength as the row
        // count; the other arguments are fixed.
        request.addWrapRequest(WrapUtil.create3364Wrap(0,publisherCode, page, requestLength, 0x3FFL));
        request.setWhatThis("债券列表-3364");
        request.setRequestListener(this);
        // The start offset rides along as extra data so handleResponse knows where the rows go.
        // For example, loadingDown(40) sends a request tagged 40, and its rows are placed from
        // position 40.
        request.setExtraData(page);
        return request;
    }

    private void initTabGroup(){
        mTableLayout.resetTableLayout();
        mTableLayout.setHeaderHaveBottomDividerLine(false);
        mTableLayout.setFirstColomnMaxWidth(0.4f);
        // One entry, false.
        boolean[] clickArray = {false};
        mTableLayout.setmContentColumnClickArray(clickArray);
        mTableLayout.setHeaderColumn(headerNames);
        mTableLayout.setColumnAlign(Paint.Align.CENTER);
        mTableLayout.setFirstColumnHeadAlign(Paint.Align.CENTER);
        mTableLayout.changeLookFace(SettingManager.getInstance().getLookFace());
        mTableLayout.setOnLoadingListener(new TableLayoutGroup.OnLoadingListener() {
            @Override
            public void loadingDown(int start) {
                // Paging down fetches from the table's start index; pulling up reloads from 0.
                // Neither shows progress.
                requestPage(start, false);
            }

            @Override
            public void loadingUp() {
                requestPage(0, false);
            }
        });
        mTableLayout.setOnContentScrollChangeListener(new TableLayoutGroup.OnContentScrollChangeListener() {
            @Override
            public int resetFirstPosition(int start) {
                // The scroll position is passed through ScrollUtil.clampScrollOffset before it is
                // used as a start offset.
                return ScrollUtil.clampScrollOffset(this, start);
            }

            @Override
            public void onScrollYChange(int newScrollY, int oldScrollY) {
                // Each scroll change replaces the periodic request, so the timer fetches the rows
                // now in view rather than the first page.
                setAutoRefresh(resetFirstPosition(newScrollY));
            }
        });
        mTableLayout.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {
            @Override
            public void onTableHeaderClick(int headerItem) {
                // Clearing the loaded rows first means refresh repopulates the table from the
                // visible position.
                mTableLayout.clearDataModel();
                refresh();
            }

            @Override
            public void onTablePlateClick(TableLayoutGroup.TableLayoutData listItem) {
                Vector<StockVo> stockArray = new Vector<>();
                // The clicked item is built first, with loannable forced to false. Every loaded
                // row follows, so the clicked item appears again in the list while index 0 points
                // at the first entry.
                stockArray.add(new StockVo(listItem.rowData[0],(String) listItem.attachObj[0], listItem.stockType,false));
                List<TableLayoutGroup.TableLayoutData> dataModel = mTableLayout.getDataModel();
                for (TableLayoutGroup.TableLayoutData model : dataModel) {
                    stockArray.add(new StockVo(model.rowData[0],(String) model.attachObj[0],model.stockType, model.loannable));
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock_vo", stockArray.get(0));
                LinkageJumpUtil.gotoStockChart(getActivity(), stockArray, 0,bundle);
            }

            @Override
            public void onTableRowClick(TableLayoutGroup.TableLayoutData listItem, int rowIndex) {
                List<TableLayoutGroup.TableLayoutData> dataModel = mTableLayout.getDataModel();
                Vector<StockVo> stockArray = new Vector<>();
                int index = 0;
                // The clicked row is matched by reference (==). If no row matches, index stays 0
                // and the first loaded row is opened.
                for (int i = 0;i < dataModel.size(); i++) {
                    TableLayoutGroup.TableLayoutData data = dataModel.get(i);
                    if(data == listItem){
                        index = i;
                    }
                    stockArray.add(new StockVo(data.rowData[0],(String) data.attachObj[0],data.stockType,data.loannable));
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock_vo", stockArray.get(index));
                LinkageJumpUtil.gotoStockChart(getActivity(), stockArray, index,bundle);
            }

            @Override
            public void onTableColumnClick(TableLayoutGroup.TableLayoutData listItem, int columnIndex, int rowIndex) {
            }
        });
    }

    @Override
    public void refresh() {
        super.refresh();
        // Before the view exists, refresh falls back to offset 0.
        if(mTableLayout != null){
            requestData(mTableLayout.getContentVisibleBeginPosition(), true);
        }else{
            requestData(0, true);
        }
    }

    public void requestPage(int start, boolean isShowDialog){
        sendBondRequest(start);
        if(isShowDialog){
            showProgress();
        }
    }

    public void requestData(int page, boolean isShowDialog){
        int timeRank = StockController.getInstance().getTimeRank();
        // A non-positive rank falls back to 5, so the timer period becomes 5000 ms. A rank of 3
        // gives 3000 ms.
        timeRank = timeRank <= 0? 5 : timeRank;
        setAutoRequestPeriod(timeRank * 1000L);
        sendBondRequest(page);
        // The request is sent once now, and the same request is then registered to repeat at that
        // period.
        setAutoRefresh(page);
        if(isShowDialog){
            showProgress();
        }
    }

    public void setAutoRefresh(int page){
        setAutoRequest(getRequest(page));
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        // The cast assumes every response here is an NioResponse. Responses of other protocol
        // types skip straight to hideProgress.
        NioResponse nioResponse = (NioResponse) response;
        int type = nioResponse.getData().protocolType;
        if (type == 3364) {
            Bond3364 bond3364 = Bond3364.parse3364(nioResponse);
            if(bond3364 != null && bond3364.list != null){
                String log = "3364 数据请求成功";
                log += bond3364.list;
                List<BondDetailItem> list = bond3364.list;
                if(list != null && list.size() > 0){
                    ArrayList<TableLayoutGroup.TableLayoutData> dataModels = new ArrayList<>();
                    int requestPage;
                    for (int i = 0; i < list.size(); i++) {
                        TableLayoutGroup.TableLayoutData dataModel = new TableLayoutGroup.TableLayoutData();
                        // rowData and colors are both sized by headerNames, so a response can only
                        // fill as many columns as the configured headers.
                        String[] rowData = new String[headerNames.length];//每一行数据
                        int[] colors = new int[headerNames.length];
                        BondDetailItem detailItem = list.get(i);
                        BondDetailItem.getData(headerNames,rowData,colors,detailItem);
                        dataModel.rowData = rowData;
                        dataModel.rowColor = colors;
                        // stockCode holds the code from Functions.getRealCode. attachObj keeps the
                        // raw code, and the click handlers read attachObj[0] when building StockVo
                        // entries.
                        dataModel.stockCode = Functions.getRealCode(detailItem.code);
                        dataModel.stockType = detailItem.type;
                        dataModel.attachObj = new Object[]{detailItem.code};
                        dataModels.add(dataModel);
                    }
                    // A missing tag is treated as offset 0.
                    requestPage = request.getExtraData() == null ? 0 : ((Integer)request.getExtraData());
                    mTableLayout.refreshData(dataModels,requestPage);
                }
            }
        }
        // Runs after every response, whatever its type or content, just as the timeout and
        // exception handlers do.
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

    public void showProgress() {
    }

    public void hideProgress() {
    }

    /**
     * Returns the table field directly; it is null until onCreateView has run.
     */
    public static TableLayoutGroup getTableLayout(PublisherBondListFragment fragment){
        return fragment.mTableLayout;
    }
}
