/*
 * Tabbed new-stock screen plus a dialog for choosing which shareholder accounts to remember.
 * initCategory stores the "typeKey" extra in zsTypeKey, which getTabNamesArrayID and getPageTitle
 * use together with TradeHelper.entrust_mode to pick the tab-name array and the title.
 * addFragments builds one fragment per recognised tab name and keeps the "type" extra that
 * getFirstShowPosition returns. showAccountChoose lists the accounts of type "2" or "3" from
 * TradeHelper.STOCK_ACCOUNTS and pre-checks those chosen by isNeedCheck. On confirm it accepts
 * exactly two checked accounts of different types and writes each through recordAccount into the
 * shared table DelegateDataBase.RECORDACCOUNT, which is saved after every write.
 */
package com.android.dazhihui.ui.delegate.screen.newstocktwo;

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
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;
import com.android.dazhihui.ui.delegate.screen.newstock.NewShareHelper;
import com.android.dazhihui.ui.delegate.screen.newstock.NewStockOtherMenu;
import com.android.dazhihui.ui.delegate.screen.newstock.NewStockPrioritySetting;
import com.android.dazhihui.ui.delegate.screen.newstock.NewStockQueryFragment;
import com.android.dazhihui.ui.delegate.screen.newstock.convertiblebond.ReSaleEntrust;
import com.android.dazhihui.ui.delegate.screen.specialstock.ZsUtils;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.widget.BaseDialog;

import java.lang.reflect.Array;
import java.util.ArrayList;

public class NewStockTwoMainActivity extends TradeTabBaseActivity {
    public static final int COMMON_XGSG_SCREEN = 0;
    public static final int COMMON_ZQCX_SCREEN = 1;
    /**
     * One box per row of chooseStockAccounts, at the same index. getContentView builds them and
     * the dialog's confirm handler reads them.
     */
    private CheckBox[] checkBoxes;
    /**
     * Rows of TradeHelper.STOCK_ACCOUNTS whose type (column 0) is "2" or "3"; column 1 is the
     * account code that is shown and recorded.
     */
    private String[][] chooseStockAccounts;
    /**
     * Taken from the "typeKey" extra; it is null until initCategory runs, or when the extra is
     * absent.
     */
    private String zsTypeKey;
    /**
     * Tab index to show first, taken from the "type" extra; it stays 0 without extras.
     */
    private int type = 0;

    /**
     * Makes two passes over STOCK_ACCOUNTS. The first counts the rows of type "2" or "3"; the
     * second stores references to those rows in order. For types "1","2","3","2" the count is 3
     * and the field holds rows 1, 2 and 3. With no match the field is left as it was, which is
     * null on the first call.
     */
    private void getChooseStockAccounts() {
        int matchCount = 0;
        int i = 0;
        while (true) {
            String[][] accounts = TradeHelper.STOCK_ACCOUNTS;
            int length = accounts.length;
            if (i >= length) {
                break;
            }
            if (accounts[i][0].equals("2") || TradeHelper.STOCK_ACCOUNTS[i][0].equals("3")) {
                matchCount++;
            }
            i++;
        }
        if (matchCount != 0) {
            // The 3-wide inner arrays are discarded, because each slot is then replaced by a
            // reference to the source row.
            this.chooseStockAccounts = (String[][]) Array.newInstance(String.class, matchCount, 3);
            int k = 0;
            int j = 0;
            while (true) {
                String[][] accounts = TradeHelper.STOCK_ACCOUNTS;
                if (j >= accounts.length) {
                    return;
                }
                if (accounts[j][0].equals("2") || TradeHelper.STOCK_ACCOUNTS[j][0].equals("3")) {
                    this.chooseStockAccounts[k] = TradeHelper.STOCK_ACCOUNTS[j];
                    k++;
                }
                j++;
            }
        }
    }

