/*
 * Builds a confirm/cancel alert whose message and button actions come from an
 * OnActionPerformListener, keyed by an int id stored in the arguments. getInstance puts that id
 * into a Bundle, and each callback receives it, so one listener can serve several alerts. setActor
 * must be called before the dialog is created, or the message is empty and both buttons do
 * nothing. The listener is not kept in the arguments, so a fragment rebuilt from them has none,
 * and onDestroy drops the reference.
 */
package com.android.dazhihui.ui.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.android.dazhihui.R;
import com.android.dazhihui.util.UIDisplayUtil;

public class AlertFragmentDialog extends DialogFragment {
    private OnActionPerformListener mActor = null;

    public interface OnActionPerformListener {
        void doNegativeAction(int i);

        void doPositiveAction(int i);

        String getAlertMessage(int i);
    }

    public static AlertFragmentDialog getInstance(int id) {
        AlertFragmentDialog newFragment = new AlertFragmentDialog();
        Bundle args = new Bundle();
        args.putInt("id", id);
        newFragment.setArguments(args);
        return newFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The id is read back from the arguments on every creation, so it survives being rebuilt
        // even though mActor does not.
        final int id = getArguments().getInt("id");
        FragmentActivity activity = getActivity();
        String string = getActivity().getString(R.string.confirm_tips);
        // With no listener the message is an empty string.
        String alertMessage = this.mActor != null ? this.mActor.getAlertMessage(id) : "";
        String string2 = getActivity().getString(R.string.confirm);
        String string3 = getActivity().getString(R.string.cancel);
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (AlertFragmentDialog.this.mActor != null) {
                    AlertFragmentDialog.this.mActor.doPositiveAction(id);
                }
            }
        };
        return UIDisplayUtil.createAlertDialog(activity, string, alertMessage, string2, string3, positiveListener, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (AlertFragmentDialog.this.mActor != null) {
                    AlertFragmentDialog.this.mActor.doNegativeAction(id);
                }
            }
        });
    }

    public void setActor(OnActionPerformListener actor) {
        this.mActor = actor;
    }

    @Override
    public void onDestroy() {
        // Clearing the listener keeps the destroyed fragment from holding the object that acts on
        // its buttons.
        if (this.mActor != null) {
            this.mActor = null;
        }
        super.onDestroy();
    }
}
