/*
 * Stand-in for the broker's certificate middleware (the SMF SDK of the national-crypto gateway, not
 * served by any registry here; the first commit holds only its config and response classes): its
 * TLS client to the gateway, over javax.net.ssl (standard TLS instead of the national-crypto TLS).
 */
package com.zentafen.smf.api.ssl;

import com.zentafen.smf.api.certmgr.CertMgrClient;
import com.zentafen.smf.model.response.ssl.SslResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * 网关的TLS连接：连接、发送、接收、释放。每条连接有一个正整数句柄。
 * 双向认证时出示证书管理客户端（CertMgrClient）里的本机证书；没有可用证书时只做服务端认证。
 */
public class SslClient {
    private static final AtomicInteger NEXT_HANDLE = new AtomicInteger(1);

    private final CertMgrClient certMgrClient;
    private SSLSocket socket;
    private int handle = -1;

    public SslClient(CertMgrClient certMgrClient) {
        this.certMgrClient = certMgrClient;
    }

    private static class Result extends SslResponse {
        private final int code;
        private final String msg;
        private final int socket;
        private final byte[] receiveMsg;

        Result(int code, String msg, int socket, byte[] receiveMsg) {
            this.code = code;
            this.msg = msg;
            this.socket = socket;
            this.receiveMsg = receiveMsg;
        }

        @Override
        public int getCode() {
            return code;
        }

        @Override
        public String getMsg() {
            return msg;
        }

        @Override
        public int getSocket() {
            return socket;
        }

        @Override
        public byte[] getReceiveMsg() {
            return receiveMsg;
        }
    }

    /**
     * 建立TLS连接；timeOut 为毫秒（不大于0时不限）
     */
    public SslResponse sslConnect(String host, int port, int timeOut, boolean dual) {
        try {
            KeyManager[] keyManagers = null;
            KeyStore certificate = dual && certMgrClient != null ? certMgrClient.clientKeyStore() : null;
            if (certificate != null) {
                KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                factory.init(certificate, new char[0]);
                keyManagers = factory.getKeyManagers();
            }
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers, null, null);
            SSLSocket s = (SSLSocket) context.getSocketFactory().createSocket();
            s.connect(new InetSocketAddress(host, port), Math.max(0, timeOut));
            s.startHandshake();
            socket = s;
            handle = NEXT_HANDLE.getAndIncrement();
            return new Result(0, "连接成功", handle, null);
        } catch (Exception e) {
            return new Result(-1, "连接失败:" + e.getMessage(), -1, null);
        }
    }

    public SslResponse sslSend(byte[] data) {
        SSLSocket s = socket;
        if (s == null) {
            return new Result(-1, "未连接", handle, null);
        }
        try {
            OutputStream out = s.getOutputStream();
            out.write(data);
            out.flush();
            return new Result(0, "发送成功", handle, null);
        } catch (IOException e) {
            return new Result(-1, "发送失败:" + e.getMessage(), handle, null);
        }
    }

    /**
     * 读出已到达的数据（阻塞到有数据）；timeOut 为读超时毫秒，0 表示不限。连接已断开时抛出异常。
     */
    public SslResponse sslRecv(int timeOut) throws IOException {
        SSLSocket s = socket;
        if (s == null) {
            throw new IOException("not connected");
        }
        s.setSoTimeout(Math.max(0, timeOut));
        InputStream in = s.getInputStream();
        byte[] buf = new byte[8192];
        int n = in.read(buf);
        if (n < 0) {
            throw new IOException("connection closed");
        }
        return new Result(0, "接收成功", handle, Arrays.copyOf(buf, n));
    }

    public SslResponse releaseResource() {
        int h = handle;
        SSLSocket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                return new Result(-1, "关闭失败:" + e.getMessage(), h, null);
            }
        }
        return new Result(0, "已关闭", h, null);
    }
}
