/*
 * Shows a bond's bidding and deal detail in a tab indicator above a shared table, filling that
 * table from the bond data held in the StockVo given to setStockVo. Switching tabs through
 * onTabReselected rebuilds the table's headers and listeners. The bidding tab renders the bond's
 * 3374 model that is already in the StockVo. The deal tab sends 3353 requests through the
 * RequestAdapter. handleResponse stores the reply, keeps requesting until the cached range has no
 * gap, then redraws the rows. Scrolling away from the top cancels the automatic refresh, and
 * returning to the top installs it again.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.scroll.ScrollUtil;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.Bond3353;
import com.android.dazhihui.ui.model.stock.bond.BondArrayModel;
import com.android.dazhihui.ui.model.stock.bond.BondBiddingItem;
import com.android.dazhihui.ui.model.stock.bond.BondDealItem;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.DefaultRequestAdapter;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.ui.widget.TitleIndicator;
import com.android.dazhihui.util.BaseFuction;
import com.android.dazhihui.util.BondDataFormatUtilKt;
import com.android.dazhihui.util.WrapUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * "3374\3353" 实现
 */
public class BondTableLayoutGroup extends FrameLayout
        implements TitleIndicator.OnTabReselectedListener, IRequestListener, IRequestAdapterListener {
    private static final String TAG = BondTableLayoutGroup.class.getSimpleName();
    /**
     * Every send, auto-request and listener call is delegated to this adapter, which reports back
     * to this view through the IRequestListener callbacks.
     */
    private final RequestAdapter mRequestAdapter = new DefaultRequestAdapter(this);
    /**
     * Must be set before any request is built, because getRequest and handleResponse dereference
     * it without a null check.
     */
    private StockVo stockVo;
    private ViewGroup titleLayout;
    private TextView titleLeftTextView;
    private TitleIndicator indicator;
    private TableLayoutGroup tablelayout;
    private View rootView;
    /** 请求条数 */
    private int requestLength;

    /**
     * Both header arrays are loaded lazily on the first visit to their tab and size every row
     * array built from them.
     */
    private String[] biddingHeaders;
    private String[] dealHeaders;

    public BondTableLayoutGroup(@NonNull Context context) {
        super(context);
        init();
    }

    public BondTableLayoutGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BondTableLayoutGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Builds a 3353 request anchored at the key of the last cached deal item, or with anchor -1
     * when there is no usable cache. For example, with 20 cached items, start 20 becomes index 19
     * and the anchor is keyAt(19), the largest key. With start 25 or start 0, start is reset to 0
     * and the anchor stays -1. It returns null when the anchor key is 0, so callers send nothing.
     */
    @Nullable
    private NioRequest getRequest(int start) {
        final String text = "债券列表-3353- ";
        NioRequest request = new NioRequest();
        BondArrayModel deal = stockVo.getBondVo().getBond3353();
        int position = -1;
        if (start > 0 && deal != null && deal.items != null && start <= deal.items.size()) {
            // 总是从已有数据的最后一条开始继续请求
            if (start <= deal.getItems().size()) {
                start = deal.getItems().size() - 1;
            }
            position = deal.items.keyAt(start);
            if (position == 0) {
                return null;
            }
        } else {
            start = 0;
        }
        // The request length is passed negated, together with the anchor position and the stock
        // code.
        request.addWrapRequest(WrapUtil.create3353Wrap((byte) 5, (short) 7, position, -requestLength, stockVo.getCode()));
        request.setWhatThis(text + "start=" + start + ",position:" + position);
        request.setRequestListener(this);
        // The adjusted start travels with the request as extra data.
        request.setExtraData(start);
        return request;
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_table_layout_group, this);
        initView();
    }

    private void initView() {
        rootView = findViewById(R.id.rootView);
        indicator = findViewById(R.id.indicator);
        tablelayout = findViewById(R.id.table);
        titleLayout = findViewById(R.id.header);
        titleLeftTextView = findViewById(R.id.left_text);
        titleLeftTextView.setText("成分股");

        // The row count per request comes from the global controller, not from a layout attribute.
        requestLength = StockController.getInstance().getRequestTableLength();
    }

    /**
     * Sends at once; a null from getRequest (anchor key 0) silently drops the request.
     */
    private void sendBondRequest(int start) {
        NioRequest request = getRequest(start);
        if (request == null) {
            return;
        }
        sendRequest(request);
    }

    /**
     * Only a position at or below 0 (the table top) keeps a polling request; any positive scroll
     * position clears it, so list data is not refreshed while the user is reading further down.
     */
    private void setAutoRefresh(int position) {
        if (position > 0) {
            setAutoRequest(null);
            return;
        }
        // With position at most 0, getRequest falls to its fresh branch and always polls from the
        // start with anchor -1.
        NioRequest request = getRequest(position);
        if (request == null) {
            return;
        }
        setAutoRequest(request);
    }

    public void changeLookFace(@Nullable LookFace lookFace) {
        indicator.changeLookFace();
        // The black theme makes the indicator background transparent; other themes keep whatever
        // changeLookFace on the indicator set.
        if (lookFace == LookFace.BLACK) {
            indicator.setBackgroundResource(R.color.transparent);
        }

        tablelayout.changeLookFace(lookFace);
    }

    public TitleIndicator getIndicator() {
        return indicator;
    }

    public TableLayoutGroup getTablelayout() {
        return tablelayout;
    }

    /**
     * Only responses whose protocol type is 3353 are handled; other types are ignored. The cast
     * assumes every response arrives as a NioResponse.
     */
    @Override
    public void handleResponse(IRequest request, IResponse response) {
        NioResponse response1 = (NioResponse) response;
        StringBuilder logBuilder = new StringBuilder();
        if (response1.getData().protocolType == 3353) {
            Bond3353 bond3353 = Bond3353.parse3353(response1);
            if (bond3353 != null && bond3353.items != null) {
                logBuilder.append("3353 数据请求成功").append(bond3353.items);
                // The parsed page is merged into the bond's cached model first, and the merged
                // result is then read back as the latest model.
                stockVo.getBondVo().update3353(bond3353);
                BondArrayModel deal = stockVo.getBondVo().getLatestBond3353();
                // While the merged data still has a gap, another request is sent from the gap
                // start and the table is not redrawn, so it only shows contiguous data.
                if (deal.hasGap()) {
                    sendBondRequest(deal.getStartPosition());
                    return;
                }
                SparseArray items = deal.items;
                ArrayList<TableLayoutGroup.TableLayoutData> tableLayoutDataList = new ArrayList<>();
                // Walks the SparseArray from the highest key down, so rows appear in descending
                // key order.
                for (int i = items.size() - 1; i >= 0; i--) {
                    BondDealItem dealItem = (BondDealItem) items.valueAt(i);
                    // A null item abandons the whole rebuild and leaves the table showing its
                    // previous rows.
                    if (dealItem == null) {
                        return;
                    }
                    TableLayoutGroup.TableLayoutData tableLayoutData = new TableLayoutGroup.TableLayoutData();
                    // dealHeaders was loaded when the deal tab was selected, and each row gets one
                    // cell and one colour per header, with white as the default colour.
                    String[] rowData = new String[dealHeaders.length];
                    int[] rowColor = new int[dealHeaders.length];
                    Arrays.fill(rowColor, Color.WHITE);
                    BondDataFormatUtilKt.formatDealDetail(dealItem, dealHeaders, rowData,
                            rowColor, stockVo.getCp(), stockVo.getmDecimalLen());
                    tableLayoutData.rowData = rowData;
                    tableLayoutData.rowColor = rowColor;
                    tableLayoutDataList.add(tableLayoutData);
                }

                tablelayout.refreshData(tableLayoutDataList, 0);
            }
        }
    }

    @Override
    public void handleTimeout(IRequest request) {

    }

    @Override
    public void netException(IRequest request, Exception exception) {

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    public void onTabReselected(int position) {
        tablelayout.resetTableLayout();
        tablelayout.setHeaderHaveBottomDividerLine(false);

        float textSize = getResources().getDimension(R.dimen.dip17);
        // The first column is made wide enough for whichever is wider, the header label or a time
        // like 00:00, at the same text size.
        int width = Math.max(BaseFuction.stringWidthWithSize("时间", textSize),
                BaseFuction.stringWidthWithSize("00:00", textSize));
        tablelayout.setFirstHeaderWidth(width);

        tablelayout.setmContentColumnClickArray(new boolean[]{false});
        tablelayout.setColumnAlign(Paint.Align.CENTER);
        tablelayout.setFirstColumnHeadAlign(Paint.Align.CENTER);
        if (position == 0) {
            // Bidding data is not fetched by this view, so any 3353 polling left over from the
            // deal tab is stopped.
            setAutoRequest(null);
            tablelayout.setEmptyDisplayMessage("暂无应价明细数据");
            if (biddingHeaders == null) {
                biddingHeaders = getResources().getStringArray(R.array.bond_bidding_answer_title);
            }
            tablelayout.setHeaderColumn(biddingHeaders);


            tablelayout.setOnLoadingListener(new TableLayoutGroup.OnLoadingListener() {
                @Override
                public void loadingDown(int position) {
                }

                @Override
                public void loadingUp() {
                }
            });


            tablelayout.setOnContentScrollChangeListener(new TableLayoutGroup.OnContentScrollChangeListener() {
                @Override
                public void onScrollYChange(int scrollY, int lastScrollY) {

                }

                @Override
                public int resetFirstPosition(int position) {
                    // The bidding tab accepts the offset from ScrollUtil but does nothing on
                    // scroll, because it has no polling to toggle.
                    return ScrollUtil.clampScrollOffset(this, position);
                }
            });


            tablelayout.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {
                @Override
                public void onTableColumnClick(TableLayoutGroup.TableLayoutData tableLayoutData, int i, int j) {
                    onTableRowClick(tableLayoutData, i);
                }

                @Override
                public void onTablePlateClick(TableLayoutGroup.TableLayoutData tableLayoutData) {

                }

                @Override
                public void onTableHeaderClick(int position) {

                }

                @Override
                public void onTableRowClick(TableLayoutGroup.TableLayoutData tableLayoutData, int position) {

                }
            });

            // biddingHeaders is set just above, which the row building in refreshTableData needs.
            refreshTableData();
        } else {
            tablelayout.setEmptyDisplayMessage("暂无成交明细数据");
            if (dealHeaders == null) {
                dealHeaders = getResources().getStringArray(R.array.bond_bidding_deal_title);
            }
            tablelayout.setHeaderColumn(dealHeaders);
            // Fetches the first page right away and then installs the top-of-list polling request.
            sendBondRequest(0);
            setAutoRefresh(0);

            tablelayout.setOnLoadingListener(new TableLayoutGroup.OnLoadingListener() {
                @Override
                public void loadingDown(int position) {
                    // Paging down continues from the given row count; getRequest turns that into
                    // the key of the last cached item.
                    sendBondRequest(position);
                }

                @Override
                public void loadingUp() {
                    // Pull-to-refresh drops the cached 3353 model so that getRequest takes its
                    // fresh branch with anchor -1.
                    stockVo.getBondVo().setBond3353(null);
                    sendBondRequest(0);
                }
            });


            tablelayout.setOnContentScrollChangeListener(new TableLayoutGroup.OnContentScrollChangeListener() {
                @Override
                public void onScrollYChange(int scrollY, int lastScrollY) {
                    // Each scroll change re-evaluates polling from the adjusted first position: 0
                    // resumes it and anything above 0 clears it.
                    setAutoRefresh(resetFirstPosition(scrollY));
                }

                @Override
                public int resetFirstPosition(int position) {
                    return ScrollUtil.clampScrollOffset(this, position);
                }
            });


            tablelayout.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {
                @Override
                public void onTableColumnClick(TableLayoutGroup.TableLayoutData tableLayoutData, int i, int j) {

                }

                @Override
                public void onTablePlateClick(TableLayoutGroup.TableLayoutData tableLayoutData) {

                }

                @Override
                public void onTableHeaderClick(int position) {

                }

                @Override
                public void onTableRowClick(TableLayoutGroup.TableLayoutData tableLayoutData, int position) {

                }
            });
        }
    }

    /**
     * Rebuilds the bidding rows from the bond's 3374 model. It does nothing when no stock or no
     * items exist, and it stops without refreshing if any item is null.
     */
    public void refreshTableData() {
        if (stockVo == null) {
            return;
        }
        BondArrayModel bondArrayModel = stockVo.getBondVo().getBond3374();
        ArrayList<TableLayoutGroup.TableLayoutData> tableLayoutDataList = new ArrayList<>();
        SparseArray arrayList = bondArrayModel != null ? bondArrayModel.getItems() : null;
        if (arrayList != null) {
            for (int i = arrayList.size() - 1; i >= 0; i--) {
                BondBiddingItem detailBean = (BondBiddingItem) arrayList.valueAt(i);
                if (detailBean == null) {
                    return;
                }
                TableLayoutGroup.TableLayoutData tableLayoutData = new TableLayoutGroup.TableLayoutData();
                String[] rowData = new String[biddingHeaders.length];
                int[] rowColor = new int[biddingHeaders.length];
                Arrays.fill(rowColor, Color.WHITE);
                BondDataFormatUtilKt.formatBondBiddingDetail(detailBean, biddingHeaders, rowData,
                        rowColor, stockVo.getCp(), stockVo.getmDecimalLen());
                tableLayoutData.rowData = rowData;
                tableLayoutData.rowColor = rowColor;
                // Each row keeps its item key as attached data for click handlers.
                tableLayoutData.attachObj = new Object[]{detailBean.getKey()};
                tableLayoutDataList.add(tableLayoutData);
            }

            tablelayout.refreshData(tableLayoutDataList, 0);
        }
    }

    @Override
    public void registRequestListener(IRequest request) {
        mRequestAdapter.registRequestListener(request);
    }

    @Override
    public void removeRequest(IRequest request) {
        mRequestAdapter.removeRequest(request);
    }

    /**
     * Sets the polling period from the controller's time rank in seconds, with 0 or less falling
     * back to 5. For example, rank 3 gives 3000 ms and rank 0 gives 5000 ms. It then sends one
     * request and sets polling for the given position. isFirstPage is not read.
     */
    public void requestData(int position, boolean isFirstPage) {
        StockController controller = StockController.getInstance();
        int timeRank = controller.getTimeRank();
        timeRank = timeRank <= 0 ? 5 : timeRank;
        setAutoRequestPeriod(timeRank * 1000L);
        sendBondRequest(position);
        setAutoRefresh(position);
    }

    /**
     * Sends one page request without touching the polling state; isFirstPage is not read.
     */
    public void sendListRequest(int position, boolean isFirstPage) {
        sendBondRequest(position);
    }

    @Override
    public void sendRequest(IRequest request) {
        mRequestAdapter.sendRequest(request);
    }

    @Override
    public void setAutoRequest(IRequest request) {
        mRequestAdapter.setAutoRequest(request);
    }

    @Override
    public void setAutoRequestPeriod(long l) {
        mRequestAdapter.setAutoRequestPeriod(l);
    }

    /**
     * Passes the outer scroll view to the table so the table can coordinate its scrolling with it.
     */
    public void setScrollView(ScrollView parentScrollView) {
        tablelayout.setParentScrollView(parentScrollView);
    }

    public void setStockVo(StockVo stockVo) {
        this.stockVo = stockVo;
    }
}
