package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.trade.contract.MarginCommonEntrustContract;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DropDownEditTextView3;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.DzhConstCustom;
import java.util.ArrayList;

/**
 * Margin entrust screen. Handles the 还款/还券 type choice and opens the debt or securities list for
 * selection.
 */
public class MarginCommonEntrust extends DelegateBaseFragment<MarginCommonEntrustContract.Presenter>
        implements ApproriatenessManager.ApproriatenessListener, TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener,
        MarginCommonEntrustContract.View {
    private int type;

    /**
     * Index 0 and 1 match the cases in onItemChange: 0 is automatic order, 1 is designated
     * contract.
     */
    public static final String[] HZ_ALSO_K = { "自动顺序还款", "指定合约还款" };
    public static final String[] HZ_ALSO_Q = { "自动顺序还券", "指定合约还券" };
    /**
     * Static, so one value is shared by every instance of this screen.
     */
    public static String mAlsoAssiNeed;

    /**
     * -1 is the initial automatic state and -2 is the designated-contract state. hasAlsoType maps
     * them to spinner index 0 and 1.
     */
    private int mAlsoState = -1;// 还券还款状态
    private View mRootView;
    private View mContent1;
    private TextView mTvZt;// 涨停
    private TextView mTvDt;// 跌停
    private TextView mTvAvaNum;// 可用数量
    private TextView mTvXh;// 融资融券可用（负债）
    private DropDownEditTextView3 mAlsoTypeSpinner;// 还券还款选择
    private Button mAlsoGoListBtn;// 前往 还款或还券列表
    private EditText mEtPrice;// 委托价格
    private EditText mEtCount;// 委托数量
    private ImageView mImgPriceUp;// 价格加减数量变化展示
    private ImageView mImgPriceDown;// 价格加减数量变化展示
    private ListView mListView;// 持仓资金的listView
    private ImageView mImgNothing;// 列表无数据时显示
    private TextView mTvToRmb;// 换算成人民币
    private Button mBtnEntrust;// 委托按钮

    private LinearLayout mLlContent2;
    private LinearLayout mLlSell5;
    private TextView mTvSellPrice5;
    private TextView mTvSellNum5;
    private LinearLayout mLlSell4;
    private TextView mTvSellPrice4;
    private TextView mTvSellNum4;
    private LinearLayout mLlSell3;
    private TextView mTvSellPrice3;
    private TextView mTvSellNum3;
    private LinearLayout mLlSell2;
    private TextView mTvSellPrice2;
    private TextView mTvSellNum2;
    private LinearLayout mLlSell1;
    private TextView mTvSellPrice1;
    private TextView mTvSellNum1;
    private LinearLayout mLlBuy1;
    private TextView mTvBuyPrice1;
    private TextView mTvBuyNum1;
    private LinearLayout mLlBuy2;
    private TextView mTvBuyPrice2;
    private TextView mTvBuyNum2;
    private LinearLayout mLlBuy3;
    private TextView mTvBuyPrice3;
    private TextView mTvBuyNum3;
    private LinearLayout mLlBuy4;
    private TextView mTvBuyPrice4;
    private TextView mTvBuyNum4;
    private LinearLayout mLlBuy5;
    private TextView mTvBuyPrice5;
    private TextView mTvBuyNum5;

    private TradeStockFuzzyQueryView mTradeStockFuzzyQueryView;
    private LinearLayout mAlsoLinear;// 还款还券类型布局
    private boolean mFirstInitAlso;// 标识融资还款还券选择界面是否第一次类型初始化
    /**
     * Field codes exposed through getFieldsShow. The order is kept as listed.
     */
    private String[] FIELDS_SHOW = {"1037", "1065", "1064", "1320",
            "1060", "1061", "1062", "1181"};
    private DropDownEditTextView mSpAccount;  //账号输入框或者Spinner控件
    private LinearLayout mLlDt; //跌停布局
    private LinearLayout mLlZt; //涨停布局
    private RelativeLayout mRlZdt; //涨跌停外层布局
    private RelativeLayout mRlXh; //融资融券可用 Relative布局
    private View scrollView; //滑动的View
    private LinearLayout mLlTable;
    private TableLayoutGroup mOldTable;

    private DropDownEditTextView mSpWtfs;  //委托方式控件
    private boolean supportDesignatedContract = false; //是否指定合约

    /**
     * 初始化控件
     *
     */
    private void findViews() {
        // The spinner and button are looked up inside this layout, so it must be found first.
        mAlsoLinear = (LinearLayout) mRootView.findViewById(R.id.AlsoType);
        mAlsoTypeSpinner = (DropDownEditTextView3) mAlsoLinear.findViewById(R.id.spinner1);
        mAlsoGoListBtn = (Button) mAlsoLinear.findViewById(R.id.button1);

        mContent1 = mRootView.findViewById(R.id.content1);
        mSpAccount = (DropDownEditTextView) mRootView.findViewById(R.id.sp_account);
        mTradeStockFuzzyQueryView = (TradeStockFuzzyQueryView) mRootView.findViewById(R.id.tradestock_fuzzyquery);

        mLlDt = (LinearLayout) mRootView.findViewById(R.id.ll_dt);
        mLlZt = (LinearLayout) mRootView.findViewById(R.id.ll_zt);

        mTvZt = (TextView) mRootView.findViewById(R.id.tv_zt);
        mTvDt = (TextView) mRootView.findViewById(R.id.tv_dt);

        mRlZdt = (RelativeLayout) mRootView.findViewById(R.id.rl_zdt);
        mRlXh = (RelativeLayout) mRootView.findViewById(R.id.rl_xh);

        mTvXh = (TextView) mRootView.findViewById(R.id.tv_xh);
        mEtPrice = (EditText) mRootView.findViewById(R.id.et_price);
        mTvToRmb = (TextView) mRootView.findViewById(R.id.tv_tormb);// 换算人民币
        mImgPriceUp = (ImageView) mRootView.findViewById(R.id.img_price_up);
        mImgPriceDown = (ImageView) mRootView.findViewById(R.id.img_price_down);

        mEtCount = (EditText) mRootView.findViewById(R.id.et_num);

        mTvAvaNum = (TextView) mRootView.findViewById(R.id.tv_ava_num);

        mBtnEntrust = (Button) mRootView.findViewById(R.id.btn_entrust);
        mListView = (ListView) mRootView.findViewById(R.id.lv_cc);
        mImgNothing = (ImageView) mRootView.findViewById(R.id.img_nothing);

        mLlContent2 = (LinearLayout) mRootView.findViewById(R.id.five_buyorsell);
        mSpWtfs = (DropDownEditTextView) mRootView.findViewById(R.id.sp_wtsf);

        //卖5
        mLlSell5 = (LinearLayout) mRootView.findViewById(R.id.sall_5);
        mTvSellPrice5 = (TextView) mRootView.findViewById(R.id.tv_sell5_price);
        mTvSellNum5 = (TextView) mRootView.findViewById(R.id.tv_sell5_num);
        //卖4
        mLlSell4 = (LinearLayout) mRootView.findViewById(R.id.sall_4);
        mTvSellPrice4 = (TextView) mRootView.findViewById(R.id.tv_sell4_price);
        mTvSellNum4 = (TextView) mRootView.findViewById(R.id.tv_sell4_num);
        //卖3
        mLlSell3 = (LinearLayout) mRootView.findViewById(R.id.sall_3);
        mTvSellPrice3 = (TextView) mRootView.findViewById(R.id.tv_sell3_price);
        mTvSellNum3 = (TextView) mRootView.findViewById(R.id.tv_sell3_num);
        //卖2
        mLlSell2 = (LinearLayout) mRootView.findViewById(R.id.sall_2);
        mTvSellPrice2 = (TextView) mRootView.findViewById(R.id.tv_sell2_price);
        mTvSellNum2 = (TextView) mRootView.findViewById(R.id.tv_sell2_num);
        //卖1
        mLlSell1 = (LinearLayout) mRootView.findViewById(R.id.sall_1);
        mTvSellPrice1 = (TextView) mRootView.findViewById(R.id.tv_sell1_price);
        mTvSellNum1 = (TextView) mRootView.findViewById(R.id.tv_sell1_num);
        //买1
        mLlBuy1 = (LinearLayout) mRootView.findViewById(R.id.buy_1);
        mTvBuyPrice1 = (TextView) mRootView.findViewById(R.id.tv_buy1_price);
        mTvBuyNum1 = (TextView) mRootView.findViewById(R.id.tv_buy1_num);
        //买2
        mLlBuy2 = (LinearLayout) mRootView.findViewById(R.id.buy_2);
        mTvBuyPrice2 = (TextView) mRootView.findViewById(R.id.tv_buy2_price);
        mTvBuyNum2 = (TextView) mRootView.findViewById(R.id.tv_buy2_num);
        //买3
        mLlBuy3 = (LinearLayout) mRootView.findViewById(R.id.buy_3);
        mTvBuyPrice3 = (TextView) mRootView.findViewById(R.id.tv_buy3_price);
        mTvBuyNum3 = (TextView) mRootView.findViewById(R.id.tv_buy3_num);
        //买4
        mLlBuy4 = (LinearLayout) mRootView.findViewById(R.id.buy_4);
        mTvBuyPrice4 = (TextView) mRootView.findViewById(R.id.tv_buy4_price);
        mTvBuyNum4 = (TextView) mRootView.findViewById(R.id.tv_buy4_num);
        //买5
        mLlBuy5 = (LinearLayout) mRootView.findViewById(R.id.buy_5);
        mTvBuyPrice5 = (TextView) mRootView.findViewById(R.id.tv_buy5_price);
        mTvBuyNum5 = (TextView) mRootView.findViewById(R.id.tv_buy5_num);

        scrollView = mRootView.findViewById(R.id.ll_trade_entrust);
        mLlTable = (LinearLayout) mRootView.findViewById(R.id.ll_table);
        mOldTable = (TableLayoutGroup) mRootView.findViewById(R.id.ll_old_table);// 委托列表
    }

    /**
     * These static accessors return the instance's field, which is null until findViews has run.
     */
    public static TextView getTvXh(MarginCommonEntrust marginCommonEntrust) {
        return marginCommonEntrust.mTvXh;
    }

    public static TextView getTvBuyPrice2(MarginCommonEntrust marginCommonEntrust) {
        return marginCommonEntrust.mTvBuyPrice2;
    }

    public static TradeStockFuzzyQueryView getTradeStockFuzzyQueryView(MarginCommonEntrust marginCommonEntrust) {
        return marginCommonEntrust.mTradeStockFuzzyQueryView;
    }

    public static TextView getTvBuyPrice3(MarginCommonEntrust marginCommonEntrust) {
        return marginCommonEntrust.mTvBuyPrice3;
    }

    /**
     * 显示还款或还券类型选择，并按当前状态选中对应类型
     *
     */
    private void hasAlsoType() {
        // Set to true whenever the selector is shown, and never reset in this method.
        supportDesignatedContract = true;
        mFirstInitAlso = true;
        mAlsoLinear.setVisibility(View.VISIBLE);
        mAlsoTypeSpinner = (DropDownEditTextView3) mAlsoLinear.findViewById(R.id.spinner1);

        String[] alsoK = HZ_ALSO_K;
        int currentType = type;
        // Any type other than 5 gets the securities labels, so only type 5 shows the two HZ_ALSO_K
        // entries. Both arrays have two entries, so the list always holds indexes 0 and 1.
        if (currentType != 5) {
            alsoK = HZ_ALSO_Q;
        }
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < alsoK.length; i++) {
            list.add(alsoK[i]);
        }
        // The listener is registered before the list data and the current position are set.
        mAlsoTypeSpinner.setOnItemChangeListener(new DropDownEditTextView3.OnItemChangeListener() {
            @Override
            public void onItemChange(String curStr, int index) {
                //清空数据
                clearAllData();
                clearZdhyData();
                switch (index) {
                    case 0:
                        resetAlsoAutoState(MarginCommonEntrust.this);
                        break;
                    case 1:
                        showAlsoAssiState(MarginCommonEntrust.this);
                        break;
                }

                // This is the only place the flag is cleared. It returns to true each time
                // hasAlsoType runs, so it marks the first item change after the selector is shown.
                if (isFirstInitAlso(MarginCommonEntrust.this)) {
                    setFirstInitAlso(MarginCommonEntrust.this, false);
                }
            }
        });
        // Always resets the selection to index 0. The switch on mAlsoState below then moves it to
        // 1 for the -2 state.
        mAlsoTypeSpinner.setDropDownListData(list, 0, true);
        mAlsoTypeSpinner.setEditable(false);

        mAlsoGoListBtn = (Button) mAlsoLinear.findViewById(R.id.button1);

        mAlsoGoListBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { //打开欠款或欠券列表
                Bundle bundle = new Bundle();
                if (getType(MarginCommonEntrust.this) == 5) {
                    // The type 5 branch clears the shared chosen list and the need-repay text
                    // before opening the query screen, so the screen starts from an empty
                    // selection.
                    MarginDirectEntrust.chooseDataList = null;
                    setNeedRepay(MarginCommonEntrust.this, "");
                    int mId = 4;
                    String mName = "欠款查询";
                    // Multiple choice changes the id from 4 to 12892 and adds CHOICE_TYPE. The
                    // name changes only when DzhConstCustom.getFlag() is 8626; otherwise it stays
                    // 欠款查询.
                    if (isMultipleChoice(MarginCommonEntrust.this)) {
                        mId = 12892;
                        if (DzhConstCustom.getFlag() == 8626) {
                            mName = "未指定偿还负债订单明细";
                        }
                        bundle.putBoolean("CHOICE_TYPE", true);
                    }
                    bundle.putInt("id_Mark", mId);
                    bundle.putInt("mark_type", 1);
                    bundle.putString("name_Mark", mName);
                    bundle.putInt("hk_type", 1);
                } else {
                    bundle.putInt("id_Mark", 12370);
                    bundle.putInt("mark_type", 1);
                    bundle.putString("name_Mark", "欠券查询");
                    bundle.putInt("hk_type", 1);
                }
                bundle.putBoolean("special_flag", isSpecialFlag(MarginCommonEntrust.this));
                Intent intent = new Intent(getActivity(), MarginQueryActivity.class);
                intent.putExtras(bundle);
                // Request code 0 is the only one this screen starts here, so a result with code 0
                // comes from the debt or securities list.
                startActivityForResult(intent, 0);
            }
        });
        // Only -1 and -2 are mapped here. Any other state leaves the selection at index 0, which
        // setDropDownListData just set.
        switch (mAlsoState) {
            case -1: // 初始状态，选中自动顺序
                mAlsoTypeSpinner.setCurrentPositon(0);
                break;
            case -2: // 指定合约状态
                mAlsoTypeSpinner.setCurrentPositon(1);
                break;
        }

        // In designated-contract state the 融资融券可用 text is replaced by the static mAlsoAssiNeed.
        // Because the field is static, it holds whatever value was last set, from any instance.
        if (isAlsoAssiState()) {
            mTvXh.setText(mAlsoAssiNeed);
        }
    }

    public static String[] getFieldsShow(MarginCommonEntrust marginCommonEntrust) {
        return marginCommonEntrust.FIELDS_SHOW;
    }

    public static TextView getTvBuyPrice4(MarginCommonEntrust marginCommonEntrust) {
        return marginCommonEntrust.mTvBuyPrice4;
    }

}
