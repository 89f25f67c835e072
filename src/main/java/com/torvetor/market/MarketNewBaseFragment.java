/*
 * Runs the market pages of the new market home as one pull-to-refresh list. For every section a
 * title row and a list adapter are appended, in turn, to a MergeAdapter. Subclasses deliver rows
 * through handler, with Message.what as the section index and Message.obj as an ArrayList of
 * MarketStockVo; showSection then stores them and pushes them into that section's adapter. Rows
 * that arrive before the view exists stay in dataMap and are applied when the adapters are built.
 * refresh is triggered by resume, by becoming visible, by pull-to-refresh and by scrollTop.
 */
package com.torvetor.market;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.adapter.MergeAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketAdapterItmeOnClickListener;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.dzhrefresh.DzhRefreshListView;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torvetor.market.adapter.MarketNewListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * 新版行情首页各市场页（创业板、科创板、北交所、港股通、指数等）的基类。
 * <p>
 * 页面由若干分组组成：分组标题依次取 titles、tabTitles、tabNames、listTitles、rankNames、
 * menuNames 中第一个非空的数组；每组的列表由 {@link #createAdapter(int)}（默认转
 * {@link #createListAdapter(int)}）创建；数据以“分组序号 → 股票列表”发给 handler 后显示。
 * 标题右侧“更多”调用 {@link #changeToMore(int)}。子类负责请求与解析。
 * dataMap/voMap/stockListMap/dataCache 为同一对象，handler/uiHandler 为同一对象，
 * 各个点击监听也指向本页面，以便不同页面按各自的名称使用。
 */
public class MarketNewBaseFragment extends BaseFragment implements DzhHeader.TitleCreator,
        MarketAdapterItmeOnClickListener {

    public View rootView;
    public DzhRefreshListView refreshView;
    public DzhRefreshListView pullToRefreshView;
    public ListView listView;
    public MergeAdapter mergeAdapter;
    public View headerView;
    private DzhHeader mDzhHeader;

    public String[] titles;
    public String[] tabTitles;
    public String[] tabNames;
    public String[] listTitles;
    public String[] extraTitles;
    public String[] rankNames;
    public String[] menuNames;
    public boolean[] menuEnabled;
    public int[] tabIds;
    public int[] types;
    public int type;
    public int marketType;
    public int marketKind;
    public int adapterType;
    public int dataMode;
    public Object extraData;

    public MarketAdapterItmeOnClickListener clickListener = this;
    public MarketAdapterItmeOnClickListener adapterListener = this;
    public MarketAdapterItmeOnClickListener itemClickListener = this;

    /**
     * Maps a section index to its latest rows. A section that was delivered null stays mapped to
     * null here, while stockLists holds an empty list for it.
     */
    public HashMap<Integer, ArrayList<MarketStockVo>> dataMap = new HashMap<Integer, ArrayList<MarketStockVo>>();
    public HashMap<Integer, ArrayList<MarketStockVo>> voMap = dataMap;
    public HashMap<Integer, ArrayList<MarketStockVo>> stockListMap = dataMap;
    public HashMap<Integer, ArrayList<MarketStockVo>> dataCache = dataMap;
    /**
     * Indexed by section, with no null entries. Sections that have not been delivered yet hold
     * empty lists.
     */
    public ArrayList<ArrayList<MarketStockVo>> stockLists = new ArrayList<ArrayList<MarketStockVo>>();
    public MarketNewListAdapter[] listAdapters;
    public MarketNewListAdapter[] adapters;
    public RelativeLayout[] titleLayouts;

    /**
     * Bound to the main looper, so showSection always touches views on the UI thread. A message
     * whose obj is not an ArrayList, including a null obj, is dropped.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj instanceof ArrayList) {
                showSection(msg.what, (ArrayList<MarketStockVo>) msg.obj);
            }
        }
    };
    public Handler uiHandler = handler;
    /** The same handler under the name of the index page (MarketIndexFragmentNew). */
    public Handler dataHandler = handler;
    /** Extra settings of a page (e.g. the 新三板 page sets none). */
    public Object extraConfig;

    /** 分组标题。 */
    public String[] getSectionTitles() {
        // The first non-null array wins, in this fixed order. For example, if titles is null and
        // tabNames is set, tabNames gives the sections. A non-null empty array gives zero
        // sections.
        String[][] candidates = {titles, tabTitles, tabNames, listTitles, rankNames, menuNames};
        for (String[] c : candidates) {
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    /**
     * Stores a section's rows and shows them in its adapter.
     */
    public void showSection(int index, ArrayList<MarketStockVo> list) {
        // The list is stored first, so gotoMinute and a later onCreateView see it even if no
        // adapter exists yet.
        dataMap.put(index, list);
        // Pads with empty lists up to the index. For example, with size 1 and index 3, entries 1,
        // 2 and 3 are added, and then entry 3 is replaced.
        while (stockLists.size() <= index) {
            stockLists.add(new ArrayList<MarketStockVo>());
        }
        stockLists.set(index, list == null ? new ArrayList<MarketStockVo>() : list);
        // Out-of-range indexes, or a call made before onCreateView, only update the stored data.
        if (listAdapters != null && index >= 0 && index < listAdapters.length && listAdapters[index] != null) {
            listAdapters[index].setData(list, listAdapters[index]);
        }
        // Also ends any pull-to-refresh that is in progress, so every delivery clears both
        // indicators.
        hideProgress();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.market_base_layout, container, false);
        mRootView = rootView;
        refreshView = (DzhRefreshListView) rootView.findViewById(R.id.dzh_listview);
        pullToRefreshView = refreshView;
        // The list can be scrolled while a refresh is running.
        refreshView.setScrollingWhileRefreshingEnabled(true);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> view) {
                refresh();
            }
        });
        listView = refreshView.getRefreshableView();
        mergeAdapter = new MergeAdapter();
        // If no title array is set, listAdapters and titleLayouts stay null and the list shows an
        // empty MergeAdapter.
        String[] sections = getSectionTitles();
        if (sections != null) {
            listAdapters = new MarketNewListAdapter[sections.length];
            adapters = listAdapters;
            titleLayouts = new RelativeLayout[sections.length];
            for (int i = 0; i < sections.length; i++) {
                // The title must be added before its adapter so that each heading sits directly
                // above its rows.
                titleLayouts[i] = createTitleLayout(i, inflater);
                mergeAdapter.addView(titleLayouts[i]);
                MarketNewListAdapter a = createAdapter(i);
                listAdapters[i] = a;
                // Applies rows that came through showSection before the view existed.
                ArrayList<MarketStockVo> cached = dataMap.get(i);
                if (cached != null) {
                    a.setData(cached, a);
                }
                mergeAdapter.addAdapter(a);
            }
        }
        listView.setAdapter(mergeAdapter);
        initView();
        // Runs after the adapters and title rows exist, so the current skin reaches all of them.
        changeLookFace(mLookFace);
        return rootView;
    }

    private static int dip(Context context, int value) {
        // Rounds to the nearest pixel. For example, 12 dp at density 2.0 gives 24.5, which becomes
        // 24 px; the title row then gets 24 px side padding and 12 px vertical padding.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The title row of section index: the title on the left and "更多" on the right.
     */
    public RelativeLayout createTitleLayout(final int index, LayoutInflater inflater) {
        Context context = inflater.getContext();
        RelativeLayout layout = new RelativeLayout(context);
        int pad = dip(context, 12);
        layout.setPadding(pad, pad / 2, pad, pad / 2);
        TextView title = new TextView(context);
        // changeLookFace finds the title by this id to recolour it.
        title.setId(R.id.tv_title);
        String[] sections = getSectionTitles();
        // A section index past the end of the title array gets an empty title instead of failing.
        title.setText(sections != null && index < sections.length ? sections[index] : "");
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layout.addView(title, lp);
        TextView more = new TextView(context);
        more.setId(R.id.tv_more);
        more.setText("更多");
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layout.addView(more, lp2);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // index is captured per row, so each "更多" opens its own section.
                changeToMore(index);
            }
        });
        return layout;
    }

    /** 子类在列表建好后补充视图。 */
    public void initView() {
    }

    /** 第 index 组的列表适配器，默认转 createListAdapter。 */
    public MarketNewListAdapter createAdapter(int index) {
        return createListAdapter(index);
    }

    public MarketNewListAdapter createListAdapter(int index) {
        // The adapter starts with no rows. It takes marketType and type as they are at creation
        // time, and taps go to clickListener, which is this page unless a subclass replaces it.
        return new MarketNewListAdapter(null, marketType, type, getActivity(), clickListener);
    }

    /** 打开第 index 组的完整列表，子类实现。 */
    public void changeToMore(int index) {
    }

    public void changeSubMarketIndex(int index) {
    }

    /**
     * Older form of {@link #gotoMinute(int, int)} with the adapter type first: opens row
     * {@code position} of section {@code index}.
     */
    public void gotoMinute(int type, int index, int position) {
        // Forwards to the two-argument form.
        gotoMinute(index, position);
    }

    /**
     * Opens the minute chart of row position of section index with the section's stocks.
     */
    @Override
    public void gotoMinute(int index, int position) {
        ArrayList<MarketStockVo> list = dataMap.get(index);
        // Silently ignores an unknown section, a position out of range, or a page that is
        // detached.
        if (list == null || position < 0 || position >= list.size() || getActivity() == null) {
            return;
        }
        Vector<StockVo> stocks = new Vector<StockVo>();
        // The whole section is converted so that the chart receives every stock of the section
        // together with the tapped position.
        for (MarketStockVo s : list) {
            stocks.add(new StockVo(s.getStockName(), s.getStockCode(), s.getType(), s.isLoanable(), s.getZx(), s.getZf(), s.getZd()));
        }
        Bundle bundle = new Bundle();
        // The tapped stock is also passed on its own under "stock_vo".
        bundle.putParcelable("stock_vo", stocks.get(position));
        LinkageJumpUtil.gotoStockChart(getActivity(), stocks, position, bundle);
    }

    /**
     * The page is refreshed whether or not it scrolls to the top.
     */
    public void scrollTop(boolean toTop) {
        if (listView != null && toTop) {
            listView.setSelection(0);
        }
        refresh();
    }

    public void showProgress() {
        if (mDzhHeader != null) {
            mDzhHeader.showProgress();
        }
    }

    /**
     * Both calls are guarded, so this is safe to call before a header is attached or the view is
     * built.
     */
    public void hideProgress() {
        if (mDzhHeader != null) {
            mDzhHeader.hideProgress();
        }
        if (refreshView != null) {
            refreshView.onRefreshComplete();
        }
    }

    @Override
    public View getScroolView() {
        return listView;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
    }

    @Override
    public void getTitle(DzhHeader header) {
        // The header is kept only for showProgress and hideProgress. Until it arrives, both do
        // nothing to the header.
        mDzhHeader = header;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // Skin changes before the page is attached only reach the base class.
        if (lookFace == null || getActivity() == null) {
            return;
        }
        if (listAdapters != null) {
            for (MarketNewListAdapter a : listAdapters) {
                if (a != null) {
                    a.changeLookFace(lookFace);
                }
            }
        }
        // The white skin gets the white tab colour, and every other skin gets the dark one.
        int color = getResources().getColor(lookFace == LookFace.WHITE
                ? R.color.torvetor_market_tab_white : R.color.torvetor_color_market_dark_tab);
        if (titleLayouts != null) {
            for (RelativeLayout r : titleLayouts) {
                if (r != null) {
                    ((TextView) r.findViewById(R.id.tv_title)).setTextColor(color);
                }
            }
        }
    }

    @Override
    public void onFragmentChanged(boolean hidden) {
        super.onFragmentChanged(hidden);
        // A page that is shown again refreshes only while it is resumed. Otherwise onResume does
        // it.
        if (!hidden && isResumed()) {
            refresh();
        }
    }

    /** A page of a pager runs its show when it becomes the visible one (a tab tap selects it). */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a resumed, non-hidden page reacts. Hiding through the hint is not forwarded here.
        if (isVisibleToUser && isResumed() && !isHidden()) {
            fragmentChanged(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming refreshes only the page that is actually on screen, and not hidden or
        // off-screen pager siblings.
        if (!isHidden() && getUserVisibleHint()) {
            refresh();
        }
    }
}
