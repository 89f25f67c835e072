/*
 * Tabbed consult-deal trading screen whose tab set comes from a string array chosen by the
 * TRADETYPE extra passed to start, with SZ as the default. addFragments builds one fragment per
 * known tab name. The header buttons change with the current tab in onViewPagerChange, and
 * OnChildClick dispatches on the tag of the clicked header view. The deal-reply tab offers a
 * dialog to pick exactly one stock account from TradeHelper.STOCK_ACCOUNTS rows whose first column
 * is "2" or "3". The pick is stored in the static RECORDACCOUNT, which stays shared across
 * instances until a tab change clears it. getContentView must run before the dialog's confirm
 * handler, because it fills checkBoxes and chooseStockAccounts, which that handler reads by
 * matching index.
 */
package com.android.dazhihui.ui.delegate.screen.newbond.consultdeal;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;
import com.android.dazhihui.ui.delegate.screen.newbond.DealReplyFragment;
import com.android.dazhihui.ui.delegate.screen.trade.TradeQueryFragment;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;

import java.util.ArrayList;

/**
 * 新债询价交易
 */

public class ConsultDealTabActivity extends TradeTabBaseActivity {

    /**
     * Intent extra key read both when building the tab list and when passing the type on to the
     * sales report tab.
     */
    public static final String TRADETYPE = "trade_type";

    public static final int SZ = 0; // 深圳
    public static final int BJ = 1; // 北交

    private CheckBox[] checkBoxes;

    /**
     * Holds one row of four values: entrust mode, login account, then columns 0 and 1 of the
     * chosen account row. It is null when nothing is chosen, and isNeedCheck reads index 3 to
     * pre-tick the saved account.
     */
    public static String[][] RECORDACCOUNT = null;

    private QueryStyle queryStyle;

    /**
     * Rows copied from TradeHelper.STOCK_ACCOUNTS; column 0 is the type passed to getAccountType
     * and column 1 is the text shown and compared.
     */
    private String[][] chooseStockAccounts; //选择股东账户


    public static void clearSelectedAccount() {
        RECORDACCOUNT = null;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setUnderLineType(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The right header image is cleared on resume, except on the cancel tab, which shows refresh.
        if (getCurrentTabName().equals(getResources().getString(R.string.NewBondConsultMenu_CD))) {
            getDzhHeader().setRightImage(getResources().getDrawable(R.drawable.icon_refresh));
        } else {
            getDzhHeader().setRightImage(null);
        }
    }

    @Override
    public void addFragments(ArrayList<Fragment> fragments) {
        Resources res = getResources();
        String[] strings = getTabNames();
        for (String str : strings) {
            Bundle bundle = new Bundle();
            bundle.putString("name_Mark", str);
            if (str.equals(res.getString(R.string.NewBondConsultMenu_XSCJ))) { //销售成交
                ConsultDealReportFragment tf = new ConsultDealReportFragment();
                // The market type is forwarded with the same SZ default that getTabNamesArrayID
                // uses.
                bundle.putInt(TRADETYPE,getIntent().getIntExtra(TRADETYPE,SZ));
                tf.setArguments(bundle);
                fragments.add(tf);
            } else if (str.equals(res.getString(R.string.NewBondConsultMenu_CJHF))) { //成交回复
                DealReplyFragment tf = new DealReplyFragment();
                bundle.putInt("category", 22184);
                tf.setArguments(bundle);
                fragments.add(tf);
            } else if (str.equals(res.getString(R.string.NewBondConsultMenu_CD))) { //撤单
                TradeQueryFragment tf = new TradeQueryFragment();
                bundle.putInt("category", 4097);
                bundle.putInt("new_bond_type", 2);
                tf.setArguments(bundle);
                fragments.add(tf);
            } else if (str.equals(res.getString(R.string.NewBondConsultMenu_CX))) { //查询
                ConsultDealQueryMenu tf = new ConsultDealQueryMenu();
                tf.setArguments(bundle);
                fragments.add(tf);
            }
        }
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects mTitleObj) {
        if (DzhConstCustom.isSupportListSwitch()) {
            mTitleObj.style = 10280;
        } else {
            mTitleObj.style = 8232;
        }
        mTitleObj.mListener = this;
        mTitleObj.mTitle = getPageTitle();
    }

    @Override
    public int getTabNamesArrayID() {
        // Any value other than SZ, not only BJ, selects the BJ tab array.
        int traderade = getIntent().getIntExtra(TRADETYPE,SZ);
        if (traderade == SZ){
            return R.array.NewBondConsultMenu;
        }else
        return R.array.NewBondConsultMenu_BJ;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.NewBondBusinessMenu_XSCJ);
    }

