/*
 * Collects a fund code, an investment cycle, start and end dates and an amount, then submits a
 * periodic fund-investment plan through a chain of trade requests. A six-character code triggers
 * query 11916, and its reply fills the fund name and the company code. Confirming runs local
 * checks and a summary dialog, then account query 11924. Its reply either offers account opening
 * or goes on, through an optional LOF details dialog and an optional appropriateness check, to
 * request 12082. Each reply is routed in handleResponse by comparing the request object with the
 * field that holds the latest request of that kind.
 */
package com.android.dazhihui.ui.delegate.screen.fund;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.util.DatePackerUtil;
import com.android.dazhihui.ui.delegate.util.LOFFundDetailsDialogUtil;
import com.android.dazhihui.ui.delegate.util.PopBirthHelper;
import com.android.dazhihui.ui.delegate.util.PopOneHelper;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.TipActivity;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.KeyboardLoginUtil;
import com.android.dazhihui.ui.widget.ReferrerSearchLayout;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.SharedPreferencesUtil;

import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;

/** 基金定投添加界面 */
public class FundAddInvestmentActivity extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, ApproriatenessManager.ApproriatenessListener2{
    /**
     * Page root; passed to the referrer search layout together with the confirm button when the
     * referrer row is shown.
     */
    private RelativeLayout root;
    // 开户公司名
    private String mFundCompanyName;
    // 基金公司代码
    private String mFundCompanyCode;
    // 基金定投添加界面，基金代码
    private String stockCode;
    // 定投周期， 单日 / 单周 / 双周 / 每月
    private String mCircleType;
    // 定投周期代码
    private String mCircle;

    // 基金定投添加界面，自定义标题栏
    private DzhHeader mCustomTitle;
    // 键盘工具类
    private KeyboardLoginUtil mKeyboard;

    // 推荐人布局
    private LinearLayout referrerLayout;
    // 推荐人输入框
    private ReferrerSearchLayout referrerSearchLayout;

    // 基金代码
    private EditText mEtCode;
    // 基金名称
    private TextView mTvFundName;
    // 定投周期
    private TextView mTvCircle;
    // 起始日期
    private TextView mTvStartDate;
    // 结束日起
    private TextView mTvEndDate;
    // 投资金额
    private EditText mEtInvestMent;
    // 定投周期小箭头
    private ImageView mImgCircle;
    // 起始日期箭头
    private ImageView mImgStartDate;
    // 结束日期箭头
    private ImageView mImgEndDate;
    // 布局分割线
    private View mDivider;

    private TextView mTvSingleDay; // 单日
    private TextView mTvSingleWeek; // 单周
    private TextView mTvDoubleWeek; // 双周
    private TextView mTvMonth; // 每月

    private LinearLayout mLinearCircle; // 日期选择的外层布局 便于visibleAnimator使用

    // 确定按钮
    private Button mBtn;
    /**
     * Latest referrer-list request (22036); its reply fills the referrer choices.
     */
    public TradeNioRequest referrerRequest;

    /**
     * These hold only the most recently sent request of each kind, and handleResponse matches
     * replies by reference. A reply to a request that has since been replaced by a newer one of
     * the same kind matches no branch and is ignored.
     */
    private TradeNioRequest request_AccountState; // 账户状态。
    private TradeNioRequest request_11916; // 查询基金信息
    private TradeNioRequest request_12082; // 新增定投

    /**
     * Created lazily the first time the LOF details dialog is needed, then reused for later
     * submissions.
     */
    private LOFFundDetailsDialogUtil lofFundDetailsDialogUtil;

    /**
     * The order matters: views must be bound before listeners are attached, and listeners before
     * initData writes the code field, so a passed-in code triggers the lookup. initKeyBoard runs
     * last, so mKeyboard is still null during that first lookup.
     */
    @Override
    public void init(Bundle bundle) {
        super.init(bundle);
        setContentView(R.layout.fund_add_investment_activity);

        findViews();
        registerListener();
        initData();
        initKeyBoard();
    }

