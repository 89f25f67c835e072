/*
 * Builds three kinds of dialog: an AlertDialog that wraps a caller's view, a fixed-layout reminder
 * whose buy button opens a page through LinkageJumpUtil, and message dialogs with an optional
 * icon, a cancel listener and up to three buttons. The public message overloads all forward to one
 * private builder, passing 0 for no icon and null for unused listeners and buttons. Only the
 * reminder is shown here; the other methods return the dialog for the caller to show.
 */
package com.android.dazhihui.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.dazhihui.R;

public final class UIDisplayUtil {

    /**
     * On API 11 and above, the builder gets the Theme_dialog_holo style. Older devices use the
     * default theme, because the Builder constructor that takes a theme exists only from
     * HONEYCOMB.
     */
    public static AlertDialog createAlertDialog(Context context, String title, View view) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            return new AlertDialog.Builder(context, R.style.Theme_dialog_holo)
                    .setTitle(title)
                    .setView(view)
                    .create();
        }else{
            return new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setView(view)
                    .create();
        }
    }

    public static void createMLimitDueDialog(final Context context, final String jumpPage, String vipName){
        final Dialog dialog = new Dialog(context, R.style.dialog_zixuan_warn);
        dialog.setContentView(R.layout.limit_due_dialog);
        // Touching outside does not close the dialog; only its two buttons or the back key dismiss
        // it.
        dialog.setCanceledOnTouchOutside(false);
        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        Button buy = (Button) dialog.findViewById(R.id.buy);
        TextView name = (TextView)dialog.findViewById(R.id.text_name);
        TextView notice = (TextView) dialog.findViewById(R.id.text_notice);
        // Wraps vipName in a bold #cc280c font tag, so Html.fromHtml renders it highlighted ahead
        // of the fixed renewal text.
        String temp = "<font color='#cc280c'><b>"+vipName+"</b></font>";
        name.setText(Html.fromHtml(temp+ "续费享不停！"));
        // The expiry day is fixed text (明天, tomorrow) and is not computed from any date.
        notice.setText(Html.fromHtml("您的权限将于"+"<font color='#cc280c'><b>明天</b></font>"+"过期"));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then jumpPage goes to LinkageJumpUtil.gotoPageAdv
                // with the captured context, an empty string and null.
                dialog.dismiss();
                LinkageJumpUtil.gotoPageAdv(jumpPage,context,"",null);
            }
        });
        dialog.show();
    }

    public static AlertDialog createAlertDialog(Context context, String title, String message, String confirmButton, String cancelButton, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener, DialogInterface.OnCancelListener onCancelListener) {
        return createAlertDialog(context, title, message, 0, confirmButton, cancelButton, confirmListener, cancelListener, onCancelListener, null, null);
    }

    public static AlertDialog createAlertDialog(Context context, String title, String message, String confirmButton, String cancelButton, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
        return createAlertDialog(context, title, message, 0, confirmButton, cancelButton, confirmListener, cancelListener, null, null, null);
    }

    public static AlertDialog createAlertDialog(Context context, String title, String message, int icon, String confirmButton, String cancelButton, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
        return createAlertDialog(context, title, message, icon, confirmButton, cancelButton, confirmListener, cancelListener, null, null, null);
    }

    /**
     * Only this overload supplies a neutral button. The others pass null for it, so the private
     * builder skips setNeutralButton.
     */
    public static AlertDialog createAlertDialog(Context context, String title, String message, String confirmButton, String cancelButton, String nuturalButton, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener nuturalListener) {
        return createAlertDialog(context, title, message, 0, confirmButton, cancelButton, confirmListener, cancelListener, null, nuturalButton, nuturalListener);
    }

    /**
     * Adds only the parts that are present: the icon when it is non-zero, the cancel listener and
     * the neutral button when they are non-null, and the message when TextUtils says it is not
     * empty.
     */
    private static AlertDialog createAlertDialog(Context context, String title, String message, int icon, String confirmButton, String cancelButton, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener, DialogInterface.OnCancelListener onCancelListener, String nuturalButton, DialogInterface.OnClickListener nuturalListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (icon !=0) {
            builder.setIcon(icon);
        }
        if(onCancelListener != null){
            builder.setOnCancelListener(onCancelListener);
        }
        if(nuturalButton != null){
            builder.setNeutralButton(nuturalButton,nuturalListener);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        // The title is set in every branch. A null confirm label yields only the negative button,
        // a null cancel label yields only the positive button, and otherwise both are added. For
        // example, "OK" with a null cancel label gives a dialog whose single button is a positive
        // OK.
        if (confirmButton == null) {
            builder.setTitle(title).setNegativeButton(cancelButton, cancelListener);
        } else if (cancelButton == null) {
            builder.setTitle(title).setPositiveButton(confirmButton, confirmListener);
        } else {
            builder.setTitle(title)
                    .setPositiveButton(confirmButton, confirmListener)
                    .setNegativeButton(cancelButton, cancelListener);
        }
        return builder.create();
    }

}
