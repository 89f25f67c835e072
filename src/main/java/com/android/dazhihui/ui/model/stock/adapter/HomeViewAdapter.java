/*
 * Keeps two lists: the caller's order in mSource, and a sorted copy in mShown that every row,
 * count and item lookup reads from. setData and setSortMode both rebuild mShown from mSource and
 * then notify the list, so going back to SORT_MODE_NONE restores the original order. The static
 * sort orders rows by a numeric key from sortValue, after first placing pinned and unpriced
 * stocks. Rows are built in code through a view holder and coloured by the current look face.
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

import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.screen.LookFace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Rows of the watch list (HomeViewFragment): name and code, latest price, change rate. The
 * list can be sorted on any quote column (see {@link SortMode}); {@link SortMode#SORT_MODE_NONE}
 * keeps the user's own order.
 */
public class HomeViewAdapter extends BaseAdapter {

    /** Sort column and direction of the watch list (SelfStockSortMenuLayout). */
    public enum SortMode {
        SORT_MODE_NONE,
        /** 最新价 */
        SORT_MODE_ZX_DESC, SORT_MODE_ZX_ASC,
        /** 涨幅 */
        SORT_MODE_ZF_DESC, SORT_MODE_ZF_ASC,
        /** 涨跌额 */
        SORT_MODE_ZDE_DESC, SORT_MODE_ZDE_ASC,
        /** 成交量 */
        SORT_MODE_CJL_DESC, SORT_MODE_CJL_ASC,
        /** 成交额 */
        SORT_MODE_CJE_DESC, SORT_MODE_CJE_ASC,
        /** 最高 */
        SORT_MODE_ZG_DESC, SORT_MODE_ZG_ASC,
        /** 最低 */
        SORT_MODE_ZD_DESC, SORT_MODE_ZD_ASC,
        /** 振幅 */
        SORT_MODE_ZHENFU_DESC, SORT_MODE_ZHENFU_ASC,
        /** 涨速 */
        SORT_MODE_ZS_DESC, SORT_MODE_ZS_ASC,
        /** 换手 */
        SORT_MODE_HS_DESC, SORT_MODE_HS_ASC,
        /** 量比 */
        SORT_MODE_LB_DESC, SORT_MODE_LB_ASC,
        /** 委比 */
        SORT_MODE_WB_DESC, SORT_MODE_WB_ASC,
        /** 市盈率 */
        SORT_MODE_SY_DESC, SORT_MODE_SY_ASC,
        /** 市净率 */
        SORT_MODE_SJ_DESC, SORT_MODE_SJ_ASC,
        /** 总市值 */
        SORT_MODE_ZSZ_DESC, SORT_MODE_ZSZ_ASC,
        /** 流通市值 */
        SORT_MODE_LTSZ_DESC, SORT_MODE_LTSZ_ASC;

        /**
         * The direction comes from the constant's name suffix; SORT_MODE_NONE has no _ASC suffix
         * and so returns false, but sort never asks it for a direction.
         */
        public boolean isAsc() {
            return name().endsWith("_ASC");
        }
    }

    private final Context mContext;
    /**
     * An owned copy of the caller's list that is never sorted, so the user's own order survives
     * any number of sort changes.
     */
    private final List<SelfStock> mSource = new ArrayList<>();
    /**
     * Rebuilt from mSource by resort; getData hands out this list directly, so it always reflects
     * the current sort.
     */
    private final List<SelfStock> mShown = new ArrayList<>();
    private SortMode mSortMode = SortMode.SORT_MODE_NONE;
    private LookFace mLookFace = LookFace.WHITE;

    public HomeViewAdapter(Context context) {
        mContext = context;
    }

    /** The stocks in the user's order; they are shown sorted by the current mode. */
    public void setData(List<SelfStock> list) {
        mSource.clear();
        if (list != null) {
            mSource.addAll(list);
        }
        resort();
        notifyDataSetChanged();
    }

    public List<SelfStock> getData() {
        return mShown;
    }

    public SortMode getSortMode() {
        return mSortMode;
    }

    public void setSortMode(SortMode mode) {
        // A null mode is treated as no sort.
        mSortMode = mode == null ? SortMode.SORT_MODE_NONE : mode;
        resort();
        notifyDataSetChanged();
    }

    /**
     * Only a redraw is needed, because getView reads mLookFace on every bind.
     */
    public void changeLookFace(LookFace lookFace) {
        mLookFace = lookFace;
        notifyDataSetChanged();
    }

    private void resort() {
        // Copying before sorting leaves mSource untouched; with SORT_MODE_NONE, sort returns at
        // once and mShown keeps the source order.
        mShown.clear();
        mShown.addAll(mSource);
        sort(mShown, mSortMode);
    }

