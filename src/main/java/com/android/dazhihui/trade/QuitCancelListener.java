package com.android.dazhihui.trade;

import android.content.DialogInterface;

/**
 * Keeps the margin trade open: the quit dialog closes.
 */
public class QuitCancelListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
