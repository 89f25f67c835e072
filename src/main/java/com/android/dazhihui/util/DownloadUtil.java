/*
 * Downloads the app update package with FileDownloader, shows an UpdateDialog with progress and
 * installs the file when done. downloadApk is the entry point: depending on whether the file
 * already exists, the updateEvent and System flags, the connection type and getUpdateTs, it shows
 * a dialog, downloads silently or does nothing. startDownload attaches a listener whose progress
 * callback feeds the dialog and flags undersized totals, and whose completed callback deletes,
 * prompts or installs. The lazy singleton keeps one task until clear drops it.
 */
package com.android.dazhihui.util;

import android.text.TextUtils;

import com.android.dazhihui.DispatchManager;
import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.ui.widget.UpdateDialog;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

public class DownloadUtil {

    /**
     * Shared instance; clear sets it back to null so getInstance builds a new one.
     */
    private static DownloadUtil util;

    /**
     * Most recent dialog from showDialog; progress updates and the install step use it.
     */
    private UpdateDialog updateDialog;
    /**
     * Created once from the update URL in downloadApk and reused afterwards, so a later URL change
     * is not picked up by this instance.
     */
    private BaseDownloadTask task;
    /**
     * True only after the System branch of downloadApk; completed uses it to choose between
     * prompting and installing.
     */
    private boolean isSystem;
    /**
     * Total recorded by pending when above 5242880 bytes, used when progress reports an unknown
     * total; reset to 0 on completion.
     */
    private int totalSize;
    /**
     * Second fallback total, consulted only when totalSize is 0; it stays 0 unless set through
     * this public field.
     */
    public int otherWaySize;
    /**
     * Set by progress whenever the reported total is known; read and reset by completed.
     */
    private boolean apkError;

    private UpdateDialog.UpdateBtnListener cancelListener;

    private DownloadUtil() {

    }


