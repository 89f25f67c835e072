/*
 * Static helpers for bond trading. They tell whether own-side info is required, copy the selected
 * own deal object into request fields, and turn codes into display text using the NewBondConstant
 * maps.
 */
package com.android.dazhihui.ui.delegate.screen.newbond;

import android.text.TextUtils;

import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.TradeLogin;

import java.util.Map;

/**
 * 债券交易工具
 */
public class NewBondUtils {
    /**
     * 是否需要展示本方信息
     */
    public static boolean requireOwnDealObject() {
        // Own-side info is required exactly when the login flag equals 0.
        return TradeLogin.isRequireOwnDealObject == 0;
    }

    /**
     * Fields 6750 to 6752 are added only when own-side info is required and a selection exists.
     * Otherwise the holder is left unchanged.
     */
    public static void setOwnDealObject(DataHolder dataHolder) {
        if (requireOwnDealObject()) {
            DealObjectBean ownSelectObject = DealObjectUtils.getOwnSelectObject();
            if (ownSelectObject != null) {
                dataHolder.setString("6750", ownSelectObject.getSideManCode());
                dataHolder.setString("6751", ownSelectObject.getSideMainPartCode());
                dataHolder.setString("6752", ownSelectObject.getMainType());
            }
        }
    }

    /**
     * Use this instead of TradeHelper.getDataHolder when a request must carry the own-side fields.
     */
    public static DataHolder getDataHolder(String functionId) {
        DataHolder dataHolder = TradeHelper.getDataHolder(functionId);
        setOwnDealObject(dataHolder);
        return dataHolder;
    }

    /**
     * 获取买入code、文字描述的反
     * @param value
     *          0:  买入；1：卖出
     */
    public static int businessReverse(int value) {
        // Any value other than 0 maps to 0, so 1 gives 0 and 5 also gives 0.
        return value == 0 ? 1 : 0;
    }

    /**
     * 获取买入、卖出
     * @param code
     */
    public static String getBusinessName(int code){
        // Any code other than 0 gives sell.
        return code == 0 ? "买入" : "卖出";
    }

    /**
     * 获取买入、卖出的反
     * @param value
     *          买入；卖出
     */
    public static String businessReverse(String value) {
        // Any input other than buy, null included, gives buy.
        return TextUtils.equals(value, "买入") ? "卖出" : "买入";
    }

    /** 将 1 转换为匿名，2 转换为不匿名，其余原样返回 */
    public static String getAnonymousType(String originCode) {
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(originCode)) {
            return originCode;
        }
        String value = originCode;
        if (TextUtils.equals(value, String.valueOf(1))) {
            value = "匿名";
        } else if (TextUtils.equals(value, String.valueOf(2))) {
            value = "不匿名";
        }
        return value;
    }

    /**
     * Reverse lookup that returns the key of the first entry whose value matches, in the map's
     * iteration order. It returns "" when nothing matches.
     */
    public static String getMainTypeById(String value) {
        for (Map.Entry<String, String> entry : NewBondConstant.MAIN_PART_TYPE_MAP.entrySet()) {
            if (TextUtils.equals(value, entry.getValue())) {
                return entry.getKey();
            }
        }
        return "";
    }

    public static boolean hasAgreementNumberById(String mainPartType) {
        return hasAgreementNumber(getMainTypeById(mainPartType));
    }

    /**
     * @return true 表示有协议号
     */
    public static boolean hasAgreementNumber(String mainPartType) {
        // True only for the two broker main-part types.
        return TextUtils.equals("机构经纪", mainPartType) || TextUtils.equals("个人经纪", mainPartType) ;
    }

    public static String getDealModeById(String value) {
        for (Map.Entry<String, String> entry : NewBondConstant.DEAL_MODE_MAP.entrySet()) {
            if (TextUtils.equals(value, entry.getValue())) {
                return entry.getKey();
            }
        }
       // Unlike the other two lookups, an unmatched value is returned unchanged instead of "".
       return value;
    }

    public static String getSelfMainTypeById(String value) {
        for (Map.Entry<String, String> entry : NewBondConstant.SELF_MAIN_PART_TYPE_MAP.entrySet()) {
            if (TextUtils.equals(value, entry.getValue())) {
                return entry.getKey();
            }
        }
        return "";
    }
}
