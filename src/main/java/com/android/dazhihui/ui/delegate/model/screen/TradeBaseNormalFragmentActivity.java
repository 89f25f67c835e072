/*
 * A base activity for single-page trade screens, with no tabs. Header tag 0 closes the activity
 * and tag 3 switches the saved query style between table and list. The switch is passed to the
 * current table fragment and shown by the header's right icon. The header style depends on
 * list-switch support and on mCategory.
 */
package com.android.dazhihui.ui.delegate.model.screen;

import android.content.Context;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;

public abstract class TradeBaseNormalFragmentActivity extends TradeBaseFragmentActivity {
    @Override
    public boolean OnChildClick(View v) {
        int tag = (Integer) v.getTag();

        // Other tags are ignored, and the method returns false in every case.
        switch (tag) {
            case 0:
                finish();
                break;
            case 3:
                // This flips the stored value between 0 and 1, then reads it back so the field
                // matches the saved setting.
                SettingManager.getInstance().setQueryStyle(1 - queryStyle.getValue());
                queryStyle = SettingManager.getInstance().getQueryStyle();
                showStyleList();
                break;
        }
        return false;
    }

    /**
     * 处理Fragment中的布局如何显示
     */
    private void showStyleList() {
        // Only table fragments are laid out again, but the header icon is updated every time.
        if (mCurrentFragment instanceof TradeTableBaseFragment) {
            TradeTableBaseFragment fragment = (TradeTableBaseFragment) mCurrentFragment;
            fragment.showTableOrListView(queryStyle);
        }
        changeTitleText();
    }

    private void changeTitleText() {
        if (queryStyle == QueryStyle.ORIGINAL) {
            mHeader.setRightImage(getResources().getDrawable(R.drawable.card));
        } else {
            mHeader.setRightImage(getResources().getDrawable(R.drawable.list));
        }
    }

    @Override
    public void createTitleObj(Context ctx, DzhHeader.TitleObjects o) {
        super.createTitleObj(ctx, o);
        if (DzhConstCustom.isSupportListSwitch()) {
            // With list switching supported, a category of 12098 or 12096 gives 8232 and any other
            // category gives 40. Without support the style is always 40.
            if (mCategory != 12098 && mCategory != 12096) {
                o.style = 40;
            } else {
                o.style = 8232;
            }
        } else {
            o.style = 40;
        }
        // The title always comes from mNameMark.
        o.mTitle = mNameMark;
        if (queryStyle == QueryStyle.ORIGINAL) {
            o.mRightDrawable = getResources().getDrawable(R.drawable.card);
        } else {
            o.mRightDrawable = getResources().getDrawable(R.drawable.list);
        }
        o.mListener = this;
    }
}
