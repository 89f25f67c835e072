/*
 * Holds the two request type codes the menu passes for declare and relieve, and the account type
 * codes that count as Shenzhen ("2" and "4") or Shanghai ("3" and "5").
 */
package com.android.dazhihui.ui.delegate.screen.tenderoffer;

import com.android.dazhihui.ui.delegate.Interface.HelperInterface;

public class TenderOfferHelper implements HelperInterface {

    /**
     * The menu puts these values under the "type" key of the bundle that opens
     * TenderOfferFragmentActivity; the information entry puts no type.
     */
    public static final int TYPE_TENDER_OFFER_DECLARE = 0x1001;
    public static final int TYPE_TENDER_OFFER_RELIEVE = 0x1002;

    /**
     * 是否为深圳账户
     *
     * @param accountType 账户类型
     * @return true表示深圳账户
     */
    public static boolean isSZAccount(String accountType) {
        // equals on the literal means a null accountType just gives false.
        return "2".equals(accountType) || "4".equals(accountType);
    }

    /**
     * 是否为上海账户
     *
     * @param accountType 账户类型
     * @return true表示上海账户
     */
    public static boolean isSHAccount(String accountType) {
        return "3".equals(accountType) || "5".equals(accountType);
    }

}
