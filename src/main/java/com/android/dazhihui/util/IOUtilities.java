package com.android.dazhihui.util;

import android.content.res.AssetManager;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers.
 */
public class IOUtilities {

    /** The text of an asset file (UTF-8), or "" when it cannot be read. */
    public static String getFromAssets(AssetManager assets, String fileName) {
        try {
            InputStream in = assets.open(fileName);
            return Functions.readInputSreamToString(in);
        } catch (IOException e) {
            return "";
        }
    }

    /** Closes quietly; null is allowed. */
    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
