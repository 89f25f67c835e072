/*
 * Lists the names of all markets known to MarketManager in a plain ListView and opens a market's
 * list screen when its name is tapped. mNames is the adapter's backing list: onCreateView fills it
 * and refresh refills it in place, then notifies the adapter. changeLookFace repaints the
 * background and notifies the adapter so that getView applies the current text color again.
 */
package com.android.dazhihui.ui.screen.stock.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.ScreenKit;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多 tab of the market home: every market of MarketManager by name; a tap opens the market's
 * list screen (a menu market with its sub-market tabs).
 */
public class MarketMoreFragment extends MarketBaseFragment {
    /**
     * Shared with the adapter, so it must be changed in place; assigning a new list would leave
     * the adapter showing the old one.
     */
    private final List<String> mNames = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    public MarketMoreFragment() {
        marketType = 10;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        ListView list = new ListView(context);
        mNames.clear();
        mNames.addAll(MarketManager.get().getMarketNames());
        mAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, mNames) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                // The color is set on every bind, so a look change takes effect once the adapter
                // is notified.
                if (v instanceof TextView) {
                    ((TextView) v).setTextColor(ScreenKit.textColor());
                }
                return v;
            }
        };
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mNames directly, since the adapter shows that list.
                open(mNames.get(position));
            }
        });
        listView = list;
        rootView = list;
        mRootView = list;
        return list;
    }

    /** Opens the list screen of the market {@code name}. */
    public void open(String name) {
        // An unknown name or a detached fragment opens nothing.
        MarketVo vo = MarketManager.get().getMarketVo(name);
        if (vo == null || getActivity() == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // Passed under "market_vo", the key MarketListScreenFragment.readArguments reads.
        bundle.putParcelable("market_vo", vo);
        Intent intent = Functions.getMarketListIntent(getActivity());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void refresh() {
        // Before the view is created there is no adapter, and refresh does nothing.
        if (mAdapter != null) {
            mNames.clear();
            mNames.addAll(MarketManager.get().getMarketNames());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // Background and text color both come from ScreenKit, so they follow the same look.
        if (rootView != null) {
            rootView.setBackgroundColor(ScreenKit.backgroundColor());
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
