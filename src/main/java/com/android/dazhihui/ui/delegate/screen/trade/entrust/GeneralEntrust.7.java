package com.android.dazhihui.ui.delegate.screen.trade.entrust;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.specialstock.ZsUtils;
import com.android.dazhihui.ui.delegate.screen.threetrade.contract.ThreeTradeEntrustContract;
import com.android.dazhihui.ui.delegate.screen.trade.EarmarkedEitor;
import com.android.dazhihui.ui.delegate.screen.trade.contract.TradeEntrustContract;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.delegate.view.BuySellFiveWidget;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.delegate.view.minchart.TradeMinChartTreadPrice;
import com.android.dazhihui.ui.model.stock.Stock3329Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.trade.EntrustBean;
import com.android.dazhihui.ui.widget.KeyboardQuantityUtil;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.RegistrationSystemUtils;
import com.android.dazhihui.util.StockHelper;
import com.android.dazhihui.util.TransactionPriceFormulaUtils;
import com.android.dazhihui.util.Util;
import com.android.dazhihui.util.WrapUtil;

import java.lang.reflect.Method;

public class GeneralEntrust extends DelegateBaseFragment<TradeEntrustContract.Presenter>
		implements ApproriatenessManager.ApproriatenessListener, TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener,
		TradeEntrustContract.View, ThreeTradeEntrustContract.View {
	private NioRequest request;
	public TradeNioRequest tradeNioRequest;
	private TextView mTvAvaNum; // 可买/可卖数量
	private String price_zx;
	private String account;

	public String mCode;

	/**
	 * A value of 1 means new-bond subscription, which changes the holding query, keyboard strategy
	 * and default tab. Limit prices and the 3344 request apply only at 0.
	 */
	private int mTradeType; // 交易类型
	private int stockType; // 股票类型
	private String account_type;

	private String realcode;
	private BuySellFiveWidget buySellFiveWidget;
    private TradeMinChartTreadPrice minChartTreadPrice;
	private String market;

	/**
	 * A value of 1 is treated as sell everywhere in this class, and 0 as buy. Other values fall to
	 * the buy label but to the sell side of the 22036 request.
	 */
	private int type;

	private EditText mEtCount;

	private boolean isLarge; // 是否大屏

	private KeyboardQuantityUtil mKeyboard;
	private String stockExpansion;
	private StockVo curStkVo;
	// 可买/可卖数量
	private String ava_num;
	private TextView mTvXx;
	private TextView mTvSx;
	private TextView tv_limit;
	private LinearLayout mLlZt; // 涨停布局
	private String str6203 = "";
	/**
	 * 转让类型
	 */
	private int transferType;
	private TradeNioRequest request_22200;
	private String mMarketCode;
	// 价格小数位数
	private int dw;
	private FrameLayout flBuySell;
	private FrameLayout flMinChart;
	private ImageView ivSelfNothing;
	private SelfStockAdapter mSelfStockAdapter;
	private SelfStockGetter mSelfStockGetter;
	private RecyclerView rvSelf;

	public static String fullPriceOf(GeneralEntrust entrust) {
		return entrust.getFullPrice();
	}

	private void send22036() {
		if(!TradeHelper.hasLogined())return;
		JSONObject jsob = new JSONObject();
		jsob.put("shareholderAccount", account);
		String fund_account = TradeLoginUtil.accout1016;
		// A missing fund account is sent as an empty string so the key is always present in the
		// JSON.
		if (fund_account == null) {
			fund_account = "";
		}
		jsob.put("fundAccount", fund_account);
		String customerID = "";
		if (!TextUtils.isEmpty(EarmarkedEitor.standardCustomerID)) {
			customerID = EarmarkedEitor.standardCustomerID;
		}
		jsob.put("personId", customerID);
		jsob.put("secCode", mCode);
		jsob.put("marketCode", ZsUtils.getZsMarketCode(market));
		// 查询新债时typeKEY=101
		String typeKey = "";
		// New bonds query with typeKEY 101, and everything else with 1.
		if (StockHelper.isNewBond(stockType)) {
			typeKey = "101";
		} else {
			typeKey = "1";
		}
		jsob.put("typeKEY", typeKey);
		jsob.put("opDate", ZsUtils.getOpDate());
		String buySell = "0";
		// Only type 0 is sent as buy ("0"); every other type is sent as sell ("1").
		if (type != 0) {
			buySell = "1";
		}
		jsob.put("buyOrSale", buySell);
		jsob.put("sysName", "zszhn");
		jsob.put("isTry", "0");
		jsob.put("opAmount", mEtCount.getText().toString());
		jsob.put("commissionPrice", getCommissionPrice());
		jsob.put("isFilter", "1");
		DataHolder dataHolder_22036 = TradeHelper.getDataHolder("22036").setString("1867", jsob.toString());
		TradePack[] tradePacks = {new TradePack(dataHolder_22036.getData())};
		this.tradeNioRequest = new TradeNioRequest(tradePacks);
		registRequestListener(tradeNioRequest);
		sendRequest(tradeNioRequest, false);
	}

    private void send3329HqForConvBond() {
        // 在支持可转债新规下单的情况下才发
        if ((DzhConstCustom.isSupportConvertibleBondNewRule() && StockHelper.isSHOrSZConvertibleBond(curStkVo))){
            WrapRequest wrap = Stock3329Vo.getWrap(curStkVo);
            NioRequest nioRequest = new NioRequest(wrap);
            nioRequest.setWhatThis("3329 可转债或可转债正股数据请求");
            registRequestListener(nioRequest);
            sendRequest(nioRequest);
        }
    }

	private void send3344HqFromHq() {
		if (TradeHelper.isMarketMainboardTransformation() && mTradeType == 0) {
			if (RegistrationSystemUtils.isShanghaiMainBoard(stockExpansion)
					|| RegistrationSystemUtils.isScientificInnovationBoard(stockExpansion)
					|| RegistrationSystemUtils.isShenzhenMainBoard(stockExpansion)
					|| RegistrationSystemUtils.isGEM(stockExpansion)) {
				String code = mCode;
				// The market prefix comes from mMarketCode when it is set. Otherwise it is derived
				// from account_type.
				if (TextUtils.isEmpty(mMarketCode)) {
					code = Functions.getCodeWithMarketCode(code, account_type);
				} else {
					code = mMarketCode + code;
				}
				WrapRequest[] requests = new WrapRequest[1];
				requests[0] = new WrapRequest(3344);
				requests[0].writeString(code);
				requests[0].writeInt(63);
				NioRequest request = new NioRequest(requests);
				registRequestListener(request);
				sendRequest(request, false);
			}
		}
	}

	private void send3360HqFromHq() {
		boolean isBuyOrSell = false;
		// The 3360 request is sent only for buy (0) or sell (1). It also needs a new bond with
		// new-bond business support, and a non-null code.
		if (0 == type || 1 == type) {
			isBuyOrSell = true;
		}
		if (StockHelper.isNewBond(stockType) && TradeHelper.isSuooprtNewBondBusiness() && isBuyOrSell) {
			String code = mCode;
			if (code == null) {
				return;
			}
			if (TextUtils.isEmpty(mMarketCode)) {
				code = Functions.getCodeWithMarketCode(code, account_type);
			} else {
				code = mMarketCode + code;
			}
			WrapRequest[] requests = new WrapRequest[1];
			requests[0] = WrapUtil.create3360Wrap(code, 3071L);
			NioRequest request = new NioRequest(requests);
			registRequestListener(request);
			sendRequest(request, false);
		}
	}

	/**
	 * 请求适当性匹配状态
	 */
	private void sendApproriatenessMarkForZhongxinjiantou(String keyCode, EntrustBean entrustBean) {
		if(!TradeHelper.hasLogined())return;
		presenter.sendApproriatenessMarkForZhongxinjiantou(keyCode, entrustBean);
	}

	/**
	 * 持仓查询
	 *
	 */
	private void sendHoldingStock(boolean isShowProgress, boolean isRealWi) {
		if(!TradeHelper.hasLogined())return;
		// New-bond subscription (mTradeType 1) uses the 22200 holding query and skips the
		// refresh-frequency check that the normal path runs.
		if (mTradeType == 1) {
			sendNewBondHoldingStock(isShowProgress);
		}else {
			presenter.sendHoldingStock(isShowProgress);
			checkRefreshFrequency(isRealWi);
		}
	}


	/**
	 * 请求当前股票的行情
	 */
	private void sendHqFromWt() {
		String code = mCode;
		// Only six-character codes are requested. Shorter input, such as a partly typed code,
		// sends nothing.
		if (code == null || code.length() != 6) {
			return;
		}
		if(!TradeHelper.hasLogined())return;
		presenter.sendHqFromWt(Functions.nonNull(mMarketCode), code);
	}


	// 新债申购时的持仓查询
	private void sendNewBondHoldingStock(boolean isShowProgress) {
		// All five query fields are sent blank, so this query is not narrowed by stock or account.
		DataHolder dataHolder = TradeHelper.getDataHolder(String.valueOf(22200))
				.setString("1019", "")
				.setString("1036", "")
				.setString("1972", "")
				.setString("1206", "")
				.setString("1277", "");
		TradePack[] tradePacks = {new TradePack(dataHolder.getData())};
		this.request_22200 = new TradeNioRequest(tradePacks);
		registRequestListener(request_22200);
		sendRequest(request_22200, isShowProgress);
	}

	/**
	 * 显示可买/可卖数量，并设置数量键盘的计算方式
	 */
	private void setAvailNumberQuantity() {
		mTvAvaNum.setVisibility(View.VISIBLE);
		String str = "";
		// The unit suffix used by the new-bond and convertible-bond branches depends on str6203.
		// "张" maps to "百面额", "手" maps to "千面额", and any other value, including empty, leaves no
		// suffix.
		if(TextUtils.equals("张", str6203)) {
			str = "百面额";
		} else if(TextUtils.equals("手", str6203)) {
			str = "千面额";
		}
		// Branch order decides the unit shown. New bond or repo comes first, then convertible
		// bond, then a non-empty str6203 as its own unit, then a fixed fallback. A null ava_num
		// shows "--" in place of the number.
		if (type == 1) {
			// 可卖
			if (ava_num != null) {
				if ((StockHelper.isNewBond(stockType)|| StockHelper.isDebtRepoStock(stockType)) && TradeHelper.isSuooprtNewBondBusiness()) {
					mTvAvaNum.setText(String.format("可卖%s%s", Util.getSafeInteger(ava_num),str));
				} else if (DzhConstCustom.isSupportConvertibleBondNewRule() && StockHelper.isSHOrSZConvertibleBond(curStkVo)
						&& TradeHelper.isSuooprtConvertBondTransUnit()) {
					mTvAvaNum.setText(String.format("可卖%s%s", Util.getSafeInteger(ava_num),str));
				} else if (!TextUtils.isEmpty(str6203)) {
					mTvAvaNum.setText(String.format("可卖%s%s", Util.getSafeInteger(ava_num),str6203));
				} else {
					if (StockHelper.isDebtRepoStock(stockType)) {
						mTvAvaNum.setText(String.format("可卖%s张", Util.getSafeInteger(ava_num)));
					} else {
						mTvAvaNum.setText(String.format("可卖%s股", Util.getSafeInteger(ava_num)));
					}
				}
			} else {
				if ((StockHelper.isNewBond(stockType) || StockHelper.isDebtRepoStock(stockType)) && TradeHelper.isSuooprtNewBondBusiness()) {
					mTvAvaNum.setText(String.format("可卖--%s", str));
				} else if (DzhConstCustom.isSupportConvertibleBondNewRule() && StockHelper.isSHOrSZConvertibleBond(curStkVo)
						&& TradeHelper.isSuooprtConvertBondTransUnit()) {
					mTvAvaNum.setText(String.format("可卖--%s", str));
				} else if (!TextUtils.isEmpty(str6203)) {
					mTvAvaNum.setText(String.format("可卖--%s", str6203));
				} else {
					if (StockHelper.isDebtRepoStock(stockType)) {
						mTvAvaNum.setText(String.format("可卖--张"));
					} else {
						mTvAvaNum.setText(String.format("可卖--股"));
					}
				}
			}
		} else {
			// 可买
			if (ava_num != null) {
				if ((StockHelper.isNewBond(stockType) || StockHelper.isDebtRepoStock(stockType)) && TradeHelper.isSuooprtNewBondBusiness()) {
					mTvAvaNum.setText(String.format("可买%s%s", Util.getSafeInteger(ava_num), str));
				} else if (DzhConstCustom.isSupportConvertibleBondNewRule() && StockHelper.isSHOrSZConvertibleBond(curStkVo)
						&& TradeHelper.isSuooprtConvertBondTransUnit()) {
					mTvAvaNum.setText(String.format("可买%s%s", Util.getSafeInteger(ava_num),str));
				} else if (!TextUtils.isEmpty(str6203)) {
					mTvAvaNum.setText(String.format("可买%s%s", Util.getSafeInteger(ava_num),str6203));
				} else {
					mTvAvaNum.setText(String.format("可买%s股", Util.getSafeInteger(ava_num)));
				}
			} else {
				if ((StockHelper.isNewBond(stockType) || StockHelper.isDebtRepoStock(stockType)) && TradeHelper.isSuooprtNewBondBusiness()) {
					mTvAvaNum.setText(String.format("可买--%s", str));
				} else if (DzhConstCustom.isSupportConvertibleBondNewRule() && StockHelper.isSHOrSZConvertibleBond(curStkVo)
						&& TradeHelper.isSuooprtConvertBondTransUnit()) {
					mTvAvaNum.setText(String.format("可买--%s", str));
				} else if (!TextUtils.isEmpty(str6203)) {
					mTvAvaNum.setText(String.format("可买--%s", str6203));
				} else {
					mTvAvaNum.setText(String.format("可买--股"));
				}
			}
		}
		// The first matching branch picks the keyboard strategy, so the order matters. A
		// three-trade bid or call auction wins over a convertible bond, which wins over the
		// Beijing new-bond case, then new-bond subscription, then technology. The default strategy
		// applies only when nothing else matches.
		if (isThreeTrade() && StockHelper.isThreeTradeBidOrCallAuction(transferType)){
			mKeyboard.setThreeTradeBidComputingStrategy();
		} else if (DzhConstCustom.isSupportConvertibleBondNewRule() && StockHelper.isSHOrSZConvertibleBond(curStkVo)) {
			mKeyboard.setConvertBondComputingStrategy(str6203);
		} else if (DzhConstCustom.isSupportBjsNewBondEntrust() && stockType == 3 && !TextUtils.isEmpty(realcode)
				&& realcode.startsWith("JZ")) {  // 此时只有可能是北交所的新债
			mKeyboard.setBeijingNewBondComputingStrategy(str6203);
			boolean isSellFlag =false;
			if(type == 1) {
				isSellFlag = true;
			}
			// Only the Beijing new-bond strategy is told whether this is a sell; type 1 means
			// sell, and anything else counts as buy.
			mKeyboard.setIsSell(isSellFlag);
		} else if (mTradeType == 1) {
			// 如果是新债申购
			mKeyboard.setNewBondComputingStrategy();
		} else if (isTechnology()) {
			mKeyboard.setTechnologyComputingStrategy();
		} else {
			mKeyboard.setDefaultComputingStrategy();
		}
	}

	private void setInputType(EditText mEditText) {
		// At SDK 10 and below the field is made non-editable with TYPE_NULL. Above that the window
		// hides the soft keyboard and the field keeps its input type.
		if (Build.VERSION.SDK_INT <= 10) {
			mEditText.setInputType(InputType.TYPE_NULL);
		} else {
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			Class<EditText> cls = EditText.class;
			Method setShowSoftInputOnFocus;
			try {
				setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
			} catch (Exception e) {
				try {
					// The first lookup catches any Exception, but this fallback lookup catches
					// only NoSuchMethodException. Either way a missing method ends as null.
					setShowSoftInputOnFocus = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
				} catch (NoSuchMethodException e1) {
					setShowSoftInputOnFocus = null;
				}
			}
			if(setShowSoftInputOnFocus != null) {
				// If neither method name is found, or the reflective call throws, the field falls
				// back to TYPE_NULL, which blocks typed input rather than only hiding the soft
				// keyboard. Input then has to come from the custom quantity keyboard.
				setShowSoftInputOnFocus.setAccessible(false);
				try {
					setShowSoftInputOnFocus.invoke(mEditText, false);
				} catch (Exception e) {
					mEditText.setInputType(InputType.TYPE_NULL);
				}
			} else {
				mEditText.setInputType(InputType.TYPE_NULL);
			}
		}
	}

	/**
	 * 根据买入或者卖出价格规则显示相应涨停或者跌停价格
	 */
	private void setUpperLowerPrice() {
		// Limit prices are recomputed only when mainboard transformation is on, mTradeType is 0,
		// and the stock is on one of the four listed boards. In every other case both labels keep
		// whatever they showed before.
		if (TradeHelper.isMarketMainboardTransformation() && mTradeType == 0) {
			if (!RegistrationSystemUtils.isShanghaiMainBoard(stockExpansion)
					&& !RegistrationSystemUtils.isScientificInnovationBoard(stockExpansion)
					&& !RegistrationSystemUtils.isShenzhenMainBoard(stockExpansion)
					&& !RegistrationSystemUtils.isGEM(stockExpansion)) {
				return;
			}
		} else {
			return;
		}
		// minPlus is the smallest price step for the current decimal count. For example, dw 3
		// gives 0.001 and dw 4 gives 0.0001; any other dw, including 0 or 5, falls back to 0.01.
		String minPlus = "0";
		if (dw == 4) {
			minPlus = "0.0001";
		} else if (dw == 3) {
			minPlus = "0.001";
		} else {
			minPlus = "0.01";
		}
		// On a buy, the lower limit is shown as delivered and the upper limit is derived from
		// quotes and minPlus. On a sell it is the other way round. Any type other than 0 or 1
		// changes nothing.
		if (type == 0) {
			if (curStkVo != null) {
				// 跌停
				if (curStkVo.getDtTradeValue() == 1) {
					mTvXx.setText("--");
				} else {
					mTvXx.setText(formatPrice(curStkVo.getDtTradeValue(), dw));
				}
				// 涨停
				String offsetValue = formatPrice(curStkVo.getZtTradeValue(), dw);// 涨停值
				int[] nowPriceVolm = TransactionPriceFormulaUtils.changeFiveStocks(curStkVo, 0, 4);
				int[] sellPriceVolm = TransactionPriceFormulaUtils.changeFiveStocks(curStkVo, 1, 0);
				String upperLowerPirce = //涨跌停价
									TransactionPriceFormulaUtils.getUpperLowerLimitsPrice(nowPriceVolm, sellPriceVolm,
											price_zx,formatPrice(curStkVo.getCp(), dw));
				String ceilingPrice = //涨停价
									TransactionPriceFormulaUtils.getCeilingPrice(
											stockExpansion,
											offsetValue,
											upperLowerPirce,
											minPlus);
				// An empty computed ceiling shows "--", so the label never shows a blank string.
				if (TextUtils.isEmpty(ceilingPrice)) {
					mTvSx.setText("--");
				} else {
					mTvSx.setText(TransactionPriceFormulaUtils.
							processDecimalPoint(dw,ceilingPrice));
				}
			}

		} else if (type == 1) {
			if (curStkVo != null) {
				// 涨停
				if (curStkVo.getZtTradeValue() == 9999999) {
					mTvSx.setText("--");
				} else {
					mTvSx.setText(formatPrice(curStkVo.getZtTradeValue(), dw));
				}
				// 跌停
				String offsetValue = formatPrice(curStkVo.getDtTradeValue(), dw);
				int[] buyPriceVolm = TransactionPriceFormulaUtils.changeFiveStocks(curStkVo, 1, 0);
				int[] nowPriceVolm = TransactionPriceFormulaUtils.changeFiveStocks(curStkVo, 0, 4);
				String upperLowerPirce = TransactionPriceFormulaUtils.
						getUpperLowerLimitsPrice(buyPriceVolm, nowPriceVolm, price_zx,
								formatPrice(curStkVo.getCp(), dw));
				String floorPrice =
						TransactionPriceFormulaUtils.getFloorPrice(stockExpansion, offsetValue,
								upperLowerPirce, minPlus);
				if (TextUtils.isEmpty(floorPrice)) {
					mTvXx.setText("--");
				} else {
					mTvXx.setText(TransactionPriceFormulaUtils.processDecimalPoint(dw,
							floorPrice));
				}
			}
		}
	}

	private void setZDtView(boolean flag){
		// true puts tv_limit at the right edge and centers the limit-up block between ll_dt and
		// tv_limit. false hides tv_limit and pushes the block to the right edge.
		if(flag){
			RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			param1.addRule(RelativeLayout.CENTER_HORIZONTAL);
			param1.addRule(RelativeLayout.RIGHT_OF,R.id.ll_dt);
			param1.addRule(RelativeLayout.LEFT_OF,R.id.tv_limit);
			mLlZt.setLayoutParams(param1);
			mLlZt.setGravity(Gravity.CENTER);
			RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			param2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			tv_limit.setLayoutParams(param2);
			tv_limit.setVisibility(View.VISIBLE);
		}else {
			RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			param1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			mLlZt.setLayoutParams(param1);
			mLlZt.setGravity(Gravity.RIGHT);
			tv_limit.setVisibility(View.GONE);
		}
	}
	private void showBuySell(){
		// The widget is added only while the container is empty. Adding a view that already has a
		// parent throws IllegalStateException in Android.
		if (flBuySell.getChildCount() == 0) {
			resetContentHeight(flBuySell);
			flBuySell.addView(buySellFiveWidget);
		}
	}

    private void showDefaultTab(){
        // 大屏且不是新债申购时默认显示tab 2，否则显示tab 0
	    if(isLarge && mTradeType != 1){
	        showTab(2);
	    }else {
	        showTab(0);
	    }
    }

	private void showMinChart() {
		// The child-count guard also makes sure the chart controller and data callback are
		// registered once. Later calls do nothing, even if curStkVo has changed since.
		if (flMinChart.getChildCount() == 0) {
			resetContentHeight(flMinChart);
			flMinChart.addView(minChartTreadPrice);
			setMinChartController(new TradeMinChartController() {
				@Override
				public void clearMinChartView() {
					minChartTreadPrice.clear();
				}

				@Override
				public void onGetMinChartData(StockVo stk) {
					minChartTreadPrice.getMinChartData(stk);
				}

				@Override
				public void getMinChartDataEmpty() {
				}

				@Override
				public void smoothHide() {
				}
			});
			minChartTreadPrice.setOnGetMinChartData((isNotNull, stockVo) -> handleMinChartData(isNotNull, stockVo));
			if (curStkVo != null) {
				minChartTreadPrice.getMinChartData(curStkVo);
			}
		}
	}

    private void showSelf() {
        // The getter and adapter are built once and reused, but start() runs on every call, so
        // each showSelf reloads the self-selected list.
        if (mSelfStockGetter == null) {
            mSelfStockGetter = new SelfStockGetter(new SelfStockGetter.SelfStockListener() {
                @Override
                public void noData() {
                    ivSelfNothing.setVisibility(View.VISIBLE);
                }

                @Override
                public void onGetData() {
                    rvSelf.setBackground(null);
                    mSelfStockAdapter.refresh();
                    ivSelfNothing.setVisibility(View.GONE);
                }
            });
        }

        if (mSelfStockAdapter == null) {
            mSelfStockAdapter = new SelfStockAdapter(getActivity());
            // The empty placeholder is set from the adapter's initial vector before any data
            // arrives. noData and onGetData switch it later.
            if (mSelfStockAdapter.getSelfStockVector() == null || mSelfStockAdapter.getSelfStockVector().isEmpty()) {
                ivSelfNothing.setVisibility(View.VISIBLE);
            } else {
                ivSelfNothing.setVisibility(View.GONE);
            }
            rvSelf.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvSelf.setAdapter(mSelfStockAdapter);
            mSelfStockAdapter.setOnItemClickListener((adapterView, view, i, l) -> {
                handleSelfItemClick(adapterView, view, i, l);
            });
        }
        mSelfStockGetter.start();
    }

}
