/*
 * Decides how local self-selected stocks meet the cloud copy before a sync. When sync support is
 * off or the local list is empty, it reports overwrite (0) straight away. Otherwise a
 * non-cancelable dialog lets the user pick overwrite (0) or merge (1), and the button pressed
 * passes that mode to the listener.
 */
package com.android.dazhihui.ui.screen.stock.selfgroup;

import android.app.Activity;

import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.util.DzhConstCustom;

import java.util.Vector;

/** 自选相关工具类 */
public class SelfUtils {

    /** 显示自选同步弹窗 */
    public static void showSelfStockSynchronizationDialog(
            Activity activity, SelfStockSynchronizationListener selfStockSynchronizationListener) {
        Vector selfStockVec = SelfSelectedStockManager.getInstance().getSelfStockVec();
        // 不支持同步或本地没有自选股时，直接按覆盖回调
        if (!DzhConstCustom.isSupportSelfStockSynchronization() || selfStockVec.size() == 0) {
            // Mode 0 here means the caller goes ahead as an overwrite without any prompt, so a
            // user with zero local stocks never sees the dialog.
            selfStockSynchronizationListener.onSelfStockSynchronization(0);
            return;
        }
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.setContent(
                "您本地存在"
                        + selfStockVec.size()
                        + "只自选，是否同步到云端，若您选择覆盖，本地自选股将被云端覆盖；选择合并，本地自选股和云端自选合并。");
        // 覆盖
        baseDialog.setCancel(
                "覆盖", () -> selfStockSynchronizationListener.onSelfStockSynchronization(0));
        // 合并
        baseDialog.setConfirm(
                "合并", () -> selfStockSynchronizationListener.onSelfStockSynchronization(1));
        // With cancelling turned off, the intended way out of this dialog is one of the two
        // buttons, each wired to send a mode to the listener.
        baseDialog.setCancelable(false);
        baseDialog.show(activity);
    }

    /** 自选同步接口 */
    public interface SelfStockSynchronizationListener {
        /**
         * @param mergeType 同步自选类型 0 覆盖 1 合并
         */
        void onSelfStockSynchronization(int mergeType);
    }
}
