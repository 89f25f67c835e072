package com.android.dazhihui.menu;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

/**
 * The options menu of the old screens: items with an icon and a name, laid out in a grid of the
 * given number of columns. The listener gets the position of the tapped item.
 */
public class OptionMenu {
    private final Activity activity;
    private final int columns;
    private final int[] icons;
    private final String[] names;
    private AdapterView.OnItemClickListener listener;

    public OptionMenu(Activity activity, int columns, int[] icons, String[] names) {
        this.activity = activity;
        this.columns = columns;
        this.icons = icons == null ? new int[0] : icons;
        this.names = names == null ? new String[0] : names;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    /** The grid of items, ready to be put in a popup. */
    public View createView() {
        GridView grid = new GridView(activity);
        grid.setNumColumns(Math.max(1, columns));
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return names.length;
            }

            @Override
            public Object getItem(int position) {
                return names[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
                view.setGravity(Gravity.CENTER);
                view.setText(names[position]);
                int icon = position < icons.length ? icons[position] : 0;
                view.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
                return view;
            }
        });
        grid.setOnItemClickListener(listener);
        return grid;
    }
}
