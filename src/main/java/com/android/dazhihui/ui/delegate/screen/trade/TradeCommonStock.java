/*
 * Hosts a trading screen with a row of tabs and a content frame that shows one fragment per tab:
 * buy, sell, cancel, holdings and query. On start, init reads the launch extras (start tab, trade
 * type, prefilled code, account, price, amount and type key), picks the tab labels for the trade
 * type, binds the matching tab views and shows the start tab. Tab clicks, plus the header's back,
 * style-switch and refresh buttons, either call showPage or act on the fragment held in
 * mCurrentFragment. Fragments are created on first use and tagged with their tab index, then
 * hidden and shown instead of replaced, so a tab's fragment is reused on later visits.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.trade.entrust.TradeEntrustMain;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

public class TradeCommonStock extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
    /**
     * Screen indices double as tab positions, indexes into myButton and vLine, and fragment tags;
     * note that sell is 1 and cancel is 2.
     */
    public static final int COMMON_BUY_SCREEN = 0;
    public static final int COMMON_CANCEL_SCREEN = 2;
    public static final int COMMON_CAPTIAL_SCREEN = 3;
    public static final int COMMON_QUERY_SCREEN = 4;
    public static final int COMMON_SELL_SCREEN = 1;
    public static final String TRADE_TYPE = "trade_type";
    /**
     * Trade types select the tab label set in findViews; mapTradeType folds 2 into 0 and 3 into 1
     * before they reach the entrust fragments.
     */
    public static final int TYPE_COMMON = 0;
    public static final int TYPE_COMMON_ZS_SPECIAL = 2;
    public static final int TYPE_NEW_BOND = 1;
    public static final int TYPE_NEW_BOND_ZS_SPECIAL = 3;
    /**
     * These public fields are filled only from the launch extras in initData and are not read
     * anywhere else in this class.
     */
    public String amount;
    private Bundle bundle;
    /**
     * Index of the tab last shown. It is kept apart from mScreenType because the click listener
     * overwrites mScreenType before calling showPage, so only this field still holds the old tab
     * when the slide direction is picked.
     */
    private int currentTab;
    private FrameLayout mFrameContent;
    private FragmentManager mFragManager;
    private boolean isFromTechnologyMenu = false;
    /**
     * Each label array is either five or two entries long, and findViews binds views only for
     * those two lengths.
     */
    private final String[] name = {"买入", "卖出", "撤单", "持仓", "查询"};
    private final String[] newbond_name = {"匹配买入", "匹配卖出", "撤单", "持仓", "查询"};
    private final String[] name_common_zs_special = {"买入", "卖出"};
    private final String[] name_newbond_zs_special = {"匹配买入", "匹配卖出"};
    private int mScreenType = 0;
    private int mTradeType = 0;
    private View[] vLine = null;
    private RelativeLayout mRlCancel = null;
    private RelativeLayout mRlCapital = null;
    private RelativeLayout mRlSearch = null;
    private TextView[] myButton = null;
    /**
     * Points at one of the four label arrays; its length fixes how many tabs exist.
     */
    private String[] namePublic = null;
    private BaseFragment mCurrentFragment = null;
    public DzhHeader mTitleView = null;
    private QueryStyle queryStyle = null;
    private String zsTypeKey = null;
    public String scode = null;
    public String saccount = null;
    public String sprice = null;

    // Static accessors used by the click listener
    public static int readScreenType(TradeCommonStock tradeCommonStock) {
        return tradeCommonStock.mScreenType;
    }

    /**
     * Returns the value it stored, so a caller can assign and use the value in one expression.
     */
    public static int writeScreenType(TradeCommonStock tradeCommonStock, int i) {
        tradeCommonStock.mScreenType = i;
        return i;
    }

    public static QueryStyle readQueryStyle(TradeCommonStock tradeCommonStock) {
        return tradeCommonStock.queryStyle;
    }

    /**
     * Builds a fresh fragment for a tab index, putting the current trade settings into its
     * arguments; any index outside 0 to 4 yields null.
     */
    private BaseFragment createFragment(int screen) {
        DelegateBaseFragment result = null;
        switch (screen) {
            // Buy and sell share one fragment class and differ only in the "type" argument, 0 or
            // 1.
            case 0:
                DelegateBaseFragment buyFragment = new TradeEntrustMain();
                Bundle buyArgs = new Bundle();
                buyArgs.putInt("type", 0);
                buyArgs.putBoolean("isFromTechnologyMenu", this.isFromTechnologyMenu);
                // The fragment gets the folded type, so for example trade type 3 arrives as 1 and
                // type 2 arrives as 0.
                buyArgs.putInt("trade_type", mapTradeType(this.mTradeType));
                buyArgs.putString("typeKey", this.zsTypeKey);
                buyFragment.setArguments(buyArgs);
                return buyFragment;
            case 1:
                DelegateBaseFragment sellFragment = new TradeEntrustMain();
                Bundle sellArgs = new Bundle();
                sellArgs.putInt("type", 1);
                sellArgs.putBoolean("isFromTechnologyMenu", this.isFromTechnologyMenu);
                sellArgs.putInt("trade_type", mapTradeType(this.mTradeType));
                sellArgs.putString("typeKey", this.zsTypeKey);
                sellFragment.setArguments(sellArgs);
                return sellFragment;
            case 2:
                // In list show mode 0, the cancel tab is served by a query fragment whose category
                // depends on the trade type; in any other mode it uses TradeCancel with no
                // arguments.
                if (DzhConstCustom.getListShowMode() == 0) {
                    DelegateBaseFragment queryFragment = new TradeQueryFragment();
                    Bundle queryArgs = new Bundle();
                    if (this.mTradeType == 1) {
                        queryArgs.putInt("category", 4097);
                        queryArgs.putInt("new_bond_type", 1);
                    } else {
                        queryArgs.putInt("category", 11132);
                    }
                    queryFragment.setArguments(queryArgs);
                    return queryFragment;
                }
                DelegateBaseFragment cancelFragment = new TradeCancel();
                return cancelFragment;
            case 3:
                DelegateBaseFragment holdFragment = new CapitalHoldNewFragment();
                Bundle holdArgs = new Bundle();
                // Unlike the buy and sell tabs, holdings gets the raw trade type, so values 2 and
                // 3 reach it unfolded.
                holdArgs.putInt("trade_type", this.mTradeType);
                holdFragment.setArguments(holdArgs);
                return holdFragment;
            case 4:
                DelegateBaseFragment menuFragment = new TradeQueryMenu();
                Bundle menuArgs = new Bundle();
                // Trade type 1 opens the query menu with type 4; every other trade type, including
                // 3, opens it with type 0.
                menuArgs.putInt("type", this.mTradeType == 1 ? 4 : 0);
                menuFragment.setArguments(menuArgs);
                return menuFragment;
            default:
                return result;
        }
    }

    public static QueryStyle writeQueryStyle(TradeCommonStock tradeCommonStock, QueryStyle queryStyle) {
        tradeCommonStock.queryStyle = queryStyle;
        return queryStyle;
    }

    public static BaseFragment readCurrentFragment(TradeCommonStock tradeCommonStock) {
        return tradeCommonStock.mCurrentFragment;
    }

    /**
     * Lets the inner listener call the private showPage.
     */
    public static void callShowPage(TradeCommonStock tradeCommonStock, int i, boolean z) {
        tradeCommonStock.showPage(i, z);
    }

    /**
     * Must run after initData, because it reads mTradeType to choose labels and mScreenType for
     * the first page it shows.
     */
    private void findViews() {
        this.mTitleView = (DzhHeader) findViewById(R.id.trade_header);
        this.mTitleView.create(this, this);
        this.mRlSearch = (RelativeLayout) findViewById(R.id.ll_search);
        this.mRlCapital = (RelativeLayout) findViewById(R.id.rl_capital);
        this.mRlCancel = (RelativeLayout) findViewById(R.id.rl_cancel);
        // Any unknown trade type falls back to the full five-tab stock labels.
        if (this.mTradeType == 0) {
            this.namePublic = this.name;
        } else if (this.mTradeType == 1) {
            this.namePublic = this.newbond_name;
        } else if (this.mTradeType == 2) {
            this.namePublic = this.name_common_zs_special;
        } else if (this.mTradeType == 3) {
            this.namePublic = this.name_newbond_zs_special;
        } else {
            this.namePublic = this.name;
        }
        // myButton and vLine are sized to the label count, which keeps the three arrays the same
        // length as initTitle needs.
        this.myButton = new TextView[this.namePublic.length];
        this.vLine = new View[this.namePublic.length];
        // The number of labels decides which tab views are bound. With two tabs, only buy and sell
        // remain and the other three rows are removed (GONE).
        if (this.namePublic.length == 2) {
            this.myButton[0] = (TextView) findViewById(R.id.tv_buy);
            this.vLine[0] = findViewById(R.id.vBuy);
            this.myButton[1] = (TextView) findViewById(R.id.tv_sell);
            this.vLine[1] = findViewById(R.id.vSell);
            this.mRlCapital.setVisibility(View.GONE);
            this.mRlCancel.setVisibility(View.GONE);
            this.mRlSearch.setVisibility(View.GONE);
        } else if (this.namePublic.length == 5) {
            this.myButton[0] = (TextView) findViewById(R.id.tv_buy);
            this.vLine[0] = findViewById(R.id.vBuy);
            this.myButton[1] = (TextView) findViewById(R.id.tv_sell);
            this.vLine[1] = findViewById(R.id.vSell);
            this.myButton[2] = (TextView) findViewById(R.id.tv_cancel);
            this.vLine[2] = findViewById(R.id.vCancel);
            this.myButton[3] = (TextView) findViewById(R.id.tv_cc);
            this.vLine[3] = findViewById(R.id.vCc);
            this.myButton[4] = (TextView) findViewById(R.id.tv_search);
            this.vLine[4] = findViewById(R.id.vSearch);
            // Makes the holdings tab visible explicitly in five-tab mode, whatever visibility the
            // layout gives it.
            this.myButton[3].setVisibility(View.VISIBLE);
        }
        // For the new-bond type under this particular entrust mode and custom flag, the holdings,
        // cancel and query rows are hidden even though five labels and views stay bound.
        if (this.mTradeType == 1 && TradeHelper.entrust_mode == 1 && DzhConstCustom.getFlag() == 8661) {
            this.mRlCapital.setVisibility(View.GONE);
            this.mRlCancel.setVisibility(View.GONE);
            this.mRlSearch.setVisibility(View.GONE);
        }
        // The manager must be set before showPage, which exits early while it is still null.
        this.mFragManager = getSupportFragmentManager();
        showPage(this.mScreenType, false);
    }

    /**
     * Reuses the fragment already registered under the tab's tag, and builds a new one only when
     * none is found; the tag string is the index, for example "3" for holdings.
     */
    private BaseFragment getMainPage(FragmentManager fm, int position) {
        BaseFragment fragment = (BaseFragment) fm.findFragmentByTag("" + position);
        if (fragment == null) {
            return createFragment(position);
        }
        return fragment;
    }

    private void initData() {
        // All later reads come from this extras bundle, with tab 0 and trade type 0 as defaults.
        this.bundle = getIntent().getExtras();
        this.isFromTechnologyMenu = this.bundle.getBoolean("isFromTechnologyMenu", false);
        this.queryStyle = SettingManager.getInstance().getQueryStyle();
        this.mScreenType = this.bundle.getInt("type", 0);
        this.mTradeType = this.bundle.getInt("trade_type", 0);
        this.scode = this.bundle.getString("scode");
        this.saccount = this.bundle.getString("saccount");
        this.sprice = this.bundle.getString("sprice");
        this.amount = this.bundle.getString("amount");
        this.zsTypeKey = this.bundle.getString("typeKey");
    }

    /**
     * Attaches one shared listener to every bound tab; it must run after findViews has filled
     * myButton.
     */
    private void registerListener() {
        MyOnClickListener listener = new MyOnClickListener();
        int i = 0;
        while (true) {
            TextView[] textViewArr = this.myButton;
            if (i < textViewArr.length) {
                textViewArr[i].setOnClickListener(listener);
                i++;
            } else {
                return;
            }
        }
    }

    /**
     * Switches the content frame to the given tab. It refreshes the tab highlight and title first,
     * then hides the previous fragment and adds or shows the new one in a single transaction.
     */
    private void showPage(int position, boolean withAnimation) {
        getWindow().setSoftInputMode(3);
        this.mScreenType = position;
        initTitle();
        // Keeps a handle on the outgoing fragment before mCurrentFragment is replaced a few lines
        // below.
        BaseFragment fragment = this.mCurrentFragment;
        if (this.mFragManager == null) {
            return;
        }
        // Up to here only the tab row and title change; the fragment swap needs the manager that
        // findViews sets.
        BaseFragment currentFragment = getMainPage(this.mFragManager, position);
        this.mCurrentFragment = currentFragment;
        FragmentTransaction ft = this.mFragManager.beginTransaction();
        if (withAnimation) {
            // Moving to a lower index slides right and any other move slides left; for example
            // going from tab 3 to tab 1 uses the right slide pair.
            if (this.currentTab > position) {
                ft.setCustomAnimations(R.anim.slide_right_enter, R.anim.slide_right_exit);
            } else {
                ft.setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit);
            }
        }
        if (fragment != null) {
            // The outgoing fragment is told it is about to be hidden before the transaction hides
            // it.
            fragment.beforeHidden();
            ft.hide(fragment);
        }
        // The first visit adds the fragment under its index tag so getMainPage can find it later;
        // later visits only show it again.
        if (!currentFragment.isAdded()) {
            ft.add(R.id.trade_content, currentFragment, "" + position);
        } else {
            ft.show(currentFragment);
        }
        this.currentTab = position;
        if (this.mCurrentFragment != null) {
            this.mCurrentFragment.show();
        }
        // Allows the commit even after the activity state has been saved, at the cost of that
        // change not being kept in the saved state.
        ft.commitAllowingStateLoss();
    }

    /**
     * Starts this screen in new-bond mode by writing trade type 1 into the caller's bundle, which
     * overrides any trade type already in it.
     */
    public static void startNewBond(Context activity, Bundle data) {
        Intent intent = new Intent(activity, TradeCommonStock.class);
        data.putInt("trade_type", 1);
        intent.putExtras(data);
        activity.startActivity(intent);
    }

    @Override
    public boolean OnChildClick(View child) {
        // Header children carry an Integer tag: 0 closes the screen, 2 flips the list style, 3
        // refreshes the current tab; other tags are ignored and the click still counts as handled.
        int tag = ((Integer) child.getTag()).intValue();
        switch (tag) {
            case 0:
                finish();
                break;
            case 2:
                if (this.mScreenType == 2 || this.mScreenType == 3) {
                    // The stored style value is flipped with 1 minus the current value, so it
                    // alternates between 0 and 1, and the result is read back from the settings.
                    SettingManager.getInstance().setQueryStyle(1 - this.queryStyle.getValue());
                    this.queryStyle = SettingManager.getInstance().getQueryStyle();
                    if (this.queryStyle == QueryStyle.ORIGINAL) {
                        this.mTitleView.setMoreImage(getResources().getDrawable(R.drawable.card));
                    } else if (this.queryStyle == QueryStyle.NEW) {
                        this.mTitleView.setMoreImage(getResources().getDrawable(R.drawable.list));
                    }
                    // Tab 2 may hold either a query fragment or a TradeCancel, depending on the
                    // list show mode, so only the query fragment is switched here.
                    if (this.mScreenType == 2 && this.mCurrentFragment instanceof TradeQueryFragment) {
                        ((TradeQueryFragment) this.mCurrentFragment).showTableOrListView(this.queryStyle);
                    } else if (this.mScreenType == 3) {
                        ((CapitalHoldNewFragment) this.mCurrentFragment).showTableOrListView(this.queryStyle);
                    }
                }
                break;
            case 3:
                if (this.mScreenType == 0 || this.mScreenType == 1) {
                    // Refresh goes to whichever fragment type the current tab holds; each branch
                    // checks the type before casting.
                    if (this.mCurrentFragment instanceof TradeEntrustMain) {
                        ((TradeEntrustMain) this.mCurrentFragment).doRefresh();
                    }
                } else if (this.mScreenType == 2) {
                    if (this.mCurrentFragment instanceof TradeCancel) {
                        ((TradeCancel) this.mCurrentFragment).doRefresh();
                    } else if (this.mCurrentFragment instanceof TradeQueryFragment) {
                        ((TradeQueryFragment) this.mCurrentFragment).refreshTable();
                    }
                } else if (this.mScreenType == 3 && (this.mCurrentFragment instanceof CapitalHoldNewFragment)) {
                    ((CapitalHoldNewFragment) this.mCurrentFragment).doRefresh(false);
                }
                break;
        }
        return true;
    }

    @Override
    public void changeLookFace(LookFace look) {
        super.changeLookFace(look);
        this.mTitleView.changeLookFace();
    }

    @Override
    public void createTitleObj(Context con, DzhHeader.TitleObjects titleObjs) {
        // The header style code depends on whether list switching is supported, and the more icon
        // follows the saved query style: card for ORIGINAL, list for NEW.
        if (DzhConstCustom.isSupportListSwitch()) {
            titleObjs.style = 10280;
        } else {
            titleObjs.style = 8232;
        }
        titleObjs.mListener = this;
        // The initial title is replaced by initTitle as soon as the first page is shown.
        titleObjs.mTitle = "撤单";
        titleObjs.mRightDrawable = getResources().getDrawable(R.drawable.icon_refresh);
        this.queryStyle = SettingManager.getInstance().getQueryStyle();
        if (this.queryStyle == QueryStyle.ORIGINAL) {
            titleObjs.mMoreDrawable = getResources().getDrawable(R.drawable.card);
        } else if (this.queryStyle == QueryStyle.NEW) {
            titleObjs.mMoreDrawable = getResources().getDrawable(R.drawable.list);
        }
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.mTitleView = header;
    }

    public void gotoPage(int pos) {
        showPage(pos, false);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Order matters: the layout must be inflated before findViews looks up views, initData
        // must fill the trade and screen types first, and the listeners need the tab views bound
        // by findViews.
        super.init(savedInstanceState);
        setContentView(R.layout.trade_common_layout);
        initData();
        findViews();
        registerListener();
    }

    /**
     * Resets every tab to the unselected look, then highlights the one whose index equals
     * mScreenType. It relies on myButton, vLine and namePublic
     * having the same length.
     */
    public void initTitle() {
        for (int i = 0; i < this.myButton.length; i++) {
            this.myButton[i].setText(this.namePublic[i]);
            // Every tab is first reset to the plain color and size, and only the tab whose index
            // equals mScreenType is then enlarged, colored and underlined.
            this.myButton[i].setTextColor(-13421773);
            this.myButton[i].setTextSize(15.0f);
            this.vLine[i].setVisibility(View.INVISIBLE);
            if (this.mScreenType == i) {
                this.myButton[i].setTextColor(getResources().getColor(R.color.bule_color));
                this.myButton[i].setTextSize(18.0f);
                this.vLine[i].setVisibility(View.VISIBLE);
            }
        }
        // Buy, sell and query clear the header's more icon. Cancel and holdings reload the saved
        // style and show the card or list icon, which is the same icon the style switch in
        // OnChildClick flips.
        switch (this.mScreenType) {
            case 0:
                this.mTitleView.setTitle("买入");
                this.mTitleView.setMoreImage(null);
                return;
            case 1:
                this.mTitleView.setTitle("卖出");
                this.mTitleView.setMoreImage(null);
                return;
            case 2:
                this.mTitleView.setTitle("撤单");
                this.queryStyle = SettingManager.getInstance().getQueryStyle();
                if (this.queryStyle == QueryStyle.ORIGINAL) {
                    this.mTitleView.setMoreImage(getResources().getDrawable(R.drawable.card));
                    return;
                } else {
                    if (this.queryStyle == QueryStyle.NEW) {
                        this.mTitleView.setMoreImage(getResources().getDrawable(R.drawable.list));
                        return;
                    }
                    return;
                }
            case 3:
                this.mTitleView.setTitle("持仓");
                this.queryStyle = SettingManager.getInstance().getQueryStyle();
                if (this.queryStyle == QueryStyle.ORIGINAL) {
                    this.mTitleView.setMoreImage(getResources().getDrawable(R.drawable.card));
                    return;
                } else {
                    if (this.queryStyle == QueryStyle.NEW) {
                        this.mTitleView.setMoreImage(getResources().getDrawable(R.drawable.list));
                        return;
                    }
                    return;
                }
            case 4:
                this.mTitleView.setTitle("查询");
                this.mTitleView.setMoreImage(null);
                return;
            default:
                return;
        }
    }

    @Override
    public void onBackPressed() {
        // On the buy and sell tabs, back is passed to the entrust fragment instead of closing the
        // activity.
        if (this.mCurrentFragment instanceof TradeEntrustMain) {
            this.mCurrentFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Folds the two special variants into their base types: 0 and 2 give 0, 1 and 3 give 1, and
     * any other value gives 0.
     */
    public int mapTradeType(int oldType) {
        switch (oldType) {
            case 0:
            case 2:
                return 0;
            case 1:
            case 3:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Handles taps on the tab row: it records the new screen index, sets the header icon for that
     * tab, then hands off to showPage.
     */
    public class MyOnClickListener implements View.OnClickListener {
        public MyOnClickListener() {
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_buy) {
                // Tapping the tab that is already shown does nothing, so the page is not rebuilt
                // and no statistic is logged.
                if (TradeCommonStock.this.mScreenType == 0) {
                    return;
                }
                TradeCommonStock.writeScreenType(TradeCommonStock.this, 0);
                TradeCommonStock.this.mTitleView.setMoreImage(null);
                // Buy, sell and cancel each log their own action code; holdings and query log
                // nothing.
                Functions.statisticsUserAction("", 1350);
            } else if (id == R.id.tv_sell) {
                if (TradeCommonStock.this.mScreenType == 1) {
                    return;
                }
                TradeCommonStock.writeScreenType(TradeCommonStock.this, 1);
                TradeCommonStock.this.mTitleView.setMoreImage(null);
                Functions.statisticsUserAction("", 1351);
            } else if (id == R.id.tv_cancel) {
                if (TradeCommonStock.this.mScreenType == 2) {
                    return;
                }
                TradeCommonStock.writeScreenType(TradeCommonStock.this, 2);
                // Reloads the saved style before choosing the icon, because it may have been
                // flipped on another tab.
                TradeCommonStock.writeQueryStyle(TradeCommonStock.this, SettingManager.getInstance().getQueryStyle());
                if (TradeCommonStock.readQueryStyle(TradeCommonStock.this) == QueryStyle.ORIGINAL) {
                    TradeCommonStock.this.mTitleView.setMoreImage(TradeCommonStock.this.getResources().getDrawable(R.drawable.card));
                } else if (TradeCommonStock.readQueryStyle(TradeCommonStock.this) == QueryStyle.NEW) {
                    TradeCommonStock.this.mTitleView.setMoreImage(TradeCommonStock.this.getResources().getDrawable(R.drawable.list));
                }
                Functions.statisticsUserAction("", 1352);
            } else if (id == R.id.tv_cc) {
                if (TradeCommonStock.this.mScreenType == 3) {
                    return;
                }
                TradeCommonStock.writeScreenType(TradeCommonStock.this, 3);
                TradeCommonStock.writeQueryStyle(TradeCommonStock.this, SettingManager.getInstance().getQueryStyle());
                if (TradeCommonStock.readQueryStyle(TradeCommonStock.this) == QueryStyle.ORIGINAL) {
                    TradeCommonStock.this.mTitleView.setMoreImage(TradeCommonStock.this.getResources().getDrawable(R.drawable.card));
                } else if (TradeCommonStock.readQueryStyle(TradeCommonStock.this) == QueryStyle.NEW) {
                    TradeCommonStock.this.mTitleView.setMoreImage(TradeCommonStock.this.getResources().getDrawable(R.drawable.list));
                }
            } else if (id == R.id.tv_search) {
                if (TradeCommonStock.this.mScreenType == 4) {
                    return;
                }
                TradeCommonStock.writeScreenType(TradeCommonStock.this, 4);
                TradeCommonStock.this.mTitleView.setMoreImage(null);
            }
            // Leaving a buy or sell page clears the entrust fragment's data first, so its inputs
            // are empty when that tab is shown again.
            if (TradeCommonStock.readCurrentFragment(TradeCommonStock.this) instanceof TradeEntrustMain) {
                ((TradeEntrustMain) TradeCommonStock.readCurrentFragment(TradeCommonStock.this)).clearAllData();
            }
            // Shows the page for the index written above, without a slide animation.
            TradeCommonStock.callShowPage(TradeCommonStock.this, TradeCommonStock.readScreenType(TradeCommonStock.this), false);
        }
    }
}
