/*
 * Runs a form for filing corporate-action declarations on a cross-border stock account, then sends
 * each filing as a trade request. The user picks a shareholder account, a business type and a
 * declare type, and enters a 5-digit stock code, an action code and a quantity. Typing a full code
 * sends request 12670, whose reply fills the security name and selects a matching account.
 * Confirming sends request 12772 and reports the entrust number or error. Accounts come either
 * from a local lookup or from a 11154 reply, and handleResponse routes every reply by comparing
 * the request object with the three stored request fields.
 */
package com.android.dazhihui.ui.delegate.screen.ggt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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

public class BehaviorDeclare extends DelegateBaseActivity implements DzhHeader.TitleCreator,
		DzhHeader.OnChildClickedListener {
	private DzhHeader mCustomTitle;
	private Spinner bussTypeSpinner;
	private Spinner declareTypeSpinner;
	private Spinner mAccountSpinner;
	private EditText mCodeEt;
	private EditText mNameEt;
	private EditText behaviorCodeEt;
	private EditText declareNumEt;
	private LinearLayout declareNumLayout;

	private Button searchBt;
	private Button clearBt;
	private Button okBt;
	private TradeNioRequest request_12772;
	private TradeNioRequest request_11154;
	private TradeNioRequest request_12670;
	private int type;
	/**
	 * One row per shareholder account: column 0 is the account type and column 1 the account
	 * number, both shown in the spinner. Rows built from a 11154 reply also carry a column 2 that
	 * the 12670 handler compares with "1" to prefer a default account. Spinner positions index
	 * this array directly.
	 */
	private String[][] targetAccounts;
	/**
	 * Parallel to bussTypesCode: the spinner shows bussTypes[i] and the request sends
	 * bussTypesCode[i], so both arrays must keep the same length and order. initData may replace
	 * or reorder them.
	 */
	private String[] bussTypes = { "H63-公司收购", "H64-公开招股", "H65-供股行权", "H66-红利现金选择权" };
	/**
	 * Parallel to declareTypesCode. Code "2" means the query case, which needs no quantity.
	 * Callers always map a spinner position through declareTypesCode rather than testing the
	 * position, because initData can shrink both arrays to two entries.
	 */
	private String[] declareTypes = { "申报", "撤销", "查询" };
	private String[] bussTypesCode = { "H63", "H64", "H65", "H66" };
	private String[] declareTypesCode = { "0", "1", "2" };
	private String mCode = "";

	/**
	 * Clears only the code field. Once listeners are registered, the TextWatcher sees a length
	 * other than 5 and also clears the name, action code and quantity.
	 */
	private void clearData() {
		mCodeEt.setText("");
	}

	private void clearDataWithoutCode() {
		mNameEt.setText("");
		behaviorCodeEt.setText("");
		declareNumEt.setText("");
	}

	/**
	 * Validates before showing the confirm dialog. The code must have 5 characters and an account
	 * must exist. The quantity is required unless the selected declare code is "2".
	 */
	private void confirmEntrust() {
		if (mCodeEt.getText().length() < 5) {
			showShortToast("请输入5位股票代码。");
			return;
		}
		if (declareTypesCode[declareTypeSpinner.getSelectedItemPosition()]
				.equals("2")) {
			if (mCodeEt.getText().toString().equals("")
					|| behaviorCodeEt.getText().toString().equals("")) {
				showShortToast("请输入股票代码、行为代码。");
				return;
			}
		} else {
			if (mCodeEt.getText().toString().equals("")
					|| behaviorCodeEt.getText().toString().equals("")
					|| declareNumEt.getText().toString().equals("")) {
				showShortToast("请输入股票代码、行为代码、申报数量。");
				return;
			}
		}
		if (targetAccounts == null || targetAccounts.length == 0) {
			showShortToast("没有股东账号，无法完成委托。");
			return;
		}
		DialogModel model = DialogModel.create();
		if (targetAccounts != null) {
			model.add("股东账号:",
					targetAccounts[mAccountSpinner.getSelectedItemPosition()][1]);
		}
		model.add("证券代码:", mCodeEt.getText().toString());
		model.add("证券名称:", mNameEt.getText().toString());
		model.add("业务类型:", bussTypes[bussTypeSpinner.getSelectedItemPosition()]);
		model.add("申报类型:",
				declareTypes[declareTypeSpinner.getSelectedItemPosition()]);
		model.add("公司行为代码:", behaviorCodeEt.getText().toString());
		if (!declareTypesCode[declareTypeSpinner.getSelectedItemPosition()]
				.equals("2")) {
			model.add("申报数量:", declareNumEt.getText().toString());
		}

		BaseDialog dialog = new BaseDialog();
		dialog.setTitle("委托确认");
		dialog.setTableContent(model.getTableList());
		dialog.setContent("是否确认申报？");
		// The request reads the form fields, so sendDeclare runs before clearData empties the code
		// field.
		dialog.setConfirm("确认", new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				sendDeclare();
				clearData();
			}
		});
		dialog.setCancel("取消", null);
		dialog.show(this);
	}

	/**
	 * Builds each spinner label from the type text that TradeHelper derives from column 0, plus
	 * the account number. For example, a row of type T and number N yields the label "<text for T>
	 * N". A null array leaves the spinner without data and disabled.
	 */
	private void filterStockAccount(String[][] array) {
		if (array != null) {
			String[] accounts = new String[array.length];
			for (int i = 0; i < accounts.length; i++) {
				accounts[i] = TradeHelper.getAccountType(array[i][0]) + " "
						+ array[i][1];
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, accounts);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mAccountSpinner.setAdapter(adapter);
			mAccountSpinner.setSelection(0);
		} else {
			mAccountSpinner.setEnabled(false);
		}
	}

	private void findViews() {
		mCustomTitle = (DzhHeader) findViewById(R.id.behaviordeclare_mainmenu_upbar);
		mCustomTitle.create(this, this);

		mAccountSpinner = (Spinner) findViewById(R.id.behavior_sp_account);
		mCodeEt = (EditText) findViewById(R.id.behavior_code);
		mNameEt = (EditText) findViewById(R.id.behavior_codeName);
		searchBt = (Button) findViewById(R.id.behavior_search);
		// Only the button label changes for this flag; the click still opens BehaviorInfo.
		if (DzhConstCustom.getFlag() == 8615) {
			searchBt.setText("通知信息");
		}
		declareNumLayout = (LinearLayout) findViewById(R.id.behavior_declareNumLayout);
		bussTypeSpinner = (Spinner) findViewById(R.id.behavior_bussiness_type);
		declareTypeSpinner = (Spinner) findViewById(R.id.behavior_declare_type);
		behaviorCodeEt = (EditText) findViewById(R.id.behavior_behaviorCode);
		declareNumEt = (EditText) findViewById(R.id.behavior_declareNum);
		okBt = (Button) findViewById(R.id.behavior_ok);
		clearBt = (Button) findViewById(R.id.behavior_clear);
	}

	/**
	 * Reads sh_sz_type from the intent; type stays 0 when the intent has no extras. It then
	 * adjusts the option arrays, loads accounts and fills both spinners. The explicit
	 * clearDataWithoutCode is needed because the TextWatcher is not registered yet.
	 */
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			type = bundle.getInt("sh_sz_type");
		}
		clearData();
		clearDataWithoutCode();

		// For these flags the cancel option is dropped. Position 1 then maps to code "2", the
		// query case.
		if (DzhConstCustom.getFlag() == 8661 || DzhConstCustom.getFlag() == 8626
				|| DzhConstCustom.getFlag() == 8659
				|| DzhConstCustom.getFlag() == 8646
				|| DzhConstCustom.getFlag() == 8662) {
			declareTypes = new String[2];
			declareTypesCode = new String[2];
			declareTypes[0] = "申报";
			declareTypes[1] = "查询";
			declareTypesCode[0] = "0";
			declareTypesCode[1] = "2";
		}

		// With type 1, one branch keeps four entries but reorders codes, so position 1 sends H65.
		// The other branch shrinks the arrays to three entries, where position 1 sends H64.
		if (type == 1) {
			if (DzhConstCustom.getTradeGtflag() == 10 || DzhConstCustom.getTradeGtflag() == 11) {
				bussTypes[0] = "收购保管";
				bussTypes[1] = "供股申报业务";
				bussTypes[2] = "红利选择权申报";
				bussTypes[3] = "公开配售申报业务";
				bussTypesCode[0] = "H63";
				bussTypesCode[1] = "H65";
				bussTypesCode[2] = "H66";
				bussTypesCode[3] = "H64";
			} else {
				bussTypes = new String[3];
				bussTypesCode = new String[3];
				bussTypes[0] = "收购保管";
				bussTypes[1] = "配股认购";
				bussTypes[2] = "红利选择权申报";
				bussTypesCode[0] = "H63";
				bussTypesCode[1] = "H64";
				bussTypesCode[2] = "H66";
			}
		}

		// With this flag, accounts arrive asynchronously from the 11154 reply, and the account
		// spinner stays empty until then. Otherwise typeWithArr supplies them immediately.
		if (DzhConstCustom.getFlag() == 8659) {
			send11154();
		} else {
			targetAccounts = typeWithArr(type);
			// A null result prompts GgtTradeMenu.dealShAandHkAccount, then the lookup is retried
			// once. It may still return null, which disables the spinner.
			if (targetAccounts == null) {
				GgtTradeMenu.dealShAandHkAccount();
				targetAccounts = typeWithArr(type);
			}
			filterStockAccount(targetAccounts);
		}

		// Adapters are created after every array substitution above, so positions match the final
		// arrays.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, bussTypes);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		bussTypeSpinner.setAdapter(adapter);
		bussTypeSpinner.setSelection(0);

		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, declareTypes);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		declareTypeSpinner.setAdapter(adapter);
		declareTypeSpinner.setSelection(0);

		declareTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Hides the quantity row for the query code. confirmEntrust and sendDeclare apply
				// the same "2" test, so the hidden row is never validated or sent.
				if (declareTypesCode[arg2].equals("2")) {
					declareNumLayout.setVisibility(View.GONE);
				} else {
					declareNumLayout.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	private void registerListeners() {
		// The 5-character cap pairs with the watcher's length test: reaching 5 always means a
		// complete code.
		mCodeEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) });
		mCodeEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// At exactly 5 characters the code is stored, the keyboard is hidden and the quote
				// request is sent. Any shorter text clears the dependent fields, so a stale name
				// never remains beside a partial code.
				if(s.length() == 5){
					mCode = s.toString();
					((InputMethodManager) BehaviorDeclare.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
							mCodeEt.getWindowToken(), 0);
					sendHq(false);
				}else{
					clearDataWithoutCode();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		searchBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the current code, market type and selected account to BehaviorInfo.
				// onActivityResult handles the returned selection.
				Intent intent = new Intent(BehaviorDeclare.this, BehaviorInfo.class);
				Bundle bundle = new Bundle();
				mCode = mCodeEt.getText().toString();
				bundle.putString("code", mCode);
				bundle.putInt("sh_sz_type", type);
				if (targetAccounts != null && targetAccounts.length > 0) {
					bundle.putString("AccountType",
							targetAccounts[mAccountSpinner.getSelectedItemPosition()][0]);
					bundle.putString("AccountCode",
							targetAccounts[mAccountSpinner.getSelectedItemPosition()][1]);
				}
				intent.putExtras(bundle);
				startActivityForResult(intent, 100);
			}
		});

		okBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmEntrust();
			}
		});

		clearBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearData();
			}
		});
	}

	/**
	 * Sends the account-list query with no extra fields. Its reply is handled in the request_11154
	 * branch of handleResponse.
	 */
	private void send11154() {
		DataHolder data = TradeHelper.getDataHolder("11154");

		TradePack pack = new TradePack(data.getData());
		request_11154 = new TradeNioRequest(new TradePack[] { pack });
		registRequestListener(request_11154);
		sendRequest(request_11154);
	}

	/**
	 * The quantity is sent as an empty string for the query code. All spinner positions are read
	 * at send time, after the user confirmed the dialog.
	 */
	private void sendDeclare() {
		if (targetAccounts == null || targetAccounts.length == 0) {
			return;
		}
		String declareNumStr = "";
		if (!declareTypesCode[declareTypeSpinner.getSelectedItemPosition()]
				.equals("2")) {
			declareNumStr = declareNumEt.getText().toString();
		}
		String codeStr = mCodeEt.getText().toString();
		DataHolder data = TradeHelper.getDataHolder("12772")
				.setString("1021",
						targetAccounts[mAccountSpinner.getSelectedItemPosition()][0])
				.setString("1019",
						targetAccounts[mAccountSpinner.getSelectedItemPosition()][1])
				.setString("1036", codeStr)
				.setString("6034", behaviorCodeEt.getText().toString())
				.setString("1738",
						bussTypesCode[bussTypeSpinner.getSelectedItemPosition()])
				.setString(
						"6035",
						declareTypesCode[declareTypeSpinner
								.getSelectedItemPosition()])
				.setString("6036", declareNumStr).setString("2315", "3");
		checkSgtData(type, data);

		TradePack pack = new TradePack(data.getData());
		request_12772 = new TradeNioRequest(new TradePack[] { pack });
		registRequestListener(request_12772);
		sendRequest(request_12772);
	}

	/**
	 * Market "21" is sent for type 1 and "17" otherwise, the same values used to filter 11154
	 * rows. A null mCode skips the request; the showOnly argument is not read.
	 */
	private void sendHq(Boolean showOnly) {
		if (mCode == null) {
			return;
		}
		String market = type == 1 ? "21" : "17";
		DataHolder data = TradeHelper.getDataHolder("12670")
				.setString("1036", mCode).setString("1021", market)
				.setString("2315", "3");
		checkSgtData(type, data);

		TradePack pack = new TradePack(data.getData());
		request_12670 = new TradeNioRequest(new TradePack[] { pack });
		registRequestListener(request_12670);
		sendRequest(request_12670);
	}

	@Override
	public boolean OnChildClick(View v) {
		// Only the header child tagged 0 closes the screen. Returning false for every click leaves
		// further handling to the header.
		if (((Integer) v.getTag()).intValue() == 0) {
			finish();
		}
		return false;
	}

	@Override
	public void changeLookFace(LookFace lookFace) {
		super.changeLookFace(lookFace);
		mCustomTitle.changeLookFace();
	}

	@Override
	public void createTitleObj(Context arg0, DzhHeader.TitleObjects arg1) {
		String title = getResources().getString(R.string.SH_AND_HK_BEHAVIOR_DECLARE);
		arg1.style = 40;
		arg1.mTitle = title;
		arg1.mListener = this;
	}

	@Override
	public void getTitle(DzhHeader title) {
		this.mCustomTitle = title;
	}

	/**
	 * Returns early when TradePack.existDB rejects the pack. Each branch compares request identity
	 * with the most recent request of that kind, so replies to older requests of the same kind
	 * match no branch.
	 */
	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);
		TradePack pack = ((TradeNioResponse) response).getTradePack();
		if (!TradePack.existDB(pack, this)) {
			return;
		}
		DataHolder data;
		// Uses two passes: one counts rows whose 1021 value matches this screen's market, the next
		// fills an array of exactly that size. For example, rows with markets 17, 21, 17 and type
		// 0 give count 2. Functions.nonNull keeps a missing market from failing equals.
		if (request == request_11154) {
			data = DataHolder.getFrom(pack.getData());
			if (data.isOK()) {
				int count = 0;
				for (int i = 0; i < data.getRowCount(); i++) {
					String market = Functions.nonNull(data.getString(i, "1021"));
					if ((type == 0 && market.equals("17"))
							|| (type == 1 && market.equals("21"))) {
						count++;
					}
				}
				// With no matching account the user is offered the authority screen. Both dialog
				// buttons finish this activity.
				if (count == 0) {
					String str = "";
					if (type == 0) {
						str = "您还未开通沪港通权限！请先去开通权限。";
					} else if (type == 1) {
						str = "您还未开通深港通权限！请先去开通权限。";
					}
					promptTrade(str, new BaseDialog.DialogListener() {
						@Override
						public void onListener() {
							GhGgtAuthorityActivity.goToActivity(BehaviorDeclare.this, type);
							finish();
						}
					}, new BaseDialog.DialogListener() {
						@Override
						public void onListener() {
							finish();
						}
					}, false);
				} else {
					String[][] arr = new String[count][3];
					count = 0;
					for (int i = 0; i < data.getRowCount(); i++) {
						String market = Functions.nonNull(data.getString(i, "1021"));
						if ((type == 0 && market.equals("17"))
								|| (type == 1 && market.equals("21"))) {
							arr[count][0] = data.getString(i, "1021");
							arr[count][1] = data.getString(i, "1019");
							arr[count][2] = data.getString(i, "1394");
							count++;
						}
					}
					targetAccounts = arr;
					filterStockAccount(arr);
				}
			} else {
				promptTrade(data.getMessage());
				return;
			}
		} else if (request == request_12670) {
			data = DataHolder.getFrom(pack.getData());
			if (data.isOK()) {
				// The market in reply row 0 selects an account. The first loop selects every match
				// in turn and stops at one whose column 2 is "1". For example, rows (21,A,0) and
				// (21,B,1) with market 21 end on B. Without a default, the second loop reselects
				// the first match. A null market or account list leaves the selection unchanged.
				String accountStyle = data.getString(0, "1021");
				boolean defaultAccount = false;
				if (accountStyle != null && targetAccounts != null) {
					int length = targetAccounts.length;
					int i;
					for (i = 0; i < length; i++) {
						if (targetAccounts[i][0].equals(accountStyle)) {
							if (targetAccounts[i][2] != null
									&& targetAccounts[i][2].equals("1")) {
								defaultAccount = true;
								mAccountSpinner.setSelection(i);
								break;
							} else {
								mAccountSpinner.setSelection(i);
							}
						}
					}
					if (!defaultAccount) {
						for (i = 0; i < length; i++) {
							if (targetAccounts[i][0].equals(accountStyle)) {
								mAccountSpinner.setSelection(i);
								break;
							}
						}
					}
				}
				mNameEt.setText(data.getString(0, "1037"));
			} else {
				return;
			}
		} else if (request == request_12772) {
			data = DataHolder.getFrom(pack.getData());
			if (data.isOK()) {
				// A non-empty error takes precedence over an entrust number. When both are empty,
				// nothing is shown and the form keeps its values.
				String error = data.getString(0, "1208");
				String entrustNo = data.getString(0, "1042");
				if (!TextUtils.isEmpty(error)) {
					promptTrade("" + error);
					clearData();
					return;
				} else if (!TextUtils.isEmpty(entrustNo)) {
					promptTrade("委托成功，委托编号：" + entrustNo + "。");
					clearData();
					return;
				}
			} else {
				promptTrade(data.getMessage());
				return;
			}
		}
	}

	/**
	 * The order matters: views must exist before initData fills them, and listeners are attached
	 * only after initData's clears, so those clears send no quote request.
	 */
	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setContentView(R.layout.hgt_behaviordeclare_layout);
		findViews();
		initData();
		registerListeners();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 100 carries code, behaviorCode and bussType extras.
		if (resultCode == 100) {
			mCode = data.getExtras().getString("code");
			sendHq(false);
			mCodeEt.setText(mCode);
			behaviorCodeEt.setText(data.getExtras().getString("behaviorCode"));
			String str = data.getExtras().getString("bussType");
			int position = -1;
			// Without a break, the last matching code wins. An unknown bussType leaves the
			// business spinner unchanged.
			for (int i = 0; i < bussTypesCode.length; i++) {
				if (bussTypesCode[i].equals(str)) {
					position = i;
				}
			}
			if (position != -1) {
				bussTypeSpinner.setSelection(position);
			}
		}
	}

	@Override
	public void onOptionMenuSelect(int id) {
	}
}
