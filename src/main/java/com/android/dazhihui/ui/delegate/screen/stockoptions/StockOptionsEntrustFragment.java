/*
 * Drives an order-entry screen for options contracts that opens or closes positions, depending on
 * the postype and type arguments. initView reads those arguments, builds the form and wires the
 * listeners. Typing an 8-character contract code triggers a quote request (request_12566), and
 * that response fills the five-level quote panel. On the first quote it also pre-fills the price
 * once, then asks for the operable quantity (requset_12570). Confirming the dialog sends a limit
 * (request_12560) or market (request_12584) entrust, chosen by the spinner position, and every
 * response is routed by request identity in handleResponse. A background PriceheartThread ticks
 * every 500 ms until onDestroyView stops it.
 */
package com.android.dazhihui.ui.delegate.screen.stockoptions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.BaseFuction;
import com.android.dazhihui.util.Drawer;

import java.util.ArrayList;

/**
 * Extends the shared trade table fragment, so the position table below the form is filled by the
 * base class, using handlerQueryCategory to shape its query and onTableRowClick to feed codes back
 * into the form.
 */
public class StockOptionsEntrustFragment extends TradeTableBaseFragment {
    private static final int ACTION_DEALCOUNT = 11110;
    private static final int ACTION_ENTRUST = 11116;
    private static final int ACTION_NONE = -1;
    private static final int ACTION_QUERYPRICE = 11102;
    public static String sCode;
    private AlertDialog.Builder builder;
    private LinearLayout buy_1;
    private LinearLayout buy_2;
    private LinearLayout buy_3;
    private LinearLayout buy_4;
    private LinearLayout buy_5;
    private ImageView mAddNumBtn;
    private ImageView mAddPriceBtn;
    private TextView mBuyNumTxt01;
    private TextView mBuyNumTxt02;
    private TextView mBuyNumTxt03;
    private TextView mBuyNumTxt04;
    private TextView mBuyNumTxt05;
    private TextView mBuyPriceTxt01;
    private TextView mBuyPriceTxt02;
    private TextView mBuyPriceTxt03;
    private TextView mBuyPriceTxt04;
    private TextView mBuyPriceTxt05;
    private LinearLayout mBuySell;
    private TextView mCanAvlnum;
    private TextView mCanOperateNumTxt;
    private EditText mCodeEt;
    private ImageView mCodeSearchImg;
    private LinearLayout mContent;
    private TextView mMarketPriceTxt;
    private EditText mNameEt;
    private Button mOpeartBtn;
    private String mOperateNum;
    private EditText mOperateNumEt;
    private ImageView mPlumPriceBtn;
    private ImageView mPlusNumBtn;
    private String mPrice;
    private EditText mPriceEt;
    private LinearLayout mPricePanel;
    private TextView mSellNumTxt01;
    private TextView mSellNumTxt02;
    private TextView mSellNumTxt03;
    private TextView mSellNumTxt04;
    private TextView mSellNumTxt05;
    private TextView mSellPriceTxt01;
    private TextView mSellPriceTxt02;
    private TextView mSellPriceTxt03;
    private TextView mSellPriceTxt04;
    private TextView mSellPriceTxt05;
    private DropDownEditTextView mSpWtfs;
    private PriceheartThread priceheartThread;
    private TradeNioRequest request_12560;
    private TradeNioRequest request_12566;
    private TradeNioRequest request_12584;
    private TradeNioRequest requset_12570;
    private LinearLayout sell_1;
    private LinearLayout sell_2;
    private LinearLayout sell_3;
    private LinearLayout sell_4;
    private LinearLayout sell_5;
    /**
     * Value sent under key 1026 in entrust and quantity queries, set by configStr1021 from posType
     * and type; it stays null for any other type value, and a null blocks sendDealCount and both
     * entrust senders.
     */
    private String str1026;
    /**
     * Read from the "type" argument; 0 selects the red colour scheme and any other value the blue
     * one, and together with posType it picks str1026 and the table query shape.
     */
    private int type;
    private String mCode = "";
    private boolean priceEdited = false;
    /**
     * Index into ENTRUST_MODE_NAME, ENTRUST_MODE and ENTRUST_MODE_12570, kept in step with the
     * drop-down by its item-change listener; all three arrays have five entries, so valid values
     * are 0 to 4.
     */
    private int spinnerId = 0;
    private double myMoney = 0.0d;
    /**
     * Number of decimals used by the price step buttons, recomputed from each quote response; 2, 3
     * and 4 give steps of 0.01, 0.001 and 0.0001, and anything else falls back to 0.01.
     */
    private int mDecimalNum = 2;
    /**
     * Spinner labels in order: positions 0 and 1 are limit modes, and positions 2 to 4 are market
     * modes (see isMarketPriceTrade).
     */
    private String[] ENTRUST_MODE_NAME = {"限价委托", "限价即时全部成交否则撤单", "市价剩余转限价", "市价即时成交剩余撤单", "市价即时全部成交否则撤单"};
    /**
     * Mode codes sent with entrusts, indexed by spinnerId: limit orders send entries 0–1 under key
     * 2314, and market orders send entries 2–4 under key 1213.
     */
    private String[] ENTRUST_MODE = {"0", "1", "3", "1", "2"};
    /**
     * Mode codes used only by the quantity query (sendDealCount); it differs from ENTRUST_MODE
     * only for the two limit positions, which send "4" and "5" instead of "0" and "1".
     */
    private String[] ENTRUST_MODE_12570 = {"4", "5", "3", "1", "2"};
    /**
     * Records whether the last quote response was OK: set true when it had rows and false when it
     * failed.
     */
    private boolean isHaveInfo = false;
    private int mCurrAction = ACTION_NONE;
    private boolean isStopPriceTask = false;
    /**
     * Counts price auto-fills since the last code change; the quote handler pre-fills the price
     * only while this is 0, so later quote refreshes do not overwrite what the user typed. Each
     * code change, table row click or switch back to a limit mode resets it to 0.
     */
    private int onlyone = 0;
    /**
     * Read from the "postype" argument; 0 is opening (code search shown, sell-1 price pre-filled)
     * and 1 is closing (search hidden, buy-1 price pre-filled).
     */
    private int posType = 0;

