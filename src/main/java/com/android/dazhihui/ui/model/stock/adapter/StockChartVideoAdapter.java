/*
 * Shows video entries as single ellipsized lines, each opening its url when clicked. setHotData
 * copies the given list into the adapter's own list, so later changes to the caller's list are not
 * seen until the next call. setType switches the text size between the two host layouts. getView
 * reuses a TextView, builds the "name title" text and attaches a click listener for the current
 * entry.
 */
package com.android.dazhihui.ui.model.stock.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.dazhihui.ui.model.stock.HotVideoPushStockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.android.dazhihui.SettingManager;

import java.util.ArrayList;

/**
 * Entries of the hot-video strip (StockChartViewflow in the home index board, IndexTopLayout):
 * one line per live video, "name title". A click opens the video page.
 */
public class StockChartVideoAdapter extends BaseAdapter {
    /** Strip on the stock chart. */
    public static final int TYPE_STOCK_CHART = 0;
    /** Strip on the home index board. */
    public static final int TYPE_HOME = 1;

    private final Context mContext;
    /**
     * The adapter's own copy, never null, which setHotData clears and refills.
     */
    private final ArrayList<HotVideoPushStockVo> mData = new ArrayList<>();
    private int mType = TYPE_STOCK_CHART;

    public StockChartVideoAdapter(Context context) {
        mContext = context;
    }

    public void setType(int type) {
        mType = type;
        notifyDataSetChanged();
    }

    public void setHotData(ArrayList<HotVideoPushStockVo> data) {
        mData.clear();
        // A null list leaves the copy empty, so the list shows no entries.
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public HotVideoPushStockVo getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text;
        // A recycled view is reused only if it is a TextView. Single-line, ellipsize, gravity and
        // padding are set just once, when the view is built.
        if (convertView instanceof TextView) {
            text = (TextView) convertView;
        } else {
            text = new TextView(mContext);
            text.setSingleLine(true);
            text.setEllipsize(TextUtils.TruncateAt.END);
            text.setGravity(Gravity.CENTER_VERTICAL);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                    mContext.getResources().getDisplayMetrics());
            text.setPadding(pad, pad, pad, pad);
        }
        final HotVideoPushStockVo vo = getItem(position);
        // An out-of-range position leaves an empty line.
        if (vo == null) {
            text.setText("");
            return text;
        }
        StringBuilder sb = new StringBuilder();
        // The name and a trailing space are added only when the name is non-empty, so a nameless
        // entry shows the title alone. E.g. name "A" with a null title gives "A ".
        if (!TextUtils.isEmpty(vo.name)) {
            sb.append(vo.name).append(' ');
        }
        if (vo.title != null) {
            sb.append(vo.title);
        }
        text.setText(sb.toString());
        // 13 sp on the home board and 12 sp elsewhere. The size is set on every bind, so a setType
        // change also reaches recycled views.
        text.setTextSize(mType == TYPE_HOME ? 13 : 12);
        text.setTextColor(SettingManager.getInstance().getLookFace() == LookFace.BLACK
                ? Color.WHITE : 0xff333333);
        // A new listener is attached on each bind and captures this position's entry, replacing
        // the listener left from the view's earlier use.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entries with an empty or null url do nothing when clicked.
                if (!TextUtils.isEmpty(vo.url)) {
                    LinkageJumpUtil.gotoPageAdv(vo.url, mContext, null, null);
                }
            }
        });
        return text;
    }
}
