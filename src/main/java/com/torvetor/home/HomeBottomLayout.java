/*
 * Draws and animates a bottom tab bar of up to five buttons, with a curved hump over the selected
 * tab. The constructor inflates the layout, and init() caches the buttons, labels, plain icons and
 * selected icons in four parallel arrays, where the same index always means the same tab.
 * showDzhBottomTab sets which buttons are visible from DzhConstCustom settings and then stores the
 * visible count in maxCount, which onDraw divides the width by. selectedIndex moves the label
 * selection and calls switchButton, which animates the float count (a one-based visible slot) that
 * onDraw reads to place the hump, together with icon fade and scale animations. changeLookFace
 * swaps colors, icons and sizes.
 */
package com.torvetor.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.IDzhBottom;
import com.android.dazhihui.util.DzhConstCustom;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.torvetor.home.set.TypeFaceManager;

public class HomeBottomLayout extends LinearLayout implements IDzhBottom {
    private static final String TAG = "HomeBottomLayout";

    /**
     * Field initializers run after the LinearLayout super constructor, so getResources() inside
     * dip2px already works here; margin shifts where the hump starts and is 0 px.
     */
    private int margin = dip2px(0);
    /**
     * Y of the bar's top edge; the hump rises from here toward y = 0, so the hump is minHeight
     * tall, and the selected icon's lift is derived from it.
     */
    private int minHeight = dip2px(22);
    /**
     * One-based visible slot that onDraw centres the hump on; it is fractional while switchButton
     * animates it, and 1 means the first visible slot.
     */
    private float count = 1;
    private Path mPath;
    private Paint mPaint;
    private int mSolidColor;
    private int mShadowColor;
    /**
     * Screen width in pixels, read once in init, not the view's measured width; onDraw splits it
     * into maxCount slots.
     */
    private int width;
    private View[] mButtons;
    private ImageView[] mImage;
    private TextView[] mText;
    private ImageView[] mImageSelect;
    /**
     * -1 until the first selectedIndex call; selectedIndex also treats Integer.MAX_VALUE as "no
     * label to deselect".
     */
    private int mCurrentIndex = -1;
    private AnimatorSet animatorSet;
    /**
     * Icon animators of the last switch that finished; the next switchButton reverses them to
     * restore the previously selected tab's icons.
     */
    private ObjectAnimator currentAnimatorTabZoomIn;
    private ObjectAnimator currentAnimatorTabZoomOut;
    private LinearLayout mBottomTabGroup;
    /**
     * Divisor in onDraw; starts at 5 and is kept equal to the number of VISIBLE buttons by
     * updateTabCount.
     */
    private int maxCount = 5;

    public HomeBottomLayout(@NonNull Context context) {
        this(context, null);
    }

