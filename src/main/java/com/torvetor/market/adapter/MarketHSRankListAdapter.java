/*
 * Fills a ListView with stock rank rows from a list of MarketStockVo. getView reuses a recycled
 * row through the ContainerHolder kept in its tag and calls bind. bind applies the current theme,
 * the divider rule, the metric chosen by the item's labelType and at most one badge.
 * changeLookFace stores a theme and changeDzhFont changes nothing; both then notify, so every
 * visible row is rebound with the current colors or font sizes.
 */
package com.torvetor.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.dazhihui.DigitalFontManager;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BgTextView;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;
import com.torvetor.market.model.HSListLableVo;
import com.torvetor.market.utils.DzhFontManager;

import java.util.List;

/**
 * 沪深A股/中小板数据列表
 */
public class MarketHSRankListAdapter extends BaseAdapter {
    /**
     * Must be non-null, because getCount reads its size without a check. getItem and getView
     * handle an empty list.
     */
    private List<MarketStockVo> datas;

    private Context context;
    /**
     * Theme read by bind. It starts as BLACK, and any value other than WHITE gets the dark colors.
     */
    private LookFace mLookFace = LookFace.BLACK;

    public MarketHSRankListAdapter(Context context, List<MarketStockVo> data) {
        this.context = context;
        this.datas = data;
    }

    /**
     * Nothing is stored here. The refresh makes bind read the current font sizes again.
     */
    public void changeDzhFont() {
        notifyDataSetChanged();
    }

    public void changeLookFace(LookFace lookFace) {
        mLookFace = lookFace;
        this.notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        // An empty list gives null here instead of an index error.
        if (datas != null && datas.size() > 0) {
            return datas.get(i);
        }

        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ContainerHolder holder = null;
        if (view != null) {
            holder = (ContainerHolder) view.getTag();
        } else {
            // Inflates without a parent, so the list does not apply the root layout parameters.
            // The holder goes into the tag so later recycles skip the lookups.
            view = LayoutInflater.from(context).inflate(R.layout.market_complex_rank_item, null);
            holder = new ContainerHolder(view);
            view.setTag(holder);
        }

        if (datas != null && datas.size() > 0) {
            holder.bind(datas.get(i), i);
        }
        return view;
    }

    private HSClickListener clickListener;

    /**
     * Callbacks a screen can register through setClickListener, one for taps on a header label and
     * one for taps on a row.
     */
    public interface HSClickListener {
        //点击头部
        void lableClickListener(HSListLableVo labletype);

        //点击某一行
        void contentClickListener(String content, int iposition);
    }

