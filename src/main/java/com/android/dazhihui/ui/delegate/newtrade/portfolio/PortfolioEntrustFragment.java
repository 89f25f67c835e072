/*
 * Builds, in code and without a layout, a vertical column of three buttons, one for each
 * configuration numbered 1 to 3. A tap starts the activity given by target() and passes the
 * configuration number under the extra "seting_key". label() and target() are the only points a
 * subclass changes: PortfolioSettleFragment reuses this column to open ChangePosHisScreen instead
 * of ChangePosScreen.
 */
package com.android.dazhihui.ui.delegate.newtrade.portfolio;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.ui.screen.BaseFragment;

/**
 * Portfolio page 1: opens ChangePosScreen on one of the three configurations to set its stocks and ratios.
 */
public class PortfolioEntrustFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        // Keys are the strings "1" to "3", so each button reads label() followed by its number.
        for (int i = 1; i <= 3; i++) {
            // Declared final so that the click listener made on each pass captures its own key and
            // not the shared loop counter.
            final String key = String.valueOf(i);
            Button button = new Button(getActivity());
            button.setText(label() + key);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), target());
                    intent.putExtra("seting_key", key);
                    startActivity(intent);
                }
            });
            root.addView(button, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mRootView = root;
        return root;
    }

    /** The word before each configuration's number on its button. */
    protected String label() {
        return "配置";
    }

    /** The screen a button opens on its configuration. */
    protected Class<?> target() {
        return ChangePosScreen.class;
    }
}
