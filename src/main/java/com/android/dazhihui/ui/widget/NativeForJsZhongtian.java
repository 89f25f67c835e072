/*
 * Exposes native functions to a web page's JavaScript through a WebView interface object. Each
 * @JavascriptInterface method parses the page's argument, starts a native screen or redirect, and,
 * where the page expects an answer, replies by loading a javascript: URL on the UI thread. Calls
 * that need a trade login and find none store their request in pendingClientNumber or
 * pendingLoginInfo, register this object as the login listener and open the login screen;
 * loginSuccess later resumes them. dealAppInfo RSA-decrypts the page's request with a bundled
 * public key, builds account data, AES-encrypts it and RSA-encrypts the envelope. The share call
 * stores fields that the popup's click handler reads.
 */
package com.android.dazhihui.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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

import com.android.dazhihui.R;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.ui.controller.DelegateController;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.AppropriatenessMenu;
import com.android.dazhihui.ui.delegate.screen.trade.EarmarkedEitor;
import com.android.dazhihui.ui.delegate.util.RedirectService;
import com.android.dazhihui.ui.delegate.util.RedirectServiceData;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.android.dazhihui.util.RSAUtils;
import com.android.dazhihui.util.StatusBarUtil;
import com.android.dazhihui.util.Utils;
import com.apache.commons.codec.binary.Base64;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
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

/**
 * Acts as the click listener for the share popup and as the login listener, so that requests
 * deferred until login can be resumed.
 */
public class NativeForJsZhongtian implements View.OnClickListener, DelegateController.DelegateLoginListener {

	public Activity activity;
	public MyWebView webView;
	public String shareUrl = "";
	public String shareTitle = "";
	public String shareIntroduction = "";
	/**
	 * Empty means no account request is waiting; dealAppInfo clears it first, so a later
	 * loginSuccess does not replay the same request.
	 */
	public String pendingLoginInfo = "";
	/**
	 * Set when resultLoginClientNumber had to ask for a login; loginSuccess clears it and runs
	 * that method again.
	 */
	private boolean pendingClientNumber = false;
	/**
	 * Within this class only getDZHAppLoginAccountInfo assigns it, always to 0; dealAppInfo reads
	 * it both to build the payload and, later on the UI thread, to choose the JavaScript callback.
	 */
	public int loginMode = 0; // 0：回传账号密码，其他：回传客户数据

	public NativeForJsZhongtian(Activity activity, MyWebView webView) {
		this.activity = activity;
		this.webView = webView;
	}

