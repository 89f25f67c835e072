/*
 * Turns the two contribution vectors of a StockVo into one flat ListView. reload clears the rows,
 * then for each non-empty vector appends a null title marker followed by its items, keeping
 * mHeaders index-for-index beside mRows. The adapter draws null rows as grey section titles and
 * items as text rows, and the click listener ignores the titles. Nothing is requested here:
 * refresh and pull-to-refresh only rebuild from the StockVo already held.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.ui.model.stock.ContributeItem;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.util.LinkageJumpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 贡献 tab under an index chart: the constituents that pushed the index up most and those that
 * pulled it down most (2929 replies kept in the index's StockVo, getMaxContrs/getMinContrs),
 * each with its change and its contribution in points. A tap opens the stock's chart. The
 * StockVo comes as the "stock_vo" argument or through {@link #setStockVo}.
 */
public class ContributeFragment extends BaseFragment {
    private StockVo mStockVo;
    /**
     * One entry per list row, where null marks a section title, so every lookup by position must
     * allow for null.
     */
    private final List<ContributeItem> mRows = new ArrayList<>();
    /**
     * Parallel to mRows: every row, title or item, adds its section's name, so
     * mHeaders.get(position) is valid for any position. For example, three rising items and no
     * falling ones give rows [null, a, b, c] and 拉升指数 four times.
     */
    private final List<String> mHeaders = new ArrayList<>();
    private BaseAdapter mAdapter;
    private ListView mList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to BaseFragment's bundle when no arguments were set, and a StockVo already
        // held is not replaced.
        Bundle args = getArguments() != null ? getArguments() : getBundle();
        if (args != null && mStockVo == null) {
            mStockVo = args.getParcelable("stock_vo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context c = inflater.getContext();
        mList = new ListView(c);
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mRows.size();
            }

            @Override
            public Object getItem(int position) {
                return mRows.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when it is a TextView, the only kind of row this adapter
                // makes.
                TextView t = convertView instanceof TextView ? (TextView) convertView : ScreenKit.row(c, "");
                ContributeItem item = mRows.get(position);
                if (item == null) {
                    t.setText(mHeaders.get(position));
                    t.setTextColor(ScreenKit.subTextColor());
                } else {
                    t.setText(item.getName() + "  " + item.getRise() + "  贡献 " + item.getPoint() + " 点");
                    t.setTextColor(ScreenKit.textColor());
                }
                return t;
            }
        };
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContributeItem item = mRows.get(position);
                if (item != null && getActivity() != null) {
                    // The tapped constituent becomes a new StockVo with type -1 and false, and is
                    // passed on as the "stock_vo" extra.
                    StockVo vo = new StockVo(item.getName(), item.getCode(), -1, false);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("stock_vo", vo);
                    LinkageJumpUtil.gotoStockChart(getActivity(), vo, bundle);
                }
            }
        });
        mRootView = mList;
        // Fills the rows now that the adapter exists; a reload before this point returns at its
        // null check.
        reload();
        return mList;
    }

    private void reload() {
        if (mAdapter == null) {
            return;
        }
        mRows.clear();
        mHeaders.clear();
        // Without a StockVo the list stays empty.
        if (mStockVo != null) {
            add("拉升指数", mStockVo.getMaxContrs());
            add("打压指数", mStockVo.getMinContrs());
        }
        mAdapter.notifyDataSetChanged();
    }

    private void add(String header, Vector<ContributeItem> items) {
        // A missing or empty vector adds no title, so a side with no data disappears rather than
        // showing a bare header.
        if (items == null || items.isEmpty()) {
            return;
        }
        mRows.add(null);
        mHeaders.add(header);
        for (ContributeItem item : items) {
            mRows.add(item);
            mHeaders.add(header);
        }
    }

    @Override
    public void refresh() {
        reload();
    }

    @Override
    public void onPulledrefresh(boolean headerOrFooter) {
        reload();
    }

    @Override
    public View getScroolView() {
        return mList;
    }
}
