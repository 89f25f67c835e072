/*
 * Base scanning screen that keeps a process-wide CameraManager and opens the camera once the
 * preview surface exists. It then creates a CaptureActivityHandler for the decode session, and
 * subclasses decide what to do with decoded text in handleResult. Camera setup is split between
 * onResume and surfaceCreated, with the hasSurface flag making it run in whichever comes last.
 * onPause ends the decode session and releases the camera, and surfaceDestroyed also releases it,
 * so both check for a null camera first. onDestroy stops the inactivity timer.
 */
package com.android.dazhihui.richscan;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.android.dazhihui.richscan.camera.AutoFocusCallback;
import com.android.dazhihui.richscan.camera.AutoFocusManager;
import com.android.dazhihui.richscan.camera.CameraManager;
import com.android.dazhihui.richscan.camera.PreviewCallback;
import com.android.dazhihui.richscan.decode.CaptureActivityHandler;
import com.android.dazhihui.richscan.decode.FinishListener;
import com.android.dazhihui.richscan.decode.InactivityTimer;

import com.android.dazhihui.richscan.view.ViewfinderView;
import com.google.zxing.BarcodeFormat;

import java.io.IOException;
import java.util.Vector;

public abstract class RichScanActivity extends FragmentActivity implements SurfaceHolder.Callback {
    public static final String TAG;
    /**
     * Non-null only during a decode session: created in initCamera, then torn down and set to null
     * in onPause.
     */
    public CaptureActivityHandler handler;
    public InactivityTimer inactivityTimer;
    /**
     * Read from the lightOn extra, defaulting to true, and passed to openDriver.
     */
    public boolean lightOn = true;
    public String characterSet;
    public Vector<BarcodeFormat> decodeFormats;
    /**
     * True between surfaceCreated and surfaceDestroyed. It tells onResume whether to open the
     * camera at once or wait for the surface callback.
     */
    public boolean hasSurface;
    public MediaPlayer beepPlayer;
    public boolean playBeep;
    public boolean vibrate;
    public ViewfinderView viewfinderView;

