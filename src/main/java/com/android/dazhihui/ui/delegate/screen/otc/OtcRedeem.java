/*
 * Redeems an over-the-counter product passed in the intent as the Parcelable "product_detail".
 * init sets the layout, binds the views, attaches the listeners and then calls initData. initData
 * fills the header, shows the product fields and sends request 12124 for the redeemable amount.
 * Select-all copies that amount into the input. The redeem button opens a confirm dialog that
 * sends request 12694. handleResponse tells the two replies apart by the stored request object.
 */
package com.android.dazhihui.ui.delegate.screen.otc;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.otc.model.OtcProductInfo;
import com.android.dazhihui.ui.delegate.screen.otc.util.OtcUtils;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;

//OTC赎回
public class OtcRedeem extends DelegateBaseActivity implements DzhHeader.TitleCreator,
		DzhHeader.OnChildClickedListener, View.OnClickListener {

	private DzhHeader mDzhHeader;

	private TextView mTvProductName; // 产品名称
	private TextView mTvProductCode;// 产品代码
	private TextView mTvProductType;// 产品类型
	private TextView mTvProductWorth;// 产品净值
	private TextView mTvBuyTip;
	private EditText mEdtAmount; // 赎回份额
	private TextView mTvRemainAmount; // 可用
	private Button mBtnSelectTotal; // 全选
	private Button mBtnBuy; // 赎回按钮
	/**
	 * Comes from field "1462" of the last successful 12124 reply, or "" when that field is absent.
	 * It stays null until the first reply, and select-all refuses while it is empty.
	 */
	private String mCapitalRemain;

	/**
	 * When this is null, initData stops before refreshData and sendQuantity.
	 */
	private OtcProductInfo mProductInfo;

	// 委托12694
	private TradeNioRequest request_12694;
	// 查询数量12124
	private TradeNioRequest request_count;

	// 请求序号
	private int requestSeq;

	/**
	 * Goes into field "1396" on each entrust. It only grows when the user confirms a reminder, for
	 * example from 1 to 2 on the first resubmission.
	 */
	public OtcRedeem() {
		requestSeq = 1;
	}

	/* 弹出确认对话框 */
	private void confirmEntrust() {
		// Only emptiness is checked here. The amount is sent exactly as typed.
		if (TextUtils.isEmpty(mEdtAmount.getText().toString())) {
			showShortToast("请输入赎回份额");
			return;
		}

		BaseDialog dialog = new BaseDialog();
		dialog.setTitle("赎回确认");

		DialogModel model = DialogModel.create();
		model.add("产品代码:", mProductInfo.getProductCode());
		model.add("产品名称:", mProductInfo.getProductName());
		// Reuses the on-screen label text, so the dialog row matches the label shown on the form.
		model.add(mTvBuyTip.getText() + ":", mEdtAmount.getText().toString());

		dialog.setTableContent(model.getTableList());
		dialog.setContent("是否赎回以上产品？");
		dialog.setConfirm("确认", new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				// A null password means field "6225" is left off the request.
				sendEntrust(null);
			}
		});
		dialog.setCancel("返回", null);
		dialog.show(this);
	}

	/* 清除数据 */
	private void clean() {
		mEdtAmount.setText("");
	}

	private void initData() {
		// The header is created before the product check, so the title bar appears even when no
		// product was passed.
		mDzhHeader.create(this, this);
		mProductInfo = getIntent().getParcelableExtra("product_detail");
		if (mProductInfo == null) {
			return;
		}
		refreshData();
		sendQuantity();
	}

	private void initView() {
		mDzhHeader = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		mTvProductName = (TextView) findViewById(R.id.tv_product_name);
		mTvProductCode = (TextView) findViewById(R.id.tv_product_code);
		mTvProductType = (TextView) findViewById(R.id.tv_product_type);
		mTvProductWorth = (TextView) findViewById(R.id.tv_product_worth);
		mTvBuyTip = (TextView) findViewById(R.id.tv_buy_tip);
		mEdtAmount = (EditText) findViewById(R.id.edt_amount);
		mTvRemainAmount = (TextView) findViewById(R.id.tv_remain_amount);
		mBtnSelectTotal = (Button) findViewById(R.id.btn_select_total);
		mBtnBuy = (Button) findViewById(R.id.btn_buy);
	}

	/* 刷新数据 */
	private void refreshData() {
		mTvProductName.setText(mProductInfo.getProductName());
		mTvProductCode.setText(mProductInfo.getProductCode());
		mTvProductWorth.setText(mProductInfo.getNetWorth());
	}

	private void registerListener() {
		mBtnSelectTotal.setOnClickListener(this);
		mBtnBuy.setOnClickListener(this);
	}

	private void sendEntrust(String password) {
		// Silently does nothing when the user is not logged in.
		if (!TradeHelper.hasLogined()) {
			return;
		}

		// The typed amount goes into both "1040" and "1041".
		DataHolder dataHolder = TradeHelper.getDataHolder("12694")
				.setString("6002", mProductInfo.getProductCode()) // 产品代码
				.setString("1040", mEdtAmount.getText().toString()) // 委托数量
				.setString("1026", OtcUtils.getEntrustMark(16387)) // 委托标志
				.setString("1021", "")
				.setString("1019", "")
				.setString("1041", mEdtAmount.getText().toString())
				.setInt("1396", requestSeq) // 请求序号
				.setString("2315", "2");
		if (password != null) {
			dataHolder.setString("6225", password);
		}

		TradePack[] pks = new TradePack[1];
		pks[0] = new TradePack(dataHolder.getData());
		// Replacing the field means handleResponse only matches the reply to the latest entrust.
		request_12694 = new TradeNioRequest(pks);
		registRequestListener(request_12694);
		sendRequest(request_12694, true);
	}

	@Override
	public boolean OnChildClick(View v) {
		// Tag 0 closes the screen. Other tags are ignored.
		int tag = (Integer) v.getTag();
		switch (tag) {
		case 0:
			finish();
			break;
		}

		return false;
	}

	@Override
	public void changeLookFace(LookFace style) {
		super.changeLookFace(style);
		mDzhHeader.changeLookFace();
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects mObjects) {
		mObjects.style = 40;
		mObjects.mTitle = "OTC赎回";
		mObjects.mListener = this;
	}

	@Override
	public void getTitle(DzhHeader header) {

	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);

		TradeNioResponse niosp = (TradeNioResponse) response;
		TradePack tradePack = niosp.getTradePack();
		// Returns without handling either request when TradePack.existDB rejects the pack.
		if (!TradePack.existDB(tradePack, this)){
			return;
		}
		DataHolder dataHolder = DataHolder.getFrom(tradePack.getData());
		if (request == request_12694) { // 委托请求
			if (dataHolder.isOK()) {
				// 有提示时由用户确认后用新序号重新提交
				String reminder = dataHolder.getString(0, "1208");
				// Read on both branches but only shown when there is no reminder.
				String content = dataHolder.getString(0, "1042"); // 获取合同号
				if (reminder != null) {
					BaseDialog dialog = new BaseDialog();
					dialog.setTitle("提示");
					dialog.setContent(reminder);
					dialog.setConfirm(getString(R.string.confirm),
							new BaseDialog.DialogListener() {
								@Override
								public void onListener() {
									// Incremented before resending, so the resubmission carries a
									// new sequence number.
									requestSeq++;
									sendEntrust(null);
								}
							});
					dialog.setCancel(getString(R.string.cancel),
							new BaseDialog.DialogListener() {
								@Override
								public void onListener() {
								}
							});
					dialog.show(this);
				} else {
					promptTrade("委托请求提交成功。" + "合同号为：" + content);
					// Clears the amount and queries again, so the available amount reflects the
					// redemption just made.
					clean();
					sendQuantity();
				}
			} else {
				// Any failed entrust shows the server message.
				promptTrade(dataHolder.getMessage());
			}
		} else if (request == request_count) {
			// A failed 12124 reply is ignored, and the previous amount stays on screen.
			if (dataHolder.isOK()) {
				mCapitalRemain = dataHolder.getString(0, "1462") == null ? ""
						: dataHolder.getString(0, "1462");
				mTvRemainAmount.setText(mCapitalRemain);
			}
		}
	}

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);

		// The layout must be set before initView finds views in it. Listeners are attached after
		// the buttons are bound. initData runs last because refreshData writes into those views.
		setContentView(R.layout.activity_otc_redeem);
		initView();
		registerListener();
		initData();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_select_total) { // 全选
			if (TextUtils.isEmpty(mCapitalRemain)) {
				showShortToast("未获取到可赎份额");
				return;
			}
			// Fills the input with the whole redeemable amount.
			mEdtAmount.setText(mCapitalRemain);
		} else if (id == R.id.btn_buy) { // 赎回按钮
			confirmEntrust();
		}
	}

	/* 发送12124查询可赎份额 */
	public void sendQuantity() {
		// Not guarded against a null product. It is only called from initData after that check and
		// after a successful entrust.
		if (!TradeHelper.hasLogined()) return;
		DataHolder dataHolder = TradeHelper.getDataHolder("12124")
				.setString("1026", "67") // 委托标志
				.setString("1021", "")
				.setString("1019", "")
				.setString("1036", "")
				.setString("1041", "")
				.setString("6002", mProductInfo.getProductCode()) // 产品代码
				.setString("2315", "2");
		TradePack[] pks = new TradePack[1];
		pks[0] = new TradePack(dataHolder.getData());
		request_count = new TradeNioRequest(pks);
		registRequestListener(request_count);
		sendRequest(request_count, true);
	}

}
