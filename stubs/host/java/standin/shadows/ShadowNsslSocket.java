package standin.shadows;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the native library nsslao behind com.torvetor.trade.xiaolei.nssl.SSLSocket and its
 * subclass DzhNSslSocket (absent here): the SSL_* calls run over plain java.net sockets to the
 * stand-in trade server, which speaks the same packs without the SM (national-crypto) TLS layer.
 * A handle is a small number; SSL_Read blocks and answers -1 once the peer has closed.
 */
@Implements(className = "com.torvetor.trade.xiaolei.nssl.SSLSocket", isInAndroidSdk = false)
public class ShadowNsslSocket {

    private static final Map<Integer, Socket> SOCKETS = new HashMap<>();
    private static int next = 1;

    private static synchronized int add(Socket s) {
        int h = next++;
        SOCKETS.put(h, s);
        return h;
    }

    private static synchronized Socket get(int handle) {
        return SOCKETS.get(handle);
    }

    /**
     * Robolectric runs this empty body in place of the class's static initializer, so none of the
     * real class's static setup runs under this shadow.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    public static int SSL_Init(int sslVer, String caCertPath) {
        return 0;
    }

    @Implementation
    public int SSL_CreateSocket() {
        return add(new Socket());
    }

    @Implementation
    public int SSL_Connect(String ip, int port, int timeouts, String cipher) {
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(ip, port), timeouts > 0 ? timeouts * 1000 : 10000);
            s.setTcpNoDelay(true);
            return add(s);
        } catch (IOException e) {
            return -1;
        }
    }

    @Implementation
    public long SSL_ConnectWithSocket(int socket, String ip, int port, String cipher) {
        Socket s = get(socket);
        if (s == null) {
            return -1;
        }
        try {
            s.connect(new InetSocketAddress(ip, port), 10000);
            return socket;
        } catch (IOException e) {
            return -1;
        }
    }

    @Implementation
    public int SSL_Write(int handle, byte[] buf) {
        Socket s = get(handle);
        if (s == null || buf == null) {
            return -1;
        }
        try {
            s.getOutputStream().write(buf);
            s.getOutputStream().flush();
            return buf.length;
        } catch (IOException e) {
            return -1;
        }
    }

    @Implementation
    public int SSL_Read(int handle, byte[] buf, int readLen) {
        Socket s = get(handle);
        if (s == null) {
            return -1;
        }
        try {
            InputStream in = s.getInputStream();
            return in.read(buf, 0, Math.min(readLen, buf.length));
        } catch (IOException e) {
            return -1;
        }
    }

    @Implementation
    public int SSL_DisConnect(int handle) {
        return SSL_CloseSocket(handle);
    }

    @Implementation
    public int SSL_CloseSocket(int handle) {
        Socket s;
        synchronized (ShadowNsslSocket.class) {
            s = SOCKETS.remove(handle);
        }
        if (s == null) {
            return -1;
        }
        try {
            s.close();
        } catch (IOException ignored) {
        }
        return 0;
    }

    @Implementation
    public int SSL_SetCallbackPackageName(String packageName) {
        return 0;
    }
}
