package com.zentafen.smf.model.config.auth.doauth;

/**
 * 描述:密码认证请求配置对象
 * 必要参数：userName:用户名
 * password:密码
 * authCode:验证码
 * 使用方法,详见{@link #PwdDoAuthConfig(String, String, String)}
 */
public class PwdDoAuthConfig {

    public PwdDoAuthConfig(String userName, String password, String authCode){

    }
}
