/*
 * Changes the trading password. The form shows the masked login account as read-only and validates
 * the three password fields locally. It then sends one TradeNioRequest built from the 13070 data
 * holder with the old and new passwords. handleResponse clears the fields and shows the result; in
 * a forced change, confirming a successful result logs the account out and opens trade login. The
 * public static sPassModifyState is reset to STATE_NORMAL on success, and onBackPressed reads it
 * to decide whether leaving a forced change must log out.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * 修改交易密码
 * 
 */
public class AuthenticationPass extends DelegateBaseActivity implements
		DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
	private EditText et_account, et_old_authentication, et_new_authentication,
			et_confirm;

	private DzhHeader dzhHeader;

	/**
	 * Intent extra key. A true value turns on the forced-change handling in handleResponse and
	 * onBackPressed.
	 */
	public static final String UPDATE_FORCE = "UPDATE_FORCE";

	private boolean updateForce = false;

	public static int STATE_MODIFY_PASS = 1; //需要强制修改密码

	/**
	 * Left at the default 0, so STATE_NORMAL is 0, while the other two states are 1 and 2.
	 */
	public static int STATE_NORMAL;  // 初始状态

	public static int STATE_ACCOUNT_NEW = 2;  //新开户账号

	/**
	 * Defaults to 0, which equals STATE_NORMAL; this class only ever sets it back to STATE_NORMAL,
	 * after a successful change.
	 */
	public static int sPassModifyState;

	public static String sPass;

	private TradeNioRequest request_authenticationPass = null;

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setContentView(R.layout.trade_authenticationpass);

		if (getIntent().getExtras() != null) {
			updateForce = getIntent().getExtras().getBoolean(UPDATE_FORCE,
					false);
		}

		initView();
	}

	private void initView() {
		et_account = (EditText) findViewById(R.id.et_account);
		et_old_authentication = (EditText) findViewById(R.id.et_old_authentication);
		// The password input type masks the characters typed into each password field.
		et_old_authentication
				.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		et_new_authentication = (EditText) findViewById(R.id.et_new_authentication);
		et_new_authentication
				.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		et_confirm = (EditText) findViewById(R.id.et_confirm);
		et_confirm.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// The account is display-only: it is masked and cannot take focus.
		et_account.setText(TradeHelper.maskAccount(TradeLoginUtil.LoginAccount));
		et_account.setFocusable(false);
		Button btn = (Button) findViewById(R.id.btn);
		dzhHeader = (DzhHeader) findViewById(R.id.header);
		dzhHeader.create(this, this);

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hideSoftKeyBoard(et_old_authentication);
				hideSoftKeyBoard(et_new_authentication);
				hideSoftKeyBoard(et_confirm);
				// Checks run in order and stop at the first failure: each field must be non-empty,
				// new must equal confirm, and new must differ from old. For example, old "a", new
				// "b" and confirm "c" fails at the mismatch check.
				if (et_old_authentication.getText().toString().length() == 0) {
					showToast("  没有填写“旧的密码”！");
					return;
				}
				if (et_new_authentication.getText().toString().length() == 0) {
					showToast("  没有填写“新的密码”！");
					return;
				}
				if (et_confirm.getText().toString().length() == 0) {
					showToast("  没有填写“确认密码”！");
					return;
				}
				if (!et_new_authentication.getText().toString()
						.equals(et_confirm.getText().toString())) {
					showToast("  “确认密码”与“新的密码”填写不一致！");
					return;
				}
				if (et_new_authentication.getText().toString()
						.equals(et_old_authentication.getText().toString())) {
					showToast("  “旧的密码”与“新的密码”一致！");
					return;
				}

				// The pending toast is shown before the request goes out; the outcome arrives
				// later in handleResponse.
				showToast("　　委托请求提交中，请稍候……");
				sendAuthenticationPass();
			}
		});
	}

	private void hideSoftKeyBoard(View view) {
		if (view == null)
			return;
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides any soft input attached to this view's window; flags 0 means no extra conditions.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects mTitleObj) {
		mTitleObj.mTitle=getString(R.string.TradeAuthenticationPass);
		mTitleObj.style=40;
		mTitleObj.mListener = this;
	}

	@Override
	public void getTitle(DzhHeader dzhHeader) {
		
	}

	@Override
	public boolean OnChildClick(View v) {
		int id = (Integer) v.getTag();
		if(id==0){
			onBackPressed();
		}
		return false;
	}
	@Override
	public void changeLookFace(LookFace lookFace) {
		super.changeLookFace(lookFace);
		dzhHeader.changeLookFace();
	}

	public void sendAuthenticationPass() {

		String new_authentication = et_new_authentication.getText().toString();
		String old_authentication = et_old_authentication.getText().toString();
		// Key 1324 carries the old password and 1208 the new one. The holder's data becomes the
		// single pack in the request.
		DataHolder holder = TradeHelper.getDataHolder("13070");
		holder.setString("1324", old_authentication);
		holder.setString("1208", new_authentication);
		TradePack pack = new TradePack(holder.getData());
		TradePack[] packs = new TradePack[1];
		packs[0] = pack;

		request_authenticationPass = new TradeNioRequest(packs);
		// Registering this activity as listener routes the response, timeout and network errors
		// back to the overrides below.
		request_authenticationPass.setRequestListener(this);
		sendRequest(request_authenticationPass, true);

	}

	private void clearAllData() {
		et_old_authentication.setText("");
		et_new_authentication.setText("");
		et_confirm.setText("");
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);

		TradeNioResponse res = (TradeNioResponse) response;

		TradePack pack = res.getTradePack();
		// A null pack counts as a connection failure.
		if (pack != null) {
			if (TradePack.existDB(pack,
					PushManager.getInstance().getCurrentActivity())) {
				DataHolder holder = DataHolder.getFrom(pack.getData());
				// The fields are cleared whenever existDB passes, on success and failure alike, so
				// a retry starts from empty inputs.
				clearAllData();
				if (holder.isOK()) {
					// On success, the dialog shows the response's 1208 string. Only when
					// updateForce is set does confirming it log out, clear login data, open trade
					// login and finish.
					promptTrade(holder.getString("1208"), new BaseDialog.DialogListener() {
						@Override
						public void onListener() {
							if (updateForce) {
								TradeHelper.logoutCurrentAccount();
								DelegateLoginManager.getInstance().clearLoginData();
								TradeHelper.gotoTradeLogin(0);
								finish();
							}
						}
					});
					// The state is reset right away, before the dialog is confirmed, so backing
					// out afterwards no longer triggers the forced logout.
					sPassModifyState = STATE_NORMAL;
				} else {
					promptTrade(holder.getMessage());
				}
			}

		} else {
			showToast("　　连接失败，请重试!");
			return;
		}

	}

	public void showToast(String str) {
		Toast toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();

	}

	@Override
	public void netException(IRequest request, Exception ex) {
		super.netException(request, ex);
		// Network errors and timeouts show the base class's int-coded toasts 9 and 1.
		showToast(9);
	}


	@Override
	public void handleTimeout(IRequest request) {
		super.handleTimeout(request);
		showToast(1);
	}

	@Override
	public void onBackPressed() {
		// Leaving a forced change while the state is not normal logs out, clears login data and
		// goes to trade before finishing. In every other case the screen just finishes.
		if(updateForce){
			if(sPassModifyState != STATE_NORMAL){
				TradeHelper.logoutCurrentAccount();
				DelegateLoginManager.getInstance().clearLoginData();
				TradeHelper.gotoTrade(this);
			}
		}
		finish();
	}

}
