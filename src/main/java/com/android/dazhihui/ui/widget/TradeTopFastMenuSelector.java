/*
 * Builds a horizontally scrolling row of radio tabs from a string array and keeps at most one tab
 * checked. setMenuList rebuilds the tabs, giving each an id equal to its index, and check,
 * setBtnRes and onCheckedChanged rely on that. Tabs take the black-skin resources from XML
 * attributes when skin change is on and the look face is black, and fixed light resources
 * otherwise. When a tab becomes checked, the others are unchecked, it turns bold, its position
 * goes to the listener and the row scrolls toward it.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.screen.LookFace;

public class TradeTopFastMenuSelector extends LinearLayout implements CompoundButton.OnCheckedChangeListener {
    private int mBackgroundBlackSkin;
    /**
     * Index of the tab that uses the handle text color and background in the black skin. The
     * default -1 matches no tab, because ids start at 0.
     */
    private int mBtnNeedHandleIndex;
    private int mHandleBackgroundBlackSkin;
    private int mHandleTextColorBlackSkin;
    private HorizontalScrollView mHorizontalScrollView;
    private String[] mMenuList;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private RadioGroup mRadioGroup;
    /**
     * Width of the most recently built tab. All tabs in one menu get the same value, because size
     * is the menu length.
     */
    private int mRadioItemWith;
    private boolean mSupportSkinChange;
    private int mTextColorBlackSkin;
    public final int radioTextSize;
    public final int radioCheckedTextSize;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CompoundButton buttonView, int position, boolean isChecked);
    }

    public TradeTopFastMenuSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.radioTextSize = 15;
        this.radioCheckedTextSize = 15;
        // Reads the skin attributes with defaults before inflating. The radio group and scroll
        // view are looked up only after the layout is inflated into this view.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TradeTopFastMenuSelector, 0, 0);
        this.mSupportSkinChange = typedArray.getBoolean(R.styleable.TradeTopFastMenuSelector_supportSkinChange, false);
        this.mBtnNeedHandleIndex = typedArray.getInteger(R.styleable.TradeTopFastMenuSelector_btnNeedHandleIndex, -1);
        this.mTextColorBlackSkin = typedArray.getResourceId(R.styleable.TradeTopFastMenuSelector_textColorBlackSkin, R.color.market_tab_text_color_black);
        this.mBackgroundBlackSkin = typedArray.getResourceId(R.styleable.TradeTopFastMenuSelector_backgroundBlackSkin, R.drawable.trade_tab_header_bg_black);
        this.mHandleTextColorBlackSkin = typedArray.getResourceId(R.styleable.TradeTopFastMenuSelector_handleTextColorBlackSkin, R.color.market_tab_text_color_red);
        this.mHandleBackgroundBlackSkin = typedArray.getResourceId(R.styleable.TradeTopFastMenuSelector_handleBackgroundBlackSkin, R.drawable.trade_tab_header_bg_black);
        typedArray.recycle();
        LayoutInflater.from(context).inflate(R.layout.trade_top_fast_menu_layout, this);
        this.mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        this.mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.scrollview_radioGroup);
    }

    /**
     * Returns the child index of view in the radio group, or -1 when it is not a child. Since ids
     * equal indices, this matches the tab's id.
     */
    private int getPostion(View view) {
        for (int i = 0; i < this.mRadioGroup.getChildCount(); i++) {
            if (this.mRadioGroup.getChildAt(i) == view) {
                return i;
            }
        }
        return -1;
    }

    private RadioButton getRadioButton(String title, int id, int size) {
        DzhRadioButton dzhRadioButton = new DzhRadioButton(getContext());
        dzhRadioButton.setId(id);
        dzhRadioButton.setGravity(Gravity.CENTER);
        dzhRadioButton.setText(title);
        dzhRadioButton.setPadding(0, 0, 0, 0);
        dzhRadioButton.setButtonDrawable(android.R.color.transparent);
        setBtnRes(dzhRadioButton, id);
        dzhRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.radioTextSize);
        // More than five tabs get the fixed dip52 width, and up to five share the screen width
        // equally. Four tabs on a 1080 px screen are 270 px each. size is never 0 here, because
        // updateView returns early on an empty list.
        this.mRadioItemWith = getResources().getDimensionPixelSize(R.dimen.dip65);
        if (size > 5) {
            this.mRadioItemWith = getResources().getDimensionPixelSize(R.dimen.dip52);
        }
        if (size < 6) {
            this.mRadioItemWith = SettingManager.getInstance().getScreenWidth() / size;
        }
        dzhRadioButton.setLayoutParams(new LinearLayout.LayoutParams(this.mRadioItemWith, LinearLayout.LayoutParams.MATCH_PARENT));
        dzhRadioButton.setOnCheckedChangeListener(this);
        return dzhRadioButton;
    }

    /**
     * position is the tab id, which equals its index. The black skin applies only when skin change
     * is supported and the global look face is BLACK. Each call also sets this container's
     * background to the chosen skin's color.
     */
    private void setBtnRes(DzhRadioButton radioButton, int position) {
        boolean isBlackSkin = true;
        if (SettingManager.getInstance().getLookFace() != LookFace.BLACK) {
            isBlackSkin = false;
        }
        if (this.mSupportSkinChange && isBlackSkin) {
            radioButton.setTextColor(getResources().getColorStateList(this.mBtnNeedHandleIndex == position ? this.mHandleTextColorBlackSkin : this.mTextColorBlackSkin));
            radioButton.setBackgroundResource(this.mBtnNeedHandleIndex == position ? this.mHandleBackgroundBlackSkin : this.mBackgroundBlackSkin);
            setBackgroundColor(Color.parseColor("#1A1C26"));
            return;
        }
        radioButton.setTextColor(getResources().getColorStateList(R.color.market_tab_text_color));
        radioButton.setBackground(getResources().getDrawable(R.drawable.trade_tab_header_bg));
        setBackgroundColor(Color.parseColor("#FFFFFF"));
    }

    /**
     * Always removes the old tabs first, so a null or empty list leaves the group empty. Otherwise
     * it adds one tab per entry, with id i, and makes the group visible.
     */
    private void updateView() {
        this.mRadioGroup.removeAllViews();
        String[] strArr = this.mMenuList;
        if (strArr == null || strArr.length <= 0) {
            return;
        }
        int i = 0;
        while (true) {
            String[] strArr2 = this.mMenuList;
            if (i >= strArr2.length) {
                this.mRadioGroup.setVisibility(View.VISIBLE);
                return;
            } else {
                this.mRadioGroup.addView(getRadioButton(strArr2[i], i, strArr2.length));
                i++;
            }
        }
    }

    /**
     * Reapplies the skin resources to the existing tabs after the look face changes. The skin
     * setters below affect tabs only through this call or a new setMenuList.
     */
    public void changeLookFace() {
        if (this.mRadioGroup != null) {
            for (int i = 0; i < this.mRadioGroup.getChildCount(); i++) {
                if (this.mRadioGroup.getChildAt(i) instanceof DzhRadioButton) {
                    setBtnRes((DzhRadioButton) this.mRadioGroup.getChildAt(i), i);
                }
            }
        }
    }

    /**
     * Out-of-range indices do nothing, because getChildAt returns null for them. If the tab is
     * already checked, the group is cleared first, so setChecked(true) changes its state again and
     * the listener is notified again.
     */
    public void check(int index) {
        if (this.mRadioGroup.getChildAt(index) == null) {
            return;
        }
        if (this.mRadioGroup.getChildAt(index).getId() == this.mRadioGroup.getCheckedRadioButtonId()) {
            this.mRadioGroup.clearCheck();
        }
        ((RadioButton) this.mRadioGroup.getChildAt(index)).setChecked(true);
    }

    public boolean getSupportSkinChange() {
        return this.mSupportSkinChange;
    }

    /**
     * Only a change to checked is handled. The unchecks it triggers on other tabs come back here
     * with false and are ignored. Both branches set 15 sp text, so bold text alone marks the
     * checked tab.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            for (int i = 0; i < this.mRadioGroup.getChildCount(); i++) {
                if (buttonView.getId() != this.mRadioGroup.getChildAt(i).getId()) {
                    ((CompoundButton) this.mRadioGroup.getChildAt(i)).setChecked(false);
                }
                if (((RadioButton) this.mRadioGroup.getChildAt(i)).isChecked()) {
                    ((RadioButton) this.mRadioGroup.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_SP, this.radioTextSize);
                    ((RadioButton) this.mRadioGroup.getChildAt(i)).getPaint().setFakeBoldText(true);
                } else {
                    ((RadioButton) this.mRadioGroup.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
                    ((RadioButton) this.mRadioGroup.getChildAt(i)).getPaint().setFakeBoldText(false);
                }
            }
            if (this.mOnCheckedChangeListener != null) {
                this.mOnCheckedChangeListener.onCheckedChanged(buttonView, getPostion(buttonView), isChecked);
            }
            // Scrolls so the checked tab's left edge sits one third of the screen width from the
            // visible left edge. A tab at x 600 on a 1080 px screen scrolls to 240.
            this.mHorizontalScrollView.smoothScrollTo(buttonView.getLeft() - (SettingManager.getInstance().getScreenWidth() / 3), 0);
        }
    }

    public void setBackgroundBlackSkin(int backgroundBlackSkin) {
        this.mBackgroundBlackSkin = backgroundBlackSkin;
    }

    public void setBtnNeedHandleIndex(int btnNeedHandleIndex) {
        this.mBtnNeedHandleIndex = btnNeedHandleIndex;
    }

    public void setHandleBackgroundBlackSkin(int handleBackgroundBlackSkin) {
        this.mHandleBackgroundBlackSkin = handleBackgroundBlackSkin;
    }

    public void setHandleTextColorBlackSkin(int handleTextColorBlackSkin) {
        this.mHandleTextColorBlackSkin = handleTextColorBlackSkin;
    }

    /**
     * Replaces the menu and rebuilds every tab at once. Skin options and the handle index set
     * before this call are picked up by the new tabs.
     */
    public void setMenuList(String[] menuList) {
        this.mMenuList = menuList;
        updateView();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.mOnCheckedChangeListener = listener;
    }

    public void setSupportSkinChange(boolean supportSkinChange) {
        this.mSupportSkinChange = supportSkinChange;
    }

    public void setTextColorBlackSkin(int textColorBlackSkin) {
        this.mTextColorBlackSkin = textColorBlackSkin;
    }
}
