/*
 * Builds a tabbed screen whose tabs come from the NewBondClickMenu array. addFragments turns each
 * tab name into a matching fragment and passes the name under "name_Mark". Header button taps
 * arrive in OnChildClick keyed by the view's integer tag. Tab changes and resumes reset the
 * header's more and right images to suit the selected tab. queryStyle is shared between
 * onViewPagerChange and OnChildClick; both assign it from SettingManager, and OnChildClick's style
 * toggle reads it.
 */
package com.android.dazhihui.ui.delegate.screen.newbond.clickdeal;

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

/**
 * 点击成交
 */
public class ClickDealTabActivity extends TradeTabBaseActivity {

    //查询方式
    private QueryStyle queryStyle;

    /**
     * Resolves the tab by indexing the tab-name array with the pager's current position.
     */
    private String getCurrentTabName() {
        int currentPos = getmCurrentPosition();
        String[] tabNames = getTabNames();
        return tabNames[currentPos];
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ClickDealTabActivity.class);
        context.startActivity(intent);
    }

    @Override
    public boolean OnChildClick(View v) {
        Resources resources = getResources();
        String currentTabName = getCurrentTabName();
        // The tag must be an Integer: 0 closes the screen, 3 refreshes the NewBondClickMenu_CD
        // table, and 2 switches its query style; other tags are ignored but still return true.
        int type = (int) v.getTag();
        switch (type) {
            case 0:
                finish();
                break;
            case 3:
                if (currentTabName.equals(resources.getString(R.string.NewBondClickMenu_CD))) {
                    if (getCurrentFragment() instanceof TradeQueryFragment) {
                        ((TradeQueryFragment) getCurrentFragment()).refreshTable();
                    }
                }
                break;
            case 2:
                if (currentTabName.equals(resources.getString(R.string.NewBondClickMenu_CD))) {
                    // Stores 1 minus the current value, so a stored 0 becomes 1 and a 1 becomes 0.
                    SettingManager.getInstance().setQueryStyle(1 - queryStyle.getValue());
                    // The style is read back from SettingManager, so the field and the icon match
                    // what was saved.
                    queryStyle = SettingManager.getInstance().getQueryStyle();
                    if (queryStyle == QueryStyle.ORIGINAL) {
                        getDzhHeader().setMoreImage(getResources().getDrawable(R.drawable.card));
                    } else if (queryStyle == QueryStyle.NEW) {
                        getDzhHeader().setMoreImage(getResources().getDrawable(R.drawable.list));
                    }
                    TradeQueryFragment tradeQueryFragment = (TradeQueryFragment) getCurrentFragment();
                    tradeQueryFragment.showTableOrListView(queryStyle);
                }
                break;
        }
        return true;
    }

    /**
     * 根据配置文件内容自动生成Fragment并加入列表
     *
     * @param fragmentList 待填充的Fragment列表
     */
    @Override
    public void addFragments(ArrayList<Fragment> fragmentList) {
        Resources resources = getResources();
        String[] tabNames = getTabNames();
        // A tab name that matches none of the four strings adds no fragment.
        for (String str : tabNames) {
            Bundle b = new Bundle();
            b.putString("name_Mark", str);
            if (str.equals(resources.getString(R.string.NewBondClickMenu_BJSB))) {
                QuoteReportFragment quoteReportFragment = new QuoteReportFragment();
                quoteReportFragment.setArguments(b);
                fragmentList.add(quoteReportFragment);
            } else if (str.equals(resources.getString(R.string.NewBondClickMenu_BJHF))) {
                DealReplyFragment dealReplyFragment = new DealReplyFragment();
                b.putInt("category", 22186);
                dealReplyFragment.setArguments(b);
                fragmentList.add(dealReplyFragment);
            } else if (str.equals(resources.getString(R.string.NewBondClickMenu_CD))) {
                TradeQueryFragment fragment = new TradeQueryFragment();
                b.putInt("category", 4097);
                b.putInt("new_bond_type", 3);
                fragment.setArguments(b);
                fragmentList.add(fragment);
            } else if (str.equals(resources.getString(R.string.NewBondClickMenu_CX))) {
                ClickDealQueryMenu clickDealQueryMenu = new ClickDealQueryMenu();
                clickDealQueryMenu.setArguments(b);
                fragmentList.add(clickDealQueryMenu);
            }
        }
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
        // Picks the header style according to whether list switching is supported; the listener is
        // this activity, so header taps reach OnChildClick.
        if (DzhConstCustom.isSupportListSwitch()) {
            titleObjects.style = 10280;
        } else {
            titleObjects.style = 8232;
        }
        titleObjects.mListener = this;
        titleObjects.mTitle = getPageTitle();
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.NewBondBusinessMenu_DJCJ);
    }

    /**
     * 得到标签名称数组资源ID
     *
     * @return 对应的ArrayID
     */
    @Override
    public int getTabNamesArrayID() {
        return R.array.NewBondClickMenu;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Sets the underline type after the base init has run.
        setUnderLineType(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the right header image on every resume, then sets the refresh icon again when
        // the query tab is selected.
        getDzhHeader().setRightImage(null);
        if (getCurrentTabName().equals(getResources().getString(R.string.NewBondClickMenu_CD))) {
            getDzhHeader().setRightImage(getResources().getDrawable(R.drawable.icon_refresh));
        }
    }

    @Override
    public void onViewPagerChange() {
        Resources resources = getResources();
        String currentTabName = getCurrentTabName();
        // Leaving the NewBondClickMenu_BJSB tab selected clears both header images and resets the
        // quote report's data and business type, so the tab starts empty each time it is shown.
        if (currentTabName.equals(resources.getString(R.string.NewBondClickMenu_BJSB))) {
            getDzhHeader().setMoreImage(null);
            getDzhHeader().setRightImage(null);
            if (getCurrentFragment() instanceof QuoteReportFragment) {
                ((QuoteReportFragment) getCurrentFragment()).clearAllData();
                ((QuoteReportFragment) getCurrentFragment()).resetBusinessType();
            }
        } else if (currentTabName.equals(resources.getString(R.string.NewBondClickMenu_CD))) {
            // Reloads the saved style each time the NewBondClickMenu_CD tab is shown, so the more
            // icon shows card for ORIGINAL and list for NEW.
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
}
