/*
 * Shows a trade-account screen that loads the customer's profile with a 12364 request as soon as
 * it opens, fills the edit boxes from the first result row, and lets the user submit changed
 * contact details with a 12366 request. The name, customer number and ID number boxes are grayed
 * and only filled from the reply. The other seven boxes are filled by the query and sent back by
 * the modify. Both requests go through the base activity's registRequestListener and sendRequest,
 * and handleResponse tells the two replies apart by comparing them with the stored request fields.
 */
package com.android.dazhihui.ui.delegate.screen.Appropriateness;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

public class CustomerInformation extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {

	public static final int SCREEN_ID = 7001;

	private DzhHeader mCustomTitle;
	private EditText khxm_et;  //客户姓名
	private EditText khh_et;  // 客户号
	private EditText zjhm_et;  //证件号码
	private EditText lxdh_et;  //联系电话
	private EditText czhm_et;  //  传真号码
	private EditText sjhm_et;  //手机号码
	private EditText dzxx_et;  //电子信箱
	private EditText yzbm_et;  //邮政编码
	private EditText lxdz_et;  //联系地址
	private EditText sfzdz_et;  //身份证地址
	private Button modifyBT;  //修改按钮
	private Button cancelBT;  //取消按钮

	/**
	 * Kept so handleResponse can match replies by identity; each send replaces the field, so a
	 * reply to an earlier request of the same kind no longer matches and is ignored.
	 */
	private TradeNioRequest request_12364 = null;
	private TradeNioRequest request_12366 = null;


	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setContentView(R.layout.trade_customer_information);
		mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		mCustomTitle.create(this, this);

		khxm_et = (EditText) findViewById(R.id.khxm_et);
		// The three grayed boxes are never read by sendModify, so edits typed into them are not
		// submitted.
		khxm_et.setBackgroundColor(Color.GRAY);
		khh_et = (EditText) findViewById(R.id.khh_et);
		khh_et.setBackgroundColor(Color.GRAY);
		zjhm_et = (EditText) findViewById(R.id.zjhm_et);
		zjhm_et.setBackgroundColor(Color.GRAY);
		lxdh_et = (EditText) findViewById(R.id.lxdh_et);
		czhm_et = (EditText) findViewById(R.id.czhm_et);
		sjhm_et = (EditText) findViewById(R.id.sjhm_et);
		dzxx_et = (EditText) findViewById(R.id.dzxx_et);
		yzbm_et = (EditText) findViewById(R.id.yzbm_et);
		lxdz_et = (EditText) findViewById(R.id.lxdz_et);
		sfzdz_et = (EditText) findViewById(R.id.sfdz_et);
		modifyBT = (Button) findViewById(R.id.xg_bt);
		modifyBT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order and return at the first failure, so only one toast shows per
				// tap; every editable box must be non-empty before anything is sent.
				if (lxdh_et.getText().toString().length() == 0) {
					showShortToast("　　请输入联系电话！");
					return;
				}

				if (czhm_et.getText().toString().length() == 0) {
					showShortToast("　　请输入传真号码！");
					return;
				}

				if (sjhm_et.getText().toString().length() == 0) {
					showShortToast("　　请输入手机号码！");
					return;
				}
				// Only the length is checked here: any 11 characters pass, while 10 or 12 fail.
				if (sjhm_et.getText().toString().length() != 11) {
					showShortToast("　　请输入正确的手机号码！");
					return;
				}

				if (dzxx_et.getText().toString().length() == 0) {
					showShortToast("　　请输入电子信箱！");
					return;
				}

				if (yzbm_et.getText().toString().length() == 0) {
					showShortToast("　　请输入邮政编码！");
					return;
				}

				if (lxdz_et.getText().toString().length() == 0) {
					showShortToast("　　请输入联系地址！");
					return;
				}

