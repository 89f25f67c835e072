/*
 * Shows the position-change history for one setting key in an expandable list. init first reads
 * the stored tips for the current account and key from table_tip, then loads the change items,
 * sorts them and splits neighbouring items with the same time into at most 20 groups. Each group
 * carries the first tip whose time matches its own. The groups are handed to the inner adapter,
 * which draws a header per time and one row per item with percentage-formatted scales, and every
 * group is shown expanded.
 */
package com.android.dazhihui.ui.delegate.newtrade.portfolio;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.newtrade.AccountSettings;
import com.android.dazhihui.ui.delegate.newtrade.TradeContext;
import com.android.dazhihui.ui.screen.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.newtrade.screen.NewTradeBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class ChangePosHisScreen extends NewTradeBaseActivity implements DzhHeader.ChildClickListener, DzhHeader.LookFaceListener {
    public ChangePosAdapter adapter;
    public DzhHeader header;
    /**
     * items holds every loaded change record, list holds the grouped data given to the adapter,
     * and tipList holds the tips read for this account and key.
     */
    public ArrayList<ChangePosItem> items;
    public ArrayList<ChangePosGroup> list;
    public ExpandableListView listView;
    /**
     * Shared with the adapter's child rows; two fraction digits at most, so a scale of 0.5 is
     * shown as 50%.
     */
    public NumberFormat percentFormat;
    public String settingKey;
    public ArrayList<ChangePosTip> tipList;

    @Override
    public boolean OnChildClick(View v) {
        if (((Integer) v.getTag()).intValue() == 0) {
            finish();
        }
        return true;
    }

    @Override
    public void init(Bundle bundle) {
        super.init(bundle);
        setContentView(R.layout.change_pos_his_screen);
        this.header = (DzhHeader) findViewById(R.id.main_header);
        this.listView = (ExpandableListView) findViewById(R.id.listView);
        this.header.setup(this, this);
        this.percentFormat = NumberFormat.getPercentInstance();
        this.percentFormat.setMaximumFractionDigits(2);
        // The adapter starts with null groups and is attached to the list only after groups has
        // been assigned below.
        this.adapter = new ChangePosAdapter(this, null);
        // The intent must carry extras, since getExtras() is dereferenced directly.
        this.settingKey = getIntent().getExtras().getString("seting_key");
        AccountSettings setting = TradeContext.getInstance().accountSettings;
        ChangePosDbManager dbManager = ChangePosDbManager.getInstance();
        String settingKey = this.settingKey;
        // The readable database is stored on the manager's database field, and it is closed
        // through that field once the tips are read.
        SQLiteDatabase database = dbManager.database = dbManager.getReadableDatabase();
        String[] columns = {"field_settng_tip", "field_settng_time"};
        String[] selectionArgs = new String[2];
        // When no account settings or account id are available, a blank account id is used so the
        // query can still run.
        selectionArgs[0] = setting == null || setting.account == null ? "" : setting.account;
        selectionArgs[1] = settingKey;
        Cursor cursor = database.query("table_tip", columns, "field_account_id = ? and field_settng_id = ?", selectionArgs, null, null, null);
        ArrayList<ChangePosTip> tips;
        // A null cursor yields an empty tip list; on both paths the database is closed.
        if (cursor != null) {
            tips = new ArrayList<>();
            // moveToFirst is called before the count check, so the do-while reads the first row
            // and then advances until moveToNext returns false.
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                do {
                    String tipText = cursor.getString(cursor.getColumnIndex("field_settng_tip"));
                    String tipTime = cursor.getString(cursor.getColumnIndex("field_settng_time"));
                    tips.add(new ChangePosTip(tipText, tipTime));
                } while (cursor.moveToNext());
            }
            dbManager.database.close();
            cursor.close();
        } else {
            dbManager.database.close();
            tips = new ArrayList<>();
        }
        this.tipList = tips;
        this.items = ChangePosDbManager.getInstance().queryChangePosItems(null, this.settingKey);
        // With no items the method returns early; list stays null and no adapter is attached, so
        // the screen shows an empty list.
        if (this.items.size() == 0) {
            return;
        }
        this.list = new ArrayList<>();
        // The grouping below merges only neighbouring items with equal time, so it depends on this
        // sort placing them together.
        Collections.sort(this.items, ChangePosTimeComparator.INSTANCE);
        String timeFlag = "";
        for (int i = 0; i < this.items.size(); i++) {
            String ft = this.items.get(i).time;
            // A new group starts whenever the time changes; times A, A, B give group A with two
            // items and group B with one. When a 21st distinct time appears the loop breaks, and
            // that item and all later ones are left out.
            if (!timeFlag.equals(ft)) {
                if (this.list.size() >= 20) {
                    break;
                }
                ChangePosGroup group = new ChangePosGroup();
                group.time = ft;
                String tip = null;
                // The group's tip is the first tip with exactly the same time string, or null if
                // none matches.
                if (this.tipList != null && this.tipList.size() != 0) {
                    Iterator<ChangePosTip> it = this.tipList.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        ChangePosTip t = it.next();
                        if (t.time.equals(ft)) {
                            tip = t.tip;
                            break;
                        }
                    }
                }
                group.tip = tip;
                group.items = new ArrayList<>();
                this.list.add(group);
                timeFlag = ft;
            }
            // Every item, including the one that opened a group, is appended to the most recent
            // group.
            this.list.get(this.list.size() - 1).items.add(this.items.get(i));
        }
        if (this.list.size() == 0) {
            return;
        }
        this.adapter.groups = this.list;
        this.adapter.notifyDataSetChanged();
        this.listView.setAdapter(this.adapter);
        // Every group is expanded, and the group indicator is removed so the headers carry no
        // expand arrow.
        for (int i2 = 0; i2 < this.list.size(); i2++) {
            this.listView.expandGroup(i2);
        }
        this.listView.setGroupIndicator(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!TradeHelper.hasLogined()) {
        }
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        if (lookFace != null) {
            // Only ordinals 0 and 1 are applied to the header, and only when it exists.
            switch (lookFace.ordinal()) {
                case 0:
                    if (this.header != null) {
                        this.header.lookFace = lookFace;
                        this.header.applyLookFace();
                        return;
                    }
                    return;
                case 1:
                    if (this.header != null) {
                        this.header.lookFace = lookFace;
                        this.header.applyLookFace();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleConfig config) {
        config.style = 16424;
        config.title = "调仓历史";
        config.listener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
    }

    /**
     * Groups are time sections and children are the change items in each section; all counts and
     * lookups read the groups list, which init assigns before attaching the adapter.
     */
    public class ChangePosAdapter extends BaseExpandableListAdapter {
        public ViewHolder holder;
        public ArrayList<ChangePosGroup> groups = new ArrayList<>();
        public LayoutInflater inflater;

        public ChangePosAdapter(Context context, ArrayList<ChangePosGroup> list) {
            this.groups = list;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getGroupCount() {
            return this.groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return this.groups.get(groupPosition).items.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return this.groups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return this.groups.get(groupPosition).items.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Inflates a new header view on every call without reusing convertView, and overwrites the
         * shared holder field each time.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View v = this.inflater.inflate(R.layout.change_pos_his_item_header, (ViewGroup) null);
            this.holder = new ViewHolder();
            this.holder.dateText = (TextView) v.findViewById(R.id.timeStr);
            this.holder.changePosTip = (TextView) v.findViewById(R.id.changePosTip);
            ChangePosGroup group = this.groups.get(groupPosition);
            this.holder.dateText.setText(group.time);
            // The tip line is hidden when the tip is null or empty; otherwise the tip text is
            // wrapped in a coloured font tag after a label and rendered through Html.fromHtml.
            if (group.tip == null || group.tip.equals("")) {
                this.holder.changePosTip.setVisibility(View.GONE);
            } else {
                this.holder.changePosTip.setVisibility(View.VISIBLE);
                String tip = "调仓说明:<font color='#333333'>" + ((Object) group.tip) + "</font>";
                this.holder.changePosTip.setText(Html.fromHtml(tip));
            }
            return v;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Child rows reuse convertView and keep their holder in the view's tag, so the lookups
            // run only when a row is first inflated.
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.change_pos_his_item, (ViewGroup) null);
                this.holder = new ViewHolder();
                this.holder.stockName = (TextView) convertView.findViewById(R.id.stockName);
                this.holder.stockCode = (TextView) convertView.findViewById(R.id.stockCode);
                this.holder.oldScale = (TextView) convertView.findViewById(R.id.oldScale);
                this.holder.nowScale = (TextView) convertView.findViewById(R.id.nowScale);
                this.holder.nowPrice = (TextView) convertView.findViewById(R.id.nowPrice);
                convertView.setTag(this.holder);
            } else {
                this.holder = (ViewHolder) convertView.getTag();
            }
            ChangePosItem changePosItem = (ChangePosItem) getChild(groupPosition, childPosition);
            this.holder.stockName.setText(changePosItem.stockName);
            this.holder.stockCode.setText(changePosItem.stockCode);
            // Scale strings go through BigDecimal and then float before percent formatting, e.g.
            // "0.25" shows as 25%; a string that is not numeric makes BigDecimal throw
            // NumberFormatException.
            this.holder.oldScale.setText(ChangePosHisScreen.this.percentFormat.format(new BigDecimal(changePosItem.oldScale).floatValue()));
            this.holder.nowScale.setText(ChangePosHisScreen.this.percentFormat.format(new BigDecimal(changePosItem.nowScale).floatValue()));
            this.holder.nowPrice.setText(changePosItem.nowPrice);
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Rows show information only, so no child can be selected.
            return false;
        }

        /**
         * One holder type serves both view kinds: headers fill only dateText and changePosTip, and
         * child rows fill only the five stock fields.
         */
        public class ViewHolder {
            public TextView dateText;
            public TextView changePosTip;
            public TextView stockName;
            public TextView stockCode;
            public TextView oldScale;
            public TextView nowScale;
            public TextView nowPrice;
        }
    }
}
