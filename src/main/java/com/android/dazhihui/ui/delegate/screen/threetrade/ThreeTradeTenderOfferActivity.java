/*
 * Hosts a two-tab screen whose tab names come from an array resource. Each matching name becomes a
 * ThreeTradeTenderOffer fragment with type 4099 or 4100, plus the bjs_type flag taken from the
 * intent extras. The header title follows the current page, and the starting tab comes from the
 * "first_show_position" extra. Without extras, the start position stays 0 and the flag stays
 * false.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;

import java.util.ArrayList;

public class ThreeTradeTenderOfferActivity extends TradeTabBaseActivity {
    private boolean isBjsScreen;
    private int firstShowPosition = 0;

    public int getFirstShowPosition() {
        return this.firstShowPosition;
    }

    public int getTabNamesArrayID() {
        return R.array.ThreeTradeTenderOfferMenu;
    }

    public String getPageTitle() {
        return getString(R.string.ThreeTradeMenu_YYSB);
    }

    public void findViews() {
        super.findViews();
        findViewById(R.id.divide_line1).setVisibility(View.GONE);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Both values come from the launching intent. A missing key yields 0 or false.
            this.firstShowPosition = bundle.getInt("first_show_position");
            this.isBjsScreen = bundle.getBoolean("bjs_type");
        }
    }

    public void onViewPagerChange() {
        // Only positions 0 and 1 retitle the header; any other position leaves the title
        // unchanged.
        switch (getmCurrentPosition()) {
            case 0:
                getDzhHeader().setTitle(getResources().getString(R.string.ThreeTradeMenu_YYSB));
                return;
            case 1:
                getDzhHeader().setTitle(getResources().getString(R.string.ThreeTradeMenu_YYJC));
                return;
            default:
                return;
        }
    }

    public void addFragments(ArrayList<Fragment> list) {
        Resources res = getResources();
        // Tab names matching neither string get no fragment, so the list can be shorter than the
        // tab names.
        for (String name : getTabNames()) {
            if (name.equals(res.getString(R.string.ThreeTradeMenu_YYSB))) {
                Fragment fg = new ThreeTradeTenderOffer();
                Bundle bd = new Bundle();
                bd.putInt("type", 4099);
                bd.putBoolean("bjs_type", this.isBjsScreen);
                fg.setArguments(bd);
                list.add(fg);
            } else if (name.equals(res.getString(R.string.ThreeTradeMenu_YYJC))) {
                Fragment fg2 = new ThreeTradeTenderOffer();
                Bundle bd2 = new Bundle();
                bd2.putInt("type", 4100);
                bd2.putBoolean("bjs_type", this.isBjsScreen);
                fg2.setArguments(bd2);
                list.add(fg2);
            }
        }
    }
}
