package com.android.dazhihui.util;

import android.content.res.AssetManager;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers.
 */
public class IOUtilities {

    /** The text of an asset file (UTF-8). */
    public static String getFromAssets(AssetManager assets, String fileName) throws IOException {
        return Functions.readInputSreamToString(assets.open(fileName));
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
