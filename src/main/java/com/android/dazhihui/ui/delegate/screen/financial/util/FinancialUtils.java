/*
 * Static helpers that turn DataHolder records into FinancialProductInfo objects and format their
 * values for display. formatProductInfo reads every row by index, and formatProductInfo2 reads a
 * single record through the unindexed getString. Both wrap each value in Functions.nonNull and
 * trim it before storing it. The other methods format net worth and yearly yield strings, and map
 * a product status text to a button label or a screen type.
 */
package com.android.dazhihui.ui.delegate.screen.financial.util;

import android.text.TextUtils;

import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.screen.financial.model.FinancialProductInfo;
import com.android.dazhihui.util.Functions;
import com.blankj.utilcode.util.NumberUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class FinancialUtils {

    /**
     * 处理产品列表信息
     */
    public static List<FinancialProductInfo> formatProductInfo(DataHolder dataHolder) {
        // Returns an empty list when rowCount is 0.
        List<FinancialProductInfo> list = new ArrayList<>();
        int rowCount = dataHolder.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            FinancialProductInfo info = new FinancialProductInfo();
            // trim needs a non-null receiver, so nonNull must come first on every field.
            info.setProductName(Functions.nonNull(dataHolder.getString(i, "2363")).trim());
            info.setProductCode(Functions.nonNull(dataHolder.getString(i, "6002")).trim());
            info.setProductCompanyCode(Functions.nonNull(dataHolder.getString(i, "6003")).trim());
            info.setProductRiskLevel(Functions.nonNull(dataHolder.getString(i, "1336")).trim());
            info.setProductStatus(Functions.nonNull(dataHolder.getString(i, "1043")).trim());
            info.setRaiseStartDate(Functions.nonNull(dataHolder.getString(i, "2367")).trim());
            info.setRaiseEndDate(Functions.nonNull(dataHolder.getString(i, "2368")).trim());
            info.setProductStartDate(Functions.nonNull(dataHolder.getString(i, "2369")).trim());
            info.setProductEndDate(Functions.nonNull(dataHolder.getString(i, "2370")).trim());
            info.setProductTerm(Functions.nonNull(dataHolder.getString(i, "2373")).trim());
            // Column 2352 feeds both setBuyFromAmount and setPersonalLowestAmount, so the two hold
            // the same text.
            info.setBuyFromAmount(Functions.nonNull(dataHolder.getString(i, "2352")).trim());
            info.setYesterdayNetWorth(Functions.nonNull(dataHolder.getString(i, "1250")).trim());
            info.setNetWorth(Functions.nonNull(dataHolder.getString(i, "1094")).trim());
            info.setYearIncome(Functions.nonNull(dataHolder.getString(i, "2348")).trim());
            info.setPersonalLowestAmount(Functions.nonNull(dataHolder.getString(i, "2352")).trim());
            info.setPersonalAddAmount(Functions.nonNull(dataHolder.getString(i, "2353")).trim());
            info.setCurrentShare(Functions.nonNull(dataHolder.getString(i, "1110")).trim());
            // Only this row version sets BugDate from 1045.
            info.setBugDate(Functions.nonNull(dataHolder.getString(i, "1045")).trim());

            list.add(info);
        }
        return list;
    }

    /**
     * 处理单个产品信息
     */
    public static FinancialProductInfo formatProductInfo2(DataHolder dataHolder) {
        FinancialProductInfo info = new FinancialProductInfo();
        // Uses the same key-to-setter mapping as formatProductInfo, without 1045. Keep both
        // methods in step when adding a field.
        info.setProductName(Functions.nonNull(dataHolder.getString("2363")).trim());
        info.setProductCode(Functions.nonNull(dataHolder.getString("6002")).trim());
        info.setProductCompanyCode(Functions.nonNull(dataHolder.getString("6003")).trim());
        info.setProductRiskLevel(Functions.nonNull(dataHolder.getString("1336")).trim());
        info.setProductStatus(Functions.nonNull(dataHolder.getString("1043")).trim());
        info.setRaiseStartDate(Functions.nonNull(dataHolder.getString("2367")).trim());
        info.setRaiseEndDate(Functions.nonNull(dataHolder.getString("2368")).trim());
        info.setProductStartDate(Functions.nonNull(dataHolder.getString("2369")).trim());
        info.setProductEndDate(Functions.nonNull(dataHolder.getString("2370")).trim());
        info.setProductTerm(Functions.nonNull(dataHolder.getString("2373")).trim());
        info.setBuyFromAmount(Functions.nonNull(dataHolder.getString("2352")).trim());
        info.setYesterdayNetWorth(Functions.nonNull(dataHolder.getString("1250")).trim());
        info.setNetWorth(Functions.nonNull(dataHolder.getString("1094")).trim());
        info.setYearIncome(Functions.nonNull(dataHolder.getString("2348")).trim());
        info.setPersonalLowestAmount(Functions.nonNull(dataHolder.getString("2352")).trim());
        info.setPersonalAddAmount(Functions.nonNull(dataHolder.getString("2353")).trim());
        info.setCurrentShare(Functions.nonNull(dataHolder.getString("1110")).trim());
        return info;
    }

    /**
     * 精度格式化
     */
    public static String formatNetWorth(String value) {
        // Null or empty input gives an empty string.
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        String result = value;
        // Any parse or format failure is swallowed and the raw input is returned, so non-numeric
        // text such as "--" passes through unchanged.
        try {
            double v = Double.parseDouble(value);
            result = NumberUtils.format(v, 4);
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * 年化收益率格式化
     */
    public static String formatYearIncome(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        // Scales a fraction to a percentage with exact decimal arithmetic before rounding half-up,
        // so "0.0456" becomes 4.5600, then 4.56, then "4.56%". Non-numeric text makes BigDecimal
        // throw NumberFormatException, which is not caught here.
        BigDecimal multiply = new BigDecimal(value).multiply(new BigDecimal(100));
        BigDecimal decimal = multiply.setScale(2, RoundingMode.HALF_UP);
        String result = NumberUtils.format(decimal.doubleValue(), 2);
        result += "%";
        return result;
    }

    /**
     * 展示收益方案
     * @return [0]-[数值],[1]-[名称]
     */
    public static String[] getIncomeExpress(FinancialProductInfo productInfo) {
        // Both slots stay null when neither value is present.
        String[] result = new String[2];
        // Net worth takes precedence over yield when both are set and is shown with three
        // decimals. Double.parseDouble throws on non-numeric text.
        if (!TextUtils.isEmpty(productInfo.getYesterdayNetWorth())) {
            String value = NumberUtils.format(Double.parseDouble(productInfo.getYesterdayNetWorth()), 3);
            result[0] = value;
            result[1] = "净值";
        } else if (!TextUtils.isEmpty(productInfo.getYearIncome())) {
            // Yield is passed through as stored, without going through formatYearIncome.
            result[0] = productInfo.getYearIncome();
            result[1] = "预计年化收益率";
        }
        return result;
    }

    /**
     * 获取产品按钮名称
     */
    public static String getProductStatus(String productStatus) {
        String result;
        // A String switch throws NullPointerException on null. Any unlisted status, including an
        // empty one, gives 购买.
        switch (productStatus) {
            case "开放期":
            case "申购期":
                result = "申购";
                break;
            case "认购期":
                result = "认购";
                break;
            default:
                result = "购买";
                break;
        }
        return result;
    }

    /**
     * 获取不同的下单按钮,跳转到不同页面
     *  1 申购
     *  2 购买
     */
    public static int getScreenId(String productStatus) {
        // Returns 1 for the same two statuses that getProductStatus labels 申购, and 2 for all
        // others. These match the type values FinancialSearchMenu uses for 理财申购 (1) and 理财认购 (2).
        int type = 2;
        switch (productStatus) {
            case "申购期":
            case "开放期":
                type = 1;
                break;
            case "认购期":
            default:
                type = 2;
                break;
        }
        return type;
    }
}
