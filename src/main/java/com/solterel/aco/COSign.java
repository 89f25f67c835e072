/*
 * Java declarations of native cryptographic routines: every method except getInstance is native,
 * and all their bodies live in native code. Arguments are strings, mostly named as Base64 text,
 * and results are strings, int status codes or the two result holder classes. The signing calls
 * chain through shared names: COSignInitResult's E and Q1 match signCooperated's parameters, whose
 * result fields S2 and S3 match signFinal's.
 */
package com.solterel.aco;

public class COSign {
	/**
	 * Returns a new object on every call; the class holds no fields, so instances are
	 * interchangeable.
	 */
	public static COSign getInstance() {
		return new COSign();
	}

	public native String generatePrivateKey(String seed);
	public native String getPublicKey(String privateKey, String publicParameter);
	public native String getPubKeyFromCert(String certBase64);
	public native String sm3(String dataBase64);
	public native String getPublicParam(String userID);
	public native String sm4Encrypt(String keyBase64Str, String dataBase64Str);
	public native String sm2Sign(String dataBase64Str, String privateKeyBase64Str, String publicKeyBase64Str, String userID);
	public native String calcZ(String pubKeyBase64Str, String userId);

	/**
	 * Unlike sm2VerifySignature, which returns a boolean, both verify variants return an int
	 * status.
	 */
	public native int verify(String dataBase64Str, String signBase64Str,String pubKeyBase64Str, String userID, int nDlgType);

	public native int verifywithDigest(String digestBase64Str, String signBase64Str,String pubKeyBase64Str);

	public native String signFinal(String digestBase64, String CBase64, String S2Base64, String S3Base64, String extraBase64);

	public native COSignInitResult signInitwithDigest(String digestBase64);
	
	public native COSignInitResult signInitwithMessage(String plainTextBase64, String pubBaseBase64, int frameFormat);

	public native COSignCooperatedResult signCooperated(String RBase64, String EBase64, String Q1Base64);

	public native String sm2Encrypt(String plainTextBase64, String pubKeyBase64);

	public native String coDeryptInit(String crypttextBase64, String gbytesBase64);
	public native String coDerypt(String sessionKeyBase64, String Q1Base64);
	public native String coDeryptFinal(String sessionKeyBase64, String k1Base64);

	public native boolean sm2VerifySignature(String dataBase64Str, String signBase64Str,
			String pubKeyBas64Str, String userID);
}