	@JavascriptInterface
	public void openWechatMiniProgram(String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			String appId = json.optString("appID");
			String path = json.optString("path");
			Intent intent = new Intent();
			Bundle data = new Bundle();
			data.putString("appId", appId);
			data.putString("url", path);
			intent.putExtras(data);
			// The appId and path are handed to the redirect service under request code 5055; that
			// service decides what happens with them.
			RedirectServiceData serviceData = new RedirectServiceData(activity, intent, 5055);
			RedirectService.getIntent(serviceData);

		} catch (Exception e) {
		}
	}

	@JavascriptInterface
	public void resultLoginClientNumber(String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			// Only the string "1" asks for a login check; a missing key gives an empty string and
			// skips the prompt.
			boolean isCheck = TextUtils.equals(json.optString("checkLogin"), "1");
			if (isCheck && !TradeHelper.hasLogined()) {
				pendingClientNumber = true;
				//弹出交易登录窗口
				Bundle data = new Bundle();
				data.putString("gotoFlag", "login_deal_close");
				DelegateController.getInstance().setLoginBundle(data);
				DelegateController.getInstance().setDelegateLoginListener(this);
				TradeHelper.gotoTradeLogin(0);
				return;
			}

			json = new JSONObject();
			json.put("loginStatus", TradeHelper.hasLogined() ? "1" : "0");
			json.put("clientNumber", TradeLoginUtil.accout1016 != null ? TradeLoginUtil.accout1016 : ""); // 客户号
			String jsonStr2 = json.toString();
			// The reply is UTF-8 JSON in URL-safe Base64 ('-' and '_' instead of '+' and '/'), and
			// the next line strips the trailing '=' padding, so no quote can break the
			// single-quoted JavaScript argument.
			jsonStr2 = android.util.Base64.encodeToString(jsonStr2.getBytes(StandardCharsets.UTF_8), android.util.Base64.URL_SAFE);
			final String result = jsonStr2.replaceAll("=+$", "");
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Posted to the UI thread because JavascriptInterface methods run on a
					// background thread, while WebView calls must be made on the UI thread.
					webView.loadUrl(String.format("javascript:getDZHAppDataInfoResult('%s')", result));// 回传结果
				}
			});

		} catch (Exception e) {
		}
	}

	@JavascriptInterface
	public void getDZHAppLoginAccountInfo(String jsonStr) {
		loginMode = 0;
		if (!TradeHelper.hasLogined()) {
			// Keeps the encrypted request as it arrived, so loginSuccess can pass it to
			// dealAppInfo once the user signs in.
			pendingLoginInfo = jsonStr;
			//弹出交易登录窗口
			Bundle data = new Bundle();
			data.putString("gotoFlag", "login_deal_close");
			DelegateController.getInstance().setLoginBundle(data);
			DelegateController.getInstance().setDelegateLoginListener(this);
			TradeHelper.gotoTradeLogin(0);
			return;
		}

		dealAppInfo(jsonStr);
	}

	@JavascriptInterface
	public void requestOpenFunction(String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			json.optString("funcID");
			String funcUrl = json.optString("funcUrl");
			if (TextUtils.isEmpty(funcUrl)) {
				return;
			}
			Bundle data = new Bundle();
			// The URL arrives percent-encoded and is decoded before the in-app browser opens it
			// without a title bar.
			data.putString("nexturl", Uri.decode(funcUrl));
			data.putBoolean("ISSHOWTITLE", false);
			data.putBoolean("isNeedVisibleRefresh", false);
			Intent intent = new Intent();
			intent.putExtras(data);
			intent.setClass(activity, BrowserActivity.class);
			activity.startActivity(intent);
		} catch (Exception e) {
		}
	}

	@JavascriptInterface
	public void refreshPage() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webView.reload();
			}
		});
	}

	@JavascriptInterface
	public void setDZHAppStatusBarBackgroundColor(String color) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB"; an
					// unparsable string throws IllegalArgumentException and the status bar is left
					// as it was.
					StatusBarUtil.setColor(activity, Color.parseColor(color), 0);
				} catch (IllegalArgumentException e) {
				}
			}
		});
	}

	@JavascriptInterface
	public void setDZHAppStatusBarColor(String mode) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Any value other than "0", including null, passes true to setStatusBarMode.
				StatusBarUtil.setStatusBarMode(activity, !"0".equals(mode));
			}
		});
	}

	@JavascriptInterface
	public void evokeDZHAlipayPayment(String params) {
		Bundle data = new Bundle();
		data.putString("info", params);
		// The payment parameters are passed on unchanged under "info", together with the web view,
		// to the redirect service.
		RedirectServiceData serviceData = new RedirectServiceData(5035, null, activity, webView, data);
		RedirectService.getIntent(serviceData);
	}

	@JavascriptInterface
	public void evokeDZHWeixinPayment(String params) {
		Bundle data = new Bundle();
		data.putString("info", params);
		RedirectServiceData serviceData = new RedirectServiceData(5036, null, activity, webView, data);
		RedirectService.getIntent(serviceData);
	}

	@JavascriptInterface
	public void evokeDZHShare(String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			// Only the constructor can throw here, so on bad JSON the three fields keep their
			// previous values and the popup still opens with them.
			shareUrl = json.optString("shareUrl");
			shareTitle = json.optString("shareTitle");
			shareIntroduction = json.optString("shareIntroduction");
		} catch (Exception e) {
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showSharePop();
			}
		});
		// The share outcome comes back through this listener given to Utils, which forwards the
		// result string to evokeDZHShareResult.
		Utils.setObserverListener(new Utils.ObserverListener() {
			@Override
			public void observerListener(final String result) {
				webView.loadUrl(String.format("javascript:evokeDZHShareResult('%s')", result));// 回传结果
			}
		});
	}

	@JavascriptInterface
	public void closeDZHWebView() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The reply is queued before finish(), so the page is told that the view is
				// closing.
				webView.loadUrl(String.format("javascript:closeDZHWebViewResult('%s')", "1"));// 回传结果
				activity.finish();
			}
		});
	}

	@JavascriptInterface
	public void jumpDZHMinuteView(String code) {
		if (!TextUtils.isEmpty(code)) {
			// The stock is built from the code alone with an empty name; with an empty code no
			// chart opens and only the reply is sent.
			StockVo stockVo = new StockVo("", code, 1, false);
			Bundle data = new Bundle();
			data.putString("code", code);
			LinkageJumpUtil.gotoStockChart(activity, stockVo, data);
		}

		// The page gets "1" through getDZHDownLoadURLResult whether or not a code was given.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl(String.format("javascript:getDZHDownLoadURLResult('%s')", "1"));// 回传结果
			}
		});
	}

	//打开指定网页
	@JavascriptInterface
	public void evokeDZHCommonWebView(String url, boolean loginStatus) {
		Bundle data = new Bundle();
		data.putString("nexturl", url);
		// Here loginStatus only controls whether the browser shows its title bar.
		data.putBoolean("ISSHOWTITLE", loginStatus);
		data.putBoolean("isNeedVisibleRefresh", false);
		Intent intent = new Intent();
		intent.putExtras(data);
		intent.setClass(activity, BrowserActivity.class);
		activity.startActivity(intent);

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl(String.format("javascript:evokeDZHCommonWebViewResult('%s')", "1"));// 回传结果
			}
		});
	}

	// 组装账号信息，加密后回传H5
	private void dealAppInfo(String jsonStr) {
		// Cleared first so loginSuccess cannot replay this request; every failure below either
		// returns with no reply or sends what was built so far.
		pendingLoginInfo = "";
		String publicKey = "";
		String appInfoStr = "";
		try {
			StringBuilder out = new StringBuilder();
			// The PEM asset is read line by line and joined with no separators, giving RSAUtils
			// the key text without newlines.
			try (InputStream inputStream = activity.getAssets().open("public_2048KeyMark.pem");
					BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
				String line;
				while ((line = reader.readLine()) != null) {
					out.append(line);
				}
			}
			publicKey = out.toString();
			// The page's argument is RSA ciphertext decrypted with the public key; any failure to
			// read or decrypt ends the call with no reply.
			appInfoStr = new String(RSAUtils.decryptByPublicKey(jsonStr.trim().getBytes(), publicKey));
		} catch (Exception e) {
			return;
		}

		String keyString = "";
		String keyRandomString = "";
		String keyAppString = "";
		String serverTime = ""; // 服务器时间
		try {
			JSONObject json = new JSONObject(appInfoStr);
			keyAppString = json.getString("keyEncryptString");
			serverTime = json.getString("serverTime");
			// getRandom128Str returns 32 hex characters and the first 8 are appended, so a
			// keyEncryptString of 8 single-byte characters gives exactly the 16 bytes AES-128
			// needs; a longer combined key is cut to 16 bytes and a shorter one space-padded
			// inside Encrypt.
			keyRandomString = getRandom128Str();
			keyRandomString = keyRandomString.substring(0, 8);
			keyString = keyAppString + keyRandomString;
		} catch (JSONException e) {
			return;
		}
		// 安全手机号取第一个
		String tmpPhoneString = DelegateDataBase.MOBILE_ACCOUNT != null && DelegateDataBase.MOBILE_ACCOUNT.length > 0 ? DelegateDataBase.MOBILE_ACCOUNT[0] : "";
		JSONObject json = new JSONObject();
		try {
			if (loginMode == 0) {
				// 账号密码登录
				json.put("MPN", tmpPhoneString);

				String tmpJsonStr = TradeLoginUtil.accout1016 != null ? TradeLoginUtil.accout1016 : "";
				json.put("ACCOUNT", tmpJsonStr); // 资金账号

				tmpJsonStr = TradeLoginUtil.LoginPass != null ? TradeLoginUtil.LoginPass : "";
				json.put("PASSWORD", tmpJsonStr); // 资金密码
			} else {
				json.put("accessToken", "");

				String tmpJsonStr = TradeLoginUtil.accout1016 != null ? TradeLoginUtil.accout1016 : "";
				json.put("fundAccount", tmpJsonStr); // 资金账号

				tmpJsonStr = DelegateDataBase.ENTRUST_ACCOUNTS != null ? DelegateDataBase.ENTRUST_ACCOUNTS[0][1] : "";
				json.put("branchNo", tmpJsonStr); // 营业部号

				json.put("opStation", tmpPhoneString); // 安全手机号码
				json.put("clientId", EarmarkedEitor.standardCustomerID); // 客户id
				json.put("purchaser", TradeLoginUtil.LoginName != null ? TradeLoginUtil.LoginName : ""); // 客户名称
				json.put("purchaserId", ""); // 身份证
				json.put("purchaserMobile", tmpPhoneString); // 客户号码
				json.put("opEntrustWay", "8"); // 委托方式，接入渠道
				json.put("pushid", ""); // 推送Id
				json.put("riskNo", AppropriatenessMenu.sRiskLevel != null ? AppropriatenessMenu.sRiskLevel : ""); // 风险测评等级
			}
		} catch (JSONException e) {
		}

		String resultStr = null;
		try {
			// The same combined string serves as both the AES key and the IV.
			resultStr = Encrypt(json.toString(), keyString, keyString);
			Decrypt(resultStr, keyString, keyString).trim();
		} catch (Exception e) {
		}

		// The envelope carries the AES ciphertext, the echoed server time and the 8 random
		// characters that, appended to keyEncryptString, rebuild the AES key.
		json = new JSONObject();
		try {
			json.put("markInfo", resultStr);
			json.put("ServerTime", serverTime);
			json.put("keyRandomString", keyRandomString);
		} catch (JSONException e) {
		}
		// Backslashes are removed because Android's JSONObject writes '/' as '\/', and the Base64
		// ciphertext may contain '/'.
		String jsonStr2 = json.toString().replace("\\", "");
		String result = "";
		try {
			// If RSA encryption fails, an empty string is still sent to the page.
			result = RSAUtils.encrypt(jsonStr2, publicKey);
		} catch (Exception e) {
		}
		final String finalResult = result;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Mode 0 answers through getDZHAppLoginAccountInfoResult, and any other mode
				// through getDZHAppDataInfoResult.
				if (loginMode == 0) {
					webView.loadUrl(String.format("javascript:getDZHAppLoginAccountInfoResult('%s')", finalResult));// 回传结果
				} else {
					webView.loadUrl(String.format("javascript:getDZHAppDataInfoResult('%s')", finalResult));// 回传结果
				}
			}
		});
	}

	/**
	 * Key and IV must both be exactly this many UTF-8 bytes, the AES-128 key and block size.
	 */
	public static final int strLength = 16;// 补位类型的key长度

	//加密
	public static String Encrypt(String input, String key, String vi) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		if (key == null) {
			return null;
		}
		if (vi == null) {
			return null;
		}
		// PadRight trims or space-pads both to 16 bytes, so "abc" becomes "abc" followed by 13
		// spaces; the checks below return null if that did not give 16 UTF-8 bytes.
		key = PadRight(key);
		vi = PadRight(vi);

		if (key.getBytes("utf-8").length != strLength) {
			return null;
		}

		if (vi.getBytes("utf-8").length != strLength) {
			return null;
		}

		byte[] dataByteArray = input.getBytes("utf-8");

		final String UTF8 = "utf-8";
		SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(UTF8), "AES");

		javax.crypto.Cipher cipher;

		cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(vi.getBytes(UTF8)));

		// The ciphertext is returned Base64-encoded, which Decrypt expects as its input.
		return Base64.encodeBase64String(cipher.doFinal(dataByteArray));
	}

	// 解密
	public static String Decrypt(String input, String key, String vi) {
		if (key == null) {
			return null;
		}

		if (vi == null) {
			return null;
		}
		try {
			key = PadRight(key);
			vi = PadRight(vi);

			if (key.getBytes("utf-8").length != strLength) {
				return null;
			}
			if (vi.getBytes("utf-8").length != strLength) {
				return null;
			}

			byte[] dataByteArray = key.getBytes("utf-8");
			SecretKeySpec keySpec = new SecretKeySpec(dataByteArray, "AES");
			javax.crypto.Cipher cipher;

			cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(javax.crypto.Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(vi.getBytes("utf-8")));
			// The input is Base64-decoded before decryption; any failure, such as a wrong key or
			// bad padding, returns null.
			byte[] used = cipher.doFinal(Base64.decodeBase64(input));

			// The bytes become text in the platform default charset.
			return new String(used);
		} catch (Exception e) {
			return null;
		}

	}

	// 字节转换成字符串
	public static String byteToHexString(byte[] bytes) {
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// Integer.toHexString sign-extends negative bytes, so 0x80 gives "ffffff80" and
			// substring(6) keeps "80"; non-negative bytes give one or two digits, and a single
			// digit is zero-padded, so 0x05 becomes "05".
			String hex = Integer.toHexString(bytes[i]);
			if (hex.length() > 3) {
				stringBuffer.append(hex.substring(6));
			} else {
				if (hex.length() < 2) {
					stringBuffer.append("0" + hex);
				} else {
					stringBuffer.append(hex);
				}
			}
		}
		return stringBuffer.toString();
	}

	// 获取随机的128位密钥(32个十六进制字符)
	private String getRandom128Str() {
		int bits = 128; // 指定密钥长度，单位bit，以下同
		KeyGenerator keyGenerator = null;
		try {
			keyGenerator = KeyGenerator.getInstance("AES"); /* 密钥生成器 */
		} catch (NoSuchAlgorithmException e) {
		}
		// A 128-bit AES key is 16 bytes, which byteToHexString turns into 32 hex characters.
		keyGenerator.init(bits);
		SecretKey secretKey = keyGenerator.generateKey(); /* 获取密钥 */
		return byteToHexString(secretKey.getEncoded());
	}

	public static String PadRight(String oldValue) {
		// Lengths count bytes in the default charset. A value over 16 bytes is cut by
		// SubStringByte, and spaces then fill the gap, so an 18-character ASCII string keeps its
		// first 16 characters.
		if (oldValue.getBytes().length > strLength) {
			oldValue = SubStringByte(oldValue);
		}
		int diffCount = strLength - oldValue.getBytes().length;
		String remain = "";
		for (int DCVar = 0; DCVar < diffCount; DCVar++) {
			remain += " ";
		}
		oldValue += remain;
		return oldValue;
	}

	public static String SubStringByte(String orginString) {
		// Drops one character per pass, so a multi-byte character at the cut is removed whole,
		// which can leave fewer than 16 bytes for PadRight to fill with spaces.
		while (orginString.getBytes().length > strLength) {
			orginString = orginString.substring(0, orginString.length() - 1);
		}
		return orginString;
	}

	//* 反变换 Base64 编码
	public static String Base64Restore(String base64) {
		String temp;
		// Undoes Base64Replace by mapping '.', '*' and '-' back to '=', '+' and '/'.
		temp = base64.replace('.', '=');
		temp = temp.replace('*', '+');
		temp = temp.replace('-', '/');
		return temp;
	}

	//* 变换 Base64 编码
	public static String Base64Replace(String base64) {
		String temp;
		// Standard Base64 never contains '*', '-' or '.', so Base64Restore maps these substitutes
		// back to exactly the original string.
		temp = base64.replace('+', '*');
		temp = temp.replace('/', '-');
		temp = temp.replace('=', '.');
		return temp;
	}

	// 弹出分享页面
	public void showSharePop() {
		// The popup and its view are built on first use and then reused; each later call toggles
		// the popup, so the cancel button closes it by calling this method again.
		if (sharePopup == null) {
			sharePopup = new PopupWindow(activity);
			sharePopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
			// 设置PopupWindow可获得焦点
			sharePopup.setFocusable(true);
			sharePopup.setOutsideTouchable(true);

			LayoutInflater inflater = LayoutInflater.from(activity);
			shareView = (LinearLayout) inflater.inflate(R.layout.popupwindow_share_new, null, false);
			TextView shareWeixing = (TextView) shareView.findViewById(R.id.shareWeixing);
			TextView sharePengyou = (TextView) shareView.findViewById(R.id.sharePengyou);
			TextView shareWeiBo = (TextView) shareView.findViewById(R.id.shareWeiBo);
			TextView shareFriend = (TextView) shareView.findViewById(R.id.share_friend);
			TextView cancelView = (TextView) shareView.findViewById(R.id.cancelView);
			// Only shareWeixing, sharePengyou and cancelView stay visible.
			shareWeiBo.setVisibility(View.GONE);
			shareFriend.setVisibility(View.GONE);
			shareWeixing.setOnClickListener(this);
			sharePengyou.setOnClickListener(this);
			shareWeiBo.setOnClickListener(this);
			cancelView.setOnClickListener(this);
			sharePopup.setContentView(shareView);
			sharePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			sharePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// This second background replaces the transparent one set above.
			sharePopup.setBackgroundDrawable(new ColorDrawable(0xffff0000));
		}
		if (sharePopup.isShowing()) {
			sharePopup.dismiss();
		} else {
			sharePopup.showAtLocation(webView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	@Override
	public void loginSuccess(String loginType) {
		// Both deferred requests are resumed, the client number first; dealAppInfo runs only if an
		// account request was stored.
		if (pendingClientNumber) {
			pendingClientNumber = false;
			// An empty object has no checkLogin, so the method skips the login branch and replies
			// at once.
			resultLoginClientNumber("{}");
		}
		if (!TextUtils.isEmpty(pendingLoginInfo)) {
			dealAppInfo(pendingLoginInfo);
		}
	}

	public View shareView;
	public PopupWindow sharePopup = null;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Both share entries send the same title, content and url; only the "friend" flag differs,
		// false here and true for sharePengyou.
		if (id == R.id.shareWeixing) {
			Intent intent = new Intent();
			Bundle data = new Bundle();
			data.putString("title", shareTitle);
			data.putString("content", shareIntroduction);
			data.putString("url", shareUrl);
			data.putBoolean("friend", false);
			data.putBoolean("current", false);
			intent.putExtras(data);
			RedirectServiceData serviceData = new RedirectServiceData(activity, intent, 5037);
			RedirectService.getIntent(serviceData);
			// Closed directly, because the popup is showing whenever one of its entries is tapped.
			sharePopup.dismiss();
			return;
		} else if (id == R.id.sharePengyou) {
			Intent intent = new Intent();
			Bundle data = new Bundle();
			data.putString("title", shareTitle);
			data.putString("content", shareIntroduction);
			data.putString("url", shareUrl);
			data.putBoolean("friend", true);
			data.putBoolean("current", false);
			intent.putExtras(data);
			RedirectServiceData serviceData = new RedirectServiceData(activity, intent, 5037);
			RedirectService.getIntent(serviceData);
			sharePopup.dismiss();
			return;
		} else if (id == R.id.cancelView) {
			// The popup is showing when cancel is tapped, so the toggle in showSharePop dismisses
			// it.
			showSharePop();
			return;
		}
	}
}
