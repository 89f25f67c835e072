package com.android.dazhihui.storage.file;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Where the app keeps files, and small helpers to write and read them.
 */
public class FileManager {

    private static final String DZH_DIR = "dzh";

    private static File mkdirs(File dir) {
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static boolean externalReady() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The app's own folder: on external storage when mounted, else in internal storage.
     */
    public static File getDzhDiskDir(Context context) {
        File base = externalReady() ? context.getExternalFilesDir(null) : null;
        return mkdirs(new File(base != null ? base : context.getFilesDir(), DZH_DIR));
    }

    /**
     * A folder of the cache (external when mounted).
     */
    public static File getDiskCacheDir(Context context, String name) {
        File base = externalReady() ? context.getExternalCacheDir() : null;
        return mkdirs(new File(base != null ? base : context.getCacheDir(), name));
    }

    /**
     * A folder of the app's files (external when mounted).
     */
    public static File getDiskFileDir(Context context, String name) {
        File base = externalReady() ? context.getExternalFilesDir(null) : null;
        return mkdirs(new File(base != null ? base : context.getFilesDir(), name));
    }

    /**
     * The path of a folder under the app's external files (internal when not mounted).
     */
    public static String getExternalRootPath(Context context, String name) {
        return getDiskFileDir(context, name).getAbsolutePath();
    }

    public static boolean saveDataToFile(File file, byte[] data) {
        if (file == null || data == null) {
            return false;
        }
        mkdirs(file.getParentFile());
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Keeps a text under a name in the app's internal cache.
     */
    public static boolean saveDataToFile(Context context, String name, String data) {
        return saveDataToFile(new File(context.getCacheDir(), name), data == null ? new byte[0] : data.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The text kept under the name by saveDataToFile, or null.
     */
    public static String getDataFromCache(Context context, String name) {
        File file = new File(context.getCacheDir(), name);
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
