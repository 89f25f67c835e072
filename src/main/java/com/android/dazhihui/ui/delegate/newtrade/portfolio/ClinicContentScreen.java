/*
 * Shows three groups of stock positions, each read from ChangePosDbManager with group key "1", "2"
 * or "3" and shown in its own NoScrollListView inside one ScrollView. init inflates the layout,
 * wires the three check boxes and the send button to listener objects built with this activity,
 * then builds a StockAdapter per group. Group 1 is always bound, while groups 2 and 3 are bound
 * only when non-empty. Each adapter row formats profit/loss and position as percentages and colors
 * profit/loss by its sign. A header click with tag 0 closes the screen.
 */
package com.android.dazhihui.ui.delegate.newtrade.portfolio;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.dazhihui.ui.delegate.newtrade.AccountSettings;
import com.android.dazhihui.ui.delegate.newtrade.TradeContext;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.newtrade.screen.NewTradeBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.NoScrollListView;
import com.android.dazhihui.util.Functions;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;

public class ClinicContentScreen extends NewTradeBaseActivity implements DzhHeader.OnChildClickListener, DzhHeader.LookFaceListener {
    public Button btn_send;
    public NoScrollListView listView1;
    public NoScrollListView listView2;
    public NoScrollListView listView3;
    public ScrollView scrollView;
    /**
     * Stays null when the launching intent has no extras or no "advisorId" entry.
     */
    public String advisorId;
    public StockAdapter adapter1;
    public StockAdapter adapter2;
    public StockAdapter adapter3;
    public ArrayList<StockItem> stocks1;
    public ArrayList<StockItem> stocks2;
    public ArrayList<StockItem> stocks3;
    public CheckBox checkItem1;
    public CheckBox checkItem2;
    public CheckBox checkItem3;
    public LinearLayout linearSet2;
    public LinearLayout linearSet3;
    public DzhHeader main_header;

    @Override
    public boolean OnChildClick(View v) {
        // Only tag 0 closes the screen, yet every click returns true, so any other header child's
        // click is reported as handled with no effect.
        if (((Integer) v.getTag()).intValue() == 0) {
            finish();
        }
        return true;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.DzhHeaderParames params) {
        params.flags = 16424;
        params.title = "诊断内容";
        // Registering this activity as listener routes header child clicks to OnChildClick.
        params.listener = this;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.clinic_content_screen);
        this.main_header = (DzhHeader) findViewById(R.id.main_header);
        LinearLayout linearSet1 = (LinearLayout) findViewById(R.id.linear_set1);
        this.linearSet2 = (LinearLayout) findViewById(R.id.linear_set2);
        this.linearSet3 = (LinearLayout) findViewById(R.id.linear_set3);
        this.listView1 = (NoScrollListView) findViewById(R.id.listView1);
        this.listView2 = (NoScrollListView) findViewById(R.id.listView2);
        this.listView3 = (NoScrollListView) findViewById(R.id.listView3);
        this.checkItem1 = (CheckBox) findViewById(R.id.checkItem1);
        this.checkItem2 = (CheckBox) findViewById(R.id.checkItem2);
        this.checkItem3 = (CheckBox) findViewById(R.id.checkItem3);
        this.scrollView = (ScrollView) findViewById(R.id.scrollView);
        this.btn_send = (Button) findViewById(R.id.btn_send);
        this.checkItem1.setOnCheckedChangeListener(new CheckItem1ChangeListener(this));
        this.checkItem2.setOnCheckedChangeListener(new CheckItem2ChangeListener(this));
        this.checkItem3.setOnCheckedChangeListener(new CheckItem3ChangeListener(this));
        this.btn_send.setOnClickListener(new SendClickListener(this));
        this.main_header.setup(this, this);
        // Despite its name, this holds the launching intent's extras, not saved instance state.
        Bundle savedInstanceState2 = getIntent().getExtras();
        if (savedInstanceState2 != null) {
            this.advisorId = savedInstanceState2.getString("advisorId");
        }
        AccountSettings accountSettings = TradeContext.getInstance().accountSettings;
        // The null first argument and the group key select the rows. Each result's size() is read
        // below without a null check, so these calls must return non-null lists.
        this.stocks1 = ChangePosDbManager.getInstance().getStocks(null, "1");
        this.stocks2 = ChangePosDbManager.getInstance().getStocks(null, "2");
        this.stocks3 = ChangePosDbManager.getInstance().getStocks(null, "3");
        // Unlike groups 2 and 3, group 1 gets its adapter even when empty and its container's
        // visibility is never changed here.
        this.adapter1 = new StockAdapter(this, this.stocks1);
        this.listView1.setAdapter(this.adapter1);
        // Each list gets its own ColorDrawable divider with a height of 1 pixel.
        this.listView1.setDivider(new ColorDrawable(-1710619));
        this.listView1.setDividerHeight(1);
        // Setting VISIBLE explicitly lets the group show even if the layout declares it hidden.
        if (this.stocks2.size() > 0) {
            // An empty group is GONE, so it takes no layout space.
            this.linearSet2.setVisibility(View.VISIBLE);
            this.adapter2 = new StockAdapter(this, this.stocks2);
            this.listView2.setAdapter(this.adapter2);
            this.listView2.setDivider(new ColorDrawable(-1710619));
            this.listView2.setDividerHeight(1);
        } else {
            this.linearSet2.setVisibility(View.GONE);
        }
        if (this.stocks3.size() > 0) {
            this.linearSet3.setVisibility(View.VISIBLE);
            this.adapter3 = new StockAdapter(this, this.stocks3);
            this.listView3.setAdapter(this.adapter3);
            this.listView3.setDivider(new ColorDrawable(-1710619));
            this.listView3.setDividerHeight(1);
        } else {
            this.linearSet3.setVisibility(View.GONE);
        }
        // Returns the ScrollView to its top-left corner once all lists have been bound.
        this.scrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void getTitle(DzhHeader titleObj) {
    }