    /**
     * Deletes every regular file in the local APK folder; subfolders are left in place.
     */
    private void deletedApkFile() {
        String path = DzhLog.checkOrCreateLocalApkFolder();
        File file = new File(path);
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            for (File apkFile : files) {
                if (apkFile.isFile()) {
                    apkFile.delete();
                }
            }
        }
    }

    public static DownloadUtil getInstance() {
        if (util == null) {
            util = new DownloadUtil();
        }
        return util;
    }

    private void startDownload(final boolean isWiFiConnect) {
        try {
            task.setMinIntervalUpdateSpeed(500);
            // The file is saved under the name taken from the URL, so the existence check in
            // downloadApk finds it on later calls.
            task.setPath(getSavePath(task.getUrl())).setListener(new FileDownloadListener() {

                @Override
                public void warn(BaseDownloadTask task) {
                }

                @Override
                public void completed(BaseDownloadTask task) {
                    String s = "     状态:" + apkError;

                    totalSize = 0;//清零
                    // A known total below 5242880 bytes during progress marks the download as
                    // incomplete: the folder is emptied and the flag reset, with no install or
                    // prompt.
                    if (apkError) {
                        deletedApkFile();//已下载的文件不完整需要删除
                        apkError = false;
                    } else {
                        SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance()).saveBoolean("UPDATE_WIFI", isWiFiConnect && !isSystem);
                        // A silent Wi-Fi download only shows a ready dialog, and only when
                        // getUpdateTs is true; any other download closes the progress dialog and
                        // installs straight away.
                        if (isWiFiConnect && !isSystem) {
                            if (DispatchManager.getInstance().getUpdateTs()) {
                                showDialog(false, true, false);
                            }
                        } else {
                            updateDialog.dismiss();
                            String savaPath = task.getPath();
                            FileProviderUtil.installApp(new File(savaPath), DzhApplication.getAppInstance());
                        }
                    }
                }

                @Override
                public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    String s = "soFarBytes=" + soFarBytes + "           totalBytes=" + totalBytes;
                    if (totalBytes > 5242880) {
                        totalSize = totalBytes;
                    }
                }

                @Override
                public void error(BaseDownloadTask task, Throwable e) {
                    String s = e.getMessage();
                    DzhLog.logError(s + "\n apk download error", e);

                }

                @Override
                public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    String s = "soFarBytes=" + soFarBytes + "             totalBytes=" + totalBytes;

                }

                @Override
                public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    // 下载进度回报
                    if (totalBytes == -1) {
                        // When the total is unknown (-1), recorded sizes stand in: with totalBytes
                        // -1 and totalSize 20000000, the dialog shows progress against 20000000.
                        if (totalSize != 0) {
                            totalBytes = totalSize;
                        } else {
                            if (otherWaySize != 0) {
                                totalBytes = otherWaySize;
                            }
                        }
                    } else {
                        // Only a known total updates apkError: 1000 sets it, 6000000 clears it.
                        if (totalBytes < 5242880) {
                            apkError = true;
                        } else {
                            apkError = false;
                        }
                    }

                    String s = "soFarBytes=" + soFarBytes + "           totalBytes=" + totalBytes + "----------" + task.getSpeed();

                    if (updateDialog != null) {
                        updateDialog.setProgress(soFarBytes, totalBytes, task.getSpeed());
                    }
                }
            }).start();
        } catch (Exception e) {
            DzhLog.logError(e.toString() + "\n apk install error", e);
        }
    }

    /**
     * Pauses any task and drops the singleton; getInstance will no longer return this instance.
     */
    public void clear() {
        if (task != null) {
            task.pause();
            task = null;
        }
        util = null;
    }

    public void downloadApk(final boolean updateEvent, final boolean System,
                            final UpdateDialog.UpdateBtnListener cancelListener) {
        // 开启下载 this must be called before any getImpl
        FileDownloader.setup(DzhApplication.getAppInstance());
        String updateUrl = DispatchManager.getInstance().getUpdateUrl();
        if (TextUtils.isEmpty(updateUrl)) {
            return;
        }
        if (task == null) {
            task = FileDownloader.getImpl().create(updateUrl);
        }
        this.cancelListener = cancelListener;

        // 如果文件已存在，皆不下载直接弹窗
        File file = new File(getSavePath(task.getUrl()));
        // With the file already present nothing is downloaded: a dialog without a download button
        // handler opens when any trigger holds, otherwise the call ends.
        if (file.exists()) {
            if (updateEvent || System || DispatchManager.getInstance().getUpdateTs()) {
                showDialog(updateEvent, true, System);
            } else {
                return;
            }
        } else if (updateEvent) {
            showDialog(true, false, false);
            isSystem = false;
        } else if (System) {
            isSystem = true;
            if (task.isRunning() && task.isUsing()) {
                task.pause();
            }
            showDialog(false, false, true);
        } else {
            isSystem = false;
            //如果当前是wifi连接,后台自动下载：
            int i = NetworkManager.getInstance().getConnectionType();

            // Type 1 is handled as Wi-Fi: with getUpdateTs the user is asked, otherwise the
            // download starts silently. On other connections the dialog appears only when
            // getUpdateTs is true.
            if (i == 1) {
                boolean isAutoDown = DispatchManager.getInstance().getUpdateTs();
                if (isAutoDown) {
                    showDialog(false, false, false);
                } else {
                    startDownload(true);
                }
            } else {
                boolean is = DispatchManager.getInstance().getUpdateTs();

                if (!is) {
                    return;
                }
                showDialog(false, false, false);
            }
        }
    }

    /**
     * Joins the local APK folder with the text after the URL's last '/': "a/b/app.apk" gives
     * "app.apk", and with no '/' the whole string is kept.
     */
    public String getSavePath(String fileUrl) {
        String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1,
                fileUrl.length());
        String extPath = DzhLog.checkOrCreateLocalApkFolder();
        return extPath + File.separator + fileName;
    }

    /**
     * Builds a new dialog on every call, replacing updateDialog, and needs task to be set.
     * isNeedShow is true when the file is ready, and then the size lookup and download button
     * handler are skipped.
     */
    public UpdateDialog showDialog(final boolean updateEvent, boolean isNeedShow, boolean system) {
        String version = DispatchManager.getInstance().getUpdateVersion();
        String updateDesc = DispatchManager.getInstance().getUpdateContent();
        updateDialog = new UpdateDialog();
        updateDialog.setVersion(version, updateEvent);
        updateDialog.setFilePath(getSavePath(task.getUrl()));
        updateDialog.setUpdateDescribe(updateDesc);
        // 如果直接弹窗提示正在下载,就不重新获取apk大小了
        int i = NetworkManager.getInstance().getConnectionType();
        // The APK size is fetched only off Wi-Fi and when a download may still start.
        if (i != 1 && !isNeedShow) {
            updateDialog.getApkSize();
        }

        if (system) {
            updateDialog.setSystemUpdate();
            // Closing the system-update dialog pauses a running task.
            updateDialog.setSystemFinishListener(new UpdateDialog.SystemFinishListener() {
                @Override
                public void sysytemFinishListener() {
                    if (task.isRunning() && task.isUsing()) {
                        task.pause();
                    }
                }
            });
        }

        if (cancelListener != null) {
            updateDialog.setCancelListener(cancelListener);
        }
        updateDialog.show();
        if (!isNeedShow) {
            updateDialog.setBtnListener(new UpdateDialog.UpdateBtnListener() {

                @Override
                public void UpdateBtnListener() {
                    try {
                        // A task that has already been used is reused before starting again;
                        // otherwise startDownload attaches a fresh listener and starts it.
                        if (task.isUsing()) {
                            task.reuse();
                            task.start();
                        } else {
                            startDownload(false);
                        }
                    } catch (Exception e) {
                        DzhLog.logError(e.toString() + "\n apk download start error", e);
                    }
                }
            });
        }

        return updateDialog;//用于显示下载进度
    }
}