    public HomeBottomLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBottomLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before init(), since init() looks up every child view by id
        // and the arrays would otherwise hold nulls.
        inflate(context, R.layout.torvetor_main_bottom_tab_layout, this);
        init();
    }

    private void init() {
        // LinearLayout skips onDraw by default as a ViewGroup, so without this the hump and
        // background would never be painted.
        setWillNotDraw(false);
        // A software layer lets the paint's shadow layer render on the filled path in onDraw.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mShadowColor = ColorUtils.getColor(R.color.main_bottom_shadow_color);
        mSolidColor = ColorUtils.getColor(R.color.main_bottom_background_color);
        mPath = new Path();
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);//设置填充样式
        mPaint.setAntiAlias(true);//设置抗锯齿
        width = getResources().getDisplayMetrics().widthPixels;
        mBottomTabGroup = findViewById(R.id.bottom_tab_group);
        // The parallel arrays are filled in tab order 1 to 5; any later code indexes all four with
        // the same tab index.
        mButtons = new View[5];
        mButtons[0] = findViewById(R.id.bottom_menu_button_1);
        mButtons[1] = findViewById(R.id.bottom_menu_button_2);
        mButtons[2] = findViewById(R.id.bottom_menu_button_3);
        mButtons[3] = findViewById(R.id.bottom_menu_button_4);
        mButtons[4] = findViewById(R.id.bottom_menu_button_5);

        //设置底部标签文字
        mText = new TextView[5];
        mText[0] = findViewById(R.id.tab_text_1);
        mText[1] = findViewById(R.id.tab_text_2);
        mText[2] = findViewById(R.id.tab_text_3);
        mText[3] = findViewById(R.id.tab_text_4);
        mText[4] = findViewById(R.id.tab_text_5);

        //设置底部图片
        mImage = new ImageView[5];
        mImage[0] = findViewById(R.id.tab_image_1);
        mImage[1] = findViewById(R.id.tab_image_2);
        mImage[2] = findViewById(R.id.tab_image_3);
        mImage[3] = findViewById(R.id.tab_image_4);
        mImage[4] = findViewById(R.id.tab_image_5);

        //设置底部选择图片
        mImageSelect = new ImageView[5];
        mImageSelect[0] = findViewById(R.id.tab_select_image_1);
        mImageSelect[1] = findViewById(R.id.tab_select_image_2);
        mImageSelect[2] = findViewById(R.id.tab_select_image_3);
        mImageSelect[3] = findViewById(R.id.tab_select_image_4);
        mImageSelect[4] = findViewById(R.id.tab_select_image_5);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 22 dp at density 2.75 gives
     * 60.5 + 0.5 = 61.
     */
    public int dip2px(float dpValue) {
        return (int) (dpValue * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Counts the VISIBLE buttons among indices 0..index, giving the tab's one-based position among
     * visible tabs. With button 2 gone, index 3 gives slot 3; -1 runs no iterations and gives 0;
     * indices past the end stop at the array length.
     */
    private int slotOf(int index) {
        int slot = 0;
        for (int i = 0; i <= index && i < mButtons.length; i++) {
            if (mButtons[i].getVisibility() == View.VISIBLE) {
                slot++;
            }
        }
        return slot;
    }

    /**
     * Animates from one tab to another; previousIndex is the old mCurrentIndex, so selectedIndex
     * must call this before overwriting it.
     */
    private void switchButton(int previousIndex, int currentIndex) {
        if (previousIndex == currentIndex) {
            return;
        }
        // end() jumps the running set to its end and fires its onAnimationEnd, so the interrupted
        // switch's animators are stored before they are reversed below.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.end();
        }
        animatorSet = new AnimatorSet();
        // Animates the "count" property through setCount/getCount, so those method names must
        // stay. Indices are mapped to one-based visible slot positions. A previous index of -1
        // starts the hump from slot 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(HomeBottomLayout.this, "count", slotOf(previousIndex), slotOf(currentIndex));
        // The hump takes 400 ms, longer than the 200 ms and 300 ms icon animations in the same
        // set.
        animator.setDuration(400L);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f, 0.0f);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, .6f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, .6f);
        // Fades the new tab's plain icon out and shrinks it to 0.6 scale; currentIndex must be a
        // valid index into the arrays here.
        ObjectAnimator tabZoomInAnimator = ObjectAnimator.ofPropertyValuesHolder(mImage[currentIndex], alpha, scaleX, scaleY);
        tabZoomInAnimator.setDuration(200L);

        PropertyValuesHolder selectAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 1.0f);
        PropertyValuesHolder selectScaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.7f);
        PropertyValuesHolder selectScaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.7f);
        // The selected icon fades in, grows to 1.7x and rises by minHeight minus 12 dp; with
        // minHeight at 22 dp that is about 10 dp upward, into the hump.
        PropertyValuesHolder selectY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0, -(minHeight - dip2px(12)));
        ObjectAnimator tabZoomOutAnimator = ObjectAnimator.ofPropertyValuesHolder(mImageSelect[currentIndex], selectAlpha, selectScaleX, selectScaleY, selectY);
        tabZoomOutAnimator.setDuration(300L);

        animatorSet.playTogether(animator, tabZoomInAnimator, tabZoomOutAnimator);
        animatorSet.start();

        // Reversing the previous switch's animators plays them backward on the previous tab's
        // icons: the plain icon returns and the selected icon fades out and drops.
        if (currentAnimatorTabZoomIn != null) {
            currentAnimatorTabZoomIn.reverse();
        }
        if (currentAnimatorTabZoomOut != null) {
            currentAnimatorTabZoomOut.reverse();
        }
        // The listener is added after start() but still runs on completion; only then do this
        // switch's animators become the ones the next switch reverses.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                currentAnimatorTabZoomIn = tabZoomInAnimator;
                currentAnimatorTabZoomOut = tabZoomOutAnimator;
            }
        });
    }


    @Override
    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    /**
     * All five buttons share one listener, so the listener must tell tabs apart by the clicked
     * view.
     */
    @Override
    public void setOnBottomClickListener(OnClickListener l) {
        mButtons[0].setOnClickListener(l);
        mButtons[1].setOnClickListener(l);
        mButtons[2].setOnClickListener(l);
        mButtons[3].setOnClickListener(l);
        mButtons[4].setOnClickListener(l);
    }

    @Override
    public void showDzhBottomTab() {
        // Buttons 0 to 3 are restored only if button 0 is GONE; button 4 is decided by the config
        // on every call.
        if (mButtons[0].getVisibility() == View.GONE) {
            mButtons[0].setVisibility(View.VISIBLE);//显示首页按钮
            mButtons[1].setVisibility(View.VISIBLE);//显示行情按钮
            mButtons[2].setVisibility(View.VISIBLE);//显示资讯的按钮
            mButtons[3].setVisibility(View.VISIBLE);//显示下标4位置
        }
        //显示下标第5位置
        if (DzhConstCustom.isSupportMineTab()) {
            mButtons[4].setVisibility(VISIBLE);
        } else {
            mButtons[4].setVisibility(GONE);
        }

        // 隐藏所有资讯
        if (DzhConstCustom.isHiddenAllNews()) {
            mButtons[2].setVisibility(View.GONE);
        }

        // Runs after the visibility rules above, so flag 8653 shows button 4 even when
        // isSupportMineTab is false; flag 8642 only relabels tabs 2 and 3.
        if (DzhConstCustom.getFlag() == 8653) {
            mText[3].setText("理财");
            mImage[3].setImageResource(R.drawable.theme_black_tab_icon_manage);
            mButtons[4].setVisibility(View.VISIBLE);
            mText[4].setText("交易");
            mImage[4].setImageResource(R.drawable.theme_black_tab_icon_fund);
        } else if (DzhConstCustom.getFlag() == 8642) {
            mText[2].setText("交易");
            mImage[2].setImageResource(R.drawable.theme_black_tab_icon_fund);
            mText[3].setText("资讯");
            mImage[3].setImageResource(R.drawable.theme_black_tab_icon_news);
        }

        // Must come last so maxCount matches the final visibility before the next draw.
        updateTabCount();
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        // Only BLACK and WHITE change colors and icons; any other LookFace value leaves them as
        // they were and changes only the sizes below.
        switch (lookFace) {
            case BLACK:
                mSolidColor = ColorUtils.getColor(R.color.main_bottom_background_color_black);
                mShadowColor = ColorUtils.getColor(R.color.transparent);
                if (mText != null) {
                    for (TextView view : mText) {
                        view.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.torvetor_main_bottom_text_3x_black));
                    }
                }
                if (mImage != null) {
                    mImage[0].setImageResource(R.drawable.torvetor_home_icon_home_black);
                    mImage[1].setImageResource(R.drawable.torvetor_home_icon_market_black);
                    mImage[2].setImageResource(R.drawable.torvetor_home_icon_news_black);
                    if (DzhConstCustom.getFlag() == 8653) {
                        mImage[3].setImageResource(R.drawable.theme_black_tab_icon_manage);
                        mImage[4].setImageResource(R.drawable.torvetor_home_icon_trade_black);
                    } else {
                        mImage[3].setImageResource(R.drawable.torvetor_home_icon_trade_black);
                        mImage[4].setImageResource(R.drawable.torvetor_home_icon_self_black);
                    }
                    // Checked after the 8653 branch, so for flag 8642 it overwrites the icons of
                    // tabs 2 and 3 set just above; the WHITE case repeats the same order.
                    if (DzhConstCustom.getFlag() == 8642) {
                        mImage[2].setImageResource(R.drawable.torvetor_home_icon_trade_black);
                        mImage[3].setImageResource(R.drawable.torvetor_home_icon_news_black);
                    }

                }
                break;
            case WHITE:
                mSolidColor = ColorUtils.getColor(R.color.main_bottom_background_color);
                mShadowColor = ColorUtils.getColor(R.color.main_bottom_shadow_color);
                if (mText != null) {
                    for (TextView view : mText) {
                        view.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.torvetor_main_bottom_text_3x));
                    }
                }
                if (mImage != null) {
                    mImage[0].setImageResource(R.drawable.torvetor_home_icon_home);
                    mImage[1].setImageResource(R.drawable.torvetor_home_icon_market);
                    mImage[2].setImageResource(R.drawable.torvetor_home_icon_news);
                    if (DzhConstCustom.getFlag() == 8653) {
                        mImage[3].setImageResource(R.drawable.theme_black_tab_icon_manage);
                        mImage[4].setImageResource(R.drawable.torvetor_home_icon_trade);
                    } else {
                        mImage[3].setImageResource(R.drawable.torvetor_home_icon_trade);
                        mImage[4].setImageResource(R.drawable.torvetor_home_icon_self);
                    }
                    if (DzhConstCustom.getFlag() == 8642) {
                        mImage[2].setImageResource(R.drawable.torvetor_home_icon_trade);
                        mImage[3].setImageResource(R.drawable.torvetor_home_icon_news);
                    }
                }
                break;
        }
        // The elder typeface uses a 90 dp bar, 32 dp and 26 dp icons and 16 sp labels, against 76
        // dp, 24 dp, 20 dp and 12 sp otherwise.
        if (TypeFaceManager.INSTANCE.isElderTypeFace()) {
            ViewGroup.LayoutParams layoutParams = mBottomTabGroup.getLayoutParams();
            layoutParams.height = SizeUtils.dp2px(90);
            mBottomTabGroup.setLayoutParams(layoutParams);
            for (ImageView imageView : mImage) {
                ViewGroup.LayoutParams layoutParams1 = imageView.getLayoutParams();
                layoutParams1.width = SizeUtils.dp2px(32);
                layoutParams1.height = SizeUtils.dp2px(32);
                imageView.setLayoutParams(layoutParams1);
            }
            for (ImageView imageView : mImageSelect) {
                ViewGroup.LayoutParams layoutParams1 = imageView.getLayoutParams();
                layoutParams1.width = SizeUtils.dp2px(26);
                layoutParams1.height = SizeUtils.dp2px(26);
                imageView.setLayoutParams(layoutParams1);
            }
            for (TextView textView : mText) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            }
        } else {
            ViewGroup.LayoutParams layoutParams = mBottomTabGroup.getLayoutParams();
            layoutParams.height = SizeUtils.dp2px(76);
            mBottomTabGroup.setLayoutParams(layoutParams);
            for (ImageView imageView : mImage) {
                ViewGroup.LayoutParams layoutParams1 = imageView.getLayoutParams();
                layoutParams1.width = SizeUtils.dp2px(24);
                layoutParams1.height = SizeUtils.dp2px(24);
                imageView.setLayoutParams(layoutParams1);
            }
            for (ImageView imageView : mImageSelect) {
                ViewGroup.LayoutParams layoutParams1 = imageView.getLayoutParams();
                layoutParams1.width = SizeUtils.dp2px(20);
                layoutParams1.height = SizeUtils.dp2px(20);
                imageView.setLayoutParams(layoutParams1);
            }
            for (TextView textView : mText) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            }
        }
        // Redraws so onDraw paints the new solid and shadow colors.
        invalidate();
    }

    private void updateTabCount() {
        int count = 0;
        for (View mButton : mButtons) {
            if (mButton.getVisibility() == View.VISIBLE) {//计算有多少个可见按钮
                count++;
            }
        }
        // Invalidates only when the count changes, so repeated calls with the same visibility
        // cause no redraw.
        if (maxCount != count) {
            maxCount = count;
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemCount = maxCount;
        // Integer division: a width of 1080 with 5 visible tabs gives slots of 216 px.
        int mItemWidth = width / itemCount;
        mPath.reset();
        // The path runs along the top edge to the hump, then closes across the bottom; the fill
        // closes it implicitly.
        mPath.moveTo(0, minHeight);
        mPath.lineTo(margin + (count - 1) * mItemWidth, minHeight);
        // Three quadratic curves make the hump over slot (count - 1). With a 216 px slot and count
        // = 2, it starts at x = 216, rises to half height near x = 270 + minHeight/5, has its peak
        // control point at the slot centre x = 324, y = 0, and returns to minHeight at x = 432.
        mPath.quadTo(mItemWidth / 4 / 2 + (count - 1) * mItemWidth, minHeight,
                mItemWidth / 4 + (count - 1) * mItemWidth + (minHeight / 5),
                minHeight / 2);
        mPath.quadTo(mItemWidth / 2 + (count - 1) * mItemWidth, 0,
                mItemWidth - mItemWidth / 4 + (count - 1) * mItemWidth - (minHeight / 5),
                minHeight / 2);
        mPath.quadTo(mItemWidth - mItemWidth / 4 / 2 + (count - 1) * mItemWidth, minHeight,
                mItemWidth + (count - 1) * mItemWidth,
                minHeight);
        // The top edge extends to the screen width, while the bottom corners use the view's own
        // size.
        mPath.lineTo(width, minHeight);
        mPath.lineTo(getWidth(), getHeight());
        mPath.lineTo(0, getHeight());
        //设置画笔
        mPaint.setColor(mSolidColor);
        // A 6 dp shadow in mShadowColor; the black theme sets that color to transparent, so there
        // it casts no visible shadow.
        mPaint.setShadowLayer(SizeUtils.dp2px(6), 0, 0, mShadowColor);
        //画图
        canvas.drawPath(mPath, mPaint);
    }


    /**
     * Invalidates on every animation frame, so each new value of count redraws the hump at its new
     * position.
     */
    public void setCount(float count) {
        this.count = count;
        invalidate();
    }

    public float getCount() {
        return count;
    }


    @Override
    public void selectedIndex(int index) {
        // Deselects the previous label; -1 (nothing selected yet) and Integer.MAX_VALUE are
        // skipped because they index no label.
        if (mCurrentIndex != -1 && mCurrentIndex != Integer.MAX_VALUE) {//第一次进来可能为-1
            mText[mCurrentIndex].setSelected(false);//取消之前选中的文字
        }
        if (index != Integer.MAX_VALUE) {
            mText[index].setSelected(true);//选中当前文字
        }
        // The old index is passed before mCurrentIndex is updated, so the hump animates from the
        // previous slot to the new one.
        switchButton(mCurrentIndex, index);
        mCurrentIndex = index;
    }


}
