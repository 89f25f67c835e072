/*
 * Runs the fund subscription (type 0) and purchase (type 1) form for a logged-in trade session,
 * built as a chain of trade requests. A six-character code typed into fundcode starts a fund
 * query, using the old or new interface as supportFundNewInter selects. Its reply fills the name,
 * the charge-type menu and the company code, and in the old path the net value and risk text. It
 * then chains balance queries, and on the old path a holding query. Pressing the button runs
 * optional risk dialogs and then a confirm dialog, which checks the company account; that reply
 * either offers to open the account or moves through appropriateness checks to the entrust
 * request. Every reply arrives in handleResponse, matched by reference against the stored request
 * fields, while mCurrAction tells timeouts and back presses whether an entrust is pending; a
 * resend after a server risk warning reuses the form values saved in the mTemp fields.
 */
package com.android.dazhihui.ui.delegate.screen.fundnew;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.MessageVerifyController;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.fund.FundMenu;
import com.android.dazhihui.ui.delegate.screen.fund.RiskEvaluationNew;
import com.android.dazhihui.ui.delegate.screen.fundnew.popmenu.BottomMenuFragment;
import com.android.dazhihui.ui.delegate.screen.fundnew.popmenu.MenuItem;
import com.android.dazhihui.ui.delegate.screen.fundnew.popmenu.MenuItemOnClickListener;
import com.android.dazhihui.ui.delegate.util.LOFFundDetailsDialogUtil;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.TipActivity;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.KeyboardLoginUtil;
import com.android.dazhihui.ui.widget.ProtocolBaseDialog;
import com.android.dazhihui.ui.widget.ReferrerSearchLayout;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.SharedPreferencesUtil;
import com.android.dazhihui.util.StringUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FundEntrustNew extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, ApproriatenessManager.ApproriatenessListener2 {

	/**
	 * Values for mCurrAction. Apart from ACTION_NONE, each equals the function number its sender
	 * passes to TradeHelper.getDataHolder, and handleTimeout picks its message from them.
	 */
	private final static int ACTION_NONE = -1;
	private final static int ACTION_FUNDENTRUST = 11900;
	private final static int ACTION_FUND_SHARE = 11906; // 基金持仓
	private final static int ACTION_BALANCEFUND = 11104; // 资金查询
	private final static int ACTION_QUERYFUND = 11916; // 基金查询
	private final static int ACTION_QUERYFUND_NEW = 12692; // 基金查询
	private final static int ACTION_BALANCEFUND_NEW = 12124; // 资金查询
	private final static int ACTION_FUNDENTRUST_NEW = 12694;
	/**
	 * Static, so it is shared by every instance. This class only writes 0 to it (in init for two
	 * flags, and in finish); onResume reads it to decide whether to close the screen or to skip
	 * the appropriateness resume.
	 */
	public static int fundSignResult;
	private DzhHeader mCustomTitle;
	private EditText fundcode;
	private EditText buynum;
	private TextView chargeType;
	/**
	 * Besides the "screenId" extra, it can be overwritten by the fund category in the old query
	 * reply or by the product picker result; changeView must run after each change so the title,
	 * button and request codes follow.
	 */
	private int type;// 0认购 1申购
	/**
	 * Code of the last six-character query; the holding, old and new fund queries and the new
	 * balance query all send this, not the live text of the field.
	 */
	private String code = "";// 当前查询的基金代码
	private TextView usenum;
	private TextView fundname;
	/**
	 * Parallel arrays split on commas from the reply's value and name fields; the i-th name labels
	 * the i-th value in the bottom menu.
	 */
	private String[] type_value;
	private String[] type_name;
	/**
	 * Charge type picked from the bottom menu. When the row is enabled and this is null, the
	 * entrust sends an empty string for field 1255.
	 */
	private MenuItem selectItem;
	private List<MenuItem> menuItemList = new ArrayList<MenuItem>();
	// 基金净值
	private TextView value;
	// 风险等级
	private TextView level;
	// 可用份额
	private TextView holdnum;
	private LinearLayout detail_line;
	private ImageView img_goto;
	private String stockCode;
	private KeyboardLoginUtil mKeyboard;
	private int fundLevel = -1; // 1:低 2:较低 3:中等 4:较高 5:高
	/**
	 * Set by each sender that needs timeout or back-key handling, and reset to ACTION_NONE on
	 * every response, timeout and network exception.
	 */
	private int mCurrAction = ACTION_NONE;
	/**
	 * Set to "65" or "66" by changeView and sent only by sendBalanceNew.
	 */
	private String str1026;
	private Button btn;
	/**
	 * 1 for a fresh new-interface entrust. Confirming a server risk warning increments it before
	 * the resend, and sendFundEntrustNew only snapshots the form while it is 1, so the resend
	 * carries the saved values. It goes back to 1 when the code field stops holding six
	 * characters.
	 */
	private int str1396 = 1;
	/**
	 * Filled from field 1250 of the new fund query reply and copied into mTemp1041 when an entrust
	 * is first sent.
	 */
	private String str1041;
	/**
	 * "1" or "2" from changeView; sent with the new fund query.
	 */
	private String str1395;
	/**
	 * False under two flags. The charge-type row is then hidden and chargeType stays null, so
	 * every use of chargeType in this class checks this flag or null first.
	 */
	private boolean allowChargeType = true;
	/**
	 * "100" or "101" from changeView, sent as field 1026 of the new entrust.
	 */
	private String mEntrustMark = "";
	private TextView tv_all;

	/**
	 * handleResponse matches replies by reference against these fields. Each send replaces its
	 * field, so a late reply to an older request of the same kind matches no branch and is
	 * dropped.
	 */
	private TradeNioRequest request_11104, request_fundTrade, request_11916, request_11906,
			request_AccountState, request_12898, queryAllRequest, request_12692, request_12124, request_fundTradeNew;

	private LOFFundDetailsDialogUtil lofFundDetailsDialogUtil;
	private ReferrerSearchLayout referrerSearchLayout;
	public TradeNioRequest refererRequest;
	private TradeNioRequest request_12796 = null;
	private final static int REQUESTCODE = 1;
	/**
	 * Snapshot of the form taken when an entrust is first sent. Both entrust senders call
	 * clearAllData right after sending, so a resend after a risk warning can only rebuild the
	 * request from these fields.
	 */
	private String mTempCode;
	private String mTempShare;
	private String mTempChargeType;
	private String mTemp1041;
	/**
	 * "0" for a first old-interface entrust and "1" after the user accepts a server risk warning.
	 * Any value other than "0" makes sendFundEntrust resend from the mTemp snapshot.
	 */
	private String mForcibly = "0";
	/** 公司信息 */
	private String mCompanyName;
	/**
	 * Filled by either fund query reply and required by both account-state senders, which prompt
	 * and stop when it is empty.
	 */
	private String mCompanyCode;
	//模糊查询使用
	private ArrayAdapter<String> adapter;
	private MessageVerifyController mMessageVerifyController;
	private PopupWindow mPopupWindow;
	private View mPopView;
	private ListView mListView;

	private MyAdapter mAdapter;
	/**
	 * Current fuzzy-match hits, read by MyAdapter. The watcher rebuilds it on each non-code input.
	 */
	private List<ProductInfo> mData = new ArrayList<>();

	/**
	 * Names and codes from the full fund list reply. This class only appends to it, so a second
	 * full-list reply would add the rows again.
	 */
	private List<ProductInfo> templist = new ArrayList<>();

	@Override
	public void init(Bundle savedInstanceState) {
		// Extras are read before changeView and the first query run, because both depend on type
		// and stockCode.
		super.init(savedInstanceState);
		// type为1 是申购 为0 是认购
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			type = bundle.getInt("screenId");
			stockCode = bundle.getString("codes");
		}
		// Two configuration flags turn off the charge-type choice; it must be decided before any
		// view that reads allowChargeType is set up.
		if (DzhConstCustom.getTradeGtflag() == 10) {
			allowChargeType = false;
		}
		if (DzhConstCustom.getFlag() == 8634) {
			allowChargeType = false;
		}
		setContentView(R.layout.trade_fundentrust_new);
		TextView label = this.findViewById(R.id.fe_name2) ;
		mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		mCustomTitle.create(this, this);

		//初始化页面
		fundcode = (EditText) findViewById(R.id.fe_tx1);
		buynum = (EditText) findViewById(R.id.fe_tx2);
		usenum = (TextView) findViewById(R.id.fe_tx3);
		fundname = (TextView) findViewById(R.id.fe_tx4);
		value = (TextView) findViewById(R.id.tv_value);
		level = (TextView) findViewById(R.id.tv_level);
		holdnum = (TextView) findViewById(R.id.tv_holdnum);
		detail_line = (LinearLayout) findViewById(R.id.ll_detail);
		img_goto = (ImageView) findViewById(R.id.img_goto_product);
		btn = (Button) findViewById(R.id.fe_btn);
		// Opens the product picker for a result; onActivityResult accepts it only for request code
		// 1 with result code 2.
		img_goto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(FundEntrustNew.this, FundProductInfoActivity.class);
				intent.putExtra("flag",true);
				startActivityForResult(intent,REQUESTCODE);
			}
		});
		tv_all = (TextView) findViewById(R.id.tv_all);
		tv_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Copies the available-amount text into the amount field. An empty value or "--"
				// (no balance loaded) becomes "0", with the cursor placed after the text.
				String num = usenum.getText().toString();
				buynum.requestFocus();
				if(!num.isEmpty()&&!"--".equals(num)){
					buynum.setText(num);
					buynum.setSelection(num.length());
				}else{
					buynum.setText("0");
					buynum.setSelection(1);
				}

			}
		});
		referrerSearchLayout = (ReferrerSearchLayout) findViewById(R.id.referrer_search_layout);
		referrerSearchLayout.init();
		referrerSearchLayout.setArrow(getResources().getDrawable(R.drawable.down));
		LinearLayout tab_referrer_search = findViewById(R.id.tab_referrer_search);
		TableRow canUsedMoney = findViewById(R.id.tab_canUseMoney);
		final TableRow chargeTypeLayout = findViewById(R.id.FundEntrust_chargeTypeLayout);
		// When hidden, chargeType is never looked up, which is why the rest of the class guards
		// it.
		if (!allowChargeType) {
			chargeTypeLayout.setVisibility(View.GONE);
		} else {
			chargeType = (TextView) findViewById(R.id.charge_type);
			// Stays disabled until a fund query reply has filled menuItemList.
			chargeType.setEnabled(false);
			chargeType.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BottomMenuFragment menuFragment = new BottomMenuFragment();
					// Listeners are rebound on every open so each item closes the fragment that is
					// showing now. A pick stores the item and shows its text.
					for (final MenuItem menuItem : menuItemList) {
						menuItem.setMenuItemOnClickListener(new MenuItemOnClickListener(menuFragment, menuItem) {
							@Override
							public void onClickMenuItem(View v, MenuItem menuItem) {
								selectItem = menuItem;
								chargeType.setText(menuItem.getText());
							}
						});
					}
					menuFragment.setMenuItems(menuItemList);
					menuFragment.show(FundEntrustNew.this.getSupportFragmentManager(), "BottomMenuFragment");
				}
			});
		}
		// One flag hides the available-money row; the balance queries still run and fill usenum.
		if (DzhConstCustom.getFlag() == 8651) {
			canUsedMoney.setVisibility(View.GONE);
		}
		usenum.setFocusable(false);
		fundname.setFocusable(false);
		// Listeners must exist before the code is prefilled below, and changeView needs btn and
		// mCustomTitle, which are found above.
		initLister();
		changeView();
		initKeyBoard();
		// The popup and the full fund list are only set up when fuzzy matching is on;
		// dismissFuzzyPopWin checks for a null popup because of this.
		if(DzhConstCustom.isSupportFundFuzzyMatch()){
			initPop();
			sendQueryAllInfo();//获取全部基金代码
		}

		// setText fires the watcher, so a six-character code passed in the extras starts the fund
		// query at once.
		if (!TextUtils.isEmpty(stockCode)) {
			fundcode.setText(stockCode);
		}
		// One flag first asks for the investor's risk data, whose reply may demand an evaluation.
		// Another shows the referrer picker and loads its list. Both reset the shared sign result
		// first.
		if (DzhConstCustom.getFlag() == 8647) {
			FundEntrustNew.fundSignResult = 0;
			sendQueryRisk();
		} else if (DzhConstCustom.getFlag() == 8646) {
			FundEntrustNew.fundSignResult = 0;
			tab_referrer_search.setVisibility(View.VISIBLE);
			referrerSearchLayout.setLayout(findViewById(R.id.root), btn);
			sendReferer();
		}
	}

	/**
	 * 初始化输入监听
	 */
	private void initLister() {
		// This watcher is the only place that starts fund queries from typing, and it also clears
		// stale fund state whenever the code is incomplete.
		fundcode.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String inputStr = s.toString();
				/**
				 * 正常情况查询基金信息
				 */
				if (StringUtils.isAlphaNumeric(inputStr) || !DzhConstCustom.isSupportFundFuzzyMatch())//非拼音
				{
					// Only an exact length of 6 queries. Typing "00001" clears the form, and the
					// sixth digit sends the query; a seventh character clears it again.
					if (s.length() == 6) {
						mForcibly = "0";
						code = s.toString();
						// The new interface's reply chains only the new balance query; the old one
						// chains the holding and old balance queries.
						if (DzhConstCustom.supportFundNewInter()) {
							sendQueryFundNew();
						} else {
							sendQueryFund();
						}
					} else {
						// Resetting the menu, the appropriateness data and the displayed fields
						// keeps data from the previous fund from pairing with a partial code.
						menuItemList.clear();
						ApproriatenessManager.getInstance().clearData();
						usenum.setText("");
						fundname.setText("");
						value.setText("");
						level.setText("");
						holdnum.setText("");
						detail_line.setVisibility(View.GONE);
						// Resetting the counter and str1041 makes the next new-interface entrust
						// take a fresh snapshot.
						str1396 = 1;
						str1041 = "";
						if (allowChargeType) {
							selectItem = null;
							chargeType.setText("前端收费");
							type_value = new String[]{};
							type_name = new String[]{};
							chargeType.setEnabled(false);
						}
						mForcibly = "0";
					}
				} else {
					// Fuzzy match by name substring against templist, which stays empty until the
					// full-list reply arrives. More than one hit shows the dropdown. Exactly one
					// hit fills the code, which re-enters this watcher as a code and starts the
					// query. Zero hits empty the list and close the dropdown.
					if (DzhConstCustom.isSupportFundFuzzyMatch() && inputStr.length() != 0) {
						//模糊匹配
						mData.clear();
						// Plain case-sensitive substring match on the trimmed names.
						for (ProductInfo dapan : templist) {
							if (dapan.name.contains(inputStr)) {
								mData.add(dapan);
							}
						}
						mAdapter.notifyDataSetChanged();
						if (mData.size() > 1) {
							showFuzzyPopWin();
						} else if (mData.size() == 1) {
							// The form is cleared before the code is set, because setting it
							// re-enters this watcher, and a clear afterwards would wipe the new
							// code.
							clearAllData();
							fundcode.setText(mData.get(0).code);
							fundname.setText(mData.get(0).name);
							fundcode.setSelection(fundcode.getText().toString().length());
							dismissFuzzyPopWin();
						} else {
							dismissFuzzyPopWin();
						}
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// The handler only checks that both fields are non-empty; the message names subscription
		// or purchase by type.
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String code = fundcode.getText().toString();
				String num = buynum.getText().toString();

				if (code.length() == 0|| num.length() == 0) {
					showShortToast("　　基金代码和" + (type == 0 ? "认购" : "申购") + "金额都必须填写。");
				} else {
					//风险揭示
					if (DzhConstCustom.getFlag() == 8661) {
						// Under this flag, types 0 and 1 first see the product notice, then the
						// risk notice, then the confirm dialog; any other type skips the product
						// notice.
						if (type == 0 || type == 1) {
							//认购 申购走投资者风险测评
							showEntrustTip();
						} else {
							//赎回走风险揭示
							showRiskTipDialog();
						}
					} else {
						// Without that flag the order confirm dialog shows directly.
						isConfirm();
					}
				}
			}

		});
	}

	/**
	 *初始化
	 */
	private void initPop() {
		// The popup shows the fuzzy-match list under fundcode.
		mPopupWindow = new PopupWindow(this);

		mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);//（窗口显示的宽）
		mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//（窗口显示的高）
		// A color value of 0 gives a fully transparent background.
		ColorDrawable colorDrawable = new ColorDrawable(0);
		mPopupWindow.setBackgroundDrawable(colorDrawable);
		// 这里是点击其它地方不消失
		mPopupWindow.setFocusable(false);

		// The adapter reads mData directly, so the watcher only needs to call notifyDataSetChanged
		// after rebuilding it.
		mPopView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.tradestock_fuzzyqurty_layout, null);
		mListView = (ListView) mPopView.findViewById(R.id.listview);
		mAdapter = new MyAdapter();
		mListView.setAdapter(mAdapter);
		mPopupWindow.setContentView(mPopView);
	}

	//显示模糊查询结果
	private void showFuzzyPopWin() {
		// The list height is capped at four rows: with 7 hits the height is 4 × dip50 and the list
		// scrolls for the rest.
		int showCount = mData.size();
		if (mData.size() > 4) {
			showCount = 4;
		}
		// Width follows fundcode, so the dropdown lines up under the field.
		mListView.getLayoutParams().width = fundcode.getWidth();
		mListView.getLayoutParams().height = (int)getResources().getDimension(R.dimen.dip50)* showCount;


		mPopupWindow.showAsDropDown(fundcode);

	}




	/**
	 * mPopupWindow is null when fuzzy matching is off, so the null check is needed.
	 */
	public void dismissFuzzyPopWin() {
		if(mPopupWindow != null){
			mPopupWindow.dismiss();
		}
	}

	/**
	 * 基金交易确认对话框
	 */
	private void isConfirm(){
		// 交易确认对话框
		DialogModel dialog = DialogModel.create();
		// Rows are read from the form as displayed, so they show what the fund query reply filled
		// in.
		dialog.add("基金名称", fundname.getText().toString());
		dialog.add("基金代码", fundcode.getText().toString());
		String title = "";
		String content = "";
		// Only type 0 is labelled subscription; any other value is shown as purchase.
		if (type == 0) {
			title = "认购提示";
			content = "是否认购?";
			dialog.add("认购金额", buynum.getText().toString());
		} else {
			title = "申购提示";
			content = "是否申购?";
			dialog.add("申购金额", buynum.getText().toString());
		}
		dialog.add("风险等级", level.getText().toString());
		dialog.add("当前净值", value.getText().toString());
		// Null when the charge-type row is hidden, so that row is left out.
		if (chargeType != null) {
			dialog.add("收费方式", chargeType.getText().toString());
		}
		BaseDialog baseDialog = new BaseDialog();
		baseDialog.setTitle(title);
		baseDialog.setTableContent(dialog.getTableList());
		baseDialog.setContent(content);
		baseDialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				// Both branches check the company account; they differ only in function number and
				// fields, and both need mCompanyCode.
				if (DzhConstCustom.supportFundNewInter()) {
					sendQueryFundCompanyNew();
				} else {
					sendAccountState();
				}
			}
		});
		baseDialog.setCancel(getString(R.string.cancel), null);
		baseDialog.show(this);
	}

	/**
	 * 显示购买前的提示弹框
	 */
	private void showEntrustTip() {
		// Under its flag this notice leads, for types 0 and 1, to showRiskTipDialog and then
		// isConfirm.
		BaseDialog dialog = new BaseDialog();
		dialog.setTitle(getResources().getString(R.string.tishixinxi));
		dialog.setContent("购买产品前，请您通过示例公司官网阅读基金合同、招募说明书、风险揭示书、产品公告等文件，并确认知悉产品的资料概要及存在的风险。");
		dialog.setConfirm(getResources().getString(R.string.confirm), new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				if (DzhConstCustom.getFlag() == 8661) {
					// 认购申购需要风险揭示
					if (type == 0 || type == 1) {
						showRiskTipDialog();
					} else {
						isConfirm();
					}
				} else {
					isConfirm();
				}
			}
		});
		dialog.show(this);
	}

	/**
	 * 显示适当性风险提示 赎回走风险揭示
	 */
	private void showRiskTipDialog() {
		// Reads the notice from cached JSON: title from flag_id and text from info of data.jjts[0]
		// in the first array element. When the cache is empty, or parsing throws, no dialog shows
		// and isConfirm is not reached.
		String json = SharedPreferencesUtil.getInstance(this).getString("TIP_JSON");
		if (TextUtils.isEmpty(json)) {
			return;
		}
		try {
			JSONArray array = new JSONArray(json);
			JSONObject first = array.getJSONObject(0);
			JSONObject data = first.getJSONObject("data");
			//风险揭示
			JSONArray jjts = data.getJSONArray("jjts");
			JSONObject object = jjts.getJSONObject(0);
			BaseDialog dialog = new BaseDialog();
			dialog.setTitle(object.getString("flag_id"));
			dialog.setContent(object.getString("info"));
			dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
				@Override
				public void onListener() {
					isConfirm();
				}
			});
			dialog.setCancel(getResources().getString(R.string.cancel), null);
			// Not cancelable, so the notice has to be closed with one of its buttons.
			dialog.setCancelable(false);
			dialog.show(this);
		} catch (Exception e) {

		}
	}

	// 键盘
	private void initKeyBoard() {
		// Suppresses the system keyboard so that only the custom KeyboardLoginUtil edits the code.
		setInputType(fundcode);

		mKeyboard = new KeyboardLoginUtil(this, this, fundcode, null);
		mKeyboard.hideKeyboard();
		// Returning true consumes each touch, so the default EditText handling does not run; the
		// cursor is instead placed from the touch x position.
		fundcode.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mKeyboard.showKeyboard();
				mKeyboard.setEditText(fundcode);
				fundcode.requestFocus();
				mKeyboard.changeSelection(event.getX());
				return true;
			}
		});

		// Gaining focus binds and shows the custom keyboard, and its complete button hides it;
		// losing focus hides it.
		fundcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mKeyboard.setEditText(fundcode);
					mKeyboard.showKeyboard();
					mKeyboard.setKeyboardActionListener(new KeyboardLoginUtil.KeyboardCompleteButtonOnClickListener() {
						@Override
						public void onClickCompleteButton() {
							mKeyboard.hideKeyboard();
						}
					});
				} else{
					mKeyboard.hideKeyboard();
				}

			}
		});
	}

	/**
	 * 获取投资者个人信息
	 */
	public void sendQueryRisk() {
		// Does not set mCurrAction, so a timeout of this request shows no message unless another
		// action is pending.
		DataHolder holder = TradeHelper.getDataHolder("12796");
		holder.setString("1026", "3");
		TradePack[] pack = {new TradePack(holder.getData())};
		request_12796 = new TradeNioRequest(pack);
		registRequestListener(request_12796);
		sendRequest(request_12796, true);
	}

	/**
	 * 查询基金公司账户开通状态
	 */
	private void sendAccountState() {
		// Silently does nothing when not logged in.
		if (!TradeHelper.hasLogined()) {
			return;
		}
		if (TextUtils.isEmpty(mCompanyCode)) {
			promptTrade("未获取到基金公司代码！");
			return;
		}
		// With ACTION_NONE a timeout of this request shows no message.
		mCurrAction = ACTION_NONE;
		DataHolder holder = TradeHelper.getDataHolder("11924");
		holder.setString("1011", "0");//期末留存类型【0、保留 1、不保留】
		holder.setString("1115", mCompanyCode);//公司代码
		TradePack[] pack = {new TradePack(holder.getData())};
		request_AccountState = new TradeNioRequest(pack);
		registRequestListener(request_AccountState);
		sendRequest(request_AccountState, true);
	}

	/**
	 * 资金查询
	 */
	private void sendBalance() {
		if (!TradeHelper.hasLogined()) {
			return;
		}
		// Its reply selects the default row; see the 11104 branch of handleResponse.
		mCurrAction = ACTION_BALANCEFUND;
		DataHolder holder = TradeHelper.getDataHolder("11104");
		holder.setString("1028", "0");//查询可用资金
		holder.setString("1234", "0");//否显示冻结资金
		TradePack[] pack = {new TradePack(holder.getData())};
		request_11104 = new TradeNioRequest(pack);
		registRequestListener(request_11104);
		sendRequest(request_11104, false);
	}

	/**
	 * 资金查询
	 */
	private void sendBalanceNew() {
		if (!TradeHelper.hasLogined()) {
			return;
		}
		mCurrAction = ACTION_BALANCEFUND_NEW;
		// Uses str1026 from changeView and the last queried code.
		DataHolder holder = TradeHelper.getDataHolder(String.valueOf(ACTION_BALANCEFUND_NEW));
		holder.setString("1026", str1026);
		holder.setString("1021", "");
		holder.setString("1019", "");
		holder.setString("1036", "");
		holder.setString("1041", "");
		holder.setString("6002", code);//产品代码
		holder.setString("2315", "2");//数据格式
		TradePack[] pack = {new TradePack(holder.getData())};
		request_12124 = new TradeNioRequest(pack);
		registRequestListener(request_12124);
		sendRequest(request_12124, false);
	}


	/**
	 * 发送基金委托
	 */
	private void sendFundEntrust(String seat) {
		if (!TradeHelper.hasLogined()) {
			return;
		}
		mCurrAction = ACTION_FUNDENTRUST;
		DataHolder holder = null;
		// The first send ("0") snapshots the form into the mTemp fields and sends 1515 as "0"
		// along with 1396 and the seat. A resend after an accepted warning sends 1515 as "1" from
		// the snapshot, without 1396 or the seat.
		if (!"0".equals(mForcibly)) {
			holder = TradeHelper.getDataHolder(String.valueOf(ACTION_FUNDENTRUST));
			holder.setInt("1088", type);
			holder.setString("1090", mTempCode);
			holder.setString("1093", mTempShare);
			holder.setString("1515", "1");
			holder.setString("1092", "");
			holder.setString("1097", "");
			if (mTempChargeType != null){
				holder.setString("1255", mTempChargeType);
			}
			if (DzhConstCustom.getFlag() == 8646) {
				holder.setString("1273", referrerSearchLayout.getReferrerInformation()); //推荐人
			}

		} else {
			mTempCode = fundcode.getText().toString();
			mTempShare = buynum.getText().toString();
			// Null when the row is hidden or disabled, so field 1255 is left out; an empty string
			// when it is enabled but nothing was picked.
			mTempChargeType = allowChargeType && chargeType.isEnabled() ? (selectItem != null ? selectItem.getValue() : "") : null;
			holder = TradeHelper.getDataHolder(String.valueOf(ACTION_FUNDENTRUST));
			holder.setInt("1088", type);
			holder.setString("1090", fundcode.getText().toString());
			holder.setString("1093", buynum.getText().toString());
			holder.setString("1396", "1");
			holder.setString("1515", mForcibly);
			holder.setString("1092", "");
			holder.setString("1097", "");
			if (allowChargeType && chargeType.isEnabled()){
				holder.setString("1255", selectItem != null ? selectItem.getValue() : "");
			}
			// seat is the code handed back by a successful appropriateness check, or null when no
			// check ran.
			if (seat != null)
				holder.setString("6225", seat);
			if (DzhConstCustom.getFlag() == 8646) {
				holder.setString("1273", referrerSearchLayout.getReferrerInformation()); //推荐人
			}
		}
		TradePack[] pack = {
				new TradePack(holder.getData())
		};
		request_fundTrade = new TradeNioRequest(pack);
		registRequestListener(request_fundTrade);
		sendRequest(request_fundTrade, true);
		// The form is cleared right after sending; resends depend on the snapshot taken above.
		clearAllData();
	}

	/**
	 * 发送基金委托
	 */
	private void sendFundEntrustNew(String seat) {
		if (!TradeHelper.hasLogined()) {
			return;
		}
		mCurrAction = ACTION_FUNDENTRUST_NEW;
		// Example: the first send has counter 1 and snapshots the form. After a warning is
		// confirmed the counter is 2, so the snapshot is kept and sent again with 1396 = 2.
		if (str1396 == 1) {
			mTempCode = fundcode.getText().toString();
			mTempShare = buynum.getText().toString();
			mTemp1041 = str1041;
			mTempChargeType = allowChargeType && chargeType.isEnabled() ? (selectItem != null ? selectItem.getValue() : "") : null;
		}
		DataHolder holder = TradeHelper.getDataHolder(String.valueOf(ACTION_FUNDENTRUST_NEW));
		holder.setString("6002", mTempCode);//产品代码
		holder.setString("1040", mTempShare);//委托数量
		holder.setString("1026", mEntrustMark);//委托类别
		holder.setString("1021", "");//市场代码
		holder.setString("1019", "");//系统类型
		holder.setString("1041", mTemp1041);
		holder.setInt("1396", str1396);
		holder.setString("2315", "2");//数据格式
		if (mTempChargeType != null) {
			holder.setString("1255", mTempChargeType);//收费方式
		}
		if (seat != null) {
			holder.setString("6225", seat);
		}
		TradePack[] pack = {new TradePack(holder.getData())};
		request_fundTradeNew = new TradeNioRequest(pack);
		registRequestListener(request_fundTradeNew);
		sendRequest(request_fundTradeNew, true);
		clearAllData();
	}

	/**
	 * 基金持仓
	 */
	private void sendFundShare() {
		if (!TradeHelper.hasLogined()) {
			return;
		}
		// Its reply fills holdnum, or "0.00" when the reply fails or has no rows.
		mCurrAction = ACTION_FUND_SHARE;
		DataHolder holder = TradeHelper.getDataHolder("11906");
		holder.setString("1090", code);
		holder.setString("1206", "0");
		holder.setString("1277", "1");
		TradePack[] pack = {
				new TradePack(holder.getData())
		};
		request_11906 = new TradeNioRequest(pack);
		registRequestListener(request_11906);
		sendRequest(request_11906, true);
	}

	/**
	 * 基金查询
	 */
	private void sendQueryFund() {
		if (!TradeHelper.hasLogined()) {
			return;
		}
		mCurrAction = ACTION_QUERYFUND;
		// Its reply fills the whole fund panel and then sends the holding and balance queries.
		DataHolder holder = TradeHelper.getDataHolder("11916");
		holder.setString("1090", code);
		holder.setString("1206", "0");
		holder.setString("1277", "1");
		TradePack[] pack = {
				new TradePack(holder.getData())
		};
		request_11916 = new TradeNioRequest(pack);
		registRequestListener(request_11916);
		sendRequest(request_11916, true);
	}

	/**
	 * 基金查询
	 */
	private void sendQueryFundNew() {
		if (!TradeHelper.hasLogined()) {
			return;
		}
		mCurrAction = ACTION_QUERYFUND_NEW;

		// str1395 comes from changeView, so type must be set before this query runs.
		DataHolder holder = TradeHelper.getDataHolder(String.valueOf(ACTION_QUERYFUND_NEW));
		holder.setInt("1206", 0);
		holder.setInt("1277", 1);

		holder.setString("6002", code);//基金代码

		holder.setString("1395", str1395);
		holder.setString("2315", "2");
		TradePack[] pack = {
				new TradePack(holder.getData())
		};
		request_12692 = new TradeNioRequest(pack);
		registRequestListener(request_12692);
		sendRequest(request_12692, true);
	}

	/**
	 * 查询全部基金，用于模糊匹配
	 */
	private void sendQueryAllInfo() {
		if (!TradeHelper.hasLogined()) {
			return;
		}
		// Reuses the old fund query's function number with every filter empty to fetch the whole
		// list. It does not set mCurrAction, and its reply fills templist.
		DataHolder holder = TradeHelper.getDataHolder(String.valueOf(ACTION_QUERYFUND));
		holder.setString("1206", "");
		holder.setString("1277", "");
		holder.setString("1090", "");
		holder.setString("1321", "0");
		holder.setString("1972", "");
		TradePack[] pack = {new TradePack(holder.getData())};
		queryAllRequest = new TradeNioRequest(pack);
		registRequestListener(queryAllRequest);
		sendRequest(queryAllRequest, true);
	}

	/**
	 * 查询公司的功能
	 */
	public void sendQueryFundCompanyNew() {
		if (!TradeHelper.hasLogined()) {
			return;
		}
		if (TextUtils.isEmpty(mCompanyCode)) {
			promptTrade("未获取到基金公司代码！");
			return;
		}
		mCurrAction = ACTION_NONE;
		// Checks whether the fund's company account is open, through the new interface.
		DataHolder holder = TradeHelper.getDataHolder("12898");
		holder.setString("1011", "");//期末留存类型【0、保留 1、不保留】
		holder.setString("6110", mCompanyCode);//公司代码
		holder.setString("2315", "2");//数据格式
		TradePack[] pack = {new TradePack(holder.getData())};
		request_12898 = new TradeNioRequest(pack);
		registRequestListener(request_12898);
		sendRequest(request_12898, true);
	}

	@Override
	public boolean OnChildClick(View v) {
		// Only the view tagged 0 is handled; it closes the screen.
		int viewId = (Integer) v.getTag();
		switch (viewId) {
		case 0:
			finish();
			break;
		}
		return false;
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects obj) {
		// This title is replaced by changeView once type is known.
		obj.style = 40;
		obj.mTitle = "基金认购";
		obj.mListener = this;
	}

	@Override
	public void getTitle(DzhHeader mCustomTitle) {
		this.mCustomTitle = mCustomTitle;
	}

	// 更改title和 button
	private void changeView() {
		// Keeps the title, button label and three request codes in step with type; any other value
		// than 0 is treated as purchase.
		if (type == 0) {
			mCustomTitle.setTitle("基金认购");
			str1395 = "1";
			str1026 = "65";
			mEntrustMark = "100";
			btn.setText("认购");
		} else {
			mCustomTitle.setTitle("基金申购");
			str1395 = "2";
			str1026 = "66";
			mEntrustMark = "101";
			btn.setText("申购");
		}
	}

	/**
	 * Setting fundcode to empty fires the code watcher. The mTemp snapshot, str1396 and mForcibly
	 * are left as they are; clearTempData handles the snapshot.
	 */
	private void clearAllData() {
		fundcode.setText("");
		buynum.setText("");
		usenum.setText("");
		fundname.setText("");
		value.setText("");
		level.setText("");
		holdnum.setText("");
		detail_line.setVisibility(View.GONE);
		menuItemList.clear();
		if (allowChargeType) {
			selectItem = null;
			chargeType.setEnabled(false);
		}
		if (DzhConstCustom.getFlag() == 8646) {
			referrerSearchLayout.clearValue();
		}
	}

	private void clearQuantity() {
		buynum.setText("");
	}

	// 过滤软键盘
	private void setInputType(EditText et) {
		// On API 10 and below the input type is cleared. Newer versions hide the window's soft
		// input and call setSoftInputShownOnFocus(false) through reflection; if that throws, only
		// the window flag applies.
		if (Build.VERSION.SDK_INT <= 10) {
			et.setInputType(InputType.TYPE_NULL);
		} else {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			try {
				Class<EditText> cls = EditText.class;
				@SuppressWarnings("rawtypes")
				Method setShowSoftInputOnFocus;
				setShowSoftInputOnFocus = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(et, false);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Relies on initKeyBoard having run in init.
	 */
	public void hideKeyboard() {
		mKeyboard.hideKeyboard();
	}

	public boolean isKeyboardShow() {
		if (mKeyboard != null && mKeyboard.isShow()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		// mCurrAction is cleared before any branch runs, so a later timeout no longer refers to
		// this action.
		super.handleResponse(request, response);
		mCurrAction = ACTION_NONE;
		TradePack pack = ((TradeNioResponse) response).getTradePack();

		// An empty pack is only reported for the old entrust, because its outcome is unknown;
		// every other request is dropped quietly.
		if (pack == null) {
			if (request == request_fundTrade) {
				promptTrade("　　网络连接异常，请查询今日委托，检查本次委托是否提交成功。");
			}
			return;
		}

		if(request == request_12796) {
			//投资者风险测评
			if (TradePack.existDB(pack, this)) {
				DataHolder holder = DataHolder.getFrom(pack.getData());
				if (!holder.isOK()) {
					Toast toast = Toast.makeText(this, holder.getMessage(), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}
				// Stored in a static on FundMenu. A value of "0" shows the server text and offers
				// the risk test, and cancelling there closes this screen.
				FundMenu.sNeedEvaluation = holder.getString(0, "1863");//是否需要风险测评

				if (FundMenu.sNeedEvaluation != null && FundMenu.sNeedEvaluation.equals("0")) {
					promptRiskEvaluation(Functions.nonNull(holder.getString(0, "1208")));
					return;
				}
			}
		} else if (request == request_11916) {
			// A failed or empty reply still falls through to the holding and balance queries
			// below.
			DataHolder holder = DataHolder.getFrom(pack.getData());
			if (holder.isOK() && holder.getRowCount() > 0) {
				fundname.setText(holder.getString(0, "1091"));
				detail_line.setVisibility(View.VISIBLE);
				value.setText(Functions.nonNull(holder.getString(0, "1094")));
				String risk_type = Functions.nonNull(holder.getString(0, "1323"));
				String risk = Functions.nonNull(holder.getString(0, "1336"));
				// For these flags the risk text is shown as sent, colored by the level in 1323:
				// 1–2 green, 3–4 orange, 5–6 red. An empty text hides the label.
				if (DzhConstCustom.getFlag() == 8646
						|| DzhConstCustom.getFlag() == 8661
						|| DzhConstCustom.getFlag() == 8642
						|| DzhConstCustom.getFlag() == 8628
						|| DzhConstCustom.getFlag() == 8624
						|| DzhConstCustom.getFlag() == 8635
						|| DzhConstCustom.getFlag() == 8650
						|| DzhConstCustom.getFlag() == 8657
						|| DzhConstCustom.getFlag() == 8606) {
					if (TextUtils.isEmpty(risk)) {
						level.setVisibility(View.GONE);
						level.setText("");
					} else {
						if (risk_type.equals("1")) {
							level.setTextColor(0xFF62D2B3);
						} else if (risk_type.equals("2")) {
							level.setTextColor(0xFF62D2B3);
						} else if (risk_type.equals("3")) {
							level.setTextColor(0xFFF88E32);
						} else if (risk_type.equals("4")) {
							level.setTextColor(0xFFF88E32);
						} else if (risk_type.equals("5")) {
							level.setTextColor(0xFFFF0000);
						} else if (risk_type.equals("6")) {
							level.setTextColor(0xFFFF0000);
						}
						level.setVisibility(View.VISIBLE);
						level.setText(risk);
					}
				} else {
					// Other flags expect text like "R3(中等)": the first two characters choose the
					// color, and index 3 up to the last character is shown, here "中等". Text of
					// three characters or fewer shows nothing.
					if (risk.length() > 3) {
						String head_risk = risk.substring(0, 2);
						if (head_risk.equals("R1")) {
							level.setTextColor(0xFF62D2B3);
						} else if (head_risk.equals("R2")) {
							level.setTextColor(0xFF62D2B3);
						} else if (head_risk.equals("R3")) {
							level.setTextColor(0xFFF88E32);
						} else if (head_risk.equals("R4")) {
							level.setTextColor(0xFFF88E32);
						} else if (head_risk.equals("R5")) {
							level.setTextColor(0xFFFF0000);
						}
						level.setText(risk.substring(3, risk.length() - 1));
					} else {
						level.setText("");
					}
				}
				if (risk_type != null && !risk_type.equals("")) {
					fundLevel = Integer.parseInt(risk_type);
				}
				// When the reply's code is not the one the screen opened with, the category sets
				// type: "01" gives 0, "10" or "11" gives 1, and anything else keeps it. changeView
				// then reapplies the labels.
				if (!holder.getString(0, "1090").equals(stockCode)) {
					String stock_cate = Functions.nonNull(holder.getString(0, "1338"));
					if (stock_cate.equals("01")) {// 认购
						this.type = 0;
					} else if (stock_cate.equals("10")) {// 申购
						this.type = 1;
					} else if (stock_cate.equals("11")) {
						this.type = 1;
					}
					changeView();
				}
				mCompanyCode = Functions.nonNull(holder.getString(0, "1115"));
				// Example: values "A,B" and names "X,Y" add two menu items, X→A and Y→B, to the
				// list the watcher cleared when the code changed.
				if (allowChargeType) {
					String tempValuesStr = holder.getString(0, "1255");//收费方式编号
					String tempNamesStr = holder.getString(0, "1256");//收费方式名称
					type_value = !TextUtils.isEmpty(tempValuesStr) ? tempValuesStr.split(",") : new String[]{};
					type_name = !TextUtils.isEmpty(tempNamesStr) ? tempNamesStr.split(",") : new String[]{};
					for (int i = 0; i < type_value.length; i++) {
						MenuItem item = new MenuItem();
						item.setText(type_name[i]);
						item.setValue(type_value[i]);
						menuItemList.add(item);
					}
					chargeType.setEnabled(true);
				}
			}
			// 基金持仓查询
			sendFundShare();
			sendBalance();
		} else if (request == request_11104) {
			DataHolder holder = DataHolder.getFrom(pack.getData());
			if (holder.isOK()) {
				if (holder.getRowCount() > 0) {
					// Uses the first row whose 1415 is "1", or row 0 when none is; with three rows
					// flagged only on row 1, row 1's available amount is shown.
					int index = 0;
					for (int i = 0; i < holder.getRowCount(); i++) {
						String isdefault = holder.getString(i, "1415");
						if (isdefault != null && isdefault.equals("1")) {
							index = i;
							break;
						}
					}
					// 可用余额
					usenum.setText(holder.getString(index, "1078"));
				}
			}
		} else if (request == request_12898) {
			final DataHolder holder = DataHolder.getFrom(pack.getData());
			if (!holder.isOK()) {
				promptTrade(holder.getMessage());
				return;
			} else if (holder.isOK() && holder.getRowCount() > 0) {
				// "0" leads to the open-account offer; any other value continues toward the
				// entrust.
				String flag1944 = holder.getString(0, "1944");
				if ("0".equals(flag1944)) {
					//该公司没有开通
					promptTrade(getResources().getString(R.string.warn), "您购买的基金尚未开通基金公司账号，是否开通？", "开户", getString(R.string.cancel), new BaseDialog.DialogListener() {
						@Override
						public void onListener() {
							mCompanyName = Functions.nonNull(holder.getString(0, "1089"));// 公司名称，调详情接口时需要显示
							mCompanyCode = Functions.nonNull(holder.getString(0, "1115"));//公司代码
							// 开户前的适当性检查
							if (DzhConstCustom.isSupportNewAppropriateness() && (DzhConstCustom.getFlag() == 8606 || (DzhConstCustom.getFlag() == 8635 && RiskEvaluationNew.sAccountProperty == 1))) {
								ApproriatenessManager.getInstance().judgeApproriateness(FundEntrustNew.this, FundEntrustNew.this, null, null, null, "25", "18", "0");
							} else {
								if (DzhConstCustom.getFlag() == 8634) {
									// 直接进入CA认证页面开户
									TradeHelper.gotoCaAuthHuafu(FundEntrustNew.this, "2");
								} else {
									Bundle bundle = new Bundle();
									bundle.putInt("type", 6);
									bundle.putBoolean("directopen", true);
									bundle.putString("fundcompanycode", mCompanyCode);
									bundle.putString("fundcompanyname", mCompanyName == null ? "" : mCompanyName);
									startActivity(TipActivity.class, bundle);
								}
							}
						}
					}, null, null);
				} else {
					if (DzhConstCustom.isSupportNewAppropriateness()) {
						// One flag shows the cached risk tip first and gives up silently when
						// fewer than two strings come back. Other flags run the check with status
						// "4". Without new appropriateness the entrust goes out at once.
						if (DzhConstCustom.getFlag() == 8675) {
							// 先弹出风险提示
							String[] strings = ApproriatenessManager.getInstance().parseRiskTipStr(this);
							if (strings == null || strings.length < 2) {
								return;
							}
							showRiskTip(strings, null);

						} else {
							ApproriatenessManager.getInstance().judgeApproriateness(FundEntrustNew.this, FundEntrustNew.this, fundcode.getText().toString(), null, null, "4", type == 0 ? "4" : "3", "0");
						}
					} else {
						sendFundEntrustNew(null);
					}
				}
			}
		} else if (request == request_AccountState) {
			// Same decision as the 12898 branch, for the old interface; the open-account path here
			// has no CA branch.
			final DataHolder holder = DataHolder.getFrom(pack.getData());
			if (!holder.isOK()) {
				promptTrade(holder.getMessage());
				return;
			} else if (holder.isOK() && holder.getRowCount() > 0) {
				String flag1944 = holder.getString(0, "1944");
				if ("0".equals(flag1944)) {
					//该公司没有开通
					promptTrade(getResources().getString(R.string.warn), "您购买的基金尚未开通基金公司账号，是否开通？", "开户", getString(R.string.cancel), new BaseDialog.DialogListener() {
						@Override
						public void onListener() {
							mCompanyName = Functions.nonNull(holder.getString(0, "1089"));// 公司名称，调详情接口时需要显示
							mCompanyCode = Functions.nonNull(holder.getString(0, "1115"));//公司代码
							// 开户前的适当性检查
							if (DzhConstCustom.isSupportNewAppropriateness() && (DzhConstCustom.getFlag() == 8606 || (DzhConstCustom.getFlag() == 8635 && RiskEvaluationNew.sAccountProperty == 1))) {
								ApproriatenessManager.getInstance().judgeApproriateness(FundEntrustNew.this, FundEntrustNew.this,  null, null, null, "25", "18", "0");
							} else {
								Bundle bundle = new Bundle();
								bundle.putInt("type", 6);
								bundle.putBoolean("directopen", true);
								bundle.putString("fundcompanycode", mCompanyCode);
								bundle.putString("fundcompanyname", mCompanyName == null ? "" : mCompanyName);
								startActivity(TipActivity.class, bundle);
							}
						}
					}, null, null);
				} else {
					// The details dialog's callback marks the fund for the appropriateness manager
					// and then calls entrust with seat "1".
					if (DzhConstCustom.supportLOFFundDetails()) {
							// 基金详情页面
							final String brokerCode = Functions.nonNull(holder.getString(0, "1115"));
							if (lofFundDetailsDialogUtil == null) {
								lofFundDetailsDialogUtil = new LOFFundDetailsDialogUtil(this);
							}
							lofFundDetailsDialogUtil.showDetailsDialog(fundname.getText().toString(), fundcode.getText().toString(), () -> {
								ApproriatenessManager.getInstance().setMark(fundcode.getText().toString(), fundname.getText().toString(), "2", (type == 0? "4" : "3"), brokerCode, TradeLoginUtil.LoginAccount, TradeLoginUtil.LoginName);
								entrust("1");
							});

					} else {
						entrust(null);
					}
				}
			}
		} else if (request == request_fundTrade) {
			DataHolder holder = DataHolder.getFrom(pack.getData());
			if (holder.isOK()) {
				try {
					// A non-null 1208 is a server risk warning. Confirming resends with mForcibly
					// "1", or under one flag through doubleConfirm first; cancelling resets
					// mForcibly to "0".
					String errMsg = holder.getString(0, "1208");// 是否有风险提示
					if (errMsg != null) {
						BaseDialog baseDialog = new BaseDialog();
						baseDialog.setTitle(getString(R.string.tishixinxi));
						baseDialog.setContent(errMsg);
						baseDialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
							@Override
							public void onListener() {
								if (DzhConstCustom.getFlag() == 8623) {
									doubleConfirm();
								} else {
									mForcibly = "1";
									sendFundEntrust(null);
									clearQuantity();
								}
							}
						});
						baseDialog.setCancel(getString(R.string.cancel), new BaseDialog.DialogListener() {
							@Override
							public void onListener() {
								mForcibly = "0";
							}
						});
						baseDialog.show(this);
						return;
					}
				} catch (Exception e) {

				}
				// On success the snapshot is cleared and the contract number from field 1042 is
				// shown.
				clearTempData();
				String data = Functions.nonNull(holder.getString(0, "1042"));
				promptTrade("委托请求提交成功。合同号为：" + data, true);
				clearTempData();
			} else {
				// A rejected entrust clears both the snapshot and the form before showing the
				// server message.
				clearTempData();
				clearAllData();
				promptTrade(holder.getMessage());
			}
		} else if (request == request_12692) {
			DataHolder holder = DataHolder.getFrom(pack.getData());
			if (holder.isOK() && holder.getRowCount() > 0) {
				fundname.setText(Functions.nonNull(holder.getString(0, "2363")));
				// Saved for the next entrust's field 1041 via mTemp1041.
				str1041 = Functions.nonNull(holder.getString(0, "1250"));
				mCompanyCode = Functions.nonNull(holder.getString(0, "6003"));//公司代码
				if (allowChargeType) {
					String tempValuesStr = holder.getString(0, "1255");
					String tempNamesStr = holder.getString(0, "1256");
					type_value = tempValuesStr != null ? tempValuesStr.split(",") : new String[]{};
					type_name = tempNamesStr != null ? tempNamesStr.split(",") : new String[]{};
					for (int i = 0; i < type_value.length; i++) {
						MenuItem item = new MenuItem();
						item.setText(type_name[i]);
						item.setValue(type_value[i]);
						menuItemList.add(item);
					}
					chargeType.setEnabled(true);
				}
			}
			// Runs even when the query failed, using the last queried code.
			sendBalanceNew();
		} else if (request == request_12124) {
			DataHolder holder = DataHolder.getFrom(pack.getData());
			if (holder.isOK() && holder.getRowCount() > 0) {
				usenum.setText(Functions.nonNull(holder.getString(0, "1078")));
			}
		}else if (request == request_fundTradeNew) {
			DataHolder holder = DataHolder.getFrom(pack.getData());
			if (holder.isOK()) {
				try {
					// Same warning handling as the old entrust. Confirming increments str1396 and
					// resends; cancelling leaves the counter unchanged.
					String errMsg = holder.getString(0, "1208");// 是否有风险提示
					String str1042 = Functions.nonNull(holder.getString(0, "1042"));//合同编号
					if (errMsg != null) {
						BaseDialog baseDialog = new BaseDialog();
						baseDialog.setTitle(getString(R.string.tishixinxi));
						baseDialog.setContent(errMsg);
						baseDialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
							@Override
							public void onListener() {
								if (DzhConstCustom.getFlag() == 8623) {
									doubleConfirm();
								} else {
									str1396++;
									sendFundEntrustNew(null);
									clearQuantity();
								}
							}
						});
						baseDialog.setCancel(getString(R.string.cancel), new BaseDialog.DialogListener() {
							@Override
							public void onListener() {
							}
						});
						baseDialog.show(this);
						return;
					}
					promptTrade("委托请求提交成功。合同号为：" + str1042);
				} catch (Exception e) {

				}
			} else {
				clearTempData();
				clearAllData();
				promptTrade(holder.getMessage());
			}
		} else if (request == request_11906) {
			DataHolder holder = DataHolder.getFrom(pack.getData());
			if (holder.isOK() && holder.getRowCount() > 0) {
				holdnum.setText(holder.getString(0, "1092"));
			} else {
				holdnum.setText("0.00");
			}
		} else if(request == refererRequest) {
			DataHolder holder = DataHolder.getFrom(pack.getData());
			if (holder.isOK()) {
				// The referrer list arrives as one string split on '|': "a|b" gives two entries.
				String data = holder.getString(0, "1083");
				if(!TextUtils.isEmpty(data))
					referrerSearchLayout.setData(data.split("\\|"));
			}
		} else if (request == queryAllRequest) {
			if (TradePack.existDB(pack, this)) {
				DataHolder holder = DataHolder.getFrom(pack.getData());
				if (!holder.isOK()) {
					return;
				}
				int rowCount = holder.getRowCount();
				if (rowCount == 0) {
					return;
				}
				// Names and codes are trimmed before being stored for matching.
				for (int i = 0; i < rowCount; i++) {
					ProductInfo info = new ProductInfo();
					info.name = Functions.nonNull(holder.getString(i, "1091")).trim();
					info.code = Functions.nonNull(holder.getString(i, "1090")).trim();
					templist.add(info);
				}
			}
		}
	}

	/**
	 * 清除参数
	 */
	private void clearTempData() {
		// Only the code and amount are cleared; the saved charge type and 1041 value remain until
		// the next snapshot.
		mTempCode = "";
		mTempShare = "";
	}

	@Override
	public void netException(IRequest request, Exception error) {
		getLoadingDialog().dismiss();
		// Only an entrust warns on a network exception, because whether it reached the server is
		// unknown.
		if (mCurrAction == ACTION_FUNDENTRUST || mCurrAction == ACTION_FUNDENTRUST_NEW) {
			prmptExecption("请求超时，请查看委托查询，确认是否成功提交 ");
		}
		mCurrAction = ACTION_NONE;
	}

	@Override
	public void handleTimeout(IRequest request) {
		getLoadingDialog().dismiss();
		// Query timeouts ask the user to check the network; entrust timeouts ask them to check
		// today's orders.
		switch (mCurrAction) {
			case ACTION_BALANCEFUND:
			case ACTION_QUERYFUND:
			case ACTION_BALANCEFUND_NEW:
			case ACTION_QUERYFUND_NEW:
				prmptExecption("网络中断，请设置网络连接");
				break;

			case ACTION_FUNDENTRUST_NEW:
				prmptExecption("请求超时，请查看委托查询，确认是否成功提交 ");
				break;
			case ACTION_FUNDENTRUST:
				prmptExecption("请求超时，请查看委托查询，确认是否成功提交 ");
				break;
			default:
				break;
		}
		mCurrAction = ACTION_NONE;
	}

	private void prmptExecption(final String msg) {
		// Posts to the UI thread, so the prompt can be requested from callbacks that may run on
		// another thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				promptTrade(msg);
			}
		});
	}

	@Override
	public void changeLookFace(LookFace newFace) {
		super.changeLookFace(newFace);
		mCustomTitle.changeLookFace();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Under one flag a sign result of 1 closes the screen. Under another the referrer layout
		// scrolls into view and a result of 1 skips the appropriateness resume below.
		if (DzhConstCustom.getFlag() == 8647) {
			if (FundEntrustNew.fundSignResult == 1) {
				finish();
				return;
			}
		} else if (DzhConstCustom.getFlag() == 8646) {
			referrerSearchLayout.scrollTo();
			if (FundEntrustNew.fundSignResult == 1) {
				return;
			}
		}
		// 适当性
		if (DzhConstCustom.isSupportNewAppropriateness() && ApproriatenessManager.getInstance().judgetListenerRight(this)) {
			if (ApproriatenessManager.getInstance().isNeedContinueApproriateness()) {
				ApproriatenessManager.getInstance().continueApproriateness();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker's code and type are applied as follows: changeView first, then clearAllData,
		// then setText, which fires the watcher and queries the new code. Clearing after setText
		// would wipe the code.
		if(resultCode == 2 && requestCode == 1) {
			String curcode = data.getStringExtra("fund_code");
			type = data.getIntExtra("screenId", 0);
			//编辑框产品编号赋值
			changeView();
			clearAllData();
			fundcode.setText(curcode);
			fundcode.setSelection(curcode.length());
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes the custom keyboard; only a second press leaves the screen.
		if (isKeyboardShow()) {
			hideKeyboard();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The shared sign result is reset whenever this screen finishes.
		FundEntrustNew.fundSignResult = 0;
	}


	// 当切换横竖屏时，刷新键盘
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		// The keyboard is rebuilt after a rotation and shown again only if it was showing before.
		if (mKeyboard.isShow()) {
			initKeyBoard();
			mKeyboard.showKeyboard();
		} else {
			initKeyBoard();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While an entrust is pending, back shows a reminder and returns false without calling
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mCurrAction == ACTION_FUNDENTRUST || mCurrAction == ACTION_FUNDENTRUST_NEW) {
				promptTrade("委托请求已发送，请查看委托查询，确认是否成功提交", true);
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void sendReferer() {
		if (!TradeHelper.hasLogined()) {
			return;
		}
		// Does not set mCurrAction, so a timeout of this request shows no message unless another
		// action is pending.
		DataHolder dataHolder = TradeHelper.getDataHolder("22036");
		dataHolder.setInt("1026", 2);//查询推荐人列表
		TradePack[] tradePack = {new TradePack(dataHolder.getData())};
		refererRequest = new TradeNioRequest(tradePack);
		registRequestListener(refererRequest);
		sendRequest(refererRequest, false);
	}

	public void promptRiskEvaluation(String content) {
		// Confirm opens the risk test screen and cancel closes this one; the dialog cannot be
		// dismissed any other way.
		BaseDialog dialog = new BaseDialog();
		dialog.setTitle(getString(R.string.warn));
		dialog.setContent(content);
		dialog.setConfirm(getResources().getString(R.string.confirm), new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				TradeHelper.gotoRiskTestScreen(FundEntrustNew.this, 2);
			}
		});
		dialog.setCancel(getResources().getString(R.string.cancel), new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				finish();
			}
		});
		dialog.setCancelable(false);
		dialog.show(this);

	}

	/**
	 * 基金信息结构体
	 */
	public class ProductInfo {
		public String name;
		public String code;

	}


	/**
	 * 自定义适配器
	 */
	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder msgBox;
			// Row views are reused through the ViewHolder stored in the tag; only new rows are
			// inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(FundEntrustNew.this).inflate(R.layout.tradestock_fuzzyquery_item_layout, null);
				msgBox = new ViewHolder();
				msgBox.codeText = (TextView) convertView.findViewById(R.id.tv_code);
				msgBox.nameText = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(msgBox);
			} else {
				msgBox = (ViewHolder) convertView.getTag();
			}
			// The listener is set again on every bind so a reused row selects its current
			// position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Clears before setting the code, since setText fires the watcher and starts
					// the query for the chosen fund.
					clearAllData();
					fundcode.setText(mData.get(position).code);
					fundname.setText(mData.get(position).name);
					fundcode.setSelection(fundcode.getText().toString().length());
					dismissFuzzyPopWin();


				}
			});
			String code = mData.get(position).code ;

			msgBox.codeText.setText(code);
			msgBox.nameText.setText(mData.get(position).name);

			return convertView;
		}

	}
	/**
	 * Holds a row's two text views so getView can skip findViewById on reused rows.
	 */
	public class ViewHolder {
		public TextView codeText;
		public TextView nameText;

		private ViewHolder() {
		}

	}

	/**
	 * Status "2" or "4" means a purchase check passed, and code is sent as the entrust seat.
	 * Status "25" means an account-opening check passed and opens the TipActivity account screen.
	 * Other statuses do nothing.
	 */
	@Override
	public void approriatenessSuccess(String code, String status) {
		if (status == "2" || status == "4") {
			//基金购买
			if (DzhConstCustom.supportFundNewInter()) {
				sendFundEntrustNew(code);
			} else {
				sendFundEntrust(code);
			}
		} else if (status == "25") {
			Bundle bundle = new Bundle();
			bundle.putInt("type", 6);
			bundle.putBoolean("directopen", true);
			bundle.putString("fundcompanycode", mCompanyCode);
			bundle.putString("fundcompanyname", mCompanyName == null ? "" : mCompanyName);
			startActivity(TipActivity.class, bundle);
		}
	}

	@Override
	public void approriatenessSuccess(String code) {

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
	public void approriatenessFailByNetwork() {
		promptTrade("网络或接口异常，适当性检查中断");
	}

	@Override
	public void approriatenessFailByError(String error) {
		if (error != null) {
			promptTrade(error);
		}
		// A failed check clears both the snapshot and the form, so the user has to enter the order
		// again.
		clearTempData();
		clearAllData();
	}

	/**
	 * 发起委托，支持新适当性时先做适当性检查
	 */
	private void entrust(String seat){
		// Without new appropriateness the old entrust goes out directly and the seat is not used.
		// One flag shows the cached risk tip before the check. All other flags run the check with
		// status "2" and store the seat for the manager.
		if (DzhConstCustom.isSupportNewAppropriateness()) {
			//弹出风险提示
			if (DzhConstCustom.getFlag() == 8675) {
				String[] strings = ApproriatenessManager.getInstance().parseRiskTipStr(this);
				if (strings == null || strings.length < 2) {
					return;
				}
				showRiskTip(strings, seat);
			} else {
				ApproriatenessManager.getInstance().judgeApproriateness(FundEntrustNew.this, FundEntrustNew.this, fundcode.getText().toString(), null, null, "2", type == 0 ? "4" : "3", "0");
				ApproriatenessManager.getInstance().setMark1010(seat);
			}
		} else {
			sendFundEntrust(null);
		}

	}

	private void showRiskTip(String[] strings, final String seat) {
		final ProtocolBaseDialog baseDialog = new ProtocolBaseDialog();
		// strings[0] is the title and strings[1] the text; callers return earlier when fewer than
		// two strings are present.
		baseDialog.setTitle(strings[0]);
		baseDialog.setContent(strings[1]);
		baseDialog.setConfirm("确定", new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				// The check runs only after the user accepts the tip; cancelling clears the form.
				ApproriatenessManager.getInstance().judgeApproriateness(FundEntrustNew.this, FundEntrustNew.this,  fundcode.getText().toString(), null, null, "2", type == 0 ? "4" : "3", "0");
				ApproriatenessManager.getInstance().setMark1010(seat);
			}
		});
		baseDialog.setCancel("取消", new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				clearAllData();
			}
		});
		baseDialog.show(this);
	}

	/**
	 * Second agreement step for one flag. Confirming marks the resend as forced (counter up or
	 * mForcibly "1") before sending, so the server receives the snapshot. Cancelling resets
	 * mForcibly to "0".
	 */
	private void doubleConfirm() {
		BaseDialog baseDialog = new BaseDialog();
		baseDialog.setTitle(getString(R.string.tishixinxi));
		baseDialog.setContent("本投资者， 认真阅读了产品或服务合同的相关提示后，已充分了解 该产品或服务的特征和风险，经审慎考虑，仍坚持投资 该产品，并愿意承担该项投资可能引起的损失和其他后 果。");
		baseDialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				if (DzhConstCustom.supportFundNewInter()) {
					str1396++;
					sendFundEntrustNew(null);
				} else {
					mForcibly = "1";
					sendFundEntrust(null);
				}
				clearQuantity();
			}
		});
		baseDialog.setCancel(getString(R.string.cancel), new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				mForcibly = "0";
			}
		});
		baseDialog.show(this);
	}
}
