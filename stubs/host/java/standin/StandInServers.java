package standin;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts and stops the stand-in servers that replace, on this machine, the servers the app talks
 * to (see each class): HttpStandIn (config/news/dispatch, 127.0.0.1:18080), QuoteStandIn (quote,
 * dispatch and push TCP, 18100), TradeStandIn (trade TCP, 18200), QuoteAuthStandIn (quote library
 * auth and quotes, 22016), MqttStandIn (quote library MQTT push, 18830) and WebProxyStandIn (the
 * web proxy of the host's proxy settings, 18090). They share one
 * StandInData read from standin/standin-data.json. startAll() is idempotent within a class
 * loader (a second start reuses the servers of the first); a port already taken (by another run's
 * stand-ins, which it would stop mid-run, or another program) fails the start, naming the port.
 */
public final class StandInServers {

    private static final List<Runnable> STOPS = new ArrayList<>();
    private static StandInData data;

    private StandInServers() {
    }

    public static synchronized void startAll() throws Exception {
        startAll(0);
    }

    /** startAll, but the server of the port servedByCaller (0: none) is left to the caller (AppDispatchRetryTest's silent one). */
    static synchronized void startAll(int servedByCaller) throws Exception {
        androidTlsProvider();
        if (data != null) {
            return;
        }
        hostNetwork();
        data = StandInData.load();
        final HttpStandIn http = new HttpStandIn(data, HttpStandIn.PORT);
        final QuoteStandIn quote = new QuoteStandIn(data, QuoteStandIn.PORT);
        final TradeStandIn trade = new TradeStandIn(data, TradeStandIn.PORT);
        final QuoteAuthStandIn auth = new QuoteAuthStandIn(data, QuoteAuthStandIn.PORT, MqttStandIn.PORT);
        final MqttStandIn mqtt = new MqttStandIn(data, MqttStandIn.PORT);
        start("HttpStandIn " + HttpStandIn.PORT + "/" + HttpStandIn.TLS_PORT, () -> http.start(), http::stop);
        if (servedByCaller != QuoteStandIn.PORT) {
            start("QuoteStandIn " + QuoteStandIn.PORT, () -> quote.start(), quote::stop);
        }
        start("TradeStandIn " + TradeStandIn.PORT, () -> trade.start(), trade::stop);
        start("QuoteAuthStandIn " + QuoteAuthStandIn.PORT, () -> auth.start(), auth::stop);
        start("MqttStandIn " + MqttStandIn.PORT, () -> mqtt.start(), mqtt::stop);
        final WebProxyStandIn proxy = new WebProxyStandIn(WebProxyStandIn.PORT);
        start("WebProxyStandIn " + WebProxyStandIn.PORT, () -> proxy.start(), proxy::stop);
    }

    /**
     * The host's network settings while the stand-ins serve it (the start and the app runs): the
     * web proxy that the app's NetworkManager reads from http.proxyHost/http.proxyPort is
     * WebProxyStandIn, and the host trusts the stand-ins' certificate (stubs/servers/tls), as a
     * device trusts its servers' (javax.net.ssl.trustStore, a store of that certificate).
     */
    private static void hostNetwork() throws Exception {
        java.io.File cert = new java.io.File(System.getProperty("user.dir"), "stubs/servers/tls/server.cert.pem");
        java.security.KeyStore store = java.security.KeyStore.getInstance("PKCS12");
        store.load(null, null);
        try (java.io.InputStream in = new java.io.FileInputStream(cert)) {
            store.setCertificateEntry("standin", java.security.cert.CertificateFactory.getInstance("X.509").generateCertificate(in));
        }
        java.io.File trust = java.io.File.createTempFile("standin-trust", ".p12");
        trust.deleteOnExit();
        try (java.io.OutputStream out = new java.io.FileOutputStream(trust)) {
            store.store(out, "standin".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", trust.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(WebProxyStandIn.PORT));
    }

    /**
     * The host's TLS provider under the name Android gives it, AndroidOpenSSL, which the app's
     * NetworkManager asks for: Robolectric's host has the same provider (Conscrypt) under the name
     * "Conscrypt" only. The app names its protocol with a string that it hides from a reader; the
     * host answers a protocol name that it doesn't know with its TLS context, as the device's
     * platform answers the name the app gives.
     */
    private static void androidTlsProvider() {
        if (java.security.Security.getProvider("AndroidOpenSSL") == null) {
            final java.security.Provider conscrypt = new org.conscrypt.OpenSSLProvider("AndroidOpenSSL");
            java.security.Security.addProvider(new java.security.Provider("AndroidOpenSSL", "1.0", "the host's Conscrypt") {
                @Override
                public synchronized Service getService(String type, String algorithm) {
                    Service s = conscrypt.getService(type, algorithm);
                    return s == null && "SSLContext".equals(type) ? conscrypt.getService(type, "TLS") : s;
                }

                @Override
                public synchronized java.util.Set<Service> getServices() {
                    return conscrypt.getServices();
                }
            });
        }
    }

    private interface Start {
        void run() throws Exception;
    }

    private static void start(String server, Start start, Runnable stop) throws Exception {
        try {
            start.run();
            STOPS.add(stop);
        } catch (Exception e) {
            // the MQTT broker reports a taken port as a RuntimeException caused by a BindException
            if (e instanceof java.net.BindException || e.getCause() instanceof java.net.BindException
                    || String.valueOf(e.getMessage()).contains("in use")) {
                java.net.BindException taken = new java.net.BindException("stand-in port taken: " + server
                        + " (another run's stand-ins or another program holds it; run each app run in its own network, unshare -n)");
                taken.initCause(e);
                throw taken;
            }
            throw e;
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
        for (String key : new String[]{"http.proxyHost", "http.proxyPort", "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword"}) {
            System.clearProperty(key);
        }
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
