package com.zentafen.smf.model.config.user;

import com.zentafen.smf.constant.LogLevel;

import java.util.ArrayList;

/**
 * 描述:配置管理类
 * 说明:该类用于其他模块的配置管理
 */
public class UserConfig {
    public UserConfig(String name){
    }

    /**
     * 描述:获取证书服务URL
     * @return  证书服务URL
     */
    public String getCertServerUrl() {
        // Always returns null, so callers must handle a missing URL.
        return null;
    }

    /**
     * 描述:获取证书链
     * @return 证书链
     */
    public String[] getCertChain() {
        return null;
    }

    /**
     * 描述:获取日志等级
     * @return 日志等级
     */
    public LogLevel getLogLevel() {
        // Always returns null, so callers must choose their own default level.
        return null;
    }

    /**
     * 描述:获取密码服务URL
     * @return 密码服务URL
     */
    public String getSksServerUrl() {
        return null;
    }

    /**
     * 描述:获取终端信息
     * @return 终端信息
     */
    public String getTermInfo() {
        return null;
    }

    /**
     * 描述:设置证书服务URL
     * @param certServerUrl 证书服务URL
     */
    public void setCertServerUrl(String certServerUrl) {

    }

    /**
     * 描述:设置证书链
     * @param certChain 证书链
     */
    public void setCertChain(ArrayList<String> certChain) {

    }
    /**
     * 描述:设置证书链
     * @param certChain 证书链
     */
    public void setCertChain(String[] certChain) {

    }

    /**
     * 描述:设置日志等级
     * @param logLevel 日志等级
     */
    public void setLogLevel(LogLevel logLevel) {

    }

    /**
     * 描述:设置密码服务URL
     * @param sksServerUrl 密码服务URL
     */
    public void setSksServerUrl(String sksServerUrl) {

    }

    /**
     * 描述:设置终端信息
     * @param termInfo 终端信息
     */
    public void setTermInfo(String termInfo) {

    }

}
