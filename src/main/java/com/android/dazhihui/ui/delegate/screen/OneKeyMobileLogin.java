/*
 * Runs a one-tap phone registration for trading: it asks the server for a GUID and carrier SMS
 * numbers, texts a code to the chosen number, then polls the server for the issued trade account.
 * A button tap sends request 13048; its reply fills mGuid and companyNums, and sendSMS texts
 * getMsgContent() to the chosen number. SMSReceiver reports the send and delivery results; a
 * successful send schedules mRunnable, which sends the 13050 search. mSearchCount, curAction and
 * retryTimes decide when to retry and when to give up and open MobileLogin. A successful search
 * decodes the password with the last mRandom, saves the account, and offers to go to trading.
 */
package com.android.dazhihui.ui.delegate.screen;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.ui.controller.DelegateController;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.CustomCircleProgress;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.PermissionUtil;
import com.android.dazhihui.util.Util;

import java.util.ArrayList;
import java.util.List;

public class OneKeyMobileLogin extends BaseActivity implements DzhHeader.OnChildClickedListener, DzhHeader.TitleCreator {
	private DzhHeader mTitleView;
	private Button btnLogin = null;
	private int mFrom;

	/**
	 * Filled from field "1208" of the 13048 reply, then embedded in the SMS text and sent back in
	 * every 13050 search.
	 */
	private String mGuid = "";
	/**
	 * Regenerated by each getMsgContent call, so the password is always decoded with the random
	 * value of the most recent SMS.
	 */
	private String mRandom = "";
	/**
	 * One row per carrier choice: [0] is the display label and [1] is the number the SMS goes to.
	 */
	private String[][] companyNums = null;
	private TradeNioRequest request_13048;
	private TradeNioRequest request_13050;
	private Handler mHandler = new Handler();
	private int ACTION_NONE = -1;
	private int ACTION_SEARCH = 1;
	/**
	 * Becomes ACTION_SEARCH only while a 13050 search is in flight, so netException and
	 * handleTimeout can tell a failed search from a failed 13048.
	 */
	private int curAction = ACTION_NONE;

	private static String ACTION_SMS_SEND = "com.example.sms.send";
	private static String ACTION_SMS_DELIVERY = "com.example.sms.delivery";
	/**
	 * Seconds to wait before each search; multiplied by 1000 for postDelayed.
	 */
	private static final int SEARCH_INTERVAL = 3;

	/**
	 * Incremented after every SMS attempt; checkJump gives up once it reaches 2.
	 */
	private int retryTimes = 0;

	private SMSReceiver sendReceiver;
	private SMSReceiver deliveryReceiver;

	@Override
	public void init(Bundle bundle) {
		setContentView(R.layout.trade_one_key_mobile_login);
		initControl();
	}

