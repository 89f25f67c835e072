package com.android.dazhihui.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.push.PushManager;

/**
 * The background service that holds the app's server connections. DzhApplication starts it and
 * binds with the action com.android.dazhihui.service.DzhService.start; startConnection gives
 * NetworkManager the application context and starts the quote dispatch, stopConnection closes
 * every connection.
 */
public class DzhService extends Service {

    public static final String ACTION_START = "com.android.dazhihui.service.DzhService.start";

    private final IDzhServiceCallback.Stub mBinder = new IDzhServiceCallback.Stub() {
        @Override
        public void startConnection() {
            NetworkManager manager = NetworkManager.getInstance();
            if (!manager.hasContext()) {
                manager.setContext(getApplicationContext());
            }
            // Pushes arriving on these connections are handled (and shown) with this context.
            PushManager.getInstance().setContext(getApplicationContext());
            manager.start(false);
        }

        @Override
        public void stopConnection() {
            NetworkManager.getInstance().close();
        }
    };

    public static void startService(Context context) {
        Intent intent = new Intent(context, DzhService.class);
        intent.setAction(ACTION_START);
        context.startService(intent);
    }

    public static void stopService(Context context) {
        context.stopService(new Intent(context, DzhService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        NetworkManager.getInstance().close();
        super.onDestroy();
    }
}
