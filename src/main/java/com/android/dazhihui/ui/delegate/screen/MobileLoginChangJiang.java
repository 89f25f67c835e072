/*
 * Runs a phone-number login screen for trading in three network steps. The SMS button checks for
 * an 11-digit number, starts a 30-second countdown on that button and sends request 13028. The
 * login button sends 13016 with phone and password, and field 1208 of the reply is decoded by XOR
 * against the phone digits into decrypt_password. send_D then offers a client random key, and its
 * reply is accepted only if an AES block, decrypted with an MD5 of server key, decrypt_password
 * and client random, equals the server key. handleResponse tells replies apart by comparing the
 * request object with the stored request fields.
 */
package com.android.dazhihui.ui.delegate.screen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.network.TorvetorAddrManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.ui.controller.DelegateController;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.delegate.model.DataBuffer;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.MD5;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.model.AES;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;

/**
 * 登录交易
 */
public class MobileLoginChangJiang extends BaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
	//存取 加密密码 Extras Key
	public static String BUNDLE_KEY_ENCRYPT_PWD = "encrypt_pwd";

	private DzhHeader mTitleView;//標題
	private String title;//標題名稱
	private EditText et_password;
	private EditText et_phone;
	private TextView mPhoneNumber;
	private Button btn;

	/**
	 * Copied from the launching extras and passed on unchanged in the bundle handed to the trade
	 * screen after a successful login.
	 */
	private String gotoFlag;
	private boolean gotoXcDesignatedScreen;
	private DelegateDataBase store;
	private TextView send_passbtn;

	/**
	 * Two slots filled in init from DelegateDataBase.MOBILE_ACCOUNT: index 0 holds a stored
	 * 11-digit phone and index 1 a stored password.
	 */
	private Object[] values;
	/**
	 * Set from the 13016 reply before send_D runs; the send_D reply handler reads it to build the
	 * MD5 key material and stores it as the account password.
	 */
	private String decrypt_password;
	/**
	 * Sixteen client random bytes made in send_D; the same array is appended to the MD5 input when
	 * the reply arrives, so it must not change in between.
	 */
	private byte[] random;

	/**
	 * When true, the SMS request 13028 also carries the password encoded by getPassword under
	 * field 2007.
	 */
	private boolean mNeedEncryptActiveCode = false;
	/**
	 * The three request fields let handleResponse and handleTimeout identify a reply by reference
	 * equality with the request that was sent.
	 */
	private TradeNioRequest request_13028 = null;
	private TradeNioRequest request_13016 = null;
	private boolean xcLoginProcedure;
	/**
	 * Countdown in milliseconds, lowered by time1 on each tick; stopButtonTimer puts it back to
	 * 30000 so the next countdown starts full.
	 */
	private int time = 30000;
	private int time1 = 1000;
	private Handler handler;
	private Runnable runnable;
	private TradeNioRequest request_D = null;
	private String mOriginalText;
	private int mFrom;

	/**
	 *  校验手机号并发送短信验证码
	 */
	public void initverifed_handleCommand(){

		// Length checks only; a non-digit 11-character entry still passes here.
		String m = et_phone.getText().toString();
		if(m.length()==0){
			Toast.makeText(this, "　　手机号码必须填写。",Toast.LENGTH_LONG).show();
			return;
		}else if(m.length()!=11){
			Toast.makeText(this, "　　手机号码须为 11 位。",Toast.LENGTH_LONG).show();
			return;
		}

		// The countdown starts before the request is sent, so the button is disabled even if the
		// request later fails.
		startButtonTimer();
		initverifed_send();
	}

	//开始定时器
	public void startButtonTimer(){
		// Zero delay runs the first tick at once, so the button shows "30" right away.
		handler.postDelayed(runnable, 0);
	}

	//结束定时器
	public void stopButtonTimer(){
		// Removing pending callbacks before the reset stops a queued tick from running after the
		// button has been restored.
		handler.removeCallbacks(runnable);
		time=30000;
		send_passbtn.setTextColor(0xff404a7d);
		send_passbtn.setText(mOriginalText);
		send_passbtn.setEnabled(true);
	}

	private void initverifed_send() {

		String m = et_phone.getText().toString();
		DataHolder dh = new DataHolder("13028")
				.setString("2002", m)
				.setString("1205", "13");
		// The password is encoded with the phone digits as the key; see getPassword for the byte
		// layout.
		if (mNeedEncryptActiveCode) {
			String p = et_password.getText().toString();
			String enPassword = getPassword(m, p);
			dh.setString("2007", enPassword);
		}
		dh.setString("1750", TradeHelper.getParam1750());
		// Both 13028 and 13016 are wrapped in a pack of type 15, while the key exchange in send_D
		// uses type 13.
		TradePack tp = new TradePack(15, dh.getData());
		request_13028 = new TradeNioRequest(new TradePack[]{tp});
		registRequestListener(request_13028);
		sendRequest(request_13028);
		getLoadingDialog().show();
	}

	/**
	 * 按指定进制将字符串转换为长整型，失败时返回0
	 */
	private long getStrToLong(String num,int type) {
		// A radix of 0 means decimal here, since it selects the single-argument parseLong; any
		// parse failure, including null or empty input, yields 0.
		long result = 0;
		try {
			if(type == 0){
				result = Long.parseLong(num);//十进制
			}else{
				result = Long.parseLong(num,type);
			}
		} catch (Exception e) {
			result = 0;
		}
		return result;
	}

	/**
	 * 将服务器返回的十六进制密码与手机号逐位异或还原
	 */
	private String transPassword(String pwd) {
		String pwd_output = "";
		String tranNo = "";
		String m = et_phone.getText().toString();
		try {
			// Every two hex characters make one value, so an odd trailing character is ignored by
			// the integer division.
			int pLength = pwd.length() / 2;
			String pArr_16[] = new String[pLength];
			for (int i = 0, j = 0; i < pwd.length(); i = i + 2, j++) { //交易密码
				String p_value = pwd.substring(i, i+2);
				long pL = getStrToLong(p_value, 16);
				pArr_16[j] = "" + pL;
			}
			// The phone is repeated until it is at least as long as the number of values, then cut
			// down, so each value gets one key digit in cycle.
			while (tranNo.length() < pLength) {
				tranNo = tranNo + m;
			}
			String tran_Num = tranNo.substring(0, pLength);
			for (int k = 0; k < pLength; k++) {
				String str_dNum = tran_Num.substring(k, k + 1); //手机号

				long tmp2_16 = getStrToLong(str_dNum, 0);
				long tmp1_16 = getStrToLong(pArr_16[k],0);

				// Worked example with phone 13800000000 and input "0306": the pairs give 3 and 6,
				// the key digits are 1 and 3, and 3^1=2, 6^3=5, so the output is "25", undoing
				// getPassword.
				long tmp = (tmp1_16 ^ tmp2_16);

				// Each XOR result is appended in decimal, so a result above 9 adds two characters.
				pwd_output = pwd_output + tmp;
			}
		} catch (Exception e) {

		}
		return pwd_output;
	}

	/**
	 * Sends phone and the raw entered password in field 2007; the reply is handled in the 13016
	 * branch of handleResponse.
	 */
	private void send_13016() {

		String m = et_phone.getText().toString();
		String p = et_password.getText().toString();

		DataHolder dh = new DataHolder("13016")
				.setString("2002", m)
				.setString("2007", p)
				.setString("1750", TradeHelper.getParam1750());

		TradePack tp = new TradePack(15, dh.getData());
		request_13016 = new TradeNioRequest(new TradePack[]{tp});
		registRequestListener(request_13016);
		sendRequest(request_13016);
		getLoadingDialog().show();
	}
	/**
	 * Opens the key exchange; the reply is handled in the request_D branch of handleResponse,
	 * which needs both random and decrypt_password from this run.
	 */
	private void send_D() {
		//注销当前账户
		TradeHelper.logoutCurrentAccount();

		random = TradePack.randomBytes(16);


		// Body layout: qsflag written with length 20, an int 0, the phone written with length 20,
		// the 16 random bytes, then the 4-byte key.
		DataBuffer dataBuffer = new DataBuffer();

		dataBuffer.put(TradePack.toBytes(DzhConstCustom.getQsflag(), 20));
		dataBuffer.putInt(0);
		dataBuffer.put(TradePack.toBytes(et_phone.getText().toString(), 20));//手机号
		dataBuffer.put(random);//客户端产生的随机密钥
		//另外再产生一个整数的随机密钥，其中的零字节替换为1
		int iKey = TradePack.randomInt();
		// Fallback used if the byte conversion throws; otherwise it is replaced by the adjusted
		// random int.
		int key2 = 0x7f7f7f7f;

		try {
			byte[] b = intToByte(iKey);
			// Example: iKey 0x12003400 gives little-endian bytes 00 34 00 12, which become 01 34
			// 01 12 and rebuild to 0x12013401.
			for (int i = 0; i < b.length; i++)
				if (b[i] == (byte)0x00)
					b[i] = (byte)0x01;
			key2 = bytesToInt(b);
		} catch (Exception e) {

		}
		dataBuffer.putInt(key2);//初始密钥


		TradePack[] packs = new TradePack[]{new TradePack
				(13, dataBuffer.getData())};
		request_D = new TradeNioRequest(packs);
		registRequestListener(request_D);
		sendRequest(request_D);
		getLoadingDialog().show();
	}
	/**
	 * Little-endian split: index 0 holds the lowest byte. bytesToInt reverses it, so the two
	 * round-trip any int.
	 */
	public byte[] intToByte(int i) {
		byte[] abyte0 = new byte[4];
		abyte0[0] = (byte) (0xff & i);
		abyte0[1] = (byte) ((0xff00 & i) >> 8);
		abyte0[2] = (byte) ((0xff0000 & i) >> 16);
		abyte0[3] = (byte) ((0xff000000 & i) >> 24);
		return abyte0;
	}
	public static int bytesToInt(byte[] abyte0) {
		// Each byte is masked after shifting, which drops the sign extension a negative byte would
		// otherwise spread into the higher bits.
		return (abyte0[0] & 0xff) | (abyte0[1] << 8 & 0xff00)
				| (abyte0[2] << 16 & 0xff0000)
				| (abyte0[3] << 24 & 0xff000000);
	}
	@Override
	public void init(Bundle savedInstanceState) {
		// Closes the shared database instance before this screen reads its static account fields.
		DelegateDataBase.getInstance().close();
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		if (b != null) {
			// The extras are optional; without them gotoFlag stays null, the booleans stay false
			// and mFrom stays 0.
			gotoFlag = b.getString("gotoFlag");
			xcLoginProcedure = b.getBoolean("xcLoginProcedure");
			mNeedEncryptActiveCode = b.getBoolean(BUNDLE_KEY_ENCRYPT_PWD, false);
			mFrom = b.getInt("sh_sz_type", 0);
		}
		if(gotoFlag !=null){
			gotoXcDesignatedScreen = true;
		}else{
			gotoXcDesignatedScreen = false;
		}
		int layDesc = R.layout.mobilelogin_layout;
		setContentView(layDesc);
		mTitleView = (DzhHeader) findViewById(R.id.addTitle);
		mTitleView.create(this, this);
		et_password = (EditText) findViewById(R.id.ml_password);

		et_phone = (EditText) findViewById(R.id.ml_phone);

		InputFilter[] filters = {new InputFilter.LengthFilter(11)};
		et_phone.setFilters(filters);
		// btn is assigned further down; the watcher runs only on later text changes, such as the
		// prefill at the end of init, by which time btn is set.
		et_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// An empty phone field disables the login button; any text enables it, and the
				// real length check is done in handleCommand.
				if (s.length() == 0) {// 改变按钮背景
					btn.setBackgroundResource(R.drawable.btn_gray_1);
					btn.setTextColor(Color.BLACK);
					btn.setEnabled(false);
				} else {
					btn.setBackgroundResource(R.drawable.btn_blue_blue);
					btn.setTextColor(Color.WHITE);
					btn.setEnabled(true);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		btn = (Button) findViewById(R.id.ml_btn);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) MobileLoginChangJiang.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_password.getWindowToken(), 0);
				// A null delegate address stops the login before any request is built.
				if (!getDelegateAddress()) {
					Toast.makeText(MobileLoginChangJiang.this
							.getApplicationContext(), "网络不给力请重试！",
							Toast.LENGTH_LONG).show();
					return;
				}
				handleCommand();
			}
		});

		// 发送短信验证
		send_passbtn = (TextView) findViewById(R.id.ml_sendpassword);

		send_passbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!getDelegateAddress()) {
					Toast.makeText(MobileLoginChangJiang.this
							.getApplicationContext(), "网络不给力请重试！",
							Toast.LENGTH_LONG).show();
					return;
				}
				initverifed_handleCommand();
			}
		});
		// Saved so stopButtonTimer can restore the label after the countdown text replaced it.
		mOriginalText = this.send_passbtn.getText().toString();
		//其他 需要定时 代码
		handler = new Handler();
		runnable = new Runnable(){
			@Override
			public void run() {
				// With time 30000 and time1 1000 the label counts 30 down to 1 across 30 ticks,
				// one per second, and the tick after that restores the button.
				if(time>0){
					send_passbtn.setTextColor(0xffa9a9a9);
					send_passbtn.setText("请稍候"+time/1000+"秒");
					send_passbtn.setEnabled(false);
					handler.postDelayed(this, time1);
					time=time-time1;
				}else{
					//结束定时器
					stopButtonTimer();
				}

			}

		};

		// Clears the cached trade accounts each time this screen starts.
		DelegateDataBase.TRADE_ACCOUNTS = null;
		values = new Object[2];


		if (DelegateDataBase.MOBILE_ACCOUNT != null
				&& DelegateDataBase.MOBILE_ACCOUNT.length > 0) {
			// The stored phone is reused only if it has exactly 11 characters.
			if (DelegateDataBase.MOBILE_ACCOUNT[0].length() == 11) {
				values[0] = DelegateDataBase.MOBILE_ACCOUNT[0];
				et_phone.setText((String) values[0]);
				et_phone.setFocusable(true);
			}
		}


		if (DelegateDataBase.MOBILE_ACCOUNT != null
				&& DelegateDataBase.MOBILE_ACCOUNT.length > 0) {
			// A stored password is prefilled only when it is non-empty; after a 13028 reply it is
			// saved as empty, so nothing is filled in.
			if (DelegateDataBase.MOBILE_ACCOUNT[1].length() > 0) {
				values[1] = DelegateDataBase.MOBILE_ACCOUNT[1];
				et_password.setText((String) values[1]);
			}
		}




	}

	public void handleCommand() {
		// Both fields must be non-empty, then the phone must be 11 characters, before 13016 is
		// sent.
		if (et_phone.getText().toString().length() ==0
				|| et_password.getText().toString().length()==0) {

			//设置居中显示
			Toast toast = Toast.makeText(this, "　　手机号码、通信密码都必须填写。", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		} else {
			String m = et_phone.getText().toString();
			if (m.length() != 11) {
				//设置居中显示
				Toast toast = Toast.makeText(this, "　　手机号码须为 11 位。", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}

			//设置居中显示
			Toast toast = Toast.makeText(this, "　　正在验证，请稍候……", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		send_13016();
	}

	/**
	 * 将密码与手机号逐位异或，并转为十六进制串
	 */
	public String getPassword(String tranNum, String pwd) {
		String pwd_output = "";
		// Null or empty phone or password returns an empty string.
		if (pwd != null && tranNum != null && tranNum.length() > 0
				&& pwd.length() > 0) {
			int iNum = 0;
			for (int i = 0; i < pwd.length(); i++) {//密码加密
				if (iNum >= tranNum.length()) {
					iNum = 0;
				}
				String str_psw = pwd.substring(i,i + 1);
				String str_dNum = tranNum.substring(iNum, iNum + 1);
				// Each password and phone character must be a decimal digit, or Integer.parseInt
				// throws NumberFormatException.
				int tmp1_16 = Integer.parseInt(str_psw);//用户密码
				int tmp2_16 = Integer.parseInt(str_dNum);//手机号
				// Two digits XOR to a value from 0 to 15, one hex character, and the leading "0"
				// makes each output two characters; for example phone 13800000000 and password
				// "25" give "0306".
				int tmp = tmp2_16 ^ tmp1_16;
				String value_16 = Integer.toHexString(tmp);
				String ppstring = "0";
				ppstring += value_16;
				pwd_output = pwd_output + ppstring;
				iNum++;
			}
		}
		return pwd_output;
	}

	/**
	 * Code 0 is a missing-data message, 1 is a timeout and 2 a connection error; any other code
	 * shows nothing.
	 */
	public void showToast(final int code) {
		switch (code) {
			case 0:
				//设置居中显示
				Toast toast = Toast.makeText(this, "未从服务器上取到数据请重试！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			case 1:
				//设置居中显示
				Toast toast2 = Toast.makeText(this, "  网络连接超时请重试......", Toast.LENGTH_SHORT);
				toast2.setGravity(Gravity.CENTER, 0, 0);
				toast2.show();
				break;
			case 2:
				//设置居中显示
				Toast toast3 = Toast.makeText(this, "  网络连接异常请重试......", Toast.LENGTH_SHORT);
				toast3.setGravity(Gravity.CENTER, 0, 0);
				toast3.show();
				break;
		}
	}

	/**
	 * 检验字段
	 *
	 * @param filedType 字段类型（未使用）
	 * @param m         编辑框内容
	 * @return 超过11位时返回null，否则返回原内容
	 */
	public String checkField(int filedType, String m) {
		if (m.length() > 11)
			return null;
		return m;
	}

	private boolean getDelegateAddress() {
		return TorvetorAddrManager.getInstance().getDelegateAddr() != null;
	}

	@Override
	public void handleTimeout(IRequest request) {
		// A timed-out key exchange also resets the delegate dispatch in addition to the toast.
		if (request == request_D) {
			DelegateController.getInstance().resetDelegateDispatch();
		}
		// The toast appears only while the loading dialog is still up, which is true only if no
		// earlier reply dismissed it.
		if (getLoadingDialog().isShowing()) {
			showToast(1);
			getLoadingDialog().dismiss();
		}
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		// Dismissed first, so every reply branch returns with the dialog closed.
		getLoadingDialog().dismiss();

		if (request == request_13028) {
			TradeNioResponse tradeResponse = (TradeNioResponse) response;
			TradePack tp = tradeResponse.getTradePack();
			if (TradePack.existDB(tp, this)) {
				DataHolder dh = DataHolder.getFrom(tp.getData());
				if (dh.isOK()) {
					DelegateDataBase store = DelegateDataBase.getInstance();
					String p = et_phone.getText().toString();

					if (DelegateDataBase.MOBILE_ACCOUNT == null
							|| DelegateDataBase.MOBILE_ACCOUNT.length < 2) {
						// The account array is created or widened to two slots before both indexes
						// are written.
						DelegateDataBase.MOBILE_ACCOUNT = new String[2];
					}
					DelegateDataBase.MOBILE_ACCOUNT[0] = p;
					DelegateDataBase.MOBILE_ACCOUNT[1] = "";
					// Saves the phone with an empty password, so the next start of this screen
					// prefills only the phone.
					store.save(43);
					Toast toast = Toast.makeText(this, "短信已发送,请查收密钥。", Toast.LENGTH_LONG);
					toast.show();
					return;
				} else {
					// On a failed reply the shared trade data holder is cleared before the server
					// message is shown.
					TradeHelper.setDataHolder(null);

				}

				Toast toast = Toast.makeText(this, dh.getMessage(),
						Toast.LENGTH_LONG);
				toast.show();
				return;

			}

		}
		if(request == request_D){
			TradeNioResponse tradeResponse = (TradeNioResponse) response;
			TradePack tp = tradeResponse.getTradePack();
			if (TradePack.existDB(tp, this)) {
				DataBuffer dh = new DataBuffer(tp.getData());
				// The reply is read in order: a success flag, the 16-byte server key, a 16-byte
				// encrypted block and an int key index.
				boolean isOk = dh.getBoolean();
				byte[] bKeyc = dh.get(16);//服务器返回的随机密钥
				byte[] bKeyCrypted = dh.get(16);
				int keyIndex = dh.getInt();
				if (isOk) {
					byte[] bKeyMD5 = null;
					byte[] src = decrypt_password.getBytes();
					// MD5 input order is server key, then decrypt_password bytes, then the client
					// random; the server must use the same order, or the decrypted block will not
					// match.
					byte[] newByte = new byte[bKeyc.length + src.length + random.length];
					System.arraycopy(bKeyc, 0, newByte, 0, bKeyc.length);
					System.arraycopy(src, 0, newByte, bKeyc.length, src.length);
					System.arraycopy(random, 0, newByte, bKeyc.length + src.length, random.length);
					bKeyMD5 = MD5.getMD5(newByte);

					byte[] bKey = AES.decrypt(bKeyCrypted, bKeyMD5);
					// The exchange is accepted only if decrypting the block with the digest
					// returns the server key itself.
					boolean success = TradePack.match(bKeyc, bKey);
					if (success) {
						// The digest becomes the session key under the server's index before the
						// trade screen is opened.
						TradePack.setKey(bKeyMD5, keyIndex);
						DelegateDataBase store = DelegateDataBase.getInstance();
						String p = et_phone.getText().toString();

						if (DelegateDataBase.MOBILE_ACCOUNT == null
								|| DelegateDataBase.MOBILE_ACCOUNT.length < 2) {
							DelegateDataBase.MOBILE_ACCOUNT = new String[2];
						}
						DelegateDataBase.MOBILE_ACCOUNT[0] = p;
						// Stores the decoded password, which init prefills into the password field
						// next time.
						DelegateDataBase.MOBILE_ACCOUNT[1] = decrypt_password;
						store.save(43);
						boolean accobool = false;
						Bundle bundle = new Bundle();
						bundle.putBoolean("accobool", accobool);
						if (gotoFlag != null) {
							bundle.putString("gotoFlag", gotoFlag);
						}
						bundle.putBoolean("xcLoginProcedure", xcLoginProcedure);
						bundle.putInt("sh_sz_type", mFrom);
						TradeLogin.isNeedHidden = false;
						DelegateController.getInstance().setLoginBundle(bundle);
						TradeHelper.gotoTrade(this, 0);
						StockController.getInstance().getSelfStockManager().autoSyncSelectedStks_3003_Union();
						MobileLogin.verifyFail = false;
						// Closing the screen also runs onFinish, which stops any countdown still
						// posted.
						finish();
					} else {
						//设置居中显示
						Toast toast = Toast.makeText(this, "　　验证码错误。", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					}
				} else {
					//设置居中显示
					Toast toast = Toast.makeText(this, "　　验证失败。", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}
			}
		}
		if (request == request_13016) {
			TradeNioResponse tradeResponse = (TradeNioResponse) response;
			TradePack tp = tradeResponse.getTradePack();
			if (TradePack.existDB(tp, this)) {
				DataHolder dh = DataHolder.getFrom(tp.getData());
				if (dh.isOK()) {

					// Takes the first 12 characters of field 1208, six hex pairs, so transPassword
					// yields six XOR values; this result must be set before send_D runs.
					String password = transPassword(dh.getString("1208").trim().substring(0, 12));

					decrypt_password = password;
					send_D();
					return;
				} else {
					TradeHelper.setDataHolder(null);
				}

				Toast toast = Toast.makeText(this, dh.getMessage(),
						Toast.LENGTH_LONG);
				toast.show();
				return;

			}
		}
	}
	@Override
	public void onFinish() {
		// Removes any pending countdown tick so the runnable does not touch views after the screen
		// closes.
		if (handler != null) {
			handler.removeCallbacks(runnable);
		}
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects title) {
		//标题名称
		this.title = DzhConstCustom.getQsname();
		title.style = 40;
		title.mTitle = this.title;
		title.mListener = this;
	}

	@Override
	public void getTitle(DzhHeader title) {
		mTitleView = title;
	}

	/**
	 * Exit button when selected.
	 */
	@Override
	public boolean OnChildClick(View v) {

		Integer data = (Integer) (v.getTag());// 获得子空间上绑定的数据
		// A tag of 0 closes the screen; other tags are ignored.
		if (data == 0) {
			finish();
		}

		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 按返回键时关闭页面

		// The back key closes the screen; false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return false;
	}

	@Override
	public void changeLookFace(LookFace lookFace) {
		super.changeLookFace(lookFace);
		mTitleView.changeLookFace();
	}
}
