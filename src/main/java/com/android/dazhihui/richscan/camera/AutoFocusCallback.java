package com.android.dazhihui.richscan.camera;

import android.hardware.Camera;
import android.os.Handler;

/**
 * After each auto-focus pass, tells handler (message `message`) to focus again a moment later.
 */
public final class AutoFocusCallback implements Camera.AutoFocusCallback {
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    public Handler handler;
    public int message;

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        Handler h = handler;
        if (h != null) {
            h.sendMessageDelayed(h.obtainMessage(message, success), AUTO_FOCUS_INTERVAL_MS);
            handler = null;
        }
    }
}
