/*
 * Header for the pull-to-refresh library that inflates its own layout, binds the library's text
 * and image views, and applies the library's XML styleables. While the user pulls, onPullImpl
 * scales an inner active layout and passes the second half of the pull to the header image as a
 * 0..1 fraction. While refreshing, a repeating animator passes fractions to that same image
 * instead. The header image must be a DzhLoading2, because updateHeaderImage casts it.
 */
package com.android.dazhihui.ui.widget.dzhrefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.handmark.pulltorefresh.library.internal.Utils;
import com.handmark.pulltorefresh.library.internal.ViewCompat;

public class DzhLoadingLayout extends LoadingLayout {

    /**
     * refreshingImpl restarts it from zero, and its updates reach the header image only while this
     * layout is visible.
     */
    private final ValueAnimator mAnimate;
    /**
     * Inner view that grows with the pull; its scale is changed only while it is visible.
     */
    private RelativeLayout mActiveLayout;

    public DzhLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection,
            TypedArray attrs) {
        super(context);
        mMode = mode;
        mScrollDirection = scrollDirection;
        // Inflating with this view as root attaches the layout's children here, so the lookups
        // below can find them.
        LayoutInflater.from(context).inflate(R.layout.dzh_adv_loading_layout, this);
        mInnerLayout = (FrameLayout) findViewById(com.handmark.pulltorefresh.library.R.id.fl_inner);
        mHeaderText = (TextView) mInnerLayout.findViewById(com.handmark.pulltorefresh.library.R.id.pull_to_refresh_text);
        mSubHeaderText = (TextView) mInnerLayout.findViewById(com.handmark.pulltorefresh.library.R.id.pull_to_refresh_sub_text);
        mHeaderImage = (ImageView) mInnerLayout.findViewById(com.handmark.pulltorefresh.library.R.id.pull_to_refresh_image);


        // The icon is set as the background, so it stays visible while the foreground bitmap is
        // cleared during the first half of a pull.
        mHeaderImage.setBackgroundResource(R.drawable.icon_tm);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mInnerLayout.getLayoutParams();
        // Bottom gravity pins the inner content to this layout's bottom edge.
        lp.gravity = Gravity.BOTTOM;

        // Set Text Strings to defaults
        mPullLabel = context.getString(com.handmark.pulltorefresh.library.R.string.pull_to_refresh_pull_label);
        mRefreshingLabel = context.getString(com.handmark.pulltorefresh.library.R.string.pull_to_refresh_refreshing_label);
        mReleaseLabel = context.getString(com.handmark.pulltorefresh.library.R.string.pull_to_refresh_release_label);

        /**
         * Styleables from XML
         */
        if (attrs.hasValue(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrHeaderBackground)) {
            // A background set in XML replaces this layout's own background; a null drawable
            // leaves it unchanged.
            Drawable background = attrs.getDrawable(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrHeaderBackground);
            if (null != background) {
                ViewCompat.setBackground(this, background);
            }
        }

        if (attrs.hasValue(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrHeaderTextAppearance)) {
            TypedValue styleID = new TypedValue();
            attrs.getValue(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrHeaderTextAppearance, styleID);
            // The resolved style resource id is in styleID.data.
            setTextAppearance(styleID.data);
        }
        if (attrs.hasValue(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrSubHeaderTextAppearance)) {
            TypedValue styleID = new TypedValue();
            attrs.getValue(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrSubHeaderTextAppearance, styleID);
            setSubTextAppearance(styleID.data);
        }

        if (attrs.hasValue(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrHeaderTextColor)) {
            ColorStateList colors = attrs.getColorStateList(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrHeaderTextColor);
            if (null != colors) {
                setTextColor(colors);
            }
        }
        if (attrs.hasValue(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrHeaderSubTextColor)) {
            ColorStateList colors = attrs.getColorStateList(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrHeaderSubTextColor);
            if (null != colors) {
                setSubTextColor(colors);
            }
        }

        // Try and get defined drawable from Attrs
        Drawable imageDrawable2 = null;
        // Drawable precedence runs ptrDrawableStart first, then the deprecated ptrDrawableTop with
        // a warning, then ptrDrawable, then the default icon.
        if (attrs.hasValue(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrDrawable)) {
            imageDrawable2 = attrs.getDrawable(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrDrawable);
        }

        // Check Specific Drawable from Attrs, these overrite the generic
        // drawable attr above
        if (attrs.hasValue(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrDrawableStart)) {
            imageDrawable2 = attrs.getDrawable(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrDrawableStart);
        } else if (attrs.hasValue(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrDrawableTop)) {
            Utils.warnDeprecation("ptrDrawableTop", "ptrDrawableStart");
            imageDrawable2 = attrs.getDrawable(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrDrawableTop);
        }


        if (null == imageDrawable2) {
            // Falls back to the same icon that is used as the header image background.
            imageDrawable2 = context.getResources().getDrawable(getDefaultDrawableResId());
        }
        setLoadingDrawable(imageDrawable2);
        // Looked up inside the inflated inner layout; onPullImpl assumes it exists.
        mActiveLayout = (RelativeLayout) mInnerLayout.findViewById(R.id.active_layout);

        mAnimate = ValueAnimator.ofFloat(0.0f, 1.0f);
        // Goes from 0 to 1 in 800 ms and restarts forever. Only resetImpl() or refreshingImpl() cancels it.
        mAnimate.setInterpolator(LoadingLayout.ANIMATION_INTERPOLATOR);
        mAnimate.setDuration(800);
        mAnimate.setRepeatCount(ValueAnimator.INFINITE);
        mAnimate.setRepeatMode(ValueAnimator.RESTART);
        // Skipped while this layout is not visible, so a hidden header does not keep pushing
        // fractions into its image.
        mAnimate.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (getVisibility() == VISIBLE) {
                    updateHeaderImage(animation.getAnimatedFraction());
                }
            }
        });

        // Runs last, once the animator and every view field have been assigned.
        reset();
    }

    @Override
    public void onPullImpl(float scaleOfLayout) {
        if (scaleOfLayout < 1) {
            if (mActiveLayout.getVisibility() == VISIBLE) {
                mActiveLayout.setScaleX(scaleOfLayout);
                mActiveLayout.setScaleY(scaleOfLayout);
            }
            // Only the second half of the pull moves the image: 0.8 gives 0.3 / 0.5 = 0.6, while
            // 0.5 or less clears the bitmap instead.
            float alpha = scaleOfLayout - 0.5f;
            if (alpha > 0) {
                float time = alpha / 0.5f;
                updateHeaderImage(time);
            } else {
                mHeaderImage.setImageBitmap(null);
            }
        } else {
            if (mActiveLayout.getVisibility() == VISIBLE) {
                mActiveLayout.setScaleX(1.0f);
                mActiveLayout.setScaleY(1.0f);
            }
        }
    }

    @Override
    public int getDefaultDrawableResId() {
        return R.drawable.icon_tm;
    }

    @Override
    public void pullToRefreshImpl() {
        // Fetches a phrase from the shared words manager and replaces the release label with it
        // each time this state is entered.
        mReleaseLabel = RefeshWordsManager.getInstance().getWords();
    }

    @Override
    public void refreshingImpl() {
        // Cancelling before starting makes the fraction restart from 0 even if the animator is
        // already running.
        mAnimate.cancel();
        mAnimate.start();
    }

    @Override
    public void releaseToRefreshImpl() {
    }

    @Override
    public void resetImpl() {
        // Stops the fraction updates; the image keeps the last fraction it received.
        mAnimate.cancel();
    }

    @Override
    public void refreshCompleteImpl(boolean pullToRefresh) {
    }

    @Override
    public void hideAllViews() {
        // Only views that are visible get hidden, so a view that is already GONE stays GONE and
        // takes no space.
        if (mHeaderText.getVisibility() == View.VISIBLE) {
            mHeaderText.setVisibility(View.INVISIBLE);
        }
        if (mHeaderImage.getVisibility() == View.VISIBLE) {
            mHeaderImage.setVisibility(View.INVISIBLE);
        }
        if (mSubHeaderText.getVisibility() == View.VISIBLE) {
            mSubHeaderText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showInvisibleViews() {
        // Restores only views that are INVISIBLE, mirroring hideAllViews, so GONE views stay GONE.
        if (View.INVISIBLE == mHeaderText.getVisibility()) {
            mHeaderText.setVisibility(View.VISIBLE);
        }
        if (View.INVISIBLE == mHeaderImage.getVisibility()) {
            mHeaderImage.setVisibility(View.VISIBLE);
        }
        if (View.INVISIBLE == mSubHeaderText.getVisibility()) {
            mSubHeaderText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Throws ClassCastException unless the header image view in the inflated layout is a
     * DzhLoading2.
     */
    private void updateHeaderImage(float time) {
        ((DzhLoading2) mHeaderImage).updateHeaderImage(time);
    }
}
