/*
 * Runs a row of tabs over one content frame. init reads the stock and title extras, binds each tab
 * name to its TextView and underline from the fixed id arrays, and shows the first page. showPage
 * first asks showElsewhere whether buy or sell should open another activity. If not, it finds the
 * page's fragment by its page-number tag, or makes one through createPage on first use, hides the
 * previous fragment, adds or shows the new one, and restyles the tabs and title. mCurrentFragment
 * and mCurrentPage record the page shown and drive tab clicks, refresh and back. Subclasses
 * reshape the screen through getTabNames, getFirstPage, createPage and showElsewhere.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.trade.CapitalHoldNewFragment;
import com.android.dazhihui.ui.delegate.screen.trade.TradeCancel;
import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock;
import com.android.dazhihui.ui.delegate.screen.trade.TradeQueryMenu;
import com.android.dazhihui.ui.delegate.screen.trade.entrust.TradeEntrustMain;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * The trade screen of the credit (margin) account: buy, sell, cancel, holdings and query tabs
 * ("type" picks the first one; "title" and "menu" give the title and the query menu). A stock
 * handed over in "scode", "saccount", "sprice" and "amount" is taken by the entrust page and then
 * cleared. The header's refresh button reloads the page shown. In an ordinary-account session
 * (block trade cancel and query) the buy and sell tabs open the ordinary trade screen.
 */