	private void initControl() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mFrom = extras.getInt("sh_sz_type", 0);
		}
		mTitleView = (DzhHeader) findViewById(R.id.addTitle);
		mTitleView.create(this, this);
		btnLogin = (Button) findViewById(R.id.btn_one_key);
		btnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				getLoadingDialog().show();
				sendToGetGuid();
			}
		});
		// Both send and delivery results go to the same receiver type, which dispatches on the
		// intent action; they are unregistered in onDestroy.
		sendReceiver = new SMSReceiver();
		IntentFilter sendFilter = new IntentFilter(ACTION_SMS_SEND);
		registerReceiver(sendReceiver, sendFilter);
		deliveryReceiver = new SMSReceiver();
		IntentFilter deliveryFilter = new IntentFilter(ACTION_SMS_DELIVERY);
		registerReceiver(deliveryReceiver, deliveryFilter);
	}

	private void increaseRetryTime() {
		retryTimes++;
	}

	/**
	 * increaseRetryTime runs right after sendSMS is called, so at failure time the count already
	 * includes the current attempt: a first failure (1) stays here and a second failure (2)
	 * switches to MobileLogin.
	 */
	private boolean checkJump() {

		if (retryTimes >= 2) {
			getLoadingDialog().dismiss();
			TradeHelper.setDataHolder(null);
			startActivity(MobileLogin.class);
			finish();
			return true;
		}
		return false;
	}

	/**
	 * The SMS is sent only after PermissionUtil reports SEND_SMS granted; a denial or cancelled
	 * request counts as a failed attempt through checkJump.
	 */
	private void sendSMS(final String phoneNum, final String msgContent) {
		permissionUtil = new PermissionUtil(this, new String[]{Manifest.permission.SEND_SMS}, new PermissionUtil.PermissionCallback() {
			@Override
			public void onGranted(boolean everGranted, int requestCode) {
				SmsManager smsManager = SmsManager.getDefault();
				Intent sentIntent = new Intent(ACTION_SMS_SEND);
				// The two PendingIntents share request code 0 but carry different actions, so they
				// stay distinct; Android 12 and later require an explicit mutability flag, hence
				// FLAG_IMMUTABLE there.
				PendingIntent sentPI = PendingIntent.getBroadcast(OneKeyMobileLogin.this, 0, sentIntent,
						Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0);
				Intent deliverIntent = new Intent(ACTION_SMS_DELIVERY);
				PendingIntent deliverPI = PendingIntent.getBroadcast(OneKeyMobileLogin.this, 0, deliverIntent,
						Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0);
				try
				{
					// The outcome arrives later through SMSReceiver; only an exception thrown
					// synchronously is handled here.
					smsManager.sendTextMessage(phoneNum, null, msgContent, sentPI, deliverPI);
				}catch (Exception e){
					getLoadingDialog().dismiss();
					checkJump();
				}
			}

			@Override
			public void onDenied(List<String> permissionsDeniedForever) {
				// The settings dialog is shown only when no jump to MobileLogin happened.
				getLoadingDialog().dismiss();
				if (!checkJump()) {
					permissionUtil.showGoAppSetttingDialog(permissionsDeniedForever, true);
				}
			}

			@Override
			public void onRequestCancled() {
				getLoadingDialog().dismiss();
				checkJump();
			}

			@Override
			public void onRequestStart() {

			}
		});
		permissionUtil.check();
	}

	/**
	 * Builds "dzh-<flag>-0-<guid>-<random>", where the random part is a fresh 6-character value
	 * from Util.generateRandomNum and is also stored in mRandom.
	 */
	private String getMsgContent() {
		mRandom = Util.generateRandomNum(6);
		StringBuffer t = new StringBuffer();
		t.append("dzh");
		t.append("-");
		t.append(DzhConstCustom.getFlag());
		t.append("-");
		t.append("0");
		t.append("-");
		t.append(mGuid);
		t.append("-");
		t.append(mRandom);
		return t.toString();
	}

	@Override
	public void onDestroy() {
		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered; that case is ignored so destruction continues.
			unregisterReceiver(sendReceiver);
			unregisterReceiver(deliveryReceiver);
		} catch (IllegalArgumentException e) {

		}
		// Drops any search still queued, so no 13050 request is sent after the screen is gone.
		mHandler.removeCallbacks(mRunnable);
		super.onDestroy();
	}

	private CustomCircleProgress mLoadingDlg;

	@Override
	public Dialog getLoadingDialog() {
		// Created lazily once and reused, so every show and dismiss acts on the same dialog.
		if (mLoadingDlg == null) {
			mLoadingDlg = CustomCircleProgress.createDialog(this, CustomCircleProgress.ProgressStyle.COMMON);
			mLoadingDlg.setLoadInfo("正在注册，请稍等...");
		}
		return mLoadingDlg;
	}

	@Override
	public void netException(IRequest request, Exception e) {
		if (curAction == ACTION_SEARCH) {
			// First search failure retries once after SEARCH_INTERVAL seconds; a second failure
			// sends the user to MobileLogin with the same sh_sz_type.
			if (mSearchCount == 1) {
				mHandler.removeCallbacks(mRunnable);
				mHandler.postDelayed(mRunnable, SEARCH_INTERVAL * 1000);
				mSearchCount = 2;
			} else if (mSearchCount == 2) {
				getLoadingDialog().dismiss();
				TradeHelper.setDataHolder(null);
				Bundle bundle = new Bundle();
				bundle.putInt("sh_sz_type", mFrom);
				startActivity(MobileLogin.class, bundle);
				finish();
			}
		} else {
			showToast("网络请求异常！");
			getLoadingDialog().dismiss();
		}
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		TradePack pack = ((TradeNioResponse) response).getTradePack();
		// A reply with no trade pack is ignored and leaves the loading dialog as it is.
		if (pack == null) {
			return;
		}
		DataHolder holder = DataHolder.getFrom(pack.getData());

		if (request == request_13048) {

			if (!holder.isOK()) {
				getLoadingDialog().dismiss();
				TradeHelper.setDataHolder(null);
				Toast.makeText(this, holder.getMessage(), Toast.LENGTH_LONG).show();
				return;
			}

			mGuid = Functions.nonNull(holder.getString("1208"));

			String sz = Functions.nonNull(holder.getString("2007"));// 某个字符串（以，分割）

			// Field "2007" is a comma list of label,number pairs; e.g. "X,111,Y,222" gives 4 items
			// and 2 rows [X,111] and [Y,222], while an odd trailing item is dropped by the integer
			// division.
			ArrayList<String> tempSZ = Functions.splitTrimString(sz, ",");
			int companysSize = tempSZ.size() / 2;
			// A single item such as "111" yields 0 pairs, so it is promoted to one row with the
			// item as both label and number.
			if (companysSize == 0 && tempSZ.size() == 1) {
				companysSize = 1;
			}
			companyNums = new String[companysSize][2];
			// With only one number there is nothing to choose, so the SMS is sent at once without
			// the carrier dialog.
			if (companysSize == 1 && tempSZ.size() == 1) {
				companyNums[0][0] = tempSZ.get(0);
				companyNums[0][1] = tempSZ.get(0);
				sendSMS(companyNums[0][1], getMsgContent());
				increaseRetryTime();
				return;
			}
			String[] companysStr = new String[tempSZ.size() / 2];
			for (int i = 0; i < companyNums.length; i++) {
				companyNums[i][0] = tempSZ.get(i * 2);
				companyNums[i][1] = tempSZ.get(i * 2 + 1);
				companysStr[i] = tempSZ.get(i * 2) + "用户";
			}
			getLoadingDialog().dismiss();
			int id = 0;

			// Reset so the dialog's default selection (index 0) is used when the user confirms
			// without tapping an item.
			id_2 = 0;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("请确认你的运营商");
			builder.setSingleChoiceItems(companysStr, id, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					id_2 = which;
				}
			});
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Guards the index against companyNums before it is used.
					if (id_2 >= companyNums.length) {
						return;
					}

					getLoadingDialog().show();
					// 发送短信
					sendSMS(companyNums[id_2][1], getMsgContent());
					increaseRetryTime();
				}
			});
			builder.create().show();
			return;
		} else if (request == request_13050) {
			// Cleared before any branch so a later network error is no longer treated as a search
			// failure.
			curAction = ACTION_NONE;
			// A not-OK reply follows the same two-step retry as a network error or timeout.
			if (!holder.isOK()) {
				// 3s之后重新查询
				if (mSearchCount == 1) {
					mHandler.removeCallbacks(mRunnable);
					mHandler.postDelayed(mRunnable, SEARCH_INTERVAL * 1000);
					mSearchCount = 2;
				} else if (mSearchCount == 2) {
					getLoadingDialog().dismiss();
					TradeHelper.setDataHolder(null);
					Bundle bundle = new Bundle();
					bundle.putInt("sh_sz_type", mFrom);
					startActivity(MobileLogin.class, bundle);
					finish();
				}

				return;
			}

			// Field "2007" here holds hex text that transPassword turns into the password, using
			// the random value that went out in the SMS.
			String count = Functions.nonNull(holder.getString("2007"));
			String szAccount = holder.getString("2002");// 交易账号
			count = count.trim();
			// 密码
			String password = transPassword(count, mRandom);

			DelegateDataBase db = DelegateDataBase.getInstance();
			// The account and decoded password are placed in the static MOBILE_ACCOUNT and
			// persisted by db.save(19).
			DelegateDataBase.MOBILE_ACCOUNT = new String[] { szAccount, password };
			db.save(19);
			// 弹出注册成功的对话框
			promptTrade("注册成功", "恭喜您，注册成功！快登录" + getResources().getString(R.string.app_name) + "，进行交易吧！", "立即登录", null,
					new BaseDialog.DialogListener() {

						@Override
						public void onListener() {
							// Accepting the dialog stores the sh_sz_type bundle for login, opens
							// trading, starts a self-stock sync and closes this screen.
							TradeLogin.isNeedHidden = false;
							Bundle bundle = new Bundle();
							bundle.putInt("sh_sz_type", mFrom);
							DelegateController.getInstance().setLoginBundle(bundle);
							TradeHelper.gotoTrade(OneKeyMobileLogin.this, 0);
							StockController.getInstance().getSelfStockManager().autoSyncSelectedStks_3003_Union();
							MobileLogin.verifyFail = false;
							finish();
						}
					}, null, null);
		}
	}

	@Override
	public void handleTimeout(IRequest request) {
		// Same two-step search retry as netException; a timeout outside a search only shows a
		// toast.
		if (curAction == ACTION_SEARCH) {
			if (mSearchCount == 1) {
				mHandler.removeCallbacks(mRunnable);
				mHandler.postDelayed(mRunnable, SEARCH_INTERVAL * 1000);
				mSearchCount = 2;
			} else if (mSearchCount == 2) {
				getLoadingDialog().dismiss();
				TradeHelper.setDataHolder(null);
				Bundle bundle = new Bundle();
				bundle.putInt("sh_sz_type", mFrom);
				startActivity(MobileLogin.class, bundle);
				finish();
			}
		} else {
			showToast("网络请求超时！");
			getLoadingDialog().dismiss();
		}
	}

	/**
	 * @param info
	 *            提示内容
	 */
	public void showToast(String info) {
		Toast toast = Toast.makeText(this, info, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	private void sendToGetGuid() {
		DataHolder holder = new DataHolder("13048");
		holder.setString("1750", TradeHelper.getParam1750());
		TradePack[] pack = { new TradePack(15, holder.getData()) };
		request_13048 = new TradeNioRequest(pack);
		registRequestListener(request_13048);
		sendRequest(request_13048);
	}

	/**
	 * The 7000 ms timeout is set only on the search request; handleTimeout then applies the search
	 * retry rules.
	 */
	private void sendSearch() {
		curAction = ACTION_SEARCH;
		DataHolder holder = new DataHolder("13050");
		holder.setString("1208", mGuid).setString("1750", TradeHelper.getParam1750());
		TradePack[] pack = { new TradePack(15, holder.getData()) };
		request_13050 = new TradeNioRequest(pack);
		request_13050.setTimeout(7000);
		registRequestListener(request_13050);
		sendRequest(request_13050);
	}

	private int mSearchCount = 0;
	private Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			sendSearch();
		}
	};

	/**
	 * Each pair of hex digits becomes a decimal byte value, which is XORed with the matching digit
	 * of the random value repeated to length, and the results are concatenated. Example: "1A2B"
	 * with random "7" gives codes 26 and 43 and random "77", so 26^7=29 and 43^7=44, returning
	 * "2944". An empty input returns "", and an exception keeps whatever was built so far.
	 */
	private String transPassword(String password, String random) {
		if (TextUtils.isEmpty(password) || TextUtils.isEmpty(random)) {
			return "";
		}
		String temp = "";
		try {

			// 密码转成10进制
			String[] codes = new String[password.length() / 2];
			for (int i = 0; i < password.length(); i += 2) {
				codes[i / 2] = getStrToLong(password.substring(i, i + 2), 16) + "";
			}

			// 补足随机数
			while (random.length() < codes.length) {
				random += random;
			}
			random = random.substring(0, codes.length);

			// 与随机数逐位异或
			for (int i = 0; i < codes.length; i++) {
				temp += getStrToLong(codes[i], 0) ^ getStrToLong(random.substring(i, i + 1), 0);
			}
		} catch (Exception e) {
		}
		return temp;
	}

	/**
	 * A radix of 0 means plain decimal parsing; text that cannot be parsed yields 0 instead of
	 * throwing.
	 */
	private long getStrToLong(String code, int from) {
		long l = 0;
		try {
			if (from == 0) {
				l = Long.parseLong(code);
			} else {
				l = Long.parseLong(code, from);
			}
		} catch (Exception e1) {
			l = 0;
		}
		return l;
	}

	private int id_2 = 0;

	@Override
	public boolean OnChildClick(View view) {
		// Header children are told apart by their Integer tags; tag 0 closes the screen and any
		// other tag does nothing.
		int id = (Integer) view.getTag();
		switch (id) {
		case 0:
			finish();
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
		titleObjects.style = 40;
		titleObjects.mTitle = "手机注册";
		titleObjects.mListener = this;
	}

	@Override
	public void getTitle(DzhHeader head) {
		this.mTitleView = head;

	}

	@Override
	public void changeLookFace(LookFace lookFace) {
		super.changeLookFace(lookFace);
		if (mTitleView != null) {
			mTitleView.changeLookFace();
		}
	}

	public class SMSReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The result code is the one set by SmsManager for the PendingIntent broadcast that
			// matched this action.
			int resultCode = getResultCode();
			if (action.equals(ACTION_SMS_SEND)) {
				// A successful send starts the search cycle: the first search runs after
				// SEARCH_INTERVAL seconds, with mSearchCount set to 1.
				if (resultCode == Activity.RESULT_OK) {
					// 短信发送成功，稍后查询注册结果
					mHandler.removeCallbacks(mRunnable);
					mHandler.postDelayed(mRunnable, SEARCH_INTERVAL * 1000);
					mSearchCount = 1;
				} else if (resultCode == SmsManager.RESULT_ERROR_GENERIC_FAILURE
						|| resultCode == SmsManager.RESULT_ERROR_RADIO_OFF
						|| resultCode == SmsManager.RESULT_ERROR_NO_SERVICE
						|| resultCode == SmsManager.RESULT_ERROR_NULL_PDU) {
					getLoadingDialog().dismiss();
					showToast("短信发送失败!");
					checkJump();
				}
			} else if (action.equals(ACTION_SMS_DELIVERY)
					&& (resultCode == SmsManager.RESULT_ERROR_GENERIC_FAILURE
					|| resultCode == SmsManager.RESULT_ERROR_RADIO_OFF
					|| resultCode == SmsManager.RESULT_ERROR_NO_SERVICE
					|| resultCode == SmsManager.RESULT_ERROR_NULL_PDU)) {
				getLoadingDialog().dismiss();
				showToast("短信发送失败，请稍候再试。");
				checkJump();
			}
		}
	}
}
