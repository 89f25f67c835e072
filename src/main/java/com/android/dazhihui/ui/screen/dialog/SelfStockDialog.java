/*
 * Shows a dialog-styled activity that lets the user choose how self-selected stocks are synced:
 * cloud to local, local to cloud, or a merge of both. onCreate binds the views, makes this
 * activity the click listener for each one, and shows the cloud and local counts read from the
 * intent extras "cloud_num" and "local_num". onClick keeps operationType and the three toggle
 * images in step. On confirm it asks SelfSelectedStockManager to run the chosen operation and then
 * finishes. Neither touching outside nor the back key closes it, so confirm is the way out.
 */
package com.android.dazhihui.ui.screen.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;

/**
 * 同步自选股dialog
 */
public class SelfStockDialog extends Activity implements View.OnClickListener {
    /** 同步自选股操作类型 */
    public static enum OperationType {
        /**
         * These are the three sync choices. operationType starts at CLOUD and is changed only by
         * the toggle rows in onClick.
         */
        CLOUD, LOCAL, MERGE
    }

    /** 现在操作（默认为"同步云端到本地"）类型 */
    public OperationType operationType = OperationType.CLOUD;

    private TextView mCloudStockNumView; // 云端自选股数量文字
    private TextView mLocalStockNumView; // 本地自选股数量文字

    private ImageView mCloudToggleImg; // 同步云端到本地toggle
    private ImageView mLocalToggleImg; // 同步本地到云端toggle
    private ImageView mMergeToggleImg; // 合并云端和本地toggle

    private LinearLayout mCloudToggleLayout;
    private LinearLayout mLocalToggleLayout;
    private LinearLayout mMergeToggleLayout;

    private Button mConfirmBtn;

    private TextView mAutoSelectedView;

    @Override
    public void onClick(View v) {
        // Confirm sends the request that matches operationType through the
        // SelfSelectedStockManager singleton. It then finishes the activity in every case, so each
        // confirm starts exactly one sync request.
        if (v == this.mConfirmBtn) {
            // 完成
            if (operationType == OperationType.CLOUD) {
                SelfSelectedStockManager.getInstance().requestDownloadSelfStock();
            } else if (operationType == OperationType.LOCAL) {
                SelfSelectedStockManager.getInstance().requestUploadSelfStock();
            } else if (operationType == OperationType.MERGE) {
                SelfSelectedStockManager.getInstance().syncSelfStockByProtocol_3003_110();
            }
            this.finish();
        } else if (v == this.mCloudToggleLayout) {
            // Each toggle branch acts only when a different choice is picked. It sets exactly one
            // image to the selected drawable and the other two to unselected, so the highlighted
            // row always matches operationType.
            if (operationType != OperationType.CLOUD) {
                operationType = OperationType.CLOUD;
                mCloudToggleImg.setImageResource(R.drawable.dialog_sync_stock_select_img);
                mLocalToggleImg.setImageResource(R.drawable.dialog_sync_stock_unselect_img);
                mMergeToggleImg.setImageResource(R.drawable.dialog_sync_stock_unselect_img);
            }
        } else if (v == this.mLocalToggleLayout) {
            if (operationType != OperationType.LOCAL) {
                operationType = OperationType.LOCAL;
                mCloudToggleImg.setImageResource(R.drawable.dialog_sync_stock_unselect_img);
                mLocalToggleImg.setImageResource(R.drawable.dialog_sync_stock_select_img);
                mMergeToggleImg.setImageResource(R.drawable.dialog_sync_stock_unselect_img);
            }
        } else if (v == this.mMergeToggleLayout) {
            if (operationType != OperationType.MERGE) {
                operationType = OperationType.MERGE;
                mCloudToggleImg.setImageResource(R.drawable.dialog_sync_stock_unselect_img);
                mLocalToggleImg.setImageResource(R.drawable.dialog_sync_stock_unselect_img);
                mMergeToggleImg.setImageResource(R.drawable.dialog_sync_stock_select_img);
            }
        } else if (v == this.mAutoSelectedView) {
            // The more-options link shows the local and merge rows and then hides itself, so it
            // can be used only once while the activity is open.
            this.mLocalToggleLayout.setVisibility(View.VISIBLE);
            this.mMergeToggleLayout.setVisibility(View.VISIBLE);
            mAutoSelectedView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With touch-outside dismissal turned off, tapping beside the dialog does not close it.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.sync_self_stock_dialog);

        this.mConfirmBtn = (Button)findViewById(R.id.sync_self_confirm);
        this.mConfirmBtn.setOnClickListener(this);

        // 数量
        this.mCloudStockNumView = (TextView)findViewById(R.id.dialog_cloud_str);
        this.mLocalStockNumView = (TextView)findViewById(R.id.dialog_local_str);

        // toggle按钮
        this.mCloudToggleImg = (ImageView)findViewById(R.id.dialog_sync_stock_cloud);
        this.mLocalToggleImg = (ImageView)findViewById(R.id.dialog_sync_stock_local);
        this.mMergeToggleImg = (ImageView)findViewById(R.id.dialog_sync_stock_merge);
        this.mCloudToggleLayout = (LinearLayout)findViewById(R.id.dialog_sync_stock_cloud_layout);
        this.mLocalToggleLayout = (LinearLayout)findViewById(R.id.dialog_sync_stock_local_layout);
        this.mMergeToggleLayout = (LinearLayout)findViewById(R.id.dialog_sync_stock_merge_layout);

        // toggle事件
        this.mCloudToggleLayout.setOnClickListener(this);
        this.mLocalToggleLayout.setOnClickListener(this);
        this.mMergeToggleLayout.setOnClickListener(this);

        // 更多选项
        this.mAutoSelectedView = (TextView)findViewById(R.id.auto_select_btn);
        this.mAutoSelectedView.setOnClickListener(this);

        // Both counts default to 0 when the intent has no extras or a key is missing. For example,
        // an intent without extras shows "0" for cloud and "0" for local.
        int cloudNum = 0;
        int localNum = 0;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            cloudNum = extras.getInt("cloud_num", 0);
            localNum = extras.getInt("local_num", 0);
        }
        this.mCloudStockNumView.setText(String.valueOf(cloudNum));
        this.mLocalStockNumView.setText(String.valueOf(localNum));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips Activity's default back-key handling, so the
        // back key does not close the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
