/*
 * Shows a bond's deal history as a pull-to-refresh list that pages through server data and
 * refreshes itself on a timer. Each request pairs a 3360 market-date query with a 3353 deal query.
 * handleResponse routes the two replies by protocol type. A change of market date drops the held
 * 3353 data. New 3353 packets are merged into bondData3353 until it has no gap, and only then is
 * the list redrawn. Pulling down restarts from the latest deals, and pulling up fetches older
 * ones. The periodic request is only set up while the first row is on screen.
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
import com.android.dazhihui.ui.model.stock.bond.Bond3353;
import com.android.dazhihui.ui.model.stock.bond.Bond3360;
import com.android.dazhihui.ui.model.stock.bond.BondArrayModel;
import com.android.dazhihui.ui.model.stock.bond.BondDealItem;
import com.android.dazhihui.ui.model.stock.bond.BondDetailItem;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.dzhrefresh.DzhRefreshListView;
import com.android.dazhihui.util.LoadType;
import com.android.dazhihui.util.WrapUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class BondDealListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private View mRootView;
    private LinearLayout headerLayout;
    private TextView priceTextView;
    private TextView rateTextView;
    private TextView valueTextView;
    private TextView timeTextView;
    private DzhRefreshListView refreshListView;
    private ListView listView;
    /**
     * Main-thread handler, used only to post refreshRunnable when a pull-up finds nothing older to
     * load.
     */
    private final Handler handler = new Handler();
    private Runnable refreshRunnable;
    /**
     * Merged 3353 result for the current market date; null means the next request must start over
     * from the latest deals.
     */
    private Bond3353 bondData3353;
    private NioRequest request;
    private NioRequest autoRequest;
    private BondDealAdapter adapter;
    /**
     * Last positive market date seen in a 3360 reply; 0 until the first one arrives.
     */
    private int marketDate;

    private String code;
    private byte dealType;
    private int closePrice;
    private int decimalLength;

    /**
     * Static entry point the scroll listener uses to re-run autoRequest on this fragment.
     */
    public static void triggerAutoRequest(BondDealListFragment fragment){
        fragment.autoRequest();
    }

    //定时刷新
    private void autoRequest(){
        // Periodic refresh is only armed while the top row is visible, so new deals are not pulled
        // in under a user reading older rows; otherwise null is passed, so no auto request is set
        // up.
        if(listView.getFirstVisiblePosition() == 0) {
            autoRequest = new NioRequest();
            autoRequest.addWrapRequest(WrapUtil.create3360MarketDateWrap(code));
            // Same latest-deals query that sendBondRequest uses for a fresh load (start -1, count
            // -100).
            autoRequest.addWrapRequest(WrapUtil.create3353Wrap(dealType, (short) 3, -1, -100, code));
            autoRequest.setWhatThis("全部历史-成交信息");
            registRequestListener(autoRequest);
            setAutoRequest(autoRequest);
        }else {
            setAutoRequest(null);
        }
    }

    private void sendBondRequest(LoadType loadType){
        request = new NioRequest();
        request.addWrapRequest(WrapUtil.create3360MarketDateWrap(code));
        // A fresh load discards the merged data and asks for the latest deals; a history fetch
        // continues from the held start position with the negated held request count, e.g. start
        // 200 and count 100 gives (200, -100).
        if(loadType == LoadType.REFRESH_LATEST || loadType == LoadType.INIT_DATA || bondData3353 == null) {
            bondData3353 = null;
            request.addWrapRequest(WrapUtil.create3353Wrap(dealType, (short) 3, -1, -100, code));
        }else{
            request.addWrapRequest(WrapUtil.create3353Wrap(dealType, (short) 3, bondData3353.getStartPosition(), -bondData3353.getRequestCount(), code));
        }
        request.setWhatThis("全部历史-成交信息-自动刷新");
        registRequestListener(request);
        sendRequest(request);
    }

    @Override
    public void changeLookFace(LookFace skin) {
        super.changeLookFace(skin);

        // Views are only bound once init has run with an attached activity, so skin changes before
        // that are skipped.
        if (skin == null || getActivity() == null || mRootView == null) {
            return;
        }

        int fontColor = 0;
        switch (skin) {
            case BLACK:
                headerLayout.setBackgroundResource(R.color.theme_black_market_table_layout_group_list_head_bg);
                refreshListView.setBackgroundResource(R.color.theme_black_market_list_bg);
                fontColor = 0xffadb6c6;
                break;
            case WHITE:
                headerLayout.setBackgroundResource(R.color.white);
                refreshListView.setBackgroundResource(R.color.theme_white_market_list_bg);
                fontColor = 0xff666666;
                break;
            default:
                break;
        }

        priceTextView.setTextColor(fontColor);
        rateTextView.setTextColor(fontColor);
        valueTextView.setTextColor(fontColor);
        timeTextView.setTextColor(fontColor);

        // adapter is created in init before init calls this method, so it exists by the time this
        // line runs.
        adapter.changeLookFace(skin);
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);

        // Only replies to this fragment's manual or automatic request are handled; both carry the
        // same pair of packets.
        if(request == this.request || request == autoRequest){
            NioResponse nioResponse = (NioResponse) response;
            int type = nioResponse.getData().protocolType;

            if(type == 3360){
                Bond3360 bond3360 = Bond3360.parse3360(nioResponse);
                // A missing item or a non-positive date leaves the stored date untouched.
                int marketDate = bond3360 != null && bond3360.item != null ? bond3360.item.getMarketDate() : 0;
                if(marketDate > 0) {
                    // Data merged under an earlier trading day no longer matches, so the next 3353
                    // reply starts a fresh merge instead of being merged into it.
                    if(this.marketDate > 0 && marketDate != this.marketDate){
                        bondData3353 = null;
                    }
                    this.marketDate = marketDate;
                }

            }else if(type == 3353){
                Bond3353 packet = Bond3353.parse3353(nioResponse);

                if(packet != null){
                    if(bondData3353 != null){
                        bondData3353.update(packet);
                    }else {
                        bondData3353 = packet;
                    }

                    // While the merged data has a gap, another history request is sent and the
                    // list is not redrawn, so the user never sees a list with a hole in it.
                    if(bondData3353.hasGap()){
                        sendBondRequest(LoadType.FETCH_HISTORY);
                    }else {
                        List<BondDealItem> dataList = new ArrayList<>();
                        if(bondData3353.items != null) {
                            // items is a SparseArray read from its last index down to 0, so rows
                            // are shown in descending key order.
                            for (int i = bondData3353.items.size() - 1; i >= 0; --i) {
                                dataList.add(bondData3353.items.valueAt(i));
                            }
                        }

                        adapter.update(dataList);
                        // Ends the pull animation only once complete data has been shown.
                        refreshListView.onRefreshComplete();
                    }
                }
            }
        }
    }

    public void init() {
        FragmentActivity activity = getActivity();
        if(mRootView != null && activity != null){
            headerLayout = (LinearLayout) mRootView.findViewById(R.id.header_layout);
            priceTextView = (TextView) mRootView.findViewById(R.id.price_text_view);
            rateTextView = (TextView) mRootView.findViewById(R.id.rate_text_view);
            valueTextView = (TextView) mRootView.findViewById(R.id.value_text_view);
            timeTextView = (TextView) mRootView.findViewById(R.id.time_text_view);
            refreshListView = (DzhRefreshListView) mRootView.findViewById(R.id.refresh_list_view);
            // The inner ListView carries the adapter and the scroll listener; the wrapper only
            // handles the pull gestures.
            listView = refreshListView.getRefreshableView();

            adapter = new BondDealAdapter(getActivity(), closePrice, decimalLength, SettingManager.getInstance().getLookFace());
            listView.setAdapter(adapter);
            listView.setDivider(null);
            // BOTH enables pull-down (latest) and pull-up (older) refresh, routed to the two
            // OnRefreshListener2 callbacks below.
            refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            refreshListView.setOnRefreshListener(this);

            refreshRunnable = new Runnable() {
                @Override
                public void run() {
                    refreshListView.onRefreshComplete();
                }
            };

            changeLookFace(mLookFace);

            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Re-checking when scrolling stops re-arms or clears the auto request based on
                    // whether the top row is now visible.
                    if(scrollState == SCROLL_STATE_IDLE){
                        triggerAutoRequest(BondDealListFragment.this);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The bundle is supplied by the host before this fragment is attached; without it code
        // stays null and the numbers stay 0.
        Bundle extra = getBundle();
        if(extra != null){
            code = extra.getString("code");
            dealType = extra.getByte("dealType");
            closePrice = extra.getInt("closePrice");
            decimalLength = extra.getInt("decimalLength");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.bond_deal_history_fragment, container, false);
        init();
        return mRootView;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        sendBondRequest(LoadType.REFRESH_LATEST);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Start position 0 means the oldest deal is already held; a total of 0 means nothing has
        // loaded yet, so a full reload is tried instead.
        if(bondData3353 != null && bondData3353.getStartPosition() == 0){
            if(bondData3353.total == 0){
                sendBondRequest(LoadType.INIT_DATA);
            }else {
                // Any pending completion is removed before posting, so only one runs; completion
                // is posted rather than called in place.
                handler.removeCallbacks(refreshRunnable);
                handler.post(refreshRunnable);
                Toast.makeText(getActivity(), "已经到底了", Toast.LENGTH_SHORT).show();
            }
        }else {
            // Also taken when nothing is held yet, in which case sendBondRequest falls back to a
            // fresh load.
            sendBondRequest(LoadType.FETCH_HISTORY);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from the latest deals before the periodic timer starts.
        sendBondRequest(LoadType.INIT_DATA);
        autoRequest();
        // Period in milliseconds: a time rank of 5 gives 5 * 1000L = 5000. The long literal keeps
        // the product from overflowing int.
        setAutoRequestPeriod(StockController.getInstance().getTimeRank() * 1000L);
        startAutoRequestPeriod();
    }
}