    /**
     * Lays out the form once the views exist: it sizes the content panel, fills the mode
     * drop-down, sets the open/close labels and applies the colour scheme chosen by type.
     */
    private void initData() {
        // Integer division happens first, so on a 1080-pixel-wide screen the width is 1080/7 =
        // 154, times 4 = 616; the -2 height is WRAP_CONTENT.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((getScreenWidth() / 7) * 4, -2);
        this.mContent.setLayoutParams(lp);
        ArrayList<String> spinnerData = new ArrayList<>();
        int length = this.ENTRUST_MODE_NAME.length;
        for (int i = 0; i < length; i++) {
            spinnerData.add(this.ENTRUST_MODE_NAME[i]);
        }
        // Starts the drop-down on position 0, the first limit mode, which matches the initial
        // spinnerId of 0.
        this.mSpWtfs.setDropDownListData(spinnerData, 0, true);
        // Code search is offered only when opening; closing
        // positions are picked from the table.
        if (this.posType == 0) {
            this.mCodeSearchImg.setVisibility(View.VISIBLE);
            this.mOpeartBtn.setText("开仓");
            this.mCanAvlnum.setText("可开仓量");
        } else {
            this.mCanAvlnum.setText("可平仓量");
            this.mOpeartBtn.setText("平仓");
            this.mCodeSearchImg.setVisibility(View.GONE);
        }
        // The type 0 branch returns early, so the blue assignments below apply to every other
        // type.
        if (this.type == 0) {
            this.mSpWtfs.setBackgroundResource(R.drawable.wt_frame_red);
            this.mCodeEt.setBackgroundResource(R.drawable.wt_et_frame_red);
            this.mNameEt.setBackgroundResource(R.drawable.wt_et_frame_red);
            this.mPriceEt.setBackgroundResource(R.drawable.wt_et_frame_red);
            this.mOperateNumEt.setBackgroundResource(R.drawable.wt_et_frame_red);
            this.mBuySell.setBackgroundResource(R.drawable.wt_frame_red);
            this.mCodeSearchImg.setBackgroundResource(R.drawable.stockoptions_search_red);
            this.mAddNumBtn.setBackgroundResource(R.drawable.stockoptions_price_up_red);
            this.mPlusNumBtn.setBackgroundResource(R.drawable.stockoptions_price_down_red);
            this.mAddPriceBtn.setBackgroundResource(R.drawable.stockoptions_price_up_red);
            this.mPlumPriceBtn.setBackgroundResource(R.drawable.stockoptions_price_down_red);
            this.sell_1.setBackgroundResource(R.drawable.xc_buy);
            this.sell_2.setBackgroundResource(R.drawable.xc_buy);
            this.sell_3.setBackgroundResource(R.drawable.xc_buy);
            this.sell_4.setBackgroundResource(R.drawable.xc_buy);
            this.sell_5.setBackgroundResource(R.drawable.xc_buy);
            this.buy_1.setBackgroundResource(R.drawable.xc_buy);
            this.buy_2.setBackgroundResource(R.drawable.xc_buy);
            this.buy_3.setBackgroundResource(R.drawable.xc_buy);
            this.buy_4.setBackgroundResource(R.drawable.xc_buy);
            this.buy_5.setBackgroundResource(R.drawable.xc_buy);
            this.mOpeartBtn.setBackgroundResource(R.drawable.wt_button_buy);
            // getResources needs the fragment to be attached to an activity, so the text colour is
            // set only when isAdded is true; the backgrounds above do not need the activity.
            if (isAdded()) {
                this.mOpeartBtn.setTextColor(getResources().getColorStateList(R.color.wt_button_buy_text_color));
                return;
            }
            return;
        }
        this.mSpWtfs.setBackgroundResource(R.drawable.wt_frame_blue);
        this.mCodeEt.setBackgroundResource(R.drawable.wt_et_frame_blue);
        this.mNameEt.setBackgroundResource(R.drawable.wt_et_frame_blue);
        this.mPriceEt.setBackgroundResource(R.drawable.wt_et_frame_blue);
        this.mOperateNumEt.setBackgroundResource(R.drawable.wt_et_frame_blue);
        this.mBuySell.setBackgroundResource(R.drawable.wt_frame_blue);
        this.mCodeSearchImg.setBackgroundResource(R.drawable.stockoptions_search_blue);
        this.mAddNumBtn.setBackgroundResource(R.drawable.stockoptions_price_up_blue);
        this.mPlusNumBtn.setBackgroundResource(R.drawable.stockoptions_price_down_blue);
        this.mAddPriceBtn.setBackgroundResource(R.drawable.stockoptions_price_up_blue);
        this.mPlumPriceBtn.setBackgroundResource(R.drawable.stockoptions_price_down_blue);
        this.mOpeartBtn.setBackgroundResource(R.drawable.wt_button_sell);
        if (isAdded()) {
            this.mOpeartBtn.setTextColor(getResources().getColorStateList(R.color.wt_button_sell_text_color));
        }
        this.sell_1.setBackgroundResource(R.drawable.xc_sell);
        this.sell_2.setBackgroundResource(R.drawable.xc_sell);
        this.sell_3.setBackgroundResource(R.drawable.xc_sell);
        this.sell_4.setBackgroundResource(R.drawable.xc_sell);
        this.sell_5.setBackgroundResource(R.drawable.xc_sell);
        this.buy_1.setBackgroundResource(R.drawable.xc_sell);
        this.buy_2.setBackgroundResource(R.drawable.xc_sell);
        this.buy_3.setBackgroundResource(R.drawable.xc_sell);
        this.buy_4.setBackgroundResource(R.drawable.xc_sell);
        this.buy_5.setBackgroundResource(R.drawable.xc_sell);
    }

    /**
     * True for spinner positions 2, 3 and 4; position 0 or 1 means a limit price is typed, so
     * market mode disables the price field and skips price-dependent checks.
     */
    private boolean isMarketPriceTrade() {
        return this.spinnerId != 0 && 1 != this.spinnerId;
    }

    /**
     * Resets everything that depends on the current contract while leaving the code field's text
     * alone. For that reason the code watcher can call it on each edit without re-entering itself.
     */
    private void clearAllDataInCode() {
        this.mNameEt.setText("");
        this.mPriceEt.setText("");
        this.mOperateNumEt.setText("");
        this.mCanOperateNumTxt.setText("--");
        this.mBuyPriceTxt01.setText("--");
        this.mSellPriceTxt01.setText("--");
        this.mBuyPriceTxt02.setText("--");
        this.mSellPriceTxt02.setText("--");
        this.mBuyPriceTxt03.setText("--");
        this.mSellPriceTxt03.setText("--");
        this.mBuyPriceTxt04.setText("--");
        this.mSellPriceTxt04.setText("--");
        this.mBuyPriceTxt05.setText("--");
        this.mSellPriceTxt05.setText("--");
        this.mBuyNumTxt01.setText("--");
        this.mBuyNumTxt02.setText("--");
        this.mBuyNumTxt03.setText("--");
        this.mBuyNumTxt04.setText("--");
        this.mBuyNumTxt05.setText("--");
        this.mSellNumTxt01.setText("--");
        this.mSellNumTxt02.setText("--");
        this.mSellNumTxt03.setText("--");
        this.mSellNumTxt04.setText("--");
        this.mSellNumTxt05.setText("--");
        // Nulling mCode makes sendMarketPrice do nothing until a full 8-character code sets it
        // again.
        this.mCode = null;
        this.mSpWtfs.setCurrentItem(0, true);
    }