				if (sfzdz_et.getText().toString().length() == 0) {
					showShortToast("　　请输入身份证地址！");
					return;
				}
				// The outcome arrives later in handleResponse, in the request_12366 branch.
				showShortToast("　　数据提交中，请稍候……");
				sendModify();

			}
		});
		cancelBT = (Button) findViewById(R.id.qx_bt);
		cancelBT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Loading starts straight from init; the boxes stay empty until the 12364 reply is
		// handled.
		showShortToast("　　正在读取中，请稍候……");
		sendQueryCustomer();

	}

	@Override
	public boolean OnChildClick(View v) {
		// The header reports the clicked child through its view tag, and tag 0 closes the screen;
		// the cast expects the tag to be an Integer.
		if (Integer.valueOf((Integer) v.getTag()) == Integer.valueOf(0)) {
			finish();
		}
		return false;
	}


	/**
	 * Builds the 12364 packet from TradeHelper's template with no extra fields and wraps it as a
	 * single-pack request. It then registers this screen as the listener before sending, so the
	 * reply comes back to handleResponse.
	 */
	public void sendQueryCustomer() {
		DataHolder dataHolder = TradeHelper.getDataHolder("12364");
		TradePack[] trades = {new TradePack(dataHolder.getData())};
		request_12364 = new TradeNioRequest(trades);
		registRequestListener(request_12364);
		sendRequest(request_12364, true);
	}


	/**
	 * Copies the seven editable boxes into the 12366 template under the same field keys that
	 * handleResponse reads them from in the query reply.
	 */
	private void sendModify() {
		DataHolder dataHolder = TradeHelper.getDataHolder("12366").setString("1185", yzbm_et.getText().toString())  //邮政编码
				.setString("1182", lxdz_et.getText().toString())  //联系地址
				.setString("1853", sfzdz_et.getText().toString())  //身份证地址
				.setString("1024", lxdh_et.getText().toString())  //联系电话
				.setString("3147", czhm_et.getText().toString())  //传真号码
				.setString("2002", sjhm_et.getText().toString())  //手机号码
				.setString("1025", dzxx_et.getText().toString());  //电子信箱

		TradePack[] trades = {new TradePack(dataHolder.getData())};
		request_12366 = new TradeNioRequest(trades);
		registRequestListener(request_12366);
		sendRequest(request_12366, true);
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
		titleObjects.style = 40;
		titleObjects.mTitle = "客户信息查询修改";
		titleObjects.mListener = this;
	}

	@Override
	public void getTitle(DzhHeader title) {
		mCustomTitle = title;
	}

	@Override
	public void changeLookFace(LookFace face) {
		super.changeLookFace(face);
		mCustomTitle.changeLookFace();
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);
		// Null replies are dropped only after the base class has been given them.
		if (response == null) {
			return;
		}

		if (request == request_12364) {
			//客户信息查询请求
			TradePack pack = ((TradeNioResponse) response).getTradePack();
			if (TradePack.existDB(pack, this)) {
				DataHolder dataHolder = DataHolder.getFrom(pack.getData());
				if (dataHolder.isOK()) {
					// Only row 0 is used, and an empty result leaves the boxes untouched; each
					// missing field becomes empty text so setText never gets null.
					if (dataHolder.getRowCount() > 0) {
						String khxm = dataHolder.getString(0, "1018");
						khxm = khxm == null ? "" : khxm;
						khxm_et.setText(khxm);

						String khh = dataHolder.getString(0, "1016");
						// The customer number falls back to TradeLoginUtil.LoginAccount when field
						// 1016 is null or empty.
						if (khh == null || khh.length() == 0) {
							khh = TradeLoginUtil.LoginAccount;
						}
						khh_et.setText(khh);

						String zjhm = dataHolder.getString(0, "1183");
						zjhm = zjhm == null ? "" : zjhm;
						zjhm_et.setText(zjhm);

						String lxdh = dataHolder.getString(0, "1024");
						lxdh = lxdh == null ? "" : lxdh;
						lxdh_et.setText(lxdh);

						String czhm = dataHolder.getString(0, "3147");
						czhm = czhm == null ? "" : czhm;
						czhm_et.setText(czhm);

						String sjhm = dataHolder.getString(0, "2002");
						sjhm = sjhm == null ? "" : sjhm;
						sjhm_et.setText(sjhm);

						String dzxx = dataHolder.getString(0, "1025");
						dzxx = dzxx == null ? "" : dzxx;
						dzxx_et.setText(dzxx);

						String yzbm = dataHolder.getString(0, "1185");
						yzbm = yzbm == null ? "" : yzbm;
						yzbm_et.setText(yzbm);

						String lxdz = dataHolder.getString(0, "1182");
						lxdz = lxdz == null ? "" : lxdz;
						lxdz_et.setText(lxdz);

						String sfzdz = dataHolder.getString(0, "1853");
						sfzdz = sfzdz == null ? "" : sfzdz;
						sfzdz_et.setText(sfzdz);

					}
				}
			}
		}

		if (request == request_12366) {
			//客户信息修改请求
			TradePack pack = ((TradeNioResponse) response).getTradePack();
			if (TradePack.existDB(pack, this)) {
				DataHolder dataHolder = DataHolder.getFrom(pack.getData());
				// On success, field 1208 of row 0, or empty text when it is absent, is shown
				// through promptTrade with true; on failure, the holder's own message is shown
				// instead.
				if (dataHolder.isOK()) {
					String str = dataHolder.getString(0, "1208");
					str = str == null ? "" : str;
					promptTrade(str, true);
				} else {
					promptTrade(dataHolder.getMessage());
				}
			}
		}
	}


}
