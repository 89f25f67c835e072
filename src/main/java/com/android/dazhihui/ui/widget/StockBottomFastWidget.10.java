package com.android.dazhihui.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.Protector;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;
import com.android.dazhihui.util.Util;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Bottom-of-chart quick trade panel. Each response is matched to its request by comparing object
 * identity with the stored request fields, so a field must still hold the request that was sent
 * when its answer arrives.
 */
public class StockBottomFastWidget extends RelativeLayout implements View.OnClickListener, IRequestListener,
		IRequestAdapterListener,
		DelegateLoginManager.DelegateLoginListener, Protector.ProgectorListener,
		KeyboardFestTradeUtil.KeyboardButtonOnClickListener, MinChartDetailSwitchView.TradeFestOnClickedPriceListener,
		NetworkManager.NetStatusChangeListener, DpIndexFrameWidget.DpIndexDataReceiverListener,
		ApproriatenessManager.ApproriatenessListener,DelegateLoginManager.FastTradeListener {
	public RequestAdapter requestAdapter;
	public Handler handler;

	private static final int TYPE_STOCK = 0;
	private String str6203;
	private int unitInteger;
	private int unitMoney;
	private int priceListRequestCount;
	private int priceListETFRequestCount;

	private Context mContext;
	private StockVo mStockVo;
	private StockType curStockType;
	private TradeNioRequest request_11102;
	private TradeNioRequest request_12670;
	private TradeNioRequest request_12678;
	private TradeNioRequest request_12778;
	private TradeNioRequest request_12254;
	private TradeNioRequest request_22010;
	private TradeNioRequest request_Quantity;
	private TradeNioRequest request_count;
	private TradeNioRequest request_entrust;

	private EditText mEtPrice;
	private TextView mTvDtj;
	private TextView mTvZtj;
	private TextView mTvAddPrice;
	private TextView mTvReducePrice;
	private String mAccountType;
	private String mAccount;
	private int mCategory;
	private String maxDate;
	private Dialog dialog;
	private Button btn_sure;
	private Button btn_cancel;
	private TextView tv_tip;
	private Dialog backInfoDialog;
	private Dialog riskDialog;
	private TextView tv_risk_tip;
	private Button btn_risk_sure;
	private Button btn_risk_cancel;
	private String[][] targetPriceListETF;
	private String market;
	private String minPrice;
	private String ava_num;
	private boolean showLOFDetails;
	private String str6001_from_22028;

	public enum AppointDW {
		DW01,
		DW001,
		DW005,
		DW0001
	}

	/**
	 * value12778 is compared with field 2284 of the 12778 reply, and value12678 with field 6028 of
	 * the 12678 reply; value12678 is also passed on to sendPriceList.
	 */
	public enum StockType {
		TYPE_STOCK("0", "2"),
		TYPE_ETF("1", "5");

		private String value12778;
		private String value12678;

		StockType(String value12778, String value12678) {
			this.value12778 = value12778;
			this.value12678 = value12678;
		}
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		// A null response is dropped here, and timeouts go through handleTimeout instead.
		if (response == null) {
			return;
		}
		if (request == request_11102) {
			final TradePack tradePack = ((TradeNioResponse) response).getTradePack();
			if (TradePack.existDB(tradePack, mContext)) {
				DataHolder holder = DataHolder.getFrom(tradePack.getData());
				if (!holder.isOK()) {
					return;
				}
				market = holder.getString(0, "1021");
				mStockVo.setMarket(market);
				// For debt repo stocks without the new bond business, the price step depends on
				// the market: in category 2, market "3" gets DW005 and every other market gets
				// DW001.
				if (DzhConstCustom.supportNationDebt() && StockHelper.isDebtRepoStock(mStockVo.getType())) {
					if (!TradeHelper.isSuooprtNewBondBusiness()) {
						if (mCategory == 2) {
							if (TextUtils.equals(market, "3")) {
								resetPricePicByAppointDw(AppointDW.DW005);
							} else {
								resetPricePicByAppointDw(AppointDW.DW001);
							}
						} else {
							resetPricePicByDw();
						}
					}
				}
				String accountType = holder.getString(0, "1021");
				if (isNormal() || isMargin()) {
					sendAvailNumberQuantity(accountType);
				}


				// [begin]查询完去获取帐号类型
				boolean isSet = false;
				if (TradeHelper.STOCK_ACCOUNTS != null) {
					int pos = TradeHelper.STOCK_ACCOUNTS.length - 1;
					// The scan runs from the last row to the first. A matching row whose column 2
					// is "1" wins and stops the loop; otherwise the last assignment, which is the
					// lowest-index match, is kept.
					for (int i = pos; i >= 0; --i) {
						if (TradeHelper.STOCK_ACCOUNTS[i][0].equals(accountType)) {
							if (TradeHelper.STOCK_ACCOUNTS[i][2] != null && TradeHelper.STOCK_ACCOUNTS[i][2].equals("1")) {
								mAccountType = TradeHelper.STOCK_ACCOUNTS[i][0];
								mAccount = TradeHelper.STOCK_ACCOUNTS[i][1];
								isSet = true;
								break;
							} else {
								mAccountType = TradeHelper.STOCK_ACCOUNTS[i][0];
								mAccount = TradeHelper.STOCK_ACCOUNTS[i][1];
								isSet = true;
							}
						}
					}
					// If no row matches and the market is "22", the same rule is applied again to
					// rows of account type "3".
					if (!isSet && "22".equals(market) && TradeHelper.STOCK_ACCOUNTS != null) {
						for (int i = pos; i >= 0; --i) {
							if ("3".equals(TradeHelper.STOCK_ACCOUNTS[i][0])) {
								if (TradeHelper.STOCK_ACCOUNTS[i][2] != null && TradeHelper.STOCK_ACCOUNTS[i][2].equals("1")) {
									mAccountType = TradeHelper.STOCK_ACCOUNTS[i][0];
									mAccount = TradeHelper.STOCK_ACCOUNTS[i][1];
									break;
								} else {
									mAccountType = TradeHelper.STOCK_ACCOUNTS[i][0];
									mAccount = TradeHelper.STOCK_ACCOUNTS[i][1];
								}
							}
						}
					}
				}
				// [end]

				String zgj = holder.getString(0, "1156");
				String zdj = holder.getString(0, "1167");

				// 涨停价格
				String ztj = holder.getString(0, "1172");
				// 跌停价格
				String dtj = holder.getString(0, "1173");
				String wtjg = holder.getString(0, "1178");


				//(最近)成交价格
				String zjcjj = holder.getString(0, "1181");

				if (DzhConstCustom.getFlag() == 8661) {
					if (mStockVo != null) {

						int priceLength = 2;
						// Index 5 is the highest index read, so the length must exceed 5. Index 1
						// supplies the number of decimal places used for every price below.
						if (mStockVo.getmData2939() != null && mStockVo.getmData2939().length > 5) {
							int data_2939[] = mStockVo.getmData2939();
							priceLength = data_2939[1];
							ztj = formatPrice(data_2939[4], priceLength);
							dtj = formatPrice(data_2939[5], priceLength);
							wtjg = formatPrice(data_2939[3], priceLength);
						}

						if (mStockVo.get2940DealsData() != null && mStockVo.get2940DealsData().length > 4) {

							// With a length above 4, the index length / 2 - 2 is never negative.
							// For example, length 10 reads indices 5 and 3, and length 5 reads
							// indices 2 and 0.
							zgj = formatPrice(mStockVo.get2940DealsData()[mStockVo.get2940DealsData().length / 2], priceLength);

							zdj = formatPrice(mStockVo.get2940DealsData()[mStockVo.get2940DealsData().length / 2 - 2], priceLength);

							// 最近
							zjcjj = formatPrice(mStockVo.getZxj(), priceLength);
						}
					}
				}
				if (TradeHelper.isMarketMainboardTransformation()) {
					// These exact strings, or an empty value, are shown as "--" instead of a
					// price.
					if ("99999.99".equals(ztj) || "9999.999".equals(ztj)
							|| TextUtils.isEmpty(ztj)) {
						mTvZtj.setText("--");
					} else {
						mTvZtj.setText(ztj);
					}
					if ("0.01".equals(dtj) || "0.001".equals(dtj)
							|| TextUtils.isEmpty(dtj)) {
						mTvDtj.setText("--");
					} else {
						mTvDtj.setText(dtj);
					}


				} else if (isTechnology()) {
					//科创版涨停跌停

					if (TextUtils.isEmpty(ztj)) {
						mTvZtj.setText("--");
					} else {
						mTvZtj.setText(ztj);
					}
					if (TextUtils.isEmpty(dtj)) {
						mTvDtj.setText("--");
					} else {
						mTvDtj.setText(dtj);
					}
				} else {
					// Outside the two special boards, a limit that is empty or parses to zero is
					// shown as "--".
					if (TextUtils.isEmpty(ztj) || Util.getSafeDouble(ztj) == 0) {
						mTvZtj.setText("--");
					} else {
						mTvZtj.setText(ztj);
					}
					if (TextUtils.isEmpty(dtj) || Util.getSafeDouble(dtj) == 0) {
						mTvDtj.setText("--");
					} else {
						mTvDtj.setText(dtj);
					}
				}
				setEntrustPrice(zgj, zdj, wtjg, zjcjj);

				// If no account row matched, the first row is used. With no rows at all, the
				// account is empty and the type comes from field 1021.
				if (mAccount == null) {
					if (TradeHelper.STOCK_ACCOUNTS == null || TradeHelper.STOCK_ACCOUNTS.length == 0) {
						mAccount = "";
						mAccountType = accountType;
					} else {
						mAccount = TradeHelper.STOCK_ACCOUNTS[0][1];
						mAccountType = TradeHelper.STOCK_ACCOUNTS[0][0];
					}
				}
				handler.sendEmptyMessage(2);

				// The reach date is fetched only for these two flag values and only in category 8.
				if(DzhConstCustom.getFlag() == 8627 || DzhConstCustom.getFlag() == 8657)
					if(mCategory == 8) {
						sendGetReachDate();
					}

			}
		} else if (request == request_12670) {
			// 港股通请求相应
			if (DzhConstCustom.isGGTSupportETF()) {
				// The subject info request is sent before the reply is checked, so it goes out
				// even when the reply fails.
				sendSubjectInfo();
			}
			final TradePack tradePack = ((TradeNioResponse) response).getTradePack();
			if (TradePack.existDB(tradePack, mContext)) {
				DataHolder holder = DataHolder.getFrom(tradePack.getData());
				if (!holder.isOK()) {
					return;
				}

				market = holder.getString(0, "1021");
				mStockVo.setMarket(market);


				String accountType = holder.getString(0, "1021");

				// [begin]查询完去获取帐号类型
				if (TradeHelper.STOCK_ACCOUNTS != null) {
					int pos = TradeHelper.STOCK_ACCOUNTS.length - 1;
					for (int i = pos; i >= 0; --i) {
						if (TradeHelper.STOCK_ACCOUNTS[i][0].equals(accountType)) {
							if (TradeHelper.STOCK_ACCOUNTS[i][2] != null && TradeHelper.STOCK_ACCOUNTS[i][2].equals("1")) {
								mAccountType = TradeHelper.STOCK_ACCOUNTS[i][0];
								mAccount = TradeHelper.STOCK_ACCOUNTS[i][1];
								break;
							} else {
								mAccountType = TradeHelper.STOCK_ACCOUNTS[i][0];
								mAccount = TradeHelper.STOCK_ACCOUNTS[i][1];
							}
						}
					}
				}


				parseGgtData(holder);

				String zgj = holder.getString(0, "1156");
				String zdj = holder.getString(0, "1167");

				String wtjg = holder.getString(0, "1178");
				//(最近)成交价格
				String zjcjj = holder.getString(0, "1181");
				setEntrustPrice(zgj, zdj, wtjg, zjcjj);

				//委托价为空时从行情数据取价
				if(TextUtils.isEmpty(mEtPrice.getText().toString())){
					int[] data_2940 = mStockVo.get2940DealsData();
					int priceLength = 2;
					if (mStockVo.getmData2939() != null && mStockVo.getmData2939().length > 5) {
						int data_2939[] = mStockVo.getmData2939();
						priceLength = data_2939[1];
						wtjg = formatPrice(data_2939[3], priceLength);
					}
					if (data_2940 != null && data_2940.length > 4) {

						zgj = formatPrice(data_2940[data_2940.length / 2], priceLength);

						zdj = formatPrice(data_2940[data_2940.length / 2 - 2], priceLength);

						// 最近
						zjcjj = formatPrice(mStockVo.getZxj(), priceLength);
					}
					setEntrustPrice(zgj, zdj, wtjg, zjcjj);
				}
				if (mAccount == null) {
					if (TradeHelper.STOCK_ACCOUNTS == null || TradeHelper.STOCK_ACCOUNTS.length == 0) {
						mAccount = "";
						mAccountType = accountType;
					} else {
						mAccount = TradeHelper.STOCK_ACCOUNTS[0][1];
						mAccountType = TradeHelper.STOCK_ACCOUNTS[0][0];
					}
				}

				handler.sendEmptyMessage(2);
			}
		} else if (request == request_12678) {
			final TradePack tradePack = ((TradeNioResponse) response).getTradePack();
			if (TradePack.existDB(tradePack, mContext)) {
				DataHolder holder = DataHolder.getFrom(tradePack.getData());
				if (!holder.isOK()) {
					return;
				}
				// The extra data must be the Integer index set when the price list request was
				// sent; anything else fails the cast or the unboxing.
				int index = (Integer) request.getExtraData();
				String stockType = holder.getString(0, "6028");//判断该股票是否是ETF
				// ETF and ordinary price lists have separate counters, and only the counter for
				// the branch taken is increased.
				if(DzhConstCustom.isGGTSupportETF() && TextUtils.equals(stockType,StockType.TYPE_ETF.value12678)){
					priceListETFRequestCount++;
					setETFPriceList(holder, index);
				}else{
					priceListRequestCount++;
					setPriceList(holder, index);
				}
			}
		} else if (request == request_count) {
			final TradePack tradePack = ((TradeNioResponse) response).getTradePack();
			if (TradePack.existDB(tradePack, mContext)) {
				DataHolder holder = DataHolder.getFrom(tradePack.getData());
				if (!holder.isOK()) {
					return;
				}
				setAvailNumberQuantity();
				// An empty result shows "0". Categories not listed in the switch leave ava_num
				// unchanged.
				if (holder.getRowCount() == 0) {
					ava_num = "0";
				} else {
					switch (mCategory) {
						case 1:
						case 2:
						case 5:
						case 6:
							ava_num = holder.getString(0, "1061");
							break;
						case 7:
						case 8:
						case 9:
						case 10:
						case 12:
						case 13:
							ava_num = holder.getString(0, "1462");
							break;
						default:
							break;
					}
				}

				// Debt repo in category 2 also takes its money unit from 6211, along with the unit
				// text.
				if (mCategory == 2 && StockHelper.isDebtRepoStock(mStockVo.getType())) {
					//计量单位
					unitMoney = holder.getInt(0, "6211");
					str6203 = Functions.nonNull(holder.getString(0, "6203"));
					// Only "手" gives 1. Every other value, including "张" and an empty string,
					// gives 10.
					if (TextUtils.equals("手", str6203)) {
						unitInteger = 1;
					} else if (TextUtils.equals("张", str6203)) {
						unitInteger = 10;
					} else {
						unitInteger = 10;
					}
				}
				// The display is refreshed again now that ava_num and the units have been updated.
				setAvailNumberQuantity();
			}
		} else if (request == request_Quantity) {
			final TradePack tradePack = ((TradeNioResponse) response).getTradePack();
			if (TradePack.existDB(tradePack, mContext)) {
				DataHolder holder = DataHolder.getFrom(tradePack.getData());
				str6001_from_22028 = Functions.nonNull(holder.getString(0, "6001"));
				// showLOFDetails is recomputed only in category 1; in other categories it keeps
				// its last value.
				if (mCategory == 1) {
					// 判断是否在 LOF二级 二级场内
					String market_6001 = Functions.nonNull(holder.getString(0, "6001"));
					String type_1123 = Functions.nonNull(holder.getString(0, "1123"));
					showLOFDetails = "2".equals(market_6001) && "1".equals(type_1123);
				}


				str6203 = Functions.nonNull(holder.getString(0, "6203"));
				if (TextUtils.equals("手", str6203)) {
					unitInteger = 1;
				} else if (TextUtils.equals("张", str6203)) {
					unitInteger = 10;
				} else {
					unitInteger = 10;
				}


				setAvailNumberQuantity();
			}
		} else if (request == request_12254) {
			final TradePack tradePack = ((TradeNioResponse) response).getTradePack();
			if (TradePack.existDB(tradePack, mContext)) {
				DataHolder holder = DataHolder.getFrom(tradePack.getData());
				String reachDate = Functions.nonNull(holder.getString(0, "1598"));
				String dateFormat = "";
				if (!TextUtils.isEmpty(reachDate)) {
					SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
					Date currentDate = new Date();//当前日期
					String currentTime = format.format(currentDate);
					int a = -1;//出现问题返回-1
					try {
						// Both dates are parsed with the same day-only pattern, so the difference
						// is a whole number of days. For example, a date two days ahead gives
						// 172800000 / 86400000 = 2.
						a = (int) ((format.parse(reachDate).getTime() - format.parse(currentTime).getTime()) / (60 * 60 * 24 * 1000));
					} catch (ParseException e) {

					}
					// The count includes today, so 2 becomes "3". A past date, or a parse failure
					// that leaves a at -1, gives an empty string.
					dateFormat = a >= 0 ? a + 1 + "" : "";
				}

				maxDate = dateFormat;

			}
		}

		// This check is not part of the else-if chain, but because only one request object can
		// match, at most one branch runs.
		if (request == request_entrust) {
			final TradePack tradePack_enstruct = ((TradeNioResponse) response).getTradePack();
			if (TradePack.existDB(tradePack_enstruct, mContext)) {
				DataHolder holder = DataHolder.getFrom(tradePack_enstruct.getData());
				if (!holder.isOK()) {
					TradeHelper.handleEntrust(holder.getString("6274"), (Activity) mContext, holder);
				} else {
					// With this flag, a successful entrust is handed to the special handler and no
					// dialog is shown here.
					if (8677 == DzhConstCustom.getFlag()) {
						handEntrustSpecialZhongxinjiantou(holder, (DataHolder) request_entrust.getExtraData());
						return;
					}

					String mag = holder.getString(0, "1208");
					// A non-null field 1208 means the order needs a second confirmation, so the
					// risk dialog is shown instead of the contract number.
					if (mag != null) {
						if (riskDialog == null) {
							riskDialog = new Dialog(mContext);
							View linearLayout = LayoutInflater.from(mContext).inflate(R.layout.fest_trade_entrust_backinfo_dialog, null);
							riskDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							riskDialog.getWindow().setContentView(linearLayout);
							tv_risk_tip = (TextView) linearLayout.findViewById(R.id.tv_tip);
							btn_risk_sure = (Button) linearLayout.findViewById(R.id.btn_sure);
							btn_risk_cancel = (Button) linearLayout.findViewById(R.id.btn_cancel);

						}
						// The listeners are rebound on every response, so the confirm button acts
						// on the request of the latest reply even though the dialog itself is
						// reused.
						btn_risk_sure.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								handleRiskSureClick(request, v);
							}
						});
						btn_risk_cancel.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								handleRiskCancelClick(v);
							}
						});

						// Categories 1, 5, 7 and 9 get the buy styling; all others get the sell
						// styling.
						if (mCategory == 1 || mCategory == 5
								|| mCategory == 7 || mCategory == 9) {
							btn_risk_sure.setBackgroundResource(R.drawable.fest_trade_confirm_dialog_buy_bg);
							btn_risk_sure.setTextColor(getResources().getColorStateList(
									R.color.wt_button_buy_text_color));
						} else {
							btn_risk_sure.setBackgroundResource(R.drawable.fest_trade_confirm_dialog_sell_bg);
							btn_risk_sure.setTextColor(getResources().getColorStateList(
									R.color.wt_button_sell_text_color));
						}
						tv_risk_tip.setText(mag);
						riskDialog.show();
						return;
					} else {
						String htbh = holder.getString(0, "1042");
						if (backInfoDialog == null) {
							backInfoDialog = new Dialog(mContext);
							View linearLayout = LayoutInflater.from(mContext).inflate(R.layout.fest_trade_entrust_backinfo_dialog, null);
							backInfoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							backInfoDialog.getWindow().setContentView(linearLayout);
							tv_tip = (TextView) linearLayout.findViewById(R.id.tv_tip);
							btn_sure = (Button) linearLayout.findViewById(R.id.btn_sure);
							btn_cancel = (Button) linearLayout.findViewById(R.id.btn_cancel);
							// The result dialog has a single button, which is relabelled and only
							// closes the dialog.
							btn_sure.setVisibility(View.GONE);
							btn_cancel.setText("确定");
							btn_cancel.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (getBackInfoDialog(StockBottomFastWidget.this).isShowing()) {
										getBackInfoDialog(StockBottomFastWidget.this).dismiss();
									}
								}
							});
						}
						TextView textView = tv_tip;
						textView.setText("委托请求提交成功。合同号为：" + htbh);
						backInfoDialog.show();
					}
				}
			}
		}

		if (request == request_12778) {
			final TradePack tradePack = ((TradeNioResponse) response).getTradePack();
			if (TradePack.existDB(tradePack, mContext)) {
				DataHolder holder = DataHolder.getFrom(tradePack.getData());
				if (!holder.isOK()) {
					return;
				}
				String stockTypeValue = holder.getString(0, "2284");
				StockType etfType = StockType.TYPE_ETF;
				if (TextUtils.equals(stockTypeValue, etfType.value12778)) {
					curStockType = etfType;
					// The ETF price list is requested only while no ETF list has been stored yet.
					if (targetPriceListETF == null) {
						sendPriceList(StockHelper.isSgt(mStockVo.getCode()) ? 1 : 0, etfType.value12678);
					}
				} else {
					StockType stockType = StockType.TYPE_STOCK;
					if (TextUtils.equals(stockTypeValue, stockType.value12778)) {
						curStockType = stockType;
					}
				}
				// A step of "0" leaves both step labels blank.
				calculateMinPrice(0);
				if (minPrice.equals("0")) {
					mTvAddPrice.setText("");
					mTvReducePrice.setText("");
				} else {
					mTvAddPrice.setText(minPrice);
					mTvReducePrice.setText(minPrice);
				}
			}
		}

		// This runs for every response; it acts only when the request is request_22010.
		handleResponseSpecialZhongxinjiantou(request, response);
	}

	public void handleResponseSpecialZhongxinjiantou(IRequest request, IResponse response) {
		if (response == null) {
			return;
		}
		if (request == request_22010) {
			final TradePack tradePack = ((TradeNioResponse) response).getTradePack();
			if (TradePack.existDB(tradePack, mContext)) {
				DataHolder holder = DataHolder.getFrom(tradePack.getData());
				if (!holder.isOK()) {
					return;
				}
				if (holder.getRowCount() > 0) {
					// The fund id defaults to an empty string, and the entrust is sent with the
					// holder stored as this request's extra data.
					String fundId = holder.getString(0, "6225", "");
					sendEntrust((DataHolder) request.getExtraData(), fundId);
				}
			}
			return;
		}
	}

	@Override
	public void handleTimeout(IRequest request) {
		// On an entrust timeout the order may still have been accepted, so the user is pointed to
		// the day's order query rather than told it failed.
		if (request == request_entrust) {
			showShortToast("委托请求超时，请至当日委托查询界面查看是否提交成功。");
		}

		handleTimeoutSpecialZhongxinjiantou(request);
	}

	public void handleTimeoutSpecialZhongxinjiantou(IRequest request) {
		if (request == request_22010) {
			BaseDialog baseDialog = new BaseDialog();
			baseDialog.setTitle("提示");
			baseDialog.setContent("请求超时，请查看委托查询，确认是否成功提交 。");
			baseDialog.setConfirm("确定", null);
			baseDialog.setCancelable(false);
			baseDialog.show(PushManager.getInstance().getCurrentActivity());
		}
	}

}
