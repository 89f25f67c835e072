/*
 * Subscriptions live in a copy-on-write list of object and method pairs, so post and broadcast
 * iterate a snapshot while other threads register or unregister. An object registered twice is
 * skipped until unregister has removed all its pairs. Delivery matches by runtime type, wraps a
 * ConnectEvent for BusEvent parameters, and logs any failure of a subscriber method instead of
 * rethrowing it.
 */
package com.drateto.core.mitakebus;

import com.drateto.core.disklrucache.L;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The library's own event bus. register() collects the @Subscribe methods of an object (one
 * parameter, any visibility, inherited ones too); post(event, Target.class) calls them on the
 * registered objects that are instances of Target, broadcast(event) on all of them. A method is
 * called when the event fits its parameter type. Calls run on the posting thread.
 */
public class EventBus {
    private static volatile EventBus instance;

    /**
     * Insertion order is delivery order; one subscriber holds one entry per subscribed method.
     */
    private final CopyOnWriteArrayList<Subscription> subscriptions = new CopyOnWriteArrayList<>();

    private static final class Subscription {
        final Object subscriber;
        final Method method;

        Subscription(Object subscriber, Method method) {
            this.subscriber = subscriber;
            this.method = method;
        }
    }

    public static EventBus getInstance() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    public static EventBus getDefault() {
        return getInstance();
    }

    public void register(Object subscriber) {
        // Identity check: two equal but distinct objects register separately.
        if (subscriber == null || isRegistered(subscriber)) {
            return;
        }
        List<Method> seen = new ArrayList<>();
        // Walks from the concrete class up towards Object, so a subclass method is seen before the
        // superclass method it overrides.
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 1) {
                    int mod = method.getModifiers();
                    // A non-private, non-static superclass method with the same name and parameter
                    // types as one already taken is overridden, so it is skipped and only the
                    // subclass version gets called.
                    if (!Modifier.isPrivate(mod) && !Modifier.isStatic(mod) && isOverridden(method, seen)) {
                        continue;
                    }
                    seen.add(method);
                    // Lets reflection call methods that are not public.
                    method.setAccessible(true);
                    subscriptions.add(new Subscription(subscriber, method));
                }
            }
        }
    }

    private static boolean isOverridden(Method method, List<Method> seen) {
        for (Method m : seen) {
            if (m.getName().equals(method.getName())
                    && Arrays.equals(m.getParameterTypes(), method.getParameterTypes())) {
                return true;
            }
        }
        return false;
    }

    public void unregister(Object subscriber) {
        // Matches by identity; an object that was never registered leaves the list unchanged.
        List<Subscription> remove = new ArrayList<>();
        for (Subscription s : subscriptions) {
            if (s.subscriber == subscriber) {
                remove.add(s);
            }
        }
        subscriptions.removeAll(remove);
    }

    public boolean isRegistered(Object subscriber) {
        for (Subscription s : subscriptions) {
            if (s.subscriber == subscriber) {
                return true;
            }
        }
        return false;
    }

    /**
     * Delivers the event to the subscribers that are instances of target.
     */
    public void post(Object event, Class<?> target) {
        deliver(event, target);
    }

    /**
     * Delivers the event to every subscriber.
     */
    public void broadcast(Object event) {
        deliver(event, null);
    }

    private void deliver(Object event, Class<?> target) {
        if (event == null) {
            return;
        }
        for (Subscription s : subscriptions) {
            if (target != null && !target.isInstance(s.subscriber)) {
                continue;
            }
            // Index 0 exists because register keeps only one-parameter methods.
            Class<?> type = s.method.getParameterTypes()[0];
            Object arg = null;
            if (type.isInstance(event)) {
                arg = event;
            } else if (event instanceof ConnectEvent && type == BusEvent.class) {
                arg = new BusEvent(((ConnectEvent) event).type, true, event);
            }
            if (arg == null) {
                continue;
            }
            try {
                s.method.invoke(s.subscriber, arg);
            } catch (Exception e) {
                L.printStackTrace(e);
            }
        }
    }
}
