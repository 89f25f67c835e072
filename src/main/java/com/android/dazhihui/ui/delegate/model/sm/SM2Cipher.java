/*
 * Encrypts data for an SM2 public key and re-encodes the raw engine output as DER. encrypt
 * converts the JCA key to BouncyCastle parameters and runs the engine in C1C2C3 mode with fresh
 * randomness. It then hands the raw bytes to toDer, which splits them by fixed sizes. Key or
 * engine failures surface as InvalidKeyDataException; layout or encoding failures surface as
 * IllegalPbocTlvFormatException.
 */
package com.android.dazhihui.ui.delegate.model.sm;

import com.android.dazhihui.ui.delegate.model.sm.exception.InvalidKeyDataException;
import com.android.dazhihui.ui.delegate.model.sm.tlv.IllegalPbocTlvFormatException;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.jcajce.provider.asymmetric.util.ECUtil;

import java.math.BigInteger;
import java.security.PublicKey;
import java.security.SecureRandom;

/**
 * SM2 公钥加密（由BouncyCastle计算）。密文按 GM/T 0009 的 ASN.1 DER 结构输出：
 * SEQUENCE { x INTEGER, y INTEGER, hash OCTET STRING(32), cipher OCTET STRING }。
 */
public class SM2Cipher {
	private static final int COORD_LEN = 32;
	private static final int HASH_LEN = 32;

	/**
	 * Each call draws new randomness, so encrypting the same data twice gives different bytes; a
	 * null key or null data is rejected before any work.
	 */
	public byte[] encrypt(PublicKey publicKey, byte[] data) throws InvalidKeyDataException, IllegalPbocTlvFormatException {
		if (publicKey == null || data == null) {
			throw new InvalidKeyDataException("public key or data is null");
		}
		ECPublicKeyParameters params;
		try {
			// The cast fails, and is reported as an invalid key, when the key is not an
			// elliptic-curve public key.
			params = (ECPublicKeyParameters) ECUtil.generatePublicKeyParameter(publicKey);
		} catch (Exception e) {
			throw new InvalidKeyDataException("not an SM2 public key", e);
		}
		byte[] c1c2c3;
		try {
			// toDer expects C1C2C3 mode; with another mode its slicing would take the wrong bytes
			// as the hash.
			SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C2C3);
			engine.init(true, new ParametersWithRandom(params, new SecureRandom()));
			c1c2c3 = engine.processBlock(data, 0, data.length);
		} catch (Exception e) {
			throw new InvalidKeyDataException("SM2 encryption failed", e);
		}
		return toDer(c1c2c3);
	}

	/**
	 * C1(04||x||y) C2 C3 转为 DER
	 */
	static byte[] toDer(byte[] c1c2c3) throws IllegalPbocTlvFormatException {
		// C1 is 65 bytes: the 0x04 uncompressed-point marker plus 32-byte x and y. Input shorter
		// than C1 plus the 32-byte hash, or without the marker, is refused.
		int c1Len = 1 + 2 * COORD_LEN;
		if (c1c2c3 == null || c1c2c3.length < c1Len + HASH_LEN || c1c2c3[0] != 0x04) {
			throw new IllegalPbocTlvFormatException("bad SM2 cipher text");
		}
		// Whatever remains is C2, as long as the plaintext: for 10 bytes of data, 107 total minus
		// 65 minus 32 gives 10.
		int c2Len = c1c2c3.length - c1Len - HASH_LEN;
		byte[] x = new byte[COORD_LEN];
		byte[] y = new byte[COORD_LEN];
		byte[] c2 = new byte[c2Len];
		byte[] c3 = new byte[HASH_LEN];
		System.arraycopy(c1c2c3, 1, x, 0, COORD_LEN);
		System.arraycopy(c1c2c3, 1 + COORD_LEN, y, 0, COORD_LEN);
		System.arraycopy(c1c2c3, c1Len, c2, 0, c2Len);
		System.arraycopy(c1c2c3, c1Len + c2Len, c3, 0, HASH_LEN);
		try {
			ASN1EncodableVector v = new ASN1EncodableVector();
			// Signum 1 keeps a coordinate positive even when its top bit is set, so the DER
			// integer may gain a leading zero byte or drop leading zeros.
			v.add(new ASN1Integer(new BigInteger(1, x)));
			v.add(new ASN1Integer(new BigInteger(1, y)));
			// The hash is placed before the cipher text here, reversing the C2C3 order of the raw
			// output.
			v.add(new DEROctetString(c3));
			v.add(new DEROctetString(c2));
			return new DERSequence(v).getEncoded("DER");
		} catch (Exception e) {
			throw new IllegalPbocTlvFormatException("DER encoding failed", e);
		}
	}
}
