/*
 * Shows the chain of prompts that follows a trade login: an optional bulletin first, then each row
 * of TradeLoginInfoScreen.sContent in turn, where the row's type code picks a dialog builder.
 * Every builder replaces the shared static baseDialog. Its buttons then call
 * DialogNextListener.nextDialog so the owner can move on, log out through exitTrade, or open
 * another screen. parseTime fills the static times array with per-row dwell seconds; a positive
 * dwell starts a MyHandler and a one-second Runnable that relabel the buttons and keep clicks from
 * dismissing the dialog until the count runs out. Contract, risk-confirmation and 22036 requests
 * come back through handleResponse, which compares the request object to choose the follow-up.
 */
package com.android.dazhihui.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.observe.IRequestSubscribe;
import com.android.dazhihui.ui.delegate.model.observe.ObserveUtil;
import com.android.dazhihui.ui.delegate.model.observe.RequestObserver;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.AppropriatenessMenu;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessListenerImpl;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessMark;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.MessageVerifyController;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.RiskAbilityQuery;
import com.android.dazhihui.ui.delegate.screen.cashbao.CashBaoElectronSign;
import com.android.dazhihui.ui.delegate.screen.fund.RiskEvaluationNew;
import com.android.dazhihui.ui.delegate.screen.trade.TradeLoginInfoScreen;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.model.DebtBean;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DebtDialog;
import com.android.dazhihui.ui.widget.MyWebVeiw;
import com.torvetor.trade.pswchange.PswChangeActivity;
import com.google.gson.Gson;

import torvetor.util.constant.TradeBussinessTypeEnum;

import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 一些关于交易登录弹框的操作
 */
public class LoginMsgDialogUtil implements IRequestListener, MessageVerifyController.VerifyListenr{

	/**
	 * Callback the owner supplies. nextDialog moves on to the following login message, endDialog
	 * is called when do1799logic runs past the last row of sContent, and showResultMsg receives
	 * server text from promptTrade.
	 */
	public interface DialogNextListener {
		void nextDialog();
		void endDialog();
		void showResultMsg(String msg);
	}

	/**
	 * Action run by the confirm button of showNormalMsg, showNeedOperateMsg or showZhongtianMsg.
	 * In showNormalMsg it replaces the default move to the next dialog.
	 */
	public interface DialogConfirmClick {
		void confirmClick();
	}
	/**
	 * Both start at -1, and resetLoginMsgState puts them back to -1; no other code in this class
	 * reads or writes them.
	 */
	public static int loginMsgIndex = -1;
	public static int loginMsgCount = -1;
	/**
	 * Set true when a prompt is about to be shown and cleared by the button handlers. clearDialog
	 * dismisses baseDialog only while this is true.
	 */
	public boolean isDialogShow;
	/**
	 * Only showURLDialog's jump button sets this, and resetLoginMsgState clears it; this class
	 * never reads it.
	 */
	public static boolean isFromBulletinDialog = false; // 公告内容包含链接时设为true


	private MessageVerifyController mMessageVerifyController;
	/**
	 * Set by showSignMsg and showType12Dialog. handlerSign and promptComfirm return without doing
	 * anything while it is null, because the signing screen is started for a result from this
	 * fragment.
	 */
	private BaseFragment mFragment;
	private DialogNextListener nextListener;
	/**
	 * Static so that the anonymous listeners and MyHandler can reach the current dialog through
	 * getBaseDialog. Each builder overwrites it, so only the most recent dialog is reachable, and
	 * clearDialog can dismiss only that one.
	 */
	private static BaseDialog baseDialog;
	/**
	 * Built once, on the first startButtonTimer, and reused by later timed dialogs. It reads and
	 * writes time through the static accessors, so the new value set by each startButtonTimer
	 * takes effect.
	 */
	private Runnable runnable;
	/**
	 * Base button labels. MyHandler appends the countdown to one of them and restores it at zero,
	 * so each builder must set these before it calls startButtonTimer.
	 */
	private String cancelTxt;
	private String confirmTxt;

	/**
	 * Milliseconds left on the countdown. It starts at 0, so every click guard also checks second
	 * > 0 to let dialogs without a dwell act at once. When a countdown ends, time stays at -1000,
	 * which releases the guard.
	 */
	private int time = 0;
	/**
	 * Tick interval in milliseconds, used both as the repost delay and as the amount subtracted
	 * from time on each tick.
	 */
	private int time1 = 1000;

	/**
	 * Indexed like sContent. A null or empty slot counts as zero seconds in do1799logic.
	 */
	public static String[] times;//弹出对话框需停留的秒数
	/**
	 * Raw JSON kept so the worker thread in parseTime can read it through getBulletinJson.
	 */
	private static String bulletinJson = null;

	/**
	 * Recreated for each timed dialog and bound to that dialog. It must exist before
	 * startButtonTimer and stopButtonTimer post to or clear it.
	 */
	private MyHandler handler;

	/**
	 * These request fields let handleResponse route a reply by object identity. Each send
	 * overwrites its field, so only the latest request of each kind is matched.
	 */
	private TradeNioRequest request_query;//查看协议内容
	private TradeNioRequest request_12362;//确认测评
	private TradeNioRequest request22036;
	
	/**
	 * First body row of a flag "1" contract query; handlerSign reads its fields.
	 */
	public Hashtable<String, String> signInfo;
	
	/**
	 * First body row of a flag "0" contract query. promptComfirm passes it to handlerSign.
	 */
	public Hashtable<String, String> confirmSignInfo;

	/**
	 * The static accessors below let the anonymous listeners and MyHandler reach instance state
	 * through an explicit instance.
	 */
	public static BaseDialog getBaseDialog(){return baseDialog;}
	public static DialogNextListener getNextListener(LoginMsgDialogUtil dialogUtil){return dialogUtil.nextListener;}
	public static MyHandler getHandler(LoginMsgDialogUtil dialogUtil){return dialogUtil.handler;}
	public static int getTime(LoginMsgDialogUtil dialogUtil){return dialogUtil.time;}
	public static int setTime(LoginMsgDialogUtil dialogUtil,int time){return dialogUtil.time = time;}
	public static int getTime1(LoginMsgDialogUtil dialogUtil){return dialogUtil.time1;}
	public static String getCancelTxt(LoginMsgDialogUtil dialogUtil){return dialogUtil.cancelTxt;}
	public static String getConfirmTxt(LoginMsgDialogUtil dialogUtil){return dialogUtil.confirmTxt;}
	public static BaseFragment getFragment(LoginMsgDialogUtil dialogUtil){return dialogUtil.mFragment;}

	public static String getBulletinJson() {
		return bulletinJson;
	}

	/**
	 * onVerifySuccess acts on this value, and both verify callbacks set it back to null
	 * afterwards.
	 */
	private String mobileVerifyIndex = null; // 手机验证，发送信息接口的index,3-风险测评认可；7-投资者类别认可

	/**
	 * Keeps callers on the listener constructor, because many button handlers call nextListener
	 * without a null check.
	 */
	private LoginMsgDialogUtil() {
	}

	public LoginMsgDialogUtil(DialogNextListener nextListener) {
		this.nextListener = nextListener;
	}

	public DialogNextListener getDialogNextListener() {
		return nextListener;
	}

	/**
	 * Queries contract type 8 with flag "1". handleResponse then stores signInfo and, when field
	 * 1863 of the first row is 0, opens the signing screen through handlerSign.
	 */
	public void gotoIpoSign() {
		sendQueryContract("1", 8);
	}

