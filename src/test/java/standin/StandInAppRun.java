package standin;

import static com.android.dazhihui.AppTestSupport.signInTrade;
import static com.android.dazhihui.AppTestSupport.startToMainScreen;
import static org.junit.Assert.assertTrue;

import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.screen.stock.MainScreen;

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

    /**
     * The app started from its launcher to its main screen and signed in to trade in the mode (0
     * common, 1 margin, 2 options); returns the main screen, back on its trade tab.
     */
    static MainScreen signedIn(int mode) throws Exception {
        MainScreen main = startToMainScreen().get();
        signInTrade(mode);
        assertTrue("trade login", TradeHelper.hasLogined() && TradeHelper.entrust_mode == mode);
        return main;
    }
}
