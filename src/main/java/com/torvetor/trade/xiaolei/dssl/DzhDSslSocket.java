/*
 * Keeps TLS connections to the gateway in one shared instance, each addressed by an int handle.
 * connect builds a context with its trust taken from the assets, connects, handshakes and checks
 * the host name, then stores the socket and starts a reader thread for it. Callers register an
 * IDispatchReceive per handle. The reader passes received bytes, end of stream and read errors to
 * that receiver, while sendData writes on the caller's own thread. closeConnection removes both
 * map entries, which also ends the reader's loop.
 */
package com.torvetor.trade.xiaolei.dssl;

import android.content.Context;
import android.os.Process;

import com.android.dazhihui.network.IDispatchReceive;
import com.torvetor.network.api.TorvetorNetworkApiImp;
import com.torvetor.util.log.LogUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * 双向网关的TLS通道（javax.net.ssl）。每次连接得到一个正整数句柄和一个读数线程，
 * 读到的数据交给按句柄注册的 IDispatchReceive。服务器证书按 assets 中的 root.pem 校验（没有时用系统信任的证书）。
 * 客户端证书的私钥由认证服务协同持有，本机无法出示，所以握手只做服务端认证，accountName 只用于记录。
 */
public class DzhDSslSocket {
    private static DzhDSslSocket sInstance;

    /**
     * Starts at 1, so every handle returned is positive and -1 can signal failure.
     */
    private final AtomicInteger nextHandle = new AtomicInteger(1);
    /**
     * Handle to live socket. A reader thread keeps running only while its handle still maps to its
     * own socket.
     */
    private final Map<Integer, SSLSocket> socketMap = new ConcurrentHashMap<Integer, SSLSocket>();
    /**
     * Kept apart from socketMap because receivers are registered after connect returns the handle.
     */
    private final Map<Integer, IDispatchReceive> receiverMap = new ConcurrentHashMap<Integer, IDispatchReceive>();

    private DzhDSslSocket() {
    }

    public static synchronized DzhDSslSocket getInstance() {
        if (sInstance == null) {
            sInstance = new DzhDSslSocket();
        }
        return sInstance;
    }

    /**
     * Trust comes from the asset certificate. If there is no Context, or any step of loading it
     * fails, tmf is null and init falls back to the platform's default trust managers.
     */
    private SSLContext buildContext() throws Exception {
        SSLContext context = SSLContext.getInstance("TLS");
        TrustManagerFactory tmf = null;
        Context app = TorvetorNetworkApiImp.getInstance().getContext();
        if (app != null) {
            InputStream in = null;
            try {
                in = app.getAssets().open("root.pem");
                Certificate ca = CertificateFactory.getInstance("X.509").generateCertificate(in);
                KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
                // An empty in-memory store must be loaded before setCertificateEntry will accept
                // an entry.
                ks.load(null, null);
                ks.setCertificateEntry("root", ca);
                tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(ks);
            } catch (Exception e) {
                tmf = null;
            } finally {
                if (in != null) {
                    // If close throws, the exception leaves buildContext and connect reports the
                    // failure by returning -1.
                    in.close();
                }
            }
        }
        // The null first argument means no key managers, so the handshake offers no client
        // certificate.
        context.init(null, tmf == null ? null : tmf.getTrustManagers(), null);
        return context;
    }

