/*
 * Hosts the financial query fragment and the financial entrust fragment inside a trade fragment
 * activity, each given the current category. For screen type 1 the header gets a right button that
 * flips the saved query style between table and list, stores it in SettingManager and reapplies it
 * to the current fragment and the header icon.
 */
package com.android.dazhihui.ui.delegate.screen.financial;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;

public class FinancialFragmentActivity extends TradeBaseFragmentActivity {
    @Override
    public BaseFragment createFragment(int index) {

        BaseFragment fragment = null;
        Bundle bundle = new Bundle();
        // Index 1 builds the query fragment and index 2 the entrust fragment, both with mCategory
        // under "category"; any other index returns null.
        switch (index) {
            case 1:
                fragment = new FinancialQueryFragment();
                bundle.putInt("category", mCategory);
                fragment.setArguments(bundle);
                break;
            case 2:
                fragment = new FinancialEntrustFragment();
                bundle.putInt("category", mCategory);
                fragment.setArguments(bundle);
                break;
        }
        return fragment;
    }

    @Override
    public boolean OnChildClick(View view) {
        // Tag 0 closes the screen; tag 3 flips the stored style, e.g. value 0 becomes 1, reads it
        // back from SettingManager and applies it.
        int flag = (Integer) view.getTag();
        if (flag == 0) {
            finish();
        } else if (flag == 3) {
            SettingManager.getInstance().setQueryStyle(1 - queryStyle.getValue());
            queryStyle = SettingManager.getInstance().getQueryStyle();
            showStyleList();
        }
        return false;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Runs after the base views exist so the saved style reaches the current fragment and the
        // header icon at startup.
        showStyleList();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObj) {
        // Only screen type 1 gets the style-switching header: style 8232 when list switching is
        // supported, otherwise 40, with the icon chosen from the saved style.
        if (mScreenType == 1) {
            super.createTitleObj(context, titleObj);
            if (DzhConstCustom.isSupportListSwitch()) {
                titleObj.style = 8232;
            } else {
                titleObj.style = 40;
            }
            queryStyle = SettingManager.getInstance().getQueryStyle();
            if (queryStyle == QueryStyle.ORIGINAL) {
                titleObj.mRightDrawable = getResources().getDrawable(R.drawable.card);
            } else if (queryStyle == QueryStyle.NEW) {
                titleObj.mRightDrawable = getResources().getDrawable(R.drawable.list);
            }
        } else {
            super.createTitleObj(context, titleObj);
        }
    }

    private void changeTitleText() {
        // Any style other than ORIGINAL shows the list icon.
        if (queryStyle == QueryStyle.ORIGINAL) {
            mHeader.setRightImage(getResources().getDrawable(R.drawable.card));
        } else {
            mHeader.setRightImage(getResources().getDrawable(R.drawable.list));
        }
    }

    /***
     * 切换列表展示样式
     */
    private void showStyleList() {
        // Only table-based fragments switch their view; for other fragments only the header icon
        // is updated.
        if (mCurrentFragment instanceof TradeTableBaseFragment) {
            ((TradeTableBaseFragment) mCurrentFragment).showTableOrListView(queryStyle);
        }
        changeTitleText();
    }
}
