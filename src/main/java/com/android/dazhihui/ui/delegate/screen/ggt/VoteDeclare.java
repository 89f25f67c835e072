/*
 * Lets the user cast a shareholder vote on a security traded through the Shanghai or Shenzhen
 * connect with Hong Kong, depending on the "sh_sz_type" extra. init builds the views, loads
 * shareholder accounts into the spinner, then attaches listeners. Accounts come either from a
 * 11154 query answered in handleResponse or from typeWithArr. Typing a full five-digit code, or
 * picking a proposal in VoteInfo, sends a 12670 name lookup. Confirming the dialog sends the 12674
 * vote. Replies are routed by comparing the request object against the stored request fields.
 */
package com.android.dazhihui.ui.delegate.screen.ggt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

public class VoteDeclare extends DelegateBaseActivity implements DzhHeader.TitleCreator,
		DzhHeader.OnChildClickedListener {
	private DzhHeader mCustomTitle;
	/**
	 * 0 pairs with account type "17" and 1 with "21" in the queries and account filtering below;
	 * it stays 0 when the intent has no extras.
	 */
	private int type;// 沪、深股东账号类型标识

	private Spinner mAccountSpinner;// 股东账户spinner
	private EditText mCodeEt;// 证券代码
	private String mCode = "";
	private EditText mNameEt;// 证券名称
	private Button searchBt;
	private EditText announceCodeEt;// 公告编号
	private EditText proposalCodeEt;// 议案编号
	private EditText prosNumEt;// 赞成数量
	private EditText conNumEt;// 反对数量
	private EditText abstentNumEt;// 弃权数量
	private Button okBt;// 确定
	private Button clearBt;// 清空
	private EditText voteCountEt;// 可投票数量
	private LinearLayout mCountLayout;

	/**
	 * Rows of account data: column 0 is the account type, column 1 the account number, and, in
	 * rows built from the 11154 reply, column 2 holds field 1394. The spinner position indexes
	 * straight into these rows.
	 */
	private String[][] targetAccounts;

	/**
	 * Each send replaces these, so handleResponse only recognises the reply to the latest request
	 * of each kind.
	 */
	private TradeNioRequest request_11154;
	private TradeNioRequest request_12670;

	private TradeNioRequest request_12674;
	private TradeNioRequest request_12990;

	@Override
	public void getTitle(DzhHeader mCustomTitle) {
		this.mCustomTitle = mCustomTitle;
	}

	@Override
	public void changeLookFace(LookFace lookFace) {
		super.changeLookFace(lookFace);
		mCustomTitle.changeLookFace();
	}

	@Override
	public boolean OnChildClick(View v) {
		// Assumes every header child has an Integer tag; tag 0 closes the screen.
		int id = (Integer) v.getTag();
		if (id == 0) {// 后退按钮
			finish();
		}
		return false;
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects mTitleObject) {
		String voteDeclareString = getResources().getString(
				R.string.SH_AND_HK_VOTE_DECLARE);
		mTitleObject.style = 40;
		mTitleObject.mTitle = voteDeclareString;
		mTitleObject.mListener = this;
	}

	@Override
	public void onOptionMenuSelect(int index) {
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setContentView(R.layout.hgt_votedeclare_layout);
		findViews();
		// initData runs before registerListeners, so its clearing calls here do not yet fire the
		// code field's TextWatcher.
		initData();
		registerListeners();
	}

	private void findViews() {
		mCustomTitle = (DzhHeader) findViewById(R.id.vote_mainmenu_upbar);
		mCustomTitle.create(this, this);
		mAccountSpinner = (Spinner) findViewById(R.id.vote_sp_account);
		mCodeEt = (EditText) findViewById(R.id.vote_code);
		mNameEt = (EditText) findViewById(R.id.vote_codeName);
		searchBt = (Button) findViewById(R.id.vote_search);
		if (DzhConstCustom.getFlag() == 8615) {
			searchBt.setText("议案信息");
		}
		announceCodeEt = (EditText) findViewById(R.id.vote_announceCode);
		proposalCodeEt = (EditText) findViewById(R.id.vote_proposalCode);
		prosNumEt = (EditText) findViewById(R.id.vote_prosNum);
		conNumEt = (EditText) findViewById(R.id.vote_conNum);
		abstentNumEt = (EditText) findViewById(R.id.vote_abstentNum);
		okBt = (Button) findViewById(R.id.vote_ok);
		clearBt = (Button) findViewById(R.id.vote_clear);
		mCountLayout = (LinearLayout) findViewById(R.id.ll_count);
		voteCountEt = (EditText) findViewById(R.id.vote_count);
		if (DzhConstCustom.getFlag() == 8626) {
			mCountLayout.setVisibility(View.VISIBLE);
		}
	}

	private void initData() {
		clearData();
		clearDataWithoutCode();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			type = bundle.getInt("sh_sz_type");
		}
		if (DzhConstCustom.getFlag() == 8659) {
			send11154();
		} else {
			// If no account rows are available yet, dealShAandHkAccount is called once and the
			// lookup retried; a second null leaves the spinner disabled.
			targetAccounts = typeWithArr(type);
			if (targetAccounts == null) {
				GgtTradeMenu.dealShAandHkAccount();
				targetAccounts = typeWithArr(type);
			}
			filterStockAccount(targetAccounts);
		}
	}

	private void registerListeners() {
		// Caps the code field at five characters, so the watcher's length check can only hit 5 at
		// the last character.
		mCodeEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) });
		mCodeEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only a complete five-character code triggers the name query. Any other length,
				// including 0 after clearData, wipes the name, proposal, vote-count and quantity
				// fields.
				if (s.length() == 5) {
					mCode = s.toString();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mCodeEt.getWindowToken(), 0);
					sendHq(false);
				} else {
					clearDataWithoutCode();
				}

			}
		});
		searchBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VoteDeclare.this, VoteInfo.class);
				Bundle bundle = new Bundle();
				// The typed code is passed on even if it is shorter than five characters.
				mCode = mCodeEt.getText().toString();
				bundle.putInt("sh_sz_type", type);
				bundle.putString("code", mCode);
				// The selected account is only forwarded when accounts exist, so VoteInfo may get
				// just the type and code.
				if (targetAccounts != null && targetAccounts.length > 0) {
					bundle.putString("AccountType",
							targetAccounts[mAccountSpinner
									.getSelectedItemPosition()][0]);
					bundle.putString("AccountCode",
							targetAccounts[mAccountSpinner
									.getSelectedItemPosition()][1]);
				}
				intent.putExtras(bundle);
				startActivityForResult(intent, 100);
			}
		});
		okBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				confirmEntrust();
			}
		});
		clearBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				clearData();
				clearDataWithoutCode();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code, not the request code, is checked. It carries the chosen code and the
		// announcement and proposal numbers back from VoteInfo.
		if (resultCode == 100) {
			mCode = data.getExtras().getString("code");
			sendHq(false);
			// Setting a five-character code also fires the TextWatcher, which calls sendHq again.
			mCodeEt.setText(mCode);
			announceCodeEt.setText(data.getExtras().getString("announceCode"));
			proposalCodeEt.setText(data.getExtras().getString("proposalCode"));
			// With flag 8626 the vote-count row is visible, so the votable quantity is queried for
			// the returned proposal.
			if (DzhConstCustom.getFlag() == 8626) {
				send12990();
			}
		}
	}

	// 过滤出股东账户
	private void filterStockAccount(String[][] account) {
		if (account != null) {
			String[] sp = new String[account.length];
			for (int i = 0; i < sp.length; i++) {
				// Each entry reads as the label TradeHelper gives the type, a space, then the
				// account number.
				sp[i] = TradeHelper.getAccountType(account[i][0]) + " "
						+ account[i][1];
			}
			ArrayAdapter<String> bsList = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, sp);
			bsList
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mAccountSpinner.setAdapter(bsList);
			mAccountSpinner.setSelection(0);
		} else {
			mAccountSpinner.setEnabled(false);
		}
	}

	private void confirmEntrust() {
		// Length is checked first, so a short code gets the five-digit message rather than the
		// generic missing-fields one.
		if (mCodeEt.getText().length() < 5) {
			showShortToast("请输入5位股票代码。");
			return;
		}
		if (mCodeEt.getText().toString().equals("")
				|| announceCodeEt.getText().toString().equals("")
				|| proposalCodeEt.getText().toString().equals("")
				|| prosNumEt.getText().toString().equals("")
				|| conNumEt.getText().toString().equals("")
				|| abstentNumEt.getText().toString().equals("")) {
			showShortToast("请输入股票代码、公告编号、议案编号、赞成数量、反对数量、弃权数量。");
			return;
		}
		// Blocks confirmation when the account list is missing or empty, so the spinner index
		// below always points into targetAccounts.
		if (targetAccounts == null || targetAccounts.length == 0) {
			showShortToast("没有股东账号，无法完成委托。");
			return;
		}
		DialogModel mDialogModel = DialogModel.create();
		if (targetAccounts != null) {
			mDialogModel.add("股东账号:", targetAccounts[mAccountSpinner
					.getSelectedItemPosition()][1]);
		}
		mDialogModel.add("证券代码:", mCodeEt.getText().toString());
		mDialogModel.add("证券名称:", mNameEt.getText().toString());
		mDialogModel.add("公告编号:", announceCodeEt.getText().toString());
		mDialogModel.add("议案编号:", proposalCodeEt.getText().toString());
		mDialogModel.add("赞成数量:", prosNumEt.getText().toString());
		mDialogModel.add("反对数量:", conNumEt.getText().toString());
		mDialogModel.add("弃权数量:", abstentNumEt.getText().toString());
		BaseDialog mDialog = new BaseDialog();
		mDialog.setTitle("委托确认");
		mDialog.setTableContent(mDialogModel.getTableList());
		mDialog.setContent("是否确认投票？");
		mDialog.setConfirm(getString(R.string.confirm),
				new BaseDialog.DialogListener() {
					@Override
					public void onListener() {
						// sendVote reads every field before clearData runs. Clearing the code then
						// fires the watcher, which empties the rest of the form as well.
						sendVote();
						clearData();
					}
				});
		mDialog.setCancel(getString(R.string.cancel), null);
		mDialog.show(this);
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);
		TradeNioResponse rsp = (TradeNioResponse) response;
		TradePack tradePack = rsp.getTradePack();
		// Replies are only handled when TradePack.existDB accepts them.
		if (TradePack.existDB(tradePack, this)) {
			if (request == request_11154) {// 查询股东账号，判断是否开通权限
				DataHolder mHolder = DataHolder.getFrom(tradePack.getData());
				if (!mHolder.isOK()) {
					promptTrade(mHolder.getMessage());
					return;
				} else {
					int num = mHolder.getRowCount();
					int count = 0;
					// First pass only counts matching rows so the result array can be sized
					// exactly. For example, with type 0 and rows typed 17, 21, 17, count becomes
					// 2.
					for (int i = 0; i < num; i++) {
						String accountType = Functions.nonNull(mHolder.getString(i,
								"1021"));
						if (type == 0 && accountType.equals("17") || type == 1
								&& accountType.equals("21")) {
							count++;
						}
					}
					if (count == 0) {// 未开通沪港通或深港通权限提示
						String msg = "";
						if (type == 0) {
							msg = "您还未开通沪港通权限！请先去开通权限。";
						} else if (type == 1) {
							msg = "您还未开通深港通权限！请先去开通权限。";
						}
						// Copies the field into a final local so the anonymous listener can pass
						// it to the authority screen.
						final int type = this.type;
						promptTrade(msg, new BaseDialog.DialogListener() {
							@Override
							public void onListener() {
								GhGgtAuthorityActivity
										.goToActivity(VoteDeclare.this, type);
								finish();
							}
						}, new BaseDialog.DialogListener() {
							@Override
							public void onListener() {
								finish();
							}
						}, false);
					} else {
						// Second pass fills rows in order with type, account number and field
						// 1394, giving the column layout the 12670 handler relies on.
						String[][] akccount = new String[count][3];
						int j = 0;
						for (int i = 0; i < num; i++) {
							String accountType = Functions.nonNull(mHolder
									.getString(i, "1021"));
							if (type == 0 && accountType.equals("17") || type == 1
									&& accountType.equals("21")) {
								akccount[j][0] = mHolder.getString(i, "1021");
								akccount[j][1] = mHolder.getString(i, "1019");
								akccount[j][2] = mHolder.getString(i, "1394");
								j++;
							}
						}
						targetAccounts = akccount;
						filterStockAccount(akccount);
					}
				}
			} else if (request == request_12670) {// 证券名称返回
				DataHolder mHolder = DataHolder.getFrom(tradePack.getData());
				if (!mHolder.isOK()) {
					promptTrade(mHolder.getMessage());
					return;
				}
				boolean isFound = false;
				String account = mHolder.getString(0, "1021");
				// Selects the account whose type matches the reply. If a matching row has column 2
				// equal to "1", that row wins. Otherwise the fallback loop picks the first match.
				// For rows [17 flag 0, 17 flag 1] index 1 is chosen; for two flag-0 rows the first
				// loop ends on index 1 and the fallback resets it to 0.
				if (account != null && targetAccounts != null) {
					int len = this.targetAccounts.length;
					for (int i = 0; i < len; i++) {
						if (this.targetAccounts[i][0].equals(account)) {
							String flag = this.targetAccounts[i][2];
							if (flag != null && flag.equals("1")) {
								mAccountSpinner.setSelection(i);
								isFound = true;
								break;
							} else {
								mAccountSpinner.setSelection(i);
							}
						}
					}
					if (!isFound) {
						for (int i = 0; i < len; i++) {
							if (this.targetAccounts[i][0].equals(account)) {
								mAccountSpinner.setSelection(i);
								break;
							}
						}
					}
				}
				// The security name is shown even when no account matched.
				mNameEt.setText(mHolder.getString(0, "1037"));
			} else if (request == request_12674) {// 投票返回信息
				DataHolder mHolder = DataHolder.getFrom(tradePack.getData());
				if (!mHolder.isOK()) {
					promptTrade(mHolder.getMessage());
					return;
				}
				String errorMessage = mHolder.getString(0, "1208");
				String contractString = mHolder.getString(0, "1042");
				// A non-null 1208 field is treated as an error text and shown as-is. Otherwise a
				// 1042 value is reported as the entrust number, and if both are null nothing is
				// shown.
				if (errorMessage != null) {
					String str = "";
					promptTrade(str + errorMessage);
					clearData();
				} else {
					if (contractString != null) {
						promptTrade("委托成功，委托编号：" + contractString + "。");
						clearData();
					}
				}
			} else if (request == request_12990) {
				DataHolder mHolder = DataHolder.getFrom(tradePack.getData());
				// nonNull keeps the field from showing a null; the reply is displayed without an
				// isOK check.
				String lvcount = Functions.nonNull(mHolder.getString(0, "1462"));
				voteCountEt.setText(lvcount);
			}
		}
	}

	/*
	 * 发送查询股东账号类型 第一次发送请求
	 */
	private void send11154() {
		DataHolder holder = TradeHelper.getDataHolder("11154");
		TradePack tradePack = new TradePack(holder.getData());
		request_11154 = new TradeNioRequest(new TradePack[] { tradePack });
		registRequestListener(request_11154);
		sendRequest(request_11154);
	}

	/*
	 * 查询可投票数接口
	 */
	private void send12990() {
		// Needs a code and at least one account, because the selected account number is read from
		// targetAccounts.
		if (mCode == null || targetAccounts == null || targetAccounts.length == 0) {
			return;
		}
		// The market code follows the screen type rather than the selected account, as in sendHq.
		String market = type == 1 ? "21" : "17";
		DataHolder holder = TradeHelper.getDataHolder("12990").setString("1036",
				mCode);
		holder.setString("1021", market).setString("2315", "3");
		holder.setString("1019",
				targetAccounts[mAccountSpinner.getSelectedItemPosition()][1]);
		holder.setString("6021", announceCodeEt.getText().toString());
		holder.setString("6076", proposalCodeEt.getText().toString());
		TradePack pack = new TradePack(holder.getData());
		request_12990 = new TradeNioRequest(new TradePack[] { pack });
		registRequestListener(request_12990);
		sendRequest(request_12990);
	}

	/*
	 * 查询名称
	 */
	private void sendHq(Boolean showProgress) {
		// showProgress is not used; mCode is never null here since it starts as "", but an empty
		// code would still be sent.
		if (mCode == null)
			return;
		String market = type == 1 ? "21" : "17";
		DataHolder holder = TradeHelper.getDataHolder("12670").setString("1036",
				mCode);
		holder.setString("1021", market).setString("2315", "3");
		// checkSgtData receives the type and the holder before the pack is built, as in sendVote.
		checkSgtData(type, holder);
		TradePack pack = new TradePack(holder.getData());
		request_12670 = new TradeNioRequest(new TradePack[] { pack });
		registRequestListener(request_12670);
		sendRequest(request_12670);
	}

	// 投票请求
	private void sendVote() {
		if (targetAccounts == null || targetAccounts.length == 0) {
			showShortToast("没有股东账号，无法完成委托。");
			return;
		}
		String code = mCodeEt.getText().toString();
		String announceCode = announceCodeEt.getText().toString();
		String proposalCode = proposalCodeEt.getText().toString();
		String prosNum = prosNumEt.getText().toString();
		String conNum = conNumEt.getText().toString();
		String abstentNum = abstentNumEt.getText().toString();
		// Unlike the lookups, the vote sends the selected account's own type (column 0) as field
		// 1021, together with the typed announcement, proposal and three quantities.
		DataHolder holder = TradeHelper.getDataHolder("12674")
				.setString("1021",
						targetAccounts[mAccountSpinner.getSelectedItemPosition()][0])
				.setString("1019",
						targetAccounts[mAccountSpinner.getSelectedItemPosition()][1])
				.setString("1036", code).setString("6021", announceCode)
				.setString("6020", proposalCode).setString("6017", prosNum)
				.setString("6018", conNum).setString("6019", abstentNum)
				.setString("2315", "3");
		checkSgtData(type, holder);
		TradePack pack = new TradePack(holder.getData());
		request_12674 = new TradeNioRequest(new TradePack[] { pack });
		registRequestListener(request_12674);
		sendRequest(request_12674);
	}

	private void clearData() {
		// Because the watcher is attached after init, calling this from a listener also clears
		// every other field through onTextChanged.
		mCodeEt.setText("");
	}

	/**
	 * Leaves the code field and the account selection alone, so a new proposal can be entered for
	 * the same security.
	 */
	private void clearDataWithoutCode() {
		mNameEt.setText("");
		announceCodeEt.setText("");
		proposalCodeEt.setText("");
		prosNumEt.setText("");
		conNumEt.setText("");
		abstentNumEt.setText("");
		voteCountEt.setText("");
	}
}
