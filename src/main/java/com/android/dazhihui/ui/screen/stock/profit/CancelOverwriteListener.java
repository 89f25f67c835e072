package com.android.dazhihui.ui.screen.stock.profit;

import android.content.DialogInterface;

/**
 * "Cancel" on AddEditEntrustActivity's name-taken dialog: back to the name input to change it.
 */
public class CancelOverwriteListener implements DialogInterface.OnClickListener {
    public final AddEditEntrustActivity activity;

    public CancelOverwriteListener(AddEditEntrustActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.entrustEt.setEnabled(true);
        activity.entrustEt.requestFocus();
        activity.entrustEt.setSelection(activity.entrustEt.getText().length());
    }
}
