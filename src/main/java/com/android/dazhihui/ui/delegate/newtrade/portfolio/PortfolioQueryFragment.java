/*
 * Builds, in code, a single full-width button that starts ClinicContentScreen, where
 * configurations are chosen and sent for diagnosis. The page keeps no state of its own.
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
 * Portfolio page 3: sends the configurations for diagnosis (ClinicContentScreen).
 */
public class PortfolioQueryFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        Button button = new Button(getActivity());
        button.setText("诊断内容");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are passed here, unlike the other portfolio pages, which send a
                // configuration number under "seting_key".
                startActivity(new Intent(getActivity(), ClinicContentScreen.class));
            }
        });
        root.addView(button, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mRootView = root;
        return root;
    }
}
