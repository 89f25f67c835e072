package standin;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts and stops the stand-in servers that replace, on this machine, the servers the app talks
 * to (see each class): HttpStandIn (config/news/dispatch, 127.0.0.1:18080), QuoteStandIn (quote,
 * dispatch and push TCP, 18100), TradeStandIn (trade TCP, 18200), QuoteAuthStandIn (quote library
 * auth and quotes, 22016) and MqttStandIn (quote library MQTT push, 18830). They share one
 * StandInData read from standin/standin-data.json. startAll() is idempotent within a class
 * loader; a port already taken (the servers of another Robolectric sandbox or of the start
 * command) counts as started.
 */
public final class StandInServers {

    private static final List<Runnable> STOPS = new ArrayList<>();
    private static StandInData data;

    private StandInServers() {
    }

    public static synchronized void startAll() throws Exception {
        if (data != null) {
            return;
        }
        data = StandInData.load();
        final HttpStandIn http = new HttpStandIn(data, HttpStandIn.PORT);
        final QuoteStandIn quote = new QuoteStandIn(data, QuoteStandIn.PORT);
        final TradeStandIn trade = new TradeStandIn(data, TradeStandIn.PORT);
        final QuoteAuthStandIn auth = new QuoteAuthStandIn(data, QuoteAuthStandIn.PORT, MqttStandIn.PORT);
        final MqttStandIn mqtt = new MqttStandIn(data, MqttStandIn.PORT);
        start(() -> http.start(), http::stop);
        start(() -> quote.start(), quote::stop);
        start(() -> trade.start(), trade::stop);
        start(() -> auth.start(), auth::stop);
        start(() -> mqtt.start(), mqtt::stop);
    }

    private interface Start {
        void run() throws Exception;
    }

    private static void start(Start start, Runnable stop) throws Exception {
        try {
            start.run();
            STOPS.add(stop);
        } catch (java.net.BindException e) {
            // already served on this machine
        } catch (java.io.IOException e) {
            if (!(e.getCause() instanceof java.net.BindException) && !String.valueOf(e.getMessage()).contains("in use")) {
                throw e;
            }
        } catch (RuntimeException e) {
            // the MQTT broker reports a taken port this way
            if (!(e.getCause() instanceof java.net.BindException)) {
                throw e;
            }
        }
    }

    public static synchronized void stopAll() {
        for (Runnable stop : STOPS) {
            try {
                stop.run();
            } catch (RuntimeException ignored) {
            }
        }
        STOPS.clear();
        data = null;
    }

    /**
     * Points the quote library (com.drateto) at the auth stand-in through its own override: the
     * dev-build switch AppInfo.isDevVerison makes Network.getAuthServerIP use Network.authIps
     * instead of its built-in address list. Call it in the app's class loader (a Robolectric test
     * or the start command) before the library authenticates.
     */
    public static void pointQuoteLibrary() {
        com.drateto.core.AppInfo.isDevVerison = true;
        com.drateto.core.network.Network.authIps = "http://127.0.0.1:" + QuoteAuthStandIn.PORT;
    }

    public static void main(String[] args) throws Exception {
        startAll();
        System.out.println("stand-in servers: http 18080, quote 18100, trade 18200, quote-library auth 22016, mqtt 18830");
        Thread.currentThread().join();
    }
}