	/**
	 * Shows only the row at index. Moving on is left to the listener's nextDialog, or to endDialog
	 * once index reaches the length of sContent. Each row is [message, type code]. Type codes with
	 * no branch here, such as "12" or "14", go straight to nextDialog.
	 */
	public void do1799logic(final int index, final Activity activity, final BaseFragment fragment) {
		if(index >= TradeLoginInfoScreen.sContent.length) {
			if (nextListener!=null) {
				nextListener.endDialog();
			}
			return;
		}
		// Column 1 holds the type code and column 0 the text; several types pack further fields
		// into the text, separated by char 2.
		String result = TradeLoginInfoScreen.sContent[index][1];
		String message = TradeLoginInfoScreen.sContent[index][0];
		isDialogShow = true;
		int second=0;
		// parseTime fills times on a background thread, so until it finishes, every row is shown
		// without a dwell.
		if (times!=null) {
			second = Functions.parseInt(TextUtils.isEmpty(times[index]) ? "0" : times[index]);
		}
		// On confirm this notice logs out of trading instead of moving on.
		if(result.equals("0")) {// 系统通知
			showNormalMsg(activity, message, second, new DialogConfirmClick() {
				@Override
				public void confirmClick() {
					LoginMsgDialogUtil.exitTrade(LoginMsgDialogUtil.this, activity);
				}
			});
		} else if(result.equals("1")) {// 必须修改登录密码
			showNeedOperateMsg(activity, message, second,"修改密码", new DialogConfirmClick() {
				@Override
				public void confirmClick() {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					intent.setClass(activity, PswChangeActivity.class);
					bundle.putSerializable("type", TradeBussinessTypeEnum.PSW_CHANGE_TYPE.PSW_CHANGE_TYPE_TRADE);
					intent.putExtras(bundle);
					activity.startActivity(intent);
				}
			});
		} else if(result.equals("2")) {// 风险测评
			// A forced test offers only the test or an exit. Otherwise, with risk-test support:
			// flag 8606 gives a plain notice, isZhongtian8642 uses its own layout, and all other
			// cases get an operate dialog whose label depends on flag 8638 and entrust_mode.
			// Without risk-test support a plain notice is shown.
			if(TradeLoginInfoScreen.isForce) {
				showForceTestMsg(activity, message, second);
			} else {
				if (DzhConstCustom.isSupportRiskTest()){
					if (DzhConstCustom.getFlag()==8606){
						showNormalMsg(activity, message, second,null);
						return;
					}
					if (TradeFlagHelper.isZhongtian8642()){
						showZhongtianMsg(activity, message, second, confirmTxt, new DialogConfirmClick() {
							@Override
							public void confirmClick() {
								LoginMsgDialogUtil.jumpSelfTest(LoginMsgDialogUtil.this, activity);
							}
						});
						return;
					}

					String btnText;
					if (DzhConstCustom.getFlag()==8638){
						btnText=TradeHelper.entrust_mode==1?"马上重新评估":"现在测评";
					}else {
						btnText="风险测评";
					}
					showNeedOperateMsg(activity, message, second,btnText, new DialogConfirmClick() {
						@Override
						public void confirmClick() {
							// Flag 804 opens the RiskAbilityQuery screen instead of the risk test
							// screen.
							if (DzhConstCustom.getFlag()==804) {
								Intent intent = new Intent(activity, RiskAbilityQuery.class);
								activity.startActivity(intent);
							} else {
								LoginMsgDialogUtil.jumpSelfTest(LoginMsgDialogUtil.this, activity);
							}
						}
					});
					return;
				}
				showNormalMsg(activity, message, second,null);
			}

		} else if(result.equals("3")) {
			// Type 3 lets the user either take the test or send an acknowledgment through the
			// 12362 request, as laid out in showTestDialog.
			showTestDialog(activity, message, second);
		} else if(result.equals("4")) {// 普通提示
			showNormalMsg(activity, message, second,null);
		} else if(result.equals("5")) {// 签署协议
			showSignMsg(activity, fragment, message, second);
		} else if(result.equals("6")) {
			if (DzhConstCustom.getFlag()==8606) {
				showNormalMsg(activity, message, second,null);
			} else {
				showNeedOperateMsg(activity, message, second, "风险测评", new DialogConfirmClick() {
					@Override
					public void confirmClick() {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						// intent and bundle above are used only in the else branch; the
						// new-appropriateness paths build their own navigation.
						if (DzhConstCustom.isSupportNewAppropriateness()) {
							if (DzhConstCustom.getFlag() == 804) {
								Intent intent1 = new Intent(activity, RiskAbilityQuery.class);
								activity.startActivity(intent1);
							} else {
								TradeHelper.gotoRiskTestScreen(activity, 2);
							}
						} else {
							intent.setClass(activity, RiskEvaluationNew.class);
							bundle.putInt("type", 1);
							intent.putExtras(bundle);
							activity.startActivity(intent);
						}
					}
				});
			}
		} else if(result.equals("7")) {// 投资者适当性认可
			showApproriatenessDialog(activity, message, second);
		} else if (result.equals("8")) {
			// The message is text, url and an optional third field; a third field of "1", spaces
			// trimmed, makes cancel log out instead of moving on.
			String[] strings = message.split(String.valueOf((char)2), -1);
			if(strings.length>2&&strings[2].trim().equals("1")){ // 强制跳转，取消时退出交易
				jumpToUrl(activity, message, second,true);
			}else {
				jumpToUrl(activity, message, second,false);
			}
		} else if(result.equals("9")) {
			// Type 9 records an appropriateness mark or offers a mismatch signing, as handled in
			// showMarkDialog.
			showMarkDialog(activity, message, second);
		} else if(result.equals("10")) {//新开户客户自主回访
			// Flag 8634 uses a variant whose cancel moves on; the default variant logs out on
			// cancel.
			if(DzhConstCustom.getFlag()==8634){
				showNewCustomVisitForHuaFu(activity, message);
			}else{
				showNewCustomVisit(activity, message);
			}
		}else if(result.equals("11")) {//拨打电话提示
			// Neither button of the phone dialog moves to the next dialog.
			showCATelephoneDialog(activity,message);
		}else if(result.equals("13")) {//前往网听
			// A third field of "2" always shows the dialog. Otherwise flag 8628 shows it at most
			// once per account, entrust mode and day, and moves straight on when it was already
			// shown.
			String[] strings = message.split(String.valueOf((char)2), -1);
			if (strings.length>=3&&strings[2].equals("2")){
				showGotoWangtingDialog(activity, message, second);
			}else {
				if (DzhConstCustom.getFlag() == 8628) {
					if (isNeedShow1799_13_Dialog()) {
						showGotoWangtingDialog(activity, message, second);
					} else {
						nextListener.nextDialog();
					}
				}else {
					showGotoWangtingDialog(activity, message, second);
				}
			}
		}else if(result.equals("15")) {
			// The debt dialog's only button does not move to the next dialog, and an empty table
			// shows nothing at all.
			showType15RZRQDebtDialog(activity,message);
		}else if (result.equals("16")) {
			// Type 16 hands control to ApproriatenessManager with this instance registered, so
			// later steps are driven from there; the success callback itself does nothing.
			if (TradeLoginInfoScreen.sContent!=null
					&& TradeLoginInfoScreen.sContent.length>0
					&& TradeLoginInfoScreen.sContent[0]!=null
					&& TradeLoginInfoScreen.sContent[0].length>0)
			{
				ApproriatenessManager.getInstance().setLoginMsgDialogUtil(this);
				ApproriatenessManager.getInstance().judgeApproriateness(activity, new ApproriatenessListenerImpl() {
					@Override
					public void approriatenessSuccess(String message) {
						// nothing to do.
					}
				}, "", "", "", "35", "1", "0", message);
			}
		}
		else {
			// Unmatched type codes show nothing and move straight on.
			nextListener.nextDialog();
		}
	}

	// 同一账号同一委托方式每天只提示一次
	private boolean isNeedShow1799_13_Dialog() {
		// Keeps a comma-separated list of "account:mode:date" entries. Example: stored
		// "acct:1:D1," and today D2 for acct in mode 1 turns the entry into "acct:1:D2" and
		// returns true; a second call the same day finds D2 and returns false.
		boolean isRecorded = false;
		String date = TradeHelper.getDate(0);
		String record = TradeLoginUtil.LoginAccount + ":" + TradeHelper.entrust_mode + ":" + date;
		String showInfo = DelegateDataBase.RECORD_1799_13_SHOW_INFO;
		boolean isNeedShow = true;
		// Starting from an empty string keeps the append below from producing the text "null".
		if (showInfo == null) {
			DelegateDataBase.RECORD_1799_13_SHOW_INFO = new String();
		} else {
			String[] records = showInfo.split(",");
			if (records != null && records.length > 0) {
				for (int i = 0; i < records.length; i++) {
					String[] items = records[i].split(":");
					// Only three-part entries for the current account and entrust mode count;
					// entries for other pairs are left untouched.
					if (items != null && items.length == 3 && items[0].equals(TradeLoginUtil.LoginAccount)
							&& items[1].equals("" + TradeHelper.entrust_mode)) {
						if (items[2].equals(date)) {
							isNeedShow = false;
						} else {
							// Replacing the stale entry in place keeps one entry per account and
							// mode pair.
							DelegateDataBase.RECORD_1799_13_SHOW_INFO = DelegateDataBase.RECORD_1799_13_SHOW_INFO.replace(records[i], record);
						}
						isRecorded = true;
					}
				}
			}
		}
		// The first record for this pair is appended with its trailing comma separator.
		if (!isRecorded) {
			DelegateDataBase.RECORD_1799_13_SHOW_INFO = DelegateDataBase.RECORD_1799_13_SHOW_INFO + record + ",";
		}
		// Saves the record every time, whether or not it changed.
		DelegateDataBase.getInstance().save(60);
		return isNeedShow;
	}

