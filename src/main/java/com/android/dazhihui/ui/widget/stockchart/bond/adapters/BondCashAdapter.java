/*
 * Binds cash bond rows to list items: name, code, latest price, latest yield, coupon rate,
 * remaining term, usable amount and the subject and bond ratings. For each row convert first works
 * out three value colors, then the label color and the background. The price color comes from the
 * latest price against the close, the yield color from latestYieldRate and the coupon color from
 * couponRate. The new-style or classic Drawer helpers are picked by DzhConstCustom, and the label
 * color and background by the look face. It then fills the texts, falling back to the close price
 * when the latest price is 0 and showing "--" for empty yield or ratings.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.common.baseAdapters.BaseQuickAdapter;
import com.android.dazhihui.common.baseAdapters.BaseViewHolder;
import com.android.dazhihui.ui.model.stock.bond.BondDetailItem;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhNewTffTextView;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

public class BondCashAdapter extends BaseQuickAdapter<BondDetailItem, BondCashAdapter.ViewHolder> {

    private final Context context;


    public BondCashAdapter(Context context) {
        super(R.layout.item_bond_cash);
        this.context = context;
    }

    @Override
    public void convert(@NonNull ViewHolder helper, BondDetailItem item) {

        LookFace lookFace = SettingManager.getInstance().getLookFace();

        //颜色
        int color = 0;
        // Yield and coupon colors are kept apart from the price color because each follows its own
        // field's sign instead of the price change.
        int yieldColor = 0;
        int instColor = 0;
        int labelColor = 0;

        if (DzhConstCustom.isSupportNewMarketStyle()) {
            // Only the last row hides its divider; other rows reset it to visible because recycled
            // holders may carry the hidden state.
            if (getItemPosition(item) == getItemCount() - 1) {
                helper.dividerView.setVisibility(View.GONE);
            } else {
                helper.dividerView.setVisibility(View.VISIBLE);
            }
            //最新报价颜色
            color = Drawer.getColorWithNewTheme((int) item.latestPrice, (int) (item.latestPrice - item.closePrice));
            //最新收益率
            yieldColor = Drawer.getColorWithNewTheme(item.latestYieldRate);
            //票面利率颜色
            instColor = Drawer.getColorWithNewTheme((int) item.couponRate);
            //其他label颜色
            labelColor = context.getResources().getColor(lookFace == LookFace.BLACK ? R.color.torvetor_color_market_dark_tab : R.color.torvetor_market_tab_white);

            // In the new style the code text gets a fixed color, while the classic branch below
            // reuses the label color.
            helper.tvStockCode.setTextColor(context.getResources().getColor(R.color.torvetor_new_style_item_code));
            helper.llRoot.setBackground(context.getResources().getDrawable(lookFace == LookFace.BLACK ? R.drawable.theme_black_bond_item_bg : R.drawable.theme_white_selfstock_item_bg));
        } else {
            //最新报价颜色
            color = Drawer.getColorWithTheme((int) item.latestPrice, (int) (item.latestPrice - item.closePrice));
            //最新收益率
            yieldColor = Drawer.getColorWithTheme(item.latestYieldRate);
            //票面利率颜色
            instColor = Drawer.getColorWithTheme((int) item.couponRate);
            //其他label颜色
            labelColor = context.getResources().getColor(lookFace == LookFace.BLACK ? R.color.monitor_text_1_black : R.color.gray55);
            helper.tvStockCode.setTextColor(labelColor);
            //item背景
            helper.llRoot.setBackground(context.getResources().getDrawable(lookFace == LookFace.BLACK ? R.drawable.theme_black_selfstock_item_bg : R.drawable.theme_white_selfstock_item_bg));
        }

        //标的名称
        helper.tvStockName.setText(item.name);
        //标的代码
        helper.tvStockCode.setText(Functions.getRealCode(item.code));
        //最新报价
        int price = item.latestPrice == 0 ? item.closePrice : item.latestPrice;
        // The price shown is the latest price, or the close price when the latest is 0, formatted
        // with the row's own priceDecimal rather than a fixed precision.
        String priceStr = Drawer.formatBond(price, item.priceDecimal);
        helper.tvNewPrice.setText(priceStr);
        helper.tvNewPrice.setTextColor(color);
        //最新收益率
        String latestYield = BondVo.formatYield(item.latestYieldRate);
        // A "--" yield stays bare, while any other value gets a percent sign, so "3.25" shows as
        // "3.25%".
        helper.tvYieldRatio.setText(TextUtils.equals(latestYield, "--") ? "--" : latestYield + "%");
        // The color check receives the yield string without the percent sign, the same text that
        // decided between "--" and a value above.
        helper.tvYieldRatio.setTextColor(BondDetailItem.getColor(latestYield, labelColor, yieldColor));
        //票面利率
        String rate = Drawer.formatPrice(item.couponRate, item.rateDecimal, 2);

        // The coupon rate is formatted from couponRate with the row's rateDecimal and 2 as the
        // remaining argument, then suffixed with a percent sign.
        helper.tvInst.setText(rate + "%");
        helper.tvInst.setTextColor(BondDetailItem.getColor(rate, labelColor, instColor));

        //剩余期限
        helper.tvDeadline.setText(BondVo.formatYear(item.leftPeriod) + "年");
        //可用现金
        helper.tvUsableMoney.setText(BondVo.formatMainBalance(item.bondBalance, item.priceDecimal));
        //信用评级
        String subjectStr = getValue(item.subjectRating);
        String bondRatingStr = getValue(item.bondRating);
        // Each rating falls back to "--" on its own, so a subject rating "AAA" with an empty bond
        // rating shows as "AAA/--".
        helper.tvRank.setText(subjectStr + "/" + bondRatingStr);


        //其余label颜色
        helper.tvStockName.setTextColor(labelColor);
        // Term, usable amount and ratings always use the label color; only price, yield and coupon
        // follow value colors.
        helper.tvDeadline.setTextColor(labelColor);
        helper.tvUsableMoney.setTextColor(labelColor);
        helper.tvRank.setTextColor(labelColor);

    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both show as "--".
     */
    private String getValue(String subject_rating) {
        return TextUtils.isEmpty(subject_rating) ? "--" : subject_rating;
    }

    /**
     * Inner holder that resolves every row view once in its constructor; convert then only sets
     * text, colors and divider visibility.
     */
    public class ViewHolder extends BaseViewHolder {
        //标的名称
        private final DzhNewTffTextView tvStockName;
        //标的代码
        private final DzhNewTffTextView tvStockCode;
        //最新报价
        private final DzhNewTffTextView tvNewPrice;
        //收益率
        private final DzhNewTffTextView tvYieldRatio;
        //票面利率
        private final DzhNewTffTextView tvInst;
        //剩余期限
        private final DzhNewTffTextView tvDeadline;
        //可用现金
        private final DzhNewTffTextView tvUsableMoney;
        //信用评级
        private final DzhNewTffTextView tvRank;
        //根布局
        private final LinearLayout llRoot;
        //分割线
        private View dividerView;

        public ViewHolder(View view) {
            super(view);
            tvStockName = (DzhNewTffTextView) view.findViewById(R.id.tv_stock_name);
            tvStockCode = (DzhNewTffTextView) view.findViewById(R.id.tv_stock_code);
            tvNewPrice = (DzhNewTffTextView) view.findViewById(R.id.tv_new_price);
            tvYieldRatio = (DzhNewTffTextView) view.findViewById(R.id.tv_yield_ratio);
            tvInst = (DzhNewTffTextView) view.findViewById(R.id.tv_inst);
            tvDeadline = (DzhNewTffTextView) view.findViewById(R.id.tv_deadline);
            tvUsableMoney = (DzhNewTffTextView) view.findViewById(R.id.tv_usable_money);
            tvRank = (DzhNewTffTextView) view.findViewById(R.id.tv_rank);
            // The cast requires ll_root in the layout to be a LinearLayout; any other view type
            // throws a ClassCastException when the holder is created.
            llRoot = (LinearLayout) view.findViewById(R.id.ll_root);
            dividerView = view.findViewById(R.id.divider);
        }
    }
}
