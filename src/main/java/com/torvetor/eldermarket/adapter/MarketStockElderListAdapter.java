/*
 * Binds MarketStockBean rows to an elder-style item layout that also carries a column header,
 * shown only on the first row, whose captions and values depend on marketType and subType. Rows
 * are recycled through a Holder kept in the view tag. Each bind resets the header, divider, button
 * and padding state, sets badge colours from LookFace and the elder typeface setting, then fills
 * the two value columns and colours them with getNewColor according to the sign of their text.
 * Tapping a row opens the stock chart with a StockVo list built from every bean. Tapping the
 * button on the last row passes marketType and subType to ClickMoreListener.
 */
package com.torvetor.eldermarket.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.DigitalFontManager;
import com.android.dazhihui.R;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BgTextView;
import com.android.dazhihui.ui.widget.stockchart.MinChartListView;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.torvetor.eldermarket.model.MarketStockBean;
import com.torvetor.home.set.TypeFaceManager;
import com.torvetor.market.wight.AutoFitSingleTextView;

import java.util.List;
import java.util.Vector;

public class MarketStockElderListAdapter<T> extends BaseAdapter {

    public List<MarketStockBean> stockList;
    public Context context;
    /**
     * Returned by getType only; getView never reads it.
     */
    public int viewType = 0;
    /**
     * Compared against MinChartListView constants in getView. Any other value skips the column
     * fill, so neither captions nor values are set for that bind.
     */
    public int marketType = 0;
    public int subType = 0;
    //行情页面状态;
    private LookFace mLookFace = LookFace.WHITE;

    private ClickMoreListener mListener;

    /**
     * Takes no viewType, which therefore stays 0.
     */
    public MarketStockElderListAdapter(List<MarketStockBean> stockList, int marketType, Context context, int subType) {
        this.stockList = stockList;
        this.marketType = marketType;
        this.context = context;
        this.subType = subType;
    }

    public MarketStockElderListAdapter() {
    }

