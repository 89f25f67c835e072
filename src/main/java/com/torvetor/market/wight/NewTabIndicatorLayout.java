/*
 * Shows a horizontally scrolling row of tappable text tabs built from a list of strings, keeps one
 * tab selected and scrolls that tab to the middle of the view. setChildList stores the list,
 * notifyDataSetChanged builds one TabTextView per entry inside an IcsLinearLayout, and
 * setCurrentItem then marks the selection, can resize the selected and unselected text, and posts
 * a scroll runnable. A tab click reports the tab's index to the listener and then selects that
 * tab. Detaching strips the tabs' click listeners and cancels the pending scroll, and attaching
 * restores both. onDraw draws a bitmap, when one is held, under the selected tab, shifted toward a
 * neighbouring tab by the public positionOffset.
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

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.IcsLinearLayout;
import com.android.dazhihui.ui.widget.TabTextView;
import com.blankj.utilcode.util.SizeUtils;
import com.torvetor.home.set.TypeFaceManager;
import com.torvetor.market.utils.DzhFontManager;
import com.torvetor.support.skinmanage.QMUISkinHelper;
import com.torvetor.support.skinmanage.QMUISkinValueBuilder;

import java.util.List;

/**
 * Horizontally scrolling row of text tabs.
 */
public class NewTabIndicatorLayout extends HorizontalScrollView {

    /**
     * Interface definition for a callback to be invoked when a tab is
     * clicked.
     */
    public interface OnTabReselectedListener {

        /**
         * Callback when a tab is clicked.
         *
         * @param position Index of the clicked tab.
         */
        void onTabReselected(int position);
    }

    /**
     * Size in sp for the selected tab when resizing is on and no custom size is set; init adds 6
     * to both defaults for the elder typeface, giving 29 and 24.
     */
    private int mDefaultBoldSize = 23;

    private int mDefaultSize = 18;
    /**
     * -1 means no custom size; addTab applies it only when positive, and setCurrentItem uses it
     * whenever it is not -1.
     */
    private float textSize;
    private int mTextColorAttr = R.attr.skin_option_edit_tab_color;
    private Runnable mTabSelector;
    private boolean isChangeSelectedTextSize = false;

    /**
     * Shared by every tab and reads the index from TabTextView, so each child must be one. The
     * selection changes only when a listener is set, and the listener runs before
     * mSelectedTabIndex is updated.
     */
    private final View.OnClickListener mTabClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            TabTextView tabView = (TabTextView) view;
            final int oldSelected = tabView.getIndex();

