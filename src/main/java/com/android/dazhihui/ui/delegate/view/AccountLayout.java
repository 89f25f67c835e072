/*
 * Shows the current trade account as a header with a masked holder name and account, and offers a
 * dialog listing the entrust accounts so the user can switch to another one or add a new one.
 * setData must run first: it refreshes the header from the last logged-in holder and rebuilds
 * mTradeVo from DelegateDataBase.ENTRUST_ACCOUNTS, which the inner adapter then draws. Tapping the
 * change icon lazily builds a dialog around the popup view made in init. Item and add-account
 * clicks hand off to the DelegateMainFragment given through setDelegateMainFragment, then close
 * the dialog. Each place that marks the current account matches the account and numeric mode
 * against DelegateLoginManager's last logged-in holder.
 */
package com.android.dazhihui.ui.delegate.view;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.DelegateMainFragment;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.SharedPreferencesUtil;
import com.android.dazhihui.util.Util;
import com.torvetor.trade.geer.GeerManager;
import com.torvetor.trade.login.bean.TradeLoginDataVo;
import com.torvetor.trade.xiaolei.bean.XlAuthAccount;
import com.torvetor.trade.xiaolei.database.XlAuthDateBase;

import java.util.ArrayList;

/**
 * 帐号显示布局
 */
public class AccountLayout extends RelativeLayout {
    private Context mContext;
    private CheckBox cbName;
    private TextView tvAccount;
    private ImageView imgChangeAccount;
    private DelegateMainFragment delegateMainFragment;
    private ListView mListView;
    private PopAccountListAdapter mPopAccountListAdapter;
    private LinearLayout mPopUpView;
    private TextView tv_addaccount;
    private Dialog accountChangeDialog;
    private int mode;
    /**
     * Accounts listed in the popup; null until the first setData call, and the adapter reports
     * zero rows while it is null.
     */
    private ArrayList<TradeAccountVo> mTradeVo;
    /**
     * Receives show/hide signals forwarded by isHide; a later registration replaces the earlier
     * one.
     */
    private HideListener listener;
    /**
     * Flag shown in the header and in each row for the Xiaolei or Geer SM trade builds.
     */
    private TextView tvXlSmFlag;
    private LinearLayout layAccount2;
    private LinearLayout layAccount;

    public AccountLayout(Context context) {
        this(context, null);
    }

    public AccountLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    /**
     * Fills the header from the last logged-in holder. The login name keeps its first character
     * and every later one becomes an asterisk, so "张三丰" becomes "张**"; a name of one character or
     * fewer is shown as is. Trade mode 1 adds "(信用)" when the custom flag is 8642 and "(双融)"
     * otherwise, mode 0 adds "(普通)", and any other mode adds "(个股期权)". The account number is
     * passed through Util.hideContent.
     */
    private void hideName(boolean isHide) {
        TradeLoginDataVo holder = DelegateLoginManager.getInstance().getLastLoginedHolder();
        String name = TradeLoginUtil.LoginName;
        StringBuffer buffer = new StringBuffer();
        if (name.length() > 1) {
            String firstChar = name.substring(0, 1);
            buffer.append(firstChar);
            for (int i = 1; i < name.length(); i++) {
                buffer.append("*");
            }
        } else {
            buffer.append(name);
        }
        String maskedName = buffer.toString();
        if (holder.getTradeMode() == 1) {
            if (DzhConstCustom.getFlag() == 8642) {
                cbName.setText(maskedName + "(信用)");
            } else {
                cbName.setText(maskedName + "(双融)");
            }
        } else if (holder.getTradeMode() == 0) {
            cbName.setText(maskedName + "(普通)");
        } else {
            cbName.setText(maskedName + "(个股期权)" );
        }
        //隐藏账号数字
        tvAccount.setText(holder.getAccountTypeCNName() + ": " + Util.hideContent(holder.getAccount()));
    }

    /**
     * Forwards to the registered listener only while this layout is visible; with no listener, or
     * when the layout is invisible or gone, the call does nothing.
     */
    public void isHide(boolean isHide) {
        if (listener != null && this.getVisibility() == View.VISIBLE) {
            listener.isHide(isHide);
        }
    }