    @Override
    public boolean OnChildClick(View v) {

        Resources res = getResources();
        String tabName = getCurrentTabName();
        // The header view's tag must be an Integer; 0 closes the screen, 2 is the "more" button
        // and 3 is the right button.
        int intStr = (Integer) v.getTag();

        switch (intStr) {

            case 0:
                finish();
                break;
            case 2:
                //只有撤单页面才有卡片显示方式
                if (tabName.equals(res.getString(R.string.NewBondConsultMenu_CD))) {
                    // 1 minus the current value swaps 0 and 1, e.g. 0 is saved as 1. The stored
                    // setting is then read back so the icon and the fragment follow what was
                    // saved.
                    SettingManager.getInstance().setQueryStyle(1 - queryStyle.getValue());
                    queryStyle = SettingManager.getInstance().getQueryStyle();
                    if (queryStyle == QueryStyle.ORIGINAL) {
                        getDzhHeader().setMoreImage(getResources().getDrawable(R.drawable.card));
                    } else if (queryStyle == QueryStyle.NEW) {
                        getDzhHeader().setMoreImage(getResources().getDrawable(R.drawable.list));
                    }
                    //刷新TradeQueryFragment的显示方式
                    ((TradeQueryFragment) getCurrentFragment()).showTableOrListView(queryStyle);
                } else if (tabName.equals(res.getString(R.string.NewBondConsultMenu_CJHF))) {
                    showAccountChoose();
                }
                break;
            case 3:
                // The refresh only runs when the current tab equals the NewBondClickMenu_CD string
                // and the fragment really is a TradeQueryFragment.
                if (tabName.equals(res.getString(R.string.NewBondClickMenu_CD))
                        && getCurrentFragment() instanceof TradeQueryFragment) {
                    ((TradeQueryFragment) getCurrentFragment()).refreshTable();
                }
                break;
        }
        return true;
    }

    @Override
    public void onViewPagerChange() {
        Resources res = getResources();
        String tabName = getCurrentTabName();
        if (tabName.equals(res.getString(R.string.NewBondConsultMenu_XSCJ))) {
            getDzhHeader().setMoreImage(null);
            getDzhHeader().setRightImage(null);
            // The sales report tab is emptied and its business type reset each time it becomes
            // current.
            if (getCurrentFragment() instanceof ConsultDealReportFragment) {
                ((ConsultDealReportFragment) getCurrentFragment()).clearAllData();
                ((ConsultDealReportFragment) getCurrentFragment()).resetBusinessType();
            }
        } else if (tabName.equals(res.getString(R.string.NewBondConsultMenu_CJHF))) {
            getDzhHeader().setMoreImage(getResources().getDrawable(R.drawable.zhanghu));
            getDzhHeader().setRightImage(null);
        } else if (tabName.equals(res.getString(R.string.NewBondConsultMenu_CD))) {
            // The query style is reread from settings on entering the cancel tab, so the icon
            // matches what the toggle in OnChildClick last saved.
            queryStyle = SettingManager.getInstance().getQueryStyle();
            if (queryStyle == QueryStyle.ORIGINAL) {
                getDzhHeader().setMoreImage(getResources().getDrawable(R.drawable.card));
            } else if (queryStyle == QueryStyle.NEW) {
                getDzhHeader().setMoreImage(getResources().getDrawable(R.drawable.list));
            }
            getDzhHeader().setRightImage(getResources().getDrawable(R.drawable.icon_refresh));
        } else if (tabName.equals(res.getString(R.string.NewBondConsultMenu_CX))) {
            getDzhHeader().setMoreImage(null);
            getDzhHeader().setRightImage(null);
        }
        // Any tab change drops the saved account, so the chooser opens with nothing ticked.
        clearSelectedAccount();
    }

    private String getCurrentTabName() {
        // The current pager position indexes straight into the tab names, so it must be below
        // their count.
        int curr = getmCurrentPosition();
        String[] names = getTabNames();
        return names[curr];
    }

    private void getChooseStockAccounts() {
        // Two passes: the first counts matching rows to size the array, the second copies them in
        // their original order. With no match it returns early and leaves the previous
        // chooseStockAccounts in place.
        int count = 0;
        for (int i = 0; i < TradeHelper.STOCK_ACCOUNTS.length; i++) {
            if (TradeHelper.STOCK_ACCOUNTS[i][0].equals("2")||
                    TradeHelper.STOCK_ACCOUNTS[i][0].equals("3")
            ) {
                count++;
            }
        }

        if (count == 0) {
            return;
        } else {
            chooseStockAccounts = new String[count][3];
            int j = 0;
            for (int i = 0; i < TradeHelper.STOCK_ACCOUNTS.length; i++) {
                if (TradeHelper.STOCK_ACCOUNTS[i][0].equals("2")||
                        TradeHelper.STOCK_ACCOUNTS[i][0].equals("3")) {
                    chooseStockAccounts[j] = TradeHelper.STOCK_ACCOUNTS[i];
                    j++;
                }
            }
        }
    }

