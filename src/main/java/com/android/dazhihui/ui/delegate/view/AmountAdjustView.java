/*
 * A numeric edit box with add and reduce buttons. It steps either a price, by one unit of the last
 * decimal place, or a quantity, by a fixed step. The setters fill the shared state: mode,
 * decimals, step, start number and maximum. onClick then builds a one-shot DealPriceClass or
 * DealAmountClass, which reads the box, computes the new value and writes it back. Whichever of
 * setDecimalNum or setStepRange was called last decides the mode, and text changes in the box are
 * forwarded to an optional TextChangedListener.
 */
package com.android.dazhihui.ui.delegate.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.util.BaseFuction;

import java.math.BigDecimal;

import org.jetbrains.annotations.NotNull;

/**
 * 加减控件
 */
public class AmountAdjustView extends FrameLayout implements View.OnClickListener {
    private EditText mEdAmount;
    private LinearLayout mLlReduce;
    private LinearLayout mLlAdd;
    /**
     * In exact mode the step labels on the buttons are shown; setDecimalNum only fills the add
     * label when this is already true, so setExactMode must be called first.
     */
    private boolean mExactMode = false;//true:使用精确模式  false:用一都以上的模式
    private int mDecimalNum = 0;//小数点后的位数
    private float mStepRange = 100;//点击加的时候加的单位
    private int mStartNum = 0;//从那个数字开始增加减少
    /**
     * Upper bound checked by both step classes; the input filter that also enforces it while
     * typing is installed only by setMaxValues, so by default typed text is not limited.
     */
    private double mMaxValues = Integer.MAX_VALUE;
    /**
     * Starts in price mode; setStepRange switches it to TYPE_AMOUNT and setDecimalNum switches it
     * back to TYPE_PRICE.
     */
    private int mType = 0;//0:代表处理价格的,1代表处理数量的,其实主要是一些列的方法不同
    private TextChangedListener mTextChangedListener;
    private static final int TYPE_PRICE = 0;//处理价格
    private static final int TYPE_AMOUNT = 1;//处理数量
    private TextView mTvAdd;
    private TextView mTvReduce;

    public AmountAdjustView(@NonNull @NotNull Context context) {
        this(context, null);
    }

