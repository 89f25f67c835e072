/*
 * Stand-in for the broker's certificate middleware (the SMF SDK of the national-crypto gateway, not
 * served by any registry here; the first commit holds only its config and response classes):
 * the certificate operations its callers ask for.
 */
package com.zentafen.smf.constant;

/**
 * 证书管理的业务选项
 */
public enum CertOption {
    /** 证书申请 */
    CERTMGR_CERT_ENROLL,
    /** 证书延期 */
    CERTMGR_CERT_DELAY,
    /** 解锁（重置PIN） */
    CERTMGR_CERT_UNLOCK,
    /** 按证书ID删除 */
    CERTMGR_CERT_REVOKE_BY_CID,
    /** 查询所有终端的证书 */
    CERTMGR_QUERY_CERT_ALLENDPOINT,
    /** 快速认证（第三方认证） */
    CERTMGR_CERT_FASTAUTH
}