    public void showAccountChoose() {
        final BaseDialog dialog = new BaseDialog();
        dialog.setTitle("选择股东账号");
        dialog.setContentView(getContentView());
        dialog.setConfirm("确定", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                // Uses the checkBoxes from the view built by getContentView.
                if (checkBoxes == null) return;
                int count = 0;
                for (int i = 0; i < checkBoxes.length; i++) {
                    if (checkBoxes[i].isChecked()) {
                        count++;
                    }
                }
                if (count == 0) {
                    // Keeps the dialog open so the user can correct the choice instead of losing
                    // it.
                    dialog.setDoNotDismissAfterClickFlag(true);
                    showShortToast("必须选一个股东账号");
                } else if (count == 1) {
                    for (int i = 0; i < checkBoxes.length; i++) {
                        if (checkBoxes[i].isChecked()) {
                            // Index i of checkBoxes lines up with row i of chooseStockAccounts,
                            // because both were filled in the same loop. The row's columns 0 and 1
                            // become the stored stock code and account.
                            recordAccount(TradeHelper.entrust_mode + "", TradeLoginUtil.LoginAccount, getSelectableAccounts(ConsultDealTabActivity.this)[i][0], getSelectableAccounts(ConsultDealTabActivity.this)[i][1]);
                            return;
                        }
                    }
                } else {
                    dialog.setDoNotDismissAfterClickFlag(true);
                    showShortToast("保存时最多选一个股东账号");
                    return;
                }
            }
        });
        dialog.setCancel("取消", null);
        dialog.show(this);

    }

    private View getContentView() {
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);

        getChooseStockAccounts();
        // Returns null when no account row qualifies, leaving checkBoxes unchanged.
        if (chooseStockAccounts == null) return null;
        TextView[] text1 = new TextView[chooseStockAccounts.length];
        TextView[] text2 = new TextView[chooseStockAccounts.length];
        checkBoxes = new CheckBox[chooseStockAccounts.length];
        ArrayList<String> checkAccount = isNeedCheck();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < chooseStockAccounts.length; i++) {
            View convertView = inflater.inflate(R.layout.choose_account_item, null);

            text1[i] = (TextView) convertView.findViewById(R.id.tv_type);
            text2[i] = (TextView) convertView.findViewById(R.id.tv_code);
            checkBoxes[i] = (CheckBox) convertView.findViewById(R.id.cb);

            text1[i].setText(TradeHelper.getAccountType(chooseStockAccounts[i][0]));
            text2[i].setText(chooseStockAccounts[i][1]);
            checkBoxes[i].setChecked(false);

            // A row is pre-ticked when its column 1 equals RECORDACCOUNT[0][3], which
            // recordAccount took from column 1 of the row chosen earlier.
            for (String aCheckAccount : checkAccount) {
                if (chooseStockAccounts[i][1].equals(aCheckAccount)) {
                    checkBoxes[i].setChecked(true);
                }
            }

            final int position = i;
            checkBoxes[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { // 实现单选的效果

                    if (isChecked) {
                        // Ticking one box unticks the first other ticked box it finds, which keeps
                        // at most one ticked when at most one was ticked before.
                        for (int i = 0; i < checkBoxes.length; i++) {
                            // 取消另一个已选中的选项
                            if (checkBoxes[i].isChecked() && position != i) {
                                checkBoxes[i].setChecked(false);
                                break;
                            }
                        }
                    }
                }
            });
            ll.addView(convertView);
        }

        return ll;
    }

    public static CheckBox[] getCheckBoxes(ConsultDealTabActivity context) {
        return context.checkBoxes;
    }

    public static String[][] getSelectableAccounts(ConsultDealTabActivity context) {
        return context.chooseStockAccounts;
    }

    /**
     * The list holds at most one entry, the saved account, and is empty when none is saved.
     */
    private ArrayList<String> isNeedCheck() {
        ArrayList<String> nameFilter = new ArrayList<>();
        if (RECORDACCOUNT != null) {
            nameFilter.add(RECORDACCOUNT[0][3]);
        }
        return nameFilter;
    }


    public static void saveAccount(String entrust_mode, String loginAccount, String stockCode, String stockAccounts) {
        recordAccount(entrust_mode, loginAccount, stockCode, stockAccounts);

    }

    /**
     * Replaces any previous choice with a fresh one-row array rather than appending.
     */
    private static void recordAccount(String entrust_mode, String loginAccount, String stockCode, String stockAccounts) {
        RECORDACCOUNT = new String[1][4];
        RECORDACCOUNT[0][0] = entrust_mode;
        RECORDACCOUNT[0][1] = loginAccount;
        RECORDACCOUNT[0][2] = stockCode;
        RECORDACCOUNT[0][3] = stockAccounts;
    }


    /**
     * The value passed here becomes TRADETYPE and decides which tab array and report type the
     * screen uses.
     */
    public static void start(Context context,int value) {
        Intent intent = new Intent(context, ConsultDealTabActivity.class);
        intent.putExtra(TRADETYPE, value);
        context.startActivity(intent);
    }
}
