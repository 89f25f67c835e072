/*
 * Callback run on logout, with a flag for the not-logged-in tip.
 */
package com.android.dazhihui;

public interface ILogoutListener {
    public void onLogout(boolean cancelNotLoginTip);
}