    public AmountAdjustView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AmountAdjustView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // All the ids looked up below must exist in this layout, since listeners are set on the
        // results without null checks.
        LayoutInflater.from(getContext()).inflate(R.layout.view_amount_adjust, this, true);
        mEdAmount = ((EditText) findViewById(R.id.ed_amount));
        mLlReduce = ((LinearLayout) findViewById(R.id.ll_reduce));
        mTvReduce = ((TextView) findViewById(R.id.tv_reduce));
        mLlAdd = ((LinearLayout) findViewById(R.id.ll_add));
        mTvAdd = ((TextView) findViewById(R.id.tv_add));
        mLlAdd.setOnClickListener(this);
        mLlReduce.setOnClickListener(this);
        // The watcher is registered once and forwards each callback to whichever listener is
        // current, so setTextChangedListener can be called at any time, even with null to stop
        // forwarding.
        mEdAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (mTextChangedListener != null) {
                    mTextChangedListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mTextChangedListener != null) {
                    mTextChangedListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mTextChangedListener != null) {
                    mTextChangedListener.afterTextChanged(s);
                }
            }
        });
    }

    public EditText getEdAmount() {
        return mEdAmount;
    }

    /**
     * Trims a number string to 0, 1 or 2 decimals from its fraction rounded to hundredths: "3.0"
     * gives a = 0 and "3"; "12.5" gives a = 50, divisible by 10, so "12.5"; "1.23" gives a = 23
     * and "1.23". A non-numeric string makes Float.valueOf throw NumberFormatException.
     */
    public String getFloatValue(String mFloat) {
        Float num =Float.valueOf(mFloat);
        int a = Math.round((num-num.intValue())*100);
        if(a%100==0){
            return String.format("%.0f", num);
        }else if(a%10==0){
            return String.format("%.1f", num);
        }
        return String.format("%.2f", num);
    }

    /*返回编辑框里面的文字*/
    public String getText() {
        return mEdAmount.getText().toString();
    }

    @Override
    public void onClick(View view) {
        // A click on any view other than the two buttons is treated as an add.
        boolean add = true;
        if (view.getId() == R.id.ll_add) {
            add = true;
        } else if (view.getId() == R.id.ll_reduce) {
            add = false;
        }
        // A new handler is built per click with the current decimals or step, while the maximum
        // and start number are read from the outer fields when it runs.
        if (mType == TYPE_PRICE) {//处理价格
            new DealPriceClass(mDecimalNum, add).dealAmount();
        } else {
            new DealAmountClass(mStepRange, add).dealAmount();
        }
    }

    /*点击加减号的时候的背景颜色*/
    public void setControlBackground(int color) {
        mLlAdd.setBackgroundColor(color);
        mLlReduce.setBackgroundColor(color);
    }

    /*小数点的位数,默认为0*/
    public void setDecimalNum(int decimalNum) {
        this.mDecimalNum = decimalNum;
        // Setting decimals switches the control to price stepping even if setStepRange was called
        // before.
        mType = TYPE_PRICE;
        if (mExactMode) {
            // Cases 2 to 4 label one unit of the last decimal place; any other count falls back to
            // "0.01", matching the default step in DealPriceClass. Only the add label is changed.
            switch (decimalNum) {
                case 2:
                    mTvAdd.setText("0.01");
                    break;
                case 3:
                    mTvAdd.setText("0.001");

                    break;
                case 4:
                    mTvAdd.setText("0.0001");
                    break;
                default:
                    mTvAdd.setText("0.01");
                    break;
            }
        }
    }

    /*EditText,加减号是否可用*/
    public void setEnable(boolean enable) {
        mEdAmount.setEnabled(enable);
        mLlAdd.setEnabled(enable);
        mLlReduce.setEnabled(enable);
    }

    /*EditText 的框*/
    public void setEtFrame(int etFrame) {
        mEdAmount.setBackgroundResource(etFrame);
    }

    /*是否使用精确模式 true:使用精确模式(可以很精确的加减数量或者价格) false:加减的时候一步都是一都以上*/
    public void setExactMode(boolean exactMode) {
        this.mExactMode = exactMode;
        if (exactMode) {
            mTvAdd.setVisibility(VISIBLE);
            mTvReduce.setVisibility(VISIBLE);
        } else {
            mTvAdd.setVisibility(GONE);
            mTvReduce.setVisibility(GONE);
        }
    }

    /*价格或者数量的最大值,默认是整形的最大值*/
    public void setMaxValues(double maxValues) {
        this.mMaxValues = maxValues;
        // Replaces any filters already on the box with one range check from 0 to maxValues.
        mEdAmount.setFilters(new InputFilter[]{new NumberLimitFilter(0, maxValues)});
    }

    /*从哪个数开始加减 默认是0*/
    public void setStartNum(int startNum) {
        this.mStartNum = startNum;
    }

    /*设置处理数量一次性加减的范围,默认是加100*/
    public void setStepRange(float stepRange) {
        this.mStepRange = stepRange;
        // Switches to quantity stepping; the step is passed into a new DealAmountClass on each
        // click.
        mType = TYPE_AMOUNT;
    }

    /*设置显示多少*/
    public void setText(String str) {
        mEdAmount.setText(str);
        // Moves the cursor to the end so typing continues after the new text.
        mEdAmount.setSelection(mEdAmount.getText().length());
    }

    /*设置编辑框的文字改变监听*/
    public void setTextChangedListener(TextChangedListener textChangedListener) {
        this.mTextChangedListener = textChangedListener;
    }
    /**
     * Keeps an edit only if the resulting text parses as a BigDecimal within [min, max] inclusive;
     * returning "" drops the typed input and returning null accepts it, per the InputFilter
     * contract.
     */
    public static class NumberLimitFilter implements InputFilter {
        private BigDecimal mMinNumberLimit;
        private BigDecimal mMaxNumberLimit;

        /**
         * 构造函数，传入数据大小
         *
         * @param minLimit 最小值
         * @param maxLimit 最大值
         */
        public NumberLimitFilter(double minLimit, double maxLimit) {
            mMinNumberLimit = new BigDecimal(minLimit);
            mMaxNumberLimit = new BigDecimal(maxLimit);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // A pure deletion inserts nothing and is let through without a range check.
            if (end - start == 0) {
                return source;
            }
            // The candidate is the old text with the replaced range swapped for the new input, at
            // the cursor position. For example, dest "12" with the cursor at the end and source "3"
            // give "123".
            String strNumber = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                    + dest.subSequence(dend, dest.length());
            try {
                // Text that is not a number, such as a lone "." or "-", makes BigDecimal throw and
                // the edit is dropped; with max 100, dest "10" plus typed "5" gives "105", above
                // max, so the "5" is discarded.
                BigDecimal num = new BigDecimal(strNumber);
                if (num.compareTo(mMinNumberLimit) < 0) {
                    return "";
                }
                if (num.compareTo(mMaxNumberLimit) > 0) {
                    return "";
                }
            } catch (Exception e) {
                return "";
            }
            return null;
        }
    }
    //处理数量的时候的回调接口
    public interface DealAmountCallback {
        void dealAmount();
    }

    //处理数量
    public class DealAmountClass implements DealAmountCallback {
        private float mStepRange;
        private boolean mAdd = true;

        public DealAmountClass(float stepRange, boolean add) {
            this.mStepRange = stepRange;
            this.mAdd = add;
        }

        @Override
        public void dealAmount() {
            String s = mEdAmount.getText().toString();
            // An empty box counts as 0.
            if (TextUtils.isEmpty(s)) {
                s = "0";
            }
            float num = BaseFuction.getTransStrToFloat(s);
            if (mAdd) {
                //第一次添加的时候...
                if (num == 0 && mStartNum != 0) {
                    // new BigDecimal(float) keeps the float's exact binary value, so the sum
                    // string can carry many digits; getFloatValue trims it to at most two
                    // decimals.
                    BigDecimal value1 = new BigDecimal(num);
                    BigDecimal value2 = new BigDecimal(mStartNum);
                    String text = value1.add(value2).toString();
                    mEdAmount.setText(String.format("%s", getFloatValue(text)));
                } else if (num + mStepRange <= mMaxValues) {
                    BigDecimal value1 = new BigDecimal(num);
                    BigDecimal value2 = new BigDecimal(mStepRange);
                    String text = value1.add(value2).toString();
                    mEdAmount.setText(String.format("%s", getFloatValue(text)));
                }
            } else {
                //第一次减的时候...
                if (mStartNum != 0 && num == mStartNum) {
                    BigDecimal value1 = new BigDecimal(num);
                    BigDecimal value2 = new BigDecimal(mStartNum);
                    String text = value1.subtract(value2).toString();
                    mEdAmount.setText(String.format("%s", getFloatValue(text)));
                } else if (num >= mStepRange) {
                    BigDecimal value1 = new BigDecimal(num);
                    BigDecimal value2 = new BigDecimal(mStepRange);
                    String text = value1.subtract(value2).toString();
                    mEdAmount.setText(String.format("%s", getFloatValue(text)));
                }
            }
            // Cursor and focus are set even when the value did not change.
            mEdAmount.setSelection(mEdAmount.getText().length());
            mEdAmount.requestFocus();
        }
    }

    //处理价格
    public class DealPriceClass implements DealAmountCallback {
        private int mDecimalNum;
        private boolean mAdd = true;

        public DealPriceClass(int decimalNum, boolean add) {
            this.mDecimalNum = decimalNum;
            this.mAdd = add;
        }

        @Override
        public void dealAmount() {
            String s = mEdAmount.getText().toString();
            if (TextUtils.isEmpty(s)) {
                s = "0";
            }
            double num = BaseFuction.getTransStrToDouble(s);
            //点击加的时候,超过最大值就没必要增加了
            if (mAdd && num >= mMaxValues) {
                return;
            }
            //点击减的时候,确保是大于0的
            if (!mAdd && num <= 0) {
                return;
            }
            // The step and pattern follow the decimals passed in: 3 gives a step of 0.001 and the
            // pattern "0.000". Counts other than 2 to 4 use 0.01 and "0.00".
            switch (mDecimalNum) {
                case 2:
                    //一次移动一个单位
                    mEdAmount.setText(BaseFuction.getFormatString(mAdd ? num + 0.01 : num + (-0.01), "0.00"));
                    break;
                case 3:
                    mEdAmount.setText(BaseFuction.getFormatString(mAdd ? num + 0.001 : num + (-0.001), "0.000"));
                    break;
                case 4:
                    mEdAmount.setText(BaseFuction.getFormatString(mAdd ? num + 0.0001 : num + (-0.0001), "0.0000"));
                    break;
                default:
                    mEdAmount.setText(BaseFuction.getFormatString(mAdd ? num + 0.01 : num + (-0.01), "0.00"));
                    break;
            }
            mEdAmount.setSelection(mEdAmount.getText().length());
            mEdAmount.requestFocus();
        }
    }
    /*编辑框文字的改变*/
    public abstract static class TextChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //CharSequence s:变化前的内容
            //int start：删除部分位置（改变后）
            //int count：删除的数量
            //intafter：替换的数量
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //CharSequence s:变化后的内容
            //int start：删除或替换的位置（改变后）
            //int before：删除的数量
            //intcount：替换的数量
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
