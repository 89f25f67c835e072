package com.android.dazhihui.ui.delegate.screen.trade.entrust;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.threetrade.contract.ThreeTradeEntrustContract;
import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock;
import com.android.dazhihui.ui.delegate.screen.trade.contract.TradeEntrustContract;
import com.android.dazhihui.ui.delegate.screen.trade.presenter.TradeEntrustPresenter;
import com.android.dazhihui.ui.delegate.util.JsonAWalkingDictionary;
import com.android.dazhihui.ui.delegate.view.BuySellFiveWidget;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.KeyboardQuantityUtil;
import com.android.dazhihui.ui.widget.KeyboardUtil;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.DzhConstCustom;
import java.util.List;
import java.util.Vector;

public class GeneralEntrust extends DelegateBaseFragment<TradeEntrustContract.Presenter> implements TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener, ThreeTradeEntrustContract.View, ApproriatenessManager.ApproriatenessListener, TradeEntrustContract.View {

    private CapitalAdapter capitalAdapter;
    private EditText mEtCount;//委托数量
    private KeyboardUtil codeKeyboard;
    private KeyboardQuantityUtil mKeyboard;//数量键盘
    private Vector<String[]> mDataShow;//表格数据展示
    private Vector<String[]> mData;//表格数据
    private Vector<Integer> mDataColor;//表格数据颜色
    private int mTradeType;//委托方式类型
    private boolean mIsSupportMarketPriceTrade=true;//标记此类型用户是否支持市价买卖

    private LinearLayout mLlDt;
    private LinearLayout mLlZt;
    private ImageView mImgNothing;//无数据图标
    private int type;
    private Button btnTradeType;
    private RecyclerView rvCapital;
    private ImageView ivNumUp;
    private ImageView ivNumDown;
    private String amount;
    private boolean isStopPriceTask;
    private TextView tv1, tv2, tv3, tv4;
    private LinearLayout llTab, llMinChart, llSelf;
    private BuySellFiveWidget buySellFiveWidget;
    private TradeStockFuzzyQueryView mTradeStockFuzzyQueryView;
    private LinearLayout llBuySell;
    private boolean isLarge;
    private View lTab;
    private View scrollView;
    private PriceheartThread mPriceheartThread;
    private Button mBtnEntrust;
    private View mContent1;
    private EditText mEtPrice;
    private ImageView mImgPriceDown;
    private ImageView mImgPriceUp;
    private LinearLayout mLlTable;
    private TableLayoutGroup mOldTable;
    private View mRootView;
    private DropDownEditTextView mSpAccount;
    private DropDownEditTextView mSpWtfs;
    private String sAccount;
    private String sCode;
    private String sPrice;
    private String[] headers = {"名称", "市值", "盈亏", "收益率", "持仓", "可用", "成本", "现价"};
    private String[] fields = {"1037", "1065", "1064", "1320", "1060", "1061", "1062", "1181"};
    private int priceDotNum = 3;
    private boolean isMarketOnlyMarketServer = false;


