package com.drateto.core.mqtt;

import android.text.TextUtils;

/**
 * Entry of the pushed messages: finds the kind of a message from its topic and sends it down the
 * handler chain. Plain codes (also subscribed for charts, K-lines and trade quotes) are quotes;
 * "_ti" trades, "_t" tick-by-tick trades, "_bs" the order book, "$price_bs" an order queue, "_e"
 * orders and "_te" restored trades.
 */
public class MqttDispatcher {
    private static volatile MqttDispatcher instance;

    private final BasePushHandler pushHandler;

    private MqttDispatcher() {
        pushHandler = new KlinePushHandler(1);
        pushHandler.setNextHandler(new TickHandler(2))
                .setNextHandler(new TickDetailHandler(4))
                .setNextHandler(new ThousandsHandler(8))
                .setNextHandler(new ThousandsQueueHandler(9))
                .setNextHandler(new TickEntrustHandler(10))
                .setNextHandler(new TickRestoreHandler(11));
    }

    public static MqttDispatcher getInstance() {
        if (instance == null) {
            synchronized (MqttDispatcher.class) {
                if (instance == null) {
                    instance = new MqttDispatcher();
                }
            }
        }
        return instance;
    }

    /** First handler of the chain. */
    public BasePushHandler getPushHandler() {
        return pushHandler;
    }

    private static int typeOf(String topic) {
        if (topic.endsWith("_bs")) {
            return topic.contains("$") ? 9 : 8;
        }
        if (topic.endsWith("_ti")) {
            return 2;
        }
        if (topic.endsWith("_te")) {
            return 11;
        }
        if (topic.endsWith("_t")) {
            return 4;
        }
        if (topic.endsWith("_e")) {
            return 10;
        }
        return 1;
    }

    public void dispatch(String content, String topic) {
        if (TextUtils.isEmpty(topic)) {
            return;
        }
        int type = typeOf(topic);
        if (type == 1) {
            pushHandler.onDataPush(topic, content, type);
        } else {
            pushHandler.dispatch(topic, content, type);
        }
    }
}
