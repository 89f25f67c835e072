/*
 * Drives the certificate-manager screen for one authentication account. dealBundle takes the
 * account and two flags from the launching Bundle, initData fills in the account name from the
 * local auth store and loads the certificate list, and delayCert asks for an extension and then
 * reloads the list. Each call picks one of two back ends through DzhConstCustom.isGeerSMTrade():
 * the asynchronous GeerManager callback API, or blocking XlAuthManager calls run on a background
 * executor with results posted to the main thread. The view reads the fields xlCertDeviceInfoList
 * and xlAuthDeviceId, and every callback returns early once view is null, so results that arrive
 * after detachment are dropped.
 */
package com.torvetor.trade.xiaolei.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.mvp.presenter.BasePresenter;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.util.DzhConstCustom;
import com.torvetor.geer.tool.GeerDataTransferUtil;
import com.torvetor.trade.geer.GeerInterfaceCallBack;
import com.torvetor.trade.geer.GeerManager;
import com.torvetor.trade.geer.bean.GeerCertDeviceInfo;
import com.torvetor.trade.login.bean.AccountType;
import com.torvetor.trade.login.bean.TradeLoginDataVo;
import com.torvetor.trade.login.util.TradeLoginHelper;
import com.torvetor.trade.xiaolei.XlAuthManager;
import com.torvetor.trade.xiaolei.bean.XlAuthAccount;
import com.torvetor.trade.xiaolei.bean.XlCertDeviceInfo;
import com.torvetor.trade.xiaolei.database.XlAuthDateBase;
import com.torvetor.trade.xiaolei.view.XlAuthCertManagerView;
import com.torvetor.trade.xiaolei.xlauthmodle.XlAuthAPIGeneralResponse;
import com.torvetor.util.log.LogUtil;
import com.torvetor.util.thread.AppExecutors;
import com.zentafen.smf.model.response.cert.CertMgrResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子证书管理
 */
public class XlAuthCertManagerPresenter extends BasePresenter<XlAuthCertManagerView> {

	/**
	 * Set only by dealBundle; getShowAccount, requestCertList and isCurrentLoginAccount read it
	 * without a null check, so dealBundle must run first with a Bundle that carries it.
	 */
	private XlAuthAccount xlAuthAccount;
	/**
	 * Identifier of this device's own certificate, taken from the Geer query response or from
	 * XlAuthManager; it selects or promotes the local entry in the list.
	 */
	private String xlAuthDeviceId;
	/**
	 * Replaced with a new list on each load rather than merged.
	 */
	private ArrayList<XlCertDeviceInfo> xlCertDeviceInfoList;
	/**
	 * When true, initData hides the certificate-apply button.
	 */
	private boolean isLoginingStatus = false;
	private boolean isCertCountOverLimit;

	//处理跳转来源
	public void dealBundle(Bundle bundle) {
		if (bundle == null) {
			return;
		}
		// Missing keys leave the flags false and the account null.
		xlAuthAccount = (XlAuthAccount) bundle.get("KEY_XLAUTHACCOUNT");
		isLoginingStatus = bundle.getBoolean("KEY_XLAUTH_CERTMANAGER_LOGININGSTATUS", false);
		isCertCountOverLimit = bundle.getBoolean("isCertCountOverLimit", false);
	}

	public String getShowAccount() {
		// Masking keeps only the last four characters, for example account "12345678" becomes type
		// name + "：****5678" + mode label; accounts shorter than four characters are shown in full
		// even when hiding is on.
		if (view.isHiddenAccount() && xlAuthAccount.getAccount().length() >= 4) {

			return (getAccountTypeNameById(xlAuthAccount.getMode(), xlAuthAccount.getAccountType())) + "：****" + xlAuthAccount.getAccount()
					.substring(xlAuthAccount
							.getAccount()
							.length() - 4) + getAccountTypeNameById(xlAuthAccount.getMode());
		} else {

			return (getAccountTypeNameById(xlAuthAccount.getMode(), xlAuthAccount.getAccountType())) + "：" + xlAuthAccount.getAccount()
					+ getAccountTypeNameById(xlAuthAccount.getMode());
		}

	}
	/**
	 * Looks up the display name of an account type among the types allowed for the trade mode; the
	 * first matching id wins, and a null list or no match yields an empty string.
	 */
	private String getAccountTypeNameById(int mode, String accountTypeId){
		ArrayList<AccountType> arrayList = TradeLoginHelper.INSTANCE.getAccountTypeByTradeMode(mode);
		if (arrayList == null){
			return "";
		}
		for (AccountType accountType : arrayList) {
			if (accountType.getTypeId().equals(accountTypeId)){
				return accountType.getTypeHz();
			}
		}
		return "";
	}
	/**
	 * Suffix label for trade modes 0, 1 and 2; any other mode gets an empty suffix.
	 */
	private String getAccountTypeNameById(int mode){
		if (mode == 0){
			return "(普通)";
		}else if (mode == 1){
			return "(双融)";
		}else if (mode == 2){
			return "(期权)";
		}else {
			return "";
		}
	}

