/*
 * Holds the title, message, button texts and button click callbacks for a simple dialog.
 */
package com.android.dazhihui.ui.screen.dialog;

import android.view.View;

/**
 * 对话框的标题、内容、按钮文字及按钮点击回调
 */
public class DialogData {
    public String title;
    public String content;
    public String confirm;
    public String cancel;

    public View.OnClickListener confirmListener;
    public View.OnClickListener cancelListener;

    public DialogData() {
    }

    /**
     * Sets only title and content; button texts and listeners stay null.
     */
    public DialogData(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
