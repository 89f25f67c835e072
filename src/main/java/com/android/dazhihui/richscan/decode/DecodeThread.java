/*
 * Builds the zxing hints in the constructor. run then prepares a looper on this thread and creates
 * the DecodeHandler there. The latch makes getHandler wait until that handler exists; an
 * interrupted wait returns whatever is set, possibly null.
 */
package com.android.dazhihui.richscan.decode;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * The thread that decodes preview frames (QR codes unless other formats are asked for); its
 * handler is ready once getHandler() returns.
 */
public final class DecodeThread extends Thread {
    private final CaptureActivityHandler captureHandler;
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    public DecodeThread(CaptureActivityHandler captureHandler, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this.captureHandler = captureHandler;
        Vector<BarcodeFormat> formats = decodeFormats;
        // A null or empty format list falls back to QR codes only.
        if (formats == null || formats.isEmpty()) {
            formats = new Vector<>();
            formats.add(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
    }

    public Handler getHandler() {
        try {
            handlerInitLatch.await();
        } catch (InterruptedException e) {
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(captureHandler, hints);
        // Counted down after the handler is assigned and before loop, which blocks until MSG_QUIT
        // quits the looper.
        handlerInitLatch.countDown();
        Looper.loop();
    }
}
