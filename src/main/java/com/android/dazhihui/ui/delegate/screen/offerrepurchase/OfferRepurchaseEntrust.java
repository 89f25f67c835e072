package com.android.dazhihui.ui.delegate.screen.offerrepurchase;

import com.android.dazhihui.ui.delegate.screen.offerrepurchase.n.OfferRepurchaseEntrustActivity;

/**
 * Offer repurchase order (回购申报) of the dynamic trade menu: the repurchase order screen.
 */
public class OfferRepurchaseEntrust extends OfferRepurchaseEntrustActivity {
}
