/*
 * Builds a notice page from the intent's extras. The "type" extra picks the title, the body text
 * and the buttons through the static helpers, and onAgree sends an agreement on to the next
 * screen. init reads the extras once into mExtras and mType, and onAgree reads both again later,
 * so they must be set before any button is pressed. Types 6 and 300 get a 不同意/同意 pair. Every other
 * type gets a single 确定 button that only closes the page.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.dazhihui.ui.delegate.screen.fund.RiskEvaluation;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundOpenFormNew;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundOpenMain;
import com.android.dazhihui.ui.screen.BaseActivity;

/**
 * Notice and agreement page, picked by the "type" extra:
 * <ul>
 * <li>{@link #TYPE_FUND_OPEN_AGREEMENT} (6): the fund account-opening agreement. Agreeing opens
 * the opening form of the company in "fundcompanycode"/"fundcompanyname" (with "directopen"),
 * or the fund-company list otherwise; "str6225" (appropriateness result) is passed on.</li>
 * <li>{@link #TYPE_SELF_STOCK_FULL} (32): the watch list is full.</li>
 * <li>{@link #TYPE_FUND_RISK_TEST} (300, "fundrisktest"): a risk evaluation is needed before
 * buying funds; agreeing opens the evaluation.</li>
 * </ul>
 * Any other type shows a plain notice.
 */
public class TipActivity extends BaseActivity {
    public static final String EXTRA_TYPE = "type";
    public static final int TYPE_FUND_OPEN_AGREEMENT = 6;
    public static final int TYPE_SELF_STOCK_FULL = 32;
    public static final int TYPE_FUND_RISK_TEST = 300;

    private int mType;
    private Bundle mExtras;

    @Override
    public void init(Bundle savedInstanceState) {
        // Missing extras fall back to an empty Bundle, so every later read on mExtras returns a
        // default instead of failing on null. A missing "type" gives 0, which matches no constant,
        // so the page shows the 提示 title with an empty body.
        mExtras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        mType = mExtras.getInt(EXTRA_TYPE, 0);

        LinearLayout page = ScreenKit.page(this, ScreenKit.header(this, titleOf(mType)));
        ScrollView scroll = new ScrollView(this);
        // The body sits inside a ScrollView, so the long fund agreement can scroll when it is
        // taller than the space left above the buttons.
        TextView content = ScreenKit.row(this, contentOf(mType, mExtras));
        content.setLineSpacing(ScreenKit.dp(this, 4), 1f);
        scroll.addView(content);
        ScreenKit.fill(page, scroll);

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        int pad = ScreenKit.dp(this, 8);
        buttons.setPadding(pad, pad, pad, pad);
        // Each button gets width 0 and weight 1. Two buttons therefore split the padded row
        // evenly, and a single 确定 takes the whole width.
        if (hasAgreeButton(mType)) {
            buttons.addView(ScreenKit.button(this, "不同意", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining only closes the page: nothing is started and no result is set.
                    finish();
                }
            }), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            buttons.addView(ScreenKit.button(this, "同意", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAgree();
                }
            }), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        } else {
            buttons.addView(ScreenKit.button(this, "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        page.addView(buttons);
        setContentView(page);
    }

    static boolean hasAgreeButton(int type) {
        // This must stay in step with onAgree, which has a branch only for these two types. Any
        // other type given a 同意 button would just close the page.
        return type == TYPE_FUND_OPEN_AGREEMENT || type == TYPE_FUND_RISK_TEST;
    }

    static String titleOf(int type) {
        switch (type) {
            case TYPE_FUND_OPEN_AGREEMENT:
                return "基金开户协议";
            case TYPE_FUND_RISK_TEST:
                return "风险测评";
            default:
                return "提示";
        }
    }

    /**
     * A null extras bundle is tolerated. The company line is added only when "fundcompanyname" is
     * non-empty: for a name X the text starts with 开户基金公司：X, then a blank line, then the greeting.
     */
    static String contentOf(int type, Bundle extras) {
        switch (type) {
            case TYPE_FUND_OPEN_AGREEMENT: {
                String company = extras != null ? extras.getString("fundcompanyname") : null;
                StringBuilder sb = new StringBuilder();
                if (!TextUtils.isEmpty(company)) {
                    sb.append("开户基金公司：").append(company).append("\n\n");
                }
                sb.append("尊敬的投资者：\n\n")
                        .append("您即将开立开放式基金账户。开户前请仔细阅读基金合同、招募说明书等法律文件，")
                        .append("了解基金的风险收益特征，并根据自身的投资目的、投资期限、投资经验、资产状况等")
                        .append("判断基金是否和您的风险承受能力相适应。\n\n")
                        .append("基金管理人承诺以诚实信用、勤勉尽责的原则管理和运用基金资产，但不保证基金一定")
                        .append("盈利，也不保证最低收益。基金的过往业绩并不预示其未来表现。\n\n")
                        .append("点击“同意”即表示您已阅读并同意上述内容。");
                return sb.toString();
            }
            case TYPE_SELF_STOCK_FULL:
                // The limit of 100 appears only in this text; nothing here counts the watch list.
                return "您的自选股已达到上限（100只），请先删除部分自选股后再添加。";
            case TYPE_FUND_RISK_TEST:
                return "根据相关规定，投资者在购买基金产品前需进行风险承受能力测评。"
                        + "您尚未进行风险测评或测评已过期，点击“同意”开始测评。";
            default:
                return "";
        }
    }

    /**
     * The page always finishes after starting the next screen, so pressing back there skips this
     * page.
     */
    private void onAgree() {
        if (mType == TYPE_FUND_OPEN_AGREEMENT) {
            String code = mExtras.getString("fundcompanycode");
            Bundle bundle = new Bundle();
            // "str6225" is copied only when it is non-empty, so the next screen sees no key at all
            // rather than an empty string.
            String str6225 = mExtras.getString("str6225");
            if (!TextUtils.isEmpty(str6225)) {
                bundle.putString("str6225", str6225);
            }
            Intent intent;
            // The direct form needs both "directopen" true and a non-empty company code. For
            // example, directopen true with no code falls back to the FundOpenMain list, which
            // gets only the optional "str6225".
            if (mExtras.getBoolean("directopen", false) && !TextUtils.isEmpty(code)) {
                bundle.putString("cid", code);
                bundle.putString("cname", mExtras.getString("fundcompanyname", ""));
                bundle.putString("ctype", "0");
                intent = new Intent(this, FundOpenFormNew.class);
            } else {
                intent = new Intent(this, FundOpenMain.class);
            }
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (mType == TYPE_FUND_RISK_TEST) {
            Intent intent = new Intent(this, RiskEvaluation.class);
            // The risk evaluation receives the whole incoming extras, including "type" itself.
            intent.putExtras(mExtras);
            startActivity(intent);
        }
        finish();
    }
}