    /**
     * Full reset after an entrust is sent or answered. Unlike clearAllDataInCode, it empties the
     * code field, blanks the operable quantity instead of showing "--", and resets mPrice and
     * spinnerId.
     */
    private void clearAllData() {
        // Emptying the code text fires the code watcher, which also runs clearAllDataInCode and
        // resets onlyone and priceEdited.
        this.mCodeEt.setText("");
        this.mNameEt.setText("");
        this.mPriceEt.setText("");
        this.mOperateNumEt.setText("");
        this.mCanOperateNumTxt.setText("");
        this.mBuyPriceTxt01.setText("--");
        this.mSellPriceTxt01.setText("--");
        this.mBuyPriceTxt02.setText("--");
        this.mSellPriceTxt02.setText("--");
        this.mBuyPriceTxt03.setText("--");
        this.mSellPriceTxt03.setText("--");
        this.mBuyPriceTxt04.setText("--");
        this.mSellPriceTxt04.setText("--");
        this.mBuyPriceTxt05.setText("--");
        this.mSellPriceTxt05.setText("--");
        this.mBuyNumTxt01.setText("--");
        this.mBuyNumTxt02.setText("--");
        this.mBuyNumTxt03.setText("--");
        this.mBuyNumTxt04.setText("--");
        this.mBuyNumTxt05.setText("--");
        this.mSellNumTxt01.setText("--");
        this.mSellNumTxt02.setText("--");
        this.mSellNumTxt03.setText("--");
        this.mSellNumTxt04.setText("--");
        this.mSellNumTxt05.setText("--");
        this.mPrice = null;
        // spinnerId is reset directly as well as through setCurrentItem, so the market/limit
        // checks see position 0 even before any change callback arrives.
        this.spinnerId = 0;
        this.mSpWtfs.setCurrentItem(0, true);
    }

    /**
     * Maps the (posType, type) pair to str1026: opening gives 1, 3 and 5 for type 0, 1 and 2, and
     * closing gives 2, 4 and 6. For example, posType 1 with type 1 yields "4".
     */
    private void configStr1021() {
        if (this.posType == 0) {
            if (this.type == 0) {
                this.str1026 = "1";
            } else if (this.type == 1) {
                this.str1026 = "3";
            } else if (this.type == 2) {
                this.str1026 = "5";
            }
        } else if (this.type == 0) {
            this.str1026 = "2";
        } else if (this.type == 1) {
            this.str1026 = "4";
        } else if (this.type == 2) {
            this.str1026 = "6";
        }
    }

    /**
     * A null bundle keeps the defaults of 0 for both posType and type, i.e. opening with the red
     * scheme.
     */
    private void decodeArguments(Bundle bundle) {
        if (bundle != null) {
            this.posType = bundle.getInt("postype", 0);
            this.type = bundle.getInt("type", 0);
        }
    }

