package com.android.dazhihui.ui.delegate.screen.trade.entrust;
import android.view.View;
import android.widget.Button;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.threetrade.contract.ThreeTradeEntrustContract;
import com.android.dazhihui.ui.delegate.screen.trade.contract.TradeEntrustContract;
import com.android.dazhihui.ui.delegate.securitypolicy.SecurityPolicyManager;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.util.BaseFuction;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;
import com.android.dazhihui.util.TradingPopupRules;

/**
 * Entrust screen that serves as the view for both the ordinary and the three-trade entrust
 * contracts.
 */
public class GeneralEntrust extends DelegateBaseFragment<TradeEntrustContract.Presenter>
		implements ApproriatenessManager.ApproriatenessListener, TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener,
		TradeEntrustContract.View, ThreeTradeEntrustContract.View {
	private Button btnClear;
	public String mCode;

	/**
	 * A single listener serves the normal and the "_large" layout, and each pair of ids shares one
	 * case.
	 */
	public class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				// 委托
				case R.id.btn_entrust:
				case R.id.btn_entrust_large:
					// The soft keyboard is hidden before the confirmation runs, so it does not
					// stay over the confirm step.
					if (getKeyboard(GeneralEntrust.this).isShow()) {
						getKeyboard(GeneralEntrust.this).hideKeyboard();
					}
					runConfirmOf(GeneralEntrust.this);
					// This runs after the confirmation, so the last focused field is released once
					// the order has been handed on.
					if (DzhConstCustom.isSupportSercrityPolicy()) {
						SecurityPolicyManager.getInstance().lastEditTextFocusDismissed();
					}
					break;
				case R.id.img_price_down:// 减
				case R.id.img_price_down_large:
					// With no code or stock name selected there is no tick size to use, so the
					// press is ignored.
					if (mCode == null || getTradeStockFuzzyQueryView(GeneralEntrust.this).getStockName().equals("")) {
						break;
					}
					if (getPriceEditText(GeneralEntrust.this).getText().toString() == null
							|| getPriceEditText(GeneralEntrust.this).getText().toString().equals("")) {
						break;
					}
					double price_low = BaseFuction.getTransStrToDouble(getPriceEditText(GeneralEntrust.this).getText().toString());
					double low_dw;

					if (DzhConstCustom.supportNationDebt()
							&& checkDebtRepoStock(GeneralEntrust.this)) {
						if (TradeHelper.isSuooprtNewBondBusiness()) {
							if (price_low > 0.0) {
								low_dw = 0.005;
								price_low = price_low - low_dw;
								// Binary subtraction can leave a tail such as 0.0999999;
								// formatting to "0.000" first and then parsing gives 0.1, so the
								// field shows a clean value.
								float data = Functions.parseFloat(
										BaseFuction.getFormatString(price_low, "0.000"));
								// A step that would go to or below zero shows "0" instead of a
								// negative price, e.g. 0.003 - 0.005 is shown as 0.
								if (data <= 0) {
									getPriceEditText(GeneralEntrust.this).setText("0");
								} else {
									getPriceEditText(GeneralEntrust.this).setText("" + data);
								}
							} else {
								getPriceEditText(GeneralEntrust.this).setText("0");
							}
						} else if (getType(GeneralEntrust.this) == 1) {
							if (price_low > 0.0) {
								// The null check comes first because getMarket may return null.
								// Market "3" steps by 0.005 here, every other market by 0.001.
								if (getMarket(GeneralEntrust.this) != null && getMarket(GeneralEntrust.this).equals("3")) {
									low_dw = 0.005;
									price_low = price_low - low_dw;
									float data = Functions.parseFloat(
											BaseFuction.getFormatString(price_low, "0.000"));
									if (data <= 0) {
										getPriceEditText(GeneralEntrust.this).setText("0");
									} else {
										getPriceEditText(GeneralEntrust.this).setText("" + data);
									}
								} else {
									low_dw = 0.001;
									price_low = price_low - low_dw;
									float data = Functions.parseFloat(
											BaseFuction.getFormatString(price_low, "0.000"));
									if (data <= 0) {
										getPriceEditText(GeneralEntrust.this).setText("0");
									} else {
										getPriceEditText(GeneralEntrust.this).setText("" + data);
									}
								}
							} else {
								getPriceEditText(GeneralEntrust.this).setText("0");
							}
						} else if (price_low > 0.001 && getDw(GeneralEntrust.this) == 3) {
							low_dw = 0.001;
							price_low = price_low - low_dw;
							getPriceEditText(GeneralEntrust.this).setText(
									BaseFuction.getFormatString(price_low, "0.000"));
						} else if (price_low > 0.01 && getDw(GeneralEntrust.this) == 2) {
							low_dw = 0.01;
							price_low = price_low - low_dw;
							getPriceEditText(GeneralEntrust.this).setText(
									BaseFuction.getFormatString(price_low, "0.00"));
						} else {
							getPriceEditText(GeneralEntrust.this).setText("0");
						}
					} else if (getStockType(GeneralEntrust.this) == 3 && !StockHelper.isSHNewBond(getStockType(GeneralEntrust.this), getMarket(GeneralEntrust.this)) && TradeHelper.isSuooprtNewBondBusiness()) {
						if (price_low > 0.0) {
							low_dw = 0.001;
							price_low = price_low - low_dw;

							// The value is trimmed to three decimals both when it is rounded and
							// when it is displayed, so this bond branch always shows a 0.000 style
							// price.
							float data = Functions.parseFloat(
									BaseFuction.getFormatString(price_low, "0.000"));
							if (data <= 0) {
								getPriceEditText(GeneralEntrust.this).setText(Functions.keepDataDec("0", 3));
							} else {
								getPriceEditText(GeneralEntrust.this).setText(Functions.keepDataDec("" + data, 3));
							}
						} else {
							getPriceEditText(GeneralEntrust.this).setText("0");
						}
					} else if (price_low > 0.001 && getDw(GeneralEntrust.this) == 4) {
						low_dw = 0.0001;
						price_low = price_low - low_dw;
						getPriceEditText(GeneralEntrust.this).setText(
								BaseFuction.getFormatString(price_low, "0.0000"));
					} else if (price_low > 0.001 && getDw(GeneralEntrust.this) == 3) {
						low_dw = 0.001;
						price_low = price_low - low_dw;
						getPriceEditText(GeneralEntrust.this).setText(
								BaseFuction.getFormatString(price_low, "0.000"));
					} else if (price_low > 0.01 && getDw(GeneralEntrust.this) == 2) {
						low_dw = 0.01;
						price_low = price_low - low_dw;
						getPriceEditText(GeneralEntrust.this).setText(
								BaseFuction.getFormatString(price_low, "0.00"));
					} else {
						getPriceEditText(GeneralEntrust.this).setText("0");
					}
					break;
				case R.id.img_price_up:// 加
				case R.id.img_price_up_large:
					if (mCode == null || getTradeStockFuzzyQueryView(GeneralEntrust.this).getStockName().equals("")) {
						break;
					}

					if (getPriceEditText(GeneralEntrust.this).getText().toString() == null
							|| getPriceEditText(GeneralEntrust.this).getText().toString().equals("")) {
						// An empty price field is seeded with exactly one tick of the matching
						// step, so the first press of "up" gives the smallest valid price.
						if (DzhConstCustom.supportNationDebt()
								&& checkDebtRepoStock(GeneralEntrust.this)) {
							if (TradeHelper.isSuooprtNewBondBusiness()) {
								getPriceEditText(GeneralEntrust.this).setText("0.005");
							} else if (getType(GeneralEntrust.this) == 1) {
								if (getMarket(GeneralEntrust.this) != null && getMarket(GeneralEntrust.this).equals("3")) {
									getPriceEditText(GeneralEntrust.this).setText("0.005");
								} else {
									getPriceEditText(GeneralEntrust.this).setText("0.001");
								}
							} else if (getDw(GeneralEntrust.this) == 3) {
								getPriceEditText(GeneralEntrust.this).setText("0.001");
							} else {
								getPriceEditText(GeneralEntrust.this).setText("0.01");
							}
						} else if (getStockType(GeneralEntrust.this) == 3 && !StockHelper.isSHNewBond(getStockType(GeneralEntrust.this), getMarket(GeneralEntrust.this)) && TradeHelper.isSuooprtNewBondBusiness()) {
							getPriceEditText(GeneralEntrust.this).setText("0.001");
						} else if (getDw(GeneralEntrust.this) == 4) {
							getPriceEditText(GeneralEntrust.this).setText("1.0E-4");
						} else if (getDw(GeneralEntrust.this) == 3) {
							getPriceEditText(GeneralEntrust.this).setText("0.001");
						} else {
							getPriceEditText(GeneralEntrust.this).setText("0.01");
						}
						// Return here so the seeded tick is not added a second time below.
						break;
					}
					double price_h = BaseFuction.getTransStrToDouble(getPriceEditText(GeneralEntrust.this).getText()
							.toString());
					double h_dw;
					if (DzhConstCustom.supportNationDebt()
							&& checkDebtRepoStock(GeneralEntrust.this)) {
						if (TradeHelper.isSuooprtNewBondBusiness()) {
							h_dw = 0.005;
							price_h = price_h + h_dw;
							getPriceEditText(GeneralEntrust.this).setText(
									BaseFuction.getFormatString(price_h, "0.000"));
						} else if (getType(GeneralEntrust.this) == 1) {
							if (getMarket(GeneralEntrust.this) != null && getMarket(GeneralEntrust.this).equals("3")) {
								h_dw = 0.005;
								price_h = price_h + h_dw;
								getPriceEditText(GeneralEntrust.this).setText(
										BaseFuction.getFormatString(price_h, "0.000"));
							} else {
								h_dw = 0.001;
								price_h = price_h + h_dw;
								getPriceEditText(GeneralEntrust.this).setText(
										BaseFuction.getFormatString(price_h, "0.000"));
							}
						} else if (getDw(GeneralEntrust.this) == 3) {
							h_dw = 0.001;
							price_h = price_h + h_dw;
							getPriceEditText(GeneralEntrust.this).setText(
									BaseFuction.getFormatString(price_h, "0.000"));
						} else {
							h_dw = 0.01;
							price_h = price_h + h_dw;
							getPriceEditText(GeneralEntrust.this).setText(
									BaseFuction.getFormatString(price_h, "0.00"));
						}
					} else if (getStockType(GeneralEntrust.this) == 3 && !StockHelper.isSHNewBond(getStockType(GeneralEntrust.this), getMarket(GeneralEntrust.this)) && TradeHelper.isSuooprtNewBondBusiness()) {
						h_dw = 0.001;
						price_h = price_h + h_dw;
						getPriceEditText(GeneralEntrust.this).setText(
								Functions.keepDataDec(BaseFuction.getFormatString(price_h, "0.000"), 3));
					} else if (getDw(GeneralEntrust.this) == 4) {
						h_dw = 0.0001;
						price_h = price_h + h_dw;
						getPriceEditText(GeneralEntrust.this).setText(
								BaseFuction.getFormatString(price_h, "0.0000"));
					} else if (getDw(GeneralEntrust.this) == 3) {
						h_dw = 0.001;
						price_h = price_h + h_dw;
						getPriceEditText(GeneralEntrust.this).setText(
								BaseFuction.getFormatString(price_h, "0.000"));
					} else {
						h_dw = 0.01;
						price_h = price_h + h_dw;
						getPriceEditText(GeneralEntrust.this).setText(
								BaseFuction.getFormatString(price_h, "0.00"));
					}
					break;

				case R.id.ll_zt:
				case R.id.ll_zt_large:
					// "--" marks an empty limit label, and only a real value is copied into the
					// price field.
					if (!getTvZt(GeneralEntrust.this).getText().toString().equals("--")) {
						getPriceEditText(GeneralEntrust.this).setText(getTvZt(GeneralEntrust.this).getText().toString());
					}
					break;
				case R.id.ll_dt:
				case R.id.ll_dt_large:
					if (!getTvDt(GeneralEntrust.this).getText().toString().equals("--")) {
						getPriceEditText(GeneralEntrust.this).setText(getTvDt(GeneralEntrust.this).getText().toString());
					}
					break;
				case R.id.ll_ulp_sx:
				case R.id.ll_ulp_sx_large:
					if (!getTvSx(GeneralEntrust.this).getText().toString().equals("--")) {
						getPriceEditText(GeneralEntrust.this).setText(getTvSx(GeneralEntrust.this).getText().toString());
					}
					break;
				case R.id.ll_ulp_xx:
				case R.id.ll_ulp_xx_large:
					if (!getTvXx(GeneralEntrust.this).getText().toString().equals("--")) {
						getPriceEditText(GeneralEntrust.this).setText(getTvXx(GeneralEntrust.this).getText().toString());
					}
					break;

				case R.id.trade_help:
				case R.id.trade_help_large:
					TradingPopupRules.showUpDownDescription(getActivity());
					break;

				case R.id.llCapitalTab:
					showTabOf(GeneralEntrust.this, 0);
					break;
				case R.id.llSelfTab:
					showTabOf(GeneralEntrust.this, 1);
					break;
				case R.id.iv_num_down:
				case R.id.iv_num_down_large:
					if (mCode == null || getTradeStockFuzzyQueryView(GeneralEntrust.this).getStockName().equals("")
							|| getEtCount(GeneralEntrust.this).getText().toString() == null || getEtCount(GeneralEntrust.this).getText().toString().equals("")) {
						break;
					}
					int deault = getUnitCount();
					double l_wt = BaseFuction.getTransStrToDouble(getEtCount(GeneralEntrust.this).getText()
							.toString());
					// A count that is not above one unit drops to 0 rather than going negative.
					// For example, if getUnitCount returned 100, then 150 becomes 50 and 80
					// becomes 0.
					if (l_wt > deault) {
						// For these stock kinds, a count at or below the floor (200 or 100) is
						// cleared to 0 instead of being stepped to a value under the floor.
						if (isTechnologyOf(GeneralEntrust.this) && l_wt <= 200) {
							getEtCount(GeneralEntrust.this).setText("0");
						} else if (isBjStockOf(GeneralEntrust.this) && l_wt <= 100) {
							getEtCount(GeneralEntrust.this).setText("0");
						} else if (isThreeTradeOf(GeneralEntrust.this) && StockHelper.isThreeTradeBidOrCallAuction(getTransferType(GeneralEntrust.this)) && l_wt <= 100) {
							getEtCount(GeneralEntrust.this).setText("0");
						} else {
							getEtCount(GeneralEntrust.this).setText(BaseFuction.getFormatString(l_wt - deault, "0"));
						}

					} else {
						getEtCount(GeneralEntrust.this).setText("0");
					}
					// setText moves the caret to the start, so it is put back at the end to keep
					// typing natural.
					getEtCount(GeneralEntrust.this).setSelection(getEtCount(GeneralEntrust.this).getText().toString().length());
					break;
				case R.id.iv_num_up:
				case R.id.iv_num_up_large:
					if (mCode == null || getTradeStockFuzzyQueryView(GeneralEntrust.this).getStockName().equals("")) {
						break;
					}
					double r_wt;
					int default_wt = getUnitCount();
					if (getEtCount(GeneralEntrust.this).getText().toString() == null
							|| getEtCount(GeneralEntrust.this).getText().toString().equals("")) {
						// An empty count is seeded with the kind's floor (200, 100) or with one
						// unit, never with zero.
						if (isTechnologyOf(GeneralEntrust.this)) {
							getEtCount(GeneralEntrust.this).setText("200");
						} else if (isBjStockOf(GeneralEntrust.this)) {
							getEtCount(GeneralEntrust.this).setText("100");
						} else if (isThreeTradeOf(GeneralEntrust.this) && StockHelper.isThreeTradeBidOrCallAuction(getTransferType(GeneralEntrust.this))) {
							getEtCount(GeneralEntrust.this).setText("100");
						} else {
							getEtCount(GeneralEntrust.this).setText("" + default_wt);
						}

					} else {
						r_wt = BaseFuction.getTransStrToDouble(getEtCount(GeneralEntrust.this).getText().toString());
						// A count below the floor jumps to the floor instead of adding a unit.
						// Once at or above the floor, each press adds getUnitCount().
						if (isTechnologyOf(GeneralEntrust.this) && r_wt < 200) {
							getEtCount(GeneralEntrust.this).setText("200");
						} else if (isBjStockOf(GeneralEntrust.this) && r_wt < 100) {
							getEtCount(GeneralEntrust.this).setText("100");
						} else if (isThreeTradeOf(GeneralEntrust.this) && StockHelper.isThreeTradeBidOrCallAuction(getTransferType(GeneralEntrust.this)) && r_wt < 100) {
							getEtCount(GeneralEntrust.this).setText("100");
						} else {
							getEtCount(GeneralEntrust.this).setText(
									BaseFuction.getFormatString(r_wt + default_wt, "0"));
						}
					}

					getEtCount(GeneralEntrust.this).setSelection(getEtCount(GeneralEntrust.this).getText().toString().length());
					break;
				case R.id.llBuySellTab:
					showTabOf(GeneralEntrust.this, 2);
					break;
				case R.id.llMinChartTab:
					showTabOf(GeneralEntrust.this, 3);
					break;
				case R.id.btnClear:
					clearAllData();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 分别对应 0、1、2、3
	 */
	public enum AppointDW {
		/**
		 * Per the comment above, the order maps to 0, 1, 2, 3. Reordering the constants changes
		 * their ordinals.
		 */
		DW01, DW001, DW005, DW0001
	}
}
