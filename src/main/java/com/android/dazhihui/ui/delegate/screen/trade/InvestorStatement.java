/*
 * Shows an investor statement screen that the user must read and accept before moving on to a fund
 * commitment detail screen. The statement lines come from JSON cached in shared preferences, and
 * each line gets its own checkbox. A manager picker is filled from a delimited string passed in
 * the intent extras. A one-second handler countdown and the checkbox states both feed
 * refreshConfirmStatus, which enables the confirm button only when the countdown is at zero and
 * every box is checked. Confirming forwards the intent's data to one of two detail screens and
 * then closes this screen.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.domain.FundCommitmentData;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.SharedPreferencesUtil;
import com.android.dazhihui.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class InvestorStatement extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
    private Button btnConfirm;
    /**
     * Holds one flag per statement, in the same order as statements; it stays null when no
     * statements were parsed, so allChecked returns false.
     */
    private boolean[] check;
    /**
     * Seconds left before the confirm button can be enabled. It drops by one per handler tick and
     * stops at zero, because postCountDown schedules no further tick once it reaches zero.
     */
    private int countdownTime = 10;
    private LinearLayout llStatement;
    private DzhHeader mTitle;
    private Handler mHandler = new Handler() {
        // Each tick decrements first and then reschedules, so starting from 10 the button text
        // shows 10s, 9s, and so on down to 0 after ten ticks.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            InvestorStatement investorStatement = InvestorStatement.this;
            int i = investorStatement.countdownTime;
            investorStatement.countdownTime = i - 1;
            InvestorStatement.this.postCountDown();
        }
    };
    private List<Manager> managerList;
    private DropDownEditTextView spManager;
    private String[] statements;
    private TextView tvSign;
    private TextView tvTime;

    /**
     * One pickable manager: name is shown in the drop-down, and marks is the pipe-joined value
     * forwarded on confirm.
     */
    public static class Manager {
        public String marks;
        public String name;
    }

    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.investor_statement_layout);
        findViews();
        registerListener();
        initData();
    }

    private void findViews() {
        this.mTitle = (DzhHeader) findViewById(R.id.header);
        this.llStatement = (LinearLayout) findViewById(R.id.llStatement);
        this.btnConfirm = (Button) findViewById(R.id.btnConfirm);
        this.spManager = (DropDownEditTextView) findViewById(R.id.spManager);
        this.tvSign = (TextView) findViewById(R.id.tvSign);
        this.tvTime = (TextView) findViewById(R.id.tvTime);
    }

    private void initData() {
        this.mTitle.create(this, this);
        this.statements = parseStatements();
        if (this.statements == null || this.statements.length == 0) {
            promptTrade("未获取到投资者声明内容！", true);
        } else {
            fillStatements();
        }
        this.spManager.setEditable(false);
        // The manager list is parsed after fillStatements, but both only read data, so their order
        // does not matter.
        parseManager(getIntent().getExtras().getString("key_manager", ""));
        this.tvSign.setText(TradeLoginUtil.LoginName + "\n\n" + Util.strToDateFormat(TradeHelper.getDate(0)) + "\n\n示例机构\n" + Util.strToDateFormat(TradeHelper.getDate(0)));
        this.tvTime.setText(Util.strToDateFormat(TradeHelper.getDate(0)));
    }

    private void fillStatements() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // The array is sized to statements so each checkbox index maps one-to-one onto a flag.
        this.check = new boolean[this.statements.length];
        for (int i = 0; i < this.statements.length; i++) {
            final int index = i;
            View item = inflater.inflate(R.layout.statement_item_layout, null);
            CheckBox cb = (CheckBox) item.findViewById(R.id.cb);
            ((TextView) item.findViewById(R.id.tvStatement)).setText(this.statements[index]);
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The captured index lets each listener update only its own flag before
                    // re-evaluating the button.
                    InvestorStatement.this.check[index] = isChecked;
                    InvestorStatement.this.refreshConfirmStatus();
                }
            });
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: each item fills the width and wraps its
            // height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            params.topMargin = getResources().getDimensionPixelOffset(R.dimen.dip10);
            this.llStatement.addView(item, params);
        }
    }

    /**
     * An empty but non-null check array returns true, since the loop finds no unchecked entry.
     */
    private boolean allChecked() {
        if (this.check != null) {
            boolean[] checks = this.check;
            int length = checks.length;
            for (int i = 0; i < length; i++) {
                if (!checks[i]) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    private void registerListener() {
        this.btnConfirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (InvestorStatement.this.getIntent().getExtras() != null) {
                    Bundle extras = InvestorStatement.this.getIntent().getExtras();
                    FundCommitmentData data = (FundCommitmentData) extras.getSerializable("data");
                    int type = extras.getInt("type");
                    Bundle bundle = new Bundle();
                    // Marks are added only when at least one manager parsed; the drop-down's real
                    // position indexes managerList because both lists were filled in the same
                    // order.
                    if (!(InvestorStatement.this.managerList == null || InvestorStatement.this.managerList.isEmpty())) {
                        bundle.putString("key_marks", ((Manager) InvestorStatement.this.managerList.get(InvestorStatement.this.spManager.getRealPosition())).marks);
                    }
                    bundle.putSerializable("data", data);
                    // An agreement count of exactly 1 goes to the single-commitment screen, and
                    // type 2 there also turns off signing. Any other count goes to the
                    // multi-commitment screen with the title and type.
                    if (Functions.parseInt(data.getAgreementNum()) == 1) {
                        if (type == 2) {
                            bundle.putBoolean("isneedsign", false);
                        }
                        InvestorStatement.this.startActivity(FundsSingleCommitmentDetail.class, bundle);
                    } else {
                        bundle.putString("title", extras.getString("title"));
                        bundle.putInt("type", type);
                        InvestorStatement.this.startActivity(FundsCommitmentDetail.class, bundle);
                    }
                }
                // The screen closes even when no extras were present and nothing was started.
                InvestorStatement.this.finish();
            }
        });
    }

    public boolean OnChildClick(View v) {
        // Only the header child tagged 0 closes the screen. Returning false leaves the click
        // unconsumed in every case.
        if (((Integer) v.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        this.mTitle.changeLookFace();
    }

    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
        titleObjects.style = 40;
        titleObjects.mTitle = "投资者声明";
        titleObjects.mListener = this;
    }

    public void getTitle(DzhHeader header) {
        this.mTitle = header;
    }

    /**
     * Expects a JSON array whose first object holds data.tzzsm, an array of objects with an info
     * string. A missing preference or any parse or shape error yields null.
     */
    public String[] parseStatements() {
        String json = SharedPreferencesUtil.getInstance(this).getString("TIP_JSON");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json).getJSONObject(0).getJSONObject("data").getJSONArray("tzzsm");
            String[] statements = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                statements[i] = array.getJSONObject(i).getString("info");
            }
            return statements;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Splits on "|" into entries and each entry on ",". Entries with fewer than five fields are
     * skipped. For example, "a,b,c,d,e" gives name "d" and marks "c|b|d|e|". An empty input gives
     * an empty list.
     */
    private void parseManager(String managerArr) {
        String[] arr = managerArr.split("\\|");
        List<String> manaNames = new ArrayList<>();
        this.managerList = new ArrayList<>();
        for (int i = 0; i < arr.length; i++) {
            String[] manaArr = arr[i].split(",");
            if (manaArr.length >= 5) {
                Manager manager = new Manager();
                manager.name = manaArr[3];
                manager.marks = manaArr[2] + "|" + manaArr[1] + "|" + manaArr[3] + "|" + manaArr[4] + "|";
                manaNames.add(manager.name);
                this.managerList.add(manager);
            }
        }
        // The drop-down starts at position 0 and is not editable, as set in initData.
        this.spManager.setDropDownListData(manaNames, 0, false);
    }

    public void onResume() {
        super.onResume();
        // Clearing pending ticks before restarting keeps a single tick chain, so repeated resumes
        // cannot make the countdown run faster.
        this.mHandler.removeMessages(0);
        postCountDown();
    }

    public void onStop() {
        super.onStop();
        // Pending ticks are dropped while the screen is stopped, so the countdown pauses and
        // continues on the next onResume.
        this.mHandler.removeMessages(0);
    }

    /**
     * Schedules the next tick only while time remains. It always refreshes the button, so the zero
     * state is shown as soon as the count reaches zero.
     */
    private void postCountDown() {
        if (this.countdownTime > 0) {
            this.mHandler.sendEmptyMessageDelayed(0, 1000);
        } else {
            this.mHandler.removeMessages(0);
        }
        refreshConfirmStatus();
    }

    /**
     * There are three states. While counting down, the button is disabled and gray and shows the
     * seconds left. At zero with all boxes checked, it is enabled and blue. At zero with any box
     * unchecked, it is disabled and gray without the seconds.
     */
    private void refreshConfirmStatus() {
        if (this.countdownTime > 0) {
            this.btnConfirm.setEnabled(false);
            this.btnConfirm.setBackgroundResource(R.drawable.btn_gray);
            this.btnConfirm.setText("已阅读并同意（" + this.countdownTime + "s）");
        } else if (this.countdownTime == 0 && allChecked()) {
            this.btnConfirm.setEnabled(true);
            this.btnConfirm.setBackgroundResource(R.drawable.btn_blue_corner_selector);
            this.btnConfirm.setText("已阅读并同意");
        } else if (this.countdownTime == 0 && !allChecked()) {
            this.btnConfirm.setEnabled(false);
            this.btnConfirm.setBackgroundResource(R.drawable.btn_gray);
            this.btnConfirm.setText("已阅读并同意");
        }
    }
}
