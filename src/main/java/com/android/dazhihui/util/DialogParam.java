/*
 * Mutable settings holder for a dialog: build() starts an empty instance, chained setters fill in
 * texts, listeners and the host activity, and getters read them back. Unset strings, listeners and
 * activity stay null and unset resource ids stay 0.
 */
package com.android.dazhihui.util;

import android.app.Activity;

import com.android.dazhihui.ui.widget.BaseDialog.DialogListener;

public class DialogParam {

    /**
     * Each text comes in two forms, a String and an int resource id, stored independently; setting
     * one does not clear the other.
     */
    private String title;
    private int titleId;
    private String msg;
    private int msgId;
    private String confirm;
    private int confirmId;
    private String cancel;
    private int cancelId;
    /**
     * Separate callbacks for confirm, cancel and dismiss; each defaults to null.
     */
    private DialogListener confirmListener, cancelListener, dismissListener;
    /**
     * Held as a strong reference for as long as this object lives.
     */
    private Activity activity;

    /**
     * Starts a builder chain; equivalent to calling the constructor.
     */
    public static DialogParam build() {
        return new DialogParam();
    }

    public String getTitle() {
        return title;
    }

    public int getTitleId() {
        return titleId;
    }

    public String getMsg() {
        return msg;
    }

    public int getMsgId() {
        return msgId;
    }

    public String getConfirm() {
        return confirm;
    }

    public int getConfirmId() {
        return confirmId;
    }

    public String getCancel() {
        return cancel;
    }

    public int getCancelId() {
        return cancelId;
    }

    public DialogListener getConfirmListener() {
        return confirmListener;
    }

    public DialogListener getCancelListener() {
        return cancelListener;
    }

    public DialogListener getDismissListener() {
        return dismissListener;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Every setter returns this, so calls chain, e.g.
     * DialogParam.build().setTitle(t).setMsgId(id).setActivity(a).
     */
    public DialogParam setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogParam setTitleId(int titleId) {
        this.titleId = titleId;
        return this;
    }

    public DialogParam setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public DialogParam setMsgId(int msgId) {
        this.msgId = msgId;
        return this;
    }

    public DialogParam setConfirm(String confirm) {
        this.confirm = confirm;
        return this;
    }

    public DialogParam setConfirmId(int confirmId) {
        this.confirmId = confirmId;
        return this;
    }

    public DialogParam setCancel(String cancel) {
        this.cancel = cancel;
        return this;
    }

    public DialogParam setCancelId(int cancelId) {
        this.cancelId = cancelId;
        return this;
    }

    /**
     * Passing null removes a previously set listener.
     */
    public DialogParam setConfirmListener(DialogListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public DialogParam setCancelListener(DialogListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public DialogParam setDismissListener(DialogListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public DialogParam setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }
}
