/*
 * Shows a one-off bulletin, risk warning or app-update prompt, chosen by the "screenId" intent
 * extra, and then leaves this activity. init reads the extras and, on a fresh start, either hands
 * the update types to the download helper or builds a BaseDialog through showType. The dialog's
 * buttons, back key and cancel paths all end in confirm_back, which uses the stored type to decide
 * whether to launch the next screen before finishing, and which then clears the stored bulletin
 * text. onCreateDialog builds a separate update AlertDialog, kept in mUpdateAlertDialog so that
 * the previous one can be dismissed before it is rebuilt.
 */
package com.android.dazhihui.ui.screen.stock;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.storage.database.MarketDataBase;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.delegate.util.RedirectService;
import com.android.dazhihui.ui.delegate.util.RedirectServiceData;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.UpdateDialog;
import com.android.dazhihui.util.TestDownloadUtil;

public class TestBulletScreen extends BaseActivity {
	public static final int BULLET_0 = 0;
	public static final int BULLET_10 = 10;
	public static final int BULLET_3 = 3;
	public static final int UPDATE_1 = 1;
	public static final int UPDATE_2 = 2;
	private AlertDialog mUpdateAlertDialog;
	/**
	 * Screen id from the extras; stays 0, which is BULLET_0, when init returns early because there
	 * are no extras.
	 */
	private int type;
	private String title;
	private String url;

	/**
	 * With ok true, BULLET_0 and BULLET_10 open the next screen and finish, while the update types
	 * and BULLET_3 only finish; any other type value matches no case and leaves the activity open.
	 */
	private void confirm_back(boolean ok) {
		if (ok) {
			switch (type) {
			case BULLET_0:
			case BULLET_10:
				gotoScreen();
				finish();
				break;
			case UPDATE_1:
			case UPDATE_2:
				finish();
				break;
			case BULLET_3:
				finish();
				break;
			}
		} else {
			// On refusal, only UPDATE_1 still continues to the next screen; for example, type 2
			// just finishes.
			if (type == UPDATE_1) {
			  gotoScreen();
			}
			finish();
		}
		// Runs on every path, so later reads of the bulletin words get null.
		SettingManager.getInstance().setBulletinWords(null);
	}

    /* 启动下一个界面 */
  private void gotoScreen()
  {
    //是否是首次打开
    if(StockController.getInstance().isFirstOpen()) {
      // A first open goes to LeadScreen with "gallry" set to 1; otherwise RedirectService builds
      // the target intent from the data object.
      Bundle bundle = new Bundle();
      bundle.putInt("gallry", 0x1);
      Intent lead = new Intent(this , LeadScreen.class);
      lead.putExtras(bundle);
      startActivity(lead);
    } else {
      RedirectServiceData data = new RedirectServiceData(this, null, 2);
      Intent intent = RedirectService.getIntent(data);
      startActivity(intent);
    }
  }

