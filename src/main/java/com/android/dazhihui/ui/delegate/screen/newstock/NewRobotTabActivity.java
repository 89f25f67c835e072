/*
 * Builds the tab pages of the new-stock robot screen from the TradeNewRobotMenu array. Each tab
 * name is compared with three string resources, and a fragment with its arguments is added for
 * each name that matches. A name that matches none of them gets no fragment, so the order and
 * content of the array decide the pages.
 */
package com.android.dazhihui.ui.delegate.screen.newstock;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;

import java.util.ArrayList;

public class NewRobotTabActivity extends TradeTabBaseActivity {
    /**
     * Values passed as the "type" argument to the order and cancel tabs.
     */
    public static final int NEWROBOT_PAYBILL = 0;
    public static final int NEWROBOT_CANCEL = 1;
    public static final int NEWROBOT_DETAIL = 2;
    @Override
    public void addFragments(ArrayList<Fragment> fragmentList) {
        Resources r = getResources();
        String[] names = getTabNames();
        for(String tabName : names) {
            if(tabName.equals(r.getString(R.string.TradeNewRobotMenu_PayBill))) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", NEWROBOT_PAYBILL);
                Fragment fragment = new NewRobotEntrust();
                fragment.setArguments(bundle);
                fragmentList.add(fragment);
            }
            else if(tabName.equals(r.getString(R.string.TradeNewRobotMenu_Cancel))) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", NEWROBOT_CANCEL);
                Fragment fragment = new NewRobotCancel();
                fragment.setArguments(bundle);
                fragmentList.add(fragment);
            }
            // 打新机器人成交详情
            else if(tabName.equals(r.getString(R.string.TradeNewRobotMenu_Detail))) {
                Bundle bundle = new Bundle();
                // The detail tab is a generic query fragment configured by category 18006, the
                // same function number the cancel tab uses for its order list.
                bundle.putInt("category", 18006);
                Fragment fragment = new NewStockQueryFragment();
                fragment.setArguments(bundle);
                fragmentList.add(fragment);
            }
        }
    }

    @Override
    public String getPageTitle() {
        return getResources().getString(R.string.TradeMenu_NewRobot);
    }

    @Override
    public int getTabNamesArrayID() {
        // Tab names come from this array, so changing the array changes which fragments
        // addFragments builds.
        return R.array.TradeNewRobotMenu;
    }
}
