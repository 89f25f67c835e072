/*
 * Copies the given events into its own list, so later changes to the caller's list do not reach
 * it. getView builds a new single-line TextView for each call, and a tap on it hands that line's
 * event to the listener. The listener is read at tap time, so one set after the views were built
 * still gets the taps.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.android.dazhihui.ui.model.stock.Stock3017Vo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Lines of the major-event marquee of the stock chart: one line per event (its title and
 * content); a tap on a line reports the event.
 */
public class FlipperAdapter {

    private final StockChartContainer mHolder;
    private final List<Stock3017Vo.Item> mItems = new ArrayList<>();
    private OnItemClickListener mListener;

    public FlipperAdapter(StockChartContainer holder, List<Stock3017Vo.Item> items) {
        mHolder = holder;
        if (items != null) {
            mItems.addAll(items);
        }
    }

    public int getCount() {
        return mItems.size();
    }

    public Stock3017Vo.Item getItem(int position) {
        // Out-of-range positions give null; getView then makes a blank line whose tap reports
        // null.
        return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
    }

    /** The line of the event at position, coloured for the look face. */
    public View getView(Context context, final int position, LookFace lookFace) {
        final Stock3017Vo.Item item = getItem(position);
        TextView tv = new TextView(context);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // Text colour is picked by look face: one value for the white face and another for every
        // other face.
        tv.setTextColor(lookFace == LookFace.WHITE ? 0xFF333333 : 0xFFCCCCCC);
        if (item != null) {
            String title = item.getDisplayTitle();
            CharSequence content = item.getDisplayContent(true);
            // Empty content shows the title alone. Otherwise the title and two spaces come before
            // the content, so title "A" with content "B" gives "A  B"; a null title shows only the
            // content.
            if (TextUtils.isEmpty(content)) {
                tv.setText(title);
            } else {
                tv.setText(TextUtils.concat(title == null ? "" : title + "  ", content));
            }
        }
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the line is tapped, not when it is built.
                if (mListener != null) {
                    mListener.onItemClick(item);
                }
            }
        });
        return tv;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(Stock3017Vo.Item item);
    }
}
