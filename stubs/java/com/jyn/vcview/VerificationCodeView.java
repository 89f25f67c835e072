/*
 * Stand-in for com.jyn.vcview.VerificationCodeView (not served by any registry here), written from
 * its caller (an SMS code screen): a row of one-digit boxes (EditText children, vcv_* attributes).
 * A typed digit moves the focus on, delete on an empty box goes back and clears the one before;
 * every change is reported by onTextChange, and onComplete gets the code once all boxes are full.
 */
package com.jyn.vcview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.dazhihui.R;

public class VerificationCodeView extends LinearLayout {

    public interface OnCodeFinishListener {
        void onTextChange(View view, String content);

        void onComplete(View view, String content);
    }

    private OnCodeFinishListener mListener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float dp = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerificationCodeView);
        int number = a.getInteger(R.styleable.VerificationCodeView_vcv_et_number, 6);
        int width = a.getDimensionPixelSize(R.styleable.VerificationCodeView_vcv_et_width, Math.round(40 * dp));
        int spacing = a.getDimensionPixelSize(R.styleable.VerificationCodeView_vcv_et_spacing, Math.round(8 * dp));
        int textColor = a.getColor(R.styleable.VerificationCodeView_vcv_et_text_color, Color.BLACK);
        float textSize = a.getDimension(R.styleable.VerificationCodeView_vcv_et_text_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        int background = a.getResourceId(R.styleable.VerificationCodeView_vcv_et_bg, 0);
        a.recycle();
        for (int i = 0; i < number; i++) {
            addView(createBox(context, i, textColor, textSize, background), boxParams(width, i == 0 ? 0 : spacing));
        }
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        mListener = listener;
    }

    /** The digits typed so far, in box order. */
    public String getContent() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < getChildCount(); i++) {
            sb.append(((EditText) getChildAt(i)).getText());
        }
        return sb.toString();
    }

    private static LayoutParams boxParams(int width, int leftMargin) {
        LayoutParams lp = new LayoutParams(width, width);
        lp.leftMargin = leftMargin;
        return lp;
    }

    private EditText createBox(Context context, final int index, int textColor, float textSize, int background) {
        final EditText box = new EditText(context);
        box.setGravity(Gravity.CENTER);
        box.setPadding(0, 0, 0, 0);
        // Input is always numeric here, whereas the library sets each box's input type from its
        // vcv_et_inputType attribute.
        box.setInputType(InputType.TYPE_CLASS_NUMBER);
        box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        box.setTextColor(textColor);
        box.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        if (background != 0) {
            box.setBackgroundResource(background);
        }
        box.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1 && index < getChildCount() - 1) {
                    getChildAt(index + 1).requestFocus();
                }
                onCodeChanged();
            }
        });
        box.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && box.length() == 0 && index > 0) {
                    EditText previous = (EditText) getChildAt(index - 1);
                    previous.requestFocus();
                    previous.setText("");
                    return true;
                }
                return false;
            }
        });
        return box;
    }

    private void onCodeChanged() {
        if (mListener == null) {
            return;
        }
        String content = getContent();
        mListener.onTextChange(this, content);
        if (content.length() == getChildCount()) {
            mListener.onComplete(this, content);
        }
    }
}
