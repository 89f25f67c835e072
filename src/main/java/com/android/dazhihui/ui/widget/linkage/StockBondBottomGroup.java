/*
 * Shows a scrollable table of convertible-bond rows for one market (the market is set with
 * setMarketVo) and keeps it refreshed with protocol 3328 requests. Attaching the view runs init,
 * which picks a table config for the market, fixes the headers, request type and sort column, then
 * calls refresh. refresh sends one immediate request and registers a repeating auto request for
 * the visible offset. Each response goes through handleResponse to parse3328Data, which builds
 * rows and writes them into the table at the request's offset. sequenceId, sortType,
 * requestTypeLong and headerNames are shared by the request builders, the parser and the
 * header-click handler, so init must run before any response is parsed.
 */
package com.android.dazhihui.ui.widget.linkage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.NioResponse.ResponseData;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock3328Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.DefaultRequestAdapter;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.ui.widget.TableLayoutGroup.OnDrawContentCellCallBack;
import com.android.dazhihui.ui.widget.TableLayoutGroup.OnTableLayoutClickListener;
import com.android.dazhihui.ui.widget.TableLayoutGroup.TableLayoutData;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.android.dazhihui.util.TableLayoutUtils;
import com.android.dazhihui.util.TableLayoutUtils.TableLayoutConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Acts as its own request listener, cell painter and table click listener, so network results and
 * table events all come back into this instance.
 */
