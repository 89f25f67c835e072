package com.rennetra.core.mqtt;

/**
 * 信息回调
 */
public abstract class MessageCallback {

	/**
	 * Client Id
	 */
	private final String clientId;

	/**
	 * Subclasses receive messages and connection loss. The client id is fixed at construction.
	 */
	public MessageCallback(String clientId) {
		this.clientId = clientId;
	}

	/**
	 * 消息到达
	 *
	 * @param topic 主题
	 * @param data 消息内容
	 */
	public abstract void onMessage(String topic, byte[] data);

	/**
	 * 连接丢失
	 *
	 * @param cause 异常
	 * @param uri 服务器
	 */
	public abstract void onConnectionLost(Throwable cause, String uri);
}
