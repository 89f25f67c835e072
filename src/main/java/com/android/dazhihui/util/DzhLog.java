/*
 * Appends time-stamped log entries to text files in the app's external "ErrorLog" folder and
 * creates the folders used for downloaded apk files. logError, logLogin and logCrash build a
 * message, adding a stack trace from toString when one is given, and pass it to writeLogToLocal.
 * writeLogToLocal calls createFile, which resolves the target files once external storage is
 * mounted and keeps them, with the sdCardExist flag, in static fields. Each entry is a row of
 * asterisks, a time stamp and then the message, appended to the file for its type.
 */
package com.android.dazhihui.util;

import android.os.Environment;
import android.text.format.DateFormat;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.storage.file.FileManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class DzhLog {
    private static final int TYPE_ERROR = 1;
    private static final int TYPE_LOGIN = 2;
    private static final boolean S_PRINT_LOG = true;
    private static final int TYPE_CRASH = 3;
    private static final String LOG_FILE_ERROR = "log_error.txt";
    private static final String LOG_FILE_CRASH = "log_crash.txt";
    private static final String LOG_FILE_LOGIN = "login_msg.txt";
    /**
     * Resolved by createFile; they stay null until external storage has been seen mounted.
     */
    private static File mFileError;
    private static File mFileLoinMsg;
    private static File mFileCrash;

    /**
     * Updated only while the error or crash file is still unresolved, so it keeps its last value
     * after that.
     */
    private static boolean sdCardExist;

    public static final boolean MONITER_LOG = false;
    public static final String MONITER_LOG_FILE = "dzh_moniter_log.txt";

    public static void logIfTest(String error) {
    }

    public static void logError(String error, Throwable e) {
        if (DzhConstCustom.getTest()) {
            // A null message becomes a lone newline; otherwise the text is framed by newlines so
            // entries stay apart in the file.
            if (error == null) {
                error = "\n";
            } else {
                error = "\n" + error + "\n";
            }
            if (e != null) {
                // The stack trace follows a blank line after the message.
                error += "\n\n" + toString(e);
            }

            //输出日志到SD卡
            writeLogToLocal(error, TYPE_ERROR);
        }
    }

    public static void logLogin(String error) {
        if (error == null) {
            // Login entries use CRLF line breaks, unlike the error and crash entries.
            error = "\r\n";
        } else {
            error = "\r\n" + error + "\r\n";
        }
        if (DzhConstCustom.getTest()) {
            writeLogToLocal(error, TYPE_LOGIN);
        }
    }

    public static void logCrash(String title, Throwable ex) {
        // Crash entries are built without checking the test flag.
        String error = "\n";
        if (title != null) {
            error = "\n" + title + "\n";
        }
        if (ex != null) {
            error += "\n\n" + toString(ex);
        }

        //输出日志到SD卡
        writeLogToLocal(error, TYPE_CRASH);
    }

    private static void writeLogToLocal(String msg, int type) {
        // Error and login entries need getTest() to be true; crash entries are written either way.
        if (!DzhConstCustom.getTest() && TYPE_CRASH != type) {
            return;
        }
        createFile();
        if (!sdCardExist) {
            return;
        }
        // The login file exists only under the flag and test condition in createFile, so in other
        // setups login entries are dropped here.
        if (TYPE_LOGIN == type && mFileLoinMsg == null) {
            return;
        }
        BufferedWriter bfw = null;
        PrintWriter pw = null;
        try {
            switch (type) {
                case TYPE_ERROR:
                    bfw = new BufferedWriter(new FileWriter(mFileError, true));
                    break;

                case TYPE_LOGIN:
                    bfw = new BufferedWriter(new FileWriter(mFileLoinMsg, true));
                    break;
                case TYPE_CRASH:
                    bfw = new BufferedWriter(new FileWriter(mFileCrash, true));
                    break;
                default:
                    break;
            }
            // The PrintWriter wraps the buffered file writer; the finally block closes both, which
            // flushes the entry to disk.
            pw = new PrintWriter(bfw);
            pw.print("************************************************" + "\n");
            // Local time to the second, written on its own line under the separator.
            String time = DateFormat.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()) + "\n";
            pw.print(time);
            pw.print(msg + "\n");
        } catch (IOException e) {
        } finally {
            IOUtilities.closeStream(bfw);
            IOUtilities.closeStream(pw);
        }
    }

    private static void createFile() {
        // Once the error and crash files are set, later calls skip the storage check entirely.
        if (mFileCrash != null && mFileError != null) {
            return;
        }
        sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            String dirPath = checkOrCreateLocalFolder();
            mFileError = new File(dirPath, LOG_FILE_ERROR);
            if (DzhConstCustom.getFlag() == 8646 && DzhConstCustom.getTest()) {
                /**配置的是8646，又是测试版，记录登录报文**/
                mFileLoinMsg = new File(dirPath, LOG_FILE_LOGIN);
            }
            mFileCrash = new File(dirPath, LOG_FILE_CRASH);
        }
    }

    public static String checkOrCreateLocalFolder() {
        // getExternalFilesDir gives a folder inside the app's own external storage area, named
        // "ErrorLog".
        String dirPath = DzhApplication.getAppInstance().getExternalFilesDir("ErrorLog").getAbsolutePath();
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdir();
        }
        return dirPath;
    }

    public static String checkOrCreateLocalApkFolder() {
        String path;
        // When external storage is mounted, apk files go under the app's external "Download"
        // folder.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            path = DzhApplication.getAppInstance().getExternalFilesDir("Download").getAbsolutePath();
        } else {
            // Without mounted storage the cache folder is the default, replaced by the directory
            // name under FileManager's "download" root when write permission is granted.
            path = DzhApplication.getAppInstance().getCacheDir().getAbsolutePath();
            if (PermissionUtil.checkSelfExternalWritePermission()) {
                String rootPath = FileManager.getExternalRootPath(DzhApplication.getAppInstance(), "download");
                path = new File(rootPath).getAbsolutePath() + "/";
                path = path + DzhConstCustom.getDirectoryName();
            }
        }

        File file = new File(path);
        // mkdir creates only the last path segment, so the parent folder must already exist.
        if (!file.exists()) {
            file.mkdir();
        }
        String apkfile = file.getAbsolutePath();
        // For example, ".../files/Download" gives ".../files/Download/apk", which is the path
        // returned.
        apkfile += "/apk";
        File f = new File(apkfile);
        if (!f.exists()) {
            f.mkdir();
        }
        return apkfile;
    }

    public static String checkOrCreateLocalApkFolder2() {
        // Always under the internal cache folder, ending in the directory name and then
        // "/testapk".
        String path = DzhApplication.getAppInstance().getCacheDir().getAbsolutePath() + "/";
        path = path + DzhConstCustom.getDirectoryName();
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        String apkfile = file.getAbsolutePath();
        apkfile += "/testapk";
        File f = new File(apkfile);
        if (!f.exists()) {
            f.mkdir();
        }
        return apkfile;
    }

    /**
     * 获取ex的一些基本信息
     */
    public static String toString(Throwable ex) {
        String s = "";
        // printStackTrace writes the trace with its "Caused by" sections into the StringWriter,
        // which becomes the returned text.
        StringWriter writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        ex.printStackTrace(pw);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause = cause.getCause();
        }
        pw.close();
        s = writer.toString();
        return s;
    }
}