	/**
	 * The bulletin is read once and set to null, so later calls for the same login go straight to
	 * do1799logic. Bulletin types 1, 2 and 3 show their dialog first, and its button later resumes
	 * do1799logic at the same index.
	 */
	public void showLoginMsg(final Activity activity, final int index, final BaseFragment fragment) {
		String msg = TradeLoginInfoScreen.bulletinMsg;
		if(!TextUtils.isEmpty(msg)) {
			TradeLoginInfoScreen.bulletinMsg = null;
			// 消息格式：类型、消息、URL、标题，以字符2分隔
			String[] strings = msg.split(String.valueOf((char)2), -1);
			String type = "";
			String message="";
			String url="";
			String title = "";
			if (strings.length>0){
				type = strings[0];
			}
			if (strings.length>1) {
				message = strings[1];
			}
			if (strings.length>2){
				url = strings[2];
			}
			if (strings.length>3){
				title = strings[3];
			}
			if (type.equals("1")) {// 弹出网页
				isDialogShow = true;
				showWebDialog(activity, index, url, title, fragment);
			} else if (type.equals("2")) {// 弹出文本
				isDialogShow = true;
				showTxtDialog(activity, index, message, title, fragment);
			} else if (type.equals("3")) {// 弹出跳转
				isDialogShow = true;
				showURLDialog(activity, index, message, url, title, fragment);
			} else {// 直接下一步
				do1799logic(index, activity, fragment);
			}
		} else {
			do1799logic(index, activity, fragment);
		}
	}

