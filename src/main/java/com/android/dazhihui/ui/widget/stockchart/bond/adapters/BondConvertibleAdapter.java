/*
 * Binds convertible-bond rows in one of two layouts, chosen by the type field. Type 0 shows bond
 * and stock price/ratio pairs colored from the item; any other value shows the spread and
 * spread-rate fields. After the content, convert styles the name, code, background and divider by
 * the current LookFace theme and by whether the new market style is on. In type 0, tapping the
 * stock rate area builds a StockVo list of every row's stock and opens the stock chart at the
 * tapped row. setType must be called before rows are bound, since convert reads type on each bind.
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
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.BondDetailItem;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhNewTffTextView;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;

import java.util.List;
import java.util.Vector;

/**
 * 可转债套利和配售详情
 */
public class BondConvertibleAdapter extends BaseQuickAdapter<BondDetailItem, BondConvertibleAdapter.ViewHolder> {
    /**
     * Used for resource lookups in convert and for launching the stock chart.
     */
    private Context context;
    //type = 0,如果是可转债套利 type = 1,如果是可转债配售
    private int type;

    public BondConvertibleAdapter(Context context) {
        super(R.layout.item_bond_convertible);
        this.context = context;
    }

    @Override
    public void convert(@NonNull ViewHolder helper, BondDetailItem item) {
        // The theme is read on every bind, so rows that are bound again after a theme switch pick
        // up the new colors.
        LookFace lookFace = SettingManager.getInstance().getLookFace();
        helper.tvStockName.setText(item.name);
        helper.tvStockCode.setText(Functions.getRealCode(item.code));
        if (type == 0) {
            //可转债套利
            helper.llPriceRatio.setVisibility(View.VISIBLE);
            helper.llRateRoot.setVisibility(View.VISIBLE);

            helper.tvBondSpace.setVisibility(View.GONE);
            helper.tvBondSpaceRate.setVisibility(View.GONE);

            helper.tvBondPrice.setText(item.bondPrice);
            helper.tvBondRatio.setText(item.bondRatio);
            helper.tvStockPrice.setText(item.stockPrice);
            helper.tvStockRatio.setText(item.stockRatio);

            // Type 0 reads colors[1] and colors[2] with no length check, so its items need at
            // least three entries: index 1 colors the bond pair and index 2 the stock pair.
            int colors[] = item.colors;
            helper.tvBondPrice.setTextColor(getColor(colors[1]));
            helper.tvBondRatio.setTextColor(getColor(colors[1]));
            helper.tvStockPrice.setTextColor(getColor(colors[2]));
            helper.tvStockRatio.setTextColor(getColor(colors[2]));
            //Click为弹出股票花，而不是弹出转债的k线图
            helper.llRateRoot.setOnClickListener(view -> {
                // The position is read when the click happens, not when the row is bound, so it
                // still matches the row after items move. The whole data list is passed so the
                // chart can page through every row.
                jumpStockChart(getData(), helper.getLayoutPosition());
            });
        } else {
            //可转债配售
            helper.llPriceRatio.setVisibility(View.GONE);
            helper.llRateRoot.setVisibility(View.GONE);

            helper.tvBondSpace.setVisibility(View.VISIBLE);
            helper.tvBondSpaceRate.setVisibility(View.VISIBLE);

            // In this layout bondPrice fills the spread field and stockPrice fills the spread-rate
            // field.
            helper.tvBondSpace.setText(item.bondPrice);
            helper.tvBondSpaceRate.setText(item.stockPrice);

            int colors[] = item.colors;
            // Colors are applied only when index 2 exists; otherwise the recycled views keep the
            // text colors they had before.
            if (colors.length > 2) {
                helper.tvBondSpace.setTextColor(getColor(colors[1]));
                helper.tvBondSpaceRate.setTextColor(getColor(colors[2]));
            }
        }
        if (DzhConstCustom.isSupportNewMarketStyle()) {
            //新样式的color和drawable替换
            if (getItemPosition(item) == (getItemCount() - 1)) {
                // Only the row whose data position equals the last adapter position hides its
                // divider, so the list does not end with a line.
                helper.dividerView.setVisibility(View.GONE);
            } else {
                helper.dividerView.setVisibility(View.VISIBLE);
            }
            helper.tvStockName.setTextColor(context.getResources().getColor(lookFace == LookFace.BLACK ? R.color.torvetor_color_market_dark_tab : R.color.torvetor_new_style_item_name));
            //黑色主题 与 白色主题
            helper.tvStockCode.setTextColor(context.getResources().getColor(R.color.torvetor_new_style_item_code));
            helper.llRoot.setBackground(context.getResources().getDrawable(lookFace == LookFace.BLACK ? R.drawable.theme_black_bond_item_bg : R.drawable.theme_white_selfstock_item_bg));
        } else {
            //黑色主题 与 白色主题
            helper.tvStockName.setTextColor(context.getResources().getColor(lookFace == LookFace.BLACK ? R.color.back_color_black : R.color.gray55));
            helper.tvStockCode.setTextColor(context.getResources().getColor(lookFace == LookFace.BLACK ? R.color.back_color_black : R.color.gray55));
            helper.llRoot.setBackground(context.getResources().getDrawable(lookFace == LookFace.BLACK ? R.drawable.theme_black_selfstock_item_bg : R.drawable.theme_white_selfstock_item_bg));
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * -1 means use the default text color: getColor(-1) returns R.color.text_color's value, while
     * any other int, such as an ARGB value, is returned unchanged.
     */
    private int getColor(int color) {
        return color == -1 ? context.getResources().getColor(R.color.text_color) : color;
    }

    /**
     * Builds one StockVo per row from stockCode rather than code, so the chart shows each bond's
     * stock; position indexes this same list. A null or empty list opens nothing.
     */
    private void jumpStockChart(List<BondDetailItem> itemList, int position) {
        if (itemList == null || itemList.size() <= 0) {
            return;
        }
        Vector<StockVo> stockVoVector = new Vector<>();

        for (int i = 0; i < itemList.size(); i++) {
            StockVo stockVo = new StockVo(itemList.get(i).name, itemList.get(i).stockCode, 12, false);
            stockVoVector.add(stockVo);
        }
        LinkageJumpUtil.gotoStockChart(context, stockVoVector, position, null);
    }

    /**
     * Looks up all row views once, in the constructor, so convert can set them directly on each
     * bind.
     */
    public class ViewHolder extends BaseViewHolder {

        private LinearLayout llRoot;
        private DzhNewTffTextView tvStockName;
        private DzhNewTffTextView tvStockCode;
        private LinearLayout llPriceRatio;
        private DzhNewTffTextView tvBondPrice;
        private DzhNewTffTextView tvBondRatio;
        private DzhNewTffTextView tvBondSpace;
        private LinearLayout llRateRoot;
        private DzhNewTffTextView tvStockPrice;
        private DzhNewTffTextView tvStockRatio;
        private DzhNewTffTextView tvBondSpaceRate;
        private View dividerView;

        public ViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            llRoot = itemView.findViewById(R.id.ll_root);
            tvStockName = itemView.findViewById(R.id.tv_stock_name);
            tvStockCode = itemView.findViewById(R.id.tv_stock_code);
            llPriceRatio = itemView.findViewById(R.id.ll_price_ratio);
            tvBondPrice = itemView.findViewById(R.id.tv_bond_price);
            tvBondRatio = itemView.findViewById(R.id.tv_bond_ratio);
            tvBondSpace = itemView.findViewById(R.id.tv_bond_space);
            llRateRoot = itemView.findViewById(R.id.ll_rate_root);
            tvStockPrice = itemView.findViewById(R.id.tv_stock_price);
            tvStockRatio = itemView.findViewById(R.id.tv_stock_ratio);
            tvBondSpaceRate = itemView.findViewById(R.id.tv_bond_space_rate);
            dividerView = itemView.findViewById(R.id.divider);
        }
    }
}
