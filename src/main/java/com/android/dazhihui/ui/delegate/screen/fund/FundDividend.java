package com.android.dazhihui.ui.delegate.screen.fund;

import com.android.dazhihui.ui.delegate.screen.fundnew.FundDividendFragment;

/**
 * Fund dividend-mode page of FundFragmentActivity (page 5): the list of held funds with the
 * dividend-mode change of FundDividendFragment.
 */
public class FundDividend extends FundDividendFragment {
}
