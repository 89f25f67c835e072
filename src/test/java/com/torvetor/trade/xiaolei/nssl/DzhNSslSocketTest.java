/*
 * Opens a loopback server socket, makes two connections through the shared DzhNSslSocket instance
 * and pairs each with its accepted peer. It then closes the first connection and sends on the
 * second. The receiver registered for the second handle counts exception calls, which must stay at
 * zero, and the second peer must read the four bytes sent.
 */
package com.torvetor.trade.xiaolei.nssl;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.dazhihui.network.IDispatchReceive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Two one-way gateway connections to a plain socket server on 127.0.0.1 (the stand-in native
 * layer speaks plain sockets): closing one leaves the other sending.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DzhNSslSocketTest {

    @Test
    public void closingOneConnectionLeavesTheOtherSending() throws Exception {
        ARouter.init(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port, and a backlog of 2 fits both pending
        // connections; the try block closes the server at the end.
        try (ServerSocket server = new ServerSocket(0, 2, InetAddress.getByName("127.0.0.1"))) {
            DzhNSslSocket ssl = DzhNSslSocket.getInstance();
            int first = ssl.connect("127.0.0.1", server.getLocalPort(), 5);
            // Accepting right after each connect ties firstPeer to the first handle and secondPeer
            // to the second.
            Socket firstPeer = server.accept();
            int second = ssl.connect("127.0.0.1", server.getLocalPort(), 5);
            Socket secondPeer = server.accept();
            // A 5-second read timeout makes readFully below fail instead of hanging if nothing
            // arrives.
            secondPeer.setSoTimeout(5000);
            AtomicInteger exceptions = new AtomicInteger();
            ssl.registDispatchReceive(new IDispatchReceive() {
                @Override
                public void receiveData(byte[] data) {
                }

                @Override
                public void disConnect() {
                }

                @Override
                public void exception(int code) {
                    exceptions.incrementAndGet();
                }
            }, second);

            ssl.closeConnection(first);
            ssl.sendData(second, "ping".getBytes(StandardCharsets.UTF_8));

            assertEquals(0, exceptions.get());
            byte[] got = new byte[4];
            new DataInputStream(secondPeer.getInputStream()).readFully(got);
            assertEquals("ping", new String(got, StandardCharsets.UTF_8));
            ssl.closeConnection(second);
            firstPeer.close();
            secondPeer.close();
        }
    }
}
