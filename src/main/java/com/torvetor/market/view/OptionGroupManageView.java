/*
 * Declares a view contract with two UI callbacks: refreshing its list and showing an add-group
 * dialog.
 */
package com.torvetor.market.view;

import com.android.dazhihui.mvp.view.IView;

// 定义UI操作
public interface OptionGroupManageView extends IView {

    /**
     * 刷新列表
     */
    void refreshRecyclerView();

    void showAddGroupDialog();
}
