/*
 * Opens and keeps one network connection through one of four native backends: DzhNative (with an
 * optional HTTP proxy), DzhNSslSocket (one-way SSL), DzhDSslSocket (two-way SSL) or
 * DzhGeerSslSocket. The backend is chosen by the mode flags that the set*Address methods leave
 * behind. start() closes the previous fd, reports CONNECTING and resolves proxy settings for the
 * plain path. It then either launches a worker thread running run(), or wakes the worker waiting
 * on this object's monitor. Each wake-up runs processConnect() once, which opens the fd, registers
 * this handler as the receive dispatcher and reports the result through connectStatusChanged;
 * send() and exitProcess() route to the same backend using the stored mConnectfd.
 */
package com.android.dazhihui.network;

import android.content.Context;
import android.net.Proxy;
import android.text.TextUtils;

import com.android.dazhihui.jni.DzhNative;
import com.torvetor.network.api.TorvetorNetworkApiImp;
import com.torvetor.trade.geer.nssl.DzhGeerSslSocket;
import com.torvetor.trade.xiaolei.dssl.DzhDSslSocket;
import com.torvetor.trade.xiaolei.nssl.DzhNSslSocket;
import com.torvetor.trade.xiaolei.nssl.SSLSocket;
import com.torvetor.util.log.LogUtil;

/**
 * Subclasses supply connectStatusChanged, which is called from the caller's thread with CONNECTING
 * and from the worker thread with the final result.
 */
public abstract class DataTranslateHandler implements IDispatchReceive, Runnable {
    private static final String TAG = "DataTranslateHandler";
    /**
     * Values kept in mConnectStatus; it is volatile because the worker thread writes it and other
     * threads read it.
     */
    public static final int DISCONNECT = 0;
    public static final int CONNECTING = 1;
    public static final int CONNECTED = 2;
    private Context mContext;
    private String mHost;
    private int mPort;
    private String proxyAddress = null;
    /**
     * -1 means no proxy was found; start() turns an unused proxy into "" and 0 before it is passed
     * to DzhNative.
     */
    private int proxyPort = -1;
    /**
     * -1 means no open connection; processConnect stores a real fd here only after the backend
     * reports success.
     */
    private int mConnectfd = -1;
    /**
     * 1 tells DzhNative.createConnection to go through proxyAddress/proxyPort, 0 connects
     * directly.
     */
    private int mProxyType = 0;
    private volatile int mConnectStatus = DISCONNECT;
    private Thread mConnectThd = null;
    private boolean mRunning = false;
    /**
     * True while the worker is inside processConnect rather than parked in wait(), so start()
     * knows it must replace the busy thread instead of notifying it.
     */
    private volatile boolean mWaiting = false;
    /**
     * Bumped by every start(); processConnect compares it with its own snapshot to suppress status
     * reports from attempts that were superseded.
     */
    private volatile int mProcessCount = 0;
    private boolean mIsGeer = false;  //格尔安全连接。
    private boolean mIsXlNssl = false;  //单向SSL连接。
    private boolean mIsXlDssl = false;  //双向SSL连接。
    /**
     * In seconds; the DzhGeerSslSocket path multiplies it by 1000, while the other SSL paths pass
     * it unchanged.
     */
    public int connectTimeout = 7;
    /**
     * Empty means one-way for the DzhGeerSslSocket path, which changes both its log text and
     * whether a timing report is sent.
     */
    private String mDsslAccountName = "";  //双向SSL登录账户。

    abstract public void connectStatusChanged(int connectStatus);

    @Override
    public void disConnect() {
    }

    public DataTranslateHandler(Context context) {
        mContext = context;
    }

    /**
     * True only for the plain DzhNative path, the only path that uses proxy settings.
     */
    private boolean isNormal() {
        return !mIsXlNssl && !mIsXlDssl && !mIsGeer;
    }

    /**
     * 是否为非格尔单向或者双向连接。
     */
    private boolean isXlSsl() {
        return mIsXlNssl || mIsXlDssl;
    }

    /**
     * 设置非格尔单向连接的地址端口
     */
    public void setNSslConnectionAddress(String host, int port) {
        mHost = host;
        mPort = port;
        mIsXlNssl = true;
        mIsXlDssl = false;
        mDsslAccountName = "";
    }

