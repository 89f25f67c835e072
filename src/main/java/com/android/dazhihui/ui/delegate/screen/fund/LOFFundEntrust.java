/*
 * Lets the user place a LOF fund purchase, redemption or subscription, chosen by the category
 * integer from the fragment arguments (0, 1 or 2). Typing a six-digit code starts a chain of trade
 * requests. First 11102 fetches the fund name and account type and selects the matching
 * shareholder account. Then 12124 fetches the limit and available amount, and for flag 8635 a
 * 22028 request records field 6001. The confirm button validates input, shows a summary dialog
 * and, for purchase and subscription, may show a fund details dialog and run an appropriateness
 * check through ApproriatenessManager before the 12896 order is sent. All replies come through
 * handleResponse and are routed by comparing the request with the latest stored request of each
 * kind.
 */
package com.android.dazhihui.ui.delegate.screen.fund;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.util.LOFFundDetailsDialogUtil;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

/**
 * 申购/赎回
 */

public class LOFFundEntrust extends DelegateBaseFragment implements ApproriatenessManager.ApproriatenessListener{

	private View mRootView;
	/**
	 * Operation selector read from argument id_Mark: 0 purchase, 1 redemption, 2 subscription; any
	 * other value keeps the layout's default labels and falls back to limit type 74 and order type
	 * 0.
	 */
	private int mCategory;
	private String mTitleString;
	private DropDownEditTextView mSpAccount;
	private EditText mCodeEdit;
	private TextView mTvCan;
	private TextView mTvLimit;
	private TextView mLimitText;
	private EditText mOperateEdit;
	private TextView mOperateText;
	private Button mConfrimBtn;
	private Button mBtnAll;
	/**
	 * Latest request of each kind; handleResponse matches replies by reference against these, so a
	 * reply to a request that a newer one of the same kind has replaced matches no branch and is
	 * ignored.
	 */
	private TradeNioRequest request_12124, request_11104, request_11102, request_12896;
	private TextView mTvFundName;
	/**
	 * 传递的股票代码
	 */
	private String stockCode;
	/**
	 * Account type code from field 1021 of the 11102 reply; it selects the dropdown account and is
	 * sent again in the 22028 request and in the details-dialog appropriateness mark.
	 */
	private String accountType;

