package standin;

import static com.android.dazhihui.AppTestSupport.await;
import static com.android.dazhihui.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.android.dazhihui.AppTestSupport;
import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.ui.screen.stock.MainScreen;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The start when the dispatch server takes the connection and never answers (its 6 s timeout):
 * once it answers again, the market page that the user opens asks the dispatch again, reaches the
 * quote server it names and shows its indices.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDispatchRetryTest {

    @AfterClass
    public static void stopServers() {
        StandInServers.stopAll();
    }

    @Test
    public void anUnansweredDispatchIsAskedAgain() throws Exception {
        ServerSocket silent = new ServerSocket(QuoteStandIn.PORT);
        // Added to by the accept thread and read by the test thread, hence a copy-on-write list.
        List<Socket> taken = new CopyOnWriteArrayList<>();
        Thread accept = new Thread(() -> {
            try {
                // accept throws once silent is closed further down, which ends this loop.
                while (true) {
                    taken.add(silent.accept());
                }
            } catch (Exception closed) {
                // the silent server is gone
            }
        });
        // A daemon thread cannot keep the JVM alive after the tests.
        accept.setDaemon(true);
        accept.start();
        StandInServers.startAll(QuoteStandIn.PORT); // all but the quote server, whose port the silent one holds
        AppTestSupport.startFromLauncher();
        // 8 s outlasts the 6 s timeout; each pass moves the looper clock 100 ms and sleeps 100 ms
        // so the network threads run in real time.
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertEquals("the dispatch reached the silent server", 1, taken.size());
        assertFalse(NetworkManager.getInstance().judgeMarketConnect());

        silent.close();
        // The accepted sockets are closed too, not only the listener, so the app's open connection
        // ends.
        for (Socket s : taken) {
            s.close();
        }
        new QuoteStandIn(StandInData.load(), QuoteStandIn.PORT).start();
        Intent main = await(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Other started screens come back as null and are skipped, so await keeps polling
            // until MainScreen's intent shows up.
            return i == null || MainScreen.class.getName().equals(i.getComponent().getClassName()) ? i : null;
        });
        MainScreen screen = Robolectric.buildActivity(MainScreen.class, main).setup().get();
        View root = screen.getWindow().getDecorView();
        screen.findViewById(R.id.bottom_menu_button_2).performClick();
        View page = await(() -> AppMainTabsTest.page(root, "行情"));
        page.performClick();
        assertNotNull("the market page's indices: " + texts(root),
                await(() -> texts(root).contains("上证指数") ? texts(root) : null));
        assertTrue(NetworkManager.getInstance().judgeMarketConnect());
    }
}
