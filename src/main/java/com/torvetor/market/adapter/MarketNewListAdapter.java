/*
 * Fills a ListView with market rows whose two value columns depend on marketType and type. getView
 * reuses the Holder from a recycled view's tag and resets the badge. It then sets the divider and
 * padding, attaches a click that opens the chart at the tapped row, applies theme colors and fills
 * the columns. marketType 1 and 2 have fixed column pairs; every other marketType shows a badge
 * and picks columns by type. setData and changeLookFace refresh the list, while setmMarketType
 * only stores its value.
 */
package com.torvetor.market.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.dazhihui.DigitalFontManager;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.market.MarketAdapterItmeOnClickListener;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BgTextView;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.torvetor.market.wight.AutoFitSingleTextView;

import java.util.List;
import java.util.Vector;

public class MarketNewListAdapter<T> extends BaseAdapter {
    /**
     * These are the values for type. Only values with their own branch in getView change the
     * columns; TYPE_NORMAL, TYPE_CJZT and TYPE_WZDXZ fall through to price and change.
     */
    public static final int TYPE_FIVEZDF = 1;//显示5日涨跌幅
    public static final int TYPE_FUND_FLOW = 2;//显示资金流向
    public static final int TYPE_HAND_OVER = 3;//显示换手率
    public static final int TYPE_NORMAL = 0;//沪深A股 普通显示 现价 和涨跌
    public static final int TYPE_DDX = 4;//显示大单详
    public static final int TYPE_CJL = 5;//显示成交量 成交额
    public static final int TYPE_CJE = 6;//显示成交量 成交额
    public static final int TYPE_QUANQIU = 7;//全球市场
    public static final int TYPE_LB = 8;//量比
    public static final int TYPE_CJZT = 9;//成交状态
    public static final int TYPE_WAIHUI = 10;//外汇A股
    public static final int TYPE_WZDXZ = 11;//外汇现值
    /**
     * getView and the tap handler read this list directly. When it is null, getCount returns zero,
     * so getView is not asked for rows.
     */
    public List<MarketStockVo> stockList;

    public Context context;
    public MarketAdapterItmeOnClickListener clickListener;
    public int type = TYPE_NORMAL;//表示 显示哪一种风格
    /**
     * Decides the layout before type does. Values 1 and 2 have fixed columns and ignore type, and
     * any other value defers to type.
     */
    public int marketType = 0;//表示 列表种类
    private LookFace mLookFace = LookFace.BLACK;

    public MarketNewListAdapter() {
    }

    public MarketNewListAdapter(List<MarketStockVo> stockList, int marktype, int type, Context context, MarketAdapterItmeOnClickListener clickListener) {
        super();
        this.stockList = stockList;
        this.marketType = marktype;
        this.type = type;
        this.context = context;
        this.clickListener = clickListener;
    }

    public void changeDzhFont() {
    }

