/*
 * Runs on the decode thread's looper. Each MSG_DECODE carries the frame bytes in obj and its width
 * and height in arg1 and arg2, as PreviewCallback sends them. The handler decodes only the framed
 * part of the frame and answers the capture handler with exactly one reply per frame: the Result,
 * or a failure.
 */
package com.android.dazhihui.richscan.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.dazhihui.richscan.camera.CameraManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

/**
 * Decodes one preview frame (MSG_DECODE) with the framed part of it; reports MSG_DECODE_SUCCEEDED
 * with the zxing Result, or MSG_DECODE_FAILED, to the capture handler. MSG_QUIT ends the thread.
 */
final class DecodeHandler extends Handler {
    private final CaptureActivityHandler captureHandler;
    private final MultiFormatReader reader = new MultiFormatReader();

    DecodeHandler(CaptureActivityHandler captureHandler, Map<DecodeHintType, Object> hints) {
        // DecodeThread builds this handler inside run after Looper.prepare, so myLooper is the
        // decode thread's looper, not the main one.
        super(Looper.myLooper());
        this.captureHandler = captureHandler;
        reader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == CaptureActivityHandler.MSG_DECODE) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == CaptureActivityHandler.MSG_QUIT) {
            Looper looper = Looper.myLooper();
            if (looper != null) {
                looper.quit();
            }
        }
    }

    private void decode(byte[] data, int width, int height) {
        Result result = null;
        CameraManager manager = CameraManager.instance;
        if (manager != null && data != null) {
            try {
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(manager.buildLuminanceSource(data, width, height)));
                result = reader.decodeWithState(bitmap);
            } catch (ReaderException e) {
            } catch (RuntimeException e) {
            } finally {
                // decodeWithState keeps reader state from the hints between calls; resetting after
                // every frame, success or not, starts the next frame fresh.
                reader.reset();
            }
        }
        // A missing CameraManager, null data, or any reader or runtime exception all end here as
        // MSG_DECODE_FAILED, which makes the capture handler request the next frame.
        if (result != null) {
            Message.obtain(captureHandler, CaptureActivityHandler.MSG_DECODE_SUCCEEDED, result).sendToTarget();
        } else {
            Message.obtain(captureHandler, CaptureActivityHandler.MSG_DECODE_FAILED).sendToTarget();
        }
    }
}
