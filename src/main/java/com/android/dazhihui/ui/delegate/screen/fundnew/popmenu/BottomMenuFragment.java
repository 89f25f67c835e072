/*
 * Shows a dialog anchored to the bottom of the screen whose rows are built in code from menuItems,
 * each item row followed by a divider, then a cancel row. setMenuItems must be called before the
 * view is created, since onCreateView reads the list once. A row whose item has a listener hands
 * the click to it, and MenuItemOnClickListener closes the menu itself; a row without one only
 * closes the menu.
 */
package com.android.dazhihui.ui.delegate.screen.fundnew.popmenu;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.android.dazhihui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu that slides up from the bottom of the screen: one row per item (its text; a click runs the
 * item's listener) and a cancel row that closes it.
 */
public class BottomMenuFragment extends DialogFragment {
    private final List<MenuItem> menuItems = new ArrayList<MenuItem>();

    /**
     * Clearing first makes each call replace the items; null leaves the list empty, so only the
     * cancel row is shown.
     */
    public void setMenuItems(List<MenuItem> items) {
        menuItems.clear();
        if (items != null) {
            menuItems.addAll(items);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the dialog's title area so only the rows are shown.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // The window is set up in onStart, once the dialog has one: transparent background so only
        // the rows are white, anchored to the bottom, full width and as tall as its rows.
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        for (final MenuItem item : menuItems) {
            TextView row = createRow(item.getText());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item's listener decides whether the menu closes; this branch does not
                    // dismiss.
                    if (item.getMenuItemOnClickListener() != null) {
                        item.getMenuItemOnClickListener().onClick(v);
                    } else {
                        dismissAllowingStateLoss();
                    }
                }
            });
            root.addView(row);
            root.addView(createDivider());
        }
        // The cancel row always comes last and only closes the menu.
        TextView cancel = createRow(getString(R.string.cancel));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        root.addView(cancel);
        return root;
    }

    private TextView createRow(String text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextColor(Color.BLACK);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Each row is 48 dp high, e.g. 144 px at density 3.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics());
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return row;
    }

    private View createDivider() {
        View divider = new View(getContext());
        divider.setBackgroundColor(Color.LTGRAY);
        // The divider is 1 pixel high, whatever the density.
        divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return divider;
    }
}