    public abstract void handleResult(String result);

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.richscan);
        Application application = getApplication();
        // The manager is a shared static built once with the Application, so later scan activities
        // reuse the same instance.
        if (CameraManager.instance == null) {
            CameraManager.instance = new CameraManager(application);
        }
        this.viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        ((ImageView) findViewById(R.id.head_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        this.inactivityTimer = new InactivityTimer(this);
        this.hasSurface = false;
        Intent intent = getIntent();
        if (intent != null) {
            this.lightOn = intent.getBooleanExtra("lightOn", true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        if (this.hasSurface) {
            initCamera(surfaceHolder);
        } else {
            // With no surface yet, opening the camera waits for surfaceCreated on this activity.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // Reset on each resume; initCamera passes these values to any new CaptureActivityHandler.
        this.decodeFormats = null;
        this.characterSet = null;
        // The beep stays switched off; the ringer check only keeps it off.
        this.playBeep = false;
        if (((AudioManager) getSystemService(Context.AUDIO_SERVICE)).getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            this.playBeep = false;
        }
        if (this.playBeep && this.beepPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            this.beepPlayer = new MediaPlayer();
            this.beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.beepPlayer.setOnCompletionListener(this.beepCompletionListener);
            AssetFileDescriptor fileDescriptor = getResources().openRawResourceFd(R.raw.beep);
            try {
                this.beepPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                fileDescriptor.close();
                this.beepPlayer.setVolume(0.1f, 0.1f);
                this.beepPlayer.prepare();
            } catch (IOException e) {
                // If the beep cannot be loaded, the player is discarded and no beep is available.
                this.beepPlayer = null;
            }
        }
        this.vibrate = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.handler != null) {
            CaptureActivityHandler captureActivityHandler = this.handler;
            // The handler is marked DONE before the camera stops. After that, the preview and
            // autofocus callbacks lose their target handler and message.
            captureActivityHandler.state = CaptureActivityHandler.State.DONE;
            CameraManager cameraManager = CameraManager.instance;
            Camera camera = cameraManager.camera;
            if (camera != null && cameraManager.previewing) {
                // A one-shot preview callback does not repeat, so only the repeating mode needs
                // its callback cleared.
                if (!cameraManager.useOneShotPreviewCallback) {
                    camera.setPreviewCallback(null);
                }
                cameraManager.camera.stopPreview();
                PreviewCallback previewCallback = cameraManager.previewCallback;
                previewCallback.handler = null;
                previewCallback.message = 0;
                AutoFocusCallback autoFocusCallback = cameraManager.autoFocusCallback;
                autoFocusCallback.handler = null;
                autoFocusCallback.message = 0;
                cameraManager.previewing = false;
            }
            // The quit message goes to the decode thread's own handler, and join waits for that
            // thread to end; an interrupt only stops the wait.
            Message quit = Message.obtain(captureActivityHandler.decodeThread.getHandler(), CaptureActivityHandler.MSG_QUIT);
            quit.sendToTarget();
            try {
                captureActivityHandler.decodeThread.join();
            } catch (InterruptedException e) {
            }
            // Removed only after the join, so no result the decode thread posted before stopping
            // stays queued for a session that has ended.
            captureActivityHandler.removeMessages(CaptureActivityHandler.MSG_DECODE_SUCCEEDED);
            captureActivityHandler.removeMessages(CaptureActivityHandler.MSG_DECODE_FAILED);
            this.handler = null;
        }
        // Runs whether or not a handler existed. Autofocus is disabled before the release, and the
        // field is cleared so later release checks skip it.
        CameraManager cameraManager = CameraManager.instance;
        if (cameraManager.camera != null) {
            AutoFocusManager.setEnabled(false);
            cameraManager.camera.release();
            cameraManager.camera = null;
        }
    }

    @Override
    public void onDestroy() {
        InactivityTimer inactivityTimer = this.inactivityTimer;
        // cancel(true) may interrupt a running inactivity task, and the executor is then shut down
        // so it accepts no new tasks.
        if (inactivityTimer.inactivityFuture != null) {
            inactivityTimer.inactivityFuture.cancel(true);
            inactivityTimer.inactivityFuture = null;
        }
        inactivityTimer.executor.shutdown();
        super.onDestroy();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Keeps a repeated surfaceCreated from opening the camera twice.
        if (!this.hasSurface) {
            this.hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Uses the same release steps as the end of onPause. Whichever runs first sets camera to
        // null, so the other skips the release.
        this.hasSurface = false;
        CameraManager cameraManager = CameraManager.instance;
        if (cameraManager.camera != null) {
            AutoFocusManager.setEnabled(false);
            cameraManager.camera.release();
            cameraManager.camera = null;
        }
    }

    public final void initCamera(SurfaceHolder surfaceHolder) {
        // Does nothing if the camera is already open. A handler is created only when this call
        // opened the driver and none exists, so a resume after onPause starts a fresh session.
        if (!CameraManager.instance.isOpen()) {
            try {
                CameraManager.instance.openDriver(surfaceHolder, this.lightOn);
            } catch (IOException e) {
                showCameraError();
                return;
            } catch (RuntimeException e2) {
                showCameraError();
                return;
            }
            if (this.handler == null) {
                this.handler = new CaptureActivityHandler(this, this.decodeFormats, this.characterSet);
            }
        }
    }

    public final void showCameraError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(getString(R.string.richscan_msg_camera_framework_bug));
        // Both the OK button and cancelling the dialog go to a FinishListener built with this
        // activity.
        builder.setPositiveButton(R.string.button_ok, new FinishListener(this));
        builder.setOnCancelListener(new FinishListener(this));
        builder.show();
    }

    /**
     * Rewinds the beep after each play so the next start begins at the beginning.
     */
    public final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    static {
        TAG = RichScanActivity.class.getSimpleName();
    }
}
