/*
 * Hosts the market screen's tab strip and a pager of child market pages. The page list comes from
 * a server-supplied menu config, or from a fixed four-page fallback when no usable config is
 * cached. makeDateSource owns each rebuild: it removes the old child fragments through the
 * adapter, fills tabs and fragmentList in parallel (same length, same index), refreshes the pager
 * and indicator, then applies any pending jump to a specific market page. External callers request
 * jumps with the setSubFragmentIndex codes, and lifecycle and theme calls are forwarded to the
 * current page or to all pages. The adapter hides off-screen pages rather than detaching them
 * (SelfStockHomeFragment pages excepted), so they keep their views until the next rebuild.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketMenuVo;
import com.android.dazhihui.ui.model.stock.MarketSubMenuConfigManager;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.BrowserFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.market.MarketBaseFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketChuangYeBanFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketGlobalFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketHKFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketHSFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketHSPlateFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketIndexFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketKCFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketListScreenFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketMoreFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketPlateFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketUSFragment;
import com.android.dazhihui.ui.widget.IconPagerAdapter;
import com.android.dazhihui.ui.widget.MyViewPager;
import com.android.dazhihui.ui.widget.TabPageIndicatorNew;
import com.android.dazhihui.ui.widget.stockchart.bond.fragments.BondMainFragment;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;

import java.util.List;

public class MarketStockFragment extends BaseFragment implements NetworkManager.MarketDispatchListener, MarketSubMenuConfigManager.OnMenuConfigChangeListener {
    /**
     * Codes accepted by setSubFragmentIndex. 2457 looks for an index page; each of the others maps
     * to a jump type for jumpPlateOrHSFragment, from 2456 as type 0 down to 2451 as type 5.
     */
    public static final int INDEX_CYB_MARKET = 2452;
    public static final int INDEX_HK_MARKET = 2454;
    public static final int INDEX_HS_MARKET = 2456;
    public static final int INDEX_INDEXMARKET = 2457;
    public static final int INDEX_KCB_MARKET = 2453;
    public static final int INDEX_PLATE = 2455;
    public static final int INDEX_XZ_MARKET = 2451;
    /**
     * Pages of the pager, index-aligned with tabs. It is null until the first makeDateSource and
     * is replaced as a whole on each rebuild.
     */
    private BaseFragment[] fragmentList;
    /**
     * Set while a jump to a specific page is pending. makeDateSource consumes it after building
     * the pages, and jumpPlateOrHSFragment clears it only when it finds a matching page, so an
     * unmatched request from setSubFragmentIndex waits for the next rebuild.
     */
    private boolean isChangeToPlateOrHS;
    private MarketViewPagerAdapter mAdapter;
    private FragmentManager mFragmentManager;
    /**
     * Menu items the current tabs were built from; assigned only when the config is usable.
     */
    private List<MarketMenuVo.MenuItem> mMenuConfig;
    private TabPageIndicatorNew mPageIndicator;
    private View mRootView;
    private MyViewPager mViewPager;
    private MarketMenuVo menuVo;
    /**
     * Initial titles, replaced by makeDateSource. The adapter reports zero pages until
     * fragmentList exists, so these are not shown as page titles before then.
     */
    private String[] tabs = {"自选", "板块", "沪深", "股指", "全球", "其他"};
    /**
     * Jump type 0 to 5 for jumpPlateOrHSFragment, or -1 for none; jumpPlateOrHSFragment returns at
     * once on -1.
     */
    private int changToPlateOrHSType = -1;
    /**
     * Page to select after a rebuild. The fallback sets it to 0, and the menu path sets it to the
     * menu's default item.
     */
    private int mCurrentIndex = 0;
    /**
     * Receives the single empty message posted by onActivityCreated 5.5 s later and has
     * MarketManager send the market type; the message content is ignored.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MarketManager.get().sendMarketType();
        }
    };

    /**
     * True only when hosted in MainScreen and the container's bottom layout has index 1 selected.
     * onPause and onResume send their screen reports only while this holds.
     */
    private boolean isInStock() {
        MainContainer container;
        if ((getActivity() instanceof MainScreen) && (container = ((MainScreen) getActivity()).getMainContainer()) != null && container.getMBottomLayout() != null && container.getMBottomLayout().getCurrentIndex() == 1) {
            return true;
        }
        return false;
    }

    /**
     * Returns a new MarketMainFragment carrying the bundle as its arguments.
     */
    public static MarketMainFragment newInstance(Bundle bundle) {
        MarketMainFragment fragment = new MarketMainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Restyles the indicator, and for WHITE and BLACK also records the mode and sets the root
     * background colour. Only the current page receives the new mode, and only if it is added.
     */
    @Override
    public void changeLookFace(LookFace mode) {
        super.changeLookFace(mode);
        if (mode == null || getActivity() == null) {
            return;
        }
        this.mPageIndicator.changeLookFace();
        switch (mode) {
            case WHITE:
                this.mLookFace = LookFace.WHITE;
                if (this.mRootView != null) {
                    this.mRootView.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_white_market_bg));
                    break;
                }
                break;
            case BLACK:
                this.mLookFace = LookFace.BLACK;
                if (this.mRootView != null) {
                    this.mRootView.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_black_market_bg));
                    break;
                }
                break;
        }
        if (this.mViewPager != null && this.fragmentList != null) {
            int count = this.mViewPager.getCurrentItem();
            // The bounds and isAdded checks keep a pager index from a different page count or a
            // detached page from being touched.
            if (count >= 0 && count < this.fragmentList.length && this.fragmentList[count].isAdded()) {
                this.fragmentList[count].changeLookFace(mode);
            }
        }
    }

    /**
     * Forwards to every non-null page, not just the current one, then reports screen 3000 with
     * state 2, the counterpart of the state 1 report in show and onResume.
     */
    @Override
    public void beforeHidden() {
        super.beforeHidden();
        if (this.mViewPager != null && this.fragmentList != null) {
            for (int i = 0; i < this.fragmentList.length; i++) {
                if (this.fragmentList[i] != null) {
                    this.fragmentList[i].beforeHidden();
                }
            }
        }
        DzhApplication.getAppInstance().buryPointScreen(3000, 2);
    }

    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
    }

    @Override
    public void netException(IRequest request, Exception ex) {
        super.netException(request, ex);
    }

    /**
     * Called by NetworkManager when a market dispatch finishes, but only while registered between
     * onResume and onPause. Only the visible current page refreshes.
     */
    @Override
    public void finishMarketDispatch() {
        if (isVisible() && this.mViewPager != null && this.fragmentList != null) {
            this.fragmentList[this.mViewPager.getCurrentItem()].refresh();
        }
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        if (getActivity() == null) {
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With the instance retained, fragmentList survives a configuration change, which is why
        // the menu config is only initialised when fragmentList is still null; otherwise the
        // pages are rebuilt for the new view.
        setRetainInstance(true);
        // Pages are child fragments of this one, so they are managed through
        // getChildFragmentManager.
        this.mFragmentManager = getChildFragmentManager();
        this.mAdapter = new MarketViewPagerAdapter(this.mFragmentManager);
        this.mViewPager.setAdapter(this.mAdapter);
        this.mPageIndicator.setViewPagerScrollSmooth(false);
        this.mPageIndicator.setViewPager(this.mViewPager);
        // On first creation, the config path both builds the pages and subscribes to config
        // changes.
        if (this.fragmentList == null) {
            initMarketMenuConfig();
        } else {
            makeDateSource();
        }
        // Starts the one-off market type send handled by mHandler.
        this.mHandler.sendEmptyMessageDelayed(0, 5500L);
    }

    /**
     * The arguments "plateOrHS" and "plateOrHSType" request a jump to a specific page.
     * makeDateSource applies it once the pages exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.isChangeToPlateOrHS = bundle.getBoolean("plateOrHS", false);
            this.changToPlateOrHSType = bundle.getInt("plateOrHSType", -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating through a wrapper styled MarketPageIndicator gives the views in
        // market_stock_layout that style as their theme.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.MarketPageIndicator);
        inflater = inflater.cloneInContext(contextThemeWrapper);
        this.mRootView = inflater.inflate(R.layout.market_stock_layout, container, false);
        this.mViewPager = (MyViewPager) this.mRootView.findViewById(R.id.market_pager);
        this.mPageIndicator = (TabPageIndicatorNew) this.mRootView.findViewById(R.id.market_tab);
        this.mPageIndicator.setTabDisplayNumber(5);
        return this.mRootView;
    }

    /**
     * Stops receiving market dispatches while paused. The state 2 screen report is sent only if
     * the fragment is user-visible, not hidden, and isInStock holds.
     */
    @Override
    public void onPause() {
        super.onPause();
        NetworkManager.getInstance().removeMarketDispatchListener(this);
        if (getUserVisibleHint() && !isHidden() && isInStock()) {
            DzhApplication.getAppInstance().buryPointScreen(3000, 2);
        }
    }

    /**
     * Re-registers for dispatches and refreshes the current page, unless that page is a
     * BrowserFragment, which is left as is.
     */
    @Override
    public void onResume() {
        super.onResume();
        NetworkManager.getInstance().addMarketDispatchListener(this);
        if (isVisible() && this.mViewPager != null && this.fragmentList != null) {
            int curPage = this.mViewPager.getCurrentItem();
            if (this.fragmentList[curPage] != null && !(this.fragmentList[curPage] instanceof BrowserFragment)) {
                this.fragmentList[curPage].refresh();
            }
        }
        if (getUserVisibleHint() && !isHidden() && isInStock()) {
            DzhApplication.getAppInstance().buryPointScreen(3000, 1);
        }
    }

    /**
     * What refresh does depends on the current page. An OptionalStockHomeFragment runs its
     * refresh-click handling, a MarketBaseFragment scrolls to the top without animation, and any
     * other page gets refresh(); a null slot does nothing because instanceof is false for null.
     */
    @Override
    public void refresh() {
        super.refresh();
        if (this.mViewPager != null && this.mAdapter != null && this.fragmentList != null) {
            int curPage = this.mViewPager.getCurrentItem();
            if (curPage >= 0 && curPage < this.fragmentList.length) {
                BaseFragment currentFragment = this.fragmentList[curPage];
                if (currentFragment instanceof OptionalStockHomeFragment) {
                    ((OptionalStockHomeFragment) currentFragment).onRefreshClick();
                } else if (currentFragment instanceof MarketBaseFragment) {
                    ((MarketBaseFragment) currentFragment).scrollTop(false);
                } else if (currentFragment instanceof BaseFragment) {
                    currentFragment.refresh();
                }
            }
        }
    }

    /**
     * Ignored until the pages exist. For example, 2454 sets type 2, so jumpPlateOrHSFragment
     * selects the first MarketHKFragment page; if there is none, the pending flag stays set and
     * the next makeDateSource tries again. Codes outside 2451 to 2457 do nothing.
     */
    @Override
    public void setSubFragmentIndex(int index) {
        if (this.mViewPager != null && this.fragmentList != null) {
            if (2457 == index) {
                tryJumpSubFragment();
                return;
            }
            if (2456 == index) {
                this.isChangeToPlateOrHS = true;
                this.changToPlateOrHSType = 0;
                jumpPlateOrHSFragment(this.changToPlateOrHSType);
                return;
            }
            if (index == 2455) {
                this.isChangeToPlateOrHS = true;
                this.changToPlateOrHSType = 1;
                jumpPlateOrHSFragment(this.changToPlateOrHSType);
                return;
            }
            if (index == 2454) {
                this.isChangeToPlateOrHS = true;
                this.changToPlateOrHSType = 2;
                jumpPlateOrHSFragment(this.changToPlateOrHSType);
                return;
            }
            if (index == 2453) {
                this.isChangeToPlateOrHS = true;
                this.changToPlateOrHSType = 3;
                jumpPlateOrHSFragment(this.changToPlateOrHSType);
                return;
            }
            if (index == 2452) {
                this.isChangeToPlateOrHS = true;
                this.changToPlateOrHSType = 4;
                jumpPlateOrHSFragment(this.changToPlateOrHSType);
            } else if (index == 2451) {
                this.isChangeToPlateOrHS = true;
                this.changToPlateOrHSType = 5;
                jumpPlateOrHSFragment(this.changToPlateOrHSType);
            }
        }
    }

    /**
     * Passes show only to the current page, then reports screen 3000 with state 1.
     */
    @Override
    public void show() {
        super.show();
        if (this.mViewPager != null && this.fragmentList != null) {
            int curPage = this.mViewPager.getCurrentItem();
            this.fragmentList[curPage].show();
        }
        DzhApplication.getAppInstance().buryPointScreen(3000, 1);
    }

    /**
     * Called by MarketSubMenuConfigManager through the listener added in initMarketMenuConfig. It
     * re-reads the cached menu and rebuilds every page.
     */
    @Override
    public void onMenuConfigChange() {
        initMarketMenuConfig();
    }

    /**
     * Drops the config listener so the manager no longer calls back into this fragment after it is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MarketSubMenuConfigManager.getInstance().removeOnMenuConfigChangeListener(this);
    }

    /**
     * Selects the first MarketIndexFragment page without animation. If the list has none, it opens
     * the market list screen instead, passing a MarketVo titled "股指" with -100 as its last
     * argument.
     */
    private void tryJumpSubFragment() {
        if (this.mViewPager != null && this.fragmentList != null && getActivity() != null) {
            int i = 0;
            int length = this.fragmentList.length;
            boolean find = false;
            while (true) {
                if (i >= length) {
                    break;
                }
                if (this.fragmentList[i] == null || !(this.fragmentList[i] instanceof MarketIndexFragment)) {
                    i++;
                } else {
                    this.mCurrentIndex = i;
                    this.mViewPager.setCurrentItem(i, false);
                    find = true;
                    break;
                }
            }
            if (!find) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("market_vo", new MarketVo("股指", false, false, -100));
                Intent intent = Functions.getMarketListIntent(getActivity());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * Selects the first page whose class matches type: 0 MarketHSPlateFragment, 1
     * MarketPlateFragment, 2 MarketHKFragment, 3 MarketKCFragment, 4 MarketChuangYeBanFragment, 5
     * BondMainFragment. A match records mCurrentIndex and clears the pending flag; with no match,
     * or before the pages exist, nothing changes.
     */
    private void jumpPlateOrHSFragment(int type) {
        if (type == -1) {
            return;
        }
        if (this.mViewPager != null && this.fragmentList != null && getActivity() != null) {
            for (int i = 0; i < this.fragmentList.length; i++) {
                if (this.fragmentList[i] != null) {
                    if (type == 0) {
                        if (this.fragmentList[i] instanceof MarketHSPlateFragment) {
                            this.mCurrentIndex = i;
                            this.isChangeToPlateOrHS = false;
                            this.mViewPager.setCurrentItem(i, false);
                            return;
                        }
                    } else if (type == 1) {
                        if (this.fragmentList[i] instanceof MarketPlateFragment) {
                            this.mCurrentIndex = i;
                            this.isChangeToPlateOrHS = false;
                            this.mViewPager.setCurrentItem(i, false);
                            return;
                        }
                    } else if (type == 2) {
                        if (this.fragmentList[i] instanceof MarketHKFragment) {
                            this.mCurrentIndex = i;
                            this.isChangeToPlateOrHS = false;
                            this.mViewPager.setCurrentItem(i, false);
                            return;
                        }
                    } else if (type == 3) {
                        if (this.fragmentList[i] instanceof MarketKCFragment) {
                            this.mCurrentIndex = i;
                            this.isChangeToPlateOrHS = false;
                            this.mViewPager.setCurrentItem(i, false);
                            return;
                        }
                    } else if (type == 4) {
                        if (this.fragmentList[i] instanceof MarketChuangYeBanFragment) {
                            this.mCurrentIndex = i;
                            this.isChangeToPlateOrHS = false;
                            this.mViewPager.setCurrentItem(i, false);
                            return;
                        }
                    } else if (type == 5 && (this.fragmentList[i] instanceof BondMainFragment)) {
                        this.mCurrentIndex = i;
                        this.isChangeToPlateOrHS = false;
                        this.mViewPager.setCurrentItem(i, false);
                        return;
                    }
                }
            }
        }
    }

    public void initMarketMenuConfig() {
        // If no menu is cached yet, a load is started and the tabs are built from the fallback for
        // now. The listener makes onMenuConfigChange rebuild them once the config changes; onDestroy
        // removes it.
        this.menuVo = MarketSubMenuConfigManager.getInstance().getMarketMenu();
        if (this.menuVo == null) {
            MarketSubMenuConfigManager.getInstance().loadMenuConfig();
        }
        MarketSubMenuConfigManager.getInstance().addOnMenuConfigChangeListener(this);
        makeDateSource();
    }

    /**
     * Rebuilds tabs and pages from menuVo. The guard skips the rebuild once the child manager is
     * destroyed or the activity is gone or finishing; a null manager does not block it.
     */
    private void makeDateSource() {
        if ((this.mFragmentManager == null || !this.mFragmentManager.isDestroyed()) && getActivity() != null && !getActivity().isFinishing()) {
            // Old pages must leave the child manager first. FragmentPagerAdapter finds pages by a
            // tag built from the position, so leftover fragments would be reused in place of the
            // new ones.
            if (this.fragmentList != null && this.mFragmentManager != null && this.mAdapter != null) {
                this.mAdapter.cleanFragments();
            }
            List<MarketMenuVo.MenuItem> items = null;
            // The menu is used only when header.error is "0" and data is present; its indexdb list
            // supplies one tab per item.
            if (this.menuVo != null && this.menuVo.header != null && this.menuVo.data != null && "0".equals(this.menuVo.header.error)) {
                items = this.menuVo.data.indexdb;
            }
            // Without a usable menu config, fall back to the default tabs
            if (items == null) {
                this.tabs = new String[]{"综合", "沪深", "板块", "指数"};
                this.mCurrentIndex = 0;
                this.fragmentList = new BaseFragment[this.tabs.length];
                this.fragmentList[0] = new MarketHSPlateFragment();
                this.fragmentList[1] = new MarketHSFragment();
                this.fragmentList[2] = new MarketPlateFragment();
                this.fragmentList[3] = new MarketIndexFragment();
            } else {
                this.mMenuConfig = items;
                int length = items.size();
                this.tabs = new String[length];
                // The default page is the last item with type "1" and id 1. For example, items
                // typed "2", "1" (id 1) and "3" give mCurrentIndex 1. If no item matches,
                // mCurrentIndex keeps its previous value.
                for (int i = 0; i < length; i++) {
                    this.tabs[i] = this.mMenuConfig.get(i).getName();
                    String menuType = this.mMenuConfig.get(i).getType();
                    if ("1".equals(menuType) && 1 == this.mMenuConfig.get(i).getId()) {
                        this.mCurrentIndex = i;
                    }
                }
                this.fragmentList = new BaseFragment[this.tabs.length];
                // Each slot gets a fragment that MarketManager builds from its menu item; a null
                // item gets a MarketListScreenFragment with no arguments.
                for (int i = 0; i < this.fragmentList.length; i++) {
                    if (this.fragmentList[i] == null) {
                        if (this.mMenuConfig == null || this.mMenuConfig.size() <= 0 || i >= this.mMenuConfig.size() || this.mMenuConfig.get(i) == null) {
                            this.fragmentList[i] = MarketListScreenFragment.newInstance(null);
                        } else {
                            MarketMenuVo.MenuItem menuItem = this.mMenuConfig.get(i);
                            this.fragmentList[i] = MarketManager.get().createFragmentByMarketType(menuItem);
                        }
                    }
                }
            }
            // mAdapter is non-null once onActivityCreated has run, so the listeners are installed
            // on each rebuild after that.
            if (this.mAdapter != null) {
                this.mPageIndicator.setOnTabReselectedListener(new TabPageIndicatorNew.OnTabReselectedListener() {
                    @Override
                    public void onTabReselected(int index) {
                    }
                });
                // On selection, the listener syncs the indicator and reports a click code by page
                // class. For menu pages of other classes it acts on the item type. It then shows
                // the selected page and calls beforeHidden on all others.
                this.mPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        MarketStockFragment.this.mPageIndicator.setCurrentItem(position);
                        if (MarketStockFragment.this.menuVo != null && MarketStockFragment.this.mMenuConfig != null && MarketStockFragment.this.menuVo.header != null && position < MarketStockFragment.this.mMenuConfig.size()) {
                            String key = MarketStockFragment.this.menuVo.header.vs + MarketStockFragment.this.mMenuConfig.get(position).getCountid() + MarketStockFragment.this.mMenuConfig.get(position).getName();
                        }
                        // The class checks run in this order. Global and US pages skip every
                        // report and item action and go straight to the show/hide loop.
                        if (MarketStockFragment.this.fragmentList[position] instanceof MarketHSFragment) {
                            DzhApplication.getAppInstance().buryPointClick(4000);
                        } else if (MarketStockFragment.this.fragmentList[position] instanceof MarketPlateFragment) {
                            DzhApplication.getAppInstance().buryPointClick(4002);
                        } else if (MarketStockFragment.this.fragmentList[position] instanceof MarketMoreFragment) {
                            DzhApplication.getAppInstance().buryPointClick(4005);
                        } else if (!(MarketStockFragment.this.fragmentList[position] instanceof MarketGlobalFragment)) {
                            if (MarketStockFragment.this.fragmentList[position] instanceof MarketIndexFragment) {
                                DzhApplication.getAppInstance().buryPointClick(4003);
                            } else if (!(MarketStockFragment.this.fragmentList[position] instanceof MarketUSFragment)) {
                                if (MarketStockFragment.this.fragmentList[position] instanceof MarketHKFragment) {
                                    DzhApplication.getAppInstance().buryPointClick(4004);
                                } else if (MarketStockFragment.this.fragmentList[position] instanceof MarketHSPlateFragment) {
                                    DzhApplication.getAppInstance().buryPointClick(4000);
                                } else if (MarketStockFragment.this.mMenuConfig != null && position < MarketStockFragment.this.mMenuConfig.size() && MarketStockFragment.this.mMenuConfig.get(position) != null) {
                                    MarketMenuVo.MenuItem menuItem = MarketStockFragment.this.mMenuConfig.get(position);
                                    if ("3".equals(menuItem.getType())) {
                                        LinkageJumpUtil.goNextUrl(MarketStockFragment.this.getActivity(), null, menuItem.getUrlPath(), null);
                                    } else if ("2".equals(menuItem.getType())) {
                                        String url = "";
                                        // With SUPPORT_NEW_MARKET on and countid 20111, the
                                        // specific URL is preferred, falling back to the plain
                                        // path when it is null.
                                        if (DzhApplication.getAppInstance().getResources().getBoolean(R.bool.SUPPORT_NEW_MARKET) && 20111 == menuItem.getCountid()) {
                                            url = menuItem.getUrlSpecificPath();
                                            if (url == null) {
                                                url = menuItem.getUrlPath();
                                            }
                                        } else {
                                            url = menuItem.getUrlPath();
                                        }
                                        String[] msg = LinkageJumpUtil.managUrl(url, "");
                                        if (msg == null || msg.length <= 0 || !"0".equals(msg[0])) {
                                            MarketStockFragment.this.fragmentList[position].refresh();
                                        } else {
                                            LinkageJumpUtil.goNextUrl(MarketStockFragment.this.getActivity(), null, url, null);
                                        }
                                    } else {
                                        MarketStockFragment.this.fragmentList[position].refresh();
                                    }
                                    // Every menu-driven page logs its countid, and five countids
                                    // also map to click codes; for example, 1246 reports 4001.
                                    Functions.statisticsUserAction("", menuItem.getCountid());
                                    if (menuItem.getCountid() == 1246) {
                                        DzhApplication.getAppInstance().buryPointClick(4001);
                                    } else if (menuItem.getCountid() == 1384) {
                                        DzhApplication.getAppInstance().buryPointClick(4002);
                                    } else if (menuItem.getCountid() == 20219) {
                                        DzhApplication.getAppInstance().buryPointClick(4006);
                                    } else if (menuItem.getCountid() == 20110) {
                                        DzhApplication.getAppInstance().buryPointClick(4007);
                                    } else if (menuItem.getCountid() == 20111) {
                                        DzhApplication.getAppInstance().buryPointClick(4005);
                                    }
                                }
                            }
                        }
                        // Runs on every selection, so show goes to the selected page alone and
                        // beforeHidden to each of the rest.
                        for (int i = 0; i < MarketStockFragment.this.fragmentList.length; i++) {
                            if (i != position) {
                                MarketStockFragment.this.fragmentList[i].beforeHidden();
                            } else {
                                MarketStockFragment.this.fragmentList[i].show();
                            }
                        }
                    }
                });
            }
            // Because getItemPosition returns POSITION_NONE, this makes the pager drop every item
            // and instantiate the new pages.
            if (this.mAdapter != null) {
                this.mAdapter.notifyDataSetChanged();
            }
            this.mViewPager.requestLayout();
            this.mViewPager.postInvalidate();
            if (this.mPageIndicator != null) {
                this.mPageIndicator.notifyDataSetChanged();
            }
            // A menu flag of "2" puts a red dot on that tab, and a flag of "3" removes it.
            if (this.mMenuConfig != null && this.mPageIndicator != null) {
                for (int i = 0; i < this.mMenuConfig.size(); i++) {
                    if ("2".equals(this.mMenuConfig.get(i).getMenuflag())) {
                        this.mPageIndicator.setRedDot(i, 2);
                    } else if ("3".equals(this.mMenuConfig.get(i).getMenuflag())) {
                        String key = this.menuVo.header.vs + this.mMenuConfig.get(i).getCountid() + this.mMenuConfig.get(i).getName();
                        this.mPageIndicator.removeRedDot(i);
                    }
                }
            }
            // Moves to the default page only when it differs from the current one; the 2457 value
            // instead routes to tryJumpSubFragment.
            if (this.mCurrentIndex != this.mViewPager.getCurrentItem() && this.fragmentList != null) {
                if (this.mCurrentIndex >= 0 && this.mCurrentIndex < this.fragmentList.length) {
                    this.mViewPager.setCurrentItem(this.mCurrentIndex, false);
                } else if (2457 == this.mCurrentIndex) {
                    tryJumpSubFragment();
                }
            }
            // A pending jump from the arguments or from setSubFragmentIndex is applied once after
            // the pages exist. The type is reset to -1 afterwards whether or not a page matched.
            if (this.isChangeToPlateOrHS) {
                this.isChangeToPlateOrHS = false;
                jumpPlateOrHSFragment(this.changToPlateOrHSType);
                this.changToPlateOrHSType = -1;
            }
        }
    }

    /**
     * Reads fragmentList and tabs from the enclosing fragment, so it always reflects the latest
     * rebuild. Off-screen pages are hidden rather than detached, which keeps their views;
     * SelfStockHomeFragment pages go through the default detach.
     */
    public class MarketViewPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

        private final FragmentManager fm;

        public MarketViewPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        /**
         * Removes every current page in one transaction and runs it immediately, so the removal
         * finishes before the new pages are added. commitAllowingStateLoss avoids an exception if
         * state was already saved.
         */
        public void cleanFragments() {
            if (MarketStockFragment.this.fragmentList != null && this.fm != null) {
                FragmentTransaction ft = this.fm.beginTransaction();
                for (int i = 0; i < MarketStockFragment.this.fragmentList.length; i++) {
                    if (MarketStockFragment.this.fragmentList[i] != null) {
                        boolean isSelfStock = MarketStockFragment.this.fragmentList[i] instanceof SelfStockHomeFragment;
                        ft.remove(MarketStockFragment.this.fragmentList[i]);
                    }
                }
                ft.commitAllowingStateLoss();
                this.fm.executePendingTransactions();
            }
        }

        /**
         * Pages other than SelfStockHomeFragment are only hidden, so they stay attached with their
         * views, and instantiateItem shows them again.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (this.fm == null || object == null || (object instanceof SelfStockHomeFragment)) {
                super.destroyItem(container, position, object);
            } else {
                this.fm.beginTransaction().hide((Fragment) object).commitAllowingStateLoss();
            }
        }

        @Override
        public int getCount() {
            // Zero until the first rebuild, which keeps the pager from asking for pages that do
            // not exist yet.
            return MarketStockFragment.this.fragmentList == null ? 0 : MarketStockFragment.this.fragmentList.length;
        }

        /**
         * Only the last tab can get an icon, market_more, and it gets none when its title is "指数".
         * The fallback tab set ends with that title, so it shows no icon.
         */
        @Override
        public int getIconResId(int index) {
            if (MarketStockFragment.this.fragmentList == null || index != MarketStockFragment.this.fragmentList.length - 1) {
                return 0;
            }
            if (MarketStockFragment.this.tabs == null || !"指数".equals(MarketStockFragment.this.tabs[index])) {
                return R.drawable.market_more;
            }
            return 0;
        }

        /**
         * The base adapter calls this only when no fragment with this position's tag is in the
         * manager. It hands out the prebuilt page rather than creating a new one.
         */
        @Override
        public Fragment getItem(int position) {
            return MarketStockFragment.this.fragmentList[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE, so every notifyDataSetChanged treats all items as
            // gone and re-instantiates them.
            return -2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return MarketStockFragment.this.tabs[position];
        }

        /**
         * The base call attaches or adds the page. A page hidden by destroyItem is still hidden
         * afterwards, so it is shown again here.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragment.getTag();
            if (this.fm != null && fragment.isHidden() && !(fragment instanceof SelfStockHomeFragment)) {
                this.fm.beginTransaction().show(fragment).commitAllowingStateLoss();
            }
            return fragment;
        }
    }
}
