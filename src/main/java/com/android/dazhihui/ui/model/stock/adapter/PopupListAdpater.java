package com.android.dazhihui.ui.model.stock.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Drop-down list of a switchable title (DzhHeader with STYLE_SWITCH): one name per entry, each
 * with its id (e.g. the sub-market requested in FuturesActivity). {@link #getItem} returns the
 * name, which DzhHeader shows as the new title.
 */
public class PopupListAdpater extends BaseAdapter {
    private final Context mContext;
    private final int[] mIds;
    private final String[] mNames;

    public PopupListAdpater(Context context, int[] ids, String[] names) {
        mContext = context;
        mIds = ids;
        mNames = names != null ? names : new String[0];
    }

    @Override
    public int getCount() {
        return mNames.length;
    }

    @Override
    public String getItem(int position) {
        return position >= 0 && position < mNames.length ? mNames[position] : null;
    }

    /** The id given for this entry, or the position when no ids were given. */
    @Override
    public long getItemId(int position) {
        return mIds != null && position >= 0 && position < mIds.length ? mIds[position] : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text;
        if (convertView instanceof TextView) {
            text = (TextView) convertView;
        } else {
            text = new TextView(mContext);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    mContext.getResources().getDisplayMetrics());
            text.setPadding(pad, pad, pad, pad);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(15);
            text.setTextColor(0xff333333);
        }
        text.setText(getItem(position));
        return text;
    }
}
