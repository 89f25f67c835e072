/*
 * Keeps the recently browsed stocks on screen and their quotes current. onCreateView builds the
 * list and calls reload, which copies the browse vector of SelfSelectedStockManager into the
 * HomeViewAdapter. onResume calls refresh, which sends a 2955 request at once and also starts a
 * periodic copy of it. handleResponse writes each decoded record into the manager and then calls
 * reload, so the rows change only through that shared manager. The clear button empties the same
 * vector.
 */
package com.torvetor.market.option;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.adapter.HomeViewAdapter;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.ScreenKit;
import com.android.dazhihui.util.LinkageJumpUtil;

import java.util.List;
import java.util.Vector;

/**
 * 最近浏览 (OptionRecentBrowseStockScreen): the stocks whose charts were opened last, newest
 * first, with live quotes (2955 — short 107, short field mask, the codes — every few seconds);
 * a tap opens the chart, "清空" forgets them.
 */
public class RecentBrowseStockFragment extends BaseFragment {
    /**
     * Same value as StockOptionFragment.FIELD_MASK. It is written into the request, but the reply
     * is decoded with the mask that the reply carries.
     */
    public static final int FIELD_MASK = 0x84F9;

    private HomeViewAdapter mAdapter;
    private TextView mEmpty;
    private NioRequest mRequest;
    private NioRequest mAutoRequest;

    public static RecentBrowseStockFragment newInstance() {
        return new RecentBrowseStockFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context c = inflater.getContext();
        LinearLayout root = ScreenKit.page(c, null);
        // The empty text sits above the list; reload shows it only while the adapter has zero
        // rows.
        mEmpty = ScreenKit.emptyView(c, "暂无最近浏览的股票");
        root.addView(mEmpty);
        ListView list = new ListView(c);
        mAdapter = new HomeViewAdapter(c);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(position);
            }
        });
        ScreenKit.fill(root, list);
        root.addView(ScreenKit.button(c, "清空最近浏览", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing swaps in a new empty vector, and reload then shows the empty text at
                // once, without waiting for a reply.
                SelfSelectedStockManager.getInstance().setBrowseStockVector(new Vector<SelfStock>());
                reload();
            }
        }));
        mRootView = root;
        reload();
        return root;
    }

    private void reload() {
        // reload can run before onCreateView, for example from refresh; at that point neither the
        // adapter nor mEmpty exists.
        if (mAdapter == null) {
            return;
        }
        mAdapter.setData(SelfSelectedStockManager.getInstance().getBrowseStockVector());
        mEmpty.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private WrapRequest build(Vector<String> codes) {
        // Each call builds a new packet, so the one-shot request and the periodic request are
        // separate objects.
        WrapRequest w = new WrapRequest(2955);
        w.writeShort(107);
        w.writeShort(FIELD_MASK);
        w.writeVector(codes);
        w.setWhatThis("最近浏览-2955");
        return w;
    }

    @Override
    public void refresh() {
        reload();
        Vector<String> codes = SelfSelectedStockManager.getInstance().getBrowseStockCodeVector();
        // With nothing browsed, refresh returns before building any request.
        if (codes == null || codes.isEmpty()) {
            return;
        }
        mRequest = new NioRequest(build(codes));
        registRequestListener(mRequest);
        sendRequest(mRequest);
        mAutoRequest = new NioRequest(build(codes));
        registRequestListener(mAutoRequest);
        // getTimeRank is taken as seconds, and zero or less falls back to 5: a rank of 0 gives
        // 5000 ms and a rank of 3 gives 3000 ms.
        int period = StockController.getInstance().getTimeRank();
        setAutoRequestPeriod((period <= 0 ? 5 : period) * 1000L);
        setAutoRequest(mAutoRequest);
        startAutoRequestPeriod();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // Each refresh replaces both fields, so replies to requests from an earlier refresh fail
        // this identity check and are dropped.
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
            // The mask is kept to its low 16 bits, so 0x84F9 stays 34041 instead of turning
            // negative. The short after it is skipped, and the record count comes next.
            int mask = p.readShort() & 0xffff;
            p.readShort();
            int count = p.readShort();
            for (int i = 0; i < count; i++) {
                SelfStock s = new SelfStock();
                // When a record fails to decode, the remaining records are not read.
                if (!s.decode(p, kind, mask)) {
                    break;
                }
                manager.updateQuote(s);
            }
        } catch (RuntimeException ignore) {
        }
        // A RuntimeException stops parsing, but records already passed to updateQuote stay
        // applied. The parser is closed and the list reloaded in either case.
        p.close();
        reload();
    }

    private void open(int position) {
        List<SelfStock> shown = mAdapter.getData();
        if (position < 0 || position >= shown.size() || getActivity() == null) {
            return;
        }
        // Every shown row becomes a StockVo, so the chart screen gets the whole list and the
        // tapped position lines up with the adapter's index.
        Vector<StockVo> stocks = new Vector<>();
        for (SelfStock s : shown) {
            stocks.add(new StockVo(s.getStockName(), s.getStockCode(), s.getType(), s.isLoanable()));
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock_vo", stocks.get(position));
        LinkageJumpUtil.gotoStockChart(getActivity(), stocks, position, bundle);
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        if (mAdapter != null && lookFace != null) {
            // Both the adapter and the theme must be present before the theme is passed on.
            mAdapter.changeLookFace(lookFace);
        }
    }
}
