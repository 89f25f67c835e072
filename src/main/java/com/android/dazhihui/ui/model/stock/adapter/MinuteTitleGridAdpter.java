/*
 * Builds each menu row in code from parallel arrays: the names array sets the row count and each
 * label, and the icon array gives an optional picture at the same position. getView reuses a
 * recycled horizontal row or builds a new one, then fills the icon and the label, whose colour
 * depends on the look face.
 */
package com.android.dazhihui.ui.model.stock.adapter;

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

import com.android.dazhihui.ui.screen.LookFace;

/**
 * Items of the chart pop-up menus (StockChartFragment, FundStockChartScreen, DzhHeader title
 * grid): an icon over or beside a name. {@link #getItem} returns the name, which DzhHeader uses
 * as the new title.
 */
public class MinuteTitleGridAdpter extends BaseAdapter {
    private final Context mContext;
    /** Icons of the selected item, or null to use {@link #mIcons} for every state. */
    private final int[] mSelectedIcons;
    /**
     * Icon resource ids by position. This array may be null or shorter than the names, and rows
     * past its end show no icon.
     */
    private final int[] mIcons;
    private final String[] mNames;
    private LookFace mLookFace;
    private int mSelected = -1;

    public MinuteTitleGridAdpter(Context context, int[] selectedIcons, int[] icons, String[] names) {
        // Delegates with the light look face, so labels get the dark grey colour in getView.
        this(context, selectedIcons, icons, names, LookFace.WHITE);
    }

    public MinuteTitleGridAdpter(Context context, int[] selectedIcons, int[] icons, String[] names,
                                 LookFace lookFace) {
        mContext = context;
        mSelectedIcons = selectedIcons;
        mIcons = icons;
        // A null names array becomes an empty one, so getCount returns 0 and getItem returns null
        // instead of throwing.
        mNames = names != null ? names : new String[0];
        // A null look face falls back to WHITE, so the colour test in getView always compares
        // against a real face.
        mLookFace = lookFace != null ? lookFace : LookFace.WHITE;
    }

    @Override
    public int getCount() {
        return mNames.length;
    }

    @Override
    public String getItem(int position) {
        // Positions outside the names array give null rather than an exception.
        return position >= 0 && position < mNames.length ? mNames[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        ImageView icon;
        TextView text;
        // A recycled row is reused only if it is a LinearLayout, and its children are read back in
        // the order addView gives them below: the icon at index 0, then the label at index 1.
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
            icon = (ImageView) row.getChildAt(0);
            text = (TextView) row.getChildAt(1);
        } else {
            row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // 8 dp converted to pixels for the screen density, e.g. 16 px at density 2.0. The
            // label's left gap is half of that.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    mContext.getResources().getDisplayMetrics());
            row.setPadding(pad, pad, pad, pad);
            icon = new ImageView(mContext);
            text = new TextView(mContext);
            text.setTextSize(14);
            text.setPadding(pad / 2, 0, 0, 0);
            row.addView(icon);
            row.addView(text);
        }
        int[] icons = position == mSelected && mSelectedIcons != null ? mSelectedIcons : mIcons;
        // The icon is hidden when the array is missing, the position is past its end or the id is
        // 0. Hiding it with GONE lets the label move to the row start; e.g. two icons and position
        // 3 give GONE.
        if (icons != null && position < icons.length && icons[position] != 0) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(icons[position]);
        } else {
            icon.setVisibility(View.GONE);
        }
        text.setText(getItem(position));
        // The dark face gives white text, and every other face gives dark grey.
        text.setTextColor(mLookFace == LookFace.BLACK ? Color.WHITE : 0xff333333);
        return row;
    }
}
