/*
 * Builds centered, cancelable progress dialogs through createDialog, with theme and layout chosen
 * by a ProgressStyle. setLoadInfo sets the message text when the chosen layout has that view, and
 * dismiss swallows any exception raised while closing.
 */
package com.android.dazhihui.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.android.dazhihui.R;

public class CustomCircleProgress extends Dialog {
    public enum ProgressStyle{
        DEFAULT,
        LOTTERY_COMMON,
        COMMON,
        LOTTERY_OVERLAY,
        DZH_STYLE;
    }

    public CustomCircleProgress(Context context) {
        super(context);
    }

    public CustomCircleProgress(Context context, int theme) {
        super(context, theme);
    }

    /**
     * LOTTERY_COMMON, COMMON and DZH_STYLE share CommProgressDialog, LOTTERY_OVERLAY uses
     * CustomProgressDialog and DEFAULT uses the platform dialog theme. A null style throws a
     * NullPointerException from the switch.
     */
    public static CustomCircleProgress createDialog(Context context, ProgressStyle style) {
        CustomCircleProgress dialog;
        switch (style) {
            case DEFAULT:
                dialog = new CustomCircleProgress(context);
                break;
            case LOTTERY_COMMON:
                dialog = new CustomCircleProgress(context, R.style.CommProgressDialog);
                break;
            case COMMON:
                dialog = new CustomCircleProgress(context, R.style.CommProgressDialog);
                break;
            case LOTTERY_OVERLAY:
                //遮罩效果
                dialog = new CustomCircleProgress(context, R.style.CustomProgressDialog);
                break;
            case DZH_STYLE:
                dialog = new CustomCircleProgress(context, R.style.CommProgressDialog);
                dialog.setContentView(R.layout.ui_dzh_circular_progress_dialog);
                break;
            default:
                dialog = new CustomCircleProgress(context);
        }

        // Every style other than DZH_STYLE ends with this layout as content, and setLoadInfo looks up its text view.
        if (style != ProgressStyle.DZH_STYLE) {
            dialog.setContentView(R.layout.ui_custom_progress);
        }
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.setCancelable(true);
        return dialog;
    }


    @Override
    public void dismiss() {
        // Any exception from closing is swallowed, so callers may call dismiss without checking
        // the dialog's state first.
        try {
            super.dismiss();
        } catch (Exception e) {
            //忽略关闭弹窗时的异常
        }
    }

    /**
     * If the current layout has no dialog_load_info view, the call does nothing.
     */
    public void setLoadInfo(String info) {
        TextView textView = (TextView) findViewById(R.id.dialog_load_info);
        if (textView != null) {
            textView.setText(info);
        }
    }
}