    /**
     * An inner, non-static class, so getView can reach the activity's getResources for the row
     * colors.
     */
    public class StockAdapter extends BaseAdapter {
        public LayoutInflater mInflater;
        public ArrayList<StockItem> stocks;
        /**
         * The percent formatter multiplies by 100 and keeps at most two fraction digits, so in a
         * US-style locale "0.1234" shows as "12.34%" and "-0.05" as "-5%".
         */
        public NumberFormat ufe2 = NumberFormat.getPercentInstance();

        public StockAdapter(Context context, ArrayList<StockItem> stocks) {
            this.mInflater = LayoutInflater.from(context);
            this.stocks = stocks;
            this.ufe2.setMaximumFractionDigits(2);
        }

        @Override
        public int getCount() {
            return this.stocks.size();
        }

        @Override
        public Object getItem(int position) {
            return this.stocks.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change if the list is reordered.
            return (long) position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            StockViewHolder mViewHolder;
            // A new row inflates investgroup_item2 and stores a fresh holder as its tag, while a
            // recycled row reuses the holder taken from its tag.
            if (convertView == null) {
                mViewHolder = new StockViewHolder();
                convertView = this.mInflater.inflate(R.layout.investgroup_item2, null);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (StockViewHolder) convertView.getTag();
            }
            // These lookups run on every bind, for new and recycled rows alike, and overwrite the
            // holder's fields.
            mViewHolder.stockName = (TextView) convertView.findViewById(R.id.stockName);
            mViewHolder.stockCode = (TextView) convertView.findViewById(R.id.stockCode);
            mViewHolder.costPrice = (TextView) convertView.findViewById(R.id.costPrice);
            mViewHolder.newPrice = (TextView) convertView.findViewById(R.id.newPrice);
            mViewHolder.profitLoss = (TextView) convertView.findViewById(R.id.profitLoss);
            mViewHolder.position = (TextView) convertView.findViewById(R.id.pos);
            mViewHolder.stockName.setText(Functions.formatName(this.stocks.get(position).name));
            TextView textView = mViewHolder.stockCode;
            String str = this.stocks.get(position).code;
            // Null code, cost price and new price are shown as empty text rather than "null".
            if (str == null) {
                str = "";
            }
            textView.setText(str);
            textView = mViewHolder.costPrice;
            str = this.stocks.get(position).costPrice;
            if (str == null) {
                str = "";
            }
            textView.setText(str);
            textView = mViewHolder.newPrice;
            str = this.stocks.get(position).newPrice;
            if (str == null) {
                str = "";
            }
            textView.setText(str);
            str = this.stocks.get(position).profitLoss;
            if (str == null) {
                str = "";
            }
            // A non-empty profitLoss is parsed with new BigDecimal, so a value that is not a plain
            // decimal number throws NumberFormatException during layout.
            if (!str.equals("")) {
                str = this.stocks.get(position).profitLoss;
                if (str == null) {
                    str = "";
                }
                mViewHolder.profitLoss.setText(this.ufe2.format(new BigDecimal(str)));
            } else {
                mViewHolder.profitLoss.setText("");
            }
            str = this.stocks.get(position).position;
            if (str == null) {
                str = "";
            }
            // Position follows the same rule: empty or null gives empty text, otherwise a
            // percentage, and a non-numeric value throws.
            mViewHolder.position.setText(str.equals("") ? "" : this.ufe2.format(new BigDecimal(str)));
            // The text color is set only when profitLoss is non-empty; otherwise the row keeps
            // whatever color it already had.
            if (!(this.stocks.get(position).profitLoss == null || this.stocks.get(position).profitLoss.equals(""))) {
                float profitValue = Functions.parseNumber(this.stocks.get(position).profitLoss, "0").floatValue();
                textView = mViewHolder.profitLoss;
                int color;
                // Sign picks the color: for example "0.03" gives 0.03 > 0 and the red resource,
                // "0" gives gray, and "-0.01" gives blue.
                if (profitValue > 0.0f) {
                    color = ClinicContentScreen.this.getResources().getColor(R.color.single_stock_diagosis_red);
                } else if (profitValue == 0.0f) {
                    color = ClinicContentScreen.this.getResources().getColor(R.color.captial_stock_gray);
                } else {
                    color = ClinicContentScreen.this.getResources().getColor(R.color.single_stock_diagosis_blue);
                }
                textView.setTextColor(color);
            }
            return convertView;
        }

        /**
         * Caches a row's six TextViews and is stored as the row view's tag.
         */
        public class StockViewHolder {
            public TextView costPrice;
            public TextView newPrice;
            public TextView position;
            public TextView profitLoss;
            public TextView stockCode;
            public TextView stockName;
        }
    }
}
