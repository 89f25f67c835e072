/*
 * A single no-argument callback a host calls to make a page reload.
 */
package com.android.dazhihui.ui.delegate.model.screen.interfaces;

/**
 * 页面：重新请求并刷新数据
 */
public interface RefreshView {
    void refreshView();
}
