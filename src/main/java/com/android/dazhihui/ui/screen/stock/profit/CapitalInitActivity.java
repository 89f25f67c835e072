/*
 * Screen that gates the user's trading-account assets behind a service-agreement checkbox and
 * chooses one of three flows from the stored account list. init loads the accounts and writes a
 * label on the main button. dispatchSyncAction later reads that label, not the account list, to
 * choose between viewing assets, switching the trade login to the single stored account, or adding
 * an account. If the user is not logged in when the button is pressed, the login screen opens
 * first, and onResume continues the flow once login has succeeded. Each back exit clears the
 * session's trade-active flag.
 */
package com.android.dazhihui.ui.screen.stock.profit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;


import com.android.dazhihui.ui.delegate.newtrade.AccountSettings;
import com.android.dazhihui.ui.delegate.newtrade.TradeContext;


import com.android.dazhihui.R;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.ui.delegate.screen.TradeOutsideScreen;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.stock.LoginMainScreen;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.widget.WriteableImageView;

import java.util.ArrayList;

public class CapitalInitActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set only when exactly one account is stored. dispatchSyncAction reads its key in the
     * single-account view case and in the log-in-and-view case.
     */
    public AccountItem mAccountItem;
    public ArrayList<AccountItem> mAccounts;
    public WriteableImageView mBackButton;
    public ImageView mCheckImage;
    /**
     * State of the agreement checkbox. init starts it checked, and the main button refuses to
     * start any flow while it is false.
     */
    public boolean mCheckable = false;
    public TextView mExplainTV;
    public Button mLoginBT;
    public Button mManualBT;
    /**
     * Set true by onStop, so onResume can tell a return from another activity apart from the first
     * showing.
     */
    public boolean mNeedReLoadDataFlag;
    /**
     * True after the main button opened the login screen; onResume then runs the pending flow if
     * the user is now logged in.
     */
    public boolean mNeedReloadFlag = false;

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_capital_init);
        this.mNeedReLoadDataFlag = false;
        this.mCheckable = true;
        RelativeLayout faterRL = (RelativeLayout) findViewById(R.id.faterview);
        RelativeLayout headerRL = (RelativeLayout) findViewById(R.id.header);
        this.mBackButton = (WriteableImageView) findViewById(R.id.head_menu_left);
        TextView titleTV = (TextView) findViewById(R.id.activity_title);
        ImageView logoIV = (ImageView) findViewById(R.id.imageView1);
        TextView registTV = (TextView) findViewById(R.id.textView1);
        TextView xieyiiSyn = (TextView) findViewById(R.id.textView2);
        TextView tongyiTV = (TextView) findViewById(R.id.tv_tongyi);
        this.mExplainTV = (TextView) findViewById(R.id.xieyi_tv);
        this.mLoginBT = (Button) findViewById(R.id.tongbu);
        TextView mistakeTV = (TextView) findViewById(R.id.shougongjizhang_tv);
        this.mManualBT = (Button) findViewById(R.id.shougongjizhang_bt);
        this.mCheckImage = (ImageView) findViewById(R.id.iv_tongyi);
        this.mLoginBT.setVisibility(View.VISIBLE);
        this.mManualBT.setVisibility(View.GONE);
        this.mManualBT.setVisibility(View.GONE);
        // Draw the checkbox to match mCheckable; onClick uses the same expression after each
        // toggle.
        this.mCheckImage.setBackgroundResource(this.mCheckable ? R.drawable.news_comment_cbox_checked : R.drawable.news_comment_cbox_normal);
        this.mLoginBT.setOnClickListener(this);
        this.mBackButton.setOnClickListener(this);
        this.mExplainTV.setOnClickListener(this);
        this.mCheckImage.setOnClickListener(this);
        this.mAccounts = ValueFormat.loadAccounts(false);
        // More than one account gives "view my assets". One account gives that label only if the
        // trade session is logged in to that same account and branch, otherwise "log in and view
        // my assets". No account gives "add A-share account".
        if (this.mAccounts.size() > 1) {
            this.mLoginBT.setText("查看我的资产");
        } else if (this.mAccounts.size() == 1) {
            AccountSettings mAccountSettings = TradeContext.getInstance().accountSettings;
            this.mAccountItem = this.mAccounts.get(0);
            String account = "";
            String branch = "";
            // The key is split into account and branch at the underscore, e.g. "1234_01" gives
            // account "1234" and branch "01". A null key or one without an underscore leaves both
            // empty.
            String accountId = this.mAccountItem.key;
            if (accountId == null || !accountId.contains("_")) {
                account = "";
                branch = "";
            } else {
                // Limit -1 keeps trailing empty fields, so "1234_" still splits into two elements
                // and index 1 exists.
                String[] accountBranch = accountId.split("_", -1);
                account = accountBranch[0];
                branch = accountBranch[1];
            }
            // No trade login, no settings, or a different account or branch all mean the stored
            // account is not the logged-in one, so the label asks to log in first.
            if (!TradeManager.isTradeLogin() || mAccountSettings == null || !account.equals(mAccountSettings.account) || !branch.equals(mAccountSettings.branch)) {
                this.mLoginBT.setText("登录并查看我的资产");
            } else {
                this.mLoginBT.setText("查看我的资产");
            }
        } else {
            this.mLoginBT.setText("添加A股账户");
        }
    }

    @Override
    public void onBackPressed() {
        // Clear the trade-active flag on this exit path too, as the header back button does.
        SessionState.getInstance().tradeActive = false;
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        Intent mIntent;
        switch (v.getId()) {
            case R.id.head_menu_left:
                SessionState.getInstance().tradeActive = false;
                finish();
                return;
            case R.id.iv_tongyi:
                this.mCheckable = !this.mCheckable;
                this.mCheckImage.setBackgroundResource(this.mCheckable ? R.drawable.news_comment_cbox_checked : R.drawable.news_comment_cbox_normal);
                return;
            case R.id.shougongjizhang_bt:
            default:
                return;
            case R.id.xieyi_tv:
                mIntent = new Intent();
                Bundle mBundle = new Bundle();
                // Open the service agreement in the in-app browser, passing the page address and
                // its title as extras.
                mBundle.putString("nexturl", "https://mobile-news.example/wap/style/other/qa/service.html");
                mBundle.putString("names", "服务协议");
                mIntent.putExtras(mBundle);
                mIntent.setClass(this, BrowserActivity.class);
                startActivity(mIntent);
                return;
            case R.id.tongbu:
                // Nothing starts until the agreement is checked; the toast asks the user to read
                // and tick it.
                if (!this.mCheckable) {
                    Toast.makeText(this, "请阅读<<服务协议>>,并勾选同意", Toast.LENGTH_SHORT).show();
                    return;
                } else if (UserManager.getInstance().isLogin()) {
                    dispatchSyncAction();
                    this.mNeedReloadFlag = false;
                    return;
                } else {
                    // Not logged in yet. Open login and set the flag so onResume continues the
                    // flow after the user comes back logged in.
                    startActivity(new Intent(this, LoginMainScreen.class));
                    this.mNeedReloadFlag = true;
                    return;
                }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Run the pending flow only if login actually succeeded, then clear the flag so it runs
        // once. If the user returned without logging in, the flag stays set.
        if (this.mNeedReloadFlag && UserManager.getInstance().isLogin()) {
            dispatchSyncAction();
            this.mNeedReloadFlag = false;
        } else if (ValueFormat.getAccounts().size() > 0 && this.mNeedReLoadDataFlag) {
            finish();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks that another activity covered this one; onResume reads this.
        this.mNeedReLoadDataFlag = true;
    }

    // The button label decides which flow is started
    public final void dispatchSyncAction() {
        // Maps the trimmed label to a case: 0 is view assets, 1 is log in and view, 2 is add
        // account. Any other text keeps -1 and falls to the default add-account branch.
        int i = -1;
        String content = this.mLoginBT.getText().toString().trim();
        switch (content.hashCode()) {
            case 98050172:
                if (content.equals("查看我的资产")) {
                    i = 0;
                    break;
                }
                break;
            case 989068246:
                if (content.equals("添加A股账户")) {
                    i = 2;
                    break;
                }
                break;
            case -953171720:
                if (content.equals("登录并查看我的资产")) {
                    i = 1;
                    break;
                }
                break;
        }
        String account;
        Intent intent;
        Bundle mBundle;
        switch (i) {
            case 0:
                // With several accounts, reload them (argument true) and open the account list.
                // Otherwise the "view" label means exactly one account exists and mAccountItem
                // holds it, so its detail screen opens directly.
                if (this.mAccounts.size() > 1) {
                    ValueFormat.loadAccounts(true);
                    startActivity(new Intent(this, EntrustListActivity.class));
                    return;
                }
                intent = new Intent();
                intent.putExtra("entrustName", this.mAccountItem.key);
                intent.setClass(this, EntrustDetailActivity.class);
                startActivity(intent);
                return;
            case 1:
                // Only the part before the first underscore becomes the trade account id, e.g.
                // "1234_01" gives "1234".
                account = this.mAccountItem.key.split("_")[0];
                // Session flags, switchPending and currentAccountId are all written before
                // TradeManager.reset() and before MainScreen starts with the tab id and fragment
                // index in its bundle.
                SessionState.getInstance().tradeActive = true;
                SessionState.current.loginRequired = false;
                TradeManager.switchPending = true;
                TradeManager.currentAccountId = account;
                TradeManager.reset();
                intent = new Intent();
                mBundle = ChartMath.bundleOf("TAB_ID", 805306368, "fragment_index", 0);
                intent.setClass(getApplicationContext(), MainScreen.class);
                intent.putExtras(mBundle);
                intent.addFlags(67108864);
                startActivity(intent);
                return;
            default:
                // Default branch, for label 2 or an unmatched label: reload the accounts, then
                // open the outside trade screen with session flags saying login is required and no
                // account exists.
                ValueFormat.loadAccounts(true);
                Bundle bundle = new Bundle();
                Intent mIntent = new Intent();
                bundle.putInt("loginfragmentfalg", 1);
                bundle.putBoolean("haveNoLoginSorHaveOne", true);
                SessionState.getInstance().tradeActive = true;
                SessionState.current.loginRequired = true;
                SessionState.current.hasAccount = false;
                mIntent.putExtras(bundle);
                mIntent.setClass(this, TradeOutsideScreen.class);
                startActivity(mIntent);
                return;
        }
    }
}
