/*
 * Holds the process-wide state of an SM-secured trade session and the steps that build it: parsing
 * and checking the server certificate, then agreeing a session key. keyExchange_1 stores a fresh
 * key pair and client nonce in static fields. keyExchange_2 reads them back, so it must come after
 * keyExchange_1 and returns null otherwise. The resulting key is stored with setKey and read
 * through getKey. clear drops the key pair, the nonce and both keys but keeps the server
 * certificate. Failures are reported as null or false rather than thrown.
 */
package com.android.dazhihui.ui.delegate.model.sm;

import android.text.TextUtils;
import android.util.Base64;

import com.android.dazhihui.DzhApplication;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.agreement.ECDHBasicAgreement;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * 国密交易的安全连接：服务器证书（SM2，SM3withSM2签名）的校验、客户端密钥对、会话密钥协商。
 * <p>
 * 协商（A0）：客户端生成SM2密钥对，公钥以 9031 上送，{@link #keyExchange_1()} 生成的16字节随机数以 9032 上送；
 * 服务器以 9033 下发其临时公钥（非压缩点的Base64），9034 下发16字节随机数（Base64）。
 * 会话密钥 = SM3( ECDH(客户端私钥, 服务器临时公钥).x(32字节) || 9032随机数 || 9034随机数 ) 的前16字节，用于SM4加密交易数据包。
 * </p>
 */
public class SMHelper {
	/**
	 * The curve parameters are built once and shared by key generation, point decoding and
	 * agreement.
	 */
	private static final X9ECParameters SM2 = GMNamedCurves.getByName("sm2p256v1");
	private static final ECDomainParameters DOMAIN = new ECDomainParameters(SM2.getCurve(), SM2.getG(), SM2.getN(), SM2.getH());
	/**
	 * This provider instance is passed directly to certificate parsing and signature checks.
	 */
	private static final Provider BC = new BouncyCastleProvider();

	/**
	 * All session state is static, so one session exists per process.
	 */
	private static byte[] sKey;
	private static byte[] sXiaoleiDcKey;
	private static String sCertServer;
	private static SMKeyPair sKeyPair;
	private static byte[] sClientNonce;

	/**
	 * 客户端SM2密钥对：公钥为非压缩点(65字节)，私钥为32字节
	 */
	public static class SMKeyPair {
		private final byte[] publicKey;
		private final byte[] privateKey;

		SMKeyPair(byte[] publicKey, byte[] privateKey) {
			this.publicKey = publicKey;
			this.privateKey = privateKey;
		}

		public byte[] getPublicKey() {
			return publicKey;
		}

		public byte[] getPrivateKey() {
			return privateKey;
		}
	}

	/**
	 * 交易数据包的会话密钥；小蕾通道下为其协商出的解密密钥
	 */
	public static byte[] getKey() {
		// A set session key takes precedence; the other key is returned only while sKey is null.
		return sKey != null ? sKey : sXiaoleiDcKey;
	}

	public static void setKey(byte[] key) {
		sKey = key;
	}

	public static void setXiaoleiDcKey(byte[] key) {
		sXiaoleiDcKey = key;
	}

	public static String getCertServer() {
		return sCertServer;
	}

	public static void setCertServer(String cert) {
		sCertServer = cert;
	}

	public static SMKeyPair getKeyPair() {
		return sKeyPair;
	}

	/**
	 * 断线重连前清除会话
	 */
	public static void clear() {
		sKey = null;
		sXiaoleiDcKey = null;
		sKeyPair = null;
		sClientNonce = null;
	}

	// ------------------------------------------------------------------ 证书

	static byte[] decodeCert(String text) {
		// Drops the PEM BEGIN/END lines and all whitespace, so PEM text and bare Base64 both
		// decode to DER bytes.
		String body = text.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
		return Base64.decode(body, Base64.DEFAULT);
	}

	static X509Certificate parseCert(String text) throws Exception {
		CertificateFactory cf = CertificateFactory.getInstance("X.509", BC);
		return (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(decodeCert(text)));
	}

	/**
	 * 服务器证书由本地根证书签发且在有效期内
	 */
	public static boolean verifyCert(String rootCert, String cert) {
		if (TextUtils.isEmpty(rootCert) || TextUtils.isEmpty(cert)) {
			return false;
		}
		try {
			X509Certificate root = parseCert(rootCert);
			X509Certificate server = parseCert(cert);
			// Validity is checked against the current time; an expired or not-yet-valid
			// certificate throws, which yields false.
			server.checkValidity();
			// A signature not made with the root's key throws; even after a good signature, the
			// issuer name must still equal the root's subject name.
			server.verify(root.getPublicKey(), BC);
			return server.getIssuerX500Principal().equals(root.getSubjectX500Principal());
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 证书的CN：配置了字符串资源 sm_cert_cn 时须与之相同，否则须非空
	 */
	public static boolean verifyCertCN(String cert) {
		try {
			String cn = getCN(parseCert(cert).getSubjectX500Principal().getName());
			if (TextUtils.isEmpty(cn)) {
				return false;
			}
			DzhApplication app = DzhApplication.getAppInstance();
			// Without an application instance or without that resource, id is 0 and any non-empty
			// CN is accepted.
			int id = app == null ? 0 : app.getResources().getIdentifier("sm_cert_cn", "string", app.getPackageName());
			return id == 0 || cn.equals(app.getString(id));
		} catch (Exception e) {
			return false;
		}
	}

	private static String getCN(String dn) {
		// Returns the value of the first comma-separated part that starts with CN=, or null when
		// none does.
		for (String part : dn.split(",")) {
			String p = part.trim();
			if (p.startsWith("CN=")) {
				return p.substring(3);
			}
		}
		return null;
	}

	public static PublicKey getPublicKey(String cert) {
		try {
			return parseCert(cert).getPublicKey();
		} catch (Exception e) {
			return null;
		}
	}

	// ------------------------------------------------------------------ 密钥协商

	/**
	 * 生成客户端密钥对和协商随机数，返回随机数的Base64
	 */
	public static String keyExchange_1() {
		try {
			SecureRandom random = new SecureRandom();
			ECKeyPairGenerator gen = new ECKeyPairGenerator();
			gen.init(new ECKeyGenerationParameters(DOMAIN, random));
			AsymmetricCipherKeyPair pair = gen.generateKeyPair();
			// The uncompressed encoding gives 65 bytes: 0x04, then x and y.
			byte[] pub = ((ECPublicKeyParameters) pair.getPublic()).getQ().getEncoded(false);
			// toFixed pads or cuts the private scalar to exactly 32 bytes.
			byte[] pri = toFixed(((ECPrivateKeyParameters) pair.getPrivate()).getD(), 32);
			sKeyPair = new SMKeyPair(pub, pri);
			// The nonce is created together with the key pair, so both belong to the same
			// exchange; a later call replaces both.
			sClientNonce = new byte[16];
			random.nextBytes(sClientNonce);
			return Base64.encodeToString(sClientNonce, Base64.NO_WRAP);
		} catch (Exception e) {
			sKeyPair = null;
			return null;
		}
	}

	/**
	 * 由服务器下发的临时公钥(serverPublicKey，Base64文本的字节)和随机数(serverNonce)算出16字节会话密钥
	 */
	public static byte[] keyExchange_2(String certServer, byte[] serverNonce, byte[] serverPublicKey) {
		// Without a prior keyExchange_1 there is no private key, so null is returned.
		if (sKeyPair == null || serverPublicKey == null || TextUtils.isEmpty(certServer)) {
			return null;
		}
		try {
			// serverPublicKey holds Base64 text as bytes; it is decoded to an encoded curve point,
			// and decodePoint throws for bytes that do not form a valid point.
			byte[] point = Base64.decode(new String(serverPublicKey).trim(), Base64.DEFAULT);
			ECPublicKeyParameters pub = new ECPublicKeyParameters(SM2.getCurve().decodePoint(point), DOMAIN);
			ECPrivateKeyParameters pri = new ECPrivateKeyParameters(new BigInteger(1, sKeyPair.getPrivateKey()), DOMAIN);
			ECDHBasicAgreement agreement = new ECDHBasicAgreement();
			agreement.init(pri);
			// The shared x coordinate is normalised to 32 bytes before hashing, so a value with a
			// leading sign byte or fewer bytes still hashes as a fixed-width field.
			byte[] shared = toFixed(agreement.calculateAgreement(pub), 32);
			// The hash input is shared x, then the client nonce, then the server nonce; the
			// 32-byte digest is then cut to its first 16 bytes.
			byte[] hash = SM3_Util.sm3hash(shared, sClientNonce, serverNonce);
			byte[] key = new byte[16];
			System.arraycopy(hash, 0, key, 0, 16);
			return key;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Right-aligns the big-endian value in len bytes. A 33-byte toByteArray with a leading sign
	 * zero keeps its last 32 bytes, and a 31-byte value gets one zero byte in front.
	 */
	private static byte[] toFixed(BigInteger v, int len) {
		byte[] b = v.toByteArray();
		byte[] ret = new byte[len];
		int n = Math.min(b.length, len);
		System.arraycopy(b, b.length - n, ret, len - n, n);
		return ret;
	}
}
