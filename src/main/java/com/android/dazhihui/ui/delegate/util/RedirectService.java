/*
 * Resolves screen IDs to launch Intents or Fragments through one static, replaceable
 * RedirectInterface. The built-in implementation returns null for both, so callers get the
 * fallbacks. For Intents the fallback points SCREEN_MAIN and SCREEN_INIT at their screen classes
 * and leaves every other ID's Intent as it is. For Fragments it uses the default Fragment built by
 * RedirectServiceData. start() wraps a context, intent and type into a RedirectServiceData and
 * launches whatever getIntent returns, so an installed RedirectInterface affects every later
 * caller.
 */
package com.android.dazhihui.ui.delegate.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.ui.screen.InitScreen;
import com.android.dazhihui.ui.screen.stock.MainScreen;

import java.util.Objects;

public class RedirectService {
	/**
	 * IDs are passed as toID; within this class only SCREEN_MAIN and SCREEN_INIT get a fallback
	 * target in getIntent.
	 */
	public static final int SCREEN_INVALID = -1;
	public static final int SCREEN_INIT = 1;
	public static final int SCREEN_MAIN = 2;
	public static final int SCREEN_MOBILEOPENACCOUNT=5000;//手机开户
	public static final int SCREEN_OTCSTORE=5001;//门店服务
	public static final int SCREEN_BUSINESSOUTLETS=5002;//网点信息
	public static final int SCREEN_MOBILEZHANGTING=5003;//手机止损
	public static final int SCREEN_FORGET_PASSWORDS=5004;//忘记密码
	public static final int SCREEN_AM=5005;//账户登录
	public static final int SCREEN_AM_REGISTER=5006;//手机验证电话注册
	public static final int SCREEN_AM_MOBILELOGIN_UPLOAD=5007;//手机验证登录上传身份证
	public static final int SCREEN_AM_LOGIN_SUC=5008;//账户登录成功
	public static final int SCREEN_SC=5009;//表单提交
	public static final int SCREEN_SC_PAY=5010;//在线支付
	public static final int SCREEN_FORGET_ACCOUNT=5011;//忘记账号
	public static final int SCREEN_AM_T=5012;//融资融券登录
	public static final int SCREEN_WISDOM=5013;//说明信息
	public static final int SCREEN_LOGINSUCCESS=5014;//登录成功
	public static final int SCREEN_LOGINOUT=5015;//退出登录
	public static final int SCREEN_OPENURL=5016;//跳转
	public static final int SCREEN_SDKZHUYE=5017;//跳转
	public static final int SCREEN_VERFIYSUCCESS=5018;//验证成功
	public static final int SCREEN_DINGPAN=5019;//盯盘
	public static final int SCREEN_OPENXIAOKAI=5020;
	public static final int SCREEN_INITXIOAKAI=5021;
	public static final int SCREEN_STOPXIAOKAI=5022;
	public static final int SCREEN_ZHINENGZUHE=5023;//智能组合签约
	public static final int SCREEN_GOTO_KCB=5024;//科创板风险测评
	public static final int SCREEN_YGT=5025;
	public static final int SCREEN_JS_PREDEAL=5026;
	public static final int SCREEN_JZ_SPECIAL=5027;
	public static final int SCREEN_GOTO_PUSH_FUNC=5028;//跳转到通知推送
	public static final int SCREEN_YSXY_LH=5029;
	public static final int SCREEN_GOTO_PAGE=5030;//跳转页面
	public static final int SCREEN_GET_PUBLICKEY=5031;//获取publickey
	public static final int SCREEN_NOTIFY_CHANGE=5032;//权限变更通知
	public static final int SCREEN_MOBILE_CHANGE=5033;//手机修改通过手机验证码验证
	public static final int SCREEN_GETMESSAGE_BYPHONE=5034;//手机验证登录通过手机号获取验证码
	public static final int SCREEN_SC_ALIPAY=5035;//支付宝支付
	public static final int SCREEN_SC_WXPAY=5036;//微信支付
	public static final int SCREEN_SC_WXSHARE=5037;//微信分享
	public static final int SCREEN_JG_MOBILEZHANGTING=5038;//交割手机止损
	public static final int SCREEN_SDK_MESSAGE=5039;//互动平台
	public static final int SCREEN_UMENG_RP=5040;//友盟红包
	public static final int SCREEN_AM_LOGIN_SUC_SYNCHRONOUS=5054;//通用账号登录成功后，所有产品账号同步登录
	public static final int SCREEN_MY_SETTING=5052;//请求登录并跳转到MyFragment
	public static final int SCREEN_FUTURE_OPEN_ACCOUNT=5053;//期货开户
	public static final int SCREEN_ZNKF=5051;//智能客服
	public static final int GET_REGISTERID=5050;
	public static final int SCREEN_WISDOM_FRAGMENT=5052;//我的智投
	public static final int SCREEN_ACTIVATE_MIN_PROGRAM = 5055; // 激活微信小程序
	public static final int SCREEN_ACTIVATE_WECHAT_CUSTOMER_SERVICE = 5056; // 激活微信客服

