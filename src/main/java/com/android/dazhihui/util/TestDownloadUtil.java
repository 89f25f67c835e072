/*
 * Offers a test APK through an update dialog, downloads it on a background thread into the APK
 * folder and starts the installer once the file is complete. downloadApk shows the dialog, and the
 * dialog's button either installs an existing file or calls start. The worker thread streams the
 * response into a ".part" file, posts progress to the main thread and renames the file only after
 * the whole body has arrived. Clearing the shared worker field, as clear does, makes the running
 * loop stop and skip the install.
 */
package com.android.dazhihui.util;

import android.os.Handler;
import android.os.Looper;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.ui.widget.UpdateDialog;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a test build's APK from a given address (the test bulletin screen) into the APK
 * folder, shows the progress in the update dialog and opens the installer when it is complete.
 */
public class TestDownloadUtil {
    private static TestDownloadUtil sInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because the download thread checks it on each buffer while clear writes it from
     * another thread; non-null means a download is running.
     */
    private volatile Thread worker;
    private UpdateDialog updateDialog;

    public static synchronized TestDownloadUtil getInstance() {
        if (sInstance == null) {
            sInstance = new TestDownloadUtil();
        }
        return sInstance;
    }

    /** Deletes the APKs downloaded before. */
    public void deletedApkFile() {
        // Only plain files are deleted; subfolders stay.
        File dir = new File(DzhLog.checkOrCreateLocalApkFolder());
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    /** Stops a running download and forgets the instance. */
    public void clear() {
        Thread t = worker;
        // Clearing the field before interrupting makes the loop's worker check fail once the read
        // returns, even when a blocking read ignores the interrupt.
        worker = null;
        if (t != null) {
            t.interrupt();
        }
        synchronized (TestDownloadUtil.class) {
            sInstance = null;
        }
    }

    /**
     * Shows the update dialog for the APK at url; its update button starts the download (an APK
     * already downloaded is installed at once). cancelListener runs when the dialog is cancelled.
     */
    public void downloadApk(boolean updateEvent, boolean system, final String url,
                            UpdateDialog.UpdateBtnListener cancelListener) {
        if (url == null || url.isEmpty()) {
            return;
        }
        final File target = new File(getSavePath(url));
        updateDialog = new UpdateDialog();
        updateDialog.setVersion(target.getName(), updateEvent);
        updateDialog.setFilePath(target.getPath());
        if (system) {
            updateDialog.setSystemUpdate();
        }
        if (cancelListener != null) {
            updateDialog.setCancelListener(cancelListener);
        }
        updateDialog.setBtnListener(new UpdateDialog.UpdateBtnListener() {
            @Override
            public void UpdateBtnListener() {
                // A finished download is installed without fetching it again. The file appears
                // under this name only after a complete download, because the worker writes to a
                // ".part" file first.
                if (target.exists()) {
                    FileProviderUtil.installApp(target, DzhApplication.getAppInstance());
                } else {
                    start(url, target);
                }
            }
        });
        updateDialog.show();
    }

    private String getSavePath(String url) {
        return DzhLog.checkOrCreateLocalApkFolder() + File.separator + url.substring(url.lastIndexOf('/') + 1);
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }

    private void start(final String url, final File target) {
        // A second tap while a download is running is ignored.
        if (worker != null) {
            return;
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                File part = new File(target.getPath() + ".part");
                HttpURLConnection conn = null;
                InputStream in = null;
                OutputStream out = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // -1 when the server sends no length; the value is passed on to the dialog as
                    // the total.
                    final int total = conn.getContentLength();
                    long begin = System.currentTimeMillis();
                    in = conn.getInputStream();
                    out = new FileOutputStream(part);
                    byte[] buffer = new byte[8192];
                    int n;
                    int sofar = 0;
                    // Stops early when worker no longer names this thread, as after clear.
                    while ((n = in.read(buffer)) != -1 && worker == Thread.currentThread()) {
                        out.write(buffer, 0, n);
                        sofar += n;
                        final int cur = sofar;
                        // Speed in KB per whole elapsed second, with at least one second:
                        // 3,145,728 bytes after 2.5 s gives 3072 KB / 2 = 1536.
                        final int kbps = (int) (sofar / 1024 / Math.max(1, (System.currentTimeMillis() - begin) / 1000));
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The dialog may be gone by the time the post runs, so progress is
                                // set only while it is attached.
                                if (updateDialog != null && updateDialog.isAdded()) {
                                    updateDialog.setProgress(cur, total, kbps);
                                }
                            }
                        });
                    }
                    // Closed before renaming so that all bytes are written to the .part file
                    // before it takes the final name.
                    out.close();
                    in.close();
                    conn.disconnect();
                    // After an abort or a failed rename the .part file stays and nothing is
                    // installed.
                    if (worker == Thread.currentThread() && part.renameTo(target)) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (updateDialog != null) {
                                    updateDialog.dismiss();
                                }
                                FileProviderUtil.installApp(target, DzhApplication.getAppInstance());
                            }
                        });
                    }
                } catch (Exception e) {
                    // A failed download removes the partial file, so the next tap starts again
                    // from the beginning.
                    part.delete();
                    DzhLog.logError("test apk download failed", e);
                } finally {
                    closeQuietly(out);
                    closeQuietly(in);
                    if (conn != null) {
                        conn.disconnect();
                    }
                    // Reset in every outcome so that a later tap can start a new download.
                    worker = null;
                }
            }
        });
        worker.start();
    }
}
