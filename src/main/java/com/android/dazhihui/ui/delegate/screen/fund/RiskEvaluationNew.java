/*
 * Runs a multiple-question risk or knowledge questionnaire for a trading account, with the
 * questions fetched from the trade server. init reads the launch extras and builds ten radio
 * buttons and ten checkboxes for the answers. It then requests the questions (12184), and their
 * response fills mTitleList and shows the first question. Each Next press saves the current
 * selection into that question's RiskTitle. After the last question, the selections are joined
 * into one string and sent as 12186. That response stores the result in FundMenu and picks a
 * follow-up dialog by sEvaluaType and DzhConstCustom.getFlag(). The follow-up can restart the
 * questionnaire, send 12376, or open CashBaoQuirys.
 */
package com.android.dazhihui.ui.delegate.screen.fund;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.android.dazhihui.ui.delegate.domain.GGTOpenDialogTip;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.cashbao.CashBaoQuirys;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundEntrustNew;
import com.android.dazhihui.ui.delegate.screen.ggt.GgtTradeMenu;
import com.android.dazhihui.ui.delegate.screen.trade.TradeLoginInfoScreen;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Implements the header callbacks with empty bodies, so the header adds no title items and handles
 * no child clicks.
 */
public class RiskEvaluationNew extends DelegateBaseActivity implements DzhHeader.TitleCreator,
        DzhHeader.OnChildClickedListener {
    /**
     * Values for sAccountProperty. That field is sent as field 1350 in both 12184 and 12186 but is
     * never assigned in this class, so whoever launches the screen sets it.
     */
    public static final int ACCOUNT_PROPERTY_ORIGANIZS = 1;
    public static final int ACCOUNT_PROPERTY_SINGLE = 0;

    /**
     * Values for sEvaluaType, sent as field 1671. In the 12186 response switch, EVAL_TYPE_MANAGE
     * and EVAL_TYPE_FUND get the same prompt as default, which also covers EVAL_TYPE_TECHNOLOGY.
     */
    public static final int EVAL_TYPE_FUND = 2;
    public static final int EVAL_TYPE_KNOWLEDGE_SH = 3;
    public static final int EVAL_TYPE_KNOWLEDGE_SZ = 4;
    public static final int EVAL_TYPE_MANAGE = 1;
    public static final int EVAL_TYPE_MANAGE_SH = 5;
    public static final int EVAL_TYPE_MANAGE_SZ = 6;
    public static final int EVAL_TYPE_OTC = 7;
    public static final int EVAL_TYPE_TECHNOLOGY = 11;

    /**
     * Static, so the values outlive this activity. If the activity starts with no extras,
     * sEvaluaType keeps whatever value it had before.
     */
    public static int sAccountProperty;
    public static int sEvaluaType;

    /**
     * Row count asked for in 12184 (field 1353). Questions are fetched once, starting at
     * mStartIndex.
     */
    private static final int TITLE_NUM = 30;

    private TextView mTitleContentTxt;
    private Button mNextBtn;
    private Button mReturnBtn;
    private LinearLayout layout_2;
    private boolean misGgtOpen;
    private RadioGroup mAnswerGroup;

    /**
     * Start row sent as field 1352. It is never changed from 0 here.
     */
    private int mStartIndex = 0;
    /**
     * mTitleTotal is the row count from the last 12184 response. mCurrTitle is the index of the
     * question shown, and it passes mTitleTotal once answers are submitted.
     */
    private int mTitleTotal;
    private int mCurrTitle;
    /**
     * Answer numbers (1-based, as strings) picked for the question on screen. The listeners edit
     * it, and nextAnswer copies it into the question's RiskTitle before clearing it.
     */
    private ArrayList<String> mAnswers = new ArrayList();
    private String mInstitutionCode;
    private ArrayList<RiskTitle> mTitleList = new ArrayList();
    private ArrayList<RadioButton> mAnswerRedio = new ArrayList();
    private ArrayList<CheckBox> mAnswerCheck = new ArrayList();

    /**
     * Submitted answer text. Each question contributes its sorted selections, each followed by a
     * comma, then a semicolon. For example, answers [1] and [2,3] give "1,;2,3,;".
     */
    private StringBuffer mAnswerStr = new StringBuffer();
    private String mAnswerSingeStr = "1,";

    /**
     * The requests are kept so handleResponse can tell replies apart by identity.
     */
    private TradeNioRequest request_12184;
    private TradeNioRequest request_12186;
    private TradeNioRequest request_12376;

    /**
     * Keeps only the one picked radio answer. The view id is the option index, so id 2 stores "3".
     */
    private RadioGroup.OnCheckedChangeListener mAnsCbsxlistner = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup arg0, int arg1) {
            // clearCheck also fires this listener with no button checked. This guard then fails,
            // so mAnswers is left untouched.
            if (RiskEvaluationNew.this.isChecked(RiskEvaluationNew.this.mCurrTitle)) {
                RiskEvaluationNew.this.mAnswers.clear();
                RiskEvaluationNew.this.mAnswers.add("" + (arg1 + 1));
            }
        }
    };

    /**
     * Builds a multiple-choice selection. Checking a box adds its 1-based number and unchecking
     * removes it, so ticking options 1 and 3 gives ["1","3"].
     */
    private CompoundButton.OnCheckedChangeListener mCheckboxlistner = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int answer = buttonView.getId() + 1;
            if (isChecked) {
                mAnswers.add(answer + "");
            } else {
                mAnswers.remove(answer + "");
            }
        }
    };

    public RiskEvaluationNew() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.trade_fundrisk_evaluation_new);
        Bundle bd = this.getIntent().getExtras();
        if (bd != null) {
            // With extras present, a missing "type" falls back to EVAL_TYPE_FUND. mInstitutionCode
            // is sent only for OTC evaluations.
            sEvaluaType = bd.getInt("type", EVAL_TYPE_FUND);
            misGgtOpen = bd.getBoolean("isggtopen",false);
            mInstitutionCode = bd.getString("otcinstitutioncode");
        }
        this.mTitleContentTxt = ((TextView) this.findViewById(R.id.title_content));
        this.layout_2 = ((LinearLayout) this.findViewById(R.id.ll));
        this.mAnswerGroup = new RadioGroup(this);
        // The ids 0..9 double as option indexes, so a question can show at most ten answers.
        // RiskTitle.ANSWERS also has only ten keys.
        for (int i = 0; i < 10; ++i) {
            RadioButton answer = new RadioButton(this);
            answer.setId(i);
            this.mAnswerGroup.addView(answer);
            this.mAnswerRedio.add(answer);
        }
        this.layout_2.addView(this.mAnswerGroup);
        this.mAnswerGroup.setOnCheckedChangeListener(this.mAnsCbsxlistner);
        // The checkboxes sit in the same layout after the radio group. Both sets start visible
        // until goneAllRedio hides them in fristAnswer.
        for (int i = 0; i < 10; i++) {
            CheckBox answer = new CheckBox(this);
            answer.setId(i);
            answer.setOnCheckedChangeListener(this.mCheckboxlistner);
            this.mAnswerCheck.add(answer);
            this.layout_2.addView(answer);
        }
        this.mNextBtn = ((Button) this.findViewById(R.id.btnNext));
        this.mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                RiskEvaluationNew.this.nextAnswer();
            }
        });
        this.mReturnBtn = ((Button) this.findViewById(R.id.btnReturn));
        this.mReturnBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Picks the interrupt message. Later checks override earlier ones: fund, otherwise
                // securities, then knowledge types 3 and 4, then OTC.
                String s = "";
                if (RiskEvaluationNew.sEvaluaType == EVAL_TYPE_FUND) {
                    s = "是否中断基金风险评测测试？";
                } else {
                    s = "是否中断证券风险评测测试？";
                }
                if (sEvaluaType == EVAL_TYPE_KNOWLEDGE_SH || sEvaluaType == EVAL_TYPE_KNOWLEDGE_SZ) {
                    s = "是否中断知识评测测试？";
                }
                if (sEvaluaType == EVAL_TYPE_OTC) {
                    s = "是否中断OTC风险测评？";
                }
                // For this flag value, confirming the dialog sets fundSignResult to 1 on both
                // entrust screens before closing. This matches onBackPressed. Other flags use
                // promptTrade with the finish flag instead.
                if (DzhConstCustom.getFlag() == 8647) {
                    BaseDialog dialog = new BaseDialog();
                    dialog.setTitle(getResources().getString(R.string.warn));
                    dialog.setContent(s);
                    dialog.setConfirm(getResources().getString(R.string.confirm), new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            FundEntrust.fundSignResult = 1;
                            FundEntrustNew.fundSignResult = 1;
                            RiskEvaluationNew.this.finish();
                        }
                    });
                    dialog.setCancelListener(new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                        }
                    });
                    dialog.show(RiskEvaluationNew.this);
                } else {
                    RiskEvaluationNew.this.promptTrade(s, true);
                }
            }
        });
        // Clears any selection before the first question loads. No question is current yet, so the
        // radio listener records nothing.
        this.mAnswerGroup.clearCheck();
        this.sendObtainTitle();
    }

    /**
     * Shows question 0 with an empty selection. mTitleList must hold at least one question. It is
     * also used to restart the quiz without fetching again.
     */
    private void fristAnswer() {
        this.goneAllRedio();
        this.mCurrTitle = 0;
        this.initQuestions(this.mCurrTitle);
        this.mAnswers.clear();
        this.mNextBtn.setText("下一题");
    }

    /**
     * Hides every option view. Without this, options left over from a question with more answers
     * would stay on screen.
     */
    private void goneAllRedio() {
        int count = this.mAnswerRedio.size();
        for (int i = 0; i < count; ++i) {
            this.mAnswerRedio.get(i).setVisibility(View.GONE);
            mAnswerCheck.get(i).setVisibility(View.GONE);
        }
    }

    /**
     * Shows question index and reveals only the first answerNum views of the type it needs.
     * answerNum must not exceed ten.
     */
    private void initQuestions(int index) {

        RiskTitle t = this.mTitleList.get(index);
        // A questionId of -1 is shown without the "id，" prefix.
        if (t.questionId == -1) {
            this.mTitleContentTxt.setText(t.content);
        } else {
            this.mTitleContentTxt.setText(t.questionId + "，" + t.content);
        }
        for (int i = 0; i < t.answerNum; i++) {
            // Type 0 uses the radio group and type 1 the checkboxes. Any other type shows no
            // options, so that question can never be passed.
            if (t.questionType == 0) {
                //单项
                this.mAnswerGroup.clearCheck();
                RadioButton rdo = this.mAnswerRedio.get(i);
                rdo.setVisibility(View.VISIBLE);
                rdo.setTextColor(Color.BLACK);
                rdo.setText(t.answerTexts[i]);
            } else if (t.questionType == 1) {
                //多项
                CheckBox cbox = this.mAnswerCheck.get(i);
                cbox.setVisibility(View.VISIBLE);
                cbox.setTextColor(Color.BLACK);
                cbox.setText(t.answerTexts[i]);
                cbox.setChecked(false);
            }
        }
    }

    /**
     * Reports whether any visible option of question index is selected. An index at or past
     * mTitleTotal gives false.
     */
    private boolean isChecked(int index) {
        if (index >= this.mTitleTotal) {
            return false;
        }
        RiskTitle t = this.mTitleList.get(index);
        if (t.questionType == 1) {
            for (int i = 0; i < t.answerNum; i++) {
                CheckBox cbox = this.mAnswerCheck.get(i);
                if (cbox.isChecked()) {
                    return true;
                }
            }
            return false;
        } else {
            for (int i = 0; i < t.answerNum; i++) {
                RadioButton rbtn = this.mAnswerRedio.get(i);
                if (rbtn.isChecked()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Moves to the next question, or submits after the last one. For example, with 3 questions:
     * 0→1 and 1→2 save and show the next question, and the button reads "提交" (submit) on question
     * 2. Then 2→3 saves, builds mAnswerStr and sends 12186.
     */
    private void nextAnswer() {
        // Past the last question, the unanswered check is skipped. Another press then only resends
        // 12186 with the string already built.
        if (!this.isChecked(this.mCurrTitle) && this.mCurrTitle < this.mTitleTotal) {
            this.promptTrade("您还没有完成此题");
        } else {
            ++this.mCurrTitle;
            if (this.mCurrTitle >= this.mTitleTotal) {
                // Only the first step past the end saves and builds the string. Later presses
                // reach mCurrTitle > mTitleTotal and go straight to sending.
                if (this.mCurrTitle == this.mTitleTotal) {
                    this.saveAnswers(this.mCurrTitle - 1, this.mAnswers);
                    // Joins every question's sorted selection into mAnswerStr. This appends to
                    // existing text, so restart paths empty the buffer first.
                    for (int i = 0; i < mTitleTotal; i++) {
                        RiskTitle t = mTitleList.get(i);
                        int len = t.selectedAnswers.size();
                        String[] answers = t.selectedAnswers.toArray(new String[len]);
                        String tmp = "";
                        for (int j = 0; j < answers.length; j++) {
                            tmp = tmp + answers[j] + ",";
                        }
                        mAnswerStr.append(tmp + ";");
                    }
                }
                this.sendCommitAnswers();
            } else {
                if (this.mCurrTitle == this.mTitleTotal - 1) {
                    this.mNextBtn.setText("提交");
                }
                if (mCurrTitle <= mTitleTotal - 1) {
                    this.goneAllRedio();
                    // Saves the previous question's answers before initQuestions. Otherwise the
                    // listeners would clear them as the views reset.
                    this.saveAnswers(this.mCurrTitle - 1, this.mAnswers);
                    this.initQuestions(this.mCurrTitle);
                    mAnswers.clear();
                }
            }
        }
    }

    /**
     * Stores a sorted copy of the selection on question index. The copy keeps it intact after
     * mAnswers.clear(). An empty selection leaves the earlier value in place.
     */
    private void saveAnswers(int index, ArrayList<String> answers) {
        if (index >= mTitleTotal) {
            return;
        }
        RiskTitle rt = this.mTitleList.get(index);
        if (answers.size() != 0) {
            rt.selectedAnswers = (ArrayList<String>) answers.clone();
            // This is string order, so "10" sorts before "2".
            Collections.sort(rt.selectedAnswers);//排序
        }
    }

    /**
     * Sends the answers as 12186. Types 3–6 add field 2315 "3", and OTC adds the institution code
     * plus 2315 "2".
     */
    private void sendCommitAnswers() {
        DataHolder payload = TradeHelper.getDataHolder("12186").setInt("1350", sAccountProperty)
                .setInt("1671", sEvaluaType).setString("1333", mAnswerStr.toString());
        if (sEvaluaType == EVAL_TYPE_KNOWLEDGE_SH || sEvaluaType == EVAL_TYPE_MANAGE_SH
                || sEvaluaType == EVAL_TYPE_KNOWLEDGE_SZ || sEvaluaType == EVAL_TYPE_MANAGE_SZ) {
            payload.setString("2315", "3");
        } else  if (sEvaluaType == EVAL_TYPE_OTC){
            payload.setString("6110", mInstitutionCode);
            payload.setString("2315", "2");
        }
        TradePack[] packs = {new TradePack(payload.getData())};
        request_12186 = new TradeNioRequest(packs);
        this.registRequestListener(request_12186);
        this.sendRequest(request_12186, true);
    }

    /**
     * Requests up to TITLE_NUM questions as 12184, with the same type-dependent extra fields as
     * the commit.
     */
    private void sendObtainTitle() {
        DataHolder payload = TradeHelper.getDataHolder("12184").setInt("1352", mStartIndex)
                .setInt("1353", TITLE_NUM).setInt("1350", sAccountProperty).setInt("1671", sEvaluaType);
        if (sEvaluaType == EVAL_TYPE_KNOWLEDGE_SH || sEvaluaType == EVAL_TYPE_MANAGE_SH
                || sEvaluaType == EVAL_TYPE_KNOWLEDGE_SZ || sEvaluaType == EVAL_TYPE_MANAGE_SZ) {
            payload.setString("2315", "3");
        } else if (sEvaluaType == EVAL_TYPE_OTC){
            payload.setString("6110", mInstitutionCode);
            payload.setString("2315", "2");
        }
        TradePack[] packs = {new TradePack(payload.getData())};
        request_12184 = new TradeNioRequest(packs);
        this.registRequestListener(request_12184);
        this.sendRequest(request_12184, true);
    }


    @Override
    public boolean OnChildClick(View view) {
        return false;
    }

    @Override
    public void createTitleObj(Context con, DzhHeader.TitleObjects to) {
    }


    /**
     * Dispatches replies by request identity. Each branch first checks the pack with
     * TradePack.existDB and stops if the reply's status is not OK.
     */
    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        if (response == null) {
            return;
        }
        if (request == request_12186) {
            TradePack pack = ((TradeNioResponse) response).getTradePack();
            // The result goes into FundMenu statics: risk type from 1336, level from 1322. Field
            // 1208 is the text shown in several prompts.
            if (TradePack.existDB(pack, this)) {
                DataHolder dh = DataHolder.getFrom(pack.getData());
                if (!dh.isOK()) {
                    this.promptTrade(dh.getMessage(), true);
                    return;
                }
                FundMenu.sRiskType = dh.getString(0, "1336");
                FundMenu.sRiskLevel = dh.getString(0, "1322");
                String str6191 = dh.getString(0, "1208");// 风险水平
                TradeLoginInfoScreen.isForce = false;
                // This mode and flag skip the type switch. A blank level becomes -99, and a
                // non-numeric level would make Integer.valueOf throw.
                if (TradeHelper.entrust_mode == 1 && DzhConstCustom.getFlag() == 8661) {
                    // -99 表示未返回风险等级
                    int riskLevel = -99;
                    if (!TextUtils.isEmpty(FundMenu.sRiskLevel)) {
                        riskLevel = Integer.valueOf(FundMenu.sRiskLevel);
                    }
                    if (TextUtils.isEmpty(str6191)) {
                        this.promptTrade("答题成功！你当前的风险等级为：" + FundMenu.sRiskType, true);
                    } else {
                        checkLevel(riskLevel, str6191);
                    }
                    return;
                }

                // Most types just report the risk type and finish. Types 3–6 act only when
                // launched with "isggtopen", and otherwise show nothing.
                switch (sEvaluaType) {
                    case 1: // 管理
                        this.promptTrade("答题成功！你当前的风险等级为：" + FundMenu.sRiskType, true);
                        break;
                    case 2: // 基金
                        this.promptTrade("答题成功！你当前的风险等级为：" + FundMenu.sRiskType, true);
                        break;
                    case 3: // 知识
                    case EVAL_TYPE_KNOWLEDGE_SZ:
                    case EVAL_TYPE_MANAGE_SH:
                    case EVAL_TYPE_MANAGE_SZ:
                        String permissionlvel = Functions.nonNull(dh.getString(0, "6191"));//权限等级
                        String risklvelmessage = Functions.nonNull(dh.getString(0, "1208"));//风险水平
                        if (misGgtOpen) {
                            // For this flag, permission "0" shows a configured dialog with "[XX]"
                            // replaced by field 1393. Its left button restarts locally, and if no
                            // config entry exists nothing appears. Any other permission sends
                            // 12376.
                            if (DzhConstCustom.getFlag() == 8621) {
                                String riskName = Functions.nonNull(dh.getString(0, "1393"));// 风险等级名称
                                if (permissionlvel.equals("0")) {
                                    GGTOpenDialogTip.DialogInfo dialogInfo = GGTOpenDialogTip.Util.getDialogInfo(GgtTradeMenu.jsonstr, "12186", "15");
                                    if (dialogInfo != null) {
                                        promptTrade("信息提示", dialogInfo.msg.replaceFirst("\\[XX\\]", riskName), dialogInfo.lbtn, dialogInfo.rbtn, new BaseDialog.DialogListener() {
                                            public void onListener() {
                                                mAnswerGroup.clearCheck();
                                                mAnswerStr.setLength(0);
                                                fristAnswer();
                                            }
                                        }, new BaseDialog.DialogListener() {
                                            public void onListener() {
                                                RiskEvaluationNew.this.finish();
                                            }
                                        }, null);
                                    }
                                } else {
                                    send12376();
                                }
                            }else{
                                // For other flags, the permission from 6191 and message from 1208
                                // decide between continuing the opening flow and retaking.
                                checkScore(permissionlvel, risklvelmessage);
                            }
                        }
                        break;
                    // OTC shows field 1208 if present. Otherwise it shows the risk type, or
                    // "测评已完成" (evaluation completed) when that is empty, and closes on confirm.
                    case 7:// OTC
                        if (!TextUtils.isEmpty(str6191)) {
                            promptTrade(str6191, true);
                        } else {
                            BaseDialog dialog = new BaseDialog();
                            dialog.setTitle("提示");
                            if (!TextUtils.isEmpty(FundMenu.sRiskType)) {
                                dialog.setContent("答题成功！你当前的风险等级为：" + FundMenu.sRiskType);
                            } else {
                                dialog.setContent("测评已完成");
                            }

                            dialog.setConfirm("确认", new BaseDialog.DialogListener() {
                                @Override
                                public void onListener() {
                                    RiskEvaluationNew.this.finish();
                                }
                            });
                            dialog.show(this);
                        }
                        break;
                    default:
                        this.promptTrade("答题成功！你当前的风险等级为：" + FundMenu.sRiskType, true);
                        break;
                }
            }
        } else if (request == request_12184) {
            TradePack pack = ((TradeNioResponse) response).getTradePack();
            if (TradePack.existDB(pack, this)) {
                DataHolder dh = DataHolder.getFrom(pack.getData());
                Toast toast;
                if (!dh.isOK()) {
                    // Errors appear in a centered toast and the screen stays empty. This branch
                    // does not close the screen.
                    toast = Toast.makeText(this, dh.getMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                // mTitleTotal is set before the zero check. An empty reply leaves the old
                // mTitleList and shows nothing new.
                mTitleTotal = dh.getRowCount();
                if (mTitleTotal == 0) {
                    return;
                }
                mTitleList.clear();
                RiskTitle tmp = null;
                for (int i = 0; i < mTitleTotal; i++) {
                    tmp = new RiskTitle();
                    tmp.questionId = dh.getInt(i, RiskTitle.ID);
                    tmp.content = dh.getString(i, RiskTitle.CONTENT);
                    tmp.answerNum = dh.getInt(i, RiskTitle.ANSWER_NUM);
                    // A question type of -1 from the server is treated as single choice (0).
                    tmp.questionType = dh.getInt(i, RiskTitle.QUESTION_TYPE) == -1 ? 0 : dh
                            .getInt(i, RiskTitle.QUESTION_TYPE);
                    // Answer texts are read from the first answerNum keys of ANSWERS.
                    tmp.answerTexts = new String[tmp.answerNum];
                    for (int j = 0; j < tmp.answerNum; j++) {
                        tmp.answerTexts[j] = dh.getString(i, tmp.ANSWERS[j]);
                    }
                    mTitleList.add(tmp);
                }
                this.fristAnswer();
            }
        } else if (request == request_12376) {
            TradePack pack = ((TradeNioResponse) response).getTradePack();
            if (TradePack.existDB(pack, this)) {
                DataHolder dh = DataHolder.getFrom(pack.getData());
                if (!dh.isOK()) {
                    promptTrade(dh.getMessage());
                    return;
                }
                // Field 1863 decides the next step. "0" shows a configured dialog whose left
                // button opens the signing screen with protocoltype 0. Any other value opens it at
                // once with protocoltype 1.
                String rqstatus = Functions.nonNull(dh.getString(0, "1863"));

                //根据不同的标志显示不一样的信息提示
                if (rqstatus.equals("0")) {
                    GGTOpenDialogTip.DialogInfo dialogInfo = GGTOpenDialogTip.Util.getDialogInfo(GgtTradeMenu.jsonstr, "12376", "16");
                    if (dialogInfo != null) {
                        promptTrade("信息提示", dialogInfo.msg, dialogInfo.lbtn, dialogInfo.rbtn, new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                Bundle bundle = new Bundle();
                                bundle.putInt("id_Mark", 12376);
                                bundle.putString("name_Mark", "电子签名约定书");
                                bundle.putBoolean("isggtopen", true);
                                bundle.putInt("protocoltype", 0);
                                bundle.putInt("sh_sz_type", 0);
                                RiskEvaluationNew.this.startActivity(CashBaoQuirys.class, bundle);
                                RiskEvaluationNew.this.finish();
                            }
                        }, new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                RiskEvaluationNew.this.finish();
                            }
                        }, null);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("id_Mark", 12376);
                    bundle.putString("name_Mark", "沪港通协议签署");
                    bundle.putBoolean("isggtopen", true);
                    bundle.putInt("protocoltype", 1);
                    bundle.putInt("sh_sz_type", 0);
                    RiskEvaluationNew.this.startActivity(CashBaoQuirys.class, bundle);
                    RiskEvaluationNew.this.finish();
                }
            }
        }
    }

    /**
     * Sent only after a GGT evaluation under flag 8621 when permission is not "0". Unlike the
     * other requests, it is sent without the extra boolean argument.
     */
    private void send12376() {
        DataHolder payload = TradeHelper.getDataHolder("12376").setString("1026", "0");
        TradePack[] packs = {new TradePack(payload.getData())};
        request_12376 = new TradeNioRequest(packs);
        this.registRequestListener(request_12376);
        this.sendRequest(request_12376);
    }

    /**
     * Level "1" offers one button that continues opening. Anything else asks whether to retake the
     * questionnaire, where yes restarts locally and no closes.
     */
    private void checkScore(String risklevel, String risklvelmessage) {
        if (risklevel.equals("1")) {
            this.promptTrade("信息提示",
                    risklvelmessage,
                    "继续开通",
                    null,
                    new BaseDialog.DialogListener() {
                        public void onListener() {
                            // Moves GgtTradeMenu to its next step and reads that step's control
                            // data from str6202.
                            GgtTradeMenu.arrIndex++;
                            String[] str_enable = TradeHelper.parseData(GgtTradeMenu.str6202, GgtTradeMenu.arrIndex);
                            int accattribute = 0;
                            // Types 3 and 5 map to attribute 0, types 4 and 6 to 1. Other types
                            // keep 0.
                            if (sEvaluaType == 3 || sEvaluaType == 5) {
                                accattribute = 0;
                            } else {
                                if (sEvaluaType == 4 || sEvaluaType == 6) {
                                    accattribute = 1;
                                }
                            }
                            handleControlStr(str_enable, accattribute);
                            RiskEvaluationNew.this.finish();
                        }
                    },
                    null, null);
        } else {
            this.promptTrade("信息提示",
                    risklvelmessage,
                    "是",
                    "否",
                    new BaseDialog.DialogListener() {
                        public void onListener() {
                            mAnswerGroup.clearCheck();
                            mAnswerStr.setLength(0);
                            fristAnswer();
                        }
                    },
                    new BaseDialog.DialogListener() {
                        public void onListener() {
                            RiskEvaluationNew.this.finish();
                        }
                    },
                    null);
        }
    }


    /**
     * For example, risklevel 3 or the missing-level value -99 shows the message and closes. Level
     * 2 or lower offers to retake.
     */
    private void checkLevel(int risklevel, String str6191) {
        if (risklevel > 2) {
            this.promptTrade("答题成功！" + str6191, true);
        } else if (risklevel == -99) {
            this.promptTrade("答题成功！" + str6191, true);
        } else {
            this.promptTrade("提示", "答题成功！" + str6191, "立即测评", "取消", new BaseDialog.DialogListener() {
                public void onListener() {
                    // Retaking here fetches the questions again. That reply resets mCurrTitle
                    // through fristAnswer, so only the answer buffer needs emptying.
                    mAnswerStr = new StringBuffer();
                    sendObtainTitle();
                }
            }, new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    RiskEvaluationNew.this.finish();
                }
            }, new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    RiskEvaluationNew.this.finish();
                }
            });
        }
    }

    /**
     * Marks the fund signing as interrupted on both entrust screens, the same way the Return
     * dialog under flag 8647 does.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        FundEntrust.fundSignResult = 1;
        FundEntrustNew.fundSignResult = 1;
    }

    @Override
    public void getTitle(DzhHeader h) {
    }


    /**
     * One question parsed from a 12184 row. selectedAnswers is filled by saveAnswers and read when
     * the answer string is built.
     */
    public class RiskTitle {

        /** 题目id */
        public int questionId;
        /** 题目内容 */
        public String content;
        /** 答案个数*/
        public int answerNum;
        /** 问题类型 0 单选 1 多选 */
        public int questionType;
        /** 答案内容*/
        public String[] answerTexts;

        /**
         * Field keys for reading each row.
         */
        public static final String ID = "1673";
        public static final String CONTENT = "1360";
        public static final String ANSWER_NUM = "1381";
        public static final String QUESTION_TYPE = "1672";
        /**
         * Keys for answer texts 1 to 10, indexed by option position. Only the first answerNum are
         * read.
         */
        public final String[] ANSWERS = {"1361", "1362", "1363", "1364", "1365", "1366", "1367",
                "1368", "1369", "1370"};

        public ArrayList<String> selectedAnswers = new ArrayList<String>();

        /**
         * answerTexts is printed through the array's own toString, which gives its type and hash,
         * not the texts.
         */
        @Override
        public String toString() {
            return "id=" + questionId + ", content" + content + ", answerNum=" + answerNum
                    + "anwsers={" + answerTexts.toString() + "}";
        }
    }

}
