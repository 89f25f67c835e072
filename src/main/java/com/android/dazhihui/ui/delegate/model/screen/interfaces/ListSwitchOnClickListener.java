/*
 * A single callback that receives the chosen QueryStyle so a page can redraw its data in that
 * form.
 */
package com.android.dazhihui.ui.delegate.model.screen.interfaces;

import com.android.dazhihui.ui.screen.QueryStyle;

/**
 * 页面：按所选风格显示为表格或列表
 */
public interface ListSwitchOnClickListener {
    void showTableOrListView(QueryStyle style);
}
