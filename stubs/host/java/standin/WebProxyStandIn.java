package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for the internet between the app and the web hosts its code names (such as
 * NetSettingConst.WEB_REQUEST_ROOT's news host): the HTTP proxy on 127.0.0.1:18090 that the
 * host's proxy settings name (http.proxyHost/http.proxyPort, which the app's NetworkManager
 * reads, for its web requests and its quote and trade connections alike). A request or a CONNECT
 * for an address of this machine goes there; a CONNECT to another host is tunnelled to
 * HttpStandIn's TLS port, which answers with the stand-ins' certificate (made out to the news
 * host too), and a plain request for another host goes to HttpStandIn.
 */
public final class WebProxyStandIn {

    public static final int PORT = 18090;

    private final int port;
    private ServerSocket server;

    WebProxyStandIn(int port) {
        this.port = port;
    }

    void start() throws IOException {
        server = new ServerSocket();
        server.bind(new InetSocketAddress("127.0.0.1", port));
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket client = server.accept();
                    Thread t = new Thread(() -> serve(client), "web-proxy");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, "web-proxy-accept");
        accept.setDaemon(true);
        accept.start();
    }

    void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
    }

    private void serve(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            byte[] head = head(in);
            String line = new String(head, StandardCharsets.ISO_8859_1).split("\r\n", 2)[0];
            String[] parts = line.split(" ");
            if (parts.length < 3) {
                return;
            }
            try (Socket target = new Socket()) {
                URI uri = URI.create(parts[0].equals("CONNECT") ? "//" + parts[1] : parts[1]);
                boolean local = uri.getPort() > 0 && ("localhost".equals(uri.getHost()) || String.valueOf(uri.getHost()).startsWith("127."));
                if (parts[0].equals("CONNECT")) {
                    target.connect(new InetSocketAddress("127.0.0.1", local ? uri.getPort() : HttpStandIn.TLS_PORT));
                    c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    target.connect(new InetSocketAddress("127.0.0.1", local ? uri.getPort() : HttpStandIn.PORT));
                    target.getOutputStream().write(head);
                }
                Thread up = new Thread(() -> pipe(in, target));
                up.setDaemon(true);
                up.start();
                pipe(target.getInputStream(), c);
            }
        } catch (IOException | IllegalArgumentException e) {
            // the client or the server went away
        }
    }

    /** The request line and headers, up to and with the empty line. */
    private static byte[] head(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0) {
            out.write(b);
            byte[] a = out.toByteArray();
            int n = a.length;
            if (n >= 4 && a[n - 4] == '\r' && a[n - 3] == '\n' && a[n - 2] == '\r' && a[n - 1] == '\n') {
                break;
            }
        }
        return out.toByteArray();
    }

    private static void pipe(InputStream from, Socket to) {
        try {
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = from.read(buf)) >= 0) {
                out.write(buf, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
            // the other side closed
        }
    }
}
