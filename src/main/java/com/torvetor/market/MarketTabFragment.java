/*
 * Hosts the top-level market screen: a two-tab indicator that swaps child fragments in flContent
 * ("自选" → StockOptionFragment, "行情" → MarketMainFragment) and a search icon that opens
 * SearchStockActivity. The starting tab comes from the fragment_index argument that newInstance
 * writes. initBundle sends the six module codes 2451–2456 to tab 1 and stores the code in
 * marketModule, which showPage hands to MarketMainFragment once it is current. setSubFragmentIndex
 * follows the same route for navigation after creation, while look-face changes and show() are
 * forwarded to the current child.
 */
package com.torvetor.market;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.torvetor.home.search.SearchStockActivity;
import com.torvetor.market.option.StockOptionFragment;
import com.torvetor.market.wight.NewTabIndicatorLayout;

import java.util.Arrays;

/**
 * 市场Tab Fragment
 *
 */
public class MarketTabFragment extends BaseFragment {

    private View mRootView;
    private FragmentManager mFragManager;
    private NewTabIndicatorLayout mNewTabIndicatorLayout;
    /**
     * Child shown in flContent; null until the first showPage, after which it always holds the
     * last page shown.
     */
    private BaseFragment mCurrentFragment;
    private FrameLayout mainContent;
    private CardView flContent;
    private ImageView ivSearch;
    private ImageView ivHeadBg;
    private String[] mTabTitle = {"自选","行情"};
    /**
     * Tab to show at start; initBundle never leaves it above 1.
     */
    private int index;
    private int secondIndex = -1;
    /**
     * Pending module code for MarketMainFragment; -1 means none, and showPage resets it to -1
     * after handing it on.
     */
    private int marketModule = -1;

    public MarketTabFragment() {
    }

    /**
     * module must parse as an int; otherwise no fragment_index is stored and initBundle falls back
     * to tab 0.
     */
    public static MarketTabFragment newInstance(String module, String from) {
        MarketTabFragment marketTabFragment = new MarketTabFragment();
        Bundle bundle = new Bundle();
        try {
            bundle.putInt("fragment_index", Integer.parseInt(module));
        } catch (NumberFormatException e) {
            // A non-numeric module opens the default tab.
        }
        marketTabFragment.setArguments(bundle);
        return marketTabFragment;
    }

    /**
     * Posted once from onCreateView with a one-second delay, so the market type is sent after the
     * tabs are set up.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 发送市场类别
            MarketManager.get().sendMarketType();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.torvetor_fragment_market_tab;
    }

    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        if (mCurrentFragment != null) {
            mCurrentFragment.changeLookFace(face);
        }
    }

    @Override
    public void show() {
        super.show();

        if (mCurrentFragment != null) {
            mCurrentFragment.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = super.onCreateView(inflater, container, savedInstanceState);
        mFragManager = getChildFragmentManager();
        mNewTabIndicatorLayout = mRootView.findViewById(R.id.tab_indicator);
        flContent=mRootView.findViewById(R.id.flContent);
        ivSearch=mRootView.findViewById(R.id.iv_search);
        mainContent=mRootView.findViewById(R.id.main_content);
        ivHeadBg=mRootView.findViewById(R.id.iv_head_bg);
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(getContext(), SearchStockActivity.class);
                getContext().startActivity(intent);
            }
        });
        initBundle();
        initTabLayout();
        mHandler.sendEmptyMessageDelayed(0, 1000);
        return mRootView;
    }

    /**
     * Example: fragment_index 2453 sets marketModule to 2453 and index to 1; any other value above
     * 1, e.g. 5, becomes 1.
     */
    private void initBundle() {
        if (getBundle() != null) {
            index = getBundle().getInt("fragment_index", 0);
            secondIndex = getBundle().getInt("fragment_sub_index", -1);

        }
        if (index == 2455 || index == 2456
                || index == 2454 || index == 2453
                || index == 2452 || index == 2451) {
            marketModule = index;
            index = 1;
        }
        if (index > 1) {
            index = 1;
        }
    }

    private void initTabLayout() {
        mNewTabIndicatorLayout.setChangeSelectedTextSize(true);
        mNewTabIndicatorLayout.setChildList(Arrays.asList(mTabTitle), index);
        mNewTabIndicatorLayout.setOnTabReselectedListener(new NewTabIndicatorLayout.OnTabReselectedListener() {
            @Override
            public void onTabReselected(int position) {
                reselectPage(MarketTabFragment.this,position);
            }

        });
        showPage(index);
    }

    private BaseFragment getMainPage(FragmentManager fragManager, int index) {
        // The tag is the tab index as a string, matching the tag used by showPage when it adds a
        // page, so an added page is reused.
        BaseFragment page = (BaseFragment) fragManager.findFragmentByTag("" + index);
        if (page == null) {
            return createFragment(index);
        }
        return page;
    }

    private BaseFragment createFragment(int index) {
        // Only tabs 0 and 1 have a page; any other index yields null.
        switch (index) {
            case 0:
                return new StockOptionFragment();
            case 1:
                return new MarketMainFragment();
            default:
                return null;
        }

    }

    private void showPage(int index) {
        // The previous page is captured before mCurrentFragment is replaced so that it can be
        // hidden in the same transaction.
        BaseFragment oldFragment = mCurrentFragment;
        if (mFragManager == null) {
            return;
        }
        BaseFragment newFragment = getMainPage(mFragManager, index);
        mCurrentFragment = newFragment;

        FragmentTransaction ft = mFragManager.beginTransaction();

        if (oldFragment != null) {
            // beforeHidden is called on the old page before the hide is queued.
            oldFragment.beforeHidden();
            ft.hide(oldFragment);
        }
        // A new page is added with its tag; a page that is already added is shown, and its show()
        // is called directly.
        if (!newFragment.isAdded()) {
            ft.add(R.id.flContent, newFragment, "" + index);
        } else {
            ft.show(newFragment);
            mCurrentFragment.show();
        }

        // commitAllowingStateLoss lets a switch go through even after the host's state has been
        // saved.
        ft.commitAllowingStateLoss();

        // The pending module is handed over only when the current page is the market page and is
        // then reset to -1, so it is applied once.
        if (mCurrentFragment instanceof MarketMainFragment && marketModule != -1) {
            MarketMainFragment fragment = (MarketMainFragment)mCurrentFragment;
            fragment.setSubFragmentIndex(marketModule);
            marketModule = -1;

        }

    }

    /**
     * Static entry used by the tab reselect listener, which passes this fragment in.
     */
    public static void reselectPage(MarketTabFragment context, int tabIndex) {
        context.showPage(tabIndex);
    }

    @Override
    public void setSubFragmentIndex(int topIndex, int position) {
        if (topIndex != -1 && position != -1) {
            if (topIndex == 2455 || topIndex == 2456
                    || topIndex == 2454 ||topIndex == 2453
                    || topIndex == 2452 || topIndex == 2451) {
                marketModule = topIndex;
                index = 1;
                secondIndex = -1;
            }
            // Any other value above 1 is also clamped, so only tabs 0 and 1 are ever selected
            // here.
            if (topIndex > 1) {
                topIndex = 1;
            }
            mNewTabIndicatorLayout.setCurrentItem(topIndex);
            showPage(topIndex);
        }
    }
}