    private void findViews() {
        root = (RelativeLayout) findViewById(R.id.root); // 页面根布局
        mCustomTitle = (DzhHeader) findViewById(R.id.header);
        // The activity is passed as both the title creator and the click listener, so
        // createTitleObj and OnChildClick below configure and serve this header.
        mCustomTitle.create(this, this);
        mEtCode = (EditText) findViewById(R.id.et_fundCode);
        mTvCircle = (TextView) findViewById(R.id.tv_circle);
        mImgCircle = (ImageView) findViewById(R.id.img_circle);
        mTvFundName = (TextView) findViewById(R.id.tv_fundName);
        mTvStartDate = (TextView) findViewById(R.id.tv_startDate);
        mTvEndDate = (TextView) findViewById(R.id.tv_endDate);
        mImgStartDate = (ImageView) findViewById(R.id.img_startDate);
        mImgEndDate = (ImageView) findViewById(R.id.img_endDate);
        mEtInvestMent = (EditText) findViewById(R.id.et_input);
        referrerLayout = (LinearLayout) findViewById(R.id.referrer_layout);
        referrerSearchLayout = (ReferrerSearchLayout) findViewById(R.id.referrer_search_layout);
        // The referrer layout is initialised before its arrow drawable is set.
        referrerSearchLayout.init();
        referrerSearchLayout.setArrow(getResources().getDrawable(R.drawable.down));

        mTvSingleDay = (TextView) findViewById(R.id.tv_singleDay);
        mTvSingleWeek = (TextView) findViewById(R.id.tv_singleWeek);
        mTvDoubleWeek = (TextView) findViewById(R.id.tv_doubleWeek);
        mTvMonth = (TextView) findViewById(R.id.tv_singleMonth);
        mLinearCircle = (LinearLayout) findViewById(R.id.linear_circle);
        mDivider = (View) findViewById(R.id.divider1);
        mBtn = (Button) findViewById(R.id.btn_add);
    }

