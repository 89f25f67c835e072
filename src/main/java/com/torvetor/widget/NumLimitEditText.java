/*
 * Wraps an EditText and a "current/max" counter TextView side by side in a horizontal layout. The
 * limit comes from the android:maxLength attribute and is applied to the EditText as a
 * LengthFilter. The widget registers itself as the EditText's TextWatcher, so every edit rewrites
 * the counter. Under the elder typeface, both texts are enlarged by 1.3 and the counter is never
 * added to the layout.
 */
package com.torvetor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.screen.LookFace;
import com.blankj.utilcode.util.SizeUtils;
import com.torvetor.home.set.TypeFaceManager;
import com.torvetor.support.skinmanage.QMUISkinHelper;
import com.torvetor.support.skinmanage.QMUISkinValueBuilder;

/**
 * 限制字数的 EditText
 */

public class NumLimitEditText extends LinearLayout implements TextWatcher {
    private EditText mEditText;
    private TextView mTvCount;
    private int mMaxLength;

    public NumLimitEditText(Context context) {
        this(context, null);
    }

    public NumLimitEditText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumLimitEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NumLimitEditText, defStyleAttr, 0);
        // Without the attribute, the limit defaults to Integer.MAX_VALUE, so the filter never
        // trims and the counter reads "n/2147483647".
        mMaxLength = ta.getInteger(R.styleable.NumLimitEditText_android_maxLength, Integer.MAX_VALUE);
        ta.recycle();

        // Both children receive the same attrs, so XML attributes such as hint or inputType reach
        // the inner EditText.
        mEditText = new EditText(context, attrs);
        mTvCount = new TextView(context, attrs);
        // The counter is rebuilt from the text, so it keeps no id and saves no state of its own.
        mTvCount.setId(NO_ID);

        init();
    }

    private void init() {
        // The pooled builder is released only after setSkinValue has applied its colours to the
        // EditText.
        QMUISkinValueBuilder builder = QMUISkinValueBuilder.acquire();
        builder.textColor(R.attr.skin_tv_market_common_color);
        builder.hintColor(R.attr.skin_edt_hint_color);
        QMUISkinHelper.setSkinValue(mEditText,builder);
        builder.release();

        setOrientation(HORIZONTAL);
        setPadding(SizeUtils.dp2px(12), SizeUtils.dp2px(8), SizeUtils.dp2px(12), SizeUtils.dp2px(8));
        setBackgroundResource(R.drawable.torvetor_option_group_edit_selector);

        //TODO 换皮肤时需要更改 Selected
        if(SettingManager.getInstance().getLookFace() == LookFace.WHITE){
            // The selected state picks a state of the selector background, and it is set only
            // once, at construction.
            setSelected(true);
        }else {
            setSelected(false);
        }

        // A zero width with weight 1 lets the EditText fill whatever width the counter leaves.
        LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        lp.rightMargin = SizeUtils.dp2px(4);
        mEditText.setLayoutParams(lp);
        mEditText.setBackground(null);
        mEditText.setPadding(0, 0, 0, 0);
        mEditText.addTextChangedListener(this);
        // setFilters replaces any filters the EditText set up from attrs, leaving one LengthFilter
        // that uses the same mMaxLength as the counter.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});

        LayoutParams countLp = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mTvCount.setLayoutParams(countLp);
        mTvCount.setTextColor(Color.parseColor("#999999"));
        // For example, a maxLength of 50 starts the counter at "0/50".
        mTvCount.setText(String.format("%d/%d", 0, mMaxLength));

        // 老年字体时放大字号,且不显示计数
        if (TypeFaceManager.INSTANCE.isElderTypeFace()){
            //放大输入框字体
            mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX,mEditText.getTextSize()*1.3f);
            //放大计数字体
            mTvCount.setTextSize(TypedValue.COMPLEX_UNIT_PX,mTvCount.getTextSize()*1.3f);
        }

        addView(mEditText);
        // When the counter is not added, the watcher still updates its text, but it is never
        // shown.
        if (!TypeFaceManager.INSTANCE.isElderTypeFace()){
            addView(mTvCount);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s is the whole text after the edit, so typing a third character into a field limited to
        // 50 shows "3/50".
        mTvCount.setText(String.format("%d/%d", s.length(), mMaxLength));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public EditText getEditText() {
        return mEditText;
    }

    /**
     * Returns a String snapshot of the EditText's current content.
     */
    public String getText(){
        return mEditText.getText().toString();
    }
}
