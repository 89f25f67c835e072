/*
 * A title bar that builds every part once in the constructor: left icon, message box with its dot,
 * search icon, title, radio tabs and news indicator. setType hides all of them, shows the set that
 * belongs to the chosen form and then reapplies the theme colours through changeLookFace. Taps go
 * through onClick, which uses the context from the last setType to open search or messages, toggle
 * the menu or finish the activity. Tabs made by buildTabs report changes through
 * OnCheckedChangeListener, using each button's id as its index.
 */
package com.android.dazhihui.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.screen.stock.MessageCenterList;
import com.torvetor.home.search.SearchStockActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Title bar of the main pages; {@link #setType} picks its form:
 * {@link #TYPE_NEWS} the news tabs ({@link #newsTabPageIndicator}) with search,
 * {@link #TYPE_SEARCH} a plain title (the first of the titles),
 * {@link #TYPE_TABS} the titles as radio tabs with a back arrow, and
 * {@link #TYPE_HOME} the home bar: menu, title, search and the messages with their red dot.
 */
public class DzhMainHeader extends RelativeLayout implements View.OnClickListener {

    /**
     * Any value other than these four falls into the default branch of setType and behaves like
     * TYPE_SEARCH.
     */
    public static final int TYPE_NEWS = 3;
    public static final int TYPE_SEARCH = 6;
    public static final int TYPE_TABS = 9;
    public static final int TYPE_HOME = 11;

    /** Tabs of the news header. */
    public NewsTabPageIndicator newsTabPageIndicator;

    private final ImageView mLeft;
    private final TextView mTitle;
    private final RadioGroup mRadioGroup;
    private final ImageView mSearch;
    private final ImageView mMessage;
    private final View mMessageRed;
    private final FrameLayout mMessageBox;
    private int mType;
    /**
     * Context from the last setType call; onClick starts activities from it and checks its type,
     * and falls back on getContext() when it is null.
     */
    private Context mOwner;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    /**
     * Index of the last tab checked, reset to -1 by buildTabs until a button is checked.
     */
    private int mCurrentPosition = -1;

    public DzhMainHeader(Context context) {
        this(context, null);
    }

    public DzhMainHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DzhMainHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // One size, 44dp, serves as the width of each side icon and as the default bar height in
        // onMeasure.
        int icon = dp(44);
        mLeft = new ImageView(context);
        mLeft.setScaleType(ImageView.ScaleType.CENTER);
        mLeft.setOnClickListener(this);
        LayoutParams leftParams = new LayoutParams(icon, ViewGroup.LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(mLeft, leftParams);

        mMessageBox = new FrameLayout(context);
        // RelativeLayout rules need ids, so the search icon can sit LEFT_OF the message box and
        // the news indicator LEFT_OF the search icon.
        mMessageBox.setId(View.generateViewId());
        mMessageBox.setOnClickListener(this);
        mMessage = new ImageView(context);
        mMessage.setScaleType(ImageView.ScaleType.CENTER);
        mMessage.setImageResource(R.drawable.main_header_message);
        mMessageBox.addView(mMessage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mMessageRed = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(0xFFEF3939);
        mMessageRed.setBackground(dot);
        FrameLayout.LayoutParams redParams = new FrameLayout.LayoutParams(dp(7), dp(7), Gravity.TOP | Gravity.RIGHT);
        redParams.setMargins(0, dp(11), dp(10), 0);
        // The dot starts hidden; only showNewsRed changes it.
        mMessageRed.setVisibility(GONE);
        mMessageBox.addView(mMessageRed, redParams);
        LayoutParams messageParams = new LayoutParams(icon, ViewGroup.LayoutParams.MATCH_PARENT);
        messageParams.addRule(ALIGN_PARENT_RIGHT);
        addView(mMessageBox, messageParams);

        mSearch = new ImageView(context);
        mSearch.setId(View.generateViewId());
        mSearch.setScaleType(ImageView.ScaleType.CENTER);
        mSearch.setImageResource(R.drawable.icon_search);
        mSearch.setOnClickListener(this);
        LayoutParams searchParams = new LayoutParams(icon, ViewGroup.LayoutParams.MATCH_PARENT);
        searchParams.addRule(LEFT_OF, mMessageBox.getId());
        searchParams.alignWithParent = true; // at the right edge while the message box is GONE (news bar)
        addView(mSearch, searchParams);

        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitle.setSingleLine(true);
        mTitle.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTitle, titleParams);

        mRadioGroup = new RadioGroup(context);
        mRadioGroup.setOrientation(RadioGroup.HORIZONTAL);
        mRadioGroup.setGravity(Gravity.CENTER);
        LayoutParams tabParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tabParams.addRule(CENTER_IN_PARENT);
        addView(mRadioGroup, tabParams);

        newsTabPageIndicator = new NewsTabPageIndicator(context);
        LayoutParams newsParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The news indicator takes all the width left of the search icon.
        newsParams.addRule(LEFT_OF, mSearch.getId());
        addView(newsTabPageIndicator, newsParams);

        // The bar starts as the search form with an empty title, because no titles are given.
        setType(context, TYPE_SEARCH, null);
    }

    /** One bar high (the icon size) unless the parent fixes the height: its parts fill that height. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST or UNSPECIFIED height, as a wrap_content parent gives, becomes exactly 44dp,
        // for example 132 px on a density-3 screen.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dp(44), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /**
     * Turns the bar into the given form; titles are the tabs of {@link #TYPE_TABS} or, for
     * {@link #TYPE_SEARCH}, the title (first entry).
     */
    public void setType(Context context, int type, List<String> titles) {
        // Every part is hidden first, so nothing from the previous form stays visible once the new
        // form shows its own parts.
        mOwner = context;
        mType = type;
        mLeft.setVisibility(GONE);
        mTitle.setVisibility(GONE);
        mRadioGroup.setVisibility(GONE);
        mSearch.setVisibility(GONE);
        mMessageBox.setVisibility(GONE);
        newsTabPageIndicator.setVisibility(GONE);
        switch (type) {
            case TYPE_NEWS:
                newsTabPageIndicator.setVisibility(VISIBLE);
                newsTabPageIndicator.setTransparent(true);
                mSearch.setVisibility(VISIBLE);
                break;
            case TYPE_TABS:
                mLeft.setVisibility(VISIBLE);
                mLeft.setImageResource(R.drawable.back_arrow);
                // Replaces any earlier tabs; null titles leave the group empty.
                buildTabs(titles);
                mRadioGroup.setVisibility(VISIBLE);
                break;
            case TYPE_HOME:
                mLeft.setVisibility(VISIBLE);
                mLeft.setImageResource(R.drawable.main_header_menu);
                mTitle.setVisibility(VISIBLE);
                mTitle.setText(R.string.app_name);
                mSearch.setVisibility(VISIBLE);
                mMessageBox.setVisibility(VISIBLE);
                break;
            case TYPE_SEARCH:
            default:
                mTitle.setVisibility(VISIBLE);
                // Null or empty titles give an empty title.
                mTitle.setText(titles != null && !titles.isEmpty() ? titles.get(0) : "");
                break;
        }
        // Runs after the visibility changes, so the news indicator is restyled only in the news
        // form.
        changeLookFace();
    }

    public int getType() {
        return mType;
    }

    private void buildTabs(List<String> titles) {
        // Button ids run 0..n-1 and equal their index, so check(index) and the listener's index
        // both refer to list positions.
        mRadioGroup.removeAllViews();
        mCurrentPosition = -1;
        List<String> list = titles == null ? new ArrayList<String>() : titles;
        for (int i = 0; i < list.size(); i++) {
            MyRadioButton rb = new MyRadioButton(getContext());
            rb.setId(i);
            rb.setText(list.get(i));
            rb.setGravity(Gravity.CENTER);
            // A transparent button drawable hides the radio circle, so only the text shows.
            rb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            rb.setPadding(dp(10), 0, dp(10), 0);
            rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        mCurrentPosition = buttonView.getId();
                    }
                    // Unchecked tabs are dimmed to 0.6 alpha and the checked one is fully opaque;
                    // both changes reach the outer listener.
                    buttonView.setAlpha(isChecked ? 1f : 0.6f);
                    if (mOnCheckedChangeListener != null) {
                        mOnCheckedChangeListener.onCheckedChanged(buttonView, buttonView.getId(), isChecked);
                    }
                }
            });
            mRadioGroup.addView(rb, new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Checks the tab at index (subIndex is the page's own sub tab, -1 for none). */
    public void check(int index, int subIndex) {
        // Out-of-range indexes are ignored; with three tabs, check(3, -1) changes nothing.
        if (index >= 0 && index < mRadioGroup.getChildCount()) {
            mRadioGroup.check(index);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    /** Red dot on the messages of the home bar. */
    public void showNewsRed(boolean show) {
        mMessageRed.setVisibility(show ? VISIBLE : GONE);
    }

    public void changeLookFace() {
        // The background follows the theme, while the title and tab text are white in both themes.
        boolean white = SettingManager.getInstance().getLookFace() == LookFace.WHITE;
        setBackgroundColor(getResources().getColor(white ? R.color.theme_white_head_bg_color : R.color.theme_black_head_bg_color));
        mTitle.setTextColor(Color.WHITE);
        for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
            ((TextView) mRadioGroup.getChildAt(i)).setTextColor(Color.WHITE);
        }
        // Only the news form's indicator is restyled; when it is hidden it is left alone.
        if (newsTabPageIndicator.getVisibility() == VISIBLE) {
            newsTabPageIndicator.changeLookFace();
        }
    }

    @Override
    public void onClick(View v) {
        Context context = mOwner != null ? mOwner : getContext();
        if (v == mSearch) {
            context.startActivity(new Intent(context, SearchStockActivity.class));
        } else if (v == mMessageBox) {
            context.startActivity(new Intent(context, MessageCenterList.class));
        } else if (v == mLeft) {
            // In the home form inside MainScreen the left icon toggles the side menu; otherwise,
            // as for the back arrow of the tabs form, it finishes the owning Activity.
            if (mType == TYPE_HOME && context instanceof MainScreen) {
                ((MainScreen) context).changeLeftMenu();
            } else if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    /** Tab change of a {@link #TYPE_TABS} bar; index is the tab's position. */
    public interface OnCheckedChangeListener {
        /**
         * index equals the button id that buildTabs assigned, which is the tab's position in the
         * titles.
         */
        void onCheckedChanged(CompoundButton view, int index, boolean isChecked);
    }
}
