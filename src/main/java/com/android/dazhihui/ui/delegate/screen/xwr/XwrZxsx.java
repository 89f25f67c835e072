/*
 * Runs a questionnaire screen: a risk evaluation when sEvaluaType is 1, otherwise the
 * credit-authorization flow, with the type taken from the "type" intent extra. init builds ten
 * radio buttons and ten checkboxes that are reused for every question, then sends request 12756;
 * handleResponse turns each returned row into a RiskTitle and shows the first one. Each Next press
 * checks that the current question is answered, copies mAnswers (filled by the two change
 * listeners) into the previous question's selectedAnswers, and shows the next question. After the
 * last question the answers are joined into mAnswerStr and sent with request 12758, whose reply
 * decides, together with the XwrHelper flags, which screen opens next.
 */
package com.android.dazhihui.ui.delegate.screen.xwr;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.android.dazhihui.ui.delegate.screen.cashbao.CashBaoQuirys;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * 小微融风险测评与征信授信
 */
public class XwrZxsx extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
    /**
     * Sent under key 1353 of request 12756, together with mStartIndex under key 1352; the shown
     * code never changes either value.
     */
    private final static int TITLE_NUM = 30;
    private int mStartIndex = 0;
    // 测评类型
    public static int sEvaluaType;

    /**
     * Answers to the question on screen, stored as 1-based option numbers in strings (button id 2
     * is stored as "3"); written by both listeners and copied out by saveAnswers.
     */
    private ArrayList<String> mAnswers = new ArrayList<String>();
    /**
     * Filled once from the 12756 reply; its indices are the same as mCurrTitle.
     */
    private ArrayList<RiskTitle> mTitleList = new ArrayList<RiskTitle>();
    /**
     * Ten radio buttons with ids 0 to 9, so a checked id is also the option index.
     */
    private ArrayList<RadioButton> mAnswerRedio = new ArrayList<RadioButton>();
    /**
     * Ten checkboxes with the same ids 0 to 9, used only for multi-choice questions.
     */
    private ArrayList<CheckBox> mAnswerCheck = new ArrayList<CheckBox>();

    private LinearLayout layout_2;
    // 当前显示题目index
    private int mCurrTitle;
    /**
     * Row count of the 12756 reply; stays 0 until that reply arrives, so isChecked treats every
     * index as unanswered before then.
     */
    private int mTitleTotal;
    private TextView mTitleContentTxt;
    private RadioGroup mAnswerGroup;

    private Button mNextBtn;
    private Button mReturnBtn;

    /**
     * Built once, after the last question: each question adds its answers followed by commas, then
     * ";". Two questions answered "1" and "2,3" give "1,;2,3,;".
     */
    private StringBuffer mAnswerStr = new StringBuffer();

    /**
     * Both requests are kept so that handleResponse can tell which one a reply belongs to by
     * comparing references.
     */
    private TradeNioRequest request_12756;
    private TradeNioRequest request_12758;

    @Override
    public void getTitle(DzhHeader mHeader) {

    }

    @Override
    public boolean OnChildClick(View v) {
        return false;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {

    }

    /**
     * One question parsed from a row of the 12756 reply; the constants are the field keys read for
     * each value.
     */
    public class RiskTitle {
        public static final String ID = "1673";
        public static final String CONTENT = "1360";
        public static final String ANSWER_NUM = "1381";
        public static final String QUESTION_TYPE = "1672";

        public int questionId;
        public String content;
        public int answerNum;
        public int questionType;
        /**
         * Set only when sEvaluaType is 2; defaults to "2" when the row has no value, and it
         * decides in initQuestions whether a preset answer locks the options.
         */
        public String checkMode;
        public String presetAnswer;
        /**
         * Field keys for up to ten option texts; only the first answerNum are read.
         */
        public final String[] ANSWERS = {"1361", "1362", "1363", "1364", "1365", "1366", "1367", "1368",
                "1369", "1370"};

        public String[] answers;
        // 已选择的答案
        public ArrayList<String> selectedAnswers = new ArrayList<String>();

        @Override
        public String toString() {
            return "id=" + questionId + ", content" + content + ", answerNum="
                    + answerNum + "anwsers={" + Arrays.toString(answers) + "}";
        }
    }

    private RadioGroup.OnCheckedChangeListener mAnsCbsxlistner = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // RadioGroup.clearCheck() fires this listener with no button checked. isChecked() then
            // returns false, so the list is left alone and no "0" answer is recorded. (On a
            // multi-choice question initQuestions clears the list after this reset.)
            if (true == isChecked(mCurrTitle)) {
                // Only one option may be chosen, so the list is emptied before the new choice is
                // stored.
                mAnswers.clear();
                // 有权限时，索引为8的题目在无预设答案时禁用第一个选项
                if (XwrHelper.isPermission && mCurrTitle == 8) {
                    RiskTitle title = mTitleList.get(mCurrTitle);
                    if (title == null || title.presetAnswer == null) {
                        mAnswerRedio.get(0).setEnabled(false);
                        mAnswerRedio.get(0).setClickable(false);
                        mAnswerRedio.get(0).setTextColor(0x80bebebe);
                    } else if (title.presetAnswer.equals("") || title.presetAnswer.equals("1")) {
                        mAnswerRedio.get(0).setEnabled(false);
                        mAnswerRedio.get(0).setClickable(false);
                        mAnswerRedio.get(0).setTextColor(0x80bebebe);
                    }
                }
                // The int sum is worked out before the string concatenation, so checkedId 3 is
                // stored as "4", not "31".
                mAnswers.add(checkedId + 1 + "");
            }
        }
    };
    // CheckBox多选
    private CompoundButton.OnCheckedChangeListener mCheckboxlistner = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
            // The checkbox id is its option index, so index 0 is stored as "1".
            int checkid = arg0.getId();
            if (arg1 == true) {
                // Entries keep the order in which they were clicked; saveAnswers sorts them later.
                mAnswers.add(checkid + 1 + "");
            } else {
                // remove(Object) compares strings with equals, so unchecking removes that option
                // number.
                mAnswers.remove(checkid + 1 + "");
            }
        }

    };

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.trade_fundrisk_evaluation_new);
        Bundle tempBd = getIntent().getExtras();
        if (tempBd != null) {
            // When extras exist but have no "type" key, the evaluation defaults to type 1.
            sEvaluaType = tempBd.getInt("type", 1);
        }

        mTitleContentTxt = (TextView) findViewById(R.id.title_content);

        layout_2 = (LinearLayout) findViewById(R.id.ll);
        // The group is built in code so that setting each button id to its index makes checkedId
        // equal to the option position.
        mAnswerGroup = new RadioGroup(this);
        for (int i = 0; i < 10; i++) {
            RadioButton rbn = new RadioButton(this);
            rbn.setId(i);
            mAnswerGroup.addView(rbn);
            mAnswerRedio.add(rbn);
        }
        layout_2.addView(mAnswerGroup);
        mAnswerGroup.setOnCheckedChangeListener(mAnsCbsxlistner);

        // 多选
        for (int i = 0; i < 10; i++) {
            CheckBox checkbox = new CheckBox(this);
            // The checkboxes are added straight to layout_2, outside the radio group, so several
            // of them can be checked at once.
            checkbox.setId(i);
            checkbox.setOnCheckedChangeListener(mCheckboxlistner);
            mAnswerCheck.add(checkbox);
            layout_2.addView(checkbox);
        }

        mNextBtn = (Button) findViewById(R.id.btnNext);
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextAnswer();
            }
        });

        mReturnBtn = (Button) findViewById(R.id.btnReturn);
        mReturnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Return asks for confirmation first, with wording that depends on the evaluation
                // type.
                String content = (sEvaluaType == 1 ? "是否中断风险测评流程？" : "是否中断征信授信流程？");
                promptTrade(content, true);
            }
        });

        // No questions are loaded yet; mTitleTotal is 0, so the listener this fires stores
        // nothing.
        mAnswerGroup.clearCheck();
        // The screen shows no question until the 12756 reply is parsed.
        sendObtainTitle();
    }

    /**
     * 第一题
     */
    private void fristAnswer() {
        // Called after the question list is parsed; it shows the question at index 0 and resets
        // the button label, which reads "提交" only on the last question.
        goneAllRedio();
        mCurrTitle = 0;
        initQuestions(mCurrTitle);
        mNextBtn.setText("下一题");
    }

    // 隐藏所有选项
    private void goneAllRedio() {
        // Hides both sets so that options from a question with more choices do not stay visible
        // under a question with fewer.
        int size = mAnswerRedio.size();
        for (int i = 0; i < size; i++) {
            mAnswerRedio.get(i).setVisibility(View.GONE);
            mAnswerCheck.get(i).setVisibility(View.GONE);
        }
    }

    /**
     * 初始化问题，显示题目和选项
     */
    private void initQuestions(int currTitle) {
        mAnswerGroup.clearCheck();
        // The first option is checked by default, so every single-choice question starts with an
        // answer. This runs the listener, which resets mAnswers to ["1"] before any preset below
        // moves the check.
        mAnswerRedio.get(0).setChecked(true);
        // mCurrTitle is used below in place of currTitle; every caller passes mCurrTitle, so both
        // hold the same value.
        final RiskTitle title = mTitleList.get(currTitle);
        // Shown as the question id, a full-width comma, then the question text.
        mTitleContentTxt.setText(title.questionId + "，" + title.content);
        // Only the first answerNum views are shown again; the rest stay hidden from goneAllRedio.
        for (int i = 0; i < title.answerNum; i++) {
            int j = 1 + i;
            if (title.questionType == 1) {
                // 多选: the options are shown as unchecked checkboxes instead of radio buttons.
                CheckBox cbox = mAnswerCheck.get(i);
                cbox.setVisibility(View.VISIBLE);
                cbox.setTextColor(0xFF000000);
                cbox.setText(title.answers[i]);
                cbox.setChecked(false);
                continue;
            }
            // Each reused button is reset to visible, enabled and black because an earlier
            // question may have locked or greyed it.
            RadioButton item = mAnswerRedio.get(i);
            item.setVisibility(View.VISIBLE);
            item.setTextColor(0xFF000000);
            item.setClickable(true);
            item.setEnabled(true);
            item.setText(title.answers[i]);
            // Credit authorization only: preset answers and permission can lock options below.
            if (sEvaluaType == 2) {
                item.setClickable(true);
                item.setEnabled(true);

                if (mCurrTitle == 8) {
                    // Without permission, question index 8 allows only its first two options and
                    // greys the rest.
                    if (!XwrHelper.isPermission) {
                        // 只允许选择前两项
                        if (i == 0 || i == 1) {
                            item.setClickable(true);
                            item.setEnabled(true);
                        } else {
                            item.setClickable(false);
                            item.setEnabled(false);
                            item.setTextColor(0x80bebebe);
                        }
                    } else {
                        // With permission, a missing, empty or "1" preset is handled the same way
                        // as no permission.
                        if (title.presetAnswer == null || title.presetAnswer.equals("1")
                                || title.presetAnswer.equals("")) {
                            if (i == 0 || i == 1) {
                                item.setClickable(true);
                                item.setEnabled(true);
                            } else {
                                item.setClickable(false);
                                item.setEnabled(false);
                                item.setTextColor(0x80bebebe);
                            }

                        } else {
                            // Any other preset locks every option and checks only the preset one;
                            // with preset "3", option j=3 is checked and the others are greyed.
                            // Checking a button in the group fires mAnsCbsxlistner, so mAnswers
                            // then holds "3".
                            item.setClickable(false);
                            item.setEnabled(false);
                            if (title.presetAnswer.equals("" + j)) {
                                item.setChecked(true);
                            } else {
                                item.setChecked(false);
                                item.setTextColor(0x80bebebe);
                            }

                        }

                    }
                } else {
                    // On other questions the preset locks the options only when it is non-empty
                    // and checkMode is "1" or "3"; with the default "2" the user chooses freely.
                    if (title.presetAnswer != null && title.presetAnswer.length() > 0 && (title.checkMode.equals("1") ||
                            title.checkMode.equals("3"))) {
                        item.setClickable(false);
                        item.setEnabled(false);
                        // A preset outside 1..answerNum falls back to option 1; with answerNum 4
                        // and preset "7", the first option is checked and the other three are
                        // greyed.
                        if (Functions.parseInt(title.presetAnswer) > title.answerNum
                                || Functions.parseInt(title.presetAnswer) < 1) {
                            if (j == 1) {
                                item.setChecked(true);
                            } else {
                                item.setChecked(false);
                                item.setTextColor(0x80bebebe);
                            }
                        } else {
                            if (title.presetAnswer.equals("" + j)) {
                                item.setChecked(true);
                            } else {
                                item.setChecked(false);
                                item.setTextColor(0x80bebebe);
                            }

                        }
                    }
                }
            }
        }
        if (title.questionType == 1) {
            // A multi-choice question starts with no answer, not the hidden first radio button's.
            mAnswers.clear();
        }
    }

    /**
     * Only the first answerNum buttons (checkboxes for a multi-choice question) are looked at. Any
     * index at or past mTitleTotal counts as unanswered.
     */
    private boolean isChecked(int ti) {
        // Also reached for an index past the last question, which counts as unanswered.
        if (ti >= mTitleTotal) {
            return false;
        }
        RiskTitle title = mTitleList.get(ti);
        boolean tret = false;
        for (int i = 0; i < title.answerNum; i++) {
            // Multi-choice questions are checked on the checkboxes, all others on the radio
            // buttons.
            if ((title.questionType == 1 ? mAnswerCheck.get(i) : mAnswerRedio.get(i)).isChecked()) {
                tret = true;
                break;
            }
        }
        return tret;
    }

    /**
     * 下一题
     */
    private void nextAnswer() {
        // The second condition keeps a press after the last question from being blocked here.
        if (isChecked(mCurrTitle) == false && mCurrTitle < mTitleTotal) {
            promptTrade("您还没有完成此题");
            return;
        }

        // The index moves forward before saving, so the question just answered is at mCurrTitle -
        // 1.
        mCurrTitle += 1;
        if (mCurrTitle >= mTitleTotal) {
            // Only the step that lands exactly on the total saves the last answer and builds
            // mAnswerStr.
            if (mCurrTitle == mTitleTotal) {// 保存最后一道题答案
                saveAnswers(mCurrTitle - 1, mAnswers);
                // A question with no saved answers adds only ";" to the string.
                for (int k = 0; k < mTitleTotal; k++) {
                    RiskTitle t = mTitleList.get(k);
                    String[] strArray = t.selectedAnswers.toArray(new String[t.selectedAnswers.size()]);
                    String n = "";
                    for (int j = 0; j < strArray.length; j++) {
                        n += strArray[j] + ",";
                    }

                    mAnswerStr.append(n + ";");
                }
            }
            // 发送提交答案网络请求
            sendCommitAnswers();
        } else {
            // The label changes while the last question is being shown, so the next press submits.
            if (mCurrTitle == mTitleTotal - 1) {
                mNextBtn.setText("提交");
            }
            // Order matters: the options are hidden and the previous answer is saved from mAnswers
            // before initQuestions resets mAnswers through its default check.
            if (mCurrTitle <= mTitleTotal - 1) {// 切换题目前隐藏选项并保存上一题答案
                goneAllRedio();
                saveAnswers(mCurrTitle - 1, mAnswers);
                initQuestions(mCurrTitle);
            }
        }
    }

    // 保存答案
    private void saveAnswers(int index, ArrayList<String> answers) {
        // Guards against an index past the end of mTitleList.
        if (index >= mTitleTotal) {
            return;
        }

        RiskTitle t = mTitleList.get(index);
        // An empty list leaves any earlier selection in place.
        if (answers.size() != 0) {
            // The clone keeps later clearing of mAnswers from changing the stored answers; the
            // sort is on strings, so "10" comes before "2".
            t.selectedAnswers = (ArrayList<String>) answers.clone();
            Collections.sort(t.selectedAnswers);
        }
    }

    /**
     * 提交答案
     */
    private void sendCommitAnswers() {
        DataHolder holder = TradeHelper.getDataHolder("12758");
        // 1 when XwrHelper.isPersonal is set, otherwise 2; the same rule is used in
        // sendObtainTitle.
        holder.setInt("1350", XwrHelper.isPersonal ? 1 : 2);
        holder.setInt("1671", sEvaluaType);
        // The joined answer string built in nextAnswer.
        holder.setString("1333", mAnswerStr.toString());
        holder.setInt("1552", 0);
        holder.setString("2315", "0");

        TradePack[] pack = {new TradePack(holder.getData())};
        request_12758 = new TradeNioRequest(pack);
        // Registering is what routes the reply to handleResponse.
        registRequestListener(request_12758);
        sendRequest(request_12758, true);
    }

    /**
     * 请求评估题目
     */
    private void sendObtainTitle() {
        // Asks for TITLE_NUM questions starting at mStartIndex, for the current evaluation type.
        DataHolder holder = TradeHelper.getDataHolder("12756");
        holder.setInt("1352", mStartIndex);
        holder.setInt("1353", TITLE_NUM);
        holder.setInt("1350", XwrHelper.isPersonal ? 1 : 2);
        holder.setInt("1671", sEvaluaType);
        holder.setInt("1552", 0);
        holder.setInt("1750", 7);
        holder.setString("2315", "0");

        TradePack[] pack = {new TradePack(holder.getData())};
        request_12756 = new TradeNioRequest(pack);
        registRequestListener(request_12756);
        sendRequest(request_12756, true);
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // The base class handles the reply first; nothing more happens for a null response.
        super.handleResponse(request, response);
        if (response == null) {
            return;
        }

        // Replies are matched to requests by reference.
        if (request == request_12756) { // 接受评估题目
            TradePack pack = ((TradeNioResponse) response).getTradePack();
            if (!TradePack.existDB(pack, this)) {
                return;
            }
            DataHolder holder = DataHolder.getFrom(pack.getData());
            // A failed fetch shows the server message in a centred toast and leaves the screen
            // with no question.
            if (!holder.isOK()) {
                Toast mToastError = Toast.makeText(this, holder.getMessage(), Toast.LENGTH_SHORT);
                mToastError.setGravity(Gravity.CENTER, 0, 0);
                mToastError.show();
                return;
            }
            mTitleTotal = holder.getRowCount();
            // With no questions the Next button is disabled, so nextAnswer can never run.
            if (mTitleTotal == 0) {
                mNextBtn.setEnabled(false);
                return;
            }
            for (int i = 0; i < mTitleTotal; i++) {
                RiskTitle t = new RiskTitle();
                t.questionId = holder.getInt(i, RiskTitle.ID);
                t.content = holder.getString(i, RiskTitle.CONTENT);
                t.answerNum = holder.getInt(i, RiskTitle.ANSWER_NUM);
                t.questionType = holder.getInt(i, RiskTitle.QUESTION_TYPE);
                // Only credit authorization reads the check mode and preset answer.
                if (sEvaluaType == 2) {
                    t.checkMode = holder.getString(i, "1577");
                    if (t.checkMode == null) {
                        t.checkMode = "2";
                    }
                    t.presetAnswer = holder.getString(i, "1739");
                }
                // 题目选项
                t.answers = new String[t.answerNum];
                for (int k = 0; k < t.answerNum; k++) {
                    t.answers[k] = holder.getString(i, t.ANSWERS[k]);
                }
                mTitleList.add(t);
            }
            // The first question is shown only after every row has been parsed.
            fristAnswer();

        } else if (request == request_12758) {
            // 提交答案
            TradePack pack = ((TradeNioResponse) response).getTradePack();
            if (!TradePack.existDB(pack, this)) {
                return;
            }
            DataHolder holder = DataHolder.getFrom(pack.getData());
            if (!holder.isOK()) {
                promptTrade(holder.getMessage(), true);
            } else {
                // Risk evaluation: the reply gives the level name, a low-level flag and the total
                // score.
                if (sEvaluaType == 1) {
                    String strLevName = holder.getString(0, "1336"); // 风险等级
                    String riskLimit = holder.getString(0, "1322"); // 风险等级过低标志
                    String sum = holder.getString(0, "1393");// 总分

                    // When the flag is "1", the user must confirm before continuing; cancelling
                    // closes this screen.
                    if (riskLimit != null && riskLimit.equals("1")) {
                        String tips = "信息提示";
                        String message = "客户风险等级测评得分为：" + sum + ",等级为" +
                                strLevName + ",您的风险等级过低，不适合参与小微融业务，您确定继续吗？";

                        promptTrade(tips, message, "确定", "取消", new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                // With permission and a signed contract the user goes to
                                // XwrTradeMenu; with permission and no contract they can redo
                                // authorization or go straight to signing; without permission this
                                // screen reopens as type 2.
                                if (XwrHelper.isPermission) {
                                    if (XwrHelper.isXwrContract) {
                                        // 小微融业务
                                        startActivity(XwrTradeMenu.class);
                                        finish();
                                    } else {
                                        // 签署小微融协议合同
                                        promptTrade("信息提示", "您已做过征信授信，可直接进协议签署。",
                                                "重新授信", "跳过授信", new BaseDialog.DialogListener() {
                                                    @Override
                                                    public void onListener() {// 重新征信授信
                                                        Bundle b = new Bundle();
                                                        b.putInt("type", 2);
                                                        startActivity(XwrZxsx.class, b);
                                                        finish();
                                                    }
                                                }, new BaseDialog.DialogListener() {
                                                    @Override
                                                    public void onListener() {  // 跳过授信，进协议签署
                                                        Bundle b = new Bundle();
                                                        b.putInt("id_Mark", 12376);
                                                        b.putString("name_Mark", "小微融协议签署");
                                                        b.putBoolean("isxwrsign", true);
                                                        startActivity(CashBaoQuirys.class, b);
                                                        finish();
                                                    }
                                                }, null);
                                    }

                                } else {
                                    // 做小微融征信授信
                                    Bundle b = new Bundle();
                                    b.putInt("type", 2);
                                    startActivity(XwrZxsx.class, b);
                                    finish();
                                }
                            }
                        }, new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {

                                finish();
                            }
                        }, null);

                    } else {

                        // The same routing as the confirm dialog, without asking.
                        if (XwrHelper.isPermission) {
                            if (XwrHelper.isXwrContract) {
                                // 小微融业务
                                startActivity(XwrTradeMenu.class);
                            } else {
                                // 签署小微融协议合同
                                Bundle b = new Bundle();
                                b.putInt("id_Mark", 12376);
                                b.putString("name_Mark", "小微融协议签署");
                                b.putBoolean("isxwrsign", true);
                                startActivity(CashBaoQuirys.class, b);
                            }
                        } else {
                            // 做小微融征信授信
                            Bundle b = new Bundle();
                            b.putInt("type", 2);
                            startActivity(XwrZxsx.class, b);
                        }
                        // Closes this screen after any of the three routes.
                        finish();
                    }

                } else {

                    // Credit authorization: the coefficient is shown in the message; null becomes
                    // empty so the text never reads "null".
                    String level = holder.getString(0, "2440");
                    if (level == null) {
                        level = "";
                    }

                    final BaseDialog dialog = new BaseDialog();
                    dialog.setTitle("信息提示");
                    String s = "尊敬的客户，您的小微融业务授信系数为" + level + ",融资金额 = 证券市值 * 产品折算率 * 授信系数。";
                    dialog.setContent(s);
                    dialog.setConfirm("确认", new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {

                            if (XwrHelper.isXwrContract) {
                                // 小微融业务
                                startActivity(XwrTradeMenu.class);
                            } else {
                                // 签署小微融协议合同
                                Bundle b = new Bundle();
                                b.putInt("id_Mark", 12376);
                                b.putString("name_Mark", "小微融协议签署");
                                b.putBoolean("isxwrsign", true);
                                startActivity(CashBaoQuirys.class, b);
                            }
                            finish();
                        }
                    });
                    // Not cancelable, so the dialog is closed only through confirm, which routes
                    // by contract status and finishes the screen.
                    dialog.setCancelable(false);
                    dialog.show(this);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back key only calls the base class; it does not ask for the confirmation that the
        // Return button shows.
        super.onBackPressed();
    }
}
