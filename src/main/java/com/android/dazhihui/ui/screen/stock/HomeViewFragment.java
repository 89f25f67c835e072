package com.android.dazhihui.ui.screen.stock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroupManager;
import com.android.dazhihui.ui.screen.stock.selfgroup.view.HomeGroupDialog;
import com.android.dazhihui.ui.widget.SelfStockSortMenuLayout;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.android.dazhihui.util.SharedPreferencesUtil;

import java.util.List;
import java.util.Vector;

/**
 * The watch list (自选股) with live quotes: name, latest price, change. The rows follow the
 * user's order or a sort mode ({@link #setSortMode}); a tap opens the chart with the whole list.
 * The list's header bar is SelfStockSortMenuLayout: its columns sort, "编辑" opens the edit screen,
 * "多股同列" the minute charts of the list (SelfStockMoreMinuteActivity, where 50ETF opens its
 * options' T-quote).
 * <p>
 * Quotes: {@link #refresh2955()} sends 2955 — short 107, short field mask {@link #FIELD_MASK},
 * the codes of the watch list — every few seconds while shown; each record updates the stock
 * in SelfSelectedStockManager. The list is read again when stocks are added or removed
 * (broadcast {@link SelfSelectedStockManager#ACTION_SELF_STOCK_ADD_OR_DEL}) and when the page
 * comes back into view (a chart screen where stocks were added closes).
 * <p>
 * With self-stock groups ({@link DzhConstCustom#isSupportSelfGroup()}) the page shows the current
 * group's stocks; the group's name on top opens {@link HomeGroupDialog} (switch, add and manage
 * groups), and the page follows the groups' changes (SELF_GROUP_CHANGED).
 */
public class HomeViewFragment extends BaseFragment {
    /** volume unit/volume, ratio, turnover, speed, marks, valuation, loan (bits 0,3-7,10,15). */
    public static final int FIELD_MASK = 0x84F9;

    private HomeViewAdapter mAdapter;
    private NioRequest mRequest;
    private NioRequest mAutoRequest;
    private TextView mEmpty;
    private TextView mGroupName;
    private SelfStockSortMenuLayout mSortMenu;

