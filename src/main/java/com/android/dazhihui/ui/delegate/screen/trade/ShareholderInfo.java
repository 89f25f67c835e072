/*
 * Lists the user's shareholder accounts as read-only rows. init creates the header, builds one
 * string per row of TradeHelper.STOCK_ACCOUNTS through bulidAccountList, and passes the array to
 * TradeAdapter, which draws each string as a centred text view. If there are no accounts, no
 * adapter is set and the list stays empty. The header back button, tag 0, closes the screen.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

public class ShareholderInfo extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
    private DzhHeader mCustomTitle;

    @Override
    public void createTitleObj(Context mContext, DzhHeader.TitleObjects titleObjects) {
        titleObjects.style = 40;
        titleObjects.mTitle = getString(R.string.TradeQueryMenu_GDZL);
        titleObjects.mListener = this;
    }

    @Override
    public boolean OnChildClick(View child) {
        int id = (Integer) child.getTag();
        switch (id) {
            case 0:
                finish();
                break;
        }
        return false;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.trade_signprotocol);
        mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        mCustomTitle.create(this, this);
        String[] stockAcountName = bulidAccountList();
        ListView listView = (ListView) findViewById(R.id.TradeMenu_ListView);
        // Disabling the list makes the rows display-only, so tapping an account does nothing.
        listView.setEnabled(false);
        if (stockAcountName != null) {
            TradeAdapter adapter = new TradeAdapter(stockAcountName);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Returns null for a null or empty account table. Otherwise each row yields getAccountType of
     * column 0, a space, then column 1; for example, a row {"t", "A123"} gives getAccountType("t")
     * + " A123". Each row needs at least two elements.
     */
    private String[] bulidAccountList() {
        if (TradeHelper.STOCK_ACCOUNTS == null || TradeHelper.STOCK_ACCOUNTS.length <= 0) {
            return null;
        }
        String[] tempAccountList = new String[TradeHelper.STOCK_ACCOUNTS.length];
        for (int i = 0; i < TradeHelper.STOCK_ACCOUNTS.length; i++) {
            tempAccountList[i] = TradeHelper.getAccountType(TradeHelper.STOCK_ACCOUNTS[i][0]) + " "
                    + TradeHelper.STOCK_ACCOUNTS[i][1];
        }
        return tempAccountList;
    }

    @Override
    public void changeLookFace(LookFace mLookFace) {
        super.changeLookFace(mLookFace);
        mCustomTitle.changeLookFace();
    }

    /**
     * Holds the array passed in, not a copy, and has one row per element; the item id is the
     * position itself.
     */
    public class TradeAdapter extends BaseAdapter {
        private String[] mTitle;

        public TradeAdapter(String[] title) {
            super();
            this.mTitle = title;
        }

        @Override
        public int getCount() {
            return this.mTitle.length;
        }

        @Override
        public Object getItem(int position) {
            return this.mTitle[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            View view = convertView;
            // Each row is a bare TextView built in code with no inflated layout, so the holder is
            // stored as its tag; a recycled convertView is assumed to carry that tag.
            if (view == null) {
                viewHolder = new ViewHolder();
                viewHolder.textView = new TextView(ShareholderInfo.this);
                // Rows fill the list width and take their height from the dip45 dimension
                // resource; setTextSize(18) is in sp, since that is the default unit.
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                        (int) getResources().getDimension(R.dimen.dip45));
                viewHolder.textView.setLayoutParams(lp);
                viewHolder.textView.setGravity(Gravity.CENTER);
                viewHolder.textView.setTextColor(Color.BLACK);
                viewHolder.textView.setTextSize(18);
                view = viewHolder.textView;
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.textView.setText(mTitle[position]);
            return view;
        }

        public class ViewHolder {
            public TextView textView;

            /**
             * The private constructor means only the enclosing adapter creates holders.
             */
            private ViewHolder() {
            }
        }
    }

    @Override
    public void getTitle(DzhHeader header) {
    }
}
