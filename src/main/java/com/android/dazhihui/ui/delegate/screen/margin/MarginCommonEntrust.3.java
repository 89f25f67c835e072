package com.android.dazhihui.ui.delegate.screen.margin;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.trade.contract.MarginCommonEntrustContract;
import com.android.dazhihui.ui.delegate.screen.trade.presenter.MarginCommonEntrustPresenter;
import com.android.dazhihui.ui.delegate.util.AWalkingDictionary;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.KeyboardQuantityUtil;
import com.android.dazhihui.ui.widget.KeyboardUtil;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 融资融券委托买卖
 */
public class MarginCommonEntrust extends DelegateBaseFragment<MarginCommonEntrustContract.Presenter>
        implements ApproriatenessManager.ApproriatenessListener, MarginCommonEntrustContract.View, TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener {

    /**
     * Static, so the code is shared by every instance of this fragment and outlives it.
     */
    public static String sCode;
    private String sAccount;
    private String sPrice;
    private TradeStockFuzzyQueryView mTradeStockFuzzyQueryView;
    private ListView mListView;
    private LayoutInflater mInflater;
    private MyAdapter myAdapter;
    private ImageView mImgNothing;
    private ImageView mImgPriceUp;
    private ImageView mImgPriceDown;
    private RelativeLayout mRlZdt;
    private RelativeLayout mRlXh;
    private Vector<String[]> mDataShow;//每一列的标题
    private Vector<String[]> mData;//除了标题之外的数据集
    private Vector<Integer> mDataColor;//涨跌数据集
    private PriceheartThread mPriceheartThread;
    private int type;
    private LinearLayout mLlTable;
    private LinearLayout mLlContent2;
    private boolean mIsSupportMarketPriceTrade=true;
    private LinearLayout mLlDt;
    private LinearLayout mLlZt;
    private LinearLayout mLlSell5;
    private LinearLayout mLlSell4;
    private LinearLayout mLlSell3;
    private LinearLayout mLlSell2;
    private LinearLayout mLlSell1;
    private LinearLayout mLlBuy1;
    private LinearLayout mLlBuy2;
    private LinearLayout mLlBuy3;
    private LinearLayout mLlBuy4;
    private LinearLayout mLlBuy5;
    private TableLayoutGroup mOldTable;
    private View mRootView;
    private String[] HEADERS_SHOW = {"\u540d\u79f0", "\u5e02\u503c", "\u76c8\u4e8f", "\u6536\u76ca\u7387",
            "\u6301\u4ed3", "\u53ef\u7528", "\u6210\u672c", "\u73b0\u4ef7"};
    private String[] FIELDS_SHOW = {"1037", "1065", "1064", "1320", "1060", "1061", "1062", "1181"};
    private boolean isMarketOnlyMarketServer = false;
    private boolean isStopPriceTask = true;
    public class PriceheartThread extends Thread {
        public int numcount = 0;
        public boolean numgo = false;
        public int hqCount = 0;
        public boolean hqgo = false;

        @Override
        public void run() {
            Thread.currentThread().setName("PriceheartThread");
            // Each pass sleeps 500 ms and then bumps both counters, so numcount reaches 4 about 2
            // s and hqCount reaches 10 about 5 s after they were last 0. The tests use ==, and
            // this loop never resets either counter, so each request fires once per return to 0
            // and only while its go flag is set.
            while (!isPriceTaskStopped(MarginCommonEntrust.this)) {
                if (numgo && numcount == 4) {
                    sendCount();
                }
                if (hqgo && hqCount == 10) {
                    sendHqFromHq(false);
                }
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException ex) {
                    ex.toString();
                }
                numcount++;
                hqCount++;
            }
        }
    }
    private int mAlsoState = -1;// 标志当前请求类型(标还券，直接还款)
    /**
     * Static like sCode; for type 4 they are set from the selected contract row before the row's
     * code is shown.
     */
    public static String mAlsoAssiNeed;//融资买入当前的股数
    public static String mAlsoContractNum;//合约号
    public static String mAlsoSerialNum;//合约流水号
    private boolean special_flag;//是否是定制版

    private void initData() {
        presenter = new MarginCommonEntrustPresenter();
        presenter.attachView(this);
        // Integer division comes first: a 1080 px screen gives 1080 / 7 = 154, times 4 = 616 px,
        // slightly under four sevenths.
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(getScreenWidth() / 7 * 4, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mContent1.setLayoutParams(lp2);
        mPriceheartThread = new PriceheartThread();
        // The flag is cleared right after start, so the heartbeat thread is started only while it
        // was still true.
        if (isStopPriceTask) {
            mPriceheartThread.start();
            isStopPriceTask = false;
        }
        clearDataWithoutCode();
        clearZdhyData();

        if (type == 0 || type == 1) {
            // The hand-off values on the host screen are copied and then nulled, so a code passed
            // in is applied once and a later initData keeps the current one. Types 0 and 1 expect
            // a MarginCommonScreen host; any other host throws ClassCastException here.
            if (((MarginCommonScreen) getActivity()).scode != null) {
                sCode = ((MarginCommonScreen) getActivity()).scode;
                sAccount = ((MarginCommonScreen) getActivity()).saccount;
                sPrice = ((MarginCommonScreen) getActivity()).sprice;
                ((MarginCommonScreen) getActivity()).scode = null;
                ((MarginCommonScreen) getActivity()).saccount = null;
                ((MarginCommonScreen) getActivity()).sprice = null;
            }
        } else if (type == 2 || type == 3||type==5||type==4) {
            // Types 2 to 5 expect a MarginCommonScreen2 host instead, with the same copy-then-null
            // hand-off.
            if (((MarginCommonScreen2) getActivity()).scode != null) {
                sCode = ((MarginCommonScreen2) getActivity()).scode;
                sAccount = ((MarginCommonScreen2) getActivity()).saccount;
                sPrice = ((MarginCommonScreen2) getActivity()).sprice;
                ((MarginCommonScreen2) getActivity()).scode = null;
                ((MarginCommonScreen2) getActivity()).saccount = null;
                ((MarginCommonScreen2) getActivity()).sprice = null;
            }
        }
        // Types 4 and 5 hide mRlZdt; mRlXh shows for them, except type 4 under flag 8661. All
        // other types show mRlZdt and hide mRlXh.
        if (type==5||type==4){
            mRlZdt.setVisibility(View.GONE);
            if (type==4&&DzhConstCustom.getFlag()==8661){
                mRlXh.setVisibility(View.GONE);
            }else {
                mRlXh.setVisibility(View.VISIBLE);
            }
        }else {
            mRlZdt.setVisibility(View.VISIBLE);
            mRlXh.setVisibility(View.GONE);
        }
        // The mode field appears only for types 0, 1 and 2 and only while market-price trading is
        // supported; it is never editable.
        if (mIsSupportMarketPriceTrade){
            if (type==0||type==1||type==2){
                mSpWtfs.setVisibility(View.VISIBLE);
                mSpWtfs.setEditable(false);
                if (type==0||type==1){
                    mSpWtfs.setVisibility(View.VISIBLE);
                    mSpWtfs.setEditable(false);
                }
            }else {
                mSpWtfs.setVisibility(View.GONE);
            }
        }else {
            mSpWtfs.setVisibility(View.GONE);
        }
        mSpAccount.setEditable(false);
        ArrayList<String> account_list = new ArrayList<>();
        // Each entry reads "<account type> <account>" from columns 0 and 1 of a STOCK_ACCOUNTS
        // row. With no accounts the list is empty and index 0 is still passed as the selection.
        if (TradeHelper.STOCK_ACCOUNTS != null)
            for (int i = 0; i < TradeHelper.STOCK_ACCOUNTS.length; i++) {
                account_list.add(TradeHelper.getAccountType(TradeHelper.STOCK_ACCOUNTS[i][0]) + " " + TradeHelper.STOCK_ACCOUNTS[i][1]);
            }
        mSpAccount.setDropDownListData(account_list, 0, true);

        // Types 0, 2 and 4 get the buy look in red; every other type gets the sell look in blue.
        if (type == 0 || type == 2||type==4) {
            mEtPrice.setHint("买入价");
            mEtCount.setHint("买入量");
            mBtnEntrust.setText("买入");
            // 委托区背景
            mSpAccount.setBackgroundResource(R.drawable.wt_frame_red);
            mSpWtfs.setBackgroundResource(R.drawable.wt_frame_red);
            mLlContent2.setBackgroundResource(R.drawable.wt_frame_red);
            mTradeStockFuzzyQueryView.setEtFrame(R.drawable.wt_et_frame_red);
            mEtPrice.setBackgroundResource(R.drawable.wt_et_frame_red);
            mEtCount.setBackgroundResource(R.drawable.wt_et_frame_red);
            mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_red);
            mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_red);
            // 持仓、买入
            mBtnEntrust.setBackgroundResource(R.drawable.wt_button_buy);
            if (isAdded()) {
                mBtnEntrust.setTextColor(getResources().getColorStateList(R.color.wt_button_buy_text_color));
            }
            // 行情列表背景
            mLlDt.setBackgroundResource(R.drawable.xc_buy);
            mLlZt.setBackgroundResource(R.drawable.xc_buy);
            mLlSell5.setBackgroundResource(R.drawable.xc_buy);
            mLlSell4.setBackgroundResource(R.drawable.xc_buy);
            mLlSell3.setBackgroundResource(R.drawable.xc_buy);
            mLlSell2.setBackgroundResource(R.drawable.xc_buy);
            mLlSell1.setBackgroundResource(R.drawable.xc_buy);
            mLlBuy1.setBackgroundResource(R.drawable.xc_buy);
            mLlBuy2.setBackgroundResource(R.drawable.xc_buy);
            mLlBuy3.setBackgroundResource(R.drawable.xc_buy);
            mLlBuy4.setBackgroundResource(R.drawable.xc_buy);
            mLlBuy5.setBackgroundResource(R.drawable.xc_buy);
        } else {
            mEtPrice.setHint("卖出价");
            mEtCount.setHint("卖出量");
            mBtnEntrust.setText("卖出");
            // 委托区背景
            mSpAccount.setBackgroundResource(R.drawable.wt_frame_blue);
            mSpWtfs.setBackgroundResource(R.drawable.wt_frame_blue);
            mLlContent2.setBackgroundResource(R.drawable.wt_frame_blue);
            mTradeStockFuzzyQueryView.setEtFrame(R.drawable.wt_et_frame_blue);
            mEtPrice.setBackgroundResource(R.drawable.wt_et_frame_blue);
            mEtCount.setBackgroundResource(R.drawable.wt_et_frame_blue);
            mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue);
            mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue);
            // 持仓、卖出
            mBtnEntrust.setBackgroundResource(R.drawable.wt_button_sell);
            if (isAdded()) {
                mBtnEntrust.setTextColor(getResources().getColorStateList(R.color.wt_button_sell_text_color));
            }
            // 行情列表背景
            mLlDt.setBackgroundResource(R.drawable.xc_sell);
            mLlZt.setBackgroundResource(R.drawable.xc_sell);
            mLlSell5.setBackgroundResource(R.drawable.xc_sell);
            mLlSell4.setBackgroundResource(R.drawable.xc_sell);
            mLlSell3.setBackgroundResource(R.drawable.xc_sell);
            mLlSell2.setBackgroundResource(R.drawable.xc_sell);
            mLlSell1.setBackgroundResource(R.drawable.xc_sell);
            mLlBuy1.setBackgroundResource(R.drawable.xc_sell);
            mLlBuy2.setBackgroundResource(R.drawable.xc_sell);
            mLlBuy3.setBackgroundResource(R.drawable.xc_sell);
            mLlBuy4.setBackgroundResource(R.drawable.xc_sell);
            mLlBuy5.setBackgroundResource(R.drawable.xc_sell);
        }

        if (DzhConstCustom.getFlag()==8661) {
            isMarketOnlyMarketServer = true;
        }
        if (DzhConstCustom.getListShowMode() == 0) {
            mLlTable.setVisibility(View.GONE);
            mOldTable.setVisibility(View.VISIBLE);

            String[][] result = null;
            if (type == 4){
                if (special_flag) {
                    result = AWalkingDictionary.getHeadersAndFields("12371");
                } else {
                    result = AWalkingDictionary.getHeadersAndFields("12029");
                }
            } else if (type == 3 && special_flag) {
                result = AWalkingDictionary.getHeadersAndFields("22017");
            } else{
                result = AWalkingDictionary.getHeadersAndFields("12131");
            }
            // A null lookup keeps the default HEADERS_SHOW and FIELDS_SHOW. Both arrays are
            // replaced together so header i stays paired with field i.
            if (result != null) {
                HEADERS_SHOW = result[0];
                FIELDS_SHOW = result[1];
            }
            // Type 4 keeps the looked-up columns unchanged.
            if (type != 4) {
                adjustHeadersAndFields();
            }
            mOldTable.setHeaderColumn(HEADERS_SHOW);
            mOldTable.setPullDownLoading(false);
            mOldTable.setLoadingDown(false);
            mOldTable.setColumnClickable(null);
            mOldTable.setContinuousLoading(true);
            mOldTable.setHeaderBackgroundColor(getResources().getColor(R.color.white));
            mOldTable.setDrawHeaderSeparateLine(false);
            mOldTable.setHeaderTextColor(getResources().getColor(R.color.gray));
            mOldTable.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
            mOldTable.setHeaderHeight((int) getResources().getDimension(R.dimen.dip30));
            // Row height is four fifths of the content height, divided first: 503 / 5 * 4 = 400.
            mOldTable.setContentRowHeight((mOldTable.getContentHeight() / 5 * 4));
            mOldTable.setLeftPadding(25);
            mOldTable.setHeaderDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
            mOldTable.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
            mOldTable.setRowHighLightBackgroudDrawable(getResources().getDrawable(R.drawable.highlight_pressed_trade));
            mOldTable.setStockNameColor(getResources().getColor(R.color.list_header_text_color));
            mOldTable.setFirstColumnColorDifferent(true);
            mOldTable.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {
                @Override
                public void onTableHeaderClick(int column) {

                }

                @Override
                public void onTableRowClick(TableLayoutGroup.TableLayoutData data, int row) {
                    // Rows outside the current data model are ignored.
                    if (row >= 0 && row < getOldTable(MarginCommonEntrust.this).getDataModel().size()) {
                        if (getCode(MarginCommonEntrust.this) != null){
                            clearDataWithoutCodeFor(MarginCommonEntrust.this);
                        }
                        if (getType(MarginCommonEntrust.this) == 4) {
                            //变量赋值要在设合约号
                            Hashtable<String, String> hashtable=    getmTradeData(row);
                           // Missing keys become empty strings through nonNull, so the cursor
                           // position set below is 0 rather than failing on null. These are static
                           // fields, shared by every instance.
                           mAlsoContractNum  = Functions.nonNull(hashtable.get("1911"));
                            mAlsoSerialNum = Functions.nonNull(hashtable.get("1221"));
                            mAlsoAssiNeed = Functions.nonNull(hashtable.get("1463"));
                            String  contractCode = Functions.nonNull(hashtable.get("1036"));

                            if (checkAlsoAssiState(MarginCommonEntrust.this)){
                                getAlsoGoListBtn(MarginCommonEntrust.this).setText("合约号:" + mAlsoContractNum);
                                getTvXh(MarginCommonEntrust.this).setText(mAlsoAssiNeed);
                            }
                            getTradeStockFuzzyQueryView(MarginCommonEntrust.this).setStockCode(contractCode);
                            getTradeStockFuzzyQueryView(MarginCommonEntrust.this).setEtSelection(contractCode.length());
                        } else {
                            if (getType(MarginCommonEntrust.this) == 1){
                                // The loop does not break, so if "1019" appears more than once the
                                // last matching column sets the account. The row value is read at
                                // the same index as its field code.
                                for (int i = 0; i < getFieldsShow(MarginCommonEntrust.this).length; i++) {
                                    if (getFieldsShow(MarginCommonEntrust.this)[i].equals("1019")) {
                                        setAccount(MarginCommonEntrust.this,data.rowData[i]);
                                    }
                                }
                            }
                            // A row without a stock code leaves the code field untouched.
                            String stock = data.stockCode;
                            if (stock != null) {
                                getTradeStockFuzzyQueryView(MarginCommonEntrust.this).holdClick();
                                getTradeStockFuzzyQueryView(MarginCommonEntrust.this).setStockCode(stock);
                                getTradeStockFuzzyQueryView(MarginCommonEntrust.this).setHoldingStockName(data.stockName);
                                getTradeStockFuzzyQueryView(MarginCommonEntrust.this).setEtSelection(stock.length());
                            }
                        }
                    }
                }

                @Override
                public void onTableColumnClick(TableLayoutGroup.TableLayoutData data, int row, int col) {

                }

                @Override
                public void onTablePlateClick(TableLayoutGroup.TableLayoutData data) {

                }
            });
        } else {
            mLlTable.setVisibility(View.VISIBLE);
            mOldTable.setVisibility(View.GONE);
            mDataColor = new Vector<Integer>();
            mDataShow = new Vector<String[]>();
            mData = new Vector<String[]>();
            mInflater = LayoutInflater.from(getActivity());
            myAdapter = new MyAdapter();
            mListView.setAdapter(myAdapter);
            mImgNothing.setVisibility(View.GONE);
        }

        // The also-area starts hidden. hasAlsoType runs only for types 4 and 5, never under flags
        // 8602 or 8654, and a margin flag of 30 or 10 decides which flag test applies.
        mAlsoLinear.setVisibility(View.GONE);
        if (DzhConstCustom.getFlag() != 8602 && DzhConstCustom.getFlag() != 8654 && (type == 5 || type == 4)){
            if (DzhConstCustom.getMarginGtflag() != 30&&DzhConstCustom.getMarginGtflag() != 10) {
                if (DzhConstCustom.getFlag()== 8623||DzhConstCustom.getFlag()== 8624||DzhConstCustom.getFlag()== 8627||DzhConstCustom.getFlag()== 8646||(DzhConstCustom.getFlag()== 8626&&type==5)||DzhConstCustom.getFlag()== 8660||DzhConstCustom.getFlag()== 8650||(DzhConstCustom.getFlag()== 8651&&type==5)){
                    hasAlsoType();
                }
            } else if ((type != 4 || DzhConstCustom.getFlag() != 8621) && DzhConstCustom.getFlag() != 8613) {
                hasAlsoType();
            }
        }

    }

    // -1: 自动状态
    private boolean isAlsoAutoState() {
        return mAlsoState == -1;
    }

    // -2: 辅助状态
    private boolean isAlsoAssiState() {
        return mAlsoState == -2;
    }

    private View mContent1;

    private View scrollView;
    private KeyboardQuantityUtil mKeyboard;
    private KeyboardUtil codeKeyboard;

    private DropDownEditTextView mSpAccount;
    private DropDownEditTextView mSpWtfs;
    private EditText mEtPrice;
    private EditText mEtCount;
    private LinearLayout mAlsoLinear;
    private Button mBtnEntrust;

    private void initKeyboard() {
        mKeyboard = new KeyboardQuantityUtil(mRootView, getActivity(), mEtCount, scrollView);
        EditText etCode = mTradeStockFuzzyQueryView.getmEtCode();
        // The count field and the code field each get their own keyboard bound to mRootView; the
        // code field's input type is set first.
        setInputType(etCode);
        codeKeyboard = new KeyboardUtil(mRootView, getActivity(), etCode);
    }
}