public class StockBondBottomGroup extends FrameLayout implements IRequestListener,
        OnDrawContentCellCallBack, OnTableLayoutClickListener {


    /**
     * 接口定义：单击可转债市场一行
     */
    public interface OnItemClickListener {
        /**
         * index is the clicked row, bond is the row's attachObj[0] and stock is its attachObj[1],
         * both filled in by parse3328Data.
         */
        void onClickItem(int index, String bond, String stock, TableLayoutData tableData);
    }

    private OnItemClickListener itemClickListener;

    /**
     * 每页请求个数
     */
    private final int requestLength = 5;
    /**
     * Sort id written into every 3328 request; it matches one entry of sequenceIdArray. A value
     * set through setSequenceId before init selects that column.
     */
    private int sequenceId = 0;
    /**
     * Holds the market id copied in init; ids 106 and 107 stop both request builders from sending
     * anything.
     */
    private int requestId = 0;
    /**
     * 0 is sent as request byte 1 and any other value as 0; the table shows the column as sorted
     * the other way when this is non-zero.
     */
    private byte sortType = 0;
    /**
     * Per-column sort ids from the table config, indexed by column; it may be null.
     */
    private int[] sequenceIdArray;
    public int selectedColumn = 0;
    private String[] headerNames;
    /**
     * Set to false in init. While false, init enables continuous loading and each response updates
     * the load-more footer.
     */
    private boolean isRequestListHasStockCodes = false;
    private int childIndex = 0;
    private final RequestAdapter requestAdapter = new DefaultRequestAdapter(this);
    /**
     * Holds a flag for each childIndex saying the table still has to scroll to the selected
     * column. It defaults to true for an unseen key.
     */
    private final SparseBooleanArray array = new SparseBooleanArray();

    /**
     * Returns 0 when there is no array or the column is out of range, so header clicks on such
     * columns all share sort id 0.
     */
    private int getSequenceIdByColumn(int column) {
        if (sequenceIdArray != null && column >= 0 && column < sequenceIdArray.length) {
            return sequenceIdArray[column];
        }
        return 0;
    }

    private void initView() {
        mTableLayout = new TableLayoutGroup(getContext());
        mTableLayout.setDisableRefresh(true);
        addView(mTableLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Scrolls at most once per childIndex. The first response for index 2 finds no key, reads true
     * and scrolls; the stored false then skips scrolling on every later refresh.
     */
    private void moveTableLayout() {
        if (array.get(childIndex, true)) {
            if (sequenceIdArray != null && mTableLayout != null) {
                mTableLayout.scrollToExactColumn(selectedColumn);
            }
        }
        array.put(childIndex, false);
    }

    /**
     * 解析3328协议数据
     */
    private void parse3328Data(IRequest request, ResponseData responseData) {
        // The header must be decoded before count and total are read; each row then takes another
        // parseContent call on the same stream.
        Stock3328Vo stock3328Vo = new Stock3328Vo(null);
        byte[] body = responseData.data;
        if (body == null || mTableLayout == null) {
            return;
        }
        ParseResponse resp = new ParseResponse(body);
        stock3328Vo.decodeHeader(resp);
        int count = stock3328Vo.getCount();
        int total = stock3328Vo.getTotal();
        if (!isRequestListHasStockCodes) {
            boolean hasMoreData;
            // With offset 10, count 5 and total 20, 10 + 5 < 20 keeps loading enabled; with a
            // total of 15 it is turned off.
            if (request.getExtraData() == null) {
                hasMoreData = false;
            } else {
                int nextId = ((Integer) request.getExtraData()).intValue();
                hasMoreData = nextId + count < total;
            }
            mTableLayout.setLoadingDown(hasMoreData);
        }
        List<TableLayoutData> dataList = new ArrayList<>();
        for (int j = 0; j < count; j++) {
            // Rows are sized to headerNames, which init fills, so a response that arrives before
            // init would fail here and be dropped by handleResponse.
            String[] rowData = new String[headerNames.length];
            int[] rowColor = new int[headerNames.length];
            stock3328Vo.parseContent(resp);
            stock3328Vo.getData(headerNames, rowData, rowColor);
            TableLayoutData data = new TableLayoutData();
            data.rowData = rowData;
            data.rowColor = rowColor;
            data.stockType = 12;
            data.stockCode = Functions.getRealCode(stock3328Vo.getBondCode());
            // Bond code first, then stock code; the click handlers read these two indices in this
            // order.
            data.attachObj = new Object[]{stock3328Vo.getBondCode(), stock3328Vo.getStockCode()};
            dataList.add(data);
        }
        resp.close();
        /*
         * extraData 为请求发送时的偏移位置
         */
        int position = request.getExtraData() != null ? ((Integer) request.getExtraData()).intValue() : 0;
        // Rows are placed at the offset the request was sent with, so a page for offset 10
        // replaces rows 10 to 14.
        mTableLayout.refreshData(dataList, position);
        moveTableLayout();
    }

    private void registerRequestListener(IRequest request) {
        requestAdapter.registRequestListener(request);
    }

    private void sendRequest(IRequest request) {
        requestAdapter.sendRequest(request);
    }

    private void setAutoRefresh(int begin) {
        if (mMarketVo == null) {
            return;
        }
        // Markets 106 and 107 never get an auto request.
        if (requestId == 106 || requestId == 107) {
            return;
        }
        try {
            // Payload layout: short offset, short page length of 5, byte sort id, byte direction
            // flag, long request type. It must match requestStockData.
            WrapRequest wrapRequest = new WrapRequest(3328);
            wrapRequest.writeShort(begin);  //偏移位置
            wrapRequest.writeShort(requestLength);    //长度
            wrapRequest.writeByte(sequenceId);
            wrapRequest.writeByte((sortType == 0) ? 1 : 0);
            wrapRequest.writeLong(requestTypeLong);
            wrapRequest.setWhatThis("市场-自动包-子市场名=" + mMarketVo.getName() + "PROTOCOL_3328 ");
            NioRequest request = new NioRequest(wrapRequest);
            // The offset is read back in parse3328Data for both placement and the has-more check.
            request.setExtraData(begin);//可以通过extraData传递自己的参数
            registerRequestListener(request);
            setAutoRequest(request);
        } catch (Exception e) {
        }
    }

    private void setAutoRequest(IRequest request) {
        requestAdapter.setAutoRequest(request);
    }

    private void setAutoRequestPeriod(long millis) {
        requestAdapter.setAutoRequestPeriod(millis);
    }

    public void startAutoRefresh(int begin) {
        // timeRank is in seconds: 3 gives a 3000 ms period, and 0 or a negative value falls back
        // to 5000 ms.
        int timeRank = StockController.getInstance().getTimeRank();
        // 未设置刷新间隔时默认 5 秒
        setAutoRequestPeriod((timeRank <= 0 ? 5 : timeRank) * 1000L);
        requestStockData(begin);//首次启动自动包前,需要先调用一次请求专用于更新界面
        setAutoRefresh(begin);//下一次的请求由自动包设置和发送
    }

    /**
     * One-off request with the same payload as the auto request. Its response goes through the
     * same listener path.
     */
    public void requestStockData(int begin) {
        if (requestId == 106 || requestId == 107) {
            return;
        }
        if (mMarketVo != null) {
            try {
                WrapRequest wrapRequest = new WrapRequest(3328);
                wrapRequest.writeShort(begin);  //偏移位置
                wrapRequest.writeShort(requestLength);    //长度
                wrapRequest.writeByte(sequenceId);
                wrapRequest.writeByte((sortType == 0) ? 1 : 0);
                wrapRequest.writeLong(requestTypeLong);
                wrapRequest.setWhatThis("市场-子市场名=" + mMarketVo.getName() + "PROTOCOL_3328 ");
                NioRequest request = new NioRequest(wrapRequest);
                request.setExtraData(begin);//可以通过extraData传递自己的参数
                registerRequestListener(request);
                sendRequest(request);
            } catch (Exception e) {
            }
        }
    }

    /*设置换肤*/
    public void changeLookFace(LookFace lookFace) {
        // Only BLACK and WHITE change the table; any other LookFace leaves it as it is.
        Resources resources = getContext().getResources();
        switch (lookFace) {
            case BLACK:
                /*背景色*/
                if (mTableLayout != null) {
                    mTableLayout.setHeaderSeparatorColorRes(0);
                    mTableLayout.setHeaderResId(0);
                    mTableLayout.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.theme_black_market_list_bg, null));
                    mTableLayout.changeLookFace(lookFace);
                }
                break;
            case WHITE:
                /*背景色*/
                if (mTableLayout != null) {
                    mTableLayout.setHeaderSeparatorColorRes(0);
                    mTableLayout.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.theme_white_market_list_bg, null));
                    mTableLayout.setHeaderResId(0);
                    mTableLayout.changeLookFace(lookFace);
                }
                break;
        }

    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        try {
            // The cast comes before the null check; a response of another type throws and is
            // swallowed by the catch below.
            NioResponse nioResp = (NioResponse) response;
            if (nioResp == null) {
                return;
            }
            ResponseData responseData = nioResp.getData();
            // Only 3328 responses are parsed; other protocols are ignored.
            if (responseData.protocolType == 3328) {
                parse3328Data(request, responseData);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void handleTimeout(IRequest request) {

    }

    @Override
    public void netException(IRequest request, Exception e) {

    }

    private TableLayoutGroup mTableLayout;
    /**
     * Text size for the upper line of a split cell; set in init and read in onDrawContentCell.
     */
    private float mFontSize1;
    /**
     * Text size for the lower line of a split cell.
     */
    private float mFontSize2;
    private MarketVo mMarketVo;
    /**
     * Request type from the table config, written as the last field of every 3328 request.
     */
    private long requestTypeLong;

    public StockBondBottomGroup(@NonNull Context context) {
        super(context);
        initView();
    }

    public StockBondBottomGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StockBondBottomGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Needs setMarketVo first; without a market it returns before starting the auto request period
     * or configuring the table.
     */
    public void init() {
        if (mMarketVo == null) {
            return;
        }
        requestAdapter.startAutoRequestPeriod();
        mFontSize1 = getResources().getDimension(R.dimen.dip15);
        mFontSize2 = getResources().getDimension(R.dimen.font_smallest);

        mTableLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        isRequestListHasStockCodes = false;
        requestId = mMarketVo.getId();

        // Config lookup tries the market name, then the name repeated twice, then the default
        // config.
        TableLayoutConfig tableConfig = TableLayoutUtils.getConfig(mMarketVo.getName());
        if (tableConfig == null) {
            tableConfig = TableLayoutUtils.getConfig(mMarketVo.getName() + mMarketVo.getName());
        }
        if (tableConfig == null) {
            tableConfig = TableLayoutUtils.getDefaultConfig();
        }
        requestTypeLong = tableConfig.getLongRequestType();
        String[] headers = tableConfig.getHeaders();
        headerNames = new String[headers.length];
        // Headers and clickable flags are copied, so later changes to the table config arrays do
        // not reach this table.
        System.arraycopy(headers, 0, headerNames, 0, headers.length);
        boolean[] canClick = tableConfig.getCanClick();
        boolean[] columnClickable = new boolean[canClick.length];
        System.arraycopy(canClick, 0, columnClickable, 0, canClick.length);
        boolean hasSortRank = false;

        // Keeps a preset sequenceId only if the config lists it; the matching index becomes the
        // selected column.
        if ((sequenceIdArray = tableConfig.getSortId()) != null) {
            if (sequenceId != 0) {
                for (int i = 0; i < sequenceIdArray.length; i++) {
                    if (sequenceId == sequenceIdArray[i]) {
                        selectedColumn = i;
                        hasSortRank = true;
                        break;
                    }
                }
            }
        }

        // With no usable preset, the config's sort index picks the column and its sort id becomes
        // sequenceId.
        if (!hasSortRank) {
            selectedColumn = tableConfig.getSortIndex();
            sequenceId = getSequenceIdByColumn(selectedColumn);
        }

        mTableLayout.resetTableLayout();
        mTableLayout.setContinuousLoading(!isRequestListHasStockCodes);
        mTableLayout.setFirstColomnMaxWidth(0.4f);
        mTableLayout.setColumnClickable(columnClickable);
        mTableLayout.setColumnDrawable(new boolean[]{false, true, true});
        mTableLayout.setHeaderColumn(headerNames);
        mTableLayout.setColumnAlign(Paint.Align.CENTER);
        mTableLayout.setFirstColumnHeadAlign(Paint.Align.CENTER);
        mTableLayout.setSelectedColumn(selectedColumn, sortType != 0);
        mTableLayout.setOnDrawContentCellCallBack(this);
        mTableLayout.setOnTableLayoutClickListener(this);
        mTableLayout.setPullDownLoading(false);
        mTableLayout.setContentRowHeight(getResources().getDimensionPixelOffset(R.dimen.dip50));
        changeLookFace(SettingManager.getInstance().getLookFace());
        // Runs last, because the request builders read requestTypeLong and sequenceId, which are
        // set above.
        refresh();
    }

    // 绘制单元格内容回调
    @Override
    public void onDrawContentCell(Canvas canvas, Paint paint, Rect cellRect, String cellString, int color) {
        canvas.save();
        // Only cells of the form "title#content" are drawn here, and they need text after the '#',
        // since split[1] is read. Both lines are right-aligned at three quarters of the cell
        // width.
        if (cellString.contains("#")) {
            String[] split = cellString.split("#");
            String title = split[0];
            String content = split[1];
            int x = cellRect.left + cellRect.width() * 3 / 4;
            cellRect.left += 10;
            cellRect.top += 10;
            cellRect.right -= 10;
            cellRect.bottom -= 10;
            paint.setFakeBoldText(false);
            paint.setColor(color);
            paint.setTextSize(mFontSize1);
            // Splits the spare height into three equal gaps. An 80 px inner height with 30 and 20
            // px fonts gives a margin of 10, so the title is drawn at top + 10 and the content at
            // top + 50.
            int margin = (int) (cellRect.height() - mFontSize1 - mFontSize2) / 3;
            mTableLayout.drawString(title, x, cellRect.top + margin, Paint.Align.RIGHT, canvas, paint);
            paint.setTextSize(mFontSize2);
            mTableLayout.drawString(content, x, cellRect.top + margin * 2 + (int) mFontSize1, Paint.Align.RIGHT, canvas, paint);
        }
        canvas.restore();
    }

    @Override
    public void onTableHeaderClick(int column) {
        int columnSequenceId = getSequenceIdByColumn(column);
        // Clicking the current sort column flips the direction; clicking another column selects it
        // in the default direction (sortType 0).
        if (sequenceId == columnSequenceId) {
            sortType = (byte) ((sortType == 0) ? 1 : 0);
        } else {
            sequenceId = columnSequenceId;
            sortType = 0;
        }
        mTableLayout.setSelectedColumn(column, sortType != 0);
        // Old rows are cleared before the new request, so rows sorted the old way are not mixed
        // with the new ones.
        mTableLayout.clearDataModel();
        refresh();
    }

    @Override
    public void onTablePlateClick(TableLayoutData tableData) {
        // The clicked row is put first, with loannable false, and every loaded row follows, so the
        // clicked bond appears twice; the chart opens at index 0.
        Vector<StockVo> stockList = new Vector<StockVo>();
        StockVo item = new StockVo(tableData.rowData[0], (String) tableData.attachObj[0], tableData.stockType, false);
        stockList.add(item);
        for (TableLayoutData data : mTableLayout.getDataModel()) {
            StockVo subItem = new StockVo(data.rowData[0], (String) data.attachObj[0], data.stockType, data.loannable);
            stockList.add(subItem);
        }
        Bundle param = new Bundle();
        param.putParcelable("stock_vo", stockList.get(0));
        LinkageJumpUtil.gotoStockChart(PushManager.getInstance().getCurrentActivity(), stockList, 0, param);
    }

    @Override
    public void onTableRowClick(TableLayoutData data, int row) {
        // Row clicks and cell clicks both forward the same bond and stock codes to the listener.
        if (itemClickListener != null) {
            itemClickListener.onClickItem(row, (String) data.attachObj[0], (String) data.attachObj[1], data);
        }
    }

    @Override
    public void onTableColumnClick(TableLayoutData data, int row, int column) {
        if (itemClickListener != null) {
            itemClickListener.onClickItem(row, (String) data.attachObj[0], (String) data.attachObj[1], data);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // init runs only when the adapter reports no auto sending, so attaching again while
        // requests are still running does not rebuild the table.
        if (!requestAdapter.isAutoSend()) {
            // 建立自动包
            init();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the adapter's requests when the view leaves the window; the next attach can run
        // init again.
        requestAdapter.stop();
    }

    public void setMarketVo(MarketVo vo) {
        mMarketVo = vo;
    }

    /**
     * Key for the one-time column scroll in moveTableLayout.
     */
    public void setChildIndex(int index) {
        childIndex = index;
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }


    /**
     * Call before the view is attached so init can restore this sort column.
     */
    public void setSequenceId(int seq) {
        this.sequenceId = seq;
    }

    /**
     * Restarts refreshing from the first visible row, so the page shown on screen is the one that
     * gets updated.
     */
    public void refresh() {
        if (mTableLayout != null) {
            startAutoRefresh(mTableLayout.getContentVisibleBeginPosition());
        } else {
            startAutoRefresh(0);
        }
    }


    /**
     * Sets the direction used by the next request; 0 sends flag byte 1.
     */
    public void setSortType(byte sort) {
        sortType = sort;
    }
}
