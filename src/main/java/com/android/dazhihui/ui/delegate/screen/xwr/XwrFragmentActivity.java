/*
 * Turns a screen number into a configured fragment for this package's screens. getExtraData stores
 * the flag and code from the launch extras. createFragment then builds a fresh Bundle for each
 * screen, holding the inherited mCategory plus the extras that screen needs. getExtraData must
 * therefore run before createFragment, or the fragments receive the defaults.
 */
package com.android.dazhihui.ui.delegate.screen.xwr;

import android.os.Bundle;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.screen.BaseFragment;

public class XwrFragmentActivity extends TradeBaseFragmentActivity {
    /**
     * Stays false unless the extras set it, and only the fragment for screen number 1 receives it.
     */
    private boolean gotoflag = false;
    private BaseFragment mCurrentFragment;
    private String mCode;

    @Override
    public void getExtraData(Bundle extras) {
        gotoflag = extras.getBoolean(XwrHelper.GOTOFLAG_KEY, false);
        mCode = extras.getString("code");
    }

    @Override
    public BaseFragment createFragment(int screenNo) {
        DelegateBaseFragment fragment = null;
        Bundle bundle;
        // A screen number with no case leaves fragment null, so null is returned.
        switch (screenNo) {
            case XwrHelper.SCREEN_XWR_ZYRZ:
                fragment = new XwrEntrustZyrz();
                bundle = new Bundle();
                bundle.putInt(XwrHelper.CATEGORY_KEY, mCategory);
                // Only this screen receives the code, and mCode is null when the extras did not
                // contain it.
                bundle.putString("code", mCode);
                fragment.setArguments(bundle);
                break;
            case XwrHelper.SCREEN_XWR_BCZY:
                fragment = new XwrEntrustBczy();
                bundle = new Bundle();
                bundle.putInt(XwrHelper.CATEGORY_KEY, mCategory);
                fragment.setArguments(bundle);
                break;
            case XwrHelper.SCREEN_XWR_GHSQ:
                fragment = new XwrEntrustGhsq();
                bundle = new Bundle();
                bundle.putInt(XwrHelper.CATEGORY_KEY, mCategory);
                fragment.setArguments(bundle);
                break;
            case XwrHelper.TYPE_XWR_EDXX:
                fragment = new XwrQueryEdxx();
                bundle = new Bundle();
                bundle.putInt(XwrHelper.CATEGORY_KEY, mCategory);
                fragment.setArguments(bundle);
                break;

            // Plain 1 is not one of the XwrHelper constants; it selects XwrQueryFragment and is
            // the only case that is passed gotoflag.
            case 1:
                fragment = new XwrQueryFragment();
                bundle = new Bundle();
                bundle.putInt(XwrHelper.CATEGORY_KEY, mCategory);
                bundle.putBoolean(XwrHelper.GOTOFLAG_KEY, gotoflag);
                fragment.setArguments(bundle);
                break;
        }
        return fragment;
    }
}
