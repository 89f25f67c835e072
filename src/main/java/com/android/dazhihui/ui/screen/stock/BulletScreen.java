/*
 * Hosts one dialog chosen by the screenId extra: an announcement with a confirm button, or an
 * update flow started through DownloadUtil. The activity finishes itself once the dialog is
 * answered. Any other id, or missing extras, finishes it at once. The dialogs end through confirm,
 * which starts a download only when an update was accepted, and onDestroy dismisses whatever
 * dialog is still showing.
 */
package com.android.dazhihui.ui.screen.stock;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.dazhihui.DispatchManager;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.service.DownloadService;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.UpdateDialog;
import com.android.dazhihui.util.DownloadUtil;

public class BulletScreen extends BaseActivity {
	
	/**
	 * Values of the screenId extra that select which dialog init opens.
	 */
	public static final int DIALOG_REMIND_UPDATE = 2;
	public static final int DIALOG_BULLET = 3;
	
	private AlertDialog mBulletAlertDialog;
	private AlertDialog mUpdateAlertDialog;
	private int mDialogType;
	private String mTitle;
	private String mMessage;

	@Override
	public void init(Bundle savedInstanceState) {
		setContentView(R.layout.bullet_layout);
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			finish();
			return;
		}
		mDialogType = bundle.getInt("screenId");
		mTitle = bundle.getString("title");
		mMessage = bundle.getString("message");
		// A missing or empty title falls back to the gonggao string resource, and a missing
		// message becomes an empty string.
		if (mTitle == null || mTitle.length() == 0) {
			mTitle = getString(R.string.gonggao);
		}
		if (mMessage == null || mMessage.length() == 0) {
			mMessage = "";
		}
		// Dialogs open only on a fresh start; after recreation with saved state, init shows
		// nothing and does not finish the activity.
		if (savedInstanceState == null) {
			if (mDialogType == DIALOG_REMIND_UPDATE) {
				// Passes a listener that finishes this activity when it is invoked.
				DownloadUtil.getInstance().downloadApk(false, true, new UpdateDialog.UpdateBtnListener() {
					@Override
					public void UpdateBtnListener() {
						finish();
					}
				});
			} else if (mDialogType == DIALOG_BULLET) {
				showBulletDialog();
			} else {
				finish();
			}
		}
	}

	@Override
	public void onDestroy() {
		// Dismisses any dialog still showing before the activity goes away, so that its window is
		// not leaked.
		if (mUpdateAlertDialog != null && mUpdateAlertDialog.isShowing()) {
			mUpdateAlertDialog.dismiss();
		}

		if (mBulletAlertDialog != null && mBulletAlertDialog.isShowing()) {
			mBulletAlertDialog.dismiss();
		}
		// The download service is stopped only for the update type.
		if (mDialogType == DIALOG_REMIND_UPDATE) {
			DownloadService.stopDownloadService(this);
		}
		super.onDestroy();
	}

	private void confirm(boolean selectUpdate) {
		// The announcement dialog always passes false, so only an accepted update reaches the
		// download branch.
		if (selectUpdate && mDialogType == DIALOG_REMIND_UPDATE) {
			if (!DownloadService.startDownloadService(this, SettingManager.getInstance().getUpdateUrl(), false, true, false, 
					DispatchManager.getInstance().getUpdateVersion(), DispatchManager.getInstance().getUpdateContent())) {
				// If the service does not start, the update URL, when set, is opened with
				// ACTION_VIEW instead.
				if (!TextUtils.isEmpty(SettingManager.getInstance().getUpdateUrl())) {
					Uri uri = Uri.parse(SettingManager.getInstance().getUpdateUrl());
					startActivity(new Intent(Intent.ACTION_VIEW, uri));
				}
			}
		}
		// Every path ends the activity, whichever button was used.
		finish();
	}

	private void showBulletDialog() {
		if (mUpdateAlertDialog != null) {
			mUpdateAlertDialog.dismiss();
		}
		BaseDialog baseDialog = new BaseDialog();
		baseDialog.setTitle(mTitle);
		// The body comes from the stored bulletin words, not from the message extra.
		baseDialog.setContent(SettingManager.getInstance().getBulletinWords());
		baseDialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {

			@Override
			public void onListener() {
				confirm(false);
			}
		});
		// Confirm, key and cancel all go to confirm(false), so any way of leaving the dialog
		// closes the activity without an update.
		baseDialog.setOnKeyListener(new BaseDialog.DialogListener() {

			@Override
			public void onListener() {
				confirm(false);
			}
		});
		baseDialog.setCancelListener(new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				confirm(false);
			}
		});
		baseDialog.show(this);
	}

	private void showRemindUpdateDialog() {
		ScrollView scrollView = (ScrollView) getLayoutInflater().inflate(R.layout.update_layout, null);

		TextView updateTx01 = (TextView) scrollView.findViewById(R.id.update_tx01);
		TextView updateTx02 = (TextView) scrollView.findViewById(R.id.update_tx02);
		TextView updateTx03 = (TextView) scrollView.findViewById(R.id.update_tx03);
		View updateCancelBtn = scrollView.findViewById(R.id.update_cancel_menu);
		View updateOkBtn = scrollView.findViewById(R.id.update_ok_menu);
		CheckBox updateCb = (CheckBox) scrollView.findViewById(R.id.update_cb);
		View updateCbGroup = scrollView.findViewById(R.id.update_cb_group);

		// The checkbox mirrors the remind-again setting, although its group is hidden right after.
		if (SettingManager.getInstance().getRemindUpdateAgain() == 1) {
			updateCb.setChecked(true);
		} else {
			updateCb.setChecked(false);
		}
		updateCbGroup.setVisibility(View.GONE);

		updateTx01.setText(getString(R.string.nowversion) + SettingManager.getInstance().getVersion());
		updateTx02.setText(getString(R.string.newversion) + SettingManager.getInstance().getNewVersion());
		updateTx03.setText(SettingManager.getInstance().getUpdateWords());
		updateCancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mUpdateAlertDialog != null) {
					mUpdateAlertDialog.dismiss();
				}
				confirm(false);
			}
		});
		updateOkBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mUpdateAlertDialog != null) {
					mUpdateAlertDialog.dismiss();
				}
				confirm(true);
			}
		});
		// Dismisses a previous dialog before the field is replaced, so no earlier instance stays
		// on screen.
		if (mUpdateAlertDialog != null) {
			mUpdateAlertDialog.dismiss();
		}
		// Cancelling the dialog also ends through confirm(false).
		mUpdateAlertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_dialog_Transparent)).setView(scrollView).setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				confirm(false);
			}
		}).create();
		mUpdateAlertDialog.show();
	}
}
