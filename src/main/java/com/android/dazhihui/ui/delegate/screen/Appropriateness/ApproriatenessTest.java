/*
 * Runs a questionnaire-based assessment screen. It shows an introductory notice, then loads the
 * questions with sendGetQuestions and renders each one in a ListView through MyAdapter.
 * MyClickListener writes each tap into the boolean choice arrays held by the
 * InvestmentStyleQuestion entries in mQuestionsList. On submit, the choices are serialized into an
 * answer string and sent either as a pre-submission (sendSubmitPreAnswers) or as the final
 * submission (sendSubmitAnswers). handleResponse tells the replies apart by comparing the request
 * object against the stored request fields. The value of DzhConstCustom.getFlag() decides which
 * chain of dialogs, marking requests and navigation follows. State shared across these paths
 * includes mQuestionsList, the adapter's showLast switch, verifyToken and the
 * scrolledToEnd/confirmReady pair that gates consent dialogs.
 */
package com.android.dazhihui.ui.delegate.screen.Appropriateness;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.domain.BohaiJJKH;
import com.android.dazhihui.ui.delegate.domain.TipJson;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.fund.FundEntrust;
import com.android.dazhihui.ui.delegate.screen.fund.RiskEvaluationNew;
import com.android.dazhihui.ui.delegate.screen.trade.TradeLoginInfoScreen;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.manage.PersonMessageCollectUtils;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.BaseDialog.DialogListener;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.DzhHeader.TitleObjects;
import com.android.dazhihui.ui.widget.MyWebVeiw;
import com.android.dazhihui.ui.widget.ProtocolBaseDialog;
import com.android.dazhihui.ui.widget.RiskMisMatchBaseDialog;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.JsonRequestUtils;
import com.android.dazhihui.util.SharedPreferencesUtil;
import com.android.dazhihui.util.TradeFlagHelper;
import com.blankj.utilcode.util.SizeUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for header creation and clicks, for ApproriatenessManager check
 * results, for SMS verification and for marking after verification. Each of those callbacks ends
 * by reloading questions, submitting answers, showing a dialog or leaving the screen, so control
 * keeps returning to the request methods below.
 */