	public void initData() {

		if (isLoginingStatus) {
			view.dismissCertAppltBtn();
		}

		if (xlAuthAccount != null) {
			// Copies the account name from stored records that match on account, qsId, mode and
			// account type; if several match, the last one wins.
			for (XlAuthAccount auth : XlAuthDateBase.getInstance().getXlAuthData()) {
				if (xlAuthAccount.getAccount().equals(auth.getAccount()) && xlAuthAccount.getQsId() == auth.getQsId() && xlAuthAccount.getMode()==auth.getMode()
						&&xlAuthAccount.getAccountType().equals(auth.getAccountType())) {
					xlAuthAccount.setAccountName(auth.getAccountName());
				}
			}
			// The non-Geer path queries by account name, so without one it hides the account view;
			// the Geer path queries with the full login data and needs no name.
			if (!TextUtils.isEmpty(xlAuthAccount.getAccountName())) {
				requestCertList();
			} else {

				if (DzhConstCustom.isGeerSMTrade()) {
					requestCertList();
				} else {
					view.dismissAccountView();
				}
			}
		}
	}

	public void requestCertList() {

		if (DzhConstCustom.isGeerSMTrade()) {
			showLoading();
			TradeLoginDataVo tradeLoginDataVo = xlAuthAccount.toTradeLoginDataVo();
			GeerManager.Companion.get().geerCertMgrCertQuery(tradeLoginDataVo, new GeerInterfaceCallBack() {
				@Override
				public void geerDealSuccess(@NonNull CertMgrResponse certMgrDataBean) {
					if (view == null) {
						return;
					}
					hideLoading();
					// The response's cid identifies this device's certificate among all endpoints.
					xlAuthDeviceId =certMgrDataBean.getCertCid();
					if (certMgrDataBean.getCertList() != null) {
						String json = new String(certMgrDataBean.getCertList());
						LogUtil.logVSsl("certMgr(CERTMGR_QUERY_CERT_ALLENDPOINT)查询所有终端证书标识,json结果:" + json);
						JSONObject jsonObject = JSON.parseObject(json);
						// The certificate entries sit in the JSON array under "certs".
						List<Object> lists = JSON.parseArray(jsonObject.getString("certs"));
						String user_cert_cid;  //证书cid
						String term_desc;      //当前证书的终端描述信息
						String user_cert_not_before = "";  //当前证书的有效开始时间
						String user_cert_not_after = "";   // 当前证书的有效结束时间
						String cert_last_use_time = "";    // 终端上次签名时间
						String term_os = "";                       //终端型号
						int status = 0;                       //当前证书启用标记

						xlCertDeviceInfoList = new ArrayList<>();
						GeerCertDeviceInfo geerCertDeviceInfo;
						for (int i = 0; i < lists.size(); i++) {
							// Each element is re-serialised and mapped to GeerCertDeviceInfo; the
							// validity dates and last-use time are then converted to display
							// strings.
							geerCertDeviceInfo = JSON.parseObject(JSON.toJSONString(lists.get(i)), GeerCertDeviceInfo.class);
						 user_cert_cid = geerCertDeviceInfo.getUser_cert_cid();
						 term_desc = geerCertDeviceInfo.getTerm_desc();
						 user_cert_not_before = GeerDataTransferUtil.parseGeerDate(geerCertDeviceInfo.getUser_cert_not_before());
						 user_cert_not_after = GeerDataTransferUtil.parseGeerDate(geerCertDeviceInfo.getUser_cert_not_after());
						  cert_last_use_time = GeerDataTransferUtil.parseGeerDate2(geerCertDeviceInfo.getCert_last_use_time());
						  term_os = geerCertDeviceInfo.getTerm_os();
						  status = geerCertDeviceInfo.getUser_cert_status();

							// Only the entry whose cid equals this device's cid is kept, and
							// scanning stops there, so the Geer list holds at most one item; with
							// no match an empty list still reaches the view.
							if (user_cert_cid.equals(xlAuthDeviceId)){
								xlCertDeviceInfoList.add(new XlCertDeviceInfo(user_cert_cid, term_desc, user_cert_not_before, user_cert_not_after, cert_last_use_time
										, term_os, status));
								break;
							}

						}
						view.updateCertDeviceListView(xlCertDeviceInfoList);
					}

				}

				@Override
				public void geerDealFail(@NonNull DelegateLoginManager.LoginErrorType loginErrorType, @Nullable String errorInfo) {
					if (view == null) {
						return;
					}
					hideLoading();
					// Any query failure hides the account view instead of showing an error.
					view.dismissAccountView();
				}
			});
		} else {
			// Without an account name nothing is requested and no loading indicator appears.
			if (view != null && !TextUtils.isEmpty(xlAuthAccount.getAccountName())) {
				showLoading();
				AppExecutors.getInstance().background().execute(() -> {
					// Reads view once into a local so the null check and the getActivity call use
					// the same reference.
					XlAuthCertManagerView currentView = view;
					if (currentView == null) {
						return;
					}
					// Both XlAuthManager calls block, which is why they run on the background
					// executor.
					xlCertDeviceInfoList = XlAuthManager.getInstance().getCertDeviceList(currentView.getActivity(), xlAuthAccount.getAccountName());
					xlAuthDeviceId = XlAuthManager.getInstance().authGetCertDeviceId(xlAuthAccount.getAccountName());

					AppExecutors.getInstance().mainThread().execute(() -> {
						if (view == null) {
							return;
						}
						hideLoading();
						if (xlCertDeviceInfoList != null) {
							// Promotes the local certificate before display; topLocalCert needs
							// both fields that were set on the background thread.
							topLocalCert();
							view.updateCertDeviceListView(xlCertDeviceInfoList);
						}
					});
				});
			}
		}
	}