    /**
     * Stores the theme and refreshes, so every visible row is rebound with the new colors.
     */
    public void changeLookFace(LookFace lookFace) {
        this.mLookFace = lookFace;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows.
        if (stockList != null && stockList.size() > 0) {
            return stockList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (stockList != null && stockList.size() > 0) {
            return stockList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        View view = null;
        // A fresh view is inflated only when there is nothing to recycle. Otherwise the Holder
        // stored in the tag gives the same child views.
        if (convertView == null) {
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.torvetor_list_item_new_style, null);
            holder.name = (AutoFitSingleTextView) view.findViewById(R.id.tv_name);
            holder.rongView = (BgTextView) view.findViewById(R.id.loanTv);
            holder.code = (TextView) view.findViewById(R.id.tv_code);
            holder.zx = (TextView) view.findViewById(R.id.tv_val);
            holder.zf = (TextView) view.findViewById(R.id.tv_zf);
            holder.divider = view.findViewById(R.id.divider);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder) view.getTag();
        }
        //设置字体
        DigitalFontManager.getInstance().setFontMedium(holder.zx);
        DigitalFontManager.getInstance().setFontMedium(holder.zf);

        // The badge is hidden first so a recycled row never keeps an earlier badge. marketType 1
        // and 2 leave it hidden.
        holder.rongView.setVisibility(View.GONE);

        // The last row drops its divider and gets dip10 bottom padding; with 5 rows that is
        // position 4. Other rows keep dip15 side padding and no bottom padding.
        if (position == stockList.size() - 1) {
            holder.divider.setVisibility(View.GONE);
            view.setPadding(context.getResources().getDimensionPixelSize(R.dimen.dip15), 0,
                    context.getResources().getDimensionPixelSize(R.dimen.dip15), context.getResources().getDimensionPixelSize(R.dimen.dip10));
        } else {
            holder.divider.setVisibility(View.VISIBLE);
            view.setPadding(context.getResources().getDimensionPixelSize(R.dimen.dip15), 0,
                    context.getResources().getDimensionPixelSize(R.dimen.dip15), 0);
        }

        // A new listener replaces the one from the view's earlier row on every bind, and it
        // captures this bind's final position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole list is copied into StockVo objects at tap time, so the chart gets the
                // rows as they are then and can page through them. The tapped one also goes into
                // the bundle under stock_vo.
                Vector<StockVo> v = new Vector<>();
                for (int i = 0; i < stockList.size(); i++) {
                    v.add(new StockVo(stockList.get(i).getStockName(), stockList.get(i).getStockCode(), stockList.get(i).getType(), stockList.get(i).isLoanable(), stockList.get(i).getZx(), stockList.get(i).getZf(), stockList.get(i).getZd()));
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock_vo", v.get(position));
                LinkageJumpUtil.gotoStockChart(context, v, position, bundle);
            }
        });

        //设置颜色切换
        if (mLookFace == LookFace.WHITE) {
            // Theme colors for the badge and the name. The self-stock check below can replace the
            // name color.
            holder.rongView.setBorderColor(0xFFFF8800); //橙色
            holder.rongView.setDisplayTextColor(0xFFFFFFFF);
            holder.name.setTextColor(context.getResources().getColor(R.color.torvetor_new_style_item_name));
        } else {
            holder.rongView.setBorderColor(0xFFD48700);
            holder.rongView.setDisplayTextColor(0xFF000000);
            holder.name.setTextColor(context.getResources().getColor(R.color.torvetor_color_market_dark_tab));
        }

        MarketStockVo vo = stockList.get(position);
        holder.name.setText(vo.getStockName());
        holder.code.setText(Functions.getRealCode(vo.getCode()));
        // When isSelfStock() is true, the name gets a fixed color per theme, overriding the theme
        // color just set.
        if (vo.isSelfStock()) {
            if (mLookFace == LookFace.WHITE) {
                holder.name.setTextColor(0xFFF58500);

            } else {
                holder.name.setTextColor(0xFFFF9C26);
            }
        }
        // Board lists show the board change in zx and getZf() in zf. A bare "-" change is shown as
        // "  0.00%".
        if (marketType == 1) {
            String zf = vo.getBkZf();
            if ("-".equals(zf)) {
                zf = "  0.00%";
            }
            holder.zx.setText(zf);
            holder.zx.setTextColor(vo.getBkColor());

            holder.zf.setText(vo.getZf());
            holder.zf.setTextColor(vo.getNewColor());
        } else if (marketType == 2) {
            // marketType 2 pairs getZxA() and getZxH(), each with its own color.
            holder.zx.setText(vo.getZxA());
            holder.zx.setTextColor(vo.getZxAColor());

            holder.zf.setText(vo.getZxH());
            holder.zf.setTextColor(vo.getZxHColor());
        } else {
            if (stockList != null && stockList.size() > 0) {

                // Badges are exclusive and are tried in the order 注, 科, 京, R, G.
                if (vo.isChuangYeZhuCe) {
                    holder.rongView.setDisplayText("注");
                    holder.rongView.setVisibility(View.VISIBLE);
                } else if (vo.isKStock) {
                    holder.rongView.setDisplayText("科");
                    holder.rongView.setVisibility(View.VISIBLE);
                } else if (vo.isBJStock) {
                    holder.rongView.setDisplayText("京");
                    holder.rongView.setVisibility(View.VISIBLE);
                } else if (vo.isLoanable()) {
                    holder.rongView.setDisplayText("R");
                    holder.rongView.setVisibility(View.VISIBLE);
                } else if (vo.gdr) {
                    holder.rongView.setDisplayText("G");
                    holder.rongView.setVisibility(View.VISIBLE);
                } else {
                    holder.rongView.setVisibility(View.GONE);
                }
                // For TYPE_FIVEZDF, for example, zx shows the price and zf shows the five-day
                // change colored by getFiveColor().
                if (type == TYPE_FIVEZDF) {
                    holder.zf.setText(vo.getFiveZf());
                    holder.zf.setTextColor(vo.getFiveColor());
                    holder.zx.setText(vo.getZx());
                    holder.zx.setTextColor(vo.getNewColor());
                } else if (type == TYPE_FUND_FLOW) {
                    // Under this one flag value the fund-flow row shows price and change.
                    // Otherwise it shows change and the je amount.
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
                } else if (type == TYPE_HAND_OVER) {
                    holder.zx.setText(vo.getZx());
                    holder.zx.setTextColor(vo.getNewColor());
                    holder.zf.setText(vo.getHsl());
                    holder.zf.setTextColor(vo.getHslColor());
                } else if (type == TYPE_FUND_FLOW) {
                    holder.zx.setText(vo.getZf());
                    holder.zx.setTextColor(vo.getNewColor());
                    holder.zf.setText(vo.getJe());
                    holder.zf.setTextColor(vo.getJeColor());
                } else if (type == TYPE_DDX) {
                    holder.zx.setText(vo.getZf());
                    holder.zx.setTextColor(vo.getNewColor());
                    holder.zf.setText(vo.getDDX());
                    holder.zf.setTextColor(vo.getDDXColor(mLookFace));
                } else if (type == TYPE_CJL) {
                    holder.zf.setText(vo.getCjl());
                    holder.zf.setTextColor(vo.getCjlColor(mLookFace));
                    holder.zx.setText(vo.getZx());
                    holder.zx.setTextColor(vo.getNewColor());
                } else if (type == TYPE_CJE) {
                    holder.zx.setText(vo.getZx());
                    holder.zx.setTextColor(vo.getNewColor());
                    holder.zf.setText(vo.getCje());
                    holder.zf.setTextColor(vo.getCjeColor(mLookFace));
                } else if (type == TYPE_LB) {
                    holder.zx.setText(vo.getZx());
                    holder.zx.setTextColor(vo.getNewColor());
                    holder.zf.setText(vo.getLb());
                    holder.zf.setTextColor(vo.getLbColor());
                } else if (type == TYPE_QUANQIU || type == TYPE_WAIHUI) {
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
        }
        return view;
    }


    public class Holder {
        public AutoFitSingleTextView name;
        public BgTextView rongView;
        public TextView code;
        public TextView zx;
        public TextView zf;
        public View divider;
    }

    /**
     * Replaces the list but refreshes only the adapter passed in, so callers pass this adapter for
     * the new rows to appear.
     */
    public void setData(List<MarketStockVo> stockData, MarketNewListAdapter adapter) {
        this.stockList = stockData;
        adapter.notifyDataSetChanged();
    }

    public int getType() {
        return type;
    }

    /**
     * Only stores the value. Rows change on the next bind or refresh.
     */
    public void setmMarketType(int marketType) {
        this.marketType = marketType;
    }
}
