package com.android.dazhihui.ui.delegate.screen.margin;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.android.dazhihui.ui.delegate.screen.trade.contract.MarginCommonEntrustContract;
import com.android.dazhihui.ui.delegate.screen.trade.entrust.CapitalAdapter;
import com.android.dazhihui.ui.delegate.screen.trade.entrust.TradeMinChartController;
import com.android.dazhihui.ui.delegate.view.BuySellFiveWidget;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.Bond3360;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.StockHelper;
import com.android.dazhihui.util.Util;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class MarginGeneralEntrust extends DelegateBaseFragment<MarginCommonEntrustContract.Presenter> implements ApproriatenessManager.ApproriatenessListener, TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener, MarginCommonEntrustContract.View, ThreeTradeEntrustContract.View {
    public static String sCode;
    private long stockExtendedStatus;
    private StockVo curStkVo;
    private int price_zs;
    private String price_zx;
    private String market;
    private TableLayoutGroup mOldTable;
    private TableLayoutGroup mLendingTable;
    private TradeMinChartController minChartController;
    public String mCode;
    private String mMarketCode;
    private Vector<String[]> mData;
    private Vector<String[]> mDataShow;

    private Vector<Integer> mDataColor;
    private ImageView mImgPriceUp;
    private ImageView mImgPriceDown;
    private ImageView mImgNothing;
    private BuySellFiveWidget buySellFiveWidget;
    private String[] HEADERS_SHOW;
    private String[] FIELDS_SHOW;
    private String[] FIELDS;
    private String[] LENDING_HEADERS_SHOW;
    private String[] LENDING_FIELDS_SHOW;
    private CapitalAdapter capitalAdapter;
    private TradeStockFuzzyQueryView mTradeStockFuzzyQueryView;
    private boolean mIsSupportMarketPriceTrade = true;
    private Button btnTradeType;
    private DropDownEditTextView mSpAccount;
    private EditText mEtPrice;
    private int dw;
    private TextView tvZrfs;
    private TextView tvCj;
    private TextView mTvZt;
    private TextView mTvDt;
    private int transferType;
    private DropDownEditTextView mSpWtfs;
    private int type;
    public String transactionStatus;
    private boolean isFirst;
    private int stockType;
    private String realcode;
    private String realname;
    private String sPrice;
    private String stockExpansion;
    private boolean forceChangeEtPriceOnce;
    private String convertStockStartDate;
    public enum AppointDW {
        DW01,
        DW001,
        DW005,
        DW0001
    }
    private boolean isGetStaticData;
    private boolean isMarketOnlyMarketServer;
    private TradeNioRequest request_special_holding;
    private TradeNioRequest request_refincing_holding;
    private TradeNioRequest request_holding;
    private TradeNioRequest request_qqcx;
    private TradeNioRequest request_12154;
    /**
     * 计价方式
     */
    private String valuationMode;
    /**
     * 每百元应计利息
     */
    private String interestPerHundred;

    /**
     * 匹配最新价
     */
    private String matchPrice;

    /**
     * Quote protocols are handled first by protocol type, then trade responses are matched by
     * request identity; the same response may pass through both.
     */
    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);

        // Stop once the fragment is detached, since the views and getResources() below need an
        // attached fragment.
        if (response == null || !isAdded()) {
            return;
        }
        if (response instanceof NioResponse) {
            NioResponse nioResponse = (NioResponse) response;
            NioResponse.ResponseData responseData = nioResponse.getData();
            if (responseData != null) {
                if (responseData.protocolType == 2939) {
                    byte[] data = responseData.data;
                    if (data != null && data.length > 0) {
                        // The fields are read in a fixed wire order and each read moves the
                        // cursor, so reads whose values are dropped (the numbered ones) must stay
                        // to keep every later field at its offset.
                        ParseResponse parse = new ParseResponse(data);
                        realcode = parse.readString(); // 2
                        realname = parse.readString(); // 3
                        stockType = parse.readByte(); // 4
                        dw = parse.readByte(); // 5
                        parse.readShort(); // 6
                        price_zs = parse.readInt(); // 7
                        int ztTradeValue = parse.readInt(); // 8
                        int dtTradeValue = parse.readInt(); // 9
                        // The trade-type button is hidden only for SZ with these feature flags on
                        // and when both limits equal these exact raw values.
                        if (TradeHelper.isMarketMainboardTransformation()
                                && mIsSupportMarketPriceTrade
                                && TextUtils.equals("SZ", mMarketCode)
                                && (ztTradeValue == 9999999 && dtTradeValue == 1)) {
                            btnTradeType.setVisibility(View.GONE);
                        }
                        parse.readInt(); // 10
                        parse.readInt(); // 11
                        parse.readByte(); // 12
                        parse.readInt(); // 13
                        // Masking with 0xFF gives the unsigned value 0 to 255; for example, a raw
                        // byte of -1 becomes 255.
                        int stock_b = parse.readByte() & 0xFF;
                        stockExpansion = String.valueOf(stock_b);
                        // Fields from 14 onward are read inside a try; if any read throws, the
                        // rest of the block is skipped, and the stock is still built below from
                        // the fields already read.
                        try {
                            parse.readShort(); // 14
                            parse.readInt(); // 15
                            parse.readString(); // 16
                            parse.readShort(); // 17
                            transferType = parse.readByte(); // 18

                            if (DzhConstCustom.isSupportMarginBJ()
                                    && (isThreeTrade() || realcode.startsWith("BJ"))) {
                                if (stock_b == 1) {
                                    tvCj.setText("基础层");
                                } else if (stock_b == 2) {
                                    tvCj.setText("创新层");
                                } else if (stock_b == 3 || realcode.startsWith("BJ")) {
                                    if (DzhConstCustom.isSupportBJStockExchange()) {
                                        tvCj.setText("北交所");
                                        if (!TradeHelper.isResponseBjsTypeByService()) {
                                            mSpAccount.replaceDataListContent("股转A", "京A");
                                        }
                                    } else {
                                        tvCj.setText("精选层");
                                    }
                                }
                                // transferType holds the raw byte, compared against character
                                // codes; any other code leaves the transfer-mode text unchanged.
                                if (transferType == 'T') {
                                    tvZrfs.setText("协议");
                                } else if (transferType == 'M') {
                                    tvZrfs.setText("做市");
                                } else if (transferType == 'B') {
                                    tvZrfs.setText("集合竞价+连续竞价");
                                } else if (transferType == 'C') {
                                    tvZrfs.setText("集合竞价");
                                } else if (transferType == '0') {
                                    tvZrfs.setText("其他");
                                }
                                btnTradeType.setEnabled(StockHelper.isThreeTradeBid(transferType));
                            }

                            // Reset the limit-price view first so that bit 20 of the extended
                            // status, read just below, is the only thing that can switch it back
                            // on for this stock.
                            setZDtView(false);

                            stockExtendedStatus = parse.readLong(); // 19
                            if (DzhConstCustom.isSupportHqTechnology() || DzhConstCustom.isSupportChuanYeBanStock20200616()) {
                                // Both bit 19 and bit 16 must be set for the trade-type button and
                                // the order-method box to hide; for example, a status of 0x90000
                                // hides them and 0x80000 alone does not.
                                if (((stockExtendedStatus >>> 19) & 0x01) == 1
                                        && ((stockExtendedStatus >>> 16) & 0x01) == 1
                                        && mIsSupportMarketPriceTrade) {
                                    btnTradeType.setText("限");
                                    btnTradeType.setVisibility(View.GONE);
                                    mSpWtfs.setVisibility(View.GONE);
                                }
                                if (DzhConstCustom.isSupportChuanYeBanStock20200616()) {
                                    if (((stockExtendedStatus >> 20) & 0x01) > 0) {
                                        setZDtView(true);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            parse.close();
                        }
                        // The name is filled only when the query view has none, or always when
                        // quotes come from the market-only server.
                        if (TextUtils.isEmpty(mTradeStockFuzzyQueryView.getStockName())
                                || isMarketOnlyMarketServer)
                            mTradeStockFuzzyQueryView.setStockName(realname);

                        //-------------------------------
                        curStkVo = new StockVo(realname, realcode, 0x01, false);
                        curStkVo.setCp(price_zs);
                        curStkVo.setUnit(dw);
                        curStkVo.setMarket(market);
                        curStkVo.setmDecimalLen(dw);
                        curStkVo.setZtTradeValue(ztTradeValue);
                        curStkVo.setDtTradeValue(dtTradeValue);
                        curStkVo.setType(stockType);
                        if (minChartController != null) {
                            minChartController.onGetMinChartData(curStkVo);
                        }
                        if (isMarketOnlyMarketServer) {
                            if (TradeHelper.isMarketMainboardTransformation()) {
                                // 转板
                                if (!"99999.99".equals(formatPrice(ztTradeValue, dw))
                                        && !"9999.999".equals(formatPrice(ztTradeValue, dw))) {
                                    mTvZt.setText(formatPrice(ztTradeValue, dw));
                                } else {
                                    mTvZt.setText("--");
                                }
                                if (!"0.01".equals(formatPrice(dtTradeValue, dw))
                                        && !"0.001".equals(formatPrice(dtTradeValue, dw))) {
                                    mTvDt.setText(formatPrice(dtTradeValue, dw));
                                } else {
                                    mTvDt.setText("--");
                                }
                            } else {
                                // 老版
                                mTvZt.setText(formatPrice(ztTradeValue, dw));
                                mTvDt.setText(formatPrice(dtTradeValue, dw));
                            }
                        }
                        isGetStaticData = true;

                        if (isSupportNewBondRule()) {
                            if (DzhConstCustom.supportNationDebt() && StockHelper.isDebtRepoStock(stockType)) {
                                if (TradeHelper.isSuooprtNewBondBusiness()) {
                                    resetPricePicByAppointDw(AppointDW.DW005);
                                } else {
                                    if (isSupportNewBondRuleBuy()) {
                                        resetPricePicByDw();
                                    } else {
                                        if (market != null && market.equals("3")) {
                                            resetPricePicByAppointDw(AppointDW.DW005);
                                        } else {
                                            resetPricePicByAppointDw(AppointDW.DW001);
                                        }
                                    }
                                }
                            } else if (StockHelper.isSZNewBond(stockType, market) && TradeHelper.isSuooprtNewBondBusiness()) {
                                resetPricePicByAppointDw(AppointDW.DW001);
                            } else {
                                resetPricePicByDw();
                            }
                        } else {
                            // Without the new bond rule, types 2 and 4 use the red arrows and the
                            // others use blue; dw 3 picks the second icon set.
                            if (type == 2 || type == 4) {
                                if (dw == 3) {
                                    mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_red2);
                                    mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_red2);
                                } else {
                                    mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_red);
                                    mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_red);
                                }
                            } else {
                                if (dw == 3) {
                                    mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue2);
                                    mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue2);
                                } else {
                                    mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue);
                                    mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue);
                                }
                            }
                        }
                        parse.close();

                        // These follow-up requests go out only after curStkVo is rebuilt above,
                        // because the 3329 handler decodes into curStkVo without a null check.
                        send3360HqFromHq();
                        send3329HqForConvBond();
                    } else {
                        // An empty static-data payload leaves the stock unchanged and only tells
                        // the chart there is no data.
                        if (minChartController != null) {
                            minChartController.getMinChartDataEmpty();
                        }
                    }
                } else if (responseData.protocolType == 2940) {

                    byte[] data = responseData.data;
                    if (data != null && data.length > 0) {
                        ParseResponse parse = new ParseResponse(data);
                        int b = parse.readByte();
                        int price = parse.readInt();
                        parse.readInt();
                        parse.readInt();
                        parse.readInt();
                        parse.readInt();
                        parse.readInt();
                        parse.readInt();
                        parse.readInt();
                        parse.readInt();
                        // Flag value 1 means three extra ints precede the trailing fields, and
                        // they must be skipped to reach the level count.
                        if (b == 1) {
                            parse.readInt();
                            parse.readInt();
                            parse.readInt();
                        }
                        parse.readShort();
                        // Price and volume are interleaved, so count levels need count * 2 ints;
                        // for example, count 5 gives 10 values, with prices at even indexes. A
                        // count of 0 gives an empty array.
                        int count = parse.readShort();
                        int[] buysaleValue = new int[count * 2];
                        for (int j = 0; j < count; j++) {
                            //价格在前，数量在后
                            buysaleValue[j * 2] = parse.readInt();
                            buysaleValue[j * 2 + 1] = parse.readInt();
                        }
                        // The latest price is stored before the mCode check, so it is kept even
                        // when no code is set and the method returns early.
                        price_zx = formatPrice(price, dw);

                        send3344HqFromHq();

                        // Without a current code, the order book and the price box are left
                        // untouched.
                        if (mCode == null) {
                            return;
                        }

                        if (curStkVo != null) {
                            curStkVo.set2940DealsData(buysaleValue);
                            buySellFiveWidget.setTechnology(StockHelper.isKeChuang(stockExtendedStatus));
                            buySellFiveWidget.showData(curStkVo);
                        }
                        setUpperLowerPrice();
                        // Without the market-only server, a quote only triggers the one-time price
                        // reset for Shenzhen new bonds or repos; the default-price logic below
                        // runs only with the market-only server.
                        if (!isMarketOnlyMarketServer) {
                            if (isSupportNewBondRule()) {
                                if ((StockHelper.isSZNewBond(stockType, market)
                                        || (StockHelper.isSZDebtRepoStock(stockType, market)))
                                        && TradeHelper.isSuooprtNewBondBusiness()
                                        && forceChangeEtPriceOnce) {
                                    reSetPriceAfterStaticData();
                                }
                            }
                            parse.close();
                            return;
                        }
                        // A preset price is applied once, and only if the price box is enabled and
                        // empty; clearing it and isFirst stops later quotes from overwriting what
                        // was filled.
                        if (sPrice != null) {
                            if (mEtPrice.isEnabled()
                                    && mEtPrice.getText().toString().length() == 0) {
                                mEtPrice.setText(sPrice);
                            }
                            sPrice = null;
                            isFirst = false;
                            parse.close();
                            return;
                        }
                        // Once isFirst is cleared, later quote pushes never touch the price box,
                        // so a price the user typed is kept.
                        if (!isFirst) {
                            parse.close();
                            return;
                        } else if (TextUtils.isEmpty(realname) && dw == -1) {
                            parse.close();
                            return;
                        }
                        // A lone "." counts as empty; any other text already in an enabled price
                        // box is kept, and defaulting stops.
                        if (mEtPrice.isEnabled()
                                && mEtPrice.getText().toString().length() > 0
                                && !mEtPrice.getText().toString().equals(".")) {
                            isFirst = false;
                            parse.close();
                            return;
                        }
                        // 默认价格取买一或卖一，没有时取最新价或昨收价
                        if (type == 1 || type == 5) {
                            if ((stockType != 3 && !buySellFiveWidget.getBuyPriceOne().equals("--")) || !price_zx.equals("--")) {
                                if (stockType != 3 && !buySellFiveWidget.getBuyPriceOne().equals("--")) {
                                    String price_mr = buySellFiveWidget.getBuyPriceOne();
                                    mEtPrice.setText(price_mr.equals("--") ? "" : price_mr);
                                } else if (!isGetPriceZxFrom3360(stockType, market)) {
                                    mEtPrice.setText(price_zx.equals("--") ? "" : price_zx);
                                }
                            } else if (!isGetPriceZxFrom3360(stockType, market)) {
                                String price_mr = formatPrice(price_zs, dw);
                                mEtPrice.setText(price_mr.equals("--") ? "" : price_mr);
                            }
                        } else {
                            if ((stockType != 3 && !buySellFiveWidget.getSellPriceOne().equals("--")) || !price_zx.equals("--")) {
                                if (stockType != 3 && !buySellFiveWidget.getSellPriceOne().equals("--")) {
                                    String price_mr = buySellFiveWidget.getSellPriceOne();
                                    mEtPrice.setText(price_mr.equals("--") ? "" : price_mr);
                                    String s = "买入价格3" + price_mr;
                                } else if (!isGetPriceZxFrom3360(stockType, market)) {
                                    mEtPrice.setText(price_zx.equals("--") ? "" : price_zx);
                                    String s = "买入价格2" + price_zx;
                                }
                            } else if (!isGetPriceZxFrom3360(stockType, market)) {
                                String price_mr = formatPrice(price_zs, dw);
                                mEtPrice.setText(price_mr.equals("--") ? "" : price_mr);
                                String s = "买入价格1" + price_mr;
                            }
                        }
                        // isFirst is cleared only when a price was actually written, so an empty
                        // box is retried on the next quote.
                        if (!TextUtils.isEmpty(mEtPrice.getText().toString())) {
                            isFirst = false;
                        }
                        parse.close();
                    }
                } else if (responseData.protocolType == 3344) {
                    byte[] data = responseData.data;
                    if (data != null && data.length > 0) {
                        try {
                            ParseResponse parse = new ParseResponse(data);
                            int bitmap = parse.readInt();
                            // Bit 0 of the bitmap marks a leading string, which is skipped, and
                            // bit 1 marks the one-character trading status; they must be read in
                            // this order.
                            if ((bitmap & 0x01) != 0) {
                                parse.readString();
                            }
                            if ((bitmap & 0x02) != 0) {
                                // 交易状态
                                transactionStatus = String.valueOf((char) parse.readByte());
                            }
                            // If parsing throws, the error is ignored and the upper and lower
                            // prices are not refreshed for this response.
                            showUpperLowerPrice();
                        } catch (Exception e) {
                            // 解析失败时忽略
                        }
                    }
                } else if (responseData.protocolType == 3360) {
                    Bond3360 bond3360 = Bond3360.parse3360(nioResponse);
                    // When parsing returns null, the three bond fields keep their previous values,
                    // and both views are still refreshed.
                    if (bond3360 != null) {
                        valuationMode = bond3360.item.getDetail("计价方式");
                        interestPerHundred = bond3360.item.getDetail("每百元应计利息");
                        matchPrice = bond3360.item.getDetail("匹配最新价");
                    }
                    updateQjView();
                    updatePrice();
                } else if (responseData.protocolType == 3329) {
                    responseData = nioResponse.getData();
                    if (responseData != null) {
                        byte[] result = responseData.data;
                        if (result != null) {
                            // An empty 3329 payload is ignored and the conversion start date keeps
                            // its old value.
                            if (result.length == 0) {
                                return;
                            }
                            ParseResponse parse = new ParseResponse(result);
                            curStkVo.getApi3329Data().decode(parse);
                            convertStockStartDate = curStkVo.getApi3329Data().getData("转股起始日");
                        }
                    }
                }
            }
        }

        if (request == request_holding) {
            TradeNioResponse mResponse = (TradeNioResponse) response;
            TradePack pack = mResponse.getTradePack();
            if (TradePack.existDB(pack, getActivity())) {
                DataHolder help = DataHolder.getFrom(pack
                        .getData());
                if (!help.isOK()) {
                    Toast mToast = Toast.makeText(getActivity(), help.getMessage(),
                            Toast.LENGTH_SHORT);
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    mToast.show();
                    return;
                }
                int rowCount = help.getRowCount();
                help.getInt("1289");

                // When the server and the list are both empty, show the empty image, still move on
                // to the stock selection, and return before the list is touched.
                if (rowCount == 0 && mDataShow.size() == 0) {
                    mImgNothing.setVisibility(View.VISIBLE);
                    String code = sCode;
                    // A six-character sCode is put into the query view with the cursor after the
                    // last digit; otherwise the quote request is sent directly.
                    if (code != null && code.length() == 6) {
                        mTradeStockFuzzyQueryView.setStockCode(sCode);
                        mTradeStockFuzzyQueryView.setEtSelection(6);
                    } else {
                        sendHqFromHq(true);
                    }
                    return;
                } else {
                    mImgNothing.setVisibility(View.INVISIBLE);
                }

                // The three lists are cleared only when new rows arrived, so an empty reply keeps
                // the rows already shown.
                if (rowCount > 0) {
                    mDataColor.removeAllElements();
                    mDataShow.removeAllElements();
                    mData.removeAllElements();
                    for (int i = 0; i < rowCount; i++) {

                        String[] datas = new String[FIELDS_SHOW.length];
                        String[] datasOld = new String[FIELDS.length];
                        for (int j = 0; j < FIELDS_SHOW.length; j++) {
                            // Field 1320 gets a "%" suffix; a missing value becomes an empty
                            // string.
                            if (FIELDS_SHOW[j].equals("1320")) {
                                datas[j] = help.getString(i, FIELDS_SHOW[j]) == null ? "" : help.getString(i, FIELDS_SHOW[j]) + "%";
                            } else {
                                datas[j] = help.getString(i, FIELDS_SHOW[j]) == null ? "" : help.getString(i, FIELDS_SHOW[j]);
                            }
                        }

                        for (int j = 0; j < FIELDS.length; j++) {
                            datasOld[j] = help.getString(i, FIELDS[j]) == null ? "" : help.getString(i, FIELDS[j]);
                        }
                        mData.add(datasOld);
                        mDataShow.add(datas);
                    }
                    if (request == request_holding) {
                        // If field 1065 is absent, column 1 is used for sorting.
                        int sortIndex = 1;
                        for (int i = 0; i < FIELDS_SHOW.length; i++) {
                            if ("1065".equals(FIELDS_SHOW[i])) {
                                sortIndex = i;
                                break;
                            }
                        }
                        final int sortColumn = sortIndex;

                        // 按数值降序排序
                        Collections.sort(mData, (s1, s2) -> {
                            if (s1 == null || s1.length < 2) {
                                return -1;
                            } else if (s2 == null || s2.length < 2) {
                                return 1;
                            } else {
                                return (int) (Double.valueOf(s2[1]) - Double.valueOf(s1[1]));
                            }
                        });
                        Collections.sort(mDataShow, (s1, s2) -> {
                            if (s1 == null || s1.length < 2) {
                                return -1;
                            } else if (s2 == null || s2.length < 2) {
                                return 1;
                            } else {
                                return (int) (Double.valueOf(s2[sortColumn]) - Double.valueOf(s1[sortColumn]));
                            }
                        });

                        // 计算盈亏的颜色
                        int field_lossRate = 2;
                        for (int i = 0; i < FIELDS_SHOW.length; i++) {
                            if ("1064".equals(FIELDS_SHOW[i])) {
                                field_lossRate = i;
                                break;
                            }
                        }

                        // Colors are computed after the sort so that mDataColor stays
                        // index-aligned with the sorted mDataShow rows passed to the adapter.
                        for (int i = 0; i < mDataShow.size(); i++) {
                            String s = mDataShow.get(i)[field_lossRate];
                            // An empty or "--" profit counts as zero and is shown in black;
                            // positive values are red and negative values use the market-down
                            // color.
                            if (TextUtils.isEmpty(s) || s.equals("--")) {
                                s = "0";
                            }
                            double d = Util.getSafeDouble(s);
                            int color;
                            if (d == 0) {
                                color = Color.BLACK;
                            } else if (d > 0) {
                                color = Color.RED;
                            } else {
                                color = getResources().getColor(R.color.market_down_color);
                            }
                            mDataColor.add(new Integer(color));
                        }
                    }
                    capitalAdapter.refreshData(mDataShow, mDataColor);
                }
                String code = sCode;
                if (code != null && code.length() == 6) {
                    mTradeStockFuzzyQueryView.setStockCode(sCode);
                    mTradeStockFuzzyQueryView.setEtSelection(6);
                } else {
                    sendHqFromHq(true);
                }
            }
        } else if (request == request_qqcx
                || request == request_special_holding
                || request == request_refincing_holding) {
            TradeNioResponse mResponse = (TradeNioResponse) response;
            TradePack pack = mResponse.getTradePack();
            DataHolder help = DataHolder.getFrom(pack.getData());
            if (!help.isOK()) {
                promptTrade(help.getMessage());
                return;
            }
            int rowCount = help.getRowCount();
            // The no-record background appears only when the server sends no rows and the table is
            // already empty; the stock selection still proceeds.
            if (rowCount == 0 && mOldTable.getDataModel().size() <= 0) {
                mOldTable.setBackgroundResource(R.drawable.norecord);
                String code = sCode;
                if (code != null && code.length() == 6) {
                    mTradeStockFuzzyQueryView.setStockCode(sCode);
                    mTradeStockFuzzyQueryView.setEtSelection(6);
                } else {
                    sendHqFromHq(true);
                }
                return;
            } else {
                if (isAdded()) {
                    mOldTable.setBackgroundColor(getResources().getColor(R.color.white));
                }
            }
            List<TableLayoutGroup.TableLayoutData> models = new ArrayList<>();
            if (rowCount > 0) {
                for (int i = 0; i < rowCount; i++) {
                    TableLayoutGroup.TableLayoutData model = new TableLayoutGroup.TableLayoutData();
                    String[] datas = new String[HEADERS_SHOW.length];
                    int[] color = new int[HEADERS_SHOW.length];
                    for (int j = 0; j < HEADERS_SHOW.length; j++) {
                        try {
                            // A missing or failing field becomes "--" before the field-specific
                            // conversion below.
                            datas[j] = help.getString(i, FIELDS_SHOW[j]).trim();
                            if (datas[j] == null) {
                                datas[j] = "--";
                            }
                        } catch (Exception e) {
                            datas[j] = "--";
                        }
                        // Field 1026 sets one color for the whole row: black when absent, red for
                        // "0", blue otherwise.
                        String scolor = help.getString(i, "1026");
                        int iColor;
                        if (scolor == null) {
                            iColor = Color.BLACK;
                        } else if (scolor.equals("0")) {
                            iColor = Color.RED;
                        } else {
                            iColor = getResources().getColor(R.color.bule_color);
                        }
                        datas[j] = TradeHelper.changeWithFields(FIELDS_SHOW[j], datas[j]);
                        color[j] = iColor;
                    }
                    model.rowData = datas;
                    model.rowColor = color;
                    // For the qqcx request, the row code is set only under flags 8650 and 8642;
                    // the other two requests always set it.
                    if (request == request_qqcx) {
                        if (DzhConstCustom.getFlag() == 8650) {
                            model.stockCode = help.getString(i, "1036", "");
                        } else if (DzhConstCustom.getFlag() == 8642) {
                            model.stockCode = help.getString(i, "1036", "");
                        }
                    } else {
                        model.stockCode = help.getString(i, "1036", "");
                    }
                    model.stockName = help.getString(i, "1037", "");
                    models.add(model);
                }
                // The data holder is refreshed before the table so that both reflect the same
                // reply.
                refreshDataHolder(help, 0);
                mOldTable.refreshData(models, 0);
            }
            String code = sCode;
            if (code != null && code.length() == 6) {
                mTradeStockFuzzyQueryView.setStockCode(sCode);
                mTradeStockFuzzyQueryView.setEtSelection(6);
            } else {
                sendHqFromHq(true);
            }
        } else if (request == request_12154) {
            TradeNioResponse mResponse = (TradeNioResponse) response;
            TradePack pack = mResponse.getTradePack();
            DataHolder help = DataHolder.getFrom(pack.getData());
            if (!help.isOK()) {
                promptTrade(help.getMessage());
                return;
            }
            int rowCount = help.getRowCount();
            // Unlike the other tables, an empty lending reply returns without selecting a stock or
            // requesting a quote.
            if (rowCount == 0 && mLendingTable.getDataModel().size() <= 0) {
                mLendingTable.setBackgroundResource(R.drawable.norecord);
                return;
            } else {
                if (isAdded()) {
                    mLendingTable.setBackgroundColor(getResources().getColor(R.color.white));
                }
            }
            List<TableLayoutGroup.TableLayoutData> models = new ArrayList<>();
            if (rowCount > 0) {
                for (int i = 0; i < rowCount; i++) {
                    TableLayoutGroup.TableLayoutData model = new TableLayoutGroup.TableLayoutData();
                    String[] datas = new String[LENDING_HEADERS_SHOW.length];
                    int[] color = new int[LENDING_HEADERS_SHOW.length];
                    for (int j = 0; j < LENDING_HEADERS_SHOW.length; j++) {
                        try {
                            datas[j] = help.getString(i, LENDING_FIELDS_SHOW[j]).trim();
                            if (datas[j] == null) {
                                datas[j] = "--";
                            }
                        } catch (Exception e) {
                            datas[j] = "--";
                        }
                        String scolor = help.getString(i, "1026");
                        int iColor;
                        if (scolor == null) {
                            iColor = Color.BLACK;
                        } else if (scolor.equals("0")) {
                            iColor = Color.RED;
                        } else {
                            iColor = getResources().getColor(R.color.bule_color);
                        }
                        datas[j] = TradeHelper.changeWithFields(LENDING_FIELDS_SHOW[j], datas[j]);
                        color[j] = iColor;
                    }
                    model.rowData = datas;
                    model.rowColor = color;
                    model.stockCode = help.getString(i, "1036", "");
                    model.stockName = help.getString(i, "1037", "");

                    models.add(model);
                }
                refreshDataHolder(help, 0);
                mLendingTable.refreshData(models, 0);
            }
        }
    }
}
