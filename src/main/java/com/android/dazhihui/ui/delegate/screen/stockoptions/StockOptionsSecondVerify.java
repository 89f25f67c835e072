/*
 * Runs the second password check for the options account before the lock screen. init shows the
 * account from StockOptionsHelper.SystemAccount read-only and sends request 12234 only once a
 * password is typed. handleResponse matches that exact request object, turns the returned rows
 * into CollateHolder entries, stores them in StockOptionsHelper.sCollateHolder, clears
 * isNeedSecondLogin and opens StockOptionsLockActivity with the same category. Timeouts and
 * network errors show a toast only while this activity is the current one.
 */
package com.android.dazhihui.ui.delegate.screen.stockoptions;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.delegate.model.DataBuffer;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.util.ArrayList;

/**
 * 期权二次验证
 */
public class StockOptionsSecondVerify extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
	/** 自定义TitleBar */
	private DzhHeader mCustomTitle;
	private EditText mAccountEdit;
	private EditText mPassEdit;
	private Button mCorimBtn;
	/** 标题 */
	private String mCategory;
	/**
	 * Kept so handleResponse can tell the reply to this verification apart from other requests by
	 * object identity.
	 */
	private TradeNioRequest request_12234;
	
	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setContentView(R.layout.margin_col_verify);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mCategory = bundle.getString("category");
		}
		mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		mCustomTitle.setOnHeaderButtonClickListener(this);
		mCustomTitle.create(this, this);


		mAccountEdit = (EditText) findViewById(R.id.editText1);
		mPassEdit = (EditText) findViewById(R.id.editText2);
		mCorimBtn = (Button) findViewById(R.id.button1);
		// The account comes from the earlier login and can't be edited here; a null value shows as
		// empty.
		mAccountEdit.setFocusable(false);
		mAccountEdit.setText(StockOptionsHelper.SystemAccount==null?"":StockOptionsHelper.SystemAccount);
		mCorimBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty password stops here with a toast and nothing is sent.
				if (mPassEdit.getText().toString().equals("")) {
					Toast.makeText(StockOptionsSecondVerify.this, "请输入密码", Toast.LENGTH_SHORT).show();
				}else{
					/**发送验密包*/
					sendCollateVerify();
				}
			}
		});
	}
	
	/**发送第二次登录验密包*/
	private void sendCollateVerify(){
		String account = mAccountEdit.getText().toString();
		String password = mPassEdit.getText().toString();
		// A null account type goes out as an empty 1021 field.
		String Market = StockOptionsHelper.SystemAccountType==null?"":StockOptionsHelper.SystemAccountType;
		DataHolder dh = TradeHelper.getEmptyDataHolderWithMarkInfo("12234");
		// The same account fills both 1016 and 1019, and the password goes into 1030 exactly as
		// typed.
		dh.setString("21010", TradeLoginUtil.sGUID)
		  .setString("1207", "0")
		  .setString("1016", account)
		  .setString("1019", account)
		  .setString("1005", "")
		  .setString("1030", password)
		  .setString("1330", "1")
		  .setString("1021", Market);
		request_12234 = new TradeNioRequest(new TradePack[] { new TradePack(dh.getData()) });
		registRequestListener(request_12234);
		sendRequest(request_12234, true);
	}

	/** 第二次解析包 */
	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);
		if(request == request_12234){
			TradePack pack = ((TradeNioResponse) response).getTradePack();
			// When the pack check fails, the user gets a network-error prompt instead.
			if (TradePack.existDB(pack, this)) {
				DataBuffer.decodeString(pack.getData());
				DataHolder dataHolder = DataHolder.getFrom(pack.getData());
				// A server-side error shows its message and leaves the stored holders and the
				// login flag untouched.
				if (!dataHolder.isOK()) {
					promptTrade(dataHolder.getMessage());
					return;
				}
				int row = dataHolder.getRowCount();
				// An empty result returns silently: no holders are stored, isNeedSecondLogin keeps
				// its value and the screen stays open.
				if (row == 0) {
					return;
				}
				ArrayList<StockOptionsHelper.CollateHolder> collates = new ArrayList<StockOptionsHelper.CollateHolder>();
				for (int i = 0; i < row; i++) {
					//跳过1021为17或21的账号
					if (dataHolder.getString(i, "1021").equals("17")||dataHolder.getString(i, "1021").equals("21")) {
						continue;
					} else {
						StockOptionsHelper.CollateHolder holder = new StockOptionsHelper.CollateHolder();
						holder.mName = dataHolder.getString(i, "1020");
						holder.mAccount = dataHolder.getString(i, "1016");
						holder.mAccountType = dataHolder.getString(i, "1021");
						holder.mCode = dataHolder.getString(i, "1019");
						holder.mIsMain = dataHolder.getString(i, "1394");
						holder.mDepert = dataHolder.getString(i, "1005");
						holder.mSeat = dataHolder.getString(i, "1059");
						// Each holder keeps the password typed here, read from the field again
						// when the response arrives.
						holder.mPass = mPassEdit.getText().toString();
						collates.add(holder);
					}
				}
				// Replaces any earlier list; it can be empty if every row was skipped, and the
				// login still counts as done.
				StockOptionsHelper.sCollateHolder = collates;
				/*
				 * 期权第二次登录成功将此标志设为false
				 */
				StockOptionsHelper.isNeedSecondLogin = false;
				/**前往锁定界面*/
				Bundle bundle = new Bundle();
				bundle.putString("category", mCategory);
				startActivity(StockOptionsLockActivity.class, bundle);
				finish();
			}else{
				promptTrade("　　网络连接异常..");
			}
		}
	}

	@Override
	public void getTitle(DzhHeader header) {
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects titleobj) {
		titleobj.style = 40;
		// A missing category gives an empty title.
		titleobj.mTitle = mCategory == null ? "" : mCategory;
	}

	@Override
	public void changeLookFace(LookFace mLookFace) {
		super.changeLookFace(mLookFace);
		mCustomTitle.changeLookFace();
	}

	@Override
	public boolean OnChildClick(View v) {
		// Only the header button tagged 0 closes the screen, yet every click is reported as
		// handled.
		if (((Integer) (v.getTag())).intValue() == 0) {
			finish();
		}
		return true;
	}

	@Override
	public void handleTimeout(IRequest request) {
		super.handleTimeout(request);
		// The toast shows only when PushManager reports this activity as current, so a screen in
		// the background stays silent.
		if (this == PushManager.getInstance().getCurrentActivity()) {
			showToast(1);
		}
	}

	@Override
	public void netException(IRequest request, Exception e) {
		super.netException(request, e);
		if (this == PushManager.getInstance().getCurrentActivity()) {
			showToast(9);
		}
	}
}
