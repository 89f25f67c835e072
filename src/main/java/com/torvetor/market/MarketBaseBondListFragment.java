/*
 * Base for bond-market table screens. In onActivityCreated it takes a table config from the
 * subclass, or the "债券市场" config, and copies its headers, clickable columns and sort ids. It then
 * resolves the starting sort column and sets up the ElderTableLayoutGroup. A header click flips or
 * resets the sort and calls refresh. Paging and auto reloads are left to subclasses through
 * sendChildLoadUpRequest, sendChildLoadDownRequest and autoLoopRequest. When needAutoRequest is
 * true, a Handler loop on message 119 reloads from the first visible row; it starts when the
 * fragment is shown and stops when it is hidden or its view is destroyed.
 */
package com.torvetor.market;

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
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.android.dazhihui.util.TableLayoutUtils;
import com.torvetor.eldermarket.widget.ElderTableLayoutGroup;
import com.torvetor.home.set.TypeFaceManager;

import java.util.List;
import java.util.Vector;

public abstract class MarketBaseBondListFragment extends BaseFragment {
    /**
     * Sort direction, switched between 0 and 1. A newly clicked column starts at 0, and 0 is
     * passed to the table as the selected-column flag.
     */
    public byte sortOrder = 1;
    /**
     * Sort id of the current column. 0 means none was preset, and onActivityCreated then takes the
     * config's default column.
     */
    public int sortSequenceId = 0;
    /**
     * Overwritten from StockController in onActivityCreated.
     */
    public int requestTableLength = 30;
    private TableLayoutUtils.TableLayoutConfig config;
    public String[] headerTitles;
    private boolean[] columnClickArray;
    private int[] sequenceIdArray;
    public int sortColumnIndex = 0;
    private Handler mHandler;
    public ElderTableLayoutGroup tableLayout;
    private LinearLayout llBottom;


