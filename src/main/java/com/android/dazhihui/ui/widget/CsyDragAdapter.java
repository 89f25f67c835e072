/*
 * Binds rows of a stock table for a horizontally scrollable list. Each row map holds the name
 * under key 0, the code under key 1 and the scrolling columns under keys 2 up to mSize - 1.
 * getView builds the scrolling cells once per new row view, tags each cell with its key and
 * refills them by tag when the view is reused. changeLookFace sets the neutral text color and the
 * name and code colors. modifyScrollDelta stores the horizontal offset that every bound row
 * scrolls its cell strip to.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 可滑动自选股数据表格,自选股界面用数据表格适配器
 */
public class CsyDragAdapter extends BaseAdapter implements VHDragListView.DragAdapter {

    private Context mContext;
    private int mLayoutResId;
    private LayoutInflater mLayoutInflater;
    private List<HashMap<Integer, String>> mData;

    /**
     * Column count including name and code, so each row gets mSize - 2 scrolling cells.
     */
    private int mSize;
    /**
     * Given in dp and converted to pixels in the constructor; for example, a density of 2.0 turns
     * 125 into 250.
     */
    private int mCellWidth = 125; //自选股每一列单元格宽度
    /**
     * Absolute scroll offset applied to every row when it is bound.
     */
    private int mScrollX = 0;
    private boolean isSort = false;//主表是否排序状态
    private LookFace mLookFace = LookFace.BLACK;

    /**
     * Text color for neutral values: white for BLACK and black for WHITE.
     */
    private int mColor = 0xffffffff;

    public CsyDragAdapter(Context context, final int itemLayoutId, int size, List<HashMap<Integer, String>> dataList) {
        mContext = context;
        mLayoutResId = itemLayoutId;
        mSize = size;
        mData = dataList;
        // A null list is replaced by an empty one, so getCount returns 0 instead of failing.
        if (dataList == null) {
            mData = new ArrayList<HashMap<Integer, String>>();
        }
        mLayoutInflater = LayoutInflater.from(context);

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        mCellWidth = (int) (this.mCellWidth * dm.density);
    }

    /**
     * 根据值的正负确定颜色的显示
     *
     * @param value
     * @return
     */
    private int getColor(String value) {
        // Positive numbers are red and negative ones green, while zero or text that is not a
        // number keeps the theme color. For example, "-0.52" gives green and "abc" gives mColor.
        int color = mColor;
        try {
            double change = Double.parseDouble(value);
            if (change > 0.0) {
                color = Color.RED;
            } else if (change < 0.0) {
                color = Color.GREEN;
            }
        } catch (NumberFormatException e) {
        }
        return color;
    }

    public void changeLookFace(LookFace face) {
        if (face != null) {
            mLookFace = face;
            // Only BLACK and WHITE change mColor, and any other face keeps the previous color.
            // notifyDataSetChanged makes the visible rows bind again with the new colors.
            switch (mLookFace) {
                case BLACK:
                    mColor = 0xffffffff;
                    break;
                case WHITE:
                    mColor = 0xff000000;
                    break;
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row already holds cells tagged 2 to mSize - 1 from when it was created, so they
        // are found by tag and refilled. This relies on mSize being unchanged since then.
        if (convertView != null) {
            LinearLayout dl = (LinearLayout) convertView.findViewById(R.id.item_content);
            for (int code = 2; code < mSize; code++) {
                TextView item = (TextView) dl.findViewWithTag(code);
                if (mData.get(position).get(code) != null) {
                    String value = mData.get(position).get(code);
                    item.setText(value);
                    // Keys 3 and 5 are colored by sign, and keys 2, 4 and 6 use the theme color.
                    // Higher keys keep whatever color the cell already had.
                    switch (code) {
                        case 2: {
                            item.setTextColor(mColor);
                            break;
                        }
                        case 3: {
                            item.setTextColor(getColor(value));
                            break;
                        }
                        case 4: {
                            item.setTextColor(mColor);
                            break;
                        }
                        case 5: {
                            item.setTextColor(getColor(value));
                            break;
                        }
                        case 6: {
                            item.setTextColor(mColor);
                            break;
                        }

                    }
                } else {
                    // A missing value shows "--" in the theme color.
                    item.setText("--");
                    item.setTextColor(mColor);
                }
            }
        } else {
            convertView = mLayoutInflater.inflate(mLayoutResId, parent, false);
            LinearLayout dl = (LinearLayout) convertView.findViewById(
                    R.id.item_content);
            ViewGroup.LayoutParams params = dl
                    .getLayoutParams();
            // The strip width is mCellWidth * mSize + 20 pixels; for example, 250-pixel cells with
            // mSize 7 give 1770, wider than the mSize - 2 cells it holds.
            params.width = mCellWidth * mSize + 20;
            dl.setLayoutParams(params);

            for (int code = 2; code < mSize; code++) {
                TextView item = new TextView(mContext);
                item.setWidth(mCellWidth);
                item.setTag(code);
                item.setGravity(Gravity.CENTER_HORIZONTAL);
                item.setSingleLine(true);
                item.setTypeface(Typeface.DEFAULT_BOLD);
                item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                if (mData.get(position).get(code) != null) {
                    String value = mData.get(position).get(code);
                    item.setText(value);
                    switch (code) {
                        case 2: {
                            item.setTextColor(mColor);
                            break;
                        }
                        case 3: {
                            item.setTextColor(getColor(value));
                            break;
                        }
                        case 4: {
                            item.setTextColor(mColor);
                            break;
                        }
                        case 5: {
                            item.setTextColor(getColor(value));
                            break;
                        }
                        case 6: {
                            item.setTextColor(mColor);
                            break;
                        }

                    }
                } else {
                    item.setText("--");
                    item.setTextColor(mColor);
                }
                dl.addView(item);
            }
        }
        TextView name = (TextView) convertView.findViewById(R.id.column_stock_name);
        TextView code = (TextView) convertView.findViewById(R.id.column_stock_code);
        // The name and code views are themed and filled on every bind, for new and reused rows
        // alike.
        if (mLookFace == LookFace.WHITE) {
            name.setTextColor(mContext.getResources().getColor(R.color.theme_white_stock_name));
            code.setTextColor(mContext.getResources().getColor(R.color.theme_white_stock_code));
            convertView.setBackgroundResource(R.drawable.theme_white_selfstock_item_bg);
        } else {
            name.setTextColor(mContext.getResources().getColor(R.color.theme_black_stock_name));
            code.setTextColor(mContext.getResources().getColor(R.color.theme_black_stock_code));
            convertView.setBackgroundResource(R.drawable.theme_black_selfstock_item_bg);
        }
        if (mData.get(position) != null && mData.get(position).get(0) != null) {
            name.setText(mData.get(position).get(0));
        } else {
            name.setText("--");
        }

        if (mData.get(position) != null && mData.get(position).get(1) != null) {
            code.setText(mData.get(position).get(1));
        } else {
            code.setText("--");
        }
        // Applying the stored offset on each bind keeps recycled rows aligned with the others. A
        // new offset from modifyScrollDelta takes effect on the next bind.
        convertView.findViewById(R.id.item_content).scrollTo(mScrollX, 0);
        return convertView;
    }

    @Override
    public void modifyScrollDelta(int delta) {
        // Stores delta as the absolute offset rather than adding it to the current one.
        mScrollX = delta;
    }

    public boolean isSort() {
        return isSort;
    }

    public void setSort(boolean isSort) {
        this.isSort = isSort;
    }

}
