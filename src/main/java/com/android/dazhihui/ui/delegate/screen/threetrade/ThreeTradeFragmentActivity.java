/*
 * Hosts a trade screen whose fragment is picked by index and whose header can switch between table
 * and list display. getExtraData copies the screen id, code, account, mark type and a flag from
 * the launching bundle into fields. createFragment forwards those fields as fragment arguments,
 * and createTitleObj uses the mark type to decide whether the header shows the switch icon.
 * OnChildClick reacts to header taps by their integer tag, either closing the screen or flipping
 * the stored query style and redrawing a table fragment.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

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

public class ThreeTradeFragmentActivity extends TradeBaseFragmentActivity {
    private String account;
    private boolean mIsBjsScreen = false;
    private String code;
    private int mType;
    private int screenId = 0;

    @Override
    public boolean OnChildClick(View v) {
        // The tag must be an Integer. Tag 0 closes the screen, tag 3 toggles the display style,
        // and any other tag does nothing; the method returns false in every case.
        int res = ((Integer) v.getTag()).intValue();
        switch (res) {
            case 0:
                finish();
                break;
            case 3:
                // Toggle between table and list display
                SettingManager.getInstance().setQueryStyle(1 - this.queryStyle.getValue());
                this.queryStyle = SettingManager.getInstance().getQueryStyle();
                // Uses the card icon in the ORIGINAL style and the list icon otherwise, the same
                // rule createTitleObj applies when the header is first built.
                if (this.queryStyle == QueryStyle.ORIGINAL) {
                    this.mHeader.setRightImage(getResources().getDrawable(R.drawable.card));
                } else {
                    this.mHeader.setRightImage(getResources().getDrawable(R.drawable.list));
                }
                // Only a table fragment is told to redraw; any other current fragment is left as
                // it is.
                if (this.mCurrentFragment != null && (this.mCurrentFragment instanceof TradeTableBaseFragment)) {
                    ((TradeTableBaseFragment) this.mCurrentFragment).showTableOrListView(this.queryStyle);
                    break;
                }
                break;
        }
        return false;
    }

    @Override
    public BaseFragment createFragment(int index) {
        // Index 1 gives the table fragment with only the category. Index 2 gives ThreeTradeEntrust
        // with screen id, code, account and the flag. Index 9 gives ThreeTradeEntrustNew with the
        // same values but no flag. Any other index returns null.
        if (index != 1) {
            if (index != 2) {
                if (index != 9) {
                    return null;
                }
                BaseFragment extras = new ThreeTradeEntrustNew();
                Bundle extr = new Bundle();
                extr.putInt("category", this.mCategory);
                extr.putInt("screenId", this.screenId);
                extr.putString("scode", this.code);
                extr.putString("saccount", this.account);
                extras.setArguments(extr);
                return extras;
            }
            BaseFragment extras2 = new ThreeTradeEntrust();
            Bundle extr2 = new Bundle();
            extr2.putInt("category", this.mCategory);
            extr2.putInt("screenId", this.screenId);
            extr2.putString("scode", this.code);
            extr2.putString("saccount", this.account);
            extr2.putBoolean("bjs_type", this.mIsBjsScreen);
            extras2.setArguments(extr2);
            return extras2;
        }
        BaseFragment extras3 = new ThreeTradeTableFragment();
        Bundle extr3 = new Bundle();
        extr3.putInt("category", this.mCategory);
        extras3.setArguments(extr3);
        return extras3;
    }

    @Override
    public void getExtraData(Bundle bundle) {
        // Absent keys leave Bundle defaults: 0 for the ints, null for the strings and false for
        // the flag.
        this.screenId = bundle.getInt("screenId");
        this.code = bundle.getString("scode");
        this.account = bundle.getString("saccount");
        this.mType = bundle.getInt("mark_type");
        this.mIsBjsScreen = bundle.getBoolean("bjs_type");
    }

    @Override
    public void createTitleObj(Context mContext, DzhHeader.TitleObjects titleObjects) {
        // Only mark type 1 gets the switchable header style and a right icon. Every other type
        // gets style 40 with no right drawable set here.
        if (this.mType == 1) {
            if (DzhConstCustom.isSupportListSwitch()) {
                titleObjects.style = 8232;
            } else {
                titleObjects.style = 40;
            }
            if (this.queryStyle == QueryStyle.ORIGINAL) {
                titleObjects.mRightDrawable = getResources().getDrawable(R.drawable.card);
            } else {
                titleObjects.mRightDrawable = getResources().getDrawable(R.drawable.list);
            }
        } else {
            titleObjects.style = 40;
        }
        titleObjects.mTitle = this.mTitleName;
        titleObjects.mListener = this;
    }
}
