/*
 * Computes MD5 digests and returns them as 32-character lowercase hex strings. The String overload
 * encodes the text as UTF-8 and passes it to the byte-array overload. Both overloads log failures
 * through L and return null.
 */
package com.drateto.core.util;

import com.drateto.core.disklrucache.L;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * md5工具类
 */
public class Md5Util {

    public static String md5(String s) {
        // Null input returns null and nothing is hashed.
        if (s == null) {
            return null;
        }
        try {
            return md5(s.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            L.printStackTrace(e);
            return null;
        }
    }

    public static String md5(byte[] b) {
        try {
            // 獲取摘要算法 , 這裡使用MD5算法
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // 使用指定的字節數組更新摘要
            md5.update(b);
            // 完成哈希計算, 調用digest後摘要將被重置
            byte[] bytes = md5.digest();

            StringBuffer hexValue = new StringBuffer("");
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xff turns a signed byte into 0 to 255, so byte -1 becomes 255 and
                // prints "ff".
                int val = ((int) bytes[i]) & 0xff;
                // Values below 16 print only one hex digit, so a leading zero keeps two characters
                // per byte: 10 prints "0a".
                if (val < 16) {
                    hexValue.append("0");
                }
                hexValue.append(Integer.toHexString(val));
            }
            return hexValue.toString();
        } catch (Exception e) {
            L.printStackTrace(e);
        }
        return null;
    }
}
