/*
 * Stores a direction and a copied key in an Sm4_Context, then runs CBC through BouncyCastle's SM4
 * engine. A set-key call must come first, because process throws when the context has no key. Each
 * call builds a new cipher, so the context holds no running state between calls.
 */
package com.solterel.crypto.sm4;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * SM4分组密码（由BouncyCastle计算）：先设加密或解密密钥，再按ECB或CBC处理
 */
public class SM4 {
    public static final int SM4_ENCRYPT = 1;
    public static final int SM4_DECRYPT = 0;

    public void sm4_setkey_enc(Sm4_Context ctx, byte[] key) throws Exception {
        setKey(ctx, key, SM4_ENCRYPT);
    }

    public void sm4_setkey_dec(Sm4_Context ctx, byte[] key) throws Exception {
        setKey(ctx, key, SM4_DECRYPT);
    }

    private void setKey(Sm4_Context ctx, byte[] key, int mode) throws Exception {
        if (ctx == null) {
            throw new Exception("ctx is null");
        }
        // Keys other than 16 bytes are refused; the key is cloned so later changes to the caller's
        // array do not reach the context.
        if (key == null || key.length != 16) {
            throw new Exception("key error");
        }
        ctx.mode = mode;
        ctx.key = key.clone();
    }

    public byte[] sm4_crypt_cbc(Sm4_Context ctx, byte[] iv, byte[] input) throws Exception {
        // CBC needs a 16-byte IV; null or any other length throws here.
        if (iv == null || iv.length != 16) {
            throw new Exception("iv error");
        }
        return process(ctx, CBCBlockCipher.newInstance(new SM4Engine()), iv, input);
    }

    private byte[] process(Sm4_Context ctx, org.bouncycastle.crypto.BlockCipher engine, byte[] iv, byte[] input) throws Exception {
        if (ctx == null || ctx.key == null || input == null) {
            throw new Exception("key or input is null");
        }
        boolean encrypt = ctx.mode == SM4_ENCRYPT;
        // With padding off, input that is not a whole number of 16-byte blocks makes doFinal
        // throw.
        BufferedBlockCipher cipher = ctx.isPadding ? new PaddedBufferedBlockCipher(engine, new PKCS7Padding())
                : new BufferedBlockCipher(engine);
        KeyParameter key = new KeyParameter(ctx.key);
        cipher.init(encrypt, iv == null ? key : new ParametersWithIV(key, iv));
        // getOutputSize is an upper bound: on padded decryption, e.g. 32 bytes holding 20 of data,
        // len ends at 20 and the result is trimmed to it.
        byte[] out = new byte[cipher.getOutputSize(input.length)];
        int len = cipher.processBytes(input, 0, input.length, out, 0);
        len += cipher.doFinal(out, len);
        if (len == out.length) {
            return out;
        }
        byte[] ret = new byte[len];
        System.arraycopy(out, 0, ret, 0, len);
        return ret;
    }
}
