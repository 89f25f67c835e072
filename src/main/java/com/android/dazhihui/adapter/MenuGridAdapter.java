/*
 * Builds the cells of an icon-over-label grid in code, without a layout file. getView makes or
 * reuses a vertical LinearLayout whose first child is the icon and second the label, sizes both by
 * type, then fills them from the two arrays at the same position. Only the titles array sets the
 * item count.
 */
package com.android.dazhihui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Icon-and-label items of a grid: type 1 the trade menu of a screen (large icons), type 2 a popup
 * menu (small icons). Icons and labels pair by position.
 */
public class MenuGridAdapter extends BaseAdapter {

    private final Context context;
    private final int type;
    private final Integer[] icons;
    private final String[] titles;

    public MenuGridAdapter(Context context, int type, Integer[] icons, String[] titles) {
        this.context = context;
        this.type = type;
        // Null arrays become empty ones, so getCount and getView never meet a null, and a null
        // titles array gives an empty grid.
        this.icons = icons == null ? new Integer[0] : icons;
        this.titles = titles == null ? new String[0] : titles;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public String getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout item;
        ImageView icon;
        TextView label;
        float density = context.getResources().getDisplayMetrics().density;
        // A recycled cell is taken to be one this adapter built, so child 0 is the ImageView and
        // child 1 the TextView; sizes set at creation still fit because type never changes for an
        // adapter.
        if (convertView instanceof LinearLayout) {
            item = (LinearLayout) convertView;
            icon = (ImageView) item.getChildAt(0);
            label = (TextView) item.getChildAt(1);
        } else {
            item = new LinearLayout(context);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            int pad = Math.round(6 * density);
            item.setPadding(pad, pad, pad, pad);
            icon = new ImageView(context);
            // With density 2, type 1 gives a 96 px icon and type 2 a 64 px one, and the padding
            // above is 12 px on each side.
            int size = Math.round((type == 1 ? 48 : 32) * density);
            item.addView(icon, new LinearLayout.LayoutParams(size, size));
            label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            label.setSingleLine(true);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, type == 1 ? 14 : 12);
            label.setTextColor(type == 1 ? Color.BLACK : Color.WHITE);
            item.addView(label);
        }
        // Icons may be fewer than titles or hold nulls: with 3 icons and 5 titles, positions 3 and
        // 4 show no icon. Clearing the drawable keeps a recycled cell from still showing its
        // previous icon.
        if (position < icons.length && icons[position] != null) {
            icon.setImageResource(icons[position]);
        } else {
            icon.setImageDrawable(null);
        }
        label.setText(titles[position]);
        return item;
    }
}
