/*
 * Bridges a WebView page to native app features: the page calls the @JavascriptInterface methods,
 * and each reply goes back by loading a "javascript:<name>Result('...')" URL on the UI thread. The
 * login-related calls register this object with DelegateController, so loginSuccess later either
 * finishes a saved getDZHAppDataInfo request through pendingAppInfo or sends request22036, whose
 * outcome reaches the page through handleResponse, handleTimeout or netException. Share data set
 * by evokeDZHShare is kept in fields that onClick reads when a popup button is tapped. The two
 * info methods share one pipeline: RSA-decrypt the page's input with an asset public key, derive
 * an AES key, AES-encrypt a JSON of device or account data, wrap it and RSA-encrypt the result.
 */
package com.android.dazhihui.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.ui.controller.DelegateController;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.AppropriatenessMenu;
import com.android.dazhihui.ui.delegate.screen.MobileLoginSM;
import com.android.dazhihui.ui.delegate.screen.trade.EarmarkedEitor;
import com.android.dazhihui.ui.delegate.util.RedirectService;
import com.android.dazhihui.ui.delegate.util.RedirectServiceData;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.android.dazhihui.util.RSAUtils;
import com.android.dazhihui.util.Utils;
import com.apache.commons.codec.binary.Base64;
import com.torvetor.trade.login.TradeLoginActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeForJsCaida implements View.OnClickListener,
		DelegateController.DelegateLoginListener, DelegateController.MobileLoginListener, IRequestListener {

	/**
	 * Hook for the page-height callback; the default body does nothing, so owners override only
	 * what they use.
	 */
	public static class Listener {
		public void getDZHwebViewhigh(String height) { }

	}

	/**
	 * Holds the most recent 22036 request so the network callbacks can match it by reference; each
	 * sendRequest22036 call replaces it, so callbacks for an earlier request are ignored.
	 */
	private TradeNioRequest request22036;
	public Activity activity;
	public MyWebView webView;
	public String shareUrl = "";
	public String shareTitle = "";
	public String shareIntroduction = "";
	public String shareIcon = "";
	public PopupWindow sharePopup = null;
	public View popupView;
	/**
	 * Static, so the value written by any instance is visible to every instance.
	 */
	public static String URL = "";
	/**
	 * Encrypted input from getDZHAppDataInfo, kept while a login screen is open so loginSuccess
	 * can process it afterwards.
	 */
	public String pendingAppInfo = "";
	private Listener mListener;
	public TextView titleView;

	public NativeForJsCaida(Activity activity, MyWebView webView) {
		this(activity, webView, null);
	}

	public NativeForJsCaida(Activity activity, MyWebView webView,
			Listener listener) {
		this(activity, webView, listener, null);
	}

	/**
	 * listener and titleView may be null; getDZHwebViewhigh and setDZHNavigationBarTitle check
	 * them before use.
	 */
	public NativeForJsCaida(Activity activity, MyWebView webView,
			Listener listener, TextView titleView) {
		this.activity = activity;
		this.webView = webView;
		mListener = listener;
		this.titleView = titleView;
	}

	/**
	 *  把网页高度传给监听者
	 */
	@JavascriptInterface
	public void getDZHwebViewhigh(String height) {
		// JavaScript-interface methods run on a WebView binder thread, so the listener is called
		// on that thread, not the UI thread.
		if (mListener != null)
			mListener.getDZHwebViewhigh(height);
	}

	/**
	 *  调用安卓原生登录
	 */
	@JavascriptInterface
	public void evokeDZHWTAccountLogin(String sSinaURL) {
		URL = sSinaURL;
		// If already logged in, the account is queried at once and the reply comes from
		// handleResponse; otherwise this object is registered so loginSuccess fires when the login
		// screen finishes.
		if (TradeHelper.hasLogined()) {
			TradeHelper.updateDataHolder6183();
			sendRequest22036();
		} else {
			DelegateController.getInstance().setDelegateLoginListener(this);
			Intent intent = new Intent();
			// A stored mobile account with an 11-character first entry and a non-empty second
			// entry opens the trade login, with its bundle handed over through DelegateController;
			// in every other case the mobile login opens, with the bundle passed as intent extras.
			if ( DelegateDataBase.MOBILE_ACCOUNT != null
					&& DelegateDataBase.MOBILE_ACCOUNT.length >= 2
					&& DelegateDataBase.MOBILE_ACCOUNT[0].length() == 11
					&& !DelegateDataBase.MOBILE_ACCOUNT[1].equals("")) {
				Bundle aBundle = new Bundle();
				aBundle.putBoolean("isfromlogin", true);
				aBundle.putString("gotoFlag", "login_deal_close");
				DelegateController.getInstance().setLoginBundle(aBundle);
				intent.setClass(activity, TradeLoginActivity.class);
				activity.startActivity(intent);
			} else {
				Bundle aBundle = new Bundle();
				aBundle.putBoolean("isfromlogin", true);
				intent.putExtras(aBundle);
				intent.setClass(activity, MobileLoginSM.class);
				activity.startActivity(intent);
			}
		}
	}

	/**
	 *  关闭当前页面
	 */
	@JavascriptInterface
	public void closeDZHWebView() {
		// loadUrl and finish must run on the UI thread; the result script is queued before the
		// activity closes.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				webView.loadUrl(String.format(
						"javascript:closeDZHWebViewResult('%s')", "1"));
				activity.finish();
			}
		});
	}

	/**
	 *  判断用户是否登录 是否绑定手机
	 */
	@JavascriptInterface
	public void getDZHMoblePhone() {
		// The reply has the form "1,<phone>,1,<loggedIn>"; for example, a logged-in user gets
		// "1,<phone>,1,1". With no stored phone the reply is the fixed "0,,0,0".
		if ( DelegateDataBase.MOBILE_ACCOUNT != null
				&& DelegateDataBase.MOBILE_ACCOUNT.length > 0
				&& !TextUtils.isEmpty( DelegateDataBase.MOBILE_ACCOUNT[0])) {
			String str = "1," + DelegateDataBase.MOBILE_ACCOUNT[0] + ",1";
			if (TradeHelper.hasLogined()) {
				str += ",1";
			} else {
				str += ",0";
			}
			final String result = str;
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					webView.loadUrl(String.format(
							"javascript:getDZHMoblePhoneResult('%s')", result));
				}
			});
		} else {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					webView.loadUrl(String.format(
							"javascript:getDZHMoblePhoneResult('%s')", "0,,0,0"));
				}
			});
		}

	}

	/**
	 *  获得app的URL地址
	 */
	@JavascriptInterface
	public void getDZHDownLoadURL() {
		// Replies with a constant result string and does no lookup.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				webView.loadUrl(String.format(
						"javascript:getDZHDownLoadURLResult('%s')",
						"1,http://www.baidu.com"));
			}
		});
	}

	/**
	 *  分享到微信微博
	 */
	@JavascriptInterface
	public void evokeDZHShare(String info) {
		// The popup toggle is posted to the UI thread while parsing continues on the calling
		// thread, so the share fields may be filled only after the popup appears; they are read
		// only when a button is tapped.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				showSharePop();
			}
		});
		try {
			try {
				// A non-JSON argument is not an error: the whole string becomes shareUrl and the
				// other share fields are cleared.
				JSONObject jsonObject = new JSONObject(info);
				shareUrl = jsonObject.optString("shareUrl");
				shareTitle = jsonObject.optString("shareTitle");
				shareIntroduction = jsonObject.optString("shareIntroduction");
				shareIcon = jsonObject.optString("shareIcon");
			} catch (Exception e) {
				shareUrl = info;
				shareTitle = "";
				shareIntroduction = "";
				shareIcon = "";

			}
		} catch (Throwable throwable) {
			throw throwable;
		}
		// Registers a global observer in Utils so that a share outcome reported later is passed to
		// the page's evokeDZHShareResult.
		Utils.setObserverListener(new Utils.ObserverListener() {

			@Override
			public void observerListener(String value) {
				webView.loadUrl(String.format(
						"javascript:evokeDZHShareResult('%s')", value));
			}
		});

	}

	/**
	 *  显示或隐藏分享弹窗
	 */
	public void showSharePop() {
		
		// The popup is built once; later calls only toggle its visibility.
		if (sharePopup == null) {
			sharePopup = new PopupWindow(activity);
			sharePopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
			sharePopup.setFocusable(true);
			sharePopup.setOutsideTouchable(true);

			LayoutInflater inflater = LayoutInflater.from(activity);
			popupView = (LinearLayout) inflater.inflate(R.layout.popupwindow_share_new, null, false);
			TextView tvWeixing = (TextView) popupView.findViewById(R.id.shareWeixing);
			TextView tvPengyou = (TextView) popupView.findViewById(R.id.sharePengyou);
			TextView tvWeiBo = (TextView) popupView.findViewById(R.id.shareWeiBo);
			TextView tvCancel = (TextView) popupView.findViewById(R.id.cancelView);
			// The weibo button is made visible only when the custom flag is not 8646; otherwise it
			// keeps the visibility it was inflated with.
			if (DzhConstCustom.getFlag() != 8646) {
				tvWeiBo.setVisibility(View.VISIBLE);
			}
			tvWeixing.setOnClickListener(this);
			tvPengyou.setOnClickListener(this);
			tvWeiBo.setOnClickListener(this);
			tvCancel.setOnClickListener(this);
			sharePopup.setContentView(popupView);
			sharePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			sharePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// Replaces the transparent background set above; the drawable set last is the one the
			// popup uses.
			sharePopup.setBackgroundDrawable(new ColorDrawable(0xffff0000));
		}
		// Toggle behaviour lets the cancel button reuse this method to close the popup.
		if (sharePopup.isShowing()) {
			sharePopup.dismiss();
		} else {
			sharePopup.showAtLocation(webView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	/**
	 *  分享弹窗按钮点击
	 */
	@Override
	public void onClick(View v) {
		// The two share branches build the same bundle and differ only in the "friend" flag. An
		// empty title or introduction falls back to fixed default text, while the URL is passed
		// even if it is empty.
		if (v.getId() == R.id.shareWeixing) {
			Intent intent = new Intent();
			Bundle data = new Bundle();
			data.putString("title", TextUtils.isEmpty(shareTitle) ? "示例公司"
					: shareTitle);
			data.putString("content",
					TextUtils.isEmpty(shareIntroduction) ? "示例公司"
							: shareIntroduction);
			data.putString("url", shareUrl);
			data.putBoolean("friend", false);
			data.putBoolean("current", false);
			intent.putExtras(data);
			RedirectService.getIntent(new RedirectServiceData(activity, intent,
					5037));
			sharePopup.dismiss();
		} else if (v.getId() == R.id.sharePengyou) {
			Intent intent = new Intent();
			Bundle data = new Bundle();
			data.putString("title", TextUtils.isEmpty(shareTitle) ? "示例公司"
					: shareTitle);
			data.putString("content",
					TextUtils.isEmpty(shareIntroduction) ? "示例公司"
							: shareIntroduction);
			data.putString("url", shareUrl);
			data.putBoolean("friend", true);
			data.putBoolean("current", false);
			intent.putExtras(data);
			RedirectService.getIntent(new RedirectServiceData(activity, intent,
					5037));
			sharePopup.dismiss();
		} else if (v.getId() == R.id.cancelView) {
			// The popup is showing when cancel is tapped, so this toggle dismisses it.
			showSharePop();
		}
	}

	/**
	 *  登录响应
	 */
	@Override
	public void loginSuccess(String tag) {
		// Dispatches on the tag. With a saved pendingAppInfo and tag "isfromlogininfo", the saved
		// request is processed. An empty tag triggers the account query. Any other tag is echoed,
		// so tag "isfromlogininfo" with nothing pending yields "1,isfromlogininfo".
		if(!TextUtils.isEmpty(pendingAppInfo ) && "isfromlogininfo".equals(tag))
			dealAppInfo( pendingAppInfo );
		else if (TextUtils.isEmpty(tag))
		sendRequest22036();
		else {
			final String result = "1," + tag;
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					webView.loadUrl(String.format(
							"javascript:evokeDZHWTAccountLoginResult('%s')",
							result));
				}
			});
		}
	}

	/**
	 *  手机登录失败
	 */
	@Override
	public void mobileLoginFailure() {
		// Registration failure is reported as "0," with no detail.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				webView.loadUrl(String.format(
						"javascript:evokeDZHPhoneNormalRegistResult('%s')",
						"0,"));
			}
		});
	}

	/**
	 *  手机成功登录
	 */
	@Override
	public void mobileLoginSuccess() {
		// Requires MOBILE_ACCOUNT to be non-null with at least one element once mobile login
		// succeeds; otherwise the indexing throws.
		final String result = "1," + DelegateDataBase.MOBILE_ACCOUNT[0];
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				webView.loadUrl(String.format(
						"javascript:evokeDZHPhoneNormalRegistResult('%s')",
						result));
			}
		});
	}

	/**
	 * Sets field "1026" to 0 on the 22036 holder, stores the request for callback matching and
	 * sends it asynchronously with this object as listener.
	 */
	public void sendRequest22036() {
		DataHolder aHolder = TradeHelper.getDataHolder("22036");
		aHolder.setInt("1026", 0);
		TradePack mTradePacket = new TradePack(aHolder.getData());
		TradePack[] tradePackets = new TradePack[] { mTradePacket };
		request22036 = new TradeNioRequest(tradePackets);
		request22036.setRequestListener(this);
		NetworkManager.getInstance().sendRequest(request22036);
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		// When existDB rejects the packet for the current activity, the method returns and the
		// page receives no reply for this request.
		TradePack mTradePacket = ((TradeNioResponse) response).getTradePack();
		if (!TradePack.existDB(mTradePacket, PushManager.getInstance()
				.getCurrentActivity())) {
			return;
		}
		DataHolder mHolder = DataHolder.getFrom(mTradePacket.getData());
		if (request == request22036) {
			// An error or empty result gives "1,"; otherwise the reply is "1," plus field 6227 of
			// row 0. For example, row value X yields "1,X".
			if (!mHolder.isOK() || mHolder.getRowCount() == 0) {
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						webView.loadUrl(String.format(
								"javascript:evokeDZHWTAccountLoginResult('%s')",
								"1,"));
					}
				});
			} else {
				final String result = "1,"
						+ mHolder.getString(0, "6227");
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						webView.loadUrl(String.format(
								"javascript:evokeDZHWTAccountLoginResult('%s')",
								result));
					}
				});
			}
		}
	}

	@Override
	public void handleTimeout(IRequest request) {
		// A timeout gives the same "1," as an empty result, so the page cannot tell the two apart.
		if (request == request22036) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					webView.loadUrl(String.format(
							"javascript:evokeDZHWTAccountLoginResult('%s')",
							"1,"));
				}
			});

		}

	}

	@Override
	public void netException(IRequest request, Exception exception) {
		// A network error also gives "1,", the same reply as a timeout or an empty result.
		if (request == request22036) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					webView.loadUrl(String.format(
							"javascript:evokeDZHWTAccountLoginResult('%s')",
							"1,"));
				}
			});
		}
	}

	/**
	 *  在内置浏览器中打开页面(不显示标题)
	 */
	@JavascriptInterface
	public void getDZHAppIntelligentAdviser(String sSinaURL) {
		// Opens the page without a title bar and, unlike evokeDZHCommonWebView, sends no reply to
		// the page.
		Intent intent = new Intent(activity, BrowserActivity.class);
		intent.putExtra("ISSHOWTITLE", false);
		intent.putExtra("nexturl", sSinaURL);
		activity.startActivity(intent);
	}

	/**
	 *  在内置浏览器中打开页面
	 */
	@JavascriptInterface
	public void evokeDZHCommonWebView(String url) {
		//参数列表 url
		Bundle bundle = new Bundle();
		// The reply "1" is sent right after startActivity returns, not after the new page loads.
		bundle.putString("nexturl", url);
		bundle.putBoolean("ISSHOWTITLE", false);
		bundle.putBoolean( "isNeedVisibleRefresh", false);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(activity, BrowserActivity.class);
		activity.startActivity(intent);
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				webView.loadUrl(String.format(
						"javascript:evokeDZHCommonWebViewResult('%s')", "1"));
			}
		});
	}

	/**
	 *  返回加密后的设备信息
	 */
	@JavascriptInterface
	public void getDZHAppLeaveMarkInfo(String sSinaURL) {
		String lastResult = "";
		String publicKeyStr = "";
		String result = "";
		try {
			// Reads the PEM asset with line breaks removed and decrypts the page's input with it.
			// Any failure leaves result empty, which makes the JSON parse below fail and returns
			// an empty reply.
			InputStreamReader inputReader = new InputStreamReader(activity.getAssets().open(
					"public_2048Key_leaveMark.pem"));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			StringBuilder builder = new StringBuilder();
			try {
				while ((line = bufReader.readLine()) != null) {
					builder.append(line);
				}
			} finally {
				bufReader.close();
			}
			publicKeyStr = builder.toString();
			result = sSinaURL;
			result = new String(RSAUtils.decryptByPublicKey(result.trim()
					.getBytes(), publicKeyStr));
		} catch (Exception e) {
			result = "";
		}

		JSONObject jsonObject = null;
		String keyEncryptString = "";
		String serverString = "";
		String keyString = "";
		try {
			// Both keyEncryptString and serverTime are required. Eight hex characters from a fresh
			// random key are appended to form the AES key; for example, an 8-character server key
			// plus 8 random characters gives exactly 16 bytes.
			jsonObject = new JSONObject(result);
			keyEncryptString = jsonObject.getString("keyEncryptString");
			serverString = jsonObject.getString("serverTime");
			keyString = getRandom128Str().substring(0, 8);
			keyEncryptString += keyString;
		} catch (JSONException e) {
			keyEncryptString = "";
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					webView.loadUrl(String.format(
							"javascript:getDZHAppLeaveMarkInfoResult('%s')", ""));
				}
			});
			return;
		}

		String mpn = "";
		// The phone number comes from the first stored mobile account entry, or is empty.
		if (DelegateDataBase.MOBILE_ACCOUNT != null
				&& DelegateDataBase.MOBILE_ACCOUNT.length > 0) {
			mpn = DelegateDataBase.MOBILE_ACCOUNT[0];
		}

		String currentVersion = SettingManager.getInstance().getVersion();

		JSONObject resultJsonObject = new JSONObject();
		try {
			resultJsonObject.put("MPN", mpn);
			resultJsonObject.put("MIP", "");
			resultJsonObject.put("MAC", TradeHelper.getLocalMacAddress());
			resultJsonObject.put("UUID", TradeHelper.getUUID() == null ? "" :TradeHelper.getUUID());
			resultJsonObject.put("IMSI", TradeHelper.getIMSI());
			resultJsonObject.put("OSV", "android");
			resultJsonObject.put("VER", currentVersion);
		} catch (JSONException e) {		
		}

		final String markDecryptStr = resultJsonObject.toString();

		String markEncrypt = null;
		try {
			// The same derived string serves as both AES key and IV. If Encrypt throws,
			// markEncrypt stays null, and JSONObject.put with a null value stores no markInfo
			// entry.
			markEncrypt = Encrypt(markDecryptStr, keyEncryptString,
					keyEncryptString);

			Decrypt(markEncrypt, keyEncryptString,
					keyEncryptString).trim();
		} catch (Exception e) {

		}

		JSONObject last = new JSONObject();
		try {
			last.put("markInfo", markEncrypt);
			last.put("ServerTime", serverString);
			last.put("keyRandomString", keyString);
		} catch (JSONException e1) {

		}
		// JSONObject.toString escapes '/' as "\/", and Base64 text can contain '/'; dropping every
		// backslash undoes that escaping, along with any other backslash.
		String test = last.toString();
		test = test.replace("\\", "");

		try {
			// Any RSA failure sends an empty string to the page.
			lastResult = RSAUtils.encrypt(test, publicKeyStr);
		} catch (Exception e) {
			lastResult = "";
		}

		final String a = lastResult;
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				webView.loadUrl(String.format(
						"javascript:getDZHAppLeaveMarkInfoResult('%s')", a));
			}
		});
	}

	/**
	 * 返回加密后的账户信息,未登录时先登录
	 */
	@JavascriptInterface
	public void getDZHAppDataInfo(String sSinaURL) {
		// Works like evokeDZHWTAccountLogin but flags "isfromlogininfo" and saves the input, so
		// loginSuccess can route to dealAppInfo after the user logs in.
		if (!TradeHelper.hasLogined()) {
			pendingAppInfo = sSinaURL;
			DelegateController.getInstance().setDelegateLoginListener(this);
			Intent intent = new Intent();
			if (DelegateDataBase.MOBILE_ACCOUNT != null
					&& DelegateDataBase.MOBILE_ACCOUNT.length >= 2
					&& DelegateDataBase.MOBILE_ACCOUNT[0].length() == 11
					&& !DelegateDataBase.MOBILE_ACCOUNT[1].equals("")) {
				Bundle aBundle = new Bundle();
				aBundle.putBoolean("isfromlogininfo", true);
				aBundle.putString("gotoFlag", "login_deal_close");
				DelegateController.getInstance().setLoginBundle(aBundle);
				intent.setClass(activity, TradeLoginActivity.class);
				activity.startActivity(intent);
			} else {
				Bundle aBundle = new Bundle();
				aBundle.putBoolean("isfromlogininfo", true);
				intent.putExtras(aBundle);
				intent.setClass(activity, MobileLoginSM.class);
				activity.startActivity(intent);
			}
		} else {
			dealAppInfo(sSinaURL);
		}
	}

	/**
	 * Runs the same pipeline as getDZHAppLeaveMarkInfo with a different key asset. The payload
	 * holds account and session fields instead of device fields, and the reply goes to
	 * getDZHAppDataInfoResult.
	 */
	private void dealAppInfo(String sSinaURL) {
		String lastResult = "";
		String publicKeyStr = "";
		String result = "";
		try {
			InputStreamReader inputReader = new InputStreamReader(activity.getAssets().open(
					"public_2048KeyMark.pem"));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			StringBuilder builder = new StringBuilder();
			try {
				while ((line = bufReader.readLine()) != null) {
					builder.append(line);
				}
			} finally {
				bufReader.close();
			}
			publicKeyStr = builder.toString();
			result = sSinaURL;
			result = new String(RSAUtils.decryptByPublicKey(result.trim()
					.getBytes(),publicKeyStr));
		} catch (Exception e) {
			result = "";
		}

		JSONObject jsonObject = null;
		String keyEncryptString = "";
		String serverString = "";
		String keyString = "";
		try {
			jsonObject = new JSONObject(result);
			keyEncryptString = jsonObject.getString("keyEncryptString");
			serverString = jsonObject.getString("serverTime");
			keyString = getRandom128Str().substring(0, 8);
			keyEncryptString += keyString;
		} catch (JSONException e) {
			keyEncryptString = "";
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					webView.loadUrl(String.format(
							"javascript:getDZHAppDataInfoResult('%s')", ""));
				}
			});
			return;
		}

		String mpn = "";
		if (DelegateDataBase.MOBILE_ACCOUNT != null
				&& DelegateDataBase.MOBILE_ACCOUNT.length > 0) {
			mpn = DelegateDataBase.MOBILE_ACCOUNT[0];
		}

		String pushq ="";
			// Redirect code 5050 is expected to return an intent carrying "regiserId", which is
			// sent as pushid; a null intent would throw here.
			Intent intent = RedirectService.getIntent(new RedirectServiceData(
					DzhApplication.getAppInstance().getApplicationContext(),
					5050));
			pushq = intent.getStringExtra("regiserId");

		JSONObject resultJsonObject = new JSONObject();
		try {
			resultJsonObject
					.put("accessToken",
							DelegateLoginManager.token == null ? ""
									: DelegateLoginManager.token);
			resultJsonObject
					.put("fundAccount",
							TradeLoginUtil.accout1016 == null ? ""
									: TradeLoginUtil.accout1016);
			// Reads column 1 of the first entrust account, so a non-null ENTRUST_ACCOUNTS must
			// have at least one row with two columns.
			resultJsonObject
					.put("branchNo",
							DelegateDataBase.ENTRUST_ACCOUNTS == null ? ""
									: DelegateDataBase.ENTRUST_ACCOUNTS[0][1]);
			resultJsonObject.put("opStation", mpn);
			resultJsonObject.put("clientId",
					EarmarkedEitor.standardCustomerID);
			resultJsonObject
					.put("purchaser",
							TradeLoginUtil.LoginName == null ? ""
									: TradeLoginUtil.LoginName);
			resultJsonObject
					.put("purchaserId", "");
			resultJsonObject
					.put("purchaserMobile",
							mpn);
			resultJsonObject.put("opEntrustWay", "8");
			resultJsonObject.put("pushid", pushq);
			resultJsonObject
					.put("riskNo",
							AppropriatenessMenu.sRiskLevel == null ? ""
									: AppropriatenessMenu.sRiskLevel);
		} catch (JSONException e) {
		}

		final String markDecryptStr = resultJsonObject.toString();

		String markEncrypt = null;
		try {
			markEncrypt = Encrypt(markDecryptStr, keyEncryptString,
					keyEncryptString);

			Decrypt(markEncrypt, keyEncryptString,
					keyEncryptString).trim();
		} catch (Exception e) {
		}

		JSONObject last = new JSONObject();
		try {
			last.put("markInfo", markEncrypt);
			last.put("ServerTime", serverString);
			last.put("keyRandomString", keyString);
		} catch (JSONException e) {

		}
		String test = last.toString();
		test = test.replace("\\", "");

		try {
			lastResult = RSAUtils.encrypt(test, publicKeyStr);
		} catch (Exception e) {
			lastResult = "";
		}

		final String a = lastResult;
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				webView.loadUrl(String.format(
						"javascript:getDZHAppDataInfoResult('%s')", a));
			}
		});
	}

	/**
	 *  在内置浏览器中打开页面 设置标题栏
	 */
	@JavascriptInterface
	public void evokeDZHCommonWebViewWithTitle(String url, String title) {
		//参数列表 url title
		Bundle bundle = new Bundle();
		// Same as evokeDZHCommonWebView, except the title bar is shown with the given title under
		// "names".
		bundle.putString("nexturl", url);
		bundle.putBoolean("ISSHOWTITLE", true);
		bundle.putString("names", title);
		bundle.putBoolean( "isNeedVisibleRefresh", false);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(activity, BrowserActivity.class);
		activity.startActivity(intent);
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				webView.loadUrl(String.format(
						"javascript:evokeDZHCommonWebViewResult('%s')", "1"));
			}
		});
	}
	/**
	 *  跳转到个股行情页面
	 */
	@JavascriptInterface
	public void jumpDZHMinuteView( String d2 ) {
		// Jumps to the chart only for a non-empty code, but the page gets "1" in either case,
		// through the getDZHDownLoadURLResult callback.
		if( !TextUtils.isEmpty( d2 )){
			StockVo stockVo = new StockVo("",d2,1,false);
			Bundle extras = new Bundle();
			extras.putString("code",d2);
			LinkageJumpUtil.gotoStockChart(activity,stockVo,extras);
		}
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				webView.loadUrl(String.format(
						"javascript:getDZHDownLoadURLResult('%s')", "1"));
			}
		});
	}
	/**
	 *  跳转到原生注册
	 */
	@JavascriptInterface
	public void evokeDZHPhoneNormalRegist() {
		// Registering as mobile login listener makes mobileLoginSuccess or mobileLoginFailure
		// answer the page later.
		Intent intent = new Intent();
		Bundle aBundle = new Bundle();
		aBundle.putBoolean("login_close", true);
		intent.setClass(activity, MobileLoginSM.class);
		intent.putExtras(aBundle);
		DelegateController.getInstance().setMobileLoginListener(this);
		activity.startActivity(intent);
	}

	/**
	 *  支付宝支付
	 */
	@JavascriptInterface
	public void evokeDZHAlipayPayment(String info) {
		// Forwards the raw argument under "info", together with the activity and webView, to
		// redirect code 5010; this method sends no reply itself.
		Bundle aBundle = new Bundle();
		aBundle.putString("info", info);
		RedirectService
				.getIntent(new RedirectServiceData(5010, null, activity,
						webView, aBundle));

	}
	/**
	 *  原生修改页面标题栏
	 */
	@JavascriptInterface
	public void setDZHNavigationBarTitle( String title ){
		final String newTitle = title;
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The title changes only when a titleView exists and the text is non-empty; the
				// page gets "1" regardless.
				if(titleView != null && !TextUtils.isEmpty( newTitle )){
					titleView.setText( newTitle );
				}
				webView.loadUrl(String.format(
						"javascript:setDZHNavigationBarTitleResult('%s')", "1"));
			}
		});
	}


	// 获取128位的字符串
	private String getRandom128Str() {

		// A 128-bit AES key is 16 random bytes, which byteToHexString turns into 32 hex
		// characters; callers keep the first 8.
		KeyGenerator kgen = null;
		try {
			kgen = KeyGenerator.getInstance("AES");
		} catch (NoSuchAlgorithmException e) {
		}
		kgen.init(128);

		// 生成密钥
		SecretKey key = kgen.generateKey();
		String aesKeyString = byteToHexString(key.getEncoded());
		return aesKeyString;
	}

	// AES加密字符串
	public static String Encrypt(String content, String aesKey, String vi)
			throws UnsupportedEncodingException,
			InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// A null key or IV returns null. Otherwise both are padded or truncated to 16 bytes, and a
		// byte count other than 16 after that also returns null.
		if (aesKey == null) {
			return null;
		}

		if (vi == null) {
			return null;
		}

		// 判断Key是否正确
		aesKey = PadRight(aesKey);
		vi = PadRight(vi);
		if (aesKey.getBytes("utf-8").length != strLength) {
			return null;
		}
		if (vi.getBytes("utf-8").length != strLength) {
			return null;
		}

		// AES-128-CBC with PKCS5 padding: 20 bytes of content become 32 cipher bytes, and Base64
		// encodes those as 44 characters.
		byte[] contentBuf = content.getBytes("utf-8");
		byte[] keyBuf = (aesKey).getBytes("utf-8");
		SecretKeySpec skey = new SecretKeySpec(keyBuf, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		IvParameterSpec iv = new IvParameterSpec(vi.getBytes("utf-8"));
		cipher.init(Cipher.ENCRYPT_MODE, skey, iv);
		// 执行加密操作
		byte[] encrypt = cipher.doFinal(contentBuf);
		String encryptString = Base64.encodeBase64String(encrypt);
		return encryptString;
	}

	// AES 解密字符串
	public static String Decrypt(String decryptContent, String aesKey,
			String vi) {

		// Unlike Encrypt, every failure here returns null instead of throwing. The plaintext is
		// decoded with the platform default charset.
		if (aesKey == null) {
			return null;
		}

		if (vi == null) {
			return null;
		}

		try {
			// 判断Key是否正确
			aesKey = PadRight(aesKey);
			vi = PadRight(vi);
			if (aesKey.getBytes("utf-8").length != strLength) {
				return null;
			}
			if (vi.getBytes("utf-8").length != strLength) {
				return null;
			}

			byte[] keyBuf = (aesKey).getBytes("utf-8");
			SecretKeySpec skey = new SecretKeySpec(keyBuf, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			IvParameterSpec iv = new IvParameterSpec(vi.getBytes("utf-8"));
			cipher.init(Cipher.DECRYPT_MODE, skey, iv);

			byte[] decryptbyte = cipher.doFinal(Base64
					.decodeBase64(decryptContent));

			String test = new String(decryptbyte);

			return test;
		} catch (Exception e) {
			return null;
		}

	}

	// byte[]转换string
	public static String byteToHexString(byte[] bytes) {
		// Integer.toHexString sign-extends negative bytes, so -1 gives "ffffffff", and
		// substring(6) keeps "ff"; byte 5 gives "5", padded to "05". Each byte yields exactly two
		// characters.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			String hex = Integer.toHexString(bytes[i]);
			if (hex.length() > 3) {
				sb.append(hex.substring(6));
			} else {
				if (hex.length() < 2) {
					sb.append("0" + hex);
				} else
					sb.append(hex);
			}
		}
		return sb.toString();
	}

	// 方便Base64加密的一些方法
	public static String Base64Replace(String content) {
		// Maps '+', '/' and '=' to '*', '-' and '.'; for example, "ab+/=" becomes "ab*-.".
		return content.replace('+', '*').replace('/', '-').replace('=', '.');
	}

	/**
	 * Inverts Base64Replace; the round trip is exact because the Base64 alphabet contains none of
	 * '*', '-' or '.'.
	 */
	public static String Base64Restore(String content) {
		return content.replace('.', '=').replace('*', '+').replace('-', '/');
	}

	// 按字节截断或用空格补齐到16位
	public static String PadRight(String source) {
		// Truncates to at most 16 bytes and then pads with spaces up to 16; for example, "abc"
		// gets 13 trailing spaces, and a 20-character ASCII string keeps its first 16 characters.
		if (source.getBytes().length > strLength) {
			source = SubStringByte(source);
		}
		int num = strLength - source.getBytes().length;
		String temp = "";
		for (int i = 0; i < num; i++) {
			temp += " ";
		}
		return source + temp;
	}

	public static String SubStringByte(String source) {
		String temp = source;
		// Removes whole characters from the end until the string fits. For example, 15 ASCII
		// characters followed by one 3-byte character total 18 bytes, so the last character is
		// dropped and PadRight adds one space.
		while (temp.getBytes().length > strLength) {
			temp = temp.substring(0, temp.length() - 1);
		}
		return temp;
	}

	/**
	 * 16 bytes is the AES-128 key length and the CBC IV length.
	 */
	public static final int strLength = 16;

}
