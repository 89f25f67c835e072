/*
 * The list shows every order kind followed by every query, numbered from one. A tap strips that
 * number and passes the bare label to select, which is also how the name extra is handled. select
 * looks the label up first in ENTRUSTS and then among the three queries, then opens
 * FundFragmentActivity with the page, id_Mark and label. The menu itself stays open underneath.
 */
package com.android.dazhihui.ui.delegate.screen.fund;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.adapter.TradeAdapter;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * ETF trading menu: the ETF order kinds (each an ETFFundEntrust page of FundFragmentActivity,
 * pages 37 to 51) and the ETF queries (today's orders, cash subscription orders and their cancel).
 * The "name" extra opens that entry at once.
 */
public class ETFFundMenu extends DelegateBaseActivity implements DzhHeader.TitleCreator,
        DzhHeader.OnChildClickedListener {
    /** Entry label, FundFragmentActivity page and id_Mark of each ETF order kind. */
    private static final int[][] ENTRUSTS = {
            {R.string.ETFFundMenu_SingleMarketBuy, 37, 1},
            {R.string.ETFFundMenu_SingleMarketSell, 38, 2},
            {R.string.ETFFundMenu_CurrencyBuy, 39, 3},
            {R.string.ETFFundMenu_CurrencySell, 40, 4},
            {R.string.ETFFundMenu_CrossMarketBuy, 41, 5},
            {R.string.ETFFundMenu_CrossMarketSell, 48, 6},
            {R.string.ETFFundMenu_CrossBorderBuy, 49, 7},
            {R.string.ETFFundMenu_CrossBorderSell, 50, 8},
            {R.string.ETFFundMenu_CashRG, 51, 9}};
    /**
     * Labels of the query entries; their page and id_Mark are chosen in select.
     */
    private static final int[] QUERIES = {R.string.ETFFundMenu_DRWT, R.string.ETFFundMenu_CashRGWT,
            R.string.ETFFundMenu_CashRgCd};

    private DzhHeader mCustomTitle;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.trade_fundmenu);
        mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        mCustomTitle.create(this, this);
        // Order kinds come first and queries after, with the numbering running on, so the first
        // query reads "10." followed by its label.
        String[] names = new String[ENTRUSTS.length + QUERIES.length];
        for (int i = 0; i < ENTRUSTS.length; i++) {
            names[i] = (i + 1) + "." + getString(ENTRUSTS[i][0]);
        }
        for (int i = 0; i < QUERIES.length; i++) {
            names[ENTRUSTS.length + i] = (ENTRUSTS.length + i + 1) + "." + getString(QUERIES[i]);
        }
        ListView list = findViewById(R.id.FundMenu_ListView);
        list.setAdapter(new TradeAdapter(this, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String text = ((TextView) view.findViewById(R.id.child_tv)).getText().toString();
                // Everything after the first dot is taken as the label; the prefix holds only
                // digits, so a dot inside the label itself is kept.
                select(text.substring(text.indexOf(".") + 1));
            }
        });
        Bundle extras = getIntent().getExtras();
        // A missing or empty name just shows the menu.
        if (extras != null && !TextUtils.isEmpty(extras.getString("name"))) {
            select(extras.getString("name"));
        }
    }

    /** Opens the page of an entry, found by its label. */
    public void select(String name) {
        Bundle bundle = new Bundle();
        bundle.putString("name_Mark", name);
        // Order kinds are matched first, and the first matching label wins.
        for (int[] entrust : ENTRUSTS) {
            if (getString(entrust[0]).equals(name)) {
                bundle.putInt("mark_type", entrust[1]);
                bundle.putInt("id_Mark", entrust[2]);
                startActivity(FundFragmentActivity.class, bundle);
                return;
            }
        }
        // All three queries use page 1. Today's orders use id_Mark 2, while cash subscription
        // orders and their cancel share 12800 and differ only by the boolean extra keyed "12800".
        bundle.putInt("mark_type", 1);
        if (getString(R.string.ETFFundMenu_DRWT).equals(name)) {
            bundle.putInt("id_Mark", 2);
        } else if (getString(R.string.ETFFundMenu_CashRGWT).equals(name)) {
            bundle.putInt("id_Mark", 12800);
            bundle.putBoolean(String.valueOf(12800), true);
        } else if (getString(R.string.ETFFundMenu_CashRgCd).equals(name)) {
            bundle.putInt("id_Mark", 12800);
        } else {
            // A label that matches nothing opens no page.
            return;
        }
        startActivity(FundFragmentActivity.class, bundle);
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects objects) {
        // Passing this activity as listener routes header taps to OnChildClick.
        objects.style = 40;
        objects.mTitle = "ETF基金";
        objects.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        mCustomTitle = header;
    }

    @Override
    public boolean OnChildClick(View v) {
        Object tag = v.getTag();
        // A child tagged 0 closes the menu; any other tap is left alone, and false is returned in
        // every case.
        if (tag instanceof Integer && (Integer) tag == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // The header is re-skinned only once it exists.
        if (mCustomTitle != null) {
            mCustomTitle.changeLookFace();
        }
    }
}
