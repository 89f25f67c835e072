/*
 * Drives a fund conversion screen that moves shares from one fund (the out code) into another (the
 * in code). Typing a complete six-digit code in either box sends a query. Which query interfaces
 * are used depends on DzhConstCustom.supportFundNewInter(). handleResponse fills in names, company
 * data and transferable shares from the replies, and a completed out-fund query chains straight
 * into a share query. The submit button validates the form and shows a confirm dialog. Confirming
 * may pass through a risk tip download, an appropriateness check, an account state check or a
 * details dialog before one of the submit methods sends the order. The fields code, code2, step
 * and mCurrAction are shared across these callbacks.
 */
package com.android.dazhihui.ui.delegate.screen.fundnew;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.HttpResponse;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.MessageVerifyController;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.fund.FundFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.fund.FundMenu;
import com.android.dazhihui.ui.delegate.util.LOFFundDetailsDialogUtil;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.TipActivity;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.KeyboardLoginUtil;
import com.android.dazhihui.ui.widget.ProtocolBaseDialog;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 基金转换
 *
 */
public class FundTransferNew extends DelegateBaseFragment implements ApproriatenessManager.ApproriatenessListener {
	/**
	 * Each request is kept in a field because handleResponse tells replies apart by comparing the
	 * request object passed back against these fields.
	 */
	private TradeNioRequest request_11904;    //基金转换
	private TradeNioRequest request_11916;    //查询基金--转出
	private TradeNioRequest request_11916_2;    //查询基金--转入
	private TradeNioRequest request_11906;    //查询基金可转份额接口

	private TradeNioRequest request_12692;  //查询基金--转出
	private TradeNioRequest request_12692_2;  //查询基金--转入
	private TradeNioRequest request_12696;   //新查询基金可转份额接口
	private TradeNioRequest request_12866;  //新基金转换接口

	private View rootView;
	private LOFFundDetailsDialogUtil lofFundDetailsDialogUtil;

	/**
	 * mCurrAction holds one of these action values so handleTimeout and netException can choose a
	 * message. The values repeat the interface numbers.
	 */
	private static final int ACTION_NONE = -1;
	private static final int ACTION_FUNDTRANSFER = 11904;
	private static final int ACTION_QUERYFUND = 11916;
	private static final int ACTION_QUERYFUND_NEW = 12692;
	private static final int ACTION_FUNDSHARE = 11906;
	private static final int ACTION_FUNDSHARE_NEW = 12696;
	private static final int ACTION_FUNDTRANSFER_NEW = 12866;

	private DzhHeader mCustomTitle;
	private EditText outcode;          //转出代码录入框控件
	private TextView fundcompany;    //基金公司
	private TextView outfund;        //转出代码名称
	private EditText incode;           //转入代码录入框控件
	private TextView infund;         //转入名称
	private TextView canshare;          //可转份额
	private EditText changeshare;    //转换份额
	private TextView all;
	private ImageView img_goto;
	private Button btn;
	private TableRow mTransferOutRow;
	private View mDivideLine;

	/**
	 * code holds the most recent complete six-digit code typed in either box, and every query
	 * sends it. code2 is set only from the out box, and both submit methods send it as the out
	 * fund.
	 */
	private String code = "";
	private String code2 = "";
	private KeyboardLoginUtil mKeyboard;        //自定义键盘
	private int mCurrAction = ACTION_NONE;
	/**
	 * companyNameCode comes from field 6003 of the new out-fund reply and is sent back as 6003
	 * when submitting. inCompanyId comes from field 1115 of the old in-fund reply.
	 */
	private String companyNameCode = "";
	private String inCompanyId = "";
	/**
	 * Confirmation round sent as field 1396. It starts at 1 and returns to 1 whenever either code
	 * box stops holding six characters. It goes up by one each time the user accepts a server
	 * prompt, so a first resend goes out with 2.
	 */
	private int step = 1;
	private MessageVerifyController mMessageVerifyController;
	/**
	 * Snapshot of the in code and share taken by sendFundTransferNew. clearQuantity empties the
	 * share box right after sending, so the prompt-confirm path restores the share from mTempShare
	 * before resending.
	 */
	private String mTempCode;
	private String mTempShare;
	private TradeNioRequest request_12796 = null;
	private HttpRequest mTipRequest;    //风险提示内容请求
	private String tempText;

	private String mCompanyCode;
	private String mCompanyName;
	private String mForcibly = "0";

