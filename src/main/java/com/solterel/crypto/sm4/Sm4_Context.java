/*
 * Settings read by SM4: encrypt by default, with PKCS7 padding on.
 */
package com.solterel.crypto.sm4;

/**
 * SM4运算上下文：方向、密钥、是否按PKCS7补位
 */
public class Sm4_Context {
    public int mode = SM4.SM4_ENCRYPT;
    public byte[] key;
    public boolean isPadding = true;
}
