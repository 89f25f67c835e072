package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.drateto.core.AppInfo;
import com.drateto.core.OrderQuantityItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.config.DratetoConfig;
import com.drateto.core.config.SseSdk;
import com.drateto.core.model.XmlModel;
import com.drateto.core.network.Network;
import com.drateto.core.network.NetworkManager;
import com.drateto.core.network.TCPManager;
import com.drateto.core.request.QuoteDetailRequest;
import com.drateto.core.request.RegisterRequest;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.RegisterResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The quote library (com.drateto) against its stand-ins: authentication through echo, the
 * TripleDES stand-in (ShadowRegisterRequest) and the market info; the server list; a quote over
 * HTTP; then a quote pushed over MQTT by the served broker reaches the app's push listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuoteLibraryStandInTest {

    @Before
    public void setUp() throws Exception {
        StandInServers.startAll();
        StandInServers.pointQuoteLibrary();
    }

    /** The library keeps its state in singletons; other tests of this sandbox leave theirs. */
    @After
    public void tearDown() {
        AppInfo.isDevVerison = false;
        Network.authIps = "";
        Network.getInstance().server.clear();
        Network.authStatus = -1;
    }

    private static <T> T await(Callable<T> value) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.call();
            if (v != null) {
                return v;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void authenticateQuoteAndPush() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SseSdk.setConfig(new DratetoConfig().setAppkey("standin-app").setContext(app));
        SseSdk.permission().setLevel("1");
        Network.getInstance().server.clear();
        Network.authStatus = -1;
        XmlModel.getInstance().clearAll();
        // The library's own stored site list, as a previous run leaves it: the market info is
        // asked of the "pb" site before the first server list arrives.
        XmlModel.getInstance().putAllServerIp("pb;http://127.0.0.1:" + QuoteAuthStandIn.PORT + "@");
        Network.getInstance().getAuthServerIP();
        assertEquals("http://127.0.0.1:" + QuoteAuthStandIn.PORT, Network.getInstance().server.get("echo")[0]);

        final AtomicReference<Object> auth = new AtomicReference<>();
        new RegisterRequest().send(new IResponseInfoCallback<RegisterResponse>() {
            @Override
            public void callback(RegisterResponse response) {
                auth.set(response);
            }

            @Override
            public void exception(ErrorInfo info) {
                auth.set(info);
            }
        });
        Object result = await(auth::get);
        assertTrue("authentication: " + result, result instanceof RegisterResponse && ((RegisterResponse) result).sucess);
        assertEquals(0, Network.authStatus);
        assertNotNull(await(() -> Network.getInstance().server.get("tcpsh")));

        final AtomicReference<Object> quote = new AtomicReference<>();
        new QuoteDetailRequest().send("600000.sh", new IResponseInfoCallback<QuoteResponse>() {
            @Override
            public void callback(QuoteResponse response) {
                quote.set(response);
            }

            @Override
            public void exception(ErrorInfo info) {
                quote.set(info);
            }
        });
        result = await(quote::get);
        assertTrue("quote: " + result, result instanceof QuoteResponse);
        QuoteItem item = ((QuoteResponse) result).quoteItems.get(0);
        assertEquals("600000.sh", item.id);
        assertEquals("浦发银行", item.name);
        double last = Double.parseDouble(item.lastPrice);
        assertTrue(Math.abs(last - 10.50) < 10.50 * 0.05);

        final AtomicReference<QuoteItem> pushed = new AtomicReference<>();
        NetworkManager.getInstance().addIPush(new NetworkManager.IPush() {
            @Override
            public void push(QuoteItem q, ArrayList<OrderQuantityItem> buy, ArrayList<OrderQuantityItem> sell) {
                if ("600000.sh".equals(q.id)) {
                    pushed.set(q);
                }
            }
        });
        TCPManager.getInstance().subscribe(item);
        QuoteItem p = await(pushed::get);
        assertNotNull("a quote pushed over MQTT", p);
        assertTrue(Math.abs(Double.parseDouble(p.lastPrice) - 10.50) < 10.50 * 0.05);
    }
}
