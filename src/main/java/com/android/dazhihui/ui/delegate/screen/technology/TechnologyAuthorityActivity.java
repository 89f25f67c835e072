/*
 * Runs a screen for applying to open the 科创板 trading permission on one or more stock accounts. On
 * each resume it sends request 12876 for condition statuses and builds the tip rows from a JSON
 * template in shared preferences. It then chains request 12376 with mark 16 to list accounts,
 * which are shown as checkboxes with main accounts first. The confirm button joins the checked
 * accounts, checks the conditions, and then either re-queries 12376 with mark 0 for signing
 * parameters, runs the appropriateness check, or goes to handlerSign. A 12380 reply refreshes the
 * queries; under flag 8628 the button only redirects and the resume skips 12876.
 */
package com.android.dazhihui.ui.delegate.screen.technology;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.domain.FundCommitmentData;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessTest;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.fund.RiskEvaluationNew;
import com.android.dazhihui.ui.delegate.screen.trade.FundsCommitmentDetail;
import com.android.dazhihui.ui.delegate.screen.trade.FundsSingleCommitmentDetail;
import com.android.dazhihui.ui.delegate.util.RedirectService;
import com.android.dazhihui.ui.delegate.util.RedirectServiceData;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TechnologyAuthorityActivity extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, ApproriatenessManager.ApproriatenessListener {
	/** 适当性测评强制弹出的iStested */
	private boolean istested = true;
	/** 提示信息集合 */
	private ArrayList<AllowHolder> mArrayList = new ArrayList<TechnologyAuthorityActivity.AllowHolder>();
	/** 账户信息集合 */
	private ArrayList<AccountHolder> accountList = new ArrayList<TechnologyAuthorityActivity.AccountHolder>();
	/**
	 * Sized and filled in addAccountViews; the confirm button checks that accountList is non-empty
	 * before reading it, and accountList only becomes non-empty just before addAccountViews runs.
	 */
	private CheckBox[] cb;
	private TextView[] tvMarket;
	private TextView[] tvAccount;
	private ImageView[] ivOpen;
	private LinearLayout llAccount;
	private LinearLayout llTips;// tip父布局
	/** 提示信息父布局 */
	private LinearLayout llTipContent;
	/**
	 * Comma-joined flagIds of the checked accounts; for example, two checked type-3 accounts give
	 * "3,3", and accountString joins their numbers in the same order. handlerSign returns if
	 * either string is empty.
	 */
	private String accountTypeString;
	private String accountString;
	private Button btnOpen;
	private LinearLayout llContent;
	/**
	 * Holds the single row of a mark-16 12376 reply, and is stored only when exactly one row came
	 * back. The agreement path passes it to handlerSign, which returns silently while it is null.
	 */
	private Hashtable<String, String> data = null;// 12376仅查询
	private DzhHeader mCustomTitle;// 背景标题
	/**
	 * handleResponse tells replies apart by comparing request identity with these three fields, so
	 * each send replaces its field and only the latest request of each kind is matched.
	 */
	private TradeNioRequest request_12380 = null;// 提交科创板账号
	private TradeNioRequest request_12376;
	private TradeNioRequest request_12876;
	/** 判断提示之前进行告知的条件 */
	private LinearLayout llCondition;
	private String jsonstr;
	/**
	 * Set by approriatenessSuccess; it is put in the agreement bundle when non-empty and sent with
	 * 12380 when non-null.
	 */
	private String str6225;
	/**
	 * Raw field 6202 from the 12876 reply; it is parsed into rows of flag id, status and optional
	 * detail text.
	 */
	private String str6202;// 12876返回的条件信息

	public static void goToActivity(Context context, int type) {
		Intent intent = new Intent(context, TechnologyAuthorityActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setContentView(R.layout.trade_technology_open_layout);
		findViews();
		initData();
	}

	private void initData() {
		mCustomTitle = (DzhHeader) findViewById(R.id.header);
		mCustomTitle.create(this, this);
	}

	private void findViews() {
		mCustomTitle = (DzhHeader) findViewById(R.id.header);
		mCustomTitle.create(this, this);

		llContent = (LinearLayout) findViewById(R.id.llContent);
		llAccount = (LinearLayout) findViewById(R.id.llAccount);
		llTips = (LinearLayout) findViewById(R.id.llTips);
		llTipContent = (LinearLayout) findViewById(R.id.llTipContent);
		llCondition = (LinearLayout) findViewById(R.id.ll_Condition);

		btnOpen = (Button) findViewById(R.id.btn_confirm);
		// The click either redirects (flag 8628) or runs selection, condition checks and one of
		// three follow-up routes, in that order.
		btnOpen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Under flag 8628 the selection and condition checks are skipped, and the redirect
				// target 5024 opens directly.
				if (DzhConstCustom.getFlag() == 8628) {
					// 直接跳转
					Intent in = RedirectService.getIntent(new RedirectServiceData(TechnologyAuthorityActivity.this, null, null, 0, 5024));
					startActivity(in);
				} else {
					if (accountList == null || accountList.isEmpty()) {
						return;
					}
					// 用来存放复选框的集合
					ArrayList<AccountHolder> arrayList = new ArrayList<TechnologyAuthorityActivity.AccountHolder>();
					// Checkboxes of opened accounts are disabled and unchecked, so only unopened
					// accounts can land in this list.
					for (int i = 0; i < cb.length; i++) {
						if (cb[i].isChecked()) {
							arrayList.add(accountList.get(i));
						}
					}
					if (arrayList.isEmpty()) {
						showMessage("请勾选需要开通的账号！");
						return;
					}
					// 判断条件是否符合
					if (!checkCondition()) {
						return;
					}
					// 拼接账号和账号类别
					StringBuilder sb = new StringBuilder();
					StringBuilder accountSb = new StringBuilder();
					// Separators go between items only; a single account gives "3" with no
					// trailing comma.
					for (int j = 0; j < arrayList.size(); j++) {
						sb.append(arrayList.get(j).flagId);
						accountSb.append(arrayList.get(j).accountNumber);
						if (j < arrayList.size() - 1) {
							sb.append(",");
							accountSb.append(",");
						}
					}
					accountString = accountSb.toString();
					accountTypeString = sb.toString();
					// The forced-test route is checked before the appropriateness flag, so it wins
					// when both apply.
					if (!istested) {// 强制测试的标志
						sendQuery(true);
						return;
					}
					if (DzhConstCustom.isSupportNewAppropriateness()) {// 适当性测评相关
						// 创建任务并进入交互流程
						startJudgeApproriateness();
						return;
					}
					// Uses the row stored from the last mark-16 query, not a fresh one.
					handlerSign(data, false);
				}
			}
		});

		llContent.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (DzhConstCustom.getFlag() == 8628) {
			sendQuery(false);
		} else {
			send12876();
		}
		// 继续未完成的适当性流程
		if (DzhConstCustom.isSupportNewAppropriateness()
				&& ApproriatenessManager.getInstance2().judgetListenerRight(this)
				&& ApproriatenessManager.getInstance2().isNeedContinueApproriateness()) {
			ApproriatenessManager.getInstance2().continueApproriateness();
		}
	}

	// 创建自定义标题
	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects aims) {
		// Style 40 and this title are passed to DzhHeader.create through the TitleCreator
		// callback.
		aims.style = 40;
		aims.mTitle = "科创板权限";// 标题
		aims.mListener = this;
	}

	@Override
	public void getTitle(DzhHeader mCustomTitle) {
		this.mCustomTitle = mCustomTitle;
	}

	@Override
	public boolean OnChildClick(View v) {
		// A child tagged 0 closes the screen.
		switch ((Integer) v.getTag()) {
		case 0:
			finish();
		default:
			break;
		}
		return false;
	}

	/**
	 * Rebuilds every account row from the given list and replaces the view arrays, so their
	 * indexes always match that list. State "0" (not opened) gives an enabled, pre-checked box
	 * with the unopened icon, and any other state gives a disabled, unchecked box with the opened
	 * icon. The first row hides its divider, and an empty list hides the whole content area.
	 */
	private void addAccountViews(ArrayList<AccountHolder> arrayList) {
		llAccount.removeAllViews();
		if (arrayList.isEmpty()) {
			llContent.setVisibility(View.INVISIBLE);
			return;
		}
		cb = new CheckBox[arrayList.size()];
		tvMarket = new TextView[arrayList.size()];
		tvAccount = new TextView[arrayList.size()];
		ivOpen = new ImageView[arrayList.size()];
		for (int i = 0; i < arrayList.size(); i++) {
			View view = getLayoutInflater().inflate(R.layout.trade_cdr_account_item_layout, null);
			cb[i] = (CheckBox) view.findViewById(R.id.cb);
			tvMarket[i] = (TextView) view.findViewById(R.id.tvMarket);
			tvMarket[i].setText(TradeHelper.getAccountType(arrayList.get(i).flagId));
			tvAccount[i] = (TextView) view.findViewById(R.id.tvAccount);
			tvAccount[i].setText(arrayList.get(i).accountNumber);
			ivOpen[i] = (ImageView) view.findViewById(R.id.ivOpen);
			if ("0".equals(arrayList.get(i).accountState)) {
				cb[i].setEnabled(true);
				cb[i].setChecked(true);
				ivOpen[i].setImageResource(R.drawable.trade_cdr_unopen);
			} else {
				cb[i].setEnabled(false);
				cb[i].setChecked(false);
				ivOpen[i].setImageResource(R.drawable.trade_cdr_open);
			}
			if (i == 0) {
				view.findViewById(R.id.vLine).setVisibility(View.GONE);
			}
			llAccount.addView(view);
		}
		llContent.setVisibility(View.VISIBLE);
	}

	/** 是否符合告知条件 */
	private boolean checkCondition() {
		if (accountList.size() > 0 && mArrayList.size() > 0) {
			//主要检查是否是符合条件
			for (AllowHolder holder : mArrayList) {
				if (holder.flagId.equals("1") && holder.status.equals("0") && RiskEvaluationNew.sAccountProperty == 0) {
					promptTrade("您的资产不达标，无法开通!");
					return false;
				}
				if (holder.flagId.equals("14") && holder.status.equals("0")) {
					promptTrade("您投资经验不满 2 年，无法开通!");
					return false;
				}
				if (holder.flagId.equals("13") && holder.status.equals("0") && RiskEvaluationNew.sAccountProperty == 0) {
					promptTrade("您存在不良诚信记录，无法开通此业务!");
					return false;
				}
				if (holder.flagId.equals("3") && holder.status.equals("0")) {
					promptTrade("您科创板测评分数不达标，请重新测评！");
					return false;
				}
				if (holder.flagId.equals("2") && holder.status.equals("0")) {
					promptTrade("您的风险测评不合规，请重新测评！");
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/** 创建提示栏的View */
	private void addTipContentViews(ArrayList<AllowHolder> arrayList) {
		llTipContent.removeAllViews();
		ImageView[] imgs = new ImageView[arrayList.size()];
		ImageView[] imgDetail = new ImageView[arrayList.size()];
		TextView[] tvTips = new TextView[arrayList.size()];
		Button[] btnTest = new Button[arrayList.size()];
		for (int i = 0; i < arrayList.size(); i++) {
			final AllowHolder allow = arrayList.get(i);
			View view = getLayoutInflater().inflate(R.layout.ggt_authority_tip_item, null);
			tvTips[i] = (TextView) view.findViewById(R.id.tv_tips);
			tvTips[i].setText(allow.info);
			btnTest[i] = (Button) view.findViewById(R.id.btn_test);
			// clickable is true only for flags 2 and 3 with status "0". Flag 2 opens the risk
			// test, and flag 3 opens ApproriatenessTest with category 11 for a result.
			if (allow.clickable) {
				btnTest[i].setVisibility(View.VISIBLE);
				btnTest[i].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						switch (allow.flagId) {
						case "2":
							// 风险测评
							TradeHelper.gotoRiskTestScreen(TechnologyAuthorityActivity.this, 2);
							break;
						case "3":
							// 科创板测评
							Bundle bundle = new Bundle();
							bundle.putInt("category", 11);
							Intent intent = new Intent();
							intent.setClass(TechnologyAuthorityActivity.this, ApproriatenessTest.class);
							intent.putExtras(bundle);
							startActivityForResult(intent, 0);
							break;
						default:
							break;
						}
					}
				});
			} else {
				btnTest[i].setVisibility(View.GONE);
			}
			imgs[i] = (ImageView) view.findViewById(R.id.img);
			imgDetail[i] = (ImageView) view.findViewById(R.id.img_detail);
			if ("0".equals(allow.status)) {
				imgs[i].setImageResource(R.drawable.disfit);
				imgDetail[i].setVisibility(View.VISIBLE);
			} else {
				imgs[i].setImageResource(R.drawable.fit);
				if (!allow.flagId.equals("3")) {
					imgDetail[i].setVisibility(View.GONE);
				}
			}
			imgDetail[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					promptTrade("系统提示", allow.detailText);
				}
			});
			if (RiskEvaluationNew.sAccountProperty != 0) {
				// 仅显示科创板测评项
				if (allow.flagId.equals("3")) {
					llTipContent.addView(view);
				}
			} else {
				llTipContent.addView(view);
			}
		}
		llCondition.setVisibility(View.VISIBLE);
		llTips.setVisibility(View.VISIBLE);
		llTipContent.setVisibility(View.VISIBLE);

	}

	/**
	 * Field 1026 carries "0" when isfirst is true and "16" otherwise. The flag is attached as
	 * extra data so handleResponse can tell a signing-parameter reply (true) from an account-list
	 * reply (false).
	 */
	private void sendQuery(boolean isfirst) {
		String mark = isfirst ? "0" : "16";
		DataHolder dataHolder = TradeHelper.getDataHolder("12376");
		dataHolder.setString("1026", mark);
		TradePack[] tradePacks = new TradePack[] {new TradePack(dataHolder.getData()) };
		request_12376 = new TradeNioRequest(tradePacks);
		registRequestListener(request_12376);
		request_12376.setExtraData(isfirst);
		sendRequest(request_12376, true);// 正式发送
	}

	/** 发送12876——测评查询 */
	private void send12876() {
		// Field 6738 is always 2; the reply's field 6202 feeds dealTipAccount.
		DataHolder dataHolder = TradeHelper.getDataHolder("12876");
		dataHolder.setInt("6738", 2);
		TradePack[] tradePacks = new TradePack[] {new TradePack(dataHolder.getData()) };
		request_12876 = new TradeNioRequest(tradePacks);
		registRequestListener(request_12876);
		sendRequest(request_12876, true);// 正式发送
	}

	/**
	 * Keeps only parsed rows whose first column is "3", reading the columns as type, account
	 * number and state. The list is rebuilt only when TradeHelper.STOCK_ACCOUNTS is non-null;
	 * otherwise accountList stays cleared and the old views remain. Main accounts go first and the
	 * rest follow, each group in query order. For example, rows A (not main) and B (main) give B,
	 * A.
	 */
	private void dealAccountContent(String[][] datas) {
		ArrayList<AccountHolder> sh = new ArrayList<AccountHolder>();
		ArrayList<AccountHolder> tempAccountList = new ArrayList<TechnologyAuthorityActivity.AccountHolder>();
		for (int i = 0; i < datas.length; i++) {
			if (datas[i][0].equals("3")) {
				AccountHolder accountHolder = new AccountHolder();
				accountHolder.flagId = datas[i][0];
				accountHolder.accountNumber = datas[i][1];
				accountHolder.mainAccount = TradeHelper.isMainAccount(datas[i][1], "3");
				accountHolder.accountState = datas[i][2];
				sh.add(accountHolder);
			}
		}
		if (sh.size() > 0) {
			accountList.clear();
			ArrayList<AccountHolder> mergedList = new ArrayList<TechnologyAuthorityActivity.AccountHolder>();
			if (TradeHelper.STOCK_ACCOUNTS != null) {
				for (AccountHolder accHolder : sh) {
					for (AccountHolder apt : tempAccountList) {
						if (accHolder.accountNumber.equals(apt.accountNumber)) {
							accHolder.accountState = apt.accountState;
						}
					}
					mergedList.add(accHolder);
				}
				// 再重新排序，主账号在前
				for (AccountHolder accountHolder : mergedList) {
					if (accountHolder.mainAccount) {
						accountList.add(accountHolder);
					}
				}
				for (AccountHolder accountHolder : mergedList) {
					if (!accountHolder.mainAccount) {
						accountList.add(accountHolder);
					}
				}
				addAccountViews(accountList);
			}
		} else {
			promptTrade("没有可以开通的股东账号", true);
		}
	}

	/** 处理提示信息 */
	private void dealTipAccount(String[][] datas) {
		SharedPreferencesUtil spUtil = SharedPreferencesUtil.getInstance(this);
		jsonstr = spUtil.getString("TIP_JSON");
		try {
			JSONArray tipsPrompt = new JSONArray(jsonstr);
			JSONObject jsonObjPrompt = tipsPrompt.getJSONObject(0);
			JSONArray arryPrompt = jsonObjPrompt.getJSONObject("data").getJSONArray("kcbkf");
			mArrayList.clear();
			for (int i = 0; i < arryPrompt.length(); i++) {
				AllowHolder gaholder = new AllowHolder();
				JSONObject jsonChilrenObj = arryPrompt.getJSONObject(i);
				gaholder.info = jsonChilrenObj.getString("info");
				boolean isFit = false;
				for (int j = 0; j < datas.length; j++) {
					if (datas[j][0].equals(jsonChilrenObj.getString("flag_id"))) {
						gaholder.status = datas[j][1];
						gaholder.flagId = datas[j][0];
						if (datas[j].length >= 3) {
							gaholder.detailText = datas[j][2];
						} else {
							gaholder.detailText = "";
						}
						isFit = true;
					}
					// 是否需要重新测评
					if (datas[j][0].equals("8") && datas[j][1].equals("0")) {
						istested = false;
					}

				}
				if (!isFit) {// 如果没找到，手动设置为0，不达标
					gaholder.status = "0";
					gaholder.flagId = jsonChilrenObj.getString("flag_id");
				}
				if ((jsonChilrenObj.getString("flag_id").equals("3") || jsonChilrenObj.getString("flag_id").equals("2")) && gaholder.status.equals("0")) {
					gaholder.clickable = true;
				} else {
					gaholder.clickable = false;
				}
				mArrayList.add(gaholder);
			}
			addTipContentViews(mArrayList);
		} catch (JSONException e) {
		}
	}

	/** 发送提交科创板权限的请求 */
	private void send12380(String riskEvaluationData, String accountType, String account, String pdfDate, String str6225) {
		DataHolder dataHolder = TradeHelper.getDataHolder("12380");
		dataHolder.setString("1864", riskEvaluationData);
		dataHolder.setString("1026", "0");
		dataHolder.setString("1021", accountType);
		dataHolder.setString("1019", account);
		dataHolder.setString("1800", pdfDate);
		if (str6225 != null) {
			dataHolder.setString("6225", str6225);
		}
		TradePack[] tradePacks = new TradePack[] {new TradePack(dataHolder.getData()) };
		request_12380 = new TradeNioRequest(tradePacks);
		registRequestListener(request_12380);
		sendRequest(request_12380, true);// 正式发送
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 完成流程回来
		if (resultCode == 2 && DzhConstCustom.isSupportNewAppropriateness()) {
			// 判断主帐号所属客户是否需要风险测评和合格投资者测评
			startJudgeApproriateness();
		}
	}

	@Override
	public void handleResponse(IRequest irequest, IResponse iresponse) {
		super.handleResponse(irequest, iresponse);
		TradePack tradePack = ((TradeNioResponse) iresponse).getTradePack();
		if (!TradePack.existDB(tradePack, this)) {
			return;
		}
		DataHolder dataHolder = DataHolder.getFrom(tradePack.getData());
		// A successful 12876 reply always chains the mark-16 account query, so the account list
		// loads only after the conditions arrive.
		if (irequest == request_12876) {
			if (!dataHolder.isOK()) {
				promptTrade(dataHolder.getMessage(), true);
				return;
			}
			str6202 = Functions.nonNull(dataHolder.getString(0, "6202"));
			if (!TextUtils.isEmpty(str6202)) {
				dealTipAccount(TradeHelper.parseData(str6202));
			}
			sendQuery(false);
		} else if (irequest == request_12376) {
			if (!dataHolder.isOK()) {
				promptTrade(dataHolder.getMessage(), true);
				return;
			}
			// An OK reply with zero rows changes nothing on screen.
			if (dataHolder.getRowCount() > 0) {
				Hashtable<String, String>[] datas = dataHolder.getBody();
				// sendQuery stored a Boolean here. On the signing branch hashDzh stays null unless
				// exactly one row came back, and handlerSign then returns.
				boolean isPdf = (boolean) irequest.getExtraData();
				Hashtable<String, String> hashDzh = null;
				if (datas != null) {
					if (datas.length == 1) {
						if (isPdf) {// 查询取参数
							hashDzh = datas[0];
						} else {
							data = datas[0];
						}
					}
				}
				if (isPdf) {
					handlerSign(hashDzh, true);
				} else {
					String content = dataHolder.getString(0, "1326");// 账户信息
					if (!TextUtils.isEmpty(content)) {
						dealAccountContent(TradeHelper.parseAccountData(content));
					} else {
						promptTrade("没有可以开通的股东账号", true);
					}
				}
			}
		} else if (irequest == request_12380) {
			if (!dataHolder.isOK()) {
				promptTrade(dataHolder.getMessage());
				return;
			}
			String noticeMessage = dataHolder.getString(0, "1208");
			noticeMessage = Functions.nonNull(noticeMessage);
			promptTrade(noticeMessage, new BaseDialog.DialogListener() {

				@Override
				public void onListener() {
					if (DzhConstCustom.getFlag() == 8628) {
						// 重新获取12376查询账号信息
						sendQuery(false);
					} else {
						send12876();
					}
				}
			});
		}
	}

	/**
	 * Returns silently when no data row is given, or until the open button has set both account
	 * strings. Routing depends on
	 * field 1866. A value of 0 means electronic signing goes to FundsSingleCommitmentDetail, while
	 * the agreement path asks for confirmation and then sends 12380. A value of 1 goes to
	 * FundsSingleCommitmentDetail. Any other value goes to FundsCommitmentDetail with type 1.
	 */
	private void handlerSign(Hashtable<String, String> result, final boolean isSign) {
		if (result == null || TextUtils.isEmpty(accountString) || TextUtils.isEmpty(accountTypeString)) {
			return;
		}
		Bundle bundle;
		Intent intent;
		// Fields 1864 to 1867 and 1800 of the row fill both the bundle and the FundCommitmentData
		// passed to the next screen.
		final String riskEvaluationData = Functions.nonNull(result.get("1864"));
		String promptText = Functions.nonNull(result.get("1865"));
		String shSzType = Functions.nonNull(result.get("1866"));
		String generalInfoString = Functions.nonNull(result.get("1867"));
		final String callArg = Functions.nonNull(result.get("1800"));
		bundle = new Bundle();
		bundle.putInt("id_Mark", 12376);
		bundle.putString("id_document", generalInfoString);
		bundle.putString("id_callARG", callArg);
		bundle.putString("id_protocol", riskEvaluationData);
		bundle.putString("id_prompttext", promptText);
		FundCommitmentData fundCommitmentData = new FundCommitmentData();
		fundCommitmentData.setGeneralInfo(generalInfoString);
		fundCommitmentData.setCallArg(callArg);
		fundCommitmentData.setTips(promptText);
		// The bundle always carries sh_sz_type 2, whatever field 1866 holds; 1866 only picks the
		// route below.
		bundle.putInt("sh_sz_type", 2);
		if (isSign) {
			bundle.putString("title", "电子签名约定书");
			bundle.putBoolean("iselectric", true);
		} else {
			// str6225 is forwarded only on the agreement path, where approriatenessSuccess may
			// have set it.
			if (!TextUtils.isEmpty(str6225)) {
				bundle.putString("str6225", str6225);
			}
			bundle.putString("title", "科创板协议签署");
		}
		bundle.putString("id_accounttype", accountTypeString);
		bundle.putString("id_account", accountString);
		if (Functions.parseInt(shSzType) == 0) {
			if (isSign) {// 是电子签名
				bundle.putSerializable("data", fundCommitmentData);
				intent = new Intent(TechnologyAuthorityActivity.this, FundsSingleCommitmentDetail.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
			} else {
				// Only this route submits directly: confirming the dialog sends 12380 with the
				// values read above and the current account strings.
				promptTrade("确认提交科创板权限开通申请。", new BaseDialog.DialogListener() {

					@Override
					public void onListener() {
						send12380(riskEvaluationData, accountTypeString, accountString, callArg, str6225);
					}
				}, null, false);
			}
		} else if (Functions.parseInt(shSzType) == 1) {
			bundle.putSerializable("data", fundCommitmentData);
			intent = new Intent(TechnologyAuthorityActivity.this, FundsSingleCommitmentDetail.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, 0);
		} else {
			bundle.putSerializable("data", fundCommitmentData);
			bundle.putInt("type", 1);
			intent = new Intent(TechnologyAuthorityActivity.this, FundsCommitmentDetail.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, 0);

		}
	}

	/** 启动适当性验证的任务 */
	private void startJudgeApproriateness() {
		// Clears the manager's earlier data before starting. With flag 8618 the account strings
		// are passed, and otherwise nulls go in their place. Results arrive through the listener
		// callbacks below, and success leads to approriatenessSuccess.
		ApproriatenessManager approriatenessManager = ApproriatenessManager.getInstance2();
		approriatenessManager.clearData();
		if (DzhConstCustom.getFlag() == 8618) {
			approriatenessManager.judgeApproriateness(TechnologyAuthorityActivity.this, this, null, accountTypeString, accountString, "23", "32", "0");
		} else {
			approriatenessManager.judgeApproriateness(TechnologyAuthorityActivity.this, this, null, null, null, "23", "32", "0");
		}
	}

	// ======= 开始新的适当性测评相关 =======
	@Override
	public void approriatenessShowRequestDialog() {
		// The manager calls this pair around its requests, showing and then hiding the shared
		// loading dialog.
		getLoadingDialog().show();
	}

	@Override
	public void approriatenessDismissRequestDialog() {
		getLoadingDialog().dismiss();
	}

	@Override
	public void approriatenessFailByError(String error) {
		// A null error ends the flow without a message.
		if (error != null) {
			promptTrade(error);
		}
	}

	@Override
	public void approriatenessFailByNetwork() {
		// A network or interface failure shows a fixed message and leaves the selection on screen.
		promptTrade("网络或接口异常，适当性检查中断");
	}

	@Override
	public void approriatenessSuccess(String str6225) {
		// 满足条件啦，接着往下做
		this.str6225 = str6225;
		handlerSign(data, false);
	}

	/** 恢复应用的皮肤 */
	@Override
	public void changeLookFace(LookFace newLookFace) {
		// The header does not follow the base skin change, so it is repainted here.
		super.changeLookFace(newLookFace);
		mCustomTitle.changeLookFace();
	}

	/**
	 * One selectable account row, built only in dealAccountContent from a type-3 query row.
	 */
	public static class AccountHolder {
		/** 账号类别 */
		public String flagId;
		/** 股东账号 */
		public String accountNumber;
		/** 开通状态“0”——未开通， 1已开通 */
		public String accountState;
		/** 主账号为true */
		public boolean mainAccount;

	}

	/**
	 * One condition row, built in dealTipAccount by joining a template entry with the 12876 data.
	 */
	public static class AllowHolder {
		/** 达标状态，“0”为不达标 */
		public String status;
		/** 类型 */
		public String flagId;
		/**
		 * Template text that addTipContentViews shows as the row's label.
		 */
		public String info;
		/** 点击完成测评的条件——是不是需要完成某个测评 */
		public boolean clickable;
		/** 当时未达标的时候会出现的对话框消息框文案 */
		public String detailText;
	}

}
