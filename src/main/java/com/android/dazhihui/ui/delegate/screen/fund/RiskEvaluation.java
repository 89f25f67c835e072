/*
 * Runs a multiple-choice risk questionnaire. init reads the evaluation type, binds ten answer
 * radio buttons and requests the questions; handleResponse turns the 12184 reply rows into
 * RiskTitle objects and shows the first one. Each Next press records the chosen answer and shows
 * the following question, until the last press sends a 12186 submission. Answers build up in
 * mAnswerStr as a 1-based option number plus a comma and a semicolon per question. The submission
 * reply stores the risk type and level on FundMenu and ends in a prompt, or in an offer to retake
 * under one flag and entrust mode.
 */
package com.android.dazhihui.ui.delegate.screen.fund;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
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
import com.android.dazhihui.ui.delegate.screen.fundnew.FundEntrustNew;
import com.android.dazhihui.ui.delegate.screen.trade.TradeLoginInfoScreen;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;

import java.util.ArrayList;

public class RiskEvaluation extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {

    /**
     * Static, so the value is shared by every instance and outlives the activity; both requests
     * send it as 1350, and it is only read here.
     */
    public static int sAccountProperty;
    /**
     * Also static: init overwrites it only when the intent carries extras, using EVAL_TYPE_FUND if
     * the type key is absent; otherwise the earlier value stays.
     */
    public static int sEvaluaType;
    private static final int TITLE_NUM = 30;//每页请求的题目数

    public static final int ACCOUNT_PROPERTY_SINGLE = 0; //0：个人用户
    public static final int ACCOUNT_PROPERTY_ORIGANIZS = 1;// 1：机构用户
    public static final int EVAL_TYPE_MANAGE = 1;// 1：证券版本
    public static final int EVAL_TYPE_FUND = 2;// 2：基金版本

    /**
     * Offset of the first question requested; it stays 0 here, so a single request for up to
     * TITLE_NUM questions is made.
     */
    private int mStartIndex = 0;
    /**
     * Index of the question on screen; mTitleTotal is the row count of the last 12184 reply.
     */
    private int mCurrTitle;
    private int mTitleTotal;

    private TradeNioRequest request_12184;
    private TradeNioRequest request_12186;

    private Button mReturnBtn;
    private Button mNextBtn;
    private RadioGroup mAnswerGroup;
    private TextView mTitleContentTxt;

    private ArrayList<RiskTitle> mTitleList = new ArrayList<>();
    private ArrayList<RadioButton> mAnswerRedio = new ArrayList<>();

    /**
     * The answer string being built, one "n,;" entry per question; mAnswerSingeStr holds the
     * pending choice for the question now shown and defaults to option 1.
     */
    private StringBuffer mAnswerStr = new StringBuffer();
    private String mAnswerSingeStr = "1,";

    /**
     * One question row. ID, CONTENT and ANSWER_NUM are the column keys it is read from, and
     * ANSWERS lists keys for up to ten option texts, so answerNum must not exceed ten, matching
     * the ten radio buttons.
     */
    public class RiskTitle {
        public static final String ID = "1673";
        public static final String CONTENT = "1360";
        public static final String ANSWER_NUM = "1381";

        public final String[] ANSWERS = {"1361", "1362", "1363", "1364", "1365", "1366", "1367", "1368", "1369", "1370"};

        public int id;
        public String content;
        public int answerNum;
        public String[] answers;

        @Override
        public String toString() {
            return "id=" + id + ", content" + content +
                    ", answerNum=" + answerNum + "anwsers={" + answers.toString() + "}";
        }
    }

    private RadioGroup.OnCheckedChangeListener mAnsCbsxlistner = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Resetting first means a cleared group (checkedId -1) or an unknown id falls back to
            // option 1; each button maps to its 1-based position, so answer_2 gives "3,".
            mAnswerSingeStr = "1,";

