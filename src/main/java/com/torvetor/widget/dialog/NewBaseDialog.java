/*
 * Turns a DialogFragment into a layout-driven dialog. onCreateView inflates the subclass's layout
 * and lets the subclass fill it through a ViewHolder, and onStart applies the stored window
 * settings each time the dialog starts. The setters only store values, so they take effect at the
 * next onStart. show adds the fragment under its class's simple name unless the manager has
 * already saved its state.
 */
package com.torvetor.widget.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A dialog whose content is a layout: the subclass names it (layoutId) and fills it in
 * convertView. Width, height, dim and gravity are set before show.
 */
public abstract class NewBaseDialog extends DialogFragment {
    /**
     * Window size in pixels or a LayoutParams constant; both default to wrap content.
     */
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private float dimAmount = 0.5f;
    private int gravity = Gravity.CENTER;
    private boolean outCancel = true;

    public abstract int intLayoutId();

    public abstract void convertView(ViewHolder holder, NewBaseDialog dialog);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The untitled style is set before the dialog is created, so no title area takes space
        // above the layout.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (intLayoutId() == 0) {
            // With no layout id the fragment supplies no view and the dialog stays empty.
            return null;
        }
        View view = inflater.inflate(intLayoutId(), container, false);
        // The view is filled in before it is returned, so the dialog first appears with the
        // subclass's content.
        convertView(new ViewHolder(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        // Runs after super.onStart, once the dialog window exists; getDialog is null when the
        // fragment is used without a dialog.
        dialog.setCanceledOnTouchOutside(outCancel);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background leaves only the layout's own background visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = dimAmount;
            lp.gravity = gravity;
            lp.width = width;
            lp.height = height;
            window.setAttributes(lp);
        }
    }

    public NewBaseDialog setWidth(int width) {
        this.width = width;
        return this;
    }

    public NewBaseDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public NewBaseDialog show(FragmentManager manager) {
        // Committing a fragment transaction after the manager has saved state throws, so show is
        // skipped silently and the caller still gets this back.
        if (!manager.isStateSaved()) {
            show(manager, getClass().getSimpleName());
        }
        return this;
    }
}
