/*
 * Shows a numbered list of trade-related menu entries for one of three menu kinds and routes each
 * tap to the matching screen, dialog or server query. goToList reads the kind from the launching
 * intent's "type" extra, builds the names with getMenuListNames, numbers them and hands them to a
 * TradeAdapter, while createTitleObj takes the header text from getMenuTitle.
 * m_onItemClickListener strips the number back off the tapped row, lets shouldInterceptMenuItem
 * veto it, and compares the bare name against string resources, often branching further on
 * DzhConstCustom flags. The risk-level item can send a 12282 request; handleResponse matches its
 * reply by reference, copies it into static fields of AppropriatenessMenu and shows it as a
 * prompt. A static host activity, stored by setInstance, is finished together with this screen
 * when the user confirms logout in exitwt.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.controller.DelegateController;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.adapter.TradeAdapter;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.AppropriatenessMenu;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.RiskAbilityQuery;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.ProtectorForm;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.dazhihui.ui.delegate.screen.cashbao.CashBaoQuirys;
import com.android.dazhihui.ui.delegate.screen.cdr.CDRFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.electronSign.ElectronSginMenu;
import com.android.dazhihui.ui.delegate.screen.electroncontract.ElectronContractMenu;
import com.android.dazhihui.ui.delegate.screen.electroncontract.ElectronContractQuiry;
import com.android.dazhihui.ui.delegate.screen.newstock.convertiblebond.ReSaleActivity;
import com.android.dazhihui.ui.delegate.screen.technology.TechnologyAuthorityActivity;
import com.android.dazhihui.ui.delegate.screen.tenderoffer.TenderOfferMenu;
import com.android.dazhihui.ui.delegate.screen.threetrade.ThreeTradeMenu;
import com.android.dazhihui.ui.delegate.screen.tianfufund.TianfuFundMenu;
import com.android.dazhihui.ui.delegate.screen.trade.vote.VoteListMenu;
import com.android.dazhihui.ui.delegate.screen.trade.vote.VoteShareholderMeeting;
import com.android.dazhihui.ui.delegate.screen.vote.VoteMenu;
import com.android.dazhihui.ui.delegate.util.RedirectService;
import com.android.dazhihui.ui.delegate.util.RedirectServiceData;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.torvetor.home.search.SearchStockActivity;
import com.torvetor.trade.pswchange.PswChangeActivity;
import com.torvetor.trade.xiaolei.XlSmHelper;

import torvetor.util.constant.TradeBussinessTypeEnum;

import java.util.Arrays;

/** 查閲类别列表 */
public class TradeChecklistMenu extends DelegateBaseActivity implements DzhHeader.OnChildClickedListener, DzhHeader.TitleCreator {

	// 更多
	public static final int TYPE_TRADE_MORE = 0;
	// 其他功能
	public static final int TYPE_TRADE_OTHER = 1;
	// 两融设置
	public static final int TYPE_MARGIN_SETTINGS = 2;

	/**
	 * Used when the intent carries no "type" extra or no extras at all; getMenuListNames then
	 * yields an empty array and getMenuTitle an empty title.
	 */
	private static final int TYPE_INVALID = -1;

	/**
	 * Static, so it is shared by every instance and outlives this screen; setInstance stores it,
	 * exitwt finishes it after logout, and it stays null if setInstance was never called.
	 */
	private static BaseActivity application;

	/**
	 * Fixed once in goToList from the intent extras; it picks the list contents, the title and
	 * which branch of the click handler runs.
	 */
	private int type = TYPE_INVALID;