    /**
     * 设置非格尔双向连接的地址端口和登录用户名
     */
    public void setDSslConnectionAddress(String host, int port, String accountName) {
        mHost = host;
        mPort = port;
        mIsXlNssl = false;
        mIsXlDssl = true;
        mDsslAccountName = accountName;
    }

    /**
     * 设置格尔连接的地址端口和登录用户名
     */
    public void setGeerConnectionAddress(String host, int port, String accountName){
        // Only mIsGeer is set here and the other two flags keep their values; every dispatching
        // method tests mIsGeer before them, so this mode wins.
        mIsGeer = true;
        mHost = host;
        mPort = port;
        mDsslAccountName = accountName;
    }

    /**
     * The only setter that clears mIsGeer.
     */
    public void setConnectionAddress(String host, int port) {
        mHost = host;
        mPort = port;
        mIsXlNssl = false;
        mIsXlDssl = false;
        mIsGeer = false;
    }

    /**
     * 退出连接
     */
    private void exitProcess() {
        // The same flag precedence as processConnect picks the library that opened the fd, so
        // close goes to the matching backend; errors from close are swallowed and leave the status
        // unchanged.
        if (isXlSsl() && !mIsGeer) {
            if (mConnectfd != Integer.MIN_VALUE) {
                try {
                    if (mIsXlNssl) {
                        DzhNSslSocket.getInstance().closeConnection(mConnectfd);
                    } else {
                        DzhDSslSocket.getInstance().closeConnection(mConnectfd);
                    }
                    mConnectStatus = DISCONNECT;
                    mConnectfd = -1;
                } catch (Exception e) {
                }
            }
        }
        else if (mIsGeer) {
            if (mConnectfd != Integer.MIN_VALUE) {
                try {
                    DzhGeerSslSocket.getInstance().closeConnection(mConnectfd);
                    mConnectStatus = DISCONNECT;
                    mConnectfd = -1;
                } catch (Exception e) {
                }
            }
        }
        else {
            if (mConnectfd != Integer.MIN_VALUE) {
                try {
                    DzhNative.getInstance().closeConnection(mConnectfd);
                    mConnectStatus = DISCONNECT;
                    mConnectfd = -1;
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 开始连接
     */
    public void start() {
        // Releases any earlier fd before a new attempt, so a reconnect does not leave the old
        // connection registered.
        exitProcess();
        mConnectStatus = CONNECTING;
        connectStatusChanged(mConnectStatus);
        if (isNormal()) {
            // System properties are read here; a missing port becomes "-1", which marks the proxy
            // as absent below.
            if (NetworkManager.IS_ICS_OR_LATER) {
                proxyAddress = System.getProperty("http.proxyHost");
                String portStr = System.getProperty("http.proxyPort");
                if (TextUtils.isEmpty(portStr)) {
                    portStr = "-1";
                }
                proxyPort = Integer.parseInt(portStr);
            } else {
                proxyAddress = Proxy.getHost(mContext);
                proxyPort = Proxy.getPort(mContext);
            }
            NetworkManager.NetworkType type = NetworkManager.getInstance().getNetworkType();
            NetworkManager.APN apn = NetworkManager.getInstance().getApn();
            // A proxy is used only when both host and port are set and the network is Wi-Fi, or 2G
            // with an unknown APN; on 3G with a proxy configured, for example, it is cleared to ""
            // and 0.
            if (!TextUtils.isEmpty(proxyAddress) && proxyPort != -1) {
                if ((type == NetworkManager.NetworkType.NETWORK_2G && apn == NetworkManager.APN.AP_UNKNOWN)
                        || type == NetworkManager.NetworkType.NETWORK_WIFI) {
                    mProxyType = 1;
                } else {
                    proxyAddress = "";
                    proxyPort = 0;
                    mProxyType = 0;
                }
            } else {
                proxyAddress = "";
                proxyPort = 0;
                mProxyType = 0;
            }
        }
        // Cleared so mConnectfd holds no stale value until processConnect stores the new fd.
        mConnectfd = -1;
        mProcessCount++;
        // No worker yet, or the worker is blocked mid-connect: start a fresh thread and interrupt
        // the old one, which then finds it is no longer mConnectThd and closes its own fd.
        // Otherwise the worker is parked in wait() and a notify makes it reconnect.
        if (mConnectThd == null || mWaiting) {
            if (mWaiting && mConnectThd != null) {
                mConnectThd.interrupt();
            }
            mWaiting = false;
            mConnectThd = new Thread(this);
            mConnectThd.start();
        } else {
            // Wake up the main loop:
            synchronized (this) {
                notify();
            }
        }
    }

    public void close() {
        exitProcess();
        try {
            closeConnectThread();
        } catch (InterruptedException e) {
        }
    }

    /**
     * Wakes the worker, gives it up to 500 ms to end, then interrupts it.
     */
    private synchronized void closeConnectThread() throws InterruptedException {
        notifyAll();
        if (mConnectThd != null && mConnectThd.isAlive()) {
            mConnectThd.join(500);
            if (mConnectThd != null) mConnectThd.interrupt();
        }
    }

    public void destory() {
        // With mRunning false, the woken worker leaves the loop as soon as wait() returns.
        mRunning = false;
        synchronized (this) {
            notify();
        }
    }

    public void setConnectStatus(int status) {
        mConnectStatus = status;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        mRunning = true;
        while (mRunning) {
            mWaiting = true;
            // processConnect returns false only for a superseded attempt, which ends this thread.
            if (!processConnect())
                break;
            synchronized (this) {
                try {
                    // Cleared inside the monitor just before waiting, so a start() holding the
                    // same monitor either sees true and spawns a new thread, or notifies a thread
                    // that is already waiting.
                    mWaiting = false;
                    wait();
                    if (Thread.currentThread() == null) {
                        break;
                    } else if (Thread.currentThread().isInterrupted()) {
                        break;
                    }
                } catch (InterruptedException e) {
                    mRunning = false;
                    break;
                }
            }
        }
        // A replacement thread started by start() may already own mConnectThd, so only the current
        // owner clears it.
        if (mConnectThd == Thread.currentThread()) {
            mRunning = false;
            mConnectThd = null;
        }
    }

    private boolean processConnect() {
        // Snapshots taken before the blocking connect; the locals fix the precedence
        // DzhGeerSslSocket, then one-way, then two-way.
        int processCount = mProcessCount;
        final boolean geer = mIsGeer;
        final boolean nssl = !geer && mIsXlNssl;
        final boolean dssl = !geer && !nssl && mIsXlDssl;
        int connectfd = -1;
        long startTime = System.currentTimeMillis();
        if (geer) {
            connectfd = DzhGeerSslSocket.getInstance().connect(mHost, mPort, connectTimeout * 1000, mDsslAccountName);
            long endTime = System.currentTimeMillis();
            LogUtil.logWSsl("格尔" + ((mDsslAccountName != null &&
                            mDsslAccountName.length() != 0) ? "双向" : "单向") +
                            "网关连接" + (connectfd > 0 ? "成功" : "失败") + "，耗时：" +
                            (endTime - startTime));

            // The connect duration is reported only for two-way use of the DzhGeerSslSocket path,
            // that is, when an account name is set.
            if(mDsslAccountName != null && mDsslAccountName.length() > 0) {
                TorvetorNetworkApiImp.getInstance().connectDsslSuccessedConsuming(endTime - startTime);
            }
        } else if (nssl) {
            connectfd = DzhNSslSocket.getInstance().connect(mHost, mPort, connectTimeout);
            long endTime = System.currentTimeMillis();
            LogUtil.logWSsl("单向网关连接" + (SSLSocket.isSocketSuccess(connectfd) ? "成功" : "失败") + "，耗时：" + (endTime - startTime));
        } else if (dssl) {
            connectfd = DzhDSslSocket.getInstance().connect(mHost, mPort, connectTimeout, mDsslAccountName);
            long endTime = System.currentTimeMillis();
            LogUtil.logWSsl("双向网关连接" + (SSLSocket.isSocketSuccess(connectfd) ? "成功" : "失败") + "，耗时：" + (endTime - startTime));

            TorvetorNetworkApiImp.getInstance().connectDsslSuccessedConsuming(endTime - startTime);
        } else {
            connectfd = DzhNative.getInstance().createConnection(mHost, mPort, proxyAddress, proxyPort, mProxyType);
            String.format(" createConnection " + connectfd);
        }
        // This is a stale attempt: its fd is closed with the library it was opened with and no
        // status is reported.
        if (mConnectThd == null || !Thread.currentThread().equals(mConnectThd) || mConnectThd.isInterrupted()) {
            String.format(" connectThd and connectfd error:  " + connectfd);
            if (nssl) {
                DzhNSslSocket.getInstance().closeConnection(connectfd);
            } else if (dssl) {
                DzhDSslSocket.getInstance().closeConnection(connectfd);
            } else if (geer) {
                DzhGeerSslSocket.getInstance().closeConnection(connectfd);
            } else {
                DzhNative.getInstance().closeConnection(connectfd);
            }
            return false;
        } else {
            String.format(" connectThd and connectfd  " + connectfd);
        }
        // Success tests differ by backend: SSLSocket.isSocketSuccess for the one-way and two-way
        // SSL paths, fd > 0 for DzhGeerSslSocket and fd >= 0 for DzhNative. Any failure leaves
        // mConnectfd at -1 and reports DISCONNECT.
        if (!mIsGeer && isXlSsl() && SSLSocket.isSocketSuccess(connectfd)) {
            mConnectfd = connectfd;
            if (mIsXlDssl) {
                DzhDSslSocket.getInstance().registDispatchReceive(this, connectfd);
            } else {
                DzhNSslSocket.getInstance().registDispatchReceive(this, connectfd);
            }
            mConnectStatus = CONNECTED;
        } else if (mIsGeer && connectfd > 0) {
            mConnectfd = connectfd;
            DzhGeerSslSocket.getInstance().registDispatchReceive(this, connectfd);
            mConnectStatus = CONNECTED;
        } else if (isNormal() && connectfd >= 0) {
            mConnectfd = connectfd;
            DzhNative.getInstance().registDispatchReceive(this, connectfd);
            mConnectStatus = CONNECTED;
        } else {
            mConnectStatus = DISCONNECT;
        }
        // Example: two quick start() calls raise the count to 1 and then 2, so the first attempt
        // sees 1 != 2 and stays silent while the second reports.
        if (processCount == mProcessCount) {
            connectStatusChanged(mConnectStatus);
        }
        return true;
    }

    /**
     * Uses the same flag precedence as processConnect; only the DzhNative path checks the result,
     * and a negative code is passed on through DzhNative.exception(0, fd).
     */
    public void send(byte[] array) {
        if (mIsGeer) {
            DzhGeerSslSocket.getInstance().sendData(mConnectfd, array);
        } else if (mIsXlNssl) {
            DzhNSslSocket.getInstance().sendData(mConnectfd, array);
        } else if (mIsXlDssl) {
            DzhDSslSocket.getInstance().sendData(mConnectfd, array);
        } else {
            int resultCode = DzhNative.getInstance().send(array, mConnectfd);
            String.format("DzhNative send Connectfd=%s ResultCode=%s", mConnectfd, resultCode);
            if (resultCode < 0) {
                DzhNative.exception(0, mConnectfd);
            }
        }
    }

    public int getConnectStatus() {
        return mConnectStatus;
    }

    /**
     * Gives the decimal fd in every mode, "-1" when nothing is connected.
     */
    public String getConnectfd() {
        if(mIsGeer){
            return String.valueOf(mConnectfd);
        }
        if(mIsXlNssl){
            return String.valueOf(mConnectfd);
        }
        if(mIsXlDssl){
            return String.valueOf(mConnectfd);
        }
        return String.valueOf(mConnectfd);
    }

    public boolean isXlNssl() {
        return mIsXlNssl;
    }

    public boolean isXlDssl() {
        return mIsXlDssl;
    }

    public String getDsslAccountName() {
        return mDsslAccountName;
    }

    /**
     * Closes the current fd but leaves the worker thread parked for the next start().
     */
    public void resetHandle() {
        exitProcess();
    }
}
