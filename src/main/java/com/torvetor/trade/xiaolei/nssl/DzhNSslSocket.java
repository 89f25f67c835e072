/*
 * Wraps a native SM2/SMS4/SM3 TLS library as a lazily created singleton that connects to a
 * gateway, reads each connection on its own thread and sends data through it. connect starts one
 * XiaoleiNSslConnectTh per successful handle. That thread loops on SSL_Read and passes the bytes,
 * a disconnect or an error to the IDispatchReceive registered for that handle in the static
 * receiver map. A receiver should be registered under the handle that connect returns before
 * traffic arrives; otherwise data for that handle is dropped. closeConnection removes the receiver
 * and stops the reader thread, after which sendData no longer writes to that handle.
 */
package com.torvetor.trade.xiaolei.nssl;

import android.os.Process;

import com.android.dazhihui.network.IDispatchReceive;
import com.torvetor.network.api.TorvetorNetworkApiImp;
import com.torvetor.util.log.LogUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class DzhNSslSocket extends SSLSocket{

    /**
     * Cipher suite name passed to every SSL_Connect call.
     */
    private static final String SSL_CIPHER_SUITE_NAME = "SM2-WITH-SMS4-SM3";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile DzhNSslSocket s_Instance = null;
    /**
     * Reader threads for live connections: connect adds one per handle, and closeConnection
     * removes it.
     */
    private Vector<XiaoleiNSslConnectTh> mConnectThdVector = new Vector<XiaoleiNSslConnectTh>();
    /**
     * 接收数据的类
     */
    private static Map<Integer, IDispatchReceive> mReceiverMap = new ConcurrentHashMap<Integer, IDispatchReceive>();

    /**
     * Handles whose reader thread was destroyed. A reader thread's constructor clears its own
     * handle and its destroyTh sets it, so closing one connection leaves the others open.
     */
    private final Set<Integer> mClosedHandles = ConcurrentHashMap.newKeySet();

    /**
     * Runs SSL_Init once per process with TLS_GM and the cached root certificate path; a failed
     * init is only logged, and later calls still go to the native layer.
     */
    private DzhNSslSocket() {
        String mCACertFile = getCACertFile();
        LogUtil.logVSsl("单向网关生成CA根证书："+mCACertFile);
        LogUtil.logVSsl("单向网关初始化SSL(SSL_Init)");
        int result = SSL_Init(TLS_GM, mCACertFile);
        LogUtil.logVSsl("单向网关初始化(SSL_Init)"+(result == 0 ? "成功": "失败"));
        mReceiverMap.clear();
    }

    /**
     * Returns the cached root.pem path, creating it from assets on first use; it is null if
     * reading or writing the certificate throws.
     */
    private String getCACertFile() {
        return getSSLCert(TorvetorNetworkApiImp.getInstance().getContext(),"root.pem");
    }

    public static DzhNSslSocket getInstance() {
        if (s_Instance == null) {
            // Locks on an interned literal, so any other code synchronizing on the same string
            // literal shares this lock.
            synchronized ("dzhssl".intern()) {
                if (s_Instance == null) {
                    s_Instance = new DzhNSslSocket();
                }
            }
        }
        return s_Instance;
    }

    /**
     * 注册接收数据分发接口
     * @param receive
     */
    public void registDispatchReceive(IDispatchReceive receive, int handle) {
        // One receiver per handle; registering again under the same handle replaces the earlier
        // one.
        mReceiverMap.put(handle, receive);
    }


    /**
     * Per-connection reader; it keeps looping until destroyTh clears mRunning or a read throws.
     */
    public class XiaoleiNSslConnectTh extends Thread {

        public int connectedHandle = -1;
        private volatile boolean mRunning = false;

        public XiaoleiNSslConnectTh(int handle) {
            connectedHandle = handle;
            mRunning = true;
            // Reopens this handle for sending, in case an earlier connection with the same handle
            // had marked it closed.
            setClosed(DzhNSslSocket.this, handle, false);
        }

        /**
         * Does not interrupt or join; the loop stops only after the current SSL_Read returns, then
         * the thread disconnects the handle itself.
         */
        public void destroyTh(){
            mRunning = false;
            setClosed(DzhNSslSocket.this, connectedHandle, true);
        }

        public Integer getConnectedHandle() {
            return connectedHandle;
        }

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            while (mRunning) {
                try {
                    // A fresh 4096-byte buffer is allocated for each read, so one read delivers at
                    // most 4096 bytes.
                    int iMax = 4096;
                    byte[] readBuf = new byte[iMax];

                    int result = DzhNSslSocket.this.SSL_Read(connectedHandle, readBuf, iMax);
                    // A negative result means a broken socket, zero means nothing was read this
                    // pass, and a positive value is the byte count.
                    if (result < 1) {
                        if (result < 0) {
                            LogUtil.logVSsl("socket is bad\n");
                            // This asks the receiver to disconnect but leaves mRunning set, so the
                            // loop keeps reading until destroyTh or an exception ends it.
                            closeHandle(DzhNSslSocket.this, connectedHandle);
                        } else {
                            LogUtil.logVSsl("Failed to Received (or NO data to Received.) \n");
                        }
                    } else {
                        LogUtil.logVSsl("单向网关 SSL_Read(),result = ："+result);
                        // Trims to the bytes actually read; for example, 120 bytes read into the
                        // 4096 buffer gives a 120-byte array.
                        byte[] readBufEnd = new byte[result];
                        System.arraycopy(readBuf, 0, readBufEnd, 0, result);
                        // The string uses the platform default charset and only feeds the log.
                        String strReceive = new String(readBufEnd);
                        strReceive += "\n 接收字节数：" + result + " Bytes\n";
                        LogUtil.logVSsl("单向网关接收到请求-SSL_Read：" + strReceive);
                        receive(readBufEnd, connectedHandle);
                    }
                } catch (Exception e) {
                    LogUtil.logVSsl("单向网关SSL_Read()-exception:"+e.getMessage());
                    // Reports error code -1 to the receiver and leaves the loop, so the disconnect
                    // below still runs.
                    exception(connectedHandle);
                    break;
                }
            }

            try {
                LogUtil.logVSsl("关闭单向网关SSL（closeConnection）,handle = "+connectedHandle);
                // Reached on both exits from the loop; failures here are swallowed.
                int ret = SSL_DisConnect(connectedHandle);
                LogUtil.logVSsl("关闭单向网关SSL（closeConnection）,result = "+(ret == 0?"成功":"失败"));
            }catch (Exception e){}
        }
    }

    /**
     * 客户端发起连接，等待服务器返回结果
     * @param sip 服务器地址
     * @param iport 服务器端口
     * @param timeouts 超时时间
     * @return 返回连接的句柄
     */
    public int connect(String sip, int iport, int timeouts) {
        // The return value is the handle, and isSocketSuccess treats any value of 0 or more as
        // connected.
        int ret = SSL_Connect(sip, iport, timeouts, SSL_CIPHER_SUITE_NAME);
        LogUtil.logVSsl("连接单向网关（SSL_Connect,"+sip+":"+iport+"），handle = "+ret);
        if (DzhNSslSocket.isSocketSuccess(ret)) {
            LogUtil.logVSsl("连接单向网关成功（SSL_Connect），handle = "+ret);
            XiaoleiNSslConnectTh thread = new XiaoleiNSslConnectTh(ret);
            thread.start();
            mConnectThdVector.add(thread);
        }else{
            // Failure is reported to the network API with the native code appended, and the
            // negative code is still returned.
            TorvetorNetworkApiImp.getInstance().dsslConnectFailed("单向"+ret);
        }
        return ret;
    }

    /**
     * 关闭连接（关闭通道、删除全局的连接到网络通道的消息分发实例）
     *
     * @param handle 指向使用SSL网络通道的句柄
     */
    public void closeConnection(int handle) {
        // The receiver is dropped first, so later reads, errors or disconnects for this handle
        // reach nobody.
        Iterator<Map.Entry<Integer, IDispatchReceive>> iterator = mReceiverMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, IDispatchReceive> next = iterator.next();
            if (next.getKey() == handle) {
                mReceiverMap.remove(handle);
                break;
            }
        }
        // -1 is never a connected handle, so there is no reader thread to stop.
        if (handle == -1) {
            return;
        }
        // Locks the vector while iterating, since Vector does not lock its iterators; removing
        // directly and then breaking avoids a ConcurrentModificationException from the next
        // iterator step.
        synchronized (mConnectThdVector) {
        Iterator<XiaoleiNSslConnectTh> it = mConnectThdVector.iterator();
        while(it.hasNext())
        {
            XiaoleiNSslConnectTh connectTh = it.next();
            if (connectTh.getConnectedHandle() == handle) {
                connectTh.destroyTh();
                LogUtil.logVSsl("关闭单向网关读数线程,handle = "+handle);
                mConnectThdVector.remove(connectTh);
                break;
            }
        }
        }
    }

    public void sendData(int handle, byte[] buf){
        // Negative handles are ignored without notifying anyone.
        if (!isSocketSuccess(handle)) {
            return;
        }
        // Once this handle's reader thread has been destroyed, sends report an exception to its
        // receiver instead of writing.
        if (mClosedHandles.contains(handle)) {
            exception(handle);
            return;
        }
        LogUtil.logVSsl("发送单向网关请求（ DzhSslSocket.getInstance().SSL_Write）,str:" + new String(buf));
        // A write returning 0 or less counts as failed and is reported to the handle's receiver.
        int result = DzhNSslSocket.getInstance().SSL_Write(handle, buf);
        LogUtil.logVSsl("发送单向网关请求（ DzhSslSocket.getInstance().SSL_Write）,result:" + (result > 0 ? "成功" : "失败"));
        if (result <= 0) {
            exception(handle);
        }
    }

    /**
     * Returns the flag it was given.
     */
    public static boolean setClosed(DzhNSslSocket socket, int handle, boolean closed){
        if (closed) {
            socket.mClosedHandles.add(handle);
        } else {
            socket.mClosedHandles.remove(handle);
        }
        return closed;
    }

    public static void closeHandle(DzhNSslSocket socket, int handle){
        socket.close(handle);
    }

    /**
     * Only notifies the receiver; the mapping and the reader thread stay in place.
     */
    private void close(int handle){
        Iterator<Map.Entry<Integer, IDispatchReceive>> iterator = mReceiverMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, IDispatchReceive> next = iterator.next();
            if (next.getKey() == handle) {
                next.getValue().disConnect();
                break;
            }
        }
    }

    /**
     * Always passes -1 as the error code; with no receiver for the handle, nothing happens beyond
     * the log.
     */
    public static void exception(int handle){
        LogUtil.logVSsl("单向网关 exception,handle = "+handle);
        Iterator<Map.Entry<Integer, IDispatchReceive>> iterator = mReceiverMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, IDispatchReceive> next = iterator.next();
            if (next.getKey() == handle) {
                next.getValue().exception(-1);
                break;
            }
        }
    }

    /**
     * Delivers on the reader thread; the receiver must handle its own thread switching.
     */
    public static void receive(byte[] result, int handle){
        Iterator<Map.Entry<Integer, IDispatchReceive>> iterator = mReceiverMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, IDispatchReceive> next = iterator.next();
            if (next.getKey() == handle) {
                next.getValue().receiveData(result);
                break;
            }
        }
    }
}
