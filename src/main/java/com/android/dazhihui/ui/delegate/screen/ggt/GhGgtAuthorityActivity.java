/*
 * Lists the trading accounts that can receive Stock Connect permission (type 0 is 沪港通, type 1 is
 * 深港通) and lets the user open or cancel that permission. Each onResume sends the 12376 query. Its
 * reply's 1326 field becomes account rows, and an unopened first account triggers the 12876 query,
 * whose 6202 field becomes the condition tips. An open press passes the condition checks, then
 * moves through an electronic-signature query, an appropriateness check or handlerSign, which
 * either sends a 12380 sign request or opens a commitment screen. A cancel press sends 12380 with
 * 1026 set to 1. The fields data, istested, str6225 and accountList carry state between these
 * replies and button handlers.
 */
package com.android.dazhihui.ui.delegate.screen.ggt;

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
import com.android.dazhihui.ui.delegate.domain.TipJson;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessTest;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.RiskAbilityQuery;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.fund.RiskEvaluationNew;
import com.android.dazhihui.ui.delegate.screen.trade.FundsCommitmentDetail;
import com.android.dazhihui.ui.delegate.screen.trade.FundsSingleCommitmentDetail;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.JsonRequestUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;

/**
 * 权限申请
 * */

public class GhGgtAuthorityActivity extends DelegateBaseActivity implements
		DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener,ApproriatenessManager.ApproriatenessListener{

	/**
	 * Assigned in findViews, initData and getTitle; changeLookFace relies on it being non-null.
	 */
	private DzhHeader mCustomTitle;

	private LinearLayout llContent,llAccount,llTips,llTipContent,llCondition;
	/**
	 * The view arrays are rebuilt by addAccountViews with one slot per entry of accountList, in
	 * the same order.
	 */
	private CheckBox[] cb;		//帐号
	private TextView[] tvMarket,tvAccount,tvTip; //	市场类型　，帐号，提示
	private Button[] btnOpen;	//开通或者取消
	/**
	 * Reset to true by every 12876 reply before dealTipAccount may clear it; while false, pressing
	 * open sends the electronic-signature query instead of the appropriateness or sign step.
	 */
	private boolean istested = true;

	/**
	 * Condition definitions filled by dealTipAccount; while still null, the open button skips
	 * checkCondition entirely.
	 */
	private List<TipJson.Content> contents;
	private ArrayList<AllowHolder> mArrayList = new ArrayList<AllowHolder>();
	private ArrayList<AccountHolder> accountList = new ArrayList<AccountHolder>();
	/**
	 * Holds the single row of the last non-electronic 12376 reply; handlerSign and the cancel
	 * dialog read it, and it stays null until such a reply has exactly one page.
	 */
	private Hashtable<String, String> data = null;

	private int type;			//0 沪港通，1 深港通
	/**
	 * Set only when an unopened account's open button passes its checks; handlerSign forwards it
	 * as id_account.
	 */
	private String mAccount;
	/**
	 * str1350 must be "0" under flag 8650 to open; str1350 "0" with str6233 "1" picks the shorter
	 * condition list; str6225 holds the appropriateness JSON that is forwarded to signing.
	 */
	private String str6202,str1350,str6225,str6233;
	/**
	 * Kept as fields so handleResponse can match a reply by identity; each send replaces the
	 * field, so a late reply to an earlier request of the same kind matches no branch.
	 */
	private TradeNioRequest request_12376,				// 沪、深港通开通协议查询
	request_12876,				// 查询用户风险等级及允许办理的业务
	request_12380 = null,		// 沪、深港通开通协议申请
	request_12380_sign;

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);
		TradePack pack = ((TradeNioResponse) response).getTradePack();
		if (TradePack.existDB(pack, this)) {
			DataHolder dataHolder = DataHolder.getFrom(pack.getData());
			if (dataHolder.isOK()) {
				if (request == request_12876) {		//查询用户风险等级及允许办理的业务（2876） 适当性测评
					// Under flag 8650, when the first account is unopened, dealAccountContent
					// defers drawing the rows to this point.
					if (DzhConstCustom.getFlag() == 8650) {
						addAccountViews(accountList);
					}
					str6202 = Functions.nonNull(dataHolder.getString(0, "6202"));
					str1350 = dataHolder.getString(0, "1350");
					str6233 = dataHolder.getString(0, "6233");
					istested = true;
					// An empty 6202 leaves the previous tips and mArrayList as they were.
					if (!TextUtils.isEmpty(str6202)) {
						dealTipAccount(TradeHelper.parseData(str6202));
					}
				} else if (request == request_12376) {		//深、沪港通开通协议查询（12376）权限
					if (dataHolder.getRowCount() > 0) {
						Hashtable[] pages = dataHolder.getBody();
						// Set by sendQuery: true marks the electronic-signature variant of the
						// query.
						boolean iselectric = (Boolean) request.getExtraData();
						Hashtable hashtable = null;
						// Only a one-page reply is used; otherwise data is unchanged and an
						// electronic reply opens no signing screen.
						if (pages != null && pages.length == 1) {
							if (iselectric) {
								hashtable = pages[0];
							} else {
								data = pages[0];
							}
						}
						if(iselectric){
							if (hashtable != null) {
								handlerSign(hashtable, true);			//电子签名
							}
						}else{
							// 帐号为1326
							String str1326 = dataHolder.getString(0, "1326");
							if (!TextUtils.isEmpty(str1326)) {
								dealAccountContent(TradeHelper.parseAccountData(str1326));
							} else {
								promptTrade("无可开通的账号", true);
							}
						}
					}
				} else if (request == request_12380) { 			//沪、深港通开通协议申请(12380)
					if (!dataHolder.isOK()) {
						promptTrade(dataHolder.getMessage());
						return;
					}
					// After the user dismisses the message from field 1208, the page re-queries so
					// the account statuses refresh.
					promptTrade(Functions.nonNull(dataHolder.getString(0, "1208")), new BaseDialog.DialogListener() {
						@Override
						public void onListener() {
							sendQuery(false);
						}
					}, false);
				} else if (request == request_12380_sign) {				//协议签署
					if (!dataHolder.isOK()) {
						promptTrade(dataHolder.getMessage());
						return;
					}
					// A successful sign is followed by a fresh 12376 query, which redraws the
					// accounts with their new status.
					sendQuery(false);
				}
			} else {
				showShortToast(dataHolder.getMessage());
				return;
			}
		}
	}

	/**
	 * Rows are [type, number, status]. The exact market type goes to list, and the second type
	 * ("17" or "21") goes to list2, relabelled to the market type unless flag 8650 is set. Example
	 * for type 0: rows (3,A1,0), (17,A1,1), (3,A2,0) give list [A1, A2] and list2 [A1]. The merge
	 * below appends only A2, so list2 becomes [A1(status 1), A2] and no 12876 is sent.
	 */
	private void dealAccountContent(String[][] strs) {
		ArrayList<AccountHolder> list = new ArrayList<GhGgtAuthorityActivity.AccountHolder>();
		ArrayList<AccountHolder> list2 = new ArrayList<GhGgtAuthorityActivity.AccountHolder>();
		if (type ==0) {			//沪
			for (int i = 0; i < strs.length; i++) {
				if (strs[i][0].equals("3")) {
					AccountHolder holder = new AccountHolder();
					holder.accountType = strs[i][0];
					holder.accountNo = strs[i][1];
					holder.isMainAccount = TradeHelper.isMainAccount(strs[i][1], "3");
					holder.openStatus = strs[i][2];				//状态  0：未开通1：已开通
					list.add(holder);
				} else if (strs[i][0].equals("17")) {

					AccountHolder holder = new AccountHolder();
					if(DzhConstCustom.getFlag() == 8650){
						holder.accountType = "17";
					}else{
						holder.accountType = "3";
					}
					holder.accountNo = strs[i][1];
					holder.isMainAccount = TradeHelper.isMainAccount(strs[i][1], "3");
					holder.openStatus = strs[i][2];
					list2.add(holder);
				}
			}
		} else {
			for (int i = 0; i < strs.length; i++) {
				if (strs[i][0].equals("2")) {
					AccountHolder holder = new AccountHolder();
					holder.accountType = strs[i][0];
					holder.accountNo = strs[i][1];
					holder.isMainAccount = TradeHelper.isMainAccount(strs[i][1], "2");
					holder.openStatus = strs[i][2];
					list.add(holder);
				} else if (strs[i][0].equals("21")) {
					AccountHolder holder = new AccountHolder();
					if(DzhConstCustom.getFlag() == 8650){
						holder.accountType = "21";
					}else{
						holder.accountType = "2";
					}
					holder.accountNo = strs[i][1];
					holder.isMainAccount = TradeHelper.isMainAccount(strs[i][1], "2");
					holder.openStatus = strs[i][2];
					list2.add(holder);
				}
			}
		}
		// The list is emptied even on the early return below, while the rows already on screen
		// stay as drawn.
		accountList.clear();
		if (TradeHelper.STOCK_ACCOUNTS == null) {
			return ;
		}
		for(AccountHolder holder:list){
			boolean exist = false;
			for(AccountHolder holder2:list2){
				if(holder.accountNo.equals(holder2.accountNo)){
					exist = true;
				}
			}
			if(!exist){
				list2.add(holder);
			}
		}

		// The tip sections stay hidden until a 12876 reply redraws them through dealTipAccount.
		llTips.setVisibility(View.GONE);
		llTipContent.setVisibility(View.GONE);
		llCondition.setVisibility(View.GONE);

		if (list2.size() <= 0) {
			promptTrade("无可开通的账号", true);
			return;
		}
		
		// Only the first entry of list2 decides whether the condition query runs.
		boolean isClosed = list2.size() > 0 && "0".equals(list2.get(0).openStatus);
		
		if(isClosed){
			send12876();
		}

		// Main accounts are inserted at the front, so several main accounts end up in reverse
		// order, e.g. M1 then M2 gives [M2, M1, ...].
		for(AccountHolder holder:list2){
			if(holder.isMainAccount){
				accountList.add(0, holder);
			}else{
				accountList.add(holder);
			}
		}

		// Under flag 8650 with an unopened first account, drawing waits for the 12876 reply (see
		// handleResponse).
		if (!isClosed || DzhConstCustom.getFlag() != 8650) {
			addAccountViews(accountList);
		}
	}

	private void addAccountViews(final ArrayList<AccountHolder> list) {
		llAccount.removeAllViews();
		// An empty list clears the rows and hides the whole content block.
		if(list.isEmpty()){
			llContent.setVisibility(View.INVISIBLE);
			return;
		}
		cb = new CheckBox[list.size()];
		tvMarket = new TextView[list.size()];
		tvAccount = new TextView[list.size()];
		tvTip = new TextView[list.size()];
		btnOpen = new Button[list.size()];
		
		for (int i = 0; i < list.size(); i++) {
			final AccountHolder holder = list.get(i);
			View view = getLayoutInflater().inflate(R.layout.cd_ggt_authority_account_item, null);
			cb[i] = (CheckBox) view.findViewById(R.id.cb);

			tvMarket[i] = (TextView) view.findViewById(R.id.tvMarket);
			if(holder.isMainAccount){
				tvMarket[i].setText(TradeHelper.getAccountType(list.get(i).accountType)+"（主）");
			}else{
				tvMarket[i].setText(TradeHelper.getAccountType(list.get(i).accountType)+"（副）");
			}
			tvAccount[i] = (TextView) view.findViewById(R.id.tvAccount);
			tvAccount[i].setText(holder.accountNo);
			btnOpen[i] = (Button) view.findViewById(R.id.btnOpen);
			tvTip[i] = (TextView) view.findViewById(R.id.tvTip);
			// Only "0" counts as not opened; any other status value is shown as opened.
			if ("0".equals(holder.openStatus)) {
				tvTip[i].setText("未开通");
				tvTip[i].setTextColor(0xff4a84fa);	
				btnOpen[i]
						.setBackgroundResource(R.drawable.wt_button);
				btnOpen[i].setText("开通");
			} else {
				tvTip[i].setText("已开通");
				tvTip[i].setTextColor(0xffff9567);
				// Opened accounts get a cancel (注销) button, except under flag 8664 and flag 8650,
				// where the button is hidden.
				if(DzhConstCustom.getFlag() == 8664){
					btnOpen[i].setVisibility(View.GONE);
				}else{
					btnOpen[i]
							.setBackgroundResource(R.drawable.wt_cancel_button);
					btnOpen[i].setText("注销");
					if(DzhConstCustom.getFlag() == 8650){
						btnOpen[i].setVisibility(View.GONE);
					}
				}
			}

			btnOpen[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The open checks run in this order: conditions (only once contents are
					// loaded), the individual-investor check, the account-property check, then the
					// electronic query, signing or appropriateness step.
					if ("0".equals(holder.openStatus)) {
						if (contents != null) {
							if(!checkCondition()){
								return;
							}
						}
						if(DzhConstCustom.getFlag() == 8650){
							if(!"0".equals(str1350)){
								promptTrade("当前线上仅支持个人投资者开通港股通权限。");
								return;
							}
						}
						if(DzhConstCustom.getFlag() == 8650){
							// Under flag 8650 a non-zero account property goes straight to signing
							// with data, without setting mAccount.
							if(RiskEvaluationNew.sAccountProperty != 0){
								handlerSign(data, false);
								return;
							}
						}
						mAccount = holder.accountNo;
						// The electronic reply returns to handlerSign with iselectric true.
						if(!istested){
							sendQuery(true);		//电子签名
						}else{
							if(DzhConstCustom.getFlag() == 8664){
								handlerSign(data, false);
							}else{
								goToAppropriateness();
							}
						}
					} else {
						String cancelTitle = "是否注销深港通权限";
						if(type == 0){
							cancelTitle = "是否注销沪港通权限";
						}
						promptTrade("提示", cancelTitle, "是", "否",
								new BaseDialog.DialogListener() {
									@Override
									public void onListener() {
										// The cancel request reuses fields 1864 and 1800 from the
										// last non-electronic query row.
										String protocolValue = Functions.nonNull((String) data.get("1864"));
										String workTime = Functions.nonNull((String) data.get("1800"));
										send12380(protocolValue,workTime,holder);
									}
								}, null,null);
					}
				}
			});
			// The first row hides its top divider.
			if (i == 0) {
				view.findViewById(R.id.vLine).setVisibility(View.GONE);
			}
			llAccount.addView(view);
		}
		llContent.setVisibility(View.VISIBLE);
	}

	/**
	 * Draws one row per condition; state "0" shows the disfit icon and anything else shows fit.
	 */
	private void addTipContentViews(final ArrayList<AllowHolder> list) {
		llTipContent.removeAllViews();
		ImageView[] ivImage = new ImageView[list.size()];
		ImageView[] ivImg_details = new ImageView[list.size()];	//点击查看原因
		TextView[] tvTip = new TextView[list.size()];
		Button[] btnTest = new Button[list.size()];			//重新测评
		for (int i = 0; i < list.size(); i++) {
			final AllowHolder allow = list.get(i);
			View view = getLayoutInflater().inflate(R.layout.ggt_authority_tip_item, null);
			tvTip[i] = (TextView) view.findViewById(R.id.tv_tips);
			tvTip[i].setText(allow.info);
			btnTest[i]  = (Button) view.findViewById(R.id.btn_test);
			// The re-test button appears only where dealTipAccount set testEnabled. flagId "2"
			// opens RiskAbilityQuery; any other flag opens ApproriatenessTest with category 3 or 4
			// under request code 0, whose result arrives in onActivityResult.
			if (allow.testEnabled) {
				btnTest[i].setVisibility(View.VISIBLE);
				btnTest[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(allow.flagId.equals("2")){
							startActivity(RiskAbilityQuery.class);
						}else{
						Bundle bundle = new Bundle();
						if (type == 0) {
							bundle.putInt("category", 3);//沪港通测评code
						} else {
							bundle.putInt("category", 4);//深港通测评code
						}
						bundle.putBoolean("isnewggtopen", true);
						Intent intent = new Intent();
						intent.setClass(GhGgtAuthorityActivity.this, ApproriatenessTest.class);
						intent.putExtras(bundle);
						startActivityForResult(intent, 0);
					}
					}
				});
			} else {
				btnTest[i].setVisibility(View.GONE);
			}
			ivImage[i] = (ImageView) view.findViewById(R.id.img);
			ivImg_details[i] = (ImageView) view.findViewById(R.id.img_detail);
			if ("0".equals(allow.state)) {
				ivImage[i].setImageResource(R.drawable.disfit);
				// Under flag 8650, an unmet condition shows a detail icon only when its flag is
				// not "2".
				if(DzhConstCustom.getFlag() == 8650){
					// flagId 为 "2" 时隐藏查看原因
					if(!allow.flagId.equals("2")){
						ivImg_details[i].setVisibility(View.VISIBLE);
						ivImg_details[i].setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								promptTrade("系统提示",allow.promptText);
							}
						});
					}else{
						ivImg_details[i].setVisibility(View.GONE);
					}
				}else if(DzhConstCustom.getFlag() == 8650){
					ivImg_details[i].setVisibility(View.GONE);
				}else{
					ivImg_details[i].setVisibility(View.VISIBLE);
				}
			} else {
				ivImage[i].setImageResource(R.drawable.fit);
				if(DzhConstCustom.getFlag() == 8650){
					ivImg_details[i].setVisibility(View.GONE);
				}else if(!allow.flagId.equals("3")){
					ivImg_details[i].setVisibility(View.GONE);
				}
			}
			// Every row gets this listener, replacing any set above; the text is empty when the
			// reply row had fewer than three columns.
			ivImg_details[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					promptTrade("系统提示", allow.promptText);
				}
			});
			// The last row hides its bottom line.
			if (list.size() - 1 == i) {
				view.findViewById(R.id.line).setVisibility(View.GONE);
			}
			if(DzhConstCustom.getFlag() == 8650){
					llTipContent.addView(view);
			}else{
				// Outside flag 8650, a non-zero account property shows only the flag "3" row,
				// though every row stays in mArrayList.
				if(RiskEvaluationNew.sAccountProperty != 0){
					if(allow.flagId.equals("3")){
						llTipContent.addView(view);
					}
				}else{
					llTipContent.addView(view);
				}
			}
		}
		llCondition.setVisibility(View.VISIBLE);
		llTips.setVisibility(View.VISIBLE);
		llTipContent.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns false without a prompt when there are no accounts or no conditions. Otherwise the
	 * conditions are scanned in list order, and the first unmet flag among 1, 13, 3 and 2 picks
	 * the message. Example: rows [13 state 1, 3 state 0] prompt a re-test and return false.
	 */
	private boolean checkCondition() {
		if(accountList.size() > 0 && mArrayList.size() > 0){
			// Under flag 8650 a non-zero account property skips the scan and allows opening; on
			// other flags it only exempts flags 1 and 13.
			if(DzhConstCustom.getFlag() == 8650){
				if(RiskEvaluationNew.sAccountProperty == 0){
				for (AllowHolder holder : mArrayList) {
					if (holder.flagId.equals("1") && holder.state.equals("0")) {
						promptTrade("您的资产不达标，无法开通!");
						return false;
					} else if (holder.flagId.equals("13") && holder.state.equals("0")) {
						promptTrade("您存在不良诚信记录，无法开通此业务!");
						return false;
					}else if (holder.flagId.equals("3") && holder.state.equals("0")) {
						promptTrade("您港股通测评分数不达标，请重新测评！");
						return false;
					}else if (holder.flagId.equals("2") && holder.state.equals("0")) {
						promptTrade("您风险等级不达标，请重新测评！");
						return false;
					}
				   }
				 }
			}else{
			for (AllowHolder holder : mArrayList) {
				if (holder.flagId.equals("1") && holder.state.equals("0") && RiskEvaluationNew.sAccountProperty == 0) {
					promptTrade("您的资产不达标，无法开通!");
					return false;
				} else if (holder.flagId.equals("13") && holder.state.equals("0") && RiskEvaluationNew.sAccountProperty == 0) {
					promptTrade("您存在不良诚信记录，无法开通此业务!");
					return false;
				}else if (holder.flagId.equals("3") && holder.state.equals("0")) {
					promptTrade("您港股通测评分数不达标，请重新测评！");
					return false;
				} else if (holder.flagId.equals("2") && holder.state.equals("0")) {
					promptTrade("风险等级不达标，请重新测评！");
					return false;
				} 
			}
		   }
			return true;
		}
		return false;
	}

	/**
	 * strs rows are [flagId, state, optional prompt text]; holders follow the order of contents,
	 * not the order of the reply.
	 */
	private void dealTipAccount(String[][] strs) {
		TipJson json = JsonRequestUtils.getInstance().getTipJson();
		try {
			mArrayList.clear();

			// Under flag 8650 the definitions are built here in code: two conditions when str1350
			// is "0" and str6233 is "1", four otherwise.
			if(DzhConstCustom.getFlag() == 8650){
				if("0".equals(str1350) && "1".equals(str6233)){
					String data = "[{'flag_id':'13', 'info':'无不良诚信记录'},{'flag_id':'1', 'info':'前20日日均资产不少于50万元'}]";
					JSONArray array = new JSONArray(data);
					contents = new Gson().fromJson(array.toString(), new TypeToken<List<TipJson.Content>>() {}.getType());
				}else{
					String data = "[{'flag_id':'13', 'info':'无不良诚信记录'},{'flag_id':'1', 'info':'前20日日均资产不少于50万元'},"
							+ "{'flag_id':'3', 'info':'港股通测评得分达70'},{'flag_id':'2', 'info':'风险等级在C4积极型及以上'}]";
					JSONArray array = new JSONArray(data);
					contents = new Gson().fromJson(array.toString(), new TypeToken<List<TipJson.Content>>() {}.getType());
				}
			}else{
				contents = json.getData().getGgtkf();
			}

			if (contents == null) {
				return;
			}
			for (int i = 0; i < contents.size(); i++) {
				AllowHolder holder = new AllowHolder();
				holder.info = contents.get(i).getInfo();
				boolean contain = false;
				// If several reply rows carry the same flag, the last one sets the state and
				// prompt.
				for (int j = 0; j < strs.length; j++) {
					if (strs[j][0].equals(contents.get(i).getFlag_id())) {
						holder.state = strs[j][1];
						holder.flagId = strs[j][0];
						if(strs[j].length >= 3){
							holder.promptText = strs[j][2];
						}else{
							holder.promptText = "";
						}
						contain = true;
					}
					// A flag "8" row with state "0" sends the next open through the electronic
					// signature query. The 12876 reply sets istested back to true first.
					if (strs[j][0].equals("8") && strs[j][1].equals("0")) {
						istested = false;
					}
				}
				// A condition absent from the reply is treated as unmet.
				if (!contain) {						//未测评
					holder.state = "0";
					holder.flagId = contents.get(i).getFlag_id();
				}

				// Under flag 8650, unmet flags 3 and 2 enable the re-test button; on other flags
				// only flag 3 does.
				if(DzhConstCustom.getFlag() == 8650){
					//风险测评或港股通测评未通过
					if((contents.get(i).getFlag_id().equals("3")||contents.get(i).getFlag_id().equals("2")) && holder.state.equals("0")){
						holder.testEnabled = true;
					}else{
						holder.testEnabled = false;
					}
				}else{
				if(contents.get(i).getFlag_id().equals("3") && holder.state.equals("0")) {		//港股通测评   开启测评按钮
					holder.testEnabled = true;
				}else{
					holder.testEnabled = false;
				}
			    }
				mArrayList.add(holder);
			}
			// Under flag 8650 a non-zero account property skips drawing the tips, but mArrayList
			// is still filled for checkCondition.
			if(DzhConstCustom.getFlag() == 8650){
				if(RiskEvaluationNew.sAccountProperty == 0){
					addTipContentViews(mArrayList);
				}
			}else{
				addTipContentViews(mArrayList);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The header is created here before dealBundle has read type; initData creates it again
	 * afterwards.
	 */
	private void findViews() {
		mCustomTitle = (DzhHeader) findViewById(R.id.header);
		mCustomTitle.create( this, this);

		llContent = (LinearLayout) findViewById(R.id.llContent);
		llAccount = (LinearLayout) findViewById(R.id.llAccount);
		llTips = (LinearLayout) findViewById(R.id.llTips);
		llTipContent = (LinearLayout) findViewById(R.id.llTipContent);
		llCondition = (LinearLayout) findViewById(R.id.ll_Condition);
		
		// The content stays invisible until addAccountViews has rows to show.
		llContent.setVisibility(View.INVISIBLE);
	}

	private void dealBundle() {
		// Without extras, type keeps its default 0 and the page acts as 沪港通.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			type = bundle.getInt("type");
		}
	}

	/**
	 * Starts this screen with the market type that dealBundle reads back.
	 */
	public static void goToActivity(Context context, int type) {
		Intent intent = new Intent(context, GhGgtAuthorityActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	public void changeLookFace(LookFace lookface) {
		super.changeLookFace(lookface);
		mCustomTitle.changeLookFace();
	}

	@Override
	public boolean OnChildClick(View v) {
		// Tag 0 closes the page; any other tag is ignored, and the method always returns false.
		int index = (Integer) v.getTag();
		switch (index) {
		case 0:
			this.finish();
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects title) {
		title.style = 40;
		// Any type other than 0 gets the 深港通 title.
		title.mTitle = type == 0 ? "沪港通权限" : "深港通权限";
		title.mListener = this;
	}

	@Override
	public void getTitle(DzhHeader header) {
		mCustomTitle = header;
	}

	@Override
	public void init(Bundle icicle) {
		// Order matters: the views must exist before dealBundle, and type must be set before
		// initData recreates the header.
		setContentView(R.layout.cd_ggt_authority_activity);
		findViews();
		dealBundle();
		initData();
	}

	private void goToAppropriateness() {

		// Results come back through the ApproriatenessListener callbacks at the end of the class;
		// without the new check, signing starts right away with data.
		if (DzhConstCustom.isSupportNewAppropriateness()) {
			ApproriatenessManager.getInstance2().clearData();
			if(DzhConstCustom.getFlag() == 8650){
			if (type == 0) {
				// Under flag 8650 the first listed account is sent, with its type mapped "3" to
				// "17" and anything else to "21".
				ApproriatenessManager.getInstance2().judgeApproriateness(this, this, null,"3".equals(accountList.get(0).accountType)?"17":"21", accountList.get(0).accountNo ,"23" , "14", "3");
			}else{
				ApproriatenessManager.getInstance2().judgeApproriateness(this, this, null,"3".equals(accountList.get(0).accountType)?"17":"21", accountList.get(0).accountNo ,"23" , "15", "3");
			}
			}else{
			if (type == 0) {
				ApproriatenessManager.getInstance2().judgeApproriateness(this,
						this, null, null, null, "23", "14", "3");
			} else {
				ApproriatenessManager.getInstance2().judgeApproriateness(this,
						this, null, null, null, "23", "15", "0");
			}
			}
		} else {
			handlerSign(data, false);
		}
	}

	/**
	 * Reads the query row. Under flag 8650 it sends the sign request directly, passing 1819 as
	 * workTime and 1800 as the third argument. Other flags open a commitment screen with these
	 * values.
	 */
	private void handlerSign(Hashtable<String, String> hashtable, boolean iselectric) {
		String accountType = Functions.nonNull(hashtable.get("1021"));
		String protocolValue = Functions.nonNull(hashtable.get("1864"));
		String workTime = Functions.nonNull(hashtable.get("1819"));
		String promptText = Functions.nonNull(hashtable.get("1865"));
		String pages = Functions.nonNull(hashtable.get("1866"));
		String generalInfo = Functions.nonNull(hashtable.get("1867"));
		String callArg = Functions.nonNull(hashtable.get("1800"));

		if(DzhConstCustom.getFlag() == 8650){
			sendTrade12380(protocolValue,workTime,callArg,str6225);
		}else{
		Bundle bundle = new Bundle();
		bundle.putInt("id_Mark", 12376);
		bundle.putString("id_document", generalInfo);
		bundle.putString("id_callARG", callArg);
		bundle.putString("id_protocol", protocolValue);
		bundle.putString("id_prompttext", promptText);
		FundCommitmentData data = new FundCommitmentData();
		data.setGeneralInfo(generalInfo);
		data.setCallArg(callArg);
		data.setTips(promptText);

		bundle.putInt("sh_sz_type", type);
		if (iselectric) {
			bundle.putString("title", "电子签名约定书");
			bundle.putBoolean("iselectric", true);
		} else {
			// str6225 is only passed for the protocol flow, not for the electronic agreement.
			if (!TextUtils.isEmpty(str6225)) {
				bundle.putString("str6225", str6225);
			}
			if(type == 1){
				bundle.putString("title", "深港通协议签署");
			}else{
				bundle.putString("title", "沪港通协议签署");
			}
		}
		bundle.putString("id_accounttype", accountType);
		bundle.putString("id_account", mAccount);
		Intent intent = null;
		// More than one page opens the multi-page detail screen with type 1; otherwise the
		// single-page screen opens.
		if (Functions.parseInt(pages) > 1) {
			bundle.putSerializable("data", data);
			bundle.putInt("type", 1);
			intent = new Intent(this, FundsCommitmentDetail.class);
			intent.putExtras(bundle);
		} else {
			bundle.putSerializable("data", data);
			intent = new Intent(this, FundsSingleCommitmentDetail.class);
			intent.putExtras(bundle);
		}
		// Request code 0 brings the result back to onActivityResult.
		startActivityForResult(intent, 0);
		}
	}

	private void initData() {
		mCustomTitle = (DzhHeader) findViewById(R.id.header);
		mCustomTitle.create( this, this);
	}

	/**
	 * One condition row: flagId matches the reply, state "0" means unmet, promptText is the detail
	 * text.
	 */
	public static class AllowHolder {
		public String flagId;
		public String info;
		public boolean testEnabled;		//是否可以测试
		public String state;

		public String promptText;
		
	}

	/**
	 * One account row: openStatus "0" means not opened, and isMainAccount decides its place and
	 * its 主/副 label.
	 */
	public static class AccountHolder {
		public String accountType;
		public String accountNo;
		public String openStatus;
		
		public boolean isMainAccount;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Result code 2 reruns the appropriateness check without account arguments; any other
	    // result under flag 8650 reloads the conditions with a loading dialog.
	    if(resultCode == 2){
				if (DzhConstCustom.isSupportNewAppropriateness()) {
					ApproriatenessManager.getInstance2().clearData();
					if (type == 0) {
						ApproriatenessManager.getInstance2().judgeApproriateness(this, this, null, null, null, "23", "14", "3");
					} else {
						ApproriatenessManager.getInstance2().judgeApproriateness(this, this, null, null, null, "23", "15", "0");
					}
				}
		}else{
			if(DzhConstCustom.getFlag() == 8650){
			getLoadingDialog().show();
			send12876();      //查询用户风险等级及允许办理的业务（2876）
		} 
	}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning from a sign or test screen refreshes the account
		// statuses.
		sendQuery(false);

		if(DzhConstCustom.isSupportNewAppropriateness()){
			if (ApproriatenessManager.getInstance2().judgetListenerRight(
					this)) {
				
				// Resumes an appropriateness flow that was interrupted while another screen was in
				// front, if this activity is the registered listener.
				if(ApproriatenessManager.getInstance2().isNeedContinueApproriateness()){
					ApproriatenessManager.getInstance2().continueApproriateness();
				}
			} 
		}
	}

	/**
	 * The cancel request: 1026 is 1, and the single account's type and number are sent; its reply
	 * is handled in handleResponse.
	 */
	private void send12380(String protocolValue,String workTime,AccountHolder holder) {
		DataHolder dataHolder = TradeHelper
				.getDataHolder("12380").setInt("1026", 1)
				.setString("1864", protocolValue)
				.setString("1021", holder.accountType)
				.setString("1019", holder.accountNo)
				.setString("1800", workTime);

		TradePack pack = new TradePack(dataHolder.getData());
		registRequestListener(request_12380 = new TradeNioRequest(
				new TradePack[] { pack }));
		sendRequest(request_12380, true);
	}

	// 客户适当性测评结果查询
	private void send12876() {
		// Sends the market type in 6738; the reply feeds the condition tips.
		DataHolder dataHolder = TradeHelper
				.getDataHolder("12876").setInt("6738", type)
				.setString("2315", "3");

		TradePack pack = new TradePack(dataHolder.getData());
		registRequestListener(request_12876 = new TradeNioRequest(
				new TradePack[] { pack }));
		sendRequest(request_12876, true);
	}

	/**
	 * When workTime is "1", every account in accountList is sent as comma-joined lists, e.g.
	 * [(17,A1),(17,A2)] gives "17,17" and "A1,A2"; otherwise both fields go out empty.
	 */
	private void sendTrade12380(String protocolValue,String workTime,String generalInfo,String additionalInforma){
		String functionIdSH = String.valueOf(12380);
		String protocolValueStr = Functions.nonNull(protocolValue);
		String readFlagStr = Functions.nonNull(workTime);
		String docCodeSHStr = Functions.nonNull(generalInfo);
		StringBuilder stockHolderCodeStr = new StringBuilder();
		StringBuilder accountTypeStr = new StringBuilder();
		if(readFlagStr.equals("1")){
			for (int i = 0; i < accountList.size(); i++) {
				if(i == accountList.size()-1){
					accountTypeStr.append(accountList.get(i).accountType);
					stockHolderCodeStr.append(accountList.get(i).accountNo);
				}else{
					accountTypeStr.append(accountList.get(i).accountType);
					accountTypeStr.append(",");
					stockHolderCodeStr.append(accountList.get(i).accountNo);
					stockHolderCodeStr.append(",");
				}
			}
		}
		DataHolder dataHolder = TradeHelper
				.getDataHolder(functionIdSH)
				.setString("1864", protocolValueStr)
				.setString("1026", "0")
				.setString("1021", accountTypeStr.toString())
				.setString("1019", stockHolderCodeStr.toString())
				.setString("1800", docCodeSHStr);
		// Field 6225 is added only when the appropriateness JSON exists.
		if(additionalInforma != null){
			dataHolder.setString("6225", additionalInforma);
		}
		TradePack pack = new TradePack(dataHolder.getData());
		registRequestListener(request_12380_sign = new TradeNioRequest(
				new TradePack[] { pack }));	
		sendRequest(request_12380_sign, true);
	}

	// 开通协议查询
	private void sendQuery(boolean iselectric) {
		// 1026 is "0" for the electronic query, "4" for type 0 and "9" for type 1; any other type
		// sends an empty value.
		String str1026 = "";
		if(iselectric){
			str1026 = "0";
		}else{
			if (type == 0) {
				str1026 = "4";
			} else if(type == 1){
				str1026 = "9";
			}
		}
		//如果是电子签名choose值为0；
		DataHolder dataHolder = TradeHelper
				.getDataHolder("12376").setString("1026", str1026);

		TradePack pack = new TradePack(dataHolder.getData());
		registRequestListener(request_12376 = new TradeNioRequest(
				new TradePack[] { pack }));
		// handleResponse reads this flag back to choose between the electronic and protocol
		// handling.
		request_12376.setExtraData(iselectric);
		sendRequest(request_12376,true);
	}

	@Override
	public void approriatenessDismissRequestDialog() {
		getLoadingDialog().dismiss();
	}

	@Override
	public void approriatenessShowRequestDialog() {
		getLoadingDialog().show();
	}

	@Override
	public void approriatenessSuccess(String strJson) {
		// The JSON is kept so that the sign request or sign screen can forward it as 6225.
		str6225 = strJson;
		handlerSign(data, false);
	}

	@Override
	public void approriatenessFailByError(String mesg) {
		// A null message shows nothing.
		if (mesg != null) {
			promptTrade(mesg);
		}
	}

	@Override
	public void approriatenessFailByNetwork() {
		promptTrade("网络或接口异常，适当性检查中断");
	}
}
