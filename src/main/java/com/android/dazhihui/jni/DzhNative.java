package com.android.dazhihui.jni;

import com.android.dazhihui.network.IDispatchReceive;
import com.android.dazhihui.zip.ZipUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

/**
 * The socket layer under NetworkManager, written in Java on java.net.Socket (the native library
 * it once wrapped is not part of the project). A connection is a small integer handle; once a
 * receiver is registered for it, a reader thread hands every chunk it reads to
 * receiver.receiveData, calls disConnect() when the peer closes and exception(-1) when reading
 * fails. Handles closed by closeConnection report nothing.
 */
public class DzhNative {

    private static final int CONNECT_TIMEOUT = 10000;
    private static final int BUFFER_SIZE = 8 * 1024;

    private static DzhNative sInstance;

    private final Map<Integer, Connection> mConnections = new HashMap<>();
    private int mNextFd = 0;

    private static class Connection {
        final Socket socket;
        volatile IDispatchReceive receiver;
        volatile boolean closed;
        Thread reader;

        Connection(Socket socket) {
            this.socket = socket;
        }
    }

    public static synchronized DzhNative getInstance() {
        if (sInstance == null) {
            sInstance = new DzhNative();
        }
        return sInstance;
    }

    /**
     * Opens a TCP connection, through an HTTP proxy (CONNECT) when proxyType is 1.
     *
     * @return the handle (0 or more), or -1 when the connection failed
     */
    public int createConnection(String host, int port, String proxyAddress, int proxyPort, int proxyType) {
        if (host == null || host.length() == 0 || port <= 0) {
            return -1;
        }
        Socket socket = new Socket();
        try {
            boolean viaProxy = proxyType == 1 && proxyAddress != null && proxyAddress.length() > 0 && proxyPort > 0;
            if (viaProxy) {
                socket.connect(new InetSocketAddress(proxyAddress, proxyPort), CONNECT_TIMEOUT);
                openTunnel(socket, host, port);
            } else {
                socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
            }
            socket.setTcpNoDelay(true);
            socket.setKeepAlive(true);
        } catch (Exception e) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            return -1;
        }
        synchronized (mConnections) {
            int fd = mNextFd++;
            if (mNextFd < 0) {
                mNextFd = 0;
            }
            mConnections.put(fd, new Connection(socket));
            return fd;
        }
    }

    private static void openTunnel(Socket socket, String host, int port) throws IOException {
        OutputStream out = socket.getOutputStream();
        String target = host.contains(":") ? "[" + host + "]:" + port : host + ":" + port;
        out.write(("CONNECT " + target + " HTTP/1.1\r\nHost: " + target + "\r\n\r\n").getBytes("ISO-8859-1"));
        out.flush();
        InputStream in = socket.getInputStream();
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        String text = "";
        while (!text.endsWith("\r\n\r\n")) {
            int b = in.read();
            if (b < 0) {
                throw new IOException("proxy closed the connection");
            }
            head.write(b);
            text = head.toString("ISO-8859-1");
        }
        String[] parts = text.split(" ");
        if (parts.length < 2 || !parts[1].startsWith("2")) {
            throw new IOException("proxy refused: " + text.trim());
        }
    }

    private Connection get(int fd) {
        synchronized (mConnections) {
            return mConnections.get(fd);
        }
    }

    /**
     * Starts handing what arrives on the connection to the receiver.
     */
    public void registDispatchReceive(IDispatchReceive receiver, int fd) {
        final Connection c = get(fd);
        if (c == null) {
            return;
        }
        synchronized (c) {
            c.receiver = receiver;
            if (c.reader != null) {
                return;
            }
            c.reader = new Thread(new Runnable() {
                @Override
                public void run() {
                    readLoop(c);
                }
            }, "DzhNative-read-" + fd);
            c.reader.setDaemon(true);
            c.reader.start();
        }
    }

    private void readLoop(Connection c) {
        byte[] buffer = new byte[BUFFER_SIZE];
        try {
            InputStream in = c.socket.getInputStream();
            int n;
            while ((n = in.read(buffer)) > 0) {
                byte[] chunk = new byte[n];
                System.arraycopy(buffer, 0, chunk, 0, n);
                IDispatchReceive r = c.receiver;
                if (r != null && !c.closed) {
                    try {
                        r.receiveData(chunk);
                    } catch (RuntimeException ignored) {
                        // a receiver's fault on one chunk does not end the read loop
                    }
                }
            }
            if (!c.closed && c.receiver != null) {
                c.receiver.disConnect();
            }
        } catch (IOException e) {
            if (!c.closed && c.receiver != null) {
                c.receiver.exception(-1);
            }
        }
    }

    /**
     * @return the number of bytes sent, or -1 when the handle is unknown or writing failed
     */
    public int send(byte[] data, int fd) {
        Connection c = get(fd);
        if (c == null || c.closed || data == null) {
            return -1;
        }
        try {
            synchronized (c.socket) {
                OutputStream out = c.socket.getOutputStream();
                out.write(data);
                out.flush();
            }
            return data.length;
        } catch (IOException e) {
            return -1;
        }
    }

    public void closeConnection(int fd) {
        Connection c;
        synchronized (mConnections) {
            c = mConnections.remove(fd);
        }
        if (c != null) {
            c.closed = true;
            try {
                c.socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    public void closeAllRoutine() {
        Integer[] fds;
        synchronized (mConnections) {
            fds = mConnections.keySet().toArray(new Integer[0]);
        }
        for (Integer fd : fds) {
            closeConnection(fd);
        }
    }

    /**
     * Reports a failure on a connection to its receiver and closes it.
     */
    public static void exception(int errorCode, int fd) {
        Connection c = getInstance().get(fd);
        if (c == null) {
            return;
        }
        IDispatchReceive r = c.receiver;
        getInstance().closeConnection(fd);
        if (r != null) {
            r.exception(errorCode);
        }
    }

    /**
     * Unpacks a thousand-level order queue. In: 12 bytes stock code, 1 byte decimal count, then
     * the zlib-packed queue. Out: the same 12 code bytes followed by the unpacked queue (a flag
     * byte, i32 buy count, i32 sell count, then per level four i32: level, price, volume, orders).
     *
     * @return null when the data cannot be unpacked
     */
    public byte[] qxpkBuySell(byte[] data) {
        if (data == null || data.length < 13) {
            return null;
        }
        byte[] packed = new byte[data.length - 13];
        System.arraycopy(data, 13, packed, 0, packed.length);
        byte[] queue = ZipUtil.decompressZlib(packed);
        if (queue == null) {
            return null;
        }
        byte[] result = new byte[12 + queue.length];
        System.arraycopy(data, 0, result, 0, 12);
        System.arraycopy(queue, 0, result, 12, queue.length);
        return result;
    }

    /**
     * Unpacks the zlib-packed order volumes of one price level into little-endian i32 values.
     *
     * @return null when the data cannot be unpacked
     */
    public int[] qxpkWtDetail(byte[] data) {
        byte[] raw = ZipUtil.decompressZlib(data);
        if (raw == null) {
            return null;
        }
        ByteBuffer buf = ByteBuffer.wrap(raw).order(ByteOrder.LITTLE_ENDIAN);
        int[] result = new int[raw.length / 4];
        for (int i = 0; i < result.length; i++) {
            result[i] = buf.getInt();
        }
        return result;
    }
}
