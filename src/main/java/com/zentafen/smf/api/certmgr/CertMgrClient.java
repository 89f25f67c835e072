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

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.SM2Signer;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.UUID;

/**
 * 证书管理客户端 —— 券商证书中间件的本地替身（stand-in）：不连接证书服务器，
 * 在本机保存一张“证书”（SM2密钥对、证书ID、有效期、PIN、锁定状态），
 * 申请、延期、解锁、删除、PIN校验和签名都在本地完成（签名为真实的SM2签名）。
 */
public class CertMgrClient {
    private static final String PREFS = "smf_cert_store";
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final int VALID_DAYS = 365;
    private static final int EXPIRE_SOON_DAYS = 30;
    private static final int MAX_PIN_FAIL = 5;
    private static final X9ECParameters SM2 = GMNamedCurves.getByName("sm2p256v1");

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
                enroll(config.getPin());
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

    private void enroll(String pin) {
        ECDomainParameters domain = new ECDomainParameters(SM2.getCurve(), SM2.getG(), SM2.getN(), SM2.getH());
        ECKeyPairGenerator gen = new ECKeyPairGenerator();
        gen.init(new ECKeyGenerationParameters(domain, new SecureRandom()));
        AsymmetricCipherKeyPair pair = gen.generateKeyPair();
        String d = ((ECPrivateKeyParameters) pair.getPrivate()).getD().toString(16);
        long now = System.currentTimeMillis();
        store().edit()
                .putString("cid", UUID.randomUUID().toString().replace("-", ""))
                .putString("key", d)
                .putString("pin", pin)
                .putLong("not_before", now)
                .putLong("not_after", now + VALID_DAYS * DAY)
                .putBoolean("locked", false)
                .putInt("pin_fail", 0)
                .apply();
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
     * 用本机证书的SM2私钥签名
     */
    public CertMgrResponse signData(String data) {
        String d = store().getString("key", null);
        if (d == null) {
            return result(ErrorCode.ERROR_KEYPAIR_NOT_FOUND);
        }
        if (currentStatus() == CertStatus.CERT_ST_EXPIRED) {
            return result(ErrorCode.ERROR_CERT_INVALID);
        }
        try {
            ECDomainParameters domain = new ECDomainParameters(SM2.getCurve(), SM2.getG(), SM2.getN(), SM2.getH());
            SM2Signer signer = new SM2Signer();
            signer.init(true, new ParametersWithRandom(new ECPrivateKeyParameters(new BigInteger(d, 16), domain), new SecureRandom()));
            byte[] msg = (data == null ? "" : data).getBytes("UTF-8");
            signer.update(msg, 0, msg.length);
            byte[] sig = signer.generateSignature();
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

    public CertMgrType getType() {
        return type;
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
