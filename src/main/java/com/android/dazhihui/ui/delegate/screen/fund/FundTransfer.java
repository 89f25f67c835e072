package com.android.dazhihui.ui.delegate.screen.fund;

import com.android.dazhihui.ui.delegate.screen.fundnew.FundTransferNew;

/**
 * Fund conversion page of FundFragmentActivity (page 6): the conversion form of FundTransferNew
 * (out fund, in fund, shares; request 11904).
 */
public class FundTransfer extends FundTransferNew {
}
