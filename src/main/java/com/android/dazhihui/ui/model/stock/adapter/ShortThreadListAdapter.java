/*
 * Shows alert records as rows of four equal-width columns built in code: time, name, event and
 * value. getView takes a row's views from its Holder tag, reads the current look face from
 * SettingManager, and asks ShortThreadManager for the colour, event name and formatted value for
 * the record's type. Because the list is held by reference, any change the caller makes shows up
 * after refresh or setListDatas, which both only notify the list view.
 */
package com.android.dazhihui.ui.model.stock.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.ShortThreadManager;
import com.android.dazhihui.ui.model.stock.ShortThreadVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.SettingManager;

import java.util.List;

/**
 * Rows of the 短线精灵 lists (ShortThreadListActivity, ComplexShortThreadListView,
 * MinShortThreadListView): time, stock name, event name and its value, coloured by event type
 * through {@link ShortThreadManager}.
 * <p>
 * The adapter shows the caller's list itself (not a copy): callers fill the list they passed to
 * {@link #setListDatas} and then call {@link #refresh()}.
 */
public class ShortThreadListAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * This field is null until setListDatas is called, and getCount and getItem treat null as an
     * empty list.
     */
    private List<ShortThreadVo> mDatas;

    public ShortThreadListAdapter(Context context) {
        mContext = context;
    }

    public void setListDatas(List<ShortThreadVo> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    /** Redraws after the caller changed the list. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public ShortThreadVo getItem(int position) {
        // Returns null for a missing list or an out-of-range position rather than throwing, and
        // getView then returns the row unchanged.
        return mDatas != null && position >= 0 && position < mDatas.size() ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder h;
        // A recycled view is reused only if its tag is a Holder, which every row created here
        // carries.
        if (convertView != null && convertView.getTag() instanceof Holder) {
            h = (Holder) convertView.getTag();
        } else {
            h = new Holder(mContext);
            convertView = h.root;
            convertView.setTag(h);
        }
        ShortThreadVo vo = getItem(position);
        // Without a record, the row keeps whatever text it showed before.
        if (vo == null) {
            return convertView;
        }
        // The look face is read on each bind, so a theme change appears on the next redraw without
        // rebuilding the adapter.
        LookFace face = SettingManager.getInstance().getLookFace();
        ShortThreadManager m = ShortThreadManager.getInstance();
        int normal = face == LookFace.BLACK ? Color.WHITE : 0xff333333;
        int color = m.getColorByType(vo.type, face);
        h.time.setText(vo.time);
        h.time.setTextColor(normal);
        // Falls back to the stock code when the record has no name.
        h.name.setText(vo.name != null ? vo.name : vo.code);
        h.name.setTextColor(normal);
        h.type.setText(m.getTypeNameByType(vo.type));
        h.type.setTextColor(color);
        // The cast to int drops any fraction or high bits of vo.vol before ShortThreadManager
        // formats the value for the type.
        h.vol.setText(m.getVolByType((int) vo.vol, vo.type));
        h.vol.setTextColor(color);
        return convertView;
    }

    /**
     * Holds the four label views of one row. It is built once for each new row and stored as the
     * row's tag, so recycling skips building the row again.
     */
    private static final class Holder {
        final LinearLayout root;
        final TextView time, name, type, vol;

        Holder(Context c) {
            root = new LinearLayout(c);
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setGravity(Gravity.CENTER_VERTICAL);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    c.getResources().getDisplayMetrics());
            root.setPadding(pad, pad, pad, pad);
            // The four columns are aligned start, centre, centre and end.
            time = add(c, root, Gravity.START);
            name = add(c, root, Gravity.CENTER);
            type = add(c, root, Gravity.CENTER);
            vol = add(c, root, Gravity.END);
        }

        private static TextView add(Context c, LinearLayout root, int gravity) {
            TextView t = new TextView(c);
            t.setTextSize(14);
            t.setSingleLine(true);
            t.setGravity(gravity | Gravity.CENTER_VERTICAL);
            // Width 0 with weight 1 splits the row into equal quarters whatever the text lengths.
            // Single-line text keeps every row one line high.
            root.addView(t, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            return t;
        }
    }
}
