/*
 * Converts between bytes and hex text using a fixed upper-case digit table.
 */
package com.solterel.utils;

/**
 * 字节与十六进制文本的互转
 */
public class CommonUtils {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * 大写十六进制文本
     */
    public static String getHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask undoes sign extension: byte -1 shifts to -1, and & 0x0F gives 15, so 0xFF
            // becomes "FF".
            out[2 * i] = HEX[(bytes[i] >> 4) & 0x0F];
            out[2 * i + 1] = HEX[bytes[i] & 0x0F];
        }
        return new String(out);
    }

    /**
     * 十六进制文本（大小写均可）转为字节；null或空串返回null，奇数长度时末位舍去
     */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null || hex.length() == 0) {
            return null;
        }
        // Trimming comes after the empty check, so whitespace alone gives an empty array rather
        // than null; odd length drops the last digit, e.g. "0a1" gives the single byte 0x0A.
        String s = hex.trim();
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(s.charAt(2 * i), 16);
            int lo = Character.digit(s.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not a hex string");
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }
}
