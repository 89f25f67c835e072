package com.zentafen.smf.model.response.ssl;

/**
 * 描述: SSL连接状态返回对象
 * 说明: 根据连接情况返回状态代码与状态信息内容
 * 成功返回
 * {@link SslResponse#getCode()}
 * {@link SslResponse#getMsg()}
 * {@link SslResponse#getSocket()}
 * 失败 返回
 * {@link SslResponse#getCode()}
 * {@link SslResponse#getMsg()}
 */
public class SslResponse {
    /**
     * 描述: 获取连接状态码
     *
     * @return 连接状态码
     */
    public int getCode() {
        // Always returns 0.
        return 0;
    }

    /**
     * 描述: 获取连接状态描述
     *
     * @return 连接状态描述
     */
    public String getMsg() {
        return null;
    }

    /**
     * 描述: 成功连接获取的Socket value
     *
     * @return Socket value
     */
    public int getSocket() {
        // Always returns 0, whether or not a connection was made.
        return 0;
    }

    /**
     * 描述: 获取返回信息
     *
     * @return 后台返回信息
     */
    public byte[] getReceiveMsg() {
        return null;
    }
}