    /**
     * One shared clickListener handles every arrow, cycle option and the confirm button, and tells
     * them apart by view id.
     */
    private void registerListener() {
        mImgCircle.setOnClickListener(clickListener);
        mImgStartDate.setOnClickListener(clickListener);
        mImgEndDate.setOnClickListener(clickListener);
        mBtn.setOnClickListener(clickListener);

        mTvSingleDay.setOnClickListener(clickListener);
        mTvSingleWeek.setOnClickListener(clickListener);
        mTvDoubleWeek.setOnClickListener(clickListener);
        mTvMonth.setOnClickListener(clickListener);

        // 监听code输入框， 当code读满6位数时，自动请求11916
        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Runs on every edit, including programmatic setText calls from initData and
            // clearData.
            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();
                // Exactly six characters triggers the company lookup; the content is not checked
                // for digits here. Any other length, such as five or seven, falls to the else
                // branch.
                if (code.length() == 6) {
                    sendFundMsg(code);
                    if (isKeyboardShow()) {
                        hideKeyboard();
                    }
                } else {
                    // Clearing the company code means sendAccountState stops with a prompt until a
                    // new lookup succeeds.
                    mTvFundName.setText("");
                    mFundCompanyCode = "";
                    mFundCompanyName = "";
                }
            }
        });
    }

    /**
     * The optional "codes" extra pre-fills the code field.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // 股票代码
            stockCode = bundle.getString("codes");
        }
        // Writing the code fires the text watcher, so a six-character code passed in starts query
        // 11916 at once.
        if (!TextUtils.isEmpty(stockCode)) {
            // 设置股票代码
            mEtCode.setText(stockCode);
        }
        // The referrer row is shown and its list is requested only when the custom flag is 8646;
        // sendQuery and clearData test the same flag.
        if (DzhConstCustom.getFlag() == 8646) {
            referrerLayout.setVisibility(View.VISIBLE);
            referrerSearchLayout.setLayout(root, mBtn);
            sendReferer();
        }
    }

    /**
     * Replaces the system keyboard on the code field with the in-app KeyboardLoginUtil keyboard,
     * which starts hidden.
     */
    private void initKeyBoard() {
        // 屏蔽输入框内的自带的键盘
        setInputType(mEtCode);
        mKeyboard = new KeyboardLoginUtil(FundAddInvestmentActivity.this, this, mEtCode, null);
        mKeyboard.hideKeyboard();
        // Touching the field opens the custom keyboard and moves the cursor to the touch x
        // position through the keyboard helper.
        mEtCode.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mKeyboard.showKeyboard();
                mKeyboard.setEditText(mEtCode);
                mEtCode.requestFocus();
                mKeyboard.changeSelection(motionEvent.getX());
                // Returning true consumes the touch, so the EditText's own touch handling does not
                // run and cannot raise the system keyboard.
                return true;
            }
        });

        // On focus gain the keyboard is bound and shown, and its complete button hides it; on
        // focus loss it is hidden.
        mEtCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    mKeyboard.setEditText(mEtCode);
                    mKeyboard.showKeyboard();
                    mKeyboard.setKeyboardActionListener(new KeyboardLoginUtil.KeyboardCompleteButtonOnClickListener() {
                        @Override
                        public void onClickCompleteButton() {
                            mKeyboard.hideKeyboard();
                        }
                    });
                } else {
                    mKeyboard.hideKeyboard();
                }
            }
        });
    }

    /**
     * Stops the system soft keyboard from appearing for the given field, choosing the method by
     * platform level.
     */
    private void setInputType(EditText et) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            // On API 10 and lower the field is simply given no input type.
            et.setInputType(InputType.TYPE_NULL);
        } else {
            // On later levels the window hides the soft input. setSoftInputShownOnFocus(false) is
            // then called by reflection, and if that call fails the exception is dropped so only
            // the window mode applies.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                Method setSoftInputShownOnFocus;
                setSoftInputShownOnFocus = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(et, false);
            } catch (Exception e) {
            }
        }
    }

    // 判断键盘是否显示。
    public boolean isKeyboardShow() {
        // Null before initKeyBoard has run, for example during the first lookup triggered from
        // initData, so this returns false then.
        if (mKeyboard != null) {
            return mKeyboard.isShow();
        }
        return false;
    }

    // 隐藏键盘。
    public void hideKeyboard() {
        // Has no null check; the callers here reach it only after isKeyboardShow returned true.
        mKeyboard.hideKeyboard();
    }

    // 键盘显示时，返回键先隐藏键盘。
    @Override
    public void onBackPressed() {
        // While the custom keyboard is up, Back closes it instead of leaving the page.
        if (isKeyboardShow()) {
            hideKeyboard();
        } else {
            super.onBackPressed();
        }
    }

    // 监听下拉界面
    public boolean circleExpanded = false;

    /**
     * Dispatches on view id. The cycle arrow toggles the cycle option list; each cycle option sets
     * the display text plus mCircleType and mCircle; the date arrows open date pickers; the add
     * button starts validation.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // 选择定投周期
                case R.id.img_circle:
                    // 合拢
                    if (!circleExpanded) {
                        // circleExpanded is set true whenever the list is animated to zero height,
                        // and false when it is animated open. An arrow tap therefore opens the
                        // list after any selection has closed it.
                        circleExpanded = true;
                        // 图标变化 down
                        mImgCircle.setImageResource(R.drawable.down);
                        visibleAnimator(mLinearCircle, false);
                        mDivider.setVisibility(View.GONE);
                        // 展开
                    } else {
                        circleExpanded = false;
                        // 图标变化 up
                        mImgCircle.setImageResource(R.drawable.up);
                        visibleAnimator(mLinearCircle, true);
                        mDivider.setVisibility(View.VISIBLE);
                    }
                    break;
                // The single-day cycle needs no day value, so mCircle is emptied and the list
                // closes at once.
                case R.id.tv_singleDay:
                    mTvCircle.setText("单日");
                    circleExpanded = true;
                    mCircleType = "3";
                    mCircle = "";
                    // 图标变化 down
                    mImgCircle.setImageResource(R.drawable.down);
                    visibleAnimator(mLinearCircle, false);
                    mDivider.setVisibility(View.GONE);
                    break;

                case R.id.tv_singleWeek:
                    // The weekly cycle opens a one-column picker of weekday labels. Only its OK
                    // callback changes the fields and closes the list; dismissing the picker
                    // leaves the previous choice.
                    final PopOneHelper weekHelper = new PopOneHelper(FundAddInvestmentActivity.this);
                    weekHelper.setmTvCircle("每周");
                    weekHelper.setListItem(DatePackerUtil.getSelfWeek());
                    weekHelper.setOnClickOkListener(new PopOneHelper.OnClickOkListener() {
                        @Override
                        public void onClickOk(String value, int tag) {
                            visibleAnimator(mLinearCircle, false);
                            mDivider.setVisibility(View.GONE);
                            circleExpanded = true;
                            mImgCircle.setImageResource(R.drawable.down);
                            mTvCircle.setText(value + "/每周");
                            mCircleType = "1";
                            // The chosen label is turned into a day number by getmCircle, so
                            // mCircle ends up empty for a label it does not map.
                            mCircle = getmCircle(value);
                        }
                    });
                    weekHelper.show(mImgCircle);

                    break;

                case R.id.tv_doubleWeek:
                    // Same flow as the weekly picker, but it records cycle type "2" and shows the
                    // "/双周" suffix.
                    final PopOneHelper doubleHelper = new PopOneHelper(FundAddInvestmentActivity.this);
                    doubleHelper.setmTvCircle("双周");
                    doubleHelper.setListItem(DatePackerUtil.getSelfWeek());
                    doubleHelper.setOnClickOkListener(new PopOneHelper.OnClickOkListener() {
                        @Override
                        public void onClickOk(String value, int tag) {
                            visibleAnimator(mLinearCircle, false);
                            mDivider.setVisibility(View.GONE);
                            circleExpanded = true;
                            mImgCircle.setImageResource(R.drawable.down);
                            mTvCircle.setText(value + "/双周");
                            mCircleType = "2";
                            mCircle = getmCircle(value);
                        }
                    });
                    doubleHelper.show(mImgCircle);
                    break;
                // 选择投资周期
                case R.id.tv_singleMonth:
                    // The monthly picker lists day-of-month values from
                    // DatePackerUtil.getSelfControl.
                    final PopOneHelper setSelfMonth = new PopOneHelper(FundAddInvestmentActivity.this);
                    setSelfMonth.setmTvCircle("每月");
                    setSelfMonth.setListItem(DatePackerUtil.getSelfControl());
                    setSelfMonth.setOnClickOkListener(new PopOneHelper.OnClickOkListener() {
                        @Override
                        public void onClickOk(String value, int tag) {
                            visibleAnimator(mLinearCircle, false);
                            mDivider.setVisibility(View.GONE);
                            circleExpanded = true;
                            mImgCircle.setImageResource(R.drawable.down);
                            mTvCircle.setText("每月/" + value + "号");
                            mCircleType = "0";
                            // For monthly plans the picked value is sent unchanged as the cycle
                            // day.
                            mCircle = value;
                        }
                    });
                    setSelfMonth.show(mImgCircle);

                    break;

                // 选择起始日期
                case R.id.img_startDate:
                    // Each date arrow opens its own picker. Its result is written only into the
                    // TextView, which isConfirm and sendQuery later read back.
                    final PopBirthHelper startHelper = new PopBirthHelper(FundAddInvestmentActivity.this);
                    startHelper.setOnClickOkListener(new PopBirthHelper.OnClickOkListener() {
                        @Override
                        public void onClickOk(String value) {
                            mTvStartDate.setText(value);
                        }
                    });
                    startHelper.show(mImgStartDate);
                    break;

                // 选择结束日期
                case R.id.img_endDate:
                    final PopBirthHelper endHelper = new PopBirthHelper(FundAddInvestmentActivity.this);
                    endHelper.setOnClickOkListener(new PopBirthHelper.OnClickOkListener() {
                        @Override
                        public void onClickOk(String value) {
                            mTvEndDate.setText(value);
                        }
                    });
                    endHelper.show(mImgEndDate);
                    break;
                // 确认按钮
                case R.id.btn_add:
                    isConfirm();
                    break;
            }
        }
    };

    /**
     * Checks, in order, the code, the cycle text, both dates, the date order and the amount,
     * stopping with a toast at the first failure. Only then does it show a summary dialog whose
     * confirm starts the account query.
     */
    private void isConfirm() {
        if (TextUtils.isEmpty(mEtCode.getText().toString())) {
            showShortToast("基金代码不能为空");
            return;
        }
        // Only the displayed cycle text is checked; mCircle and mCircleType themselves are not
        // checked here.
        String circle = mTvCircle.getText().toString();
        if (TextUtils.isEmpty(circle)) {
            showShortToast("定投周期不能为空");
            return;
        }
        String start = mTvStartDate.getText().toString();
        String end = mTvEndDate.getText().toString();
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
            showShortToast("开始与结束时间不能为空");
            return;
        }
        // Both dates are turned into digit strings and compared as strings. For two eight-digit
        // results this matches numeric order; equal dates give 0 and pass.
        int s = formatDate(start).compareTo(formatDate(end));
        if (s > 0) {
            showShortToast("开始日期不能大于结束日期");
            return;
        }

        if (TextUtils.isEmpty(mEtInvestMent.getText().toString())) {
            showShortToast("定投金额不能为空");
            return;
        }

        DialogModel model = DialogModel.create();
        model.add("基金代码:", mEtCode.getText().toString());
        model.add("定投周期:", mTvCircle.getText().toString());
        model.add("开始时间:", mTvStartDate.getText().toString());
        model.add("结束时间:", mTvEndDate.getText().toString());
        model.add("定投金额:", mEtInvestMent.getText().toString());
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("确认定投计划");
        dialog.setTableContent(model.getTableList());
        // Confirming only starts the account-state query; the plan itself is sent later, after
        // that reply and any appropriateness step.
        dialog.setConfirm("确定", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                sendAccountState();
            }
        });
        dialog.setCancel("取消", null);
        dialog.show(FundAddInvestmentActivity.this);
    }

    /**
     * Maps 周一 to 周五 to "1" to "5"; any other label gives an empty string.
     */
    private String getmCircle(String item) {
        String circle = "";
        if (item.equals("周一")) {
            circle = "1";
        } else if (item.equals("周二")) {
            circle = "2";
        } else if (item.equals("周三")) {
            circle = "3";
        } else if (item.equals("周四")) {
            circle = "4";
        } else if (item.equals("周五")) {
            circle = "5";
        }
        return circle;
    }

    /**
     * Turns "y-m-d" into year*10000 + month*100 + day, so unpadded parts line up. For parts 12, 3
     * and 9 the result is 120000 + 300 + 9 = 120309. A string without two dashes would make the
     * array index fail.
     */
    private String formatDate(String date) {
        String[] dates = date.split("-");
        int year = Functions.parseInt(dates[0]) * 10000;
        int month = Functions.parseInt(dates[1]) * 100;
        int day = Functions.parseInt(dates[2]);
        int value = year + month + day;
        return String.valueOf(value);
    }

    // 设置页面动画
    private void visibleAnimator(final View target, boolean isVisible) {
        if (target == null) {
            return;
        }
        ValueAnimator animator;
        // The list's current measured height is used as the animation span.
        int ly = target.getMeasuredHeight();
        // If the list has not been measured yet, it is measured with no size limit and twice that
        // height is used. A measured height of 80 gives a span of 160.
        if (ly == 0) {
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            target.measure(w, h);
            ly = target.getMeasuredHeight() * 2;
        }
        // Opening grows the height from 0 to the span; closing shrinks it from the span to 0, over
        // 500 ms.
        if (isVisible) {
            animator = ValueAnimator.ofInt(0, ly);
        } else {
            animator = ValueAnimator.ofInt(ly, 0);
        }
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated integer straight into the view's layout height.
                ViewGroup.LayoutParams params = target.getLayoutParams();
                params.height = Functions.parseInt(animation.getAnimatedValue().toString());
                target.setLayoutParams(params);
            }
        });
        animator.start();
    }

    /**
     * 查询基金开户公司名以及代码
     */
    private void sendFundMsg(String fundCode) {
        // Request 11916 carries the fund code in 1090 and empty strings for the other fields. The
        // reply supplies the company code and the fund name.
        DataHolder dh = TradeHelper.getDataHolder("11916");
        dh.setString("1090", fundCode);
        dh.setString("1321", "");
        dh.setString("1395", "");
        dh.setString("1115", "");
        dh.setString("1412", "");
        TradePack[] packs = {new TradePack(dh.getData())};
        request_11916 = new TradeNioRequest(packs);
        registRequestListener(request_11916);
        // Replacing request_11916 before sending means only the reply to the newest lookup updates
        // the page.
        sendRequest(request_11916, true);
    }

    /**
     * 发起定投(12082)
     * @param str_6225 适当性评级结果
     */
    private void sendQuery(String str_6225) {
        // Builds request 12082 from the current field values plus mCircle and mCircleType set by
        // the cycle pickers. Dates are sent in formatDate's digit form.
        DataHolder dh = TradeHelper.getDataHolder("12082");
        dh.setString("1115", mFundCompanyCode); // 基金公司代码
        dh.setString("1090", mEtCode.getText().toString());     // 证券代码，此处为基金代码
        dh.setString("1093", mEtInvestMent.getText().toString()); // 定投金额
        dh.setString("1022", formatDate(mTvStartDate.getText().toString()));  //开始日期
        dh.setString("1023", formatDate(mTvEndDate.getText().toString()));    //结束日期
        dh.setString("1397", mCircle); // 定投周期
        dh.setString("1398", mCircleType);    //周期类型 0：每月，1：每周，2：每两周,3:每日

        // The rating is added only when it comes from an appropriateness success; the direct path
        // passes null and leaves it out.
        if (str_6225 != null)
            dh.setString("6225", str_6225); //评级结果，适当性匹配用
        if (DzhConstCustom.getFlag() == 8646) {
            dh.setString("1273", referrerSearchLayout.getReferrerInformation());
        }
        TradePack[] pack = {new TradePack(dh.getData())};
        request_12082 = new TradeNioRequest(pack);
        registRequestListener(request_12082);
        sendRequest(request_12082, true);
    }

    /**
     * Without a trade login nothing is sent and the referrer list stays empty. Request 22036 is
     * sent with 1026 set to 2.
     */
    private void sendReferer() {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder dh = TradeHelper.getDataHolder("22036");
        dh.setInt("1026", 2);
        TradePack[] pack = {new TradePack(dh.getData())};
        referrerRequest = new TradeNioRequest(pack);
        registRequestListener(referrerRequest);
        sendRequest(referrerRequest, false);
    }

    // 发送查询账户状态，查询是否开户，如果没开户则给出提示框
    private void sendAccountState() {
        // Without a login this returns silently. Without a company code from a successful 11916
        // lookup the user is told and nothing is sent.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        if (TextUtils.isEmpty(mFundCompanyCode)) {
            promptTrade("未获取到基金公司代码！");
            return;
        }

        DataHolder dh = TradeHelper.getDataHolder("11924");
        // Account type "0" and the company code are the only fields of query 11924.
        dh.setString("1011", "0")// 账户类型
                .setString("1115", mFundCompanyCode); // 基金公司代码
        TradePack[] packs = {new TradePack(dh.getData())};
        request_AccountState = new TradeNioRequest(packs);
        registRequestListener(request_AccountState);
        sendRequest(request_AccountState, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On return to the page the referrer layout scrolls back into place when the referrer row
        // is in use.
        if (DzhConstCustom.getFlag() == 8646) {
            referrerSearchLayout.scrollTo();
        }
        // An appropriateness check that was interrupted, for example by leaving the page, resumes
        // only when this activity is the manager's current listener and the manager reports it
        // still needs to continue.
        if (DzhConstCustom.isSupportNewAppropriateness() && ApproriatenessManager.getInstance().judgetListenerRight(this) && ApproriatenessManager.getInstance().isNeedContinueApproriateness()) {
            ApproriatenessManager.getInstance().continueApproriateness();
        }
    }

    /**
     * With the new appropriateness flow, the plan is sent only after the manager calls back with
     * success; otherwise it is sent at once with no rating.
     */
    private void entrust(String mark1010) {
        if (DzhConstCustom.isSupportNewAppropriateness()) {
            ApproriatenessManager.getInstance().clearData();
            // The manager's data is cleared first so no earlier check carries over. The check is
            // keyed on the fund code with the arguments "2", "31" and "0"; a success arrives with
            // funcNo "2".
            ApproriatenessManager.getInstance().judgeApproriateness(this, this, mEtCode.getText().toString(), null, null, "2", "31", "0");
            // The mark1010 value is stored on the manager after the check is started.
            ApproriatenessManager.getInstance().setMark1010(mark1010);
        } else {
            sendQuery(null);
        }
    }

    /**
     * 从本地保存的提示JSON中解析基金定投协议(JJDTXY)的 flag_id 与 info,
     * 解析失败或无数据时返回 null
     */
    public String[] parseJjdtTipStr() {
        // Reads the saved TIP_JSON string and takes the flag_id and info of the first JJDTXY entry
        // inside the first element's data object.
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(this);
        String tipStr = sp.getString("TIP_JSON");
        if (TextUtils.isEmpty(tipStr)) {
            return null;
        }
        try {
            // Any malformed JSON, missing key or empty array throws, and the catch turns that into
            // null just like an empty preference.
            JSONArray jsonTipArray = new JSONArray(tipStr);
            JSONObject jsonTipObject = jsonTipArray.getJSONObject(0);
            JSONArray jsonArray = jsonTipObject.getJSONObject("data").getJSONArray("JJDTXY");
            JSONObject object = jsonArray.getJSONObject(0);
            String[] result = new String[2];
            result[0] = object.getString("flag_id");
            result[1] = object.getString("info");
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean OnChildClick(View id) {
        // Only the header child tagged 0 closes the page; the method always returns false.
        if ((int) id.getTag() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects to) {
        // Header style 40 with the title "定投计划", and this activity receives child clicks.
        to.style = 40;
        to.mTitle = "定投计划";
        to.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader d) {
        mCustomTitle = d;
    }

    @Override
    public void changeLookFace(LookFace lookface) {
        super.changeLookFace(lookface);
        // After the base class switches the theme, the custom header is told to repaint for the
        // new look.
        mCustomTitle.changeLookFace();
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // Replies are first checked by TradePack.existDB, then routed by comparing the request
        // object with the stored fields; a reply that matches none does nothing here.
        super.handleResponse(request, response);
        TradePack pack = ((TradeNioResponse) response).getTradePack();
        if (TradePack.existDB(pack, this)) {
            DataHolder dh = DataHolder.getFrom(pack.getData());
            if (request == request_11916) {
                if (dh.isOK()) {
                    // A successful lookup stores the company code from 1115 and shows field 1091
                    // as the fund name. Both come from row 0, with nulls turned into empty
                    // strings.
                    mFundCompanyCode = Functions.nonNull(dh.getString(0, "1115"));
                    mTvFundName.setText(Functions.nonNull(dh.getString(0, "1091")));
                } else {
                    promptTrade(dh.getMessage());
                }
            } else if (request == request_12082) {
                if (dh.isOK()) {
                    // After a successful submission the reply's 1042 value is shown, and closing
                    // that prompt clears the form.
                    promptTrade("新增定投成功，委托编号" + Functions.nonNull(dh.getString(0, "1042")), new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            clearData();
                        }
                    });
                } else {
                    promptTrade(dh.getMessage());
                }
            } else if (request == referrerRequest) {
                if (dh.isOK()) {
                    String referrer = dh.getString(0, "1083");
                    // The 1083 value is a "|"-separated list that becomes the referrer choices.
                    referrerSearchLayout.setData(referrer.split("\\|"));
                }
            } else if (request == request_AccountState) {
                if (dh.isOK()) {
                    // Nothing is shown when the reply succeeds but has no rows.
                    if (dh.isOK() && dh.getRowCount() > 0) {
                        // A 1944 value of "0" means the user is asked to open an account with the
                        // fund company. Any other value goes on to submission.
                        if ("0".equals(dh.getString(0, "1944"))) {
                            promptTrade(FundAddInvestmentActivity.this.getResources().getString(
                                    R.string.warn),
                                    "您购买的基金尚未开通基金公司账号，是否开通？", "开户", getString(R.string.cancel),
                                    new BaseDialog.DialogListener() {
                                        @Override
                                        public void onListener() {
                                            // These are read from the captured reply row only when
                                            // the user taps 开户, and they overwrite the stored
                                            // company values.
                                            mFundCompanyName = Functions.nonNull(dh.getString(0, "1089")); // 基金公司名称
                                            mFundCompanyCode = Functions.nonNull(dh.getString(0, "1115")); // 基金公司代码
                                            // && binds tighter than ||. Flag 8606 alone qualifies,
                                            // while flag 8635 also needs
                                            // RiskEvaluationNew.sAccountProperty to be 1, and both
                                            // need the new appropriateness flow. That check uses
                                            // "25", whose success opens the same TipActivity page
                                            // as the else branch.
                                            if (DzhConstCustom.isSupportNewAppropriateness() && (DzhConstCustom.getFlag() == 8606 || DzhConstCustom.getFlag() == 8635 && RiskEvaluationNew.sAccountProperty == 1)) {
                                                ApproriatenessManager.getInstance().judgeApproriateness(FundAddInvestmentActivity.this, FundAddInvestmentActivity.this, null, null, null, "25", "18", "0");
                                            } else {
                                                Bundle bundle = new Bundle();
                                                bundle.putInt("type", 6);
                                                bundle.putBoolean("directopen", true);
                                                bundle.putString("fundcompanycode", mFundCompanyCode);
                                                bundle.putString("fundcompanyname", mFundCompanyName == null ? "" : mFundCompanyName);
                                                startActivity(TipActivity.class, bundle);
                                            }
                                        }
                                    },
                                    null, null);
                        } else {
                            // When LOF details are supported, the plan goes ahead only from the
                            // details dialog's callback. That callback records the fund, the
                            // company and the login on the manager, then calls entrust with "1".
                            if (DzhConstCustom.supportLOFFundDetails()) {
                                if (lofFundDetailsDialogUtil == null) {
                                    lofFundDetailsDialogUtil = new LOFFundDetailsDialogUtil(FundAddInvestmentActivity.this);
                                }
                                lofFundDetailsDialogUtil.showDetailsDialog(mTvFundName.getText().toString(), mEtCode.getText().toString(), () -> {
                                    ApproriatenessManager.getInstance().setMark(mEtCode.getText().toString(), mTvFundName.getText().toString(), "2", "31", mFundCompanyCode, TradeLoginUtil.LoginAccount, TradeLoginUtil.LoginName);
                                    entrust("1");
                                });
                            } else {
                                // Without the details dialog, entrust gets no mark1010 value.
                                entrust(null);
                            }
                        }
                    }
                } else {
                    promptTrade(dh.getMessage());
                }
            }
        }
    }

    /**
     * Resets the form after a successful submission. Emptying the code field fires the text
     * watcher, which also clears the fund name and company data.
     */
    private void clearData() {
        mEtCode.setText("");
        mTvCircle.setText("");
        mTvStartDate.setText("");
        mTvEndDate.setText("");
        mEtInvestMent.setText("");
        mCircle = "";
        mCircleType = "";
        if (DzhConstCustom.getFlag() == 8646) {
            referrerSearchLayout.clearValue();
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
    }

    @Override
    public void approriatenessShowRequestDialog() {
        // The manager drives the page's loading dialog while it makes its own requests.
        getLoadingDialog().show();
    }

    @Override
    public void approriatenessDismissRequestDialog() {
        getLoadingDialog().dismiss();
    }

    @Override
    public void approriatenessFailByNetwork() {
        promptTrade("网络或接口异常，适当性检查中断");
    }

    @Override
    public void approriatenessFailByError(String error) {
        // A null error ends the check without any message.
        if (error != null)
            promptTrade(error);
    }

    @Override
    public void approriatenessSuccess(String data) {
        // The single-argument success sends the plan with the returned rating.
        sendQuery(data);
    }

    @Override
    public void approriatenessSuccess(String data, String funcNo) {
        // Success is told apart by funcNo. "25" came from the account-opening check and opens the
        // account page; "2" came from entrust's check and sends the plan. Any other value does
        // nothing.
        if (funcNo.equals("25")) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 6);
            bundle.putBoolean("directopen", true);
            bundle.putString("fundcompanycode", mFundCompanyCode);
            bundle.putString("fundcompanyname", mFundCompanyName == null ? "" : mFundCompanyName);
            startActivity(TipActivity.class, bundle);
        } else if (funcNo.equals("2")) {
            sendQuery(data);
        }
    }
}
