/*
 * Shows a numbered menu of transfer actions and opens the screen for the one the user taps. init
 * calls goToList, which builds the header and numbers the names from a string-array resource in
 * place. It then fills the list through ListAdapter and reads the bjs_type flag from the launching
 * intent. A tap passes the row text, minus its number, to select. select matches it against six
 * menu strings and starts one of three activities, with a bundle that always carries the name and
 * the bjs_type flag.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

public class OrderTransferMenu extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
    private DzhHeader mCustomTitle;
    /**
     * Filled lazily from the OrderTransferMenu string array. goToList then rewrites each entry in
     * place with a 1-based number prefix, so after that the field holds display text, not the bare
     * names that select compares.
     */
    private String[] listName;
    /**
     * Copied from the incoming bjs_type extra and forwarded unchanged to every screen select
     * launches; it stays false when the intent has no extras.
     */
    private boolean mIsBjsScreen = false;

    /**
     * Row text has the form "N.name", and everything after the first dot is passed on. For "3.X"
     * the dot is at index 1, so select receives "X"; a dot inside the name is harmless because
     * indexOf finds the numbering dot first.
     */
    public class m_onItemClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TextView tv = (TextView) view.findViewById(R.id.child_tv);
            String str = tv.getText().toString();
            select(str.substring(str.indexOf(".") + 1));
        }
    }

    /**
     * Read-only adapter over a fixed title array that uses the view-holder pattern; the icon view
     * is looked up but never given an image here.
     */
    public class ListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private String[] titles;

        public class ViewHolder {
            public ImageView icon;
            public TextView text;

            public ViewHolder() {
            }
        }

        public ListAdapter(Context ctx, String[] listName) {
            this.inflater = LayoutInflater.from(ctx);
            this.titles = listName;
        }

        public int getCount() {
            return this.titles.length;
        }

        public Object getItem(int pos) {
            return this.titles[pos];
        }

        public long getItemId(int pos) {
            return (long) pos;
        }

        /**
         * A recycled row reuses the holder stored in its tag, so findViewById runs only when a row
         * is first inflated.
         */
        public View getView(int pos, View cView, ViewGroup parent) {
            ViewHolder mViewHolder;
            if (cView == null) {
                cView = this.inflater.inflate(R.layout.ui_expandable_child3, null);
                mViewHolder = new ViewHolder();
                mViewHolder.text = (TextView) cView.findViewById(R.id.child_tv);
                mViewHolder.icon = (ImageView) cView.findViewById(R.id.iv);
                cView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) cView.getTag();
            }
            mViewHolder.text.setText(this.titles[pos]);
            return cView;
        }
    }

    /**
     * Returns the cached array when present, so only the first call reads resources.
     */
    private String[] getListNames() {
        if (this.listName == null) {
            this.listName = getResources().getStringArray(R.array.OrderTransferMenu);
        }
        return this.listName;
    }

    /**
     * The header reports clicks through a tagged view: tag 0 closes this screen and any other tag
     * is ignored.
     */
    public boolean OnChildClick(View v) {
        if (((Integer) v.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    public void changeLookFace(LookFace mLookFace) {
        super.changeLookFace(mLookFace);
        this.mCustomTitle.changeLookFace();
    }

    public void createTitleObj(Context ctx, DzhHeader.TitleObjects o) {
        o.style = 40;
        o.mTitle = "优先股报价转让";
        o.mListener = this;
    }

    public void getTitle(DzhHeader mCustomTitle) {
        this.mCustomTitle = mCustomTitle;
    }

    /**
     * The header must be created after setContentView so findViewById can locate it.
     */
    public void goToList() {
        setContentView(R.layout.trademenu_layout);
        this.mCustomTitle = (DzhHeader) findViewById(R.id.addTitle);
        this.mCustomTitle.create(this, this);
        ListView lv = (ListView) findViewById(R.id.TradeMenu_ListView);
        this.listName = getListNames();
        for (int i = 0; i < this.listName.length; i++) {
            this.listName[i] = (i + 1) + "." + this.listName[i];
        }
        lv.setAdapter(new ListAdapter(this, this.listName));
        lv.setOnItemClickListener(new m_onItemClickListener());
        // The flag is read here, before any tap can reach select, so every launched screen sees
        // the value from this intent.
        if (getIntent().getExtras() != null) {
            this.mIsBjsScreen = getIntent().getExtras().getBoolean("bjs_type");
        }
    }

    public void init(Bundle icicle) {
        super.init(icicle);
        goToList();
    }

    /**
     * The first two names go to ThreeTradeFragmentActivity with screenId 2 or 3 plus the mark
     * extras. The next two go to OrderConfirmEntrust with 4 or 5, and the last two go to
     * OrderWithEachOtherEntrust with 6 or 7. A name that matches none of them does nothing.
     */
    public void select(String selectName) {
        Resources res = getResources();
        Bundle bundle = new Bundle();
        bundle.putString("name", selectName);
        if (selectName.equals(res.getString(R.string.ThreeTradeMenu_DJMR))) {
            bundle.putInt("screenId", 2);
            bundle.putInt("id_Mark", 11146);
            bundle.putInt("mark_type", 2);
            bundle.putString("name_Mark", selectName);
            bundle.putBoolean("bjs_type", this.mIsBjsScreen);
            startActivity(ThreeTradeFragmentActivity.class, bundle);
        } else if (selectName.equals(res.getString(R.string.ThreeTradeMenu_DJMC))) {
            bundle.putInt("screenId", 3);
            bundle.putInt("id_Mark", 11146);
            bundle.putInt("mark_type", 2);
            bundle.putString("name_Mark", selectName);
            bundle.putBoolean("bjs_type", this.mIsBjsScreen);
            startActivity(ThreeTradeFragmentActivity.class, bundle);
        } else if (selectName.equals(res.getString(R.string.ThreeTradeMenu_CJQRMR))) {
            bundle.putInt("screenId", 4);
            bundle.putBoolean("bjs_type", this.mIsBjsScreen);
            startActivity(OrderConfirmEntrust.class, bundle);
        } else if (selectName.equals(res.getString(R.string.ThreeTradeMenu_CJQRMC))) {
            bundle.putInt("screenId", 5);
            bundle.putBoolean("bjs_type", this.mIsBjsScreen);
            startActivity(OrderConfirmEntrust.class, bundle);
        } else if (selectName.equals(res.getString(R.string.ThreeTradeMenu_HBCJQRMR))) {
            bundle.putInt("screenId", 6);
            bundle.putBoolean("bjs_type", this.mIsBjsScreen);
            startActivity(OrderWithEachOtherEntrust.class, bundle);
        } else if (selectName.equals(res.getString(R.string.ThreeTradeMenu_HBCJQRMC))) {
            bundle.putInt("screenId", 7);
            bundle.putBoolean("bjs_type", this.mIsBjsScreen);
            startActivity(OrderWithEachOtherEntrust.class, bundle);
        }
    }
}
