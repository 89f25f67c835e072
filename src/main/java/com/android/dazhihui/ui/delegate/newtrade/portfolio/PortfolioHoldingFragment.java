/*
 * Shows configuration 1 (SETTING_KEY) as a list of lines, each giving name, code and ratio as read
 * from ChangePosDbManager. Above the list sits a button that opens ChangePosScreen on that same
 * configuration. onCreateView builds the views around an empty adapter, and reload() fills it.
 * reload() runs from both onResume and show(), so changes saved on ChangePosScreen appear when the
 * page comes back.
 */
package com.android.dazhihui.ui.delegate.newtrade.portfolio;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.ui.screen.BaseFragment;

import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Portfolio page 0: the stocks of configuration 1 with their ratios, and a button that opens
 * ChangePosScreen to change them. The list is read again each time the page is shown.
 */
public class PortfolioHoldingFragment extends BaseFragment {
    public static final String SETTING_KEY = "1";
    public ListView listView;
    public ArrayAdapter<String> adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        Button change = new Button(getActivity());
        change.setText("调整配置");
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChangePosScreen.class);
                intent.putExtra("seting_key", SETTING_KEY);
                startActivity(intent);
            }
        });
        root.addView(change, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        mRootView = root;
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        reload();
    }

    @Override
    public void show() {
        super.show();
        reload();
    }

    public void reload() {
        // reload can be called before onCreateView has created the adapter; in that case it does
        // nothing.
        if (adapter == null) {
            return;
        }
        // volume holds a ratio from 0 to 1, so the percent format turns "0.125" into 12.5 percent,
        // with at most two fraction digits (the exact text follows the locale).
        NumberFormat percent = NumberFormat.getPercentInstance();
        percent.setMaximumFractionDigits(2);
        // Clearing first makes each reload replace the shown rows rather than append to them.
        adapter.clear();
        for (StockItem item : ChangePosDbManager.getInstance().queryPositionsForView(null, SETTING_KEY)) {
            String ratio;
            try {
                ratio = percent.format(Double.parseDouble(item.volume));
            } catch (Exception e) {
                ratio = item.volume;
            }
            adapter.add(item.name + "  " + item.code + "  " + ratio);
        }
        adapter.notifyDataSetChanged();
    }
}