            if (checkedId == R.id.answer_0){
                mAnswerSingeStr = "1,";
            }else if (checkedId == R.id.answer_1){
                mAnswerSingeStr = "2,";
            }else if (checkedId == R.id.answer_2){
                mAnswerSingeStr = "3,";
            }else if (checkedId == R.id.answer_3){
                mAnswerSingeStr = "4,";
            }else if (checkedId == R.id.answer_4){
                mAnswerSingeStr = "5,";
            }else if (checkedId == R.id.answer_5){
                mAnswerSingeStr = "6,";
            }else if (checkedId == R.id.answer_6){
                mAnswerSingeStr = "7,";
            }else if (checkedId == R.id.answer_7){
                mAnswerSingeStr = "8,";
            }else if (checkedId == R.id.answer_8){
                mAnswerSingeStr = "9,";
            }else if (checkedId == R.id.answer_9){
                mAnswerSingeStr = "10,";
            }
        }


    };

    @Override
    public void createTitleObj(final Context context, DzhHeader.TitleObjects title_objects) {

    }

    @Override
    public void getTitle(DzhHeader header) {

    }

    @Override
    public boolean OnChildClick(View childView) {
        return false;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.trade_fundrisk_evaluation);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            //用评测类型：证券评测或基金评测
            int eval_type = bundle.getInt("type", EVAL_TYPE_FUND);

            sEvaluaType = eval_type;
        }

        mTitleContentTxt = (TextView) findViewById(R.id.title_content);

        mAnswerGroup = (RadioGroup) findViewById(R.id.ansRadioGroup);
        mAnswerGroup.setOnCheckedChangeListener(mAnsCbsxlistner);

        // Buttons are stored in option order, so index j of mAnswerRedio shows option j of a
        // question.
        mAnswerRedio.add((RadioButton)findViewById(R.id.answer_0));
        mAnswerRedio.add((RadioButton)findViewById(R.id.answer_1));
        mAnswerRedio.add((RadioButton)findViewById(R.id.answer_2));
        mAnswerRedio.add((RadioButton)findViewById(R.id.answer_3));
        mAnswerRedio.add((RadioButton)findViewById(R.id.answer_4));
        mAnswerRedio.add((RadioButton)findViewById(R.id.answer_5));
        mAnswerRedio.add((RadioButton)findViewById(R.id.answer_6));
        mAnswerRedio.add((RadioButton)findViewById(R.id.answer_7));
        mAnswerRedio.add((RadioButton)findViewById(R.id.answer_8));
        mAnswerRedio.add((RadioButton)findViewById(R.id.answer_9));

        mNextBtn = (Button) findViewById(R.id.btnNext);
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextAnswer();
            }
        });

        mReturnBtn = (Button) findViewById(R.id.btnReturn);
        mReturnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content;
                if (sEvaluaType == EVAL_TYPE_FUND) {
                    content = "是否中断基金风险评测测试？";
                } else {
                    content = "是否中断证券风险评测测试？";
                }

                // Under custom flag 8647 a confirm dialog is used: confirming sets fundSignResult
                // to 1 on both entrust screens and closes, while cancelling keeps the test open.
                // Otherwise promptTrade shows the text.
                if (DzhConstCustom.getFlag() == 8647){
                    BaseDialog dialog = new BaseDialog();
                    dialog.setTitle(getResources().getString(R.string.warn));
                    dialog.setContent(content);
                    dialog.setConfirm(getResources().getString(R.string.confirm), new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            FundEntrust.fundSignResult = 1;
                            FundEntrustNew.fundSignResult = 1;
                            finish();
                        }
                    });
                    dialog.setCancelListener(new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {

                        }
                    });
                    dialog.show(RiskEvaluation.this);
                }else {
                    promptTrade(content, true);
                }

            }
        });

        sendObtainTitle();
    }

    @Override
    public void onBackPressed() {
        // Leaving by Back is treated like confirming the interruption, so fundSignResult is set to
        // 1 on both entrust screens.
        super.onBackPressed();
        FundEntrust.fundSignResult = 1;
        FundEntrustNew.fundSignResult = 1;
    }

    private void nextAnswer() {
        // The index advances first and the checks follow. With 3 questions, presses one and two
        // move to questions 1 and 2, each appending the previous choice, and the second relabels
        // the button to submit. Press three reaches 3, appends the last choice and submits, giving
        // a string such as "2,;1,;3,;".
        mCurrTitle++;
        if (mCurrTitle >= mTitleTotal) {
            // Appending only when the index equals the total stops the last answer from being
            // added twice; any later press just resends the string built so far.
            if (mCurrTitle == mTitleTotal) {
                mAnswerStr.append(mAnswerSingeStr + ";");
            }
            sendCommitAnswers();
            return;
        }

        if (mCurrTitle == mTitleTotal - 1) {
            mNextBtn.setText("提交");
        }

        if (mCurrTitle <= mTitleTotal - 1) {
            goneAllRedio();

            // The choice appended here belongs to the question just left, before mAnswerSingeStr
            // is reset for the new one.
            mAnswerStr.append(mAnswerSingeStr + ";");
            RiskTitle title = mTitleList.get(mCurrTitle);
            mTitleContentTxt.setText(title.id + "，" + title.content);
            for (int j = 0; j < title.answerNum; j++) {
                RadioButton answer = (RadioButton)mAnswerRedio.get(j);
                answer.setVisibility(View.VISIBLE);
                answer.setText(title.answers[j]);
                // The explicit reset is needed because setChecked on a button that is already
                // checked does not fire the listener.
                if (j == 0){
                    answer.setChecked(true);
                    mAnswerSingeStr = "1,";
                }
            }
        }
    }

    /**
     * Shows question 0 and restores the Next label; unlike nextAnswer it checks no button, so
     * mAnswerSingeStr keeps its current value until the user picks one.
     */
    private void fristAnswer() {
        goneAllRedio();

        mCurrTitle = 0;
        RiskTitle title = (RiskTitle) mTitleList.get(mCurrTitle);
        mTitleContentTxt.setText(title.id + "，" + title.content);
        for (int j = 0; j < title.answerNum; j++) {
            RadioButton answer = (RadioButton)mAnswerRedio.get(j);
            answer.setVisibility(View.VISIBLE);
            answer.setText(title.answers[j]);
        }
        mNextBtn.setText("下一题");
    }

    private void goneAllRedio(){
        // Hides all ten buttons so that a question with fewer options shows nothing left over from
        // the previous one.
        int size = mAnswerRedio.size();
        for (int i = 0; i < size; i++) {
            ((RadioButton)mAnswerRedio.get(i)).setVisibility(View.GONE);
        }
    }

    private void sendCommitAnswers() {
        // Submits the whole answer string as 1333, along with the account property and the
        // evaluation type; the 12186 branch of handleResponse handles the reply.
        DataHolder dataHolder = TradeHelper.getDataHolder("12186");
        dataHolder.setInt("1350", sAccountProperty);
        dataHolder.setInt("1671", sEvaluaType);// 取题目类型(1：证券评测; 2：基金评测)
        dataHolder.setString("1333", mAnswerStr.toString());
        TradePack tradePack = new TradePack(dataHolder.getData());
        request_12186 = new TradeNioRequest(new TradePack[]{tradePack});
        registRequestListener(request_12186);
        sendRequest(request_12186, true);
    }

    private void sendObtainTitle() {
        // Requests up to TITLE_NUM questions from mStartIndex for the current account property and
        // evaluation type; the request object is kept so handleResponse can tell replies apart by
        // identity.
        DataHolder dataHolder = TradeHelper.getDataHolder("12184");
        dataHolder.setInt("1352", mStartIndex);
        dataHolder.setInt("1353", TITLE_NUM);
        dataHolder.setInt("1350", sAccountProperty);
        dataHolder.setInt("1671", sEvaluaType);// 取题目类型(1：证券评测; 2：基金评测)
        TradePack tradePack = new TradePack(dataHolder.getData());
        request_12184 = new TradeNioRequest(new TradePack[]{tradePack});
        registRequestListener(request_12184);
        sendRequest(request_12184, true);
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        if (response == null) {
            return;
        }
        if (request == request_12184) {
            TradePack tradePack = ((TradeNioResponse) response).getTradePack();
            // Stops silently when the reply has no data pack; an error reply shows as a centred
            // toast and leaves the current questions in place.
            if (!TradePack.existDB(tradePack, this)) {
                return;
            }
            DataHolder dataHolder = DataHolder.getFrom(tradePack.getData());
            if (!dataHolder.isOK()) {
                Toast toast = Toast.makeText(this, dataHolder.getMessage(), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            // The list is rebuilt from scratch, so a repeat fetch for a retake replaces the old
            // questions; with zero rows nothing is shown.
            mTitleList.clear();
            mTitleTotal = dataHolder.getRowCount();
            if (mTitleTotal == 0){
                return;
            }
            for (int i = 0; i < mTitleTotal; i++) {
                RiskTitle title = new RiskTitle();
                title.id = dataHolder.getInt(i, RiskTitle.ID);
                title.content = dataHolder.getString(i, RiskTitle.CONTENT);
                title.answerNum = dataHolder.getInt(i, RiskTitle.ANSWER_NUM);
                title.answers = new String[title.answerNum];

                for (int j = 0; j < title.answerNum; j++) {
                    title.answers[j] = dataHolder.getString(i, title.ANSWERS[j]);
                }

                mTitleList.add(title);
            }
            fristAnswer();
        } else if (request == request_12186) {
            TradePack tradePack = ((TradeNioResponse) response).getTradePack();
            if (!TradePack.existDB(tradePack, this)) {
                return;
            }

            DataHolder dataHolder = DataHolder.getFrom(tradePack.getData());
            if (!dataHolder.isOK()) {
                promptTrade(dataHolder.getMessage(), true);
                return;
            }

            // The first row of the submission reply supplies the risk type and level, stored
            // statically on FundMenu, plus an optional text in 1208.
            FundMenu.sRiskType = dataHolder.getString(0, "1336");
            FundMenu.sRiskLevel = dataHolder.getString(0, "1322");
            String riskV = dataHolder.getString(0, "1208");
            TradeLoginInfoScreen.isForce = false;
            // The level is checked only in entrust mode 1 with custom flag 8661. -99 marks a
            // missing level, and a level that is present must be integer text for Integer.valueOf.
            // Without the 1208 text, this mode also shows the plain result prompt.
            if (TradeHelper.entrust_mode == 1 && DzhConstCustom.getFlag() == 8661) {
                int riskLevel = -99;
                if (!TextUtils.isEmpty(FundMenu.sRiskLevel)){
                    riskLevel = Integer.valueOf(FundMenu.sRiskLevel);
                }
                if (TextUtils.isEmpty(riskV)){
                    String content = "答题成功！你当前的风险等级为：" + FundMenu.sRiskType;
                    promptTrade(content, true);
                }else {
                    checkLevel(riskLevel,riskV);
                }
            }else {
                String content = "答题成功！你当前的风险等级为：" + FundMenu.sRiskType;
                promptTrade(content, true);
            }
        }

    }

    /**
     * 风险等级不高于2（且已知）时，提示是否重新测评
     */
    private void checkLevel(int riskLevel,String riskV){
        // Levels above 2 and the unknown marker -99 only show the result text. Level "2" reaches
        // the dialog, whose first button clears mAnswerStr and fetches the questions again, while
        // the other two listeners close the screen.
        if (riskLevel > 2){
            promptTrade("答题成功！" + riskV, true);
        }else {
            if (riskLevel == -99) {
                promptTrade("答题成功！" + riskV, true);
            } else {
                promptTrade("提示", "答题成功！" + riskV, "立即测评", "取消", new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        // Clearing first keeps the retake's answers from being appended to the
                        // ones already submitted; fristAnswer resets the question index when the
                        // new list arrives.
                        mAnswerStr = new StringBuffer();
                        sendObtainTitle();
                    }
                }, new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        finish();
                    }
                }, new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        finish();
                    }
                });
            }
        }
    }
}