public class ApproriatenessTest extends DelegateBaseActivity implements DzhHeader.TitleCreator,
        DzhHeader.OnChildClickedListener, ApproriatenessManager.ApproriatenessListener,
        MessageVerifyController.VerifyListenr, ApproriatenessManager.MarkAfterMessageVerifyListener {
    private DzhHeader mDzhHeader;
    private Button mBtnSubmit;
    private ListView mListview;
    /**
     * Holds one entry per row of the question response, in row order. MyAdapter and
     * MyClickListener both index into it by list position, so its order must match what the
     * ListView shows. It is cleared before every reload; without that, the new rows would be
     * appended after the old ones.
     */
    private ArrayList<InvestmentStyleQuestion> mQuestionsList;
    private MyAdapter mMyAdapter;
    private LayoutInflater mInflater;
    /**
     * handleResponse compares these by reference. Each send replaces the field, so a late reply to
     * an earlier request of the same kind no longer matches any branch and is ignored after the
     * shared loading-dialog and pack checks.
     */
    private TradeNioRequest request_questions;
    private TradeNioRequest request_submit_answers;
    /**
     * Stays false while the introductory notice is showing. The first tap on the submit button
     * only sets it, hides the notice and starts loading questions. initTipShow sets it directly
     * for the categories that skip the notice.
     */
    private boolean isRead = false;

    private ScrollView mSvTip;
    private TextView mTvTip;

    /**
     * 问卷类型，8为新开户自主回访，11为科创板知识测评
     */
    private int mType = 2;
    /**
     * Set by approriatenessSuccess or markAfterMessageVerifySuccess. When it is non-null it is
     * attached as field "6225" to the question request and to both submit requests.
     */
    private String verifyToken; //调用评估返回的token
    //机构证券业务
    private String mInstitutionCode;
    //是否为港股通开通知识测评
    private boolean misNewGgtOpen;

    /**
     * 是否进行了滑动到最底部的操作
     */
    public boolean scrolledToEnd = false;

    /**
     * 倒计时结束后才可以确认
     */
    public boolean confirmReady = false;
    /**
     * Only made visible after a "12282" reply whose field "1865" is non-empty, and only when
     * TradeFlagHelper.isYinhe8638() is true.
     */
    private AppCompatTextView mTvTopNumberTips;


    /**
     * 判断是否满足分段作答的个人问卷条件
     */
    private boolean checkPerson() {
        // When this holds and the adapter's showLast is false, only the first 15 questions are
        // displayed, checked for completeness and serialized. The rest are revealed after the
        // pre-submission score check on flag 8677.
        return DzhConstCustom.getFlag() == 8677 && RiskEvaluationNew.sAccountProperty == 0;
    }

    /**
     * dealSpecial fills these three arrays by splitting fields "6219", "6220" and "6224" on the
     * same separator, so index i of each describes one dialog. They are fields, so they keep the
     * values of an earlier reply when a later reply lacks any of the three fields.
     */
    public String[] titles;
    public String[] contents;
    public String[] types;
    private static final String TYPE_TITLE = "title";
    private static final String TYPE_CONTENT = "content";
    private static final String POSITION_START = "start";
    private static final String POSITION_END = "end";


    /**
     * Loads the tip JSON, preferring the copy cached in SharedPreferences under "TIP_JSON" and
     * falling back to the bundled asset "TIP_JSON.txt". It then picks a section from the first
     * list element. Position "start" reads FCTS or FCTSJG, and "end" reads FCJWGR or FCJWJG; a
     * non-zero sAccountProperty selects FCTSJG or FCJWJG. Type "title" returns the entry's flag id
     * and "content" returns its info. Example: "end", "title", property 0 gives
     * getFCJWGR().get(0).getFlag_id().
     */
    public String getTipContent(String position, String type) {
        String content = "";
        try {
            String jsonData = SharedPreferencesUtil.getInstance(this).getString("TIP_JSON");
            String json;
            // All four section keys must appear in the cached string. A cached JSON missing any
            // one of them is ignored in favour of the asset, so a later get(0) on that section is
            // not reached through a partial cache.
            if (jsonData != null && jsonData.contains("FCTS") && jsonData.contains("FCTSJG")
                    && jsonData.contains("FCJWGR") && jsonData.contains("FCJWJG")) {
                json = jsonData;
            } else {
                InputStream is = getAssets().open("TIP_JSON.txt");
                json = Functions.readInputSreamToString(is);
            }
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds a
            // List of TipJson instead of untyped maps.
            Type userDataType = new TypeToken<List<TipJson>>() {
            }.getType();
            List<TipJson> tipJson = new Gson().fromJson(json, userDataType);
            if (POSITION_START.equals(position)) {
                if (TYPE_TITLE.equals(type)) {
                    if (RiskEvaluationNew.sAccountProperty != 0) {
                        if (tipJson != null && tipJson.size() > 0) {
                            content = tipJson.get(0).getData().getFCTSJG().get(0).getFlag_id();
                        }
                    } else {
                        if (tipJson != null && tipJson.size() > 0) {
                            content = tipJson.get(0).getData().getFCTS().get(0).getFlag_id();
                        }
                    }
                } else if (TYPE_CONTENT.equals(type)) {
                    if (RiskEvaluationNew.sAccountProperty != 0) {
                        if (tipJson != null && tipJson.size() > 0) {
                            content = tipJson.get(0).getData().getFCTSJG().get(0).getInfo();
                        }
                    } else {
                        if (tipJson != null && tipJson.size() > 0) {
                            content = tipJson.get(0).getData().getFCTS().get(0).getInfo();
                        }
                    }
                }
            } else if (POSITION_END.equals(position)) {
                if (TYPE_TITLE.equals(type)) {
                    if (RiskEvaluationNew.sAccountProperty != 0) {
                        if (tipJson != null && tipJson.size() > 0) {
                            content = tipJson.get(0).getData().getFCJWJG().get(0).getFlag_id();
                        }
                    } else {
                        if (tipJson != null && tipJson.size() > 0) {
                            content = tipJson.get(0).getData().getFCJWGR().get(0).getFlag_id();
                        }
                    }
                } else if (TYPE_CONTENT.equals(type)) {
                    if (RiskEvaluationNew.sAccountProperty != 0) {
                        if (tipJson != null && tipJson.size() > 0) {
                            content = tipJson.get(0).getData().getFCJWJG().get(0).getInfo();
                        }
                    } else {
                        if (tipJson != null && tipJson.size() > 0) {
                            content = tipJson.get(0).getData().getFCJWGR().get(0).getInfo();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        // A missing asset, unparsable JSON, a null section or an empty section list throws into
        // the empty catch, and the caller receives the initial empty string.
        return content;
    }

    /**
     * Removes duplicates while keeping first-occurrence order, using the list's own contains
     * check. Example: {"3","5","3"} becomes {"3","5"}. getView uses it so that each mutually
     * excluded option number is processed once.
     */
    public String[] dealContains(String[] strs) {
        String str;
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < strs.length; i++) {
            str = strs[i];
            if (!list.contains(str))
                list.add(str);
        }
        return list.toArray(new String[list.size()]);

    }

    @Override
    public void getTitle(DzhHeader header) {
        this.mDzhHeader = header;
    }

    @Override
    public boolean OnChildClick(View view) {
        // Tag 0 is handled as the back control. Category 8 asks for confirmation through
        // showExitNewVisitDialog instead of leaving. Any other category sets
        // FundEntrust.fundSignResult to 1 before finishing. The click is reported as consumed for
        // every tag.
        switch ((Integer) view.getTag()) {
            case 0:
                if (8 == mType) {
                    showExitNewVisitDialog();
                } else {
                    FundEntrust.fundSignResult = 1;
                    finish();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void createTitleObj(Context context, TitleObjects obj) {
        // Uses the same condition under which onBackPressed ignores the back key, so this header
        // style goes with a screen that cannot be left by back. The title checks run in a fixed
        // order: category 8, then the GGT flag, then category 11, then the isYinhe8638 tip title.
        if (DzhConstCustom.getFlag() == 8638 && (TradeLoginInfoScreen.isForce || TradeHelper.entrust_mode == 1)) {
            obj.style = 32;
        } else {
            obj.style = 40;
        }
        if (8 == mType) {
            obj.mTitle = "新开户自主回访";
        } else if (misNewGgtOpen) {
            obj.mTitle = "港股通知识测评";
        } else if (mType == 11) {
            obj.mTitle = "科创板知识测评";
        } else if (TradeFlagHelper.isYinhe8638()) {
            obj.mTitle = getTipContent(POSITION_START, TYPE_TITLE);
        } else {
            obj.mTitle = "风险承受能力测评";
        }
        obj.mListener = this;
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // The loading dialog is dismissed before any branch or early return, so no reply leaves it
        // on screen. The base class handles the reply first.
        super.handleResponse(request, response);
        if (getLoadingDialog().isShowing()) {
            getLoadingDialog().dismiss();
        }
        TradePack pack = ((TradeNioResponse) response).getTradePack();
        // Stops when the pack holds no usable data set, so DataHolder.getFrom is not reached with
        // an empty pack.
        if (!TradePack.existDB(pack, this)) {
            return;
        }
        DataHolder db = DataHolder.getFrom(pack.getData());
        if (request == request_12282) {
            // A failed "12282" reply, or one with no rows, shows the server message as a centred
            // toast and nothing else happens.
            if (!db.isOK() || db.getRowCount() == 0) {
                Toast toast = Toast.makeText(this, db.getMessage(), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            String str6085 = db.getString(0, "6085");
            String str1292 = db.getString(0, "1292");

            String str1865 = db.getString(0, "1865");
            // Field "6085" equal to "0" only shows the message from field "1292". Any other value
            // shows the same message with a listener that clears and reloads the questionnaire and
            // adjusts the top tips.
            if ("0".equals(str6085)) {

                promptTrade(str1292, true);

            } else {

                promptTrade(str1292, new DialogListener() {
                    @Override
                    public void onListener() {

                        // Clearing and notifying before the reload makes the list empty while the
                        // new request runs. The reply then appends to an empty list rather than
                        // after the old questions.
                        mQuestionsList.clear();
                        mMyAdapter.notifyDataSetChanged();
                        sendGetQuestions();
                        if (TradeLoginInfoScreen.isForce || TradeHelper.entrust_mode == 1) {
                            mTvTopTip.setVisibility(View.VISIBLE);
                        }
                        // When both top tips are visible, the upper tip gets 10dp padding on three
                        // sides and zero at the bottom so the number tip sits directly under it.
                        // The number tip shows the text of field "1865".
                        if (TradeFlagHelper.isYinhe8638()) {
                            if (!TextUtils.isEmpty(str1865)) {
                                if (mTvTopTip.getVisibility() == View.VISIBLE) {
                                    mTvTopTip.setPadding(SizeUtils.dp2px(10), SizeUtils.dp2px(10), SizeUtils.dp2px(10), 0);
                                }
                                mTvTopNumberTips.setVisibility(View.VISIBLE);
                                mTvTopNumberTips.setText(str1865);
                            }
                        }
                    }
                }, false);
            }
        } else if (request == request_questions) {
            if (db.isOK()) {
                int count = db.getRowCount();
                if (count == 0) {
                    return;
                }
                // Builds one InvestmentStyleQuestion per row. Every field is passed through
                // Functions.nonNull, so a missing value becomes an empty string instead of null
                // before parsing or splitting.
                for (int i = 0; i < count; i++) {
                    String number = Functions.nonNull(db.getString(i, "1672"));
                    int position_in_list = Functions.parseInt(number);
                    String title_str = Functions.nonNull(db.getString(i, "1673"));
                    String title_numer = Functions.nonNull(db.getString(i, "1360"));
                    String str1867 = Functions.nonNull(db.getString(i, "1867"));
                    //1208选项互斥及提示规则
                    String str1208 = Functions.nonNull(db.getString(i, "1208"));
                    //1273关联互斥题目
                    String str1273 = Functions.nonNull(db.getString(i, "1273"));
                    //1200选中时的提示弹窗
                    String str1200 = Functions.nonNull(db.getString(i, "1200"));
                    int answer_number;
                    String[] answer_context;

                    boolean[] customer_choice;
                    // The options come in one of two row formats. With field "1867" empty, the
                    // count comes from field "1381", the texts from the ten fixed fields "1361" to
                    // "1370", and the choice array has ten slots. Otherwise "1867" is split on
                    // '|', giving both the count and the texts. Example: "A|B|C" gives
                    // answer_number 3 with arrays of length 3.
                    if (TextUtils.isEmpty(str1867)) {
                        // The fixed format always allocates ten slots regardless of field "1381".
                        // getView hides the rows whose index is at or beyond answer_number.
                        customer_choice = new boolean[]{false, false, false, false, false, false, false, false, false, false};
                        answer_number = Functions.parseInt(Functions.nonNull(db.getString(i, "1381")));

                        answer_context = new String[]{
                                Functions.nonNull(db.getString(i, "1361")),
                                Functions.nonNull(db.getString(i, "1362")),
                                Functions.nonNull(db.getString(i, "1363")),
                                Functions.nonNull(db.getString(i, "1364")),
                                Functions.nonNull(db.getString(i, "1365")),
                                Functions.nonNull(db.getString(i, "1366")),
                                Functions.nonNull(db.getString(i, "1367")),
                                Functions.nonNull(db.getString(i, "1368")),
                                Functions.nonNull(db.getString(i, "1369")),
                                Functions.nonNull(db.getString(i, "1370"))
                        };
                    } else {
                        // String.split drops trailing empty parts, so "A|B|" yields two options,
                        // not three.
                        String[] contents_str = str1867.split("\\|");
                        answer_number = contents_str.length;

                        answer_context = new String[answer_number];
                        customer_choice = new boolean[answer_number];
                        for (int j = 0; j < answer_number; j++) {
                            answer_context[j] = Functions.nonNull(contents_str[j]);
                            customer_choice[j] = false;
                        }
                    }


                    //如果服务器上次已做过测评,那么将原有数据返回显示
                    String customer_choice_str = Functions.nonNull(db.getString(i, "1333"));

                    if (!TextUtils.isEmpty(customer_choice_str)) {
                        // A number is accepted only if it is greater than zero, less than
                        // temp_size and no larger than the choice array length. temp_size is 11,
                        // or answer_number + 1 when there are more than ten options. Example with
                        // "1867" = "A|B|C|D" and "1333" = "2,12,0": only 2 is accepted, so
                        // customer_choice[1] becomes true.
                        int temp_size = 11;
                        if (answer_number > 10) {
                            temp_size = answer_number + 1;
                        }
                        boolean flag_initchoice = false;
                        String customer_choice_temp[] = customer_choice_str.split(",");
                        for (int j = 0; j < customer_choice_temp.length; j++) {
                            int temp = Functions.parseInt(customer_choice_temp[j]);
                            if (temp <= 0 || temp >= temp_size || temp > customer_choice.length) {
                                continue;
                            }

                            flag_initchoice = true;
                            customer_choice[temp - 1] = true;
                        }
                        //全都是错误选项,将服务器返回的值清空
                        if (!flag_initchoice) {
                            customer_choice_str = "";
                        }
                    }
                    InvestmentStyleQuestion itemInvest = new InvestmentStyleQuestion(position_in_list,
                            title_str,
                            title_numer,
                            answer_number,
                            answer_context,
                            customer_choice,
                            customer_choice_str,
                            str1208,
                            str1273,
                            str1200);
                    mQuestionsList.add(itemInvest);
                }
                // A single notify after the loop redraws the whole list once the rows are in
                // place, rather than once per row.
                mMyAdapter.notifyDataSetChanged();
            } else {
                promptTrade(db.getMessage(), true);
            }
        } else if (request == request_submit_pre_answers) {
            // Handles the pre-submission reply, whose follow-up depends on the flag. 8650 runs the
            // dialog chain in dealSpecial. 8677 checks the score. 8638 may show a consent dialog.
            // Any other flag shows a plain dialog configured by setDialog.
            if (db.isOK()) {
                if (db.getRowCount() > 0) {
                    //厂标为8650时，弹框结果不一样
                    if (DzhConstCustom.getFlag() == 8650) {
                        dealSpecial(db);
                    } else if (DzhConstCustom.getFlag() == 8677) {
                        // Field "1393" holds the score. A score of 20 or less with more than 15
                        // questions reveals the hidden questions and scrolls to the sixteenth. The
                        // user must then answer them and submit again; showLast is now true, so
                        // that submission includes every question and goes straight to
                        // sendSubmitAnswers. Example: a score of 18 with 20 questions reveals
                        // them, while 25 submits at once.
                        float score = Functions.parseFloat(db.getString(0, "1393"));
                        if (score <= 20 && mQuestionsList.size() > 15) {
                            mMyAdapter.isShowLast(true);
                            mMyAdapter.notifyDataSetChanged();
                            mListview.setSelection(15);
                        } else {
                            sendSubmitAnswers();
                        }
                    } else if (DzhConstCustom.getFlag() == 8638) {
                        // A non-empty field "1208" opens the consent dialog. An empty one submits
                        // the answers directly.
                        String content = db.getString(0, "1208");
                        if (!TextUtils.isEmpty(content)) {
                            String title = Functions.nonNull(db.getString("6219"));
                            BaseDialog baseDialog = new BaseDialog();
                            String contentBack;
                            // In entrust mode 1, only the text before the first '|' of field
                            // "1208" is shown.
                            if (TradeHelper.entrust_mode == 1) {
                                contentBack = content.split("\\|")[0];
                            } else {
                                contentBack = content;
                            }
                            //需滚动到底部且倒计时结束后才可勾选确认
                            scrolledToEnd = true;
                            confirmReady = false;
                            LinearLayout linearLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_risk_assessment, null);
                            final ScrollView scrollView = linearLayout.findViewById(R.id.scroll_view);
                            TextView textView = linearLayout.findViewById(R.id.content);
                            TextView tips = linearLayout.findViewById(R.id.tips);
                            CheckBox checkBox = linearLayout.findViewById(R.id.check);
                            // The distance left to the bottom is the last child's bottom minus the
                            // visible bottom edge (height plus scrollY). Example: child bottom
                            // 1200, height 400, scrollY 800 gives 0, so the end is reached. After
                            // that, scrolledToEnd is not reset when scrolling back up; only the
                            // tip reappears.
                            scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
                                int bottomViewHeight = 0;
                                int scrowViewCount = scrollView.getChildCount();
                                bottomViewHeight = scrollView.getChildAt(scrowViewCount - 1).getBottom() - (scrollView.getHeight() + scrollView.getScrollY());
                                if (bottomViewHeight == 0) {
                                    scrolledToEnd = true;
                                    if (tips.getVisibility() == View.VISIBLE) {
                                        tips.setVisibility(View.INVISIBLE);
                                    }
                                    checkBox.setEnabled(scrolledToEnd && confirmReady);
                                    checkBox.setClickable(scrolledToEnd && confirmReady);
                                } else {
                                    if (tips.getVisibility() == View.INVISIBLE) {
                                        tips.setVisibility(View.VISIBLE);
                                    }
                                }
                            });

                            // Runs once on the first layout pass and then removes itself. It
                            // compares the text height with the scroll box height to decide
                            // whether scrolling is needed before the checkbox can be enabled.
                            textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    int contentHeight = textView.getHeight();
                                    int boxHeight = scrollView.getHeight();
                                    if (contentHeight > boxHeight) {
                                        scrolledToEnd = false;
                                        tips.setVisibility(View.VISIBLE);
                                        checkBox.setEnabled(scrolledToEnd && confirmReady);
                                        checkBox.setClickable(scrolledToEnd && confirmReady);
                                    } else {
                                        scrolledToEnd = true;
                                        tips.setVisibility(View.INVISIBLE);
                                        checkBox.setEnabled(scrolledToEnd && confirmReady);
                                        checkBox.setClickable(scrolledToEnd && confirmReady);
                                    }
                                    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            });
                            // The confirm label is coloured to show whether the checkbox is
                            // ticked, because the confirm action below ignores clicks while it is
                            // unticked.
                            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                    if (b) {
                                        baseDialog.getConfirm().setTextColor(getResources().getColor(R.color.contract_color));
                                    } else {
                                        baseDialog.getConfirm().setTextColor(getResources().getColor(R.color.dialog_gray));

                                    }
                                }
                            });
                            textView.setText(contentBack);
                            baseDialog.setTitle(title);
                            baseDialog.setNoScrollContent(linearLayout);
                            baseDialog.setSupportDismissOnlyFromExtend(true);
                            // Counts down from 8 and formats the remaining count into the first
                            // label, switching to the second label when done. A confirm click does
                            // nothing while the checkbox is unticked. In this branch it sends mark
                            // type "9" with field "1800" and submitAfterMark true, so the "22010"
                            // reply goes on to submit the answers.
                            baseDialog.setConfirmTimeCount("我接受（%s）", "我接受", 8, () -> {
                                if (!checkBox.isChecked()) {
                                    return;
                                }
                                if (DzhConstCustom.getFlag() == 8638) {
                                    sendApproriatenessMark("9", Functions.nonNull(db.getString(0, "1800")), true);
                                } else {
                                    sendSubmitAnswers();
                                }
                                baseDialog.dismiss();
                            }, left -> {
                                if (left == 0) {
                                    confirmReady = true;
                                    checkBox.setEnabled(scrolledToEnd);
                                    checkBox.setClickable(scrolledToEnd && confirmReady);
                                    if (!checkBox.isChecked()) {
                                        baseDialog.getConfirm().setTextColor(getResources().getColor(R.color.dialog_gray));
                                    }
                                }
                            });
                            baseDialog.show(this);
                        } else {
                            sendSubmitAnswers();
                        }
                    } else {
                        // Field "1208" defaults to the empty string here, so the dialog always
                        // gets non-null content. setDialog adds buttons only for flags 8635 and
                        // 8684 and configures nothing for other flags.
                        String content = db.getString(0, "1208", "");
                        final String str1800 = db.getString(0, "1800");

                        BaseDialog baseDialog = new BaseDialog();
                        baseDialog.setTitle("提示信息");
                        baseDialog.setContent(content);
                        setDialog(baseDialog, str1800);
                        baseDialog.show(this);
                    }

                }
            } else {
                promptTrade(db.getMessage());
            }
        } else if (request == request_submit_answers) {
            if (db.isOK()) {
                // On success the collection counter is increased and the forced-login flag is
                // cleared. Because of the latter, the header style and back handling that depend
                // on it no longer apply on later screens.
                PersonMessageCollectUtils.Companion.addCollectNum("type_person_finance_message");
                TradeLoginInfoScreen.isForce = false;

                String content;
                String str6224;
                String str6220;
                String str6191;
                String str1010;
                String str1800;

                // The result fields are read from row 0 when the reply has rows, and through the
                // row-less getString otherwise, so both reply shapes give the same set of strings.
                if (db.getRowCount() > 0) {
                    content = Functions.nonNull(db.getString(0, "1208"));
                    str6224 = Functions.nonNull(db.getString(0, "6224"));
                    str6220 = Functions.nonNull(db.getString(0, "6220"));
                    str6191 = Functions.nonNull(db.getString(0, "6191"));
                    str1010 = Functions.nonNull(db.getString(0, "1010"));
                    str1800 = Functions.nonNull(db.getString(0, "1800"));
                } else {
                    content = Functions.nonNull(db.getString("1208"));
                    str6224 = Functions.nonNull(db.getString("6224"));
                    str6220 = Functions.nonNull(db.getString("6220"));
                    str6191 = Functions.nonNull(db.getString("6191"));
                    str1010 = Functions.nonNull(db.getString("1010"));

                    str1800 = Functions.nonNull(db.getString("1800"));
                }

                // The result is handled in this order: category 8 only shows the server text and
                // stays; flag 8677 may mark and then shows a protocol dialog; flag 8684 goes
                // straight to the query screen; GGT or category 11 go through checkScore with
                // field "6191"; all others show a dialog or navigate.
                if (8 == mType) {
                    String visitCallContent = content;
                    if (!TextUtils.isEmpty(visitCallContent)) {
                        promptTrade(visitCallContent, true);
                    }
                } else if (DzhConstCustom.getFlag() == 8677) {
                    // An integer value of 1 in field "6221" triggers mark type "7" with field
                    // "1800" before the protocol dialog is shown.
                    if (db.getInt(0, "6221") == 1) {
                        ApproriatenessManager.getInstance2().setMarrk("7", str1800, null, null, null, null);
                    }
                    if (!TextUtils.isEmpty(content)) {
                        showProtocolContentDialog(getResources().getString(R.string.tishixinxi), content, str6224);
                    }
                } else if (DzhConstCustom.getFlag() == 8684) {
                    gotoRiskQueryScreen();
                    finish();
                } else if (misNewGgtOpen || mType == 11) {
                    checkScore(str6191, content);
                } else {
                    if (!TextUtils.isEmpty(content)) {
                        String tishiTitle = getResources().getString(R.string.tishixinxi);
                        String queding = getResources().getString(R.string.confirm);
                        BaseDialog contentBaseDialog = new BaseDialog();
                        // The same scroll-and-countdown consent dialog as in the pre-submission
                        // branch, but its confirm either sends mark "9" without a follow-up
                        // submission (entrust mode 1) or opens the query screen and finishes.
                        if (DzhConstCustom.getFlag() == 8638) {
                            String title = Functions.nonNull(db.getString("6219"));
                            String contentBack;
                            if (TradeHelper.entrust_mode == 1) {
                                contentBack = content.split("\\|")[0];
                            } else {
                                contentBack = content;
                            }

                            //需滚动到底部且倒计时结束后才可勾选确认
                            scrolledToEnd = true;
                            confirmReady = false;
                            LinearLayout linearLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_risk_assessment, null);
                            final ScrollView scrollView = linearLayout.findViewById(R.id.scroll_view);
                            TextView textView = linearLayout.findViewById(R.id.content);
                            TextView tips = linearLayout.findViewById(R.id.tips);
                            CheckBox checkBox = linearLayout.findViewById(R.id.check);
                            scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
                                int bottomViewHeight = 0;
                                int scrowViewCount = scrollView.getChildCount();
                                bottomViewHeight = scrollView.getChildAt(scrowViewCount - 1).getBottom() - (scrollView.getHeight() + scrollView.getScrollY());
                                if (bottomViewHeight == 0) {
                                    scrolledToEnd = true;
                                    if (tips.getVisibility() == View.VISIBLE) {
                                        tips.setVisibility(View.INVISIBLE);
                                    }
                                    checkBox.setEnabled(scrolledToEnd && confirmReady);
                                    checkBox.setClickable(scrolledToEnd && confirmReady);
                                } else {
                                    if (tips.getVisibility() == View.INVISIBLE) {
                                        tips.setVisibility(View.VISIBLE);
                                    }
                                }
                            });

                            textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    int contentHeight = textView.getHeight();
                                    int boxHeight = scrollView.getHeight();
                                    if (contentHeight > boxHeight) {
                                        scrolledToEnd = false;
                                        tips.setVisibility(View.VISIBLE);
                                        checkBox.setEnabled(scrolledToEnd && confirmReady);
                                        checkBox.setClickable(scrolledToEnd && confirmReady);
                                    } else {
                                        scrolledToEnd = true;
                                        tips.setVisibility(View.INVISIBLE);
                                        checkBox.setEnabled(scrolledToEnd && confirmReady);
                                        checkBox.setClickable(scrolledToEnd && confirmReady);
                                    }
                                    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            });
                            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                    if (b) {
                                        contentBaseDialog.getConfirm().setTextColor(getResources().getColor(R.color.contract_color));
                                    } else {
                                        contentBaseDialog.getConfirm().setTextColor(getResources().getColor(R.color.dialog_gray));

                                    }
                                }
                            });
                            textView.setText(contentBack);
                            contentBaseDialog.setTitle(title);
                            contentBaseDialog.setNoScrollContent(linearLayout);
                            contentBaseDialog.setSupportDismissOnlyFromExtend(true);
                            contentBaseDialog.setConfirmTimeCount("我接受（%s）", "我接受", 8, () -> {
                                if (!checkBox.isChecked()) {
                                    return;
                                }
                                if (DzhConstCustom.getFlag() == 8638 && TradeHelper.entrust_mode == 1) {
                                    sendApproriatenessMark("9", str1800, false);
                                } else {
                                    gotoRiskQueryScreen();
                                    finish();
                                }
                                contentBaseDialog.dismiss();
                            }, left -> {
                                if (left == 0) {
                                    confirmReady = true;
                                    checkBox.setEnabled(scrolledToEnd);
                                    checkBox.setClickable(scrolledToEnd && confirmReady);
                                    if (!checkBox.isChecked()) {
                                        contentBaseDialog.getConfirm().setTextColor(getResources().getColor(R.color.dialog_gray));
                                    }
                                }
                            });
                        } else {
                            // For other flags, a single confirm button either marks (flag 8638 in
                            // entrust mode 1) or opens the query screen and closes this one.
                            contentBaseDialog.setTitle(tishiTitle);
                            contentBaseDialog.setContent(content);
                            contentBaseDialog.setConfirm(queding, () -> {
                                if (DzhConstCustom.getFlag() == 8638 && TradeHelper.entrust_mode == 1) {
                                    sendApproriatenessMark("9", str1800, false);
                                } else {
                                    gotoRiskQueryScreen();
                                    finish();
                                }
                            });
                        }
                        contentBaseDialog.show(this);
                    } else {
                        // Without any result text there is nothing to acknowledge, so the screen
                        // moves straight on to the query screen.
                        gotoRiskQueryScreen();
                        finish();
                    }
                }
            } else {
                promptTrade(db.getMessage());
            }
        } else if (request == request_22010) {
            if (db.isOK()) {
                // Field "1799" equal to "8" expects field "1292" to hold a message and a URL
                // separated by the character with code 2. The limit of -1 keeps empty trailing
                // parts, and fewer than two parts ends handling silently. The second part is
                // loaded into the web view dialog.
                String trarm_type = Functions.nonNull(db.getString(0, "1799"));
                String str1292 = Functions.nonNull(db.getString(0, "1292"));
                if ("8".equals(trarm_type)) {
                    String[] split = str1292.split("\\" + (char) 2, -1);
                    if (split.length < 2) {
                        return;
                    }
                    LinearLayout webViewLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_webview, null);
                    MyWebVeiw webview = (MyWebVeiw) webViewLayout.findViewById(R.id.webview);
                    String url = split[1];
                    webview.loadUrl(url);
                    final BaseDialog dialog = new BaseDialog();
                    dialog.setContentView(webViewLayout);
                    dialog.setTitle("信息提示");
                    // The first button discards the current answers and reloads the questionnaire.
                    // The second button follows the choice stored when the mark was sent.
                    dialog.setConfirm("马上重新评估", () -> {
                        mQuestionsList.clear();
                        mMyAdapter.notifyDataSetChanged();
                        sendGetQuestions();
                    });
                    dialog.setCancel("已知并确认", () -> {
                        // The extra data is the Boolean set in sendApproriatenessMark. The
                        // instanceof test turns a missing or different value into false, which
                        // opens the query screen instead of submitting.
                        boolean checked = request.getExtraData() instanceof Boolean && ((Boolean) request.getExtraData());
                        if (checked) {
                            sendSubmitAnswers();
                        } else {
                            gotoRiskQueryScreen();
                            finish();
                        }
                    });
                    dialog.setCancelable(false);
                    dialog.show(this);
                } else {
                    boolean checked = request.getExtraData() instanceof Boolean && ((Boolean) request.getExtraData());
                    if (checked) {
                        sendSubmitAnswers();
                    } else {
                        gotoRiskQueryScreen();
                        finish();
                    }
                }
            }
        }
    }

    /**
     * 根据返回的提示信息依次弹框，确认后提交答案
     */
    private void dealSpecial(final DataHolder dataHolder) {
        // Field "1208" defaults to the empty string, so the TextUtils.isEmpty checks below decide
        // between a tip and a direct submission.
        final String str1208 = dataHolder.getString(0, "1208", "");
        final String str1800 = dataHolder.getString(0, "1800");
        // A one-byte array holding 2 becomes the separator string used to split the parallel
        // title, content and type fields.
        byte[] separator2 = {2};
        String s2 = new String(separator2);
        String str6219 = dataHolder.getString(0, "6219");
        String str6220 = dataHolder.getString(0, "6220");
        final String str6221 = Functions.nonNull(dataHolder.getString(0, "6221"));
        String str6224 = dataHolder.getString(0, "6224");

        // The arrays are replaced only when all three fields are present. The branches below index
        // contents and types with the same positions as titles, so they need the three splits to
        // line up.
        if (!TextUtils.isEmpty(str6219) && !TextUtils.isEmpty(str6220) && !TextUtils.isEmpty(str6224)) {
            titles = str6219.split(s2);
            contents = str6220.split(s2);
            types = str6224.split(s2);
        }
        // One title gives a single dialog. Its confirm sends mark "7" when field "6221" is "1",
        // then either submits or shows the "1208" tip. That tip gets empty follow-up text, so its
        // own confirm submits.
        if (titles != null && titles.length == 1) {

            BaseDialog firstDialog = new BaseDialog();
            firstDialog.setTitle(titles[0]);
            firstDialog.setContent(contents[0]);
            // Type "1" loads the content as a URL, type "2" renders it as inline HTML, and any
            // other type shows it as plain text.
            if (types[0].equals("1") || types[0].equals("2")) {
                LinearLayout webViewLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_webview, null);
                MyWebVeiw webview = (MyWebVeiw) webViewLayout.findViewById(R.id.webview);
                if (types[0].equals("2")) {
                    webview.loadDataWithBaseURL(null, contents[0], "text/html", "utf-8", null);
                } else {
                    webview.loadUrl(contents[0]);
                }
                firstDialog.setContentView(webViewLayout);
            } else {
                firstDialog.setContent(contents[0]);
            }

            firstDialog.setCancel("取消", null);
            firstDialog.setConfirm("确定", new DialogListener() {
                @Override
                public void onListener() {
                    if (str6221.equals("1")) {
                        ApproriatenessManager.getInstance2().setMarrk("7", str1800);
                    }
                    if (TextUtils.isEmpty(str1208)) {
                        sendSubmitAnswers();
                    } else {
                        showRiskTip(str6221, types[0], str1208, "", "", "");
                    }
                }
            });
            firstDialog.show(this);

        } else if (titles != null && titles.length == 2) {

            BaseDialog firstDialog = new BaseDialog();
            firstDialog.setTitle(titles[0]);
            if (types[0].equals("1") || types[0].equals("2")) {
                LinearLayout webViewLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_webview, null);
                MyWebVeiw webview = (MyWebVeiw) webViewLayout.findViewById(R.id.webview);
                if (types[0].equals("2")) {
                    webview.loadDataWithBaseURL(null, contents[0], "text/html", "utf-8", null);
                } else {
                    webview.loadUrl(contents[0]);
                }
                firstDialog.setContentView(webViewLayout);
            } else {
                firstDialog.setContent(contents[0]);
            }

            firstDialog.setCancel("取消", null);
            firstDialog.setConfirm("确定", new DialogListener() {
                @Override
                public void onListener() {
                    if (TextUtils.isEmpty(str1208)) {
                        showRiskDialog(str6221, types[1], titles[1], contents[1], str1800);
                    } else {
                        showRiskTip(str6221, types[1], str1208, titles[1], contents[1], str1800);
                    }
                }
            });
            firstDialog.show(this);

        } else if (!TextUtils.isEmpty(str1208)) {
            showRiskTip(str6221, "", str1208, "", "", "");
        } else {
            sendSubmitAnswers();
        }
    }

    private void setDialog(BaseDialog baseDialog, final String str1800) {
        // On flag 8635, confirming first checks whether SMS verification is needed. The controller
        // is created on first use with the current token and "1800" value, then kept and reused. A
        // verified code leads through onVerifySuccess to markAfterMessageVerifySuccess, which
        // submits. The dialog cannot be dismissed by back.
        if (DzhConstCustom.getFlag() == 8635) {
            baseDialog.setConfirm("确定", new DialogListener() {
                @Override
                public void onListener() {
                    if (ApproriatenessManager.getInstance2().isNeedMessageVerify(ApproriatenessTest.this)) {
                        if (messageVerifyController == null) {
                            messageVerifyController = new MessageVerifyController(verifyToken, str1800);
                            messageVerifyController.setStrTip(ApproriatenessManager.getInstance2().getMessageVerifyTip());
                            messageVerifyController.setVerifyListenr(ApproriatenessTest.this);
                        }
                        messageVerifyController.showMobileVerify();
                    } else {
                        sendSubmitAnswers();
                    }
                }
            });
            baseDialog.setCancelable(false);
        } else if (DzhConstCustom.getFlag() == 8684) {
            // On flag 8684 the dialog has three actions: open the level reference image in the
            // browser screen, retake the questionnaire locally, or accept the result and submit.
            baseDialog.setStyle(2);
            baseDialog.setConfirm("客户与产品风险等级对照表", new DialogListener() {
                @Override
                public void onListener() {
                    Bundle bundle = new Bundle();
                    bundle.putString("nexturl", "http://download.securities.example/qnx/images/fxdjdzb.jpg");
                    bundle.putString("names", getString(R.string.TradeAppropriatenessMenu_FXDJDZB));
                    startActivity(BrowserActivity.class, bundle);
                }
            });
            baseDialog.setConfirm2("重新测评", new DialogListener() {
                @Override
                public void onListener() {
                    // "重新测评" (retake) resets every question without server answers to an all-false
                    // array of answer_number length and redraws. No request is sent.
                    for (InvestmentStyleQuestion item : mQuestionsList) {
                        if (!TextUtils.isEmpty(item.getChoose_answers())) {
                            continue;
                        }
                        boolean[] old = new boolean[item.getAnswer_number()];
                        for (int i = 0; i < item.getAnswer_number(); i++) {
                            old[i] = false;
                        }
                        item.setCustomer_choice(old);
                    }
                    mMyAdapter.notifyDataSetChanged();
                }
            });
            baseDialog.setCancel("确认评估结果", new DialogListener() {
                @Override
                public void onListener() {
                    sendSubmitAnswers();
                }
            });
            baseDialog.setCancelable(false);
        }

    }

    /**
     * 根据评分结果提示，必要时重新测评
     */
    private void checkScore(String palingcultrue_str, String str1208) {
        // Result "1" offers only an OK button that finishes with result code 1. Any other value
        // offers a choice: "是" clears and reloads the questionnaire, "否" finishes with result code
        // 1.
        if (palingcultrue_str.equals("1")) {
            promptTrade("信息提示", str1208, "确定", null, new DialogListener() {
                @Override
                public void onListener() {
                    setResult(1);
                    finish();
                }
            }, null, null);
        } else {
            promptTrade("信息提示", str1208, "是", "否", new DialogListener() {
                @Override
                public void onListener() {
                    mQuestionsList.clear();
                    mMyAdapter.notifyDataSetChanged();
                    sendGetQuestions();
                }
            }, new DialogListener() {
                @Override
                public void onListener() {
                    setResult(1);
                    finish();
                }
            }, null);
        }
    }

    private void clearAllQuestions() {
        // Clears the list and sends both the question request and the "12282" request back to
        // back. handleResponse handles their replies independently in whatever order they arrive.
        mQuestionsList.clear();
        mMyAdapter.notifyDataSetChanged();
        sendGetQuestions();
        //重新评估的接口
        send12282();
    }

    /**
     * These two request fields are assigned just before sending and are matched by reference in
     * handleResponse, like the other request fields.
     */
    private TradeNioRequest request_submit_pre_answers, request_22010;
    private TradeNioRequest request_12282 = null;

    private void send12282() {
        // Category 7 sends "2315" = "2" with an empty "1671". Other categories send "1671" as "1"
        // for category 1 and "2" for everything else.
        DataHolder dataHolder = TradeHelper.getDataHolder("12282");
        if (mType == 7) {
            dataHolder.setString("2315", "2");//2机构证券业务
            dataHolder.setString("1671", "");
        } else {
            boolean misYG = mType == 1;
            if (misYG) {
                dataHolder.setString("1671", "1");
            } else {
                dataHolder.setString("1671", "2");
            }
        }
        TradePack tradePack = new TradePack(dataHolder.getData());
        request_12282 = new TradeNioRequest(new TradePack[]{tradePack});
        registRequestListener(request_12282);
        sendRequest(request_12282, true);
    }

    private void sendApproriatenessMark(String markType, String str1800, boolean submitAfterMark) {
        // Without a logged-in trade account, nothing is sent and no reply callback follows.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        // Builds request "22010" with the mark type in "1026", the "1800" value, an empty "9006"
        // and "2315" = "0". Unlike the other requests here, it is sent without the second
        // sendRequest argument.
        DataHolder dataHolder = TradeHelper.getDataHolder("22010").setString("1026", markType).setString("1800", str1800)
                .setString("9006", "").setString("2315", "0");
        request_22010 = new TradeNioRequest(new TradePack[]{new TradePack(dataHolder.getData())});
        //标记完成后是否继续提交答案
        request_22010.setExtraData(submitAfterMark);
        registRequestListener(request_22010);
        sendRequest(request_22010);
    }

    /**
     * 查询风险测评状态
     */
    private void sendGetQuestions() {
        // Builds request "12184" with fixed values "0" and "100" in fields "1352" and "1353", the
        // account property in "1350" and the category in "1671". The token is added when present.
        // Category 7 also sends the institution code in "6110", or an empty string when the extra
        // was absent.
        DataHolder db = TradeHelper.getDataHolder("12184");
        db.setString("1352", "0");
        db.setString("1353", "100");
        db.setInt("1350", RiskEvaluationNew.sAccountProperty);
        db.setInt("1671", mType);
        if (verifyToken != null) {
            db.setString("6225", verifyToken);
        }
        //机构证券业务
        if (mType == 7) {
            db.setString("2315", "2");//2机构证券业务
            if (mInstitutionCode != null) {
                db.setString("6110", mInstitutionCode);
            } else {
                db.setString("6110", "");
            }
        } else {
            db.setString("2315", "0");//0含义预留 非机构
        }
        request_questions = new TradeNioRequest(new TradePack[]{new TradePack(db.getData())});
        registRequestListener(request_questions);
        sendRequest(request_questions, true);
    }

    /**
     * Serializes the answers as 1-based option numbers followed by commas, with a semicolon after
     * each question. Example: choices [T,F,F], [F,T,T], [F,F,F] give "1,;2,3,;;". An unanswered
     * question still adds its semicolon, so positions stay aligned. While the segmented mode hides
     * questions, only the first 15 are included.
     */
    private void sendSubmitAnswers() {
        StringBuffer answers_sb = new StringBuffer();
        int size = mQuestionsList.size();
        if (checkPerson() && !mMyAdapter.getShowLast() && size > 15) {
            size = 15;
        }
        for (int j = 0; j < size; j++) {
            boolean[] customer_choice = mQuestionsList.get(j).getCustomer_choice();
            for (int i = 0; i < customer_choice.length; i++) {
                if (customer_choice[i]) {
                    answers_sb.append(i + 1 + ",");
                }
            }
            answers_sb.append(";");
        }

        final DataHolder dataHolder = TradeHelper.getDataHolder("12186");
        dataHolder.setInt("1671", mType);
        dataHolder.setString("1333", answers_sb.toString());
        dataHolder.setInt("1350", RiskEvaluationNew.sAccountProperty);
        if (verifyToken != null) {
            dataHolder.setString("6225", verifyToken);
        }
        //机构证券业务
        if (mType == 7) {
            dataHolder.setString("2315", "2");//2机构证券业务
            if (mInstitutionCode != null) {
                dataHolder.setString("6110", mInstitutionCode);
            } else {
                dataHolder.setString("6110", "");
            }
        } else {
            dataHolder.setString("2315", "0");//0含义预留 非机构
        }

        request_submit_answers = new TradeNioRequest(new TradePack[]{new TradePack(dataHolder.getData())});
        registRequestListener(request_submit_answers);
        sendRequest(request_submit_answers, true);
    }


    /**
     * 预计算分数
     */
    private void sendSubmitPreAnswers() {
        // Uses the same serialization as sendSubmitAnswers, but always sends category 9 in "1671"
        // and "2315" = "0", without the institution code, so the reply carries the pre-check
        // result that handleResponse branches on.
        StringBuffer answers_sb = new StringBuffer();
        int size = mQuestionsList.size();
        if (checkPerson() && !mMyAdapter.getShowLast() && size > 15) {
            size = 15;
        }
        for (int j = 0; j < size; j++) {
            boolean[] customer_choice = mQuestionsList.get(j).getCustomer_choice();
            for (int i = 0; i < customer_choice.length; i++) {
                if (customer_choice[i]) {
                    answers_sb.append(i + 1 + ",");
                }
            }
            answers_sb.append(";");
        }

        final DataHolder dataHolder = TradeHelper.getDataHolder("12186");
        dataHolder.setInt("1671", 9);
        dataHolder.setString("1333", answers_sb.toString());
        dataHolder.setInt("1350", RiskEvaluationNew.sAccountProperty);
        dataHolder.setString("2315", "0");//0含义预留 非机构

        if (verifyToken != null) {
            dataHolder.setString("6225", verifyToken);
        }

        request_submit_pre_answers = new TradeNioRequest(new TradePack[]{new TradePack(dataHolder.getData())});
        registRequestListener(request_submit_pre_answers);
        sendRequest(request_submit_pre_answers, true);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The content view must be set before findViews, and initData must run before the notice
        // so that mType and misNewGgtOpen are known. Flag 8635 runs the appropriateness check
        // first; its success callback later calls initTipShow.
        setContentView(R.layout.investment_style_test_layout);
        findViews();
        initData();
        //厂标为8635时，走此功能，不需要先展示弹框
        if (DzhConstCustom.getFlag() == 8635) {
            doApproriateness();
        } else {
            initTipShow();
        }
        registerListener();
    }

    private void doApproriateness() {
        // The notice and button stay hidden until approriatenessSuccess calls initTipShow. Manager
        // data is cleared first so that values from an earlier check are not reused.
        mSvTip.setVisibility(View.GONE);
        mBtnSubmit.setVisibility(View.GONE);
        ApproriatenessManager.getInstance2().clearData();
        ApproriatenessManager.getInstance2().judgeApproriateness(this, this, null, null, null, "28", null, "0");
    }

    @Override
    public void changeLookFace(LookFace mode) {
        super.changeLookFace(mode);
        mDzhHeader.changeLookFace();
    }


    private void findViews() {
        mDzhHeader = (DzhHeader) findViewById(R.id.main_header);
        mListview = (ListView) findViewById(R.id.listview);
        mBtnSubmit = (Button) findViewById(R.id.btn);
        mSvTip = (ScrollView) findViewById(R.id.sv_tip);
        mTvTip = (TextView) findViewById(R.id.tv_tip);
        mTvTopTip = (CustomTextView) findViewById(R.id.tv_top_tip);
        mTvTopNumberTips = (AppCompatTextView) findViewById(R.id.tv_top_number_tips);
    }


    private CustomTextView mTvTopTip;

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // With no extras, the category stays 2 and the institution code stays null. The values are
        // read before the header is created, so createTitleObj sees them.
        if (bundle != null) {
            mType = bundle.getInt("category", 2);
            mInstitutionCode = bundle.getString("otcinstitutioncode");
            misNewGgtOpen = bundle.getBoolean("isnewggtopen", false);
        }
        mDzhHeader.create(this, this);
        mInflater = LayoutInflater.from(this);
        // The list and adapter must exist before any request is sent, because the reply handlers
        // and click listeners use them without null checks.
        mQuestionsList = new ArrayList<InvestmentStyleQuestion>();
        mListview.setDivider(null);
        mMyAdapter = new MyAdapter();
        mListview.setAdapter(mMyAdapter);
        // Flag 8634 relabels the button for the notice step. The label becomes the submit text
        // once the notice is dismissed.
        if (DzhConstCustom.getFlag() == 8634) {
            mBtnSubmit.setText("我已阅读");
        }
    }

    private void initTipShow() {
        final int flag = DzhConstCustom.getFlag();
        // The default notice is kept unless a flag-specific branch replaces it. The JSON branches
        // keep it when parsing fails or the list is empty.
        String strTip = "尊敬的客户：\n        本问卷旨在了解您可承受的风险程度等情况，借此协助您选择合适的产品或服务类别，以符合您的风险承受能力。风险承受能力评估是本公司向投资者履行适当性职责的一个环节，其目的是使本公司所提供的产品或服务与您的风险承受能力等级相匹配。本公司特别提醒您：本公司向投资者履行风险承受能力评估等适当性职责，并不能取代您自己的投资判断，也不会降低产品或服务的固有风险。同时，与产品或服务相关的投资风险、履约责任以及费用等将由您自行承担。本公司提示您：本公司根据您提供的信息对您进行风险承受能力评估，开展适当性工作。您应当如实提供相关信息及证明材料，并对所提供的信息和证明材料的真实性、准确性、完整性负责。\n        本公司建议：当您的各项状况发生重大变化时，需对您所投资的产品及时进行重新审视，以确保您的投资决定与您可承受的投资风险程度等实际情况一致。本公司在此承诺，对于您在本问卷中所提供的一切信息，本公司将严格按照法律法规要求承担保密义务。除法律法规规定的有权机关依法定程序进行查询以外，本公司保证不会将涉及您的任何信息提供、泄露给任何第三方，或者将相关信息用于违法、不当用途。\n";

        if (flag == 8617) {
            strTip = "尊敬的客户：\n        本问卷旨在了解您可承受的风险承受能力等情况，借此协助您选择合适的产品或服务类别，以符合您的风险承受能力。风险承受能力评估是本公司向投资者履行适当性职责的一个环节，其目的是使本公司所提供的产品或服务与您的风险承受能力等级相匹配。\n        本公司特别提醒您：本公司向投资者履行风险承受能力评估等适当性职责，并不能取代您自己的投资判断，也不会降低产品或服务的固有风险。同时，与产品或服务相关的投资风险、履约责任以及费用等将由您自行承担。请您如实提供相关信息及证明材料，并对真实性、准确性、完整性负责。如当您的各项状况发生重大变化时，需对您所投资的产品及时进行重新审视，以确保您的投资决定与您可承受的投资风险程度等实际情况一致。本公司在此承诺将对您在本问卷中所提供的一切信息严格保密。\n";
        } else if (DzhConstCustom.getFlag() == 8635) {
            // The tip JSON is parsed as BohaiJJKH, and the customer name and capital account are
            // inserted after their labels. Each insertion index is the label position plus 5.
            // Example: a name label at index 10 puts the name at 15.
            String capitalAccount = SharedPreferencesUtil.getInstance(this).getString("TIP_JSON");
            List<BohaiJJKH> tipJson;
            try {
                Type userDataType = new TypeToken<List<BohaiJJKH>>() {
                }.getType();
                tipJson = new Gson().fromJson(capitalAccount, userDataType);
                if(tipJson!=null&&tipJson.size()>0){
                    String info = tipJson.get(0).getData().getFCTS().get(0).getInfo();
                    int indexOfCustomer = info.indexOf("客户姓名");
                    // Account property 1 switches to the FCTSJG text and searches for the other
                    // name label. The capital label is searched afterwards in whichever text was
                    // chosen.
                    if (RiskEvaluationNew.sAccountProperty == 1) {
                        info = tipJson.get(0).getData().getFCTSJG().get(0).getInfo();
                        indexOfCustomer = info.indexOf("客户名称");
                    }
                    int indexOfCapital = info.indexOf("资金账号");
                    StringBuilder sb = new StringBuilder(info);
                    //在标签之后插入客户姓名和资金账号
                    if (indexOfCustomer != -1) {
                        sb.insert(indexOfCustomer + 5, TradeLoginUtil.LoginName);
                    }
                    if (indexOfCapital != -1) {
                        // indexOfCapital was taken before the name was inserted, so the name's
                        // length is added, when it was inserted, to land after the shifted label.
                        sb.insert(indexOfCapital + 5 + (indexOfCustomer != -1 ? TradeLoginUtil.LoginName.length() : 0), TradeHelper.getCustomerID());
                    }
                    strTip = sb.toString();
                }
            } catch (Exception e) {
            }
        } else if (TradeFlagHelper.isYinhe8638()) {
            strTip = getTipContent(POSITION_START, TYPE_CONTENT);
        } else if (DzhConstCustom.getFlag() == 8647 || DzhConstCustom.getFlag() == 8654 || DzhConstCustom.getFlag() == 8634) {
            //提示
            String capitalAccount = SharedPreferencesUtil.getInstance(this).getString("TIP_JSON");
            List<TipJson> tipJson;
            try {
                Type userDataType = new TypeToken<List<TipJson>>() {
                }.getType();
                tipJson = new Gson().fromJson(capitalAccount, userDataType);
                if (tipJson != null && tipJson.size() > 0) {
                    strTip = tipJson.get(0).getData().getFCTS().get(0).getInfo();
                }
            } catch (Exception e) {
            }
        } else if (DzhConstCustom.getFlag() == 8650) {
            //提示
            strTip = "  本问卷旨在了解您可承受的风险程度等情况，借此协助您选择合适的金融产品或金融服务类别，以符合您的风险承受能力。\n" +
                    "    风险承受能力评估是本公司向客户履行适当性职责的一个环节，其目的是使本公司所提供的金融产品或金融服务与您的风险承受能力等级相匹配。\n" +
                    "    本公司特别提醒您：本公司向客户履行风险承受能力评估等适当性职责，并不能取代您自己的投资判断，也不会降低金融产品或金融服务的固有风险。同时，与金融产品或金融服务相关的投资风险、履约责任以及费用等将由您自行承担。请您在购买产品或服务时，注意核对自身的风险识别和风险承受能力，选择与自身风险识别能力和风险承受能力相匹配的产品或服务。\n" +
                    "    本公司提示您：本公司根据您提供的信息对您进行风险承受能力评估，开展适当性工作。" +
                    "评估结果是我公司向您履行适当性义务的基础，完成评估后30日内不能自行调整，请您务必根据自身实际情况填写，并对所提供的信息的真实性、准确性、完整性负责。在30日内，如您的信息发生变化，可能影响您风险承受能力的，可联系开户机构重新进行测评。\n" +
                    "    本公司建议：当您的各项状况发生重大变化时，需对您所投资的金融产品及时进行重新审视，以确保您的投资决定与您可承受的投资风险程度等实际情况一致。\n" +
                    "    本公司在此承诺，对于您在本问卷中所提供的一切信息，本公司将严格按照法律法规要求承担保密义务。除法律法规规定的有权机关依法定程序进行查询以外，本公司保证不会将涉及您的任何信息提供、泄露给任何第三方，或者将相关信息用于违法、不当用途。";

            if (RiskEvaluationNew.sAccountProperty != 0) {
                strTip = "本问卷旨在了解贵单位可承受的风险程度等情况，借此协助贵单位选择合适的金融产品或金融服务类别，以符合贵单位的风险承受能力。\n" +
                        "风险承受能力评估是本公司向客户履行适当性职责的一个环节，其目的是使本公司所提供的金融产品或金融服务与贵单位的风险承受能力等级相匹配。\n" +
                        "本公司特别提醒贵单位：本公司向客户履行风险承受能力评估等适当性职责，并不能取代贵单位自己的投资判断，也不会降低金融产品或金融服务的固有风险。同时，与金融产品或金融服务相关的投资风险、履约责任以及费用等将由贵单位自行承担。请贵单位在购买产品或服务时，注意核对自身的风险识别和风险承受能力，选择与自身风险识别能力和风险承受能力相匹配的产品或服务。\n" +
                        "本公司提示贵单位：本公司根据您提供的信息对您进行风险承受能力评估，开展适当性工作。" +
                        "评估结果是我公司向您履行适当性义务的基础，完成评估后30日内不能自行调整，请您务必根据自身实际情况填写，并对所提供的信息的真实性、准确性、完整性负责。在30日内，如您的信息发生变化，可能影响您风险承受能力的，可联系开户机构重新进行测评。\n" +
                        "本公司建议：当贵单位的各项状况发生重大变化时，需对贵单位所投资的金融产品及时进行重新审视，以确保贵单位的投资决定与贵单位可承受的投资风险程度等实际情况一致。\n" +
                        "本公司在此承诺，对于贵单位在本问卷中所提供的一切信息，本公司将严格按照法律法规要求承担保密义务。除法律法规规定的有权机关依法定程序进行查询以外，本公司保证不会将涉及贵单位的任何信息提供、泄露给任何第三方，或者将相关信息用于违法、不当用途。";
            }


        }
        mTvTip.setText(strTip);
        // Categories 8 and 11 and the GGT test skip the notice: they mark it as read and load the
        // questions at once, so the first button tap already submits.
        if (8 != mType && !misNewGgtOpen && mType != 11) {
            mSvTip.setVisibility(View.VISIBLE);
        } else {
            isRead = true;
            mSvTip.setVisibility(View.GONE);
            mListview.setVisibility(View.VISIBLE);
            mBtnSubmit.setText("提交");
            sendGetQuestions();
        }
        mBtnSubmit.setVisibility(View.VISIBLE);
        if (DzhConstCustom.getFlag() == 8654) {
            mBtnSubmit.setText("知道了，开始测评");
        }
    }

    private void registerListener() {
        mBtnSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap only leaves the notice. Flag 8638 sends "12282" instead of loading
                // questions; the questions are then fetched from that reply's dialog listener when
                // field "6085" is not "0".
                if (!isRead) {
                    isRead = true;
                    mSvTip.setVisibility(View.GONE);
                    mListview.setVisibility(View.VISIBLE);
                    mBtnSubmit.setText("提交");
                    if (DzhConstCustom.getFlag() == 8638) {
                        send12282();
                    } else {
                        sendGetQuestions();
                    }
                    return;
                }
                if (mQuestionsList.size() == 0) {
                    showShortToast("未取到题目。");
                    return;
                }

                /**
                 * 判断作答没有
                 */
                int adapterIndex = -1;
                boolean isResult;
                // Every question needs at least one chosen option. In segmented mode, questions
                // from the sixteenth on count as answered while hidden. The first unanswered one
                // either triggers the exit dialog (category 8) or shows a prompt and scrolls to
                // it.
                for (InvestmentStyleQuestion item : mQuestionsList) {
                    adapterIndex++;
                    isResult = false;
                    for (int i = 0; i < item.getCustomer_choice().length; i++) {
                        if (item.getCustomer_choice()[i]) {
                            isResult = true;
                            break;
                        }
                    }
                    if (checkPerson() && !mMyAdapter.getShowLast() && adapterIndex >= 15) {
                        isResult = true;
                    }
                    if (!isResult) {
                        if (8 == mType) {//必须答完
                            showExitNewVisitDialog();
                        } else {
                            promptTrade("请先完成做题。");
                            mListview.setSelection(adapterIndex);
                        }
                        return;
                    }
                }
                // Flags 8684, 8635, 8638 and 8650 skip the declaration dialog and go straight to
                // the pre-submission, unless this is the GGT test. Every other flag confirms the
                // declaration first.
                if ((DzhConstCustom.getFlag() != 8684 && DzhConstCustom.getFlag() != 8635 && DzhConstCustom.getFlag() != 8638 && DzhConstCustom.getFlag() != 8650)
                        || misNewGgtOpen) {
                    String strTip = "        投资者确认：本人/本机构已经了解并愿意遵守国家有关证券市场管理的法律、法规、规章及相关业务规则，本人/本机构在此郑重承诺以上填写的内容真实、准确、完整。若本人/本机构提供的信息发生任何重大变化，本人/本机构将及时书面通知贵公司。\n";

                    if (TradeFlagHelper.isYinhe8638())
                        strTip = getTipContent(POSITION_END, TYPE_CONTENT);

                    if (DzhConstCustom.getFlag() == 8647) {
                        strTip = "        投资者签署确认：本人/本机构已经了解并愿意遵守国家有关证券市场管理的法律、法规、规章及相关业务规则，本人/本机构在此郑重承诺以上填写的内容真实、准确、完整并对其负责。若本人/本机构提供的信息发生任何重大变化，本人/本机构将及时书面通知贵公司。\n";
                    }
                    BaseDialog baseDialog = new BaseDialog();
                    if (TradeFlagHelper.isYinhe8638()) {
                        baseDialog.setTitle(getTipContent(POSITION_END, TYPE_TITLE));
                    } else {
                        baseDialog.setTitle("信息提示");
                    }
                    baseDialog.setContent(strTip);
                    baseDialog.setConfirm("确认", new DialogListener() {
                        @Override
                        public void onListener() {
                            // On flag 8654 the full answer string, with no 15-question limit, is
                            // handed to the appropriateness manager. approriatenessSuccess then
                            // stores the returned token and submits with it.
                            if (DzhConstCustom.getFlag() == 8654) {
                                StringBuffer answers_sb = new StringBuffer();
                                int iLength = mQuestionsList.size();
                                for (int j = 0; j < iLength; j++) {
                                    for (int i = 0; i < mQuestionsList.get(j).getCustomer_choice().length; i++) {
                                        if (mQuestionsList.get(j).getCustomer_choice()[i]) {
                                            answers_sb.append(i + 1 + ",");
                                        }
                                    }
                                    answers_sb.append(";");
                                }
                                //值传给 1333

                                ApproriatenessManager.getInstance2().clearData();
                                ApproriatenessManager.getInstance2().setStr1333(answers_sb.toString());
                                ApproriatenessManager.getInstance2().judgeApproriateness(ApproriatenessTest.this,
                                        ApproriatenessTest.this,
                                        null, null, null, "28", null, "0");
                            } else {
                                // While questions are still hidden, the pre-submission decides
                                // whether to reveal them; otherwise the answers are submitted
                                // directly.
                                if (checkPerson() && !mMyAdapter.getShowLast()) {
                                    sendSubmitPreAnswers();
                                } else {
                                    sendSubmitAnswers();
                                }
                            }

                        }
                    });
                    baseDialog.setCancel("取消", null);
                    baseDialog.show(ApproriatenessTest.this);
                } else {
                    sendSubmitPreAnswers();
                }
            }
        });
    }

    /**
     * 退出新开户的问卷
     */
    private void showExitNewVisitDialog() {
        // "继续答题" only closes the dialog. Cancelling logs out the current account, clears the
        // stored login data and returns to trading login. The dialog ignores back.
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.setTitle(getResources().getString(R.string.warn));
        baseDialog.setContent("尊敬的客户，您当前尚有题目还未完成，请继续答题！点击取消，则会直接退出登录");
        baseDialog.setConfirm("继续答题", null);
        baseDialog.setCancel("取消", new DialogListener() {
            @Override
            public void onListener() {
                TradeHelper.logoutCurrentAccount();
                DelegateLoginManager.getInstance().clearLoginData();
                TradeHelper.gotoTrade(ApproriatenessTest.this);
            }
        });
        baseDialog.setCancelable(false);
        baseDialog.show(ApproriatenessTest.this);
    }

    public class MyAdapter extends BaseAdapter {

        /**
         * In the shown code this becomes true only in the pre-submission branch for flag 8677, and
         * nothing sets it back to false.
         */
        public boolean showLast = false;

        @Override
        public int getCount() {
            return mQuestionsList.size();
        }

        public void isShowLast(boolean isShow) {
            showLast = isShow;
        }

        public boolean getShowLast() {
            return showLast;
        }

        @Override
        public Object getItem(int position) {
            return mQuestionsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds every option row from scratch on each call. A recycled view has its rows removed
         * first, so row counts from another question never carry over. Example: 4 options still
         * create 10 rows, and 12 options create 12.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final InvestmentStyleQuestion investmentStyleQuestion = mQuestionsList.get(position);
            int dynamic_size = 0;
            //至少生成10个选项行
            if (investmentStyleQuestion.getAnswer_number() > 10) {
                dynamic_size = investmentStyleQuestion.getAnswer_number();
            } else {
                dynamic_size = 10;
            }
            HolderView holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.investment_test_layout, null);
                holder = new HolderView();
                holder.title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.choiceContainer = (LinearLayout) convertView.findViewById(R.id.checkviewLL);
                convertView.setTag(holder);
            } else {
                holder = (HolderView) convertView.getTag();
                holder.choiceContainer.removeAllViews();
            }
            //个人问卷第15题之后的部分先隐藏
            if (checkPerson()) {
                if (position >= 15 && !showLast) {
                    holder.title.setVisibility(View.GONE);
                    holder.choiceContainer.setVisibility(View.GONE);
                } else {
                    holder.title.setVisibility(View.VISIBLE);
                    holder.choiceContainer.setVisibility(View.VISIBLE);
                }
            }

            holder.answerRows = new LinearLayout[dynamic_size];

            holder.answerIcons = new ImageView[dynamic_size];

            holder.answerTexts = new TextView[dynamic_size];
            holder.dividers = new View[dynamic_size];

            for (int j = 0; j < dynamic_size; j++) {
                holder.answerRows[j] = new LinearLayout(ApproriatenessTest.this);
                holder.answerRows[j].setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                holder.answerRows[j].setOrientation(LinearLayout.HORIZONTAL);
                holder.answerRows[j].setGravity(Gravity.CENTER_VERTICAL);
                holder.answerRows[j].setPadding(10, 0, 10, 0);

                holder.answerIcons[j] = new ImageView(ApproriatenessTest.this);
                holder.answerIcons[j].setScaleX(0.5f);
                holder.answerIcons[j].setScaleY(0.5f);

                holder.answerRows[j].addView(holder.answerIcons[j]);

                holder.answerTexts[j] = new TextView(ApproriatenessTest.this);
                holder.answerTexts[j].setTextSize(16);
                holder.answerTexts[j].setTextColor(Color.BLACK);
                holder.answerTexts[j].setPadding(10, 15, 10, 15);

                holder.dividers[j] = new View(ApproriatenessTest.this);
                holder.dividers[j].setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
                holder.dividers[j].setBackgroundColor(0xffe5e5e5);


                holder.answerRows[j].addView(holder.answerTexts[j]);
                holder.choiceContainer.addView(holder.answerRows[j]);
                holder.choiceContainer.addView(holder.dividers[j]);
            }

            // A new listener per row holds that row's option index and this question's position.
            // Both are set after the options are drawn.
            MyClickListener[] listener = new MyClickListener[dynamic_size];
            for (int j = 0; j < dynamic_size; j++) {
                listener[j] = new MyClickListener();
                holder.answerRows[j].setOnClickListener(listener[j]);
            }

            String title_str = "";
            // A question with a number gets the prefix "number." before the title. Both forms end
            // with a single- or multiple-choice marker from isSingleChoice.
            if (investmentStyleQuestion.getTitle_numer() != null && investmentStyleQuestion.getTitle_numer().trim().length() > 0) {
                title_str = investmentStyleQuestion.getTitle_numer() +
                        "." +
                        investmentStyleQuestion.getTitle() + (investmentStyleQuestion.isSingleChoice() ? "（单选）" : "（多选）");

            } else {
                title_str =
                        investmentStyleQuestion.getTitle() + (investmentStyleQuestion.isSingleChoice() ? "（单选）" : "（多选）");

            }
            holder.title.setText(title_str);
            for (int j = 0; j < investmentStyleQuestion.getAnswer_context().length; j++) {

                //恢复所有都显示的状态
                if (DzhConstCustom.getFlag() == 8677) {
                    // On flag 8677 every drawn row is re-enabled and blackened first, so
                    // exclusions from an earlier draw do not persist before the rules below are
                    // applied again.
                    holder.answerRows[j].setEnabled(true);
                    holder.answerTexts[j].setTextColor(Color.BLACK);
                }
                CharSequence con = investmentStyleQuestion.getAnswer_context()[j];

                // Rows past answer_number are hidden together with their divider. This hides the
                // unused slots of the ten-slot format.
                if (j >= investmentStyleQuestion.getAnswer_number()) {
                    holder.answerRows[j].setVisibility(View.GONE);
                    holder.dividers[j].setVisibility(View.GONE);
                    continue;
                }
                // The four branches pick an icon from single or multiple choice and chosen or not.
                // Chosen options use the "_enable" drawables when the question carries a server
                // answer, which MyClickListener does not allow to be changed.
                if (investmentStyleQuestion.getCustomer_choice()[j] && investmentStyleQuestion.isSingleChoice()) {
                    if (!TextUtils.isEmpty(mQuestionsList.get(position).getChoose_answers())) {
                        holder.answerIcons[j].setImageDrawable(getResources()
                                .getDrawable(R.drawable.approriateness_blue_point_shape_selected_enable));
                    } else {
                        holder.answerIcons[j].setImageDrawable(getResources()
                                .getDrawable(R.drawable.approriateness_blue_point_shape_selected));
                    }
                    holder.answerRows[j].setVisibility(View.VISIBLE);
                    holder.answerTexts[j].setVisibility(View.VISIBLE);
                    holder.dividers[j].setVisibility(View.VISIBLE);
                    holder.answerTexts[j].setText(con);
                } else if (!investmentStyleQuestion.getCustomer_choice()[j] && investmentStyleQuestion.isSingleChoice()) {
                    holder.answerIcons[j].setImageDrawable(getResources()
                            .getDrawable(R.drawable.approriateness_blue_point_shape));
                    holder.answerRows[j].setVisibility(View.VISIBLE);
                    holder.answerTexts[j].setVisibility(View.VISIBLE);
                    holder.dividers[j].setVisibility(View.VISIBLE);
                    holder.answerTexts[j].setText(con);
                } else if (investmentStyleQuestion.getCustomer_choice()[j] && !investmentStyleQuestion.isSingleChoice()) {
                    if (!TextUtils.isEmpty(mQuestionsList.get(position).getChoose_answers())) {
                        holder.answerIcons[j].setImageDrawable(getResources()
                                .getDrawable(R.drawable.approriateness_blue_point_shape_multi_selected_enable));
                    } else {
                        holder.answerIcons[j].setImageDrawable(getResources()
                                .getDrawable(R.drawable.approriateness_blue_point_shape_multi_selected));
                    }
                    holder.answerRows[j].setVisibility(View.VISIBLE);
                    holder.answerTexts[j].setVisibility(View.VISIBLE);
                    holder.dividers[j].setVisibility(View.VISIBLE);
                    holder.answerTexts[j].setText(con);
                } else if (!investmentStyleQuestion.getCustomer_choice()[j] && !investmentStyleQuestion.isSingleChoice()) {
                    holder.answerIcons[j].setImageDrawable(getResources()
                            .getDrawable(R.drawable.approriateness_blue_point_multi_shape));
                    holder.answerRows[j].setVisibility(View.VISIBLE);
                    holder.answerTexts[j].setVisibility(View.VISIBLE);
                    holder.dividers[j].setVisibility(View.VISIBLE);
                    holder.answerTexts[j].setText(con);
                }
            }
            for (int j = 0; j < dynamic_size; j++) {
                listener[j].setIndex_in_answers(j);
                listener[j].setPosition_in_questions(position);

            }
            if (DzhConstCustom.getFlag() == 8677) {
                // Field "1273" lists exclusion entries separated by '|'. An entry without '?' is a
                // ';' list of option numbers that are always disabled. Example: "3;4" disables the
                // third and fourth options.
                String str1273 = investmentStyleQuestion.getStr1273();
                if (!TextUtils.isEmpty(str1273)) {
                    String[] tempStr1273 = str1273.split("\\|");
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < tempStr1273.length; i++) {
                        //直接获取;号
                        if (!tempStr1273[i].contains("?")) {
                            String[] ss = tempStr1273[i].split(";");
                            for (int j = 0; j < ss.length; j++) {
                                sb.append(ss[j] + ";");
                            }
                        } else {
                            // A conditional entry holds a 1-based question number, the separator
                            // with code 2, then "left?right". When that question has any left
                            // option chosen, the right options are disabled.
                            byte[] separator2 = {2};
                            String s2 = new String(separator2);
                            String[] bb = tempStr1273[i].split(s2);
                            String startQes = bb[0];
                            String cc[] = bb[1].split("\\?");
                            String ccLeft[] = cc[0].split(";");
                            String ccRight[] = cc[1].split(";");
                            InvestmentStyleQuestion itemInvest = mQuestionsList.get(Functions.parseInt(startQes) - 1);
                            for (int k = 0; k < ccLeft.length; k++) {
                                for (int j = 0; j < itemInvest.getCustomer_choice().length; j++) {
                                    if (itemInvest.getCustomer_choice()[j] && Functions.parseInt(ccLeft[k]) - 1 == j) {
                                        for (int m = 0; m < ccRight.length; m++) {
                                            sb.append(ccRight[m] + ";");
                                        }
                                    }
                                }
                            }

                        }
                        // The collected numbers accumulate across entries and are applied after
                        // each entry. Each disabled option is greyed, unticked in the model and
                        // given the unselected icon, so a drawn exclusion also changes the answers
                        // that will be submitted.
                        if (!TextUtils.isEmpty(sb.toString())) {
                            String[] strHuChi = dealContains(sb.toString().split(";"));
                            for (int j = 0; j < strHuChi.length; j++) {
                                for (int kk = 0; kk < dynamic_size; kk++) {
                                    if (Functions.parseInt(strHuChi[j]) - 1 == kk) {
                                        holder.answerRows[kk].setEnabled(false);
                                        holder.answerTexts[kk].setTextColor(getResources().getColor(R.color.darkgray));

                                        //如果原本是选择的，那么设置为未选择
                                        if (!investmentStyleQuestion.isSingleChoice()) {
                                            investmentStyleQuestion.getCustomer_choice()[kk] = false;
                                            holder.answerIcons[kk].setImageDrawable(getResources()
                                                    .getDrawable(R.drawable.approriateness_blue_point_multi_unshape));

                                        } else {
                                            //如果原本是选择的，那么设置为未选择
                                            investmentStyleQuestion.getCustomer_choice()[kk] = false;
                                            holder.answerIcons[kk].setImageDrawable(getResources()
                                                    .getDrawable(R.drawable.approriateness_blue_point_shape));

                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            }


            return convertView;
        }
    }

    public class HolderView {
        public TextView title;
        public LinearLayout choiceContainer;
        public View[] dividers;
        public LinearLayout[] answerRows;
        public ImageView[] answerIcons;
        public TextView[] answerTexts;
    }

    public class MyClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            //已有服务器返回的作答时不可修改
            if (!TextUtils.isEmpty(mQuestionsList.get(position_in_questions).getChoose_answers())) {
                return;
            }

            /**
             * 学历与个人信息冲突时需要重新作答
             */
            if (checkEducationForDongxing()) {
                // On a conflict, every choice of the fifth question is cleared. The tapped option
                // is not applied, because this check runs before the toggle.
                promptTrade("第5题与存于个人信息中的学历信息冲突，请您依据学历信息重新作答。");
                for (int i = 0; i < mQuestionsList.get(4).getCustomer_choice().length; i++) {
                    mQuestionsList.get(4).getCustomer_choice()[i] = false;
                }
                mMyAdapter.notifyDataSetChanged();
                return;
            }

            /**
             * 需要按顺序作答
             */
            if (DzhConstCustom.getFlag() == 8677) {
                int adapterIndex = -1;
                boolean isResult;
                // Flag 8677 enforces answering in order. Every earlier question must have a
                // choice; otherwise the list scrolls to the first one without a choice and the tap
                // is dropped.
                for (int i = 0; i < position_in_questions; i++) {
                    InvestmentStyleQuestion item = mQuestionsList.get(i);
                    adapterIndex++;
                    isResult = false;
                    for (int j = 0; j < item.getCustomer_choice().length; j++) {
                        if (item.getCustomer_choice()[j]) {
                            isResult = true;
                            break;
                        }
                    }
                    if (!isResult) {
                        promptTrade("请按顺序作答。");
                        mListview.setSelection(adapterIndex);
                        return;
                    }
                }
            }

            //首先判断是不是单选
            if (mQuestionsList.get(position_in_questions).isSingleChoice()) {
                //如果原来没有选择，那么选择当前
                if (!mQuestionsList.get(position_in_questions).getCustomer_choice()[index_in_answers]) {
                    mQuestionsList.get(position_in_questions).getCustomer_choice()[index_in_answers] = true;
                }
                //将其他的全部移除
                for (int i = 0; i < mQuestionsList.get(position_in_questions).getCustomer_choice().length; i++) {

                    //除了自己外全部移除
                    if (index_in_answers == i) {
                        continue;
                    }
                    mQuestionsList.get(position_in_questions).getCustomer_choice()[i] = false;
                }
            } else {
                //多选的话，那么自由状态切换
                mQuestionsList.get(position_in_questions).getCustomer_choice()[index_in_answers] =
                        !mQuestionsList.get(position_in_questions).getCustomer_choice()[index_in_answers];
            }

            if (DzhConstCustom.getFlag() == 8677) {
                // Both checks act only when the tapped option ended up chosen. The tip runs before
                // the exclusion rules, and either may open a dialog that can undo the choice.
                check1200Tip(mQuestionsList.get(position_in_questions), index_in_answers);
                check1208Mutually(mQuestionsList.get(position_in_questions), index_in_answers);
            }

            mMyAdapter.notifyDataSetChanged();
            //单选题作答后滚动到下一题
            if (mQuestionsList.get(position_in_questions).isSingleChoice() && DzhConstCustom.getFlag() == 8659) {
                // The automatic scroll on flag 8659 stops at the last question.
                if (position_in_questions!=mQuestionsList.size()-1) {
                    mListview.setSelection(position_in_questions + 1);
                }

            }
        }

        /**
         * Under 8654 this reads the 19th question on every click; a list of fewer than 19
         * questions has none, so there is no conflict. It reports a conflict only for the second
         * option of the fifth question when the 19th question's server answers include "1" or "2".
         */
        private boolean checkEducationForDongxing() {
            if (DzhConstCustom.getFlag() == 8654) {
                String str6374 = mQuestionsList.size() > 18 ? mQuestionsList.get(18).getChoose_answers() : null;
                if (position_in_questions == 4 && !TextUtils.isEmpty(str6374)) {
                    String[] ss = str6374.split(",");
                    for (int i = 0; i < ss.length; i++) {
                        if (ss[i].equals("1") || ss[i].equals("2")) {
                            if (index_in_answers == 1) {
                                return true;
                            }
                        }
                    }
                }
            }
            return false;
        }

        public void setIndex_in_answers(int index_in_answers) {
            this.index_in_answers = index_in_answers;
        }

        public void setPosition_in_questions(int position_in_questions) {
            this.position_in_questions = position_in_questions;
        }

        /**
         * Reassigned by getView each time the row is redrawn, so a listener always refers to the
         * position and option of its current row.
         */
        private int index_in_answers;
        private int position_in_questions;
    }

    @Override
    public void onBackPressed() {
        // Category 8 asks before leaving. Flag 8638 with forced login or entrust mode 1 ignores
        // back entirely. Otherwise the sign result is set to 1 and the screen finishes.
        if (8 == mType) {//必须答完
            showExitNewVisitDialog();
        } else if (DzhConstCustom.getFlag() == 8638 && (TradeLoginInfoScreen.isForce || TradeHelper.entrust_mode == 1)) {
            return;
        } else {
            super.onBackPressed();
            FundEntrust.fundSignResult = 1;
            finish();
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        // Dismissed before the base handling, so a timeout or network error does not leave the
        // loading dialog open.
        if (getLoadingDialog().isShowing()) {
            getLoadingDialog().dismiss();
        }
        super.handleTimeout(request);
    }

    @Override
    public void netException(IRequest request, Exception e) {
        if (getLoadingDialog().isShowing()) {
            getLoadingDialog().dismiss();
        }
        super.netException(request, e);
    }

    @Override
    public void approriatenessShowRequestDialog() {
        getLoadingDialog().show();
    }

    @Override
    public void approriatenessDismissRequestDialog() {
        getLoadingDialog().dismiss();
    }

    @Override
    public void approriatenessSuccess(String token) {
        // The token is kept for later requests. On flag 8654 the answers were already given to the
        // manager, so the final submission follows at once; otherwise this is the end of the 8635
        // start-up check and the notice is shown.
        verifyToken = token;
        if (DzhConstCustom.getFlag() == 8654) {
            sendSubmitAnswers();
        } else {
            initTipShow();
        }
    }

    @Override
    public void approriatenessFailByError(String message) {
        // A null message finishes the screen without a prompt.
        if (message != null) {
            promptTrade(message, true);
        } else {
            finish();
        }
    }

    @Override
    public void approriatenessFailByNetwork() {
        promptTrade("网络或接口异常，适当性检查中断", true);
    }

    public static String mPhoneNumber;

    @Override
    public void onResume() {
        super.onResume();
        // Resumes an interrupted appropriateness flow only when the new flow is supported, this
        // screen is the registered listener and the manager reports unfinished work.
        if (DzhConstCustom.isSupportNewAppropriateness() && ApproriatenessManager.getInstance2().judgetListenerRight(this) && ApproriatenessManager.getInstance2().isNeedContinueApproriateness()) {
            ApproriatenessManager.getInstance2().continueApproriateness();
        }
    }

    /**
     * Created on first use in setDialog and then reused, together with the token and "1800" value
     * it was built with.
     */
    public MessageVerifyController messageVerifyController;

    private void showRiskDialog(final String str6221, final String str6224, String str6219, String str6220,
                                final String str1800) {
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(str6219);
        // Types "1" and "2" load the body into a web view as a URL or as inline HTML; other types
        // show plain text. Confirming marks "7" when "6221" is "1", then submits. Cancel does
        // nothing.
        if (str6224.equals("1") || str6224.equals("2")) {
            LinearLayout webViewLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_webview, null);
            MyWebVeiw webview = (MyWebVeiw) webViewLayout.findViewById(R.id.webview);
            if (str6224.equals("2")) {
                webview.loadDataWithBaseURL(null, str6220, "text/html", "utf-8", null);
            } else {
                webview.loadUrl(str6220);
            }
            dialog.setContentView(webViewLayout);
        } else {
            dialog.setContent(str6220);
        }

        dialog.setCancel("取消", null);
        dialog.setConfirm("确定", new DialogListener() {
            @Override
            public void onListener() {
                if (str6221.equals("1")) {
                    ApproriatenessManager.getInstance2().setMarrk("7", str1800);
                }
                sendSubmitAnswers();
            }
        });
        dialog.show(this);
    }

    private void showRiskTip(final String str6221, final String str6224, String str1208, final String title,
                             final String str6220, final String str1800) {
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.setTitle("提示信息");
        baseDialog.setContent(str1208);
        baseDialog.setCancel("取消", null);
        baseDialog.setConfirm("确定", new DialogListener() {
            @Override
            public void onListener() {
                // The follow-up dialog appears only when both its title and content are non-empty.
                // Otherwise confirming the tip submits directly.
                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(str6220)) {
                    showRiskDialog(str6221, str6224, title, str6220, str1800);
                } else {
                    sendSubmitAnswers();
                }
            }
        });
        baseDialog.show(this);
    }

    private void showRiskTipDialog(DataHolder dataHolder) {
        // FXCPQR1 supplies the main text and FXCPQR2 the bottom text. The level names come from
        // field "1326" and the codes from "6228", both split on '|'. unSelectIndex is the last
        // code equal to field "1336", or -1 when none matches.
        List<TipJson.Content> fxcpqr = JsonRequestUtils.getInstance().getTipJson().getData().getFXCPQR();
        String content = "";
        String bottomContent = "";
        if (fxcpqr != null && fxcpqr.size() > 0) {
            for (int i = 0; i < fxcpqr.size(); i++) {
                if (fxcpqr.get(i).getFlag_id().equals("FXCPQR1")) {
                    content = fxcpqr.get(i).getInfo();
                } else if (fxcpqr.get(i).getFlag_id().equals("FXCPQR2")) {
                    bottomContent = fxcpqr.get(i).getInfo();
                }
            }
        }
        String str1326 = dataHolder.getString(0, "1326");
        String str6228 = dataHolder.getString(0, "6228");
        String str1336 = dataHolder.getString(0, "1336");
        int unSelectIndex = -1;
        final RiskMisMatchBaseDialog riskDialog = new RiskMisMatchBaseDialog();
        riskDialog.setTitle("签署文件");
        riskDialog.setContent(content);
        riskDialog.setBottomContent(bottomContent);
        riskDialog.showName();
        String[] itemNames = str1326.split("\\|");
        String[] itemCodes = str6228.split("\\|");
        ArrayList<String> itemList = new ArrayList<String>();
        for (String itemName : itemNames) {
            itemList.add(itemName);
        }
        for (int i = 0; i < itemCodes.length; i++) {
            if (str1336.equals(itemCodes[i])) {
                unSelectIndex = i;
            }
        }
        riskDialog.setUnSelectIndex(unSelectIndex);
        riskDialog.setItemList(itemList);
        riskDialog.setConfirm("同意", new DialogListener() {
            @Override
            public void onListener() {
                // An empty result keeps the dialog open and asks for a level. Otherwise the
                // selection is marked as type "8" with an entrust-mode flag. The manager's
                // callback then opens the query screen and finishes.
                if (riskDialog.getResults().equals("")) {
                    riskDialog.setDoNotDismissAfterClickFlag(true);
                    BaseDialog tipDialog = new BaseDialog();
                    tipDialog.setTitle("提示");
                    tipDialog.setContent("请选择风险等级");
                    tipDialog.setConfirm("确定", null);
                    tipDialog.show(ApproriatenessTest.this);
                } else {
                    riskDialog.dismiss();
                    ApproriatenessManager.getInstance().setMarrk("8", "", TradeHelper.entrust_mode == 1 ? "1" : "0", "0",
                            riskDialog.getResults(), new ApproriatenessManager.MarkAfterSignListener() {
                                @Override
                                public void markAfterSignListener() {
                                    gotoRiskQueryScreen();
                                    finish();
                                }
                            });
                }
            }
        });
        riskDialog.setCancel("取消", new DialogListener() {
            @Override
            public void onListener() {
                gotoRiskQueryScreen();
                riskDialog.dismiss();
                finish();
            }
        });
        riskDialog.setCancelable(false);
        riskDialog.show(this);
    }

    /**
     * The flag parameter carries the body. The type in str6224 selects URL, inline HTML or plain
     * text as elsewhere. The only exit is the confirm button, because back is disabled.
     */
    private void showProtocolContentDialog(String title, String flag, String str6224) {
        ProtocolBaseDialog dialog = new ProtocolBaseDialog();
        dialog.setShowCheckLayout(false);
        if (str6224.equals("1") || str6224.equals("2")) {
            LinearLayout webViewLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_webview, null);
            MyWebVeiw webview = (MyWebVeiw) webViewLayout.findViewById(R.id.webview);
            if (str6224.equals("2")) {
                webview.loadDataWithBaseURL(null, flag, "text/html", "utf-8", null);
            } else {
                webview.loadUrl(flag);
            }
            dialog.setContentView(webViewLayout);
        } else {
            dialog.setContent(flag);
        }
        dialog.setTitle(title);
        dialog.setConfirm("确定", new DialogListener() {
            @Override
            public void onListener() {
                gotoRiskQueryScreen();
                finish();
            }
        });
        dialog.setCancelable(false);
        dialog.show(this);
    }

    private void gotoRiskQueryScreen() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing query screen to the front instead of
        // stacking a new one. Callers then finish this screen.
        intent.setClass(this, RiskAbilityQuery.class);
        bundle.putInt("category", mType);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    /**
     * 处理选项之间的互斥及关联提示
     */
    private void check1208Mutually(InvestmentStyleQuestion question, int tag) {
        String str1208 = question.getStr1208();
        // Field "1208" holds '|'-separated rules, applied only when the tapped option is now
        // chosen. Rules containing '?' and '&' are conditional tips. Each has a question number,
        // the code-2 separator, then "left?right", split by the code-38 separator into numbers and
        // tip text. The first match shows the tip and stops.
        if (!TextUtils.isEmpty(str1208) && question.getCustomer_choice()[tag]) {
            String[] strings = str1208.split("\\|");
            for (int i = 0; i < strings.length; i++) {
                if (strings[i].contains("?") && strings[i].contains("&")) {
                    byte[] separator2 = {2};
                    String s2 = new String(separator2);
                    String[] s = strings[i].split(s2);
                    int no1 = Functions.parseInt(s[0]);
                    String[] s1 = s[1].split("\\?");
                    String[] s1Left = s1[0].split(";");
                    byte[] separator1 = {38};
                    String s22 = new String(separator1);
                    String[] s1Right = s1[1].split(s22);
                    String[] s1RightNos = s1Right[0].split(";");
                    String s1RightStr = s1Right[1];
                    for (int j = 0; j < s1Left.length; j++) {
                        for (int k = 0; k < s1RightNos.length; k++) {
                            if (mQuestionsList.get(no1 - 1).getCustomer_choice()[Functions.parseInt(s1Left[j]) - 1]
                                    && Functions.parseInt(s1RightNos[k]) - 1 == tag) {
                                if (question.getCustomer_choice()[tag]) {
                                    showTip(question, s1RightStr, tag);
                                    return;
                                }

                            }
                        }
                    }

                } else {
                    // Other rules are two ';' groups split by the code-2 character, with limit -1
                    // so an empty side still counts. Rules not giving exactly two parts are
                    // skipped. Example "1;2" + sep + "3": tapping option 1 clears option 3, and
                    // tapping option 3 clears options 1 and 2.
                    String spliteKey = String.valueOf((char) 2);
                    String[] strings1 = strings[i].split("\\" + spliteKey, -1);
                    if (strings1.length != 2) {
                        continue;
                    }
                    String[] left = strings1[0].split(";");
                    String[] right = strings1[1].split(";");

                    boolean hasLeftTag = false;
                    for (int j = 0; j < left.length; j++) {
                        if (Functions.parseInt(left[j]) - 1 == tag) {
                            hasLeftTag = true;
                            for (int k = 0; k < right.length; k++) {
                                question.getCustomer_choice()[Functions.parseInt(right[k]) - 1] = false;
                            }
                        }
                    }
                    if (!hasLeftTag) {
                        for (int j = 0; j < right.length; j++) {
                            if (Functions.parseInt(right[j]) - 1 == tag) {
                                for (int k = 0; k < left.length; k++) {
                                    question.getCustomer_choice()[Functions.parseInt(left[k]) - 1] = false;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 选中某些答案时单独弹框提示
     */
    private void check1200Tip(InvestmentStyleQuestion question, int tag) {
        String str1200 = question.getStr1200();
        // Field "1200" holds '|'-separated entries. Each is split by the code-38 separator into a
        // ';' list of option numbers and a tip text. Example: "2;3" + sep + "text" shows the text
        // when the third option is tapped. Only the first matching entry is shown.
        if (!TextUtils.isEmpty(str1200) && question.getCustomer_choice()[tag]) {
            String[] strings = str1200.split("\\|");
            for (int i = 0; i < strings.length; i++) {
                byte[] separator2 = {38};
                String s2 = new String(separator2);
                String[] s = strings[i].split(s2);
                String str1200No1 = s[0];
                String[] strings1 = str1200No1.split(";");
                for (int j = 0; j < strings1.length; j++) {
                    //提示TEXT
                    if (Functions.parseInt(strings1[j]) - 1 == tag) {
                        showTip(question, s[1], tag);
                        return;
                    }
                }
            }
        }
    }

    private void showTip(final InvestmentStyleQuestion question, String tips, final int tag) {
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.setTitle("温馨提示");
        baseDialog.setContent(tips);
        // Confirming keeps the choice. "修改信息" clears the tapped option and redraws. Back is
        // disabled, so one of the two must be picked.
        baseDialog.setConfirm("确认信息", new DialogListener() {
            @Override
            public void onListener() {
                baseDialog.dismiss();
            }
        });
        baseDialog.setCancel("修改信息", new DialogListener() {
            @Override
            public void onListener() {
                question.getCustomer_choice()[tag] = false;
                mMyAdapter.notifyDataSetChanged();
            }
        });
        baseDialog.setCancelable(false);
        baseDialog.show(this);
    }

    @Override
    public void onVerifySuccess(String phoneNum, String auchCode) {
        // After a successful SMS verification, the manager performs the mark. Its callback,
        // markAfterMessageVerifySuccess, stores the new token and submits.
        ApproriatenessManager.getInstance2().setMarkAfterMessageVerify(this, null);
    }

    @Override
    public void onVerifyNetError() {
        promptTrade("网络或接口异常，短信认证中断");
    }

    @Override
    public void onVerifyError(String message) {
        // A null error message is dropped without any prompt.
        if (message != null) {
            promptTrade(message);
        }
    }

    @Override
    public void markAfterMessageVerifySuccess(String token) {
        // The token from the mark replaces any earlier one before submitting, so the submission
        // carries it in field "6225".
        verifyToken = token;
        sendSubmitAnswers();
    }
}
