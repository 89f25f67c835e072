/*
 * A narrow side menu of text-only radio items, built from a list of labels, with a close button
 * and two colour themes. setType clears and rebuilds the items through switType, which then
 * applies the current theme. Each item reports check changes back to this view. onCheckedChanged
 * keeps only one item checked, scrolls that item into view, forwards its index to the outside
 * listener and restyles every item. changeLookFace and check are the other entry points that
 * update the theme or the selection from outside.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;

import java.util.List;

public class MySideBarView extends LinearLayout implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    public static final int TYPE_MARKET_HS = 1;
    private ImageView closeBtn;
    private Context context;
    private LookFace mLookFace;
    private List<String> mMenuList;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private OnClickCloseBtnListener mOnClickCloseBtnListener;
    /**
     * Both XML constructors set this to 1 (TYPE_MARKET_HS), the only value for which switType
     * builds items.
     */
    private int mType;
    private RadioGroup mRadioGroup;
    private View rootView;
    private ScrollView scrollview;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CompoundButton compoundButton, int i, boolean z);
    }

    public interface OnClickCloseBtnListener {
        void onClickCloseBtn();
    }

    public MySideBarView(Context context) {
        this(context, null);
    }

    public MySideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mType = 1;
        init();
    }

    public MySideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mType = 1;
        init();
    }

    /**
     * The layout is inflated without attaching it so it can be added with a fixed width of dip70
     * and height -1 (match parent).
     */
    private void init() {
        this.mLookFace = SettingManager.getInstance().getLookFace();
        setOrientation(VERTICAL);
        this.rootView = LayoutInflater.from(getContext()).inflate(R.layout.my_side_bar_layout, this, false);
        this.mRadioGroup = (RadioGroup) this.rootView.findViewById(R.id.radioGroup);
        this.scrollview = (ScrollView) this.rootView.findViewById(R.id.scrollview);
        this.closeBtn = (ImageView) this.rootView.findViewById(R.id.close_btn);
        this.closeBtn.setOnClickListener(this);
        int width = getResources().getDimensionPixelSize(R.dimen.dip70);
        addView(this.rootView, width, -1);
    }

    /**
     * The checked item gets a different text colour from the others, so this must rerun after
     * every check change. Children are cast to MyRadioButton, so the group must hold only items
     * made by getRadioButton.
     */
    private void setLookFace() {
        if (this.mLookFace == LookFace.BLACK) {
            this.rootView.setBackgroundColor(-14538447);
            this.mRadioGroup.setBackgroundResource(R.drawable.my_side_bar_view_bg_black);
            for (int i = 0; i < this.mRadioGroup.getChildCount(); i++) {
                this.mRadioGroup.getChildAt(i).setBackgroundResource(R.drawable.my_side_bar_menu_item_black);
                if (((CompoundButton) this.mRadioGroup.getChildAt(i)).isChecked()) {
                    ((MyRadioButton) this.mRadioGroup.getChildAt(i)).setTextColor(-14699522);
                } else {
                    ((MyRadioButton) this.mRadioGroup.getChildAt(i)).setTextColor(-4934476);
                }
            }
            this.closeBtn.setImageResource(R.drawable.hs_close_black);
            return;
        }
        this.rootView.setBackgroundColor(-986896);
        this.mRadioGroup.setBackgroundResource(R.drawable.my_side_bar_view_bg_white);
        for (int i2 = 0; i2 < this.mRadioGroup.getChildCount(); i2++) {
            this.mRadioGroup.getChildAt(i2).setBackgroundResource(R.drawable.my_side_bar_menu_item_white);
            if (((CompoundButton) this.mRadioGroup.getChildAt(i2)).isChecked()) {
                ((MyRadioButton) this.mRadioGroup.getChildAt(i2)).setTextColor(-13539360);
            } else {
                ((MyRadioButton) this.mRadioGroup.getChildAt(i2)).setTextColor(-13882324);
            }
        }
        this.closeBtn.setImageResource(R.drawable.hs_close_white);
    }

    /**
     * Restyles only when the global theme differs from the cached one.
     */
    public void changeLookFace() {
        if (this.mLookFace != SettingManager.getInstance().getLookFace()) {
            this.mLookFace = SettingManager.getInstance().getLookFace();
            setLookFace();
        }
    }

    /**
     * Because the group is cleared first, a second call replaces the menu instead of appending to
     * it. A type other than 1 or an empty list leaves the group empty.
     */
    public void setType(Context context, int type, List<String> menuList) {
        this.mType = type;
        this.context = context;
        this.mMenuList = menuList;
        this.mRadioGroup.removeAllViews();
        switType(this.mType);
    }

    /**
     * Item ids are 0..n-1 in list order, and check and the reported positions rely on that.
     * Styling runs after all items exist.
     */
    public void switType(int type) {
        if (type == 1 && this.mMenuList != null && this.mMenuList.size() > 0) {
            for (int i = 0; i < this.mMenuList.size(); i++) {
                this.mRadioGroup.addView(getRadioButton(this.mMenuList.get(i), i));
            }
            setLookFace();
            this.mRadioGroup.setVisibility(VISIBLE);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.mOnCheckedChangeListener = onCheckedChangeListener;
    }

    /**
     * Single selection is enforced by hand: unchecking a previously checked item fires this method
     * again with false, so the listener also gets those events.
     */
    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            int i = 0;
            while (i < this.mRadioGroup.getChildCount()) {
                if (buttonView.getId() != this.mRadioGroup.getChildAt(i).getId()) {
                    ((CompoundButton) this.mRadioGroup.getChildAt(i)).setChecked(false);
                }
                i++;
            }
            // Puts the item about a third of a screen below the top. With top 900 and screen
            // height 1800 it scrolls to 300.
            this.scrollview.smoothScrollTo(0, buttonView.getTop() - (SettingManager.getInstance().getScreenHeight() / 3));
        }
        if (this.mOnCheckedChangeListener != null) {
            int position = getPostion(buttonView);
            this.mOnCheckedChangeListener.onCheckedChanged(buttonView, position, isChecked);
        }
        setLookFace();
    }

    public void setOnCheckedCloseBtnListener(OnClickCloseBtnListener onClickCloseBtnListener) {
        this.mOnClickCloseBtnListener = onClickCloseBtnListener;
    }

    private int getPostion(View view) {
        for (int i = 0; i < this.mRadioGroup.getChildCount(); i++) {
            if (this.mRadioGroup.getChildAt(i) == view) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Out-of-range positions are ignored. When id is not -1 and the item is already checked,
     * clearing first makes setChecked(true) change state, so scrolling and the listener run again.
     */
    public void check(int position, int id) {
        if (this.mRadioGroup.getChildAt(position) != null) {
            int viewId = this.mRadioGroup.getChildAt(position).getId();
            if (id != -1 && viewId == this.mRadioGroup.getCheckedRadioButtonId()) {
                this.mRadioGroup.clearCheck();
            }
            ((RadioButton) this.mRadioGroup.getChildAt(position)).setChecked(true);
        }
    }

    /**
     * The transparent button drawable hides the radio circle, leaving only text. Items are full
     * width and dip50 tall.
     */
    private RadioButton getRadioButton(String text, int id) {
        MyRadioButton button = new MyRadioButton(getContext());
        button.setId(id);
        button.setGravity(Gravity.CENTER);
        button.setText(text);
        button.setPadding(5, 0, 5, 0);
        button.setButtonDrawable(android.R.color.transparent);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
        int itemHight = getResources().getDimensionPixelSize(R.dimen.dip50);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHight);
        button.setLayoutParams(params);
        button.setOnCheckedChangeListener(this);
        return button;
    }

    /**
     * A usage statistic is logged before the close listener runs. Nothing happens when no listener
     * is set.
     */
    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (v.getId() == R.id.close_btn && this.mOnClickCloseBtnListener != null) {
            Functions.statisticsUserAction("", 20354);
            this.mOnClickCloseBtnListener.onClickCloseBtn();
        }
    }
}
