/*
 * A horizontally scrolling tab strip: setChildList turns a list of titles into TabTextView
 * children of one IcsLinearLayout, then marks one of them selected. A tap on a tab goes to the
 * reselect listener and then to setCurrentItem, which flags the chosen child as selected, can
 * change text sizes, and posts a runnable that scrolls the strip so that tab sits in the middle.
 * Background and text colours come from the global day/night setting, which is read at
 * construction and again in changeLookFace. onDraw places an optional bitmap at the selected tab,
 * shifted toward a neighbour by positionOffset.
 */
package com.torvetor.market.wight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.IcsLinearLayout;
import com.android.dazhihui.ui.widget.TabTextView;
import com.torvetor.home.set.TypeFaceManager;
import com.torvetor.market.utils.DzhFontManager;

import java.util.List;

public class NewTitleIndicator extends HorizontalScrollView {
    /**
     * 选中标签索引
     */
    private int mSelectedTabIndex;
    /**
     * 选中标签字体大小、普通标签字体大小
     */
    private int mDefaultBoldSize = 16;
    /**
     * Both sizes are in sp and go through DzhFontManager. They are only used when
     * isChangeSelectedTextSize is true.
     */
    private int mDefaultSize = 14;
    /**
     * 选中标签重读监听器
     */
    private OnTabReselectedListener mTabReselectedListener;
    /**
     * 标签点击监听器
     */
    private final OnClickListener mTabClickListener = new OnClickListener() {
        // Nothing happens on a tap unless a reselect listener is set. When one is set, the
        // listener runs before the selection changes.
        public void onClick(View view) {
            TabTextView tabView = (TabTextView) view;
            int oldSelected = tabView.getIndex();
            if (mTabReselectedListener != null) {
                mTabReselectedListener.onTabReselected(oldSelected);
                mSelectedTabIndex = oldSelected;
                setCurrentItem(mSelectedTabIndex);
            }

        }
    };
    /**
     * 标签点击时选择器
     */
    private Runnable mTabSelector;
    /**
     * 标签数量小于mTabDisplayNumber:不能滚动标签；标签数量大于等于mTabDisplayNumber：可以滚动标签
     */
    private int mTabDisplayNumber;
    /**
     * 是否需要变大字体(选中后字体变大)
     */
    private boolean isChangeSelectedTextSize = false;
    /**
     * 标签最大宽度
     */
    private int mMaxTabWidth;
    /**
     * 适配数据
     */
    private List<String> mList;
    /**
     * 字体大小
     */
    private float textSize;
    /**
     * 标签容器
     */
    private IcsLinearLayout mTabLayout;
    // 当前的模式
    private LookFace mLookFace;
    /**
     * 是不是一直显示白色模式，默认值为false；true：永远显示白色背景，false：显示跟随全局模式
     */
    private boolean isOnlyShowWhite = false;

    public NewTitleIndicator(Context context) {
        this(context, null);
    }