	/**
	 * Moves the entry whose device id equals xlAuthDeviceId to index 0, for example [A, B, C] with
	 * local id C becomes [C, A, B]; does nothing when the id is empty, the list is null or no
	 * entry matches.
	 */
	private void topLocalCert() {
		if (TextUtils.isEmpty(xlAuthDeviceId) || xlCertDeviceInfoList == null) {
			return;
		}
		// 置顶本地证书
		for (int i = 0; i < xlCertDeviceInfoList.size(); i++) {
			if (xlCertDeviceInfoList.get(i).getDeviceId().equals(xlAuthDeviceId)) {
				XlCertDeviceInfo localCert = xlCertDeviceInfoList.remove(i);
				xlCertDeviceInfoList.add(0, localCert);
				break;
			}
		}
	}


	public XlAuthAccount getXlAuthAccount() {
		return xlAuthAccount;
	}

	public String getXlAuthDeviceId() {
		return xlAuthDeviceId;
	}

	public void delayCert() {
		//申请延期
		showLoading();
		if (DzhConstCustom.isGeerSMTrade()) {
			// The Geer extension targets the last logged-in holder, not xlAuthAccount.
			GeerManager.Companion.get().geerCertMgrCertDelay(DelegateLoginManager.getInstance().getLastLoginedHolder(), new GeerInterfaceCallBack() {
				@Override
				public void geerDealSuccess(@Nullable CertMgrResponse certMgrDataBean) {
					if (view == null) {
						return;
					}
					hideLoading();
					view.displayDialog(DzhApplication.getAppInstance().getResources().getString(R.string.xlauth_cert_delay_success_tip));
					// Reloads so the list shows the certificate data after the extension.
					requestCertList();
				}

				@Override
				public void geerDealFail(@NonNull DelegateLoginManager.LoginErrorType loginErrorType, @Nullable String errorInfo) {
					if (view == null) {
						return;
					}
					hideLoading();
							view.displayDialog(errorInfo);
				}
			});
		} else {
			AppExecutors.getInstance().background().execute(() -> {
				XlAuthCertManagerView currentView = view;
				if (currentView == null) {
					return;
				}
				XlAuthAPIGeneralResponse response = XlAuthManager.getInstance().delayCert(currentView.getActivity(), xlAuthAccount.getAccountName());
				AppExecutors.getInstance().mainThread().execute(() -> {
					if (view == null) {
						return;
					}
					hideLoading();
					// A null response shows the generic failure text, a non-zero error code shows
					// the server's message, and only code 0 counts as success and triggers a
					// reload.
					if (response == null) {
						view.displayDialog(DzhApplication.getAppInstance().getResources().getString(R.string.xlauth_cert_delay_fail_tip));
						return;
					}
					if (response.getError_code() != 0) {
						view.displayDialog(response.getError_message());
						return;
					}
					view.displayDialog(DzhApplication.getAppInstance().getResources().getString(R.string.xlauth_cert_delay_success_tip));
					requestCertList();
				});

			});
		}

	}


	/**
	 * 当前证书是否禁用
	 */
	public boolean isCertInvalid(XlCertDeviceInfo info) {
		//gear的话
		if (DzhConstCustom.isGeerSMTrade()) {
			// Geer certificates are never reported as disabled; otherwise state 1 means disabled.
			return false;
		} else {
			return info.getState() == 1 ? true : false;
		}
	}


	/**
	 * 判断当前证书是否为当前登录的账号
	 */
	public boolean isCurrentLoginAccount() {
		// Compares only the account string, not qsId, mode or account type, and returns false when
		// nobody is logged in.
		if (TradeHelper.hasLogined()) {
			TradeLoginDataVo tradeLoginDataVo = DelegateLoginManager.getInstance().getLastLoginedHolder();
			return TextUtils.equals(xlAuthAccount.getAccount(), tradeLoginDataVo.getAccount());
		} else {
			return false;
		}
	}


	public boolean isLoginingStatus() {
		return isLoginingStatus;
	}

	public boolean isCertCountOverLimit() {
		return isCertCountOverLimit;
	}
}
