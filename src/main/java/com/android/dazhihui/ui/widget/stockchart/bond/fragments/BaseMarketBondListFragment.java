/*
 * Base screen for a bond market table: it builds a header, a TableLayoutGroup and optional
 * subclass header and bottom views, reads column names, clickable columns and sort ids from a
 * table config, and passes paging, sorting and row taps on to subclasses or the stock chart.
 * onCreateView inflates the layout and finds the views; onActivityCreated then wires the header,
 * resolves the sort column and configures the table, so the views must exist first. Subclasses
 * supply load-down and load-up requests. When needAutoRequest returns true, a Handler can call
 * autoLoopRequest repeatedly.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.fragments;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.android.dazhihui.util.TableLayoutUtils;

import java.util.List;
import java.util.Vector;

public abstract class BaseMarketBondListFragment extends BaseFragment implements DzhHeader.OnChildClickedListener,
        DzhHeader.TitleCreator {
    /**
     * Message code for the periodic refresh; it is the only what-value the Handler acts on.
     */
    public static final int REQUEST_AUTO_MSG = 119;
    public DzhHeader header;
    public TableLayoutGroup mTableLayout;
    /**
     * Sort direction flag: a header click on the current column flips it between 0 and 1, and a
     * click on a new column resets it to 0. The table receives sortType == 0 as its
     * selected-column flag.
     */
    public byte sortType = 1;
    /**
     * Server sort id of the current column; a subclass may preset it before onActivityCreated to
     * choose the starting column, and 0 means none chosen.
     */
    public int sequenceID = 0;
    public int requestLength = 30;
    public int sortColumn = 0;
    public String[] headerNames;
    /**
     * First visible row as last reported by the scroll listener; the auto loop passes it to
     * autoLoopRequest.
     */
    private int startIndex = 0;
    private boolean mFirst = true;
    private Handler mHandler;
    private LinearLayout llHeader;
    private LinearLayout llBottom;
    private boolean[] columnClickArray;
    private TableLayoutUtils.TableLayoutConfig config;
    private int[] sequenceIdArray;

    public void beforeOnActivityCreated() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hook for subclasses, run before the header is wired and the config is read, so it can
        // preset fields such as sequenceID.
        beforeOnActivityCreated();

        header.setOnHeaderButtonClickListener(BaseMarketBondListFragment.this);
        header.create(getActivity(), this);

        // A subclass config takes priority; otherwise the shared bond-market config is looked up
        // by name. If both are null, the header names and clickable columns keep their earlier
        // values.
        config = getChildHeaderConfig();
        boolean isFound = false;
        if (config == null) {
            config = TableLayoutUtils.getConfig("债券市场");
        }
        if (config != null) {
            config.getLongRequestType();
            String[] config_heads = config.getHeaders();
            headerNames = new String[config_heads.length];
            // Copied element by element, so later changes to headerNames do not alter the config's
            // array.
            for (int i = 0; i < config_heads.length; i++) {
                headerNames[i] = config_heads[i];
            }

            boolean[] config_canColumnClicks = config.getCanClick();
            columnClickArray = new boolean[config_canColumnClicks.length];
            for (int i = 0; i < config_canColumnClicks.length; i++) {
                columnClickArray[i] = config_canColumnClicks[i];
            }
            sequenceIdArray = config.getSortId();
            // Maps a preset sequenceID to its column: sort ids {10, 20, 30} with sequenceID 20
            // give sortColumn 1. When sequenceID is 0 or not found, the config's default index is
            // used and sequenceID is rebuilt from it.
            if (sequenceIdArray != null && sequenceID != 0) {
                for (int i = 0; i < sequenceIdArray.length; i++) {
                    if (sequenceID == sequenceIdArray[i]) {
                        sortColumn = i;
                        isFound = true;
                        break;
                    }
                }
            }
            if (!isFound) {
                sortColumn = config.getSortIndex();
                sequenceID = getSequenceIdByColumn(sortColumn);
            }
        }
        // Replaces the default row count of 30 with the controller's table length.
        requestLength = StockController.getInstance().getRequestTableLength();
        initTabGroup();
        // Only creates the Handler; nothing is sent until startLoopRequest runs.
        if (needAutoRequest()) {
            initAutoRequest();
        }
    }

    public boolean needAutoRequest() {
        return false;
    }


    /**
     * Returns the sort id for a column, or 0 when the array is null or the index falls outside it;
     * for example, column 5 of a three-entry array gives 0.
     */
    private int getSequenceIdByColumn(int columnIndex) {
        return sequenceIdArray != null && columnIndex >= 0 && columnIndex < sequenceIdArray.length ?
                sequenceIdArray[columnIndex] : 0;
    }

    private void initView(View view) {
        header = (DzhHeader) view.findViewById(R.id.header);
        llHeader = (LinearLayout) view.findViewById(R.id.ll_header);
        mTableLayout = (TableLayoutGroup) view.findViewById(R.id.table_tableLayout);
        llBottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
        // Subclass header and bottom views are added only when a hook returns one.
        View headerLayout = getChildHeaderLayout();
        if (headerLayout != null) {
            llHeader.addView(headerLayout);
        }
        View childBottomLayout = getChildBottomLayout();
        if (childBottomLayout != null) {
            llBottom.addView(childBottomLayout);
        }
        LookFace lf = SettingManager.getInstance().getLookFace();
        mTableLayout.changeLookFace(lf);

    }

    public void initBundle() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before inflation, so a subclass can read its arguments before any view exists.
        initBundle();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.base_market_bond_list_fragment, container, false);
        initView(view);
        return view;
    }

    private void initAutoRequest() {
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case REQUEST_AUTO_MSG:
                        // Requests from the last seen first row, then drops any pending tick and
                        // schedules the next one getTimeRank() seconds later, keeping a single
                        // pending tick.
                        autoLoopRequest(startIndex);
                        mHandler.removeMessages(REQUEST_AUTO_MSG);
                        mHandler.sendEmptyMessageDelayed(REQUEST_AUTO_MSG, StockController.getInstance().getTimeRank() * 1000);
                        break;
                }
                // Returning false also passes the message on to the Handler's own handleMessage.
                return false;
            }
        });
    }

    public View getChildHeaderLayout() {
        return null;
    }

    public TableLayoutUtils.TableLayoutConfig getChildHeaderConfig() {
        return null;
    }

    public View getChildBottomLayout() {
        return null;
    }

    public abstract void sendChildLoadDownRequest(int firstPos);

    public abstract void sendChildLoadUpRequest();

    public void moveTableLayout() {
    }

    private void initTabGroup() {
        // Reset first, so settings from an earlier setup are cleared before headers, clickable
        // columns and the sort marker are applied; listeners are attached last.
        mTableLayout.resetTableLayout();
        mTableLayout.setContinuousLoading(false);//. 加载更多 连续加载
        mTableLayout.setHeaderHaveBottomDividerLine(false);//. 标题    横线样式

        mTableLayout.setFirstColomnMaxWidth(0.4f);
        mTableLayout.setColumnClickable(columnClickArray);
        // Only one content column flag is given, and it is not clickable.
        boolean[] mContentColumnClickArray = new boolean[]{false};
        mTableLayout.setmContentColumnClickArray(mContentColumnClickArray);
        mTableLayout.setHeaderColumn(headerNames);
        mTableLayout.setColumnAlign(Paint.Align.CENTER);
        mTableLayout.setFirstColumnHeadAlign(Paint.Align.CENTER);

        mTableLayout.setSelectedColumn(sortColumn, sortType == 0);
        LookFace lf = SettingManager.getInstance().getLookFace();
        mTableLayout.changeLookFace(lf);

        mTableLayout.setOnLoadingListener(objOnLoadingListener);
        mTableLayout.setOnContentScrollChangeListener(onContentScrollChangeListener);
        mTableLayout.setOnTableLayoutClickListener(onTableLayoutClickListener);
    }

    private TableLayoutGroup.OnLoadingListener objOnLoadingListener = new TableLayoutGroup.OnLoadingListener() {
        @Override
        public void loadingDown(int firstPos) {
            sendChildLoadDownRequest(firstPos);
        }

        @Override
        public void loadingUp() {
            sendChildLoadUpRequest();
        }
    };

    private TableLayoutGroup.OnContentScrollChangeListener onContentScrollChangeListener = new TableLayoutGroup.OnContentScrollChangeListener() {
        @Override
        public void onScrollYChange(int mFirstPosition, int victualVisibleCount) {
            // The raw first position is passed through resetFirstPosition before it is stored for
            // the auto loop.
            mFirstPosition = resetFirstPosition(mFirstPosition);
            startIndex = mFirstPosition;
        }
    };

    private TableLayoutGroup.OnTableLayoutClickListener onTableLayoutClickListener = new TableLayoutGroup.OnTableLayoutClickListener() {
        @Override
        public void onTableHeaderClick(int column) {
            // Clicking the sorted column again flips the direction (1 to 0, 0 to 1); another
            // column becomes the sort key starting at 0. Rows are cleared before refresh() is
            // called, so none from the old order remain.
            int _sequenceId = getSequenceIdByColumn(column);
            if (sequenceID == _sequenceId) {
                sortType = (byte) (sortType == 0 ? 1 : 0);
            } else {
                sequenceID = _sequenceId;
                sortType = 0;
            }
            mTableLayout.setSelectedColumn(column, sortType == 0);
            mTableLayout.clearDataModel();
            refresh();
        }

        @Override
        public void onTablePlateClick(TableLayoutGroup.TableLayoutData tableLayoutData) {
            // The tapped row goes first and is opened at index 0, followed by every loaded row for
            // the chart's list.
            Vector<StockVo> stockList = new Vector<>();
            StockVo stockVo = new StockVo(tableLayoutData.rowData[0], (String) tableLayoutData.attachObj[0], tableLayoutData.stockType, false);
            stockList.add(stockVo);
            List<TableLayoutGroup.TableLayoutData> tableLayoutDatas = mTableLayout.getDataModel();
            for (TableLayoutGroup.TableLayoutData data : tableLayoutDatas) {
                stockVo = new StockVo(data.rowData[0], (String) data.attachObj[0], data.stockType, data.loannable);
                stockList.add(stockVo);
            }
            int mSelect = 0;

            Bundle bundle = new Bundle();
            bundle.putParcelable("stock_vo", stockList.get(mSelect));
            LinkageJumpUtil.gotoStockChart(getActivity(), stockList, mSelect, bundle);
        }

        @Override
        public void onTableRowClick(TableLayoutGroup.TableLayoutData tableLayoutData, int onTableRowClick) {
            List<TableLayoutGroup.TableLayoutData> dataList = mTableLayout.getDataModel();
            int mSelect = 0;
            StockVo stockVo;
            Vector<StockVo> stockList = new Vector<>();
            // Rows are matched by identity; if the tapped object is not in the model, index 0 is
            // opened.
            for (int i = 0; i < dataList.size(); i++) {
                TableLayoutGroup.TableLayoutData data = dataList.get(i);
                if (data == tableLayoutData) {
                    mSelect = i;
                }
                stockVo = new StockVo(data.rowData[0], (String) data.attachObj[0], data.stockType, data.loannable);
                stockList.add(stockVo);
            }

            Bundle bundle = new Bundle();
            bundle.putParcelable("stock_vo", stockList.get(mSelect));
            LinkageJumpUtil.gotoStockChart(getActivity(), stockList, mSelect, bundle);
        }

        @Override
        public void onTableColumnClick(TableLayoutGroup.TableLayoutData tableLayoutData, int line, int column) {

        }
    };

    public void autoLoopRequest(int startPos) {
    }

    /**
     * On timeout or network error, the table's loading state and the header progress are ended;
     * the null checks cover calls that arrive while the views are not set.
     */
    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        if (mTableLayout != null) {
            mTableLayout.finishLoading();
        }
        if (header != null) {
            header.hideProgress();
        }
    }

    @Override
    public void netException(IRequest request, Exception e) {
        super.netException(request, e);
        if (mTableLayout != null) {
            mTableLayout.finishLoading();
        }
        if (header != null) {
            header.hideProgress();
        }
    }

    /**
     * Stopping the loop and dropping the Handler turn later start and stop calls into no-ops.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopLoopRequest();
        mHandler = null;
    }

    @Override
    public void onFragmentChanged(boolean isShow) {
        super.onFragmentChanged(isShow);
        if (mHandler != null) {
            if (!isShow) {
                startLoopRequest();
            } else {
                stopLoopRequest();
            }
        }
    }

    /**
     * Removes any queued tick and sends one at once, which starts the self-rescheduling loop; does
     * nothing when auto requests are off.
     */
    public void startLoopRequest() {
        if (mHandler != null) {
            mHandler.removeMessages(REQUEST_AUTO_MSG);
            mHandler.sendEmptyMessage(REQUEST_AUTO_MSG);
        }
    }

    public void stopLoopRequest() {
        if (mHandler != null) {
            mHandler.removeMessages(REQUEST_AUTO_MSG);
        }
    }
}
