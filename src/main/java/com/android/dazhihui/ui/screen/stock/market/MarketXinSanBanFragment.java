/*
 * Builds the new-third-board market screen. It has a header with a menu grid, a paged grid of
 * index quotes, two tab strips kept in sync, and three ranking lists. refresh builds binary
 * requests for the current tab and registers them as periodic auto requests: protocol 2990 for
 * each ranking and protocol 2955 for the index codes. handleResponse decodes the replies, posts
 * ranking rows to uiHandler by slot, and stores index quotes in dataMap under key
 * sortTitles.length, which the index grid adapters read. Choosing a tab in either strip updates
 * mCurTab, clears dataMap and the list adapters, then calls refresh again.
 */
package com.android.dazhihui.ui.screen.stock.market;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.HttpResponse;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.delegate.domain.CybAndSanBan;
import com.android.dazhihui.ui.delegate.domain.SanbanCfg;
import com.android.dazhihui.ui.model.stock.IndexItem;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock2990Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.TopMenuItem;
import com.android.dazhihui.ui.model.stock.market.MarketListAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.DzhTypeFace;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.MarketListScreenActivity;
import com.android.dazhihui.ui.widget.CirclePageIndicator;
import com.android.dazhihui.ui.widget.CustomGridView;
import com.android.dazhihui.ui.widget.MarketIndexAutoScaleView;
import com.android.dazhihui.ui.widget.USHKIndicatorLayout;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.JsonRequestUtils;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.android.dazhihui.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * 新三板
 */
public class MarketXinSanBanFragment extends MarketBaseFragment {
    /**
     * Menu grid in the header. Its column count and adapter are replaced when the HTTP menu config
     * arrives in handleResponse.
     */
    private CustomGridView headFuncGrid;
    /**
     * Divider views from the header layout; changeLookFace recolors them for each look.
     */
    private View div_view1, div_view2, div_view3;


    /**
     * Pages through gridViewList, three index cells per page.
     */
    private ViewPager indexViewPager;
    private CirclePageIndicator indexCirclePageIndicator;
    /**
     * Holds the ZsPageAdapter created in initView.
     */
    private PagerAdapter indexPagerAdapter;

    /**
     * Tab strip added to the list as a header, so it scrolls away with the list content.
     */
    public USHKIndicatorLayout topIndicatorLayout;
    /**
     * Pinned copy of the tab strip taken from rootView. It is shown only once topIndicatorLayout
     * reaches or passes the list top, and both strips are kept on the same tab and scroll
     * position.
     */
    public USHKIndicatorLayout hideIndicatorLayout;


    /**
     * Header menu entries, from the JSON menu or from the HTTP config parsed in handleResponse;
     * HeadFuncAdapter reads them through getMarketList on every call.
     */
    private List<TopMenuItem> marketList;

    private HeadFuncAdapter headFuncAdapter;

    /**
     * Index codes sent in the 2955 request. Entry i pairs with indexNames[i], and indexNames
     * always has one extra trailing "更多" entry for the more cell.
     */
    private Vector<String> mGridItemCodes ;

    /**
     * One grid per index page, built once in initView and re-attached by ZsPageAdapter whenever
     * the pager needs that page.
     */
    private List<CustomGridView> gridViewList = new ArrayList<CustomGridView>();

    /**
     * Image options built in the constructor, using my_collection for empty or failed URIs and
     * caching in memory and on disc.
     */
    private DisplayImageOptions options;

    /**
     * Labels shown in both tab strips; which set is used depends on isSupportBJStockExchange.
     */
    private String[] tabName;
    /**
     * Extra auto request, used only on the "退市转债" tab. Its extra data is Integer 0, which
     * handleResponse takes as the fixed slot for its 2990 reply.
     */
    private NioRequest mAutoRequest1;
    /**
     * Gets one empty list per sort title on the first refresh; afterwards only its size is
     * checked, as the first-run marker.
     */
    private ArrayList<ArrayList<MarketStockVo>> voList = new ArrayList<ArrayList<MarketStockVo>>();
    /**
     * Selected tab label. Every RequestParam is built from it, so all requests follow the selected
     * tab.
     */
    private String mCurTab;

    /**
     * Sets market type 14 and builds indexNames and mGridItemCodes together. With no configured
     * menu it uses two default codes plus "更多", giving 3 names. With a menu of n items it uses n
     * "--" placeholders plus "更多". Names always exceed codes by one, so n=4 gives 5 names and
     * (5+2)/3 = 2 index pages.
     */
    public MarketXinSanBanFragment() {
        marketType = 14;
        sortTitles = new String[]{"涨幅榜", "跌幅榜", "成交榜"};
        columnTitles = null;
        mGridItemCodes =new Vector<String>();
        List<IndexItem> list = JsonRequestUtils.getInstance().getXsbMarketIndexMenu();
        if (list == null) {
            indexNames = new String[]{"三板做市", "三板成指", "更多"};
            mGridItemCodes.add("SO899002");
            mGridItemCodes.add("SO899001");
        } else {
            // The placeholders stay "--" until a 2955 reply supplies each index's real name.
            indexNames = new String[list.size() + 1];
            for (int i = 0; i < list.size(); i++) {
                IndexItem item = list.get(i);
                indexNames[i] = "--";
                mGridItemCodes.add(item.getIndexCode());
            }
            indexNames[list.size()] = "更多";
        }
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageForEmptyUri(R.drawable.my_collection)
                .showImageOnFail(R.drawable.my_collection)
                .cacheInMemory(true)
                .cacheOnDisc(true);
        options = builder.build();
        // May be null here; initView tries again and falls back to the HTTP config request.
        marketList = JsonRequestUtils.getInstance().getXsbMarketMenu();
        if (DzhConstCustom.isSupportBJStockExchange())
        {
            tabName = new String[]{"挂牌公司", "创新层", "基础层", "做市交易", "集合竞价交易", "两网及退市", "退市转债", "优先股"};
        }
        else
        {
            tabName = new String[]{"挂牌公司", "精选层", "创新层", "基础层", "连续竞价交易", "做市交易", "集合竞价交易", "两网及退市", "退市转债", "优先股"};
        }
        // Starts on the first tab of whichever label set was chosen.
        mCurTab = tabName[0];
    }

