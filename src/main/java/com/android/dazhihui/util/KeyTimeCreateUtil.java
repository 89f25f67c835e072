/*
 * Appends a keytime parameter holding the current minute as yyyyMMddHHmm, so the URL changes every
 * minute and stays the same within one.
 */
package com.android.dazhihui.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 给url加入分钟级keytime
 */
public class KeyTimeCreateUtil {

    public static String createKeyTimeStringUrl(final String url) {
        // Uses & when the URL already contains ?, otherwise ? starts the query.
        StringBuffer sb = new StringBuffer(url + (String.valueOf(url).indexOf('?') >= 0 ? "&" : "?") + "keytime=");
        try {
            Date currentTime = new Date();
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
            String keyTime = format.format(currentTime);
            sb.append(keyTime);
        } catch (Exception e) {

        }

        return sb.toString();
    }

}
