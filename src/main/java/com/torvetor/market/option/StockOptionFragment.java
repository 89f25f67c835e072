/*
 * Runs the 自选 page, which shares its quote state with other screens through
 * SelfSelectedStockManager. onCreateView builds the index bar, the sort bar and the grouped list,
 * then registers mChanged on the application context. onDestroyView unregisters it, so the two
 * calls form a pair. show, which onResume calls only while the page is visible, pulls fresh rows
 * from the manager, starts the index bar and calls refresh2955. beforeHidden and onPause stop the
 * index bar. handleResponse passes each decoded 2955 record to the manager and to the index bar,
 * then redraws the list once.
 */
package com.torvetor.market.option;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.torvetor.home.search.SearchStockActivity;
import com.torvetor.market.adapter.OptionViewAdapter;
import com.torvetor.market.option.view.OptionIndexTopLayout;
import com.torvetor.market.option.view.OptionListView;
import com.torvetor.market.option.view.OptionStockSortMenuLayout;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 自选 page of the market tab (new market style): the three main indexes on top
 * ({@link OptionIndexTopLayout}), the sort bar ({@link OptionStockSortMenuLayout}) and the watch
 * list with the recently browsed stocks ({@link OptionListView} with {@link OptionViewAdapter}).
 * <p>
 * Quotes: {@link #refresh2955()} sends 2955 — short 107, short field mask {@link #FIELD_MASK},
 * the codes in view (OptionViewAdapter.getRefreshStock) — at once and every few seconds while
 * the page is shown; each record updates the stock in SelfSelectedStockManager (watch list and
 * browse list). The lists are rebuilt when stocks are added or removed (SELF_STOCK_ADD_OR_DEL).
 */
public class StockOptionFragment extends BaseFragment implements OptionStockSortMenuLayout.ISortListener {
    /** volume unit/volume, ratio, turnover, speed, marks, valuation, loan (bits 0,3-7,10,15). */
    public static final int FIELD_MASK = 0x84F9;
    /**
     * codesInView adds these three codes to every request. They also become the placeholder rows
     * of the index bar.
     */
    static final String[] INDEX_CODES = {"SH000001", "SZ399001", "SZ399006"};

    private OptionViewAdapter mAdapter;
    private OptionListView mListView;
    private OptionIndexTopLayout mIndexTop;
    private OptionStockSortMenuLayout mSortMenu;
    private NioRequest mRequest;
    private NioRequest mAutoRequest;

    /**
     * When stocks are added or removed, the rows are rebuilt from the manager first. Then new
     * requests are built, because the codes in view have changed.
     */
    private final BroadcastReceiver mChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mAdapter != null) {
                mAdapter.updateFromSelfStockManager();
            }
            refresh2955();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context c = inflater.getContext();
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        mIndexTop = new OptionIndexTopLayout(c);
        ArrayList<SelfStock> indexes = new ArrayList<>();
        for (String code : INDEX_CODES) {
            // The index rows start with only a code, an empty name and type 0. Their data arrives
            // later, when handleResponse passes each record to updateFrom2955.
            indexes.add(new SelfStock("", code, 0));
        }
        mIndexTop.setData(indexes);
        root.addView(mIndexTop);
        mSortMenu = new OptionStockSortMenuLayout(c);
        // This fragment is the sort listener, and its getSortMode and setSortMode simply hand over
        // to the adapter.
        mSortMenu.setSortListener(this);
        root.addView(mSortMenu);
        mListView = new OptionListView(c);
        // The list's header holds the add-stock panel (R.id.content) that the adapter shows while
        // the watch list is empty; a tap on it opens the search to add a stock.
        View header = inflater.inflate(R.layout.option_list_add_stock_header, mListView, false);
        // The click opens SearchStockActivity from the inflater's context.
        header.findViewById(R.id.content).setOnClickListener(v -> startActivity(new Intent(c, SearchStockActivity.class)));
        mListView.addHeaderView(header);
        mAdapter = new OptionViewAdapter(c, this);
        mAdapter.setSelfStockSortMenuLayout(mSortMenu);
        mAdapter.setListView(mListView);
        mListView.setAdapter(mAdapter);
        // Every group is opened right after the adapter is set.
        mListView.expandAllGroup();
        // A height of 0 with weight 1 makes the list fill the space left under the index bar and
        // the sort bar.
        root.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mRootView = root;
        // The receiver is registered on the application context, which outlives this view.
        // onDestroyView therefore unregisters it from that same context.
        c.getApplicationContext().registerReceiver(mChanged,
                new IntentFilter(SelfSelectedStockManager.ACTION_SELF_STOCK_ADD_OR_DEL));
        return root;
    }

    @Override
    public OptionViewAdapter.SortMode getSortMode() {
        // Before onCreateView there is no adapter, so no sort mode is reported.
        return mAdapter != null ? mAdapter.getSortMode() : OptionViewAdapter.SortMode.SORT_MODE_NONE;
    }

    @Override
    public void setSortMode(OptionViewAdapter.SortMode mode) {
        if (mAdapter != null) {
            mAdapter.setSortMode(mode);
        }
    }

    private Vector<String> codesInView() {
        // Index codes that are already among the adapter's codes are not added again. For example,
        // [SH600000, SH000001] becomes [SH600000, SH000001, SZ399001, SZ399006].
        Vector<String> codes = mAdapter != null ? mAdapter.getRefreshStock() : new Vector<String>();
        for (String code : INDEX_CODES) {
            if (!codes.contains(code)) {
                codes.add(code);
            }
        }
        return codes;
    }

    private WrapRequest build(Vector<String> codes) {
        WrapRequest w = new WrapRequest(2955);
        w.writeShort(107);
        w.writeShort(FIELD_MASK);
        w.writeVector(codes);
        w.setWhatThis("自选-2955");
        return w;
    }

    /** Requests the quotes of the stocks in view now and every few seconds. */
    public void refresh2955() {
        // Calls that arrive before the view exists send nothing.
        if (mAdapter == null) {
            return;
        }
        // The periodic request reuses the codes collected here. Rows added later are covered when
        // the broadcast or show calls this method again.
        Vector<String> codes = codesInView();
        mRequest = new NioRequest(build(codes));
        registRequestListener(mRequest);
        sendRequest(mRequest);
        mAutoRequest = new NioRequest(build(codes));
        registRequestListener(mAutoRequest);
        int period = StockController.getInstance().getTimeRank();
        // Same period rule as the browse page: a rank of 0 or less gives 5000 ms.
        setAutoRequestPeriod((period <= 0 ? 5 : period) * 1000L);
        setAutoRequest(mAutoRequest);
        startAutoRequestPeriod();
    }

    @Override
    public void refresh() {
        refresh2955();
    }

    @Override
    public void show() {
        super.show();
        if (mAdapter != null) {
            // Rows are reloaded before the request, so the codes that are sent match the rows on
            // screen.
            mAdapter.updateFromSelfStockManager();
        }
        if (mIndexTop != null) {
            mIndexTop.start();
        }
        refresh2955();
    }

    @Override
    public void beforeHidden() {
        super.beforeHidden();
        if (mIndexTop != null) {
            mIndexTop.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a visible page polls. A hidden tab waits for show.
        if (!isHidden()) {
            show();
        }
    }

    @Override
    public void onPause() {
        // The index bar is stopped before the base class pauses.
        if (mIndexTop != null) {
            mIndexTop.stop();
        }
        super.onPause();
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // Replies to requests replaced by a later refresh2955 fail this check and are ignored.
        if ((request != mRequest && request != mAutoRequest) || !(response instanceof NioResponse)) {
            return;
        }
        NioResponse.ResponseData data = ((NioResponse) response).getData();
        if (data == null || data.data == null || data.protocolType != 2955) {
            return;
        }
        SelfSelectedStockManager manager = SelfSelectedStockManager.getInstance();
        ParseResponse p = new ParseResponse(data.data);
        try {
            int kind = p.readShort();
            // The reply's own mask, kept to 16 bits, decides which fields each record holds. The
            // third short is skipped.
            int mask = p.readShort() & 0xffff;
            p.readShort();
            int count = p.readShort();
            for (int i = 0; i < count; i++) {
                SelfStock s = new SelfStock();
                if (!s.decode(p, kind, mask)) {
                    break;
                }
                manager.updateQuote(s);
                // The request always carries the three index codes, so records for the index bar
                // arrive in the same reply.
                if (mIndexTop != null) {
                    mIndexTop.updateFrom2955(s);
                }
            }
        } catch (RuntimeException ignore) {
        }
        p.close();
        if (mAdapter != null) {
            // The list is redrawn once, after all the records have been applied.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // Rows are redrawn so they pick up the new theme.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        if (getContext() != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered, for example when this runs a second time. That exception is ignored
                // here.
                getContext().getApplicationContext().unregisterReceiver(mChanged);
            } catch (IllegalArgumentException ignore) {
            }
        }
        if (mIndexTop != null) {
            // The index bar's teardown runs before the base class destroys the view.
            mIndexTop.onDestoy();
        }
        super.onDestroyView();
    }
}
