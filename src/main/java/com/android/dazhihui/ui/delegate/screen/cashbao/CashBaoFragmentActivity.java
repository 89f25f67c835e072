/*
 * Hosts the cash-bao query screen in a trade activity. createFragment hands a CashBaoQueryFragment
 * the activity's category and title, createTitleObj builds the header, and OnChildClick handles
 * header taps. The field queryStyle chooses the header's right icon in both createTitleObj and
 * OnChildClick, so the icon always matches the current style.
 */
package com.android.dazhihui.ui.delegate.screen.cashbao;

import android.content.Context;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;

public class CashBaoFragmentActivity extends TradeBaseFragmentActivity {
    @Override
    public BaseFragment createFragment(int index) {
        BaseFragment fragment = new CashBaoQueryFragment();
        // Category and title go into the inherited mBundle, which then becomes the fragment's
        // arguments.
        mBundle.putInt("category", mCategory);
        mBundle.putString("title", mTitleName);
        fragment.setArguments(mBundle);
        return fragment;
    }

    @Override
    public boolean OnChildClick(View view) {
        // Each clickable header item must carry an Integer tag; a missing tag throws
        // NullPointerException, another type ClassCastException.
        int id = ((Integer) view.getTag()).intValue();
        if (id == 0) {
            finish();
        }else if (id == 3) {
            // Subtracting from 1 toggles a 0/1 style value (0 becomes 1, 1 becomes 0), then the
            // field is re-read so it matches the stored setting.
            SettingManager.getInstance().setQueryStyle(1 - queryStyle.getValue());
            queryStyle = SettingManager.getInstance().getQueryStyle();
            // Same icon rule as createTitleObj: card in ORIGINAL style, list otherwise.
            if (queryStyle == QueryStyle.ORIGINAL) {
                mHeader.setRightImage(getResources().getDrawable(com.android.dazhihui.R.drawable.card));
            } else {
                mHeader.setRightImage(getResources().getDrawable(com.android.dazhihui.R.drawable.list));
            }
            BaseFragment baseFragment = mCurrentFragment;
            // Only table fragments can switch between table and list display, so other fragments
            // keep their view.
            if (baseFragment != null && (baseFragment instanceof TradeTableBaseFragment)) {
                ((TradeTableBaseFragment) baseFragment).showTableOrListView(queryStyle);
            }
        }
        // Returns false for every tag, including ignored ones.
        return false;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects objs) {
        // The header style depends on whether list switching is supported.
        if (DzhConstCustom.isSupportListSwitch()) {
            objs.style = 8232;
        } else {
            objs.style = 40;
        }
        objs.mTitle = mTitleName;
        if (queryStyle == QueryStyle.ORIGINAL) {
            objs.mRightDrawable = getResources().getDrawable(com.android.dazhihui.R.drawable.card);
        } else {
            objs.mRightDrawable = getResources().getDrawable(com.android.dazhihui.R.drawable.list);
        }
        // Header taps are routed to OnChildClick.
        objs.mListener = this;
    }
}
