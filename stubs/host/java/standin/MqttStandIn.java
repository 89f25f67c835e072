package standin;

import io.moquette.broker.Server;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for the quote library's MQTT push server (127.0.0.1:18830): the served broker
 * (io.moquette) with no persistence and no telemetry, plus a publisher that every second sends
 * each instrument of the data file to the topics the library's handlers subscribe to: the plain
 * code ("600000.sh": last, high, low, open, previous close, volume; read by KlinePushHandler) and
 * code + "_ti" (the latest trade; TickHandler). Numbers are the library's Base93.
 */
public final class MqttStandIn {

    public static final int PORT = 18830;

    private static final String F = "\u0001";

    private final StandInData data;
    private final int port;
    private Server broker;
    private ScheduledExecutorService publisher;

    MqttStandIn(StandInData data, int port) {
        this.data = data;
        this.port = port;
    }

    void start() throws Exception {
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", String.valueOf(port));
        p.setProperty("websocket_port", "disabled");
        p.setProperty("allow_anonymous", "true");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("telemetry_enabled", "false");
        p.setProperty("netty.epoll", "false");
        broker = new Server();
        broker.startServer(p);
        publisher = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "standin-mqtt-publisher");
            t.setDaemon(true);
            return t;
        });
        publisher.scheduleAtFixedRate(this::publishAll, 1, 1, TimeUnit.SECONDS);
    }

    void stop() {
        if (publisher != null) {
            publisher.shutdownNow();
        }
        if (broker != null) {
            broker.stopServer();
        }
    }

    void publishAll() {
        try {
            for (StandInData.Instrument ins : data.instruments) {
                publish(ins.libraryId(), quote(ins));
                publish(ins.libraryId() + "_ti", trade(ins));
            }
        } catch (RuntimeException ignored) {
        }
    }

    static String quote(StandInData.Instrument ins) {
        int last = ins.price();
        int[] hl = ins.highLow();
        return "7=" + QuoteAuthStandIn.b93(QuoteAuthStandIn.raw(ins, last))
                + F + "8=" + QuoteAuthStandIn.b93(QuoteAuthStandIn.raw(ins, Math.max(hl[0], last)))
                + F + "9=" + QuoteAuthStandIn.b93(QuoteAuthStandIn.raw(ins, Math.min(hl[1], last)))
                + F + "10=" + QuoteAuthStandIn.b93(QuoteAuthStandIn.raw(ins, ins.open()))
                + F + "11=" + QuoteAuthStandIn.b93(QuoteAuthStandIn.raw(ins, ins.close))
                + F + "13=" + QuoteAuthStandIn.b93(ins.volume());
    }

    static String trade(StandInData.Instrument ins) {
        double t = StandInData.now();
        int p = ins.priceAt(t);
        long time = Long.parseLong(new SimpleDateFormat("HHmmss", Locale.US).format(new Date()));
        return "t=" + QuoteAuthStandIn.b93(time) + F + "p=" + QuoteAuthStandIn.b93(QuoteAuthStandIn.raw(ins, p))
                + F + "q=" + QuoteAuthStandIn.b93(100 * (1 + (long) (t % 7))) + F + "f=" + (p >= ins.priceAt(t - 1) ? "B" : "S");
    }

    private void publish(String topic, String content) {
        broker.internalPublish(MqttMessageBuilders.publish().topicName(topic).retained(false).qos(MqttQoS.AT_MOST_ONCE)
                .payload(Unpooled.wrappedBuffer(content.getBytes(StandardCharsets.UTF_8))).build(), "standin-publisher");
    }
}
