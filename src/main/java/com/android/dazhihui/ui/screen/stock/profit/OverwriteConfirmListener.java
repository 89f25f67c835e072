/*
 * Saves the typed capital onto the account with the typed name, replacing any capital already
 * saved. It then opens that account's detail and closes the edit screen.
 */
package com.android.dazhihui.ui.screen.stock.profit;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * "OK" on AddEditEntrustActivity's name-taken dialog: the account of that name is overwritten
 * with the capital entered, and its detail is shown.
 */
public class OverwriteConfirmListener implements DialogInterface.OnClickListener {
    public final AddEditEntrustActivity activity;

    public OverwriteConfirmListener(AddEditEntrustActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String name = activity.entrustEt.getEditableText().toString().trim();
        String amount = activity.moneyAmountEt.getEditableText().toString().trim();
        // An existing account keeps its other saved fields. A fresh record with "0" and ""
        // defaults is made only when none is found.
        EntrustEntity record = ValueFormat.findEntrust(name);
        if (record == null) {
            record = new EntrustEntity(name, "0", "0", "", amount, "0", "0");
        }
        record.amount = amount;
        ValueFormat.updateEntrust(record);
        Intent intent = new Intent(activity, EntrustDetailActivity.class);
        // These literal keys match EntrustDetailActivity.EXTRA_NAME and EXTRA_AMOUNT.
        intent.putExtra("entrustName", name);
        intent.putExtra("entrustAmount", amount);
        activity.startActivity(intent);
        // Finished so that Back from the detail does not return to the edit form.
        activity.finish();
    }
}
