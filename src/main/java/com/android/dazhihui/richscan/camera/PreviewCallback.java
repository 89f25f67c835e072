package com.android.dazhihui.richscan.camera;

import android.hardware.Camera;
import android.os.Handler;

/**
 * Hands one preview frame (bytes, width, height) to handler as message `message`, then forgets
 * the handler until the next request.
 */
public final class PreviewCallback implements Camera.PreviewCallback {
    public Handler handler;
    public int message;
    public final CameraManager manager;

    public PreviewCallback(CameraManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!manager.useOneShotPreviewCallback) {
            camera.setPreviewCallback(null);
        }
        Handler h = handler;
        if (h != null && data != null) {
            Camera.Size size = camera.getParameters().getPreviewSize();
            h.obtainMessage(message, size.width, size.height, data).sendToTarget();
            handler = null;
        }
    }
}
