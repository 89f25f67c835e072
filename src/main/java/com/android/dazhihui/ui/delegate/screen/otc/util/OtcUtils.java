/*
 * Turns DataHolder responses into OtcProductInfo objects and maps product status text to labels,
 * screen ids and entrust marks. formatProductInfo builds one product per row, while
 * formatProductInfo2 fills a single product from the row-less getString lookups with a smaller set
 * of fields. getIncomeExpress then picks which figure of a product to show, and with what label.
 * getScreenId and getEntrustMark form a chain: a status string gives a screen id, and that id
 * gives a mark string. All methods are static and keep no state.
 */
package com.android.dazhihui.ui.delegate.screen.otc.util;

import android.text.TextUtils;

import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.screen.otc.model.OtcProductInfo;
import com.android.dazhihui.util.Functions;
import com.blankj.utilcode.util.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class OtcUtils {
    /**
     * Walks rows 0 to getRowCount() - 1 and returns a new list in row order, so a holder with zero
     * rows gives an empty list. Each field is read by its string key, passed through
     * Functions.nonNull and then trimmed before it is set.
     */
    public static List<OtcProductInfo> formatProductInfo(DataHolder dataHolder) {
        List<OtcProductInfo> productInfoList = new ArrayList<OtcProductInfo>();
        int count = dataHolder.getRowCount();
        for (int i = 0; i < count; i++) {
            OtcProductInfo productInfo = new OtcProductInfo();
            productInfo.setProductName(Functions.nonNull(dataHolder.getString(i, "2363")).trim());//产品名称
            productInfo.setProductCode(Functions.nonNull(dataHolder.getString(i, "6002")).trim());//产品代码
            productInfo.setProductCompanyCode(Functions.nonNull(dataHolder.getString(i, "6003")).trim());//产品公司代码
            productInfo.setProductRiskLevel(Functions.nonNull(dataHolder.getString(i, "1336")).trim());//风险等级
            productInfo.setProductStatus(Functions.nonNull(dataHolder.getString(i, "1043")).trim());//产品状态
            productInfo.setRaiseStartDate(Functions.nonNull(dataHolder.getString(i, "2367")).trim());//募集开始日期
            productInfo.setRaiseEndDate(Functions.nonNull(dataHolder.getString(i, "2368")).trim());//募集结束日期
            productInfo.setProductStartDate(Functions.nonNull(dataHolder.getString(i, "2369")).trim());//产品开始日期
            productInfo.setProductEndDate(Functions.nonNull(dataHolder.getString(i, "2370")).trim());//产品结束日期
            productInfo.setProductTerm(Functions.nonNull(dataHolder.getString(i, "2373")).trim());//产品期限
            // Key 2352 is read here and again for setPersonalLowestAmount below, so both fields
            // carry the same value.
            productInfo.setBuyFromAmount(Functions.nonNull(dataHolder.getString(i, "2352")).trim());//个人首次最低起点金额
            productInfo.setYesterdayNetWorth(Functions.nonNull(dataHolder.getString(i, "1250")).trim());//昨日产品净值
            productInfo.setNetWorth(Functions.nonNull(dataHolder.getString(i, "1094")).trim());//产品净值
            productInfo.setYearIncome(Functions.nonNull(dataHolder.getString(i, "2348")).trim());//预计年化收益率
            productInfo.setPersonFirstLowest(Functions.nonNull(dataHolder.getString(i, "2350")).trim());//认购基金个人首次最低金额
            productInfo.setPersonalLowestAmount(Functions.nonNull(dataHolder.getString(i, "2352")).trim());//个人最低认购金额
            productInfo.setPersonalAddAmount(Functions.nonNull(dataHolder.getString(i, "2353")).trim());//个人最低递增金额
            productInfo.setCompanyLowestAmount(Functions.nonNull(dataHolder.getString(i, "2354")).trim());//公司最低认购金额
            productInfo.setCompanyAddAmount(Functions.nonNull(dataHolder.getString(i, "2355")).trim());//公司最低递增金额
            productInfo.setPersonLowestShengouAmout(Functions.nonNull(dataHolder.getString(i, "2356")).trim());//个人首次最低申购金额
            productInfo.setPersonAddShengouAmout(Functions.nonNull(dataHolder.getString(i, "2357")).trim());//个人追加最低申购金额
            productInfo.setCompanyLowestShengouAmount(Functions.nonNull(dataHolder.getString(i, "2358")).trim());//公司首次最低申购金额
            productInfo.setCompanyAddShengouAmount(Functions.nonNull(dataHolder.getString(i, "2360")).trim());//公司追加最低申购金额
            productInfo.setCompanyFirstLowest(Functions.nonNull(dataHolder.getString(i, "2362")).trim());//认购基金公司首次最低金额
            productInfo.setCurrentShare(Functions.nonNull(dataHolder.getString(i, "1110")).trim());//当前份额

            productInfoList.add(productInfo);
        }
        return productInfoList;
    }

    /**
     * Fills one product through the getString overload that takes no row index. Only the setters
     * called here are filled; the person-first, company and shengou amounts are not read.
     */
    public static OtcProductInfo formatProductInfo2(DataHolder dataHolder) {
        OtcProductInfo productInfo = new OtcProductInfo();

        productInfo.setProductName(Functions.nonNull(dataHolder.getString("2363")).trim());//产品名称
        productInfo.setProductCode(Functions.nonNull(dataHolder.getString("6002")).trim());//产品代码
        productInfo.setProductCompanyCode(Functions.nonNull(dataHolder.getString("6003")).trim());//产品公司代码
        productInfo.setProductRiskLevel(Functions.nonNull(dataHolder.getString("1336")).trim());//风险等级
        productInfo.setProductStatus(Functions.nonNull(dataHolder.getString("1043")).trim());//产品状态
        productInfo.setRaiseStartDate(Functions.nonNull(dataHolder.getString("2367")).trim());//募集开始日期
        productInfo.setRaiseEndDate(Functions.nonNull(dataHolder.getString("2368")).trim());//募集结束日期
        productInfo.setProductStartDate(Functions.nonNull(dataHolder.getString("2369")).trim());//产品开始日期
        productInfo.setProductEndDate(Functions.nonNull(dataHolder.getString("2370")).trim());//产品结束日期
        productInfo.setProductTerm(Functions.nonNull(dataHolder.getString("2373")).trim());//产品期限
        productInfo.setBuyFromAmount(Functions.nonNull(dataHolder.getString("2352")).trim());//个人首次最低起点金额
        productInfo.setYesterdayNetWorth(Functions.nonNull(dataHolder.getString("1250")).trim());//昨日产品净值
        productInfo.setNetWorth(Functions.nonNull(dataHolder.getString("1094")).trim());//产品净值
        productInfo.setYearIncome(Functions.nonNull(dataHolder.getString("2348")).trim());//预计年化收益率

        productInfo.setPersonalLowestAmount(Functions.nonNull(dataHolder.getString("2352")).trim());//个人最低认购金额
        productInfo.setPersonalAddAmount(Functions.nonNull(dataHolder.getString("2353")).trim());//个人最低递增金额

        productInfo.setCurrentShare(Functions.nonNull(dataHolder.getString("1110")).trim());//当前份额
        return productInfo;
    }

    /**
     * Returns a two-slot array holding the value and then its label. Yesterday's net worth wins
     * when it is non-empty. It is parsed with Double.parseDouble, so non-numeric text throws
     * NumberFormatException, and it is shown with 4 fraction digits under the net worth label.
     * Otherwise the year income text is used unchanged. If both are empty, both slots stay null,
     * so callers must check them before display.
     */
    public static String[] getIncomeExpress(OtcProductInfo productInfo) {
        String[] result = new String[2];

        if (!TextUtils.isEmpty(productInfo.getYesterdayNetWorth())) {
            result[0] = NumberUtils.format(Double.parseDouble(productInfo.getYesterdayNetWorth()), 4);
            result[1] = "净值";
        } else if (!TextUtils.isEmpty(productInfo.getYearIncome())) {
            result[0] = productInfo.getYearIncome();
            result[1] = "预计年化收益率";
        }
        return result;
    }

    /**
     * Maps the status text to a button label. 认购期 gives 认购, 申购期 and 开放期 share 申购, and any other
     * text falls back to 购买. A null argument throws NullPointerException, as a switch on a String
     * does.
     */
    public static String getProductStatus(String responseStatus) {
        String status;
        switch (responseStatus) {
            case "认购期":
                status = "认购";
                break;
            case "申购期":
            case "开放期":
                status = "申购";
                break;
            default:
                status = "购买";
                break;
        }
        return status;
    }

    /**
     * Uses the same cases as getProductStatus. Only 申购期 and 开放期 lead to 16386; every other status,
     * including 认购期, gives 16385. A null argument throws NullPointerException.
     */
    public static int getScreenId(String responseStatus) {

        int screenId;
        switch (responseStatus) {
            case "认购期":
                screenId = 16385;
                break;
            case "申购期":
            case "开放期":
                screenId = 16386;
                break;
            default:
                screenId = 16385;
                break;
        }
        return screenId;
    }

    /**
     * For example, 开放期 passed through getScreenId gives 16386, which maps here to 101. Since
     * getScreenId returns only 16385 or 16386, chaining the two yields 100 or 101. Passing 16387
     * directly gives 102, and any other id falls back to 100.
     */
    public static String getEntrustMark(int screenId) {
        String entrustMark;
        switch (screenId) {
            case 16385:
                entrustMark = "100";
                break;
            case 16386:
                entrustMark = "101";
                break;
            case 16387:
                entrustMark = "102";
                break;
            default:
                entrustMark = "100";
                break;
        }
        return entrustMark;
    }
}
