package com.android.dazhihui.util;

import android.text.TextUtils;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;

import com.android.dazhihui.util.encrypt.EncryptTools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Requests of the cloud strategy service: every request carries a timestamp and a nonce, and a
 * "sign" header that is the upper-case MD5 of the parameters as "k1=v1&k2=v2" in ASCII key
 * order (empty values left out).
 */
public class StrategyUtil {

    /** The strategy service's root (the STRATEGY_SERVER_URL setting); its paths follow. */
    public static String getServerUrl() {
        return DzhApplication.getAppInstance().getResources().getString(R.string.STRATEGY_SERVER_URL);
    }

    public static Map<String, String> getBasicParamsMap() {
        return Util.getBasicParamsMap();
    }

    public static List<Map.Entry<String, String>> sortMapByASCII(Map<String, String> map) {
        List<Map.Entry<String, String>> list = new ArrayList<>(map.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> a, Map.Entry<String, String> b) {
                return a.getKey().compareTo(b.getKey());
            }
        });
        return list;
    }

    public static String getSign(List<Map.Entry<String, String>> entries) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : entries) {
            if (TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return EncryptTools.genMD5DigestInHex(sb.toString()).toUpperCase(Locale.US);
    }

    /** The message of a service error code. */
    public static String getErrorValue(String code) {
        if (TextUtils.isEmpty(code)) {
            return "请求失败";
        }
        switch (code) {
            case "1":
                return "参数错误";
            case "2":
                return "签名校验失败";
            case "3":
                return "请求已过期，请重试";
            case "4":
                return "账户未签署策略协议";
            default:
                return "请求失败(" + code + ")";
        }
    }

    /** A date from one pattern to another; text that does not parse is returned unchanged. */
    public static String formatDate(String date, String fromPattern, String toPattern) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        try {
            return new SimpleDateFormat(toPattern, Locale.US)
                    .format(new SimpleDateFormat(fromPattern, Locale.US).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /** The text of a strategy's trigger status ("0" waiting, "1" triggered, "2" expired). */
    public static String getTriggerStatus(String status) {
        if ("0".equals(status)) {
            return "未触发";
        }
        if ("1".equals(status)) {
            return "已触发";
        }
        if ("2".equals(status)) {
            return "已失效";
        }
        return "--";
    }
}