    public void setClickListener(HSClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    public class ContainerHolder {
        private View itemView;
        public TextView name;
        public TextView code;
        public TextView zx;
        public TextView zf;
        public BgTextView loanTv;
        public View divider;
        public TextView hy;

        /**
         * Looks up the row's views and sets the digit fonts once per inflated view, because bind
         * never resets these fonts.
         */
        public ContainerHolder(View itemView) {
            this.itemView = itemView;
            name = (TextView) itemView.findViewById(R.id.stock_name);
            code = (TextView) this.itemView.findViewById(R.id.tv_code);
            zx = (TextView) this.itemView.findViewById(R.id.stock_zx);
            zf = (TextView) this.itemView.findViewById(R.id.stock_zf);
            hy = (TextView) this.itemView.findViewById(R.id.stock_hy);
            loanTv = (BgTextView) this.itemView.findViewById(R.id.loanTv);
            divider = this.itemView.findViewById(R.id.divider);
            DigitalFontManager.getInstance().setFontMedium(zx);
            DigitalFontManager.getInstance().setFontMedium(zf);
            DigitalFontManager.getInstance().setFontRegular(hy);
        }


        public void bind(MarketStockVo vo, int ipos) {
            // Theme colors are set first, so the self-stock name color and the badge border below
            // can override them.
            if (mLookFace == LookFace.WHITE) {
                itemView.setBackgroundResource(R.drawable.theme_white_hsj_list_item_bg);
                name.setTextColor(context.getResources().getColor(R.color.torvetor_new_style_item_name));
                loanTv.setBorderColor(context.getResources().getColor(R.color.market_bg_color));
                loanTv.setDisplayTextColor(context.getResources().getColor(R.color.market_text_color));
                hy.setTextColor(context.getResources().getColor(R.color.torvetor_new_style_item_name));
            } else {
                itemView.setBackgroundResource(R.drawable.theme_black_hsj_item_bg);
                name.setTextColor(context.getResources().getColor(R.color.torvetor_color_market_dark_tab));
                loanTv.setBorderColor(context.getResources().getColor(R.color.market_bg_color));
                loanTv.setDisplayTextColor(context.getResources().getColor(R.color.market_text_color));
                hy.setTextColor(context.getResources().getColor(R.color.torvetor_color_market_dark_tab));
            }

            // With 5 rows, position 4 hides its divider and positions 0 to 3 show one.
            if (ipos == (getCount() - 1)) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }

            name.setText(vo.getStockName());
            code.setText(Functions.getRealCode(vo.getCode()));
            zx.setText(vo.getZx());
            hy.setText(vo.getTradeName());
            // Sizes are recomputed from base values of 16 and 14 sp on every bind, which is how
            // changeDzhFont takes effect.
            name.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(16));
            zx.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(14));
            zf.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(14));
            hy.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(14));
            // labelType picks what the zf column shows: 0, 1 or 7 the change, 2 the five-day
            // change, 3 je, 4 hsl, 5 lb and 6 cje. For example, labelType 3 shows getJe() colored
            // by getJeColor(). Any other value leaves the text and color the recycled view last
            // had.
            if (vo.labelType == 0 || vo.labelType == 1 || vo.labelType == 7) {//全球股市和沪深A股
                zf.setText(vo.getZf());
                zf.setTextColor(vo.getNewColor());
            } else if (vo.labelType == 2) {
                zf.setText(vo.getFiveZf());
                zf.setTextColor(vo.getFiveColor());
            } else if (vo.labelType == 3) {
                zf.setText(vo.getJe());
                zf.setTextColor(vo.getJeColor());
            } else if (vo.labelType == 4) {
                zf.setText(vo.getHsl());
                zf.setTextColor(vo.getHslColor());
            } else if (vo.labelType == 5) {
                zf.setText(vo.getLb());
                zf.setTextColor(vo.getNewColor());
            } else if (vo.labelType == 6) {
                zf.setText(vo.getCje());
                zf.setTextColor(vo.getCjeColor(mLookFace));
            }

            zx.setTextColor(vo.getColor());
            // When isSelfStock() is true, the name gets one fixed color per theme, replacing the
            // theme color set above.
            if (vo.isSelfStock()) {
                if (mLookFace == LookFace.WHITE) {
                    name.setTextColor(0xFFF58500);

                } else {
                    name.setTextColor(0xFFFF9C26);

                }
            }

            //交易推示风险
            if (vo.isJiaoYiTuiShiFengXian) {
                // Badges are exclusive and are tried in a fixed order: 警, the cybjj case, 注, 科, R,
                // G, 京. When none applies, the badge is hidden.
                loanTv.setDisplayText("警");
                loanTv.setVisibility(View.VISIBLE);
                loanTv.setBorderColor(context.getResources().getColor(R.color.categoey_bg_color));
            } else {
                if (vo.cybjj) {
                    // This case is handed to MarketStockVo.updateLabelTextForCybjj, which receives
                    // the badge view and the context.
                    MarketStockVo.updateLabelTextForCybjj(loanTv, context);
                } else {//创业板创业注册
                    if (vo.isChuangYeZhuCe) {
                        loanTv.setDisplayText("注");
                        loanTv.setVisibility(View.VISIBLE);
                        loanTv.setBorderColor(context.getResources().getColor(R.color.state_bg_color));
                    } else {
                        if (vo.isKStock) {
                            loanTv.setDisplayText("科");
                            loanTv.setVisibility(View.VISIBLE);
                            loanTv.setBorderColor(context.getResources().getColor(R.color.categoey_bg_color));
                        } else if (vo.isLoanable()) {
                            loanTv.setDisplayText("R");
                            loanTv.setVisibility(View.VISIBLE);
                            loanTv.setBorderColor(context.getResources().getColor(R.color.market_bg_color));
                        } else if (vo.gdr) {
                            loanTv.setDisplayText("G");
                            loanTv.setVisibility(View.VISIBLE);
                            loanTv.setBorderColor(context.getResources().getColor(R.color.categoey_bg_color));
                        } else if (StockHelper.isBJStock(vo.stockExtendedStatus) || StockHelper.isBJStockNew(vo.stockExtendedStatus)) {
                            loanTv.setDisplayText("京");
                            loanTv.setVisibility(View.VISIBLE);
                            loanTv.setBorderColor(context.getResources().getColor(R.color.market_bg_color));
                        } else {
                            loanTv.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }
}