	private TradeNioRequest request_AccountState;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.trade_fundtransfer_new, container, false);
		// initView looks up every view through rootView, so it must run after the inflate above.
		initView();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resumes a pending appropriateness flow only when this fragment is the listener the
		// manager holds, for example on returning from a screen the check opened.
		if (DzhConstCustom.isSupportNewAppropriateness() && ApproriatenessManager.getInstance().judgetListenerRight(this)) {
			if (ApproriatenessManager.getInstance().isNeedContinueApproriateness()) {
				ApproriatenessManager.getInstance().continueApproriateness();
			}
		}
	}

	/**
	 * Setting both code boxes to "" fires their text watchers (length 0 is not 6). That also
	 * clears appropriateness data, hides the out-fund row and resets step to 1.
	 */
	private void clearAllData() {
		outcode.setText("");
		fundcompany.setText("");
		mTransferOutRow.setVisibility(View.GONE);
		mDivideLine.setVisibility(View.GONE);

		outfund.setText("");
		incode.setText("");
		infund.setText("");
		canshare.setText("");

		changeshare.setText("");
		companyNameCode = "";
		inCompanyId = "";
	}

	// 清空转换份额
	private void clearQuantity() {
		changeshare.setText("");
	}

	private void clearTempData() {
		mTempCode = "";
		mTempShare = "";
	}

	public void initView() {
		// Copies the transferable share into the share box and moves the cursor to the end. An
		// empty value or "--" is entered as "0".
		all = (TextView) rootView.findViewById(R.id.tv_all);
		all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String canreadnub = canshare.getText().toString();
				changeshare.requestFocus();
				if (canreadnub.isEmpty() || "--".equals(canreadnub)) {
					changeshare.setText("0");
					changeshare.setSelection(1);
				} else {
					changeshare.setText(canreadnub);
					changeshare.setSelection(canreadnub.length());
				}

			}
		});

		// Opens the convertible fund list with request code 1. onActivityResult reads the chosen
		// code from the result.
		img_goto = (ImageView) rootView.findViewById(R.id.img_goto);
		img_goto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// 基金转换查询
				bundle.putInt("id_Mark", 8);
				bundle.putInt("mark_type", 1);
				bundle.putString("name_Mark", "可转换基金");
				intent.putExtras(bundle);
				intent.setClass(getActivity(), FundFragmentActivity.class);
				startActivityForResult(intent, 1);
			}
		});

		mTransferOutRow = (TableRow) rootView.findViewById(R.id.row_transferOut);
		mDivideLine = rootView.findViewById(R.id.divide_line);
		outcode = (EditText) rootView.findViewById(R.id.fe_tx1);            //转出代码录入框控件
		fundcompany = (TextView) rootView.findViewById(R.id.fe_name2);    //基金公司
		outfund = (TextView) rootView.findViewById(R.id.fe_name3);        //转出代码名称
		incode = (EditText) rootView.findViewById(R.id.fe_tx4);            //转入代码录入框控件

		infund = (TextView) rootView.findViewById(R.id.fe_name5);            //转入代码名称
		canshare = (TextView) rootView.findViewById(R.id.fe_tx6);            //可转份额
		changeshare = (EditText) rootView.findViewById(R.id.fe_tx7);    //转换份额

		// The transferable share is only ever written by query replies, so its view takes no
		// focus.
		canshare.setFocusable(false);

		// Only an exact length of 6 sends a query. Typing the sixth digit queries, and deleting
		// one digit (down to 5) clears the out-fund fields. Pasting seven characters also lands in
		// the clearing branch.
		outcode.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() == 6) {
					code = s.toString();
					// The copy keeps the out code for submission after a later in-code entry
					// overwrites code.
					code2 = code;
					if (DzhConstCustom.supportFundNewInter()) {
						sendQueryFundNew();
					} else {
						sendQueryFund();
					}
				} else {
					// A changed or partial out code makes earlier appropriateness data and fund
					// details stale, so both are dropped here.
					ApproriatenessManager.getInstance().clearData();
					companyNameCode = "";
					mTransferOutRow.setVisibility(View.GONE);
					mDivideLine.setVisibility(View.GONE);

					fundcompany.setText("");
					outfund.setText("");
					canshare.setText("");
					step = 1;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// The in box overwrites code but not code2. A partial in code clears only the displayed
		// name, and inCompanyId keeps its last value.
		incode.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() == 6) {
					code = s.toString();
					if (DzhConstCustom.supportFundNewInter()) {
						sendQueryFundNew2();
					} else {
						sendQueryFund2();
					}
				} else {
					infund.setText("");
					step = 1;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		changeshare.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// An unspecified IME action hides the soft keyboard. Returning true consumes the
				// event so no default handling follows.
				if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

					}
					return true;
				}
				return false;
			}
		});
		btn = (Button) rootView.findViewById(R.id.fe_btn);    //转换执行按钮
		// Checks run in order and the first failure shows a toast and stops. Only code lengths are
		// checked, and the share only has to be non-empty. For example, "12345" in the out box
		// gives the six-digit message before the in code is looked at.
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String outCode = outcode.getText().toString();
				String inCode = incode.getText().toString();
				String shareNumber = changeshare.getText().toString();
				if (outCode.length() == 0) {
					showShortToast("　　转出基金代码必须填写。");
				} else if (outCode.length() != 6) {
					showShortToast("　　转出基金代码必须为完整的6位。");
				} else if (inCode.length() == 0) {
					showShortToast("　　转入基金代码必须填写。");
				} else if (inCode.length() != 6) {
					showShortToast("　　转入基金代码必须为完整的6位。");
				} else if (shareNumber.length() == 0) {
					showShortToast("　　转换份额必须填写。");
				} else {
					DialogModel model = DialogModel.create();
					model.add("操作类别:", "基金转换");
					model.add("转出代码:", outcode.getText().toString());
					model.add("基金名称:", outfund.getText().toString());
					model.add("转入代码:", incode.getText().toString());
					model.add("基金名称:", infund.getText().toString());
					model.add("转换份额:", changeshare.getText().toString());
					BaseDialog dlg = new BaseDialog();
					dlg.setTitle("基金转换提示");
					dlg.setTableContent(model.getTableList());
					dlg.setContent("是否转换?");
					dlg.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
						@Override
						public void onListener() {
							// With the new interface, the order goes either through
							// appropriateness or straight to sendFundTransferNew. The
							// appropriateness path downloads a tip first when getFlag() is 8675;
							// otherwise judgeApproriateness later calls approriatenessSuccess.
							// With the old interface and LOF details enabled, flag 8646 checks the
							// account state first; otherwise the details dialog runs and then
							// entrust("1"). Without LOF details the order goes to entrust(null).
							if (DzhConstCustom.supportFundNewInter()) {
								if (DzhConstCustom.isSupportNewAppropriateness()) {
									if (DzhConstCustom.getFlag() == 8675) {
										sendForTip(null);
									} else {
										ApproriatenessManager.getInstance().judgeApproriateness(getActivity(),
												FundTransferNew.this, incode.getText().toString(), null, null, "2", "6", "0");
									}
								} else {
									sendFundTransferNew(null);
								}

							} else {
								if (DzhConstCustom.supportLOFFundDetails()) {
									if (DzhConstCustom.getFlag() == 8646) {
										sendAccountState();
									} else {
										// The details dialog helper is created on first use and
										// reused afterwards.
										if (lofFundDetailsDialogUtil == null) {
											lofFundDetailsDialogUtil = new LOFFundDetailsDialogUtil(getActivity());
										}
										lofFundDetailsDialogUtil.showDetailsDialog(infund
												.getText().toString(), incode.getText().toString(), new BaseDialog.DialogListener() {
											@Override
											public void onListener() {
												// Stores the in code, name, company id and login
												// account with the manager before entrust starts the
												// check.
												ApproriatenessManager.getInstance().setMark(incode.getText().toString(),
														infund.getText().toString(), "2", "6", inCompanyId, TradeLoginUtil.LoginAccount, TradeLoginUtil.LoginName);
												entrust("1");
											}
										});
									}
								} else {
									entrust(null);
								}

							}
						}
					});
					dlg.setCancel(getString(R.string.cancel), null);
					dlg.show(FundTransferNew.this.getActivity());
				}
			}
		});
		// When getFlag() is 8647, the static sign result is reset and the risk evaluation is
		// queried on every view creation. The reply may ask the user to take the evaluation.
		if (DzhConstCustom.getFlag() == 8647) {
			FundEntrustNew.fundSignResult = 0;
			sendQueryRisk();
		}
		initKeyBoard();
		// 设置传进来的参数
		Bundle bundle = getArguments();
		if (bundle != null) {
			String outcodeStr = bundle.getString("outcode");
			if (!TextUtils.isEmpty(outcodeStr)) {
				// Setting the preset text fires the out-code watcher, so a six-digit argument
				// queries right away.
				outcode.setText(outcodeStr);
				outcode.setSelection(outcodeStr.length());
			}
		}
	}

	/**
	 * 发送查询登录账户状态接口
	 */
	private void sendAccountState() {
		// Returns without any message when not logged in.
		if (!TradeHelper.hasLogined()) {
			return;
		}
		// inCompanyId comes from the incoming 11916 reply. This check needs that reply to have
		// arrived, because the request sends inCompanyId.
		if (TextUtils.isEmpty(inCompanyId)) {
			promptTrade("未获取到基金公司代码！");
			return;
		}
		// The company id sent here must come from a prior in-fund reply; the check above stops the
		// request otherwise.
		DataHolder data = TradeHelper.getDataHolder("11924");
		data.setString("1011", "0");
		data.setInt("1206", 0);
		data.setInt("1277", 1);
		data.setString("1115", inCompanyId);
		TradePack pack = new TradePack(data.getData());
		TradePack[] packs = new TradePack[]{pack};
		request_AccountState = new TradeNioRequest(packs);
		registRequestListener(request_AccountState);
		sendRequest(request_AccountState, true);
	}

	/**
	 * flag becomes the appropriateness mark. It is passed either into the tip request's extra data
	 * or to setMark1010. Without new appropriateness, the order is sent straight away and flag is
	 * not used.
	 */
	private void entrust(final String flag) {
		if (DzhConstCustom.isSupportNewAppropriateness()) {
			if (DzhConstCustom.getFlag() == 8675) {
				sendForTip(flag);
			} else {
				ApproriatenessManager.getInstance().judgeApproriateness(getActivity(),
						FundTransferNew.this, incode.getText().toString(), null, null, "2", "6", "0");
				ApproriatenessManager.getInstance().setMark1010(flag);
			}
		} else {
			sendFundTransfer(null);
		}
	}

	@Override
	public void approriatenessShowRequestDialog() {
		getLoadingDialog().show();
	}

	@Override
	public void approriatenessDismissRequestDialog() {
		getLoadingDialog().dismiss();
	}

	@Override
	public void approriatenessSuccess(String mark) {

		if (DzhConstCustom.supportFundNewInter()) {
			sendFundTransferNew(mark);
		} else {
			sendFundTransfer(mark);
		}
	}

	@Override
	public void approriatenessFailByNetwork() {
		promptTrade("网络或接口异常，适当性检查中断");
	}

	@Override
	public void approriatenessFailByError(String error) {
		// A null error skips the prompt, but the form is still cleared.
		if (error != null) {
			promptTrade(error);
		}

		clearAllData();
	}

	@SuppressWarnings("deprecation")
	private void setInputType(EditText view) {
		if (Build.VERSION.SDK_INT <= 10) {
			view.setInputType(InputType.TYPE_NULL);
		} else {
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			try {
				Method method = EditText.class.getMethod("setSoftInputShownOnFocus",
						boolean.class);
				method.setAccessible(true);
				method.invoke(view, false);
			} catch (Exception e) {
			}
		}
	}


	/**
	 * 初始化键盘.
	 */
	private void initKeyBoard() {
		setInputType(outcode);
		// 初始化键盘.
		mKeyboard = new KeyboardLoginUtil(getActivity(), getActivity(), outcode, null);
		// 恢复键盘.
		mKeyboard.hideKeyboard();
		// 定制代码框的事件.
		outcode.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes the touch, so the box's default handling does not run.
				// The cursor is placed from the touch x position by changeSelection instead.
				mKeyboard.showKeyboard();
				mKeyboard.setEditText(outcode);
				outcode.requestFocus();
				mKeyboard.changeSelection(event.getX());
				return true;
			}
		});
		outcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus points the keyboard at this box and shows it, and its complete
				// button hides it. Losing focus hides it.
				if (hasFocus) {
					mKeyboard.setEditText(outcode);
					mKeyboard.showKeyboard();
					// 设置键盘监听.
					mKeyboard
							.setKeyboardActionListener(new KeyboardLoginUtil.KeyboardCompleteButtonOnClickListener() {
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

		//转入器
		setInputType(incode);
		// 定制代码框的事件.
		incode.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mKeyboard.showKeyboard();
				mKeyboard.setEditText(incode);
				incode.requestFocus();
				mKeyboard.changeSelection(event.getX());
				return true;
			}
		});
		incode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mKeyboard.setEditText(incode);
					mKeyboard.showKeyboard();
					// 设置键盘监听.
					mKeyboard
							.setKeyboardActionListener(new KeyboardLoginUtil.KeyboardCompleteButtonOnClickListener() {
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
	 * 查询风险测评接口
	 *
	 */
	public void sendQueryRisk() {
		// Sends the risk evaluation query with 1026 set to "3". The reply is handled in
		// handleResponse, which may open promptRiskEvaluation.
		DataHolder data = TradeHelper.getDataHolder("12796");
		data.setString("1026", "3");
		TradePack pack = new TradePack(data.getData());
		TradePack[] packs = new TradePack[]{pack};
		request_12796 = new TradeNioRequest(packs);
		registRequestListener(request_12796);
		sendRequest(request_12796, true);
	}

	/**
	 * 查询基金
	 *
	 */
	private void sendQueryFund() {
		// Old out-fund query for code. Its reply always chains into sendFundShare, whether or not
		// rows came back.
		if (!TradeHelper.hasLogined()) {
			return;
		}

		DataHolder data = TradeHelper.getDataHolder("11916");
		data.setString("1090", code);
		data.setString("1206", "0");
		data.setString("1277", "1");
		TradePack pack = new TradePack(data.getData());
		TradePack[] packs = new TradePack[]{pack};
		request_11916 = new TradeNioRequest(packs);
		registRequestListener(request_11916);
		sendRequest(request_11916, true);
	}

	/**
	 * 查询基金
	 *
	 */
	private void sendQueryFundNew() {
		// New out-fund query with code in 6002. Its reply fills the company and name, then chains
		// into sendFundShareNew.
		if (!TradeHelper.hasLogined()) {
			return;
		}
		mCurrAction = ACTION_QUERYFUND_NEW;
		DataHolder data = TradeHelper.getDataHolder(String.valueOf(ACTION_QUERYFUND_NEW));
		data.setInt("1206", 0);
		data.setInt("1277", 1);
		data.setString("6002", code);
		data.setString("2315", "2");
		TradePack pack = new TradePack(data.getData());
		TradePack[] packs = new TradePack[]{pack};
		request_12692 = new TradeNioRequest(packs);
		registRequestListener(request_12692);
		sendRequest(request_12692, true);
	}

	/**
	 * 查询基金(2)
	 *
	 */
	private void sendQueryFund2() {
		// Old in-fund query. Its reply sets the in-fund name and inCompanyId.
		if (!TradeHelper.hasLogined()) {
			return;
		}
		mCurrAction = ACTION_QUERYFUND;
		DataHolder data = TradeHelper.getDataHolder("11916");
		data.setString("1090", code);
		data.setString("1206", "0");
		data.setString("1277", "1");
		TradePack pack = new TradePack(data.getData());
		TradePack[] packs = new TradePack[]{pack};
		request_11916_2 = new TradeNioRequest(packs);
		registRequestListener(request_11916_2);
		sendRequest(request_11916_2, true);
	}

	/**
	 * 查询基金(2)
	 *
	 */
	private void sendQueryFundNew2() {
		// New in-fund query. Its reply sets only the in-fund name.
		if (!TradeHelper.hasLogined()) {
			return;
		}
		mCurrAction = ACTION_QUERYFUND_NEW;
		DataHolder data = TradeHelper.getDataHolder(String.valueOf(ACTION_QUERYFUND_NEW));
		data.setInt("1206", 0);
		data.setInt("1277", 1);
		data.setString("6002", code);
		data.setString("2315", "2");
		TradePack pack = new TradePack(data.getData());
		TradePack[] packs = new TradePack[]{pack};
		request_12692_2 = new TradeNioRequest(packs);
		registRequestListener(request_12692_2);
		sendRequest(request_12692_2, true);
	}

	/**
	 * 查询基金可转份额接口
	 *
	 */
	private void sendFundShare() {
		// Old query for the transferable share of code. The reply writes field 1098, or "0" if no
		// rows come back.
		if (!TradeHelper.hasLogined()) {
			return;
		}
		mCurrAction = ACTION_FUNDSHARE;
		DataHolder data = TradeHelper.getDataHolder("11906");
		data.setString("1090", code);
		data.setString("1206", "0");
		data.setString("1277", "1");
		TradePack pack = new TradePack(data.getData());
		TradePack[] packs = new TradePack[]{pack};
		request_11906 = new TradeNioRequest(packs);
		registRequestListener(request_11906);
		sendRequest(request_11906, true);
	}

	/**
	 * 新查询基金可转份额接口
	 *
	 */
	private void sendFundShareNew() {
		// New query for the transferable share. The reply is read the same way as the old one,
		// from field 1098.
		if (!TradeHelper.hasLogined()) {
			return;
		}
		mCurrAction = ACTION_FUNDSHARE_NEW;
		DataHolder data = TradeHelper.getDataHolder(String.valueOf(ACTION_FUNDSHARE_NEW));
		data.setString("6002", code);
		data.setString("1206", "0");
		data.setString("1277", "1");
		data.setString("2315", "2");
		TradePack pack = new TradePack(data.getData());
		TradePack[] packs = new TradePack[]{pack};
		request_12696 = new TradeNioRequest(packs);
		registRequestListener(request_12696);
		sendRequest(request_12696, true);
	}

	/**
	 * 基金转换提交数据
	 */
	private void sendFundTransfer(String mark) {
		// The share text goes into both 1093 and 1092, and 1396 starts at "1". The DataHolder is
		// attached as extra data so a prompt reply can resend the same fields through
		// sendFundTransferForce. The share box is emptied straight after sending.
		if (!TradeHelper.hasLogined()) {
			return;
		}
		mCurrAction = ACTION_FUNDTRANSFER;
		DataHolder data = TradeHelper.getDataHolder("11904");
		data.setString("1090", code2);//转出
		data.setString("1095", incode.getText().toString());//转入
		data.setString("1396", "1"); // 提示标志
		data.setString("1515", "0");//基金备注
		data.setString("1093", changeshare.getText().toString());//份额
		data.setString("1092", changeshare.getText().toString());//份额
		if (mark != null) {
			data.setString("6225", mark);
		}
		TradePack pack = new TradePack(data.getData());
		TradePack[] packs = new TradePack[]{pack};
		request_11904 = new TradeNioRequest(packs);
		request_11904.setExtraData(data);
		registRequestListener(request_11904);
		sendRequest(request_11904, true);
		clearQuantity();
	}

	// 基金转换 提示框点确认之后提交
	private void sendFundTransferForce(DataHolder mDataHolder) {
		// Reuses the first submission's fields and only sets 1396 to the current step. After one
		// confirmation that is 2, so the resend does not depend on the share box, which is already
		// empty.
		if (!TradeHelper.hasLogined()) {
			return;
		}
		mCurrAction = ACTION_FUNDTRANSFER;
		DataHolder data = mDataHolder;
		data.setString("1515", "0");//基金备注
		data.setInt("1396", step); // 提示标志
		TradePack pack = new TradePack(data.getData());
		TradePack[] packs = new TradePack[]{pack};
		request_11904 = new TradeNioRequest(packs);
		request_11904.setExtraData(data);
		registRequestListener(request_11904);
		sendRequest(request_11904, true);
		clearQuantity();
	}

	/**
	 * 新基金转换提交
	 */
	private void sendFundTransferNew(String mark) {
		// Reads the in code and share from the boxes on every call. The prompt-confirm path
		// therefore puts mTempShare back into the share box before calling again.
		if (!TradeHelper.hasLogined()) {
			return;
		}
		mCurrAction = ACTION_FUNDTRANSFER_NEW;
		mTempCode = incode.getText().toString();
		mTempShare = changeshare.getText().toString();
		DataHolder data = TradeHelper.getDataHolder(String.valueOf(ACTION_FUNDTRANSFER_NEW));
		data.setString("6002", code2);
		data.setString("6003", companyNameCode);
		data.setString("6067", mTempCode);
		data.setString("1040", mTempShare);
		data.setInt("1396", step);
		data.setString("2315", "2");
		if (mark != null) {
			data.setString("6225", mark);
		}
		TradePack pack = new TradePack(data.getData());
		TradePack[] packs = new TradePack[]{pack};
		request_12866 = new TradeNioRequest(packs);
		request_12866.setExtraData(data);
		registRequestListener(request_12866);
		sendRequest(request_12866, true);
		clearQuantity();
	}

	/**
	 * The tip download is handled first because its reply is an HttpResponse, not a trade pack.
	 * Trade replies without a pack are ignored. Any other trade reply resets mCurrAction before
	 * dispatching.
	 */
	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);
		if (request == mTipRequest) {
			HttpResponse mHttpResponse = (HttpResponse) response;
			// Uses the first entry of fxts inside data of the first array element. A parse failure
			// is swallowed, so no dialog appears and no order is sent.
			String jsonString = new String(mHttpResponse.getContent());
			try {
				JSONArray json = new JSONArray(jsonString);
				JSONObject obj = json.getJSONObject(0);
				JSONObject innerObj = obj.getJSONObject("data");
				JSONArray array = innerObj.getJSONArray("fxts");
				JSONObject tip = array.getJSONObject(0);
				String flagId = tip.getString("flag_id");
				String info = tip.getString("info");
				BaseDialog dlg = new ProtocolBaseDialog();
				dlg.setTitle(flagId);
				dlg.setContent(info);
				dlg.setConfirm("确定", new BaseDialog.DialogListener() {


					@Override
					public void onListener() {
						// Confirming starts the appropriateness check. The mark stored in the tip
						// request's extra data by sendForTip is handed over through setMark1010.
						ApproriatenessManager.getInstance().judgeApproriateness(getActivity(),
								FundTransferNew.this, incode.getText().toString(), null, null, "2", "6", "0");
						ApproriatenessManager.getInstance().setMark1010((String) request.getExtraData());
					}
				});
				dlg.setCancel("取消", new BaseDialog.DialogListener() {

					@Override
					public void onListener() {
						clearAllData();
					}
				});
				dlg.show(getActivity());
			} catch (Exception e) {
			}

			return;
		}

		TradePack mTradePack = ((TradeNioResponse) response).getTradePack();
		if (mTradePack == null) {
			return;
		}
		mCurrAction = ACTION_NONE;
		// A failed risk reply shows a centred toast. A 1863 value of "0" is stored in the static
		// FundMenu field and opens the evaluation prompt with the 1208 text.
		if (request == request_12796) {
			if (TradePack.existDB(mTradePack, getActivity())) {
				DataHolder mDataHolder = DataHolder.getFrom(mTradePack.getData());
				if (!mDataHolder.isOK()) {
					Toast toast = Toast.makeText(getActivity(), mDataHolder.getMessage(), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}
				FundMenu.sNeedEvaluation = mDataHolder.getString(0, "1863");// 判断风险评测等级
				if (FundMenu.sNeedEvaluation != null && FundMenu.sNeedEvaluation.equals("0")) {
					promptRiskEvaluation(mDataHolder.getString(0, "1208"));
				}
			}
		} else if (request == request_11916) {
			// 查询基金
			DataHolder mDataHolder = DataHolder.getFrom(mTradePack.getData());
			// The out-fund row is shown only when rows come back. The share query that follows is
			// sent either way.
			if (mDataHolder.isOK() && mDataHolder.getRowCount() > 0) {
				mTransferOutRow.setVisibility(View.VISIBLE);
				mDivideLine.setVisibility(View.VISIBLE);

				fundcompany.setText(mDataHolder.getString(0, "1089"));
				outfund.setText(mDataHolder.getString(0, "1091"));
				mCompanyCode = Functions.nonNull(mDataHolder.getString(0, "1115"));
			} else {
				mTransferOutRow.setVisibility(View.GONE);
				mDivideLine.setVisibility(View.GONE);
			}
			sendFundShare();
		} else if (request == request_11906) {
			// 查询可转份额
			DataHolder mDataHolder = DataHolder.getFrom(mTradePack.getData());
			if (mDataHolder.isOK() && mDataHolder.getRowCount() > 0) {
				canshare.setText(mDataHolder.getString(0, "1098"));
			} else {
				canshare.setText("0");
			}
		}
		// A second, separate if chain starts here, so a reply already handled above is tested
		// again against the branches below.
		if (request == request_11916_2) {
			// 查询基金- 转入
			DataHolder mDataHolder = DataHolder.getFrom(mTradePack.getData());
			if (mDataHolder.isOK() && mDataHolder.getRowCount() > 0) {
				infund.setText(mDataHolder.getString(0, "1091"));
				inCompanyId = Functions.nonNull(mDataHolder.getString(0, "1115"));
			}
		} else if (request == request_11904) { //基金转换
			// A 1396 value of 1 in the reply means the server wants confirmation. Its 1208 text is
			// shown, and confirming raises step and resends. The return keeps the form for that
			// resend. Otherwise success or failure is prompted and the form is cleared. An
			// exception while reading falls through to the success prompt.
			DataHolder mDataHolder = DataHolder.getFrom(mTradePack.getData());
			if (mDataHolder.isOK()) {
				String confirme;
				try {
					confirme = mDataHolder.getString(0, "1208");
					if (mDataHolder.getInt(0, "1396") == 1) {
						BaseDialog dlg = new BaseDialog();
						dlg.setTitle(getString(R.string.tishixinxi));
						if (confirme == null) {
							confirme = "";
						}
						dlg.setContent(confirme);
						dlg.setConfirm(getString(R.string.confirm),
								new BaseDialog.DialogListener() {

									@Override
									public void onListener() {
										step++;
										final DataHolder mDataHolder = (DataHolder) request_11904.getExtraData();
										sendFundTransferForce(mDataHolder);
									}
								});
						dlg.setCancel(getString(R.string.cancel),
								new BaseDialog.DialogListener() {

									@Override
									public void onListener() {

									}
								});
						dlg.show(getActivity());
						return;
					}
				} catch (Exception e) {
				}
				clearTempData();
				promptTrade(mDataHolder.getString(0, "1208"), true);
			} else {
				clearTempData();
				promptTrade(mDataHolder.getMessage());
			}
			clearAllData();
		} else if (request == request_12692) {
			// 查询基金
			DataHolder mDataHolder = DataHolder.getFrom(mTradePack.getData());
			// Null reply fields are shown as empty through Functions.nonNull. The share query is
			// sent whether or not a row came back.
			if (mDataHolder.isOK() && mDataHolder.getRowCount() > 0) {
				fundcompany.setText(Functions.nonNull(mDataHolder.getString(0, "2364")));//公司
				outfund.setText(Functions.nonNull(mDataHolder.getString(0, "2363")));//名称
				companyNameCode = Functions.nonNull(mDataHolder.getString(0, "6003"));//基金公司
			}
			sendFundShareNew();
		} else if (request == request_11906) {
			// 查询可转份额
			DataHolder mDataHolder = DataHolder.getFrom(mTradePack.getData());
			if (mDataHolder.isOK() && mDataHolder.getRowCount() > 0) {
				canshare.setText(mDataHolder.getString(0, "1098"));
			} else {
				canshare.setText("0");
			}
		} else if (request == request_12696) { //新查询基金可转份额接口
			DataHolder mDataHolder = DataHolder.getFrom(mTradePack.getData());
			// Sets the transferable share from field 1098, or "0" when the reply fails or has no
			// rows.
			if (mDataHolder.isOK() && mDataHolder.getRowCount() > 0) {
				canshare.setText(mDataHolder.getString(0, "1098"));  //可用份额
			} else {
				canshare.setText("0");
			}

		} else if (request == request_12692_2) {
			// 查询基金- 转入
			DataHolder mDataHolder = DataHolder.getFrom(mTradePack.getData());
			if (mDataHolder.isOK() && mDataHolder.getRowCount() > 0) {
				infund.setText(Functions.nonNull(mDataHolder.getString(0, "2363")));//名称
			}
		} else if (request == request_12866) { //新基金转换请求
			// Any non-null 1208 is treated as a prompt. For example, a first submit at step 1 that
			// returns text leads, on confirm, to a resend at step 2 with the same share. Cancel
			// leaves the form and step as they are. A reply without 1208 shows the contract number
			// from 1042. An exception is swallowed and the form is still cleared.
			DataHolder mDataHolder = DataHolder.getFrom(mTradePack.getData());
			if (mDataHolder.isOK()) {
				String confirme;
				try {
					confirme = mDataHolder.getString(0, "1208");
					String requstNum = Functions.nonNull(mDataHolder.getString(0, "1042"));  //合同号
					if (confirme != null) {   //提示
						BaseDialog dlg = new BaseDialog();
						dlg.setTitle(getString(R.string.tishixinxi));
						dlg.setContent(confirme);
						dlg.setConfirm(getString(R.string.confirm),
								new BaseDialog.DialogListener() {

									@Override
									public void onListener() {
										step++;
										changeshare.setText(mTempShare);
										sendFundTransferNew(null);
										clearQuantity();
									}
								});
						dlg.setCancel(getString(R.string.cancel),
								new BaseDialog.DialogListener() {

									@Override
									public void onListener() {

									}
								});
						dlg.show(getActivity());
						return;
					} else {
						clearTempData();

						promptTrade("委托请求提交成功。合同号为：" + requstNum, true);
					}
				} catch (Exception e) {
				}
			} else {
				clearTempData();
				promptTrade(mDataHolder.getMessage());
			}
			// This runs after every final reply to 12866: success or failure.
			clearAllData();
		} else if (request == request_AccountState) {
			// A failed reply prompts its message and returns. When 1944 is "0", the user is
			// offered account opening in TipActivity with type 6 and this reply's company code and
			// name. Any other value shows the details dialog and then entrust("1").
			DataHolder mHolder = DataHolder.getFrom(mTradePack.getData());
			if (!mHolder.isOK()) {
				promptTrade(mHolder.getMessage());
				return;
			}
			if (mHolder.isOK() && mHolder.getRowCount() > 0) {
				String successFlag = mHolder.getString(0, "1944");
				if ("0".equals(successFlag)) {
					promptTrade(getResources().getString(R.string.warn), "您购买的基金尚未开通基金公司账号，是否开通？", "开户", getString(R.string.cancel), new BaseDialog.DialogListener() {
						@Override
						public void onListener() {
							mCompanyName = (Functions.nonNull(mHolder.getString(0, "1089")));
							mCompanyCode = (Functions.nonNull(mHolder.getString(0, "1115")));
							Bundle bundle = new Bundle();
							bundle.putInt("type", 6);
							bundle.putBoolean("directopen", true);
							bundle.putString("fundcompanycode", mCompanyCode);
							bundle.putString("fundcompanyname", mCompanyName == null ? "" : mCompanyName);
							startActivity(TipActivity.class, bundle);
						}
					}, null, null);
				} else {
					if (lofFundDetailsDialogUtil == null) {
						lofFundDetailsDialogUtil = new LOFFundDetailsDialogUtil(getActivity());
					}
					lofFundDetailsDialogUtil.showDetailsDialog(infund
							.getText().toString(), incode.getText().toString(), new BaseDialog.DialogListener() {
						@Override
						public void onListener() {
							ApproriatenessManager.getInstance().setMark(incode.getText().toString(),
									infund.getText().toString(), "2", "6", inCompanyId, TradeLoginUtil.LoginAccount, TradeLoginUtil.LoginName);
							entrust("1");
						}
					});
				}
			}
		}
	}

	@Override
	public void handleTimeout(IRequest request) {
		getLoadingDialog().dismiss();
		switch (mCurrAction) {
			case ACTION_FUNDTRANSFER:
				prmptExecption("请求超时，请查看委托查询，确认是否成功提交 ");
				break;
			case ACTION_QUERYFUND:
			case ACTION_FUNDSHARE:
			case ACTION_QUERYFUND_NEW:
			case ACTION_FUNDSHARE_NEW:
				prmptExecption("网络中断，请设置网络连接");
				break;
			case ACTION_FUNDTRANSFER_NEW:
				prmptExecption("请求超时，请查看委托查询，确认是否成功提交 ");
				break;
			default:
				break;
		}
		mCurrAction = ACTION_NONE;
	}

	@Override
	public void netException(IRequest request, Exception e) {
		getLoadingDialog().dismiss();
		switch (mCurrAction) {
			case ACTION_FUNDTRANSFER:
				prmptExecption("请求超时，请查看委托查询，确认是否成功提交 ");
				break;
			case ACTION_QUERYFUND:
			case ACTION_FUNDSHARE:
			case ACTION_QUERYFUND_NEW:
			case ACTION_FUNDSHARE_NEW:
				prmptExecption("网络中断，请设置网络连接");
				break;
			case ACTION_FUNDTRANSFER_NEW:
				prmptExecption("请求超时，请查看委托查询，确认是否成功提交 ");
				break;
			default:
				break;
		}
		mCurrAction = ACTION_NONE;
	}

	private void prmptExecption(final String message) {
		// runOnUiThread makes promptTrade run on the UI thread whatever thread the callback came
		// in on.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				promptTrade(message);
			}
		});
	}

	/**
	 * 收起自定义键盘.
	 */
	public void hideKeyboard() {
		// Assumes initView has created the keyboard. isKeyboardShow checks for null first, so the
		// back key path only calls this when a keyboard exists.
		mKeyboard.hideKeyboard();
	}

	@Override
	public void changeLookFace(LookFace mLookFace) {
		// A null or unchanged look is ignored. No views are restyled here.
		if (mLookFace == null || mLookFace == this.mLookFace) {
			return;
		}
		this.mLookFace = mLookFace;
	}

	public boolean isKeyboardShow() {
		return mKeyboard != null && mKeyboard.isShow();
	}

	@Override
	public void onBackPressed() {
		// The back key closes the custom keyboard first. Only a second press reaches the normal
		// handling.
		if (isKeyboardShow()) {
			hideKeyboard();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 风险测评提示框
	 *
	 * @param message 信息
	 */
	public void promptRiskEvaluation(String message) {
		// The dialog cannot be dismissed. The user must either open the risk test or cancel, which
		// finishes the host activity.
		BaseDialog dlg = new BaseDialog();
		dlg.setTitle(getString(R.string.warn));
		dlg.setContent(message);
		dlg.setConfirm(getResources().getString(R.string.confirm), new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				TradeHelper.gotoRiskTestScreen(getActivity(), 2);
			}
		});
		dlg.setCancel(getResources().getString(R.string.cancel), new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				getActivity().finish();
			}
		});
		dlg.setCancelable(false);
		dlg.show(getActivity());
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only resultCode 2 is used and requestCode is not checked. The code written into the out
		// box fires its watcher, so a six-digit code queries right away.
		if (resultCode == 2) {
			Bundle extras = intent.getExtras();
			String fundCode = extras.getString("code");
			if (fundCode != null) {
				outcode.setText(fundCode);
				outcode.setSelection(fundCode.length());
			}
		}
	}

	private void sendForTip(String mark) {
		// Requests the tip JSON over HTTP with this fragment as listener. The mark rides along as
		// extra data until the tip dialog's confirm reads it.
		mTipRequest = new HttpRequest();
		String url = "https://server.example:8413/api/downloadJsonByName/8675.json";
		mTipRequest.setUrl(url);
		mTipRequest.setRequestListener(this);
		mTipRequest.setExtraData(mark);
		sendRequest(mTipRequest);
	}
}
