/*
 * Tracks whether the network is usable and reports the result to NetworkManager, driven either by
 * connectivity-change broadcasts or by calls to handleConnectivity. process validates the
 * connection. While it stays down, the main-looper handler re-runs the check every 300 ms with a
 * null context, so those polls skip the toast. A pending what-1 message marks a 2 s window in
 * which further context-bearing calls do not reset the network type again.
 */
package com.android.dazhihui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.widget.ToastMaker;

public class NetworkConnectivityReceiver extends BroadcastReceiver {
    private static final int CYCLE_MSG = 0;
    private static final int PREVENT_MSG = 1;
    /**
     * Only message 0 triggers work here; message 1 is never acted on and serves only as a marker
     * that hasMessages can test.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                NetworkConnectivityReceiver.handleConnectivity(null);
            }
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            process(context);
        }
    }

    public static void handleConnectivity(Context context) {
        process(context);
    }

    private static void onNetworkClosed(Context context) {
        NetworkManager.getInstance().changeNetworkAvailable(false);
        if (PushManager.getInstance().getCurrentActivity() != null && context != null) {
            try {
                ToastMaker.makeToast(context, context.getString(R.string.network_exception));
            } catch (Exception e) {
                // the toast is best effort only
            }
        }
    }

    private static void onNetworkResumed(Context context) {
        NetworkManager.getInstance().changeNetworkAvailable(true);
        if (PushManager.getInstance().getCurrentActivity() != null) {
            SettingManager.getInstance().isDebug();
        }
    }

    private static void process(Context context) {
        // Without a context in NetworkManager nothing is checked and no poll is scheduled.
        if (!NetworkManager.getInstance().hasContext()) {
            return;
        }
        // The literal 1 matches PREVENT_MSG. For example, two broadcasts 500 ms apart set the type
        // to unknown only once.
        if (context != null && !handler.hasMessages(1)) {
            NetworkManager.getInstance().setNetworkType(NetworkManager.NetworkType.NETWORK_UNKNOWN);
            handler.sendEmptyMessageDelayed(1, 2000L);
        }
        int result = NetworkManager.getInstance().validateConnection();
        // Any queued poll is dropped first, so at most one re-check is pending. A result other
        // than 1 or 2 ends polling.
        handler.removeMessages(0);
        if (result == 1) {
            onNetworkResumed(context);
        } else if (result == 2) {
            if (context != null) {
                onNetworkClosed(context);
            }
            // re-check shortly while the network stays down
            handler.sendEmptyMessageDelayed(0, 300L);
        }
    }
}
