package com.zentafen.smf.model.config.cert;

import com.zentafen.smf.constant.CertMgrType;
import com.zentafen.smf.constant.CertOption;

/**
 * 证书管理配置对象
 * 必要参数：{@link #pin}:设备口令
 * 根据操作不同必要参数不同：
 * 证书申请：必填参数, {@link #devDfk}:工作密钥,{@link #certDir}:证书类型
 * 证书下载：必要参数, {@link #devDfk}:工作密钥,{@link #certAlias}:证书别名
 * 证书删除：必要参数,{@link #certId}:证书ID,{@link #certDir}:证书类型
 * 证书更新：必要参数, {@link #devDfk}:工作密钥,{@link #certId}:证书ID,
 * 使用方法:
 * {@link CertMgrConfig#CertMgrConfig(CertOption)}
 * {@link CertMgrConfig#CertMgrConfig(String, CertMgrType)}
 */
public class CertMgrConfig {

    /**
     * 设备口令
     */
    private String pin;
    /**
     * 证书IDs
     */
    private String[] certIds;
    /**
     * 证书ID
     */
    private String certId;

    /**
     * 证书目录
     */
    private String certDir;
    /**
     * 证书别名
     */
    private String certAlias;
    /**
     * 工作密钥
     */
    private String devDfk;
    /**
     * 业务选项
     */
    private CertOption certOption = CertOption.CERTMGR_CERT_ENROLL;

    /**
     * 构造函数
     * @param optionGet 证书选项
     */
    public CertMgrConfig(CertOption optionGet) {
        // Passing null here replaces the CERTMGR_CERT_ENROLL default with null.
        this.certOption = optionGet;
    }

    /**
     * 描述:获取证书别名
     * @return 证书别名
     */
    public String getCertAlias() {
        return certAlias;
    }

    /**
     * 描述:获取证书目录
     * @return 证书目录
     */
    public String getCertDir() {
        return certDir;
    }

    /**
     * 描述:获取证书id
     * @return 证书id
     */
    public String getCertId() {
        return certId;
    }

    /**
     * 描述:获取证书id列表
     * @return 证书id列表
     */
    public String[] getCertIds() {
        // Returns the stored array itself rather than a copy, and null until setCertIds is called.
        return certIds;
    }

    /**
     * 描述:获取证书的业务选项
     * @return 证书的业务选项
     */
    public CertOption getCertOption() {
        return certOption;
    }

    /**
     * 描述:获取工作密钥
     * @return 工作密钥
     */
    public String getDevDfk() {
        return devDfk;
    }

    /**
     * 描述:获取设备口令
     * @return 设备口令
     */
    public String getPin() {
        return pin;
    }

    /**
     * 描述:设置证书别名
     * @param certAlias 证书别名
     */
    public void setCertAlias(String certAlias) {
        this.certAlias = certAlias;
    }

    /**
     * 描述:设置证书目录
     * @param certDir 证书目录
     */
    public void setCertDir(String certDir) {
        this.certDir = certDir;
    }

    /**
     * 描述:设置证书ID
     * @param certId 证书ID
     */
    public void setCertId(String certId) {
        this.certId = certId;
    }

    /**
     * 描述:设置证书ID列表
     * @param value 证书ID列表
     * @return 证书管理配置对象
     */
    public CertMgrConfig setCertIds(String[] value) {
        // The caller's array is kept by reference, so later changes to it show through getCertIds.
        certIds = value;
        // Returning this allows chained calls, unlike the other setters, which return void.
        return this;
    }

        /**
         * 描述:设置证书的业务选项
         * @param certOption 证书的业务选项
         */
    public void setCertOption(CertOption certOption) {
        this.certOption = certOption;
    }

    /**
     * 描述:设置工作密钥
     * @param devDfk 工作密钥
     */
    public void setDevDfk(String devDfk) {
        this.devDfk = devDfk;
    }

    /**
     * 描述:设置设备口令
     * @param pin 设备口令
     */
    public void setPin(String pin) {
        this.pin = pin;
    }

    /**
     * 证书配置构造函数
     * @param pin 设备口令
     * @param certOption   证书操作
     */
    public CertMgrConfig(String pin, CertMgrType certOption) {
        // Objects built with this constructor keep the default CERTMGR_CERT_ENROLL option.
        this.pin = pin;
    }
}
