/*
 * Builds the URL path, query string, headers and market for a sector K-line request. A period code
 * chosen at creation is mapped to an API path and a period value. Chained setters then fill in the
 * code, dates and fields. getUrl assembles "/cna" + path + "/" + code + "?" + the non-empty
 * parameters. getHeaders and getMarket look up the code's market permission.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.permission.MarketPermission;

public class PlateKLineParamProvider {

    public static final String SYMBOL = "getaddvaluelinenew";


    private String code;
    private String path;
    private String period;
    private String beginDate;
    private String endDate;
    private String today;
    private String selectFields;

    /**
     * Instances come only from create. Passing a null period makes the switch throw
     * NullPointerException.
     */
    private PlateKLineParamProvider(String period) {
        parsePeriod(period);
    }

    public static PlateKLineParamProvider create(String period) {
        return new PlateKLineParamProvider(period);
    }

    /**
     * Replaces the mapped value as given, so period("m5") sends "m5", not "5".
     */
    public PlateKLineParamProvider period(String period) {
        this.period = period;
        return this;
    }

    public PlateKLineParamProvider select(String select) {
        this.selectFields = select;
        return this;
    }

    public PlateKLineParamProvider begin(String begin) {
        this.beginDate = begin;
        return this;
    }

    public PlateKLineParamProvider today(String today) {
        this.today = today;
        return this;
    }

    public PlateKLineParamProvider end(String end) {
        this.endDate = end;
        return this;
    }

    public PlateKLineParamProvider stockCode(String code) {
        this.code = code;
        return this;
    }

    /**
     * Replaces the path chosen by parsePeriod.
     */
    public PlateKLineParamProvider api(String api) {
        this.path = api;
        return this;
    }

    /**
     * Uses its argument, not the stored code.
     */
    public String getMarket(String stockCode) {
        String permission = MarketPermission.getInstance().getPermission(stockCode);
        return MarketPermission.getInstance().getMarket(permission);
    }

    public String[][] getHeaders() {
        // Uses the code as stored. After getUrl has run, that is the code with its suffix
        // stripped.
        String permissionParam = MarketPermission.getInstance().getPermission(code);
        return new String[][]{
            {"Token", AppInfo.token},
            {"Symbol", "getaddvaluelinenew"},
            {"permis", permissionParam}
        };
    }


    public String getUrl() {
        StringBuilder sBuilder = new StringBuilder();

        // Keeps the part before the first dot and overwrites the field, e.g. "ABC.X" becomes
        // "ABC".
        if (code.contains(".")) {
            code = code.substring(0, code.indexOf("."));
        }

        // E.g. create("m5").stockCode("ABC").begin("1") gives "/cna/minbk/ABC?begin=1&period=5&".
        sBuilder.append("/cna");
        sBuilder.append(path);
        sBuilder.append("/");
        sBuilder.append(code);
        sBuilder.append("?");

        if (!TextUtils.isEmpty(beginDate)) {
            sBuilder.append("begin=").append(beginDate).append("&");
        }

        if (!TextUtils.isEmpty(endDate)) {
            sBuilder.append("end=").append(endDate).append("&");
        }

        if (!TextUtils.isEmpty(period)) {
            sBuilder.append("period=").append(period).append("&");
        }

        if (!TextUtils.isEmpty(today)) {
            sBuilder.append("today=").append(today).append("&");
        }
        if (!TextUtils.isEmpty(selectFields)) {
            // Only select has no "&" after it. Without select, the URL ends in "&", or in "?" if
            // every parameter is empty.
            sBuilder.append("select=").append(selectFields);
        }

        return sBuilder.toString();
    }

    /**
     * Minute periods map to "/minbk" and day, week, month and year periods to "/daybk". An unknown
     * code leaves both values empty, so the URL has no API path segment and no period parameter.
     */
    private void parsePeriod(String period) {
        String str = "";
        String apiPath = "";
        switch (period) {
            case "m1":
                apiPath = "/minbk";
                str = "1";
                break;
            case "m5":
                apiPath = "/minbk";
                str = "5";
                break;
            case "m15":
                apiPath = "/minbk";
                str = "15";
                break;
            case "m30":
                apiPath = "/minbk";
                str = "30";
                break;
            case "m60":
                apiPath = "/minbk";
                str = "60";
                break;
            case "m120":
                apiPath = "/minbk";
                str = "120";
                break;
            case "dayk":
                apiPath = "/daybk";
                str = "day";
                break;
            case "weekk":
                apiPath = "/daybk";
                str = "week";
                break;
            case "monthk":
                apiPath = "/daybk";
                str = "month";
                break;
            case "yeark":
                apiPath = "/daybk";
                str = "year";
                break;
            default:
                break;
        }

        this.path = apiPath;
        this.period = str;
    }
}
