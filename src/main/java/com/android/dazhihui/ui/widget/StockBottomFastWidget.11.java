package com.android.dazhihui.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.ui.controller.DelegateController;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.Protector;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.hk.HHDialog;
import com.android.dazhihui.ui.delegate.util.RedirectService;
import com.android.dazhihui.ui.delegate.util.RedirectServiceData;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroupManager;
import com.android.dazhihui.ui.screen.stock.selfgroup.view.SelfGroupStockManage;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.util.BaseFuction;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.DzhLog;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;
import com.android.dazhihui.util.TradingPopupRules;

/**
 * Bottom bar of a stock screen that combines quick trading, watchlist toggling, alerts, sharing
 * and refresh. All click handling is routed through onClick by view id.
 */
public class StockBottomFastWidget extends RelativeLayout implements
		View.OnClickListener, IRequestListener, IRequestAdapterListener, DelegateLoginManager.DelegateLoginListener,
		Protector.ProgectorListener,
		KeyboardFestTradeUtil.KeyboardButtonOnClickListener,
		MinChartDetailSwitchView.TradeFestOnClickedPriceListener,
		NetworkManager.NetStatusChangeListener,
		DpIndexFrameWidget.DpIndexDataReceiverListener,
		ApproriatenessManager.ApproriatenessListener,
		DelegateLoginManager.FastTradeListener {
	private Context mContext;
	private EditText mEtPrice;
	private EditText mEtCount;
	private StockVo mStockVo;
	private String ava_num;
	private TradeNioRequest request_entrust;
	private DpIndexFrameWidget mDpIndexFrameWidget;
	private RefreshListener mRefreshListener;
	private String market;
	private int mCategory;// 快速交易的类型
	private TextView mTvZtj;
	private TextView mTvDtj;
	
	private TextView tvLower;
	private TextView tvUpper;
	public String stockCode;
	private String realMinPrice;
	private String minPrice;
	private PopupWindow mAccountPopupWindow;
	public int decimalLen;

	/**
	 * Each constant carries the divider applied to the available quantity when filling the count
	 * field. For example, HALF passes 2 to calPositionNum.
	 */
	public enum PositionType {
		FULL(1), HALF(2), ONE_THIRD(3), ONE_QUARTER(4);
		private int posDivider;

		PositionType(int posDivider) {
			this.posDivider = posDivider;
		}

		public int getPosDivider() {
			return this.posDivider;
		}
	}

	public interface RefreshListener {
		public void doRefresh();
	}

	@Override
	public void loginFailed(DelegateLoginManager.LoginErrorType type, String errorMessage) {
		// The account-switch dialog is closed before the account display is refreshed, on both
		// failure and success.
		getChangingAccountDialog().cancel();
		refreshLoginAccount();
		showShortToast("切换账号失败，需要重新登陆。");
	}

	@Override
	public void loginSuccess() {
		getChangingAccountDialog().cancel();
		showShortToast("切换账号成功。");
		refreshLoginAccount();
		// 关闭交易界面
		DelegateController.getInstance().setCloseTradeFlag(true);
	}
	
	@Override
	public void netException(IRequest request, Exception e) {
		// Reference comparison, so only the entrust request gets this toast, because its outcome
		// is unknown after a network error. The special timeout handling below runs for every
		// failed request.
		if ((request == request_entrust)) {
			// 委托请求出错
			showShortToast("委托请求异常，请至当日委托查询界面查看是否提交成功。");
		}
		handleTimeoutSpecialZhongxinjiantou(request);
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.ll_dpindex) {// 大盘指数
			mDpIndexFrameWidget.show();
		} else if (id == R.id.trade_account_layout) {
			showAccountPop();
		}else if (id == R.id.entrust_set_layout){
			OnAccountPopItemClick(true, null, null);
			// The settings entry closes the account popup after handling, if the popup is still
			// showing.
			if(mAccountPopupWindow.isShowing()){
				mAccountPopupWindow.dismiss();
			}
		} else if (id == R.id.btn_buy) {// 买入
			// Routing depends on entrust_mode. Mode 1 sends three-trade, Bjs and Ggt stocks
			// through marginRemind and shows the buy popup for the rest. Mode 0 opens the
			// quick-trade view with a category code. Mode 2 goes through stockOptionRemind.
			// Without login, the trade screen opens with an action code.
			if (TradeHelper.hasLogined()
					&& TradeHelper.entrust_mode == 1) {

				if (isThreeTrade() || isBjsTrade() || isGgt()) {
					marginRemind(id);
				} else {
					showBuyPop();
				}
			} else if (TradeHelper.hasLogined()
					&& TradeHelper.entrust_mode == 0) {

				if (isThreeTrade() || isBjsTrade()) {
					showFestTradeView(9);
				} else {
						if (StockHelper.isGgt(mStockVo.getMarketType())) {
							showFestTradeView(12);//港股通买入快速交易画面
						}else{
							showFestTradeView(1);
						}
				}
			} else if (TradeHelper.hasLogined()
					&& TradeHelper.entrust_mode == 2) {
				stockOptionRemind(id);
			} else {
				// 未登陆，进入买入界面
				if ((DzhConstCustom.isSupportThreeTradeConvenient()&& isThreeTrade()) || isBjsTrade()
						) {
					TradeHelper.gotoTradeWithAction(mContext,
							1,
							mStockVo.getCode().substring(2), null,
							0);
				} else if (isThreeTrade() || isBjsTrade()) {
					// Reached only for three-trade stocks when convenient three-trade is off,
					// because Bjs stocks are caught by the branch above.
					TradeHelper
							.gotoTradeWithAction(mContext,
									1,
									mStockVo.getCode().substring(2), null,
									34);
				}else if(isGgt()){
					TradeHelper.gotoTradeWithAction(mContext,
							1,
							mStockVo.getCode().substring(2), null,
							StockHelper.isSgt(mStockVo.getCode())?53:55);
				} else {
					TradeHelper.gotoTradeWithAction(mContext,
							1,
							mStockVo.getCode().substring(2), null, 0);
				}

			}
		} else if (id == R.id.btn_sell) {// 卖出
			if (TradeHelper.hasLogined()
					&& TradeHelper.entrust_mode == 1) {
				if (isThreeTrade() || isBjsTrade()|| isGgt()) {
					marginRemind(id);
				} else {
					showSellPop();
				}
			} else if (TradeHelper.hasLogined()
					&& TradeHelper.entrust_mode == 0) {

				if (isThreeTrade() || isBjsTrade()) {
					showFestTradeView(10);
				} else {
						if (StockHelper.isGgt(mStockVo.getMarketType())) {
							showFestTradeView(13);//港股通卖出快速交易画面
						}else{
							showFestTradeView(2);
						}
				}
			} else if (TradeHelper.hasLogined()
					&& TradeHelper.entrust_mode == 2) {
				stockOptionRemind(id);
			} else {
				if ((DzhConstCustom.isSupportThreeTradeConvenient()&& isThreeTrade()) || isBjsTrade()
						) {
					TradeHelper.gotoTradeWithAction(mContext,
							1,
							mStockVo.getCode().substring(2), null,
							1);
				} else if (isThreeTrade()) {
					TradeHelper
							.gotoTradeWithAction(mContext,
									1,
									mStockVo.getCode().substring(2), null,
									35);
				}else if(isGgt()){
					TradeHelper.gotoTradeWithAction(mContext,
							1,
							mStockVo.getCode().substring(2), null,
							StockHelper.isSgt(mStockVo.getCode())?54:56);
				} else {
					TradeHelper.gotoTradeWithAction(mContext,
							1,
							mStockVo.getCode().substring(2), null, 1);
				}

			}
		} else if (id == R.id.btn_cancel) {// 撤单
			// Cancel uses action 36 only for three-trade stocks without convenient support.
			// Everything else uses action 2.
			if (isThreeTrade() && !DzhConstCustom.isSupportThreeTradeConvenient())
				TradeHelper.gotoTradeWithAction(mContext,
						1,
						mStockVo.getCode().substring(2), null,
						36);
			else
				TradeHelper.gotoTradeWithAction(mContext,
						1,
						mStockVo.getCode().substring(2), null,
						2);
		} else if (id == R.id.img_close) {// 关闭快速交易
			dismissFestTradeView();
		} else if (id == R.id.img_price_down) {// 价格-
			if ((!mEtPrice.getText().toString().equals(null))
					&& (!mEtPrice.getText().toString().equals(""))) {
				double value = BaseFuction
						.getTransStrToDouble(mEtPrice.getText().toString());
				// The step-down tick depends on the stock kind. Debt-repo stocks use 0.005 with
				// new bond business, and 0.005 or 0.001 by market in category 2. Other stocks use
				// the tick that matches decimalLen. A price at or below one tick becomes "0". For
				// example, 1.234 with decimalLen 3 becomes "1.233".
				if (DzhConstCustom.supportNationDebt() && StockHelper.isDebtRepoStock(mStockVo.getType())
						) {
					if(TradeHelper.isSuooprtNewBondBusiness()){
						if (value > 0) {
							// Going through float drops trailing zeros, so 1.005 minus 0.005 shows
							// as "1.0" rather than "1.000".
							float f = Functions.parseFloat(BaseFuction.getFormatString(
											value - 0.005, "0.000"));
							mEtPrice.setText(f<=0?"0":f + "");
						} else {
							mEtPrice.setText("0");
						}
					}else if (mCategory == 2) {
						if (value > 0) {
							if(TextUtils.equals(market, "3")){
								float f = Functions.parseFloat(BaseFuction.getFormatString(
										value - 0.005, "0.000"));
								mEtPrice.setText(f<=0?"0":f + "");
							}else{
								float f = Functions.parseFloat(BaseFuction.getFormatString(
										value - 0.001, "0.000"));
								mEtPrice.setText(f<=0?"0":f + "");
							}
						} else {
							mEtPrice.setText("0");
						}
					} else if (value > 0.001 && decimalLen == 3 ) {
						mEtPrice.setText(BaseFuction.getFormatString(
								value - 0.001, "0.000"));
					} else if (value > 0.01 && decimalLen == 2) {
						mEtPrice.setText(BaseFuction.getFormatString(
								value - 0.01, "0.00"));
					} else {
						mEtPrice.setText("0");
					}
				}else if(StockHelper.isSZNewBond(mStockVo) &&TradeHelper.isSuooprtNewBondBusiness()){
					if (value > 0) {
						float f = Functions.parseFloat(BaseFuction.getFormatString(
										value - 0.001, "0.000"));
						// Shenzhen new bonds are trimmed to three decimals after the step.
						mEtPrice.setText(Functions.keepDataDec(f<=0?"0":f + "",3));
					} else {
						mEtPrice.setText("0");
					}
				} else if (value > 0.001 && decimalLen == 4) {
					mEtPrice.setText(BaseFuction.getFormatString(value - 0.0001,
							"0.0000"));
				} else if (value > 0.001 && decimalLen == 3) {
					mEtPrice.setText(BaseFuction.getFormatString(value - 0.001,
							"0.000"));
				} else if (value > 0.01&& decimalLen == 2) {
					mEtPrice.setText(BaseFuction.getFormatString(value - 0.01,
							"0.00"));
				} else {
					mEtPrice.setText("0");
				}

			}
		} else if (id == R.id.img_price_up) {// 价格+
			if ((!mEtPrice.getText().toString().equals(null))
					&& (!mEtPrice.getText().toString().equals(""))) {
				double value = BaseFuction
						.getTransStrToDouble(mEtPrice.getText().toString());
				if (DzhConstCustom.supportNationDebt() && StockHelper.isDebtRepoStock(mStockVo.getType())
						) {
					if(TradeHelper.isSuooprtNewBondBusiness()){
						mEtPrice.setText(BaseFuction.getFormatString(value+ 0.005, "0.000"));
					}else if (mCategory == 2) {
						if(TextUtils.equals(market, "3")){
							mEtPrice.setText(BaseFuction.getFormatString(value + 0.005, "0.000"));
						}else{
							mEtPrice.setText(BaseFuction.getFormatString(value + 0.001, "0.000"));
						}
					} else if (decimalLen == 3 ) {
						mEtPrice.setText(BaseFuction.getFormatString(value+ 0.001, "0.000"));
					} else {
						mEtPrice.setText(BaseFuction.getFormatString(value + 0.01, "0.00"));
					}

				}else if(StockHelper.isSZNewBond(mStockVo) && TradeHelper.isSuooprtNewBondBusiness()){
					mEtPrice.setText(Functions.keepDataDec(BaseFuction.getFormatString(value+ 0.001, "0.000"),3));
				} else if (decimalLen == 4) {
					mEtPrice.setText(BaseFuction.getFormatString(value+ 0.0001, "0.0000"));
				} else if (decimalLen == 3) {
					mEtPrice.setText(BaseFuction.getFormatString(value + 0.001, "0.000"));
				} else {
					mEtPrice.setText(BaseFuction.getFormatString(value + 0.01, "0.00"));
				}
			}else{
				if (DzhConstCustom.supportNationDebt() && StockHelper.isDebtRepoStock(mStockVo.getType())) {
					if(TradeHelper.isSuooprtNewBondBusiness()){
						mEtPrice.setText("0.005");
					}else if (mCategory == 2) {
						if(TextUtils.equals(market, "3")){
							mEtPrice.setText("0.005");
						}else{
							mEtPrice.setText("0.001");
						}
					} else if (decimalLen == 3 ) {
						mEtPrice.setText("0.001");
					} else {
						mEtPrice.setText("0.01");
					}
				}else if(StockHelper.isSZNewBond(mStockVo) && TradeHelper.isSuooprtNewBondBusiness()){
					mEtPrice.setText("0.001");
				} else if (decimalLen == 4) {
					mEtPrice.setText("0.0001");
				} else if (decimalLen == 3) {
					mEtPrice.setText("0.001");
				} else {
					mEtPrice.setText("0.01");
				}
			}
		} else if (id == R.id.ll_add_price) {// 价格加减
			// A zero tick would leave the price unchanged, so the click does nothing. Empty or
			// "--" text counts as 0.
			if (minPrice.equals("0") || realMinPrice.equals("0")) {
				return;
			}
			String valuePrice;
			if (!mEtPrice.getText().toString().equals("")
					&& !mEtPrice.getText().toString().equals("--")) {
				valuePrice = mEtPrice.getText().toString();
			} else {
				valuePrice = "0";
			}
			// calculateMinPrice runs before the addition, so the step uses the tick recomputed for
			// direction 1 (up).
			calculateMinPrice(1);
			String addResult = add(valuePrice, realMinPrice).toString();
			mEtPrice.setText(addResult);
			mEtPrice.setSelection(addResult.length());
		} else if (id == R.id.ll_reduce_price) {
			if (minPrice.equals("0") || realMinPrice.equals("0")) {
				return;
			}
			String valuePrice;
			if (!mEtPrice.getText().toString().equals("")
					&& !mEtPrice.getText().toString().equals("--")) {
				valuePrice = mEtPrice.getText().toString();
			} else {
				valuePrice = "0";
			}
			// Direction 2 (down). A negative difference is clamped to "0".
			calculateMinPrice(2);
			String subResult = sub(valuePrice, realMinPrice).toString();

			if (Float.parseFloat(subResult) < 0) {
				subResult = "0";
			}
			mEtPrice.setText(subResult);
			mEtPrice.setSelection(subResult.length());
		} else if (id == R.id.ll_zt) {// 涨停价
			if (!(mTvZtj.getText().toString().equals(""))
					&& !mTvZtj.getText().toString().equals("--")) {
				
				// Shenzhen new bonds and repo stocks under new bond business get the limit price
				// trimmed to three decimals. The cursor then uses the trimmed text's length, which
				// can differ from the label's length.
				if((StockHelper.isSZNewBond(mStockVo) || StockHelper.isSZDebtRepoStock(mStockVo))&& TradeHelper.isSuooprtNewBondBusiness()){
					mEtPrice.setText(Functions.keepDataDec(mTvZtj.getText().toString(), 3));
					mEtPrice.setSelection(mEtPrice.getText().toString().length());
				}else{			
					mEtPrice.setText(mTvZtj.getText().toString());
					mEtPrice.setSelection(mTvZtj.getText().toString().length());
				}
			}
		} else if (id == R.id.ll_dt) {// 跌停价
			if (!(mTvDtj.getText().toString().equals(""))
					&& !mTvDtj.getText().toString().equals("--")) {
				if((StockHelper.isSZNewBond(mStockVo) || StockHelper.isSZDebtRepoStock(mStockVo))&& TradeHelper.isSuooprtNewBondBusiness()){
					mEtPrice.setText(Functions.keepDataDec(mTvDtj.getText().toString(), 3));
					mEtPrice.setSelection(mEtPrice.getText().toString().length());
				}else{			
					mEtPrice.setText(mTvDtj.getText().toString());
					mEtPrice.setSelection(mTvDtj.getText().toString().length());
				}
			}
		} else if( id == R.id.ll_xx){
			// The lower and upper bound labels are copied only when they hold a value other than
			// "--".
			if(!(TextUtils.isEmpty(tvLower.getText().toString())) && !tvLower.getText().toString().equals("--")) {
				mEtPrice.setText(tvLower.getText().toString());
				mEtPrice.setSelection(tvLower.getText().toString().length());
			}
		} else if( id == R.id.ll_sx){
			if(!(TextUtils.isEmpty(tvUpper.getText().toString())) && !tvUpper.getText().toString().equals("--")) {
				mEtPrice.setText(tvUpper.getText().toString());
				mEtPrice.setSelection(tvUpper.getText().toString().length());
			}
		} else if (id == R.id.trade_help) {
			// The cast requires mContext to be an Activity.
			TradingPopupRules.showUpDownDescription((Activity) mContext);
		} else if (id == R.id.btn_qc) {// 全仓
			if (ava_num != null && !ava_num.equals("")) {
				// Technology-board stocks, three-trade or Bjs bid/call-auction stocks, convertible
				// bonds under the new rule, and categories 2, 6 and 10 take the whole available
				// quantity. All others are rounded down to a multiple of 100.
				if (isTechnology() || ((isThreeTrade() || isBjsTrade()) && isThreeTradeBidOrCallAuction())
						) {
					mEtCount.setText(ava_num);
				} else if (isSupportConvertBondNewRule() && StockHelper.isSHOrSZConvertibleBond(mStockVo)) {
					mEtCount.setText(ava_num);
				} else if (mCategory == 2 || mCategory == 6
						|| mCategory == 10) {
					mEtCount.setText(ava_num);
				} else {
					if (!TextUtils.isEmpty(ava_num) && !TextUtils.equals(ava_num, "--")) {
						try {
							int tempNum = Integer.parseInt(ava_num);
							// Integer division rounds down to whole lots. For example, 1234
							// becomes 1200, and 99 becomes 0.
							tempNum = (tempNum / 100) * 100;
							mEtCount.setText(tempNum + "");
						}catch (Exception e){
							// A non-numeric quantity is only logged, and the count field keeps its
							// old text.
							DzhLog.logError("StockBottomFastWidget", e);
						}
					}
				}

			} else {
				mEtCount.setText("");
			}
		} else if (id == R.id.btn_bc) {// 半仓
			// When nothing is available the field is cleared, yet calPositionNum still runs with
			// the divider.
			if (ava_num == null)
				mEtCount.setText("");
			calPositionNum(PositionType.HALF.getPosDivider());
		} else if (id == R.id.btn_sc) {// 三成仓
			if (ava_num == null)
				mEtCount.setText("");
			calPositionNum(PositionType.ONE_THIRD.getPosDivider());
		}  else if (id == R.id.btn_entrust) {
			isConfirm();
		} else if (id == R.id.btn_zx) {
			// With a single group, this toggles the stock in the current group. With several
			// groups, it opens the group management screen instead.
			if(DzhConstCustom.isSupportSelfGroup()){
				// 把 mStockVo 加为自选股 / 从自选股中删除
				if (SelfGroupManager.getInstance().isOnlyOneGroup()) {
					// 判断是否已经在自选股中
					if (SelfGroupManager.getInstance().exitSelfInCurGroup(mStockVo.getCode())) {
						SelfGroupManager.getInstance().deleteSelfInCurGroup(mStockVo.getCode());
						showSelfToast("删除自选股成功");
					} else {
						// When the first-group limit tip applies, the tip is shown and the stock
						// is not added.
						if (SelfGroupManager.getInstance().showFirstMaxTip()) {
							showShortToast(getResources().getString(R.string.self_group_first_max_tip));
						} else {
							SelfGroupManager.getInstance().addSelfInCurGroup(mStockVo.getCode(), mStockVo.getName());
							showSelfToast("加入自选股成功");
						}
					}
					// 自选股 view 变化
					refreshZx();
				} else {
					SelfGroupStockManage.startSelfStockManage(getContext(), mStockVo.getCode(), mStockVo.getName());
				}
			}else{
				// 把 mStockVo 加为自选股 / 从自选股中删除
				if (StockController.getInstance().getSelfStockManager().exitSelfStock(mStockVo.getCode())) {
					StockController.getInstance().getSelfStockManager().removeSelfStock(mStockVo.getCode());
					showSelfToast("删除自选股成功");
				} else {
					// The success toast appears only when addSelfStock returns true.
					if (StockController.getInstance().getSelfStockManager().addSelfStock(mStockVo.getCode(), mStockVo.getName()))
						showSelfToast("加入自选股成功");
				}
				// 自选股 view 变化
				refreshZx();
			}
		} else if (id == R.id.btn_more) {
			showMorePop();
		} else if (id == R.id.btn_yj) {
			changeToAddWarning();
		} else if (id == R.id.btn_refresh) {
			if (mRefreshListener != null) {
				mRefreshListener.doRefresh();
			}
		} else if (id == R.id.btn_share) {
			showSharePop();
		} else if (id == R.id.btn_hf) {
			doChangeLook();
		} else if (id == R.id.btn_sm) {
			HHDialog mHHDialog = new HHDialog(getContext());
			mHHDialog.show();
		} else if (id == R.id.shareWeixing) {
			// Both share entries use redirect 5037 and differ only in the "friend" flag. Here it
			// is false, and true for the moments entry below.
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putBoolean("friend", false);
			bundle.putBoolean("current", true);
			intent.putExtras(bundle);
			RedirectService.getIntent(new RedirectServiceData(mContext, intent,
					5037));
		} else if (id == R.id.sharePengyou) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putBoolean("friend", true);
			bundle.putBoolean("current", true);
			intent.putExtras(bundle);
			RedirectService.getIntent(new RedirectServiceData(mContext, intent,
					5037));
		} else if (id == R.id.shareWeiBo) {
		} else if (id == R.id.cancelView) {
			showSharePop();
		}
	}

}