    /**
     * Binds every widget from the inflated layout; registerListener and initData dereference these
     * fields, so this must run before them.
     */
    private void findviews(RelativeLayout root) {
        this.mCodeSearchImg = (ImageView) root.findViewById(R.id.img_stock_search);
        this.mCanAvlnum = (TextView) root.findViewById(R.id.can_num_text);
        this.mNameEt = (EditText) root.findViewById(R.id.stock_name_et);
        this.mOpeartBtn = (Button) root.findViewById(R.id.operate_btn);
        this.mCodeEt = (EditText) root.findViewById(R.id.stock_code_et);
        this.mPriceEt = (EditText) root.findViewById(R.id.stock_price_et);
        this.mOperateNumEt = (EditText) root.findViewById(R.id.stock_operate_et);
        this.mCanOperateNumTxt = (TextView) root.findViewById(R.id.can_num_value_text);
        this.mBuyPriceTxt01 = (TextView) root.findViewById(R.id.buy01_price_text);
        this.mSellPriceTxt01 = (TextView) root.findViewById(R.id.sell01_price_text);
        this.mBuyPriceTxt02 = (TextView) root.findViewById(R.id.buy02_price_text);
        this.mSellPriceTxt02 = (TextView) root.findViewById(R.id.sell02_price_text);
        this.mBuyPriceTxt03 = (TextView) root.findViewById(R.id.buy03_price_text);
        this.mSellPriceTxt03 = (TextView) root.findViewById(R.id.sell03_price_text);
        this.mBuyPriceTxt04 = (TextView) root.findViewById(R.id.buy04_price_text);
        this.mSellPriceTxt04 = (TextView) root.findViewById(R.id.sell04_price_text);
        this.mBuyPriceTxt05 = (TextView) root.findViewById(R.id.buy05_price_text);
        this.mSellPriceTxt05 = (TextView) root.findViewById(R.id.sell05_price_text);
        this.mBuyNumTxt01 = (TextView) root.findViewById(R.id.buy01_num_text);
        this.mBuyNumTxt02 = (TextView) root.findViewById(R.id.buy02_num_text);
        this.mBuyNumTxt03 = (TextView) root.findViewById(R.id.buy03_num_text);
        this.mBuyNumTxt04 = (TextView) root.findViewById(R.id.buy04_num_text);
        this.mBuyNumTxt05 = (TextView) root.findViewById(R.id.buy05_num_text);
        this.mSellNumTxt01 = (TextView) root.findViewById(R.id.sell01_num_text);
        this.mSellNumTxt02 = (TextView) root.findViewById(R.id.sell02_num_text);
        this.mSellNumTxt03 = (TextView) root.findViewById(R.id.sell03_num_text);
        this.mSellNumTxt04 = (TextView) root.findViewById(R.id.sell04_num_text);
        this.mSellNumTxt05 = (TextView) root.findViewById(R.id.sell05_num_text);
        this.mPlusNumBtn = (ImageView) root.findViewById(R.id.num_plus_btn);
        this.mAddNumBtn = (ImageView) root.findViewById(R.id.num_add_btn);
        this.mPlumPriceBtn = (ImageView) root.findViewById(R.id.price_plus_btn);
        this.mAddPriceBtn = (ImageView) root.findViewById(R.id.price_add_btn);
        this.mContent = (LinearLayout) root.findViewById(R.id.tradebuy_layout01);
        this.mBuySell = (LinearLayout) root.findViewById(R.id.five_buyorsell);
        this.mSpWtfs = (DropDownEditTextView) this.mRootView.findViewById(R.id.sp_wtsf);
        this.buy_1 = (LinearLayout) root.findViewById(R.id.buy_1);
        this.buy_2 = (LinearLayout) root.findViewById(R.id.buy_2);
        this.buy_3 = (LinearLayout) root.findViewById(R.id.buy_3);
        this.buy_4 = (LinearLayout) root.findViewById(R.id.buy_4);
        this.buy_5 = (LinearLayout) root.findViewById(R.id.buy_5);
        this.sell_1 = (LinearLayout) root.findViewById(R.id.sall_1);
        this.sell_2 = (LinearLayout) root.findViewById(R.id.sall_2);
        this.sell_3 = (LinearLayout) root.findViewById(R.id.sall_3);
        this.sell_4 = (LinearLayout) root.findViewById(R.id.sall_4);
        this.sell_5 = (LinearLayout) root.findViewById(R.id.sall_5);
        // Tapping a quote row copies that level's price into the price field, but only for limit
        // modes; in market mode the field is disabled and holds a placeholder text.
        this.buy_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StockOptionsEntrustFragment.this.isMarketPriceTrade()) {
                    StockOptionsEntrustFragment.this.mPriceEt.setText(StockOptionsEntrustFragment.this.mBuyPriceTxt01.getText().toString());
                }
            }
        });
        this.buy_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StockOptionsEntrustFragment.this.isMarketPriceTrade()) {
                    StockOptionsEntrustFragment.this.mPriceEt.setText(StockOptionsEntrustFragment.this.mBuyPriceTxt02.getText().toString());
                }
            }
        });
        this.buy_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StockOptionsEntrustFragment.this.isMarketPriceTrade()) {
                    StockOptionsEntrustFragment.this.mPriceEt.setText(StockOptionsEntrustFragment.this.mBuyPriceTxt03.getText().toString());
                }
            }
        });
        this.buy_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StockOptionsEntrustFragment.this.isMarketPriceTrade()) {
                    StockOptionsEntrustFragment.this.mPriceEt.setText(StockOptionsEntrustFragment.this.mBuyPriceTxt04.getText().toString());
                }
            }
        });
        this.buy_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StockOptionsEntrustFragment.this.isMarketPriceTrade()) {
                    StockOptionsEntrustFragment.this.mPriceEt.setText(StockOptionsEntrustFragment.this.mBuyPriceTxt05.getText().toString());
                }
            }
        });
        this.sell_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StockOptionsEntrustFragment.this.isMarketPriceTrade()) {
                    StockOptionsEntrustFragment.this.mPriceEt.setText(StockOptionsEntrustFragment.this.mSellPriceTxt01.getText().toString());
                }
            }
        });
        this.sell_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StockOptionsEntrustFragment.this.isMarketPriceTrade()) {
                    StockOptionsEntrustFragment.this.mPriceEt.setText(StockOptionsEntrustFragment.this.mSellPriceTxt02.getText().toString());
                }
            }
        });
        this.sell_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StockOptionsEntrustFragment.this.isMarketPriceTrade()) {
                    StockOptionsEntrustFragment.this.mPriceEt.setText(StockOptionsEntrustFragment.this.mSellPriceTxt03.getText().toString());
                }
            }
        });
        this.sell_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StockOptionsEntrustFragment.this.isMarketPriceTrade()) {
                    StockOptionsEntrustFragment.this.mPriceEt.setText(StockOptionsEntrustFragment.this.mSellPriceTxt04.getText().toString());
                }
            }
        });
        this.sell_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StockOptionsEntrustFragment.this.isMarketPriceTrade()) {
                    StockOptionsEntrustFragment.this.mPriceEt.setText(StockOptionsEntrustFragment.this.mSellPriceTxt05.getText().toString());
                }
            }
        });
    }

    /**
     * Snapshots the code, price and quantity into fields that the send methods read, then shows a
     * confirmation table. Only the confirm button goes on to sendEntrust.
     */
    private void isConfirm() {
        // These fields, not the widgets, are what sendLimitedEntrust and sendMarketEntrust read,
        // so the dialog and the request carry the same values.
        this.mCode = this.mCodeEt.getText().toString();
        this.mPrice = this.mPriceEt.getText().toString();
        this.mOperateNum = this.mOperateNumEt.getText().toString();
        DialogModel model = DialogModel.create();
        model.add("合约编号:", this.mCode);
        model.add("合约名称:", this.mNameEt.getText().toString());
        String message = "";
        // Market orders list no price and skip the quantity warning, since the price field only
        // shows placeholder text then.
        if (!isMarketPriceTrade()) {
            model.add("委托价格:", this.mPriceEt.getText().toString());
            message = "" + reckon();
        }
        model.add("委托数量:", this.mOperateNum);
        model.add("报价方式:", this.ENTRUST_MODE_NAME[this.spinnerId]);
        // With no warning, the message is just the tab prefix from reckon (or empty in market
        // mode) followed by the question.
        String message2 = message + "\t\t是否交易?";
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("交易确认");
        dialog.setTableContent(model.getTableList());
        dialog.setContent(message2);
        dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                StockOptionsEntrustFragment.this.sendEntrust();
            }
        });
        dialog.setCancel(getString(R.string.cancel), null);
        dialog.show(getActivity());
    }

    /**
     * Builds the warning line for the dialog by comparing the typed quantity with the displayed
     * operable quantity. It always starts with two tabs, and the warning text is appended only
     * when the quantity is larger.
     */
    private String reckon() {
        boolean isWarm = false;
        StringBuffer sb = new StringBuffer();
        sb.append("\t\t");
        String price = this.mPriceEt.getText().toString();
        String operateNum = this.mOperateNumEt.getText().toString();
        String cannum = this.mCanOperateNumTxt.getText().toString();
        // Empty fields count as 0, so an empty operable quantity makes any positive typed quantity
        // trigger the warning.
        double doubleprice = !price.equals("") ? BaseFuction.getTransStrToDouble(price) : 0.0d;
        double num = !operateNum.equals("") ? BaseFuction.getTransStrToDouble(operateNum) : 0.0d;
        double dCannum = !cannum.equals("") ? BaseFuction.getTransStrToDouble(cannum) : 0.0d;
        // Example: a quantity of 12 against an operable 10 appends both warning sentences; 10
        // against 10 returns just the two tabs.
        if (num > dCannum) {
            sb.append("委托数量超出上限，");
            isWarm = true;
        }
        if (isWarm) {
            sb.append("交易可能不成功。\n");
        }
        return sb.toString();
    }

    /**
     * Starts the heartbeat thread and attaches every form listener; isStopPriceTask is cleared
     * first because the thread loops only while it is false.
     */
    private void registerListener() {
        this.isStopPriceTask = false;
        // A fresh thread has pricego false, so the check below always starts it.
        this.priceheartThread = new PriceheartThread();
        if (!this.priceheartThread.pricego) {
            this.priceheartThread.start();
        }
        this.mCodeSearchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Request code 0 here is the one onActivityResult checks for, and it reads the
                // chosen contract back from the "code" extra.
                bundle.putInt("id_Mark", 12568);
                bundle.putInt("mark_type", 4099);
                bundle.putString("name_Mark", "期权代码查询");
                intent.putExtras(bundle);
                intent.setClass(StockOptionsEntrustFragment.this.getActivity(), StockOptionsQuiryNew.class);
                StockOptionsEntrustFragment.this.startActivityForResult(intent, 0);
            }
        });
        this.mOpeartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Limit modes require code, price and quantity; market modes skip the price. Both
                // require the code to be exactly 8 characters before the confirmation opens.
                if (!StockOptionsEntrustFragment.this.isMarketPriceTrade()) {
                    if (StockOptionsEntrustFragment.this.mCodeEt.getText().length() == 0 || StockOptionsEntrustFragment.this.mPriceEt.getText().length() == 0 || StockOptionsEntrustFragment.this.mOperateNumEt.getText().length() == 0) {
                        StockOptionsEntrustFragment.this.showShortToast("  合约代码、价格、数量必须填写。");
                        return;
                    } else if (StockOptionsEntrustFragment.this.mCodeEt.getText().length() != 8) {
                        StockOptionsEntrustFragment.this.showShortToast("  合约代码必须为完整的8位。");
                        return;
                    }
                } else if (StockOptionsEntrustFragment.this.mCodeEt.getText().length() == 0 || StockOptionsEntrustFragment.this.mOperateNumEt.getText().length() == 0) {
                    StockOptionsEntrustFragment.this.showShortToast("  合约代码、价格、数量必须填写。");
                    return;
                } else if (StockOptionsEntrustFragment.this.mCodeEt.getText().length() != 8) {
                    StockOptionsEntrustFragment.this.showShortToast("  合约代码必须为完整的8位。");
                    return;
                }
                StockOptionsEntrustFragment.this.isConfirm();
            }
        });
        // Decrements the quantity, stopping at 0: a value of 1 becomes 0, and 0 stays 0. An empty
        // field is left untouched.
        this.mPlusNumBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StockOptionsEntrustFragment.this.mOperateNumEt.getText().toString() != null && !StockOptionsEntrustFragment.this.mOperateNumEt.getText().toString().equals("")) {
                    int num = BaseFuction.getTransStrToInt(StockOptionsEntrustFragment.this.mOperateNumEt.getText().toString());
                    if (num >= 1) {
                        StockOptionsEntrustFragment.this.mOperateNumEt.setText("" + (num - 1));
                    }
                }
            }
        });
        // Increments the quantity, and an empty field becomes 1.
        this.mAddNumBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StockOptionsEntrustFragment.this.mOperateNumEt.getText().toString().equals("")) {
                    int num = BaseFuction.getTransStrToInt(StockOptionsEntrustFragment.this.mOperateNumEt.getText().toString());
                    StockOptionsEntrustFragment.this.mOperateNumEt.setText("" + (num + 1));
                    return;
                }
                StockOptionsEntrustFragment.this.mOperateNumEt.setText("1");
            }
        });
        // Steps the price down by one unit at the current decimal count and reformats it. For
        // example, with mDecimalNum 3, "0.125" becomes "0.124".
        this.mPlumPriceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StockOptionsEntrustFragment.this.mPriceEt.getText().toString().equals("")) {
                    double price = BaseFuction.getTransStrToDouble(StockOptionsEntrustFragment.this.mPriceEt.getText().toString());
                    // Only positive prices are decremented, so the field never steps below zero
                    // from a positive start, though 0.001 can step to "0.000".
                    if (price > 0.0d) {
                        switch (StockOptionsEntrustFragment.this.mDecimalNum) {
                            case 2:
                                StockOptionsEntrustFragment.this.mPriceEt.setText(BaseFuction.getFormatString(price - 0.01d, "0.00"));
                                return;
                            case 3:
                                StockOptionsEntrustFragment.this.mPriceEt.setText(BaseFuction.getFormatString(price - 0.001d, "0.000"));
                                return;
                            case 4:
                                StockOptionsEntrustFragment.this.mPriceEt.setText(BaseFuction.getFormatString(price - 1.0E-4d, "0.0000"));
                                return;
                            default:
                                StockOptionsEntrustFragment.this.mPriceEt.setText(BaseFuction.getFormatString(price - 0.01d, "0.00"));
                                return;
                        }
                    }
                }
            }
        });
        // Steps the price up by one unit at the current decimal count; every switch branch
        // returns, so the line after the if runs only for an empty field.
        this.mAddPriceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StockOptionsEntrustFragment.this.mPriceEt.getText().toString() != null && !StockOptionsEntrustFragment.this.mPriceEt.getText().toString().equals("")) {
                    double price = BaseFuction.getTransStrToDouble(StockOptionsEntrustFragment.this.mPriceEt.getText().toString());
                    switch (StockOptionsEntrustFragment.this.mDecimalNum) {
                        case 2:
                            StockOptionsEntrustFragment.this.mPriceEt.setText(BaseFuction.getFormatString(price + 0.01d, "0.00"));
                            return;
                        case 3:
                            StockOptionsEntrustFragment.this.mPriceEt.setText(BaseFuction.getFormatString(price + 0.001d, "0.000"));
                            return;
                        case 4:
                            StockOptionsEntrustFragment.this.mPriceEt.setText(BaseFuction.getFormatString(price + 1.0E-4d, "0.0000"));
                            return;
                        default:
                            StockOptionsEntrustFragment.this.mPriceEt.setText(BaseFuction.getFormatString(price + 0.01d, "0.00"));
                            return;
                    }
                }
                // An empty price starts at "0.01" regardless of mDecimalNum.
                StockOptionsEntrustFragment.this.mPriceEt.setText("0.01");
            }
        });
        this.mPriceEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Action 6 is IME_ACTION_DONE. When a name is shown, myMoney is positive and the
                // price is positive, it estimates the operable quantity as whole lots of 100.
                if (actionId == 6 && StockOptionsEntrustFragment.this.mNameEt.getText().toString() != null && !StockOptionsEntrustFragment.this.mNameEt.getText().toString().equals("") && StockOptionsEntrustFragment.this.myMoney > 0.0d && BaseFuction.getTransStrToDouble(StockOptionsEntrustFragment.this.mPriceEt.getText().toString()) > 0.0d) {
                    // Example: myMoney 10000 at price 0.3 gives 33333.3/100 = 333.33, truncated to
                    // 333, times 100 = 33300.
                    StockOptionsEntrustFragment.this.mCanOperateNumTxt.setText("" + (((long) (StockOptionsEntrustFragment.this.myMoney / BaseFuction.getTransStrToDouble(StockOptionsEntrustFragment.this.mPriceEt.getText().toString()) / 100.0d)) * 100L));
                    return false;
                }
                return false;
            }
        });
        // Caps input at 8 characters, which is also the length the watcher and the open button
        // treat as a complete code.
        this.mCodeEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        this.mCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A complete code becomes mCode and triggers a quote request; the keyboard is
                // hidden since no more typing is needed.
                if (s.length() == 8) {
                    StockOptionsEntrustFragment.this.mCode = s.toString();
                    StockOptionsEntrustFragment.this.sendMarketPrice(true);
                    ((InputMethodManager) StockOptionsEntrustFragment.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(StockOptionsEntrustFragment.this.mCodeEt.getWindowToken(), 0);
                    return;
                }
                // Any shorter or partial code clears contract-dependent data and resets the
                // one-time price pre-fill.
                StockOptionsEntrustFragment.this.priceEdited = false;
                StockOptionsEntrustFragment.this.clearAllDataInCode();
                StockOptionsEntrustFragment.this.onlyone = 0;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        this.mPriceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty price resets the heartbeat counter and stops the price flag, but the
                // next check overrides that whenever a full code is present.
                if (StockOptionsEntrustFragment.this.mPriceEt.getText().toString().length() == 0) {
                    StockOptionsEntrustFragment.this.priceheartThread.pricecount = 0;
                    StockOptionsEntrustFragment.this.priceheartThread.pricego = false;
                }
                // With a complete code, each price edit restarts the count, so pricesend is raised
                // only after about 2 seconds without further edits.
                if (StockOptionsEntrustFragment.this.mCodeEt.getText().toString().length() == 8) {
                    StockOptionsEntrustFragment.this.priceheartThread.pricecount = 0;
                    StockOptionsEntrustFragment.this.priceheartThread.pricego = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Switching modes updates spinnerId first, because isMarketPriceTrade and the send methods
        // read it.
        this.mSpWtfs.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
            @Override
            public void onItemChange(String text, int position) {
                if (text == null) {
                    return;
                }
                StockOptionsEntrustFragment.this.spinnerId = position;
                // Market mode locks the price controls and shows a placeholder, then re-queries
                // the operable quantity with no price when the code is complete.
                if (StockOptionsEntrustFragment.this.isMarketPriceTrade()) {
                    StockOptionsEntrustFragment.this.mPlumPriceBtn.setEnabled(false);
                    StockOptionsEntrustFragment.this.mAddPriceBtn.setEnabled(false);
                    StockOptionsEntrustFragment.this.mPriceEt.setEnabled(false);
                    // Setting this text also fires the price watcher.
                    StockOptionsEntrustFragment.this.mPriceEt.setText("市价委托");
                    StockOptionsEntrustFragment.this.mCanOperateNumTxt.setText("--");
                    if (StockOptionsEntrustFragment.this.mCodeEt.getText().length() == 8) {
                        StockOptionsEntrustFragment.this.sendDealCount();
                        return;
                    }
                    return;
                }
                // Back in a limit mode, the price controls are re-enabled and the price is
                // re-fetched. With a full code, resetting onlyone lets the next quote pre-fill the
                // price and query the quantity again; otherwise the placeholder is cleared.
                StockOptionsEntrustFragment.this.mPlumPriceBtn.setEnabled(true);
                StockOptionsEntrustFragment.this.mAddPriceBtn.setEnabled(true);
                StockOptionsEntrustFragment.this.mPriceEt.setEnabled(true);
                StockOptionsEntrustFragment.this.mCanOperateNumTxt.setText("--");
                if (StockOptionsEntrustFragment.this.mCodeEt.getText().length() == 8) {
                    StockOptionsEntrustFragment.this.onlyone = 0;
                    StockOptionsEntrustFragment.this.sendMarketPrice(true);
                } else {
                    StockOptionsEntrustFragment.this.mPriceEt.setText("");
                }
            }
        });
    }

    // Ticks every 500 ms until stopped and raises the price/market refresh flags.
    public class PriceheartThread extends Thread {
        /**
         * Half-second ticks since the last price edit; the price watcher resets it to 0.
         */
        public int pricecount = 0;
        public boolean pricego = false;
        public boolean pricesend = false;
        /**
         * Half-second ticks since the thread started; only the run loop changes it.
         */
        public int marketCount = 0;
        public boolean isMarketSend = false;

        @Override
        public void run() {
            // The loop ends when isStopPriceTask becomes true or the thread is interrupted.
            while (!StockOptionsEntrustFragment.this.isStopPriceTask) {
                // pricecount reaches 4 after four 500 ms sleeps, so pricesend is raised about 2
                // seconds after the last reset, provided pricego is set.
                if (this.pricego && this.pricecount == 4) {
                    this.pricesend = true;
                }
                // Checked by equality at 10, which the counter reaches about 5 seconds after
                // start; the flag then stays set because the loop does not clear it.
                if (this.marketCount == 10) {
                    this.isMarketSend = true;
                }
                try {
                    // onDestroyView interrupts the thread, which lands here and returns
                    // immediately instead of waiting for the next check of the stop flag.
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    e.toString();
                    return;
                }
                this.pricecount++;
                this.marketCount++;
            }
        }
    }

    /**
     * Sends a limit-price entrust with the snapshot values and the first stock account. Each
     * listed precondition must hold, and market mode is excluded, so this method and
     * sendMarketEntrust never both send.
     */
    private void sendLimitedEntrust() {
        if (this.mCode != null && this.mOperateNum != null && this.str1026 != null && this.mPrice != null && TradeHelper.STOCK_ACCOUNTS != null && !isMarketPriceTrade()) {
            // The price is sent under 1041 and the mode under 2314, using ENTRUST_MODE for spinner
            // positions 0 or 1.
            DataHolder holderInput = TradeHelper.getDataHolder("12560").setString("1026", this.str1026).setString("1021", TradeHelper.STOCK_ACCOUNTS[0][0]).setString("1019", TradeHelper.STOCK_ACCOUNTS[0][1]).setString("2285", this.mCode).setString("1041", this.mPrice).setString("1040", this.mOperateNum).setString("2314", this.ENTRUST_MODE[this.spinnerId]);
            TradePack pack = new TradePack(holderInput.getData());
            this.request_12560 = new TradeNioRequest(new TradePack[]{pack});
            registRequestListener(this.request_12560);
            sendRequest(this.request_12560, false);
        }
    }

    /**
     * Market-price counterpart of sendLimitedEntrust. It needs no price, also checks that at least
     * one stock account exists, and only runs in market mode.
     */
    private void sendMarketEntrust() {
        if (this.mCode != null && this.mOperateNum != null && this.str1026 != null && TradeHelper.STOCK_ACCOUNTS != null && TradeHelper.STOCK_ACCOUNTS.length > 0 && isMarketPriceTrade()) {
            // The mode goes under 1213 here, taken from ENTRUST_MODE positions 2–4, i.e. "3", "1"
            // or "2".
            DataHolder holderInput1 = TradeHelper.getDataHolder("12584").setString("1026", this.str1026).setString("1021", TradeHelper.STOCK_ACCOUNTS[0][0]).setString("1019", TradeHelper.STOCK_ACCOUNTS[0][1]).setString("2285", this.mCode).setString("1040", this.mOperateNum).setString("1213", this.ENTRUST_MODE[this.spinnerId]);
            TradePack pack = new TradePack(holderInput1.getData());
            this.request_12584 = new TradeNioRequest(new TradePack[]{pack});
            registRequestListener(this.request_12584);
            sendRequest(this.request_12584, false);
        }
    }

    @Override
    public DataHolder handlerQueryCategory(DataHolder dataHolder) {
        String oddType = "";
        if (this.posType == 1) {
            if (this.type == 0) {
                oddType = "1";
            } else if (this.type == 1) {
                oddType = "0";
            } else if (this.type == 2) {
                oddType = "2";
            }
        }
        // The opening type 2 case sends account fields when an account is present, with 1026 fixed
        // at "2"; without accounts, only 2287 and 1026 are set.
        if (this.posType == 0 && this.type == 2) {
            if (TradeHelper.STOCK_ACCOUNTS == null || TradeHelper.STOCK_ACCOUNTS.length <= 0) {
                dataHolder.setString("2287", "").setString("1026", "2");
            } else {
                dataHolder.setString("1021", TradeHelper.STOCK_ACCOUNTS[0][0]).setString("1019", TradeHelper.STOCK_ACCOUNTS[0][1]).setString("2287", "").setString("1026", "2");
            }
        } else {
            // Every other combination sends an empty 2285 plus the oddType chosen above.
            dataHolder.setString("2285", "").setString("2286", oddType);
        }
        return dataHolder;
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        String price;
        super.handleResponse(request, response);
        TradeNioResponse nioResponse = (TradeNioResponse) response;
        TradePack pack = nioResponse.getTradePack();
        // A missing pack is reported to the user only for entrust requests, since the order may
        // have reached the server; quote and quantity requests fail silently.
        if (pack == null) {
            if (request == this.request_12560 || request == this.request_12584) {
                promptTrade("  网络连接异常，请查询今日委托，检查本次委托是否成功提交。");
                return;
            }
            return;
        }
        // A quote response with no rows returns without touching the panel; a failed one only
        // clears isHaveInfo.
        if (request == this.request_12566) {
            DataHolder recvHolderData = DataHolder.getFrom(pack.getData());
            if (!recvHolderData.isOK()) {
                this.isHaveInfo = false;
            } else if (recvHolderData.getRowCount() != 0) {
                this.isHaveInfo = true;
                String strpriceStep = recvHolderData.getString(0, "1181");
                String strprice = recvHolderData.getString(0, "1178");
                // The decimal count for the price buttons comes from field 1181, read before the
                // trimmed copies are made.
                this.mDecimalNum = StockOptionsHelper.calculateDecimalNum(strpriceStep);
                String price2 = TradeHelper.trimnull(strpriceStep);
                String price3 = TradeHelper.trimnull(strprice);
                this.mNameEt.setText(recvHolderData.getString(0, "1037"));
                String buyPrice1 = recvHolderData.getString(0, "1156");
                this.mBuyPriceTxt01.setText(buyPrice1);
                // Each quote price is coloured by Drawer.getColor against the 1178 value, so all
                // ten levels share the same reference.
                this.mBuyPriceTxt01.setTextColor(Drawer.getColor(buyPrice1, price3));
                String sellPrice1 = recvHolderData.getString(0, "1167");
                this.mSellPriceTxt01.setText(sellPrice1);
                this.mSellPriceTxt01.setTextColor(Drawer.getColor(sellPrice1, price3));
                String buyPrice2 = recvHolderData.getString(0, "1157");
                this.mBuyPriceTxt02.setText(buyPrice2);
                this.mBuyPriceTxt02.setTextColor(Drawer.getColor(buyPrice2, price3));
                String sellPrice2 = recvHolderData.getString(0, "1168");
                this.mSellPriceTxt02.setText(sellPrice2);
                this.mSellPriceTxt02.setTextColor(Drawer.getColor(sellPrice2, price3));
                String buyPrice3 = recvHolderData.getString(0, "1158");
                this.mBuyPriceTxt03.setText(buyPrice3);
                this.mBuyPriceTxt03.setTextColor(Drawer.getColor(buyPrice3, price3));
                String sellPrice3 = recvHolderData.getString(0, "1169");
                this.mSellPriceTxt03.setText(sellPrice3);
                this.mSellPriceTxt03.setTextColor(Drawer.getColor(sellPrice3, price3));
                String buyPrice4 = recvHolderData.getString(0, "1160");
                this.mBuyPriceTxt04.setText(buyPrice4);
                this.mBuyPriceTxt04.setTextColor(Drawer.getColor(buyPrice4, price3));
                String sellPrice4 = recvHolderData.getString(0, "1170");
                this.mSellPriceTxt04.setText(sellPrice4);
                this.mSellPriceTxt04.setTextColor(Drawer.getColor(sellPrice4, price3));
                String buyPrice5 = recvHolderData.getString(0, "1161");
                this.mBuyPriceTxt05.setText(buyPrice5);
                this.mBuyPriceTxt05.setTextColor(Drawer.getColor(buyPrice5, price3));
                String sellPrice5 = recvHolderData.getString(0, "1171");
                this.mSellPriceTxt05.setText(sellPrice5);
                this.mSellPriceTxt05.setTextColor(Drawer.getColor(sellPrice5, price3));
                this.mBuyNumTxt01.setText(recvHolderData.getString(0, "1151"));
                this.mBuyNumTxt02.setText(recvHolderData.getString(0, "1152"));
                this.mBuyNumTxt03.setText(recvHolderData.getString(0, "1153"));
                this.mBuyNumTxt04.setText(recvHolderData.getString(0, "1154"));
                this.mBuyNumTxt05.setText(recvHolderData.getString(0, "1155"));
                this.mSellNumTxt01.setText(recvHolderData.getString(0, "1162"));
                this.mSellNumTxt02.setText(recvHolderData.getString(0, "1163"));
                this.mSellNumTxt03.setText(recvHolderData.getString(0, "1164"));
                this.mSellNumTxt04.setText(recvHolderData.getString(0, "1165"));
                this.mSellNumTxt05.setText(recvHolderData.getString(0, "1166"));
                // Pre-fills the price only once per code (onlyone 0), only in limit modes, and
                // only if priceEdited is false.
                if (!this.priceEdited && !isMarketPriceTrade() && this.onlyone == 0) {
                    String buyPrice12 = recvHolderData.getString(0, "1156");
                    String sellPrice12 = recvHolderData.getString(0, "1167");
                    // Closing (posType 1) starts from the buy-1 price and opening from the sell-1
                    // price; any other posType starts from "0.00".
                    if (this.posType == 1) {
                        price = buyPrice12;
                    } else if (this.posType == 0) {
                        price = sellPrice12;
                    } else {
                        price = "0.00";
                    }
                    // Falls back when a value is empty or zero: the chosen quote first, then the
                    // 1181 value, then the 1178 value, then "0.00". Example: sell-1 "0", 1181 ""
                    // and 1178 "0.2150" give "0.2150".
                    if (price != null && !price.equals("") && Double.parseDouble(price) != 0.0d) {
                        price2 = price;
                    } else if (price2 == null || price2.equals("") || Double.parseDouble(price2) == 0.0d) {
                        if (price3 != null && !price3.equals("") && Double.parseDouble(price3) != 0.0d) {
                            price2 = price3;
                        } else {
                            price2 = "0.00";
                        }
                    }
                    this.mPriceEt.setText(price2);
                    // The quantity query uses the price just filled in, so it must follow setText.
                    sendDealCount();
                    // Incrementing blocks further pre-fills until a code change, row click or mode
                    // switch resets onlyone.
                    this.onlyone++;
                }
            } else {
                return;
            }
        } else if (request == this.requset_12570) {
            DataHolder recvHolderData2 = DataHolder.getFrom(pack.getData());
            if (!recvHolderData2.isOK()) {
                return;
            }
            if (recvHolderData2.getRowCount() == 0) {
                this.mCanOperateNumTxt.setText("0");
            } else {
                this.mCanOperateNumTxt.setText(recvHolderData2.getString(0, "1462"));
            }
        } else if (request == this.request_12584 || request == this.request_12560) {
            DataHolder recvHolderData3 = DataHolder.getFrom(pack.getData());
            clearAllData();
            if (recvHolderData3.isOK()) {
                promptTrade("  委托请求提交成功，委托号为：" + recvHolderData3.getString(0, "1042"));
                clearTable();
                // After a successful order, the table is cleared and reloaded so it reflects the
                // new position.
                sendTableRequest(false);
                return;
            }
            promptTrade(recvHolderData3.getMessage());
        }
    }

    @Override
    public void initView() {
        decodeArguments(getArguments());
        RelativeLayout root = (RelativeLayout) this.mLayoutInflater.inflate(R.layout.stockoptions_entrustfragment, null);
        // Mutates the existing layout params of the base table container in place to add 20-pixel
        // margins.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ((RelativeLayout) this.mRootView.findViewById(R.id.trade_base_table)).getLayoutParams();
        params.leftMargin = 20;
        params.topMargin = 20;
        setTradeContentView(root);
        findviews(root);
        registerListener();
        initData();
        configStr1021();
        // Opening with type 0 or 1 shows no table, matching sendFirstRequest, which hides it in
        // the same case.
        if (this.posType == 0 && (this.type == 0 || this.type == 1)) {
            return;
        }
        sendTableRequest(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String code = bundle.getString("code");
                if (code != null) {
                    this.onlyone = 0;
                    clearAllDataInCode();
                    // Setting an 8-character code fires the code watcher, which stores mCode and
                    // requests a quote; the cursor is then moved to the end.
                    this.mCodeEt.setText(code);
                    this.mCodeEt.setSelection(code.length());
                }
            }
        }
    }

    @Override
    public void onTableRowClick(TableLayoutGroup.TableLayoutData data, int firstColumn, String[] headerNames, String[] allDataInfos) {
        if (firstColumn >= 0 && firstColumn < this.tableLayout.getDataModel().size() && !TextUtils.isEmpty(data.stockCode)) {
            this.mCodeEt.setText(data.stockCode);
            this.mCodeEt.setSelection(data.stockCode.length());
            this.onlyone = 0;
        }
    }

    /**
     * Asks the server for the operable quantity of the current contract. It needs a complete code
     * and a non-null str1026, and reads the first stock account.
     */
    public void sendDealCount() {
        if (this.mCodeEt.getText().toString().length() == 8 && this.str1026 != null) {
            // 11110 is the value of ACTION_DEALCOUNT.
            this.mCurrAction = 11110;
            // In market mode the price is sent empty, and the mode code comes from
            // ENTRUST_MODE_12570 rather than ENTRUST_MODE.
            DataHolder dataHolder = TradeHelper.getDataHolder("12570").setString("1026", this.str1026).setString("1021", TradeHelper.STOCK_ACCOUNTS[0][0]).setString("1019", TradeHelper.STOCK_ACCOUNTS[0][1]).setString("2285", this.mCode).setString("1041", isMarketPriceTrade() ? "" : this.mPriceEt.getText().toString()).setString("1213", this.ENTRUST_MODE_12570[this.spinnerId]).setString("2287", "");
            TradePack pack = new TradePack(dataHolder.getData());
            this.requset_12570 = new TradeNioRequest(new TradePack[]{pack});
            registRequestListener(this.requset_12570);
            sendRequest(this.requset_12570, false);
        }
    }

    /**
     * Runs from the confirmation dialog and dispatches on the current mode, so exactly one of the
     * two senders can build a request.
     */
    public void sendEntrust() {
        this.mCurrAction = ACTION_ENTRUST;
        if (isMarketPriceTrade()) {
            sendMarketEntrust();
        } else {
            sendLimitedEntrust();
        }
        // The request is built synchronously from mCode, mPrice and mOperateNum before this reset
        // nulls mPrice and clears the form.
        clearAllData();
    }

    @Override
    public void sendFirstRequest() {
        if (this.posType != 0 || (this.type != 0 && this.type != 1)) {
            this.tableLayout.setVisibility(View.VISIBLE);
            sendTableRequest(false);
        } else {
            this.tableLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the five-level quote for mCode using the first stock account; it does nothing when
     * mCode is null or there are no accounts.
     */
    public void sendMarketPrice(boolean delay) {
        if (this.mCode != null && TradeHelper.STOCK_ACCOUNTS != null && TradeHelper.STOCK_ACCOUNTS.length > 0) {
            this.mCurrAction = ACTION_QUERYPRICE;
            DataHolder holderInput = TradeHelper.getDataHolder("12566").setString("2285", this.mCode).setString("1021", TradeHelper.STOCK_ACCOUNTS[0][0]);
            TradePack pack = new TradePack(holderInput.getData());
            this.request_12566 = new TradeNioRequest(new TradePack[]{pack});
            registRequestListener(this.request_12566);
            // The request is kept in request_12566 so handleResponse can recognise its reply; a
            // newer request replaces it, and a reply to an older one then matches none of the
            // branches here.
            sendRequest(this.request_12566, true);
        }
    }

    @Override
    public void setStockOptionsFlag() {
        this.isMarketFlagTable = true;
    }

    @Override
    public void onDestroyView() {
        this.isStopPriceTask = true;
        if (this.priceheartThread != null) {
            this.priceheartThread.interrupt();
        }
        super.onDestroyView();
    }

    /**
     * Returns the default display's width in pixels; it needs an attached activity for
     * getSystemService.
     */
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int swidth = wm.getDefaultDisplay().getWidth();
        return swidth;
    }
}
