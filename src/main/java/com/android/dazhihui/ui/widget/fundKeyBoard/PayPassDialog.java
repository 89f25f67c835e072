/*
 * Wraps a plain Dialog around a single keyboard view created in the constructor. Listeners the
 * screen sets on getPayViewPass therefore act on the sheet already on screen. Touching outside
 * also closes it.
 */
package com.android.dazhihui.ui.widget.fundKeyBoard;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Bottom sheet with the amount keyboard ({@link PayPassView}); it is shown as soon as it is made,
 * the screen wires the keyboard and closes it with {@link #dismiss()}.
 */
public class PayPassDialog {

    private final Dialog mDialog;
    private final PayPassView mPayViewPass;

    public PayPassDialog(Activity context) {
        mPayViewPass = new PayPassView(context, null);
        mDialog = new Dialog(context);
        // The title feature must be requested before setContentView adds content, otherwise the
        // window throws.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(mPayViewPass);
        mDialog.setCanceledOnTouchOutside(true);
        Window window = mDialog.getWindow();
        if (window != null) {
            // A transparent background plus full width, wrap-content height and bottom gravity let
            // the keyboard's own background form a strip along the bottom edge.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        mDialog.show();
    }

    public PayPassView getPayViewPass() {
        return mPayViewPass;
    }

    public void dismiss() {
        // The isShowing guard lets dismiss be called again after the sheet was already closed by a
        // touch outside.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
