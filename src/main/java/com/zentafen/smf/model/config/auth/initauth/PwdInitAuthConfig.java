package com.zentafen.smf.model.config.auth.initauth;

/**
 * 描述:密码认证初始化请求配置对象
 * 必要参数：authType:认证类型
 *  可选参数：userAuthExt:用户认证时的扩展信息
 */
public class PwdInitAuthConfig {
    public PwdInitAuthConfig(String authType) {
    }

    /**
     * 描述:获取用户认证时的扩展信息
     * @return 用户认证时的扩展信息
     */
    public String getUserAuthExt() {
        // Always returns null.
        return null;
    }

    /**
     * 描述:设置用户认证时的扩展信息
     * @param userAuthExt 用户认证时的扩展信息
     */
    public void setUserAuthExt(String userAuthExt) {
    }
}
