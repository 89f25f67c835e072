package com.android.dazhihui.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.android.dazhihui.DzhApplication;

import java.io.File;

/**
 * The app's FileProvider (authority "<package>.fileprovider", declared in the manifest) and the
 * APK install it is used for.
 */
public class FileProviderUtil {

    public static String getFileProviderAuthority() {
        return DzhApplication.getAppInstance().getPackageName() + ".fileprovider";
    }

    /** Opens the package installer for a downloaded APK. */
    public static void installApp(File apk, Context context) {
        if (apk == null || !apk.exists() || context == null) {
            return;
        }
        Uri uri = FileProvider.getUriForFile(context, getFileProviderAuthority(), apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
