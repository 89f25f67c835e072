/*
 * Builds a tabbed trade screen whose tab names come from the NewBondCompeteMenu array;
 * addFragments creates one fragment per recognised tab name, choosing its class and its "category"
 * argument by comparing the name with resource strings. The queryStyle field caches the global
 * query style from SettingManager. onViewPagerChange and onResume use it to set the header's more
 * and right images for the current tab. OnChildClick routes header taps by the view's Integer tag:
 * 0 closes, 2 flips the query style on the CD tab, and 3 refreshes the current query fragment.
 */
package com.android.dazhihui.ui.delegate.screen.newbond.competebuydeal;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;
import com.android.dazhihui.ui.delegate.screen.trade.TradeQueryFragment;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;

import java.util.ArrayList;

public class CompeteDealTabActivity extends TradeTabBaseActivity {
    /**
     * Null until onViewPagerChange selects the CD tab. After that it is refreshed from
     * SettingManager whenever the style is read or flipped.
     */
    private QueryStyle queryStyle;

    /**
     * Uses the pager position as an index into the tab names, so the position must lie within that
     * array.
     */
    private String getCurrentTabName() {
        int position = getmCurrentPosition();
        String[] titles = getTabNames();
        return titles[position];
    }

    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, CompeteDealTabActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public void createTitleObj(Context mContext, DzhHeader.TitleObjects titleObj) {
        // The header style value depends only on whether list switching is supported.
        if (DzhConstCustom.isSupportListSwitch()) {
            titleObj.style = 10280;
        } else {
            titleObj.style = 8232;
        }
        titleObj.mListener = this;
        titleObj.mTitle = getPageTitle();
    }

    @Override
    public boolean OnChildClick(View v) {
        Resources res = getResources();
        String tabName = getCurrentTabName();
        // The tag must be an Integer or this cast fails. Tags other than 0, 2 and 3 fall through
        // and are ignored.
        int position = (Integer) v.getTag();
        switch (position) {
            case 0:
                finish();
                break;
            case 2:
                if (tabName.equals(res.getString(R.string.NewBondCompeteMenu_CD))) {
                    // Flips a 0/1 style value (0 becomes 1, 1 becomes 0) and reads the enum back
                    // from SettingManager. This relies on queryStyle having been loaded by
                    // onViewPagerChange. The card image is then shown for ORIGINAL and the list
                    // image for NEW, and the current fragment redraws in the new style.
                    SettingManager.getInstance().setQueryStyle(1 - queryStyle.getValue());
                    queryStyle = SettingManager.getInstance().getQueryStyle();
                    if (queryStyle == QueryStyle.ORIGINAL) {
                        getDzhHeader().setMoreImage(getResources().getDrawable(R.drawable.card));
                    } else if (queryStyle == QueryStyle.NEW) {
                        getDzhHeader().setMoreImage(getResources().getDrawable(R.drawable.list));
                    }
                    ((TradeQueryFragment) getCurrentFragment()).showTableOrListView(queryStyle);
                }
                break;
            case 3:
                // Compares against NewBondClickMenu_CD, not NewBondCompeteMenu_CD, and refreshes
                // only when the current fragment is a TradeQueryFragment.
                if (tabName.equals(res.getString(R.string.NewBondClickMenu_CD))) {
                    Fragment fragment = getCurrentFragment();
                    if (fragment instanceof TradeQueryFragment) {
                        ((TradeQueryFragment) fragment).refreshTable();
                    }
                }
                break;
        }
        // Reports the tap as handled for every tag, including ones that take no action.
        return true;
    }