    /**
     * 建立连接，timeouts 为秒；成功返回句柄（大于0），失败返回-1
     */
    public int connect(String host, int port, int timeouts, String accountName) {
        SSLSocket socket = null;
        try {
            socket = (SSLSocket) buildContext().getSocketFactory().createSocket();
            // timeouts is in seconds: 15 becomes 15000 ms. A negative value is clamped to 0, which
            // Socket.connect treats as no time limit.
            socket.connect(new InetSocketAddress(host, port), Math.max(0, timeouts) * 1000);
            socket.startHandshake();
            // SSLSocket does not check the host name itself, so the session is checked here after
            // the handshake. A mismatch goes through the same failure path as any other exception.
            if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, socket.getSession())) {
                throw new SSLPeerUnverifiedException("hostname mismatch: " + host);
            }
            // A handle is taken only after every check passes, so failed attempts use up no
            // handles.
            int handle = nextHandle.getAndIncrement();
            socketMap.put(handle, socket);
            LogUtil.logVSsl("连接双向网关成功（" + host + ":" + port + "），account = " + accountName + "，handle = " + handle);
            // The socket is stored before the thread starts, so the loop condition holds on the
            // first pass. Bytes read before registDispatchReceive is called find no receiver and
            // are dropped.
            new ReadThread(handle, socket).start();
            return handle;
        } catch (Exception e) {
            // Closes a socket that was created but failed to connect, handshake or verify.
            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception ignored) {
                }
            }
            LogUtil.logVSsl("连接双向网关失败（" + host + ":" + port + "）：" + e.getMessage());
            TorvetorNetworkApiImp.getInstance().dsslConnectFailed("双向-1");
            return -1;
        }
    }

    public void registDispatchReceive(IDispatchReceive receive, int handle) {
        receiverMap.put(handle, receive);
    }

    /**
     * 关闭连接并去掉接收者
     */
    public void closeConnection(int handle) {
        // Removes the receiver first and then the socket. The reader, whose blocked read fails
        // once the socket closes, then sees that its handle no longer maps to its socket and
        // reports nothing.
        receiverMap.remove(handle);
        SSLSocket socket = socketMap.remove(handle);
        if (socket != null) {
            try {
                socket.close();
            } catch (Exception e) {
            }
        }
    }

    public void sendData(int handle, byte[] buf) {
        SSLSocket socket = socketMap.get(handle);
        // An unknown or already closed handle, or a null buffer, is reported to the receiver as
        // exception(-1) rather than thrown.
        if (socket == null || buf == null) {
            exception(handle);
            return;
        }
        try {
            OutputStream out = socket.getOutputStream();
            out.write(buf);
            out.flush();
        } catch (Exception e) {
            LogUtil.logVSsl("发送双向网关请求失败：" + e.getMessage());
            exception(handle);
        }
    }

    /**
     * Does nothing when no receiver is registered for the handle.
     */
    private void exception(int handle) {
        IDispatchReceive receive = receiverMap.get(handle);
        if (receive != null) {
            receive.exception(-1);
        }
    }

    private class ReadThread extends Thread {
        private final int handle;
        private final SSLSocket socket;

        ReadThread(int handle, SSLSocket socket) {
            super("dssl-read-" + handle);
            this.handle = handle;
            this.socket = socket;
        }

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            byte[] buf = new byte[4096];
            try {
                InputStream in = socket.getInputStream();
                // The identity check ends the loop once closeConnection has removed this socket,
                // even if a later handle were mapped.
                while (socketMap.get(handle) == socket) {
                    int n = in.read(buf);
                    // A negative count means end of stream; the peer closed, so the receiver gets
                    // disConnect and the thread exits.
                    if (n < 0) {
                        IDispatchReceive receive = receiverMap.get(handle);
                        if (receive != null) {
                            receive.disConnect();
                        }
                        break;
                    }
                    // Copies exactly n bytes, because buf is reused on the next read. For example,
                    // a 300-byte read passes a 300-byte array.
                    byte[] data = new byte[n];
                    System.arraycopy(buf, 0, data, 0, n);
                    IDispatchReceive receive = receiverMap.get(handle);
                    if (receive != null) {
                        receive.receiveData(data);
                    }
                }
            } catch (Exception e) {
                // Reports the error only if the connection was not closed on purpose through
                // closeConnection.
                if (socketMap.get(handle) == socket) {
                    exception(handle);
                }
            }
        }
    }
}
