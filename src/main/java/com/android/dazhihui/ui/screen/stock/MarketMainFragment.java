/*
 * Provides the market tab page, whose header switches between two content tabs held as child
 * fragments tagged "dzh:Tab:" plus the tab index. onActivityCreated creates tab 0 and the other
 * tab is created the first time it is checked. onCheckedChanged then shows or hides the fragments
 * and records the checked tab. setSubFragmentIndex(tab, index) stores a sub-tab that is delivered
 * once to that tab's fragment when it is checked. setSubFragmentIndex(menuId) either records a
 * plate jump to apply to tab 0 at creation or forwards the id to an existing tab 0.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.market.MarketThreeBanFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketXinSanBanFragment;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;
import com.torvetor.home.search.SearchStockActivity;

import java.util.Arrays;

public class MarketMainFragment extends BaseFragment implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, DzhHeader.OnCheckedChangeListener {
    private static final String headerTab[] = {"股票", "新三板"};
    private DzhHeader mHeader;
    /**
     * Position of the last checked tab; setSubFragmentIndex(tab, index) also sets it so a pending
     * secondIndex targets that tab.
     */
    private int index;
    /**
     * -1 means no sub-tab is pending; once delivered it is reset to -1 so it applies only once.
     */
    private int secondIndex = -1;
    /**
     * Stays null until onActivityCreated, and setSubFragmentIndex(menuId) uses that null to tell
     * whether the page has been built yet.
     */
    public FragmentManager fragmentManager = null;
    /**
     * 传给 MarketStockFragment 的 plateOrHSType，-1 表示无
     */
    private int changeType = -1;
    /**
     * 是否换到板块
     */
    private boolean isChangeToPlate;


    public MarketMainFragment() {

    }

    @Override
    public boolean OnChildClick(View v) {
        // The tag selects the action: 0 switches the host to its first page and needs the host
        // activity to be a MainScreen, and 3 opens stock search.
        int index = (Integer) v.getTag();
        switch (index) {
            case 0:
                ((MainScreen) getActivity()).setCurrentItem(0);
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                startActivity(new Intent(getActivity(), SearchStockActivity.class));
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void beforeHidden() {
        super.beforeHidden();
        if (mHeader != null) {
            // Only the fragment of the header's current tab is told that the page is being hidden.
            int postion = mHeader.getCurrentPostion();
            Fragment fragment = fragmentManager.findFragmentByTag(makeFragmentName(postion));
            if (fragment != null) {
                BaseFragment bFragment = (BaseFragment) fragment;
                bFragment.beforeHidden();
            }
        }
    }

    /**
     * For example, tab 1 gives the tag "dzh:Tab:1".
     */
    private String makeFragmentName(int index) {
        return ("dzh:Tab:" + index);
    }

    @Override
    public void changeLookFace(LookFace face) {
        // Does nothing until the header exists, and it themes only the last checked tab's fragment
        // and only when that fragment is attached.
        if (mHeader != null) {
            mHeader.changeLookFace();
            Fragment fragment = fragmentManager.findFragmentByTag(makeFragmentName(index));
            if (fragment != null && fragment instanceof BaseFragment && fragment.isAdded()) {
                ((BaseFragment) fragment).changeLookFace(face);
            }
        }
    }


    @Override
    public void createTitleObj(Context mContext, DzhHeader.TitleObjects title) {
        title.style = 8228;
        title.mRightDrawable = mContext.getResources().getDrawable(R.drawable.icon_search);
        title.mTitle = getResources().getString(R.string.hangqing_page);
        title.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {
        mHeader = dzhHeader;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance across activity recreation.
        setRetainInstance(true);
        Arrays.asList(headerTab);
        // Uses the header found in onCreateView, with this fragment as title creator.
        mHeader.create(getActivity(), this);
        fragmentManager = getChildFragmentManager();
        // When tab 0 already exists, such as after recreation, nothing is added and any pending
        // plate jump stays recorded.
        if (fragmentManager.findFragmentByTag(makeFragmentName(0)) != null) {
            return;
        }
        Fragment fragment = getFragment(0);
        // 处理板块跳转
        if (isChangeToPlate && fragment instanceof MarketStockFragment) {
            isChangeToPlate = false;
            Bundle bundle = new Bundle();
            bundle.putBoolean("plateOrHS", true);
            bundle.putInt("plateOrHSType", changeType);
            fragment.setArguments(bundle);
            changeType = -1;
        }
        fragmentManager.beginTransaction().add(R.id.fragmentContent, fragment, makeFragmentName(0)).commitAllowingStateLoss();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, int which, boolean isChecked) {
        Fragment fragment = fragmentManager.findFragmentByTag(makeFragmentName(which));
        if (fragment != null) {
            if (isChecked) {
                fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
                if (fragment instanceof BaseFragment) {
                    BaseFragment baseFragment = (BaseFragment) fragment;
                    baseFragment.show();
                    if (index == which) {
                        if (secondIndex != -1) {
                            baseFragment.setSubFragmentIndex(secondIndex, 0);
                            secondIndex = -1;
                        }
                    }
                }
                index = which;
            } else {
                fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).beforeHidden();
                }
            }
        } else {
            // An unchecked tab whose fragment was never created needs nothing.
            if (isChecked) {
                Fragment tmpFragment = getFragment(which);
                fragmentManager.beginTransaction().add(R.id.fragmentContent, tmpFragment, makeFragmentName(which)).commitAllowingStateLoss();
                if (index == which) {
                    if (secondIndex != -1) {
                        ((BaseFragment) tmpFragment).setSubFragmentIndex(secondIndex, 0);
                        secondIndex = -1;
                    }
                }
                index = which;
            }
        }
    }

    /**
     * Tab 0 is the stock list, tab 1 depends on the three-market feature flag, and any other index
     * gives null.
     */
    private Fragment getFragment(int index) {
        switch (index) {
            case 0:
                return new MarketStockFragment();
            case 1:
                if (DzhConstCustom.isSupportThreeMarketStock20200107()) {
                    return new MarketXinSanBanFragment();
                } else {
                    return new MarketThreeBanFragment();
                }
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout through a context themed with MarketPageIndicator, so that style
        // applies to the whole page.
        ContextThemeWrapper mContextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.MarketPageIndicator);
        LayoutInflater localInflater = inflater.cloneInContext(mContextThemeWrapper);
        View view = localInflater.inflate(R.layout.market_main_layout, container, false);
        // The header must be found here because onActivityCreated calls create on it next.
        mHeader = (DzhHeader) view.findViewById(R.id.main_header);
        return view;
    }

    @Override
    public void setSubFragmentIndex(int menuId) {
        if ((menuId == 2455 || menuId == 2456 ||
                menuId == 2454 || menuId == 2453)
                && fragmentManager == null) {
            // 处理板块跳转
            switch (menuId) {
                case 2455:
                    changeType = 2;
                    break;
                case 2456:
                    changeType = 0;
                    break;
                case 2454:
                    changeType = 3;
                    break;
                case 2453:
                    changeType = 1;
                    break;
            }
            isChangeToPlate = true;
        }
        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentByTag(makeFragmentName(0));
            if (fragment != null) {
                BaseFragment baseFragment = ((BaseFragment) fragment);
                baseFragment.setSubFragmentIndex(menuId);
            }
        }
    }

    @Override
    public void setSubFragmentIndex(int tab, int index) {
        // A -1 in either argument ignores the whole call.
        if (tab == -1 || index == -1) {
            return;
        } else {
            this.index = tab;
            this.secondIndex = index;
            // Before the header exists, the tab and sub-tab wait in index and secondIndex.
            if (mHeader != null) {
                mHeader.check(tab, index);
            }
        }
    }

    @Override
    public void show() {
        super.show();
        // Without a header nothing is re-themed or forwarded.
        if (mHeader != null) {
            mHeader.changeLookFace();
            // Only the fragment of the tab shown in the header is told; tab 0's while no header tab
            // is checked (-1).
            Fragment fragment = fragmentManager.findFragmentByTag(makeFragmentName(Math.max(0, mHeader.getCurrentPostion())));
            if (fragment != null) {
                BaseFragment baseFragment = ((BaseFragment) fragment);
                baseFragment.show();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
