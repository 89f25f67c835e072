/*
 * Provides the screen for creating or editing an entrust account: its name, the money amount, and
 * a sync flag. init reads the launching intent and the EntrustConfig modes, then loads an existing
 * record or builds a new one before it fills the form. In custom mode a name that already exists
 * gets a numbered variant from the offline_entrust table, and save opens EntrustDetailActivity. In
 * edit mode save writes through ValueFormat.saveEntrust and returns a result. Delete removes the
 * rows by name from the database and then from ProfitRecordManager.
 */
package com.android.dazhihui.ui.screen.stock.profit;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;


import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.screen.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddEditEntrustActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public Button btnDelete;
    public Button btnSave;
    public EditText entrustEt;
    /**
     * Holds the full intent name only when it contained an underscore; it stays null otherwise and
     * is only read by the code-based lookup in init.
     */
    public String entrustFullName;
    public String entrustName;
    /**
     * The record the form edits; init always leaves it non-null, because it builds a blank record
     * whenever no lookup finds one.
     */
    public EntrustEntity entrustRecord;
    public LinearLayout flEdit;
    public RelativeLayout header;
    public View headerLeftImg;
    /**
     * Copied from EntrustConfig.customMode at init; it picks both the loading path and the save
     * path.
     */
    public boolean isCustomAccount;
    /**
     * Set to true in custom mode and to EntrustConfig.holdingMode otherwise; when true, save
     * rejects amounts below 100.
     */
    public boolean isHVersion;
    public EditText moneyAmountEt;
    public String moneyAmountStr;
    public CheckBox syncbox;
    public TextView titleTv;

    /**
     * Ordinal 0 and ordinal 1 each pick a header colour; any other ordinal, or a null face, leaves
     * the header unchanged after the superclass call.
     */
    @Override
    public void changeLookFace(LookFace lookface) {
        super.changeLookFace(lookface);
        if (lookface != null) {
            switch (lookface.ordinal()) {
                case 0:
                    this.header.setBackgroundColor(getResources().getColor(R.color.menutem_bg_color));
                    return;
                case 1:
                    this.header.setBackgroundColor(getResources().getColor(R.color.theme_white_head_bg_color));
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void init(Bundle bundle) {
        Intent intentData = getIntent();
        this.isCustomAccount = EntrustConfig.getInstance().customMode;
        this.entrustName = intentData.getStringExtra("entrustName");
        intentData.getStringExtra("entrustAccount");
        if (this.isCustomAccount) {
            // A hit here means the requested name is taken, so the code searches the database for
            // a free numbered variant; on a miss the name is kept as given.
            this.entrustRecord = ValueFormat.findEntrust(this.entrustName);
            if (this.entrustRecord != null) {
                String baseName = this.entrustName;
                EntrustDbHelper dbHelper = EntrustDbHelper.getInstance();
                List<String> entNameLst = new ArrayList<>();
                List<EntrustEntity> entLst = new ArrayList<>();
                try {
                    dbHelper.database = dbHelper.getReadDatabase();
                    if (dbHelper.database != null) {
                        // The prefix match also picks up names that merely start with the base
                        // name. Their names fill the list that the counter loop checks against.
                        dbHelper.cursor = dbHelper.database.query("offline_entrust", null, "name like ?", new String[]{baseName + "%"}, null, null, null);
                        while (dbHelper.cursor.moveToNext()) {
                            entLst.add(new EntrustEntity(dbHelper.cursor.getString(1), dbHelper.cursor.getString(2), dbHelper.cursor.getString(3),
                                    dbHelper.cursor.getString(4), dbHelper.cursor.getString(5), dbHelper.cursor.getString(6),
                                    dbHelper.cursor.getString(7)));
                        }
                    }
                } catch (Exception e) {
                } finally {
                    if (dbHelper.cursor != null) {
                        dbHelper.cursor.close();
                        dbHelper.cursor = null;
                    }
                }
                // Runs outside the finally block, so it closes the database whether or not the
                // query threw. Exceptions from the query are swallowed, which leaves the list
                // empty or partial.
                dbHelper.closeDatabase();
                for (EntrustEntity item : entLst) {
                    entNameLst.add(item.name);
                }
                // Find the first numbered variant of the name that is not taken yet
                int counter = 1;
                while (true) {
                    // The counter starts at 1 and goes up until ChartMath.nextAvailableName
                    // returns a name that is not in the collected list.
                    String name = ChartMath.nextAvailableName(baseName, counter);
                    if (!entNameLst.contains(name)) {
                        this.entrustName = name;
                        break;
                    }
                    counter++;
                }
            }
            // Custom mode always starts from a fresh record with zeroed fields, even when a record
            // with the base name already exists.
            this.entrustRecord = new EntrustEntity(this.entrustName, "0", "0", "", this.moneyAmountStr, "0", "0");
            this.isHVersion = true;
        } else {
            // For example, "abc_123" keeps "abc_123" as the full name and uses "abc" as the
            // display and lookup name.
            if (this.entrustName.contains("_")) {
                this.entrustFullName = this.entrustName;
                this.entrustName = this.entrustFullName.split("_")[0];
            }
            this.isHVersion = EntrustConfig.getInstance().holdingMode;
            if (this.isHVersion) {
                this.entrustRecord = ValueFormat.findEntrust(this.entrustName);
            } else {
                // Without holding mode the record is looked up by code, using the full underscore
                // name when there is one.
                this.entrustRecord = ValueFormat.findEntrustByCode(this.entrustFullName != null ? this.entrustFullName : this.entrustName);
            }
            if (this.entrustRecord != null) {
                this.moneyAmountStr = this.entrustRecord.amount;
            } else {
                this.entrustRecord = new EntrustEntity(this.entrustName, "0", "0", "", this.moneyAmountStr, "0", "0");
            }
        }
        setContentView(R.layout.activity_add_entrust);
        this.header = (RelativeLayout) findViewById(R.id.header);
        this.headerLeftImg = findViewById(R.id.head_menu_left);
        this.titleTv = (TextView) findViewById(R.id.activity_title);
        this.entrustEt = (EditText) findViewById(R.id.et_entrust_name);
        this.moneyAmountEt = (EditText) findViewById(R.id.et_money_amount);
        this.flEdit = (LinearLayout) findViewById(R.id.ll_edit);
        this.syncbox = (CheckBox) findViewById(R.id.cb_synchronized);
        this.btnSave = (Button) findViewById(R.id.btn_save);
        this.btnDelete = (Button) findViewById(R.id.btn_delete);
        if (!TextUtils.isEmpty(this.moneyAmountStr)) {
            this.moneyAmountEt.setText(this.moneyAmountStr);
        }
        // A name that is known in advance is locked, so only a custom entry that starts with an
        // empty name lets the user type one.
        if (!TextUtils.isEmpty(this.entrustName)) {
            this.entrustEt.setText(this.entrustName);
            this.entrustEt.setEnabled(false);
        }
        if (this.isCustomAccount) {
            if (TextUtils.isEmpty(this.entrustName)) {
                this.titleTv.setText("自定义账户");
            } else {
                this.titleTv.setText("新建A股账户");
            }
        } else {
            this.titleTv.setText("编辑A股账户");
            this.btnDelete.setVisibility(View.VISIBLE);
            // The sync row appears only for records that carry a holding code; its checkbox shows
            // syncFlag "1" as checked.
            if (TextUtils.isEmpty(this.entrustRecord.holdingCode)) {
                this.flEdit.setVisibility(View.GONE);
            } else {
                this.flEdit.setVisibility(View.VISIBLE);
                this.syncbox.setChecked("1".equals(this.entrustRecord.syncFlag));
            }
            this.entrustEt.setEnabled(false);
            // The amount is editable only in holding mode.
            if (!EntrustConfig.getInstance().holdingMode) {
                this.moneyAmountEt.setEnabled(false);
            }
        }
        // Listeners are attached only after setChecked above, so restoring the saved state does
        // not fire onCheckedChanged and write the record again.
        this.syncbox.setOnCheckedChangeListener(this);
        this.headerLeftImg.setOnClickListener(this);
        this.btnSave.setOnClickListener(this);
        this.btnDelete.setOnClickListener(this);
    }

    /**
     * Every toggle is persisted at once through ValueFormat.saveEntrust, separately from the Save
     * button.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.entrustRecord.syncFlag = isChecked ? "1" : "0";
        ValueFormat.saveEntrust(this.entrustRecord);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_save) {
            this.entrustName = this.entrustEt.getEditableText().toString().trim();
            this.moneyAmountStr = this.moneyAmountEt.getEditableText().toString().trim();
            if (this.isCustomAccount) {
                if (TextUtils.isEmpty(this.entrustName)) {
                    Toast.makeText(this, "请输入开户公司", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Custom names are compared exactly against every entry in
                // ValueFormat.getEntrustList; the first match ends the scan.
                boolean isContain = false;
                Iterator<EntrustEntity> it = ValueFormat.getEntrustList().iterator();
                while (true) {
                    if (it.hasNext()) {
                        if (this.entrustName.equals(it.next().name)) {
                            isContain = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                // A duplicate name stops the save here; what happens next depends on the dialog's
                // two listeners.
                if (isContain) {
                    AlertDialog.Builder checkNameDialog = new AlertDialog.Builder(this);
                    checkNameDialog.setTitle(R.string.warn);
                    checkNameDialog.setMessage(this.entrustName + "已存在,请重新输入");
                    checkNameDialog.setPositiveButton("确定", new OverwriteConfirmListener(this));
                    checkNameDialog.setNegativeButton("取消", new CancelOverwriteListener(this));
                    checkNameDialog.create().show();
                    return;
                }
            }
            if (TextUtils.isEmpty(this.moneyAmountStr)) {
                Toast.makeText(this, "请输入资金池数目", Toast.LENGTH_SHORT).show();
                return;
            }
            // Unparsable text leaves the amount at 0.
            float amount = 0.0f;
            try {
                amount = Float.parseFloat(this.moneyAmountStr);
            } catch (NumberFormatException e) {
            }
            // In holding mode, "50" or "abc" (parsed as 0) falls through to the "below 100" toast;
            // outside holding mode any non-empty text passes.
            if (!(this.isHVersion && amount < 100.0f)) {
                this.entrustRecord.accountCode = TradeHelper.getCurrentTradeAccount();
                this.entrustRecord.amount = this.moneyAmountStr;
                // The form's flag overrides the record only while the checkbox itself reports
                // VISIBLE.
                if (this.syncbox.getVisibility() == View.VISIBLE) {
                    this.entrustRecord.syncFlag = this.syncbox.isChecked() ? "1" : "0";
                }
                // Custom records take the typed name and go through updateEntrust; edited records
                // keep their name and use saveEntrust.
                if (this.isCustomAccount) {
                    this.entrustRecord.name = this.entrustName;
                    ValueFormat.updateEntrust(this.entrustRecord);
                } else {
                    ValueFormat.saveEntrust(this.entrustRecord);
                }
                // Custom accounts continue to the detail screen with the name and amount; edits
                // return RESULT_OK (-1) to the caller instead.
                if (this.isCustomAccount) {
                    Intent intent = new Intent(this, EntrustDetailActivity.class);
                    intent.putExtra("entrustName", this.entrustName);
                    intent.putExtra("entrustAmount", this.moneyAmountStr);
                    startActivity(intent);
                } else {
                    setResult(-1);
                }
                finish();
                return;
            }
            Toast.makeText(this, "持仓不能小于100", Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.head_menu_left) {
            // The header back button returns RESULT_CANCELED (0).
            setResult(0);
            finish();
        } else if (v.getId() == R.id.btn_delete) {
            String name = this.entrustRecord.name;
            EntrustDbHelper dbHelper = EntrustDbHelper.getInstance();
            SQLiteDatabase database = dbHelper.getWriteDatabase();
            dbHelper.database = database;
            if (database != null) {
                // This deletes every row whose name matches exactly. If no writable database is
                // returned, the row delete is skipped, but the database is still closed and the
                // in-memory entry is still removed below.
                database.delete("offline_entrust", "name = ? ", new String[]{name});
            }
            dbHelper.closeDatabase();
            ProfitRecordManager.deleteEntrust(name);
            finish();
        }
    }
}