    /**
     * Builds one row per chosen account, with a type label, a code and a check box. Returns null
     * when no account qualifies, and checkBoxes is then not replaced.
     */
    private View getContentView() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        getChooseStockAccounts();
        String[][] accounts = this.chooseStockAccounts;
        if (accounts == null) {
            return null;
        }
        int length = accounts.length;
        TextView[] tvType = new TextView[length];
        TextView[] tvCode = new TextView[length];
        this.checkBoxes = new CheckBox[length];
        ArrayList<String> accountList = isNeedCheck();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < length; i++) {
            final int index = i;
            View view = inflater.inflate(R.layout.choose_account_item, null);
            tvType[i] = (TextView) view.findViewById(R.id.tv_type);
            tvCode[i] = (TextView) view.findViewById(R.id.tv_code);
            this.checkBoxes[i] = (CheckBox) view.findViewById(R.id.cb);
            tvType[i].setText(TradeHelper.getAccountType(this.chooseStockAccounts[i][0]));
            tvCode[i].setText(this.chooseStockAccounts[i][1]);
            // Boxes are set before the listener is attached, so the pre-checked state never
            // triggers the one-per-type rule.
            this.checkBoxes[i].setChecked(false);
            // Codes from isNeedCheck are matched against column 1, which is the code that
            // recordAccount stores as its bId.
            for (String str : accountList) {
                if (this.chooseStockAccounts[i][1].equals(str)) {
                    this.checkBoxes[i].setChecked(true);
                }
            }
            // Only one account per market type may stay checked
            this.checkBoxes[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) {
                        return;
                    }
                    // Unchecks the first other checked box with the same type. For example, with
                    // types "2","3","2" and box 0 checked, checking box 2 unchecks box 0.
                    for (int k = 0; k < NewStockTwoMainActivity.this.checkBoxes.length; k++) {
                        if (NewStockTwoMainActivity.this.checkBoxes[k].isChecked() && index != k && NewStockTwoMainActivity.this.chooseStockAccounts[index][0].equals(NewStockTwoMainActivity.this.chooseStockAccounts[k][0])) {
                            // This setChecked(false) calls the listener again with isChecked
                            // false, which returns at once.
                            NewStockTwoMainActivity.this.checkBoxes[k].setChecked(false);
                            return;
                        }
                    }
                }
            });
            layout.addView(view);
        }
        return layout;
    }

    // Returns the recorded accounts without those of the given entrust mode and login account
    private static String[][] getSelectedAccount(String entrustmode, String account) {
        // RECORDACCOUNT must be non-null. Rows are counted first so the result can be sized
        // exactly. For rows ("0","A"), ("1","A") and ("0","B") with mode "0" and account "A", one
        // row drops and two remain.
        int dropCount = 0;
        for (int i = 0; i < DelegateDataBase.getInstance().RECORDACCOUNT.length; i++) {
            if (!DelegateDataBase.getInstance().RECORDACCOUNT[i][0].equals("" + entrustmode) || !DelegateDataBase.getInstance().RECORDACCOUNT[i][1].equals(account)) {
            } else {
                dropCount++;
            }
        }
        // RECORDACCOUNT is static, as the class-name access on the next line shows, so
        // getInstance() and the class name reach the same array.
        DelegateDataBase.getInstance();
        // The width of 3 is not kept: every slot is filled with a reference to a kept 4-column
        // row.
        String[][] s = (String[][]) Array.newInstance(String.class, DelegateDataBase.RECORDACCOUNT.length - dropCount, 3);
        int k = 0;
        for (int j = 0; j < DelegateDataBase.getInstance().RECORDACCOUNT.length; j++) {
            if (!DelegateDataBase.getInstance().RECORDACCOUNT[j][0].equals("" + entrustmode)) {
                s[k] = DelegateDataBase.getInstance().RECORDACCOUNT[j];
                k++;
            } else if (!DelegateDataBase.getInstance().RECORDACCOUNT[j][1].equals(account)) {
                s[k] = DelegateDataBase.getInstance().RECORDACCOUNT[j];
                k++;
            }
        }
        return s;
    }

    /**
     * Decides which codes start checked. If any recorded row has the current entrust mode and
     * login account, the codes of the recorded rows with that mode and account are returned. Otherwise the default
     * accounts of type "3" then "2" are returned, skipping nulls.
     */
    private ArrayList<String> isNeedCheck() {
        ArrayList<String> accountList = new ArrayList<>();
        boolean isFind = false;
        String[][] records = DelegateDataBase.RECORDACCOUNT;
        // A null table means nothing has been recorded yet, so the defaults are used.
        if (records != null) {
            int i = 0;
            // Stops at the first row with this mode and login account; here only whether such a
            // row exists matters.
            while (true) {
                if (i >= records.length) {
                    break;
                } else if (!records[i][0].equals("" + TradeHelper.entrust_mode) || !DelegateDataBase.getInstance().RECORDACCOUNT[i][1].equals(TradeLoginUtil.LoginAccount)) {
                    i++;
                } else {
                    isFind = true;
                    break;
                }
            }
        }
        if (isFind) {
            int j = 0;
            while (true) {
                String[][] rows = DelegateDataBase.RECORDACCOUNT;
                if (j >= rows.length) {
                    break;
                } else {
                    if (rows[j][0].equals("" + TradeHelper.entrust_mode) && rows[j][1].equals(TradeLoginUtil.LoginAccount)) {
                        // Column 3 holds the code stored by recordAccount, so every account
                        // remembered for this mode and login starts checked.
                        accountList.add(rows[j][3]);
                    }
                    j++;
                }
            }
        } else {
            String shAccount = TradeHelper.getAccountByType1("3");
            if (shAccount != null) {
                accountList.add(shAccount);
            }
            String szAccount = TradeHelper.getAccountByType1("2");
            if (szAccount != null) {
                accountList.add(szAccount);
            }
        }
        return accountList;
    }

    /**
     * Rows are [entrust mode, login account, account type, account code]. With no table yet, it
     * creates one holding just this row. Otherwise, when isSelect is false, a row with the same
     * mode, account and type has its code overwritten. When isSelect is true, every row for this
     * mode and account is first removed by getSelectedAccount. If no row was overwritten, the new
     * row is appended.
     */
    public static void recordAccount(String entrustmode, String account, String type, String bId, boolean isSelect) {
        boolean isMatched = false;
        if (DelegateDataBase.getInstance().RECORDACCOUNT == null) {
            DelegateDataBase.getInstance().RECORDACCOUNT = (String[][]) Array.newInstance(String.class, 1, 4);
            DelegateDataBase.getInstance().RECORDACCOUNT[0][0] = entrustmode;
            DelegateDataBase.getInstance().RECORDACCOUNT[0][1] = account;
            DelegateDataBase.getInstance().RECORDACCOUNT[0][2] = type;
            DelegateDataBase.getInstance().RECORDACCOUNT[0][3] = bId;
        } else {
            if (!isSelect) {
                int i = 0;
                while (true) {
                    if (i < DelegateDataBase.getInstance().RECORDACCOUNT.length) {
                        if (!DelegateDataBase.getInstance().RECORDACCOUNT[i][0].equals("" + entrustmode) || !DelegateDataBase.getInstance().RECORDACCOUNT[i][1].equals(account)) {
                        } else if (DelegateDataBase.getInstance().RECORDACCOUNT[i][2].equals(type)) {
                            // Example: with ("0","A","2","111") stored, ("0","A","2","222",false)
                            // changes that row's code to 222, while ("0","A","3","333",false)
                            // finds no match and is appended.
                            DelegateDataBase.getInstance().RECORDACCOUNT[i][3] = bId;
                            isMatched = true;
                            break;
                        }
                        i++;
                    } else {
                        break;
                    }
                }
            } else {
                DelegateDataBase.getInstance().RECORDACCOUNT = getSelectedAccount(entrustmode, account);
            }
            if (!isMatched) {
                // clone copies only the outer array, so the existing row arrays are reused in the
                // longer table.
                String[][] tempData = (String[][]) DelegateDataBase.getInstance().RECORDACCOUNT.clone();
                // One extra 4-column row leaves room for the new entry at index tempData.length.
                DelegateDataBase.getInstance().RECORDACCOUNT = (String[][]) Array.newInstance(String.class, tempData.length + 1, 4);
                for (int j = 0; j < tempData.length; j++) {
                    DelegateDataBase.getInstance().RECORDACCOUNT[j] = tempData[j];
                }
                DelegateDataBase.getInstance().RECORDACCOUNT[tempData.length][0] = entrustmode;
                DelegateDataBase.getInstance().RECORDACCOUNT[tempData.length][1] = account;
                DelegateDataBase.getInstance().RECORDACCOUNT[tempData.length][2] = type;
                DelegateDataBase.getInstance().RECORDACCOUNT[tempData.length][3] = bId;
            }
        }
        // save(62) runs on every path, including the path that creates the first row.
        DelegateDataBase.getInstance().save(62);
    }

    @Override
    public void addFragments(ArrayList<Fragment> fragments) {
        // Each tab name is compared with resource strings and yields at most one fragment, in tab
        // order. A name that matches none of them adds nothing.
        Resources resources = getResources();
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // getInt returns 0 when the extras lack "type", so the first tab is shown.
            this.type = b.getInt("type");
        }
        String[] tabNames = getTabNames();
        for (String name : tabNames) {
            if (name.equals(resources.getString(R.string.one_key_stock))) {
                fragments.add(new OneKeyStock());
            } else if (name.equals(resources.getString(R.string.shot_search))) {
                // ZqQueryFragment gets "filter" true only when the tab list also holds the
                // ConvertibleBondMenu_KZZSG tab; otherwise it gets no arguments.
                ZqQueryFragment zqQueryFragment = new ZqQueryFragment();
                String[] tabNames2 = getTabNames();
                for (String name2 : tabNames2) {
                    if (name2.equals(resources.getString(R.string.ConvertibleBondMenu_KZZSG))) {
                        Bundle params = new Bundle();
                        params.putBoolean("filter", true);
                        zqQueryFragment.setArguments(params);
                    }
                }
                fragments.add(zqQueryFragment);
            } else if (name.equals(resources.getString(R.string.NewStockMenu_RGXX))) {
                // The tabs below each get their own copy of the intent extras, so keys put for
                // one tab are not seen by the others.
                NewStockQueryFragment newStockQueryFragment = new NewStockQueryFragment();
                Bundle queryArgs = b != null ? new Bundle(b) : new Bundle();
                // The category passed depends on whether entrust_mode is 0.
                if (TradeHelper.entrust_mode == 0) {
                    queryArgs.putInt("category", 12926);
                } else {
                    queryArgs.putInt("category", 12940);
                }
                newStockQueryFragment.setArguments(queryArgs);
                fragments.add(newStockQueryFragment);
            } else if (name.equals(resources.getString(R.string.ConvertibleBondMenu_KZZSG))) {
                Fragment conBondFragment = NewShareHelper.conBondNewInstance();
                Bundle conBondArgs = b != null ? new Bundle(b) : new Bundle();
                // zsTypeKey is passed as it stands, and is null when initCategory found no
                // "typeKey".
                conBondArgs.putString("typeKey", this.zsTypeKey);
                conBondFragment.setArguments(conBondArgs);
                fragments.add(conBondFragment);
            } else if (name.equals(resources.getString(R.string.NewStockMenu_Other))) {
                fragments.add(new NewStockOtherMenu());
            } else if (name.equals(resources.getString(R.string.NewStockMenu_YXJ))) {
                NewStockPrioritySetting yxjSetting = new NewStockPrioritySetting();
                Bundle yxjArgs = b != null ? new Bundle(b) : new Bundle();
                yxjArgs.putInt("id_Mark", 18406);
                yxjArgs.putInt("mark_type", 2);
                yxjSetting.setArguments(yxjArgs);
                fragments.add(yxjSetting);
            } else if (name.equals(resources.getString(R.string.ConvertibleBondMenu_ZG))) {
                ReSaleEntrust reSaleEntrust = new ReSaleEntrust();
                // "type" is set to 0 in this tab's own copy of the extras.
                Bundle reSaleArgs = b != null ? new Bundle(b) : new Bundle();
                reSaleArgs.putInt("type", 0);
                reSaleArgs.putInt("category", 22032);
                // Special type keys map to "17"; other keys get an empty string.
                reSaleArgs.putString("typeKey", ZsUtils.isZsSpecial(this.zsTypeKey) ? "17" : "");
                reSaleEntrust.setArguments(reSaleArgs);
                fragments.add(reSaleEntrust);
            }
        }
    }

    @Override
    public int getFirstShowPosition() {
        // Returns the value that addFragments read; it is 0 until addFragments has run, or when
        // the extra is absent.
        return this.type;
    }

    @Override
    public String getPageTitle() {
        if (ZsUtils.isZsSpecial(this.zsTypeKey)) {
            return getResources().getString(R.string.TradeMenu_ConvertibleBond);
        }
        return getResources().getString(R.string.NewStockMenu_XGSG);
    }

    @Override
    public int getTabNamesArrayID() {
        // Mode 0 uses the special array when zsTypeKey is special. Mode 1 uses the margin array
        // unless it is empty. Any other mode uses newstock_two.
        int i = TradeHelper.entrust_mode;
        if (i == 0) {
            if (ZsUtils.isZsSpecial(this.zsTypeKey)) {
                return R.array.newstock_zs_special;
            }
            return R.array.newstock_two;
        } else if (i == 1) {
            String[] temp = getResources().getStringArray(R.array.newstock_two_margin);
            // An empty margin array falls back to the default array, so the screen still gets tab
            // names.
            if (temp == null || temp.length == 0) {
                return R.array.newstock_two;
            }
            return R.array.newstock_two_margin;
        } else {
            return R.array.newstock_two;
        }
    }

    @Override
    public void initCategory() {
        Bundle params = getIntent().getExtras();
        if (params != null) {
            // getTabNamesArrayID, getPageTitle and addFragments see the key only after this runs.
            this.zsTypeKey = params.getString("typeKey");
        }
    }

    public void showAccountChoose() {
        final BaseDialog dialog = new BaseDialog();
        dialog.setTitle("选择股东账号");
        // getContentView fills checkBoxes and chooseStockAccounts before the confirm handler can
        // read them; with no qualifying account, the content view is null.
        dialog.setContentView(getContentView());
        dialog.setConfirm("确定", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                CheckBox[] checkBoxArr = NewStockTwoMainActivity.this.checkBoxes;
                // checkBoxes stays null when no qualifying account has ever been found.
                if (checkBoxArr == null) {
                    return;
                }
                int num = 0;
                for (int i = 0; i < checkBoxArr.length; i++) {
                    if (checkBoxArr[i].isChecked()) {
                        num++;
                    }
                }
                // Each rejected count (none, one, or more than two) keeps the dialog open and
                // shows a toast.
                if (num == 0) {
                    dialog.setDoNotDismissAfterClickFlag(true);
                    NewStockTwoMainActivity.this.showShortToast("必须选一个股东账号");
                } else if (num == 1) {
                    dialog.setDoNotDismissAfterClickFlag(true);
                    NewStockTwoMainActivity.this.showShortToast("保存时最少两个且只能是一个沪市一个深市");
                } else if (num == 2) {
                    // num is 2 here, so exactly two boxes are checked and the two-slot array fills
                    // completely.
                    String[] type = new String[2];
                    int typeCount = 0;
                    for (int k = 0; k < NewStockTwoMainActivity.this.checkBoxes.length; k++) {
                        if (NewStockTwoMainActivity.this.checkBoxes[k].isChecked()) {
                            type[typeCount] = NewStockTwoMainActivity.this.chooseStockAccounts[k][0];
                            typeCount++;
                        }
                    }
                    // Two accounts of the same type are refused and the dialog stays open.
                    if (type[0].equals(type[1])) {
                        dialog.setDoNotDismissAfterClickFlag(true);
                        NewStockTwoMainActivity.this.showShortToast("保存时最多两个且只能是一个沪A一个深A");
                        return;
                    }
                    // Each account is recorded with isSelect false. Its code either overwrites the
                    // stored row for its type under this mode and login, or is appended, and each
                    // call saves the table.
                    for (int j = 0; j < NewStockTwoMainActivity.this.checkBoxes.length; j++) {
                        if (NewStockTwoMainActivity.this.checkBoxes[j].isChecked()) {
                            NewStockTwoMainActivity.recordAccount("" + TradeHelper.entrust_mode, TradeLoginUtil.LoginAccount, NewStockTwoMainActivity.this.chooseStockAccounts[j][0], NewStockTwoMainActivity.this.chooseStockAccounts[j][1], false);
                        }
                    }
                } else {
                    dialog.setDoNotDismissAfterClickFlag(true);
                    NewStockTwoMainActivity.this.showShortToast("保存时最多两个且只能是一个沪A一个深A");
                }
            }
        });
        // Cancel has no listener, so nothing is recorded.
        dialog.setCancel("取消", null);
        dialog.show(this);
    }
}
