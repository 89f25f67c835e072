package com.android.dazhihui.ui.delegate.screen.margin;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.mvp.model.ErrorBean;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.threetrade.contract.ThreeTradeEntrustContract;
import com.android.dazhihui.ui.delegate.screen.trade.contract.MarginCommonEntrustContract;
import com.android.dazhihui.ui.delegate.screen.trade.entrust.CapitalAdapter;
import com.android.dazhihui.ui.delegate.screen.trade.entrust.SelfStockGetter;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.trade.Bean12124;
import com.android.dazhihui.ui.model.trade.Bean12154;
import com.android.dazhihui.ui.model.trade.Bean12254;
import com.android.dazhihui.ui.model.trade.Bean22028;
import com.android.dazhihui.ui.model.trade.EntrustBean;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.KeyboardQuantityUtil;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;
import com.android.dazhihui.util.TradeFlagHelper;
import com.android.dazhihui.util.Util;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

public class MarginGeneralEntrust extends DelegateBaseFragment<MarginCommonEntrustContract.Presenter>
		implements ApproriatenessManager.ApproriatenessListener, TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener, MarginCommonEntrustContract.View, ThreeTradeEntrustContract.View {
	public static String mAlsoAssiNeed;
	public static String mAlsoContractNum;
	public static String mAlsoSerialNum;

	public static String sDate;

	public static boolean hasSend12154 = false;

	private CapitalAdapter capitalAdapter;

	private int curTab;

	private Button mAlsoGoListBtn;

	private SelfStockGetter mSelfStockGetter;

	private TradeStockFuzzyQueryView mTradeStockFuzzyQueryView;

	private TextView mTvAvaNum;

	private int transferType;
	private TextView mTvXh;

	private KeyboardQuantityUtil mKeyboard;

	private int mCurrAction;

	private String ava_num;

	private int type;

	private boolean mIsRefinancing;
	private String stockExpansion;

	private String str6203;

	private int stockType;


	private String str6842_from_22028;
	private String str6843_from_22028;
	private String str6001_from_22028;

	/** 新老表 **/
	private TableLayoutGroup mOldTable;
	private Vector<String[]> mDataShow;
	private Vector<Integer> mDataColor;
	private Vector<String[]> mData;

	public String mCode;

	private StockVo curStkVo;

	private boolean special_flag;

	private String market;

	public String entrustText;

	@Override
	public void approriatenessFailByError(String s) {
		if (s != null) {
			promptTrade(s);
		}
		mTradeStockFuzzyQueryView.clearEtCode();
		if (isAlsoAssiState()) {
			clearZdhyData();
		}
	}

	@Override
	public void approriatenessFailByNetwork() {
		promptTrade("网络或接口异常，适当性检查中断");
	}

	@Override
	public void approriatenessShowRequestDialog() {
		((BaseActivity) getActivity()).getLoadingDialog().show();
	}

	@Override
	public void approriatenessSuccess(String mCode) {
		// Once the suitability check passes, the entrust is sent with the checked code and the
		// code input is cleared.
		sendEntrust(null, mCode);
		mTradeStockFuzzyQueryView.clearEtCode();
		if (isAlsoAssiState()) {
			clearZdhyData();
		}
	}

	@Override
	public void beforeHidden() {
		super.beforeHidden();
		if (isAlsoAssiState()) {
			clearZdhyData();
		}
	}

	public void clearAllData() {
		mTradeStockFuzzyQueryView.clearEtCode();
		showDefaultTab();
	}

	public void clearZdhyData() {
		if (mAlsoGoListBtn != null && isAlsoAssiState()) {
			mAlsoGoListBtn.setText("选择合约编号");
		}
		// The contract fields are static, so clearing them here affects every instance.
		mTvXh.setText("--");
		mAlsoContractNum = "";
		mAlsoSerialNum = "";
		mAlsoAssiNeed = "";
	}

	@Override
	public void doRefresh() {
		switch (curTab) {
			case 0:
				// Tab 0 only refreshes when the holding list is enabled or type is 4. Otherwise
				// nothing is cleared or sent.
				if (holdingListEnabled || type == 4) {
					if (capitalAdapter != null) {
						// All three vectors are emptied together so rows and colors stay aligned.
						mDataColor.removeAllElements();
						mDataShow.removeAllElements();
						mData.removeAllElements();
						capitalAdapter.refreshData(mDataShow, mDataColor);
					} else {
						mOldTable.clearDataModel();
					}
				} else {
					break;
				}
				if (type == 4) {
					sendQqcx(true);
				} else if (type == 5) {
					sendXhCount();
				} else {
					if (type == 3 && special_flag) {
						if (mIsRefinancing) {
							sendRefincingHoldingStock(true);
						} else {
							sendSpecialHoldingStock(true);
						}
					} else {
						sendHoldingStock(true, true);
					}
				}
				break;
			case 1:
				if (type == 3 && DzhConstCustom.getFlag() == 8650) {
					sendRqqy(true);
				} else
					mSelfStockGetter.start();
				break;
			default:
				break;
		}
	}

	/**
	 * Turns an integer price scaled by 10^dec into text. Zero shows "--" and the sign is dropped,
	 * so a negative price prints as positive.
	 */
	public String formatPrice(int price, int dec) {
		if (price == 0) {
			return "--";
		}
		String str = String.valueOf(Math.abs(price));
		// Left-pads with zeros until there is at least one digit before the point. For price 5 and
		// dec 2 this gives "005", which becomes "0.05".
		while (str.length() <= dec) {
			str = "0" + str;
		}
		// On this path the point is added only when dec is non-zero. Shenzhen new bonds and debt
		// repos are then cut to three decimals.
		if (isSupportNewBondRule()) {
			if (dec != 0) {
				str = str.substring(0, str.length() - dec) + "." + str.substring(str.length() - dec);
			}
			if ((StockHelper.isSZNewBond(stockType, market) || StockHelper.isSZDebtRepoStock(stockType, market)) && TradeHelper.isSuooprtNewBondBusiness()) {
				str = Functions.keepDataDec(str, 3);
			}
		} else {
			if (dec == 0) {
				return str;
			}
			str = str.substring(0, str.length() - dec) + "." + str.substring(str.length() - dec);
		}
		return str;
	}

	public String getAlsoSerialNum() {
		// The serial number counts only while the button shows a chosen contract. clearZdhyData
		// puts the placeholder text back, which makes this return "".
		if (mAlsoGoListBtn != null && !mAlsoGoListBtn.getText().toString().equals("选择合约编号")) {
			return mAlsoSerialNum;
		}
		return "";
	}

	public int getScreenWidth() {
		return ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

	}

	/**
	 * Returns the quantity step for order input. The order of checks matters: STAR board, BJ and
	 * NEEQ auction stocks return 1 before any bond rule is tried.
	 */
	public int getUnitCount() {
		if (isTechnology()) {
			return 1;
		}
		if (isBJStock()) {
			return 1;
		}
		// 新三板竞价或集合竞价时输入单位为1股
		if (isThreeTrade() && ("1".equals(stockExpansion) || "2".equals(stockExpansion) || "3".equals(stockExpansion)) && StockHelper.isThreeTradeBidOrCallAuction(transferType)) {
			return 1;
		}

		if (DzhConstCustom.supportNationDebt() && StockHelper.isDebtRepoStock(stockType)) {
			if (TradeHelper.isSuooprtNewBondBusiness()) {
				// str6203 comes from the 22028 reply and is never null after
				// handleAvailNumberQuantity. If the unit is neither "手" nor "张", the "张" value is
				// used.
				if (TextUtils.equals("手", str6203)) {
					return 1;
				} else if (TextUtils.equals("张", str6203)) {
					return 10;
				} else {
					return 10;
				}
			} else {
				if (type == 1) {
					if (market != null && market.equals("3")) {
						return 1000;
					}
					return 10;
				} else {
					return 100;
				}
			}
		}

		if (StockHelper.isNewBond(stockType) && TradeHelper.isSuooprtNewBondBusiness()) { // 依赖于是否新债交易开关
			if (TextUtils.equals("手", str6203)) {
				return 100;
			} else if (TextUtils.equals("张", str6203)) {
				return 1000;
			} else {
				return 1000;
			}
		}

		// 关于可转债申购相关规则 //依赖于可转债申购开关
		if (isSupportConvertBondRule() && StockHelper.isSHOrSZConvertibleBond(curStkVo)) {
			if (TextUtils.equals("手", str6203)) {
				return 1;
			} else if (TextUtils.equals("张", str6203)) {
				return 10;
			} else {
				return 10;
			}
		}
		return 100;
	}

	@Override
	public void handle12154(Bean12154 response) {
		if (response.getDataHolder().getRowCount() == 0) {
			// hasSend12154 is set on empty, success and error alike, so handleCount requests 12154
			// at most once. The flag is static and shared by every instance.
			hasSend12154 = true;
			return;
		}
		sDate = response.getStr6187();
		hasSend12154 = true;
	}

	@Override
	public void handle12154Error(ErrorBean response) {
		hasSend12154 = true;
	}

	@Override
	public void handle12254(Bean12254 response) {
		String startDate = response.getStr1598();
		if (!TextUtils.isEmpty(startDate)) {
			int result = -1;
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
			String curDate = dateFormat.format(new Date());
			try {
				// Whole days from today to startDate, with both taken at midnight. A start two
				// days ahead gives 2, shown as "3". A parse failure leaves -1, which clears the
				// text.
				result = (int) ((dateFormat.parse(startDate).getTime() - dateFormat.parse(curDate).getTime()) / (24 * 60 * 60 * 1000));
			} catch (ParseException e) {
			}
			// A start date in the past gives an empty entrustText, the same as a missing date.
			if (result >= 0) {
				entrustText = "" + (result + 1);
			} else {
				entrustText = "";
			}
		} else {
			entrustText = "";
		}
	}

	@Override
	public void handleAvaCountDataError(ErrorBean response) {
		// Clears the old count so handleCount no longer treats it as valid. The 22028 query still
		// goes out so the unit data stays current.
		ava_num = null;
		sendAvailNumberQuantity();
	}

	@Override
	public void handleAvailNumberQuantity(Bean22028 response) {
		// nonNull lets the unit comparisons in getUnitCount run without null checks.
		str6203 = Functions.nonNull(response.getStr6203());
		str6001_from_22028 = Functions.nonNull(response.getStr6001());
		if (DzhConstCustom.isSupportSHRateBondRebuild()) {
			str6842_from_22028 = Functions.nonNull(response.getStr6842());
			str6843_from_22028 = Functions.nonNull(response.getStr6843());
			updateQjView();
		}
		setAvailNumberQuantity();
	}

	@Override
	public void handleAvailNumberQuantityDataError(ErrorBean response) {
		setAvailNumberQuantity();
	}

	@Override
	public void handleBuySellAvaCount(Bean12124 response) {
		handleCount(response);
	}

	public int handleColors(DataHolder comStockData, int index) {
		int color;
		// Flag "0" is shown red, a missing flag black, and any other value blue.
		String bsflag = comStockData.getString(index, "1026");
		if (bsflag == null) {
			color = 0xFF000000;
		} else if (bsflag.equals("0")) {
			color = 0xFFFF0000;
		} else {
			color = getResources().getColor(R.color.bule_color);
		}
		return color;
	}

	@Override
	public void handleCount(Bean12124 response) {
		// The 22028 query is sent before the count is parsed, on both success and error.
		sendAvailNumberQuantity();
		// ava_num is only reassigned for types 0 to 5. Any other type keeps the previous value.
		if (type == 0 || type == 1) {
			ava_num = String.valueOf(Util.getSafeInteger(response.getStr1061()));
			if (type == 1 && TradeFlagHelper.isYinhe8638()) {
				ava_num = String.valueOf(Util.getSafeInteger(response.getStr1462()));
			}
		} else if (type == 2 || type == 3 || type == 5 || type == 4) {
			ava_num = String.valueOf(Util.getSafeInteger(response.getStr1462()));
		}
		if (ava_num != null && !TextUtils.isEmpty(mCode)) {
			mTvAvaNum.setVisibility(View.VISIBLE);
			// 处理科创板模式
			if (isTechnology()) {
				mKeyboard.setTechnologyComputingStrategy();
			} else if (isThreeTrade() && StockHelper.isThreeTradeBidOrCallAuction(transferType)) {
				mKeyboard.setThreeTradeBidComputingStrategy();
			} else {
				mKeyboard.setDefaultComputingStrategy();
			}
			mKeyboard.setAvailableNumber(Util.getSafeInteger(ava_num));
			// Types 1, 4 and 5 set the keyboard to sell mode. The count label is rewritten only
			// for types 4 and 5.
			if (type == 1 || type == 5 || type == 4) {
				mKeyboard.setIsSell(true);
			} else {
				mKeyboard.setIsSell(false);
			}
			if (type == 5) {
				mTvAvaNum.setText("可卖" + ava_num + "股");
			} else if (type == 4) {
				mTvAvaNum.setText("可买" + ava_num + "股");
			}
		}
		if (type == 4 && !isAlsoAssiState()) {
			String data1463 = response.getStr1463();
			mTvXh.setText(data1463 == null ? "--" : data1463);
		}
		if (DzhConstCustom.getFlag() == 8628 && type == 3 && TextUtils.isEmpty(sDate) && !hasSend12154) {
			send12154();
		}
	}

	@Override
	public void handleCountDataError(ErrorBean response) {
		sendAvailNumberQuantity();
		if (response.getErrorType() == 3 && DzhConstCustom.getFlag() == 8628 && type == 3 && TextUtils.isEmpty(sDate) && !hasSend12154) {
			send12154();
		}
	}

	@Override
	public void handleEntrust(final EntrustBean bean) {
		// Resetting the action first allows a new entrust while the dialog is still open.
		mCurrAction = -1;
		String data1208 = bean.getStr1208();
		// A non-null 1208 is a message that needs the user's confirmation. Confirming resends the
		// saved request with a null code, and cancelling drops it.
		if (data1208 != null) {
			BaseDialog dialog = new BaseDialog();
			dialog.setTitle("提示信息");
			dialog.setContent(data1208);
			dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
				@SuppressWarnings("unchecked")
				@Override
				public void onListener() {
					sendEntrust((HashMap<String, String>) bean.getExtraData(), null);
				}
			});
			dialog.setCancel(getString(R.string.cancel), new BaseDialog.DialogListener() {
				@Override
				public void onListener() {
				}
			});
			dialog.setCancelable(false);
			dialog.show(getActivity());
		} else {
			String data1042 = bean.getStr1042();
			BaseDialog dialog = new BaseDialog();
			dialog.setContent("委托请求提交成功。" + "合同号为：" + data1042);
			dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
				@Override
				public void onListener() {
					// After success, input and tables are cleared and the list for the current
					// type is requested again, in the same way as doRefresh for tab 0.
					clearAllData();
					if (getCapitalAdapter(MarginGeneralEntrust.this) == null) {
						getOldTable(MarginGeneralEntrust.this).clearDataModel();
					} else {
						getDataColor(MarginGeneralEntrust.this).removeAllElements();
						getDataShow(MarginGeneralEntrust.this).removeAllElements();
						getRawData(MarginGeneralEntrust.this).removeAllElements();
						getCapitalAdapter(MarginGeneralEntrust.this).refreshData(getDataShow(MarginGeneralEntrust.this), getDataColor(MarginGeneralEntrust.this));
					}
					if (getType(MarginGeneralEntrust.this) == 4) {
						sendQqcxFor(MarginGeneralEntrust.this, true);
					} else if (getType(MarginGeneralEntrust.this) == 5) {
						sendXhCount();
					} else {
						if (getType(MarginGeneralEntrust.this) == 3 && isSpecialFlag(MarginGeneralEntrust.this)) {
							if (isRefinancing(MarginGeneralEntrust.this)) {
								sendRefincingHoldingStockFor(MarginGeneralEntrust.this, true);
							} else {
								sendSpecialHoldingStockFor(MarginGeneralEntrust.this, true);
							}
						} else {
							callSendHoldingStock(MarginGeneralEntrust.this, true, true);
						}
					}
				}
			});
			dialog.setCancelable(false);
			dialog.show(getActivity());
		}
	}

	@Override
	public void handleEntrustDataError(ErrorBean response) {
		mCurrAction = -1;
		TradeHelper.handleEntrust(response.getDataHolder().getString("6274"), getActivity(), response.getDataHolder());
	}

	@Override
	public void handleEntrustError(ErrorBean response) {
		handleEntrustDataError(response);
	}

}