    private final BroadcastReceiver mChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reload();
            refresh2955();
        }
    };

    private final BroadcastReceiver mGroupChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reload();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context c = inflater.getContext();
        LinearLayout root = ScreenKit.page(c, null);
        final LinearLayout header = new LinearLayout(c);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        int pad = ScreenKit.dp(c, 10);
        header.setPadding(pad, pad / 2, pad, pad / 2);
        if (DzhConstCustom.isSupportSelfGroup()) {
            mGroupName = ScreenKit.text(c, "", 14, ScreenKit.textColor());
            mGroupName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showGroups(header);
                }
            });
            header.addView(mGroupName, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(header);
        // The list's own header bar: 编辑 / 取消排序, 多股同列 and the sortable columns.
        mSortMenu = new SelfStockSortMenuLayout(c);
        mSortMenu.setHomeViewFragment(this);
        mSortMenu.changeLookFace(mLookFace);
        root.addView(mSortMenu);
        mEmpty = ScreenKit.emptyView(c, "还没有自选股，点击搜索添加");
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
        mRootView = root;
        reload();
        c.getApplicationContext().registerReceiver(mChanged,
                new IntentFilter(SelfSelectedStockManager.ACTION_SELF_STOCK_ADD_OR_DEL));
        LocalBroadcastManager.getInstance(c).registerReceiver(mGroupChanged,
                new IntentFilter(SelfGroupManager.ACTION_SELF_GROUP_CHANGED));
        return root;
    }

    /** The group list under the header; picking a group shows its stocks. */
    private void showGroups(View anchor) {
        HomeGroupDialog dialog = new HomeGroupDialog(getActivity());
        dialog.setAnchorView(anchor);
        dialog.setSelectId(SharedPreferencesUtil.getInstance(getActivity())
                .getString(SelfGroupManager.SELF_GROUP_SELECTED_ID_TAG));
        dialog.setOnSelectedChange(new HomeGroupDialog.OnSelectedChange() {
            @Override
            public void onSelectedChange() {
                show();
            }
        });
        dialog.show();
    }

    /** Back on screen, e.g. from a chart screen where stocks were added: the list as it is now. */
    @Override
    public void onResume() {
        super.onResume();
        if (isFragmentIsShow()) {
            show();
        } else {
            reload();
        }
    }

    public HomeViewAdapter.SortMode getSortMode() {
        return mAdapter != null ? mAdapter.getSortMode() : HomeViewAdapter.SortMode.SORT_MODE_NONE;
    }

    public void setSortMode(HomeViewAdapter.SortMode mode) {
        if (mAdapter != null) {
            mAdapter.setSortMode(mode);
        }
    }

    /** Shows the list again (with the current sort) and asks for fresh quotes. */
    @Override
    public void show() {
        super.show();
        reload();
        refresh2955();
    }

    @Override
    public void refresh() {
        refresh2955();
    }

    private void reload() {
        if (mAdapter == null) {
            return;
        }
        List<SelfStock> stocks = mGroupName != null ? SelfGroupManager.getInstance().getCurSelfStockList()
                : SelfSelectedStockManager.getInstance().getSelfStockVec();
        if (mGroupName != null) {
            mGroupName.setText(SelfGroupManager.getInstance().getCurName() + " ▼");
        }
        mAdapter.setData(stocks);
        mEmpty.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private WrapRequest build(Vector<String> codes) {
        WrapRequest w = new WrapRequest(2955);
        w.writeShort(107);
        w.writeShort(FIELD_MASK);
        w.writeVector(codes);
        w.setWhatThis("自选股-2955");
        return w;
    }

    /** Requests the quotes of the watch list now and every few seconds while shown. */
    public void refresh2955() {
        if (mAdapter == null) {
            return;
        }
        Vector<String> codes = new Vector<>();
        for (SelfStock s : mAdapter.getData()) {
            codes.add(s.getCode());
        }
        if (codes.isEmpty()) {
            return;
        }
        mRequest = new NioRequest(build(codes));
        registRequestListener(mRequest);
        sendRequest(mRequest);
        mAutoRequest = new NioRequest(build(codes));
        mAutoRequest.setReusable(true);
        registRequestListener(mAutoRequest);
        int period = StockController.getInstance().getTimeRank();
        setAutoRequestPeriod((period <= 0 ? 5 : period) * 1000L);
        setAutoRequest(mAutoRequest);
        startAutoRequestPeriod();
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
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
            int mask = p.readShort() & 0xffff;
            p.readShort();
            int count = p.readShort();
            for (int i = 0; i < count; i++) {
                SelfStock s = new SelfStock();
                if (!s.decode(p, kind, mask)) {
                    break;
                }
                manager.updateQuote(s);
            }
        } catch (RuntimeException ignore) {
        }
        p.close();
        reload();
    }

    private void open(int position) {
        List<SelfStock> shown = mAdapter.getData();
        if (position < 0 || position >= shown.size() || getActivity() == null) {
            return;
        }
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
            mAdapter.changeLookFace(lookFace);
        }
        if (mRootView != null) {
            mRootView.setBackgroundColor(ScreenKit.backgroundColor());
            mSortMenu.changeLookFace(lookFace);
        }
        if (mGroupName != null) {
            mGroupName.setTextColor(ScreenKit.textColor());
        }
    }

    @Override
    public void onDestroyView() {
        if (getContext() != null) {
            try {
                getContext().getApplicationContext().unregisterReceiver(mChanged);
            } catch (IllegalArgumentException ignore) {
            }
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mGroupChanged);
        }
        super.onDestroyView();
    }
}
