/*
 * Parses X.509 certificates into two shared static fields. setCer fills cer only on its first
 * successful parse and closes the stream afterwards. setX509 replaces x509cer on each call and
 * finds the value that follows the ref byte pattern in the DER-encoded subject name. It reads that
 * value as UTF-16BE text and accepts the certificate only if the text starts with the
 * TorvetorNetworkApiImp flag followed by a fixed suffix.
 */
package com.android.dazhihui.ui.model;

import com.torvetor.network.api.TorvetorNetworkApiImp;
import com.torvetor.util.log.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * 证书（公钥）
 */
public class X509cer {
	/**
	 * Public and static, so every caller shares it; nothing here resets it.
	 */
	public static X509Certificate cer;
	public static X509Certificate x509cer;
	private static final byte[] ref = { 0x06, 0x03, 0x55, 0x04, 0x03 };// OID_2.5.4.3

	public static void setCer(InputStream clientIs) {
		if (clientIs == null) {
			return;
		}
		// Once cer is set, later calls skip parsing but still close the given stream.
		if (cer == null) {
			try {
				// 初始化证书
				CertificateFactory cf = CertificateFactory.getInstance("X.509");
				cer = (X509Certificate) cf.generateCertificate(clientIs);
			} catch (CertificateException e) {
				LogUtil.printStackTrace(e);
			}
		}
		try {
			clientIs.close();
		} catch (IOException e) {
			LogUtil.printStackTrace(e);
		}

	}

	/**
	 * 读取公钥证书内容，并校验证书主体名称
	 */
	public static boolean setX509(byte[] data) {
		if (data == null || data.length == 0) {
			return false;
		}
		InputStream clientIs = new ByteArrayInputStream(data);
		try {
			// 初始化证书
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			// Assigned before the subject is validated, so x509cer holds this certificate even
			// when the method later returns false.
			x509cer = (X509Certificate) cf.generateCertificate(clientIs);
		} catch (CertificateException e) {
			LogUtil.printStackTrace(e);
			return false;
		}
		try {
			clientIs.close();
		} catch (IOException e) {
			LogUtil.printStackTrace(e);
		}
		byte[] identity = x509cer.getSubjectX500Principal().getEncoded();
		identity = getIdentityFromX509(identity);
		try {
			if (identity != null) {
				// The value bytes are read as two-byte big-endian characters, so a name stored in
				// another encoding will not produce the expected text.
				String subjectDN = new String(identity, "UTF-16BE");
				// indexOf equal to 0 means the subject text starts with the flag plus suffix; text
				// found later in the string is rejected.
				if (subjectDN.indexOf(TorvetorNetworkApiImp.getInstance().getQsflag() + "委托服务器证书") == 0) {
					return true;
				}
			}
		} catch (UnsupportedEncodingException e) {
			LogUtil.printStackTrace(e);
		}
		return false;
	}

	/**
	 * 通过订阅者主体信息得到 证书唯一标识
	 */
	private static byte[] getIdentityFromX509(byte[] x500) {
		if (x500 == null || x500.length == 0) {
			return null;
		}
		int index = 0;
		// 找OID_2.5.4.3，其后依次为值的类型字节、长度字节和内容
		loop: for (int i = 0; i + ref.length + 1 < x500.length; i++) {
			if (x500[i] == ref[0] && x500[i + 1] == ref[1] && x500[i + 2] == ref[2] && x500[i + 3] == ref[3] && x500[i + 4] == ref[4]) {
				// This skips the five pattern bytes and the type byte. For example, a match at i =
				// 10 puts the type at 15, the length at 16 and the content from 17.
				index = i + 6;
				break loop;
			}
		}
		// A match always sets index to at least 6, so 0 means the pattern was not found.
		if (index <= 0) {
			return null;
		}
		// Reads a single short-form length byte. For example, 0x0A copies the 10 bytes that start
		// at index + 1.
		byte[] identity = new byte[x500[index]];
		System.arraycopy(x500, index + 1, identity, 0, identity.length);
		return identity;
	}

}