    /**
     * First visible row, kept up to date on scroll, so the auto loop reloads from where the user
     * is looking.
     */
    private int startIndex = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.market_base_bond_list_fragment, container, false);
        initView(rootView);
        return rootView;
    }

    /**
     * Returns 0 when there is no sort-id array or the column is out of range.
     */
    private int getSequenceIdByColumn(int column) {
        if (sequenceIdArray != null && column >= 0 && column < sequenceIdArray.length) {
            return sequenceIdArray[column];
        }
        return 0;
    }

    private void initAutoRequest() {
        // On message 119, reloads from startIndex and queues the next 119 after the time rank in
        // seconds (for example, 5 gives 5000 ms). Removing pending 119s first keeps at most one
        // queued.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 119) {
                    autoLoopRequest(startIndex);
                    mHandler.removeMessages(119);
                    mHandler.sendEmptyMessageDelayed(119, StockController.getInstance().getTimeRank() * 1000);
                }
                return false;
            }
        });
    }

    /**
     * 初始化表格
     */
    private void initTabGroup() {
        // headerTitles must already be set by onActivityCreated or by a subclass, because its
        // first entry is written here.
        if (DzhConstCustom.isSupportNewMarketStyle() && !TypeFaceManager.INSTANCE.isElderTypeFace()) {
            headerTitles[0] = getResources().getString(R.string.torvetor_table_header_first);
        }
        //表格表头切换成默认状态
        tableLayout.resetTableLayout();
        // 设置是否连续加载
        tableLayout.setContinuousLoading(false);
        // 设置表头下面是否有数据表格底部的分割线
        tableLayout.setHeaderHaveBottomDividerLine(false);
        // 设置第一列的最大宽度是整个表格的0.4倍
        tableLayout.setFirstColomnMaxWidth(0.4f);
        //表头点击
        tableLayout.setColumnClickable(columnClickArray);
        //表格点击 第一列
        tableLayout.setmContentColumnClickArray(new boolean[]{false});

        // 设置表头数据
        tableLayout.setHeaderColumn(headerTitles);
        // 设置表格的排列方式
        tableLayout.setColumnAlign(Paint.Align.RIGHT);
        tableLayout.setFirstColumnHeadAlign(Paint.Align.LEFT);
        tableLayout.setSelectedColumn(sortColumnIndex, sortOrder == 0);
        // 切皮肤
        tableLayout.changeLookFace(SettingManager.getInstance().getLookFace());
        tableLayout.setOnLoadingListener(new ElderTableLayoutGroup.OnLoadingListener() {
            @Override
            public void loadingDown(int startPosition) {
                sendChildLoadDownRequest(startPosition);
            }

            @Override
            public void loadingUp() {
                sendChildLoadUpRequest();
            }
        });

        tableLayout.setOnContentScrollChangeListener(new ElderTableLayoutGroup.OnContentScrollChangeListener() {
            @Override
            public void onScrollYChange(int y, int oldy) {
                // resetFirstPosition turns the vertical scroll offset into a row index.
                startIndex = resetFirstPosition(y);
            }
        });

        tableLayout.setOnTableLayoutClickListener(new ElderTableLayoutGroup.OnTableLayoutClickListener() {
            @Override
            public void onTableHeaderClick(int column) {
                // Example: clicking the current column flips sortOrder from 0 to 1, and clicking
                // another column sets it to 0 and adopts that column's id. A column without a sort
                // id maps to 0. Old rows are cleared before refresh reloads them.
                int sequenceId = getSequenceIdByColumn(column);
                if (sortSequenceId == sequenceId) {
                    // 点击同一列，排序反向
                    sortOrder = (sortOrder == 0) ? (byte) 1 : 0;
                } else {
                    // 点击新的列，重置排序方向
                    sortOrder = 0;
                    sortSequenceId = sequenceId;
                }
                tableLayout.setSelectedColumn(column, sortOrder == 0);
                tableLayout.clearDataModel();
                refresh();
            }

            @Override
            public void onTableRowClick(ElderTableLayoutGroup.TableLayoutData dataModel, int row) {
                // Builds a StockVo for every row in table order and locates the clicked row by
                // identity, defaulting to 0. The chart screen gets the whole list plus that index.
                // attachObj[0] must hold a String.
                List<ElderTableLayoutGroup.TableLayoutData> model = tableLayout.getDataModel();
                Vector<StockVo> tempVector = new Vector<>();
                int index = 0;
                for (int i = 0; i < model.size(); i++) {
                    ElderTableLayoutGroup.TableLayoutData temp = model.get(i);
                    if (temp == dataModel) {
                        index = i;
                    }
                    StockVo vo = new StockVo(temp.rowData[0], (String) temp.attachObj[0], temp.stockType, temp.loannable);
                    tempVector.add(vo);
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock_vo", tempVector.get(index));
                LinkageJumpUtil.gotoStockChart(getActivity(), tempVector, index,
                        bundle);
            }

            @Override
            public void onTableColumnClick(ElderTableLayoutGroup.TableLayoutData dataModel, int row, int column) {

            }

            @Override
            public void onTablePlateClick(ElderTableLayoutGroup.TableLayoutData dataModel) {
                // The clicked row is placed first at index 0, followed by every row in the table,
                // including the clicked one again. The first entry is always built with loanable
                // set to false.
                Vector<StockVo> tempVector = new Vector<>();
                StockVo vo = new StockVo(dataModel.rowData[0], (String) dataModel.attachObj[0], dataModel.stockType, false);
                tempVector.add(vo);
                for (ElderTableLayoutGroup.TableLayoutData temp : tableLayout.getDataModel()) {
                    vo = new StockVo(temp.rowData[0], (String) temp.attachObj[0], temp.stockType, temp.loannable);
                    tempVector.add(vo);
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock_vo", tempVector.get(0));
                LinkageJumpUtil.gotoStockChart(getActivity(), tempVector, 0,
                        bundle);
            }

        });
    }

    /**
     * 各子界面如果需要在初始化前干些事情,请重写这个方法
     */
    public void beforeOnActivityCreated() {

    }

    public void moveTableLayout() {

    }

    private void initView(View view) {
        tableLayout = view.findViewById(R.id.table_tableLayout);
        llBottom = view.findViewById(R.id.ll_bottom);
        // A subclass may add a bottom view; null adds nothing.
        View childView = getChildBottomLayout();
        if (childView != null) {
            llBottom.addView(childView);
        }

        LookFace f = SettingManager.getInstance().getLookFace();

        tableLayout.changeLookFace(f);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The hook runs first, so a subclass can preset fields such as sortSequenceId before the
        // config is read. initTabGroup must come after headerTitles, columnClickArray and
        // sequenceIdArray are filled.
        super.onActivityCreated(savedInstanceState);
        beforeOnActivityCreated();
        // 获取表配置信息
        config = getChildHeaderConfig();
        if (config == null) {
            config = TableLayoutUtils.getConfig("债券市场");
        }

        if (config != null) {
            // 请求的类型
            config.getLongRequestType();
            //表头数据
            String[] headers = config.getHeaders();
            // Copying means writes to headerTitles, such as the one in initTabGroup, change only
            // this copy.
            headerTitles = new String[headers.length];
            for (int i = 0; i < headers.length; i++) {
                headerTitles[i] = headers[i];
            }
            // 点击列表头有排序的列
            boolean[] clicks = config.getCanClick();
            columnClickArray = new boolean[clicks.length];
            for (int i = 0; i < clicks.length; i++) {
                columnClickArray[i] = clicks[i];
            }
            // 默认的顺序/列
            sequenceIdArray = config.getSortId();
            boolean isfind = false;
            // Example: a preset sortSequenceId of 5 with sort ids {0, 3, 5} selects column 2. If
            // no match is found, the config's default index and its sort id are used instead.
            if (sequenceIdArray != null && sortSequenceId != 0) {
                for (int i = 0; i < sequenceIdArray.length; i++) {
                    if (sortSequenceId == sequenceIdArray[i]) {
                        isfind = true;
                        sortColumnIndex = i;
                        break;
                    }
                }
            }
            if (!isfind) {
                // 重置一下
                sortColumnIndex = config.getSortIndex();
                sortSequenceId = getSequenceIdByColumn(sortColumnIndex);
            }

        }
        requestTableLength = StockController.getInstance().getRequestTableLength();
        initTabGroup();

        if (needAutoRequest()) {
            // The Handler exists only for subclasses that return true, and the loop methods do
            // nothing without it.
            initAutoRequest();
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        if (tableLayout != null) {
            // Ends the table's loading state so paging can be retried.
            tableLayout.finishLoading();
        }
    }

    @Override
    public void netException(IRequest request, Exception e) {
        super.netException(request, e);
        if (tableLayout != null) {
            tableLayout.finishLoading();
        }
    }

    /**
     * Does nothing by default; subclasses override it to reload the rows starting at the given
     * index.
     */
    public void autoLoopRequest(int index) {

    }

    public abstract void sendChildLoadUpRequest();

    public abstract void sendChildLoadDownRequest(int startIndex);

    public TableLayoutUtils.TableLayoutConfig getChildHeaderConfig() {
        return null;
    }

    public View getChildBottomLayout() {
        return null;
    }

    public boolean needAutoRequest() {
        return false;
    }

    @Override
    public void onFragmentChanged(boolean fragmentState) {
        super.onFragmentChanged(fragmentState);
        if (mHandler != null) {
            // false means the fragment is shown, so the loop starts; true means it is hidden, so
            // the loop stops.
            if (!fragmentState) {
                startLoopRequest();
            } else {
                stopLoopRequest();
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the loop and drops the Handler, so a later onFragmentChanged cannot restart it.
        stopLoopRequest();
        mHandler = null;
    }

    public void startLoopRequest() {
        if (mHandler != null) {
            // Clears any queued 119 and sends one right away, so a reload happens immediately and
            // the handler then reschedules itself.
            mHandler.removeMessages(119);
            mHandler.sendEmptyMessage(119);
        }
    }

    public void stopLoopRequest() {
        if (mHandler != null) {
            mHandler.removeMessages(119);
        }
    }
}
