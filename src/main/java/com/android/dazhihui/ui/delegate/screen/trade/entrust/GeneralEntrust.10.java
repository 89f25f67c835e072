package com.android.dazhihui.ui.delegate.screen.trade.entrust;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.threetrade.contract.ThreeTradeEntrustContract;
import com.android.dazhihui.ui.delegate.screen.threetrade.presenter.ThreeTradeEntrustPresenter;
import com.android.dazhihui.ui.delegate.screen.trade.contract.TradeEntrustContract;
import com.android.dazhihui.ui.delegate.securitypolicy.SecurityPolicyManager;
import com.android.dazhihui.ui.delegate.view.BuySellFiveWidget;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.Bond3360;
import com.android.dazhihui.ui.model.trade.Bean11146_12130;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.KeyboardQuantityUtil;
import com.android.dazhihui.ui.widget.KeyboardUtil;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.StockHelper;
import com.android.dazhihui.util.Util;
import com.torvetor.home.set.TypeFaceManager;

/**
 * Trade entry screen. It parses quote packets by protocol type and trade replies by which request
 * object they answer. It fills the price box once from the quote, and sets decimal places and the
 * limit/market button from the static stock data.
 */
public class GeneralEntrust extends DelegateBaseFragment<TradeEntrustContract.Presenter>
		implements ApproriatenessManager.ApproriatenessListener, TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener, TradeEntrustContract.View, ThreeTradeEntrustContract.View {

	private String ava_num;
	private Button btnTradeType;
	private BuySellFiveWidget buySellFiveWidget;
	private KeyboardUtil codeKeyboard;
	private StockVo curStkVo;
	/**
	 * Byte read from the 2939 static packet. It is given to StockVo both as unit and as decimal
	 * length, and every formatPrice call here uses it.
	 */
	private int dw;
	public TradeNioRequest tradeNioRequest;
	private String interestPerHundred; // 每百元应计利息
	private boolean isFromTechnologyMenu;
	private boolean isLarge;
	private LinearLayout llZrfsCj;
	public String mCode;
	private EditText mEtPrice;// 价格输入框
	private KeyboardQuantityUtil mKeyboard;
	private String mMarketCode;
	private PriceheartThread mPriceheartThread;
	private View mRootView;
	private DropDownEditTextView mSpAccount;
	private DropDownEditTextView mSpWtfs;
	private TradeStockFuzzyQueryView mTradeStockFuzzyQueryView;
	private int mTradeType;
	private TextView mTvDt;
	private TextView mTvZt;
	private String market;// 市场
	private String matchPrice; // 匹配最新价
	private TradeMinChartController minChartController;
	private int price_zs;
	private String price_zx;
	private String realcode;
	private String realname;
	private TradeNioRequest request_22200;
	private TradeNioRequest request_count;
	private String sPrice;
	private String stockExpansion;
	private long stockExtendedStatus;
	private int stockType;
	private ThreeTradeEntrustPresenter threeTradeEntrustPresenter;
	public String transactionStatus;
	private TextView tvCj;
	private TextView tvZrfs;
	private int type; // 0 买入 1 卖出
	private String valuationMode; // 计价方式
	private String zsTypeKey;
	private boolean mIsSupportMarketPriceTrade = true;
	private int mCurrAction = -1;
	/**
	 * Stays true until the price box has been auto-filled once from a 2940 quote. After that,
	 * quotes no longer overwrite the price.
	 */
	private boolean isFirst = true;
	private boolean isGetStaticData = false;
	private boolean isMarketOnlyMarketServer = false;
	private int transferType;
	private boolean forceChangeEtPriceOnce;
	private String convertStockStartDate;
	private boolean isStopPriceTask;

	/**
	 * Passed together with a decimal count to resetPricePicByAppointDw. It overrides the dw from
	 * static data.
	 */
	public enum AppointDW {DW01, DW001, DW005, DW0001}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);
		if (response == null) {
			return;
		}

		if (response instanceof NioResponse) {
			NioResponse nioResponse = (NioResponse) response;
			NioResponse.ResponseData data = nioResponse.getData();
			if (data != null) {
				// Static data. Every read, including the discarded ones, must stay in wire order,
				// or each later field is read from the wrong offset.
				if (data.protocolType == 2939) {
					byte[] resultData = data.data;
					if (resultData == null || resultData.length <= 0) {
						if (minChartController != null) {
							minChartController.getMinChartDataEmpty();
						}
					} else {
						ParseResponse pr = new ParseResponse(resultData);
						realcode = pr.readString();
						realname = pr.readString();
						stockType = pr.readByte();
						dw = pr.readByte();
						pr.readShort();

						price_zs = pr.readInt();
						int ztValue = pr.readInt(); //涨停
						int dtValue = pr.readInt(); //跌停
						if (TradeHelper.isMarketMainboardTransformation() && mIsSupportMarketPriceTrade) {
							if (TextUtils.equals("SZ", mMarketCode) && ztValue == 9999999 && dtValue == 1) {
								btnTradeType.setVisibility(View.GONE);
							}
						}

						pr.readInt();
						pr.readInt();
						pr.readByte();
						pr.readInt();

						// Masked so the byte reads as 0..255 instead of a negative int.
						int gzbjSuport = pr.readByte() & 0xff;
						stockExpansion = String.valueOf(gzbjSuport);

						// The trailing fields are read inside a try. If the packet is short or
						// reading fails, the StockVo and price setup below still runs with the
						// values already read.
						try {
							pr.readShort();
							pr.readInt();
							pr.readString();
							pr.readShort();
							transferType = pr.readByte();
							if (isThreeTrade() || realcode.startsWith("BJ") || (DzhConstCustom.isSupportBjsNewBondEntrust() && realcode.startsWith("JZ"))) {
								// 所属层次
								if (gzbjSuport == 1) {
									tvCj.setText("基础层");
								} else if (gzbjSuport == 2) {
									tvCj.setText("创新层");
								} else if (gzbjSuport == 3 || realcode.startsWith("BJ")) {
									if (DzhConstCustom.isSupportBJStockExchange()) {
										tvCj.setText("北交所");
										if (!TradeHelper.isResponseBjsTypeByService()) {
											mSpAccount.replaceDataListContent("股转A", "京A");
										}
									} else {
										tvCj.setText("精选层");
									}
								} else if (DzhConstCustom.isSupportBjsNewBondEntrust() && realcode.startsWith("JZ")
									&& DzhConstCustom.isSupportBJStockExchange()) {
									llZrfsCj.setVisibility(View.GONE);
									if (!TradeHelper.isResponseBjsTypeByService()) {
										mSpAccount.replaceDataListContent("股转A", "京A");
									}
								}

								// 转让方式
								if (transferType == 84) { //T 协议
									tvZrfs.setText("协议");
								} else if (transferType == 77) { //M 做市
									tvZrfs.setText("做市");
								} else if (transferType == 66) { //B
									tvZrfs.setText("集合竞价+连续竞价");
								} else if (transferType == 67) { //C
									tvZrfs.setText("集合竞价");
								} else if (transferType == 48) { //其他
									tvZrfs.setText("其他");
								}
								btnTradeType.setEnabled(StockHelper.isThreeTradeBid(transferType));
							}
							// Must come after the enable from isThreeTradeBid above, so that trade
							// type 1 always ends up disabled.
							if (mTradeType == 1) {
								btnTradeType.setEnabled(false);
							}
							setZDtView(false);
							//品种扩充状态
							stockExtendedStatus = pr.readLong();

							if (DzhConstCustom.isSupportHqTechnology()
								|| DzhConstCustom.isSupportChuanYeBanStock20200616()) {
								// Bits 19 and 16 must both be set. For example, a status of
								// 0x90000 hides the limit/market selector.
								if (((stockExtendedStatus >>> 19) & 0x01) == 0x01) {
									if (((stockExtendedStatus >>> 16) & 0x01) == 0x01) {
										if (mIsSupportMarketPriceTrade) {
											btnTradeType.setText("限");
											btnTradeType.setVisibility(View.GONE);
											mSpWtfs.setVisibility(View.GONE);
										}
									}
								}

								if (DzhConstCustom.isSupportChuanYeBanStock20200616()) {
									// Only bit 20 is tested after the mask, so >> and >>> give the
									// same result here.
									if (((stockExtendedStatus >> 20) & 0x01) > 0) {
										setZDtView(true);
									}
								}
							}
						} catch (Exception e) {
							pr.close();
						}

						// Fills the name only when none is shown, except that the market-only
						// server always overwrites it.
						if (TextUtils.isEmpty(mTradeStockFuzzyQueryView.getStockName()) ||
							isMarketOnlyMarketServer) {
							mTradeStockFuzzyQueryView.setStockName(realname);
						}

						curStkVo = new StockVo(realname, realcode, 1, false);
						curStkVo.setCp(price_zs);
						curStkVo.setUnit(dw);
						curStkVo.setmDecimalLen(dw);
						curStkVo.setMarket(market);
						//储存涨停价和跌停价
						curStkVo.setZtTradeValue(ztValue);
						curStkVo.setDtTradeValue(dtValue);
						curStkVo.setType(stockType);
						if (minChartController != null) {
							minChartController.onGetMinChartData(curStkVo);
						}

						if (isMarketOnlyMarketServer) {
							if (TradeHelper.isMarketMainboardTransformation()) {
								if ("99999.99".equals(formatPrice(ztValue, dw))
									|| "9999.999".equals(formatPrice(ztValue, dw))) {
									mTvZt.setText("--");
								} else {
									mTvZt.setText(formatPrice(ztValue, dw));
								}
								if ("0.01".equals(formatPrice(dtValue, dw))
									|| "0.001".equals(formatPrice(dtValue, dw))) {
									mTvDt.setText("--");
								} else {
									mTvDt.setText(formatPrice(dtValue, dw));
								}
							} else {
								mTvZt.setText(formatPrice(ztValue, dw));
								mTvDt.setText(formatPrice(dtValue, dw));
							}
						}
						//判断是否为国债特殊品种根据类型重置对应的小数位数
						isGetStaticData = true;
						// Decimal rules. A debt repo with the new bond business uses DW005 with 3
						// places. Without it, buying uses dw, and selling uses DW005/3 for market
						// "3" and DW001/2 otherwise. Other type 3 bonds use DW001/3 unless they
						// are SH new bonds.
						if (DzhConstCustom.supportNationDebt() && isDebtRepoStock()) {
							if (TradeHelper.isSuooprtNewBondBusiness()) {
								resetPricePicByAppointDw(AppointDW.DW005, 3);
							} else {
								if (type == 0) {
									resetPricePicByDw();
								} else {
									if (market != null && market.equals("3")) {
										resetPricePicByAppointDw(AppointDW.DW005, 3);
									} else {
										resetPricePicByAppointDw(AppointDW.DW001, 2);
									}
								}
							}
						} else {
							if (stockType == 3 && TradeHelper.isSuooprtNewBondBusiness()) {
								if (StockHelper.isSHNewBond(stockType, market)) {
									resetPricePicByDw();
								} else {
									resetPricePicByAppointDw(AppointDW.DW001, 3);
								}
							} else {
								resetPricePicByDw();
							}
						}
						// Sent only after curStkVo is built here. The 3329 handler dereferences
						// curStkVo, so it relies on this packet arriving first.
						send3360HqFromHq();
						send3329HqForConvBond();
						pr.close();
					}
				} else if (data.protocolType == 2940) {
					byte[] resultData = data.data;
					if (resultData != null && resultData.length > 0) {
						ParseResponse pr = new ParseResponse(resultData);
						int extendedFlag = pr.readByte();
						int latestPrice = pr.readInt();
						pr.readInt();
						pr.readInt();
						pr.readInt();
						pr.readInt();
						pr.readInt();
						pr.readInt();
						pr.readInt();
						pr.readInt();

						if (extendedFlag == 1) {
							pr.readInt();
							pr.readInt();
							pr.readInt();
						}
						pr.readShort();
						int sellNum = pr.readShort();
						// Pairs are interleaved at 2i and 2i+1. For example, sellNum 5 gives an
						// array of 10.
						int[] sellPrice = new int[sellNum * 2];
						for (int i = 0; i < sellNum; i++) {
							sellPrice[i * 2] = pr.readInt();
							sellPrice[i * 2 + 1] = pr.readInt();
						}
						// With no code selected, nothing downstream is updated.
						if (mCode == null) {
							return;
						}
						if (curStkVo != null) {
							curStkVo.set2940DealsData(sellPrice);
							buySellFiveWidget.setTechnology(StockHelper.isKeChuang(stockExtendedStatus));
							buySellFiveWidget.showData(curStkVo);
						}
						send3344HqFromHq();
						price_zx = formatPrice(latestPrice, dw);
						setUpperLowerPrice();
						// Only the market-only server auto-fills the price box. Otherwise the
						// price is re-set once, and only for non-SH type 3 bonds and SZ debt
						// repos.
						if (!isMarketOnlyMarketServer) {
							pr.close();
							if (((stockType == 3 && !StockHelper.isSHNewBond(stockType, this.market))
								|| StockHelper.isSZDebtRepoStock(stockType, this.market))
								&& TradeHelper.isSuooprtNewBondBusiness()) {
								if (forceChangeEtPriceOnce) {
									reSetPriceAfterStaticData();
								}
							}
							return;
						}
						if (sPrice != null) {
							if (mEtPrice.isEnabled()) {
								if (mEtPrice.getText().toString().length() == 0) {
									mEtPrice.setText(sPrice);
								}
							}

							sPrice = null;// 加个重置，否则老是显示第一次sPrice的值
							isFirst = false;
							pr.close();
							return;
						}
						if (!isFirst) {// 非首次询价时不改变价格
							pr.close();
							return;
						}
						String realPrice = "--";

						// A lone "." does not count as a manually entered price.
						if (mEtPrice.isEnabled()
							&& (mEtPrice.getText().toString().length() > 0)
							&& !(mEtPrice.getText().toString().equals("."))) {// 已手动输入价格
							isFirst = false;
							pr.close();
							return;
						}
						// Sell default order: best bid for non-bonds, then the latest price, then
						// the previous close. The last two are skipped when the price comes from
						// 3360 instead.
						if (type == 1) {// 卖出
							if ((stockType != 3 && !buySellFiveWidget.getBuyPriceOne().equals("--"))
								|| !price_zx.equals("--")) {
								if (stockType != 3 && !buySellFiveWidget.getBuyPriceOne().equals("--")) {
									realPrice = buySellFiveWidget.getBuyPriceOne();
									if (realPrice.equals("--")) {
										realPrice = "";
									}
									mEtPrice.setText(realPrice);
								} else if (!isGetPriceZxFrom3360(stockType, market)) {
									realPrice = price_zx;
									if (realPrice.equals("--")) {
										realPrice = "";
									}
									mEtPrice.setText(realPrice);
								}
							} else if (!isGetPriceZxFrom3360(stockType, market)) {
								realPrice = formatPrice(price_zs,
									dw);
								if (realPrice.equals("--")) {
									realPrice = "";
								}
								mEtPrice.setText(realPrice);
							}
						} else {// 买入
							// Buy mirrors sell but uses the best ask.
							if ((stockType != 3 && !buySellFiveWidget.getSellPriceOne().equals("--"))
								|| !price_zx.equals("--")) {
								if (stockType != 3 && !buySellFiveWidget.getSellPriceOne().equals("--")) {
									realPrice = buySellFiveWidget.getSellPriceOne();
									if (realPrice.equals("--")) {
										realPrice = "";
									}
									mEtPrice.setText(realPrice);
									String result = "买入价格3" + realPrice;
								} else {
									if (!isGetPriceZxFrom3360(stockType, market)) {
										realPrice = price_zx;
										if (realPrice.equals("--")) {
											realPrice = "";
										}
										mEtPrice.setText(realPrice);
									}
									String result = "买入价格2" + price_zx;
								}
							} else if (!isGetPriceZxFrom3360(stockType, market)) {
								String closePrice = formatPrice(price_zs,
									dw);
								realPrice = closePrice;
								if (realPrice.equals("--")) {
									realPrice = "";
								}
								mEtPrice.setText(realPrice);
								String result = "买入价格1" + closePrice;
							}
						}
						if (!TextUtils.isEmpty(mEtPrice.getText().toString())) {// 添加如果价格不为空时，把标志位改为false，第二次进来就不会再走这里了
							isFirst = false;
						}

						pr.close();
					}
				} else if (data.protocolType == 3344) {
					byte[] arr = data.data;
					if (arr != null && arr.length > 0) {
						try {
							ParseResponse parse = new ParseResponse(arr);
							// Bit 0 marks a string field that must be consumed before the bit 1
							// status byte. A mask of 3 reads both, and a mask of 2 reads only the
							// status.
							int mask = parse.readInt();
							if ((mask & 1) != 0) {
								parse.readString();
							}
							if ((mask & 2) != 0) {
								transactionStatus = String.valueOf((char) parse
										.readByte());
							}
							// Parse errors are swallowed, so the limits are shown only when the
							// packet was read fully.
							showUpperLowerPrice();
						} catch (Exception e) {
						}
					}
				} else if (data.protocolType == 3360) {
					Bond3360 bond = Bond3360.parse3360(nioResponse);
					if (bond != null) {
						valuationMode = bond.item.getDetail("计价方式");
						interestPerHundred = bond.item.getDetail("每百元应计利息");
						matchPrice = bond.item.getDetail("匹配最新价");
					}
					// Runs even when parsing failed, using whatever bond values were kept from
					// before.
					updateQjView();
					updatePrice();
				} else if (data.protocolType == 3329) {
					NioResponse.ResponseData convertData = nioResponse.getData();
					if (convertData != null && convertData.data != null) {
						byte[] convertBytes = convertData.data;
						if (convertBytes.length == 0) {
							return;
						}
						ParseResponse convertParse = new ParseResponse(convertBytes);
						curStkVo.getApi3329Data().decode(convertParse);
						convertStockStartDate = curStkVo.getApi3329Data().getData("转股起始日");
					}
				}
			}
		}

		// Trade replies are matched by reference to the current request fields. A reply to a
		// replaced request matches none of them and is dropped.
		if (response instanceof TradeNioResponse) {
			TradePack tradePack = ((TradeNioResponse) response).getTradePack();
			if (TradePack.existDB(tradePack, getContext())) {
				DataHolder dh = DataHolder.getFrom(tradePack.getData());
				if (request == request_22200) {
					Bean11146_12130 bean = new Bean11146_12130();
					bean.setDataHolder(dh);
					handleHoldingStock(bean);
				} else if (request == request_count) {
					handleCount(dh);
				} else if (request == tradeNioRequest) {
					if (dh.isOK()) {
						confirmEntrust();
					} else {
						promptTrade(dh.getMessage());
					}
				}
			}
		}
	}

	@Override
	public void handleTimeout(IRequest request) {
		if (request == tradeNioRequest) {
			promptTrade(getResources().getString(R.string.zs_special_time_out_tip));
		}
		getLoadingDialog().dismiss();
		// Action 1 gets an extra warning, because the entrust may have been submitted even though
		// no reply arrived.
		if (mCurrAction == 1) {
			prmptExecption("请求超时，请查看委托查询，确认是否成功提交 。");
		}
		// Reset so a later timeout does not repeat the warning.
		mCurrAction = -1;
	}

	@Override
	public void initCategory() {
		Bundle arguments = getArguments();
		if (arguments != null) {
			type = arguments.getInt("type", 0);
			isFromTechnologyMenu = arguments.getBoolean("isFromTechnologyMenu", false);
			mTradeType = arguments.getInt("trade_type", 0);
			zsTypeKey = arguments.getString("typeKey");
		}
	}

	@Override
	public void onBackPressed() {
		if (mKeyboard != null && mKeyboard.isShow()) {
			mKeyboard.hideKeyboard();
		} else if (codeKeyboard != null && codeKeyboard.isShow()) {
			codeKeyboard.hideKeyboard();
		} else {
			getActivity().finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		// Order matters. The data and keyboards are rebuilt first, then the keyboard that was
		// showing is shown again.
		doRefresh();
		initData();
		initKeyboard();
		if (mKeyboard.isShow()) {
			mKeyboard.showKeyboard();
		} else if (codeKeyboard.isShow()) {
			codeKeyboard.showKeyboard();
		}
		// The available quantity is restored only when a stock code and a count are both known.
		if (!TextUtils.isEmpty(ava_num) && !TextUtils.isEmpty(mCode)) {
			mKeyboard.setAvailableNumber(Util.getSafeInteger(ava_num));
		}
	}

	@Override
	public void onContentChange(CharSequence sequence) {
		if (DzhConstCustom.isSupportSercrityPolicy() && !TextUtils.isEmpty(sequence.toString())) {
			SecurityPolicyManager.getInstance()
					.editTextContentChanged(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_CODE_EDITTEXT);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
		mRootView = inflater.inflate(R.layout.trade_entrust_layout, group, false);
		// Computed before the views are found and set up.
		isLarge = TypeFaceManager.INSTANCE.isLargeTypeFace() || TypeFaceManager.INSTANCE.isElderTypeFace();
		findViews();
		initViews();
		registerListener();
		initData();
		initKeyboard();
		// Sent after initData and initKeyboard so the holdings reply has its views and keyboard
		// ready.
		sendHoldingStock(true, true);
		return mRootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (threeTradeEntrustPresenter != null) {
			threeTradeEntrustPresenter.detachView();
		}
		// 停止价格刷新线程
		isStopPriceTask = true;
		// Clearing the field only drops this reference. A running thread is not ended by it.
		mPriceheartThread = null;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (threeTradeEntrustPresenter != null) {
			threeTradeEntrustPresenter.onPause();
		}
	}

}