    public void registerShowHideListener(HideListener listener) {
        this.listener = listener;
    }

    public interface HideListener {
        void isHide(boolean isHide);
    }

    /**
     * Inflates account_layout into this view, looks up its children, and wires the change icon to
     * the popup and the name check box to a header refresh. initPopup runs before the click
     * listener is set, so mPopUpView exists whenever showPopUp can be reached.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.account_layout, this);
        layAccount = findViewById(R.id.layAccount);
        layAccount2 = findViewById(R.id.layAccount2);
        cbName = (CheckBox) findViewById(R.id.cbName);
        tvAccount = (TextView) findViewById(R.id.tvAccount);
        tvXlSmFlag = (TextView) findViewById(R.id.tv_xl_sm_flag);
        // The SM flag follows the build type here; setData repeats the same check after login.
        if (DzhConstCustom.isXiaoleiSMTrade() || DzhConstCustom.isGeerSMTrade()) {
            tvXlSmFlag.setVisibility(View.VISIBLE);
        } else {
            tvXlSmFlag.setVisibility(View.GONE);
        }
        imgChangeAccount = (ImageView) findViewById(R.id.imgChangeAccount);
        // With custom flag 8650 the change icon is hidden, so the switch dialog cannot be opened
        // from this view.
        if (DzhConstCustom.getFlag() == 8650) {
            imgChangeAccount.setVisibility(View.GONE);
        }

        initPopup();

        imgChangeAccount.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showPopUp();
            }
        });
        cbName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle of the check box redraws the header through hideName.
                hideName(!isChecked);
            }
        });
    }

    /**
     * Builds the popup content once; the one dialog made by showPopUp reuses it. Both click
     * handlers use accountChangeDialog without a null check, which holds because these views only
     * reach the screen inside that dialog.
     */
    private void initPopup() {
        mPopAccountListAdapter = new PopAccountListAdapter(mContext);
        mPopUpView = (LinearLayout) View.inflate(getContext(), R.layout.trade_switch_account_popwin, null);
        mListView = (ListView) mPopUpView.findViewById(R.id.lv_account);
        tv_addaccount = (TextView) mPopUpView.findViewById(R.id.tv_addaccount);
        tv_addaccount.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no fragment set, the tap only closes the dialog.
                if (delegateMainFragment == null) {
                    if (accountChangeDialog.isShowing()) {
                        accountChangeDialog.cancel();
                    }
                    return;
                }
                delegateMainFragment.addAccount();
                if (accountChangeDialog.isShowing()) {
                    accountChangeDialog.cancel();
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Switching needs a logged-in session; a tap on the account already in use, or any
                // tap when not logged in, only closes the dialog. The position indexes mTradeVo
                // directly, so the list must match what the adapter drew.
                if (TradeHelper.hasLogined()) {
                    String account = mTradeVo.get(position).getAccount();
                    String mode = mTradeVo.get(position).getMode();
                    if (isCurrentAccount(account, Functions.parseInt(mode))) {
                        //同一帐号，不操作
                    } else {
                        if (delegateMainFragment != null) {
                            delegateMainFragment.changeAccount(Functions.parseInt(mode), account);
                        }
                    }
                }
                if (accountChangeDialog.isShowing()) {
                    accountChangeDialog.cancel();
                }
            }
        });

        mListView.setAdapter(mPopAccountListAdapter);
    }

    /**
     * Returns true only when a last logged-in holder exists and both its account string and trade
     * mode equal the arguments; with no holder it returns false.
     */
    private boolean isCurrentAccount(String account, int mode) {
        boolean isSame = false;
        TradeLoginDataVo currentHolder = DelegateLoginManager.getInstance().getLastLoginedHolder();
        if (currentHolder != null) {
            if (currentHolder.getAccount().equals(account) && currentHolder.getTradeMode() == mode) {
                isSame = true;
            }
        }
        return isSame;
    }

    /**
     * 切换账号
     */
    private void showPopUp() {
        // The dialog is created on first use and kept, so later calls show the same dialog with
        // the same content view.
        if (accountChangeDialog == null) {
            accountChangeDialog = new Dialog(mContext, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
            accountChangeDialog.setCancelable(true);
            accountChangeDialog.setContentView(mPopUpView);

        }
        // A dialog already on screen is cancelled before show is called again.
        if (accountChangeDialog.isShowing()) {
            accountChangeDialog.cancel();
        }
        accountChangeDialog.show();
    }

    /**
     * 帐号下拉列表
     */
    public class PopAccountListAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public PopAccountListAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            if (mTradeVo == null) {
                return 0;
            }
            return mTradeVo.size();
        }

        @Override
        public Object getItem(int position) {
            if (mTradeVo == null) {
                return null;
            }
            return mTradeVo.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled row through its ViewHolder tag, or else inflates
         * trade_account_switch_item and stores a new holder. The tick icon marks the row matching
         * the last logged-in holder, and the account is masked with Util.hideContent when the
         * "IS_PROTECT_ACCOUNT" preference is true (false by default).
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.trade_account_switch_item, null);
                holder = new ViewHolder();
                holder.nameView = (CustomTextView) convertView.findViewById(R.id.tv_qs_name);
                holder.accountView = (CustomTextView) convertView.findViewById(R.id.tv_account);
                holder.chooseIcon = (ImageView) convertView.findViewById(R.id.imgChoose);
                holder.xlSmFlagView = (TextView) convertView.findViewById(R.id.tv_xl_sm_flag);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TradeAccountVo vo = mTradeVo.get(position);
            holder.nameView.setText(vo.getAccountName());
            if (isCurrentAccount(vo.getAccount(), Functions.parseInt(vo.getMode()))) {
                holder.chooseIcon.setVisibility(View.VISIBLE);
            } else {
                holder.chooseIcon.setVisibility(View.GONE);
            }

            // The flag shows for Xiaolei SM builds when isAccountXlSm finds the row, or for Geer
            // SM builds when GeerManager reports a certificate for the account; otherwise it is
            // hidden.
            if (DzhConstCustom.isXiaoleiSMTrade() && isAccountXlSm(vo)) {
                holder.xlSmFlagView.setVisibility(View.VISIBLE);
            } else if (DzhConstCustom.isGeerSMTrade() && GeerManager.Companion.get().isThisAccountApplyedCert(vo.account)) {
                holder.xlSmFlagView.setVisibility(View.VISIBLE);
            } else {
                holder.xlSmFlagView.setVisibility(View.GONE);
            }

            if (SharedPreferencesUtil.getInstance(mContext).getBoolean("IS_PROTECT_ACCOUNT", false)) {
                //隐藏账号数字
                holder.accountView.setText(vo.getmAccountTypeCNName() + ": " + Util.hideContent(vo.getAccount()));
            } else {
                holder.accountView.setText(vo.getmAccountTypeCNName() + ": " + vo.getAccount());
            }
            return convertView;
        }

        /**
         * 判断该账号是否申请了数字证书
         */
        private boolean isAccountXlSm(TradeAccountVo vo) {
            // A row matches a stored auth record only when mode, account and account type are all
            // equal, with the record's numeric mode compared as its decimal string; a null list
            // yields false.
            ArrayList<XlAuthAccount> accountList = XlAuthDateBase.getInstance().getXlAuthData();
            if (accountList == null) {
                return false;
            }
            for (XlAuthAccount authAccount : accountList) {
                if (vo.getMode().equals(String.valueOf(authAccount.getMode())) && vo.getAccount().equals(authAccount.getAccount()) && vo.getAccountType().equals(authAccount.getAccountType())) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Caches the row's child views in its tag so getView skips findViewById on recycled rows.
         */
        public class ViewHolder {
            public CustomTextView nameView;
            public CustomTextView accountView;
            public TextView xlSmFlagView;
            public ImageView chooseIcon;

            private ViewHolder() {}
        }
    }

    /**
     * The fragment receives add-account and change-account requests from the popup; while it is
     * null those taps only close the dialog.
     */
    public void setDelegateMainFragment(DelegateMainFragment delegateMainFragment) {
        this.delegateMainFragment = delegateMainFragment;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Passes -1, so every entrust account is listed.
     */
    public void setData() {
        setData(-1);
    }

    /**
     * Refreshes the header only when logged in with a holder, then always replaces mTradeVo with a
     * new list. Each ENTRUST_ACCOUNTS row gives mode at index 0, account at 2, account type at 3,
     * type name at 5 and, if the row has more than six entries, name at 6. A negative mode keeps
     * every row; otherwise only rows whose index 0 equals the mode's decimal string stay, so
     * setData(1) keeps only rows starting with "1".
     */
    public void setData(int mode) {
        TradeLoginDataVo holder = DelegateLoginManager.getInstance().getLastLoginedHolder();
        if (TradeHelper.hasLogined() && holder != null) {
            hideName(!cbName.isChecked());
            if (DzhConstCustom.isXiaoleiSMTrade() || DzhConstCustom.isGeerSMTrade()) {
                tvXlSmFlag.setVisibility(View.VISIBLE);
            } else {
                tvXlSmFlag.setVisibility(View.GONE);
            }
        }
        mTradeVo = new ArrayList<TradeAccountVo>();
        if (DelegateDataBase.ENTRUST_ACCOUNTS != null && DelegateDataBase.ENTRUST_ACCOUNTS.length > 0) {
            for (int i = 0; i < DelegateDataBase.ENTRUST_ACCOUNTS.length; i++) {
                String qsName = "";
                if (DelegateDataBase.ENTRUST_ACCOUNTS[i].length > 6) {
                    qsName = DelegateDataBase.ENTRUST_ACCOUNTS[i][6];
                }
                // Labels follow hideName, except that a mode other than "0", "1" or "2" adds no
                // suffix here.
                if (DelegateDataBase.ENTRUST_ACCOUNTS[i][0].equals("1")) {
                    if (DzhConstCustom.getFlag() == 8642) {
                        qsName = qsName + "(信用)";
                    } else {
                        qsName = qsName + "(双融)";
                    }
                } else if (DelegateDataBase.ENTRUST_ACCOUNTS[i][0].equals("0")) {
                    qsName = qsName + "(普通)";
                } else if (DelegateDataBase.ENTRUST_ACCOUNTS[i][0].equals("2")) {
                    qsName = qsName + "(个股期权)";
                }
                String account = DelegateDataBase.ENTRUST_ACCOUNTS[i][2];
                String mode_ = DelegateDataBase.ENTRUST_ACCOUNTS[i][0];
                String AccountTypeCNName = DelegateDataBase.ENTRUST_ACCOUNTS[i][5];
                String AccountType = DelegateDataBase.ENTRUST_ACCOUNTS[i][3];
                TradeAccountVo vo = new TradeAccountVo();
                vo.setAccount(account);
                vo.setAccountName(qsName);
                vo.setMode(mode_);
                vo.setmAccountTypeCNName(AccountTypeCNName);
                vo.setAccountType(AccountType);
                // The vo is built for every row but added only when it passes the mode filter.
                if (mode < 0 || mode_.equals(String.valueOf(mode))) {
                    mTradeVo.add(vo);
                }
            }
        }
    }

    /**
     * Plain holder for one popup row; mode stays the string from index 0, and callers parse it
     * with Functions.parseInt when comparing it to the holder's trade mode.
     */
    public class TradeAccountVo {
        public String account;
        public String mode;
        public String accountTypeCNName;
        public String accountName;
        public String accountType;

        public String getAccount() {
            return account;
        }

        public String getAccountName() {
            return accountName;
        }

        public String getAccountType() {
            return accountType;
        }

        public String getMode() {
            return mode;
        }

        public String getmAccountTypeCNName() {
            return accountTypeCNName;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }

        public void setAccountType(String accountType) {
            this.accountType = accountType;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public void setmAccountTypeCNName(String accountTypeCNName) {
            this.accountTypeCNName = accountTypeCNName;
        }

    }
}
