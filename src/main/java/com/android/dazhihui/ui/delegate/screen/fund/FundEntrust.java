package com.android.dazhihui.ui.delegate.screen.fund;

import com.android.dazhihui.ui.delegate.screen.fundnew.FundEntrustNew;

/**
 * Open-end fund subscription ("screenId" 0) and purchase (1), the entry of the builds without the
 * new fund version. The order form, requests (11900 ...) and the sign result (fundSignResult, set
 * when a fund contract has been signed for the order) are those of FundEntrustNew.
 */
public class FundEntrust extends FundEntrustNew {
}
