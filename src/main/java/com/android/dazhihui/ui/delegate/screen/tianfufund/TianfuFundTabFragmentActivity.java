/*
 * Tab fragment activity that builds no fragments; createFragment returns null for every position.
 */
package com.android.dazhihui.ui.delegate.screen.tianfufund;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseNewFragmentActivity;
import com.android.dazhihui.ui.screen.BaseFragment;

public class TianfuFundTabFragmentActivity extends TradeBaseNewFragmentActivity{
    @Override
    public void initFragments() {

    }

    @Override
    public BaseFragment createFragment(int position) {
        return null;
    }
}
