/*
 * Hosts the CDR permission screen: createFragment returns a CDRPermission for index 2 and gives it
 * the launching intent's extras as its arguments.
 */
package com.android.dazhihui.ui.delegate.screen.cdr;

import android.os.Bundle;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.screen.BaseFragment;

public class CDRFragmentActivity extends TradeBaseFragmentActivity {
    @Override
    public BaseFragment createFragment(int index) {
        BaseFragment fragment = null;
        Bundle extras = getIntent().getExtras();
        switch (index) {
            case 2:
                fragment = new CDRPermission();
                break;
        }
        fragment.setArguments(extras);
        return fragment;
    }
}
