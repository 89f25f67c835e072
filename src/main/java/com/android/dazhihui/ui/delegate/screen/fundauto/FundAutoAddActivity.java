/*
 * Lets the user create a new fund auto-investment plan or edit an existing one, then submits it to
 * the trade server. init wires the views and both pickers, reads the launch extras, and asks
 * request 11916 for the fund's minimum amount, which becomes the amount hint. On confirm, the
 * input is validated and shown in a summary dialog. Request 11924 then checks the fund company
 * account, an optional LOF details dialog and appropriateness check may follow, and request 12082
 * sends the plan. The picked period, day and end condition live in fields that sendEntrust reads,
 * and handleResponse tells replies apart by comparing each request object.
 */
package com.android.dazhihui.ui.delegate.screen.fundauto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.util.DatePackerUtil;
import com.android.dazhihui.ui.delegate.util.EventBusUtil;
import com.android.dazhihui.ui.delegate.util.LOFFundDetailsDialogUtil;
import com.android.dazhihui.ui.delegate.util.PopOneHelper;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.TipActivity;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.CustomMaxWidthTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own header title creator and child-click handler, click listener for the form rows,
 * and appropriateness callback target.
 */
public class FundAutoAddActivity extends DelegateBaseActivity implements DzhHeader.OnChildClickedListener,
        DzhHeader.TitleCreator, View.OnClickListener, ApproriatenessManager.ApproriatenessListener2 {

    private DzhHeader mDzhHeader;
    private RelativeLayout mRlTop;
    private CustomMaxWidthTextView mTvFundName;
    private TextView mTvFundCode;
    private TextView mTvState;
    private EditText mEtMoneyAmount;
    private TextView mTvRate;
    private TextView mTvDate;
    private TextView mTvCondition;
    private Button mBtnConfirm;
    private View mDivider;
    private View mDivider1;
    private PopOneHelper mPopOneHelper;
    private PopOneHelper mPopOneHelper1;
    private String mFundName;
    private String mFundCode;
    private String mCompanyCode;
    /**
     * 1 means edit mode, taken from the "type" extra; any other value, including the default 0
     * when the extra is absent, is treated as a new plan.
     */
    private int mType;
    /**
     * Period index: 0 is weekly and 1 is monthly, matching the order of the first picker's list.
     */
    private int choosePosition;
    /**
     * Zero-based index of the day within the current period list; it is sent and stored as index
     * plus one.
     */
    private int choosePosition1;
    private String mCompanyName;
    /**
     * In edit mode, the existing plan's number and stage value, sent back in fields 1042 and 1028
     * when modifying.
     */
    private String investNum;
    private String stage1208;

    /**
     * Each request is kept so handleResponse can match a reply to it by identity; each send
     * replaces the previous object.
     */
    private TradeNioRequest request_11916;
    private TradeNioRequest request_AccountState;
    private TradeNioRequest request_12082;
    private LOFFundDetailsDialogUtil lofFundDetailsDialogUtil;

    private int investType;//0：累计金额上线，1：累计成功次数，2：设定结束日期
    /**
     * Value for the chosen end condition: an amount, a count or an end date. Confirmation is
     * refused while it is empty or null.
     */
    private String investValue;
    /**
     * Set once the period changes, so the day picker reloads its list on every later open instead
     * of restoring the old selection.
     */
    private boolean isChange = false;

    @Override
    public void approriatenessSuccess(String mark, String type) {
        if (type == "2" || type == "4") {
            sendEntrust(mark);
        } else if (type == "25") {
            // Uses the same extras as the account-opening prompt in handleResponse: type 6, direct
            // open, the company code and a name that is never null.
            Bundle bundle = new Bundle();
            bundle.putInt("type", 6);
            bundle.putBoolean("directopen", true);
            bundle.putString("fundcompanycode", mCompanyCode);
            bundle.putString("fundcompanyname", mCompanyName == null ? "" : mCompanyName);
            startActivity(TipActivity.class, bundle);
        }
    }

    @Override
    public void approriatenessFailByError(String error) {
        if (!TextUtils.isEmpty(error)) {
            // Empty error texts are not shown, so the user sees no message in that case.
            promptTrade(error);
        }
    }

    @Override
    public void approriatenessFailByNetwork() {
        promptTrade("网络或接口异常，适当性检查中断");
    }

    @Override
    public void approriatenessDismissRequestDialog() {
        getLoadingDialog().dismiss();
    }

    @Override
    public void approriatenessShowRequestDialog() {
        getLoadingDialog().show();
    }

    @Override
    public void changeLookFace(LookFace mCurrLookFace) {
        super.changeLookFace(mCurrLookFace);
        mDzhHeader.changeLookFace();
    }

    @Override
    public void createTitleObj(Context mContext, DzhHeader.TitleObjects mObj) {
        mObj.style = 40;
        mObj.mTitle = "基金定投";
        mObj.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader mDzhHeader) {
        this.mDzhHeader = mDzhHeader;
    }

    @Override
    public void handleResponse(IRequest iRequest, IResponse iResponse) {
        // Every reply, whatever the request, goes through the base class first; processing stops
        // if TradePack.existDB rejects the pack.
        super.handleResponse(iRequest, iResponse);
        TradePack tradePack = ((TradeNioResponse) iResponse).getTradePack();
        if (!TradePack.existDB(tradePack, this)) {
            return;
        }
        DataHolder holder = DataHolder.getFrom(tradePack.getData());
        if (iRequest == request_11916) {
            if (holder.isOK()) {
                // Field 1251 of the first row is shown as the minimum amount, for example
                // "最低100元起". The entered amount is not checked against it.
                mEtMoneyAmount.setHint("最低" + Functions.nonNull(holder.getString(0, "1251")) + "元起");
            } else {
                promptTrade(holder.getMessage());
            }
        } else if (iRequest == request_12082) {
            if (holder.isOK()) {
                // Field 1042 of the first row is shown as the entrust number; edit mode swaps only
                // the leading wording.
                String msg = "新增定投成功，委托编号" + Functions.nonNull(holder.getString(0, "1042"));
                if (mType == 1) {
                    msg = "修改定投成功，委托编号" + Functions.nonNull(holder.getString(0, "1042"));
                }

                promptTrade(msg, new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        // Runs after the user dismisses the success dialog. Edit mode hands the
                        // updated plan back to the caller with result code 1; add mode asks
                        // listeners to refresh through the event bus.
                        if (mType == 1) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            FundAutoModel model = new FundAutoModel();

                            model.setEachInvest(mEtMoneyAmount.getText().toString());

                            // Stores the same labels and 1-based day that dealBundle and
                            // setCircleTime read, so the returned model can be edited again. For
                            // example, monthly with index 14 stores "月" and "15".
                            if (choosePosition == 0) {
                                model.setCircleTime("周");
                            } else {
                                model.setCircleTime("月");
                            }
                            model.setConcreteDay(choosePosition1 + 1 + "");
                            if (investType == 0) {
                                model.setPlaneFinish("累计金额上限");
                                model.setConcreteMoneyFinish(investValue);

                            } else if (investType == 1) {
                                model.setPlaneFinish("累计成功次数");
                                model.setConcreteNumFinish(investValue);

                            } else if (investType == 2) {
                                model.setPlaneFinish("设定结束日期");
                                model.setEndDate(investValue);

                            }

                            bundle.putParcelable("data", model);

                            intent.putExtras(bundle);
                            setResult(1, intent);
                            finish();
                        } else {
                            RefreshModel model = new RefreshModel();
                            model.setNeedRefresh(true);
                            EventBusUtil.post(model);
                            finish();
                        }
                    }
                });

            } else {
                promptTrade(holder.getMessage());
            }
        } else if (iRequest == request_AccountState) {
            if (holder.isOK()) {
                if (holder.isOK() && holder.getRowCount() > 0) {
                    // Field 1944 equal to "0" is handled as an unopened fund company account; any
                    // other value continues to submission.
                    String sta = holder.getString(0, "1944");
                    if ("0".equals(sta)) {
                        promptTrade(getResources().getString(R.string.warn), "您购买的基金尚未开通基金公司账号，是否开通？", "开户", getString(R.string.cancel), new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                // The company name and code come from this reply, so mCompanyCode
                                // is overwritten before the account page opens.
                                mCompanyName = Functions.nonNull(holder.getString(0, "1089"));
                                mCompanyCode = Functions.nonNull(holder.getString(0, "1115"));

                                Bundle bundle = new Bundle();
                                bundle.putInt("type", 6);
                                bundle.putBoolean("directopen", true);

                                bundle.putString("fundcompanycode", mCompanyCode);
                                bundle.putString("fundcompanyname", mCompanyName == null ? "" : mCompanyName);
                                startActivity(TipActivity.class, bundle);
                            }
                        }, null, null);
                    } else {
                        if (DzhConstCustom.supportLOFFundDetails()) {
                            // The code is read from this reply now, because the callback runs
                            // later, when the details dialog is confirmed.
                            String companyCode = Functions.nonNull(holder.getString(0, "1115"));
                            if (lofFundDetailsDialogUtil == null) {
                                lofFundDetailsDialogUtil = new LOFFundDetailsDialogUtil(this);
                            }
                            lofFundDetailsDialogUtil.showDetailsDialog(mTvFundName.getText().toString(), mFundCode, () -> {
                                // Records the fund, company and login account for the
                                // appropriateness check, then submits with mark "1".
                                ApproriatenessManager.getInstance().setMark(mFundCode, mTvFundName.getText().toString(), "2", "31", companyCode,
                                        TradeLoginUtil.LoginAccount, TradeLoginUtil.LoginName);
                                entrust("1");
                            });
                        } else {
                            entrust(null);
                        }
                    }
                }
            } else {
                promptTrade(holder.getMessage());
            }
        }
    }

    @Override
    public void handleTimeout(IRequest iRequest) {
        super.handleTimeout(iRequest);
    }

    @Override
    public void init(Bundle bundle) {
        super.init(bundle);
        // Order matters. Views must exist before listeners and pickers, and initPop must run
        // before dealBundle, because setCircleTime in edit mode calls both picker helpers.
        setContentView(R.layout.fund_auto_add_activity);
        findViews();
        registerListener();
        initPop();
        dealBundle();
        initData();
        // In edit mode mFundCode comes from the plan model; otherwise it comes from the
        // "productCode" extra, or is empty when that is absent.
        sendFundMsg(mFundCode);
    }

    /**
     * Builds request 12082 from the current fields. Edit mode adds marker 1411 and the plan's
     * number and stage, so the server changes that plan rather than creating one.
     */
    private void sendEntrust(String mark) {
        DataHolder holder = TradeHelper.getDataHolder("12082");
        holder.setString("1115", mCompanyCode);
        holder.setString("1090", mFundCode);
        holder.setString("1093", mEtMoneyAmount.getText().toString());
        holder.setString("1022", TradeHelper.getDate(0));
        // Field 1023 is always sent; it stays empty unless the end condition is a date, which
        // overwrites it below.
        holder.setString("1023", "");
        if (mType == 1) {
            holder.setString("1411", "1");
            holder.setString("1042", investNum);
            holder.setString("1028", stage1208);
        }
        // Period flag 1398 is inverted relative to choosePosition: weekly (0) sends "1" and
        // monthly (1) sends "0".
        if (choosePosition == 0) {
            holder.setString("1398", "1");
        } else {
            holder.setString("1398", "0");
        }
        // Sent as a 1-based day. For example, index 2 gives "3", which is Wednesday when weekly or
        // the 3rd when monthly.
        holder.setString("1397", choosePosition1 + 1 + "");
        // Maps the end condition to code 6317 and its value field. Amount (0) sends "1" in 6318,
        // count (1) sends "2" in 6319, and date (2) sends "0" in 1023.
        if (investType == 0) {
            holder.setString("6317", "1");
            holder.setString("6318", investValue);
        } else if (investType == 1) {
            holder.setString("6317", "2");
            holder.setString("6319", investValue);
        } else if (investType == 2) {
            holder.setString("6317", "0");
            holder.setString("1023", investValue);
        }
        // The appropriateness mark is attached only when one was passed; sendEntrust(null) leaves
        // 6225 out.
        if (mark != null) {
            holder.setString("6225", mark);
        }

        TradePack[] tradePacks = {new TradePack(holder.getData())};
        request_12082 = new TradeNioRequest(tradePacks);
        registRequestListener(request_12082);
        sendRequest(request_12082, true);
    }

    private void sendAccountState() {
        // Returns without any message when no trade login exists, so confirmation then does
        // nothing visible.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        if (TextUtils.isEmpty(mCompanyCode)) {
            promptTrade("未获取到基金公司代码！");
            return;
        }
        DataHolder holder = TradeHelper.getDataHolder("11924");
        // Queries account state 11924 for the plan's fund company; the reply is handled in
        // handleResponse.
        holder.setString("1011", "0");
        holder.setString("1115", mCompanyCode);
        TradePack[] tradePacks = {new TradePack(holder.getData())};
        request_AccountState = new TradeNioRequest(tradePacks);
        registRequestListener(request_AccountState);
        sendRequest(request_AccountState, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is handled, and the request code is not checked. The extras carry the
        // display text, the condition index used as investType, and its value.
        if (resultCode == 1) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String str = bundle.getString("data");
                mTvCondition.setText(str);
                investType = bundle.getInt("position");
                investValue = bundle.getString("content");
            }
        }
    }

    private void sendFundMsg(String fundCode) {
        DataHolder holder = TradeHelper.getDataHolder("11916");
        holder.setString("1090", fundCode);
        // Only the fund code is filled; the other fields are sent empty.
        holder.setString("1321", "");
        holder.setString("1395", "");
        holder.setString("1115", "");
        holder.setString("1412", "");
        TradePack[] tradePacks = {new TradePack(holder.getData())};
        request_11916 = new TradeNioRequest(tradePacks);
        registRequestListener(request_11916);
        sendRequest(request_11916, true);
    }

    private void entrust(String mark) {
        // The appropriateness check runs only for new plans when the new flow is enabled; its
        // success callback leads to sendEntrust. Edit mode, or the old flow, submits right away
        // without a mark, even if one was passed in.
        if (DzhConstCustom.isSupportNewAppropriateness() && mType == 0) {
            ApproriatenessManager.getInstance().judgeApproriateness(this, this, mFundCode, null, null, "2", "31", "0");
            ApproriatenessManager.getInstance().setMark1010(mark);
        } else {
            sendEntrust(null);
        }
    }

    private void findViews() {
        mDzhHeader = (DzhHeader) findViewById(R.id.dzh_header);
        mRlTop = (RelativeLayout) findViewById(R.id.rl_top_msg);
        mDivider = (View) findViewById(R.id.divide_line);
        mDivider1 = (View) findViewById(R.id.divide_line1);
        mTvFundName = (CustomMaxWidthTextView) findViewById(R.id.tv_fundName);
        mTvFundCode = (TextView) findViewById(R.id.tv_fundCode);
        mTvState = (TextView) findViewById(R.id.tv_state);
        mEtMoneyAmount = (EditText) findViewById(R.id.et_money_amount);
        mTvRate = (TextView) findViewById(R.id.tv_rate);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mTvCondition = (TextView) findViewById(R.id.tv_condition);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);

    }

    private void initData() {
        mDzhHeader.create(this, this);
    }

    private void dealBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Reads the launch extras. Without extras, mType stays 0 and every fund field stays
            // null.
            mType = bundle.getInt("type");

            if (mType == 1) {//编辑
                // Edit mode rebuilds the form from the passed plan: amount with the cursor at its
                // end, period, day and end condition. It hides the top summary and its dividers.
                FundAutoModel model = bundle.getParcelable("data");
                investNum = model.getInvestNum();
                stage1208 = model.getStr1208();
                mFundCode = model.getFundCode();
                mFundName = model.getFundName();
                mCompanyCode = model.getFundCompanyCode();
                mEtMoneyAmount.setText(model.getEachInvest());
                mEtMoneyAmount.setSelection(model.getEachInvest().length());
                setCircleTime(model.getCircleTime(), model.getConcreteDay());
                mTvCondition.setText(getPlaneFinish(model));
                mBtnConfirm.setText("确认修改");

                mRlTop.setVisibility(View.GONE);
                mDivider.setVisibility(View.GONE);
                mDivider1.setVisibility(View.GONE);

            } else {
                // Add mode shows name, code and a state line built as status + "期/" + level + "/"
                // + charge ways; missing extras become empty text.
                mFundName = Functions.nonNull(bundle.getString("productName"));
                mTvFundName.setText(mFundName);
                mFundCode = Functions.nonNull(bundle.getString("productCode"));
                mCompanyCode = Functions.nonNull(bundle.getString("productCompanyId"));
                mTvFundCode.setText(mFundCode);
                String code = Functions.nonNull(bundle.getString("productStatus"));
                code += "期/" + Functions.nonNull(bundle.getString("productLevel"));
                code += "/" + Functions.nonNull(bundle.getString("productChargeWays"));
                mTvState.setText(code);
            }
        }
    }

    /**
     * Turns an 8-character yyyyMMdd string into dashed form, for example "12345678" becomes
     * "1234-56-78". Shorter strings are returned unchanged, and only the first 8 characters are
     * used.
     */
    private String formatDate(String d2) {
        if (d2.length() < 8) {
            return d2;
        } else {
            String d3 = d2.substring(0, 4);
            d3 = d3 + "-" + d2.substring(4, 6) + "-" + d2.substring(6, 8);
            return d3;
        }
    }

    /**
     * Besides building the label, sets investType and investValue from the plan. An unknown label
     * returns "" and leaves both unchanged, so confirmation asks for a condition.
     */
    private String getPlaneFinish(FundAutoModel model) {
        String ss = "";
        String o = model.getPlaneFinish();
        if ("设定结束日期".equals(o)) {
            investType = 2;
            investValue = model.getEndDate();
            ss = "至" + formatDate(investValue) + "期满终止计划";
        } else if ("累计金额上限".equals(o)) {
            investType = 0;
            investValue = model.getConcreteMoneyFinish();
            ss = "累计定投" + investValue + "元，终止计划";
        } else if ("累计成功次数".equals(o)) {
            investType = 1;
            investValue = model.getConcreteNumFinish();
            ss = "累计定投" + investValue + "期，终止计划";
        }
        return ss;
    }

    private void setCircleTime(String time, String date) {
        // Weekly: days 1 to 5 show 周一 to 周五. Any other number leaves the day text unchanged while
        // still setting the index to number minus one.
        if ("周".equals(time)) {
            mPopOneHelper.setLastChoosePosition(0);
            choosePosition = 0;
            mTvRate.setText("每周");

            int position = Functions.parseInt(date);
            mPopOneHelper1.setLastChoosePosition(position - 1);
            choosePosition1 = position - 1;


            switch (position) {
                case 1:
                    mTvDate.setText("周一");
                    break;
                case 2:
                    mTvDate.setText("周二");
                    break;
                case 3:
                    mTvDate.setText("周三");
                    break;
                case 4:
                    mTvDate.setText("周四");
                    break;
                case 5:
                    mTvDate.setText("周五");
                    break;
            }

        } else if ("月".equals(time)) {
            mPopOneHelper.setLastChoosePosition(1);
            choosePosition = 1;
            mTvRate.setText("每月");

            int position = Functions.parseInt(date);
            // Monthly: the day picker starts with the weekly list, so it is switched to the 1 to
            // 28 list here, and the label becomes the raw day plus "日".
            mPopOneHelper1.setLastChoosePosition(position - 1);
            mPopOneHelper1.setListItem(getDate());
            choosePosition1 = position - 1;
            mTvDate.setText(date + "日");
        }
    }

    private void initPop() {
        // Each picker is created only once. Changing the period resets the day index to 0 and its
        // label to the first entry, and marks isChange so the day list is rebuilt.
        if (mPopOneHelper == null) {
            mPopOneHelper = new PopOneHelper(this);
            mPopOneHelper.setListItem(getType());
            mPopOneHelper.setOnClickOkListener(new PopOneHelper.OnClickOkListener() {
                @Override
                public void onClickOk(String str, int position) {
                    if (choosePosition != position) {
                        choosePosition1 = 0;
                        isChange = true;
                        choosePosition = position;
                        mTvRate.setText(str);
                        if (choosePosition == 0) {
                            mTvDate.setText("周一");
                        } else {
                            mTvDate.setText("1日");
                        }
                    }
                }
            });
        }

        List<String> list;
        // choosePosition is still 0 on the first call from init, so the day picker starts with the
        // weekly list.
        if (choosePosition == 0) {
            list = DatePackerUtil.getSelfWeek();
        } else {
            list = getDate();
        }

        if (mPopOneHelper1 == null) {
            mPopOneHelper1 = new PopOneHelper(this);
            mPopOneHelper1.setListItem(list);
            mPopOneHelper1.setOnClickOkListener(new PopOneHelper.OnClickOkListener() {
                @Override
                public void onClickOk(String str, int position) {
                    if (choosePosition1 != position) {
                        choosePosition1 = position;
                        mTvDate.setText(str);
                    }
                }
            });
        }
    }

    private List<String> getType() {
        List<String> list = new ArrayList<>();
        list.add("每周");
        list.add("每月");
        return list;
    }

    public static List<String> getDate() {
        List<String> list = new ArrayList<>();
        // Stops at 28, which every month contains, so a chosen monthly day exists in each month.
        for (int i = 1; i <= 28; i++) {
            list.add(i + "日");
        }
        return list;
    }

    private void registerListener() {
        mTvRate.setOnClickListener(this);
        mTvDate.setOnClickListener(this);
        mTvCondition.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
    }

    @Override
    public boolean OnChildClick(View v) {
        // Header children carry an int tag; tag 0 closes the screen, and the method always returns
        // false.
        int id = (int) v.getTag();
        if (id == 0) {
            finish();
        }

        return false;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_rate) {
            mPopOneHelper.setLastChoosePosition(choosePosition);
            mPopOneHelper.show(mBtnConfirm);
        } else if (id == R.id.tv_date) {
            List<String> list;
            // The list follows the current period. Once the period has changed, it is reloaded on
            // each open; otherwise the last day index is restored.
            if (choosePosition == 0) {
                list = DatePackerUtil.getSelfWeek();
            } else {
                list = getDate();
            }
            if (isChange) {
                mPopOneHelper1.setListItem(list);
            } else {
                mPopOneHelper1.setLastChoosePosition(choosePosition1);
            }
            mPopOneHelper1.show(mBtnConfirm);
        } else if (id == R.id.tv_condition) {
            Intent intent = new Intent();
            intent.setClass(this, SettingReachActivity.class);
            // Opens the end-condition screen with request code 1; its result is read in
            // onActivityResult.
            startActivityForResult(intent, 1);
        } else if (id == R.id.btn_confirm) {
            isConfirm();

        }
    }

    private void isConfirm() {
        // Checks only that the amount and the end condition are present, then shows a summary
        // dialog. Only the dialog's confirm continues, with the account-state query.
        if (TextUtils.isEmpty(mEtMoneyAmount.getText().toString())) {
            promptTrade("请输入定投金额");
            return;
        } else if (TextUtils.isEmpty(investValue)) {
            promptTrade("请设置期满条件");
            return;
        }

        DialogModel model = DialogModel.create();
        model.add("基金名称:", mFundName);
        model.add("定投金额:", mEtMoneyAmount.getText().toString());
        // Shown as day then period, for example "周一/每周" or "15日/每月".
        model.add("定投周期:", mTvDate.getText().toString() + "/" + mTvRate.getText().toString());

        model.add("期满设置:", mTvCondition.getText().toString());

        BaseDialog baseDialog = new BaseDialog();
        baseDialog.setTitle("定投计划确认");
        baseDialog.setTableContent(model.getTableList());
        baseDialog.setConfirm("确定", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                sendAccountState();
            }
        });
        baseDialog.setCancel("取消", null);
        baseDialog.show(this);
    }

    /**
     * This single-argument callback takes no action; the two-argument form above handles success.
     */
    @Override
    public void approriatenessSuccess(String mark) {}
}