    /**
     * Static accessors that let the inner adapters and listeners read or write private state; each
     * setter returns the value it stored.
     */
    public static int setLastOffset(MarketXinSanBanFragment marketXinSanBanFragment, int i) {
        marketXinSanBanFragment.mLastOffset = i;
        return i;
    }

    public static LookFace getItemLookFace(MarketXinSanBanFragment marketXinSanBanFragment) {
        return marketXinSanBanFragment.mLookFace;
    }

    public static int setLastPosition(MarketXinSanBanFragment marketXinSanBanFragment, int i) {
        marketXinSanBanFragment.mLastPosition = i;
        return i;
    }

    /**
     * Reads one index record from a 2955 reply in fixed order: code, name, decimal byte, type
     * byte, then six ints. Of the ints, the second, fourth and fifth are read only to move the
     * cursor. Dropping any read would shift every later field and every following record.
     */
    private MarketStockVo parse2955MarketStockVo(ParseResponse parseResponse) {
        MarketStockVo marketStockVo = new MarketStockVo();
        String readString = parseResponse.readString();
        String readString2 = parseResponse.readString();
        marketStockVo.setStockCode(readString);
        marketStockVo.setStockName(readString2);
        marketStockVo.setDecl(parseResponse.readByte());
        marketStockVo.setType(parseResponse.readByte());
        marketStockVo.setZs(parseResponse.readInt());
        parseResponse.readInt();
        marketStockVo.setZxData(parseResponse.readInt());
        parseResponse.readInt();
        parseResponse.readInt();
        marketStockVo.setCje(parseResponse.readInt());
        // Index entries are always marked not loanable.
        marketStockVo.setLoanable(false);
        return marketStockVo;
    }

    public static CustomGridView getHeadFuncGrid(MarketXinSanBanFragment marketXinSanBanFragment) {
        return marketXinSanBanFragment.headFuncGrid;
    }

    public static List getMarketList(MarketXinSanBanFragment marketXinSanBanFragment) {
        return marketXinSanBanFragment.marketList;
    }

    public static int getLastOffset(MarketXinSanBanFragment marketXinSanBanFragment) {
        return marketXinSanBanFragment.mLastOffset;
    }

    /**
     * Resolves a tab label to its position through getSelectIndex, so an unknown label selects
     * position 0.
     */
    public static int indexOfTab(MarketXinSanBanFragment marketXinSanBanFragment, String str) {
        return marketXinSanBanFragment.getSelectIndex(str);
    }

    /**
     * Main auto request. refresh sets its extra data to true; any reply, error or timeout sets it
     * to false. As a result netException shows at most one toast between refreshes, however often
     * the periodic send fails.
     */
    private NioRequest mAutoRequest;

    /**
     * Last scroll state reported by either tab strip, replayed onto the pinned strip each time it
     * becomes visible.
     */
    private int mLastOffset, mLastPosition;

    private int viewTopMargin;// topIndicatorLayout距列表顶部的距离
    public static int setViewTopMargin(MarketXinSanBanFragment marketXinSanBanFragment, int i) {
        marketXinSanBanFragment.viewTopMargin = i;
        return i;
    }

    public static List getGridViewList(MarketXinSanBanFragment marketXinSanBanFragment) {
        return marketXinSanBanFragment.gridViewList;
    }

    public static int getViewTopMargin(MarketXinSanBanFragment marketXinSanBanFragment) {
        return marketXinSanBanFragment.viewTopMargin;
    }

    public static int getLastPosition(MarketXinSanBanFragment marketXinSanBanFragment) {
        return marketXinSanBanFragment.mLastPosition;
    }

    public static LookFace getGridLookFace(MarketXinSanBanFragment marketXinSanBanFragment) {
        return marketXinSanBanFragment.mLookFace;
    }

    /**
     * Copies one decoded 2990 record into a display row and builds its texts. The rate keeps "--"
     * as is, gets only "%" when it already carries a minus, and otherwise gets "+" and "%". For
     * example, "1.23" becomes "+1.23%".
     */
    private void formatMarketStockVo(Stock2990Vo stock2990Vo, MarketStockVo marketStockVo) {
        marketStockVo.setStockCode(stock2990Vo.code);
        marketStockVo.checkIsSelfStock();
        marketStockVo.setStockName(stock2990Vo.name);
        marketStockVo.setDecl(stock2990Vo.decLen);
        marketStockVo.setZs(stock2990Vo.zshou);
        marketStockVo.setZxData(stock2990Vo.zx);
        marketStockVo.setCje(stock2990Vo.cje);
        marketStockVo.setType(stock2990Vo.type);
        marketStockVo.ggss = stock2990Vo.ggsm;
        marketStockVo.setLb(stock2990Vo.lb);
        marketStockVo.isKStock = stock2990Vo.isKStock;
        marketStockVo.gdr = stock2990Vo.gdr;
        marketStockVo.isCDR = stock2990Vo.isCDR;
        String formatIncreasedRate = Drawer.formatIncreasedRate(stock2990Vo.zsu, Drawer.formatPrice(stock2990Vo.zx, stock2990Vo.decLen));
        if (formatIncreasedRate.trim().equals("--")) {
            marketStockVo.setFiveZf(formatIncreasedRate);
        } else if (formatIncreasedRate.contains("-")) {
            marketStockVo.setFiveZf(formatIncreasedRate + "%");
        } else {
            marketStockVo.setFiveZf("+" + formatIncreasedRate + "%");
        }
        marketStockVo.setLoanable(stock2990Vo.isLoanable);
        // zsu is offset by 10000 and compared against a base of 10000, so a zsu of 0 passes two
        // equal arguments.
        marketStockVo.setFiveColor(Drawer.getFiveColor(stock2990Vo.zsu + 10000, 10000));
        // Net flow is drzjlr minus drzjlc; any formatted text without a minus sign gets a leading
        // "+".
        String formatNumStringWan = Functions.formatNumStringWan(stock2990Vo.drzjlr - stock2990Vo.drzjlc);
        if (!formatNumStringWan.contains("-")) {
            formatNumStringWan = "+" + formatNumStringWan;
        }
        marketStockVo.setJe(formatNumStringWan);
        marketStockVo.setJeColor(Drawer.getFiveColor(stock2990Vo.drzjlr - stock2990Vo.drzjlc));
        // Turnover gets a "%" suffix unless the formatter returned "--".
        String formatRateHuge1000_2 = Drawer.formatRateHuge1000_2(stock2990Vo.hs);
        if (formatRateHuge1000_2.trim().equals("--")) {
            marketStockVo.setHsl(formatRateHuge1000_2);
        } else {
            marketStockVo.setHsl(formatRateHuge1000_2 + "%");
        }
        // The turnover color depends only on the current look, not on the value.
        if (SettingManager.getInstance().getLookFace() == LookFace.WHITE) {
            marketStockVo.setHslColor(0xff666666);
        } else {
            marketStockVo.setHslColor(0xffa9b4c0);
        }
    }

