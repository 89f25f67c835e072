/*
 * Builds a stock-market page as one pull-to-refresh list whose sections, one per entry of
 * tabTitles, each consist of a header view, a MarketElderListAdapter and, between sections, a
 * divider, all joined by one MergeAdapter. Lists of MarketStockVo arrive through dataHandler keyed
 * by section index and are kept in stockListCache. They reach the section adapter either directly
 * or, when the expansion arrays cover that index, through updateChangeExpansion, which also drives
 * the header arrow, its label and the empty-state view. Header taps toggle expansion, and "more"
 * taps open MarketNewListActivity with that section's sort field. The nested GridAdapter renders a
 * grid from the cache slot one past the last section, and changeLookFace recolours every built
 * view for the white or black theme.
 */
package com.torvetor.eldermarket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.adapter.MergeAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.DzhTypeFace;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.MainContainer;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.screen.stock.linkage.ZHFXScreen;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.dzhrefresh.DzhRefreshListView;
import com.torvetor.eldermarket.adapter.MarketElderListAdapter;
import com.torvetor.home.set.TypeFaceManager;
import com.torvetor.market.MarketNewGGTScreen;
import com.torvetor.market.MarketNewKeZhuanZhaiScreen;
import com.torvetor.market.MarketNewListActivity;
import com.torvetor.market.NewSelfStockMoreListScreen;
import com.torvetor.market.wight.MarketDivideLineView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base fragment for the section-list pages; it is also the header title creator and the listener
 * each section adapter calls when its "more" entry is tapped. Subclasses fill in initView and the
 * expansion arrays, and the flags here are shared by the handler, the view callbacks and the
 * lifecycle hooks.
 */