	/**
	 * Loads url into the inflated web view. The single button resumes do1799logic at the same
	 * index, so the login rows follow the bulletin.
	 */
	public void showWebDialog(final Activity activity, final int index, String url, String title, final BaseFragment fragment) {
		LinearLayout linearLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.dialog_webview, null);
		MyWebVeiw webView = (MyWebVeiw) linearLayout.findViewById(R.id.webview);
		webView.loadUrl(url);
		baseDialog = new BaseDialog();
		baseDialog.setContentView(linearLayout);
		baseDialog.setTitle(title);
		confirmTxt = "确定";
		baseDialog.setConfirm(confirmTxt, new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				isDialogShow = false;
				do1799logic(index, activity, fragment);
			}
		});
		baseDialog.setCancelable(false);
		baseDialog.show(activity);
	}

	/**
	 * Plain-text form of the bulletin. Its button resumes do1799logic at the same index.
	 */
	public void showTxtDialog(final Activity activity, final int index, String message, String title, final BaseFragment fragment) {
		baseDialog = new BaseDialog();
		baseDialog.setContent(message);
		baseDialog.setTitle(title);
		confirmTxt = "确定";
		baseDialog.setConfirm(confirmTxt, new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				isDialogShow = false;
				do1799logic(index, activity, fragment);
			}
		});
		baseDialog.setCancelable(false);
		baseDialog.show(activity);
	}

	/**
	 * Jump opens the browser and does not resume the chain; only cancel continues with
	 * do1799logic. An empty url shows a toast and keeps the dialog open.
	 */
	public void showURLDialog(final Activity activity, final int index, String message, final String url, String title, final BaseFragment fragment) {
		baseDialog = new BaseDialog();
		baseDialog.setContent(message);
		baseDialog.setTitle(title);
		confirmTxt = "跳转";
		cancelTxt = "取消";
		baseDialog.setConfirm(confirmTxt, new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				if (TextUtils.isEmpty(url)) {
					Toast.makeText(activity, "跳转链接不存在", Toast.LENGTH_SHORT).show();
					isDialogShow = false;
					getBaseDialog().setDoNotDismissAfterClickFlag(true);
					return;
				}
				isDialogShow = false;
				isFromBulletinDialog = true;
				Intent intent = new Intent(activity, BrowserActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("nexturl", url);
				bundle.putString("names", DzhConstCustom.getQsname());
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		});
		baseDialog.setCancel(cancelTxt, new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				isDialogShow = false;
				do1799logic(index, activity, fragment);
			}
		});
		baseDialog.setCancelable(false);
		baseDialog.show(activity);
	}

	/**
	 * Stores json and builds times on a new thread. Each object in data."11100" supplies a
	 * "second" string; an object with a "null" key gives "0", and one with neither leaves a null
	 * slot, read as 0. With isGone, slot 0 is "0" and the rest shift by one. Example: 3 rows and 3
	 * objects give four slots [0, s0, s1, s2].
	 */
	public static void parseTime(final String json, final boolean isGone) {
		bulletinJson = json;
		if(TradeLoginInfoScreen.isHasContent()) {
			new Thread() {
				@Override
				public void run() {
					// Checked again inside the thread, since the content may have been cleared
					// after the first check.
					if(!TradeLoginInfoScreen.isHasContent()) {
						return;
					}
					times = new String[TradeLoginInfoScreen.sContent.length];
					if(!TextUtils.isEmpty(getBulletinJson())) {
						try {
							JSONObject jsonObject = new JSONObject(getBulletinJson()).getJSONObject("data");
							JSONArray jsonArray = jsonObject.getJSONArray("11100");
							if(isGone) {// 说明有公告
								if(jsonArray.length()>=TradeLoginInfoScreen.sContent.length) {
									// The array is grown so the shifted writes at i + 1 fit when
									// the JSON has at least as many objects as sContent has rows.
									times = new String[jsonArray.length() + 1];
								}
							} else {
								if(jsonArray.length()>TradeLoginInfoScreen.sContent.length) {
									times = new String[jsonArray.length()];
								}
							}
							if(isGone) {
								times[0] = "0";
								for (int i=0;i<jsonArray.length();i++) {
									JSONObject obj = jsonArray.getJSONObject(i);
									if (obj.has("null")) {
										times[i+1] = "0";
									} else {
										if (obj.has("second")) {
											times[i+1] = obj.getString("second");
										}
									}
								}
							} else {
								for (int i=0;i<jsonArray.length();i++) {
									JSONObject obj = jsonArray.getJSONObject(i);
									if (obj.has("null")) {
										times[i] = "0";
									} else {
										if (obj.has("second")) {
											times[i] = obj.getString("second");
										}
									}
								}
							}
						} catch (JSONException e) {
							// nothing to do.
						}
					}
				}
			}.start();
		}
	}
	
	/**
	 * Clears the static progress markers and the bulletin-link flag.
	 */
	public static void resetLoginMsgState() {
		loginMsgIndex = -1;
		loginMsgCount = -1;
		isFromBulletinDialog = false;
	}

	/**
	 * Forwards server text to the owner, so nextListener must not be null.
	 */
	public void promptTrade(final String msg) {
		nextListener.showResultMsg(msg);
	}

	/**
	 * Sets time to second * 1000 and posts the runnable. Each tick sends what = whole seconds
	 * left, reposts itself after time1 and subtracts time1. Example: second 2 sends 2, 1, 0 and
	 * leaves time at -1000. At 0, MyHandler restores the labels and stopButtonTimer removes the
	 * pending repost.
	 */
	public void startButtonTimer(int second) {
		this.time = second * 1000;
		if (runnable == null) {
			runnable = new Runnable() {
				@Override
				public void run() {
					// The else branch stops the timer if the runnable runs after time has already
					// gone negative, for example when MyHandler skipped a hidden dialog.
					if (getTime(LoginMsgDialogUtil.this) >= 0){
						getHandler(LoginMsgDialogUtil.this).sendEmptyMessage(getTime(LoginMsgDialogUtil.this) / 1000);
						getHandler(LoginMsgDialogUtil.this).postDelayed(this, getTime1(LoginMsgDialogUtil.this));
						setTime(LoginMsgDialogUtil.this, getTime(LoginMsgDialogUtil.this) - getTime1(LoginMsgDialogUtil.this));
					} else {
						stopButtonTimer();
					}
				}
			};
		}
		// A zero delay puts the first tick on the handler's queue at once, so the full count shows
		// as soon as the dialog appears.
		handler.postDelayed(runnable, 0);
	}

	public void stopButtonTimer() {
		// Only removes pending ticks; time keeps its last value.
		handler.removeCallbacks(runnable);
	}

	public boolean isDialogShow() {
		return isDialogShow;
	}

	/**
	 * Single-button notice. While a countdown runs, a click keeps the dialog open and returns.
	 * After that it runs the supplied action, or else moves to the next dialog when a listener is
	 * set.
	 */
	public void showNormalMsg(final Activity activity, String msg, final int second, final DialogConfirmClick dialogConfirmClick) {
		baseDialog = new BaseDialog();
		baseDialog.setContent(msg);
		baseDialog.setTitle("信息提示");
		confirmTxt = "确定";
		baseDialog.setConfirm("确定", new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				// With second 3 this guard holds until the fourth tick brings time below zero,
				// about three seconds.
				if (getTime(LoginMsgDialogUtil.this) >= 0&&second> 0) {
					getBaseDialog().setDoNotDismissAfterClickFlag(true);
					return;
				}
				isDialogShow = false;
				if(dialogConfirmClick!=null){
					dialogConfirmClick.confirmClick();
				}else {

					if (getNextListener(LoginMsgDialogUtil.this)!=null){
						getNextListener(LoginMsgDialogUtil.this).nextDialog();

					}
				}
			}
		});
		if(second>0) {
			// A new handler bound to this dialog, so the countdown relabels its confirm button.
			handler = new MyHandler(baseDialog);
			startButtonTimer(second);
		}
		baseDialog.setCancelable(false);
		baseDialog.show(activity);
	}

	/**
	 * The confirm button runs only the supplied action and does not move on by itself; cancel
	 * always moves to the next dialog. Both are held during a countdown.
	 */
	public void showNeedOperateMsg(final Activity activity, String msg, final int second,String btnTxt, final DialogConfirmClick dialogConfirmClick) {
		baseDialog = new BaseDialog();
		baseDialog.setContent(msg);
		baseDialog.setTitle("信息提示");
		confirmTxt = btnTxt;
		// Flag 8638 shows a cancel label that depends on entrust_mode instead of the plain cancel
		// label.
		if(DzhConstCustom.getFlag()==8638){
			cancelTxt=TradeHelper.entrust_mode==0?"稍后测评":"已知晓";
		}else {
			cancelTxt="取消";
		}
		baseDialog.setConfirm(confirmTxt, new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				if (getTime(LoginMsgDialogUtil.this) >= 0&&second> 0) {
					getBaseDialog().setDoNotDismissAfterClickFlag(true);
					return;
				}
				isDialogShow = false;
				if(dialogConfirmClick!=null) {
					dialogConfirmClick.confirmClick();
				}
			}
		});
		baseDialog.setCancel(cancelTxt, new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				if (getTime(LoginMsgDialogUtil.this) >= 0&&second > 0) {
					getBaseDialog().setDoNotDismissAfterClickFlag(true);
					return;
				}
				isDialogShow = false;
				getNextListener(LoginMsgDialogUtil.this).nextDialog();
			}
		});
		if(second>0) {
			// When isZhongtian8642 is true, the countdown shows on the cancel button instead of
			// the confirm button.
			boolean isZhongtian8642 = TradeFlagHelper.isZhongtian8642();
			handler = new MyHandler(baseDialog,isZhongtian8642);
			startButtonTimer(second);
		}
		baseDialog.setCancelable(false);
		baseDialog.show(activity);
	}

	/**
	 * 发送22036请求
	 */
	public void sendRequest22036() {
		// Sends 22036 with field 1026 set to 0. handleResponse moves on when the reply fails or is
		// empty, otherwise it calls showType12Dialog with mFragment, so mFragment must already be
		// set.
		DataHolder holder = TradeHelper.getDataHolder("22036").setInt("1026", 0);
		TradePack[] requests = {new TradePack(holder.getData())};
		request22036 = new TradeNioRequest(requests);
		request22036.setRequestListener(this);
		NetworkManager.getInstance().sendRequest(request22036);
	}

	public void jumpToUrl(final Activity activity, String msg, final int second, final boolean isForce) {
		// Fields are [text, url]. For flag 8638 with empty text, the url is shown in a web view
		// with a reassess button and a cancel that logs out or moves on according to isForce, and
		// no countdown. Otherwise a text dialog with a jump button is used.
		final String[] strings = msg.split(String.valueOf((char) 2), -1);
		// split always returns at least one element, so strings[0] exists even for an empty
		// message.
		if (TextUtils.isEmpty(strings[0]) && DzhConstCustom.getFlag() == 8638) {
			LinearLayout linearLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.dialog_webview, null);
			MyWebVeiw webView = (MyWebVeiw) linearLayout.findViewById(R.id.webview);
			webView.loadUrl(strings[1]);
			baseDialog = new BaseDialog();
			baseDialog.setContentView(linearLayout);
			baseDialog.setTitle("信息提示");
			baseDialog.setConfirm("马上重新评估", new BaseDialog.DialogListener() {
				@Override
				public void onListener() {
					isDialogShow = false;
					TradeHelper.gotoRiskTestScreen(activity, 2);
				}
			});
			baseDialog.setCancel("已知并确认", new BaseDialog.DialogListener() {
				@Override
				public void onListener() {
					isDialogShow = false;
					if (isForce) {
						LoginMsgDialogUtil.exitTrade(LoginMsgDialogUtil.this, activity);
					} else {
						getNextListener(LoginMsgDialogUtil.this).nextDialog();
					}
				}
			});
			baseDialog.setCancelable(false);
			baseDialog.show(activity);
			return;
		}
		baseDialog = new BaseDialog();
		baseDialog.setContent(strings[0]);
		baseDialog.setTitle("信息提示");
		// Flag 8682 labels the jump button "去测评"; all others use "跳转".
		if (DzhConstCustom.getFlag() == 8682) {
			confirmTxt = "去测评";
		} else {
			confirmTxt = "跳转";
		}
		cancelTxt = "取消";
		baseDialog.setConfirm(confirmTxt, new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				if (getTime(LoginMsgDialogUtil.this) >= 0&&second> 0) {
					getBaseDialog().setDoNotDismissAfterClickFlag(true);
					return;
				}
				// An empty url shows a toast and then acts like cancel: log out when forced,
				// otherwise move on.
				if (TextUtils.isEmpty(strings[1])) {
					Toast.makeText(activity, "跳转链接不存在", Toast.LENGTH_SHORT).show();
					isDialogShow = false;
					if (isForce) {
						LoginMsgDialogUtil.exitTrade(LoginMsgDialogUtil.this, activity);
					} else {
						getNextListener(LoginMsgDialogUtil.this).nextDialog();
					}
					return;
				}
				isDialogShow = false;
				// A successful jump opens the browser without moving the chain forward.
				Intent intent = new Intent(activity, BrowserActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("nexturl", strings[1]);
				bundle.putString("names", DzhConstCustom.getQsname());
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		});
		baseDialog.setCancel(cancelTxt, new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				if (getTime(LoginMsgDialogUtil.this) >= 0&&second> 0) {
					getBaseDialog().setDoNotDismissAfterClickFlag(true);
					return;
				}
				isDialogShow = false;
				if (isForce) {
					LoginMsgDialogUtil.exitTrade(LoginMsgDialogUtil.this, activity);
				} else {
					getNextListener(LoginMsgDialogUtil.this).nextDialog();
				}
			}
		});
		if(second>0) {
			handler = new MyHandler(baseDialog);
			startButtonTimer(second);
		}
		baseDialog.setCancelable(false);
		baseDialog.show(activity);
	}

	public void showMarkDialog(final Activity activity, String msg, final int second) {
		// Fields are text followed by up to four mark arguments. Flag 8631 with a second field of
		// "8" offers signing through showRiskMisMatchDialog; every other case records the
		// arguments through setMarrk on confirm and then moves on.
		final String[] strings = msg.split(String.valueOf((char) 2), -1);

		baseDialog = new BaseDialog();
		baseDialog.setContent(strings[0]);
		baseDialog.setTitle("信息提示");
		if(strings.length>1&&strings[1].equals("8")&&DzhConstCustom.getFlag()==8631){
			confirmTxt = "前往签署";
			cancelTxt = "不签署";
			baseDialog.setConfirm(confirmTxt, new BaseDialog.DialogListener() {
				@Override
				public void onListener() {
					if (getTime(LoginMsgDialogUtil.this) >= 0&&second> 0) {
						getBaseDialog().setDoNotDismissAfterClickFlag(true);
						return;
					}
					isDialogShow = false;
					// A five-field message passes its fields directly. Shorter messages are copied
					// into four slots padded with "": three fields give [s1, s2, "", ""].
					if(strings.length==5){
						ApproriatenessManager.getInstance().showRiskMisMatchDialog(activity, Functions.nonNull(strings[1]), Functions.nonNull(strings[2]), Functions.nonNull(strings[3]), Functions.nonNull(strings[4]));
					}else{
						String[] result=new String[]{"","","",""};
						System.arraycopy(strings, 1, result, 0, strings.length-1);
						ApproriatenessManager.getInstance().showRiskMisMatchDialog(activity, Functions.nonNull(result[0]), Functions.nonNull(result[1]), Functions.nonNull(result[2]), Functions.nonNull(result[3]));
					}
					// Moves to the next dialog right after the mismatch dialog is opened, without
					// waiting for it.
					getNextListener(LoginMsgDialogUtil.this).nextDialog();
				}
			});
			baseDialog.setCancel(cancelTxt, new BaseDialog.DialogListener() {
				@Override
				public void onListener() {
					if (getTime(LoginMsgDialogUtil.this) >= 0&&second> 0) {
						getBaseDialog().setDoNotDismissAfterClickFlag(true);
						return;
					}
					isDialogShow = false;
					getNextListener(LoginMsgDialogUtil.this).nextDialog();
				}
			});
		}else{
			confirmTxt = "确定";
			cancelTxt = "取消";
			if(DzhConstCustom.getFlag()==8682){
				confirmTxt = "确认";
			}
			baseDialog.setConfirm(confirmTxt, new BaseDialog.DialogListener() {
				@Override
				public void onListener() {
					if (getTime(LoginMsgDialogUtil.this) >= 0&&second> 0) {
						getBaseDialog().setDoNotDismissAfterClickFlag(true);
						return;
					}
					isDialogShow = false;
					if(strings.length==5){
						ApproriatenessManager.getInstance().setMarrk(Functions.nonNull(strings[1]), Functions.nonNull(strings[2]), Functions.nonNull(strings[3]),Functions.nonNull(strings[4]),null);
						getNextListener(LoginMsgDialogUtil.this).nextDialog();
					}else{
						String[] result=new String[]{"","","",""};
						System.arraycopy(strings, 1, result, 0, strings.length-1);
						ApproriatenessManager.getInstance().setMarrk(Functions.nonNull(result[0]), Functions.nonNull(result[1]), Functions.nonNull(result[2]),Functions.nonNull(result[3]),null);
						getNextListener(LoginMsgDialogUtil.this).nextDialog();
					}
				}
			});

			// Flags 8665 and 8682 get no cancel button, so confirming the mark is the only way on.
			if (DzhConstCustom.getFlag()!=8665 && DzhConstCustom.getFlag()!=8682) {
				baseDialog.setCancel(cancelTxt, new BaseDialog.DialogListener() {
					@Override
					public void onListener() {
						if (getTime(LoginMsgDialogUtil.this) >= 0&&second> 0) {
							getBaseDialog().setDoNotDismissAfterClickFlag(true);
							return;
						}
						isDialogShow = false;
						getNextListener(LoginMsgDialogUtil.this).nextDialog();
					}
				});
			}

		}
		if(second>0) {
			handler = new MyHandler(baseDialog);
			startButtonTimer(second);
		}
		baseDialog.setCancelable(false);
		baseDialog.show(activity);

	}

	// 强制风险测评
	public void showForceTestMsg(final Activity activity, String msg, final int second) {
		// Confirm exists only with risk-test support and opens the risk test screen; flag 8654
		// logs out of trading first. Cancel logs out, and flag 8638 has no cancel.
		baseDialog = new BaseDialog();
		baseDialog.setContent(msg);
		baseDialog.setTitle("信息提示");
		confirmTxt = "现在测评";
		// For flag 8638 the label depends on entrust_mode, as in do1799logic type 2.
		if(DzhConstCustom.getFlag()==8638){
			confirmTxt = TradeHelper.entrust_mode==1?"马上重新评估":"现在测评";
		}
		cancelTxt = "退出委托";
		if (DzhConstCustom.isSupportRiskTest()){
			baseDialog.setConfirm(confirmTxt, new BaseDialog.DialogListener() {
				@Override
				public void onListener() {
					if (getTime(LoginMsgDialogUtil.this) >= 0&&second> 0) {
						getBaseDialog().setDoNotDismissAfterClickFlag(true);
						return;
					}
					isDialogShow = false;
					if (8654==DzhConstCustom.getFlag()){
						// 前往测评前先退出交易
						LoginMsgDialogUtil.exitTrade(LoginMsgDialogUtil.this, activity);
					}
					LoginMsgDialogUtil.jumpForceTest(LoginMsgDialogUtil.this, activity);
				}
			});
		}
		if (DzhConstCustom.getFlag() != 8638) { // 8638 无取消按钮
			baseDialog.setCancel(cancelTxt, new BaseDialog.DialogListener() {
				@Override
				public void onListener() {
					if (getTime(LoginMsgDialogUtil.this) >= 0&&second> 0) {
						getBaseDialog().setDoNotDismissAfterClickFlag(true);
						return;
					}
					isDialogShow = false;
					LoginMsgDialogUtil.exitTrade(LoginMsgDialogUtil.this, activity);
				}
			});
		}
		if(second>0) {
			handler = new MyHandler(baseDialog);
			startButtonTimer(second);
		}
		baseDialog.setCancelable(false);
		baseDialog.show(activity);
	}

	private void exit(Activity activity) {
		// Logs out the current account and clears saved login data before returning to the trade
		// entry, so that entry starts from a logged-out state.
		TradeHelper.logoutCurrentAccount();
		DelegateLoginManager.getInstance().clearLoginData();
		TradeHelper.gotoTrade(activity);
	}

	/**
	 * Static wrappers like this one let anonymous listeners reach private members through an
	 * explicit instance.
	 */
	public static void exitTrade(LoginMsgDialogUtil dialogUtil, Activity activity) {
		dialogUtil.exit(activity);
	}

	private void forceTestJump(Activity activity) {
		TradeHelper.gotoRiskTestScreen(activity,2);
	}

	public static void jumpForceTest(LoginMsgDialogUtil dialogUtil, Activity activity) {
		dialogUtil.forceTestJump(activity);
	}

	// 自行测评或认可测评
	public void showTestDialog(final Activity activity, final String msg, final int second) {
		// With risk-test support, confirm opens the test screen and cancel sends the 12362
		// acknowledgment. Without it, confirm sends the acknowledgment and cancel moves on. The
		// acknowledgment path does not call nextDialog here; handleResponse only shows the server
		// reply.
		String[] strings = msg.split(String.valueOf((char)2), -1);
		baseDialog = new BaseDialog();
		baseDialog.setContent(strings[0]);
		baseDialog.setTitle("信息提示");
		final boolean isFC = DzhConstCustom.isSupportRiskTest();
		if(isFC) {
			confirmTxt = "自行测评";
			cancelTxt = "认可测评";
		} else {
			confirmTxt = "认可测评";
			cancelTxt = "取消";
		}
		baseDialog.setConfirm(confirmTxt, new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				if (getTime(LoginMsgDialogUtil.this) >= 0&&second> 0) {
					getBaseDialog().setDoNotDismissAfterClickFlag(true);
					return;
				}
				isDialogShow = false;
				if(isFC) {
					jumpSelfTest(LoginMsgDialogUtil.this, activity);
				} else {
					triggerSendConfirmTest(LoginMsgDialogUtil.this);
				}
			}
		});
		baseDialog.setCancel(cancelTxt, new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				if (getTime(LoginMsgDialogUtil.this) >= 0&&second> 0) {
					getBaseDialog().setDoNotDismissAfterClickFlag(true);
					return;
				}
				isDialogShow = false;
				if(isFC) {
					triggerSendConfirmTest(LoginMsgDialogUtil.this);
				} else {
					getNextListener(LoginMsgDialogUtil.this).nextDialog();
				}
			}
		});
		if(second>0) {
			handler = new MyHandler(baseDialog);
			startButtonTimer(second);
		}
		baseDialog.setCancelable(false);
		baseDialog.show(activity);
	}

	private void selfTestJump(Activity activity) {
		TradeHelper.gotoRiskTestScreen(activity,2);
	}

	private void sendConfirmTest() {
		// Sends AppropriatenessMenu.sRiskLevel, with null turned into "" by nonNull, in field 1322
		// of request 12362.
		String riskLevel = Functions.nonNull(AppropriatenessMenu.sRiskLevel);
		DataHolder dataHolder = TradeHelper.getDataHolder("12362").setString("1322", riskLevel);
		TradePack[] requests = {new TradePack(dataHolder.getData())};
		request_12362 = new TradeNioRequest(requests);
		request_12362.setRequestListener(this);
		NetworkManager.getInstance().sendRequest(request_12362);
	}

	public static void jumpSelfTest(LoginMsgDialogUtil dialogUtil, Activity activity) {
		dialogUtil.selfTestJump(activity);
	}

	public static void triggerSendConfirmTest(LoginMsgDialogUtil dialogUtil) {
		dialogUtil.sendConfirmTest();
	}

	public static void dialPhone(LoginMsgDialogUtil dialogUtil, BaseActivity activity, String number) {
		dialogUtil.callPhone(activity, number);
	}

	// 申请拨号权限后拨打电话
	private void callPhone(final BaseActivity activity, final String number) {
		PermissionUtil.PermissionCallback callback = new PermissionUtil.PermissionCallback() {
			@Override
			public void onGranted(boolean granted, int requestCode) {
				Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + number));
				activity.startActivity(intent);
			}

			@Override
			public void onDenied(List<String> list) {
				activity.getPermissionUtil().showGoAppSetttingDialog(list, true);
			}

			@Override
			public void onRequestCancled() {
			}

			@Override
			public void onRequestStart() {
			}
		};
		activity.setPermissionUtil(new PermissionUtil(activity, new String[]{"android.permission.CALL_PHONE"}, callback));
		activity.getPermissionUtil().check();
	}

	/**
	 * Keeps the fragment for the signing flow that follows. Confirm sends a type 0 contract query
	 * with flag "0"; cancel moves on.
	 */
	public void showSignMsg(final Activity activity, final BaseFragment mFragment, String msg, final int second) {
		baseDialog = new BaseDialog();
		baseDialog.setContent(msg);
		baseDialog.setTitle("信息提示");
		confirmTxt = "签署";
		cancelTxt = "取消";
		this.mFragment = mFragment;
		baseDialog.setConfirm(confirmTxt, new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				if (getTime(LoginMsgDialogUtil.this) >= 0&&second> 0) {
					getBaseDialog().setDoNotDismissAfterClickFlag(true);
					return;
				}
				isDialogShow = false;
				sendQueryContract("0", 0);
			}
		});
		baseDialog.setCancel(cancelTxt, new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				if (getTime(LoginMsgDialogUtil.this) >= 0&&second> 0) {
					getBaseDialog().setDoNotDismissAfterClickFlag(true);
					return;
				}
				isDialogShow = false;
				getNextListener(LoginMsgDialogUtil.this).nextDialog();
			}
		});
		if(second>0) {
			handler = new MyHandler(baseDialog);
			startButtonTimer(second);
		}
		baseDialog.setCancelable(false);
		baseDialog.show(activity);
	}

	public void sendQueryContract(final String flag, int type) {
		// Sends 12376 with the type in field 1026. The flag rides along as extra data so
		// handleResponse knows which follow-up to run.
		DataHolder dataHolder = TradeHelper.getDataHolder("12376").setInt("1026", type);
		TradePack[] requests = {new TradePack(dataHolder.getData())};
		request_query = new TradeNioRequest(requests);
		request_query.setRequestListener(this);
		request_query.setExtraData(flag);
		NetworkManager.getInstance().sendRequest(request_query);
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		TradePack tradePack = ((TradeNioResponse) response).getTradePack();
		if (!TradePack.existDB(tradePack, PushManager.getInstance().getCurrentActivity())) {
			return;
		}
		DataHolder dataHolder = DataHolder.getFrom(tradePack.getData());
		if(request == request_12362) {// 确认测评
			if(!dataHolder.isOK()) {
				promptTrade(dataHolder.getMessage());
				return;
			}
			if(dataHolder.getRowCount() == 0) {
				return;
			}
			// On success, shows the first row's field 1208 through promptTrade.
			promptTrade(dataHolder.getString(0, "1208"));
		} else if(request == request_query) {// 查看协议
			if(!dataHolder.isOK()) {
				promptTrade(dataHolder.getMessage());
				return;
			}
			if(dataHolder.getRowCount() == 0) {
				return;
			}
			String flag = (String) request.getExtraData();
			int rows = dataHolder.getRowCount();
			// Flag "1": a single-row body becomes signInfo, and field 1863 equal to 0 opens the
			// signing screen.
			if(flag.equals("1")) {
				if (rows>0) {
					Hashtable[] hts = dataHolder.getBody();
					if (hts!=null&&hts.length==1) {
						this.signInfo = hts[0];
					}
				}
				int code = dataHolder.getInt(0, "1863");
				dataHolder.getString(0, "1864");
				dataHolder.getString(0, "1865");
				if (0 == code) {
					handlerSign(signInfo);
				}
			} else if(flag.equals("0")){
				if (rows>0) {
					Hashtable[] hts = dataHolder.getBody();
					if (hts!=null&&hts.length==1) {
						this.confirmSignInfo = hts[0];
					}
				}
				String noSignTip= "您尚未签署《电子签名约定书》，因此无法签署《客户参与首次公开发行股票网上发行相关事项约定书》，请先行签署《电子签约定书》！";
				int code = dataHolder.getInt(0, "1863");
				dataHolder.getString(0, "1864");
				String message = dataHolder.getString(0, "1865");
				if(0 == code) {
					// Both outcomes give noSignTip as the text: an equal message is passed as is,
					// and any other message is replaced by it.
					boolean b = message.equals(noSignTip) ? true : false;
					promptComfirm(flag,!b?noSignTip:message);
				} else if(1 == code) {
					int type = 8;
					sendQueryContract("1", type);
				}
			}
		} else if(request == request22036){
			// A failed or empty 22036 reply moves on instead of blocking the chain.
			if (!dataHolder.isOK()){
				nextListener.nextDialog();
				return;
			}
			if(dataHolder.getRowCount() == 0) {
				nextListener.nextDialog();
				return;
			}
			// The first row's 1083 field becomes the dialog text and 6227 the browser url.
			showType12Dialog(mFragment,dataHolder.getString(0, "1083"),dataHolder.getString(0, "6227"),true);
		}
	}

	public static void triggerHandlerSign(LoginMsgDialogUtil dialogUtil, Hashtable<String,String> hashtable) {
		dialogUtil.handlerSign(hashtable);
	}

	/**
	 * Field 1863 equal to "1" only reports that it is already signed, and 1871 equal to "0"
	 * reports that signing is not allowed. Otherwise the row's fields, with nulls turned into "",
	 * are copied into the bundle, and CashBaoElectronSign is started for a result from mFragment.
	 */
	private void handlerSign(Hashtable<String, String> hashtable) {
		String status = Functions.nonNull(hashtable.get("1863"));
		String canSign = "1";
		if(status.equals(canSign)) {
			promptTrade("\t\t已签署");
			return;
		}
		String allowSign = Functions.nonNull(hashtable.get("1871"));
		if(allowSign.equals("0")){
			promptTrade("不允许签约");
			return;
		}
		String accountType = Functions.nonNull(hashtable.get("1021"));
		String custDate = Functions.nonNull(hashtable.get("1862"));
		String productName = Functions.nonNull(hashtable.get("1043"));
		String signType = Functions.nonNull(hashtable.get("1819"));
		String fundCode = Functions.nonNull(hashtable.get("1090"));
		String fundCompany = Functions.nonNull(hashtable.get("1115"));
		String callArg = Functions.nonNull(hashtable.get("1864"));
		String promptText = Functions.nonNull(hashtable.get("1865"));
		String promptCount = Functions.nonNull(hashtable.get("1866"));
		String document = Functions.nonNull(hashtable.get("1867"));
		String protocol = Functions.nonNull(hashtable.get("1800"));
		String limits = Functions.nonNull(hashtable.get("6007"));
		String captial = Functions.nonNull(hashtable.get("6008"));
		Bundle bundle = new Bundle();
		bundle.putInt("id_Mark", 12376);
		bundle.putString("id_fundcode", fundCode);
		bundle.putString("id_fundcompany", fundCompany);
		bundle.putString("id_document", document);
		bundle.putString("id_callARG", protocol);
		bundle.putString("id_protocol", callArg);
		bundle.putString("id_prompttext", promptText);
		bundle.putString("id_signtype", signType);
		bundle.putString("id_accounttype", accountType);
		bundle.putString("id_limits", limits);
		bundle.putString("id_captial", captial);
		// The bundle is built before this check, but nothing opens without a fragment.
		if(mFragment==null){
			return;
		}
		Intent intent = new Intent(mFragment.getActivity(), CashBaoElectronSign.class);
		intent.putExtras(bundle);
		mFragment.startActivityForResult(intent,0);
	}



	/**
	 * In this class it is called only with "0", so confirm signs with confirmSignInfo. Cancel
	 * moves on when a listener is set. The dialog is shown on the fragment's activity, which is
	 * why a null fragment returns early.
	 */
	private void promptComfirm(final String result, String message) {
		if(mFragment==null){
			return;
		}
		baseDialog = new BaseDialog();
		baseDialog.setTitle("提示");
		baseDialog.setContent(message);
		baseDialog.setConfirm("马上签署", new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				if(result.equals("8")) {
					triggerHandlerSign(LoginMsgDialogUtil.this, signInfo);
				} else if(result.equals("0")) {
					triggerHandlerSign(LoginMsgDialogUtil.this, confirmSignInfo);
				}
			}
		});
		baseDialog.setCancel("稍后签署", new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				if (getNextListener(LoginMsgDialogUtil.this)!=null){
					getNextListener(LoginMsgDialogUtil.this).nextDialog();
				}
			}
		});
		baseDialog.setCancelable(false);
		baseDialog.show(mFragment.getActivity());
	}

	@Override
	public void handleTimeout(IRequest request) {

	}

	@Override
	public void netException(IRequest request, Exception exception) {

	}

	@Override
	public void onVerifySuccess(String result, String message) {
		isDialogShow = false;
		if (!TextUtils.isEmpty(mobileVerifyIndex)) { // 手机验证，风险测评认可接口的index:3；投资者类别和适当性认可接口的index:7
			if (mobileVerifyIndex.equals("3")) {
				sendConfirmTest();
			} else if (mobileVerifyIndex.equals("7")) {
				ApproriatenessManager.getInstance().setMarrk("1");
			}
		}
		mobileVerifyIndex = null;
		nextListener.nextDialog();
	}

	@Override
	public void onVerifyError(String message) {
		mobileVerifyIndex = null;
		isDialogShow = false;
		nextListener.nextDialog();
	}

	@Override
	public void onVerifyNetError() {

	}

	
	/**
	 * 投资者适当性认可提示
	 * @param activity
	 * @param message
	 * @param second
	 */
	public void showApproriatenessDialog(final Activity activity, String message, final int second) {
		baseDialog = new BaseDialog();
		baseDialog.setContent(message);
		baseDialog.setTitle("信息提示");
		// Set before the branches so the countdown restores the right cancel label.
		cancelTxt="确认";

		if (DzhConstCustom.getFlag()==8617){
			baseDialog.setConfirm("确认", new BaseDialog.DialogListener() {
				@Override
				public void onListener() {
					if (getTime(LoginMsgDialogUtil.this) >= 0&&second> 0) {
						getBaseDialog().setDoNotDismissAfterClickFlag(true);
						return;
					}
					isDialogShow = false;
					approriatenessShowRequestDialog(activity);
					RequestObserver<DataHolder> observer = new ApproriatenessMark()
							.sendMark("1");

					observer.subscribe(new IRequestSubscribe<DataHolder>() {

						@Override
						public void handleTimeout(IRequest request) {
							approriatenessDismissRequestDialog(activity);
							// On timeout or network error the same dialog is shown again so the
							// user can retry the mark.
							getBaseDialog().setCancelable(false);
							getBaseDialog().show(activity);
							ObserveUtil.unSubscribe(observer);
						}

						@Override
						public void netException(IRequest request,
								Exception exception) {
							approriatenessDismissRequestDialog(activity);
							getBaseDialog().setCancelable(false);
							getBaseDialog().show(activity);
							ObserveUtil.unSubscribe(observer);
						}

						@Override
						public void handleResponse(DataHolder dataHolder) {
							approriatenessDismissRequestDialog(activity);
							// The result dialog is shown only while the current activity is alive.
							if (PushManager.getInstance().getCurrentActivity() != null
									&& !PushManager.getInstance()
											.getCurrentActivity().isFinishing()) {
								String message;
								if (!dataHolder.isOK()) {
									message = dataHolder.getMessage();
								} else {
									message = dataHolder.getString(0, "1208");
								}
								final BaseDialog dialog = new BaseDialog();
								dialog.setTitle("提示");
								dialog.setContent(message);
								dialog.setConfirm("确定", null);
								dialog.show(activity);
							}
							// Each terminal callback unsubscribes the observer, so a single reply
							// is handled once.
							ObserveUtil.unSubscribe(observer);
						}

						@Override
						public void handleResponse(IRequest request,
								IResponse response) {

						}

					});
				}
			});
		}else if (DzhConstCustom.getFlag()==8679){
			confirmTxt="拒绝";
			baseDialog.setConfirm("拒绝", new BaseDialog.DialogListener() {
				@Override
				public void onListener() {
					if (getTime(LoginMsgDialogUtil.this) >= 0&&second> 0) {
						getBaseDialog().setDoNotDismissAfterClickFlag(true);
						return;
					}
					isDialogShow = false;
					ApproriatenessManager.getInstance().setMarrk("2");
					getNextListener(LoginMsgDialogUtil.this).nextDialog();
				}
			});

			baseDialog.setCancel(cancelTxt, new BaseDialog.DialogListener() {
				@Override
				public void onListener() {
					if (getTime(LoginMsgDialogUtil.this) >= 0&&second> 0) {
						getBaseDialog().setDoNotDismissAfterClickFlag(true);
						return;
					}
					isDialogShow = false;
					ApproriatenessManager.getInstance().setMarrk("1");
					getNextListener(LoginMsgDialogUtil.this).nextDialog();
				}
			});
		}else {
			if (DzhConstCustom.isSupportRiskTest()) {
				confirmTxt="重新测评";
				if (DzhConstCustom.getFlag()==8627){
					confirmTxt="不确认";
				}
				if (DzhConstCustom.getFlag()==8635){
					// Flag 8635 takes the cancel label from the app's confirm string and labels
					// confirm "去测评".
					cancelTxt = activity.getResources().getString(R.string.confirm);
					confirmTxt="去测评";
				}
				baseDialog.setConfirm(confirmTxt, new BaseDialog.DialogListener() {
					@Override
					public void onListener() {
						if (getTime(LoginMsgDialogUtil.this) >= 0&&second> 0) {
							getBaseDialog().setDoNotDismissAfterClickFlag(true);
							return;
						}
						isDialogShow = false;
						if (DzhConstCustom.getFlag()==8627) {
							getNextListener(LoginMsgDialogUtil.this).nextDialog();
						} else {
							ApproriatenessManager.getInstance().setMarrk("2");
							TradeHelper.gotoRiskTestScreen(activity, 2);
						}
					}
				});

				baseDialog.setCancel(cancelTxt, new BaseDialog.DialogListener() {
					@Override
					public void onListener() {
						if (getTime(LoginMsgDialogUtil.this) >= 0&&second> 0) {
							getBaseDialog().setDoNotDismissAfterClickFlag(true);
							return;
						}
						isDialogShow = false;
						ApproriatenessManager.getInstance().setMarrk("1");
						getNextListener(LoginMsgDialogUtil.this).nextDialog();
					}
				});
			}else {
				confirmTxt="拒绝";
				baseDialog.setConfirm("拒绝", new BaseDialog.DialogListener() {
					@Override
					public void onListener() {
						if (getTime(LoginMsgDialogUtil.this) >= 0&&second> 0) {
							getBaseDialog().setDoNotDismissAfterClickFlag(true);
							return;
						}
						isDialogShow = false;
						ApproriatenessManager.getInstance().setMarrk("2");
						getNextListener(LoginMsgDialogUtil.this).nextDialog();
					}
				});

				baseDialog.setCancel(cancelTxt, new BaseDialog.DialogListener() {
					@Override
					public void onListener() {
						if (getTime(LoginMsgDialogUtil.this) >= 0&&second> 0) {
							getBaseDialog().setDoNotDismissAfterClickFlag(true);
							return;
						}
						isDialogShow = false;
						ApproriatenessManager.getInstance().setMarrk("1");
						getNextListener(LoginMsgDialogUtil.this).nextDialog();
					}
				});
			}
		}
		if(second>0) {
			handler = new MyHandler(baseDialog);
			startButtonTimer(second);
		}
		baseDialog.setCancelable(false);
		baseDialog.show(activity);
	}

	/**
	 * Only a BaseActivity provides the loading dialog. It is made non-cancelable for the request,
	 * and the dismiss method below makes it cancelable again.
	 */
	public void approriatenessShowRequestDialog(Activity activity) {
		if (activity!=null&&activity instanceof BaseActivity){
			Dialog progressDialog=((BaseActivity)activity).getLoadingDialog();
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	public void approriatenessDismissRequestDialog(Activity activity){
		if (activity!=null&&activity instanceof  BaseActivity){
			Dialog progressDialog = ((BaseActivity)activity).getLoadingDialog();
			progressDialog.setCancelable(true);
			progressDialog.dismiss();
		}
	}
	
	/**
	 *  1799类型13：前往网听提示
	 */
	private void showGotoWangtingDialog(final Activity activity, String message, final int second) {
		// Fields are text, a second field of "1" that hides cancel, and a third of "2" that
		// relabels the buttons. The countdown shows on cancel; confirm stops the timer and
		// proceeds at once, while cancel stays held until the count ends.
		final String[] strings = message.split(String.valueOf((char) 2), -1);
		// A message with no separator is used whole as the dialog text.
		message = strings.length>1?strings[0]:message;//对话框内容

		baseDialog = new BaseDialog();
		baseDialog.setTitle("提示");
		baseDialog.setContent(message);
		if (DzhConstCustom.getFlag()==8662){
			confirmTxt = activity.getResources().getString(R.string.confirm);
			cancelTxt = activity.getResources().getString(R.string.cancel);
		}else {
			confirmTxt = "立即完善";
			cancelTxt = "知道了";
			if (TradeFlagHelper.isZhongtian8642()){
				confirmTxt ="去评测";
				cancelTxt ="我知道了";
			}
			if(strings.length>=3&&strings[2].equals("2")){
				confirmTxt ="去开通";
				cancelTxt ="知道了";
			}
		}
		baseDialog.setConfirm(confirmTxt, new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				if (getTime(LoginMsgDialogUtil.this) >= 0&&second> 0) {
					stopButtonTimer();
				}
				// Confirm jumps with action 33 and does not move the chain on.
				TradeHelper.gotoTradeWithAction(activity, 1, null, null, 33);
				isDialogShow = false;
			}
		});
		if (!"1".equals(strings.length>1?strings[1]:"")) {
			baseDialog.setCancel(cancelTxt, new BaseDialog.DialogListener() {
				@Override
				public void onListener() {
					if (getTime(LoginMsgDialogUtil.this) >= 0&&second> 0) {
						getBaseDialog().setDoNotDismissAfterClickFlag(true);
						return;
					}else {
						isDialogShow = false;
						getNextListener(LoginMsgDialogUtil.this).nextDialog();
					}
				}
			});
		}
		if(second>0) {
			handler = new MyHandler(baseDialog,true);
			startButtonTimer(second);
		}
		baseDialog.setCancelable(false);
		baseDialog.show(activity);
	}

	private void showNewCustomVisit(final Activity activity, String msg){
		// Confirm opens the risk test screen with type 8; cancel logs out, so this prompt cannot
		// be skipped.
		baseDialog = new BaseDialog();
		baseDialog.setTitle("新开户自主回访");
		baseDialog.setContent(msg);
		baseDialog.setConfirm("办理", new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				isDialogShow = false;
				TradeHelper.gotoRiskTestScreen(activity, 8);
			}
		});
		baseDialog.setCancel("取消", new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				isDialogShow=false;
				LoginMsgDialogUtil.exitTrade(LoginMsgDialogUtil.this, activity);
			}
		});
		baseDialog.setCancelable(false);
		baseDialog.show(activity);
	}

	private void showType12Dialog(BaseFragment fragment, final String message, final String url, final boolean b) {
		// Confirm opens the browser with type 100 for a result, request code 2, from the fragment.
		// Cancel logs out when b is true and moves on otherwise; the only caller passes true.
		mFragment = fragment;
		baseDialog = new BaseDialog();
		baseDialog.setTitle("信息提示");
		baseDialog.setContent(message);
		baseDialog.setConfirm("确定", new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				Intent intent = new Intent(getFragment(LoginMsgDialogUtil.this).getActivity(), BrowserActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("nexturl", url);
				bundle.putString("names", message);
				bundle.putInt("type", 100);
				intent.putExtras(bundle);
				getFragment(LoginMsgDialogUtil.this).startActivityForResult(intent,2);
				isDialogShow = false;
			}
		});
		baseDialog.setCancel("取消", new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				isDialogShow = false;
				if (b) {
					LoginMsgDialogUtil.exitTrade(LoginMsgDialogUtil.this, getFragment(LoginMsgDialogUtil.this).getActivity());
				}else {
					getNextListener(LoginMsgDialogUtil.this).nextDialog();
				}
			}
		});
		baseDialog.setCancelable(false);
		baseDialog.show(mFragment.getActivity());
	}

	/**
	 * 1799类型11：拨打电话提示
	 * @param activity
	 * @param msg
	 */
	private void showCATelephoneDialog(final Activity activity,String msg){
		// The text needs at least two fields and the phone at least three: "text", "N" gives text
		// with an empty phone, and "text", "N", "" gives both.
		final String[] strings = msg.split(String.valueOf((char) 2), -1);
		String message = strings.length>1?strings[0]:"";
		String phone = strings.length>2?strings[1]:"";
		baseDialog = new BaseDialog();
		baseDialog.setTitle("温馨提示");
		baseDialog.setContent(message);
		baseDialog.setConfirm("拨打", new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				isDialogShow = false;
				// The cast assumes a BaseActivity, since the permission helper lives there.
				dialPhone(LoginMsgDialogUtil.this, (BaseActivity) activity, phone);
			}
		});

		baseDialog.setCancel("取消", new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				isDialogShow=false;
			}
		});

		baseDialog.setCancelable(false);
		baseDialog.show(activity);
	}

	/**
	 * 1799类型15：显示负债表格提示，只有一个确定按钮
	 * @param activity
	 * @param message 
	 */
	private void showType15RZRQDebtDialog(Activity activity,String message){
		// The message is JSON for DebtBean. With no rows the method returns without a dialog and
		// without moving on.
		DebtBean debtBean = new Gson().fromJson(message,DebtBean.class);
		if(debtBean==null||debtBean.getHyxx()==null|| debtBean.getHyxx().size()==0){
			return;
		}
		DebtBean.HyxxBean headerBean = new DebtBean.HyxxBean();
		headerBean.setLsh("流水号");
		headerBean.setDqrq("到期日");
		headerBean.setZqdm("代码");
		headerBean.setZqmc("名称");
		List<DebtBean.HyxxBean> data = debtBean.getHyxx();
		// The header row goes in at position 0 of the parsed list, so the table shows column
		// titles above the data.
		data.add(0,headerBean);
        String tsnr = debtBean.getTsnr();
		baseDialog = new DebtDialog();
        ((DebtDialog)baseDialog).setData(data);
        baseDialog.setTitle("提示信息");
		baseDialog.setMainContent(tsnr);
		baseDialog.setWidthMatchScreen(true);
		baseDialog.setPadding(30, 0, 30, 0);
		baseDialog.setConfirm("确定", new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				isDialogShow = false;
			}
		});
		baseDialog.setCancelable(false);
		baseDialog.show(activity);
	}

	private void showNewCustomVisitForHuaFu(final Activity activity, final String msg) {
		// Confirm opens the return-visit screen, and unlike showNewCustomVisit, cancel moves on
		// instead of logging out.
		baseDialog = new BaseDialog();
		baseDialog.setTitle("新开户自主回访");
		baseDialog.setContent(msg);
		baseDialog.setConfirm("现在就去", new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				isDialogShow = false;
				TradeHelper.gotoCustomVisitHuafu(activity);
			}
		});
		baseDialog.setCancel("以后再说", new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				isDialogShow = false;
				getNextListener(LoginMsgDialogUtil.this).nextDialog();
			}
		});
		baseDialog.setCancelable(false);
		baseDialog.show(activity);
	}

	/**
	 * The labels are fixed here and btnTxt is not read. The countdown sits on cancel; confirm
	 * stops the timer and runs the action at once.
	 */
	public void showZhongtianMsg(Activity activity, String msg, final int second, String btnTxt, final DialogConfirmClick dialogConfirmClick){
		baseDialog = new BaseDialog();
		baseDialog.setContent(msg);
		baseDialog.setTitle("信息提示");
		confirmTxt = "去评测";
		cancelTxt = "我知道了";

		baseDialog.setConfirm(confirmTxt, new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				if (getTime(LoginMsgDialogUtil.this) >= 0&&second> 0) {
					stopButtonTimer();
				}
				isDialogShow = false;
				if(dialogConfirmClick!=null) {
					dialogConfirmClick.confirmClick();
				}
			}
		});
		baseDialog.setCancel(cancelTxt, new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				if (getTime(LoginMsgDialogUtil.this) >= 0&&second> 0) {
					getBaseDialog().setDoNotDismissAfterClickFlag(true);
					return;
				}
				isDialogShow = false;
				getNextListener(LoginMsgDialogUtil.this).nextDialog();
			}
		});
		if(second>0) {
			handler = new MyHandler(baseDialog,true);
			startButtonTimer(second);
		}
		baseDialog.setCancelable(false);
		baseDialog.show(activity);
	}

	public void clearDialog(){
		// Dismisses only while isDialogShow is set, so a dialog whose button already cleared the
		// flag is left alone.
		if (isDialogShow){
			isDialogShow = false;
			if (baseDialog!=null){
				baseDialog.dismiss();
			}
		}
	}

	/**
	 * Receives what = whole seconds left. Above zero it shows the label with the count in gray; at
	 * zero it restores the plain label in blue and stops the timer. Being an inner class, it reads
	 * the outer labels live.
	 */
	public class MyHandler extends Handler {
		public BaseDialog dialog = null;
		/**
		 * 为true时倒计时显示在取消按钮上
		 */
		public boolean isZhongtian8642;

		public MyHandler(BaseDialog dialog) {
			this.dialog = dialog;
		}

		public MyHandler(BaseDialog dialog,boolean isZhongtian8642) {
			this.dialog = dialog;
			this.isZhongtian8642 = isZhongtian8642;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A missing or hidden dialog is ignored. The runnable still stops itself once time
			// goes negative.
			if(dialog==null || dialog.isHidden()) {
				return;
			}
			int second = msg.what;
			if(second>0) {
				if (isZhongtian8642) {
					// For example, the third-to-last tick shows the cancel label followed by
					// "（3）".
					dialog.setCancelName(getCancelTxt(LoginMsgDialogUtil.this) + "（" + second + "）");
					dialog.setCancelColor(dialog.getResources().getColor(R.color.dialog_gray));
				} else {
					// In the default layout both buttons are grayed while the count runs, although
					// only the confirm label carries the number.
					dialog.setConfirmName(getConfirmTxt(LoginMsgDialogUtil.this) + "（" + second + "）");
					dialog.setConfirmNameColor(dialog.getResources().getColor(R.color.dialog_gray));
					dialog.setCancelColor(dialog.getResources().getColor(R.color.dialog_gray));
				}
			} else {
				if (isZhongtian8642) {
					dialog.setCancelName(getCancelTxt(LoginMsgDialogUtil.this));
					dialog.setCancelColor(dialog.getResources().getColor(R.color.dialog_blue));
				} else {
					dialog.setConfirmName(getConfirmTxt(LoginMsgDialogUtil.this));
					dialog.setConfirmNameColor(dialog.getResources().getColor(R.color.dialog_blue));
					dialog.setCancelColor(dialog.getResources().getColor(R.color.dialog_blue));
				}
				stopButtonTimer();
			}
		}
	}

}