    /**
     * Serves the prebuilt grids as pages. The page count is the ceiling of indexNames.length / 3:
     * 3 names give 1 page and 5 give 2. It must equal the size of gridViewList, which initView
     * builds with the same formula, or instantiateItem reads past the list.
     */
    public class ZsPageAdapter extends PagerAdapter {
        private int mChildCount = 0;

        @Override
        public int getCount() {
            return (indexNames.length + 2) / 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        /**
         * Returning POSITION_NONE makes the ViewPager drop and re-instantiate every page on each
         * notifyDataSetChanged.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * Refreshes every grid adapter before the pager itself, so re-attached grids bind current
         * data.
         */
        @Override
        public void notifyDataSetChanged() {
            int count = MarketXinSanBanFragment.getGridViewList(MarketXinSanBanFragment.this).size();
            for (int i = 0; i < count; ++i) {
                CustomGridView gridView = (CustomGridView) MarketXinSanBanFragment.getGridViewList(MarketXinSanBanFragment.this).get(i);
                ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
            }
            super.notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the grid from the pager; the object stays in gridViewList and is
            // re-added later.
            container.removeView((CustomGridView) MarketXinSanBanFragment.getGridViewList(MarketXinSanBanFragment.this).get(position));

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            CustomGridView gridView = (CustomGridView) MarketXinSanBanFragment.getGridViewList(MarketXinSanBanFragment.this).get(position);
            // The same grid instance is added again each time its page is instantiated. This
            // relies on destroyItem having removed it from the container, because a view with a
            // parent cannot be added again.
            container.addView(gridView);
            ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
            // 新加入的gridview同步当前皮肤
            gridView.changeLookFace(SettingManager.getInstance().getLookFace());
            return gridView;
        }
    }

    /**
     * One menu cell per marketList entry, read live through getMarketList. handleResponse installs
     * a new adapter after replacing the list, so the grid re-reads the count.
     */
    public class HeadFuncAdapter extends BaseAdapter {

        public void changeDzhTypeFace(DzhTypeFace typeFace) {
            notifyDataSetChanged();
        }

        /**
         * Rebinds the cells, then swaps the head grid's pressed selector for the black or white
         * look.
         */
        public void changeLookFace(LookFace look) {
            notifyDataSetChanged();

            switch (look) {
                case BLACK:
                    if (MarketXinSanBanFragment.getHeadFuncGrid(MarketXinSanBanFragment.this) != null) {
                        MarketXinSanBanFragment.getHeadFuncGrid(MarketXinSanBanFragment.this).setSelector(R.drawable.theme_black_gridview_selected_bg);
                    }
                    break;
                case WHITE:
                    if (MarketXinSanBanFragment.getHeadFuncGrid(MarketXinSanBanFragment.this) != null) {
                        MarketXinSanBanFragment.getHeadFuncGrid(MarketXinSanBanFragment.this).setSelector(R.drawable.theme_white_gridview_selected_bg);
                    }
                    break;
            }
        }

        public HeadFuncAdapter() {
        }

        @Override
        public int getCount() {
            // Requires marketList to be non-null; initView and handleResponse create this adapter
            // only after the list is set.
            return MarketXinSanBanFragment.getMarketList(MarketXinSanBanFragment.this).size();
        }

