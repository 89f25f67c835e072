package com.android.dazhihui.ui.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.Protector;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.ggt.GgtTradeMenu;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroupManager;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;
import com.torvetor.trade.login.bean.TradeLoginDataVo;

/**
 * 输入界面的快速交易
 */
public class StockBottomFastWidget extends RelativeLayout implements View.OnClickListener, IRequestListener, IRequestAdapterListener
        , DelegateLoginManager.DelegateLoginListener, Protector.ProgectorListener, KeyboardFestTradeUtil.KeyboardButtonOnClickListener
        , MinChartDetailSwitchView.TradeFestOnClickedPriceListener, NetworkManager
        .NetStatusChangeListener, DpIndexFrameWidget.DpIndexDataReceiverListener, ApproriatenessManager.ApproriatenessListener, DelegateLoginManager.FastTradeListener {
    private ImageView mImgZx;
    private TextView mTvZx;
    private EditText mEtPrice;
    private ImageView mImgPriceDown;
    private ImageView mImgPriceUp;
    private TextView mTvAddPrice;
    private TextView mTvReducePrice;
    private StockVo mStockVo;
    private TextView mTvStockName;
    private TextView mTvStockCode;
    private TextView mTvStockHandNum;
    private LinearLayout mLlZtj;
    private LinearLayout mLlDtj;
    /**
     * Read by resetPricePicByDw. Only the values 4 and 3 select the finer step images.
     */
    public int decimalLen;
    private int mCategory;
    private TradeNioRequest request_count;
    private TradeNioRequest request_22010;
    private TradeNioRequest request_11102;
    private TradeNioRequest request_12254;
    private TradeNioRequest request_12670;
    private TradeNioRequest request_12678;
    private TradeNioRequest request_12778;
    private String market;
    private String[][] targetPriceListETF;
    private LookFace mLookFace;

    /**
     * setETFPriceList stops doing anything once this is above 2.
     */
    private int priceListETFRequestCount;
    private String mAccount;
    private String mAccountType;
    /**
     * Holds the lot size and the name set by parseGgtData.
     */
    private final GGTBean mGgtBean;

    private String minPrice;

    /**
     * value12678 is sent as field 6028 of the price-list request: "2" for stocks and "5" for ETFs.
     */
    public enum StockType {
        TYPE_STOCK("0", "2"), TYPE_ETF("1", "5");

        private String value12778;
        private String value12678;

        StockType(String value12778, String value12678) {
            this.value12778 = value12778;
            this.value12678 = value12678;
        }
    }

    /**
     * For GGT quotes, shows the lot size and hides the limit-up and limit-down rows, since only
     * the lot size is shown for these. It stores the lot size and the chosen name in mGgtBean.
     */
    private void parseGgtData(DataHolder header) {
        //每手股数
        mGgtBean.type = header.getString(0, "1224");
        mTvStockHandNum.setVisibility(VISIBLE);
        mLlZtj.setVisibility(GONE);
        mLlDtj.setVisibility(GONE);
        mTvStockHandNum.setText("每手股数" + mGgtBean.type);

        // A missing 6068 field is treated as "2".
        String type12034 = header.getString(0, "6068");
        if (type12034 == null)
            type12034 = "2";
        // The lookup is mirrored by category. With 6068 = "2", category 12 reads the name from
        // 6024, while every other category reads it from 6025; any other 6068 value swaps them.
        if (mCategory == 12) {
            if (type12034.equals("2"))
                mGgtBean.name = header.getString(0, "6024");
            else
                mGgtBean.name = header.getString(0, "6025");
        } else {
            if (type12034.equals("2"))
                mGgtBean.name = header.getString(0, "6025");
            else
                mGgtBean.name = header.getString(0, "6024");
        }
    }

    public static TextView getTvStockName(StockBottomFastWidget widget) {
        return widget.mTvStockName;
    }

    public static TextView getTvStockCode(StockBottomFastWidget widget) {
        return widget.mTvStockCode;
    }

    /**
     * Does nothing until a stock is set. mLookFace must not be null, since switching on a null
     * enum throws NullPointerException. Only WHITE and BLACK are handled; any other value leaves
     * the views as they were.
     */
    private void refreshZx() {
        if (mStockVo == null)
            return;

        switch (mLookFace) {
            case WHITE:
                if (DzhConstCustom.isSupportSelfGroup()) {
                    // With a single group, the button toggles add and delete against the current
                    // group. With several groups, the label stays "自选" and only the icon shows
                    // whether any group holds the stock.
                    if (SelfGroupManager.getInstance().isOnlyOneGroup()) {
                        if (SelfGroupManager.getInstance().exitSelfInCurGroup(mStockVo.getCode())) {//包含的话
                            mImgZx.setImageResource(R.drawable.stockchart_bottom_tab_selfdel_whitestyle);
                            mTvZx.setText("删自选");
                        } else {
                            mImgZx.setImageResource(R.drawable.stockchart_bottom_tab_selfadd_whitestyle);
                            mTvZx.setText("加自选");
                        }
                    } else {
                        if (SelfGroupManager.getInstance().exitSelfInGroup(mStockVo.getCode())) {//包含的话,白色风格
                            mImgZx.setImageResource(R.drawable.self_stock_multiple_group_contain);
                        } else {
                            mImgZx.setImageResource(R.drawable.self_stock_multiple_group_white);
                        }
                        mTvZx.setText("自选");
                    }
                } else {
                    if (SelfSelectedStockManager.getInstance().exitSelfStock(mStockVo.getCode())) {//包含的话
                        mImgZx.setImageResource(R.drawable.stockchart_bottom_tab_selfdel_whitestyle);
                        mTvZx.setText("删自选");
                    } else {
                        mImgZx.setImageResource(R.drawable.stockchart_bottom_tab_selfadd_whitestyle);
                        mTvZx.setText("加自选");
                    }
                }
                mTvZx.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
                break;
            case BLACK:
                if (DzhConstCustom.isSupportSelfGroup()) {
                    if (SelfGroupManager.getInstance().isOnlyOneGroup()) {
                        if (SelfGroupManager.getInstance().exitSelfInCurGroup(mStockVo.getCode())) {//包含的话
                            mImgZx.setImageResource(R.drawable.stockchart_bottom_tab_selfdel_blackstyle);
                            mTvZx.setText("删自选");
                        } else {
                            mImgZx.setImageResource(R.drawable.stockchart_bottom_tab_selfadd_blackstyle);
                            mTvZx.setText("加自选");
                        }
                    } else {
                        if (SelfGroupManager.getInstance().exitSelfInGroup(mStockVo.getCode())) {//包含的话,黑色风格
                            mImgZx.setImageResource(R.drawable.self_stock_multiple_group_contain);
                        } else {
                            mImgZx.setImageResource(R.drawable.self_stock_multiple_group_black);
                        }
                        mTvZx.setText("自选");
                    }
                } else {
                    if (SelfSelectedStockManager.getInstance().exitSelfStock(mStockVo.getCode())) {//包含的话
                        mImgZx.setImageResource(R.drawable.stockchart_bottom_tab_selfdel_blackstyle);
                        mTvZx.setText("删自选");
                    } else {
                        mImgZx.setImageResource(R.drawable.stockchart_bottom_tab_selfadd_blackstyle);
                        mTvZx.setText("加自选");
                    }
                }
                mTvZx.setTextColor(getResources().getColor(R.color.theme_black_stock_bottom_text));
                break;
        }
    }

    private void resetPricePicByAppointDw(AppointDW appointDw) {

        // Categories 1, 5, 7, 9 and 12 use the red images and all others use the blue ones. This
        // list must match the one in resetPricePicByDw, or the two methods will color the same
        // stock differently.
        if (mCategory == 1 || mCategory == 5 || mCategory == 7
                ||
                mCategory == 9 || mCategory == 12) {
            switch (appointDw) {
                case DW01:
                    //0.1档
                    mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_red);
                    mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_red);
                    break;
                case DW001:
                    //0.01档
                    mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_red2);
                    mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_red2);
                    break;
                case DW005://0.05档
                    mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_pressed_red3);
                    mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_pressed_red3);
                    break;
                case DW0001: //0.001档
                    mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_pressed_red4);
                    mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_pressed_red4);
                    break;
            }
        } else {
            switch (appointDw) {
                case DW01:
                    //0.1档
                    mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue);
                    mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue);
                    break;
                case DW001:
                    //0.01档
                    mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue2);
                    mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue2);
                    break;
                case DW005://0.05档
                    mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue3);
                    mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue3);
                    break;
                case DW0001: //0.001档
                    mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_pressed_blue4);
                    mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_pressed_blue4);
                    break;
            }
        }
    }

    /**
     * Picks the step images from decimalLen. 4 uses the 0.001 images, 3 uses the 0.01 images, and
     * anything else (for example 2 or 0) uses the 0.1 images. The 0.05 images are reached only
     * through resetPricePicByAppointDw.
     */
    private void resetPricePicByDw() {
        if (mCategory == 1 || mCategory == 5 || mCategory == 7 ||
                mCategory == 9 || mCategory == 12) {
            if (decimalLen == 4) {
                mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_pressed_red4);
                mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_pressed_red4);
            } else if (decimalLen == 3) {
                mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_red2);
                mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_red2);
            } else {
                mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_red);
                mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_red);
            }
        } else {
            if (decimalLen == 4) {
                mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_pressed_blue4);
                mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_pressed_blue4);
            } else if (decimalLen == 3) {
                mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue2);
                mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue2);
            } else {
                mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue);
                mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue);
            }
        }
    }

    public static String getAccountType(StockBottomFastWidget mStrockBottomWidget) {
        return mStrockBottomWidget.mAccountType;
    }

    /**
     * Price step sizes chosen by the caller, which select the matching step images.
     */
    public static enum AppointDW {
        DW01,//0.1档
        DW001,//0.01档
        DW005,//0.05档
        DW0001,//0.001档


    }

    /**
     * mStockVo must be set, with a code of at least two characters; substring throws otherwise.
     * The first two characters are the market prefix (field 1003) and the rest is the code (field
     * 1036).
     */
    private void sendHqFromWt() {
        String stockCode = mStockVo.getCode().substring(2);
        if (stockCode == null)
            return;

        if (!TradeHelper.hasLogined())
            return;

        // GGT stocks take their own quote path and never send 11102.
        if (isGgt()) {
            sendGGTHq();
            return;
        }

        DataHolder dataHolder = TradeHelper.getDataHolder("11102")
                .setString("1003", mStockVo.getCode().substring(0, 2))
                .setString("1036", stockCode);
        TradePack tradePack = new TradePack(dataHolder.getData());
        TradePack[] outPack = new TradePack[]{tradePack};
        request_11102 = new TradeNioRequest(outPack);
        registRequestListener(request_11102);
        NetworkManager.getInstance().sendRequest(request_11102);
    }

    /**
     * Requests the price list first, then the quote. An SGT code sends 6738 = 1 and 1021 = "21";
     * any other code sends 0 and "17".
     */
    private void sendGGTHq() {
        sendPriceList(StockHelper.isSgt(mStockVo.getCode()) ? 1 : 0, StockType.TYPE_STOCK.value12678);
        DataHolder dataHolder = TradeHelper.getDataHolder("12670")
                .setString("1036", Functions.getRealCode(mStockVo.getCode()))
                .setString("1021", StockHelper.isSgt(mStockVo.getCode()) ? "21" : "17")
                .setInt("6738", StockHelper.isSgt(mStockVo.getCode()) ? 1 : 0)
                .setString("2315", "3");
        TradePack tp = new TradePack(dataHolder.getData());
        TradePack[] out = new TradePack[]{tp};
        request_12670 = new TradeNioRequest(out);
        registRequestListener(request_12670);
        // The quote goes out only when the login status is 6. In any other state netException is
        // called directly, so the normal failure path runs without any network traffic.
        if (DelegateLoginManager.getInstance().getCurrentLoginStatus() == 6) {
            NetworkManager.getInstance().sendRequest(request_12670);
        } else {
            netException(request_12670, null);
        }
    }

    /**
     * Sends nothing unless logged in with both an account and an account type set. Each category
     * maps to its own function number and type code; a category not listed here sends nothing.
     */
    private void sendCount() {
        if (!TradeHelper.hasLogined() || mAccount == null || mAccountType == null) {
            return;
        }

        // Categories 1, 5, 7 and 9 need an entered price and stop while the field is empty.
        // Categories 8, 10 and GGT send the price field even when it is empty.
        if ((mCategory == 1 || mCategory == 5
                || mCategory == 7
                || mCategory == 9)
                && mEtPrice.getText().toString().length() == 0) {
            return;
        }

        DataHolder dataHolder;

        if (mCategory == 1 || mCategory == 5) {
            dataHolder = TradeHelper.getDataHolder("11110")
                    .setString("1021", mAccountType)
                    .setString("1019", mAccount)
                    .setString("1003", market != null ? market : "0")
                    .setString("1036", mStockVo.getCode().substring(2))
                    .setString("1041", mEtPrice.getText().toString())
                    .setString("1078", "0")
                    .setString("1247", "0");

        } else if (mCategory == 2) {

            dataHolder = TradeHelper.getDataHolder("11146")
                    .setString("1019", mAccount)
                    .setString("1036", mStockVo.getCode().substring(2))
                    .setString("1206", "0")
                    .setString("1277", "1");

        } else if (mCategory == 6) {

            dataHolder = TradeHelper.getDataHolder("12130")
                    .setString("1019", mAccount)
                    .setString("1036", mStockVo.getCode().substring(2))
                    .setString("1206", "0")
                    .setString("1277", "1")
                    .setString("1026", "2");

        } else if (mCategory == 7) {
            dataHolder = TradeHelper.getDataHolder("12124").setString("1021", mAccountType)
                    .setString("1019", mAccount)
                    .setString("1036", mStockVo.getCode().substring(2))
                    .setString("1041", mEtPrice.getText().toString())
                    .setString("1026", "1");
        } else if (mCategory == 8) {
            dataHolder = TradeHelper.getDataHolder("12124").setString("1021", mAccountType)
                    .setString("1019", mAccount)
                    .setString("1036", mStockVo.getCode().substring(2))
                    .setString("1041", mEtPrice.getText().toString())
                    .setString("1026", "2");

        } else if (mCategory == 9) {
            dataHolder = TradeHelper.getDataHolder("12124").setString("1026", "44").setString("1021", mAccountType)
                    .setString("1019", mAccount)
                    .setString("1036", mStockVo.getCode().substring(2))
                    .setString("1041", mEtPrice.getText().toString());

        } else if (mCategory == 10) {
            dataHolder = TradeHelper.getDataHolder("12124").setString("1026", "45").setString("1021", mAccountType)
                    .setString("1019", mAccount)
                    .setString("1036", mStockVo.getCode().substring(2))
                    .setString("1041", mEtPrice.getText().toString());
        } else if (isGgt()) {
            // GGT sends 1026 = "54" for category 12 and "55" for any other GGT category.
            dataHolder = TradeHelper.getDataHolder("12124").setString("1026", mCategory == 12 ? "54" : "55").setString("1021", mAccountType)
                    .setString("1019", mAccount)
                    .setString("1036", mStockVo.getCode().substring(2))
                    .setString("1041", mEtPrice.getText().toString())
                    .setString("2315", "3");
        } else {
            return;
        }
        TradePack tradePack = new TradePack(dataHolder.getData());
        TradePack[] outPack = new TradePack[]{tradePack};
        // Each call replaces request_count, so only the latest request is held here.
        request_count = new TradeNioRequest(outPack);
        registRequestListener(request_count);
        NetworkManager.getInstance().sendRequest(request_count);
    }

    private void sendGetReachDate() {
        if (!TradeHelper.hasLogined()) {
            return;
        }

        DataHolder dataHolder = TradeHelper.getDataHolder("12254")
                .setString("1036", mStockVo.getCode().substring(2))
                .setString("1206", "0")
                .setString("1277", "1");

        TradePack tradePack = new TradePack(dataHolder.getData());
        TradePack[] outPack = new TradePack[]{tradePack};
        request_12254 = new TradeNioRequest(outPack);
        registRequestListener(request_12254);
        sendRequest(request_12254);
    }

    private void sendPriceList(int type, String type6028) {
        if (!TradeHelper.hasLogined()) {
            return;
        }

        DataHolder dataHolder = TradeHelper.getDataHolder("12678")
                .setString("6028", type6028)
                .setInt("6738", type)
                .setString("2315", "3");
        TradePack tradePack = new TradePack(dataHolder.getData());
        TradePack[] outPack = new TradePack[]{tradePack};
        request_12678 = new TradeNioRequest(outPack);
        // The market type rides with the request, so the reply can be handled for the same market.
        // Type 1 is used for SGT codes and type 0 otherwise.
        request_12678.setExtraData(type);
        registRequestListener(request_12678);
        sendRequest(request_12678);
    }

    private void sendSubjectInfo() {
        if (!TradeHelper.hasLogined()) {
            return;
        }

        DataHolder dataHolder = TradeHelper.getDataHolder("12778")
                .setString("1036", mStockVo.getCode().substring(2))
                .setString("2315", "3");
        dataHolder.setInt("6738", StockHelper.isSgt(mStockVo.getCode()) ? 1 : 0);
        TradePack tradePack = new TradePack(dataHolder.getData());
        TradePack[] outPack = new TradePack[]{tradePack};
        request_12778 = new TradeNioRequest(outPack);
        // The outgoing DataHolder is attached so the reply handler can read what was asked.
        request_12778.setExtraData(dataHolder);
        registRequestListener(request_12778);
        sendRequest(request_12778);
    }

    private void sendApproriatenessMarkForZhongxinjiantou(String type1026, DataHolder dataHolder, DataHolder tempDataHolder) {
        if (!TradeHelper.hasLogined())
            return;

        DataHolder data = TradeHelper.getDataHolder("22010")
                .setString("1026", type1026)
                .setString("1864", tempDataHolder.getString(0, "1864", ""))
                .setString("1800", tempDataHolder.getString(0, "1800", ""))
                .setString("9006", "")
                .setString("2315", "0");
        TradePack[] pack = new TradePack[]{new TradePack(data.getData())};
        request_22010 = new TradeNioRequest(pack);
        registRequestListener(request_22010);
        //回调时再取出 dataHolder
        request_22010.setExtraData(dataHolder);
        // Same gate as the GGT quote: only login status 6 sends. Otherwise netException runs at
        // once, and the request still carries dataHolder.
        if (DelegateLoginManager.getInstance().getCurrentLoginStatus() == 6)
            NetworkManager.getInstance().sendRequest(request_22010);
        else
            netException(request_22010, null);

    }

    /**
     * There are three login paths. When isXiaoleiSMTrade and isSMTrade are both true, the first
     * wins and no SM connection is made.
     */
    private void sendTradeLogin(DelegateLoginManager.DelegateLoginListener listener,
                                TradeLoginDataVo dataVo) {
        if (DzhConstCustom.isXiaoleiSMTrade()) {
            DelegateLoginManager.getInstance().sendTradeLogin(listener, dataVo);
        } else if (DzhConstCustom.isSMTrade()) {
            // In SM mode the trade login is sent only after the connection succeeds. On failure
            // the account dialog is closed, the shown account is restored and the user is told to
            // log in again.
            DelegateLoginManager.getInstance().sendSMTradeConnection(new DelegateLoginManager.NewTradeConnectionListener() {
                @Override
                public void connectSuccess() {
                    DelegateLoginManager.getInstance().sendTradeLogin(listener, dataVo);
                }

                @Override
                public void connectFailed() {
                    getAccountDialog(StockBottomFastWidget.this).cancel();
                    refreshLoginAccount();
                    showShortToast("切换账号失败，需要重新登陆。");
                }
            }, false);
        } else {
            DelegateLoginManager.getInstance().sendTradeLogin(listener, dataVo);
        }
    }

    /**
     * 设置ETF价格列表
     */
    private void setETFPriceList(DataHolder dataHolder, int type) {
        int length = dataHolder.getRowCount();
        if (priceListETFRequestCount > 2) {
            return;
        }
        // An empty reply does not clear the table. It borrows the other market's cached list if
        // that list has rows. Otherwise it requests the other market's list, with the type flipped
        // (0 to 1, 1 to 0).
        if (length == 0) {
            // 报价列表为空
            if (type == 1) {
                if (GgtTradeMenu.SH_AND_HK_ETF_PRICE_LIST != null && GgtTradeMenu
                        .SH_AND_HK_ETF_PRICE_LIST.length > 0) {
                    // After this both static fields point at the same array, so the two markets
                    // share one table until one of them is replaced with a fresh array.
                    GgtTradeMenu.SZ_AND_HK_ETF_PRICE_LIST =
                            GgtTradeMenu.SH_AND_HK_ETF_PRICE_LIST;
                    targetPriceListETF = GgtTradeMenu.SH_AND_HK_ETF_PRICE_LIST;
                } else {
                    sendPriceList(0, StockType.TYPE_ETF.value12678);
                }
            } else if (type == 0) {
                if (GgtTradeMenu.SZ_AND_HK_ETF_PRICE_LIST != null && GgtTradeMenu
                        .SZ_AND_HK_ETF_PRICE_LIST.length > 0) {
                    GgtTradeMenu.SH_AND_HK_ETF_PRICE_LIST =
                            GgtTradeMenu.SZ_AND_HK_ETF_PRICE_LIST;
                    targetPriceListETF = GgtTradeMenu.SZ_AND_HK_ETF_PRICE_LIST;
                } else {
                    sendPriceList(1, StockType.TYPE_ETF.value12678);
                }
            }
        } else {
            // 非空
            if (type == 0) {
                // 上海
                GgtTradeMenu.SH_AND_HK_ETF_PRICE_LIST = new String[length][];
                // Each row keeps exactly four columns in this order: 1175, 1174, 6027, 6028.
                // Readers of these lists index by that position.
                for (int i = 0; i < length; i++) {
                    GgtTradeMenu.SH_AND_HK_ETF_PRICE_LIST[i] = new String[4];
                    GgtTradeMenu.SH_AND_HK_ETF_PRICE_LIST[i][0] = dataHolder.getString(i, "1175");
                    GgtTradeMenu.SH_AND_HK_ETF_PRICE_LIST[i][1] = dataHolder.getString(i, "1174");
                    GgtTradeMenu.SH_AND_HK_ETF_PRICE_LIST[i][2] = dataHolder.getString(i, "6027");
                    GgtTradeMenu.SH_AND_HK_ETF_PRICE_LIST[i][3] = dataHolder.getString(i, "6028");
                }
                targetPriceListETF = GgtTradeMenu.SH_AND_HK_ETF_PRICE_LIST;
            } else if (type == 1) {
                // 深圳
                GgtTradeMenu.SZ_AND_HK_ETF_PRICE_LIST = new String[length][];
                for (int i = 0; i < length; i++) {
                    GgtTradeMenu.SZ_AND_HK_ETF_PRICE_LIST[i] = new String[4];
                    GgtTradeMenu.SZ_AND_HK_ETF_PRICE_LIST[i][0] = dataHolder.getString(i, "1175");
                    GgtTradeMenu.SZ_AND_HK_ETF_PRICE_LIST[i][1] = dataHolder.getString(i, "1174");
                    GgtTradeMenu.SZ_AND_HK_ETF_PRICE_LIST[i][2] = dataHolder.getString(i, "6027");
                    GgtTradeMenu.SZ_AND_HK_ETF_PRICE_LIST[i][3] = dataHolder.getString(i, "6028");
                }
                targetPriceListETF = GgtTradeMenu.SZ_AND_HK_ETF_PRICE_LIST;
            }
        }
        // This runs even when a fallback request was sent instead of filling a table, so the step
        // labels come from whatever targetPriceListETF held before. A minPrice of "0" blanks both
        // step labels.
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
