/*
 * Hosts a single MarketListScreenMoreFragment and passes the whole intent extras bundle to it. The
 * activity finishes when the extras carry no "market_vo", and it asks the fragment to refresh on
 * every resume.
 */
package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;

public class MarketListScreenActivity extends BaseActivity {
    private MarketListScreenMoreFragment mfragment;
    private MarketVo mMarketVo;


    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
    }

    @Override
    public void init(Bundle savedStatus) {
        setContentView(R.layout.market_tablelayout_container_activity);
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // On first init mMarketVo is always null, so the value comes from the extras.
            if (mMarketVo == null) {
                mMarketVo = bundle.getParcelable("market_vo");
            }
        }
        // Without a MarketVo no fragment is built, and the activity closes immediately.
        if (mMarketVo == null) {
            finish();
        } else {
            mfragment = new MarketListScreenMoreFragment();
            mfragment.setBundle(bundle);
            // replace keeps a single fragment in the container under the given tag.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mfragment, "MarketListScreenMoreFragment").commitAllowingStateLoss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // mfragment stays null when init finished early, so the refresh is skipped.
        BaseFragment fragment = mfragment;
        if (fragment != null) {
            fragment.refresh();
        }
    }

}