    @Override
    public int getCount() {
        if (this.stockList != null && stockList.size() > 0) {
            return this.stockList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (this.stockList != null && stockList.size() > 0) {
            return this.stockList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // As in the other elder adapter, views are looked up only on inflation, and everything
        // below must be reset on each bind for recycled rows.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.torvetor_list_stock_item_elder_style, null);
            holder.rl_top = (RelativeLayout) convertView.findViewById(R.id.rl_title);
            holder.tv_name = (AutoFitSingleTextView) convertView.findViewById(R.id.tv_name_tip);
            holder.tv_zx = (AutoFitSingleTextView) convertView.findViewById(R.id.tv_zx_tip);
            holder.tv_zf = (AutoFitSingleTextView) convertView.findViewById(R.id.tv_zf_tip);
            holder.divider0 = convertView.findViewById(R.id.divider0);
            holder.name = (AutoFitSingleTextView) convertView.findViewById(R.id.tv_name);

            holder.rongView = convertView.findViewById(R.id.loanTv);
            holder.code = (TextView) convertView.findViewById(R.id.tv_code);
            holder.zx = (TextView) convertView.findViewById(R.id.tv_val);
            holder.zf = (TextView) convertView.findViewById(R.id.tv_zf);
            holder.btn_check_more = (Button) convertView.findViewById(R.id.btn_check_more);
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        DigitalFontManager.getInstance().setFontMedium(holder.zx);
        DigitalFontManager.getInstance().setFontMedium(holder.zf);

        // The header row and its divider appear only at position 0. They are hidden explicitly
        // elsewhere because a recycled first row would otherwise bring them along.
        if (position == 0) {
            holder.rl_top.setVisibility(View.VISIBLE);
            holder.divider0.setVisibility(View.VISIBLE);
        } else {
            holder.rl_top.setVisibility(View.GONE);
            holder.divider0.setVisibility(View.GONE);
        }
        // The last row swaps its divider for the "more" button and gains a dip10 bottom padding.
        // The other rows restore zero bottom padding.
        if (position == stockList.size() - 1) {
            holder.divider.setVisibility(View.GONE);
            holder.btn_check_more.setVisibility(View.VISIBLE);
            convertView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.dip15), 0, context.getResources().getDimensionPixelSize(R.dimen.dip15), context.getResources().getDimensionPixelSize(R.dimen.dip10));
        } else {
            holder.divider.setVisibility(View.VISIBLE);
            holder.btn_check_more.setVisibility(View.GONE);
            convertView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.dip15), 0, context.getResources().getDimensionPixelSize(R.dimen.dip15), 0);
        }

        // Reports both marketType and subType, read at click time.
        holder.btn_check_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.gotoMore(marketType, subType);
                }
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the four-argument StockVo constructor, so only name, code, type and the
                // loan flag reach the chart; it opens at the tapped position.
                Vector<StockVo> vector = new Vector<StockVo>();
                for (int i = 0; i < stockList.size(); i++) {
                    StockVo vo = new StockVo(stockList.get(i).getName(), stockList.get(i).getCode(),
                            stockList.get(i).getType(), stockList.get(i).isLoannable());
                    vector.add(vo);
                }
                Bundle b = new Bundle();
                b.putParcelable("stock_vo", vector.get(position));
                LinkageJumpUtil.gotoStockChart(context, vector, position, b);
            }
        });

        // 颜色
        if (mLookFace != LookFace.WHITE && !TypeFaceManager.INSTANCE.isElderTypeFace()) {
            // The dark badge colours apply only when the theme is not WHITE and the elder typeface
            // is off; if either condition fails, the WHITE colours are used.
            holder.rongView.setBorderColor(0xFFD48700);
            holder.rongView.setDisplayTextColor(Color.BLACK);
        } else {
            holder.rongView.setBorderColor(0xFFFF8800);
            holder.rongView.setDisplayTextColor(Color.WHITE);
        }
        MarketStockBean vo = stockList.get(position);
        holder.name.setText(vo.getName());
        holder.code.setText(Functions.getRealCode(vo.getCode()));
        // For index lists, subType 2 shows the rise (zf) then points (ds) under the captions 涨幅%
        // and 点数. Any other subType shows zx under 净额 and zf under 涨幅%, each coloured by its own
        // sign.
        if (marketType == MinChartListView.INDEXTYPE) {
            if (subType == 2) {
                holder.tv_name.setText("名称/代码");
                holder.tv_zx.setText("涨幅%");
                holder.tv_zf.setText("点数");

                holder.zx.setText(vo.getZf());
                holder.zx.setTextColor(getNewColor(vo.getZf()));
                holder.zf.setText(vo.getDs());
                holder.zf.setTextColor(getNewColor(vo.getDs()));
            } else {
                holder.tv_name.setText("名称/代码");
                holder.tv_zx.setText("净额");
                holder.tv_zf.setText("涨幅%");

                holder.zx.setText(vo.getZx());
                holder.zx.setTextColor(getNewColor(vo.getZx()));
                holder.zf.setText(vo.getZf());
                holder.zf.setTextColor(getNewColor(vo.getZf()));
            }

        } else if (marketType == MinChartListView.PLATETYPE || marketType == MinChartListView.HS300_SZ50) {
            holder.tv_name.setText("名称/代码");
            holder.tv_zx.setText("最新");
            holder.tv_zf.setText("涨幅%");

            holder.zx.setText(vo.getZx());
            // The price is coloured by the sign of the rise, not by its own text. For example, a
            // price of "12.30" with a rise of "-1.20" is drawn in the down colour.
            holder.zx.setTextColor(getNewColor(vo.getZf()));
            holder.zf.setText(vo.getZf());
            holder.zf.setTextColor(getNewColor(vo.getZf()));
        }

        return convertView;
    }

    /**
     * Cached header and row views of one inflated item, stored as its tag.
     */
    public class Holder {
        public RelativeLayout rl_top;
        public AutoFitSingleTextView tv_name;
        public AutoFitSingleTextView tv_zx;
        public AutoFitSingleTextView tv_zf;
        public View divider0;
        public AutoFitSingleTextView name;
        public BgTextView rongView;
        public TextView code;
        public TextView zx;
        public TextView zf;
        public Button btn_check_more;
        public View divider;
    }

    /**
     * Replaces this adapter's list and notifies the adapter passed in, so the visible list redraws
     * only when that argument is this adapter.
     */
    public void setData(List<MarketStockBean> stockList, MarketStockElderListAdapter adapter) {
        this.stockList = stockList;
        adapter.notifyDataSetChanged();
    }

    /**
     * Does not redraw; captions and values follow the new type after the next
     * notifyDataSetChanged.
     */
    public void setmMarketType(int marketType) {
        this.marketType = marketType;
    }

    public int getType() {
        return this.viewType;
    }


    public void changeDzhFont() {
    }

    //状态发生变化全盘刷新
    public void changeLookFace(LookFace state) {
        mLookFace = state;
        this.notifyDataSetChanged();
    }

    /**
     * A null listener makes the "more" button do nothing.
     */
    public void setClickMoreListenr(ClickMoreListener listener) {
        this.mListener = listener;
    }

    /**
     * Receives the adapter's marketType as item and its subType as subItemIndex.
     */
    public interface ClickMoreListener {
        public void gotoMore(int item, int subItemIndex);//subType
    }

    //涨跌颜色
    public int getNewColor(String str) {
        // Any text containing "-" other than exactly "--" gets the down colour, "0.00" and "--"
        // get the normal colour, and everything else gets the up colour; for example "-2.10" is
        // down, "--" is normal and "1.05" is up. Colours are read from the resources of
        // PushManager's current activity rather than from context.
        if (str.contains("-") && !str.equals("--")) {
            return PushManager.getInstance().getCurrentActivity().getResources().getColor(R.color.torvetor_market_hsj_down);
        } else if (str.equals("0.00") || str.equals("--")) {
            return PushManager.getInstance().getCurrentActivity().getResources().getColor(R.color.torvetor_market_hsj_normal);
        } else {
            return PushManager.getInstance().getCurrentActivity().getResources().getColor(R.color.torvetor_market_hsj_up);
        }

    }
}
