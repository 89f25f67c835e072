/*
 * An EditText that reads text and hint styling from the dropDownEditTextAttr attributes in its
 * layout. init takes the values from the TypedArray and recycles it, then processEtAttr applies
 * each value only if it is non-zero or non-empty, so an unset attribute leaves the EditText's
 * default.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import com.torvetor.common.baseui.R;

import torvetor.util.CommonViewUtil;

public class DropDownEditTextView4 extends EditText {
    // 属性
    private float etSize;
    private float etHintSize;
    private int etColor;
    private String etHintStr;
    private int etHintColor;
    public DropDownEditTextView4( Context context, AttributeSet attrs, int defStyleAttr )
    {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
    public DropDownEditTextView4(Context context)
    {
        super(context);
        init(context, null);
    }

    public DropDownEditTextView4(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }
    private void init(Context context, AttributeSet attrs){
        if (attrs != null){
            // getDimension returns sizes in pixels, hence COMPLEX_UNIT_PX below. A color of
            // exactly 0 is never applied, since 0 counts as unset.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.dropDownEditTextAttr);
            if (array != null)
            {
                etHintStr = array.getString(R.styleable.dropDownEditTextAttr_hint);
                etHintSize = array.getDimension(R.styleable.dropDownEditTextAttr_hint_text_size, 0);
                etSize = array.getDimension(R.styleable.dropDownEditTextAttr_edit_text_size, 0);
                etColor = array.getColor(R.styleable.dropDownEditTextAttr_edit_text_color, 0);
                etHintColor = array.getColor(R.styleable.dropDownEditTextAttr_hint_text_color,0);
                array.recycle();
            }
        }
        processEtAttr();
    }

    private void processEtAttr (){
        if (etColor != 0){
            setTextColor(etColor);
        }
        if (etSize != 0f){
            setTextSize(TypedValue.COMPLEX_UNIT_PX,etSize);
        }
        if (!TextUtils.isEmpty(etHintStr))
            setHint(etHintStr);
        if (etHintColor != 0){
            setHintTextColor(etHintColor);
        }
        if (etHintSize !=0){
            // Replaces the plain hint set above with what CommonViewUtil.setETHintSize returns for
            // the same string and the size cut to an int.
            setHint(CommonViewUtil.setETHintSize(etHintStr,(int)etHintSize));
        }
    }
}
