/*
 * Chooses the tab titles of a trade query screen from its title and builds an
 * OfferRepurchaseQueryFragment for the selected tab. initFragments maps two known query titles to
 * string arrays of sub-tabs. Any other title becomes a single tab named after itself.
 * createFragment reads titles at checkedIndex rather than using its own argument, so initFragments
 * must have run and checkedIndex must be in range.
 */
package com.android.dazhihui.ui.delegate.screen.offerrepurchase.n;

import android.os.Bundle;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseNewFragmentActivity;
import com.android.dazhihui.ui.screen.BaseFragment;

public class OfferRepurchaseTabFragmentActivity extends TradeBaseNewFragmentActivity {
    @Override
    public void initFragments() {
        // Titles that are already set are kept, so repeated calls neither reload the arrays nor
        // replace titles set elsewhere.
        if (this.titles == null) {
            if (this.title.equals(this.resources.getString(R.string.OfferRepurchaseMenu_DRCX))) {
                this.titles = this.resources.getStringArray(R.array.OfferRepurchaseEntrustQueryMenu);
            } else if (this.title.equals(this.resources.getString(R.string.OfferRepurchaseMenu_LSCX))) {
                this.titles = this.resources.getStringArray(R.array.OfferRepurchaseDealQueryMenu);
            } else {
                this.titles = new String[]{this.title};
            }
        }
    }

    public BaseFragment createFragment(int i) {
        String[] strArr = this.titles;
        // With no titles or an empty array, there is no tab to build, so null is returned.
        if (strArr == null || strArr.length == 0) {
            return null;
        }
        // Each recognised tab name gets a fragment with its own "category" value and the tab name
        // under "name_Mark". For example, the DRWT tab gets category 12284 and the LSWT tab gets
        // 12340.
        if (strArr[this.checkedIndex].equals(this.resources.getString(R.string.OfferRepurchaseMenu_DRWT))) {
            OfferRepurchaseQueryFragment offerRepurchaseQueryFragment = new OfferRepurchaseQueryFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("category", 12284);
            bundle.putString("name_Mark", this.titles[this.checkedIndex]);
            offerRepurchaseQueryFragment.setArguments(bundle);
            return offerRepurchaseQueryFragment;
        } else if (this.titles[this.checkedIndex].equals(this.resources.getString(R.string.OfferRepurchaseMenu_LSWT))) {
            OfferRepurchaseQueryFragment offerRepurchaseQueryFragment2 = new OfferRepurchaseQueryFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putInt("category", 12340);
            bundle2.putString("name_Mark", this.titles[this.checkedIndex]);
            offerRepurchaseQueryFragment2.setArguments(bundle2);
            return offerRepurchaseQueryFragment2;
        } else if (this.titles[this.checkedIndex].equals(this.resources.getString(R.string.OfferRepurchaseMenu_DRCJ))) {
            OfferRepurchaseQueryFragment offerRepurchaseQueryFragment3 = new OfferRepurchaseQueryFragment();
            Bundle bundle3 = new Bundle();
            bundle3.putInt("category", 12290);
            bundle3.putString("name_Mark", this.titles[this.checkedIndex]);
            offerRepurchaseQueryFragment3.setArguments(bundle3);
            return offerRepurchaseQueryFragment3;
        } else if (!this.titles[this.checkedIndex].equals(this.resources.getString(R.string.OfferRepurchaseMenu_LSCJ))) {
            return null;
        } else {
            OfferRepurchaseQueryFragment offerRepurchaseQueryFragment4 = new OfferRepurchaseQueryFragment();
            Bundle bundle4 = new Bundle();
            bundle4.putInt("category", 12290);
            bundle4.putString("name_Mark", this.titles[this.checkedIndex]);
            offerRepurchaseQueryFragment4.setArguments(bundle4);
            return offerRepurchaseQueryFragment4;
        }
    }
}
