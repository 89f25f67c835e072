package com.android.dazhihui.trade.f;

/**
 * Titles and actions of the margin entrust screens by mark: 303 direct repayment of money, 306
 * direct return of stock. The action names hold the display name and the entrust kind (1026).
 */
public class MarginTradeInfo {

    public static String getTitle(int mark) {
        switch (mark) {
            case 303:
                return "直接还款";
            case 306:
                return "直接还券";
            default:
                return "融资融券";
        }
    }

    public static String[] getActionNames(int mark) {
        switch (mark) {
            case 303:
                return new String[]{"还款", "5"};
            case 306:
                return new String[]{"还券", "6"};
            default:
                return new String[]{"委托", ""};
        }
    }
}