	public static final int FRAGMENT_NEWSTOCK_ENTRUST = 10001; // 新股申购
	public static final int FRAGMENT_MARGINCOL_ENTRUST = 10002; // 融资融券
	public static final int FRAGMENT_TRADELOGIN_ENTRUST = 10003; // 交易登录
	public static final int FRAGMENT_HOME = 10004; // 首页
	public static final int FRAGMENT_TRADEMENUGP_ENTRUST = 10005; // 我的股票
	public static final int FRAGMENT_MY = 10006; // 我的


	/**跳转服务接口，实现者可替换 toID 指向的目标。返回 null 时使用默认目标。
	 *  */
	public interface RedirectInterface {
		/**
		 * Returning null makes getIntent use the ID-based fallback.
		 */
		public Intent getRedirectTarget(RedirectServiceData data);
		
		public Fragment getRedirectFragment(RedirectServiceData data);
	}
	
	/**
	 * Static and shared by all callers until setRedirectService replaces it; there is no way to
	 * restore this default afterwards.
	 */
	private static RedirectInterface redirectService = new RedirectInterface() {

		@Override
		public Intent getRedirectTarget(RedirectServiceData data) {
			return null;
		}

		@Override
		public Fragment getRedirectFragment(RedirectServiceData data) {
			return null;
		}
	};

	/**
	 * 获取redirectService指向的目标，没有时返回默认 Fragment
	 */
	public static Fragment getFragment(RedirectServiceData data) {
		// Unlike getIntent, a null data throws NullPointerException with this message.
		Objects.requireNonNull(data, "RedirectServiceData can not be null");
		Fragment targetF = null;
		targetF = redirectService.getRedirectFragment(data);
		if (targetF == null) {
			// This may still be null when the data has no default class or instantiating it
			// failed.
			targetF = data.getDefaultFragment();
		}
		return targetF;
	}

	public static Intent getIntent(RedirectServiceData data) {
		Intent in = new Intent();
		// A null data gets an empty Intent with no component, and the redirect service is not
		// consulted.
		if (data == null) {
			return in;
		}
		Intent out = redirectService.getRedirectTarget(data);
		if (out == null) {
			// Example: toID 2 (SCREEN_MAIN) targets MainScreen, and toID 1 targets InitScreen.
			// toID 5000 or REDIRECT_TYPE_SAFE (20000) matches no case, so the Intent is left
			// untouched.
			switch (data.getToID()) {
			case SCREEN_MAIN:
				data.setClass(MainScreen.class);
				break;

			case SCREEN_INIT:
				data.setClass(InitScreen.class);
				
				break;
			}
			// This is the Intent stored in data, so for data built from a caller's Intent,
			// setClass has changed that same object; with no Intent stored, a new empty one is
			// returned.
			out = data.getIntent();
		}
		return out;
	}

	/**
	 * 经跳转服务取得目标后启动界面；context 不是 Activity 时以新任务启动
	 */
	public static void start(Context context, Intent intent, int type) {
		if (context == null) {
			return;
		}
		// type becomes toID, so the redirect service sees it and the switch in getIntent uses it.
		Intent target = getIntent(new RedirectServiceData(context, intent, type));
		if (!(context instanceof Activity)) {
			// Starting an Activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, and
			// the flag is added to the resolved Intent, which may be the caller's own.
			target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(target);
	}

	/**
	 * 设置跳转服务，传入 null 时忽略
	 */
	public static void setRedirectService(RedirectInterface redirect) {
		if (redirect != null) {
			redirectService = redirect;
		}
	}

}
