/*
 * Shows the full declaration history of one bond in a pull-to-refresh list, filled from 3356
 * packets that are each preceded by a 3360 market-date packet. Responses pass through
 * handleResponse into bondData, which merges pages and is flattened in descending key order into
 * BondQuoteAdapter. A change of market date discards the stored pages. Pulling down reloads the
 * latest page, pulling up fetches older rows from bondData's start position, and a periodic auto
 * request runs only while the list sits at its top. onCreate must read the arguments before
 * onCreateView, because init passes the close price and decimal count to the adapter.
 */
package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.bond.Bond3356;
import com.android.dazhihui.ui.model.stock.bond.Bond3360;
import com.android.dazhihui.ui.model.stock.bond.BondQuoteItem;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.dzhrefresh.DzhRefreshListView;
import com.android.dazhihui.util.LoadType;
import com.android.dazhihui.util.WrapUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 债券全部历史成交界面
 */
public class BondQuoteListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private String code; // 代码
    private byte dealType; // 市场代码
    private int closePrice;  // 收盘价
    private int decimalLength; // 表中数字是几位小数

    private View mRootView;

    private LinearLayout headerLayout;
    private TextView buyTextView;
    private TextView sellTextView;
    private TextView volumeTextView;
    private TextView timeTextView;

    private DzhRefreshListView refreshListView;
    private ListView listView;
    private BondQuoteAdapter adapter;

    private NioRequest request;
    private NioRequest autoRequest;
    private Bond3356 bondData; // 债券列表数据
    private int marketDate; // 上次请求的市场的日期，在发现市场日期有变化时，应该将之前保存的数据清空。
    private Runnable refreshRunnable;
    private final Handler handler = new Handler();

    private void autoRequest() {
        // Auto refresh is armed only while the first row is visible; once the list is scrolled
        // away it is cleared, so periodic requests stop. The scroll listener set in init calls
        // this again whenever scrolling stops.
        int first = listView.getFirstVisiblePosition();
        if (first == 0) {
            autoRequest = new NioRequest();
            autoRequest.addWrapRequest(WrapUtil.create3360MarketDateWrap(code)); // 先请求市场日期的包

            // Uses the same arguments as the first-page request in sendBondRequest.
            autoRequest.addWrapRequest(WrapUtil.create3356Wrap(dealType, (short) 3, -1, -100, code));

            autoRequest.setWhatThis("全部历史-申报信息-自动刷新");
            registRequestListener(autoRequest);
            setAutoRequest(autoRequest);
        } else {
            setAutoRequest(null);
        }
    }

    private void sendBondRequest(LoadType loadType) {
        request = new NioRequest();
        request.addWrapRequest(WrapUtil.create3360MarketDateWrap(code)); // 先请求市场日期的包
        // Any full reload, and any fetch after a market-date change cleared bondData, starts over
        // from the latest page. Only a history fetch with stored data continues from bondData's
        // start position with a negative count.
        if (loadType == LoadType.REFRESH_LATEST || loadType == LoadType.INIT_DATA || bondData == null) {
            bondData = null; // 清空债券数据列表，或者是首次请求数据，则请求最新的数据
            request.addWrapRequest(WrapUtil.create3356Wrap(dealType, (short) 3, -1,
                    -100, code));
        } else {
            request.addWrapRequest(WrapUtil.create3356Wrap(dealType, (short) 3,
                    bondData.getStartPosition(), -bondData.getRequestCount(), code));
        }
        request.setWhatThis("全部历史-申报信息");
        registRequestListener(request);
        sendRequest(request);
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // Does nothing until the root view exists, because the header views and the adapter are
        // only looked up in init.
        if (lookFace == null || getActivity() == null || mRootView == null) {
            return;
        }

        // Stays 0 for a face other than BLACK or WHITE, and that value is then applied to all four
        // header labels.
        int textColor = 0;

        switch (lookFace) {
            case BLACK:
                headerLayout.setBackgroundResource(R.color.theme_black_market_table_layout_group_list_head_bg);
                refreshListView.setBackgroundResource(R.color.theme_black_market_list_bg);
                textColor = -5392698;
                break;
            case WHITE:
                headerLayout.setBackgroundResource(R.color.white);
                refreshListView.setBackgroundResource(R.color.theme_white_market_list_bg);
                textColor = -10066330;
                break;
        }

        buyTextView.setTextColor(textColor);
        sellTextView.setTextColor(textColor);
        volumeTextView.setTextColor(textColor);
        timeTextView.setTextColor(textColor);

        adapter.changeLookFace(lookFace);
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        // Ignores responses to requests this fragment did not send, and to an earlier request
        // object that a later sendBondRequest has replaced.
        if (request == this.request || request == autoRequest) {
            NioResponse nioResponse = (NioResponse) response;
            if (nioResponse.getData().protocolType == 3360) {
                Bond3360 bond3360 = Bond3360.parse3360(nioResponse);
                // A missing or unparsable 3360 body yields 0, which leaves marketDate and bondData
                // untouched.
                int date = bond3360 != null && bond3360.item != null ? bond3360.item.getMarketDate() : 0;
                if (date > 0) {
                    // marketDate is 0 until the first date arrives, so the first date is only
                    // recorded. A later, different date clears bondData, so a 3356 response that
                    // follows replaces the data instead of merging into the old pages.
                    if (marketDate > 0 && date != marketDate) {
                        bondData = null; // 因为新的市场日期跟旧的不一致，所有需要将数据清空，全部重新请求
                    }
                    marketDate = date;
                }
            } else if (nioResponse.getData().protocolType == 3356) {
                Bond3356 bond3356 = Bond3356.parse3356(nioResponse);
                if (bond3356 != null) {
                    if (bondData != null) {
                        bondData.update(bond3356);
                    } else {
                        bondData = bond3356;
                    }

                    // A gap sends another history request before anything is shown, so the list
                    // and the refresh indicator wait until the merged pages are continuous.
                    if (bondData.hasGap()) { // 如果有数据间断，直接再重新请求
                        sendBondRequest(LoadType.FETCH_HISTORY);
                    } else {
                        List<BondQuoteItem> list = new ArrayList<BondQuoteItem>();
                        SparseArray<BondQuoteItem> items = bondData.items;
                        if (items != null) {
                            // SparseArray keeps its keys in ascending order, so walking from the
                            // last index lists the items in descending key order.
                            for (int i = items.size() - 1; i >= 0; i--) {
                                BondQuoteItem item = items.valueAt(i);
                                list.add(item);
                            }
                        }
                        // The adapter receives a new list on each response rather than a changed
                        // one.
                        adapter.update(list);
                        refreshListView.onRefreshComplete();
                    }
                }
            }
        }
    }

    /**
     * Must run after mRootView is inflated. The adapter starts empty and is filled only by
     * handleResponse.
     */
    public void init() {
        FragmentActivity activity = getActivity();

        if (mRootView == null || activity == null) {
            return;
        }

        headerLayout = mRootView.findViewById(R.id.header_layout);
        buyTextView = mRootView.findViewById(R.id.buy_text_view);
        sellTextView = mRootView.findViewById(R.id.sell_text_view);
        volumeTextView = mRootView.findViewById(R.id.volume_text_view);
        timeTextView = mRootView.findViewById(R.id.time_text_view);

        refreshListView = mRootView.findViewById(R.id.refresh_list_view);
        listView = refreshListView.getRefreshableView();
        adapter = new BondQuoteAdapter(getActivity(), new ArrayList<BondQuoteItem>(),
                SettingManager.getInstance().getLookFace(), closePrice, decimalLength);
        listView.setAdapter(adapter);
        listView.setDivider(null);

        // BOTH lets both the pull-down and the pull-up callbacks below fire.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(this);
        // Ends the refresh indicator when a pull-up finds nothing more to load.
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                refreshListView.onRefreshComplete();
            }
        };

        // Applies the current face now that the views exist; any earlier call returned early.
        changeLookFace(mLookFace);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) { // 滚动停止的时候恢复请求
                    autoRequest();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getBundle();
        if (bundle != null) {
            // Without a bundle, code stays null and the numeric arguments stay 0.
            code = bundle.getString("code");
            dealType = bundle.getByte("dealType");
            closePrice = bundle.getInt("closePrice");
            decimalLength = bundle.getInt("decimalLength");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.bond_quote_history_fragment, container, false);
        init();
        return mRootView;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        sendBondRequest(LoadType.REFRESH_LATEST);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A start position of 0 means no older rows remain, unless total is still 0, which is
        // taken as no data loaded yet and triggers a first load.
        if (bondData != null && bondData.getStartPosition() == 0) {
            if (bondData.total == 0) { // 说明是第一次的请求
                sendBondRequest(LoadType.INIT_DATA);
            } else {
                // Posts the completion instead of running it inside this callback, and removes any
                // pending post first so that only one is queued.
                handler.removeCallbacks(refreshRunnable);
                handler.post(refreshRunnable);
                Toast.makeText(getActivity(), "已经到底了", Toast.LENGTH_SHORT).show();
            }
        } else {
            // A null bondData also lands here, and sendBondRequest then falls back to the latest
            // page.
            sendBondRequest(LoadType.FETCH_HISTORY);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from the latest page and re-evaluates the auto request.
        sendBondRequest(LoadType.INIT_DATA);
        autoRequest();
        // The time rank is taken as seconds; for example, a rank of 5 gives a 5000 ms period.
        setAutoRequestPeriod(StockController.getInstance().getTimeRank() * 1000L);
        startAutoRequestPeriod();
    }
}