        @Override
        public Object getItem(int position) {
            return MarketXinSanBanFragment.getMarketList(MarketXinSanBanFragment.this).get(position);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        /**
         * Reuses the tagged Holder from recycled views. The icon is chosen from four known flag
         * ids; any other id leaves the image view as inflated or as last bound.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.three_market_func_item, null);
                holder = new Holder();
                holder.iconView = (ImageView) convertView.findViewById(R.id.show_iv);
                holder.labelView = (TextView) convertView.findViewById(R.id.show_tv);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            final TopMenuItem topMenuItem = (TopMenuItem) MarketXinSanBanFragment.getMarketList(MarketXinSanBanFragment.this).get(position);
            if(topMenuItem.getFlag_id().equals("xsbsg")){
                holder.iconView.setImageResource(R.drawable.three_sbfx);
            }else if(topMenuItem.getFlag_id().equals("xsbyy")){
                holder.iconView.setImageResource(R.drawable.three_sbyy);
            }else if(topMenuItem.getFlag_id().equals("xsbzf")){
                holder.iconView.setImageResource(R.drawable.three_zfgp);
            }else if(topMenuItem.getFlag_id().equals("xsbgp")){
                holder.iconView.setImageResource(R.drawable.three_xjgp);
            }
            holder.labelView.setText(topMenuItem.getMenuname());
            // The listener is set again on every bind, so a recycled view opens the callurl of its
            // current item.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinkageJumpUtil.gotoPageAdv(topMenuItem.getCallurl(), getActivity(), null, null);
                }
            });
            return convertView;
        }

        public class Holder {
            public ImageView iconView;
            public TextView labelView;
        }
    }

    /**
     * Builds the grid for one index page. A click on the more cell opens the market list screen
     * with kind 2315. Any other cell opens the chart for item pageIndex*3+position of the index
     * data; for example, page 1, position 0 opens item 3.
     */
    private CustomGridView createGridView(final int pageIndex) {
        CustomGridView gridView = new CustomGridView(getActivity());
        gridView.setNumColumns(3);
        gridView.setPadding(getResources().getDimensionPixelOffset(R.dimen.dip5), 0, 0, 0);

        gridView.setNotDrawDivider(true);
        final MarketAdapter adapter = new MarketAdapter(pageIndex);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (MarketAdapter.isShowMoreAt(adapter, position)) {
                    Intent intent = new Intent(getActivity(), MarketListScreenActivity.class);
                    intent.putExtra("market_vo",
                            new MarketVo("新三板指数", false, false, 2315));
                    startActivity(intent);
                } else {
                    // Index data sits at key sortTitles.length (3), after ranking slots 0 to 2.
                    // After a tab switch it stays null until the next 2955 reply, and a click
                    // during that time does nothing.
                    ArrayList<MarketStockVo> list = dataMap.get(MarketXinSanBanFragment.this.sortTitles.length);
                    if (list == null) {
                        return;
                    }
                    MarketStockVo mItem = list.get(pageIndex * 3 + position);
                    StockVo stockVo = new StockVo(mItem.getStockName(),
                            mItem.getStockCode(), mItem.getType(),
                            mItem.isLoanable());
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("stock_vo", stockVo);
                    LinkageJumpUtil.gotoStockChart(getActivity(), stockVo, bundle);
                }
            }
        });
        return gridView;
    }


    /**
     * Binds up to three index cells for one page; the page is fixed at construction, with 0 being
     * the first page.
     */
    public class MarketAdapter extends BaseAdapter {
        private int page;

        /**
         * 指数View
         */
        public class Holder {
            private View left_indicator;
            private MarketIndexAutoScaleView index_view;
            private TextView hkt_text;
            private ImageView hkt_right_image;
        }

        public static boolean isShowMoreAt(MarketAdapter adapter, int position) {
            return adapter.showMore(position);
        }

        /**
         * True only for the last cell of the last page. With 5 names, count is 2, and page 1,
         * position 1 gives 1*3+1 = 4, the last index. It also requires marketType 14.
         */
        private boolean showMore(int position) {
            String[] titles = MarketXinSanBanFragment.this.indexNames;
            int count = (titles.length + 2) / 3;
            return (MarketXinSanBanFragment.this.marketType == 14 && page == (count - 1) && page* 3 + position == (titles.length - 1)) ? true : false;
        }

        /**
         * @param page page为0表示第一页，1表示第二页
         */
        public MarketAdapter(int page) {
            this.page = page;
        }

        /**
         * Because the constructor sets marketType 14, the first branch decides the count. With 5
         * names, page 0 shows min(5,3) = 3 cells and page 1 shows min(2,3) = 2.
         */
        @Override
        public int getCount() {
            ArrayList<MarketStockVo> list = dataMap.get(MarketXinSanBanFragment.this.sortTitles.length);
            if (MarketXinSanBanFragment.this.marketType == 14) {
                return Math.min(MarketXinSanBanFragment.this.indexNames.length - page * 3,  3);
            }
            if (list != null && list.size() > 0) {
                return Math.min(list.size() - page * 3,  3);
            } else {
                return Math.min(MarketXinSanBanFragment.this.indexNames.length - page * 3,  3);
            }
        }

        /**
         * Returns the name when there is no index data. The position is used as given, without
         * adding page*3.
         */
        @Override
        public Object getItem(int position) {
            ArrayList<MarketStockVo> list = dataMap.get(MarketXinSanBanFragment.this.sortTitles.length);
            if (list == null || list.size() <= 0) {
                return MarketXinSanBanFragment.this.indexNames[position];
            }
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Inflates the more layout or the quote layout depending on showMore. The Holder fills
         * only the fields that belong to the layout it inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                if (showMore(position)) {
                    convertView = LayoutInflater.from(MarketXinSanBanFragment.this.getActivity()).inflate(R.layout.market_index_grid_item_ggt, null);
                    holder.hkt_text = (TextView) convertView.findViewById(R.id.hkt_text);
                    holder.hkt_right_image = (ImageView) convertView.findViewById(R.id.hkt_right_image);
                } else {
                    convertView = LayoutInflater.from(MarketXinSanBanFragment.this.getActivity()).inflate(R.layout.market_new_index_grid_item, null);
                    holder.left_indicator = convertView.findViewById(R.id.left_indicator);
                    holder.index_view = (MarketIndexAutoScaleView) convertView.findViewById(R.id.index_view);
                }
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            if (showMore(position)) {
                if (MarketXinSanBanFragment.getGridLookFace(MarketXinSanBanFragment.this) == LookFace.WHITE) {
                    holder.hkt_text.setTextColor(0xff3e6ac5);
                    holder.hkt_right_image.setImageResource(R.drawable.arrow_right_hk_w);
                } else {
                    holder.hkt_text.setTextColor(0xffeef3f7);
                    holder.hkt_right_image.setImageResource(R.drawable.hk_queue_more);
                }
                holder.hkt_text.setText("更多");
            } else {
                // Name color, the "--" name and gray price are reset on every bind, so a cell
                // shows placeholders whenever there is no index data.
                Resources res = MarketXinSanBanFragment.this.getActivity().getResources();
                holder.index_view.setNameColor(res.getColor(MarketXinSanBanFragment.getItemLookFace(MarketXinSanBanFragment.this) == LookFace.WHITE ? R.color.theme_white_market_list_item_stock_name : R.color.color_f7f8fd));
                holder.index_view.setName("--");
                holder.index_view.setPriceColor(Color.GRAY);
                ArrayList<MarketStockVo> list =
                        dataMap.get(MarketXinSanBanFragment.this.sortTitles.length);
                if (list != null && list.size() > 0) {
                    // The index data holds one entry per code plus the trailing empty item, so
                    // every non-more cell's absolute position is in range.
                    MarketStockVo item = list.get(position + page * 3);
                    holder.left_indicator.setBackgroundResource(item.getResForMarketIndexIndicator());
                    holder.index_view.setText(item.getStockName(), item.getZx(), item.getZd(), item.getZf());
                    holder.index_view.setPriceColor(item.getColor());
                }
            }
            return convertView;
        }

