/*
 * Draws a horizontally scrolling tab strip for a ViewPager, with a sliding indicator under the
 * current tab. setViewPager registers this view as the pager's page-change listener, and
 * notifyDataSetChanged builds one TabTextView per adapter page inside mTabLayout. Pager scroll
 * callbacks store currentPage and pageOffset and invalidate. onDraw then paints a cached indicator
 * bitmap under the current tab, shifted toward the neighbouring tab by that offset. setCurrentItem
 * keeps selection, text size and bold state in step across the tabs and scrolls the chosen tab
 * toward the centre. Colours follow the look-face setting, and setViewPager must run before
 * setCurrentItem, notifyDataSetChanged or setNumberValue.
 */
package com.torvetor.market.wight;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.IconPagerAdapter;
import com.android.dazhihui.ui.widget.IcsLinearLayout;
import com.android.dazhihui.ui.widget.PageIndicator;
import com.android.dazhihui.ui.widget.TabTextView;
import com.android.dazhihui.util.Functions;
import com.torvetor.market.utils.DzhFontManager;

import java.util.HashMap;

public class MarketTabPageIndicator extends HorizontalScrollView implements PageIndicator {

    /**
     * Title text used when no title is provided by the adapter.
     */
    private static final CharSequence EMPTY_TITLE = "";
    /**
     * Read from SettingManager at construction and again by changeLookFace; only WHITE and BLACK
     * change colours, and any other value leaves the current colours in place.
     */
    private LookFace mLookFace;
    /**
     * Interface for a callback when the selected tab has been reselected.
     */
    public interface OnTabReselectedListener {
        void onTabReselected(int position);
    }

    /**
     * When non-zero, replaces the theme drawable on the default indicator view at every onDraw.
     * The cached bitmap is only redrawn when its cache key changes.
     */
    private int bgRes;

    /**
     * Tab text view used to render the indicator bitmap.
     */
    private TabTextView tab;

