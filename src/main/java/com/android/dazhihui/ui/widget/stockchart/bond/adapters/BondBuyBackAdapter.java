/*
 * Binds buy-back bond rows to list items, filling name, code, latest yield ratio, computed yield,
 * holding days and usable date. For each row convert takes the latest value, or the close value
 * when the latest is 0, formats it, and derives the yield from that formatted string so both
 * numbers agree with what is shown. Text colors and the row background depend on the look face
 * (black or white) and on whether the new market style is on. In the new style the divider of the
 * last row is hidden.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.adapters;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.common.baseAdapters.BaseQuickAdapter;
import com.android.dazhihui.common.baseAdapters.BaseViewHolder;
import com.android.dazhihui.ui.model.stock.bond.BondDetailItem;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhNewTffTextView;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

public class BondBuyBackAdapter extends BaseQuickAdapter<BondDetailItem, BondBuyBackAdapter.ViewHolder> {

    private Context context;

    public BondBuyBackAdapter(Context context) {
        super(R.layout.item_bond_buy_back);
        this.context = context;
    }


    @Override
    public void convert(@NonNull ViewHolder helper, BondDetailItem item) {

        LookFace lookFace = SettingManager.getInstance().getLookFace();

        //标的名称
        helper.tvStockName.setText(item.name);
        //标的代码
        helper.tvStockCode.setText(Functions.getRealCode(item.code));

        //最新收益率
        int price = item.latestPrice == 0 ? item.closePrice : item.latestPrice;
        // The formatted string, not the raw int, feeds the yield calculation and both color checks
        // below, so every figure on the row comes from the same displayed value.
        String priceStr = Drawer.formatPrice(price, 3);
        helper.tvYieldRatio.setText(priceStr);

        int color = 0;
        int labelColor = 0;
        if (DzhConstCustom.isSupportNewMarketStyle()) {
            // Hides the divider on the final row only, so no line is drawn beneath the last item;
            // every other row shows it again, since recycled holders may carry a hidden state.
            if (getItemPosition(item) == getItemCount() - 1) {
                helper.dividerView.setVisibility(View.GONE);
            } else {
                helper.dividerView.setVisibility(View.VISIBLE);
            }
            // The rise or fall color comes from the latest price and its change against the close
            // price, using the new-style palette in this branch and the classic one in the other.
            color = Drawer.getColorWithNewTheme((int) item.latestPrice, (int) (item.latestPrice - item.closePrice));
            labelColor = context.getResources().getColor(lookFace == LookFace.BLACK ? R.color.torvetor_color_market_dark_tab : R.color.torvetor_market_tab_white);

            helper.tvStockCode.setTextColor(context.getResources().getColor(R.color.torvetor_new_style_item_code));
            helper.llRoot.setBackground(context.getResources().getDrawable(lookFace == LookFace.BLACK ?
                    R.drawable.theme_black_bond_item_bg : R.drawable.theme_white_selfstock_item_bg));
        } else {
            color = Drawer.getColorWithTheme((int) item.latestPrice, (int) (item.latestPrice - item.closePrice));
            labelColor = context.getResources().getColor(lookFace == LookFace.BLACK ?
                    R.color.monitor_text_1_black : R.color.gray55);
            // In the classic style the code shares the label color, while the new style gives it
            // its own fixed color.
            helper.tvStockCode.setTextColor(labelColor);
            //item背景
            helper.llRoot.setBackground(context.getResources().getDrawable(lookFace == LookFace.BLACK ?
                    R.drawable.theme_black_selfstock_item_bg : R.drawable.theme_white_selfstock_item_bg));
        }
        //收益
        String yieldValue = formatValue(Functions.parseFloat(priceStr) / 100f, item.holdDate);
        // Yield is the formatted value divided by 100, times 10000, times holdDate, divided by
        // 365, to four decimals; for example "2.500" with 7 days gives 0.025 × 10000 × 7 / 365 =
        // 4.7945.
        helper.tvYield.setText(yieldValue);
        //占款天数
        helper.tvCount.setText(item.holdDate + "天");
        //到期日期
        helper.tvDate.setText(StockChartUtility.formatBondDateTime(item.usableDate));

        //最新收益率颜色
        helper.tvYieldRatio.setTextColor(BondDetailItem.getColor(priceStr, labelColor, color));
        helper.tvYield.setTextColor(BondDetailItem.getColor(yieldValue, labelColor, color));
        //其余label颜色
        helper.tvStockName.setTextColor(labelColor);
        // Holding days and date always use the label color, not the rise or fall color.
        helper.tvCount.setTextColor(labelColor);
        helper.tvDate.setTextColor(labelColor);

    }

    /**
     * Returns "--" when either the rate or the day count is 0, so empty data never shows as
     * 0.0000. String.format uses the default locale, so the decimal separator can vary by device.
     */
    private String formatValue(float yieldRate, int holdDate) {
        return (yieldRate == 0 || holdDate == 0) ? "--" : String.format("%.4f", yieldRate * 10000 * holdDate / 365f);
    }

    /**
     * Inner holder that looks up each row view once in its constructor, so convert only sets text,
     * colors and visibility.
     */
    public class ViewHolder extends BaseViewHolder {
        //标的名称
        private DzhNewTffTextView tvStockName;
        //标的代码
        private DzhNewTffTextView tvStockCode;
        //最新收益率
        private DzhNewTffTextView tvYieldRatio;
        //收益
        private DzhNewTffTextView tvYield;
        //占款天数
        private DzhNewTffTextView tvCount;
        //到期日期
        private DzhNewTffTextView tvDate;
        //根布局
        private LinearLayout llRoot;
        //分割线
        private View dividerView;

        public ViewHolder(View view) {
            super(view);
            tvStockName = (DzhNewTffTextView) view.findViewById(R.id.tv_stock_name);
            tvStockCode = (DzhNewTffTextView) view.findViewById(R.id.tv_stock_code);
            tvYieldRatio = (DzhNewTffTextView) view.findViewById(R.id.tv_yield_ratio);
            tvYield = (DzhNewTffTextView) view.findViewById(R.id.tv_yield);
            tvCount = (DzhNewTffTextView) view.findViewById(R.id.tv_count);
            tvDate = (DzhNewTffTextView) view.findViewById(R.id.tv_date);
            llRoot = view.findViewById(R.id.ll_root);
            dividerView = view.findViewById(R.id.divider);
        }
    }
}
