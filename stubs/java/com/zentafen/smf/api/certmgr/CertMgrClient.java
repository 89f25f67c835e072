/*
 * Stand-in for the broker's certificate middleware (the SMF SDK of the national-crypto gateway, not
 * served by any registry here; the first commit holds only its config and response classes): its
 * certificate manager, keeping the user's certificate on this device instead of at the
 * certificate server.
 */
package com.zentafen.smf.api.certmgr;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.dazhihui.DzhApplication;
import com.zentafen.smf.constant.CertMgrType;
import com.zentafen.smf.constant.CertOption;
import com.zentafen.smf.constant.CertStatus;
import com.zentafen.smf.constant.ErrorCode;
import com.zentafen.smf.model.config.cert.CertMgrConfig;
import com.zentafen.smf.model.config.user.UserConfig;
import com.zentafen.smf.model.response.cert.CertMgrResponse;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Date;
import java.util.UUID;

/**
 * 证书管理客户端：不连接证书服务器，在本机保存一张证书（EC P-256密钥对、证书ID、有效期、PIN、
 * 锁定状态），申请、延期、解锁、删除、PIN校验和签名（ECDSA）都在本地完成；SslClient 用这张证书
 * （自签名X.509）做双向认证。
 */
public class CertMgrClient {
    private static final String PREFS = "smf_cert_store";
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final int VALID_DAYS = 365;
    private static final int EXPIRE_SOON_DAYS = 30;
    private static final int MAX_PIN_FAIL = 5;

    private final CertMgrType type;
    private boolean inited;
    private boolean authed;

    public CertMgrClient(CertMgrType type) {
        this.type = type;
    }

