/*
 * Drives Android runtime-permission requests for an activity or fragment and reports the outcome
 * through PermissionCallback. check() finds which configured permissions are missing and sends
 * them to the matching place: overlay and write-settings permissions go to their own system
 * settings screens, and the rest go to the standard permission request. The host must forward
 * onRequestPermissionsResult and onActivityResult here, and call checkOnResume, because those
 * methods recompute the denied list with findDeniedPermissions and then call onGranted or
 * onDenied. Flags set while checking or opening settings screens are shared state that steers
 * these result paths. When DzhConstCustom.isSupportRequestPermissionNewStyle is on, permissions
 * are asked one at a time, with a description banner laid over the window.
 */
package com.android.dazhihui.util;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.model.PermissionConfig;
import com.android.dazhihui.ui.widget.BaseDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**使用方法示例:
 * PermissionUtil permissionUtil = new PermissionUtil(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionUtil.PermissionCallback() {
 *             @Override
 *             public void onRequestStart() {
 *                 Log.i("PermissionUtilexample","### onRequestStart");
 *             }
 *
 *             @Override
 *             public void onGranted(boolean granted, int requestCode) {
 *                 Log.i("PermissionUtilexample","### onGranted");
 *             }
 *
 *             @Override
 *             public void onDenied(List<String> permissions) {
 *                 Log.i("PermissionUtilexample","### onDenied");
 *                 listener.onPermissionsDenied(permissions);
 *             }
 *
 *             @Override
 *             public void onRequestCancled() {
 *                 Log.i("PermissionUtilexample","### onRequestCancled");
 *                 listener.onPermissionsResultCancled();
 *             }
 *         });
 * permissionUtil.check();
 *
 */
public class PermissionUtil {

    /**
     * Request codes handed to startActivityForResult and requestPermissions; onActivityResult and
     * onRequestPermissionsResult compare the incoming code against them to pick a branch, so they
     * must stay distinct. requestSystemAlertWindow is static, so it is shared by every instance,
     * while the other three are per instance.
     */
    public int goAppSettingCode = 0xC9;
    public int requestPermissionCode = 0xCA;
    public static int requestSystemAlertWindow = 0xCC;
    public int requestWritingSettings = 0xCB;

    /**
     * Set by every constructor; for fragments it is read from getActivity() at construction time,
     * which is null if the fragment is not attached yet.
     */
    private Activity activity;
    private PermissionCallback callback;
    private String[] permissions;
    private Fragment fragment;
    private androidx.fragment.app.Fragment supportFragment;
    private static final boolean showDialog = false;
    /**
     * Assigned through setDialog; the request dialog's dismiss hook resets it to null.
     */
    private DialogFragment dialog;
    /**
     * Holds the dialog from the two-argument showGoAppSetttingDialog so that checkOnResume can
     * dismiss it when a recheck is scheduled.
     */
    private DialogFragment goAppSettingDialog;
    /**
     * Only ever set to true, inside checkMyPermissions, when that special permission is found
     * missing; once set, they stay true for this instance and let the single-permission routing
     * send the user to the matching settings screen.
     */
    private boolean containsSystemAlertWindow;
    private boolean containsWriteSetings;
    /**
     * Set when a special settings screen is opened and cleared at the start of check(); the
     * delayed recheck runnable reads them to decide which request code to report.
     */
    private boolean goWriteSettingTag = false;
    private boolean goSystemAlertWindowSettingTag = false;
    /**
     * True when permissions and a callback were supplied, either by the three-argument
     * constructors or by init(); the single-argument constructors leave it false.
     */
    private boolean init = true;

    /**
     * The array last passed to the system request in one-at-a-time mode; topDetailRunnable reads
     * it to choose the banner text.
     */
    public String[] requestedPermissions;
    /**
     * Posted by check() after getDelayMillis(); onRequestPermissionsResult removes it, so a banner
     * that has not yet appeared is not added once the request has been answered.
     */
    public Runnable topDetailRunnable = new Runnable() {
        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void run() {
            invokeAddTopPermissionDetail(PermissionUtil.this, getActivity(PermissionUtil.this), requestedPermissions);
        }
    };

    /**
     * Collects permissions the user refused during one-at-a-time requests; it is never cleared,
     * and once nothing is left to ask it replaces permissions so that the final check reports
     * exactly these.
     */
    public List<String> deniedPermissionList = new ArrayList<>();

    public interface RequestCallback {
        public void onRequestStart();
        public void onRequestCancled();
    }
    /**
     * onGranted receives the request code of the path that finished, for example
     * requestWritingSettings when the grant was confirmed after the write-settings screen.
     */
    public interface PermissionCallback {
        void onRequestStart();
        void onGranted(boolean granted, int requestCode);
        void onDenied(List<String> permissions);
        void onRequestCancled();
    }

    public interface DeniedCallback {
       void onDenied(List<String> permissions);
    }

    public interface GrantedCallback {
        void onGranted(boolean granted, int requestCode);
    }