	private TradeAdapter adapter;
	/**
	 * Filled lazily: once set, getMenuListNames returns it without looking at its argument again,
	 * and goToList prefixes its entries in place.
	 */
	private String[] mListNames;// 列表名称
	private DzhHeader mTitleView;

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		// The base class sets up first, then goToList builds the whole screen.
		goToList();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any child screen that finishes with result code 1 also closes this menu; only the
		// authentication-password change is started here for a result, but the check looks at
		// resultCode alone.
		if(resultCode == 1){
			finish();
		}
	}

	@Override
	public void changeLookFace(LookFace lookFace) {
		super.changeLookFace(lookFace);
		// Re-themes the header too, so mTitleView must already be set by goToList before a theme
		// change arrives.
		mTitleView.changeLookFace();
	}

	/**
	 * 获取菜单类型
	 *
	 * @param menu
	 * @return
	 */
	public static int getMenuType(TradeChecklistMenu menu) {
		// Static accessor taking the instance, used by the click listener with
		// TradeChecklistMenu.this.
		return menu.type;
	}

	public static BaseActivity getHostActivity(){
		// Returns whatever setInstance last stored, or null.
		return application;
	}

	/**
	 * 获取菜单数据
	 *
	 * @param type
	 * @return
	 */
	private String[] getMenuListNames(int type) {
		Resources resources = getResources();
		// Only the first call builds the array; later calls return the same array.
		if (this.mListNames == null) {
			switch (type) {
				case TYPE_TRADE_MORE:
					this.mListNames = resources.getStringArray(R.array.TradeStockMoreMenu);
					// The trade-setting entry is appended only when the resource switch and the
					// isSupportBJStockExchange flag are both on and TradeHelper reports no
					// mainboard transformation.
					if (getResources().getBoolean(R.bool.SUPPORT_THREEMARKET_NEWSTOCK_BATCH_ENTRUST) && DzhConstCustom.isSupportBJStockExchange()) {
						if (!TradeHelper.isMarketMainboardTransformation()) {
							// Arrays.copyOf grows the array by one null slot that the next line
							// fills; for example a base array of 8 names becomes 9 with the new
							// entry at index 8.
							this.mListNames = Arrays.copyOf(mListNames, mListNames.length + 1);
							mListNames[mListNames.length - 1] = resources.getString(R.string.TradeMenu_Trade_Setting);
						}
					}
					// The certificate-manager entry comes after the setting entry, so with both
					// conditions true an 8-name array ends with the setting at index 8 and the
					// certificate entry at index 9.
					if ((DzhConstCustom.isXiaoleiSMTrade() || DzhConstCustom.isGeerSMTrade())
							&& !XlSmHelper.getInstance().isSmNoSenseLogin()) {
						this.mListNames = Arrays.copyOf(mListNames, mListNames.length + 1);
						mListNames[mListNames.length - 1] = resources.getString(R.string.TradeMenu_CertManager);
					}
					break;
				case TYPE_TRADE_OTHER:
					this.mListNames = resources.getStringArray(R.array.TradeOtherMenu);
					break;
				case TYPE_MARGIN_SETTINGS:
					this.mListNames = resources.getStringArray(R.array.MarginSettingsMenu);
					// Same certificate-manager rule as the More menu, appended after the margin
					// settings names.
					if ((DzhConstCustom.isXiaoleiSMTrade() || DzhConstCustom.isGeerSMTrade())
							&& !XlSmHelper.getInstance().isSmNoSenseLogin()) {
						this.mListNames = Arrays.copyOf(mListNames, mListNames.length + 1);
						mListNames[mListNames.length - 1] = resources.getString(R.string.TradeMenu_CertManager);
					}
					break;
				default:
					// An unknown type yields an empty array rather than null, so goToList's loop
					// and the adapter still work.
					this.mListNames = new String[0];
					break;
			}
		}
		return this.mListNames;
	}

	/**
	 * 获取菜单标题
	 *
	 * @param type
	 * @return
	 */
	private String getMenuTitle(int type) {
		Resources resources = getResources();
		switch (type) {
			case TYPE_TRADE_MORE:
				return resources.getString(R.string.TradeMenu_More);
			case TYPE_TRADE_OTHER:
				return resources.getString(R.string.TradeMenu_Other);
			case TYPE_MARGIN_SETTINGS:
				return resources.getString(R.string.MarginMenuMain_SETTINGS);
			default:
				// Unknown types get an empty title.
				return "";
		}
	}

	public static void setInstance(BaseActivity baseActiviy) {
		// Stores the activity that exitwt must also finish; the static reference stays until
		// replaced.
		application = baseActiviy;
	}

	public void goToList() {
		Bundle b = this.getIntent().getExtras();
		// Extras may be absent, in which case type stays TYPE_INVALID.
		if (b != null) {
			this.type = b.getInt("type", TYPE_INVALID);
		}
		// The layout must be set before findViewById can find the list and the header.
		this.setContentView(R.layout.trademenu_layout);
		ListView lvMenuList = (ListView) findViewById(R.id.TradeMenu_ListView);
		mTitleView = (DzhHeader) findViewById(R.id.addTitle);
		mTitleView.create(this, this);
		String[] menuListNames = getMenuListNames(type);
		int size = menuListNames.length;
		// Numbers the names in place starting at 1, so a name X at index 2 becomes "3.X"; the
		// click handler strips everything up to the first dot to get X back.
		for (int i = 0; i < size; i++) {
			menuListNames[i] = (i + 1) + "." + menuListNames[i];
		}
		adapter = new TradeAdapter(this, menuListNames);
		lvMenuList.setAdapter(adapter);
		lvMenuList.setOnItemClickListener(new m_onItemClickListener());
	}

	/**
	 * Maps a tapped row to an action by comparing its unnumbered text with string resources; a row
	 * whose name matches nothing does nothing.
	 */
	public class m_onItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Reads the shown text from the row view rather than the adapter, so it depends on
			// TradeAdapter putting the numbered name in child_tv.
			String allListName = ((TextView) view.findViewById(R.id.child_tv)).getText().toString();
			// indexOf finds the dot of the number prefix, e.g. "12.X" gives start 2 and lisName
			// "X"; a later dot inside the name itself is kept, and with no dot start is -1 so the
			// whole text is used.
			int start = allListName.indexOf(".");
			String lisName = allListName.substring(start + 1);
			// Subclasses get the first say; returning true skips all default navigation.
			if (shouldInterceptMenuItem(lisName, getMenuType(TradeChecklistMenu.this))) {
				return;
			}
			Resources resources = getResources();
			Bundle bundle = new Bundle();
			// More and margin settings share one chain of comparisons, the other-functions menu
			// has its own shorter chain, and an invalid type matches no case.
			switch (getMenuType(TradeChecklistMenu.this)) {
				case TYPE_TRADE_MORE: // 更多
				case TYPE_MARGIN_SETTINGS: // 两融设置

					if (lisName.equals(resources.getString(R.string.TradeStockMoreMenu_ChangeTradePassword))) { // 单证券交易密码修改
						bundle.putSerializable("type", TradeBussinessTypeEnum.PSW_CHANGE_TYPE.PSW_CHANGE_TYPE_TRADE);
						startActivity(PswChangeActivity.class, bundle);

					} else if (lisName.equals(resources.getString(R.string.TradeStockMoreMenu_ChangeFundPassword))) { // 修改资金密码
						bundle.putSerializable("type", TradeBussinessTypeEnum.PSW_CHANGE_TYPE.PSW_CHANGE_TYPE_CAPTIAL);
						startActivity(PswChangeActivity.class, bundle);

					} else if (lisName.equals(resources.getString(R.string.TradeStockMoreMenu_ChangeAuthenticationPassword))) { // 修改认证密码
						bundle.putSerializable("type", TradeBussinessTypeEnum.PSW_CHANGE_TYPE.PSW_CHANGE_TYPE_AUTH);
						Intent m_intent = new Intent();
						m_intent.setClass(TradeChecklistMenu.this, PswChangeActivity.class);
						m_intent.putExtras(bundle);
						// Unlike the other password changes this one is started for a result, so a
						// result code of 1 from it closes this menu in onActivityResult.
						startActivityForResult(m_intent, 0);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

					} else if (lisName.equals(resources.getString(R.string.TradeStockMoreMenu_ChangeCommunicationPassword))) { // 修改通讯密码
						bundle.putSerializable("type", TradeBussinessTypeEnum.PSW_CHANGE_TYPE.PSW_CHANGE_TYPE_COMMUNICATION);
						startActivity(PswChangeActivity.class, bundle);

					} else if (lisName.equals(resources.getString(R.string.TradeStockMoreMenu_Transfer))) { // 转账
						// Both entrust modes open the same transfer screen; any other mode value
						// does nothing.
						if (TradeHelper.entrust_mode == 1) {
							startActivity(TransferMenuNew.class);
						} else if (TradeHelper.entrust_mode == 0) {
							startActivity(TransferMenuNew.class);
						}

					} else if (lisName.equals(resources.getString(R.string.TradeStockMoreMenu_ExitTrade))) { // 退出
						// Exit and change account both go through the same confirmation dialog.
						exitwt();

					} else if (lisName.equals(resources.getString(R.string.TradeStockMoreMenu_ProtectorForm))) {
						startActivity(ProtectorForm.class);

					} else if (lisName.equals(resources.getString(R.string.TradeStockMoreMenu_ChangeAccount))) { // 切换账户
						exitwt();
					} else if (lisName.equals(resources.getString(R.string.TradeMenu_Warrant))) { // 认证证书
						startActivity(Warrant.class);
					} else if (lisName.equals(resources.getString(R.string.TradeMenu_Independent))) { // 独立密码设置
						bundle.putInt("TYPE", 2);
						startActivity(Warrant.class, bundle);
					} else if (lisName.equals(resources.getString(R.string.TradeMenu_VoteShareholderMeeting))) { //股东大会投票
						// The new vote screen wins when enabled; otherwise a fixed set of flags
						// gets the list screen and every other flag the meeting screen.
						if(DzhConstCustom.isSupportVoteNewScreen()) {
							startActivity(VoteMenu.class);
						} else if(DzhConstCustom.getFlag() == 8661 || DzhConstCustom.getFlag() == 8606 ||  DzhConstCustom.getFlag() == 8659 || DzhConstCustom.getFlag() == 8660 || DzhConstCustom.getFlag() == 8624){
							startActivity(VoteListMenu.class);
						} else {
							startActivity(VoteShareholderMeeting.class);
						}

					} else if (lisName.equals(resources.getString(R.string.TradeMenu_RiskAlertBoardOpen))) { // 风险警示板开通
						// Board opening depends on the build flag: one flag hands off to
						// DelegateController, another opens DelistOrRiskOpen with a string type,
						// and the rest sign a protocol, with Protocol 1 used for the risk-alert
						// board and 0 for the delisting board.
						if(DzhConstCustom.getFlag() == 8627) {
							DelegateController.getInstance().gotoFunction(0,"");
						} else if(DzhConstCustom.getFlag() == 8646){
							bundle.putString("type", "riskopen");
							startActivity(DelistOrRiskOpen.class, bundle);
						} else {
							bundle.putInt("Protocol", 1);
							startActivity(SignProtocol.class, bundle);
						}
					} else if (lisName.equals(resources.getString(R.string.TradeMenu_DelistingBoardOpen))) { // 退市板开通
						if(DzhConstCustom.getFlag() == 8627) {
							DelegateController.getInstance().gotoFunction(0,"");
						} else if(DzhConstCustom.getFlag() == 8646 ){
							bundle.putString("type", "delistopen");
							startActivity(DelistOrRiskOpen.class, bundle);
						} else {
							bundle.putInt("Protocol", 0);
							startActivity(SignProtocol.class, bundle);
						}
					} else if (lisName.equals(resources.getString(R.string.TradeMenu_RiskAlertBoardClose))) { // 风险警示板关闭
						// Closing acts only for one flag; for any other flag the tap does nothing.
						if(DzhConstCustom.getFlag() == 8646){
							bundle.putString("type", "riskclose");
							startActivity(DelistOrRiskClose.class, bundle);
						}
					} else if (lisName.equals(resources.getString(R.string.TradeMenu_DelistingBoardClose))) { // 退市板关闭
						if(DzhConstCustom.getFlag() == 8646){
							bundle.putString("type", "delistclose");
							startActivity(DelistOrRiskClose.class, bundle);
						}
					} else if (lisName.equals(resources.getString(R.string.TradeMenu_TechnologyOpen))) { // 科创板开通
						startActivity(TechnologyAuthorityActivity.class, bundle);
					} else if (lisName.equals(getString(R.string.ElectronContractMenu_DZHTZTCX))) {
						bundle.putInt("id_Mark", 12436);
						bundle.putString("name_Mark", lisName);
						startActivity(ElectronContractQuiry.class, bundle);
					} else if (lisName.equals(getString(R.string.TradeMenu_ElectronContract))) {
						startActivity(ElectronContractMenu.class);
					} else if (lisName.equals(getString(R.string.TradeStockMoreMenu_SecuritySetting))) {
						// A listed set of flags or the fund-sale rebuild switch gets the Security
						// screen; all others get EarmarkedEitor.
						if (DzhConstCustom.getFlag() == 8654 || DzhConstCustom.getFlag() == 8628
								|| DzhConstCustom.getFlag() == 8617 || DzhConstCustom.isSupportFundSaleSystemRebuild()) {
							startActivity(Security.class);
						} else {
							// 预留印鉴维护
							startActivity(EarmarkedEitor.class);
						}
					} else if (lisName.equals(getString(R.string.TradeStockMoreMenu_LastLogin))) {
						startActivity(Security.class);
					} else if (lisName.equals(getString(R.string.TradeRightSet))) {
						startActivity(TradeSignProtocolScreen.class, bundle);
					} else if (lisName.equals(getString(R.string.TradeAuthenticationPass))) {
						startActivity(AuthenticationPass.class);
					} else if (lisName.equals(getString(R.string.TradeMenu_Appropriateness))) {// 参与适当性评测
						startActivity(AppropriatenessMenu.class);
					} else if (lisName.equals(getString(R.string.TradeAppropriatenessMenu_FXXXCX))) {// 风险能力查询
						// With new appropriateness support a dedicated query screen opens;
						// otherwise sendQueryRisk asks the server and the answer arrives through
						// handleResponse.
						if(DzhConstCustom.isSupportNewAppropriateness()){
							startActivity(RiskAbilityQuery.class);
						} else {
							sendQueryRisk();
						}

					} else if (lisName.equals(getString(R.string.CashBaoMenu_DZQMHDS))) {//电子签名
						bundle.putInt("id_Mark", 12376);
						bundle.putString("name_Mark", getString(R.string.CashBaoMenu_DZQMHDS));
						startActivity(CashBaoQuirys.class, bundle);

					} else if (lisName.equals(resources.getString(R.string.TradeMenu_ElectronSign))) {//电子签名
						bundle.putInt("mark_id", 12376);
						bundle.putString("mark_name", lisName);
						startActivity(ElectronSginMenu.class, bundle);
					} else if (lisName.equals(resources.getString(R.string.TradeMenu_FinancialAgreement))) {//委托客户金融协议
						bundle.putInt("id_Mark", 12382);
						bundle.putString("str1026", "0");
						bundle.putString("name_Mark", lisName);
						startActivity(CashBaoQuirys.class, bundle);
					} else if (lisName.equals(resources.getString(R.string.TradeMenu_MoneyFund))) {//货币基金
						startActivity(TianfuFundMenu.class);
					} else if (lisName.equals(getString(R.string.HZ_JJFXCF))) {//参加风险测评
						TradeHelper.gotoRiskTestScreen(TradeChecklistMenu.this, 2);
					} else if (lisName.equals(getString(R.string.HZ_JJJBCX))) {//基金风险查询
						if(DzhConstCustom.isSupportNewAppropriateness()){
							startActivity(RiskAbilityQuery.class);
						} else {
							sendQueryRisk();
						}
					} else if (lisName.equals(getString(R.string.TradeStockMoreMenu_BookOfFunds))) {//资金合约
						bundle.putString("str1026", "6");
						bundle.putString("title", getString(R.string.TradeStockMoreMenu_BookOfFunds));
						startActivity(FundsCommitment.class,bundle);
					} else if (lisName.equals(resources.getString(R.string.TradeStockMoreMenu_ModifyPhoneNum))) {
						bundle.putString("name_Mark", lisName);
						startActivity(ModifyPhoneNum.class, bundle);
					} else if(lisName.equals(resources.getString(R.string.TradeMenu_REITsBoardOpen))) {
						/**
						 * REITs权限申请
						 */
						if(8628 == DzhConstCustom.getFlag()) {
							// For this one flag the REITs item goes through RedirectService with
							// service id 5003; all other flags use CDRFragmentActivity with type
							// 4100 and mark_type 2.
							RedirectServiceData redirectServiceData = new RedirectServiceData(TradeChecklistMenu.this, 5003);
							Intent intent = RedirectService.getIntent(redirectServiceData);
							startActivity(intent);
						} else {
							bundle.putString("name_Mark", getString(R.string.REITSPermission));
							bundle.putInt("type", 4100);
							bundle.putInt("mark_type", 2);
							startActivity(CDRFragmentActivity.class, bundle);
						}
					} else if(lisName.equals(getString(R.string.TradeMenu_TenderOffer))) {
						//要约收购
						startActivity(TenderOfferMenu.class);
					} else if (lisName.equals(getString(R.string.TradeMenu_Trade_Setting))) {
						startActivity(TradeSettingActivity.class);//设置
					} else if (lisName.equals(getString(R.string.Resale_Convertible_Shares))) {
						bundle.putInt("type", 0);//type = 0 代表转债回售
						startActivity(ReSaleActivity.class, bundle);//转债回售入口
					} else if (lisName.equals(getString(R.string.TradeMenu_CertManager))) {
						// Reachable only when getMenuListNames appended the certificate entry.
						TradeHelper.gotoXlCertManager();//小蕾证书管理
					} else if (lisName.equals(getString(R.string.TradeStockMoreMenu_RestrictedShareholderReductionLimit))) {
						// Both query items open TradeQueryActivity with mark_type 1 and differ
						// only in id_Mark.
						bundle.putInt("id_Mark", 22266);
						bundle.putInt("mark_type", 1);
						bundle.putString("name_Mark", lisName);
						startActivity(TradeQueryActivity.class, bundle);
					} else if (TextUtils.equals(lisName,
							getString(R.string.TradeMenu_ElectronicAgreement))) {
						bundle.putInt("id_Mark", 22268);
						bundle.putInt("mark_type", 1);
						bundle.putString("name_Mark", lisName);
						startActivity(TradeQueryActivity.class, bundle);
					}
					break;
				case TYPE_TRADE_OTHER: // 其他功能
					// Shares some names with the More menu but routes them differently: voting
					// always goes to VoteShareholderMeeting, board opening always signs a
					// protocol, and the electronic contract opens its query screen directly.
					if (lisName.equals(resources.getString(R.string.TradeMenu_ThreeTrade))) { // 三板交易
						startActivity(ThreeTradeMenu.class);
					}else if (lisName.equals(resources.getString(R.string.TradeMenu_ElectronSign))) {
						bundle.putInt("mark_id", 12376);
						bundle.putString("mark_name", lisName);
						startActivity(ElectronSginMenu.class, bundle);
					} else if(lisName.equals(resources.getString(R.string.TradeMenu_MoneyFund))) {
						//天富货币基金
						startActivity(TianfuFundMenu.class);
					} else if (lisName.equals(resources.getString(R.string.TradeMenu_Appropriateness))) {// 参与适当性评测
						startActivity(AppropriatenessMenu.class);
					} else if (lisName.equals(getString(R.string.TradeAppropriatenessMenu_FXXXCX))) {// 风险能力查询
						if(DzhConstCustom.isSupportNewAppropriateness()){
							startActivity(RiskAbilityQuery.class);
						} else {
							sendQueryRisk();
						}
					}else if(lisName.equals(resources.getString(R.string.TradeMenu_VoteShareholderMeeting))){
						//股东大会投票
						startActivity(VoteShareholderMeeting.class);
					}else if(lisName.equals(resources.getString(R.string.TradeMenu_Warrant))){
						//认证证书
						startActivity(Warrant.class);
					}else if(lisName.equals(resources.getString(R.string.TradeMenu_RiskAlertBoardOpen))){
						//风险警示板交易申报
						bundle.putInt("Protocol", 1);
						startActivity(SignProtocol.class, bundle);
					}else if(lisName.equals(resources.getString(R.string.TradeMenu_DelistingBoardOpen))){
						//退市板交易申报
						bundle.putInt("Protocol", 0);
						startActivity(SignProtocol.class, bundle);
					}else if(lisName.equals(resources.getString(R.string.TradeMenu_ElectronContract))){
						bundle.putInt("id_Mark", 12436);
						bundle.putString("name_Mark", lisName);
						startActivity(ElectronContractQuiry.class, bundle);
					}
					break;
			}
		}
	}

	/**
	 * 提示是否退出
	 */
	public void exitwt() {
		// A two-button dialog whose wording changes for one build flag.
		BaseDialog dialog = new BaseDialog();
		dialog.setTitle("提示");
		if (DzhConstCustom.getFlag() == 8686) {
			dialog.setContent("您确定要退出账户吗？");
		} else {
			dialog.setContent("你确定退出？");
		}
		// Confirming logs out the current account and clears stored login data before closing this
		// screen and the host activity; cancelling only dismisses the dialog.
		dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				//登出当前帐号
				TradeHelper.logoutCurrentAccount();
				DelegateLoginManager.getInstance().clearLoginData();
				finish();
				// The host may never have been set, hence the null check.
				if (getHostActivity() != null) {
					getHostActivity().finish();
				}
			}
		});
		dialog.setCancel(getString(R.string.cancel), null);
		dialog.show(this);
	}

	/**
	 * 子类覆写该方法，截获操作
	 * 
	 * @return true：由子类处理页面跳转；false：可以进行页面跳转
	 */
	public boolean shouldInterceptMenuItem(String titleName,int type) {
		// The default lets every item through to the built-in navigation.
		return false;
	}

	/**
	 * 风险等级查询请求
	 */
	private TradeNioRequest request_12282 = null;
	/**
	 * The request is kept in request_12282 so handleResponse can recognise its reply by reference;
	 * a later send replaces it, so only the newest request's reply is handled.
	 */
	public void sendQueryRisk() {
		DataHolder holder = TradeHelper.getDataHolder("12282");
		holder.setString("1671", "2");
		TradePack[] trade = { new TradePack(holder.getData()) };
		request_12282 = new TradeNioRequest(trade);
		registRequestListener(request_12282);
		sendRequest(request_12282, true);
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		// The base class sees the response first; a null response stops here.
		super.handleResponse(request, response);
		if (response == null) {
			return;
		}
		if (request == request_12282) {
			// 12282风险等级查询
			TradePack pack = ((TradeNioResponse) response).getTradePack();
			// Nothing is shown when existDB rejects the pack.
			if (TradePack.existDB(pack, this)) {
			DataHolder holder = DataHolder.getFrom(pack.getData());
			// On success the five reply fields go into static fields of AppropriatenessMenu, so
			// they stay visible to that class after this screen closes.
			if (holder.isOK()) {
				AppropriatenessMenu.sRiskScore = holder.getString(0, "1393");
				AppropriatenessMenu.sRiskType = holder.getString(0, "1336");
				AppropriatenessMenu.sRiskLevel = holder.getString(0, "1322");
				AppropriatenessMenu.sRiskThatDate = holder.getString(0, "1351");
				AppropriatenessMenu.sRiskMaturity = holder.getString(0, "1337");
				// The level text is shown only when both type and level are non-empty; otherwise a
				// not-found prompt appears.
				if (!TextUtils.isEmpty(AppropriatenessMenu.sRiskType) && !TextUtils.isEmpty(AppropriatenessMenu.sRiskLevel)) {// 不为空
				StringBuilder builder = new StringBuilder();
				builder.append("当前用户风险等级：" + AppropriatenessMenu.sRiskLevel + "," + AppropriatenessMenu.sRiskType + "。");
				// 有到期日时，提示到期日并判断是否已过期
				if (AppropriatenessMenu.sRiskMaturity != null) {
					builder.append("\n风险测评到期日为：" + AppropriatenessMenu.sRiskMaturity + ",");
				}
				// Maturity and getEndDate are compared as integers via Functions.parseInt: a
				// maturity of 5 against an end value of 7 reads as expired, equal values do not,
				// and a null maturity skips both the date line and the advice.
				if (AppropriatenessMenu.sRiskMaturity != null
						&& Functions.parseInt(AppropriatenessMenu.sRiskMaturity) < Functions.parseInt(TradeHelper.getEndDate())) {
					builder.append("您的风险测评已过期，请再次参加测评。");
				} else {
					if (AppropriatenessMenu.sRiskMaturity != null) {
						builder.append("请于此日期前再次参加测评。");
					}
				}
					promptTrade(builder.toString());
				} else {
					promptTrade("未查询到您的风险等级");
				}
			} else {
				// A failed reply shows the server message as a short centred toast.
				Toast toast = Toast.makeText(this, holder.getMessage(), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Search opens stock search and back finishes this screen; both checks run, and false is
		// always returned so the event is not reported as consumed.
		if (keyCode == KeyEvent.KEYCODE_SEARCH) { // 搜索键
			startActivity(SearchStockActivity.class);
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	@Override
	public boolean OnChildClick(View v) {
		// The tag must be an Integer; tag 0 is the back button, and other tags are ignored.
		int which = (Integer) v.getTag();
		if (which == 0) {
			// 点击返回按钮
			this.finish();
		}
		return false;
	}

	@Override
	public void createTitleObj(Context arg0, DzhHeader.TitleObjects obj) {
		// The header text follows the menu type, and this screen receives the header's child
		// clicks.
		String title = getMenuTitle(type);
		obj.style = 40;
		obj.mTitle = title;
		obj.mListener = this;
	}

	@Override
	public void getTitle(DzhHeader title) {
		// Keeps the header reference that changeLookFace uses.
		this.mTitleView = title;
	}
}
