/*
 * Lets a trade user replace the bound mobile number. Entering a new 11-digit number and tapping
 * the code button sends request 13028, which asks for an SMS code, and starts a countdown that
 * disables the button. Confirming sends the number and code by one of two paths. In SM trade mode
 * it sends request 13016, first opening an SM connection if no key exists yet. Otherwise it runs a
 * type-13 handshake (send_D), and the reply is checked by decrypting a key derived from the code.
 * On success the pair is saved in DelegateDataBase.MOBILE_ACCOUNT, the account is logged out, self
 * stocks are synced and the screen closes.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.DataBuffer;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.MD5;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.sm.SMHelper;
import com.android.dazhihui.ui.delegate.util.RedirectService;
import com.android.dazhihui.ui.delegate.util.RedirectServiceData;
import com.android.dazhihui.ui.model.AES;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroupManager;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;

/**
 * 修改手机号码
 */
public class MobileModifyScreen extends BaseActivity implements DzhHeader.TitleCreator
		,DzhHeader.OnChildClickedListener
		{

	private DzhHeader mDzhHeader;
	private EditText mEtMobile;//手机号码
	private EditText mEtYzm;//短信验证码
	private ImageView mImgClear;
	private Button mBtnGetYzm;//获取验证码按钮
	private Button mBtn;
	
	/**
	 * Passed to isNeedSMTradeConnection so that connectSuccess knows which step to resume once the
	 * SM connection is open.
	 */
	public final int MODE_SEND_CODE = 0;
	public final int MODE_CONFIRM = 1;

	/**
	 * Countdown length in milliseconds: 60 seconds for flags 8618 and 8639, otherwise 30 seconds.
	 */
	private final int COUNTDOWN = (DzhConstCustom.getFlag()==8618||DzhConstCustom.getFlag()==8639)?60000:30000;
	/**
	 * Milliseconds left on the countdown; each tick lowers it by time1, and stopButtonTimer sets
	 * it back to COUNTDOWN.
	 */
	private int time = COUNTDOWN;
	private int time1 = 1000;
	private Handler handler;
	private Runnable runnable;

	/**
	 * Each request is kept so handleResponse can match a reply by object identity.
	 */
	private TradeNioRequest request_13016 = null;
	private TradeNioRequest request_D = null;
	private TradeNioRequest request_13028;
	/**
	 * The 16 client random bytes sent by send_D; they must survive until the request_D reply,
	 * where they are part of the key material.
	 */
	private byte[] random;


	@Override
	public void createTitleObj(Context ctx, DzhHeader.TitleObjects mTitle) {
		mTitle.mTitle = "修改手机号";
		mTitle.style=40;
		mTitle.mListener =this;
	}
	
	@Override
	public void getTitle(DzhHeader header) {
		this.mDzhHeader = header;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		// findViews must run first, because registerListener and initData use the view fields it
		// sets.
		setContentView(R.layout.mobile_modify_layout);
		findViews();
		registerListener();
		initData();
	}
	
	private void findViews() {
		mDzhHeader = (DzhHeader) findViewById(R.id.header);
		mEtMobile = (EditText) findViewById(R.id.et_mobile);
		mEtYzm = (EditText) findViewById(R.id.et_yzm);
		mImgClear = (ImageView) findViewById(R.id.img_clear);
		mBtnGetYzm = (Button) findViewById(R.id.btn_get_yzm);
		mBtn = (Button) findViewById(R.id.btn);
	}

	private void initData(){
		mDzhHeader.create(this, this);

		handler = new Handler();
		runnable = new Runnable() {
			@Override
			public void run() {
				// With a 30000 countdown the button shows 30, 29, … down to 1 second at one-second
				// intervals. On the next run time is 0, so the button is restored.
				if (time > 0) {
					mBtnGetYzm.setBackgroundResource(R.drawable.btn_gray_gray);
					mBtnGetYzm.setTextColor(0xffa9a9a9);
					mBtnGetYzm.setText(time/1000+"秒后重发");
					mBtnGetYzm.setEnabled(false);
					handler.postDelayed(this, time1);
					time = time - time1;
				}else {
					stopButtonTimer();
				}
			}
		};
	}
	
	private void registerListener(){
		mEtYzm.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear icon is visible only while the code field holds text.
				if (s.toString().length() > 0) {
					mImgClear.setVisibility(View.VISIBLE);
				}else {
					mImgClear.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});

		mImgClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEtYzm.setText("");
			}
		});

		mBtnGetYzm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mobile = mEtMobile.getText().toString();
				// Only numbers shorter than 11 digits are rejected here; the confirm button
				// requires exactly 11.
				if(mobile.length()<11){
					showShortToast("　　请输入11位手机号！");
					return;
				}
				// The number is refused as unchanged only when a complete stored pair exists (an
				// 11-character number and a non-empty code) and the typed number equals it.
				if (DelegateDataBase.MOBILE_ACCOUNT != null &&
						DelegateDataBase.MOBILE_ACCOUNT.length>=2 &&
						DelegateDataBase.MOBILE_ACCOUNT[0].length() ==11&&
						DelegateDataBase.MOBILE_ACCOUNT[1].length()>0&&
						DelegateDataBase.MOBILE_ACCOUNT[0].equals(mEtMobile.getText().toString())) {
					showShortToast("　　请输入新手机号！");
					return;
				}
				// In SM trade mode a session key is needed first. If isNeedSMTradeConnection
				// returns true, its connectSuccess callback starts the timer and sends instead.
				if (DzhConstCustom.isSMTrade()) {
					if (!isNeedSMTradeConnection(MODE_SEND_CODE)) {
						startButtonTimer();
						sendGetYzm();
					}
				} else {
					startButtonTimer();
					sendGetYzm();
				}
				
			}
		});
		
		mBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mobile = mEtMobile.getText().toString();
				String yzm = mEtYzm.getText().toString();
				if(mobile.length() ==0||yzm.length() ==0){
					showShortToast("　　手机号码、通信密码都必须填写。");
					return;
				}
				if(mobile.length()!=11){
					showShortToast("　　请输入11位手机号！");
					return;
				}
				if (DelegateDataBase.MOBILE_ACCOUNT != null &&
						DelegateDataBase.MOBILE_ACCOUNT.length>=2 &&
						DelegateDataBase.MOBILE_ACCOUNT[0].length() ==11&&DelegateDataBase.MOBILE_ACCOUNT[1].length()>0&&DelegateDataBase.MOBILE_ACCOUNT[0].equals(mEtMobile.getText().toString())) {
					showShortToast("　　请输入新手机号！");
					return;
				}
				showConfirmDialog();
			}
		});
	}

	/**
	 * Returns true when no SM key exists, after starting an asynchronous connection whose success
	 * callback runs the step chosen by mode. The key is read again after the call, and the caller
	 * acts itself only if a key is then present.
	 */
	private boolean isNeedSMTradeConnection(final int mode) {
		boolean isNeed = false;
		if (SMHelper.getKey() == null) {
			getLoadingDialog().show();
			DelegateLoginManager.getInstance().sendSMTradeConnection(new DelegateLoginManager.NewTradeConnectionListener() {

				@Override
				public void connectSuccess() {
					if (mode == MODE_SEND_CODE) {
						startButtonTimer();
						sendGetYzm();
					}else if (mode == MODE_CONFIRM) {
						send_13016();
					}

					getLoadingDialog().dismiss();
				}

				@Override
				public void connectFailed() {
					// On failure the loading dialog closes and nothing is sent; the countdown was
					// never started.
					getLoadingDialog().dismiss();
				}
			},false);
		}
		if (SMHelper.getKey() == null) {
			isNeed = true;
		}
		return isNeed;
	}
	
	private void sendGetYzm(){
		// The pack type is 15 normally and 172 in SM trade mode; field 2002 carries the new
		// number.
		int type=15;
		if(DzhConstCustom.isSMTrade()){type=172;}
		String account = mEtMobile.getText().toString();
		DataHolder data = new DataHolder("13028").setString("2002", account).setString("1205", "13").setString("1750", TradeHelper.getParam1750());
		TradePack[] packs = new TradePack[]{
				new TradePack(type, data.getData())
		};
		request_13028 = new TradeNioRequest(packs);
		registRequestListener(request_13028);
		sendRequest(request_13028);
		getLoadingDialog().show();
	}
	
	private void send_13016(){
		String account = mEtMobile.getText().toString();
		String password=mEtYzm.getText().toString();
		// Sent only in SM trade mode, so the pack type is always 172.
		DataHolder data = new DataHolder("13016").setString("2002", account).setString("2007", password).setString("1750", TradeHelper.getParam1750());
		TradePack[] packs = new TradePack[]{
				new TradePack(172, data.getData())
		};
		request_13016 = new TradeNioRequest(packs);
		// The code travels with the request, so the success handler stores exactly the value that
		// was verified, even if the field has changed since.
		request_13016.setExtraData(password);
		registRequestListener(request_13016);
		sendRequest(request_13016);
		getLoadingDialog().show();
	}
	
	private void send_D(){	
		// Logs out the current account, then builds the payload in this order: the qsflag and the
		// phone number, each converted with length 20 and separated by a zero int, then the 16
		// random bytes, then a random int.
		TradeHelper.logoutCurrentAccount();
		random = TradePack.randomBytes(16);
		DataBuffer buffer = new DataBuffer();
		buffer.put(TradePack.toBytes(DzhConstCustom.getQsflag(), 20));
		buffer.putInt(0);
		
		String phoneNum = mEtMobile.getText().toString();
		buffer.put(TradePack.toBytes(phoneNum, 20));
		buffer.put(random);
		int value = TradePack.randomInt();
		try{
			// Example: 0x00AB0012 becomes bytes [0x12,0x00,0xAB,0x00], then [0x12,0x01,0xAB,0x01],
			// which is 0x01AB0112.
			byte[] valueBt = intToByte(value);
			// replace zero bytes so the value contains no zero byte
			for(int i = 0; i < valueBt.length; i++){
				if(valueBt[i] == 0)
					valueBt[i] = 0x01;
			}
			value = bytesToInt(valueBt);
		}catch(Exception ex){
			// The fallback 2139062143 is 0x7F7F7F7F, which also has no zero byte.
			value = 2139062143;
		}
		buffer.putInt(value);
		TradePack[] packs = new TradePack[]{
				new TradePack(13, buffer.getData())
		};
		request_D = new TradeNioRequest(packs);
		registRequestListener(request_D);
		sendRequest(request_D);
		getLoadingDialog().show();
	}
	

	private void showConfirmDialog(){
		BaseDialog dialog = new BaseDialog();
		dialog.setTitle("温馨提示");
		dialog.setContent("确认修改手机号吗？");
		// The dialog cannot be cancelled by tapping outside. Confirm goes to 13016 in SM mode
		// (possibly after connecting) and to the send_D handshake otherwise.
		dialog.setConfirm(getResources().getString(R.string.confirm), new BaseDialog.DialogListener() {

			@Override
			public void onListener() {
				if (DzhConstCustom.isSMTrade()) {
					if (!isNeedSMTradeConnection(MODE_CONFIRM)) {
						send_13016();
					}
				} else {
					send_D();
				}
			}
		});
		dialog.setCancel(getResources().getString(R.string.cancel), null);
		dialog.setCancelable(false);
		dialog.show(this);
	}
	
	private void showModifySuccessDialog(){
		BaseDialog dialog = new BaseDialog();
		dialog.setTitle("温馨提示");
		dialog.setContent("修改手机号成功");
		dialog.setConfirm(getResources().getString(R.string.confirm), new BaseDialog.DialogListener() {

			@Override
			public void onListener() {
				// For flag 8653, redirects 5018 and 5033 are fired before logout.
				if(DzhConstCustom.getFlag()==8653){
					RedirectService.getIntent(new RedirectServiceData(MobileModifyScreen.this, null, 5018));
                    RedirectService.getIntent(new RedirectServiceData(MobileModifyScreen.this, null, 5033));
				}
				// Logs out and clears login data, resets MINESTOCKUNIONFLAG and persists it with
				// save(48), then syncs self stocks by one of three routes. Each route closes the
				// screen.
				TradeHelper.logoutCurrentAccount();
				DelegateLoginManager.getInstance().clearLoginData();
				DelegateLoginManager.getInstance().resetPfs();
				DelegateDataBase.MINESTOCKUNIONFLAG = 0;
				DelegateDataBase.getInstance().save(48);
				if (DzhConstCustom.isXiangcaiSelfStockMode()) {
					SettingManager.getInstance().sendRequestX300005();
					finish();
				}else if(DzhConstCustom.isSupportSelfGroup()){
					SelfGroupManager.getInstance().syncSelfGroup(null, 0);
					finish();
				} else {
					StockController.getInstance().getSelfStockManager().autoSyncSelectedStks_3003_Union();
					finish();
				}
			}
		});
		dialog.setCancelable(false);
		dialog.show(this);
	}
	
	@Override
	public void handleResponse(IRequest request, IResponse response) {
		// The loading dialog shown by every send is dismissed before dispatching. If
		// TradePack.existDB rejects the pack, nothing further happens.
		getLoadingDialog().dismiss();

		if(request==request_13028){
			TradePack pack = ((TradeNioResponse) response).getTradePack();
			if(!TradePack.existDB(pack, this))return;
			DataHolder data = DataHolder.getFrom(pack.getData());
			if (!data.isOK()) {
				// On failure the shared DataHolder in TradeHelper is cleared and the server's
				// message is shown.
				TradeHelper.setDataHolder(null);
				Toast.makeText(this, data.getMessage(),
						Toast.LENGTH_LONG).show();
			} else {
				showShortToast("短信已发送,请查收密钥。");
			}
		}else if(request == request_13016){
			TradePack pack = ((TradeNioResponse) response).getTradePack();
			if(!TradePack.existDB(pack, this))return;
			DataHolder data = DataHolder.getFrom(pack.getData());
			if (!data.isOK()) {
				TradeHelper.setDataHolder(null);
				showShortToast("验证失败！");
			} else {					
				// The database is reset before the new pair is written. The array is recreated if
				// it is missing or shorter than 2, and save(43) persists it.
				DelegateDataBase.getInstance().reset();
				String password=(String)request.getExtraData();
				String account = mEtMobile.getText().toString();
				DelegateDataBase b = DelegateDataBase.getInstance();
				if(DelegateDataBase.MOBILE_ACCOUNT==null || DelegateDataBase.MOBILE_ACCOUNT.length<2)
					DelegateDataBase.MOBILE_ACCOUNT = new String[2];
				DelegateDataBase.MOBILE_ACCOUNT[0] = account;
				DelegateDataBase.MOBILE_ACCOUNT[1] = password;
				b.save(43);
				showModifySuccessDialog();
			}
		}else if (request == request_D) {
			TradePack pack = ((TradeNioResponse) response).getTradePack();
			if(!TradePack.existDB(pack, this))return;
			// The same bytes are parsed twice: as a raw buffer (flag, 16-byte rand2, 16-byte
			// encrypted key, int session key) and as a DataHolder used only for the failure
			// message.
			DataBuffer buffer = new DataBuffer(pack.getData());
			DataHolder data = DataHolder.getFrom(pack.getData());
			boolean flag = buffer.getBoolean();
			byte[] rand2 = buffer.get(16);
			byte[] keyBuffer = buffer.get(16);
			int seskey = buffer.getInt();
			if(flag){
				byte[] password = mEtYzm.getText().toString().getBytes();
				
				// Key material is rand2, then the code bytes, then the client random bytes. With a
				// 6-digit code that is 16 + 6 + 16 = 38 bytes.
				byte[] keyBuild = new byte[rand2.length+password.length+random.length];
				System.arraycopy(rand2, 0, keyBuild, 0, rand2.length);
				System.arraycopy(password, 0, keyBuild, rand2.length, password.length);
				System.arraycopy(random, 0, keyBuild, rand2.length+password.length, random.length);
				
				// The MD5 of that material is the AES key. The reply is accepted only if the
				// decrypted key matches rand2, which needs the same code on both sides.
				byte[] md5 = MD5.getMD5(keyBuild);		
				byte[] key = AES.decrypt(keyBuffer, md5);
				if(TradePack.match(rand2, key)){
					DelegateDataBase.getInstance().reset();
					// The MD5 and the session key are installed as the new trade key before the
					// number and code are stored.
					TradePack.setKey(md5, seskey);
					String account = mEtMobile.getText().toString();
					String password1=mEtYzm.getText().toString();
					DelegateDataBase b = DelegateDataBase.getInstance();
					if(DelegateDataBase.MOBILE_ACCOUNT==null || DelegateDataBase.MOBILE_ACCOUNT.length<2)
						DelegateDataBase.MOBILE_ACCOUNT = new String[2];
					DelegateDataBase.MOBILE_ACCOUNT[0] = account;
					DelegateDataBase.MOBILE_ACCOUNT[1] = password1;
					b.save(43);
					showModifySuccessDialog();
				}else{
					showShortToast("　　验证码错误。");
				}
			}else{
				// If the server gave no text, a generic failure message is shown.
				if(data==null || TextUtils.isEmpty(data.getMessage()))
					showShortToast("　　修改失败。");
				else 
					showShortToast(data.getMessage());
			}
		}
	}
	
	@Override
	public void handleTimeout(IRequest request) {
        // Only the dialog closes; a running countdown continues.
        if(getLoadingDialog().isShowing())
        	getLoadingDialog().dismiss();
	}
	
	@Override
	public void netException(IRequest request, Exception e) {
		super.netException(request, e);
		if(getLoadingDialog().isShowing())
        	getLoadingDialog().dismiss();
	}
	
	@Override
	public boolean OnChildClick(View v) {
		// Only tag 0, the back button, is handled; the method always returns false.
		Integer id = (Integer) v.getTag();
		switch (id) {
		case 0://返回
			finish();
			break;
		}
		return false;
	}
	/**
	 * 开始计时器
	 */
	public void startButtonTimer() {
		// The first tick is posted with no delay, so the button is disabled at once.
		handler.postDelayed(runnable, 0);
	}
	/**
	 * 停止计时器
	 */
	public void stopButtonTimer() {
		handler.removeCallbacks(runnable);
		// Resetting time here makes the next start run the full countdown again.
		time = COUNTDOWN;
		mBtnGetYzm.setBackgroundResource(R.drawable.yzm_frame);
		mBtnGetYzm.setTextColor(0xff404a7d);
		mBtnGetYzm.setText("获取验证码");
		mBtnGetYzm.setEnabled(true);
	}
	
	@Override
	public void onDestroy() {
		if (handler != null) {
			// Pending ticks are removed so the runnable cannot update views after the activity is
			// destroyed.
			handler.removeCallbacks(runnable);
		}
		super.onDestroy();
	}

	@Override
	public void changeLookFace(LookFace skin) {
		super.changeLookFace(skin);
		mDzhHeader.changeLookFace();
	}

	    /**
	     * Little-endian split, lowest byte first: 0x01020304 gives [0x04,0x03,0x02,0x01].
	     */
	    public byte[] intToByte(int i) {
	    byte[] b = new byte[4];
	    b[0] = (byte) (i & 0xFF);
	    b[1] = (byte) ((i & 0xFF00) >> 8);
	    b[2] = (byte) ((i & 0xFF0000) >> 16);
	    // The long mask keeps the shifted top byte in 0..255 before the byte cast.
	    b[3] = (byte) ((i & 0xFF000000l) >> 24);
	    return b;
	  }

	   /**
	    * Inverse of intToByte. Each shifted byte is masked to its own eight bits so sign extension
	    * of negative bytes cannot spill into higher bits: [0x12,0x01,0xAB,0x01] gives 0x01AB0112.
	    */
	   public static int bytesToInt(byte[] byteArray) {  
	      return  byteArray[0] & 0xFF|
	        (byteArray[1] << 8 & 0xFF00) |
	        (byteArray[2] << 16 & 0xFF0000) |
	        (byteArray[3] << 24 & 0xFF000000);
	    }
}
