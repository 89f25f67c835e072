/*
 * Drives an SMS verification dialog. showMobileVerify builds a MobileVerifyDialog on the current
 * activity, starts a 60-second resend countdown and at once sends a 22014 request with branch "1"
 * to have a code sent. Confirming sends 22014 with branch "2" and the typed code, and
 * handleResponse reports the result to the registered VerifyListenr. The request's extra data
 * records the branch, so one handler can tell send replies from verify replies, and timeouts or
 * network errors reach the listener only for the verify branch. init must run before the timer
 * methods, since it creates the handler and runnable they share.
 */
package com.android.dazhihui.ui.delegate.screen.Appropriateness;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.network.TorvetorAddrManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.util.EjectUtils;
import com.android.dazhihui.ui.widget.MobileVerifyDialog;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

/**
 * 短信验证的控制类
 */
public class MessageVerifyController implements IRequestListener {
	/**
	 * Countdown length in milliseconds, 60,000; time counts down from it in steps of time1, 1,000
	 * ms.
	 */
	private final int TIME_LOCKED = 60 * 1000;
	private String codeStr, str1273;
	//向后台提交的处理key
	private String mStr6225;
	private String mStr1800;
	private String mTip;
	//验证返回的监听
	private VerifyListenr mVerifyListenr;
	public MobileVerifyDialog mobileVerifyDialog;
	private Handler handler;
	private int time = TIME_LOCKED;
	private int time1 = 1000;
	private TradeNioRequest request_22014 = null;


	private Handler getHandler() {
		return handler;
	}

	private boolean getDelegateAddress() {
		return TorvetorAddrManager.getInstance().getDelegateAddr() != null;
	}

	public MessageVerifyController() {
	}

	public MessageVerifyController(String str6225, String str1800) {
		this.mStr6225 = str6225;
		this.mStr1800 = str1800;
	}

	/**
	 * 弹出短信验证的提示
	 */
	public void showMobileVerify() {
		init();
		mobileVerifyDialog = new MobileVerifyDialog();
		mobileVerifyDialog.setTitle("手机号验证");
		// With flag 8635 the dialog shows mTip when set, else a fixed text; any other flag shows
		// ApproriatenessTest.mPhoneNumber passed through Functions.rePhoneNumber, or a bare label
		// when it is empty.
		if (DzhConstCustom.getFlag() == 8635) {
			if (mTip == null || mTip.length() == 0) {
				mobileVerifyDialog.setContent("短信验证码将发送至您开户时预留的手机号，请及时查收。");
			} else {
				mobileVerifyDialog.setContent(mTip);
			}
		} else {
			if (TextUtils.isEmpty(ApproriatenessTest.mPhoneNumber)) {
				mobileVerifyDialog.setContent("您当前绑定的手机号码");
			} else {
				mobileVerifyDialog.setContent("您当前绑定的手机号码为：" + Functions.rePhoneNumber(ApproriatenessTest.mPhoneNumber));
			}
		}
		mobileVerifyDialog.setSendButton(new MobileVerifyDialog.DialogListener() {
			@Override
			public void onListener() {
				// Resend is refused with a toast when no delegate address is known; otherwise the
				// countdown starts and a new code is requested.
				if (!getDelegateAddress()) {
					Toast.makeText(PushManager.getInstance().getCurrentActivity(),
							"网络不给力请重试！", Toast.LENGTH_LONG).show();
					return;
				}
				startButtonTimer();
				sendVerifyRequest("1");
			}
		});
		mobileVerifyDialog.setConfirm("确认", new MobileVerifyDialog.DialogListener() {
			@Override
			public void onListener() {
				// With flag 8657 the typed code must equal codeStr, the code kept from the last
				// send reply, before the verify request goes out; on a mismatch the input is
				// cleared and an error dialog shown. Other flags send the typed code with no local
				// check.
				if (DzhConstCustom.getFlag() == 8657) {
					if (mobileVerifyDialog.getCode() != null && mobileVerifyDialog.getCode().equals(codeStr)) {
						sendVerifyRequest("2");
						mobileVerifyDialog.dismiss();
					} else {
						mobileVerifyDialog.clean();
						EjectUtils.displayDialog("请输入正确的短信验证码。", PushManager.getInstance().getCurrentActivity());
					}
				} else {
					sendVerifyRequest("2");
					mobileVerifyDialog.dismiss();
				}
			}
		});
		mobileVerifyDialog.setCancel("取消", new MobileVerifyDialog.DialogListener() {
			@Override
			public void onListener() {
				// Cancel reports onVerifyError with null, the value the interface gives for
				// cancelling.
				getVerifyListener().onVerifyError(null);
				mobileVerifyDialog.dismiss();
			}
		});
		mobileVerifyDialog.setCancelable(false);
		mobileVerifyDialog.show(PushManager.getInstance().getCurrentActivity());
		// The first code is requested as soon as the dialog opens, without the delegate-address
		// check that the resend button makes.
		startButtonTimer();
		sendVerifyRequest("1");
	}

