/*
 * Runs real HTTP round trips from a screen and a page through their base classes. setUp starts a
 * JDK HttpServer on a free loopback port, whose /echo handler answers with "echo:" followed by the
 * request's query. Each test builds an activity, calls ask to register and send an HttpRequest,
 * and polls with waitFor until the overridden callback has stored a result. One test instead
 * serves a chunked reply by hand over a raw socket, stops it partway, and expects a failure rather
 * than an answer.
 */
package com.android.dazhihui.ui.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.HttpResponse;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.blankj.utilcode.util.Utils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * A screen on BaseActivity and a page on BaseFragment open under Robolectric, send a request
 * through the base (registRequestListener + sendRequest, i.e. the RequestAdapter and
 * NetworkManager) to a small HTTP server on 127.0.0.1, and get its answer back in their own
 * handleResponse.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseScreenReplyTest {

    /** A screen that asks the server for a word and keeps the answer. */
    public static class EchoScreen extends BaseActivity {
        /**
         * The request sent by ask; the callbacks compare against it by identity, so outcomes of
         * any other request the base sends are ignored.
         */
        IRequest request;
        String answer;
        Exception failure;

        @Override
        public void init(Bundle savedInstanceState) {
            // The content view gets a generated id so a fragment can be added into it; the page
            // test finds it as the first child of android.R.id.content.
            FrameLayout content = new FrameLayout(this);
            content.setId(View.generateViewId());
            setContentView(content);
        }

        void ask(String url) {
            HttpRequest r = new HttpRequest();
            r.setUrl(url);
            request = r;
            registRequestListener(r);
            sendRequest(r);
        }

        @Override
        public void handleResponse(IRequest req, IResponse response) {
            // The base handling runs first and the answer is stored last, so once a test sees the
            // answer set, the base has already processed the reply.
            super.handleResponse(req, response);
            if (req == request) {
                // The body is decoded as UTF-8, the charset the /echo handler encodes with; a
                // request to /echo?quote gives "echo:quote".
                answer = new String(((HttpResponse) response).getContent(), StandardCharsets.UTF_8);
            }
        }

        @Override
        public void netException(IRequest req, Exception exception) {
            super.netException(req, exception);
            if (req == request) {
                failure = exception;
            }
        }
    }

    /** The same as a page of a screen. */
    public static class EchoPage extends BaseFragment {
        IRequest request;
        String answer;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }

        void ask(String url) {
            HttpRequest r = new HttpRequest();
            r.setUrl(url);
            request = r;
            registRequestListener(r);
            sendRequest(r);
        }

        @Override
        public void handleResponse(IRequest req, IResponse response) {
            super.handleResponse(req, response);
            if (req == request) {
                answer = new String(((HttpResponse) response).getContent(), StandardCharsets.UTF_8);
            }
        }
    }

    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        // Port 0 lets the system pick a free port, which is read back below to build the URL; a
        // backlog of 0 leaves the queue length to the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/echo", exchange -> {
            String word = exchange.getRequestURI().getQuery();
            byte[] body = ("echo:" + word).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo?";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls for at most ten seconds. Each round runs the main looper's pending work, so
        // callbacks posted to the main thread can run, then sleeps 20 ms. On timeout it returns
        // quietly, and the test's own assertions fail.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void screenOnBaseActivityGetsItsReply() throws Exception {
        EchoScreen screen = Robolectric.buildActivity(EchoScreen.class).setup().get();
        assertNotNull(screen.mLookFace);
        screen.ask(base + "quote");
        waitFor(() -> screen.answer != null);
        assertEquals("echo:quote", screen.answer);
    }

    @Test
    public void screenGetsAReplyCutOffMidBodyAsAnError() throws Exception {
        // A server socket on a free loopback port with a backlog of one; the thread below serves a
        // single connection by hand.
        try (ServerSocket cut = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            Thread serve = new Thread(() -> {
                try (Socket s = cut.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
                    // Reads and discards the request head up to its blank line, so the reply is
                    // written only after the request has arrived.
                    for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                        // the request's head
                    }
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n64\r\necho:".getBytes(StandardCharsets.US_ASCII));
                    s.getOutputStream().flush();
                } catch (Exception closed) {
                    // the connection is gone
                }
            });
            serve.start();
            EchoScreen screen = Robolectric.buildActivity(EchoScreen.class).setup().get();
            screen.ask("http://127.0.0.1:" + cut.getLocalPort() + "/echo?quote");
            // Waiting for either outcome lets a wrongly delivered answer fail the assertions at
            // once instead of running to the timeout.
            waitFor(() -> screen.failure != null || screen.answer != null);
            assertNull(screen.answer);
            assertNotNull(screen.failure);
        }
    }

    @Test
    public void pageOnBaseFragmentGetsItsReply() throws Exception {
        EchoScreen host = Robolectric.buildActivity(EchoScreen.class).setup().get();
        EchoPage page = new EchoPage();
        // commitNow adds the page synchronously into the host's content frame; because the host is
        // already resumed, the page is resumed right away.
        host.getSupportFragmentManager().beginTransaction()
                .add(((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getId(), page)
                .commitNow();
        assertTrue(page.isResumed());
        page.ask(base + "news");
        waitFor(() -> page.answer != null);
        assertEquals("echo:news", page.answer);
    }
}