	/**
	 * BULLET_10 shows a warning with agree and quit buttons; every other type shows the stored
	 * bulletin words with a single confirm button, and all of that dialog's dismissal paths count
	 * as confirmation.
	 */
	private void showType(int type) {
		BaseDialog d = new BaseDialog();
		if (type == BULLET_10) {
			// The words are cleared before showing, because this dialog shows fixed warning text
			// instead.
			SettingManager.getInstance().setBulletinWords(null);
			d.setTitle(title);
			d.setContent("风险提醒");
			d.setConfirm(getString(R.string.agree), new BaseDialog.DialogListener() {

				@Override
				public void onListener() {
					MarketDataBase db = MarketDataBase.getInstance();
					// Agreeing stores FIRST_WARN as 0 and closes the database before moving on.
					db.put("FIRST_WARN", 0);
					db.close();
					confirm_back(true);
				}

			});
			d.setCancel(getString(R.string.quit), new BaseDialog.DialogListener() {

				@Override
				public void onListener() {
					confirm_back(false);
				}
			});
			// In the warning dialog, the back key and cancel both count as refusal.
			d.setOnKeyListener(new BaseDialog.DialogListener() {

				@Override
				public void onListener() {
					confirm_back(false);
				}
			});
			d.setCancelListener(new BaseDialog.DialogListener() {

				@Override
				public void onListener() {
					confirm_back(false);
				}
			});
			d.show(this);
		} else {
			d.setTitle(title);
			d.setContent(SettingManager.getInstance().getBulletinWords());
			d.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {

				@Override
				public void onListener() {
					confirm_back(true);
				}

			});
			// Here the key and cancel paths count as confirmation, unlike the warning dialog.
			d.setOnKeyListener(new BaseDialog.DialogListener() {

				@Override
				public void onListener() {
					confirm_back(true);
				}
			});
			d.setCancelListener(new BaseDialog.DialogListener() {

				@Override
				public void onListener() {
					confirm_back(true);
				}
			});
			d.show(this);
		}

	}

	@Override
	public void init(Bundle savedInstanceState) {
		setContentView(R.layout.bullet_layout);
		Bundle bundle = getIntent().getExtras();
		// Without extras, only the layout is set; no dialog appears and nothing finishes the
		// activity.
		if (bundle == null) {
			return;
		}
		type = bundle.getInt("screenId");
		title = bundle.getString("title");
		url = bundle.getString("nexturl", "");
		if (title == null) {
			title = getString(R.string.gonggao);
		}

		// 只在正常打开时执行，如有横竖屏切换、按home等，不执行
		if (savedInstanceState == null) {
			switch (type) {
			case UPDATE_1:
			case UPDATE_2:
				// Update types never reach showType; the download helper presents the prompt, and
				// its button listener finishes this activity.
				TestDownloadUtil.getInstance().downloadApk(false, true, url, new UpdateDialog.UpdateBtnListener() {
					@Override
					public void UpdateBtnListener() {
						finish();
					}
				});
				break;
			default:
				showType(type);
				break;
			}
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public Dialog onCreateDialog(int id) {
		if (id == UPDATE_1 || id == UPDATE_2) {
			title = getString(R.string.xtsjts);
			getString(R.string.xzsj);
			getString(R.string.xczs);
		}

		View virw_layout = null;
		switch (id) {
		case UPDATE_1:
		case UPDATE_2:
			virw_layout = (ScrollView) LayoutInflater.from(this).inflate(R.layout.update_layout, null);
			break;
		}

		switch (id) {
		case UPDATE_1:
		case UPDATE_2:
			TextView tx01 = null;
			TextView tx02 = null;
			TextView tx03 = null;
			View update_cancel_menu = null;
			View update_ok_menu = null;
			CheckBox cb = null;
			View update_cb_group = null;
			tx01 = (TextView) virw_layout.findViewById(R.id.update_tx01);
			tx02 = (TextView) virw_layout.findViewById(R.id.update_tx02);
			tx03 = (TextView) virw_layout.findViewById(R.id.update_tx03);
			update_cancel_menu = virw_layout.findViewById(R.id.update_cancel_menu);
			update_ok_menu = virw_layout.findViewById(R.id.update_ok_menu);
			cb = (CheckBox) virw_layout.findViewById(R.id.update_cb);
			update_cb_group = virw_layout.findViewById(R.id.update_cb_group);
			// The checkbox is reset and its group hidden, so the option never shows in this
			// dialog.
			cb.setChecked(false);
			update_cb_group.setVisibility(View.GONE);
			tx01.setText(getString(R.string.nowversion) + SettingManager.getInstance().getVersion());
			tx02.setText(getString(R.string.newversion) + SettingManager.getInstance().getNewVersion());
			tx03.setText(SettingManager.getInstance().getBulletinWords());
			update_cancel_menu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mUpdateAlertDialog != null) {
						mUpdateAlertDialog.dismiss();
					}
					confirm_back(false);
				}
			});
			update_ok_menu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mUpdateAlertDialog != null) {
						mUpdateAlertDialog.dismiss();
					}
					confirm_back(true);
				}
			});
			// Dismisses any earlier instance before the field is overwritten, so no old dialog
			// stays on screen.
			if (mUpdateAlertDialog != null) {
				mUpdateAlertDialog.dismiss();
			}
			// Uses the transparent dialog theme; cancelling, for example with back, counts as
			// declining.
			mUpdateAlertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_dialog_Transparent)).setView(virw_layout).setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					confirm_back(false);
				}
			}).create();

			return mUpdateAlertDialog;
		}
		return null;
	}

}
