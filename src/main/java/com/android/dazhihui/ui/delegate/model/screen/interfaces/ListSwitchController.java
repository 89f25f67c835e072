/*
 * A single callback: true shows the button, false hides it.
 */
package com.android.dazhihui.ui.delegate.model.screen.interfaces;

/**
 * 宿主界面：显示或隐藏标题栏上的表格/列表切换按钮
 */
public interface ListSwitchController {
    void showHide(boolean isShow);
}
