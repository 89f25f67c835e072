package com.android.dazhihui.ui.widget;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.Protector;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;

// 底部快速交易区域。
public class StockBottomFastWidget extends RelativeLayout implements View.OnClickListener,
        IRequestListener, IRequestAdapterListener, DelegateLoginManager.DelegateLoginListener,
        Protector.ProgectorListener, KeyboardFestTradeUtil.KeyboardButtonOnClickListener,
        MinChartDetailSwitchView.TradeFestOnClickedPriceListener, NetworkManager.NetStatusChangeListener,
        DpIndexFrameWidget.DpIndexDataReceiverListener,
        ApproriatenessManager.ApproriatenessListener, DelegateLoginManager.FastTradeListener {

    // 交易弹窗。
    private PopupWindow mBuyPopupWindow;
    // 切换账号的弹窗。
    public Dialog tradeDialog;
    // 交易菜单的View Group。
    private LinearLayout mLlTradeFunc;
    // 切换账号区域。
    private RelativeLayout mBtnAccount;
    private ImageView mImgSwitch;
    private CustomTextView mTradeAccountName;
    private CustomTextView mTradeAccount;
    // 快速交易按钮区域。
    private RelativeLayout mBtnBuy;
    private RelativeLayout mBtnSell;
    private RelativeLayout mBtnCancel;
    private RelativeLayout mBtnZx;
    private RelativeLayout mBtnMore;
    private RelativeLayout mBtnYj;
    private RelativeLayout mBtnRefresh;
    private RelativeLayout mBtnHf;
    private RelativeLayout mBtnShare;
    private RelativeLayout mBtnSm;
    private TextView mTvBuy;
    private TextView mTvSell;
    private TextView mTvCancel;
    private TextView mTvZx;
    private TextView mTvMore;
    private TextView mTvYj;
    private TextView mTvRefresh;
    private TextView mTvHf;
    private TextView mTvShare;
    private TextView mTvSm;
    private ImageView mImgBuy;
    private ImageView mImgBuyBig;
    private ImageView mImgSell;
    private ImageView mImgSellBig;
    private ImageView mImgCancel;
    private ImageView mImgZx;
    private ImageView mImgMore;
    private ImageView mImgYj;
    private ImageView mImgRefresh;
    private ImageView mImgHf;
    private ImageView mImgShare;
    private ImageView mImgSm;
    private View divide_line1;
    private View divide_line2;
    private View divide_line3;
    // 快速交易panel。
    private LinearLayout mLlTradeContent;
    private TextView mTvStockName;
    private TextView mTvStockCode;
    private TextView mTvActualDay;
    private ImageView mImgClose;
    private ImageView mImgPriceDown;
    private ImageView mImgPriceUp;
    private EditText mEtPrice;
    // 快速交易中的涨停价和跌停价。
    private LinearLayout llZtDt;
    private LinearLayout llUpperLower;
    private LinearLayout llUpper;
    private LinearLayout llLower;
    private TextView tvUpper;
    private TextView tvLower;
    private LinearLayout mLlZtj;
    private LinearLayout mLlDtj;
    private TextView mTvZtj;
    private TextView mTvDtj;
    private ImageView tradeHelp;

    // 数量相关。
    private EditText mEtCount;    // 数量。
    private TextView mTvStockHandNum;    // 股/手。
    private TextView mTvAvaCount;    // 可用。
    // 几个输入框和按钮。
    private TextView mTvNeedCaptial;    // 需要资金。
    private Button mBtnQc;    // 全仓。
    private Button mBtnBc;    // 半仓。
    private Button mBtnSc;
    private Button mBtnEntrust;    // 委托按钮。
    private Button btn_entrust;
    // 功能切换菜单入口。
    private LinearLayout mLlFestMenu;
    // 大盘指数显示区域。
    private LinearLayout mLlDpIndex;
    private TextView mTvDpName;
    private TextView mTvDpPrice;
    private TextView mTvDpZdf;
    // 大盘指数分时控件。
    private DpIndexFrameWidget mDpIndexFrameWidget;
    private TextView mTvAddPrice;
    private TextView mTvReducePrice;
    private LinearLayout mLLAddPrice;
    private LinearLayout mLLReducePrice;

    private Context mContext;
    // 键盘。
    private KeyboardFestTradeUtil mKeyboard;
    // 委托类型。
    private int mCategory;
    // 交易的股票信息。
    private StockVo mStockVo;
    // 交易的市场信息。
    private String market;
    // 小数点位数。
    public int decimalLen;
    // 占款天数.
    private int actualDay;
    public Handler handler;
    public boolean fastTradeEnabled;

    /**
     * Fixed price-step choices passed to resetPricePicByAppointDw in place of the stock's own
     * step.
     */
    public enum AppointDW {
        DW01, DW001, DW005, DW0001
    }

    private void fillDataInContent() {
        mTvStockName.setText(mStockVo.getName());
        // The code is shown without its first two characters. A code shorter than two characters
        // would make substring throw.
        mTvStockCode.setText(mStockVo.getCode().substring(2));
        // 若是国债逆回购且实际占款天数不为0，则显示实际占款天数
        if (StockHelper.isDebtRepoStock(mStockVo.getType()) && actualDay != 0 && DzhConstCustom.supportNationDebt()) {
            mTvActualDay.setVisibility(View.VISIBLE);
            mTvActualDay.setText("实际占款天数:" + actualDay + "天");
        } else {
            mTvActualDay.setVisibility(View.GONE);
        }
        // 小数点位数
        decimalLen = mStockVo.getmDecimalLen();
        // Categories 1, 5, 7, 9 and 12 get the buy colours. Every other value, including unknown
        // ones, gets the sell colours.
        switch (mCategory) {
            case 1:// 买入。
            case 5:// 买入。
            case 7:// 买入。
            case 9:// 买入。
            case 12: {// 买入。
                mTvNeedCaptial.setBackgroundResource(R.color.fest_trade_need_captial_buy);
                mEtPrice.setBackgroundResource(R.drawable.wt_et_frame_red);
                mEtCount.setBackgroundResource(R.drawable.wt_et_frame_red);
                mBtnEntrust.setBackgroundResource(R.drawable.wt_button_buy);
                mBtnEntrust.setTextColor(getResources().getColorStateList(R.color.wt_button_buy_text_color));
                break;
            }
            default:// 卖出。
                mTvNeedCaptial.setBackgroundResource(R.color.fest_trade_need_captial_sell);
                mEtPrice.setBackgroundResource(R.drawable.wt_et_frame_blue);
                mEtCount.setBackgroundResource(R.drawable.wt_et_frame_blue);
                mBtnEntrust.setBackgroundResource(R.drawable.wt_button_sell);
                mBtnEntrust.setTextColor(getResources().getColorStateList(R.color.wt_button_sell_text_color));
                break;
        }
        // Branch order decides the price step. For debt repos where national debt is supported,
        // new-bond support wins first. Next comes category 2, where market "3" maps to DW005 and
        // other markets to DW001. All remaining cases use the stock's default step.
        if (DzhConstCustom.supportNationDebt() && StockHelper.isDebtRepoStock(mStockVo.getType())) {
            if (TradeHelper.isSuooprtNewBondBusiness()) {
                resetPricePicByAppointDw(AppointDW.DW005);
            } else if (mCategory == 2) {
                if (TextUtils.equals(market, "3")) {
                    resetPricePicByAppointDw(AppointDW.DW005);
                } else {
                    resetPricePicByAppointDw(AppointDW.DW001);
                }
            } else {
                resetPricePicByDw();
            }
        } else if (StockHelper.isSZNewBond(mStockVo) && TradeHelper.isSuooprtNewBondBusiness()) {
            resetPricePicByAppointDw(AppointDW.DW001);
        } else {
            resetPricePicByDw();
        }
        // Only categories 12 and 13 make the add and reduce price buttons visible here. For other
        // categories their visibility is left as it was.
        if (mCategory == 12) {
            mLLAddPrice.setVisibility(View.VISIBLE);
            mLLReducePrice.setVisibility(View.VISIBLE);
            mLLAddPrice.setBackgroundResource(R.drawable.wt_button_buy);
            mLLReducePrice.setBackgroundResource(R.drawable.wt_button_buy);
        }

        if (mCategory == 13) {
            mLLAddPrice.setVisibility(View.VISIBLE);
            mLLReducePrice.setVisibility(View.VISIBLE);
            mLLAddPrice.setBackgroundResource(R.drawable.wt_button_sell);
            mLLReducePrice.setBackgroundResource(R.drawable.wt_button_sell);
        }
        // Categories not listed here, such as 3, 4 and 11, keep whatever text the button already
        // had.
        switch (mCategory) {
            case 1:
            case 9:
            case 12: {
                mBtnEntrust.setText("买入");
                break;
            }
            case 2:
            case 10:
            case 13: {
                mBtnEntrust.setText("卖出");
                break;
            }
            case 6: {
                mBtnEntrust.setText("担保卖出");
                break;
            }
            case 5: {
                mBtnEntrust.setText("担保买入");
                break;
            }
            case 8: {
                mBtnEntrust.setText("融券卖出");
                break;
            }
            case 7: {
                mBtnEntrust.setText("融资买入");
                break;
            }
            default:
                break;
        }
    }

    /**
     * 查找快速交易菜单各View并注册点击监听。
     */
    private void findFestMenuViewsAndRegisterListener(View view) {
        mLlDpIndex = (LinearLayout) view.findViewById(R.id.ll_dpindex);
        mTvDpName = (TextView) view.findViewById(R.id.tv_dp_name);
        mTvDpPrice = (TextView) view.findViewById(R.id.tv_zs);
        mTvDpZdf = (TextView) view.findViewById(R.id.tv_zdf);
        mDpIndexFrameWidget = (DpIndexFrameWidget) view.findViewById(R.id.rl_index_min);

        mLlFestMenu = (LinearLayout) view.findViewById(R.id.festmenu);
        mBtnAccount = (RelativeLayout) view.findViewById(R.id.trade_account_layout);
        mImgSwitch = (ImageView) view.findViewById(R.id.img_switch);
        mTradeAccountName = (CustomTextView) view.findViewById(R.id.name);
        mTradeAccount = (CustomTextView) view.findViewById(R.id.account);

        mBtnBuy = (RelativeLayout) view.findViewById(R.id.btn_buy);
        mBtnSell = (RelativeLayout) view.findViewById(R.id.btn_sell);
        mBtnCancel = (RelativeLayout) view.findViewById(R.id.btn_cancel);
        mBtnZx = (RelativeLayout) view.findViewById(R.id.btn_zx);
        mBtnMore = (RelativeLayout) view.findViewById(R.id.btn_more);
        mBtnYj = (RelativeLayout) view.findViewById(R.id.btn_yj);
        mBtnRefresh = (RelativeLayout) view.findViewById(R.id.btn_refresh);
        mBtnHf = (RelativeLayout) view.findViewById(R.id.btn_hf);
        mBtnShare = (RelativeLayout) view.findViewById(R.id.btn_share);
        mBtnSm = (RelativeLayout) view.findViewById(R.id.btn_sm);
        mTvBuy = (TextView) view.findViewById(R.id.tab_text_buy);
        mTvSell = (TextView) view.findViewById(R.id.tab_text_sell);
        mTvCancel = (TextView) view.findViewById(R.id.tab_text_cancel);
        mTvZx = (TextView) view.findViewById(R.id.tab_text_zx);
        mTvMore = (TextView) view.findViewById(R.id.tab_text_more);
        mTvYj = (TextView) view.findViewById(R.id.tab_text_yj);
        mTvRefresh = (TextView) view.findViewById(R.id.tab_text_refresh);
        mTvHf = (TextView) view.findViewById(R.id.tab_text_hf);
        mTvShare = (TextView) view.findViewById(R.id.tab_text_share);
        mTvSm = (TextView) view.findViewById(R.id.tab_text_sm);
        mImgBuy = (ImageView) view.findViewById(R.id.tab_img_buy);
        mImgBuyBig = (ImageView) view.findViewById(R.id.tab_img_buy_big);
        mImgSell = (ImageView) view.findViewById(R.id.tab_img_sell);
        mImgSellBig = (ImageView) view.findViewById(R.id.tab_img_sell_big);
        mImgCancel = (ImageView) view.findViewById(R.id.tab_img_cancel);
        mImgZx = (ImageView) view.findViewById(R.id.tab_img_zx);
        mImgMore = (ImageView) view.findViewById(R.id.tab_img_more);
        mImgYj = (ImageView) view.findViewById(R.id.tab_img_yj);
        mImgRefresh = (ImageView) view.findViewById(R.id.tab_img_refresh);
        mImgHf = (ImageView) view.findViewById(R.id.tab_img_hf);
        mImgShare = (ImageView) view.findViewById(R.id.tab_img_share);
        mImgSm = (ImageView) view.findViewById(R.id.tab_img_sm);
        divide_line1 = view.findViewById(R.id.divide_line1);
        divide_line2 = view.findViewById(R.id.divide_line2);
        divide_line3 = view.findViewById(R.id.divide_line3);

        // Every view looked up above must exist in the inflated layout. A missing id returns null
        // and throws at the first setOnClickListener.
        mLlDpIndex.setOnClickListener(this);
        mBtnAccount.setOnClickListener(this);
        mBtnBuy.setOnClickListener(this);
        mBtnSell.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mBtnZx.setOnClickListener(this);
        mBtnMore.setOnClickListener(this);
        mBtnYj.setOnClickListener(this);
        mBtnRefresh.setOnClickListener(this);
        mBtnHf.setOnClickListener(this);
        mBtnShare.setOnClickListener(this);
        mBtnSm.setOnClickListener(this);
    }

    /**
     * 初始化交易操作量面板各个输入框等View的变量管理。
     */
    private void findTradeContentViewsAndRegisterListener(View view) {
        mLlTradeContent = (LinearLayout) view.findViewById(R.id.ll_trade_content);
        mTvStockName = (TextView) view.findViewById(R.id.tv_stock_name);
        mTvStockCode = (TextView) view.findViewById(R.id.tv_stock_code);
        mTvActualDay = (TextView) view.findViewById(R.id.tv_actualDay);
        mImgClose = (ImageView) view.findViewById(R.id.img_close);
        mImgPriceDown = (ImageView) view.findViewById(R.id.img_price_down);
        mImgPriceUp = (ImageView) view.findViewById(R.id.img_price_up);
        mLLAddPrice = (LinearLayout) view.findViewById(R.id.ll_add_price);
        mTvAddPrice = (TextView) view.findViewById(R.id.tv_add_price);
        mLLReducePrice = (LinearLayout) view.findViewById(R.id.ll_reduce_price);
        mTvReducePrice = (TextView) view.findViewById(R.id.tv_reduce_price);
        mEtPrice = (EditText) view.findViewById(R.id.et_price);
        llZtDt = (LinearLayout) view.findViewById(R.id.ll_up_down);
        mLlZtj = (LinearLayout) view.findViewById(R.id.ll_zt);
        mLlDtj = (LinearLayout) view.findViewById(R.id.ll_dt);
        mTvZtj = (TextView) view.findViewById(R.id.tv_ztj);
        mTvDtj = (TextView) view.findViewById(R.id.tv_dtj);

        tradeHelp = view.findViewById(R.id.trade_help);
        llUpperLower = view.findViewById(R.id.ll_upper_lower);
        llUpper = view.findViewById(R.id.ll_sx);
        llLower = view.findViewById(R.id.ll_xx);
        tvUpper = view.findViewById(R.id.tv_sx);
        tvLower = view.findViewById(R.id.tv_xx);

        mEtCount = (EditText) view.findViewById(R.id.et_count);
        mTvAvaCount = (TextView) view.findViewById(R.id.tv_avacount);
        mTvStockHandNum = (TextView) view.findViewById(R.id.tv_stock_hand_num);
        mTvNeedCaptial = (TextView) view.findViewById(R.id.tv_need_captial);
        mLlTradeFunc = (LinearLayout) view.findViewById(R.id.ll_func);
        mBtnQc = (Button) view.findViewById(R.id.btn_qc);
        mBtnBc = (Button) view.findViewById(R.id.btn_bc);
        mBtnSc = (Button) view.findViewById(R.id.btn_sc);
        mBtnEntrust = (Button) view.findViewById(R.id.btn_entrust);
        mLlTradeContent.setDrawingCacheEnabled(true);
        // This colour fills transparent pixels in the panel's cached bitmap, so a snapshot matches
        // the on-screen background.
        mLlTradeContent.setDrawingCacheBackgroundColor(mContext.getResources().getColor(R.color.fest_trade_bg));
        // The keyboard is bound to mEtPrice, so it must be built after mEtPrice is looked up. It
        // takes the current mCategory, so a later category change needs setEntrustType called
        // again.
        mKeyboard = new KeyboardFestTradeUtil(view, mContext, mEtPrice);
        mKeyboard.setEntrustType(mCategory);
        mKeyboard.setButtonOnClickListener(this);
        // All taps in the trade panel go to this widget's onClick, which tells them apart by view.
        mImgClose.setOnClickListener(this);
        mImgPriceDown.setOnClickListener(this);
        mImgPriceUp.setOnClickListener(this);
        mLLAddPrice.setOnClickListener(this);
        mLLReducePrice.setOnClickListener(this);
        mLlZtj.setOnClickListener(this);
        mLlDtj.setOnClickListener(this);
        llLower.setOnClickListener(this);
        llUpper.setOnClickListener(this);
        tradeHelp.setOnClickListener(this);
        mBtnQc.setOnClickListener(this);
        mBtnBc.setOnClickListener(this);
        mBtnSc.setOnClickListener(this);
        mBtnEntrust.setOnClickListener(this);
        // These watchers post to handler, so handler must be non-null before either field's text
        // can change.
        mEtPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke cancels the pending messages 1 and 3 and queues them again 500 ms
                // later. A burst of typing therefore produces one delayed message of each kind,
                // sent after the last change.
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 500);
                handler.removeMessages(3);
                handler.sendEmptyMessageDelayed(3, 500);
                // The else branch handles categories 1, 5, 7, 8, 9 and 12. This set includes 8,
                // which fillDataInContent styles with the sell colours. Any other category takes
                // this first branch.
                if ((getCategory(StockBottomFastWidget.this) != 1) && (getCategory(StockBottomFastWidget.this) != 5)
                        && (getCategory(StockBottomFastWidget.this) != 7)
                        && (getCategory(StockBottomFastWidget.this) != 8)
                        && (getCategory(StockBottomFastWidget.this) != 9)
                        && (getCategory(StockBottomFastWidget.this) != 12)) {
                    // Empty price text stops here, so no count message is sent for a cleared
                    // field.
                    if (s.length() == 0) {
                        return;
                    }
                    // The send-count-now flag is consumed once. It is cleared before message 2
                    // goes out immediately, so the next edit falls back to the normal path.
                    if (isSendCountRightNow(StockBottomFastWidget.this)) {
                        setSendCountRightNow(StockBottomFastWidget.this, false);
                        handler.sendEmptyMessage(2);
                        return;
                    }
                } else {
                    // The stored available quantity is reset and the display refreshed before the
                    // price is checked. A price of zero still clears the old figure.
                    setAvaNum(StockBottomFastWidget.this, null);
                    setAvailNumberQuantity();
                    // Returns when the price parses to zero, so no count message is queued.
                    if (Functions.parseDouble(s.toString()) == 0) {
                        return;
                    }
                    // When the flag is set, message 2 goes out at once. Otherwise it is debounced
                    // like messages 1 and 3, replacing any pending one with a new 500 ms delay.
                    if (isSendCountRightNow(StockBottomFastWidget.this)) {
                        setSendCountRightNow(StockBottomFastWidget.this, false);
                        handler.sendEmptyMessage(2);
                    } else {
                        handler.removeMessages(2);
                        handler.sendEmptyMessageDelayed(2, 500);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEtCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Count edits only restart message 1. Message 3 and the message 2 count path are
                // driven by price edits alone.
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 500);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Both fields get their input type before the touch listeners are set. Input then comes
        // from the custom keyboard.
        setInputType(mEtPrice);
        mEtPrice.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getTradeFunc(StockBottomFastWidget.this).setVisibility(View.GONE);
                getKeyboard(StockBottomFastWidget.this).showKeyboard(getEtPrice(StockBottomFastWidget.this));
                // The price field uses the pure number keyboard, and the count field turns it off.
                // Whichever field was touched last decides the keyboard mode.
                getKeyboard(StockBottomFastWidget.this).setUsePureNumberKeyboard(true);
                getEtPrice(StockBottomFastWidget.this).requestFocus();
                // Returning false lets the EditText still process the touch itself, such as cursor
                // placement and focus.
                return false;
            }
        });
        mEtPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getTradeFunc(StockBottomFastWidget.this).setVisibility(View.GONE);
                } else {
                    // Losing focus brings the function row back and hides the custom keyboard.
                    // Gaining focus only hides the row, because the touch listener shows the
                    // keyboard.
                    getTradeFunc(StockBottomFastWidget.this).setVisibility(View.VISIBLE);
                    getKeyboard(StockBottomFastWidget.this).hideKeyboard();
                }
            }
        });
        setInputType(mEtCount);
        mEtCount.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getTradeFunc(StockBottomFastWidget.this).setVisibility(View.GONE);
                getKeyboard(StockBottomFastWidget.this).showKeyboard(getEtCount(StockBottomFastWidget.this));
                getKeyboard(StockBottomFastWidget.this).setUsePureNumberKeyboard(false);
                getEtCount(StockBottomFastWidget.this).requestFocus();
                return false;
            }
        });
        mEtCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The system soft keyboard is hidden when the count field gains focus, so it
                    // does not cover or compete with the custom keyboard.
                    callHideSoftKeyBoard(StockBottomFastWidget.this);
                    getTradeFunc(StockBottomFastWidget.this).setVisibility(View.GONE);
                } else {
                    getTradeFunc(StockBottomFastWidget.this).setVisibility(View.VISIBLE);
                    getKeyboard(StockBottomFastWidget.this).hideKeyboard();
                }
            }
        });
    }

    private Dialog getChangingAccountDialog() {
        // The dialog is built once and reused on every later call. The layout and gravity set here
        // apply only on first creation.
        if (tradeDialog == null) {
            tradeDialog = new Dialog(mContext, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
            tradeDialog.setContentView(R.layout.trade_relogin_dialog);
            WindowManager.LayoutParams params = tradeDialog.getWindow().getAttributes();
            // This changes the window's existing attribute object in place. The dialog opens
            // centred and can be dismissed with back.
            params.gravity = Gravity.CENTER;
            tradeDialog.setCancelable(true);
        }
        return tradeDialog;
    }

    /**
     * Static accessor that returns the widget's popup field as it is.
     */
    public static PopupWindow getBuyPopupWindow(StockBottomFastWidget widget) {
        return widget.mBuyPopupWindow;
    }


}
