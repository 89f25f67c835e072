/*
 * Wraps the default EventBus. register and unregister check isRegistered first, so calling either
 * one twice does no harm, and post goes to whoever is registered at that moment.
 */
package com.android.dazhihui.ui.delegate.util;

import org.greenrobot.eventbus.EventBus;

/**
 * 事件总线：注册、注销（重复调用无害）与发送
 */
public class EventBusUtil {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
