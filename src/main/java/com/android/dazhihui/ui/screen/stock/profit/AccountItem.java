package com.android.dazhihui.ui.screen.stock.profit;

/**
 * An offline capital account as CapitalInitActivity lists it: its key (the account name, of the
 * form account_branch for synced accounts) and its capital.
 */
public class AccountItem {
    public final String key;
    public final String amount;

    public AccountItem(String key, String amount) {
        this.key = key;
        this.amount = amount;
    }
}
