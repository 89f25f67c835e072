/*
 * Drives a frame-by-frame decode loop. The constructor starts the decode thread and the preview.
 * It then asks for one frame for the decode thread. Each MSG_DECODE_FAILED asks for the next
 * frame. MSG_DECODE_SUCCEEDED leaves PREVIEW, so no further frame or focus is requested, and the
 * text goes to handleResult. Focus requests repeat through MSG_AUTO_FOCUS only while the state is
 * PREVIEW. CameraManager.instance must be set, with its camera open, before construction.
 */
package com.android.dazhihui.richscan.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.content.Context;

import com.android.dazhihui.richscan.RichScanActivity;
import com.android.dazhihui.richscan.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Vector;

/**
 * Runs the scan of RichScanActivity on the main thread: starts the preview and the decode thread,
 * keeps asking for frames and focus, and hands a decoded text to the screen's handleResult.
 * Message ids: 1 auto focus, 2 decode succeeded, 3 decode failed, 5 decode (to the decode
 * thread), 7 quit (to the decode thread).
 */
public final class CaptureActivityHandler extends Handler {
    public static final int MSG_AUTO_FOCUS = 1;
    public static final int MSG_DECODE_SUCCEEDED = 2;
    public static final int MSG_DECODE_FAILED = 3;
    public static final int MSG_DECODE = 5;
    public static final int MSG_QUIT = 7;

    public enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    public final RichScanActivity activity;
    public final DecodeThread decodeThread;
    public State state;

    public CaptureActivityHandler(RichScanActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        decodeThread = new DecodeThread(this, decodeFormats, characterSet);
        decodeThread.start();
        // restartPreviewAndDecode only proceeds from SUCCESS, so starting in this state is what
        // lets the first frame and focus requests go out.
        state = State.SUCCESS;
        CameraManager.instance.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case MSG_AUTO_FOCUS:
                // The delayed focus message that arrives after a success finds the state SUCCESS
                // and is dropped, which ends the focus cycle.
                if (state == State.PREVIEW) {
                    CameraManager.instance.requestAutoFocus(this, MSG_AUTO_FOCUS);
                }
                break;
            case MSG_DECODE_SUCCEEDED:
                state = State.SUCCESS;
                activity.inactivityTimer.onActivity();
                if (activity.vibrate) {
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    try {
                        if (vibrator != null) {
                            vibrator.vibrate(200L);
                        }
                    } catch (SecurityException e) {
                        // without the VIBRATE permission the scan goes on silently
                    }
                }
                if (activity.playBeep && activity.beepPlayer != null) {
                    activity.beepPlayer.start();
                }
                // obj is the zxing Result that DecodeHandler attaches to this message.
                activity.handleResult(((Result) message.obj).getText());
                break;
            case MSG_DECODE_FAILED:
                state = State.PREVIEW;
                // The preview callback is one-shot, so each failed frame must ask for exactly one
                // more, or decoding would stop.
                CameraManager.instance.requestPreviewFrame(decodeThread.getHandler(), MSG_DECODE);
                break;
            default:
                break;
        }
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            // getHandler blocks until the decode thread has created its handler, so the frame
            // always has a target.
            CameraManager.instance.requestPreviewFrame(decodeThread.getHandler(), MSG_DECODE);
            CameraManager.instance.requestAutoFocus(this, MSG_AUTO_FOCUS);
            if (activity.viewfinderView != null) {
                activity.viewfinderView.invalidate();
            }
        }
    }
}