    /**
     * Sizes for the selected and unselected tabs, passed through DzhFontManager before use; the
     * larger one is applied only while isChangeSelectedTextSize is true.
     */
    private int mDefaultBoldSize = 18;
    private int mDefaultSize = 16;
    /**
     * Passed to ViewPager.setCurrentItem when a tab is clicked; setCurrentItem called from code
     * does not use it.
     */
    private boolean mScrollSmooth = true;
    private boolean mclickUserAction = false;
    /**
     * TODO 是否需要特殊处理所有Tab都为满屏平分Tab的情况
     */
    private boolean isSpecialTab = false;
    /**
     * TODO 平分tab以及特殊Tab的显示
     */
    private boolean isDivideTabwithDisplayNum = false;
    /**
     * 慧心首页只有一个 默认隐藏tab
     */
    private boolean isHuixinHomeOnlyOne = false;
    /**
     * Maps the clicked tab to its page. Because this view is the pager's listener, a page change
     * comes back through onPageSelected, which updates the tab states.
     */
    private final View.OnClickListener mTabClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            TabTextView tabView = (TabTextView) view;
            int oldSelected = mViewPager.getCurrentItem();
            int newSelected = tabView.getIndex();
            // This fires before the pager moves, and only when the clicked tab is the current one.
            if (oldSelected == newSelected && mTabReselectedListener != null) {
                mTabReselectedListener.onTabReselected(newSelected);
            }
            mViewPager.setCurrentItem(newSelected, mScrollSmooth);
        }
    };

    /**
     * mListener receives every forwarded pager event. While the view is detached, the listener is
     * parked in mDetachedListener so that no events reach it.
     */
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private ViewPager.OnPageChangeListener mDetachedListener;
    private OnTabReselectedListener mTabReselectedListener;

    /**
     * Child i is the tab for page i, and the casts throughout assume every child is a TabTextView.
     */
    private IcsLinearLayout mTabLayout;
    private int mMaxTabWidth;
    private int mSelectedTabIndex;
    private boolean isChangeSelectedTextSize = false;
    /**
     * Left page of the pair being scrolled, as reported by onPageScrolled; onDraw clamps it when
     * it is past the last page.
     */
    public int currentPage;
    /**
     * Fraction from onPageScrolled, normally in [0, 1); onDraw multiplies it by the gap to the
     * neighbouring tab.
     */
    public float pageOffset;
    /**
     * Off-screen view that is only rendered into the bitmap in the default indicator mode; it is
     * never added to the layout.
     */
    private TabTextView tabView;
    private int mIndicatorWidth;//自定义滑条width屬性，
    /**
     * Cached indicator image shared by both drawing modes. Setting it to null forces a rebuild on
     * the next onDraw.
     */
    private Bitmap bitmap;
    /**
     * Template inflated once for the fit-text and fixed-width modes; its tab and indicator
     * children are kept in the tab and indicator fields.
     */
    private View createBitmapView;

    /**
     * Together with nowTab and bitmap, forms the cache key: a different current tab or a changed
     * width triggers a rebuild.
     */
    private int nowTabWidth;//当前View宽度
    private View nowTab;//当前View
    private int mTabDisplayNumber = 5;
    /**
     * 是否只显示白天
     */
    private boolean isOnlyShowWhite = false;
    /**
     * 自定义滑动条的宽度是否适应文字
     */
    private boolean indicatorWidthFitText = false;
    /**
     * 文字颜色 stateListRes
     */
    private @ColorRes
    int textColorStateListRes = 0;
    /**
     * 滑条的背景资源
     */
    private int tabIndicatorBgRes = 0;
    /**
     * Exists only after createBitmapViewFitText has inflated the template, so setTabBgAndColor can
     * recolour it only after that.
     */
    private View indicator;
    /**
     * Page index mapped to the badge count shown by setHtmlString; an index with no entry shows 0.
     */
    private HashMap<Integer, Integer> numberMap;
    private boolean isShowNumberInfo = false;
    /**
     * 滑条宽度是否需要固定宽度
     */
    private boolean indicatorWithFixed;
    /**
     * 是否绘制滑条（子类可关闭）
     */
    protected boolean drawIndicator = true;

    public MarketTabPageIndicator(Context context) {
        this(context, null);
    }

    /**
     * initAttr reads the indicator width and builds mTabLayout, so every other method can assume
     * the layout exists.
     */
    public MarketTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
    }

    /**
     * initAttr starts the strip INVISIBLE, and the first tab added makes it visible unless
     * isHuixinHomeOnlyOne is set. Text colour is set only for the WHITE or BLACK look face.
     * Padding is six times the dip2 dimension on each side and twice it on top.
     */
    private void addTab(int index, CharSequence text, int iconResId) {
        if (!isHuixinHomeOnlyOne){
            setVisibility(View.VISIBLE);
        }
        TabTextView tabView = new TabTextView(getContext());
        tabView.mIndex = index;
        tabView.setFocusable(true);
        tabView.setOnClickListener(mTabClickListener);
        tabView.setText(text);
        tabView.setMaxLines(1);
        if (mLookFace == LookFace.WHITE || isOnlyShowWhite) {
            tabView.setTextColor(getResources().getColor(R.color.torvetor_market_tab_white));
        } else if (mLookFace == LookFace.BLACK) {
            tabView.setTextColor(getResources().getColor(R.color.torvetor_color_market_dark_tab));
        }
        int dipWidth = getResources().getDimensionPixelSize(R.dimen.dip2);
        tabView.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        tabView.setPadding(dipWidth * 6, dipWidth * 2, dipWidth * 6, 0);
        mTabLayout.addView(tabView, lp);
    }

    /**
     * Posts the scroll so that it runs after layout has given the tabs their positions, and
     * cancels a pending scroll first so that only the latest selection wins.
     */
    private void animateToTab(final int position) {
        final View tabView = mTabLayout.getChildAt(position);
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new Runnable() {
            public void run() {
                // Centres the tab: with a left of 400, a tab width of 100 and a strip width of
                // 300, it scrolls to 400 - (300 - 100) / 2 = 300.
                final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                // Cleared once it has run, so onAttachedToWindow re-posts only a scroll that is
                // still pending.
                mTabSelector = null;

            }
        };
        post(mTabSelector);
    }

    private Runnable mTabSelector;

    /**
     * Builds the indicator bitmap for the fit-text and fixed modes. The layout is chosen by
     * indicatorWithFixed the first time only, and later flag changes keep the first template.
     */
    private void createBitmapViewFitText() {
        if (createBitmapView == null) {
            if (indicatorWithFixed){
                createBitmapView = LayoutInflater.from(getContext()).inflate(R.layout.layout_create_bitmap_fixed, null);
            }else {
                createBitmapView = LayoutInflater.from(getContext()).inflate(R.layout.torvetor_layout_create_bitmap, null);
            }
            tab = (TabTextView) createBitmapView.findViewById(R.id.tabTextView);
            indicator = createBitmapView.findViewById(R.id.indicator);
            TextView textView = tab;
            textView.setTextSize(isChangeSelectedTextSize ? DzhFontManager.getInstance().getDzhFontSizeSpValue(mDefaultBoldSize)
                    : DzhFontManager.getInstance().getDzhFontSizeSpValue(mDefaultSize));
        }
        // Same cache test as onDraw's default path. currentPage must index an existing tab, or
        // nowTab is null.
        if (bitmap == null || nowTab != mTabLayout.getChildAt(currentPage) || nowTabWidth != nowTab.getWidth()) {
            nowTabWidth = (nowTab = mTabLayout.getChildAt(currentPage)).getWidth();
            tab.setTextSize(isChangeSelectedTextSize ? DzhFontManager.getInstance().getDzhFontSizeSpValue(mDefaultBoldSize)
                    : DzhFontManager.getInstance().getDzhFontSizeSpValue(mDefaultSize));

            // Gives the template the current page's title and font size, so its content matches
            // the label of the tab underneath.
            CharSequence title = mViewPager.getAdapter().getPageTitle(currentPage);
            tab.setText(title);
            createBitmapView.setLayoutParams(new ViewGroup.LayoutParams(nowTab.getWidth(), nowTab.getHeight()));
            // A measure spec of 0 is UNSPECIFIED with size 0; convertViewToBitmap then measures
            // again with exact sizes.
            createBitmapView.measure(0, 0);
            bitmap = convertViewToBitmap(createBitmapView, nowTab.getWidth(), nowTab.getHeight());
        }
    }

    /**
     * Returns null for an index outside the current tabs.
     */
    public View getItemViewByIndex(int index) {
        return mTabLayout.getChildAt(index);
    }

    private int getNumberValue(int titleIndex) {
        if (numberMap != null && numberMap.containsKey(titleIndex)) {
            return numberMap.get(titleIndex);
        }
        return 0;
    }

    private void initAttr(Context context, AttributeSet attrs) {
        // indicator_width is read as a plain integer and converted from sp to pixels. The default
        // of 0 means the indicator spans the whole tab.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TabPagerIndicator);
        mIndicatorWidth = Functions.sp2px(context, array.getInteger(R.styleable.TabPagerIndicator_indicator_width, 0));
        array.recycle();
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalFadingEdgeEnabled(false);
        mLookFace = SettingManager.getInstance().getLookFace();
        mTabLayout = new IcsLinearLayout(context, R.attr.vpiTabPageIndicatorStyle);
        setVisibility(View.INVISIBLE);
        addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Runs inside the constructor, before any setter, so isOnlyShowWhite is still false here.
        if (mLookFace == LookFace.WHITE || isOnlyShowWhite) {
            setBackgroundColor(getResources().getColor(R.color.white));
        } else if (mLookFace == LookFace.BLACK) {
            setBackgroundColor(getResources().getColor(R.color.torvetor_color_market_dark_normal_bg));
        }
    }

    /**
     * 设置标记的内容<br/>
     * 格式：标记内容（<font color='#ef3939'>535</font>）
     */
    private void setHtmlString(TabTextView tabTextView, boolean isSelect, int index) {
        // Falls back to an empty label when the pager is missing, the index is past the adapter
        // count, or the title is empty. For a title "A" with a count of 3, the tab shows A(3),
        // with the 3 in red when selected.
        String lable = "";
        if (mViewPager != null && mViewPager.getAdapter().getCount() > index && !TextUtils.isEmpty(mViewPager.getAdapter().getPageTitle(index))) {
            lable = mViewPager.getAdapter().getPageTitle(index).toString();
        }
        if (isSelect) {
            tabTextView.setText(Html.fromHtml(lable + "(<font color='#ef3939'>" + getNumberValue(index) + "</font>)"));
        } else {
            tabTextView.setText(lable + "(" + getNumberValue(index) + ")");
        }
    }
    /**
     * Called on detach; it clears click listeners and drawable callbacks, and onAttachedToWindow
     * puts the click listeners back.
     */
    private void unbind() {
        if (mTabLayout != null) {
            int size = mTabLayout.getChildCount();
            for (int i = 0; i < size; i++) {
                TabTextView view = (TabTextView) mTabLayout.getChildAt(i);
                if (view != null) {
                    view.setOnClickListener(null);
                    Drawable[] compoundDrawables = view.getCompoundDrawables();
                    if (compoundDrawables != null && compoundDrawables.length > 0) {
                        for (Drawable drawable : compoundDrawables) {
                            if (drawable != null) {
                                drawable.setCallback(null);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 改变字体
     */
    public void changeDzhFont() {
        // Reapplies sizes after the font scale changes. The selected tab gets the bold size only
        // while isChangeSelectedTextSize is set.
        int childCount = mTabLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TabTextView textView = (TabTextView) mTabLayout.getChildAt(i);
            if (isChangeSelectedTextSize && i == mSelectedTabIndex) {
                textView.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(mDefaultBoldSize));
            } else {
                textView.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(mDefaultSize));
            }
        }
    }

    public void changeLookFace() {
        mLookFace = SettingManager.getInstance().getLookFace();
        setLookFace();
    }

    /**
     * With mIndicatorWidth set, the view is measured to that width and laid out centred in
     * bitmapWidth. For example, a width of 200 with an indicator of 60 gives a left of 70 and a
     * right of 130. Otherwise it fills the whole width. The result is the view's own drawing
     * cache.
     */
    public Bitmap convertViewToBitmap(View view, int bitmapWidth, int bitmapHeight) {
        // 设定MeasureSpec的模式为EXACTLY
        if (mIndicatorWidth != 0) {
            view.measure(MeasureSpec.makeMeasureSpec(mIndicatorWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(bitmapHeight, MeasureSpec.EXACTLY));
            //设置显示的最终位置
            view.layout(bitmapWidth / 2 - mIndicatorWidth / 2, 0, bitmapWidth / 2 + mIndicatorWidth / 2, view.getMeasuredHeight());
        } else {
            // 设定MeasureSpec的模式为EXACTLY
            view.measure(MeasureSpec.makeMeasureSpec(bitmapWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(bitmapHeight, MeasureSpec.EXACTLY));
            //设置显示的最终位置
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // 构建绘图缓存
        view.buildDrawingCache();
        // 加载View的缓存Bitmap
        return view.getDrawingCache();
    }

    public void notifyDataSetChanged() {
        // Rebuilds every tab from the adapter, so it also drops the red-dot states set on the old
        // children.
        mTabLayout.removeAllViews();

        PagerAdapter adapter = mViewPager.getAdapter();
        IconPagerAdapter iconAdapter = adapter instanceof IconPagerAdapter ? (IconPagerAdapter) adapter : null;

        int count = adapter.getCount();

        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            if (title == null) {
                title = EMPTY_TITLE;
            }
            int iconResId = 0;
            if (iconAdapter != null) {
                iconResId = iconAdapter.getIconResId(i);
            }
            addTab(i, title, iconResId);
        }
        // Pulls a stale selection back inside the page range; for example, index 7 with 5 pages
        // becomes 4.
        if (mSelectedTabIndex > count) {
            mSelectedTabIndex = count - 1;
        }
        // Reapplies selection, text size and number labels to the new children, which are created
        // unselected.
        setCurrentItem(mSelectedTabIndex);

        requestLayout();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores the click listeners that unbind removed, brings back the parked page listener,
        // and re-posts a scroll that was cancelled on detach.
        if (mTabLayout != null) {
            for (int i = 0; i < mTabLayout.getChildCount(); i++) {
                mTabLayout.getChildAt(i).setOnClickListener(mTabClickListener);
            }
        }
        // A listener set while detached takes priority over the parked one.
        if (mListener == null && mDetachedListener != null) {
            mListener = mDetachedListener;
        }
        mDetachedListener = null;
        if (mTabSelector != null) {
            // Re-post the selector we saved
            post(mTabSelector);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unbind();
        if (mListener != null) {
            mDetachedListener = mListener;
            mListener = null;
        }
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewPager == null || !drawIndicator) {
            return;
        }
        int count = mViewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        if (currentPage >= count) {
            setCurrentItem(count - 1);
            return;
        }
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        //下划线

        if (indicatorWidthFitText || indicatorWithFixed) {
            createBitmapViewFitText();
        } else {
            if (tabView == null) {
                tabView = new TabTextView(getContext());
                tabView.setSelected(true);
                if (mIndicatorWidth != 0) {
                    tabView.setLayoutParams(new ViewGroup.LayoutParams(mIndicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                } else {
                    tabView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }

            // The theme drawable is applied on every draw, but it reaches the screen only when the
            // bitmap below is rebuilt; setLookFace clears the bitmap for that reason.
            if (mLookFace == LookFace.WHITE || isOnlyShowWhite) {
                tabView.setBackgroundResource(R.drawable.tab_indicator_top_bg);
            } else {
                tabView.setBackgroundResource(R.drawable.tab_indicator_top_black_bg);
            }

            if (bgRes != 0){
                tabView.setBackgroundResource(bgRes);
            }

            if (bitmap == null || nowTab != mTabLayout.getChildAt(currentPage) || nowTabWidth != nowTab.getWidth()) {
                nowTabWidth = (nowTab = mTabLayout.getChildAt(currentPage)).getWidth();
                // The bitmap takes the tab's measured width and its laid-out height.
                bitmap = convertViewToBitmap(tabView, nowTab.getMeasuredWidth(), nowTab.getHeight());
            }
        }

        //左下角为属性的开始位置，deviation为子属性动画偏移量
        int offsLeft = nowTab.getLeft();
        // Gap between the current tab and its neighbour. For example, with a current left of 100,
        // a next left of 220 and an offset of 0.5, the indicator starts at the padding plus 160.
        int deviation = 0;
        if (pageOffset < 0 && mTabLayout.getChildAt(currentPage - 1) != null) {
            deviation = offsLeft - mTabLayout.getChildAt(currentPage - 1).getLeft();
        } else if (pageOffset > 0 && mTabLayout.getChildAt(currentPage + 1) != null) {
            deviation = mTabLayout.getChildAt(currentPage + 1).getLeft() - offsLeft;
        }

        if (bitmap != null) {
            float offset = paddingLeft + offsLeft + pageOffset * deviation;
            if (mIndicatorWidth != 0) {
                // A fixed-width indicator is centred in the tab: a tab width of 120 and an
                // indicator of 40 add 40 to the left edge.
                canvas.drawBitmap(bitmap, paddingLeft + offsLeft + (nowTab.getWidth() / 2 - mIndicatorWidth / 2) + pageOffset * deviation, paddingTop, null);
            } else {
                String str = offset + "";
                canvas.drawBitmap(bitmap, offset, paddingTop, null);
            }
        }
    }

    /**
     * 设置滑条的背景资源
     *
     * @param tabIndicatorBgRes
     */
    public void setTabIndicatorBgRes(@DrawableRes int tabIndicatorBgRes) {
        this.tabIndicatorBgRes = tabIndicatorBgRes;

    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A view given an exact width fills its viewport, so tabs narrower in total than the strip
        // stretch to fill it.
        final boolean lockedExpanded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(arg0);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        this.currentPage = arg0;
        this.pageOffset = arg1;
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(arg0, arg1, arg2);
        }
    }

    @Override
    public void onPageSelected(int arg0) {
        setCurrentItem(arg0);
        if (mListener != null) {
            mListener.onPageSelected(arg0);
        }
    }

    /**
     * Passes type 0 to setRedHot; the index must name an existing tab.
     */
    public void removeRedDot(int index) {
        TabTextView childTextView = (TabTextView) mTabLayout.getChildAt(index);
        childTextView.setRedHot(0);
    }

    /**
     * 设置背景颜色  背景资源
     *
     * @param bgId
     */
    public void setBg(int bgId) {
        bgRes = bgId;
    }

    /**
     * 设置是否改变选中文字字体大小
     *
     * @param changeSelectedTextSize
     */
    public void setChangeSelectedTextSize(boolean changeSelectedTextSize) {
        // Takes effect on the next setCurrentItem or changeDzhFont call.
        isChangeSelectedTextSize = changeSelectedTextSize;
    }

    /**
     * ViewPager.setCurrentItem calls onPageSelected only when the item changes. The re-entrant
     * call therefore passes the same item and stops there.
     */
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mSelectedTabIndex = item;
        mViewPager.setCurrentItem(item);

        int tabCount = mTabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            TabTextView child = (TabTextView) mTabLayout.getChildAt(i);
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
            if (isSelected) {
                animateToTab(item);
                if (isChangeSelectedTextSize) {
                    // Uses explicit SP units; changeDzhFont uses the single-argument setTextSize,
                    // which defaults to SP as well.
                    child.setTextSize(TypedValue.COMPLEX_UNIT_SP, DzhFontManager.getInstance().getDzhFontSizeSpValue(mDefaultBoldSize));
                    TextPaint tp = child.getPaint();
                    tp.setFakeBoldText(true);
                }
            } else if (isChangeSelectedTextSize) {
                child.setTextSize(TypedValue.COMPLEX_UNIT_SP, DzhFontManager.getInstance().getDzhFontSizeSpValue(mDefaultSize));
                TextPaint tp = child.getPaint();
                tp.setFakeBoldText(false);
            }
            if (isShowNumberInfo) {
                setHtmlString(child, isSelected, i);
            }
        }
    }

    /**
     * 设置是否需要处理所有tab都显示为满屏平分的情况
     */
    public void setDivideTabWithDiaplayNum(boolean isDivide) {
        isDivideTabwithDisplayNum = isDivide;
    }

    /**
     * 滑条宽度是否适应文字
     *
     * @param indicatorWidthFitText
     */
    public void setIndicatorWidthFitText(boolean indicatorWidthFitText) {
        this.indicatorWidthFitText = indicatorWidthFitText;
    }

    /**
     * 滑条宽度是否需要固定宽度
     *
     * @param indicatorWithFixed
     */
    public void setIndicatorWithFixed(boolean indicatorWithFixed) {
        this.indicatorWithFixed = indicatorWithFixed;
    }

    /**
     * 是否只显示日间模式
     */
    public void setIsOnlyShowWhite(boolean isOnlyShowWhite) {
        // initAttr has already run, so the background changes only when setLookFace is called
        // next.
        this.isOnlyShowWhite = isOnlyShowWhite;
    }

    /**
     * Reapplies the background and text colours to existing tabs and clears the bitmap so the
     * indicator is redrawn with the matching drawable.
     */
    public void setLookFace() {
        if (mLookFace == LookFace.WHITE || isOnlyShowWhite) {
            setBackgroundColor(getResources().getColor(R.color.white));
            if (mTabLayout != null) {
                for (int i = 0; i < mTabLayout.getChildCount(); i++) {
                    TabTextView child = (TabTextView) mTabLayout.getChildAt(i);
                    child.setTextColor(getResources().getColor(R.color.torvetor_market_tab_white));
                }
            }
            bitmap = null;
            invalidate();

        } else if (mLookFace == LookFace.BLACK) {
            setBackgroundColor(getResources().getColor(R.color.torvetor_color_market_dark_normal_bg));
            if (mTabLayout != null) {
                for (int i = 0; i < mTabLayout.getChildCount(); i++) {
                    TabTextView child = (TabTextView) mTabLayout.getChildAt(i);
                    child.setTextColor(getResources().getColor(R.color.torvetor_color_market_dark_tab));
                }
            }
            bitmap = null;
            invalidate();
        }
    }

    public void setMclickUserAction(boolean isOn) {
        mclickUserAction = isOn;
    }

    /**
     * 设置tab标记的值
     *
     * @param titleIndex 标题的索引
     * @param value      显示标记的值
     */
    public void setNumberValue(int titleIndex, int value) {
        // A repeated index overwrites the earlier count. The full rebuild refreshes every label
        // and needs a bound pager.
        if (numberMap == null) {
            numberMap = new HashMap<>();
        }
        numberMap.put(titleIndex, value);
        notifyDataSetChanged();
    }

    /**
     * Set a listener that will be called for page changes.
     *
     * @param listener
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Clears the parked listener so that a later reattach does not restore an older one.
        mListener = listener;
        mDetachedListener = null;
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        mTabReselectedListener = listener;
    }

    /**
     * 设置红点
     *
     * @param index 需要修改的红点的tab下标
     * @param type  类型
     */
    public void setRedDot(int index, int type) {
        // An out-of-range index gives a null child and is ignored.
        TabTextView childTextView = (TabTextView) mTabLayout.getChildAt(index);
        if (childTextView != null) {
            childTextView.setRedHot(type);
        }
    }

    /**
     * 设置红点，附带时间
     *
     * @param index   需要修改的红点的tab下标
     * @param type    类型
     * @param tabTime
     */
    public void setRedDot(int index, int type, long tabTime) {
        TabTextView childTextView = (TabTextView) mTabLayout.getChildAt(index);
        if (childTextView != null) {
            childTextView.setRedHot(type, Long.valueOf(tabTime));
        }
    }

    /**
     * 设置红点，附带描述
     *
     * @param index 需要修改的红点的tab下标
     * @param type  类型
     * @param red   tab 右部需要的描述
     */
    public void setRedDot(int index, int type, String red) {
        TabTextView childTextView = (TabTextView) mTabLayout.getChildAt(index);
        if (childTextView != null) {
            childTextView.setRedHot(type, red);
        }
    }

    /**
     * 设置是否显示标记内容
     *
     * @param isShowNumberInfo
     */
    public void setShowNumberInfo(boolean isShowNumberInfo) {
        this.isShowNumberInfo = isShowNumberInfo;
    }

    /**
     * TODO 设置是否需要特殊处理所有Tab都为满屏平分Tab的情况(以及特殊Tab的显示处理)
     *
     * @param isSpecial
     */
    public void setSpecialTab(boolean isSpecial) {
        isSpecialTab = isSpecial;
    }

    /**
     * 设置tab的背景以及Text颜色
     *
     * @param backGround
     * @param colorResId
     * @param indicatorBgRes
     */
    public void setTabBgAndColor(int backGround, @ColorRes int colorResId, @ColorRes int indicatorBgRes) {
        // backGround is a colour value, not a resource. A colorResId of 0 falls back to a default
        // colour list. Only existing tabs are recoloured, and tabs rebuilt later get the theme
        // colour from addTab.
        setBackgroundColor(backGround);
        if (mTabLayout != null) {
            if (colorResId == 0) {
                colorResId = R.color.market_tab_text_black_color_1;
            }
            ColorStateList textColor = getResources().getColorStateList(colorResId);
            for (int i = 0; i < mTabLayout.getChildCount(); i++) {
                TabTextView tabTextView = (TabTextView) mTabLayout.getChildAt(i);
                tabTextView.setTextColor(textColor);
            }
        }
        if (indicator != null) {
            indicator.setBackgroundResource(indicatorBgRes);
        }
        // Forces onDraw to render the indicator again with the new colours.
        bitmap = null;
    }

    /**
     * 设置tab显示的数量
     *
     * @param displayNumber
     */
    public void setTabDisplayNumber(int displayNumber) {
        mTabDisplayNumber = displayNumber;
    }

    /**
     * 设置TabText的指数，文字选中及未选中时的字体大小
     *
     * @param fontzoomIndexSelect
     * @param fontzoomIndex
     */
    public void setTabTextSize(int fontzoomIndexSelect, int fontzoomIndex) {
        // Both values go through DzhFontManager and apply on the next setCurrentItem or
        // changeDzhFont call.
        mDefaultBoldSize = fontzoomIndexSelect;
        mDefaultSize = fontzoomIndex;
    }

    /**
     * 设置文字color
     *
     * @param tabTextColor
     */
    public void setTextColorStateListRes(@ColorRes int tabTextColor) {
        textColorStateListRes = tabTextColor;
    }

    public void setViewPager(ViewPager view) {
        // Rebinding the same pager is a no-op, and the previous pager stops reporting to this
        // view.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.setOnPageChangeListener(null);
        }
        final PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = view;
        // Replaces any page-change listener set directly on the pager; outside code should use
        // setOnPageChangeListener here so it gets the forwarded events.
        view.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    /**
     * 设置viewpager切换时是否滑动
     */
    public void setViewPagerScrollSmooth(boolean scrollSmooth) {
        mScrollSmooth = scrollSmooth;
    }
}
