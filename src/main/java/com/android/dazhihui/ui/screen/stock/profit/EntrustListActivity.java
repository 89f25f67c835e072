/*
 * Lists every saved offline capital account with its capital, and opens either the detail of a
 * tapped account or the create screen. mEntrusts is the adapter's only source. onResume empties
 * it, refills it in _id order from the database, notifies the adapter, and shows the empty hint
 * only when nothing was found. An account created or edited elsewhere therefore appears once this
 * screen is back in front.
 */
package com.android.dazhihui.ui.screen.stock.profit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.stock.ScreenKit;

import java.util.ArrayList;
import java.util.List;

/**
 * The profit accounts ("my assets" with several accounts, CapitalInitActivity): every saved
 * account (ValueFormat.getEntrustList) with its capital. A tap opens the account
 * (EntrustDetailActivity); "添加" creates one (AddEditEntrustActivity). The list is read
 * again on every resume.
 */
public class EntrustListActivity extends BaseActivity {
    /**
     * One final list object that is cleared and refilled, because the adapter and the click
     * handler read it directly.
     */
    private final List<EntrustEntity> mEntrusts = new ArrayList<>();
    private BaseAdapter mAdapter;
    /**
     * Shown in place of a blank list when there are no accounts; its visibility is set in
     * onResume.
     */
    private TextView mEmpty;

    @Override
    public void init(Bundle savedInstanceState) {
        LinearLayout page = ScreenKit.page(this, ScreenKit.header(this, "我的资产"));
        mEmpty = ScreenKit.emptyView(this, "还没有账户，点击下方“添加账户”");
        page.addView(mEmpty);
        ListView list = new ListView(this);
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mEntrusts.size();
            }

            @Override
            public EntrustEntity getItem(int position) {
                return mEntrusts.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The position doubles as the id; the click handler looks rows up by position, not
                // by id.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused only when it is a TextView; otherwise a fresh one is
                // built with ScreenKit.row.
                TextView t = convertView instanceof TextView ? (TextView) convertView
                        : ScreenKit.row(EntrustListActivity.this, "");
                EntrustEntity e = getItem(position);
                // A null capital shows as "0", e.g. name "abc" gives "abc\n资金：0".
                t.setText(e.name + "\n资金：" + (e.amount != null ? e.amount : "0"));
                return t;
            }
        };
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Read at tap time from the same list the rows were drawn from after the last
                // refill.
                EntrustEntity e = mEntrusts.get(position);
                Intent intent = new Intent(EntrustListActivity.this, EntrustDetailActivity.class);
                intent.putExtra(EntrustDetailActivity.EXTRA_NAME, e.name);
                // This amount is the one read at the last resume; the detail screen prefers the
                // saved record's amount and only falls back to this one.
                intent.putExtra(EntrustDetailActivity.EXTRA_AMOUNT, e.amount);
                startActivity(intent);
            }
        });
        ScreenKit.fill(page, list);
        page.addView(ScreenKit.button(this, "添加账户", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without an account name, unlike the edit path from
                // EntrustDetailActivity, which passes one.
                startActivity(new Intent(EntrustListActivity.this, AddEditEntrustActivity.class));
            }
        }));
        setContentView(page);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing first keeps accounts from being listed twice across resumes.
        mEntrusts.clear();
        Iterable<EntrustEntity> all = ValueFormat.getEntrustList();
        if (all != null) {
            for (EntrustEntity e : all) {
                mEntrusts.add(e);
            }
        }
        mAdapter.notifyDataSetChanged();
        mEmpty.setVisibility(mEntrusts.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
