package com.android.dazhihui.ui.widget;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.Protector;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.DzhLog;
import com.android.dazhihui.util.StockHelper;
import com.android.dazhihui.util.TransactionPriceFormulaUtils;
import com.android.dazhihui.util.Util;
import com.torvetor.home.set.TypeFaceManager;
import com.torvetor.trade.login.bean.TradeLoginDataVo;
import java.util.ArrayList;

public class StockBottomFastWidget extends RelativeLayout
		implements View.OnClickListener, IRequestListener,
		IRequestAdapterListener, DelegateLoginManager.DelegateLoginListener, Protector.ProgectorListener,
		KeyboardFestTradeUtil.KeyboardButtonOnClickListener, MinChartDetailSwitchView.TradeFestOnClickedPriceListener,
		NetworkManager.NetStatusChangeListener, DpIndexFrameWidget.DpIndexDataReceiverListener,
		ApproriatenessManager.ApproriatenessListener, DelegateLoginManager.FastTradeListener {

	/**
	 * 仓位选择<br>
	 * 【满仓，半仓，三分之一仓，四分之一仓】<br>
	 */
	public enum PositionType {
		/**
		 * The divider is what is handed to calPositionNum, e.g. HALF passes 2 and ONE_QUARTER
		 * passes 4.
		 */
		FULL(1), HALF(2), ONE_THIRD(3), ONE_QUARTER(4);

		private int posDivider;

		private PositionType(int posDivider) {
			this.posDivider = posDivider;
		}

		public int getPosDivider() {
			return posDivider;
		}
	}

	/**
	 * 指定的价格档位
	 */
	public enum AppointDW {
		DW01,
		DW001,
		DW005,
		DW0001,
	}

	public Handler handler;
	private String list_name_others[], list_name_hh[], list_name_hk[];
	private RelativeLayout mBtnBuy, mBtnSell, mBtnCancel, mBtnZx, mBtnMore,
			mBtnYj, mBtnRefresh, mBtnShare, mBtnHf, mBtnSm, mBtnAccount;
	private DpIndexFrameWidget mDpIndexFrameWidget;// 大盘指数滚动容器

	private CustomTextView mTradeAccountName;// 交易账号(名称)
	private CustomTextView mTradeAccount;// 交易账号

	private TextView mTvZx, mTvYj, mTvRefresh, mTvShare, mTvHf, mTvSm;

	private boolean sIsProtectAccount;// 隐藏账号敏感信息

	public String stockCode;
	private String market;
	private StockVo mStockVo;// 股票数据对象

	private LinearLayout mLlTradeContent;// 交易窗口
	private LinearLayout mLlDpIndex;
	private LinearLayout mLlTradeFunc;// 交易按钮组合
	private EditText mEtPrice;// 交易价格编辑框
	private EditText mEtCount;// 交易数量编辑框

	private String mAccountType;// 账户类型 哪个市场
	private int mCategory;// 股票所属市场

	private boolean isSendCountRightNow;// 交易双击刷新

	private LinearLayout llZtDt, llUpperLower;// 涨停，跌停
	private TextView tvUpper, tvLower;
	private ImageView tradeHelp;
	private TradeViewShowState mTradeViewShowState;

	/**
	 * May be null, empty or "--"; onClickQc treats each of these separately.
	 */
	private String ava_num;// 可用数量
	private ArrayList<TradeAccountVo> mTradeVo;
	public int decimalLen;// 价格小数位数
	private TradeNioRequest request_Quantity;
	public RequestAdapter requestAdapter;

	/**
	 * 触发处理,点击后项逻辑
	 */
	@Override
	public void onClickQc() {
		// A null or empty available amount clears the count. The branches below are tried in
		// order, and only the last one rounds, so every earlier match copies ava_num unchanged.
		if (ava_num == null || ava_num.equals("")) {
			mEtCount.setText("");
		} else if (isTechnology()
				|| ((isThreeTrade() || isBjsTrade()) && isThreeTradeBidOrCallAuction())) {
			 mEtCount.setText(ava_num);
		} else if (isSupportConvertBondNewRule() && StockHelper.isSHOrSZConvertibleBond(mStockVo)) {
			mEtCount.setText(ava_num);
		}else if (mCategory == 2 || mCategory == 6 || mCategory == 10) {
			String quantity = ava_num;
			 mEtCount.setText(quantity);
		}  else  {
			if (!TextUtils.isEmpty(ava_num)
					&& !TextUtils.equals(ava_num, "--")) {
				try {
					// 取整到100的倍数
					int num = Integer.parseInt(ava_num);
					// Integer division rounds the available amount down to a whole multiple of
					// 100, e.g. 1234 becomes 1200 and 99 becomes 0. A value that does not parse as
					// an int is logged and the count field is left unchanged.
					mEtCount.setText(num / 100 * 100 + "");
				} catch (Exception e) {
					DzhLog.logError("StockBottomFastWidget", e);
				}
			}
		}
	}
	/**
	 * 一分为二步骤
	 */
	@Override
	public void onClick2c() {
		// A null available amount clears the field, but calPositionNum still runs afterwards with
		// divider 2.
		if (ava_num == null ) {
			mEtCount.setText("");
		}
		calPositionNum(PositionType.HALF.getPosDivider());
	}

	/**
	 * 一分为3步骤
	 */
	@Override
	public void onClick3c() {
		// Same pattern as onClick2c, with divider 3.
		if (ava_num == null ) {
			mEtCount.setText("");
		}
		calPositionNum(PositionType.ONE_THIRD.getPosDivider());
	}

	/**
	 * 一分为4步骤
	 */
	@Override
	public void onClick4c() {
		// Same pattern as onClick2c, with divider 4.
		if (ava_num == null ) {
			mEtCount.setText("");
		}
		calPositionNum(PositionType.ONE_QUARTER.getPosDivider());
	}


	/**
	 * 确定交易
	 */
	@Override
	public void onClickEntrust() {
		isConfirm();
	}

	/**
	 * 键盘关闭
	 */
	@Override
	public void onClickKeyBoardClose() {
		mLlTradeFunc.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClickedPriceListener(String dataPrice) {
		// dataPrice must be non-null. The "--" placeholder and "0" never overwrite the entered
		// price. The flag is raised before setText, so anything reacting to the text change
		// already sees it.
		if (!dataPrice.equals("--") && !dataPrice.equals("0")) {
			isSendCountRightNow = true;
			mEtPrice.setText(dataPrice);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Protector is a per-context singleton. Clearing its listener here stops it from calling
		// back into a detached view.
		Protector.getInstance(getContext()).setProgectorListener(null);
	}

	@Override
	public void onNetStatusChange(boolean isAvailable) {
		if (isAvailable) {
			if (TradeHelper.hasLogined()) {
				DelegateLoginManager.getInstance().netStatusChangeSendTradeLogin();
			}
		}
	}

	@Override
	public void onTradeProtectListener() {
		// handler must be assigned before Protector calls back. Otherwise this line throws.
		handler.sendEmptyMessage(0);
	}

	@Override
	public void reConnectedDSuccess() {
		// 重新获取五档行情
		if (mAccountType == null)
			sendHqFromWt();
	}

	@Override
	public void reConnectSuccess() {
		// 重新获取五档行情
		if (mAccountType == null)
			sendHqFromWt();
	}

	public void reFreshStaticData() {
		if (mLlTradeContent != null
				&& mLlTradeContent.getVisibility() == View.VISIBLE) {
			// mStockVo must be non-null whenever the trade panel is visible.
			this.decimalLen = mStockVo.getmDecimalLen();
			// Price-step choice for repo debt: the new bond business always uses DW005. Otherwise
			// category 2 uses DW005 for market "3" and DW001 for other markets, and all other
			// categories use the default step.
			if (DzhConstCustom.supportNationDebt() && StockHelper.isDebtRepoStock(mStockVo.getType())) {
				if(TradeHelper.isSuooprtNewBondBusiness()){
					resetPricePicByAppointDw(AppointDW.DW005);
				}else{
					if(mCategory==2){
						if(TextUtils.equals(market, "3")){
							resetPricePicByAppointDw(AppointDW.DW005);
						}else{
							resetPricePicByAppointDw(AppointDW.DW001);
						}
					}else{
						resetPricePicByDw();;
					}
				}

			} else if(StockHelper.isNewBond(mStockVo.getType())&&TradeHelper.isSuooprtNewBondBusiness()){
				resetPricePicByAppointDw(AppointDW.DW001);
			}else {
				resetPricePicByDw();
			}
		}
	}

	public void refreshBottomButtons(int type) {
		if (mStockVo == null)
			return;
		switch (type) {
		case 0:
		case 1:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
			mBtnBuy.setVisibility(View.VISIBLE);
			mBtnSell.setVisibility(View.VISIBLE);
			if (DzhConstCustom.getFlag() == 8659)
				mBtnCancel.setVisibility(View.VISIBLE);
			else
				mBtnCancel.setVisibility(View.GONE);
			mBtnZx.setVisibility(View.VISIBLE);
			mBtnMore.setVisibility(View.VISIBLE);
			mBtnYj.setVisibility(View.GONE);
			mBtnRefresh.setVisibility(View.GONE);
			mBtnHf.setVisibility(View.GONE);
			mBtnShare.setVisibility(View.GONE);
			mBtnSm.setVisibility(View.GONE);

			refreshLoginAccount();

			// The Protector listener is held only in the trade-capable types. Every other branch
			// clears it, so switching type also switches protection callbacks.
			Protector.getInstance(getContext()).setProgectorListener(this);
			if (TradeHelper.hasLogined()) {
				mLlDpIndex.setVisibility(View.GONE);
				mBtnAccount.setVisibility(View.VISIBLE);
			} else {
				mLlDpIndex.setVisibility(View.VISIBLE);
				mBtnAccount.setVisibility(View.GONE);
			}
			break;
		case 2:
		case 6:
		case 5:
		case 7:
			// Each menu array is loaded once and cached. For each menu entry only the first
			// matching label in the else-if chain is shown, so label order matters.
			if (list_name_others == null) {
				list_name_others = getResources().getStringArray(
						R.array.stock_bottom_others_menu);
			}
			mBtnBuy.setVisibility(View.GONE);
			mBtnSell.setVisibility(View.GONE);
			mBtnCancel.setVisibility(View.GONE);
			mBtnMore.setVisibility(View.VISIBLE);
			mBtnZx.setVisibility(View.GONE);
			mBtnYj.setVisibility(View.GONE);
			mBtnRefresh.setVisibility(View.GONE);
			mBtnHf.setVisibility(View.GONE);
			mBtnShare.setVisibility(View.GONE);
			mBtnSm.setVisibility(View.GONE);
			for (String name : list_name_others) {
				if (name.contains(mTvZx.getText().toString())) {
					mBtnZx.setVisibility(View.VISIBLE);
				} else if (name.contains(mTvYj.getText().toString())) {
					mBtnYj.setVisibility(View.VISIBLE);
				} else if (name.contains(mTvRefresh.getText().toString())) {
					mBtnRefresh.setVisibility(View.VISIBLE);
				} else if (name.contains(mTvHf.getText().toString())) {
					mBtnHf.setVisibility(View.VISIBLE);
				} else if (name.contains(mTvShare.getText().toString())) {
					mBtnShare.setVisibility(View.VISIBLE);
				} else if (name.contains(mTvSm.getText().toString())) {
					mBtnSm.setVisibility(View.VISIBLE);
				}
			}

			Protector.getInstance(getContext()).setProgectorListener(null);
			mLlDpIndex.setVisibility(View.VISIBLE);
			mBtnAccount.setVisibility(View.GONE);
			break;
		case 3:
			if (list_name_hk == null) {
				list_name_hk = getResources().getStringArray(
						R.array.stock_bottom_hk_menu);
			}
			mBtnBuy.setVisibility(View.GONE);
			mBtnSell.setVisibility(View.GONE);
			mBtnCancel.setVisibility(View.GONE);
			mBtnZx.setVisibility(View.GONE);
			mBtnYj.setVisibility(View.GONE);
			mBtnRefresh.setVisibility(View.GONE);
			mBtnHf.setVisibility(View.GONE);
			mBtnShare.setVisibility(View.GONE);
			mBtnSm.setVisibility(View.GONE);
			for (String name : list_name_hk) {
				if (name.contains(mTvZx.getText().toString())) {
					mBtnZx.setVisibility(View.VISIBLE);
				} else if (name.contains(mTvYj.getText().toString())) {
					mBtnYj.setVisibility(View.VISIBLE);
				} else if (name.contains(mTvRefresh.getText().toString())) {
					mBtnRefresh.setVisibility(View.VISIBLE);
				} else if (name.contains(mTvHf.getText().toString())) {
					mBtnHf.setVisibility(View.VISIBLE);
				} else if (name.contains(mTvShare.getText().toString())) {
					mBtnShare.setVisibility(View.VISIBLE);
				} else if (name.contains(mTvSm.getText().toString())) {
					mBtnSm.setVisibility(View.VISIBLE);
				}
			}

			Protector.getInstance(getContext()).setProgectorListener(null);
			mLlDpIndex.setVisibility(View.VISIBLE);
			mBtnAccount.setVisibility(View.GONE);
			break;
		case 4:
			if (list_name_hh == null) {
				list_name_hh = getResources().getStringArray(
						R.array.stock_bottom_hh_menu);
			}
			mLlDpIndex.setVisibility(View.VISIBLE);
			mBtnAccount.setVisibility(View.GONE);

			// Account info replaces the index strip only when HH fast trade is supported and a
			// login exists. In every other case the strip stays visible.
			if (DzhConstCustom.isSupportHHStockFaseTrade()) {
				mBtnBuy.setVisibility(View.VISIBLE);
				mBtnSell.setVisibility(View.VISIBLE);

				if (TradeHelper.hasLogined()) {
					mLlDpIndex.setVisibility(View.GONE);
					mBtnAccount.setVisibility(View.VISIBLE);
				}
			} else {
				mBtnBuy.setVisibility(View.GONE);
				mBtnSell.setVisibility(View.GONE);
			}

			mBtnCancel.setVisibility(View.GONE);
			mBtnMore.setVisibility(View.VISIBLE);
			mBtnZx.setVisibility(View.GONE);
			mBtnYj.setVisibility(View.GONE);
			mBtnRefresh.setVisibility(View.GONE);
			mBtnHf.setVisibility(View.GONE);
			mBtnShare.setVisibility(View.GONE);
			mBtnSm.setVisibility(View.GONE);

			for (String name : list_name_hh) {
				if (name.contains(mTvZx.getText().toString())) {
					mBtnZx.setVisibility(View.VISIBLE);
				} else if (name.contains(mTvYj.getText().toString())) {
					mBtnYj.setVisibility(View.VISIBLE);
				} else if (name.contains(mTvRefresh.getText().toString())) {
					mBtnRefresh.setVisibility(View.VISIBLE);
				} else if (name.contains(mTvHf.getText().toString())) {
					mBtnHf.setVisibility(View.VISIBLE);
				} else if (name.contains(mTvShare.getText().toString())) {
					mBtnShare.setVisibility(View.VISIBLE);
				} else if (name.contains(mTvSm.getText().toString())) {
					mBtnSm.setVisibility(View.VISIBLE);
				}
			}
			refreshLoginAccount();

			Protector.getInstance(getContext()).setProgectorListener(null);
		default:
			break;
		}
		// This runs after the switch, so elder typeface hides mBtnHf whatever the type.
		if (TypeFaceManager.INSTANCE.isElderTypeFace()) {
			mBtnHf.setVisibility(GONE);
		}
	}

	public void refreshLoginAccount() {
		// The list is rebuilt on every call. It walks ENTRUST_ACCOUNTS from the end, so mTradeVo
		// holds accounts in reverse of their stored order. Column 0 is the type, column 2 is the
		// account, and column 6 is the name only when the row has more than six columns.
		mTradeVo = new ArrayList<TradeAccountVo>();
		TradeLoginDataVo lastLoginedHolder = DelegateLoginManager
				.getInstance().getLastLoginedHolder();
		if (DelegateDataBase.ENTRUST_ACCOUNTS != null && DelegateDataBase.ENTRUST_ACCOUNTS.length > 0) {
			for (int i = DelegateDataBase.ENTRUST_ACCOUNTS.length - 1; i >= 0; i--) {
				String account = DelegateDataBase.ENTRUST_ACCOUNTS[i][2];
				String type = DelegateDataBase.ENTRUST_ACCOUNTS[i][0];
				String name = "";
				if (DelegateDataBase.ENTRUST_ACCOUNTS[i].length > 6) {
					name = DelegateDataBase.ENTRUST_ACCOUNTS[i][6];
				}
				// Type "1" rows are dropped entirely when Lianchu login is supported; otherwise
				// they stay in the list and get the 【融】 suffix.
				if (type.equals("1")) {
					if (DzhConstCustom.isSupportLianchuLogin()) {
						continue;
					} else {
						name = name + "【融】";
					}
				}
				// 跳过当前已登录的账号
				if ((DzhConstCustom.isSupportLianchuLogin() && TradeLoginUtil.userAccount.equals(account))
						|| (TradeHelper.hasLogined() && (lastLoginedHolder == null
						|| (lastLoginedHolder.getAccount().equals(account)
						&& ("" + lastLoginedHolder.getTradeMode()).equals(type))))) {
					// When logged in but no last holder is known, every account is skipped.
					// Otherwise only the row whose account and trade mode both match the last
					// holder is skipped.
					continue;
				}
				TradeAccountVo vo = new TradeAccountVo();
				vo.setAccount(account);
				vo.setAccountName(name);
				vo.setMode(type);
				mTradeVo.add(vo);
			}
		}
		if (!TradeHelper.hasLogined()) {
			mTradeAccountName.setText("未登录");
			mTradeAccount.setText("");
		} else {
			if (DzhConstCustom.getFlag() == 8606
					&& TradeHelper.entrust_mode == 1) {
				mTradeAccountName.setText(TradeLoginUtil.LoginName);
				// With protection on, the account is masked through Util.hideContent before
				// display.
				if (sIsProtectAccount) {
					mTradeAccount.setText(Util.hideContent(TradeLoginUtil.userAccount));
				} else {
					mTradeAccount.setText(TradeLoginUtil.userAccount);
				}
			} else {
				// This path assumes lastLoginedHolder is non-null whenever TradeHelper reports a
				// login.
				if (lastLoginedHolder.getTradeMode() == 1) {
					mTradeAccountName.setText(TradeLoginUtil.LoginName
							+ "【融】");
				} else {
					mTradeAccountName.setText(TradeLoginUtil.LoginName);
				}
				if (sIsProtectAccount) {
					mTradeAccount.setText(Util
							.hideContent(TradeLoginUtil.LoginAccount));
				} else {
					mTradeAccount.setText(TradeLoginUtil.LoginAccount);
				}
			}

		}
	}

	public void refreshUpperLowerlimits(StockVo stockVo) {
		if(TradeHelper.isMarketMainboardTransformation()){
			// The price tick follows the decimal length: 4 gives 0.0001, 3 gives 0.001, anything
			// else gives 0.01. When the mainboard-transformation check is false, neither limit
			// label is touched.
			String ruler="0.01";
			if(stockVo.getmDecimalLen()==4){
				ruler="0.0001";
			}else if(stockVo.getmDecimalLen()==3){
				ruler="0.001";
			}else{
				ruler="0.01";
			}
			if (mCategory == 1 || mCategory == 5 || mCategory == 7) {
				// In these categories the lower limit comes straight from mData2939[5], with 1
				// shown as "--". The upper limit is derived through getCeilingPrice.
				if (stockVo.getmData2939() == null
						|| stockVo.getmData2939()[5] == 1) {
					tvLower.setText("--");
				} else {
					tvLower.setText(formatPrice(
							stockVo.getmData2939()[5], stockVo.getmDecimalLen()));
				}

				String upperPrice = stockVo.getmData2939() == null ? "--" : formatPrice(stockVo.getmData2939()[4], stockVo.getmDecimalLen());
				upperPrice = TransactionPriceFormulaUtils.getCeilingPrice(String.valueOf(stockVo.getStockExtendRank()),
						upperPrice,
						TransactionPriceFormulaUtils.getUpperLowerLimitsPrice(TransactionPriceFormulaUtils.changeFiveStocks(stockVo, 0, 4),
								TransactionPriceFormulaUtils.changeFiveStocks(stockVo, 1, 0),
								formatPrice(stockVo.getZxj(), stockVo.getmDecimalLen()),
								formatPrice(stockVo.getCp(), decimalLen)),ruler);

				if(TextUtils.isEmpty(upperPrice)){
					tvUpper.setText("--");
				}else {
					tvUpper.setText(TransactionPriceFormulaUtils.processDecimalPoint(decimalLen,upperPrice));
				}
			} else if (mCategory == 2 || mCategory == 6 || mCategory == 8) {
				// This branch mirrors the one above: the upper limit comes from mData2939[4], with
				// 9999999 shown as "--". The lower limit is derived through getFloorPrice, with
				// the changeFiveStocks arguments swapped.
				if (stockVo.getmData2939() == null
						|| stockVo.getmData2939()[4] == 9999999) {
					tvUpper.setText("--");
				} else {
					tvUpper.setText(formatPrice(stockVo.getmData2939()[4],stockVo.getmDecimalLen()));
				}
				String lowerPrice = stockVo.getmData2939() == null ? "--" : formatPrice(stockVo.getmData2939()[5], stockVo.getmDecimalLen());
				lowerPrice = TransactionPriceFormulaUtils.getFloorPrice(String.valueOf(stockVo.getStockExtendRank()),lowerPrice,
						TransactionPriceFormulaUtils.getUpperLowerLimitsPrice(TransactionPriceFormulaUtils.changeFiveStocks(stockVo, 1, 0),
								TransactionPriceFormulaUtils.changeFiveStocks(stockVo, 0, 4),
								formatPrice(stockVo.getZxj(), stockVo.getmDecimalLen()),
								formatPrice(stockVo.getCp(), decimalLen)),ruler);
				if(TextUtils.isEmpty(lowerPrice)){
					tvLower.setText("--");
				}else {
					tvLower.setText(TransactionPriceFormulaUtils.processDecimalPoint(decimalLen, lowerPrice));
				}
			}
		}
	}



	@Override
	public void registRequestListener(IRequest requestListener) {
		requestAdapter.registRequestListener(requestListener);
	}

	@Override
	public void removeRequest(IRequest requestListener) {
		requestAdapter.removeRequest(requestListener);
	}

	/**
	 * Resume always restores the limit-up/down row and hides the help icon, whatever was shown
	 * before.
	 */
	public void resume() {
		bringToFront();
		if (mTradeViewShowState != null && mLlTradeContent != null
				&& mLlTradeContent.getVisibility() == View.VISIBLE) {
			mTradeViewShowState.onTradeViewShowState(true);
		} else if (mTradeViewShowState != null) {
			mTradeViewShowState.onTradeViewShowState(false);
		}
		if (mDpIndexFrameWidget != null) {
			mDpIndexFrameWidget.resume();
		}
		if (llUpperLower != null) {
			llUpperLower.setVisibility(View.GONE);
			llZtDt.setVisibility(View.VISIBLE);
			tradeHelp.setVisibility(View.GONE);
		}
	}

	/**
	 * 查询可用数量
	 * 
	 * @param account
	 *            账号
	 */
	public void sendAvailNumberQuantity(String account) {
		// Quietly does nothing when not logged in or when no account is given.
		if (!TradeHelper.hasLogined()) {
			return;
		}
		if (account == null) {
			return;
		}
		// substring(2) drops the first two characters of the code, so mStockVo must be set and its
		// code at least two characters long.
		DataHolder dataHolder = TradeHelper.getDataHolder("22028")
				.setString("1021", account)
				.setString("1036", mStockVo.getCode().substring(2))
				.setString("1026", "1").setString("2315", "");
		TradePack[] pack = { new TradePack(dataHolder.getData()) };
		request_Quantity = new TradeNioRequest(pack);
		// The request is registered before it is sent, so its response reaches this listener.
		// request_Quantity keeps only the latest query.
		registRequestListener(request_Quantity);
		NetworkManager.getInstance().sendRequest(request_Quantity);
	}

	/**
	 * This is a non-static inner class, so each instance keeps a reference to its widget.
	 */
	public class TradeAccountVo {
		public String accountName;
		public String account;
		public String mode;

		public String getAccount() {
			return account;
		}

		public void setAccount(String account) {
			this.account = account;
		}

		public String getAccountName() {
			return accountName;
		}

		public void setAccountName(String accountName) {
			this.accountName = accountName;
		}

		public String getMode() {
			return mode;
		}

		public void setMode(String mode) {
			this.mode = mode;
		}
	}

}
