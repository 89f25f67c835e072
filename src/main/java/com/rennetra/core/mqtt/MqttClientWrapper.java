/*
 * Wraps a blocking Paho MQTT client for one server. The constructor fixes the options: clean
 * session, the given keep-alive, a 20 s connect timeout and in-memory persistence. connect,
 * subscribe, unsubscribe and disconnect then report to an ActionListener with the server URI
 * instead of throwing. setMessageListener routes incoming messages and connection loss to a
 * MessageCallback.
 */
package com.rennetra.core.mqtt;

import com.drateto.core.disklrucache.L;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttClientWrapper {

	private final String tag = MqttClientWrapper.class.getSimpleName();

	public String serverUri;
	/**
	 * mqtt客户端
	 */
	private MqttClient client;
	/**
	 * mqtt连接选项
	 */
	private MqttConnectOptions connectOptions;
	/**
	 * 信息回调
	 */
	private MessageCallback messageListener;

	public MqttClientWrapper(String serverUri, String clientId) {
		// Keep-alive defaults to 20 seconds.
		this(serverUri, clientId, 20);
	}

	/**
	 * @param serverUri        服务器
	 * @param clientId         client Id
	 * @param keepAliveSeconds 保持连接时间（秒）
	 */
	public MqttClientWrapper(String serverUri, String clientId, int keepAliveSeconds) {
		try {
			MemoryPersistence dataStore = new MemoryPersistence();
			this.serverUri = serverUri;
			client = new MqttClient(serverUri, clientId, dataStore);
			// mqtt 连接选项
			connectOptions = new MqttConnectOptions();
			connectOptions.setCleanSession(true);
			connectOptions.setKeepAliveInterval(keepAliveSeconds);
			connectOptions.setConnectionTimeout(20);
		} catch (MqttException e) {
			// A MqttException from building the client is rethrown unchecked; only its message is
			// kept, not the cause.
			throw new RuntimeException(e.getMessage());
		}
	}

	public String getServerUri() {
		return serverUri;
	}

	/**
	 * 连接 mqtt 服务器
	 *
	 * @param event 监听事件
	 */
	public void connect(ActionListener event) {
		try {
			// Blocks until the broker accepts or the 20 s timeout set above runs out; either
			// outcome goes to the listener.
			client.connect(connectOptions);
			event.onSuccess(serverUri);
		} catch (Exception e) {
			event.onFailure(e, serverUri);
		}
	}

	public void setMessageListener(MessageCallback messageCallback) {
		messageListener = messageCallback;
		// Passing null clears the Paho callback; otherwise the callback reads the messageListener
		// field on each event.
		client.setCallback((messageCallback != null ? new MqttCallback() {
			@Override
			public void connectionLost(Throwable cause) {
				if (messageListener != null) messageListener.onConnectionLost(cause, serverUri);
			}

			@Override
			public void messageArrived(String topic, MqttMessage message) {
				// Exceptions from onMessage are caught and logged here, so they do not propagate
				// into the Paho client.
				try {
					L.d(tag, message.toString());
					if (messageListener != null) messageListener.onMessage(topic, message.getPayload());
				} catch (Exception e) {
					L.printStackTrace(e);
				}
			}

			@Override
			public void deliveryComplete(IMqttDeliveryToken token) {
			}
		} : null));
	}

	public void subscribe(String[] topics, ActionListener event) {
		// A null or empty array is reported as a failure without contacting the broker.
		if (topics == null || topics.length == 0) {
			event.onFailure(new Throwable("empty subscribe array"), serverUri);
			return;
		}
		try {
			// Every topic is subscribed at QoS 0, at-most-once delivery.
			int[] qos = new int[topics.length];
			for (int i = 0; i < qos.length; i++) {
				qos[i] = 0;
			}
			client.subscribe(topics, qos);
			event.onSuccess(serverUri);
		} catch (Exception e) {
			event.onFailure(e, serverUri);
		}
	}

	/**
	 * 断开连接
	 */
	public void disconnect(ActionListener listener) {
		try {
			client.disconnect();
			listener.onSuccess(serverUri);
		} catch (Exception e) {
			listener.onFailure(e, serverUri);
		}
	}

	public void unsubscribe(String[] topic, ActionListener listener) {
		try {
			client.unsubscribe(topic);
			listener.onSuccess(serverUri);
		} catch (Exception e) {
			L.printStackTrace(e);
			listener.onFailure(e, serverUri);
		}
	}

	/**
	 * 是否连接成功
	 *
	 * @return true表示连接成功
	 */
	public boolean isConnected() {
		try {
			// Any exception while asking the client counts as not connected.
			return client.isConnected();
		} catch (Exception e) {
			return false;
		}
	}
}
