package com.android.dazhihui.ui.delegate.newtrade;

/**
 * The logged-in trade account: its number and its branch (department).
 */
public class AccountSettings {
    public final String account;
    public final String branch;

    public AccountSettings(String account, String branch) {
        this.account = account;
        this.branch = branch;
    }
}
