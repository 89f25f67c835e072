package com.android.dazhihui.ui.delegate.screen.fund;

import com.android.dazhihui.ui.delegate.screen.fundnew.FundAtoneNew;

/**
 * Open-end fund redemption page of FundFragmentActivity (page 3): the redemption form of
 * FundAtoneNew, with its own keyboard that back closes first.
 */
public class FundAtone extends FundAtoneNew {
}
