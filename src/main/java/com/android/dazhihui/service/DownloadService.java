/*
 * startDownloadService packs the URL and flags into an intent. onStartCommand starts one worker
 * thread. The worker downloads the file, may launch the package installer, then clears mWorker and
 * stops with its own startId. mWorker also serves as the cancel signal: onDestroy sets it to null,
 * and both the copy loop and the installer step check that the current thread is still the worker.
 * Of the extras, only url and install are read here.
 */
package com.android.dazhihui.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import com.android.dazhihui.storage.file.FileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an app update into the app's download folder and, when asked, opens the installer on
 * it. One download at a time; stopDownloadService ends it.
 */
public class DownloadService extends Service {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_FORCE = "force";
    private static final String EXTRA_INSTALL = "install";
    private static final String EXTRA_SILENT = "silent";
    private static final String EXTRA_VERSION = "version";
    private static final String EXTRA_CONTENT = "content";

    /**
     * volatile so the worker thread sees the null that onDestroy writes on the main thread.
     */
    private volatile Thread mWorker;

    /**
     * @return false when there is nothing to download (no URL) or the service cannot start
     */
    public static boolean startDownloadService(Context context, String url, boolean force, boolean install,
                                               boolean silent, String version, String content) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_FORCE, force);
        intent.putExtra(EXTRA_INSTALL, install);
        intent.putExtra(EXTRA_SILENT, silent);
        intent.putExtra(EXTRA_VERSION, version);
        intent.putExtra(EXTRA_CONTENT, content);
        // startService returns the started component, or null when the service cannot be started.
        return context.startService(intent) != null;
    }

    public static void stopDownloadService(Context context) {
        context.stopService(new Intent(context, DownloadService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A start request that arrives while a worker is running is dropped, not queued.
        if (intent == null || mWorker != null) {
            return START_NOT_STICKY;
        }
        final String url = intent.getStringExtra(EXTRA_URL);
        final boolean install = intent.getBooleanExtra(EXTRA_INSTALL, false);
        mWorker = new Thread(new Runnable() {
            @Override
            public void run() {
                File file = download(url);
                // Skips the installer when the service was destroyed or stopped during the
                // download.
                if (file != null && install && mWorker == Thread.currentThread()) {
                    Intent view = new Intent(Intent.ACTION_VIEW);
                    view.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(view);
                    } catch (RuntimeException ignored) {
                    }
                }
                mWorker = null;
                // stopSelf with this startId only stops the service if no later start request has
                // come in.
                stopSelf(startId);
            }
        }, "DownloadService");
        mWorker.start();
        return START_NOT_STICKY;
    }

    private File download(String url) {
        // The file name is the URL's last path segment, so a path /dl/app.apk?x=1 gives app.apk; a
        // URL with no path falls back to update.apk.
        String name = Uri.parse(url).getLastPathSegment();
        File file = new File(FileManager.getDiskFileDir(this, "download"), TextUtils.isEmpty(name) ? "update.apk" : name);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                // Copies in 8 KB pieces until read reports no more bytes.
                for (int n; (n = in.read(buf)) > 0; ) {
                    // Checked once per piece, so a cancel takes effect within one buffer.
                    if (mWorker != Thread.currentThread()) {
                        return null;
                    }
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return file;
        } catch (Exception e) {
            // Any failure to connect, read or write deletes what was written and reports null, so
            // no installer is opened.
            file.delete();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Tells a running worker to stop at its next check.
        mWorker = null;
        super.onDestroy();
    }
}