	/**
	 * Field 6001 from the 22028 reply, reset whenever the code changes; the value "5" under flag
	 * 8635 skips the fund details dialog.
	 */
	private String str6001;
	/**
	 * Created on first use inside the confirm listener and reused for later confirmations.
	 */
	private LOFFundDetailsDialogUtil lofFundDetailsDialogUtil;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Views must be found and arguments read before setup, because setup writes labels into
		// the views according to mCategory and may prefill the code.
		mRootView = inflater.inflate(R.layout.trade_loffund_entrust, null, false);
		findViews();
		dealBundle();
		initData();
		return mRootView;
	}

	/**
	 * 股票信息请求
	 */
	private TradeNioRequest request_stock_info = null;

	@Override
	public void onResume() {
		super.onResume();
		// Resumes a paused appropriateness flow only when this fragment is the manager's
		// registered listener and the manager reports that it is waiting to continue.
		if (DzhConstCustom.isSupportNewAppropriateness() && ApproriatenessManager.getInstance().judgetListenerRight(this)
				&& ApproriatenessManager.getInstance().isNeedContinueApproriateness()) {
			ApproriatenessManager.getInstance().continueApproriateness();
		}
	}

	private void dealBundle(){
		Bundle bundle = getArguments();
		if(null != bundle){
			mCategory = bundle.getInt("id_Mark");
			mTitleString = bundle.getString("name_Mark");
			stockCode = bundle.getString("codes");
		}
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		// Every reply is cast to TradeNioResponse; a reply without a trade pack is dropped.
		super.handleResponse(request, response);
		TradePack pack = ((TradeNioResponse) response).getTradePack();
		if(null == pack){return;}
		if(request == request_11102){
			DataHolder holder = DataHolder.getFrom(pack.getData());
			if(holder.isOK() && holder.getRowCount() > 0){
					accountType = holder.getString(0, "1021");
					// Selects every account whose type matches, stopping at the first one whose
					// third column is "1". For example, with types [1,2,2] and marks [0,0,1] and
					// accountType "2", index 1 is selected, then index 2, then the loop breaks.
					// With no "1" mark, the last matching account stays selected.
					for(int i = 0, length = TradeHelper.STOCK_ACCOUNTS.length; i < length; i++){
						if(TradeHelper.STOCK_ACCOUNTS[i][0].equals(accountType)){
							String defaultMark=TradeHelper.STOCK_ACCOUNTS[i][2];
							if (defaultMark!=null&& defaultMark.equals("1")) {
								mSpAccount.setDropDownListData(mSpAccount.getDataList(), i, true);
								break;
							}else{
								mSpAccount.setDropDownListData(mSpAccount.getDataList(), i, true);
							}
						}
					}
				mTvFundName.setText(holder.getString(0, "1037"));
				// The limit query runs only after the account is selected, because it reads the
				// selected account through getStockAccount.
				sendQueryLimit();
			}
		}else if(request == request_11104){
			DataHolder holder = DataHolder.getFrom(pack.getData());
			if(holder.isOK() && holder.getRowCount() > 0){
				// Fills only the available amount from field 1078; sendQueryCan is the only sender
				// of this request.
				mTvCan.setText(holder.getString(0, "1078"));
			}
		}else if(request == request_12124){
			DataHolder holder = DataHolder.getFrom(pack.getData());
			if(holder.isOK() && holder.getRowCount() > 0){
				mTvLimit.setText(holder.getString(0, "1462"));
				mTvCan.setText(holder.getString(0, "1078"));
			}
			// Under flag 8635 the stock info request follows the limit reply whether or not that
			// reply succeeded.
			if (DzhConstCustom.getFlag()==8635) {
				sendStockInfo();
			}
		}else if(request == request_stock_info){
			DataHolder holder = DataHolder.getFrom(pack.getData());
			if(holder.isOK()){
				// Stored as an empty string rather than null when the field is absent, which still
				// differs from "5".
				str6001 = Functions.nonNull(holder.getString(0, "6001"));
			}
		}else if(request == request_12896){
			DataHolder holder = DataHolder.getFrom(pack.getData());
			if(holder.isOK()){//请求成功，提示下一步操作
				promptTrade("委托请求提交成功。合同号为：" + holder.getString(0, "1042"), true);
			}else{//请求失败，提示错误信息
				promptTrade(holder.getMessage());
			}
		}
	}

	private void findViews(){
		mSpAccount = (DropDownEditTextView) mRootView.findViewById(R.id.sp_account);
		mTvFundName = (TextView) mRootView.findViewById(R.id.tv_fundName);
		mBtnAll = (Button) mRootView.findViewById(R.id.btn_allBack);
		mBtnAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// Only visible in redemption mode; copies the displayed limit into the share
					// input as a redeem-all shortcut.
					mOperateEdit.setText(mTvLimit.getText().toString());
			}
		});
		mCodeEdit = (EditText) mRootView.findViewById(R.id.if_tx2);
		mTvCan = (TextView) mRootView.findViewById(R.id.tv_can);
		mTvLimit = (TextView) mRootView.findViewById(R.id.tv_limit);
		mLimitText = (TextView) mRootView.findViewById(R.id.limitText);
		mOperateEdit = (EditText) mRootView.findViewById(R.id.if_tx3);
		mOperateText = (TextView) mRootView.findViewById(R.id.if_name3);
		mConfrimBtn = (Button) mRootView.findViewById(R.id.if_btn);
	}

	private void initData(){
		setup();
	}

	private void setup() {
			switch (mCategory) {
				case 0:
					setupPurchase();
					break;
				case 1:
					setupRansom();
					break;
				case 2:
					setupCall();
					break;
				default:
					break;
			}
		// Each dropdown entry is the account type label followed by the account number from column
		// 1. Dropdown positions therefore equal indexes into STOCK_ACCOUNTS, which getStockAccount
		// relies on.
		ArrayList<String> list = new ArrayList<String>();
		if(TradeHelper.STOCK_ACCOUNTS != null){
			for(int i = 0; i < TradeHelper.STOCK_ACCOUNTS.length; i++){
				list.add(TradeHelper.getAccountType(TradeHelper.STOCK_ACCOUNTS[i][0]) + " " + TradeHelper.STOCK_ACCOUNTS[i][1]);
			}
		}
		mSpAccount.setEditable(false);
		mSpAccount.setDropDownListData(list, 0, true);

		mCodeEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only a code of exactly six characters starts the query. Any other length,
				// including deleting one digit, clears the fund name, limit, available amount,
				// amount input and str6001.
				if(s.length() == 6){
					sendQueryPrice();
				}else{
					clearDataWithInputCode();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mConfrimBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Guards against a partial code before any dialog opens. The missing-amount prompt
				// below asks for shares only in redemption mode and for an amount otherwise.
				if(mCodeEdit.getText().toString().length() < 6){
					promptTrade("请输入完整代码");
					return;
				}
				if(mOperateEdit.getText().toString().equals("")){
					switch (mCategory) {
						case 0:
							promptTrade("请输入金额");
							break;
						case 1:
							promptTrade("请输入份额");
							break;
						case 2:
							promptTrade("请输入金额");
							break;
						default:
							promptTrade("请输入金额");
							break;
					}

					return;
				}
				isConfirm();
			}
		});
		// Runs after the watcher is attached, so a passed-in six-digit code immediately fires the
		// 11102 query.
		if(!TextUtils.isEmpty(stockCode)){
			mCodeEdit.setText(stockCode);
		}
	}

	private void setupPurchase(){
		mLimitText.setText("申购上限");
		mOperateText.setText("申购金额");
		mConfrimBtn.setText("申购");
		mOperateEdit.setHint("请输入申购金额");
		mConfrimBtn.setBackgroundResource(R.drawable.btn_new_red_selector);
		mBtnAll.setVisibility(View.GONE);
	}

	private void setupRansom(){
		mLimitText.setText("赎回上限");
		mOperateText.setText("赎回份额");
		mConfrimBtn.setText("赎回");
		mOperateEdit.setHint("请输入赎回份额");
		mConfrimBtn.setBackgroundResource(R.drawable.btn_new_blue_selector);
		mBtnAll.setVisibility(View.VISIBLE);

	}

	private void setupCall(){
		mLimitText.setText("认购上限");
		mOperateText.setText("认购金额");
		mConfrimBtn.setText("认购");
		mOperateEdit.setHint("请输入认购金额");
		mConfrimBtn.setBackgroundResource(R.drawable.btn_new_red_selector);
		mBtnAll.setVisibility(View.GONE);
	}

	/**
	 * The result of getStockAccount is discarded here; the request carries only field 1003 set to
	 * "0" and the fund code.
	 */
	private void sendQueryPrice(){
		getStockAccount();
		String code = mCodeEdit.getText().toString();
		DataHolder holder = TradeHelper.getDataHolder(String.valueOf(11102));
		holder.setString("1003", "0")
				.setString("1036", code);
		TradePack pack = new TradePack(holder.getData());
		request_11102 = new TradeNioRequest(new TradePack[]{pack});
		registRequestListener(request_11102);
		sendRequest(request_11102, true);
	}


	private void sendQueryLimit(){
		String[] stockAccount = getStockAccount();
		String code = mCodeEdit.getText().toString();
		// Business type per category: 0 to 74, 1 to 75, 2 to 73; unknown categories keep 74.
		String type = "74";
		switch (mCategory) {
			case 0:
				type = "74";
				break;
			case 1:
				type = "75";
				break;
			case 2:
				type = "73";
				break;
		}
		DataHolder holder = TradeHelper.getDataHolder(String.valueOf(12124));
		holder.setString("1026", type)
				.setString("1021", stockAccount[0])
				.setString("1019", stockAccount[1])
				.setString("1036", code)
				.setString("1041", "")
				.setString("1221", "")
				.setString("1028", "");
		TradePack pack = new TradePack(holder.getData());
		request_12124 = new TradeNioRequest(new TradePack[]{pack});
		registRequestListener(request_12124);
		sendRequest(request_12124, true);
	}

	/**
	 * Requests the available amount with fields 1028 and 1234 set to "0"; the reply updates only
	 * mTvCan.
	 */
	private void sendQueryCan(){
		String[] stockAccount = getStockAccount();
		String code = mCodeEdit.getText().toString();
		DataHolder holder = TradeHelper.getDataHolder(String.valueOf(11104));
		holder.setString("1028", "0").setString("1234", "0");
		TradePack pack = new TradePack(holder.getData());
		request_11104 = new TradeNioRequest(new TradePack[]{pack});
		registRequestListener(request_11104);
		sendRequest(request_11104, true);
	}

	/**
	 * Returns the STOCK_ACCOUNTS row at the dropdown position, whose column 0 is the account type
	 * and column 1 the account number. With no accounts it returns three empty strings so callers
	 * can still read [0] and [1].
	 */
	private String[] getStockAccount(){
		int index=mSpAccount.getSelectedItemPosition();
		if (TradeHelper.STOCK_ACCOUNTS.length == 0){
			return new String[]{"", "", ""};
		} else {
			return TradeHelper.STOCK_ACCOUNTS[index];
		}
	}

	private void isConfirm(){
			// Builds the summary rows for the current category; for a category outside 0 to 2 the
			// table content is null.
			ArrayList<String[]> content=handlerPromptList();
			BaseDialog dialog = new BaseDialog();
			dialog.setTitle(mTitleString+"确认");
			dialog.setTableContent(content);
			dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
				@Override
				public void onListener() {
					if(DzhConstCustom.supportLOFFundDetails() && ( mCategory==0 || mCategory==2)){
						boolean isJustCall=true;
						// str6001 is null until the 22028 reply arrives, so before that reply the
						// details dialog is still shown even under flag 8635.
						if(DzhConstCustom.getFlag()==8635&& "5".equals(str6001)){
							isJustCall=false;
						}
						if(isJustCall){
							if (lofFundDetailsDialogUtil==null) {
								lofFundDetailsDialogUtil=new LOFFundDetailsDialogUtil(getActivity());
							}
							lofFundDetailsDialogUtil.showDetailsDialog(mTvFundName.getText().toString(),mCodeEdit.getText().toString(),new BaseDialog.DialogListener() {
								@Override
								public void onListener() {
									// Appropriateness text type is "27" unless flag is 8650 and
									// the account type is "2", which gives "29". The mark's
									// operation is "4" for subscription and "3" for purchase.
									String textType="27";
									if(DzhConstCustom.getFlag()==8650){
										if("2".equals(accountType)){
											textType="29";
										}else if("3".equals(accountType)){
											textType="27";
										}
									}
									ApproriatenessManager.getInstance().setMark(mCodeEdit.getText().toString(), mTvFundName.getText().toString(),textType, mCategory==2 ? "4":"3", getStockAccount()[0],TradeLoginUtil.LoginAccount,TradeLoginUtil.LoginName);
									entrust("1");
								}
							});
						} else {
							entrust(null);
						}
					}else{
						entrust(null);
					}
				}
			});
			dialog.setCancel(getString(R.string.cancel), null);
			dialog.show(getActivity());
	}

	/**
	 * With new appropriateness support, purchase and subscription are checked first, and the order
	 * is sent later from approriatenessSuccess. Otherwise the order goes out at once without field
	 * 6225.
	 */
	private void entrust(String mark){
		if(DzhConstCustom.isSupportNewAppropriateness() && (mCategory == 0 || mCategory == 2)){//新方法适当性检查
			// Clears earlier check data so a previous fund's result is not reused; the check sends
			// type "27" and operation "3" for purchase or "4" for subscription.
			ApproriatenessManager.getInstance().clearData();
			//字段要根据不同的需求类型来做组装
			ApproriatenessManager.getInstance().judgeApproriateness(getActivity(), this, mCodeEdit.getText().toString(), getStockAccount()[0],getStockAccount()[1], "27", mCategory==0 ? "3":"4","0");
			ApproriatenessManager.getInstance().setMark1010(mark);
		}else{
			 sendEntrust(null);
		}
	}

	private void clearData(){
		mCodeEdit.setText("");
		mTvLimit.setText("");
		mTvFundName.setText(""); //基金名称
		mOperateEdit.setText("");
		mTvCan.setText("");
		str6001=null;
	}

	/**
	 * Leaves the code text itself untouched because it runs from the code's own watcher; clearing
	 * the code here would fire that watcher again.
	 */
	private void clearDataWithInputCode(){
		mTvLimit.setText("");
		mTvFundName.setText(""); //基金名称
		mOperateEdit.setText("");
		mTvCan.setText("");
		str6001=null;
	}

	private void sendEntrust(String mark){
		String[] stockAccount = getStockAccount();
		String code = mCodeEdit.getText().toString();
		String type = "0";
		// Order type per category: 0 to "2", 1 to "3", 2 to "1", anything else "0".
		switch (mCategory) {
			case 0:
				type = "2";
				break;
			case 1:
				type = "3";
				break;
			case 2:
				type = "1";
				break;
		}
		String operator = mOperateEdit.getText().toString();
		DataHolder holder = TradeHelper.getDataHolder("12896");
		holder.setString("1026", type)
				.setString("1021", stockAccount[0])
				.setString("1019", stockAccount[1])
				.setString("1036", code)
				.setString("1040", operator)
				.setString("1041", "")
				.setString("2315", "");
		// Field 6225 carries the appropriateness result and is left unset when no mark is given.
		if(mark!=null){
			holder.setString("6225", mark);

		}
		TradePack pack = new TradePack(holder.getData());
		request_12896 = new TradeNioRequest(new TradePack[]{pack});
		registRequestListener(request_12896);
		sendRequest(request_12896, true);
	}

	private ArrayList<String[]> handlerPromptList(){
		ArrayList<String[]> content = null;
		if (mCategory==0) {
			content = promptPurchaseList();
		}else if(mCategory==1){
			content = promptRansomList();
		}else if(mCategory==2){
			content = promptCallList();
		}
		return content;
	}

	//返回申购的确认信息
	private ArrayList<String[]> promptPurchaseList(){
		String account = mSpAccount.getCurrentItem();
		String fundCode = mCodeEdit.getText().toString();
		String fundAmount = mOperateEdit.getText().toString();

		DialogModel model = DialogModel.create();
		model.add("股东账号:", account);
		model.add("基金名称:", mTvFundName.getText().toString());
		model.add("基金代码:", fundCode);
		model.add("申购金额:", fundAmount);

		return model.getTableList();
	}

	//返回赎回的确认信息
	private ArrayList<String[]> promptRansomList(){
		String account = mSpAccount.getCurrentItem();
		String fundCode = mCodeEdit.getText().toString();
		String fundAmount = mOperateEdit.getText().toString();

		DialogModel model = DialogModel.create();
		model.add("股东账号:", account);
		model.add("基金名称:", mTvFundName.getText().toString());
		model.add("基金代码:", fundCode);
		model.add("赎回份额:", fundAmount);

		return model.getTableList();
	}

	//返回认购的确认信息
	private ArrayList<String[]> promptCallList(){
		String account = mSpAccount.getCurrentItem();
		String fundCode = mCodeEdit.getText().toString();
		String fundAmount = mOperateEdit.getText().toString();

		DialogModel model = DialogModel.create();
		model.add("股东账号:", account);
		model.add("基金名称:", mTvFundName.getText().toString());
		model.add("基金代码:", fundCode);
		model.add("认购金额:", fundAmount);

		return model.getTableList();
	}

	/**
	 * 发送股票信息请求
	 */
	public void sendStockInfo() {
		// Without a trade login no request is sent, so str6001 stays as it was.
		if (!TradeHelper.hasLogined()) {
			return;
		}
		String stockCode = mCodeEdit.getText().toString();
		DataHolder holder = TradeHelper.getDataHolder("22028");
		// accountType is null if no 11102 reply has succeeded; nonNull sends an empty string then.
		holder.setString("1021", Functions.nonNull(accountType))
				.setString("1036", stockCode)
				.setString("1026", "1")
				.setString("2315", "");
		TradePack pack = new TradePack(holder.getData());
		request_stock_info = new TradeNioRequest(new TradePack[]{pack});
		registRequestListener(request_stock_info);
		sendRequest(request_stock_info, false);
	}

	/**
	 * 适当性匹配 关闭请求弹框
	 */
	@Override
	public void approriatenessDismissRequestDialog() {
		// Pairs with approriatenessShowRequestDialog to hide the shared loading dialog of the base
		// fragment.
		getLoadingDialog().dismiss();
	}

	/**
	 * 适当性匹配 检查失败 传回错误信息
	 */
	@Override
	public void approriatenessFailByError(String errorMsg) {
		// A null message shows nothing, so the check ends silently.
		if(null != errorMsg){
			promptTrade(errorMsg);
		}
	}

	/**
	 * 适当性匹配 网络异常或者接口异常
	 */
	@Override
	public void approriatenessFailByNetwork() {
		promptTrade("网络或接口异常，适当性检查中断");
	}

	/**
	 * 适当性匹配 开启 正在刷新的弹框
	 */
	@Override
	public void approriatenessShowRequestDialog() {
		getLoadingDialog().show();
	}

	/**
	 * 适当性匹配 检查成功
	 */
	@Override
	public void approriatenessSuccess(String approriateness) {
		// The string returned by the appropriateness check becomes field 6225 of the 12896 order.
		sendEntrust(approriateness);
	}
}