    /** Value a sort mode compares (larger first for _DESC). */
    public static double sortValue(SelfStock s, SortMode mode) {
        // Each column family is matched by a name prefix that ends in an underscore, which keeps
        // ZD_ apart from ZDE_ and ZS_ apart from ZSZ_; both directions of a column share one key.
        String n = mode.name();
        if (n.startsWith("SORT_MODE_ZX_")) return s.latestPrice;
        if (n.startsWith("SORT_MODE_ZF_")) return s.getZF();
        if (n.startsWith("SORT_MODE_ZDE_")) return s.getZdDouble();
        // The cast makes the product a double, so a large volume multiplied by cjl_dw cannot wrap
        // around.
        if (n.startsWith("SORT_MODE_CJL_")) return (double) s.getTradeVolumn() * s.cjl_dw;
        if (n.startsWith("SORT_MODE_CJE_")) return s.cje;
        if (n.startsWith("SORT_MODE_ZG_")) return s.up;
        if (n.startsWith("SORT_MODE_ZD_")) return s.down;
        if (n.startsWith("SORT_MODE_ZHENFU_")) {
            // Amplitude is (up - down) / closePrice; for example, up 11, down 9 and close 10 give
            // 0.2, and a zero close returns 0 instead of dividing.
            return s.closePrice == 0 ? 0 : (double) (s.up - s.down) / s.closePrice;
        }
        if (n.startsWith("SORT_MODE_ZS_")) return s.zhangsu;
        if (n.startsWith("SORT_MODE_HS_")) return s.hs;
        if (n.startsWith("SORT_MODE_LB_")) return s.lb;
        if (n.startsWith("SORT_MODE_WB_")) return s.wb;
        if (n.startsWith("SORT_MODE_SY_")) return s.syl;
        if (n.startsWith("SORT_MODE_SJ_")) return s.sjl;
        // Both market values multiply a share-count field by the latest price, computed in double.
        if (n.startsWith("SORT_MODE_ZSZ_")) return (double) s.zgb * s.latestPrice;
        if (n.startsWith("SORT_MODE_LTSZ_")) return (double) s.ltgb * s.latestPrice;
        // SORT_MODE_NONE, and any mode not matched above, gives 0.
        return 0;
    }

    /**
     * Sorts in place. Pinned stocks stay on top in their own order; stocks without a price
     * (suspended, not yet quoted) go to the end whatever the direction.
     */
    public static void sort(List<SelfStock> list, final SortMode mode) {
        // Without a mode there is nothing to order by, so the list keeps its current order.
        if (list == null || mode == null || mode == SortMode.SORT_MODE_NONE) {
            return;
        }
        final boolean asc = mode.isAsc();
        Collections.sort(list, new Comparator<SelfStock>() {
            @Override
            public int compare(SelfStock a, SelfStock b) {
                // Pinned stocks come before unpinned ones, whatever the direction.
                if (a.pingTop != b.pingTop) {
                    return a.pingTop ? -1 : 1;
                }
                // Two pinned stocks compare as equal; Collections.sort is stable, so they keep the
                // order they already had in the list.
                if (a.pingTop) {
                    return 0;
                }
                // A latest price of exactly 0 marks a stock as unpriced; such stocks go after all
                // priced ones in both directions, and two unpriced stocks fall through to the key
                // comparison.
                boolean noA = a.latestPrice == 0, noB = b.latestPrice == 0;
                if (noA != noB) {
                    return noA ? 1 : -1;
                }
                int c = Double.compare(sortValue(a, mode), sortValue(b, mode));
                // Descending negates the comparison: for ZF_DESC, a at 3.1 against b at -0.5 gives
                // 1, which is negated to -1, so a comes first.
                return asc ? c : -c;
            }
        });
    }

    @Override
    public int getCount() {
        return mShown.size();
    }

    @Override
    public SelfStock getItem(int position) {
        return position >= 0 && position < mShown.size() ? mShown.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder h;
        // The holder is stored as the row's tag, so a recycled view is assumed to be one that this
        // adapter built.
        if (convertView == null) {
            h = new Holder(mContext);
            convertView = h.root;
            convertView.setTag(h);
        } else {
            h = (Holder) convertView.getTag();
        }
        SelfStock s = getItem(position);
        // An out-of-range position returns the reused row unchanged.
        if (s == null) {
            return convertView;
        }
        // Name text is white on the black face and dark grey otherwise; the code keeps the fixed
        // grey set in Holder.
        int text = mLookFace == LookFace.BLACK ? Color.WHITE : 0xff333333;
        h.name.setText(s.getStockName());
        h.name.setTextColor(text);
        h.code.setText(s.getStockCode());
        h.price.setText(s.getZx());
        // Price and rate share one colour, taken from getColor on the black face and from
        // getColor3X on the others.
        h.price.setTextColor(mLookFace == LookFace.BLACK ? s.getColor() : s.getColor3X());
        h.rate.setText(s.getZf());
        h.rate.setTextColor(mLookFace == LookFace.BLACK ? s.getColor() : s.getColor3X());
        return convertView;
    }

    /**
     * Builds one row in code: a column with the name above the code, followed by a price cell and
     * a rate cell.
     */
    private static final class Holder {
        final LinearLayout root;
        final TextView name, code, price, rate;

        Holder(Context c) {
            root = new LinearLayout(c);
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setGravity(Gravity.CENTER_VERTICAL);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    c.getResources().getDisplayMetrics());
            root.setPadding(pad, pad, pad, pad);
            LinearLayout left = new LinearLayout(c);
            left.setOrientation(LinearLayout.VERTICAL);
            name = new TextView(c);
            name.setTextSize(16);
            code = new TextView(c);
            code.setTextSize(12);
            code.setTextColor(0xff999999);
            left.addView(name);
            left.addView(code);
            // Width 0 with weight 1 on each of the three children splits the row into equal
            // thirds.
            root.addView(left, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            price = cell(c);
            rate = cell(c);
            root.addView(price, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            root.addView(rate, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }

        /**
         * Value cells are right-aligned so that the numbers line up at their ends.
         */
        private static TextView cell(Context c) {
            TextView t = new TextView(c);
            t.setTextSize(16);
            t.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            return t;
        }
    }
}
