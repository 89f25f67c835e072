/*
 * Static helpers that show BaseDialog popups, long toasts and a circular progress dialog. Each
 * displayDialog overload creates a new BaseDialog, fills in its title, content and confirm text,
 * and then calls show. Overloads that take no title use the warn string, and overloads that take
 * no button text use the confirm string. The DialogParam overload resolves each resource id
 * against the activity and hands the results to the eight-argument overload, which sets only the
 * parts that are not empty. The toast overloads all end in the gravity variant, and the loading
 * overloads return their dialog so the caller can dismiss it.
 */
package com.android.dazhihui.ui.delegate.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.CustomCircleProgress;
import com.android.dazhihui.util.DialogParam;

/**
 * 对话框工具类
 */
public final class EjectUtils {

    /**
     * 显示一个仅确认对话框
     *
     * @param message
     * @param activity
     */
    public static void displayDialog(String message, Activity activity) {
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.setTitle(activity.getResources().getString(R.string.warn));
        baseDialog.setContent(message);
        // A null listener means the confirm button runs no callback of its own.
        baseDialog.setConfirm(activity.getResources().getString(R.string.confirm), null);
        baseDialog.show(activity);
    }

    /**
     * 显示提示
     *
     * @param stringId 提示内容
     * @param context
     */
    public static void showToast(int stringId, Context context) {
        // Resolves the resource id to text, then passes gravity 0 to the three-argument overload.
        showToast(context.getString(stringId), 0, context);
    }

    /**
     * 显示提示
     *
     * @param stringId 提示内容
     * @param context
     */
    public static void showToast(String stringId, Context context) {
        showToast(stringId, 0, context);
    }

    /**
     * 显示提示
     *
     * @param stringId 提示内容
     * @param gravity  提示显示位置
     */
    public static void showToast(String stringId, int gravity, Context context) {
        // Every toast here uses LENGTH_LONG, and the gravity is applied with zero x and y offsets.
        Toast toast = Toast.makeText(context, stringId, Toast.LENGTH_LONG);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    /**
     * 显示一个仅确认对话框
     *
     * @param message
     * @param activity
     */
    public static void displayDialog(String message, BaseDialog.DialogListener dialogListener,
                                     Activity activity) {
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.setTitle(activity.getResources().getString(R.string.warn));
        baseDialog.setContent(message);
        // The caller's listener is attached only to the confirm button; no cancel listener is set
        // here, unlike the finishOnClick overload.
        baseDialog.setConfirm(activity.getResources().getString(R.string.confirm), dialogListener);
        baseDialog.show(activity);
    }

    /**
     * 显示一个对话框
     *
     * @param title
     * @param message
     * @param activity
     */
    public static void displayDialog(String title, String message, Activity activity) {
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.setTitle(title);
        baseDialog.setContent(message);
        baseDialog.setConfirm(activity.getResources().getString(R.string.confirm), null);
        baseDialog.show(activity);
    }

    /**
     * 显示一个仅确认对话框，finishOnClick为true，点击后对话框后关闭activity
     *
     * @param message
     * @param activity
     * @param finishOnClick
     */
    public static void displayDialog(String message, final boolean finishOnClick, final Activity activity) {
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.setTitle(activity.getResources().getString(R.string.warn));
        baseDialog.setContent(message);
        // The confirm listener and the cancel listener both finish the activity when finishOnClick
        // is true, so closing the dialog either way closes the screen. When it is false, both
        // listeners do nothing.
        baseDialog.setConfirm(activity.getResources().getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                if (finishOnClick) {
                    activity.finish();
                }
            }
        });
        baseDialog.setCancelListener(new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                if (finishOnClick) {
                    activity.finish();
                }
            }
        });
        baseDialog.show(activity);
    }

    /**
     * 显示一个对话框
     *
     * @param title
     * @param message
     * @param OK
     * @param activity
     */
    public static void displayDialog(String title, String message, String OK, Activity activity) {
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.setTitle(title);
        baseDialog.setContent(message);
        baseDialog.setConfirm(OK, null);
        baseDialog.show(activity);
    }

    /**
     * 显示一个对话框
     *
     * @param dialogParam
     */
    public static void displayDialog(DialogParam dialogParam) {
        // Nothing is shown if the param is null or has no activity, because the activity is needed
        // to resolve resource ids and to show the dialog.
        if (dialogParam == null || dialogParam.getActivity() == null) return;
        // For each text, an id of 0 means the literal string is used, and any other id is looked
        // up in the activity's resources. Example: titleId 0 with title "A" passes "A", while a
        // nonzero msgId replaces whatever msg holds.
        displayDialog((dialogParam.getTitleId() == 0) ? dialogParam.getTitle() : dialogParam.getActivity().getResources().getString(dialogParam.getTitleId()),
                (dialogParam.getMsgId() == 0) ? dialogParam.getMsg() : dialogParam.getActivity().getResources().getString(dialogParam.getMsgId()),
                (dialogParam.getConfirmId() == 0) ? dialogParam.getConfirm() : dialogParam.getActivity().getResources().getString(dialogParam.getConfirmId()),
                (dialogParam.getCancelId() == 0) ? dialogParam.getCancel() : dialogParam.getActivity().getResources().getString(dialogParam.getCancelId()),
                dialogParam.getConfirmListener(),
                dialogParam.getCancelListener(),
                dialogParam.getDismissListener(),
                dialogParam.getActivity());
    }

    /**
     * 显示一个对话框
     *
     * @param title
     * @param message
     * @param OK
     * @param cancel
     * @param okListener
     * @param cancelListener
     * @param dismissListener
     * @param activity
     */
    public static void displayDialog(String title, String message, String OK, String cancel,
                                     BaseDialog.DialogListener okListener, BaseDialog.DialogListener cancelListener,
                                     BaseDialog.DialogListener dismissListener, Activity activity) {
        BaseDialog baseDialog = new BaseDialog();
        // A null or empty title, confirm text or cancel text skips that setter. Passing an empty
        // cancel text therefore gives a one-button dialog, and the listener for a skipped button
        // is dropped too.
        if (!TextUtils.isEmpty(title))
            baseDialog.setTitle(title);
        baseDialog.setContent(message);
        if (!TextUtils.isEmpty(OK))
            baseDialog.setConfirm(OK, okListener);
        if (!TextUtils.isEmpty(cancel))
            baseDialog.setCancel(cancel, cancelListener);
        // dismissListener is passed to setCancelListener, the same hook the finishOnClick overload
        // uses.
        if (dismissListener != null)
            baseDialog.setCancelListener(dismissListener);
        baseDialog.show(activity);
    }

    /**
     * 显示等待对话框
     *
     * @param activity
     * @return
     */
    public static Dialog showLoadingDialog(Activity activity) {
        // Uses cancelable true by default.
        return showLoadingDialog(true, activity);
    }

    /**
     * 显示等待对话框
     *
     * @param cancelAble
     * @param activity
     * @return
     */
    public static Dialog showLoadingDialog(boolean cancelAble, Activity activity) {
        // The dialog is created and configured even when the activity is finishing, but show is
        // skipped in that case. The dialog is returned either way.
        Dialog mLoadingDialog = CustomCircleProgress.createDialog(activity, CustomCircleProgress.ProgressStyle.COMMON);
        mLoadingDialog.setCancelable(cancelAble);
        if (!activity.isFinishing()) {
            mLoadingDialog.show();
        }
        return mLoadingDialog;
    }
}
