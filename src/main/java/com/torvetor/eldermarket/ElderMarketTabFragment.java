/*
 * Hosts the two tabs of the elder market screen (watchlist and market) as child fragments in
 * flContent. onCreateView binds the views, reads the arguments into index and marketModule, then
 * sets up the tab indicator and shows the chosen page. showPage hides the current child and either
 * reuses a child found by its index tag or creates one. It also passes any pending market module
 * code to MarketElderMainFragment once and then resets it to -1. setSubFragmentIndex switches tabs
 * later with the same code mapping, and show and changeLookFace are forwarded to the current
 * child.
 */
package com.torvetor.eldermarket;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.torvetor.eldermarket.option.ElderStockOptionFragment;
import com.torvetor.home.search.SearchStockActivity;
import com.torvetor.market.wight.NewTabIndicatorLayout;

import java.util.Arrays;

public class ElderMarketTabFragment extends BaseFragment {
    private View mRootView;

    private NewTabIndicatorLayout mNewTabIndicatorLayout;
    private ImageView ivSearch;
    private FrameLayout mainContent;
    private ImageView ivHeadBg;

    /**
     * Title order matches createFragment: position 0 is ElderStockOptionFragment and position 1 is
     * MarketElderMainFragment.
     */
    private String[] mTabTitle = new String[]{"自选", "行情"};

    private BaseFragment mCurrentFragment;
    private FragmentManager mFragManager;


    public ElderMarketTabFragment() {
        // Required empty public constructor
    }

    public static void selectPageFromTab(ElderMarketTabFragment fragment, int index) {
        fragment.showPage(index);
    }

    /**
     * Returns null for any index other than 0 or 1, so callers clamp the index first.
     */
    private BaseFragment createFragment(int index) {
        BaseFragment fragment = null;
        switch (index) {
            case 0:
                fragment = new ElderStockOptionFragment();
                break;
            case 1:
                fragment = new MarketElderMainFragment();
                break;
        }
        return fragment;
    }

    private BaseFragment getMainPage(FragmentManager fragManager, int index) {
        // Tags are the index as a string, set when showPage adds the page. A child the manager
        // already holds, for example after recreation, is therefore reused.
        BaseFragment fragment = (BaseFragment) fragManager.findFragmentByTag("" + index);
        if (fragment != null) {
            return fragment;
        }
        return createFragment(index);
    }

    /**
     * The tab to show, 0 or 1 after clamping.
     */
    private int index;
    private int secondIndex = -1;
    /**
     * -1 means no module code is waiting to be passed to the market page.
     */
    private int marketModule = -1;

    /**
     * The codes 2451 to 2457 open the market tab and are kept in marketModule, to be passed on to
     * MarketElderMainFragment. Any other index is clamped to 0..1. Examples: 2453 gives tab 1 with
     * module 2453, 5 gives tab 1, and -3 gives tab 0.
     */
    private void initBundle() {
        if (getBundle() != null) {
            index = getBundle().getInt("fragment_index", 0);
            secondIndex = getBundle().getInt("fragment_sub_index", -1);
        }
        if (index == 2455 || index == 2456 || index == 2454 || index == 2453 || index == 2452 || index == 2451 || index == 2457) {
            marketModule = index;
            index = 1;
        }
        if (index > 1) {
            index = 1;
        } else if (index < 0) {
            index = 0;
        }
    }

    private void initTabLayout() {
        mNewTabIndicatorLayout.setChangeSelectedTextSize(true);
        // The indicator starts with the tab chosen by initBundle, so initBundle must run before
        // this.
        mNewTabIndicatorLayout.setChildList(Arrays.asList(mTabTitle), index);
        mNewTabIndicatorLayout.setOnTabReselectedListener(new NewTabIndicatorLayout.OnTabReselectedListener() {
            @Override
            public void onTabReselected(int position) {
                // The callback switches to the page at the given position.
                selectPageFromTab(ElderMarketTabFragment.this, position);
            }
        });
        // The initial page is shown here, which also passes any module code taken from the
        // arguments.
        showPage(index);
    }

    public static ElderMarketTabFragment newInstance(String param1, String param2) {
        ElderMarketTabFragment fragment = new ElderMarketTabFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.torvetor_fragment_market_tab_elder;
    }

    private void showPage(int index) {
        BaseFragment current = mCurrentFragment;

        BaseFragment next;
        // The child manager is set in onCreateView, so calls made before that do nothing.
        if (mFragManager == null) return;
        next = getMainPage(mFragManager, index);
        mCurrentFragment = next;
        FragmentTransaction transaction = mFragManager.beginTransaction();
        if (current != null) {
            current.beforeHidden();
            transaction.hide(current);
        }
        if (!next.isAdded()) {
            //tag取页面序号,保证tag的唯一性
            transaction.add(R.id.flContent, next, "" + index);
        } else {
            transaction.show(next);
            mCurrentFragment.show();
        }
        transaction.commitAllowingStateLoss();
        // The code is passed on after the commit. The fragment object exists even if its view is
        // not created yet. Resetting to -1 stops the code from being reapplied on later switches
        // to this tab.
        if (mCurrentFragment instanceof MarketElderMainFragment) {
            if (marketModule != -1) {
                ((MarketElderMainFragment) mCurrentFragment).setSubFragmentIndex(marketModule);
                marketModule = -1;
            }
        }
    }

    @Override
    public void setSubFragmentIndex(int index, int secondIndex) {
        // Both values must differ from -1, so (2453, -1) is ignored. For (2453, 0), marketModule
        // becomes 2453, the field index becomes 1, the local index is clamped from 2453 to 1, and
        // page 1 is shown. For (0, 0), only the tab changes, to 0.
        if (index != -1 && secondIndex != -1) {
            if (index == 2455 || index == 2456 || index == 2454 || index == 2453 || index == 2452 || index == 2451 || index == 2457) {
                this.marketModule = index;
                this.index = 1;
                this.secondIndex = -1;
            }
            if (index > 1) {
                index = 1;
            } else if (index < 0) {
                index = 0;
            }
            // The indicator is reset so its highlighted tab matches the page shown next.
            mNewTabIndicatorLayout.setChildList(Arrays.asList(mTabTitle), index);
            showPage(index);
        }
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // The look face is forwarded only to the visible child.
        if (mCurrentFragment != null)
            mCurrentFragment.changeLookFace(lookFace);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = super.onCreateView(inflater, container, savedInstanceState);
        // A child manager is used so that the pages belong to this fragment and are removed with
        // it.
        mFragManager = getChildFragmentManager();
        mNewTabIndicatorLayout = mRootView.findViewById(R.id.tab_indicator);
        ivSearch = mRootView.findViewById(R.id.iv_search);
        mainContent = mRootView.findViewById(R.id.main_content);
        ivHeadBg = mRootView.findViewById(R.id.iv_head_bg);
        // The search icon opens SearchStockActivity from this fragment's context.
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getContext(), SearchStockActivity.class);
                getContext().startActivity(intent);
            }
        });
        initBundle();
        initTabLayout();
        return mRootView;
    }

    @Override
    public void show() {
        // Forwards show() to the visible child, so that page can react when this tab is shown.
        super.show();
        if (mCurrentFragment != null) {
            mCurrentFragment.show();
        }
    }

    @Override
    public boolean supportSkinChange() {
        return false;
    }
}
