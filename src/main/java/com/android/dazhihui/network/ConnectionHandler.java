/*
 * Sends one NioRequest over a native connection from a background worker thread and hands the
 * replies back to that request as Messages. setRequest must come before start. start resolves
 * proxy settings, then either launches the worker or wakes the existing one through
 * mPendingConnect. Each worker pass arms the request's timeout, resolves a domain host to an IP,
 * opens the connection, registers this object to receive data and sends the request bytes.
 * receiveData posts replies with what=2, exception posts what=1, and each outcome ends in
 * shutdown, which closes the descriptor and interrupts the worker.
 */
package com.android.dazhihui.network;

import android.content.Context;
import android.net.Proxy;
import android.os.Message;
import android.text.TextUtils;

import com.android.dazhihui.jni.DzhNative;
import com.android.dazhihui.network.packet.AbstractRequest;
import com.android.dazhihui.network.packet.DispatchTradeNioResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.torvetor.network.api.TorvetorNetworkApiImp;
import com.torvetor.util.log.LogUtil;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Pattern;

public class ConnectionHandler implements AbstractRequest.RequestFinishHandler, IDispatchReceive, Runnable {
    public String domainName;
    private Context mContext;
    public String mHost;
    private NioRequest mRequest;
    private ConnectedAndResponsedListener mConnectedAndResponsedListener;
    public int mPort;
    private String proxyAddress = null;
    private int proxyPort = -1;
    /**
     * Integer.MIN_VALUE means no connection, -1 means a connect is under way after start, and a
     * non-negative value is an open native descriptor.
     */
    private int mConnectfd = Integer.MIN_VALUE;
    /**
     * 0 connects directly with an empty proxy; 1 uses proxyAddress and proxyPort.
     */
    private int mProxyType = 0;
    private Thread mConnectThd = null;
    private boolean mRunning = false;
    /**
     * Set by start while a worker already exists, so that run reconnects instead of waiting;
     * guarded by this object's monitor.
     */
    private boolean mPendingConnect = false;

    public interface ConnectedAndResponsedListener {
        boolean doConnectedAndResponsed(String host, int point, String domainName);
    }

    public void setmConnectedAndResponsedListener(ConnectedAndResponsedListener connectedAndResponsedListener) {
        this.mConnectedAndResponsedListener = connectedAndResponsedListener;
    }

    public ConnectionHandler(Context ctx) {
        this.mContext = ctx;
    }

    public ConnectionHandler(Context ctx, String host, int port) {
        this.mContext = ctx;
        setConnectionAddress(host, port);
    }