    private static SharedPreferences store() {
        return DzhApplication.getAppInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static CertMgrResponse result(ErrorCode error) {
        return new CertMgrResult(error, currentStatus(), leftDays(), store().getString("cid", null), null);
    }

    private static int leftDays() {
        long notAfter = store().getLong("not_after", 0);
        if (notAfter == 0) {
            return 0;
        }
        return (int) Math.max(0, (notAfter - System.currentTimeMillis()) / DAY);
    }

    private static CertStatus currentStatus() {
        SharedPreferences sp = store();
        if (sp.getString("cid", null) == null) {
            return CertStatus.CERT_ST_NOT_EXIST;
        }
        if (sp.getBoolean("locked", false)) {
            return CertStatus.CERT_ST_LOCKED;
        }
        long now = System.currentTimeMillis();
        if (now < sp.getLong("not_before", 0)) {
            return CertStatus.CERT_ST_UNEFFECT;
        }
        if (now > sp.getLong("not_after", 0)) {
            return CertStatus.CERT_ST_EXPIRED;
        }
        if (leftDays() <= EXPIRE_SOON_DAYS) {
            return CertStatus.CERT_ST_EXPIRED_SOON;
        }
        return CertStatus.CERT_ST_EXIST;
    }

    public CertMgrResponse initSmf(UserConfig config) {
        inited = true;
        return result(ErrorCode.SUCCESS);
    }

    public CertMgrResponse certMgr(CertMgrConfig config) {
        if (!inited) {
            return result(ErrorCode.ERROR_NOT_INIT);
        }
        if (config == null || config.getCertOption() == null) {
            return result(ErrorCode.ERROR_CERT_INVALID);
        }
        CertOption option = config.getCertOption();
        SharedPreferences sp = store();
        switch (option) {
            case CERTMGR_CERT_FASTAUTH:
                authed = true;
                return result(ErrorCode.SUCCESS);
            case CERTMGR_CERT_ENROLL:
                if (!authed) {
                    return result(ErrorCode.SMF_USER_OR_PASS_ERROR);
                }
                if (config.getPin() == null || config.getPin().length() < 6) {
                    return result(ErrorCode.ERROR_PIN_LEN);
                }
                try {
                    enroll(config.getPin());
                } catch (Exception e) {
                    return result(ErrorCode.ERROR_KEYPAIR_NOT_FOUND);
                }
                return result(ErrorCode.SUCCESS);
            case CERTMGR_CERT_DELAY:
                if (!authed) {
                    return result(ErrorCode.SMF_USER_OR_PASS_ERROR);
                }
                if (sp.getString("cid", null) == null) {
                    return result(ErrorCode.ERROR_CERT_INVALID);
                }
                long now = System.currentTimeMillis();
                sp.edit().putLong("not_before", now).putLong("not_after", now + VALID_DAYS * DAY).apply();
                return result(ErrorCode.SUCCESS);
            case CERTMGR_CERT_UNLOCK:
                if (!authed) {
                    return result(ErrorCode.SMF_USER_OR_PASS_ERROR);
                }
                if (config.getPin() == null || config.getPin().length() < 6) {
                    return result(ErrorCode.ERROR_PIN_LEN);
                }
                sp.edit().putString("pin", config.getPin()).putBoolean("locked", false).putInt("pin_fail", 0).apply();
                return result(ErrorCode.SUCCESS);
            case CERTMGR_CERT_REVOKE_BY_CID:
                String cid = sp.getString("cid", null);
                if (cid == null || !cid.equals(config.getCertId())) {
                    return result(ErrorCode.ERROR_CERT_INVALID);
                }
                sp.edit().clear().apply();
                return result(ErrorCode.SUCCESS);
            case CERTMGR_QUERY_CERT_ALLENDPOINT:
            default:
                String id = sp.getString("cid", null);
                return new CertMgrResult(ErrorCode.SUCCESS, currentStatus(), leftDays(), id,
                        id == null ? new byte[0] : id.getBytes());
        }
    }

    private void enroll(String pin) throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("EC");
        gen.initialize(new ECGenParameterSpec("secp256r1"));
        KeyPair pair = gen.generateKeyPair();
        long now = System.currentTimeMillis();
        store().edit()
                .putString("cid", UUID.randomUUID().toString().replace("-", ""))
                .putString("key", Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded()))
                .putString("pub", Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()))
                .putString("pin", pin)
                .putLong("not_before", now)
                .putLong("not_after", now + VALID_DAYS * DAY)
                .putBoolean("locked", false)
                .putInt("pin_fail", 0)
                .apply();
    }

    private static PrivateKey privateKey() throws Exception {
        String key = store().getString("key", null);
        return key == null ? null : KeyFactory.getInstance("EC").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(key)));
    }

    /**
     * 本机证书（以证书ID为名、有效期同证书的自签名X.509）及其私钥，供SslClient做双向认证；
     * 没有可用的证书（不存在、锁定、未生效、已过期）时为null
     */
    public KeyStore clientKeyStore() throws Exception {
        CertStatus status = currentStatus();
        if (status != CertStatus.CERT_ST_EXIST && status != CertStatus.CERT_ST_EXPIRED_SOON) {
            return null;
        }
        SharedPreferences sp = store();
        String cid = sp.getString("cid", null);
        PrivateKey key = privateKey();
        PublicKey pub = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(sp.getString("pub", ""))));
        X500Name name = new X500Name("CN=" + cid);
        AlgorithmIdentifier alg = new AlgorithmIdentifier(X9ObjectIdentifiers.ecdsa_with_SHA256);
        V3TBSCertificateGenerator gen = new V3TBSCertificateGenerator();
        gen.setSerialNumber(new ASN1Integer(new BigInteger(cid, 16)));
        gen.setIssuer(name);
        gen.setSubject(name);
        gen.setStartDate(new Time(new Date(sp.getLong("not_before", 0))));
        gen.setEndDate(new Time(new Date(sp.getLong("not_after", 0))));
        gen.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(pub.getEncoded()));
        gen.setSignature(alg);
        TBSCertificate tbs = gen.generateTBSCertificate();
        Signature signer = Signature.getInstance("SHA256withECDSA");
        signer.initSign(key);
        signer.update(tbs.getEncoded());
        byte[] der = new DERSequence(new ASN1Encodable[]{tbs, alg, new DERBitString(signer.sign())}).getEncoded();
        Certificate cert = CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(null, null);
        ks.setKeyEntry(cid, key, new char[0], new Certificate[]{cert});
        return ks;
    }

    /**
     * 校验PIN：连续错误 MAX_PIN_FAIL 次后锁定
     */
    public CertMgrResponse verifyPin(String pin) {
        SharedPreferences sp = store();
        if (sp.getString("cid", null) == null) {
            return result(ErrorCode.ERROR_CERT_INVALID);
        }
        if (sp.getBoolean("locked", false)) {
            return result(ErrorCode.ERROR_DEV_LOCK);
        }
        if (pin == null || pin.length() < 6) {
            return result(ErrorCode.ERROR_PIN_LEN);
        }
        if (!pin.equals(sp.getString("pin", null))) {
            int fail = sp.getInt("pin_fail", 0) + 1;
            sp.edit().putInt("pin_fail", fail).putBoolean("locked", fail >= MAX_PIN_FAIL).apply();
            return result(fail >= MAX_PIN_FAIL ? ErrorCode.ERROR_DEV_LOCK : ErrorCode.ERROR_USER_LOGIN);
        }
        sp.edit().putInt("pin_fail", 0).apply();
        return result(ErrorCode.SUCCESS);
    }

    /**
     * 用本机证书的私钥签名（SHA256withECDSA）
     */
    public CertMgrResponse signData(String data) {
        if (store().getString("key", null) == null) {
            return result(ErrorCode.ERROR_KEYPAIR_NOT_FOUND);
        }
        if (currentStatus() == CertStatus.CERT_ST_EXPIRED) {
            return result(ErrorCode.ERROR_CERT_INVALID);
        }
        try {
            Signature signer = Signature.getInstance("SHA256withECDSA");
            signer.initSign(privateKey());
            signer.update((data == null ? "" : data).getBytes("UTF-8"));
            byte[] sig = signer.sign();
            return new CertMgrResult(ErrorCode.SUCCESS, currentStatus(), leftDays(), store().getString("cid", null), sig);
        } catch (Exception e) {
            return result(ErrorCode.ERROR_KEYPAIR_NOT_FOUND);
        }
    }

    /**
     * 证书有效期：成功时 getLeftDays 为剩余天数
     */
    public CertMgrResponse getCertExpired() {
        if (store().getString("cid", null) == null) {
            return result(ErrorCode.ERROR_CERT_INVALID);
        }
        return result(ErrorCode.SUCCESS);
    }

    /**
     * 描述:取本机证书的证书ID；没有证书时结果为失败
     */
    public CertMgrResponse getCid() {
        if (store().getString("cid", null) == null) {
            return result(ErrorCode.ERROR_CERT_INVALID);
        }
        return result(ErrorCode.SUCCESS);
    }

    public void clearAuthToken() {
        authed = false;
    }

    public CertMgrResponse releaseResource() {
        inited = false;
        authed = false;
        return result(ErrorCode.SUCCESS);
    }
}
