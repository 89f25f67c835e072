/*
 * Stand-in for the broker's certificate middleware (the SMF SDK of the national-crypto gateway, not
 * served by any registry here; the first commit holds only its config and response classes):
 * the certificate management type its callers name.
 */
package com.zentafen.smf.constant;

/**
 * 证书管理方式
 */
public enum CertMgrType {
    /** 简单证书管理（证书与密钥保存在本机） */
    CERT_MGR_SIMPLE
}