    public NewTitleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default is 4. With fewer than 4 titles the tabs split the width evenly, and with 4
        // or more they wrap their text and the strip scrolls.
        mTabDisplayNumber = 4;
        init(context);
    }

    private void init(Context context) {
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setHorizontalFadingEdgeEnabled(false);
        // The mode is captured once here. Later global changes are picked up only through
        // changeLookFace.
        mLookFace = SettingManager.getInstance().getLookFace();

        mTabLayout = new IcsLinearLayout(context, R.attr.vpiTabPageIndicatorStyle);
        mTabLayout.setPadding(0, context.getResources().getDimensionPixelOffset(R.dimen.dip10), 0, context
                .getResources().getDimensionPixelOffset(R.dimen.dip10));
        // The strip stays invisible until addTab adds the first tab.
        setVisibility(INVISIBLE);
        addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // isOnlyShowWhite is still false at this point, because its setter can only run after the
        // constructor. So the first background always follows the global mode, and a later
        // setIsOnlyShowWhite needs setLookFace to be repainted.
        if (mLookFace == LookFace.WHITE || isOnlyShowWhite) {
            setBackgroundColor(getResources().getColor(R.color.theme_3x_white_market_bg));
        } else if (mLookFace == LookFace.BLACK) {
            setBackgroundColor(getResources().getColor(R.color.theme_3x_black_market_bg));
        }
        textSize = -1.0f;
        // The elder typeface raises both sizes by 4 sp: 16 becomes 20 and 14 becomes 18.
        if (TypeFaceManager.INSTANCE.isElderTypeFace()) {
            mDefaultBoldSize += 4;
            mDefaultSize += 4;
        }
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTabSelector != null) {
            // A scroll that was posted while detached is posted again, so the selected tab still
            // gets centred once the view is attached.
            post(mTabSelector);
        }
    }

    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the listeners leaves the current tabs unclickable after a reattach until
        // notifyDataSetChanged rebuilds them.
        unbind();
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
    }

    /***
     * 解除监听
     */
    private void unbind() {
        if (mTabLayout != null) {
            int count = mTabLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                TabTextView child = (TabTextView) mTabLayout.getChildAt(i);
                if (child != null) {
                    child.setOnClickListener(null);
                    Drawable[] drawable = child.getCompoundDrawables();
                    if (drawable != null && drawable.length > 0) {
                        for (Drawable d : drawable) {
                            if (d != null) {
                                // Removing the callbacks stops compound drawables from holding a
                                // reference back to their detached TextView.
                                d.setCallback(null);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 跟随全局设置更新日夜间模式
     */
    public void changeLookFace() {
        // Colours are only repainted when the global mode really differs from the cached one.
        if (mLookFace != SettingManager.getInstance().getLookFace()) {
            mLookFace = SettingManager.getInstance().getLookFace();
            setLookFace();
        }
    }

    public int getmSelectedTabIndex() {
        return mSelectedTabIndex;
    }

    /***
     * 设置数据改变
     */
    public void notifyDataSetChanged() {
        // Every tab is rebuilt from mList, so texts, colours and layout mode are all refreshed
        // together.
        mTabLayout.removeAllViews();
        int count = 0;

        if (mList != null) {
            count = mList.size();
        }
        CharSequence title;
        for (int i = 0; i < count; i++) {
            title = mList.get(i);
            if (title == null) {
                // A null title becomes an empty tab, so the indices still match the list
                // positions.
                title = "";
            }
            addTab(i, title);
        }
        // This only clamps an index above count. For example, index 5 with 3 titles becomes 2,
        // while an index equal to count is left for onDraw to handle.
        if (mSelectedTabIndex > count) {
            mSelectedTabIndex = count - 1;
        }
        requestLayout();
    }

    /**
     * 添加标签
     *
     * @param index 当前标签索引
     * @param text  当前标签文本
     */
    private void addTab(int index, CharSequence text) {
        setVisibility(View.VISIBLE);
        TabTextView textView = new TabTextView(getContext());
        textView.mIndex = index;
        textView.setFocusable(true);
        textView.setSingleLine(true);
        textView.setOnClickListener(mTabClickListener);

        // 设置字体大小
        if (textSize > 0) {
            textView.setTextSize(textSize);
        }

        textView.setText(text);
        if (mLookFace == LookFace.WHITE || isOnlyShowWhite) {
            textView.setTextColor(getResources().getColorStateList(R.color.market_new_tab_text_color));
        } else if (mLookFace == LookFace.BLACK) {
            textView.setTextColor(getResources().getColorStateList(R.color.market_new_tab_text_black_color));
        }
        // This 3dp dimension is the unit for horizontal padding. Scrollable tabs get 15dp on each
        // side.
        int reddotR = getResources().getDimensionPixelSize(R.dimen.dip3);
        textView.setGravity(Gravity.CENTER);

        int count = 0;
        if (mList != null) {
            count = mList.size();
        }
        // The mode depends on the total list size, not on the index, so all tabs in one list share
        // the same layout.
        if (mTabDisplayNumber > 0 && count >= mTabDisplayNumber) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            textView.setPadding(5 * reddotR, 0, 5 * reddotR, 0);
            // This is the scrollable mode, where each tab wraps its text and the strip can grow
            // wider than the view.
            mTabLayout.addView(textView, params);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            // Equal weights with fill-viewport give each tab the same share of the width. For
            // example, with 3 tabs in 360px each tab gets 120px.
            params.weight = 1;
            mTabLayout.addView(textView, params);
        }
    }

    /**
     * 动画切换到指定标签
     *
     * @param position 标签位置
     */
    private void animateToTab(final int position) {
        final View tabView = mTabLayout.getChildAt(position);
        if (mTabSelector != null) {
            // Only the latest request is kept, so quick changes of selection scroll to the last
            // tab only.
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new Runnable() {
            public void run() {
                // This centres the tab. For a tab at left 300 with width 100 in a 400px view, 300
                // - (400 - 100) / 2 = 150.
                final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                mTabSelector = null;
            }
        };
        // Posting the runnable waits for layout, so getLeft and getWidth are valid even just after
        // the tabs were rebuilt.
        post(mTabSelector);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mList == null) {
            return;
        }
        int count = mList.size();
        if (count == 0) {
            return;
        }
        if (mSelectedTabIndex >= count) {
            // An index past the end is corrected to the last tab instead of drawing.
            // setCurrentItem then redraws the tabs.
            setCurrentItem(count - 1);
            return;
        }
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        float positionOffset = this.positionOffset;
        if (tabView == null) {
            tabView = new TabTextView(getContext());
            tabView.setSelected(true);
            tabView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The colour of this helper view follows the mode, which also covers LookFace values other
        // than white.
        if (mLookFace == LookFace.WHITE || isOnlyShowWhite) {
            tabView.setBackgroundColor(getResources().getColor(R.color.theme_3x_white_market_bg));
        } else {
            tabView.setBackgroundColor(getResources().getColor(R.color.theme_3x_black_market_bg));
        }
        LinearLayout tabLayout = mTabLayout;
        // nowTab is looked up again when no bitmap exists or when the selection moved to a
        // different child.
        if (bitmap == null || (nowTab != tabLayout.getChildAt(mSelectedTabIndex))) {
            nowTab = tabLayout.getChildAt(mSelectedTabIndex);
        }
        int animDistance = 0;
        int selectLeft = nowTab.getLeft();
        // The sign of positionOffset picks the neighbour. A negative value needs a tab before the
        // selected one, and a positive value needs a tab after it.
        if (positionOffset < 0) {
            animDistance = selectLeft - tabLayout.getChildAt(mSelectedTabIndex - 1).getLeft();
        } else if (positionOffset > 0) {
            animDistance = tabLayout.getChildAt(mSelectedTabIndex + 1).getLeft() - selectLeft;
        }
        if (bitmap != null) {
            // For example, with selectLeft 200, the next tab at 320 and positionOffset 0.5, the x
            // position is paddingLeft + 200 + 60.
            canvas.drawBitmap(bitmap, paddingLeft + selectLeft + positionOffset * animDistance, paddingTop, null);
        }

    }

    public static Bitmap convertViewToBitmap(View view, int bitmapWidth, int bitmapHeight) {
        // The view is measured with exact specs, so the bitmap matches the requested size whatever
        // the view's own layout params say.
        view.measure(MeasureSpec.makeMeasureSpec(bitmapWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(bitmapHeight, MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        // The bitmap comes from the view's drawing cache rather than a new allocation, so it is
        // tied to that view's cache.
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    private Bitmap bitmap;
    private View nowTab;

    private TabTextView tabView;

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final boolean lockedExpanded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY;
        // With an exact width, fill-viewport stretches the tab layout to the full width, which the
        // weight-1 tabs need to share it.
        setFillViewport(lockedExpanded);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * This is set from outside before a redraw. Its sign and size move the bitmap toward the
     * previous or next tab, as traced in onDraw.
     */
    public float positionOffset;

    /**
     * 设置标签
     *
     * @param titles 标签标题
     * @param item   选中标签索引
     */
    public void setChildList(List<String> titles, int item) {
        mList = titles;
        // The tabs are rebuilt before selecting, so setCurrentItem works on the new children.
        notifyDataSetChanged();
        setCurrentItem(item);
    }

    public void removeRedDot(int position) {
        TabTextView child = (TabTextView) mTabLayout.getChildAt(position);
        // Level 0 clears the red dot. position must be an existing tab index, because getChildAt
        // returns null otherwise.
        child.setRedHot(0);

    }

    public void setCurrentItem(int item) {
        if (mList == null) {
            // setChildList has to run first. Even an empty list passes this check.
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mSelectedTabIndex = item;
        final int tabCount = mTabLayout.getChildCount();
        // An item outside 0 to tabCount - 1 leaves every tab unselected and starts no scroll.
        for (int i = 0; i < tabCount; i++) {
            final TabTextView child = (TabTextView) mTabLayout.getChildAt(i);
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
            if (isSelected) {
                animateToTab(item);
                if (isChangeSelectedTextSize) {
                    child.setTextSize(TypedValue.COMPLEX_UNIT_SP, DzhFontManager.getInstance().getDzhFontSizeSpValue(mDefaultBoldSize));
                }
            } else {
                if (isChangeSelectedTextSize) {
                    child.setTextSize(TypedValue.COMPLEX_UNIT_SP, DzhFontManager.getInstance().getDzhFontSizeSpValue(mDefaultSize));
                }
            }
        }

    }

    /**
     * 更新标签标题红点
     *
     * @param position 标签位置
     * @param isRedHot 红点类型（1、2、3）
     */
    public void setRedDot(int position, int isRedHot) {
        TabTextView child = (TabTextView) mTabLayout.getChildAt(position);
        // Only levels 1, 2 and 3 are applied. Any other value leaves the dot unchanged, and
        // position must be an existing tab.
        if (isRedHot == 1) {
            child.setRedHot(isRedHot);
        } else if (isRedHot == 2) {
            child.setRedHot(isRedHot);

        } else if (isRedHot == 3) {
            child.setRedHot(isRedHot);
        }
    }

    /**
     * 设置日夜间模式下的布局
     */
    public void setLookFace() {
        // The same white-first rule as addTab is used. A LookFace that is neither white nor black
        // leaves all colours unchanged.
        if (mLookFace == LookFace.WHITE || isOnlyShowWhite) {
            setBackgroundColor(getResources().getColor(R.color.theme_3x_white_market_bg));
            if (mTabLayout != null)
                for (int i = 0; i < mTabLayout.getChildCount(); i++) {
                    TabTextView textView = (TabTextView) mTabLayout.getChildAt(i);
                    textView.setTextColor(getResources().getColorStateList(R.color.market_new_tab_text_color));

                }
            invalidate();
            // The bitmap is dropped, so onDraw draws nothing at the selected tab until another one
            // is set.
            bitmap = null;
        } else if (mLookFace == LookFace.BLACK) {
            setBackgroundColor(getResources().getColor(R.color.theme_3x_black_market_bg));
            if (mTabLayout != null)
                for (int i = 0; i < mTabLayout.getChildCount(); i++) {
                    TabTextView textView = (TabTextView) mTabLayout.getChildAt(i);
                    textView.setTextColor(getResources().getColorStateList(R.color.market_new_tab_text_black_color));
                }
            invalidate();
            bitmap = null;
        }
    }

    /**
     * 选中标签重读监听器
     */
    public interface OnTabReselectedListener {
        /**
         * @param position 重新选中的标签位置
         */
        public void onTabReselected(int position);
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        mTabReselectedListener = listener;
    }

    /**
     * This only affects tabs built afterwards, so call it before setChildList or
     * notifyDataSetChanged.
     */
    public void setTabDisplayNumber(int count) {
        mTabDisplayNumber = count;
    }

    /**
     * 设置是否变大字体
     *
     * @param isChange
     */
    public void setChangeSelectedTextSize(boolean isChange) {
        // The new setting is applied on the next call to setCurrentItem.
        isChangeSelectedTextSize = isChange;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /**
     * 设置是不是一直显示白色模式，默认值为false；true：永远显示白色背景，false：显示跟随全局模式
     *
     * @param isOnlyShowWhite
     */
    public void setIsOnlyShowWhite(boolean isOnlyShowWhite) {
        // Tabs already shown keep their colours until setLookFace or notifyDataSetChanged runs
        // again.
        this.isOnlyShowWhite = isOnlyShowWhite;
    }
}