    private void initData() {
        // Trade type 1 has no market-price entry, so its tab row is hidden; every other type
        // allows market price.
        if (mTradeType != 1) {
            mIsSupportMarketPriceTrade = true;
        } else {
            mIsSupportMarketPriceTrade = false;
            llTab.setVisibility(View.GONE);
        }

        presenter = new TradeEntrustPresenter();
        presenter.attachView(this);
        //按委托类型读取表格字段和表头
        List<String[]> dict = mTradeType == 1 ? JsonAWalkingDictionary.getInstance().getJsonDictionary("22201") : JsonAWalkingDictionary.getInstance().getJsonDictionary("11147");
        // Row 0 holds field ids and row 1 the matching headers, index for index. If the dictionary
        // is null, the built-in defaults above stay in use.
        if (dict != null) {
            fields = dict.get(0);
            headers = dict.get(1);
        }

        // These overrides write to header indexes 1, 2 and 6, so the header array needs at least 7
        // entries.
        if (DzhConstCustom.getFlag() == 8657) {
            headers[1] = "参考市值";
            headers[2] = "参考盈亏";
            headers[6] = "参考成本";
        }
        if (DzhConstCustom.getFlag() == 8639) {
            headers[2] = "参考盈亏";
        }
        if (DzhConstCustom.getFlag() == 8635) {
            headers[6] = "盈亏成本价";
        }
        // The four two-line column titles are filled only when there are exactly 8 headers;
        // otherwise the labels keep their earlier text.
        if (headers.length == 8){
            tv1.setText(headers[0] + "/" + headers[1]);
            tv2.setText(headers[2] + "/" + headers[3]);
            tv3.setText(headers[4] + "/" + headers[5]);
            tv4.setText(headers[6] + "/" + headers[7]);
        }

        colorSelected = getResources().getColor(R.color.bule_color);
        colorUnSelected = getResources().getColor(R.color.textColor);

        // Integer division runs first, so on a 1080 px screen the width is 1080/7 = 154, times 4 =
        // 616, not 617.
        if (!isLarge || (mTradeType == 1)) {
            RelativeLayout.LayoutParams temp1 = new RelativeLayout.LayoutParams(getScreenWidth()/7*4, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mContent1.setLayoutParams(temp1);
        }
        // A new heartbeat thread is made on every init but started only when isStopPriceTask is
        // set; clearing the flag then keeps a second call from starting another one.
        mPriceheartThread = new PriceheartThread();
        if (isStopPriceTask ){
            mPriceheartThread.start();
            isStopPriceTask = false;
        }
        priceDotNum = 3;
        clearDataWithoutCode();
        // Hand-over values from the activity are read once and then cleared on it, so a later
        // initData run does not apply the same code, account, price or amount again.
        if (((TradeCommonStock) getActivity()).scode != null) {
            sCode = ((TradeCommonStock) getActivity()).scode;
            sAccount = ((TradeCommonStock) getActivity()).saccount;
            sPrice = ((TradeCommonStock) getActivity()).sprice;
            amount = ((TradeCommonStock) getActivity()).amount;

            ((TradeCommonStock) getActivity()).scode = null;
            ((TradeCommonStock) getActivity()).saccount = null;
            ((TradeCommonStock) getActivity()).sprice = null;
            ((TradeCommonStock) getActivity()).amount = null;
        }
        // A handed-over amount fills the quantity field once and is then dropped.
        if (amount != null) {
            mEtCount.setText(amount);
            amount = null;
        }
        if (mIsSupportMarketPriceTrade) {
            mSpWtfs.setEditable(false);
            btnTradeType.setVisibility(View.VISIBLE);
        } else {//不支持市价
            btnTradeType.setVisibility(View.GONE);
        }
        mSpAccount.setEditable(false);//账户下拉
        accountReset();
        buySellFiveWidget.setBuySellType(type);
        // Type 0 styles the screen for buying in red; any other value styles it for selling in
        // blue.
        if (type == 0) {
            mEtPrice.setHint("买入价");
            mEtCount.setHint("买入量");
            mBtnEntrust.setText("买入");
            mSpWtfs.getEditText().setTextColor(getResources().getColor(R.color.trade_buy_color));//红
            // The large layout (except trade type 1) only swaps the button background; the input
            // frames are recoloured only in the compact layout.
            if (isLarge && mTradeType != 1) {
                mBtnEntrust.setBackgroundResource(R.drawable.wt_button_buy_large);
            } else {
                mEtPrice.setBackgroundResource(R.drawable.wt_et_frame_red);
                mEtCount.setBackgroundResource(R.drawable.wt_et_frame_red);
                mSpWtfs.setBackgroundResource(R.drawable.wt_frame_red);
                mTradeStockFuzzyQueryView.setEtFrame(R.drawable.wt_et_frame_red);
                mBtnEntrust.setBackgroundResource(R.drawable.wt_button_buy);
            }
            mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_red);
            mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_red);
            ivNumDown.setBackgroundResource(R.drawable.wt_count_down_red);
            ivNumUp.setBackgroundResource(R.drawable.wt_count_up_red);
            btnTradeType.setBackgroundColor(getResources().getColor(R.color.trade_buy_color));

            if (isAdded()) {
                mBtnEntrust.setTextColor(getResources().getColorStateList(R.color.wt_button_buy_text_color));
            }
            mLlDt.setBackgroundResource(R.drawable.xc_buy);
            mLlZt.setBackgroundResource(R.drawable.xc_buy);

        } else {//委卖
            mEtPrice.setHint("卖出价");
            mEtCount.setHint("卖出量");
            mBtnEntrust.setText("卖出");
            if (isLarge && mTradeType != 1) {
                mBtnEntrust.setBackgroundResource(R.drawable.wt_button_sell_large);
            } else {
                mSpWtfs.setBackgroundResource(R.drawable.wt_frame_blue);
                mTradeStockFuzzyQueryView.setEtFrame(R.drawable.wt_et_frame_blue);
                mEtPrice.setBackgroundResource(R.drawable.wt_et_frame_blue);
                mEtCount.setBackgroundResource(R.drawable.wt_et_frame_blue);
                mBtnEntrust.setBackgroundResource(R.drawable.wt_button_sell);
            }
            mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue);
            mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue);
            ivNumDown.setBackgroundResource(R.drawable.wt_count_down_blue);
            ivNumUp.setBackgroundResource(R.drawable.wt_count_up_blue);
            if (isAdded()) {
                mBtnEntrust.setTextColor(getResources().getColorStateList(R.color.wt_button_sell_text_color));
            }
            mLlDt.setBackgroundResource(R.drawable.xc_sell);
            mLlZt.setBackgroundResource(R.drawable.xc_sell);
            mSpWtfs.getEditText().setTextColor(getResources().getColor(R.color.single_stock_diagosis_blue));//蓝
            btnTradeType.setBackgroundColor(getResources().getColor(R.color.single_stock_diagosis_blue));
        }
        if (DzhConstCustom.getFlag() == 8661) {
            isMarketOnlyMarketServer = true;
        }

        mLlTable.setVisibility(View.VISIBLE);
        mOldTable.setVisibility(View.GONE);
        // Fresh empty vectors on each init, so the holdings list starts empty until data arrives.
        mDataColor = new Vector<Integer>();
        mDataShow = new Vector<String[]>();
        mData = new Vector<String[]>();
        capitalAdapter = new CapitalAdapter(getActivity());
        capitalAdapter.refreshData(mDataShow, mDataColor);
        rvCapital.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvCapital.setAdapter(capitalAdapter);
        capitalAdapter.setOnItemClickListener((parent, view, position, id) -> onCapitalItemClick(parent, view, position, id));
        //初始暂无挂单,隐藏
        mImgNothing.setVisibility(View.GONE);

        // Only the large layout for trade types other than 1 shows the buy/sell panel and minute
        // chart; selling there hides llSelf, while in the compact layout selling hides lTab.
        if (isLarge && mTradeType != 1) {
            llBuySell.setVisibility(View.VISIBLE);
            llMinChart.setVisibility(View.VISIBLE);
            if (type == 1) {
                llSelf.setVisibility(View.GONE);
            } 
        } else {
            if (type == 1) {
                lTab.setVisibility(View.GONE);
            } else {
                lTab.setVisibility(View.VISIBLE);
            }
        }
        showDefaultTab();

    }


    /**
     * The code keyboard is tied to the fuzzy-query code field, and the quantity keyboard to
     * mEtCount together with scrollView.
     */
    private void initKeyboard() {
        //股票键盘
        codeKeyboard = new KeyboardUtil(mRootView, getActivity(),mTradeStockFuzzyQueryView.getmEtCode());
        //数量键盘
        mKeyboard = new KeyboardQuantityUtil(mRootView, getActivity(), mEtCount, scrollView); 
    }

    /**
     * Background ticker that wakes every 500 ms and runs until isPriceTaskStopped reports true for
     * this fragment.
     */
    public class PriceheartThread extends Thread {
        public int numcount = 0;
        public boolean numgo = false;
        public int hqCount = 0;
        public boolean hqgo = false;

        public void run() {
            Thread.currentThread().setName("PriceheartThread");
            while (!GeneralEntrust.isPriceTaskStopped(GeneralEntrust.this)) {

                // The equality test makes each send fire once per reset of its counter. With
                // numcount reset to 0, the quantity request goes out one tick later, about 500 ms.
                if (numgo && numcount == 1) {
                    sendCount();
                }
                // The quote refresh fires when hqCount reaches 10, that is ten 500 ms sleeps,
                // about 5 s after it was reset to 0.
                if ((hqgo && hqCount == 10)) {
                    sendHqFromHq(false);
                }

                // An interrupt is swallowed and the loop goes on, so only isPriceTaskStopped ends
                // this thread.
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.toString();
                }
                numcount++;
                hqCount++;
            }

        }
    }

    //是否是北交所股票
    private boolean isBJStock() {
        // True when the code starts with "BJ" or bit 28 of stockExtendedStatus is set (for example
        // 0x10000000), and in both cases stockType must be 1.
        return (!TextUtils.isEmpty(realcode) && realcode.startsWith("BJ") ||  ((stockExtendedStatus >> 28) & 0x01) > 0) && stockType == 1;
    }
    private String realcode;
    private long stockExtendedStatus;
    private int stockType;
    private int colorSelected;
    private int colorUnSelected;

}
