/*
 * Shows one offline capital account by the name it was opened with, and links to its edit and
 * add-holding screens. Only the name is passed on to those screens. The figures are looked up
 * again from the database each time this screen returns to the front, so changes saved there show
 * on return. The amount extra only covers an account whose record has no capital yet.
 */
package com.android.dazhihui.ui.screen.stock.profit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.stock.ScreenKit;

/**
 * One profit account: extras "entrustName" (the account key or custom name) and, for a newly
 * made custom account, "entrustAmount". Shows the account's capital and holding (from the saved
 * record, ValueFormat.findEntrust) and leads to editing the account (AddEditEntrustActivity)
 * and adding a holding (AddEditStockActivity). Read again on every resume.
 */
public class EntrustDetailActivity extends BaseActivity {
    public static final String EXTRA_NAME = "entrustName";
    public static final String EXTRA_AMOUNT = "entrustAmount";

    /**
     * Null or empty when the extra is missing; then the header reads "我的资产" and no record is
     * looked up.
     */
    private String mName;
    private String mAmount;
    private TextView mInfo;

    @Override
    public void init(Bundle savedInstanceState) {
        mName = getIntent().getStringExtra(EXTRA_NAME);
        mAmount = getIntent().getStringExtra(EXTRA_AMOUNT);
        LinearLayout page = ScreenKit.page(this, ScreenKit.header(this, TextUtils.isEmpty(mName) ? "我的资产" : mName));
        mInfo = ScreenKit.row(this, "");
        page.addView(mInfo);
        page.addView(ScreenKit.button(this, "编辑账户", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EntrustDetailActivity.this, AddEditEntrustActivity.class);
                intent.putExtra(EXTRA_NAME, mName);
                startActivity(intent);
            }
        }));
        page.addView(ScreenKit.button(this, "添加持仓", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EntrustDetailActivity.this, AddEditStockActivity.class);
                intent.putExtra(EXTRA_NAME, mName);
                startActivity(intent);
            }
        }));
        setContentView(page);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a name there is no lookup, so record stays null and only the extra amount can
        // show.
        EntrustEntity record = TextUtils.isEmpty(mName) ? null : ValueFormat.findEntrust(mName);
        StringBuilder sb = new StringBuilder();
        sb.append("账户：").append(mName != null ? mName : "--").append('\n');
        // Saved capital wins over the extra: with record.amount "5000" and extra "3000" it shows
        // 5000. With no record or an empty saved amount it shows 3000, and with neither it shows
        // "0".
        String amount = record != null && !TextUtils.isEmpty(record.amount) ? record.amount : mAmount;
        sb.append("资金：").append(TextUtils.isEmpty(amount) ? "0" : amount);
        // The holding line is added only when the record has a non-empty holding code.
        if (record != null && !TextUtils.isEmpty(record.holdingCode)) {
            sb.append('\n').append("持仓：").append(record.holdingCode);
        }
        mInfo.setText(sb.toString());
    }
}
