/*
 * Wraps one MQTT client for a fixed server address and token, and turns its asynchronous connect,
 * disconnect, subscribe and unsubscribe into calls that block. Each blocking call sets the shared
 * volatile waiting flag, starts the client action, and polls every 100 ms until that action's
 * ActionListener callback clears the flag. Incoming messages pass through a MessageCallback that
 * drops stale or unsubscribed codes, then go through dispatchMessage and handleMessage, where they
 * are decompressed and handed to MqttDispatcher. confirmedCodes records codes the server
 * acknowledged so that subscribe sends only the rest; it is emptied whenever the connection is
 * built, lost or closed.
 */
package com.drateto.core.network;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.SseMqttLog;
import com.drateto.core.disklrucache.L;
import com.drateto.core.mqtt.MqttDispatcher;
import com.drateto.util.Compress;
import com.rennetra.core.mqtt.ActionListener;
import com.rennetra.core.mqtt.MessageCallback;
import com.rennetra.core.mqtt.MqttClientWrapper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Ds2 {

  /**操作控制**/
  public static final int SUCCESS = 0;
  /**
   * connect returns ERROR only when the token, address or client is missing; the other blocking
   * calls return SUCCESS whether the callback reported success or failure, and failures reach the
   * caller through StatusListener.
   */
  public static final int ERROR = -1;
  /**消息分割**/
  public static final char SPLIT_KEY1 = 3;
  public static final char SPLIT_KEY2 = 2;
  public static final int MAX_COL = 39;

  private static final String TAG = "Ds2";
  private MqttClientWrapper client;
  /**
   * Codes the caller wants; onMessage drops messages for any code not in this list, and subscribe
   * sends what is in it.
   */
  public CopyOnWriteArrayList<String> subscribeCodes = new CopyOnWriteArrayList<>();
  /**
   * Codes the server has acknowledged; subscribe skips these, and they are cleared on init,
   * connection loss and closeConnection so everything is resent afterwards.
   */
  public CopyOnWriteArrayList<String> confirmedCodes = new CopyOnWriteArrayList<>();
  /**
   * Hash of the current messageCallback; a callback compares it with its own hash, so after
   * reconnect builds a new callback, an older one that still receives messages ignores them.
   */
  public int listenerId;
  public MessageCallback messageCallback;
  public String market;
  // 是否正在等待异步操作的回调
  public volatile boolean waiting;
  public String tcpAddress = null;
  private String token = null;
  private StatusListener statusListener;

  /**
   * The client is created here, but no connection is opened until connect is called.
   */
  public Ds2(String tcpAddress, String token) {
    this.tcpAddress = tcpAddress;
    this.token = token;
    initConnection();
  }

  public void Log(String massage) {

  }

  /**
   * Detaches the listener and drops the client without disconnecting it; nulling address and token
   * makes later connect return ERROR and reconnect return early.
   */
  public void close() {
    if (client != null) {
      client.setMessageListener(null);
      client = null;
    }
    setOnStatusListener(null);
    this.tcpAddress = null;
    this.token = null;
    this.market = null;
  }


  /**
   * 连接tcp服务器
   * 该方法带等待连接功能
   * 1、调用connect方法会阻塞直到连接回调返回，然后返回0;
   * 2、地址或token为空时返回-1;
   * 3、如果当前已经连接，会立即返回0;
   */
  public int connect() {
    // Checked before isConnected, which also requires the client's server URI to equal tcpAddress.
    if (TextUtils.isEmpty(token)
            || TextUtils.isEmpty(tcpAddress) || client == null) {
      return Ds2.ERROR;
    }
    // 如果tcp连接已经建立，直接返回成功
    if (isConnected()) {
      return Ds2.SUCCESS;
    }
    // The flag is set before starting the action, so a callback that fires at once clears it
    // instead of being overwritten afterwards.
    lock();
    client.connect(new ActionListener() {
      @Override
      public void onSuccess(String url) {
        SseMqttLog.info(TAG, "MQTT\u8fde\u63a5\u6210\u529f===>onSuccess(),", market, url);
        if (statusListener != null) {
          statusListener.onConnected(url);
        }
        unlock();
      }

      @Override
      public void onFailure(Throwable cause, String url) {
        SseMqttLog.error(TAG, "MQTT\u8fde\u63a5\u5931\u8d25===>onFailure(),", market, url, cause);
        if (statusListener != null) {
          statusListener.onFailure2(url);
        }
        unlock();
      }
    });

    //等待连接
    while (isWaiting()) {
      try {
        SseMqttLog.info(TAG, "MQTT\u8fde\u63a5\u7b49\u5f85===>connect(),", market, tcpAddress);
        Thread.sleep(100);
      } catch (Exception e) {
        L.printStackTrace(e);
      }
    }
    SseMqttLog.info(TAG, "MQTT\u8fde\u63a5\u7b49\u5f85\u7ed3\u675f===>connect(),", market, tcpAddress);
    return Ds2.SUCCESS;
  }

  public void disConnect() {
    closeConnection(false);
  }

  /**
   * With force true, a successful disconnect does not call onDisconnected; the message listener is
   * removed even when not connected.
   */
  public void closeConnection(final boolean force) {
    if (client == null) {
      return;
    }
    client.setMessageListener(null);
    if (!isConnected()) {
      return;
    }
    lock();
    // Cleared before disconnecting so the next subscribe resends every code instead of skipping
    // ones confirmed on the old connection.
    clearConfirmed();
    client.disconnect(new ActionListener() {
      @Override
      public void onSuccess(String url) {
        SseMqttLog.info(TAG, "MQTT\u65ad\u5f00\u8fde\u63a5\u6210\u529f===>onSuccess()", market, url);
        if (statusListener != null && !force) {
          statusListener.onDisconnected();
        }
        unlock();
      }

      @Override
      public void onFailure(Throwable cause, String url) {
        SseMqttLog.error(TAG, "MQTT\u65ad\u5f00\u8fde\u63a5\u5931\u8d25===>onFailure()", market, url, cause);
        unlock();
      }
    });

    while (isWaiting()) {
      try {
        SseMqttLog.info(TAG, "MQTT\u65ad\u5f00\u8fde\u63a5\u7b49\u5f85===>countryIpChanged()", market, tcpAddress);
        Thread.sleep(100);
      } catch (Exception e) {
        L.printStackTrace(e);
      }
    }
    SseMqttLog.info(TAG, "MQTT\u65ad\u5f00\u8fde\u63a5\u7b49\u5f85\u7ed3\u675f===>countryIpChanged()", market, tcpAddress);
  }

  /**
   * 获取当前连接的TCP地址
   */
  public String getTcpAddres() {
    return tcpAddress;
  }

  /**
   * 获取当前连接的token
   */
  public String getToken() {
    return token;
  }

  /**
   * Any exception while building the client is logged and swallowed; if the client was not
   * created, connect then returns ERROR.
   */
  private void initConnection() {
    // 创建对象
    try {
      SseMqttLog.info(TAG, "MQTT\u8fde\u63a5\u5f00\u59cb\u521b\u5efa===>initTcpConnect(),", market, tcpAddress);
      client = new MqttClientWrapper(tcpAddress, token);
      clearConfirmed();
      messageCallback = new MessageCallback(AppInfo.getCurrentPermissionLevel()) {

        @Override
        public void onMessage(String subCode, byte[] message) {
          SseMqttLog.info(TAG, "MQTT\u6d88\u606f\u5230\u8fbe===>messageArrived(),", market, tcpAddress, null, subCode, null, null, null);

          if (message != null) {
            // Traffic is counted from the raw byte length before any filtering, so dropped
            // messages still add to the TCP total.
            FlowUtil.getInstance().addTcpFlow("" + message.length);
          }
          if (TextUtils.isEmpty(subCode)) {
            return;
          }
          // Rejects messages on a callback that is no longer the one registered by the latest
          // initConnection.
          if (Ds2.this.listenerId != this.hashCode()) {
            return;
          }
          // 清除消息不检查订阅列表，直接分发
          if (!"clear=true".equals(subCode)) {
            if (subscribeCodes != null && !subscribeCodes.contains(subCode)) {
              // 没有在订阅列表中发现此股票代码，不处理
              confirmedCodes.remove(subCode);
              return;
            }
          }
          dispatchMessage(Ds2.this, subCode, message);
        }

        @Override
        public void onConnectionLost(Throwable cause, String url) {
          SseMqttLog.error(TAG, "MQTT\u8fde\u63a5\u65ad\u5f00===>connectionLost(),", market, url, cause);
          // 连接断开了，清空已经得到确认的代码列表
          resetConfirmed(Ds2.this);
          // 回调通知
          if (getStatusListener(Ds2.this) != null) {
            getStatusListener(Ds2.this).onFailure2(url);
          }

        }
      };
      listenerId = messageCallback.hashCode();
      if (client != null)
        client.setMessageListener(messageCallback);
      SseMqttLog.info(TAG, "MQTT\u8fde\u63a5\u521b\u5efa\u6210\u529f===>initTcpConnect(),", market, tcpAddress);
    } catch (Exception e) {
      SseMqttLog.error(TAG, "MQTT\u8fde\u63a5\u521b\u5efa\u5931\u8d25===>initTcpConnect(),", market, tcpAddress, e);
      L.printStackTrace(e);
    }
  }

  public static void resetConfirmed(Ds2 subscriber) {
    subscriber.clearConfirmed();
  }

  /**
   * Returns an empty string for null input or when decompression yields null, so dispatch still
   * receives a non-null string.
   */
  private String decompressMessage(byte[] message) {
    if (message != null) {
      byte[] decompress = Compress.getDecompressByByteArray(message);
      if (decompress != null) {
        return new String(decompress);
      }
    }
    return "";
  }

  public static void dispatchMessage(Ds2 mqttDs2, String key, byte[] message) {
    mqttDs2.handleMessage(key, message);
  }

  /**
   * 处理消息推送
   */
  private void handleMessage(String key, byte[] message) {
    // 解压
    String content = decompressMessage(message);
    SseMqttLog.info(TAG, "MQTT\u63a8\u9001\u6d88\u606f\u5185\u5bb9===>parseMessage(),", market, tcpAddress, key, content);
    // With no status listener, such as after close, the message is decompressed and logged but
    // never dispatched.
    if (statusListener == null) {
      // 没必要继续了
      return;
    }
    MqttDispatcher.getInstance().dispatch(content, key);
  }

  /**
   * 清除所有已经得到确认的代码
   */
  private void clearConfirmed() {
    confirmedCodes.clear();
  }

  public static StatusListener getStatusListener(Ds2 mqttDs2) {
    return mqttDs2.statusListener;
  }

  private boolean isWaiting() {
    return waiting;
  }


  private void unlock() {
    waiting = false;
  }

  private void lock() {
    waiting = true;
  }

  public boolean isConnected() {
    try {
      if (client != null) {
        if (TextUtils.isEmpty(tcpAddress)) {
          return false;
        }
        // Both checks must hold, so if tcpAddress is reassigned the client counts as disconnected
        // and connect will try again; any exception yields false.
        return client.isConnected() && tcpAddress.equals(client.getServerUri());
      }
    } catch (Exception e) {
      L.printStackTrace(e);
    }
    return false;
  }

  /**
   * The old client is dropped without disconnecting; initConnection gives the new callback a new
   * listenerId, which silences the old one.
   */
  public void reconnect() {
    SseMqttLog.info(TAG, "MQTT\u8fde\u63a5\u91cd\u65b0\u521b\u5efa===>reConnect(),", market, tcpAddress);
    if (client != null) {
      client.setMessageListener(null);
      client = null;
    }
    if (TextUtils.isEmpty(tcpAddress)) {
      return;
    }
    initConnection();
  }

  public void setOnStatusListener(StatusListener listener) {
    statusListener = listener;
  }


  /**
   * 订阅所有的股票实时行情
   * 该方法会保持阻塞状态，直到订阅成功或者失败才会返回
   *
   * @return 0
   */
  public int subscribe() {
    SseMqttLog.info(TAG, "MQTT\u8ba2\u9605\u5f00\u59cb===>subCodes(),", market, tcpAddress, null, null, null, null, null);
    try {
      // Works on a snapshot, so codes added or removed during the call do not change what is sent.
      CopyOnWriteArrayList<String> subCodes =
              (CopyOnWriteArrayList<String>) subscribeCodes.clone();
      if (subCodes.isEmpty()) {
        return Ds2.SUCCESS;
      }
      // Example: subscribeCodes [A, B] with confirmedCodes [A] sends only [B]; with [A] confirmed
      // and [A] wanted, it returns without locking.
      if (confirmedCodes.containsAll(subCodes)) {
        // 所有的代码已经订阅成功，直接返回成功
        return Ds2.SUCCESS;
      }
      lock();
      // 筛选掉已经得到服务器确认的代码
      subCodes.removeAll(confirmedCodes);
      String[] array = subCodes.toArray(new String[0]);
      subCodes(array);
    } catch (Exception e) {
      L.printStackTrace(e);
      // Clears the flag on failure, otherwise the wait loop below would never end.
      unlock();
    }

    while (isWaiting()) {
      try {
        SseMqttLog.info(TAG, "MQTT\u8ba2\u9605\u7b49\u5f85===>subscribe(),", market, tcpAddress);
        Thread.sleep(100);
      } catch (Exception e) {
        L.printStackTrace(e);
      }
    }
    SseMqttLog.info(TAG, "MQTT\u8ba2\u9605\u7b49\u5f85\u7ed3\u675f===>subscribe(),", market, tcpAddress);
    return Ds2.SUCCESS;
  }

  /**
   * 具体的订阅方法
   * 非等待方式，异步
   */
  private void subCodes(final String[] codes) {
    SseMqttLog.info(TAG, "MQTT\u8ba2\u9605\u5f00\u59cb===>subCodes(codes),", market, tcpAddress, Arrays.toString(codes));
    try {
      // Unlocks and returns when nothing can be sent, so subscribe ends with SUCCESS while
      // confirmedCodes stays unchanged.
      if (client == null || !isConnected() || codes == null || codes.length <= 0) {
        unlock();
        return;
      }
      client.subscribe(codes, new ActionListener() {
        @Override
        public void onSuccess(String url) {
          try {
            List<String> strings = Arrays.asList(codes);
            // addAllAbsent keeps confirmedCodes free of duplicates when a code is acknowledged
            // twice.
            confirmedCodes.addAllAbsent(strings);
          } catch (Exception e1) {
            L.printStackTrace(e1);
          }
          SseMqttLog.info(TAG, "MQTT\u8ba2\u9605\u6210\u529f===>onSuccess(),", market, url, Arrays.toString(codes));
          unlock();
        }

        @Override
        public void onFailure(Throwable cause, String url) {
          SseMqttLog.error(TAG, "MQTT\u8ba2\u9605\u5931\u8d25===>onFailure(),", market, url, Arrays.toString(codes), null, null, null, cause);
          try{
            TCPManager.getInstance().closeAll();
          }catch (Exception e){
            L.printStackTrace(e);
          }
          unlock();
        }
      });
      // Reattaches the callback, which closeConnection and close detach, so messages for the new
      // subscriptions are delivered.
      client.setMessageListener(messageCallback);
    } catch (Exception e) {
      L.printStackTrace(e);
      unlock();
    }
  }

  /**
   * 移除订阅
   */
  public void unSubCodes(final String[] codes) {
    if (codes == null || codes.length == 0 || client == null) {
      return;
    }

    List<String> strings = Arrays.asList(codes);
    // Codes leave confirmedCodes before the request and whatever its outcome, so a later subscribe
    // resends any that remain in subscribeCodes.
    confirmedCodes.removeAll(strings);

    SseMqttLog.info(TAG, "MQTT\u89e3\u9664\u8ba2\u9605\u5f00\u59cb===>unSubCodes(subscribeArray),", market, tcpAddress, Arrays.toString(codes));

    try {
      lock();
      client.unsubscribe(codes, new ActionListener() {
        @Override
        public void onSuccess(String url) {
          SseMqttLog.info(TAG, "MQTT\u89e3\u9664\u8ba2\u9605\u6210\u529f===>onSuccess(),", market, url, Arrays.toString(codes));
          unlock();
        }

        @Override
        public void onFailure(Throwable cause, String url) {
          SseMqttLog.error(TAG, "MQTT\u89e3\u9664\u8ba2\u9605\u5931\u8d25===>onFailure(),", market, url, Arrays.toString(codes), null, null, null, cause);
          unlock();
        }
      });
    } catch (Exception e) {
      L.printStackTrace(e);
      unlock();
    }

    while (isWaiting()) {
      try {
        SseMqttLog.info(TAG, "MQTT\u89e3\u9664\u8ba2\u9605\u7b49\u5f85===>unSubCodes(subscribeArray),", market, tcpAddress);
        Thread.sleep(100);
      } catch (Exception e) {
        L.printStackTrace(e);
      }
    }
    SseMqttLog.info(TAG, "MQTT\u89e3\u9664\u8ba2\u9605\u7b49\u5f85\u7ed3\u675f===>unSubCodes(subscribeArray),", market, tcpAddress);
  }

  /**
   * onFailure2 fires on a failed connect and on connection loss; onDisconnected only after a
   * successful non-forced disconnect.
   */
  public interface StatusListener {
    void onFailure2(String url);

    void onDisconnected();

    void onConnected(String url);
  }
}
