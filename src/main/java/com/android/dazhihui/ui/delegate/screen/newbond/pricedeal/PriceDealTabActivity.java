/*
 * Hosts the tabbed new-bond price and deal screens. addFragments builds one fragment per name in
 * the NewBondPriceMenu array, and getCurrentTabName maps the pager position back to a name that
 * each header decision compares against string resources. onViewPagerChange and onResume set the
 * header's more and right images for the current tab, and OnChildClick acts on header taps by
 * their tag. The queryStyle field is shared: the pager callback loads it from SettingManager, and
 * the style toggle flips the setting and reloads the field.
 */
package com.android.dazhihui.ui.delegate.screen.newbond.pricedeal;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;
import com.android.dazhihui.ui.delegate.screen.newbond.DealReplyFragment;
import com.android.dazhihui.ui.delegate.screen.trade.TradeQueryFragment;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;

import java.util.ArrayList;

public class PriceDealTabActivity extends TradeTabBaseActivity {
    /**
     * Cached copy of the query style setting, null until onViewPagerChange or the toggle in
     * OnChildClick loads it.
     */
    private QueryStyle queryStyle;

    /**
     * Assumes the pager position is a valid index into the tab names array.
     */
    private String getCurrentTabName() {
        int position = getmCurrentPosition();
        String[] arrayListName = getTabNames();
        return arrayListName[position];
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, PriceDealTabActivity.class));
    }

    @Override
    public boolean OnChildClick(View v) {
        Resources res = getResources();
        String currentName = getCurrentTabName();
        // Tag 0 closes the screen, 2 toggles the list style and 3 refreshes a query table; any
        // other tag does nothing.
        switch (((Integer) v.getTag()).intValue()) {
            case 0:
                finish();
                break;
            case 2:
                if (currentName.equals(res.getString(R.string.NewBondPriceMenu_CD))) {
                    // Flips the stored style by arithmetic, so a value of 0 becomes 1 and 1
                    // becomes 0. It reads this.queryStyle, which onViewPagerChange loads when this
                    // tab becomes current.
                    SettingManager.getInstance().setQueryStyle(1 - this.queryStyle.getValue());
                    // Reads the style back from SettingManager rather than computing it here, so
                    // the field always equals the stored setting.
                    this.queryStyle = SettingManager.getInstance().getQueryStyle();
                    if (this.queryStyle == QueryStyle.ORIGINAL) {
                        getDzhHeader().setMoreImage(getResources().getDrawable(R.drawable.card));
                    } else if (this.queryStyle == QueryStyle.NEW) {
                        getDzhHeader().setMoreImage(getResources().getDrawable(R.drawable.list));
                    }
                    ((TradeQueryFragment) getCurrentFragment()).showTableOrListView(this.queryStyle);
                    break;
                }
                break;
            case 3:
                // Refreshes only when the tab name equals NewBondClickMenu_CD and the current
                // fragment is a TradeQueryFragment; the instanceof check guards the cast.
                if (currentName.equals(res.getString(R.string.NewBondClickMenu_CD)) && (getCurrentFragment() instanceof TradeQueryFragment)) {
                    ((TradeQueryFragment) getCurrentFragment()).refreshTable();
                    break;
                }
        }
        // Returns true for every tag, including tags no case handles.
        return true;
    }

    @Override
    public void addFragments(ArrayList<Fragment> arrayFragmentList) {
        Resources res = getResources();
        // Fragments are appended in tab-name order, one per matching name; a name that matches
        // none of the five resources adds no fragment.
        for (String tab : getTabNames()) {
            Fragment fragment;
            // Each tab gets its own bundle carrying its name as name_Mark. The category value is
            // what separates the two DealReplyFragment tabs: 22188 for NewBondPriceMenu_BJ and
            // 22190 for NewBondPriceMenu_CJHF.
            Bundle bundle = new Bundle();
            bundle.putString("name_Mark", tab);
            if (tab.equals(res.getString(R.string.NewBondPriceMenu_XJ))) {
                fragment = new PriceEnquireFragment();
                fragment.setArguments(bundle);
                arrayFragmentList.add(fragment);
            } else if (tab.equals(res.getString(R.string.NewBondPriceMenu_BJ))) {
                fragment = new DealReplyFragment();
                bundle.putInt("category", 22188);
                fragment.setArguments(bundle);
                arrayFragmentList.add(fragment);
            } else if (tab.equals(res.getString(R.string.NewBondPriceMenu_CJHF))) {
                fragment = new DealReplyFragment();
                bundle.putInt("category", 22190);
                fragment.setArguments(bundle);
                arrayFragmentList.add(fragment);
            } else if (tab.equals(res.getString(R.string.NewBondPriceMenu_CD))) {
                fragment = new TradeQueryFragment();
                bundle.putInt("category", 4097);
                bundle.putInt("new_bond_type", 4);
                fragment.setArguments(bundle);
                arrayFragmentList.add(fragment);
            } else if (tab.equals(res.getString(R.string.NewBondPriceMenu_CX))) {
                fragment = new PriceDealQueryMenu();
                fragment.setArguments(bundle);
                arrayFragmentList.add(fragment);
            }
        }
    }

    @Override
    public void createTitleObj(Context mContext, DzhHeader.TitleObjects mTitleObjects) {
        // The header style code depends only on whether list switching is supported.
        if (DzhConstCustom.isSupportListSwitch()) {
            mTitleObjects.style = 10280;
        } else {
            mTitleObjects.style = 8232;
        }
        mTitleObjects.mListener = this;
        mTitleObjects.mTitle = getPageTitle();
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.NewBondBusinessMenu_XJCJ);
    }

    @Override
    public int getTabNamesArrayID() {
        return R.array.NewBondPriceMenu;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setUnderLineType(1);
    }

    @Override
    public boolean isLimitCount() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the refresh icon on every resume, then sets it again when the query tab is
        // selected.
        getDzhHeader().setRightImage(null);
        if (getCurrentTabName().equals(getResources().getString(R.string.NewBondPriceMenu_CD))) {
            getDzhHeader().setRightImage(getResources().getDrawable(R.drawable.icon_refresh));
        }
    }

    @Override
    public void onViewPagerChange() {
        Resources res = getResources();
        String currentName = getCurrentTabName();
        // The enquiry tab has no header images. Each visit clears its fragment's data and resets
        // its business type, so the tab starts empty.
        if (currentName.equals(res.getString(R.string.NewBondPriceMenu_XJ))) {
            getDzhHeader().setMoreImage(null);
            getDzhHeader().setRightImage(null);
            if (getCurrentFragment() instanceof PriceEnquireFragment) {
                ((PriceEnquireFragment) getCurrentFragment()).clearAllData();
                ((PriceEnquireFragment) getCurrentFragment()).resetBusinessType();
                return;
            }
            return;
        }
        if (currentName.equals(res.getString(R.string.NewBondPriceMenu_CD))) {
            // Loads the style here so the toggle in OnChildClick has a value to flip; the more
            // image shows card for ORIGINAL and list for NEW.
            this.queryStyle = SettingManager.getInstance().getQueryStyle();
            if (this.queryStyle == QueryStyle.ORIGINAL) {
                getDzhHeader().setMoreImage(getResources().getDrawable(R.drawable.card));
            } else if (this.queryStyle == QueryStyle.NEW) {
                getDzhHeader().setMoreImage(getResources().getDrawable(R.drawable.list));
            }
            getDzhHeader().setRightImage(getResources().getDrawable(R.drawable.icon_refresh));
            return;
        }
        // Every other tab clears both header images.
        getDzhHeader().setMoreImage(null);
        getDzhHeader().setRightImage(null);
    }
}
