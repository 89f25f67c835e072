package com.android.dazhihui.ui.widget;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.storage.database.MarketDataBase;
import com.android.dazhihui.ui.controller.DelegateController;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.Protector;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.MessageWarnScreen;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StatusBarUtil;
import com.android.dazhihui.util.StockHelper;
import com.torvetor.home.set.TypeFaceManager;
import com.torvetor.skin.TorvetorSkinManager;
import com.torvetor.trade.login.TradeLoginActivity;
import java.math.BigDecimal;

/**
 * 底部快捷交易IconMenu
 */
public class StockBottomFastWidget extends RelativeLayout implements View.OnClickListener, IRequestListener,
		IRequestAdapterListener, DelegateLoginManager.DelegateLoginListener, Protector.ProgectorListener,
		KeyboardFestTradeUtil.KeyboardButtonOnClickListener, MinChartDetailSwitchView.TradeFestOnClickedPriceListener,
		NetworkManager.NetStatusChangeListener, DpIndexFrameWidget.DpIndexDataReceiverListener,
		ApproriatenessManager.ApproriatenessListener, DelegateLoginManager.FastTradeListener {

	private Context mContext;
	private LookFace mLookFace;
	private int mNameBgColor;
	private int mNameColor;

	private Dialog dialog;

	private boolean isSendCountRightNow = false;


	private Dialog backInfoDialog;

	private String mAccount;

	private ChangeFaceListener mChangeFaceListener;

	/**
	 * 买卖
	 */
	private ImageView mImgBuy, mImgSell;
	private TextView mTvBuy, mTvSell;

	/**
	 * 指数
	 */
	private TextView mTvDpName, mTvDpPrice;
	private TextView mTvDpZdf;

	private StockVo mStockVo;

	private BroadcastReceiver groupChangeBr;

	private ImageView mImgBuyBig, mImgSellBig;

	private LinearLayout mLlFestMenu;
	private DpIndexFrameWidget mDpIndexFrameWidget;

    public interface ChangeFaceListener {
        void onChangeFaceLook(LookFace look);
    }

	private void updateTypeFace() {
		if (TypeFaceManager.INSTANCE.isNormalTypeFace()) {
			mImgBuyBig.setVisibility(View.GONE);
			mImgSellBig.setVisibility(View.GONE);

			mImgBuy.setVisibility(View.VISIBLE);
			mTvBuy.setVisibility(View.VISIBLE);
			mImgSell.setVisibility(View.VISIBLE);
			mTvSell.setVisibility(View.VISIBLE);
		} else if (TypeFaceManager.INSTANCE.isLargeTypeFace() || TypeFaceManager.INSTANCE.isElderTypeFace()) {
			mImgBuyBig.setVisibility(View.VISIBLE);
			mImgSellBig.setVisibility(View.VISIBLE);

			mImgBuy.setVisibility(View.GONE);
			mTvBuy.setVisibility(View.GONE);
			mImgSell.setVisibility(View.GONE);
			mTvSell.setVisibility(View.GONE);
		}
	}

	public boolean OnAccountPopItemClick(boolean add_new_acount, String entrust_mode, String account) {
		// When logged in, adding an account opens TradeLoginActivity with the current entrust
		// mode. Otherwise the chosen account is switched in place.
		if (TradeHelper.hasLogined()) {
			if (add_new_acount) {
				DelegateController.getInstance().setCloseTradeFlag(true);
				Bundle bundle = new Bundle();
				bundle.putBoolean("add_new_acount", true);
				bundle.putInt("type", TradeHelper.entrust_mode);
				DelegateController.getInstance().setLoginBundle(bundle);
				Intent intent = new Intent(mContext, TradeLoginActivity.class);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			} else {
				changeAccount(account,entrust_mode);
			}
		} else {
			if (add_new_acount) {
				// When not logged in, the current account is logged out before adding one. Picking
				// an existing account instead preselects it and its parsed entrust mode for login.
				TradeHelper.logoutCurrentAccount();
				DelegateController.getInstance().setCloseTradeFlag(true);
				Bundle bundle = new Bundle();
				bundle.putBoolean("add_new_acount", true);
				DelegateController.getInstance().setLoginBundle(bundle);
				TradeHelper.gotoTrade(mContext, 0);
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("account", account);
				bundle.putInt("entrust_mode", Functions.parseInt(entrust_mode));
				DelegateController.getInstance().setLoginBundle(bundle);
				TradeHelper.gotoTrade(mContext, 0);
			}
		}
		// Always reports the click as handled.
		return true;
	}



	/**
	 * Exact decimal sum. A null or non-numeric string throws instead of returning a value.
	 */
	public BigDecimal add(String value1, String value2) {
		BigDecimal b1 = new BigDecimal(value1);
		BigDecimal b2 = new BigDecimal(value2);
		return b1.add(b2);
	}



	@Override
	public void approriatenessFailByError(String errorMessage) {
		// A null message shows no dialog at all.
		if (errorMessage != null) {
			BaseDialog dialog = new BaseDialog();
			dialog.setTitle("提示信息");
			dialog.setContent(errorMessage);
			dialog.setConfirm("确定", null);
			dialog.show(PushManager.getInstance().getCurrentActivity());
		}
	}

	@Override
	public void approriatenessFailByNetwork() {
		BaseDialog dialog = new BaseDialog();
		dialog.setTitle("提示信息");
		dialog.setContent("网络或接口异常，适当性检查中断");
		dialog.setConfirm("确定", null);
		dialog.show(PushManager.getInstance().getCurrentActivity());
	}

	@Override
	public void approriatenessSuccess(String info) {
		// On success the entrust is sent with no prepared request, only the returned info.
		sendEntrust(null, info);
	}

	/**
	 * 显示弹出提示框
	 */
	public void showInfoDialog(String title, String content) {
		BaseDialog dialog = new BaseDialog();
		dialog.setTitle(title);
		dialog.setContent(content);
		dialog.setConfirm("确认", null);
		dialog.show(PushManager.getInstance().getCurrentActivity());
	}

	public void changeLookFace(LookFace look) {
		if(look !=null) {
			// Stored before the switch. A look other than BLACK or WHITE is kept but restyles
			// nothing.
			mLookFace = look;
			switch (look) {
			case BLACK:
				if(mLlFestMenu!=null) {
					mLlFestMenu.setBackgroundResource(R.color.theme_black_stock_bottom_bg);
				}
                if(mDpIndexFrameWidget !=null){
                    mDpIndexFrameWidget.changeLookFace(LookFace.BLACK);
                }
				mNameBgColor = 0xff1d2026;
				mNameColor = mContext.getResources().getColor(R.color.theme_black_stock_name);
				updateStyle();
                refreshZx();
                break;
			case WHITE:
				if(mLlFestMenu!=null) {
					mLlFestMenu.setBackgroundResource(R.color.theme_white_stock_bottom_bg);
				}
                if(mDpIndexFrameWidget !=null){
                    mDpIndexFrameWidget.changeLookFace(LookFace.WHITE);
                }
                mNameBgColor = 0xffcfdaf0;
				mNameColor = mContext.getResources().getColor(R.color.theme_white_stock_name);
				updateStyle();
				refreshZx();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 到预警界面
	 */
	public void changeToAddWarning() {
		String code = mStockVo.getCode();
		String name = mStockVo.getName();
		Bundle bundle = new Bundle();
		int index = Functions.isExistWarnCode(code);
		// A stock that already has a warning opens screen 8002 at its index. A new one opens 8001.
		// Requires mStockVo to be set.
		if (index >= 0) {
			bundle.putInt("index", index);
			bundle.putInt("screenId", 8002);
		} else {
			bundle.putInt("screenId", 8001);
		}
		bundle.putString("name", name);
		bundle.putString("code", code);
		PushManager.getInstance().getCurrentActivity().startActivity(MessageWarnScreen.class, bundle);
	}

	public void continueApproriateness() {
		// Resumes only when new appropriateness is supported, this widget is the registered
		// listener, and a check is pending.
		if (DzhConstCustom.isSupportNewAppropriateness()
				&& ApproriatenessManager.getInstance().judgetListenerRight(this)
				&& ApproriatenessManager.getInstance().isNeedContinueApproriateness()) {
			ApproriatenessManager.getInstance().continueApproriateness();
		}
	}

	/**
	 * 移除监听并注销广播
	 */
	public void destory() {
		NetworkManager.getInstance().removeNetStatusChangeListener(this);
		DelegateLoginManager.getInstance().setFastTradeListener(null);
		if (null != mDpIndexFrameWidget) {
			mDpIndexFrameWidget.destory();
		}
		// unregisterReceiver throws if groupChangeBr was never registered or was already removed,
		// so call this only once per registration.
		mContext.unregisterReceiver(groupChangeBr);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Runs the Protector check on every key event before normal dispatch.
		Protector.getInstance(mContext).check();
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Same check for every touch event.
		Protector.getInstance(mContext).check();
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 换肤
	 */
	public void doChangeLook() {
		MarketDataBase dzhStockCache = MarketDataBase.getInstance();
		if (mLookFace == LookFace.BLACK) {
            // Toggles the look: BLACK becomes WHITE with skin 2 and stored value 1. Anything else,
            // including null, becomes BLACK with skin 1 and stored value 0.
            TorvetorSkinManager.changeSkin(2);
			SettingManager.getInstance().setLookFace(LookFace.WHITE);
			dzhStockCache.put("dzh_look_face", 1);
			dzhStockCache.close();
			mLookFace = LookFace.WHITE;
		} else {
            TorvetorSkinManager.changeSkin(1);
			SettingManager.getInstance().setLookFace(LookFace.BLACK);
			dzhStockCache.put("dzh_look_face", 0);
			dzhStockCache.close();
			mLookFace = LookFace.BLACK;
		}
		// The listener is notified before the status bar is recoloured, and it receives the new
		// look.
		if (mChangeFaceListener!=null) {
			mChangeFaceListener.onChangeFaceLook(mLookFace);
		}
		if (mLookFace == LookFace.BLACK) {
			StatusBarUtil.setColor(PushManager.getInstance().getCurrentActivity(),
					this.getResources().getColor(R.color.theme_black_head_bg_color), 0);
		} else {
			StatusBarUtil.setColor(PushManager.getInstance().getCurrentActivity(),
					this.getResources().getColor(R.color.theme_white_head_bg_color), 0);
		}
	}



	/**
	 * 得到大盘指数的数据
	 */
	@Override
	public void dpIndexDataReceiverListener(String name, String price, String changelow, String changehigh, int color) {
		mTvDpName.setText(name);
		mTvDpPrice.setText(price);
		mTvDpPrice.setTextColor(color);
		mTvDpZdf.setText(changehigh);
		mTvDpZdf.setTextColor(color);
	}

	/**
	 * 设置价格，左边为整数，右边为小数
	 *
	 * @param rightNum
	 *            小数位数
	 */
	public String formatPrice(int price, int rightNum) {
		// Zero means no price and shows "--". The sign is dropped, so -1234 formats the same as
		// 1234.
		if (price == 0) {
			return "--";
		}
		String upperPriceStr = String.valueOf(Math.abs(price));
		// Left-pads with zeros until there is at least one integer digit. For example, price 5
		// with rightNum 2 becomes "005" and then "0.05", and price 1234 with rightNum 2 gives
		// "12.34".
		while (upperPriceStr.length() <= rightNum) {
			upperPriceStr = 0 + upperPriceStr;
		}
		if (rightNum != 0) {
			String s1 = upperPriceStr.substring(0, upperPriceStr.length() - rightNum);
			String s2 = upperPriceStr.substring(upperPriceStr.length() - rightNum);
			upperPriceStr = s1 + "." + s2;
		}
		// New bonds and Shenzhen repo stocks are re-passed through keepDataDec with 3 decimals,
		// but only when the new bond business is supported. Requires mStockVo to be set.
		if ((StockHelper.isNewBond(mStockVo.getType()) || StockHelper.isSZDebtRepoStock(mStockVo))
				&& TradeHelper.isSuooprtNewBondBusiness()) {
			upperPriceStr = Functions.keepDataDec(upperPriceStr, 3);
		}
		return upperPriceStr;
	}

	public void handEntrustSpecialZhongxinjiantou(final DataHolder holder, final DataHolder request) {
		final String bodyMsg = holder.getString(0, "6220");
		String errorMsg = holder.getString(0, "1208");
		holder.getString(0, "1396");
		// Copies field "1396" from the response into the request, defaulting to "", so that any
		// resend from the dialogs below carries it.
		request.setString("1396", holder.getString(0, "1396", ""));

		// Checked in order: body message first, then error message. Only when both are empty is
		// the entrust treated as submitted, and the contract number is shown.
		if (!TextUtils.isEmpty(bodyMsg)) {
			String sendType = holder.getString(0, "6224");
			ProtocolBaseDialog dialog = new ProtocolBaseDialog();
			dialog.setShowCheckLayout(false);
			// sendType "1" loads bodyMsg as a URL and "2" renders it as inline HTML. Any other
			// value shows it as plain text.
			if (sendType.equals("1") || sendType.equals("2")) {
				LinearLayout webview = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.dialog_webview, null);
				MyWebVeiw myWebVeiw = (MyWebVeiw) webview.findViewById(R.id.webview);
				if (sendType.equals("2")) {
					myWebVeiw.loadDataWithBaseURL(null, bodyMsg, "text/html", "utf-8", null);
				} else {
					myWebVeiw.loadUrl(bodyMsg);
				}
				dialog.setContentView(webview);
			} else {
				dialog.setContent(bodyMsg);
			}
			dialog.setTitle(getResources().getString(R.string.tishixinxi));
			dialog.setConfirm("确定", new BaseDialog.DialogListener() {
				@Override
				public void onListener() {
					// Maps result "1" to "5" onto marks "3", "4", "5", "7" and "9". Any other
					// result skips the mark and sends the entrust directly.
					String result = holder.getString(0, "6221");
					if (result.equals("1")) {
						callSendApproriatenessMark(StockBottomFastWidget.this, "3", request, holder);
					} else if (result.equals("2")) {
						callSendApproriatenessMark(StockBottomFastWidget.this, "4", request, holder);
					} else if (result.equals("3")) {
						callSendApproriatenessMark(StockBottomFastWidget.this, "5", request, holder);
					} else if (result.equals("4")) {
						callSendApproriatenessMark(StockBottomFastWidget.this, "7", request, holder);
					} else if ("5".equals(result)) {
						callSendApproriatenessMark(StockBottomFastWidget.this, "9", request, holder);
					} else {
						sendEntrust(request, null);
					}
				}
			});
			// Cancelling sends nothing. Since the dialog is not cancelable, the two buttons are
			// the only way out.
			dialog.setCancel(mContext.getString(R.string.cancel), new BaseDialog.DialogListener() {
				@Override
				public void onListener() {
					return;
				}
			});
			dialog.setCancelable(false);
			dialog.show(PushManager.getInstance().getCurrentActivity());
		} else if (!TextUtils.isEmpty(errorMsg)) {
			BaseDialog dialog = new BaseDialog();
			dialog.setTitle(getResources().getString(R.string.tishixinxi));
			dialog.setContent(errorMsg);
			dialog.setConfirm(mContext.getString(R.string.confirm), new BaseDialog.DialogListener() {
				@Override
				public void onListener() {
					sendEntrust(request, null);
				}
			});
			dialog.setCancel(mContext.getString(R.string.cancel), new BaseDialog.DialogListener() {
				@Override
				public void onListener() {
					return;
				}
			});
			dialog.setCancelable(false);
			dialog.show(PushManager.getInstance().getCurrentActivity());
		} else {
			String htbh = holder.getString(0,"1042");
			BaseDialog dialog = new BaseDialog();
			dialog.setContent("委托请求提交成功。合同号为："+htbh);
			dialog.setConfirm(mContext.getString(R.string.confirm), null);
			dialog.setCancelable(false);
			dialog.show(PushManager.getInstance().getCurrentActivity());
		}
	}
}
