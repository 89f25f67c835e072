/*
 * A thin wrapper: each update feeds one BouncyCastle SM3 object held for the instance's life, and
 * doFinal sizes its output from that object.
 */
package com.solterel.crypto.SM3;

/**
 * SM3摘要（由BouncyCastle计算）：多次 update 后 doFinal 得32字节摘要，并复位
 */
public class SM3Digest {
    private final org.bouncycastle.crypto.digests.SM3Digest digest = new org.bouncycastle.crypto.digests.SM3Digest();

    public void update(byte[] data) {
        // A null array adds nothing here, unlike the ranged form, which passes its arguments
        // straight on.
        if (data != null) {
            digest.update(data, 0, data.length);
        }
    }

    public void update(byte[] data, int off, int len) {
        digest.update(data, off, len);
    }

    public byte[] doFinal() {
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return out;
    }
}
