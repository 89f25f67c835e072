/*
 * Shows a tip dialog built from the hh_dialog layout, with its tip text set from a string resource
 * and an exit button that dismisses it.
 */
package com.android.dazhihui.ui.delegate.screen.hk;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.dazhihui.R;

/**
 * 通用对话框
 */
public class HHDialog extends Dialog {

    private TextView mTv;

    public HHDialog(Context context) {
        // Falls back to the HHDialogStyle theme, so callers only need to pass a context.
        this(context, R.style.HHDialogStyle);
    }

    public HHDialog(Context context, int theme) {
        super(context, theme);
        View view = LayoutInflater.from(context).inflate(R.layout.hh_dialog, null);
        this.setContentView(view);

        mTv = (TextView) view.findViewById(R.id.tv_tip);
        mTv.setText(R.string.gm_bmp_tip);

        // A tap outside the dialog does not close it, so the exit button is the dialog's own way
        // out.
        this.setCanceledOnTouchOutside(false);

        Button btnExit = (Button) view.findViewById(R.id.exitBtn);
        btnExit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HHDialog.this.dismiss();
            }
        });
    }
}