    public void setConnectionAddress(String host, int port) {
        this.mHost = host;
        this.mPort = port;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public void setRequest(NioRequest req) {
        this.mRequest = req;
        this.mRequest.setRequestFinishHandler(this);
    }

    public synchronized void start() {
        if (this.mConnectfd >= 0) {
            DzhNative.getInstance().closeConnection(this.mConnectfd);
        }
        if (NetworkManager.IS_ICS_OR_LATER) {
            this.proxyAddress = System.getProperty("http.proxyHost");
            String proxyProt = System.getProperty("http.proxyPort");
            // A missing port property becomes -1, which the check below treats as no proxy.
            if (TextUtils.isEmpty(proxyProt)) {
                proxyProt = "-1";
            }
            this.proxyPort = Integer.parseInt(proxyProt);
        } else {
            this.proxyAddress = Proxy.getHost(this.mContext);
            this.proxyPort = Proxy.getPort(this.mContext);
        }
        NetworkManager.NetworkType type = NetworkManager.getInstance().getNetworkType();
        NetworkManager.APN apn = NetworkManager.getInstance().getApn();
        // A proxy is kept only when both host and port are known and the network is WiFi, or 2G
        // with an unknown APN; on any other network type a configured proxy is cleared and
        // mProxyType stays 0.
        if (TextUtils.isEmpty(this.proxyAddress) || this.proxyPort == -1) {
            this.proxyAddress = "";
            this.proxyPort = 0;
            this.mProxyType = 0;
        } else if ((type == NetworkManager.NetworkType.NETWORK_2G && apn == NetworkManager.APN.AP_UNKNOWN) || type == NetworkManager.NetworkType.NETWORK_WIFI) {
            this.mProxyType = 1;
        } else {
            this.proxyAddress = "";
            this.proxyPort = 0;
            this.mProxyType = 0;
        }
        this.mConnectfd = -1;
        // A new worker starts only when none is registered; otherwise start sets the flag and
        // notifies the waiting worker.
        if (this.mConnectThd == null) {
            this.mPendingConnect = false;
            this.mConnectThd = new Thread(this);
            this.mConnectThd.start();
        } else {
            synchronized (this) {
                this.mPendingConnect = true;
                notify();
            }
        }
    }

    private void closeConnectThread() throws InterruptedException {
        // Wakes a worker blocked in wait so it sees mRunning false and leaves its loop; if it is
        // still alive after 500 ms, it is interrupted.
        synchronized (this) {
            notifyAll();
        }
        Thread thd = this.mConnectThd;
        if (thd != null && thd.isAlive()) {
            thd.join(500);
            if (thd.isAlive()) {
                thd.interrupt();
            }
        }
    }

    private boolean processConnect() {
        boolean connected = false;
        Message msg = Message.obtain();
        msg.what = 0;
        // The timeout is armed before the DNS lookup and the connect, so both count against the
        // request's timeout.
        this.mRequest.sendTimeoutMessageDelayed(msg, this.mRequest.getTimeout());
        if (isDomainAddress(mHost)) {
            try {
                InetAddress address = InetAddress.getByName(mHost);
                LogUtil.logVErrorInfoUpload(mHost + "域名解析成功，IP地址: " + address.getHostAddress());
                // The host is replaced by its resolved IP, and later connects skip the lookup
                // because an IP never matches isDomainAddress. If resolution fails, the name goes
                // to the native connect unchanged.
                mHost = address.getHostAddress();
                TorvetorNetworkApiImp.getInstance().domainNameResolverSuccess(address.getHostAddress());
            } catch (UnknownHostException e) {
                TorvetorNetworkApiImp.getInstance().domainNameResolverFail(mHost);
            }
        }
        int conid = DzhNative.getInstance().createConnection(this.mHost, this.mPort, this.proxyAddress, this.proxyPort, this.mProxyType);
        // Only the registered worker may use the new connection. If shutdown or destory cleared or
        // replaced the thread meanwhile, the new connection is closed and false is returned.
        if (this.mConnectThd != null && Thread.currentThread().equals(this.mConnectThd)) {
            if (conid >= 0) {
                connected = true;
                this.mConnectfd = conid;
                DzhNative.getInstance().registDispatchReceive(this, this.mConnectfd);
                this.mRequest.setResponse(false);
                NetworkManager.getInstance().processSendPacket(this.mRequest);
                byte[] buff = this.mRequest.getData();
                DzhNative.getInstance().send(buff, this.mConnectfd);
            } else {
                // This runs on the worker, so the shutdown inside exception interrupts this
                // thread; the following wait in run then throws and ends the loop.
                exception(-1);
            }
        } else {
            DzhNative.getInstance().closeConnection(conid);
        }
        return connected;
    }

    // Bit 1: an IPv4 address is present, bit 2: an IPv6 address is present
    public static int localIPFamily() {
        int key = 0;
        try {
            Enumeration en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = (NetworkInterface) en.nextElement();
                Enumeration enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();
                    // Loopback and link-local addresses never count. When getConnectionType()
                    // returns 1, only interfaces named wlan... count; otherwise only the other
                    // interfaces do. For example, type 1 with wlan0 holding an IPv4 and a global
                    // IPv6 address yields 3.
                    if (!(inetAddress == null || inetAddress.isLoopbackAddress() || inetAddress.isLinkLocalAddress())) {
                        String name = intf.getDisplayName();
                        if (NetworkManager.getInstance().getConnectionType() == 1) {
                            if (name != null && name.toLowerCase().startsWith("wlan")) {
                                if (inetAddress instanceof Inet6Address) {
                                    key |= 2;
                                } else {
                                    key |= 1;
                                }
                            }
                        } else if (name != null && !name.toLowerCase().startsWith("wlan")) {
                            if (inetAddress instanceof Inet6Address) {
                                key |= 2;
                            } else {
                                key |= 1;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        // An exception during enumeration is swallowed, so the bits found before it are returned.
        return key;
    }

    public synchronized void shutdown() {
        if (this.mConnectfd >= 0) {
            DzhNative.getInstance().closeConnection(this.mConnectfd);
            this.mConnectfd = Integer.MIN_VALUE;
        }
        if (!(this.mConnectThd == null || !this.mConnectThd.isAlive() || this.mConnectThd == null)) {
            // Interrupting ends the worker's wait, and clearing the reference makes the next start
            // create a new worker.
            this.mConnectThd.interrupt();
            this.mConnectThd = null;
        }
    }

    public void destory() {
        // Cleared first so that a woken worker breaks out at the check after wait instead of
        // reconnecting.
        this.mRunning = false;
        try {
            closeConnectThread();
        } catch (InterruptedException e) {
        }
        if (this.mConnectfd >= 0) {
            DzhNative.getInstance().closeConnection(this.mConnectfd);
            this.mConnectfd = Integer.MIN_VALUE;
        }
    }

    public void disConnect() {
    }

    public void exception(int error) {
        Exception e = new Exception();
        // Posts a fresh Exception with what=1 to the request, then closes the connection and calls
        // the notifyHandleException hook for subclasses.
        if (this.mRequest != null) {
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = e;
            this.mRequest.sendMessage(msg);
        }
        shutdown();
        notifyHandleException(e);
    }

    public void notifyHandleException(Exception e) {
    }

    public void receiveData(byte[] data) {
        List<NioResponse> responses;
        if (TorvetorNetworkApiImp.getInstance().isSupportDispatchFixAgreement()) {
            responses = DispatchTradeNioResponse.analyzeData(data);
        } else {
            responses = NioResponse.analyzeData(data);
        }
        // A listener returning false vetoes delivery: the responses are dropped, but the
        // connection is still closed. With no listener, responses are delivered.
        if (this.mConnectedAndResponsedListener == null || this.mConnectedAndResponsedListener.doConnectedAndResponsed(this.mHost, this.mPort, this.domainName)) {
            for (NioResponse response : responses) {
                // Each response goes to NetworkManager, is then paired with the original request,
                // and is finally posted to the request with what=2.
                NetworkManager.getInstance().processReceivePacket(response);
                NetworkManager.getInstance().processReceiveCorrespondPacket(this.mRequest, response);
                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = response;
                this.mRequest.sendMessage(msg);
            }
            shutdown();
            return;
        }
        shutdown();
    }

    public void run() {
        // 10 is Android's background thread priority.
        android.os.Process.setThreadPriority(10);
        this.mRunning = true;
        while (this.mRunning) {
            processConnect();
            synchronized (this) {
                try {
                    // If start was called while processConnect ran, the wait is skipped and the
                    // next pass reconnects at once.
                    if (!this.mPendingConnect) {
                        wait();
                    }
                } catch (InterruptedException ex) {
                    break;
                }
                this.mPendingConnect = false;
                if (!this.mRunning) {
                    break;
                }
            }
        }
        synchronized (this) {
            // Clears state only if this thread is still the registered worker, so an older worker
            // dropped by shutdown cannot null a newer one.
            if (Thread.currentThread() == this.mConnectThd) {
                this.mRunning = false;
                this.mConnectThd = null;
            }
        }
    }

    public void handleFinished(int type) {
        // Reached through the finish handler set in setRequest; closes the connection whatever the
        // type.
        shutdown();
    }

    public boolean isDomainAddress(String domainName) {
        // Matches one or more labels of 1-63 letters, digits or hyphens, each not starting or
        // ending with a hyphen and each followed by a dot, then a 2-6 letter last label. For
        // example, quote.example.com matches, while a dotted IPv4 address fails on its numeric
        // last label.
        return Pattern.matches("^((?!-)[A-Za-z0-9-]{1,63}(?<!-)\\.)+[A-Za-z]{2,6}$", domainName);
    }
}
