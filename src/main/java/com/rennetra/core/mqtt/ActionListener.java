package com.rennetra.core.mqtt;

/**
 * 事务回调
 */
public interface ActionListener {

	/**
	 * 执行成功
	 *
	 * @param uri 服务器
	 */
	void onSuccess(String uri);

	/**
	 * 执行失败
	 *
	 * @param exception 异常
	 * @param uri 服务器
	 */
	void onFailure(Throwable exception, String uri);

}
