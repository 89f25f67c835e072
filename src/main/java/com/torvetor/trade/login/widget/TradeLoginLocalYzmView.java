/*
 * Shows a locally generated random code as its text and lets a caller check typed input against
 * it. Tapping the view calls setRandomCode, which replaces the code and clears the linked EditText
 * so an answer to the old code is not left in place.
 */
package com.torvetor.trade.login.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.util.RandomNum;

public class TradeLoginLocalYzmView extends CustomTextView {

    public EditText editText;
    public String randomCode;

    public TradeLoginLocalYzmView(@NonNull Context context) {
        super(context);
        init();
    }

    public TradeLoginLocalYzmView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TradeLoginLocalYzmView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setRandomCode();
            }
        });
    }

    public boolean isLocalYzmRight(String localYzmStr) {
        // TextUtils.equals accepts nulls: before the first setRandomCode, randomCode is null and
        // only null input matches.
        return TextUtils.equals(localYzmStr, randomCode);
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public void setRandomCode() {
        new RandomNum();
        randomCode = RandomNum.getrandom();
        setText(randomCode);
        if (editText != null) {
            editText.setText("");
        }
    }
}
