package com.zentafen.smf.model.response.cert;

import com.zentafen.smf.constant.CertStatus;

/**
 * 描述:证书管理返回结果对象
 * 说明:根据证书查询结果，可以获取相应的数据
 * 具体使用如下:
 * 成功，则返回{@link CertMgrResponse#isSuccessful()}
 * <p>
 * 失败 {@link CertMgrResponse#getCode()} 错误码
 * {@link CertMgrResponse#getMsg()} 错误描述
 * <p>
 * 证书列表 {@link CertMgrResponse#getCertList()}
 */
public class CertMgrResponse {
    /**
     * 描述:获取错误码
     * @return 错误码
     */
    public int getCode() {
        // Always returns 0.
        return 0;
    }

    /**
     * 描述:获取证书的证书ID
     * @return 证书的证书ID
     */
    public String getCertCid() {
        return null;
    }

    /**
     * 描述:获取错误的描述信息
     * @return 错误的描述信息
     */
    public String getMsg() {
        return null;
    }

    /**
     * 描述:查看返回对象是否成功
     * @return true 表示成功，false 表示失败
     */
    public boolean isSuccessful() {
        // Always returns true.
        return true;
    }

    /**
     * 描述:获取证书列表
     * @return 证书列表
     */
    public byte[] getCertList() {
        return null;
    }

    /**
     * 描述:获取证书状态
     * @return 证书状态
     */
    public CertStatus getCertStatus() {
        return null;
    }

    /**
     * 描述:获取证书剩余天数
     * @return 剩余天数
     */
    public int getLeftDays() {
        return 0;
    }
}
