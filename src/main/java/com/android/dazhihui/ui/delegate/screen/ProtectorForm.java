/*
 * Builds the setting screen in code as a vertical column: header, a label naming the limit, a
 * number field prefilled with the current minutes, and a save button. Save parses and range-checks
 * the field, then writes the value to the static setting, persists it, restarts the idle timer and
 * shows a success dialog that closes the screen. The header is set up through the TitleCreator and
 * OnChildClickedListener callbacks, which give the title and handle the back button.
 */
package com.android.dazhihui.ui.delegate.screen;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.ui.delegate.model.Protector;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;

/**
 * Trade protection setting (交易保护): how many minutes the trade login stays without use before
 * Protector logs it out (DelegateDataBase.TRADE_KEEP_ONLINE, at most the build's maximum online
 * time). Saving stores the value and restarts the idle timer with it.
 */
public class ProtectorForm extends DelegateBaseActivity implements DzhHeader.TitleCreator,
        DzhHeader.OnChildClickedListener {
    private DzhHeader mHeader;
    private EditText mMinutes;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mHeader = new DzhHeader(this);
        root.addView(mHeader, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Converts 16 dp to pixels for the current screen density. The label uses it on its left,
        // top and right.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        TextView label = new TextView(this);
        label.setPadding(pad, pad, pad, 0);
        label.setText("无操作自动退出交易时间（分钟，最长" + DzhConstCustom.getMaxOnlineTime() + "分钟）");
        root.addView(label);
        mMinutes = new EditText(this);
        mMinutes.setInputType(InputType.TYPE_CLASS_NUMBER);
        // A stored value of 0 or less counts as unset and shows the build's default minutes
        // instead.
        int current = DelegateDataBase.TRADE_KEEP_ONLINE > 0 ? DelegateDataBase.TRADE_KEEP_ONLINE
                : DzhConstCustom.getDefaultOnlineTime();
        mMinutes.setText(String.valueOf(current));
        root.addView(mMinutes);
        Button save = new Button(this);
        save.setText("保存");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        root.addView(save, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        // Runs after setContentView, so the header is already in the shown layout when its title
        // is created.
        mHeader.create(this, this);
    }

    private void save() {
        int minutes;
        try {
            // An empty or non-numeric field becomes 0, which the range check below then rejects.
            minutes = Integer.parseInt(mMinutes.getText().toString().trim());
        } catch (NumberFormatException e) {
            minutes = 0;
        }
        int max = DzhConstCustom.getMaxOnlineTime();
        // A maximum of 0 or less disables the upper bound. For example, with a maximum of 30, an
        // entry of 45 or 0 is refused, while 20 is saved.
        if (minutes <= 0 || (max > 0 && minutes > max)) {
            promptTrade("请输入1到" + max + "之间的分钟数");
            return;
        }
        DelegateDataBase.TRADE_KEEP_ONLINE = minutes;
        DelegateDataBase db = DelegateDataBase.getInstance();
        db.save(47);
        db.close();
        // Restarts the idle timer so the new limit takes effect at once.
        Protector.getInstance(this).check();
        // With finish set, both confirming and cancelling this dialog close the screen.
        promptTrade("设置成功", true);
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects objects) {
        objects.style = 40;
        objects.mTitle = "交易保护";
        objects.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        mHeader = header;
    }

    @Override
    public boolean OnChildClick(View v) {
        Object tag = v.getTag();
        // A header child tagged 0 closes the screen; returning false leaves the click otherwise
        // unhandled.
        if (tag instanceof Integer && (Integer) tag == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        if (mHeader != null) {
            mHeader.changeLookFace();
        }
    }
}
