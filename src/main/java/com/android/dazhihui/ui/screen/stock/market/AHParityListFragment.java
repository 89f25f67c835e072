/*
 * Shows a sortable, continuously loading table of AH stock pairs fetched with protocol 2998
 * requests. Each requestData call sends a one-off request for a window of REQUEST_LENGTH rows
 * starting at a given row, and also replaces the periodic auto request with one for the same
 * window. handleResponse decodes the rows with Stock2998Vo and writes them into the
 * TableLayoutGroup at the row carried by the request. init wires the table's loading, scroll,
 * click and cell-drawing callbacks and needs mRootView, which onCreateView inflates first. Header
 * clicks change the sort and reload from row 0; row and column clicks open a stock chart built
 * from the H or A code of each row.
 */
package com.android.dazhihui.ui.screen.stock.market;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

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
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class AHParityListFragment extends MarketBaseFragment {
    /**
     * Rows asked for per request; handleResponse also uses it to decide whether more rows remain
     * below.
     */
    private final int REQUEST_LENGTH = 30;
    private View mRootView;// 根布局
    private TableLayoutGroup mTableLayout;// 滚动表
    /**
     * The latest one-off request; each requestData call overwrites it.
     */
    public NioRequest dataRequest;
    private String[] headerNames;
    /**
     * Table column shown as sorted; init may reset it from sequenceID.
     */
    public int selectedColumn = 1;
    /**
     * True until the first response carrying a start row is drawn, which scrolls the table once to
     * selectedColumn.
     */
    private boolean mFirst = true;
    /**
     * Maps a table column index to a sort id: columns 0 to 2 give 0 and column 3 gives 1.
     */
    private static final int[] sSequenceIdArray = {0, 0, 0, 1};
    /**
     * Current sort id, starting at 1, which matches column 3. It is compared only within this
     * class; the request carries sortType, not this value.
     */
    private int sequenceID = 1;
    /**
     * Sort direction byte written into every 2998 request; 1 is the default, and the table gets
     * sortType != 1 as its selected-column flag.
     */
    private byte sortType = 1;

    private float mFontSize0;
    private float mFontSize1;

    /**
     * 提示语布局
     */
    private ImageView info_close;
    private TextView info_tv;
    private View info_ll;
    /**
     * Static, so once the banner is closed it stays hidden for every instance created later in the
     * same process.
     */
    public static boolean isShowAHInfo = true;

    @Override
    public void changeSubMarketIndex(int index) {
    }

    public AHParityListFragment() {
        super();
    }

    public static AHParityListFragment newInstance(Bundle args) {
        AHParityListFragment fragment = new AHParityListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Out-of-range columns give 0; for example column 3 gives 1 and column 5 gives 0.
     */
    private int getSequenceIdByColumn(int column) {
        return (column >= 0 && column < sSequenceIdArray.length) ? sSequenceIdArray[column] : 0;
    }

    private float mFontSize2;

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        if (lookFace == null || getActivity() == null) return;
        switch (lookFace) {
            case WHITE:
                // The table and banner views are looked up in init, which runs only after the root
                // view has been inflated.
                if (mRootView != null) {
                    mTableLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_white_market_list_bg));
                    mTableLayout.changeLookFace(lookFace);

                    info_ll.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_white_market_list_bg));
                    info_tv.setTextColor(0xff666666);
                }
                break;
            case BLACK:
                if (mRootView != null) {
                    mTableLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_black_market_list_bg));
                    mTableLayout.changeLookFace(lookFace);

                    info_ll.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_black_market_list_bg));
                    info_tv.setTextColor(0xff7c8794);
                }
                break;
        }
    }

    /**
     * The body is the start row as a short, REQUEST_LENGTH as a short and sortType as a byte. The
     * start row is also kept as extra data so handleResponse knows where to put the rows. The
     * listener is registered before the request is sent.
     */
    private void requestData(int begin, boolean isShowProgress) {
        WrapRequest request = new WrapRequest(2998);

        request.writeShort(begin);
        request.writeShort(REQUEST_LENGTH);
        request.writeByte(sortType);

        request.setWhatThis("市场-AH股价--begin=" + begin);
        dataRequest = new NioRequest(request);
        dataRequest.setExtraData(begin);

        registRequestListener(dataRequest);
        sendRequest(dataRequest);

        // Every explicit request also re-arms the periodic refresh for the same window.
        sendRequestByAuto(begin);

        if (isShowProgress) {
            showProgress();
        }
    }

    /**
     * Builds the same body as requestData but hands it to setAutoRequest instead of sending it
     * now; scrolling calls this with the first visible row, so the periodic refresh follows the
     * visible part of the table.
     */
    private void sendRequestByAuto(int begin) {
        WrapRequest request = new WrapRequest(2998);

        request.writeShort(begin);
        request.writeShort(REQUEST_LENGTH);
        request.writeByte(sortType);

        request.setWhatThis("市场-自动包-AH股价--begin=" + begin);

        AbstractRequest request1 = new NioRequest(request);
        request1.setExtraData(begin);

        registRequestListener(request1);

        int time = StockController.getInstance().getTimeRank();
        // A rank of 0 is treated as 5, giving a period of 5000; a rank of 3 gives 3000.
        if (time == 0) {
            time = 5;
        }

        setAutoRequestPeriod(time * 1000);
        setAutoRequest(request1);
    }

    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
    }

    @Override
    public void netException(IRequest request, Exception e) {
        super.netException(request, e);
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        try {
            NioResponse nioResponse = (NioResponse) response;
            if (nioResponse == null) return;

            NioResponse.ResponseData responseData;
            byte[] data;
            int total, end;
            ParseResponse parseResponse;
            // Only 2998 replies with a payload are handled, and only after init has found the
            // table.
            if ((responseData = nioResponse.getData()) != null && responseData.protocolType == 2998 && (data = responseData.data) != null && mTableLayout != null) {

                parseResponse = new ParseResponse(data);

                // The packet starts with the total row count, a short that is skipped, and then
                // the number of rows in this packet.
                total = parseResponse.readShort();
                parseResponse.readShort();
                end = parseResponse.readShort();
                // More rows can load when start + rows < total and either the page was full or
                // start + REQUEST_LENGTH < total. With start 0, 30 rows and total 100 the result
                // is true; with start 90, 10 rows and total 100 it is false, because 100 is not
                // less than 100.
                boolean loading = request.getExtraData() != null && ((Integer) request.getExtraData() + end < total) && (end >= REQUEST_LENGTH || (Integer) request.getExtraData() + REQUEST_LENGTH < total);

                mTableLayout.setLoadingDown(loading);

                List<TableLayoutGroup.TableLayoutData> dataModel = new ArrayList<TableLayoutGroup.TableLayoutData>();
                // One Stock2998Vo is reused for all rows; each row copies its values into its own
                // arrays and attachObj.
                Stock2998Vo stock = new Stock2998Vo();

                for (int i = 0; i < end; i++) {
                    TableLayoutGroup.TableLayoutData data1 = new TableLayoutGroup.TableLayoutData();
                    String[] rowData = new String[headerNames.length];
                    int[] rowColor = new int[headerNames.length];

                    // A decode failure closes the parser and returns, so no row of this packet is
                    // shown; finally still hides the progress.
                    if (!stock.decode(parseResponse)) {
                        parseResponse.close();
                        return;
                    }

                    stock.getData(headerNames, rowData, rowColor);
                    data1.rowData = rowData;
                    data1.rowColor = rowColor;
                    // The row is keyed by its H code, and attachObj keeps the H code at index 0
                    // and the A code at index 1 for the click handlers.
                    data1.stockCode = Functions.getRealCode(stock.codeH);
                    data1.drawStockCode = true;
                    data1.attachObj = new Object[]{stock.codeH, stock.codeA};
                    dataModel.add(data1);
                }
                parseResponse.close();

                // Rows are placed at the start row sent with the request, so pages filled by
                // scrolling land in their own positions.
                if (request.getExtraData() != null) {
                    int row = ((Integer) request.getExtraData()).intValue();
                    mTableLayout.refreshData(dataModel, row);
                    if (mFirst) {
                        mTableLayout.scrollToColumn(selectedColumn);
                    }
                    mFirst = false;
                }
            }
        } catch (Exception e) {
        } finally {
            hideProgress();
        }
    }

    /**
     * 初始化界面，获取布局组件。
     */
    public void init() {
        FragmentActivity mActivity = getActivity();
        // Without a root view or an attached activity nothing is wired and the table fields stay
        // null.
        if (mRootView == null || mActivity == null) return;

        /* --------------- 提示语布局 --------------- */
        info_ll = mRootView.findViewById(R.id.info_ll);
        info_tv = (TextView) mRootView.findViewById(R.id.info_tv);
        info_close = (ImageView) mRootView.findViewById(R.id.info_close);
        if (!isShowAHInfo) {
            info_ll.setVisibility(View.GONE);
        }
        info_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                info_ll.setVisibility(View.GONE);
                isShowAHInfo = false;
            }
        });
        /* --------------- 提示语布局END --------------- */

        mTableLayout = (TableLayoutGroup) mRootView.findViewById(R.id.tablelayout);

        mTableLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        headerNames = getResources().getStringArray(R.array.ah_module_table_header);
        mFontSize0 = getResources().getDimension(R.dimen.dip17);
        mFontSize1 = getResources().getDimension(R.dimen.dip15);
        mFontSize2 = getResources().getDimension(R.dimen.font_smallest);
        // With the default sequenceID 1, the loop starts at column 1 and stops at column 3, so
        // column 3 is shown as sorted.
        if (sequenceID != 0) {
            for (int i = 1; i < sSequenceIdArray.length; i++) {
                if (sequenceID == sSequenceIdArray[i]) {
                    selectedColumn = i;
                    break;
                }
            }
        }

        mTableLayout.setContinuousLoading(true);// 连续加载

        mTableLayout.setFirstColumnAlign(Align.LEFT);
        mTableLayout.setColumnAlign(Align.CENTER);

        // Per-column flags: only column 3 header is clickable, and columns 1 and 2 are drawn by
        // the cell callback below.
        mTableLayout.setColumnClickable(new boolean[]{false, false, false, true});
        mTableLayout.setColumnDrawable(new boolean[]{false, true, true, false});

        mTableLayout.setHeaderColumn(headerNames);
        mTableLayout.setSelectedColumn(selectedColumn, sortType != 1);

        // Only content column 1 is clickable, which leads to onTableColumnClick.
        mTableLayout.setmContentColumnClickArray(new boolean[]{false, true, false, false});

        mTableLayout.setOnLoadingListener(new TableLayoutGroup.OnLoadingListener() {
            @Override
            public void loadingUp() {
                // Pulling up reloads from row 0 without a progress indicator.
                requestData(0, false);
            }

            @Override
            public void loadingDown(int row) {
                requestData(row, false);// 更多 不显示进度条
            }
        });

        mTableLayout.setOnContentScrollChangeListener(new TableLayoutGroup.OnContentScrollChangeListener() {
            @Override
            public void onScrollYChange(int visibleRank, int scrollY) {
                // Moves the periodic refresh to the rows now visible.
                sendRequestByAuto(visibleRank);
            }
        });

        mTableLayout.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {
            @Override
            public void onTablePlateClick(TableLayoutGroup.TableLayoutData data) {
            }

            @Override
            public void onTableColumnClick(TableLayoutGroup.TableLayoutData data, int rank, int column) {
                // A click on column 1 opens the chart with A codes from attachObj[1]. The clicked
                // row is found by identity; if none matches, index stays 0.
                if (column == 1) {
                    List<TableLayoutGroup.TableLayoutData> dataList = mTableLayout.getDataModel();
                    Vector<StockVo> stockList = new Vector<StockVo>();
                    int index = 0;
                    for (int i = 0; i < dataList.size(); i++) {
                        TableLayoutGroup.TableLayoutData tmpData = dataList.get(i);
                        if (tmpData == data) {
                            index = i;
                        }
                        stockList.add(new StockVo(tmpData.rowData[0], (String) tmpData.attachObj[1], tmpData.stockType, tmpData.loannable));
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("stock_vo", stockList.get(index));
                    LinkageJumpUtil.gotoStockChart(getActivity(), stockList, index, bundle);
                }
            }

            @Override
            public void onTableRowClick(TableLayoutGroup.TableLayoutData data, int rank) {
                List<TableLayoutGroup.TableLayoutData> dataList = mTableLayout.getDataModel();
                Vector<StockVo> stockList = new Vector<StockVo>();
                int index = 0;
                for (int i = 0; i < dataList.size(); i++) {
                    TableLayoutGroup.TableLayoutData tmpData = dataList.get(i);
                    if (tmpData == data) {
                        index = i;
                    }
                    // Row clicks build the list with H codes from attachObj[0], unlike the column
                    // 1 click.
                    stockList.add(new StockVo(tmpData.rowData[0], (String) tmpData.attachObj[0], tmpData.stockType, tmpData.loannable));
                }

                Bundle bundle = new Bundle();
                StockVo s = stockList.get(index);
                // Codes starting with "BI" open a plate screen instead of a stock chart.
                if (!TextUtils.isEmpty(s.getCode()) && s.getCode().startsWith("BI")) {//BI开头的市场表格
                    MarketVo market = new MarketVo(s.getName(), false, false, -1);
                    Functions.goToPlateScreen(getActivity(), market, s.getCode());
                } else {
                    bundle.putParcelable("stock_vo", s);
                    LinkageJumpUtil.gotoStockChart(getActivity(), stockList, index, bundle);
                }
            }

            @Override
            public void onTableHeaderClick(int column) {
                // Clicking a column with the current sort id flips sortType between 1 and 0;
                // another id switches to it and resets sortType to 1. Since columns 0 to 2 all map
                // to 0, moving between them toggles rather than resets.
                int sequenceId = getSequenceIdByColumn(column);
                if (sequenceID == sequenceId) {
                    sortType = (byte) (sortType == 0 ? 1 : 0);
                } else {
                    sequenceID = sequenceId;
                    sortType = 1;
                }
                mTableLayout.setSelectedColumn(column, sortType != 1);
                // The table is cleared and reloaded from row 0 with a progress indicator, so no
                // rows from the old sort remain.
                mTableLayout.clearDataModel();
                requestData(0, true);
            }
        });

        mTableLayout.setOnDrawContentCellCallBack(new TableLayoutGroup.OnDrawContentCellCallBack() {
            @Override
            public void onDrawContentCell(Canvas canvas, final Paint paint, final Rect rect, final String value, int color) {
                canvas.save();
                // This callback draws only values of the form price#rate: the price on top in
                // mFontSize1, the rate below in mFontSize2, both right-aligned.
                if (value.contains("#")) {
                    String curPriceStr, rateStr;
                    String[] prices = value.split("#");
                    curPriceStr = prices[0];
                    rateStr = prices[1];
                    // The right edge is taken at three quarters of the cell width before the
                    // 10-pixel inset is applied.
                    int right = rect.left + rect.width() * 3 / 4;

                    rect.left += 10;
                    rect.top += 10;
                    rect.right -= 10;
                    rect.bottom -= 10;
                    paint.setFakeBoldText(false);
                    paint.setColor(color);

                    /*****  两字符串高度之和居中  *****/
                    paint.setTextSize(mFontSize1);
                    float top = mFontSize1 + mFontSize2;
                    // The leftover height is split into three equal gaps above, between and below
                    // the two lines; for a height of 100 with font sizes 30 and 20, blank is (100
                    // - 50) / 3 = 16.
                    int blank = (int) (rect.height() - top) / 3;
                    mTableLayout.drawString(curPriceStr, right, rect.top + blank, Align.RIGHT, canvas, paint);
                    paint.setTextSize(mFontSize2);
                    mTableLayout.drawString(rateStr, right, rect.top + blank * 2 + (int) mFontSize1, Align.RIGHT, canvas, paint);
                }
                canvas.restore();
            }
        });

        // Applies the current theme now that the views exist.
        changeLookFace(mLookFace);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, and init is then called on the new view.
        mRootView = inflater.inflate(R.layout.ah_parity_list_fragment_tablelayout, null);
        init();
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        // Each resume reloads the visible window.
        refresh();
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void refresh() {
        super.refresh();
        if (mTableLayout != null) {
            // Reloads from the first visible row so the scroll position is kept; before init it
            // starts at row 0.
            requestData(mTableLayout.getContentVisibleBeginPosition(), true);
        } else {
            requestData(0, true);
        }
    }


    /**
     * 滚动到顶部并刷新
     *
     * @param refresh 是否 滚动到顶部
     */
    @Override
    public void scrollTop(boolean refresh) {
        // The flag only controls the scroll; the data is refreshed in every case.
        if (mRootView != null && refresh) {
            mRootView.scrollTo(0, 0);
        }
        refresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void show() {
        // Becoming shown reloads the visible window too, as onResume does.
        refresh();
        super.show();
    }

}
