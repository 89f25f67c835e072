/*
 * Chooses the convertible-bond title set from string-array resources. The checks run in order:
 * isXsbDelistConvertBond, then isBJSOrXSBConvertible, then a Shanghai or Shenzhen bond when the
 * new rule is supported. The first match wins. Anything else falls back to the base
 * initialization, which uses the default convertible-bond array.
 */
package com.android.dazhihui.ui.screen.stock.details;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.StockHelper;
import com.torvetor.home.set.TypeFaceManager;

public class ConvertibleBondHandicap extends AbstractHandicap {

    /**
     * 初始化数据
     * @param vo
     */
    @Override
    public void initialization(StockVo vo) {
        if(StockHelper.isXsbDelistConvertBond(vo)) {
            marketDataTitles();
            handicapTitles = getResources().getStringArray(R.array.stock_chart_details_hide_convertible_bond_xsb);
            handicapColors = new int[handicapTitles.length];
            handicapValues = new String[handicapTitles.length];
            fillValueAndColor(vo);
        } else if(StockHelper.isBJSOrXSBConvertible(vo)) {
            marketDataTitles();
            handicapTitles = getResources().getStringArray(R.array.stock_chart_details_hide_convertible_bond_bjs);
            handicapColors = new int[handicapTitles.length];
            handicapValues = new String[handicapTitles.length];
            fillValueAndColor(vo);
        } else if(DzhConstCustom.isSupportConvertibleBondNewRule()
                && StockHelper.isSHOrSZConvertibleBond(vo)) {
            marketDataTitles();
            // The new-rule set has two variants, normal and large, chosen by whether
            // TypeFaceManager reports the normal typeface.
            if(TypeFaceManager.INSTANCE.isNormalTypeFace()) {
                handicapTitles = getResources().getStringArray(R.array.stock_chart_details_hide_convertible_bond_new_rule_normal);
            } else {
                handicapTitles = getResources().getStringArray(R.array.stock_chart_details_hide_convertible_bond_new_rule_large);
            }
            handicapColors = new int[handicapTitles.length];
            handicapValues = new String[handicapTitles.length];
            fillValueAndColor(vo);
        } else {
            super.initialization(vo);
        }
    }

    @Override
    public String[] marketDataTitles() {
        // Loads the default array only once. The base initialization depends on this to size the
        // value and color arrays.
        if (handicapTitles == null) {
            handicapTitles = getResources().getStringArray(R.array.stock_chart_details_hide_convertible_bond);
        }
        return handicapTitles;
    }

}