        public void changeDzhTypeFace(DzhTypeFace typeFace) {
            notifyDataSetChanged();
        }
    }

    /**
     * Refreshes on show and reports screen entry (3006, 1) only while resumed. onPause and
     * beforeHidden report the matching exit (3006, 2).
     */
    @Override
    public void show() {
        super.show();
        refresh();
        if (this.isResumed()) {
            DzhApplication.getAppInstance().buryPointScreen(3006, 1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts the entry only while the fragment is visible, not hidden and inside the stock
        // section.
        if(getUserVisibleHint() && !isHidden() && isInStock()) {
            DzhApplication.getAppInstance().buryPointScreen(3006, 1);
        }
    }

    /**
     * Applies the base look first, then stops if the look is null or the activity is gone or
     * finishing. Otherwise it updates the menu adapter, grid selectors, both tab strips, the
     * footer and the dividers.
     */
    @Override
    public void changeLookFace(LookFace look) {
        super.changeLookFace(look);
        if (look == null || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (headFuncAdapter != null) {
            headFuncAdapter.changeLookFace(look);
        }
        for (CustomGridView grid : this.gridViewList) {
            switch (look) {
                case BLACK:
                    grid.setSelector(R.drawable.theme_black_gridview_selected_bg);
                    break;
                case WHITE:
                    grid.setSelector(R.drawable.theme_white_gridview_selected_bg);
                    break;
            }
        }
        if (hideIndicatorLayout != null) {
            hideIndicatorLayout.changeLookFace(look);
        }

        if (topIndicatorLayout != null) {
            topIndicatorLayout.changeLookFace(look);
        }

        switch (look) {
            case BLACK:
                if (footerLayout != null) {
                    footerLayout.setBackgroundResource(R.drawable.market_hs_footer_bg_black);
                }
                if (div_view1 != null) {
                    div_view1.setBackgroundResource(R.color.back_color);
                }
                if (div_view2 != null) {
                    div_view2.setBackgroundResource(R.color.back_color);
                }
                if (div_view3 != null) {
                    div_view3.setBackgroundResource(R.color.back_color);
                }
                break;
            case WHITE:
                if (footerLayout != null) {
                    footerLayout.setBackgroundResource(R.drawable.market_hs_footer_bg_white);
                }
                if (div_view1 != null) {
                    div_view1.setBackgroundResource(R.color.color_dddd);
                }
                if (div_view2 != null) {
                    div_view2.setBackgroundResource(R.color.color_dddd);
                }
                if (div_view3 != null) {
                    div_view3.setBackgroundResource(R.color.color_dddd);
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint() && !isHidden()&& isInStock()) {
            DzhApplication.getAppInstance().buryPointScreen(3006, 2);
        }


    }


    @Override
    public void beforeHidden() {
        super.beforeHidden();
        if (this.isResumed()) {
            DzhApplication.getAppInstance().buryPointScreen(3006, 2);
        }
    }

    /**
     * Opens the full ranking list for slot which (0 to 2) on the current tab. The request id
     * doubles as the market kind, kinds 124 and 125 set the second MarketVo flag, and the sort id
     * and sort type go along as extras.
     */
    @Override
    public void changeToMore(int which) {
        Bundle bundle = new Bundle();
        String tag1 = sortTitles[which];
        RequestParam p = new RequestParam(mCurTab, tag1);
        int kind1 = p.requestId;
        MarketVo vo1 = new MarketVo(
                Functions.getMarketNameWithKind(kind1),
                kind1 == 124 || kind1 == 125,
                false, kind1);
        bundle.putParcelable("market_vo", vo1);
        bundle.putInt("sequenceID", p.sortId);
        bundle.putByte("SortType", p.sortType);
        Intent intent = new Intent(getActivity(), MarketListScreenActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void refresh() {
        super.refresh();
        // voList is empty only before the first refresh. At that point three empty lists are added
        // and the index grid is seeded with placeholder rows that pair indexNames[i] with code i.
        if (voList.size() == 0) {
            for (int i = 0; i < sortTitles.length; i++) {
                ArrayList<MarketStockVo> voList1 = new ArrayList<MarketStockVo>();
                voList.add(voList1);
            }
            if (mGridItemCodes != null && mGridItemCodes.size() > 0) {
                ArrayList<MarketStockVo> list = new ArrayList<MarketStockVo>();
                for (int i = 0; i < mGridItemCodes.size(); i++) {
                    list.add(new MarketStockVo(this.indexNames[i], mGridItemCodes.get(i), 0));
                }
                updateIndexGridView(list);
            }
        }
        // The rank setting is in seconds, and 0 falls back to 5 seconds; for example, 3 becomes
        // 3000 ms.
        int auto = StockController.getInstance().getTimeRank();
        setAutoRequestPeriod(auto == 0 ? 5 * 1000 : auto * 1000);
        // On this tab the gainers request gets its own NioRequest with Integer 0 as extra data, so
        // its 2990 reply is shown in slot 0 without going through getRequestIndex. The losers,
        // volume and index packets travel together in mAutoRequest.
        if (TextUtils.equals(mCurTab, "退市转债")) {
            WrapRequest[] autoRequests1 = new WrapRequest[1];
            autoRequests1[0] = getRequest(new RequestParam(mCurTab, "涨幅榜"));
            mAutoRequest1 = new NioRequest(autoRequests1);
            mAutoRequest1.setExtraData(0);
            registRequestListener(mAutoRequest1);
            setAutoRequest(mAutoRequest1);
            this.sendRequest(mAutoRequest1);

            WrapRequest[] autoRequests = new WrapRequest[3];
            autoRequests[0] = getRequest(new RequestParam(mCurTab, "跌幅榜"));
            autoRequests[1] = getRequest(new RequestParam(mCurTab, "成交榜"));
            autoRequests[2] = getIndexWrap();
            mAutoRequest = new NioRequest(autoRequests);
            mAutoRequest.setExtraData(true);
            registRequestListener(mAutoRequest);
            setAutoRequest(mAutoRequest);
            this.sendRequest(mAutoRequest);
        } else {
            // Every other tab sends one NioRequest carrying the three ranking packets, in
            // sortTitles order, followed by the index packet.
            mAutoRequest = getRequest();
            mAutoRequest.setWhatThis("新三板----自动包  NioRequest");
            mAutoRequest.setExtraData(true);
            registRequestListener(mAutoRequest);
            setAutoRequest(mAutoRequest);
            this.sendRequest(mAutoRequest);
        }
        // The period is restarted and the progress indicator stays up until a non-empty reply
        // reaches hideProgress.
        startAutoRequestPeriod();
        showProgress();
    }

    /**
     * 获取tag在tabName中的位置，找不到时返回0
     */
    private int getSelectIndex(String tag) {
        for (int i = 0; i < tabName.length; i++) {
            if (tabName[i].equals(tag)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Builds length+1 packets: one per sort title, then the index packet last.
     */
    private NioRequest getRequest() {
        int length = sortTitles.length;
        WrapRequest[] wraps = new WrapRequest[length + 1];
        for (int i = 0; i < length; i++) {
            wraps[i] = getRequest(new RequestParam(mCurTab, sortTitles[i]));
        }
        wraps[length] = getIndexWrap();
        return new NioRequest(wraps);
    }

    /**
     * Writes the 2990 body in this order: short request id, int request type, byte sort id, byte
     * sort type, a zero short, short count. Reordering these writes changes the packet layout.
     */
    private WrapRequest getRequest(RequestParam p) {
        WrapRequest r = new WrapRequest(2990);
        r.writeShort(p.requestId);
        r.writeInt(p.requestType);
        r.writeByte(p.sortId);
        r.writeByte(p.sortType);
        r.writeShort(0);
        r.writeShort(p.count);
        r.setWhatThis(String.format(Locale.CHINESE, "市场-新三板-%s-%s,requestId:%d,requestType:%d,sortId:%d,sortType:%d,count:%d", p.tabName, p.sortName, p.requestId, p.requestType, p.sortId, p.sortType, p.count));
        return r;
    }


    /**
     * Appends an empty item to the caller's list, so its length matches indexNames including the
     * more cell. It then stores the list under key sortTitles.length and notifies each grid
     * adapter directly rather than through the pager.
     */
    private void updateIndexGridView(ArrayList<MarketStockVo> list) {
        MarketStockVo item = new MarketStockVo();
        list.add(item);
        dataMap.put(sortTitles.length, list);
        for (CustomGridView gridView : gridViewList) {
            MarketAdapter adapter = (MarketAdapter) gridView.getAdapter();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Acts only for the main auto request. The toast shows only while the flag is still true;
     * clearing it silences later periodic failures. setExtraData(true) boxes to Boolean.TRUE,
     * which is why the identity comparison matches.
     */
    @Override
    public void netException(IRequest request, Exception e) {
        if (request == mAutoRequest) {
            if (request.getExtraData() == Boolean.TRUE) {
                showShortToast(R.string.request_data_exception);
            }
            request.setExtraData(false);
        }
    }

    /**
     * Clears the same flag as netException, but without a toast.
     */
    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        if (request == mAutoRequest) {
            request.getExtraData();
            request.setExtraData(false);
        }
    }

    /**
     * Builds the 2955 packet: market 107, a zero short, then the code vector. read2955Data accepts
     * only replies whose header repeats 107 and 0.
     */
    private WrapRequest getIndexWrap() {
        WrapRequest r = new WrapRequest(2955);
        r.writeShort(107);
        r.writeShort(0);
        r.writeVector(mGridItemCodes);
        r.setWhatThis("市场-新三板-指数-" + mGridItemCodes);
        return r;
    }

    /**
     * Routes by request identity: the HTTP menu-config reply goes to the first branch, and every
     * binary quote reply goes to the second.
     */
    @Override
    public void handleResponse(IRequest request, IResponse response) {

        if(request == cybAndSanBanRequest){
            HttpResponse hr = (HttpResponse) response;
            if(hr == null){
                return;
            }
            try {
                byte[] content = hr.getContent();
                String s = new String(content,"UTF-8");
                if(!TextUtils.isEmpty(s)){
                    // The JSON is a list, and only its first element is read. Each xsblm info is
                    // split at the first '&' into menu name and jump target, so "A&B" gives name
                    // "A" and target "B". Info without '&', or an empty list, throws, and the
                    // catch drops the whole reply.
                    List<CybAndSanBan> list = new Gson().fromJson(s, new TypeToken<List<CybAndSanBan>>() {
                    }.getType());
                    CybAndSanBan cybAndSanBan = list.get(0);
                    List<TopMenuItem> items = new ArrayList<>();
                    if(cybAndSanBan.getData().getXsblm()!=null){
                        for(CybAndSanBan.DetailData detailData:cybAndSanBan.getData().getXsblm()){
                            String xsblm = detailData.getInfo();
                            int index = xsblm.indexOf("&");
                            TopMenuItem item = new TopMenuItem();
                            String mmeuName = xsblm.substring(0,index);
                            String jumpId = xsblm.substring(index+1);
                            item.setMenuname(mmeuName);
                            item.setCallurl(jumpId);
                            item.setFlag_id(detailData.getFlag_id());
                            items.add(item);
                        }
                    }
                    // The menu is replaced only when at least one entry was parsed; the column
                    // count equals the entry count, so all entries fit one row.
                    if(items.size()>0){
                        marketList = items;
                        headFuncGrid.setNumColumns(items.size());
                        headFuncAdapter = new HeadFuncAdapter();
                        headFuncGrid.setAdapter(headFuncAdapter);
                    }
                }
            }catch (Exception e){

            }
        }else {
            // Any reply to the main request clears its toast flag.
            if (request == mAutoRequest) {
                request.setExtraData(false);
            }
            int rank = -1;
            // rank stays -1 except for mAutoRequest1, whose Integer extra data fixes the display
            // slot.
            if (request == mAutoRequest1 && mAutoRequest1.getExtraData() instanceof Integer) {
                rank = (int) mAutoRequest1.getExtraData();
            }
            NioResponse nresponse = (NioResponse) response;
            if (nresponse == null) {
                return;
            }
            NioResponse.ResponseData data = nresponse.getData();
            // Empty replies are skipped, and in that case hideProgress is not called.
            if (data != null && data.data != null && data.data.length != 0) {
                try {
                    // Both protocol checks run. Decoding errors are swallowed, and finally still
                    // hides the progress indicator.
                    if (data.protocolType == 2955) {// 指数
                        read2955Data(data);
                    }
                    if (data.protocolType == 2990) {
                        read2990Data(data, rank);
                    }
                } catch (Exception e) {
                } finally {
                    hideProgress();
                }
            }
        }
    }

    /**
     * Reads the header (short kind, short request type, one skipped short, short count) and then
     * count records.
     */
    private void read2955Data(NioResponse.ResponseData data) {
        ParseResponse psr = new ParseResponse(data.data);
        try {
            int kind = psr.readShort();// 市场
            int requestType = psr.readShort();
            psr.readShort();
            int len = psr.readShort();
            ArrayList<MarketStockVo> voList = new ArrayList<MarketStockVo>();
            if (kind == 107 && requestType == 0) {
                for (int i = 0; i < len; i++) {
                    voList.add(parse2955MarketStockVo(psr));
                }
                int size = mGridItemCodes.size();
                int listSize = voList.size();
                // Used only when fewer records came back than codes were sent. A placeholder is
                // inserted wherever position i does not hold code i. For codes [A, B] and a reply
                // holding only B: at i=0, B is not A, so A is inserted and the list becomes [A,
                // B]; at i=1, B matches.
                if (listSize < size) {
                    for (int i = 0; i < size; i++) {
                        String id = mGridItemCodes.get(i);
                        if (voList.size() <= i || !id.equals(voList.get(i).code)) {
                            voList.add(i, new MarketStockVo(indexNames[i], id, 0));
                        }
                    }
                }
                updateIndexGridView(voList);
            }

        } catch (Exception e) {
        }
        // Runs after the catch, so the parser is closed even when decoding failed.
        psr.close();
    }

    /**
     * Decodes at most 10 of the len records; a len of 25 gives 10 rows, and the rest are left
     * unread before close. The single Stock2990Vo is reused for every decode, and each record is
     * copied into a new row before the next decode.
     */
    private void read2990Data(NioResponse.ResponseData data, int rank) {
        ArrayList<MarketStockVo> list = new ArrayList<MarketStockVo>();
        ParseResponse response = new ParseResponse(data.data);
        int marketKind = response.readShort();
        int requestType1 = response.readInt();
        response.readShort();
        int len = response.readShort();
        Stock2990Vo vo = new Stock2990Vo();
        int max = len > 10 ? 10 : len;
        for (int i = 0; i < max; i++) {
            MarketStockVo mitem = new MarketStockVo();
            vo.decode(response, marketKind, requestType1);
            formatMarketStockVo(vo, mitem);
            list.add(mitem);
        }
        response.close();
        // The request type and count pick the ranking slot, unless a fixed rank from mAutoRequest1
        // overrides it.
        int requestIndex = RequestParam.getRequestIndex(requestType1, len);
        showData(rank == -1 ? requestIndex : rank, list);
    }

    /**
     * Posts the rows to uiHandler with what set to the slot and obj set to the list, so they are
     * applied on the handler's thread.
     */
    private void showData(int index, ArrayList<MarketStockVo> list) {
        Message msg1 = uiHandler.obtainMessage(index, list);
        uiHandler.sendMessage(msg1);
    }

    @Override
    public void initView() {
        super.initView();
        // The header view is added before the tab strip, so the strip sits directly below the menu
        // and index area.
        this.headView = LayoutInflater.from(getActivity()).inflate(R.layout.market_xinsanban_head_layout, null);
        listView.addHeaderView(headView);
        div_view1 = headView.findViewById(R.id.div_view1);
        div_view2 = headView.findViewById(R.id.div_view2);
        div_view3 = headView.findViewById(R.id.div_view3);
        headFuncGrid =  (CustomGridView) headView.findViewById(R.id.headFuncGrid);
        indexViewPager = (ViewPager) headView.findViewById(R.id.vp_index);
        indexCirclePageIndicator = (CirclePageIndicator) headView.findViewById(R.id.cpi_index);

        headFuncGrid.setNotDrawDivider(true);
        // A second try at the JSON menu. If it is still null, the HTTP config is fetched and the
        // menu is filled in handleResponse.
        if (marketList == null) {
            marketList = JsonRequestUtils.getInstance().getXsbMarketMenu();
        }
        if (marketList != null) {
            headFuncGrid.setNumColumns(marketList.size());
            headFuncAdapter = new HeadFuncAdapter();
            headFuncGrid.setAdapter(headFuncAdapter);
        }else{
            requestCybAndSanBanRequest();
        }


        // One grid per page, using the ceiling of names/3; this is the same formula
        // ZsPageAdapter.getCount uses.
        int gridViewCount = (indexNames.length + 2) / 3;
        for (int i = 0; i < gridViewCount; i++) {
            gridViewList.add(createGridView(i)); // page是从0开始的

        }

        indexPagerAdapter = new ZsPageAdapter();
        indexViewPager.setAdapter((ZsPageAdapter) indexPagerAdapter);
        indexCirclePageIndicator.setViewPager(indexViewPager);
        // No pages hides both the pager and the dots, one page hides only the dots, and more pages
        // show both.
        if (gridViewCount == 0) {
            indexViewPager.setVisibility(View.GONE);
            indexCirclePageIndicator.setVisibility(View.GONE);
        } else if (gridViewCount == 1) {
            indexViewPager.setVisibility(View.VISIBLE);
            indexCirclePageIndicator.setVisibility(View.GONE);
        } else {
            indexCirclePageIndicator.setVisibility(View.VISIBLE);
            indexViewPager.setVisibility(View.VISIBLE);
        }

        topIndicatorLayout = new USHKIndicatorLayout(getActivity());
        topIndicatorLayout.setShowTitle(false);
        listView.addHeaderView(topIndicatorLayout);

        hideIndicatorLayout = (USHKIndicatorLayout) rootView.findViewById(R.id.hide_indicator);
        hideIndicatorLayout.setShowTitle(false);

        // Records the inline strip's top on every scroll. When the top is at or above 0, the
        // pinned strip is shown and scrolled to the last stored position; otherwise it is hidden.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (topIndicatorLayout != null) {
                    setViewTopMargin(MarketXinSanBanFragment.this, topIndicatorLayout.getTop());
                }
                if (getViewTopMargin(MarketXinSanBanFragment.this) <= 0) {
                    hideIndicatorLayout.setVisibility(View.VISIBLE);
                    hideIndicatorLayout.scrollToPosition(getLastPosition(MarketXinSanBanFragment.this), getLastOffset(MarketXinSanBanFragment.this));
                } else {
                    hideIndicatorLayout.setVisibility(View.GONE);
                }
            }
        });
        topIndicatorLayout.setChilds(tabName);
        // A tab click on the inline strip switches tabs, then marks the same index on the pinned
        // strip. A scroll report stores both values and replays them onto the pinned strip.
        topIndicatorLayout.setIndexInter(new USHKIndicatorLayout.IndicatorIndexInter() {
            @Override
            public void indicatorIndex(String tag) {
                indicatorLayoutClick(tag);
                hideIndicatorLayout.setSelected(indexOfTab(MarketXinSanBanFragment.this, tag));
            }

            @Override
            public void indicatorPisition(int pisition, int top) {
                setLastOffset(MarketXinSanBanFragment.this, pisition);
                setLastPosition(MarketXinSanBanFragment.this, top);
                hideIndicatorLayout.scrollToPosition(top, pisition);
            }
        });

        hideIndicatorLayout.setChilds(tabName);

        // Mirror of the inline strip's callbacks, so whichever strip the user touches, the other
        // follows.
        hideIndicatorLayout.setIndexInter(new USHKIndicatorLayout.IndicatorIndexInter() {
            @Override
            public void indicatorIndex(String tag) {
                topIndicatorLayout.setSelected(indexOfTab(MarketXinSanBanFragment.this, tag));
                indicatorLayoutClick(tag);
            }

            @Override
            public void indicatorPisition(int pisition, int top) {
                setLastOffset(MarketXinSanBanFragment.this, pisition);
                setLastPosition(MarketXinSanBanFragment.this, top);
                topIndicatorLayout.scrollToPosition(top, pisition);
            }
        });

    }

    /**
     * Reads cached config JSON stored under "SANBAN_CYB" and returns the first element's xsbzs
     * entries, or null when nothing is cached.
     */
    public List<SanbanCfg.DetailData> getXsbZs(){
        List<SanbanCfg.DetailData>  detailDatas = null;
        String str = SharedPreferencesUtil.getInstance(getActivity()).getString("SANBAN_CYB");
        if(!TextUtils.isEmpty(str)){
            List<SanbanCfg> list =  new Gson().fromJson(str, new TypeToken<List<SanbanCfg>>() {
            }.getType());
            SanbanCfg sanbanCfg = list.get(0);
            detailDatas  = sanbanCfg.getData().getXsbzs();
        }
        return detailDatas;
    }

    /**
     * dataMap.clear also removes the index slot. Since voList is already filled, refresh does not
     * reseed it, so index cells show "--" placeholders until the next 2955 reply. Emptying the
     * list adapters removes the previous tab's rows right away.
     */
    public void indicatorLayoutClick(String tag) {
        mCurTab = tag;
        hideIndicatorLayout.setType(tag);
        topIndicatorLayout.setType(tag);
        if (dataMap != null) {
            dataMap.clear();
        }
        if (listAdapters != null && listAdapters.length > 0) {
            for (MarketListAdapter adapter : listAdapters) {
                adapter.setData(null, adapter);
            }
        }
        refresh();
    }
    /**
     * Menu-config HTTP request; handleResponse recognizes its reply by comparing against this
     * field.
     */
    private HttpRequest  cybAndSanBanRequest;
    /**
     * Sends the request with this fragment as listener, so the reply comes back through
     * handleResponse.
     */
    private void requestCybAndSanBanRequest(){
        cybAndSanBanRequest = new HttpRequest();
        cybAndSanBanRequest.setUrl(DzhConstCustom.getSANBANCYB());
        cybAndSanBanRequest.setRequestListener(this);
        sendRequest(cybAndSanBanRequest);
    }
}
