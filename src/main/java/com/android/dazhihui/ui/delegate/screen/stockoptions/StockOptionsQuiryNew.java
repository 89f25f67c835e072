/*
 * Creates the options query fragments for a host activity, picking the fragment class from an
 * index code and passing the activity's category through the fragmentArgs bundle.
 */
package com.android.dazhihui.ui.delegate.screen.stockoptions;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import com.android.dazhihui.ui.screen.BaseFragment;

public class StockOptionsQuiryNew extends TradeBaseFragmentActivity {

    @Override
    public BaseFragment createFragment(int index) {

        TradeTableBaseFragment fragment = null ;
        // Each of the four codes writes the same mCategory into fragmentArgs; only the fragment
        // class differs.
        switch (index) {
            case 4097:
                fragment = new StockOptionsQueryFragment();
                fragmentArgs.putInt("category", mCategory);
                break;
            case 4098:
                fragment = new StockOptionsWarrantNew();
                fragmentArgs.putInt("category", mCategory);
                break;
            case 4099:
                fragment = new StockOptionsSearchFragment();
                fragmentArgs.putInt("category", mCategory);
                break;
            case 4100:
                fragment = new StockOptionsHoldPosFragment();
                fragmentArgs.putInt("category", mCategory);
                break;
        }
        // The arguments bundle is the activity's fragmentArgs field, not a new bundle for each
        // fragment.
        fragment.setArguments(fragmentArgs);
        return fragment;
    }

}
