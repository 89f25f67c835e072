package com.android.dazhihui.ui.delegate.screen.newstock;

import com.android.dazhihui.ui.delegate.screen.newstocktwo.OneKeyStock;

/**
 * Batch subscription (批量申购) tab of the new stock screen: all of today's new issues the account
 * may subscribe, subscribed at once (the one-key subscription page).
 */
public class NewStockBatchEntrust extends OneKeyStock {
}
