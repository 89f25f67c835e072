/*
 * A market screen showing A/H share price pairs in a paged table, loaded through protocol 2998
 * requests that carry a start row, a page size and a sort byte. onCreateView inflates the layout
 * and calls init, which wires the table's scroll, paging, click and custom-draw callbacks to
 * requestData and sendRequestByAuto. handleResponse decodes each reply into table rows and places
 * them at the start row stored as the request's extra data. refresh, show, onResume and scrollTop
 * all re-request from the first visible row. A periodic auto request is re-pointed whenever the
 * visible window moves.
 */
package com.torvetor.market;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.elder.ElderScrollUtil;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.AbstractRequest;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock2998Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.torvetor.eldermarket.widget.ElderTableLayoutGroup;
import com.torvetor.eldermarket.widget.ElderTableLayoutGroup.TableLayoutData;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class AHNewParityListFragment extends MarketNewBaseFragment {

    /**
     * Maps a column index to a sort sequence id: columns 0 to 2 give 0 and column 3 gives 1. A
     * header click compares this id with sequenceID to decide whether to flip the sort direction
     * or start a new sort.
     */
    private static final int[] sSequenceIdArray = {0, 0, 0, 1};
    /**
     * Static, so once the user closes the info banner it stays hidden for every instance of this
     * fragment until the process ends.
     */
    public static boolean isShowAHInfo = true;

    private View mRootView;

    private ElderTableLayoutGroup mTableLayout;

    public NioRequest currentRequest;
    private String[] headerNames;
    /**
     * Default header column; init then overwrites it by scanning sSequenceIdArray. With the
     * starting sequenceID of 1, the scan lands on column 3.
     */
    public int selectedColumn = 1;
    private float mFontSize0;
    private float mFontSize1;
    private float mFontSize2;
    /**
     * Sequence id of the active sort column. It is only compared in onTableHeaderClick and is not
     * written into the request packet.
     */
    private int sequenceID = 1;
    // 排序方式
    private byte sortType = 1;

    private View info_ll;
    private View ll_info_tip;
    private TextView info_tv;
    private ImageView info_close;

    /**
     * 请求数
     */
    private final int REQUEST_LENGTH = 30;

    /**
     * Out-of-range columns fall back to sequence id 0, so a bad index sorts like columns 0 to 2.
     */
    private int getSequenceIdByColumn(int column) {
        if (column < 0 || column >= sSequenceIdArray.length)
            return 0;
        return sSequenceIdArray[column];
    }

    public static AHNewParityListFragment newInstance(Bundle args) {
        AHNewParityListFragment fragment = new AHNewParityListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.ah_new_parity_list_fragment_tablelayout,null);
        init();
        return mRootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Re-requests from the table's first visible row so the user keeps their scroll place. Before
     * the view exists it starts from row 0.
     */
    @Override
    public void refresh() {
        super.refresh();
        if (mTableLayout != null) {
            int position = mTableLayout.getContentVisibleBeginPosition();
            requestData(position, true);
        } else {
            requestData(0, true);
        }
    }

    /**
     * Sends one request and also replaces the auto-refresh packet for the same start row. Paging
     * calls pass showProgress false so scrolling shows no spinner.
     */
    private void requestData(int begin, boolean showProgress) {

        WrapRequest request = new WrapRequest(2998);
        request.writeShort(begin);
        request.writeShort(REQUEST_LENGTH);
        request.writeByte(sortType);
        request.setWhatThis("市场-AH股价--begin=" + begin);

        currentRequest = new NioRequest(request);
        // The start row travels with the request. handleResponse reads it to place the rows and to
        // compute hasMoreData.
        currentRequest.setExtraData(begin);
        this.registRequestListener(currentRequest);
        sendRequest(currentRequest);
        sendRequestByAuto(begin);
        if (showProgress) {
            showProgress();
        }
    }

    /**
     * Builds a packet identical to requestData's and hands it to the base class as the repeating
     * auto request. The period is the controller's time rank in seconds, with 0 meaning 5 seconds.
     * For example, a rank of 3 gives 3000 ms and a rank of 0 gives 5000 ms.
     */
    private void sendRequestByAuto(int begin) {
        WrapRequest request = new WrapRequest(2998);
        request.writeShort(begin);
        request.writeShort(REQUEST_LENGTH);
        request.writeByte(sortType);
        request.setWhatThis("市场-自动包-AH股价--begin=" + begin);
        int time = 0;
        AbstractRequest autoRequestPacket = new NioRequest(request);
        autoRequestPacket.setExtraData(begin);
        this.registRequestListener(autoRequestPacket);
        int timeRank = StockController.getInstance().getTimeRank();
        time = timeRank == 0 ? 5 : timeRank;
        time *= 1000;
        this.setAutoRequestPeriod(time);
        this.setAutoRequest(autoRequestPacket);
    }

    /**
     * Needs both the inflated root view and an attached activity. It returns without wiring
     * anything if either is missing, which leaves mTableLayout null.
     */
    public void init() {
        FragmentActivity activity = getActivity();
        if (mRootView == null || activity == null) return;

        info_ll = mRootView.findViewById(R.id.info_ll);
        ll_info_tip = mRootView.findViewById(R.id.ll_info_tip);
        info_tv = mRootView.findViewById(R.id.info_tv);
        info_close = mRootView.findViewById(R.id.info_close);
        if(!isShowAHInfo){
            info_ll.setVisibility(View.GONE);
        }
        info_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                info_ll.setVisibility(View.GONE);
                isShowAHInfo = false;
            }
        });

        mTableLayout = (ElderTableLayoutGroup) mRootView.findViewById(R.id.tablelayout);
        mTableLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        headerNames = getResources().getStringArray(R.array.ah_module_table_header);
        mFontSize0 = getResources().getDimension(R.dimen.dip17);
        mFontSize1 = getResources().getDimension(R.dimen.dip15);
        mFontSize2 = getResources().getDimension(R.dimen.font_smallest);
        // Starts at index 1 and picks the first column whose sequence id equals sequenceID. If
        // none matches, selectedColumn keeps its earlier value.
        if (this.sequenceID != 0) {
            int i = 1;
            while (true) {
                if (i >= sSequenceIdArray.length)
                    break;
                if (sequenceID == sSequenceIdArray[i]) {
                    selectedColumn = i;
                    break;
                }
                i++;
            }
        }
        mTableLayout.setContinuousLoading(true);
        mTableLayout.setFirstColumnAlign(Paint.Align.LEFT);
        mTableLayout.setColumnAlign(Paint.Align.RIGHT);
        // Each boolean array has one entry per header column. Only column 3's header is clickable,
        // columns 1 and 2 are drawn by the cell callback, and only content column 1 reports
        // onTableColumnClick.
        mTableLayout.setColumnClickable(new boolean[]{false, false, false, true});
        mTableLayout.setColumnDrawable(new boolean[]{false, true, true, false});
        mTableLayout.setHeaderColumn(headerNames);
        // The second argument is true when sortType is 0, so the header marks the other sort
        // direction.
        mTableLayout.setSelectedColumn(selectedColumn, sortType != 1);
        mTableLayout.setmContentColumnClickArray(new boolean[]{false,true,false,false});
        // Paging down requests from the row the table asks for. Paging up always restarts at row
        // 0.
        mTableLayout.setOnLoadingListener(new ElderTableLayoutGroup.OnLoadingListener() {
            @Override
            public void loadingDown(int beginPosition) {
                requestData(beginPosition, false);
            }

            @Override
            public void loadingUp() {
                int beginPosition = 0;
                requestData(beginPosition, false);
            }
        });
        mTableLayout.setOnContentScrollChangeListener(new ElderTableLayoutGroup.OnContentScrollChangeListener() {
            
            @Override
            public void onScrollYChange(int begin, int end) {
                sendRequestByAuto(begin);
            }

            @Override
            public int resetFirstPosition(int y) {
                return ElderScrollUtil.clampElderScrollOffset(this,y);
            }
        });

        mTableLayout.setOnTableLayoutClickListener(new ElderTableLayoutGroup.OnTableLayoutClickListener() {
            
            // Rebuilds a StockVo for every loaded row from its name and H code, and finds the
            // clicked row by reference. If no row matches, position stays 0. Codes starting with
            // "BI" open the plate screen instead of the stock chart.
            @Override
            public void onTableRowClick(TableLayoutData rowData, int rowPosition) {
                List<TableLayoutData> data = mTableLayout.getDataModel();
                Vector<StockVo> stocks = new Vector<StockVo>();
                int position = 0;
                for (int i = 0; i < data.size(); i++) {
                    TableLayoutData item = data.get(i);
                    if (item == rowData) {
                        position = i;
                    }
                    StockVo stock = new StockVo(item.rowData[0],
                            (String) item.attachObj[0], item.stockType, item.loannable);
                    stocks.add(stock);
                }
                Bundle b = new Bundle();
                StockVo stockRetVo = stocks.get(position);

                if (!TextUtils.isEmpty(stockRetVo.getCode()) && stockRetVo.getCode().startsWith("BI")) {
                    MarketVo vo = new MarketVo(stockRetVo.getName(), false, false, -1);
                    Functions.goToPlateScreen(getActivity(), vo, stockRetVo.getCode());
                } else {
                    b.putParcelable("stock_vo", stockRetVo);
                    LinkageJumpUtil.gotoStockChart(getActivity(), stocks, position, b);
                }
            }

            @Override
            public void onTablePlateClick(TableLayoutData rowData) {

            }

            
            // Content column 1 opens the chart list built from the A codes (attachObj[1]) instead
            // of the H codes.
            @Override
            public void onTableColumnClick(TableLayoutData rowData, int rowPosition, int columnPosition) {
                if (columnPosition == 1) {
                    List<TableLayoutData> data = mTableLayout.getDataModel();
                    Vector<StockVo> stocks = new Vector<StockVo>();
                    int position = 0;
                    for (int i = 0; i < data.size(); i++) {
                        TableLayoutData item = data.get(i);
                        if (item == rowData) {
                            position = i;
                        }
                        StockVo stock = new StockVo(item.rowData[0],
                                (String) item.attachObj[1], item.stockType, item.loannable);
                        stocks.add(stock);
                    }
                    Bundle b = new Bundle();
                    StockVo stockRetVo = stocks.get(position);
                    b.putParcelable("stock_vo", stockRetVo);
                    LinkageJumpUtil.gotoStockChart(getActivity(), stocks, position, b);
                }
            }
            
            // Clicking the column that already holds the active sequence id toggles sortType
            // between 1 and 0. Any other column switches sequenceID and resets sortType to 1. For
            // example, with sequenceID 1, clicking column 3 flips 1 to 0, and clicking column 1
            // sets sequenceID to 0 and sortType to 1.
            @Override
            public void onTableHeaderClick(int columnPosition) {
                int sequenceIdByColumn = getSequenceIdByColumn(columnPosition);
                if (sequenceID == sequenceIdByColumn) {
                    sortType = sortType == 0 ? (byte) 1 : (byte) 0;
                } else {
                    sequenceID = sequenceIdByColumn;
                    sortType = 1;
                }
                mTableLayout.setSelectedColumn(columnPosition, sortType != 1);
                // Old rows are dropped before requesting row 0 so that rows from the previous
                // order are not mixed with the new page.
                mTableLayout.clearDataModel();
                requestData(0, true);
            }
        });
        mTableLayout.setOnDrawContentCellCallBack(new ElderTableLayoutGroup.OnDrawContentCellCallBack() {

            // Only cells whose text contains "#" are drawn here, as two right-aligned prices
            // ending at three quarters of the original cell width. The first part uses mFontSize1
            // on top and the second uses mFontSize2 below it. The value passed as rowHeight is
            // used as the paint color. The cell is inset 10 px on each side before the gap is
            // computed.
            @Override
            public void onDrawContentCell(Canvas canvas, Paint paint, Rect rect, String data, int rowHeight) {
                canvas.save();
                if(data.contains("#")){
                    String[] datas = data.split("#");
                    String hPrice = datas[0];
                    String aPrive = datas[1];
                    int end = rect.left + rect.width() * 3/4;
                    rect.left += 10;
                    rect.top += 10;
                    rect.right -= 10;
                    rect.bottom -= 10;
                    paint.setFakeBoldText(false);
                    paint.setColor(rowHeight);
                    paint.setTextSize(mFontSize1);
                    // Splits the leftover height into three equal gaps: above, between and below
                    // the two lines. For example, an inset height of 80 with font sizes 30 and 20
                    // gives a gap of 10. The first line is drawn at top+10 and the second at
                    // top+50.
                    int gap = (int) (rect.height() - mFontSize1 - mFontSize2) / 3;
                    mTableLayout.drawString(hPrice, end, rect.top + gap, Paint.Align.RIGHT, canvas, paint);
                    paint.setTextSize(mFontSize2);
                    mTableLayout.drawString(aPrive, end, rect.top + gap * 2 + (int)mFontSize1, Paint.Align.RIGHT, canvas, paint);
                }
                canvas.restore();
            }
        });
        changeLookFace(mLookFace);
    }

    /**
     * Ignores replies of other protocols, replies without data, and replies arriving before init
     * has built the table.
     */
    @Override
    public void handleResponse(IRequest request, IResponse response) {
        try {
            NioResponse dzhResponse = (NioResponse) response;
            if(dzhResponse == null){
                return;
            }
            NioResponse.ResponseData data = dzhResponse.getData();
            if (data == null || data.protocolType != 2998 || data.data == null || mTableLayout == null) {
                return;
            }
            ParseResponse parseResponse = new ParseResponse(data.data);
            int total = parseResponse.readShort();            // 总数
            parseResponse.readShort();                        // 序号
            int size = parseResponse.readShort();            // 返回的个数
            boolean hasMoreData = false;
            // 防止出现返回的个数够一页,但后面还有的情况,需要再多发一次请求
            if (request.getExtraData() != null && (((Integer) (request.getExtraData())).intValue() + size) < total && (size >= REQUEST_LENGTH || ((Integer) (request.getExtraData())).intValue() + REQUEST_LENGTH < total)) {
                hasMoreData = true;
            }
            mTableLayout.setLoadingDown(hasMoreData);
            Stock2998Vo vo = new Stock2998Vo();
            List<TableLayoutData> listData = new ArrayList<TableLayoutData>();
            for (int i = 0; i < size; i++) {
                TableLayoutData tableLayoutData = new TableLayoutData();
                String[] rowdata = new String[headerNames.length];
                int[] rowcolor = new int[headerNames.length];
                // A single decode failure abandons the whole batch, so none of this reply's rows
                // reach the table. The finally block still hides the progress indicator.
                if (!vo.decode(parseResponse)) {
                    parseResponse.close();
                    return;
                }
                vo.getData(headerNames, rowdata, rowcolor);
                tableLayoutData.rowData = rowdata;
                tableLayoutData.rowColor = rowcolor;
                tableLayoutData.stockCode = Functions.getRealCode(vo.codeH);
                tableLayoutData.drawStockCode = true;
                // Index 0 holds the H code and index 1 the A code; the row and column click
                // handlers read them by these positions.
                tableLayoutData.attachObj = new Object[]{vo.codeH, vo.codeA};
                listData.add(tableLayoutData);
            }
            parseResponse.close();
            if (request.getExtraData() != null) {
                int beginPosition = ((Integer) (request.getExtraData())).intValue();
                mTableLayout.refreshData(listData, beginPosition);
                // Scrolls horizontally to the sort column on the first applied response only.
                if (mFirst) {
                    mTableLayout.scrollToColumn(selectedColumn);
                }
                mFirst = false;
            }
        } catch (Exception ex) {
        } finally {
            hideProgress();
        }

    }

    private boolean mFirst = true;

    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
    }

    @Override
    public void netException(IRequest request, Exception e) {
        super.netException(request, e);
    }

    @Override
    public void show() {
        refresh();
        super.show();
    }

    @Override
    public void scrollTop(boolean topVisibilty) {
        if (mRootView != null && topVisibilty)
            mRootView.scrollTo(0, 0);
        refresh();
    }

    @Override
    public void changeSubMarketIndex(int zsIndex) {

    }

    /**
     * Only the BLACK and WHITE faces restyle the table and info banner. This is also called at the
     * end of init, so the colors apply as soon as the view is built.
     */
    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        if (lookFace == null || getActivity() == null) return;

        switch (lookFace) {
            case BLACK:
                if (mRootView != null) {
                    mTableLayout.setBackgroundColor(getActivity().getResources()
                            .getColor(R.color.theme_3x_black_market_bg));
                    mTableLayout.changeLookFace(lookFace);
                    info_ll.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_3x_black_market_bg));
                    info_tv.setTextColor(getActivity().getResources().getColor(R.color.torvetor_color_market_dark_tab));
                    ll_info_tip.setBackgroundResource(R.drawable.torvetor_shape_tip_up_and_down_dark);
                }
                break;
            case WHITE:
                if (mRootView != null) {
                    mTableLayout.setBackgroundColor(getActivity().getResources()
                            .getColor(R.color.theme_3x_white_market_bg));
                    mTableLayout.changeLookFace(lookFace);
                    info_ll.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_3x_white_market_bg));
                    info_tv.setTextColor(getActivity().getResources().getColor(R.color.torvetor_market_tab_white));
                    ll_info_tip.setBackgroundResource(R.drawable.torvetor_shape_tip_up_and_down);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Every resume triggers a fresh request from the current visible row.
        refresh();
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