            if (mTabReselectedListener != null) {
                mTabReselectedListener.onTabReselected(oldSelected);
                mSelectedTabIndex = oldSelected;
                setCurrentItem(mSelectedTabIndex);
            }
        }
    };

    private IcsLinearLayout mTabLayout;
    private List<String> mList;
    private int mSelectedTabIndex;

    public int getmSelectedTabIndex() {
        return mSelectedTabIndex;
    }

    private OnTabReselectedListener mTabReselectedListener;

    public NewTabIndicatorLayout(Context context) {
        this(context, null);
    }

    public NewTabIndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalFadingEdgeEnabled(false);
        mTabLayout = new IcsLinearLayout(context, R.attr.vpiTabPageIndicatorStyle);
        // Stays hidden until addTab adds a tab, so an empty or null list leaves the row invisible.
        setVisibility(View.INVISIBLE);
        addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textSize = -1;
        if (TypeFaceManager.INSTANCE.isElderTypeFace()) {
            mDefaultBoldSize += 6;
            mDefaultSize += 6;
        }
    }

    /**
     * Releases the click listeners and drawable callbacks of all tabs.
     */
    private void unbind() {
        if (mTabLayout != null) {
            int cc = mTabLayout.getChildCount();
            for (int i = 0; i < cc; i++) {
                TabTextView t1 = (TabTextView) mTabLayout.getChildAt(i);
                if (t1 != null) {
                    t1.setOnClickListener(null);
                    final Drawable[] arr = t1.getCompoundDrawables();
                    if (arr != null && arr.length > 0) {
                        for (Drawable d : arr) {
                            if (d != null) {
                                d.setCallback(null);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The click listeners were released on detach, so they are set again here.
        if (mTabLayout != null) {
            int cc = mTabLayout.getChildCount();
            for (int i = 0; i < cc; i++) {
                View child = mTabLayout.getChildAt(i);
                if (child != null) {
                    child.setOnClickListener(mTabClickListener);
                }
            }
        }
        // Runs again a scroll that onDetachedFromWindow cancelled before it could run.
        if (mTabSelector != null) {
            // Re-post the selector we saved
            post(mTabSelector);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Tabs lose their click listeners here and get them back in onAttachedToWindow or when
        // notifyDataSetChanged rebuilds them.
        unbind();
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
    }

    private void animateToTab(int position) {
        final View tabView = mTabLayout.getChildAt(position);
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        // Posted so that tab positions are read after layout. Example: tab left 300, tab width
        // 100, view width 400 gives 300 - 150 = 150, which centres the tab. Clearing the field
        // after running stops onAttachedToWindow from posting it again.
        mTabSelector = new Runnable() {
            public void run() {
                final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                mTabSelector = null;
            }
        };
        post(mTabSelector);
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        mTabReselectedListener = listener;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an exact width, fillViewport stretches the tab row to the full width when the tabs
        // are narrower than the view.
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * setChildList must be called first, or this throws. With resizing on, the selected tab gets
     * textSize * 1.3 (16 becomes 20.8) or mDefaultBoldSize, and the others get textSize or
     * mDefaultSize, each mapped through DzhFontManager.
     */
    public void setCurrentItem(int item) {
        if (mList == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mSelectedTabIndex = item;
        final int tabCount = mTabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final TabTextView child = (TabTextView) mTabLayout.getChildAt(i);
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
            if (isSelected) {
                // Any earlier pending scroll is cancelled, so only the newest selection scrolls.
                animateToTab(item);
                if (isChangeSelectedTextSize) {
                    if (textSize != -1) {
                        child.setTextSize(TypedValue.COMPLEX_UNIT_SP, DzhFontManager.getInstance().getDzhFontSizeSpValue(textSize
                                * 1.3f));
                    } else {
                        child.setTextSize(TypedValue.COMPLEX_UNIT_SP, DzhFontManager.getInstance().getDzhFontSizeSpValue(mDefaultBoldSize));
                    }
                }
            } else {
                if (isChangeSelectedTextSize) {
                    if (textSize != -1) {
                        child.setTextSize(TypedValue.COMPLEX_UNIT_SP, DzhFontManager.getInstance().getDzhFontSizeSpValue(textSize));
                    } else {
                        child.setTextSize(TypedValue.COMPLEX_UNIT_SP, DzhFontManager.getInstance().getDzhFontSizeSpValue(mDefaultSize));
                    }
                }
            }
        }
    }

    private View nowTab = null;
    private TabTextView tabView;
    private Bitmap bitmap;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        if (mList == null)
            return;

        final int tabCount = mList.size();
        if (tabCount == 0) {
            return;
        }

        // The index is stale after the list shrank; the selection moves to the last tab and this
        // frame draws nothing more.
        if (mSelectedTabIndex >= tabCount) {
            setCurrentItem(tabCount - 1);
            return;
        }
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        if (tabView == null) {
            tabView = new TabTextView(getContext());
            tabView.setSelected(true);
            tabView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Tracks the selected tab view, whose left edge sets where the bitmap is drawn.
        if (bitmap == null || nowTab != mTabLayout.getChildAt(mSelectedTabIndex)) {
            nowTab = mTabLayout.getChildAt(mSelectedTabIndex);
        }
        if (nowTab == null) {
            return;
        }

        int x = nowTab.getLeft();
        int between = 0;
        // The sign of positionOffset picks the neighbour. Example: x 200, next tab left 320,
        // offset 0.5 gives between 120, and the bitmap is drawn at 200 + 60 = 260 plus left
        // padding.
        if (positionOffset < 0) {
            between = x - mTabLayout.getChildAt(mSelectedTabIndex - 1).getLeft();
        } else if (positionOffset > 0) {
            between = mTabLayout.getChildAt(mSelectedTabIndex + 1).getLeft() - x;
        }

        if (bitmap != null) {
            canvas.drawBitmap(bitmap, x + between * this.positionOffset + paddingLeft,
                    paddingTop, null);

        }
    }

    /**
     * Removes all tabs and builds them again from mList, turning null titles into empty text; it
     * does not restyle the selection, which is why setChildList calls setCurrentItem afterwards.
     */
    public void notifyDataSetChanged() {
        mTabLayout.removeAllViews();
        int tabCount = 0;
        if (mList != null) {
            tabCount = mList.size();
        }

        for (int i = 0; i < tabCount; i++) {
            String title = mList.get(i);
            if (title == null) {
                title = "";
            }
            addTab(i, title);
        }
        if (mSelectedTabIndex > tabCount) {
            mSelectedTabIndex = tabCount - 1;
        }
        requestLayout();
    }

    /**
     * The index stored in mIndex is what the click listener reports, so it must match the tab's
     * position in mList.
     */
    private void addTab(int index, CharSequence text) {
        this.setVisibility(View.VISIBLE);

        TabTextView tabView = new TabTextView(getContext());
        tabView.mIndex = index;
        tabView.setFocusable(true);
        tabView.setSingleLine(true);

        tabView.setOnClickListener(mTabClickListener);
        // Applied only when positive, so the default -1 keeps the view's own text size.
        if (textSize > 0) {
            tabView.setTextSize(textSize);
        }
        tabView.setText(text);
        tabView.setTextColor(getResources().getColorStateList(R.color.torvetor_color_market_dark_tab));
        tabView.setGravity(Gravity.BOTTOM);
        tabView.setPadding(SizeUtils.dp2px(8), 0, SizeUtils.dp2px(8), 0);

        // The builder comes from a pool and goes back with release; the skin text colour uses
        // mTextColorAttr as it is when the tab is built, so setTextColorAttr must come before
        // setChildList to affect those tabs.
        QMUISkinValueBuilder builder = QMUISkinValueBuilder.acquire();
        builder.textColor(mTextColorAttr);
        QMUISkinHelper.setSkinValue(tabView, builder);
        builder.release();

        mTabLayout.addView(tabView);
    }

    /**
     * Set by the caller as a fraction of the gap to the previous tab (negative) or the next tab
     * (positive); onDraw reads it.
     */
    public float positionOffset;

    /**
     * Order matters: store the list, build the tabs, then select, because setCurrentItem needs
     * both mList and the tab views.
     */
    public void setChildList(List<String> list, int selectIndex) {
        mList = list;
        notifyDataSetChanged();
        setCurrentItem(selectIndex);
    }

    public void setTextColorAttr(int textColorAttr) {
        mTextColorAttr = textColorAttr;
    }

    /**
     * Affects tabs built afterwards and the sizes applied by the next setCurrentItem.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /**
     * Read only by setCurrentItem, so it takes effect at the next selection.
     */
    public void setChangeSelectedTextSize(boolean changeSelectedTextSize) {
        isChangeSelectedTextSize = changeSelectedTextSize;
    }

}
