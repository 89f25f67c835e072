/*
 * Drives the margin-account direct repayment screen. Type 0 repays cash and type 1 returns
 * borrowed securities, and initCategory reads the type before initView decides which views exist.
 * Requests are kept in fields so that handleResponse can match each reply by identity: 12124 fills
 * the available amount and the amount due, 11102 resolves the account for a security and then
 * chains the balance and quote queries, and 12026 places the entrust after the isConfirm dialog.
 * In designated-contract mode the user picks contracts in MarginQueryActivity, and
 * onActivityResult reads them back either from the static chooseDataList or from bundle extras.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import com.android.dazhihui.ui.delegate.screen.newstock.NewShareHelper;
import com.android.dazhihui.ui.delegate.screen.trade.TradeFuzzyQueryStockInfo;
import com.android.dazhihui.ui.delegate.util.CapitalShowUtil;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DropDownEditTextView.OnItemChangeListener;
import com.android.dazhihui.ui.widget.DropDownEditTextView3;
import com.android.dazhihui.ui.widget.MarqueenText;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.TradeFlagHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import static com.android.dazhihui.ui.delegate.model.TradeHelper.STOCK_ACCOUNTS;
import static com.android.dazhihui.ui.delegate.model.TradeHelper.getAccountType;
import static com.android.dazhihui.ui.delegate.model.TradeHelper.isResponseBjsTypeByService;
import static com.android.dazhihui.ui.delegate.model.TradeHelper.trimPriceIfNeed;
import static com.android.dazhihui.util.DzhConstCustom.getFlag;
import static com.android.dazhihui.util.DzhConstCustom.isSupportMarginBJ;
import static com.android.dazhihui.util.Functions.add;
import static com.android.dazhihui.util.Functions.getCodeWithMarketCode;
import static com.android.dazhihui.util.Functions.getRealCode;
import static com.android.dazhihui.util.Functions.nonNull;

/**
 * 融资融券直接还款、还券
 */
@SuppressLint("ValidFragment")
public class MarginDirectEntrust extends TradeTableBaseFragment {
    /**
     * Placeholder text for the contract button. getAlsoSerialNum and isConfirm both treat a button
     * still showing this text as "no contract chosen".
     */
    public static final String ZDHY = "选择合约编号";
    private static final int ACTION_NONE = -1;
    private static final int ACTION_ENTRUST = 1;
    private int mCurrAction = ACTION_NONE;
    /**
     * mAlsoState mirrors the mode spinner: ALSO_AUTO for index 0 (automatic order) and ALSO_ASSI
     * for index 1 (designated contract). It starts in automatic mode.
     */
    public final static int ALSO_AUTO = -1;
    public final static int ALSO_ASSI = -2;
    private int mAlsoState = ALSO_AUTO;
    public static final int QUE_QK = 515;
    public static final int QUE_QQ = 516;
    /**
     * onActivityResult compares resultCode with this value 1, not with the platform's
     * Activity.RESULT_OK of -1, so the query screen has to return 1 for its result to be read.
     */
    public static final int RESULT_OK = 1;

    /**
     * findViews looks up the cash views only when type is not 1 and the security views only when
     * type is 1, so the views of the other screen stay null.
     */
    private TradeStockFuzzyQueryView tradeStockFuzzyQueryView;
    private EditText mEtAva;
    private EditText mEtNeed;
    private EditText mEtBackCaptial;
    private Button mBtnMax;
    private Button mBtnZjhq;
    private EditText mEtAvaCaptial;
    private CheckBox mCbShow;
    private EditText mEtNeedBack;
    private EditText mEtHkje;
    private Button mBtnAll;
    private Button mBtnZjhk;
    private TextView mTvCategory;
    private LinearLayout mLlZjhk, mLlZjhq;
    private DropDownEditTextView currencyTypeDropDown;
    private DropDownEditTextView mSpAccount;
    /**
     * Column headers and field keys are paired by index. adjustHeadersAndFields rewrites both
     * arrays together to keep them aligned.
     */
    private String[] HEADERS_SHOW = new String[]{""};
    private String[] FIELDS_SHOW = new String[]{""};
    private LinearLayout mAlsoLinear;
    private Button mAlsoGoListBtn;
    private DropDownEditTextView3 mAlsoTypeSpinner;
    /**
     * The dropdown position chosen from these labels becomes field 1558 in sendEntrust and
     * sendDealCount_hksz. Under flag 8662 the GUOKAI list takes over in designated mode, so the
     * same position then means a different item.
     */
    public static final String[]  REPAYMENT_METHODS = new String[] { "还款总额", "还款利息" };
    public static final String[]  REPAYMENT_METHODS_GUOKAI = new String[] { "还款利息", "还款本金" };
    private LinearLayout repaymentMethodLayout;
    private DropDownEditTextView repaymentMethodDropDown;

