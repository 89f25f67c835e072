/*
 * Binds a list of MarketStockVo rows to the elder-style list item layout, one row per element,
 * each with a name, a code, a badge view and two value columns. getView reuses recycled rows
 * through a Holder kept as the view tag. It sets the divider, the "more" button and the padding by
 * whether the row is last, applies colours that depend on LookFace, and picks the values for the
 * two columns from marketType and viewType. Tapping a row builds a StockVo vector from the whole
 * list and opens the stock chart at that position. Tapping the button on the last row reports
 * subType to the ClickMoreListener, while changeLookFace and setData replace shared state and
 * trigger a redraw.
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
import android.widget.TextView;

import com.android.dazhihui.DigitalFontManager;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BgTextView;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.torvetor.market.wight.AutoFitSingleTextView;

import java.util.List;
import java.util.Vector;

public class MarketElderListAdapter<T> extends BaseAdapter {

    /**
     * Rows shown by the adapter, held by reference. When it is null or empty, getCount reports 0
     * and no rows are bound.
     */
    public List<MarketStockVo> stockList;
    public Context context;
    /**
     * Chooses which pair of values fills the two columns when marketType is not 1. It holds one of
     * the TYPE_ constants and defaults to TYPE_NORMAL.
     */
    public int viewType = TYPE_NORMAL;
    /**
     * A value of 1 switches getView to the board display built from getBkZf and getBkColor. Any
     * other value uses the viewType selection.
     */
    public int marketType = 0;
    /**
     * Passed unchanged to ClickMoreListener.gotoMore when the button on the last row is tapped.
     */
    public int subType = 0;
    //行情页面状态;
    private LookFace mLookFace = LookFace.BLACK;

    /**
     * May be null, in which case taps on the "more" button do nothing.
     */
    private ClickMoreListener mListener;

    /**
     * Values for viewType. TYPE_QUANQIU and TYPE_WAIHUI share one branch in getView. TYPE_NORMAL,
     * TYPE_CJZT and TYPE_WZDXZ have no branch of their own and get the default zx/zf display.
     */
    public static final int TYPE_NORMAL = 0;//普通
    public static final int TYPE_FIVEZDF = 1;//5日涨跌幅
    public static final int TYPE_FUND_FLOW = 2;//资金流向
    public static final int TYPE_HAND_OVER = 3;//换手
    public static final int TYPE_DDX = 4;//DDX
    public static final int TYPE_CJL = 5;//成交量
    public static final int TYPE_CJE = 6;//成交额
    public static final int TYPE_QUANQIU = 7;//全球股市指数
    public static final int TYPE_LB = 8;//量比
    public static final int TYPE_CJZT = 9;
    public static final int TYPE_WAIHUI = 10;//外汇
    public static final int TYPE_WZDXZ = 11;

    /**
     * Stores the theme and redraws the visible rows so that the colour choices made in getView are
     * applied again.
     */
    public void changeLookFace(LookFace lookFace) {
        this.mLookFace = lookFace;
        notifyDataSetChanged();
    }

    /**
     * Keeps the given list reference, so later changes to that list appear after
     * notifyDataSetChanged.
     */
    public MarketElderListAdapter(List<MarketStockVo> stockList, int marketType, int viewType, Context context, int subType) {
        this.stockList = stockList;
        this.marketType = marketType;
        this.viewType = viewType;
        this.context = context;
        this.subType = subType;
    }

    /**
     * Leaves stockList and context null. A list must be supplied through setData, and context set
     * through its public field, before getView runs, because getView inflates with context.
     */
    public MarketElderListAdapter() {
    }

    @Override
    public int getCount() {
        // A null list and an empty list both report 0 rows.
        if (this.stockList != null && stockList.size() > 0) {
            return this.stockList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns null when there are no rows; otherwise indexes straight into the list.
        if (this.stockList != null && stockList.size() > 0) {
            return this.stockList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // Child views are looked up only for a newly inflated row, and a recycled row brings its
        // Holder back through the tag. Every visual property below must therefore be set on each
        // call, or a recycled row would keep the previous row's state.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.torvetor_list_item_elder_style, null);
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
        // The digital font is applied on every bind, so recycled rows get it as well.
        DigitalFontManager.getInstance().setFontMedium(holder.zx);
        DigitalFontManager.getInstance().setFontMedium(holder.zf);
        // The badge starts hidden. Only the non-board branch below can show it again, so in board
        // mode it always stays hidden.
        holder.rongView.setVisibility(View.GONE);
        // With 5 rows, position 4 hides its divider, shows the "more" button and adds a dip10
        // bottom padding. Positions 0 to 3 restore the divider and zero bottom padding, undoing
        // what a recycled last row may carry.
        if (position == stockList.size() - 1) {
            holder.divider.setVisibility(View.GONE);
            holder.btn_check_more.setVisibility(View.VISIBLE);
            convertView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.dip15), 0, context.getResources().getDimensionPixelSize(R.dimen.dip15), context.getResources().getDimensionPixelSize(R.dimen.dip10));
        } else {
            holder.divider.setVisibility(View.VISIBLE);
            holder.btn_check_more.setVisibility(View.GONE);
            convertView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.dip15), 0, context.getResources().getDimensionPixelSize(R.dimen.dip15), 0);
        }

        // The listener reads mListener and subType at click time, so a listener set after binding
        // is still reached.
        holder.btn_check_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.gotoMore(subType);
                }
            }
        });

        // Builds a StockVo for every row when the tap happens, so the chart receives the whole
        // list with position pointing at the tapped row. The tapped item is also passed in the
        // Bundle under "stock_vo".
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vector<StockVo> vector = new Vector<StockVo>();
                for (int i = 0; i < stockList.size(); i++) {
                    StockVo vo = new StockVo(stockList.get(i).getStockName(), stockList.get(i).getStockCode(),
                            stockList.get(i).getType(), stockList.get(i).isLoanable(), stockList.get(i).getZx(),
                            stockList.get(i).getZf(), stockList.get(i).getZd());
                    vector.add(vo);
                }
                Bundle b = new Bundle();
                b.putParcelable("stock_vo", vector.get(position));
                LinkageJumpUtil.gotoStockChart(context, vector, position, b);
            }
        });

        // Any theme other than WHITE takes the second set of badge and name colours.
        int borderColor;
        int name_color;
        int loan_text_color;
        if (mLookFace == LookFace.WHITE) {
            borderColor  = 0xFFFF8800;
            loan_text_color = Color.WHITE;
            name_color = context.getResources().getColor(R.color.torvetor_new_style_item_name);
        } else {
            borderColor  = 0xFFD48700;
            loan_text_color = Color.BLACK;
            name_color = context.getResources().getColor(R.color.torvetor_color_market_dark_tab);
        }
        holder.rongView.setBorderColor(borderColor);
        holder.rongView.setDisplayTextColor(loan_text_color);
        holder.name.setTextColor(name_color);
        MarketStockVo vo = stockList.get(position);
        holder.name.setText(vo.getStockName());
        holder.code.setText(Functions.getRealCode(vo.getCode()));

        // Rows with isSelfStock set override the name colour with a theme-specific value. The
        // badge colour has already been applied, so reusing loan_text_color here leaves the badge
        // unchanged.
        if (vo.isSelfStock()) {
            loan_text_color = mLookFace == LookFace.WHITE ? 0xFFF58500 : 0xFFFF9C26;
            holder.name.setTextColor(loan_text_color);
        }

        // In board mode a rise value of "-" is shown as "  0.00%", keeping its leading spaces.
        if (marketType == 1) {//板块
            String bkZf = vo.getBkZf();
            if ("-".equals(bkZf)) {
                bkZf = "  0.00%";
            }
            holder.zx.setText(bkZf);
            holder.zx.setTextColor(vo.getBkColor());

            holder.zf.setText(vo.getZf());
            holder.zf.setTextColor(vo.getNewColor());
        } else {
            if (stockList == null || stockList.size() <= 0) {
                return convertView;
            }
            // The first true flag decides the badge, in the order 注, K, 京, R, then G. For example,
            // a row that is both K and loanable shows "K", and a row with none of the flags hides
            // the badge.
            if (vo.isChuangYeZhuCe) {
                holder.rongView.setDisplayText("注");
                holder.rongView.setVisibility(View.VISIBLE);
            } else if (vo.isKStock) {
                holder.rongView.setDisplayText("K");
                holder.rongView.setVisibility(View.VISIBLE);
            } else if (vo.isBJStock) {
                holder.rongView.setDisplayText("京");
                holder.rongView.setVisibility(View.VISIBLE);
            } else if (vo.isLoanable()) {
                holder.rongView.setDisplayText("R");
                holder.rongView.setVisibility(View.VISIBLE);
            } else {
                if (vo.gdr) {
                    holder.rongView.setDisplayText("G");
                    holder.rongView.setVisibility(View.VISIBLE);
                } else {
                    holder.rongView.setVisibility(View.GONE);
                }
            }

            // Each viewType branch decides which values fill the zx and zf views and which colour
            // each takes.
            if (viewType == TYPE_FIVEZDF) {
                holder.zf.setText(vo.getFiveZf());
                holder.zf.setTextColor(vo.getFiveColor());
                holder.zx.setText(vo.getZx());
                holder.zx.setTextColor(vo.getNewColor());
            } else if (viewType == TYPE_FUND_FLOW) {
                // The column pair for fund flow depends on DzhConstCustom.getFlag(). At 8679 it
                // shows zx and zf in the new colour; otherwise it shows zf and the Je value with
                // its own colour.
                if (DzhConstCustom.getFlag() == 8679) {
                    holder.zx.setText(vo.getZx());
                    holder.zx.setTextColor(vo.getNewColor());

                    holder.zf.setText(vo.getZf());
                    holder.zf.setTextColor(vo.getNewColor());
                } else {
                    holder.zx.setText(vo.getZf());
                    holder.zx.setTextColor(vo.getNewColor());

                    holder.zf.setText(vo.getJe());
                    holder.zf.setTextColor(vo.getJeColor());
                }

            } else if (viewType == TYPE_HAND_OVER) {
                // Hand-over mode keeps zx in the first column and puts the Hsl value in the
                // second.
                holder.zx.setText(vo.getZx());
                holder.zx.setTextColor(vo.getNewColor());

                holder.zf.setText(vo.getHsl());
                holder.zf.setTextColor(vo.getHslColor());
            } else if (viewType == TYPE_FUND_FLOW) {

                holder.zx.setText(vo.getZf());
                holder.zx.setTextColor(vo.getNewColor());

                holder.zf.setText(vo.getJe());
                holder.zf.setTextColor(vo.getJeColor());
            } else if (viewType == TYPE_DDX) {

                holder.zx.setText(vo.getZf());
                holder.zx.setTextColor(vo.getNewColor());

                holder.zf.setText(vo.getDDX());
                // The DDX colour here, and the Cjl and Cje colours below, are the only ones
                // computed from mLookFace; the other columns use fixed colours from the row.
                holder.zf.setTextColor(vo.getDDXColor(mLookFace));

            } else if (viewType == TYPE_CJL) {
                holder.zf.setText(vo.getCjl());
                holder.zf.setTextColor(vo.getCjlColor(mLookFace));
                holder.zx.setText(vo.getZx());
                holder.zx.setTextColor(vo.getNewColor());
            } else if (viewType == TYPE_CJE) {
                holder.zx.setText(vo.getZx());
                holder.zx.setTextColor(vo.getNewColor());
                holder.zf.setText(vo.getCje());
                holder.zf.setTextColor(vo.getCjeColor(mLookFace));
            } else if (viewType == TYPE_LB) {
                holder.zx.setText(vo.getZx());
                holder.zx.setTextColor(vo.getNewColor());
                holder.zf.setText(vo.getLb());
                holder.zf.setTextColor(vo.getLbColor());
            } else if (viewType == TYPE_QUANQIU || viewType == TYPE_WAIHUI) {
                holder.zf.setText(vo.getZf());
                holder.zf.setTextColor(vo.getNewColor());
                holder.zx.setText(vo.getZx());
                holder.zx.setTextColor(vo.getNewColor());
            } else {
                holder.zf.setText(vo.getZf());
                holder.zf.setTextColor(vo.getNewColor());
                holder.zx.setText(vo.getZx());
                holder.zx.setTextColor(vo.getNewColor());

            }
        }

        return convertView;
    }

    /**
     * Child views of one inflated row, cached in its tag so that rebinding skips findViewById.
     */
    public class Holder {
        public AutoFitSingleTextView name;
        public BgTextView rongView;
        public TextView code;
        public TextView zx;
        public TextView zf;
        public Button btn_check_more;
        public View divider;
    }

    /**
     * Replaces this adapter's list, then notifies the adapter passed in. The visible list redraws
     * only when that argument is this adapter.
     */
    public void setData(List<MarketStockVo> stockList, MarketElderListAdapter adapter) {
        this.stockList = stockList;
        adapter.notifyDataSetChanged();
    }

    /**
     * Changes the display mode without redrawing; the change appears after the next
     * notifyDataSetChanged.
     */
    public void setmMarketType(int marketType) {
        this.marketType = marketType;
    }

    /**
     * Returns viewType, not marketType.
     */
    public int getType() {
        return this.viewType;
    }


    public void changeDzhFont() {
    }

    /**
     * Passing null turns off the "more" button's effect.
     */
    public void setClickMoreListenr(ClickMoreListener listener) {
        this.mListener = listener;
    }

    /**
     * gotoMore receives the adapter's subType.
     */
    public interface ClickMoreListener {
        public void gotoMore(int subItemIndex);//subType
    }

}
