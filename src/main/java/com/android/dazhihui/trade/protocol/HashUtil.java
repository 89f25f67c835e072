package com.android.dazhihui.trade.protocol;

import com.android.dazhihui.ui.delegate.model.MD5;

/**
 * The digest the trade handshake derives its session key from (MD5, as the trade login uses).
 */
public class HashUtil {

    public static byte[] digest(byte[] data) {
        return MD5.getMD5(data);
    }
}
