/*
 * Shows the investor's risk-tolerance result and related suitability details on one screen, filled
 * from a single trade request. send12282 builds that request from the category extra and sends it
 * both at start-up and on every resume. handleResponse accepts only the reply to the latest
 * request and fills the level view, dates, optional suitability rows, tip text and buttons. Many
 * branches depend on DzhConstCustom.getFlag(), so one layout serves several configurations. The
 * response also fills state (isCanTest, avaTestDate, the three qrs strings, mRiskUrl) that the
 * click listeners from registerListener read later.
 */
package com.android.dazhihui.ui.delegate.screen.Appropriateness;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;

public class RiskAbilityQuery extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
    /**
     * Comes from the launching intent. Value 7 picks the OTC request parameters and title, and 1
     * picks its own request parameter. Any other value, including this default when the extra is
     * missing, is handled like 2.
     */
    private int mType = 2; // 由 category 参数传入
    private DzhHeader mCustomTitle;
    private ScrollView mScrollViewRiskLevel;
    private RiskLevelView mRiskLevelView;
    private TextView mTvTestDate;
    private TextView mTvTestDueDateName;
    private TextView mTvTestDueDate;
    /**
     * Only shown for flag 8661, where it replaces both the due-date label and the due-date value.
     */
    private TextView mTvTestDqFlag;// 柜台返回：1 未过期 ;0已过期

    private LinearLayout mLlInvestTerm;
    private TextView mTvInvestTerm;
    private LinearLayout mLlInvestKind;
    private TextView mTvInvestKind;
    private LinearLayout mLlAvaMaxLoss;
    private TextView mTvAvaMaxLoss;
    private LinearLayout mLlExceptedReturn;
    private TextView mTvExceptedReturn;
    private LinearLayout mLlInvestExpert;
    private TextView mTvInvestExpert;
    private LinearLayout mLlRiskControl;
    private TextView mTvRiskControl;
    private LinearLayout mLlRiskNum;
    private TextView mTvRiskNum;

    private TextView mTvTopTip;
    private TextView mTvBottomTip;
    //风险能力测评提示
    private TextView mTvRiskTip;
    private Button mBtn;
    private Button mBtnRiskQrs;
    /**
     * 12282
     * 风险查询合约
     */
    private TradeNioRequest request12282 = null;
    /**
     * Filled only when flag 8650 marks the investor as lowest category. While it is empty, tapping
     * the top tip opens a fixed explanation page instead.
     */
    private String mRiskUrl;
    /**
     * Recomputed on every successful response. Only the test button's click handler reads it, and
     * only for flags 8650 and 8677.
     */
    private boolean isCanTest = false;
    /**
     * Next date on which a test is allowed, from field "6280". It is shown in the bottom tip and
     * compared with the trade end date.
     */
    private String avaTestDate;
    public static String RISK_LEVEL_STR = null;
    private TextView TvInvestSign;

    //是否风险承受能力最低类别
    private boolean mIsLowest = false;
    /**
     * These three strings come from fields "6224", "6219" and "6220". The confirm button is shown
     * only when all three are non-empty.
     */
    private String qrsFlag;
    private String qrsMessage;
    private String qrsUrl;

    @Override
    public void init(Bundle savedInstanceState) {
        // The order matters. Views must be bound before initData, which reads the category before
        // building the header, and the listeners attach to buttons found in findViews.
        super.init(savedInstanceState);
        setContentView(R.layout.risk_ability_query_layout);
        findViews();
        initData();
        registerListener();
        send12282();
    }

    private void findViews() {
        mCustomTitle = (DzhHeader) findViewById(R.id.header);
        mScrollViewRiskLevel = (ScrollView) findViewById(R.id.sv_risk_level);
        mRiskLevelView = (RiskLevelView) findViewById(R.id.risklevelview);
        //风险等级查询
        mTvTestDate = (TextView) findViewById(R.id.tv_test_date);
        mTvTestDueDateName = (TextView) findViewById(R.id.tv_dq_date_name);
        mTvTestDueDate = (TextView) findViewById(R.id.tv_dq_date);
        //8661 显示是否过期
        mTvTestDqFlag = (TextView) findViewById(R.id.tv_dq_flag);
        TvInvestSign = (TextView) findViewById(R.id.tv_invest_sign);
        //适当性匹配
        mLlInvestTerm = (LinearLayout) findViewById(R.id.ll_invest_term);
        mTvInvestTerm = (TextView) findViewById(R.id.tv_invest_term);
        mLlInvestKind = (LinearLayout) findViewById(R.id.ll_invest_kind);
        mTvInvestKind = (TextView) findViewById(R.id.tv_invest_kind);
        mLlAvaMaxLoss = (LinearLayout) findViewById(R.id.ll_ava_max_loss);
        mTvAvaMaxLoss = (TextView) findViewById(R.id.tv_ava_max_loss);
        mLlExceptedReturn = (LinearLayout) findViewById(R.id.ll_expected_return);
        mTvExceptedReturn = (TextView) findViewById(R.id.tv_expected_return);
        mLlInvestExpert = (LinearLayout) findViewById(R.id.ll_investment_expert);
        mTvInvestExpert = (TextView) findViewById(R.id.tv_investment_expert);
        mLlRiskControl = (LinearLayout) findViewById(R.id.ll_risk_control);
        mTvRiskControl = (TextView) findViewById(R.id.tv_risk_control);
        mLlRiskNum = (LinearLayout) findViewById(R.id.ll_risk_num);
        mTvRiskNum = (TextView) findViewById(R.id.tv_risk_num);

        mTvTopTip = (TextView) findViewById(R.id.tv_topTip);
        mTvBottomTip = (TextView) findViewById(R.id.tv_bottomTip);
        //风险能力查询提示语
        mTvRiskTip = (TextView) findViewById(R.id.riskTip);
        mBtn = (Button) findViewById(R.id.btn);
        mBtnRiskQrs = (Button) findViewById(R.id.btn_qrs);
        // The test button is hidden for these flag values, and for 8602 only when
        // TradeHelper.entrust_mode is 1. initData also hides it for 8638.
        if (DzhConstCustom.getFlag() == 8624 || DzhConstCustom.getFlag() == 8660 || DzhConstCustom.getFlag() == 8665 || DzhConstCustom.getFlag() == 8702 || DzhConstCustom.getFlag() == 8606
                || (DzhConstCustom.getFlag() == 8602 && TradeHelper.entrust_mode == 1)) {
            mBtn.setVisibility(View.GONE);
        }
        // Starts hidden for flag 8678. handleResponse shows it again once any of the four
        // suitability text rows has a non-blank value.
        if (DzhConstCustom.getFlag() == 8678) {
            TvInvestSign.setVisibility(View.GONE);
        }

    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mType = extras.getInt("category", 2);
        }
        // create calls back createTitleObj, so mType must already be read here for the OTC title
        // to appear.
        mCustomTitle.create(this, this);
        if (DzhConstCustom.getFlag() == 8638) {
            mBtn.setVisibility(View.GONE);
        }
    }

    private void registerListener() {
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For flag 8650 when testing is not yet allowed, the click only reveals the next
                // available date followed by "可测评" and goes no further.
                if (8650 == DzhConstCustom.getFlag() && !isCanTest) {
                    mTvBottomTip.setVisibility(View.VISIBLE);
                    mTvBottomTip.setText(Functions.nonNull(avaTestDate) + "可测评");
                    return;
                }
                // For flag 8677 a blocking prompt is shown instead. For every other flag isCanTest
                // is ignored, and the test screen opens with the current category.
                if (8677 == DzhConstCustom.getFlag() && !isCanTest) {
                    promptTrade("尊敬的客户： \n根据投资者适当性管理规则，目前您不能进行风险测评！有问题请与开户券商及时联系！ ");
                    return;
                }
                TradeHelper.gotoRiskTestScreen(RiskAbilityQuery.this, mType);
            }
        });

        mBtnRiskQrs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three strings must be non-empty. A trimmed flag of "1" opens qrsUrl
                // directly, "0" shows qrsMessage in a prompt together with the URL, and any other
                // value does nothing.
                if (qrsMessage != null && qrsMessage.length() > 0) {
                    if (qrsUrl != null && qrsUrl.length() > 0) {
                        if (qrsFlag != null && qrsFlag.length() > 0) {
                            if (qrsFlag.trim().equals("1")) {//跳转Url
                                LinkageJumpUtil.goNextUrl(RiskAbilityQuery.this, null, qrsUrl, null);
                            } else if (qrsFlag.trim().equals("0")) {//弹出Url
                                promptTrade(qrsMessage, qrsUrl);
                            }
                        }
                    }
                }
            }
        });

        mTvTopTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mRiskUrl is only set for lowest-category investors under flag 8650, so in all
                // other cases this falls back to the fixed page.
                if (!TextUtils.isEmpty(mRiskUrl)) {
                    LinkageJumpUtil.goNextUrl(RiskAbilityQuery.this, null, mRiskUrl, null);
                } else {
                    LinkageJumpUtil.goNextUrl(RiskAbilityQuery.this, null, "https://broker.example/cuser/riskexplain", null);
                }
            }
        });
    }

    @Override
    public void getTitle(DzhHeader title) {
        // Keeps the header instance handed back by DzhHeader, so changeLookFace restyles the one
        // actually shown.
        mCustomTitle = title;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        mCustomTitle.changeLookFace();
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        if (response == null) {
            return;
        }
        // send12282 replaces request12282 on every call. This identity check therefore drops a
        // reply that belongs to an earlier request. Only row 0 of the reply is read.
        if (request == request12282) {
            TradeNioResponse tradenioresp = (TradeNioResponse) response;
            TradePack tradepack = tradenioresp.getTradePack();
            if (TradePack.existDB(tradepack, this)) {
                DataHolder data = DataHolder.getFrom(tradepack.getData());
                // A reply with zero rows takes the same path as a failed one and shows the server
                // message.
                if (data.isOK() && data.getRowCount() != 0) {
                    // Return code, trimmed. Only "0" triggers the prompts further down.
                    String result = Functions.nonNull(data.getString(0, "1580")).trim(); // 返回码
                    String level = Functions.nonNull(data.getString(0, "1336"));
                    // Stored before the 8684 override below. TradeHelper keeps the raw level,
                    // while the view may show the replaced label.
                    TradeHelper.mRiskAbilityQuery = level;
                    String dueDate = data.getString(0, "1337");
                    String testDate = data.getString(0, "1351");
                    //适当性匹配
                    String investTerm = data.getString(0, "6079");
                    String investKind = data.getString(0, "6080");
                    String canTestFlag = data.getString(0, "6085");
                    //是否风险承受最低类别
                    String riskControl = data.getString(0, "6234");
                    String investExpert = data.getString(0, "6233");
                    String availableMaxLoss = data.getString(0, "6217");
                    String expectedReturn = data.getString(0, "6222");
                    //风险测评Url
                    String riskUrl = data.getString(0, "6227");
                    String risksStr = data.getString(0, "6228");
                    //分数
                    String score = data.getString(0, "1393");

                    //风险能力测评提示
                    String riskTip = data.getString(0, "1208");
                    //风险能力查询次数
                    String riskNum = data.getString(0, "2451");

                    qrsMessage = data.getString(0, "6219", "");
                    qrsUrl = data.getString(0, "6220", "");
                    qrsFlag = data.getString(0, "6224", "");
                    avaTestDate = data.getString(0, "6280");//下次可测评日期
                    // Flag 8650 with canTestFlag "1" allows testing outright. Otherwise the trade
                    // end date and avaTestDate are compared as integers, and testing is allowed
                    // unless the end date is smaller. For example, end date N against next date
                    // N+1 gives false, and equal values give true.
                    if (DzhConstCustom.getFlag() == 8650 && !TextUtils.isEmpty(canTestFlag) && "1".equals(canTestFlag)) {
                        isCanTest = true;
                    } else {
                        if (Functions.parseInt(TradeHelper.getEndDate()) < Functions.parseInt(avaTestDate)) {
                            isCanTest = false;
                        } else {
                            isCanTest = true;
                        }
                    }

                    // The lowest-category tip appears only for flag 8650. It also stores riskUrl,
                    // so tapping the tip opens that page.
                    if (DzhConstCustom.getFlag() == 8650 && "1".equals(riskControl)) {
                        mTvTopTip.setVisibility(View.VISIBLE);
                        mTvTopTip.setText("您是风险承受能力最低类别投资者");
                        mRiskUrl = riskUrl;
                        mIsLowest = true;
                    }

                    // For flag 8650, return code "0" overrides the date comparison above and
                    // allows testing, and riskTip is shown as a prompt when present. For other
                    // flags, "0" only triggers warnings about a missing level or an expired test.
                    if (result.equals("0")) {
                        if (DzhConstCustom.getFlag() == 8650) {
                            isCanTest = true;
                            if (!TextUtils.isEmpty(riskTip)) {
                                promptTrade(riskTip);
                            }
                        } else {
                            if (level == null || level.length() == 0) {
                                showShortToast("未查询到风险等级，您可能还未测评，请进行测评。");
                            }
                            // An empty due date skips the expiry check. A due date equal to the
                            // end date is not treated as expired.
                            if (Functions.nonNull(dueDate).length() > 0) {
                                int dd = Functions.parseInt(dueDate);
                                int nd = Functions.parseInt(TradeHelper.getEndDate());
                                if (dd < nd) {
                                    showShortToast("您的风险测评已过期，请再次参加测评。");
                                }
                            }
                        }
                    }
                    mTvTestDate.setText(Functions.nonNull(testDate));
                    // Flag 8661 reads an expiry flag from field "6073" instead of showing the due
                    // date. "0" shows expired, "1" shows not expired, and anything else, including
                    // a missing value, shows "--".
                    if (DzhConstCustom.getFlag() == 8661) {
                        mTvTestDqFlag.setVisibility(View.VISIBLE);
                        mTvTestDueDate.setVisibility(View.GONE);
                        mTvTestDueDateName.setVisibility(View.GONE);
                        //是否过期 0已过期 1未过期
                        String dqFlag = data.getString(0, "6073");
                        if (dqFlag != null && dqFlag.equals("0")) {
                            mTvTestDqFlag.setText("已过期");
                        } else if (dqFlag != null && dqFlag.equals("1")) {
                            mTvTestDqFlag.setText("未过期");
                        } else mTvTestDqFlag.setText("--");
                    } else {
                        mTvTestDueDate.setText(Functions.nonNull(dueDate));
                    }
                    //适当性匹配相关字段 start
                    if (Functions.nonNull(investTerm).trim().length() > 0) {
                        mLlInvestTerm.setVisibility(View.VISIBLE);
                        mTvInvestTerm.setText(investTerm);
                        if (DzhConstCustom.getFlag() == 8678) {
                            TvInvestSign.setVisibility(View.VISIBLE);
                        }
                    }
                    if (Functions.nonNull(investKind).trim().length() > 0) {
                        mLlInvestKind.setVisibility(View.VISIBLE);
                        mTvInvestKind.setText(investKind);
                        if (DzhConstCustom.getFlag() == 8678) {
                            TvInvestSign.setVisibility(View.VISIBLE);
                        }
                    }
                    if (Functions.nonNull(availableMaxLoss).trim().length() > 0) {
                        mLlAvaMaxLoss.setVisibility(View.VISIBLE);
                        mTvAvaMaxLoss.setText(Functions.nonNull(availableMaxLoss));
                        if (DzhConstCustom.getFlag() == 8678) {
                            TvInvestSign.setVisibility(View.VISIBLE);
                        }
                    }
                    if (Functions.nonNull(expectedReturn).trim().length() > 0) {
                        mLlExceptedReturn.setVisibility(View.VISIBLE);
                        mTvExceptedReturn.setText(Functions.nonNull(expectedReturn));
                        if (DzhConstCustom.getFlag() == 8678) {
                            TvInvestSign.setVisibility(View.VISIBLE);
                        }
                    }
                    // Only the exact string "1" shows 是. trim is used just for the emptiness test,
                    // so any other non-blank value, even "1" with surrounding spaces, shows 否.
                    if (Functions.nonNull(investExpert).trim().length() > 0) {
                        mLlInvestExpert.setVisibility(View.VISIBLE);
                        if (Functions.nonNull(investExpert).equals("1")) {
                            mTvInvestExpert.setText("是");
                        } else {
                            mTvInvestExpert.setText("否");
                        }
                    }
                    // The same "1" rule applies to the lowest-category field, which also drives
                    // the 8650 top tip and the 8684 label override.
                    if (Functions.nonNull(riskControl).trim().length() > 0) {
                        mLlRiskControl.setVisibility(View.VISIBLE);
                        if (Functions.nonNull(riskControl).equals("1")) {
                            mTvRiskControl.setText("是");
                        } else {
                            mTvRiskControl.setText("否");
                        }
                    }
                    //适当性匹配相关字段 end
                    if (!TextUtils.isEmpty(riskTip)) {
                        mTvRiskTip.setVisibility(View.VISIBLE);
                        mTvRiskTip.setText(riskTip);
                    }

                    // The score from field "1393" reaches the level view only under flag 8635.
                    if (8635 == DzhConstCustom.getFlag()) {
                        if (Functions.nonNull(score).trim().length() > 0) {
                            mRiskLevelView.setMyScore(score);
                        }
                    }
                    // For flag 8684, lowest-category investors see this fixed label in place of
                    // the returned level. It is used both as their own level and as the entry
                    // matched in the list below.
                    if (DzhConstCustom.getFlag() == 8684) {
                        if (!TextUtils.isEmpty(riskControl) && riskControl.equals("1")) {
                            level = "C1（最低类别）";
                        }
                    }
                    if (Functions.nonNull(level).trim().length() > 0) {
                        mRiskLevelView.setMyLevel(level);
                    }
                    // 设置风险等级数组
                    if (Functions.nonNull(risksStr).trim().length() > 0) {
                        // Field "6228" holds level names separated by "|". The separator is
                        // escaped because split takes a regex, so "A|B|C" yields three entries.
                        // The current level is passed along to mark the investor's own entry.
                        mRiskLevelView.setLevel(risksStr.split("\\|"), Functions.nonNull(level));
                    }

                    // The test count is shown only for flag 8638, and only when field "2451" is
                    // present and not "-1".
                    if (DzhConstCustom.getFlag() == 8638 && riskNum != null && !TextUtils.equals(riskNum, "-1")) {
                        mLlRiskNum.setVisibility(View.VISIBLE);
                        mTvRiskNum.setText(riskNum + "次");
                    }
                    // The button is hidden again whenever any of the three strings is empty, so
                    // its visibility always follows the latest response.
                    if (qrsMessage.length() > 0 && qrsUrl.length() > 0 && qrsFlag.length() > 0) {
                        mBtnRiskQrs.setVisibility(View.VISIBLE);
                    } else {
                        mBtnRiskQrs.setVisibility(View.GONE);
                    }
                } else {
                    // On failure, flag 8677 shows a non-cancelable dialog whose confirm button
                    // closes this screen. Every other flag shows the server message as a centered
                    // short toast.
                    if (8677 == DzhConstCustom.getFlag()) {//8677 对话框显示错误信息
                        BaseDialog baseDialog = new BaseDialog();
                        baseDialog.setTitle(getResources().getString(R.string.warn));
                        baseDialog.setContent(data.getMessage());
                        baseDialog.setCancelable(false);
                        baseDialog.setConfirm(getResources().getString(R.string.confirm), new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                finish();
                            }
                        });
                        baseDialog.show(this);
                    } else {
                        Toast t = Toast.makeText(this, data.getMessage(), Toast.LENGTH_SHORT);
                        t.setGravity(Gravity.CENTER, 0, 0);
                        t.show();
                    }
                }
            }
        }
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjs) {
        // The category read in initData decides the title: 7 gets the OTC title, and every other
        // value gets the string resource.
        if (mType == 7) {
            titleObjs.mTitle = "OTC投资者适当性信息";
        } else {
            titleObjs.mTitle = getString(R.string.TradeAppropriatenessMenu_FXXXCX);
        }
        titleObjs.style = 40;
        // Routes header taps to OnChildClick on this activity.
        titleObjs.mListener = this;
    }

    @Override
    public boolean OnChildClick(View v) {
        // Header children carry Integer tags. Tag 0 closes the screen, other tags are ignored, and
        // the method always returns false.
        int id = (Integer) v.getTag();
        switch (id) {
            case 0:
                finish();
                break;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends the query again on every resume, so coming back from another screen, such as the
        // test screen opened by mBtn, shows fresh data. Each send replaces request12282, so only
        // the newest reply is applied.
        send12282();
    }

    /**
     * 发起风险查询请求
     */
    private void send12282() {
        DataHolder requestHolder = TradeHelper.getDataHolder("12282");
        // Maps the category to request fields. 7 sets "2315" to "2" and "1671" to empty, 1 sets
        // "1671" to "1", and every other value sets "1671" to "2".
        if (mType == 7) {//OTC
            requestHolder.setString("2315", "2");
            requestHolder.setString("1671", "");
        } else if (mType == 1) {
            requestHolder.setString("1671", "1");
        } else {
            requestHolder.setString("1671", "2");
        }
        TradePack pack = new TradePack(requestHolder.getData());
        request12282 = new TradeNioRequest(new TradePack[]{pack});
        // The listener is registered before sending so that the reply reaches handleResponse,
        // where it is matched by identity against request12282.
        registRequestListener(request12282);
        sendRequest(request12282, true);
    }

}