public class MarginCommonScreen extends DelegateBaseActivity implements DzhHeader.TitleCreator,
        DzhHeader.OnChildClickedListener {
    public static final int PAGE_BUY = 0;
    public static final int PAGE_SELL = 1;
    public static final int PAGE_CANCEL = 2;
    public static final int PAGE_HOLD = 3;
    public static final int PAGE_QUERY = 4;

    /**
     * Both arrays are indexed by page number. getTabNames may return fewer names than these five
     * ids, but not more, or init would index past their end.
     */
    private static final int[] TAB_IDS = {R.id.tv_buy, R.id.tv_sell, R.id.tv_cancel, R.id.tv_cc, R.id.tv_search};
    private static final int[] LINE_IDS = {R.id.vBuy, R.id.vSell, R.id.vCancel, R.id.vCc, R.id.vSearch};

    public String scode;
    public String saccount;
    public String sprice;
    public String amount;

    protected Bundle mExtras;
    protected DzhHeader mTitleView;
    private String[] mTabNames;
    private TextView[] mTabs;
    private View[] mLines;
    /**
     * This is -1 until the first page is shown, so no tab matches it before then.
     */
    private int mCurrentPage = -1;
    private BaseFragment mCurrentFragment;
    private String mTitle;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.trade_common_layout);
        mExtras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        scode = mExtras.getString("scode");
        saccount = mExtras.getString("saccount");
        sprice = mExtras.getString("sprice");
        amount = mExtras.getString("amount");
        mTitle = mExtras.getString("title");
        mTabNames = getTabNames();
        mTitleView = (DzhHeader) findViewById(R.id.trade_header);
        mTitleView.create(this, this);
        mTabs = new TextView[mTabNames.length];
        mLines = new View[mTabNames.length];
        for (int i = 0; i < mTabNames.length; i++) {
            final int page = i;
            mTabs[i] = (TextView) findViewById(TAB_IDS[i]);
            mLines[i] = findViewById(LINE_IDS[i]);
            mTabs[i].setText(mTabNames[i]);
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tab already shown does nothing. Leaving an entrust page first
                    // clears its input through clearAllData.
                    if (page != mCurrentPage) {
                        if (mCurrentFragment instanceof TradeEntrustMain) {
                            ((TradeEntrustMain) mCurrentFragment).clearAllData();
                        }
                        showPage(page);
                    }
                }
            });
        }
        // With fewer tabs than the five ids, for example the two names of a subclass, the layout's
        // cancel, holdings and query areas are hidden.
        if (mTabNames.length < TAB_IDS.length) {
            findViewById(R.id.rl_cancel).setVisibility(View.GONE);
            findViewById(R.id.rl_capital).setVisibility(View.GONE);
            findViewById(R.id.ll_search).setVisibility(View.GONE);
        }
        // The requested first page is clamped to the tab range. With two tabs, a "type" of 4
        // becomes 1 and -3 becomes 0.
        showPage(Math.max(0, Math.min(getFirstPage(), mTabNames.length - 1)));
    }

    /** The tab labels, in page order. */
    protected String[] getTabNames() {
        return new String[]{"买入", "卖出", "撤单", "持仓", "查询"};
    }

    protected int getFirstPage() {
        return mExtras.getInt("type", PAGE_BUY);
    }

    /** A new page of the given tab. */
    protected BaseFragment createPage(int page) {
        DelegateBaseFragment fragment;
        Bundle args = new Bundle();
        switch (page) {
            case PAGE_BUY:
            case PAGE_SELL:
                fragment = new TradeEntrustMain();
                args.putInt("type", page);
                break;
            case PAGE_CANCEL:
                // TradeHelper.entrust_mode decides the cancel and query pages: 1 gives the margin
                // pages, any other value the ordinary trade pages.
                fragment = TradeHelper.entrust_mode == 1 ? new MarginCancel() : new TradeCancel();
                break;
            case PAGE_HOLD:
                fragment = new CapitalHoldNewFragment();
                break;
            default:
                // A "menu" extra other than -1 selects a menu-specific query page. It is returned
                // directly, without the argument Bundle set below.
                if (mExtras.getInt("menu", -1) != -1) {
                    return MarginCommonQueryMenu.newInstance(mExtras.getInt("menu"));
                }
                fragment = TradeHelper.entrust_mode == 1 ? new MarginCommonQueryMenu() : new TradeQueryMenu();
                break;
        }
        fragment.setArguments(args);
        return fragment;
    }

    /** Shows a tab (pages already made are kept, hidden, and shown again). */
    public void gotoPage(int page) {
        showPage(page);
    }

    /**
     * In an ordinary-account session the buy and sell pages are those of the ordinary trade
     * screen, which is opened instead (with the stock handed over).
     */
    protected boolean showElsewhere(int page) {
        // This returns false, so the page is shown here, when entrust_mode is 1 or the page is
        // neither buy nor sell. Otherwise the ordinary screen starts with the page as its "type".
        if (TradeHelper.entrust_mode == 1 || (page != PAGE_BUY && page != PAGE_SELL)) {
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("type", page);
        bundle.putString("scode", scode);
        bundle.putString("saccount", saccount);
        bundle.putString("sprice", sprice);
        bundle.putString("amount", amount);
        startActivity(TradeCommonStock.class, bundle);
        return true;
    }

    private void showPage(int page) {
        if (showElsewhere(page)) {
            // If nothing has been shown yet, because the first page was buy or sell in an ordinary
            // session, this screen closes and leaves only the started one. A later tap keeps the
            // current page here.
            if (mCurrentFragment == null) {
                finish();
            }
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        // Fragments are tagged with their page number, so a page added earlier is found and reused
        // with its state instead of being recreated.
        BaseFragment fragment = (BaseFragment) fm.findFragmentByTag(String.valueOf(page));
        if (fragment == null) {
            fragment = createPage(page);
        }
        FragmentTransaction ft = fm.beginTransaction();
        // The outgoing page gets beforeHidden before it is hidden, and only when it differs from
        // the incoming one.
        if (mCurrentFragment != null && mCurrentFragment != fragment) {
            mCurrentFragment.beforeHidden();
            ft.hide(mCurrentFragment);
        }
        if (!fragment.isAdded()) {
            ft.add(R.id.trade_content, fragment, String.valueOf(page));
        } else {
            ft.show(fragment);
        }
        // commitAllowingStateLoss lets a tab switch go through even after the activity state has
        // been saved; the switch may then be missing from that saved state.
        ft.commitAllowingStateLoss();
        mCurrentFragment = fragment;
        mCurrentPage = page;
        // A page created just now is not yet added when this runs, because the commit executes
        // later. So show() is called here only for a page being shown again.
        if (fragment.isAdded()) {
            fragment.show();
        }
        for (int i = 0; i < mTabs.length; i++) {
            boolean selected = i == page;
            // The selected tab gets the blue colour, 18 sp text and a visible underline. The
            // others get dark grey, 15 sp text and an invisible underline that still keeps its
            // space.
            mTabs[i].setTextColor(selected ? getResources().getColor(R.color.bule_color) : 0xff333333);
            mTabs[i].setTextSize(selected ? 18 : 15);
            mLines[i].setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
        // A "title" extra, when present, overrides the tab name as the header title.
        mTitleView.setTitle(mTitle != null ? mTitle : mTabNames[page]);
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects objects) {
        objects.style = 8232;
        objects.mTitle = mTitle != null ? mTitle : "";
        objects.mRightDrawable = getResources().getDrawable(R.drawable.icon_refresh);
        objects.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        mTitleView = header;
    }

    @Override
    public boolean OnChildClick(View v) {
        Object tag = v.getTag();
        if (!(tag instanceof Integer)) {
            return false;
        }
        // Tag 0 closes the screen and tag 3 reloads the page shown if it is a
        // DelegateBaseFragment. Any Integer tag returns true.
        switch ((Integer) tag) {
            case 0:
                finish();
                break;
            case 3:
                if (mCurrentFragment instanceof DelegateBaseFragment) {
                    ((DelegateBaseFragment) mCurrentFragment).doRefresh();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // On an entrust page, back goes to the fragment's own handler and the screen is not closed
        // here.
        if (mCurrentFragment instanceof TradeEntrustMain) {
            mCurrentFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        if (mTitleView != null) {
            mTitleView.changeLookFace();
        }
    }
}
