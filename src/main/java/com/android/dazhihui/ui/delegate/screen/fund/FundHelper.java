package com.android.dazhihui.ui.delegate.screen.fund;

import android.content.Context;
import android.text.TextUtils;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;

/**
 * Helpers of the open-end fund screens: the fund status text of field 1338, table lookups and
 * number parsing for the fund tables, and the web pages some broker builds use for funds (their
 * addresses are string resources of the build: open_fund_url, anxin_risk_url).
 */
public class FundHelper {

    /** Part of the address of the risk test page that gotoAnxinRisk opens. */
    public static final String ANXIN_URL = "anxin_risk";

    /** Receives the risk test address once it is known (null when the build has none). */
    public interface GetAnxinRiskUrl {
        void getUrl(String url);
    }

    /**
     * The status of field 1338 as text: a two-digit code whose first digit allows 申购 and second
     * allows 认购. Other values are returned unchanged.
     */
    public static String handData(String status) {
        if ("00".equals(status)) {
            return "不可申认购";
        } else if ("01".equals(status)) {
            return "可认购";
        } else if ("10".equals(status)) {
            return "可申购";
        } else if ("11".equals(status)) {
            return "可申认购";
        }
        return status;
    }

    /** The open-end fund page of the build, or "" when it has none. */
    public static String getOpenFundUrlForChangCheng() {
        return getConfiguredUrl("open_fund_url");
    }

    /** The risk test page for the logged-in customer. */
    public static void gotoAnxinRisk(GetAnxinRiskUrl callBack) {
        String url = getConfiguredUrl("anxin_risk_url");
        if (TextUtils.isEmpty(url)) {
            callBack.getUrl(null);
            return;
        }
        String account = TradeLoginUtil.accout1016 == null ? "" : TradeLoginUtil.accout1016;
        callBack.getUrl(url + (url.contains("?") ? "&" : "?") + "account=" + account);
    }

    private static String getConfiguredUrl(String name) {
        Context context = DzhApplication.getAppInstance();
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    /** The number in the text, or 0 when it is not one. */
    public static int StringToInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * In a table of rows, the value of column resultColumn in the first row whose column
     * keyColumn equals key; null when no row matches.
     */
    public static String getMatch(String[][] table, String key, int keyColumn, int resultColumn) {
        if (table == null || key == null) {
            return null;
        }
        for (String[] row : table) {
            if (row != null && row.length > Math.max(keyColumn, resultColumn) && key.equals(row[keyColumn])) {
                return row[resultColumn];
            }
        }
        return null;
    }
}
