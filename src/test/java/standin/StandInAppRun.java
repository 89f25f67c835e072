package standin;

import static com.android.dazhihui.AppTestSupport.await;
import static com.android.dazhihui.AppTestSupport.signInTrade;
import static com.android.dazhihui.AppTestSupport.startFromLauncher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.ui.delegate.model.TradeHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** An app run (standin/App*Test) against the stand-in servers, which start before its class and stop after it. */
public abstract class StandInAppRun {

    @BeforeClass
    public static void startServers() throws Exception {
        StandInServers.startAll();
    }

    @AfterClass
    public static void stopServers() {
        StandInServers.stopAll();
    }

    /** The app started from its launcher and signed in to trade in the mode (0 common, 1 margin, 2 options). */
    static void signedIn(int mode) throws Exception {
        startFromLauncher();
        assertEquals("connected to the dispatched quote server", Boolean.TRUE, await(() -> NetworkManager.getInstance().judgeMarketConnect()));
        signInTrade(mode);
        assertTrue("trade login", TradeHelper.hasLogined() && TradeHelper.entrust_mode == mode);
    }
}
