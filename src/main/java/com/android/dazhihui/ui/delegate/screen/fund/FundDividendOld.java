/*
 * Lets a logged-in user set how a fund pays its dividends, using one of two request sets chosen by
 * DzhConstCustom.supportFundNewInter(). A six-digit code typed on the custom keyboard triggers a
 * name lookup (11916, or 12692 on the new path), which fills the read-only name field and, on the
 * new path, stores str6003. The confirm button checks the code, shows a summary dialog, and on
 * confirmation sends 11914 or 12868 with the mode picked in the spinner. handleResponse tells the
 * replies apart by comparing the request against the last request object stored in each field, so
 * only the latest request of each kind is matched.
 */
package com.android.dazhihui.ui.delegate.screen.fund;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.BaseDialog.DialogListener;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.DzhHeader.OnChildClickedListener;
import com.android.dazhihui.ui.widget.DzhHeader.TitleCreator;
import com.android.dazhihui.ui.widget.DzhHeader.TitleObjects;
import com.android.dazhihui.ui.widget.KeyboardLoginUtil;
import com.android.dazhihui.ui.widget.KeyboardLoginUtil.KeyboardCompleteButtonOnClickListener;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

import java.lang.reflect.Method;

public class FundDividendOld extends DelegateBaseActivity implements OnChildClickedListener,
		TitleCreator {
	private KeyboardLoginUtil mKeyboard;
	/** 标题栏 **/
	private DzhHeader mCustomTitle;
	private Spinner dividtype;
	private EditText fundcode;
	private EditText fundname;
	private Button btn;
	/** 基金代码*/
	private String code = "";
	/**
	 * Old-path mode codes, matched by index to MODENAME, so spinner position 1 ("红利再投") sends "4".
	 */
	private String[] MODETYPES = { "1", "4" };
	private String[] MODENAME = { "现金分红", "红利再投" };
	/**
	 * New-path mode codes, matched by index to MODENAME_NEW; the spinner shows one name list or
	 * the other, so spinnerId (0 or 1) fits either pair.
	 */
	private String[] MODETYPES_NEW = { "0", "1" };
	private String[] MODENAME_NEW = { "份额分红", "现金分红" };
	private int spinnerId = 0;
	// 记录后台所必须的字段内容
	private String str6003;
	private TradeNioRequest request_11914;
	private TradeNioRequest request_11916;
	private TradeNioRequest request_12868;
	private TradeNioRequest request_12692;

	/**
	 * 清空界面数据
	 */
	private void clearAllData() {
		// Setting the code to "" also fires the text watcher, which clears the name and str6003;
		// the fund name is cleared here too.
		fundcode.setText("");
		fundname.setText("");
	}

	private void initKeyBoard() {
		setInputType(fundcode);
		mKeyboard = new KeyboardLoginUtil(this,this, fundcode, null);
		mKeyboard.hideKeyboard();
		// Returning true consumes the touch so the field's default handling never runs; the custom
		// keyboard opens and places the cursor from the touch x-position instead.
		fundcode.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mKeyboard.showKeyboard();
				mKeyboard.setEditText(fundcode);
				fundcode.requestFocus();
				mKeyboard.changeSelection(event.getX());
				return true;
			}
		});
		fundcode.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mKeyboard.setEditText(fundcode);
					mKeyboard.showKeyboard();
					mKeyboard.setKeyboardActionListener(new KeyboardCompleteButtonOnClickListener() {
						@Override
						public void onClickCompleteButton() {
							mKeyboard.hideKeyboard();
						}
					});
				} else {
					mKeyboard.hideKeyboard();
				}
			}
		});
	}

	/**
	 * 基金分红11914
	 */
	private void sendFundDividend() {
		// 判断是否登入操作
		if (!TradeHelper.hasLogined()) {
			return;
		}
		// Built before clearAllData runs, so clearing the form afterwards does not change the
		// packet; code itself is not reset by clearing, because the watcher only writes it at
		// length 6.
		String dividmode = MODETYPES[spinnerId];
		// 11914
		DataHolder data = TradeHelper.getDataHolder("11914")
		.setString("1090", code).setString("1096", dividmode);
		TradePack[] packlist = { new TradePack(data.getData()) };
		request_11914 = new TradeNioRequest(packlist);
		registRequestListener(request_11914);
		sendRequest(request_11914, true);
		clearAllData();
	}

	/**
	 * 基金分红12868
	 */
	private void sendFundDividendNew() {
		// 判断是否登入操作
		if (!TradeHelper.hasLogined()) {
			return;
		}
		String dividmode = MODETYPES_NEW[spinnerId];
		// 12868
		DataHolder data = TradeHelper.getDataHolder("12868")
		.setString("6002", code).setString("6003", str6003)
		.setString("1096", dividmode).setString("2315", "2");
		TradePack[] packlist = { new TradePack(data.getData()) };
		request_12868 = new TradeNioRequest(packlist);
		registRequestListener(request_12868);
		sendRequest(request_12868, true);
		clearAllData();
	}

	/**
	 * 查询基金名称11916
	 */
	private void sendQueryFund() {
		// 判断是否登入操作
		if (!TradeHelper.hasLogined()) {
			return;
		}
		DataHolder data = TradeHelper.getDataHolder("11916")
		.setString("1090", code).setString("1206", "0")
		.setString("1277", "1");
		TradePack[] packlist = { new TradePack(data.getData()) };
		request_11916 = new TradeNioRequest(packlist);
		registRequestListener(request_11916);
		sendRequest(request_11916, true);
	}
	/**
	 * 查询基金名称12692
	 */
	private void sendQueryFundNew() {
		// 判断是否登入操作
		if (!TradeHelper.hasLogined()) {
			return;
		}
		DataHolder data = TradeHelper.getDataHolder("12692")
		.setInt("1206", 0).setInt("1277", 1)
		.setString("6002", code).setString("2315", "2");
		TradePack[] packlist = { new TradePack(data.getData()) };
		request_12692 = new TradeNioRequest(packlist);
		registRequestListener(request_12692);
		sendRequest(request_12692, true);
	}

	private void setInputType(EditText mEdit) {
		// On API 10 and below, TYPE_NULL keeps the system keyboard from opening; newer versions
		// hide it for the window and call setSoftInputShownOnFocus(false) through reflection.
		if (Build.VERSION.SDK_INT <= 10) {
			mEdit.setInputType(InputType.TYPE_NULL);
		} else {
			this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			// Any exception from the reflective lookup or call is ignored, so the screen keeps
			// working with whatever input behaviour the field already had.
			try {
				Method setSoftInputShownOnFocus;
				setSoftInputShownOnFocus = EditText.class.getMethod("setSoftInputShownOnFocus",boolean.class);
				setSoftInputShownOnFocus.setAccessible(true);
				setSoftInputShownOnFocus.invoke(mEdit, false);
			} catch (Exception e) {

			}
		}
	}

	@Override
	public boolean OnChildClick(View view) {
		// Tag 0 closes the screen; every click returns false whatever the tag.
		int tag = ((Integer) view.getTag()).intValue();
		if (tag == 0) {
			finish();
		}
		return false;
	}

	@Override
	public void changeLookFace(LookFace face) {
		super.changeLookFace(face);
		this.mCustomTitle.changeLookFace();
	}

	@Override
	public void createTitleObj(Context context, TitleObjects obj) {
		obj.style = 40;
		obj.mTitle = "分红方式";
		obj.mListener = this;
	}

	@Override
	public void getTitle(DzhHeader dzhHeader) {
		this.mCustomTitle = dzhHeader;
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);
		TradePack pack = ((TradeNioResponse) response).getTradePack();
		if (pack == null) {
			return;
		}
		// Each reply is matched by identity against the stored request, so a reply to an earlier
		// request of the same kind, whose field has since been replaced, falls through every
		// branch.
		if (request == request_11916) {
			DataHolder mHolder = DataHolder.getFrom(pack.getData());
			if (mHolder.isOK() && mHolder.getRowCount() > 0) {
				// 基金名称
				fundname.setText(Functions.nonNull(mHolder.getString(0, "1091")));
			}
		} else if (request == request_11914) {
			// 基金分红
			DataHolder mHolder = DataHolder.getFrom(pack.getData());
			// Cleared before the result is shown, so the form is empty whether the submission
			// succeeded or failed.
			clearAllData();
			if (mHolder.isOK()) {
				promptTrade(Functions.nonNull(mHolder.getString(0, "1208")), true);
			} else {
				promptTrade(mHolder.getMessage());
			}
		}
		else if (request == request_12692)
		{
			DataHolder mHolder = DataHolder.getFrom(pack.getData());
			if (mHolder.isOK() && mHolder.getRowCount() > 0) {
				// 基金名称
				fundname.setText(Functions.nonNull(mHolder.getString(0, "2363")));
				// Kept for the later 12868 submission; a failed or empty lookup leaves str6003 as
				// the watcher last set it, "" after the code changed.
				str6003 = Functions.nonNull(mHolder.getString(0, "6003"));
			}
		} else if (request == request_12868) {
			// 基金分红
			DataHolder mHolder = DataHolder.getFrom(pack.getData());
			clearAllData();
			if (mHolder.isOK()) {
				promptTrade(Functions.nonNull(mHolder.getString(0, "1208")), true);
			} else {
				promptTrade(mHolder.getMessage());
			}
		}
	}

	@Override
	public void handleTimeout(IRequest request) {
		super.handleTimeout(request);
		// The toast appears only while this activity is the current one, so a late timeout after
		// leaving the screen stays silent.
		if (this == PushManager.getInstance().getCurrentActivity()) {
			showToast(1);
		}
	}

	public void hideKeyboard() {
		mKeyboard.hideKeyboard();
	}

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setContentView(R.layout.trade_funddividend_old);
		mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		mCustomTitle.create(this,this);
		fundcode = (EditText) this.findViewById(R.id.fe_tx1);// 代码
		fundname = (EditText) this.findViewById(R.id.fe_tx2);// 名称
		fundname.setFocusable(false);
		dividtype = (Spinner) this.findViewById(R.id.fe_spinner3);// 分红方式
		ArrayAdapter<String> spinnerAdapter;
		// The name list shown here must match the code array the sender indexes, MODETYPES_NEW for
		// the new interface and MODETYPES otherwise.
		if (DzhConstCustom.supportFundNewInter()) {
			spinnerAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, MODENAME_NEW);
		} else {
			spinnerAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, MODENAME);
		}
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		dividtype.setAdapter(spinnerAdapter);
		dividtype.setVisibility(View.VISIBLE);
		dividtype.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long id) {
				spinnerId = position;
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		InputFilter[] filtersMax = new InputFilter[1];
		// Caps the code at six characters, so the watcher sees length 6 at most and a lookup fires
		// each time the field reaches it.
		filtersMax[0] = new InputFilter.LengthFilter(6);
		fundcode.setFilters(filtersMax);
		fundcode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Example: typing "000001" sets code and sends one lookup; deleting a digit clears
				// the name and str6003, and typing it again sends a new lookup.
				if (s.length() == 6) {
					code = s.toString();
					if(DzhConstCustom.supportFundNewInter()){
						sendQueryFundNew();
					}else{
						sendQueryFund();
					}
				} else {
					fundname.setText("");
					str6003 = "";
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
		btn = (Button) this.findViewById(R.id.fe_btn);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String inputCode = fundcode.getText().toString();
				// Both checks read the field text, but the request sends the code field, which
				// equals this text once it has six characters.
				if(inputCode.length() == 0){
					showShortToast("　　基金代码必须填写。");
					return;
				}
				if (inputCode.length() != 6) {
					showShortToast("　　基金代码必须为完整的6位。");
					return;
				}
				DialogModel model = DialogModel.create();
				model.add("操作类别:", "分红方式设置");
				model.add("基金代码:", fundcode.getText().toString());
				model.add("基金名称:", fundname.getText().toString());
				// 与下拉框所用的名称列表保持一致
				String[] modeNames = DzhConstCustom.supportFundNewInter() ? MODENAME_NEW : MODENAME;
				// The summary reads the spinner's selected position while the sender uses
				// spinnerId from the selection listener; both follow the same selection.
				model.add("分红方式设置:", modeNames[dividtype.getSelectedItemPosition()]);
				BaseDialog dialog = new BaseDialog();
				dialog.setTitle("分红方式提示");
				dialog.setTableContent(model.getTableList());
				dialog.setContent("是否确认?");
				dialog.setConfirm(FundDividendOld.this.getString(R.string.confirm), new DialogListener() {
							@Override
							public void onListener() {
								// The path is read again at confirmation time and uses the same
								// condition as the adapter setup, so the codes sent match the
								// names that were shown.
								if (DzhConstCustom.supportFundNewInter()) {
									sendFundDividendNew();
								} else {
									sendFundDividend();
								}
								
							}
						});
				dialog.setCancel(getString(R.string.cancel), null);
				dialog.show(FundDividendOld.this);
			}
		});
		// The keyboard is created last, after fundcode exists; before that mKeyboard is null,
		// which isKeyboardShow guards against.
		initKeyBoard();
	}

	public boolean isKeyboardShow() {
		return mKeyboard != null && mKeyboard.isShow();
	}

	@Override
	public void netException(IRequest request, Exception exception) {
		super.netException(request, exception);
		if (this == PushManager.getInstance().getCurrentActivity()) {
			showToast(9);
		}
	}

	@Override
	public void onBackPressed() {
		// The first back press only closes the custom keyboard; the next one leaves the screen.
		if (isKeyboardShow()) {
			hideKeyboard();
			return;
		}
		super.onBackPressed();
	}

}
