/*
 * Options query tab screen that chooses its tab titles from the menu tag and creates one query
 * fragment per tab, setting each fragment's category from the selected title.
 */
package com.android.dazhihui.ui.delegate.screen.stockoptions;

import android.os.Bundle;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseNewFragmentActivity;
import com.android.dazhihui.ui.screen.BaseFragment;

public class StockOptionsQueryTab extends TradeBaseNewFragmentActivity {


    @Override
    public void initFragments() {
        // Titles that are already set are kept. A menu tag matching none of the four leaves titles
        // null.
        if (titles == null) {
            if (menuTag.equals(resources.getString(R.string.StockOptionsMenu_CJCX))) {
                titles = resources.getStringArray(R.array.StockQueryMenu_CJCX_Menu);
            } else if (menuTag.equals(resources.getString(R.string.StockOptionsMenu_WTCX))) {
                titles = resources.getStringArray(R.array.StockQueryMenu_WTCX_Menu);
            }
            else if (menuTag.equals(resources.getString(R.string.StockOptionsMenu_DRCX))) {
                titles = resources.getStringArray(R.array.StockOptionsMenu_DRCX_Menu);
            } else if (menuTag.equals(resources.getString(R.string.StockOptionsMenu_LSCX))) {
                titles = resources.getStringArray(R.array.StockOptionsMenu_LSCX_Menu);
            }
        }

    }


    @Override
    public BaseFragment createFragment(int index) {
        // With no titles there is no tab to fill, so null is returned.
        if (titles == null || titles.length == 0)
            return null;
        Bundle bundle = new Bundle();
        StockOptionsQueryFragment fragment = new StockOptionsQueryFragment();
        // The category follows the title at checkedIndex rather than the index argument. A title
        // matching none of the four leaves the bundle empty, so initCategory reads category 0.
        if (titles[checkedIndex].equals(getString(R.string.StockOptionsMenu_DRCJ))) {
            bundle.putInt("category", 12576);
        } else if (titles[checkedIndex].equals(getString(R.string.StockOptionsMenu_DRWT))) {
            bundle.putInt("category", 12572);
        } else if (titles[checkedIndex].equals(getString(R.string.StockOptionsMenu_LSCJ))) {
            bundle.putInt("category", 12590);
        } else if (titles[checkedIndex].equals(getString(R.string.StockOptionsMenu_LSWT))) {
            bundle.putInt("category", 12588);
        }

        fragment.setArguments(bundle);
        return fragment;
    }

}
