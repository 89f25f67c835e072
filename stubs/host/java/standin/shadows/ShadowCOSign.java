package standin.shadows;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.security.SecureRandom;
import java.util.Base64;

/**
 * Stands in for the native library xlACO behind com.solterel.aco.COSign (absent here): the
 * plain national-crypto primitives are computed with BouncyCastle (sm3 digest, sm4Encrypt in ECB
 * with PKCS#7 padding, sm2Encrypt to an uncompressed SM2 public key, C1C3C2); arguments and results
 * are Base64 as in the Java declarations. The two-party co-signing calls have no co-sign server
 * here and keep the instrumented default (null / 0), which the callers treat as a failure.
 */
@Implements(className = "com.solterel.aco.COSign", isInAndroidSdk = false)
public class ShadowCOSign {

    private static byte[] b64(String s) {
        return Base64.getDecoder().decode(s);
    }

    private static String b64(byte[] b) {
        return Base64.getEncoder().encodeToString(b);
    }

    @Implementation
    public String sm3(String dataBase64) {
        byte[] in = b64(dataBase64);
        SM3Digest d = new SM3Digest();
        d.update(in, 0, in.length);
        byte[] out = new byte[d.getDigestSize()];
        d.doFinal(out, 0);
        return b64(out);
    }

    @Implementation
    public String sm4Encrypt(String keyBase64Str, String dataBase64Str) {
        try {
            PaddedBufferedBlockCipher c = new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding());
            c.init(true, new KeyParameter(b64(keyBase64Str)));
            byte[] in = b64(dataBase64Str);
            byte[] out = new byte[c.getOutputSize(in.length)];
            int n = c.processBytes(in, 0, in.length, out, 0);
            n += c.doFinal(out, n);
            byte[] r = new byte[n];
            System.arraycopy(out, 0, r, 0, n);
            return b64(r);
        } catch (Exception e) {
            return null;
        }
    }

    @Implementation
    public String sm2Encrypt(String plainTextBase64, String pubKeyBase64) {
        try {
            X9ECParameters x9 = GMNamedCurves.getByName("sm2p256v1");
            ECDomainParameters dp = new ECDomainParameters(x9.getCurve(), x9.getG(), x9.getN(), x9.getH());
            byte[] key = b64(pubKeyBase64);
            if (key.length == 64) {
                byte[] k = new byte[65];
                k[0] = 4;
                System.arraycopy(key, 0, k, 1, 64);
                key = k;
            }
            SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
            engine.init(true, new ParametersWithRandom(new ECPublicKeyParameters(x9.getCurve().decodePoint(key), dp), new SecureRandom()));
            byte[] in = b64(plainTextBase64);
            return b64(engine.processBlock(in, 0, in.length));
        } catch (Exception e) {
            return null;
        }
    }
}