	private VerifyListenr getVerifyListener() {
		return mVerifyListenr;
	}

	/**
	 * Creates the handler and runnable once and reuses them on later calls. Removing pending ticks
	 * and resetting time means a reopened dialog starts a fresh 60-second countdown.
	 */
	private void init() {
		if (handler == null) {
			handler = new Handler();
		}
		if (runnable == null) {
			runnable = new Runnable() {
				@Override
				public void run() {
					// Each tick shows the remaining whole seconds and reposts itself after time1.
					// Example: 60000 shows 60, then 59000 shows 59, down to 1000 showing 1; at 0
					// the next tick calls stopButtonTimer.
					if (time > 0) {
						mobileVerifyDialog.setSendButton(R.drawable.btn_gray_gray, -5658199, false, "请稍候" + time / 1000
								+ "'");
						getHandler().postDelayed(this, getTime1());
						time = time - getTime1();
					} else {
						stopButtonTimer();
					}
				}
			};
		}
		handler.removeCallbacks(runnable);
		time = TIME_LOCKED;
	}

	private int getTime1() {
		return time1;
	}

	private Runnable runnable;


	/**
	 * 启动定时器
	 */
	public void startButtonTimer() {
		// Zero delay, so the first tick runs on the handler's next turn; time is not reset here,
		// only in init and stopButtonTimer.
		handler.postDelayed(runnable, 0);
	}

	/**
	 * 停止定时器
	 */
	public void stopButtonTimer() {
		// Cancels pending ticks, restores the full 60,000 and re-enables the send button with its
		// resend text.
		handler.removeCallbacks(runnable);
		time = TIME_LOCKED;
		mobileVerifyDialog.setSendButton(R.drawable.btn_white_white, -12563843, true, "重新发送");
	}

	private void sendVerifyRequest(String str2315) {
		initverifed_send(str2315);
	}

	public void setVerifyListenr(VerifyListenr verifyListenr) {
		this.mVerifyListenr = verifyListenr;
	}

	public void setStr6225(String mStr6225) {
		this.mStr6225 = mStr6225;
	}

	public void setStr1800(String mStr1800) {
		this.mStr1800 = mStr1800;
	}

	public void setStrTip(String mTip) {
		this.mTip = mTip;
	}

