package com.android.dazhihui.ui.delegate.screen.cashbao;

/**
 * Electronic signing of the cash management documents for the builds of flag 8659, opened by
 * CashBaoMenu with the same extras: the documents are read and signed as in CashBaoElectronSign.
 */
public class CashBaoElectronSignForGuohai extends CashBaoElectronSign {
}
