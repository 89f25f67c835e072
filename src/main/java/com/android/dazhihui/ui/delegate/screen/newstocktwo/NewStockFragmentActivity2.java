/*
 * Hosts a single new-stock query fragment inside the trade frame and handles its header buttons.
 * createFragment picks the fragment from the type code, the custom flag and
 * TradeHelper.entrust_mode, and passes the "filter" extra on to whatever fragment it creates.
 * createTitleObj sets the header style, icons and title and registers the activity as the header
 * listener. OnChildClick then dispatches header taps by the view's Integer tag: finish, toggle the
 * list/card query style, or refresh. The queryStyle field is shared state: createTitleObj loads it
 * from SettingManager, and the toggle writes the flipped value back and rereads it, so the header
 * icon and the fragment follow the stored setting.
 */
package com.android.dazhihui.ui.delegate.screen.newstocktwo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.delegate.model.screen.interfaces.ListSwitchOnClickListener;
import com.android.dazhihui.ui.delegate.model.screen.interfaces.RefreshView;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.newstock.NewStockQueryFragment;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;

public class NewStockFragmentActivity2 extends TradeBaseFragmentActivity {
    @Override
    public boolean OnChildClick(View view) {
        // The tag must be an Integer; a view with no tag, or a tag of another type, throws here.
        int id = ((Integer) view.getTag()).intValue();
        if (id == 0) {
            finish();
        } else if (id == 2) {
            // Flips the stored style: with values 0 and 1, 1 - 0 = 1 and 1 - 1 = 0. The value is
            // then reread so the field matches what SettingManager now holds.
            SettingManager.getInstance().setQueryStyle(1 - queryStyle.getValue());
            queryStyle = SettingManager.getInstance().getQueryStyle();
            BaseFragment fragment = this.mCurrentFragment;
            // Same icon rule as createTitleObj: the card image while ORIGINAL, the list image
            // otherwise.
            if (queryStyle == QueryStyle.ORIGINAL) {
                header.setMoreImage(getResources().getDrawable(R.drawable.card));
            } else {
                header.setMoreImage(getResources().getDrawable(R.drawable.list));
            }
            // Fragments that do not implement the interface keep their current layout.
            if (fragment != null && (fragment instanceof ListSwitchOnClickListener)) {
                ((ListSwitchOnClickListener) fragment).showTableOrListView(queryStyle);
            }
        } else if (id == 3) {
            BaseFragment fragment2 = this.mCurrentFragment;
            if (fragment2 != null && (fragment2 instanceof RefreshView)) {
                ((RefreshView) fragment2).refreshView();
            }
        } else {
            return false;
        }
        return false;
    }

    @Override
    public BaseFragment createFragment(int type) {
        DelegateBaseFragment fragment = null;
        Bundle bundle = getIntent().getExtras();
        // Absent extras mean not filtered. The flag is copied into a fresh bundle so the fragment
        // gets it on every branch.
        boolean isConBond = bundle != null ? bundle.getBoolean("filter", false) : false;
        Bundle params = new Bundle();
        params.putBoolean("filter", isConBond);
        switch (type) {
            // 4353 and 4354 equal NewStockHelper.NEWSTOCK_PH and NEWSTOCK_ZQ. Under flag 8635 both
            // use NewStockQueryFragment, with the category chosen by whether entrust_mode is 0.
            case 4353:
                if (DzhConstCustom.getFlag() == 8635) {
                    if (TradeHelper.entrust_mode == 0) {
                        fragment = new NewStockQueryFragment();
                        params.putInt("category", 11148);
                        fragment.setArguments(params);
                    } else {
                        fragment = new NewStockQueryFragment();
                        params.putInt("category", 12510);
                        fragment.setArguments(params);
                    }
                } else {
                    fragment = new NewStockPhcx();
                    if (bundle != null) {
                        // "type" is forwarded only when extras exist, and it defaults to -1 if
                        // they lack it.
                        params.putInt("type", bundle.getInt("type", -1));
                    }
                    fragment.setArguments(params);
                }
                break;
            case 4354:
                if (DzhConstCustom.getFlag() == 8635) {
                    if (TradeHelper.entrust_mode == 0) {
                        fragment = new NewStockQueryFragment();
                        params.putInt("category", 12024);
                        fragment.setArguments(params);
                    } else {
                        fragment = new NewStockQueryFragment();
                        params.putInt("category", 12522);
                        fragment.setArguments(params);
                    }
                } else {
                    fragment = new NewStockZqcx();
                    fragment.setArguments(params);
                }
                break;
        }
        // Any other type code yields null.
        return fragment;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects dzhTitleObjects) {
        // There are three header styles. With list-switch support, flag 8679 picks 6184 and any
        // other flag picks 10280. Without that support, the style is 8232.
        if (DzhConstCustom.isSupportListSwitch()) {
            if (DzhConstCustom.getFlag() == 8679) {
                dzhTitleObjects.style = 6184;
            } else {
                dzhTitleObjects.style = 10280;
            }
        } else {
            dzhTitleObjects.style = 8232;
        }
        dzhTitleObjects.mRightDrawable = getResources().getDrawable(R.drawable.icon_refresh);
        queryStyle = SettingManager.getInstance().getQueryStyle();
        if (queryStyle == QueryStyle.ORIGINAL) {
            dzhTitleObjects.mMoreDrawable = getResources().getDrawable(R.drawable.card);
        } else {
            dzhTitleObjects.mMoreDrawable = getResources().getDrawable(R.drawable.list);
        }
        // titleText must be non-null here. Only flag 8661 replaces the title, and only when the
        // title equals the TradeQueryMenu_ZQ string.
        if (titleText.equals(getResources().getString(R.string.TradeQueryMenu_ZQ)) && DzhConstCustom.getFlag() == 8661) {
            dzhTitleObjects.mTitle = "中签及缴款查询";
        } else {
            dzhTitleObjects.mTitle = titleText;
        }
        dzhTitleObjects.mListener = this;
    }
}
