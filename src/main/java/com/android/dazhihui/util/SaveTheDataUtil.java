package com.android.dazhihui.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedHashMap;

/**
 * Keeps small ordered maps (home functions, advert addresses) in files under the app's files
 * directory; the name is the file's path there ("/defaultFunctionDate.txt").
 */
public class SaveTheDataUtil {

    public static void saveData(Context context, String name, LinkedHashMap<String, String> data) {
        if (context == null || data == null) {
            return;
        }
        File file = new File(context.getFilesDir(), name);
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(new LinkedHashMap<>(data));
        } catch (IOException e) {
            file.delete();
        } finally {
            IOUtilities.closeStream(out);
        }
    }

    /** The map saved under the name, or null when there is none or it cannot be read. */
    public static Object readData(Context context, String name) {
        if (context == null) {
            return null;
        }
        File file = new File(context.getFilesDir(), name);
        if (!file.exists()) {
            return null;
        }
        FileInputStream fileIn = null;
        ObjectInputStream in = null;
        try {
            fileIn = new FileInputStream(file);
            in = new ObjectInputStream(fileIn);
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        } finally {
            IOUtilities.closeStream(in);
            IOUtilities.closeStream(fileIn);
        }
    }
}
