/*
 * Keeps two parallel lists of bond and stock codes plus a selected index, builds a bond and a
 * stock StockVo for the selected pair, and drives a StockBondPager of chart containers and a
 * bottom table from them. onCreate reads the launch arguments and builds the pair; onViewCreated
 * binds the views and runs onSelectionChange. Arrow taps, page swipes and bottom-table taps all
 * change the selection or the lists and then pass through onSelectionChange. That method updates
 * the arrows, rebuilds the pair, notifies the current container and re-initialises the pager.
 * Lifecycle, theme, login and market-dispatch events are forwarded to whichever pager container is
 * current.
 */
package com.android.dazhihui.ui.screen.stock.linkage;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;

import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.R;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.view.IStockBondFragment;
import com.android.dazhihui.ui.screen.view.IStockChartContainer;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.ui.widget.TriangleView;
import com.android.dazhihui.ui.widget.linkage.StockBondBottomGroup;
import com.android.dazhihui.ui.widget.linkage.StockBondContainerGroup;
import com.android.dazhihui.ui.widget.linkage.StockBondPager;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.Objects;
import com.torvetor.home.search.SearchStockActivity;

import java.util.ArrayList;
import java.util.List;

public class StockBondLinkageFragment extends BaseFragment implements View.OnClickListener,
        IStockBondFragment, StockBondPager.OnPageChangeListener, StockBondBottomGroup.OnItemClickListener,
        ILoginListener, NetworkManager.MarketDispatchListener {

    /**
     * Index into both bondCodeList and stockCodeList at once, so the two lists must stay the same
     * length; changeStockVo resets it to 0 when it falls out of range.
     */
    private int selection;
    private StockVo bond;// 债券
    private StockVo stock;// 股票
    private String bondCode;// 债券代码
    private String stockCode;// 股票代码

    /**
     * Replaced wholesale by onClickItem, which leaves a single bond and a single stock in the two
     * lists.
     */
    private final List<String> bondCodeList = new ArrayList<>();// 债券列表
    private final List<String> stockCodeList = new ArrayList<>();// 股票列表

    private View rootView;
    private View stockChartHeader;
    private ImageView leftBackImg;
    private ImageView rightSearchBtn;

    private ScrollView scrollView;
    private TextView title;
    private View leftTriangleLayout;
    private TriangleView leftTriangle;
    private View rightTriangleLayout;
    private TriangleView rightTriangle;

    private StockBondPager stockBondViewPager;
    /**
     * Pager page that currently receives stock changes, resets, visibility and theme calls; it
     * must be set before any of them run.
     */
    private StockBondContainerGroup<StockBondLinkageFragment> currentContainer;

    private StockBondBottomGroup tableLayoutGroup;

    private View bottomLayout;
    private RelativeLayout bottomTitle;
    private TextView titleAllLinkage;

    private LinearLayout moreLayout;
    private ImageView rightArrow;
    private TextView more;
    private TextView all;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.stock_bond_fragment, container, false);
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments come from instance() or the hosting screen through setBundle, not from the
        // platform's getArguments.
        Bundle arguments = getBundle();
        if (arguments != null) {
            this.selection = arguments.getInt("selection");
            ArrayList<String> bondCodeList = arguments.getStringArrayList("bondCodeList");
            ArrayList<String> stockCodeList = arguments.getStringArrayList("stockCodeList");

            this.bondCodeList.clear();
            if(bondCodeList != null) {
                this.bondCodeList.addAll(bondCodeList);
            }

            this.stockCodeList.clear();
            if(stockCodeList != null) {
                this.stockCodeList.addAll(stockCodeList);
            }
            // selection is used here before changeStockVo range-checks it, so it must already be a
            // valid index; StockBondLinkageScreen.start clamps it to the bond list before
            // launching.
            this.stockCode = this.stockCodeList.get(this.selection);
            this.bondCode = this.bondCodeList.get(this.selection);
        }

        // With null arguments the lists stay empty, so changeStockVo's get(0) throws; a launch is
        // expected to supply at least one pair.
        changeStockVo();
    }

    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        findView();
        setView();
    }

    private void findView() {
        stockChartHeader = rootView.findViewById(R.id.stock_chart_header);
        leftBackImg = (ImageView) rootView.findViewById(R.id.left_back_img);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);

        rightSearchBtn = (ImageView) rootView.findViewById(R.id.right_search_btn);
        title = (TextView) rootView.findViewById(R.id.title);
        leftTriangleLayout = rootView.findViewById(R.id.left_triangle_layout);
        leftTriangle = (TriangleView) rootView.findViewById(R.id.left_triangle);
        rightTriangleLayout = rootView.findViewById(R.id.right_triangle_layout);
        rightTriangle = (TriangleView) rootView.findViewById(R.id.right_triangle);
        stockBondViewPager = (StockBondPager) rootView.findViewById(R.id.stock_bond_view_pager);

        bottomLayout = rootView.findViewById(R.id.bottom_layout);
        tableLayoutGroup = (StockBondBottomGroup)rootView.findViewById(R.id.table_layout_group);
        bottomTitle = (RelativeLayout) rootView.findViewById(R.id.bottom_title);

        titleAllLinkage = (TextView) rootView.findViewById(R.id.title_all_linkage);
        moreLayout = (LinearLayout) rootView.findViewById(R.id.more_layout);
        more = (TextView) rootView.findViewById(R.id.more);
        rightArrow = (ImageView) rootView.findViewById(R.id.right_arrow);
    }

    private void setView() {
        // Taken before onSelectionChange below, because onStockChange dereferences
        // currentContainer without a null check.
        this.currentContainer = this.stockBondViewPager.getCurrentContainer();

        this.leftTriangleLayout.setOnClickListener(this);
        this.rightTriangleLayout.setOnClickListener(this);
        this.moreLayout.setOnClickListener(this);
        this.leftBackImg.setOnClickListener(this);
        this.rightSearchBtn.setOnClickListener(this);
        this.stockBondViewPager.setOnPageChangeListener(this);
        // Lets the pager's containers call back into this fragment for the bond, the stock and the
        // title.
        this.stockBondViewPager.setHolder(this);

        // The bottom table needs its MarketVo before init() builds it.
        MarketVo marketVo = new MarketVo("综合分析", false, false, 0);
        tableLayoutGroup.setMarketVo(marketVo);
        tableLayoutGroup.init();
        tableLayoutGroup.setOnItemClickListener(this);
        onSelectionChange();
    }

    @Override
    public StockVo getBond() {
        return this.bond;
    }

    public String getStockCode() {
        return this.stockCode;
    }

    @Override
    public StockVo getStockVo() {
        return this.stock;
    }

    @Override
    public void updateHeaderTitle() {
        // Builds the header from the bond name: text before the first "转" becomes the stock
        // prefix, for example "ABC转债" gives "ABC股债联动". A missing bond or a name without "转" gives
        // just "股债联动".
        String bondName = null;
        if(this.bond != null) {
            bondName = this.bond.getName();
        }

        String markStockName = "";
        if(bondName != null && bondName.contains("转")) {
            int tagIndex = bondName.indexOf("转");
            markStockName = bondName.substring(0, tagIndex);
        }
        this.title.setText(markStockName + "股债联动");
    }

    @Override
    public void onClick(View v) {
        if(v == this.leftTriangleLayout) {
            // Both arrows clamp instead of wrapping: with three bonds, right at index 2 stays at 2
            // and left at index 0 stays at 0.
            selection = Math.max(selection - 1, 0);
            onSelectionChange();
        } else if(v == this.rightTriangleLayout) {
            selection = Math.min(selection + 1, bondCodeList.size() - 1);
            onSelectionChange();
        } else if(v == this.leftBackImg) {
            // Back simply finishes the hosting activity rather than popping the fragment.
            getActivity().finish();
        } else if (v == this.rightSearchBtn) {
            Intent intent = new Intent(getActivity(), SearchStockActivity.class);
            getActivity().startActivity(intent);
        } else if(v == this.moreLayout) {
            ZHFXScreen.startScreen(getActivity());
        }
    }

    private void onSelectionChange() {
        // Arrow visibility follows the position: with fewer than two bonds both arrows hide, at
        // the first index only the right arrow shows, and at the last only the left one shows.
        if(this.bondCodeList.size() < 2) {
            this.leftTriangleLayout.setVisibility(View.GONE);
            this.rightTriangleLayout.setVisibility(View.GONE);
        } else {
            if(this.selection == 0) {
                this.leftTriangleLayout.setVisibility(View.GONE);
                this.rightTriangleLayout.setVisibility(View.VISIBLE);
            } else if(this.selection == bondCodeList.size() -1 ) {
                this.leftTriangleLayout.setVisibility(View.VISIBLE);
                this.rightTriangleLayout.setVisibility(View.GONE);
            } else {
                this.leftTriangleLayout.setVisibility(View.VISIBLE);
                this.rightTriangleLayout.setVisibility(View.VISIBLE);
            }
        }
        // Order matters: the pair is rebuilt before the container is told the stock changed, and
        // the pager is told the new index and count last.
        changeStockVo();
        onStockChange();
        this.stockBondViewPager.initArguments(this.selection, this.bondCodeList.size());
    }

    @Override
    public void setMoveStatus(boolean b) {

    }

    @Override
    public IStockChartContainer getCurrentContainer() {
        return null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swiping makes the pager position the new selection, so it must stay within the code
        // lists.
        this.selection = position;
        // Neighbouring pages are cleared so only the newly selected container keeps data from the
        // previous stock.
        StockBondContainerGroup previousContainer = this.stockBondViewPager.getPreviousContainer();
        if(previousContainer != null) {
            previousContainer.clear();
        }

        StockBondContainerGroup nextContainer = this.stockBondViewPager.getNextContainer();
        if(nextContainer != null) {
            nextContainer.clear();
        }
        this.currentContainer = this.stockBondViewPager.getCurrentContainer();

        onSelectionChange();
        onStockChange();

        // Scrolls back to the top so the new page starts at its header.
        resetView();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void onStockChange() {
        this.currentContainer.onStockChange();
    }

    private void resetView() {
        this.scrollView.smoothScrollTo(0, 0);
        this.currentContainer.resetView();
    }

    @Override
    public void requestLiangBi() {
        this.currentContainer.requestLiangBi();
    }

    /**
     * Repaints the header, arrows, title and bottom bar for the white theme or, otherwise, the
     * dark one, then forwards the theme to the current container and the bottom table. The header
     * widgets are used unchecked, so findView must already have run.
     */
    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        Resources resources = getResources();
        if (lookFace == LookFace.WHITE) {
            int white_style_text_black = resources.getColor(R.color.white_style_text_black);
            this.leftTriangle.setColor(white_style_text_black);
            this.rightTriangle.setColor(white_style_text_black);
            this.title.setTextColor(white_style_text_black);
            this.titleAllLinkage.setTextColor(white_style_text_black);
            this.more.setTextColor(white_style_text_black);
            Functions.tintImageView(this.rightArrow, white_style_text_black);
            this.moreLayout.setBackgroundResource(R.drawable.stock_bond_more_background_white);

            this.rootView.setBackgroundColor(resources.getColor(R.color.white));
            this.stockChartHeader.setBackgroundResource(R.color.white);

            bottomTitle.setBackgroundResource(R.color.white);

            // mutate() gives this drawable its own state, so tinting it does not change other
            // users of the same resource.
            Drawable mDrawable = resources.getDrawable(R.drawable.icon_white_search).mutate();
            DrawableCompat.setTint(mDrawable, white_style_text_black);
            this.rightSearchBtn.setImageDrawable(mDrawable);

            mDrawable = resources.getDrawable(R.drawable.back_arrow).mutate();
            DrawableCompat.setTint(mDrawable, white_style_text_black);
            this.leftBackImg.setImageDrawable(mDrawable);
        } else {
            int black_style_text_white = resources.getColor(R.color.black_style_text_white);
            this.leftTriangle.setColor(black_style_text_white);
            this.rightTriangle.setColor(black_style_text_white);
            this.title.setTextColor(black_style_text_white);
            this.titleAllLinkage.setTextColor(black_style_text_white);
            this.more.setTextColor(black_style_text_white);
            Functions.tintImageView(this.rightArrow, black_style_text_white);
            this.moreLayout.setBackgroundResource(R.drawable.stock_bond_more_background_black);

            this.rootView.setBackgroundColor(-15789799);
            this.stockChartHeader.setBackgroundResource(R.color.black_style_black3);
            bottomTitle.setBackgroundResource(R.color.black_style_black3);
            this.rightSearchBtn.setImageDrawable(resources.getDrawable(R.drawable.theme_black_main_page_search_select));
            this.leftBackImg.setImageDrawable(resources.getDrawable(R.drawable.back_arrow_black));
        }

        if(this.currentContainer != null) {
            this.currentContainer.changeLookFace(lookFace);
        }
        if(this.tableLayoutGroup != null) {
            this.tableLayoutGroup.changeLookFace(lookFace);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are added here and removed in onPause, so login and market callbacks only
        // arrive while the fragment is in the foreground.
        UserManager.getInstance().addLoginListener(this);
        NetworkManager.getInstance().addMarketDispatchListener(this);
        if(this.currentContainer != null) {
            this.currentContainer.onFragmentVisibleChange(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        NetworkManager.getInstance().removeMarketDispatchListener(this);
        UserManager.getInstance().removeLoginListener(this);
        if(this.currentContainer != null) {
            this.currentContainer.onFragmentVisibleChange(false);
        }
    }

    /**
     * Stores the arguments through setBundle; onCreate reads them back with getBundle.
     */
    public static StockBondLinkageFragment instance(Bundle arguments) {
        StockBondLinkageFragment fragment = new StockBondLinkageFragment();
        fragment.setBundle(arguments);
        return fragment;
    }

    @Override
    public void loginStatusChange(LoginStatus status) {
        if(this.currentContainer != null) {
            this.currentContainer.loginStatusChange(status);
        }
    }

    @Override
    public void onClickItem(int index, String bondName, String stockName, TableLayoutGroup.TableLayoutData data) {
        // Tapping the row already shown does nothing, so the pager is not rebuilt for the same
        // bond.
        if(Objects.equals(bondName, this.bondCode)) {
            return;
        }

        // The tapped row replaces both lists with one pair. Selection is left as it is, so
        // changeStockVo resets it to 0 when it was past the first entry: index 2 of 3 becomes 0 of
        // 1, and onSelectionChange then hides both arrows.
        this.bondCodeList.clear();
        this.stockCodeList.clear();

        this.bondCodeList.add(bondName);
        this.stockCodeList.add(stockName);

        changeStockVo();
        onSelectionChange();

        resetView();
    }

    /**
     * Rebuilds the bond and stock objects from the codes at selection. Both lists must be
     * non-empty, because an out-of-range index falls back to get(0). A null code leaves its object
     * null, which onGetStock and onGetBond can later fill in.
     */
    private void changeStockVo() {
        if(this.selection < 0 || this.selection >= bondCodeList.size()) {
            this.selection = 0;
        }

        this.bondCode = bondCodeList.get(this.selection);
        this.stockCode = stockCodeList.get(this.selection);
        
        if(this.bondCode == null) {
            this.bond = null;
        } else {
            this.bond = new StockVo("", this.bondCode, 12, false);
        }

        if(this.stockCode == null) {
            this.stock = null;
        } else {
            this.stock = new StockVo("", this.stockCode, 1, false);
        }
    }

    @Override
    public void finishMarketDispatch() {
        if (currentContainer != null) {
            currentContainer.finishMarketDispatch();
        }
    }

    @Override
    public void onGetStock(@NonNull StockVo stock, @NonNull String name) {
        // Only fills a missing stock, and only when the callback's object is this fragment's own
        // bond instance (an identity check). The stock is rebuilt from the supplied name and the
        // current container is notified.
        if(this.stock == null && this.bond == stock) {
            this.stock = new StockVo("", name, 1, false);
            onStockChange();
        }
    }

    @Override
    public void onGetBond(@NonNull StockVo bond, @NonNull String name) {
        // Acts only when the bond is missing and the callback's object is this fragment's own
        // stock instance; the bond is rebuilt from the supplied name.
        if(this.bond == null && this.stock == bond) {
            this.bond = new StockVo("", name, 12, false);
            onStockChange();
        }
    }
}
