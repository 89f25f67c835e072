package com.android.dazhihui.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.blankj.utilcode.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A quote request goes out through NetworkManager, ConnectionHandler and DzhNative to a server
 * socket on 127.0.0.1, which decodes it on its own and answers; the answer comes back parsed to
 * the request's listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkManagerSocketTest {

    private static final int PROTOCOL = 2939;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        ARouter.init(app);
    }

    /** The little server: reads one request packet, answers code + "!", and value * 2. */
    private static byte[] serve(Socket s, AtomicReference<String> seen) throws Exception {
        DataInputStream in = new DataInputStream(s.getInputStream());
        byte[] head = new byte[7];
        in.readFully(head);
        ByteBuffer h = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
        byte tag = h.get();
        int protocol = h.getShort() & 0xFFFF;
        h.get();
        h.get();
        int len = h.getShort() & 0xFFFF;
        byte[] body = new byte[len];
        in.readFully(body);
        ByteBuffer b = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
        byte[] code = new byte[b.getShort() & 0xFFFF];
        b.get(code);
        int type = b.get();
        int value = b.getInt();
        seen.set(protocol + "/" + new String(code, StandardCharsets.UTF_8) + "/" + type + "/" + value);

        byte[] answer = (new String(code, StandardCharsets.UTF_8) + "!").getBytes(StandardCharsets.UTF_8);
        ByteBuffer reply = ByteBuffer.allocate(2 + answer.length + 4).order(ByteOrder.LITTLE_ENDIAN);
        reply.putShort((short) answer.length).put(answer).putInt(value * 2);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteBuffer ph = ByteBuffer.allocate(7).order(ByteOrder.LITTLE_ENDIAN);
        ph.put(tag).putShort((short) protocol).putShort((short) 0).putShort((short) reply.capacity());
        out.write(ph.array());
        out.write(reply.array());
        return out.toByteArray();
    }

    @Test
    public void requestIsEncodedAndReplyDecodedOverLoopback() throws Exception {
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        final AtomicReference<String> seen = new AtomicReference<>();
        Thread serverThread = new Thread(() -> {
            try (Socket s = server.accept()) {
                OutputStream out = s.getOutputStream();
                out.write(serve(s, seen));
                out.flush();
                InputStream in = s.getInputStream();
                while (in.read() >= 0) {
                    // wait for the client to close
                }
            } catch (Exception ignored) {
            }
        });
        serverThread.start();

        WrapRequest wrap = new WrapRequest(PROTOCOL);
        wrap.writeString("SH600000");
        wrap.writeByte(7);
        wrap.writeInt(123456);
        NioRequest request = new NioRequest(wrap, NioRequest.NioRequestType.BEFRORE_LOGIN);
        final AtomicReference<IResponse> answer = new AtomicReference<>();
        request.setRequestListener(new IRequestListener() {
            @Override
            public void handleResponse(IRequest r, IResponse response) {
                answer.set(response);
            }

            @Override
            public void handleTimeout(IRequest r) {
            }

            @Override
            public void netException(IRequest r, Exception e) {
            }
        });
        NetworkManager.getInstance().sendRequest(request, "127.0.0.1", server.getLocalPort());

        long end = System.currentTimeMillis() + 10000;
        while (answer.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        server.close();

        assertEquals(PROTOCOL + "/SH600000/7/123456", seen.get());
        assertNotNull("no reply reached the listener", answer.get());
        NioResponse.ResponseData data = ((NioResponse) answer.get()).getData();
        assertEquals(PROTOCOL, data.protocolType);
        ParseResponse parse = new ParseResponse(data.data);
        assertEquals("SH600000!", parse.readString());
        assertEquals(246912, parse.readInt());
        assertTrue(parse.available() == 0);
    }
}