	/**
	 * 分支参数 //1 发短信 //2 写短信提交
	 */
	private void initverifed_send(String fenzhi) {
		boolean sendSms = false;
		//发送短信前把上次的验证码清空
		if ("1".equals(fenzhi)) {
			codeStr = null;
			str1273 = null;
		}
		// The branch goes into field 1026; field 2315 is always "0", and mStr1800 is passed
		// through Functions.nonNull.
		DataHolder dataHolder = TradeHelper.getDataHolder("22014").setString("1026", fenzhi)
				.setString("2315", "0")
				.setString("9006", "")
				.setString("1800", Functions
						.nonNull(mStr1800));
		// Only the verify branch adds the typed code under 6225 and marks the request true; the
		// three callbacks read that mark back from the extra data.
		if (fenzhi.equals("2")) {//代表是验证，还有一个为1是发验证码
			dataHolder.setString("6225", mobileVerifyDialog.getCode());
			sendSms = true;
		}
		TradePack[] packs = {new TradePack(dataHolder.getData())};
		request_22014 = new TradeNioRequest(packs);
		request_22014.setExtraData(sendSms);
		request_22014.setRequestListener(this);
		NetworkManager.getInstance().sendRequest(request_22014);
		// The loading dialog shown here is dismissed by whichever of the three callbacks runs.
		PushManager.getInstance().getCurrentActivity().getLoadingDialog().show();
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		if (PushManager.getInstance().getCurrentActivity().getLoadingDialog().isShowing()) {
			PushManager.getInstance().getCurrentActivity().getLoadingDialog().dismiss();
		}
		TradePack pack = ((TradeNioResponse) response).getTradePack();
		if (TradePack.existDB(pack, PushManager.getInstance().getCurrentActivity())) {
			DataHolder dataHolder = DataHolder.getFrom(pack.getData());
			if (request == request_22014) {
				// True means a verify reply: success hands the code and str1273 kept from the last
				// send to the listener. False means a send reply: toast field 1208 or a default,
				// then keep fields 6225 and 1273 for the later confirm.
				boolean send = (boolean) request.getExtraData();
				if (dataHolder.isOK()) {
					if (send) {
						if (mVerifyListenr != null) {
							mVerifyListenr.onVerifySuccess(codeStr, str1273);
						}
					} else {
						if (!TextUtils.isEmpty(Functions.nonNull(dataHolder.getString(0, "1208"))
						)) {
							PushManager.getInstance().getCurrentActivity().showShortToast(Functions.nonNull(
									dataHolder.getString(0, "1208")));
						} else {
							PushManager.getInstance().getCurrentActivity().showShortToast("验证码已发指定手机");
						}
						codeStr = dataHolder.getString(0, "6225");
						str1273 = dataHolder.getString(0, "1273");
					}
				}else {
					// A failed send or verify closes the dialog and reports the server message,
					// but only when a listener has been set.
					if (mVerifyListenr != null) {
						if (mobileVerifyDialog != null) {
							mobileVerifyDialog.dismiss();
						}
						mVerifyListenr.onVerifyError(dataHolder.getMessage());
					}
				}
			}
		}
	}


	@Override
	public void handleTimeout(IRequest request) {
		if (PushManager.getInstance().getCurrentActivity().getLoadingDialog().isShowing()) {
			PushManager.getInstance().getCurrentActivity().getLoadingDialog().dismiss();
		}
		// Send-branch timeouts only clear the loading dialog; verify-branch ones report
		// onVerifyNetError.
		if (request == request_22014 && Boolean.TRUE.equals(request.getExtraData()) && mVerifyListenr != null) {
			mVerifyListenr.onVerifyNetError();
		}
	}

	@Override
	public void netException(IRequest request, Exception ex) {
		if (PushManager.getInstance().getCurrentActivity().getLoadingDialog().isShowing()) {
			PushManager.getInstance().getCurrentActivity().getLoadingDialog().dismiss();
		}
		if (request == request_22014 && Boolean.TRUE.equals(request.getExtraData()) && mVerifyListenr != null) {
			mVerifyListenr.onVerifyNetError();
		}
	}


	/**
	 * Callbacks from the verify step: success with the code and str1273, an error message or null
	 * on cancel, or a network failure.
	 */
	public interface VerifyListenr {
		/**
		 * 验证成功
		 */
		void onVerifySuccess(String MobileVerifyCode, String transNum);

		/**
		 * @param msg 错误信息，取消时为null
		 */
		void onVerifyError(String msg);

		/**
		 * 网络不给力
		 */
		void onVerifyNetError();
	}


}
