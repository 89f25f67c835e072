package com.zentafen.smf.constant;

/**
 * 证书管理方式
 */
public enum CertMgrType {
    /** 简单证书管理（证书与密钥保存在本机） */
    CERT_MGR_SIMPLE
}