public class MarketElderBaseFragment extends BaseFragment implements DzhHeader.TitleCreator,
        MarketElderListAdapter.ClickMoreListener {

    private DzhHeader mDzhHeader;
    public View rootView;

    public static final int LIST_ABOVE_INDEX = -100;
    public boolean isLoading = false;
    /**
     * Section titles. Their count fixes how many headers, adapters and dividers onCreateView
     * builds, and each index is also the key of that section's list in stockListCache and the
     * index into sortFields.
     */
    public String[] tabTitles = {"板块", "涨跌幅", "5分钟涨跌幅", "资金流", "换手率榜"};

    public DzhRefreshListView refreshListView;
    public ListView listView;

    public LabelOnClickListener labelClickListener;

    /**
     * marketType is compared against these values; GridAdapter checks only MARKET_TYPE_HK, for the
     * special cell at grid position 2.
     */
    public final int MARKET_TYPE_HS = 0; // 沪深
    public final int MARKET_TYPE_PLATE = 1; // 板块
    public final int MARKET_TYPE_INDEX = 2; // 指数
    public final int MARKET_TYPE_GLOBAL = 3; // 全球
    public final int MARKET_TYPE_HK = 4; // 港股
    public final int MARKET_TYPE_US = 5; // 美股
    public final int MARKET_TYPE_ZIXUAN = 6; // 自选
    public final int MARKET_TYPE_NEWSTOCK = 7; // 新股
    public final int MARKET_TYPE_HS_AND_PLATE = 8;
    public final int MARKET_TYPE_US_AND_HK = 9; //美股港股
    public final int MARKET_TYPE_SELFSTOCK_MONEY = 10;//新自选股资金流页
    public final int MARKET_TYPE_THREE_BAN = 11;// 三板
    public final int MARKET_TYPE_QUANQIU = 12;// 全球
    public static final int MARKET_TYPE_KC = 13; // 科创板
    public static final int MARKET_TYPE_NEW_THREE_PLATE = 14; // 新三板
    public static final int MARKET_TYPE_BJ_EXCHANGE = 15; // 北交所
    public int marketType = 0;

    /**
     * Read by changeToMore at the tapped section index, so entry i is paired with tabTitles[i];
     * for example, a tap on section 0 passes 39 into the MarketVo.
     */
    public int[] sortFields = new int[]{39, 34, 31, 35, 32, 33};

    /**
     * Fallback labels for GridAdapter while the grid's cache slot is empty; in that case getCount
     * reads its length, so it must be set before the grid is shown.
     */
    public String[] gridNames = null;
    /**
     * Lists per section index. The key tabTitles.length (5 with the default titles) is the grid's
     * slot, and no section adapter reads it.
     */
    public HashMap<Integer, ArrayList<MarketStockVo>> stockListCache = new HashMap<Integer, ArrayList<MarketStockVo>>();

    public MarketElderListAdapter[] listAdapters;
    public HashMap<Integer, Integer> sortTypes = new HashMap<Integer, Integer>();
    public MergeAdapter mergeAdapter = null;
    public MarketDivideLineView[] dividerLines;
    public RelativeLayout[] moreLayouts;
    public RelativeLayout[] headerLayouts;
    /**
     * Per-section expansion state, left null unless a subclass sets it; when an array is null or
     * shorter than an index, that section skips the expansion path and shows its data directly.
     * expandable decides whether the header shows an arrow and reacts to taps, expanded whether
     * the rows are shown, and expandPending asks for the section to open once its data arrives.
     */
    public boolean[] expandable = null;
    public boolean[] expanded = null;
    public boolean[] expandPending = null;

    /**
     * Arrow images swapped by updateChangeExpansion: up while a section is open, down while it is
     * closed.
     */
    public int arrowDownRes = R.drawable.torvetor_elder_list_down;
    public int arrowUpRes = R.drawable.torvetor_elder_list_up;
    public ImageView arrowImage;
    /**
     * Cleared by beforeHidden and set by show and setUserVisibleHint; when the host is MainScreen,
     * onResume reads it to choose between refreshing and calling beforeHidden.
     */
    public boolean mIsVisibleToUser = true;
    public boolean[] visibleItems = null;


    public boolean isOpen = true;
    public boolean isLoaded = false;
    public int currentPage = 0;
    public boolean showGgt = true;

    /**
     * Flips the section's open state and redraws it. It needs expanded and headerLayouts to cover
     * the index, and it is reached from headers that createHeaderView wired for an expandable
     * section.
     */
    public void changeExpansion(int index) {
        expanded[index] = !expanded[index];
        updateChangeExpansion(index);
    }

    @Override
    public void createTitleObj(Context context,
                               DzhHeader.TitleObjects headerData) {
    }

    /**
     * Keeps the header so showProgress and hideProgress can drive its spinner; both do nothing
     * until this has run.
     */
    @Override
    public void getTitle(DzhHeader dzhHeader) {
        mDzhHeader = dzhHeader;
    }

    public void initView() {

    }

    public void showProgress() {
        if (mDzhHeader != null) {
            mDzhHeader.setMoreRefresh(true);
            mDzhHeader.showProgress();
        }
    }

    /**
     * Also ends the pull-to-refresh animation, so a timeout or network error (both routed here)
     * does not leave the list in its refreshing state.
     */
    public void hideProgress() {
        if (mDzhHeader != null) {
            mDzhHeader.hideProgress();
        }
        if (refreshListView != null) {
            refreshListView.onRefreshComplete();
        }
    }

    /**
     * Marks the page hidden before the base class handles hiding, so a later onResume inside
     * MainScreen does not reload it.
     */
    @Override
    public void beforeHidden() {
        mIsVisibleToUser = false;
        super.beforeHidden();
    }

    /**
     * Receives section data on the looper of the thread that builds the fragment: msg.what is the
     * section index and msg.obj its list. For example, with the expansion arrays unset, what = 2
     * sends the list straight to listAdapters[2], while what = 5 (tabTitles.length) is only cached
     * for GridAdapter.
     */
    public Handler dataHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int index = msg.what;
            ArrayList<MarketStockVo> voList = (ArrayList<MarketStockVo>) msg.obj;
            if (stockListCache == null) {
                return;
            }
            // Cached before any view check, so data that arrives before the header views exist is
            // kept and shown later by updateChangeExpansion or the grid.
            stockListCache.put(index, voList);
            if (expandable == null || expandable.length <= index || expanded == null || expanded.length <= index || expandPending == null
                    || expandPending.length <= index) {
                // The grid slot and indexes beyond the adapters built in onCreateView are only
                // cached; listAdapters is null until onCreateView runs.
                if (index != tabTitles.length && listAdapters != null && index < listAdapters.length) {
                    listAdapters[index].setData(voList, listAdapters[index]);
                }
                return;
            }
            // A pending request to open becomes an open section once data is here. For example,
            // expandPending[1] = true with data for index 1 sets expanded[1] = true and clears the
            // request, so the rows show. A closed section with no pending request stays closed,
            // and updateChangeExpansion then hands its adapter null.
            if (expanded[index] || expandPending[index]) {
                expanded[index] = true;
                expandPending[index] = false;
            }
            // A page answers from its constructor's request before its view (the section headers) is made.
            if (headerLayouts != null) {
                updateChangeExpansion(index);
            }
        }
    };

    @Override
    public void handleTimeout(IRequest request) {
        hideProgress();
    }

    @Override
    public void netException(IRequest request, Exception exception) {
        hideProgress();
    }

    /**
     * Inflates the page, wires pull-to-refresh to refresh(), and assembles the merged list in
     * section order: header 0, adapter 0, divider 0, header 1 and so on, with no divider after the
     * last section. initView runs after the adapter is set so subclasses see every built view, and
     * changeLookFace then colours them for the current theme.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.market_base_layout, null);
        refreshListView = (DzhRefreshListView) rootView
                .findViewById(R.id.dzh_listview);
        refreshListView.setScrollingWhileRefreshingEnabled(true);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }
        });
        listView = refreshListView.getRefreshableView();
        mergeAdapter = new MergeAdapter();
        // One divider fewer than sections, since dividers go only between sections: with five
        // titles, four.
        dividerLines = new MarketDivideLineView[tabTitles.length - 1];
        listAdapters = new MarketElderListAdapter[tabTitles.length];
        headerLayouts = new RelativeLayout[tabTitles.length];
        for (int i = 0; i < tabTitles.length; ++i) {
            headerLayouts[i] = createHeaderView(i, inflater);
            mergeAdapter.addView(headerLayouts[i]);

            MarketElderListAdapter<?> oneAdapter = createAdapter(i);
            listAdapters[i] = oneAdapter;
            listAdapters[i].setClickMoreListenr(this);
            mergeAdapter.addAdapter(oneAdapter);
            if (i != tabTitles.length - 1) {
                dividerLines[i] = new MarketDivideLineView(getActivity());
                mergeAdapter.addView(dividerLines[i]);
            }
            listAdapters[i].notifyDataSetChanged();
        }

        listView.setAdapter(mergeAdapter);
        initView();

        // Must come after the arrays above are filled, because changeLookFace walks dividerLines,
        // listAdapters and headerLayouts.
        changeLookFace(mLookFace);

        return rootView;
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    /**
     * Jumps to the top only when pullToRefresh is true, but requests fresh data either way.
     */
    public void scrollTop(boolean pullToRefresh) {
        if (listView != null) {
            if (pullToRefresh) {
                listView.setSelection(0);
            }

        }
        refresh();
    }

    public void changeSubMarketIndex(int index) {

    }

    /**
     * Click handler bound to one section index: the "more" views open the full list for that
     * section, and the header top or the expand row toggles its expansion.
     */
    public class LabelOnClickListener implements View.OnClickListener {

        private int mType = 0;

        public LabelOnClickListener(int type) {
            mType = type;

        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_more || id == R.id.buttom_more_tv) {
                changeToMore(mType);
            } else if (id == R.id.ll_up_down || id == R.id.rl_header_top) {
                changeExpansion(mType);
            }
        }
    }

    /**
     * Static accessors that let the inner GridAdapter read the theme of the fragment it was given;
     * both return the same field.
     */
    public static LookFace getLookFaceOf(MarketElderBaseFragment base) {
        return base.mLookFace;
    }

    public static LookFace getListLookFace(MarketElderBaseFragment base) {
        return base.mLookFace;
    }

    /**
     * Applies the white or black theme to every view this fragment has built. It returns without
     * changes for a null face or while detached, since colours come from the activity's resources;
     * other faces reach only the base class and the dividers.
     */
    @Override
    public void changeLookFace(LookFace newFace) {
        if (newFace == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        super.changeLookFace(newFace);
        for (int i = 0; i < dividerLines.length; ++i) {
            dividerLines[i].changeLookFace(newFace);
        }
        switch (newFace) {
            case WHITE:
                if (listAdapters != null) {
                    for (MarketElderListAdapter adapter : listAdapters) {
                        adapter.changeLookFace(newFace);
                        adapter.notifyDataSetChanged();
                    }
                }
                if (headerLayouts != null) {
                    for (RelativeLayout layout : headerLayouts) {
                        TextView textView = (TextView) layout.findViewById(R.id.tv_title);
                        textView.setTextColor(getActivity().getResources().getColor(R.color.torvetor_market_tab_white));
                    }
                }
                // moreLayouts may hold null slots for sections without a "more" footer; those
                // slots are skipped.
                if (moreLayouts != null) {
                    for (RelativeLayout moreLayout : moreLayouts) {
                        if (moreLayout != null) {
                            TextView textView = (TextView) moreLayout.findViewById(R.id.buttom_more_tv);
                            textView.setTextColor(0xffB4BDCE);
                            moreLayout.findViewById(R.id.buttom_div).setBackgroundResource(R.color.theme_white_market_list_divider);
                        }
                    }
                }
                if (listView != null) {
                    listView.setDivider(getActivity().getResources().getDrawable(R.drawable.theme_white_list_divider_line));
                    listView.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_3x_white_market_bg));
                }
                if (refreshListView != null) {
                    refreshListView.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_3x_white_market_bg));
                }
                if (this.arrowImage != null) {
                    this.arrowImage.setImageResource(R.drawable.hs_open_white);
                }

                break;
            case BLACK:
                if (listAdapters != null) {
                    for (MarketElderListAdapter adapter : listAdapters) {
                        adapter.changeLookFace(newFace);
                        adapter.notifyDataSetChanged();
                    }
                }
                if (headerLayouts != null) {
                    for (RelativeLayout layout : headerLayouts) {
                        TextView textView = (TextView) layout.findViewById(R.id.tv_title);
                        textView.setTextColor(getActivity().getResources().getColor(R.color.torvetor_color_market_dark_tab));
                    }
                }
                if (moreLayouts != null) {
                    for (RelativeLayout moreLayout : moreLayouts) {
                        if (moreLayout != null) {
                            TextView textView = (TextView) moreLayout.findViewById(R.id.buttom_more_tv);
                            textView.setTextColor(0xff9AA4AD);
                            moreLayout.findViewById(R.id.buttom_div).setBackgroundResource(R.drawable.theme_black_list_divider_line);
                        }
                    }
                }
                if (listView != null) {
                    listView.setDivider(getActivity().getResources().getDrawable(R.drawable.theme_black_list_divider_line));
                    listView.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_3x_black_market_bg));
                }
                if (refreshListView != null) {
                    refreshListView.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_3x_black_market_bg));
                }
                if (this.arrowImage != null) {
                    this.arrowImage.setImageResource(R.drawable.hs_open_black);
                }

                break;
            default:
                break;
        }

    }

    /**
     * Opens MarketNewListActivity for one section, passing the title with spaces removed and
     * sortFields at the same index inside the "market_vo" parcelable. position must be a valid
     * index into tabTitles.
     */
    public void changeToMore(int position) {
        Bundle bundl = new Bundle();
        MarketVo marketVo = null;
        marketVo = new MarketVo(tabTitles[position].replaceAll(" ", ""), false, false, sortFields[position]);
        Intent intent = new Intent(getActivity(), MarketNewListActivity.class);
        bundl.putParcelable("market_vo", marketVo);
        intent.putExtras(bundl);
        startActivity(intent);
    }

    /**
     * Grid adapter over the fragment's cache slot at tabTitles.length. Every call reads fragment,
     * so it must be assigned before the adapter is attached.
     */
    public class GridAdapter extends BaseAdapter {

        public GridAdapter() {
        }

        public MarketElderBaseFragment fragment;

        /**
         * Shows one cell per cached stock once that list is non-empty; otherwise it shows one cell
         * per gridNames entry, with only the name filled.
         */
        @Override
        public int getCount() {
            ArrayList<MarketStockVo> voList = fragment.stockListCache
                    .get(fragment.tabTitles.length);
            if (voList != null && voList.size() > 0) {
                return voList.size();
            }

            return fragment.gridNames.length;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Holder holder = null;
            View retView;
            // For a Hong Kong market with showGgt set, position 2 is a separate link-style cell
            // with its own layout and holder fields, not a quote.
            boolean ggtCell = fragment.marketType == MARKET_TYPE_HK && position == 2 && fragment.showGgt;
            // A recycled view is reused only if it is the same kind of cell. A holder with hkt
            // text marks a link-style cell, so reusing a quote view at that position, or the
            // reverse, would find null fields; a mismatch inflates a fresh view.
            if (convertView == null || (((Holder) convertView.getTag()).getHktText() != null) != ggtCell) {
                holder = new Holder();
                if (fragment.marketType == MARKET_TYPE_HK
                        && position == 2 && fragment.showGgt) {
                    retView = LayoutInflater.from(fragment.getActivity())
                            .inflate(R.layout.market_index_grid_item_ggt, null);
                    holder.setHktText((TextView) retView
                            .findViewById(R.id.hkt_text));
                    holder.setHktRightImage((ImageView) retView.findViewById(R.id.hkt_right_image));
                } else {
                    retView = LayoutInflater.from(fragment.getActivity())
                            .inflate(R.layout.market_index_grid_item, null);
                    holder.setName((TextView) retView
                            .findViewById(R.id.market_label_title));
                    holder.setPrice((TextView) retView
                            .findViewById(R.id.indexPrice));
                    holder.setZd((TextView) retView
                            .findViewById(R.id.indexZd));
                    holder.setZf((TextView) retView.findViewById(R.id.indexZf));
                }
                retView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
                retView = convertView;
            }
            if (fragment.marketType == MARKET_TYPE_HK
                    && position == 2 && fragment.showGgt) {
                if (getLookFaceOf(fragment) == LookFace.WHITE) {
                    holder.getHktText().setTextColor(0xff3E6AC5);
                    holder.getHktRightImage().setImageResource(R.drawable.arrow_right_hk_w);
                } else {
                    holder.getHktText().setTextColor(0xffEEF3F7);
                    holder.getHktRightImage().setImageResource(R.drawable.hk_queue_more);
                }
            } else {
                if (getListLookFace(fragment) == LookFace.WHITE) {
                    holder.getName().setTextColor(
                            fragment.getActivity().getResources()
                                    .getColor(R.color.theme_white_market_list_item_stock_name));
                } else {
                    holder.getName().setTextColor(
                            fragment.getActivity().getResources()
                                    .getColor(R.color.theme_black_market_list_item_stock_name));
                }
                ArrayList<MarketStockVo> voList = fragment.stockListCache
                        .get(fragment.tabTitles.length);
                // Indexes the cached list by grid position; in this case getCount returns that
                // list's size, so positions stay in range.
                if (voList != null && voList.size() > 0) {
                    holder.getName().setText(voList.get(position).getStockName());
                    holder.getPrice().setText(voList.get(position).getZx());
                    holder.getZd().setText(voList.get(position).getZd());
                    holder.getZf().setText(voList.get(position).getZf());
                    holder.getPrice().setTextColor(voList.get(position).getColor());
                    holder.getZd().setTextColor(voList.get(position).getColor());
                    holder.getZf().setTextColor(voList.get(position).getColor());
                    // Uses larger price text unless the normal type face is active.
                    if (TypeFaceManager.INSTANCE.isNormalTypeFace()){
                        holder.getPrice().setTextSize(16);
                    }else {
                        holder.getPrice().setTextSize(22);
                    }
                } else {
                    // No data yet: only the placeholder name from gridNames is set, and the price
                    // and change views keep their inflated state.
                    holder.getName().setText(fragment.gridNames[position]);
                }
            }
            return retView;
        }

        public void changeLookFace(LookFace newFace) {
            notifyDataSetChanged();
        }

        public void changeDzhTypeFace(DzhTypeFace newTypeFace) {
            notifyDataSetChanged();
        }

        /**
         * View holder for either cell kind; only the fields for the inflated kind are set, and the
         * others stay null.
         */
        public class Holder {
            private TextView name;
            private TextView price;
            private TextView zd;
            private TextView zf;
            private TextView hkt_text;
            private ImageView hkt_right_image;

            public TextView getHktText() {
                return hkt_text;
            }

            public void setHktText(TextView t) {
                this.hkt_text = t;
            }

            public ImageView getHktRightImage() {
                return hkt_right_image;
            }

            public void setHktRightImage(ImageView image) {
                this.hkt_right_image = image;
            }

            public TextView getName() {
                return name;
            }

            public void setName(TextView name) {
                this.name = name;
            }

            public TextView getPrice() {
                return price;
            }

            public void setPrice(TextView price) {
                this.price = price;
            }

            public TextView getZd() {
                return zd;
            }

            public void setZd(TextView zd) {
                this.zd = zd;
            }

            public TextView getZf() {
                return zf;
            }

            public void setZf(TextView zf) {
                this.zf = zf;
            }
        }
    }

    /**
     * Redraws one section for its current expanded value. Open sets the up arrow and "收起", feeds
     * the cached list to the adapter, and shows the empty-state view when that list is null or
     * empty. Closed sets the down arrow and "展开", empties the adapter with null and hides the
     * empty-state view. expanded and headerLayouts must cover index.
     */
    public void updateChangeExpansion(int index) {

        boolean boo = expanded[index];
        RelativeLayout layout = headerLayouts[index];
        ImageView arrow = layout.findViewById(R.id.img_arrow_up_down);
        TextView upOrDown = layout.findViewById(R.id.tv_up_and_down);

        ViewStub stub = (ViewStub) headerLayouts[index].findViewById(R.id.vs_norecord);
        LinearLayout view = (LinearLayout) headerLayouts[index].findViewById(R.id.ll_norecord);
        // While the stub is still uninflated, its text is coloured in the inflate callback, which
        // runs when setVisibility(VISIBLE) below inflates it. Once inflated, the stub is no longer
        // in the layout, and the ll_norecord view is coloured directly if present.
        if (stub != null) {
            stub.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    LinearLayout view = (LinearLayout) inflated;
                    TextView textView = view.findViewById(R.id.tv_txt);
                    if (SettingManager.getInstance().getLookFace() == LookFace.BLACK) {
                        textView.setTextColor(getResources().getColor(R.color.torvetor_market_norecord_dark));
                    } else {
                        textView.setTextColor(getResources().getColor(R.color.torvetor_market_norecord_white));
                    }
                }
            });
        } else {
            if (view != null) {
                TextView textView = view.findViewById(R.id.tv_txt);
                if (SettingManager.getInstance().getLookFace() == LookFace.BLACK) {
                    textView.setTextColor(getResources().getColor(R.color.torvetor_market_norecord_dark));
                } else {
                    textView.setTextColor(getResources().getColor(R.color.torvetor_market_norecord_white));
                }
            }
        }

        if (boo) {
            arrow.setImageResource(arrowUpRes);
            upOrDown.setText("收起");
            if (index != tabTitles.length && listAdapters != null && index < listAdapters.length) {
                listAdapters[index].setData(stockListCache.get(index), listAdapters[index]);
            }
            // A missing cached list and an empty one are treated alike, as having no records.
            if (stockListCache.get(index) == null || stockListCache.get(Integer.valueOf(index)).size() == 0) {
                if (stub != null) {
                    stub.setVisibility(View.VISIBLE);
                } else {
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                if (stub != null) {
                    stub.setVisibility(View.GONE);
                } else {
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            upOrDown.setText("展开");
            arrow.setImageResource(arrowDownRes);
            // Handing the adapter null empties its rows while the list stays in stockListCache, so
            // reopening restores it without a new request.
            if (index != tabTitles.length && index < listAdapters.length) {
                listAdapters[index].setData(null, listAdapters[index]);
            }
            if (stub != null) {
                stub.setVisibility(View.GONE);
            } else {
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void gotoMore(int index) {
        changeToMore(index);
    }

    /**
     * Inflates one section header with its title. The arrow shows, and the header top reacts to
     * taps, only when expandable covers index and is true there, so with expandable null no header
     * can be collapsed.
     */
    public RelativeLayout createHeaderView(int index, LayoutInflater from) {
        RelativeLayout header = (RelativeLayout) from.inflate(R.layout.torvetor_elder_market_normal_header, null);
        TextView titleView = (TextView) header.findViewById(R.id.tv_title);
        ImageView arrowView = (ImageView) header.findViewById(R.id.img_arrow_up_down);
        RelativeLayout headerTopLayout = (RelativeLayout) header.findViewById(R.id.rl_header_top);

        // Overwritten for every header built, so the field ends up holding the last section's
        // listener while each header keeps its own instance.
        labelClickListener = new LabelOnClickListener(index);
        if (expandable != null && expandable.length > index) {
            arrowView.setVisibility(expandable[index] ? View.VISIBLE : View.GONE);
            if (expandable[index])
                headerTopLayout.setOnClickListener(labelClickListener);
        }
        titleView.setText(tabTitles[index]);
        // Making the stub visible inflates it now, so every header starts with its empty-state
        // view shown and later lookups of vs_norecord return null.
        header.findViewById(R.id.vs_norecord).setVisibility(View.VISIBLE);
        return header;
    }

    /**
     * Builds one section's adapter with no data yet; a subclass can override this to use another
     * adapter per position.
     */
    public MarketElderListAdapter createAdapter(int position) {
        MarketElderListAdapter adapter = new MarketElderListAdapter(null, marketType, position, getActivity(), position);
        return adapter;
    }

    /**
     * Decides from the host activity whether to reload on resume. The full-list screens reload and
     * start periodic requests. MainScreen reloads only when this page is visible to the user and
     * calls beforeHidden otherwise. The other listed screens just reload.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean isVisible = isVisible();
        boolean isVisibleHint = getUserVisibleHint();

        if (getActivity() != null && (getActivity() instanceof MarketNewListActivity
                || getActivity() instanceof NewSelfStockMoreListScreen)) {
            refresh();
            mRequestAdapter.startAutoRequestPeriod();
        } else if (getActivity() != null && getActivity() instanceof MainScreen
                && !mIsVisibleToUser) {
            beforeHidden();
        } else if (getActivity() != null && getActivity() instanceof MainScreen
                && mIsVisibleToUser && isVisible && isVisibleHint) {
            refresh();
        } else if (getActivity() != null && getActivity() instanceof MarketNewGGTScreen) {
            refresh();
        } else if (getActivity() instanceof MarketNewKeZhuanZhaiScreen) {
            refresh();
        } else if (getActivity() instanceof ZHFXScreen) {
            refresh();
        }

    }

    /**
     * show() runs before the flag is stored and sets it to true itself, so a visible hint leaves
     * mIsVisibleToUser true and a hidden one leaves it false.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            show();
        }
        mIsVisibleToUser = isVisibleToUser;
    }

    @Override
    public void show() {
        mIsVisibleToUser = true;
        super.show();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Returns true only while hosted in MainScreen with its bottom bar's current index at 1.
     */
    public boolean isInStock() {
        if (getActivity() instanceof MainScreen) {
            MainScreen mainScreen = (MainScreen) getActivity();
            MainContainer mainContainer = mainScreen.getMainContainer();
            if (mainContainer != null && mainContainer.getMBottomLayout() != null) {
                if (mainContainer.getMBottomLayout().getCurrentIndex() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
