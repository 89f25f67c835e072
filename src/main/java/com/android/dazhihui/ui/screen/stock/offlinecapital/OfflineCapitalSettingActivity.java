/*
 * Keeps the offline capital entries in a CapitalAdapter while the page is open and in preferences
 * between visits. init reads the saved pairs with load and adds them to the adapter in order, the
 * add row appends new ones, and onPause writes the adapter's entries back with save. The adapter
 * keeps the row order in mItems and the text of each real entry in mLabels. Only items with a
 * label show text, get a delete button and are saved.
 */
package com.android.dazhihui.ui.screen.stock.offlinecapital;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.stock.ScreenKit;
import com.android.dazhihui.ui.widget.OfflineCapitalDragListView;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Offline capital settings of the profit pages: the capital kept outside the linked accounts
 * (bank, funds elsewhere ...), each a name and an amount. Entries are added at the bottom,
 * removed with their delete button and put in order by dragging their handle (id
 * {@code move_item}) in the {@link OfflineCapitalDragListView}. The list is kept in the
 * preferences {@link #PREFS} under {@link #KEY} as a JSON array of [name, amount] pairs and
 * saved when the page is left.
 */
public class OfflineCapitalSettingActivity extends BaseActivity {
    public static final String PREFS = "offline_capital";
    public static final String KEY = "items";

    /** Rows of the reorderable list: drag handle, name, amount and delete button. */
    public static class CapitalAdapter extends BaseAdapter {
        private final Context mContext;
        /**
         * Holds the row order, changed by removeItem and insertItem. It may hold items without a
         * label, and those get blank rows.
         */
        private final List<CapitalItem> mItems = new ArrayList<>();
        /** Name and amount of each real item; the drag placeholder has none and shows blank. */
        private final Map<CapitalItem, String[]> mLabels = new IdentityHashMap<>();

        public CapitalAdapter(Context context) {
            mContext = context;
        }

        public CapitalItem add(String name, String amount) {
            // index is the list size at the time of adding (0, 1, 2 for three loaded entries) and
            // is not updated when rows are removed or moved.
            CapitalItem item = new CapitalItem(name, amount, mItems.size());
            mLabels.put(item, new String[]{name, amount});
            mItems.add(item);
            notifyDataSetChanged();
            return item;
        }

        public CapitalItem getItemAt(int position) {
            return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
        }

        /**
         * List.remove compares with equals, which CapitalItem does not override, so only this
         * exact object is removed, first occurrence only. Its label stays unless it is removed
         * first, as the delete button does.
         */
        public void removeItem(CapitalItem item) {
            mItems.remove(item);
            notifyDataSetChanged();
        }

        public void insertItem(CapitalItem item, int position) {
            if (item == null) {
                return;
            }
            // Out-of-range positions are clamped: with 3 items, position 7 appends at 3 and -2
            // inserts at 0.
            position = Math.max(0, Math.min(position, mItems.size()));
            mItems.add(position, item);
            notifyDataSetChanged();
        }

        /** Name and amount of each real entry, in list order. */
        public List<String[]> getEntries() {
            List<String[]> list = new ArrayList<>();
            for (CapitalItem item : mItems) {
                // Items without a label are skipped, so they are never saved.
                String[] label = mLabels.get(item);
                if (label != null) {
                    list.add(label);
                }
            }
            return list;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public CapitalItem getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so an item's id changes when rows move.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is built on every call, and convertView is not reused.
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = ScreenKit.dp(mContext, 12);
            row.setPadding(pad, pad / 2, pad, pad / 2);
            final CapitalItem item = getItemAt(position);
            String[] label = item == null ? null : mLabels.get(item);
            ImageView handle = new ImageView(mContext);
            handle.setId(R.id.move_item);
            handle.setImageResource(android.R.drawable.ic_menu_sort_by_size);
            row.addView(handle);
            TextView name = ScreenKit.text(mContext, label != null ? label[0] : "", 16, ScreenKit.textColor());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            lp.leftMargin = pad;
            row.addView(name, lp);
            TextView amount = ScreenKit.text(mContext, label != null ? label[1] : "", 16, ScreenKit.textColor());
            row.addView(amount);
            // Only real entries get a delete button; a blank row cannot be deleted.
            if (label != null) {
                TextView delete = ScreenKit.text(mContext, "删除", 14, 0xffe43a3a);
                delete.setPadding(pad, 0, 0, 0);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The label is dropped before the item, so getEntries and getView stop
                        // treating it as a real entry.
                        mLabels.remove(item);
                        removeItem(item);
                    }
                });
                row.addView(delete);
            }
            return row;
        }
    }

    private CapitalAdapter mAdapter;

    @Override
    public void init(Bundle savedInstanceState) {
        LinearLayout page = ScreenKit.page(this, ScreenKit.header(this, "离线资金设置"));
        mAdapter = new CapitalAdapter(this);
        // Loaded pairs are added in saved order, so the list starts as it was left.
        for (String[] entry : load(this)) {
            mAdapter.add(entry[0], entry[1]);
        }
        OfflineCapitalDragListView list = new OfflineCapitalDragListView(this, null);
        list.setAdapter(mAdapter);
        ScreenKit.fill(page, list);

        LinearLayout addRow = new LinearLayout(this);
        addRow.setOrientation(LinearLayout.HORIZONTAL);
        final EditText name = new EditText(this);
        name.setHint("名称");
        name.setSingleLine(true);
        final EditText amount = new EditText(this);
        amount.setHint("金额");
        amount.setSingleLine(true);
        // The amount is kept as the trimmed text and is never parsed into a number.
        amount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        addRow.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addRow.addView(amount, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addRow.addView(ScreenKit.button(this, "添加", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String n = name.getText().toString().trim();
                String a = amount.getText().toString().trim();
                // Both fields must be non-empty after trimming; otherwise the tap does nothing and
                // the typed text stays.
                if (TextUtils.isEmpty(n) || TextUtils.isEmpty(a)) {
                    return;
                }
                mAdapter.add(n, a);
                name.setText("");
                amount.setText("");
            }
        }));
        page.addView(addRow);
        setContentView(page);
    }

    /** The saved entries, [name, amount] each. */
    public static List<String[]> load(Context context) {
        List<String[]> list = new ArrayList<>();
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        try {
            // A missing key reads as an empty array. Text that is not a JSON array throws before
            // the loop starts and yields an empty list.
            JSONArray array = new JSONArray(sp.getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONArray pair = array.optJSONArray(i);
                // Elements that are not arrays, or that have fewer than two items, are skipped.
                // optString turns other values into text, and extra items are ignored.
                if (pair != null && pair.length() >= 2) {
                    list.add(new String[]{pair.optString(0), pair.optString(1)});
                }
            }
        } catch (JSONException ignore) {
        }
        return list;
    }

    public static void save(Context context, List<String[]> entries) {
        JSONArray array = new JSONArray();
        for (String[] e : entries) {
            JSONArray pair = new JSONArray();
            pair.put(e[0]);
            pair.put(e[1]);
            array.put(pair);
        }
        // apply writes in the background, so onPause does not wait on storage.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, array.toString()).apply();
    }

    @Override
    public void onPause() {
        // Saving on every pause, not only when the page finishes, keeps the entries when the app
        // goes to the background. mAdapter is null if init has not run.
        if (mAdapter != null) {
            save(this, mAdapter.getEntries());
        }
        super.onPause();
    }
}