    @Override
    public void addFragments(ArrayList<Fragment> fragments) {
        Resources res = getResources();
        String[] tabNames = getTabNames();
        // Each tab gets its own Bundle carrying its name under "name_Mark". A name that matches
        // none of the five strings adds no fragment.
        for (String tabName : tabNames) {
            Bundle args = new Bundle();
            args.putString("name_Mark", tabName);
            if (tabName.equals(res.getString(R.string.NewBondCompeteMenu_YYSB))) {
                CompleteAppointReportFragment appointReportFragment = new CompleteAppointReportFragment();
                appointReportFragment.setArguments(args);
                fragments.add(appointReportFragment);
            } else if (tabName.equals(res.getString(R.string.NewBondCompeteMenu_FQSB))) {
                CompleteReportFragment completeReportFragment = new CompleteReportFragment();
                // The two report tabs use the same fragment class and differ only in the category
                // they pass, 22214 here and 22216 below.
                args.putInt("category", 22214);
                completeReportFragment.setArguments(args);
                fragments.add(completeReportFragment);
            } else if (tabName.equals(res.getString(R.string.NewBondCompeteMenu_YJSB))) {
                CompleteReportFragment completeReportFragment = new CompleteReportFragment();
                args.putInt("category", 22216);
                completeReportFragment.setArguments(args);
                fragments.add(completeReportFragment);
            } else if (tabName.equals(res.getString(R.string.NewBondCompeteMenu_CD))) {
                // The CD tab uses the shared TradeQueryFragment, configured through category 4097
                // and new_bond_type 5.
                TradeQueryFragment fragment = new TradeQueryFragment();
                args.putInt("category", 4097);
                args.putInt("new_bond_type", 5);
                fragment.setArguments(args);
                fragments.add(fragment);
            } else if (tabName.equals(res.getString(R.string.NewBondCompeteMenu_CX))) {
                CompleteDealQueryMenu queryMenu = new CompleteDealQueryMenu();
                queryMenu.setArguments(args);
                fragments.add(queryMenu);
            }

        }

    }

    @Override
    public boolean isLimitCount() {
        return false;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.NewBondBusinessMenu_JMCJ);
    }

    @Override
    public int getTabNamesArrayID() {
        return R.array.NewBondCompeteMenu;
    }

    /**
     * For the YYSB tab both header images are cleared, and the appointment fragment's data is
     * cleared if it is the current fragment. For the CD tab the style image and the refresh icon
     * are shown. Every other tab clears both images.
     */
    @Override
    public void onViewPagerChange() {
        Resources res = getResources();
        String tabName = getCurrentTabName();
        if (tabName.equals(res.getString(R.string.NewBondCompeteMenu_YYSB))) {
            getDzhHeader().setMoreImage(null);
            getDzhHeader().setRightImage(null);
            Fragment fragment = getCurrentFragment();
            if (fragment instanceof CompleteAppointReportFragment) {
                ((CompleteAppointReportFragment) fragment).clearAllData();
            }
        } else if (tabName.equals(res.getString(R.string.NewBondCompeteMenu_CD))) {
            // Re-reads the style here so the header image matches a change made while another tab
            // was showing.
            queryStyle = SettingManager.getInstance().getQueryStyle();
            if (queryStyle == QueryStyle.ORIGINAL) {
                getDzhHeader().setMoreImage(getResources().getDrawable(R.drawable.card));
            } else if (queryStyle == QueryStyle.NEW) {
                getDzhHeader().setMoreImage(getResources().getDrawable(R.drawable.list));
            }
            getDzhHeader().setRightImage(getResources().getDrawable(R.drawable.icon_refresh));
        } else {
            getDzhHeader().setMoreImage(null);
            getDzhHeader().setRightImage(null);
        }
    }

    @Override
    public void onResume() {
        // Runs on every resume; the refresh icon is set again when the CD tab is selected.
        super.onResume();
        //设置右侧图片按钮为空
        getDzhHeader().setRightImage(null);
        if (getCurrentTabName().equals(getResources().getString(R.string.NewBondCompeteMenu_CD))) {
            getDzhHeader().setRightImage(getResources().getDrawable(R.drawable.icon_refresh));
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        //设置下划线风格
        setUnderLineType(1);
    }
}
