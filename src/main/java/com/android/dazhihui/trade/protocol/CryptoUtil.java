package com.android.dazhihui.trade.protocol;

import com.android.dazhihui.ui.model.AES;

/**
 * Decrypts the handshake block with the derived key (AES-128, as the trade login does).
 */
public class CryptoUtil {

    public static byte[] decrypt(byte[] data, byte[] key) {
        return AES.decrypt(data, key);
    }
}
