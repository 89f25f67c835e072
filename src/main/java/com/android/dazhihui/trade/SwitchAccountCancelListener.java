/*
 * Dismisses the margin menu's switch-account dialog; the trade session and login stay as they are.
 */
package com.android.dazhihui.trade;

import android.content.DialogInterface;

/**
 * Keeps the account: the dialog closes.
 */
public class SwitchAccountCancelListener implements DialogInterface.OnClickListener {

    private final MarginMenu menu;

    public SwitchAccountCancelListener(MarginMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
