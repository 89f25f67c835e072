package com.android.dazhihui.richscan.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * The back camera of the scan screen: opens it into the preview surface (torch on when asked),
 * hands single preview frames and auto-focus results to a handler, and gives the square framing
 * rectangle in the middle of the screen where codes are looked for.
 */
public final class CameraManager {
    public static CameraManager instance;

    public final Context context;
    public Camera camera;
    public boolean previewing;
    public final boolean useOneShotPreviewCallback = true;
    public final PreviewCallback previewCallback;
    public final AutoFocusCallback autoFocusCallback;
    public Rect framingRect;
    public Point screenResolution;
    public Point previewResolution;

    public CameraManager(Context context) {
        this.context = context;
        this.previewCallback = new PreviewCallback(this);
        this.autoFocusCallback = new AutoFocusCallback();
    }

    public boolean isOpen() {
        return camera != null;
    }

    public void openDriver(SurfaceHolder holder, boolean lightOn) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            screenResolution = new Point(dm.widthPixels, dm.heightPixels);
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();
            previewResolution = size == null ? screenResolution : new Point(size.width, size.height);
            if (lightOn && parameters.getSupportedFlashModes() != null
                    && parameters.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
            }
            camera.setDisplayOrientation(90);
            AutoFocusManager.setEnabled(true);
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    /** Asks for one preview frame, delivered to handler as message. */
    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewCallback.handler = handler;
            previewCallback.message = message;
            if (useOneShotPreviewCallback) {
                camera.setOneShotPreviewCallback(previewCallback);
            } else {
                camera.setPreviewCallback(previewCallback);
            }
        }
    }

    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing && AutoFocusManager.isEnabled()) {
            autoFocusCallback.handler = handler;
            autoFocusCallback.message = message;
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                autoFocusCallback.handler = null;
            }
        }
    }

    /** The square (5/8 of the screen width) in the middle of the screen that the code must fill. */
    public Rect getFramingRect() {
        if (framingRect == null) {
            if (screenResolution == null) {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                screenResolution = new Point(dm.widthPixels, dm.heightPixels);
            }
            int side = screenResolution.x * 5 / 8;
            int left = (screenResolution.x - side) / 2;
            int top = (screenResolution.y - side) / 3;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /**
     * The framing rectangle in preview-frame coordinates. The preview is landscape while the
     * screen is portrait, so x and y swap.
     */
    public Rect getFramingRectInPreview(int width, int height) {
        Rect rect = new Rect(getFramingRect());
        int sx = screenResolution.x;
        int sy = screenResolution.y;
        Rect r = new Rect(rect.top * width / sy, rect.left * height / sx,
                rect.bottom * width / sy, rect.right * height / sx);
        r.intersect(0, 0, width, height);
        return r;
    }

    /** The luminance of the framed part of a preview frame (YUV, Y plane first). */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview(width, height);
        if (rect.width() <= 0 || rect.height() <= 0) {
            return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        }
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
    }
}
