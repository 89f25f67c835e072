/*
 * Asks the user at runtime for a single Android permission when it has not already been granted.
 */
package com.solterel.authhubservice.pahoclient;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class Permissions {
    private static final  int SDK_PERMISSION_REQUEST = 127;

    //6.0及以上动态权限的获取的处理
    public static void getPermission(Activity activity, String permission) {
        // Below API 23 (Android 6.0) permissions are granted at install time, so nothing is
        // requested.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            List<String> needIndexPermissions = new ArrayList<String>();
                // checkSelfPermission exists only from API 23, which the guard above ensures.
                if(activity.checkSelfPermission(permission)!= PackageManager.PERMISSION_GRANTED){
                    needIndexPermissions.add(permission);
                }
            if(needIndexPermissions.size()>0){
                // The answer comes back to the activity's onRequestPermissionsResult with request
                // code 127.
                activity.requestPermissions(needIndexPermissions.toArray(new String[needIndexPermissions.size()]),SDK_PERMISSION_REQUEST);
            }
        }
    }


    public static void getPermissions(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<String>();
        }
    }
}
