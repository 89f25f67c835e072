/*
 * Builds the tabbed IPO screen with purchase, inquiry and query tabs. findViews reads the starting
 * tab position and an optional ThreeTradeNewStock from the intent extras. addFragments hands that
 * stock only to the tab matching the position, and getFirstShowPosition reports the same position.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.domain.ThreeTradeNewStock;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;

import java.util.ArrayList;

public class ThreeTradeIPOPurchase extends TradeTabBaseActivity implements View.OnClickListener {
    private int firstShowPosition = 0;
    private ThreeTradeNewStock threeTradeNewStock;

    @Override
    public int getTabNamesArrayID() {
        return R.array.ThreeTradeSharePurchaseMenu;
    }

    @Override
    public String getPageTitle() {
        return "新股申购询价";
    }

    @Override
    public void findViews() {
        super.findViews();
        findViewById(R.id.divide_line1).setVisibility(View.GONE);
        Bundle bundle = getIntent().getExtras();
        // Without extras the position stays 0 and the stock stays null.
        if (bundle != null) {
            this.firstShowPosition = bundle.getInt("first_show_position");
            this.threeTradeNewStock = (ThreeTradeNewStock) bundle.getParcelable("new_stock");
        }
    }

    @Override
    public void addFragments(ArrayList<Fragment> fragments) {
        Resources res = getResources();
        for (String str : getTabNames()) {
            if (str.equals(res.getString(R.string.ThreeTradeSharePurchaseMenu_SG))) {
                Fragment fragment = new ThreeTradeIPOPurchaseFragment();
                Bundle bundle = new Bundle();
                // Category follows entrust mode: 22124 when entrust_mode is 1 and 22076 otherwise,
                // the same ids ThreeTradeIPOQueryManager uses for its calendar query.
                if (TradeHelper.entrust_mode == 1) {
                    bundle.putInt("category", 22124);
                } else {
                    bundle.putInt("category", 22076);
                }
                bundle.putInt("type", 4097);
                // The stock goes only to the tab that matches firstShowPosition: 0 selects this
                // purchase tab and 1 the inquiry tab below. For example, position 1 leaves this
                // bundle without "new_stock".
                if (this.firstShowPosition == 0) {
                    bundle.putParcelable("new_stock", this.threeTradeNewStock);
                }
                fragment.setArguments(bundle);
                fragments.add(fragment);
            } else if (str.equals(res.getString(R.string.ThreeTradeSharePurchaseMenu_XJ))) {
                Fragment fragment2 = new ThreeTradeIPOPurchaseFragment();
                Bundle bundle2 = new Bundle();
                if (TradeHelper.entrust_mode == 1) {
                    bundle2.putInt("category", 22124);
                } else {
                    bundle2.putInt("category", 22076);
                }
                bundle2.putInt("type", 4098);
                if (this.firstShowPosition == 1) {
                    bundle2.putParcelable("new_stock", this.threeTradeNewStock);
                }
                fragment2.setArguments(bundle2);
                fragments.add(fragment2);
            } else if (str.equals(res.getString(R.string.ThreeTradeSharePurchaseMenu_CX))) {
                // The query tab is a ThreeTradeQueryMenu with type 0 and no category.
                Fragment fragment3 = new ThreeTradeQueryMenu();
                Bundle bundle3 = new Bundle();
                bundle3.putInt("type", 0);
                fragment3.setArguments(bundle3);
                fragments.add(fragment3);
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Returns the position read in findViews, or 0 when no extras were given.
     */
    @Override
    public int getFirstShowPosition() {
        return this.firstShowPosition;
    }
}