    /**
     * onDenied opens the settings dialog through the one-argument showGoAppSetttingDialog, whose
     * cancel button reads "退出" and finishes the activity.
     */
    public class DefaultDeniedCallback implements DeniedCallback {
        public boolean cancelable;

        public DefaultDeniedCallback(boolean cancelable) {
            this.cancelable = cancelable;
        }

        @Override
        public void onDenied(List<String> permissions) {
            showGoAppSetttingDialog(permissions);
        }
    }


    public PermissionUtil(Activity activity, String[] permissions, PermissionCallback callback) {
        this.activity = activity;
        this.permissions = permissions;
        this.callback = callback;
    }


    /**
     * Using the support fragment makes its requestPermissions and startActivityForResult deliver
     * results to that fragment, which must then forward them to this instance.
     */
    public PermissionUtil(androidx.fragment.app.Fragment fragment, String[] permissions, PermissionCallback callback) {
        this.supportFragment = fragment;
        this.activity = fragment.getActivity();
        this.permissions = permissions;
        this.callback = callback;
    }

    public PermissionUtil(Fragment fragment, String[] permissions, PermissionCallback callback) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.permissions = permissions;
        this.callback = callback;
    }


    /**
     * Leaves permissions and callback null; init() must be called before check(), because check()
     * calls the callback directly on several paths.
     */
    public PermissionUtil(Activity activity) {
        this.activity = activity;
        init = false;
    }


    public PermissionUtil(androidx.fragment.app.Fragment fragment) {
        this.supportFragment = fragment;
        this.activity = fragment.getActivity();
        init = false;
    }


    public void init(String[] permissions, PermissionCallback callback) {
        this.permissions = permissions;
        this.callback = callback;
        init = true;
    }

    public boolean isInit() {
        return init;
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds this object; both runnables run there.
     */
    private Handler handler = new Handler();
    /**
     * Set when a settings screen returns result code 0; checkOnResume consumes it to schedule a
     * recheck.
     */
    private boolean resultCancel = false;

    /**
     * Delayed recheck after a special settings screen came back with result code 0. The
     * write-settings tag is tested first, so if both tags are set the grant is reported with
     * requestWritingSettings. If neither tag is set, nothing is reported.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (haveGoWriteSettingScreen()) {
                List deniedPermissions = getDeniedPermissions(PermissionUtil.this);
                if (deniedPermissions != null && deniedPermissions.size() != 0) {
                    callback.onDenied(deniedPermissions);
                } else {
                    callback.onGranted(true, requestWritingSettings);
                }
            } else if (haveGoSytemAlertWindowSettingScreen()) {
                List deniedPermissions = getDeniedPermissions(PermissionUtil.this);
                if (deniedPermissions != null && deniedPermissions.size() != 0) {
                    callback.onDenied(deniedPermissions);
                } else {
                    callback.onGranted(true, requestSystemAlertWindow);
                }
            }
        }
    };

    public boolean haveGoWriteSettingScreen() {
        return goWriteSettingTag;
    }

    public boolean haveGoSytemAlertWindowSettingScreen() {
        return goSystemAlertWindowSettingTag;
    }

    /**
     * removeCallbacks runs before postDelayed, so several resumes in a row still give one recheck
     * one second after the last resume. The pending go-settings dialog is dismissed first, because
     * the recheck reports the result itself.
     */
    public void checkOnResume() {
        if (resultCancel) {
            if (goAppSettingDialog != null && goAppSettingDialog.getDialog() != null && goAppSettingDialog.getDialog().isShowing()) {
                goAppSettingDialog.dismiss();
            }
            resultCancel = false;
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    }


    /**
     * 检查应用是否具有指定权限列表中的所有权限。
     * @param context 应用上下文。
     * @param permissions  权限字符串列表
     * @return  没有所有权限返回fasle, 否则返回true。
     */
    public static boolean isPermisssionsGranted(Context context, String[] permissions) {
        // 检查权限只适用于6.0和以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions != null && permissions.length > 0) {
            // Overlay and write-settings permissions are tested with Settings calls because they
            // are not granted through the runtime request; everything else uses PermissionChecker.
            // Example: {CAMERA, WRITE_SETTINGS} with the camera granted but canWrite false gives
            // one denied entry, so the method returns false. Below M, or with a null or empty
            // array, the method returns true.
            ArrayList<String> deniedPermissions = new ArrayList<String>();
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
                    if (!Settings.canDrawOverlays(context)) {
                        deniedPermissions.add(permission);
                    }
                } else if (Manifest.permission.WRITE_SETTINGS.equals(permission)) {
                    if(!Settings.System.canWrite(context)) {
                        deniedPermissions.add(permission);
                    }
                } else {
                    if (permission != null && PermissionChecker.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        deniedPermissions.add(permission);
                    }
                }
            }
            if (deniedPermissions.size() != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the missing permissions from the configured array, never null and empty when that
     * array is null. Below M the two special permissions are not added, so they count as granted.
     * As a side effect it sets containsSystemAlertWindow and containsWriteSetings.
     */
    private List<String> checkMyPermissions() {
        List<String> list = new ArrayList<String>();
        if (permissions != null) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.canDrawOverlays(activity)) {
                            list.add(permission);
                            containsSystemAlertWindow = true;
                        }
                    }
                } else if (Manifest.permission.WRITE_SETTINGS.equals(permission)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if(!Settings.System.canWrite(activity)) {
                            list.add(permission);
                            containsWriteSetings = true;
                        }
                    }
                } else {
                    // Null entries are skipped rather than passed to checkSelfPermission.
                    if (permission != null && ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED) {
                        list.add(permission);
                    }
                }
            }
        }
        return list;
    }

    /**
     * 是否设置了外部存储的读写权限
     * @return
     */
    public static boolean checkSelfExternalWritePermission(){
        // Defaults to true, so devices below M and any exception thrown during the check both
        // report the permission as granted.
        boolean res = true;
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                int result = ContextCompat.checkSelfPermission(DzhApplication.getAppInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    res = false;
                }
            }
        }catch (Exception e){}
        return res;
    }

    /**
     * 获得被拒绝的权限
     * 
     * @return 如果所有权限都满足则放回null,反之则返回包含拒绝的权限的list
     */
    private List<String> findDeniedPermissions() {
        // Returns null both when nothing is missing and below M, so callers test for null as well
        // as for an empty list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> list = checkMyPermissions();
            if (list.size() > 0) {
                return list;
            }
        }

        return null;
    }

    /**
     * 调到开始设置页。
     */
    private void goAppSetting() {
        // Opens this app's system details page; the result comes back under goAppSettingCode. A
        // framework fragment receives it when one is set; otherwise the activity does.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        if(fragment != null){
            fragment.startActivityForResult(intent, goAppSettingCode);
        }else{
            activity.startActivityForResult(intent, goAppSettingCode);
        }

    }

    /**
     * The tag is set before the canWrite test, so it stays set even when permission is already
     * granted; in that case no screen opens and no activity result arrives.
     */
    private void goWriteSettingsScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            goWriteSettingTag = true;
            if (!Settings.System.canWrite(activity)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse("package:" + activity.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if(fragment != null){
                    fragment.startActivityForResult(intent, requestWritingSettings);
                }else if(supportFragment != null){
                    supportFragment.startActivityForResult(intent, requestWritingSettings);
                }else{
                    activity.startActivityForResult(intent, requestWritingSettings);
                }
            }
        }
    }

    /**
     * Same pattern as goWriteSettingsScreen: the tag is always set on M and above, but the overlay
     * settings screen opens only if drawing overlays is not yet allowed.
     */
    private void goSystemAlertWindowScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            goSystemAlertWindowSettingTag = true;
            if (!Settings.canDrawOverlays(activity)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if(fragment != null){
                    fragment.startActivityForResult(intent, requestSystemAlertWindow);
                }else if(supportFragment != null){
                    supportFragment.startActivityForResult(intent, requestSystemAlertWindow);
                }else{
                    activity.startActivityForResult(intent, requestSystemAlertWindow);
                }
            }
        }
    }

    /**
     * Ignored without a callback. For goAppSettingCode the denied list is routed as in
     * onRequestPermissionsResult. With only SYSTEM_ALERT_WINDOW and WRITE_SETTINGS missing, the
     * overlay screen opens first. When it returns with a nonzero code and only WRITE_SETTINGS
     * still missing, the overlay branch calls onDenied([WRITE_SETTINGS]) instead of opening the
     * second screen.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (callback == null) {
            return;
        }
        resultCancel = false;
        if (requestCode == goAppSettingCode) {
            List deniedPermissions = findDeniedPermissions();
            if (deniedPermissions != null && deniedPermissions.size() != 0) {
                if (deniedPermissions.size() == 2 && deniedPermissions.contains(Manifest.permission.SYSTEM_ALERT_WINDOW) && deniedPermissions.contains(Manifest.permission.WRITE_SETTINGS)) {
                    goSystemAlertWindowScreen();
                } else if (containsSystemAlertWindow && deniedPermissions.size() == 1 && Manifest.permission.SYSTEM_ALERT_WINDOW.equals(deniedPermissions.get(0))) {
                    goSystemAlertWindowScreen();
                } else if (containsWriteSetings && deniedPermissions.size() == 1 && Manifest.permission.WRITE_SETTINGS.equals(deniedPermissions.get(0))) {
                    goWriteSettingsScreen();
                } else {
                    callback.onDenied(deniedPermissions);
                }
            } else {
                callback.onGranted(true, requestCode);
            }
        } else if (requestCode == requestWritingSettings) {
            // A result code of 0 (Activity.RESULT_CANCELED) is not treated as final: nothing is
            // reported here, and resultCancel makes checkOnResume recheck one second later.
            if (resultCode == 0) {
                resultCancel = true;
            }else {
                List deniedPermissions = findDeniedPermissions();
                if (deniedPermissions != null && deniedPermissions.size() != 0) {
                    callback.onDenied(deniedPermissions);
                } else {
                    callback.onGranted(true, requestCode);
                }
            }
        } else if (requestCode == requestSystemAlertWindow) {
            if (resultCode == 0) {
                resultCancel = true;
            } else {
                List deniedPermissions = findDeniedPermissions();
                if (deniedPermissions != null && deniedPermissions.size() != 0) {
                    callback.onDenied(deniedPermissions);
                } else {
                    callback.onGranted(true, requestCode);
                }
            }
        }
    }

    /**
     * Empty permission and result arrays mean the request ended without an answer; only the banner
     * is cleaned up and no callback fires.
     */
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        if( permissions.length == 0 && grantResults.length == 0){
            handler.removeCallbacks(topDetailRunnable);
            removeTopView(activity);
            return;
        }

        if (callback == null) {
            return;
        }

        // One-at-a-time mode: only index 0 is read because check() asked for a single permission,
        // and -1 is PERMISSION_DENIED. Example: with CAMERA and RECORD_AUDIO missing, denying
        // CAMERA records it and narrows permissions to [RECORD_AUDIO], then check() asks again.
        // Granting that leaves nothing missing, so permissions becomes [CAMERA] and the code below
        // reports onDenied([CAMERA]).
        if (DzhConstCustom.isSupportRequestPermissionNewStyle()){
            handler.removeCallbacks(topDetailRunnable);
            removeTopView(activity);

            int result = grantResults[0];
            List<String> permissionList = checkMyPermissions();

            if (result == -1 && permissionList != null && permissionList.size() > 0){
                deniedPermissionList.add(permissions[0]);

                permissionList.remove(permissions[0]);
                // Overwrites the configured array, so later calls to check() on this instance only
                // consider the narrowed list.
                this.permissions = permissionList.toArray(new String[permissionList.size()]);
            }

            List<String> newList = checkMyPermissions();
            if(newList.size() > 0){
                check();
                return;
            }else{
                this.permissions = deniedPermissionList.toArray(new String[deniedPermissionList.size()]);
            }
        }

        // Same routing as the app-settings return: if both special permissions are missing, the
        // overlay screen opens first; if a lone special permission whose flag is set is missing,
        // its own screen opens; any other denied set goes to onDenied.
        if (requestCode == requestPermissionCode) {
            List deniedPermissions = findDeniedPermissions();
            if (deniedPermissions != null && deniedPermissions.size() != 0) {
                if (deniedPermissions.size() == 2 && deniedPermissions.contains(Manifest.permission.SYSTEM_ALERT_WINDOW) && deniedPermissions.contains(Manifest.permission.WRITE_SETTINGS)) {
                    goSystemAlertWindowScreen();
                } else if (containsSystemAlertWindow && deniedPermissions.size() == 1 && Manifest.permission.SYSTEM_ALERT_WINDOW.equals(deniedPermissions.get(0))) {
                    goSystemAlertWindowScreen();
                } else if (containsWriteSetings && deniedPermissions.size() == 1 && Manifest.permission.WRITE_SETTINGS.equals(deniedPermissions.get(0))) {
                    goWriteSettingsScreen();
                } else {
                    callback.onDenied(deniedPermissions);
                }
            } else {
                callback.onGranted(true, requestCode);
            }
        } else if (requestCode == requestWritingSettings) {
            List deniedPermissions = findDeniedPermissions();
            if (deniedPermissions != null && deniedPermissions.size() != 0) {
                callback.onDenied(deniedPermissions);
            } else {
                callback.onGranted(true, requestCode);
            }
        } else if (requestCode == requestSystemAlertWindow) {
            List deniedPermissions = findDeniedPermissions();
            if (deniedPermissions != null && deniedPermissions.size() != 0) {
                callback.onDenied(deniedPermissions);
            } else {
                callback.onGranted(true, requestCode);
            }
        }
    }

    /**
     * Maps each permission to a display name, drops duplicate names, then joins them with "," and
     * puts "和" before the last. Example: [CAMERA, RECORD_AUDIO, READ_SMS, SEND_SMS] gives 相机, 麦克风,
     * 短信 and the text "相机,麦克风和短信". Unknown permissions map to "" and collapse into a single empty
     * entry.
     */
    public static String getPermission(List<String> permissions) {
        int size = permissions.size();
        StringBuilder builder = new StringBuilder();
        List<String> local = new ArrayList<String>();
        for (int i = 0; i < size; i++) {
            String permission = permissions.get(i);
            permission = getPermissionString(permission);
            if (!local.contains(permission)) {
                local.add(permission);
            }
        }
        int length = local.size();
        for (int i = 0; i < length; i++) {
            String permission = local.get(i);
            builder.append(permission);
            if (i < length - 2) {
                builder.append(",");
            } else if (i == length - 2) {
                builder.append("和");
            }
        }
        return builder.toString();
    }

    /**
     * Individual permissions and their groups share one label so that getPermission can merge
     * them; null or unlisted permissions give "".
     */
    private static String getPermissionString(String permission) {
        if (permission != null) {
            switch (permission) {
                case Manifest.permission.READ_SMS:
                case Manifest.permission.RECEIVE_SMS:
                case Manifest.permission.SEND_SMS:
                case Manifest.permission_group.SMS:
                    return "短信";
                case Manifest.permission.READ_PHONE_STATE:
                    return "获取手机信息";
                case Manifest.permission_group.CAMERA:
                case Manifest.permission.CAMERA:
                    return "相机";
                case Manifest.permission.WRITE_CONTACTS:
                case Manifest.permission.READ_CONTACTS:
                case Manifest.permission_group.CONTACTS:
                    return "通讯录";
                case Manifest.permission.CALL_PHONE:
                    return "拨打电话";
                case Manifest.permission.ACCESS_FINE_LOCATION:
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                case Manifest.permission_group.LOCATION:
                    return "位置";
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                case Manifest.permission_group.STORAGE:
                    return "存储空间";
                case Manifest.permission.RECORD_AUDIO:
                case Manifest.permission_group.MICROPHONE:
                    return "麦克风";
                case  Manifest.permission_group.PHONE:
                    return "电话";
                case Manifest.permission.SYSTEM_ALERT_WINDOW:
                    return "系统弹框";
                case Manifest.permission.WRITE_SETTINGS:
                    return "系统设置";
                default:
                    break;
            }
        }
        return "";
    }

    /**
     * 显示一个弹框告诉用户需要要权限,并提供getPermission()的结果,显示一个内容如{'READ_PHONE_STATE','ACCESS_FINE_LOCATION'}的字符串数组提供Dialog。
     *
     * @param list group 的组名.描述权限列表
     * @return BaseDialog
     */
    public BaseDialog showGoAppSetttingDialog(List<String> list, boolean cancelable) {
        // The confirm button goes through goAppSetting, so the return arrives in onActivityResult
        // under goAppSettingCode. When cancelable is false, the cancel button reads "退出" and
        // finishes the activity. setCancelable(false) stops back presses and outside taps from
        // closing the dialog, so one of the two buttons must be used.
        String message = getPermission(list);
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("缺少必要的权限");
        dialog.setContent(getAppName(activity) + String.format("app缺少必要的权限,无法正常运行,请在设置-应用-权限-中，允许使用%s权限", message));
        dialog.setConfirm("去设置", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                dialog.dismiss();
                invokeGoAppSetting(PermissionUtil.this);
            }
        });
        dialog.setCancel(cancelable == true ? "取消" : "退出", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                dialog.dismiss();
                if (!cancelable) {
                    getActivity(PermissionUtil.this).finish();
                }
            }
        });
        goAppSettingDialog = dialog;
        dialog.show(activity);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * 显示一个弹框提示用户到应用设置中允许修改系统设置。
     *
     * @return BaseDialog
     */
    public DialogFragment showGoSystemSetttingDialog(boolean cancelable) {
        // Unlike the list variant, this dialog is not stored in goAppSettingDialog, so
        // checkOnResume does not dismiss it; its confirm button opens the app details page, not
        // the write-settings screen.
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("缺少必要的权限");
        dialog.setContent(getAppName(activity) + "app缺少必要的权限,无法正常运行,请在应用设置-权限-系修改统设置界面，允许系修改统设置");
        dialog.setConfirm("去设置", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                dialog.dismiss();
                invokeGoAppSetting(PermissionUtil.this);
            }
        });
        dialog.setCancel(cancelable == true ? "取消" : "退出", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                dialog.dismiss();
                if (!cancelable) {
                    getActivity(PermissionUtil.this).finish();
                }
            }
        });
        dialog.show(activity);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Static accessors give the anonymous listeners and runnables access to the private state of a
     * given instance.
     */
    public static Activity getActivity(PermissionUtil instance) {
        return instance.activity;
    }

    public static void invokeAddTopPermissionDetail(PermissionUtil instance, Activity activity, String[] permissions) {
        instance.addTopPermissionDetail(activity, permissions);
    }

    public static DialogFragment setDialog(PermissionUtil instance, DialogFragment dialog) {
        instance.dialog = dialog;
        return dialog;
    }

    public static boolean getContainsSystemAlertWindow(PermissionUtil instance) {
        return instance.containsSystemAlertWindow;
    }

    public static boolean getContainsWriteSettings(PermissionUtil instance) {
        return instance.containsWriteSetings;
    }

    public static PermissionUtil.PermissionCallback getCallback(PermissionUtil instance) {
        return instance.callback;
    }



    public static List getDeniedPermissions(PermissionUtil instance){
        return instance.findDeniedPermissions();
    }

    public static void invokeGoAppSetting(PermissionUtil instance) {
        instance.goAppSetting();
    }

    public static void invokeGoWriteSettingsScreen(PermissionUtil instance) {
        instance.goWriteSettingsScreen();
    }

    public static void invokeGoSystemAlertWindowScreen(PermissionUtil instance){
        instance.goSystemAlertWindowScreen();
    }

    public static Fragment getFragment(PermissionUtil instance) {
        return instance.fragment;
    }

    public static androidx.fragment.app.Fragment getSupportFragment(PermissionUtil instance) {
        return instance.supportFragment;
    }

    /**
     * The confirm button re-requests a single permission through the activity, so the result
     * reaches the activity's own onRequestPermissionsResult; the cancel button finishes the
     * activity.
     */
    private static void showRationaleDialog(Activity activity, int requestCode, String permission) {
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("权限说明");
        dialog.setContent(getPermissionRationale(permission, activity));
        dialog.setConfirm("设置权限", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
            }
        });
        dialog.setCancel("退出应用", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                activity.finish();
            }
        });
        dialog.setCancelable(false);
        dialog.show(activity);
    }

    /**
     * The list is copied into an array captured by the confirm listener. A one-element request
     * goes to a settings screen when the matching contains flag is set; this test reads the
     * instance flags and the array length, not the array contents. The framework-fragment path
     * requests only when both the target SDK and the device are M or above.
     */
    private DialogFragment showRequestPermissDialog(List<String> deniedPermissionList) {
        String[] permissions = new String[deniedPermissionList.size()];
        deniedPermissionList.toArray(permissions);
        BaseDialog dialog = new BaseDialog();

        dialog.setTitle("权限申请");
        String content = getAppName(activity) + String.format("app运行需要%s权限,是否授予权限?", getPermission(deniedPermissionList));
        dialog.setContent(content);
        dialog.setConfirm("确定", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                if(permissions.length == 1 && getContainsSystemAlertWindow(PermissionUtil.this)){
                    invokeGoSystemAlertWindowScreen(PermissionUtil.this);
                }else if(permissions.length == 1 &&  getContainsWriteSettings(PermissionUtil.this)){
                    invokeGoWriteSettingsScreen(PermissionUtil.this);
                }else{
                    if(getFragment(PermissionUtil.this) != null){
                        if(getActivity(PermissionUtil.this).getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                            getFragment(PermissionUtil.this).requestPermissions(permissions, requestPermissionCode);
                        }
                    }else if(getSupportFragment(PermissionUtil.this) != null){
                        getSupportFragment(PermissionUtil.this).requestPermissions(permissions, requestPermissionCode);
                    }else{
                        ActivityCompat.requestPermissions(getActivity(PermissionUtil.this), permissions, requestPermissionCode);
                    }
                }
            }
        });

        dialog.setCancel("取消", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                dialog.dismiss();
                getCallback(PermissionUtil.this).onRequestCancled();
            }
        });
        // The dismiss hook clears the stored dialog through setDialog.
        dialog.onDismiss(new DialogInterface() {
            @Override
            public void dismiss() {
                setDialog(PermissionUtil.this, null);
            }

            @Override
            public void cancel() {

            }
        });
        dialog.show(activity);
        dialog.setCancelable(false);

        return dialog;
    }

    /**
     * 显示一个弹框告诉用户需要要权限,并提供getPermission()的结果,显示一个内容如{'READ_PHONE_STATE','ACCESS_FINE_LOCATION'}的字符串数组提供Dialog。
     *
     * @return
     */
    public DialogFragment showGoAppSetttingDialog(List<String> list) {
        // Non-cancelable form: the cancel button finishes the activity.
        return showGoAppSetttingDialog(list, false);
    }

    /**
     * 显示一个弹框告诉用户需要要权限,并提供用getPermission()获取的帮助请访问{'XX权限','XX权限'}的字符串数组提供Dialog
     *
     * @return
     */
    public static DialogFragment showGoAppSetttingDialog(Activity activity, List<String> list) {
        // Needs no instance: it opens the details page with startActivity, so no result is
        // delivered, and cancel only dismisses.
        String message = getPermission(list);
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("缺少必要的权限");
        dialog.setContent(getAppName(activity) + String.format("app缺少必要的权限,无法正常运行,请在设置-应用-权限-中，允许使用%s权限", message));
        dialog.setConfirm("去设置", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                dialog.dismiss();

                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivity(intent);
            }
        });
        dialog.setCancel("取消", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                dialog.dismiss();
            }
        });
        dialog.show(activity);
        dialog.setCancelable(false);

        return dialog;
    }

    /**
     * 获得app的name
     *
     * @param context 上下文
     * @return 应用名称
     */
    private static String getAppName(Context context) {
        // Read from the app_name string resource and placed in front of every dialog and rationale
        // message.
        return context.getResources().getString(R.string.app_name);
    }


    /**
     * Null and unlisted permissions, including SYSTEM_ALERT_WINDOW, WRITE_SETTINGS and CALL_PHONE,
     * give "".
     */
    private static String getPermissionRationale(String permission, Context context) {
        String appName = getAppName(context);
        if (permission == null) {
            return "";
        }
        switch (permission) {
            case Manifest.permission.READ_PHONE_STATE:
                return appName + "应用需要读取手机状态";
            case Manifest.permission.READ_SMS:
            case Manifest.permission.RECEIVE_SMS:
            case Manifest.permission.SEND_SMS:
            case Manifest.permission_group.SMS:
                return appName + "应用需要收发短信";
            case Manifest.permission_group.CAMERA:
            case Manifest.permission.CAMERA:
                return appName + "应用需要使用相机";
            case Manifest.permission.WRITE_CONTACTS:
            case Manifest.permission.READ_CONTACTS:
            case Manifest.permission_group.CONTACTS:
                return appName + "应用需要使用通讯录";
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
            case Manifest.permission_group.LOCATION:
                return appName + "应用需要根据您的位置,提供本地化的服务";
            case Manifest.permission.RECORD_AUDIO:
            case Manifest.permission_group.MICROPHONE:
                return appName + "应用需要使用麦克风";
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission_group.STORAGE:
                return appName + "应用需要使用存储空间,读写程序运行时的临时数据";
            case  Manifest.permission_group.PHONE:
                return appName + "应用需要读取手机状态";
            default:
                break;
        }
        return "";
    }

    /**
     * 检测应用程序所有权限
     */
    public void check() {
        // Clearing both tags keeps an earlier settings visit from steering the delayed recheck.
        // The runtime path runs only when both the target SDK and the device are M or above;
        // otherwise, or when nothing is configured or missing, onGranted fires at once with
        // requestPermissionCode.
        goWriteSettingTag = false;
        goSystemAlertWindowSettingTag = false;
        if (activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissions != null && permissions.length > 0) {
                boolean goAppSetting = true;
                List<String> list = checkMyPermissions();
                if (list.size() > 0) {
                    String[] permissions = new String[list.size()];
                    list.toArray(permissions);

                    // In one-at-a-time mode only the first missing permission is requested. The
                    // special-screen routing below still looks at the full missing list.
                    if (DzhConstCustom.isSupportRequestPermissionNewStyle()) {
                        String[] newPermissions = new String[1];
                        newPermissions[0] = permissions[0];
                        permissions = newPermissions;
                    }

                    // If both special permissions are missing, the overlay screen opens first; the
                    // write-settings permission is left for the result paths.
                    if(list.size() == 2 && list.contains(Manifest.permission.SYSTEM_ALERT_WINDOW) && list.contains(Manifest.permission.WRITE_SETTINGS)){
                        goAppSetting = false;
                        goSystemAlertWindowScreen();
                    }else if(containsSystemAlertWindow && list.size() == 1 && Manifest.permission.SYSTEM_ALERT_WINDOW.equals(list.get(0))){
                        goAppSetting = false;
                        goSystemAlertWindowScreen();
                    }else if(containsWriteSetings && list.size() == 1 && Manifest.permission.WRITE_SETTINGS.equals(list.get(0))){
                        goAppSetting = false;
                        goWriteSettingsScreen();
                    }

                    // The request goes through the component that should receive
                    // onRequestPermissionsResult: the framework fragment, then the support
                    // fragment, then the activity.
                    if(goAppSetting){
                        if (fragment != null) {
                            fragment.requestPermissions(permissions, requestPermissionCode);
                        } else if(supportFragment != null){
                            supportFragment.requestPermissions(permissions, requestPermissionCode);
                        }else {
                            ActivityCompat.requestPermissions(activity, permissions, requestPermissionCode);
                        }

                        // The banner is scheduled only for the runtime request, not for the
                        // settings screens.
                        if( DzhConstCustom.isSupportRequestPermissionNewStyle()){
                            requestedPermissions = permissions;
                            handler.postDelayed(topDetailRunnable, getDelayMillis());
                        }
                    }
                } else {
                    callback.onGranted(true, requestPermissionCode);
                }
            } else {
                callback.onGranted(true, requestPermissionCode);
            }
        } else {
            callback.onGranted(true, requestPermissionCode);
        }
    }

    /**
     * Loads the permission_config.json asset and collects the details whose key appears as a
     * substring of any requested permission; for example, a key CAMERA would match
     * android.permission.CAMERA. Equal details are added once, in the map's iteration order. Any
     * exception returns whatever was collected, possibly an empty list.
     */
    private List getRequestPermissions(String[] permissions){
        List<PermissionConfig.DataBean.Detail> list = new ArrayList<>();
        list.clear();
        try{
            String json = IOUtilities.getFromAssets(DzhApplication.getAppInstance().getAssets(), "permission_config.json");
            PermissionConfig config = GsonUtils.getBean(json, PermissionConfig.class);
            Map<String, PermissionConfig.DataBean.Detail> map = config.getData().getAndroidList();
            Set<Map.Entry<String, PermissionConfig.DataBean.Detail>> entries = map.entrySet();
            for(Map.Entry<String, PermissionConfig.DataBean.Detail> entry : entries){
                String key = entry.getKey();
                for(int i = 0; i < permissions.length; i++){
                    if(permissions[i].contains(key)){
                        PermissionConfig.DataBean.Detail value = map.get(key);
                        if(!list.contains(value)){
                            list.add(value);
                        }
                    }
                }
            }

        }catch (Exception e){

        }

        return list;
    }

    /**
     * Only Android O and above is asked through PackageManager.canRequestPackageInstalls; older
     * versions report true.
     */
    public static boolean checkInstallPackagesPermission(Context context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            boolean canInstallPackages = context.getPackageManager().canRequestPackageInstalls();
            return canInstallPackages;
        }
        return true;

    }

    /**
     * On M and above, Settings.canDrawOverlays is called through reflection, and any exception
     * makes the result false. KitKat up to M uses checkOps; anything older reports true.
     */
    public static boolean checkFloatWindowPermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try{
                Class clazz = Settings.class;
                Method method = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                return (Boolean) method.invoke(null, DzhApplication.getAppInstance());
            }catch (Exception e){
                Log.getStackTraceString(e);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return checkOps();
        } else {
            return true;
        }
        return false;
    }

    /**
     * Calls AppOpsManager.checkOp through reflection with a fixed operation code, the calling uid
     * and this package. The result is true when the mode is MODE_ALLOWED or when
     * RomUtils.isDomesticSpecialRom() is false. A missing service, a missing method or any
     * exception gives false.
     */
    private static boolean checkOps() {
        boolean canDrawOverlays = false;
        try{
            DzhApplication application = DzhApplication.getAppInstance();
            Object systemService = application.getSystemService(Context.APP_OPS_SERVICE);
            if (systemService == null) return false;
            Class appOpsClass = systemService.getClass();
            Class[] parameterTypes = new Class[3];
            parameterTypes[0] = Integer.TYPE;
            parameterTypes[1] = Integer.TYPE;
            parameterTypes[2] = String.class;
            Method method = appOpsClass.getMethod("checkOp", parameterTypes);
            if (method == null) return false;
            Object[] arguments = new Object[3];
            arguments[0] = 24;
            arguments[1] = Binder.getCallingUid();
            arguments[2] = application.getPackageName();
            int mode = (int) method.invoke(systemService, arguments);
            canDrawOverlays = mode == AppOpsManager.MODE_ALLOWED || !RomUtils.isDomesticSpecialRom();
        }catch (Exception e){
        }

        return canDrawOverlays;
    }

    /**
     * Looks up the banner by the fixed id that addTopPermissionDetail assigns and removes it from
     * the decor view; if no banner is present, nothing happens.
     */
    public static void removeTopView(Activity activity){
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View topView = decor.findViewById(1196887);
        if( topView != null){
            decor.removeView(topView);
        }
    }

    /**
     * Banner delay: 1000 ms when TradeHelper.getBrand() matches one brand name (case-insensitive),
     * otherwise 300 ms.
     */
    public long getDelayMillis(){
        if( "Meizu".equalsIgnoreCase(TradeHelper.getBrand())){
            return 1000;
        }
        return 300;
    }

    /**
     * Only the first matching config detail is shown, and nothing is added when none matches. The
     * banner's top margin equals the status bar height, while the other margins are raw pixels. On
     * Lollipop and above the green background is replaced by a drawable.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void addTopPermissionDetail(final Activity activity, String[] permissions){
        List<PermissionConfig.DataBean.Detail> list = getRequestPermissions(permissions);
        if(list == null || list.size() <= 0){
            return;
        }
        PermissionConfig.DataBean.Detail detail = list.get(0);

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();

        LinearLayout container = new LinearLayout(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(15, ScreenUtil.getStatusBarHeight(), 15, 15);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(layoutParams);
        container.setBackgroundColor(Color.GREEN);
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            container.setBackground(activity.getDrawable(R.drawable.bg_shape_white));
        }
        // 固定id，removeTopView按此id查找并移除
        container.setId(1196887);

        LinearLayout.LayoutParams txtLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView title = new TextView(activity);
        title.setPadding(ScreenUtil.dip2px(10), ScreenUtil.dip2px(10), ScreenUtil.dip2px(10), 0);
        title.setText(detail.getTitle());
        title.setTextColor(activity.getResources().getColor( R.color.color_black_333333));
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        title.setLayoutParams(txtLayoutParams);

        TextView des = new TextView(activity);
        des.setText(detail.getDes());
        des.setTextColor(activity.getResources().getColor(R.color.gray33));
        des.setTextSize(13);
        des.setPadding(ScreenUtil.dip2px(10), ScreenUtil.dip2px(10), ScreenUtil.dip2px(10), ScreenUtil.dip2px(10));
        des.setLayoutParams(txtLayoutParams);

        container.addView(title);
        container.addView(des);

        // Added as the last child of the decor view, so it draws above the activity content until
        // removeTopView takes it out.
        decor.addView(container);
    }



}