    /**
     * Set just before the mode spinner gets its data, so the first item-change callback only sets
     * the mode and does not clear the inputs or send queries.
     */
    private boolean mFirstInitAlso;
    /**
     * Amounts kept as strings with two decimals. null means nothing has been loaded, and
     * setAlsoAssiNeedBack then shows an empty field.
     */
    private String mTotalRepayment;
    private String mInterestRepayment;
    private String mPrincipalRepayment;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.getExtras() != null) {
            if (resultCode == RESULT_OK) {
                Bundle b = data.getExtras();
                int index = b.getInt("also_assi_back_index");
                switch (index) {
                    case 0: {
                        // Sums restart at "0" on every return. If the guard below exits early, the
                        // totals stay "0" and the button and fields keep their old text.
                        mTotalRepayment = "0";
                        mPrincipalRepayment = "0";
                        mInterestRepayment = "0";
                        String totalRepayment;
                        try {
                            // The contract button clears arrearsInfoList before it opens the query
                            // screen, so the totals are used only when the list has been filled
                            // again since then.
                            if (arrearsInfoList == null || arrearsInfoList.size() == 0) {
                                return;
                            }
                            mOrder_number = "";
                            str1990 = "";
                            mAlsoGoListBtn.setEllipsize(TruncateAt.valueOf("END"));
                            mAlsoGoListBtn.setSingleLine(true);
                            String print = "合约号：";
                            totalRepayment = "0";
                            // Example: rows with principal 100 and 50.5 and interest 1.2 and 0.3
                            // give principal "150.50" and interest "1.50". The contract ids join
                            // as "A,B", with a comma only between items and none at the end.
                            for (int i = 0; i < chooseDataList.size(); i++) {
                                Hashtable<String, String> temp = chooseDataList.get(i);
                                String str1 = nonNull(temp.get("1830"));// 本金
                                String str2 = nonNull(temp.get("1921"));// 利息
                                if (str1.isEmpty()) {
                                    str1 = "0";
                                }
                                if (str2.isEmpty()) {
                                    str2 = "0";
                                }
                                mPrincipalRepayment = add(mPrincipalRepayment, str1).setScale(2, BigDecimal.ROUND_HALF_UP).toString();// 本金相加
                                mInterestRepayment = add(mInterestRepayment, str2).setScale(2, BigDecimal.ROUND_HALF_UP).toString();// 利息相加
                                // The key that holds the total due differs under flag 8613.
                                String str4 = "1463";//需还总额
                                if (DzhConstCustom.getFlag() == 8613) {
                                    str4 = "1611";//需还总额
                                }
                                String str3 = nonNull(temp.get(str4));//需还总额
                                totalRepayment = add(totalRepayment, str3).setScale(2, BigDecimal.ROUND_HALF_UP).toString();// 总金额相加
                                // Under flag 8626 the contract id comes from a different key. The
                                // same id goes into both the button label and mOrder_number.
                                if (getFlag() == 8626){
                                    print += nonNull(temp.get("1911"));
                                    mOrder_number += nonNull(temp.get("1911"));
                                }else {
                                    print += nonNull(temp.get("1042"));
                                    mOrder_number += nonNull(temp.get("1042"));
                                }
                                // The 1990 values are joined in the same way. sendEntrust sends
                                // them when flag 8626 is active.
                                str1990 += nonNull(temp.get("1990"));
                                if (i != chooseDataList.size() - 1) {
                                    mOrder_number += ",";
                                    str1990 += ",";
                                    print += ",";
                                }
                            }
                            mAlsoGoListBtn.setText(print);
                        } catch (Exception e) {
                            return;
                        }
                        mTotalRepayment = totalRepayment;
                        // 需还款额
                        if (!mTotalRepayment.equals("0")) {
                            mXJHK_needforcheck = mTotalRepayment;
                        } else {
                            mXJHK_needforcheck = "";
                        }
                        mEtNeedBack.setText(mXJHK_needforcheck);
                        // The amount due is locked, the method goes back to the first item, and
                        // the repayment amount is prefilled with the whole total.
                        mEtNeedBack.setEnabled(false);
                        repaymentMethodDropDown.setCurrentItem(0);
                        mEtHkje.setText(mXJHK_needforcheck);
                    }
                    break;
                    case 1: {
                        // Path 1 takes the totals and the contract details straight from the
                        // extras that the query screen returns. The keys are used exactly as
                        // written.
                        mTotalRepayment = b.getString("total_repayment");
                        mPrincipalRepayment = b.getString("principal_repayment");
                        mInterestRepayment = b.getString("interest_repayment");

                        mAlsoContractNum = b.getString("alsocontractnum_repayment"); // 合约编号
                        mAlsoSerialNum = b.getString("alsoserialnum_repayment");
                        mAlsoAssiNeed = b.getString("aslsosssineed_repayment"); // 需还款额
                        mCode = b.getString("code_repayment"); // 证券代码
                        // The amount due is recomputed from the method dropdown only for cash
                        // repayment, under the flags that show that dropdown.
                        if (isAlsoAssiState()) {
                            if ((DzhConstCustom.getMarginGtflag() == 10||getFlag() == 8662|| getFlag() == 8626) && type == 0) {
                                this.setAlsoAssiNeedBack(repaymentMethodDropDown.getSelectedItemPosition());
                            }
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Moves the "1037" column to the front and drops the "1036" column, and does this only when
     * both are present. Trace: fields ["1036","1037","x"] give pricePos 0 and namePos 1. Index 1
     * is removed, then index 0, which leaves ["x"], and "1037" is inserted to give ["1037","x"].
     * Removing the higher index first keeps the lower index valid.
     */
    private void adjustHeadersAndFields() {
        int namePos = -1;
        int pricePos = -1;
        if (HEADERS_SHOW != null && FIELDS_SHOW != null) {
            for (int i = 0; i < FIELDS_SHOW.length; i++) {
                if (FIELDS_SHOW[i].equals("1036")) {
                    pricePos = i;
                }

                if (FIELDS_SHOW[i].equals("1037")) {
                    namePos = i;
                }
            }

            if (namePos != -1 && pricePos != -1) {
                List<String> names = new ArrayList<String>();

                for (String h : HEADERS_SHOW) {
                    names.add(h);
                }

                List<String> fields = new ArrayList<String>();

                for (String h : FIELDS_SHOW) {
                    fields.add(h);
                }

                if (namePos > pricePos) {
                    names.remove(namePos);
                    fields.remove(namePos);
                    names.remove(pricePos);
                    fields.remove(pricePos);
                } else {
                    names.remove(pricePos);
                    fields.remove(pricePos);
                    names.remove(namePos);
                    fields.remove(namePos);
                }

                names.add(0, "名称");
                fields.add(0, "1037");
                HEADERS_SHOW = (String[]) names.toArray(new String[names.size()]);
                FIELDS_SHOW = (String[]) fields.toArray(new String[fields.size()]);
            }
        }

    }

    /**
     * Switches to designated-contract mode. The mode changes only once the contract button exists.
     * The button shows the chosen contract or the placeholder. Under flag 8662 the method list
     * becomes the GUOKAI labels and can be changed. On the securities screen the code field stops
     * taking focus, because the code comes from the contract row.
     */
    private void alsoAssiState() {
        if (mAlsoGoListBtn != null) {
            mAlsoState = ALSO_ASSI;
            mAlsoGoListBtn.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mAlsoContractNum)) {
                mAlsoGoListBtn.setText(mAlsoContractNum);
            } else {
                mAlsoGoListBtn.setText(ZDHY);
            }
            if (getFlag() == 8662) {
                setRepaymentMethodList(REPAYMENT_METHODS_GUOKAI);
                repaymentMethodDropDown.setCanDropDown(true);
            }
        }
        if (type == 1) {
            tradeStockFuzzyQueryView.getmEtCode().setFocusable(false);
        }
    }

    /**
     * Switches back to automatic order. INVISIBLE keeps the button's space in the layout. Under
     * flag 8662 the default labels come back and the dropdown is locked. On the securities screen
     * code entry becomes editable again and takes focus.
     */
    private void alsoAutoState() {
        if (mAlsoGoListBtn != null) {
            mAlsoState = ALSO_AUTO;
            mAlsoGoListBtn.setVisibility(View.INVISIBLE);
            if (getFlag() == 8662) {
                setRepaymentMethodList(REPAYMENT_METHODS);
                repaymentMethodDropDown.setCanDropDown(false);
            }
        }
        if (type == 1) {
            tradeStockFuzzyQueryView.getmEtCode().setFocusable(true);
            tradeStockFuzzyQueryView.getmEtCode().setFocusableInTouchMode(true);
            tradeStockFuzzyQueryView.getmEtCode().requestFocus();
        }
    }

    /**
     * Clears the inputs of the current screen. A type other than 0 or 1 clears nothing.
     */
    private void clearData() {
        switch (type) {
            case 0:
                clearXJHKData();
                break;
            case 1:
                clearXQHQData();
                break;
        }
    }

    /**
     * Touches only views that findViews creates for type 1, so it belongs to the securities
     * screen. Resetting latestPrice to "0" means the next balance query sends price 0 until a new
     * price arrives.
     */
    private void clearDataWithoutCode() {
        mCode = null;
        marketCode = null;
        mEtAva.setText("");
        mEtNeed.setText("");
        mEtBackCaptial.setText("");
        // Undoes the "京A" label that handleResponse may set for the previous security.
        if (DzhConstCustom.isSupportMarginBJ() && !isResponseBjsTypeByService()) {
            mSpAccount.replaceDataListContent("京A", "股转A");
        }
        latestPrice = "0";
    }

    /**
     * Clears the cash inputs and the designated-contract selection. Null totals make
     * setAlsoAssiNeedBack show empty text until new amounts load. mOrder_number and str1990 are
     * not reset here.
     */
    private void clearXJHKData() {
        mEtHkje.setText("");
        mAlsoContractNum = "";
        mAlsoSerialNum = "";
        mAlsoAssiNeed = "";
        mTotalRepayment = null;
        mInterestRepayment = null;
        mPrincipalRepayment = null;
        mEtNeedBack.setText("");
        if (mAlsoGoListBtn != null && isAlsoAssiState()) {
            mAlsoGoListBtn.setText(ZDHY);
        }
    }

    /**
     * 清空现金还款界面的操作数据
     */
    private void clearXJHKOpertaData() {
        mEtHkje.setText("");
    }

    /**
     * Also clears the code in the fuzzy query view, so the user has to choose a security again.
     */
    private void clearXQHQData() {
        mEtBackCaptial.setText("");
        mEtAva.setText("");
        mEtNeed.setText("");
        tradeStockFuzzyQueryView.clearEtCode();
        if (mAlsoGoListBtn != null && isAlsoAssiState()) {
            mAlsoGoListBtn.setText(ZDHY);
        }
        mAlsoContractNum = "";
        mAlsoSerialNum = "";
        mAlsoAssiNeed = "";
    }

    private void findViews(LinearLayout linearLayout) {
        mAlsoLinear = (LinearLayout) linearLayout.findViewById(R.id.AlsoType);
        // The default branch covers type 0 and any other value. Only case 1 builds the securities
        // form.
        switch (type) {
            default: {
                mLlZjhk = (LinearLayout) linearLayout.findViewById(R.id.ll_zjhk);

                currencyTypeDropDown = (DropDownEditTextView) linearLayout.findViewById(R.id.sp_bz);
                mEtAvaCaptial = (EditText) linearLayout.findViewById(R.id.et_ava_captial);
                mCbShow = (CheckBox) linearLayout.findViewById(R.id.cbShow);

                repaymentMethodLayout = (LinearLayout) linearLayout.findViewById(R.id.marginDirectEntrust_RepaymentMethodLayout);
                repaymentMethodDropDown = (DropDownEditTextView) linearLayout.findViewById(R.id.marginDirectEntrust_RepaymentMethodDropDown);

                mEtNeedBack = (EditText) linearLayout.findViewById(R.id.et_need_back);
                // Under flag 8606 the amount due on the cash screen is read-only.
                if (getFlag() == 8606 && type == 0) {
                    mEtNeedBack.setEnabled(false);
                }
                // Under the helper check for flag 8638, the available capital can be masked as
                // "****". The checkbox writes the shared hide setting, and a tip bar opens its
                // text in a dialog.
                if (TradeFlagHelper.isYinhe8638()) {
                    mEtAvaCaptial.setText(CapitalShowUtil.isHideCapital() ? "****" : mMoney);
                    mCbShow.setVisibility(View.VISIBLE);
                    mCbShow.setChecked(!CapitalShowUtil.isHideCapital());
                    mCbShow.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            CapitalShowUtil.setHideCapital(!isChecked);
                            mEtAvaCaptial.setText(CapitalShowUtil.isHideCapital() ? "****" : mMoney);
                        }
                    });


                    LinearLayout linearLayout_bzgl = (LinearLayout) linearLayout.findViewById(R.id.ll_rqmc_tips);
                    final MarqueenText tv_bzgl = (MarqueenText) linearLayout.findViewById(R.id.tv_rqmc_tip);
                    linearLayout_bzgl.setVisibility(View.VISIBLE);
                    tv_bzgl.setText(NewShareHelper.getRqmcInfo("ZJHK"));
                    linearLayout_bzgl.setOnClickListener(view -> {
                        BaseDialog dialog = new BaseDialog();
                        dialog.setTitle(getResources().getString(R.string.warn));
                        dialog.setContent(tv_bzgl.getText().toString());
                        dialog.setConfirm(getResources().getString(R.string.confirm), null);
                        dialog.show(getActivity());
                    });


                }
                mEtHkje = (EditText) linearLayout.findViewById(R.id.et_hkje);
                mBtnAll = (Button) linearLayout.findViewById(R.id.btn_all);
                mBtnZjhk = (Button) linearLayout.findViewById(R.id.btn_zjhk);

                mTvCategory = (TextView) linearLayout.findViewById(R.id.tv_category);
                // Flag 8662 hides the button that copies the amount due into the repayment amount.
                if(getFlag() == 8662){
                    mBtnAll.setVisibility(View.GONE);
                }
            }
            break;
            case 1: {
                mLlZjhq = (LinearLayout) linearLayout.findViewById(R.id.ll_zjhq);
                mSpAccount = (DropDownEditTextView) linearLayout.findViewById(R.id.sp_account);
                // The plain code and name views are hidden, and the fuzzy query view both finds
                // the security and shows its name.
                View etCode = linearLayout.findViewById(R.id.et_code);
                etCode.setVisibility(View.GONE);
                View tvName = linearLayout.findViewById(R.id.tv_name);
                tvName.setVisibility(View.GONE);
                tradeStockFuzzyQueryView = (TradeStockFuzzyQueryView) linearLayout
                        .findViewById(R.id.fuzzy_query_code);
                tradeStockFuzzyQueryView.setVisibility(View.VISIBLE);
                tradeStockFuzzyQueryView.setEtFrame(R.drawable.wt_et_frame_blue);
                tradeStockFuzzyQueryView.getmEtCode().setHint("请输入证券代码");
                mEtAva = (EditText) linearLayout.findViewById(R.id.et_ava_back);
                // Under flags 8606 and 8650 the maximum returnable quantity is read-only.
                if (getFlag() == 8606 || getFlag() == 8650) {
                    mEtAva.setEnabled(false);
                }
                mEtNeed = (EditText) linearLayout.findViewById(R.id.et_need);
                mEtBackCaptial = (EditText) linearLayout.findViewById(R.id.et_captial);
                mBtnMax = (Button) linearLayout.findViewById(R.id.btn_max);
                mBtnZjhq = (Button) linearLayout.findViewById(R.id.btn_zjhq);

                llNeed = (LinearLayout) linearLayout.findViewById(R.id.ll_need);//需还数量
            }
            break;
        }

    }

    /**
     * Turns on the designated-contract chooser and sets supportDesignatedContract, so isConfirm
     * adds the mode rows. Cash uses HZ_ALSO_K, or HZ_ALSO_K_2 under flag 8613, and securities use
     * HZ_ALSO_Q.
     */
    private void hasAlsoType() {
        supportDesignatedContract = true;
        mFirstInitAlso = true;
        mAlsoLinear.setVisibility(View.VISIBLE);

        mAlsoTypeSpinner = (DropDownEditTextView3) mAlsoLinear.findViewById(R.id.spinner1);
        String[] hzAlso = HZ_ALSO_K;
        if (type == 0) {
            if (getFlag() == 8613) {
                hzAlso = HZ_ALSO_K_2;
            }
        } else {
            hzAlso = HZ_ALSO_Q;
        }
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < hzAlso.length; i++) {
            list.add(hzAlso[i]);
        }
        mAlsoTypeSpinner.setOnItemChangeListener(new DropDownEditTextView3.OnItemChangeListener() {
            @Override
            public void onItemChange(String content, int indext) {
                switch (indext) {
                    case 0: {
                        alsoAutoState();
                    }
                    break;

                    case 1: {
                        alsoAssiState();
                    }
                    break;
                }
                // After the first callback, every mode change drops the current inputs. On the
                // cash screen, switching back to automatic also re-queries the balance and, under
                // the method-dropdown flags, the amount due for the selected method.
                if (mFirstInitAlso) {
                    mFirstInitAlso = false;
                } else {
                    clearData();
                    if (type == 0) {
                        mEtNeedBack.setText("");
                        if (indext == 0) {
                            sendDealCount();
                            if (DzhConstCustom.getMarginGtflag() == 10||getFlag() == 8662|| getFlag() == 8626) {
                                sendDealCount_hksz(repaymentMethodDropDown.getSelectedItemPosition());
                            }
                        }
                    }
                }

            }
        });

        mAlsoTypeSpinner.setDropDownListData(list, 0, true);
        mAlsoTypeSpinner.setEditable(false);

        mAlsoGoListBtn = (Button) mAlsoLinear.findViewById(R.id.button1);
        mAlsoGoListBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The query id selects the list shown in MarginQueryActivity: debts for cash
                // (12892 under flag 8626) and owed securities otherwise. Request code 0 brings the
                // choice back through onActivityResult.
                Bundle b = new Bundle();
                int id_Mark = 0;
                String name_Mark = null;
                if (type == 0) {
                    id_Mark = 12368;
                    name_Mark = "欠款查询";
                    if (getFlag() == 8626){
                        id_Mark = 12892;
                        name_Mark = "未指定偿还负债订单明细";
                    }
                    // Clearing these before launch makes onActivityResult ignore path 0 unless the
                    // list is filled again.
                    arrearsInfoList = null;
                    mXJHK_needforcheck = "";
                } else {
                    id_Mark = 12370;
                    name_Mark = "欠券查询";
                }
                b.putInt("id_Mark", id_Mark);
                b.putInt("mark_type", 1);
                b.putString("name_Mark", name_Mark);
                b.putInt("hk_type", 0);

                b.putBoolean("special_flag", special_flag);

                Intent intent = new Intent(MarginDirectEntrust.this.getActivity(),
                        MarginQueryActivity.class);
                intent.putExtras(b);

                MarginDirectEntrust.this.startActivityForResult(intent, 0);
            }
        });
        //重新 赋值
        switch (mAlsoState) {
            case ALSO_ASSI: {
                mAlsoTypeSpinner.setCurrentPositon(1);
            }
            break;
            case ALSO_AUTO: {
                mAlsoTypeSpinner.setCurrentPositon(0);
            }
            break;

        }

    }

    /**
     * Fills the dropdowns for the current type, then decides which flag and gtflag combinations
     * get the designated-contract chooser. Flags 8602 and 8654 are tested first and never get it.
     */
    private void initData() {
        switch (type) {
            case 0: {
                mLlZjhk.setVisibility(View.VISIBLE);

                // Only the BZ entries are offered. Their position is sent as field 1028, so the
                // single entry sends 0.
                ArrayList<String> BZData = new ArrayList<String>();
                BZData.addAll(Arrays.asList(BZ));
                currencyTypeDropDown.setEditable(false);
                currencyTypeDropDown.setDropDownListData(BZData, 0, true);
                // The method dropdown is configured under these flags even when the next check
                // hides it. The initial sendDealCount_hksz(0) loads the amount due for the first
                // method.
                if (DzhConstCustom.getMarginGtflag() == 10||getFlag() == 8662||getFlag() == 8626) {
                    ArrayList<String> repaymentMethodData = new ArrayList<String>();
                    repaymentMethodData.addAll(Arrays.asList(REPAYMENT_METHODS));
                    repaymentMethodLayout.setVisibility(View.VISIBLE);
                    if(getFlag() == 8626){
                        mTvCategory.setText("还款类别");
                    }
                    if (getFlag() == 8613 || getFlag() == 8621 || getFlag() == 8602 || getFlag() == 8601 || getFlag() == 8680) {
                        repaymentMethodLayout.setVisibility(View.GONE);
                    }
                    repaymentMethodDropDown.setDropDownListData(repaymentMethodData, 0, true);
                    if (getFlag() == 8662) {
                        setRepaymentMethodList(REPAYMENT_METHODS);
                        repaymentMethodDropDown.setCanDropDown(false);
                        repaymentMethodDropDown.setEditable(false);
                    }
                    repaymentMethodDropDown.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
                        @Override
                        public void onItemChange(String content, int indext) {
                            // In automatic mode a method change asks the server for the amount
                            // due. In designated mode it is picked from the totals already stored.
                            if (isAlsoAutoState()) {
                                sendDealCount_hksz(indext);
                            } else {
                                setAlsoAssiNeedBack(indext);
                            }
                        }
                    });
                    sendDealCount_hksz(0);
                }
            }
            break;
            case 1: {
                mLlZjhq.setVisibility(View.VISIBLE);
                if (getFlag() == 8661) {
                    llNeed.setVisibility(View.GONE);
                }
                mSpAccount.setEditable(false);
                ArrayList<String> numList = new ArrayList<String>();
                if (STOCK_ACCOUNTS != null) {
                    for (int i = 0; i < STOCK_ACCOUNTS.length; i++) {
                        // Each item reads "type label + account number". Its position equals the
                        // STOCK_ACCOUNTS row index, which the account listener relies on. With a
                        // null STOCK_ACCOUNTS the list is empty.
                        numList.add(getAccountType(STOCK_ACCOUNTS[i][0]) + " " + STOCK_ACCOUNTS[i][1]);
                    }
                }

                mSpAccount.setDropDownListData(numList, 0, true);
            }
            break;
        }
        // Hidden by default. hasAlsoType shows it again for the qualifying flags.
        mAlsoLinear.setVisibility(View.GONE);

        if (getFlag() == 8602 || getFlag() == 8654) {

        } else if (type == 1 && DzhConstCustom.getMarginGtflag() == 30) {
            hasAlsoType();
        } else if (type == 0 && (DzhConstCustom.getMarginGtflag() == 30 || DzhConstCustom.getMarginGtflag() == 10)) {
            hasAlsoType();
        } else if (getFlag() == 8601 || getFlag() == 8623 || getFlag() == 8624
                || getFlag() == 8627 || getFlag() == 8646 || getFlag() == 8650  || getFlag() == 8653 || getFlag() ==  8660 || getFlag() ==  8612 || getFlag() == 8680) {
            hasAlsoType();
        } else if ((getFlag() == 8626 || getFlag() == 8635 || getFlag() == 8662 ) && type == 0 ) {
            hasAlsoType();
        }


    }

    private boolean isAlsoAssiState() {
        return mAlsoState == ALSO_ASSI;
    }

    private boolean isAlsoAutoState() {
        return mAlsoState == ALSO_AUTO;
    }

    /**
     * Validates the inputs and shows a confirmation table. On confirm, sendEntrust reads the field
     * values into its packet straight away, so the clearData call right after it does not affect
     * the request.
     */
    private void isConfirm() {
        DialogModel dialogModel = DialogModel.create();
        String title = "";
        switch (type) {
            case 0: {
                title = "您确认委托么？";
                String s = "　　还款金额必须填写。";
                if (mEtHkje.getText().toString().equals("")) {
                    showShortToast(s);
                    return;
                } else {
                    // The literal text is the same as ZDHY. A designated mode with no contract
                    // chosen is blocked.
                    if (isAlsoAssiState() && mAlsoGoListBtn.getText().toString().equals("选择合约编号")) {
                        s = "　　流水号不能为空。";
                        showShortToast(s);
                        return;
                    }
                }

                // Under flag 8639, an amount above the amount due is rejected. For example, 120
                // against 100 opens a warning that clears the amount. Text that does not parse,
                // such as a blank amount due, skips the check.
                if (getFlag() == 8639) {
                    try {
                        double hkje = Double.valueOf(mEtHkje.getText().toString());

                        double totalNeedBack = Double.valueOf(mEtNeedBack.getText().toString());

                        if (hkje > totalNeedBack) {
                            BaseDialog baseDialog = new BaseDialog();
                            baseDialog.setTitle(getResources().getString(R.string.warn));
                            baseDialog.setContent("还款金额超过了需还款额,请重新输入！");
                            baseDialog.setConfirm(getResources().getString(R.string.confirm), () -> {
                                mEtHkje.setText("");
                                baseDialog.dismiss();
                            });
                            baseDialog.show(getActivity());

                            return;
                        }
                    } catch (NumberFormatException e) {

                    }

                }

                dialogModel.add("币        种:", currencyTypeDropDown.getCurrentItem());
                dialogModel.add("可用金额:", mEtAvaCaptial.getText().toString());
                // The method row is labelled "款项" under gtflag 10 (except flag 8680) or flag 8662,
                // and "还款类别" under flag 8626. Other setups show no method row.
                if ( (DzhConstCustom.getMarginGtflag() == 10 && getFlag() != 8680)||getFlag() == 8662) {
                    dialogModel.add("款        项:", repaymentMethodDropDown.getCurrentItem());
                }else if(getFlag() == 8626){
                    dialogModel.add("还款类别：", repaymentMethodDropDown.getCurrentItem());
                }
                dialogModel.add("需还款额:", mEtNeedBack.getText().toString());
                dialogModel.add("还款金额:", mEtHkje.getText().toString());

                if (supportDesignatedContract) {
                    dialogModel.add("还款方式:", mAlsoTypeSpinner.getCurrentItem());
                    if (isAlsoAssiState()) {
                        // Flags 8613 and 8626 show the comma-joined ids from a multi-row choice.
                        // The others show the single contract number.
                        if (getFlag() == 8613 || getFlag() == 8626) {
                            dialogModel.add("合  约  号:", mOrder_number);
                        } else {
                            dialogModel.add("合  约  号:", mAlsoContractNum);
                        }
                    }
                }
            }
            break;
            case 1: {
                title = "您确认委托么？";
                // The securities screen needs a resolved code and a quantity. mCode is null until
                // a security is chosen or typed.
                if (mCode == null || mEtBackCaptial.getText().toString().equals("")) {
                    showShortToast("　　股票代码跟还券数量都必须填写。");
                    return;
                } else {
                    if (isAlsoAssiState() && mAlsoGoListBtn.getText().toString().equals("选择合约编号")) {
                        String s = "　　流水号不能为空。";
                        showShortToast(s);
                        return;
                    }
                }

                // Both branches list the same security rows. Designated support adds the mode, and
                // the contract number when one is chosen.
                if (supportDesignatedContract) {
                    dialogModel.add("股东账号:", account);
                    dialogModel.add("证券代码:", mCode);
                    dialogModel.add("证券名称:", tradeStockFuzzyQueryView.getStockName());
                    dialogModel.add("最大可还:", mEtAva.getText().toString());
                    if (llNeed.getVisibility() == View.VISIBLE) {
                        dialogModel.add("需还券量:", mEtNeed.getText().toString());
                    }
                    dialogModel.add("还券数量:", mEtBackCaptial.getText().toString());
                    dialogModel.add("还券方式:", mAlsoTypeSpinner.getCurrentItem());
                    if (isAlsoAssiState()) {
                        dialogModel.add("合  约  号:", mAlsoContractNum);
                    }
                } else {
                    dialogModel.add("股东账号:", account);
                    dialogModel.add("证券代码:", mCode);
                    dialogModel.add("证券名称:", tradeStockFuzzyQueryView.getStockName());
                    dialogModel.add("最大可还:", mEtAva.getText().toString());
                    if (llNeed.getVisibility() == View.VISIBLE) {
                        dialogModel.add("需还券量:", mEtNeed.getText().toString());
                    }
                    dialogModel.add("还券数量:", mEtBackCaptial.getText().toString());
                }
            }
            break;
        }

        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(title);
        dialog.setTableContent(dialogModel.getTableList());
        dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                sendEntrust();
                clearData();
            }
        });
        dialog.setCancel(getString(R.string.cancel), null);

        dialog.show(getActivity());
    }

    private void registerListener() {
        switch (type) {
            case 0: {
                // The copy button does nothing while the amount due is empty.
                mBtnAll.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mEtNeedBack.getText().toString().length() > 0) {
                            mEtHkje.setText(mEtNeedBack.getText().toString());
                        }
                    }
                });

                mBtnZjhk.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        isConfirm();
                    }
                });
            }
            break;
            case 1: {
                tradeStockFuzzyQueryView.setTradeStockFuzzyQueryListener(new TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener() {
                    @Override
                    public void onTradeStockFuzzyItemSelecetedListener(
                            TradeFuzzyQueryStockInfo stockInfo, boolean reset) {
                        // Choosing a different security clears the old balances first. The market
                        // code is the first two characters of the full code when it is longer than
                        // two, for example "AB123456" gives "AB".
                        if (mCode != null && !mCode.equals(getRealCode(stockInfo.getCode()))) {
                            clearDataWithoutCode();
                        }
                        mCode = getRealCode(stockInfo.getCode());
                        String tempCode = stockInfo.getCode();
                        if (tempCode.length() > 2) {
                            marketCode = stockInfo.getCode().substring(0, 2);
                        }

                        sendQueryPrice();
                    }

                    @Override
                    public void onTradeStockFuzzyWriteDown(String stockCode) {
                        // A typed code does not set marketCode. When the code changes,
                        // clearDataWithoutCode has already nulled it, so sendQueryPrice sends an
                        // empty market.
                        if (mCode != null && !mCode.equals(stockCode)) {
                            clearDataWithoutCode();
                        }
                        mCode = stockCode;
                        sendQueryPrice();
                    }

                    @Override
                    public void onTradeStockFuzzyWriteUnDown() {
                        clearDataWithoutCode();
                    }

                    @Override
                    public void onContentChange(CharSequence content) {

                    }

                });

                mSpAccount.setOnItemChangeListener(new OnItemChangeListener() {
                    @Override
                    public void onItemChange(String content, int indext) {
                        if (content == null) {
                            return;
                        }
                        // The index goes straight into STOCK_ACCOUNTS, which works because
                        // initData built the list in the same row order.
                        account_type = STOCK_ACCOUNTS[indext][0];
                        account = STOCK_ACCOUNTS[indext][1];
                    }
                });

                mBtnMax.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Copies the maximum returnable quantity into the quantity field, and only
                        // when it is not empty.
                        if (mEtAva.getText().toString().length() > 0) {
                            mEtBackCaptial.setText(mEtAva.getText().toString());
                        }
                    }
                });

                mBtnZjhq.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        isConfirm();
                    }
                });
            }
            break;
        }

    }

    /**
     * Kept so that handleResponse can recognise the entrust reply by identity.
     */
    private TradeNioRequest request_entrust;

    /**
     * 委托请求
     */
    private void sendEntrust() {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        String str1220 = nonNull(getAlsoSerialNum());
        switch (type) {
            case 0: {
                //融资融券单笔现金还款委托
                DataHolder dataHolder = TradeHelper.getDataHolder("12026")
                        .setString("1019", "").setString("1021", "")
                        .setString("1003", "").setString("1036", "")
                        .setString("1041", mEtHkje.getText().toString())
                        .setString("1040", "").setInt("1028", currencyTypeDropDown.getSelectedItemPosition())
                        .setString("1221", str1220)
                        .setInt("1026", 5);
                // special_flag adds 6207 "2" here and in the query requests.
                if (special_flag) {
                    dataHolder.setString("6207", "2");
                }
                if (isAlsoAssiState()) {
                    // Under flag 8626, several ids go into 1990 with a trailing comma and 1221 is
                    // cleared. For example, "a,b" sends "a,b,". A single id goes into 1221
                    // instead.
                    if (getFlag() == 8626) {
                        if (str1990.split(",").length > 1) {
                            dataHolder.setString("1990", str1990 + ",");
                            dataHolder.setString("1221", "");
                        } else {
                            dataHolder.setString("1221", str1990);
                        }
                    } else {
                        dataHolder.setString("1990",
                                mOrder_number != null ? mOrder_number : "");
                    }
                }
                if (DzhConstCustom.getMarginGtflag() == 10|| getFlag() == 8626) {
                    int methodPosition = repaymentMethodDropDown.getSelectedItemPosition();
                    int method = 2;
                    // Maps dropdown position to method code: 0→0, 1→2, 2→1, and anything else →0.
                    // sendDealCount_hksz uses the same mapping.
                    switch (methodPosition) {
                        case 0: {
                            // 还款总额
                            method = 0;
                        }
                        break;
                        case 1: {
                            // 还款利息
                            method = 2;
                        }
                        break;
                        case 2: {
                            // 还款本金
                            method = 1;
                        }
                        break;
                        default: {
                            method = 0;
                        }
                        break;
                    }
                    dataHolder.setInt("1558", method);
                } else if (DzhConstCustom.getMarginGtflag() == 20) {
                    for (int i = 0; i < STOCK_ACCOUNTS.length; i++) {
                        if (STOCK_ACCOUNTS[i][0] != null && STOCK_ACCOUNTS[i][1] != null) {
                            dataHolder.setString("1019", STOCK_ACCOUNTS[i][1]).setString("1021", STOCK_ACCOUNTS[i][0]);
                            break;
                        }
                    }
                    dataHolder.setInt("1558", 0);
                }else if(getFlag() == 8662){
                    int method = 2;
                    switch (repaymentMethodDropDown.getSelectedItemPosition()){
                        case 0:{
                            method = isAlsoAutoState() ? 0 : 2;
                        }
                        break;
                        case 1:{
                            method = 1;
                        }
                        break;

                        default:{
                            method = 0;
                        }
                        break;
                    }
                    dataHolder.setInt("1558", method);
                } else {
                    dataHolder.setInt("1558", 0);
                }
                TradePack pack = new TradePack(dataHolder.getData());
                // 创建委托请求
                request_entrust = new TradeNioRequest(new TradePack[]{pack});
                registRequestListener(request_entrust);
                sendRequest(request_entrust, true);
                break;
            }
            case 1: {
                if (account == null || account_type == null || mCode == null) {
                    return;
                }
                // The securities return sends the quantity in 1040 and 0 in 1041.
                DataHolder dataHolder = TradeHelper.getDataHolder("12026")
                        .setString("1026", "6").setString("1019", account)
                        .setString("1021", account_type).setString("1036", mCode)
                        .setString("1041", "0").setString("1040", mEtBackCaptial.getText().toString())
                        .setInt("1558", 0)
                        .setString("1221", str1220);
                if (special_flag) {
                    dataHolder.setString("6207", "2");
                }
                // Under flag 8650, the 6207 value from the selected table row, or "2" when there
                // is none, replaces whatever special_flag set.
                if (getFlag() == 8650) {
                    if (!TextUtils.isEmpty(mStr6207)) {
                        dataHolder.setString("6207", mStr6207);
                    } else {
                        dataHolder.setString("6207", "2");
                    }
                }
                TradePack pack = new TradePack(
                        dataHolder.getData());
                // 创建委托请求
                request_entrust = new TradeNioRequest(new TradePack[]{pack});
                registRequestListener(request_entrust);
                sendRequest(request_entrust, true);
                break;
            }
        }

    }

    /**
     * Fills the amount due from the stored totals by method position and copies it into the
     * repayment amount, placing the cursor at the end. Under flag 8662 the positions follow the
     * GUOKAI list (0 interest, 1 principal). Otherwise 0 is total, 1 interest and 2 principal. Any
     * other position leaves the amount due unchanged but still copies it.
     */
    private void setAlsoAssiNeedBack(int which) {
        if (getFlag() == 8662) {
            switch (which) {
                case 0: {
                    // 还款利息
                    mEtNeedBack.setText(mInterestRepayment != null ? mInterestRepayment : "");
                }
                break;
                case 1: {
                    // 还款本金
                    mEtNeedBack.setText(mPrincipalRepayment != null ? mPrincipalRepayment : "");
                }
                break;
            }
            mEtHkje.setText(mEtNeedBack.getText().toString());
            mEtHkje.setSelection(mEtHkje.getText().toString().length());
        } else {
            switch (which) {
                case 0: {
                    // 还款总额
                    mEtNeedBack.setText(mTotalRepayment != null ? mTotalRepayment : "");
                }
                break;
                case 1: {
                    // 还款利息
                    mEtNeedBack.setText(mInterestRepayment != null ? mInterestRepayment : "");
                }
                break;
                case 2: {
                    // 还款本金
                    mEtNeedBack.setText(mPrincipalRepayment != null ? mPrincipalRepayment : "");
                }
                break;
            }
            mEtHkje.setText(mEtNeedBack.getText().toString());
            mEtHkje.setSelection(mEtHkje.getText().toString().length());
        }
    }

    /**
     * Replaces the method items and selects the first one.
     */
    private void setRepaymentMethodList(String[] src) {
        ArrayList<String> repaymentMethodData = new ArrayList<String>();
        repaymentMethodData.addAll(Arrays.asList(src));
        repaymentMethodDropDown.setDropDownListData(repaymentMethodData, 0, true);
    }

    /**
     * Leaving the screen in designated mode discards the chosen contract. The amount field of the
     * active type is set to the now-empty need.
     */
    @Override
    public void beforeHidden() {
        super.beforeHidden();
        if (isAlsoAssiState()) {
            mAlsoContractNum = "";
            mAlsoSerialNum = "";
            mAlsoAssiNeed = "";
            mAlsoGoListBtn.setText(ZDHY);
            if (1 == type) {
                mEtNeed.setText(mAlsoAssiNeed);
            } else {
                mEtNeedBack.setText(mAlsoAssiNeed);
            }
        }
    }

    public void clearAllData() {
        // Nothing to clear before the views exist.
        if (mRootView == null) {
            return;
        }
        switch (type) {
            case 0:
                mEtAvaCaptial.setText("");
                mEtNeedBack.setText("");
                mEtHkje.setText("");

                mTotalRepayment = null;
                mInterestRepayment = null;
                mPrincipalRepayment = null;
                break;
            case 1:
                clearDataWithoutCode();
                break;
        }

    }

    /**
     * Returns "" when the chooser was never built or when no contract has been chosen. Labels such
     * as "合约号:..." differ from ZDHY, so they return the stored serial number.
     */
    public String getAlsoSerialNum() {
        if (mAlsoGoListBtn != null) {
            if (!mAlsoGoListBtn.getText().toString().equals(ZDHY)) {
                return mAlsoSerialNum;
            }
        }
        return "";
    }

    @Override
    public int handleColors(DataHolder holder, int row, int column) {
        // Rows are coloured by their 1026 value: "0" red, any other value the blue resource,
        // missing black. The local type shadows the field.
        String type = holder.getString(row, "1026");
        if (type == null) {
            return Color.BLACK;
        }
        if (type.equals("0")) {
            return Color.RED;
        } else {
            return getResources().getColor(R.color.bule_color);
        }
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        if (response instanceof NioResponse) {
            NioResponse nioResponse = (NioResponse) response;
            NioResponse.ResponseData respData = nioResponse.getData();
            if (respData != null) {
                // Quote reply for the 2939 part of sendHqFromHq. The parser reads in sequence, so
                // every skipped read must stay in this order to reach the type byte and the flag
                // long.
                if (respData.protocolType == 2939) {
                    byte[] buf = respData.data;
                    if (buf != null && buf.length > 0) {
                        ParseResponse parseResponse = new ParseResponse(buf);
                        String str = parseResponse.readString();
                        String stockName = parseResponse.readString();
                        parseResponse.readByte();
                        parseResponse.readByte();
                        parseResponse.readShort();
                        parseResponse.readInt();
                        parseResponse.readInt();
                        parseResponse.readInt();
                        parseResponse.readInt();
                        parseResponse.readInt();
                        parseResponse.readByte();
                        parseResponse.readInt();
                        int stockType = parseResponse.readByte();
                        try {
                            parseResponse.readShort();
                            parseResponse.readInt();
                            parseResponse.readString();
                            parseResponse.readShort();
                            parseResponse.readByte();
                            long rightFlag = parseResponse.readLong();
                            parseResponse.close();
                            // 北交所证券时股东账号显示为京A
                            if (stockType == 3 || (rightFlag >> 28 & 1) > 0 || str.startsWith("BJ")) {
                                if (isSupportMarginBJ() && !isResponseBjsTypeByService()) {
                                    mSpAccount.replaceDataListContent("股转A", "京A");
                                }
                            }
                        } catch (Exception e) {
                            parseResponse.close();
                            if (stockType == 3 || str.startsWith("BJ")) {
                                if (isSupportMarginBJ() && !isResponseBjsTypeByService()) {
                                    mSpAccount.replaceDataListContent("股转A", "京A");
                                }
                            }
                        } finally {
                            tradeStockFuzzyQueryView.setStockName(stockName);
                        }
                    }
                    // Any 2939 reply ends here. Other quote replies fall through to the trade
                    // check and return there.
                    return;
                }
            }
        }
        if (!(response instanceof TradeNioResponse)) {
            return;
        }
        super.handleResponse(request, response);
        if (response == null) {
            return;
        }
        TradeNioResponse tradeNioResponse = (TradeNioResponse) response;
        TradePack pack = tradeNioResponse.getTradePack();
        // Packets that fail this check are not handled.
        if (!TradePack.existDB(pack, getActivity())) {
            return;
        }
        // Reply to sendQueryPrice. The first row gives the account type, and under the flag 8638
        // check the securities screen also takes the latest price, trimmed by the 3801 stock type.
        if (request == request_11102) {
            DataHolder dataHolder = DataHolder.getFrom(pack.getData());
            if (!dataHolder.isOK()) {
                return;
            }
            if (dataHolder.getRowCount() == 0) {
                return;
            }
            account_type = dataHolder.getString(0, "1021");
            if (TradeFlagHelper.isYinhe8638()) {
                if (1 == this.type) {
                    String stockType = dataHolder.getString(0, "3801");
                    latestPrice = trimPriceIfNeed(dataHolder.getString(0, "1181"), stockType);
                }
            }
            //重置默认股东账号
            boolean isFindCurrentAccountType = false;
            if (STOCK_ACCOUNTS != null) {
                // Scans from the last row to the first. A matching row flagged "1" wins and stops
                // the scan. Otherwise the lowest-index match remains. Example: unflagged matches
                // at rows 2 and 0 leave row 0's account.
                for (int i = STOCK_ACCOUNTS.length - 1; i >= 0; i--) {
                    if (STOCK_ACCOUNTS[i][0].equals(account_type)) {
                        isFindCurrentAccountType = true;
                        if (STOCK_ACCOUNTS[i][2] != null && STOCK_ACCOUNTS[i][2].equals("1")) {
                            account = STOCK_ACCOUNTS[i][1];
                            break;
                        }
                        account = STOCK_ACCOUNTS[i][1];
                    }
                }
            }
            ArrayList<String> bjSpinnerList = mSpAccount.getDataList();
            for (int i = 0; i < bjSpinnerList.size(); i++) {
                // Selects the dropdown item whose text holds both the account number and the type
                // label.
                if (bjSpinnerList.get(i).contains(account) && bjSpinnerList.get(i).contains(getAccountType(account_type))) {
                    mSpAccount.setDropDownListData(mSpAccount.getDataList(), i, true);
                    break;
                }
            }
            //未匹配到股东账号且账号类型为22时，改用类型3的股东账号
            if (!isFindCurrentAccountType && "22".equals(account_type)) {
                if (STOCK_ACCOUNTS != null) {
                    for (int i = STOCK_ACCOUNTS.length - 1; i >= 0; i--) {
                        if ("3".equals(STOCK_ACCOUNTS[i][0])) {
                            if (STOCK_ACCOUNTS[i][2] != null && STOCK_ACCOUNTS[i][2].equals("1")) {
                                account = STOCK_ACCOUNTS[i][1];
                                break;
                            }
                            account = STOCK_ACCOUNTS[i][1];
                        }
                    }
                }
                ArrayList<String> dataList = mSpAccount.getDataList();
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).contains(account) && dataList.get(i).contains(getAccountType("3"))) {
                        mSpAccount.setDropDownListData(mSpAccount.getDataList(), i, true);
                        break;
                    }
                }
            }
            // With the account known, the balance query and the quote query can run.
            sendDealCount();
            sendHqFromHq(false);
        } else if (request == request_12124) {
            DataHolder dataHolder = DataHolder.getFrom(pack.getData());
            if (!dataHolder.isOK()) {
                promptTrade(dataHolder.getMessage());
                return;
            }
            // 1462 is the available amount and 1568 the amount due or quantity due.
            String money = dataHolder.getString(0, "1462");
            String backMaxNum = dataHolder.getString(0, "1568");
            switch (type) {
                case 0:
                    mMoney = money == null ? "" : money;
                    mEtAvaCaptial.setText(CapitalShowUtil.isHideCapital() && mCbShow.getVisibility() == View.VISIBLE ? "****" : mMoney);
                    // In designated mode, or under the method-dropdown setups, the amount due
                    // comes from elsewhere, so this reply leaves it alone.
                    if (!isAlsoAssiState() && DzhConstCustom.getMarginGtflag() != 10 && getFlag() != 8662 && getFlag() != 8626) {
                        mEtNeedBack.setText(backMaxNum != null ? backMaxNum : "");
                    }
                    break;
                case 1:
                    mEtAva.setText(money == null ? "" : money);
                    // In designated mode the chosen contract's need stays in place.
                    if (!isAlsoAssiState()) {
                        mEtNeed.setText(backMaxNum != null ? backMaxNum : "");
                    }
                    break;
            }
        } else if (request == requestDealCount_hksz) {
            DataHolder dataHolder = DataHolder.getFrom(pack.getData());
            if (!dataHolder.isOK()) {
                return;
            }
            // The amount due for the selected method is written whatever the mode. A failed reply
            // changes nothing.
            String backMaxNum = dataHolder.getString(0, "1568") != null ? dataHolder.getString(0, "1568") : "";
            mEtNeedBack.setText(backMaxNum);
        } else if (request == request_entrust) {
            DataHolder dataHolder = DataHolder.getFrom(pack.getData());
            //刷新
            if (type == 0) {
                sendDealCount();
                if ((DzhConstCustom.getMarginGtflag() == 10||getFlag() == 8662 || getFlag() == 8626)&& isAlsoAutoState()) {
                    sendDealCount_hksz(repaymentMethodDropDown.getSelectedItemPosition());
                }
            } else {
                refreshTable();
            }
            if (dataHolder.isOK()) {
                String contractNumString = dataHolder.getString(0, "1042");// 合同号
                if (type == 0) {
                    if (TextUtils.isEmpty(contractNumString)) {
                        promptTrade("　　委托请求提交成功。");
                    } else if (getFlag() == 8677||getFlag() == 8650) {
                        promptTrade("委托请求提交成功。\n" + contractNumString);
                    } else {
                        promptTrade("委托请求提交成功。合同号为：" + contractNumString);
                    }
                } else {
                    promptTrade("委托请求提交成功。合同号为：" + contractNumString);
                }

            } else {
                promptTrade(dataHolder.getMessage());
            }
        }

    }

    @Override
    public DataHolder handlerQueryCategory(DataHolder holder) {
        // A special securities table sends 6207 "2". Every other case sends blank account and code
        // with 1026 "0".
        if (type == 1 && special_flag) {
            holder.setString("6207", "2");
        } else {
            holder.setString("1019", "").setString("1036", "").setString("1026", "0");
        }
        return holder;
    }

    @Override
    public void initCategory() {
        // type decides which views findViews looks up, so it has to be set before initView.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCategory = bundle.getInt("category", 0);
            type = bundle.getInt("type", 0);
            special_flag = bundle.getBoolean("special_flag", false);
        }
    }

    @Override
    public void initView() {
        // Views are found before the listeners and data setup that use them.
        LinearLayout linearLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.margin_entrust2_fragment, null);
        // 添加顶部布局
        setTopView(linearLayout);
        findViews(linearLayout);
        registerListener();
        initData();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the chosen contract. Under flag 8621 a notice explains that any amount beyond this
        // contract's need is not applied to other open contracts.
        if (mAlsoGoListBtn != null && !TextUtils.isEmpty(mAlsoContractNum)) {
            mAlsoGoListBtn.setText("合约号:" + mAlsoContractNum);
            if (getFlag() == 8621) {
                if (type == 0) {
                    promptTrade("您已选择指定偿还委托编号为" + mAlsoContractNum + "的合约进行偿还，如您输入的还款金额大于本笔合约的需还款额，偿还本笔合约后的剩余还款金额将不偿还其他未了结合约，请知晓！");
                } else if (1 == type) {
                    promptTrade("您已选择指定偿还委托编号为" + mAlsoContractNum + "的合约进行偿还，如您输入的证券数量大于本笔合约的需还数量，偿还本笔合约后的剩余数量将不偿还其他未了结合约，请知晓！");
                }
            }
        }
        if (!TextUtils.isEmpty(mAlsoAssiNeed)) {
            if (1 == this.type) {
                mEtNeed.setText(mAlsoAssiNeed);
            } else if (DzhConstCustom.getMarginGtflag() != 10 && getFlag() != 8662 && getFlag() != 8626) {
                mEtNeedBack.setText(mAlsoAssiNeed);
            }
        }
        if (mCode != null && !mCode.equals("")) {
            if (1 == this.type) {
                // In designated mode the code from the chosen contract row is pushed back into the
                // query view.
                if (isAlsoAssiState()) {
                    tradeStockFuzzyQueryView.setStockCode(mCode);
                }
            }
        }
    }


    @Override
    public void onTableRowClick(TableLayoutGroup.TableLayoutData data, int index, String[] headers, String[] fields) {

        // Rejects indexes outside the loaded table model.
        if (index < 0 || index >= tableLayout.getDataModel().size()) {
            return;
        }

        if (mCode != null) {
            clearDataWithoutCode();
            if (!isAlsoAssiState()) {
                mEtNeed.setText("--");
            }
        }
        switch (type) {
            case 1: {
                Hashtable<String, String> temp = getmTradeData(index);
                String code = nonNull(temp.get("1036"));
                // The row's 6207 value is kept for the 8650 overrides in the requests.
                mStr6207 = nonNull(temp.get("6207"));
                if (isAlsoAssiState()) {
                    // A designated row supplies contract number, serial number and need. The need
                    // comes from 1463, or from 1469 when that is empty.
                    mAlsoContractNum = nonNull(temp.get("1911"));//合约号
                    mAlsoSerialNum = nonNull(temp.get("1221"));
                    if (mAlsoState == ALSO_ASSI) {
                        mAlsoAssiNeed = nonNull(temp.get("1463"));//需还数量
                    }
                    if (TextUtils.isEmpty(mAlsoAssiNeed)) {
                        mAlsoAssiNeed = nonNull(temp.get("1469"));//需还数量
                    }
                    mAlsoGoListBtn.setText("合约号:" + mAlsoContractNum);
                    mEtNeed.setText(mAlsoAssiNeed);
                }
                tradeStockFuzzyQueryView.setStockCode(code);
            }
            break;
        }
    }

    /**
     * Only the newest balance request is kept. A reply to an older one matches no branch and is
     * ignored.
     */
    private TradeNioRequest request_12124;

    /**
     * Queries 12124 for the available amount and the amount due. Cash sends blank account and
     * code, price 0 and 1026 "5". Securities need code, account and account type and send
     * latestPrice (or "0") with 1026 "6". Any other type returns, so dataHolder is never null when
     * the pack is built.
     */
    public void sendDealCount() {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder dataHolder = null;
        switch (type) {
            case 0:
                dataHolder = TradeHelper.getDataHolder("12124");
                dataHolder.setString("1019", "").setString("1021", "")
                        .setString("1036", "").setString("1041", "0")
                        .setString("1026", "5");
                if (special_flag) {
                    dataHolder.setString("6207", "2");
                }

                break;
            case 1:
                if (mCode == null || account == null || account_type == null) {
                    return;
                }
                dataHolder = TradeHelper
                        .getDataHolder("12124").setString("1019", account)
                        .setString("1021", account_type)
                        .setString("1036", mCode)
                        .setString("1041", !TextUtils.isEmpty(latestPrice) ? latestPrice : "0")
                        .setString("1026", "6");
                if (special_flag) {
                    dataHolder.setString("6207", "2");
                }
                if (getFlag() == 8650) {
                    if (!TextUtils.isEmpty(mStr6207)) {
                        dataHolder.setString("6207", mStr6207);
                    } else {
                        dataHolder.setString("6207", "2");
                    }
                }
                break;
            default:
                return;
        }
        TradePack pack = new TradePack(dataHolder.getData());
        // 创建查询委托请求
        request_12124 = new TradeNioRequest(new TradePack[]{pack});
        registRequestListener(request_12124);
        sendRequest(request_12124, true);
    }

    private TradeNioRequest requestDealCount_hksz;

    /**
     * Same cash balance query, with 1558 set from the method position (0→"0", 1→"2", 2→"1"). Other
     * positions leave 1558 unset. The reply only fills the amount due.
     */
    public void sendDealCount_hksz(int position) {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder dataHolder = TradeHelper.getDataHolder("12124").setString("1019", "")
                .setString("1021", "").setString("1036", "")
                .setString("1041", "0").setString("1026", "5");
        if (special_flag) {
            dataHolder.setString("6207", "2");
        }
        if (getFlag() == 8650) {
            if (!TextUtils.isEmpty(mStr6207)) {
                dataHolder.setString("6207", mStr6207);
            } else {
                dataHolder.setString("6207", "2");
            }
        }
        switch (position) {
            case 0: {
                //还款总额
                dataHolder.setString("1558", "0");
            }
            break;
            case 1: {
                //还款利息
                dataHolder.setString("1558", "2");
            }
            break;
            case 2: {
                //还款本金
                dataHolder.setString("1558", "1");
            }
            break;
        }
        TradePack pack = new TradePack(dataHolder.getData());
        // 创建查询委托请求
        requestDealCount_hksz = new TradeNioRequest(new TradePack[]{pack});
        registRequestListener(requestDealCount_hksz);
        sendRequest(requestDealCount_hksz, true);
    }

    /**
     * The securities screen also loads its table.
     */
    @Override
    public void sendFirstRequest() {
        sendDealCount();
        if (1 == type) {
            sendTableRequest(true);
        }
    }

    /**
     * 从行情服务器请求数据
     */
    public void sendHqFromHq(boolean isUserQuery) {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        if (mCode == null) {
            return;
        }
        String tempCode;
        if (nonNull(marketCode).length() > 0) {
            tempCode = marketCode + mCode;
        } else {
            tempCode = getCodeWithMarketCode(mCode, account_type);
        }

        WrapRequest[] wraps = new WrapRequest[2];
        wraps[0] = new WrapRequest(2939);
        wraps[0].writeString(tempCode);
        wraps[1] = new WrapRequest(2940);
        wraps[1].writeString(tempCode);
        NioRequest nioRequest = new NioRequest(wraps);
        registRequestListener(nioRequest);
        sendRequest(nioRequest, isUserQuery);
    }

    private TradeNioRequest request_11102;

    /**
     * Asks 11102 for the security's account type and price. marketCode may be sent as "".
     */
    public void sendQueryPrice() {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        if (mCode == null) {
            return;
        }
        DataHolder dataHolder = TradeHelper.getDataHolder("11102")
                .setString("1003", nonNull(marketCode)).setString("1036", mCode);
        TradePack pack = new TradePack(dataHolder.getData());
        // 创建查询请求

        request_11102 = new TradeNioRequest(new TradePack[]{pack});
        registRequestListener(request_11102);
        sendRequest(request_11102, true);

    }

    /**
     * Read from the arguments. When true, requests add 6207 "2".
     */
    private boolean special_flag;

    @Override
    public void setTableFlag() {
        // Category 12370 marks the table as special.
        if (mCategory == 12370) {
            isSpecialTable = true;
        }
    }

    @Override
    public void show() {
        // Every show refreshes the data: cash re-queries its amounts, securities reload the table.
        super.show();
        if (mRootView == null) {
            return;
        }

        switch (type) {
            case 0:
                sendDealCount();
                if (isAlsoAutoState() && (DzhConstCustom.getMarginGtflag() == 10||getFlag() == 8662|| getFlag() == 8626)) {
                    sendDealCount_hksz(repaymentMethodDropDown.getSelectedItemPosition());
                }
                break;
            case 1:
                refreshTable();
                break;
        }
    }

    /**
     * Only the securities screen shows the table.
     */
    @Override
    public void tableLayoutSetAgain(TableLayoutGroup tableLayout) {
        switch (type) {
            case 0:
                tableLayout.setVisibility(View.GONE);
                break;
            case 1:
                tableLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * These values match type: 0 cash repayment, 1 securities return.
     */
    public static final int SCREEN_ZJHK = 0;// 现金还款
    public static final int SCREEN_ZJHQ = 1;// 现券还券

    public static String[] BZ = {"人民币"};
    public static final String[]  HZ_ALSO_K = new String[] { "自动顺序还款", "指定合约还款" };
    public static final String[]  HZ_ALSO_K_2 = new String[] { "按金额还款", "按笔还款" };
    public static final String[] HZ_ALSO_Q = new String[]{"自动顺序还券", "指定合约还券"};
    /**
     * Becomes true only in hasAlsoType, and mAlsoTypeSpinner exists only once it is true.
     */
    private boolean supportDesignatedContract = false;

    private int type = 0;

    /* 获取合同编号 */
    private String mAlsoContractNum;
    private String mAlsoSerialNum;
    private String mAlsoAssiNeed;//需还
    /**
     * Comma-joined ids from a multi-row choice. sendEntrust uses them in designated mode.
     */
    private String mOrder_number = "";
    private String str1990 = "";
    private String mCode;
    private String account_type;
    private String account;
    /**
     * 市场代码
     **/
    private String marketCode;
    private String mMoney;

    private String mXJHK_needforservice = "";
    /**
     * Total due shown after a multi-row choice, blank when the sum stayed "0".
     */
    private String mXJHK_needforcheck = "";
    private String mStr6207;

    /**
     * Static, so shared by every instance of the screen. This class reads chooseDataList and only
     * checks and clears arrearsInfoList.
     */
    public static List<Hashtable<String, String>> chooseDataList;
    public static List<TableLayoutGroup.TableLayoutData> arrearsInfoList;

    /**
     * Price sent with the securities balance query. It stays "0" unless the 11102 reply sets it.
     */
    private String latestPrice = "0";
    /**
     * Hidden under flag 8661, and isConfirm lists the quantity due only while it is visible.
     */
    private LinearLayout llNeed;
}
