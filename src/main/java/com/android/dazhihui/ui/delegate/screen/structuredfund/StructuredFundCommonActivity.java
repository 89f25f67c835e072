package com.android.dazhihui.ui.delegate.screen.structuredfund;

import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock;

/**
 * Trading of structured (graded) fund shares, which trade on the exchange like stocks: the trade
 * screen with buy, sell, cancel, holdings and query tabs ("type"; "typefund" marks a structured
 * fund). A fund picked in a query comes back to the buy or sell tab with its code ("scode").
 */
public class StructuredFundCommonActivity extends TradeCommonStock {
}
