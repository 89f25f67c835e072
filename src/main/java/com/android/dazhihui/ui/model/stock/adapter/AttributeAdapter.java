/*
 * Turns a list of attribute items into rows that are each a single TextView, showing the item's
 * name with its icon drawn to the left. The list is copied once at construction, and getItems
 * hands out that internal copy, so changes made to it appear only after the list view redraws. A
 * recycled view is reused only when it is a TextView, and the text colour is taken from the
 * current look face on every bind.
 */
package com.android.dazhihui.ui.model.stock.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.StockAttributeItem;
import com.android.dazhihui.ui.screen.LookFace;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the stock-attribute pop-up of the chart (融资融券, 沪股通, 科创板 ...): icon and name;
 * StockChartFragment opens {@link StockAttributeItem#getLinkUrl()} of the clicked row.
 */
public class AttributeAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<StockAttributeItem> mItems = new ArrayList<>();

    public AttributeAdapter(Context context, List<StockAttributeItem> items) {
        mContext = context;
        // A null list leaves the adapter empty instead of failing.
        if (items != null) {
            mItems.addAll(items);
        }
    }

    public List<StockAttributeItem> getItems() {
        return mItems;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public StockAttributeItem getItem(int position) {
        return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text;
        if (convertView instanceof TextView) {
            text = (TextView) convertView;
        } else {
            text = new TextView(mContext);
            // 12 dp is converted to pixels for the screen density and used as padding on all four
            // sides; the gap between icon and text is half of it.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    mContext.getResources().getDisplayMetrics());
            text.setPadding(pad, pad, pad, pad);
            text.setCompoundDrawablePadding(pad / 2);
            text.setGravity(Gravity.CENTER_VERTICAL);
            text.setTextSize(15);
            text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        StockAttributeItem item = getItem(position);
        // If position is out of range, a reused view keeps whatever text and icon it already had.
        if (item != null) {
            text.setText(item.getName());
            text.setCompoundDrawablesWithIntrinsicBounds(item.getIconRes(), 0, 0, 0);
        }
        // The colour is set on every bind, not only when the view is created, so a reused row
        // picks up a look-face change.
        text.setTextColor(SettingManager.getInstance().getLookFace() == LookFace.BLACK
                ? Color.WHITE : 0xff333333);
        return text;
    }
}
