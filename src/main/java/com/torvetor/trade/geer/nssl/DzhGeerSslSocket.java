/*
 * Manages SSL gateway connections keyed by an integer handle, which is the socket value that
 * sslConnect returns. connect builds a UserConfig from the stored or bundled root certificate,
 * opens an SslClient, stores it in sslClientMap and starts one GeerNSslConnectTh that loops on
 * sslRecv. That thread hands each message to the static receive method, and receive passes it to
 * the IDispatchReceive registered for the same handle. Receive or send failures go through
 * exception to that receiver, and closeConnection removes the receiver, the client and the thread
 * before releasing the client. Callers must register a receiver after connect returns a handle,
 * because data for a handle with no receiver is dropped.
 */
package com.torvetor.trade.geer.nssl;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.android.dazhihui.network.TorvetorAddrManager;
import com.android.dazhihui.network.IDispatchReceive;
import com.android.dazhihui.ui.delegate.util.NetWorkUtil;
import com.torvetor.network.api.TorvetorNetworkApiImp;
import com.torvetor.util.log.LogUtil;
import com.zentafen.smf.api.certmgr.CertMgrClient;
import com.zentafen.smf.api.ssl.SslClient;
import com.zentafen.smf.constant.CertMgrType;
import com.zentafen.smf.constant.LogLevel;
import com.zentafen.smf.model.config.user.UserConfig;
import com.zentafen.smf.model.response.ssl.SslResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class DzhGeerSslSocket {


    /**
     * volatile so the unsynchronized first null check in getInstance sees a fully built instance.
     */
    private static volatile DzhGeerSslSocket s_Instance = null;
    /**
     * Static so the static receive and exception methods can reach it; keys are connect handles,
     * and the constructor clears it.
     */
    private static Map<Integer, IDispatchReceive> mReceiverMap = new ConcurrentHashMap<Integer, IDispatchReceive>();
    /**
     * Holds one reader thread per successful connect; closeConnection locks on this vector while
     * searching and removing.
     */
    private Vector<GeerNSslConnectTh> mConnectThdVector = new Vector<GeerNSslConnectTh>();
    /**
     * Whether a handle has an entry here is the liveness signal: the reader thread stops, and
     * sendData reports an exception, once it is gone.
     */
    private Map<Integer, SslClient> sslClientMap = new ConcurrentHashMap<Integer, SslClient>();

    /**
     * Shared by all connections and overwritten by each connect, so the one-way or two-way label
     * in later log lines reflects the last connect, not necessarily the handle being logged.
     */
    private boolean isDssl = false;

    public static Map getSslClientMap(DzhGeerSslSocket geerSslSocket) {
        return geerSslSocket.sslClientMap;
    }

    /**
     * 将证书内容写入应用私有目录，返回文件路径
     */
    public static String createSSLCert(Context context, String sslName, String ssl) {
        // Overwrites any existing file of that name in the app files directory, writing the string
        // in the platform default charset; any I/O error makes the method return null.
        try {
            String deviceidPath = context.getFilesDir().getAbsolutePath() + "/" + sslName;
            File deviceidFile = new File(deviceidPath);
            FileOutputStream fos = new FileOutputStream(deviceidFile);
            fos.write(ssl.getBytes());//内容写入文件
            fos.close();
            return deviceidPath;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Notifies only the receiver registered for this handle, always passing -1; if no receiver is
     * registered, nothing happens.
     */
    public static void exception(int handle) {

        LogUtil.logVSsl("格尔网关 exception,handle = " + handle);
        for (Map.Entry<Integer, IDispatchReceive> entry : mReceiverMap.entrySet()) {
            if (entry.getKey() == handle) {
                entry.getValue().exception(-1);
                break;
            }
        }
    }

    /**
     * Double-checked locking; the lock is the interned string literal, so any other code locking
     * on the same literal shares it.
     */
    public static DzhGeerSslSocket getInstance() {
        if (s_Instance == null) {
            synchronized ("dzhgeerssl".intern()) {
                if (s_Instance == null) {
                    s_Instance = new DzhGeerSslSocket();
                }
            }
        }
        return s_Instance;
    }

    /**
     * Prefers the copy in the files directory; if it is missing or zero-length, it reads a bundled
     * asset named by qsId plus a Test or non-Test suffix. Assets come from the network API's
     * context, not the passed one, and any exception yields null.
     */
    public static String getSSLCert(Context context, String sslName) {
        try {
            String sslPath = context.getFilesDir().getAbsolutePath() + "/" + sslName;
            File sslFile = new File(sslPath);
            if (!sslFile.exists() || sslFile.length() == 0) {
                AssetManager am = TorvetorNetworkApiImp.getInstance().getContext().getAssets();
                if(TorvetorNetworkApiImp.getInstance().isTest()){
                    return NetWorkUtil.inputStream2String(am.open(TorvetorNetworkApiImp.getInstance().getQsId()+"Sm2RootTest.txt"));
                }else {
                    return NetWorkUtil.inputStream2String(am.open(TorvetorNetworkApiImp.getInstance().getQsId()+"Sm2Root.txt"));
                }
            }
            return NetWorkUtil.inputStream2String(new FileInputStream(sslFile));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Delivers the raw bytes to the handle's receiver; bytes for an unregistered handle are
     * discarded.
     */
    public static void receive(byte[] result, int handle) {
        for (Map.Entry<Integer, IDispatchReceive> entry : mReceiverMap.entrySet()) {
            if (entry.getKey() == handle) {
                entry.getValue().receiveData(result);
                break;
            }
        }
    }

    /**
     * Runs only once through getInstance, so receivers registered before the singleton exists are
     * wiped here.
     */
    private DzhGeerSslSocket() {
        mReceiverMap.clear();
    }

    public class GeerNSslConnectTh extends Thread {
        public int connectedHandle = -1;
        private boolean mRunning = false;
        private boolean isDssl;

        public GeerNSslConnectTh(int h, boolean isDssl) {
            connectedHandle = h;
            mRunning = true;
            this.isDssl = isDssl;
        }

        /**
         * Only clears the loop flag, so a thread blocked inside sslRecv stays alive until that
         * call returns or throws.
         */
        public void destroyTh() {
            mRunning = false;
        }

        public int getConnectedHandle() {
            return connectedHandle;
        }


        @Override
        public void run() {
            // Priority 10 is Android's background level, keeping the blocking read loop below UI
            // work.
            android.os.Process.setThreadPriority(10);
            while (mRunning) {
                try {
                    // Ends quietly, without calling exception, once closeConnection has removed
                    // the client from the map.
                    SslClient sslClient = (SslClient) getSslClientMap(DzhGeerSslSocket.this).get(connectedHandle);
                    if (sslClient == null) {
                        return;
                    }
                    LogUtil.logVSsl("格尔" + (isDssl ? "双向" : "单向") + "网关准备接收到请求-sslRecv：" + connectedHandle);
                    SslResponse response = sslClient.sslRecv(0);
                    if (response.getReceiveMsg() != null) {
                        LogUtil.logVSsl("格尔" + (isDssl ? "双向" : "单向") + "网关接收到请求-sslRecv：" + new String(response.getReceiveMsg()));
                        receive(response.getReceiveMsg(), connectedHandle);
                    }
                } catch (Exception e) {
                    // Any failure reports to the receiver and ends this thread, but the client
                    // stays in sslClientMap until closeConnection is called.
                    LogUtil.logVSsl("格尔" + (isDssl ? "双向" : "单向") + "网关sslRecv()-exception:" + e.getMessage());
                    exception(connectedHandle);
                    break;
                }
            }
        }
    }

    /**
     * A null or empty keyName falls back to a fixed default name. The cert and SKS server URLs are
     * set to the same address, and the single chain entry can be null if getSSLCert fails.
     */
    public UserConfig buildUserConfig(String keyName) {
        UserConfig config = new UserConfig(TextUtils.isEmpty(keyName)?"nsslgeer":keyName);
        config.setCertServerUrl(TorvetorAddrManager.getInstance().getDelegateXlAuthAddress());
        config.setSksServerUrl(TorvetorAddrManager.getInstance().getDelegateXlAuthAddress());
        config.setLogLevel(TorvetorNetworkApiImp.getInstance().isTest() ? LogLevel.DEBUG : LogLevel.NONE);
        config.setCertChain(new String[]{getSSLCert(TorvetorNetworkApiImp.getInstance().getContext(), "root.pem")});
        return config;
    }


    /**
     * Removing the receiver first means any message the reader thread is still delivering is
     * dropped. Removing the client from the map lets the thread exit on its next loop even if it
     * was not found in the vector. A handle of -1 only removes the receiver.
     */
    public void closeConnection(int handle) {
        for (Map.Entry<Integer, IDispatchReceive> entry : mReceiverMap.entrySet()) {
            if (entry.getKey() == handle) {
                mReceiverMap.remove(handle);
                break;
            }
        }
        if (handle != -1) {
            SslClient sslClient = sslClientMap.get(handle);
            sslClientMap.remove(handle);
            synchronized (mConnectThdVector) {
            for (GeerNSslConnectTh th : mConnectThdVector) {
                if (th.getConnectedHandle() == handle) {
                    th.destroyTh();
                    LogUtil.logVSsl("关闭格尔" + (isDssl ? "双向" : "单向") + "网关读数线程,handle = " + handle);
                    mConnectThdVector.remove(th);
                    break;
                }
            }
            }
            if (sslClient != null) {
                SslResponse response = sslClient.releaseResource();
                LogUtil.logVSsl("关闭格尔" + (isDssl ? "双向" : "单向") + "网关SSL（releaseResource）,result = " + (response.getCode() == 0 ? "成功" : "失败") + ",handle = " + response.getSocket());
            }
        }
    }

    /**
     * Returns the socket handle only when the socket is non-negative and the code is 0. For
     * example, socket 5 with code 3 falls through to the release at the bottom and returns -1, as
     * does any exception after the client is created.
     */
    public int connect(String host, int port, int timeOut, String keyName) {
        int socket = -1;
        SslClient sslClient = null;

        try {
            //如果keyname为空表示单向
            isDssl = !(keyName == null || keyName.isEmpty());
            //初始化客户端
            CertMgrClient certMgrClient = new CertMgrClient(CertMgrType.CERT_MGR_SIMPLE);
            certMgrClient.initSmf(buildUserConfig(keyName));
            sslClient = new SslClient(certMgrClient);
            LogUtil.logVSsl("准备连接格尔" + (isDssl ? "双向" : "单向") + "网关（sslConnect," + host + ":" + port + "）");

            //连接交易服务器
            SslResponse response = sslClient.sslConnect(host, port, timeOut, isDssl);
            socket = response.getSocket();
            LogUtil.logVSsl("连接格尔" + (isDssl ? "双向" : "单向") + "网关（sslConnect," + host + ":" + port + "），result = " + response.getCode() + ",msg = " + response.getMsg());
            // Nulls the local before releasing so the shared cleanup below does not release the
            // same client twice.
            if (socket < 0) {
                SslClient failed = sslClient;
                sslClient = null;
                failed.releaseResource();
                return -1;
            }
            if (response.getCode() == 0) {
                LogUtil.logVSsl("连接格尔" + (isDssl ? "双向" : "单向") + "网关成功（sslConnect），handle = ");
                // The client is put in the map before the thread starts, because the thread exits
                // at once if its handle has no client.
                sslClientMap.put(socket, sslClient);
                GeerNSslConnectTh th = new GeerNSslConnectTh(socket, isDssl);
                th.start();
                mConnectThdVector.add(th);
                return socket;
            }
        } catch (Exception e) {
        }
        if (sslClient != null) {
            try {
                sslClient.releaseResource();
            } catch (Exception e) {
            }
        }
        return -1;
    }

    /**
     * Replaces any earlier receiver for the handle; nothing checks that the handle belongs to a
     * live connection.
     */
    public void registDispatchReceive(IDispatchReceive sr, int handle) {
        mReceiverMap.put(handle, sr);
    }


    /**
     * Null data is ignored without notice. A non-zero send code only notifies the receiver and
     * leaves the connection open, so the caller decides whether to call closeConnection.
     */
    public void sendData(int handle, byte[] data) {
        if (data == null)
            return;
        String str = new String(data);
        if (sslClientMap.get(handle) == null) {
            LogUtil.logVSsl("发送格尔" + (isDssl ? "双向" : "单向") + "网关请求，通道异常，不存在对应套接字链接");
            exception(handle);
            return;
        }
        LogUtil.logVSsl("发送格尔" + (isDssl ? "双向" : "单向") + "网关请求（ sslSend）,str:" + str);
        SslResponse response = sslClientMap.get(handle).sslSend(data);
        LogUtil.logVSsl("发送格尔" + (isDssl ? "双向" : "单向") + "网关请求（ sslSend）,result:" + (response.getCode() == 0 ? "成功" : "失败"));
        if (response.getCode() != 0) {
            exception(handle);
        }

    }

}
